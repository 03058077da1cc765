package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieve the number of Label objects that match a given filter.
 * <p>
 * <b>Signature:</b><br>
 * <code>getFilteredLabelCount(filter)</code>
  * <p>
 * <b>Example:</b>
 * <blockquote><pre>
 * longCount = getFilteredLabelCount(lf);
 * </pre></blockquote>
 * @param name FilterObject and LabelFilter object.
 */
public class getFilteredLabelCount extends PnutsFunctionEx {

   public getFilteredLabelCount() {
      // One argument, converted to a Label filter below.
      super("getFilteredLabelCount", new int[]{1}, "getFilteredLabelCount(LabelFilter filter)");
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }
      try {
         // Label.class ties the filter to Label objects; a filter for another type is expected to
         // be refused by the helper.
         Filter labelFilter = retrieveFilterFromArgument(args[0], Label.class, ctx);
         // The count is boxed as a Long.
         return new Long(getServer(ctx).getLabelManager().getCount(labelFilter));
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
