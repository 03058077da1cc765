/*
 * Adds checklist instance identifiers 9 to 26 past the categorical count of 8, covering the owning
 * object and route, item counts, column headings, user and object type.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IChecklistInstanceFilterAttributes extends ICategoricalFilterAttributes {
    public static final short OBJECT_KEY = 9;
    public static final short ROUTE_KEY = 10;
    public static final short ROUTE_STEP_NAME = 11;
    public static final short CHECKLIST_NAME = 12;
    public static final short CHECKBOX_COUNT = 13;
    public static final short DATA_ITEM_COUNT = 14;
    public static final short ID_HEADING = 15;
    public static final short DESCRIPTION_HEADING = 16;
    /**
     * Headings 15 to 24 follow the column order: ID, description, two checkboxes, five data items,
     * then comment.
     */
    public static final short CHECKBOX_1_HEADING = 17;
    public static final short CHECKBOX_2_HEADING = 18;
    public static final short DATA_1_HEADING = 19;
    public static final short DATA_2_HEADING = 20;
    public static final short DATA_3_HEADING = 21;
    public static final short DATA_4_HEADING = 22;
    public static final short DATA_5_HEADING = 23;
    public static final short COMMENT_HEADING = 24;
    public static final short USER_NAME = 25;
    public static final short OBJECT_TYPE = 26;
}
