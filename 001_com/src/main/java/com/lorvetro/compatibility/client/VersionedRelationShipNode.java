/*
 * Wraps one DVersionedRelationShipNode, a named relationship and the versioned objects it groups.
 * The name comes from the wrapped data, and getNodes turns each member into a client
 * VersionedObject through ManagerSupport using this node's server.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DVersionedRelationShipNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class VersionedRelationShipNode extends AbstractClient implements Serializable
{
	private DVersionedRelationShipNode	m_data;

	protected VersionedRelationShipNode(DVersionedRelationShipNode v, Server aServer)
	{
		super(v, aServer);
		m_data = v;
	}

	protected VersionedRelationShipNode(Server aServer)
	{
		this(new DVersionedRelationShipNode(), aServer);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public java.lang.String getClassType()
	{
		return null;
	}

	protected Object getInnerData()
	{
		return null;
	}

	protected void setInnerData(DVersionedRelationShipNode dr)
	{
		// Swaps the wrapped node; later getNodes and getRelationShipName calls read the new one.
		this.m_data = dr;
	}

	public String getName()
	{
		// The relationship name doubles as this object's name.
		return this.getRelationShipName();
	}

	public boolean isAudit()
	{
		return false;
	}

	public boolean isHistorical()
	{
		return false;
	}

	public String toString()
	{

		// A relationship without a name shows as "Not Defined Yet" rather than null.
		if (this.getRelationShipName() == null)
		{
			return "Not Defined Yet";
		}
		else
		{
			return this.getRelationShipName();
		}
	}

	public Vector getNodes()
	{
		Vector v = new Vector();
		DVersionedObject[] cs = this.m_data.getNodes();
		// A node with no member array gives an empty Vector, never null.
		if (cs != null)
		{
			for (int j = 0; j < cs.length; j++)
			{
				v.add(ManagerSupport.createVersionedObject(cs[j], getServer()));
			}
			return v;

		}
		else
			return v;

	}
	public String getRelationShipName()
	{
		return this.m_data.getRelationShipName();
	}

}
