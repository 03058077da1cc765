package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * A <code>Parameter</code> is a container for data.  Each parameter holds only
 * one data at a time.  The type and usage of this data is defined by the
 * <i>type</i> property.
 */
public class Parameter 
	extends CategoricalAttribute implements ILinkObject, PropertyChangeListener, Serializable {

	// BEGIN: Properties --------------------------------------------------------------------------------
	public static final int TOTAL_UDA_COLUMN = 3;

	/** Stores the instance data. */
	private DParameter dparameter;

	private transient Specification specification;
	private transient StepListSupport stepListSupport;
	private transient UDAInstance udaSupport;

	// END: Properties ----------------------------------------------------------------------------------

	private transient Keyed parent = null;

/**
 * Parameter constructor comment.
 * @param parent com.lorvetro.compatibility.client.Keyed
 */
protected Parameter(Keyed parent) {
	// parent must not be null here; the server lookup guards against null but the owner key read
	// below does not.
	this(parent != null ? parent.getServer() : null);
	this.parent = parent;
	dparameter.setOwnerKey(parent.getKey());
	dparameter.setOwnerType(ClassUtility.toObjectType(parent));
}
/**
 * Parameter constructor comment.
 * @param dparameter com.lorvetro.shopflow.common.dataobjects.DParameter
 */
protected Parameter(DParameter dparameter, Keyed parent) {
	this(dparameter, parent != null ? parent.getServer() : null);
	this.parent = parent;
}

/**
 * Parameter constructor comment.
 */
protected Parameter(Server server) {
    // A new parameter starts as type 4 with scale 9 and is marked new so it is treated as unsaved.
    this(new DParameter(), server);

    // Set default values properly
    dparameter.setDataType((short) 4);
    dparameter.setDecimalScale(9);
    markNew();
}

/**
 * Parameter constructor comment.
 * @param dparameter com.lorvetro.shopflow.common.dataobjects.DParameter
 */
protected Parameter(DParameter dparameter, Server server) {
	super(dparameter, server);

	// dparameter is set after the super call so that initialize can build the transient helpers
	// from it; readObject rebuilds them the same way because they are not serialized.
	this.dparameter = dparameter;
	initialize(dparameter);
}

/**
 * readObject method comment.
 */
private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
	// perform the default de-serialization first
    aInputStream.defaultReadObject();
    // re-initialize after de-serialization
	initialize(dparameter);
}
/**
 * writeObject method comment.
 */
private void writeObject(java.io.ObjectOutputStream aOutputStream) throws IOException {
    // update the inner data
    getInnerData();
    // perform the default serialization for this object
    aOutputStream.defaultWriteObject();
}
/**
 * refresh method comment.
 */
@Override
protected void refresh_() throws MESException {}
/**
 * Overwrite: This method is used for API interface.
 */
@Override
public String getClassType() {
	return "Parameter";
}
/**
 * getOwnerType method comment.
 */
public short getOwnerType() {
	return dparameter.getOwnerType();
}
/**
 * Gets the inner <code>DParameter</code> object out of this object.
 * @return returns the inner <code>DParameter</code> object of this object.
 */
@Override
protected Object getInnerData() {
	// Helper and specification state lives in separate objects and is copied back into the data
	// object here; writeObject calls this first so the serialized data is current.
	dparameter.setUserDefinedAttributes(udaSupport.getInnerData());
	dparameter.setRouteStepKeys(stepListSupport.getInnerData());
	if (specification != null)
		dparameter.setSpecifiction((DSpecification) specification.getInnerData());
	return dparameter;
}
/**
 * setInnerData method comment.
 */
protected void setInnerData(DParameter newData) {
	// The old specification listener and support helpers are released before the new data is
	// installed, so the old children no longer forward events to this parameter.
	super.setInnerData(newData);

	if (dparameter != null) {
		if (specification != null) {
			specification.removePropertyChangeListener(this);
			specification = null;
		}
		udaSupport.cleanup();
		stepListSupport.cleanup();
		udaSupport = null;
		stepListSupport = null;
	}
	dparameter = newData;
	// A null data object leaves the helpers null; initialize and fireRefreshed run only when new
	// data is present.
	if (dparameter != null) {
		initialize(dparameter);
		fireRefreshed();
	}
}
/**
 * initialize method comment.
 */
