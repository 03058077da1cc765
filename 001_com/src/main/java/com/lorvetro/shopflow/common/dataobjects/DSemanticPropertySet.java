/*
 * Holds a categorical object's set of semantic property keys, the key of a list, user-defined
 * attribute values, and the keys of its update and delete privileges, as a JAXB-bound bean. Each
 * getter returns its field and each setter replaces it, so the class keeps no rules between
 * fields, and callers decide what the values mean.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DSemanticPropertySet", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSemanticPropertySet extends DCategorical implements IExtendable, IUDAccessControlled {

    /**
     * Stays null until set. The setter stores the caller's array itself, so later edits to that
     * array show through the getter.
     */
    private long[] semanticPropertyKeys = null;
    /**
     * setSemanticPropertyKeys does not change this flag, so a caller that replaces the keys must
     * set it separately.
     */
    private boolean semanticPropertyKeysChanged;
    private long semanticPropertyListKey;
    private DUDAInstance userDefinedAttributes;
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;

    /**
     * With nillable false, JAXB leaves a null key array out of the XML rather than writing a nil
     * element.
     */
    @XmlElement(nillable = false)
    public long[] getSemanticPropertyKeys() {
        return semanticPropertyKeys;
    }

    public boolean isSemanticPropertyKeysChanged() {
        return semanticPropertyKeysChanged;
    }

    public long getSemanticPropertyListKey() {
        return semanticPropertyListKey;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    public void setSemanticPropertyKeys(long[] semanticPropertyKeys) {
        this.semanticPropertyKeys = semanticPropertyKeys;
    }

    public void setSemanticPropertyKeysChanged(boolean semanticPropertyKeysChanged) {
        this.semanticPropertyKeysChanged = semanticPropertyKeysChanged;
    }

    public void setSemanticPropertyListKey(long semanticPropertyListKey) {
        this.semanticPropertyListKey = semanticPropertyListKey;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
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
