/*
 * Implements the no-argument script function getAllLocales. It returns whatever the server's
 * locale manager gives back from getObjects when passed a null LocaleFilter.
 */
package com.lorvetro.compatibility.pnutsfunctions.locale;

import com.lorvetro.compatibility.client.LocaleFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLocales extends PnutsFunctionEx {
    
    public getAllLocales() { super("getAllLocales",new int[]{0},"getAllLocales()"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // The null is cast to LocaleFilter so that the compiler binds this call to the
            // getObjects overload that takes that type; any exception from the server or manager
            // reaches the script as a PnutsException.
            return this.getServer(context).getLocaleManager().getObjects((LocaleFilter)null);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }
    }
    
}
