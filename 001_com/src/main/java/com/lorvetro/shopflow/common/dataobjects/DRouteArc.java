/*
 * Describes one arc of a route so that JAXB can bind it to XML through its getter and setter
 * pairs. An arc names the node it leaves and the node it enters, each with a short type code. It
 * also records whether the arc lies on the main path and carries its entry rules and user-defined
 * attributes. References passed in are kept and returned as they are, not copied.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <P>The D Object for Route Arc
 *
 * @see     IExtendable
 */

@XmlRootElement
@XmlType(name="DRouteArc", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DRouteArc extends DKeyed implements IExtendable
{
    
    
    /**
     * Both the to-node and from-node type codes start at 2, and their setters accept any short
     * value.
     */
    private short toNodeType = 2;
    private String toNodeName;
    private short fromNodeType = 2;
    private String fromNodeName;
    /**
     * An arc is off the main path until setMainPath(true) is called.
     */
    private boolean mainPath=false;
    /**
     * The entry rules are null until setEntryRules is called, and the array is stored by
     * reference.
     */
    private DRouteArcRule [] entryRules;
    private DUDAInstance userDefinedAttributes;


    
    public DRouteArcRule[] getEntryRules()
    {
        return entryRules;
    }
    
    public String getFromNodeName()
    {
        return fromNodeName;
    }
    
    public short getFromNodeType()
    {
        return fromNodeType;
    }
    
    public boolean isMainPath()
    {
        return mainPath;
    }
    
    public String getToNodeName()
    {
        return toNodeName;
    }
    
    public short getToNodeType()
    {
        return toNodeType;
    }
   
    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
     */
    public DUDAInstance getUserDefinedAttributes()
    {
        return userDefinedAttributes;
    }

    
    public void setEntryRules(DRouteArcRule[] arcRules)
    {
        entryRules = arcRules;
    }
    
    public void setFromNodeName(String fromNode)
    {
        fromNodeName = fromNode;
    }
    
    public void setFromNodeType(short fromType)
    {
        fromNodeType = fromType;
    }
    
    public void setMainPath(boolean mPath)
    {
        mainPath = mPath;
    }
    
    public void setToNodeName(String toNode)
    {
        toNodeName = toNode;
    }
    
    public void setToNodeType(short toType)
    {
        toNodeType = toType;
    }
   
    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(DUDAInstance)
     */
    public void setUserDefinedAttributes(DUDAInstance uda)
    {
        userDefinedAttributes = uda;
    }

    
}
