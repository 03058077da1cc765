/*
 * Script function with no arguments that returns the control recipe manager's cached objects as a
 * Vector.
 */
package com.lorvetro.compatibility.functions.controlrecipe;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedControlRecipes  extends PnutsFunctionEx {

    public getLoadedControlRecipes() {
        super("getLoadedControlRecipes",
            new int[]  { 0 }, "getLoadedControlRecipes()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            List list = getServer(ctx).getControlRecipeManager().getCachedObjects();
            // Vector's collection constructor copies the elements, so changes the script makes to
            // the result do not touch the manager's list. A null list throws here and is wrapped.
            Vector v = new Vector(list);
            return v;
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
