package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class OracleNvarcharMigrationUtils extends CommandFileHelper
{

  public void migrateXSOTables() throws Exception
  {
    // Entries must match the first query column exactly, TABLE.COLUMN in upper case as the data
    // dictionary stores it; a differently cased or misspelled entry is skipped without any error.
    ArrayList<String> changedCols = new ArrayList<String>();
    changedCols.add("TRACKED_OBJECT_HISTORY.TOBJ_TYPE");
    changedCols.add("TRACKED_OBJECT_HISTORY_A.TOBJ_TYPE");

    changedCols.add("UNIT.PART_NUMBER");
    changedCols.add("UNIT_A.PART_NUMBER");
    changedCols.add("UNIT.PART_REVISION");
    changedCols.add("UNIT_A.PART_REVISION");
    changedCols.add("UNIT.SERIAL_NUMBER");
    changedCols.add("UNIT_A.SERIAL_NUMBER");
    changedCols.add("BOX.BOX_NAME");
    changedCols.add("BOX_A.BOX_NAME");
    changedCols.add("LOT.LOT_NAME");
    changedCols.add("LOT_A.LOT_NAME");
    changedCols.add("LOT.PART_NUMBER");
    changedCols.add("LOT_A.PART_NUMBER");
    changedCols.add("LOT.PART_REVISION");
    changedCols.add("LOT_A.PART_REVISION");
    changedCols.add("WORK_ORDER_ITEMS.ORDER_ITEM");
    changedCols.add("WORK_ORDER_ITEMS_A.ORDER_ITEM");
    changedCols.add("WORK_ORDER_ITEMS.PART_NUMBER");
    changedCols.add("WORK_ORDER_ITEMS_A.PART_NUMBER");
    changedCols.add("WORK_ORDER_ITEMS.PART_REVISION");
    changedCols.add("WORK_ORDER_ITEMS_A.PART_REVISION");

    changedCols.add("CREW_USER.USER_ROLE");
    changedCols.add("CREW_USER_A.USER_ROLE");

    changedCols.add("TRACKED_OBJECT_STATUS.STATE");
    changedCols.add("TRACKED_OBJECT_STATUS_A.STATE");

    //
    // Now I need to get a list of all VARCHAR2 columns in the database so I can
    // generate the alter statements dynamically. The table where the data is
    // stored for Oracle is user_tab_cols / all_tab_cols. The columns are
    // table_name, column_id (ordinal position), column_name, data_type, data_length
    // (length of data in bytes), data_precision (for numeric values), and
    // char_length (varchar lengths and char lengths (which are equal)

    StringBuffer sb = new StringBuffer(2048);
    sb.append("select ");
    sb.append("  user_tab_cols.table_name || '.' || user_tab_cols.column_name ");

    sb.append(", 'alter table ' || user_tab_cols.table_name || ' modify ( '");
    // char_length keeps the character length, so a VARCHAR2(40) column becomes NVARCHAR2( 40 ).
    sb.append("|| user_tab_cols.column_name || ' NVARCHAR2( ' || user_tab_cols.char_length || ' ) )' ");

    sb.append("from user_tab_cols ");
    // Only tables listed as type 'Table' in DM_SCHEMA_OBJECT are considered, and every VARCHAR2
    // column of them is returned; changedCols then narrows that to the listed columns.
    sb.append("join DM_SCHEMA_OBJECT ");
    sb.append("  on upper(user_tab_cols.table_name) = upper(DM_SCHEMA_OBJECT.object_name) ");
    sb.append(" and DM_SCHEMA_OBJECT.object_type = 'Table' ");

    sb.append("where user_tab_cols.data_type = 'VARCHAR2' ");
    sb.append("order by user_tab_cols.table_name, user_tab_cols.column_id ");

    // Statements are batched on a duplicate connection, so the open result set on dbc is not
    // disturbed while the batch runs.
    DBConnectionAdmin workingDbc = dbc.dup();
    ResultSet rs = dbc.executeQuery(sb.toString());

    int batchCount = 0;

    while (rs.next())
    {
      if (changedCols.contains(rs.getString(1)))
      {
        workingDbc.batchUpdateStmt(rs.getString(2));
        batchCount++;
        // Flushes every 500 statements and restarts the count, so a batch never grows past 500;
        // with 1200 matches the flushes come at 500 and 1000, and the final call sends the last
        // 200.
        if (batchCount % 500 == 0)
        {
          DBExecute.executeBatchStmts(workingDbc);
          batchCount = 0;
        }
      }
    }

    // Make sure to execute any statements.
    DBExecute.executeBatchStmts(workingDbc);

    DBExecute.closeResultSet(rs);
  }

  public void migrateHierarchyMetaData() throws Exception
  {
    migrateNVARCHAR2ForTable(dbc, "HIERARCHY");
    migrateNVARCHAR2ForTable(dbc, "HIERARCHY_LEVEL");
  }

  /**
   * Builds one ALTER statement per VARCHAR2 column of tableName, in column order; the table name
   * is matched case-insensitively and spliced into the SQL as given.
   */
  public static String getAlterQuery(String tableName)
  {
    //
    // Now I need to get a list of all VARCHAR2 columns in the table so I can
    // generate the alter statements dynamically. The table where the data is
    // stored for Oracle is user_tab_cols / all_tab_cols. The columns are
    // table_name, column_id (ordinal position), column_name, data_type, data_length
    // (length of data in bytes), data_precision (for numeric values), and
    // char_length (varchar lengths and char lengths (which are equal)

    StringBuffer sb = new StringBuffer(2048);
    sb.append("select ");

    sb.append("  'alter table ' || user_tab_cols.table_name || ' modify ( ' ");
    sb.append("|| user_tab_cols.column_name || ' NVARCHAR2( ' || user_tab_cols.char_length || ' ) )' ");
    sb.append("from user_tab_cols ");
    sb.append("where user_tab_cols.data_type = 'VARCHAR2' ");
    sb.append("  and upper(user_tab_cols.table_name) = upper('").append(tableName).append("') ");
    // Columns longer than 2000 characters are left as VARCHAR2 and get no ALTER statement.
    sb.append("  and user_tab_cols.char_length <= 2000 ");
    sb.append("order by user_tab_cols.column_id");

    return sb.toString();
  }

  /**
   * Converts every VARCHAR2 column of up to 2000 characters in tableName to NVARCHAR2 of the same
   * length. A table with no such columns, or one that does not exist, yields no rows and nothing
   * is altered.
   */
  public static void migrateNVARCHAR2ForTable(DBConnectionAdmin dbc, String tableName) throws Exception
  {
    // The duplicate connection carries the batch while dbc still holds the open query, and it is
    // closed here once the batch has run.
    DBConnectionAdmin yaDbc = dbc.dup();

    ResultSet rs = dbc.executeQuery(getAlterQuery(tableName));

    while (rs.next())
    {
      yaDbc.batchUpdateStmt(rs.getString(1));
    }

    // Make sure to execute any statements.
    DBExecute.executeBatchStmts(yaDbc);

    yaDbc.close();

    DBExecute.closeResultSet(rs);
  }

  public void migrateHNSeries() throws Exception
  {
    // Series 3; each table of the series is converted through migrateNVARCHAR2ForTable.
    MigrateHNSeries mgrt = new MigrateHNSeries(dbc, (short) 3);
    mgrt.process();
  }

  class MigrateHNSeries extends OracleRuntimeTableUtils
  {
    public MigrateHNSeries(DBConnectionAdmin dbc, short tableSeries) throws SQLException, Exception
    {
      super(dbc, tableSeries);
    }

    @Override
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      OracleNvarcharMigrationUtils.migrateNVARCHAR2ForTable(dynamicDbc, tableName);

    }
  }

  public void migrateATSeries() throws Exception
  {
    MigrateATSeries mgrt = new MigrateATSeries(dbc, (short) 7);
    mgrt.process();
  }

  class MigrateATSeries extends OracleRuntimeTableUtils
  {
    public MigrateATSeries(DBConnectionAdmin dbc, short tableSeries) throws Exception
    {
      super(dbc, tableSeries);
    }

    @Override
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      //
      // The audit table name replaces the two-character prefix with AA.
      //
      String auditTableName = "AA" + tableName.substring(2);

      OracleNvarcharMigrationUtils.migrateNVARCHAR2ForTable(dynamicDbc, tableName);
      OracleNvarcharMigrationUtils.migrateNVARCHAR2ForTable(dynamicDbc, auditTableName);
    }
  }

  public void migrateDCSeries() throws Exception
  {
    MigrateDCSeries mgrt = new MigrateDCSeries(dbc, (short) 1);
    mgrt.process();
  }

  class MigrateDCSeries extends OracleRuntimeTableUtils
  {
    public MigrateDCSeries(DBConnectionAdmin dbc, short tableSeries) throws Exception
    {
      super(dbc, tableSeries);
    }

    @Override
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      //
      // The audit table name replaces the two-character prefix with DA.
      //
      String auditTableName = "DA" + tableName.substring(2);

      OracleNvarcharMigrationUtils.migrateNVARCHAR2ForTable(dynamicDbc, tableName);
      OracleNvarcharMigrationUtils.migrateNVARCHAR2ForTable(dynamicDbc, auditTableName);
    }
  }

  public void migrateUDASeries() throws Exception
  {
    MigrateUDASeries mgrt = new MigrateUDASeries(dbc, (short) 2);
    mgrt.process();
  }

  class MigrateUDASeries extends OracleRuntimeTableUtils
  {
    public MigrateUDASeries(DBConnectionAdmin dbc, short tableSeries) throws Exception
    {
      super(dbc, tableSeries);
    }

    @Override
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      //
      // The audit table name for UDAS tables is CCCC_A where CCCC is the full
      // table name.
      //
      String auditTableName = tableName + "_A";

      OracleNvarcharMigrationUtils.migrateNVARCHAR2ForTable(dynamicDbc, tableName);
      OracleNvarcharMigrationUtils.migrateNVARCHAR2ForTable(dynamicDbc, auditTableName);
    }
  }

  public void migrateSTASeries() throws Exception
  {
    MigrateSTASeries mgrt = new MigrateSTASeries(dbc, (short) 8);
    mgrt.process();
  }

  class MigrateSTASeries extends OracleRuntimeTableUtils
  {
    public MigrateSTASeries(DBConnectionAdmin dbc, short tableSeries) throws Exception
    {
      super(dbc, tableSeries);
    }

    @Override
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      OracleNvarcharMigrationUtils.migrateNVARCHAR2ForTable(dynamicDbc, tableName);
    }
  }
}
