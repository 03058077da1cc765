package com.lorvetro.admin.common.dbscripting;

/**
 * Maps each tablespace script name in the control file to a real tablespace name. The index runs
 * from 0 up to getObjectCount() minus one.
 */
public interface ITablespaceMappingManager
{
  // get the total number of items to be mapped
  public int getObjectCount();
  
  // get the name of the default tablespace
  public String getDefaultDBTablespaceName();

  // get the tablespace scripting name for the items
  // to be mapped to alternate tablespaces.  in other
  // words, the scripting name which is used in the 
  // control file.  this name is used to substitute
  // the tablespace name when generating the output scripts.
  // i.e. #MES_DATA#
  public String getTSScriptName(int index);

  // get a description for the #TABLESPACE_SCRIPT_NAME# object
  // being mapped.  for example:
  //  - Mall Data
  //  - Inventory Data
  //  - System Data
  //  - etc
  public String getTSScriptNameDescription(int index);
  
  // get the map name (if any) for the #TABLESPACE_SCRIPT_NAME# object 
  // being mapped.
  public String getTSMapName(int index);
  
  // set the map name for the #TABLESPACE_SCRIPT_NAME# object being mapped
  public void setTSMapName(int index,String mappedName)
    throws Exception;
  
};
