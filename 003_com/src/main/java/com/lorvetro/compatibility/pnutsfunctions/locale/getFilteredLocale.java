/*
 * Implements the one-argument script function getFilteredLocale. It turns the argument into a
 * filter for Locale objects and returns the locale manager's getObjects result for that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.locale;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLocale extends PnutsFunctionEx {

    public getFilteredLocale() { super("getFilteredLocale",new int[]{1},"getFilteredLocale(Object filter)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // Locale.class tells retrieveFilterFromArgument which object type the filter is for.
            // The cast to Filter below, the retrieval and the query all throw inside the try, so
            // any failure is rethrown as a PnutsException.
            Object filter = retrieveFilterFromArgument(args[0],Locale.class,context);
            return this.getServer(context).getLocaleManager().getObjects((Filter)filter);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }
    }

}
