package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.event.PostTransitionEvent;
import com.lorvetro.compatibility.event.PreTransitionEvent;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.Cacheable;
import com.lorvetro.shopflow.common.dataobjects.DCUDSupport;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DStateReturnData;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.ParameterUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * The Keyed abstract class serves as the parent class of persistent objects in the system - those objects that are mapped to a
 * database record via a key unique to each record. Support for parameters and notifications of changes in status are provided at this level.
 */
public abstract class Keyed extends AbstractClient implements Cacheable, Serializable
{
	private DKeyed				dkeyed;

	private transient HashMap	m_runtimeHash			= null;

	private boolean				instanceLevelPrivilegeChanged	= false;

	private transient ParameterListSupport parameterListSupport = null;
	private transient ConnectionListSupport connectionListSupport;
	private transient PortListSupport portListSupport;
	private transient GraphInfoSupport graphInfoSupport;

	/**
	 * The transient listener list and list supports are rebuilt from the restored data.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		transition_listeners = new EventListenerList();
		if (dkeyed != null)
			initialize(dkeyed);
	}

	/**
	 * The list supports are transient, so their contents would be lost unless they are copied into
	 * dkeyed before the default write.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// synchronize the data object with the client side lists before writing it
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	// --------------------------------------------------------------
	// Hook for changing the state of the Keyed object.
	// --------------------------------------------------------------
	/**
	 * changeState provides a hook for state change for use in the Flexible State Machine framework
	 * 
	 * @param trxTime
	 *            The effective time of the state change transaction
	 * @param relationshipName
	 *            The state change relationship name
	 * @param stateName
	 *            The target state to transition to
	 * @param staInstance
	 *            The inputs to the state change transaction
	 * @param comment
	 *            A comment on the state change
	 * @param accessPrivilege
	 *            The access privilege required to apply the state change
	 * @return The response object from the state change request returning any error messages or results
	 */
	protected Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
	{
		// Errors come back inside the Response instead of being thrown, so callers must check
		// isError().
		Response r = new Response();
		try
		{
			DStateReturnData returnData = getServerImpl().getFlexibleStateModelManager().changeState(trxTime, this, relationshipName, stateName, staInstance, comment, accessPrivilege);
			r.setResult(returnData);
		}
		catch (MESException ex)
		{
			r = ex.getResponse();
		}

		return r;
	}

	// --------------------------------------------------------------
	// Hook for changing the state of the Keyed object.
	// --------------------------------------------------------------
	/**
	 * changeVersioningState provides a hook for versioning state change for use in the Flexible State Machine framework
	 * 
	 * @param trxTime
	 *            The effective time of the state change transaction
	 * @param stateName
	 *            The target state to transition to
	 * @param comment
	 *            A comment on the state change
	 * @param accessPrivilege
	 *            The access privilege required to apply the versioning state change
	 * @return The response object from the versioning state change request returning any error messages or results
	 */
	protected Response changeVersioningState(Time trxTime, String stateName, String comment, AccessPrivilege accessPrivilege)
	{
		// Errors come back inside the Response instead of being thrown, so callers must check
		// isError().
		Response r = new Response();
		try
		{
			DStateReturnData returnData = getServerImpl().getFlexibleStateModelManager().changeVersioningState(trxTime, this, stateName, comment, accessPrivilege);
			r.setResult(returnData);
		}
		catch (MESException ex)
		{
			r = ex.getResponse();
		}

		return r;
	}

	// --------------------------------------------------------------
	// Hook for applying a transition to the state of the Keyed object.
	// --------------------------------------------------------------
	/**
	 * applyTransition provides a hook for transitioning the state of an object in the Flexible State Machine framework
	 * 
	 * @param trxTime
	 *            The effective time of the state change transaction
	 * @param relationshipName
	 *            The state change relationship name
	 * @param transitionName
	 *            The transition to trigger - must be an exit transition from the current state
	 * @param staInstance
	 *            The inputs to the state change transaction
	 * @param comment
	 *            A comment on the state change
	 * @param accessPrivilege
	 *            The access privilege required to apply the state change
	 * @return The response object from the state change request returning any error messages or results
	 */
	protected Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
	{
		// The pre-transition listeners run before the server call and can veto it. The
		// post-transition listeners run only after the server call succeeds.
		Response r = new Response();
		// This snapshot of the listeners is used for both the pre and the post events, so a
		// listener added during the transition is not called until the next one.
		EventListener[] listeners = transition_listeners.getListeners(ITransitionEventListener.class);

		// Process preTransitionEventListeners
		r = processPreTransitionEventListeners(listeners, relationshipName, transitionName, staInstance);
		// Don't bother going any further in the case of an error
		if (r != null && r.isError())
			return r;
		if (r == null)
			r = new Response();

		// This is assigned only on success. Every failure path returns before the post event reads
		// it.
		TransitionReturnData transitionReturnData = null;
		try
		{
			DTransitionReturnData dtransitionReturnData = getServerImpl().getFlexibleStateModelManager().applyTransition(trxTime, this, relationshipName, transitionName, staInstance, comment, accessPrivilege);
			transitionReturnData = new TransitionReturnData(dtransitionReturnData, this.getServerImpl());
			r.setResult(transitionReturnData);
		}
		catch (MESException ex)
		{
			// A failed transition returns here, so no post-transition event is fired.
			r = ex.getResponse();
			return r;
		}

		// propagate a post transition event if it was successful
		PostTransitionEvent postTransitionEvent = new PostTransitionEvent(this, transitionReturnData.getTransitionInfoItems(), relationshipName, transitionName);
		// Listeners are called last-registered first, the same order the pre-transition pass uses.
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			((ITransitionEventListener) listeners[i]).onPostTransitionEvent(postTransitionEvent);
		}

