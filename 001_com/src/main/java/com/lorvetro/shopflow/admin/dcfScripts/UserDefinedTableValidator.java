/*
 * Checks that each runtime table behind user-defined attributes, UD_ tables, state-attribute
 * definitions and data-collection definitions has exactly the columns its definition calls for,
 * and records every difference. Each of the four public check methods picks an Oracle or SQL
 * Server validator from the connection's server type, runs its inherited process() and returns the
 * UDTVResult list it built up. Every validator overrides processTable, which for one table name
 * reads the actual columns from the database catalog and removes a fixed set of standard columns.
 * It then removes the columns derived from the definition rows and reports anything missing or
 * left over. A table with no findings gets a single "Pass." result.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.OracleRuntimeTableUtils;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one connection and hands it to a new validator on every check call, so results from
 * different calls never mix. The eight inner validators share the static column-name arrays
 * declared at the end of the class.
 */
public class UserDefinedTableValidator 
{
	/**
	 * Only stores the connection. No query runs here, so a bad connection shows up only when a
	 * check method first calls isOracleServer.
	 */
	public UserDefinedTableValidator(DBConnectionAdmin dbc) throws Exception
	{
		this.dbc = dbc;
	}

	/**
	 * Returns findings for the attribute tables. The server type is asked again on every call
	 * rather than cached, so dispatch always follows the connection passed to the constructor.
	 */
	public List<UDTVResult> checkUDAs() throws Exception
	{
		List<UDTVResult> rval;
		if( dbc.isOracleServer() )
		{
			rval = oraCheckUDAs();
		}
		else
		{
			rval = sqlCheckUDAs();
		}
		
		return( rval );
	}

	
	/**
	 * Same dispatch as checkUDAs, for the UD_ tables whose expected columns come from UDT and
	 * UDT_COLUMN rows.
	 */
	public List<UDTVResult> checkATDefinitions() throws Exception
	{
		List<UDTVResult> rval;
		if( dbc.isOracleServer() )
		{
			rval = oraCheckATDefinitions();
		}
		else
		{
			rval = sqlCheckATDefinitions();
		}
		
		return( rval );
	}
	
	/**
	 * Same dispatch, for state-attribute instance tables described by STA_DEFINITION and
	 * STA_DEFINITION_ITEM rows.
	 */
	public List<UDTVResult> checkSTADefinitions() throws Exception
	{
		List<UDTVResult> rval;
		if( dbc.isOracleServer() )
		{
			rval = oraCheckSTADefinitions();
		}
		else
		{
			rval = sqlCheckSTADefinitions();
		}
		
		return( rval );
	}
	
	/**
	 * Same dispatch, for DC_ tables whose expected columns come from DCS and DCS_PARM rows.
	 */
	public List<UDTVResult> checkDCSDefinitions() throws Exception
	{
		List<UDTVResult> rval;
		if( dbc.isOracleServer() )
		{
			rval = oraCheckDCSDefinitions();
		}
		else
		{
			rval = sqlCheckDCSDefinitions();
		}
		
		return( rval );
	}
	
	/**
	 * process() must run before getResults(). The shown code adds to the list only inside
	 * processTable, so reading it first would give an empty list.
	 */
	private List<UDTVResult> oraCheckDCSDefinitions() throws Exception
	{
		OraDCSDefValidator v = new OraDCSDefValidator(dbc);
		v.process();
		return( v.getResults() );
	}
	
	private List<UDTVResult> sqlCheckDCSDefinitions() throws Exception
	{
		SqlDCSDefValidator v = new SqlDCSDefValidator(dbc);
		v.process();
		return( v.getResults() );
	}

	/**
	 * Each private helper builds a new validator, so its results list starts empty on every call.
	 */
	private List<UDTVResult> oraCheckSTADefinitions() throws Exception
	{
		OraSTADefValidator v = new OraSTADefValidator(dbc);
		v.process();
		return( v.getResults() );
	}

	private List<UDTVResult> sqlCheckSTADefinitions() throws Exception
	{
		SqlSTADefValidator v = new SqlSTADefValidator(dbc);
		v.process();
		return( v.getResults() );
	}
	
	private List<UDTVResult> oraCheckATDefinitions() throws Exception
	{
		OraATDefValidator v = new OraATDefValidator(dbc);
		v.process();
		return( v.getResults() );
	}

	private List<UDTVResult> sqlCheckATDefinitions() throws Exception
	{
		SqlATDefValidator v = new SqlATDefValidator(dbc);
		v.process();
		return( v.getResults() );
	}

	/**
	 * An exception from the constructor or from process() propagates, and any findings gathered so
	 * far are lost with the validator.
	 */
	private List<UDTVResult> oraCheckUDAs() throws Exception
	{
		OraUDAValidator v = new OraUDAValidator(dbc);
		v.process();
		return( v.getResults() );
	}

	private List<UDTVResult> sqlCheckUDAs() throws Exception
	{
		SqlUDAValidator v = new SqlUDAValidator(dbc);
		v.process();
		return( v.getResults() );
	}

	/**
	 * Oracle validator for DC_ tables. It passes the short 1 to OracleRuntimeTableUtils and keeps
	 * every finding in results across all processTable calls on this instance.
	 */
	class OraDCSDefValidator extends OracleRuntimeTableUtils
	{
		/**
		 * Shared by every processTable call on this instance and never cleared, so findings for
		 * several tables build up in call order.
		 */
		ArrayList<UDTVResult> results = new ArrayList<UDTVResult>();

		public OraDCSDefValidator(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 1);
		}

