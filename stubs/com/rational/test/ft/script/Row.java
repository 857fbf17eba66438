// Stand-in for the functional-test host's API (the host program is not to be had here):
// the whole row of the item that another subitem names.
package com.rational.test.ft.script;

public class Row extends Subitem {

	private final Subitem subitem;

	public Row(Subitem subitem) {
		this.subitem = subitem;
	}

	public Subitem getSubitem() {
		return subitem;
	}

	public String toString() {
		return "atRow(" + subitem + ")";
	}
}
