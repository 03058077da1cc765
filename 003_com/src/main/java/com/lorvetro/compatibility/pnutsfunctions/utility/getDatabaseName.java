/*
 * Returns to scripts the active database URL from the server's DB info, a URL string rather than a
 * bare name. Failures are rethrown as PnutsException, and a rejected argument count yields null.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDatabaseName extends PnutsFunctionEx {

    public getDatabaseName() {
        super("getDatabaseName", new int[] {0}, "getDatabaseName()");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            return getServer(context).getDBInfo().getActiveDBDatabaseURL();
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
