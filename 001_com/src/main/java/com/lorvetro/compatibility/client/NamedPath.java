/*
 * Client-side named path that wraps a DNamedPath data object, keeps a UDA helper and a
 * segment-list helper over it, and rebuilds a Path of segments, connections, ports and
 * connectables from the stored segment keys through the named-path manager. A Path set locally is
 * copied into the inner data as named segments only at save time, just before the manager save,
 * while delete, refresh and xref are handed straight to the manager. Serialization syncs the inner
 * data before writing, and after reading it rebuilds the transient helpers and registers the
 * object in the default server's named-path cache. State, transition and FSM calls are forwarded
 * to Categorical under this object's lock.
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
import java.util.List;
import java.util.Vector;

public class NamedPath extends Categorical implements IBoundObject, INamedUDA, Serializable, ISupportStateProxy, ILinkObject, IStatefulObject
{
	/**
	 * The inner data object; it is the only non-transient field here, so it alone carries the
	 * state across serialization.
	 */
	private DNamedPath             dNamedPath                              ;

	public static final int TOTAL_UDA_COLUMN = 5;
	public static final int TOTAL_UDT_COLUMN = 3;

	/**
	 * Cached path: getPath returns it whenever it is set, setPath replaces it, and save_ copies it
	 * into the segments only when the inner data holds none yet.
	 */
	private transient Path         path                    = null          ;
	/**
	 * Replaced with a new UDAInstance on every initialize, and the old one is cleaned up first.
	 */
	private transient UDAInstance       udaSupport                         ;

	/**
	 * Created on the first initialize, then only refreshed with the current segment array.
	 */
	private transient DependentListSupport    itemSupport                         ;

	/**
	 * Adapts the dependent list to convert between NamedPathSegment wrappers and DNamedPathSegment
	 * data, with this named path as the owning Categorical of each wrapper it creates.
	 */
	class NamedPathSegmentSupport extends DependentListSupport
	{
		NamedPathSegmentSupport(AbstractClient owner, DNamedPathSegment[] objects)
		{
			super(owner, objects);
		}
		protected Class getInnerType()
		{
			return DNamedPathSegment.class;
		}
		protected Object toInnerData(Object target)
		{
			return ((NamedPathSegment)target).getInnerData();
		}
		protected Object fromInnerData(Object data)
		{
			return new NamedPathSegment((DNamedPathSegment)data, (Categorical)owner);
		}
	}

	/**
	 * Starts from an empty DNamedPath with no segments, so initialize leaves the path null;
	 * markNew runs after the helpers exist.
	 */
	protected NamedPath(Server server)
	{
		this(new DNamedPath(), server);
		markNew();
	}


	protected NamedPath(DNamedPath dNamedPath, Server server)
	{
		super(dNamedPath, server);
		this.dNamedPath = dNamedPath;
		initialize(dNamedPath);
	}


	/**
	 * The given path is assigned after initialize, so it overrides whatever initialize built from
	 * the inner data.
	 */
	public NamedPath(DNamedPath dNamedPath, Path path, Server server)
	{
		super(dNamedPath, server);
		this.dNamedPath = dNamedPath;
		initialize(dNamedPath);
		this.path = path;
	}

   /**
    * Transient helpers are null after the default read, so initialize must run before the object
    * is cached and used.
    */
   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
  //always perform the default de-serialization first
    aInputStream.defaultReadObject();
   
   initialize(dNamedPath);

   ServerImpl.getDefaultServer().getNamedPathManager().addObjectToCache(this);
     
  }
  
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
     // sync the inner data before the default serialization

		getInnerData();
	
       // Writes dNamedPath after getInnerData has pushed the UDA values and, if absent, the
       // segment array into it.
       aOutputStream.defaultWriteObject();
   }
	
