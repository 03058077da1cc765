/*
 * Holds the definition of an application table as a plain data object: private fields with public
 * getter and setter pairs and no logic beyond storing values. Through its JAXB annotations it maps
 * to an XML element in the dataobjects.common.shopflow.lorvetro.com namespace, and under JAXB's
 * default access each public getter/setter pair becomes a property, so renaming one changes the
 * XML form. Unset fields keep Java defaults: null for objects and arrays, 0 for numbers, false for
 * flags.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The definition of an application table: its columns, indexes and dependent tables.
 */
@XmlRootElement
@XmlType(name = "DATDefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DATDefinition extends DCategorical implements IAccessControlled, IUDAccessControlled {

    private DAccessControlInfo accessControlInfo;
    /**
     * Column definitions of the table; the atColumnDefinitionsChanged flag beside it is separate
     * and setAtColumnDefinitions never sets it, so a caller replacing the columns must set the
     * flag itself for the change to be seen.
     */
    private DATColumnDefinition[] atColumnDefinitions;
    private boolean atColumnDefinitionsChanged;
    /**
     * Index definitions, paired with their own changed flag and kept apart from it in the same way
     * as the columns.
     */
    private DATIndexDefinition[] atIndexDefinitions;
    private boolean atIndexDefinitionsChanged;
    private int atVersion;
    private String author;
    private boolean autoNameCreation;
    private short dataManagementType;
    /**
     * Keys of the delete and update privileges, read and written through the access-control
     * overrides below; both stay 0 until set.
     */
    private long deletePrivilegeKey;
    /**
     * Nested definitions of this same type, so a definition can carry a tree of dependent tables;
     * dependentATDefinitionsChanged is again changed only through its own setter.
     */
    private DATDefinition[] dependentATDefinitions;
    private boolean dependentATDefinitionsChanged;
    private short growthType;
    /**
     * Any short is accepted; ITransactionLogTypes names the levels 0 (nothing logged), 1 (one
     * entry per transaction) and 2 (one entry per changed row and value).
     */
    private short loggingLevel;
    /**
     * 0 until set; nothing here checks that the key names an existing parent.
     */
    private long parentKey;
    private String productColumnPrefix;
    private boolean staticData;
    private boolean supportStateProxy;
    private short type;
    private long updatePrivilegeKey;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
     * in this definition.
     */
    public DATColumnDefinition[] getAtColumnDefinitions() {
        return atColumnDefinitions;
    }

    /**
     * Stores the given array as is; passing null leaves the field null, which readers see as null
     * rather than as an empty array.
     */
    public void setAtColumnDefinitions(DATColumnDefinition[] atColumnDefinitions) {
        this.atColumnDefinitions = atColumnDefinitions;
    }

    public boolean isAtColumnDefinitionsChanged() {
        return atColumnDefinitionsChanged;
    }

    public void setAtColumnDefinitionsChanged(boolean atColumnDefinitionsChanged) {
        this.atColumnDefinitionsChanged = atColumnDefinitionsChanged;
    }

    public DATIndexDefinition[] getAtIndexDefinitions() {
        return atIndexDefinitions;
    }

    public void setAtIndexDefinitions(DATIndexDefinition[] atIndexDefinitions) {
        this.atIndexDefinitions = atIndexDefinitions;
    }

    public boolean isAtIndexDefinitionsChanged() {
        return atIndexDefinitionsChanged;
    }

    public void setAtIndexDefinitionsChanged(boolean atIndexDefinitionsChanged) {
        this.atIndexDefinitionsChanged = atIndexDefinitionsChanged;
    }

    public int getAtVersion() {
        return atVersion;
    }

    public void setAtVersion(int atVersion) {
        this.atVersion = atVersion;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isAutoNameCreation() {
        return autoNameCreation;
    }

    public void setAutoNameCreation(boolean autoNameCreation) {
        this.autoNameCreation = autoNameCreation;
    }

    public short getDataManagementType() {
        return dataManagementType;
    }

    public void setDataManagementType(short dataManagementType) {
        this.dataManagementType = dataManagementType;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public DATDefinition[] getDependentATDefinitions() {
        return dependentATDefinitions;
    }

    public void setDependentATDefinitions(DATDefinition[] dependentATDefinitions) {
        this.dependentATDefinitions = dependentATDefinitions;
    }

    public boolean isDependentATDefinitionsChanged() {
        return dependentATDefinitionsChanged;
    }

    public void setDependentATDefinitionsChanged(boolean dependentATDefinitionsChanged) {
        this.dependentATDefinitionsChanged = dependentATDefinitionsChanged;
    }

    public short getGrowthType() {
        return growthType;
    }

    public void setGrowthType(short growthType) {
        this.growthType = growthType;
    }

    public short getLoggingLevel() {
        return loggingLevel;
    }

    public void setLoggingLevel(short loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }

    public String getProductColumnPrefix() {
        return productColumnPrefix;
    }

    public void setProductColumnPrefix(String productColumnPrefix) {
        this.productColumnPrefix = productColumnPrefix;
    }

    public boolean isStaticData() {
        return staticData;
    }

    public void setStaticData(boolean staticData) {
        this.staticData = staticData;
    }

    public boolean isSupportStateProxy() {
        return supportStateProxy;
    }

    public void setSupportStateProxy(boolean supportStateProxy) {
        this.supportStateProxy = supportStateProxy;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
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
