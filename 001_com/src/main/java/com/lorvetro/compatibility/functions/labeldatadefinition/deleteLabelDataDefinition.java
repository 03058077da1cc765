/*
 * Script function that deletes the label data definition object passed in by calling that object's
 * own delete method, with no manager lookup.
 */
package com.lorvetro.compatibility.functions.labeldatadefinition;

import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteLabelDataDefinition extends PnutsFunctionEx {
    
    public deleteLabelDataDefinition() {
        super("deleteLabelDataDefinition", new int[] {1}, "deleteLabelDataDefinition(LabelDataDefinition labelDataDefinition)");
    }
    
    protected Object exec(Object[] args, Context context) {
        LabelDataDefinition lblDataDef;
        
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // A wrong argument type or a failing delete ends in a PnutsException wrapping the
            // cause; a null argument passes the cast but fails on the call below, and that error
            // is wrapped too.
            lblDataDef = (LabelDataDefinition)args[0];            
            return lblDataDef.delete(null, null);
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }	
    }
}
