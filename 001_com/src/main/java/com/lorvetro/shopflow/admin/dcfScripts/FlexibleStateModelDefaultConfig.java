/*
 * Seeds the flexible state model tables with default rows over an admin database connection,
 * writing SQL Server syntax (getdate(), INFORMATION_SCHEMA) when dbc.isSQLServer() is true and
 * sysdate and USER_TAB_COLS otherwise. process() first loads audit values through initialize. It
 * then adds a SEMANTIC_PROPERTY row for each name declared in ISystemDefinedSemanticProperties
 * that is missing. Next it adds an FSM_CONFIG row for each loadable compatibility client class
 * that implements IStatefulObject. installPartAndBomCompatibilityFSM builds one FSM whose single
 * state carries five permission properties and links it to the FSM_CONFIG rows for object types 21
 * and 109. Every new row key comes from getBuildtimeKey, and each insert writes the trxId, pid,
 * siteNum and userKey fields, so initialize must run before any insert.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.common.constants.ISystemDefinedSemanticProperties;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

import java.lang.reflect.Field;
import java.sql.ResultSet;

/**
 * Populates the FSM related tables with default data.
 */
public class FlexibleStateModelDefaultConfig
{
    /**
     * Replaced in the constructor by a newly opened admin connection; every query and insert in
     * this class goes through it.
     */
    DBConnectionAdmin dbc = null;
    
    /**
     * Set by initialize to a fixed label and written to the trx_id column of every inserted row.
     */
    private String trxId;

    /**
     * Filled by initialize from CommonHelperUtils.getCurrentPid and written to both dm_insert_id
     * and dm_update_id of each insert.
     */
    private int pid;
    
    private int siteNum;
    
    /**
     * Admin user key from initialize, written as creator_key and last_modifier_key wherever those
     * columns are inserted.
     */
    private long userKey;

        
    /**
     * The argument is read only for its usage type and URL; the field keeps the connection
     * returned by openAdminConnection, not the argument.
     */
    public FlexibleStateModelDefaultConfig(DBConnectionAdmin dbc) throws Exception 
    {
        this.dbc = DBConnectionFactory.openAdminConnection(
            dbc.getDbUsageType(), dbc.getDbUrl()
        );
    }
    
    
    /**
     * Creates missing system-defined semantic properties and default FSM configurations.
     */
    public void process() throws Exception
    {
        // Must come first: every insert below reads trxId, pid, siteNum and userKey, which keep
        // their default null or zero values until initialize runs.
        initialize();
        // Semantic properties are inserted before FSM configurations, and both steps skip names
        // that already have a row, so a second call adds only what is still missing.
        processSemanticProperty();
        processFSMConfiguration();
    }
    
    
    /**
     * Creates the Part and Process Bill of Materials compatibility FSM.
     */
    public void installPartAndBomCompatibilityFSM() throws Exception
    {
        // When FSM has no fail_on_null_trans_instance column, the schema is treated as the
        // migration case and createFSM leaves that column out of its insert.
        boolean callerIsMigration = !failOnNullTransInstanceExists();
        installPartAndBomCompatibilityFSM( callerIsMigration );
    }
    
    /**
     * Counts catalog entries for FSM.fail_on_null_trans_instance; the SQL Server branch queries
     * INFORMATION_SCHEMA.COLUMNS, and the other branch queries USER_TAB_COLS with an upper-cased
     * column name.
     */
    private boolean failOnNullTransInstanceExists() throws Exception
    {
        StringBuffer sb = new StringBuffer( 256 );
        if ( dbc.isSQLServer() )
        {
            sb.append( "select count(*) from INFORMATION_SCHEMA.COLUMNS " );
            sb.append( "where TABLE_NAME = 'FSM' and COLUMN_NAME = " );
            sb.append( "'fail_on_null_trans_instance'" );
        }
        else
        {
            sb.append( "select count(*) from USER_TAB_COLS " );
            sb.append( "where TABLE_NAME = 'FSM' and upper( COLUMN_NAME ) = " );
            sb.append( "'FAIL_ON_NULL_TRANS_INSTANCE'" );
        }
        
        ResultSet rs = dbc.executeQuery( sb.toString() );
        // -1 marks "no row returned", which a count(*) query would not normally produce, so it is
        // turned into an exception below.
        int theCount = -1;
        if ( rs.next() )
        {
            theCount = rs.getInt( 1 );
        }
        DBExecute.closeResultSet( rs );

        if ( theCount == -1 )
        {
            throw new Exception( "Unable to detect if column FSM." +
                "fail_on_null_trans_instance exists." );
        }
        
        // Only an exact count of 1 means the column exists; a count of 0, or of 2 or more, returns
        // false.
        return ( theCount == 1 );
    }
    
