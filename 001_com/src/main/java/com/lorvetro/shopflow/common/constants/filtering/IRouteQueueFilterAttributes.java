package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>RouteQueue</I>.
 *
 *
 */
public interface IRouteQueueFilterAttributes extends IKeyedFilterAttributes {
    /**
     * The route this queue belongs to
     **/
    public static final short ROUTE_KEY = 5;

    /**
     * The duration of time this queue contains WIPParts
     **/
    public static final short QUEUE_DURATION = 6;

    /**
     * The duration estimated to be required to complete all in-process or
     * in-queue items in this queue to be cleared.
     **/
    public static final short EST_DURATION_TO_COMPLETION = 7;

    /** The maximum number of WIPParts allowed to exist in this RouteQueue. **/
    public static final short CAPACITY = 8;

    /**
     * The "X" value indicating where on the screen this RouteQueue should be drawn.
     * The pixel in the upper left hand corner still receives an X of 0.
     **/
    public static final short PIXEL_X = 9;

    /**
     * The "Y" value indicating where on the screen this RouteQueue should be drawn.
     * The pixel in the upper left hand corner still receives a Y of 0.
     **/
    public static final short PIXEL_Y = 10;

    /**
     * The type of queue (definition or size).
     **/
    public static final short QUEUE_TYPE = 11;

    /**
     * Is the part assigned to the queue or invoked.
     */
    public static final short P_QUEUE_ASSIGNED = 12;

    /**
     * Should the part start automatically when it arrives in the
     * queue.  (assuming that it hasn't been routed to a partCollection).
     */
    public static final short AUTO_START = 13;
}
