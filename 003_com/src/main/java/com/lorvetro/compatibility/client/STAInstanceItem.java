/*
 * Holds one named item of a DSTAInstanceItem that belongs to a Keyed owner, and keeps its value as
 * strings, converting to and from typed objects according to the data type code. setValue turns
 * client objects (numbers, decimals, times, Keyed references, measured values, UoM conversions, or
 * lists of these) into strings through DataConverter. getValue parses them back through toValue or
 * toListValue, using the owner for time parsing, server-dependent formats and error wrapping. Each
 * value written by setValue goes through setItemValue or setListValue, which call markChanged. The
 * list support flag decides whether the single value or the value list is read and written.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// Data types: 2 integer, 3 float, 4 text, 5 decimal, 6 time, 8 reference, 10 measured value, 13 UoM conversion.
// Modification flags: 0 new, 1 unchanged, 2 changed, 3 deleted.
public class STAInstanceItem implements Serializable {
	/**
	 * Wrapped data object holding every piece of this item's state: name, type codes, value or
	 * value list and modification flag.
	 */
	DSTAInstanceItem dSTAInstanceItem;
	/**
	 * Owner used to wrap errors into MESException, to parse times and to reach the server for
	 * measured value and UoM conversion formats.
	 */
	Keyed owner;

	/**
	 * Wraps existing data as it is, so the modification flag it already carries is kept.
	 */
	STAInstanceItem(Keyed owner,DSTAInstanceItem dSTAInstanceItem) {
		this.owner=owner;
		this.dSTAInstanceItem=dSTAInstanceItem;
	}

	/**
	 * Builds fresh data and flags it new (0) before the fields are set; because of that flag,
	 * later markChanged calls leave it new.
	 */
	STAInstanceItem(Keyed owner,String name,short dataType,short objectType,boolean listSupport) {
		this(owner,new DSTAInstanceItem());
		markNew();
		dSTAInstanceItem.setName(name);
		dSTAInstanceItem.setDataType(dataType);
		dSTAInstanceItem.setObjectType(objectType);
		dSTAInstanceItem.setListSupport(listSupport);
	}

	private void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException,java.io.IOException {
		in.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		getInnerData();
		out.defaultWriteObject();
	}

	protected boolean isNew() {
		return dSTAInstanceItem.getModificationFlag()==0;
	}

	protected boolean isDeleted() {
		return dSTAInstanceItem.getModificationFlag()==3;
	}

	protected void markNew() {
	    dSTAInstanceItem.setModificationFlag((short)0);
	}

	protected void markChanged() {
	    // New (0) and deleted (3) items keep their flag, so an item waiting to be inserted or
	    // removed is not turned into an update (2); only other flags, such as unchanged (1), move
	    // to 2.
	    if ((!isNew()) && (!isDeleted())) dSTAInstanceItem.setModificationFlag((short)2);
	}

	void markUnchanged() {
	    dSTAInstanceItem.setModificationFlag((short)1);
	}

	Object getInnerData() {
	    return dSTAInstanceItem;
	}

	short getDataType() {
		return dSTAInstanceItem.getDataType();
	}

	short getObjectType() {
		return dSTAInstanceItem.getObjectType();
	}

	boolean isListSupport() {
	    return dSTAInstanceItem.isListSupport();
	}

	/**
	 * Any parse failure from either conversion, including a bad stored string, is rethrown as
	 * MESException tied to the owner.
	 */
	Object getValue() throws MESException {
		try {
			if (!isListSupport()) return toValue(dSTAInstanceItem.getDataType(),dSTAInstanceItem.getValue());
			else return toListValue(dSTAInstanceItem.getDataType(),dSTAInstanceItem.getValueList());
		}
		catch(Exception x) {
			throw ErrorHandling.createMESException(owner,x);
		}
	}

	private void setItemValue(String value) {
	    dSTAInstanceItem.setValue(value);
        markChanged();
	}

	private void setListValue(String[] value) {
	    dSTAInstanceItem.setValueList(value);
        markChanged();
	}

	void setValue(Object value) throws IllegalArgumentException {
		if (!isListSupport()) {
			if (value instanceof String) {
				// An empty string clears the value, so it is stored as null.
				if (((String)value).length()==0) value=null;
				else {
					// For non-text types a string is first parsed into a typed object, for example
					// "42" on an integer item becomes Long 42 and then passes the Number check
					// below; if parsing throws, the string is kept and the switch rejects it with
					// IllegalArgumentException.
					if (dSTAInstanceItem.getDataType()!=4) {
						try {
							value=toValue(dSTAInstanceItem.getDataType(),(String)value);
						}
						catch(Exception x) {
						}
					}
				}
			}
			if (value==null) setItemValue(null);
			else switch(dSTAInstanceItem.getDataType()) {
				case 2:
					if (value instanceof Number) setItemValue(DataConverter.fromLong(((Number)value).longValue()));
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				case 3:
					if (value instanceof Number) setItemValue(DataConverter.fromFloat(((Number)value).floatValue()));
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				case 4:
					if (value instanceof String) setItemValue((String)value);
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				case 5:
					if (value instanceof BigDecimal) setItemValue(DataConverter.fromDecimal((BigDecimal)value));
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				case 6:
					if (value instanceof Calendar) setItemValue(DataConverter.fromCalendar((Calendar)value));
					else if (value instanceof Time) setItemValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
					else if (value instanceof Date) setItemValue(DataConverter.fromDate((Date)value));
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				case 8:
					// A reference is stored as the decimal string of the referenced object's key.
					if (value instanceof Keyed) setItemValue(String.valueOf(((Keyed)value).getKey()));
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				case 10:
					if (value instanceof MeasuredValue) setItemValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).getValue(),((MeasuredValue)value).getScale(),((MeasuredValue)value).getSymbol()));
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				case 13:
					if (value instanceof UoMConversion) setItemValue(DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)value).getInnerData()));
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
			}
		}
		else {
			// In list mode a null value clears the list; below, a plain String value is ignored
			// and returns without any change for every listed type.
			if (value==null) setListValue(null);
			else switch(dSTAInstanceItem.getDataType()) {
				case 2: {
					if (value instanceof String) return;
					else if (value instanceof List) {
						List list=(List)value;
						String[] result=new String[list.size()];
						for (int i=0;i<list.size();i++) {
							Object object=list.get(i);
							if (object instanceof String) {
							    // Parsing only validates the string and throws if it is not a
							    // valid long; the original string is stored. An element that is
							    // neither String nor Number leaves a null slot.
							    DataConverter.toLong((String)object);
							    result[i]=(String)list.get(i);
							}
							else if (object instanceof Number) result[i]=DataConverter.fromLong(((Number)object).longValue()).toString();
						}
						setListValue(result);
					}
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				}
				case 3: {
					if (value instanceof String) return;
					else if (value instanceof List) {
						List list=(List)value;
						String[] result=new String[list.size()];
						for (int i=0;i<list.size();i++) {
							Object object=list.get(i);
							if (object instanceof String) {
							    // Same validation as the integer list: the string is parsed to
							    // reject bad input, then stored unchanged.
							    DataConverter.toFloat((String)object);
							    result[i]=(String)object;
							}
                            else if (object instanceof Number) result[i]=DataConverter.fromFloat(((Number)object).floatValue()).toString();
						}
						setListValue(result);
					}
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				}
				case 4: {
					if (value instanceof String) return;
					else if (value instanceof List) {
						List list=(List)value;
						// toArray throws ArrayStoreException if any element is not a String.
						String[] result=(String[])list.toArray(new String[list.size()]);
						setListValue(result);
					}
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				}
				case 5: {
					if (value instanceof String) return;
					else if (value instanceof List) {
						List list=(List)value;
						// An empty decimal list returns without storing anything, so the previous
						// list and flag stay.
						if (list.size()==0) return;
						String[] result=new String[list.size()];
						for (int i=0;i<list.size();i++) {
							// Each element's toString is stored without parsing, so no check is
							// made that it is a decimal.
							result[i]=list.get(i).toString();
						}
						setListValue(result);
					}
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				}
				case 6: {
					if (value instanceof String) return;
					else if (value instanceof List) {
						List list=(List)value;
						String[] result=new String[list.size()];
						for (int i=0;i<list.size();i++) {
							Object object=list.get(i);
							// Time elements are converted through their calendar; string elements
							// are first parsed by the Time constructor and may throw there.
							if (object instanceof Time) {
							    result[i]=DataConverter.fromCalendar(((Time)object).getCalendar());
							}
							if (object instanceof String) {
							    result[i]=DataConverter.fromCalendar(new Time((String)object).getCalendar());
							}

						}
						setListValue(result);
					}
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				}
				case 8: {
					if (value instanceof String) return;
					else if (value instanceof List) {
						List list=(List)value;
						// An empty reference list clears the stored list.
						if (list.size()==0) {
							setListValue(null);
							return;
						}
						String[] result=new String[list.size()];
						for (int i=0;i<list.size();i++) {
							// The cast throws ClassCastException for an element that is not Keyed;
							// a null element is rejected explicitly.
							Keyed object=(Keyed)list.get(i);
							if (object==null) throw new IllegalArgumentException("Value list contains null object.");
							else result[i]=String.valueOf(object.getKey());
						}
						setListValue(result);
					}
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				}
				case 10: {
					if (value instanceof String) return;
					else if (value instanceof List) {
						List list=(List)value;
						String[] result=new String[list.size()];
						for (int i=0;i<list.size();i++) {
							Object object=list.get(i);
							// String elements are stored as given, without parsing; other element
							// types leave a null slot.
							if (object instanceof String) {
								result[i]=object.toString();
							}
							else if (object instanceof MeasuredValue) {
								result[i]=DataConverter.fromMeasuredValue(((MeasuredValue)object).getValue(),((MeasuredValue)object).getScale(),((MeasuredValue)object).getSymbol());
							}
						}
						setListValue(result);
					}
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
			    }
				case 13: {
					if (value instanceof String) return;
					else if (value instanceof List) {
						List list=(List)value;
						String[] result=new String[list.size()];
						for (int i=0;i<list.size();i++) {
							Object object=list.get(i);
							if (object instanceof String) {
								result[i]=object.toString();
							}
							else if (object instanceof UoMConversion) {
								result[i]=DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)object).getInnerData());
							}
						}
						setListValue(result);
					}
					else throw new IllegalArgumentException(getIllegalTypeException());
					break;
				}
			}
		}
	}

	public String toString() {
		return dSTAInstanceItem.getName();
	}

	private String getIllegalTypeException() {
		return "Data type of "+dSTAInstanceItem.getName()+" is incorrect";
	}

	/**
	 * Returns null for a null string or an unknown type code; a reference (8) comes back as its
	 * Long key, not as the referenced object.
	 */
	private Object toValue(short dataType,String value) throws Exception {
		if (value==null) return null;
		else switch (dataType) {
			case 2:
				return new Long(DataConverter.toLong(value));
			case 3:
				return new Float(DataConverter.toFloat(value));
			case 4:
				return value;
			case 5:
				return DataConverter.toDecimal(value);
			case 6:
				return owner.toTime(value);
			case 8: {
			    return new Long(DataConverter.toLong(value));
			}
			case 10: {
			    // The stored text is trimmed before the server-bound format parses it.
			    return new MeasuredValueFormat(owner.getServer()).formatMeasuredValue(value.trim());
			}
			case 13: {
			    return new UoMConversionFormat(owner.getServer()).formatUoMConversion(DataConverter.toUoMConversion(value));
			}
		}
		return null;
	}

	/**
	 * Each stored string is parsed in order into an ArrayList; a null array yields null, and one
	 * bad element makes the whole call throw.
	 */
	private Object toListValue(short dataType, String[] listValue) throws Exception {
		if (listValue==null) return null;
		else {
			List resultValue=new ArrayList();
			switch (dataType) {
				case 2:
					for(int i=0;i<listValue.length;i++) resultValue.add(new Long(DataConverter.toLong(listValue[i])));
					return resultValue;
				case 3:
					for(int i=0;i<listValue.length;i++) resultValue.add(new Float(DataConverter.toFloat(listValue[i])));
					return resultValue;
				case 4:
					for(int i=0;i<listValue.length;i++) resultValue.add(listValue[i]);
					return resultValue;
				case 5:
					for(int i=0;i<listValue.length;i++) resultValue.add(DataConverter.toDecimal(listValue[i]));
					return resultValue;
				case 6:
					// List times are rebuilt from dates here, whereas a single time value goes
					// through owner.toTime.
					for(int i=0;i<listValue.length;i++) resultValue.add(new Time(DataConverter.toDate(listValue[i])));
					return resultValue;
				case 8:
					for(int i=0;i<listValue.length;i++) {
					    resultValue.add(new Long(DataConverter.toLong(listValue[i])));
					}
					return resultValue;
				case 10: {
				    for(int i=0;i<listValue.length;i++) {
						DMeasuredValue dmv=DataConverter.toMeasuredValue(listValue[i]);
						// The scale comes from the parsed decimal itself, so "1.50" keeps scale 2.
						MeasuredValue mv=new MeasuredValue(dmv.getValue(),dmv.getUnitOfMeasure(),dmv.getValue().scale(),owner.getServer());
						resultValue.add(mv);
					}
					return resultValue;
				}
				case 13: {
					for(int i=0;i<listValue.length;i++) {
						UoMConversion uomc=new UoMConversionFormat(owner.getServer()).formatUoMConversion(DataConverter.toUoMConversion(listValue[i]));
						resultValue.add(uomc);
					}
					return resultValue;
				}
			}
		}
		return null;
	}

}
