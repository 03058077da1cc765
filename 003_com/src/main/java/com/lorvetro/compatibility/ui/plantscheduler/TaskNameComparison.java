package com.lorvetro.compatibility.ui.plantscheduler;

import java.util.Comparator;

/**
 * Orders tasks by their name; tasks without one come first.
 */
public class TaskNameComparison implements Comparator {

	public int compare(Object o1, Object o2) {
		String a = ((Task) o1).getName();
		String b = ((Task) o2).getName();
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		// Case is ignored, so names differing only in case compare as equal.
		return String.CASE_INSENSITIVE_ORDER.compare(a, b);
	}
}
