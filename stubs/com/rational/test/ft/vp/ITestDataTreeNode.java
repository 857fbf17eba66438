// Stand-in for the functional-test host's API (the host program is not to be had here):
// one node of tree data.
package com.rational.test.ft.vp;

public interface ITestDataTreeNode {

	void setChildren(ITestDataTreeNode[] children);

	/** @param masked true if the node is left out of the comparison */
	void setMasked(boolean masked);
}