    private void installPartAndBomCompatibilityFSM( boolean callerIsMigration ) 
        throws Exception
    {
        
        // Called again because this entry point can be used without process(), and the inserts
        // need the audit fields.
        initialize();

        long fsmKey = createCompatibilityFSM( callerIsMigration );
        
        // we need to create an FSM_CONFIG_ITEM for each supported part type
        int classes[] = { 21 /* Part */, 109 /* Process Bill of Materials */ };
        // getFSMConfig throws if either type has no FSM_CONFIG row, so those rows must exist
        // beforehand; processFSMConfiguration creates one per matching class, and it maps 109 to
        // ProcessBillOfMaterials.
        for ( int i=0; i<classes.length; i++ )
        {
            long fsmConfigKey = getFSMConfig( classes[i] );
            // Both config items point at the same fsmKey, so Part and Process Bill of Materials
            // share one compatibility FSM under the reserved versioning relationship name.
            createFSMConfigItem( 
                fsmConfigKey, VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME, fsmKey 
            );
        }
        
    }
    
    
    /**
     * Inserts one FSM_CONFIG_ITEM that ties an existing FSM_CONFIG to an FSM through a
     * relationship name, with relationship type 1 and a fresh key from getBuildtimeKey.
     */
    private void createFSMConfigItem( long fsmConfigKey, String relation, long fsmKey ) throws Exception
    {
        long fsmConfigItemKey = getBuildtimeKey();
        
        StringBuffer stmnt = new StringBuffer( 1024 );
        stmnt.append( "insert into FSM_CONFIG_ITEM ( fsm_config_item_key, site_num, ");
        stmnt.append( "fsm_config_key, fsm_relationship_name, fsm_relationship_type, ");
        stmnt.append( "fsm_key, last_modified_time, dm_insert_id, dm_update_id, ");
        stmnt.append( "trx_id ) values ( " );
        stmnt.append( fsmConfigItemKey ).append( ", " );
        stmnt.append( siteNum ).append( ", " );
        stmnt.append( fsmConfigKey ).append( ", " );
        stmnt.append( "'" ).append( relation ).append( "', " );
        stmnt.append( "1, " );
        stmnt.append( fsmKey ).append( ", " );
        stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( "'" ).append( trxId ).append( "' )" );
        
        dbc.execute( stmnt.toString() );
    }
    
    /**
     * Returns fsm_config_key of the first FSM_CONFIG row with the given object_type; a missing row
     * or a negative key raises an exception, while a key of 0 is accepted.
     */
    private long getFSMConfig( int objectType ) throws Exception
    {
        long fsmConfigKey = -1;
        
        StringBuffer stmnt = new StringBuffer( 1024 );
        stmnt.append( "select fsm_config_key from FSM_CONFIG where object_type = " );
        stmnt.append( objectType );

        ResultSet rs = dbc.executeQuery( stmnt.toString() );
        
        if ( rs.next() )
        {
            fsmConfigKey = rs.getLong( 1 );
        }
        DBExecute.closeResultSet( rs );
        
        if ( fsmConfigKey < 0 )
        {
            throw new Exception( "Unable to retrieve FSM Config for object_type = " + String.valueOf( objectType ) );
        }
        
        return fsmConfigKey;
    }
    
