package com.lorvetro.compatibility.pnutsfunctions.list;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Use this call to delete an existing <code>DsList</code>, given either the list itself or its name. An optional
 * second argument supplies the <code>AccessPrivilege</code> to delete with. If no list is found, an empty
 * <code>Response</code> is returned.
 *
 */
public class deleteList extends PnutsFunctionEx {

	public deleteList() {
		// One or two arguments are accepted; the second is the AccessPrivilege passed to delete.
		super("deleteList", new int[] { 1, 2 }, "deleteList(DsList list) || deleteList(String listName)");
	}

	protected Object exec(Object args[], Context context) {
		// If improperly called, say so.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		if (args.length == 1) {
			try {
				DsList list = null;
				// Only a DsList or a String is recognised; any other type leaves the list null and
				// yields an empty Response.
				if (args[0] instanceof DsList) {
					list = (DsList) args[0];
				} else if (args[0] instanceof String) {
					list = (DsList) getServer(context).getListManager().getObject((String) args[0]);
				}
				// The single-argument form deletes without an explicit privilege.
				return (list != null) ? list.delete(null, null) : new Response();
			} catch (Exception e) {
				throw new PnutsException(e, context);
			}
		}
		else {
			try {
				DsList list = null;
				if (args[0] instanceof DsList) {
					list = (DsList) args[0];
				} else if (args[0] instanceof String) {
					list = (DsList) getServer(context).getListManager().getObject((String) args[0]);
				}
				// A second argument of the wrong type fails the cast and surfaces as a
				// PnutsException.
				return (list != null) ? list.delete(null, null, (AccessPrivilege) args[1]) : new Response();
			} catch (Exception e) {
				throw new PnutsException(e, context);
			}
		}
	}
}
