/*
 * Client-side wrapper around a DTemplateMFC data object that exposes its stored fields as bean
 * properties and fires change events. Plain values such as category, match settings and reference
 * type are read and written directly on the data object. The carrier class, part class, in step
 * and out step are held by transient reference supports. initialize builds these supports from
 * keys, and getInnerData copies their keys back. Setters read the old value, write, then fire a
 * property change, and several refuse input that the type code or reference type does not allow.
 * Serialization flushes the supports into the data object before writing it, and rebuilds them
 * after reading.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IMFCTypes;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class TemplateMFC extends Dependent implements IBoundObject, ILinkObject, INamedUDA, IMFCTypes, Serializable {

	// matching patterns
	public static final String STARTS_WITH = "STARTS_WITH";
	public static final String ENDS_WITH = "ENDS_WITH";
	public static final String CONTAINS = "CONTAINS";
	public static final String EQUALS = "EQUALS";
	/**
	 * The four values setMatchPattern accepts; it compares them ignoring case but stores the
	 * caller's spelling.
	 */
	public static final String[] PATTERNS = { STARTS_WITH, ENDS_WITH, CONTAINS, EQUALS };

	// reference types
	public static final String REF_BOM = "PBOM";
	public static final String REF_PART = "Part";
	/**
	 * getReferenceType only ever yields one of these two; setReferenceType maps REF_BOM to stored
	 * code 110 and REF_PART to 21.
	 */
	public static final String[] REF_TYPES = { REF_BOM, REF_PART };

	// match targets
	public static final String TARGET_PBOM = "PBOM";
	public static final String TARGET_PART = "PART";
	public static final String TARGET_PARTCLASS = "PARTCLASS";
	public static final String[] TARGETS_2 = { TARGET_PBOM, TARGET_PART };
	/**
	 * TARGET_PBOM has the same text as REF_BOM, while TARGET_PART differs in case from REF_PART;
	 * the string checks here use equalsIgnoreCase, so case does not decide a match.
	 */
	public static final String[] TARGETS_3 = { TARGET_PBOM, TARGET_PART, TARGET_PARTCLASS };

	// attribute names
	public static final String CARRIER_CLASS = "carrierClass";
	public static final String PART_CLASS = "partClass";
	public static final String OUT_STEP = "outStep";
	public static final String IN_STEP = "inStep";
	public static final String SUCCESSOR = "successor";
	public static final String MATCH_TARGET = "matchTarget";
	public static final String MATCH_PATTERN = "matchPattern";
	public static final String MATCH_VALUE = "matchValue";
	public static final String FINAL_PRODUCT = "finalProduct";

	// attribute property names
	public static final String REFERENCE_TYPE = "referenceType";

	// attribute indexes
	public static final int REFERENCE_TYPE_INDEX = 0;
	public static final int OUT_STEP_INDEX = 1;
	public static final int IN_STEP_INDEX = 2;
	public static final int SUCCESSOR_INDEX = 3;
	public static final int MATCH_TARGET_INDEX = 4;
	public static final int MATCH_PATTERN_INDEX = 5;
	public static final int MATCH_VALUE_INDEX = 6;
	public static final int PART_CLASS_INDEX = 7;
	public static final int CARRIER_CLASS_INDEX = 8;

	/**
	 * Holds every stored value. The four reference keys and UDA data in it lag behind changes made
	 * through the supports until getInnerData refreshes them. Of this class's own fields, only it
	 * and referenceType are serialized.
	 */
	private DTemplateMFC mInnerData;

	private transient UDAInstance udaSupport;

	/**
	 * Transient, so after deserialization or setInnerData they exist only because initialize runs
	 * again.
	 */
	private transient CarrierClassSupport carrierClassSupport;
	private transient PartClassSupport partClassSupport;
	private transient StepSupport inStepSupport;
	private transient StepSupport outStepSupport;

	/**
	 * Cached text of the reference type, overwritten from the stored code on every
	 * getReferenceType call.
	 */
	private String referenceType;

	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* Constructor																													*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	protected TemplateMFC(Categorical parent) {
		// Only this path calls markNew; the constructor that wraps existing data does not.
		this(new DTemplateMFC(), parent);
		markNew();
	}

	protected TemplateMFC(DTemplateMFC innerData, Categorical parent) {
		super(innerData, parent);
		mInnerData = innerData;
		// initialize reads its keys from the data object, so it must run after mInnerData is
		// assigned.
		initialize(mInnerData);
	}
	
	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* Serializable support																											*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		// Default reading restores mInnerData but leaves the transient supports null, so they are
		// rebuilt here.
		aInputStream.defaultReadObject();
		initialize (mInnerData);
	}
	
	private void writeObject (ObjectOutputStream aOutputStream) throws IOException {
		// Must come before defaultWriteObject, since reference changes reach mInnerData only when
		// getInnerData copies their keys; otherwise stale keys are written.
		getInnerData();	// make sure flattened version is up to date
		aOutputStream.defaultWriteObject();
	}

	protected Object getInnerData() {
		super.getInnerData();
		// Copies the UDA data and the carrier class, part class, in step and out step keys from
		// the supports into the data object. It assumes the supports exist, which holds while
		// mInnerData is non-null.
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setCarrierClassKey(carrierClassSupport.getInnerData());
		mInnerData.setPartClassKey(partClassSupport.getInnerData());
		mInnerData.setInStepKey(inStepSupport.getInnerData());
		mInnerData.setOutStepKey(outStepSupport.getInnerData());
		return mInnerData;
	}
	
	protected void setInnerData(DTemplateMFC data) {
		super.setInnerData(data);
		// Replacing existing data cleans up the UDA support and drops all supports. With null data
		// they stay null and no refresh fires, so support-based methods must not be called until
		// data is set again.
		if (mInnerData != null) {
			udaSupport.cleanup();
			udaSupport = null;
			carrierClassSupport = null;
			partClassSupport = null;
			inStepSupport = null;
			outStepSupport = null;
		}
		mInnerData = data;
		// Supports are rebuilt before fireRefreshed so listeners see references matching the new
		// data.
		if (mInnerData != null) {
			initialize (mInnerData);
			fireRefreshed ();
		}
	}

	/*----------------------------------------------------------*/
	/* Initialize transient support variables					*/
	/*----------------------------------------------------------*/
	private void initialize (DTemplateMFC data) {
        // One support per reference, each owned by this instance; StepSupport serves both the in
        // step key and the out step key.
        udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
		carrierClassSupport = new CarrierClassSupport(this, data.getCarrierClassKey());
		partClassSupport = new PartClassSupport(this, data.getPartClassKey());
		inStepSupport = new StepSupport(this, data.getInStepKey());
		outStepSupport = new StepSupport(this, data.getOutStepKey());
	}


	/*
	 * returns the underlying DUDAInstance data.
	 */
	DUDAInstance getUserDefinedAttributes() {
		if (mInnerData != null)
			return mInnerData.getUserDefinedAttributes();
		else
			return null;
	}
	
	/**
	 * returns the underlying DParameter data.
	 */
	DParameter[] getDParameters() {
		if (mInnerData != null)
			return mInnerData.getParameters();
		else return null;
	}
	
	public String getClassType() {
		return "TemplateMFC";
	}

	protected UDAInstance getUDA() {
		return udaSupport;
	}
	
	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* (non-Javadoc)																												*/
	/* @see com.lorvetro.compatibility.client.INamedUDA#getUDA(java.lang.String)														*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	public Object getUDA(String udaName) throws MESException {
		return udaSupport.getUDA(udaName);
	}

	public void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* (non-Javadoc)																												*/
	/* @see com.lorvetro.compatibility.client.ILinkObject#getLinkedObject(java.util.List) 												*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	public void getLinkedObject(List result) {
		// If the TemplateMFC has a CarrierClass must add them to the list
		appendLinks(result, getCarrierClass());
	}

	public CarrierClass getCarrierClass() {
		return (CarrierClass) carrierClassSupport.getObject();
	}

	public void setCarrierClass(CarrierClass object) {
		// Checked before touching the support, so a disallowed type throws and leaves the
		// reference unchanged.
		if (!canSetCarrierClass())
			throw new IllegalArgumentException("Only applicable for Output/Transfer/Co-Product/By-Product Material Flow Control"); 
		carrierClassSupport.setObject(object);
	}
	
	public boolean canSetCarrierClass() {
		// True for type codes 2, 3, 4 and 5, the same set canBeSuccessor tests on its target.
		return getType() == 3 || getType() == 2 || getType() == 4 || getType() == 5; 
	}

	public Step getInStep() {
		return (Step) inStepSupport.getObject();
	}
	
	public void setInStep(Step object) {
		inStepSupport.setObject(object);
	}

	public Step getOutStep() {
		return (Step) outStepSupport.getObject();
	}
	
	public void setOutStep(Step object) {
		outStepSupport.setObject(object);
	}

	public PartClass getPartClass() {
		return (PartClass) partClassSupport.getObject();
	}

	public void setPartClass(PartClass object) {
		partClassSupport.setObject(object);
	}
	
	public String getReferenceType() {
		// Maps the stored code to text and caches it: 110 gives PBOM, and any other code, such as
		// 21 or 0, gives Part.
		short referenceCode = mInnerData.getReferenceType();
		if (referenceCode == 110)
		    referenceType = REF_BOM;
		else
		    referenceType = REF_PART;
		return referenceType;
	}

	public short getReferenceTypeCode() {
		// getReferenceType yields only PBOM or Part, so this returns 110 or 21; a stored 0 reads
		// as Part and returns 21.
		if (REF_BOM.equalsIgnoreCase(getReferenceType()))
			return 110;
		else if (REF_PART.equalsIgnoreCase(getReferenceType()))
			return 21;
		else
			return 0;
	}

	public void setReferenceType(String type) {
		// The old value is read first; an unrecognized string such as "Carrier" throws before
		// anything is stored or fired, while "pbom" stores 110.
		String oldValue = getReferenceType();
		if (REF_BOM.equalsIgnoreCase(type))
			mInnerData.setReferenceType((short) 110);
		else if (REF_PART.equalsIgnoreCase(type))
			mInnerData.setReferenceType((short) 21);
		else
			throw new IllegalArgumentException("Invalid type specified: " + type);
		firePropertyChange(REFERENCE_TYPE, oldValue, getReferenceType());
	}

	public TemplateMFC getSuccessor() {
		// Looks the stored key up through the parent TemplateRecipe's getTemplateMFC instead of
		// holding a reference.
		return ((TemplateRecipe) getParent()).getTemplateMFC(mInnerData.getSuccessorKey());
	}

	public void setSuccessor(TemplateMFC target) {
		// Both guards run before any change. A null target skips the second check, sets the key to
		// 0 and fires with the old and the re-read successor.
		if (!canSetSuccessor())
			throw new IllegalArgumentException("Only applicable for Input/Transfer Material Flow Control");
		if (target != null && !canBeSuccessor(target))
			throw new IllegalArgumentException("Only Output/Transfer/Co-Product/By-Product Material Flow Control can be successor");
		TemplateMFC oldValue = getSuccessor();
		mInnerData.setSuccessorKey(target != null ? target.getKey() : 0L);
		firePropertyChange(SUCCESSOR, oldValue, getSuccessor());
	}
	
	public boolean canSetSuccessor() {
		// Only type codes 1 and 2 may hold a successor.
		return getType() == 1 || getType() == 2;
	}

	public static boolean canBeSuccessor(TemplateMFC target) {
		// Dereferences target, so null must be screened out first, as setSuccessor does.
		return target.getType() == 3 || target.getType() == 2 || target.getType() == 4 || target.getType() == 5;
	}
	
	public final String getCategory() {
		return mInnerData.getCategory();
	}

	public final String getDescription() {
		return mInnerData.getDescription();
	}

	public final void setCategory(String category) {
		// Category and description fire with the value re-read from the data object, not the
		// argument.
		String oldValue = getCategory();
		mInnerData.setCategory(category);
		firePropertyChange("category", oldValue, getCategory());
	}

	public final void setDescription(String description) {
		String oldValue = getDescription();
		mInnerData.setDescription(description);
		firePropertyChange("description", oldValue, getDescription());
	}

	public int getType() {
		return mInnerData.getType();
	}

	protected void setType(short type) {
		short oldValue = mInnerData.getType();
		mInnerData.setType(type);
		firePropertyChange("type", oldValue, mInnerData.getType());
	}

	public String toString() {
		return getName();
	}

	public String getMatchPattern() {
		return mInnerData.getMatchPattern();
	}

	public void setMatchPattern(String matchPattern) throws Exception {
		// Accepts the four patterns in any case and stores and fires the argument unchanged, so
		// "contains" stays lowercase; null fails every test and throws.
		if (!STARTS_WITH.equalsIgnoreCase(matchPattern) && !ENDS_WITH.equalsIgnoreCase(matchPattern) && !CONTAINS.equalsIgnoreCase(matchPattern) && !EQUALS.equalsIgnoreCase(matchPattern))
			throw new IllegalArgumentException("Unsupported match pattern");
		String oldValue = getMatchPattern();
		mInnerData.setMatchPattern(matchPattern);
		firePropertyChange(MATCH_PATTERN, oldValue, matchPattern);
	}

	public String getMatchValue() {
		return mInnerData.getMatchValue();
	}

	public void setMatchValue(String matchValue) {
		String oldValue = getMatchValue();
		mInnerData.setMatchValue(matchValue);
		firePropertyChange(MATCH_VALUE, oldValue, matchValue);
	}

	public String getMatchTarget() {
		return mInnerData.getMatchTarget();
	}
	
	/**
	 * Refuses only a PBOM target when the reference code is 21, which is any stored code other
	 * than 110; other targets are stored as given.
	 */
	public void setMatchTarget(String matchTarget) throws Exception {
		// Part references cannot match a PBOM target
		if (21 == getReferenceTypeCode() && TARGET_PBOM.equalsIgnoreCase(matchTarget)) {
			throw new IllegalArgumentException("MFC reference type Part must match Part or PartClass");
		} else {
			String oldValue = getMatchTarget();
			mInnerData.setMatchTarget(matchTarget);
			firePropertyChange(MATCH_TARGET, oldValue, matchTarget);
		}
	}

	/*----------------------------------------------------------*/
	/* Sets if the OUTPUT is the final product					*/
	/*----------------------------------------------------------*/
	public void setFinalProduct(boolean finalProduct) throws Exception {
		// Only type code 3 may change the flag; other types throw without firing.
		if (getType() == 3) {
			boolean oldValue = isFinalProduct();
			mInnerData.setFinalProduct(finalProduct);
			firePropertyChange(FINAL_PRODUCT, oldValue, finalProduct);
		} else {
			throw new IllegalArgumentException("The TemplateMFC is not an OUTPUT MFC");
		}
	}
	
	public boolean isFinalProduct() {
		return mInnerData.isFinalProduct();
	}
	
	/*----------------------------------------------------------*/
	/* Finds if FinalProduct must be selectable					*/
	/*----------------------------------------------------------*/
	public boolean configFinalProduct() {
		// True only for type 3 under a TemplateRecipe, when the recipe has no final product MFC or
		// that MFC's name equals this one ignoring case; if Out2 is final, Out1 gets false.
		Categorical parent = getParent();
		// make sure the parent is an TemplateRecipe
		if (parent instanceof TemplateRecipe) {
			TemplateMFC tMfc = ((TemplateRecipe)parent).getFinalProductTemplateMFC();
			return (this.getType() == 3)
				&& ( (tMfc == null) || (tMfc.getName().equalsIgnoreCase(this.getName())) );
		} else {
			return false;
		}
	}

	/*----------------------------------------------------------*/
	/* Find if a Part is located in the PartClass associated	*/
	/* to this TemplateMFC										*/
	/*----------------------------------------------------------*/
	public boolean isPartInPartClass(Part apart) {
		// Linear scan of the part class's keys; false when no part class is set or its key array
		// is empty.
		boolean retVal = false;
		PartClass partClass = getPartClass();
		if (partClass != null) {
			long[] partKeys = partClass.getPartKeys();
			for (int aa = 0; aa < partKeys.length; aa++) {
				if (apart.getKey() == partKeys[aa]) {
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}



	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* ReferenceObjectSupport Classes																			*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	class CarrierClassSupport extends ReferenceObjectSupport {
		CarrierClassSupport(AbstractClient owner, long key) {
			super(CarrierClass.class, owner, key);
		}
	}

	class PartClassSupport extends ReferenceObjectSupport {
		PartClassSupport(AbstractClient owner, long key) {
			super(PartClass.class, owner, key);
		}
	}

	/**
	 * Resolves steps through the parent recipe's route before falling back to the general keyed
	 * lookup.
	 */
	class StepSupport extends ReferenceObjectSupport {
		StepSupport(AbstractClient owner, long key) {
			super(Step.class, owner, key);
		}
		
		Keyed getObject() {
			// The resolved step is cached in object, so lookups run only while it is still null.
			if (object == null) {
				try {
					Route route = ((TemplateRecipe) ((TemplateMFC) owner).getParent()).getRoute();
					if (route != null)
						object = route.getStep(key);
					if (object == null)
						object = TemplateMFC.this._getObject((short) 34, key);
				}
				catch (Exception x) {
					// Failures are logged, not thrown, so null can be returned and the lookup
					// retries on the next call.
					EventLog.logException(x, this, "getObject(" + key + ")");
				}
			}
			return object;
		}

	}

}
