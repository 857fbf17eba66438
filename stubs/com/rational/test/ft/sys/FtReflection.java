// Stand-in for the functional-test host's API (the host program is not to be had here):
// calls on public members by reflection; a class, method or constructor that is missing or fails gives null (false).
package com.rational.test.ft.sys;

public class FtReflection {

	private static final Object[] NO_ARGS = {};
	private static final Class[] NO_CLASSES = {};

	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	public static Object invokeMethod(String name, Object obj) {
		return invokeMethod(name, obj, NO_ARGS, NO_CLASSES);
	}

	public static Object invokeMethod(String name, Object obj, Object[] args, Class[] classes) {
		try {
			return obj.getClass().getMethod(name, classes).invoke(obj, args);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	public static boolean invokeBooleanMethod(String name, Object obj) {
		return invokeBooleanMethod(name, obj, NO_ARGS, NO_CLASSES);
	}

	public static boolean invokeBooleanMethod(String name, Object obj, Object[] args, Class[] classes) {
		return Boolean.TRUE.equals(invokeMethod(name, obj, args, classes));
	}

	public static Object invokeConstructor(Class clss, Object[] args, Class[] classes) {
		try {
			return clss.getConstructor(classes).newInstance(args);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}
}
