/*
 * Supplies the Oracle-specific SQL for rebuilding runtime tables: it reads USER_TAB_COLUMNS to
 * regenerate a CREATE TABLE statement or a column list, returns catalog queries that list runtime
 * tables which exist in USER_TABLES, and re-creates primary keys and indexes on data, audit, UDA,
 * AT and hierarchy tables. Most DDL strings are passed through the inherited tmt.replace, logged
 * through the inherited logger, and then executed on the connection passed in. The value of
 * getDbUsageType selects extra index sets: 1 adds update/insert lookup indexes, and 2 adds
 * audit_trx_id to audit keys plus the pd_xfr/src_xfr indexes. Index names that can exceed 30
 * characters go through validateIndexName, which asks user_indexes for a free numbered name.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.RuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Application layer SQL that is Oracle specific.
 */
public abstract class OracleRuntimeTableUtils extends RuntimeTableUtils
{	
	/**
	 * Adds no state of its own; the connection and table series are handed to the superclass,
	 * which supplies tmt and logger to every method below.
	 */
	public OracleRuntimeTableUtils(DBConnectionAdmin dbc, short tableSeries) 
		throws SQLException, Exception
	{
		super(dbc, tableSeries);
	}
    
    @Override
    protected String getCreateTableStatement(DBConnectionAdmin ddbc, String tableName) throws SQLException, Exception
    {
        // The result has the shape "create table T ( c1 type NOT NULL, c2 type )", where each
        // column clause comes from one row of the dictionary query below.
        StringBuffer rval = new StringBuffer(4096);
        rval.append("create table ");
        rval.append(tableName);
        rval.append(" ( ");
        StringBuffer stmnt = new StringBuffer(2048);
        // Each row is one finished column clause, built in SQL as column_name, a space, the
        // decoded type, a space, then NOT NULL unless nullable is 'Y'; for example VARCHAR2 of
        // length 40 that is not nullable gives "NAME VARCHAR2(40) NOT NULL".
        stmnt.append("SELECT  (column_name || ' ' || ");
        stmnt.append("decode\t(data_type, ");
        stmnt.append("'DATE', 'DATE', ");
        stmnt.append("'VARCHAR2', 'VARCHAR2('||to_char(data_length)||')', ");
        stmnt.append("'CHAR', 'CHAR('||to_char(data_length)||')', ");
        // A NUMBER column with no stored precision is written as plain NUMBER, or NUMBER(*,scale)
        // when a scale is stored, so the rebuilt column keeps its range.
        stmnt.append("'NUMBER', decode(data_precision, null, decode(data_scale, null, 'NUMBER', 'NUMBER(*,'||to_char(data_scale)||')'), 'NUMBER('||to_char(data_precision)||','||to_char(data_scale)||')'), ");
        // FLOAT keeps only its binary precision, so FLOAT with data_precision 126 becomes
        // FLOAT(126).
        stmnt.append("'FLOAT', 'FLOAT('||to_char(data_precision)||')', ");
        stmnt.append("'LONG RAW', 'LONG RAW' ");
        stmnt.append(") || ' ' || ");
        stmnt.append("decode(nullable, 'Y', null, 'NOT NULL') ) as colum ");
        stmnt.append("FROM   USER_TAB_COLUMNS ");
        // The table name is upper-cased on the Oracle side because USER_TAB_COLUMNS stores
        // unquoted names in upper case, so callers may pass any case.
        stmnt.append("WHERE  table_name = UPPER('");
        stmnt.append(tableName);
        // Ordering by column_id keeps the rebuilt table's columns in the same physical order as
        // the existing table.
        stmnt.append("') ORDER  BY column_id ");
        ResultSet rs = ddbc.executeQuery(stmnt.toString());
        // The needComma flag puts ", " before every clause except the first; if the table has no
        // columns the result is just "create table T (  )".
        boolean needComma = false;
        while (rs.next())
        {
            if (needComma)
            {
                rval.append(", ");
            }
            else
            {
                needComma = true;
            }
            rval.append(rs.getString(1));
        }
        DBExecute.closeResultSet(rs);
        rval.append(" )");
        return(rval.toString());
    }

