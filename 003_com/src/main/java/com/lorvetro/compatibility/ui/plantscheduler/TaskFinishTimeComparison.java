package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.util.Comparator;

/**
 * Orders tasks by their scheduled finish time; tasks without one come first.
 */
public class TaskFinishTimeComparison implements Comparator {

	public int compare(Object o1, Object o2) {
		Time a = ((Task) o1).getScheduledFinishTime();
		Time b = ((Task) o2).getScheduledFinishTime();
		// A null time sorts before any set time, and two nulls are equal.
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		return a.compareTo(b);
	}
}
