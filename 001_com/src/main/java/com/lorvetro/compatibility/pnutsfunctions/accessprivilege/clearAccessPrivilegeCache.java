package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearAccessPrivilegeCache(); empties the access privilege cache of the site, so
 * the next lookups read from the server.
 */
public class clearAccessPrivilegeCache extends PnutsFunctionEx {

    public clearAccessPrivilegeCache() {
        // The int array declares the argument counts this function accepts; here only a call with
        // no arguments is accepted.
        super("clearAccessPrivilegeCache", new int[] {0}, "clearAccessPrivilegeCache()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This call has no try block, so an exception from the cache reaches the script unwrapped
        // rather than as a PnutsException.
        getSiteCache(ctx).getAccessPrivilegeCache().clear();

        return null;
    }
}
