/*
 * Holds string constants for two database views: the name of each view and the names of its
 * columns. Each group starts with its view-name constant and then lists that view's columns.
 */
package com.lorvetro.shopflow.common.utility;

/**
 * This interface holds the view and column names of the inventory batch item
 * and container info views.
 *
 */
public interface IDBView_IB
{

/**
 * INVENTORY_BATCH_ITEM_INFO_V
 */
public static final String INVENTORY_BATCH_ITEM_INFO_VIEW_NAME = "INVENTORY_BATCH_ITEM_INFO_V";
    public static final String INVENTORY_BATCH_ITEM_INFO_SUBLOT_KEY = "sublot_key";
    public static final String INVENTORY_BATCH_ITEM_INFO_BATCH_NAME = "batch_name";
    public static final String INVENTORY_BATCH_ITEM_INFO_BATCH_KEY = "batch_key";
    public static final String INVENTORY_BATCH_ITEM_INFO_OBJECT_TYPE = "object_type";
    public static final String INVENTORY_BATCH_ITEM_INFO_PART_KEY = "part_key";
    
    public static final String INVENTORY_BATCH_ITEM_INFO_SUBLOT_NAME = "sublot_name";
    /**
     * These three container columns have the same text as the CONTAINER_INFO_* constants below.
     * Each view still has its own constant, so one view's names can change without touching the
     * other.
     */
    public static final String INVENTORY_BATCH_ITEM_INFO_CONTAINER_NAME =
            "container_name";
    public static final String INVENTORY_BATCH_ITEM_INFO_CONTAINER_KEY =
            "container_key";
    public static final String INVENTORY_BATCH_ITEM_INFO_CONTAINER_TYPE =
            "container_type";
    
    /**
     * CONTAINER_INFO_V
     */
    public static final String CONTAINER_INFO_VIEW_NAME = "CONTAINER_INFO_V";
    /**
     * The column names are lower case, while the view name above is upper case.
     */
    public static final String CONTAINER_INFO_CONTAINER_KEY = "container_key";
    public static final String CONTAINER_INFO_CONTAINER_NAME = "container_name";
    public static final String CONTAINER_INFO_CONTAINER_TYPE = "container_type";

}
