package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>SublotRevision</I>
 *
 *
 */
public interface ISublotRevisionFilterAttributes extends ISublotFilterAttributes {
    /*
     * The Table base provides for all the common attributes (e.g. Key, Site#,
     * Manufacture Type, Name, Revision, description, Extended description,
     * Lock.... ) needed by this class
     */
}
