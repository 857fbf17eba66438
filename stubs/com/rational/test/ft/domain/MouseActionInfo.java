// Stand-in for the functional-test host's API (the host program is not to be had here):
// the host's own mouse action, built from the AWT events of one press and release.
package com.rational.test.ft.domain;

import com.rational.test.ft.sys.MethodSpecification;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class MouseActionInfo implements IMouseActionInfo {

	private final ArrayList<IMouseEventInfo> events = new ArrayList<>();
	private int clickCount;
	private int eventState = 1;
	private MethodSpecification method;

	/**
	 * Starts an action with its press, before the component sees it (event state 1).
	 * @param press the press, with its coordinates on the screen
	 */
	public MouseActionInfo(MouseEvent press) {
		add(press);
	}

	/**
	 * Ends the action with its release (event state 2).
	 * @param release the release, with its coordinates on the screen
	 */
	public void released(MouseEvent release) {
		add(release);
		eventState = 2;
	}

	private void add(MouseEvent event) {
		events.add(new Event(event.getXOnScreen(), event.getYOnScreen(), event.getModifiersEx()));
		clickCount = event.getClickCount();
	}

	public IMouseEventInfo getEventInfo(int index) {
		return events.get(index);
	}

	public int getEventCount() {
		return events.size();
	}

	public int getClickCount() {
		return clickCount;
	}

	public int getEventState() {
		return eventState;
	}

	public void setActionMethodSpecification(MethodSpecification method) {
		this.method = method;
	}

	/** @return the method recorded for this action, or null */
	public MethodSpecification getActionMethodSpecification() {
		return method;
	}

	private record Event(int x, int y, int modifiers) implements IMouseEventInfo {

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getModifiers() {
			return modifiers;
		}
	}
}
