package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

/**
 *
 *
 * Title:        AlternatePartGroup
 *
 * Description: Represent a group of alternate parts
 * <p>
 * <table border="1" width="100%">
 * <tr><td><b>Schema</b></td><td></td></tr>
 * <tr><td>UDA Count</td><td>5</td></tr>
 * </table>
 *
 */
public class AlternatePartGroup extends Keyed implements IChildren, ILinkObject, INamedUDA, IAlternatePart
{

	public static final int TOTAL_UDA_COLUMN = 5; //Max number of UDA column in schema
    /** The actual data persisted for this object */
    private DAlternatePartGroup mInnerData;

    // fields
    private transient MeasuredValueSupport maxReplacementPercentSupport;
    private transient AlternatePartListSupport alternatePartListSupport;
    private transient UDAInstance udaSupport;

    private Keyed parent = null;

    /**
     * constructor
     */
    protected AlternatePartGroup(Keyed parent)
    {
        this(new DAlternatePartGroup(), parent);
        mInnerData.setParentKey(parent.getKey());
        mInnerData.setParentType(ClassUtility.toObjectType(parent));
        markNew();
    }

    /**
     * constructor
     */
    protected AlternatePartGroup(DAlternatePartGroup data, Keyed parent)
    {
        super(data, parent != null ? parent.getServer() : null);
        mInnerData = data;
        this.parent = parent;
        initialize(data);
    }

    /**
     * better recover from serialization
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        initialize(mInnerData);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Gets the name of this class
     */
    public String getClassType()
    {
        return "AlternatePartGroup";
    }

    /**
     * Get inner data
     * @return com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup
     */
    protected Object getInnerData()
    {
        // Unlike in AlternatePart, the superclass snapshot is taken before the root lock is
        // acquired.
        super.getInnerData();
        synchronized (getRootLockObject()) {
	        mInnerData.setMaxReplacementPercent(maxReplacementPercentSupport.getInnerData());
	        // The member parts are written back as data objects, so the contents of the group are
	        // persisted with it.
	        mInnerData.setAlternateParts((DAlternatePart[])alternatePartListSupport.getInnerData());
	        mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
	        return mInnerData;
        }
    }

    /**
     * Set inner data
     * @param innerData the new inner data
     */
    protected void setInnerData(DAlternatePartGroup innerData)
    {
        // The superclass update runs outside the root lock, and only the replacement of the
        // support objects is locked.
        super.setInnerData(innerData);
        synchronized (getRootLockObject()) {
	        // The old alternate part list support object is not cleaned up; initialize simply
	        // replaces it.
	        if (mInnerData != null)
	        {
	            udaSupport.cleanup();
	            udaSupport = null;
	            maxReplacementPercentSupport = null;
	        }
	        mInnerData = innerData;
	        if (mInnerData != null)
	        {
	            initialize(mInnerData);
	            fireRefreshed();
	        }
        }
    }

    /**
     * Initialize support objects
     */
    private void initialize(DAlternatePartGroup innerData)
    {
        maxReplacementPercentSupport = new MeasuredValueSupport(this, innerData.getMaxReplacementPercent());
        alternatePartListSupport = new AlternatePartListSupport(this, innerData.getAlternateParts());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }

    /**
     * Get all children objects
     * @return List
     */
    public List getChildren()
    {
    	List result = new Vector();
    	// The whole member list is added as one element, so the result always holds exactly one
    	// entry.
    	result.add(getAlternateParts());
        return result;
    }

    /**
     * Get linked objects
     * @param result the list the linked objects are appended to
     */
    public void getLinkedObject(List result)
    {
    	appendLinks(result, getAlternateParts());
    	if (getMaxReplacementPercent() != null) {
            appendLinks(result, (UnitOfMeasure)getMaxReplacementPercent().getUnitOfMeasure());
    	}
    }

    /**
     * equal method
     */
    public boolean equals(Object obj)
    {
        synchronized (getRootLockObject()) {
	        boolean result = false;
	        if (obj instanceof AlternatePartGroup)
	        {
	            if (mInnerData.getKey() <= 0)
	            {
	                // use the reference
	                result = (this == (AlternatePartGroup) obj);
	            }
	            else
	            {
	                // use the key
	                result = (mInnerData.getKey() == ((AlternatePartGroup) obj).getKey());
	            }
	        }
	        return result;
        }
    }

    /**
     * Mark this object as changed and propagate the change to the parent.
     */
    protected void markChanged()
    {
        // Unlike AlternatePart, this runs without taking the root lock.
        super.markChanged();

        // force parent to be refreshed
        if (parent != null)
        {
            parent.markChanged();
        }
    }

    /**
     * Mark entire object hierarchy as not changed.  This is used for commit
     * finalization.
     */
    protected void markUnchanged()
    {
        super.markUnchanged();

        if (udaSupport != null)
        {
            udaSupport.markUnchanged();
        }
    }

    /**
     * Get the user defined attributes object
     */
    protected UDAInstance getUDA()
    {
        return udaSupport;
    }

    /**
     * Return the user defined attribute by the given key
     * @param key the UDA key
     * @return the UDA value
     */
    public Object getUDA(String key) throws MESException
    {
        synchronized (getRootLockObject()) {
            return udaSupport.getUDA(key);
        }
    }

    /**
     * Sets the user defined attribute by the given key
     * @param value the UDA value
     * @param key the UDA key
     */
    public void setUDA(Object value, String key) throws MESException
    {
        synchronized (getRootLockObject()) {
	        udaSupport.setUDA(value, key);
        }
    }


