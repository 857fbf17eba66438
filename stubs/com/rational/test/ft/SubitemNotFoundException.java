// Stand-in for the functional-test host's API (the host program is not to be had here):
// thrown when a subitem names nothing in the control.
package com.rational.test.ft;

import com.rational.test.ft.script.Subitem;

public class SubitemNotFoundException extends RuntimeException {

	public SubitemNotFoundException(Subitem subitem) {
		super("Subitem not found: " + subitem);
	}
}
