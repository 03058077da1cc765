/*
 * Collects subroutine names into one String array. It holds first the distinct subr_name values
 * the subroutine manager returns for a SubroutineFilter, then the names of cached subroutines that
 * report themselves as new. Any failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.SubroutineFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * The getAllSubroutineNames function returns the names of all subroutines in the database,
 * followed by the names of new cached subroutines.
 */
public class getAllSubroutineNames extends PnutsFunctionEx {

    public getAllSubroutineNames() {
        super("getAllSubroutineNames", new int[] {0}, "getAllSubroutineNames()");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Filter filter = new SubroutineFilter(getServer(context));
            // Distinct-only keeps each stored name from appearing more than once in the query
            // result.
            filter.setDistinctOnly(true);

            List objects = getServer(context).getSubroutineManager().getObjectAttributes(new String[] { "SUBROUTINE.subr_name" }, filter);

            // Only cached objects whose isNew is true are taken; every other cached object is
            // skipped. Each cached element must be a Keyed or the cast fails.
            List cached = getServer(context).getSubroutineManager().getCachedObjects();
            List newsubs = new ArrayList();
            for (int i=0; i< cached.size(); i++) {
                Keyed k = (Keyed) cached.get(i);
                if (k.isNew())
                    newsubs.add(k.getName());
            }
            // The array is sized to hold both lists. With 3 stored names and 2 new ones, the
            // stored names fill slots 0 to 2, and j carries on from 3 to place the new names at 3
            // and 4.
            String [] names = new String[objects.size() + newsubs.size()];
            for (int i = 0; i < objects.size(); i++) {
                names[i] = (String) objects.get(i);
            }
            int j = objects.size();
            for (int i = 0; i < newsubs.size(); i++) {
                names[j] = (String) newsubs.get(i);
                j++;
            }

            return names;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
