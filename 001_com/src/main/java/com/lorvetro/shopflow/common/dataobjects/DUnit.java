/*
 * Extends the trackable base with a serial number, a lot name, links to a parent lot and a parent
 * unit, and a parent site number. It also holds two attached objects, the extended attributes and
 * the user defined attributes instance, and reads and writes the latter through the IExtendable
 * overrides. Each accessor only returns or assigns its field.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A unit: a serialized tracked object.
 */
@XmlRootElement
@XmlType(name = "DUnit", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUnit extends DTrackable implements IExtendable {

    private DUnitExtended extendedAttributes;
    private String lotName;
    /**
     * The parent lot key, parent unit key and parent site number are primitives that read 0 when
     * unset, and each setter stores its value without checking the others.
     */
    private long parentLotKey;
    private int parentSiteNumber;
    private long parentUnitKey;
    private String serialNumber;
    /**
     * Both attached objects are held by reference and stay null until set.
     */
    private DUDAInstance userDefinedAttributes;

    public DUnitExtended getExtendedAttributes() {
        return extendedAttributes;
    }

    public void setExtendedAttributes(DUnitExtended extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    public String getLotName() {
        return lotName;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public long getParentLotKey() {
        return parentLotKey;
    }

    public void setParentLotKey(long parentLotKey) {
        this.parentLotKey = parentLotKey;
    }

    public int getParentSiteNumber() {
        return parentSiteNumber;
    }

    public void setParentSiteNumber(int parentSiteNumber) {
        this.parentSiteNumber = parentSiteNumber;
    }

    public long getParentUnitKey() {
        return parentUnitKey;
    }

    public void setParentUnitKey(long parentUnitKey) {
        this.parentUnitKey = parentUnitKey;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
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