    /**
     * Builds the compatibility FSM bottom-up, because each row needs the key of the row created
     * before it: five property keys, then property list, property set, set list, FSM, a second
     * list, state, and finally the default-state update.
     */
    private long createCompatibilityFSM( boolean callerIsMigration ) throws Exception
    {
        long[] semPropKeys = new long[5];
        // Each lookup throws if its name has no SEMANTIC_PROPERTY row, so these properties must
        // already exist, for example from processSemanticProperty.
        semPropKeys[0] = getSemanticProperty( "sys.versioning.stateIsEffective" );
        semPropKeys[1] = getSemanticProperty( "sys.allow.Part.remove" );
        semPropKeys[2] = getSemanticProperty( "sys.allow.Part.save" );
        semPropKeys[3] = getSemanticProperty( "sys.allow.ProcessBom.remove" );
        semPropKeys[4] = getSemanticProperty( "sys.allow.ProcessBom.save" );
        
        long semPropListKey = createSemanticPropertyList( semPropKeys );
        long semPropSetKey = createSemanticPropertySet( semPropListKey );
        long semPropSetListKey = createSemPropSetList( semPropSetKey );
        // The FSM is inserted with default_state_key -1 because the state row needs fsmKey first;
        // setDefaultState replaces the -1 once the state exists.
        long fsmKey = createFSM( semPropSetListKey, callerIsMigration );
        // A second list holding the same five keys is created under a new key, so the state and
        // the property set each reference their own list.
        semPropListKey = createSemanticPropertyList( semPropKeys );
        long stateKey = createState( fsmKey, semPropListKey );
        setDefaultState( fsmKey, stateKey );
        
        return fsmKey;
    }
    
    /**
     * Points the FSM's default_state_key at the state created for it, replacing the -1 written by
     * createFSM.
     */
    private void setDefaultState( long fsmKey, long stateKey ) throws Exception
    {
        StringBuffer stmnt = new StringBuffer( 1024 );
        stmnt.append( "update FSM set default_state_key = " );
        stmnt.append( stateKey ).append( " where fsm_key = " ).append( fsmKey );
        dbc.execute( stmnt.toString() );
    }
    
    
    /**
     * Inserts the single state, named Effective, under the given FSM and links it to its semantic
     * property list.
     */
    private long createState( long fsmKey, long semPropListKey ) throws Exception
    {
        long stateKey = getBuildtimeKey();
        
        StringBuffer stmnt = new StringBuffer( 1024 );
        stmnt.append( "insert into STATE ( state_key, site_num, state_name, fsm_key, " );
        stmnt.append( "sem_prop_list_key, last_modified_time, dm_insert_id, " );
        stmnt.append( "dm_update_id, trx_id ) values ( " );
        stmnt.append( stateKey ).append( ", " );
        stmnt.append( siteNum ).append( ", " );
        stmnt.append( "'" ).append( "Effective" ).append( "', " );
        stmnt.append( fsmKey ).append( ", " );
        stmnt.append( semPropListKey ).append( ", " );
        stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( "'" ).append( trxId ).append( "' )" );
        
        dbc.execute( stmnt.toString() );
        
        return stateKey;
    }
    
    
    /**
     * Inserts the FSM row named PartAndBomCompatibility; the fail_on_null_trans_instance column
     * and its value of 0 are both added only when callerIsMigration is false.
     */
    private long createFSM( long semPropSetListKey, boolean callerIsMigration ) 
        throws Exception
    {
        long fsmKey = getBuildtimeKey();
        
        StringBuffer stmnt = new StringBuffer( 1024 );
        stmnt.append( "insert into FSM ( fsm_key, site_num, fsm_name, default_state_key, ");
        stmnt.append( "sem_prop_set_list_key, message_pack_key, description, category, ");
        stmnt.append( "creator_key, creation_time, is_logging_enabled, last_modifier_key, last_modified_time, ");
        stmnt.append( "dm_insert_id, dm_update_id, trx_id, update_privilege_key, ");
        stmnt.append( "delete_privilege_key" );
        // This column append and the matching value append further down must change together, or
        // the column count and the value count stop matching.
        if ( !callerIsMigration )
        {
            stmnt.append( ", fail_on_null_trans_instance" );
        }
        stmnt.append( " ) values ( " );
        stmnt.append( fsmKey ).append( ", " );
        stmnt.append( siteNum ).append( ", " );
        stmnt.append( "'" ).append( FlexibleStateModelDefaultConfig.COMPATIBILITY_FSM_NAME ).append( "', " );
        // Placeholder default state; setDefaultState later overwrites it with the real state key.
        stmnt.append( -1 ).append( ", " );
        stmnt.append( semPropSetListKey ).append( ", " );
        stmnt.append( 0 ).append( ", " );
        stmnt.append( "'" ).append( FlexibleStateModelDefaultConfig.COMPATIBILITY_FSM_DESCRIPTION ).append( "', " );
        stmnt.append( "'" ).append( FlexibleStateModelDefaultConfig.COMPATIBILITY_FSM_CATEGORY ).append( "', " );
        stmnt.append( userKey ).append( ", " );
        stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
        stmnt.append( 1 ).append( ", " );
        stmnt.append( userKey ).append( ", " );
        stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( "'" ).append( trxId ).append( "', " );
        stmnt.append( 0 ).append( ", " );
        stmnt.append( 0 );
        if ( !callerIsMigration )
        {
            stmnt.append( ", " ).append( 0 );
        }
        stmnt.append( " )" );
        
        dbc.execute( stmnt.toString() );
        
        return fsmKey;
    }


