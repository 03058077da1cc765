/*
 * After the base post-step, marks bleeding stopped through UXRStatus and then lets UXRStatus
 * decide on dbc whether to mark the repair.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.UXRStatus;

public class Migrate61176118 extends CommandFileHelper {

	public void postCommandScript() throws Exception {
		super.postCommandScript();

		UXRStatus.markBleedingStopped( dbc );
		UXRStatus.conditionallyMarkAsRepaired( dbc );
	}

}
