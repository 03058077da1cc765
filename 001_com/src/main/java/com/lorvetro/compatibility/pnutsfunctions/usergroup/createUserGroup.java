package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createUserGroup(String name); creates a new, unsaved UserGroup through its
 * manager, which gives it a temporary key and caches it until it is saved.
 */
public class createUserGroup extends PnutsFunctionEx {

    public createUserGroup() {
        // Declares exactly one argument, the group name.
        super("createUserGroup", new int[] {1}, "createUserGroup(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A wrong argument count returns null through undefined() and creates nothing.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getUserGroupManager().createUserGroup((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
