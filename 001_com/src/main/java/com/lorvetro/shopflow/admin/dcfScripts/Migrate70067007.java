/*
 * Assigns values to one column of a table for each distinct combination of the comma-separated key
 * columns, using a prepared update on a second admin connection of the same usage type and URL as
 * the inherited dbc. Rows are read through dbc and the updates are batched, with a flush every
 * commitSize rows and once more at the end. setDefaultBoxContentKey numbers the combinations 1, 2,
 * 3 and so on, then moves the MES_SEQUENCE row with seq_num_id 0 past the last number.
 * setDefaultBoxContentKeyByValue writes one fixed value to every combination instead.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Migrate70067007 extends CommandFileHelper
{

    public Migrate70067007()
    {
        super();
    }

    public void preCommandScript() throws Exception
    {
        super.preCommandScript();
    }

    /**
     * Each distinct key combination gets the next integer, starting at 1. For example, three
     * combinations get 1, 2 and 3, and a sequence_number of 3 then becomes 4.
     */
    public void setDefaultBoxContentKey(String tableName, String pkColNames,
                                        String updateColName,
                                        String strCommitSize)  throws Exception
    {
        String[] namesArray;
        String[] valuesArray;
        int keyValue = 0;
        long updateCount = 0;

        // The order of the names fixes both the select column order and the parameter positions
        // used when binding the update.
        namesArray = pkColNames.split(",");
        valuesArray = new String[namesArray.length];

        // A non-numeric value throws NumberFormatException here. A value of zero makes the modulo
        // in the loop throw ArithmeticException on the first row.
        int commitSize = Integer.valueOf(strCommitSize);

        String q = "select distinct " + pkColNames + " from " + tableName;

        StringBuffer u = new StringBuffer(1024);
        u.append("update ");
        u.append(tableName);
        u.append(" set ");
        u.append(updateColName);
        u.append(" = ? ");
        // The always-true condition lets every key column be appended with the same "and" prefix.
        u.append("where 1=1 ");
        for (int i = 0; i < namesArray.length; i++)
        {
            u.append("and " + namesArray[i] + " = ? ");
        }

        //Use the parameters and open a connection of the same type
        DBConnectionAdmin dynamicDbc =
                           DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(),
                                                                   dbc.getDbUrl());

        // Use the new connection to create the Prepared Statement.
        PreparedStatement pstmtUpdate =
                          dynamicDbc.getConnection().prepareStatement(u.toString());

        int rowCount = 0;
        ResultSet rs = null;
        rs = dbc.executeQuery(q);
        // On an empty table the method returns before any update and before the sequence check.
        if (rs.next() != true)
        {
            // No records were found...
            return;
        }
        do
        {
            keyValue++;
            // Parameter 1 is the new key. The key columns follow from position 2, matching result
            // column i+1.
            pstmtUpdate.setString(1, "" + keyValue);
            for (int i = 0; i < namesArray.length; i++)
            {
                pstmtUpdate.setString(i+2, rs.getString(i+1));
            }
            pstmtUpdate.addBatch();
            rowCount++;
            // With a commit size of 500 and 1200 rows, batches run at 500 and 1000, and the last
            // 200 run after the loop.
            if ((rowCount % commitSize) == 0)
            {
                pstmtUpdate.executeBatch();

            }
        } while (rs.next() == true);

        pstmtUpdate.executeBatch();
        pstmtUpdate.close();

        DBExecute.closeResultSet(rs);

        // If a MES_SEQUENCE record exists for sequence id 0, compare its
        // sequence_number with the last key just given out. If that key is
        // greater or equal, move the sequence_number to the next value.
        // Otherwise do nothing.
        String defaultSequenceID = "0";

        StringBuffer selectSQL = new StringBuffer();
        selectSQL.append("select ");
        selectSQL.append("sequence_number ");
        selectSQL.append("from ");
        selectSQL.append("MES_SEQUENCE ");
        selectSQL.append("where ");
        selectSQL.append("seq_num_id = ");
        selectSQL.append(defaultSequenceID);

        rs = dbc.executeQuery(selectSQL.toString());

        if (rs.next() == true)
        {
            int sequence_number = Integer.valueOf(rs.getString(1)).intValue();
            // If the last key is 40 and sequence_number is 40, it becomes 41. If sequence_number
            // is 50, it is left alone.
            if (sequence_number <= keyValue)
            {
                StringBuffer updateSQL = new StringBuffer();
                updateSQL.append("update ");
                updateSQL.append("MES_SEQUENCE ");
                updateSQL.append("set ");
                updateSQL.append("sequence_number ");
                updateSQL.append(" = " + (keyValue+1) + " ");
                updateSQL.append("where ");
                updateSQL.append("seq_num_id = ");
                updateSQL.append(defaultSequenceID);
                // The statement is only queued on dynamicDbc and is run by executeBatchStmts
                // below.
                dynamicDbc.batchUpdateStmt(updateSQL);
            }
        }
        DBExecute.executeBatchStmts(dynamicDbc);

        DBExecute.closeResultSet(rs);
        dynamicDbc.close();

        return;
    }

    /**
     * Every key combination gets defaultKeyValue, which is pasted into the SQL text as it stands,
     * so it must already be a valid SQL literal. Only the key columns are bound, from position 1.
     */
    public void setDefaultBoxContentKeyByValue(String tableName, String pkColNames,
                                               String updateColName,
                                               String defaultKeyValue,
                                               String strCommitSize)  throws Exception
    {
        long updateCount = 0;
        String[] namesArray;
        String[] valuesArray;

        namesArray = pkColNames.split(",");
        valuesArray = new String[namesArray.length];

        int commitSize = Integer.valueOf(strCommitSize);

        String q = "select distinct " + pkColNames + " from " + tableName;

        StringBuffer u = new StringBuffer(1024);
        u.append("update ");
        u.append(tableName);
        u.append(" set ");
        u.append(updateColName);
        u.append(" = ");
        u.append(defaultKeyValue);
        u.append(" where 1=1 ");
        for (int i = 0; i < namesArray.length; i++)
        {
            u.append("and " + namesArray[i] + " = ? ");
        }

        //Use the parameters and open a connection of the same type
        DBConnectionAdmin dynamicDbc =
                           DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(),
                                                                   dbc.getDbUrl());

        // Use the new connection to create the Prepared Statement.
        PreparedStatement pstmtUpdate =
                          dynamicDbc.getConnection().prepareStatement(u.toString());

        int rowCount = 0;
        ResultSet rs = null;
        rs = dbc.executeQuery(q);
        if (rs.next() != true)
        {
            // No records were found...
            return;
        }
        do
        {
            for (int i = 0; i < namesArray.length; i++)
            {
                pstmtUpdate.setString(i+1, rs.getString(i+1));
            }
            pstmtUpdate.addBatch();
            rowCount++;
            if ((rowCount % commitSize) == 0)
            {
                 pstmtUpdate.executeBatch();
            }
        } while (rs.next() == true);

        pstmtUpdate.executeBatch();
        // The explicit commit is needed only when the second connection is not in auto-commit
        // mode.
        if (!dynamicDbc.getConnection().getAutoCommit())
          dynamicDbc.getConnection().commit();

        DBExecute.closeResultSet(rs);
        dynamicDbc.close();

        return;
    }

}
