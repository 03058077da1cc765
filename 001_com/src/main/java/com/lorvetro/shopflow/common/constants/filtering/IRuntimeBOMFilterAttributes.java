package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the "header" portion of the <I>RuntimeBOM</I>.
 *
 *
 */
public interface IRuntimeBOMFilterAttributes extends IAbstractBOMFilterAttributes {

    /** Key of object that tracks the consumption. **/
    public static final short TRACKED_OBJECT_KEY = 12;

    /** Type of object that tracks the consumption. **/
    public static final short TRACKED_OBJECT_TYPE = 13;
}
