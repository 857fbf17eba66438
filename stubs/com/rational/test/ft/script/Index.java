// Stand-in for the functional-test host's API (the host program is not to be had here):
// a subitem named by its position.
package com.rational.test.ft.script;

public class Index extends Subitem {

	private final int index;

	public Index(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String toString() {
		return "atIndex(" + index + ")";
	}
}
