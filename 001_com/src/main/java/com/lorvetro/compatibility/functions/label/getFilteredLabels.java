package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabels extends PnutsFunctionEx {

   /**
    * Returns a list of Label objects based on the filter provided.
    *
    * Example
    * <code>
    * <pre>
    * labelFilter = createLabelFilter();
    * labelList = getFilteredLabels(labelFilter);
    * </pre>
    * </code>
    * @param labelFilter A LabelFilter object that filters the list
    * @return A <b>List</b> of Label objects.
    */
   public getFilteredLabels() {
          // One argument, the filter.
          super("getFilteredLabels", new int[]{1},
            "getFilteredLabels(LabelFilter filter)");
   }

   protected Object exec(Object[] args, Context ctx) {

      // verify that the arguments exist and are valid
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }

      try {

         // Held as Object and cast to Filter at the call; Label.class ties it to Label objects.
         Object labelFilter
            = retrieveFilterFromArgument(args[0],
            Label.class, ctx);

         // No default filter is built when the helper gives null, unlike getFilteredImages.
         return getServer(ctx).getLabelManager().getObjects((Filter) labelFilter);
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
