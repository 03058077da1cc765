/*
 * Holds one event's hour, minute, parent key and three key arrays for JAXB binding, as a bean that
 * extends DKeyed. It has a getter and setter per field and no logic beyond storing values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An event of a work day.
 */
@XmlRootElement
@XmlType(name = "DWorkEvent", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkEvent extends DKeyed {

    /**
     * hour and minute are stored as given with no range check, so setHour(25) or setMinute(-1) is
     * kept unchanged. Both read as 0 when unset.
     */
    private int hour;
    private int minute;
    private long parentKey;
    /**
     * The three key arrays are independent, and nothing keeps semanticPropertyKeysForShifts the
     * same length as shiftKeys. Each getter returns the stored array itself, or null if it was
     * never set.
     */
    private long[] semanticPropertyKeys;
    private long[] semanticPropertyKeysForShifts;
    private long[] shiftKeys;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }

    public long[] getSemanticPropertyKeys() {
        return semanticPropertyKeys;
    }

    public void setSemanticPropertyKeys(long[] semanticPropertyKeys) {
        this.semanticPropertyKeys = semanticPropertyKeys;
    }

    public long[] getSemanticPropertyKeysForShifts() {
        return semanticPropertyKeysForShifts;
    }

    public void setSemanticPropertyKeysForShifts(long[] semanticPropertyKeysForShifts) {
        this.semanticPropertyKeysForShifts = semanticPropertyKeysForShifts;
    }

    public long[] getShiftKeys() {
        return shiftKeys;
    }

    public void setShiftKeys(long[] shiftKeys) {
        this.shiftKeys = shiftKeys;
    }
}
