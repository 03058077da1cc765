/*
 * Describes a report data definition as a JAXB-bound bean: its name and revision, an array of
 * variable definitions, a message pack key, and the privilege keys and access-control data that
 * the implemented interfaces require. Every accessor simply reads or writes its field, and no
 * method checks or derives a value. The variablesChanged flag travels alongside the variable array
 * and is changed only by its own setter.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A report data definition and its variables.
 */
@XmlRootElement
@XmlType(name = "DReportDataDefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DReportDataDefinition extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled {

    private DAccessControlInfo accessControlInfo;
    /**
     * The getter hands back the stored array itself, and the field stays null until a setter call,
     * so callers must handle a missing array; renaming the getter also changes the XML property
     * name that JAXB derives from it.
     */
    private DReportDataDefinitionVariable[] DReportDataDefinitionVariables;
    private long deletePrivilegeKey;
    private long messagePackKey;
    private String reportDataDefinitionName;
    private String reportDataDefinitionRevision;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;
    /**
     * setDReportDataDefinitionVariables never sets this flag, so code that replaces the variables
     * must also call setVariablesChanged if the flag is meant to reflect the replacement.
     */
    private boolean variablesChanged;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    public DReportDataDefinitionVariable[] getDReportDataDefinitionVariables() {
        return DReportDataDefinitionVariables;
    }

    public void setDReportDataDefinitionVariables(DReportDataDefinitionVariable[] DReportDataDefinitionVariables) {
        this.DReportDataDefinitionVariables = DReportDataDefinitionVariables;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public long getMessagePackKey() {
        return messagePackKey;
    }

    public void setMessagePackKey(long messagePackKey) {
        this.messagePackKey = messagePackKey;
    }

    public String getReportDataDefinitionName() {
        return reportDataDefinitionName;
    }

    public void setReportDataDefinitionName(String reportDataDefinitionName) {
        this.reportDataDefinitionName = reportDataDefinitionName;
    }

    public String getReportDataDefinitionRevision() {
        return reportDataDefinitionRevision;
    }

    public void setReportDataDefinitionRevision(String reportDataDefinitionRevision) {
        this.reportDataDefinitionRevision = reportDataDefinitionRevision;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public boolean isVariablesChanged() {
        return variablesChanged;
    }

    public void setVariablesChanged(boolean variablesChanged) {
        this.variablesChanged = variablesChanged;
    }
}
