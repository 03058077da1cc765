/*
 * Client-side wrapper around a DStepCapacity data object that holds a measured capacity and a
 * reference to a Step through two helper support objects built from the data object's fields.
 * Reads and writes go through those helpers under the root lock object, and getInnerData copies
 * their values back into the data object, so it must run before the data object is passed on, as
 * writeObject does before default serialization. The helpers are transient, so readObject and
 * setInnerData rebuild them from the data object. The step reference is resolved lazily, first
 * through the route of a master or template recipe parent and then by key.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Task: StepCapacity is a client side representation of the server StepCapacity. <br>
 *
 */
public class StepCapacity
     extends Dependent
     implements IBoundObject, ILinkObject, Serializable {

    //**************************************************************************
    //******                       Fields                             *******
    //**************************************************************************

    /**
     * Task: mInnerData instance variable.
     * The inner data instance.
     */
    private DStepCapacity mInnerData;

    /**
     * Task: capacitySupport instance variable. MeasuredValue support.
     */
    private transient MeasuredValueSupport capacitySupport;

    /**
     * Task: stepSupport instance variable. ReferenceObjectSupport.
     */
    private transient StepSupport stepSupport;


    //**************************************************************************
    //******                      Constructors                        *******
    //**************************************************************************

    /**
     * Task: Constructs a StepCapacity and marks it as new. Sets the step
     * that this capacity applies to.
     *
     * @param step Step
     * @param parent Categorical
     */
    protected StepCapacity(Step step, Categorical parent) {

        // Delegates to the data constructor so the helpers exist before markNew and setStep use
        // them; a failure in setStep is sent to the event log instead of being thrown, which
        // leaves a new object without its step.
        this(new DStepCapacity(), parent);
        markNew();
        try {
            setStep (step);
        } catch (Exception x) {
            EventLog.dispatchException(x, this, "StepCapacity()");
        }
    }

    /**
     * Task:Constructor StepCapacity.
     *
     * @param sycData Inner Data instance
     * @param parent Categorical
     */
    protected StepCapacity(DStepCapacity sycData, Categorical parent) {
        super(sycData, parent);
        mInnerData = sycData;
        // initialize reads the capacity and step key from sycData, so sycData must be non-null
        // here.
        initialize(mInnerData);
    }


    //**************************************************************************
    //******                 Custom serialization/deserialization      *********
    //**************************************************************************

    private void readObject(java.io.ObjectInputStream aInputStream)
          throws ClassNotFoundException, java.io.IOException {

          // defaultReadObject restores mInnerData but not the transient helpers, which stay null
          // until initialize rebuilds them from the restored data.
          aInputStream.defaultReadObject();
          
          initialize(mInnerData);
    }
    
    /**
     * Calls getInnerData first so that capacity and step edits held only in the transient helpers
     * are copied into mInnerData before it is written; without that step the stream would carry
     * stale values.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {

        //make sure the inner data is up-to-date
        getInnerData();

        //default serialization
        aOutputStream.defaultWriteObject();
    }
    
    //**************************************************************************
    //**************************************************************************

    protected Object getInnerData() {
        // The superclass data is synced first, then the capacity and step key are copied from the
        // helpers, all under the root lock so that no setter can run in between.
        synchronized(getRootLockObject()) {
            super.getInnerData();
            mInnerData.setCapacity(capacitySupport.getInnerData());
            mInnerData.setStepKey( stepSupport.getInnerData());
        }
        return mInnerData;
    }

    protected void setInnerData(DStepCapacity aData) {
        
        synchronized(getRootLockObject()) {
            super.setInnerData(aData);
            // The old helpers are dropped only when there was earlier data; if aData is null,
            // mInnerData and both helpers end up null and no refresh event fires.
            if (mInnerData != null) {
                capacitySupport = null;
            	stepSupport = null;
            }
            mInnerData = aData;
            if (mInnerData != null) {
                initialize(mInnerData);
                // Listeners are notified only after the new helpers exist, so a listener that
                // calls getCapacity or getStep sees the new values.
                fireRefreshed();
            }
        }        
    }

    private void initialize(DStepCapacity inner) {
    	capacitySupport = new MeasuredValueSupport(this, inner.getCapacity());
        stepSupport     = new StepSupport(this, inner.getStepKey());        
    }

    public String getClassType() {
        return "StepCapacity";
    }


    //**************************************************************************
    //******            Implementation of ILinkObject                   *********
    //**************************************************************************

    /**
     * Task: ILinkObject implementation.
     * Returns all linked objects.
     *
     * @param lst receives the linked step and capacity unit of measure.
     */
    public void getLinkedObject(List lst) {
        
        // The step is always appended, while the capacity's unit of measure is appended only when
        // a capacity is set; the result of getUnitOfMeasure is cast to UnitOfMeasure.
        appendLinks(lst, getStep());
        if (getCapacity() != null) {
            appendLinks(lst, (UnitOfMeasure)getCapacity().getUnitOfMeasure());
        }	
    }


    //**************************************************************************
    //******                Local class methods                        *********
    //**************************************************************************

    public MeasuredValue getCapacity() {
        synchronized(getRootLockObject()) {
            return (MeasuredValue)capacitySupport.getObject();
        }        
    }

    public void setCapacity(MeasuredValue aValue) {
        synchronized(getRootLockObject()) {
            capacitySupport.setObject (aValue);
        }        
    }

    public Step getStep() {
        
        synchronized(getRootLockObject()) {
            return (Step)stepSupport.getObject();        
        }
    }
    
    protected void setStep (Step aStep) {

        synchronized(getRootLockObject()) {
            stepSupport.setObject (aStep);        
        }
    }

    //**************************************************************************
    //**************************************************************************

	/**
	 * Resolves the step through the route of the parent recipe first,
	 * falling back to loading it by key.
	 */
	class StepSupport extends ReferenceObjectSupport {

		/**
		 * Task: Constructor StepSupport
		 * @param owner AbstractClient
		 * @param objKey long
		 */
		StepSupport(AbstractClient owner, long objKey) {
			super(Step.class, owner, objKey);
		}

		Keyed getObject() {
			
			// A found step is cached in object, so later calls skip the lookup; if both lookups
			// fail or throw, null is returned and the next call tries again.
			if (object == null) {
                
                try {
                    Route route = null;
                    // owner is cast to Dependent, so this helper needs a Dependent owner; any
                    // parent other than a MasterRecipe or TemplateRecipe leaves route null.
                    Categorical parent = ((Dependent) owner).getParent();
                    if (parent instanceof MasterRecipe) {
                        route = ((MasterRecipe) parent).getRoute();
                    }
                    else
                    if (parent instanceof TemplateRecipe) {
                        route = ((TemplateRecipe) parent).getRoute();
                    }
                    if (route != null) {
                        object = route.getStep(key);
                    }
                    if (object == null) {
                        // Falls back to loading by key through the enclosing StepCapacity with a
                        // fixed type code when there is no route or the route has no step for this
                        // key.
                        object = StepCapacity.this._getObject((short) 34, key);    
                    }
                }
                catch(Exception x) {
                    // Lookup exceptions are logged rather than thrown, so callers receive null
                    // instead.
                    EventLog.logException (x, this, "getObject("+key+")");
                }                
            }

            return object;
		}
	}
}
