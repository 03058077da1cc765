package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>TaskItem</I>
 */
public interface ITaskItemFilterAttributes extends ICategoricalFilterAttributes {
    /** The key to the ActivitySetForm (form instance) associated with this task item. **/
    public final static short FORM_KEY = 9;

    /** The key to the <i>ActivitySetStep</i> for this task item. **/
    public final static short ACTIVITY_STE_KEY = 10;

    /**
     * Image key representing the larger icon used when rendering this task
     * item.
     **/
    public final static short LARGE_IMAGE_KEY = 11;

    /**
     * Image key representing the smaller icon used when rendering this task in
     * a work list.
     **/
    public final static short SMALL_IMAGE_KEY = 12;

    /** The first key for privilege data record that defines this task item. **/
    public final static short ACCESS_PRIVILEGE_KEY_1 = 13;

    /** The second key for privilege data record that defines this task item. **/
    public final static short ACCESS_PRIVILEGE_KEY_2 = 14;

    /** The third key for privilege data record that defines this task item. **/
    public final static short ACCESS_PRIVILEGE_KEY_3 = 15;

    /** The key to the <I>Filter</I> record (snapshot) **/
    public final static short FILTER_KEY = 16;
}
