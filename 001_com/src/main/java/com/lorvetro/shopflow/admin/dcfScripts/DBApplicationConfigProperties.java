/*
 * Seeds APP_PROPERTY with versioning flags, each set to the string false with data type 9, adding
 * only names not yet present. The public entry method builds an inner worker on a connection
 * opened from the inherited one's usage type and URL, then runs it.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.common.constants.IGlobalSystemDefinedPropertyNames;

import java.sql.ResultSet;

/** A class that fills initial records in the APP_PROPERTY table, in this case, the versioning defaults. */
 public class DBApplicationConfigProperties extends CommandFileHelper
{

    public DBApplicationConfigProperties()
    {


    }

     public void ensureApplicationConfigPropertiesDefaultConfiguration()throws Exception
     {
         DefaultConfig spdc = new DefaultConfig(dbc);
         spdc.process();
     }
     class DefaultConfig 
     {
         DBConnectionAdmin dbc = null;

         public DefaultConfig(DBConnectionAdmin dbc)                
                     throws Exception
         {
             this.dbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl() );
         }

         public void process()
                 throws Exception
         {
             processDefaultValue();
         }
         
		 /**
		  * The two fixed flags come first, then one flag per name in
		  * VERSIONING_ENFORCE_INTEGER_SET, in array order. An empty array leaves just the two.
		  */
		 public void processDefaultValue() throws Exception 
		 {
			 insertProperty("VERSIONING_ENGAGE", "false", (short)9);
			 insertProperty("VERSIONING_HRULE_ENFORCEMENT", "false", (short)9);
			 
			 for(int i =0; i< IGlobalSystemDefinedPropertyNames.VERSIONING_ENFORCE_INTEGER_SET.length;i++) 
			 {
				 insertProperty(IGlobalSystemDefinedPropertyNames.VERSIONING_ENFORCE_INTEGER_SET[i], "false", (short)9);
			 }
           
				 
		 }
         
         /**
          * A count above zero means the property is present and nothing is written, so an existing
          * value such as true is kept. A name listed twice is inserted once, since the second
          * lookup finds the first row.
          */
         private void insertProperty (String name, String value, short type) throws Exception 
         {
			 
			boolean recordPresent =false;
			StringBuffer stmnt = new StringBuffer(1024);
            stmnt.append("select count(*) from APP_PROPERTY where property_prop_name = '");
            stmnt.append(name);
            stmnt.append("'");
            
            ResultSet rs = dbc.executeQuery(stmnt.toString());
            // With no result row, recordPresent stays false and the insert runs.
            if (rs.next())
            	recordPresent  = (rs.getInt(1)>0);
			   
			DBExecute.closeResultSet(rs);
			   
			if (!recordPresent)  
			{
				stmnt = new StringBuffer(1024);
				stmnt.append("INSERT INTO APP_PROPERTY(property_prop_name, ");
			    stmnt.append("property_prop_value, data_type) ");
			    stmnt.append("values ('");
				stmnt.append(name);            
			    stmnt.append("', '");
			    stmnt.append(value);
				stmnt.append("', ");
			    stmnt.append(type);
			    stmnt.append(" )");
				dbc.execute(stmnt.toString());
			}		 
         }  
     }
     
}
