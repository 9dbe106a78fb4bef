package host;

import android.opengl.GLSurfaceView;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GL driver and GL thread under Robolectric (not app code): Robolectric
 * never gives a GLSurfaceView a surface, so its renderer is never called. The start and the tests
 * hand the view's own renderer a plain GL10 that draws nothing: glGenTextures answers fresh
 * texture names, every other call is ignored (0 / false / null answered).
 */
public final class GLHost implements InvocationHandler {
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new GLHost());
	private static int lastTexture;

	private GLHost() {
	}

	/** The surface appears at the view's size: onSurfaceCreated, onSurfaceChanged, a first frame. */
	public static void show(GLSurfaceView view) {
		GLSurfaceView.Renderer renderer = renderer(view);
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
		renderer.onDrawFrame(GL);
	}

	/**
	 * Draws frames as the GL thread does: one, then more while the view renders continuously, at
	 * most max in all. Returns how many were drawn.
	 */
	public static int frames(GLSurfaceView view, int max) {
		GLSurfaceView.Renderer renderer = renderer(view);
		int n = 0;
		do {
			renderer.onDrawFrame(GL);
			n++;
		} while (n < max && view.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		return n;
	}

	private static GLSurfaceView.Renderer renderer(GLSurfaceView view) {
		return ReflectionHelpers.getField(view, "mRenderer");
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++)
				names[(Integer) args[2] + i] = ++lastTexture;
		}
		Class<?> type = method.getReturnType();
		if (type == int.class)
			return 0;
		if (type == boolean.class)
			return false;
		return null;
	}
}
