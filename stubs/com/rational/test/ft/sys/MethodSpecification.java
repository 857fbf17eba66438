// Stand-in for the functional-test host's API (the host program is not to be had here):
// a recorded call on a proxy; toString() reads like the script line.
package com.rational.test.ft.sys;

import java.awt.Point;

public class MethodSpecification {

	private final String method;
	private final Object[] args;

	private MethodSpecification(String method, Object[] args) {
		this.method = method;
		this.args = args.clone();
	}

	/**
	 * @param proxy the proxy the method is recorded on
	 * @param method the name of the method
	 * @param args its arguments
	 * @param flags the push states before the action (none in this stand-in)
	 */
	public static MethodSpecification proxyMethod(Object proxy, String method, Object[] args, int flags) {
		return new MethodSpecification(method, args);
	}

	public String toString() {
		StringBuilder text = new StringBuilder(method).append("(");
		for (int i = 0; i < args.length; i++) {
			text.append(i == 0 ? "" : ", ");
			if (args[i] instanceof Point)
				text.append("atPoint(").append(((Point) args[i]).x).append(", ").append(((Point) args[i]).y).append(")");
			else
				text.append(args[i]);
		}
		return text.append(")").toString();
	}
}
