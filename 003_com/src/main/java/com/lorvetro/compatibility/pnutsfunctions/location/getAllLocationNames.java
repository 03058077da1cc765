/*
 * Implements the no-argument script function getAllLocationNames, which returns a String array of
 * location names. It first queries the location manager for the distinct values of the
 * LOCATION.location attribute. It then appends the names of cached location objects that report
 * isNew. Queried names come first, in query order, and new cached names follow in cache order.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLocationNames extends PnutsFunctionEx {
    
    public getAllLocationNames() { super("getAllLocationNames",new int[]{0},"getAllLocationNames()"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // The filter comes from ManagerSupport.createFilter with code 18 for this server and
            // is set to distinct-only before the attribute query uses it.
            Filter filter = ManagerSupport.createFilter((short)18,this.getServer(context));
            filter.setDistinctOnly(true);
            List lst = this.getServer(context).getLocationManager().getObjectAttributes(new String[] { "LOCATION.location" },filter);
            List cached = this.getServer(context).getLocationManager().getCachedObjects();
            List newitems = new ArrayList();
            for (int i=0;i<cached.size();i++) {
                Keyed k = (Keyed)cached.get(i);
                // Only cached objects whose isNew is true contribute a name. Each cache entry is
                // cast to Keyed, so a non-Keyed entry throws and ends up as a PnutsException.
                if (k.isNew()) newitems.add(k.getName());
            }
            // Worked example: with 3 queried names and 2 new cached names, the array has length 5.
            // Indices 0 to 2 are copied from lst, then j starts at 3 and fills indices 3 and 4.
            String[] ret = new String[lst.size()+newitems.size()];
            for (int i=0;i<lst.size();i++) ret[i] = (String)lst.get(i);
            int j = lst.size();
            for (int i=0;i<newitems.size();i++) {
                ret[j] = (String)newitems.get(i);
                j++;
            }

            return ret;
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
