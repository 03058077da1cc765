/*
 * Exposes a script function that lists subroutine names. It first reads distinct names from the
 * server's subroutine manager through a filter, then adds the names of cached subroutines flagged
 * as new. Both lists are copied into one String array, stored names first and new ones after them
 * in cache order.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.SubroutineFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllSubroutineNames extends PnutsFunctionEx
{
    public getAllSubroutineNames()
    {
        // new int[1] is the array {0}, so the only declared argument count is zero.
        super("getAllSubroutineNames", new int[1],
            "getAllSubroutineNames()");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        String[] names;

        try
        {
            Filter filter = new SubroutineFilter(getServer(context));
            filter.setDistinctOnly(true);
            // Only the SUBROUTINE.subr_name attribute is requested, and setDistinctOnly asks for
            // one entry per name, so each element is cast to String below.
            List objects = getServer(context).getSubroutineManager()
                .getObjectAttributes(new String[]
            { "SUBROUTINE.subr_name" }, filter);
            // Cached objects marked new are appended separately from the attribute query, and no
            // duplicate check is made between the two lists.
            List cached = getServer(context).getSubroutineManager()
                .getCachedObjects();
            List newsubs = new ArrayList();
            for (int i = 0; i < cached.size(); i++)
            {
                Keyed k = (Keyed) cached.get(i);
                if (k.isNew())
                    newsubs.add(k.getName());
            }
            names = new String[objects.size() + newsubs.size()];
            for (int i = 0; i < objects.size(); i++)
                names[i] = (String) objects.get(i);
            // j continues after the stored names. With 3 stored and 2 new names, the new ones fill
            // indexes 3 and 4.
            int j = objects.size();
            for (int i = 0; i < newsubs.size(); i++)
            {
                names[j] = (String) newsubs.get(i);
                j++;
            }
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }

        return names;
    }
}
