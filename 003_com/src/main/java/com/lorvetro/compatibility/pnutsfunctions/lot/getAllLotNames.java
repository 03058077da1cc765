/*
 * Implements the no-argument script function getAllLotNames, which returns a String array of lot
 * names. The distinct LOT.lot_name values from the lot manager come first, followed by the names
 * of cached lots that report isNew, in cache order.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLotNames extends PnutsFunctionEx {
    
    public getAllLotNames() { super("getAllLotNames",new int[]{0},"getAllLotNames()"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // The filter is built by ManagerSupport.createFilter with code 19 for this server and
            // set to distinct-only before it drives the single-column attribute query.
            Filter filter = ManagerSupport.createFilter((short)19,this.getServer(context));
            filter.setDistinctOnly(true);
            List lst = this.getServer(context).getLotManager().getObjectAttributes(new String[] { "LOT.lot_name" },filter);
            List cached = this.getServer(context).getLotManager().getCachedObjects();
            List newitems = new ArrayList();
            for (int i=0;i<cached.size();i++) {
                Keyed k = (Keyed)cached.get(i);
                // Every cache entry is cast to Keyed, and only those with isNew true add their
                // getName value to newitems.
                if (k.isNew()) newitems.add(k.getName());
            }
            // Worked example: with 4 queried names and 1 new cached lot, the array has length 5.
            // Indices 0 to 3 come from lst, and j starts at 4 for the new name.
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
