package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's getAllFormNames function.
 * 
 * <code>getAllFormNames()</code>
 */
public class getAllFormNames extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public getAllFormNames() {
		super("getAllFormNames", new int[] { 0 }, "getAllFormNames()");
	}

	/**
	 * Returns a list of all the existing form names. It goes to the server and gets all the valid DsForms.
	 * If there are any new (local only) DsForm objects, they are added to the list.
	 * @param args
	 *         void 
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		try {
			Filter filter = new FormFilter(getServer(context));
			// Distinct names only, so a server form name appears once.
			filter.setDistinctOnly(true);
			List objects = getServer(context).getFormManager().getObjectAttributes(new String[] { "FORM.form_name"}, filter);
			// Cached objects that are new exist only locally and are absent from the server query,
			// so they are added separately.
			List cached = getServer(context).getFormManager().getCachedObjects();
			
			List newforms = new ArrayList();
			for (int i = 0; i < cached.size(); i++) {
				Keyed k = (Keyed)cached.get(i);
				if (k.isNew()) {
					newforms.add(k.getName());
				}
			}

			// Server names come first, then new local names; a name present in both lists would
			// appear twice.
			String[] names = new String[objects.size() + newforms.size()];

			for (int i = 0; i < objects.size(); i++) {
				names[i] = (String)objects.get(i);
			}

			int j = objects.size();
			for (int i = 0; i < newforms.size(); i++) {
				names[j] = (String)newforms.get(i);
				j++;
			}

			return names;
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
