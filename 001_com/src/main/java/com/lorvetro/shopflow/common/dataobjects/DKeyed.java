/*
 * Abstract base for keyed data objects, supplying a long key, a name, a short object source,
 * parameters and a site number that subclasses inherit. Primitive fields start at zero until set,
 * since no constructor assigns them.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DKeyed", namespace="dataobjects.common.shopflow.lorvetro.com")
public abstract class DKeyed extends DDataObject{
    
    private long key;
    /**
     * Null marks a missing name, and DLabel.getName tests for exactly null to build its fallback
     * name, so giving this an empty-string default would stop that fallback.
     */
    private String name=null;
    private short objectSource;
    private DParameter[] parameters;
    private int siteNumber;
    
    //<editor-fold defaultstate="collapsed" desc="GettersSetters">
    public long getKey() {
        return key;
    }
    
    public String getName() {
        return name;
    }
    
    public short getObjectSource() {
        return objectSource;
    }
    
    public DParameter[] getParameters() {
        return parameters;
    }
    
    public int getSiteNumber() {
        return siteNumber;
    }
    
    public void setKey(long key) {
        this.key = key;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setObjectSource(short objectSource) {
        this.objectSource = objectSource;
    }
    
    public void setParameters(DParameter[] parameters) {
        this.parameters = parameters;
    }
    
    public void setSiteNumber(int siteNumber) {
        this.siteNumber = siteNumber;
    }
//</editor-fold>
    
    
}
