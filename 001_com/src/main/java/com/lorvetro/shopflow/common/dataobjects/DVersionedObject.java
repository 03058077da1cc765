/*
 * Holds one versioned object's data for JAXB binding as a plain bean that extends DKeyed. It adds
 * revision labels, an effectivity window, a DState, a rank, short type codes, a linked key and
 * type, and arrays of parent and child relationship nodes. Every field has a getter and setter
 * pair that stores and returns the value as given. No method checks a value or links one field to
 * another.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A versioned object in a version hierarchy.
 */
@XmlRootElement
@XmlType(name = "DVersionedObject", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DVersionedObject extends DKeyed {

    /**
     * Unset primitives read as their Java defaults: false here, and 0 for linkedKey, linkedType,
     * rank and type. Object fields read as null until they are set.
     */
    private boolean currentStateEffective;
    /**
     * Nothing checks that effectivityEnd comes after effectivityStart, and either one may still be
     * null.
     */
    private DTimestamp effectivityEnd;
    private DTimestamp effectivityStart;
    /**
     * extendedRevision and revision are independent strings, so setting one never changes the
     * other.
     */
    private String extendedRevision;
    private long linkedKey;
    private short linkedType;
    /**
     * Both relationship arrays are stored and returned as the same reference. Changing an element
     * through a getter's result therefore changes this object too.
     */
    private DVersionedRelationShipNode[] ralationShipChildren;
    private int rank;
    private DVersionedRelationShipNode[] relationshipParents;
    private String revision;
    private DState state;
    private short type;

    public boolean isCurrentStateEffective() {
        return currentStateEffective;
    }

    public void setCurrentStateEffective(boolean currentStateEffective) {
        this.currentStateEffective = currentStateEffective;
    }

    public DTimestamp getEffectivityEnd() {
        return effectivityEnd;
    }

    public void setEffectivityEnd(DTimestamp effectivityEnd) {
        this.effectivityEnd = effectivityEnd;
    }

    public DTimestamp getEffectivityStart() {
        return effectivityStart;
    }

    public void setEffectivityStart(DTimestamp effectivityStart) {
        this.effectivityStart = effectivityStart;
    }

    public String getExtendedRevision() {
        return extendedRevision;
    }

    public void setExtendedRevision(String extendedRevision) {
        this.extendedRevision = extendedRevision;
    }

    public long getLinkedKey() {
        return linkedKey;
    }

    public void setLinkedKey(long linkedKey) {
        this.linkedKey = linkedKey;
    }

    public short getLinkedType() {
        return linkedType;
    }

    public void setLinkedType(short linkedType) {
        this.linkedType = linkedType;
    }

    public DVersionedRelationShipNode[] getRalationShipChildren() {
        return ralationShipChildren;
    }

    public void setRalationShipChildren(DVersionedRelationShipNode[] ralationShipChildren) {
        this.ralationShipChildren = ralationShipChildren;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public DVersionedRelationShipNode[] getRelationshipParents() {
        return relationshipParents;
    }

    public void setRelationshipParents(DVersionedRelationShipNode[] relationshipParents) {
        this.relationshipParents = relationshipParents;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public DState getState() {
        return state;
    }

    public void setState(DState state) {
        this.state = state;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }
}
