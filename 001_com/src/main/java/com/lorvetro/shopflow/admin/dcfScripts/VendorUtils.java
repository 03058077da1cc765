package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base for vendor-specific index handling; subclasses supply the catalog query, the name used in a
 * drop statement and the storage clause for new indexes.
 */
public abstract class VendorUtils
{

    private DBConnectionAdmin dbc;
    private ILogManager logger;

    protected abstract String getIndexedColumnsQuery(
        String tableName);
    protected abstract String getDropIndexName(
        String tableName,
        String indexName);

    protected VendorUtils(
        DBConnectionAdmin dbc,
        ILogManager logger)
        throws Exception
    {
        // Statements here run on the caller's connection, which the caller closes.
        this.dbc = dbc;
        this.logger = logger;
    }

    /**
     * Checks for indexes that contain exactly the columns passed in the
     * columns parameter, in the same order, and drops every such index.
     *
     * @param tableName the table name for which to search indexes.
     * @param columns   the column names to be indexed.
     *
     * @throws Exception errors.
     */
    public void dropIndexIfColumnsIndexed(
        String tableName,
        String[] columns)
        throws Exception
    {
        ResultSet rs = dbc.executeQuery(getIndexedColumnsQuery(tableName));
        String indexName = null;
        String prevIndexName = "";
        String columnName = null;
        int columnIndex = -1;
        boolean allColumnsMatch = false;
        Vector<String> indexesToDrop = new Vector<String>();
        while (rs.next())
        {
            // Retrieve name of index and column name that index is on.
            indexName = rs.getString(1);
            columnName = rs.getString(2);

            // Relies on the query returning each index's columns contiguously and in column order;
            // interleaved rows would split one index into several groups.
            if (!prevIndexName.equalsIgnoreCase(indexName))
            {
                // A finished index qualifies only if every column matched in order and the count
                // equals columns.length, so an index with the wanted columns as a prefix plus
                // extra columns is kept.
                if (allColumnsMatch && columnIndex == columns.length)
                {
                    indexesToDrop.add(getDropIndexName(tableName,prevIndexName));
                }
                prevIndexName = indexName;
                columnIndex = 0;
                allColumnsMatch = true;
            }

            // now we have a column name.  See if it matches the columns we're interested in
            if (!(columnIndex < columns.length
                && columnName.equalsIgnoreCase(columns[columnIndex])))
            {
                allColumnsMatch = false;
            }

            // Increment the column index
            columnIndex++;
        }

        // The last index group is never followed by a name change, so it is checked here after the
        // loop. On an empty result allColumnsMatch is still false and nothing is added.
        if (allColumnsMatch && columnIndex == columns.length)
        {
            indexesToDrop.add(getDropIndexName(tableName,indexName));
        }

        // close the result set.
        DBExecute.closeResultSet(rs);

        Iterator<String> it = indexesToDrop.iterator();
        String stmnt;
        while (it.hasNext())
        {
            // Drops run only after the result set is closed, so the open cursor is not affected by
            // index drops.
            stmnt = "drop index " + it.next();
            logger.logDebug(StackTrace.make(this), stmnt);
            dbc.execute(stmnt);
        }
    }

    protected abstract String getIndexTablespace(String fileGroup);

    /**
     * Creates an index using the specified parameters.
     *
     * @param tableName table to index.
     * @param indexName name of the new index
     * @param columns column(s) to index.
     * @param fileGroup file group in which to store the index.
     *
     * @throws Exception
     */
    public void createIndex(
        String tableName,
        String indexName,
        String[] columns,
        String fileGroup)
        throws Exception
    {
        StringBuffer sb = new StringBuffer(1024);
        sb.append("create index ");
        sb.append(indexName);
        sb.append(" on ");
        sb.append(tableName);
        sb.append("(");
        for (int i = 0; i < columns.length; i++)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            sb.append(columns[i]);
        }
        sb.append(") ");
        // The subclass turns the file group into the trailing storage clause, for example a
        // tablespace clause.
        sb.append(getIndexTablespace(fileGroup));

        logger.logDebug(StackTrace.make(this), sb.toString());
        dbc.execute(sb.toString());
    }
}
