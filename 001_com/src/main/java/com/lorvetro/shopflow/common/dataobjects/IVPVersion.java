/*
 * Declares versioning fields, each with a getter and setter: a revision, an extended revision, and
 * effectivity start and end timestamps.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IVPVersion
{
    String getRevision();
    void setRevision( String revision );

    String getExtendedRevision();
    void setExtendedRevision( String revision );

    DTimestamp getEffectivityStart();
    void setEffectivityStart( DTimestamp startDate );

    DTimestamp getEffectivityEnd();
    void setEffectivityEnd( DTimestamp endDate );
}
