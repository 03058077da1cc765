package com.lorvetro.compatibility.pnutsfunctions.workschedule;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkSchedule(String name); creates a new, unsaved WorkSchedule through its
 * manager, which gives it a temporary key and caches it until it is saved.
 */
public class createWorkSchedule extends PnutsFunctionEx {

    public createWorkSchedule() {
        super("createWorkSchedule", new int[] {1}, "createWorkSchedule(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // An argument count the function does not take goes to undefined, and the manager is never
        // called.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getWorkScheduleManager().createWorkSchedule((String) args[0]);
        }
        catch (Exception e) {
            // A null name passes the cast and reaches createWorkSchedule as it is; other failures
            // are wrapped here.
            throw new PnutsException(e, ctx);
        }
    }
}