private void initialize(DParameter p) {

    udaSupport = new UDAInstance(this, p.getUserDefinedAttributes());
    stepListSupport = new StepListSupport(this, p.getRouteStepKeys());

	if (p.getSpecifiction() != null) {
		specification = new Specification(p.getSpecifiction(), this);
		specification.addPropertyChangeListener(this);
	}
}
/**
 * getLinkedObjcet method comment.
 */
@Override
public void getLinkedObject(List result) {
	
	// Link collection is best effort; any failure is logged and the links gathered so far stay in
	// result.
	try {
		if (getType() == 8) 
			appendLinks(result, getValue());
            
		if (getDcsName() != null) {
			appendLinks(result, _getObject(DataCollectionSet.class, getDcsName()));
		}

		Step s;
		// Each step contributes its parent, not the step itself.
		for (ListIterator e = getSteps().listIterator(); e.hasNext(); ) {
			s = (Step) e.next(); 
			appendLinks(result, s.getParent());
		}
		
		if (getUnitOfMeasure() != null)
            appendLinks(result, (UnitOfMeasure) getServerImpl().getUnitOfMeasureManager().getUnitOfMeasureBySymbol(getUnitOfMeasure()));		

        if (getValue() != null && getType() == 10) 
            appendLinks(result, (UnitOfMeasure)((IMeasuredValue) getValue()).getUnitOfMeasure());

        if (getValue() != null && getType() == 13) 
            ((UoMConversion) getValue()).getLinkedObject(result);
        
	}
	catch (Exception x) {

		EventLog.logException(x, this, "getLinkedObject()");	
	}
}
/**
 * equals method comment.
 * @param obj java.lang.Object
 */
@Override
public boolean equals(Object obj) {

	boolean result = false;
        	
    if (obj instanceof Parameter) {
         
        // Unsaved parameters, whose key is zero or below, are equal only to themselves; saved ones
        // compare by key.
        if (dparameter.getKey() <= 0) result = (this == (Parameter) obj);
        else result = (dparameter.getKey() == ((Parameter) obj).getKey());
    }
	
    return result;
}
/**
 * Gets a specific User Defined Attribute associated with this object.  The
 * index is zero-based so valid values are between 0 and getUDACount() - 1.
 * @return the value of the requested User Defined Attribute.
 * @param index the zero-base index of the requested User Defined Attribute.
 */
public String getUDA(int index) {
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
}
/**
 * Sets a specific User Defined Attribute associated with this object.  The
 * index is zero-based so valid values are between 0 and getUDACount() - 1.
 * @param value the new value of the newly set User Defined Attribute.
 * @param index the zero-base index of the new User Defined Attribute.
 */
public void setUDA(String value, int index) {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
}
/**
 * Gets the number of User Defined Attributes associated with this object.
 * @return the number of User Defined Attribute associated with this object.
 */
public int getUDACount() {
    return TOTAL_UDA_COLUMN;
}
/**
 * propertyChare method comment.
 */
@Override
public void propertyChange(PropertyChangeEvent e) {

    // Events from the specification are forwarded with the source class name as a prefix, for
    // example "Specification.upperSpecLimit", so listeners can tell them apart from the
    // parameter's own properties.
    String propertyName = com.lorvetro.core.utility.Utility.stripClassName(e.getSource().getClass().getName()) + "." + e.getPropertyName();
    firePropertyChange(propertyName,
	                   e.getOldValue(),
	                   e.getNewValue());
}
/**
 * Gets an non-transient object that this <i>Parameter</i> belongs to.
 * @return the non-transient object that this <i>Parameter</i> belongs to.
 */
public Keyed getParent() throws MESException {

	// When the parent was not passed in, for example after deserialization, it is resolved lazily
	// from the stored owner type and key.
	if (parent == null)
		parent = _getObject(dparameter.getOwnerType(), dparameter.getOwnerKey());
	return parent;
}
/**
 * Adds a new Step to the list of routeSteps that's associated with this Parameter.
 * @param step the newly added Step.
 */
