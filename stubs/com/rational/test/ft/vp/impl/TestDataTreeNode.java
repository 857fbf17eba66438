// Stand-in for the functional-test host's API (the host program is not to be had here):
// one node of tree data; toString() gives the node and, indented below it, its children.
package com.rational.test.ft.vp.impl;

import com.rational.test.ft.vp.ITestDataTreeNode;

public class TestDataTreeNode implements ITestDataTreeNode {

	private final Object text;
	private boolean masked;
	private ITestDataTreeNode[] children = {};

	/**
	 * @param parent the parent node, or null for a top node
	 * @param text the text of the node
	 * @param properties the properties of the node, or null
	 * @param masked true if the node is left out of the comparison
	 */
	public TestDataTreeNode(ITestDataTreeNode parent, Object text, Object properties, boolean masked) {
		this.text = text;
		this.masked = masked;
	}

	public void setChildren(ITestDataTreeNode[] children) {
		this.children = children.clone();
	}

	public void setMasked(boolean masked) {
		this.masked = masked;
	}

	public String toString() {
		StringBuilder lines = new StringBuilder().append(text).append(masked ? " (masked)\n" : "\n");
		for (ITestDataTreeNode child : children)
			lines.append(child.toString().indent(2));
		return lines.toString();
	}
}
