/*
 * Holds a single entry rule for a route arc, made of a reason string and an arc-history string
 * array. JAXB binds it to XML through its getter and setter pairs.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * <P>The D Object for Route Arc Rule
 *
 */

@XmlRootElement
@XmlType(name="DRouteArcRule", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DRouteArcRule extends DDataObject
{
    private String reason;
    /**
     * The arc history is null until set and is stored and returned by reference.
     */
    private String [] arcHistory;

    public String[] getArcHistory()
    {
        return arcHistory;
    }
    public String getReason()
    {
        return reason;
    }
    public void setArcHistory(String[] arcHistory)
    {
        this.arcHistory = arcHistory;
    }
    public void setReason(String reason)
    {
        this.reason = reason;
    }

}
