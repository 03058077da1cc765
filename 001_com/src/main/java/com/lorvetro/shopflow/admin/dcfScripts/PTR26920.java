/*
 * Repairs lot quantities and statuses in a run that does nothing once a marker row exists in
 * SITE_CONFIG. repair() reads a site setting and builds work tables with SQL for Oracle or SQL
 * Server. One of them, PTR_26920_LOT, gives each selected lot a level by walking CONSUMED_PART
 * links with temporary stored procedures. Levels are then processed from highest to lowest. Each
 * lot row is loaded into a LotQtyAndStatus, and a handler is chosen by consumer type and lot type.
 * The handler puts scrapped quantity back, resets status and state, recomputes
 * quantity_scrapped_consumed and emits UPDATE/DELETE text, batched on a separate connection. The
 * marker is written and the work tables are dropped at the end.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Holds one repair run's own admin connection, logger, batch size and running counters. Both
 * repair() and the inner LotQtyAndStatus class read the instance fields, so one instance serves
 * one run.
 */
public class PTR26920 
{
  /**
   * SITE_CONFIG item_name that markExists() looks for and markResolved() inserts with item_value
   * '1'; when it is found, repair() returns before touching any table.
   */
  public static final String MARK_ITEM_NAME     = "PTR_26920";
  
  /**
   * processLots increments updatePid each time totalLotsProcessed reaches a multiple of this. Lots
   * 1 to 100 are written with the starting pid, lots 101 to 200 with pid + 1, and so on.
   */
  private static final int XFR_ROW_COUNT        = 100;
  
  // consumer type constants
  private static final int CONSUMER_IS_UNIT                 = 1;
  /**
   * getConsumerType returns this when every consumer type found for the lot is Lot.
   */
  private static final int CONSUMER_IS_LOT                  = 2;
  /**
   * getConsumerType returns this when CONSUMED_PART holds both Unit and Lot consumer rows for the
   * same consumed lot.
   */
  private static final int CONSUMER_IS_MIXED_UNIT_LOT       = 3;
  
  /**
   * SELECT prefix built lazily by initializeQHead and ending in "where LOT.lot_key = ", so
   * processLots only appends a key. It is static, so once built it is reused by every instance in
   * the JVM.
   */
  private static String lotQtyStatusQHead                   = null;
  
  /**
   * Used as a modulus in processLots to decide when to execute the batched statements, so it must
   * parse to a non-zero int.
   */
  private int commitSize;
  /**
   * Counts lot rows across all levels of the run, unlike processLots' per-level lotCount. It only
   * drives the updatePid increments.
   */
  private int totalLotsProcessed;
  /**
   * Starts from CommonHelperUtils.getCurrentPid in repair() and is written into every
   * xfr_update_pid column. It grows by one per XFR_ROW_COUNT lots.
   */
  private int updatePid;
  
  private DBConnectionAdmin dbc;
  private ILogManager logger;
  
  /**
   * Read from SITE_CONFIG once per repair(). When true, the reset methods of LotQtyAndStatus force
   * status Closed and state Consume for a lot whose quantity equals its consumed quantity.
   */
  private boolean closeLotWhenCompletelyConsumed;
  
  /**
   * Uses a commit size of "100" lots per executed batch.
   */
  public PTR26920(DBConnectionAdmin dbc, ILogManager logger) throws Exception 
  {
    this(dbc, logger, "100");
  }
  
  public PTR26920(DBConnectionAdmin dbc, ILogManager logger, String strCommitSize) throws Exception 
  {
    // Only the usage type and URL of the passed connection are read. The instance opens and keeps
    // its own admin connection, and uses it for DDL, lookups and the marker row.
    this.dbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    this.logger = logger;
    // Integer.valueOf throws NumberFormatException for text that is not an int. A value of 0 would
    // make the modulo in processLots throw ArithmeticException.
    this.commitSize = Integer.valueOf(strCommitSize);
    totalLotsProcessed = 0;
  }
  
