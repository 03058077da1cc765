/*
 * Module entry that autoloads the two checklist dialog script functions into a context and logs
 * any left undefined.
 */
package com.lorvetro.compatibility.pnutsfunctions.checklist;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    static String javaFunctions[] = {
      "editChecklistDialog",
      "viewChecklistDialog",
    };

    public Object execute(Context pcontext) {
      pcontext.clearPackages();
      for (int i=0; i< javaFunctions.length; i++) {
          autoloadFunction(javaFunctions[i], pcontext);
          try
          {
            // Each name is looked up after its autoload; null or a thrown error is logged and the
            // next name still loads.
            Object o1 = pcontext.resolveSymbol(javaFunctions[i].intern());
            if (o1 == null)
              EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        } catch (Throwable t) {
              EventLog.writeError(t.getMessage());
        }

      }
      return null;
    }

}