    /**
     * Inserts one SEM_PROP_SET_LIST row that wraps a single property set under a new list key,
     * which the FSM row then references.
     */
    private long createSemPropSetList( long semPropSetKey ) throws Exception
    {
        long semPropSetListKey = getBuildtimeKey();
        
        StringBuffer stmnt = new StringBuffer( 1024 );
        stmnt.append( "insert into SEM_PROP_SET_LIST ( sem_prop_set_list_key, site_num, " );
        stmnt.append( "sem_prop_set_key, dm_insert_id, dm_update_id, creation_time, " );
        stmnt.append( "last_modified_time, trx_id ) values ( " );
        stmnt.append( semPropSetListKey ).append( ", " );
        stmnt.append( siteNum ).append( ", " );
        stmnt.append( semPropSetKey ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
        stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
        stmnt.append( "'" ).append( trxId ).append( "' )" );
        dbc.execute( stmnt.toString() );
        
        return semPropSetListKey;
    }


    /**
     * Inserts the SEMANTIC_PROPERTY_SET row that reuses the compatibility FSM's name, description
     * and category and points at the given property list; both privilege keys are written as 0.
     */
    private long createSemanticPropertySet( long semPropListKey ) 
        throws Exception
    {
        long semPropSetKey = getBuildtimeKey();
        
        StringBuffer stmnt = new StringBuffer( 1024 );
        stmnt.append( "insert into SEMANTIC_PROPERTY_SET (sem_prop_set_key, site_num, sem_prop_set_name, " );
        stmnt.append( "sem_prop_list_key, description, category, creator_key, creation_time, " );
        stmnt.append( "last_modifier_key, last_modified_time, dm_insert_id, dm_update_id, " );
        stmnt.append( "trx_id, update_privilege_key, delete_privilege_key ) values ( " );
        stmnt.append( semPropSetKey ).append( ", " );
        stmnt.append( siteNum ).append( ", " );
        stmnt.append( "'" ).append( FlexibleStateModelDefaultConfig.COMPATIBILITY_FSM_NAME ).append( "', " );
        stmnt.append( semPropListKey ).append( ", " );
        stmnt.append( "'" ).append( FlexibleStateModelDefaultConfig.COMPATIBILITY_FSM_DESCRIPTION ).append( "', " );
        stmnt.append( "'" ).append( FlexibleStateModelDefaultConfig.COMPATIBILITY_FSM_CATEGORY ).append( "', " );
        stmnt.append( userKey ).append( ", " );
        stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
        stmnt.append( userKey ).append( ", " );
        stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( pid ).append( ", " );
        stmnt.append( "'" ).append( trxId ).append( "', " );
        stmnt.append( 0 ).append( ", " );
        stmnt.append( 0 ).append( " )" );
        dbc.execute( stmnt.toString() );
        
        return semPropSetKey;
    }


    /**
     * A list is a group of SEM_PROP_LIST rows that share one sem_prop_list_key, with one row per
     * property key; only one key is drawn from the sequence, however many rows are written.
     */
    private long createSemanticPropertyList( long[] semPropKeys )
        throws Exception
    {
        long semPropListKey = getBuildtimeKey();
        
        // For the five keys passed by createCompatibilityFSM this writes five rows under one key;
        // an empty array writes none but still uses up one sequence value.
        for ( int i=0; i<semPropKeys.length; i++ )
        {
            StringBuffer stmnt = new StringBuffer( 1024 );
            stmnt.append( "insert into SEM_PROP_LIST (sem_prop_list_key, site_num, sem_prop_key, " );
            stmnt.append( "dm_insert_id, dm_update_id, creation_time, last_modified_time, " );
            stmnt.append( "trx_id ) values ( " );
            stmnt.append( semPropListKey ).append( ", " );
            stmnt.append( siteNum ).append( ", " );
            stmnt.append( semPropKeys[i] ).append( ", " );
            stmnt.append( pid ).append( ", " );
            stmnt.append( pid ).append( ", " );
            stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
            stmnt.append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ).append( ", " );
            stmnt.append( "'" ).append( trxId ).append( "' )" );
            
            dbc.execute( stmnt.toString() );
        }        
        
        return semPropListKey;
    }


