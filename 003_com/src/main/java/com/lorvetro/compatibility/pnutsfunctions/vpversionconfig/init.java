/*
 * Module setup that clears the context's packages, then autoloads each of the ten listed script
 * functions and checks that its name resolves, logging instead of throwing when one does not.
 */
package com.lorvetro.compatibility.pnutsfunctions.vpversionconfig;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  static String[] javaFunctions = {
    "createVPVersionConfigFilter",
    "getFilteredVPVersionConfig",
    "saveVPEnforcementRuleConfig",
    "getVPControlConfig",
    "getActivitySetIntEnforcementConfig",
    "getMasterRecipeIntEnforcementConfig",
    "getPartIntEnforcementConfig",
    "getProcessBOMIntEnforcementConfig",
    "getRouteIntEnforcementConfig",
    "getVPHZRConfig"
  };

  public Object execute(Context ctx) {
    // Packages are cleared once, before any function is loaded.
    ctx.clearPackages();

    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], ctx);

      try {
        // The name is interned before resolveSymbol; a Throwable from the check is logged by
        // message and the loop continues with the next name.
        Object o = ctx.resolveSymbol(javaFunctions[i].intern());

        if (o == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      } catch (Throwable th) {
        EventLog.writeError(th.getMessage());
      }
    }

    return null;
  }
}
