package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/*
 * Represents a Named Path. Each source and destination is identified by the combination
 * of the source's/destination's type and the source's/destination's key within that type area.
 *
 */

@XmlRootElement
@XmlType(name = "DNamedPath", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DNamedPath extends DCategorical implements IExtendable, IUDAccessControlled, IStateful {
    /**
     * A key means something only together with its type; the same key number under another type
     * names a different source or destination.
     */
    private long sourceKey; // allocated key for source
    private long destinationKey; // allocated key for destination
    private short sourceType; // type of source
    private short destinationType; // type of destination
    /**
     * Defaults to false, so a new path is disabled until set.
     */
    private boolean enabled; // true if the path is enabled
    /**
     * The segments are kept apart from path, and setting one does not update the other.
     */
    private DNamedPathSegment [] namedPathSegments; // segments of the path 
    private DPath path; // path Data Object
    private DObjectState [] currentStates; // object states for this object
    private long updatePrivilegeKey; // key to user privilege required to update this object
    private long deletePrivilegeKey; // key to user privilege required to delete this object
    private DUDAInstance userDefinedAttributes; // user defined attributes

    public long getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(long sourceKey) {
        this.sourceKey = sourceKey;
    }

    public long getDestinationKey() {
        return destinationKey;
    }

    public void setDestinationKey(long destinationKey) {
        this.destinationKey = destinationKey;
    }

    public short getSourceType() {
        return sourceType;
    }

    public void setSourceType(short sourceType) {
        this.sourceType = sourceType;
    }

    public short getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(short destinationType) {
        this.destinationType = destinationType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public DNamedPathSegment [] getNamedPathSegments() {
        return namedPathSegments;
    }

    /**
     * Stores the given array reference with no copy.
     */
    public void setNamedPathSegments(DNamedPathSegment [] computedSegments) {
        this.namedPathSegments = computedSegments;
    }
    
    public DObjectState [] getCurrentStates() {
        return currentStates;
    }

    public void setCurrentStates(DObjectState [] states) {
        this.currentStates = states;
        
    }

    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    public void setUpdatePrivilegeKey(long privilegeKey) {
        updatePrivilegeKey = privilegeKey;
    }

    public void setDeletePrivilegeKey(long privilegeKey) {
        deletePrivilegeKey = privilegeKey;
    }

    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    public void setUserDefinedAttributes(DUDAInstance udai) {
        userDefinedAttributes = udai;
    }

    public DPath getPath() {
        return path;
    }

    public void setPath(DPath path) {
        this.path = path;
    }

}
