package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAccessPrivilegeFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter is an instance whose purpose is to select a subset of objects from all objects
 * of the same category. The user adds filtering and sequencing criteria to the Filter, and then
 * submits the Filter to the system on demand.
 */
public class AccessPrivilegeFilter extends Filter implements IAccessPrivilegeFilterAttributes, Serializable
{
	private void readObject( ObjectInputStream aInputStream ) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}
	private void writeObject( ObjectOutputStream aOutputStream ) throws IOException
	{
		// getInnerData is called for its effect of copying state into the serialized fields before
		// defaultWriteObject writes them.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Constructor.
	 */
	public AccessPrivilegeFilter( Server server )
	{
		// The short passed to the super constructor is a fixed code for this filter's object type;
		// the Filter base class interprets it.
		super ((short) 98, server);
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege category contains a
	 * specific value, put the substring to match in <B>value</B> parameter.
	 * @param value  The String to match in AccessPrivilege category
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forCategoryContaining( String value )
	{
		// In every addSearchBy call the first code picks the field (6 category, 5 description, 3
		// name) and the second the operator (10 contains, 1 equals, 8 starts with).
		addSearchBy( (short) 6, (short) 10, value );
		return this;
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege category is a
	 * specific value, put the value in <B>value</B> parameter.
	 * @param value  The String to equal in AccessPrivilege category
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forCategoryEqualTo( String value )
	{
		addSearchBy( (short) 6, (short) 1, value );
		return this;
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege category starts with a
	 * specific value, put the startsWith string in <B>value</B> parameter.
	 * @param value  The String to match as the start of AccessPrivilege category
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forCategoryStartingWith( String value )
	{
		addSearchBy( (short) 6, (short) 8, value );
		return this;
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege description contains a
	 * specific value, put the subString to match in <B>value</B> parameter.
	 * @param value  The String to match in AccessPrivilege description
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forDescriptionContaining( String value )
	{
		addSearchBy( (short) 5, (short) 10, value );
		return this;
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege description is a
	 * specific value, put the value in <B>value</B> parameter.
	 * @param value  The String to equal in AccessPrivilege description
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forDescriptionEqualTo( String value )
	{
		addSearchBy( (short) 5, (short) 1, value );
		return this;
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege description starts with
	 * a specific value, put the startsWith string in <B>value</B> parameter.
	 * @param value  The String to match as the start of AccessPrivilege description
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forDescriptionStartingWith( String value )
	{
		addSearchBy( (short) 5, (short) 8, value );
		return this;
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege name contains a
	 * specific value, put the subString to match in <B>value</B> parameter.
	 * @param value  The String to match in AccessPrivilege name
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forNameContaining( String value )
	{
		addSearchBy( (short) 3, (short) 10, value );
		return this;
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege name is a
	 * specific value, put the value in <B>value</B> parameter.
	 * @param value  The String to equal in AccessPrivilege name
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forNameEqualTo( String value )
	{
		addSearchBy( (short) 3, (short) 1, value );
		return this;
	}

	/**
	 * Filter operation. To restrict results to objects for which the AccessPrivilege name starts with a
	 * specific value, put the startsWith string in <B>value</B> parameter.
	 * @param value  The String to match as the start of AccessPrivilege name
	 * @return  the Filter
	 */
	public AccessPrivilegeFilter forNameStartingWith( String value )
	{
		addSearchBy( (short) 3, (short) 8, value );
		return this;
	}

	/**
	 * Set the sequencer to order by the AccessPrivilege category.
	 * @param ascending  true for low to high order (smallest first) or false for high to low order (largest first)
	 */
	public AccessPrivilegeFilter orderByCategory( boolean ascending )
	{
		// The order code is 1 for ascending and 2 for descending; the field codes match those used
		// in the search methods.
		addOrderBy( (short) 6, ascending ? (short) 1 : (short) 2 );
		return this;
	}

	/**
	 * Set the sequencer to order by the AccessPrivilege description.
	 * @param ascending  true for low to high order (smallest first) or false for high to low order (largest first)
	 */
	public AccessPrivilegeFilter orderByDescription( boolean ascending )
	{
		addOrderBy( (short) 5, ascending ? (short) 1 : (short) 2 );
		return this;
	}

	/**
	 * Set the sequencer to order by the AccessPrivilege name.
	 * @param ascending  true for low to high order (smallest first) or false for high to low order (largest first)
	 */
	public AccessPrivilegeFilter orderByAccessPrivilegeName( boolean ascending )
	{
		addOrderBy( (short) 3, ascending ? (short) 1 : (short) 2 );
		return this;
	}
}
