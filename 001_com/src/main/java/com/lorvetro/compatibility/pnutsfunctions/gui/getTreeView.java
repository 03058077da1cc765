/*
 * Finds a TreeView control by name on a form and returns what findNamedControl yields. The form is
 * the second argument when given, otherwise the environment's active form.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.TreeView;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTreeView extends PnutsFunctionEx {
	public getTreeView() {
		super("getTreeView", new int[]{1, 2}, "getTreeView(String name [, Form form])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			Form f = null;
			if (args.length == 2) {
				f = (Form)args[1];
			} else {
				// With only a name, the active form for this context is searched.
				f = ((FormEnvironment)getEnvironment(context)).getActiveForm(context);
			}
			
			String name = (String)args[0];
			
			// The class argument limits the match to TreeView controls with that name.
			return f.findNamedControl(TreeView.class, name);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
