/*
 * Script function that turns its one argument into a Filter scoped to FlexibleStateModel and
 * returns the flexible state model manager's getObjects result for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredFlexibleStateModels extends PnutsFunctionEx{

		public getFilteredFlexibleStateModels() {
			super("getFilteredFlexibleStateModels", new int[] { 1 }, "getFilteredFlexibleStateModels(Object filter)");
		}

		protected Object exec(Object[] args, Context ctx) {
			// When defined rejects the argument count, undefined handles the call and null is
			// returned.
			if (!defined(args.length)) {
				undefined(args, ctx);
				return null;
			}

			try {
				Filter filter = retrieveFilterFromArgument(args[0], FlexibleStateModel.class, ctx);
				return getServer(ctx).getFlexibleStateModelManager().getObjects(filter);
			} catch (Exception e) {
				throw new PnutsException(e, ctx);
			}
		}
	
}
