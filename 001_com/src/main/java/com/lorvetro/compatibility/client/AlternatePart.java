package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversion;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 *
 *
 * Title:        AlternatePart
 *
 * Description: Represent an alternate part.
 * <p>
 * <table border="1" width="100%">
 * <tr><td><b>Schema</b></td><td></td></tr>
 * <tr><td>UDA Count</td><td>5</td></tr>
 * </table>
 *
 */
public class AlternatePart extends Keyed implements ILinkObject, INamedUDA, IAlternatePart
{

	public static final int TOTAL_UDA_COLUMN = 5; //Max number of UDA column in schema
    /** The actual data persisted for this object */
    private DAlternatePart mInnerData;

    // parent
    Keyed parent = null;

    // fields
    private transient MeasuredValueSupport maxReplacementPercentSupport;
    private transient UDAInstance udaSupport;

    /** cached part */
    Part part = null;

    /** source unit symbol to target unit symbol, loaded on first use */
    Hashtable map = null;

    /**
     * constructor
     */
    protected AlternatePart(Keyed parent)
    {
        // The delegated constructor already builds the support objects from the empty data, so the
        // parent fields set next go straight into the same data object.
        this(new DAlternatePart(), parent);
        mInnerData.setParentKey(parent.getKey());
        mInnerData.setParentType(ClassUtility.toObjectType(parent));
        markNew();
    }

