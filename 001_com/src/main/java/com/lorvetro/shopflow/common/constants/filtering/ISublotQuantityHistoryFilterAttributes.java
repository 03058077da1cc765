package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>SublotQuantityHistory</I>
 * 
 * 
 */
public interface ISublotQuantityHistoryFilterAttributes extends ICategoricalFilterAttributes {

    /************************************************************************/
    /*** ATTRIBUTE DEFINITIONS AND DOCUMENTATION ***/
    /************************************************************************/

    /** The Sublot key that we are rendering a history for **/
    public static final short SUBLOT_KEY = 9;

    /** The start of the interval of time for which we want a quantity history. **/
    public static final short BEGIN_TIME = 10;

    /** The end of the interval of time for which we want a quantity history. **/
    public static final short END_TIME = 11;

    /**
     * Debit/Credit indicator - we need to know this value so we will know which
     * direction, besides time, the Sublot's quantity was moving in.
     **/
    public static final short QUANTITY_CHANGE_TYPE = 12;

    /**
     * The name of the transaction that indicates why the sublot quantity kept
     * track of with this line item was changed.
     **/
    public static final short TRX_NAME = 13;
    
}
