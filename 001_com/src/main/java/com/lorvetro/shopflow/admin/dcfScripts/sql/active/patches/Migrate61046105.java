/*
 * Applies three schema changes for purge logging, each only when the SQL Server catalog shows they
 * are still needed. Each public method queries syscolumns or sysobjects through the inherited dbc
 * connection. It runs any DDL through a separate admin connection opened from the same usage type
 * and URL. Because each change is preceded by its own check, running them again once the schema
 * matches issues no DDL. A value left at -1 means the catalog query returned no row, and the
 * method throws instead of guessing. preCommandScript only delegates to the parent.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class Migrate61046105 extends CommandFileHelper
{
  public Migrate61046105 ()
  {
  }

  public void preCommandScript () throws Exception
  {
    super.preCommandScript();
  }

  /**
   * A count of 0 means PURGE_TABLE_LOG has no purged_rows column. The column is added as nullable,
   * so rows already in the table need no value.
   */
  public void conditionallyAddPurgeTableLogPurgedRows () throws Exception
  {
    String q =
      "select count(*) "+
      "from syscolumns "+
      "where id = object_id( 'PURGE_TABLE_LOG' ) "+
      "and name = 'purged_rows'";
    // This connection is opened before the check and closed at the end whether or not any DDL
    // runs; the check itself reads through dbc.
    DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(),dbc.getDbUrl());
    ResultSet rs = null;

    rs = dbc.executeQuery(q);
    int count = -1;
    if (rs.next())
    {
      count = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);

    if (count < 0)
    {
      throw(new Exception("Problem determining if 'purged_rows' columns exists."));
    }
    else if (count == 0)
    {
      ddlDbc.execute("alter table PURGE_TABLE_LOG add purged_rows int null");
    }

    ddlDbc.close();
  }

  /**
   * The join on xtype limits the match to an nvarchar purge_type. If the column is missing or has
   * another type, no row comes back, length stays -1, and the method throws.
   */
  public void conditionallyAlterPurgeLogPurgeType () throws Exception
  {
    StringBuffer q = new StringBuffer(1024);
    q.append("select syscolumns.length, syscolumns.isnullable ");
    q.append("from syscolumns ");
    q.append("join systypes ");
    q.append("  on syscolumns.xtype = systypes.xtype ");
    q.append("where syscolumns.id = object_id( 'PURGE_LOG' ) ");
    q.append("and syscolumns.name = 'purge_type' ");
    q.append("and systypes.name = 'nvarchar' ");

    DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(),dbc.getDbUrl());
    ResultSet rs = null;

    rs = dbc.executeQuery(q.toString());
    int length = -1;
    boolean isnullable = false;
    if (rs.next())
    {
      length = rs.getInt(1);
      // In syscolumns an isnullable value of 1 marks a nullable column.
      isnullable = (rs.getInt(2) == 1 ? true : false);
    }
    DBExecute.closeResultSet(rs);

    if (length < 0)
    {
      throw(new Exception("Problem determining properties of 'purge_type'."));
    }
    // Either condition forces the alter: a non-50 length, or a nullable column. A reported length
    // of 50 that is not nullable is left alone.
    if ((length != 50) || isnullable)
    {
      ddlDbc.execute("alter table PURGE_LOG alter column purge_type nvarchar(50) not null");
    }

    ddlDbc.close();
  }

  public void conditionallyCreatePurgeRecord ()
    throws Exception
  {
    // xtype 'U' counts only user tables, so another kind of object named PURGE_RECORD does not
    // count as the table existing.
    String q =
      "select count(*) "+
      "from sysobjects "+
      "where id = object_id( 'PURGE_RECORD' ) "+
      "and xtype = 'U'";
    DBConnectionAdmin ddlDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(),dbc.getDbUrl());
    ResultSet rs = null;

    rs = dbc.executeQuery(q);
    int exists = -1;
    if (rs.next())
    {
      exists = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);

    if (exists < 0)
    {
      throw(new Exception("Problem determining existence of 'PURGE_RECORD'."));
    }
    if (exists == 0)
    {
      StringBuffer ddl = new StringBuffer(1024);
      // The DDL names DSSMALLINDEX and DSSMALLTABLE as storage targets and passes through
      // tmt.replace before execution. tmt reads through a duplicate of dbc.
      TablespaceMappingTable tmt = new TablespaceMappingTable(dbc.dup());
      ddl.append("create table PURGE_RECORD ");
      ddl.append("( ");
      ddl.append("    rec_id                          bigint                not null, ");
      ddl.append("    obj_key                         bigint                not null, ");
      ddl.append("    site_num                        int                   not null, ");
      ddl.append("    xfr_update_pid                  int                   not null, ");
      ddl.append("    obj_type                        nvarchar(50)          not null, ");
      ddl.append("    statement                       nvarchar(255)         not null, ");
      ddl.append("    constraint DPK_PURGE_RECORD primary key nonclustered (rec_id) on DSSMALLINDEX ");
      ddl.append(") on DSSMALLTABLE ");

      ddlDbc.execute( tmt.replace(ddl.toString()) );
    }

    ddlDbc.close();
  }
}
