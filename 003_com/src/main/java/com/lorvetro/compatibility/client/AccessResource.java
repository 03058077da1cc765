/*
 * Base resource that keeps a list of work instructions alongside its DAbstractResource data
 * object, which must implement IHasWorkInstructions. The list lives in a transient
 * WorkInstructionListSupport built from the data object's work-instruction keys. It is rebuilt on
 * construction, after deserialization, and whenever setInnerData swaps in a new data object.
 * getInnerData writes the list's keys and its changed flag back into the data object before it is
 * handed out or serialized.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public abstract class AccessResource extends AbstractResource implements IWorkInstruction, ISublotContainer, Serializable
{
	private transient MeasuredValueSupport sublotCapacitySupport;

	private DAbstractResource     dabstractResource;
	protected transient WorkInstructionListSupport wiSupport;
	protected KeyedSupport sublotSupport;

	protected AccessResource (DAbstractResource dabstractResource, Server server)
	{
		super (dabstractResource, server);
		this.dabstractResource = dabstractResource;
		initialize (dabstractResource);
	}
	private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// wiSupport is transient, so it is rebuilt from the restored data object.
		initialize (dabstractResource);
	}
	private void writeObject (ObjectOutputStream aOutputStream) throws IOException
	{
		// Syncs the work-instruction keys into the data object so the default write stores the
		// current list.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	protected Object getInnerData()
	{
		// After the superclass sync, this copies the current keys and whether the list changed
		// into the data object before returning it.
		super.getInnerData();
		((IHasWorkInstructions)dabstractResource).setWorkInstructionKeys (wiSupport.getInnerData());
		((IHasWorkInstructions)dabstractResource).setWorkInstructionKeysChanged (wiSupport.isChanged());
		return dabstractResource;
	}
	protected void setInnerData (DAbstractResource innerData)
	{
		super.setInnerData (innerData);
		// The old support is cleaned up only when a previous data object existed. A null innerData
		// leaves no support built.
		if (this.dabstractResource != null) {
			wiSupport.cleanup();
			wiSupport = null;
		}
		this.dabstractResource = innerData;
		if (this.dabstractResource != null)
			initialize (dabstractResource);
	}
	private void initialize (DAbstractResource innerData)
	{
		wiSupport = new WorkInstructionListSupport (this, ((IHasWorkInstructions)innerData).getWorkInstructionKeys());
	}
	/**
	 * Appends route links first, then work-instruction links.
	 */
	public void getLinkedObject (List result)
	{
		appendLinks (result, getResourceRoute ());
		appendLinks (result, getWorkInstructions ());
	}

	public final void addWorkInstruction (WorkInstruction wi)
	{
		wiSupport.addObject (wi);
	}
	public final void removeWorkInstruction (WorkInstruction wi)
	{
		wiSupport.removeObject (wi);
	}
	public final Vector getWorkInstructions ()
	{
		// The cast relies on getAllObjects returning a Vector.
		return (Vector)wiSupport.getAllObjects ();
	}
	public final void setWorkInstructions (List objects)
	{
		wiSupport.setObjects (objects);
	}
}
