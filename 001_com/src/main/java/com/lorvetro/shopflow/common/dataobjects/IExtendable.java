/*
 * Declares a getter and setter pair for an object's user-defined attribute instance.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IExtendable
{
    DUDAInstance getUserDefinedAttributes();
    void setUserDefinedAttributes( DUDAInstance userDefinedAttributes );
}
