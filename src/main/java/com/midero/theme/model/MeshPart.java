/*
 * Holds one mesh part's header counts, its vertex, normal and UV buffers and its material, all set
 * and read through plain accessors. The counts and the buffers are set apart from each other, so
 * nothing here ties a buffer's size to its count. release() clears the buffers and the material
 * but keeps every count, so getDrawCount and toString still report the old numbers after it.
 */
package com.midero.theme.model;

import java.nio.FloatBuffer;

/**
 * One part of a mesh: the counts read from its header, its vertex, normal and UV arrays and its
 * material. Every three vertices make one triangle.
 */
public final class MeshPart {

	/**
	 * Also the value getDrawCount returns, so it must be the number of vertices, not triangles, in
	 * vertexBuffer.
	 */
	private int vertexCount;
	private int normalCount;
	/**
	 * Only stored and printed by toString; there is no getter.
	 */
	private int colorCount;
	private int uvCount;
	/**
	 * Like colorCount, only stored and printed by toString.
	 */
	private int uvwCount;
	/**
	 * Set apart from material, so it can be true while material is null, for example after
	 * release().
	 */
	private boolean hasMaterial;
	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;
	private FloatBuffer uvBuffer;
	private Material material;

	public final int getVertexCount() {
		return vertexCount;
	}

	public final void setVertexCount(int count) {
		vertexCount = count;
	}

	public final int getNormalCount() {
		return normalCount;
	}

	public final void setNormalCount(int count) {
		normalCount = count;
	}

	public final void setColorCount(int count) {
		colorCount = count;
	}

	public final int getUvCount() {
		return uvCount;
	}

	public final void setUvCount(int count) {
		uvCount = count;
	}

	public final void setUvwCount(int count) {
		uvwCount = count;
	}

	public final boolean hasMaterial() {
		return hasMaterial;
	}

	public final void setHasMaterial(boolean has) {
		hasMaterial = has;
	}

	public final FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	public final void setVertexBuffer(FloatBuffer buffer) {
		vertexBuffer = buffer;
	}

	public final void setNormalBuffer(FloatBuffer buffer) {
		normalBuffer = buffer;
	}

	public final FloatBuffer getUvBuffer() {
		return uvBuffer;
	}

	public final void setUvBuffer(FloatBuffer buffer) {
		uvBuffer = buffer;
	}

	public final Material getMaterial() {
		return material;
	}

	public final void setMaterial(Material m) {
		material = m;
	}

	/**
	 * Vertices handed to glDrawArrays(GL_TRIANGLES).
	 */
	public final int getDrawCount() {
		// Returned as is because each three vertices form one triangle: 36 vertices draw 12
		// triangles.
		return vertexCount;
	}

	/**
	 * Drops the buffers and the material; the part is not drawn again.
	 */
	public final void release() {
		// The counts are left as they were, so getDrawCount still returns the old count once the
		// buffers are gone.
		vertexBuffer = null;
		normalBuffer = null;
		uvBuffer = null;
		material = null;
	}

	@Override
	public final String toString() {
		// A null material prints "none"; otherwise its name and texture file, joined by a space.
		return "Vertices: " + vertexCount + "\nNormals: " + normalCount + "\nColors: "
				+ colorCount + "\nUVs: " + uvCount + "\nUVWs: " + uvwCount + "\nMaterial: "
				+ (material == null ? "none" : material.getName() + " " + material.getTextureFile());
	}
}
