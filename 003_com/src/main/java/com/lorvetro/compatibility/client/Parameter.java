/*
 * Wraps a DParameter data object and exposes its single string-encoded value as a typed Java
 * object, with the data-type code choosing how the string is decoded in getValue and encoded in
 * setValue. Three transient helpers hold the user-defined attributes, the route step list and the
 * optional Specification. initialize() builds them from dparameter on construction, on
 * deserialization and in setInnerData, and getInnerData() copies their state back into dparameter
 * before it is written. Setters fire property change events, and changes raised by the
 * Specification are re-fired from this object with a class-name prefix. The owning Keyed parent is
 * looked up lazily from the stored owner type and key.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class Parameter extends CategoricalAttribute implements ILinkObject, PropertyChangeListener, Serializable  {

	/**
	 * Number of user-defined attribute slots; getUDACount returns it and getUDA/setUDA pass it to
	 * map an index to a UDA key.
	 */
	public static final int TOTAL_UDA_COLUMN = 3;

	/**
	 * Transient, so it is null after deserialization; getParent reloads it from the owner type and
	 * key kept in dparameter.
	 */
	private transient Keyed parent = null;

	/**
	 * The only serialized field of this class; the helpers below are rebuilt from it.
	 */
	private DParameter dparameter;

	private transient UDAInstance udaSupport;

	private transient StepListSupport stepListSupport;

	private transient Specification specification;

	/**
	 * parent must not be null here: the server lookup tolerates null, but the owner key and type
	 * are then read from it directly.
	 */
	protected Parameter(Keyed parent) {
		this(parent != null ? parent.getServer() : null);
		this.parent = parent;
		dparameter.setOwnerKey(parent.getKey());
		dparameter.setOwnerType(ClassUtility.toObjectType(parent));
	}

	protected Parameter(DParameter dparameter, Keyed parent) {
		this(dparameter, parent != null ? parent.getServer() : null);
		this.parent = parent;
	}

	/**
	 * New parameters start with data type 4, which getValue returns as the raw string, and decimal
	 * scale 9, the top of the range setDecimalScale accepts.
	 */
	protected Parameter(Server server) {
		this(new DParameter(), server);
		dparameter.setDataType((short) 4);
		dparameter.setDecimalScale(9);
		markNew();
	}

	/**
	 * Every constructor ends here, so the helper objects always exist once construction finishes.
	 */
	protected Parameter(DParameter dparameter, Server server) {
		super(dparameter, server);
		this.dparameter = dparameter;
		initialize(dparameter);
	}

	/**
	 * Custom deserialization is needed because of the transient data.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// defaultReadObject restores only dparameter, so the transient helpers must be rebuilt
		// before any getter touches udaSupport or stepListSupport.
		initialize(dparameter);
}

	/**
	 * Custom serialization is needed because of the transient data.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// call getInnerData() to copy the transient support data into dparameter.
		getInnerData();
		// Only dparameter is written, after getInnerData above has copied the helper state into
		// it.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * @see AbstractClient#refresh_()
	 */
	protected void refresh_() throws MESException {
	}

	public String getClassType() {
		return "Parameter";
	}

	public short getOwnerType() {
		return dparameter.getOwnerType();
	}

	/**
	 * The UDA and step key arrays are always refreshed; when there is no Specification, whatever
	 * specification data dparameter already holds stays as it is.
	 */
	protected Object getInnerData() {
		dparameter.setUserDefinedAttributes(udaSupport.getInnerData());
		dparameter.setRouteStepKeys(stepListSupport.getInnerData());
		if (specification != null) {
			dparameter.setSpecifiction((DSpecification) specification.getInnerData());
		}
		return dparameter;
	}

	/**
	 * Old helpers exist only if earlier data was set; they are released first so the old
	 * Specification stops forwarding events to this parameter.
	 */
	protected void setInnerData(DParameter innerData) {
		super.setInnerData(innerData);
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
		dparameter = innerData;
		// With null data the helpers stay null and no refresh event is fired.
		if(dparameter != null) {
			initialize(dparameter);
			fireRefreshed();
		}
	}

	/**
	 * The Specification is created only when the data carries one, and this parameter registers as
	 * its listener so its changes reach propertyChange.
	 */
	private void initialize(DParameter innerData) {
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		stepListSupport = new StepListSupport(this, innerData.getRouteStepKeys());
		if(innerData.getSpecifiction() != null) {
			specification = new Specification(innerData.getSpecifiction(), this);
			specification.addPropertyChangeListener(this);
		}
	}

  	/**
	 * @see com.lorvetro.compatibility.client.ILinkObject#getLinkedObject(List)
	 */
    public void getLinkedObject(List result)
    {
    	// Collects linked objects in a fixed order: the referenced object for type 8, the DCS
    	// found by name, the parent of each step, the unit of measure found by symbol, the
    	// measured value's unit for type 10, and the conversion's own links for type 13. An
    	// exception stops the remaining steps and is only logged, so result can hold a partial
    	// list.
    	try {
            //1. If the value is a reference to a keyed object.
    	   if (getType() == 8){
    		   Object value = getValue();
    		   appendLinks(result, value);
    	   }
            //2. DCS
    	   if (getDcsName() != null){
    		   Object object = _getObject(DataCollectionSet.class, getDcsName());
    		   appendLinks(result, object);
    	   }

            //3. Step
    		ListIterator stepIter = getSteps().listIterator();
            while (stepIter.hasNext()){
            	appendLinks(result, ((Step) stepIter.next()).getParent());
            }

            //4. UnitOfMeasure
            if(getUnitOfMeasure() != null){
            	UnitOfMeasure uom = (UnitOfMeasure) this.getServerImpl().getUnitOfMeasureManager().getUnitOfMeasureBySymbol(getUnitOfMeasure());
            	appendLinks(result, uom);
            }

            // add the unit of measure reference from the measured value.
            if (null != getValue() && getType() == 10) {
            	appendLinks(result, (UnitOfMeasure) ((IMeasuredValue)getValue()).getUnitOfMeasure());
            }
            if (null != getValue() && getType() == 13) {
            	((UoMConversion) getValue()).getLinkedObject(result);
            }

    	} catch (Exception x) {
    		EventLog.logException(x, this, "getLinkedObject()");
    	}
	}

	/**
	 * Unsaved parameters (key 0 or below) compare by identity; saved ones by key. For example, two
	 * objects with key 42 are equal, while two new objects with key 0 are equal only if they are
	 * the same instance.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj instanceof Parameter) {
			if(dparameter.getKey() <= 0L)
				result = (this == (Parameter)obj);
			else
				result = dparameter.getKey() == ((Parameter)obj).getKey();
		}
		return result;
	}

	/**
	 * Retrieves the user-defined attribute with the specified index.
	 * 
	 * @return the user-defined attribute or null if not set.
	 */
	public String getUDA(int index) {
		// Index and the slot count of 3 go to UDADefinition to get the key under which the string
		// is stored.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}

	/**
	 * Sets the user-defined attribute with the specified index.
	 * 
	 * @param value
	 *            The user-defined attribute.
	 */
	public void setUDA(String value, int index) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}

	/**
	 * The number of user-defined attributes that can be set on the object.
	 */
	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}
	
	public void propertyChange(PropertyChangeEvent e) {
		// Forwarded events are renamed by putting the source's class name, as stripped by
		// Utility.stripClassName, and a dot before the original property name, so listeners can
		// tell them apart from this parameter's own properties.
		String propertyName = com.lorvetro.core.utility.Utility.stripClassName(e.getSource().getClass().getName()) + "." + e.getPropertyName();
		firePropertyChange(propertyName, e.getOldValue(), e.getNewValue());
	}
	
	public Keyed getParent() throws MESException {
		if(parent == null) {
			// Loaded once and cached; later calls return the same object until the field is reset
			// by deserialization.
			parent = _getObject(dparameter.getOwnerType(), dparameter.getOwnerKey());
		}
		return parent;
	}
	
	public void addRouteStep(Step step) {
		stepListSupport.addObject(step);
	}

	public void removeRouteStep(Step step) {
		stepListSupport.removeObject(step);
	}

	protected boolean contains(Step step) {
		// A null step is reported as not contained instead of being dereferenced.
		return step != null? stepListSupport.contains(step.getKey()): false;
	}	
	public RuntimeDCS getRuntimeDCS() throws MESException {
		// The DCS is resolved through the parent, so this throws whatever getParent throws when
		// the owner cannot be loaded.
		return getParent().getDCS(getDcsName());
	}
	
	private long getDefinitionKey() {
		return dparameter.getDefinitionKey();
	}
	public String getDcsName() {
		return dparameter.getDcsName();
	}
	public int getDecimalScale() {
		return dparameter.getDecimalScale();
	}

	public String getGroup() {
		return dparameter.getGroup();
	}

	public short getObjectType() {
		return dparameter.getObjectType();
	}

	/**
	 * Defines a new <b>Specification</b> for this Parameter.
	 * 
	 * @return the <b>Specification</b> associated with this parameter.
	 */
	public Specification createSpecification() {
		// Three cases: no Specification creates a new one; a deleted one is reused with its server
		// key kept but fresh empty data; a live one is returned with no events and no change
		// marks.
		if (specification == null) {
			specification = new Specification(this);
			specification.addPropertyChangeListener(this);
			fireClientObjectEvent(11000, specification);
			markChanged();
		} else if (specification.isDeleted()) {
			DSpecification innerData = new DSpecification();
			innerData.setKey(specification.getKey());
			specification.setInnerData(innerData);
			specification.markUnchanged();
			specification.markChanged();
			specification.addPropertyChangeListener(this);
			fireClientObjectEvent(11000, specification);
			markChanged();
		}
		return specification;
	}

	/**
	 * Retrieves the <b>Specification</b> associated with this parameter.
	 * 
	 * 
	 * @return the <b>Specification</b> associated with this parameter. Null if
	 *         there is no <b>Specification</b> defined for this parameter.
	 */
	public Specification getSpecification() {
		// A Specification marked deleted is kept internally but reported as absent.
		return (specification != null && !specification.isDeleted())? specification: null;
	}
	
	public void deleteSpecification() {
		if (specification != null) {
			markChanged();
			fireClientObjectEvent(11001, specification);
			specification.removePropertyChangeListener(this);
			if (specification.isNew()) {
				specification = null; // if server does not yet know about object, then lose the reference so that new objects can be created by the client.
			} else {
				// A persisted Specification is kept and only marked deleted, so
				// createSpecification can revive it with the same key.
				specification.markDeleted();
			}
		}
	}

	public Vector getSteps() {
		return (Vector)stepListSupport.getAllObjects();
	}

	public short getType() {
		return dparameter.getDataType();
	}

	public String getUnitOfMeasure() {
		return dparameter.getUnitOfMeasure();
	}

	/**
	 * The stored string is decoded by data type, and null storage always gives null. Any decoding
	 * or lookup exception is dispatched to the event log and null is returned instead of being
	 * thrown.
	 */
	public Object getValue() {
		String value = dparameter.getValue();
		if(value == null)
			return null;
		try {
			switch(getType()) {
				case 5:
					return DataConverter.toDecimal(value, getDecimalScale());
				case 2:
					return new Long(DataConverter.toLong(value));
				case 4:
					return value;
				case 9:
					return DataConverter.toBoolean(value);
				case 6:
					return toTime(value);
				case 10: {
					// Parsing here always uses the English locale, while the String path in
					// setValue builds the format without a locale argument.
					return new MeasuredValueFormat(java.util.Locale.ENGLISH, getServer()).parse(value.trim());
				}
				case 13: {
					return new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion(value));
				}
				// Remaining types hold a key; a key of 0 or below means no reference. Rows of
				// either AT row class are fetched through the ATManager of the definition saved by
				// setValue, so they come back null if that definition cannot be found.
				default: {
					long key = DataConverter.toLong(value);
					if(key > 0L) {
						Class cls = AbstractClient.getClientClass(dparameter.getObjectType());
						if (cls == com.lorvetro.compatibility.client.ATRow.class
								|| cls == com.lorvetro.compatibility.client.ParentATRow.class) {
							ATDefinition atDef = (ATDefinition) _getObject(ATDefinition.class, getDefinitionKey());
							return atDef != null ?  getServerImpl().getATManager(atDef).getATRow(key, false) : null;
						} else {
							return _getObject(cls, key);
						}
					}
					else
						return null;
				}
			}
		} catch(Exception x) {
			EventLog.dispatchException(x, this, "getValue()");
			return null;
		}
	}

	private void setDefinitionKey(long value) {
		dparameter.setDefinitionKey(value);
	}
 	public void setDcsName(String value) {
 		String oldValue = getDcsName();
 		dparameter.setDcsName(value);
		firePropertyChange("dcsName", oldValue, value);
 	}
 	/**
 	 * The range check and all rescaling checks run before the scale is stored, so a failing check
 	 * leaves the old scale and fires no event. The current decimal value is checked only for type
 	 * 5, and all six Specification limits are checked when one exists.
 	 */
 	public void setDecimalScale(int value) throws Exception {
 		if(value < 0 || value > 9)
 			throw new IllegalArgumentException("Decimal Scale value " + value + " is out of range 0~9.");
 		if (getType() == 5) {
 			Utility.validateDecimalRescaling(this, "setDecimalScale", (BigDecimal)getValue(), value);
 		}
		if (getSpecification() != null) {
			Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getLowerBoundary(), value);
			Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getLowerControlLimit(), value);
			Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getLowerSpecLimit(), value);
			Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getUpperBoundary(), value);
			Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getUpperControlLimit(), value);
			Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification().getUpperSpecLimit(), value);
		}
		int oldValue = getDecimalScale();
		dparameter.setDecimalScale(value);
		firePropertyChange("decimalScale", oldValue, value);
 	}

	public void setGroup(String value) {
		String oldValue = getGroup();
		dparameter.setGroup(value);
		firePropertyChange("group", oldValue, value);
	}

	/**
	 * Sets the type of the referenced object; switches this parameter to the
	 * reference type if needed, otherwise clears the value when the type changes.
	 * 
	 * @param value
	 * @throws Exception
	 */
	public void setObjectType(short value) throws Exception {
		// If the parameter is not yet type 8, setType switches it, which clears the value whenever
		// the type actually changes. If it already is type 8, the value is cleared only when the
		// object type changes, because the stored key refers to the old class. Failures while
		// clearing are ignored.
		short oldValue = getObjectType();
		if (getType() != 8) {
			setType((short) 8);
		} else if (oldValue != value) {
			try {
				setValue(null);
			} catch (Exception x) {
			}
		}
		dparameter.setObjectType(value);
		firePropertyChange("objectType", oldValue, value);
	}

	public void setSteps(Vector objects) {
		stepListSupport.setObjects(objects);
	}

 	public void setType(short value) throws Exception {
		// Types 7, 3 and 1 are refused outright; every other code is accepted.
		if(value == 7 || value == 3 || value == 1)
 			throw new Exception("value " + value + " is not allowed here.");
		short oldValue = getType();
 		// The value is cleared while the old type is still set, so the value event carries the old
 		// value decoded under the old type.
 		if(oldValue != value) {
			try {
				setValue(null);
			} catch(Exception x) {
			}
 		}
		dparameter.setDataType(value);
		firePropertyChange("type", oldValue, value);
 	}

	public void setUnitOfMeasure(String value) {
		String oldValue = getUnitOfMeasure();
		dparameter.setUnitOfMeasure(value);
		firePropertyChange("unitOfMeasure", oldValue, value);
	}

	/**
	 * Each data type accepts only certain Java classes and throws IllegalArgumentException for
	 * anything else, with nothing stored in that case. For example, type 2 given an Integer 5
	 * stores DataConverter.fromLong(5). The event's new value is decoded again from the stored
	 * string rather than taken from the argument.
	 */
	public void setValue(Object value) throws Exception {
		Object oldValue = getValue();
		if(value == null) {
			dparameter.setValue(null);
		} else {
			switch(dparameter.getDataType()) {
				case 5:
					if(value instanceof BigDecimal) {
						Utility.validateDecimalRescaling(this, "setValue", (BigDecimal) value, getDecimalScale());
						dparameter.setValue(DataConverter.fromDecimal((BigDecimal)value));
					} else {
						throw new IllegalArgumentException(toString());
					}
					break;
				case 2:
					if(value instanceof Number) {
						dparameter.setValue(DataConverter.fromLong(((Number)value).longValue()));
					} else {
						throw new IllegalArgumentException(toString());
					}
					break;
				case 4:
					if(value instanceof String) {
						dparameter.setValue((String)value);
					} else {
						throw new IllegalArgumentException(toString());
					}
					break;
				case 9:
					if(value instanceof Boolean) {
						dparameter.setValue(DataConverter.fromBoolean((Boolean)value));
					} else {
						throw new IllegalArgumentException(toString());
					}
					break;
				case 6:
					if(value instanceof Time) {
						dparameter.setValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
					} else if(value instanceof Calendar) {
						dparameter.setValue(DataConverter.fromCalendar((Calendar)value));
					} else if(value instanceof Date) {
						dparameter.setValue(DataConverter.fromDate((Date)value));
					} else {
						throw new IllegalArgumentException(toString());
					}
					break;
				case 10: {
					if (value instanceof String) {
						value = new MeasuredValueFormat(getServer()).parse(((String)value).trim());
					}
					if(value instanceof MeasuredValue) {
						dparameter.setValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).getValue(), ((MeasuredValue)value).getScale(), ((MeasuredValue)value).getSymbol()));
					} else {
						throw new IllegalArgumentException(toString());
					}
					break;
				}
				case 13: {
					if (value instanceof String) {
						value = new UoMConversionFormat(getServer()).formatUoMConversion(DataConverter.toUoMConversion((String)value));
					}
					if(value instanceof UoMConversion) {
						dparameter.setValue(DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)value).getInnerData()));
					} else {
						throw new IllegalArgumentException(toString());
					}
					break;
				}
				default: {
					Class cls = AbstractClient.getClientClass(dparameter.getObjectType());
					// When the object type names either AT row class, it is rewritten to the code
					// of the value's actual class, so ParentATRow and ATRow values are both
					// accepted.
					if (ParentATRow.class.getName().equals(cls.getName()) || ATRow.class.getName().equals(cls.getName())) {
						if (value instanceof ParentATRow) {
							dparameter.setObjectType((short) 168);
							cls = ParentATRow.class;
						} else if (value instanceof ATRow) {
							dparameter.setObjectType((short) 64);
							cls = ATRow.class;
						}
					} 
					if(cls.isInstance(value)) {
						dparameter.setValue(Long.toString(((Keyed)value).getKey()));
						// getValue needs this definition key to reach the right ATManager when it
						// fetches the row again.
						if (value instanceof ATRow) { // save the definition in order to retrieve the ATRow from the server
							setDefinitionKey(((ATRow) value).getATDefinition().getKey());
						}
					} else {
						throw new IllegalArgumentException(toString());
					}
				}
			}
		}
		firePropertyChange("value", oldValue, getValue());
	}

	public void setValue(boolean value) throws Exception {
		// These overloads only box the argument and delegate, so the data type must still match.
		// For example, setValue(5) on a type 5 parameter throws, because a Long is not a
		// BigDecimal.
		setValue(new Boolean(value));
	}

	public void setValue(long value) throws Exception {
		setValue(new Long(value));
	}
	
	public void setValue(int value) throws Exception {
		setValue(new Long(value));
	}
	
	public void setValue(short value) throws Exception {
		setValue(new Long(value));
	}

	public void setValue(double value) throws Exception {
		// Going through Double.toString makes 0.1 become the BigDecimal 0.1 rather than the long
		// binary expansion new BigDecimal(0.1) would give.
		setValue(new BigDecimal(Double.toString(value)));
	}

	/**
	 * Resolves stored step keys into Step objects through the route manager. A key that throws is
	 * logged and skipped, and a null result is left out, so the list can be shorter than the key
	 * array. With no keys it ends up as an empty Vector, never null.
	 */
	class StepListSupport extends ReferenceListSupport {
		StepListSupport(AbstractClient owner, long[] keys) {
			super(Step.class, owner, keys);
		}

		protected void fetchObjects() {
			if (keys != null) {
				objects = new Vector(keys.length);
				for (int i = 0; i < keys.length; i++) {
					try {
						Step s = owner.getServerImpl().getRouteManager().getStep(keys[i]);
						if (s != null) {
							objects.add(s);
						}
					} catch (Exception x) {
						EventLog.logException(x, this, "fetchObjects(" + keys[i] + ")");
					}
				}
			}
			if (objects == null) {
				objects = new Vector();
			}
		}

		/**
		 * Scans the current key array instead of the fetched objects, so asking for membership
		 * never triggers fetching.
		 */
		protected boolean contains(long key) {
			long[] keys = super.getInnerData();
			if (keys != null) {
				for (int i = 0; i < keys.length; i++) {
					if (key == keys[i]) {
						return true;
					}
				}
			} 
			return false;
		}
	}
}
