package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>SublotRelation</I>
 *
 *
 */
public interface ISublotRelationFilterAttributes extends IBaseFilterAttributes {
    /**
     * KEY is declared here because this interface extends IBaseFilterAttributes directly instead
     * of the keyed base.
     */
    public static final short KEY = 2;

    /** The 3part unique identifying number that represents the site externally. **/
    public final static short SITE_NUMBER = 3;

    /**
     * The unique identifier for data source. such as Oracle Row ID and so on
     **/
    public final static short CONTRIBUTOR_ID = 4;

    // ---------------------********************----------------------
    // ORDER (or derivatives thereof)
    // ---------------------********************----------------------
    /** the key of order step input, which this sublot is definded for. **/
    public final static short ORDER_STEP_INPUT_KEY = 5;

    // ---------------------********************----------------------
    // PART CLASS (or derivatives thereof)
    // ---------------------********************----------------------
    /** The part Key relationshiped to this entity. **/
    public final static short PART_KEY = 6;

    /**
     * The quantity of the Material (part) specified in the BOMItem method that
     * should be used in the manufacture of the Part. Expressed as a double.
     **/
    public final static short QUANTITY = 7;

    // ---------------------********************----------------------
    // SUBLOT ASSIGNED TO
    // ---------------------********************----------------------
    /** the key of source batch, which this sublot is assigned to. **/
    public final static short SOURCE_BATCH_KEY = 8;

    /**
     * SOURCE_BATCH_TYPE tells which kind of batch SOURCE_BATCH_KEY points to; the key alone does
     * not say that.
     */
    public static final short SOURCE_BATCH_TYPE = 9;

    /** the key of source sublot, which this entity is assigned to. **/
    public final static short SOURCE_SUBLOT_KEY = 10;

    // ---------------------********************----------------------
    // START ASSIGNEDED FOR SUBLOT (or derivatives thereof)
    // ---------------------********************----------------------
    /** the key of target batch, which the source sublot is assigned to. **/
    public final static short TARGET_BATCH_KEY = 11;

    /**
     * TARGET_BATCH_TYPE tells which kind of batch TARGET_BATCH_KEY points to, just as
     * SOURCE_BATCH_TYPE does for the source.
     */
    public static final short TARGET_BATCH_TYPE = 12;

    /** the key of target sublot, which the source sublot is assigned to. **/
    public static final short TARGET_SUBLOT_KEY = 13;

    // ---------------------********************----------------------
    // Some SublotRelation TYPE (or derivatives thereof)
    // ---------------------********************----------------------
    /** The Type of this Object. You will find relationship definiations in SubLotInfoTypeFlag. **/
    public final static short TYPE = 14;

    /**
     * Highest id here; source attributes 8 to 10 and target attributes 11 to 13 each form their
     * own group.
     */
    public static final short INVENTORY_BATCH_OPERATION_KEY = 15;
}
