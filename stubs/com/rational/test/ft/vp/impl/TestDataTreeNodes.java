// Stand-in for the functional-test host's API (the host program is not to be had here):
// the top nodes of tree data; toString() gives them one after another.
package com.rational.test.ft.vp.impl;

import com.rational.test.ft.vp.ITestDataTreeNode;
import com.rational.test.ft.vp.ITestDataTreeNodes;

public class TestDataTreeNodes implements ITestDataTreeNodes {

	private final ITestDataTreeNode[] nodes;

	public TestDataTreeNodes() {
		this(new ITestDataTreeNode[0]);
	}

	public TestDataTreeNodes(ITestDataTreeNode node) {
		this(new ITestDataTreeNode[] {node});
	}

	public TestDataTreeNodes(ITestDataTreeNode[] nodes) {
		this.nodes = nodes.clone();
	}

	public String toString() {
		StringBuilder lines = new StringBuilder();
		for (ITestDataTreeNode node : nodes)
			lines.append(node);
		return lines.toString();
	}
}
