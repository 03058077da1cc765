package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieve all of the Label objects.
 * <p><b>Signature:</b><br>
 * getAllLabels()
 * <p><b>Returns:</b><br>
 * List of all Label objects in the database.  If a list cannot be
 * retrieved for some reason (such as there are no Label objects),
 * <code>null</code> is returned.
 * <p><b>Example:</b>
 * <blockquote><pre>
 * listofLabelObjects = getAllLabels();
 * </pre></blockquote>
 */
public class getAllLabels extends PnutsFunctionEx {

   public getAllLabels() {
      // Takes no arguments.
      super("getAllLabels",
              new int[] {0},
              "getAllLabels()");
   }

   protected Object exec(Object[] args, Context ctx) {
      // Ensure that the user has provided the proper number of arguments.
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }
      try {
         // A filter with no conditions added, so every Label is selected.
         LabelFilter filter = new LabelFilter(getServer(ctx));
         // The manager's result is returned unchanged; any failure becomes a PnutsException.
         return getServer(ctx).getLabelManager().getObjects(filter);
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
