package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A point in time as a timestamp string and the time zone it was taken in.
 */
@XmlRootElement
@XmlType(name = "DTimestamp", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTimestamp extends DDataObject {

    /**
     * The point in time in ISO 8601 form, as DataConverter writes and reads it.
     */
    private String timestamp;
    /**
     * The ID of the time zone the timestamp was taken in, so that a calendar can be rebuilt
     * in the same zone.
     */
    private String timezone;

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Stored as given, with no parsing or format check, so a string that is not ISO 8601 is kept
     * as is.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Set apart from the timestamp, and nothing here keeps the two in step.
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
