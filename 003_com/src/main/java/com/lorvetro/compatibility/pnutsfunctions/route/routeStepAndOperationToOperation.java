/*
 * Script function routeStepAndOperationToOperation(rso) takes a combined string of the form step
 * (operation) and returns the operation part. It takes the text between the first opening
 * parenthesis and the final character, with surrounding spaces trimmed.
 */
package com.lorvetro.compatibility.pnutsfunctions.route;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class routeStepAndOperationToOperation extends PnutsFunctionEx {

    /** Constructor for the routeStepAndOperationToOperation object */
    public routeStepAndOperationToOperation() {
        super("routeStepAndOperationToOperation", new int[] { 1 }, "routeStepAndOperationToOperation(String rso)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
		}
        try {
            String rso = (String) args[0];
            // For example, for "Step10 (Drill)" the index is 7, substring(8, 13) is "Drill", and
            // the trimmed result is "Drill". Input without "(" is rejected with "Incorrect string
            // format".
            int index = rso.indexOf("(");

            if (index == -1)
                throw new IllegalArgumentException("Incorrect string format");
            else
                return rso.substring(index + 1, rso.length() - 1).trim();
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
	}
}
