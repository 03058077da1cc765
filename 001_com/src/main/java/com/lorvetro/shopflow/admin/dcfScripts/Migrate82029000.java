package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;

public class Migrate82029000 extends BaseMigrateHelper
{
  private String pdXfrUpdatePidStatus = null;
  private TablespaceMappingTable tmt = null; 
  
  /**
   * Update mfc types and reference mfc types
   */
  public void updateMFCTypeAndRefType() throws Exception
  {
    // Types must be filled before reference types, because the reference type update reads the
    // type column and maps only type 1 to 110.
    updateMFCType("MFC", "82.02.90.00.MFC.commit_size");
    updateMFCType("MFC_A", "82.02.90.00.MFC_A.commit_size");
    
    updateMFCRefType("MFC", "82.02.90.00.MFC.commit_size");
    updateMFCRefType("MFC_A", "82.02.90.00.MFC_A.commit_size");
  }
  
  
  /** private methods */
  private void updateMFCRefType(String tableName, 
                                String commitSizeProperty) 
    throws Exception
  {
    // type 1 gets reference type 110, every other type gets 21
    StringBuffer sb = new StringBuffer("update ");
    sb.append(tableName);
    sb.append(" set reference_type = case type when ")
      .append(1)
      .append(" then ")
      .append(110)
      .append(" else ")
      .append(21)
      .append(" end");
    
    haUpdate(sb.toString(), tableName, "mfc_key", commitSizeProperty);
  }
  
  /**
   * Fill MFC type column
   */
  private void updateMFCType(String tableName, String commitSizeProperty)
    throws Exception
  {
    //first fix type for item level mfc
    StringBuffer sb = new StringBuffer("update ");
    // Item level wins: any row with a positive bom_item_key becomes type 1 even if it also has a
    // route step.
    sb.append(tableName)
      .append(" set type = ")
      .append(1)
      .append(" where bom_item_key > 0");
     
    
    haUpdate(sb.toString(), tableName, "mfc_key", commitSizeProperty);
    
    //next fix type for step level mfc    
    sb = new StringBuffer("update ");    
    // The bom_item_key <= 0 condition keeps this step from overwriting rows already set to type 1.
    sb.append(tableName)
    .append(" set type = ")
    .append(2)
    .append(" where in_route_step_key > 0 and bom_item_key <= 0");        
       
    haUpdate(sb.toString(), tableName, "mfc_key", commitSizeProperty);
    
   
    //finally update the rest to be operation level
    sb = new StringBuffer("update ");    
    // Must run last, since it only catches rows the two earlier updates left null.
    sb.append(tableName)
    .append(" set type = ")
    .append(3)
    .append(" where type is null");        
       
    haUpdate(sb.toString(), tableName, "mfc_key", commitSizeProperty);
    
    
  }
  
  /**
   * Returns the stored pd_xfr_update_pid status, reading it from the
   * database on first use.
   */
  protected String getPdXfrUpdatePidStatus()
    throws Exception
  {
    // Caches the first lookup; a stored null is read again on every call because null also means
    // not yet loaded.
    if (pdXfrUpdatePidStatus == null)
      pdXfrUpdatePidStatus = ODSPdXfrUpdatePidStatus.getStatus(dbc);
    return pdXfrUpdatePidStatus;
  }
  
  
  /**
   * Builds an update with no where clause, so every row of the table gets src_xfr_update_pid
   * copied from pd_xfr_update_pid.
   */
  protected String getSrcXfrPidUpdateStatement(String tableName)
  {
    StringBuffer sb = new StringBuffer(256);
    sb.append("update ")
      .append(tableName)
      .append(" set ")
      .append("src_xfr_update_pid = pd_xfr_update_pid");
    return sb.toString();
  }
  
  
  /** protected getters */
  protected TablespaceMappingTable getTmt() throws Exception
  {
    // Created lazily on a duplicate of dbc rather than on dbc itself.
    if (tmt == null)
      tmt = new TablespaceMappingTable(dbc.dup());
    
    return tmt;
  }
}