    /**
     * Looks up a property's key by exact name; no match, or a negative key, throws with the name
     * in the message.
     */
    private long getSemanticProperty( String name ) throws Exception
    {
        long key = -1;

        String stmnt = "select sem_prop_key from SEMANTIC_PROPERTY where sem_prop_name = '" + name + "'";
        ResultSet rs = dbc.executeQuery( stmnt );
        if ( rs.next() )
        {
            key = rs.getLong( 1 );
        }
        DBExecute.closeResultSet( rs );

        if ( key < 0 )
        {
            throw new Exception( "Unable to locate Semantic Property: " + name );
        }
        
        return key;
    }
    
    
    /**
     * Loads the audit values that every insert writes; trxId is a fixed label and the other three
     * come from CommonHelperUtils queries on dbc.
     */
    private void initialize() throws Exception 
    {
        trxId = "FSMConfiguration defaults";
        pid = CommonHelperUtils.getCurrentPid( dbc );
        siteNum = CommonHelperUtils.getSiteNumIfExists( dbc );
        userKey = CommonHelperUtils.getAdminUserKey( dbc );
    }
    
    
    /**
     * Walks object type codes, resolves each to a compatibility client class name, and inserts a
     * default FSM_CONFIG named after the class for each class that implements IStatefulObject and
     * has no config yet.
     */
    private void processFSMConfiguration() throws Exception 
    {
        String classname = null;
        
        //Find the IStatefulObject interface implemented objects
        Class markerInterface = null;
        try
        {
            // If the marker interface cannot be loaded, the method returns and adds no
            // configurations at all, without raising an error.
            markerInterface = Class.forName( "com.lorvetro.compatibility.client.IStatefulObject" );
        }
        catch ( Exception e )
        {
            return;
        }

        // Codes 1 to 999 are tried; 6, 20 and 109 use fixed class names, and all other codes go
        // through DataTypeMapper.getClassNameByType.
        for ( short i = 1 ; i < 1000 ; i++ )
        {
        	Class c = null;
        	if ( i == (short) 6 )	// Special case for Checklist
        	{
        		classname = "ChecklistDefinition";
        	}
            else
            if ( i == (short) 20 )	// Special case for DS Messages
        	{
        		classname = "DsMessages";
        	}
            else
            if ( i == (short)109 )	// Special case for ProcessBillOfmaterials
        	{
        		classname = "ProcessBillOfMaterials";
        	}
        	else
        	{
                classname = DataTypeMapper.getClassNameByType( i );
        	}
            // Empty names and type codes 188 and 191 are skipped before any class load is tried.
            if ( !classname.equals( "" ) && i != 188 && i != 191)
            {
	            try
	            { 
	                c = Class.forName( "com.lorvetro.compatibility.client." + classname );
	            }
	            catch ( ClassNotFoundException e)  //try next class
	            {
	            	// A name without a matching class in the compatibility client package is
	            	// skipped, and the loop moves on to the next code.
	            	continue;
	            }
	    
	            if ( markerInterface.isAssignableFrom( c ) )
	            {
	                // The check is by config name, which is the simple class name, so a rerun does
	                // not insert a second config for the same class.
	                if ( !fsmConfigExists( classname ) )
	                {
	                    insertFSMConfiguration( classname, i, "Default FSM Configuration" );                    
	                }
	            }
            }
        }
    }
    

