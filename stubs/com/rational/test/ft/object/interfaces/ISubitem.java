// Stand-in for the functional-test host's API (the host program is not to be had here):
// a test object whose subitems can be found on the screen.
package com.rational.test.ft.object.interfaces;

import com.rational.test.ft.script.Subitem;

import java.awt.Rectangle;

public interface ISubitem {

	Rectangle getScreenRectangle(Subitem subitem);
}
