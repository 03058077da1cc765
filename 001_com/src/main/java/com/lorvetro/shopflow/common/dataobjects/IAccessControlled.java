/*
 * Declares a getter and setter pair for an object's access-control info.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IAccessControlled
{

    DAccessControlInfo getAccessControlInfo();
    void setAccessControlInfo( DAccessControlInfo accessControlInfo );
}
