/*
 * Script function with no arguments that returns what the server's label design manager gives for
 * a null filter.
 */
package com.lorvetro.compatibility.functions.labeldesign;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabelDesigns extends PnutsFunctionEx  {
    
    public getAllLabelDesigns() {
        super("getAllLabelDesigns", new int[] {0}, "getAllLabelDesigns()");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        try {
            // Casting null to Filter fixes its static type, which selects the getObjects overload
            // taking a Filter if several exist.
            return this.getServer(context).getLabelDesignManager().getObjects((Filter)null);
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
