/*
 * Script function that finds a label design either by name with an optional revision or by numeric
 * key.
 */
package com.lorvetro.compatibility.functions.labeldesign;

import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelDesign extends PnutsFunctionEx	{
    
    public getLabelDesign() {
        super("getLabelDesign", new int[] {1,2}, "getLabelDesign(String labelDesignName, String labelDesignRevision) || getLabelDesign(long key)");
    }
    
    protected Object exec(Object[] args, Context context) {
        LabelDesign labelDesign = null;
        
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        try {
            // With one argument, a String is looked up by name with a null revision and anything
            // else is read as a Number key, so 7.0 becomes getObject(7L). With two arguments, only
            // a String first argument is looked up, with the second cast to String; any other
            // first argument leaves labelDesign null, and null is returned.
            if (args.length == 1)
                if (args[0] instanceof String)
                    labelDesign = this.getServer(context).getLabelDesignManager().getLabelDesign((String)args[0], null);
                else
                    labelDesign = (LabelDesign)this.getServer(context).getLabelDesignManager().getObject(((Number)args[0]).longValue());
            else
                if (args[0] instanceof String)
                    labelDesign = this.getServer(context).getLabelDesignManager().getLabelDesign((String)args[0], (String)args[1]);
            
            return labelDesign;
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
