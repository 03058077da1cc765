/*
 * Builds a query for STA instances of one flexible state model, named by the filter's object
 * identifier, and runs it through the server's FlexibleStateModelManager to count the matches,
 * fetch them or read selected columns. The column criteria pass through forColumnValue, which
 * looks up the column's data type in the model's definition and converts the value to that
 * column's stored form before adding it. The criterion methods return this, so calls can be
 * chained.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ISTAInstanceFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class STAInstanceFilter extends Filter implements
	ISTAInstanceFilterAttributes, Serializable
{

	public STAInstanceFilter(Server server)
	{
		super((short) 186, server);
	}

	public STAInstanceFilter(FlexibleStateModel fsm)
	{
		this(fsm.getServer());
		// The object identifier holds the model name; getFSMName returns it, and getColumnDataType
		// uses it to load the model.
		setObjectIdentifier(fsm.getName());
		setObjectType((short) 186);
	}

	public STAInstanceFilter(String fsmName, Server sp)
	{
		this(sp);
		setObjectIdentifier(fsmName);
		setObjectType((short) 186);
	}

	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		// Syncs the filter's state into its inner data before the default write.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected void addSearchSTAInstanceByColumn(String columnName, short operand, Object value)
	{
		// Column-name criteria always pass type code 6 to addSearchBy, together with the caller's
		// operand.
		addSearchBy(columnName, (short) 6, operand, value);
	}

	public String getFSMName()
	{
		return getObjectIdentifier();
	}

	public long getCount() throws MESException
	{
		return getServer().
			getFlexibleStateModelManager().getSTAInstanceCount(this);
	}

	public Vector exec() throws MESException
	{
		return getServer().
			getFlexibleStateModelManager().getSTAInstances(this);
	}

	public Vector getArrayData(String[] columns)
		throws MESException
	{
		return getServer().getFlexibleStateModelManager().getObjectAttributes(columns, this);
	}

	public STAInstanceFilter forKeyEqualTo(long key)
	{
		// The key criterion uses the attribute-code form of addSearchBy, not a column name.
		addSearchBy((short) 2, (short) 1, key);
		return this;
	}

	// converts keyed objects and time strings to the column's stored form
	private STAInstanceFilter forColumnValue(String columnName, short operand, Object value) throws MESException
	{
		// The data type is only looked up for Keyed or String values, so other values skip the
		// server lookup. A Keyed object with key 17 on a column of type 8 becomes Long 17, and a
		// String on a column of type 6 is parsed into a Time.
		if (value instanceof Keyed
				&& getColumnDataType(columnName) == 8)
		{
			value = new Long(((Keyed)value).getKey());
		}
		else if (value instanceof String
				&& getColumnDataType(columnName) == 6)
		{
			value = new Time((String)value);
		}
		addSearchSTAInstanceByColumn(columnName, operand, value);
		return this;
	}
	
	private short getColumnDataType(String columnName) throws MESException
	{
		FlexibleStateModel fsm = (FlexibleStateModel)
		getServer().getFlexibleStateModelManager().getObject(getFSMName());
		STADefinition def = fsm.getSTADefinition();
		// A model without a definition reports type 0, so no conversion applies.
		return def != null ? def.getSTADefinitionItem(columnName).getDataType()
				: (short) 0;
	}

	public STAInstanceFilter forColumnValueContaining(String columnName, String value) throws MESException
	{
		return forColumnValue(columnName,
				(short) 10,
				value);
	}

	public STAInstanceFilter forColumnValueEqualTo(String columnName, Object value) throws MESException
	{
		return forColumnValue(columnName,
				(short) 1,
				value);
	}

	public STAInstanceFilter forColumnValueGreaterThan(String columnName, Object value) throws MESException
	{
		return forColumnValue(columnName,
				(short) 4,
				value);
	}

	public STAInstanceFilter forColumnValueGreaterThanOrEqualTo(String columnName, Object value) throws MESException
	{
		return forColumnValue(columnName,
				(short) 6,
				value);
	}

	public STAInstanceFilter forColumnValueLessThan(String columnName, Object value) throws MESException
	{
		return forColumnValue(columnName,
				(short) 5,
				value);
	}

	public STAInstanceFilter forColumnValueLessThanOrEqualTo(String columnName, Object value) throws MESException
	{
		return forColumnValue(columnName,
				(short) 7,
				value);
	}

	public STAInstanceFilter forColumnValueNotEqualTo(String columnName, Object value) throws MESException
	{
		return forColumnValue(columnName,
				(short) 3,
				value);
	}

	public STAInstanceFilter forColumnValueStartingWith(String columnName, String value) throws MESException
	{
		// Strings still go through conversion, so on a column of type 6 a prefix value is turned
		// into a Time.
		return forColumnValue(columnName,
				(short) 8,
				value);
	}

	public STAInstanceFilter forSiteNumberEqualTo(int number)
	{
		addSearchBy((short) 4, (short) 1, number);
		return this;
	}
}