		/**
		 * Compares the catalog's column list for one DC_ table with the expected set and appends
		 * findings. Any query failure throws, and results keeps whatever was already added.
		 */
		protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception
		{
			boolean		issueFound = false;
			ArrayList<String>	dcTableColumns = new ArrayList<String>();
			ArrayList<String>	userDefinedColumns = new ArrayList<String>();
			// Drops the first three characters, so DC_YIELD gives YIELD. A name shorter than three
			// characters throws StringIndexOutOfBoundsException.
			String			dcsName  = tableName.substring(3);
			StringBuffer	sb = new StringBuffer(256);

			// Names come back lowercased, so they match the lowercase literals in stdDCCols and
			// odsDCCols by plain String.equals.
			sb.append("select lower(column_name) ");
			sb.append("from USER_TAB_COLS ");
			// USER_TAB_COLS lists only the connected schema's tables. upper() matches Oracle's
			// usual uppercase dictionary names whatever case tableName has.
			sb.append("where table_name = upper( '");
			sb.append(tableName);
			sb.append("' )");
			sb.append("order by 1 ");
	
			ResultSet		rs = dynamicDbc.executeQuery(sb.toString());

			while( rs.next() )
			{
				dcTableColumns.add(rs.getString(1));
			}
			// Closed before rs is reassigned to the next query's result set.
			DBExecute.closeResultSet(rs);

			// remove all of the standard columns ...
			for( int stdColIdx = 0; stdColIdx < stdDCCols.length; ++stdColIdx )
			{
				// contains and remove both use equals, and remove drops only the first match. Each
				// standard name therefore consumes one catalog entry, and whatever stays in
				// dcTableColumns after both passes is the leftover set.
				if( dcTableColumns.contains(stdDCCols[stdColIdx]) )
				{
					dcTableColumns.remove(stdDCCols[stdColIdx]);
				}
				else
				{
					// A missing standard column is recorded but checking goes on, so one table can
					// yield many findings.
					results.add( new UDTVResult( tableName, "DC_ table is missing standard column = " + stdDCCols[stdColIdx] ) );
					issueFound = true;
				}
			}

			// now, start peeling off the user defined items
			sb = new StringBuffer(256);
			// parm is selected twice: column 1 is the expected column itself, and column 3 is the
			// base for the datetime companion columns.
			sb.append("select lower(DCS_PARM.parm) ");
			sb.append("  , lower(DCS_PARM.type) ");
			sb.append("  , lower(DCS_PARM.parm) ");
			sb.append("from DCS ");
			sb.append("join DCS_PARM ");
			sb.append("  on DCS.dcs_key  = DCS_PARM.dcs_key ");
			sb.append(" and DCS.site_num = DCS_PARM.site_num ");
			sb.append("join SITE_INFO ");
			sb.append("  on DCS.site_num = SITE_INFO.site_num ");
			// Only parameters whose site has the Local role in SITE_INFO are expected.
			sb.append(" and SITE_INFO.db_role = 'Local' ");
			// Rebuilds the table name from dcs_name, so dcs_name Yield gives DC_YIELD. Because
			// both sides are uppercased, that matches a tableName of dc_yield or DC_Yield.
			sb.append("where 'DC_'||upper(dcs_name) = upper ('");
			sb.append(tableName);
			sb.append("') ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				String	col = rs.getString(1);
				String	type = rs.getString(2);
				String	name = rs.getString(3);

				// Each datetime parameter expects three columns, so parm start gives start_z,
				// start_u and start. type.equals throws NullPointerException if the type column is
				// null.
				if( type.equals("datetime") )
				{
					userDefinedColumns.add(name + "_z");
					userDefinedColumns.add(name + "_u");
				}
				userDefinedColumns.add(col);
			}

			DBExecute.closeResultSet(rs);

			// With usage type 2 the three ods column names are expected too. For any other value,
			// those columns, if present, are reported as leftovers.
			if( dynamicDbc.getDbUsageType() == 2 ) 
			{
				for( String odsCol : odsDCCols )
				{
					userDefinedColumns.add(odsCol);
				}
			}
			
			// Runs after the standard pass. A user-defined name that equals a standard column is
			// therefore reported missing, and so is the second copy of any name listed twice.
			for( int udColIdx = 0; udColIdx < userDefinedColumns.size(); ++udColIdx )
			{
				if( dcTableColumns.contains(userDefinedColumns.get(udColIdx)) )
				{
					dcTableColumns.remove(userDefinedColumns.get(udColIdx));
				}
				else
				{
					results.add( new UDTVResult( tableName, "DC_ table is missing user-defined column = " + userDefinedColumns.get(udColIdx) ) );
					issueFound = true;
				}
			}

			// time to see if there are other columns that are not what we expected??
			if( dcTableColumns.size() > 0 )
			{
				// Whatever survived both removal passes is in the table but in neither expected
				// set. These are reported in catalog order, because the list came from an order by
				// 1 query and removals keep relative order.
				for( String leftOverCol : dcTableColumns )
				{
					results.add( new UDTVResult( tableName, "Column exists in table that is not user-defined or standard : " + leftOverCol ) );
					issueFound = true;
				}
			}

			// issueFound is set by every branch that adds a finding. Pass. therefore appears only
			// for a table with no other result, and every table gets at least one result.
			if( !issueFound )
			{
				results.add( new UDTVResult( tableName, "Pass." ) );
			}
		}
		
