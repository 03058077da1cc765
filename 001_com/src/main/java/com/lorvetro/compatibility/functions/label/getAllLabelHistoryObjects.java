package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabelHistoryObjects extends PnutsFunctionEx {
   /**
    * Retrieve all of the LabelHistory objects.
    *
    *<br><b>Signature:</b><br>
    * <code>getAllLabelHistoryObjects()</code>
    *<br><b>Returns:</b><br>
    * List of all LabelHistory objects in the database.  If a list cannot be
    * retrieved for some reason (such as there are no LabelHistory objects),
    * null is returned.
    *<br><br>
    * <b>Example:</b>
    * <code>
    * <pre>
    * listOfLabelHistory = getAllLabelHistoryObjects();
    *
    * </pre>
    * </code>
    * @return List This list contains LabelHistory objects.
    */
   public getAllLabelHistoryObjects() {
      // Takes no arguments; the int array 0 allows an empty call only.
      super("getAllLabelHistoryObjects",
            new int[] {0},
            "getAllLabelHistoryObjects()");
   }

   protected Object exec(Object[] args, Context ctx) {
      // Ensure that the user has provided the proper number of arguments.
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }
      try {
         // A new filter with no conditions added matches every LabelHistory object.
         LabelHistoryFilter filter
                 = new LabelHistoryFilter(getServer(ctx));
         // Returns the manager's list as is; an empty result is passed on with no change to null,
         // unlike getLabelHistoryObjects.
         return getServer(ctx).getLabelHistoryManager().getObjects(filter);
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
