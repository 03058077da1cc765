/*
 * Runs after the initialization script: the base post-step runs, then the schema is checked for
 * table names that are too long, and PTR26920 is marked resolved on dbc only when that check does
 * not throw. The populate methods each hand dbc to a defaults helper and run its populate method,
 * filling unit-of-measure, locale and unit-of-measure-conversion data. They share no state with
 * one another.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.LocaleDefaults;
import com.lorvetro.shopflow.admin.dcfScripts.PTR26920;
import com.lorvetro.shopflow.admin.dcfScripts.UOMConversionDefaults;
import com.lorvetro.shopflow.admin.dcfScripts.UnitOfMeasureDefaults;

import java.sql.ResultSet;

public class DBPostInit extends CommandFileHelper {
	
	public void postCommandScript() throws Exception {
		super.postCommandScript();

		// fail the execution of the script based on the illegal length of a table name.
		checkTableNameLength();

        // If we get here we do not have any long table names
        PTR26920.markResolved( dbc );
	}

	// audited tables may have names of at most 24 characters, other transferred tables at most 26
	private void checkTableNameLength() throws Exception {
		boolean problemTableExists = false;
		StringBuffer sb = new StringBuffer(2048);
		// The union covers audited tables (audit_type > 0) longer than 24 characters and
		// non-audited tables with a non-null xfr_action longer than 26, so a 25-character name
		// fails only when its table is audited.
		sb.append("select table_name, length( table_name ) as tableNameLength ");
		sb.append("from USER_TABLES ");
		sb.append("join DM_SCHEMA_OBJECT ");
		sb.append("  on USER_TABLES.table_name = DM_SCHEMA_OBJECT.object_name ");
		sb.append("where DM_SCHEMA_OBJECT.audit_type > 0 ");
		sb.append("  and length( table_name ) > 24 ");
		sb.append("union all ");
		sb.append("select table_name, length( table_name ) as tableNameLength ");
		sb.append("from USER_TABLES ");
		sb.append("join DM_SCHEMA_OBJECT ");
		sb.append("  on USER_TABLES.table_name = DM_SCHEMA_OBJECT.object_name ");
		sb.append("where DM_SCHEMA_OBJECT.audit_type = 0 ");
		sb.append("  and DM_SCHEMA_OBJECT.xfr_action is not null ");
		sb.append("  and length( table_name ) > 26 ");
		ResultSet rs = dbc.executeQuery(sb.toString());
		// One row is enough to fail, so the returned names and lengths are never read.
		if (rs.next()) {
			problemTableExists = true;
		}
		DBExecute.closeResultSet(rs);
		if (problemTableExists) {
			throw new Exception("Long Tablenames Exist.");
		}
	}

    public void populateUnitOfMeasure() throws Exception {

        UnitOfMeasureDefaults uomd = new UnitOfMeasureDefaults( dbc );
        uomd.populate(  );
    }

    public void populateLocale() throws Exception {

        LocaleDefaults ld = new LocaleDefaults( dbc );
        ld.populate(  );
    }

    public void populateUOMConversion() throws Exception {

        UOMConversionDefaults uomcd = new UOMConversionDefaults( dbc );
        uomcd.populate(  );
    }


}
