/*
 * Script function that shows a document to the user. When JIEPanel reports that the IE canvas can
 * be used, a DocumentDisplayDialog titled by the first argument opens over the form environment's
 * host component. Otherwise the path goes to launchInternetExplorer together with the form
 * environment's mobile flag. Any exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.workinstruction;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.functions.utility.launchInternetExplorer;
import com.lorvetro.shopflow.swing.ie.JIEPanel;
import com.lorvetro.shopflow.utility.DocumentDisplayDialog;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class displayDocument extends PnutsFunctionEx {

	public displayDocument() {
		super("displayDocument", new int[] { 2 }, "displayDocument(String documentTitle, String documentPath)");
	}

	protected Object exec(Object[] args, Context env) {
		if (!defined(args.length)) { undefined(args, env); return null; }
		// Only the path is checked here, before any display is attempted; a null title goes to the
		// dialog unchecked.
		if(args[1] == null) {
			throw new PnutsException(new IllegalArgumentException("Document path cannot be null"), env);
		}
		try {
			if(JIEPanel.canUseIECanvas()) {
				Component jf = ((FormEnvironment)getEnvironment(env)).getHostEx();
				DocumentDisplayDialog dlg = new DocumentDisplayDialog(jf, (String)args[0], (String)args[1]);
				dlg.show();
			} else {
				boolean isMobile = ((FormEnvironment)getEnvironment(env)).isMobile();
				launchInternetExplorer.launch((String)args[1], false,false,false, isMobile);
			}
				
		} catch (Exception e) {
			throw new PnutsException(e,env);
		}
		return null;
	}
	

}
