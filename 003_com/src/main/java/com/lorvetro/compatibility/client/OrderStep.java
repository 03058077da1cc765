/*
 * Client-side wrapper around one DOrderStep data record, which belongs to a control recipe and
 * points at a route step. The record's keys and arrays are turned into transient support objects
 * when the wrapper is built, deserialized or given new data. getInnerData writes their current
 * state back into the record before it is saved or serialized. State-model calls are synchronized
 * delegates to Categorical, while save, refresh and delete go through the server's order step
 * manager. Inputs, outputs and successor relationships are held as child lists kept in step with
 * the record.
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

/**
 * Only mInnerData is serialized; every other field is rebuilt from it, so any new state has to be
 * added to both initialize and getInnerData.
 */
public class OrderStep		extends Categorical
                                implements IBoundObject, IChildren, INamedUDA, IStatefulObject, Serializable
{
	/**
	 * Holds the owning ControlRecipe by key; its getInnerData supplies the key that getInnerData
	 * stores back into the record.
	 */
	class ControlRecipeSupport extends ReferenceObjectSupport
	{
                protected ControlRecipeSupport(AbstractClient owner, long key)
                {
                        super(ControlRecipe.class, owner, key);
                }
	}

        /**
         * Converts between DOrderStepInput records and OrderStepInput wrappers owned by the
         * enclosing order step.
         */
        class OrderStepInputListSupport	extends DependentListSupport
	{
                OrderStepInputListSupport(AbstractClient owner, DOrderStepInput[] objects)
                {
                        super(owner, objects);
                }

                /**
                 * Each record becomes a new wrapper with this list's owner as its Categorical
                 * parent, so the owner must be a Categorical.
                 */
                protected Object fromInnerData(Object anObject)
                {
                        DOrderStepInput tmp = (DOrderStepInput) anObject;
                        return new OrderStepInput(tmp, (Categorical) owner);
                }

                protected Class getInnerType()
                {
                        return DOrderStepInput.class;
                }

                /**
                 * Reverse conversion, used when the list is flattened back into the record's input
                 * array.
                 */
                protected Object toInnerData(Object anObject)
                {
                        OrderStepInput tmp = (OrderStepInput) anObject;
                        return tmp.getInnerData();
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

                protected Object fromInnerData(Object anObject)
                {
                        DOrderStepOutput tmp = (DOrderStepOutput) anObject;
                        return new OrderStepOutput(tmp, (Categorical) owner);
                }

                protected Class getInnerType()
                {
                        return DOrderStepOutput.class;
                }

                protected Object toInnerData(Object anObject)
                {
                        OrderStepOutput tmp = (OrderStepOutput) anObject;
                        return tmp.getInnerData();
                }

	}

        /**
         * Unlike the other lists, this one casts its owner to OrderStep, so it only works when an
         * OrderStep owns it.
         */
        class OrderStepRelationshipListSupport 	extends DependentListSupport
	{
                OrderStepRelationshipListSupport(AbstractClient owner, DOrderStepRelationship[] objects)
                {
                        super(owner, objects);
                }

                protected Object fromInnerData(Object anObject)
                {
                        DOrderStepRelationship tmp = (DOrderStepRelationship) anObject;
                        return new OrderStepRelationship(tmp, (OrderStep) owner);
                }

                protected Class getInnerType()
                {
                        return DOrderStepRelationship.class;
                }

                /**
                 * Passes straight through to the base removal and returns its result unchanged.
                 */
                protected boolean removeObject(Object obj)
                {
                	boolean rc = super.removeObject(obj);
                	return rc;
                }
                
                protected Object toInnerData(Object anObject)
                {
                        OrderStepRelationship tmp = (OrderStepRelationship) anObject;
                        return tmp.getInnerData();
                }

	}

	/**
	 * Holds the route step key; getRouteStep reads this key but resolves the Step through the
	 * control recipe's route.
	 */
	class StepSupport extends ReferenceObjectSupport
	{
                protected StepSupport(AbstractClient owner, long key)
                {
                        super(Step.class, owner, key);
                }
	}

	 // Data members
	private transient ControlRecipeSupport		controlRecipeSupport;
	/**
	 * The serialized state; it is brought up to date by getInnerData before writeObject and save
	 * use it.
	 */
	private DOrderStep				mInnerData;
	/**
	 * List supports are refreshed in place by initialize when they already exist, instead of being
	 * recreated.
	 */
	private transient OrderStepInputListSupport 	orderStepInputSupport;
	private transient OrderStepOutputListSupport	orderStepOutputSupport;
	private transient OrderStepRelationshipListSupport orderStepRelationshipSupport;
	private transient StepSupport			stepSupport;
	/**
	 * Recreated on every initialize from the record's UDA array; setInnerData cleans up the old
	 * instance first.
	 */
	private transient UDAInstance			udaSupport;

	/**
	 * Wraps an existing record; initialize must run before any accessor, because all supports
	 * start out null.
	 */
	protected OrderStep(DOrderStep data, Server server)
	{
    		super (data, server);
                mInnerData = data;
    		initialize(mInnerData);
	}

	/**
	 * Creates a new, unsaved step from an empty record; any failure while wiring it up is logged
	 * through EventLog, not thrown, so the caller still gets the object.
	 */
	protected OrderStep(Server server, ControlRecipe controlRecipe, Step step)
        {
                this(new DOrderStep(), server);
                markNew();
                try
                {
                        setControlRecipe(controlRecipe);
                        setRouteStep(step);
                        // The name is a fresh GUID string, and it is set through super.setName
                        // because this class's setName does nothing; successor lookups compare
                        // these names.
                        String name = new GUID().toString();
                        super.setName(name);

                }
                catch(Exception x)
                {
                        EventLog.dispatchException(x, this, "OrderStep()");
                }
        }
	
	/**
	 * After default reading only mInnerData is restored, so initialize rebuilds the transient
	 * supports; without it every support field would be null.
	 */
	private  void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
	    aInputStream.defaultReadObject();
		initialize(mInnerData);
	}
	
	/**
	 * getInnerData is called for its side effect of copying the supports' current state into
	 * mInnerData before default writing.
	 */
	private  void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

        /**
         * Convenience overload that passes a null STAInstance.
         */
        public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege)
        {
                return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
        }

        /**
         * Synchronized, so transitions lock this object just as the list and save methods do.
         */
        public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
        {
                return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
        }

        /**
         * Convenience overload that passes a null STAInstance.
         */
        public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege)
        {
                return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
        }

        public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
        {
                return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
        }

        public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
        {
                return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
        }

        /**
         * These state getters only add locking on this object around the inherited behaviour.
         */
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

        public synchronized String getCurrentLocalizedStateName(String relationshipName)
        {
                return super.getCurrentLocalizedStateName(relationshipName);
        }

        public synchronized void addTransitionEventListener(ITransitionEventListener listener)
        {
                super.addTransitionEventListener(listener);
        }

        public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
        {
                super.removeTransitionEventListener(listener);
        }

        /**
         * Passes a null STAInstance; unlike the neighbouring methods it takes no lock on this
         * object.
         */
        public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
        {
                return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
        }

        public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
        {
                return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
        }

        public synchronized FlexibleStateModel getFlexibleStateModel(String fsmRelationshipName)
        {
                return super.getFlexibleStateModel(fsmRelationshipName);
        }

        public synchronized boolean isSemanticPropertyDefinedForCurrentState(String fsmRelationshipName, SemanticProperty semanticProperty)
        {
                return super.isSemanticPropertyDefinedForCurrentState(fsmRelationshipName, semanticProperty);
        }
 
	 /**
	  * The new input is only added to the list; it reaches the server on the next save, through
	  * getInnerData.
	  */
	 public synchronized OrderStepInput addOrderStepInput(Part part, MeasuredValue plannedQuantity, int processingType)
         {
                OrderStepInput orderStepInput = new OrderStepInput(this, part, plannedQuantity, processingType);
                orderStepInputSupport.addObject(orderStepInput);
                return orderStepInput;
         }
 
	 /**
	  * Only runtime MFC type codes 1 and 2 are accepted; for any other code, for example 3, null
	  * is returned and nothing is added.
	  */
	 public synchronized OrderStepInput addOrderStepInput(Part part, MeasuredValue plannedQuantity, RuntimeMFC runtimeMFC)
         {
                 int mfcType = runtimeMFC.getType();
                 // True when the code is neither 1 nor 2; the non-short-circuit & is harmless
                 // here, since both operands are plain int comparisons.
                 if (((mfcType != 1) & (mfcType != 2)))
                 {
                         return null;
                 }
                 OrderStepInput orderStepInput = new OrderStepInput(this, part, plannedQuantity, runtimeMFC);
                 orderStepInputSupport.addObject(orderStepInput);
                 return orderStepInput;
         }
 
         public synchronized OrderStepOutput addOrderStepOutput(Part part, int processingType)
         {
                 OrderStepOutput orderStepOutput = new OrderStepOutput(this, part, processingType);
                 orderStepOutputSupport.addObject(orderStepOutput);
                 return orderStepOutput;
         }
         
	 /**
	  * Accepts type codes 2, 3, 4 and 5 and returns null for any other. For code 4 the outer test
	  * is true and the inner one false, so the output is added; for code 1 both tests are true and
	  * null is returned.
	  */
	 public synchronized OrderStepOutput addOrderStepOutput(Part part, RuntimeMFC runtimeMFC)
         {
                 int mfcType = runtimeMFC.getType();
                 if (((mfcType != 3) & (mfcType != 2)))
                 {
                         if (((mfcType != 4) & (mfcType != 5)))
                         {
                                 return null;
                         }
                 }
                 OrderStepOutput orderStepOutput = new OrderStepOutput(this, part, runtimeMFC);
                 orderStepOutputSupport.addObject(orderStepOutput);
                 return orderStepOutput;
         }

	 /**
	  * Idempotent: an existing relationship to the same successor, matched by name, is returned as
	  * is. A new one is created only when both steps share a control recipe; otherwise null is
	  * returned.
	  */
	 public synchronized OrderStepRelationship addOrderStepSuccessor(OrderStep orderStep)
        {
                OrderStepRelationship osr = findOrderStepRelationship(orderStep);
                if (osr == null && getControlRecipe().equals(orderStep.getControlRecipe()))
                {
                        osr = new OrderStepRelationship(this, orderStep);
                        orderStepRelationshipSupport.addObject(osr);
                }
                return osr;
        }

        /**
         * An unsaved step, with key 0 or below, equals only itself; a saved one equals any
         * OrderStep with the same key. For example, two wrappers loaded with key 42 are equal, but
         * two fresh steps are equal only when they are the same instance.
         */
        public synchronized boolean equals(Object obj)
	{
	    	boolean result = false;
		if (obj instanceof OrderStep)
		{
		    	if (getKey() <= 0)
			{
			    	result = (this == (OrderStep) obj);
			}
		    	else
			{
		    	result = (getKey() == ((OrderStep) obj).getKey());
			}
		}
		return result;
	}

	 /**
	  * Linear scan that returns the first relationship whose successor name matches the given
	  * step's name. It returns null for a null argument or when nothing matches, so it relies on
	  * step names being distinct.
	  */
	 public synchronized OrderStepRelationship findOrderStepRelationship(OrderStep orderStep)
        {
                OrderStepRelationship result = null;
                if (orderStep != null)
                {
                        List osrl = orderStepRelationshipSupport.getAllObjects();
                        for (int i=0; i < osrl.size(); i++)
                        {
                                OrderStepRelationship osr = (OrderStepRelationship) osrl.get(i);
                                if (osr.getSuccessorName().equals(orderStep.getName()))
				{
				    	result = osr;
					break;
				}
                        }
                }
                return result;
        }

	/**
	 * Returns three vectors in a fixed order, inputs, outputs and then relationships, rather than
	 * one flattened list.
	 */
	public synchronized List getChildren()
        {
            List result = new Vector();
            result.add(getOrderStepInputItems());
            result.add(getOrderStepOutputItems());
            result.add(getOrderStepRelationshipItems());
    	    return result;
        }

	/**
	 * Fixed type string; it does not vary by instance.
	 */
	public String getClassType()
        {
                return "OrderStep";
        }

	public synchronized ControlRecipe getControlRecipe()
	{
		return (ControlRecipe) controlRecipeSupport.getObject();
	}

	/**
	 * Base data is refreshed first, then each support's current state overwrites the matching
	 * record fields. This keeps the record current for save and serialization.
	 */
	protected synchronized Object getInnerData()
	{
            super.getInnerData();
	    mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
	    mInnerData.setRouteStepKey(stepSupport.getInnerData());
	    mInnerData.setControlRecipeKey(controlRecipeSupport.getInnerData());
	    mInnerData.setOrderStepInputs((DOrderStepInput[]) orderStepInputSupport.getInnerData());
        mInnerData.setOrderStepOutputs((DOrderStepOutput[]) orderStepOutputSupport.getInnerData());
	    mInnerData.setOrderStepRelationships(
	    	(DOrderStepRelationship[]) orderStepRelationshipSupport.getInnerData());
	    return mInnerData;
	}

	/**
	 * Follows main paths from step to queue to step. It returns null when any link is missing: no
	 * route step, no main path, a target that is not a Queue, a queue with no main path, or a
	 * final target that is not a Step.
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
	    			Queue q = (Queue) dq;
	    			Arc fromQueueArc = q.getMainPath();
	    			if (fromQueueArc != null)
	    			{
	    				Dependent ds = fromQueueArc.getTo();
	    				if (ds instanceof Step)
	    				{
	    					result = (Step) ds;
	    				}
	    			}
	    		}
	    	}
	    }
	    
	    return result;
	}
	
	public synchronized OrderStepInput getOrderStepInput(long orderStepInputKey)
        {
                return (OrderStepInput) orderStepInputSupport.getObject(orderStepInputKey);
        }

	public synchronized OrderStepInput getOrderStepInput(String name)
        {
                return (OrderStepInput) orderStepInputSupport.getObject(name);
        }

	/**
	 * Returns a new Vector copied from the support's list, so changes to it do not affect this
	 * step; it returns null if the support does not exist.
	 */
	public synchronized Vector getOrderStepInputItems()
        {
                Vector result = null;
                if (orderStepInputSupport != null)
                {
                        result = new Vector(orderStepInputSupport.getAllObjects());
                }
                return result;
        }

	public synchronized OrderStepOutput getOrderStepOutput(long orderStepOutputKey)
        {
                return (OrderStepOutput) orderStepOutputSupport.getObject(orderStepOutputKey);
        }

	public synchronized OrderStepOutput getOrderStepOutput(String orderStepOutputName)
        {
                return (OrderStepOutput) orderStepOutputSupport.getObject(orderStepOutputName);
        }

	/**
	 * Copy semantics and the null case are the same as for the input items.
	 */
	public synchronized Vector getOrderStepOutputItems()
        {
                Vector result = null;
                if (orderStepOutputSupport != null)
                {
                        result = new Vector(orderStepOutputSupport.getAllObjects());
                }
                return result;
        }

	protected synchronized OrderStepRelationship getOrderStepRelationship(long key)
        {
                return (OrderStepRelationship) orderStepRelationshipSupport.getObject(key);
        }

	protected synchronized OrderStepRelationship getOrderStepRelationship(String name)
        {
                return (OrderStepRelationship) orderStepRelationshipSupport.getObject(name);
        }

	/**
	 * Copy semantics and the null case are the same as for the input items.
	 */
	public synchronized Vector getOrderStepRelationshipItems()
        {
                Vector result = null;
                if (orderStepRelationshipSupport != null)
                {
                        result = new Vector(orderStepRelationshipSupport.getAllObjects());
                }
                return result;
        }

	/**
	 * The step key comes from stepSupport, but the Step itself is looked up in the control
	 * recipe's route; if that route is null, null is returned.
	 */
	public Step getRouteStep()
	{
		long stepKey = stepSupport.getInnerData();
		if (getControlRecipe().getRoute() != null)
		{
	    	return getControlRecipe().getRoute().getStep(stepKey);
		}
		else
		{
		    	return null;
		}
	}
	
	/**
	 * Package-private access to the live UDAInstance, not a copy.
	 */
	synchronized UDAInstance getUDA()
	{
		return udaSupport;
	}

	public synchronized Object getUDA(String key) throws MESException
	{
	    	return udaSupport.getUDA(key);
	}

	/**
	 * Reference supports and the UDA instance are always rebuilt from the record's keys. List
	 * supports are created only when absent, as after deserialization or on first construction,
	 * and otherwise refreshed with the record's arrays.
	 */
	private void initialize(DOrderStep data)
	{
	    // The object type code is rewritten each time, so records from any source end up carrying
	    // 114.
	    mInnerData.setObjectType((short) 114);
	    controlRecipeSupport = new ControlRecipeSupport(this, data.getControlRecipeKey());
	    stepSupport = new StepSupport(this, data.getRouteStepKey());
	    if (orderStepInputSupport == null)
	    {
                orderStepInputSupport = new OrderStepInputListSupport(this, data.getOrderStepInputs());
	    }
            else
	    {
                orderStepInputSupport.refresh(data.getOrderStepInputs());
	    }
	    if (orderStepOutputSupport == null)
	    {
                orderStepOutputSupport = new OrderStepOutputListSupport(this, data.getOrderStepOutputs());
	    }
	    else
	    {
                orderStepOutputSupport.refresh(data.getOrderStepOutputs());
	    }
	    if (orderStepRelationshipSupport == null)
	    {
                orderStepRelationshipSupport = new OrderStepRelationshipListSupport(this, data.getOrderStepRelationships());
	    }
	    else
	    {
                orderStepRelationshipSupport.refresh(data.getOrderStepRelationships());
	    }
	    udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
	}

	/**
	 * True exactly when findOrderStepRelationship finds a relationship, that is, a successor with
	 * a matching name.
	 */
	public boolean isSuccessor(OrderStep orderStep)
	{
	    	return (findOrderStepRelationship(orderStep) != null);
	}

        /**
         * Reloading is delegated to the server's order step manager, which receives this object.
         */
        protected synchronized void refresh_() throws MESException
        {
                getServerImpl().getOrderStepManager().refresh(this);
        }

	/**
	 * Only after a successful removal, every output drops its association with the removed input,
	 * so no output goes on referring to it.
	 */
	public synchronized boolean removeOrderStepInput(OrderStepInput orderStepInput)
        {
            boolean result = orderStepInputSupport.removeObject(orderStepInput);
            if (result)
            {
            	Vector osov = getOrderStepOutputItems();
            	for (int i = 0; i < osov.size(); i++)
            	{
            		OrderStepOutput oso = (OrderStepOutput) osov.get(i);
            		oso.removeAssociatedOrderStepInput(orderStepInput);
            	}
            }
            return result;
        }

        /**
         * Mirrors removeOrderStepInput: a removed output is also stripped from every input's
         * associations.
         */
        public synchronized boolean removeOrderStepOutput(OrderStepOutput orderStepOutput)
        {
                boolean result = orderStepOutputSupport.removeObject(orderStepOutput);
                if (result)
                {
                       	Vector osiv = getOrderStepInputItems();
                       	for (int i = 0; i < osiv.size(); i++)
                       	{
                       		OrderStepInput osi = (OrderStepInput) osiv.get(i);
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
	 * Finds the relationship by successor name and returns the result of removing it.
	 */
	public boolean removeOrderStepSuccessor(OrderStep orderStep)
        {
                return removeOrderStepRelationship(findOrderStepRelationship(orderStep));
        }

	/**
	 * Saves with no time and no comment, through the inherited save overload.
	 */
	public Response save() 
	{
		return save((Time) null, (String) null);    
	}

	/**
	 * Historical objects are rejected before anything is saved. After the manager saves, only
	 * inputs and outputs are marked saved; relationships are not touched here.
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{  
            disallowTransactionIfHistorical();
                getServerImpl().getOrderStepManager().save(this, time, comment, accessPrivilege);
                List osil = orderStepInputSupport.getAllObjects();
                for (int i=0; i < osil.size(); i++)
                {
                        ((OrderStepInput) osil.get(i)).saved();
                }
                List osol = orderStepOutputSupport.getAllObjects();
                for (int i=0; i < osol.size(); i++)
                {
                        ((OrderStepOutput) osol.get(i)).saved();
                }
        }

	/**
	 * Replaces the referenced recipe; the new key reaches the record on the next getInnerData.
	 */
	protected synchronized void setControlRecipe(ControlRecipe controlRecipe)
	{
	    	controlRecipeSupport.setObject(controlRecipe);
	}

	/**
	 * If a record was already held, the old UDA instance is cleaned up and the reference supports
	 * are dropped. initialize then rebuilds them, while the list supports are kept and refreshed.
	 * Passing null fires no refresh event.
	 */
	protected synchronized void setInnerData(DOrderStep data)
	{
        	super.setInnerData(data);
        	if (mInnerData != null)
        	{
            		udaSupport.cleanup();
            		udaSupport = null;
            		controlRecipeSupport = null;
            		stepSupport = null;
        	}
	    	mInnerData = data; 
        	if (mInnerData != null)
        	{
		    	initialize(mInnerData);
			fireRefreshed();
		}
        }

	/**
	 * Ignored on purpose: the name is fixed once, through super.setName, when a new step is built.
	 */
	public void setName(String name)
        {
            // noop
        }

	 /**
	  * Replaces the referenced route step; the key is written back on the next getInnerData.
	  */
	 protected synchronized void setRouteStep(Step step)
	{
	    	stepSupport.setObject(step);
	}

	/**
	 * Stored on the UDA instance; it is copied into the record on the next getInnerData.
	 */
	public synchronized void setUDA(Object value, String key) throws MESException
	{
	    	udaSupport.setUDA(value, key);
	}
	
	/**
	 * A successful delete fires the deleted event; a failed one returns the exception's response
	 * and fires nothing.
	 */
	public synchronized Response remove(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			remove_(trxTime, comment, accessPrivilege);
			fireDeleted();
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}
	
	/**
	 * Removes with no time, comment or access privilege.
	 */
	public Response remove()
	{
		return remove((Time) null, (String) null, null);
	}

	/**
	 * Any exception from the manager is wrapped as an MESException, so callers only need to handle
	 * that type.
	 */
	protected synchronized void remove_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServerImpl().getOrderStepManager().delete(this, time, comment, accessPrivilege);
		}
		catch (Exception e)
		{
			throw ErrorHandling.createMESException(this, e);
		}
	}
}
