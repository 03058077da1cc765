/*
 * Passes a SQL statement from a script to the utility manager's getArrayDataFromActive and returns
 * its result unchanged. Any failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getArrayDataFromActive extends PnutsFunctionEx {

    public getArrayDataFromActive() {
        super("getArrayDataFromActive", new int[] {1, 2}, "getArrayDataFromActive(String sqlStatement [, int cmdTimeout])");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            // With one argument the timeout is sent as 0. A second argument may be any Number and
            // is truncated to an int, so 30.9 becomes 30. Any other count returns null.
            switch (args.length) {
                case 1:
                    return getServer(context).getUtilityManager().getArrayDataFromActive((String) args[0], 0);
                case 2:
                    return getServer(context).getUtilityManager().getArrayDataFromActive((String) args[0], ((Number) (args[1])).intValue());
                default:
                    return null;
            }
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
