package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>STAInstance</I>
 */
public interface ISTAInstanceFilterAttributes extends IKeyedFilterAttributes {

    /** The time of last modification characteristic to the cart or pallet. **/
    public static final short LASTMODIFIEDTIME = 5;

    /**
     * The key of the <I>STAColumn</I> for this <I>STAInstance</I> to display
     **/
    public static final short STACOLUMN = 6;

    /**
     * The key indicating the <I>ObjectStateHistory</I> insert for the most
     * recent state modification to the cart or pallet.
     **/
    public static final short OBJECTSTATEHISTORYKEY = 7;

}
