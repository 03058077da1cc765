package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>RouteStep</I>
 *
 *
 */
public interface IRouteStepFilterAttributes extends IKeyedFilterAttributes {
    /** The type of this <I>RouteStep</I> **/
    public static final short TYPE = 5;

    /** The Key of the <I>Route</I> which contains this <i>RouteStep</i> **/
    public static final short ROUTE_KEY = 6;

    /** The key of the ResourceOperation which describes the work that this RouteStep should
     *  perform on the <i>Part</i>s flowing through it. **/
    public static final short OP_KEY = 7;

    /** The amount of time that physical resources must be committed to a <i>Part</i> when performing
     *  its duties in a RouteStep. **/
    public static final short CYCLE_DURATION = 8;

    /** Whether the Part assigned to the RouteStep, should use one or multiple resources
     *  to complete the step 
     * */
    public static final short CYCLE_DURATION_TYPE = 9;

    /** The name of the failure RouteQueue to send PartCollections which failed to complete this RouteStep. **/
    public static final short FAILURE = 10;

    /** True if moving a WIPPart to this RouteStep should add to the value of this part. **/
    public static final short VALUE_ADDED = 11;

    /**
     * The "X" value indicating where on the screen this RouteStep should be drawn. The
     * pixel in the upper left hand corner still receives an X of 0.
     **/
    public static final short PIXEL_X = 12;

    /**
     * The "Y" value indicating where on the screen this RouteStep should be drawn. The
     * pixel in the upper left hand corner still receives a Y of 0.
     **/
    public static final short PIXEL_Y = 13;

    /**
     * The List of instructions for resources that this RouteStep should use
     * to process the WIPPart. If null, it means this RouteStep uses the
     * default "instruction list" for the ResourceOperation related to this RouteStep.
     **/
    public final static short INST_LIST_KEY = 14;

    /** The key of the DataCollectionSet for completing this RouteStep. **/
    public static final short DCS_LIST_KEY = 15;

    /** The key of the form for completing this RouteStep. **/
    public static final short FORM_KEY = 16;

    /** Width of the end label. */
    public static final short LABEL_WIDTH = 17;

    /** Border of the step symbol. */
    public static final short BORDER_FLAG = 18;

    /** checkList key for this routeStep. */
    public static final short CHECKLIST_KEY = 19;

    /** Is dependency enabled. */
    public static final short DEPENDENCIES = 20;

    /** The enforcement type of the specs and parameters. */
    public static final short ENFORCEMENT = 21;

    /** The reasons. */
    public static final short REASONS = 22;

    /** WorkCenter Assigned. */
    public static final short WORK_CENTER_ASSIGNED = 23;
}
