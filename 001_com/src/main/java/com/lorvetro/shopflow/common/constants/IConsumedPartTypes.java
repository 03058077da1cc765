/*
 * Holds short codes 0 to 2 for how a consumed part is tracked. It also holds two status strings,
 * consumed and unconsumed, which are separate from those codes.
 */
package com.lorvetro.shopflow.common.constants;

public interface IConsumedPartTypes
{
    public static final short CONSUMPTION_TYPE_UNTRACKED         = 0;
    public static final short CONSUMPTION_TYPE_TRACKED_PART      = 1;
    public static final short CONSUMPTION_TYPE_TRACKED_INVENTORY = 2;

    public static final String CONSUMPTION_STATUS_CONSUMED       = "Consumed";
    public static final String CONSUMPTION_STATUS_UNCONSUMED     = "Unconsumed";

}
