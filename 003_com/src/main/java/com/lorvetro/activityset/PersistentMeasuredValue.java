/*
 * Keeps a measured value as its toString() text and rebuilds an IMeasuredValue from that text with
 * a MeasuredValueFormat built from the server; getValue and fromString share the same parsing, and
 * supportsClass accepts any IMeasuredValue implementation.
 */
package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

/**
 * Provides the general (ASCII) encoding for a given measured value.
 * 
 */
public class PersistentMeasuredValue extends PersistentValue {

    String value = null;

    public PersistentMeasuredValue() {
    }

    public void setValue(Object transientValue) {
        if (null == transientValue) {
            value = null;
        }
        else {
            value = transientValue.toString();
        }
    }

    public Object getValue() {
        return getValue(value);
    }

    protected Object getValue(String strValue) {
        if (strValue == null || strValue.length() == 0) {
            return null;
        }
        else {
            // The text is trimmed before parsing; a parse failure is logged and returns null, so
            // both bad and empty text give null.
            try {
                IMeasuredValue mValue = new MeasuredValueFormat(getServerImpl()).
                parse(strValue.trim());
                return mValue;
            }
            catch (Exception e) {
                EventLog.logException(e, PersistentMeasuredValue.class, "Error when parsing the measured value " + strValue);
                return null;
            }
        }
    }

    public Object fromString(Class cls, String strValue) {
        return getValue(strValue);
    }

    public String toString() {
        return value == null ? "" : value;
    }

    public boolean supportsClass(Class cls) {
        return IMeasuredValue.class.isAssignableFrom(cls);
    }
}