  /**
   * Runs the whole repair in a fixed order: get the pid, check the marker, read the setting, build
   * the work tables, process levels from top down, write the marker, then drop the tables.
   */
  public void repair() throws Exception 
  {
    int     lotLevel;
    int     maxLotLevel;
    
    
    // The pid is fetched before the marker check, so it is read even on a run that returns early.
    updatePid = CommonHelperUtils.getCurrentPid(dbc);
    // This second connection holds the level query and the per-level lot-key result set open while
    // dbc runs the per-lot queries. It avoids interleaving reads on one connection.
    DBConnectionAdmin qDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), 
                                                                     dbc.getDbUrl());
    
    // When the marker row is found, only the extra connection is closed and nothing else is
    // created or changed.
    if(markExists()) 
    {
      qDbc.close();
      return;
    }
    
    // Must be read before any processLots call, because the status and state reset methods consult
    // it for every lot.
    closeLotWhenCompletelyConsumed = getCloseLotWhenCompletelyConsumed();
    // The create statements expect the work tables and procedures to be absent.
    // runPostProcessingSQL drops the tables only after every level has been processed.
    runPreProcessingSQL();
    
    // Levels run from highest to lowest because getSCQtyFromOpenConsumingLots reads level + 1 lots
    // as parents, and those lots have already been updated. Example: a max level of 3 processes 3,
    // then 2, then 1. A max of 0 skips the loop, but the marker is still written.
    if((maxLotLevel = getMaxLotLevel(qDbc)) > 0) 
    {
      for(lotLevel = maxLotLevel; lotLevel > 0; lotLevel--) 
      {
        processLots(qDbc, lotLevel);
      }
    }
    
    // The marker goes in through dbc before the tables are dropped, so a failure while dropping
    // still leaves the run recorded as done.
    markResolved(dbc);
    runPostProcessingSQL();
  }
  
  /**
   * Returns false when SITE_CONFIG has no CloseLotWhenCompletelyConsumed row. Otherwise item_value
   * is converted with DataConverter.toBoolean.
   */
  private boolean getCloseLotWhenCompletelyConsumed() throws Exception
  {
    boolean       rval  = false;
    ResultSet     rs    = null;
    StringBuffer  q     = new StringBuffer(1024);
    
    q.append("select item_value from SITE_CONFIG where item_name = ");
    q.append("'CloseLotWhenCompletelyConsumed'");
    
    rs = dbc.executeQuery(q.toString());
    if(rs.next())
    {
      rval = DataConverter.toBoolean(rs.getString(1));
    }
    
    DBExecute.closeResultSet(rs);
    return(rval);
  }
  
  /**
   * Drops the four work tables created by the pre-processing SQL. Any drop that fails propagates
   * its exception and leaves the remaining tables in place.
   */
  private void runPostProcessingSQL() throws Exception
  {
    dbc.execute("drop table PTR_26290_NO_TC_LOT");
    dbc.execute("drop table PTR_26920_LOT");
    dbc.execute("drop table PTR_26920_TOP_LEVEL_LOT");
    dbc.execute("drop table PTR_26920_TOP_LEVEL_UNIT");
    if(dbc.isOracleServer()) 
    {
      try 
      {
        // On Oracle, dropped tables go to the recycle bin until purged. A purge failure is ignored
        // so that it cannot undo a run that has already completed.
        dbc.execute("purge recyclebin");
      }
      catch(Exception e) 
      {
        // no op.
      }
    }
  }
  
  /**
   * Picks the dialect-specific table builder. Any server that is neither Oracle nor SQL Server
   * throws before a table is created.
   */
  private void runPreProcessingSQL() throws Exception
  {
    if(dbc.isOracleServer()) 
    {
      runOraclePreProcessingSQL();
    }
    else if(dbc.isSQLServer())
    {
      runSQLPreProcessingSQL();
    }
    else 
    {
      throw new Exception("unsupported database server type");
    }
  }
  
  /**
   * Builds the SQL Server work tables in a set order. First the no-tracked-consumption helper,
   * then level-1 seeds, then the top-level lot and unit tables, and finally two stored procedures
   * that add higher levels. The second procedure needs the top-level lot table.
   */
  private void runSQLPreProcessingSQL() throws Exception 
  {
    StringBuffer s = new StringBuffer(1024);
    
    // create the PTR_26920_LOT table.
    s.append("create table PTR_26920_LOT ( ");
    s.append("  lot_level int not null, ");
    s.append("  lot_key bigint not null, ");
    // lot_key alone is the primary key, so a key can sit at one level only. Inserting the same key
    // again, at any level, raises a constraint error.
    s.append("  constraint DPX_PTR_26920_LOT primary key clustered ");
    s.append("( lot_key asc ) ");
    s.append(") ");
    dbc.execute(s.toString());
    
    // create the PTR_26290_NO_TC_LOT table
    s = new StringBuffer(1024);
    // One row per lot that appears as a consumer (tobj_key with tobj_type 'Lot') in CONSUMED_PART.
    // maxKey is -1 or 1 according to the rule in the comment below.
    s.append("create table PTR_26290_NO_TC_LOT (lot_key bigint ");
    s.append("not null, maxKey bigint not null) ");
    dbc.execute(s.toString());
    
    // populate PTR_26290_NO_TC_LOT with each consuming lot's tobj_key and
    // a marker telling whether it has tracked consumption (-1 = none)
    s = new StringBuffer(1024);
    s.append("insert into PTR_26290_NO_TC_LOT (lot_key, maxKey) ");
    s.append("select tobj_key, maxKey from ( ");
    
    s.append("select tobj_key, max(tracked_consumption_key) as maxKey from ( ");
    // A null or 0 consumed_part_tobj_key yields -1, and any other value yields 1.
    // maxKey stays -1 only when no row of the group maps to 1.
    s.append("select tobj_key, case when consumed_part_tobj_key is null ");
    s.append("then -1 when consumed_part_tobj_key = 0 then -1 else 1 end as tracked_consumption_key ");
    s.append("from CONSUMED_PART ");
    s.append("where tobj_type = 'Lot' ");
    s.append(") as LXL ");
    s.append("group by tobj_key ");
    
    s.append(") as LXM ");
    dbc.execute(s.toString());
    
    // find all lots in the lower level that meet the criteria and 
    // insert them into PTR_26920_LOT
    s = new StringBuffer(1024);
    // Level-1 seeds are lots that were consumed somewhere, have quantity_scrapped_consumed > 0 and
    // lot_type 1, 3 or 5. Only lots whose own consumer rows name no consumed part are kept. A lot
    // with no consumer rows gets -1 through isnull and is kept too. Example: lot 7 with consumer
    // rows holding null and 0 gives maxKey -1 and is seeded; one row pointing at lot 3 gives
    // maxKey 1 and excludes it.
    s.append("insert into PTR_26920_LOT (lot_level, lot_key) ");
    s.append("select distinct lot_level, lot_key from ( ");
    
    s.append("select 1 as lot_level, LOT.lot_key, ");
    s.append("isnull(PTR_26290_NO_TC_LOT.maxKey, -1) as maxKey ");
    s.append("from LOT ");
    s.append("join CONSUMED_PART ");
    s.append("  on LOT.lot_key = CONSUMED_PART.consumed_part_tobj_key ");
    s.append("join LOT_FLOW_TRACKING ");
    s.append("  on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    s.append("left outer join PTR_26290_NO_TC_LOT ");
    s.append("  on LOT.lot_key = PTR_26290_NO_TC_LOT.lot_key ");
    s.append("where LOT.quantity_scrapped_consumed > 0 ");
    s.append("  and LOT_FLOW_TRACKING.lot_type in (1, 3, 5) ");
    
    s.append(") as LXL ");
    s.append("where maxKey = -1 ");
    dbc.execute(s.toString());

    // now do it again for Closed/Scrap LOTs
    
    s = new StringBuffer(1024);
    // A second level-1 pass for consumed lots whose status is Closed, state is Scrap and
    // quantity_scrapped is 0, with the same maxKey = -1 filter.
    s.append("insert into PTR_26920_LOT (lot_level, lot_key) ");
    s.append("select distinct lot_level, lot_key from ( ");
    
    s.append("select 1 as lot_level, LOT.lot_key, ");
    s.append("ISNULL(PTR_26290_NO_TC_LOT.maxKey, -1) as maxKey ");
    s.append("from LOT ");
    s.append("join CONSUMED_PART ");
    s.append("  on LOT.lot_key = CONSUMED_PART.consumed_part_tobj_key ");
    s.append("join LOT_FLOW_TRACKING ");
    s.append("  on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    s.append("join TRACKED_OBJECT_STATUS ");
    s.append("  on LOT_FLOW_TRACKING.tobj_status_key = ");
    s.append("     TRACKED_OBJECT_STATUS.tobj_status_key ");
    s.append("left outer join PTR_26290_NO_TC_LOT ");
    s.append("  on LOT.lot_key = PTR_26290_NO_TC_LOT.lot_key ");
    s.append("where LOT.quantity_scrapped = 0 ");
    s.append("  and LOT_FLOW_TRACKING.lot_type in (1, 3, 5) ");
    s.append("  and TRACKED_OBJECT_STATUS.status = 'Closed' ");
    s.append("  and TRACKED_OBJECT_STATUS.state = 'Scrap' ");
    
    s.append(") as LXL ");
    s.append("where maxKey = -1 ");
    dbc.execute(s.toString());
    
    // create the top level lot table
    s = new StringBuffer(1024);
    // SELECT INTO creates and fills the table in one statement. It collects Closed/Scrap lots of
    // type 1, 3 or 5 that no CONSUMED_PART row names as a consumed part, because the left join
    // leaves the consumed key null.
    s.append("select * into PTR_26920_TOP_LEVEL_LOT from ( ");
    
    s.append("select lot_key from ( ");
    s.append("select LOT.lot_key, CONSUMED_PART.consumed_part_tobj_key ");
    s.append("from LOT ");
    s.append("join LOT_FLOW_TRACKING ");
    s.append("  on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    s.append("join TRACKED_OBJECT_STATUS ");
    s.append("  on LOT_FLOW_TRACKING.tobj_status_key = TRACKED_OBJECT_STATUS.tobj_status_key ");
    s.append("left outer join CONSUMED_PART ");
    s.append("  on LOT.lot_key = CONSUMED_PART.consumed_part_tobj_key ");
    s.append("where LOT_FLOW_TRACKING.lot_type in ( 1, 3, 5) ");
    s.append("  and TRACKED_OBJECT_STATUS.status = 'Closed' ");
    s.append("  and TRACKED_OBJECT_STATUS.state = 'Scrap' ");
    s.append(") as LXL ");
    s.append("where consumed_part_tobj_key is null ");
    
    s.append(") as LXM ");
    dbc.execute(s.toString());
    
    // create the top level unit table
    s = new StringBuffer(1024);
    // getSCQtyFromScrappedConsumingUnits joins consumer rows against this table to total the
    // quantity taken by Closed/Scrap units.
    s.append("select * into PTR_26920_TOP_LEVEL_UNIT from( ");
    
    s.append("select distinct unit_key from ( ");
    s.append("select UNIT.unit_key, CONSUMED_PART.consumed_part_tobj_key ");
    s.append("from UNIT ");
    s.append("join TRACKED_OBJECT_STATUS ");
    s.append("  on UNIT.tobj_status_key = TRACKED_OBJECT_STATUS.tobj_status_key ");
    s.append("left outer join CONSUMED_PART ");
    s.append("  on UNIT.unit_key = CONSUMED_PART.consumed_part_tobj_key ");
    // Unlike the lot table, this unit table has no "consumed_part_tobj_key is null" filter. It
    // holds every Closed/Scrap unit once, even when the unit is consumed several times.
    s.append("where ");
    s.append("  TRACKED_OBJECT_STATUS.status = 'Closed' ");
    s.append("  and TRACKED_OBJECT_STATUS.state = 'Scrap' ");
    s.append(") as LXL");
    
    s.append(") as LXM ");
    dbc.execute(s.toString());
    
    // create the ptr26920PopulateLots procedure for SQL server 
    // to populate the PTR_26920_LOT table
    
    s = new StringBuffer(1024);
    // Walks consumption upward one level per pass. Each pass inserts, at level n + 1, the lots
    // that consumed a level-n lot and have quantity_scrapped_consumed > 0. Example: seed A at
    // level 1, B consumed A so B goes to level 2, C consumed B so C goes to level 3; the next pass
    // finds nothing and the loop ends.
    s.append("CREATE PROCEDURE ptr26920PopulateLots as ");
    // Statements inside the procedure read only committed rows of the tables they join.
    s.append("SET TRANSACTION ISOLATION LEVEL READ COMMITTED ");
    s.append("BEGIN ");
    
    s.append("  declare @nextLevel int, ");
    s.append("  @prevLevel int, ");
    s.append("  @rowsInserted int ");
            
    s.append("	set @nextLevel = 1 ");
    // Starting at 1 makes the while test pass on the first iteration.
    s.append("	set @rowsInserted = 1 ");
    s.append("	while (@rowsInserted > 0) ");
    s.append("	begin ");

    s.append("		set @prevLevel = @nextLevel ");
    s.append("		set @nextLevel = @nextLevel + 1 ");

    s.append("		insert into PTR_26920_LOT (lot_level, lot_key) ");
    s.append("	    select distinct @nextLevel, LOT.lot_key ");
    s.append("	    from LOT ");
    s.append("	    join CONSUMED_PART ");
    s.append("      on LOT.lot_key = CONSUMED_PART.tobj_key ");
    s.append("	    join PTR_26920_LOT ");
    s.append("	      on CONSUMED_PART.consumed_part_tobj_key = PTR_26920_LOT.lot_key ");
    s.append("	     and PTR_26920_LOT.lot_level = @prevLevel ");
    s.append("	    where LOT.quantity_scrapped_consumed > 0 ");

    // The level is new on each pass, so counting rows at @nextLevel equals the rows this pass
    // inserted. Zero ends the loop.
    s.append("	    select  @rowsInserted = count(*) ");
    s.append("		from PTR_26920_LOT where lot_level = @nextLevel ");
    s.append("	end ");
    s.append("END");
    dbc.execute(s.toString());
    
    // execute the procedure to populate the table.
    dbc.executeStoredProc("", "ptr26920PopulateLots");
    
    // drop the procedure
    s = new StringBuffer(1024);
    // The procedure is dropped right after its single use, so the next CREATE PROCEDURE of the
    // same name in a later run does not collide.
    s.append("drop procedure ptr26920PopulateLots ");
    dbc.execute(s.toString());
    
    // create the stored proc ptr26920PopulateZQLots for SQL server
    // to populate the PTR_26920_LOT table
    s = new StringBuffer(1024);
    // A second walk from level 1 over the now-larger table. It adds Closed/Scrap lots with
    // quantity_scrapped 0 that consumed a lot at the previous level. The loop continues while the
    // new level holds any row after the delete, whichever procedure inserted it.
    s.append("CREATE PROCEDURE ptr26920PopulateZQLots as ");
    s.append("SET TRANSACTION ISOLATION LEVEL READ COMMITTED ");
    s.append("BEGIN ");
    
    s.append("   declare @nextLevel int, ");
    s.append("           @prevLevel int, ");
    s.append("           @rowsInserted int ");
            
    s.append("	set @nextLevel = 1 ");
    s.append("	set @rowsInserted = 1 ");
    s.append("	while (@rowsInserted > 0) ");
    s.append("	begin ");

    s.append("		set @prevLevel = @nextLevel ");
    s.append("		set @nextLevel = @nextLevel + 1 ");

    s.append("		insert into PTR_26920_LOT (lot_level, lot_key) ");
    s.append("		    select distinct @nextLevel, LOT.lot_key ");
    s.append("		    from LOT ");
    s.append("		    join LOT_FLOW_TRACKING ");
    s.append("		      on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    s.append("		    join TRACKED_OBJECT_STATUS ");
    s.append("		      on LOT_FLOW_TRACKING.tobj_status_key = ");
    s.append("			     TRACKED_OBJECT_STATUS.tobj_status_key ");
    s.append("		    join CONSUMED_PART ");
    s.append("		      on LOT.lot_key = CONSUMED_PART.tobj_key ");
    s.append("		    join PTR_26920_LOT ");
    s.append("		      on CONSUMED_PART.consumed_part_tobj_key = ");
    s.append("			     PTR_26920_LOT.lot_key ");
    s.append("		     and PTR_26920_LOT.lot_level = @prevLevel ");
    s.append("		    where LOT.quantity_scrapped = 0 ");
    s.append("			  and TRACKED_OBJECT_STATUS.status = 'Closed' ");
    // The semicolon ends the insert so that the delete and count that follow run as separate
    // statements.
    s.append("		    and TRACKED_OBJECT_STATUS.state = 'Scrap'; ");
    
		// delete any lots that are top level lots.
    s.append("		  delete from PTR_26920_LOT ");
    s.append("		  where lot_level = @nextLevel ");
    s.append("		    and lot_key in (select lot_key from PTR_26920_TOP_LEVEL_LOT); ");

    // Counting after the delete means a level holding only top-level lots ends the walk.
    s.append("		  select @rowsInserted = count(*) ");
    s.append("			from PTR_26920_LOT ");
    s.append("			where lot_level = @nextLevel; ");
    s.append("	end ");
    s.append("END");
    dbc.execute(s.toString());
    
    // execute the stored procedure
    dbc.executeStoredProc( "", "ptr26920PopulateZQLots");
    
    s = new StringBuffer(1024);
    s.append("drop procedure ptr26920PopulateZQLots ");
    dbc.execute(s.toString());
    
  }
  
  /**
   * Builds the same tables and procedures as the SQL Server version in Oracle dialect. It uses a
   * unique constraint instead of a clustered key, NVL for ISNULL, unaliased subqueries, CREATE
   * TABLE AS SELECT and PL/SQL procedures.
   */
  private void runOraclePreProcessingSQL() throws Exception 
  {
    StringBuffer s = new StringBuffer(1024);
    
    s.append("create table PTR_26920_LOT ( ");
    s.append("  lot_level number(10,0) not null, ");
    s.append("  lot_key number(19, 0) not null, ");
    // As with the SQL Server key, the unique constraint allows each lot_key at one level only.
    s.append("  constraint DUX_PTR_26920_LOT unique ( lot_key ) ");
    s.append(") ");
    dbc.execute(s.toString());
    
    s = new StringBuffer(1024);
    s.append("create table PTR_26290_NO_TC_LOT (lot_key NUMBER(19,0) ");
    s.append("not null, maxKey NUMBER(10,0) not null) ");
    dbc.execute(s.toString());
    
    s = new StringBuffer(1024);
    s.append("insert into PTR_26290_NO_TC_LOT (lot_key, maxKey) ");
    s.append("select tobj_key, maxKey from ( ");
    
    s.append("select tobj_key, max(tracked_consumption_key) as maxKey from ( ");
    s.append("select tobj_key, case when consumed_part_tobj_key is null ");
    s.append("then -1 when consumed_part_tobj_key = 0 then -1 else 1 end as tracked_consumption_key ");
    s.append("from CONSUMED_PART ");
    s.append("where tobj_type = 'Lot' ");
    s.append(") ");
    s.append("group by tobj_key ");
    
    s.append(") ");
    // maxKey is -1 or 1 per consumer lot, the same as in the SQL Server insert.
    dbc.execute(s.toString());
    
    s = new StringBuffer(1024);
    s.append("insert into PTR_26920_LOT (lot_level, lot_key) ");
    s.append("select distinct lot_level, lot_key from ( ");
    
    s.append("select 1 as lot_level, LOT.lot_key, ");
    s.append("NVL(PTR_26290_NO_TC_LOT.maxKey, -1) as maxKey ");
    s.append("from LOT ");
    s.append("join CONSUMED_PART ");
    s.append("  on LOT.lot_key = CONSUMED_PART.consumed_part_tobj_key ");
    s.append("join LOT_FLOW_TRACKING ");
    s.append("  on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    s.append("left outer join PTR_26290_NO_TC_LOT ");
    s.append("  on LOT.lot_key = PTR_26290_NO_TC_LOT.lot_key ");
    s.append("where LOT.quantity_scrapped_consumed > 0 ");
    s.append("  and LOT_FLOW_TRACKING.lot_type in (1, 3, 5) ");
    
    s.append(") ");
    s.append("where maxKey = -1 ");
    // Level-1 seeds: consumed lots with quantity_scrapped_consumed > 0 and lot_type 1, 3 or 5
    // whose own consumer rows name no consumed part (NVL maps a missing helper row to -1).
    dbc.execute(s.toString());

    // now do it again for Closed/Scrap LOTs
    
    s = new StringBuffer(1024);
    s.append("insert into PTR_26920_LOT (lot_level, lot_key) ");
    s.append("select distinct lot_level, lot_key from ( ");
    
    s.append("select 1 as lot_level, LOT.lot_key, ");
    s.append("NVL(PTR_26290_NO_TC_LOT.maxKey, -1) as maxKey ");
    s.append("from LOT ");
    s.append("join CONSUMED_PART ");
    s.append("  on LOT.lot_key = CONSUMED_PART.consumed_part_tobj_key ");
    s.append("join LOT_FLOW_TRACKING ");
    s.append("  on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    s.append("join TRACKED_OBJECT_STATUS ");
    s.append("  on LOT_FLOW_TRACKING.tobj_status_key = ");
    s.append("     TRACKED_OBJECT_STATUS.tobj_status_key ");
    s.append("left outer join PTR_26290_NO_TC_LOT ");
    s.append("  on LOT.lot_key = PTR_26290_NO_TC_LOT.lot_key ");
    s.append("where LOT.quantity_scrapped = 0 ");
    s.append("  and LOT_FLOW_TRACKING.lot_type in (1, 3, 5) ");
    s.append("  and TRACKED_OBJECT_STATUS.status = 'Closed' ");
    s.append("  and TRACKED_OBJECT_STATUS.state = 'Scrap' ");
    
    s.append(") ");
    s.append("where maxKey = -1 ");
    // A second level-1 pass for consumed Closed/Scrap lots with quantity_scrapped 0, with the same
    // maxKey = -1 filter.
    dbc.execute(s.toString());
    
    s = new StringBuffer(1024);
    // CREATE TABLE AS SELECT creates and fills the table of Closed/Scrap lots of type 1, 3 or 5
    // that no CONSUMED_PART row names as a consumed part.
    s.append("create table PTR_26920_TOP_LEVEL_LOT as ");
    
    s.append("select lot_key from ( ");
    s.append("select LOT.lot_key, CONSUMED_PART.consumed_part_tobj_key ");
    s.append("from LOT ");
    s.append("join LOT_FLOW_TRACKING ");
    s.append("  on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    s.append("join TRACKED_OBJECT_STATUS ");
    s.append("  on LOT_FLOW_TRACKING.tobj_status_key = TRACKED_OBJECT_STATUS.tobj_status_key ");
    s.append("left outer join CONSUMED_PART ");
    s.append("  on LOT.lot_key = CONSUMED_PART.consumed_part_tobj_key ");
    s.append("where LOT_FLOW_TRACKING.lot_type in ( 1, 3, 5) ");
    s.append("  and TRACKED_OBJECT_STATUS.status = 'Closed' ");
    s.append("  and TRACKED_OBJECT_STATUS.state = 'Scrap' ");
    s.append(") ");
    s.append("where consumed_part_tobj_key is null ");
    
    dbc.execute(s.toString());
    
    s = new StringBuffer(1024);
    // Every Closed/Scrap unit, listed once through distinct. There is no filter on whether the
    // unit was itself consumed.
    s.append("create table PTR_26920_TOP_LEVEL_UNIT as ");
    
    s.append("select distinct unit_key from ( ");
    s.append("select UNIT.unit_key, CONSUMED_PART.consumed_part_tobj_key ");
    s.append("from UNIT ");
    s.append("join TRACKED_OBJECT_STATUS ");
    s.append("  on UNIT.tobj_status_key = TRACKED_OBJECT_STATUS.tobj_status_key ");
    s.append("left outer join CONSUMED_PART ");
    s.append("  on UNIT.unit_key = CONSUMED_PART.consumed_part_tobj_key ");
    s.append("where ");
    s.append("  TRACKED_OBJECT_STATUS.status = 'Closed' ");
    s.append("  and TRACKED_OBJECT_STATUS.state = 'Scrap' ");
    s.append(") ");
    
    dbc.execute(s.toString());
    
    // create the stored procedure ptr26920PopulateLots for Oracle
    // to populate the PTR_26920_LOT table
    s = new StringBuffer(1024);
    // CREATE OR REPLACE avoids a name clash with an existing procedure. The EXIT test sits at the
    // top of the loop, so rowsInserted starts at 1 to force the first pass.
    s.append("create or replace procedure ptr26920PopulateLots ");
    s.append("as ");
    s.append("  nextLevel NUMBER(10,0); ");
    s.append("  prevLevel NUMBER(10,0); ");
    s.append("  rowsInserted NUMBER(10,0); ");
    s.append("begin ");
    s.append("  nextLevel := 1; ");
    s.append("  rowsInserted := 1; ");
    s.append("  LOOP ");
    s.append("    EXIT WHEN rowsInserted = 0; ");
    s.append("    prevLevel := nextLevel; ");
    s.append("	nextLevel := nextLevel + 1; ");
    s.append("    insert into PTR_26920_LOT (lot_level, lot_key) ");
    s.append("    select distinct nextLevel, LOT.lot_key ");
    s.append("    from LOT ");
    s.append("    join CONSUMED_PART ");
    s.append("      on LOT.lot_key = CONSUMED_PART.tobj_key ");
    s.append("    join PTR_26920_LOT ");
    s.append("      on CONSUMED_PART.consumed_part_tobj_key = PTR_26920_LOT.lot_key ");
    s.append("     and PTR_26920_LOT.lot_level = prevLevel ");
    s.append("    where LOT.quantity_scrapped_consumed > 0; ");
    
    // Counts rows at the new level, which equals the rows just inserted, and feeds the EXIT test
    // on the next iteration.
    s.append("    select count(*) into rowsInserted ");
    s.append("	from PTR_26920_LOT ");
    s.append("	where lot_level = nextLevel; ");
    s.append("  END LOOP; ");
    s.append("end; ");
    dbc.execute(s.toString());
    
    // The procedure runs once and is dropped by the next statement.
    dbc.executeStoredProc("", "ptr26920PopulateLots");
    
    s = new StringBuffer(1024);
    s.append("drop procedure ptr26920PopulateLots ");
    dbc.execute(s.toString());
    
    s = new StringBuffer(1024);
    // Oracle twin of ptr26920PopulateZQLots: Closed/Scrap lots with quantity_scrapped 0 that
    // consumed a previous-level lot are added, then top-level lots are deleted from the new level.
    s.append("create or replace procedure ptr26920PopulateZQLots ");
    s.append("as ");
    s.append("  nextLevel NUMBER(10,0); ");
    s.append("  prevLevel NUMBER(10,0); ");
    s.append("  rowsInserted NUMBER(10,0); ");
    s.append("begin ");
    s.append("  nextLevel := 1; ");
    s.append("  rowsInserted := 1; ");
    s.append("  LOOP ");
    s.append("    EXIT WHEN rowsInserted = 0; ");
    s.append("    prevLevel := nextLevel; ");
    s.append("	nextLevel := nextLevel + 1; ");
    s.append("    insert into PTR_26920_LOT (lot_level, lot_key) ");
    s.append("    select distinct nextLevel, LOT.lot_key ");
    s.append("    from LOT ");
    s.append("    join LOT_FLOW_TRACKING ");
    s.append("      on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    s.append("    join TRACKED_OBJECT_STATUS ");
    s.append("      on LOT_FLOW_TRACKING.tobj_status_key = ");
    s.append("	     TRACKED_OBJECT_STATUS.tobj_status_key ");
    s.append("    join CONSUMED_PART ");
    s.append("      on LOT.lot_key = CONSUMED_PART.tobj_key ");
    s.append("    join PTR_26920_LOT ");
    s.append("      on CONSUMED_PART.consumed_part_tobj_key = ");
    s.append("	     PTR_26920_LOT.lot_key ");
    s.append("     and PTR_26920_LOT.lot_level = prevLevel ");
    s.append("    where LOT.quantity_scrapped = 0 ");
    s.append("	  and TRACKED_OBJECT_STATUS.status = 'Closed' ");
    s.append("    and TRACKED_OBJECT_STATUS.state = 'Scrap'; ");
    
    s.append("  delete from PTR_26920_LOT ");
    s.append("  where lot_level = nextLevel ");
    s.append("    and lot_key in (select lot_key from PTR_26920_TOP_LEVEL_LOT); ");

    // The count is taken after the delete, so the walk stops once a level holds no rows from
    // either procedure.
    s.append("  select count(*) into rowsInserted ");
    s.append("	from PTR_26920_LOT ");
    s.append("	where lot_level = nextLevel; ");
    s.append("  END LOOP; ");
    s.append("end; ");
    dbc.execute(s.toString());
    
    dbc.executeStoredProc("", "ptr26920PopulateZQLots");
    
    s = new StringBuffer(1024);
    s.append("drop procedure ptr26920PopulateZQLots ");
    dbc.execute(s.toString());
  }
  
  /**
   * Returns true only when exactly one SITE_CONFIG row has MARK_ITEM_NAME. Zero rows, or any other
   * count, returns false.
   */
  private boolean markExists() throws Exception 
  {
    StringBuffer q = new StringBuffer(1024);
    q.append("select count(*) from SITE_CONFIG where item_name = '");
    q.append(MARK_ITEM_NAME);
    q.append("'");
    ResultSet rs = dbc.executeQuery(q.toString());
    int count = 0;
    if(rs.next()) 
    {
      count = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);
    return(count == 1);
  }
  
  /**
   * Static so it can write the marker through any admin connection. It inserts item_value '1' and
   * does not check for an existing row.
   */
  public static void markResolved(DBConnectionAdmin dbc) throws Exception 
  {
    StringBuffer stmnt = new StringBuffer(1024);
    stmnt.append("insert into SITE_CONFIG (item_name, item_value) values ( '");
    stmnt.append(MARK_ITEM_NAME);
    stmnt.append("', '1')");
    dbc.execute(stmnt.toString());
  }
  
  /**
   * One lot's quantities and status, read from one LOT, LOT_FLOW_TRACKING and
   * TRACKED_OBJECT_STATUS row. Each setter sets the dirty flag for the table its field belongs to.
   * It is an inner class so it can read the outer setting and logger.
   */
  class LotQtyAndStatus 
  {
    private BigDecimal  quantity;
    private BigDecimal  quantityClosed;
    private BigDecimal  quantityFinished;
    private BigDecimal  quantityShipped;
    private BigDecimal  quantityConsumed;
    private BigDecimal  quantityScrapped;
    private BigDecimal  quantityScrappedConsumed;
    
    private int         lotType;
    
    private String      lotStatus;
    private String      lotState;
    
    private boolean     finishedTimeSet;
    private boolean     shippedTimeSet;
    
    private long        lotKey;
    
    private String      previousStatus;
    private String      previousState;
    
    /**
     * getUpdateStatements emits an update for each flag that is set: tosChanged for
     * TRACKED_OBJECT_STATUS, lftChanged for LOT_FLOW_TRACKING and lotChanged for LOT.
     */
    private boolean     tosChanged = false;
    private boolean     lftChanged = false;
    private boolean     lotChanged = false;
    
    private long        tobjStatusKey;
    private long        lotFlowTrackingKey;
    
    /**
     * Set, together with the two keys below, only by mergePartialLotIfNeed when another
     * Closed/Consume row of lot type 5 exists for the same lot.
     */
    private boolean     partialMerge = false;
    private long        mergedPartialLftKey;
    private long        mergedPartialTosKey;
    
    /**
     * Column positions 1 to 16 must match the select list in initializeQHead. The two time columns
     * become flags for whether they are set. The key columns use getLong, which JDBC defines as 0
     * for SQL NULL.
     */
    LotQtyAndStatus(long lotKey, ResultSet rs) throws Exception 
    {
      this.quantity                 = DataConverter.toDecimal(rs.getString(1));
      this.quantityClosed           = DataConverter.toDecimal(rs.getString(2));
      this.quantityFinished         = DataConverter.toDecimal(rs.getString(3));
      this.quantityShipped          = DataConverter.toDecimal(rs.getString(4));
      this.quantityConsumed         = DataConverter.toDecimal(rs.getString(5));
      this.quantityScrapped         = DataConverter.toDecimal(rs.getString(6));
      this.quantityScrappedConsumed = DataConverter.toDecimal(rs.getString(7));
      
      this.lotType                  = rs.getInt(8);
      
      this.lotStatus                = rs.getString(9);
      this.lotState                 = rs.getString(10);
      
      this.finishedTimeSet          = (rs.getTime(11) != null);
      this.shippedTimeSet           = (rs.getTime(12) != null);
      
      this.previousStatus           = rs.getString(13);
      this.previousState            = rs.getString(14);
      
      this.tobjStatusKey            = rs.getLong(15);
      this.lotFlowTrackingKey       = rs.getLong(16);
      this.lotKey                   = lotKey;
    }
    
    /**
     * Orders the statements as LOT, LOT_FLOW_TRACKING, TRACKED_OBJECT_STATUS, then the merge
     * steps. Returns null, not an empty list, when no flag is set, which processLots treats as
     * nothing to batch.
     */
    public ArrayList<String> getUpdateStatements(int pid) 
    {
      ArrayList<String> rval = new ArrayList<String>();
      boolean returnExists = false;
    
      if(isLotChanged()) 
      {
        rval.add(getLotUpdate(pid));
        returnExists = true;
      }
      if(isLftChanged()) 
      {
        rval.add(getLotFlowTrackingUpdate(pid));
        // For lot type 5, the restored quantity is also added to the same lot's LOT_FLOW_TRACKING
        // row of lot type 4.
        if(this.getLotType() == 5) {
          rval.add(getLotFlowTrackingUpdateForPartial(pid));
        }
        returnExists = true;
      }
      if(isTosChanged()) 
      {
        rval.add(getTOSUpdate(pid));
        returnExists = true;
      }
      
      // The merge adds this row's quantity to the other Closed/Consume row, then deletes this
      // lot's LOT_FLOW_TRACKING and TRACKED_OBJECT_STATUS rows. This runs after the earlier
      // updates to the same rows in the same batch.
      if(isPartialMerge()) {
        rval.add(getMergeUpdateLft(pid));
        rval.add(getMergeDeleteLft(pid));
        rval.add(getMergeDeleteTos(pid));
        returnExists = true;
      }
      if(!returnExists) 
      {
        rval = null;
      }
      return(rval);
    }
    
    /**
     * Only a lot that is both Closed and Scrap, ignoring case, is reset. State is reset before
     * status, and both read the previous values as loaded.
     */
    public void resetStatusAndStateIfNeeded() 
    {
      if(this.getLotStatus().equalsIgnoreCase("Closed") && this.getLotState().equalsIgnoreCase("Scrap")) 
      {
      
        this.resetStateFromPreviousState();
        this.resetStatusFromPreviousStatus();
      }
    }
    
    /**
     * Partial lots are set to Closed/Consume regardless of what previous_status or previous_state
     * hold, and the previous fields are left unchanged.
     */
    public void resetStatusAndStateForPartialLot() 
    {
      this.setLotState("Consume");
      this.setLotStatus("Closed");
      tosChanged = true;
    }
    
    /**
     * Example: quantity 40 with quantity_scrapped 10 becomes 50. setQuantity marks
     * LOT_FLOW_TRACKING as changed even when the scrap is 0.
     */
    public void putScrapQuantityBack() throws Exception 
    {
      BigDecimal scrap      = this.getQuantityScrapped();
      this.setQuantity(this.getQuantity().add(scrap));

    }
    
    /**
     * Checks the status after it may have been reset, so handlers must call the reset first.
     * Example: scrap 10 with status Closed adds 10 to quantity_closed, and to shipped and finished
     * when their times are set. Scrap is then zeroed, which always marks LOT changed.
     */
    public void putScrapQuantityBackToQuantityFinishedShippedClosed() throws Exception {
      BigDecimal scrap = this.getQuantityScrapped();
      if(this.getLotStatus().equalsIgnoreCase("Closed")) {
        this.setQuantityClosed(this.getQuantityClosed().add(scrap));
      }
      
      if(this.isShippedTimeSet()) {
        this.setQuantityShipped(this.getQuantityShipped().add(scrap));
      }
      
      if(this.isFinishedTimeSet()) {
        this.setQuantityFinished(this.getQuantityFinished().add(scrap));
      }
      
      this.zeroQuantityScrapped();
    }
    
    /**
     * Writes all six LOT quantity columns from their current BigDecimal text, whether or not each
     * one changed, and stamps xfr_update_pid.
     */
    private String getLotUpdate(int pid) 
    {
      StringBuffer r = new StringBuffer(1024);
      r.append("update LOT set quantity_closed = ");
      r.append(this.getQuantityClosed().toString());
      r.append(", quantity_consumed = ");
      r.append(this.getQuantityConsumed().toString());
      r.append(", quantity_finished = ");
      r.append(this.getQuantityFinished().toString());
      r.append(", quantity_shipped = ");
      r.append(this.getQuantityShipped().toString());
      r.append(", quantity_scrapped = ");
      r.append(this.getQuantityScrapped().toString());
      r.append(", quantity_scrapped_consumed = ");
      r.append(this.getQuantityScrappedConsumed().toString());
      r.append(", xfr_update_pid = ");
      r.append(pid);
      r.append(" where lot_key = ");
      r.append(getLotKey());
      return(r.toString());
    }
    
    /**
     * Overwrites LOT_FLOW_TRACKING.quantity with the in-memory total, which already includes the
     * returned scrap.
     */
    private String getLotFlowTrackingUpdate(int pid) 
    {
      StringBuffer r = new StringBuffer(1024);
      r.append("update LOT_FLOW_TRACKING set quantity = ");
      r.append(this.getQuantity().toString());
      r.append(", xfr_update_pid = ");
      r.append(pid);
      r.append(" where lot_flow_tracking_key = ");
      r.append(getLotFlowTrackingKey());
      return(r.toString());
    }
    
    /**
     * Values are quoted as they stand, so a null previous value is written as the text null.
     */
    private String getTOSUpdate(int pid) 
    {
      StringBuffer r = new StringBuffer(1024);
      r.append("update TRACKED_OBJECT_STATUS set status = '");
      r.append(this.getLotStatus());
      r.append("', state = '");
      r.append(this.getLotState());
      r.append("', previous_status = '");
      r.append(this.getPreviousStatus());
      r.append("', previous_state = '");
      r.append(this.getPreviousState());
      r.append("', xfr_update_pid = ");
      r.append(pid);
      r.append(" where tobj_status_key = ");
      r.append(getTobjStatusKey());
      return(r.toString());
    }
    
    /**
     * Adds to the existing value rather than overwriting it. The subquery selects this lot's row
     * of lot type 4 and must return at most one row for the update to run.
     */
    private String getLotFlowTrackingUpdateForPartial(int pid) 
    {
      StringBuffer r = new StringBuffer(1024);
      r.append("update LOT_FLOW_TRACKING set quantity = quantity+ ");
      r.append(this.getQuantity().toString());
      r.append(", xfr_update_pid = ");
      r.append(pid);
      r.append(" where lot_flow_tracking_key = ");
      r.append("(");
      r.append(" select lot_flow_tracking_key from LOT_FLOW_TRACKING where lot_key = ");
      r.append(getLotKey());
      r.append(" and lot_type = ");
      r.append(4);
      r.append(")");
      return(r.toString());
    }
    
    /**
     * Adds this lot's restored quantity to the Closed/Consume row found by mergePartialLotIfNeed.
     */
    private String getMergeUpdateLft(int pid) {
      StringBuffer r = new StringBuffer(1024);
      r.append("update LOT_FLOW_TRACKING set quantity = quantity+ ");
      r.append(this.getQuantity());
      r.append(", xfr_update_pid = ");
      r.append(pid);
      r.append(" where lot_flow_tracking_key = ");
      r.append(getMergedPartialLftKey());
      return(r.toString());
    }
    
    /**
     * The DELETE form without FROM is accepted by both SQL Server and Oracle. The pid argument is
     * not used in the statement.
     */
    private String getMergeDeleteLft(int pid) {
      StringBuffer r = new StringBuffer(1024);
      r.append(" delete LOT_FLOW_TRACKING ");
      r.append(" where  lot_flow_tracking_key = ");
      r.append(getLotFlowTrackingKey());
      return(r.toString());
    }
    
    private String getMergeDeleteTos(int pid) {
      StringBuffer r = new StringBuffer(1024);
      r.append(" delete TRACKED_OBJECT_STATUS ");
      r.append(" where  tobj_status_key = ");
      r.append(getTobjStatusKey());
      return(r.toString());
    }
    
    /**
     * Example: previous_status "Open;Created" sets status Open and previous_status Created. When
     * the site setting is on and quantity equals quantity consumed, status becomes Closed instead.
     * compareTo makes 50 and 50.00 equal.
     */
    public void resetStatusFromPreviousStatus() 
    {
      String[] actualPreviousStatus = this.extractPreviousStatus();
      
      if(closeLotWhenCompletelyConsumed && this.getQuantity().compareTo(this.getQuantityConsumed()) == 0)
      {
        this.setLotStatus("Closed");
      }
      else
      {
        this.setLotStatus(actualPreviousStatus[0]);
      }
      
      this.setPreviousStatus(actualPreviousStatus[1]);
      tosChanged = true;
    }
    
    /**
     * Splits at the first semicolon into {new current, new previous}. No semicolon, or a leading
     * one (offset 0), leaves both equal to the whole value. A null or empty value gives Created
     * for both and logs a debug line.
     */
    private String[] extractPreviousStatus() 
    {
      String localPreviousStatus = this.getPreviousStatus();
      String[] actualPreviousStatus = { localPreviousStatus, localPreviousStatus };

      if(localPreviousStatus == null || localPreviousStatus.length() == 0) 
      {
        logger.logDebug(StackTrace.make(this), "Had to create default previous status.");
        actualPreviousStatus[0] = "Created";
        actualPreviousStatus[1] = "Created";
      }
      else 
      {
        int offset = localPreviousStatus.indexOf(";");
        if(offset > 0) 
        {
          actualPreviousStatus[0] = localPreviousStatus.substring(0, offset);
          actualPreviousStatus[1] = localPreviousStatus.substring(offset + 1);
        }
      }
      
      return(actualPreviousStatus);
    }
    
    /**
     * Mirrors the status reset. Example: previous_state "Hold;Normal" sets state Hold and
     * previous_state Normal. With the setting on and quantity equal to consumed, state becomes
     * Consume.
     */
    public void resetStateFromPreviousState() 
    {
      String[] actualPreviousState = this.extractPreviousState();
      
      if(closeLotWhenCompletelyConsumed && getQuantity().compareTo(getQuantityConsumed()) == 0)
      {
        this.setLotState("Consume");
      }
      else
      {
        this.setLotState(actualPreviousState[0]);
      }
      this.setPreviousState(actualPreviousState[1]);
      tosChanged = true;
    }
    
    /**
     * The default is Normal for both parts, where the status default is Created. The splitting
     * rules match extractPreviousStatus.
     */
    private String[] extractPreviousState() 
    {
      String localPreviousState = this.getPreviousState();
      String[] actualPreviousState = { localPreviousState, localPreviousState };
      
      if(localPreviousState == null || localPreviousState.length() == 0) 
      {
        logger.logDebug(StackTrace.make(this), "Had to create default previous state.");
        actualPreviousState[0] = "Normal";
        actualPreviousState[1] = "Normal";
      }
      else 
      {
        int offset = localPreviousState.indexOf(";");
        if(offset > 0) 
        {
          actualPreviousState[0] = localPreviousState.substring(0, offset);
          actualPreviousState[1] = localPreviousState.substring(offset + 1);
        }
      }
      
      return(actualPreviousState);
    }
    
    public BigDecimal getQuantity() 
    {
      return quantity;
    }

    /**
     * Like every setter here, it marks the owning table changed even when the new value equals the
     * old one.
     */
    public void setQuantity(BigDecimal quantity) 
    {
      this.lftChanged = true;
      this.quantity = quantity;
    }

    public BigDecimal getQuantityClosed() 
    {
      return quantityClosed;
    }

    public void setQuantityClosed(BigDecimal quantityClosed) 
    {
      this.lotChanged = true;
      this.quantityClosed = quantityClosed;
    }

    public BigDecimal getQuantityFinished() 
    {
      return quantityFinished;
    }

    public void setQuantityFinished(BigDecimal quantityFinished) 
    {
      this.lotChanged = true;
      this.quantityFinished = quantityFinished;
    }

    public BigDecimal getQuantityShipped() 
    {
      return quantityShipped;
    }

    public void setQuantityShipped(BigDecimal quantityShipped) 
    {
      this.lotChanged = true;
      this.quantityShipped = quantityShipped;
    }

    public BigDecimal getQuantityConsumed() 
    {
      return quantityConsumed;
    }

    public void setQuantityConsumed(BigDecimal quantityConsumed) 
    {
      this.lotChanged = true;
      this.quantityConsumed = quantityConsumed;
    }

    public BigDecimal getQuantityScrapped() 
    {
      return quantityScrapped;
    }

    public void setQuantityScrapped(BigDecimal quantityScrapped) 
    {
      this.lotChanged = true;
      this.quantityScrapped = quantityScrapped;
    }

    /**
     * Goes through setQuantityScrapped so LOT is flagged as changed.
     */
    public void zeroQuantityScrapped() 
    {
      this.setQuantityScrapped(DataConverter.toDecimal("0"));
    }

    public BigDecimal getQuantityScrappedConsumed() 
    {
      return quantityScrappedConsumed;
    }

    public void setQuantityScrappedConsumed(BigDecimal quantityScrappedConsumed) 
    {
      this.lotChanged = true;
      this.quantityScrappedConsumed = quantityScrappedConsumed;
    }

    public int getLotType() 
    {
      return lotType;
    }

    public void setLotType(int lotType) 
    {
      this.lftChanged = true;
      this.lotType = lotType;
    }

    public String getLotStatus() 
    {
      return lotStatus;
    }

    public void setLotStatus(String lotStatus) 
    {
      this.tosChanged = true;
      this.lotStatus = lotStatus;
    }

    public String getLotState() 
    {
      return lotState;
    }

    public void setLotState(String lotState) 
    {
      this.tosChanged = true;
      this.lotState = lotState;
    }

    public boolean isFinishedTimeSet() 
    {
      return finishedTimeSet;
    }

    public boolean isShippedTimeSet() 
    {
      return shippedTimeSet;
    }

    public long getLotKey() 
    {
      return lotKey;
    }

    public String getPreviousStatus() 
    {
      return previousStatus;
    }

    public void setPreviousStatus(String previousStatus) 
    {
      this.tosChanged = true;
      this.previousStatus = previousStatus;
    }

    public String getPreviousState() 
    {
      return previousState;
    }

    public void setPreviousState(String previousState) 
    {
      this.tosChanged = true;
      this.previousState = previousState;
    }

    public long getTobjStatusKey() 
    {
      return tobjStatusKey;
    }

    public long getLotFlowTrackingKey() 
    {
      return lotFlowTrackingKey;
    }

    public boolean isTosChanged() 
    {
      return tosChanged;
    }

    public boolean isLftChanged() 
    {
      return lftChanged;
    }

    public boolean isLotChanged() {
      return lotChanged;
    }

    public boolean isPartialMerge() {
      return partialMerge;
    }

    public long getMergedPartialLftKey() {
      return mergedPartialLftKey;
    }

    /**
     * Neither merge-key setter sets partialMerge. mergePartialLotIfNeed writes the fields and the
     * flag directly.
     */
    public void setMergedPartialLftKey(long mergedPartialLftKey) {
      this.mergedPartialLftKey = mergedPartialLftKey;
    }

    public long getMergedPartialTosKey() {
      return mergedPartialTosKey;
    }

    public void setMergedPartialTosKey(long mergedPartialTosKey) {
      this.mergedPartialTosKey = mergedPartialTosKey;
    }
  }
  
  /**
   * Opens its own query connection for each lot. Example: quantity 40 and scrap 10 gives 50. Fully
   * consumed open parents took 20 and top-level scrapped parents took 5, so
   * quantity_scrapped_consumed becomes 25.
   */
  private ArrayList<String> handleLotToLotForUnserializedOrBulk(LotQtyAndStatus lot, 
                                                                int lotLevel) throws Exception 
  {
    DBConnectionAdmin qDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    lot.putScrapQuantityBack();
    // The reset must come before the next call, which adds scrap to quantity_closed only if the
    // status is still Closed.
    lot.resetStatusAndStateIfNeeded();
    lot.putScrapQuantityBackToQuantityFinishedShippedClosed();
    BigDecimal openSCQty = getSCQtyFromOpenConsumingLots(qDbc, lot, lotLevel);
    BigDecimal scrapSCQty = getSCQtyFromScrappedConsumingLots(qDbc, lot);
    lot.setQuantityScrappedConsumed(openSCQty.add(scrapSCQty));
    qDbc.close();
    return(lot.getUpdateStatements(updatePid));
  }
  
  private ArrayList<String> handleLotToLotForPartial(LotQtyAndStatus lot, int lotLevel) throws Exception 
  {
    // Status is compared ignoring case but state is compared exactly. A lot in any other status or
    // state yields null and no statements.
    if(lot.lotStatus.equalsIgnoreCase("Closed") && lot.lotState.equals("Scrap")) 
    {
      DBConnectionAdmin qDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
      
      lot.putScrapQuantityBack();
      lot.resetStatusAndStateForPartialLot();
      // Forcing both flags makes the next call add the scrap to quantity_shipped and
      // quantity_finished as well as quantity_closed, which is Closed by now.
      lot.shippedTimeSet = true;
      lot.finishedTimeSet = true;
      lot.putScrapQuantityBackToQuantityFinishedShippedClosed();
      
      BigDecimal openSCQty = getSCQtyFromOpenConsumingLots(qDbc, lot, lotLevel);
      BigDecimal scrapSCQty = getSCQtyFromScrappedConsumingLots(qDbc, lot);
      lot.setQuantityScrappedConsumed(openSCQty.add(scrapSCQty));
      qDbc.close();
      // Runs after the reset, so a merge partner in Closed/Consume may be found. The merge
      // statements are appended after the normal updates.
      mergePartialLotIfNeed(lot);
      return(lot.getUpdateStatements(updatePid));
    }
    
    return(null);
  }
  
  /**
   * Totals CONSUMED_PART.quantity where this lot was consumed with status Consumed by a lot in the
   * top-level table. SUM yields a single row, and the null check keeps the total at 0 when that
   * value converts to null.
   */
  private BigDecimal getSCQtyFromScrappedConsumingLots(DBConnectionAdmin qDbc, LotQtyAndStatus lot) throws Exception 
  {
    BigDecimal    rval              = DataConverter.toDecimal("0");
    StringBuffer  q                 = new StringBuffer(1024);
    
    q.append("select SUM( CONSUMED_PART.quantity ) as qty ");
    q.append("from CONSUMED_PART ");
    q.append("join PTR_26920_TOP_LEVEL_LOT ");
    q.append("  on CONSUMED_PART.tobj_key = PTR_26920_TOP_LEVEL_LOT.lot_key ");
    q.append("where CONSUMED_PART.status = 'Consumed' ");
    q.append("  and CONSUMED_PART.consumed_part_tobj_key = ");
    q.append(lot.getLotKey());
    
    ResultSet rsParentLots = qDbc.executeQuery(q.toString());
    while(rsParentLots.next()) 
    {
      BigDecimal qtyFromConsumedPart    = DataConverter.toDecimal(rsParentLots.getString(1));
      
      if(qtyFromConsumedPart != null) 
      {
        rval = rval.add(qtyFromConsumedPart);
      }
    }
    DBExecute.closeResultSet(rsParentLots);
    
    return(rval);
  }
  
  /**
   * Looks only at parents one level up in PTR_26920_LOT that consumed this lot. Each parent
   * contributes only when its flow-tracking quantity equals both quantity_consumed and
   * quantity_scrapped_consumed. Example: parent 100, 100, 100 that took 30 of this lot adds 30;
   * with scrapped-consumed 90 it adds nothing.
   */
  private BigDecimal getSCQtyFromOpenConsumingLots(DBConnectionAdmin qDbc, LotQtyAndStatus lot, int lotLevel) throws Exception 
  {
    BigDecimal    rval                = DataConverter.toDecimal("0");
    int           parentLotLevel      = lotLevel + 1;
    StringBuffer  q                   = new StringBuffer(1024);
    
    q.append("select LOT.lot_key, LOT_FLOW_TRACKING.quantity, ");
    q.append("LOT.quantity_consumed, LOT.quantity_scrapped, ");
    q.append("LOT.quantity_scrapped_consumed, SUM( CONSUMED_PART.quantity ) as qty ");
    q.append("from LOT ");
    q.append("join LOT_FLOW_TRACKING ");
    q.append("on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    q.append("join CONSUMED_PART ");
    q.append("on LOT.lot_key = CONSUMED_PART.tobj_key ");
    q.append("and CONSUMED_PART.tobj_type = 'Lot' ");
    q.append("and CONSUMED_PART.status = 'Consumed' ");
    q.append("join PTR_26920_LOT ");
    q.append("on LOT.lot_key = PTR_26920_LOT.lot_key ");
    q.append("and PTR_26920_LOT.lot_level = ");
    q.append(parentLotLevel);
    q.append(" where CONSUMED_PART.consumed_part_tobj_key = ");
    q.append(lot.getLotKey());
    q.append(" group by LOT.lot_key, LOT_FLOW_TRACKING.quantity, ");
    q.append("LOT.quantity_consumed, LOT.quantity_scrapped, ");
    q.append("LOT.quantity_scrapped_consumed");
    
    ResultSet rsParentLots = qDbc.executeQuery(q.toString());
    while(rsParentLots.next()) 
    {
      long parentLotKey = rsParentLots.getLong(1);
      BigDecimal qty = DataConverter.toDecimal(rsParentLots.getString(2));
      BigDecimal qtyConsumed = DataConverter.toDecimal(rsParentLots.getString(3));
      BigDecimal qtyScrapped = DataConverter.toDecimal(rsParentLots.getString(4));
      BigDecimal qtyScrappedConsumed = DataConverter.toDecimal(rsParentLots.getString(5));
      BigDecimal qtyFromConsumedPart = DataConverter.toDecimal(rsParentLots.getString(6));
      
      // Parents at the higher level have already had their scrap zeroed by their own handler, so
      // any non-zero value here aborts the whole run with an exception.
      if(qtyScrapped.compareTo(DataConverter.toDecimal("0")) != 0) 
      {
        String msg = "Internal logic error.  Parent lot " + parentLotKey + "has non-zero scrapped quantity.";
        logger.logDebug(StackTrace.make(this), msg);
        throw new Exception(msg);
      }
      if(qty.compareTo(qtyConsumed) == 0 && qty.compareTo(qtyScrappedConsumed) == 0) 
      {
        rval = rval.add(qtyFromConsumedPart);
      }
    }
    DBExecute.closeResultSet(rsParentLots);
    
    return(rval);
  }
  
  /**
   * For each key at the given level, fetches the lot's joined rows through dbc and repairs each
   * row separately. Statements go into a batch on a dedicated connection, which is executed every
   * commitSize rows and once more at the end.
   */
  private void processLots(DBConnectionAdmin qDbc, int lotLevel) throws Exception 
  {
    DBConnectionAdmin   dynamicDbc  = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    
    StringBuffer q = new StringBuffer(1024);
    q.append("select lot_key from PTR_26920_LOT where lot_level = ");
    q.append(lotLevel);
    
    ResultSet rsLots = qDbc.executeQuery(q.toString());
    int lotCount = 0;
    while(rsLots.next()) 
    {
      long lotKey = rsLots.getLong(1);
      // The select prefix is built on first use and then reused for every later lot.
      if(lotQtyStatusQHead == null) 
      {
        initializeQHead();
      }
      StringBuffer sb = new StringBuffer(1024);
      sb.append(lotQtyStatusQHead);
      sb.append(lotKey);
      // A key can return several rows, one per LOT_FLOW_TRACKING and TRACKED_OBJECT_STATUS
      // pairing, and each row is counted and handled separately.
      ResultSet rs = dbc.executeQuery(sb.toString());
      while(rs.next()) 
      {
        LotQtyAndStatus lot = new LotQtyAndStatus(lotKey, rs);
        ArrayList<String> stmnts = null;
        lotCount++;
        totalLotsProcessed++;
        // The consumer type is queried again for every row, even for rows of the same key.
        switch(getConsumerType(lotKey)) 
        {
          case CONSUMER_IS_UNIT:
            // Lot types other than 1, 3 and 5 match no case and leave stmnts null. The counters
            // and pid logic still advance for them.
            switch(lot.getLotType()) 
            {
              case 1:
              case 3:
                stmnts = handleUnitToLotForUnserialzedOrBulk(lot);
                break;
              case 5:
                stmnts = handleUnitToLotForPartial(lot);
                break;
            }
            break;
          case CONSUMER_IS_LOT:
            switch(lot.getLotType()) 
            {
              case 1:
              case 3:
                stmnts = handleLotToLotForUnserializedOrBulk(lot, lotLevel);
                break;
              case 5:
                stmnts = handleLotToLotForPartial(lot, lotLevel);
                break;
            }
            break;
          case CONSUMER_IS_MIXED_UNIT_LOT:
            switch(lot.getLotType()) 
            {
              case 1:
              case 3:
                // The mixed handlers receive the batching connection as their query connection,
                // while the lot-to-lot handlers open a fresh one.
                stmnts = handleMixedToLotForUnserializedOrBulk(lot, lotLevel, dynamicDbc);
                break;
              case 5:
                stmnts = handleMixedToLotForPartial(lot, lotLevel, dynamicDbc);
                break;
            }
            break;
          default:
            throw new Exception("illegal consumer type.");
        }
        // After a handler runs, the list always holds at least the LOT and LOT_FLOW_TRACKING
        // updates. stmnts is null only for an unmatched lot type or a partial lot that is not
        // Closed/Scrap.
        if(stmnts != null) 
        {
          dynamicDbc.batchUpdateStmtsAtEnd(stmnts);
        }

        // lotCount counts rows, not keys. Example: with commitSize 100, the batch runs after rows
        // 100 and 200 of this level.
        if(lotCount % commitSize == 0) 
        {
          DBExecute.executeBatchStmts(dynamicDbc);
        }
        if(totalLotsProcessed % XFR_ROW_COUNT == 0) {
          updatePid++;
        }
      }
      DBExecute.closeResultSet(rs);
    }
    // Executes what is left before returning, so each level's statements have run before the next,
    // lower level reads these lots as parents.
    DBExecute.executeBatchStmts(dynamicDbc);
    DBExecute.closeResultSet(rsLots);
    dynamicDbc.close();
  }
  
  /**
   * Same steps as handleLotToLotForPartial, but quantity_scrapped_consumed also includes the
   * quantity taken by Closed/Scrap units.
   */
  private ArrayList<String> handleMixedToLotForPartial(LotQtyAndStatus lot, 
                                                       int lotLevel, 
                                                       DBConnectionAdmin dynamicDbc) throws Exception 
  {
    if(lot.lotStatus.equalsIgnoreCase("Closed") && lot.lotState.equals("Scrap")) 
    {
      DBConnectionAdmin qDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
      
      lot.putScrapQuantityBack();
      lot.resetStatusAndStateForPartialLot();
      lot.shippedTimeSet = true;
      lot.finishedTimeSet = true;
      lot.putScrapQuantityBackToQuantityFinishedShippedClosed();

      BigDecimal openSCQty = getSCQtyFromOpenConsumingLots(qDbc, lot, lotLevel);
      BigDecimal scrapLotsSCQty = getSCQtyFromScrappedConsumingLots(qDbc, lot);
      BigDecimal scrapUnitsSCQty = getSCQtyFromScrappedConsumingUnits(qDbc, lot);
      // Example: 20 from fully consumed open parents, 5 from scrapped top-level lots and 3 from
      // scrapped units gives 28.
      lot.setQuantityScrappedConsumed(openSCQty.add(scrapLotsSCQty).add(scrapUnitsSCQty));
      qDbc.close();
      mergePartialLotIfNeed(lot);
      return(lot.getUpdateStatements(updatePid));
    }
    
    return(null);
  }
  
  /**
   * Same steps as handleLotToLotForUnserializedOrBulk plus the scrapped-unit total. It queries
   * through the caller's connection and leaves closing it to the caller.
   */
  private ArrayList<String> handleMixedToLotForUnserializedOrBulk(LotQtyAndStatus lot, 
                                                                  int lotLevel, 
                                                                  DBConnectionAdmin qDbc) throws Exception 
  {
    lot.putScrapQuantityBack();
    lot.resetStatusAndStateIfNeeded();
    lot.putScrapQuantityBackToQuantityFinishedShippedClosed();
    
    BigDecimal openSCQty = getSCQtyFromOpenConsumingLots(qDbc, lot, lotLevel);
    BigDecimal scrapLotsSCQty = getSCQtyFromScrappedConsumingLots(qDbc, lot);
    BigDecimal scrapUnitsSCQty = getSCQtyFromScrappedConsumingUnits(qDbc, lot);
    lot.setQuantityScrappedConsumed(openSCQty.add(scrapLotsSCQty).add(scrapUnitsSCQty));
    
    return(lot.getUpdateStatements(updatePid));
  }
  
  /**
   * Totals CONSUMED_PART.quantity where this lot was consumed with status Consumed by a unit in
   * the top-level unit table. Like the lot version, a null SUM leaves the total at 0.
   */
  private BigDecimal getSCQtyFromScrappedConsumingUnits(DBConnectionAdmin qDbc, LotQtyAndStatus lot) throws Exception 
  {
    BigDecimal    rval                        = DataConverter.toDecimal("0");
    StringBuffer  q                           = new StringBuffer(1024);
    
    q.append("select SUM( CONSUMED_PART.quantity ) as qty ");
    q.append("from CONSUMED_PART ");
    q.append("join PTR_26920_TOP_LEVEL_UNIT ");
    q.append("  on CONSUMED_PART.tobj_key = PTR_26920_TOP_LEVEL_UNIT.unit_key ");
    q.append("where CONSUMED_PART.status = 'Consumed' ");
    q.append("  and CONSUMED_PART.consumed_part_tobj_key = ");
    q.append(lot.getLotKey());
    
    ResultSet rsParentLots = qDbc.executeQuery(q.toString());
    while(rsParentLots.next()) 
    {
      BigDecimal qtyFromConsumedPart    = DataConverter.toDecimal(rsParentLots.getString(1));
      if(qtyFromConsumedPart != null) 
      {
        rval = rval.add(qtyFromConsumedPart);
      }
    }
    DBExecute.closeResultSet(rsParentLots);
    
    return(rval);
  }
  
  /**
   * Column order must match the LotQtyAndStatus constructor positions 1 to 16. The text ends with
   * the key comparison so processLots can append the lot key directly.
   */
  private void initializeQHead() 
  {
    StringBuffer q = new StringBuffer(1024);
    q.append("select ");
    q.append("LOT_FLOW_TRACKING.quantity, ");
    q.append("LOT.quantity_closed, ");
    q.append("LOT.quantity_finished, ");
    q.append("LOT.quantity_shipped, ");
    q.append("LOT.quantity_consumed, ");
    q.append("LOT.quantity_scrapped, ");
    q.append("LOT.quantity_scrapped_consumed, ");
    q.append("LOT_FLOW_TRACKING.lot_type, ");
    q.append("TRACKED_OBJECT_STATUS.status, ");
    q.append("TRACKED_OBJECT_STATUS.state, ");
    q.append("LOT.finished_time, ");
    q.append("LOT.shipped_time, ");
    q.append("TRACKED_OBJECT_STATUS.previous_status, ");
    q.append("TRACKED_OBJECT_STATUS.previous_state, ");
    q.append("TRACKED_OBJECT_STATUS.tobj_status_key, ");
    q.append("LOT_FLOW_TRACKING.lot_flow_tracking_key ");
    q.append("from LOT ");
    q.append("join LOT_FLOW_TRACKING ");
    q.append("on LOT.lot_key = LOT_FLOW_TRACKING.lot_key ");
    q.append("join TRACKED_OBJECT_STATUS ");
    q.append("on LOT_FLOW_TRACKING.tobj_status_key = ");
    q.append("TRACKED_OBJECT_STATUS.tobj_status_key ");
    q.append("where LOT.lot_key = ");
    lotQtyStatusQHead = q.toString();
  }

  /**
   * Looks for another lot_flow_tracking row of lot type 5 for the same lot, other than this row,
   * whose status is Closed/Consume. Only the first match is used. Without a match, partialMerge
   * stays false and no merge statements are produced.
   */
  public void mergePartialLotIfNeed(LotQtyAndStatus lot) throws Exception {
    DBConnectionAdmin   dynamicDbc  = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    
    StringBuffer q = new StringBuffer(1024);
    q.append("select ");
    q.append("TRACKED_OBJECT_STATUS.tobj_status_key, ");
    q.append("LOT_FLOW_TRACKING.lot_flow_tracking_key ");
    q.append("from LOT_FLOW_TRACKING ");
    q.append("join TRACKED_OBJECT_STATUS ");
    q.append("on LOT_FLOW_TRACKING.tobj_status_key = ");
    q.append("TRACKED_OBJECT_STATUS.tobj_status_key ");
    q.append("where LOT_FLOW_TRACKING.lot_key = ");
    q.append(lot.getLotKey());
    q.append(" and LOT_FLOW_TRACKING.lot_type = ");
    q.append(5);
    q.append(" and LOT_FLOW_TRACKING.lot_flow_tracking_key <> ");
    q.append(lot.getLotFlowTrackingKey());
    q.append(" and TRACKED_OBJECT_STATUS.status = 'Closed'");
    q.append(" and TRACKED_OBJECT_STATUS.state = 'Consume'");
    
    ResultSet rs = dynamicDbc.executeQuery(q.toString());
    if(rs.next()) 
    {
      lot.mergedPartialTosKey = rs.getLong(1);
      lot.mergedPartialLftKey = rs.getLong(2);
      lot.partialMerge = true;
    }
    DBExecute.closeResultSet(rs);
    dynamicDbc.close();
  }
  
  /**
   * Reads the distinct consumer types (tobj_type) from CONSUMED_PART rows that name this lot as
   * consumed, comparing Unit and Lot without case. Finding both gives mixed. A lot with no such
   * rows, or only other types, is treated as unit-consumed.
   */
  private int getConsumerType(long lotKey) throws Exception 
  {
    StringBuffer q = new StringBuffer(1024);
    int rval = 0;
    
    q.append("select distinct tobj_type from CONSUMED_PART ");
    q.append("where consumed_part_tobj_key = ");
    q.append(lotKey);
    
    ResultSet rs = dbc.executeQuery(q.toString());
    boolean consumerIsUnit = false;
    boolean consumerIsLot = false;
    
    while(rs.next()) 
    {
      String type = rs.getString(1);
      if(type.equalsIgnoreCase("Unit")) 
      {
        consumerIsUnit = true;
      }
      else if(type.equalsIgnoreCase("Lot")) 
      {
        consumerIsLot = true;
      }
    }
    DBExecute.closeResultSet(rs);
    
    if(consumerIsUnit) 
    {
      if(consumerIsLot) 
      {
        rval = CONSUMER_IS_MIXED_UNIT_LOT;
      }
      else 
      {
        rval = CONSUMER_IS_UNIT;
      }
    }
    else if(consumerIsLot) 
    {
      rval = CONSUMER_IS_LOT;
    }
    else 
    {
      rval = CONSUMER_IS_UNIT;
    }
    return(rval);
  }
  
  /**
   * For partial lots consumed by units only, restores the scrap and moves the lot to
   * Closed/Consume. quantity_scrapped_consumed is not recomputed here.
   */
  private ArrayList<String> handleUnitToLotForPartial(LotQtyAndStatus lot) throws Exception 
  {
    if(lot.lotStatus.equalsIgnoreCase("Closed") && lot.lotState.equals("Scrap")) 
    {
      lot.putScrapQuantityBack();
      lot.resetStatusAndStateForPartialLot();
      lot.shippedTimeSet = true;
      lot.finishedTimeSet = true;
      lot.putScrapQuantityBackToQuantityFinishedShippedClosed();
      mergePartialLotIfNeed(lot);
      return(lot.getUpdateStatements(updatePid));
    }
    
    return(null);
  }
  
  /**
   * isnull and nvl turn the MAX of an empty table into 0, so repair() skips processing when no lot
   * was leveled.
   */
  private int getMaxLotLevel(DBConnectionAdmin qDbc) throws Exception 
  {
    StringBuffer q = new StringBuffer(1024);
    
    if(qDbc.isSQLServer()) 
    {
      q.append("select isnull(max(lot_level), 0)");
    }
    else if(qDbc.isOracleServer())
    {
      q.append("select nvl(max(lot_level), 0)");
    }
    else 
    {
      throw new Exception("DB server not recognized");
    }
    q.append(" from PTR_26920_LOT");
    
    ResultSet rs = qDbc.executeQuery(q.toString());
    if(!rs.next()) 
    {
      throw new Exception("Unable to determine max(lot_level)");
    }
    int maxLotLevel = rs.getInt(1);
    DBExecute.closeResultSet(rs);
    
    return(maxLotLevel);
  }
  
  /**
   * For type 1 and 3 lots consumed by units only, applies the same scrap and status steps as the
   * other handlers but leaves quantity_scrapped_consumed as loaded.
   */
  private ArrayList<String> handleUnitToLotForUnserialzedOrBulk(LotQtyAndStatus lot) throws Exception 
  {
    lot.putScrapQuantityBack();
    lot.resetStatusAndStateIfNeeded();
    lot.putScrapQuantityBackToQuantityFinishedShippedClosed();
    return(lot.getUpdateStatements(updatePid));
  }
}
