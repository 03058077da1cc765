package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>StateProxyMember</I>
 * 
 *
 */
public interface IStateProxyMemberFilterAttributes extends IKeyedFilterAttributes {
    /**
     * The key of an <I>AbstractProcessHandlingResource</I> which is a member of
     * this <I>StateProxy</I>
     **/
    public short OBJECT_KEY = 5;

    /**
     * The type of the <I>AbstractProcessHandlingResource</I> which is a member
     * of this <I>StateProxy</I>, stated using com.lorvetro.common.constants
     * AbstractProcessHandlingResourceSubtypeFlag instances.
     **/
    public short OBJECT_TYPE = 6;

    /** The key of the <I>StateProxy</I> to which this member belongs. **/
    public short STATE_PROXY_KEY = 7;

    /**
     * The association status of this member. The association status indicates
     * whether a state change to the object should also result in a state change
     * to some or all other members. See AssociationStatusFlag for details on
     * the status values.
     **/
    public short ASSOCIATION_STATUS = 8;

}
