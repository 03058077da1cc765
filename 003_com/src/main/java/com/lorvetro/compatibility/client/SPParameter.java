package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.ISPConstants;
import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.DSPParameter;

/**
 * supports the stored procedure calling.
 */
public class SPParameter
implements ISPConstants, java.io.Serializable
{

	/**
	 * the wrapped data object
	 */
	private DSPParameter dSPParameter;

	/**
	 * Constructs a <code>SPParameter</code> object.
	 */
	public SPParameter()
	{
		// Starts from an empty data object, so name, type and value are unset until assigned.
		this( new DSPParameter() );
	}

	/**
	 * Constructs a <code>SPParameter</code> object that wraps a given data object.
	 * Used by undehood framework only!
	 *
	 * @param data the data object.
	 */
	protected SPParameter( DSPParameter data )
	{
		dSPParameter = data;
		initialize();
	}

	private void readObject(java.io.ObjectInputStream aInputStream)
		throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
		initialize();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
		* returns the inner data of this client side object.
		* Underhood use ONLY.
		*/
	protected Object getInnerData()
	{
		return dSPParameter;
	}

	protected void setInnerData( DSPParameter innerData )
	{
		dSPParameter = innerData;
		initialize();
	}

	private void initialize()
	{
	}

	private java.util.Vector toArrayData( DDataSet dataset )
	{
		DRow [] rows = ( dataset != null ? dataset.getDataRows() : null );
		java.util.Vector result = new java.util.Vector( rows != null ? rows.length : 0 );

		if( rows != null )
		{
			for ( int i = 0; i < rows.length; i++ )
			{
				// Each entry is the value array of one row; a null result set gives an empty
				// Vector.
				result.add( rows[i].getValues() );
			}
		}

		return result;
	}

	/**
	 * Gets the data type of this parameter.
	 *
	 * @return the data type
	 *
	 * @see com.lorvetro.shopflow.common.constants.ISPConstants
	 */
	public int getDataType()
	{
		return dSPParameter.getDataType();
	}

	/**
	 * Gets the name of this parameter.
	 *
	 * @return the name
	 */
	public String getName()
	{
		return dSPParameter.getName();
	}

	/**
	 * Gets the value of this parameter if it is a result set type (RESULT_SET).
	 *
	 * @return the result set
	 */
	public java.util.Vector getResultSetValue()
	{
		return toArrayData( dSPParameter.getResultSetValue() );
	}

	/**
	 * Gets the value of this parameter if it is NOT a result set type (RESULT_SET).
	 *
	 * @return the value
	 */
	public String getSimpleValue()
	{
		return dSPParameter.getSimpleValue();
	}

	/**
	 * Gets the Type of this parameter.
	 *
	 * @return the type
	 *
	 * @see com.lorvetro.shopflow.common.constants.ISPConstants
	 */
	public int getType()
	{
		return dSPParameter.getType();
	}

	/**
	 * Sets the data type of this parameter.
	 *
	 * @param value the value to be set
	 */
	public void setDataType( int value )
	{
		// The int is narrowed to short, so values outside -32768..32767 wrap silently.
		dSPParameter.setDataType( (short) value );
	}

	/**
	 * Sets the name of this parameter.
	 *
	 * @param value the value to be set
	 */
	public void setName( String value )
	{
		dSPParameter.setName( value );
	}

	/**
	 * Sets the simple data type (NOT result set) object of this parameter.
	 *
	 * @param value the value to be set
	 */
	public void setSimpleValue( Object value )
	{
		// Strings are stored as is, Time values go through their Calendar, any other object
		// becomes its toString text, and null clears the value.
		if( value instanceof String )
		{
			dSPParameter.setSimpleValue( (String) value );
		}
		else if( value instanceof com.lorvetro.compatibility.ui.Time )
		{
			dSPParameter.setSimpleValue( com.lorvetro.shopflow.common.utility.DataConverter.fromCalendar( ( (com.lorvetro.compatibility.ui.Time) value ).getCalendar() ) );
		}
		else if( value != null )
		{
			dSPParameter.setSimpleValue( value.toString() );
		}
		else
		{
			dSPParameter.setSimpleValue( null );
		}
	}

	/**
	 * Sets the type of this parameter.
	 *
	 * @param value the value to be set
	 */
	public void setType( int value )
	{
		// Narrowed to short like the data type.
		dSPParameter.setType( (short) value );
	}
}
