// Stand-in for the functional-test host's API (the host program is not to be had here):
// a subitem named by the subitems along its path; a List given as a part is flattened into its items.
package com.rational.test.ft.script;

import java.util.ArrayList;
import java.util.Arrays;

public class List extends Subitem {

	private final Subitem[] subitems;

	public List(Subitem[] parts) {
		ArrayList<Subitem> items = new ArrayList<>();
		for (Subitem part : parts) {
			if (part instanceof List)
				items.addAll(Arrays.asList(((List) part).subitems));
			else
				items.add(part);
		}
		subitems = items.toArray(new Subitem[0]);
	}

	public List(Subitem first, Subitem second) {
		this(new Subitem[] {first, second});
	}

	public Subitem[] getSubitems() {
		return subitems.clone();
	}

	public int getSubitemCount() {
		return subitems.length;
	}

	public Subitem getSubitem(int index) {
		return subitems[index];
	}

	public Subitem getLastSubitem() {
		return subitems[subitems.length - 1];
	}

	public String toString() {
		StringBuilder text = new StringBuilder("atList(");
		for (int i = 0; i < subitems.length; i++)
			text.append(i == 0 ? "" : ", ").append(subitems[i]);
		return text.append(")").toString();
	}
}
