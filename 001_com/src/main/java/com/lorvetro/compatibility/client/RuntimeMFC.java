/*
 * Each RuntimeMFC keeps its persistent state in a DRuntimeMFC data object that belongs to a
 * ControlRecipe or ProcessStepControlRecipe parent. The carrier class, part, process BOM item and
 * in/out step keys held in that object are turned into objects through inner support classes,
 * which look them up when first asked and cache them. Setters change the support objects, and
 * getInnerData copies their keys back into the data object; serialization and callers that persist
 * the object depend on that step. The static factories build a new runtime object from an MFC or
 * TemplateMFC, with negated keys, deep-copied parameters and UDAs, and optionally scaled
 * quantities. Most accessors synchronize on getRootLockObject(), so one lock guards the whole
 * object tree.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IMFCTypes;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeMFC;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;

/**
 * Only dRuntimeMFC is serialized; the transient support fields are rebuilt by initialize() after
 * construction, after deserialization and after setInnerData installs new data, so they are
 * non-null whenever dRuntimeMFC is.
 */
public class RuntimeMFC extends Dependent implements IBoundObject, ILinkObject, INamedUDA, IMFCTypes, Serializable
{
	/**
	 * Resolves the carrier class key through the generic lookup that ReferenceObjectSupport
	 * provides for CarrierClass.
	 */
	class CarrierClassSupport extends ReferenceObjectSupport
	{
		CarrierClassSupport(AbstractClient owner, long key)
		{
			super(CarrierClass.class, owner, key);
		}
	}

	/**
	 * Resolves the part key through the generic lookup that ReferenceObjectSupport provides for
	 * Part.
	 */
	class PartSupport extends ReferenceObjectSupport
	{
		PartSupport(AbstractClient owner, long key)
		{
			super(Part.class, owner, key);
		}
	}

	/**
	 * A BOM item key is only meaningful inside the owner's master recipe, so this support
	 * overrides the lookup to search that recipe's process BOM.
	 */
	class ProcessBomItemSupport extends ReferenceObjectSupport
	{
		ProcessBomItemSupport(AbstractClient owner, long key)
		{
			super(ProcessBomItem.class, owner, key);
		}

		/**
		 * Looks up only when nothing is cached and the key is positive; a key of 0 or below
		 * returns whatever is cached, normally null. A parent of any other type leaves the result
		 * null.
		 */
		Keyed getObject()
		{
			if ((object == null) && (key > 0))
			{
				try
				{
					Categorical parent = ((RuntimeMFC) owner).getParent();

					if (parent instanceof ControlRecipe)
						object = ((ControlRecipe) parent).getMasterRecipe().getProcessBOM().getBomItem(key);
					else if (parent instanceof ProcessStepControlRecipe)
					{
						// A ProcessStepControlRecipe may have no master recipe, in which case the
						// item stays unresolved and null is returned.
						MasterRecipe masterRecipe = ((ProcessStepControlRecipe) parent).getMasterRecipe();

						if (masterRecipe != null)
							object = masterRecipe.getProcessBOM().getBomItem(key);
					}
				}
				catch (Exception x)
				{
					// Lookup failures are logged, not thrown, so callers see null; the next call
					// tries again because nothing was cached.
					EventLog.logException(x, this, "getObject(" + key + ")");
				}
			}
			return (object);
		}
	}

	class StepSupport extends ReferenceObjectSupport
	{
		StepSupport(AbstractClient owner, long key)
		{
			super(Step.class, owner, key);
		}

		/**
		 * Tries the parent's route first, then falls back to a general lookup with category 34
		 * when the route is missing or has no step with this key.
		 */
		Keyed getObject()
		{
			if ((object == null) && (key > 0))
			{
				try
				{
					Categorical parent = ((RuntimeMFC) owner).getParent();
					// Stays null for parents that are neither recipe type, which sends the lookup
					// straight to the fallback.
					Route route = null;

					if (parent instanceof ControlRecipe)
						route = ((ControlRecipe) parent).getRoute();
					else if (parent instanceof ProcessStepControlRecipe)
						route = ((ProcessStepControlRecipe) parent).getRoute();

					if (route != null)
						object = route.getStep(key);
					// Also reached when the route exists but getStep found nothing for this key.
					if (object == null)
						// fall back to a lookup by category and key
						object = RuntimeMFC.this._getObject((short) 34, key);
				}
				catch (Exception x)
				{
					EventLog.logException(x, this, "getObject(" + key + ")");
				}
			}
			return (object);
		}
	}

