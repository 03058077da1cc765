/*
 * Module entry that autoloads the carrier class script functions into a context and logs those
 * that remain undefined.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * Each name is autoloaded and then looked up by the same name.
     */
    static String javaFunctions[] = {
        "clearCarrierClassCache",
        "createCarrierClass",
        "createCarrierClassFilter",
        "deleteCarrierClass",
        "getDistinctFilteredCarrierClassColumn",
        "getFilteredCarrierClassCount",
        "getFilteredCarrierClasses",
        "getHistoricalCarrierClassByKey",
        "getHistoricalCarrierClassByName",
        "getHistoricalCarrierClassesByName",
        "getCarrierClassByKey",
        "getCarrierClassByName",
        };

    public Object execute(Context pcontext) {
      pcontext.clearPackages();
      for (int i=0; i< javaFunctions.length; i++) {
          autoloadFunction(javaFunctions[i], pcontext);
          try
          {
            // A null lookup means autoloading left the name undefined; it is logged and the loop
            // goes on.
            Object o1 = pcontext.resolveSymbol(javaFunctions[i].intern());
            if (o1 == null)
              EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        } catch (Throwable t) {
              // A failure is logged by its message only, and the remaining names still load.
              EventLog.writeError(t.getMessage());
        }

      }
      return null;
    }

}
