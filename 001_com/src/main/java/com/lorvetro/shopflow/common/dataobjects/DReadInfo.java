package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * How the server reads: the database query timeout.
 */
@XmlRootElement
@XmlType(name = "DReadInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DReadInfo extends DDataObject {

    /**
     * Seconds the server may spend on one database query.
     */
    private int databaseQueryTimeout;

    /**
     * Reads 0 until set; the setter accepts any int, 0 and negatives included, without a check.
     */
    public int getDatabaseQueryTimeout() {
        return databaseQueryTimeout;
    }

    public void setDatabaseQueryTimeout(int databaseQueryTimeout) {
        this.databaseQueryTimeout = databaseQueryTimeout;
    }
}
