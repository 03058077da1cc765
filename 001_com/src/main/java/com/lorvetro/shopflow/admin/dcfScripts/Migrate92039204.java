/*
 * Sets bom_key to -1 in CONTROL_RECIPE and CONTROL_RECIPE_A, passing each statement to the
 * inherited haUpdate along with control_recipe_key and a per-table commit-size property name.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

public class Migrate92039204 extends BaseMigrateHelper
{
  /**
   * Set default bom_key value to control recipe tables
   */
  public void setDefaultControlRecipeBomKeyValue() throws Exception
  {
    setDefaultBomKey("CONTROL_RECIPE", "92.03.92.04.CONTROL_RECIPE.commit_size");
    setDefaultBomKey("CONTROL_RECIPE_A", "92.03.92.04.CONTROL_RECIPE_A.commit_size");
  }
 
  
  /** private methods */   
  private void setDefaultBomKey(String tableName, String commitSizeProperty) 
    throws Exception
  { 
    // There is no where clause, so every row gets -1, even rows that already hold a key.
    StringBuffer sb = new StringBuffer("update ");
    sb.append(tableName);
    sb.append(" set bom_key = -1 ");
         
    haUpdate(sb.toString(),
             tableName,
             "control_recipe_key",
             commitSizeProperty, "10000");   
  }
}
