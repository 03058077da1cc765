/*
 * Script function that shows a document from a title and a path. When JIEPanel reports that its
 * embedded canvas can be used, it opens a DocumentDisplayDialog over the form's host component.
 * Otherwise it passes the path to launchInternetExplorer, together with whether the form
 * environment is mobile.
 */
package com.lorvetro.compatibility.pnutsfunctions.workinstruction;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnutsfunctions.utility.launchInternetExplorer;
import com.lorvetro.shopflow.swing.ie.JIEPanel;
import com.lorvetro.shopflow.utility.DocumentDisplayDialog;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class displayDocument extends PnutsFunctionEx {

	public displayDocument() {
		super("displayDocument", new int[] { 2 }, "displayDocument(String documentTitle, String documentPath)");
	}

	protected Object exec(Object args[], Context ctx) {

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		// Only the path is checked for null; a null title is passed on to the dialog unchanged.
		if (args[1] == null) {
			throw new PnutsException(new IllegalArgumentException("Document path cannot be null"), ctx);
		}

		try {
			if (JIEPanel.canUseIECanvas()) {
				// The environment must be a FormEnvironment, or this cast fails and is reported as
				// a PnutsException.
				Component jf = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
				DocumentDisplayDialog dlg = new DocumentDisplayDialog(jf, (String) args[0], (String) args[1]);
				dlg.show();
			} else {
				boolean isMobile = ((FormEnvironment) getEnvironment(ctx)).isMobile();
				// The title is not used on this path; only the document path is launched.
				launchInternetExplorer.launch((String) args[1], false, false, false, isMobile);
			}

			return null;
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
