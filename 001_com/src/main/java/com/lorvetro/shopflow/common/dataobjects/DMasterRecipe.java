/*
 * Holds a master recipe on top of DCategorical: route and process BOM keys, component and
 * step-capacity arrays, access-control data, user-defined attributes, object states, revision
 * strings and an effectivity window. Each accessor passes one field through unchanged, and arrays
 * and objects are stored and returned by reference, not copied.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Master recipe data object
 *
 */

@XmlRootElement
@XmlType(name = "DMasterRecipe", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DMasterRecipe extends DCategorical implements IAccessControlled, IExtendable, IUDAccessControlled,
        IStateful, IVPVersion {

    /**
     * Both arrays are null until set and share storage with whatever array the caller passed in.
     */
    private DMFC[] mfc;
    private DStepCapacity[] stepCapacities;
    private long routeKey;
    private long processBOMKey;
    private DAccessControlInfo accessControlInfo;
    private DUDAInstance userDefinedAttributes;
    /**
     * Both privilege keys start at 0 until a setter stores a value.
     */
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;
    private DObjectState [] currentStates;
    private String revision;
    private String extendedRevision;
    /**
     * Read and written only through getEffectivityStart and setEffectivityStart, whose names
     * differ from this field's name, so a search by field name does not find them.
     */
    private DTimestamp effectvityStartTime;
    /**
     * Neither effectivity setter checks that the end falls after the start, and either one may be
     * null.
     */
    private DTimestamp effectivityEndTime;


    public long getProcessBOMKey() {
        return processBOMKey;
    }

    public void setProcessBOMKey(long processBOMKey) {
        this.processBOMKey = processBOMKey;
    }

    public long getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(long routeKey) {
        this.routeKey = routeKey;
    }

    public DMFC[] getMfc() {
        return mfc;
    }

    public void setMfc(DMFC[] mfc) {
        this.mfc = mfc;
    }

    public DStepCapacity[] getStepCapacities() {
        return stepCapacities;
    }

    public void setStepCapacities(DStepCapacity[] stepCapacities) {
        this.stepCapacities = stepCapacities;
    }

    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    /**
     * The object is stored as given, so later changes the caller makes to it also show up here.
     */
    public void setAccessControlInfo(DAccessControlInfo acci) {
        accessControlInfo = acci;
    }

    public void setUserDefinedAttributes(DUDAInstance udai) {
        userDefinedAttributes = udai;        
    }

    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    public void setUpdatePrivilegeKey(long privilegeKey) {
        this.updatePrivilegeKey = privilegeKey;
    }

    public void setDeletePrivilegeKey(long privilegeKey) {
        this.deletePrivilegeKey = privilegeKey;
    }

    public DObjectState[] getCurrentStates() {
        return currentStates;
    }


    /**
     * The states array is stored without copying; a null array is accepted.
     */
    public void setCurrentStates(DObjectState[] states) {
        this.currentStates = states;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getExtendedRevision() {
        return extendedRevision;
    }

    public void setExtendedRevision(String revision) {
        this.extendedRevision = revision;
    }

    public DTimestamp getEffectivityStart() {
        return effectvityStartTime;
    }

    /**
     * Sets only the start of the window; the end is left as it was.
     */
    public void setEffectivityStart(DTimestamp start) {
        this.effectvityStartTime = start;
    }

    public DTimestamp getEffectivityEnd() {
        return effectivityEndTime;
    }

    public void setEffectivityEnd(DTimestamp end) {
        this.effectivityEndTime = end;
    }
}
