package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>SublotStorageHistory</I> 
 */
public interface ISublotStorageHistoryFilterAttributes extends IKeyedFilterAttributes {

    /** The SubLot key that has a corresponding LiveControlInfo **/
    public static final short SUBLOT_KEY = 5;

    /**
     * The key of the <i>InventoryContainer</i> object responsible for holding
     * the Sublot.
     */
    public static final short INVENTORY_CONTAINER_KEY = 6;

    /**
     * The type of the <i>InventoryContainer</i> object responsible for holding
     * the Sublot.
     */
    public static final short INVENTORY_CONTAINER_TYPE = 7;

    /**
     * The key of the work schedule shift during which this sublot was put into
     * the container. To be updated from same shift function.
     */
    public static final short ENTRY_SHIFT_KEY = 8;

    /** The time when this sublot was put into the container. **/
    public static final short ENTRY_TIME = 9;

    /** The name of the user who put this sublot into the container. **/
    public static final short ENTRY_USER_NAME = 10;

    /**
     * The key of the work schedule shift during which this sublot was taken out
     * of the container. To be null at first, then updated from same shift
     * function when removed.
     */
    public static final short EXIT_SHIFT_KEY = 11;

    /** The time when this sublot was taken out of the container. **/
    public static final short EXIT_TIME = 12;

    /** The name of the user who took this sublot out of the container. **/
    public static final short EXIT_USER_NAME = 13;
}