    /**
     * constructor
     */
    protected AlternatePart(DAlternatePart data, Keyed parent)
    {
        // A null parent is allowed on this path and leaves the server unset; the parent can then
        // still be resolved lazily from the stored parent key and type.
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
        // The support objects are transient, so after default deserialization they are rebuilt
        // from the restored data, or every accessor would hit null.
        aInputStream.defaultReadObject();
        initialize(mInnerData);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Called for its side effect: it copies the transient support objects' state into the
        // inner data, which is the only part default serialization writes.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * get the type of this client object
     * @return java.lang.String
     */
    public String getClassType()
    {
        return "AlternatePart";
    }

    /**
     * Get inner data.
     * @return com.lorvetro.shopflow.common.dataobjects.DAlternatePart
     */
    protected Object getInnerData()
    {
        // Runs under the root lock so the copied max replacement percent and user defined
        // attributes form one consistent snapshot of the data.
        synchronized (getRootLockObject())
        {
            super.getInnerData();
            mInnerData.setMaxReplacementPercent(maxReplacementPercentSupport.getInnerData());
            mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
            return mInnerData;
        }
    }

    /**
     * The synchronization lock is itself, unless it has a parent
     * where it uses the parent's lock for safer object synchronization.
     * @return Keyed
     */
    protected Keyed getRootLockObject() {
        // Every object in a hierarchy resolves to the topmost ancestor, so all of them share one
        // monitor. Calling getParent here may trigger its lazy server lookup.
        if (getParent() == null) {
            return this;
        } else {
            return getParent().getRootLockObject();
        }
    }

    /**
     * Set inner data
     * @param innerData the new inner data
     */
    protected void setInnerData(DAlternatePart innerData)
    {
        synchronized (getRootLockObject())
        {
            super.setInnerData(innerData);
            // The old support objects are released only when earlier data existed. The first
            // assignment has nothing to clean up.
            if (mInnerData != null)
            {
                udaSupport.cleanup();
                udaSupport = null;
                maxReplacementPercentSupport = null;
            }
            mInnerData = innerData;
            // Null data leaves the support objects unset, so later accessors that use them would
            // fail until new data is set.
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
    private void initialize(DAlternatePart innerData)
    {
        maxReplacementPercentSupport = new MeasuredValueSupport(this, innerData.getMaxReplacementPercent());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }

    /**
     * Get linked objects
     * @param result the list the linked objects are appended to
     */
    public void getLinkedObject(List result)
    {
        appendLinks(result, getPart());
        try {
	        // Looking up the conversion can throw. The failure is logged and link collection
	        // carries on with the max replacement percent.
	        if (getConversionFactor() != null) {
		        appendLinks(result, (UnitOfMeasure)getConversionFactor().getSourceUnitOfMeasure());
		        appendLinks(result, (UnitOfMeasure)getConversionFactor().getTargetUnitOfMeasure());
	        }
        } catch (Exception e) {
        	EventLog.logException(e, this, "getLinkedObject(" + getKey() +")");
		}
        if (getMaxReplacementPercent() != null) {
            appendLinks(result, (UnitOfMeasure)getMaxReplacementPercent().getUnitOfMeasure());
        }
    }

    /**
     * equal method
     */
    public boolean equals(Object obj)
    {
        synchronized (getRootLockObject())
        {
            boolean result = false;
            if (obj instanceof AlternatePart)
            {
                // A key of zero or below means the object has not been persisted yet. Until then
                // only the same instance is equal; afterwards any instance with the same key is.
                if (mInnerData.getKey() <= 0)
                {
                    // use the reference
                    result = (this == (AlternatePart) obj);
                }
                else
                {
                    // use the key
                    result = (mInnerData.getKey() == ((AlternatePart)obj).getKey());
                }
            }
            return result;
        }
    }

    /**
     * Look up the part by part number and revision, or the current part
     * of the part number if no revision is set.
     */
    protected Part fetchPart()
    {
        synchronized (getRootLockObject()) {
	    	Part part = null;
	    	String partNumber = getPartNumber();
	    	String partRevision = getPartRevision();
	    	try {
				// A non-empty revision selects that exact revision. Otherwise a non-empty number
				// selects the current revision. If both are null or empty, the result is null and
				// no lookup is made.
				if (partRevision!=null&&partRevision.length()>0) {
					part = getServerImpl().getPartManager().getPart(partNumber, partRevision);
				}
				else if (partNumber!=null&&partNumber.length()>0) {
					part = getServerImpl().getPartManager().getCurrentPart(partNumber);
				}
	    	} catch (MESException ex) {
	    		EventLog.logException(ex, this, "fetchPart(" + toString() + ")");
	    	}
	    	return part;
		}
    }

    /**
     * Mark this object as changed and propagate the change to the parent.
     */
    protected void markChanged()
    {
        synchronized (getRootLockObject())
        {
	        super.markChanged();

	        // force parent to be refreshed
	        if (parent != null)
	        {
	            parent.markChanged();
	        }
        }
    }

    /**
     * Mark entire object hierarchy as not changed.  This is used for commit
     * finalization.
     */
    protected void markUnchanged()
    {
        synchronized (getRootLockObject())
        {
	        super.markUnchanged();

	        if (udaSupport != null)
	        {
	            udaSupport.markUnchanged();
	        }
        }
    }

    /**
     * Get the user defined attributes object
     */
    protected UDAInstance getUDA()
    {
        synchronized (getRootLockObject())
        {
	        return udaSupport;
        }
    }

    /**
     * Return the user defined attribute by the given key
     * @param key the UDA key
     * @return the UDA value
     */
    public Object getUDA(String key) throws MESException
    {
        synchronized (getRootLockObject())
        {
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
        synchronized (getRootLockObject())
        {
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
            // The index is turned into a UDA key against a schema of TOTAL_UDA_COLUMN columns;
            // that key selects the stored value.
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
     * Get the parent object, usually a part, alternate part group or processbom item.
     * @return Keyed
     */
    public Keyed getParent()
    {
        // The parent is resolved lazily from the stored type and key, and only a successful lookup
        // is cached. A failed lookup is logged, null is returned, and the next call tries again.
        if (parent == null)
        {
            // try to initialize parent
            try
            {
                switch (mInnerData.getParentType())
                {
                    // Process BOM items come from their own manager instead of the generic object
                    // manager.
                    case 110 :
                        parent =  getServerImpl().getProcessBomManager().getProcessBomItem(mInnerData.getParentKey());
                        break;
                    // This parent type is never resolved here, so the parent stays null unless it
                    // was passed to the constructor.
                    case 195 :
                        break;
                    default :
                        parent = getServerImpl().getObjectManager(mInnerData.getParentType()).getObject(mInnerData.getParentKey());
                }
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "getParent(" + com.lorvetro.core.utility.Utility.getEnum(IObjectTypes.class, mInnerData.getParentType()) + ", " + mInnerData.getParentKey() + ")");
            }
        }
        return parent;
    }

    /**
     * Get the part object associated with this alternate part.
     * If the part was not set previously, try to get the part object
     * Otherwise return the previously set part object
     */
    public Part getPart()
    {
        synchronized (getRootLockObject())
        {
	        if (part == null)
	        {
	            part = fetchPart();
	        }
	        return part;
        }
    }


    /**
     * Get the alternate part name if the parent is alternate part group,
     * otherwise return the name of this object
     * @return String
     */
    public String getAlternatePartName()
    {
    	// Inside a group the name belongs to the group, so every member reports the group's name.
    	if (getParent() instanceof AlternatePartGroup) {
    		return ((AlternatePartGroup) getParent()).getAlternatePartName();
    	}
        return getName();
    }


    /**
     * get Conversion Factor
     * @return UoMConversion
     */
    public UoMConversion getConversionFactor() throws Exception
    {
        synchronized (getRootLockObject())
        {
	        // A new wrapper is built on every call, so callers never share one UoMConversion
	        // instance.
	        DUoMConversion data = mInnerData.getConversionFactor();
	        if (data != null) {
			    String source = data.getSourceDUnitOfMeasure()!=null?data.getSourceDUnitOfMeasure().getSymbol():null;
			    String target = data.getTargetDUnitOfMeasure()!=null?data.getTargetDUnitOfMeasure().getSymbol():null;
		        UoMConversion result = new UoMConversion(source, target, data.getFactor(), data.getOffset(), getServer());
		        result.setOwner(this);
		        return result;
	        } else {
	            return null;
	        }
        }
    }

    /**
     * Get the max replacement percent if there is no parent alternate part group,
     * otherwise return the alternate part group's max replacement percent
     * @return MeasuredValue
     */
    public MeasuredValue getMaxReplacementPercent() {
        synchronized (getRootLockObject()) {
            if (getParent() instanceof AlternatePartGroup) {
                return ((AlternatePartGroup) getParent()).getMaxReplacementPercent();
            }
            return (MeasuredValue)maxReplacementPercentSupport.getObject();
        }
    }

    /**
     * getPartNumber
     * @return String
     */
    public String getPartNumber()
    {
        synchronized (getRootLockObject())
        {
	        return mInnerData.getPartNumber();
        }
    }

    /**
     * getPartRevision
     * @return String
     */
    public String getPartRevision()
    {
        synchronized (getRootLockObject())
        {
	        return mInnerData.getPartRevision();
        }
    }

    /**
     * Return true if the parent of this object is an alternate part group
     * @return boolean
     */
    public boolean isParentAlternatePartGroup()
    {
        synchronized (getRootLockObject())
        {
	        return (getParent() instanceof AlternatePartGroup);
        }
    }

    /**
     * Get true if the object is group
     * @return boolean
     */
    public boolean isGroup() {
        return false;
    }

    /**
     * check if the UnitOfMeasure are convertible from previous to new
     */
    private boolean isConvertible(IUnitOfMeasure uom1, IUnitOfMeasure uom2)
    {
        // Two missing units count as convertible. Exactly one missing unit never does.
        if (uom1 == null && uom2 == null) {
            return true;
        }

        if (uom1 != null && uom2 != null)
        {
            if (uom1.getSymbol().equals(uom2.getSymbol())) {
                return true;
            }
        }
        else
        {
            return false;
        }

        // load up connections first
        if (map == null)
        {
            map = new Hashtable();
            try
            {
                IUoMConversion[] conversions = getServerImpl().getUoMConversionManager().getUoMConversions();
                if (conversions != null)
                {
                    for (int i=0; i<conversions.length; ++i)
                    {
                        // Each source symbol keeps only one target. When several conversions share
                        // a source, the last one loaded wins.
                        map.put(conversions[i].getSourceUnitOfMeasure().getSymbol(),
                                conversions[i].getTargetUnitOfMeasure().getSymbol());
                    }
                }
            }
            catch (Throwable x)
            {
                EventLog.dispatchException(x, this, "isConvertible(" + uom1.getSymbol() + ", " + uom2.getSymbol() + ")");
            }
        }

        // Two units count as convertible only when both have conversions to the same target
        // symbol. A direct conversion from one unit to the other is not looked up.
        String s1 = (String) map.get(uom1.getSymbol());
        String s2 = (String) map.get(uom2.getSymbol());

        if (s1 != null && s1.equals(s2)) {
            return true;
        }
        return false;
    }

    /**
     * Set the alternate part name if the parent is not alternate part group,
     * otherwise set the alternate part group's alternate part name.
     *
     * Prevents duplicate entries by checking if the new name is used by a
     * sibling.
     */
    public void setAlternatePartName(String value)
    {
    	if (getParent() instanceof AlternatePartGroup) {
    		((AlternatePartGroup) getParent()).setAlternatePartName(value);
    	} else {
		    IAlternatePart o = null;
		    if (getParent() instanceof Part) {
		    	o = ((Part) getParent()).getAlternatePart(value);
		    } else
		    if (getParent() instanceof ProcessBomItem) {
		    	o = ((ProcessBomItem) getParent()).getAlternatePart(value);
		    }
		    // A name is rejected only when a different sibling already uses it. Renaming an object
		    // to its own current name is allowed.
		    if (o == null || o == this) {
		        super.setName(value);
		    } else {
		        throw new IllegalArgumentException(value + " already in use");
		    }
    	}
    }

    /**
     * Indirect calls "setAlternatePartName"
     * @param value
     */
    public void setName(String value) {
    	setAlternatePartName(value);
    }

    /**
     * set Conversion Factor
     * @param value the UoMConversion
     */
    public void setConversionFactor(UoMConversion value) throws Exception
    {
        synchronized (getRootLockObject())
        {
			// A group sits between this part and its process BOM item, so the check climbs one
			// extra level to reach the item's quantity.
			Keyed parent = getParent();
			if (parent instanceof AlternatePartGroup) {
				parent = ((AlternatePartGroup) parent).getParent();
			}
	        if (parent instanceof ProcessBomItem) {
	            MeasuredValue qty = ((ProcessBomItem) parent).getQuantity();
	            IUnitOfMeasure uom1 = (qty != null ? qty.getUnitOfMeasure() : null);
	            IUnitOfMeasure uom2 = (value != null ? value.getTargetUnitOfMeasure() : null);
	            // The conversion's target unit must match the unit of the BOM item's quantity.
	            // With no quantity unit, any conversion, including null, is accepted.
	            if (uom1 != null && !isConvertible(uom1, uom2)) {
        			throw new IllegalArgumentException("Not convertible from " + (uom2!=null?uom2.getSymbol():"null") + " to " +
        												(uom1!=null?uom1.getSymbol():"null"));
	            }
	        }
        	UoMConversion oldValue = getConversionFactor();
            // Null clears the factor. The old and new values in the change event are both wrappers
            // rebuilt from the stored data.
            mInnerData.setConversionFactor(value!=null?(DUoMConversion)value.getInnerData():null);
	        firePropertyChange("conversionFactor",
	                            oldValue,
	                            getConversionFactor());
        }
    }

    /**
     * Set the max replacement percent if the parent of the alternate part
     * is not an alternate part group,
     * otherwise indirect sets the alternate part group's max replacement percent.
     * @param value MeasuredValue
     */
    public void setMaxReplacementPercent(MeasuredValue value) throws Exception
    {
        synchronized (getRootLockObject())
        {
            if (getParent() instanceof AlternatePartGroup)
            {
               ((AlternatePartGroup) getParent()).setMaxReplacementPercent(value);
            }
            else
            {
                // Null passes this check and clears the value. Any non-null value must use the '%'
                // unit.
                if (value instanceof MeasuredValue) {
	                IUnitOfMeasure uom = value.getUnitOfMeasure();
	                if (uom == null || !"%".equals(uom.getSymbol())) {
	                    throw new IllegalArgumentException("Only '%' is allowed as a Unit of Measure");
	                }
                }
	            // Both old and new values are read after the group check, so this branch reports
	            // this part's own value.
	            MeasuredValue oldValue = getMaxReplacementPercent();
	            maxReplacementPercentSupport.setObject(value);
	            firePropertyChange("maxReplacementPercent",
	            					oldValue,
	            					getMaxReplacementPercent());
            }
        }
    }

    /**
     * setPartNumber
     * @param value java.lang.String
     */
    public void setPartNumber(String value)
    {
        synchronized (getRootLockObject())
        {
	        String oldValue = getPartNumber();
	        mInnerData.setPartNumber(value);
	        part = null;
	        firePropertyChange("partNumber",
	                            oldValue,
	                            getPartNumber());
        }
    }

    /**
     * setPartRevision
     * @param value java.lang.String
     */
    public void setPartRevision(String value)
    {
        synchronized (getRootLockObject())
        {
	        String oldValue = getPartRevision();
	        mInnerData.setPartRevision(value);
	        part = null;
	        firePropertyChange("partRevision",
	                            oldValue,
	                            getPartRevision());
        }
    }
}
