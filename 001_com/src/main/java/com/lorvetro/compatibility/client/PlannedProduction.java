/*
 * Wraps a DOrderStepOutput data object as the planned production of a part, exposing its part,
 * carrier class or storage unit class, planned and actual quantities and runtime MFC. Keys stored
 * in the data object are resolved on demand through the server's managers, or through the parent
 * ProcessStep's control recipe for the runtime MFC. Step and description are read through that
 * runtime MFC. The key setters store -1 for null and call markChanged. User-defined attributes
 * live in a transient UDAInstance that initialize rebuilds after construction or deserialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PlannedProduction extends Dependent implements INamedUDA, IBoundObject, Serializable
{
/**
 * Backing data object, also passed to the superclass; all keys and quantities read and written
 * here live in it.
 */
private DOrderStepOutput dOrderStepOutput;
/**
 * Transient; null after default deserialization until readObject calls initialize.
 */
private transient UDAInstance udaSupport;

/**
 * Creates an empty record on a server, marks it new and names it with a freshly generated GUID
 * string.
 */
protected PlannedProduction(Server server)
{
	this(new DOrderStepOutput(),server);
	markNew();
	assignNewName();
}

protected PlannedProduction(DOrderStepOutput dOrderStepOutput, Categorical owner)
{
	super(dOrderStepOutput, owner);
	this.dOrderStepOutput = dOrderStepOutput;
	initialize();
}

protected PlannedProduction(DOrderStepOutput dOrderStepOutput, Server server)
{
	super(dOrderStepOutput, server);
	this.dOrderStepOutput = dOrderStepOutput;
	initialize();
}

/**
 * Builds a new output under an owner, tied to a carrier class. A missing quantity or part is
 * reported through EventLog.dispatchException, then the part and runtime MFC keys are stored.
 * setPlannedQuantity and setCarrierClass each call markChanged.
 */
protected PlannedProduction(Categorical owner, Part part, RuntimeMFC runtimeMFC,
            MeasuredValue plannedQuantity, CarrierClass carrierClass)
{
	this(new DOrderStepOutput(), owner);
	markNew();
	assignNewName();
	
	if (plannedQuantity == null)
		EventLog.dispatchException(new Exception("MeasuredValue must not null"), this, "PlannedProduction()");
	if (part == null)
		EventLog.dispatchException(new Exception("Part must not null"), this, "PlannedProduction()");

    dOrderStepOutput.setPartKey(part.getKey());
	dOrderStepOutput.setRuntimeMFCKey(runtimeMFC.getKey());
    setPlannedQuantity(plannedQuantity);
    setCarrierClass(carrierClass);
}

/**
 * Same as the constructor above, but stores a storage unit class instead of a carrier class, so
 * the carrier class key keeps the data object's default.
 */
protected PlannedProduction(Categorical owner, Part part, RuntimeMFC runtimeMFC,
            MeasuredValue plannedQuantity, StorageUnitClass storageUnitClass)
{
	this(new DOrderStepOutput(), owner);
	markNew();
	assignNewName();
	
	if (plannedQuantity == null)
		EventLog.dispatchException(new Exception("MeasuredValue must not null"), this, "PlannedProduction()");
	if (part == null)
		EventLog.dispatchException(new Exception("Part must not null"), this, "PlannedProduction()");

    dOrderStepOutput.setPartKey(part.getKey());
    dOrderStepOutput.setRuntimeMFCKey(runtimeMFC.getKey());
    setPlannedQuantity(plannedQuantity);
    setStorageUnitClass(storageUnitClass);
}

/**
 * Restores the default fields, then rebuilds the transient UDA support from the restored data
 * object.
 */
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
{
	aInputStream.defaultReadObject();
	initialize();
}

/**
 * getInnerData is called for its effects before the default fields are written; its return value
 * is not used.
 */
private void writeObject(ObjectOutputStream aOutputStream) throws IOException
{
	getInnerData();
	aOutputStream.defaultWriteObject();
}

private void assignNewName()
{
	try{
		String name =new GUID().toString();
		super.setName(name);
	}catch(Exception ex){
		EventLog.dispatchException(ex, this, "PlannedConsumption()");
	}
}

/**
 * Stamps the fixed object type code on the data object and wraps its user-defined attributes in a
 * new UDAInstance; it runs after every assignment of dOrderStepOutput in this class.
 */
private void initialize()
{
	dOrderStepOutput.setObjectType ((short)193);
	udaSupport = new UDAInstance(this, dOrderStepOutput.getUserDefinedAttributes());
}

