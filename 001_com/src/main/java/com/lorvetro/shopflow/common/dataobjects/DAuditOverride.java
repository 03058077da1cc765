/*
 * Pairs a table name with an int override table type in a JAXB-bound data object.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DAuditOverride", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAuditOverride extends DDataObject {
    private String tableName;
    /**
     * This is a plain int that is 0 until set. The class names no values for it and does not check
     * its range.
     */
    private int overrideTableType;
    
    public String getTableName(){
        return this.tableName;
    }
    
    public void setTableName(String tableName){
        this.tableName = tableName;
    }
    
    public int getOverrideTableType(){
        return this.overrideTableType;
    }
    
    public void setOverrideTableType(int overrideTableType){
        this.overrideTableType = overrideTableType;
    }
}
