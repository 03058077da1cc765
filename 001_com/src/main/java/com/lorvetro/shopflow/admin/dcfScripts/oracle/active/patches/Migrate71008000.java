/*
 * Extends the inherited pre-command step with two checks that run before the command script. The
 * first aborts the migration when a resource route holds too many steps. The second adds a
 * lot_flow_tracking_key primary key to LOT_FLOW_TRACKING and its audit table LOT_FLOW_TRACKING_A
 * when that column is missing. Both share the inherited connection dbc. DDL naming the
 * DSLARGEINDEX tablespace is passed through a TablespaceMappingTable before it runs.
 * dropTemplateStoredProcs separately drops a fixed list of stored procedures and functions and
 * ignores any errors.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.Migrate71008000OracleBase;

import java.sql.ResultSet;

public class Migrate71008000
	extends Migrate71008000OracleBase
{
    private static final int BATCH_SIZE = 500;


	public void preCommandScript() throws Exception
	{
	    // The inherited pre-command work runs first, then the resource route check, which can
	    // throw and so keep the lot flow tracking restructuring from running.
	    super.preCommandScript();

	    validateResourceStepMigrationStrategy();
	    validateLotFlowTrackingMigrationStrategy();
	}

	
	private void validateResourceStepMigrationStrategy()
	    throws Exception
	{
        boolean assumptionIsValid = true;

        // nvl turns the null max of an empty RESOURCE_STEP table into -1, which passes the check.
        // A route with 100 steps gives 100, which fails it.
        StringBuffer q = new StringBuffer("select nvl(max( theStepCount ), -1) ");
        q.append("from (");
        q.append("select resource_route_key, count(*) as theStepCount ");
        q.append("from RESOURCE_STEP ");
        q.append("group by resource_route_key)");
        ResultSet rs = dbc.executeQuery(q.toString());
        if ( rs.next() )
        {
            // Assumption is valid if there are fewer than 100 rows per resource route key
            assumptionIsValid = ( rs.getInt(1) < 100 ) ? true : false;
        }
        DBExecute.closeResultSet(rs);

        if ( !assumptionIsValid )
        {
            String msg = "Resource Route migration strategy assumptions are not valid.";
            msg += "  Migration cannot proceed.  Please contact technical support.";
            throw new Exception(msg);
        }
	}
	
	private void validateLotFlowTrackingMigrationStrategy()
	    throws Exception
	{
        boolean needMigrate = true;
        // Built on the connection returned by dbc.dup() rather than on dbc itself.
        TablespaceMappingTable tmt = new TablespaceMappingTable(dbc.dup());
        
        StringBuffer q = new StringBuffer("select column_name  ");
		q.append("from user_tab_cols ");
		q.append("where table_name = 'LOT_FLOW_TRACKING' ");
		q.append("and column_name = 'LOT_FLOW_TRACKING_KEY'");
		
		ResultSet rs = dbc.executeQuery(q.toString());
		
		// No matching column means the key has not been added yet. Once added, the unquoted column
		// name is stored in upper case, so a rerun finds it and skips the whole block.
		if(!rs.next())
		{
		    fixLotContainerAttributes();

            
            /* 
             * Drop the primary key constraint and the index it uses.
             * A new primary key is created further below.
             */ 
            String sql = null;
            // DROP INDEX also removes the index backing the constraint, which frees the
            // DPK_LOT_FLOW_TRACKING name and the table's single primary key for the new key added
            // below.
            sql = "alter table LOT_FLOW_TRACKING drop constraint DPK_LOT_FLOW_TRACKING DROP INDEX";
            dbc.execute(sql);
            /*
             * Add the new primary key attribute as nullable at first. 
             */         
            sql = "alter table LOT_FLOW_TRACKING " 
                    + "add ( lot_flow_tracking_key NUMBER(19, 0) null )";
            // The column is added as nullable, filled, and then made not null, because Oracle
            // rejects adding a NOT NULL column without a default to a table that already has rows.
            dbc.execute(sql);
            


    		/* 
    		 * Base the new key on the existing status key value.
    		 */
    		sql = "update LOT_FLOW_TRACKING set lot_flow_tracking_key=tobj_status_key";
    		// Each row takes its own tobj_status_key value, so the not-null change that follows
    		// fails if any tobj_status_key is null.
    		dbc.execute(sql);
            


            sql = "alter table LOT_FLOW_TRACKING "
                    + "modify ( lot_flow_tracking_key NUMBER(19, 0) not null )";
            dbc.execute(sql);
            


            
            /*
             * Now update the audit table.
             */
            sql = "alter table LOT_FLOW_TRACKING_A " 
                    + "add ( lot_flow_tracking_key NUMBER(19, 0) null )";
            dbc.execute(sql);



    		/* 
    		 * Base the new key on the existing status key value.
    		 */
    		sql = "update LOT_FLOW_TRACKING_A set lot_flow_tracking_key=tobj_status_key";
    		dbc.execute(sql);





            sql = "alter table LOT_FLOW_TRACKING_A "
                    + "modify ( lot_flow_tracking_key NUMBER(19, 0) not null )";
            dbc.execute(sql);





            // The old audit index is dropped so that its name can be reused for the index on the
            // new key.
            sql = "drop index DPK_LOT_FLOW_TRACKING_A";
            dbc.execute(sql);



            /* 
             * Now re-create the index on the audit table and the primary key
             * on the base table.
             */
             
            sql = "create index DPK_LOT_FLOW_TRACKING_A " 
                    + "on LOT_FLOW_TRACKING_A (lot_flow_tracking_key) "
                    + "tablespace ";
            StringBuffer ddl = new StringBuffer(sql);
            ddl.append("DSLARGEINDEX");

            dbc.execute(tmt.replace(ddl.toString()));

            ddl = new StringBuffer("alter table LOT_FLOW_TRACKING ");
            ddl.append("add constraint DPK_LOT_FLOW_TRACKING ");
            ddl.append("primary key (lot_flow_tracking_key) ");
            ddl.append("using index tablespace ");
            ddl.append("DSLARGEINDEX");

            // Adding this primary key requires the lot_flow_tracking_key values in
            // LOT_FLOW_TRACKING to be unique.
            dbc.execute(tmt.replace(ddl.toString()));
            

            
            /*
             * Add the alternate key constraint.
             */

            ddl = new StringBuffer("alter table LOT_FLOW_TRACKING ");
            ddl.append("add constraint DAK_LOT_FLOW_TRACKING ");
            ddl.append("unique (lot_key,tobj_status_key) ");
            ddl.append("using index tablespace ");
            ddl.append("DSLARGEINDEX");
            
            dbc.execute(tmt.replace(ddl.toString()));
            
        }
        
        DBExecute.closeResultSet(rs);
    }
	
    
    /**
     * Drops the obsolete template stored procedures and functions.
     * Several passes are made; failures are ignored.
     */
    public void dropTemplateStoredProcs()
        throws Exception
    {
        String procsToDrop[] = 
        {
        "drop procedure dsApplyLotBOM",
        "drop procedure dsApplyTemplateBOM",
        "drop procedure dsCreateTBOMRefDesignator",
        "drop procedure dsCreateTMPLParamAndSpec",
        "drop procedure dsCreateTMPLSpecification",
        "drop procedure dsCreateTmplAltBomItem",
        "drop procedure dsCreateTmplConsumptionPlan",
        "drop procedure dsCreateTmplProductionPlan",
        "drop procedure dsDelTmplTBomSubset",
        "drop procedure dsDeleteRuntimeBOM",
        "drop procedure dsDupAlternateBomItems",
        "drop procedure dsDupConsumedPartList",
        "drop procedure dsDupConsumptionPlans",
        "drop procedure dsDupParamAndSpec",
        "drop procedure dsDupProductionPlans",
        "drop procedure dsDupSpecification",
        "drop function dsDupTBOM",
        "drop function dsDupTBOMPartList",
        "drop procedure dsFetchOrCreateTemplateBOM",
        "drop procedure dsGetCurrentPart",
        "drop procedure dsGetUDAColumnList",
        "drop procedure dsGetUDAValueList",
        "drop function dsInstantiateBOM",
        "drop function dsMakeEmptyBOM",
        "drop procedure dsMakeTemplateBOM",
        "drop procedure dsMakeTmplTBomSubset",
        "drop procedure dsScaleTObjBIObjects"
        };
        
        // Five passes each try every statement. Any failure, including one for an object already
        // dropped in an earlier pass, is ignored, so these drops report no errors.
        for ( int i = 0; i < 5; i++ )
        {
            for (int j = 0; j < procsToDrop.length; j++)
            {
                try
                {
                    dbc.execute(procsToDrop[j]);
                }
                catch (Exception e) { /* eat it */ }
            }
        }
    }

}