		/**
		 * Returns the field itself, not a copy, so changes made by the caller are seen by any
		 * later processTable call.
		 */
		public List<UDTVResult> getResults()
		{
			return( results );
		}
	}

	/**
	 * Oracle validator for state-attribute instance tables. It passes the short 8 to the base
	 * class, and its findings are keyed by the definition name rather than the table name.
	 */
	class OraSTADefValidator extends OracleRuntimeTableUtils
	{
		ArrayList<UDTVResult> results = new ArrayList<UDTVResult>();

		public OraSTADefValidator(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 8);
		}

		/**
		 * Looks up the definition name first, then checks columns as the DC_ validator does,
		 * taking item names from STA_DEFINITION_ITEM.
		 */
		protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception 
			{
			boolean			issueFound = false;
			ArrayList<String>	staTableColumns = new ArrayList<String>();
			ArrayList<String>	userDefinedColumns = new ArrayList<String>();
			String			staDefinitionName = "";

			StringBuffer	sb = new StringBuffer(256);
			// Matches sta_instance_table_name without regard to case. If several definitions share
			// the table, only the first row returned is read.
			sb.append("select sta_def_name from STA_DEFINITION where upper('");
			sb.append(tableName);
			sb.append("') = upper( sta_instance_table_name )");
	
			ResultSet		rs = dynamicDbc.executeQuery(sb.toString());

			if( rs.next() )
			{
				staDefinitionName = rs.getString(1);
			}
			else
			{
				// A missing definition is reported under the table name, and checking still
				// continues. staDefinitionName keeps its initial value, and later findings for
				// this table use that value as their key.
				results.add( new UDTVResult( tableName, "Problem retrieving STA Definition Name for table = " + tableName ) );
				issueFound = true;
			}

			DBExecute.closeResultSet(rs);

			sb = new StringBuffer(256);
			sb.append("select lower(column_name) ");
			sb.append("from USER_TAB_COLS ");
			sb.append("where table_name = upper( '");
			sb.append(tableName);
			sb.append("' )");
			sb.append("order by 1 ");
	
			// rs is reused for the column query only after the definition lookup's result set was
			// closed.
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				staTableColumns.add(rs.getString(1));
			}
			DBExecute.closeResultSet(rs);

			// remove all of the standard columns ...
			for( int stdColIdx = 0; stdColIdx < stdSTACols.length; ++stdColIdx )
			{
				if( staTableColumns.contains(stdSTACols[stdColIdx]) )
				{
					staTableColumns.remove(stdSTACols[stdColIdx]);
				}
				else
				{
					// Standard-column findings for STA tables carry the definition name, unlike
					// the DC_, UD_ and UDA checks, which carry the table name.
					results.add( new UDTVResult( staDefinitionName, "STA_ table is missing standard column = " + stdSTACols[stdColIdx] ) );
					issueFound = true;
				}
			}

			// now, start peeling off the user defined items
			sb = new StringBuffer(256);
			sb.append("select lower(STA_DEFINITION_ITEM.sta_def_item_name) ");
			sb.append("  , lower(STA_DEFINITION_ITEM.data_type) ");
			// Column 3 drops the item name's last two characters to form the datetime base. An
			// item named recvts gives recv, so recv_z, recv_u and recvts are expected.
			sb.append("  , lower(substr(STA_DEFINITION_ITEM.sta_def_item_name, 1, length(STA_DEFINITION_ITEM.sta_def_item_name) - 2)) ");
			sb.append("from STA_DEFINITION ");
			sb.append("join STA_DEFINITION_ITEM ");
			sb.append("  on STA_DEFINITION.sta_def_key  = STA_DEFINITION_ITEM.sta_def_key ");
			sb.append(" and STA_DEFINITION.site_num = STA_DEFINITION_ITEM.site_num ");
			sb.append("join SITE_INFO ");
			sb.append("  on STA_DEFINITION.site_num = SITE_INFO.site_num ");
			sb.append(" and SITE_INFO.db_role = 'Local' ");
			// Items are matched on the instance table name, not on the definition name fetched
			// above, so they are found even when that lookup failed.
			sb.append("where upper(STA_DEFINITION.sta_instance_table_name) = upper('");
			sb.append(tableName);
			sb.append("') ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				String	col = rs.getString(1);
				String	type = rs.getString(2);
				String	name = rs.getString(3);

				if( type.equals("datetime") )
				{
					userDefinedColumns.add(name + "_z");
					userDefinedColumns.add(name + "_u");
				}

				userDefinedColumns.add(col);
			}

			DBExecute.closeResultSet(rs);

			// Usage type 2 adds the odsSTACols names as expected columns.
			if( dynamicDbc.getDbUsageType() == 2 ) 
			{
				for( String odsCol : odsSTACols )
				{
					userDefinedColumns.add(odsCol);
				}
			}

			for( int udColIdx = 0; udColIdx < userDefinedColumns.size(); ++udColIdx )
			{
				if( staTableColumns.contains(userDefinedColumns.get(udColIdx)) )
				{
					staTableColumns.remove(userDefinedColumns.get(udColIdx));
				}
				else
				{
					// Each missing user-defined column is a separate finding, so a datetime item
					// with none of its columns present yields three.
					results.add( new UDTVResult( staDefinitionName, "STA_ table is missing user-defined column = " + userDefinedColumns.get(udColIdx) ) );
					issueFound = true;
				}
			}

			// time to see if there are other columns that are not what we expected??
			if( staTableColumns.size() > 0 )
			{
				for( String leftOverCol : staTableColumns )
				{
					results.add( new UDTVResult( staDefinitionName, "Column exists in table that is not user-defined or standard : " + leftOverCol ) );
					issueFound = true;
				}
			}

			if( !issueFound )
			{
				results.add( new UDTVResult( staDefinitionName, "Pass." ) );
			}
		}
		
		public List<UDTVResult> getResults()
		{
			return( results );
		}
	}


	/**
	 * Oracle validator for UD_ tables. It passes the short 7 to the base class and reads expected
	 * columns from UDT_COLUMN.
	 */
	class OraATDefValidator extends OracleRuntimeTableUtils
	{
		ArrayList<UDTVResult> results = new ArrayList<UDTVResult>();

		public OraATDefValidator(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 7);
		}

		protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception
		{
			boolean		issueFound = false;
			// Drops the three-character prefix to get the ud_name to match, so UD_ORDER gives
			// ORDER. The lookup below compares both sides uppercased.
			String		appTableName  = tableName.substring(3);
			ArrayList<String>	atTableColumns = new ArrayList<String>();
			ArrayList<String>	userDefinedColumns = new ArrayList<String>();

			StringBuffer	sb = new StringBuffer(256);
			sb.append("select lower(column_name) ");
			sb.append("from USER_TAB_COLS ");
			sb.append("where table_name = upper( '");
			sb.append(tableName);
			sb.append("' )");
			sb.append("order by 1 ");
	
			ResultSet		rs = dynamicDbc.executeQuery(sb.toString());

			while( rs.next() )
			{
				atTableColumns.add(rs.getString(1));
			}
			DBExecute.closeResultSet(rs);

			// remove all of the standard columns ...
			for( int stdColIdx = 0; stdColIdx < stdATCols.length; ++stdColIdx )
			{
				// The standard UD_ columns include atr_key and atr_name along with the creation
				// and last-modified timestamp triples, and every one must be present.
				if( atTableColumns.contains(stdATCols[stdColIdx]) )
				{
					atTableColumns.remove(stdATCols[stdColIdx]);
				}
				else
				{
					results.add( new UDTVResult( tableName, "UD_ table is missing standard column = " + stdATCols[stdColIdx] ) );
					issueFound = true;
				}
			}

			// now, start peeling off the user defined items
			sb = new StringBuffer(256);
			sb.append("select lower(UDT_COLUMN.atc_name) ");
			sb.append("  , lower(UDT_COLUMN.atc_datatype) ");
			// Same two-character trim as for STA items: atc_name recvts yields recv, giving recv_z
			// and recv_u beside recvts.
			sb.append("  , lower(substr(UDT_COLUMN.atc_name, 1, length(UDT_COLUMN.atc_name) - 2)) ");
			sb.append("from UDT ");
			sb.append("join UDT_COLUMN ");
			sb.append("  on UDT.at_key  = UDT_COLUMN.at_key ");
			sb.append(" and UDT.site_num = UDT_COLUMN.site_num ");
			sb.append("join SITE_INFO ");
			sb.append("  on UDT.site_num = SITE_INFO.site_num ");
			sb.append(" and SITE_INFO.db_role = 'Local' ");
			// Definitions are found by comparing ud_name with the trimmed name, so table names
			// that differ only in case map to the same UDT rows.
			sb.append("where upper(UDT.ud_name) = upper('");
			sb.append(appTableName);
			sb.append("') ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				String	col = rs.getString(1);
				String	type = rs.getString(2);
				String	name = rs.getString(3);

				if( type.equals("datetime") )
				{
					userDefinedColumns.add(name + "_z");
					userDefinedColumns.add(name + "_u");
				}

				userDefinedColumns.add(col);
			}

			DBExecute.closeResultSet(rs);

			// Usage type 2 appends the three odsATCols names after the definition-derived names.
			if( dynamicDbc.getDbUsageType() == 2 ) 
			{
				for( String odsCol : odsATCols )
				{
					userDefinedColumns.add(odsCol);
				}
			}

			for( int udColIdx = 0; udColIdx < userDefinedColumns.size(); ++udColIdx )
			{
				if( atTableColumns.contains(userDefinedColumns.get(udColIdx)) )
				{
					atTableColumns.remove(userDefinedColumns.get(udColIdx));
				}
				else
				{
					results.add( new UDTVResult( tableName, "UD_ table is missing user-defined column = " + userDefinedColumns.get(udColIdx) ) );
					issueFound = true;
				}
			}

			// time to see if there are other columns that are not what we expected??
			if( atTableColumns.size() > 0 )
			{
				// Leftovers keep the catalog's order from the order by 1 query.
				for( String leftOverCol : atTableColumns )
				{
					results.add( new UDTVResult( tableName, "Column exists in table that is not user-defined or standard : " + leftOverCol ) );
					issueFound = true;
				}
			}

			if( !issueFound )
			{
				results.add( new UDTVResult( tableName, "Pass." ) );
			}
		}

		public List<UDTVResult> getResults()
		{
			return( results );
		}
	}

	/**
	 * Oracle validator for attribute tables. It passes the short 2 to the base class and reads
	 * expected columns from the UDA rows of one object type.
	 */
	class OraUDAValidator extends OracleRuntimeTableUtils
	{
		ArrayList<UDTVResult> results = new ArrayList<UDTVResult>();

		public OraUDAValidator(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 2);
		}

		protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception
		{
			boolean			issueFound = false;
			// Drops the first four characters to get the object type, so UDA_LOT gives LOT. Table
			// names shorter than four characters throw StringIndexOutOfBoundsException.
			String		className  = tableName.substring(4);
			ArrayList<String>	udaTableColumns = new ArrayList<String>();
			ArrayList<String>	userDefinedColumns = new ArrayList<String>();
			StringBuffer	sb = new StringBuffer(256);

			sb.append("select lower(column_name) ");
			sb.append("from USER_TAB_COLS ");
			sb.append("where table_name = upper( '");
			sb.append(tableName);
			sb.append("' )");
			sb.append("order by 1 ");
	
			ResultSet		rs = dynamicDbc.executeQuery(sb.toString());

			while( rs.next() )
			{
				udaTableColumns.add(rs.getString(1));
			}
			DBExecute.closeResultSet(rs);

			// remove all of the standard columns ...
			for( int stdColIdx = 0; stdColIdx < stdUDACols.length; ++stdColIdx )
			{
				if( udaTableColumns.contains(stdUDACols[stdColIdx])  )
				{
					udaTableColumns.remove(stdUDACols[stdColIdx]);
				}
				else
				{
					results.add( new UDTVResult( tableName, "UDA table is missing standard column = " + stdUDACols[stdColIdx] ) );
					issueFound = true;
				}
			}

			// now, start peeling off the user defined items
			sb = new StringBuffer(256);
			// db_name is the expected column and name is the base for the datetime pair. A
			// datetime UDA with name due and db_name due_dt therefore expects due_z, due_u and
			// due_dt.
			sb.append("select lower( UDA.db_name ), lower( UDA.type ), lower( UDA.name ) ");
			sb.append("from UDA ");
			sb.append("join SITE_INFO ");
			sb.append("  on UDA.site_num = SITE_INFO.site_num ");
			sb.append(" and SITE_INFO.db_role = 'Local' ");
			// object_type is matched without regard to case against the trimmed table name.
			sb.append("where upper( UDA.object_type ) = upper( '");
			sb.append(className);
			sb.append("') ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				String	col = rs.getString(1);
				String	type = rs.getString(2);
				String	name = rs.getString(3);

				if( type.equals("datetime") )
				{
					userDefinedColumns.add(name + "_z");
					userDefinedColumns.add(name + "_u");
				}

				userDefinedColumns.add(col);
			}

			DBExecute.closeResultSet(rs);

			// Usage type 2 adds the odsUDACols names as expected columns.
			if( dynamicDbc.getDbUsageType() == 2 ) 
			{
				for( String odsCol : odsUDACols )
				{
					userDefinedColumns.add(odsCol);
				}
			}

			for( int udColIdx = 0; udColIdx < userDefinedColumns.size(); ++udColIdx )
			{
				if( udaTableColumns.contains(userDefinedColumns.get(udColIdx)) )
				{
					udaTableColumns.remove(userDefinedColumns.get(udColIdx));
				}
				else
				{
					results.add( new UDTVResult( tableName, "UDA table is missing user-defined column = " + userDefinedColumns.get(udColIdx) ) );
					issueFound = true;
				}
			}

			// time to see if there are other columns that are not what we expected??
			if( udaTableColumns.size() > 0 )
			{
				for( String leftOverCol : udaTableColumns )
				{
					results.add( new UDTVResult( tableName, "Column exists in table that is not user-defined or standard : " + leftOverCol ) );
					issueFound = true;
				}
			}

			// Reached with issueFound false only when every expected column was found and nothing
			// was left over.
			if( !issueFound )
			{
				results.add( new UDTVResult( tableName, "Pass." ) );
			}
		}
		
		public List<UDTVResult> getResults()
		{
			return( results );
		}
	}


	/**
	 * SQL Server counterpart of OraUDAValidator. It follows the same steps, reading names from
	 * INFORMATION_SCHEMA and using SQL Server string functions.
	 */
	class SqlUDAValidator extends SqlRuntimeTableUtils
	{
		ArrayList<UDTVResult> results = new ArrayList<UDTVResult>();

		public SqlUDAValidator(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 2);
		}

		protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception
		{
			boolean			issueFound = false;
			// Same four-character trim as the Oracle version, with the same exception for short
			// names.
			String		className  = tableName.substring(4);
			ArrayList<String>	udaTableColumns = new ArrayList<String>();
			ArrayList<String>	userDefinedColumns = new ArrayList<String>();
			StringBuffer	sb = new StringBuffer(256);

			// COLUMN_NAME is used as returned, with no lower(). A column therefore matches a
			// standard or ods name only if its spelling and case are identical, because
			// List.contains uses String.equals.
			sb.append("select COLUMN_NAME ");
			sb.append("from INFORMATION_SCHEMA.COLUMNS ");
			sb.append("where TABLE_NAME = '");
			sb.append(tableName);
			sb.append("' ");
			sb.append("order by 1 ");
	
			ResultSet		rs = dynamicDbc.executeQuery(sb.toString());

			while( rs.next() )
			{
				udaTableColumns.add(rs.getString(1));
			}
			DBExecute.closeResultSet(rs);

			// remove all of the standard columns ...
			for( int stdColIdx = 0; stdColIdx < stdUDACols.length; ++stdColIdx )
			{
				if( udaTableColumns.contains(stdUDACols[stdColIdx]) )
				{
					udaTableColumns.remove(stdUDACols[stdColIdx]);
				}
				else
				{
					results.add( new UDTVResult( tableName, "UDA table is missing standard column = " + stdUDACols[stdColIdx] ) );
					issueFound = true;
				}
			}

			// now, start peeling off the user defined items
			sb = new StringBuffer(256);
			// db_name and name are taken as stored while type is lowercased, so only the datetime
			// test ignores case.
			sb.append("select UDA.db_name, lower( UDA.type ), UDA.name ");
			sb.append("from UDA ");
			sb.append("join SITE_INFO ");
			sb.append("  on UDA.site_num = SITE_INFO.site_num ");
			sb.append(" and SITE_INFO.db_role = 'Local' ");
			// object_type is compared with =, so case handling follows the database collation
			// rather than the explicit upper() used in the Oracle query.
			sb.append("where UDA.object_type = '");
			sb.append(className);
			sb.append("' ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				String	col = rs.getString(1);
				String	type = rs.getString(2);
				String	name = rs.getString(3);

				if( type.equals("datetime") )
				{
					userDefinedColumns.add(name + "_z");
					userDefinedColumns.add(name + "_u");
				}

				userDefinedColumns.add(col);
			}

			DBExecute.closeResultSet(rs);

			// Usage type 2 adds odsUDACols here too. Those names are lowercase literals compared
			// by exact equality.
			if( dynamicDbc.getDbUsageType() == 2 ) 
			{
				for( String odsCol : odsUDACols )
				{
					userDefinedColumns.add(odsCol);
				}
			}

			for( int udColIdx = 0; udColIdx < userDefinedColumns.size(); ++udColIdx )
			{
				if( udaTableColumns.contains(userDefinedColumns.get(udColIdx)) )
				{
					udaTableColumns.remove(userDefinedColumns.get(udColIdx));
				}
				else
				{
					results.add( new UDTVResult( tableName, "UDA table is missing user-defined column = " + userDefinedColumns.get(udColIdx) ) );
					issueFound = true;
				}
			}

			// time to see if there are other columns that are not what we expected??
			if( udaTableColumns.size() > 0 )
			{
				for( String leftOverCol : udaTableColumns )
				{
					results.add( new UDTVResult( tableName, "Column exists in table that is not user-defined or standard : " + leftOverCol ) );
					issueFound = true;
				}
			}

			if( !issueFound )
			{
				results.add( new UDTVResult( tableName, "Pass." ) );
			}
		}
		
		public List<UDTVResult> getResults()
		{
			return( results );
		}
	}

	/**
	 * SQL Server counterpart of OraATDefValidator, passing the short 7 to SqlRuntimeTableUtils.
	 */
	class SqlATDefValidator extends SqlRuntimeTableUtils
	{
		ArrayList<UDTVResult> results = new ArrayList<UDTVResult>();

		public SqlATDefValidator(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 7);
		}

		protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception
		{
			boolean		issueFound = false;
			// Drops the three-character prefix, so UD_ORDER gives ORDER, the value matched against
			// ud_name below.
			String		appTableName  = tableName.substring(3);
			ArrayList<String>	atTableColumns = new ArrayList<String>();
			ArrayList<String>	userDefinedColumns = new ArrayList<String>();
			StringBuffer	sb = new StringBuffer(256);

			// Names come back in the catalog's own case, and the contains checks below compare
			// them with the lowercase arrays exactly.
			sb.append("select COLUMN_NAME ");
			sb.append("from INFORMATION_SCHEMA.COLUMNS ");
			sb.append("where TABLE_NAME = '");
			sb.append(tableName);
			sb.append("' ");
			sb.append("order by 1 ");
	
			ResultSet		rs = dynamicDbc.executeQuery(sb.toString());

			while( rs.next() )
			{
				atTableColumns.add(rs.getString(1));
			}
			DBExecute.closeResultSet(rs);

			// remove all of the standard columns ...
			for( int stdColIdx = 0; stdColIdx < stdATCols.length; ++stdColIdx )
			{
				if( atTableColumns.contains(stdATCols[stdColIdx]) )
				{
					atTableColumns.remove(stdATCols[stdColIdx]);
				}
				else
				{
					results.add( new UDTVResult( tableName, "UD_ table is missing standard column = " + stdATCols[stdColIdx] ) );
					issueFound = true;
				}
			}

			// now, start peeling off the user defined items
			sb = new StringBuffer(256);
			sb.append("select UDT_COLUMN.atc_name ");
			sb.append("  , lower(UDT_COLUMN.atc_datatype) ");
			// len and substring take the place of Oracle's length and substr, and the
			// two-character trim is the same, so recvts gives recv. An atc_name shorter than two
			// characters gives substring a negative length, which SQL Server rejects with an
			// error.
			sb.append("  , substring(UDT_COLUMN.atc_name, 1, len(UDT_COLUMN.atc_name) - 2) ");
			sb.append("from UDT ");
			sb.append("join UDT_COLUMN ");
			sb.append("  on UDT.at_key = UDT_COLUMN.at_key ");
			sb.append(" and UDT.site_num = UDT_COLUMN.site_num ");
			sb.append("join SITE_INFO ");
			sb.append("  on UDT.site_num = SITE_INFO.site_num ");
			sb.append(" and SITE_INFO.db_role = 'Local' ");
			// ud_name is still compared with upper() on both sides, as in the Oracle query.
			sb.append("where upper(UDT.ud_name) = upper('");
			sb.append(appTableName);
			sb.append("') ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				String	col = rs.getString(1);
				String	type = rs.getString(2);
				String	name = rs.getString(3);

				if( type.equals("datetime") )
				{
					userDefinedColumns.add(name + "_z");
					userDefinedColumns.add(name + "_u");
				}

				userDefinedColumns.add(col);
			}

			DBExecute.closeResultSet(rs);

			// Usage type 2 adds the odsATCols names.
			if( dynamicDbc.getDbUsageType() == 2 ) 
			{
				for( String odsCol : odsATCols )
				{
					userDefinedColumns.add(odsCol);
				}
			}

			for( int udColIdx = 0; udColIdx < userDefinedColumns.size(); ++udColIdx )
			{
				if( atTableColumns.contains(userDefinedColumns.get(udColIdx)) )
				{
					atTableColumns.remove(userDefinedColumns.get(udColIdx));
				}
				else
				{
					results.add( new UDTVResult( tableName, "UD_ table is missing user-defined column = " + userDefinedColumns.get(udColIdx) ) );
					issueFound = true;
				}
			}

			// time to see if there are other columns that are not what we expected??
			if( atTableColumns.size() > 0 )
			{
				for( String leftOverCol : atTableColumns )
				{
					results.add( new UDTVResult( tableName, "Column exists in table that is not user-defined or standard : " + leftOverCol ) );
					issueFound = true;
				}
			}

			if( !issueFound )
			{
				results.add( new UDTVResult( tableName, "Pass." ) );
			}
		}

		public List<UDTVResult> getResults()
		{
			return( results );
		}
	}

	/**
	 * SQL Server counterpart of OraSTADefValidator, passing the short 8. Findings are keyed by the
	 * definition name.
	 */
	class SqlSTADefValidator extends SqlRuntimeTableUtils
	{
		ArrayList<UDTVResult> results = new ArrayList<UDTVResult>();

		public SqlSTADefValidator(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 8);
		}

		protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception 
		{
			boolean			issueFound = false;
			ArrayList<String>	staTableColumns = new ArrayList<String>();
			ArrayList<String>	userDefinedColumns = new ArrayList<String>();
			String			staDefinitionName = "";

			StringBuffer	sb = new StringBuffer(256);
			// This lookup still uppercases both sides, unlike the item query below.
			sb.append("select sta_def_name from STA_DEFINITION where upper('");
			sb.append(tableName);
			sb.append("') = upper( sta_instance_table_name )");
	
			ResultSet		rs = dynamicDbc.executeQuery(sb.toString());

			if( rs.next() )
			{
				staDefinitionName = rs.getString(1);
			}
			else
			{
				// Reported under the table name, because no definition name was found. Later
				// findings use the unchanged initial value of staDefinitionName.
				results.add( new UDTVResult( tableName, "Problem retrieving STA Definition Name for table = " + tableName ) );
				issueFound = true;
			}

			DBExecute.closeResultSet(rs);

			sb = new StringBuffer(256);
			sb.append("select COLUMN_NAME ");
			sb.append("from INFORMATION_SCHEMA.COLUMNS ");
			sb.append("where TABLE_NAME = '");
			sb.append(tableName);
			sb.append("' ");
			sb.append("order by 1 ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				staTableColumns.add(rs.getString(1));
			}
			DBExecute.closeResultSet(rs);

			// remove all of the standard columns ...
			for( int stdColIdx = 0; stdColIdx < stdSTACols.length; ++stdColIdx )
			{
				if( staTableColumns.contains(stdSTACols[stdColIdx]) )
				{
					staTableColumns.remove(stdSTACols[stdColIdx]);
				}
				else
				{
					results.add( new UDTVResult( staDefinitionName, "STA_ table is missing standard column = " + stdSTACols[stdColIdx] ) );
					issueFound = true;
				}
			}

			// now, start peeling off the user defined items
			sb = new StringBuffer(256);
			sb.append("select STA_DEFINITION_ITEM.sta_def_item_name ");
			sb.append("  , lower(STA_DEFINITION_ITEM.data_type) ");
			// Trims the last two characters of each item name for the datetime base, so recvts
			// gives recv, recv_z and recv_u.
			sb.append("  , substring(STA_DEFINITION_ITEM.sta_def_item_name, 1, len(STA_DEFINITION_ITEM.sta_def_item_name) - 2) ");
			sb.append("from STA_DEFINITION ");
			sb.append("join STA_DEFINITION_ITEM ");
			sb.append("  on STA_DEFINITION.sta_def_key  = STA_DEFINITION_ITEM.sta_def_key ");
			sb.append(" and STA_DEFINITION.site_num = STA_DEFINITION_ITEM.site_num ");
			sb.append("join SITE_INFO ");
			sb.append("  on STA_DEFINITION.site_num = SITE_INFO.site_num ");
			sb.append(" and SITE_INFO.db_role = 'Local' ");
			// The instance table name is compared with = and no upper(), so case handling here
			// follows the database collation.
			sb.append("where STA_DEFINITION.sta_instance_table_name = '");
			sb.append(tableName);
			sb.append("' ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				String	col = rs.getString(1);
				String	type = rs.getString(2);
				String	name = rs.getString(3);

				if( type.equals("datetime") )
				{
					userDefinedColumns.add(name + "_z");
					userDefinedColumns.add(name + "_u");
				}

				userDefinedColumns.add(col);
			}

			DBExecute.closeResultSet(rs);

			// Usage type 2 adds the odsSTACols names.
			if( dynamicDbc.getDbUsageType() == 2 ) 
			{
				for( String odsCol : odsSTACols )
				{
					userDefinedColumns.add(odsCol);
				}
			}

			for( int udColIdx = 0; udColIdx < userDefinedColumns.size(); ++udColIdx )
			{
				if( staTableColumns.contains(userDefinedColumns.get(udColIdx)) )
				{
					staTableColumns.remove(userDefinedColumns.get(udColIdx));
				}
				else
				{
					results.add( new UDTVResult( staDefinitionName, "STA_ table is missing user-defined column = " + userDefinedColumns.get(udColIdx) ) );
					issueFound = true;
				}
			}

			// time to see if there are other columns that are not what we expected??
			if( staTableColumns.size() > 0 )
			{
				for( String leftOverCol : staTableColumns )
				{
					results.add( new UDTVResult( staDefinitionName, "Column exists in table that is not user-defined or standard : " + leftOverCol ) );
					issueFound = true;
				}
			}

			if( !issueFound )
			{
				results.add( new UDTVResult( staDefinitionName, "Pass." ) );
			}
		}
		
		public List<UDTVResult> getResults()
		{
			return( results );
		}
	}

	/**
	 * SQL Server counterpart of OraDCSDefValidator, passing the short 1.
	 */
	class SqlDCSDefValidator extends SqlRuntimeTableUtils
	{
		ArrayList<UDTVResult> results = new ArrayList<UDTVResult>();

		public SqlDCSDefValidator(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 1);
		}

		protected void processTable( DBConnectionAdmin dynamicDbc, String tableName ) throws SQLException, Exception
		{
			boolean			issueFound = false;
			ArrayList<String>	dcTableColumns = new ArrayList<String>();
			ArrayList<String>	userDefinedColumns = new ArrayList<String>();
			String			dcsName  = tableName.substring(3);
			StringBuffer	sb = new StringBuffer(256);

			// Column names are not lowercased here, so they must match the lowercase array entries
			// exactly to be removed.
			sb.append("select COLUMN_NAME ");
			sb.append("from INFORMATION_SCHEMA.COLUMNS ");
			sb.append("where TABLE_NAME = '");
			sb.append(tableName);
			sb.append("' ");
			sb.append("order by 1 ");
	
			ResultSet		rs = dynamicDbc.executeQuery(sb.toString());

			while( rs.next() )
			{
				dcTableColumns.add(rs.getString(1));
			}
			DBExecute.closeResultSet(rs);

			// remove all of the standard columns ...
			for( int stdColIdx = 0; stdColIdx < stdDCCols.length; ++stdColIdx )
			{
				if( dcTableColumns.contains(stdDCCols[stdColIdx]) )
				{
					dcTableColumns.remove(stdDCCols[stdColIdx]);
				}
				else
				{
					results.add( new UDTVResult( tableName, "DC_ table is missing standard column = " + stdDCCols[stdColIdx] ) );
					issueFound = true;
				}
			}

			// now, start peeling off the user defined items
			sb = new StringBuffer(256);
			// parm is selected twice, as in the Oracle query, and only type is lowercased before
			// the datetime test.
			sb.append("select DCS_PARM.parm ");
			sb.append("  , lower(DCS_PARM.type) ");
			sb.append("  , DCS_PARM.parm ");
			sb.append("from DCS ");
			sb.append("join DCS_PARM ");
			sb.append("  on DCS.dcs_key  = DCS_PARM.dcs_key ");
			sb.append(" and DCS.site_num = DCS_PARM.site_num ");
			sb.append("join SITE_INFO ");
			sb.append("  on DCS.site_num = SITE_INFO.site_num ");
			sb.append(" and SITE_INFO.db_role = 'Local' ");
			// + concatenates strings in SQL Server, so dcs_name Yield is compared as DC_Yield with
			// tableName under the database collation.
			sb.append("where 'DC_'+ dcs_name = '");
			sb.append(tableName);
			sb.append("' ");
	
			rs = dynamicDbc.executeQuery( sb.toString() );
			while( rs.next() )
			{
				String	col = rs.getString(1);
				String	type = rs.getString(2);
				String	name = rs.getString(3);

				if( type.equals("datetime") )
				{
					userDefinedColumns.add(name + "_z");
					userDefinedColumns.add(name + "_u");
				}

				userDefinedColumns.add(col);
			}

			DBExecute.closeResultSet(rs);

			// Usage type 2 adds the odsDCCols names.
			if( dynamicDbc.getDbUsageType() == 2 ) 
			{
				for( String odsCol : odsDCCols )
				{
					userDefinedColumns.add(odsCol);
				}
			}

			for( int udColIdx = 0; udColIdx < userDefinedColumns.size(); ++udColIdx )
			{
				if( dcTableColumns.contains(userDefinedColumns.get(udColIdx)) )
				{
					dcTableColumns.remove(userDefinedColumns.get(udColIdx));
				}
				else
				{
					results.add( new UDTVResult( tableName, "DC_ table is missing user-defined column = " + userDefinedColumns.get(udColIdx) ) );
					issueFound = true;
				}
			}

			// time to see if there are other columns that are not what we expected??
			if( dcTableColumns.size() > 0 )
			{
				for( String leftOverCol : dcTableColumns )
				{
					results.add( new UDTVResult( tableName, "Column exists in table that is not user-defined or standard : " + leftOverCol ) );
					issueFound = true;
				}
			}

			// One Pass. entry per clean table, keyed by the table name.
			if( !issueFound )
			{
				results.add( new UDTVResult( tableName, "Pass." ) );
			}
		}

		public List<UDTVResult> getResults()
		{
			return( results );
		}
	}


	/**
	 * The 10 lowercase columns every attribute table must have. Each is removed once from the
	 * catalog list before user-defined columns are checked.
	 */
	private static String[] stdUDACols			= {"last_modified_time", "last_modified_time_u", "last_modified_time_z", "last_modifier_key", "list_key", "object_key", "site_num", "trx_id", "dm_insert_id", "dm_update_id"};
	/**
	 * Extra columns expected only when the connection's usage type is 2. All four ods arrays hold
	 * the same three names.
	 */
	private static String[] odsUDACols			= {"pd_xfr_update_pid", "src_xfr_update_pid", "purged"};

	/**
	 * The 14 standard UD_ table columns, including the creation and last-modified timestamp
	 * triples.
	 */
	private static String[] stdATCols			= {"parent_key", "trx_id", "dm_update_id", "dm_insert_id", "last_modified_time_z", "last_modified_time_u", "last_modified_time", "creation_time_z", "creation_time_u", "creation_time", "purge_status", "atr_name", "site_num", "atr_key"};
	private static String[] odsATCols			= {"pd_xfr_update_pid", "src_xfr_update_pid", "purged"};

	/**
	 * The 9 standard columns of a state-attribute instance table.
	 */
	private static String[] stdSTACols			= {"sta_instance_key", "site_num", "object_state_history_key", "last_modified_time", "last_modified_time_u", "last_modified_time_z", "dm_insert_id", "dm_update_id", "trx_id"};
	private static String[] odsSTACols			= {"pd_xfr_update_pid", "src_xfr_update_pid", "purged"};

	/**
	 * The 22 standard DC_ table columns. All are checked before any DCS_PARM-derived column.
	 */
	private static String[] stdDCCols			= {"dc_instance_key", "site_num", "creation_time", "creation_time_u", "creation_time_z", "last_modified_time", "last_modified_time_u", "last_modified_time_z", "is_finished", "route_name", "route_key", "route_step_name", "op_name", "user_name", "dscomment", "dslocation", "object_key", "object_name", "object_type", "dm_insert_id", "dm_update_id", "trx_id"};
	private static String[] odsDCCols			= {"pd_xfr_update_pid", "src_xfr_update_pid", "purged"};

	/**
	 * Set once in the constructor and read only to choose a dialect and to build validators. The
	 * validators receive it as a constructor argument.
	 */
	private DBConnectionAdmin	dbc;
}