    /**
     * Reflects over every field declared in ISystemDefinedSemanticProperties and inserts a
     * SEMANTIC_PROPERTY row for each value that has none, choosing type values by name.
     */
    private void processSemanticProperty() throws Exception
    {
        Field[] fields = ISystemDefinedSemanticProperties.class.getDeclaredFields();
        for ( int i = 0 ; fields != null && i < fields.length ; i++ )
        {
            // get(null) works because interface fields are static; each field must hold a String,
            // or the cast throws ClassCastException.
            String semanticPropertyName = (String)fields[i].get( null );
            if ( !semanticPropertyExists( semanticPropertyName ) )
            {
                //set initial values for system-defined permissions
                short dataType = 0;
                // Defaults used for any name that no branch below matches: data type 0, semantic
                // type 2, used for 1, with the permission-oriented description.
                short semanticPropertyType = 2;
                short usedFor = 1;
                String desc = "system-defined permission-oriented.";
                // Matched case-insensitively, so any name starting with sys.action in any letter
                // case gets the action values and the action-oriented description.
                if ( semanticPropertyName.toLowerCase().startsWith( "sys.action" ) )
                {
                    dataType = 4;
                    semanticPropertyType = 1;
                    usedFor = 2;
                    desc = "system-defined action-oriented.";
                }
                else if ( semanticPropertyName.equals( "sys.value.versioning.rank" ) )
                {
                    // This branch and the Sublot priority branch set the numeric values only, so
                    // those properties keep the permission-oriented description.
                    dataType = 1;
                    semanticPropertyType = 3;
                    usedFor = 1;
                }
                else if ( semanticPropertyName.equals( "sys.versioning.stateIsEffective" ) )
                {
                    // These are the same values as the defaults above, so this property ends up
                    // exactly as an unmatched name would.
                    dataType = 0;
                    semanticPropertyType = 2;
                    usedFor = 1;
                }
                else if ( semanticPropertyName.equals( "sys.value.Sublot.state.priority" ) )
                {
                    dataType = 1;
                    semanticPropertyType = 3;
                    usedFor = 1;
                }
                insertSemanticProperty( semanticPropertyName, dataType, semanticPropertyType, usedFor, desc );
            }
        }

    }


    
    /**
     * Returns true only if the first row found for the name has a key above 0; no row, or a key of
     * 0 or below, counts as absent.
     */
    private boolean fsmConfigExists( String fsmConfigName ) throws Exception
    {
        boolean rval = false;
        StringBuffer stmnt = new StringBuffer( 256 );
        stmnt.append( "select fsm_config_key from FSM_CONFIG where fsm_config_name = '" );
        stmnt.append( fsmConfigName ).append( "'" );
        
        ResultSet rs = dbc.executeQuery( stmnt.toString() );
        long keyVal = -1;
        if ( rs.next() )
        {
            keyVal = rs.getLong( 1 );
            
            if ( keyVal > 0 )
            {
                rval = true;
            }
        }
        
        DBExecute.closeResultSet( rs );
        
        return rval;
    }
    
    /**
     * Same rule as fsmConfigExists, applied to SEMANTIC_PROPERTY by name: only a first-row key
     * above 0 counts as existing.
     */
    private boolean semanticPropertyExists( String semanticPropertyName ) throws Exception
    {
        boolean rval = false;
        
        StringBuffer stmnt = new StringBuffer( 256 );
        stmnt.append( "select sem_prop_key from SEMANTIC_PROPERTY where sem_prop_name = '" );
        stmnt.append( semanticPropertyName ).append( "'" );
        
        ResultSet rs = dbc.executeQuery( stmnt.toString() );
        long keyVal = -1;
        
        if ( rs.next() )
        {
            keyVal = rs.getLong( 1 );
            
            if ( keyVal > 0 )
            {
                rval = true;
            }
        }
        
        DBExecute.closeResultSet( rs );
        
        return rval;
    }
    
