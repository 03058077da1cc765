/*
 * Exposes a no-argument script function that reads the override access-privilege key from the
 * current transaction info and resolves it to an AccessPrivilege through the access privilege
 * manager.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This function gets the AccessPrivilege Key for Override Semantic Properties on the current thread.
 */
public class getOverrideSemanticPropertyAccessPrivilege extends PnutsFunctionEx {

    /**
     * Default Constructor.
     */
    public getOverrideSemanticPropertyAccessPrivilege() {
        super("getOverrideSemanticPropertyAccessPrivilege", new int[] { 0 },
                "getOverrideSemanticPropertyAccessPrivilege()");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                // The key is read again on every call, so the result follows whatever key the
                // current transaction holds at that moment.
                long key = getServer(ctx).getTrxInfo().getCurrentTrxInfo()
                        .getOverrideSemanticPropertyAccessPrivilegeKey();
                // If the manager returns any other type, the cast fails with ClassCastException,
                // which is rethrown as a PnutsException with the script context.
                AccessPrivilege ap = (AccessPrivilege) getServer(ctx).getAccessPrivilegeManager().getObject(key);
                return ap;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

}