	// ---------------------------------------------------------------------------

	private transient UDAInstance udaSupport;
	private transient CarrierClassSupport carrierClassSupport;
	private transient PartSupport partSupport;
	private transient ProcessBomItemSupport processBomItemSupport;
	/**
	 * In and out steps use separate supports, so each caches its own resolved Step and keeps its
	 * own key.
	 */
	private transient StepSupport inStepSupport, outStepSupport;

	/**
	 * The only serialized state; getInnerData must run before it is written so that it holds the
	 * supports' current keys.
	 */
	private DRuntimeMFC dRuntimeMFC;

	// ---------------------------------------------------------------------------

	protected RuntimeMFC(Categorical parent)
	{
		// A blank data object is filled in by the other constructor, and markNew flags the object
		// as not yet stored.
		this(new DRuntimeMFC(), parent);
		markNew();
	}

	protected RuntimeMFC(DRuntimeMFC dRuntimeMFC, Categorical parent)
	{
		// The base class gets the data object first; then the parent's key is recorded as the
		// control recipe key. With a null parent that key is left as the data object already had
		// it.
		super(dRuntimeMFC, parent);
		this.dRuntimeMFC = dRuntimeMFC;

		// Set ControlRecipe
		if (parent != null)
		{
			if (parent instanceof ControlRecipe)
				dRuntimeMFC.setControlRecipeKey(((ControlRecipe) parent).getKey());
			else if (parent instanceof ProcessStepControlRecipe)
				dRuntimeMFC.setControlRecipeKey(((ProcessStepControlRecipe) parent).getKey());
		}

		// Runs last, so the supports are built from the data object after the control recipe key
		// has been set.
		initialize(dRuntimeMFC);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		// Default deserialization leaves the transient supports null; initialize rebuilds them
		// from the restored data object.
		aInputStream.defaultReadObject();
		initialize(dRuntimeMFC);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Copies the keys changed through setters into dRuntimeMFC first; without this the stream
		// would carry the keys from the last sync.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	// ---------------------------------------------------------------------------

	protected Object getInnerData()
	{
		synchronized (getRootLockObject())
		{
			// The base class syncs its part first; then each support's current key and the UDA
			// data are written into the data object, which is returned as is.
			super.getInnerData();
			dRuntimeMFC.setUserDefinedAttributes(udaSupport.getInnerData());
			dRuntimeMFC.setCarrierClassKey(carrierClassSupport.getInnerData());
			dRuntimeMFC.setPartKey(partSupport.getInnerData());
			dRuntimeMFC.setProcessBomItemKey(processBomItemSupport.getInnerData());
			dRuntimeMFC.setInStepKey(inStepSupport.getInnerData());
			dRuntimeMFC.setOutStepKey(outStepSupport.getInnerData());
			return (dRuntimeMFC);
		}
	}

	/**
	 * Replaces the data object and drops every support bound to the old one; the UDA support is
	 * cleaned up before it is dropped.
	 */
	protected void setInnerData(DRuntimeMFC innerData)
	{
		synchronized (getRootLockObject())
		{
			super.setInnerData(innerData);

			// Teardown runs only when there was previous data, because the supports exist only
			// then.
			if (dRuntimeMFC != null)
			{
				udaSupport.cleanup();
				udaSupport = null;
				carrierClassSupport = null;
				partSupport = null;
				processBomItemSupport = null;
				inStepSupport = null;
				outStepSupport = null;
			}
			dRuntimeMFC = innerData;
			// Installing null leaves the supports null and fires no refresh; non-null data gets
			// new supports and a refresh event.
			if (dRuntimeMFC != null)
			{
				initialize(dRuntimeMFC);
				fireRefreshed();
			}
		}
	}

	// ---------------------------------------------------------------------------

	private void initialize(DRuntimeMFC innerData)
	{
		// New supports start with empty caches, so every reference is looked up again from the new
		// keys.
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		carrierClassSupport = new CarrierClassSupport(this, innerData.getCarrierClassKey());
		partSupport = new PartSupport(this, innerData.getPartKey());
		processBomItemSupport = new ProcessBomItemSupport(this, innerData.getProcessBomItemKey());
		inStepSupport = new StepSupport(this, innerData.getInStepKey());
		outStepSupport = new StepSupport(this, innerData.getOutStepKey());
	}

	// ---------------------------------------------------------------------------

	public String getClassType()
	{
		return ("RuntimeMFC");
	}

	public ControlRecipe getControlRecipe()
	{
		synchronized (getRootLockObject())
		{
			// Returns null when the parent is a ProcessStepControlRecipe or of any other type.
			if (getParent() instanceof ControlRecipe)
				return ((ControlRecipe) getParent());
			else
				return null;
		}
	}

	public ProcessStepControlRecipe getProcessStepControlRecipe()
	{
		synchronized (getRootLockObject())
		{
			if (getParent() instanceof ProcessStepControlRecipe)
				return ((ProcessStepControlRecipe) getParent());
			else
				return null;
		}
	}

	public Part getPart()
	{
		synchronized (getRootLockObject())
		{
			// The part is looked up on first access and cached by partSupport.
			return ((Part) partSupport.getObject());
		}
	}

	/**
	 * These four part accessors call getPart and return null when no part is set or resolvable.
	 */
	public String getPartNumber()
	{
		Part part = getPart();
		if (part != null)
			return part.getPartNumber();
		return null;
	}

	public String getPartRevision()
	{
		Part part = getPart();
		if (part != null)
			return part.getPartRevision();
		return null;
	}

	public String getPartName()
	{
		Part part = getPart();
		if (part != null)
			return part.getName();
		return null;
	}

	public String getPartDescription()
	{
		Part part = getPart();
		if (part != null)
			return part.getDescription();
		return null;
	}

	void setPart(Part part)
	{
		synchronized (getRootLockObject())
		{
			partSupport.setObject(part);
		}
	}

	public ProcessBomItem getProcessBomItem()
	{
		synchronized (getRootLockObject())
		{
			// Returns null unless the reference type is 110, even if a BOM item key is stored.
			if (getReferenceType() != 110)
				return null;
			return ((ProcessBomItem) processBomItemSupport.getObject());
		}
	}

	void setProcessBomItem(ProcessBomItem processBomItem)
	{
		synchronized (getRootLockObject())
		{
			processBomItemSupport.setObject(processBomItem);
		}
	}

	public CarrierClass getCarrierClass()
	{
		synchronized (getRootLockObject())
		{
			return ((CarrierClass) carrierClassSupport.getObject());
		}
	}

	public void setCarrierClass(CarrierClass carrierClass)
	{
		synchronized (getRootLockObject())
		{
			// Rejects carrier classes for MFC types that canSetCarrierClass refuses; the stored
			// key is left unchanged.
			if (!canSetCarrierClass())
				throw new IllegalArgumentException("Only applicable for Output/Transfer/Co-Product/By-Product Material Flow Control");
			else
				carrierClassSupport.setObject(carrierClass);
		}
	}

	public boolean canSetCarrierClass()
	{
		synchronized (getRootLockObject())
		{
			int type = getType();
			// Accepts only types 2 through 5; for example, type 1 returns false and
			// setCarrierClass then throws.
			return (type == 3 || type == 2 || type == 4 || type == 5);
		}
	}

	public Step getInStep()
	{
		synchronized (getRootLockObject())
		{
			return ((Step) inStepSupport.getObject());
		}
	}

	public void setInStep(Step inStep)
	{
		synchronized (getRootLockObject())
		{
			inStepSupport.setObject(inStep);
		}
	}

	public Step getOutStep()
	{
		synchronized (getRootLockObject())
		{
			return ((Step) outStepSupport.getObject());
		}
	}

	public void setOutStep(Step outStep)
	{
		synchronized (getRootLockObject())
		{
			outStepSupport.setObject(outStep);
		}
	}

	/**
	 * The in step wins; the out step is used only when no in step resolves.
	 */
	public Step getStep()
	{
		Step step = getInStep();
		if (step == null)
			step = getOutStep();
		return step;
	}

	public RuntimeMFC getSuccessor()
	{
		synchronized (getRootLockObject())
		{
			// The successor key is resolved by the parent; any parent that is not a ControlRecipe
			// is cast to ProcessStepControlRecipe.
			long successorMFCKey = dRuntimeMFC.getSuccessorKey();
			if (getParent() instanceof ControlRecipe)
				return (((ControlRecipe) getParent()).getRuntimeSuccessor(successorMFCKey));
			else
				return (((ProcessStepControlRecipe) getParent()).getRuntimeSuccessor(successorMFCKey));
		}
	}

	void setSuccessorKey(long successorKey)
	{
		synchronized (getRootLockObject())
		{
			dRuntimeMFC.setSuccessorKey(successorKey);
		}
	}

	public String getReplacementType()
	{
		synchronized (getRootLockObject())
		{
			return (dRuntimeMFC.getReplacementType());
		}
	}

	public void setReferenceType(short referenceType)
	{
		dRuntimeMFC.setReferenceType(referenceType);
	}

	public void setReplacementType(String replacementType)
	{
		synchronized (getRootLockObject())
		{
			dRuntimeMFC.setReplacementType(replacementType);
		}
	}

	/**
	 * Builds a new MeasuredValue from the stored data on each call; a failed conversion is logged
	 * and null is returned, so null means either unset or unreadable.
	 */
	public MeasuredValue getUpperBoundaryQuantity()
	{
		synchronized (getRootLockObject())
		{
			try
			{
				if (dRuntimeMFC.getUpperBoundaryQuantity() == null)
					return null;
				return new MeasuredValue(dRuntimeMFC.getUpperBoundaryQuantity(), getServerImpl());
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getUpperBoundaryQuantity()");
			}
			return null;
		}
	}

	public void setUpperBoundaryQuantity(MeasuredValue upperBoundaryQuantity)
	{
		synchronized (getRootLockObject())
		{
			DMeasuredValue dObject = null;
			// A null argument, or one with a null value, clears the stored bound; otherwise scale,
			// unit symbol and value are copied into a new DMeasuredValue.
			if ((upperBoundaryQuantity != null) && (upperBoundaryQuantity.getValue() != null)) {
				dObject = new DMeasuredValue();
				dObject.setScale(upperBoundaryQuantity.getScale());
				dObject.setUnitOfMeasure(upperBoundaryQuantity.getSymbol());
				dObject.setValue(upperBoundaryQuantity.getValue());
			}

			dRuntimeMFC.setUpperBoundaryQuantity(dObject);
			// Marks the object as changed so the new quantity is picked up when it is next
			// persisted.
			markChanged();
		}
	}

	/**
	 * Works like the bound getters: null both when no quantity is stored and when building the
	 * MeasuredValue fails.
	 */
	public MeasuredValue getQuantity()
	{
		synchronized (getRootLockObject())
		{
			MeasuredValue quantityValue = null;
			if (dRuntimeMFC.getQuantity() != null) {
				try {
					quantityValue = new MeasuredValue(dRuntimeMFC.getQuantity(), getServerImpl());
				}
				catch (Exception e) {
					EventLog.logException(e, this, "getQuantity()");
				}
			}
			return quantityValue;
		}
	}

	public void setQuantity(MeasuredValue quantity)
	{
		synchronized (getRootLockObject())
		{
			DMeasuredValue dObject = null;
			// A null quantity or one with a null value stores null, which clears the quantity.
			if ((quantity != null) && (quantity.getValue() != null)) {
				dObject = new DMeasuredValue();
				dObject.setScale(quantity.getScale());
				dObject.setUnitOfMeasure(quantity.getSymbol());
				dObject.setValue(quantity.getValue());
			}

			dRuntimeMFC.setQuantity(dObject);
			markChanged();
		}
	}

	/**
	 * Same null and failure handling as getUpperBoundaryQuantity.
	 */
	public MeasuredValue getLowerBoundaryQuantity()
	{
		synchronized (getRootLockObject())
		{
			try
			{
				if (dRuntimeMFC.getLowerBoundaryQuantity() == null)
					return null;
				return new MeasuredValue(dRuntimeMFC.getLowerBoundaryQuantity(), getServerImpl());
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getLowerBoundaryQuantity()");
			}
			return null;
		}
	}

	public void setLowerBoundaryQuantity(MeasuredValue lowerBoundaryQuantity)
	{
		synchronized (getRootLockObject())
		{
			DMeasuredValue dObject = null;
			// Same clearing rule as setQuantity: a missing value removes the stored lower bound.
			if ((lowerBoundaryQuantity != null) && (lowerBoundaryQuantity.getValue() != null)) {
				dObject = new DMeasuredValue();
				dObject.setScale(lowerBoundaryQuantity.getScale());
				dObject.setUnitOfMeasure(lowerBoundaryQuantity.getSymbol());
				dObject.setValue(lowerBoundaryQuantity.getValue());
			}

			dRuntimeMFC.setLowerBoundaryQuantity(dObject);
			markChanged();
		}
	}

	public String getMasterRecipeMFCName()
	{
		synchronized (getRootLockObject())
		{
			return (dRuntimeMFC.getMasterRecipeMFCName());
		}
	}

	/**
	 * Finds the master recipe MFC whose name was stored at creation; for a
	 * ProcessStepControlRecipe with no master recipe, or any other parent, the result is null.
	 */
	public MFC getMFC()
	{
		MFC mfc = null;

		if (getParent() instanceof ControlRecipe)
			mfc = (getControlRecipe().getMasterRecipe().getMFC(getMasterRecipeMFCName()));
		else if ((getParent() instanceof ProcessStepControlRecipe) && (getProcessStepControlRecipe().getMasterRecipe() != null))
			mfc = (getProcessStepControlRecipe().getMasterRecipe().getMFC(getMasterRecipeMFCName()));

		return mfc;
	}

	public TemplateMFC getTemplateMFC()
	{
		TemplateMFC tMfc = null;
		// Only a ProcessStepControlRecipe parent with a template recipe can supply a TemplateMFC;
		// in every other case null is returned.
		if ((getParent() instanceof ProcessStepControlRecipe) && (getProcessStepControlRecipe().getTemplateRecipe() != null))
		{
			tMfc = getProcessStepControlRecipe().getTemplateRecipe().getTemplateMFC(getMasterRecipeMFCName());
		}
		return tMfc;
	}

	public int getType()
	{
		synchronized (getRootLockObject())
		{
			return (dRuntimeMFC.getType());
		}
	}

	public int getReferenceType()
	{
		synchronized (getRootLockObject())
		{
			return (dRuntimeMFC.getReferenceType());
		}
	}

	/**
	 * For example, type 2 gives 4, 3 gives 2, 4 gives 3 and 5 gives 5; every other type gives 0.
	 */
	public int getProductionType()
	{
		synchronized (getRootLockObject())
		{
			int mfcType = getType(); // maps the MFC type onto the production type code
			switch (mfcType)
			{
				case 2:
					return 4;
				case 3:
					return 2;
				case 4:
					return 3;
				case 5:
					return 5;
			}
			return 0;
		}
	}

	// ---------------------------------------------------------------------------
	// INamedUDA stuff
	protected UDAInstance getUDA()
	{
		// Returns the live support without taking the root lock.
		return (udaSupport);
	}

	public Object getUDA(String key) throws MESException
	{
		synchronized (getRootLockObject())
		{
			return (udaSupport.getUDA(key));
		}
	}

	public void setUDA(Object value, String key) throws MESException
	{
		synchronized (getRootLockObject())
		{
			udaSupport.setUDA(value, key);
		}
	}

	// ---------------------------------------------------------------------------
	// ILinkObject stuff
	public void getLinkedObject(List result)
	{
		// Collects the carrier class, the part and the unit of measure of each quantity that is
		// set; each quantity getter builds a new MeasuredValue, once for the test and once for the
		// unit.
		appendLinks(result, getCarrierClass());
		appendLinks(result, getPart());
		if (getLowerBoundaryQuantity() != null)
			appendLinks(result, (UnitOfMeasure) getLowerBoundaryQuantity().getUnitOfMeasure());
		if (getQuantity() != null)
			appendLinks(result, (UnitOfMeasure) getQuantity().getUnitOfMeasure());
		if (getUpperBoundaryQuantity() != null)
			appendLinks(result, (UnitOfMeasure) getUpperBoundaryQuantity().getUnitOfMeasure());
	}

	/**
	 * Returns {order quantity converted to the BOM target unit, BOM target quantity}, which the
	 * factories pass as the two arguments of multiplyByFraction. For example, an order of 500000 g
	 * against a target of 100 kg gives {500 kg, 100 kg}. When the units cannot be converted, an
	 * error is logged and null is returned.
	 */
	public static IMeasuredValue[] computeScalingRatio(Categorical controlRecipe) throws Exception
	{
		IMeasuredValue[]  ratio = null;
		ProcessOrderItem  orderItem = null;
		MeasuredValue     pBomQuantity = null;
		MeasuredValue     orderQuantity = null;

		// Any parent that is not a ControlRecipe is treated as a ProcessStepControlRecipe, which
		// reads its target from its own process BOM instead of from a master recipe.
		if (controlRecipe instanceof ControlRecipe)
		{
			orderItem = ((ControlRecipe) controlRecipe).getProcessOrderItem();
			pBomQuantity = ((ControlRecipe) controlRecipe).getMasterRecipe().getProcessBOM().getTargetQuantity();
		}
		else
		{
			orderItem = ((ProcessStepControlRecipe) controlRecipe).getProcessOrderItem();
			pBomQuantity = ((ProcessStepControlRecipe) controlRecipe).getProcessBom().getTargetQuantity();
		}
		orderQuantity = orderItem.getQuantity();
		if (orderQuantity.isConvertable(pBomQuantity)) {
			IMeasuredValue convertedOrderQty = orderQuantity.convert(pBomQuantity.getUnitOfMeasure());
			ratio = new IMeasuredValue[2];
			ratio[0] = convertedOrderQty;
			ratio[1] = pBomQuantity;
		}
		else {
			String msg = MessageFormat.format("Cannot convert {0} to {1}.", new Object[] { orderQuantity.getUnitOfMeasure().getSymbol(),pBomQuantity.getUnitOfMeasure().getSymbol()});
			EventLog.writeError(msg);
		}
		
		return ratio;
	}

	public static RuntimeMFC createFromMFC(MFC mfc, Categorical parent) throws Exception
	{
		// Same as the three-argument form with scaling turned off.
		return createFromMFC(mfc, parent, false);
	}

	/**
	 * Fills a new data object from the MFC, builds the runtime object, then sets the references
	 * through setters, because the supports exist only after construction.
	 */
	public static RuntimeMFC createFromMFC(MFC mfc, Categorical parent, boolean scaleToOrderItemQuantity) throws Exception
	{ 
		DRuntimeMFC dRuntimeMfc = new DRuntimeMFC();
		dRuntimeMfc.setCategory(mfc.getCategory());
		dRuntimeMfc.setDescription(mfc.getDescription());
		dRuntimeMfc.setType((short) mfc.getType());
		dRuntimeMfc.setReferenceType(mfc.getReferenceType());
		dRuntimeMfc.setUserDefinedAttributes(mfc.getUserDefinedAttributes());
		dRuntimeMfc.setControlRecipeKey(parent.getKey());
		dRuntimeMfc.setMasterRecipeMFCName(mfc.getName());
		// the runtime copy takes the negated key of its source MFC
		dRuntimeMfc.setKey(mfc.getKey() * -1L);
		// The successor key is negated the same way, so MFC 42 with successor 43 gives keys -42
		// and -43, and getSuccessor looks up -43.
		MFC successorMFC = mfc.getSuccessor();
		if (successorMFC != null) {
			dRuntimeMfc.setSuccessorKey(successorMFC.getKey() * -1L);
		}
		// Used here only for the parameter count written to the log.
		Parameter[] mfcParams = mfc.getParameters();

		// For deep copying of parameters, first get array of all the parameter
		// dObjects, then for each dObject create a serialized copy of it
		DParameter [] sourceDParams = mfc.getDParameters();
		// A null or empty parameter array leaves the new data object's parameters unset.
		if (sourceDParams != null && sourceDParams.length > 0) {
			DParameter [] dupDParams = new DParameter [sourceDParams.length];
			for (int dd=0;dd<sourceDParams.length;dd++) {
				DParameter srcDParam = sourceDParams[dd];
				try {
					// Get the deep copy of the dObject
					DParameter clonedDParam =
						(DParameter) com.lorvetro.core.utility.Utility.fromByteArray(com.lorvetro.core.utility.Utility.toByteArray(srcDParam));
				
					// Each copy gets modification flag 0 and owner type 196 before it is stored.
					clonedDParam.setModificationFlag((short) 0);
					clonedDParam.setOwnerType((short) 196);
					dupDParams[dd] = clonedDParam;
				}
				catch(Exception e) {
					// Any failed copy aborts the whole creation with a new exception that names
					// the parameter; the original cause is not attached.
					throw new Exception("Error copying Parameter "+srcDParam.getName());
				}
			}
			EventLog.Write("MFC "+mfc.getName()+" has "+mfcParams.length+" parameters");
			dRuntimeMfc.setParameters(dupDParams);
		}
		UDAInstance sourceUDA = mfc.getUDA();
	    DUDAInstance sourceDObj = sourceUDA.getInnerData();
		try  {
			// Replaces the UDA reference set earlier with a deep copy, so the runtime object does
			// not share UDA data with the source MFC.
			DUDAInstance clonedDObj = (DUDAInstance) com.lorvetro.core.utility.Utility.fromByteArray(com.lorvetro.core.utility.Utility.toByteArray(sourceDObj));
			dRuntimeMfc.setUserDefinedAttributes(clonedDObj);
		}
		catch(Exception e) {
			throw new Exception("Error copying NamedUDA");
		}
		// The constructor also records the parent's key again and builds the supports from the
		// keys set so far.
		RuntimeMFC rtMfc = new RuntimeMFC(dRuntimeMfc, parent);

		// Only MFC types that accept a carrier class get one.
		if (mfc.canSetCarrierClass())
			rtMfc.setCarrierClass(mfc.getCarrierClass());

		// Steps are copied for every reference type.
		rtMfc.setInStep(mfc.getInStep());
		rtMfc.setOutStep(mfc.getOutStep());

		// Reference type 21 copies only the part; 110 copies the BOM item, its part and
		// quantities; any other type sets neither.
		if (mfc.getReferenceType() == 21)
			rtMfc.setPart(mfc.getPart());
		else if (mfc.getReferenceType() == 110) {
			ProcessBomItem pBomItem = mfc.getProcessBomItem();
			if (pBomItem != null) {
				MeasuredValue upperBoundaryQuantity = pBomItem.getUpperBoundaryQuantity();
				MeasuredValue quantity = pBomItem.getQuantity();
				MeasuredValue lowerBoundaryQuantity = pBomItem.getLowerBoundaryQuantity();
				// Scaling needs both the caller's flag and the item's doScaling setting; each
				// quantity that is set is scaled by the same ratio.
				if (scaleToOrderItemQuantity && pBomItem.getDoScaling()) {
					IMeasuredValue[] ratio = computeScalingRatio(parent);
					if (upperBoundaryQuantity != null)
						upperBoundaryQuantity = (MeasuredValue) upperBoundaryQuantity.multiplyByFraction(ratio[0],ratio[1]);
					if (quantity != null)
						quantity = (MeasuredValue) quantity.multiplyByFraction(ratio[0],ratio[1]);
					if (lowerBoundaryQuantity != null)
						lowerBoundaryQuantity = (MeasuredValue) lowerBoundaryQuantity.multiplyByFraction(ratio[0],ratio[1]);
				}
				rtMfc.setProcessBomItem(pBomItem);
				// In the BOM case the part comes from the BOM item, not from the MFC.
				rtMfc.setPart(pBomItem.getPart());
				rtMfc.setUpperBoundaryQuantity(upperBoundaryQuantity);
				rtMfc.setQuantity(quantity);
				rtMfc.setLowerBoundaryQuantity(lowerBoundaryQuantity);
				// The replacement type is copied as is from the BOM item.
				rtMfc.setReplacementType(pBomItem.getReplacementType());
			}
		}
		return rtMfc;
	}

	public final String getCategory()
	{
		synchronized (getRootLockObject())
		{
			return (dRuntimeMFC.getCategory());
		}
	}

	public final String getDescription()
	{
		synchronized (getRootLockObject())
		{
			return (dRuntimeMFC.getDescription());
		}
	}

	public final void setCategory(String category)
	{
		synchronized (getRootLockObject())
		{
			// Runs the getter under the same lock before the new category is written, then marks
			// the object changed.
			getCategory();
			dRuntimeMFC.setCategory(category);
			markChanged();
		}
	}

	public final void setDescription(String description)
	{
		synchronized (getRootLockObject())
		{
			// Runs the getter before the new description is written, then marks the object changed
			// for the next persist.
			getDescription();
			dRuntimeMFC.setDescription(description);
			markChanged();
		}
	}
       
    /**
     * Same as the five-argument form with scaling turned off.
     */
    public static RuntimeMFC createFromTemplateMFC(TemplateMFC templateMfc, Categorical parent, ProcessBomItem processBomItem, Part part) throws Exception
	{
		return createFromTemplateMFC(templateMfc, parent, processBomItem, part, false);
	}

	/**
	 * Follows createFromMFC, but takes the reference type from getReferenceTypeCode and takes the
	 * part and BOM item from the caller, not from the template.
	 */
	public static RuntimeMFC createFromTemplateMFC(TemplateMFC templateMfc, Categorical parent, ProcessBomItem processBomItem, Part part, boolean scaleToOrderItemQuantity) throws Exception
	{
		DRuntimeMFC dRuntimeMfc = new DRuntimeMFC();
		dRuntimeMfc.setCategory(templateMfc.getCategory());
		dRuntimeMfc.setDescription(templateMfc.getDescription());
		dRuntimeMfc.setType((short) templateMfc.getType());
		dRuntimeMfc.setReferenceType(templateMfc.getReferenceTypeCode());
		dRuntimeMfc.setUserDefinedAttributes(templateMfc.getUserDefinedAttributes());
		dRuntimeMfc.setControlRecipeKey(parent.getKey());
		dRuntimeMfc.setMasterRecipeMFCName(templateMfc.getName());
		// the runtime copy takes the negated key of its source MFC
		dRuntimeMfc.setKey(templateMfc.getKey() * -1L);
		TemplateMFC successorMFC = templateMfc.getSuccessor();
		if (successorMFC != null) {
			dRuntimeMfc.setSuccessorKey(successorMFC.getKey() * -1L);
		}
		templateMfc.getParameters();

		// For deep copying of parameters, first get array of all the parameter
		// dObjects, then for each dObject create a serialized copy of it
		DParameter [] sourceDParams = templateMfc.getDParameters();
		// A null or empty parameter array leaves the new data object's parameters unset.
		if (sourceDParams != null && sourceDParams.length > 0) {
			DParameter [] dupDParams = new DParameter [sourceDParams.length];
			for (int dd=0;dd<sourceDParams.length;dd++) {
				DParameter srcDParam = sourceDParams[dd];
				try {
					// Get the deep copy of the dObject
					DParameter clonedDParam =
						(DParameter) com.lorvetro.core.utility.Utility.fromByteArray(com.lorvetro.core.utility.Utility.toByteArray(srcDParam));
				
					// Same reset as in createFromMFC: modification flag 0 and owner type 196.
					clonedDParam.setModificationFlag((short) 0);
					clonedDParam.setOwnerType((short) 196);
					dupDParams[dd] = clonedDParam;
				}
				catch(Exception e) {
					throw new Exception("Error copying Parameter "+srcDParam.getName());
				}
			}
			dRuntimeMfc.setParameters(dupDParams);
		}
		UDAInstance sourceUDA = templateMfc.getUDA();
	    DUDAInstance sourceDObj = sourceUDA.getInnerData();
		try  {
			// A deep copy of the template's UDA data replaces the reference set earlier.
			DUDAInstance clonedDObj = (DUDAInstance) com.lorvetro.core.utility.Utility.fromByteArray(com.lorvetro.core.utility.Utility.toByteArray(sourceDObj));
			dRuntimeMfc.setUserDefinedAttributes(clonedDObj);
		}
		catch(Exception e) {
			throw new Exception("Error copying NamedUDA");
		}
		// The supports exist only from this point on, so every reference below is set through a
		// setter.
		RuntimeMFC rtMfc = new RuntimeMFC(dRuntimeMfc, parent); 

		// Only MFC types that accept a carrier class get one.
		if (templateMfc.canSetCarrierClass())
			rtMfc.setCarrierClass(templateMfc.getCarrierClass());

		rtMfc.setInStep(templateMfc.getInStep());
		rtMfc.setOutStep(templateMfc.getOutStep());

		// For reference type 21 a null part leaves the part unset, and nothing else is copied.
		if (templateMfc.getReferenceTypeCode() == 21) {
			if (part != null)
				rtMfc.setPart(part);
		}
		else if (templateMfc.getReferenceTypeCode() == 110) {
			// A null BOM item leaves the BOM reference, part and quantities unset.
			if (processBomItem != null) {
				MeasuredValue upperBoundaryQuantity = processBomItem.getUpperBoundaryQuantity();
				MeasuredValue quantity = processBomItem.getQuantity();
				MeasuredValue lowerBoundaryQuantity = processBomItem.getLowerBoundaryQuantity();
				if (scaleToOrderItemQuantity && processBomItem.getDoScaling()) {
					// As in createFromMFC, this scales only when the flag is set and the item's
					// doScaling setting is on.
					IMeasuredValue[] ratio = computeScalingRatio(parent);
					if (upperBoundaryQuantity != null)
						upperBoundaryQuantity = (MeasuredValue) upperBoundaryQuantity.multiplyByFraction(ratio[0],ratio[1]);
					if (quantity != null)
						quantity = (MeasuredValue) quantity.multiplyByFraction(ratio[0],ratio[1]);
					if (lowerBoundaryQuantity != null)
						lowerBoundaryQuantity = (MeasuredValue) lowerBoundaryQuantity.multiplyByFraction(ratio[0],ratio[1]);
				}
				rtMfc.setProcessBomItem(processBomItem);
				// The part comes from the supplied BOM item; the separate part argument is not
				// used in this branch.
				rtMfc.setPart(processBomItem.getPart());
				rtMfc.setUpperBoundaryQuantity(upperBoundaryQuantity);
				rtMfc.setQuantity(quantity);
				rtMfc.setLowerBoundaryQuantity(lowerBoundaryQuantity);
				rtMfc.setReplacementType(processBomItem.getReplacementType());
			}
		}
		return rtMfc;
	}
       
}
