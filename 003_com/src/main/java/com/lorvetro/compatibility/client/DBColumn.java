package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * DBColumn describes a named, typed column and holds its value.
 */
public class DBColumn
implements Serializable
{
    /** Identifies a String type column. */
    private static final int TYPE_STRING			= 0;
    /** Identifies a DateTime  type column. */
    private static final int TYPE_DATETIME			= 1;
    
    /** Column name. */
    private String  m_name          = null;
    /** Cached String value. */
    private String  m_stringValue   = null;
    /** Cached DateTime value. */
    private long    m_timeValue     = -1;
    /** Type of the object in the column. */
    private int     m_type          = 0;
    /** Cached value of the information; not serialized. */
    transient private Object m_value        = null;

	
	//
	// Constructors
	//
	/**
	 * Creates an unnamed <code>DBColumn</code>.
	 */
	public DBColumn()
	{
		super();
	}

	
	/**
	 * Stores the name of the <code>DBColumn</code>.
	 * 
	 * @param name 
	 */
	public DBColumn(
    String name)
	{
		super();
		m_name = name;
	}

	
	/**
	 * Stores the name and type of the <code>DBColumn</code>.
	 * 
	 * @param name
	 * @param type
	 */
	public DBColumn(
    String name,
    int type)
	{
		super();
		m_name = name;
		m_type = type;
	}

	
	private void readObject(
    ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	
	private void writeObject(
    ObjectOutputStream aOutputStream)
	throws IOException
	{
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Returns the name of the <code>DBColumn</code>.
	 * 
	 * @return name
     *  Name of the <code>DBColumn</code>.
	 */
	public String getName()
	{
		return m_name;
	}

	
	public String getString()
	{
		Object value = this.getValue();
		if (value != null)
		{
			return value.toString();
		}
		return null;
	}

	
	public int getType()
	{
		return m_type;
	}

	
	public Object getValue()
	{
		  Object value = null;
		  switch(m_type)
		  {
		  case TYPE_STRING:
			  value = m_stringValue;
			  break;
		  default:
			  break;
		  }
		  return value;
	}

	
	/**
	 * Sets the name of the <code>DBColumn</code>.
	 * 
	 * @param columnName 
     *  Name of the <code>DBColumn</code>.
	 */
	public void setName(
    String columnName)
	{
		m_name = columnName;
	}

	
	public void setType (
    int type)
	{
		m_type = type;
	}

	
	public void setValue (
    Object value)
	{
		// The type must be set before the value, because the value is stored according to the
		// current type.
		switch(m_type)
		{
			case TYPE_STRING:
				// A non-String value for a string column throws ClassCastException.
				m_stringValue = (String)value;
				break;
			case TYPE_DATETIME:
				// DateTime values are accepted but not stored, so getValue still returns null.
				break;
			default:
				// Unknown types only log the error; the value is dropped.
				EventLog.Write("Error setting value. type & value mismatch");
				break;
		}
		return;
	}

}
