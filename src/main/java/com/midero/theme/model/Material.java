/*
 * Plain value holder, filled through one setter per field and read through a few getters. Each
 * colour setter replaces the array with a new three-element one rather than writing into the old
 * one, so an array returned earlier by a getter keeps the old values.
 */
package com.midero.theme.model;

import java.nio.FloatBuffer;

/**
 * A part's material block: name, up to three texture file names (in assets), RGB colours,
 * shininess, specular level, transparency and the two-sided flag. Alpha is 1 - transparency.
 */
public final class Material {

	private String name;
	private String texture1;
	private String texture2;
	private String texture3;
	/**
	 * Each colour starts as zeros, so a material never given that colour returns {0, 0, 0}.
	 */
	private float[] ambientColor = new float[3];
	private float[] diffuseColor = new float[3];
	private float[] specularColor = new float[3];
	private float[] emissiveColor = new float[3];
	private float shininess;
	private float specularLevel;
	private float transparency;
	private int twoSided;
	/**
	 * The setters store the given buffer reference itself, not a copy.
	 */
	private FloatBuffer ambientBuffer;
	private FloatBuffer diffuseBuffer;
	private FloatBuffer specularBuffer;

	public final String getName() {
		return name;
	}

	public final void setName(String n) {
		name = n;
	}

	public final void setTexture1(String file) {
		texture1 = file;
	}

	public final void setTexture2(String file) {
		texture2 = file;
	}

	public final void setTexture3(String file) {
		texture3 = file;
	}

	/**
	 * The texture that is drawn: the first one, null when the part has none.
	 */
	public final String getTextureFile() {
		return texture1;
	}

	public final float[] getAmbientColor() {
		// The array held by this material is returned, so a caller writing into it changes this
		// material's colour.
		return ambientColor;
	}

	public final void setAmbientColor(float r, float g, float b) {
		ambientColor = new float[] { r, g, b };
	}

	public final float[] getDiffuseColor() {
		return diffuseColor;
	}

	public final void setDiffuseColor(float r, float g, float b) {
		diffuseColor = new float[] { r, g, b };
	}

	public final float[] getSpecularColor() {
		return specularColor;
	}

	public final void setSpecularColor(float r, float g, float b) {
		specularColor = new float[] { r, g, b };
	}

	public final void setEmissiveColor(float r, float g, float b) {
		emissiveColor = new float[] { r, g, b };
	}

	public final void setShininess(float s) {
		shininess = s;
	}

	public final void setSpecularLevel(float level) {
		specularLevel = level;
	}

	public final void setTransparency(float t) {
		transparency = t;
	}

	public final float getAlpha() {
		// Example: transparency 0.25 gives alpha 0.75, and transparency left unset is 0, which
		// gives alpha 1.
		return 1.0f - transparency;
	}

	public final void setTwoSided(int flag) {
		twoSided = flag;
	}

	public final void setAmbientBuffer(FloatBuffer buffer) {
		ambientBuffer = buffer;
	}

	public final void setDiffuseBuffer(FloatBuffer buffer) {
		diffuseBuffer = buffer;
	}

	public final void setSpecularBuffer(FloatBuffer buffer) {
		specularBuffer = buffer;
	}
}
