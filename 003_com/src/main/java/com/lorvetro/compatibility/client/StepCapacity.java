/*
 * Client-side wrapper that ties a step to a measured capacity, backed by a DStepCapacity data
 * object. Two transient helpers hold the live capacity and step reference. initialize builds them
 * from the data object, and getInnerData copies their state back before the data object is handed
 * out or serialized. All access is synchronized on the shared root lock object.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class StepCapacity extends Dependent implements IBoundObject, ILinkObject, Serializable {
	// Inner Domain Data

	private DStepCapacity mInnerData;

	// Constructor(s)
	protected StepCapacity(Step step, Categorical parent) {
		// If setStep fails, the error goes to the event log instead of being thrown, so
		// construction still completes, possibly without a step.
		this(new DStepCapacity(), parent);
		markNew();
		try {
			setStep(step);
		} catch (Exception x) {
			EventLog.dispatchException(x, this, "StepCapacity()");
		}
	}

	protected StepCapacity(DStepCapacity dStepCapacity, Categorical parent) {
		super(dStepCapacity, parent);
		// The field is assigned before initialize so the helpers read the same data object that
		// the superclass received.
		mInnerData = dStepCapacity;
		initialize(dStepCapacity);
	}

	// Serializable

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// The helper fields are transient, so after default deserialization they stay null until
		// this rebuilds them from the restored data object.
		initialize(mInnerData);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Called only for its side effect: it pushes the helpers' current capacity and step key
		// into mInnerData so the default write captures them.
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	// AbstractClient
	protected Object getInnerData() {
		synchronized (getRootLockObject()) {
			super.getInnerData();
			// Edits made through setCapacity or setStep reach the data object only when this copy
			// runs.
			mInnerData.setCapacity(capacitySupport.getInnerData());
			mInnerData.setStepKey(stepSupport.getInnerData());
			return mInnerData;
		}
	}

	protected void setInnerData(DStepCapacity iObject) {
		synchronized (getRootLockObject()) {
			super.setInnerData(iObject);
			// A null replacement fires no refresh event and builds no new helpers.
			if (mInnerData != null) {
				capacitySupport = null;
				stepSupport = null;
			}
			mInnerData = iObject;
			if (mInnerData != null) {
				initialize(mInnerData);
				fireRefreshed();
			}
		}
	}

	// Object References
	private transient MeasuredValueSupport capacitySupport;

	private transient StepSupport stepSupport;

	private void initialize(DStepCapacity dStepCapacity) {
		capacitySupport = new MeasuredValueSupport(this, dStepCapacity.getCapacity());
		stepSupport = new StepSupport(this, dStepCapacity.getStepKey());
	}

	/**
	 * Get the short class type name (i.e. MaterialDefinition).
	 * 
	 * @return java.lang.String
	 */
	public String getClassType() {
		return "StepCapacity";
	}

	public void getLinkedObject(List result) {
		appendLinks(result, getStep());
		// The capacity's unit of measure is linked only when a capacity is set.
		if (getCapacity() != null)
			appendLinks(result, (UnitOfMeasure) getCapacity().getUnitOfMeasure());
	}

	/**
	 * The capacity of the StepCapacity.
	 * 
	 * @return MeasuredValue
	 */
	public MeasuredValue getCapacity() {
		synchronized (getRootLockObject()) {
			return capacitySupport.getObject();
		}
	}

	/**
	 * Set the capacity of the StepCapacity.
	 * 
	 * @param aMeasuredValue
	 *            the capacity
	 */
	public void setCapacity(MeasuredValue aMeasuredValue) {
		synchronized (getRootLockObject()) {
			capacitySupport.setObject(aMeasuredValue);
		}
	}

	/**
	 * The combination Step.
	 * 
	 * @return Step
	 */
	public Step getStep() {
		synchronized (getRootLockObject()) {
			return (Step) stepSupport.getObject();
		}
	}

	/**
	 * Set the Step object reference.
	 * 
	 * @param aStep
	 */
	protected void setStep(Step aStep) {
		synchronized (getRootLockObject()) {
			stepSupport.setObject(aStep);
		}
	}

	class StepSupport extends ReferenceObjectSupport {
		StepSupport(AbstractClient anOwner, long aKey) {
			super(Step.class, anOwner, aKey);
		}

		Keyed getObject() {
			// The resolved step is cached in object. If both lookups miss, object stays null and
			// the next call tries again.
			if (object == null) {
				try {
					// Look the step up in the parent recipe's route first,
					// falling back to a direct lookup by key.
					Route route = null;
					Categorical parent = ((Dependent) owner).getParent();
					if (parent instanceof MasterRecipe)
						route = ((MasterRecipe) parent).getRoute();
					else if (parent instanceof TemplateRecipe)
						route = ((TemplateRecipe) parent).getRoute();
					if (route != null)
						object = route.getStep(key);
					// Parents other than MasterRecipe or TemplateRecipe, and routes without this
					// key, fall back to the lookup by key.
					if (object == null)
						object = StepCapacity.this._getObject((short) 34, key);
				} catch (Exception x) {
					// Lookup errors are logged, and the method returns whatever was resolved,
					// possibly null.
					EventLog.logException(x, this, "getObject(" + key + ")");
				}
			}
			return object;
		}
	}
}