    /**
     * Returns the table's column names as "A, B, C" in column_id order, suitable for an INSERT ...
     * SELECT column list; an unknown table yields an empty string.
     */
    @Override
    protected String getTableColumns(DBConnectionAdmin dynamicDbc, String tableName) 
    		throws SQLException, Exception
    {
		StringBuffer stmnt = new StringBuffer(512);
	    StringBuffer rval = new StringBuffer(2000);
	    stmnt.append("select COLUMN_NAME from USER_TAB_COLUMNS ");
	    stmnt.append("where TABLE_NAME = UPPER( '");
	    stmnt.append(tableName);
	    stmnt.append("' ) order by COLUMN_ID");
		ResultSet rs = dynamicDbc.executeQuery(stmnt.toString());
		// The first name is appended without a separator so the loop below can prefix every later
		// name with ", ".
		if(rs.next())
			rval.append(rs.getString(1));
		while (rs.next())
		{
			rval.append(", ");
			rval.append(rs.getString(1));
		}
		DBExecute.closeResultSet(rs);
		logger.logDebug(StackTrace.make(this), rval.toString());
    	return(rval.toString());
    }

    /**
     * Creates the DPKA key index and the DXDA and DXDU insert/update indexes on a DCS audit table,
     * all in the DSDCINDEX tablespace; failures of these three propagate to the caller.
     */
    @Override
    protected void rebuildDCSAuditTableIndexes(DBConnectionAdmin dynamicDbc,
												 String auditTableName,
	                                             String dcsName) throws SQLException, Exception
	{
		// With usage type 2 the key index covers (dc_instance_key, site_num, audit_trx_id);
		// otherwise it covers only the first two columns.
		String colList = "( dc_instance_key, site_num";
		if (dynamicDbc.getDbUsageType() == 2)
		{
			colList += ", audit_trx_id";
		}
		colList += " ) tablespace ";
        String stmnt = "create index DPKA"+dcsName+
							" on "+auditTableName+colList+
							"DSDCINDEX";
		// Each statement goes through tmt.replace before it is logged and executed, so the logged
		// text is what is run.
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

		stmnt = "create index DXDA"+dcsName+" on "+auditTableName+
				 " ( dm_insert_id ) tablespace "+
				 "DSDCINDEX";
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

		stmnt = "create index DXDU"+dcsName+" on "+auditTableName+
				 " ( dm_update_id ) tablespace "+
				 "DSDCINDEX";
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
		// The pd_xfr_update_pid and src_xfr_update_pid indexes exist only for usage type 2 and are
		// created in try blocks so that a rerun does not stop the rebuild.
		if (dynamicDbc.getDbUsageType() == 2)
		{
			stmnt = "create index DXUP"+dcsName+" on "+auditTableName+
					 " ( pd_xfr_update_pid ) tablespace "+
					 "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
			stmnt = "create index DXSR"+dcsName+" on "+auditTableName+
					 " ( src_xfr_update_pid ) tablespace "+
					 "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
		}
	}
	
    /**
     * Rebuilds the DIX_, DIXU, DPK_ and, for usage type 2, DUP_ and DSR_ indexes on a UDA audit
     * table, placing them in the index tablespace looked up for the class.
     */
    @Override
    protected void rebuildUDAAuditTableIndexes(DBConnectionAdmin dynamicDbc,
												 String className, 
	                                             String auditTableName) throws SQLException, Exception
	{
		// Element 1 of the returned pair is the index tablespace and is the only one used here.
		String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, 
																className);
		String dataTablespaceName = tablespaceNames[0];
		String indexTablespaceName = tablespaceNames[1];
		String trimmedAuditTableName = auditTableName;
		// for tables whose names are too long, trim the names for sensible use
		if (auditTableName.length() > 26) 
		{
			// Keeps the first 24 characters plus the last two, giving 26; a 30-character name
			// ending in "_A" becomes its first 24 characters plus "_A", so with the 4-character
			// prefix the index name is exactly 30.
			trimmedAuditTableName = auditTableName.substring(0, 24);
			trimmedAuditTableName = trimmedAuditTableName + 
			auditTableName.substring(
				auditTableName.length() - 2, auditTableName.length());
		}
		
