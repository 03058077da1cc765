/*
 * Describes a semantic property as a JAXB-bindable bean extending DCategorical. It holds short
 * codes for data type, object type, semantic type and use, a default value kept as a string, a
 * system-defined flag, and update and delete privilege keys. The two privilege key pairs implement
 * IUDAccessControlled, so code written against that interface reads these fields.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A semantic property.
 */
@XmlRootElement
@XmlType(name = "DSemanticProperty", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSemanticProperty extends DCategorical implements IUDAccessControlled {

    /**
     * Short code for the data type. Its values are not interpreted here, and the default value
     * below stays text whatever this code holds.
     */
    private short dataType;
    /**
     * Default value in string form; null until set.
     */
    private String defaultDataValue;
    /**
     * Privilege key for deleting, served to IUDAccessControlled callers; it reads zero when never
     * set.
     */
    private long deletePrivilegeKey;
    private short objectType;
    private short semanticType;
    /**
     * False unless set, since a boolean field starts false.
     */
    private boolean systemDefined;
    /**
     * Privilege key for updating, the other half of the IUDAccessControlled accessors.
     */
    private long updatePrivilegeKey;
    /**
     * Short code with no interpretation in this class; it reads zero until set.
     */
    private short usedFor;

    public short getDataType() {
        return dataType;
    }

    public void setDataType(short dataType) {
        this.dataType = dataType;
    }

    public String getDefaultDataValue() {
        return defaultDataValue;
    }

    public void setDefaultDataValue(String defaultDataValue) {
        this.defaultDataValue = defaultDataValue;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public short getSemanticType() {
        return semanticType;
    }

    public void setSemanticType(short semanticType) {
        this.semanticType = semanticType;
    }

    public boolean isSystemDefined() {
        return systemDefined;
    }

    public void setSystemDefined(boolean systemDefined) {
        this.systemDefined = systemDefined;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    public short getUsedFor() {
        return usedFor;
    }

    public void setUsedFor(short usedFor) {
        this.usedFor = usedFor;
    }
}
