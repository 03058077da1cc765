/*
 * Gives scripts the value of the utility manager's getDBTime for the server bound to the script
 * context. Any failure is rethrown as a PnutsException, and a rejected argument count returns
 * null.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDBTime extends PnutsFunctionEx {

    public getDBTime() {
        super("getDBTime", new int[] {0}, "getDBTime()");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            return getServer(context).getUtilityManager().getDBTime();
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
