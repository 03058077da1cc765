/*
 * Writes metadata rows through the inherited dbc connection. Two meta tables are filled by handing
 * dbc to CommonHelperUtils. preCommandScript runs the inherited pre-processing first, then
 * rewrites the schema version tags in SCHEMA_VERSION from ExpectedDBSchemaVersion.
 * populateEJBDefaultPrivilege seeds EJB_DEFAULT_PRIVILEGE, one literal row at a time, with
 * statements built by ejbInsertStmnt.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.coreserver.version.ExpectedDBSchemaVersion;

import java.sql.SQLException;

/**
 * Meta table DB administration helper 
 */
public class DBConst extends CommandFileHelper 
{
	/**
	 * Populate CLASS_TABLE_MAP meta table
	 * 
	 * @throws Exception (just fails....)
	 */
	public void populateClassTableMap() throws Exception
	{
		// The table content is produced by CommonHelperUtils; this method only supplies the
		// inherited connection.
		CommonHelperUtils.populateClassTableMap( dbc );
	}

	/**
	 * Populate DATA_TYPE_CLASS_NAME_MAP meta table
	 * 
	 * @throws Exception (just fails....)
	 */
	public void populateDataTypeClassNameMap() throws Exception
	{
		CommonHelperUtils.populateDataTypeClassNameMap( dbc );
	}

	/**
	 * This method is the place to put specialized pre-processing.
	 * 
	 * @throws Exception (just fails....)
	 */
	@Override
	public void preCommandScript() throws Exception
	{
		// The inherited pre-processing runs before any schema tag is written.
		super.preCommandScript();
		// --------------- schema ------------
		// Tag the schema's step levels, replacing any existing entries

		String stmt;
		try
		{
			// Deleting all three tags first makes a rerun replace the rows rather than add to
			// them; any SQLException from the delete is swallowed, so the inserts below still run.
			dbc.execute("delete from SCHEMA_VERSION where ds_table in ( 'SCHEMA_MINOR_VERSION', 'SCHEMA_VERSION', 'PlantOps' )");
		}
		catch(SQLException e)
		{}			

		// tag minor schema level
		stmt = "insert into SCHEMA_VERSION ( ds_table , revision_level , notes ) VALUES ( 'SCHEMA_MINOR_VERSION', ";
		// The version goes in as an unquoted integer literal, so a minor version of 3 gives "...
		// VALUES ( 'SCHEMA_MINOR_VERSION', 3, '' )" with empty notes.
		stmt += Integer.toString(ExpectedDBSchemaVersion.getPlantOpsSchemaMinorVersion());
		stmt += ", '' )";
		dbc.execute(stmt);

		// tag major schema level
		stmt = "insert into SCHEMA_VERSION ( ds_table , revision_level , notes ) VALUES ( 'SCHEMA_VERSION',";
		stmt += Integer.toString(ExpectedDBSchemaVersion.getPlantOpsSchemaMajorVersion());
		stmt += ", '' )";
		dbc.execute(stmt);

		// The PlantOps row is written only when the patch is present; the delete above already
		// removed any earlier PlantOps row, so a run without the patch leaves none.
		if ( ExpectedDBSchemaVersion.isPlantOpsPatchPresent() )
		{
			// add PlantOpsPatch entry
			stmt = "insert into SCHEMA_VERSION ( ds_table , revision_level , notes ) VALUES ( 'PlantOps',";
			stmt += Integer.toString(ExpectedDBSchemaVersion.getPlantOpsSchemaPlantOpsPatchLevel());
			stmt += ", '' )";
			dbc.execute(stmt);
		}
	}

	/**
	 * Executes plain inserts without checking for existing rows: a wildcard "*" row with
	 * OperatorPrivilege for each listed bean, then method-specific rows for SecurityBean and
	 * ObjectStorage2Bean.
	 */
	public void populateEJBDefaultPrivilege() throws Exception
	{
		String head = "insert into EJB_DEFAULT_PRIVILEGE (session_bean_name, method_name, access_privilege_name) values (";
		String ejb = "AccessControlBean";
		String method = "*";
		String privilege = "OperatorPrivilege";
		
		// head, method and privilege stay fixed through the bean list; only ejb changes until the
		// SecurityBean block.
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ActivitySetHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "BatchHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "BoxHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "CarrierHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ClientUtilityBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "CompatibilityBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "EquipmentHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "FlexibleStateModelBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "FlowLotHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "LabelHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "LotHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ObjectRetrieval2Bean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ObjectRetrievalBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ObjectRevisionRetrievalBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ObjectStorageBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ObjectStorage2Bean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "PalletHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ProcessExecutionBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ProcessOrderHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "ProductionLineHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "SublotHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "SystemBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "UnitHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "WorkCenterHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "WorkFlowHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );

		ejb = "WorkOrderHandlingBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
		
		// SecurityBean first gets the same wildcard OperatorPrivilege row; after that, privilege
		// stays GuestPrivilege for the authenticateAppUser, login and logout rows.
		ejb="SecurityBean";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
		method="authenticateAppUser";
		privilege = "GuestPrivilege";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
		method = "login";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
		method = "logout";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
		
		// ObjectStorage2Bean already has its wildcard row from above. saveFSMConfiguration maps to
		// FSMConfigurationDesigner. Because privilege is not reset, the three methods after it all
		// map to VersioningPlatformDesigner.
		ejb="ObjectStorage2Bean";
		method="saveFSMConfiguration";
		privilege = "FSMConfigurationDesigner";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
		method="saveVPVersionConfiguration";
		privilege = "VersioningPlatformDesigner";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
		method="saveVPVersionConfigurationArray";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
		method="saveApplicationConfigs";
		dbc.execute( this.ejbInsertStmnt(head, ejb, method, privilege) );
	}
	
	/*
	 * Pass in all the parameters and get back the insert statement
	 */
	private String ejbInsertStmnt(String head, String ejb, String method, String privilege)
	{
		// Appends the three values, each wrapped unchanged in single quotes. For example, ejb
		// "SystemBean", method "*" and privilege "OperatorPrivilege" give head + "'SystemBean',
		// '*', 'OperatorPrivilege')".
		StringBuffer stmnt = new StringBuffer( head );
		stmnt.append( "'" ).append( ejb ).append( "', '" ).append( method ).append( "', '" ).append( privilege ).append( "')" );
		return stmnt.toString();
	}

}
