/*
 * Adds box identifiers 37 to 42 on top of the ITrackableFilterAttributes set; box, lot, partial
 * lot and unit counts take 38 to 41.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IBoxFilterAttributes extends ITrackableFilterAttributes{
    public static final short TYPE  = 37;
    public static final short BOX_COUNT  = 38;
    public static final short LOT_COUNT  = 39;
    public static final short PARTIAL_LOT_COUNT  = 40;
    public static final short UNIT_COUNT  = 41;
    public static final short TRX_ID  = 42;
}
