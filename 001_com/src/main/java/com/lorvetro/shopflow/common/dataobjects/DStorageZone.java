/*
 * Data object bound to XML by JAXB for a storage zone. It holds keys of its carriers, storage
 * units, location and privileges, along with its connections and ports, graph layout data with a
 * change flag, current object states and user defined attributes. All members are plain getters
 * and setters over their own fields, several of them overriding the extension, access control,
 * state and connection interfaces. Nothing is copied, checked or derived, so arrays pass in and
 * out by reference.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DStorageZone", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStorageZone extends DCategorical implements IExtendable, IUDAccessControlled, IStateful, IDConnectable
{
	/**
	 * No constructor sets these fields, so each long key starts at 0 and each array and the
	 * attribute instance start at null. DStation, by contrast, starts its location key at -1.
	 */
	private long[] carrierKeys;
	private DConnection[] connections;
	private DObjectState[] currentStates;
	private long deletePrivilegeKey;
	private DGraphInfo[] graphInfos;
	/**
	 * Changed only through setGraphInfosChanged; setGraphInfos does not touch it, so callers must
	 * set the flag themselves when the layout data is replaced.
	 */
	private boolean graphInfosChanged;
	private long locationKey;
	private DPort[] ports;
	private long[] storageUnitKeys;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;

	/**
	 * With nillable false, a null carrier key array is left out of the XML instead of being
	 * written as a nil element.
	 */
	@XmlElement(nillable = false)
	public long[] getCarrierKeys()
	{
		return this.carrierKeys;
	}

	@Override
	public DConnection[] getConnections()
	{
		return this.connections;
	}

	@Override
	public DObjectState[] getCurrentStates()
	{
		return this.currentStates;
	}

	@Override
	public long getDeletePrivilegeKey()
	{
		return this.deletePrivilegeKey;
	}

	@Override
	public DGraphInfo[] getGraphInfos()
	{
		return this.graphInfos;
	}

	public long getLocationKey()
	{
		return this.locationKey;
	}

	@Override
	public DPort[] getPorts()
	{
		return this.ports;
	}

	/**
	 * As with the carrier keys, a null array here is left out of the XML rather than marshalled as
	 * nil.
	 */
	@XmlElement(nillable = false)
	public long[] getStorageUnitKeys()
	{
		return this.storageUnitKeys;
	}

	@Override
	public long getUpdatePrivilegeKey()
	{
		return this.updatePrivilegeKey;
	}

	@Override
	public DUDAInstance getUserDefinedAttributes()
	{
		return this.userDefinedAttributes;
	}

	@Override
	public boolean isGraphInfosChanged()
	{
		return this.graphInfosChanged;
	}

	public void setCarrierKeys(long[] carrierKeys)
	{
		this.carrierKeys = carrierKeys;
	}

	@Override
	public void setConnections(DConnection[] connections)
	{
		this.connections = connections;
	}

	@Override
	public void setCurrentStates(DObjectState[] currentStates)
	{
		this.currentStates = currentStates;
	}

	@Override
	public void setDeletePrivilegeKey(long deletePrivilegeKey)
	{
		this.deletePrivilegeKey = deletePrivilegeKey;
	}

	@Override
	public void setGraphInfos(DGraphInfo[] graphInfos)
	{
		// Stores the given array itself, so entries the caller changes afterwards are what
		// getGraphInfos returns.
		this.graphInfos = graphInfos;
	}

	@Override
	public void setGraphInfosChanged(boolean graphInfosChanged)
	{
		this.graphInfosChanged = graphInfosChanged;
	}

	public void setLocationKey(long locationKey)
	{
		this.locationKey = locationKey;
	}

	@Override
	public void setPorts(DPort[] ports)
	{
		this.ports = ports;
	}

	public void setStorageUnitKeys(long[] storageUnitKeys)
	{
		this.storageUnitKeys = storageUnitKeys;
	}

	@Override
	public void setUpdatePrivilegeKey(long updatePrivilegeKey)
	{
		this.updatePrivilegeKey = updatePrivilegeKey;
	}

	@Override
	public void setUserDefinedAttributes(DUDAInstance UserDefinedAttributes)
	{
		this.userDefinedAttributes = UserDefinedAttributes;
	}

}
