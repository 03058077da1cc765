package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelsByLabelDesign extends PnutsFunctionEx {

	/**
	 * Returns the Labels that use the given label design name and revision.
	 *
	 * Example
	 * <code>
	 * <pre>
	 * labels = getLabelsByLabelDesign(labelDesignName, labelDesignRevision);
	 * </pre>
	 * </code>
	 * @param labelDesignName The LabelDesign name
	 * @param labelDesignRevision The LabelDesign revision
	 * @return A <b>List</b> of Label objects.
	 */
	public getLabelsByLabelDesign() {
		// Exactly two arguments: design name then design revision.
		super("getLabelsByLabelDesign", new int[]{2},
			"getLabelsByLabelDesign(String labelDesignName, String labelDesignRevision)");
	}

	protected Object exec(Object[] args, Context ctx) {
		// Verify that the arguments exist and are valid.
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			String labelDesignName = (String) args[0];
			String labelDesignRevision = (String) args[1];

			// Both conditions below are added to one filter, so only labels matching both name and
			// revision are returned.
			LabelFilter filter 
				= new LabelFilter(getServer(ctx));

			filter.forLabelDesignNameEqualTo(labelDesignName);
			filter.forLabelDesignRevisionEqualTo(labelDesignRevision);

			// The list is returned as is, with no conversion of an empty result to null.
			return getServer(ctx).getLabelManager().getObjects(filter);

		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
