/*
 * Supplies SQL Server–specific pieces for VendorUtils' index handling: a catalog query listing
 * each index's columns for a table, the table-qualified index name a drop takes, and the clause
 * that places an index in a named storage location.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.VendorUtils;

public class SQLVendorUtils extends VendorUtils
{

    public SQLVendorUtils(DBConnectionAdmin dbc, ILogManager logger)
            throws Exception
    {
        super(dbc, logger);
    }

    @Override
    protected String getIndexedColumnsQuery(String tableName)
    {
        StringBuffer sb = new StringBuffer(1024);
        sb.append("select sys.sysindexes.name, sys.syscolumns.name ");
        sb.append("from sys.syscolumns ");
        sb.append("join sys.index_columns ");
        sb.append("on sys.syscolumns.id = sys.index_columns.object_id ");
        sb.append("and sys.syscolumns.colid = sys.index_columns.column_id ");
        sb.append("join sys.sysindexes ");
        sb.append("on sys.index_columns.object_id = sys.sysindexes.id ");
        sb.append("and sys.index_columns.index_id = sys.sysindexes.indid ");
        sb.append("where sys.syscolumns.id = object_id('");
        sb.append(tableName);
        sb.append("') ");
        // Rows come grouped by index name, each index's columns in key order.
        sb.append("order by sys.sysindexes.name, sys.index_columns.index_column_id ");

        return sb.toString();
    }

    @Override
    protected String getDropIndexName(String tableName, String indexName)
    {
        // For example, table UDA_MFC and index ix_a give "UDA_MFC.ix_a".
        return tableName + "." +  indexName;
    }

    @Override
    protected String getIndexTablespace(String tableSpaceName)
    {
        // Produces a clause such as "on PRIMARY" to be appended to an index statement.
        return "on " + tableSpaceName;
    }

}
