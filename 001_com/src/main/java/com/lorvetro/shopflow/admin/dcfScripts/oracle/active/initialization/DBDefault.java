/*
 * After the base post-script step, records two statuses through UXRStatus on dbc,
 * markBleedingStopped first and then markRepaired.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.initialization;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.UXRStatus;

public class DBDefault extends CommandFileHelper {

    public void postCommandScript() throws Exception {
        super.postCommandScript();

        UXRStatus.markBleedingStopped( dbc );
        UXRStatus.markRepaired( dbc );
    }

}
