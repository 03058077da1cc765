/*
 * Wraps a DSTAInstanceItem data object for a Keyed owner and converts between typed Java values
 * and the strings the data object stores. The item's data type code picks the conversion, and its
 * list-support flag decides whether a single string or a string array is read and written.
 * setValue parses, checks and stores a value, then marks the item changed through a modification
 * flag unless the item is new or deleted. getValue turns the stored strings back into Long, Float,
 * BigDecimal, Time, MeasuredValue or UoMConversion objects and wraps any failure in an
 * MESException built with the owner. The owner also supplies time parsing and the server that
 * measured-value and UoM conversion formatting need.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class STAInstanceItem implements Serializable {
    /**
     * Holds the name, type codes, list flag, stored value strings and modification flag that every
     * accessor here reads or writes.
     */
    DSTAInstanceItem dSTAInstanceItem;
    /**
     * Used by getValue to build MESExceptions, by toValue to parse times, and as the source of the
     * server for measured-value and UoM formatting.
     */
    Keyed owner;

    /**
     * Wraps an existing data object as it is and leaves its modification flag untouched.
     */
    STAInstanceItem(Keyed owner, DSTAInstanceItem dSTAInstanceItem) {
        this.owner = owner;
        this.dSTAInstanceItem = dSTAInstanceItem;
    }

    /**
     * markNew must come after the this(...) call, because the data object it writes to is created
     * there; the fields are then set straight on the data object, so the item stays flagged new.
     */
    STAInstanceItem(Keyed owner, String name, short dataType, short objectType, boolean listSupport) {
        this(owner, new DSTAInstanceItem());
        markNew();
        dSTAInstanceItem.setName(name);
        dSTAInstanceItem.setDataType(dataType);
        dSTAInstanceItem.setObjectType(objectType);
        dSTAInstanceItem.setListSupport(listSupport);
    }

    private void readObject(ObjectInputStream in)
        throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        getInnerData();
        out.defaultWriteObject();
    }

    /**
     * Flag 0 is the value markNew writes.
     */
    protected boolean isNew() {
        return (dSTAInstanceItem.getModificationFlag() == 0) ? true : false;
    }

    /**
     * Flag 3 counts as deleted; no method in this class sets it.
     */
    protected boolean isDeleted() {
        return (dSTAInstanceItem.getModificationFlag() == 3) ? true : false;
    }

    protected void markNew() {
        dSTAInstanceItem.setModificationFlag((short) 0);
    }

    /**
     * New (0) and deleted (3) items keep their flag, so a later edit does not hide either state;
     * only items at 1 or 2 end up at 2.
     */
    protected void markChanged() {
        if (!isNew() && !isDeleted()) {
            dSTAInstanceItem.setModificationFlag((short) 2);
        }
    }

    /**
     * Flag 1 is the state that markChanged moves to 2.
     */
    void markUnchanged() {
        dSTAInstanceItem.setModificationFlag((short) 1);
    }

    /**
     * Returns the field itself, so callers share the same data object this item writes to.
     */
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
     * Picks the scalar or list conversion from the list-support flag; every exception thrown while
     * parsing or formatting becomes an MESException through ErrorHandling, and a null stored value
     * or list comes back as null.
     */
    Object getValue() throws MESException {
        try {
            if (!isListSupport()) {
                return toValue(dSTAInstanceItem.getDataType(),
                               dSTAInstanceItem.getValue());
            } else {
                return toListValue(dSTAInstanceItem.getDataType(),
                                   dSTAInstanceItem.getValueList());
            }
        } catch (Exception x) {
            throw ErrorHandling.createMESException(owner, x);
        }
    }

    /**
     * All scalar stores pass through here, so each one also updates the modification flag.
     */
    private void setItemValue(String value) {
        dSTAInstanceItem.setValue(value);
        markChanged();
    }

    /**
     * All list stores pass through here, so each one also updates the modification flag.
     */
    private void setListValue(String[] value) {
        dSTAInstanceItem.setValueList(value);
        markChanged();
    }

    /**
     * On the scalar path a String is first normalised: an empty string clears the value, and for
     * every type except 4 it is parsed with toValue. If parsing fails the String is kept, then
     * fails the instanceof check of its case and throws. For example, with type 3 and "abc",
     * toValue throws, the value stays a String, case 3 finds no Number and throws
     * IllegalArgumentException.
     */
    void setValue(Object value) throws IllegalArgumentException {
        if (!isListSupport()) {
            if (value instanceof String) {
                if (((String)value).length() == 0) {
                    value = null;
                } else {
                    // Type 4 stores strings as they are, so parsing is skipped for it.
                    if (dSTAInstanceItem.getDataType() != 4) {
                        try {
                            value =
                              toValue(dSTAInstanceItem.getDataType(), (String)value);
                        } catch (Exception e) {
                            // don't convert
                        }
                    }
                }
            }
            if (value == null) {
                setItemValue(null);
            } else {
                // Each case accepts only certain Java types and throws IllegalArgumentException
                // for the rest.
                switch (dSTAInstanceItem.getDataType()) {
                case 2:
                    if (value instanceof Number) {
                        // The Number is narrowed with longValue, so a Double 2.7 is stored as 2.
                        setItemValue(DataConverter.fromLong(((Number)value).longValue()));
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;
                case 3:
                    if (value instanceof Number) {
                        // floatValue may drop precision from a Double or Long.
                        setItemValue(DataConverter.fromFloat(((Number)value).floatValue()));
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 4:
                    if (value instanceof String) {
                        setItemValue((String)value);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 5:
                    if (value instanceof BigDecimal) {
                        setItemValue(DataConverter.fromDecimal((BigDecimal)value));
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 6:
                    // Calendar is checked first, then Time through its calendar, then Date.
                    if (value instanceof Calendar) {
                        setItemValue(DataConverter.fromCalendar((Calendar)value));
                    } else if (value instanceof Time) {
                        setItemValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
                    } else if (value instanceof Date) {
                        setItemValue(DataConverter.fromDate((Date)value));
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 8:
                    if (value instanceof Keyed) {
                        // Only the key is stored; reading back with toValue gives a Long, not the
                        // Keyed object.
                        setItemValue(String.valueOf(((Keyed)value).getKey()));
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 10:
                    if (value instanceof MeasuredValue) {
                        // Stores the measured value through its value, scale and symbol.
                        setItemValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).
                                                                     getValue(),
                                                                     ((MeasuredValue)value).
                                                                     getScale(),
                                                                     ((MeasuredValue)value).
                                                                     getSymbol()));
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 13:
                    if (value instanceof UoMConversion) {
                        // Stores the UoMConversion through the DUoMConversion it wraps.
                        setItemValue(DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)
                                                                                      value).getInnerData()));
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                // Other type codes store nothing and leave the modification flag as it was.
                default:
                    break;
                }
            }
        } else {
            // On the list path a null clears the list, and a String value is not parsed first as
            // it is on the scalar path.
            if (value == null) {
                setListValue(null);
            } else {
                switch (dSTAInstanceItem.getDataType()) {
                case 2:
                    if (value instanceof String) {
                    } else if (value instanceof List) {
                        List list = (List)value;
                        String[] resultLong = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            Object subValue = list.get(i);
                            if (subValue instanceof String) {
                                // toLong is called only to check the string; its result is
                                // discarded and the original string is stored.
                                DataConverter.toLong((String)subValue);
                                resultLong[i] = (String)list.get(i);
                            } else if (subValue instanceof Number) {
                                resultLong[i] =
                                    DataConverter.fromLong(((Number)subValue).longValue()).toString();
                            }
                        }
                        setListValue(resultLong);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;
                case 3:
                    if (value instanceof String) {
                    } else if (value instanceof List) {
                        List list = (List)value;
                        String[] resultFloat = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            Object subValue = list.get(i);
                            if (subValue instanceof String) {
                                // toFloat is called only to check the string; the original string
                                // is what is stored.
                                DataConverter.toFloat((String)subValue);
                                resultFloat[i] = (String)subValue;
                            } else if (subValue instanceof Number) {
                                resultFloat[i] =
                                    DataConverter.fromFloat(((Number)subValue).floatValue()).toString();
                            }
                        }
                        setListValue(resultFloat);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 4:
                    if (value instanceof String) {

                    } else if (value instanceof List) {
                        List list = (List)value;
                        // toArray into a String[] throws ArrayStoreException if an element is not
                        // a String.
                        String[] resultStr = (String[])list.toArray(new String[list.size()]);
                        setListValue(resultStr);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 5:
                    if (value instanceof String) {
                    } else if (value instanceof List) {
                        List list = (List)value;
                        // An empty list returns without storing anything, so the previous list and
                        // flag remain.
                        if (list.size() == 0)
                            break;
                        String[] result = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            // Each element is stored through its toString, so a null element
                            // throws NullPointerException.
                            result[i] = list.get(i).toString();
                        }
                        setListValue(result);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 6:
                    if (value instanceof String) {

                    } else if (value instanceof List) {
                        List list = (List)value;
                        String[] result = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            Object time = list.get(i);
                            // Time elements are stored through their calendar; String elements are
                            // first parsed by the Time constructor.
                            if (time instanceof Time) {
                                result[i] = DataConverter.fromCalendar(((Time)time).getCalendar());
                            }
                            if (time instanceof String) {
                                result[i] =
                                        DataConverter.fromCalendar(new Time((String)time).getCalendar());
                            }
                        }
                        setListValue(result);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 8:
                    if (value instanceof String) {
                    } else if (value instanceof List) {
                        List list = (List)value;
                        // An empty list clears the stored list to null, which is unlike type 5.
                        if (list.size() == 0) {
                            setListValue(null);
                            break;
                        }
                        String[] result = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            // An element that is not Keyed makes this cast throw
                            // ClassCastException; a null element is rejected just below with its
                            // own message.
                            Keyed object = (Keyed)list.get(i);
                            if (object == null) {
                                throw new IllegalArgumentException("Value list contains null object.");
                            }
                            result[i] = String.valueOf(object.getKey());
                        }
                        setListValue(result);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 10:
                    if (value instanceof String) {

                    } else if (value instanceof List) {
                        List list = (List)value;
                        String[] resultMeasured = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            Object measured = list.get(i);
                            // String elements are copied verbatim, so they must already be in the
                            // stored measured-value form for getValue to read them back.
                            if (measured instanceof String) {
                                resultMeasured[i] = measured.toString();
                            } else if (measured instanceof MeasuredValue) {
                                resultMeasured[i] =
                                        DataConverter.fromMeasuredValue(((MeasuredValue)measured).getValue(), ((
                                                MeasuredValue)measured).getScale(), ((MeasuredValue)measured).
                                                                        getSymbol());
                            }
                        }
                        setListValue(resultMeasured);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                case 13:
                    if (value instanceof String) {

                    } else if (value instanceof List) {
                        List list = (List)value;
                        String[] resultUoMC = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            Object uomC = list.get(i);
                            // String elements are copied verbatim, so they must already be in the
                            // stored UoM conversion form.
                            if (uomC instanceof String) {
                                resultUoMC[i] = uomC.toString();
                            } else if (uomC instanceof UoMConversion){
                                resultUoMC[i] = DataConverter.fromUoMConversion((DUoMConversion)((UoMConversion)uomC).getInnerData());
                            }

                        }
                        setListValue(resultUoMC);
                    } else {
                        throw new IllegalArgumentException(getIllegalTypeException());
                    }
                    break;

                default:
                    break;
                }
            }
        }
    }

    public String toString() {
        return dSTAInstanceItem.getName();
    }

    /**
     * Builds the message for every IllegalArgumentException thrown by setValue, naming the item.
     */
    private String getIllegalTypeException() {
        return "Data type of " + dSTAInstanceItem.getName() + " is incorrect";
    }

    /**
     * Turns one stored string into a typed value and is also how setValue parses user strings.
     * Null passes through as null, types 2 and 8 both give a Long, type 6 is parsed by the owner,
     * and any other code gives null. Exceptions from DataConverter or the formatters are left for
     * the caller to handle.
     */
    private Object toValue(short type, String value) throws Exception {
        if (value == null) {
            return null;
        } else {
            switch (type) {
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

            case 10:
                // The string is trimmed before formatting, so surrounding spaces in a stored value
                // do not reach the formatter.
                return new MeasuredValueFormat(owner.getServer()).formatMeasuredValue(value.
                                                                                      trim());

            case 13:
                UoMConversionFormat uomConversionFormat =
                    new UoMConversionFormat(owner.getServer());
                // The stored string is first parsed into a DUoMConversion and then formatted with
                // the owner's server.
                return uomConversionFormat.formatUoMConversion(DataConverter.toUoMConversion(value));

            case 8:
                return new Long(DataConverter.toLong(value));

            default:
                return null;
            }

        }
    }

    /**
     * List form of toValue: a null array gives null, an empty array gives an empty list, and an
     * unknown type code gives null. The first element that fails to parse aborts the whole list.
     */
    private Object toListValue(short type, String[] listValue) throws Exception {
        if (listValue == null) {
            return null;
        }
        List resultValue = new ArrayList();
        switch (type) {
        case 2:
            for (int i = 0; i < listValue.length; i++) {
                resultValue.add(new Long(DataConverter.toLong(listValue[i])));
            }
            return resultValue;

        case 3:
            for (int i = 0; i < listValue.length; i++) {
                resultValue.add(new Float(DataConverter.toFloat(listValue[i])));
            }
            return resultValue;

        case 4:
            for (int i = 0; i < listValue.length; i++) {
                resultValue.add(listValue[i]);
            }
            return resultValue;

        case 5:
            for (int i = 0; i < listValue.length; i++) {
                resultValue.add(DataConverter.toDecimal(listValue[i]));
            }

            return resultValue;

        case 6:
            for (int i = 0; i < listValue.length; i++) {
                // Type 6 lists are parsed with toDate and wrapped in Time, while the scalar path
                // goes through owner.toTime.
                resultValue.add(new Time(DataConverter.toDate(listValue[i])));
            }
            return resultValue;

        case 10:
            for (int i = 0; i < listValue.length; i++) {
                DMeasuredValue dmv = DataConverter.toMeasuredValue(listValue[i]);
                // The scale comes from the parsed BigDecimal, so a value of 12.50 yields scale 2.
                MeasuredValue mv = new MeasuredValue(dmv.getValue(),
                                                     dmv.getUnitOfMeasure(),
                                                     dmv.getValue().scale(),
                                                     owner.getServer());
                resultValue.add(mv);
            }
            return resultValue;

        case 13:
            for (int i = 0; i < listValue.length; i++) {

                // A new UoMConversionFormat is built for each element, each time with the owner's
                // server.
                UoMConversion uomConversion =
                    new UoMConversionFormat(owner.getServer()).formatUoMConversion(DataConverter.toUoMConversion(listValue[i]));
                resultValue.add(uomConversion);
            }
            return resultValue;

        case 8:
            for (int i = 0; i < listValue.length; i++) {
                // Type 8 elements come back as Long keys, the same as type 2 elements.
                resultValue.add(new Long(DataConverter.toLong(listValue[i])));
            }
            return resultValue;


        default:
            return null;
        }
    }


}
