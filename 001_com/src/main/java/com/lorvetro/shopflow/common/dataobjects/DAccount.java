/*
 * Holds an account as a concrete JAXB-bound bean: identification, status, size and revenue
 * figures, contact addresses, two privilege keys and userDefinedAttributes. The privilege-key
 * accessors implement IUDAccessControlled and the userDefinedAttributes accessors implement
 * IExtendable; all accessors assign or return fields without checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An account (customer, supplier...) with its contact addresses.
 */
@XmlRootElement
@XmlType(name = "DAccount", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAccount extends DCategorical implements IExtendable, IUDAccessControlled {

    /**
     * The DContactAddress array is kept by reference, so elements changed through the returned
     * array change this account too; it is null until set.
     */
    private DContactAddress[] contactAddresses;
    /**
     * deletePrivilegeKey and updatePrivilegeKey are primitive longs that read 0 until set; nothing
     * here evaluates them.
     */
    private long deletePrivilegeKey;
    private String id;
    /**
     * A double, so revenue is held in binary floating point: 0.1 + 0.2 stored here reads back as
     * 0.30000000000000004, unlike the BigDecimal fields elsewhere in this package.
     */
    private double lastYearRevenue;
    /**
     * An int with no range check; it reads 0 until set.
     */
    private int numberOfEmployees;
    private String sicCode;
    private String status;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;

    public DContactAddress[] getContactAddresses() {
        return contactAddresses;
    }

    public void setContactAddresses(DContactAddress[] contactAddresses) {
        this.contactAddresses = contactAddresses;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLastYearRevenue() {
        return lastYearRevenue;
    }

    public void setLastYearRevenue(double lastYearRevenue) {
        this.lastYearRevenue = lastYearRevenue;
    }

    public int getNumberOfEmployees() {
        return numberOfEmployees;
    }

    public void setNumberOfEmployees(int numberOfEmployees) {
        this.numberOfEmployees = numberOfEmployees;
    }

    public String getSicCode() {
        return sicCode;
    }

    public void setSicCode(String sicCode) {
        this.sicCode = sicCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
