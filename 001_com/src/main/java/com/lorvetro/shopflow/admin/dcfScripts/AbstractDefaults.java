/*
 * Base for steps that fill default rows: subclasses implement populate and reuse helpers that read
 * keys and build SQL fragments through the connection given to the constructor. Each query helper
 * reads only the first row, closes the result set, and throws when no usable value came back.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public abstract class AbstractDefaults
{
    protected DBConnectionAdmin dbc = null;

    protected AbstractDefaults(DBConnectionAdmin dbc)
    {
        this.dbc = dbc;
    }
    /**
     * Increments counter row 1 of MES_SEQUENCE and then reads it back, so each call returns the
     * next value: a stored 41 becomes 42, and 42 is returned. A missing row leaves -1, which
     * throws.
     */
    protected long getBuildtimeSequenceValue() throws Exception
    {
        long rval = -1;
        String stmnt = "UPDATE MES_SEQUENCE SET sequence_number = sequence_number + 1 WHERE seq_num_id = 1";
        dbc.execute(stmnt);
        stmnt = "select sequence_number from MES_SEQUENCE where seq_num_id = 1";
        ResultSet rs = dbc.executeQuery(stmnt);
        if (rs.next())
        {
            rval = rs.getLong(1);
        }
        DBExecute.closeResultSet(rs);
        if (rval < 0)
        {
            throw new Exception("DBConst.java: Failed to get a buildtime sequence value.");
        }
        return rval;
    }

    /**
     * Returns a SQL expression for the current time, meant to be spliced into statements, not a
     * time value itself.
     */
    protected String getTimeString() throws Exception
    {
        String rval;
        if (dbc.isSQLServer())
        {
            rval = "getdate()";
        }
        else if (dbc.isOracleServer())
        {
            rval = "SYSDATE";
        }
        else
        {
            throw new Exception("unsupported database");
        }
        return rval;
    }

    protected String getAdminUserKey() throws Exception
    {
        long rval = -1;
        String stmnt = "select user_key from SYS_USER_GROUP_LIST where group_key in "
                     + "(select group_key from SYS_USER_GROUP where group_name = 'CMESAdmin')";
        ResultSet rs = dbc.executeQuery(stmnt);
        if (rs.next())
        {
            rval = rs.getLong(1);
        }
        DBExecute.closeResultSet(rs);
        if (rval < 0)
        {
            throw new Exception("no admin user");
        }
        return Long.toString(rval);
    }

    /**
     * An empty table, or a pid of zero or below, throws.
     */
    protected String getXfrPid() throws Exception
    {
        int rval = -1;
         String stmnt = "select pid from DM_CURRENT_PID";
        ResultSet rs = dbc.executeQuery(stmnt);
        if (rs.next())
        {
            rval = rs.getInt(1);
        }
        DBExecute.closeResultSet(rs);
        if (rval <= 0)
        {
            throw new Exception("no current PID");
        }
        return Integer.toString(rval);
    }

    public abstract void populate() throws Exception;

}
