package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IOrderStepInputTypes;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.utility.GUID;
import com.lorvetro.shopflow.common.utility.GuidReference;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class OrderStepInput extends Dependent implements IBoundObject, IOrderStepInputTypes, INamedUDA, IStatefulObject, Serializable
{
	class PartSupport extends ReferenceObjectSupport
	{
		protected PartSupport(AbstractClient parentObj, long key)
		{
			super(Part.class, parentObj, key);
		}
	}
	class SublotSupport extends ReferenceObjectSupport
	{
		protected SublotSupport(AbstractClient parentObj, long key)
		{
			super(com.lorvetro.compatibility.client.Sublot.class, parentObj, key);
		}
	}
	
	class UserSupport extends ReferenceObjectSupport
	{
		protected UserSupport(AbstractClient parentObj, long key)
		{
			super(User.class, parentObj, key);	
		}
	}
	
	transient Vector associatedOrderStepOutputReferences = new Vector(); 
    private transient UserSupport userSupport;
    private transient SublotSupport sublotSupport;
    private transient UDAInstance udaSupport;
    private transient PartSupport partSupport;
    
    private DOrderStepInput mInnerData;
    private java.util.Vector<OrderStep> associatedOrderSteps;
    private java.util.Vector<OrderStep> predecessorOrderSteps;
    
    protected OrderStepInput(Categorical parent, Part part, MeasuredValue plannedQuantity, int processingType)
    {
    	this(new DOrderStepInput(), parent);
    	markNew();
		
		// create a unique name for this input
		try
		{
			// Each new input is named with a fresh GUID. setName() on this class is a no-op, so
			// super.setName is the only way to set the name. If generation fails, the error is
			// logged and the input keeps whatever name the base class gave it.
			String strUUIC = new GUID().toString(); 	// generate a GUID
			super.setName(strUUIC);				// set the name attribute to this GUID key
		}
		catch(Exception exc)
		{
			EventLog.dispatchException(exc, this, "OrderStepInput()");
		}
		
		// partSupport exists at this point because the delegated constructor already called
		// initialize().
		partSupport.setObject(part);
		setPlannedQuantity(plannedQuantity);
		setProcessingType(processingType);
    }
    
    // processingType for an OrderStepInput follows the type of the RuntimeMFC
    // it is assigned to.
    protected OrderStepInput(Categorical parent, Part part, MeasuredValue plannedQuantity, RuntimeMFC runtimeMFC)
    {
     	this(new DOrderStepInput(), parent);
     	markNew();
 		
 		// create a unique name for this input
 		try
 		{
 			String strUUIC = new GUID().toString(); 		// generate a GUID
 			super.setName(strUUIC);				// set the name attribute to this GUID key
 		}
 		catch(Exception exc)
 		{
 			EventLog.dispatchException(exc, this, "OrderStepInput()");
 		}
 		
 		partSupport.setObject(part);
 		setPlannedQuantity(plannedQuantity);

 		// runtimeMFC must be non-null. Only MFC types 1 and 2 set a processing type; any other
 		// type leaves the default from the new data object.
 		mInnerData.setRuntimeMFCKey(runtimeMFC.getKey());
 		if ( runtimeMFC.getType() == 1 )
 		 	setProcessingType(1);
 		else if ( runtimeMFC.getType() == 2 )
 		 	setProcessingType(2);
    }

    protected OrderStepInput(DOrderStepInput dOrderStepInput, Categorical parent)
    {
        super(dOrderStepInput, parent);
        mInnerData = dOrderStepInput;
        initialize(mInnerData);
    }
    protected OrderStepInput(DOrderStepInput dOrderStepInput, Server objectServer)
    {
        super(dOrderStepInput, objectServer);
        mInnerData = dOrderStepInput;
        initialize(mInnerData);
    }
    protected OrderStepInput(Server objectServer)
    {
        this(new DOrderStepInput(), objectServer);
        markNew();
    }
    
    private void readObject(ObjectInputStream aInputStream)
	    throws ClassNotFoundException, IOException 
	{
	    //always perform the default de-serialization first
	    aInputStream.defaultReadObject();
	    initialize(mInnerData);
	}
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
	{
	    // bring the inner data up to date before serializing
	    getInnerData();  //repair state
	    aOutputStream.defaultWriteObject();
	}

    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege priv)
    {
    	return applyTransition(trxTime, relationshipName, transitionName, null, comment, priv);
    }

    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInst, String comment, AccessPrivilege priv)
    {
        synchronized(getRootLockObject())
        {
        	return super.applyTransition(trxTime, relationshipName, transitionName, staInst, comment, priv);
        }
    }
    
    public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege priv)
    {
    	return changeState(trxTime, relationshipName, stateName, null, comment, priv);
    }

    public Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInst, String comment, AccessPrivilege priv)
    {
        synchronized(getRootLockObject())
        {
        	return super.changeState(trxTime, relationshipName, stateName, staInst, comment, priv);
        }
    }
    
    public Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege priv)
    {
    	synchronized(getRootLockObject())
    	{
    		return super.changeFSM(trxTime, relationshipName, fsm, comment, priv);
    	}
    }

	public java.util.Vector getCurrentStates()
	{
    	synchronized(getRootLockObject())
    	{
    		return super.getCurrentStates();
    	}
	}
	
	public ObjectState getCurrentState(String fsmName)
	{
    	synchronized(getRootLockObject())
    	{
    		return super.getCurrentState(fsmName);
    	}
	}
	
	public String getCurrentStateName(String fsmName)
	{
    	synchronized(getRootLockObject())
    	{
    		return super.getCurrentStateName(fsmName);
    	}
	}
	
    /**
     * This locks on this instance, not on the root lock used by the other state methods.
     */
    public synchronized String getCurrentLocalizedStateName(String relationshipName)
    {
    	return super.getCurrentLocalizedStateName(relationshipName);
    }

	public void addTransitionEventListener(ITransitionEventListener listener)
	{
    	synchronized(getRootLockObject())
    	{
    		super.addTransitionEventListener(listener);
    	}
	}
	
	public void removeTransitionEventListener(ITransitionEventListener listener)
	{
		// Unlike add, removal takes no root lock.
		super.removeTransitionEventListener(listener);
	}

	public Response testPreTransitionEventListeners(String fsmName, String transitionName)
	{
    	synchronized(getRootLockObject())
    	{
    		// Only this overload takes the root lock; the three-argument form below calls the
    		// superclass unlocked.
    		return super.testPreTransitionEventListeners(fsmName, transitionName, null);
    	}
	}

	public Response testPreTransitionEventListeners(String fsmName, String transitionName, STAInstance staInst)
	{
    	return super.testPreTransitionEventListeners(fsmName, transitionName, staInst);
	}

    public FlexibleStateModel getFlexibleStateModel(String relationshipName)
    {
    	synchronized(getRootLockObject())
    	{
    		return super.getFlexibleStateModel(relationshipName);
    	}
    }
    
    public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
    {
    	synchronized(getRootLockObject())
    	{
    		return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    	}
     }
    
    
    public boolean associateOrderStepOutput(OrderStepOutput oso)
    {
    	synchronized(getRootLockObject())
    	{
    		boolean added = false;
    		// A null output is ignored and reports false.
    		if ( oso != null )
    		{
    			added = true;
    			// Lookup is by the output's name, which is the GUID assigned at construction. A
    			// name already present and not deleted is a duplicate, so nothing is added and
    			// false is returned. A deleted entry is revived in place instead of getting a
    			// second reference.
    			GuidReference gr = GuidReference.findGuidReference(associatedOrderStepOutputReferences, oso.getName());
    			if ( gr == null )
    			{
                	associatedOrderStepOutputReferences.add(new GuidReference(oso.getName()));
        			markChanged();
    			}
    			else
    			{
    				if ( gr.isDeleted() )
    					gr.markUnchanged();	// mark as not deleted since we now want to keep this in VBO.
    				else
    					added = false;
    			}    				
    		}
    		return added;
    	}
    }

    public com.lorvetro.compatibility.client.Response attachSublot(Time time, Sublot sublot, String reason, AccessPrivilege priv)
    {
    	synchronized(getRootLockObject())
    	{
	        Response rs = new Response();
			// The parent must be an OrderStep. The initial empty Response is always replaced by
			// the manager's result.
			rs = getServerImpl().getOrderStepManager().attachSublot(time, (com.lorvetro.compatibility.client.OrderStep)getParent(), this, sublot, reason, priv);
			return rs;
    	}
    }

    public com.lorvetro.compatibility.client.Response detachSublot(Time time, String reason, AccessPrivilege priv)
    {
    	synchronized(getRootLockObject())
    	{
	        Response rs = new Response();
			rs = getServerImpl().getOrderStepManager().detachSublot(time, (com.lorvetro.compatibility.client.OrderStep)getParent(), this, reason, priv);
			return rs;
    	}
    }
    
    public boolean equals(Object obj)
    {
    	synchronized(getRootLockObject())
    	{
    		boolean eq = false;
    		if ( obj instanceof com.lorvetro.compatibility.client.OrderStepInput )
    		{
    			// A key of zero or less means the object has not been persisted yet, so only
    			// identity can match; after that, two instances with the same key are equal.
    			// hashCode is not overridden alongside this.
    			if ( this.getKey() <= 0 )
    				eq = (this == (com.lorvetro.compatibility.client.OrderStepInput)obj );
    			else
    				eq = (this.getKey() == ((com.lorvetro.compatibility.client.OrderStepInput)obj).getKey());
    		}
    		return eq;
    	}
    }

    /**
     * Returns the ACTUAL_QUANTITY attribute of this OrderStepInput
     *
     * Obtains the value of ACTUAL_QUANTITY attribute. This value may not be
     * available if a sublot has not yet been attached to the order step -or-
     * the requisite production transactions have not been applied.
     *
     * @return measured value representation of ACTUAL_QUANTITY.
     *
     */
    public MeasuredValue getActualQuantity()
    {
    	synchronized(getRootLockObject())
    	{
    		return toMeasuredValue(mInnerData.getActualQuantity());
    	}
    }

    public java.util.Vector getAssociatedOrderStepOutputs()
    {
    	synchronized(getRootLockObject())
    	{
	    	// The related order steps are fetched once and cached; setInnerData() clears the
	    	// cache. The final filter uses this input's own reference list, so the result tracks
	    	// edits made since the fetch.
	    	if ( associatedOrderSteps == null )
	    		associatedOrderSteps = getServerImpl().getOrderStepManager().getRelatedOrderStepsForOrderStepInput(this, (short) 0);
	  	    java.util.Vector osoAll = new java.util.Vector();
	    	OrderStepOutput oso=null;
	    	
	    	Iterator its = associatedOrderSteps.iterator();
	    	OrderStep orderStep;
	    	Vector osoRequired;
	    	while ( its.hasNext() )
	    	{
	    		orderStep = (OrderStep)its.next();
	    		osoRequired = orderStep.getOrderStepOutputItems();
	
				Iterator it = osoRequired.iterator();
				while ( it.hasNext() )
				{
					oso = (OrderStepOutput) it.next();
	    			if ( this.isOrderStepOutputAssociated(oso))
		    			osoAll.add(oso);
				}
	    	}		
	    	return osoAll;
    	}
    }

    public java.util.Vector getPredecessorOrderStepOutputs()
    {
    	synchronized(getRootLockObject())
    	{
	    	// Same cache pattern as for associated steps, with relation code 1. The filter here
	    	// asks each predecessor output whether it references this input, the reverse direction
	    	// of getAssociatedOrderStepOutputs().
	    	if ( predecessorOrderSteps == null )
	    		predecessorOrderSteps = getServerImpl().getOrderStepManager().getRelatedOrderStepsForOrderStepInput(this, (short) 1);
	  	    java.util.Vector osoAll = new java.util.Vector();
	    	OrderStepOutput oso=null;
	    	
			Iterator its = predecessorOrderSteps.iterator();
			OrderStep orderStep;
			Vector osoRequired;
			while ( its.hasNext() )
			{
				orderStep = (OrderStep)its.next();	
				osoRequired = orderStep.getOrderStepOutputItems();

				Iterator it = osoRequired.iterator();
				while ( it.hasNext() )
				{
					oso = (OrderStepOutput) it.next();
	    			if ( oso.isOrderStepInputAssociated(this))
		    			osoAll.add(oso);
				}
			}
	    	return osoAll;
    	}
    }    
    
    public com.lorvetro.compatibility.client.Sublot getAttachSublot()
    {
    	synchronized(getRootLockObject())
    	{
    		return (com.lorvetro.compatibility.client.Sublot)sublotSupport.getObject();
    	}
    }

     public User getAttachUser()
     {
      	synchronized(getRootLockObject())
      	{
      		return (User)userSupport.getObject();
      	}
     }

    /**
     * Returns the ATTACH_TIME attribute of this OrderStepInput.
     *
     * Obtains the value of ATTACH_TIME attribute. This value may not be
     * available if a sublot has not yet been attached to the order step.
     *
     * @return time value representation of ATTACH_TIME.
     *
     */
    public Time getAttachTime()
    {
    	synchronized(getRootLockObject())
    	{
    		return toTime(mInnerData.getAttachTime());
    	}
    }

           public String getClassType()
           {
            return "OrderStepInput";
           }

           protected Object getInnerData()
           {
            synchronized(getRootLockObject())
            {
            	super.getInnerData();
            	// Pushes helper state into the data object after the superclass has refreshed its
            	// own part. Deleted references are still included, because GuidReference.toArray
            	// receives the whole vector.
            	mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
            	mInnerData.setPartKey(partSupport.getInnerData());
            	mInnerData.setOrderStepOutputReferences(GuidReference.toArray(associatedOrderStepOutputReferences));
            	return mInnerData;
            }
           }

    public OrderStep getOrderStep()
    {
    	synchronized(getRootLockObject())
    	{
    		return (OrderStep)getParent();
    	}
    }
    
    private OrderStepOutput getOrderStepOutput(String oro)
    {
    	OrderStepOutput oso=null;
    	// Searches every order step in the parent's control recipe and returns the first output
    	// found with the given name, or null if none has it. The parent must be an OrderStep.
    	OrderStep controlOS = (OrderStep)this.getParent();
 
    	Vector orderSteps = controlOS.getControlRecipe().getOrderSteps();
		Iterator its = orderSteps.iterator();
		OrderStep oneStep;
		while ( its.hasNext() )
		{
			oneStep = (OrderStep)its.next();
			oso = oneStep.getOrderStepOutput(oro);
			if ( oso != null )
				break;  
		}
		return oso;
    }
    


    /**
     * Returns the PART attribute of this OrderStepInput.
     *
     * Obtains the value of PART attribute which references a Part instance.
     *
     * @return Part object.
     *
     */
    public Part getPart()
    {
    	synchronized(getRootLockObject())
    	{
    		return (Part)partSupport.getObject();
    	}
    }

    /**
     * Returns the PLANNED_QUANTITY attribute of this OrderStepInput.
     *
     * Obtains the value of PLANNED_QUANTITY attribute. This attribute may
     * not have a value.
     *
     * @return measured value representation of PLANNED_QUANTITY.
     *
     */
    public MeasuredValue getPlannedQuantity()
    {
    	synchronized(getRootLockObject())
    	{
    		return toMeasuredValue(mInnerData.getPlannedQuantity());
    	}
    }

    /**
     * Returns the PROCESSING_TYPE attribute of this OrderStepInput.
     *
     * Obtains the value of PROCESSING_TYPE attribute. This attribute provides
     * information for use in determining how this material should be consumed
     * in relation to other items in the same control recipe.
     *
     * The value of this attribute is one of the processing types defined in
     * IOrderStepInputTypes.
     *
     * @return integer representation of the PROCESSING_TYPE attribute.
     *
     */
    public int getProcessingType()
    {
    	synchronized(getRootLockObject())
    	{
    		return mInnerData.getProcessingType();
    	}
    }

    UDAInstance getUDA()
    {
        return udaSupport;
    }
    
    public Object getUDA(String attrName) throws MESException
    {
    	synchronized(getRootLockObject())
    	{
    		return udaSupport.getUDA(attrName);
    	}
    }

    private void initialize(DOrderStepInput dOrderStepInput)
    {
        // Every data object handled by this class is tagged with object type 119, whatever value
        // it arrived with.
        mInnerData.setObjectType((short) 119);
        udaSupport = new UDAInstance(this, dOrderStepInput.getUserDefinedAttributes());
        partSupport = new PartSupport(this, dOrderStepInput.getPartKey());
        // This replaces the reference vector with a new one built from the data object, so any
        // unsaved edits to the previous vector are lost.
        associatedOrderStepOutputReferences = GuidReference.toVector(dOrderStepInput.getOrderStepOutputReferences());
        sublotSupport = new SublotSupport(this, dOrderStepInput.getAttachSublotKey());
        userSupport = new UserSupport(this, dOrderStepInput.getAttachUserKey());
    }
    
    public boolean isOrderStepOutputAssociated(OrderStepOutput oso)
    {
    	synchronized(getRootLockObject())
    	{
    		return isOrderStepOutputAssociated(oso.getName());    		
    	}

    }
    
    public boolean isOrderStepOutputAssociated(String osoName)
    {
    	synchronized(getRootLockObject())
    	{
        	boolean associated = false;
        	GuidReference gr = GuidReference.findGuidReference(associatedOrderStepOutputReferences, osoName);
	    	if ( gr != null && !gr.isDeleted() )
	    		associated = true;
	    	return associated;
    	}
    }

    public boolean removeAssociatedOrderStepOutput(OrderStepOutput oso)
    {
    	synchronized(getRootLockObject())
    	{
    		boolean removed = false;
    		GuidReference gr = GuidReference.findGuidReference(associatedOrderStepOutputReferences, oso.getName());
    		if ( gr != null && gr != null )
    		{
    			// A reference that was never saved can simply leave the vector. A saved one must
    			// stay, marked deleted, until saved() runs, so that the removal is written out;
    			// markChanged() flags the owner for that save.
    			if ( gr.isNew() )
    				removed = associatedOrderStepOutputReferences.remove(gr);
    			else
    			{
    				gr.markDeleted();
	    			markChanged();   		
	    			removed = true;
    			}
    		}
    		return removed;
    	}    	
    }

    // drops references marked as deleted and marks the remaining ones unchanged
    protected void saved()
    {
    	// Runs once the object has been persisted. References marked deleted were kept only so the
    	// deletion could be written, so they are dropped now; the rest become unchanged, so a
    	// later save sees no pending edits on them.
    	Iterator it = associatedOrderStepOutputReferences.iterator();
    	while ( it.hasNext() )
    	{
    		GuidReference gr = (GuidReference)it.next();
    		if ( gr.isDeleted() )
    			it.remove();
    		else
    			gr.markUnchanged();
    	}
    }

    public Response changeActualQuantity(Time trxTime, MeasuredValue newActualQuantity, String reason, AccessPrivilege priv)
	{
    	synchronized(getRootLockObject())
    	{
	        Response rs = getServerImpl().getOrderStepManager().changeActualQuantity(trxTime, 
	        																	getOrderStep(),
	        																	this,
	        																	newActualQuantity,
	        																	reason,
	        																	priv);
			return rs;
    	}
	}
   
    protected void setInnerData(DOrderStepInput dOrderStepInput)
	{

        synchronized(getRootLockObject())
        {
        	super.setInnerData(dOrderStepInput);
			// Teardown runs only if data was already loaded. The cached step lists are cleared so
			// they are fetched again for the new data. When null is passed, the helpers are not
			// rebuilt and no refresh event fires.
			if ( mInnerData != null )
			{
				// cleanup() is called only on the UDA helper; the part helper is just dropped, and
				// initialize() replaces it along with the others.
				udaSupport.cleanup();
				udaSupport = null;

				partSupport = null;
				
				associatedOrderSteps = null;
				predecessorOrderSteps = null;
			}
			
			mInnerData = dOrderStepInput;
			
			if ( mInnerData != null )
			{
				initialize(mInnerData);
				fireRefreshed();
			}
        }
	}

    /**
     * Sets NAME attribute for this OrderStepInput.
     *
     * The NAME attribute is generated when the OrderStepInput is created and
     * cannot be changed; calling this method has no effect.
     *
     * @param name Name to set for NAME attribute.
     *
     * @see com.lorvetro.compatibility.client.Dependent
     */
    public void setName(String name)
    {
    	// attribute name not allowed to be modified.
    }

    /**
     * Sets PLANNED_QUANTITY attribute for this OrderStepInput
     *
     * Permits the changing of the quantity attribute for this input. This
     * value can be used during phases such as order creation to communicate
     * a target value for use during execution.
     *
     * @param plannedQuantity value to set for PLANNED_QUANTITY attribute.
     */
    public void setPlannedQuantity(MeasuredValue plannedQuantity)
    {
    	synchronized(getRootLockObject())
    	{
	    	// The old and new values are both read back through the getter, so listeners see
	    	// converted values, not the raw argument.
	    	MeasuredValue oldValue = getPlannedQuantity();
	        mInnerData.setPlannedQuantity(toMeasuredValue(plannedQuantity));
	        firePropertyChange("plannedQuantity", oldValue, getPlannedQuantity()); // NOI18N
    	}
    }

    /**
     * Sets PROCESSING_TYPE attribute for this OrderStepInput.
     *
     * Permits the adjustment of the planned processing type for this input.
     *
     * Note that if the specified processing type is out of the acceptable values,
     * the value specified is ignored.
     *
     * @param processingType value to set for PROCESSING_TYPE
     */
    public void setProcessingType(int processingType)
    {
    	synchronized(getRootLockObject())
    	{
            // Values outside 1..2 are silently ignored, with no change and no event. For example,
            // 3 leaves the current type in place.
            if (( processingType < 1 ) || ( processingType > 2 ))
                return;

	    	int oldValue = getProcessingType();
	        mInnerData.setProcessingType(processingType);
	        firePropertyChange("processingType", oldValue, getProcessingType()); // NOI18N
    	}
    }

    public void setUDA(Object value, String attributeName) throws MESException
    {
    	synchronized(getRootLockObject())
    	{
    		udaSupport.setUDA(value, attributeName);
    	}
    }

	public boolean hasProductionOccurred() throws MESException 
	{
    	synchronized(getRootLockObject())
    	{
    		// Without an attached sublot this reports false without asking the server.
    		if ( this.getAttachSublot() != null )
    			return getServerImpl().getOrderStepManager().hasProductionOccurred(this.getKey(), this.getAttachSublot().getKey());
    		else
    			return false;
    	}
	}
	
	public SourceSublotInfo createSourceSublotInfo(MeasuredValue quantity)
	{
    	synchronized(getRootLockObject())
    	{
    		Sublot sublot = this.getAttachSublot();
    		// Returns null when no sublot is attached; otherwise the info links the sublot, the
    		// given quantity and this input.
    		if ( sublot == null )
    			return null;
    		SourceSublotInfo ssi = com.lorvetro.compatibility.client.ManagerSupport.createSourceSublotInfo(null, getServerImpl());
    		ssi.setSublot(sublot);
    		ssi.setQuantity(quantity);
    		ssi.setOrderStepInput(this);
    		return ssi;
    	}
	}
	
	public RuntimeMFC getRuntimeMFC()
	{
		RuntimeMFC runtimeMFC = null;
		try
		{
			long rmfcKey = mInnerData.getRuntimeMFCKey();
			// A key of zero or less means no runtime MFC is assigned. Lookup errors are logged,
			// and null is returned, the same as when none is assigned.
			if ( rmfcKey > 0 )
			{
				OrderStep os = (OrderStep)getParent();
				runtimeMFC = os.getControlRecipe().getRuntimeMFC(rmfcKey);
			}
		}
		catch(Exception exc)
		{
			EventLog.logException(exc, this, "getRuntimeMFC()");
		}
		return runtimeMFC;		
	}
}
