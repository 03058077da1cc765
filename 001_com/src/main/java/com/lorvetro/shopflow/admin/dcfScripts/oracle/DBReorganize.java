package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

/**
 * SQL commands that step through the tables.
 */
public class DBReorganize extends CommandFileHelper
{

    /**
     * Delegates per table; the caller passes the table name.
     */
    public void dropIndexesAndConstraints(String tableName) throws Exception
    {
        // drop the indexes and constraints of the table
        CommonHelperUtils.dropIndexesAndConstraints(dbc, logger, tableName);
    }

    /**
     * Declares no checked exception.
     */
    public void dropUniqueIndexOfBOM_PART_LIST()
    {
        // drop the unique constraint of BOM_PART_LIST
        CommonHelperUtils.dropConstraintOfBomPartList(dbc, logger);
    }
}
