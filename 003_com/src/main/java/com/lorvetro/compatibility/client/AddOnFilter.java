package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAddOnFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Compatibility add-on filter.
 */
public class AddOnFilter extends Filter implements IAddOnFilterAttributes
{
/**
 * AddOnFilter constructor
 *
 * @param  Server server - server instance that this filter is "active" for
 */
public AddOnFilter( Server server )
{
	super( (short) 96, server );
}
private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException
{
	aInputStream.defaultReadObject();
}
private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException
{
	getInnerData();
	aOutputStream.defaultWriteObject();
}
/**
 * Get inner data, with the category constraint replaced by a fixed one.
 *
 * @return   inner data
 */
protected Object getInnerData()
{
	// Any user-supplied constraint on attribute 9 is replaced, so every add-on query carries the
	// same fixed constraint.
	DFilter result = (DFilter)super.getInnerData();
	result = removeSearchConstraint(result, (short) 9);
	result = addSearchConstraint(result, new FilterSearchConstraint((short) 9,
	                                                                (short) 5,
	                                                                new Integer(3)));
	return result;
}
/**
 * <p>
 * Sets the inner data of this object.
 * </p>
 *
 * @param  dFilter  new inner data
 */
protected void setInnerData(DFilter dFilter)
{
	// The fixed constraint is stripped on the way in so it is never kept as user state, and
	// getInnerData re-adds exactly one copy.
	super.setInnerData(removeSearchConstraint(dFilter, (short) 9));
}
}
