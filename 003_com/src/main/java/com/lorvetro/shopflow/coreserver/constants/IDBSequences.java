package com.lorvetro.shopflow.coreserver.constants;

/**
 * This defines all DB sequence constants!
 * 
 */
public interface IDBSequences {
    
    /** Holds latest/current BOM reservation Id */
    public static final String TBOM_SEQUENCE                        = "DS_TBOM_SEQ";
    
    /** Holds latest/current Hold ReservationId */
    public static final String HOLD_RESERVATION_SEQUENCE            = "DS_HOLDRESERVATION_SEQ";
    
    /** Holds latest/current Resource Object Status entry id */
    public static final String RESOURCE_OBJECT_STATUS_SEQUENCE      = "DS_ROS_SEQ";
    /**
     * This is named in parallel with DS_ROS_SEQ. Both must exist as sequences in the database
     * under exactly these names.
     */
    public static final String RESOURCE_OBJECT_HISTORY_SEQUENCE     = "DS_ROH_SEQ";
    
    /** Holds lastest/current Tracked Object Status entry id of stack(PO, WO, Box, Unit ... ) item */
    public static final String TRACKED_OBJECT_STATUS_STACK_SEQUENCE = "DS_TOS_STACK_SEQ";
    
    /** Holds lastest/current Tracked Object Status entry id of non-stack ( Trx)  item */
    public static final String TRACKED_OBJECT_STATUS_SEQUENCE       = "DS_TOS_SEQ";
    
    /** Holds lastest/current Tracked Object History entry id */
    public static final String TRACKED_OBJECT_HISTORY_SEQUENCE      = "DS_TOH_SEQ";
    
    /** Holds latest/current Tracked Object Q history entry id */
    public static final String TRACKED_OBJECT_QUEUE_HISTORY_SEQUENCE= "DS_TOBJ_QH_SEQ";
    
    
    /**
     * Base Sequence for generating unique Transaction Id.
     */
    public static final String TRX_BASE_SEQUENCE                    = "DS_TRX_SEQUENCE"; 
    
 
}
