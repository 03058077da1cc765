/*
 * Describes an access privilege as a concrete JAXB-bound bean: an effectivity window, performer
 * and verifier key arrays, the DPerformerESigDefinition and DVerifierESigDefinition objects, a
 * change flag and userDefinedAttributes. Each setter only assigns its field, so the flag, the keys
 * and the window stay consistent only as far as callers set them together.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An access privilege with the electronic signatures its performers and verifiers must give.
 */
@XmlRootElement
@XmlType(name = "DAccessPrivilege", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAccessPrivilege extends DCategorical implements IExtendable {

    /**
     * effectivityStart and effectivityEnd are separate references, null until set, and are not
     * compared, so an end before the start is accepted.
     */
    private DTimestamp effectivityEnd;
    private DTimestamp effectivityStart;
    private DPerformerESigDefinition performedBy;
    /**
     * Arrays are stored by reference: the getter returns the caller's original array, so editing
     * its elements changes this object without calling a setter.
     */
    private long[] performerKeys;
    /**
     * Not raised by setPerformerKeys or setVerifierKeys; it changes only through its own setter
     * and starts as false.
     */
    private boolean performerOrVerifierKeysChanged;
    private DUDAInstance userDefinedAttributes;
    private DVerifierESigDefinition verifiedBy;
    private long[] verifierKeys;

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

    public DPerformerESigDefinition getPerformedBy() {
        return performedBy;
    }

    public void setPerformedBy(DPerformerESigDefinition performedBy) {
        this.performedBy = performedBy;
    }

    public long[] getPerformerKeys() {
        return performerKeys;
    }

    public void setPerformerKeys(long[] performerKeys) {
        this.performerKeys = performerKeys;
    }

    public boolean isPerformerOrVerifierKeysChanged() {
        return performerOrVerifierKeysChanged;
    }

    public void setPerformerOrVerifierKeysChanged(boolean performerOrVerifierKeysChanged) {
        this.performerOrVerifierKeysChanged = performerOrVerifierKeysChanged;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public DVerifierESigDefinition getVerifiedBy() {
        return verifiedBy;
    }

    public void setVerifiedBy(DVerifierESigDefinition verifiedBy) {
        this.verifiedBy = verifiedBy;
    }

    public long[] getVerifierKeys() {
        return verifierKeys;
    }

    public void setVerifierKeys(long[] verifierKeys) {
        this.verifierKeys = verifierKeys;
    }
}