    /**
     * Inserts an FSM_CONFIG row with a fresh key, the given name, object type and description, and
     * the standard audit columns, then returns the new key.
     */
    private long insertFSMConfiguration( String fsmConfigName, short objectType, String desc )
        throws Exception
    {
        long fsmConfigKey = getBuildtimeKey();
        
        StringBuffer stmnt = new StringBuffer( "INSERT INTO FSM_CONFIG(fsm_config_key, site_num, fsm_config_name, " );
        stmnt.append( "object_type,  " );
        stmnt.append( "creator_key, creation_time, last_modifier_key, last_modified_time, dm_insert_id, dm_update_id, trx_id, description )" );
        stmnt.append( "values (").append( fsmConfigKey ).append( ", " ).append( siteNum ).append( ", '" );
        stmnt.append( fsmConfigName ).append( "', ").append( objectType ).append( ", " );
        stmnt.append( userKey ).append( ", " ).append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ); 
        stmnt.append( ", " ).append( userKey ).append( ", " ).append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) );
        stmnt.append( ", " ).append( pid ).append( ", " ).append( pid );
        stmnt.append( ", '" ).append( trxId ).append( "', '" ).append( desc ).append( "' )" );
        
        dbc.execute( stmnt.toString() );
        
        return fsmConfigKey;
    }
    
    /**
     * Inserts a SEMANTIC_PROPERTY row with system_defined fixed at 1 and the caller's type values
     * and description, then returns the new key.
     */
    private long insertSemanticProperty( String semanticPropertyName, short dataType, 
        short semanticPropertyType, short usedFor, String desc ) throws Exception
    {
        long semanticPropertyKey = getBuildtimeKey();
        
        StringBuffer stmnt = new StringBuffer( "INSERT INTO SEMANTIC_PROPERTY( sem_prop_key, site_num, sem_prop_name, " );
        stmnt.append( "data_type, system_defined, semantic_type, used_for, " );
        stmnt.append( "creator_key, creation_time, last_modifier_key, last_modified_time, dm_insert_id, dm_update_id, trx_id, description )" );
        stmnt.append( "values (").append( semanticPropertyKey ).append( ", " ).append( siteNum ).append( ", '" );
        stmnt.append( semanticPropertyName ).append( "', ").append( dataType ).append( ", " ).append( 1 ).append( ", " );
        stmnt.append( semanticPropertyType ).append( ", " ).append( usedFor ).append( ", " );
        stmnt.append( userKey ).append( ", " ).append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) ); 
        stmnt.append( ", " ).append( userKey ).append( ", " ).append( ( (dbc.isSQLServer()) ? "getdate()" : "sysdate" ) );
        stmnt.append( ", " ).append( pid ).append( ", " ).append( pid );
        stmnt.append( ", '" ).append( trxId ).append( "', '" ).append( desc ).append( "' )" );
        
        dbc.execute( stmnt.toString() );
        
        return semanticPropertyKey;
    }
    
    /**
     * Draws the next key by incrementing the MES_SEQUENCE row with seq_num_id 1 and then reading
     * it back; for example, a stored 500 becomes 501, and 501 is returned.
     */
    private long getBuildtimeKey() throws Exception 
    {
       long rval = -1;
       String stmnt = "update MES_SEQUENCE set sequence_number = sequence_number + 1 where seq_num_id = 1";
       dbc.execute( stmnt );       
       stmnt = "select sequence_number from MES_SEQUENCE where seq_num_id = 1";
       
       ResultSet rs = dbc.executeQuery( stmnt );
       if ( rs.next() )
       {
           rval = rs.getLong( 1 );
       }
       
       DBExecute.closeResultSet( rs );
       
       // If the sequence row is missing, the select returns nothing and rval stays -1, so the
       // caller gets an exception instead of a negative key.
       if ( rval < 0 )
       {
           throw new Exception( "Failed to increment buildtime sequence." );
       }
       return rval;
    }
    
    
    // compatibility fsm information
    public static final String COMPATIBILITY_FSM_CATEGORY
        = "{DF7E879B-6B10-A89F-AF40-5F2EE3001E7F}";
    /**
     * Used as the name of both the compatibility FSM row and its semantic property set row.
     */
    public static final String COMPATIBILITY_FSM_NAME = "PartAndBomCompatibility";
    /**
     * Written as the description of both the compatibility FSM row and its semantic property set
     * row.
     */
    public static final String COMPATIBILITY_FSM_DESCRIPTION
        = "FSM Configuration for Part and ProcessBOM backward compatibility.";
}
