package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelHistoryObjects extends PnutsFunctionEx {

   /**
    * Returns a list of LabelHistory objects for the given Label.
    *
    * Example
    * <code>
    * <pre>
    * List labelHistory = getLabelHistoryObjects(labelObject);
    * </pre>
    * </code>
    * @param Label labelObject, the Label whose history is retrieved
    * @return A <b>List</b> that contains LabelHistory objects or null.
    */
   public getLabelHistoryObjects() {
      // One argument, which must be a Label.
      super("getLabelHistoryObjects", new int[]{1},
              "getLabelHistoryObjects(Label label)");
   }

   protected Object exec(Object[] args, Context ctx) {
      // Verify that the arguments exist and are valid.
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }
      try {
         // Checked explicitly so a wrong argument gives a clear message and not a bare
         // ClassCastException.
         if (!(args[0] instanceof Label)) {
            throw new IllegalArgumentException(
                    "Argument must be a Label object.");
         }
         Label label = (Label)args[0];
         LabelHistoryFilter filter
                 = new LabelHistoryFilter(getServer(ctx));
         // The filter limits the results to the history rows of this Label's key.
         filter.forLabelKeyEqualTo(label.getKey());
         List list = getServer(ctx).getLabelHistoryManager().getObjects(filter);

         // return null if there are no LabelHistory objects found
         if (list.size() != 0) {
            return list;
         } else {
            return null;
         }
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
