/*
 * Holds one data-dictionary class as a JAXB-mapped value object: naming strings, an array of
 * element objects, several long keys, edit and change flags, and references to access-control and
 * user-defined-attribute objects. Every accessor only reads or writes its own field, with no
 * validation, copying or synchronization, so the state is whatever the last setter call left. The
 * @XmlType name and namespace fix the schema type this class maps to, independent of the Java
 * class name. The @Override accessors are the ones its supertypes declare.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A class of the data dictionary with its elements.
 */
@XmlRootElement
@XmlType(name = "DDataDictionaryClass", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDataDictionaryClass extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled {

    private DAccessControlInfo accessControlInfo;
    private String beanName;
    private String categoryId;
    private String customizerClassName;
    /**
     * Stored and returned by reference: the getter hands out the same array the setter received,
     * so a caller that changes an entry changes this object too; null until set.
     */
    private DDataDictionaryElement[] dataDictionaryElements;
    /**
     * Like the other long keys here, starts at 0 until a setter assigns it, and any long value is
     * accepted.
     */
    private long defaultObjectKey;
    private long deletePrivilegeKey;
    private boolean editable;
    /**
     * setDataDictionaryElements does not touch this flag, so code that replaces or edits the
     * element array must set it separately if the flag is to reflect that change.
     */
    private boolean elementsChanged;
    private long messagePackKey;
    private String nameSpace;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCustomizerClassName() {
        return customizerClassName;
    }

    public void setCustomizerClassName(String customizerClassName) {
        this.customizerClassName = customizerClassName;
    }

    public DDataDictionaryElement[] getDataDictionaryElements() {
        return dataDictionaryElements;
    }

    public void setDataDictionaryElements(DDataDictionaryElement[] dataDictionaryElements) {
        this.dataDictionaryElements = dataDictionaryElements;
    }

    public long getDefaultObjectKey() {
        return defaultObjectKey;
    }

    public void setDefaultObjectKey(long defaultObjectKey) {
        this.defaultObjectKey = defaultObjectKey;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isElementsChanged() {
        return elementsChanged;
    }

    public void setElementsChanged(boolean elementsChanged) {
        this.elementsChanged = elementsChanged;
    }

    public long getMessagePackKey() {
        return messagePackKey;
    }

    public void setMessagePackKey(long messagePackKey) {
        this.messagePackKey = messagePackKey;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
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
}
