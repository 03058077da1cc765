/*
 * Exposes the key, the name and the sublot access type code of an implementing object, all
 * read-only.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IDSublotContainer
{

    short getSublotAccessType();
    String getName();
    long getKey();
}
