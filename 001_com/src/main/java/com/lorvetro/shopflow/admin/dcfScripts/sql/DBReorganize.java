/*
 * Thin wrappers that let reorganization scripts call the shared CommonHelperUtils drop routines
 * with this helper's dbc and logger.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

/**
 * Helper class to be used by Table reorganization scripts.
 */
public class DBReorganize extends CommandFileHelper
{
  public void dropIndexesAndConstraints(String tableName) throws Exception
  {
	  CommonHelperUtils.dropIndexesAndConstraints(dbc, logger, tableName);
  }

  /**
   * Unlike the method above, this one declares no checked exception.
   */
  public void dropUniqueIndexOfBOM_PART_LIST()
  {
	  CommonHelperUtils.dropConstraintOfBomPartList(dbc, logger);
  }

}
