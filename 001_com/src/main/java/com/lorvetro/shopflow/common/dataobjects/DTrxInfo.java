/*
 * Bundles the context of a transaction: two privilege keys, a shift key, an approving role, and
 * the approving user, crew and signature tickets. It is a plain bean whose accessors only read and
 * assign fields. The approving role string and the approving ticket are set separately, and
 * nothing keeps one in step with the other.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Who does a transaction and under which privileges.
 */
@XmlRootElement
@XmlType(name = "DTrxInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTrxInfo extends DDataObject {

    /**
     * Both privilege keys are primitive longs, so an unset key reads 0; the class does not resolve
     * or check either one.
     */
    private long accessPrivilegeKey;
    private String approvingUserRole;
    /**
     * Ticket of the user who approved the transaction, or null.
     */
    private DUserTicket approvingUserTicket;
    /**
     * Ticket of the crew the transaction is done for, or null.
     */
    private DCrewTicket crewTicket;
    /**
     * Kept apart from accessPrivilegeKey, so a transaction can carry a different key for semantic
     * property overrides; setting one never changes the other.
     */
    private long overrideSemanticPropertyAccessPrivilegeKey;
    /**
     * Defaults to 0 when no shift is set and is stored as given.
     */
    private long shiftKey;
    /**
     * Ticket of the user who signed the transaction electronically, or null.
     */
    private DUserTicket signatureUserTicket;

    public long getAccessPrivilegeKey() {
        return accessPrivilegeKey;
    }

    public void setAccessPrivilegeKey(long accessPrivilegeKey) {
        this.accessPrivilegeKey = accessPrivilegeKey;
    }

    public String getApprovingUserRole() {
        return approvingUserRole;
    }

    public void setApprovingUserRole(String approvingUserRole) {
        this.approvingUserRole = approvingUserRole;
    }

    public DUserTicket getApprovingUserTicket() {
        return approvingUserTicket;
    }

    public void setApprovingUserTicket(DUserTicket approvingUserTicket) {
        this.approvingUserTicket = approvingUserTicket;
    }

    public DCrewTicket getCrewTicket() {
        return crewTicket;
    }

    public void setCrewTicket(DCrewTicket crewTicket) {
        this.crewTicket = crewTicket;
    }

    public long getOverrideSemanticPropertyAccessPrivilegeKey() {
        return overrideSemanticPropertyAccessPrivilegeKey;
    }

    public void setOverrideSemanticPropertyAccessPrivilegeKey(long overrideSemanticPropertyAccessPrivilegeKey) {
        this.overrideSemanticPropertyAccessPrivilegeKey = overrideSemanticPropertyAccessPrivilegeKey;
    }

    public long getShiftKey() {
        return shiftKey;
    }

    public void setShiftKey(long shiftKey) {
        this.shiftKey = shiftKey;
    }

    public DUserTicket getSignatureUserTicket() {
        return signatureUserTicket;
    }

    public void setSignatureUserTicket(DUserTicket signatureUserTicket) {
        this.signatureUserTicket = signatureUserTicket;
    }
}
