/*
 * OrderStep is a client-side wrapper around a DOrderStep data record. initialize builds helper
 * objects from the record: key-based references to the owning ControlRecipe and route Step,
 * dependent lists of inputs, outputs and successor relationships, and a UDA holder. getInnerData
 * copies the helpers' current state back into the record before it is written or serialized. Most
 * state-model methods here delegate to Categorical while holding this object's lock. Saving,
 * refreshing and deleting go through the server's order step manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepRelationship;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class OrderStep extends Categorical 
	implements IBoundObject, IChildren, INamedUDA, IStatefulObject, Serializable
{
	/**
	 * Transient like every helper below, so serialization writes only mInnerData. readObject
	 * rebuilds the helpers from it through initialize.
	 */
	private transient ControlRecipeSupport controlRecipeSupport;
	/**
	 * The only state of this class that is serialized. It is kept current only when getInnerData
	 * copies the helpers into it.
	 */
	private DOrderStep mInnerData;
	private transient OrderStepInputListSupport orderStepInputSupport;
	private transient OrderStepOutputListSupport orderStepOutputSupport;
	private transient OrderStepRelationshipListSupport orderStepRelationshipSupport;
	private transient StepSupport stepSupport;
	private transient UDAInstance udaSupport;


	/**
	 * Holds the ControlRecipe by key. Its getInnerData result is what getInnerData stores as the
	 * control recipe key.
	 */
	class ControlRecipeSupport extends ReferenceObjectSupport
	{
		protected ControlRecipeSupport(AbstractClient owner, long key)
		{
			super(ControlRecipe.class, owner, key);
		}
	}

	/**
	 * Converts between DOrderStepInput records and OrderStepInput wrappers. fromInnerData parents
	 * each wrapper to the owner, and toInnerData unwraps it when the list is written back.
	 */
	class OrderStepInputListSupport extends DependentListSupport
	{
		OrderStepInputListSupport(AbstractClient owner, DOrderStepInput[] objects)
		{
			super(owner, objects);
		}

		@Override
        protected Object fromInnerData(Object data)
		{
			return new OrderStepInput((DOrderStepInput)data,
				((Categorical)owner));
		}

		@Override
        protected Class getInnerType() { return DOrderStepInput.class; }

		@Override
        protected Object toInnerData(Object target)
		{
			return ((OrderStepInput)target).getInnerData();
		}
	}

	/**
	 * Same conversion as the input list, for DOrderStepOutput records and OrderStepOutput
	 * wrappers.
	 */
	class OrderStepOutputListSupport extends DependentListSupport
	{
		OrderStepOutputListSupport(AbstractClient owner, DOrderStepOutput[] objects)
		{
			super(owner, objects);
		}

		@Override
        protected Object fromInnerData(Object data)
		{
			return new OrderStepOutput((DOrderStepOutput)data,
				((Categorical)owner));
		}

		@Override
        protected Class getInnerType() { return DOrderStepOutput.class; }

		@Override
        protected Object toInnerData(Object target)
		{
			return ((OrderStepOutput)target).getInnerData();
		}
	}

	/**
	 * fromInnerData casts the owner to OrderStep rather than Categorical, so this list must be
	 * owned by an OrderStep.
	 */
	class OrderStepRelationshipListSupport extends DependentListSupport
	{
		OrderStepRelationshipListSupport(AbstractClient owner, DOrderStepRelationship[] objects)
		{
			super(owner, objects);
		}

		@Override
        protected Object fromInnerData(Object data)
		{
			return new OrderStepRelationship((DOrderStepRelationship)data, (OrderStep)owner);
		}

		@Override
        protected Class getInnerType() { return DOrderStepRelationship.class; }

		@Override
        protected boolean removeObject(Object object)
		{
			boolean rc = super.removeObject(object);
			return rc;
		}

		@Override
        protected Object toInnerData(Object target)
		{
			return ((OrderStepRelationship)target).getInnerData();
		}
	}

	/**
	 * Holds the route Step by key. getRouteStep reads that key back to resolve the Step through
	 * the control recipe's route.
	 */
	class StepSupport extends ReferenceObjectSupport
	{
		protected StepSupport(AbstractClient owner, long key)
		{
			super(Step.class, owner, key);
		}
	}

	/**
	 * Wraps a record that already exists. initialize must run after mInnerData is assigned,
	 * because it reads from that field.
	 */
	protected OrderStep(DOrderStep data, Server server)
	{
		super(data, server);
		mInnerData=data;
		initialize(mInnerData);
	}

	/**
	 * Builds a brand-new step from an empty record and marks it new. Any exception while setting
	 * the recipe, step or name is logged through EventLog and not rethrown, so the constructor
	 * still returns.
	 */
	protected OrderStep(Server server, ControlRecipe controlRecipe, Step step)
	{
		this(new DOrderStep(), server);
        markNew();
		try
		{
			setControlRecipe(controlRecipe);
			setRouteStep(step);
			String name;
			// A fresh GUID string becomes the name. findOrderStepRelationship matches successors
			// by this name.
			name = (new GUID()).toString();
			// Calls super.setName directly, bypassing this class's own setName override.
			super.setName(name);
		}
		catch(Exception x)
		{
			EventLog.dispatchException(x, this, "OrderStep()");
		}
	}

	/**
	 * readObject method. Called to "unpack" a serialized object.
	 * 
	 * @param aInputStream ObjectInputStream
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		// Restores only mInnerData. All helpers are still null here, so initialize creates each
		// list helper instead of refreshing it.
		aInputStream.defaultReadObject();
		initialize(mInnerData);
	}

	/**
	 * writeObject method.  Called when an object is serialized.
	 * 
	 * @param aOutputStream ObjectOutputStream
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Without this copy, changes held in the helpers since the last sync would not reach the
		// written record.
		getInnerData(); // Refresh inner data.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Convenience overload that passes a null STAInstance.
	 */
	public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege)
	{
		return applyTransition(trxTime, relationshipName, transitionName, (
			STAInstance)null, comment, accessPrivilege);
	}

	/**
	 * Overridden only to take this object's lock around the Categorical implementation, as are the
	 * other synchronized state methods below.
	 */
	public synchronized Response applyTransition(Time trxTime, String relationshipName,
			String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
	{
		return super.applyTransition(trxTime, relationshipName, transitionName, staInstance,
			comment, accessPrivilege);
	}

	public Response changeState(Time trxTime,String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege)
	{
		return changeState(trxTime, relationshipName, stateName, (STAInstance)null, comment, accessPrivilege);
	}

	public synchronized Response changeState(Time trxTime, String relationshipName,
			String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
	{
		return super.changeState(trxTime, relationshipName, stateName, staInstance, comment,
			accessPrivilege);
	}

	public synchronized Response changeFSM(Time trxTime, String relationshipName,
			FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
	{
		return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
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

	/**
	 * Not synchronized, unlike the other state methods. It passes a null STAInstance.
	 */
	public Response testPreTransitionEventListeners(String relationshipName,
			String transitionName)
	{
		return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
	}

	public Response testPreTransitionEventListeners(String relationshipName,
			String transitionName, STAInstance staInstance)
	{
		return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
	}

	public synchronized FlexibleStateModel getFlexibleStateModel(
			String relationshipName)
	{
		return super.getFlexibleStateModel(relationshipName);
	}

	public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
	{
		return super.isSemanticPropertyDefinedForCurrentState(relationshipName,	semanticProperty);
	}

	/**
	 * The new input is bound to this step and added to the input list. getInnerData later copies
	 * that list into the record.
	 */
	public synchronized OrderStepInput addOrderStepInput( Part part, MeasuredValue plannedQuantity, int processingType)
	{
		OrderStepInput orderStepInput = new OrderStepInput(this, part, plannedQuantity, processingType);
		orderStepInputSupport.addObject(orderStepInput);
		return orderStepInput;
	}

	public synchronized OrderStepInput addOrderStepInput( Part part, MeasuredValue plannedQuantity, RuntimeMFC runtimeMFC)
	{
		int mfcType;

		mfcType = runtimeMFC.getType();
		// Only MFC types 1 and 2 may supply an input
		if( ( mfcType != 1) & ( mfcType != 2))
		{
			return null;
		}

		OrderStepInput orderStepInput = new OrderStepInput(this, part, plannedQuantity, runtimeMFC);
		orderStepInputSupport.addObject(orderStepInput);
		return orderStepInput;
	}

	public synchronized OrderStepOutput addOrderStepOutput( Part part, int processingType)
	{
		OrderStepOutput orderStepOutput = new OrderStepOutput(this, part, processingType);
		orderStepOutputSupport.addObject(orderStepOutput);
		return orderStepOutput;
	}

	public synchronized OrderStepOutput addOrderStepOutput( Part part, RuntimeMFC runtimeMFC)
	{
		int mfcType;

		mfcType = runtimeMFC.getType();
		// Only MFC types 2, 3, 4 and 5 may receive an output
		if( ( mfcType != 3) & ( mfcType != 2))
		{
			if( ( mfcType != 4) & ( mfcType != 5))
			{
				return null;
			}
		}

		OrderStepOutput orderStepOutput = new OrderStepOutput(this, part, runtimeMFC);
		orderStepOutputSupport.addObject(orderStepOutput);

		return orderStepOutput;
	}

	/**
	 * Idempotent. If a relationship already names the given step as successor, that same
	 * relationship is returned. Otherwise one is created only when both steps have equal control
	 * recipes; if they differ, the result is null.
	 */
	public synchronized OrderStepRelationship addOrderStepSuccessor(OrderStep orderStep)
	{
		OrderStepRelationship osr = findOrderStepRelationship(orderStep);
		if(osr == null)
		{
			if(getControlRecipe().equals(orderStep.getControlRecipe()))
			{
				osr = new OrderStepRelationship(this, orderStep);
				orderStepRelationshipSupport.addObject(osr);
			}
		}

		return osr;
	}

	/**
	 * Overloaded equals() method for OrderStep. Indicates whether this
	 * object and another object are conceptually equal. For objects that 
	 * currently exist on the server, we simply compare if they have the 
	 * same key. For objects that only exist locally, we check to see if 
	 * they are the exact same instance
	 * @param obj object -the object to compare
	 * @return boolean -true if this object is the same as the obj, false
	 *                   otherwise
	 */
	public synchronized boolean equals(Object obj) 
	{
		// A key of zero or less marks a step that exists only locally, and then only the identical
		// instance is equal. Only this object's key is tested: a local step never equals a saved
		// one, while a saved step with key 7 equals any step whose key is 7.
		boolean result = false;
		if(obj instanceof OrderStep)
		{
			// check to see if this is a locally existing object
			if (getKey() <= 0)
			{
				result = (this == ((OrderStep)obj));
			}
			else
			{
				result = getKey() == ((OrderStep)obj).getKey();		
			}

		}
		return result;
	}

	/**
	 * Linear scan that returns the first relationship whose successor name equals the given step's
	 * name. A null step, or no match, gives null.
	 */
	public synchronized OrderStepRelationship findOrderStepRelationship(OrderStep orderStep)
	{
		OrderStepRelationship result = null;
		int i;

		if(orderStep != null)
		{
			List osrl = orderStepRelationshipSupport.getAllObjects();
			for(i=0; i<osrl.size(); i++)
			{
				OrderStepRelationship osr = (OrderStepRelationship)osrl.get(i);
				if(osr.getSuccessorName().equals(orderStep.getName()))
				{
					result = osr;
					return result;
				}
			}
		}

		return result;
	}

	/**
	 * Returns three Vectors in a fixed order (inputs, outputs, relationships), not one flat list
	 * of children.
	 */
	public synchronized List getChildren()
	{
		List result = new Vector();
		result.add( getOrderStepInputItems());
		result.add( getOrderStepOutputItems());
		result.add( getOrderStepRelationshipItems());
		return result;
	}

	public String getClassType()
	{
		return( "OrderStep");
	}

	public synchronized ControlRecipe getControlRecipe()
	{
		return(ControlRecipe)controlRecipeSupport.getObject();
	}

	/**
	 * Lets the superclass sync its own state first, then overwrites each sub-part of the record
	 * from its helper. It returns the same mInnerData instance, not a copy.
	 */
	protected synchronized Object getInnerData()
	{
		super.getInnerData();

		mInnerData.setUserDefinedAttributes( udaSupport.getInnerData());
		mInnerData.setRouteStepKey( stepSupport.getInnerData());
		mInnerData.setControlRecipeKey( controlRecipeSupport.getInnerData());
		mInnerData.setOrderStepInputs( (DOrderStepInput[])orderStepInputSupport.getInnerData());
		mInnerData.setOrderStepOutputs( (DOrderStepOutput[])orderStepOutputSupport.getInnerData());
		mInnerData.setOrderStepRelationships( (DOrderStepRelationship[])orderStepRelationshipSupport.getInnerData());

		return mInnerData;
	}

	/**
	 * Walks two hops: from the route step's main path to a Queue, then from that queue's main path
	 * to a Step. The result is null if any arc is missing or either end is of another type.
	 */
	public Step getNextRouteStep()
	{
		Step result = null;

		Step ourStep = getRouteStep();
		if (ourStep != null)
		{
			Arc toQueueArc = ourStep.getMainPath();
			if (toQueueArc != null)
			{
				Dependent dq = toQueueArc.getTo();
				if (dq instanceof Queue)
				{
					Queue q = (Queue)dq;
					Arc fromQueueArc = q.getMainPath();
					if (fromQueueArc != null)
					{
						Dependent ds = fromQueueArc.getTo();
						if (ds instanceof Step)
						{
							result = (Step)ds;
						}
					}
				}
			}
		}
		return result;
	}

	public synchronized OrderStepInput getOrderStepInput(long orderStepInputKey)
	{
		return( OrderStepInput)orderStepInputSupport.getObject( orderStepInputKey);
	}

	public synchronized OrderStepInput getOrderStepInput(String name)
	{
		return( OrderStepInput)orderStepInputSupport.getObject(name);
	}

	/**
	 * Returns a new Vector copied from the helper's list, or null when the helper is not built.
	 * This getter and the two like it share this behaviour.
	 */
	public synchronized Vector getOrderStepInputItems()
	{
		Vector result = null;
		if(orderStepInputSupport != null)
		{
			result = new Vector(orderStepInputSupport.getAllObjects());
		}
		return result;
	}

	public synchronized OrderStepOutput getOrderStepOutput(long orderStepOutputKey)
	{
		return( OrderStepOutput)orderStepOutputSupport.getObject( orderStepOutputKey);
	}

	public synchronized OrderStepOutput getOrderStepOutput(String orderStepOutputName)
	{
		return( OrderStepOutput)orderStepOutputSupport.getObject(orderStepOutputName);
	}

	public synchronized Vector getOrderStepOutputItems()
	{
		Vector result = null;
		if(orderStepOutputSupport != null)
		{
			result = new Vector(orderStepOutputSupport.getAllObjects());
		}
		return result;
	}

	protected synchronized OrderStepRelationship getOrderStepRelationship(long key)
	{
		return (OrderStepRelationship)orderStepRelationshipSupport.getObject(key);
	}

	protected synchronized OrderStepRelationship getOrderStepRelationship(String name)
	{
		return (OrderStepRelationship)orderStepRelationshipSupport.getObject(name);
	}

	public synchronized Vector getOrderStepRelationshipItems()
	{
		Vector result = null;
		if(orderStepRelationshipSupport != null)
		{
			result = new Vector(orderStepRelationshipSupport.getAllObjects());
		}
		return result;
	}

	/**
	 * Resolves the stored step key through the control recipe's route and returns null when that
	 * route is null. Not synchronized, and it calls getControlRecipe twice.
	 */
	public Step getRouteStep()
	{
		long stepKey = stepSupport.getInnerData();
		if ( getControlRecipe().getRoute() != null)
		{
			return getControlRecipe().getRoute().getStep(stepKey);
		}
		else
		{
			return null;
		}
	}

	synchronized UDAInstance getUDA()
	{
		return udaSupport;
	}

	public synchronized Object getUDA(String key) throws MESException
	{
		return udaSupport.getUDA(key);
	}

	private void initialize(DOrderStep innerData)
	{
		// Sets the fixed object type code on the record on every call, including after
		// deserialization and setInnerData.
		mInnerData.setObjectType((short)114);
		// Both reference helpers are always recreated from the keys in the new record.
		controlRecipeSupport = new ControlRecipeSupport(this, innerData.getControlRecipeKey());
		stepSupport = new StepSupport(this, innerData.getRouteStepKey());
		// A list helper that already exists is refreshed with the new array instead of replaced,
		// so the same helper instance stays in use across setInnerData calls.
		if(orderStepInputSupport == null)
		{
			orderStepInputSupport = new OrderStepInputListSupport(this, innerData.getOrderStepInputs());
		}
		else
		{
			orderStepInputSupport.refresh(innerData.getOrderStepInputs());
		}
		if(orderStepOutputSupport == null)
		{
			orderStepOutputSupport = new OrderStepOutputListSupport(this, innerData.getOrderStepOutputs());
		}
		else
		{
			orderStepOutputSupport.refresh(innerData.getOrderStepOutputs());
		}
		if(orderStepRelationshipSupport == null)
		{
			orderStepRelationshipSupport = new OrderStepRelationshipListSupport(this, innerData.getOrderStepRelationships());
		}
		else
		{
			orderStepRelationshipSupport.refresh(innerData.getOrderStepRelationships());
		}
		// The UDA holder is always rebuilt from the record's attributes.
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	}

	/**
	 * True exactly when findOrderStepRelationship finds a relationship naming the given step, so
	 * the match is by name.
	 */
	public boolean isSuccessor(OrderStep orderStep)
	{
		if(findOrderStepRelationship(orderStep) != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * Delegates the reload to the server's order step manager. The refreshed record comes back
	 * into this object through that manager.
	 */
	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getOrderStepManager().refresh(this);
	}

	/**
	 * Only after a successful removal, the input is also detached from every output's
	 * associations, so no output keeps pointing at it.
	 */
	public synchronized boolean removeOrderStepInput(OrderStepInput orderStepInput)
	{
		int i;

		boolean result = orderStepInputSupport.removeObject(orderStepInput);
		if(result)
		{
			Vector osov = getOrderStepOutputItems();
			for(i=0; i<osov.size(); i++)
			{
				OrderStepOutput oso = (OrderStepOutput)osov.get(i);
				oso.removeAssociatedOrderStepInput(orderStepInput);
			}
		}

		return result;
	}

	/**
	 * Mirror of removeOrderStepInput: a removed output is detached from every input's
	 * associations.
	 */
	public synchronized boolean removeOrderStepOutput(OrderStepOutput orderStepOutput)
	{
		int i;

		boolean result = orderStepOutputSupport.removeObject(orderStepOutput);
		if(result)
		{
			Vector osiv = getOrderStepInputItems();
			for(i=0; i<osiv.size(); i++)
			{
				OrderStepInput osi = (OrderStepInput)osiv.get(i);
				osi.removeAssociatedOrderStepOutput(orderStepOutput);
			}
		}

		return result;
	}

	public synchronized boolean removeOrderStepRelationship(OrderStepRelationship orderStepRelationship)
	{
		return orderStepRelationshipSupport.removeObject(orderStepRelationship);
	}

	/**
	 * Finds the relationship by successor name and hands the result to
	 * removeOrderStepRelationship.
	 */
	public boolean removeOrderStepSuccessor(OrderStep orderStep)
	{
		return removeOrderStepRelationship( findOrderStepRelationship(orderStep));
	}

	/**
	 * Passes null time and comment to the save overload.
	 */
	public Response save()
	{
		return save(null, null);
	}

	/**
	 * Refuses to run on historical data before anything is sent. Inputs and outputs get saved()
	 * only after the manager's save returns without an exception; relationships are not notified.
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		disallowTransactionIfHistorical();
		getServerImpl().getOrderStepManager().save(this, time, comment,	accessPrivilege);

		List osil = orderStepInputSupport.getAllObjects();
		for(int i=0; i<osil.size(); i++)
		{
			((OrderStepInput)osil.get(i)).saved();
		}

		List osol = orderStepOutputSupport.getAllObjects();
		for(int i=0; i<osol.size(); i++)
		{
			((OrderStepOutput)osol.get(i)).saved();
		}
	}

	protected synchronized void setControlRecipe(ControlRecipe controlRecipe)
	{
		controlRecipeSupport.setObject(controlRecipe);
	}

	/**
	 * Before the record is swapped, the UDA holder is cleaned up and the reference helpers are
	 * dropped. The list helpers are kept so that initialize refreshes them. With a null record,
	 * the helpers stay cleared and no refresh event fires.
	 */
	protected synchronized void setInnerData(DOrderStep innerData)
	{
		super.setInnerData(innerData);
		if(mInnerData != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
			controlRecipeSupport = null;
			stepSupport = null;
		}
		mInnerData=innerData;
		if(mInnerData != null)
		{
			initialize(mInnerData);
			fireRefreshed();
		}
	}

	public void setName(String name)
	{

	}

	/**
	 * Stores the step in the reference helper. The key reaches mInnerData only on the next
	 * getInnerData.
	 */
	protected synchronized void setRouteStep(Step step)
	{
		stepSupport.setObject(step);
	}

	public synchronized void setUDA(Object value, String key) throws MESException
	{
		udaSupport.setUDA(value, key);
	}

	/**
	 * Listeners get fireDeleted only when the delete succeeded; callers find out about a
	 * failure only from the returned Response.
	 */
	public synchronized Response remove(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		// Starts as a default Response and is replaced by the exception's Response if the delete
		// fails.
		Response r = new Response();
		try
		{
			remove_(trxTime, comment, accessPrivilege);
			fireDeleted();
		}
		catch(MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Passes null time, comment and privilege.
	 */
	public Response remove()
	{
		return remove(null, null, null);
	}

	/**
	 * Any exception from the manager is converted into an MESException, which is the only type
	 * remove catches.
	 */
	protected synchronized void remove_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServerImpl().getOrderStepManager().delete(this, time, comment, accessPrivilege);
		}
		catch(Exception e)
		{
			throw(ErrorHandling.createMESException(this, e));
		}
	}

}
