package com.midero.theme.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class encapsulates a mesh that consists of a number mesh
 * parts.
 */
public final class Mesh {

	/** List of mesh parts */
	private Vector parts = null;
		
	/** The loaded texture id */
	public int textureId;
	
	/** A first time draw flag */
	private boolean firstDraw = true;

	
	/** Mesh bounds */
	public float boundsMinX = 0.0f;
	public float boundsMinY = 0.0f;
	public float boundsMinZ = 0.0f;
	public float boundsMaxX = 0.0f;
	public float boundsMaxY = 0.0f;
	public float boundsMaxZ = 0.0f;	
	
	/** Mesh name */
	private String name = null;

	/** The context whose assets hold the texture files, set by MeshLoader */
	Context context;
	

	/**
	 * Constructor
	 */
	public Mesh(Vector meshParts) {
		parts = meshParts;
	}
	

	/**
	 * This will cause the textures to be reloaded on the next draw() call.
	 */
	public final void reloadTextures() {
		// The next draw() generates a new texture name and uploads the bitmap again.
		firstDraw = true;
	}
	
	/**
	 * Draw the mesh consisting of a number of mesh parts.
	 * 
	 * @param gl
	 */
	public final void draw(GL10 gl) {
		
		// Loop all mesh parts 
		for(int i = 0; i < this.parts.size(); i++) {
			
			MeshPart part = (MeshPart) parts.get(i);			
			
			// Set the vertex buffer
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, part.getVertexBuffer());
			
			// Enable vertex buffer
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
									
			// Texture the part when its material has a texture
			if(part.hasMaterial()) {
				
				if(part.getMaterial().getTextureFile() != null) {
				
					// Enable texturing
					gl.glEnable(GL10.GL_TEXTURE_2D);
					
					// Enable the uv buffer for this mesh
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, part.getUvBuffer());
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	
	
					// Load the texture
					// Generate and bind the texture
					if(firstDraw){
						Log.v("yangqian", "firstDraw :");
						firstDraw = false;
						int[] textureId_tmp = new int[1];
						gl.glGenTextures(1, textureId_tmp, 0);
						textureId= textureId_tmp[0];
						gl.glDeleteTextures(1, textureId_tmp, 0);
						
						gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		
						// Set texture parameters
						gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
						gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		
						gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_REPEAT);
						gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_REPEAT);
		
						gl.glTexEnvx(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);
						
						// Load the bitmap into the bound texture.
						Bitmap bitmap = null;
						try {
							InputStream in = context.getAssets().open(
									part.getMaterial().getTextureFile());
							bitmap = BitmapFactory.decodeStream(in);
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
						if(bitmap!=null)
							bitmap.recycle();
					}
	
					
					// The texture is rebound on every draw so this mesh's texture stays current
					// even if other code bound a different one in between.
					gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				}
			} 
			
			// Draw mesh part 
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, part.getDrawCount());
	
			// Disable buffers
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);			
			// All client states and texturing are switched off after each part. Otherwise an
			// untextured part drawn next would pick up the previous part's UV array and texture.
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);			
		}
	}	
	
	
	/**
	 * Release mesh resources.
	 */ 
	public final void release() {
		
		// After this, parts is null, so draw() and toString() must not be called again.
		this.name = null;
		
		// Release all parts
		if(parts != null) {
			
			for(int i = 0; i < parts.size(); i++){
				MeshPart part = (MeshPart) parts.get(i);
				part.release();
			}
			
			parts = null;
		}
	}

	
	/**
	 * Returns a string representation of this object.
	 * 
	 * @return String Returns a string representation of this object.
	 */
	@Override
	public final String toString() {
		
		/* String filled with the parts' information */
		String tmp = new String();
		
		tmp += "Number of parts: " + this.parts.size();
		tmp += "\n/////////////////////////\n";
		
		for(int i = 0; i < parts.size(); i++){
			
			// Create row
			tmp +=  "Part " + i + '\n';
			
			// Append the part's description
			tmp += ((MeshPart)parts.get(i)).toString();
			
			tmp += "\n/////////////////////////";
		}
		
		return tmp;
	}
}
