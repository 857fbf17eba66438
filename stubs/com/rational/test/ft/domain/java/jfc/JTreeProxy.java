// Stand-in for the functional-test host's API (the host program is not to be had here):
// the host's base proxy for a JTree: the component's geometry on the screen and the generic recording.
package com.rational.test.ft.domain.java.jfc;

import com.rational.test.ft.domain.IMouseActionInfo;
import com.rational.test.ft.domain.IMouseEventInfo;
import com.rational.test.ft.sys.MethodSpecification;
import com.rational.test.ft.vp.ITestData;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.JComponent;

public class JTreeProxy {

	/** the distance, in pixels, from which the first and last events of an action make a drag */
	private static final int DRAG_DISTANCE = 5;

	protected Object theTestObject;
	protected final Debug debug = new Debug();
	/** the push states before the press of the action being recorded */
	protected int preDownState;

	public JTreeProxy(Object theTestObject) {
		this.theTestObject = theTestObject;
	}

	/** @return the push states to record; this stand-in has none */
	protected int getScriptCommandFlags() {
		return 0;
	}

	/** @return the component's bounds on the screen */
	public Rectangle getScreenRectangle() {
		Component component = (Component) theTestObject;
		return new Rectangle(component.getLocationOnScreen(), component.getSize());
	}

	/** @return the visible part of the component, on the screen */
	public Rectangle getClippedScreenRectangle() {
		JComponent component = (JComponent) theTestObject;
		Rectangle visible = component.getVisibleRect();
		Point origin = component.getLocationOnScreen();
		visible.translate(origin.x, origin.y);
		return visible;
	}

	protected boolean isDrag(IMouseActionInfo action) {
		IMouseEventInfo first = action.getEventInfo(0);
		IMouseEventInfo last = action.getEventInfo(action.getEventCount() - 1);
		return Math.abs(last.getX() - first.getX()) >= DRAG_DISTANCE
			|| Math.abs(last.getY() - first.getY()) >= DRAG_DISTANCE;
	}

	/**
	 * Records an action as a drag, click or double click at points relative to the component.
	 * @param action the mouse action
	 */
	public void processSingleMouseEvent(IMouseActionInfo action) {
		Rectangle rect = getScreenRectangle();
		IMouseEventInfo first = action.getEventInfo(0);
		IMouseEventInfo last = action.getEventInfo(action.getEventCount() - 1);
		Point firstPoint = new Point(first.getX() - rect.x, first.getY() - rect.y);
		Object[] args;
		String method;
		if (isDrag(action)) {
			method = "drag";
			args = new Object[] {firstPoint, new Point(last.getX() - rect.x, last.getY() - rect.y)};
		} else {
			method = action.getClickCount() > 1 ? "doubleClick" : "click";
			args = new Object[] {firstPoint};
		}
		action.setActionMethodSpecification(
			MethodSpecification.proxyMethod(this, method, args, getScriptCommandFlags()));
	}

	/** @return null: the base proxy has no test data of its own */
	public ITestData getTestData(String testDataType) {
		return null;
	}

	public Hashtable getTestDataTypes() {
		return new Hashtable();
	}

	/** @return null for null, else the object's getText() where it has one, else its toString() */
	protected String getText(Object obj) {
		if (obj == null)
			return null;
		try {
			return (String) obj.getClass().getMethod("getText").invoke(obj);
		} catch (ReflectiveOperationException | ClassCastException e) {
			return obj.toString();
		}
	}

	/** @param rect a rectangle relative to the component */
	protected void scrollRectToVisible(Rectangle rect) {
		((JComponent) theTestObject).scrollRectToVisible(rect);
	}

	/** Writes the proxy's problems to the standard error. */
	protected static class Debug {

		public void error(String message) {
			System.err.println(message);
		}

		public void stackTrace(String message, Throwable thrown, int depth) {
			System.err.println(message + ": " + thrown);
			StackTraceElement[] trace = thrown.getStackTrace();
			for (int i = 0; i < Math.min(depth, trace.length); i++)
				System.err.println("\tat " + trace[i]);
		}
	}
}
