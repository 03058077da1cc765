package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.SQLException;

/**
 * This migration step drops the indexes of UDA_ tables, recreates the
 * tables with their data ordered by object_key and site_num and then
 * rebuilds the indexes.
 */

public class ReorganizeUDATables extends SqlRuntimeTableUtils
{

    /**
     * Works on the series 2 UDA_ tables.
     */
    public ReorganizeUDATables(DBConnectionAdmin dbc)
            throws SQLException, Exception
    {
        super(dbc, (short) 2);
    }

    /**
     * Runs one table on a duplicate connection instead of walking the whole series.
     */
    public void processOneTable(String tableName)
        throws SQLException, Exception
    {
        processTable(dbc.dup(), tableName);
    }

    /**
     * Recreates a single UDA_ table and rebuilds its indexes.
     * @param dynamicDbc
     * @param tableName
     * @throws SQLException
     * @throws Exception
     */
    @Override
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws SQLException, Exception
    {
        // tmpTableName is TMP_ plus the class name taken after the four character UDA_ prefix.
        String className = tableName.substring(4);
        String tmpTableName = "TMP_" + className;
        String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, className);
        String dataTablespaceName;
        String indexTablespaceName;
        dataTablespaceName  = tablespaceNames[0];
        indexTablespaceName = tablespaceNames[1];

        // drop all the indexes, including the old clustered index, so that
        // they are built correctly afterwards.
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);

        // The create statement is read before the rename, while the table still exists under its
        // own name.
        String stmnt = getCreateTableStatement(dynamicDbc, tableName);

        stmnt += " on " + dataTablespaceName;

        stmnt = tmt.replace(stmnt);

        // rename table
        dynamicDbc.addParameter("VARCHAR", tableName);
        dynamicDbc.addParameter("VARCHAR", tmpTableName);
        // The old table is renamed rather than copied, so its rows stay in TMP_ until the new
        // table has been filled.
        dynamicDbc.executeStoredProc(null,"sp_rename");
        dynamicDbc.clearParameters();

        logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

        // copy data into table
        stmnt = "insert into " + tableName +
                " select * from " + tmpTableName +
                " order by object_key, site_num";

        logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

        // The temporary table is dropped only after the copy succeeds; when the copy fails, the
        // data is kept in TMP_.
        dynamicDbc.execute("drop table " + tmpTableName);

        // build all the indexes as needed
        rebuildUDATableIndexes(dynamicDbc, className, tableName);
    }

}
