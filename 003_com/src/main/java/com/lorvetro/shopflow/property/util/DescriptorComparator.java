/*
 * Sorts FeatureDescriptors by display name, ignoring case, so "age" comes before "Name".
 */
package com.lorvetro.shopflow.property.util;

import java.beans.FeatureDescriptor;
import java.util.Comparator;

public class DescriptorComparator implements Comparator
{
	public int compare( Object o1, Object o2 )
	{
		FeatureDescriptor f1 = (FeatureDescriptor)o1;
		FeatureDescriptor f2 = (FeatureDescriptor)o2;

		return String.CASE_INSENSITIVE_ORDER.compare( f1.getDisplayName(), f2.getDisplayName() );
	}
}
