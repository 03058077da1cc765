/*
 * Creates a default VPVERSION_CONFIG row for each compatibility client class that implements
 * IVPVersionObject. ensureVPVersionDefaultConfiguration builds the inner helper, which opens its
 * own admin connection, and process runs the scan. The scan walks type numbers 1 to 999, maps each
 * to a class name and loads the class. It inserts a row only when the class implements the marker
 * interface and no config of that name exists. Keys come from MES_SEQUENCE row 1, while pid, site
 * number and admin user key are read once per scan and reused by every insert.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.sql.ResultSet;

public class DBVPVersionConfig extends CommandFileHelper 
{
	public void ensureVPVersionDefaultConfiguration() throws Exception
	{
        DBVPVersionConfigDefaultConfig spdc = new DBVPVersionConfigDefaultConfig( dbc );
        spdc.process();
	}
	
	class DBVPVersionConfigDefaultConfig
	{
		DBConnectionAdmin dbc = null;
		private String trxId;
		private int pid;
		private int siteNum;
		private long userKey;

		public DBVPVersionConfigDefaultConfig( DBConnectionAdmin dbc ) throws Exception
		{
			// A new admin connection is opened from the given one's usage type and URL; this dbc
			// field shadows the outer class's, so all statements in this class use the new
			// connection.
			this.dbc = DBConnectionFactory.openAdminConnection( dbc.getDbUsageType(), dbc.getDbUrl() );
		}
		
		public void process() throws Exception 
		{
			this.processVersionConfiguration();
		}

		public void processVersionConfiguration() throws Exception 
		{
	    	// These fields are set here and read by insertVPVersionConfiguration, so they must be
	    	// filled before any insert runs.
	    	trxId="VPVersionConfiguration defaults";
			pid = CommonHelperUtils.getCurrentPid( dbc );
			siteNum = CommonHelperUtils.getSiteNumIfExists( dbc );
			userKey = CommonHelperUtils.getAdminUserKey(dbc);

	        long key = -1;
	        String classname = null;
	    	Class markerInterface = null;
	    	Class c;

	    	try
	    	{
	    		// If the marker interface cannot be loaded, the scan returns without inserting
	    		// anything.
	    		markerInterface = Class.forName("com.lorvetro.compatibility.client.IVPVersionObject");
	    		c = null;
	    	}
	    	catch ( Exception e )
	    	{
	    		return;
	    	}
	
	    	// i is a short to match insertVPVersionConfiguration's objectType parameter, and each
	    	// type number from 1 to 999 is stored as object_type.
	    	for(short i=1; i<1000; i++)
	    	{
	    		// Type numbers 6, 20 and 109 use fixed class names instead of the DataTypeMapper
	    		// result.
	    		if (i == 6)
	    		{
	    			classname ="ChecklistDefinition";
	    		}
	    		else if (i == 20)
	    		{
	    			classname ="DsMessages";
	    		}
	    		else if (i == 109)
	    		{
	    			classname ="ProcessBillOfMaterials";
	    		}
	    		else
	    		{
	    			classname=DataTypeMapper.getClassNameByType(i);
	    		}
	    				
	    		// An empty name skips the type; a name whose class is not on the classpath is
	    		// skipped by the continue below.
	    		if ( !classname.equals("") )
	    		{
					try
					{
						c = Class.forName("com.lorvetro.compatibility.client." + classname );
					}
					catch ( ClassNotFoundException e )
					{
						continue;
					}

					if ( markerInterface.isAssignableFrom( c ) )
					{
						// Existence is checked by name alone, so a rerun adds no second row for a
						// class that already has one.
						if ( !this.versionConfigExists( classname ) )
						{
							this.insertVPVersionConfiguration( classname, i, "Default VPVersion Configuration" );
						}
					}
	    		}
	    	}
	    	
		}

		private boolean versionConfigExists( String fsmConfigName ) throws Exception 
		{
			boolean rval = false;
			StringBuffer stmnt = new StringBuffer(256);
			stmnt.append("select vpversion_config_key from VPVERSION_CONFIG where vpversion_config_name = '");
			stmnt.append(fsmConfigName);
			stmnt.append("'");
			ResultSet rs = dbc.executeQuery( stmnt.toString() );
			long keyVal = -1;
			if ( rs.next() )
			{
				keyVal = rs.getLong(1);
				// Only a positive key counts as existing; no row, or a key of 0 or less, returns
				// false.
				if ( keyVal > 0 ) rval = true;
			}
			DBExecute.closeResultSet(rs);
			return rval;
		}

		private long insertVPVersionConfiguration(String vConfigName, short objectType, String desc) throws Exception
		{
			// The key is taken before the statement is built, so every insert attempt consumes one
			// sequence number.
			long vpConfigKey=getBuildtimeKey();
			StringBuffer stmnt= new StringBuffer("INSERT INTO VPVERSION_CONFIG(vpversion_config_key, site_num, vpversion_config_name, ");
			stmnt.append("object_type,  ");
			stmnt.append("creator_key, creation_time, last_modifier_key, last_modified_time, dm_insert_id, dm_update_id, trx_id, description)");
			stmnt.append("values (");
			stmnt.append(vpConfigKey);
			stmnt.append(", ");
			stmnt.append(siteNum);
			stmnt.append(", '");
			stmnt.append(vConfigName);
			stmnt.append("', ");
			stmnt.append(objectType);
			stmnt.append(", ");
			stmnt.append(userKey);
			stmnt.append(", ");
			// SQL Server gets getdate(), other databases get sysdate, for both the creation time
			// and the modification time.
			stmnt.append(dbc.isSQLServer() ? "getdate()" : "sysdate");
			stmnt.append(", ");
			stmnt.append(userKey);
			stmnt.append(", ");
			stmnt.append(dbc.isSQLServer() ? "getdate()" : "sysdate");
			stmnt.append(", ");
			stmnt.append(pid);
			stmnt.append(", ");
			stmnt.append(pid);
			stmnt.append(", '");
			stmnt.append(trxId);
			stmnt.append("', '");
			stmnt.append(desc);			
			stmnt.append("')");

			dbc.execute( stmnt.toString() );

			return vpConfigKey;
		}

		private long getBuildtimeKey() throws Exception
		{
			long rval = -1L;
			String stmnt;
			
			// The increment runs before the read, so the select returns the new value: a
			// sequence_number of 500 becomes 501, and 501 is the key.
			stmnt ="update MES_SEQUENCE set sequence_number = sequence_number + 1 where seq_num_id = 1";
			
			dbc.execute( stmnt );
			
			stmnt ="select sequence_number from MES_SEQUENCE where seq_num_id = 1";
			
			ResultSet rs = dbc.executeQuery( stmnt );
			if ( rs.next() )
			{
				rval = rs.getLong(1);
			}
			DBExecute.closeResultSet(rs);
			
			// If no row with seq_num_id 1 exists, rval stays -1 and this throws; a negative stored
			// value throws too.
			if ( rval < 0 ) throw new Exception("Failed to increment buildtime sequence.");
			
			return rval;
		}

	
	}
	
}