		String indexName = "DIX_" + trimmedAuditTableName;
		// Prefixed names can still exceed 30 characters, which validateIndexName handles by
		// shortening and numbering them.
		indexName = validateIndexName(dynamicDbc, indexName);
        String stmnt = "create index " + indexName + " on "+
							 auditTableName+" ( dm_insert_id ) tablespace "+
							 indexTablespaceName;
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

		indexName = "DIXU" + trimmedAuditTableName;
		indexName = validateIndexName(dynamicDbc, indexName);
		stmnt = "create index " + indexName + " on "+
							 auditTableName+" ( dm_update_id )";
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

		// The same key column rule as the DCS audit indexes applies, with object_key in place of
		// dc_instance_key.
		String colList = "( object_key, site_num";
		if (dynamicDbc.getDbUsageType() == 2)
		{
			colList += ", audit_trx_id";
		}
		colList += " ) tablespace ";

		indexName = "DPK_" + trimmedAuditTableName;
		indexName = validateIndexName(dynamicDbc, indexName);
		stmnt = "create index " + indexName + " on " + 
				auditTableName + colList + indexTablespaceName;
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

		// Only the two usage-type-2 indexes tolerate an SQLException; all earlier statements in
		// this method propagate errors.
		if (dynamicDbc.getDbUsageType() == 2)
		{
			indexName = "DUP_"+trimmedAuditTableName;
			indexName = validateIndexName(dynamicDbc, indexName);
			stmnt = "create index " + indexName + " on " +
					 auditTableName+" (pd_xfr_update_pid) tablespace "+
					 indexTablespaceName;
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
			indexName = "DSR_"+trimmedAuditTableName;
			indexName = validateIndexName(dynamicDbc, indexName);
			stmnt = "create index " + indexName + " on " +
					 auditTableName+" (src_xfr_update_pid) tablespace "+
					 indexTablespaceName;
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
		}
	}

	/**
	 * Adds the DPK_ primary key on (dc_instance_key, site_num) to a DCS data table, then adds
	 * indexes that depend on the usage type.
	 */
	@Override
	protected void rebuildDCSTableIndexes(DBConnectionAdmin dynamicDbc, 
											String tableName, 
                                            String dcsName) throws SQLException, Exception
	{
        String stmnt = "alter table "+tableName+
                          " add constraint DPK_"+dcsName+" primary key ( "+
                          "dc_instance_key, site_num ) "+
                          "using index tablespace "+
                           "DSDCINDEX";
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
		// Usage type 1 gets DXD0 on (dm_update_id, dm_insert_id), DXD1 on dm_insert_id and DXD2 on
		// object_key, all created without error tolerance.
		if (dynamicDbc.getDbUsageType() == 1)
		{
            stmnt = "create index DXD0"+dcsName+" on "+tableName+
                        " (dm_update_id, dm_insert_id) tablespace "+
                        "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
            stmnt = "create index DXD1"+dcsName+" on "+tableName+
                        " (dm_insert_id) tablespace "+
                        "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
            stmnt = "create index DXD2"+dcsName+" on "+tableName+
                        " (object_key) tablespace "+
                        "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
		}
		// Usage type 2 gets only the DXD3 and DXD5 transfer-pid indexes; DXD4 is not created by
		// this method.
		if (dynamicDbc.getDbUsageType() == 2)
		{
			stmnt = "create index DXD3"+dcsName+" on "+tableName+
                        " (pd_xfr_update_pid) tablespace "+
                        "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
			stmnt = "create index DXD5"+dcsName+" on "+tableName+
                        " (src_xfr_update_pid) tablespace "+
                        "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
		}
	}

	/**
	 * Adds the primary key to a UDA data table and creates the usage-type indexes, using the table
	 * name for the key's name and the class name for the other index names.
	 */
	@Override
	protected void rebuildUDATableIndexes(DBConnectionAdmin dynamicDbc, 
											String className, String tableName) 
								throws SQLException, Exception
	{
		String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, 
																className);
		String dataTablespaceName = tablespaceNames[0];
		String indexTablespaceName = tablespaceNames[1];
		// For example, table UDA_ORDER gets a constraint named DPK_UDA_ORDER; a longer name is
		// renamed by validateIndexName.
		String indexName = "DPK_" + tableName;
		indexName = validateIndexName(dynamicDbc, indexName);
		String stmnt = "alter table " + tableName + " add constraint "+
									indexName+" primary key ( object_key, site_num ) "+
									"using index tablespace "+
									indexTablespaceName;
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);

		// Usage type 1 adds DXU0 on (dm_update_id, dm_insert_id) and DXU1 on dm_insert_id.
		if (dynamicDbc.getDbUsageType() == 1)
		{
			indexName = "DXU0" + className;
			indexName = validateIndexName(dynamicDbc, indexName);
			stmnt = "create index " + indexName + " on " + tableName +
							 " (dm_update_id, dm_insert_id) tablespace "+
							 indexTablespaceName;
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
			indexName = "DXU1" + className;
			indexName = validateIndexName(dynamicDbc, indexName);
			stmnt = "create index " + indexName + " on " + tableName +
							 " (dm_insert_id ) tablespace "+
							 indexTablespaceName;
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
		}

		if (dynamicDbc.getDbUsageType() == 2)
		{
			indexName = "DXU2" + className;
			indexName = validateIndexName(dynamicDbc, indexName);
			stmnt = "create index " + indexName + " on " + tableName +
							 " (pd_xfr_update_pid ) tablespace "+
							 indexTablespaceName;
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			// This DXU2 statement is not in a try block, so an SQLException here aborts the method
			// before DXU4 is attempted.
			dynamicDbc.execute(stmnt);
			indexName = "DXU4" + className;
			indexName = validateIndexName(dynamicDbc, indexName);
			stmnt = "create index " + indexName + " on "+tableName+
							 " (src_xfr_update_pid) tablespace "+
							 indexTablespaceName;
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
		}
	}

	/**
	 * Creates the single DXH0 index on (dm_insert_id, dm_update_id) for a hierarchy table; unlike
	 * the other methods, it does not log the statement.
	 */
	@Override
	protected void rebuildHNTableIndexes(DBConnectionAdmin dynamicDbc, 
											String hierarchyName, 
											String tableName)
													throws SQLException, Exception
	{
		String stmnt = "create index DXH0"+hierarchyName+
					    " on "+tableName+" "+
						"(dm_insert_id, dm_update_id) "+
						"tablespace "+
						"DSDCINDEX";
		stmnt = tmt.replace(stmnt);
		dynamicDbc.execute(stmnt);
	}

	/**
	 * Lists DC_<name> for each DCS row whose derived table exists in USER_TABLES; DISTINCT removes
	 * duplicates from the join.
	 */
	@Override
	protected String getDCSTableQuery()
	{
        StringBuffer rval = new StringBuffer(2000);
        rval.append("SELECT distinct 'DC_'||upper(dcs_name) ");
        rval.append("FROM DCS, USER_TABLES where 'DC_'||upper(dcs_name) = TABLE_NAME");
        return(rval.toString());
	}

	/**
	 * Lists UD_<name> for each UDT row whose derived table exists in the current schema.
	 */
	@Override
	protected String getAppTableQuery()
	{
        StringBuffer rval = new StringBuffer(2000);
        rval.append("SELECT distinct 'UD_'||upper(ud_name) ");
        rval.append("FROM UDT, USER_TABLES where 'UD_'||upper(ud_name) = TABLE_NAME");
        return(rval.toString());
	}

	/**
	 * STA instance tables come straight from sta_instance_table_name rather than from a prefix,
	 * and the result is sorted by that name.
	 */
	@Override
	protected String getSTATableQuery()
	{
        StringBuffer rval = new StringBuffer(2000);
        rval.append("SELECT distinct upper(sta_instance_table_name) ");
        rval.append("FROM STA_DEFINITION join USER_TABLES on upper(STA_DEFINITION.sta_instance_table_name) = USER_TABLES.table_name order by 1");
        return(rval.toString());
	}

	/**
	 * Matches UDA object types to CLASS_TABLE_MAP to confirm that the mapped table exists, but
	 * returns the name built as UDA_ plus the upper-cased object type.
	 */
	@Override
	protected String getUDATableQuery()
	{
        StringBuffer rval = new StringBuffer(2000);
        rval.append("SELECT DISTINCT 'UDA_'||UPPER(object_type) ");
		rval.append("FROM USER_TABLES U, CLASS_TABLE_MAP M, UDA ");
		rval.append("WHERE UDA.OBJECT_TYPE = M.CLASS_NAME ");
		rval.append("AND M.DB_TABLE_NAME = U.TABLE_NAME");
        return(rval.toString());
	}

	/**
	 * Only hierarchies with transferred_by_middleware = 0 are listed, so the other hierarchy
	 * tables are excluded from the rebuild.
	 */
	@Override
	protected String getHierarchyTableQuery()
	{
        StringBuffer rval = new StringBuffer(2000);
        rval.append("SELECT distinct 'HN_'||upper(hierarchy_name) ");
        rval.append("FROM HIERARCHY, USER_TABLES ");
        rval.append("WHERE 'HN_'||upper(hierarchy_name) = TABLE_NAME ");
        rval.append("AND transferred_by_middleware = 0");
        return(rval.toString());
	}
	
	/**
	 * Combines three single-column lists: audited schema objects, DCS tables and UDA tables; UNION
	 * ALL keeps duplicates if a name appears in more than one list.
	 */
	@Override
	protected String getAuditTableQuery()
    {
        StringBuffer rval = new StringBuffer(2000);
        rval.append("select xso.object_name from DM_SCHEMA_OBJECT xso, ");
        rval.append("USER_TABLES U where xso.OBJECT_NAME = u.TABLE_NAME ");
        // The audit table is assumed to be the object name plus "_A", and that derived name is
        // what the LONG RAW check below compares against.
        rval.append("and xso.audit_type > 0 and xso.object_name || '_A' ");
        // skip objects whose audit table has a LONG RAW column
        rval.append("not in (SELECT TABLE_NAME FROM USER_TAB_COLUMNS WHERE ");
        rval.append("data_type = 'LONG RAW') ");
        rval.append("UNION ALL ");
        rval.append(getDCSTableQuery());
        rval.append(" UNION ALL ");
        rval.append(getUDATableQuery());
        return(rval.toString());
    }

    /**
     * Unlike getAuditTableQuery, this lists only DM_SCHEMA_OBJECT entries and does not exclude
     * tables with LONG RAW columns.
     */
    @Override
    protected String getStaticAuditTableQuery()
    {
        StringBuffer sb = new StringBuffer(256);
        sb.append("select xso.object_name ");
        sb.append("from DM_SCHEMA_OBJECT xso ");
        //the join skips DM_SCHEMA_OBJECT entries for tables that haven't
        //yet been created in the DB
        sb.append("join USER_TABLES ut ");
        sb.append("  on xso.object_name = ut.table_name ");
        sb.append("where xso.audit_type > 0 ");
        return(sb.toString());
    }
    
	/**
	 * Widens a numeric column to NUMBER(19,0) unless its current precision is already 19 or more.
	 */
	protected void alterColumnToBigInt(DBConnectionAdmin dynamicDbc, 
                                        String tableName, 
                                        String columnName) throws Exception
	{
		StringBuffer sb = new StringBuffer(1024);
		// note the nvl call on precision and then the case statement
		// handle the case when the precision is NULL
		// we return a 38 data precision when the length is 22 and the data 
		// precision is NULL
		sb.append("select case nvl(data_precision, -1) ");
		// A NUMBER column with no declared precision has data_length 22, so it reports 38 and is
		// left unchanged; NUMBER(10) reports 10 and is altered.
		sb.append("when -1 then case data_length when 22 ");
		sb.append("then 38 else data_length end else data_precision end ");
		sb.append("from USER_TAB_COLUMNS where ");
		sb.append("TABLE_NAME = '");
		sb.append(tableName.toUpperCase());
		sb.append("' and COLUMN_NAME = '");
		sb.append(columnName.toUpperCase());
		sb.append("'");
		ResultSet rs = dynamicDbc.executeQuery(sb.toString());
		// If the column is not found, precision stays 0, so the ALTER below is still issued.
		long precision = 0;
		if(rs.next())
			precision = rs.getLong(1);
		DBExecute.closeResultSet(rs);
		// if the data precision is already at least 19, we don't need to change it
		if(precision < 19)
		{
			// note: we are changing it to 19 not 20 because a signed long
			// can range is +/- 9 223 372 036 854 775 808	
	        String stmnt = "alter table " + tableName + " modify (" + 
							columnName + " NUMBER(19,0))";
			// The ALTER uses tableName and columnName as passed, while the lookup above uses their
			// upper-cased forms.
			logger.logDebug(StackTrace.make(this), stmnt);
			dynamicDbc.execute(stmnt);
		}
	}
	
    /**
     * Adds only the DPK_ primary key on (object_key, site_num) that rebuildUDATableIndexes creates
     * as its first step, placing it in the class's index tablespace.
     */
    protected void rebuildUDATableConstraint(DBConnectionAdmin dynamicDbc, 
												String className, 
												String tableName) throws SQLException, Exception
	{
		String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, 
																className);
		String dataTablespaceName = tablespaceNames[0];
		String indexTablespaceName = tablespaceNames[1];
        // As in rebuildUDATableIndexes, the constraint name "DPK_" plus the table name is passed
        // through validateIndexName.
        String indexName = validateIndexName(dynamicDbc, "DPK_" + tableName);
        String stmnt = "alter table "+tableName+
                          " add constraint "+indexName+" primary key ( "+
                          "object_key, site_num ) "+
                          "using index tablespace "+
						  indexTablespaceName;
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
	}

    /**
     * Rebuilds the indexes on an AT audit table: DXAA on dm_insert_id, DXAU on dm_update_id, the
     * DPKC key index, and for usage type 2 the DXUA and DXSA transfer-pid indexes.
     */
    @Override
    protected void rebuildATAuditTableIndexes(DBConnectionAdmin dynamicDbc,
												 String auditTableName,
	                                             String appTableName) 
		throws Exception
	{
        String stmnt = "create index DXAA"+appTableName+" on "+auditTableName+
							" (dm_insert_id) tablespace "+
							"DSDCINDEX";
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
		stmnt = "create index DXAU"+appTableName+" on "+auditTableName+
							" (dm_update_id) tablespace "+
							"DSDCINDEX";
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
		// The key index covers (atr_key, site_num), plus audit_trx_id when the usage type is 2.
		String colList = "( atr_key, site_num";
		if (dynamicDbc.getDbUsageType() == 2)
		{
			colList += ", audit_trx_id";
		}
		colList += " ) tablespace ";
		stmnt = "create index DPKC"+appTableName+" on "+auditTableName+
				colList+
				"DSDCINDEX";
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
		if (dynamicDbc.getDbUsageType() == 2)
		{
            stmnt = "create index DXUA"+appTableName+" on "+auditTableName+
                    " ( pd_xfr_update_pid ) tablespace "+
                    "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}

			stmnt = "create index DXSA"+appTableName+" on "+auditTableName+
					 " ( src_xfr_update_pid ) tablespace "+
					 "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
		}
	}

    /**
     * Adds the DPKB primary key on (atr_key, site_num) to an AT data table, then creates the
     * secondary indexes for the usage type.
     */
    @Override
    protected void rebuildATTableIndexes(DBConnectionAdmin dynamicDbc, 
											String tableName, 
                                            String appTableName) 
		throws Exception
	{
        String stmnt = "alter table "+tableName+
                          " add constraint DPKB"+appTableName+" primary key ( "+
                          "atr_key, site_num ) "+
                          "using index tablespace "+
                          "DSDCINDEX";
		stmnt = tmt.replace(stmnt);
		logger.logDebug(StackTrace.make(this), stmnt);
        dynamicDbc.execute(stmnt);
		if (dynamicDbc.getDbUsageType() == 1)
		{
            stmnt = "create index DXA0"+appTableName+" on "+tableName+
                        " (dm_update_id, dm_insert_id) tablespace "+
                        "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);

            stmnt = "create index DXA1"+appTableName+" on "+tableName+
                       " (dm_insert_id) tablespace "+
                       "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
	
            stmnt = "create index DXA2"+appTableName+" on "+tableName+
                       " (parent_key) tablespace "+
                       "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);

            // isATExportable is checked only for usage type 1; under usage type 2, DXA3 on
            // atr_name is created without that check.
            if (isATExportable(dynamicDbc, appTableName))
            {
                // we only do this for exportable tables 
                stmnt = "create index DXA3"+appTableName+" on "+tableName+
                           " (atr_name) tablespace "+
                           "DSDCINDEX";
				stmnt = tmt.replace(stmnt);
				logger.logDebug(StackTrace.make(this), stmnt);
                dynamicDbc.execute(stmnt);
            }
		}
		// The DXA3 statement here is not in a try block, so it fails if DXA3 already exists; only
		// DXA4 and DXA6 tolerate errors.
		if (dynamicDbc.getDbUsageType() == 2)
		{
			stmnt = "create index DXA3"+appTableName+" on "+tableName+
			             " (atr_name) tablespace "+
			             "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
            dynamicDbc.execute(stmnt);
			stmnt = "create index DXA4"+appTableName+" on "+tableName+
                       " (pd_xfr_update_pid) tablespace "+
                       "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
			stmnt = "create index DXA6"+appTableName+" on "+tableName+
                       " (src_xfr_update_pid) tablespace "+
                       "DSDCINDEX";
			stmnt = tmt.replace(stmnt);
			logger.logDebug(StackTrace.make(this), stmnt);
			try
			{
				dynamicDbc.execute(stmnt);
			}
			catch (SQLException sqle)
			{
				//ignore - this indicates the index already exists
			}
		}
	}
	
    /**
     * This method checks the candidate index name against already existing index names.
     * If already index name is found, a new name is computed.
     */
    private String validateIndexName(DBConnectionAdmin dynamicDbc, String indexName) 
        throws SQLException, Exception
    {   
        // Oracle identifiers at this level are limited to 30 characters, which is why longer names
        // are cut down.
        final int maxNameLength = 30;
        final int suffixLength = 4;
        if (indexName.length() > maxNameLength) // name cannot be longer than 30 chars
        {
            String tempIndexName;
            ResultSet rs = null;
            // Keeps 24 characters and then appends a four-digit suffix, giving a 28-character
            // name; for example, a 35-character name becomes its first 24 characters plus "1000".
            tempIndexName = indexName.substring(0, maxNameLength-suffixLength-2);             
            // Suffixes are tried from 1000 to 9998; if every candidate exists, the loop ends and
            // the last candidate tried is returned.
            for(int suffix=1000;suffix<9999;suffix++)
            {
                indexName = tempIndexName + suffix;
            
                String stmnt = "SELECT 1 FROM user_indexes WHERE index_name ='"+ indexName+"'";
                rs = dynamicDbc.executeQuery(stmnt.toString());
                // No row means no index in the current schema has that name, so the candidate is
                // returned at once.
                if(!rs.next())
                {
                    DBExecute.closeResultSet(rs);                
                    return indexName;
                }
            }
            DBExecute.closeResultSet(rs);            
        }
        // Names of 30 characters or fewer are returned unchanged without querying the dictionary.
        return indexName;
    }
}
