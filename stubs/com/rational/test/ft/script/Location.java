// Stand-in for the functional-test host's API (the host program is not to be had here):
// a part of an item; the only one here is a tree node's plus/minus symbol.
package com.rational.test.ft.script;

public class Location extends Subitem {

	private static final Location PLUS_MINUS = new Location();

	private Location() {
	}

	public static Location getPlusMinus() {
		return PLUS_MINUS;
	}

	public boolean isPlusMinus() {
		return this == PLUS_MINUS;
	}

	public String toString() {
		return "atPlusMinus()";
	}
}
