/*
 * Holds one configuration entry: an object type code, parent and children function strings, a
 * relationship name, a target name and a configuration key, each exposed by a bare getter and
 * setter with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item of a versioning configuration.
 */
@XmlRootElement
@XmlType(name = "DVPVersionConfigItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DVPVersionConfigItem extends DKeyed {

    private String childrenFunction;
    /**
     * A short code with no meaning fixed here; it reads 0 until set.
     */
    private short objectType;
    private String parentFunction;
    /**
     * Spelled relationShipName in the field and in both accessors, so renaming any of them changes
     * the bean property name.
     */
    private String relationShipName;
    private String targetName;
    /**
     * The field name starts with two capitals, and under the java.beans rule such a name keeps its
     * case, so the property behind getVPVersionConfigurationKey is named
     * VPVersionConfigurationKey. As a primitive long it reads 0 when unset.
     */
    private long VPVersionConfigurationKey;

    public String getChildrenFunction() {
        return childrenFunction;
    }

    public void setChildrenFunction(String childrenFunction) {
        this.childrenFunction = childrenFunction;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public String getParentFunction() {
        return parentFunction;
    }

    public void setParentFunction(String parentFunction) {
        this.parentFunction = parentFunction;
    }

    public String getRelationShipName() {
        return relationShipName;
    }

    public void setRelationShipName(String relationShipName) {
        this.relationShipName = relationShipName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public long getVPVersionConfigurationKey() {
        return VPVersionConfigurationKey;
    }

    public void setVPVersionConfigurationKey(long VPVersionConfigurationKey) {
        this.VPVersionConfigurationKey = VPVersionConfigurationKey;
    }
}
