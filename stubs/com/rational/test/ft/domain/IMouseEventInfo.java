// Stand-in for the functional-test host's API (the host program is not to be had here):
// one mouse event of a recorded action.
package com.rational.test.ft.domain;

public interface IMouseEventInfo {

	/** @return the x coordinate on the screen */
	int getX();

	/** @return the y coordinate on the screen */
	int getY();

	/** @return the modifiers, in the encoding of MouseEvent.getModifiersEx() */
	int getModifiers();
}
