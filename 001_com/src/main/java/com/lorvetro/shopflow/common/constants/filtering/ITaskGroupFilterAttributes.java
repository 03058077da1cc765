package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>TaskGroup</I>
 *
 *
 */
public interface ITaskGroupFilterAttributes extends ICategoricalFilterAttributes {
    /** The description of the user task group. **/
    public final static short SHORT_DESCRIPTION = 9;

    /**
     * Image key representing the larger icon used when rendering this task
     * group.
     **/
    public final static short LARGE_IMAGE_KEY = 10;

    /**
     * Image key representing the smaller icon used when rendering this task in
     * a work list.
     **/
    public final static short SMALL_IMAGE_KEY = 11;

    /** The key to the <i>MessagePack</i> for this task. **/
    public final static short MESSAGE_PACK_KEY = 12;

}
