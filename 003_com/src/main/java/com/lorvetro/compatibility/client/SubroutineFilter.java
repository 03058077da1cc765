/*
 * Filter of type 16 that always pins attribute 9 to the value 1 in the data it hands out, and
 * strips that constraint from data it receives. Callers therefore cannot override the pinned
 * constraint through setInnerData.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ILibraryFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SubroutineFilter extends Filter implements ILibraryFilterAttributes, Serializable
{
	public SubroutineFilter(Server server)
	{
		super((short) 16, server);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();	// force filter update
		aOutputStream.defaultWriteObject();
	}

	protected Object getInnerData()
	{
		// The old constraint on attribute 9 is removed before the pinned one is added, so the
		// output holds it exactly once.
		DFilter result = (DFilter)super.getInnerData();

		// Replaces any constraint on attribute 9 with one requiring the value 1
		result = removeSearchConstraint(result, (short) 9);
		result = addSearchConstraint(result, new FilterSearchConstraint((short) 9, (short) 1, new Short((short) 1)));

		return result;
	}

	protected void setInnerData(DFilter innerData)
	{
		// The stored filter never keeps attribute 9, because getInnerData adds it back every time
		// it runs.
		DFilter filter = removeSearchConstraint(innerData, (short) 9);

		super.setInnerData(filter);
	}
}
