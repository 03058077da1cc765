/*
 * Declares a getter and setter pair for the key of an instance's owner.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IRuntimeInstance {

    long getOwnerKey();
    void setOwnerKey(long ownerKey);
}
