/*
 * Wraps a DOrderStepOutput data object as a client-side planned production, storing its part,
 * runtime MFC, carrier class and storage unit class as long keys and resolving them to objects on
 * each get, through server managers or the parent process step's control recipe. Setters write
 * keys (-1 for null) and mark the object changed, and quantities are converted between
 * MeasuredValue and DMeasuredValue. Each constructor ends up in one that binds the data object and
 * calls initialize, and the new-object constructors then mark the object new and give it a GUID
 * name. Most accessors synchronize on the root lock object, and serialization rebuilds the
 * transient UDA support after reading.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.Serializable;

/**
 * A planned production defines what is to be produced in a process step. 
 * 
 */

public class PlannedProduction 
	extends Dependent 
	implements INamedUDA, IBoundObject, Serializable
{   

    /**
     * Holds all persistent state of this object; every getter reads from it and every setter
     * writes to it, and the same instance is handed to the superclass constructor.
     */
    private DOrderStepOutput  dOrderStepOutput;
	/**
	 * Transient, so it is not serialized; readObject rebuilds it through initialize.
	 */
	private transient UDAInstance    udaSupport;
	
	/** Creates a new instance of PlannedProduction */
	protected PlannedProduction(Server aServer)
	{
     
		// Delegating first binds dOrderStepOutput and runs initialize, so the field is set before
		// markNew and naming run.
		this (new DOrderStepOutput(), aServer);

		super.markNew();

		// assign a GUID as the name
		this.assignNewName();
	}

	protected PlannedProduction(DOrderStepOutput aDObject, Categorical parent)
	{
		// The field must be assigned before initialize, because initialize dereferences
		// dOrderStepOutput.
		super(aDObject, parent);
		dOrderStepOutput = aDObject;
		initialize();
	}

       protected PlannedProduction(DOrderStepOutput aDObject, Server aServer)
        {
                super(aDObject, aServer);
                dOrderStepOutput = aDObject;
                initialize();
        }

	protected PlannedProduction(Categorical parent, 
								Part part,
								RuntimeMFC runtimeMfc, 
								MeasuredValue plannedQuantity, 
								CarrierClass  carrierClass)
	{
		// Binds a fresh data object to the parent; markNew and the GUID name follow once the data
		// object is in place.
		this(new DOrderStepOutput(), parent);

		super.markNew();
 
		// assign a GUID as the name
		this.assignNewName();
   

		// A null quantity or part is reported through EventLog.dispatchException.
		if (plannedQuantity == null)
		   EventLog.dispatchException(new Exception("MeasuredValue must not null"), this, 
											   "PlannedProduction()");
      
		if (part == null)
		   EventLog.dispatchException(new Exception("Part must not null"), this, 
											   "PlannedProduction()");
      
		// Only keys are stored; getPart and getRuntimeMFC resolve them on each call.
		dOrderStepOutput.setPartKey(part.getKey()); 
		dOrderStepOutput.setRuntimeMFCKey(runtimeMfc.getKey());

		// Goes through the public setters so that a null carrier class becomes key -1 and a
		// quantity without a value becomes null.
		this.setPlannedQuantity(plannedQuantity);
		this.setCarrierClass(carrierClass);      
	}

	protected PlannedProduction(Categorical parent, 
								Part part,
								RuntimeMFC runtimeMfc, 
								MeasuredValue plannedQuantity, 
								StorageUnitClass  storageUnitClass)
	{
		// Same sequence as the carrier-class constructor, but records a storage unit class
		// instead.
		this(new DOrderStepOutput(), parent);
 
		super.markNew();
 
		// assign a GUID as the name
		this.assignNewName();
   
		if (plannedQuantity == null)
		   EventLog.dispatchException(new Exception("MeasuredValue must not null"), this, 
											   "PlannedProduction()");
      
		if (part == null)
		   EventLog.dispatchException(new Exception("Part must not null"), this, 
											   "PlannedProduction()");
         
		dOrderStepOutput.setPartKey(part.getKey()); 

		dOrderStepOutput.setRuntimeMFCKey(runtimeMfc.getKey());
      
		this.setPlannedQuantity(plannedQuantity);
		this.setStorageUnitClass(storageUnitClass);
	}


	// ------------------------------------------------------
	//
	// customize serialization behavior
	//
	// ------------------------------------------------------

	/**
	* Reads the object input stream. Needed in order to initialize transient data contained in this object.
	*/
	private void readObject (java.io.ObjectInputStream aInputStream) 
	  throws ClassNotFoundException, IOException 
	{
		// Default reading restores the non-transient fields first, then initialize recreates
		// udaSupport from the restored data object's user-defined attributes.
		aInputStream.defaultReadObject();
		this.initialize(); 
	}

	/**
	* Writes the object output stream. Needed in order to write the inner data to the client internal data.
	*/
	private void writeObject (java.io.ObjectOutputStream aOutputStream) 
	   throws IOException 
	{
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	private void assignNewName()
	{
		try
		{
			// Each new object gets a fresh GUID string as its name; if creating it or setting the
			// name throws, the exception is dispatched to the event log and no name is set.
			String componentName = new GUID().toString(); 
			super.setName(componentName);
		}
		catch (Exception anException)
		{
			EventLog.dispatchException(anException, this, "PlannedConsumption()");
		}
	}

	// ------------------------------------------------------
	//
	// Initialization methods
	//
	// ------------------------------------------------------
	
	private void initialize()
	{
		// Runs on every construction and after every deserialization, so the type code 193 is
		// always set on the bound data object.
		dOrderStepOutput.setObjectType((short) 193);
		udaSupport = new UDAInstance(this, dOrderStepOutput.getUserDefinedAttributes()); 
	}

	// ------------------------------------------------------
	//
	// Public methods
	//
	// ------------------------------------------------------

	public String getClassType()
	{
		return "PlannedProduction";
	}

	public RuntimeMFC getRuntimeMFC()
	{
		RuntimeMFC runtimeMfc = null;
		try
		{
			long runtimeMfcKey = dOrderStepOutput.getRuntimeMFCKey();
			// Keys of zero or less count as unset; the setters write -1 for null, so such a key
			// yields null here.
			if (runtimeMfcKey > 0)
			{
				// The parent is cast to ProcessStep; any exception from the cast or the lookup is
				// logged and the method returns null.
				ProcessStep ps = (ProcessStep) this.getParent();
				runtimeMfc = ps.getProcessStepControlRecipe().getRuntimeMFC(runtimeMfcKey);
			}
		}
		catch (Exception exc)
		{
			EventLog.logException(exc, this, "getRuntimeMFC()");
		}
		return runtimeMfc;
	}
				
	public Step getStep()
	{
		RuntimeMFC runtimeMfc = this.getRuntimeMFC();
		if (runtimeMfc != null)
			return runtimeMfc.getStep();
		else
			return null;
	}

	public String getDescription()
	{
		RuntimeMFC runtimeMfc = this.getRuntimeMFC();
		if (runtimeMfc != null)
			return runtimeMfc.getDescription();
		else
			return null;
	}

	public Part getPart()
	{
		// Lookups lock on the root lock object, the same lock the setters hold, so a key is not
		// read while another thread replaces it.
		synchronized (this.getRootLockObject())
		{   
			Part part = null;
			try
			{
				long partKey = dOrderStepOutput.getPartKey();
				if (partKey > 0)
				{
					// Resolved through the server's part manager; if the manager returns null, the
					// result stays null.
					Object objPart = this.getServerImpl().getPartManager().getObject(partKey);
					if (objPart != null)
						part = (Part)objPart;
				}
			}
			catch (Exception exc)
			{
				EventLog.logException(exc, this, "getPart()");
			}
			return part;
		} 
	}

	public String getPartNumber()
	{
		Part part = this.getPart();
		if (part != null)
			return part.getPartNumber();
		else
			return null;
	}

	public String getPartRevision()
	{
		Part part = this.getPart();
		if (part != null)
			return part.getPartRevision();
		else
			return null;
	}

	public String getPartName()
	{
		Part part = this.getPart();
		if (part != null)
			return part.getName();
		else
			return null;
	}

	public String getPartDescription()
	{
		Part part = this.getPart();
		if (part != null)
			return part.getDescription();
		else 
			return null;
	}

	public void setPart(Part part)
		  
	{ synchronized (this.getRootLockObject())
	  {   
			// Writing -1 rather than leaving the old key makes getPart return null afterwards,
			// because only positive keys are looked up.
			if (part == null)
				 dOrderStepOutput.setPartKey(-1);
			else
				 dOrderStepOutput.setPartKey(part.getKey());
			super.markChanged();
	  }   
	}

	public CarrierClass getCarrierClass()
	{
		synchronized (this.getRootLockObject())
		{   
			CarrierClass carrierClass = null;
			try
			{
				long carrierClassKey = dOrderStepOutput.getCarrierClassKey();
				// Same positive-key rule as getPart; for example, a key of -1 written by
				// setCarrierClass(null) skips the manager lookup.
				if (carrierClassKey > 0)
				{
					Object objCarrierClass = this.getServerImpl().
							  getCarrierClassManager().getObject(carrierClassKey);
					if (objCarrierClass != null)
						carrierClass = (CarrierClass)objCarrierClass;
				}
			}
			catch (Exception exc)
			{
				EventLog.logException(exc, this, "getCarrierClass()");
			}
			return carrierClass;
		} 
	}

	public String getCarrierClassName()
	{
		  CarrierClass cc = this.getCarrierClass();
		  if (cc != null)
				return cc.getName();
		  else
				return null;
	}

	public void setCarrierClass(CarrierClass carrierClass)
	{
		synchronized (this.getRootLockObject())
		{   
			if (carrierClass == null)
				dOrderStepOutput.setCarrierClassKey(-1);
			else
				dOrderStepOutput.setCarrierClassKey(carrierClass.getKey());

			super.markChanged();
		}   
	}

	public StorageUnitClass getStorageUnitClass()
	{
		synchronized (this.getRootLockObject())
		{   
			StorageUnitClass storageUnitClass = null;
			try
			{
				// Looked up through the storage unit class manager, with the same positive-key
				// rule and the same logging on failure.
				long storageUnitKey = dOrderStepOutput.getStorageUnitClassKey();
				if (storageUnitKey > 0)
				{
					Object objStorageUnitClass = this.getServerImpl().
							getStorageUnitClassManager().getObject(storageUnitKey);
					if (objStorageUnitClass != null)
						storageUnitClass = (StorageUnitClass)objStorageUnitClass;
				}
			}
			catch (Exception exc)
			{
				EventLog.logException(exc, this, "getStorageUnitClass()");
			}
			return storageUnitClass;
		} 
	}

	public String getStorageUnitClassName()
	{
		StorageUnitClass obj = this.getStorageUnitClass();
		if (obj != null)
			return obj.getName();	
		else
			return null;
	}
		 
	public void setStorageUnitClass(StorageUnitClass storageUnitClass)
	{
		synchronized ( this.getRootLockObject() )
		{
			if (storageUnitClass == null)
				dOrderStepOutput.setStorageUnitClassKey(-1);
			else
				dOrderStepOutput.setStorageUnitClassKey(storageUnitClass.getKey());
				
			super.markChanged();
		}
	}

	public MeasuredValue getPlannedQuantity()
	{
		synchronized (this.getRootLockObject())
		{   
			MeasuredValue mValue = null;
			// Returns null when no quantity is stored; if building the MeasuredValue throws, the
			// exception is logged and null is returned.
			if (dOrderStepOutput.getPlannedQuantity() != null)
			{
				try 
				{
					mValue = new MeasuredValue(dOrderStepOutput.getPlannedQuantity(), 
												 this.getServerImpl());
				}
				catch (Exception e)
				{
					EventLog.logException(e, this, "getPlannedQuantity()");
				}
			}
			return mValue;
		} 
	}

	public void setPlannedQuantity(MeasuredValue plannedQuantity)
	{
		DMeasuredValue dObject = null;
		if (plannedQuantity != null)
		{
			// A quantity whose value is null is stored as null, the same as a null quantity, so
			// getPlannedQuantity then returns null.
			if (plannedQuantity.getValue() != null)
			{
				dObject = new DMeasuredValue();
	
				// Scale, unit symbol and value are the only parts copied into the data object.
				dObject.setScale(plannedQuantity.getScale());
				dObject.setUnitOfMeasure(plannedQuantity.getSymbol());
				dObject.setValue(plannedQuantity.getValue());				   
			}
		}
       
		// Always overwrites the stored quantity, so passing null clears it.
		dOrderStepOutput.setPlannedQuantity(dObject);
		this.markChanged();
	}

	public MeasuredValue getActualQuantity()
	{
		synchronized (this.getRootLockObject())
		{   
			MeasuredValue mValue = null;
			if (dOrderStepOutput.getActualQuantity() != null)
			{
				try 
				{
					mValue = new MeasuredValue(dOrderStepOutput.getActualQuantity(),
												  this.getServerImpl());
				}
				catch (Exception e)
				{
					EventLog.logException(e, this, "getActualQuantity()");
				}
			}
			return mValue;
		} 
	}

	private void setActualQuantity(MeasuredValue actualQuantity)
	{
        
        // Same conversion as setPlannedQuantity: a null quantity or a null value clears the stored
        // actual quantity.
        DMeasuredValue dObject = null;
        if (actualQuantity != null)
		{
			if (actualQuantity.getValue() != null)
			{
				dObject = new DMeasuredValue();
				dObject.setScale(actualQuantity.getScale());
				dObject.setUnitOfMeasure(actualQuantity.getSymbol());
				dObject.setValue(actualQuantity.getValue()); 
			}
		}

		dOrderStepOutput.setActualQuantity(dObject);
		markChanged();
	}
   


	/**
	* Returns a string representation of this object. 
	* @return String
	*/
	public String toString()
	{
		String str = "";
		Part part = this.getPart();
		RuntimeMFC rmfc = this.getRuntimeMFC();
		MeasuredValue mvalue = this.getPlannedQuantity();
		CarrierClass cc = this.getCarrierClass();
   
		// Each part performs its own lookup; the runtime MFC is shown by its key and the carrier
		// class by its name, and any unresolved reference prints as "null".
		str = str + "Part " + (part == null ? "null" : part.toString()) 
				+ " PlannedQuantity " + (mvalue == null ? "null" : mvalue.toString()) 
				+ " RMFC " + (rmfc == null ? "null" : rmfc.getKey())
				+ " CarrierClass " + (cc == null ? "null" : cc.getName());
		return str;
	}

	protected UDAInstance getUDA() 
	{	
		synchronized (this.getRootLockObject())
		{
			return udaSupport;
		}  
	}

	public Object getUDA(String teAttr)
	throws MESException
	{
		synchronized (this.getRootLockObject())
		{
			// Delegates to the UDA support built in initialize, under the root lock.
			return this.udaSupport.getUDA(teAttr);
		}
	}

    public void setUDA(Object value, String teAttr)
		throws MESException
	{
		synchronized (this.getRootLockObject())
		{
			// Writes through the same UDA support, under the root lock.
			udaSupport.setUDA(value,teAttr);
		}
	}
}
