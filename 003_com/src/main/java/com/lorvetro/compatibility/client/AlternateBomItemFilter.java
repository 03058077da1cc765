/*
 * Filter for alternate BOM items; it passes 72 and the server to the Filter constructor and
 * reports true from isSubFilterOnly. Before default serialization it calls getInnerData, so state
 * kept by the inherited filter is synchronized into serializable fields first.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAlternateBomItemFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AlternateBomItemFilter extends Filter
	implements IAlternateBomItemFilterAttributes
{
	/**
	 * Custom deserialization is needed.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}
	/**
	 * Custom serialization is needed.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Called for its side effect; the returned value is ignored.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	public AlternateBomItemFilter(Server server)
	{
		super( (short)72, server );
	}

	protected boolean isSubFilterOnly()
	{ return true; }
}
