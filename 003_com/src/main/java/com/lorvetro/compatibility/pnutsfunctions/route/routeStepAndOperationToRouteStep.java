/*
 * Script function routeStepAndOperationToRouteStep(rso) returns the route step part of a string of
 * the form step (operation): the trimmed text before the first opening parenthesis.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class routeStepAndOperationToRouteStep extends PnutsFunctionEx {

    /** Constructor for the routeStepAndOperationToRouteStep object */
    public routeStepAndOperationToRouteStep() {
        super("routeStepAndOperationToRouteStep", new int[] { 1 }, "routeStepAndOperationToRouteStep(String rso)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            String rso = (String) args[0];
            // For example, for "Step10 (Drill)" the index is 7, so substring(0, 7) is "Step10 "
            // and trimming gives "Step10". A string with no "(" fails with "Incorrect string
            // format".
            int index = rso.indexOf("(");

            if (index == -1)
                throw new IllegalArgumentException("Incorrect string format");
            else
                return rso.substring(0, index).trim();
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
