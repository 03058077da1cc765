/*
 * Sorts ItemDescriptor objects by display name, ignoring case; any other argument type fails the
 * cast with ClassCastException.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.ItemDescriptor;

import java.util.Comparator;

public class ItemDescriptorComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		ItemDescriptor i1 = (ItemDescriptor) o1;
		ItemDescriptor i2 = (ItemDescriptor) o2;
		return String.CASE_INSENSITIVE_ORDER.compare(i1.getDisplayName(), i2
				.getDisplayName());
	}
}
