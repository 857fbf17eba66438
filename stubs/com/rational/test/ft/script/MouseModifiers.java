// Stand-in for the functional-test host's API (the host program is not to be had here):
// the keys and buttons held during a mouse action.
package com.rational.test.ft.script;

import java.awt.event.InputEvent;

public class MouseModifiers {

	private final int modifiers;

	/** @param modifiers in the encoding of MouseEvent.getModifiersEx() */
	public MouseModifiers(int modifiers) {
		this.modifiers = modifiers;
	}

	public String toString() {
		return "atModifiers(\"" + InputEvent.getModifiersExText(modifiers) + "\")";
	}
}
