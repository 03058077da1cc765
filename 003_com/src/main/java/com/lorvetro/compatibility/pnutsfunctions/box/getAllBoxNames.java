/*
 * Pnuts script function that returns every box name as a String array. Stored names are fetched as
 * distinct values of the box name attribute. The names of cached boxes flagged as new are then
 * appended after them, so unsaved boxes are listed too.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllBoxNames extends PnutsFunctionEx {
    public getAllBoxNames() {
        super("getAllBoxNames",
              new int[] {0}, "getAllBoxNames()");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }

	try {
	    // get all the names
	    Filter filter = 
		ManagerSupport.createFilter((short) 4, getServer(context)); 
	    // Distinct-only makes the attribute query return each stored name once.
	    filter.setDistinctOnly(true); 
	    List objects = getServer(context).getBoxManager().getObjectAttributes(new String[]{"BOX.box_name"}, filter);

	    // get the ones still in cache that may be new
	    List cached = getServer(context).getBoxManager().getCachedObjects();
	    List newboxes = new ArrayList();
	    for (int i = 0; i < cached.size(); i++) {
		Keyed k = (Keyed) cached.get(i);
		// A cached object contributes its name only when it reports isNew.
		if (k.isNew()) newboxes.add(k.getName());
	    }
	    
	    // concat the two lists
	    String[] names = new String[objects.size() + newboxes.size()];
	    for (int i = 0; i < objects.size(); i++) names[i] = (String) objects.get(i);
	    // j starts just past the stored names; for example, 3 stored names and 2 new names fill
	    // slots 0 to 2, then slots 3 and 4.
	    int j = objects.size();
	    for (int i = 0; i < newboxes.size(); i++) {
		names[j] = (String) newboxes.get(i);
		j++;
	    }

	    return names;
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }

}
