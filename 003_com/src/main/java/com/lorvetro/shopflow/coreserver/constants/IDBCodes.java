/*
 * Collects index-name prefixes grouped by table family, a hierarchy id column suffix and
 * tablespace names. All are compile-time constants, so Java copies their values into the classes
 * that use them, and a changed value only takes effect once those classes are recompiled.
 */
package com.lorvetro.shopflow.coreserver.constants;

/**
 * This Class defines database index name prefixes, tablespace names and delimiters.
 * 
 */
public interface IDBCodes {

    // Index name prefixes
    public static final String RUNTIME_DCS_PK_INDEX_PREFIX = "DPK_";
    /**
     * The DCS secondary prefixes are four characters with no trailing underscore, ending in the
     * index number 0 to 3, while the STA prefixes below end in an underscore.
     */
    public static final String RUNTIME_DCS_INDEX0_PREFIX = "DXD0";
    public static final String RUNTIME_DCS_INDEX1_PREFIX = "DXD1";
    public static final String RUNTIME_DCS_INDEX2_PREFIX = "DXD2";
    public static final String RUNTIME_DCS_INDEX3_PREFIX = "DXD3";

    public static final String RUNTIME_STA_PK_INDEX_PREFIX = "STAPK_";
    public static final String RUNTIME_STA_INTERNAL_INDEX1_PREFIX = "STAIX1_";
    public static final String RUNTIME_STA_INTERNAL_INDEX2_PREFIX = "STAIX2_";
    public static final String RUNTIME_STA_INTERNAL_INDEX3_PREFIX = "STAIX3_";
    public static final String RUNTIME_STA_USER_DEFINED_INDEX_PREFIX = "STAUX_";

    /**
     * DPKB shares its first three letters with the DCS primary key prefix DPK_, so only the fourth
     * character tells them apart.
     */
    public static final String RUNTIME_AT_PK_INDEX_PREFIX = "DPKB";
    public static final String RUNTIME_AT_INDEX0_PREFIX = "DXA0";
    public static final String RUNTIME_AT_INDEX1_PREFIX = "DXA1";
    public static final String RUNTIME_AT_INDEX2_PREFIX = "DXA2";
    public static final String RUNTIME_AT_INDEX3_PREFIX = "DXA3";
    public static final String RUNTIME_AT_INDEX4_PREFIX = "DXA4";
    public static final String RUNTIME_AT_USER_DEFINED_INDEX_PREFIX = "DXAT";

    public static final String RUNTIME_HIERARCHY_ID_COLUMNNAME_SUFFIX = "_id";
    public static final String RUNTIME_HIERARCHY_XFR_INDEX_PREFIX = "DXH0";

    /**
     * This has the same value as RUNTIME_DCS_PK_INDEX_PREFIX, so the prefix DPK_ alone does not
     * show which of the two an index name came from.
     */
    public static final String UDA_INSTANCE_PK_INDEX_PREFIX = "DPK_";

    public static final String DS_TABLESPACE_RUNTIMETABLE = "DSDCTABLE";
    public static final String DS_TABLESPACE_RUNTIMETABLE_INDEX = "DSDCINDEX";
    
    public static final String DS_SMALLTABLE_TABLESPACE = "DSSMALLTABLE";
    public static final String DS_LARGETABLE_TABLESPACE = "DSLARGETABLE";
    
    public static final String DS_SMALLINDEX_TABLESPACE = "DSSMALLINDEX";
    public static final String DS_LARGEINDEX_TABLESPACE = "DSLARGEINDEX";

    /**
     * The array holds only the AT user-defined prefix DXAT, so STAUX_ matches none of its
     * elements.
     */
    public static final String[] USER_DEFINED_INDEXES_PREFIX = { RUNTIME_AT_USER_DEFINED_INDEX_PREFIX };

    /* Delimiter */
    public static final String TRX_STATUS_DELIMITER = ";";
}
