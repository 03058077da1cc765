/*
 * Holds string constants for one database view: the view's name in upper case and the names of its
 * twelve columns in lower case. Each constant pairs a Java name with the exact text to place in
 * SQL.
 */
package com.lorvetro.shopflow.common.utility;

/**
 * This file contains column names of DB views that do not belong to any specific
 * DB schema, e.g. the view FSM_CURRENT_STATE_PROPERTY_V.
 */
public interface IDBView
{

    /**
     * FSM_CURRENT_STATE_PROPERTY_VIEW
     */
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW = "FSM_CURRENT_STATE_PROPERTY_V";
    /**
     * FSM_CURRENT_STATE_PROPERTY_VIEW columns
     */
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_OBJECT_KEY = "object_key";
    /**
     * The column name object_type is also used, with the same text, in IDBView_IB.
     */
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_OBJECT_TYPE = "object_type";
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_FSM_RELATIONSHIP_NAME = "fsm_relationship_name";
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_FSM_KEY = "fsm_key";
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_FSM_NAME = "fsm_name";
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_STATE_KEY = "state_key";
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_STATE_NAME = "state_name";
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_SEM_PROP_NAME = "sem_prop_name";
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_SEMANTIC_TYPE = "semantic_type";
    /**
     * This string is wrapped across two lines only to fit the width. The value is the single
     * literal shown.
     */
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_SEM_PROP_DATA_TYPE =
            "sem_prop_data_type";
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_SEM_PROP_OBJECT_TYPE =
            "sem_prop_object_type";
    /**
     * The Java name says VIEW, but the view-name constant above holds the text
     * "FSM_CURRENT_STATE_PROPERTY_V" with the _V suffix.
     */
    public static final String FSM_CURRENT_STATE_PROPERTY_VIEW_DATA_VALUE = "data_value";

}
