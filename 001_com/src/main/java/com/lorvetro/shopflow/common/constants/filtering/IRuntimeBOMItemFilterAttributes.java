package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the "grid" portion of the <I>RuntimeBOM</I>
 *
 *
 */
public interface IRuntimeBOMItemFilterAttributes extends IAbstractBOMItemFilterAttributes {

    /** quantity consumed of the part defined by a BOMitem. **/
    public static final short QUANTITY_CONSUMED = 13;

    /** should the consumption be recorded. **/
    public static final short RECORD_CONSUMPTION = 14;

    /**
     * flag indicating what stage the item has reached
     **/
    public static final short STATUS = 15;

    /** Key of object that tracks the consumption. **/
    public static final short TRACKED_OBJECT_KEY = 16;

    /** Type of object that tracks the consumption. **/
    public static final short TRACKED_OBJECT_TYPE = 17;
}