    /**
     * Get the User Define Attribute field by the given index
     * @param index the UDA column index
     * @return the String UDA value
     */
    public String getUDA(int index)
    {
        synchronized (getRootLockObject()) {
	        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
        }
    }

    /**
     * Set the User Defined Attribute in the given index
     * @param value the String UDA value
     * @param index the UDA column index
     */
    public void setUDA(String value, int index)
    {
        synchronized (getRootLockObject()) {
	        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
        }
    }

    /**
     * Get total UDA column in the UDA table
     * @return the number of UDA columns
     */
    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }

    /**
     * Gets the value of root lock object(MES Keyed object) to be used to synchronize on.
     * Typically this will be the parent keyed object of their "root" object.
     */
    protected Keyed getRootLockObject()
    {
        if (getParent() == null)
        {
            return this;
        }
        else
        {
            return getParent().getRootLockObject();
        }
    }

    public Keyed getParent()
    {
        if (parent == null)
        {
            // try to initialize parent
            try
            {
                switch (mInnerData.getParentType())
                {
                    // Unlike in AlternatePart, every other parent type, 195 included, goes to the
                    // generic object manager.
                    case 110 :
        		        parent =  getServerImpl().getProcessBomManager().getProcessBomItem(mInnerData.getParentKey());
                        break;
                    default :
		                parent = getServerImpl().getObjectManager(mInnerData.getParentType()).getObject(mInnerData.getParentKey());
                        break;
                }
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "getParent(" + com.lorvetro.core.utility.Utility.getEnum(IObjectTypes.class, mInnerData.getParentType())+ ", " + mInnerData.getParentKey() + ")");
            }
        }
        return parent;
    }

    /**
     * addAlternatePart
     * @param part the part to add as an alternate part
     */
    public AlternatePart addAlternatePart(Part part) throws Exception
    {
    	// A null part still adds a member, with no part number or revision.
    	if (part!=null) {
    		return addAlternatePart(part.getPartNumber(), part.getPartRevision());
    	} else {
    		return addAlternatePart(null, null);
    	}
    }
    /**
     * addAlternatePart
     */
    private AlternatePart addAlternatePart(String partNumber, String partRevision) throws Exception
    {
    	return addAlternatePart(partNumber, partRevision, null);
    }
    /**
     * addAlternatePart
     */
    public AlternatePart addAlternatePart(String partNumber, String partRevision, UoMConversion conversionFactor) throws Exception
    {
        synchronized (getRootLockObject()) {
	    	// The new member is created with this group as its parent, so it reads its name and
	    	// max replacement percent from the group and its changes mark the group as changed.
	    	AlternatePart result = new AlternatePart(this);
	    	result.setPartNumber(partNumber);
	    	result.setPartRevision(partRevision);
	    	// When set, the conversion factor is checked against the BOM item's quantity unit
	    	// before the member is added. If that check throws, nothing is added.
	    	if (conversionFactor!=null) result.setConversionFactor(conversionFactor);
	        alternatePartListSupport.addObject(result);
	        return result;
        }
    }

    /**
     * getAlternateParts
     * @return the alternate parts of this group
     */
    public List<AlternatePart> getAlternateParts() {
        synchronized (getRootLockObject()) {
            return alternatePartListSupport.getAllObjects();
        }
    }

     /**
     * Remove the given alternate part from this group.
     * @param object
     */
    public void removeAlternatePart(AlternatePart object)
    {
        synchronized (getRootLockObject()) {
            alternatePartListSupport.removeObject(object);
        }
    }

    /**
     * Get the alternate part group name.
     * @return String
     */
    public String getAlternatePartName()
    {
        return getName();
    }

    /**
     * Set the alternate part group name.
     */
    public void setAlternatePartName(String value)
    {
        // Names are unique among the siblings under the same part or process BOM item. Under any
        // other parent type nothing is checked.
        IAlternatePart o = null;
        if (getParent() instanceof Part) {
            o = ((Part) getParent()).getAlternatePart(value);
	    } else if (getParent() instanceof ProcessBomItem) {
	    	o = ((ProcessBomItem) getParent()).getAlternatePart(value);
	    }
	    if (o == null || o == this) {
	        super.setName(value);
	    } else {
	        throw new IllegalArgumentException(value + " already in use");
	    }
    }

    /**
     * Indirect calls "setAlternatePartName"
     * @param value java.lang.String
     */
    public void setName(String value) {
        setAlternatePartName(value);
    }

    /**
     * get Max Replacement Percent
     * @return MeasuredValue
     */
    public MeasuredValue getMaxReplacementPercent()
    {
        synchronized (getRootLockObject())
        {
	        return (MeasuredValue) maxReplacementPercentSupport.getObject();
        }
    }

    /**
     * Set Max Replacement Percent
     * @param value MeasuredValue
     */
    public void setMaxReplacementPercent(MeasuredValue value)
    {
        synchronized (getRootLockObject())
        {
            // Null passes this check and clears the percentage for every member that reads it
            // through this group.
            if (value instanceof MeasuredValue) {
	            com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure uom = value.getUnitOfMeasure();
	            if (uom == null || !"%".equals(uom.getSymbol())) {
	                throw new IllegalArgumentException("Only '%' is allowed as a Unit of Measure");
	            }
            }
            MeasuredValue oldValue = getMaxReplacementPercent();
            maxReplacementPercentSupport.setObject((MeasuredValue) value);
            firePropertyChange("maxReplacementPercent",
                                oldValue,
                                getMaxReplacementPercent());
        }
    }

    /**
     * Get true if the object is group
     * @return boolean
     */
    public boolean isGroup() {
        return true;
    }
}
