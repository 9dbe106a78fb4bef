package com.midero.theme.model;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

/**
 * Reads the binary mesh format. It has a one-byte part count and 24 bytes of bounds. Each part
 * then has a 24-byte header, its vertex, normal and UV arrays, and an optional material block.
 */
public final class MeshLoader {

	/**
	 * 
	 * Loads a mesh file 
	 * 
	 * @param fileName
	 * @throws IOException 
	 */
	public static Mesh loadMesh(String fileName, Context context) throws IOException {
		
		// Instanciate the parts vector
		Vector parts = new Vector(); 
  
		// Try and open the file
		DataInputStream input = new DataInputStream(context.getAssets().open(fileName));
		
		// Read number of parts
		int numberOfParts = input.read();

		// Read bounds
		float boundsMinX = 0;
		float boundsMinY = 0;
		float boundsMinZ = 0;
		float boundsMaxX = 0;
		float boundsMaxY = 0;
		float boundsMaxZ = 0;
		
		// The part count was a single unsigned byte, 0 to 255. An empty stream gives -1 here and
		// then fails the bounds read below with an EOFException.
		byte[] buffer = new byte[24];
		input.readFully(buffer);
		
		// The bounds are six floats, min XYZ then max XYZ. This wrapper keeps ByteBuffer's default
		// big-endian order, unlike the native-order arrays read below.
		ByteBuffer bb = ByteBuffer.wrap(buffer);
		((Buffer) bb).position(0);
		
		boundsMinX = bb.getFloat();
		boundsMinY = bb.getFloat();
		boundsMinZ = bb.getFloat();
		
		boundsMaxX = bb.getFloat();
		boundsMaxY = bb.getFloat();
		boundsMaxZ = bb.getFloat();
		
		((Buffer) bb).clear();
		
		// Loop parts
		for(int i = 0; i < numberOfParts; i++){
			
			// Mesh part
			MeshPart part = new MeshPart();
			
			
			// Read meta information
			byte[] buff = new byte[24];
			input.readFully(buff);
			
			// The part header is six big-endian ints: the vertex, normal, color, UV and UVW
			// counts, then the material block length in bytes.
			ByteBuffer bytebuffer = ByteBuffer.wrap(buff);
			((Buffer) bytebuffer).position(0);
			
			// Read number of vertex, uv, colors, uvwCount 
			// and the length of the material section
			int numberOfVerticies = bytebuffer.getInt();
			int numberOfNormals = bytebuffer.getInt();
			int numberOfColors = bytebuffer.getInt();
			int numberOfUVs = bytebuffer.getInt();
			
			// Number of UVW coordinates
			int numberOfUVWs = bytebuffer.getInt();
			
			// Material section length
			int materialSectionLength = bytebuffer.getInt();
			
			// Color and UVW counts are only stored and no data is read for them, so vertex data
			// must follow this header directly.
			part.setVertexCount(numberOfVerticies);
			part.setNormalCount(numberOfNormals);
			part.setColorCount(numberOfColors);
			part.setUvCount(numberOfUVs);
			part.setUvwCount(numberOfUVWs);
			
			// Do material tag exists
			if(materialSectionLength > 0)
				part.setHasMaterial(true);
			else
				part.setHasMaterial(false);

			((Buffer) bytebuffer).clear();

			// Read verticies
			if(part.getVertexCount() > 0) {
				// Each vertex is three four-byte floats, so 100 vertices take 1200 bytes. The
				// array data is in native byte order.
				buff = new byte[part.getVertexCount()*4*3];
				input.readFully(buff);
				bytebuffer = ByteBuffer.wrap(buff);
				bytebuffer.order(ByteOrder.nativeOrder());
				((Buffer) bytebuffer).clear();
				((Buffer) bytebuffer).position(0);
				FloatBuffer verticies_tmp = bytebuffer.asFloatBuffer();
				((Buffer) verticies_tmp).position(0);

				// Convert to float buffer
				ByteBuffer vbb = ByteBuffer.allocateDirect(part.getVertexCount() * 4 * 3);
				// The data is copied into a direct native-order buffer because the GL pointer
				// calls need direct memory. The wrapped heap array cannot be handed to GL.
				vbb.order(ByteOrder.nativeOrder());
				((Buffer) vbb).clear();
				FloatBuffer verticies = vbb.asFloatBuffer();
				
				// Store verticies
				verticies.put(verticies_tmp);
				((Buffer) verticies).position(0);	
				
				part.setVertexBuffer(verticies);
				((Buffer) bytebuffer).clear();
			}
			
			// Read normals
			if(part.getNormalCount() > 0)
			{
				buff = new byte[part.getNormalCount()*4*3];
				input.readFully(buff);
				bytebuffer = ByteBuffer.wrap(buff);
				bytebuffer.order(ByteOrder.nativeOrder());
				((Buffer) bytebuffer).clear();
				((Buffer) bytebuffer).position(0);
				FloatBuffer normals_tmp = bytebuffer.asFloatBuffer();
				((Buffer) normals_tmp).position(0);

				// Convert to float buffer
				ByteBuffer vbb = ByteBuffer.allocateDirect(part.getNormalCount() * 4 * 3);
				vbb.order(ByteOrder.nativeOrder());
				((Buffer) vbb).clear();
				FloatBuffer normals = vbb.asFloatBuffer();
				
				// Store normals
				normals.put(normals_tmp);
				((Buffer) normals).position(0);	
				
				part.setNormalBuffer(normals);
				((Buffer) bytebuffer).clear();
			}
			// Read uvs
			if(part.getUvCount() > 0)
			{
				// Each UV is two floats, so 100 UVs take 800 bytes.
				buff = new byte[part.getUvCount()*4*2];
				input.readFully(buff);
				bytebuffer = ByteBuffer.wrap(buff);
				bytebuffer.order(ByteOrder.nativeOrder());
				((Buffer) bytebuffer).clear();
				((Buffer) bytebuffer).position(0);
				FloatBuffer uvs_tmp = bytebuffer.asFloatBuffer();
				((Buffer) uvs_tmp).position(0);

				// Convert to float buffer
				ByteBuffer vbb = ByteBuffer.allocateDirect(part.getUvCount() * 4 * 2);
				vbb.order(ByteOrder.nativeOrder());
				((Buffer) vbb).clear();
				FloatBuffer uvs = vbb.asFloatBuffer();
				
				// Store uvs
				uvs.put(uvs_tmp);
				((Buffer) uvs).position(0);	
				
				part.setUvBuffer(uvs);
				((Buffer) bytebuffer).clear();
			}

			// Material exist !  
			if(part.hasMaterial())
			{
				// Read material
				Material material = new Material();
				
				// Read the block into of material
				buff = new byte[materialSectionLength];
				// The material block is native order and opens with eight signed length bytes. A
				// length above 127 reads as negative, so that field is skipped.
				input.readFully(buff);

				// Read strings and color

				// Convert to byte buffer
				bytebuffer = ByteBuffer.wrap(buff);
				
				// Set native order
				bytebuffer.order(ByteOrder.nativeOrder());
				
				// Clear and reset position
				((Buffer) bytebuffer).clear();
				((Buffer) bytebuffer).position(0);

				// Set limit to the buffer
				((Buffer) bytebuffer).limit(materialSectionLength);
				
				// Length of strings
				byte len_name = bytebuffer.get();
				byte len_texture1 = bytebuffer.get();
				byte len_texture2 = bytebuffer.get();
				byte len_texture3 = bytebuffer.get();
				byte ambientColorLength = bytebuffer.get();
				byte diffuseColorLength = bytebuffer.get();
				byte specularColorLength = bytebuffer.get();
				byte emissiveColorLength = bytebuffer.get();

				// Read name string
				if(len_name > 0)
				{
					byte[] byteName = new byte[len_name];
					bytebuffer.get(byteName);
					// The string bytes are decoded with the platform default charset.
					material.setName(new String(byteName));
				}
				
				// Read texture1 string
				if(len_texture1 > 0)
				{
					byte[] byteTexture1 = new byte[len_texture1];
					bytebuffer.get(byteTexture1);
					material.setTexture1(new String(byteTexture1));
				}
				
				// Read texture2 string
				if(len_texture2 > 0)
				{
					byte[] byteTexture2 = new byte[len_texture2];
					bytebuffer.get(byteTexture2);
					material.setTexture2(new String(byteTexture2));
				}
				
				// Read texture3 string
				if(len_texture3 > 0)
				{
					byte[] byteTexture3 = new byte[len_texture3];
					bytebuffer.get(byteTexture3);
					material.setTexture3(new String(byteTexture3));
				}
				
				// Read ambient color as three floats
				if(ambientColorLength > 0) {
					// Any positive color length means exactly three floats (12 bytes) follow. The
					// length value itself is not otherwise used.
					float r = bytebuffer.getFloat();
					float g = bytebuffer.getFloat();
					float b = bytebuffer.getFloat();
					material.setAmbientColor(r, g, b);
				}
				
				// Read diffuse color as three floats
				if(diffuseColorLength > 0) {
					float r = bytebuffer.getFloat();
					float g = bytebuffer.getFloat();
					float b = bytebuffer.getFloat();					
					material.setDiffuseColor(r, g, b);
				}
					
				// Read specular color as three floats
				if(specularColorLength > 0) {
					float r = bytebuffer.getFloat();
					float g = bytebuffer.getFloat();
					float b = bytebuffer.getFloat();
					material.setSpecularColor(r, g, b);
				}

				// Read emissive color as three floats
				if(emissiveColorLength > 0) {
					float r = bytebuffer.getFloat();
					float g = bytebuffer.getFloat();
					float b = bytebuffer.getFloat();					
					material.setEmissiveColor(r, g, b);
				}
								
				// Shininess 
				float shininess = bytebuffer.getFloat();
				// Shininess, specular level, transparency and the two-sided int are always read.
				// With no strings or colors the block therefore needs 8 + 16 = 24 bytes. A shorter
				// block throws BufferUnderflowException.
				material.setShininess(shininess);
				
				// Specular level
				float specular = bytebuffer.getFloat();
				material.setSpecularLevel(specular);
				
				// Transparency level
				float transparency = bytebuffer.getFloat();
				material.setTransparency(transparency);
				
				// Two-sided flag
				material.setTwoSided(bytebuffer.getInt());
				
				// Convert material color to color float buffers
				ByteBuffer vbb = ByteBuffer.allocateDirect(4*4);
				// Each color buffer is direct and holds four floats, the color followed by the
				// material alpha, and its position is reset to 0 before it is handed over.
				vbb.order(ByteOrder.nativeOrder());
				FloatBuffer matColor = vbb.asFloatBuffer();

				// A buffer for ambient color components
				matColor.put(material.getAmbientColor());
				matColor.put(material.getAlpha());
				((Buffer) matColor).position(0);	
				material.setAmbientBuffer(matColor);
				
				// Diffuse color buffer
				matColor = null;
				vbb = ByteBuffer.allocateDirect(4*4);
				vbb.order(ByteOrder.nativeOrder());
				matColor = vbb.asFloatBuffer();
				
				matColor.put(material.getDiffuseColor());
				matColor.put(material.getAlpha());
				((Buffer) matColor).position(0);	
				material.setDiffuseBuffer(matColor);

				// Specular color buffer
				matColor = null;
				vbb = ByteBuffer.allocateDirect(4*4);
				vbb.order(ByteOrder.nativeOrder());
				matColor = vbb.asFloatBuffer();
				
				matColor.put(material.getSpecularColor());
				matColor.put(material.getAlpha());
				((Buffer) matColor).position(0);	
				material.setSpecularBuffer(matColor);
				
				((Buffer) bytebuffer).clear();			
				
				// Store the loaded material on the part
				part.setMaterial(material);
			}
			
			// Add part
			parts.add(part);
		}
		
		input.close();

		Mesh mesh = new Mesh(parts);
		mesh.context = context;
		
		// The bounds are set on the mesh only after all parts load, because the Mesh constructor
		// takes just the parts list.
		mesh.boundsMinX = boundsMinX;
		mesh.boundsMinY = boundsMinY;
		mesh.boundsMinZ = boundsMinZ;
		
		mesh.boundsMaxX = boundsMaxX;
		mesh.boundsMaxY = boundsMaxY;
		mesh.boundsMaxZ = boundsMaxZ;
		return mesh;
	}
}
