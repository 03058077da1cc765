package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;

/**
 * Stateless helpers for looking up search constraints in a DFilter; every method is static.
 */
public class DFilterUtility 
{

	public DFilterUtility()
	{
		
	}

	
	/**
	 * Returns the DFilterSearchConstraint with the specified attribute ID.
	 * If more than one DFilterSearchConstraint with the specified ID exists, 
	 * the first instance is returned.
	 * @param dFilter the DFilter containing the DFilterSearchConstraint.
	 * @param searchConstraintAttribute a short value identifying the constraint's attribute
	 * on the target object.
	 * @return a DFilterSearchConstraint with the specified searchConstraintAttribute value. 
	 * null if none is found.
	 */
	public static DFilterSearchConstraint findDFilterSearchConstraint(DFilter dFilter, short searchConstraintAttribute)
	{
		// A null filter or a null constraint array gives null rather than an exception.
		if (((dFilter != null) && (dFilter.getSearchConstraints() != null)))
		{
			DFilterSearchConstraint[] dSearchConstraints = dFilter.getSearchConstraints();
			// Scans in array order, skips null entries and returns the first match, so a duplicate
			// attribute later in the array is never seen.
			for (int i=0;i<dSearchConstraints.length;i++)
				if (dSearchConstraints[i] != null)
				{
					DFilterSearchConstraint dSearchConstraint = dSearchConstraints[i];
					if (dSearchConstraint.getAttribute() == searchConstraintAttribute)
						return dSearchConstraint;
				}
			return null;
		}
		return null;
	}

	/**
	 * True exactly when findDFilterSearchConstraint finds a match, so it follows the same null
	 * handling and first-match rules.
	 */
	public static boolean hasDFilterSearchConstraint(DFilter dFilter, short searchConstraintAttribute)
	{
		if ((DFilterUtility.findDFilterSearchConstraint(dFilter,searchConstraintAttribute)) != null)
			return true;
		return false;
	}
}
