package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IRuntimeActivitySetFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Query builder for runtime activity sets; the methods chain by returning this.
 */
public class RuntimeActivitySetFilter extends Filter 
	implements IRuntimeActivitySetFilterAttributes,
     			   Serializable
{

	/**
	 * Constructor for RuntimeActivitySetFilter
	 *
	 *  @param pServer - to use for creating the filter list
	 */
	public RuntimeActivitySetFilter(Server pServer)
	{
		// 137 is the object type code for this filter.
		super((short) 137, pServer);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		   //always perform the default de-serialization first
	        aInputStream.defaultReadObject();
	}


	/**
	 * Builds the inner data first so it is written out with the default fields.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		//  make sure the inner data is built before serializing
		this.getInnerData();		

		//  push that data over
        aOutputStream.defaultWriteObject();
	}



	//
	//  Begin explicit filter methods
	//
	public RuntimeActivitySetFilter forNameEqualTo(String pName)
	{
		addSearchBy((short) 3,
					   (short) 1,
					   pName);
		return this;
	}
	public RuntimeActivitySetFilter forActivitySetKeyEqualTo(long pActivitySetKey)
	{
		// Keys are passed as long and state as int; the second argument 1 means equality for each
		// of these methods.
		addSearchBy((short) 5,
					   (short) 1,
					   pActivitySetKey);
		return this;
	}
	public RuntimeActivitySetFilter forStationKeyEqualTo(long pStationKey)
	{
		addSearchBy((short) 7,
					   (short) 1,
					   pStationKey);
		return this;
	}
	public RuntimeActivitySetFilter forStateEqualTo(int pState)
	{
		addSearchBy((short) 6,
					   (short) 1,
					   pState);
		return this;
	}
}
