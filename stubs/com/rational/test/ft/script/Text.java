// Stand-in for the functional-test host's API (the host program is not to be had here):
// a subitem named by its text and, among items of the same text, its occurrence.
package com.rational.test.ft.script;

public class Text extends Subitem {

	private final String text;
	private final int index;

	public Text(String text) {
		this(text, 0);
	}

	public Text(String text, int index) {
		this.text = text;
		this.index = index;
	}

	public String getText() {
		return text;
	}

	/** @return the occurrence among items of the same text, 0 for the first */
	public int getIndex() {
		return index;
	}

	public String toString() {
		return "atText(\"" + text + "\"" + (index == 0 ? "" : ", " + index) + ")";
	}
}
