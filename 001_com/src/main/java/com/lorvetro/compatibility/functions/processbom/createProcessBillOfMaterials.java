/*
 * Script function that creates a process bill of materials through the server's process BOM
 * manager and records the given Part as the part it produces. With one argument, the BOM number
 * and revision come from the part; with three, they are given explicitly. Exceptions are rethrown
 * as PnutsException.
 */
package com.lorvetro.compatibility.functions.processbom;

import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProcessBillOfMaterials extends PnutsFunctionEx {

    public createProcessBillOfMaterials() {
		super("createProcessBillOfMaterials", new int[] { 1, 3 },
				"createProcessBillOfMaterials(Part object, ...)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		// With one argument, a part numbered A100 at revision B yields a BOM named "A100 BoM" with
		// revision B.
		if (args.length == 1) {
			try {
				Part part = (Part) args[0];
				ProcessBillOfMaterials result = getServer(context)
						.getProcessBomManager().createProcessBOM(
								part.getPartNumber() + " BoM",
								part.getPartRevision());
				result.setPartProduced(part);
				return result;
			} catch (Exception e) {
				throw new PnutsException(e, context);
			}
		} else if (args.length == 3) {

			try {
				Part part = (Part) args[0];
				String bomNum = (String) args[1];
				String bomRev = (String) args[2];
				ProcessBillOfMaterials result = getServer(context)
						.getProcessBomManager().createProcessBOM(bomNum, bomRev);
				result.setPartProduced(part);
				return result;
			} catch (Exception e) {
				throw new PnutsException(e, context);
			}
		}
		// Any other argument count that passed the check is handed to undefined and yields null.
		undefined(args, context);
		return null;
	}

}
