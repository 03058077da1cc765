/*
 * Script function that asks the session environment to display a document, given a title and a
 * path.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class displayDocument extends PnutsFunctionEx {

	public displayDocument() {
		super("displayDocument", 
			  new int[] {2},
			  "displayDocument(String documentTitle, String documentPath)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		Environment env = getEnvironment(context);
		
		// The first argument goes to dialogDocumentDisplay as the title and the second as the
		// path; outside a SessionEnvironment nothing happens.
		if (env instanceof SessionEnvironment) {
			String caption = (String) args[0];
			String msg = (String) args[1];
			((SessionEnvironment) env).dialogDocumentDisplay(caption, msg);
		}
		
		// Null whether or not anything was displayed.
		return null;
	}
}
