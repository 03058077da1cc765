/*
 * Script function that looks up one label data definition, by name when given a String and by
 * numeric key otherwise.
 */
package com.lorvetro.compatibility.functions.labeldatadefinition;

import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelDataDefinition extends PnutsFunctionEx  {
    
    public getLabelDataDefinition() {
        super("getLabelDataDefinition", new int[] {1}, "getLabelDataDefinition(String name) || getLabelDataDefinition(long key)");
    }
    
    protected Object exec(Object[] args, Context context) {
        LabelDataDefinition ldd = null;
        
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        try {
            // The argument type picks the lookup: "A" goes to getObject(String), while 42 or 42.9
            // goes through Number.longValue to getObject(42L); a value that is neither a String
            // nor a Number fails the Number cast and surfaces as a PnutsException.
            if (args.length == 1)
                if (args[0] instanceof String)
                    ldd = (LabelDataDefinition)this.getServer(context).getLabelDataDefinitionManager().getObject((String)args[0]);
                else
                    ldd = (LabelDataDefinition)this.getServer(context).getLabelDataDefinitionManager().getObject(((Number)args[0]).longValue());
            
            return ldd;
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
