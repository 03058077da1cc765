package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function taking 8 or 9 arguments (quantity, part number and revision, BOM name and
 * revision, route name, priority, promised time [, AccessPrivilege]); the unit manager creates the
 * units for the current user and answers with a Response.
 */
public class createStandAloneUnits extends PnutsFunctionEx {

    public createStandAloneUnits() {
        super("createStandAloneUnits", new int[] { 8, 9 }, "createStandAloneUnits(int quantity, String partNumber, String partRevision, String bomName, String bomRevision, String routeName, int priority, Time promisedTime [, AccessPrivilege accessPrivilege])");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            User user = getServer(ctx).getUserManager().getCurrentUser();
            // Quantity and priority may be any Number and are cut down to int. Wrongly typed
            // arguments fail their casts and are rethrown as PnutsException.
            int quantity = ((Number) args[0]).intValue();
            int priority = ((Number) args[6]).intValue();
            // With eight arguments the manager receives a null privilege, and a null ninth
            // argument gives the same result.
            AccessPrivilege privilege = (args.length == 9) ? (AccessPrivilege) args[8] : null;
            // Two nulls are passed: the first argument and the one after the promised time. The
            // user always comes from the server, never from the script. Quantity and priority are
            // passed on as given, including zero or negative values.
            return getServer(ctx).getUnitManager().createStandAloneUnits(null, user, quantity,
                (String) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5],
                priority, (Time) args[7], null, privilege);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
