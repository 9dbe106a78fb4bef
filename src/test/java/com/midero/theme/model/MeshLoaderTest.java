/*
 * Loads each named ring mesh from its .data file through MeshLoader and draws it on a GL10 proxy
 * whose calls all reach invoke. invoke records the vertex count of each glDrawArrays and hands out
 * texture id 7 from glGenTextures. For every mesh the test then checks its bounds, a single
 * triangle draw whose count is a multiple of three, and the texture id it kept.
 */
package com.midero.theme.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The ring's mesh files as the loader reads them and the mesh draws them. */
@RunWith(RobolectricTestRunner.class)
public class MeshLoaderTest implements InvocationHandler {
	private final List<Integer> drawn = new ArrayList<Integer>();

	/**
	 * Every proxied call returns null; only glDrawArrays, whose third argument is the count, and
	 * glGenTextures, which fills the array it is given, have any effect.
	 */
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glDrawArrays")) {
			assertEquals(GL10.GL_TRIANGLES, args[0]);
			drawn.add((Integer) args[2]);
		} else if (method.getName().equals("glGenTextures")) {
			((int[]) args[1])[0] = 7;
		}
		return null;
	}

	@Test
	public void everyRingMeshDrawsTexturedTriangles() throws Exception {
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, this);
		String[] names = { "gongshi", "bolicenter", "bolicentersquare", "boli4", "boli8",
				"bolisquare4", "bolisquare8", "shijiantianqi", "yingyong" };
		for (String name : names) {
			Mesh mesh = MeshLoader.loadMesh(name + ".data", RuntimeEnvironment.getApplication());
			assertTrue(mesh.boundsMaxX > mesh.boundsMinX);
			// Cleared for each mesh so that the single-draw check sees only this mesh's calls.
			drawn.clear();
			mesh.draw(gl);
			assertEquals(1, drawn.size());
			assertTrue(drawn.get(0) > 0 && drawn.get(0) % 3 == 0);
			assertEquals(7, mesh.textureId);
		}
	}
}