public void addRouteStep(Step step) {
	stepListSupport.addObject(step);
}
/**
 * Removes an old Step to the list of routeSteps that's associated with this Parameter.
 * @param step the removed Step.
 */
public void removeRouteStep(Step step) {
	stepListSupport.removeObject(step);
}
protected boolean contains(Step s) {
	return s != null ? stepListSupport.contains(s.getKey()) : false;
}
	
public RuntimeDCS getRuntimeDCS() throws MESException {
	return getParent().getDCS(this.getDcsName());
}

/** 
 * Gets the key of the definition object this parameter instance relates to.
 * @return the key of its definition object
 */
private long getDefinitionKey() {
    return dparameter.getDefinitionKey();
}

/**
 * A parameter may be bond with a specific Data Collection Set, this <i>dcsName</i>
 * property specifies the name of such a bond.  This name includes the version info
 * in it.
 * @return  the name of a specific Data Collection Set.
 * @see #setDcsName
 */
public String getDcsName() {
	return dparameter.getDcsName();
}
/**
 * Gets the decimal scale of the value object this parameter instance relates to.
 * @return the decimal scale of its value object
 */
public int getDecimalScale() {
	return dparameter.getDecimalScale();
}
/**
 * Describes the entities that this parameter relates to.
 */
public String getGroup() {
	return dparameter.getGroup();
}
/**
 * Gets the object type of this object's value object.  This property is only useful
 * when the value property of the parameter is of type <i>OBJECT</i>.  Otherwise, it is 
 * not maintained.
 * @see #getType()
 */
public short getObjectType() {
	return dparameter.getObjectType();
}
public Specification createSpecification() {

	if (specification == null) {
		specification = new Specification(this);
		specification.addPropertyChangeListener(this);
		fireClientObjectEvent(11000, specification);
		markChanged();
	}
	
	else if (specification.isDeleted()) {
		// A deleted but persisted specification is revived with fresh empty data under the same
		// key, so the existing record is reused instead of a second one being created.
		DSpecification inner = new DSpecification();
		inner.setKey(specification.getKey());
		specification.setInnerData(inner);
		// Clearing the state first and then marking it changed leaves the revived specification as
		// changed rather than deleted.
		specification.markUnchanged();
		specification.markChanged();
		specification.addPropertyChangeListener(this);
		fireClientObjectEvent(11000, specification);
		markChanged();
	}
	
	return specification;
}
public Specification getSpecification() {
	// A specification marked deleted is hidden from callers even though it is still held.
	return (specification == null || specification.isDeleted()) ? null : specification;
}
public void deleteSpecification() {

	if (specification != null) {
		markChanged();
		fireClientObjectEvent(11001, specification);
		specification.removePropertyChangeListener(this);
		// A specification that was never saved is simply dropped; a saved one is only marked
		// deleted so the deletion can still be written and later revived by createSpecification.
		if (specification.isNew())
			specification = null;
		else {
			specification.markDeleted();
		}
	}
}
/**
 * Gets the list of Steps where this parameter belongs.
 * @return the list of Steps that this parameter belongs to.
 */
public Vector getSteps() {
    return (Vector) stepListSupport.getAllObjects();
}
/**
 * Gets the Data type of this parameter.
 * @return the Data type of this parameter.
 */
public short getType() {
	return dparameter.getDataType();
}
/**
 * This property allows users to store a unit of measure pertaining to the parameter
 * (i.e. ml, gal, etc...).
 * @return an unit of measure for the specific value of this parameter.
 * @see #setUnitOfMeasure
 */
public String getUnitOfMeasure() {
	return dparameter.getUnitOfMeasure();
}
/**
 * Gets the value for the parameter.  Use the returned object only after sorting
 * out the implication of each <i>type</i> property.
 * @return  the Object containing the value for the parameter, which can be a
 *          <code>Time</code> or a <code>Boolean</code> for valid
 *          <code>type</code> settings.
 */
