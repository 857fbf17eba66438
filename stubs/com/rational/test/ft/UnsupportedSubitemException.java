// Stand-in for the functional-test host's API (the host program is not to be had here):
// thrown when a proxy does not handle a subitem of the given kind.
package com.rational.test.ft;

import com.rational.test.ft.script.Subitem;

public class UnsupportedSubitemException extends RuntimeException {

	public UnsupportedSubitemException(Subitem subitem) {
		super("Unsupported subitem: " + subitem);
	}
}
