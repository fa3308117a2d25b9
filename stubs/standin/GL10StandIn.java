package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.x renderer, which is not rebuilt here: the host (the
 * start, or a test) hands it to the GL view as GLSurfaceView would hand the real GL10. Every call
 * is accepted and answers its type's default; with a list given, each call's name is added to it.
 */
public final class GL10StandIn {
	private GL10StandIn() {
	}

	public static GL10 Create(final List<String> outCalls) {
		final InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(final Object inProxy, final Method inMethod, final Object[] inArgs) {
				final String name = inMethod.getName();
				if (name.equals("hashCode"))
					return System.identityHashCode(inProxy);
				if (name.equals("equals"))
					return inProxy == inArgs[0];
				if (name.equals("toString"))
					return "GL10StandIn";
				if (outCalls != null)
					outCalls.add(name);
				final Class<?> type = inMethod.getReturnType();
				if (type == boolean.class)
					return false;
				if (type == int.class)
					return 0;
				if (type == float.class)
					return 0f;
				return null;
			}
		};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, handler);
	}
}
