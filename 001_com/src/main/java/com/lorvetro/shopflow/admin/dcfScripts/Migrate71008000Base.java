package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class Migrate71008000Base extends CommandFileHelper
{
  /**
   * Number of LOT_FLOW_TRACKING updates queued before each batch is sent.
   */
  private static final int BATCH_SIZE                       = 500;

  public void preCommandScript() throws Exception
  {
    super.preCommandScript();
    // Runs before the command file so later steps see only the 'Deleted' spelling.
    fixOldVersionBadData();
  }

  // Corrects the invalid status 'deleted' to 'Deleted'
  private void fixOldVersionBadData() throws Exception
  {
        dbc.execute(" update TBOM_PART_LIST set status = 'Deleted' "+
                    "WHERE status = 'deleted' ");
  }

  /**
   *  Moves the runtime sequence (seq_num_id 2) past the largest
   *    user_key in SYS_USER_GROUP_LIST.
   */
  public void adjustRuntimeSequenceForAUGL() throws Exception
  {
    long delta = 0;

    ResultSet rs = dbc.executeQuery("select max(user_key) "+
      "from SYS_USER_GROUP_LIST");
    if ( rs.next() )
    {
      // On an empty SYS_USER_GROUP_LIST, max() still returns one row holding null, which getLong
      // reads as 0.
      long maxUserKey = rs.getLong(1);
      DBExecute.closeResultSet(rs);


      rs = dbc.executeQuery("select sequence_number from MES_SEQUENCE "+
        "where seq_num_id = 2");
      if ( rs.next() )
      {
        long runtimeSeq = rs.getLong(1);
        DBExecute.closeResultSet(rs);

        // Only update if some keys already assigned!
        if ( maxUserKey >= runtimeSeq )
        {
          // Moves the sequence one past the largest key. For example, maxUserKey 120 and
          // runtimeSeq 100 give delta 21 and a sequence of 121.
          delta = (maxUserKey - runtimeSeq) + 1;
          dbc.execute("update MES_SEQUENCE set sequence_number = "+
            "sequence_number + " + Long.toString(delta) + " "+
            "where seq_num_id = 2");
        }

      }
      else
      {
        throw new Exception("Problems fetching runtime sequence.");
      }

    }
    else
    {
      throw new Exception("Problems fetching max(user_key).");
    }


  }

  /**
   * Assigns a resource step key to each resource step in the temporary
   * mig_RESOURCE_STEP table, copies them into RESOURCE_STEP and points
   * the resource arcs and queue links at the new keys.
   */
  public void populateResourceStep() throws Exception
  {
    StringBuffer  stmnt;
    DBConnectionAdmin dbc2 = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(),dbc.getDbUrl());

    if (dbc.isSQLServer())
    {
      stmnt = new StringBuffer("alter table mig_RESOURCE_STEP " +
          "add new_pk bigint null");
    }
    else if (dbc.isOracleServer())
    {
      stmnt = new StringBuffer("alter table mig_RESOURCE_STEP " +
          "add ( new_pk NUMBER(19, 0) null )");

    }
    else
    {
      throw new Exception("Unknown DB Server");
    }

    // The new_pk column must exist before the update loop below fills it.
    dbc2.execute(stmnt.toString());

    /**
     * query the resource step table, iterate and update unique resource step and resource route combo with a new unique primary key.
     * iterate and get next new unique primary key
     * iterate and query resource step with resource route key and resource step
     */
    stmnt = new StringBuffer("select resource_route_key, resource_step, site_num " +
      "from mig_RESOURCE_STEP " +
      "order by 3, 1, 2");

    ResultSet rs = dbc.executeQuery(stmnt.toString());

    int lastSiteNum                 = -1;
    int currSiteNum                 = -1;
    long lastResourceRouteKey       = -1;
    long currResourceRouteKey       = -1;
    long newKeyOffset               = 0;
    long newPrimaryKey              = -1;
    int currResourceStep            = -1;

    while ( rs.next() )
    {
      currResourceRouteKey = rs.getLong(1);
      currResourceStep = rs.getInt(2);
      currSiteNum = rs.getInt(3);

      if ( (currResourceRouteKey != lastResourceRouteKey)
          || (currSiteNum != lastSiteNum))
      {
        // They just changed
        // Reset the counter
        newKeyOffset = 0;
        lastResourceRouteKey = currResourceRouteKey;
        lastSiteNum = currSiteNum;
      }

      // Create the new key...
      newKeyOffset += 1;
      // For example, the third step of route 42 gets 4203.
      newPrimaryKey = (currResourceRouteKey * 100) + newKeyOffset;


      stmnt = new StringBuffer("update mig_RESOURCE_STEP ");
      stmnt.append("set new_pk = ");
      stmnt.append(newPrimaryKey);
      stmnt.append(" where resource_route_key = ");
      stmnt.append(currResourceRouteKey);
      stmnt.append(" and resource_step = ");
      stmnt.append(currResourceStep);
      stmnt.append(" and site_num = ");
      stmnt.append(currSiteNum);
      dbc2.execute(stmnt.toString());
    }

    DBExecute.closeResultSet(rs);

    // Insert into the production resource step table
    stmnt = new StringBuffer("insert into RESOURCE_STEP ( resource_step_key, ");
    stmnt.append("allow_finish, allow_new_start, allow_processing, border_flag, ");
    stmnt.append("category, dcs_list_key, description, enforcement, failure, ");
    stmnt.append("form_key, inst_list_key, label_width, last_modified_time, ");
    stmnt.append("pixel_x, pixel_y, reasons, repair, resource_condition_key, ");
    stmnt.append("resource_route_key, resource_step, resource_step_name, site_num, ");
    stmnt.append("trx_id, uda_0, uda_1, uda_2, uda_3, uda_4, ");
    stmnt.append("xfr_insert_pid, xfr_update_pid ) ");

    stmnt.append("select new_pk, ");
    stmnt.append("allow_finish, allow_new_start, allow_processing, border_flag, ");
    stmnt.append("category, dcs_list_key, description, enforcement, failure, ");
    stmnt.append("form_key, inst_list_key, label_width, last_modified_time, ");
    stmnt.append("pixel_x, pixel_y, reasons, repair, resource_condition_key, ");
    stmnt.append("resource_route_key, resource_step, resource_step_name, site_num, ");
    stmnt.append("trx_id, uda_0, uda_1, uda_2, uda_3, uda_4, ");
    stmnt.append("xfr_insert_pid, xfr_update_pid ");
    stmnt.append("from mig_RESOURCE_STEP");
    // Every row must have new_pk set by now, because it becomes resource_step_key.
    dbc.execute(stmnt.toString());

    // Drop the temporary table
    dbc2.execute("drop table mig_RESOURCE_STEP");

    // Update all the resource arcs
    stmnt = new StringBuffer("select resource_step_key, resource_route_key, resource_step, site_num " +
      "from RESOURCE_STEP");

    rs = dbc.executeQuery(stmnt.toString());

    while ( rs.next() )
    {
      long resourceStepKey = rs.getLong(1);
      long resourceRouteKey = rs.getLong(2);
      int resourceStep = rs.getInt(3);
      int siteNum = rs.getInt(4);
      // Update the arcs
      stmnt = new StringBuffer("update RESOURCE_ARC ");
      stmnt.append("set from_resource_step = ");
      stmnt.append(resourceStepKey);
      stmnt.append(" where resource_route_key = ");
      stmnt.append(resourceRouteKey);
      stmnt.append(" and from_resource_step = ");
      stmnt.append(resourceStep);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      dbc2.execute(stmnt.toString());

      // Update the attached queues
      stmnt = new StringBuffer("update RESOURCE_QUEUE_LINK ");
      stmnt.append("set resource_step = ");
      stmnt.append(resourceStepKey);
      stmnt.append(" where resource_route_key = ");
      stmnt.append(resourceRouteKey);
      stmnt.append(" and resource_step = ");
      stmnt.append(resourceStep);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      dbc2.execute(stmnt.toString());
    }

    DBExecute.closeResultSet(rs);

    // Move the sequence past the largest resource step key assigned.
    if(dbc.getDbUsageType() == 1)
    {
        stmnt = new StringBuffer("select sequence_number from MES_SEQUENCE where seq_num_id = 2");
        rs = dbc.executeQuery(stmnt.toString());
        long buildtimeSeq = 0;
        if (rs.next())
        {
          // Buildtime
          buildtimeSeq = rs.getLong(1);
          DBExecute.closeResultSet(rs);
        }
        else
        {
          // A missing seq_num_id 2 row stops the migration rather than leaving the sequence
          // unchecked.
          throw new Exception("Problems selecting buildtime sequence value.");
        }

        if ( newPrimaryKey >= buildtimeSeq )
        {
          newPrimaryKey = newPrimaryKey + 1;
          stmnt = new StringBuffer("update MES_SEQUENCE set sequence_number = ");
          stmnt.append(newPrimaryKey);
          stmnt.append(" where seq_num_id = 2");
          dbc.execute(stmnt.toString());

        }
    }

    dbc2.close();
  }

  /**
   * Assigns resource step keys to the records of the temporary
   * mig_RESOURCE_STEP_A audit table, copies them into RESOURCE_STEP_A and
   * points the audited arcs, queue links and steps at the keys.
   */
  public void populateResourceStepAudit() throws Exception
  {
    StringBuffer  stmnt;
    DBConnectionAdmin dbc2 = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(),dbc.getDbUrl());

    // add the primary key column to the temporary table
    if ( dbc.isSQLServer() )
    {
      stmnt = new StringBuffer("alter table mig_RESOURCE_STEP_A " +
        "add new_pk bigint null");
    }
    else if ( dbc.isOracleServer() )
    {
      stmnt = new StringBuffer("alter table mig_RESOURCE_STEP_A " +
        "add ( new_pk NUMBER(19, 0) null )");
    }
    else
    {
      throw new Exception("Unknown DB Server");
    }

    dbc.execute( stmnt.toString() );

    // add the index to the temporary table
    stmnt = new StringBuffer("create index dix_mrsa on mig_RESOURCE_STEP_A " +
      "( resource_route_key, resource_step, site_num )");

    dbc.execute( stmnt.toString() );

    // get existing resource step records and update records in the
    // temporary table with their assigned primary key values
    stmnt = new StringBuffer("select resource_step_key, " +
      "resource_route_key, resource_step, site_num " +
      "from RESOURCE_STEP");
    ResultSet rs = dbc.executeQuery( stmnt.toString() );

    while ( rs.next() )
    {
      stmnt = new StringBuffer("update mig_RESOURCE_STEP_A ");
      stmnt.append( "set new_pk = " );
      stmnt.append( rs.getLong(1) );
      stmnt.append( " where resource_route_key = " );
      stmnt.append( rs.getLong(2) );
      stmnt.append( " and resource_step = " );
      stmnt.append( rs.getInt(3) );
      stmnt.append( " and site_num = " );
      stmnt.append( rs.getInt(4) );

      dbc2.execute( stmnt.toString() );
    }

    DBExecute.closeResultSet(rs);

    // get distinct resource step records that exist in the
    // audit table but not in the regular table and assign the
    // primary key value to a negative value.  distinct since
    // multiple records for the same resource step could exist
    // with different audit trx id
    stmnt = new StringBuffer("select distinct resource_route_key, " +
      "resource_step, site_num ");
    stmnt.append( "from mig_RESOURCE_STEP_A " );
    stmnt.append( "where new_pk is null" );

    rs = dbc.executeQuery( stmnt.toString() );

    // Each distinct audit-only route, step and site combination gets the next negative value. All
    // of its audit records share that value.
    int dummyPk = -1;

    while ( rs.next() )
    {
      stmnt = new StringBuffer("update mig_RESOURCE_STEP_A ");
      stmnt.append( "set new_pk = " );
      stmnt.append( dummyPk-- );
      stmnt.append( " where resource_route_key = " );
      stmnt.append( rs.getLong(1) );
      stmnt.append( " and resource_step = " );
      stmnt.append( rs.getInt(2) );
      stmnt.append( " and site_num = " );
      stmnt.append( rs.getInt(3) );

      dbc2.execute( stmnt.toString() );
    }

    DBExecute.closeResultSet(rs);

    // Insert into the production resource step audit table
    stmnt = new StringBuffer("insert into RESOURCE_STEP_A ( audit_trx_id, audit_trx_time,  resource_step_key, ");
    stmnt.append("allow_finish, allow_new_start, allow_processing, border_flag, ");
    stmnt.append("category, dcs_list_key, description, enforcement, failure, ");
    stmnt.append("form_key, inst_list_key, label_width, last_modified_time, ");
    stmnt.append("pixel_x, pixel_y, reasons, repair, resource_condition_key, ");
    stmnt.append("resource_route_key, resource_step, resource_step_name, site_num, ");
    stmnt.append("trx_id, uda_0, uda_1, uda_2, uda_3, uda_4, ");
    stmnt.append("xfr_insert_pid, xfr_update_pid ) ");

    stmnt.append("select audit_trx_id, audit_trx_time, new_pk, ");
    stmnt.append("allow_finish, allow_new_start, allow_processing, border_flag, ");
    stmnt.append("category, dcs_list_key, description, enforcement, failure, ");
    stmnt.append("form_key, inst_list_key, label_width, last_modified_time, ");
    stmnt.append("pixel_x, pixel_y, reasons, repair, resource_condition_key, ");
    stmnt.append("resource_route_key, resource_step, resource_step_name, site_num, ");
    stmnt.append("trx_id, uda_0, uda_1, uda_2, uda_3, uda_4, ");
    stmnt.append("xfr_insert_pid, xfr_update_pid ");
    stmnt.append("from mig_RESOURCE_STEP_A");
    dbc.execute(stmnt.toString());

    // get all of the resource steps defined in the audit table union
    // all of the resource steps defined in the regular table
    stmnt = new StringBuffer("select resource_step_key, " +
      "resource_route_key, resource_step, site_num from RESOURCE_STEP_A");
    stmnt.append(" union ");
    stmnt.append("select resource_step_key, " +
      "resource_route_key, resource_step, site_num from RESOURCE_STEP");

    rs = dbc.executeQuery(stmnt.toString());

    // look through the values from above and update the associated
    // tables containing resource steps (arc, queue link, and step tables)
    while ( rs.next() )
    {
      long resourceStepKey = rs.getLong(1);
      long resourceRouteKey = rs.getLong(2);
      int resourceStep = rs.getInt(3);
      int siteNum = rs.getInt(4);

      // Update the arcs
      stmnt = new StringBuffer("update RESOURCE_ARC_A ");
      stmnt.append("set from_resource_step = ");
      stmnt.append(resourceStepKey);
      stmnt.append(" where resource_route_key = ");
      stmnt.append(resourceRouteKey);
      stmnt.append(" and from_resource_step = ");
      stmnt.append(resourceStep);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      dbc2.execute(stmnt.toString());

      // Update the attached queues
      stmnt = new StringBuffer("update RESOURCE_QUEUE_LINK_A ");
      stmnt.append("set resource_step = ");
      stmnt.append(resourceStepKey);
      stmnt.append(" where resource_route_key = ");
      stmnt.append(resourceRouteKey);
      stmnt.append(" and resource_step = ");
      stmnt.append(resourceStep);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      dbc2.execute(stmnt.toString());

      // Update the resource steps
      stmnt = new StringBuffer("update RESOURCE_STEP_A ");
      stmnt.append("set resource_step = ");
      stmnt.append(resourceStepKey);
      stmnt.append(" where resource_route_key = ");
      stmnt.append(resourceRouteKey);
      stmnt.append(" and resource_step = ");
      stmnt.append(resourceStep);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      dbc2.execute(stmnt.toString());

      // RESOURCE_STEP is rewritten too, so its resource_step column holds the key, as in the audit
      // table.
      stmnt = new StringBuffer("update RESOURCE_STEP ");
      stmnt.append("set resource_step = ");
      stmnt.append(resourceStepKey);
      stmnt.append(" where resource_route_key = ");
      stmnt.append(resourceRouteKey);
      stmnt.append(" and resource_step = ");
      stmnt.append(resourceStep);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      dbc2.execute(stmnt.toString());
    }

    DBExecute.closeResultSet(rs);

    dbc2.close();
  }

  /**
   * Inserts the default unit of measure values.
   */
  public void populateUnitOfMeasure() throws Exception
  {
    UnitOfMeasureDefaults   uomd;

    uomd = new UnitOfMeasureDefaults( dbc );
    uomd.populate();
  }

  /**
   * Inserts the default unit of measure conversion values.
   */
  public void populateUOMConversion() throws Exception
  {
    UOMConversionDefaults   uomcd;

    uomcd = new UOMConversionDefaults( dbc );
    uomcd.populate();
  }

  /*
   * Set container_name and container_type to null in
   * LOT_FLOW_TRACKING where container_key is negative and
   * container_name holds the text 'null'.
   */
  public void fixLotContainerAttributes()  throws Exception
  {
    long lotKey         = (long) 0;
    long tobjStatusKey  = (long) 0;
    int  siteNum        = 0;
    int  rownum         = 0;

    // Updates are queued on a separate connection while rs stays open on dbc.
    DBConnectionAdmin localDbc = dbc.dup();

    StringBuffer query = new StringBuffer(256);

    query.append("select lot_key, tobj_status_key ");

    if ( dbc.getDbUsageType() == 2 )
    {
      query.append(", site_num ");
    }

    query.append("from LOT_FLOW_TRACKING ");
    query.append("where container_key < 0 ");
    query.append("and container_name = 'null'");

    ResultSet rs = dbc.executeQuery(query.toString());

    while (rs.next())
    {
      lotKey = rs.getLong(1);
      tobjStatusKey = rs.getLong(2);

      if ( dbc.getDbUsageType() == 2 )
      {
        siteNum       = rs.getInt(3);
      }


      StringBuffer stmnt = new StringBuffer("update LOT_FLOW_TRACKING ");
      stmnt.append("set container_name = null, ");
      stmnt.append("container_type = null ");
      stmnt.append("where lot_key = ");
      stmnt.append(lotKey);
      stmnt.append(" and tobj_status_key = ");
      stmnt.append(tobjStatusKey);

      if ( dbc.getDbUsageType() == 2 )
      {
        stmnt.append(" and site_num = ");
        stmnt.append(siteNum);
      }

      localDbc.batchUpdateStmt(stmnt.toString());

      rownum++;

      // Sends the queued updates every BATCH_SIZE rows, for example after rows 500 and 1000.
      if( (rownum % BATCH_SIZE) == 0 )
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }

    // Execute any outstanding batch statements...
    DBExecute.executeBatchStmts(localDbc);

    DBExecute.closeResultSet(rs);
  }


}
