/*
 * Offers the command script a single table-dropping step that delegates to
 * CommonHelperUtils.dropTableIfPresent with this helper's connection and logger.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

public class Migrate60006001 extends CommandFileHelper {

    /**
     * Drop a Table only if it exists.
     */
    public void dropTableIfPresent(String tableName) throws Exception {
    	
    	CommonHelperUtils.dropTableIfPresent( dbc, logger, tableName );
    	
    }

}
