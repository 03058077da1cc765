/*
 * Seeds default access-control rows: three SITE_CONFIG settings, ten privileges with their group
 * links, and CUD_SUPPORT rows for types that carry a marker interface.
 * ensureAccessControlDefaultConfiguration runs three inner workers in a fixed order. Each worker
 * opens its own admin connection from the usage type and URL of the inherited one. A row is
 * inserted only when a lookup finds it absent, so a rerun adds nothing that is already present.
 * The privilege worker fills privilegeMap with the key of every privilege it finds or creates, and
 * the CUD worker later reads keys from that map, so the privilege step must come first.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.sql.ResultSet;
import java.util.HashMap;

 /**
  *  A class to update access control related buildtime data.
 */
 public class DBAccessControl extends CommandFileHelper
 {
     /**
      * Maps privilege name to key and is shared by the inner workers. It stays null until the
      * entry method creates it, so the privilege and CUD workers depend on being run through that
      * method.
      */
     HashMap privilegeMap = null;

     public void ensureAccessControlDefaultConfiguration() throws Exception
     {
         // Site settings come first because they do not use the privilege map.
         AccessControlSiteConfiguration acsc = new AccessControlSiteConfiguration(dbc);
         acsc.process();

         // The map is created anew on each run, before the privilege worker fills it, so keys from
         // an earlier call of this method do not carry over.
         privilegeMap = new HashMap();
         AccessPrivilegeDefaultConfig apdc = new AccessPrivilegeDefaultConfig(dbc);
         apdc.process();

         // Must follow the privilege step, because inserting a CUD row unboxes the Create, Update
         // and Delete keys from the map, and a missing entry would throw.
         CUDSupportConfig csc = new CUDSupportConfig(dbc);
         csc.process();

     }


     /**
      *  A class to create default SITE_CONFIG records of access control.
     */
     class AccessControlSiteConfiguration
     {
         /**
          * Opened afresh by the constructor from the usage type and URL of the connection passed
          * in, instead of holding that object.
          */
         DBConnectionAdmin dbc = null;

         public AccessControlSiteConfiguration(DBConnectionAdmin dbc)
             throws Exception
         {
             this.dbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl() );
         }


         /**
          * Each setting is written only when its item_name is missing, so a value already present
          * is left as it is even when it differs from the default shown here.
          */
         public void process()
             throws Exception
         {
             processIndividualRecord("authorizationCacheTimeout", "1800");
             processIndividualRecord("accessPrivilegeRequired", "false");
             processIndividualRecord("defaultUserGroupForNewUser", "CMESOperator");
         }

         private void processIndividualRecord(String itemName, String itemValue)
             throws Exception
         {
             // Zero rows means insert, and any other count leaves the table alone. For example, an
             // existing authorizationCacheTimeout of 600 stays 600.
             String stmnt = "select count(*) from SITE_CONFIG where item_name = '" + itemName + "'";

             ResultSet rs = dbc.executeQuery(stmnt);
             if ( rs.next() )
             {
                 if ( rs.getInt(1) == 0 )
                 {
                     stmnt = "insert into SITE_CONFIG (item_name, item_value) values ('" + itemName + "', '" + itemValue + "')";
                     dbc.execute(stmnt);
                 }
                 DBExecute.closeResultSet(rs);
             }
             else
                 throw new Exception ( "Problem querying SITE_CONFIG table." );
         }
     }


     /**
      * Creates the ten standard privileges, links each one to the groups allowed to hold it, and
      * records every privilege key in the outer map.
      */
     class AccessPrivilegeDefaultConfig
     {
         DBConnectionAdmin dbc = null;

         /**
          * Group keys cached by process. A key stays -1 when its group name is not found in
          * SYS_USER_GROUP, and that value is then what gets written into the link rows.
          */
         private long guestGK = -1;
         private long operatorGK = -1;
         private long supervisorGK = -1;
         private long designerGK = -1;
         private long adminGK = -1;

         /**
          * Audit values stamped on every inserted row. process sets them before any insert, so the
          * insert helpers depend on it having run.
          */
         private String trxId;
         private int pid;
         private int siteNum;
         private long userKey;

         public AccessPrivilegeDefaultConfig(DBConnectionAdmin dbc)
             throws Exception
         {
             this.dbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl() );
         }


         public void process()
             throws Exception
         {
             // cache the user group keys
             String stmnt = "select group_key, group_name from SYS_USER_GROUP";
             // Group names must match exactly, and rows with other names are ignored. If a name
             // appears twice, the key from the last matching row wins.
             ResultSet rs = dbc.executeQuery(stmnt);

             while (rs.next())
             {
                 if (rs.getString(2).equals("CMESAdmin"))
                     adminGK = rs.getLong(1);
                 else if (rs.getString(2).equals("CMESDesigner"))
                     designerGK = rs.getLong(1);
                 else if (rs.getString(2).equals("CMESGuest"))
                     guestGK = rs.getLong(1);
                 else if (rs.getString(2).equals("CMESOperator"))
                     operatorGK = rs.getLong(1);
                 else if (rs.getString(2).equals("CMESSupervisor"))
                     supervisorGK = rs.getLong(1);
             }

             trxId = "Access control defaults";
             // The pid goes into both dm_insert_id and dm_update_id, the site number into
             // site_num, and the admin user key into the creator and modifier columns.
             pid = CommonHelperUtils.getCurrentPid(dbc);
             siteNum = CommonHelperUtils.getSiteNumIfExists(dbc);
             userKey = CommonHelperUtils.getAdminUserKey(dbc);
             long key=-1;
             String privilegeName = null;


             // Each block creates a privilege only when it is absent and links groups at that
             // moment. A privilege that already exists gets no new links, so its existing group
             // links are left as they are.
             privilegeName = "Create";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }

             privilegeName = "Delete";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }

             privilegeName = "Update";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }

             // Like Create, Delete and Update, this privilege goes only to the designer and admin
             // groups.
             privilegeName = "UDAConfiguration";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }

             // UserAccess and GuestPrivilege go to all five groups. Each higher privilege then
             // drops the lowest remaining group, ending with AdminPrivilege for the admin group
             // alone.
             privilegeName = "UserAccess";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege( privilegeName, " ");
                 insertAccessPrivilegeGroup(key, guestGK);
                 insertAccessPrivilegeGroup(key, operatorGK);
                 insertAccessPrivilegeGroup(key, supervisorGK);
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }

             privilegeName = "GuestPrivilege";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, guestGK);
                 insertAccessPrivilegeGroup(key, operatorGK);
                 insertAccessPrivilegeGroup(key, supervisorGK);
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }

             privilegeName = "OperatorPrivilege";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, operatorGK);
                 insertAccessPrivilegeGroup(key, supervisorGK);
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }


             privilegeName = "SupervisorPrivilege";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, supervisorGK);
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }


             privilegeName = "DesignerPrivilege";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, designerGK);
                 insertAccessPrivilegeGroup(key, adminGK);
             }



             privilegeName = "AdminPrivilege";
             if (!accessPrivilegeExists(privilegeName))
             {
                 key = insertAccessPrivilege(privilegeName, " ");
                 insertAccessPrivilegeGroup(key, adminGK);
             }

         }

         /**
          * Returns true only for a positive key. As a side effect it caches that key in
          * privilegeMap, which is how privileges created on an earlier run still reach the CUD
          * step.
          */
         private boolean accessPrivilegeExists(String privilegeName)
             throws Exception
         {
             boolean rval = false;
             StringBuffer stmnt = new StringBuffer(256);
             stmnt.append("select access_privilege_key from ACCESS_PRIVILEGE where access_privilege_name = '");
             stmnt.append(privilegeName);
             stmnt.append("'");

             ResultSet rs = dbc.executeQuery(stmnt.toString());
             long keyVal = -1;
             // If the name occurs more than once, only the first row returned is used.
             if (rs.next())
             {
                keyVal = rs.getLong(1);
                if (keyVal > 0)
                {
                    rval = true;
                    // add the fetched key to the cache/map
                    privilegeMap.put(privilegeName, new Long(keyVal));
                }
             }
             DBExecute.closeResultSet(rs);

             return rval;
         }


         /**
          * group_type is always 1, and last_modified_time uses the vendor's current-time function.
          * For example, key 1005, group 3 and site 7 give values (1005, 3, 7, 1, getdate(), pid,
          * pid, 'Access control defaults').
          */
         private void insertAccessPrivilegeGroup(long accessPrivilegeKey, long groupKey)
             throws Exception
         {
             StringBuffer stmnt = new StringBuffer("INSERT INTO ACCESS_PRIVILEGE_GROUP( access_privilege_key, group_key, site_num, group_type, ");
             stmnt.append("last_modified_time, dm_insert_id, dm_update_id, trx_id )");
             stmnt.append("values (");
             stmnt.append(accessPrivilegeKey);
             stmnt.append(", ");
             stmnt.append(groupKey);
             stmnt.append(", ");
             stmnt.append(siteNum);
             stmnt.append(", ");
             stmnt.append("1");
             stmnt.append(", ");
             stmnt.append(dbc.isSQLServer() ? "getdate()" : "sysdate");
             stmnt.append(", ");
             stmnt.append(pid);
             stmnt.append(", ");
             stmnt.append(pid);
             stmnt.append(", '");
             stmnt.append(trxId);
             stmnt.append("')");

             dbc.execute(stmnt.toString());
         }

         /**
          * Draws a fresh key from buildtime sequence row 1, inserts the privilege row, caches name
          * to key in privilegeMap, and returns the key so the caller can add group links.
          */
         private long insertAccessPrivilege(String accessPrivilegeName, String desc)
             throws Exception
         {
             long accessPrivilegeKey = getBuildtimeKey();

             StringBuffer stmnt = new StringBuffer("INSERT INTO ACCESS_PRIVILEGE( access_privilege_key, site_num, access_privilege_name, ");
             stmnt.append("effectivity_start, effectivity_end, p_esignature_definition_key, v_esignature_definition_key, ");
             stmnt.append("creator_key, creation_time, last_modifier_key, last_modified_time, dm_insert_id, dm_update_id, trx_id, description )");
             stmnt.append("values (");
             stmnt.append(accessPrivilegeKey);
             stmnt.append(", ");
             stmnt.append(siteNum);
             stmnt.append(", '");
             stmnt.append(accessPrivilegeName);
             stmnt.append("', ");
             // Subtracting 2 from the current date means two days back in both SQL Server and
             // Oracle date arithmetic, so the start already lies in the past.
             stmnt.append(dbc.isSQLServer() ? "getdate()-2" : "sysdate-2"); // effectivity_start active immediately
             stmnt.append(", ");
             // A fixed end date far in the future. On SQL Server, style 120 parses the yyyy-mm-dd
             // hh:mi:ss form used here.
             stmnt.append(dbc.isSQLServer() ? "convert(datetime, '9999-12-30 00:00:00', 120 )" : "to_date('9999-12-30', 'YYYY-MM-DD')"); // effectivity_end
             stmnt.append(", -1, -1, ");  // p_esignature_definition_key, v_esignature_definition_key
             stmnt.append(userKey);
             stmnt.append(", ");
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
             stmnt.append("' )");

             dbc.execute(stmnt.toString());

             // add the inserted key to the cache/map
             privilegeMap.put(accessPrivilegeName, new Long (accessPrivilegeKey));
             return accessPrivilegeKey;
         }


         /**
          * Same pattern as the counter in AbstractDefaults: increment row 1, then read it back,
          * and throw if no row came back.
          */
         private long getBuildtimeKey() throws Exception
         {
            long rval = -1;
            String stmnt = "update MES_SEQUENCE set sequence_number = sequence_number + 1 where seq_num_id = 1";
            dbc.execute(stmnt);
            stmnt = "select sequence_number from MES_SEQUENCE where seq_num_id = 1";
            ResultSet rs = dbc.executeQuery(stmnt);
            if (rs.next())
            {
             rval = rs.getLong(1);
            }
            DBExecute.closeResultSet(rs);
            if (rval < 0)
             throw new Exception("Failed to increment buildtime sequence.");
            return rval;
         }
     }


    /**
     * A class to populate those minimum and basic records to register all Create/Update/Delete
     * supported data types to CUD_SUPPORT table.  These records are needed to perform
     * CUD access control.   Creation / update time are set to the time when these records are
     * inserted to CUD_SUPPORT table.
     * The names of records are the class names in the com.lorvetro.compatibility.client package.
     */
     class CUDSupportConfig
     {
         /**
          * Opened afresh from the usage type and URL of the connection passed to the constructor.
          */
         DBConnectionAdmin dbc = null;

         public CUDSupportConfig(DBConnectionAdmin dbc)
             throws Exception
         {
             this.dbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl() );
         }


         /**
          * Exits without writing when the marker interface cannot be loaded. Otherwise it tries
          * type codes 1 to 999 and maps each to a class name. It writes a CUD_SUPPORT row for each
          * class in the compatibility client package that implements the marker.
          */
         public void process()
              throws Exception
         {
              String classname = null;
              Class markerInterface = null;
              Class c;

              // Test if PlantOps is part of ShopFlow instance by checking for an interface class
              // from the PlantOps package.
              try
              {
                  // Any exception while loading the interface ends the step quietly, not only a
                  // missing class.
                  markerInterface = Class.forName("com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled");
                  c = null;
              }
              catch ( Exception e )
              {
                  return;
              }

              // The loop stops at 999, so codes from 1000 up are never examined.
              for( short i = 1; i < 1000; i++ )
              {
                  if (i == 6)
                     classname = "ChecklistDefinition";   // no such type name in the mapper but we need to insert the record
                  else if (i == 20)
                     classname = "DsMessages";            // no such type name in the mapper but we need to insert the record
                  else if (i == 109)
                     classname = "ProcessBillOfMaterials";      // class name is different that the type
                  else
                     classname = DataTypeMapper.getClassNameByType(i);

                  // An empty name from the mapper means this type code has no class and is
                  // skipped.
                  if( !classname.equals("") )
                  {
                        try
                        {
                            // A class not found in the package is skipped. Only
                            // ClassNotFoundException is caught here, so other loading errors
                            // propagate out of process.
                            c = Class.forName("com.lorvetro.compatibility.client." + classname);
                        }
                        catch ( ClassNotFoundException e )
                        {
                            // the corresponding class is not in the package.  So
                            // it must be the type from ShopFlow.
                           continue;
                        }

                        // isAssignableFrom also holds for classes that get the interface through a
                        // superclass or a subinterface, and for the interface itself.
                        if (markerInterface.isAssignableFrom(c))
                        {      // PlantOps specific type
                               ensureCUDSupportRecordExistence(classname, i);
                        }
                    } // end of if ( classname == "" )
                } // end of for loop
         }


        /**
         * The check is keyed on object_type only, so any row with this type code blocks the insert
         * whatever its cud_name. For example, an existing type-20 row under another name keeps
         * DsMessages from being added.
         */
        private void ensureCUDSupportRecordExistence(String classname, int classType)
            throws Exception
        {
            boolean doInsert = false;
            StringBuffer q = new StringBuffer(256);
            q.append("select count(*) from CUD_SUPPORT where object_type = ");
            q.append(classType);
            ResultSet rs = dbc.executeQuery(q.toString());

            if (rs.next())
            {
                if (rs.getInt(1) == 0)
                {
                    doInsert = true;
                }
            }
            DBExecute.closeResultSet(rs);

            if (doInsert)
            {
                insertCUDSupportRecord(classname, classType);
            }
        }


        /**
         * Every CUD row points at the same Create, Update and Delete privilege keys. Its own key
         * comes from runtime sequence row 2, not the buildtime row used for privileges.
         */
        private void insertCUDSupportRecord(String classname, int classType)
            throws Exception
        {
            StringBuffer stmnt = new StringBuffer(256);
            stmnt.append("insert into CUD_SUPPORT (cud_key, site_num, cud_name, object_type, create_privilege_key, ");
            stmnt.append("update_privilege_key, delete_privilege_key, creation_time, last_modified_time, ");
            stmnt.append("dm_insert_id, dm_update_id, trx_id) values (");

            long createPrivilegeKey = ((Long)privilegeMap.get("Create")).longValue();
            long updatePrivilegeKey = ((Long)privilegeMap.get("Update")).longValue();
            long deletePrivilegeKey = ((Long)privilegeMap.get("Delete")).longValue();

            CommonHelperUtils.getAdminUserKey(dbc);
            // The pid, site and time function are looked up again for every record.
            long pid = CommonHelperUtils.getCurrentPid(dbc);
            int siteNum = CommonHelperUtils.getSiteNumIfExists(dbc);
            String timefunc = dbc.isSQLServer() ? "getdate()" : "sysdate";
            String trxId = "CUD defaults";
            long key = getRuntimeKey();


            stmnt.append(key);
            stmnt.append(", ");
            stmnt.append(siteNum);
            stmnt.append(", '");
            stmnt.append(classname);
            stmnt.append("', ");
            stmnt.append(classType);
            stmnt.append(", ");
            stmnt.append(createPrivilegeKey);
            stmnt.append(", ");
            stmnt.append(updatePrivilegeKey);
            stmnt.append(", ");
            stmnt.append(deletePrivilegeKey);
            stmnt.append(", ");
            stmnt.append(timefunc);
            stmnt.append(", ");
            stmnt.append(timefunc);
            stmnt.append(", ");
            stmnt.append(pid);
            stmnt.append(", ");
            stmnt.append(pid);
            stmnt.append(", '");
            stmnt.append(trxId);
            stmnt.append("')");

            dbc.execute(stmnt.toString());
        }


        /**
         * Same increment-then-read pattern as getBuildtimeKey, but on seq_num_id 2. For example, a
         * stored 500 yields key 501.
         */
        private long getRuntimeKey() throws Exception
        {
            long rval = -1;
            String stmnt = "update MES_SEQUENCE set sequence_number = sequence_number + 1 where seq_num_id = 2";
            dbc.execute(stmnt);
            stmnt = "select sequence_number from MES_SEQUENCE where seq_num_id = 2";
            ResultSet rs = dbc.executeQuery(stmnt);
            if (rs.next())
            {
             rval = rs.getLong(1);
            }
            DBExecute.closeResultSet(rs);
            if (rval < 0)
             throw new Exception("Failed to increment runtime sequence.");
            return rval;
        }
     }
}