		return r;
	}

	/**
	 * applyVersioningTransition provides a hook for versioning state transitions in the Flexible State Machine framework
	 * 
	 * @param trxTime
	 *            The effective time of the state change transaction
	 * @param transitionName
	 *            The transition to trigger - must be an exit transition from the current state
	 * @param staInstance
	 *            The inputs to the state change transaction
	 * @param comment
	 *            A comment on the state change
	 * @param extendedRevision
	 *            The extended revision associated with this versioning transaction
	 * @param accessPrivilege
	 *            The access privilege required to apply the state change
	 * @param type
	 *            The type of the state change request
	 * @return The state change response object from the state change request returning any error messages or results
	 */
	protected StateChangeResponse applyVersioningTransition(Time trxTime, String transitionName, STAInstance staInstance, String comment, String extendedRevision, AccessPrivilege accessPrivilege, short type) throws MESException
	{
		// A server failure is stored in the returned response rather than propagated, even though
		// the method declares MESException.
		StateChangeResponse retrurnResponse = null;

		DSTAInstance dstaInstance = null;
		STAInstance clientStaInstance = staInstance;

		if (clientStaInstance != null)
		{
			dstaInstance = (DSTAInstance) clientStaInstance.getInnerData();
		}

		// The request is always a single-element batch that targets this object's key.
		DStateChangeRequest[] reqs = new DStateChangeRequest[1];
		reqs[0] = new DStateChangeRequest();
		reqs[0].setExtendedRevision(extendedRevision);
		reqs[0].setTransactionName(transitionName);
		reqs[0].setKey(getKey());
		reqs[0].setType(type);
		reqs[0].setSTAInstance(dstaInstance);

		// The response object is created before the call so that an error also has somewhere to be
		// stored.
		retrurnResponse = ManagerSupport.createStateChangeResponse(new DStateChangeResponse(), getServer());
		try
		{
			DStateChangeResponse m_resp = this.getServerImpl().getFlexibleStateModelManager().applyVersioningTransition(reqs, trxTime, comment, accessPrivilege);
			retrurnResponse.setInnerData(m_resp);
		}
		catch (MESException e)
		{
			Response r = new Response();
			r = e.getResponse();
			retrurnResponse.setResponse(r);
		}

		return retrurnResponse;
	}

	// --------------------------------------------------------------
	// Hook for changing the Flexible State Model associated with the
	// Keyed object.
	// --------------------------------------------------------------
	/**
	 * changeFSM provides a hook for changing the state model associated with an entity instance
	 * 
	 * @param trxTime
	 *            The effective time of the state change transaction
	 * @param relationshipName
	 *            The state change relationship name
	 * @param fsm
	 *            The state model to associate with the entity instance
	 * @param comment
	 *            A comment on the FSM change
	 * @param accessPrivilege
	 *            The access privilege required to apply the FSM change
	 * @return The response object from the FSM change request returning any error messages or results
	 */

	protected Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
	{
		// Success returns an empty Response, because the FSM change has no result to attach.
		Response r = new Response();
		try
		{
			this.getServerImpl().getFlexibleStateModelManager().changeFSM(trxTime, this, relationshipName, fsm, comment, accessPrivilege);
		}
		catch (MESException ex)
		{
			r = ex.getResponse();
		}

		return r;
	}

	/**
	 * removeFromVersioningFSM removes an object from a version entry in a parent versioning state model
	 * 
	 * @param trxTime
	 *            The effective time of the new entry transaction
	 * @param fsm
	 *            The state model from which to remove the entity instance - must be a versioning state model
	 * @param comment
	 *            A comment on the FSM change
	 * @param accessPrivilege
	 *            The access privilege required for changing associations
	 * @return The response object from the FSM removal request returning any error messages or results
	 */
	protected Response removeFromVersioningFSM(Time trxTime, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			getServerImpl().getFlexibleStateModelManager().removeFromVersioningFSM(trxTime, this, fsm, comment, accessPrivilege);
		}
		catch (MESException ex)
		{
			r = ex.getResponse();
		}
		return r;
	}

	/**
	 * addToVersioningFSM adds an object to another parent versioning state model
	 * 
	 * @param revision
	 *            The revision of the new entry
	 * @param revisionExt
	 *            The revision extension of the new entry
	 * @param effectiveStart
	 *            The effectiveStart date of the new version entry
	 * @param effectiveEnd
	 *            The effectiveEnd date of the new version entry
	 * @param trxTime
	 *            The effective time of the new entry transaction
	 * @param fsm
	 *            The state model to which to add the entity instance - must be a versioning state model
	 * @param comment
	 *            A comment on the FSM change
	 * @param accessPrivilege
	 *            The access privilege required for changing associations
	 * @return The response object from the FSM addition request returning any error messages or results
	 */
	protected Response addToVersioningFSM(String revision, String revisionExt, Time effectiveStart, Time effectiveEnd, Time trxTime, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			getServerImpl().getFlexibleStateModelManager().addToVersioningFSM(revision, revisionExt, effectiveStart, effectiveEnd, trxTime, this, fsm, comment, accessPrivilege);
		}
		catch (MESException ex)
		{
			r = ex.getResponse();
		}
		return r;
	}

	private transient Vector		cachedStates;

	// --------------------------------------------------------------
	// Returns a vector of the current states of the keyed object
	// --------------------------------------------------------------
	/**
	 * The vector of current states for the keyed object
	 * 
	 * @return a vector of ObjectState objects
	 */
	protected Vector getCurrentStates()
	{
		// The states are read from dkeyed once and cached. setInnerData clears the cache when the
		// data object is replaced.
		if (cachedStates == null)
		{
			cachedStates = new Vector();

			DObjectState[] dStates = ((IStateful) this.dkeyed).getCurrentStates();
			// A null state array is cached as an empty vector, so later calls do not retry.
			if (dStates == null)
				return cachedStates;
			for (int i = 0; i < dStates.length; i++)
			{
				cachedStates.add(new ObjectState(dStates[i], this.getServerImpl()));
			}
		}
		return cachedStates;
	}

	// --------------------------------------------------------------
	// Returns the current state for a given relationship name
	// --------------------------------------------------------------
	protected ObjectState getCurrentState(String relationshipName)
	{
		// The first state whose relationship name matches is returned. A null name never matches,
		// so it yields null.
		Iterator it = getCurrentStates().iterator();
		while (it.hasNext())
		{
			ObjectState state = (ObjectState) it.next();
			if (state.getRelationshipName().equals(relationshipName))
				return state;
		}

		return null;
	}

	// --------------------------------------------------------------
	// Returns the current state expressed as a String for the given
	// relationship name
	// --------------------------------------------------------------
	protected String getCurrentStateName(String relationshipName)
	{
		ObjectState objectState = getCurrentState(relationshipName);
		if (objectState != null)
		{
			State state = objectState.getState();
			if (state != null)
				return state.getName();
			else
				return null;
		}
		else
			return null;
	}

	// --------------------------------------------------------------
	// Returns the current state expressed as a localized String for the
	// given relationship name
	// --------------------------------------------------------------
	protected String getCurrentLocalizedStateName(String relationshipName)
	{
		ObjectState objectState = getCurrentState(relationshipName);
		if (objectState != null)
		{
			State state = objectState.getState();
			if (state != null)
				return state.getLocalizedName();
			else
				return null;
		}
		else
			return null;
	}

	// --------------------------------------------------------------
	// Transition event listeners
	// --------------------------------------------------------------
	private transient EventListenerList	transition_listeners	= new EventListenerList();

	protected void addTransitionEventListener(ITransitionEventListener lnr)
	{
		transition_listeners.add(ITransitionEventListener.class, lnr);
	}

	protected void removeTransitionEventListener(ITransitionEventListener lnr)
	{
		transition_listeners.remove(ITransitionEventListener.class, lnr);
	}

	// --------------------------------------------------------------
	// Processes the preTransitionEvents listeners for eligibility
	// to perform the transaction.
	// --------------------------------------------------------------
	private Response processPreTransitionEventListeners(EventListener[] listeners, String relationshipName, String transitionName, STAInstance staInstance)
	{
		// With no listeners, this fresh non-error Response is returned and the transition goes
		// ahead.
		Response r = new Response();
		PreTransitionEvent preTransitionEvent = new PreTransitionEvent(this, relationshipName, transitionName, staInstance);
		// Evaluation stops at the first listener that returns an error. Otherwise the last
		// listener's response is returned, and that response may be null.
		for (int i = listeners.length - 1; i >= 0; i--)
		{
			r = ((ITransitionEventListener) listeners[i]).onPreTransitionEvent(preTransitionEvent);
			if (r != null && r.isError())
				return r;
		}

		return r;
	}

	// --------------------------------------------------------------
	// Allows for transaction eligibilities to be processed without
	// actual performing the transaction. This is useful when
	// performing transactions on aggregates of Keyed objects.
	// --------------------------------------------------------------
	protected Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
	{
		// This runs the same vetoes as applyTransition but never calls the server, so several
		// objects can be checked before any of them changes.
		EventListener[] listeners = transition_listeners.getListeners(ITransitionEventListener.class);
		return processPreTransitionEventListeners(listeners, relationshipName, transitionName, staInstance);
	}

	/**
	 * Tests whether or not a given SemanticProperty exists in the current state associated with this object.
	 * 
	 * @param relationshipName
	 *            The state change relationship name
	 * @param semanticProperty
	 *            The semantic property string to query on
	 * @return true if exists, false if not
	 */
	protected boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
	{
		boolean exist = false;

		try
		{
			// The check is made on the server for this object and a single relationship name. A
			// failure is logged and reported as false.
			FSMRelationshipSelection selection = ManagerSupport.createFSMRelationshipSelection(null, this.getServerImpl());
			selection.addRelationshipName(relationshipName);
			selection.setObject(this);
			Vector selectionVector = new Vector();
			selectionVector.add(selection);

			exist = getServerImpl().getFlexibleStateModelManager().testPropertyExistsInCurrentState(selectionVector, semanticProperty);
		}
		catch (MESException de)
		{
			EventLog.logException(de, this, "testPropertyExistsInCurrentState");
		}

		return exist;
	}

	/**
	 * Retrieves the current Flexible State Model associated with the keyed object
	 * 
	 * @param relationshipName
	 *            The state change relationship name
	 * @return The state model associated with the object
	 */
	protected FlexibleStateModel getFlexibleStateModel(String relationshipName)
	{
		FlexibleStateModel fsm = null;
		try
		{
			// A null or empty relationship name never matches a configuration item, so null is
			// returned without a lookup.
			if ((relationshipName == null) || (relationshipName.length() == 0))
				return fsm;

			FSMConfiguration fsmConfig = (FSMConfiguration) this.getServerImpl().getFSMConfigurationManager().getObject(this.getClassType());
			if (fsmConfig != null)
			{
				Vector items = fsmConfig.getConfigurationItems();
				// The first configuration item for the relationship wins. Failures are logged and
				// give null.
				for (int i = 0; i < items.size(); i++)
				{
					FSMConfigurationItem item = (FSMConfigurationItem) items.get(i);
					if (relationshipName.equals(item.getFSMRelationshipName()))
					{
						fsm = item.getFlexibleStateModel();
						break;
					}
				}
			}
		}
		catch (MESException dse)
		{
			EventLog.logException(dse, this, "getFlexibleStateModel");
		}
		return fsm;
	}

	protected boolean isInstanceLevelPrivilegeChanged()
	{
		return instanceLevelPrivilegeChanged;
	}

	protected void setInstanceLevelPrivilegeChanged(boolean value)
	{
		instanceLevelPrivilegeChanged = value;
	}

	protected void fireAccessPrivilegeChanged(String privilegeName, long oldPrivlegeKey, long newPrivilegeKey)
	{
		// Only objects with update/delete access control track this flag, and only a real change
		// in the privilege key sets it or fires an event.
		if ((this instanceof IUpdateDeleteAccessControlled) && oldPrivlegeKey != newPrivilegeKey)
		{
			setInstanceLevelPrivilegeChanged(true);
			firePropertyChange(privilegeName, oldPrivlegeKey, newPrivilegeKey);
		}
	}

	/**
	 * Returns a deep copy of the data transfer object backing this instance.
	 * 
	 * @return The copied data object, or null if it could not be copied
	 */

	public DKeyed getDataTransferObject()
	{
		// A deep copy is returned so that the caller cannot change this instance's data through
		// it. getInnerData runs first so that the copy includes the current client lists.
		synchronized (getRootLockObject())
		{
			DKeyed result = null;
			if (dkeyed != null)
			{
				try
				{
					result = (DKeyed) DataObjectCopier.deepCopy(getInnerData());
				}
				// in the case of an exception such as the NotSerializable
				// Exception
				catch (Exception ex)
				{

				}
			}
			return result;
		}
	}

	/**
	 * Writes the client side parameter, connection, port and graph info lists back into the data object.
	 * 
	 * @return The data object of this instance
	 */
	@Override
	protected Object getInnerData()
	{
		// This is the single point where client edits reach the data object. A support that was
		// never loaded writes null, so lists that were never touched are sent as null.
		synchronized (getRootLockObject())
		{
			if (parameterListSupport != null)
			{
				dkeyed.setParameters((DParameter[]) getParametersSupport().getInnerData());
			}
			else
			{
				dkeyed.setParameters(null);
			}
			// The connection, port and graph lists exist only on connectable objects, and dkeyed
			// is then assumed to implement IDConnectable.
			if (this instanceof IConnectable)
			{
				IDConnectable dConnectable = (IDConnectable) dkeyed;
				if (connectionListSupport != null)
				{
					dConnectable.setConnections((DConnection[]) getConnectionListSupport().getInnerData());
				}
				else
				{
					dConnectable.setConnections(null);
				}
				if (portListSupport != null)
				{
					dConnectable.setPorts((DPort[]) getPortListSupport().getInnerData());
				}
				else
				{
					dConnectable.setPorts(null);
				}
				if (graphInfoSupport != null)
				{
					dConnectable.setGraphInfos(graphInfoSupport.getInnerData());
					// The changed flag travels with the graph infos, so the receiver can tell
					// edited graph data from graph data that was only loaded.
					dConnectable.setGraphInfosChanged(graphInfoSupport.isChanged());
				}
				else
				{
					dConnectable.setGraphInfos(null);
					dConnectable.setGraphInfosChanged(false);
				}
			}
			return dkeyed;
		}
	}

	/**
	 * Replaces the data object of this instance, discarding the client side lists built from the previous one.
	 * 
	 * @param innerData
	 *            The new data object
	 */
	protected void setInnerData(DKeyed innerData)
	{
		synchronized (getRootLockObject())
		{
			// The base class is updated first. Then the supports built from the old data object
			// are torn down before the new one is installed.
			super.setInnerData(innerData);
			if (dkeyed != null)
			{
				if (parameterListSupport != null)
				{
					// cleanup unregisters this support from each old parameter. Without it, stale
					// parameters would keep firing property changes into this owner.
					parameterListSupport.cleanup();
					parameterListSupport = null;
				}
				if (this instanceof IConnectable)
				{
					if (connectionListSupport != null)
					{
						connectionListSupport.cleanup();
						connectionListSupport = null;
					}
					if (portListSupport != null)
					{
						portListSupport.cleanup();
						portListSupport = null;
					}
					if (graphInfoSupport != null)
					{
						graphInfoSupport.cleanup();
						graphInfoSupport = null;
					}
				}
				// The cached states belong to the old data object and must be rebuilt from the new
				// one.
				cachedStates = null;
			}
			dkeyed = innerData;
			if (dkeyed != null)
			{
				// A null data object is accepted and leaves every support empty.
				initialize(dkeyed);
			}
		}
	}

	// builds the client side lists from the lists already present in the data object
	private void initialize(DKeyed innerData)
	{
		// A support is built only for the lists the data object already carries. Lists that are
		// absent are fetched from the server on demand by the get*Support methods.
		if (innerData.getParameters() != null)
		{
			parameterListSupport = new ParameterListSupport(this, innerData.getParameters());
		}
		if (innerData instanceof IDConnectable)
		{
			IDConnectable dConnectable = (IDConnectable) innerData;
			if (dConnectable.getConnections() != null)
			{
				connectionListSupport = new ConnectionListSupport(this, dConnectable.getConnections());
			}
			if (dConnectable.getPorts() != null)
			{
				portListSupport = new PortListSupport(this, dConnectable.getPorts());
			}
			if (dConnectable.getGraphInfos() != null)
			{
				graphInfoSupport = new GraphInfoSupport((IConnectable) this, dConnectable.getGraphInfos());
			}
		}
	}

	@Override
	public final void addKeyedStatusListener(KeyedStatusListener l)
	{
		addEventListener(KeyedStatusListener.class, l);
	}

	@Override
	public final void removeKeyedStatusListener(KeyedStatusListener l)
	{
		removeEventListener(KeyedStatusListener.class, l);
	}

	public final void addAccessControlListener(AccessControlListener l)
	{
		addEventListener(AccessControlListener.class, l);
	}

	public final void removeAccessControlListener(AccessControlListener l)
	{
		// Removal is guarded by the root lock, while addition is not.
		synchronized (getRootLockObject())
		{
			removeEventListener(AccessControlListener.class, l);
		}
	}

	protected void fireSaved()
	{
		synchronized (getRootLockObject())
		{
			// The lists are synchronized before listeners hear about the save, so handlers see the
			// refreshed state.
			refreshParameters();
			if (this instanceof IConnectable)
			{
				refreshConnections();
				refreshPorts();
				// Graph infos are not refreshed in place. Dropping the support makes the next
				// getGraphInfoSupport reload them from the server.
				graphInfoSupport = null;
			}
			EventListener[] listeners = getListeners(KeyedStatusListener.class);
			if (listeners != null && listeners.length != 0)
			{
				// The event id 1 marks the save event, as opposed to 2 for refresh and 3 for
				// delete in the sibling methods.
				KeyedStatusEvent e = new KeyedStatusEvent(this, 1);
				for (int i = 0; i < listeners.length; i++)
				{
					((KeyedStatusListener) listeners[i]).objectSaved(e);
				}
			}
		}
	}

	/**
	 * This walks lists, arrays and nested Keyed children to any depth, refreshing every Keyed it
	 * reaches. Other values are ignored.
	 */
	private void refreshParameters(Object o)
	{
		if (o instanceof List)
		{
			ListIterator e = ((List) o).listIterator();
			while (e.hasNext())
			{
				refreshParameters(e.next());
			}
		}
		else if (o instanceof Object[])
		{
			Object[] array = (Object[]) o;
			for (int i = 0; i < array.length; i++)
			{
				refreshParameters(array[i]);
			}
		}
		else if (o instanceof Keyed)
		{
			((Keyed) o).refreshParameters();
		}
	}

	private void refreshConnections()
	{
		// A checked-out object keeps its local edits, so nothing is reloaded while it is checked
		// out.
		if ((this instanceof IAccessControl) && ((IAccessControl) this).isCheckedOut())
		{
			return;
		}
		if (!(this instanceof IConnectable))
		{
			return;
		}
		// An empty or unloaded connection list has nothing to refresh, so no server call is made.
		if (connectionListSupport != null && !connectionListSupport.isEmpty())
		{
			IConnectable connectable = (IConnectable) this;
			DConnection[] dConnections = null;
			try
			{
				// When the fetch fails, the error is logged and dConnections stays null, so every
				// connection is simply marked unchanged below.
				dConnections = getServerImpl().getConnectionManager().getDConnectionsForOwner(connectable);
			}
			catch (Exception x)
			{
				EventLog.logException(x, this, "refreshConnections()");
			}
			ListIterator e = connectionListSupport.objects.listIterator();
			while (e.hasNext())
			{
				Connection c = (Connection) e.next();
				if (dConnections != null && dConnections.length > 0)
				{
					for (DConnection dConnection : dConnections)
					{
						// Connections are matched by name only. The first server connection with
						// the same name supplies the data, and a client connection with no match
						// is left as it is.
						if (c.getName().equals(dConnection.getName()))
						{
							ManagerSupport.setData(c, dConnection);
							break;
						}
					}
				}
				else
				{
					c.markUnchanged();
				}
			}
		}
	}

	private void refreshPorts()
	{
		// A checked-out object keeps its local edits, so nothing is reloaded while it is checked
		// out.
		if ((this instanceof IAccessControl) && ((IAccessControl) this).isCheckedOut())
		{
			return;
		}
		if (!(this instanceof IConnectable))
		{
			return;
		}
		if (portListSupport != null && !portListSupport.isEmpty())
		{
			IConnectable connectable = (IConnectable) this;
			DPort[] dPorts = null;
			try
			{
				// When the fetch fails, the error is logged and dPorts stays null, so every port
				// is simply marked unchanged below.
				dPorts = getServerImpl().getPortManager().getDPortsForOwner(connectable);
			}
			catch (Exception x)
			{
				EventLog.logException(x, this, "refreshPorts()");
			}
			ListIterator e = portListSupport.objects.listIterator();
			while (e.hasNext())
			{
				Port port = (Port) e.next();
				if (dPorts != null && dPorts.length > 0)
				{
					for (DPort dPort : dPorts)
					{
						// Ports are matched by name only. The first server port with the same name
						// supplies the data.
						if (port.getName().equals(dPort.getName()))
						{
							ManagerSupport.setData(port, dPort);
							break;
						}
					}
				}
				else
				{
					port.markUnchanged();
				}
			}
		}
	}

	private void refreshParameters()
	{
		// Checked-out objects are skipped entirely, including their children.
		if ((this instanceof IAccessControl) && ((IAccessControl) this).isCheckedOut())
		{
			return;
		}
		// Children are refreshed first and independently of whether this object supports
		// parameters.
		if (this instanceof IChildren)
		{
			refreshParameters(((IChildren) this).getChildren());
		}
		if (isParameterSupported() && parameterListSupport != null)
		{
			// reload from the server when a parameter or its specification has modification flag 0
			boolean needRefreshParams = false;
			ListIterator e = parameterListSupport.objects.listIterator();
			while (e.hasNext())
			{
				Parameter p = (Parameter) e.next();
				Specification specification = p.getSpecification();
				// One parameter or specification with modification flag 0 is enough to reload the
				// whole list from the server. Otherwise the local objects are just marked
				// unchanged.
				if (((DParameter) p.getInnerData()).getModificationFlag() == 0 || specification != null && ((DSpecification) specification.getInnerData()).getModificationFlag() == 0)
				{
					needRefreshParams = true;
					break;
				}
			}
			DParameter[] dParams = null;
			if (needRefreshParams)
			{
				try
				{
					dParams = getServerImpl().getParameterManager().getParametersForParent(this);
				}
				catch (Exception x)
				{
					EventLog.logException(x, this, "fireSaved()");
				}
			}
			ListIterator it = parameterListSupport.objects.listIterator();
			while (it.hasNext())
			{
				Parameter p = (Parameter) it.next();
				// The support's listeners are attached again to every parameter after the save.
				p.addClientObjectListener(parameterListSupport);
				p.addPropertyChangeListener(parameterListSupport);
				if (needRefreshParams && dParams != null && dParams.length > 0)
				{
					for (DParameter dparam : dParams)
					{
						// Parameters can share a name across route steps, so a server parameter
						// matches only when its route step keys also match. Two null or empty key
						// arrays count as equal.
						long[] oldKeys = ((DParameter) p.getInnerData()).getRouteStepKeys();
						long[] newKeys = dparam.getRouteStepKeys();
						boolean noNeedCompare = (oldKeys == null || oldKeys.length == 0) && (newKeys == null || newKeys.length == 0);
						if (p.getName().equals(dparam.getName()) && (noNeedCompare || compare(oldKeys, newKeys)))
						{
							ManagerSupport.setData(p, dparam);
							break;
						}
					}
				}
				else
				{
					p.markUnchanged();
					Specification specification = p.getSpecification();
					if (specification != null)
					{
						specification.markUnchanged();
					}
				}
			}
		}
	}

	// true if both arrays hold the same keys, regardless of order
	private boolean compare(long[] aArray, long[] bArray)
	{
		if (aArray != null && bArray != null && aArray.length == bArray.length)
		{
			// The same array, or two empty arrays of equal length, is equal without building the
			// lists.
			if (aArray != bArray && aArray.length != 0)
			{
				List<Long> aList = new ArrayList<Long>();
				List<Long> bList = new ArrayList<Long>();
				for (long a : aArray)
				{
					aList.add(Long.valueOf(a));
				}
				for (long b : bArray)
				{
					bList.add(Long.valueOf(b));
				}
				return bList.containsAll(aList) && aList.containsAll(bList);
			}
			return true;
		}
		return false;
	}

	protected void fireRefreshed()
	{
		EventListener[] listeners = getListeners(KeyedStatusListener.class);
		if (listeners != null && listeners.length != 0)
		{
			KeyedStatusEvent e = new KeyedStatusEvent(this, 2);
			for (int i = 0; i < listeners.length; i++)
			{
				((KeyedStatusListener) listeners[i]).objectRefreshed(e);
			}
		}
	}

	protected void fireDeleted()
	{
		EventListener[] listeners = getListeners(KeyedStatusListener.class);
		if (listeners != null && listeners.length != 0)
		{
			KeyedStatusEvent e = new KeyedStatusEvent(this, 3);
			for (int i = 0; i < listeners.length; i++)
			{
				((KeyedStatusListener) listeners[i]).objectDeleted(e);
			}
		}
	}

	protected synchronized void fireAccessChanged(int action, boolean refresh)
	{
		EventListener[] listeners = getListeners(AccessControlListener.class);
		if (listeners != null && listeners.length != 0)
		{
			AccessControlEvent e = new AccessControlEvent(this, action, refresh);
			for (int i = 0; i < listeners.length; i++)
			{
				((AccessControlListener) listeners[i]).accessChanged(e);
			}
		}
	}

	protected void fireAccessChanged(int action)
	{
		fireAccessChanged(action, false);
	}

	public synchronized void clearRuntimeDCSCache()
	{
		// The cache is rebuilt lazily by the next getDCS call.
		m_runtimeHash = null;
	}

	/**
	 * Returns the runtime data collection set with the given name, caching it for later calls.
	 * 
	 * @param dcsName
	 *            Name of the data collection set
	 * @return The runtime data collection set, or null if none was found
	 */
	public synchronized RuntimeDCS getDCS(String dcsName)
	{
		RuntimeDCS rdcs = null;
		// The map is created on first use. Each name maps to one RuntimeDCS for this object.
		if (m_runtimeHash != null)
		{
			rdcs = (RuntimeDCS) m_runtimeHash.get(dcsName);
		}
		else
		{
			m_runtimeHash = new HashMap();
		}
		if (rdcs == null)
		{
			DataCollectionSet dcs = null;
			try
			{
				// A historical object looks up its definition through a historical filter on this
				// object's site, and the first match is used.
				if (isHistorical())
				{
					DataCollectionSetFilter filter = new DataCollectionSetFilter(getServer());
					filter.setHistorical(true);
					filter.forSiteNumberEqualTo(getSiteNumber());
					filter.forDataCollectionSetNameEqualTo(dcsName);
					List dcsDefinitions = getServerImpl().getDcsManager().getObjects(filter);
					if (dcsDefinitions != null && !dcsDefinitions.isEmpty())
					{
						dcs = (DataCollectionSet) dcsDefinitions.get(0);
					}
				}
				else
				{
					dcs = (DataCollectionSet) getServerImpl().getDcsManager().getObject(dcsName);
				}
			}
			catch (MESException dse)
			{
				// A failed lookup is logged and not cached, so the next call tries again.
				EventLog.logException(dse, this, "getDCS(" + dcsName + ")");
				dcs = null;
			}
			// Only found sets are cached, so a missing name is looked up again on every call.
			if (dcs != null)
			{
				rdcs = new RuntimeDCS(dcs, this);
				m_runtimeHash.put(dcsName, rdcs);
			}
		}
		return rdcs;
	}

	// isDynamicUpdateSupported -- true indicates keyed object will automatically update state upon changes.
	private boolean				isDynamicUpdateSupported	= false;

	// state change listener implementation
	private StateChangeListener	listener;

	/**
	 * This method sets a state change listener on this object. If the state of this object is changed, the changes will be reflected directly
	 * on the object. No additional refresh call is required.
	 * 
	 * @param val
	 *            flag indicating whether to set the state change listener for this object or not. Set to 'true' to listen for state changes
	 *            on the object. Set to 'false' to not listen for state changes on the object.
	 */
	public void putDynamicUpdate(boolean val)
	{
		// store status
		// adds a listener for state changes if the value is set to true
		// removes the listener for state changes is set to false

		if (this.getKey() <= 0)
			return;

		// Dynamic update applies only to stateful objects. A second call with true keeps the
		// listener this instance already has.
		if (val == true && listener == null && this instanceof IStatefulObject)
		{
			listener = new StateChangeListener(this);

			StateChangeEventListener[] stateChangeEventListeners = this.getServerImpl().getFlexibleStateModelManager().getStateChangeEventListeners();
			if (stateChangeEventListeners != null)
			{
				for (int i = 0; i < stateChangeEventListeners.length; i++)
				{
					// Another instance for the same key and class type may already be registered.
					// Its listener is removed so that only the newest instance is updated.
					if (stateChangeEventListeners[i] instanceof StateChangeListener)
					{
						if (((StateChangeListener) stateChangeEventListeners[i]).owner.getKey() == listener.owner.getKey() && ((StateChangeListener) stateChangeEventListeners[i]).owner.getClassType().equals(listener.owner.getClassType()))
						// a listener for the same object is already registered,
						// remove it before the new one is added
						{
							this.getServerImpl().getFlexibleStateModelManager().removeStateChangeEventListener((StateChangeListener) stateChangeEventListeners[i]);
							break;
						}
					}
				}
			}
			this.getServerImpl().getFlexibleStateModelManager().addStateChangeEventListener(listener);
		}

		if (val == false && listener != null)
		{
			this.getServerImpl().getFlexibleStateModelManager().removeStateChangeEventListener(listener);
			listener = null;
		}

		// The flag is stored even when no listener was added, for example on a non-stateful
		// object.
		isDynamicUpdateSupported = val;
	}

	/**
	 * Retrieves the setting for the state change listener. This method will return 'true' if the state change listener has been set for this
	 * object. This method will return 'false' if no state change listener has been set for this object.
	 * 
	 * @return flag indicating whether a state change listener exists or not
	 */
	public boolean retrieveDynamicUpdate()
	{
		return isDynamicUpdateSupported;
	}

	/**
	 * The StateChangeListener is a listener implementation capable of listening for state changes on any statefuls objects.
	 * 
	 */
	public class StateChangeListener implements StateChangeEventListener
	{
		Keyed	owner;

		StateChangeListener(Keyed o)
		{
			owner = o;
		}

		/**
		 * This is the method executed by this listener implementation. This method executes when a state change occurs on a stateful object.
		 * 
		 * @param event
		 *            The state change event
		 */
		public void onStateChange(StateChangeEvent event)
		{
			// An owner with no key yet has no stored counterpart, so its events are ignored.
			if (owner.getKey() <= 0)
				return;

			Keyed eventKey = event.getObject();

			// Events are matched by key and object type, because keys alone can be the same across
			// types.
			if (eventKey.getKey() == owner.getKey() && ClassUtility.toObjectType(eventKey) == ClassUtility.toObjectType(owner))
			{
				// The event's data is copied into the owner in place, and the owner's status
				// listeners are then told that it was refreshed.
				ManagerSupport.setInnerData(owner, eventKey, ClassUtility.toObjectType(owner));
				owner.fireRefreshed();
			}
		}
	}

	protected Keyed(DKeyed dk, Server svr) {
		super(dk, svr);

		// clean the parameter list if it only contains a null object
		if (dk.getParameters() != null && dk.getParameters().length == 1 && dk.getParameters()[0] == null)
		{
			dk.setParameters(null);
		}

		dkeyed = dk;

		// This builds the supports for any lists that arrived with the data object.
		initialize(dkeyed);
	}

	/**
	 * The key specified via the constructor becomes the immutable key by which the instance is identified and associated with a persistence
	 * record.
	 * 
	 * @return The key value for the instance
	 */
	public final long getKey()
	{
		return dkeyed.getKey();
	}

	/**
	 * Keyed objects are assigned a name as a means of identification and recognition by the user. This name should be a moniker and in many
	 * ways functions as a descriptor for the object being modeled.
	 * 
	 * @return The name of the instance
	 */
	public String getName()
	{
		return dkeyed.getName();
	}

	/**
	 * The ConnectionListSupport manager instance for this object
	 * 
	 * @return Manager object
	 */
	protected ConnectionListSupport getConnectionListSupport()
	{
		// The connection list is loaded once on first access. If the load fails, the exception is
		// dispatched and null is returned, and a later call tries again.
		if ((this instanceof IConnectable) && (connectionListSupport == null))
		{
			try
			{
				IDConnectable dConnectable = (IDConnectable) dkeyed;
				dConnectable.setConnections(getServerImpl().getConnectionManager().getDConnectionsForOwner((IConnectable) this));
				connectionListSupport = new ConnectionListSupport(this, dConnectable.getConnections());
			}
			catch (Exception x)
			{
				com.lorvetro.core.eventlog.EventLog.dispatchException(x, this, "getConnectionListSupport()");
			}
		}
		return connectionListSupport;
	}

	/**
	 * Retrieves the connections of this object that lead to or from the given object
	 * 
	 * @param target
	 *            Object to query for
	 * @return List of objects
	 */
	protected List<Connection> getConnections(IConnectable target)
	{
		List<Connection> result = new Vector<Connection>();
		if ((this instanceof IConnectable) && (target != null))
		{
			// Each connection is assumed to have at least one source port and one destination
			// port. Only the first of each is compared with the target.
			for (Connection c : ((IConnectable) this).getConnections())
			{
				Port src = c.getSourcePorts().get(0);
				Port dest = c.getDestinationPorts().get(0);

				if (target.equals(src.getOwner()) || target.equals(dest.getOwner()))
				{
					result.add(c);
				}
			}
		}
		return result;
	}

	/**
	 * GraphInfoSupport manager instance
	 * 
	 * @return The GraphInfoSupport manager for this object
	 */
	protected GraphInfoSupport getGraphInfoSupport()
	{
		// The graph infos are loaded once on first access. If the load fails, null is returned and
		// a later call tries again.
		if ((this instanceof IConnectable) && (graphInfoSupport == null))
		{
			try
			{
				IDConnectable dConnectable = (IDConnectable) dkeyed;
				dConnectable.setGraphInfos(getServerImpl().getConnectableManager().getDGraphInfoForOwner((IConnectable) this));
				graphInfoSupport = new GraphInfoSupport((IConnectable) this, dConnectable.getGraphInfos());
			}
			catch (Exception x)
			{
				com.lorvetro.core.eventlog.EventLog.dispatchException(x, this, "getGraphInfoSupport()");
			}
		}
		return graphInfoSupport;
	}

	/**
	 * Support for the list of Port instances associated with this instance
	 * 
	 * @return List of all Port instances
	 */
	protected PortListSupport getPortListSupport()
	{
		// The port list is loaded once on first access. If the load fails, null is returned and a
		// later call tries again.
		if ((this instanceof IConnectable) && (portListSupport == null))
		{
			try
			{
				IDConnectable dConnectable = (IDConnectable) dkeyed;
				dConnectable.setPorts(getServerImpl().getPortManager().getDPortsForOwner((IConnectable) this));
				portListSupport = new PortListSupport(this, dConnectable.getPorts());
			}
			catch (Exception x)
			{
				com.lorvetro.core.eventlog.EventLog.dispatchException(x, this, "getPortListSupport()");
			}
		}
		return portListSupport;
	}

	/**
	 * Clear all ParameterListSupport that related to this object and the child object(s).
	 * 
	 * @param o
	 *            Object to clear
	 */
	private void clearParametersSupport(Object o)
	{
		if (o instanceof List)
		{
			ListIterator e = ((List) o).listIterator();
			while (e.hasNext())
			{
				clearParametersSupport(e.next());
			}
		}
		else if (o instanceof Object[])
		{
			Object[] array = (Object[]) o;
			for (int i = 0; i < array.length; i++)
			{
				clearParametersSupport(array[i]);
			}
		}
		else if (o instanceof Keyed)
		{
			((Keyed) o).clearParametersSupport();
		}
	}

	/**
	 * Clears the support of all associated parameters configured for this instance
	 */
	protected synchronized void clearParametersSupport()
	{
		// A checked-out object keeps its parameter list and its children's lists. Otherwise the
		// next access reloads them from the server.
		if ((this instanceof IAccessControl) && ((IAccessControl) this).isCheckedOut())
		{
			return;
		}
		else if (this instanceof IChildren)
		{
			clearParametersSupport(((IChildren) this).getChildren());
		}

		if (parameterListSupport != null)
		{
			parameterListSupport.cleanup();
			parameterListSupport = null;
		}
	}

	/**
	 * @return The ParameterListSupport manager class to enable support for this objects list of parameters
	 */
	protected synchronized ParameterListSupport getParametersSupport()
	{
		// The parameters are loaded from the server once and kept in dkeyed. If the load fails,
		// null is returned, and the callers below would then fail when they use it.
		if (parameterListSupport == null)
		{
			try
			{
				dkeyed.setParameters(getServerImpl().getParameterManager().getParametersForParent(this));
				parameterListSupport = new ParameterListSupport(this, dkeyed.getParameters());
			}
			catch (Exception x)
			{
				com.lorvetro.core.eventlog.EventLog.dispatchException(x, this, "getParametersSupport()");
			}
		}
		return parameterListSupport;
	}

	/**
	 * Returns the array of parameters associated with the Keyed object.
	 * 
	 * @exception Exception
	 */
	public synchronized Parameter[] getParameters() throws Exception
	{
		if (!isParameterSupported())
		{
			throw new NotSupportedException(this, "getParameters()");
		}
		else
		{
			// The array is a snapshot, so later additions are not reflected in it.
			return com.lorvetro.core.utility.Utility.toArray(Parameter.class, getParametersSupport().getAllObjects());
		}
	}

	/**
	 * Will retrieve the first Parameter instance associated with this object with parameter name provided
	 * 
	 * @param name
	 *            Name of parameter to retrieve
	 * @exception Exception
	 */
	public synchronized Parameter getParameter(String name) throws Exception
	{
		Parameter[] a = getParameters(name);
		return a != null && a.length > 0 ? a[0] : null;
	}

	/**
	 * Returns the array of parameters with a given name that describe various routeSteps
	 * 
	 * @param name
	 *            Name of parameter to retrieve
	 * @exception Exception
	 */
	public synchronized Parameter[] getParameters(String name) throws Exception
	{
		if (!isParameterSupported())
		{
			throw new NotSupportedException(this, "getParameters(String)");
		}
		else
		{
			List result = new Vector();
			// A null name gives an empty array, never null.
			if (name != null)
			{
				ListIterator e = getParametersSupport().getAllObjects().listIterator();
				while (e.hasNext())
				{
					Parameter p = (Parameter) e.next();
					if (name.equals(p.getName()))
					{
						result.add(p);
					}
				}
			}
			return com.lorvetro.core.utility.Utility.toArray(Parameter.class, result);
		}
	}

	/**
	 * Returns an array of the Parameters that belong to a specific RouteStep
	 * 
	 * @param step
	 *            The step for which to retrieve associated parameters
	 * @exception Exception
	 */
	public synchronized Parameter[] getParameters(Step step) throws Exception
	{
		if (!isParameterSupported())
		{
			throw new NotSupportedException(this, "getParameters(Step)");
		}
		else
		{
			List result = new Vector();
			// A null step gives an empty array.
			if (step != null)
			{
				ListIterator e = getParametersSupport().getAllObjects().listIterator();
				while (e.hasNext())
				{
					Parameter p = (Parameter) e.next();
					if (p.contains(step))
					{
						result.add(p);
					}
				}
			}
			return com.lorvetro.core.utility.Utility.toArray(Parameter.class, result);
		}
	}

	/**
	 * Returns the array of parameters that describe the given RouteStep.
	 * 
	 * @param name
	 *            Name of parameter to retrieve
	 * @param step
	 *            The RouteStep for which to retrieve the set of parameters
	 * @exception Exception
	 */
	public synchronized Parameter[] getParameters(String name, Step step) throws Exception
	{
		if (!isParameterSupported())
		{
			throw new NotSupportedException(this, "getParameters(String, Step)");
		}
		else
		{
			List result = new Vector();
			// Both the name and the step are required. If either is null, the result is empty.
			if (name != null && step != null)
			{
				ListIterator e = getParametersSupport().getAllObjects().listIterator();
				while (e.hasNext())
				{
					Parameter p = (Parameter) e.next();
					if (name.equals(p.getName()) && p.contains(step))
					{
						result.add(p);
					}
				}
			}
			return com.lorvetro.core.utility.Utility.toArray(Parameter.class, result);
		}
	}

	/**
	 * Adds a new parameter to the list in this object with the given parameter name
	 * 
	 * @param name
	 *            The Parameter name
	 * @return The newly created Parameter instance
	 * @exception Exception
	 */
	public synchronized Parameter addParameter(String name) throws Exception
	{
		if (!isParameterSupported())
		{
			throw new NotSupportedException(this, "addParameter(String)");
		}
		else
		{
			Parameter result = new Parameter(this);
			result.setName(name);
			getParametersSupport().addObject(result);
			return result;
		}
	}

	/**
	 * Adds a new parameter to the list in this object that describes a given RouteStep
	 * 
	 * @param name
	 *            Name of parameter to add
	 * @param step
	 *            The RouteStep for which to add this new parameter
	 * @return The new Parameter instance added
	 * @exception Exception
	 */
	public synchronized Parameter addParameter(String name, Step step) throws Exception
	{
		// Support is checked inside addParameter before the route step is added.
		Parameter result = addParameter(name);
		result.addRouteStep(step);
		return result;
	}

	/**
	 * Removes the provided parameter from the list of Parameters defined for this object.
	 * 
	 * @param object
	 *            The Paramter to remove from this object
	 * @exception Exception
	 */
	public synchronized void removeParameter(Parameter object) throws Exception
	{
		if (!isParameterSupported())
		{
			throw new NotSupportedException(this, "removeParameter(Parameter)");
		}
		else
		{
			getParametersSupport().removeObject(object);
		}
	}

	/**
	 * Remove all parameters with given parameter name from the list of Parameters defined for this object.
	 * 
	 * @param name
	 *            Name of parameter to remove
	 * @exception Exception
	 */
	public synchronized void removeParameters(String name) throws Exception
	{
		// This iterates over a snapshot array, so removing from the live list inside the loop is
		// allowed.
		Parameter[] a = getParameters(name);
		if (a != null)
		{
			for (Parameter p : a)
			{
				removeParameter(p);
			}
		}
	}

	/**
	 * Sets the name of this instance and fires a property change for "name".
	 * 
	 * @param value
	 *            The new name
	 */
	public void setName(String value)
	{
		String oldValue = getName();
		// The event carries the value read back after the set, so it reflects what dkeyed actually
		// stores.
		dkeyed.setName(value);
		firePropertyChange("name", oldValue, getName());
	}

	/**
	 * Function to determine if this instance object is of purpose to function as an active production object within the system
	 * 
	 * @return true if this object is an active production object
	 */
	public final synchronized boolean isActive()
	{
		// return object source values
		return dkeyed.getObjectSource() == 1;
	}

	/**
	 * Function to determine if this instance object has been marked as an audit image of an active production object within the system
	 * 
	 * @return true if this object is an audit image
	 */
	public final synchronized boolean isAudit()
	{
		return dkeyed.getObjectSource() == 2 || dkeyed.getObjectSource() == 4;
	}

	/**
	 * Function to determine if this instance object has been marked as an ODS Storage Element instance of an active production object. This
	 * method can also be used on image objects to determine if they are really ods objects
	 * 
	 * @return true if this object is an ODS object
	 */
	public final synchronized boolean isHistorical()
	{
		// return object source values
		return dkeyed.getObjectSource() == 3;
	}

	/**
	 * Returns true if supports parameter.
	 */
	public final synchronized boolean isParameterSupported()
	{
		try
		{
			// Support depends only on the concrete class type. Any lookup failure is logged and
			// treated as unsupported.
			return ParameterUtils.isValidParameterOwnerObjectType(ClassUtility.toObjectType(this.getClass()));
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "isParameterSupported(" + com.lorvetro.core.utility.Utility.stripClassName(this.getClass().getName()) + ")");
		}
		return false;
	}

	/**
	 * A method used to ensure that the object is indeed instantiated as an active object within the system.
	 * 
	 * @exception MESException
	 */
	protected final void disallowTransactionIfHistorical() throws MESException
	{
		if (isHistorical())
			throw ErrorHandling.createMESException(this, "0320", new String[]{"ODS"});
	}

	/**
	 * A method used to ensure that the object is indeed instantiated as an ODS object within the system.
	 * 
	 * @exception MESException
	 */
	protected final void disallowTransactionIfNotHistorical() throws MESException
	{
		if (!isHistorical())
			throw ErrorHandling.createMESException(this, "0320", new String[]{"Active"});
	}

	protected void setupDCInstance(DCInstance target)
	{
		// The target is stamped with this object's key, its name and its short class name.
		target.setObjectKey(getKey());
		target.setObjectName(getName());
		target.setObjectType(com.lorvetro.core.utility.Utility.stripClassName(getClass().getName()));
	}

	public String toString()
	{
		// this method return the name of keyed object
		return getName();
	}

	class ParameterListSupport implements ClientObjectListener, PropertyChangeListener
	{
		protected List objects;
		/**
		 * The removed list holds deleted parameters that were already persisted, so that the
		 * deletions are sent with the next save.
		 */
		protected List removed = null;
		protected Keyed owner;
		protected boolean changed = false;

		protected ParameterListSupport(Keyed owner, Object[] objects)
		{
			this.owner = owner;
			// setInnerData splits the incoming array into live objects and removed ones before the
			// listeners are attached.
			this.setInnerData(objects);
			if (this.objects != null)
			{
				for (ListIterator e = this.objects.listIterator(); e.hasNext();)
				{
					Parameter p = (Parameter) e.next();
					p.addPropertyChangeListener(this);
					p.addClientObjectListener(this);
				}
			}
		}

		private List getRemoved()
		{
			if (removed == null)
			{
				removed = new Vector();
			}
			return removed;
		}

		protected void cleanup()
		{
			// Only listeners on live parameters are detached. The removed list is emptied.
			getRemoved().clear();
			if (objects != null)
			{
				for (ListIterator e = objects.listIterator(); e.hasNext();)
				{
					Parameter p = (Parameter) e.next();
					p.removeClientObjectListener(this);
					p.removePropertyChangeListener(this);
				}
			}
		}

		public void dispatch(ClientObjectEvent e)
		{
			// Any child event marks the list as changed. It is then forwarded to the owner as a
			// property named "ParentClass.ChildClass".
			setChanged(true);
			String propertyName = com.lorvetro.core.utility.Utility.stripClassName(e.getParent().getClass().getName()) + "." + com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass().getName());
			switch (e.getID())
			{
			// 11000 and 11001 are the add and remove ids that addObject and removeObject fire. The
			// child is reported as the new value or the old value accordingly.
			case 11000:
				owner.firePropertyChange(propertyName, null, e.getChild());
				break;
			case 11001:
				owner.firePropertyChange(propertyName, e.getChild(), null);
				break;
			default:
				owner.firePropertyChange(propertyName, null, e.toString());
				break;
			}
		}

		public void propertyChange(PropertyChangeEvent e)
		{
			setChanged(true);
			// Parameter property changes are forwarded under "SourceClass.property".
			String propertyName = com.lorvetro.core.utility.Utility.stripClassName(e.getSource().getClass().getName()) + "." + e.getPropertyName();
			owner.firePropertyChange(propertyName, e.getOldValue(), e.getNewValue());
		}

		protected boolean isChanged()
		{
			return changed;
		}

		protected void setChanged(boolean value)
		{
			if (changed != value)
			{
				changed = value;
			}
		}

		protected boolean contains(Object target)
		{
			return objects != null ? objects.contains(target) : false;
		}

		protected List getAllObjects()
		{
			return objects != null ? objects : new Vector();
		}

		protected boolean addObject(Object object)
		{
			// Only Parameters are accepted, and a parameter that is already in the list is ignored
			// and yields false.
			if (object instanceof Parameter)
			{
				if (objects == null)
				{
					objects = new Vector();
				}
				if (!contains(object))
				{
					objects.add(object);
					owner.markChanged();
					owner.fireClientObjectEvent(11000, object);
					setChanged(true);
					((Parameter) object).addPropertyChangeListener(this);
					((Parameter) object).addClientObjectListener(this);
					return true;
				}
			}
			return false;
		}

		protected boolean removeObject(Object object)
		{
			if (contains(object))
			{
				objects.remove(object);
				owner.markChanged();
				owner.fireClientObjectEvent(11001, object);
				setChanged(true);
				((Parameter) object).removeClientObjectListener(this);
				((Parameter) object).removePropertyChangeListener(this);
				// A parameter that was never saved is simply dropped. A saved one is marked
				// deleted and kept so that its deletion reaches the server.
				if (!((Parameter) object).isNew())
				{
					((Parameter) object).markDeleted();
					getRemoved().add(object);
				}
				return true;
			}
			return false;
		}

		protected Object toInnerData(Object target)
		{
			return ((Parameter) target).getInnerData();
		}

		protected Object fromInnerData(Object data)
		{
			return new Parameter((DParameter) data, owner);
		}

		protected Object[] getInnerData(List objects)
		{
			Object[] result = (Object[]) Array.newInstance(DParameter.class, objects != null ? objects.size() : 0);
			for (int i = 0; i < result.length; i++)
			{
				result[i] = toInnerData(objects.get(i));
			}
			return result;
		}

		protected Object[] getInnerData()
		{
			// The removed entries come first and the live ones follow, all in a single DParameter
			// array.
			return com.lorvetro.core.utility.Utility.add(getInnerData(getRemoved()), getInnerData(objects));
		}

		private void setInnerData(Object[] objects)
		{
			// A null array leaves objects null, so getAllObjects returns an empty list and
			// addObject creates the list on first add.
			if (objects == null)
			{
				return;
			}
			else
			{
				this.objects = new Vector(objects.length);
				for (int i = 0; i < objects.length; i++)
				{
					// Null entries are skipped, and parameters already marked deleted go straight
					// to the removed list.
					if (objects[i] != null)
					{
						Parameter p = (Parameter) fromInnerData(objects[i]);
						if (!p.isDeleted())
						{
							this.objects.add(p);
						}
						else
						{
							getRemoved().add(p);
						}
					}
				}
			}
		}
	}

	public AccessPrivilege getDeletePrivilegeWithCUDSupport() throws MESException
	{
		if (!(this instanceof IUpdateDeleteAccessControlled))
			return null;

		// first try to get delete privilege from object
		IUpdateDeleteAccessControlled originalValue = this.getUpdateDeleteAccessControlled();
		// The privilege on the stored copy of this object is preferred. The type-level CUD support
		// is used only when that copy has none.
		if (originalValue != null && originalValue.getDeletePrivilege() != null)
		{
			return originalValue.getDeletePrivilege();
		}
		else
		{
			DCUDSupport dCUDSupport = this.getDCUDSupport();
			if (dCUDSupport == null)
				return null;
			return getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(dCUDSupport.getDeletePrivilegeKey());
		}
	}

	public synchronized AccessPrivilege getUpdatePrivilegeWithCUDSupport() throws MESException
	{
		if (!(this instanceof IUpdateDeleteAccessControlled))
			return null;

		// first try to get update privilege from object
		IUpdateDeleteAccessControlled originalValue = this.getUpdateDeleteAccessControlled();
		// The privilege on the stored copy of this object is preferred. The type-level CUD support
		// is used only when that copy has none.
		if (originalValue != null && originalValue.getUpdatePrivilege() != null)
		{
			return originalValue.getUpdatePrivilege();
		}
		else
		{
			DCUDSupport dCUDSupport = this.getDCUDSupport();
			if (dCUDSupport == null)
				return null;
			return this.getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(this.getDCUDSupport().getUpdatePrivilegeKey());
		}
	}

	public synchronized AccessPrivilege getCreateOrUpdatePrivilegeWithCUDSupport() throws MESException
	{
		if (!(this instanceof IUpdateDeleteAccessControlled))
			return null;

		DCUDSupport dCUDSupport = this.getDCUDSupport();
		// A new object needs the create privilege. A changed existing object needs the update
		// privilege. An unchanged object needs none, so the method returns null.
		if (this.isNew())
		{
			if (dCUDSupport == null)
				return null;
			return this.getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(dCUDSupport.getCreatePrivilegeKey());
		}
		else
		{
			if (this.isChanged())
			{
				// first try to get update privilege from object
				IUpdateDeleteAccessControlled originalValue = this.getUpdateDeleteAccessControlled();
				if (originalValue != null && originalValue.getUpdatePrivilege() != null)
				{
					return originalValue.getUpdatePrivilege();
				}
				else
				{
					if (dCUDSupport == null)
						return null;
					return this.getServerImpl().getAccessPrivilegeManager().getAccessPrivilegeFromDB(dCUDSupport.getUpdatePrivilegeKey());
				}
			}
			else
			{
				return null;
			}
		}
	}

	private DCUDSupport getDCUDSupport() throws MESException
	{
		short type = ClassUtility.toObjectType(this);
		// DsImage objects look up CUD support under a fixed type and not under their own class
		// type.
		if (this instanceof DsImage)
		{
			type = 104;
		}
		return getServerImpl().getCUDSupportManager().getCUDSupportByType(type);
	}

	private IUpdateDeleteAccessControlled getUpdateDeleteAccessControlled() throws MESException
	{
		if (!(this instanceof IUpdateDeleteAccessControlled))
			return null;
		short filterType = ClassUtility.toObjectType(this);
		// DsImage and NamedFilter are searched with a fixed object type
		if ((this instanceof DsImage) || (this instanceof NamedFilter))
		{
			filterType = 14;
		}

		Object originalValue = null;
		// This reads the persisted copy by key, so that privileges reflect what is stored and not
		// any unsaved local edit. The first result is used.
		Filter f = new Filter(this.getServerImpl());
		f.setObjectType(filterType);
		f.addSearchBy((short) 2, (short) 1, this.getKey());

		List objectList = this.getServerImpl().getObjectManager(this.getClass()).getObjectsFromDB(f);
		if (objectList != null && objectList.size() > 0)
		{
			originalValue = objectList.get(0);
		}
		return originalValue != null ? (IUpdateDeleteAccessControlled) originalValue : null;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.client.IManaged#getUniqueName()
	 */
	public String getUniqueName()
	{
		return getName();
	}

	/**
	 * Returns the root instance lock object. The root instance lock object is the top level Keyed object.
	 * 
	 * @return the root lock instance for this object.
	 */
	protected Keyed getRootLockObject()
	{
		// A dependent object locks on the top of its parent chain, so one object tree shares a
		// single monitor. An object with no parent is its own root.
		if (this instanceof Dependent)
		{
			Dependent current = (Dependent) this;
			return (current.getParent() == null) ? this : current.getParent().getRootLockObject();
		}
		else
		{
			return this;
		}
	}

	private transient HashMap<String, Object> m_transientProperty = null;

	/**
	 * Sets the transient property for this object. This is a toolkit that allows arbitrary object to be attached to a specific Keyed object
	 *
	* Example:
	* Assume holder is a Vector. The following is an example of using transient property to save additional information for particular object: container.setTransientProperty("DATA_HOLDER", holder);
	* 
	 * @param key
	 *            Name of the transient property
	 * @param value
	 *            Value of the property; null removes the property
	 */
	public synchronized void setTransientProperty(String key, Object value)
	{
		if (m_transientProperty == null)
		{
			m_transientProperty = new HashMap<String, Object>();
		}
		// Storing null removes the key, so get returns null both for an absent key and for a
		// removed one.
		if (value == null)
			m_transientProperty.remove(key);
		else
			m_transientProperty.put(key, value);
	}

	/**
	 * Retrieves the transient property for this object.
	 * 
	 * @param key
	 *            Name of object to retrieve
	 * 
	 * @return the transient property
	 */
	public synchronized Object getTransientProperty(String key)
	{
		return ((m_transientProperty != null) ? m_transientProperty.get(key) : null);
	}
}
