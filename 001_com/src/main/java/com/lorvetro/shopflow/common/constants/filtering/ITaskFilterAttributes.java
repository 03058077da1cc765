package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>Task</I>
 *
 *
 */
public interface ITaskFilterAttributes extends ICategoricalFilterAttributes {
    /** The task type (process engine) for this task. **/
    public final static short TASK_TYPE = 9;

    /**
     * Image key representing the larger icon used when rendering this task.
     **/
    public final static short LARGE_IMAGE_KEY = 10;

    /** The key to the <i>MessagePack</i> for this task. **/
    public final static short MESSAGE_PACK_KEY = 11;

    /**
     * Image key representing the smaller icon used when rendering this task in
     * a work list.
     **/
    public final static short SMALL_IMAGE_KEY = 12;

    /** The key for privilege data record that defines this task. **/
    public final static short TASKPERMITTEDPRIVILEGEKEY = 13;

    /** The description of activity app this task refer to. **/
    public final static short SHORT_DESCRIPTION = 14;

}
