/*
 * A keyed label record carrying its design name and revision, a guid, raw label bytes, a reprint
 * count, a scrapped flag, the type and key of the object it belongs to, and user-defined
 * attributes for IExtendable. Its getName falls back to a name built from design name, revision
 * and guid when no explicit name is set; that name is rebuilt on each call and never stored.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DLabel", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLabel extends DKeyed implements IExtendable {
    private String description;
    private String labelDesignName;
    private String labelDesignRevision;
    private String guid;
    private String objectType;
    private long objectKey;
    /**
     * The byte array is kept and returned by reference, so later changes a caller makes to it show
     * up here.
     */
    private byte[] labelData;
    /**
     * Boxed and preset to zero and false so a new label starts with values instead of null, though
     * the setters still accept null.
     */
    private Integer reprintCounter = new Integer(0);
    private Boolean scrapped = new Boolean(false);
    private DUDAInstance userDefinedAttributes;
    
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }
    
    @Override
    public void setUserDefinedAttributes(DUDAInstance instance) {
        userDefinedAttributes = instance;
    }

//<editor-fold defaultstate="collapsed" desc="GettersSetters">

    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getGuid() {
        return guid;
    }
    
    public void setGuid(String guid) {
        this.guid = guid;
    }
    
    public byte[] getLabelData() {
        return labelData;
    }
    
    public void setLabelData(byte[] labelData) {
        this.labelData = labelData;
    }
    
    public String getLabelDesignName() {
        return labelDesignName;
    }
    
    public void setLabelDesignName(String labelDesignName) {
        this.labelDesignName = labelDesignName;
    }
    
    public String getLabelDesignRevision() {
        return labelDesignRevision;
    }
    
    public void setLabelDesignRevision(String labelDesignRevision) {
        this.labelDesignRevision = labelDesignRevision;
    }

    /**
     * Required and nillable in the XML binding, so a null counter is written as an explicit nil
     * element instead of being left out.
     */
    @XmlElement(required=true, nillable=true)
    public Integer getReprintCounter() {
        return reprintCounter;
    }

    public void setReprintCounter(Integer reprintCounter) {
        this.reprintCounter = reprintCounter;
    }

    @XmlElement(required=true, nillable=true)
    public Boolean getScrapped() {
        return scrapped;
    }
    public void setScrapped(Boolean scrapped) {
        this.scrapped = scrapped;
    }
    
    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long trackedObjectKey) {
        this.objectKey = trackedObjectKey;
    }
        
    public String getObjectType() {
        return objectType;
    }
    
    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
//</editor-fold>

    @Override
    public String getName() {
        // without an explicit name, build one from design name, revision and guid
        String labName = super.getName();
        
        // Only null triggers the fallback, so an empty name is returned as is. Example: design
        // "BOX", revision "3" and guid "g7" give "BOX~3~g7", and a null part is appended as the
        // text "null".
        if (labName == null) {
            labName = (new StringBuilder())
                    .append(labelDesignName)
                    .append("~")
                    .append(labelDesignRevision)
                    .append("~")
                    .append(guid)
                    .toString();
        }
        
        return labName;
    }
}
