/*
 * Script function that builds a master recipe from a process bill of materials and a route. The
 * server's master recipe manager creates the recipe, then the BOM and route are attached and the
 * recipe is returned to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.masterrecipe;

import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createMasterRecipe extends PnutsFunctionEx
{
	public createMasterRecipe()
	{
		super("createMasterRecipe", new int[] { 2 },    
			"createMasterRecipe(ProcessBillOfMaterials bom, Route route)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try {
			ProcessBillOfMaterials	bom	= (ProcessBillOfMaterials) args[0];
			
			// The recipe name is the produced part's number plus the suffix " Recipe", so part
			// 1234 gives "1234 Recipe".
			MasterRecipe	mr = getServer(context).getMasterRecipeManager().createMasterRecipe(bom.getPartProduced().getPartNumber() + " Recipe");

			mr.setProcessBOM(bom);
			mr.setRoute((Route)args[1]);
	
			return mr;
		}
		catch (Exception e) {
			// Any failure, including a wrong argument type in the casts, is rethrown as a
			// PnutsException tied to the calling context.
			throw new PnutsException(e,context);
		}
	}
}
