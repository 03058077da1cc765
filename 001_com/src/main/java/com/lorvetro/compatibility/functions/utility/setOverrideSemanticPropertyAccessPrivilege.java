/*
 * Stores the key of an AccessPrivilege on the server's current transaction info as the override
 * for semantic property access. Any other argument, null included, raises a PnutsException; a
 * successful call returns null.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setOverrideSemanticPropertyAccessPrivilege extends PnutsFunctionEx {

    public setOverrideSemanticPropertyAccessPrivilege() {
        super("setOverrideSemanticPropertyAccessPrivilege", new int[]{1},
                "setOverrideSemanticPropertyAccessPrivilege(Object accessPrivilege)");
    }

    protected Object exec(Object[] args, Context context) {

        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        if (args[0] instanceof AccessPrivilege) {
            // Only the privilege's key is stored, not the AccessPrivilege object.
            getServer(context).getTrxInfo().getCurrentTrxInfo().setOverrideSemanticPropertyAccessPrivilegeKey(((AccessPrivilege) args[0]).getKey());

            return null;
        } else {
            throw new PnutsException(new IllegalArgumentException("The current setting must be an AccessPrivilege object"), context);
        }
    }
}