public String getClassType()
{
	return "NamedPath";
}


	/**
	 * UDA values are always copied in, but the helper's segment array is copied only when the
	 * inner data has none, so segments written by setPathInstace are not overwritten.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();

		dNamedPath.setUserDefinedAttributes(udaSupport.getInnerData());
		if(dNamedPath.getNamedPathSegments() == null)
		{
		dNamedPath.setNamedPathSegments((DNamedPathSegment[])itemSupport.getInnerData());
		}

		return dNamedPath;
	}

	/**
	 * The old UDAInstance is cleaned up only when inner data was present; a null argument leaves
	 * both dNamedPath and udaSupport null and fires no refresh.
	 */
	protected void setInnerData(DNamedPath innerData)
	{
		super.setInnerData(innerData);
		if (dNamedPath != null)
		{
			udaSupport.cleanup();// -- clean up listener linkages in existing UDAInstance, if necessary.
			udaSupport = null;
		}
		dNamedPath = innerData;
		if (dNamedPath != null)
		{
			initialize(dNamedPath);// -- initialize with the newly assigned inner data.
			fireRefreshed();
		}
	}

	/**
	 * Segments are read from the dNamedPath field rather than the argument, so callers assign the
	 * field first, as the constructors and setInnerData do.
	 */
	private void initialize(DNamedPath innerData)
	{
		if (udaSupport != null)
		{
			udaSupport.cleanup(); // -- clean up the UDAInstance, if necessary.
			udaSupport = null;
			}
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		if(itemSupport == null)
		{
			itemSupport = new NamedPathSegmentSupport(this, dNamedPath.getNamedPathSegments());
		}
		else
		{
			itemSupport.refresh(dNamedPath.getNamedPathSegments());
		}
		// Keeps an already cached path; otherwise builds one from the segments, or gets null when
		// there are none.
		path = getPath();// -- build a path from the inner data.
	}

	/**
	 * Builds a new Path on each call while the cache is empty; only initialize stores the result.
	 * Example: segments A->B over c1 and B->C over c2 give connection keys [c1, c2] and ports {A,
	 * B, C}, which fill all three port slots.
	 */
	public Path getPath()
	{
		if(this.path != null) return this.path;

		// Each getInnerData call here also re-syncs the UDA values into the inner data.
		if(getInnerData() != null && ((DNamedPath)getInnerData()).getNamedPathSegments().length > 0)
		{
			DNamedPath dNamedPath = (DNamedPath)getInnerData();

			DNamedPathSegment[] dNamedPathSegments = dNamedPath.getNamedPathSegments();
			DPathSegment[] dPathSegments = new DPathSegment[dNamedPathSegments.length];
			long[] connectionKeys = new long[dNamedPathSegments.length];
			// Sized for a chain of n segments touching n+1 ports; with fewer distinct ports the
			// unused slots stay 0 and are still passed to getPorts.
			long[] portKeys = new long[dNamedPathSegments.length + 1];
			HashSet portSet = new HashSet();


			for(int i = 0; i < dNamedPathSegments.length; i++)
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

			// Port keys follow the HashSet's iteration order, not segment order.
			for(int i = 0; i < portSet.toArray().length; i = i + 1)
			{
				portKeys[i] = ((Long)portSet.toArray()[i]).longValue();
			}

			DConnection [] connections = null;
			DPort      [] ports = null;
			DConnectable [] connectables = null;

			try
			{
				connections = getServerImpl().getNamedPathManager().getConnections(connectionKeys);
				ports = getServerImpl().getNamedPathManager().getPorts(portKeys);
				connectables = getConnectables(connections, ports);
			}
			catch(Exception e)
			{
		    // A failure leaves that array and the ones after it null, and the Path is still built
		    // with those nulls.
		    EventLog.logException(e, this,"getConnections("+getKey()+") or getPorts("+getKey() +") or getConnectables("+getKey()+"),");
			}

			DPath dPath = new DPath();

			dPath.setPathSegments(dPathSegments);
			dPath.setConnections(connections);
			dPath.setPorts(ports);
			dPath.setConnectables(connectables);

			Path path = new Path(dPath, getServer());

			return path;
		}
		else
		{
			return null;
		}

	}


	/**
	 * Loads the owner of every connection, then of every port, and keeps one DConnectable per
	 * distinct owner (by equals), connection owners first. Example: c1 owned by line L, p1 owned
	 * by L and p2 owned by equipment E give [L, E].
	 */
	private DConnectable[] getConnectables(DConnection[] dConnections, DPort[] dPorts) throws MESException
	{
		List<Keyed> keyedList = new ArrayList<Keyed> ();
		List <DConnectable> dConnectables = new ArrayList<DConnectable> ();

		for(DConnection dConnection : dConnections)
		{
			Keyed keyed = getServerImpl().getObjectManager(dConnection.getOwnerType()).getObject(dConnection.getOwnerKey());

			if(!keyedList.contains(keyed))
			{
				DConnectable dConnectable = ConnectableUtility.createDConnectable((DKeyed)keyed.getInnerData());

				dConnectables.add(dConnectable);

				keyedList.add(keyed);
			}
		}

		for(DPort dPort : dPorts)
		{
			Keyed keyed = getServerImpl().getObjectManager(dPort.getOwnerType()).getObject(dPort.getOwnerKey());

			if(!keyedList.contains(keyed))
			{
				DConnectable dConnectable = ConnectableUtility.createDConnectable((DKeyed)keyed.getInnerData());

				dConnectables.add(dConnectable);

				keyedList.add(keyed);
			}
		}

		DConnectable [] dConnectableArrays = new DConnectable[dConnectables.size()];

		for(int i = 0; i < dConnectables.size(); i++)
		{
			dConnectableArrays[i] = dConnectables.get(i);
		}

		return dConnectableArrays;

	}

	/**
	 * Matches on each segment's stored index value, not its list position, and returns null when
	 * none matches; each call rebuilds the list through getNamedPathSegments.
	 */
	public NamedPathSegment getNamedPathSegment(int index)
	{
		Vector<NamedPathSegment> pathSegments = getNamedPathSegments();

		for(NamedPathSegment segment : pathSegments)
		{
			if(segment.getIndex() == index) return segment;
		}

		return null;
	}

	/**
	 * Owner of the source port of the segment with index 0; null when there is no such segment or
	 * the lookup fails, which is logged.
	 */
	public IConnectable getSource()
	{
		Port port = null;

		try
		{
			if(getNamedPathSegment(0) != null)
			{
				port = getNamedPathSegment(0).getSourcePort();
			}
		}
		catch(Exception e)
		{
		    EventLog.logException(e, this,"getSource("+getKey()+")");
			}

		return (port == null? null : port.getOwner());
	}

	/**
	 * Any exception from the port or connection checks is logged and reported as not enabled.
	 */
	public boolean isEnabledForUse()
	{
		boolean rval = false;

		try
		{
			rval = getEnabled() && arePortsAndConnectionsEnabled();
		}
		catch(Exception e)
		{
		    EventLog.logException(e, this,"isEnabledForUse()");
			}

		return rval;
	}

	public boolean getEnabled()
	{
		return (dNamedPath.isEnabled());
	}

	public void setEnabled(boolean enabled)
	{
		boolean oldValue = getEnabled();
		dNamedPath.setEnabled(enabled);
		firePropertyChange("enabled", oldValue, getEnabled());
	}

	/**
	 * True when there is no path. Ports are loaded by key and checked first, and connections are
	 * checked only if every port is enabled; the first disabled one ends the scan.
	 */
	private boolean arePortsAndConnectionsEnabled() throws MESException
	{
		boolean rval = true;

		Path path = getPath();

		if(path != null)
		{
			List portKeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(path.getPorts()));

			PortFilter portFilter = new PortFilter(getServer());

			portFilter.addSearchBy((short) 2, (short) 2, portKeys);
			List<Port> ports = getServerImpl().getPortManager().getObjects(portFilter);

			for(Port port : ports)
			{
				if(!port.isEnabled())
				{
					rval = false;
					break;
				}
			}

			if(rval)
			{
				List connKeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(path.getConnections()));

				ConnectionFilter connFilter = new ConnectionFilter(getServer());

				connFilter.addSearchBy((short) 2, (short) 2, connKeys);
				List<Connection> connections = getServerImpl().getConnectionManager().getObjects(connFilter);

				for(Connection connection : connections)
				{
					if(!connection.isEnabled())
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
	 * Assumes segment indexes run 0..n-1 and uses the one with index n-1; with no segments it
	 * looks for index -1 and returns null.
	 */
	public IConnectable getDestination()
	{
		int total_size = getNamedPathSegments().size();
		Port port = null;

		try
		{
			if(getNamedPathSegment(total_size -1) != null)
			{
				port = getNamedPathSegment(total_size -1).getDestinationPort();
			}
		}
		catch(Exception e)
		{
		    EventLog.logException(e, this,"getDestination("+getKey()+")");
			}

		return (port == null? null : port.getOwner());

	}

	/**
	 * Runs only with a path and while the inner data has no segments, and that path must have at
	 * least one segment. Source key and type come from the first segment's source port owner,
	 * destination key and type from the last segment's destination port owner.
	 */
	private void setPathInstace(Path path)
	{
		if(path == null || getNamedPathSegments().size() != 0) return;

		Vector<PathSegment> pathSegments = path.getPathSegments();

		dNamedPath.setSourceKey(pathSegments.get(0).getSourcePort().getOwner().getKey());
		dNamedPath.setSourceType(pathSegments.get(0).getSourcePort().getOwner().getObjectType());

		dNamedPath.setDestinationKey(path.getPathSegment(path.getPathSegments().size() -1).getDestinationPort().getOwner().getKey());
		dNamedPath.setDestinationType(pathSegments.get(path.getPathSegments().size() -1).getDestinationPort().getOwner().getObjectType());

		DNamedPathSegment[] dNamedPathSegments = new DNamedPathSegment[pathSegments.size()];

		for(int i = 0; i < pathSegments.size(); i++)
		{
			PathSegment pathSegment = pathSegments.get(i);

			DNamedPathSegment dNamedPathSegment = new DNamedPathSegment();


			dNamedPathSegment.setConnectionKey(pathSegment.getConnection().getKey());
			dNamedPathSegment.setDestinationPortKey(pathSegment.getDestinationPort().getKey());
			dNamedPathSegment.setIndex(pathSegment.getIndex());
			dNamedPathSegment.setSourcePortKey(pathSegment.getSourcePort().getKey());

			try
			{
				// Each segment gets a freshly generated GUID as its name; if generation fails the
				// error is logged and the name is left unset.
				dNamedPathSegment.setName(new GUID().toString());
			}
			catch(Exception e)
			{
		    EventLog.logException(e, this,"new GUID()");
				}

			dNamedPathSegments[i] = dNamedPathSegment;
		}

		dNamedPath.setNamedPathSegments(dNamedPathSegments);
		dNamedPath.setPath((DPath)path.getInnerData());
	}

	/**
	 * Changes only the local cache; the inner data takes the new path's segments at the next save,
	 * and only if it has none yet.
	 */
	public void setPath(Path path)
	{
		Path oldValue = this.path;
		this.path = path;
		firePropertyChange("path", oldValue, path);// -- the path is held locally, so the change event is fired here.
	}

	/**
	 * Re-runs initialize on every call, which replaces the UDA helper and refreshes the segment
	 * helper, then returns a new Vector the caller may change freely.
	 */
	public synchronized Vector<NamedPathSegment> getNamedPathSegments()
	{
		initialize((DNamedPath)getInnerData());
		return new Vector<NamedPathSegment>(itemSupport.getAllObjects());
	}

	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime, comment, null);
	}

	/**
	 * A MESException becomes the returned Response; on success the Response is new and empty.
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

	/**
	 * fireDeleted runs only when delete_ returns normally; a thrown MESException skips it.
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();// -- notifies 'this' objects listeners of the 'deleted' action.
	}
	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		getServerImpl().getNamedPathManager().delete(this, time, comment, accessPrivilege);
	}
	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getNamedPathManager().refresh(this);
	}

	/**
	 * Segments are derived from the cached path first so that the manager saves them with the rest
	 * of the inner data.
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{

		setPathInstace(path);

		getServerImpl().getNamedPathManager().save(this, time, comment, accessPrivilege);
	}
	/**
	 * Results are placed in the Response; a MESException's own Response is returned instead.
	 */
	public synchronized Response xref()
	{
		Response r = new Response();
		try
		{
			XRefResults results = xref_();
			r.setResult(results);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}
	protected XRefResults xref_() throws MESException
	{
		return getServerImpl().getNamedPathManager().xref(this);
	}

	/**
	 * Saves with null time, comment and privilege.
	 */
	public Response save()
	{
		return save(null, null, null);
	}

	public Response save(AccessPrivilege accessPrivilege)
	{
		return save(null, null, accessPrivilege);
	}

	/**
	 * Unsaved objects (key 0 or less) equal only themselves; saved ones compare by key, so two
	 * wrappers loaded for key 17 are equal.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;

		if(obj instanceof NamedPath)
		{
			if(dNamedPath.getKey() <=0)
			{
				result =  (this == (NamedPath)obj);
			}
			else
			{
				result =  (dNamedPath.getKey() == ((NamedPath)obj).getKey());
			}

		}
		return result;
	}


	/**
	 * Forwards with a null STAInstance.
	 */
	public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege)
	{
		return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
	}

	public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
	{
		return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
	}

	/**
	 * to forward  changeState() on contained categoricals
	 * without a STAInstance.
	 */
	public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege)
	{
		return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
	}

	/**
	 * to forward  changeState() on contained categoricals
	 */
	public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
	{
		return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
	}

	/**
	 * to forward  changeFSM() on contained categoricals
	 */
	public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
	{
		return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
	}

	/**
	 * to forward  getCurrentStates() on contained categoricals
	 */
	public synchronized Vector getCurrentStates()
	{
		return super.getCurrentStates();
	}

	/**
	 * to forward  getCurrentState() on contained categoricals
	 */

	public synchronized ObjectState getCurrentState(String relationshipName)
	{
		return super.getCurrentState(relationshipName);
	}

	/**
	 * to forward  getCurrentStateName() on contained categoricals
	 */

	public synchronized String getCurrentStateName(String relationshipName)
	{
		return super.getCurrentStateName(relationshipName);
	}

	/**
	 * to forward  getCurrentLocalizedStateName() on contained categoricals
	 */
	public synchronized String getCurrentLocalizedStateName(String relationshipName)
	{
		return super.getCurrentLocalizedStateName(relationshipName);
	}

	/**
	 * to forward  addTransitionEventListener() on contained categoricals
	 * Adds an ITransitionEventListener to this object
	 */

	public synchronized void addTransitionEventListener(ITransitionEventListener listener)
	{
		super.addTransitionEventListener(listener);
	}

	/**
	 * to forward  removeTransitionEventListener on contained categoricals
	 * Removes an ITransitionEventListener from this object
	 */

	public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
	{
		super.removeTransitionEventListener(listener);
	}

	/**
	 * to forward  testPreTransitionEventListeners() on contained categoricals
	 * without a STAInstance.
	 */

	public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
	{
		return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
	}

	/**
	 * Passes the STAInstance on unchanged.
	 */
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
	{
		return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
	}

	/**
	 * to forward  getFlexibleStateModel() on contained categoricals
	 */
	public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
	{
		return super.getFlexibleStateModel(relationshipName);
	}

	/**
	 * to forward  isSemanticPropertyDefinedForCurrentState() on contained categoricals
	 */
	public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
	{
		return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
	}


	/**
	 * Appends current states and, when segments exist, the segments and one client wrapper per
	 * connectable of the path. Each connectable becomes the first non-null of area, production
	 * line, carrier, work center, equipment, storage zone or storage unit, and one with none of
	 * these is skipped.
	 */
	public void getLinkedObject(List result)
	{
		appendLinks(result, getCurrentStates());

		Vector <NamedPathSegment> namedPathSegments = getNamedPathSegments();

		if(namedPathSegments != null && namedPathSegments.size() > 0)
		{
			// Sets each segment's modification flag to 0 before the segments are appended as
			// links.
			for(NamedPathSegment namedPathSegment : namedPathSegments)
			{
			((DNamedPathSegment)namedPathSegment.getInnerData()).setModificationFlag((short) 0);
			}
			appendLinks(result, namedPathSegments);
			try
			{
				List list = new ArrayList();
 			// Uses the cached path, so these are the connectables loaded when it was built; any
 			// failure here is logged and the connectable links are left out.
 			DConnectable[]   dConnectables = ((DPath)getPath().getInnerData()).getConnectables();
				for(int j = 0; dConnectables != null && j < dConnectables.length; j++)
				{
					if(dConnectables[j].getArea() != null)
					{
						Area area = new Area(dConnectables[j].getArea(), ServerImpl.getDefaultServer());

						list.add(area);
						}
					else if(dConnectables[j].getProductionLine()!= null)
					{
						ProductionLine productionLine = new ProductionLine(dConnectables[j].getProductionLine(), ServerImpl.getDefaultServer());

						list.add(productionLine);

					}
					else if(dConnectables[j].getCarrier() != null)
					{
						Carrier carrier = new Carrier(dConnectables[j].getCarrier(), ServerImpl.getDefaultServer());

						list.add(carrier);

					}
					else if(dConnectables[j].getWorkCenter() != null)
					{
						WorkCenter workCenter = new WorkCenter(dConnectables[j].getWorkCenter(), ServerImpl.getDefaultServer());

						list.add(workCenter);

					}
					else if(dConnectables[j].getEquipment()!= null)
					{
						Equipment equipment= new Equipment(dConnectables[j].getEquipment(), ServerImpl.getDefaultServer());

						list.add(equipment);

					}
					else if(dConnectables[j].getStorageZone() != null)
					{
						StorageZone storageZone = new StorageZone(dConnectables[j].getStorageZone(), ServerImpl.getDefaultServer());

						list.add(storageZone);

					}
					else if(dConnectables[j].getStorageUnit() != null)
					{
						StorageUnit storageUnit = new StorageUnit(dConnectables[j].getStorageUnit(), ServerImpl.getDefaultServer());

						list.add(storageUnit);

					}

				}
				appendLinks(result, list);
			}
			catch(Exception e)
			{
		    EventLog.logException(e, this,"getLinkedObject("+getKey()+")");
			}
		}


	}
	/**
	 * Returns the current helper, which each initialize replaces, so a reference kept across a
	 * getNamedPathSegments call points to a cleaned-up instance.
	 */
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

	/**
	 * Returns the StateProxy this object is a member of, or null on failure.
	 */

	public StateProxy getStateProxy()
	{
		try
		{
			StateProxy sp = getServerImpl().getStateProxyManager().getOwnerOfStateProxyMember(this.getKey(), getObjectType());
			return sp;
		}
		catch (MESException exc)
		{
			exc.printStackTrace();
		    EventLog.logException(exc, this,"getStateProxy");
			return null;
		}
	}
	
	public long getObjectKey()
	{
		return this.getKey();
	}
	
	/**
	 * Fixed type code that getStateProxy passes with the key.
	 */
	public short getObjectType()
	{
		return 234;
	}
}