public Object getValue() {
	
	String s = dparameter.getValue();
	
	if (s == null) return null;

    try {
	    // The stored string is decoded according to the data type; any decoding failure is
	    // dispatched to the event log and yields null instead of throwing.
	    switch (getType()) {
    		case 9: 	return DataConverter.toBoolean(s);
            case 5: 	return DataConverter.toDecimal(s, getDecimalScale());
            case 2:  	return new Long(DataConverter.toLong(s));
            case 4:  	return s;
    		case 6:    	return toTime(s);
    		case 10: return new MeasuredValueFormat(java.util.Locale.ENGLISH, getServer()).parse(s.trim());
            case 13: return new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion(s));
	
		    // Object
		    default: long key = DataConverter.toLong(s);
                     // Only positive keys resolve to an object; zero or negative yields null,
                     // matching how equals treats non-positive keys as unsaved.
                     if (key > 0) {
	                     Class clientClass = AbstractClient.getClientClass(dparameter.getObjectType());

	                     // Table rows cannot be fetched by key alone; the row is looked up through
	                     // the manager of the definition stored by setValue, so a missing
	                     // definition key gives null.
	                     if (UTRow.class == clientClass || ParentUTRow.class == clientClass) {
	                        UTDefinition def = (UTDefinition) _getObject(UTDefinition.class , getDefinitionKey());
	                        return def != null ? getServerImpl().getATManager(def).getATRow(key, false) : null; 

	                     }
					    return _getObject(clientClass, key);
                     }
                     return null;
	    }
    }catch(Exception x) {
    
        EventLog.dispatchException(x, this, "getValue()");
        return null;
    }
}
/**
  * Sets the key of the definition object this parameter instance relates to.
  * @param definitionKey the key of the definition object
  */
private void setDefinitionKey(long definitionKey){
    dparameter.setDefinitionKey(definitionKey);
}

/**
 * A parameter may be bond with a specific Data Collection Set, this <i>dcsName</i>
 * property specifies the name of such a bond.  This name includes the version info
 * in it.
 * @param newValue  the name of a specific Data Collection Set.
 * @see #getDcsName
 */
public void setDcsName(String newValue) {

	String oldValue = getDcsName();
	dparameter.setDcsName(newValue);
	firePropertyChange("dcsName", oldValue, newValue);
}
/**
 * Sets the decimal scale of the value object this parameter instance relates to.
 * @param scale the decimal scale of its value object
 */
public void setDecimalScale(int scale) throws Exception {
    
    // Scale is limited to 0 through 9; the Server constructor defaults it to the maximum 9.
    if (scale < 0 || scale > 9) throw new IllegalArgumentException("Decimal Scale value " + scale + " is out of range 0~9.");
    
    // Lowering the scale is checked against the current decimal value and every specification
    // limit first, so no stored number would be cut by the new scale.
    if (getType() == 5)
        AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", (BigDecimal) getValue(), scale);
        
    if (getSpecification() != null) {
        AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getLowerBoundary(), scale);
        AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getLowerControlLimit(), scale);
        AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getLowerSpecLimit(), scale);
        AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getUpperBoundary(), scale);
        AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getUpperControlLimit(), scale);
        AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getUpperSpecLimit(), scale);
    }
    
	int oldValue = getDecimalScale();
	dparameter.setDecimalScale(scale);
	firePropertyChange("decimalScale", oldValue, scale);
}
/**
 * Describes the entities that this parameter relates to.
 * @param newValue  the describing object, or null if no such reference exists.
 */
public void setGroup(String newValue) {

	String oldValue = getGroup();
	dparameter.setGroup(newValue);
	firePropertyChange("group", oldValue, newValue);
}
/**
 * Sets a new type for value types of this object.
 * @param value the Object type of the value object
 */
public void setObjectType(short value) throws Exception {

	short oldValue = getObjectType();

	// Setting an object type forces the data type to 8; setType clears the value when the type
	// changes, and when the type is already 8 a different object type clears the old reference
	// here.
	if (getType() != 8) {
		setType((short) 8);
	}
	else if (oldValue != value){
        // A failure while clearing is ignored so the object type is still updated.
        try { setValue(null); } catch (Exception x) {}
	}
	
	dparameter.setObjectType(value);
	firePropertyChange("objectType", oldValue, value);
}
/**
 * Sets a new list for Steps where this parameter belongs.
 * @param stepList the list of Steps that this parameter belongs to.
 */
