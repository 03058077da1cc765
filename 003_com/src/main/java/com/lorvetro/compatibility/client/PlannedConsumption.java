package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * This class represents a Work instruction that there is a PlannedConsumption of material.
 * An instance of the PlannedConsumption instructs the operator of the equipment to perform a planned use of material or the use of material that is planned.
 * It comprises of the specific of Part to be used, a either planned consumption or actual consumption.
 *
 */
public class PlannedConsumption extends Dependent
	implements ILinkObject, INamedUDA, IBoundObject, Serializable {

	/**
	 * {@link com.lorvetro.shopflow.common.dataobjects.DOrderStepInput}
	 *
	 */
	private DOrderStepInput dOrderStepInput; 
	private transient UDAInstance udaSupport;

	
	/**
	 * Creates a new PlannedConsumption instance.
	 * <br>Use this constructor when a newly created instance of the object is needed.
	 * 
	 * @param server the Server object
	 * 
	 */
	protected PlannedConsumption(Server server) {
		// A new instance gets a fresh GUID name so it can be told apart before it is saved.
		this(new DOrderStepInput(), server);
		this.markNew();
		assignNewName();
	}
	
	/**
	 * Creates a new PlannedConsumption instance to be added under a specified parent object.
	 * 
	 * @param owner the parent object
	 * @param part the Part object
	 * @param plannedQuantity the MeasuredValue object. Identifies how much would be used in this operation of this step. 
	 * @param runtimeMFC the RuntimeMFC object
	 * 
	 */
	protected PlannedConsumption(Categorical owner, Part part, 
	                            MeasuredValue plannedQuantity, 
	                            RuntimeMFC runtimeMFC) {
		this(new DOrderStepInput(), owner);
		this.markNew();
		assignNewName();

		// These checks only report the problem; a null part still fails with a
		// NullPointerException when its key is read.
		if (plannedQuantity == null){
			EventLog.dispatchException(new Exception("MeasuredValue plannedQuantity must not null"),this,"PlannedConsumption()");
		}
		
		if (part == null){
			EventLog.dispatchException(new Exception("Part must not null"),this,"PlannedConsumption()");
		}
		
		setPlannedQuantity(plannedQuantity);
		dOrderStepInput.setPartKey(part.getKey());

		// A null runtime MFC leaves the key unset, so getRuntimeMFC later returns null.
		if (runtimeMFC != null){
			dOrderStepInput.setRuntimeMFCKey(runtimeMFC.getKey());
		}
	}
	
	/**
	 * <b>Internal use only.</b>
	 * 
	 * Creates a new PlannedConsumption instance.
	 * 
	 * @param dOrderStepInput the corresponding DOrderStepInput object. Any parameter can't be null.
	 * @param owner the Categorical object
	 * 
	 */
	protected PlannedConsumption(DOrderStepInput dOrderStepInput, Categorical owner) {
		super(dOrderStepInput, owner);
		this.dOrderStepInput = dOrderStepInput;
		initialize(dOrderStepInput);
	}
	
	/**
	 * <b>Internal use only.</b>
	 * 
	 * Creates a new PlannedConsumption instance.
	 * 
	 * @param dOrderStepInput the corresponding DOrderStepInput object. Any parameter can't be null.
	 * @param server the Server object
	 * 
	 */
	protected PlannedConsumption(DOrderStepInput dOrderStepInput, Server server) {
		super(dOrderStepInput, server);
		this.dOrderStepInput = dOrderStepInput;
		initialize(dOrderStepInput);
	}	
	
	/**
	 * <b>Internal use only.</b>
	 * 
	 * Method that handles the object custom serialization
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException {

		aInputStream.defaultReadObject();
        // The UDA support is transient, so it is rebuilt from the deserialized data here.
        this.initialize(dOrderStepInput);

	}

	/**
	 * <b>Internal use only.</b>
	 * 
	 * Method that handles the object custom serialization
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException {
		// Copies the current UDA values into the data object before it is written.
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	
    /**
     * <b>Internal use only.</b> 
     * Assigns a new name to the object.
     *
     */
    private void assignNewName() {
        try {
            // Any failure while naming is dispatched, and the object keeps no assigned name.
            String name = (new GUID()).toString();
            super.setName(name);
        }
        catch (Exception ex) {
            EventLog.dispatchException(ex,this,"PlannedConsumption()");
        }
    }    
	
	/**
	 * <b>Internal use only.</b>
	 * 
	 * Initializes a PlannedConsumption object
	 * 
	 * @param innerData the DOrderStepInput object. 
	 * 
	 */
	private void initialize(DOrderStepInput innerData){
		// Set Object type
        dOrderStepInput.setObjectType((short) 192);

		//Initialize the uda support
		udaSupport = new UDAInstance(this,innerData.getUserDefinedAttributes());
	}
	
	/**
	 * <b>Internal use only.</b>
	 * 
	 * Use this method when the inner data object needs to be accessed.
	 *  
	 */
	protected Object getInnerData(){
		// Locks on the root so UDA values cannot change while they are copied into the data
		// object.
		synchronized (getRootLockObject()){
			//Call parent getInnerData
			super.getInnerData();
        
	    	//Retrieve UDA's and set them to the innerData object
	    	dOrderStepInput.setUserDefinedAttributes(udaSupport.getInnerData());
	    	
			return dOrderStepInput;
		}
	}
	
	/**
	 * <b>Internal use only.</b>
	 * 
	 * @param innerData the DOrderStepInput object.
	 * 
	 */
	protected void setInnerData(DOrderStepInput innerData){
		synchronized (getRootLockObject()){
			//Call parent setinnerData.
			super.setInnerData(innerData);

	    	//  Clean up any object listeners..
	    	if (dOrderStepInput != null) {
	    		udaSupport.cleanup();
	    		udaSupport = null;
	    	}

	    	dOrderStepInput = innerData;

	    	// If the inner data is not null, initialize the object..
	    	if (dOrderStepInput != null) {
	    		initialize(dOrderStepInput);
	    		// Listeners are notified only when new data is installed, not when it is cleared.
	    		fireRefreshed();
	    	}			
		}
	}	

    public String getClassType() {
        return "PlannedConsumption";
    }

	public String toString(){
		String description = "";
	    Part part = getPart();
	    RuntimeMFC rmfc = getRuntimeMFC();
	    MeasuredValue mvalue = getPlannedQuantity();
	    description += "Part " + (part == null ? "null" : part.toString()) +
	                   " PlannedQuantity " + (mvalue == null ? "null" : mvalue.toString()) +
	                   " RMFC " + (rmfc == null ? "null" : rmfc.getKey());
		return description;
	}
	
	/**
	 * Returns the user defined attributes of this object.
	 */
	protected UDAInstance getUDA() {
		return udaSupport;
	}

    /**
     * Returns the value of the user defined attribute with the given key.
     */
    public Object getUDA(String key) throws MESException{
    	synchronized (getRootLockObject()){
    		return udaSupport.getUDA(key);
    	}
    }

	/**
	 * Sets the value of the user defined attribute with the given key.
	 */
	public void setUDA(Object value, String key) throws MESException {
    	synchronized (getRootLockObject()){
    		udaSupport.setUDA(value, key);
    	} 	
	}
	
	/**
	 * Returns the Part assigned to the the PlannedConsumption
	 * 
	 * @return a Part object
	 */
	public Part getPart() {
		
        Part found = null;
		synchronized (getRootLockObject()){
			try{
	            long partKey = dOrderStepInput.getPartKey();
	            // Keys of zero or less mean no part is assigned, and no server lookup is made.
	            if( partKey > 0 ) {
				Object obj = getServerImpl().getPartManager().getObject(dOrderStepInput.getPartKey());
	    		if( obj != null )
	    			found = (Part)obj;
	            }
			}catch(Exception exc){
				EventLog.logException(exc,this,"getPart()");
			}
		}
	    return found;
	}
	
	/**
	 * Returns the part number of the Part assigned to the PlannedConsumption
	 * 
	 * @return a String object
	 */
	public String getPartNumber() {
		Part part = getPart();
    	if (part != null) {
    		return part.getPartNumber();
    	}
    	return null;
	}
	
	/**
	 * Returns the part revision of the Part assigned to the PlannedConsumption
	 * 
	 * @return a String object
	 */
	public String getPartRevision() {
		Part part = getPart();
    	if (part != null) {
    		return part.getPartRevision();
    	}
    	return null;
	}
	
	/**
	 * Returns the part name of the Part assigned to the PlannedConsumption
	 * 
	 * @return a String object
	 */
	public String getPartName() {
		Part part = getPart();
    	if (part != null) {
    		return part.getName();
    	}
    	return null;
	}
	
	/**
	 * Returns the part description of the Part assigned to the PlannedConsumption
	 * 
	 * @return a String object
	 */
	public String getPartDescription() {
		Part part = getPart();
    	if (part != null) {
    		return part.getDescription();
    	}
    	return null;
	}

	/**
	 * Returns the planned quantity for the PlannedConsumption
	 * 
	 * @return a MeasuredValue object
	 */
	public MeasuredValue getPlannedQuantity() {
		
	    MeasuredValue plannedQuantity = null;
		synchronized (getRootLockObject()){
			if (dOrderStepInput.getPlannedQuantity() != null)
	        {
	          try
	          {
	              plannedQuantity = 
	                  new MeasuredValue(dOrderStepInput.getPlannedQuantity(),
	                                    getServerImpl());
	          }
	          catch (Exception e)
	          {
	              EventLog.logException(e,this,"getPlannedQuantity()");
	          }
	        }
	        return plannedQuantity;
		}
	}

	/**
	 * Sets the quantity for the PlannedConsumption
	 * 
	 * @param plannedQuantity a MeasuredValue object
	 */
	public void setPlannedQuantity(MeasuredValue plannedQuantity) {
		DMeasuredValue dObject = null;         
        // A null quantity or one without a value clears the stored planned quantity instead of
        // storing an empty value.
        if (plannedQuantity != null && plannedQuantity.getValue() != null)
        {
        	dObject = new DMeasuredValue();  
            dObject.setScale(plannedQuantity.getScale());
            dObject.setUnitOfMeasure(plannedQuantity.getSymbol());
            dObject.setValue(plannedQuantity.getValue());
        }

        dOrderStepInput.setPlannedQuantity( dObject );
	}

	/**
	 * Returns the actual quantity for the PlannedConsumption
	 * 
	 * @return a MeasuredValue object
	 */
	public MeasuredValue getActualQuantity() {
	    MeasuredValue actualQuantity = null;
	    synchronized (getRootLockObject()){
	        if (dOrderStepInput.getActualQuantity() != null)
	        {
	          try
	          {
	              actualQuantity = 
	                  new MeasuredValue(dOrderStepInput.getActualQuantity(),
	                                    getServerImpl());
	          }
	          catch (Exception e)
	          {
	              EventLog.logException(e,this,"getActualQuantity()");
	          }
	        }
	        return actualQuantity;
	    }
	}
	
	/**
	 * Sets the actual quantity for the PlannedConsumption
	 * 
	 * @param actualQuantity a MeasuredValue object
	 */
	public void setActualQuantity(MeasuredValue actualQuantity) {
    	DMeasuredValue dObject = null;         
        // A null quantity or one without a value clears the stored actual quantity.
        if (actualQuantity != null && actualQuantity.getValue() != null)
        {
        	dObject = new DMeasuredValue();  
            dObject.setScale(actualQuantity.getScale());
            dObject.setUnitOfMeasure(actualQuantity.getSymbol());
            dObject.setValue(actualQuantity.getValue());
        }
        dOrderStepInput.setActualQuantity( dObject );
	}

	/**
	 * Returns the RuntimeMFC assigned to the the PlannedConsumption
	 * 
	 * @return a RuntimeMFC object
	 */
	public RuntimeMFC getRuntimeMFC() {
	    RuntimeMFC runtimeMfc = null;
	    try{
	       long runtimeMfcKey = dOrderStepInput.getRuntimeMFCKey();
	       // The runtime MFC is looked up in the parent's control recipe, so the parent must be a
	       // ProcessStep; any other parent is logged and gives null.
	       if( runtimeMfcKey > 0 ) {
	    	   ProcessStep ps = (ProcessStep)getParent();
	    	   runtimeMfc = ps.getProcessStepControlRecipe().getRuntimeMFC(runtimeMfcKey);
	       }
        }catch(Exception exc){
            EventLog.logException(exc,this,"getRuntimeMFC()");
        }
	    return runtimeMfc;
	}

	/**
	 * Adds nothing; this object has no linked objects.
	 */
	public void getLinkedObject(List result) {
	}
}
