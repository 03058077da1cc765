/*
 * Converts key columns of two groups of runtime tables to bigint not null, first through
 * MigrateDCTables and then through MigrateUDATables, each started by its inherited process() and
 * overriding processTable for one table at a time. For each table the base table is checked first.
 * Only when it needed converting are its indexes and constraints dropped, its columns altered and
 * its indexes rebuilt, and only then does the matching audit table get the same treatment.
 * Per-table names are kept in fields that processTable sets, so the private helpers depend on
 * processTable having run for the current table.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;

public class Migrate61196120
    extends CommandFileHelper
{
    @Override
    public void preCommandScript()
        throws Exception
    {
        // Base setup runs first; both migrations then share the same dbc, DC tables before UDA
        // tables.
        super.preCommandScript();
        MigrateDCTables mdct = new MigrateDCTables(dbc);
        mdct.process();
        MigrateUDATables mudat = new MigrateUDATables(dbc);
        mudat.process();
    }
  
    /**
     * Handles the tables of series 2, the value passed to the base constructor; processTable
     * expects names that start with "UDA_".
     */
    class MigrateUDATables
        extends SqlRuntimeTableUtils
    {
        /**
         * Table name with its four-character prefix removed, for example "UDA_Lot" gives "Lot";
         * only the index rebuild calls use it. processTable overwrites it for each table.
         */
        private String className        = null;
        private String tableName        = null;
        private String auditTableName   = null;
      
        MigrateUDATables(DBConnectionAdmin dbc) throws Exception
        {
            super(dbc, (short) 2);
        }

        /**
         * Converts the object key and last modifier key columns of the UDA
         * table and its audit table to bigint.
         */
        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, 
            String tableName) throws Exception
        {
            // substring(4) throws for names shorter than four characters, and no prefix check
            // happens here, so the first four characters are dropped whatever they are.
            this.className = tableName.substring(4);  // trim off "UDA_"
            this.tableName = tableName;
            // May be null; processUDA_A_Table treats null as meaning there is no audit table.
            this.auditTableName = this.getAuditTableName(tableName);
            // The audit table is left alone when the base table already had bigint keys, that is,
            // when processUDATable returned false.
            if (this.processUDATable(dynamicDbc) == true)
            {
                this.processUDA_A_Table(dynamicDbc);
            }
        }

        private void processUDA_A_Table(DBConnectionAdmin dynamicDbc)
            throws Exception
        {
            // Names without the "UDA_" prefix are also skipped, since className was derived by
            // cutting off that prefix.
            if (this.auditTableName == null || 
                !this.tableName.startsWith("UDA_"))
            {
                return;
            }

            // Indexes and constraints must go before the alter statements, since SQL Server
            // rejects altering a column that an index or constraint depends on;
            // rebuildUDAAuditTableIndexes recreates them at the end.
            CommonHelperUtils.dropIndexesAndConstraints
                (dynamicDbc, this.logger, this.auditTableName); 

            // give each column the correct "not NULL" attribute and convert the 
            // data type.
            if (!this.isFieldTypeBigint(dynamicDbc, this.auditTableName,
                "object_key"))
            {
                StringBuffer sb = new StringBuffer(1024);
                sb.append("alter table ");
                sb.append(this.auditTableName);
                sb.append(" alter column ");
                sb.append("object_key");
                sb.append(" bigint not null"); 
                dynamicDbc.execute(sb.toString());
            }

            if (!this.isFieldTypeBigint(dynamicDbc, this.auditTableName,
                    "last_modifier_key"))
            {   
                StringBuffer sb = new StringBuffer(1024);
                sb.append("alter table ");
                sb.append(this.auditTableName);
                sb.append(" alter column ");
                sb.append("last_modifier_key");
                sb.append(" bigint not null");
                dynamicDbc.execute(sb.toString());
            }

            // Arguments are className and then the table name; the DC rebuild helpers take the
            // table name first.
            this.rebuildUDAAuditTableIndexes(dynamicDbc, 
                this.className, this.auditTableName);
        }

        /**
         * Returns true only after converting the base table. Returns false when object_key and
         * last_modifier_key are both already bigint. Throws when either column has no row in
         * INFORMATION_SCHEMA.COLUMNS for this table name.
         */
        private boolean processUDATable(DBConnectionAdmin dynamicDbc)
            throws Exception
        {
            String theType = null;
            boolean rval = false;
            boolean fixObjectKey = false;
            boolean fixLastModifierKey = false;

            StringBuffer sb = new StringBuffer(1024);
            sb.append("select DATA_TYPE from INFORMATION_SCHEMA.COLUMNS ");
            sb.append("where COLUMN_NAME = '");
            sb.append("object_key");
            sb.append("' and TABLE_NAME = '");
            sb.append(this.tableName);
            sb.append("'");

            // Only the first row is read; the filter uses the table name alone, with no schema.
            ResultSet rs = dynamicDbc.executeQuery(sb.toString());
            if (rs.next() == true)
            {
                theType = rs.getString(1);
                DBExecute.closeResultSet(rs);
                if (!theType.equalsIgnoreCase("bigint"))
                {
                    fixObjectKey = true;
                }

                sb = new StringBuffer(1024);
                sb.append("select DATA_TYPE from INFORMATION_SCHEMA.COLUMNS ");
                sb.append("where COLUMN_NAME = '");
                sb.append("last_modifier_key");
                sb.append("' and TABLE_NAME = '");
                sb.append(this.tableName);
                sb.append("'");

                rs = dynamicDbc.executeQuery(sb.toString());
                if (rs.next() == true)
                {
                    theType = rs.getString(1);
                    DBExecute.closeResultSet(rs);
                    if (!theType.equalsIgnoreCase("bigint"))
                    {
                        fixLastModifierKey = true;
                    }

                    // Example: object_key int and last_modifier_key bigint give fixObjectKey true,
                    // fixLastModifierKey false and rval true, so both columns are altered below,
                    // and the bigint one only gains not null.
                    rval = fixObjectKey || fixLastModifierKey;
                    if (rval == false)
                    {
                        // these columns are already the correct datatype.
                        return false;
                    }
          
                    // The drop must come before the alters. From here until rebuildUDATableIndexes
                    // runs, the table has no indexes, so a failure in between leaves it without
                    // them.
                    CommonHelperUtils.dropIndexesAndConstraints
                        (dynamicDbc, this.logger, this.tableName);
          
                    // give each column the correct "not NULL" attribute and 
                    // convert the data type.
                    sb = new StringBuffer(1024);
                    sb.append("alter table ");
                    sb.append(this.tableName);
                    sb.append(" alter column ");
                    sb.append("object_key");
                    sb.append(" bigint not null"); 
                    dynamicDbc.execute(sb.toString());

                    sb = new StringBuffer(1024);
                    sb.append("alter table ");
                    sb.append(this.tableName);
                    sb.append(" alter column ");
                    sb.append("last_modifier_key");
                    sb.append(" bigint not null");
                    dynamicDbc.execute(sb.toString());
          
                    this.rebuildUDATableIndexes(dynamicDbc, 
                        this.className, this.tableName);
                }
                else
                {
                    throw new Exception("Problem determining datatype of " + 
                        "last_modifier_key column for table = " + 
                        this.tableName);
                }   
            }
            else
            {
                throw new Exception("Problem determining datatype of " + 
                    "object_key column for table = " + this.tableName);
            }

            return true;
        }
    }

    /**
     * Handles the tables of series 1, whose names carry a three-character prefix such as "DC_";
     * the converted keys are dc_instance_key and object_key.
     */
    class MigrateDCTables
        extends SqlRuntimeTableUtils
    {
        private String dcsName = null;
        private String tableName = null;
        private String auditTableName = null;

        MigrateDCTables(DBConnectionAdmin dbc) throws Exception
        {
            super(dbc, (short) 1);
        }

        @Override
        protected void processTable(DBConnectionAdmin dynamicDbc, 
            String tableName) throws Exception
        {
            // For example "DC_Weight" gives dcsName "Weight"; names shorter than three characters
            // throw.
            this.dcsName = tableName.substring(3);  // trim off "DC_"
            this.tableName = tableName;
            this.auditTableName = this.getAuditTableName(tableName);
            if (this.processDCTable(dynamicDbc) == true)
            {
                this.processDATable(dynamicDbc);
            }
        }

        /**
         * Uses the auditTableName that processTable set for the current table.
         */
        private void processDATable(DBConnectionAdmin dynamicDbc)
            throws Exception
        {
            CommonHelperUtils.dropIndexesAndConstraints
                (dynamicDbc, this.logger, this.auditTableName); 

            // give each column the correct "not NULL" attribute and convert the 
            // data type.
            if (!this.isFieldTypeBigint(dynamicDbc, this.auditTableName,
                "dc_instance_key"))
            {
                StringBuffer sb = new StringBuffer(1024);
                sb.append("alter table ");
                sb.append(this.auditTableName);
                sb.append(" alter column ");
                sb.append("dc_instance_key");
                sb.append(" bigint not null"); 
                dynamicDbc.execute(sb.toString());
          }
          
          if (!this.isFieldTypeBigint(dynamicDbc, this.auditTableName, 
              "object_key"))
          {
	          StringBuffer sb = new StringBuffer(1024);
	          sb.append("alter table ");
	          sb.append(this.auditTableName);
	          sb.append(" alter column ");
	          sb.append("object_key");
	          sb.append(" bigint not null");
	          dynamicDbc.execute(sb.toString());
          }

          // Arguments are the audit table name and then dcsName, the reverse of the UDA rebuild
          // helpers.
          this.rebuildDCSAuditTableIndexes(dynamicDbc,
                  this.auditTableName, this.dcsName);
        }

        /**
         * Only the type of dc_instance_key decides the outcome. If it is bigint the method returns
         * false without examining object_key, and neither the table nor its audit table is
         * touched.
         */
        private boolean processDCTable(DBConnectionAdmin dynamicDbc)
            throws Exception
        {
            StringBuffer sb = new StringBuffer(1024);
            String theType = null;

            sb.append("select DATA_TYPE from INFORMATION_SCHEMA.COLUMNS ");
            sb.append("where COLUMN_NAME = '");
            sb.append("dc_instance_key");
            sb.append("' and TABLE_NAME = '");
            sb.append(this.tableName);
            sb.append("'");
            ResultSet rs = dynamicDbc.executeQuery(sb.toString());
            if (rs.next() == true)
            {
                theType = rs.getString(1);
                DBExecute.closeResultSet(rs);
                if (theType.equalsIgnoreCase("bigint"))
                {
                    // these columns are already the correct datatype.
                    return false;
                }

                logger.logDebug(StackTrace.make(this), 
                        "processing " + this.tableName);
          
                // Same order as for UDA tables: drop, alter both columns, then rebuild.
                CommonHelperUtils.dropIndexesAndConstraints
                    (dynamicDbc, this.logger, this.tableName);
          
                // give each column the correct "not NULL" attribute and convert
                // the data type.
                sb = new StringBuffer(1024);
                sb.append("alter table ");
                sb.append(this.tableName);
                sb.append(" alter column ");
                sb.append("dc_instance_key");
                sb.append(" bigint not null"); 
                dynamicDbc.execute(sb.toString());

                sb = new StringBuffer(1024);
                sb.append("alter table ");
                sb.append(this.tableName);
                sb.append(" alter column ");
                sb.append("object_key");
                sb.append(" bigint not null"); 
                dynamicDbc.execute(sb.toString());
          
                this.rebuildDCSTableIndexes(dynamicDbc, 
                    this.tableName, this.dcsName);
            }
            else
            {
                throw new Exception("Problem determining datatype of " + 
                    "dc_instance_key column for table = " + this.tableName);
            }                           

            return true;
        }
    }
}