public String getClassType()
{
	return "PlannedProduction";
}
/**
 * Resolves the stored key through the parent, cast to ProcessStep, and its control recipe; a key
 * of zero or below gives null, and any exception, a failed cast included, is logged and gives
 * null.
 */
public RuntimeMFC getRuntimeMFC()
{
  RuntimeMFC runtimeMfc = null;
  try
    {
	long runtimeMfcKey = dOrderStepOutput.getRuntimeMFCKey();
      if (runtimeMfcKey > 0)
       {
          ProcessStep ps = (ProcessStep)(getParent());
	    runtimeMfc = ps.getProcessStepControlRecipe().getRuntimeMFC(runtimeMfcKey);
       }
    }
   catch (Exception exc)
    {
   	EventLog.logException(exc, this, "getRuntimeMFC()");
    }  
   return runtimeMfc;
}

/**
 * getStep and getDescription both return null when no runtime MFC resolves.
 */
public Step getStep()
{
	Step step = null;
	RuntimeMFC runtimeMfc = getRuntimeMFC();
	if (runtimeMfc != null)
		step = runtimeMfc.getStep();
	return step;
}

public String getDescription()
{
	String description = null;
	RuntimeMFC runtimeMfc = getRuntimeMFC();
	if (runtimeMfc != null)
		description = runtimeMfc.getDescription();
	return description;
}
/**
 * Looks up the part through the server's part manager; keys of zero or below mean none, and lookup
 * errors are logged and return null.
 */
public Part getPart()
{
synchronized(getRootLockObject()) {
	Part part = null;
	try {
		long partKey = dOrderStepOutput.getPartKey();
		if (partKey > 0)
		{
			Object obj = getServerImpl ().getPartManager().getObject(partKey);
			if (obj!=null)
				part = (Part)obj;
		}
	} catch (Exception exc) {
		EventLog.logException (exc, this, "getPart()");
	}
	return part;
}
}

/**
 * The part field accessors return null whenever getPart resolves nothing.
 */
public String getPartNumber()
{
	Part part = getPart();
	if (part != null)
		return part.getPartNumber();
	else
		return null;
}

public String getPartRevision()
{
	Part part = getPart();
	if (part != null)
		return part.getPartRevision();
	else
		return null;
}

public String getPartName()
{
	Part part = getPart();
	if (part != null)
		return part.getName();
	else
		return null;
}

public String getPartDescription()
{
	Part part = getPart();
	if (part != null)
		return part.getDescription();
	else
		return null;
}

/**
 * A null part is stored as key -1, which getPart treats as no part because it only looks up keys
 * above zero.
 */
public void setPart(Part part)
{
synchronized(getRootLockObject()) {
	if (part == null)
		dOrderStepOutput.setPartKey(-1);
	else
		dOrderStepOutput.setPartKey(part.getKey());
	markChanged();
}
}
/**
 * Resolves the carrier class key through the server's carrier class manager, with the same
 * zero-or-below and logged-failure rules as getPart.
 */
public CarrierClass getCarrierClass()
{
synchronized(getRootLockObject()) {
	CarrierClass cc = null;
	try {
		long carrierClassKey = dOrderStepOutput.getCarrierClassKey();
		if (carrierClassKey > 0)
		{
			Object obj = getServerImpl ().getCarrierClassManager().getObject(carrierClassKey);
			if (obj!=null)
				cc = (CarrierClass)obj;
		}
	} catch (Exception exc) {
		EventLog.logException (exc, this, "getCarrierClass()");
	}
	return cc;
}
}

public String getCarrierClassName()
{
	CarrierClass cc = getCarrierClass();
	if (cc != null)
		return cc.getName();
	else
		return null;
}

/**
 * Null stores -1; in both cases markChanged is called under the root lock.
 */
public void setCarrierClass(CarrierClass carrierClass)
{
synchronized(getRootLockObject()) {
	if (carrierClass == null)
		dOrderStepOutput.setCarrierClassKey(-1);
	else
		dOrderStepOutput.setCarrierClassKey(carrierClass.getKey());
	markChanged();
}
}

/**
 * Same lookup pattern, through the storage unit class manager.
 */
public StorageUnitClass getStorageUnitClass()
{
synchronized(getRootLockObject()) {
	StorageUnitClass storageUnitClass = null;
	try {
		long storageUnitKey = dOrderStepOutput.getStorageUnitClassKey();
		if (storageUnitKey > 0)
		{
			Object obj = getServerImpl ().getStorageUnitClassManager().getObject(storageUnitKey);
			if (obj!=null)
				storageUnitClass = (StorageUnitClass)obj;
		}
	} catch (Exception exc) {
		EventLog.logException (exc, this, "getStorageUnitClass()");
	}
	return storageUnitClass;
}
}

