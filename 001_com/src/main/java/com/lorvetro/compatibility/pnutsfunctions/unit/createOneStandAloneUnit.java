/*
 * Script function that creates one stand-alone unit for the current user by mapping 6 to 9 script
 * arguments onto overloads of the unit manager's createOneStandAloneUnit. The argument count picks
 * the branch, and for 7 and 8 arguments a set of type tests picks between two layouts. Every
 * branch fetches the current user first and converts the priority argument from a Number with
 * intValue. It passes null as the first argument and null right after the Time, and wraps any
 * failure in a PnutsException tied to the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Pnuts function usage:
 *
 * response = createOneStandAloneUnit(String serialNumber, ...)
 *                Creates a single stand-alone unit for the current user; takes 6 to 9 arguments
 */
public class createOneStandAloneUnit extends PnutsFunctionEx {

    public createOneStandAloneUnit() {
        // The accepted argument counts are 6 through 9, and each count has its own argument layout
        // below.
        super("createOneStandAloneUnit", new int[] { 6,7,8,9 }, "createOneStandAloneUnit(String serialNumber, ...)");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // For 7 and 8 arguments the argument types decide which unit manager call is used.
        if (args.length == 6) {
            // The 6-argument layout is serial number, bill of materials, Vector, String, Number
            // priority and Time, with no access privilege passed.
            try {
                User user = getServer(ctx).getUserManager().getCurrentUser();
                int priority = ((Number) args[4]).intValue();
                return getServer(ctx).getUnitManager().createOneStandAloneUnit(null, user, (String)args[0], (BillOfMaterials) args[1], (Vector)args[2], (String)args[3], priority, (Time)args[5], null);
            } catch (Exception ex) {
                throw new PnutsException(ex, ctx);
            }
        }
        else if (args.length == 7) {
            // Because the tests are joined by OR, any single match selects the bill-of-materials
            // layout, and only when every test fails does the three-string layout below run. For
            // example, a Time at index 5 alone is enough to take this branch.
            if((args[6] instanceof AccessPrivilege) || (args[1] instanceof BillOfMaterials) ||
                    (args[2] instanceof Vector) || (args[3] instanceof String) ||
                    (args[4] instanceof Number) || (args[5] instanceof Time)) {
                try {
                    User user = getServer(ctx).getUserManager().getCurrentUser();
                    // Priority sits at index 4 in this layout; a non-Number there fails the cast
                    // and surfaces as a PnutsException.
                    int priority = ((Number) args[4]).intValue();
                    return getServer(ctx).getUnitManager().createOneStandAloneUnit(null, user, (String)args[0], (BillOfMaterials) args[1], (Vector)args[2], (String)args[3], priority, (Time)args[5], null, (AccessPrivilege) args[6]);
                } catch (Exception ex) {
                    throw new PnutsException(ex, ctx);
                }
            }
            else {
                // The three-string layout is three Strings, a bill of materials at index 3, a
                // String, Number priority at index 5 and Time at index 6, with no access
                // privilege.
                try {
                    User user = getServer(ctx).getUserManager().getCurrentUser();
                    int priority = ((Number) args[5]).intValue();
                    return getServer(ctx).getUnitManager().createOneStandAloneUnit(null, user, (String)args[0], (String)args[1], (String)args[2], (BillOfMaterials) args[3], (String)args[4], priority, (Time)args[6], null);
                } catch (Exception ex) {
                    throw new PnutsException(ex, ctx);
                }
            }
        }
        else if (args.length == 8) {
            // The same any-match rule as the 7-argument case applies here: one passing test
            // selects the bill-of-materials layout, which has an AccessPrivilege at index 7.
            if((args[7] instanceof AccessPrivilege) || (args[3] instanceof BillOfMaterials) ||
                    (args[5] instanceof Number) || (args[6] instanceof Time)) {
                try {
                    User user = getServer(ctx).getUserManager().getCurrentUser();
                    int priority = ((Number) args[5]).intValue();
                    return getServer(ctx).getUnitManager().createOneStandAloneUnit(null, user, (String)args[0], (String)args[1], (String)args[2], (BillOfMaterials) args[3], (String)args[4], priority, (Time)args[6], null, (AccessPrivilege)args[7]);
                } catch (Exception ex) {
                    throw new PnutsException(ex, ctx);
                }
            }
            else {
                // The six-string layout is Strings at indices 0 through 5, Number priority at 6
                // and Time at 7, with no bill of materials.
                try {
                    User user = getServer(ctx).getUserManager().getCurrentUser();
                    int priority = ((Number) args[6]).intValue();
                    return getServer(ctx).getUnitManager().createOneStandAloneUnit(null, user, (String)args[0], (String)args[1], (String)args[2], (String)args[3], (String)args[4], (String)args[5], priority, (Time)args[7], null);
                } catch (Exception ex) {
                    throw new PnutsException(ex, ctx);
                }
            }
        }
        else if (args.length == 9) {
            // Nine arguments extend the six-string layout with an AccessPrivilege at index 8.
            try {
                User user = getServer(ctx).getUserManager().getCurrentUser();
                int priority = ((Number) args[6]).intValue();
                return getServer(ctx).getUnitManager().createOneStandAloneUnit(null, user, (String)args[0], (String)args[1], (String)args[2], (String)args[3], (String)args[4], (String)args[5], priority, (Time)args[7], null, (AccessPrivilege)args[8]);
            } catch (Exception ex) {
                throw new PnutsException(ex, ctx);
            }
        }
        else {
            // Any other count is reported through undefined, and the method then falls through to
            // return null.
            undefined(args, ctx);
        }
        return null;
    }
}
