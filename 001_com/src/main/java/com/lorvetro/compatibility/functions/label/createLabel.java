package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Create a Label object with the given name, revision, and data object and ensure that
 * all the data provided is valid.
 *
 * Example
 * <code>
 * <pre>
 * label = createLabel(labelDesignName, labelDesignRevision, labelData);
 *
 *
 * </pre>
 * </code>
 * @return A <b>Label</b> Class.
 */
public class createLabel extends PnutsFunctionEx {

	public createLabel() {
		// Exactly three arguments: design name, design revision and the label data as a byte
		// array.
		super("createLabel", new int[]{3}, 
			"createLabel(String designName, String designRevision, byte[] labelData)");
	}

	protected Object exec(Object[] args, Context ctx) {

		// verify that the arguments exist and are valid
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {

			// The arguments are cast in order; a wrong type at any position raises
			// ClassCastException, which becomes a PnutsException.
			String designName = (String) args[0];
			String designRevision = (String) args[1];
			byte[] labelData = (byte[]) args[2];

			// Any check of the data is left to the label manager.
			return getServer(ctx).getLabelManager().createLabel(designName, 
				designRevision, labelData);

		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
