package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Changes every series 1 data collection table and its DA_ audit table: object_name becomes
 * nullable and int columns become bigint.
 */
public class MigrateDCTables60016002 extends SqlRuntimeTableUtils
{

    public MigrateDCTables60016002(DBConnectionAdmin dbc)
            throws SQLException, Exception
    {
        super(dbc, (short) 1);
    }

    /**
     * Drops indexes and constraints, change some columns to allow null, and then rebuilds indexes/constraints
     * @param tableName
     */
    @Override
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
            throws SQLException, Exception
    {
        // The table name is taken to have a three character prefix; the remainder is the DCS name,
        // used for the audit table name and the DCS lookup.
        String dcsName = tableName.substring(3);
        String auditTableName = "DA_" + dcsName;
        
        // Indexes and constraints are dropped first, because a column that is part of one cannot
        // be altered.
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
        
        String stmnt;
        
        // Table has an object_name column -- allow null values
        stmnt = "alter table " + tableName + " alter column object_name nvarchar(128) null";
        logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
        
        // Audit table also has an object_name column -- allow null values
        stmnt = "alter table " + auditTableName + " alter column object_name nvarchar(128) null";
        logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

        // Convert int fields to bigint for both tables
        // object_key field in table
        if(!isFieldTypeBigint(dynamicDbc, tableName, "object_key"))
        {
            // object_key stays not null while its type is widened.
            stmnt = "alter table " + tableName + " alter column object_key bigint not null";
            logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
        }
        
        // object_key field in audit table
        if(!isFieldTypeBigint(dynamicDbc, auditTableName, "object_key"))
        {
            stmnt = "alter table " + auditTableName + " alter column object_key bigint not null";
            logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
        }
        
        // Retrieve any int field for this DC (store in DCS tables) and alter the DC field and its audit table
        // equivalent field to be bigint.
        StringBuffer sb = new StringBuffer(2000);
        // The search finds INTEGER and BINARY parameters of this DCS on the Local site whose
        // column is still an int in this table.
        sb.append("select parm ");
        sb.append("from DCS_PARM, DCS, SITE_INFO, INFORMATION_SCHEMA.COLUMNS ");
        sb.append("where DCS_PARM.dcs_key = DCS.dcs_key and DCS_PARM.site_num = DCS.site_num ");
        sb.append("and DCS.site_num = SITE_INFO.site_num ");
        sb.append("and SITE_INFO.db_role = 'Local' ");
        sb.append("and DCS.dcs_name = '");
        sb.append(dcsName);
        sb.append("' ");
        sb.append("and DCS_PARM.type in ('INTEGER', 'BINARY') ");
        sb.append("and DCS_PARM.parm = INFORMATION_SCHEMA.COLUMNS.COLUMN_NAME ");
        sb.append("and '");
        sb.append(tableName);
        sb.append("' = INFORMATION_SCHEMA.COLUMNS.TABLE_NAME ");
        sb.append("and INFORMATION_SCHEMA.COLUMNS.DATA_TYPE = 'int' ");
        ResultSet rs = dynamicDbc.executeQuery(sb.toString());
        while(rs.next())
        {
            String columnName = rs.getString(1);
            
            if(!isFieldTypeBigint(dynamicDbc, tableName, columnName))
            {
                stmnt = "alter table " + tableName + " alter column " + columnName + " bigint null";
                logger.logDebug(StackTrace.make(this), stmnt);
                dynamicDbc.execute(stmnt);
            }
            
            // The audit column is checked on its own, because the audit table can be out of step
            // with the data table.
            if(!isFieldTypeBigint(dynamicDbc, auditTableName, columnName))
            {
                stmnt = "alter table " + auditTableName + " alter column " + columnName + " bigint null";
                logger.logDebug(StackTrace.make(this), stmnt);
                dynamicDbc.execute(stmnt);
            }
        }
        DBExecute.closeResultSet(rs);
        
        // Rebuild all the indexes as needed
        rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
    }

}
