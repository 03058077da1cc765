/*
 * Declares a getter and setter pair for attaching audit info to an object.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IAuditable
{
    DAuditInfo getAuditInfo();
    void setAuditInfo( DAuditInfo auditInfo );
}