public void setSteps(Vector stepList) {
	stepListSupport.setObjects(stepList);
}
/**
 * Sets a new value type for this parameter.  Note that the operation clears the
 * value on the parameter.
 * @param value the data type of this parameter.
 * @throws Exception if the data type is not allowed here.
 */
public void setType(short value) throws Exception {

	// Types 7, 3 and 1 are refused for parameters.
	if (value == 7 || 
        value == 3 || 
        value == 1)
	
       throw new Exception("value " + value + " is not allowed here.");

	short oldValue = getType();
	// The value is cleared only when the type really changes, because a stored string is read
	// according to the type and would no longer parse under another type.
	if (oldValue != value) {
        try { setValue(null); } catch (Exception x) {}
	}

	dparameter.setDataType(value);
	firePropertyChange("type", oldValue, value);		
}
/**
 * This property allows users to store a unit of measure pertaining to the parameter
 * (i.e. ml, lbs, oz ... etc.).
 * @param newValue an unit of measure for the specific value of this parameter.
 * @see #getUnitOfMeasure
 */
public void setUnitOfMeasure(String newValue) {

	String oldValue = getUnitOfMeasure();
	dparameter.setUnitOfMeasure(newValue);
	firePropertyChange("unitOfMeasure", oldValue, newValue);
}
/**
 * Sets the value for the parameter.  Use this method only after defining the
 * <code>type</code> property correctly.
 * @param newValue  the Object containing the value for the parameter, which can be a
 *          <code>Date</code> or a <code>Time</code> for valid
 *          <code>type</code> settings.
 */
public void setValue(Object newValue) throws Exception {

    // The old value is read before any change so the "value" event carries it; the new value is
    // read back through getValue so listeners see the same typed form a getter returns.
    Object oldValue = getValue(); // Cache the old value here.
	
	// A null value clears the stored value.
	if (newValue == null) 
		dparameter.setValue(null);

	else {
	    switch (dparameter.getDataType()) {
	    
		    case 9: 
			    if (newValue instanceof Boolean) dparameter.setValue(DataConverter.fromBoolean((Boolean) newValue));
			    else throw new IllegalArgumentException(this.toString());
			    break;
	
		    case 5: 
			    if (newValue instanceof java.math.BigDecimal) {
			        // The decimal is checked against the current scale before it is stored, so a
			        // value with more digits than the scale allows is rejected rather than stored.
			        AbstractClient.Utility.validateDecimalRescaling(this, "setValue", (BigDecimal) newValue, getDecimalScale());
				    dparameter.setValue(DataConverter.fromDecimal((java.math.BigDecimal) newValue));
			    }
			    else throw new IllegalArgumentException(this.toString());
			    break;
	
		    case 2: 
			    if (newValue instanceof Number) dparameter.setValue(DataConverter.fromLong(((Number) newValue).longValue()));
			    else throw new IllegalArgumentException(this.toString());
			    break;
	
		    case 4: 
			    if (newValue instanceof String) dparameter.setValue((String) newValue);
			    else throw new IllegalArgumentException(this.toString());
			    break;

		    case 6: 
			    if (newValue instanceof com.lorvetro.compatibility.ui.Time) dparameter.setValue(DataConverter.fromCalendar(((com.lorvetro.compatibility.ui.Time) newValue).getCalendar()));
			    else if (newValue instanceof Calendar) dparameter.setValue(DataConverter.fromCalendar((Calendar) newValue));
				else if (newValue instanceof java.util.Date) dparameter.setValue(DataConverter.fromDate((java.util.Date) newValue));
			    else throw new IllegalArgumentException(this.toString());
			    break;
			    
		    case 10:
                // Strings are parsed into a measured value first, so a malformed string fails here
                // and the check below then throws IllegalArgumentException.
                if (newValue instanceof String) newValue = new MeasuredValueFormat(getServer()).parse(((String) newValue).trim());
			    if (newValue instanceof MeasuredValue) 
                    dparameter.setValue(DataConverter.fromMeasuredValue(((MeasuredValue) newValue).getValue(), 
                                                                     ((MeasuredValue) newValue).getScale(), 
                                                                     ((MeasuredValue) newValue).getSymbol()));
			    else throw new IllegalArgumentException(this.toString());
			    break;

			case 13:    
			    // A string is converted and then formatted, so the result must be an UoMConversion
			    // to pass the instanceof check below; anything else is rejected.
			    if (newValue instanceof String) newValue = new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion((String) newValue));
			    if (newValue instanceof UoMConversion) 
        	    dparameter.setValue(DataConverter.fromUoMConversion((DUoMConversion) ((UoMConversion) newValue).getInnerData()));
				else throw new IllegalArgumentException(this.toString());
				break;
		
		    // Ref-Picker
		    default :
                Class clientClass = AbstractClient.getClientClass(dparameter.getObjectType());
                
                /* Special cases for ParentUTRow/Row. */
                if (ParentUTRow.class.getName().equals(clientClass.getName()) || UTRow.class.getName().equals(clientClass.getName())) {
                    if (newValue instanceof ParentUTRow) {
                        dparameter.setObjectType((short) 168); 
                        clientClass = ParentUTRow.class;
                        
                    }else if (newValue instanceof UTRow) {
                        dparameter.setObjectType((short) 64);
                        clientClass = UTRow.class;
                    }
                }

			    if (clientClass.isInstance(newValue)) {
					dparameter.setValue(Long.toString(((Keyed) newValue).getKey()));
					// The row's definition key is kept so getValue can later locate the row
					// through its definition.
					if (newValue instanceof UTRow){
					    setDefinitionKey(((UTRow)newValue).getUTDefinition().getKey());
					}
				}
			    else throw new IllegalArgumentException(this.toString());
			    break;
	    }	
    }
    
    firePropertyChange("value", oldValue, getValue());
}
/**
 * Sets the value for the parameter.  Use this method only after defining the
 * type property correctly.
 */
