/*
 * Wraps a DOrderStepInput data object as a planned consumption of a part, exposing its part,
 * planned and actual quantities and runtime MFC as client objects. Stored keys are resolved on
 * demand, through the server's part manager or through the parent ProcessStep's control recipe.
 * Quantities are converted between MeasuredValue and DMeasuredValue on each get and set.
 * User-defined attributes live in a transient UDAInstance that initialize builds from the data
 * object, and getInnerData writes them back, which serialization relies on. Many accessors
 * synchronize on getRootLockObject().
 */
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

public class PlannedConsumption extends Dependent implements ILinkObject, INamedUDA, IBoundObject, Serializable
{
/**
 * Backing data object, also handed to the superclass; every key and quantity this class reads or
 * writes lives here.
 */
private DOrderStepInput dOrderStepInput;
/**
 * Transient, so it is null after default deserialization until readObject calls initialize again.
 */
private transient UDAInstance udaSupport;

/**
 * Creates an empty record bound to a server, marks it new and names it with a freshly generated
 * GUID string.
 */
protected PlannedConsumption(Server server)
{
	this(new DOrderStepInput(),server);
	markNew();
	assignNewName();
}

/**
 * Builds a new consumption under an owner, naming it before the inputs are copied; a missing
 * quantity or part is reported through EventLog.dispatchException. The runtime MFC key is set only
 * when one is given, otherwise the data object's default stays.
 */
protected PlannedConsumption(Categorical owner, Part part, MeasuredValue plannedQuantity, RuntimeMFC runtimeMFC)
{
	this(new DOrderStepInput(), owner);
	markNew();
	assignNewName();
	
	if (plannedQuantity == null)
		EventLog.dispatchException(new Exception("MeasuredValue plannedQuantity must not null"), this, "PlannedConsumption()");
	if (part == null)
		EventLog.dispatchException(new Exception("Part must not null"), this, "PlannedConsumption()");
		
	setPlannedQuantity(plannedQuantity);
	dOrderStepInput.setPartKey(part.getKey());
	if (runtimeMFC != null) 
		dOrderStepInput.setRuntimeMFCKey(runtimeMFC.getKey());
}

/**
 * Both wrapping constructors pass the data object to the superclass first, then keep a typed
 * reference and build UDA support from it.
 */
protected PlannedConsumption(DOrderStepInput dOrderStepInput, Categorical owner)
{
	super(dOrderStepInput, owner);
	this.dOrderStepInput = dOrderStepInput;
	initialize(dOrderStepInput);
}

protected PlannedConsumption(DOrderStepInput dOrderStepInput, Server server)
{
	super(dOrderStepInput, server);
	this.dOrderStepInput = dOrderStepInput;
	initialize(dOrderStepInput);
}

/**
 * Restores the default fields, then rebuilds the transient UDA support from the restored data
 * object.
 */
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
{
	aInputStream.defaultReadObject();
	initialize(dOrderStepInput);
}

/**
 * getInnerData runs first so current UDA values are copied into dOrderStepInput before that field
 * is written.
 */
private void writeObject(ObjectOutputStream aOutputStream) throws IOException
{
	getInnerData();
	aOutputStream.defaultWriteObject();
}

private void assignNewName()
{
	try {
		String name =new GUID().toString();
		super.setName(name);
	}catch(Exception ex) {
		EventLog.dispatchException(ex, this, "PlannedConsumption()");
	}
}

/**
 * Stamps the fixed object type code on the backing data and creates a new UDAInstance over the
 * given data's attributes; every caller passes the same object held in dOrderStepInput.
 */
private void initialize(DOrderStepInput innerData)
{
	dOrderStepInput.setObjectType ((short)192);
	udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
}

/**
 * Refreshes the superclass state, then copies the UDA values back into the data object before
 * returning it.
 */
protected Object getInnerData()
{
	synchronized(getRootLockObject()) {
		super.getInnerData();
		dOrderStepInput.setUserDefinedAttributes(udaSupport.getInnerData());
		return dOrderStepInput;
	}
}

/**
 * The old UDAInstance is cleaned up only if data was present, and a new one is built and
 * fireRefreshed called only for non-null new data; after a null argument udaSupport stays null.
 */
protected void setInnerData(DOrderStepInput innerData)
{
	synchronized(getRootLockObject()) {
		super.setInnerData(innerData);
		if(dOrderStepInput!=null) {
			udaSupport.cleanup();
			udaSupport = null;
		}
		dOrderStepInput = innerData;
		if(dOrderStepInput!=null) {
			initialize(dOrderStepInput);
			fireRefreshed();
		}
	}
}

public String getClassType()
{
	return "PlannedConsumption";
}

public String toString()
{
	String str = "";
	Part part = getPart();
	RuntimeMFC rmfc = getRuntimeMFC();
	MeasuredValue mvalue = getPlannedQuantity();
	str += "Part " + ((part == null) ? "null" : part.toString());
	str += " PlannedQuantity " + ((mvalue == null) ? "null" : mvalue.toString());
	// Example result: "Part <part text> PlannedQuantity <quantity text> RMFC 17", with "null" for
	// any piece that does not resolve.
	str += " RMFC " + ((rmfc == null) ? "null" : String.valueOf(rmfc.getKey()));
	return str;
}

/**
 * Looks up the part by its stored key through the server's part manager; a key of zero or below
 * means no part, and lookup failures are logged and yield null.
 */
public Part getPart()
{
synchronized(getRootLockObject()) {
	Part part = null;
	try {
		long partKey = dOrderStepInput.getPartKey();
		if (partKey > 0)
		{
			Object obj = getServerImpl ().getPartManager().getObject(dOrderStepInput.getPartKey());
			if (obj!=null)
				part = (Part)obj;			
		}
	} catch (Exception exc) {
		EventLog.logException(exc, this, "getPart()");
	}
	return part;
}
}

/**
 * Each part field accessor returns null when getPart resolves nothing.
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
 * Builds a new MeasuredValue from the stored DMeasuredValue on every call; null when nothing is
 * stored or the conversion throws, which is logged.
 */
public MeasuredValue getPlannedQuantity()
{
synchronized(getRootLockObject()) {
	MeasuredValue mValue = null;

	if (dOrderStepInput.getPlannedQuantity() != null)
	 {
	   try
	    {
		mValue = new MeasuredValue (dOrderStepInput.getPlannedQuantity(), getServerImpl());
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
 * Copies scale, symbol as unit of measure, and value into a new DMeasuredValue; a null quantity,
 * or one whose value is null, stores null.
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
    dOrderStepInput.setPlannedQuantity(dObject);
}

public MeasuredValue getActualQuantity()
{
synchronized(getRootLockObject()) {
	MeasuredValue mValue = null;

	if (dOrderStepInput.getActualQuantity() != null)
	 {
	   try
	    {
		mValue = new MeasuredValue (dOrderStepInput.getActualQuantity(), getServerImpl());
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
 * Same conversion as setPlannedQuantity, applied to the actual quantity.
 */
public void setActualQuantity(MeasuredValue actualQuantity)
{
    DMeasuredValue dObject=null;

    if(actualQuantity != null && actualQuantity.getValue()!=null) {
         dObject = new DMeasuredValue();
         dObject.setScale(actualQuantity.getScale());
           dObject.setUnitOfMeasure(actualQuantity.getSymbol());
           dObject.setValue(actualQuantity.getValue());
    }
    dOrderStepInput.setActualQuantity(dObject);
}

/**
 * Resolves the key through the parent, cast to ProcessStep, and its control recipe; a key of zero
 * or below yields null, and any exception, a failed cast included, is logged and yields null.
 */
public RuntimeMFC getRuntimeMFC()
{
   RuntimeMFC runtimeMfc = null;
   try
    {
	long runtimeMfcKey = dOrderStepInput.getRuntimeMFCKey();
      if (runtimeMfcKey > 0)
       {
        ProcessStep ps = (ProcessStep) getParent();
	   runtimeMfc = ps.getProcessStepControlRecipe().getRuntimeMFC(runtimeMfcKey);
       }
    }
   catch (Exception exc)
    {
   	EventLog.logException(exc, this, "getRuntimeMFC()");
    }  
   return runtimeMfc;
}

//==============================UDA related code starts=====================================

protected UDAInstance getUDA()
{
    return udaSupport;
}

/**
 * Key lookups and writes go through the shared UDAInstance while holding the root lock.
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

public void getLinkedObject(List result)
{
	// No linked objects are added
}
}
