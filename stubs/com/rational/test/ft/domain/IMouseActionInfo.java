// Stand-in for the functional-test host's API (the host program is not to be had here):
// a mouse action as the host hands it to a proxy for recording.
package com.rational.test.ft.domain;

import com.rational.test.ft.sys.MethodSpecification;

public interface IMouseActionInfo {

	IMouseEventInfo getEventInfo(int index);

	int getEventCount();

	int getClickCount();

	/** @return 1 before the component sees the press, 2 after the release */
	int getEventState();

	void setActionMethodSpecification(MethodSpecification method);
}