public String getStorageUnitClassName()
{
	StorageUnitClass obj = getStorageUnitClass();
	if (obj != null)
		return obj.getName();
	else
		return null;
}

/**
 * Null stores -1, cleared the same way as the carrier class.
 */
public void setStorageUnitClass(StorageUnitClass storageUnitClass)
{
synchronized(getRootLockObject()) {
	if (storageUnitClass == null)
		dOrderStepOutput.setStorageUnitClassKey(-1);
	else
		dOrderStepOutput.setStorageUnitClassKey(storageUnitClass.getKey());
	markChanged();
}
}
/**
 * Each call builds a new MeasuredValue from the stored DMeasuredValue; null if none is stored or
 * the conversion throws, which is logged.
 */
public MeasuredValue getPlannedQuantity()
{
synchronized(getRootLockObject()) {
	MeasuredValue mValue = null;

	if (dOrderStepOutput.getPlannedQuantity() != null)
	 {
	   try
	    {
		mValue = new MeasuredValue (dOrderStepOutput.getPlannedQuantity(), getServerImpl());
	    } 
	  catch (Exception e)
	    {
		EventLog.logException (e, this, "getPlannedQuantity()");
	    }
	 }
	return mValue;
}
}

/**
 * A null quantity or null value stores null; otherwise scale, symbol as unit of measure, and value
 * are copied into a new DMeasuredValue before markChanged.
 */
public void setPlannedQuantity(MeasuredValue plannedQuantity)
{
    DMeasuredValue dObject=null;

    if(plannedQuantity!=null && plannedQuantity.getValue()!=null) {
         dObject = new DMeasuredValue();
         dObject.setScale(plannedQuantity.getScale());
           dObject.setUnitOfMeasure(plannedQuantity.getSymbol());
           dObject.setValue(plannedQuantity.getValue());
    }
    dOrderStepOutput.setPlannedQuantity(dObject);
    markChanged();
}

public MeasuredValue getActualQuantity()
{
synchronized(getRootLockObject()) {
	MeasuredValue mValue = null;

	if (dOrderStepOutput.getActualQuantity() != null)
	 {
	   try
	    {
		mValue = new MeasuredValue (dOrderStepOutput.getActualQuantity(), getServerImpl());
	    } 
	  catch (Exception e)
	    {
		EventLog.logException (e, this, "getActualQuantity()");
	    }
	 }
	return mValue;
}
}

/**
 * Private, so only code in this class can set the actual quantity; uses the same conversion as
 * setPlannedQuantity.
 */
private void setActualQuantity(MeasuredValue actualQuantity)
{
    DMeasuredValue dObject=null;

    if(actualQuantity!=null && actualQuantity.getValue()!=null) {
         dObject = new DMeasuredValue();
         dObject.setScale(actualQuantity.getScale());
           dObject.setUnitOfMeasure(actualQuantity.getSymbol());
           dObject.setValue(actualQuantity.getValue());
    }
    dOrderStepOutput.setActualQuantity(dObject);
    markChanged();
}

/**
 * Example result: "Part <part text> PlannedQuantity null RMFC 12 CarrierClass null"; the storage
 * unit class is not included.
 */
public String toString()
{
	String str = "";
	Part part = getPart();
	RuntimeMFC rmfc = getRuntimeMFC();
	MeasuredValue mvalue = getPlannedQuantity();
	CarrierClass cc = getCarrierClass();
	str += "Part " + ((part == null) ? "null" : part.toString());
	str += " PlannedQuantity " + ((mvalue == null) ? "null" : mvalue.toString());
	str += " RMFC " + ((rmfc == null) ? "null" : String.valueOf(rmfc.getKey()));
	str += " CarrierClass " +((cc == null) ? "null" : cc.getName());
	return str;
}
//==============================UDA related code starts=====================================
protected UDAInstance getUDA()
{
  synchronized(getRootLockObject()) {
    return udaSupport;
  }
}
/**
 * Attribute reads and writes go to the UDAInstance while holding the root lock.
 */
public Object getUDA(String key) throws MESException
{
  synchronized(getRootLockObject()) {
    return udaSupport.getUDA(key);
  }
}

public void setUDA(Object value, String key) throws MESException
{
  synchronized(getRootLockObject()) {
    udaSupport.setUDA( value, key);
  }
}

//=====================================UDA related code ends=============================
}
