// Stand-in for the functional-test host's API (the host program is not to be had here):
// the state of a tree node, as expanded or collapsed and selected or not.
package com.rational.test.ft.script;

public class Action {

	private final String name;

	private Action(String name) {
		this.name = name;
	}

	public static Action expand() {
		return new Action("expand");
	}

	public static Action expandAndSelect() {
		return new Action("expandAndSelect");
	}

	public static Action expandAndExtendSelect() {
		return new Action("expandAndExtendSelect");
	}

	public static Action collapse() {
		return new Action("collapse");
	}

	public static Action collapseAndSelect() {
		return new Action("collapseAndSelect");
	}

	public static Action collapseAndExtendSelect() {
		return new Action("collapseAndExtendSelect");
	}

	public boolean isExpand() {
		return name.equals("expand");
	}

	public boolean isExpandAndSelect() {
		return name.equals("expandAndSelect");
	}

	public boolean isExpandAndExtendSelect() {
		return name.equals("expandAndExtendSelect");
	}

	public boolean isCollapse() {
		return name.equals("collapse");
	}

	public boolean isCollapseAndSelect() {
		return name.equals("collapseAndSelect");
	}

	public boolean isCollapseAndExtendSelect() {
		return name.equals("collapseAndExtendSelect");
	}

	public boolean isDeselect() {
		return name.equals("deselect");
	}

	public boolean isExtendSelect() {
		return name.equals("extendSelect");
	}
}
