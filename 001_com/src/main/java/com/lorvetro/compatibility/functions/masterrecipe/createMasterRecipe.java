/*
 * Creates a master recipe for a script from a process bill of materials and a route. The recipe is
 * named after the part the BOM produces, then given the BOM and the route before it is returned.
 * Any failure, including a wrong argument type, is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.masterrecipe;

import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createMasterRecipe extends PnutsFunctionEx {

    public createMasterRecipe() {
        super("createMasterRecipe", new int[]{2}, "createMasterRecipe(ProcessBillOfMaterials bom, Route route)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            final ProcessBillOfMaterials bom = (ProcessBillOfMaterials) args[0];
            // Name example: a BOM producing part number P-100 gives a recipe named "P-100 Recipe".
            final MasterRecipe result = getServer(ctx).getMasterRecipeManager().createMasterRecipe(bom.getPartProduced().getPartNumber() + " Recipe");
            result.setProcessBOM(bom);
            result.setRoute((Route) args[1]);
            return result;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
