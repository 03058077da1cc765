/*
 * Script function that builds a Filter scoped to FSMConfiguration from its one argument and
 * returns the FSM configuration manager's matching objects.
 */
package com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration;

import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredFSMConfigurations extends PnutsFunctionEx{

		public getFilteredFSMConfigurations() {
			super("getFilteredFSMConfigurations", new int[] { 1 }, "getFilteredFSMConfigurations(Object filter)");
		}

		protected Object exec(Object[] args, Context ctx) {
			if (!defined(args.length)) {
				undefined(args, ctx);
				return null;
			}

			try {
				// The class passed here is what sets this apart from the sibling filter functions,
				// which pass FormTask or FlexibleStateModel.
				Filter filter = retrieveFilterFromArgument(args[0], FSMConfiguration.class, ctx);
				return getServer(ctx).getFSMConfigurationManager().getObjects(filter);
			} catch (Exception e) {
				throw new PnutsException(e, ctx);
			}
		}
	
}
