// Stand-in for the functional-test host's API (the host program is not to be had here):
// tree data for a verification point; toString() prints one node a line, indented by depth.
package com.rational.test.ft.vp.impl;

import com.rational.test.ft.vp.ITestData;
import com.rational.test.ft.vp.ITestDataTreeNodes;

public class TestDataTree implements ITestData {

	private final ITestDataTreeNodes nodes;

	public TestDataTree(ITestDataTreeNodes nodes) {
		this.nodes = nodes;
	}

	public String toString() {
		return nodes.toString();
	}
}