public void setValue(boolean newValue) throws Exception {
	setValue(new Boolean(newValue));
}
/**
 * Set the value for the parameter.  Use this method only after defining the
 * type property correctly.
 */
public void setValue(long newValue) throws Exception {
	setValue(new Long(newValue));
}
/**
 * Set the value for the parameter.  Use this method only after defining the
 * type property correctly.
 */
public void setValue(int newValue) throws Exception {
	// int and short values are widened to Long and go through the Number branch for type 2.
	setValue(new Long(newValue));
}
/**
 * Set the value for the parameter.  Use this method only after defining the
 * type property correctly.
 */
public void setValue(short newValue) throws Exception {
	setValue(new Long(newValue));
}
/**
 * Set the value for the parameter.  Use this method only after defining the
 * type property correctly.
 */
public void setValue(double newValue) throws Exception {
	// Going through Double.toString keeps the short decimal form, for example 0.1 becomes 0.1 and
	// not the long binary expansion new BigDecimal(0.1) would give.
	setValue(new java.math.BigDecimal(Double.toString(newValue)));
}


class StepListSupport extends ReferenceListSupport {

	StepListSupport(AbstractClient client, long[] keys) {
		super(Step.class, client, keys);
	}
	
	@Override
	protected void fetchObjects() {
		
        if (keys != null) {
    		// Steps that cannot be found or fail to load are skipped, so the list may be shorter
    		// than the key array.
    		objects = new Vector(keys.length);
            for (int i = 0; i < keys.length; i++) {
                try {
                    Step s = owner.getServerImpl().getRouteManager().getStep(keys[i]);
					if (s != null)
                       objects.add(s);
				}
                catch(Exception x) {
				
					EventLog.logException(x, this, "fetchObjects(" + keys[i] + ")");				 
		   		}
    		}
		}
		    
	    // With no keys the list is empty, never null.
	    if (objects == null) objects = new Vector();		    
	}
	
	/**
	 * The check uses the stored keys, so it does not need to load any Step objects.
	 */
	protected boolean contains(long key) { 
		
		long[] keys = super.getInnerData();
		
		if (keys != null) {
			for (int i = 0; i < keys.length; i++)
				if (key == keys[i]) return true;
			return false;
		}
		else return false;
	}
}
}
