package com.lorvetro.compatibility.functions.image;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

   /**
    * Every name here must match a function class in this package, since each is autoloaded and
    * resolved by name.
    */
   static String javaFunctions[] =
   { "createImage"
   ,"clearImageCache"
   ,"createImageFilter"
   , "getDsImage"
   , "getFilteredImageCount"
   , "getFilteredImages"
   , "getImage" };

   public Object execute(Context ctx) {
      // this resets the packages we will search for functions
      ctx.clearPackages();

      // autoload all java functions
      for (int i = 0; i < javaFunctions.length; i++) {
         autoloadFunction(javaFunctions[i], ctx);

         // now attempt to resolve them so they will be in the cache
         // when the client calls them
         try {
            // Resolving now fills the cache; a missing name is only logged, and a throw is caught
            // so one bad entry does not stop the rest loading.
            Object o = ctx.resolveSymbol(javaFunctions[i].intern());
            if (o == null) {
               EventLog.writeError("SYMBOL_NOT_DEFINED: " +
                  javaFunctions[i]);
            }
         } catch (Throwable t) {
            EventLog.writeError(t.getMessage());
         }
      }
      return null;
   }
}
