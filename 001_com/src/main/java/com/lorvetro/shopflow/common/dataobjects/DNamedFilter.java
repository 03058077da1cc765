/*
 * Pairs a filter object with access-control data and update and delete privilege keys, as a JAXB
 * root element with a plain getter and setter per field. The filter is held by reference, so
 * changing a filter after setFilter also changes what this object holds.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A filter saved under a name.
 */
@XmlRootElement
@XmlType(name = "DNamedFilter", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DNamedFilter extends DCategorical implements IAccessControlled, IUDAccessControlled {

    private DAccessControlInfo accessControlInfo;
    private long deletePrivilegeKey;
    /**
     * Starts as null, and getFilter returns it unchanged, so callers must handle the case where no
     * filter was set.
     */
    private DFilter filter;
    private long updatePrivilegeKey;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public DFilter getFilter() {
        return filter;
    }

    public void setFilter(DFilter filter) {
        this.filter = filter;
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
