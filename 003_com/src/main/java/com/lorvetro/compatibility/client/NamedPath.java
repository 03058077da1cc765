/*
 * Client-side named path that wraps a DNamedPath record, keeping its user-defined attributes in a
 * UDAInstance and its segments in a dependent list of NamedPathSegment wrappers. getPath turns the
 * stored segment keys back into a Path by fetching connections, ports and their owning objects
 * through the named path manager. Saving works the other way: save_ first copies the current
 * Path's segments, endpoints and data into the record if it has no segments yet, then hands the
 * record to the manager, as delete, refresh and xref also do. State and transition calls go to the
 * superclass under this object's lock. After deserialization the transient helpers are rebuilt
 * from the record.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConnectable;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DNamedPathSegment;
import com.lorvetro.shopflow.common.dataobjects.DPath;
import com.lorvetro.shopflow.common.dataobjects.DPathSegment;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NamedPath
	extends Categorical
	implements IBoundObject, INamedUDA, Serializable, ISupportStateProxy, ILinkObject, IStatefulObject
{
	/**
	 * The same record handed to the superclass; it is the only data field that serialization
	 * writes, so the transient helpers below are rebuilt from it.
	 */
	private DNamedPath dNamedPath;
	public static final int TOTAL_UDA_COLUMN = 5;
	public static final int TOTAL_UDT_COLUMN = 3;

	/**
	 * Cached Path; when non-null getPath returns it without looking at the segments.
	 */
	private transient Path path = null;
	private transient UDAInstance udaSupport;
	private transient DependentListSupport itemSupport;

	/**
	 * Converts between NamedPathSegment wrappers and their DNamedPathSegment records; each new
	 * wrapper is given this NamedPath, cast to Categorical, as its owner.
	 */
	class NamedPathSegmentSupport
		extends DependentListSupport
	{
		NamedPathSegmentSupport(AbstractClient owner, DNamedPathSegment[] objects)
		{
			super(owner, objects);
		}

		protected Class getInnerType()
		{
			return DNamedPathSegment.class;
		}
		
		protected Object toInnerData(Object object)
		{
			return ((NamedPathSegment) object).getInnerData();
		}
		
		protected Object fromInnerData(Object innerData)
		{
			return new NamedPathSegment((DNamedPathSegment) innerData, (Categorical)owner);
		}
	}
	
	protected NamedPath(Server server) 
	{
		this(new DNamedPath(), server);
		// Flags the object as not yet stored, since its record was just created.
		markNew();
	}

	protected NamedPath(DNamedPath dNamedPath, Server server)
	{
		super(dNamedPath, server);
		this.dNamedPath = dNamedPath;
		initialize(dNamedPath);
	}
	
	public NamedPath(DNamedPath dNamedPath, Path instance, Server server)
	{
		super(dNamedPath, server);
		this.dNamedPath = dNamedPath;
		initialize(dNamedPath);
		// Set after initialize, so the given Path replaces whatever initialize rebuilt from stored
		// segments; save_ later copies it into the record.
		this.path = instance;
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// defaultReadObject restores only dNamedPath, so the UDA instance and segment list must be
		// rebuilt before the object is registered in the default server's cache.
		initialize(dNamedPath);

		// restore the object
		ServerImpl.getDefaultServer().getNamedPathManager().addObjectToCache(this);
	}

	// Sync the inner data before it is serialized
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Pushes pending UDA values and segments into dNamedPath so the record written next is
		// current.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType()
	{
		return "NamedPath";
	}

	protected Object getInnerData()
	{
		super.getInnerData();
		// Copies attribute values into the record on every call.
		dNamedPath.setUserDefinedAttributes(udaSupport.getInnerData());

		// Segments from the list are copied only when the record holds none, so an existing
		// segment array is never overwritten here.
		if (null == dNamedPath.getNamedPathSegments())
			dNamedPath.setNamedPathSegments((DNamedPathSegment[]) itemSupport.getInnerData());
		
		return dNamedPath;
	}

	protected void setInnerData(DNamedPath innerData)
	{
		super.setInnerData(innerData);

		// The old attribute instance is released before the record is swapped; a null new record
		// leaves no helpers built and fires no refresh.
		if (dNamedPath != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}

		dNamedPath = innerData;

		if (dNamedPath != null)
		{
			initialize(dNamedPath);
			fireRefreshed();
		}
	}

	/**
	 * Always replaces the attribute instance, cleaning up the previous one, but creates the
	 * segment list only once and refreshes it on later calls; segments are read from the
	 * dNamedPath field.
	 */
	private void initialize(DNamedPath innerData)
	{
		// UDA 
		if (udaSupport != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}

		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());

		// NamedPathSegments
		if (itemSupport == null)
		{
			itemSupport = new NamedPathSegmentSupport(this, dNamedPath.getNamedPathSegments());
		}
		else
		{
			itemSupport.refresh(dNamedPath.getNamedPathSegments());
		}
		
		// Path
		path = getPath();
	}

	/**
	 * Without a cached Path, builds a new one on every call from the record's segments, or returns
	 * null when there are none; the built Path is not stored in the field.
	 */
	public Path getPath()
	{
		if (null != this.path)
			return this.path;
		
		// if the path has been created
		if (null != getInnerData() && ((DNamedPath) getInnerData()).getNamedPathSegments().length > 0)
		{
			DNamedPath dNamedPath = (DNamedPath) getInnerData();
			DNamedPathSegment[] dNamedPathSegments = dNamedPath.getNamedPathSegments();
			DPathSegment[] dPathSegments = new DPathSegment[dNamedPathSegments.length];
			long[] connectionKeys = new long[dNamedPathSegments.length];
			// HashSet drops ports shared by segments: segments 11→12 and 12→13 give the set {11,
			// 12, 13}, which fills all three slots of this n+1 array; slots beyond the set size
			// stay 0.
			long[] portKeys = new long[dNamedPathSegments.length + 1];
			HashSet portSet = new HashSet();

			for(int i=0; i<dNamedPathSegments.length; i++)
			{
				DNamedPathSegment dNamedPathSegment = dNamedPathSegments[i];
				DPathSegment dPathSegment = new DPathSegment();
				
				dPathSegment.setConnectionKey(dNamedPathSegment.getConnectionKey());
				dPathSegment.setDestinationPortKey(dNamedPathSegment.getDestinationPortKey());
				dPathSegment.setIndex(dNamedPathSegment.getIndex());
				dPathSegment.setSourcePortKey(dNamedPathSegment.getSourcePortKey());
				
				dPathSegments[i] = dPathSegment;
				connectionKeys[i] = dNamedPathSegment.getConnectionKey();
				portSet.add(dNamedPathSegment.getSourcePortKey());
				portSet.add(dNamedPathSegment.getDestinationPortKey());
			}
			
			// Keys are copied in HashSet iteration order, not path order.
			for (int i = 0; i < portSet.toArray().length; i++)
				portKeys[i] = ((Long) portSet.toArray()[i]).longValue();
			
			DConnection[] connections = null;
			DPort[] ports = null;
			DConnectable[] connectables = null;
			
			try
			{
				connections = getServerImpl().getNamedPathManager().getConnections(connectionKeys);
				ports = getServerImpl().getNamedPathManager().getPorts(portKeys);
				connectables = getConnectables(connections, ports);
			}
			catch (Exception ex)
			{
				EventLog.logException(ex, this, "getConnections(" + getKey() + ") or getPorts(" + getKey() + ") or getConnectables(" + getKey() + "),");
			}
			
			DPath dPath = new DPath();
			dPath.setPathSegments(dPathSegments);
			dPath.setConnections(connections);
			dPath.setPorts(ports);
			dPath.setConnectables(connectables);
			
			return new Path(dPath, getServer());
		}
		
		return null;
	}
	
	/**
	 * Resolves the owner of each connection, then of each port, through the object manager for its
	 * owner type, and converts each distinct owner once, keeping first-seen order; a connection
	 * owned by X plus ports owned by X and Y gives [X, Y].
	 */
	private DConnectable[] getConnectables(DConnection[] dConnections, DPort[] dPorts)
		throws MESException
	{
		List keys = new ArrayList();
		List dConnectables = new ArrayList();

		for (DConnection dConnection : dConnections)
		{
			Keyed connectable = getServerImpl().getObjectManager(dConnection.getOwnerType()).getObject(dConnection.getOwnerKey());
			
			// Duplicates are detected with List.contains, so the owner objects' equals decides
			// what counts as the same owner.
			if (!keys.contains(connectable))
			{
				DConnectable dConnectable = ConnectableUtility.createDConnectable((DKeyed)connectable.getInnerData());
				dConnectables.add(dConnectable);
				keys.add(connectable);
			}
		}

		for (DPort dPort : dPorts)
		{
			Keyed connectable = getServerImpl().getObjectManager(dPort.getOwnerType()).getObject(dPort.getOwnerKey());

			if (!keys.contains(connectable))
			{
				DConnectable dConnectable = ConnectableUtility.createDConnectable((DKeyed)connectable.getInnerData());
				dConnectables.add(dConnectable);
				keys.add(connectable);
			}
		}

		DConnectable[] dConnectableArrays = new DConnectable[dConnectables.size()];

		for (int i = 0; i < dConnectables.size(); i++)
			dConnectableArrays[i] = (DConnectable) dConnectables.get(i);

		return dConnectableArrays;
	}
	
	/**
	 * Linear search for the segment whose stored index matches; returns null when none does.
	 */
	public NamedPathSegment getNamedPathSegment(int index)
	{
		Vector pathSegments = getNamedPathSegments();

		for (Iterator iterator = pathSegments.iterator(); iterator.hasNext();)
		{
			NamedPathSegment segment = (NamedPathSegment) iterator.next();
			if (segment.getIndex() == index)
				return segment;
		}
		
		return null;
	}
	
	/**
	 * A failure while reading the port is logged and yields null.
	 */
	public IConnectable getSource()
	{
		// The source of Named Path is the object that owns the source port of the named path segment 0
		Port port = null;

		try
		{
			if (getNamedPathSegment(0) != null)
				port = getNamedPathSegment(0).getSourcePort();
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getSource(" + getKey() + ")");
		}

		return (port == null) ? null : port.getOwner();
	}

	/**
	 * Any exception from the checks is logged and reported as false.
	 */
	public boolean isEnabledForUse()
	{
		boolean rval = false;

		try
		{
			rval = getEnabled() && arePortsAndConnectionsEnabled();
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "isEnabledForUse()");
		}

		return rval;
	}

	public boolean getEnabled()
	{
		return dNamedPath.isEnabled();
	}
	
	public void setEnabled(boolean enabled)
	{
		boolean oldValue = getEnabled();
		dNamedPath.setEnabled(enabled);
		firePropertyChange("enabled", oldValue, getEnabled());
	}	

	/**
	 * Returns true when there is no Path; otherwise loads the path's ports through a PortFilter
	 * and stops at the first disabled one, and checks connections only if every port was enabled.
	 */
	private boolean arePortsAndConnectionsEnabled()
		throws MESException
	{
		boolean rval = true;

		Path path = getPath();

		if (path != null)
		{

			// Ports Condition
			List portKeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(path.getPorts()));
			PortFilter portFilter = new PortFilter(getServer());
			portFilter.addSearchBy((short) 2, (short) 2, portKeys);
			List<Port> ports = (List<Port>) getServerImpl().getPortManager().getObjects(portFilter);
			Iterator i = ports.iterator();

			while (i.hasNext())
			{
				Port port = (Port) i.next();

				if (port.isEnabled() == false)
				{
					rval = false;
					break;
				}
			}

			// Connections Condition
			if (rval)
			{				
				List connKeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(path.getConnections()));
				ConnectionFilter connFilter = new ConnectionFilter(getServer());
				connFilter.addSearchBy((short) 2, (short) 2, connKeys);
				List<Connection> connections = (List<Connection>) getServerImpl().getConnectionManager().getObjects(connFilter);
				
				for (Connection connection : connections)
				{
					if (connection.isEnabled() == false)
					{
						rval = false;
						break;
					}
				}
			}
		}

		return rval;
	}
		
	/**
	 * Asks for the segment whose index is the count minus one, so 3 segments look up index 2; with
	 * no segments index -1 matches nothing and null is returned.
	 */
	public IConnectable getDestination()
	{
		// The destination of Named Path is the object that owns the destination port of the last named path segment
		int total_size = getNamedPathSegments().size();
		Port port = null;

		try
		{
			if (getNamedPathSegment(total_size - 1) != null)
				port = getNamedPathSegment(total_size - 1).getDestinationPort();
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getDestination(" + getKey() + ")");
		}
		
		return (port == null) ? null : port.getOwner();
	}
		
	/**
	 * Runs only when a Path is given and the record has no segments yet. It sets the source and
	 * destination from the owners of the first segment's source port and the last segment's
	 * destination port, builds one record per path segment with its keys and index, names each
	 * with a new GUID string, and stores the Path's data in the record.
	 */
	private void setPathInstace(Path path)
	{
		if (null != path && getNamedPathSegments().size() == 0)
		{
			Vector<PathSegment> pathSegments = path.getPathSegments();
			this.dNamedPath.setSourceKey(pathSegments.get(0).getSourcePort().getOwner().getKey());
			this.dNamedPath.setSourceType(pathSegments.get(0).getSourcePort().getOwner().getObjectType());
			
			this.dNamedPath.setDestinationKey(path.getPathSegment(path.getPathSegments().size() - 1).getDestinationPort().getOwner().getKey());
			this.dNamedPath.setDestinationType(pathSegments.get(path.getPathSegments().size() - 1).getDestinationPort().getOwner().getObjectType());

			DNamedPathSegment[] dNamedPathSegments = new DNamedPathSegment[pathSegments.size()];

			for (int i=0; i<pathSegments.size(); i++)
			{
				PathSegment pathSegment = pathSegments.get(i);
				DNamedPathSegment dNamedPathSegment = new DNamedPathSegment();

				dNamedPathSegment.setConnectionKey(pathSegment.getConnection().getKey());
				dNamedPathSegment.setDestinationPortKey(pathSegment.getDestinationPort().getKey());
				dNamedPathSegment.setIndex(pathSegment.getIndex());
				dNamedPathSegment.setSourcePortKey(pathSegment.getSourcePort().getKey());
				
				try
				{
					dNamedPathSegment.setName(new GUID().toString());
				}
				catch (Exception ex)
				{
					EventLog.logException(ex, this, "new GUID()");
				}
				
				dNamedPathSegments[i] = dNamedPathSegment;
			}

			this.dNamedPath.setNamedPathSegments(dNamedPathSegments);
			this.dNamedPath.setPath((DPath) path.getInnerData()); 
		}
	}
	
	/**
	 * Changes only the cached Path and notifies listeners; the record takes the path's segments
	 * when save_ runs.
	 */
	public void setPath(Path path)
	{
		Path oldValue = this.path;
		this.path = path;
		firePropertyChange("path", oldValue, path);
	}

	public synchronized Vector<NamedPathSegment> getNamedPathSegments()
	{
		// getInnerData is evaluated first, so pending UDA values reach the record before
		// initialize replaces the attribute instance; the returned Vector is a fresh copy of the
		// list's objects.
		initialize((DNamedPath) getInnerData());
		return new Vector<NamedPathSegment>(itemSupport.getAllObjects());
	}
	
	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime, comment, null);
	}

	/**
	 * Turns a thrown MESException into its Response; success returns a new empty Response.
	 */
	public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();

		try
		{
			Delete(trxTime, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}

		return r;
	}

	public void Delete(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, null);
	}

	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	public synchronized void Delete(Time trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException
	{
		delete_(trxTime, comment, accessPrivilege);
		// Listeners are told of the deletion only if the manager call did not throw.
		fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment,
			AccessPrivilege accessPrivilege) throws MESException
	{
		getServerImpl().getNamedPathManager().delete(this, time, comment,
				accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getNamedPathManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment,
			AccessPrivilege accessPrivilege) throws MESException
	{
		// Must run before the manager save so a Path set through setPath or the constructor is
		// written into the record.
		setPathInstace(path);
		getServerImpl().getNamedPathManager().save(this, time, comment,
				accessPrivilege);			
	}

	public synchronized Response xref()
	{
		Response r = new Response();
		try
		{
			// Cross-reference results are returned inside the Response, or the exception's
			// Response on failure.
			XRefResults results = xref_();
			r.setResult(results);
		}
		catch (MESException ex)
		{
			r = ex.getResponse();
		}
		return r;
	}

	protected XRefResults xref_() throws MESException
	{
		return getServerImpl().getNamedPathManager().xref(this);
	}

	public Response save()
	{
		// Time and comment are passed as null to the inherited three-argument save.
		return save(null, null, null);
	}

	public Response save(AccessPrivilege accessPrivilege)
	{
		return save(null, null, accessPrivilege);
	}

	public boolean equals(Object obj)
	{
		boolean result = false;

		if (obj instanceof NamedPath)
		{
			// An unsaved object, key 0 or less, equals only itself; stored objects compare by key,
			// so two instances loaded with key 42 are equal.
			if (dNamedPath.getKey() <= 0) 
				result = this == (NamedPath) obj;
			else
				result = dNamedPath.getKey() == ((NamedPath) obj).getKey();
		}

		return result;
	}

	// Transitions
	public Response applyTransition(Time trxTime, String relationshipName,
			String transitionName, String comment,
			AccessPrivilege accessPrivilege)
	{
		// Delegates with a null STAInstance.
		return applyTransition(trxTime, relationshipName, transitionName, null, comment,
				accessPrivilege);
	}

	/**
	 * These overrides add only a lock on this object around the superclass call.
	 */
	public synchronized Response applyTransition(Time trxTime,
			String relationshipName, String transitionName, STAInstance staInstance, String comment,
			AccessPrivilege accessPrivilege)
	{
		return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment,
				accessPrivilege);
	}

	public Response changeState(Time trxTime, String relationshipName,
			String stateName, String comment,
			AccessPrivilege accessPrivilege)
	{
		return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
	}

	public synchronized Response changeState(Time trxTime,
			String relationshipName, String stateName, STAInstance staInstance, String comment,
			AccessPrivilege accessPrivilege)
	{
		return super.changeState(trxTime, relationshipName, stateName, staInstance, comment,
				accessPrivilege);
	}

	public synchronized Response changeFSM(Time trxTime,
			String relationshipName, FlexibleStateModel fsm, String comment,
			AccessPrivilege accessPrivilege)
	{
		return super.changeFSM(trxTime, relationshipName, fsm, comment,
				accessPrivilege);
	}

	public synchronized Vector getCurrentStates()
	{
		return super.getCurrentStates();
	}

	public synchronized ObjectState getCurrentState(String relationshipName)
	{
		return super.getCurrentState(relationshipName);
	}

	public synchronized String getCurrentStateName(String relationshipName)
	{
		return super.getCurrentStateName(relationshipName);
	}

	public synchronized String getCurrentLocalizedStateName(
			String relationshipName)
	{
		return super.getCurrentLocalizedStateName(relationshipName);
	}

	public synchronized void addTransitionEventListener(
			ITransitionEventListener listener)
	{
		super.addTransitionEventListener(listener);
	}

	public synchronized void removeTransitionEventListener(
			ITransitionEventListener listener)
	{
		super.removeTransitionEventListener(listener);
	}

	public Response testPreTransitionEventListeners(String relationshipName,
			String transitionName)
	{
		return super.testPreTransitionEventListeners(relationshipName,
				transitionName, (STAInstance)null);
	}

	public Response testPreTransitionEventListeners(String relationshipName,
			String transitionName, STAInstance staInstance)
	{
		return super.testPreTransitionEventListeners(relationshipName,
				transitionName, staInstance);
	}

	// STM
	public synchronized FlexibleStateModel getFlexibleStateModel(
			String relationshipName)
	{
		return super.getFlexibleStateModel(relationshipName);
	}

	// State Machine Service
	public synchronized boolean isSemanticPropertyDefinedForCurrentState(
			String relationshipName, SemanticProperty semanticProperty)
	{
		return super.isSemanticPropertyDefinedForCurrentState(
				relationshipName, semanticProperty);
	}

	/**
	 * Appends links for current states, then for the segments, then for client wrappers of each
	 * connectable in the rebuilt Path.
	 */
	public void getLinkedObject(List result)
	{
		appendLinks(result, getCurrentStates());

		Vector<NamedPathSegment> namedPathSegments = getNamedPathSegments();

		if (null != namedPathSegments && namedPathSegments.size() > 0)
		{
			for (NamedPathSegment namedPathSegment : namedPathSegments)
				((DNamedPathSegment) namedPathSegment.getInnerData()).setModificationFlag((short) 0);
				
			appendLinks(result, namedPathSegments);

			// Any failure in this block, including a missing Path, is logged and skips only the
			// connectable links; links already appended remain.
			try
			{
				List list = new ArrayList();
				DConnectable[] dConnectables = ((DPath) getPath().getInnerData()).getConnectables();
				for (int j = 0; dConnectables != null && j < dConnectables.length; j++)
				{
					// Each connectable is wrapped as the first of these kinds whose data is
					// non-null; a connectable with none of them is skipped.
					if (dConnectables[j].getArea() != null)
					{
						// Wrappers are bound to the default server, not this object's server.
						Area area = new Area(dConnectables[j].getArea(), ServerImpl.getDefaultServer());
						list.add(area);
					}
					else if (dConnectables[j].getProductionLine() != null)
					{
						ProductionLine productionLine = new ProductionLine(dConnectables[j].getProductionLine(), ServerImpl.getDefaultServer());
						list.add(productionLine);
					}
					else if (dConnectables[j].getCarrier() != null)
					{
						Carrier carrier = new Carrier(dConnectables[j].getCarrier(), ServerImpl.getDefaultServer());
						list.add(carrier);
					}
					else if (dConnectables[j].getWorkCenter() != null)
					{
						WorkCenter workCenter = new WorkCenter(dConnectables[j].getWorkCenter(), ServerImpl.getDefaultServer());
						list.add(workCenter);
					}
					else if (dConnectables[j].getEquipment() != null)
					{
						Equipment equipment = new Equipment(dConnectables[j].getEquipment(), ServerImpl.getDefaultServer());
						list.add(equipment);
					}
					else if (dConnectables[j].getStorageZone() != null)
					{
						StorageZone storageZone = new StorageZone(dConnectables[j].getStorageZone(), ServerImpl.getDefaultServer());
						list.add(storageZone);
					}
					else if (dConnectables[j].getStorageUnit() != null)
					{
						StorageUnit storageUnit = new StorageUnit(dConnectables[j].getStorageUnit(), ServerImpl.getDefaultServer());
						list.add(storageUnit);
					}
				}

				appendLinks(result, list);
			}
			catch (Exception ex)
			{
				EventLog.logException(ex, this, "getLinkedObject(" + getKey() + ")");
			}
		}
	}

	protected UDAInstance getUDA()
	{
		return udaSupport;
	}

	public synchronized Object getUDA(String key) throws MESException
	{
		return udaSupport.getUDA(key);
	}

	public synchronized void setUDA(Object value, String key) throws MESException
	{
		udaSupport.setUDA(value, key);
	}

	public StateProxy getStateProxy()
	{
		StateProxy stateProxy;
		try
		{
			// Looks up the state proxy by this object's key and the type code returned by
			// getObjectType.
			stateProxy = getServerImpl().getStateProxyManager().getOwnerOfStateProxyMember(this.getKey(), this.getObjectType());
		}
		catch(MESException exc)
		{
			exc.printStackTrace();
			EventLog.logException(exc, this, "getStateProxy");
			// On failure the trace is printed and logged, and null is returned.
			return null;
		}
		
		return stateProxy;
		
	}
	
	public long getObjectKey()
	{
		return this.getKey();
	}
	
	public short getObjectType()
	{
		return 234;
	}

}
