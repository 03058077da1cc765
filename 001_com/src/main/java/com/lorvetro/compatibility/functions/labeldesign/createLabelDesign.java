/*
 * Script function that creates a label design from a name and an optional revision through the
 * server's label design manager.
 */
package com.lorvetro.compatibility.functions.labeldesign;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class createLabelDesign extends PnutsFunctionEx {
    
    public createLabelDesign() {
        super("createLabelDesign", new int[] {1, 2}, "createLabelDesign(String labelDesignName, String labelDesignRevision)");
    }
    
    /**
     * There is no try block here, so a non-String argument's ClassCastException or a manager
     * exception reaches the caller unwrapped rather than as a PnutsException.
     */
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        // The revision is optional
        return this.getServer(context).getLabelDesignManager().createLabelDesign((String)args[0], args.length > 1 ? (String)args[1] : null);
    }
}
