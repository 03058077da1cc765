/*
 * Adds consumed part identifiers 9 to 21 past the categorical count of 8, grouped by runtime BOM
 * item and part identity, the part itself, consumption details and tracked objects.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IConsumedPartFilterAttributes  extends ICategoricalFilterAttributes{
    
    public static final short RUNTIME_BOM_ITEM_KEY = 9;
    public static final short PART_SERIAL         = 10;
    public static final short PART_BATCH          = 11;
    public static final short PART_INVOICE        = 12;

    public static final short PART_NUMBER         = 13;
    public static final short PART_REVISION       = 14;

    public static final short QUANTITY            = 15;
    public static final short PLACEMENT           = 16;
    public static final short STATUS              = 17;
    public static final short CONSUMPTION_TYPE    = 18;

    public static final short TRACKED_OBJECT_KEY  = 19;
    public static final short TRACKED_OBJECT_TYPE = 20;

    /**
     * CONSUMED_PART_TRACKED_OBJECT_KEY takes 21, one past TRACKED_OBJECT_TYPE, and is distinct
     * from TRACKED_OBJECT_KEY at 19.
     */
    public static final short CONSUMED_PART_TRACKED_OBJECT_KEY = 21;
    
}
