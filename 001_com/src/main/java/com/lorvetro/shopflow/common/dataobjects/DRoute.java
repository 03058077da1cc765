/*
 * Models a route as a JAXB-bound bean: arrays of steps, queues and arcs, revision and effectivity
 * data, production line keys with a default, enforcement, reasons, a resource type, a state
 * string, and the access-control, object-state, work-instruction and user-defined attribute data
 * its interfaces require. Each accessor reads or writes one field, so the class keeps no rule
 * linking its members; for example, setRouteSteps does not check routeArcs or routeQueues. A new
 * route has null arrays, strings and timestamps, zero keys and numbers, and false flags.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A route: its steps, queues and arcs.
 */
@XmlRootElement
@XmlType(name = "DRoute", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRoute extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled, IStateful, IHasWorkInstructions, IVPVersion {

    private DAccessControlInfo accessControlInfo;
    /**
     * currentStates is an array of DObjectState, separate from the plain state string below;
     * setting one leaves the other unchanged.
     */
    private DObjectState[] currentStates;
    /**
     * Nothing here requires this key to appear in productionLineKeys; both are stored as given.
     */
    private long defaultProductionLineKey;
    private long deletePrivilegeKey;
    /**
     * Effectivity start and end are held by reference and set independently, with no check that
     * start comes before end or that either is non-null.
     */
    private DTimestamp effectivityEnd;
    private DTimestamp effectivityStart;
    private int enforcement;
    private String extendedRevision;
    /**
     * iconSize is stored without a range check.
     */
    private int iconSize;
    private long initialFormKey;
    private long[] productionLineKeys;
    private String[] reasons;
    /**
     * A short, so only -32768 to 32767 fit; wider values must be narrowed by the caller before
     * setResourceType.
     */
    private short resourceType;
    private String revision;
    /**
     * The steps, queues and arcs arrays are stored and returned by reference, so edits made
     * through a getter's result change this route directly.
     */
    private DRouteArc[] routeArcs;
    private DRouteQueue[] routeQueues;
    private DRouteStep[] routeSteps;
    private String state;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;
    private long[] workInstructionKeys;
    /**
     * setWorkInstructionKeys does not raise this flag; callers that replace the keys set it
     * themselves when needed.
     */
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    public long getDefaultProductionLineKey() {
        return defaultProductionLineKey;
    }

    public void setDefaultProductionLineKey(long defaultProductionLineKey) {
        this.defaultProductionLineKey = defaultProductionLineKey;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    /**
     * These overrides fulfil effectivity methods declared by a supertype, so their names and
     * DTimestamp types must stay fixed.
     */
    @Override
    public DTimestamp getEffectivityEnd() {
        return effectivityEnd;
    }

    @Override
    public void setEffectivityEnd(DTimestamp effectivityEnd) {
        this.effectivityEnd = effectivityEnd;
    }

    @Override
    public DTimestamp getEffectivityStart() {
        return effectivityStart;
    }

    @Override
    public void setEffectivityStart(DTimestamp effectivityStart) {
        this.effectivityStart = effectivityStart;
    }

    /**
     * enforcement is an int with no allowed-value check, stored as given.
     */
    public int getEnforcement() {
        return enforcement;
    }

    public void setEnforcement(int enforcement) {
        this.enforcement = enforcement;
    }

    @Override
    public String getExtendedRevision() {
        return extendedRevision;
    }

    @Override
    public void setExtendedRevision(String extendedRevision) {
        this.extendedRevision = extendedRevision;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public long getInitialFormKey() {
        return initialFormKey;
    }

    public void setInitialFormKey(long initialFormKey) {
        this.initialFormKey = initialFormKey;
    }

    public long[] getProductionLineKeys() {
        return productionLineKeys;
    }

    public void setProductionLineKeys(long[] productionLineKeys) {
        this.productionLineKeys = productionLineKeys;
    }

    public String[] getReasons() {
        return reasons;
    }

    public void setReasons(String[] reasons) {
        this.reasons = reasons;
    }

    public short getResourceType() {
        return resourceType;
    }

    public void setResourceType(short resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public String getRevision() {
        return revision;
    }

    @Override
    public void setRevision(String revision) {
        this.revision = revision;
    }

    public DRouteArc[] getRouteArcs() {
        return routeArcs;
    }

    public void setRouteArcs(DRouteArc[] routeArcs) {
        this.routeArcs = routeArcs;
    }

    public DRouteQueue[] getRouteQueues() {
        return routeQueues;
    }

    public void setRouteQueues(DRouteQueue[] routeQueues) {
        this.routeQueues = routeQueues;
    }

    public DRouteStep[] getRouteSteps() {
        return routeSteps;
    }

    public void setRouteSteps(DRouteStep[] routeSteps) {
        this.routeSteps = routeSteps;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    @Override
    public long[] getWorkInstructionKeys() {
        return workInstructionKeys;
    }

    @Override
    public void setWorkInstructionKeys(long[] workInstructionKeys) {
        this.workInstructionKeys = workInstructionKeys;
    }

    @Override
    public boolean isWorkInstructionKeysChanged() {
        return workInstructionKeysChanged;
    }

    @Override
    public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
        this.workInstructionKeysChanged = workInstructionKeysChanged;
    }

    @Override
    public long getWorkInstructionListKey() {
        return workInstructionListKey;
    }

    @Override
    public void setWorkInstructionListKey(long workInstructionListKey) {
        this.workInstructionListKey = workInstructionListKey;
    }
}
