package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>Sublot</I>
 *
 *
 */
public interface ISublotFilterAttributes extends ICategoricalFilterAttributes {
    /** The key of the batch to which this Sublot belongs. **/
    public static final short BATCH_KEY = 9;

    /**
     * The key of the carrier containing the sublot, currently null on the
     * sublot side
     **/
    public static final short CARRIER_KEY = 10;

    /**
     * Indicates whether this quantity of a Sublot has been logically emptied in
     * the process model of the application.
     **/
    public final static short LOGICALLYEMPTY = 11;

    /**
     * The amount of Sublot that was logically emptied in the model of the
     * associated process.
     **/
    public static final short LOGICALLY_EMPTY_QUANTITY = 12;

    /** What quantity of "stuff" is in this Sublot? **/
    public static final short QUANTITY = 13;

    /**
     * The initial quantity of "stuff" in this sublot when it was first created.
     **/
    public static final short INITIAL_QUANTITY = 14;

    /** The potency of the Sublot. A value between 0 and 100 inclusive. **/
    public static final short POTENCY = 15;

    /** The quantity of "stuff" in this <I>Sublot</I> that has been consumed. **/
    public static final short QUANTITY_CONSUMED = 16;

    /**
     * The amount of scrap that has been "consumed" against this sublot.
     */
    public static final short QUANTITY_SCRAPPED_CONSUMED = 17;

    /**
     * The key to the container (process handling resource) which contains this sublot. 
     */
    public static final short CONTAINER_KEY = 18;

    /** The container type currently in use. 
     */
    public static final short CONTAINER_TYPE = 19;

    /** The time stamp for the last time this sublot was committed into or out of the inventory container (process handling resource).*/
    public static final short INVENTORY_CONTAINER_ENTRY_TIME = 20;

    /**
     * The last time the container hosting this
     * sublot was audited.
     **/
    public static final short AUDIT_TIME = 21;

    /** The expiration time of this <I>Sublot</I>. **/
    public static final short EXPIRATION_TIME = 22;

    /** The type of sublot batch - "material" or "assembly" ("" here). **/
    public static final short BATCH_TYPE = 23;

    /**
     * JOINED_START_TIME and JOINED_END_TIME bound the period the sublot was joined; the end time
     * comes after the start.
     */
    public static final short JOINED_START_TIME = 24;

    public static final short JOINED_END_TIME = 25;

    public static final short LOADED_TIME = 26;

    /**
     * LOADED_TIME_LONG is a separate attribute id from LOADED_TIME, so filtering on one does not
     * also filter on the other.
     */
    public static final short LOADED_TIME_LONG = 27;
    
    /**
     * Highest id in this interface; ISublotRevisionFilterAttributes inherits all of these, so new
     * ids must also stay unique for that interface.
     */
    public static final short IS_WORKING_SUBLOT = 28;
}
