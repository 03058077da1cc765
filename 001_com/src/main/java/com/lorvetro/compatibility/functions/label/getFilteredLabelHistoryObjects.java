package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelHistoryObjects extends PnutsFunctionEx {

   /**
    * Returns a list of LabelHistory objects based on the filter provided.
    *
    * Example
    * <code>
    * <pre>
    * LabelHistoryFilter aLabelFilter = createLabelHistoryFilter();
    * List aLabel = getFilteredLabelHistoryObjects(aLabelFilter);
    * </pre>
    * </code>
    * @param labelHistoryFilter The LabelHistoryFilter object that filters the
    * list
    * @return A <b>List</b> of LabelHistory objects.
    */
   public getFilteredLabelHistoryObjects() {
      // One argument, the filter.
      super("getFilteredLabelHistoryObjects", new int[]{1},
              "getFilteredLabelHistoryObjects(LabelHistoryFilter filter)");
   }

   protected Object exec(Object[] args, Context ctx) {
      // Verify that the arguments exist and are valid.
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }

      try {
         // The filter is built for LabelHistory objects; the helper's result goes straight to the
         // manager, including null, as there is no default.
         Filter labelHistoryFilter
                 = retrieveFilterFromArgument(args[0],
                 LabelHistory.class, ctx);

         // The list is returned as the manager gives it, with an empty list left unchanged.
         return getServer(ctx).getLabelHistoryManager().getObjects(labelHistoryFilter);
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
