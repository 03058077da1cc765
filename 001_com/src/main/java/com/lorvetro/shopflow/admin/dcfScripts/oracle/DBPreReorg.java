/*
 * Prepares Oracle tables before a reorganization: it drops foreign keys, then walks two table
 * series. For each table it drops the indexes and constraints, moves the table into the DSDCTABLE
 * tablespace and rebuilds the indexes. The two inner helpers differ only in the series number they
 * pass to the base class and in which rebuild routine receives the name left after a
 * three-character prefix is stripped.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.SQLException;

/**
 * SQL commands that step through the tables.
 */
public class DBPreReorg extends CommandFileHelper
{

    public void dropForeignKeys()
    throws Exception
    {
        // drop foreign key constraints
        CommonHelperUtils.dropForeignKeys(dbc, logger);
    }

    public void reorganizeDCTables() throws Exception
    {
        ReorganizeDCTables dct = new ReorganizeDCTables(dbc);
        dct.process();
    }

    public void reorganizeHNTables() throws Exception
    {
        ReorganizeHNTables hnt = new ReorganizeHNTables(dbc);
        hnt.process();
    }

    class ReorganizeDCTables extends OracleRuntimeTableUtils
    {
        ReorganizeDCTables(DBConnectionAdmin dbc) throws SQLException, Exception
        {
            super(dbc,(short) 1);
        }

        /**
         * The steps must stay in this order. Oracle's table move leaves existing indexes unusable,
         * so they are dropped first and rebuilt only once the table sits in its new tablespace. A
         * name shorter than three characters makes substring(3) throw. Example: XYZORDERS yields
         * the DCS name ORDERS.
         */
        @Override
        protected void processTable(
            DBConnectionAdmin dynamicDbc,
            String tableName)
            throws SQLException,
                   Exception
        {
            // strip the three-character table prefix to get the DCS name
            String dcsName = tableName.substring(3);

            // drop indexes and constraints
            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger,
                tableName);
            String stmnt = "alter table " + tableName + " move tablespace "
                        + "DSDCTABLE";
            stmnt = tmt.replace(stmnt);
            dynamicDbc.execute(stmnt);

            rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
        }
    }

    /**
     * Reorganizes the hierarchy tables.
     *
     */
    public class ReorganizeHNTables extends OracleRuntimeTableUtils
    {
        ReorganizeHNTables(DBConnectionAdmin dbc) throws SQLException, Exception
        {
            super(dbc,(short) 3);
        }

        @Override
        protected void processTable(
            DBConnectionAdmin dynamicDbc,
            String tableName)
            throws SQLException,
                   Exception
        {
            // strip the three-character table prefix to get the hierarchy name
            String hierarchyName = tableName.substring(3);

            // drop indexes and constraints
            CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger,
                tableName);
            String stmnt = "alter table " + tableName + " move tablespace "
                        + "DSDCTABLE";
            stmnt = tmt.replace(stmnt);
            dynamicDbc.execute(stmnt);

            // Unlike the DC pass, the name comes before the table here: rebuildHNTableIndexes
            // takes the connection, then the hierarchy name, then the table name.
            rebuildHNTableIndexes(dynamicDbc, hierarchyName, tableName);
        }
    }
}
