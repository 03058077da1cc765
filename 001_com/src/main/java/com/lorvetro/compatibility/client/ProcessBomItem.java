package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IProcessBomItemProcessingTypes;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

//--------------------------- class ProcessBomItem -------------------------
/**
 * A ProcessBomItem is a pointer to part from inside an bill-of-material structure.
 */
public class ProcessBomItem
		extends Dependent
		implements IBoundObject,IChildren,ILinkObject,INamedUDA,
		IProcessBomItemProcessingTypes,Serializable{

	private DProcessBomItem mInnerData;
	
	private transient MeasuredValueSupport lowerBoundaryQuantitySupport;
	private transient MeasuredValueSupport quantitySupport;
	private transient MeasuredValueSupport upperBoundaryQuantitySupport;
	private transient AlternatePartListSupport alternatePartListSupport;
	private transient AlternatePartGroupListSupport alternatePartGroupListSupport;
	private transient UDAInstance udaSupport;
	private transient Part part = null;
//	--------------------------------------------
	/**
	 * Construct a new, uninitialized, BOM Item.
	 */
	protected ProcessBomItem(Categorical parent){
		// Delegates with a fresh, empty inner data object, so every support object is built before
		// the defaults below are applied.
		this(new DProcessBomItem(),parent);
		markNew();
		
		try{
			// Defaults for a new item are scaling on and a zero quantity with no unit; a failure
			// here is logged rather than thrown, so the item is still returned.
			setDoScaling(true);
			setQuantity(toMeasuredValue(BigDecimal.valueOf(0),
					0,
					null
					));
		}catch(Exception x){
			EventLog.dispatchException(x,this,"ProcessBomItem()");
		}
	}

//	--------------------------------------------
	/**
	 * Restore any transient fields in this instance.
	 */
	private void readObject(ObjectInputStream aInputStream) 
			throws ClassNotFoundException, IOException{
		// always perform the default de-serialization first
		aInputStream.defaultReadObject();
		// The support objects are transient, so they must be rebuilt from the deserialized inner
		// data before any accessor is used; every accessor dereferences them without a null check.
		initialize(mInnerData);

	}
//	--------------------------------------------
	/**
	 * Save any transient fields in this instance.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) 
			throws IOException{
		// Called for its side effect: it copies the current state of the transient support objects
		// back into mInnerData, which is the only field written by defaultWriteObject. Skipping it
		// would serialize stale quantities, alternates and attributes.
		getInnerData(); //update any transient fields
		// perform the default serialization for all non-transient fields
		aOutputStream.defaultWriteObject();	
	}
//	--------------------------------------------
	/**
	 * Construct a new BOM Item from the given inner data.
	 */
	protected ProcessBomItem(DProcessBomItem dProcessBomItem,Categorical parent){
		super(dProcessBomItem,parent);
		mInnerData = dProcessBomItem;
		initialize(dProcessBomItem);
	}
//	--------------------------------------------
	/**
	 * Return the class name.
	 */
	public String getClassType(){
		return "ProcessBomItem";
	}
//	--------------------------------------------
    UDAInstance getUDA(){
        synchronized(getRootLockObject()){
            return udaSupport;
        }
    }
    
//  --------------------------------------------
    /**
     * Get the user defined attribute.
     */
    public Object getUDA(String key)throws MESException{
        synchronized(getRootLockObject()){
            return udaSupport.getUDA(key);
        }
    }

//  --------------------------------------------
    /**
     * Set the user defined attribute.
     */
    public void setUDA(Object value, String key)throws MESException{
        synchronized(getRootLockObject()){
            udaSupport.setUDA(value,key);
        }
    }


//  --------------------------------------------
	/**
	 * Return the inner data for this object.
	 */
	protected Object getInnerData(){
		synchronized (getRootLockObject()){
			super.getInnerData();
			mInnerData.setLowerBoundaryQuantity(lowerBoundaryQuantitySupport.getInnerData());
			mInnerData.setQuantity(quantitySupport.getInnerData());
			mInnerData.setUpperBoundaryQuantity(upperBoundaryQuantitySupport.getInnerData());
			mInnerData.setAlternateParts((DAlternatePart [])alternatePartListSupport.getInnerData());
			mInnerData.setAlternatePartGroups((DAlternatePartGroup[])alternatePartGroupListSupport.getInnerData());
			mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
			return mInnerData;
		}
	}
//	--------------------------------------------
	/**
	 * Set the inner data for this object.
	 */
	protected void setInnerData(DProcessBomItem innerData){
		synchronized(getRootLockObject()){
			super.setInnerData(innerData);
			// Only tears down the old support objects when there was prior inner data; on first
			// assignment udaSupport may not exist yet.
			if (mInnerData != null) {
				// The previous attribute support is released before being replaced so it does not
				// stay attached to this object.
				udaSupport.cleanup();
				this.lowerBoundaryQuantitySupport = null;
				this.quantitySupport = null;
				this.upperBoundaryQuantitySupport = null;
				this.udaSupport = null;
			}
			mInnerData = innerData;
			// A null innerData leaves the support fields null, so any later accessor call will
			// fail until valid inner data is set again.
			if (mInnerData != null){
				initialize(mInnerData);	
			    // Listeners are told to refresh only after the supports have been rebuilt, so they
			    // read the new values.
			    fireRefreshed();
			}
		}
	}
//	--------------------------------------------
	/**
	 * Initialize the attributes from the inner data entity.
	 */
	private void initialize(DProcessBomItem innerData){
		// Quantity and attribute supports are always recreated, while the alternate list supports
		// below are kept and refreshed when they already exist, so references held to those list
		// supports stay valid across setInnerData.
		lowerBoundaryQuantitySupport = new MeasuredValueSupport(this,innerData.getLowerBoundaryQuantity());
		quantitySupport = new MeasuredValueSupport(this,innerData.getQuantity());
		upperBoundaryQuantitySupport = new MeasuredValueSupport(this,innerData.getUpperBoundaryQuantity());

		if(alternatePartListSupport==null){
			alternatePartListSupport = new AlternatePartListSupport(this,innerData.getAlternateParts());
		}else{
			alternatePartListSupport.refresh(innerData.getAlternateParts());
		}

		if(alternatePartGroupListSupport==null){
			alternatePartGroupListSupport = new AlternatePartGroupListSupport(this,innerData.getAlternatePartGroups());
		}else{
			alternatePartGroupListSupport.refresh(innerData.getAlternatePartGroups());
		}

		udaSupport = new UDAInstance(this,innerData.getUserDefinedAttributes());

	}
//	--------------------------------------------
    /**
     * Get those children that can themselves have children. For this class the only child is the
     * alternate parts.
     */
    public List getChildren(){
        // The result holds a single element, the list of alternates, rather than the alternates
        // themselves.
        List result = null;
        synchronized (getRootLockObject()){
            result = new Vector();
            result.add(getAlternateParts());
        }
        return result;
    }
//  --------------------------------------------
    /**
     * This object is about to be committed to the database. Stuff any LInk interface objects 
     * referenced by this object into the result list.  Only stuff the object references,
     * the linked objects are are responsible for making sure their children are stuffed in as
     * well.
     */
    public void getLinkedObject(List result){
        appendLinks(result,getPart());
        appendLinks(result,getAlternateParts());
        // Each quantity may be null; only non-null ones contribute their unit of measure as a
        // link.
        if(getLowerBoundaryQuantity()!=null){
            appendLinks(result,(UnitOfMeasure)getLowerBoundaryQuantity().getUnitOfMeasure());
        }
        if(getQuantity()!=null){
            appendLinks(result,(UnitOfMeasure)getQuantity().getUnitOfMeasure());
        }
        if(getUpperBoundaryQuantity()!=null){
            appendLinks(result,(UnitOfMeasure)getUpperBoundaryQuantity().getUnitOfMeasure());
        }
    }
//  --------------------------------------------
	/**
	 * Fetch the part represented by this BOM Item.
	 */
	protected Part fetchPart(){
		synchronized (getRootLockObject()){
			Part foundPart = null;
			try{
				String partRevision = getPartRevision();
				String partNumber = getPartNumber();
				// A non-empty revision selects that exact revision; otherwise a non-empty part
				// number selects the current revision. With neither, null is returned.
				if(partRevision != null && partRevision.length()>0){
					foundPart = getServerImpl().getPartManager().getPart(partNumber,partRevision);
				}else{
					if(partNumber!=null && partNumber.length() > 0){
						foundPart = getServerImpl().getPartManager().getCurrentPart(partNumber);
					}
				}
			}catch(MESException ex){
				// Lookup failures are logged and yield null instead of propagating, so callers of
				// getPart must handle null.
				EventLog.logException(ex,this,"fetchPart("+toString()+")");
			}
			return foundPart;
		}
	}


	
	//-----------------PROPERTY ACCESSORS-----------------------------------

//	--------------------------------------------
	/**
	 * The name of the BOM Item.
	 */
	public String getBomItemName(){
		return mInnerData.getName();
	}
	
//	--------------------------------------------
	/**
	 * The key of the BOM item.
	 */
	public long getBomKey(){
		return mInnerData.getBomKey();
	}
//	--------------------------------------------
	/**
	 * The category of this part in the bom.
	 */
	public String getCategory(){
		synchronized (getRootLockObject()){
			return mInnerData.getCategory();
		}
	}
//	--------------------------------------------
	/**
	 * The description of the BOM Item.
	 */
	public String getDescription(){
		synchronized (getRootLockObject()){
			return mInnerData.getDescription();
		}
	}
///	--------------------------------------------
	/**
	 * The lower quantity value that this item may be manufactured with.
	 */
	public MeasuredValue getLowerBoundaryQuantity(){
		synchronized (getRootLockObject()){
			return lowerBoundaryQuantitySupport.getObject();
		}
	}
//	--------------------------------------------
	/**
	 * The part represented by this BOM Item.
	 */
	public Part getPart(){
		// Caches the fetched part without locking. A null result is not cached, so a failed or
		// empty lookup is retried on every call.
		if(part == null){
			part = fetchPart();
		}
		return part;
	}
//	--------------------------------------------
    /**
     * The part number represented by this BOM Item.
     */
    public String getPartNumber(){
        synchronized (getRootLockObject()){
            return mInnerData.getPartNumber();
        }
    }
//  --------------------------------------------
    /**
     * The part revision represented by this BOM Item.
     */
    public String getPartRevision(){
        synchronized (getRootLockObject()){
            return mInnerData.getPartRevision();
        }
    }
//  --------------------------------------------
    /**
     * The part's name
     */
    public String getPartName(){
        Part part = getPart();
        if(part != null){
            return part.getName();
        }
        return null;
    }
   //  --------------------------------------------
    /**
     * The part's description
     */
    public String getPartDescription(){
        Part part = getPart();
        if(part!=null){
            return part.getDescription();
        }
        return null;
    }
//	--------------------------------------------
	/**
	 * The processing type of this part in the bom.
	 * @see IProcessBomItemProcessingTypes
	 */
	public short getProcessingType(){
		synchronized (getRootLockObject()){
			return mInnerData.getProcessingType();
		}
	}
//	--------------------------------------------
	/**
	 * The quantity value that this item may be manufactured with.
	 */
	public MeasuredValue getQuantity(){
		// Unlike the other quantity getters, this one reads without taking the root lock.
		return quantitySupport.getObject();
	}
///  --------------------------------------------
	/**
	 * The replacement type of this part in the bom.
	 */
	public String getReplacementType(){
		synchronized (getRootLockObject()){
			return mInnerData.getReplacementType();
		}
	}
//	--------------------------------------------
	/**
	 * When true, indicates that quantities should be scaled when manufacturing processes are changed.
	 */
	public boolean getDoScaling(){
		synchronized (getRootLockObject()){
			return mInnerData.isDoScaling();
		}
	}
///	--------------------------------------------
	/**
	 * The upper quantity value that this item may be manufactured with.
	 */
	public MeasuredValue getUpperBoundaryQuantity(){
		synchronized (getRootLockObject()){
			return upperBoundaryQuantitySupport.getObject();
		}
	}
//	--------------------------------------------
	/**
	 * The bom key attribute.
	 */
	protected void setBomKey(long bomKey){
		long oldValue = getBomKey();
		mInnerData.setBomKey(bomKey);
		firePropertyChange("bomKey",oldValue,getBomKey());
	}
//	--------------------------------------------
	/**
	 * The name of this BomItem.
	 */
	public void setBomItemName(String bomItemName){
	    synchronized (getRootLockObject()){
	    	String oldValue = getBomItemName();
	    	mInnerData.setName(bomItemName);
	    	// The new value is reported through getName(), not getBomItemName(), so the event
	    	// value depends on what the superclass returns for the name.
	    	firePropertyChange("bomItemName",oldValue,getName());
	    }
	}
//	--------------------------------------------
	/**
	 * The category of the part in the manufacturing bill of material.
	 */
	public void setCategory(String category){
		synchronized (getRootLockObject()){
			String oldValue = getCategory();
			mInnerData.setCategory(category);
			firePropertyChange("category",oldValue,getCategory());
		}
	}
//	--------------------------------------------
	/**
	 * The description attribute.
	 */
	public void setDescription(String description){
		synchronized (getRootLockObject()){
			String oldValue = getDescription();
			mInnerData.setDescription(description);
			firePropertyChange("description",oldValue,getDescription());
		}
	}
//	--------------------------------------------
    /**
     * The lower quantity value that this item may be manufactured with.
     */
    public void setLowerBoundaryQuantity(MeasuredValue quantity)throws Exception{
        synchronized(getRootLockObject()){
            MeasuredValue oldValue = getLowerBoundaryQuantity();
            lowerBoundaryQuantitySupport.setObject(quantity);
            firePropertyChange("lowerBoundaryQuantity",oldValue,getLowerBoundaryQuantity());
        }
    }
//	--------------------------------------------
	/**
	 * The part number of the part.
	 */
	public void setPartNumber(String partNumber){
	    // The cached part is dropped so the next getPart call fetches the part for the new number.
	    part = null;
		String oldValue = getPartNumber();
		mInnerData.setPartNumber(partNumber);
		firePropertyChange("partNumber",oldValue,getPartNumber());
	}
//	--------------------------------------------
	/**
	 * The part revision of the linked part.
	 */
	public void setPartRevision(String partRevision){
	    // The cached part is dropped so the next getPart call fetches the part for the new
	    // revision.
	    part = null;
		String oldValue = getPartRevision();
		mInnerData.setPartRevision(partRevision);
		firePropertyChange("partRevision",oldValue,getPartRevision());
	}
//	--------------------------------------------
	/**
	 * The processing type attribute.
	 */
	public void setProcessingType(short value){
		synchronized (getRootLockObject()){
			// Only 0 through 5 are accepted; anything else throws before the inner data or
			// listeners are touched.
			if(isValidProcessingType(value)==false){
				throw new IllegalArgumentException("Invalid Processing Type");
			}
			short oldValue = getProcessingType();
			mInnerData.setProcessingType(value);
			firePropertyChange("processingType",oldValue,getProcessingType());
		}
	}
//	--------------------------------------------
	/**
	 * Determine if the given processing type is valid.
	 */
	private boolean isValidProcessingType(short value){
		// An empty branch means the value is in range and falls through to return true.
		if(value==0 ||
			value==1 ||
			value==2 ||
			value==3 ||
			value==4 ||
			value == 5){
		}else{
			return false;
		}
		return true;
	}
//	--------------------------------------------
    /**
     * The quantity value that this item may be manufactured with.
     */
    public void setQuantity(MeasuredValue quantity)throws Exception{
        synchronized(getRootLockObject()){
            MeasuredValue oldValue = getQuantity();
            quantitySupport.setObject(quantity);
            firePropertyChange("quantity",oldValue,getQuantity());
        }
    }
//	--------------------------------------------
	/**
	 * Set the replacement type.
	 */
	public void setReplacementType(String value){
		synchronized (getRootLockObject()){
			String oldValue = getReplacementType();
			mInnerData.setReplacementType(value);
			firePropertyChange("replacementType",oldValue,getReplacementType());
		}
	}
//	--------------------------------------------
	/**
	 * When true, indicates that quantities should be scaled when manufacturing processes are changed.
	 */
	public void setDoScaling(boolean value){
		synchronized (getRootLockObject()){
			boolean oldValue = getDoScaling();
			mInnerData.setDoScaling(value);
			firePropertyChange("doScaling",oldValue,getDoScaling());
		}
	}
//	--------------------------------------------
	/**
	 * The upper quantity value that this item may be manufactured with.
	 */
	public void setUpperBoundaryQuantity(MeasuredValue quantity)throws Exception{
		synchronized(getRootLockObject()){
			MeasuredValue oldValue = getUpperBoundaryQuantity();
			upperBoundaryQuantitySupport.setObject(quantity);
			firePropertyChange("upperBoundaryQuantity",oldValue,getUpperBoundaryQuantity());
		}
	}
//	--------------------------------------------
	/**
	 * Generate a unique  name.
	 */
	private String generateName(String prefix){
		// Produces the first free name of the form prefix + n + " for " + item name, counting from
		// 1. For example, with prefix "Alternate " and item "Bolt", if "Alternate 1 for Bolt"
		// exists the result is "Alternate 2 for Bolt". Both alternate parts and groups are
		// searched, so the two kinds never share a generated name.
		String suffix= " for "+getBomItemName();
		int n = 1;
		while(getAlternatePart(prefix+n+suffix)!=null){
			n++;
		}
		return prefix+n+suffix;
	}
//	--------------------------------------------
	/**
	 * Add an alternate part for this part.
	 */
	public AlternatePart addAlternatePart(Part part)throws Exception{
		synchronized (getRootLockObject()){
			if(part!=null){
				return addAlternatePart(part.getPartNumber(),part.getPartRevision());
			}
			// A null part still creates an alternate, with no part number or revision.
			return addAlternatePart(null,null);
		}
	}
//	--------------------------------------------
	/**
	 * Add an alternate part for this part.
	 */
	private AlternatePart addAlternatePart(String partNumber,String partRevision)throws Exception{
		return addAlternatePart(generateName("Alternate "),partNumber,partRevision,null,null);
	}
///	--------------------------------------------
	/**
	 * Add an alternate part for this part.
	 */
	public AlternatePart addAlternatePart(
			String name,
			String partNumber,
			String partRevision,
			MeasuredValue maxReplacementPercent,
			UoMConversion conversionFactor)throws Exception{
		synchronized (getRootLockObject()){
			AlternatePart result = new AlternatePart(this);
			result.setAlternatePartName(name);
			result.setPartNumber(partNumber);
			result.setPartRevision(partRevision);
			// Optional settings are applied only when given, leaving the defaults of the new
			// alternate otherwise.
			if(maxReplacementPercent!=null){
				result.setMaxReplacementPercent(maxReplacementPercent);
			}
			if(conversionFactor!=null){
				result.setConversionFactor(conversionFactor);
			}
			// The alternate is added to the list only after it is fully configured.
			alternatePartListSupport.addObject(result);
			return result;
		}
	}
//	--------------------------------------------
	/**
	 * Add an alternate part group, with a default name.
	 */
	public AlternatePartGroup addAlternatePartGroup(){
		synchronized (getRootLockObject()){
			return addAlternatePartGroup(generateName("Alternate Group "),null);
		}
	}
//	--------------------------------------------
	/**
	 * Add an alternate part group, using the given name and max usage.
	 */
	public AlternatePartGroup addAlternatePartGroup(String name,MeasuredValue maxReplacementPercent){
		synchronized (getRootLockObject()){
			AlternatePartGroup result = new AlternatePartGroup(this);
			result.setAlternatePartName(name);
			if(maxReplacementPercent!=null){
				result.setMaxReplacementPercent(maxReplacementPercent);
			}
			alternatePartGroupListSupport.addObject(result);
			return result;
		}
	}
//	--------------------------------------------
	/**
	 * Return a list of all of the alternate parts (including part groups).
	 */
	public List<IAlternatePart>  getAlternateParts(){
		synchronized (getRootLockObject()){
			List<IAlternatePart> result = new Vector<IAlternatePart>();
			// Plain alternates come first, followed by groups; the returned list is a new Vector,
			// so changing it does not change this item.
			result.addAll(alternatePartListSupport.getAllObjects());
			result.addAll(alternatePartGroupListSupport.getAllObjects());
			return result;
		}
	}
//	--------------------------------------------
	/**
	 * Remove the indicated alternate part.
	 */
	public void removeAlternate(IAlternatePart object){
		synchronized (getRootLockObject()){
			// Objects of any other type are ignored silently.
			if(object instanceof AlternatePart){
				alternatePartListSupport.removeObject(object);
			}else if(object instanceof AlternatePartGroup){
				alternatePartGroupListSupport.removeObject(object);
			}
		}
	}
//	--------------------------------------------
	/**
	 * Return the alternate part indicated by the name given.
	 */
	protected IAlternatePart getAlternatePart(String name){
		synchronized (getRootLockObject()){
			// Plain alternates are searched before groups, so if both carry the same name the
			// plain alternate wins.
			Object result = alternatePartListSupport.getObject(name);
			if(result == null){
				result = alternatePartGroupListSupport.getObject(name);
			}
			// Anything found that is not an IAlternatePart is treated as not found.
			if(result instanceof IAlternatePart){
				return (IAlternatePart)result;
			}
			return null;
		}
	}
//	--------------------------------------------
	/**
	 * The object is updated, reset its modified flag.
	 */
	protected void markUnchanged(){
		synchronized (getRootLockObject()){
			super.markUnchanged();
			// The attribute support may be null after setInnerData(null), hence the check.
			if (udaSupport != null){
				udaSupport.markUnchanged();
			}
		}
	}
//	--------------------------------------------
	/**
	 * Return a human readable form of this object.
	 */
	public String toString(){
		// Uses the inherited name, which fetchPart also includes in its log message.
		return getName();
	}
}
