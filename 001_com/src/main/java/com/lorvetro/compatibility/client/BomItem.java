package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IBomItemMaxPercentEnforcementTypes;
import com.lorvetro.shopflow.common.constants.IBomItemProcessingTypes;
import com.lorvetro.shopflow.common.constants.IBomItemReplacementTypes;
import com.lorvetro.shopflow.common.constants.IConsumedPartTypes;
import com.lorvetro.shopflow.common.dataobjects.DAbstractAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAbstractBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAbstractConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DAbstractProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DTemplateAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DTemplateProductionPlan;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * <P>The BOM item class represents a line item
 * of a part in a bill of materials.
 *
 * <P>The BOM item contains a part number and revision
 * for the sub-assembly (line item) or
 * raw material used by this assembly.
 */

public class BomItem extends Dependent
	implements IBoundObject, IChildren, ILinkObject, INamedUDA,
	IBomItemMaxPercentEnforcementTypes, IBomItemProcessingTypes, IBomItemReplacementTypes, IConsumedPartTypes
{
	/** The number of total user defined attributes (5).
	 */
	public static final int TOTAL_UDA_COLUMN = 5;

	/** The inner data object
	 */
	private DAbstractBomItem dAbstractBomItem;
	/** The alternate bom item list support
	 */
	private transient AbstractAlternateBomItemListSupport alternateBomItemListSupport;
	/** The consumption plan list support.
	 */
	private transient AbstractConsumptionPlanListSupport consumptionPlanListSupport;
	/** The production plan list support.
	 */
	private transient AbstractProductionPlanListSupport productionPlanListSupport;
	/** The user defined attribute support
	 */
	private transient UDAInstance udaSupport;

	/** Non-persistent flag for tracking purposes.
	 */
	private boolean m_track;
	/** Contains the parts that are to be consumed now.
	 */
	private Vector m_toBeConsumedParts;
	/** Contains the parts that are to be modified/corrected.
	 */
	private Vector m_toBeCorrectedConsumedParts;
	/** Contains the parts that are to be split/removed.
	 */
	private Vector m_toBeRemovedConsumedParts;
	/** The cached part.
	 */
	private Part part;


	/** Constructor.
	 * Create a new BOM item with the given parent BOM.
	 * @param parent Parent of this object
	 */
	protected BomItem(Categorical parent)
	{
		// The delegated constructor runs initialize first, so the list supports exist before the
		// scale is set and the object is marked new.
		this(new DBomItem(), parent);

		// New items always start with nine decimal places. All later quantity validation and
		// double-to-decimal conversion use this scale unless setDecimalScale changes it.
		dAbstractBomItem.setDecimalScale(9);
		// The object is marked new only after construction is complete, so the initial scale is
		// part of the first save rather than a later change.
		markNew();
	}
	/** Constructor.
	 * Create a new BOM item with the given parent Server.
	 * @param parent Parent of this object
	 */
	protected BomItem(Server parent)
	{
		this(new DBomItem(), parent);

		dAbstractBomItem.setDecimalScale(9);
		markNew();
	}
	/** Constructor.
	 * Create a new BOM item with the given BOM item data
	 * object and parent server.
	 * @param innerData Inner data object
	 * @param parent Parent of this object
	 */
	protected BomItem(DAbstractBomItem innerData, Server parent)
	{
		super(innerData, parent);
		// The field is set here even though the superclass also holds the inner data. All typed
		// accessors in this class read this field.
		dAbstractBomItem = innerData;

		// initialize must run after dAbstractBomItem is assigned, because it reads the field
		// rather than its argument for every cast.
		initialize(innerData);
	}
	/** Constructor.
	 * Create a new BOM item with the given BOM item data
	 * object and parent BOM.
	 * @param innerData Inner data object
	 * @param parent Parent of this object
	 */
	protected BomItem(DAbstractBomItem innerData, Categorical parent)
	{
		super(innerData, parent);
		dAbstractBomItem = innerData;

		initialize(innerData);
	}
	/** Deserialization.
	 * Restore the state of the object from the given
	 * object input stream.
	 * @param stream Input stream to read from
	 */
	private void readObject(ObjectInputStream stream)
		throws java.lang.ClassNotFoundException,
		java.io.IOException
	{
		//read the fields
		stream.defaultReadObject();
		//initialize the object
		initialize(dAbstractBomItem);
	}
	/** Serialization.
	 * Save the state of the object to the given
	 * object output stream.
	 * @param stream Output stream to write to
	 */
	private void writeObject(ObjectOutputStream stream)
		throws java.io.IOException
	{
		//prepare the inner data of this bom item
		getInnerData();
		//write the fields
		stream.defaultWriteObject();
	}

	/** Retrieve the class type.
	 * @return Returns the type's name.
	 */
	public String getClassType()
	{
		return "BomItem";
	}

	/** Return the UDA that has been setup.
	 * @return The class implementing the UDAs for this object.
	 */
	UDAInstance getUDA()
	{
		return udaSupport;
	}
	/** Return the value of the named UDA.
	 * @param name Name of the UDA
	 * @return Value of the UDA.
	 */
	public Object getUDA(String name)
		throws MESException
	{
		// UDA access is locked on the root object so it is serialized with every other change to
		// the same tree.
		synchronized(getRootLockObject())
		{
			return udaSupport.getUDA(name);
		}
	}
	/** Set the value of the UDA.
	 * @param value New value of the UDA.
	 * @param name Name of the UDA to set the value
	 */
	public void setUDA(Object value, String name)
		throws MESException
	{
		synchronized(getRootLockObject())
		{
			udaSupport.setUDA(value, name);
		}
	}
	/** Retrieve the UDA.
	 * @param index Index value of the UDA.
	 * @return Returns the UDA value at the given index
	 */
	public String getUDA(int index)
	{
		synchronized(getRootLockObject())
		{
			// The index is mapped to a UDA key within the five-column range of this class.
			return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
		}
	}
	/** Set the UDA.
	 * @param value The new value
	 * @param index Index value of the UDA.
	 */
	public void setUDA(String value, int index)
	{
		synchronized(getRootLockObject())
		{
			udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
		}
	}
	/** Retrieve the total number of UDAs for the class.
	 * @return The total UDA count.
	 */
	public int getUDACount() { return TOTAL_UDA_COLUMN; }

	/** Return the inner data object for this client object.
	 * The inner data object is prepared for serialization before it is returned.
	 * @return The inner data object for this client object.
	 */
	protected Object getInnerData()
	{
		synchronized (getRootLockObject())
		{
			// The superclass runs first. The typed children arrays and UDAs set below are then the
			// last values written into the inner object before it is returned.
			super.getInnerData();

			//get the outstanding alternate BOM items, consumption plans and production plans
			if (dAbstractBomItem instanceof DBomItem)
			{
				((DBomItem)dAbstractBomItem).setAlternateBomItems((DAlternateBomItem [])alternateBomItemListSupport.getInnerData());
				((DBomItem)dAbstractBomItem).setConsumptionPlans((DConsumptionPlan [])consumptionPlanListSupport.getInnerData());
				((DBomItem)dAbstractBomItem).setProductionPlans((DProductionPlan [])productionPlanListSupport.getInnerData());
			}
			else
				if (dAbstractBomItem instanceof DRuntimeBomItem)
				{
					((DRuntimeBomItem)dAbstractBomItem).setAlternateBomItems((DRuntimeAlternateBomItem [])alternateBomItemListSupport.getInnerData());
					// The null checks are needed because runtime plan lists may never have been
					// loaded. Writing them back would otherwise fail on a support that was never
					// created.
					if (consumptionPlanListSupport != null) ((DRuntimeBomItem)dAbstractBomItem).setConsumptionPlans((DRuntimeConsumptionPlan [])consumptionPlanListSupport.getInnerData());
					// An unloaded production plan list is left untouched in the inner data. A
					// serialized runtime item can therefore still trigger its lazy load later.
					if (productionPlanListSupport != null) ((DRuntimeBomItem)dAbstractBomItem).setProductionPlans((DRuntimeProductionPlan [])productionPlanListSupport.getInnerData());
				}
				else
				{
					((DTemplateBomItem)dAbstractBomItem).setAlternateBomItems((DTemplateAlternateBomItem [])alternateBomItemListSupport.getInnerData());
					((DTemplateBomItem)dAbstractBomItem).setConsumptionPlans((DTemplateConsumptionPlan [])consumptionPlanListSupport.getInnerData());
					((DTemplateBomItem)dAbstractBomItem).setProductionPlans((DTemplateProductionPlan [])productionPlanListSupport.getInnerData());
				}
			//save any potential new UDAs
			dAbstractBomItem.setUserDefinedAttributes(udaSupport.getInnerData());

			//return the inner data
			return dAbstractBomItem;
		}
	}
	/** Set the inner data of a Bom Item.
	 * @param innerData The Bom Item for the object.
	 */
	protected void setInnerData(DBomItem innerData)
	{
		setInnerData( (DAbstractBomItem) innerData);
	}
	/** Set the inner data of a Bom Item.
	 * @param innerData The Bom Item object for this client object.
	 */
	protected void setInnerData(DAbstractBomItem innerData)
	{
		synchronized (getRootLockObject())
		{
			// The superclass is updated before the old UDA support is cleaned up. Cleanup only
			// happens when a previous inner object existed, because the UDA support is null before
			// the first initialize.
			super.setInnerData(innerData);

			//cleanup the existing inner object
			if (dAbstractBomItem != null)
			{
				//cleanup the user defined attributes
				udaSupport.cleanup();
				// Clearing the reference lets initialize create a fresh UDA support for the new
				// inner object.
				udaSupport = null;
			}

			//replace the inner data with the new inner data
			dAbstractBomItem = innerData;

			//initialize the component
			if (dAbstractBomItem != null)
			{
				// A null inner object leaves all list supports unchanged and sends no refresh
				// event. Only a real replacement is announced to listeners.
				initialize(dAbstractBomItem);

				//notify the listeners that this object has been refreshed
				fireRefreshed();
			}
		}
	}
	/** Initialize the buildtime, runtime or template relationships
	 * to this Bom Item.
	 *
	 * @param innerData The inner data object.
	 */
	private void initialize(DAbstractBomItem innerData)
	{
		//create or refresh the alternate bom items list
		if (innerData instanceof DBomItem)
		{
			// The list support is built only once per client object. A later call refreshes it in
			// place, so listeners and client children held by the support stay attached across a
			// setInnerData.
			if (alternateBomItemListSupport == null) alternateBomItemListSupport = new AlternateBomItemListSupport(this, ((DBomItem) dAbstractBomItem).getAlternateBomItems());
			else alternateBomItemListSupport.refresh(((DBomItem) dAbstractBomItem).getAlternateBomItems());
		}
		else
			if (innerData instanceof DRuntimeBomItem)
			{
				if (alternateBomItemListSupport == null) alternateBomItemListSupport = new RuntimeAlternateBomItemListSupport(this, ((DRuntimeBomItem) dAbstractBomItem).getAlternateBomItems());
				else alternateBomItemListSupport.refresh(((DRuntimeBomItem) dAbstractBomItem).getAlternateBomItems());
			}
			else
			{
				if (alternateBomItemListSupport == null) alternateBomItemListSupport = new TemplateAlternateBomItemListSupport(this, ((DTemplateBomItem) dAbstractBomItem).getAlternateBomItems());
				else alternateBomItemListSupport.refresh(((DTemplateBomItem) dAbstractBomItem).getAlternateBomItems());
			}

		//create or refresh the consumption plans list
		if (innerData instanceof DBomItem)
		{
			if (consumptionPlanListSupport == null) consumptionPlanListSupport = new ConsumptionPlanListSupport(this, ((DBomItem) dAbstractBomItem).getConsumptionPlans());
			else consumptionPlanListSupport.refresh(((DBomItem) dAbstractBomItem).getConsumptionPlans());
		}
		else
			if (innerData instanceof DRuntimeBomItem)
			{
				//Retrieval of consumption plans is done lazily.
				if (((DRuntimeBomItem) dAbstractBomItem).getConsumptionPlans() != null)
				{
					if (consumptionPlanListSupport == null) consumptionPlanListSupport = new RuntimeConsumptionPlanListSupport(this, ((DRuntimeBomItem) dAbstractBomItem).getConsumptionPlans());
					else consumptionPlanListSupport.refresh(((DRuntimeBomItem) dAbstractBomItem).getConsumptionPlans());
				}
			}
			else
			{
				if (consumptionPlanListSupport == null) consumptionPlanListSupport = new TemplateConsumptionPlanListSupport(this, ((DTemplateBomItem) dAbstractBomItem).getConsumptionPlans());
				else consumptionPlanListSupport.refresh(((DTemplateBomItem) dAbstractBomItem).getConsumptionPlans());
			}

		//create or refresh the production plans list
		if (innerData instanceof DBomItem)
		{
			if (productionPlanListSupport == null) productionPlanListSupport = new ProductionPlanListSupport(this, ((DBomItem) dAbstractBomItem).getProductionPlans());
			else productionPlanListSupport.refresh(((DBomItem) dAbstractBomItem).getProductionPlans());
		}
		else
			if (innerData instanceof DRuntimeBomItem)
			{
				//Retrieval of production plans is done lazily.
				if (((DRuntimeBomItem) dAbstractBomItem).getProductionPlans() != null)
				{
					if (productionPlanListSupport == null) productionPlanListSupport = new RuntimeProductionPlanListSupport(this, ((DRuntimeBomItem) dAbstractBomItem).getProductionPlans());
					else productionPlanListSupport.refresh(((DRuntimeBomItem) dAbstractBomItem).getProductionPlans());
				}
			}
			else
			{
				if (productionPlanListSupport == null) productionPlanListSupport = new TemplateProductionPlanListSupport(this, ((DTemplateBomItem) dAbstractBomItem).getProductionPlans());
				else productionPlanListSupport.refresh(((DTemplateBomItem) dAbstractBomItem).getProductionPlans());
			}

		//create the user defined attribute support
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	}
	/** Resets persistent keys.
	 * Called by the parent object when a save is completed.
	 */
	protected void parentSaved()
	{
		synchronized (getRootLockObject())
		{
			//ask all the list provider to persist their children objects
			AbstractKeyedListSupport[] array = new AbstractKeyedListSupport[] {
				alternateBomItemListSupport,
				consumptionPlanListSupport,
				productionPlanListSupport
			};

			//make the children persistent
			for (int i = 0; i < array.length; i++)
			{
				//lists that were not loaded are skipped
				if (array[i] != null) array[i].objectSaved(null);
			}
		}
	}

	/** Return the children objects of this object.
	 * @return List of children objects.
	 */
	public List getChildren()
	{
		synchronized (getRootLockObject())
		{
			//create the result list
			List result = new Vector();
			// Each child group is added as one array element. The result always has exactly three
			// entries: alternates, consumption plans and production plans.
			result.add(getAlternateBomItems());
			// For a runtime item this call triggers the lazy load of consumption plans.
			result.add(getConsumptionPlans());
			result.add(getProductionPlans());
			return result;
		}
	}

	/** Return the linked and standard for delete referenced objects of this object.
	 * @param result Previous list of link objects.
	 */
	public void getLinkedObject(List result)
	{
		//get the link object for this object
		appendLinks(result, getPart());
		// The part may be null when no part can be found, and it is passed to appendLinks as it
		// is.
		appendLinks(result, getAlternateBomItems());
		appendLinks(result, getConsumptionPlans());
		appendLinks(result, getProductionPlans());
	}

	/*--------------------------------------------------------------------
	 Other Methods
	 --------------------------------------------------------------------*/
	/** Return true if this is a Buildtime Bom Item.
	 * @return True if the current instance is a DBomItem.
	 */
	protected boolean isBuildtime()
	{
		return (dAbstractBomItem instanceof DBomItem);
	}
	/** Return true if this is a Runtime Bom Item (DRuntimeBomItem).
	 * @return True if the current instance is a DRuntimeBomItem.
	 */
	protected boolean isRuntime()
	{
		return (dAbstractBomItem instanceof DRuntimeBomItem);
	}
	/** Return true if this is a Template Bom Item (DTemplateBomItem).
	 * @return True if the current instance is a DTemplateBomItem.
	 */
	protected boolean isTemplate()
	{
		synchronized (getRootLockObject())
		{
			return (dAbstractBomItem instanceof DTemplateBomItem);
		}
	}
	/** Generate a default name for the object object in the given list support.
	 * @param object Target object of this operation.
	 * @param listSupport List in which the name must be free.
	 */
	private String generateName(Keyed object, AbstractKeyedListSupport listSupport)
	{
		//get the basic name for the object
		String cleanname = com.lorvetro.core.utility.Utility.stripClassName(object.getClass().getName());
		// Counting starts at 1, so generated names never end in 0.
		int index = 1;
		//loop until a free name is found
		String newname;
		// Names are tried as the class name plus 1, 2, 3 and so on until the list has no object
		// under that name. For example, if two alternates exist, the third gets index 3 unless
		// that name is also taken.
		for (;;)
		{
			//create the new name to temporary check
			newname = cleanname + index;
			//check if it exists
			Object newobject = listSupport.getObject(newname);
			//if it doesn't exist then we finally got a free one
			if (newobject == null) break;
			//increment index counter
			index ++;
		}

		//return the temporary name
		return newname;
	}

	/** Returns the part associated with this BomItem.
	 * @return Part associated
	 */
	protected Part fetchPart()
	{
		synchronized (getRootLockObject())
		{
			//initialize the part of this bom item to null
			Part result = null;
			try
			{
				//check if this is a buildtime or runtime bom item
				if (isBuildtime())
				{
					//look up the part by its number and revision
					String partRevision = getPartRevision();
					String partNumber = getPartNumber();
					// A non-empty revision selects that exact revision. Only when the revision is
					// null or empty is the current revision of the part number used.
					if ((partRevision != null) && (partRevision.length() > 0))
					{
						result = getServerImpl().getPartManager().getPart(partNumber, partRevision);
					}
					else if ((partNumber != null) && (partNumber.length() > 0))
					{
						result = getServerImpl().getPartManager().getCurrentPart(partNumber);
					}
				}
				else if (isHistorical())
				{
					// Historical items are looked up through a filter on the part key and site
					// number instead of by primary key.
					PartFilter filter = new PartFilter(getServer());
					filter.setHistorical(true);
					filter.addSearchBy((short) 2, (short) 1, getPartKey());
					filter.addSearchBy((short) 4, (short) 1, dAbstractBomItem.getSiteNumber());
					List partList = getServerImpl().getPartManager().getObjects(filter);
					// Only the first match of the filter is used.
					if (partList != null && !partList.isEmpty())
					{
						result = (Part) partList.get(0);
					}
				}
				else
				{
					//get the part with the primary key
					result = (Part)getServerImpl().getPartManager().getObject(getPartKey());
				}
			}
			catch (MESException ex)
			{
				//dispatch the failure
				EventLog.logException(ex, this, "fetchPart("+toString()+")");
			}

			//return the part for this bom item
			return result;
		}
	}
	/** Adds the alternate bom item to this object.
	 * @param partName Part name for the item
	 * @param partRevision Part revision for the item
	 * @return The AlternateBomItem created
	 */
	public AlternateBomItem addAlternateBomItem(String partName, String partRevision)
	{
		synchronized (getRootLockObject())
		{
			//create the new alternate bom item
			AlternateBomItem result = new AlternateBomItem(this);
			//generate a temporary name
			result.setName( generateName(result, alternateBomItemListSupport) );
			//set the part and revision number
			result.setPartNumber(partName);
			result.setPartRevision(partRevision);
			//add the alternate bom item and return it
			alternateBomItemListSupport.addObject(result);
			return result;
		}
	}
	/** Removes the alternate bom item from this object.
	 * @param object AlternateBomItem to remove.
	 */
	public void removeAlternateBomItem(AlternateBomItem object)
	{
		synchronized (getRootLockObject())
		{
			alternateBomItemListSupport.removeObject(object);
		}
	}
	/** Return the alternate bomItem with the given database key or
	 * new object id.
	 * @param key Alternate bom item key.
	 * @return AlternateBomItem value.
	 */
	public AlternateBomItem getAlternateBomItem(long key)
	{
		synchronized (getRootLockObject())
		{
			return (AlternateBomItem)alternateBomItemListSupport.getObject(key);
		}
	}
	/** Returns all alternate bom items for this object.
	 * @return AlternateBomItem[]
	 */
	public AlternateBomItem[] getAlternateBomItems()
	{
		synchronized (getRootLockObject())
		{
			return com.lorvetro.core.utility.Utility.toArray(AlternateBomItem.class, alternateBomItemListSupport.getAllObjects());
		}
	}
	/** Adds the consumption plan to this object.
	 * @param step Step for this object.
	 * @return Consumption Plan to add.
	 */
	public ConsumptionPlan addConsumptionPlan(Step step)
	{
		synchronized (getRootLockObject())
		{
			//create the new consumption plan
			ConsumptionPlan result = new ConsumptionPlan(this);

			//set the step
			result.setStep(step);
			//generate a temporary name
			result.setName( generateName(result, getConsumptionPlanListSupport()) );
			//add the consumption plan and return it
			getConsumptionPlanListSupport().addObject(result);
			return result;
		}
	}
	/** Removes the consumption plan from this object.
	 * @param object Consumption Plan to remove.
	 */
	public void removeConsumptionPlan(ConsumptionPlan object)
	{
		synchronized (getRootLockObject())
		{
			getConsumptionPlanListSupport().removeObject(object);
		}
	}
	/** Return the consumptionPlan with the given database key or
	 * new object id.
	 * @param key ConsumptionPlan key.
	 * @return ConsumptionPlan value.
	 */
	public ConsumptionPlan getConsumptionPlan(long key)
	{
		synchronized (getRootLockObject())
		{
			return (ConsumptionPlan)getConsumptionPlanListSupport().getObject(key);
		}
	}
	/** Return the consumption plan list support for read and write.
	 * This method is used internally by getConsumptionPlan(long), removeConsumptionPlan().
	 * Trigger the lazy read request on an AS-built to retrieve the consumption plans.
	 * @return The consumption plan list support.
	 */
	private AbstractConsumptionPlanListSupport getConsumptionPlanListSupport()
	{
		//if this is a DRuntimeBomItem load consumption plans only on user request
		if ((consumptionPlanListSupport == null) && isRuntime())
		{
			// The fetched array is stored in the inner data first, so the support below and a
			// later getInnerData both see the same plans.
			try
			{
				((DRuntimeBomItem)dAbstractBomItem).setConsumptionPlans(
							(DRuntimeConsumptionPlan[])getServerImpl().getBomManager().getConsumptionPlans(dAbstractBomItem.getKey(), dAbstractBomItem.getDecimalScale() ));
			}
			catch (Exception e)
			{
				EventLog.dispatchException(e, this,
					"getConsumptionPlanListSupport(" + dAbstractBomItem.getKey() +")");
			}
			// create the list support even if no data was retrieved.
			consumptionPlanListSupport = new RuntimeConsumptionPlanListSupport(this, ((DRuntimeBomItem)dAbstractBomItem).getConsumptionPlans());
		}
		return consumptionPlanListSupport;
	}
	/** Returns all consumption plans for this object.
	 * @return ConsumptionPlan[]
	 */
	public ConsumptionPlan[] getConsumptionPlans()
	{
		synchronized (getRootLockObject())
		{
			return com.lorvetro.core.utility.Utility.toArray(ConsumptionPlan.class, getConsumptionPlanListSupport().getAllObjects());
		}
	}
	/** Adds the production plan to this object.
	 * @param step Step for this object.
	 * @return Production Plan to add.
	 */
	public ProductionPlan addProductionPlan(Step step)
	{
		synchronized (getRootLockObject())
		{
			//create the new production plan
			ProductionPlan result = new ProductionPlan(this);

			//set the step
			result.setStep(step);
			//generate a temporary name
			result.setName( generateName(result, getProductionPlanListSupport())  );
			//add the production plan and return it
			getProductionPlanListSupport().addObject(result);
			return result;
		}
	}
	/** Removes the production plan from this object.
	 * @param object Production Plan to remove.
	 */
	public void removeProductionPlan(ProductionPlan object)
	{
		synchronized (getRootLockObject())
		{
			getProductionPlanListSupport().removeObject(object);
		}
	}
	/** Return the production plan with the given database key or
	 * new object id.
	 * @param key Production Plan key.
	 * @return ProductionPlan value.
	 */
	public ProductionPlan getProductionPlan(long key)
	{
		synchronized (getRootLockObject())
		{
			return (ProductionPlan)getProductionPlanListSupport().getObject(key);
		}
	}
	/** Return the production plan list support for read and write.
	 * This method is used internally by getProductionPlan(long), removeProductionPlan().
	 * Trigger the lazy read request on an AS-built to retrieve the production plans.
	 * @return The production plan list support.
	 */
	private AbstractProductionPlanListSupport getProductionPlanListSupport()
	{
		//if this is a DRuntimeBomItem load production plans only on user request
		if ((productionPlanListSupport == null) && isRuntime())
		{
			try
			{
				((DRuntimeBomItem)dAbstractBomItem).setProductionPlans(
							(DRuntimeProductionPlan[])getServerImpl().getBomManager().getProductionPlans(dAbstractBomItem.getKey(), dAbstractBomItem.getDecimalScale() ));
			}
			catch (Exception e) { EventLog.dispatchException(e, this, "getProductionPlanListSupport("+dAbstractBomItem.getKey()+")"); }
			// create the list support even if no data was retrieved.
			productionPlanListSupport = new RuntimeProductionPlanListSupport(this, ((DRuntimeBomItem)dAbstractBomItem).getProductionPlans());
		}
		return productionPlanListSupport;
	}
	/** Returns all Production Plans for this object.
	 * @return List of Production Plans.
	 */
	public ProductionPlan[] getProductionPlans()
	{
		synchronized (getRootLockObject())
		{
			return com.lorvetro.core.utility.Utility.toArray(ProductionPlan.class, getProductionPlanListSupport().getAllObjects());
		}
	}
	/** Adds a ConsumedPart using the given serial number,
	 * and intended part numbers and revisions in this
	 * BOM Item.
	 * @param serialNumber Serial number for the part consumed.
	 * @param batchNumber Batch for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 * @return ConsumedPart created and added to "new consumed parts".
	 */
	public ConsumedPart addConsumedPart(String serialNumber, String batchNumber, String invoice)
	{
		synchronized (getRootLockObject())
		{
			ConsumedPart cp = new ConsumedPart(this);
			cp.setPartSerial(serialNumber);
			cp.setPartBatch(batchNumber);
			cp.setPartInvoice(invoice);
			//use the part of this BOM item
			cp.setPartNumber( getPartNumber() );
			cp.setPartRevision( getPartRevision() );
			getToBeConsumedParts().addElement(cp);
			return cp;
		}
	}
	/** Adds a ConsumedPart using the given quantity.
	 * The quantity is converted using the decimal scale of this Bom Item.
	 *
	 * @param quantity Quantity of the part consumed.
	 * @param batchNumber Batch for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 * @return ConsumedPart created and added to "new consumed parts".
	 */
	public ConsumedPart addConsumedPart(double quantity, String batchNumber, String invoice)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			// The double is turned into a BigDecimal using this item's scale. With the default
			// scale of 9, a value of 2.5 becomes 2.500000000.
			return addConsumedPart(DataConverter.toDecimal(quantity, getDecimalScale()),
									batchNumber, invoice);
		}
	}
	/** Adds a ConsumedPart using the given quantity.
	 *
	 * Decimal scale is the number of digits to the right of the decimal point
	 * used by the number
	 *
	 * @param quantity Quantity of the part consumed.
	 * @param batchNumber Batch for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 * @return ConsumedPart created and added to "new consumed parts".
	 */
	protected ConsumedPart addConsumedPart(BigDecimal quantity, String batchNumber, String invoice)
		throws Exception
	{
		// The part number and revision always come from this BOM item, not from the caller.
		ConsumedPart cp = new ConsumedPart(this);
		cp.setPartQuantity( quantity );
		cp.setPartBatch(batchNumber);
		cp.setPartInvoice(invoice);
		//use the part of this BOM item
		cp.setPartNumber( getPartNumber() );
		cp.setPartRevision( getPartRevision() );
		// The part is only queued. Nothing is recorded until the pending lists are processed at
		// save time.
		getToBeConsumedParts().addElement(cp);
		return cp;
	}
	/** Adds a ConsumedPart using the given part, revision, quantity, serial,
	 * batch and invoice numbers.
	 * @param partNumber Part number to use.
	 * @param partRevision Part revision to use.
	 * @param quantity Quantity of part used.
	 * @param serialNumber Serial number for the part consumed.
	 * @param batchNumber Batch number for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 * @param reference Placement of the part consumed.
	 * @return ConsumedPart created.
	 */
	public ConsumedPart addConsumedPart(String partNumber, String partRevision,
		double quantity, String serialNumber, String batchNumber, String invoice, String reference)
		throws Exception
	{
		return addConsumedPart(partNumber, partRevision,
			DataConverter.toDecimal(quantity, getDecimalScale()),
			serialNumber, batchNumber, invoice, reference);
	}
	/** Adds a ConsumedPart using the given part, revision, quantity, serial,
	 * batch and invoice numbers.
	 *
	 * Decimal scale is the number of digits to the right of the decimal point
	 * used by the number
	 *
	 * @param partNumber Part number to use.
	 * @param partRevision Part revision to use.
	 * @param quantity BigDecimal Quantity of part used.
	 * @param serialNumber Serial number for the part consumed.
	 * @param batchNumber Batch number for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 * @param reference Placement of the part consumed.
	 * @return ConsumedPart created.
	 */
	protected ConsumedPart addConsumedPart(String partNumber, String partRevision,
				BigDecimal quantity,
				String serialNumber, String batchNumber,
				String invoice, String reference)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			ConsumedPart cp = new ConsumedPart(this);
			cp.setPartNumber(partNumber);
			cp.setPartRevision(partRevision);
			cp.setPartQuantity(quantity);
			cp.setPartSerial(serialNumber);
			cp.setPartBatch(batchNumber);
			cp.setPartInvoice(invoice);
			cp.setPlacement(reference);
			getToBeConsumedParts().addElement(cp);
			return cp;
		}
	}
	/** Adds a ConsumedPart to the "To Be Consumed" list.
	 * A null part is ignored.
	 * @param cp ConsumedPart to add.
	 */
	public void addConsumedPart(ConsumedPart cp)
	{
		synchronized (getRootLockObject())
		{
			// A null part is silently ignored, so the pending list never holds null entries.
			if (cp!=null) getToBeConsumedParts().addElement(cp);
		}
	}

	/** Add a previously consumed part to the list of "to be corrected"
	 * parts, unless it is already in that list.
	 **/
	public void addCorrectConsumedPart(ConsumedPart cp)
	{
		synchronized (getRootLockObject())
		{
			if (cp!=null)
			{
				// list of parts to be corrected
       			Vector updateList = getToBeCorrectedConsumedParts();	// may be empty
				// Duplicates are detected with indexOf, which uses the part's equals method. The
				// same part queued twice is marked and added only once.
				int idx = updateList.indexOf(cp);
				if (idx==-1)
				{
					// this part is not yet in the list
					cp.markChanged();
					updateList.addElement(cp);
				}

			}
		}
	}

	/** Adds a ConsumedPart to replace one already consumed (as a correction).
	 * @param consumedPartKey Key of the ConsumedPart to specify.
	 * @param quantity New quantity value
	 * @param serialNumber Serial number for the part consumed.
	 * @param batchNumber Batch number for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 * @param reference Placement of the part consumed.
	 */
	public void addCorrectConsumedPart(long consumedPartKey,
							double quantity, String serialNumber,
							String batchNumber, String invoice, String reference)
		throws Exception
	{
		addCorrectConsumedPart(consumedPartKey,
								DataConverter.toDecimal(quantity, getDecimalScale()),
								serialNumber, batchNumber, invoice, reference);
	}

	/** Adds a ConsumedPart to replace one already consumed (as a correction).
	 *
	 * Decimal scale is the number of digits to the right of the decimal point
	 * used by the number
	 *
	 * @param consumedPartKey Key of the ConsumedPart to specify.
	 * @param quantity BigDecimal of the part consumed.
	 * @param serialNumber Serial number for the part consumed.
	 * @param batchNumber Batch number for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 * @param reference Placement of the part consumed.
	 */
	protected void addCorrectConsumedPart(long consumedPartKey,
    						BigDecimal quantity, String serialNumber,
    						String batchNumber, String invoice, String reference)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			// A new transient object stands in for the stored part. Only the key ties it to the
			// existing record, and the other fields carry the corrected values.
			ConsumedPart cp = new ConsumedPart(this);
			cp.setKey(consumedPartKey);
			cp.setPartQuantity(quantity);
			cp.setPartSerial(serialNumber);
			cp.setPartBatch(batchNumber);
			cp.setPartInvoice(invoice);
			cp.setPlacement(reference);
			// use the part of this BOM item
			cp.setPartNumber( getPartNumber() );
			cp.setPartRevision( getPartRevision() );
			((DDataObject)cp.getInnerData()).setModificationFlag((short) 2);
			// Unlike addCorrectConsumedPart(ConsumedPart), this variant does not check for
			// duplicates. Calling it twice with one key queues two corrections.
			getToBeCorrectedConsumedParts().addElement(cp);
		}
	}
	/** Adds a ConsumedPart for unit specified.
	 * @param serialNumber Serial number for the part consumed.
	 * @param batchNumber Batch number for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 */
	public ConsumedPart addConsumedPartForUnit(String serialNumber, String batchNumber, String invoice)
	{
		synchronized (getRootLockObject())
		{
			ConsumedPart cp = new ConsumedPart(this);
			cp.setPartSerial(serialNumber);
			cp.setPartBatch(batchNumber);
			cp.setPartInvoice(invoice);
			cp.setPartNumber( getPartNumber() );
			cp.setPartRevision( getPartRevision() );
			// Unit consumption sets the consumption type explicitly. The plain addConsumedPart
			// variants leave it at the default value of ConsumedPart.
			cp.setConsumptionType((short) 2);
			getToBeConsumedParts().addElement(cp);
			return cp;
		}
	}
	/** Adds a ConsumedPart with the given part number and revision.
	 * @param partNumber Part number for the part to be consume.
	 * @param partRevision Part revision for the part to be consume.
	 * @param serialNumber Serial number for the part consumed.
	 * @param batchNumber Batch number for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 */
	public ConsumedPart addConsumedPartForUnit(String partNumber, String partRevision,
		String serialNumber, String batchNumber, String invoice)
	{
		return addConsumedPartForUnit(partNumber, partRevision, serialNumber, batchNumber, invoice, null);
	}
	/** Adds a ConsumedPart with the given part number and revision.
	 * @param partNumber Part number for the part to be consume.
	 * @param partRevision Part revision for the part to be consume.
	 * @param serialNumber Serial number for the part consumed.
	 * @param batchNumber Batch number for the part consumed.
	 * @param invoice Invoice for the part consumed.
	 * @param reference Reference for the part consumed.
	 */
	public ConsumedPart addConsumedPartForUnit(String partNumber, String partRevision,
		String serialNumber, String batchNumber, String invoice, String reference)
	{
		synchronized (getRootLockObject())
		{
			ConsumedPart cp = new ConsumedPart(this);
			cp.setPartSerial(serialNumber);
			cp.setPartBatch(batchNumber);
			cp.setPartInvoice(invoice);
			cp.setPlacement(reference);
			cp.setPartNumber(partNumber);
			cp.setPartRevision(partRevision);
			cp.setConsumptionType((short) 2);
			getToBeConsumedParts().addElement(cp);
			return cp;
		}
	}
	/** Adds a ConsumedPart for lot specified.
	 * @param lot lot.
	 * @param quantity quantity.
	 * @param invoice Invoice for the part consumed.
	 * @param reference reference designator
	 */
	public ConsumedPart addConsumedPartForLot(Lot lot, BigDecimal quantity, String invoice, String reference)
		throws Exception
	{
		ConsumedPart cp = new ConsumedPart(this);
		// The lot name becomes the batch. The lot's key, status key and class type identify the
		// tracked object the part is taken from.
		cp.setPartBatch(lot.getName());
		cp.setPartTrackedObjectKey(lot.getKey());
		cp.setPartTrackedObjectStatusKey(lot.getTObjStatusKey());
		cp.setPartTrackedObjectType(lot.getClassType());
		cp.setPartQuantity(quantity);
		cp.setPartInvoice(invoice);
		cp.setPlacement(reference);
		// Part number and revision come from the lot, not from this BOM item.
		cp.setPartNumber(lot.getPartNumber());
		cp.setPartRevision(lot.getPartRevision());
		cp.setConsumptionType((short) 2);
		getToBeConsumedParts().addElement(cp);
		return cp;
	}

	/** Adds a ConsumedPart for lot specified.
	 *
	 * Decimal scale is the number of digits to the right of the decimal point
	 * used by the number
	 *
	 * @param quantity BigDecimal quantity to consume.
	 * @param lotName Lot to consume part from.
	 * @param invoice Invoice for the part consumed.
	 */
	public ConsumedPart addConsumedPartForLot(BigDecimal quantity, String lotName, String invoice)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			// The quantity is validated against this item's scale before any object is created, so
			// a rejected value leaves the pending list unchanged.
			Utility.validateDecimalRescaling(this, "addConsumedPartForLot", quantity, getDecimalScale());
			ConsumedPart cp = new ConsumedPart(this);
			cp.setPartQuantity(quantity);
			cp.setPartBatch(lotName);
			cp.setPartInvoice(invoice);
			cp.setPartNumber( getPartNumber() );
			cp.setPartRevision( getPartRevision() );
			cp.setConsumptionType((short) 2);
			getToBeConsumedParts().addElement(cp);
			return cp;
		}
	}
	/** Adds a ConsumedPart for lot specified.
	 * This variant accepts an explicit double quantity, which is converted
	 * to a BigDecimal with the decimal scale of this Bom Item before the
	 * precise version of the method is called.
	 *
	 * @param quantity double quantity to consume.
	 * @param lotName Lot to consume part from.
	 * @param invoice Invoice for the part consumed.
	 */
	protected ConsumedPart addConsumedPartForLot(double quantity, String lotName, String invoice)
		throws Exception
	{
		return addConsumedPartForLot(DataConverter.toDecimal(quantity, getDecimalScale()), lotName, invoice);
	}
	/** Adds a ConsumedPart for lot specified.
	 * @param partNumber Part number for the part to be consumed.
	 * @param partRevision Part revision for the part to be consume.
	 * @param quantity BigDecimal quantity to consume.
	 * @param lotName Lot to consume part from.
	 * @param invoice Invoice for the part consumed.
	 */
	public ConsumedPart addConsumedPartForLot(String partNumber, String partRevision,
		BigDecimal quantity, String lotName, String invoice)
		throws Exception
	{
		return addConsumedPartForLot(partNumber, partRevision, quantity, lotName, invoice, null);
	}

	/** Adds a ConsumedPart for lot specified.
	 * This variant accepts an explicit double quantity, which is converted
	 * to a BigDecimal with the decimal scale of this Bom Item before the
	 * precise version of the method is called.
	 *
	 * @param partNumber Part number for the part to be consumed.
	 * @param partRevision Part revision for the part to be consume.
	 * @param quantity double quantity to consume.
	 * @param lotName Lot to consume part from.
	 * @param invoice Invoice for the part consumed.
	 */
	protected ConsumedPart addConsumedPartForLot(String partNumber, String partRevision,
												double quantity,
												String lotName, String invoice)
		throws Exception
	{
		return addConsumedPartForLot(partNumber, partRevision,
						DataConverter.toDecimal(quantity, getDecimalScale()),
						lotName, invoice);
	}

	/** Adds a ConsumedPart for lot specified.
	 *
	 * Decimal scale is the number of digits to the right of the decimal point
	 * used by the number
	 *
	 * @param partNumber Part number for the part to be consumed.
	 * @param partRevision Part revision of the part to be consumed.
	 * @param quantity BigDecimal quantity to consume.
	 * @param lotName Lot to consume part from.
	 * @param invoice Invoice for the part consumed.
	 * @param reference reference designator
	 */
	public ConsumedPart addConsumedPartForLot(String partNumber, String partRevision,
		BigDecimal quantity, String lotName, String invoice, String reference)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			// Validation comes first here as well, so a failing quantity queues nothing.
			Utility.validateDecimalRescaling(this, "addConsumedPartForLot", quantity, getDecimalScale());

			ConsumedPart cp = new ConsumedPart(this);
			cp.setPartQuantity(quantity);
			cp.setPartBatch(lotName);
			cp.setPartInvoice(invoice);
			cp.setPlacement(reference);
			cp.setPartNumber(partNumber);
			cp.setPartRevision(partRevision);
			cp.setConsumptionType((short) 2);
			getToBeConsumedParts().addElement(cp);
			return cp;
		}
	}

	/** Adds a ConsumedPart for lot specified.
	 * This variant accepts an explicit double quantity, which is converted
	 * to a BigDecimal with the decimal scale of this Bom Item before the
	 * precise version of the method is called.
	 *
	 * @param partNumber Part number for the part to be consumed.
	 * @param partRevision Part revision of the part to be consumed.
	 * @param quantity double quantity to consume.
	 * @param lotName Lot to consume part from.
	 * @param invoice Invoice for the part consumed.
	 * @param reference reference designator
	 */
	protected ConsumedPart addConsumedPartForLot(String partNumber, String partRevision,
		double quantity, String lotName, String invoice, String reference)
		throws Exception
	{
		return addConsumedPartForLot(partNumber, partRevision,
							DataConverter.toDecimal(quantity, getDecimalScale()),
							lotName, invoice, reference);
	}

	/** Add a transient ConsumedPart object for removal at next save.
	 * ConsumedPart is identified by primary key.
	 * Full details of the part are not generally known.
	 **/
	public void addRemoveConsumedPart(long consumedPartKey)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			ConsumedPart cp = new ConsumedPart(this);
			cp.setKey(consumedPartKey);
			cp.setPartQuantity(1.0);
			// use the part of this BOM item
			cp.setPartNumber( getPartNumber() );
			cp.setPartRevision( getPartRevision() );
			// The part is marked deleted before it is queued, so every entry in the removal list
			// carries the delete mark.
			cp.markDeleted();
			getToBeRemovedConsumedParts().addElement(cp);
		}
	}

	/** Add a transient ConsumedPart object for removal at next save.
	 * ConsumedPart is identified by primary key.
	 * The quantity specifies the amount of parts to remove.
	 **/
	public void addRemoveConsumedPart(long consumedPartKey, double quantity)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			ConsumedPart cp = new ConsumedPart(this);
			cp.setKey(consumedPartKey);
			// Here the caller's quantity is stored, so this overload can remove part of a
			// consumption instead of a single unit.
			cp.setPartQuantity(quantity);
			cp.setPartNumber( getPartNumber() );
			cp.setPartRevision( getPartRevision() );
			cp.markDeleted();
			getToBeRemovedConsumedParts().addElement(cp);
		}
	}

	/** Add a transient ConsumedPart object for removal at next save.
	 * Full details of the part are needed. Quantity, used to specify the
	 * the amount of parts to remove, is retrieved from the ConsumedPart object.
	 **/
	public void addRemoveConsumedPart(ConsumedPart cp)
	{
		// This overload takes no root lock. A null part is ignored.
		if (cp!=null)
		{
			cp.markDeleted();
			getToBeRemovedConsumedParts().addElement(cp);
		}
	}

	/** Clears the collection of to be consumed parts.
	 */
	public void clearToBeConsumedParts ()
	{
		synchronized (getRootLockObject())
		{
			// Setting the field to null discards the list. The next getter call creates a new
			// empty Vector, so callers holding the old Vector keep a detached copy.
			m_toBeConsumedParts = null;
		}
	}
	/** Clears the collection of to be corrected parts.
	 */
	public void clearToBeCorrectedConsumedParts ()
	{
		synchronized (getRootLockObject())
		{
			m_toBeCorrectedConsumedParts = null;
		}
	}
	/** Clears the collection of to be removed parts.
	 */
	public void clearToBeRemovedConsumedParts ()
	{
		synchronized (getRootLockObject())
		{
			m_toBeRemovedConsumedParts = null;
		}
	}

	/** Utility method to convert a measured value to the units of the
		quantity of this BOM item. If no unit of measure has been set yet,
		the unit and scale of the given measured value are taken over.
		@param callerObject - object for returning exception, if thrown, back to caller.
		@param callerSetMethodName - caller's set method name
		@param mv - MeasuredValue
	 */
	protected MeasuredValue convertMeasuredValue(Keyed callerObject, String callerSetMethodName,
							MeasuredValue mv)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			// With no unit of measure yet, the incoming value's unit and scale are taken over. The
			// first measured value therefore fixes the unit for later conversions.
			if ((getUnitOfMeasure()==null) || (getUnitOfMeasure().length()==0))
			{
				setUnitOfMeasure(mv.getSymbol());
				setDecimalScale(mv.getScale());
			}

			// convert to the units of the quantity
			IMeasuredValue convertedvalue = mv.convert(getMeasuredValueQuantity().getUnitOfMeasure());

			// The converted value must fit the item's decimal scale, and a value needing more
			// digits is rejected with the caller's name.
			Utility.validateDecimalRescaling(callerObject,
				callerSetMethodName, convertedvalue.getValue(), getDecimalScale());

			return (MeasuredValue) convertedvalue;
		}
	}

	/** Return the name of the BOM item.
	 * @return The Bom Item name.
	 */
	public String getBomItemName()
	{
		return dAbstractBomItem.getName ();
	}
	/** Gets the key of the BOM this item belongs to.
	 * @return bomKey long
	 */
	public long getBomKey ()
	{
		return dAbstractBomItem.getBomKey();
	}
	/** Return the status.
	 * The status can only be obtained from the a DRuntimeBomItem
	 * or a DTemplateBomItem.
	 * @return The Bom status.
	 */
	public String getBomStatus()
	{
		synchronized (getRootLockObject())
		{
			//check the inner data object for the status query
			if (isBuildtime()) return null;
			// Buildtime items have no status and return null. Every other item that is not runtime
			// is treated as a template.
			if (isRuntime()) return ((DRuntimeBomItem) dAbstractBomItem).getStatus();
			else return ((DTemplateBomItem) dAbstractBomItem).getStatus();
		}
	}
	/** Return the BOM item track mode.
	 * @return The tracked mode for the bom item: 0 (Exploded),
	 * 1 (Unexploded) and 2 (Tracked)
	 */
	public long getBomTrackedMode()
	{
		synchronized (getRootLockObject())
		{
			// Buildtime items take the tracked mode from the part, and they fall back to 0 when no
			// part is found.
			if (isBuildtime())
			{
				Part p = getPart();
				if (p != null)
					return p.getBomTrackedMode();
				else
					return 0;
			}
			else if (isRuntime()) return ((DRuntimeBomItem) dAbstractBomItem).getBomTrackedMode();
			else return ((DTemplateBomItem) dAbstractBomItem).getBomTrackedMode();
		}
	}
	/** Return the category of the BOM item.
	 * @return The Bom Item category.
	 */
	public String getCategory()
	{
		return dAbstractBomItem.getCategory();
	}
	/**
	 * Gets consumed parts for this BOM Item.
	 * @return A vector of the Consumed Parts that have previously
	 * consumed.
	 */
	public Vector getConsumedParts()
	{
		synchronized (getRootLockObject())
		{
			Vector consumedParts = new Vector();
			DConsumedPart[] dConsumedPartAry = null;

			// Only runtime items hold consumed parts. Buildtime and template items get a new empty
			// Vector.
			if (! isRuntime())	// BUILDTIME or TEMPLATE
			{
				return consumedParts;
			}

			dConsumedPartAry = ((DRuntimeBomItem)dAbstractBomItem).getConsumedParts();

			if (dConsumedPartAry!=null && dConsumedPartAry.length>0)
			{
				for (int i=0; i<dConsumedPartAry.length; i++)
				{
					// Every call wraps the inner objects in new client objects, so changes to the
					// returned parts are not tied to earlier calls.
					ConsumedPart cp = new ConsumedPart(dConsumedPartAry[i], this);
					consumedParts.add(cp);
				}
			}
			return consumedParts;
		}
	}
	/** Return the consumption duration.
	 * Consumption duration is only available, if the bom item is on a runtime or template bom.
	 * @return The consumption duration.
	 */
	public int getConsumptionDuration()
	{
		synchronized (getRootLockObject())
		{
			//check the inner data object for the duration query
			if (isBuildtime()) return 0;
			if (isRuntime()) return ((DRuntimeBomItem) dAbstractBomItem).getConsumptionDuration();
			else return ((DTemplateBomItem) dAbstractBomItem).getConsumptionDuration();
		}
	}
	/** Return a consumption type string
	 * @return The BOM item consumption type
	 */
	public String getConsumptionType()
	{
		return dAbstractBomItem.getConsumptionType();
	}

	/** Returns the decimal scale of the values managed by this BOM item.
	 * @return decimal scale of this BOM item.
	 */
	public int getDecimalScale()
	{
		return dAbstractBomItem.getDecimalScale();
	}

	/** Return the description.
	 * @return The Bom Item description.
	 */
	public String getDescription()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getDescription();
		}

	}
	/** Returns the enforceEffectiveConsumption flag.
	 * @return boolean enforceEffectiveConsumption
	 */
	public boolean getEnforceEffectiveConsumption ()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.isEnforceEffectiveConsumption ();
		}
	}
	/** Return the lower boundary quantity.
	 * @return The lower boundary quantity.
	 */
	public BigDecimal getLowerBoundaryQuantity()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getLowerBoundaryQuantity();
		}
	}
	/** Return the max percent enforcement type.
	 * @return The max percent enforcement type.
	 */
	public short getMaxPercentEnforcementType()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getMaxPercentEnforcementType();
		}
	}
	/** Return the measure for this BOM item.
	 * Same as getUnitOfMeasure().
	 * @return The unit of measure.
	 */
	public String getMeasure()
	{
		return getUnitOfMeasure();
	}
	/** Return the plain measured value for the lower boundary quantity.
	 * @return The measured value for the quantity.
	 */
	public MeasuredValue getMeasuredValueLowerBoundaryQuantity()
	{
		return toMeasuredValue(dAbstractBomItem.getLowerBoundaryQuantity(), dAbstractBomItem.getDecimalScale(), dAbstractBomItem.getUnitOfMeasure());
	}
	/** Return the measured value for the given quantity.
	 * @return The measured value for the quantity.
	 */
	public MeasuredValue getMeasuredValueQuantity()
	{
		return toMeasuredValue(dAbstractBomItem.getQuantity(), dAbstractBomItem.getDecimalScale(), dAbstractBomItem.getUnitOfMeasure());
	}
	/** Return the plain measured value for the upper boundary quantity.
	 * @return The measured value for the quantity.
	 */
	public MeasuredValue getMeasuredValueUpperBoundaryQuantity()
	{
		return toMeasuredValue(dAbstractBomItem.getUpperBoundaryQuantity(), dAbstractBomItem.getDecimalScale(), dAbstractBomItem.getUnitOfMeasure());
	}
	/** Returns the precise quantity of the parts as a BigDecimal value.
	 * @return The quantity value.
	 */
	public BigDecimal getPreciseQuantity()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getQuantity();
		}
	}
	/** Gets the quantity of the part consumed, or null for a buildtime Bom Item.
	 */
	public BigDecimal getPreciseQuantityConsumed()
	{
		synchronized (getRootLockObject())
		{
			// Buildtime items have no consumed quantity and return null. The float getter turns
			// that null into 0.
			if (isBuildtime()) return null;
			else if (isRuntime()) return ((DRuntimeBomItem) dAbstractBomItem).getQuantityConsumed();
			else return ((DTemplateBomItem) dAbstractBomItem).getQuantityConsumed();
		}
	}
	/** Return the processing type.
	 * @return The Bom Item processing type.
	 */
	public short getProcessingType()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getProcessingType();
		}
	}
	/** Returns the linear quantity of the parts as a float.
	 * I.e. the number of parts.
	 * @return The quantity value.
	 */
	public float getQuantity()
	{
		synchronized (getRootLockObject())
		{
			BigDecimal bd = dAbstractBomItem.getQuantity();
			// A missing quantity is reported as zero, so this float getter never throws on an item
			// without a quantity.
			if (bd==null) bd = DataConverter.toDecimal(0.0, getDecimalScale());
			// Converting to float loses precision beyond about seven significant digits.
			// getPreciseQuantity returns the exact value.
			return bd.floatValue();
		}
	}
	/** Gets the quantity of the part consumed.
	 * Returns 0 if no quantity consumed is available.
	 * Note: This does not retrieve actual serialized part quantities used.
	 * @return Quantity of the consumed parts.
	 */
	public float getQuantityConsumed()
	{
		synchronized (getRootLockObject())
		{
			BigDecimal bd = getPreciseQuantityConsumed();
			if (bd==null) bd = DataConverter.toDecimal(0.0, getDecimalScale());
			return bd.floatValue();
		}
	}
	/** Gets the parent BOM for this BOM Item.
	 * @return BillOfMaterials Parent BOM
	 */
	public Categorical getParent()
	{
		//retrieve the parent of the bom item
		if (super.getParent() == null)
		{
			//set the parent of the item to be its bill of materials
			setParent(getParentBillOfMaterials());
		}
		 return super.getParent();
	}
	/** Gets the parent BOM of this BOM item.
	 * @return Parent Bill of materials
	 */
	public BillOfMaterials getParentBillOfMaterials()
	{
		BillOfMaterials parentBom = null;
		try
		{
			// Buildtime and runtime BOMs come from different managers. The same BOM key is looked
			// up in whichever one matches the item kind.
			if (isBuildtime()) parentBom = getServerImpl().getBomManager().getBillOfMaterials(dAbstractBomItem.getBomKey());
			else if (isRuntime()) parentBom = getServerImpl().getTBomManager().getBillOfMaterials(dAbstractBomItem.getBomKey());
			else return null;
		}
		catch (MESException ex)
		{
			//dispatch the failure
			EventLog.logException(ex, this, "getParentBillOfMaterials("+toString()+")");
		}
		//return the parent bom
		return parentBom;
	}

	/** Retrieve the part for this BOM item.
	 * @return Part referenced by this Bom item.
	 */
	public Part getPart()
	{
		synchronized (getRootLockObject())
		{
			//check if the part is not there
		    if (part == null)
				part = fetchPart();

			//return the cached part
			return part;
		}
	}
	/** Identify the basis upon which a given part is associated with this BOM.
	 * @return part association type
	 */
	public short getPartAssociationType()
	{
		synchronized (getRootLockObject())
		{
			if (dAbstractBomItem instanceof DRuntimeBomItem)
			{
				return ((DRuntimeBomItem) dAbstractBomItem).getPartAssociationType();
			}
			else
			if (dAbstractBomItem instanceof DTemplateBomItem)
			{
				return ((DTemplateBomItem) dAbstractBomItem).getPartAssociationType();
			}
			else
			{
				// Buildtime items have no stored association type. A non-empty revision yields 1
				// and anything else yields 0.
				if ((getPartRevision() != null) && (getPartRevision().length() != 0))
				{
					return (short) 1;
				}
				else
				{
					return (short) 0;
				}
			}
		}
	}
	/** Gets the part bill of materials if available.
	 * @return PartBillOfMaterials for this BOM Item.
	 */
	public BillOfMaterials getPartBillOfMaterials()
		throws MESException
	{
		BillOfMaterials partBom = null;
		if (isBuildtime())
		{
			Part p = getPart();
			if (p != null)
				partBom = p.getBillOfMaterials();
		}
		else if (isRuntime())
			partBom = getServerImpl().getTBomManager().getBillOfMaterials(((DRuntimeBomItem)dAbstractBomItem).getPartTBomKey());
		else
			return null;

		//return the bill of materials
		return partBom;
    }
	/** Retrieve the part key for this BOM item.
	 * @return Part Key.
	 */
	public long getPartKey()
	{
		synchronized (getRootLockObject())
		{
			if (isBuildtime())
			{
				//retrieve the part if it was not yet retrieved
				if (part == null)
					part = fetchPart();
				return (part != null) ? part.getPartKey() : 0;
			}
			else if (isRuntime()) return ((DRuntimeBomItem) dAbstractBomItem).getPartKey();
			else return ((DTemplateBomItem) dAbstractBomItem).getPartKey();
		}
	}
	/** Retrieve the part number for this BOM item.
	 * @return Part Number referenced by this Bom item.
	 */
	public String getPartNumber()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getPartNumber();
		}
	}
	/** Gets the part revision number.
	 * @return Part revision referenced by this Bom item.
	 */
	public String getPartRevision()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getPartRevision();
		}
	}
	/** Gets a comma-delimited list of reference designators
	 * @return reference designator string for this BOM item
	 */
	public String getReferenceDesignators()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getReferenceDesignators();
		}
	}
	/** Gets the key for the reference designator.
	 * @return ReferenceDesignatorsKey for this BOM item
	 */
	public long getReferenceDesignatorsKey()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getReferenceDesignatorsKey();
		}
	}
	/** Return the remaining consumption duration.
	 * Consumption duration is only available, if the bom item is on a runtime or template bom.
	 * @return The remaining consumption duration.
	 */
	public int getRemainingConsumptionDuration()
	{
		synchronized (getRootLockObject())
		{
			if (isBuildtime()) return 0;
			if (isRuntime()) return ((DRuntimeBomItem) dAbstractBomItem).getRemainingConsumptionDuration();
			else return ((DTemplateBomItem) dAbstractBomItem).getRemainingConsumptionDuration();
		}
	}
	/** Return the replacement type.
	 * @return The Bom Item replacement type.
	 */
	public short getReplacementType()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getReplacementType();
		}
		 
	}
	/**
	 * Returns a vector of Newly Consumed parts
	 */
	public Vector getToBeConsumedParts ()
	{
		synchronized (getRootLockObject())
		{
			//check if the structure is already created
			if (m_toBeConsumedParts == null)
				m_toBeConsumedParts = new Vector();

			//return the new consumed part structure
			return m_toBeConsumedParts;
		}
	}
	/**
	 * Returns a vector of consumed parts marked for correction.
	 */
	public Vector getToBeCorrectedConsumedParts ()
	{
		synchronized (getRootLockObject())
		{
			//check if the structure is already created
			if (m_toBeCorrectedConsumedParts == null)
				m_toBeCorrectedConsumedParts = new Vector();

			//return the corrected consumed parts structure
			return m_toBeCorrectedConsumedParts;
		}
	}
	/**
	 * Returns a vector of consumed parts marked for removal.
	 */
	public Vector getToBeRemovedConsumedParts ()
	{
		synchronized (getRootLockObject())
		{
			//check if the structure is already created
			if (m_toBeRemovedConsumedParts == null)
				m_toBeRemovedConsumedParts = new Vector();

			//return the removed consumed parts structure
			return m_toBeRemovedConsumedParts;
		}
	}
	/** Gets the unit of measure of the part BOM item.
	 * @return Unit of measure of this bom item.
	 */
	public String getUnitOfMeasure()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getUnitOfMeasure();
		}
	}
	/** Return the precise upper boundary quantity.
	 * @return The upper boundary quantity.
	 */
	public BigDecimal getUpperBoundaryQuantity()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.getUpperBoundaryQuantity();
		}
	}
	/** Returns the bomTrackedMode is "exploded".
	 * I.e. the associated part's BOM will be exploded on
	 * the routing.
	 * @return boolean isExploded
	 */
	public boolean isExploded()
	{
		// A buildtime item with no resolvable part reports mode 0, so it counts as exploded.
		if(getBomTrackedMode() == 0) return true;
		else return false;
	}
	/** Return the record consumption flag.
	 * @return True if to record consumption.
	 */
	public boolean isRecordConsumption()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.isRecordConsumption();
		}
	}
	/** Non-persistent flag, used for tracking purposes.
	 * @return boolean track
	 */
	public boolean isTrack ()
	{
		synchronized (getRootLockObject())
		{
			return m_track;
		}
	}
	/** Returns the bomTrackedMode is "tracked".
	 * I.e. the associated part's BOM will be tracked on
	 * the routing.
	 * @return boolean isTracked
	 */
	public boolean isTracked()
	{
		if(getBomTrackedMode() == 2) return true;
		else return false;
	}
	/** Returns the bomTrackedMode as "unexploded".
	 * I.e. the associated part's BOM will be exploded
	 * once and the BOM item will be tracked on the
	 * routing.
	 * @return boolean isUnexploded
	 */
	public boolean isUnexploded()
	{
		if(getBomTrackedMode() == 1) return true;
		else return false;
	}
	/*************************************************
	 ** Attribute mutators
	 *************************************************/
	/** Not for public consumption.
	 * @param bomKey long
	 */
	protected void setBomKey (long bomKey)
	{
		long oldValue = getBomKey();
		dAbstractBomItem.setBomKey(bomKey);
		firePropertyChange("bomKey", oldValue, getBomKey());
	}
	/**
	 * Sets the BOM item name from the mapped bom item. This property is mapped to dAbstractBomItem.name.
	 * @param bomItemName java.lang.String
	 */
	public void setBomItemName (String bomItemName)
	{
		//test if the value is valid
		if ((bomItemName != null) && (bomItemName.trim().length() > 0))
		{
			String oldValue = getBomItemName();
			dAbstractBomItem.setName(bomItemName);
			// The event's new value comes from getName, which may differ from getBomItemName if
			// the superclass maps the name differently.
			firePropertyChange("bomItemName", oldValue, getName());
		}
	}
	/**
	 * Sets the name of the BOM item. This property is mapped to dAbstractBomItem.name.
	 * Null or blank names are ignored.
	 * @param bomItemName java.lang.String
	 */
	public void setName (String bomItemName)
	{
		//test if the value is valid
		if ((bomItemName != null) && (bomItemName.trim().length() > 0))
		{
			String oldValue = getBomItemName();
			dAbstractBomItem.setName(bomItemName);
			firePropertyChange("name", oldValue, getName());
		}
	}
	/**
	 * Sets the category from the mapped bom item. This property is mapped to dAbstractBomItem.category.
	 * @param category java.lang.String
	 */
	public void setCategory(String category)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = getCategory();
			dAbstractBomItem.setCategory(category);
			firePropertyChange("bomItemCategory", oldValue, getCategory());
		}
	}
	/**
	 * Sets the description from the mapped bom item. This property is mapped to dAbstractBomItem.description.
	 * @param description java.lang.String
	 */
	public void setDescription (String description)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = getDescription();
			dAbstractBomItem.setDescription(description);
			firePropertyChange("bomItemDescription", oldValue, getDescription());
		}
	}
	/** Sets the decimal scale of this BOM item precise decimal values.
	 * Method should only be used before values are set because re-scaling is
	 * not necessarily handled.
	 */
	public void setDecimalScale(int value)
	{
		synchronized (getRootLockObject())
		{
			int oldValue = getDecimalScale();
			// Changing the scale does not rescale values already stored. Later validations and
			// conversions use the new scale.
			dAbstractBomItem.setDecimalScale(value);
			firePropertyChange("decimalScale", oldValue, value);
		}
	}
	/** Returns the enforceEffectiveConsumption flag.
	 * @return boolean enforceEffectiveConsumption
	 */
	public boolean isEnforceEffectiveConsumption()
	{
		synchronized (getRootLockObject())
		{
			return dAbstractBomItem.isEnforceEffectiveConsumption();
		}
	}
	/** Sets the enforce effective consumption flag.
	 * @param enforceEffectiveConsumption boolean
	 */
	public void setEnforceEffectiveConsumption(boolean enforceEffectiveConsumption)
	{
		synchronized (getRootLockObject())
		{
		boolean oldValue = isEnforceEffectiveConsumption();
		dAbstractBomItem.setEnforceEffectiveConsumption(enforceEffectiveConsumption);
		firePropertyChange("enforceEffectiveConsumption", oldValue, isEnforceEffectiveConsumption());
		}
	}
	/** Sets the lower boundary quantity.
	 *
	 * Decimal scale is the number of digits to the right of the decimal point
	 * used by the number
	 * @param quantity New quantity.
	 */
	public void setLowerBoundaryQuantity(BigDecimal quantity)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			Utility.validateDecimalRescaling(this, "setLowerBoundaryQuantity", quantity, getDecimalScale());

				BigDecimal oldValue = getLowerBoundaryQuantity();
				dAbstractBomItem.setLowerBoundaryQuantity(quantity);
				firePropertyChange("lowerBoundaryQuantity", oldValue, getLowerBoundaryQuantity());

		}
	}
	/** Sets the max percent enforcement type.
	 * @param value short
	 */
	public void setMaxPercentEnforcementType(short value)
	{
		synchronized (getRootLockObject())
		{
			short oldValue = getMaxPercentEnforcementType();
			dAbstractBomItem.setMaxPercentEnforcementType(value);
			firePropertyChange("maxPercentEnforcementType", oldValue, getMaxPercentEnforcementType());
		}
	}
	/** Sets the measure for this BOM item.
	 * Same as setUnitOfMeasure(String).
	 * @param measure The unit of measure.
	 */
	public void setMeasure(String measure)
	{
		setUnitOfMeasure(measure);
	}
	/** Set the lower boundary quantity from a measured value.
	 * The value is converted to the units of the quantity.
	 * @param newValue New lower boundary quantity value.
	 */
	public void setMeasuredValueLowerBoundaryQuantity(MeasuredValue newValue)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			if (newValue != null)
			{

				// The boundary setters compare plain BigDecimals, while the quantity setter above
				// compares measured values.
				BigDecimal oldValue = getLowerBoundaryQuantity();

				// force conversion to use quantity units if need be
				MeasuredValue convertedvalue = convertMeasuredValue(this,
					"setMeasuredValueLowerBoundaryQuantity", newValue);


				dAbstractBomItem.setLowerBoundaryQuantity(convertedvalue.getValue());
				firePropertyChange("lowerBoundaryQuantity", oldValue, getLowerBoundaryQuantity());
			}
		}
	}
	/** Set the quantity from a measured value.
	 * @param newValue New quantity value.
	 */
	public void setMeasuredValueQuantity(MeasuredValue newValue)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			if (newValue != null)
			{
				// The old value is captured before conversion, because convertMeasuredValue may
				// change the unit and scale of this item.
				MeasuredValue oldValue = this.toMeasuredValue(getPreciseQuantity(), getDecimalScale(), getUnitOfMeasure());

				// force conversion to use quantity units if need be
				MeasuredValue convertedvalue = convertMeasuredValue(this,
					"setMeasuredValueQuantity", newValue);

				dAbstractBomItem.setQuantity(convertedvalue.getValue());
				// The event carries the measured value passed in, not the converted one stored in
				// the inner data.
				firePropertyChange("quantity", oldValue, newValue);
			}
      
		}
	}
	/** Set the upper boundary quantity from a measured value.
	 * @param newValue New upper boundary quantity value.
	 */
	public void setMeasuredValueUpperBoundaryQuantity(MeasuredValue newValue)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			if (newValue != null)
			{
				BigDecimal oldValue = getUpperBoundaryQuantity();

				// force conversion to use quantity units if need be
				MeasuredValue convertedvalue = convertMeasuredValue(this,
					"setMeasuredValueUpperBoundaryQuantity", newValue);

				dAbstractBomItem.setUpperBoundaryQuantity(convertedvalue.getValue());
				firePropertyChange("upperBoundaryQuantity", oldValue, getUpperBoundaryQuantity());
			}
		}
	}
	/** Sets the part number.
	 * @param partName java.lang.String
	 */
	public void setPartNumber(String partName)
	{
		synchronized (getRootLockObject())
		{
		// Only buildtime items resolve the part from number and revision, so only they need the
		// cached part cleared when the number changes.
		if (isBuildtime()) part = null;
		String oldValue = getPartNumber();
		dAbstractBomItem.setPartNumber(partName);
		firePropertyChange("partNumber", oldValue, getPartNumber());
		}
	}
	/** Sets the part revision number.
	 * @param partRevision java.lang.String
	 */
	public void setPartRevision(String partRevision)
	{
		synchronized (getRootLockObject())
		{
			// Clearing the cache before the revision changes makes the next getPart look up the
			// new revision.
			if (isBuildtime()) part = null;
			String oldValue = getPartRevision();
			dAbstractBomItem.setPartRevision(partRevision);
			firePropertyChange("partRevision", oldValue, getPartRevision());
		}
	}
	/** Sets the quantity.
	 * The quantity is the number of parts.
	 * @param quantity BigDecimal
	 */
	public void setPreciseQuantity(BigDecimal quantity)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			Utility.validateDecimalRescaling(this, "setPreciseQuantity", quantity, getDecimalScale());
			BigDecimal oldValue = getPreciseQuantity();
			dAbstractBomItem.setQuantity(quantity);
			firePropertyChange("quantity", oldValue, getPreciseQuantity());
		}
	}
	/** Sets the processing type.
	 * @param value short
	 */
	public void setProcessingType(short value)
	{
		synchronized (getRootLockObject())
		{
			short oldValue = getProcessingType();
			dAbstractBomItem.setProcessingType(value);
			firePropertyChange("processingType", oldValue, getProcessingType());
		}
	}
	/** Sets the quantity.
	 * The quantity is the number of parts.
	 * Decimal scale is the number of digits to the right of the decimal point
	 * used by the number
	 * @param quantity BigDecimal
	 */
	public void setQuantity(BigDecimal quantity)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			Utility.validateDecimalRescaling(this, "setQuantity", quantity, getDecimalScale());
			BigDecimal oldValue = getPreciseQuantity();
			dAbstractBomItem.setQuantity(quantity);
			firePropertyChange("quantity", oldValue, getPreciseQuantity());
		}
	}
	/** Sets the quantity.
	 * This variant accepts an explicit float quantity, which is converted
	 * to a BigDecimal with the decimal scale of this Bom Item before the
	 * precise version of the method is called.
	 * @param quantity float
	 */
	public void setQuantity(float quantity)
		throws Exception
	{
		// The float is converted at the current scale, so the stored value depends on the scale at
		// the time of the call. For example, 1.5 at scale 9 becomes 1.500000000.
		setQuantity(DataConverter.toDecimal(quantity, getDecimalScale()));
	}
	/**
	 * Sets the amount in bom items actually consumed.
	 * Only valid on runtime Bom Items.
	 * @param quantityConsumed Quantity consumed.
	 */
	public void setQuantityConsumed(BigDecimal quantityConsumed)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			// Only runtime items store a consumed quantity. Buildtime and template items are
			// rejected before any validation or change.
			if (isBuildtime() || isTemplate())
				throw new RuntimeException("setQuantityConsumed only valid on As-built (Runtime) Bom Items.");

			Utility.validateDecimalRescaling(this, "setQuantityConsumed", quantityConsumed, getDecimalScale());
			// The old and new values are sent as floats, so the change event loses any precision
			// beyond float range.
			float oldValue = getQuantityConsumed();
			((DRuntimeBomItem)dAbstractBomItem).setQuantityConsumed(quantityConsumed);
			firePropertyChange("quantityConsumed", oldValue, getQuantityConsumed());
		}
	}
	/** Sets the quantity of the part consumed as a float value.
	 * The quantity consumed is the number of parts consumed from the BOM.
	 *
	 * @param quantityConsumed float value quantity consumed.
	 */
	public void setQuantityConsumed(float quantityConsumed)
		throws Exception
	{
		setQuantityConsumed(DataConverter.toDecimal(quantityConsumed, getDecimalScale()));
	}
	/** Sets the record consumption flag.
	 * @param recordConsumption boolean
	 */
	public void setRecordConsumption(boolean recordConsumption)
	{
		synchronized (getRootLockObject())
		{
		boolean oldValue = isRecordConsumption();
		dAbstractBomItem.setRecordConsumption(recordConsumption);
		firePropertyChange("recordConsumption", oldValue, isRecordConsumption());
		}
	}
	/** Sets the comma-delimited list of reference designators.
	 * @param referenceDesignators String
	 */
	public void setReferenceDesignators(String referenceDesignators)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = getReferenceDesignators();
			dAbstractBomItem.setReferenceDesignators(referenceDesignators);
			firePropertyChange("referenceDesignators", oldValue, getReferenceDesignators());
		}
	}
	/** Sets the replacement type for the BOM item.
	 * @param value short
	 */
	public void setReplacementType(short value)
	{
		synchronized (getRootLockObject())
		{
			short oldValue = getReplacementType();
			dAbstractBomItem.setReplacementType(value);
			firePropertyChange("replacementType", oldValue, getReplacementType());
		}
	}
	/**
	 * Reserved for internal use.
	 * Populate array of consumed parts from Vector
	 */
	protected void setConsumedParts (Vector consumedParts)
	{
		synchronized (getRootLockObject())
		{
			DConsumedPart[] dConsumedPartAry = null;
			// A null or empty Vector stores a null array, not an empty one.
			if (consumedParts!=null && consumedParts.size()>0)
			{
				// Array slots follow the Vector's iteration order, and each slot holds the inner
				// data of the client part.
				dConsumedPartAry = (DConsumedPart[])Array.newInstance(DConsumedPart.class, consumedParts.size());
				int i=0;
				for (ListIterator iterator = consumedParts.listIterator(); iterator.hasNext();)
				{
					ConsumedPart cp = (ConsumedPart) iterator.next();
					dConsumedPartAry[i] = (DConsumedPart)cp.getInnerData();
					i++;
				}
			}
			((DRuntimeBomItem)dAbstractBomItem).setConsumedParts(dConsumedPartAry);
		}
	}
	/**
	 * Sets the item consumption type for the BOM item.
	 */
	public void setConsumptionType(String consumptionType)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = getConsumptionType();
			dAbstractBomItem.setConsumptionType(consumptionType);
			firePropertyChange("consumptionType", oldValue, consumptionType);
		}
	}
	/** Sets the unit of measure of this BOM item.
	 * @param unitOfMeasure Unit of measure, a valid symbol.
	 */
	public void setUnitOfMeasure(String unitOfMeasure)
	{
		synchronized (getRootLockObject())
		{
			String oldValue = getUnitOfMeasure();
			dAbstractBomItem.setUnitOfMeasure(unitOfMeasure);
			firePropertyChange("unitOfMeasure", oldValue, getUnitOfMeasure());
		}
	}
	/**
	 * Sets the upper boundary quantity.
	 * @param quantity Upper boundary quantity.
	 */
	public void setUpperBoundaryQuantity(BigDecimal quantity)
		throws Exception
	{
		synchronized (getRootLockObject())
		{
			Utility.validateDecimalRescaling(this, "setUpperBoundaryQuantity", quantity, getDecimalScale());

				BigDecimal oldValue = getUpperBoundaryQuantity();
				dAbstractBomItem.setUpperBoundaryQuantity(quantity);
				firePropertyChange("upperBoundaryQuantity", oldValue, getUpperBoundaryQuantity());
		}
	}

    /** Extend MESObject implementation to propagate mark unchanged to the UDA
     * object support.
     */
	protected void markUnchanged()
	{
		// The superclass is marked first. The UDA support may be null while the object is still
		// initializing, hence the check.
		super.markUnchanged();

		//propagate the unchanged mark to any user defined attributes
		synchronized (getRootLockObject())
		{
			if (udaSupport != null) { udaSupport.markUnchanged(); }
		}
	}

	/** Return the descriptive string for the bom item
	 * which is the name of the bom item.
	 * @return Name of the bom item.
	 */
	public String toString()
	{
		// The text is the name, so fetchPart and the logging calls identify the item by name.
		return getName();
	}

	/*--------------------------------------------------------------------
	 Inner classes
	 --------------------------------------------------------------------*/
	/** Abstract alternate BOM item list support.
	 */
	abstract class AbstractAlternateBomItemListSupport extends AbstractKeyedListSupport
	{
		/** Create the Alternate BOM item list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		AbstractAlternateBomItemListSupport(AbstractClient owner, DAbstractAlternateBomItem[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Convert from client data object to inner data object.
		 * @param clientData AlternateBomItem object
		 * @return DAbstractAlternateBomItem object
		 */
		protected Object toInnerData(Object clientData)
		{
			return ((AlternateBomItem)clientData).getInnerData();
		}
		/** Convert from inner data to a client data object
		 * @param innerData DAbstractAlternateBomItem object
		 * @return AlternateBomItem object
		 */
		protected Object fromInnerData(Object innerData)
		{
			// Client children are built from inner objects and bound to the owning BomItem. Each
			// kind of list support fixes the concrete inner class through getInnerType.
			return new AlternateBomItem( (DAbstractAlternateBomItem) innerData, (BomItem)owner );
		}
	}
	/** Buildtime alternate bom item list support.
	 */
	class AlternateBomItemListSupport extends AbstractAlternateBomItemListSupport
	{
		/** Create the Buildtime Alternate BOM item list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		AlternateBomItemListSupport(AbstractClient owner, DAlternateBomItem[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list
		 * @return Returns DAlternateBomItem.Class
		 */
		protected Class getInnerType()
		{
			return DAlternateBomItem.class;
		}
	}
	/** Runtime alternate bom item list support.
	 */
	class RuntimeAlternateBomItemListSupport extends AbstractAlternateBomItemListSupport
	{
		/** Create the Runtime Alternate BOM item list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		RuntimeAlternateBomItemListSupport(AbstractClient owner, DRuntimeAlternateBomItem[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list
		 * @return Returns DRuntimeAlternateBomItem.Class
		 */
		protected Class getInnerType()
		{
			return DRuntimeAlternateBomItem.class;
		}
	}
	/** Template alternate bom item list support.
	 */
	class TemplateAlternateBomItemListSupport extends AbstractAlternateBomItemListSupport
	{
		/** Create the Template Alternate BOM item list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		TemplateAlternateBomItemListSupport(AbstractClient owner, DTemplateAlternateBomItem[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list.
		 * @return Returns DTemplateAlternateBomItem.class
		 */
		protected Class getInnerType()
		{
			return DTemplateAlternateBomItem.class;
		}
	}
	/** Abstract consumption plan list support.
	 */
	abstract class AbstractConsumptionPlanListSupport extends AbstractKeyedListSupport
	{
		/** Create the consumption plan list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		AbstractConsumptionPlanListSupport(AbstractClient owner, DAbstractConsumptionPlan[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Convert from the client data object to the inner data object.
		 * @param clientData ConsumptionPlan object.
		 */
		protected Object toInnerData(Object clientData)
		{
			return ((ConsumptionPlan)clientData).getInnerData();
		}
		/** Convert from the inner data object to the client data object.
		 * @param innerData DAbstractConsumptionPlan object.
		 */
		protected Object fromInnerData(Object innerData)
		{
			return new ConsumptionPlan( (DAbstractConsumptionPlan) innerData, (BomItem)owner );
		}
	}
	/** Buildtime consumption plan list support.
	 */
	class ConsumptionPlanListSupport extends AbstractConsumptionPlanListSupport
	{
		/** Create the buildtime consumption plan list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		ConsumptionPlanListSupport(AbstractClient owner, DConsumptionPlan[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list.
		 * @return Returns DConsumptionPlan.class
		 */
		protected Class getInnerType()
		{
			return DConsumptionPlan.class;
		}
	}
	/** Runtime consumption plan list support.
	 */
	class RuntimeConsumptionPlanListSupport extends AbstractConsumptionPlanListSupport
	{
		/** Create the runtime consumption plan list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		RuntimeConsumptionPlanListSupport(AbstractClient owner, DRuntimeConsumptionPlan[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list
		 * @return Returns DRuntimeConsumptionPlan.class
		 */
		protected Class getInnerType()
		{
			return DRuntimeConsumptionPlan.class;
		}
	}
	/** Template consumption plan list support.
	 */
	class TemplateConsumptionPlanListSupport extends AbstractConsumptionPlanListSupport
	{
		/** Create the Template Consumption Plan list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		TemplateConsumptionPlanListSupport(AbstractClient owner, DTemplateConsumptionPlan[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list
		 * @return Returns DTemplateConsumptionPlan.class
		 */
		protected Class getInnerType()
		{
			return DTemplateConsumptionPlan.class;
		}
	}
	/** Abstract production plan list support
	 */
	abstract class AbstractProductionPlanListSupport extends AbstractKeyedListSupport
	{
		/** Create the production plan list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		AbstractProductionPlanListSupport(AbstractClient owner, DAbstractProductionPlan[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Convert from the client data object to the inner data object.
		 * @param clientData ProductionPlan object.
		 */
		protected Object toInnerData(Object clientData)
		{
			return ((ProductionPlan)clientData).getInnerData();
		}
		/** Convert from the inner data object to the client data object.
		 * @param innerData DAbstractProductionPlan object.
		 */
		protected Object fromInnerData(Object innerData)
		{
			return new ProductionPlan((DAbstractProductionPlan) innerData, (BomItem)owner );
		}
	}
	/** Buildtime production plan list support
	 */
	class ProductionPlanListSupport extends AbstractProductionPlanListSupport
	{
		/** Create the buildtime production plan list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		ProductionPlanListSupport(AbstractClient owner, DProductionPlan[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list
		 * @return Returns DProductionPlan.class
		 */
		protected Class getInnerType()
		{
			return DProductionPlan.class;
		}
	}
	/** Runtime production plan list support.
	 */
	class RuntimeProductionPlanListSupport extends AbstractProductionPlanListSupport
	{
		/** Create the runtime production plan list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		RuntimeProductionPlanListSupport(AbstractClient owner, DRuntimeProductionPlan[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list
		 * @return Returns DRuntimeProductionPlan.class
		 */
		protected Class getInnerType()
		{
			return DRuntimeProductionPlan.class;
		}
	}
	/** Template production plan list support.
	 */
	class TemplateProductionPlanListSupport extends AbstractProductionPlanListSupport
	{
		/** Create the Template production plan list support using the given
		 * array of inner data objects.
		 * @param owner Owner of this list.
		 * @param innerDataObjects Array of inner data objects.
		 */
		TemplateProductionPlanListSupport(AbstractClient owner, DTemplateProductionPlan[] innerDataObjects)
		{
			super(owner, innerDataObjects);
		}
		/** Get the inner type for this list.
		 * @return Returns DTemplateProductionPlan.class
		 */
		protected Class getInnerType()
		{
			return DTemplateProductionPlan.class;
		}
	}

	//--------------------------------------------------------------------
	// DConsumedPart utility method support.
	//--------------------------------------------------------------------
	static class DConsumedPartSupport
	{
		/** If a DConsumedPart already exists in the DBomItem, its qty will be updated with that of the new object.
		 * Otherwise the new object will be added.
		 * @param dRuntimeBomItem - identifies DRuntimeBomItem to which DConsumedPart object applies
		 * @param newConsumedPart - updated object
		*/
		static protected void addOrUpdate(DRuntimeBomItem dRuntimeBomItem, ConsumedPart newConsumedPart)
		{
			boolean found = false;
			DConsumedPart[] dConsumedPartAry = dRuntimeBomItem.getConsumedParts();
			DConsumedPart dNewConsumedPart = (DConsumedPart) newConsumedPart.getInnerData();
			long dNewConsumedPartKey = dNewConsumedPart.getPartKey();

			// Matching uses the part key of the inner consumed part. The first entry with an equal
			// key receives the new quantity, and any later entries with the same key are left as
			// they are.
			for (int i=0; dConsumedPartAry != null && i < dConsumedPartAry.length; i++)
			{
				DConsumedPart dConsumedPart = dConsumedPartAry[i];
				// Only the quantity is overwritten for a matching key. Serial, batch, invoice and
				// placement of the existing entry are kept.
				if (dConsumedPart.getPartKey() == dNewConsumedPartKey)  // the consumed part is already there
				{
					found=true;
					// update the qty consumed of the existing part
					dConsumedPart.setPartQuantity(dNewConsumedPart.getPartQuantity());
					break;
				}
			}
			// The new part is appended only when no existing entry shares its part key. This keeps
			// at most one added entry per key per call.
			if (!found)
				add(dRuntimeBomItem, newConsumedPart);
		}

		/** Add new consumed part
		 * @param dRuntimeBomItem - identifies DRuntimeBomItem to which DConsumedPart object applies
		 * @param newConsumedPart - new object
		*/
		static protected void add(DRuntimeBomItem dRuntimeBomItem, ConsumedPart newConsumedPart)
		{
			DConsumedPart[] dConsumedPartAry = dRuntimeBomItem.getConsumedParts();
			DConsumedPart dNewConsumedPart = (DConsumedPart) newConsumedPart.getInnerData();
			// The new array is one longer than the current one, or exactly one long when the item
			// has no consumed parts yet. For example, three existing parts give a four-element
			// array, and the new part goes in the last slot.
			DConsumedPart[] result = (DConsumedPart[])Array.newInstance(DConsumedPart.class, (dConsumedPartAry!=null? dConsumedPartAry.length + 1 : 1));
			// keep the existing consumed parts and append the new one
			if (dConsumedPartAry != null) System.arraycopy(dConsumedPartAry, 0, result, 0, dConsumedPartAry.length);
			result[result.length - 1] = dNewConsumedPart;
			// The whole array is replaced instead of grown in place, because Java arrays have a
			// fixed length. Callers holding the old array will not see the appended part.
			dRuntimeBomItem.setConsumedParts(result);
		}

		/** Return a single consumed part to the pool.
		 * @param dRuntimeBomItem - identifies DRuntimeBomItem to which DConsumedPart object applies
		 * @param removeConsumedPart - new object
		*/
		static protected void remove(DRuntimeBomItem dRuntimeBomItem, ConsumedPart removeConsumedPart)
		{
			DConsumedPart[] dConsumedPartAry = dRuntimeBomItem.getConsumedParts();
			DConsumedPart dRemoveConsumedPart = (DConsumedPart) removeConsumedPart.getInnerData();

			// The scan stops at the first entry with a matching key whose current quantity is
			// above zero. Entries with a zero or negative quantity are passed over, and the search
			// continues with the next matching key.
			for (int i=0; i<dConsumedPartAry.length; i++)
			{
				DConsumedPart dConsumedPart = dConsumedPartAry[i];
				if ( dConsumedPart.getPartKey() == dRemoveConsumedPart.getPartKey() )
				{
					// The current quantity is compared as a float, so it must not be null for any
					// entry whose key matches.
					float quantity = dConsumedPart.getPartQuantity().floatValue();
					if (quantity > 0) {
						// The quantity carried by the removal object is subtracted from the
						// matching entry; for example, a removal object with quantity 1 reduces a
						// stored quantity of 5 to 4.
						dConsumedPart.setPartQuantity(dConsumedPart.getPartQuantity().subtract(dRemoveConsumedPart.getPartQuantity()));
						break;
					}
				}
			}
		}

		/** Correct a single consumed part already consumed.
		 * @param dRuntimeBomItem - identifies DRuntimeBomItem to which DConsumedPart object applies
		 * @param correctConsumedPart - new object
		*/
		static protected void correct(DRuntimeBomItem dRuntimeBomItem, ConsumedPart correctConsumedPart)
		{
			DConsumedPart[] dConsumedPartAry = dRuntimeBomItem.getConsumedParts();
			DConsumedPart dCorrectConsumedPart = (DConsumedPart) correctConsumedPart.getInnerData();
			long dCorrectConsumedPartKey = dCorrectConsumedPart.getPartKey();

			for (int i=0; i < dConsumedPartAry.length; i++)
			{
				DConsumedPart dConsumedPart = dConsumedPartAry[i];
				// Only the first entry with a matching part key is corrected. The loop breaks
				// after copying so that duplicates keep their own values.
				if (dConsumedPart.getPartKey() == dCorrectConsumedPartKey)
				{
					// update the qty consumed and data with structure of new object.
					dConsumedPart.setPartQuantity( dCorrectConsumedPart.getPartQuantity() );
					dConsumedPart.setPartSerial( dCorrectConsumedPart.getPartSerial() );
					dConsumedPart.setPartBatch( dCorrectConsumedPart.getPartBatch() );
					dConsumedPart.setPartInvoice( dCorrectConsumedPart.getPartInvoice() );
					dConsumedPart.setPlacement( dCorrectConsumedPart.getPlacement() );
					dConsumedPart.setPartNumber( dCorrectConsumedPart.getPartNumber() );
					dConsumedPart.setPartRevision( dCorrectConsumedPart.getPartRevision() );
					break;
				}
			}
		}
	} // DConsumedPartSupport
}
