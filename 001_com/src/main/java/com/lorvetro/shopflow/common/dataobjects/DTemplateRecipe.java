/*
 * Describes a template recipe: a route key, step capacities, an array of DTemplateMFC entries,
 * access control info, current states, update and delete privilege keys and user-defined
 * attributes. Most accessors override supertype members, so code that handles access control,
 * states or extension attributes through those types reaches these fields.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A template recipe.
 */
@XmlRootElement
@XmlType(name = "DTemplateRecipe", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTemplateRecipe extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled, IStateful {

    private DAccessControlInfo accessControlInfo;
    /**
     * Held by reference; the getter returns the stored array itself, which is null until set.
     */
    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    /**
     * A long that defaults to 0; the step capacities array is stored apart from this key and not
     * checked against it.
     */
    private long routeKey;
    private DStepCapacity[] stepCapacities;
    /**
     * Stored by reference; replacing it does not touch stepCapacities or the route key.
     */
    private DTemplateMFC[] templateMfc;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;

    /**
     * Overrides a supertype member and returns null until setAccessControlInfo is called.
     */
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

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public long getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(long routeKey) {
        this.routeKey = routeKey;
    }

    public DStepCapacity[] getStepCapacities() {
        return stepCapacities;
    }

    public void setStepCapacities(DStepCapacity[] stepCapacities) {
        this.stepCapacities = stepCapacities;
    }

    public DTemplateMFC[] getTemplateMfc() {
        return templateMfc;
    }

    public void setTemplateMfc(DTemplateMFC[] templateMfc) {
        this.templateMfc = templateMfc;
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
