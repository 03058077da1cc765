package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelHistoryCount extends PnutsFunctionEx {

   /**
    * Returns an integer value based on the LabelHistoryFilter provided.
    *
    * Example<br><code>
    * <pre>
    * long count = getFilteredLabelHistoryCount(labelHistoryFilter);
    * </pre>
    * </code>
    * @param labelHistoryFilter A LabelHistoryFilter object that filters the
    * list
    * @return A <b>Long</b> value representing the number of LabelHistory objects.
    */
   public getFilteredLabelHistoryCount() {
	  // One argument; the helper below checks and converts it.
	  super("getFilteredLabelHistoryCount", new int[]{1},
		 "getFilteredLabelHistoryCount(LabelHistoryFilter filter)");
   }

   protected Object exec(Object[] args, Context ctx) {
      // Verify that the arguments exist and are valid.
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }

      try {
         // LabelHistory.class ties the filter to that object type, so a Label filter is not
         // accepted for counting history.
         Filter labelHistoryFilter
                 = retrieveFilterFromArgument(args[0],
                 LabelHistory.class, ctx);

         // The primitive count is boxed as a Long; any failure in the helper or the manager
         // becomes a PnutsException.
         return new Long(getServer(ctx)
                 .getLabelHistoryManager()
                 .getCount(labelHistoryFilter));

      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }

}
