/*
 * Wraps a DVersionedObject data object for client code, reading name, revision, key and type
 * straight from it and turning its relationship data into client objects. Parent and child lookups
 * walk the data's relationship node arrays and build each client wrapper through ManagerSupport
 * with this object's server, so every returned object shares that server. The flattened
 * getChildren and getParents give an empty Vector when there is no node array, while
 * getRelationShipChildren and getRelationShipParents return null in that case.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DVersionedRelationShipNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class VersionedObject extends AbstractClient implements Serializable
{
	/**
	 * The same object handed to the superclass constructor; every getter reads from it, so it must
	 * not be null.
	 */
	private DVersionedObject	m_data;

	protected VersionedObject(DVersionedObject v, Server aServer)
	{
		super(v, aServer);
		m_data = v;
	}

	protected VersionedObject(Server aServer)
	{
		this(new DVersionedObject(), aServer);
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
		return m_data;
	}

	public String getName()
	{
		return m_data.getName();
	}

	public String getRevision()
	{
		return m_data.getRevision();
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
		return getObjectDisplayName();

	}

	//+**Business methods****************************
	public String getObjectDisplayName()
	{
		// Joins name and revision with a dot, skipping a part that is null: name "A" with revision
		// "2" gives "A.2", a null name gives ".2", and both null give an empty string.
		String returnName = "";
		if (getName() != null)
		{
			returnName += getName();

		}
		if (getRevision() != null)
		{
			returnName += "." + getRevision();

		}
		return returnName;

	}

	public long getObjectKey()
	{
		return m_data.getKey();

	}

	public short getObjectType()
	{
		return m_data.getType();

	}

	public Vector getChildren()
	{
		Vector v = new Vector();
		// Each relationship node holds a group of versioned objects; all groups are flattened into
		// one Vector in node order.
		DVersionedRelationShipNode[] children = this.m_data.getRalationShipChildren();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children != null)
				{
					DVersionedObject[] cs = children[i].getNodes();
					if (cs != null)
					{
						for (int j = 0; j < cs.length; j++)
						{
							v.add(ManagerSupport.createVersionedObject(cs[j], getServer()));
						}
					}
				}
			}
			return v;
		}
		else
			return v;

	}

	public Vector getParents()
	{
		DVersionedRelationShipNode[] parents = this.m_data.getRelationshipParents();
		Vector v = new Vector();
		if (parents != null)
		{
			for (int i = 0; i < parents.length; i++)
			{
				if (parents != null)
				{
					DVersionedObject[] cs = parents[i].getNodes();
					if (cs != null)
					{
						for (int j = 0; j < cs.length; j++)
						{
							v.add(ManagerSupport.createVersionedObject(cs[j], getServer()));
						}
					}
				}
			}
			return v;
		}
		else
			return v;

	}

	public Vector getRelationShipParents()
	{
		DVersionedRelationShipNode[] nodes = this.m_data.getRelationshipParents();
		Vector v = new Vector();
		// Unlike getParents, a missing array yields null rather than an empty Vector, so callers
		// must check for null.
		if (nodes == null)
			return null;
		else
		{
			for (int i = 0; i < nodes.length; i++)
			{
				// Wraps whole relationship nodes, keeping the grouping that getParents flattens
				// away.
				v.add(ManagerSupport.createVersionedRelationShipNode(nodes[i], getServer()));
			}
		}
		return v;
	}

	public Vector getRelationShipChildren()
	{
		DVersionedRelationShipNode[] nodes = this.m_data.getRalationShipChildren();
		Vector v = new Vector();
		if (nodes == null)
			return null;
		else
		{
			for (int i = 0; i < nodes.length; i++)
			{
				v.add(ManagerSupport.createVersionedRelationShipNode(nodes[i], getServer()));
			}
		}
		return v;
	}

}
