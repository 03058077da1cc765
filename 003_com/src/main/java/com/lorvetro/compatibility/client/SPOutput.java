package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.DSPOutput;
import com.lorvetro.shopflow.common.dataobjects.DSPParameter;

/**
 * supports the stored procedure calling.
 */
public class SPOutput
implements java.io.Serializable
{
	/**
	 * the wrapped data object
	 */
	private DSPOutput dSPOutput;

	/**
	 * Constructs a <code>SPOutput</code> object that wraps a given data object.
	 * Used by framework underhood ONLY. User cannot construct it directly.
	 *
	 * @param data the data object to wrap.
	 */
	protected SPOutput( DSPOutput data )
	{
		// The wrapped object is kept as given, with no copy; a null here makes every getter below
		// throw.
		dSPOutput = data;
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
		// Called before the default write so that subclasses overriding getInnerData can push
		// pending state into the wrapped object first.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
		* returns the inner data of this client side object.
		* Underhood use ONLY.
		*/
	protected Object getInnerData()
	{
		return dSPOutput;
	}

	protected void setInnerData( DSPOutput innerData )
	{
		dSPOutput = innerData;
		initialize();
	}

	private void initialize()
	{
	}

	private java.util.Vector toArrayData( DDataSet dataset )
	{
		// A null dataset or null row array yields an empty Vector, never null.
		DRow [] rows = ( dataset != null ? dataset.getDataRows() : null );
		java.util.Vector result = new java.util.Vector( rows != null ? rows.length : 0 );

		if( rows != null )
		{
			for ( int i = 0; i < rows.length; i++ )
			{
				// Each element is the value array of one row, giving a table of rows by columns.
				result.add( rows[i].getValues() );
			}
		}

		return result;
	}

	private java.util.Vector toArrayData( DDataSet [] datasets )
	{
		// One entry per dataset in the same order; a null dataset becomes an empty inner Vector.
		java.util.Vector result = new java.util.Vector( datasets != null ? datasets.length : 0 );

		if( datasets != null )
		{
			for ( int i = 0; i < datasets.length; i++ )
			{
				result.add( toArrayData( datasets[i] ) );
			}
		}

		return result;
	}

	/**
	 * Gets an array of all <code>SPParameter</code>s in this object.
	 * @return the array of SPParamter
	 */
	public SPParameter [] getParameters()
	{
		DSPParameter [] parameters = dSPOutput.getParameters();
		// A null parameter array from the data object yields an empty array rather than null.
		SPParameter [] result = new SPParameter[ parameters != null ? parameters.length : 0];

		for ( int i = 0; i < result.length; i++ )
		{
			result[i] = new SPParameter( parameters[i] );
		}
		return result;
	}

	/**
	 * Gets an array of all result sets in this object.
	 *
	 * Each item in the result array is a simulated 2-D array which can be
	 * used as a multi-type "table".
	 *
	 * @return the array of result sets.
	 */
	public java.util.Vector getResultSets()
	{
		return toArrayData( dSPOutput.getResultSets() );
	}

	/**
	 * Gets the return value in this object.
	 * @return the return value
	 */
	public SPParameter getReturnValue()
	{
		// The data getter is called twice; null means the procedure had no return value.
		return dSPOutput.getReturnValue() != null ? new SPParameter( dSPOutput.getReturnValue() ) : null;
	}
}
