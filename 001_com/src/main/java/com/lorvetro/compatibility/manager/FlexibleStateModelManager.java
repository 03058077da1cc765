/*
 * Manages flexible state models in a server-side cache inherited from ObjectManager. It converts
 * between client objects and their data objects through ManagerSupport and sends reads, saves and
 * deletes to the retrieval and storage proxies. It also sends state operations on stateful objects
 * (transitions, direct state changes, versioning moves and FSM assignment) through the flexible
 * state model proxy, then writes the returned current states back into the local objects with
 * updateObjectState. When a transition or state change leaves an object in a state other than its
 * prior one, a StateChangeEvent goes either to distributed publishing or straight to the
 * registered listeners. Failures are logged to EventLog and rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.FSMRelationshipSelection;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FlexibleStateModelFilter;
import com.lorvetro.compatibility.client.IStatefulObject;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ObjectState;
import com.lorvetro.compatibility.client.Path;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.State;
import com.lorvetro.compatibility.client.StateChangeEvent;
import com.lorvetro.compatibility.client.StateChangeEventListener;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.FilterUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.distributedevent.jgroupsinvoker.JGroupsInvoker;
import com.lorvetro.shopflow.common.dataobjects.DFSMRelationshipSelection;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DStateReturnData;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInfo;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.exceptions.VersioningRulesException;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javaEventing.EventManager;

public class FlexibleStateModelManager extends ObjectManager implements IAuditManager
{
	/**
	 * Binds the inherited cache operations to the site cache's flexible state model cache, so
	 * lookups, additions and refreshes in ObjectManager all act on that cache.
	 */
	public FlexibleStateModelManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getFlexibleStateModelCache());
	}

	/*
	 * API methods
	 */
	public FlexibleStateModel createFlexibleStateModel(String name)
	{
		// Null data makes ManagerSupport build an empty model. It gets a key from getNextNewKey so
		// the unsaved model can be cached and found before saveToDB replaces its data with the
		// stored copy.
		FlexibleStateModel fsm = ManagerSupport.createFlexibleStateModel((DFlexibleStateModel)null, getServer());
		fsm.setName(name);
		DFlexibleStateModel data = ManagerSupport.getData(fsm);
		data.setKey(getNextNewKey());
		
		// Add to the cache
		addObjectToCache(fsm);
		
		return fsm;
	}

	/*
	 * ObjectManager abstract methods
	 */
	@Override
	protected Keyed createObject(Object data)
	{
		// Dispatches on the data object's class. STA instance data is accepted as well as model
		// data, and null data yields null, so a lookup that finds no row returns null instead of
		// throwing. Any other class throws IllegalArgumentException naming that class.
		if( data instanceof DFlexibleStateModel)
			return ManagerSupport.createFlexibleStateModel((DFlexibleStateModel)data, getServer());
		else if( data instanceof DSTAInstance)
			return ManagerSupport.createSTAInstance((DSTAInstance)data, getServer());
		else if( data == null)
			return null;
		else
			throw new IllegalArgumentException(data.getClass().getName());
	}

	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		// The data is copied into the existing instance only when both sides are models, so code
		// holding the old cached reference sees the refreshed contents. Any other pairing is
		// ignored without error.
		if( oldObj instanceof FlexibleStateModel && newObj instanceof FlexibleStateModel)
		{
			DFlexibleStateModel data = (DFlexibleStateModel)ManagerSupport.getData(newObj);
			ManagerSupport.setData((FlexibleStateModel)oldObj, data);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
           	// If no model has this key, createObject(null) returns null. Proxy failures are logged
           	// with the key and converted to MESException.
           	DFlexibleStateModel data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModelByKey(key, null);
           	return createObject(data);
		}
		catch(Exception ex)
		{
    		EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try
		{
           	// Same flow as the key lookup; a name with no match gives null data and so a null
           	// result.
           	DFlexibleStateModel data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModelByName(name, null);
           	return createObject(data);
		}
		catch(Exception ex)
		{
    		EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// A null or empty key list returns an empty Vector without a server call. Otherwise the
		// keys go into a filter with search-by codes 2 and 2, and the filter overload runs the
		// query.
		if( keys != null && !keys.isEmpty())
		{
			Filter filter= new FlexibleStateModelFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
		else
			return new Vector();
	}
	
	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
    	{
			// A null filter is passed on as is. A filter of any type other than 128 raises
			// IllegalArgumentException inside the try, so the catch logs it and the caller
			// receives it as a MESException.
			if( filter == null || filter.getObjectType() == 128)
			{
    			DFlexibleStateModel[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModels(FilterSupport.getData(filter), null);
        	   	return createObjects(data);
			}
			else
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
    	}
		catch(Exception ex)
		{
    		EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
		    throw toMESException(ex, filter);
		}
	}

	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		 try
	        {
	         	// Removal goes by the object's key with the transaction time, comment and
	         	// transaction info from the access privilege. Errors are logged and converted with
	         	// the object attached.
	         	getServer().getProxyFactory().getObjectStorage2Proxy().removeFlexibleStateModel(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
	        }
        	catch(Exception ex)
        	{
    			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
        		throw toMESException(ex, obj);
        	}
	}
	
	@Override
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// The cast requires obj to be a FlexibleStateModel. A ClassCastException is caught
			// below like any other failure.
			DFlexibleStateModel data = ManagerSupport.getData((FlexibleStateModel)obj);
			DSTADefinition sta = data.getSTADefinition();
			// A model without an STA definition is saved as is. When one exists, its name is
			// forced to the model's name so the two stay in step.
			if( sta != null)
			{
				sta.setName(data.getName());
				// A modification flag of 1 is rewritten as 2 before saving; every other flag value
				// is sent unchanged.
				if( sta.getModificationFlag() == 1)
					sta.setModificationFlag((short) 2);
			}
			DFlexibleStateModel savedFSM = getServer().getProxyFactory().getObjectStorage2Proxy().saveFlexibleStateModel2(data,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// The server's saved copy replaces the object's data, so the cached object carries the
			// persisted key and any server-set fields. That key is also the return value.
			ManagerSupport.setData((FlexibleStateModel)obj, savedFSM);
        	return savedFSM.getKey();
		}
		catch(Exception ex)
		{
    		EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
        	throw toMESException(ex, obj);
		}
	}

	/*
	 * internal methods
	 */
	public Vector getFSMs()
	{
		// When fewer than 100 models are cached (for example 40), a query for up to 100 rows is
		// tried. Its failure is only logged, and the method goes on to return the cache.
		List result = getCachedObjects();
		if( result.isEmpty() || result.size() < 100)
		{
			Filter filter = FilterSupport.createFilter(FlexibleStateModel.class, getServer());
			filter.setMaxRows(100);
			try
			{
				result = getObjects(filter);
			}
			catch(Exception any)
			{
				EventLog.logException(any, this, "getFSMs");
			}
		}
		// The returned list is read from the cache again after the load attempt, not taken from
		// the result of getObjects.
		return (Vector)getCachedObjects();
	}

	public long getFSMKeyByFSMName(String fsmName)
	{
		// -1 means either no model with this name or a lookup failure. Failures are printed to
		// standard error, not written to EventLog.
		long fsmKey = -1;
		try
		{
			Keyed fsm = getObject(fsmName);
			if( fsm != null)
				fsmKey = fsm.getKey();
		}
		catch(Exception any)
		{
			any.printStackTrace();
		}
		return fsmKey;
	}

	public String getFSMNameByFSMKey(long key)
	{
		// Null means either no model with this key or a lookup failure; the two cases cannot be
		// told apart by the caller.
		String fsmName = null;
		try
		{
			Keyed fsm = getObject(key);
			if( fsm != null)
				fsmName = fsm.getName();
		}
		catch(Exception any)
		{
			any.printStackTrace();
		}
		return fsmName;
	}


	public int getSTAInstanceCount(Filter filter) throws MESException
	{
		try
		{
			// Validate the filter parms for historical query
			FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());
			// The server returns the count as a long; it is cast to int for the caller.
			long count = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSTAInstanceCount(FilterSupport.getData(filter), null);
			return (int)count;
		}
		catch(Exception ex)
		{
	 		EventLog.logException(ex, this, "getSTAInstanceCount(...)");
	    	throw toMESException(ex, filter);
	  }
	}
	
	public Vector getSTAInstances(Filter filter) throws MESException
	{
		try
    	{
    		// Only a null filter or one of type 186 is accepted. Validation runs after the type
    		// check, and any failure, the type error included, leaves as MESException.
    		if( filter == null || filter.getObjectType() == 186)
    		{
    			// Validate the filter parms for historical query
    			FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());
				DSTAInstance[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSTAInstances(FilterSupport.getData(filter), null);
	    	   	return createObjects(data);
    		}
    		else
    			throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
    	}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getSTAInstances(...)");
	    	throw toMESException(ex);
		}
	}


	public boolean hasData(Keyed object) throws MESException
	{
		try
		{
			// The object must be an STADefinition. The server is asked whether the STA instance
			// table named by that definition holds data; a wrong type fails the cast and is
			// converted to MESException.
			return getServer().getProxyFactory().getObjectRetrieval2Proxy().hasSTAInstanceData(((STADefinition)object).getSTAInstanceTableName(), null);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "hasData(...)");
	    	throw toMESException(ex, object);
		}
	}
	
	public DTransitionReturnData applyTransition(Time trxTime, Keyed object, String relationshipName, String transitionName,
			STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Objects that are not IStatefulObject return null without a server call, so null also
			// covers "not applicable".
			if( object instanceof IStatefulObject == false)
				return null;
	
			// get the previous state before state change.
			State preState = null;
			// The prior state is read before the server call because updateObjectState below
			// overwrites the object's current states with the new ones.
			ObjectState currentState = ((IStatefulObject)object).getCurrentState(relationshipName);
			if (currentState != null)
				preState = currentState.getState();
			
			// get current sta instance
			DSTAInstance dstaInstance = (staInstance == null ? null : ManagerSupport.getData(staInstance));
				
			// get object type
			short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());
			// The server may report several objects in transitionInfoItems, since one transition
			// can move other objects too. Each one is matched to a local instance below so that
			// its cached state and events stay current.
			DTransitionReturnData returnData =getServer().getProxyFactory().getFlexibleStateModelProxy()
				.applyTransitionWithSTA(object.getKey(), objectType, relationshipName, transitionName, dstaInstance, toTimestamp(trxTime),
					comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			// refresh transition information here
			DTransitionInfo[] transitionInfoItems = returnData.getTransitionInfoItems();
			for(int i = 0; transitionInfoItems != null && i < transitionInfoItems.length; i++)
			{
				DTransitionInfo data = transitionInfoItems[i];
				short objType = data.getObjectType();
				long objKey = data.getObjectKey();
				Keyed keyedObject = null;

				// the given object must be the first item in transitionInfoItems array
				if (i == 0 && object.getKey() == objKey)
					keyedObject = object;
				else if (objType == 112)
				{
					if(((ProcessOrderManager)getServer().getObjectManager((short) 111)).isCacheEnabled())
						keyedObject = (Keyed)((ProcessOrderManager)getServer().getObjectManager((short) 111)).getOrderItem(objKey);
				}
				else if (objType == 119)
				{
					if(((OrderStepManager)getServer().getObjectManager((short) 114)).isCacheEnabled())
						keyedObject = (Keyed)((OrderStepManager)getServer().getObjectManager((short) 114)).getOrderStepInput(objKey);
				}
				else if (objType == 120)
				{
					if(((OrderStepManager)getServer().getObjectManager((short) 114)).isCacheEnabled())
						keyedObject = (Keyed)((OrderStepManager)getServer().getObjectManager((short) 114)).getOrderStepOutput(objKey);
				}
				else
					keyedObject = getServer().getObjectManager(objType).getObjectFromCache(objKey);

				// refresh the object state
				updateObjectState(keyedObject, data.getCurrentStates());

				// if need process state change event for this object
				if (keyedObject != null)
				{
					// get the previous and current state
					ObjectState currentObjectState = ((IStatefulObject)keyedObject).getCurrentState(data.getFsmRelationshipName());
					// object's pre state is different to the one when state change start for the given object
					if (keyedObject.getKey() != object.getKey())
						preState = currentObjectState.getObjectStateHistory().getPreviousState();
                
					// process state change event
					if (preState != null && !preState.equals(currentObjectState.getState()))
					{
						// An exception thrown during event delivery is caught below and reaches
						// the caller as MESException, even though the server has already applied
						// the transition.
						processStateChangeEvent(keyedObject, currentObjectState,
								(currentObjectState.getObjectStateHistory() == null ? null : currentObjectState.getObjectStateHistory().getSTAInstance()));
					}
				}
			}
			return returnData;
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "applyTransition(" + object.getName() + ")");
			throw toMESException(ex, object);
		}
	}
	
	public DTransitionReturnData[] applyTransitionOnPath(Time trxTime, Path path, String portRelationshipName, String portTransitionName,
			String connectionRelationshipName,  String connectionTransitionName, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			Vector<Port> ports = path.getPorts();
			Vector<Connection> connections = path.getConnections();
			// The ports and connections are kept so that the server's transition items can be
			// matched back to these same instances.
			long[] portKeys = Converter.keyedVectorToLongArray(ports);			
			long[] connectionKeys = Converter.keyedVectorToLongArray(connections);
	
			// The server receives only key arrays plus separate relationship and transition names
			// for ports and connections. It returns an array of results, each with its own
			// transition items.
			DTransitionReturnData[] returnDataArray =getServer().getProxyFactory().getFlexibleStateModelProxy()
				.applyTransitionOnPath(portKeys, connectionKeys, portRelationshipName, portTransitionName, connectionRelationshipName,
				connectionTransitionName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
	
			for(DTransitionReturnData returnData : returnDataArray)
			{	
				// refresh transition information here
				Keyed keyedObject = null;
				DTransitionInfo[] transitionInfoItems = returnData.getTransitionInfoItems();
				for(int i = 0; transitionInfoItems != null && i < transitionInfoItems.length; i++)
				{
					DTransitionInfo data = transitionInfoItems[i];
					keyedObject = null;
					// Ports are searched before connections, so if a port and a connection share a
					// key, the port is refreshed. Items that match neither are skipped.
					Object obj = Utility.findObject(ports, "getKey", data.getObjectKey());
					if( obj != null)
						keyedObject = (Keyed)obj;
					if( keyedObject == null)
					{
						obj = Utility.findObject(connections, "getKey",data.getObjectKey());
						if( obj != null)
							keyedObject = (Keyed)obj;
					}
	
					if(keyedObject != null)
					{
						// refresh the object state
						updateObjectState(keyedObject, data.getCurrentStates());

						// if need process state change event for this object
						ObjectState currentObjectState = ((IStatefulObject)keyedObject).getCurrentState(data.getFsmRelationshipName());
			        	// The object was refreshed just above, so its previous state comes from
			        	// the state history rather than from a value captured before the call. No
			        	// STA instance is attached to these events.
			        	State preState = currentObjectState.getObjectStateHistory().getPreviousState();
						// process state change event
						if(preState != null && !preState.equals(currentObjectState.getState()))
							processStateChangeEvent(keyedObject, currentObjectState, null /* STA Instance */);
					}
				}
			}
			return returnDataArray;
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "applyTransitionOnPath()");
	    	throw toMESException(ex);
		}
	}

	public DStateReturnData changeState(Time trxTime, Keyed object, String relationshipName, String stateName, STAInstance staInstance,
			String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Same contract as applyTransition, but the server sets the named state directly and
			// only the given object is refreshed.
			if( object instanceof IStatefulObject == false)
				return null;
	
			// get previous state
			State preState = null;
			ObjectState currentState = ((IStatefulObject)object).getCurrentState(relationshipName);
			if (currentState != null)
				preState = currentState.getState();
	
			// get current sta instance
			DSTAInstance dstaInstance = (staInstance == null ? null : ManagerSupport.getData(staInstance));
				
			// get object type
			short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());
			DStateReturnData returnData = getServer().getProxyFactory().getFlexibleStateModelProxy()
				.changeStateWithSTA(object.getKey(), objectType, relationshipName, stateName, dstaInstance, toTimestamp(trxTime), comment,
				(short) 2, getCurrentTrxInfo(accessPrivilege));

			// refresh the object state
			DObjectState[] refreshedState = returnData.getCurrentStates();
			updateObjectState(object, refreshedState);

			// if need process state change event for this object
			ObjectState currentObjectState = ((IStatefulObject)object).getCurrentState(relationshipName);
                
			// process state change event
			if (preState != null && !preState.equals(currentObjectState.getState()))
			{
				processStateChangeEvent(object, currentObjectState,
						(currentObjectState.getObjectStateHistory() == null ? null : currentObjectState.getObjectStateHistory().getSTAInstance()));
			}
			return returnData;
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "changeState(" + object.getName() + ")");
	    	throw toMESException(ex, object);
		}
	}

	public  DStateReturnData changeVersioningState(Time trxTime, Keyed object, String stateName, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Non-stateful objects give null. Here the state is changed without a relationship
			// name, and only the local copy is refreshed; no state change event is raised.
			if( object instanceof IStatefulObject == false)
				return null;

			// get object type
			short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());
			DStateReturnData returnData = getServer().getProxyFactory().getFlexibleStateModelProxy()
				.changeVersioningState(object.getKey(), objectType, stateName, toTimestamp(trxTime), comment, (short) 2,
				getCurrentTrxInfo(accessPrivilege));

			// refresh the object state
			DObjectState[] refreshedState = returnData.getCurrentStates();
			updateObjectState(object, refreshedState);

			return returnData;
		}
		catch(Exception ex)
		{
	    	EventLog.logException(ex, this, "changeState(" + object.getName() + ")");
	    	throw toMESException(ex, object);
	  	}
	}
	
	
	public  DStateReturnData removeFromVersioningFSM(Time trxTime, Keyed object, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// The server removes the object by key and type alone, and the returned current states
			// replace the local ones. No event is raised.
			if( object instanceof IStatefulObject == false)
				return null;

			// get object type
			short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());
			DStateReturnData returnData = getServer().getProxyFactory().getFlexibleStateModelProxy()
				.removeFromVersioningFSM(object.getKey(), objectType, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			// refresh the object state
			DObjectState[] refreshedStates = returnData.getCurrentStates();
			updateObjectState(object, refreshedStates);

			return returnData;
		}
		catch(Exception ex)
		{
	    	EventLog.logException(ex, this, "changeFSM(" + object.getName() + ")");
    		throw toMESException(ex, object);
	  	}
	}	
	
	
	public  DStateReturnData addToVersioningFSM(String revision, String revisionExt, Time effectiveStart, Time effectiveEnd, Time trxTime, Keyed object, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			if( object instanceof IStatefulObject == false)
				return null;

			// get object type
			short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());
			// A null effective start or end is sent as a null timestamp rather than converted.
			DTimestamp start = null;
			if (effectiveStart!= null)
				start = toTimestamp(effectiveStart);
			DTimestamp end = null;
			if (effectiveEnd != null)
				end = toTimestamp(effectiveEnd);
			
			// A null fsm is sent as key -1. Revision, extension and the effective window go with
			// the object's key and type.
			DStateReturnData returnData = getServer().getProxyFactory().getFlexibleStateModelProxy()
				.addToVersioningFSM(revision, revisionExt, start, end, object.getKey(), objectType, fsm!= null ? fsm.getKey(): -1, toTimestamp(trxTime), comment, 
				(short) 2, getCurrentTrxInfo(accessPrivilege));

			// refresh the object state
			DObjectState[] refreshedStates = returnData.getCurrentStates();
			updateObjectState(object, refreshedStates);
			return returnData;
		}
		catch(Exception ex)
		{
	    	EventLog.logException(ex, this, "changeFSM(" + object.getName() + ")");
    		throw toMESException(ex, object);
	  	}
	}	

	public DStateReturnData changeFSM(Time trxTime, Keyed object, String relationshipName, FlexibleStateModel fsm,
			String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			if( object instanceof IStatefulObject == false)
				return null;

			// get object type
			short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());
			DStateReturnData returnData = getServer().getProxyFactory().getFlexibleStateModelProxy()
				.changeFSM(object.getKey(), objectType, relationshipName, fsm != null ? fsm.getKey() : -1, toTimestamp(trxTime), comment, (short) 2,
				getCurrentTrxInfo(accessPrivilege));
            // the return value may be null
            if(returnData != null)
            {
                // refresh the object state
                DObjectState[] refreshedStates = returnData.getCurrentStates();
                updateObjectState(object, refreshedStates);
            }
			return returnData;
		}
		catch(Exception ex)
		{
	    	EventLog.logException(ex, this, "changeFSM(" + object.getName() + ")");
    		throw toMESException(ex, object);
	  }
	}

	private void updateObjectState(Keyed object, DObjectState[] refreshedObjectStates)
	{
		// Null is allowed because applyTransition passes objects it could not find locally; such
		// items are skipped.
		if (object == null)
			return;

		// The data object must implement IStateful, or the cast throws. Writing the data back
		// through setData makes the client object expose the new states.
		DKeyed dkeyed = ManagerSupport.getData(object);

		((IStateful)dkeyed).setCurrentStates(refreshedObjectStates);

		// update the object list
		ManagerSupport.setData(object, dkeyed);
	}

	public XRefResults xref(Keyed target) throws MESException
	{
		// Cross-references are looked up by the target's key under type code 128, the same code
		// used for the audit count.
		return getCrossReferences(target.getKey(), (short) 128);
	}

    public DStateChangeResponse applyVersioningTransition(DStateChangeRequest[] changes, Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        DStateChangeResponse resp;
        try
        {
            // The caller's comment is sent with the transition.
            resp = getServer().getProxyFactory().getFlexibleStateModelProxy().
                applyVersioningTransition(changes, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "applyVersionTransition)");
            // A VersioningRulesException is not rethrown; the response it carries is returned as
            // the normal result. Every other failure is logged and converted to MESException.
            if( ex instanceof VersioningRulesException)
            {
                VersioningRulesException vex;
                vex = (VersioningRulesException)ex;
                return vex.getVersinResponse();
            }
            throw toMESException(ex);
        }

        return resp;
    }

	@Override
	public long getAuditRevisionCount(long objectKey) throws MESException
	{
		// Counts revisions for this key under type code 128 through the inherited helper.
		return getObjectRevisionCount(objectKey, (short) 128);
	}

	@Override
	public List getAuditRevisions(long objectKey, int numRows) throws MESException
	{
        try
        {
            // Up to numRows revisions are fetched with mode 1. Unlike most methods here, failures
            // are converted without being logged.
            DFlexibleStateModel[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                getFlexibleStateModelRevisions(objectKey, (short) 1, numRows, null);
        	List result = createObjects(data);
			// the active one has all properties
			for( int i = 0; i < result.size(); i++)
			{
				if( ((Keyed)result.get(i)).isActive())
				{
					// Only the first active entry is replaced, with the object from
					// getObject(objectKey); inactive revisions stay as built from their revision
					// data.
					result.set(i, getObject(objectKey));
					break;
				}
			}
            return result;
        }
        catch(Exception ex)
        {
            throw toMESException(ex);
        }
	}

    public DStateChangeRequest[] fillOutSameNameObjects(DStateChangeRequest[] changeReq, boolean retrieveall) throws MESException
    {
        try
        {
            // A null or empty request array is returned as is, without a server call.
            if( changeReq == null || changeReq.length == 0)
                return changeReq;

            return getServer().getProxyFactory().getFlexibleStateModelProxy().fillOutSameNameObjects(changeReq, retrieveall);
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "fillOutSameNameObjects)");
            throw toMESException(ex);
        }
    }

    public boolean testPropertyExistsInCurrentState(Vector<FSMRelationshipSelection> fsmRelationshipSelections, SemanticProperty semanticProperty)
            throws MESException
    {
        try
        {
            // Returns false without a server call when the selection list is empty or the property
            // is null. A null list fails inside the try and is reported as MESException.
            if (!fsmRelationshipSelections.isEmpty() && semanticProperty != null)
            {
                DFSMRelationshipSelection[] dSelections = new DFSMRelationshipSelection[fsmRelationshipSelections.size()];
                for (int i = 0; i < fsmRelationshipSelections.size(); i++)
                {
                    // Each selection is converted to its data form in list order, so the server
                    // sees the selections in the same order as the caller.
                    dSelections[i] = (ManagerSupport.getData(fsmRelationshipSelections.get(i)));
                }

                boolean exists = getServer().getProxyFactory().getFlexibleStateModelProxy().testPropertyExistsInCurrentState(dSelections,
                        semanticProperty.getKey(), null);
                return exists;
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "testPropertyExistsInCurrentState)");
            throw toMESException(ex);
        }
        return false;
    }

	/*
	 * events
	 */
	public void addStateChangeEventListener(StateChangeEventListener listener)
	{
		// Listeners are stored by the base class under the StateChangeEventListener type. Both
		// local event delivery and processDistributedEvent read from that same store.
		super.addEventListener(StateChangeEventListener.class, listener);
	}

	public StateChangeEventListener[] getStateChangeEventListeners()
	{
		// The base class result is cast to the listener array type, and processStateChangeEvent
		// treats null and empty the same.
		return (StateChangeEventListener[])super.getEventListeners(StateChangeEventListener.class);
	}

	public void removeStateChangeEventListener(StateChangeEventListener listener)
	{
		// The listener is removed from the same store that add and get use.
		super.removeEventListener(StateChangeEventListener.class, listener);
	}


	/**
	 * Check if distributed event is enabled or not and Distributed event manager is connected
	 * @return true if distributed event is enabled.
	 */
	private boolean isEnableDistributedEvent()
	{
	  // Distributed events are used only when enabled in the configuration
	  // and the distributed event manager is connected.
	  if(getServer().getDBInfo().isEnableDistributedEvent() && JGroupsInvoker.isConnected())
	  	return true;
	  else
	  	return false;
	}
	
	
	private void processStateChangeEvent(Keyed object, ObjectState currentState, STAInstance sta) throws Exception
	{
		StateChangeEvent event = null;
		// When distributed events are enabled and connected, the event is only published here;
		// local listeners are not called on this path.
		if(isEnableDistributedEvent())
		{
	    	event = ManagerSupport.createStateChangeEvent(DataTypeMapper.getObjectTypeByClassName(object.getClassType()), object, currentState, getServer(), sta);
			super.publishDistributedEvent(event);
		}
		else
		{
			StateChangeEventListener[] listeners = getStateChangeEventListeners();
			// An event is built only when at least one listener exists. Listeners are called in
			// array order, and an exception from one stops the rest and propagates to the
			// state-changing method.
			if(listeners != null && listeners.length > 0)
	    	{
            	event = ManagerSupport.createStateChangeEvent(DataTypeMapper.getObjectTypeByClassName(object.getClassType()), object, currentState, getServer(), sta);
	    		for(int i = 0; i < listeners.length;i++)	    		
	    			listeners[i].onStateChange(event);
	    	}
		}
	}

	@Override
	protected void processDistributedEvent(EventManager.Event event)
	{

		// The payload must be a StateChangeEvent, or the cast fails. The event is passed unchanged
		// to each locally registered listener in array order.
		StateChangeEvent scEvent = (StateChangeEvent)event.getPayload();
		StateChangeEventListener[] listeners = getStateChangeEventListeners();
		if(listeners != null && listeners.length > 0)
    	{
    		for(int i = 0; i < listeners.length;i++)	    		
    			listeners[i].onStateChange(scEvent);
    	}
	}
}
