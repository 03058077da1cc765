/*
 * Describes a unit of measure by its full name, symbol, system and type strings and a
 * systemDefined flag. Its update and delete privilege keys meet IUDAccessControlled, and the rest
 * of its state comes from DCategorical. Its accessors only read and assign fields.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A unit of measure.
 */
@XmlRootElement
@XmlType(name = "DUnitOfMeasure", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUnitOfMeasure extends DCategorical implements IUDAccessControlled {

    /**
     * Both privilege keys are primitive longs read through the interface overrides; unset they
     * read 0, and the class does not enforce them.
     */
    private long deletePrivilegeKey;
    private String fullName;
    private String symbol;
    private String system;
    /**
     * A boolean separate from the system string: setting one leaves the other unchanged, and the
     * flag starts false.
     */
    private boolean systemDefined;
    private String type;
    private long updatePrivilegeKey;

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public boolean isSystemDefined() {
        return systemDefined;
    }

    public void setSystemDefined(boolean systemDefined) {
        this.systemDefined = systemDefined;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }
}
