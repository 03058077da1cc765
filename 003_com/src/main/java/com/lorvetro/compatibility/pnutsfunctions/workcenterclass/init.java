/*
 * Loads the workcenterclass script functions into a Pnuts context: it clears the context's
 * packages, registers each listed name for autoloading, then resolves it, logging names that do
 * not resolve.
 */
package com.lorvetro.compatibility.pnutsfunctions.workcenterclass;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	
	  static String[] javaFunctions 
	  = {
	      "clearWorkCenterClassCache",        
	      "createWorkCenterClass",        
	      "createWorkCenterClassFilter",        
	      "deleteWorkCenterClass",        
	      "getDistinctFilteredWorkCenterClassColumn",        
	      "getFilteredWorkCenterClassCount",        
	      "getFilteredWorkCenterClasses",        
	      "getHistoricalWorkCenterClassByKey",        
	      "getHistoricalWorkCenterClassByName",        
	      "getHistoricalWorkCenterClassesByName",        
	      "getWorkCenterClassByKey",        
	      "getWorkCenterClassByName",        

	      
	  };
	  
	  public Object execute(Context ctx){
	      ctx.clearPackages();
	      
	      for(int i=0;i<javaFunctions.length;i++){
		  
		  autoloadFunction(javaFunctions[i], ctx);
		  
		  try{
		      // Each name is resolved right after autoloading, so problems surface at load time; a
		      // Throwable is caught per name, so one failing function does not stop the rest from
		      // loading.
		      Object obj = ctx.resolveSymbol(javaFunctions[i].intern());
		      if(obj==null){
			  EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
		      }
		  }catch(Throwable ex){
		      EventLog.writeError(ex.getMessage());
		  }
		  
		  
	      }
	      return null;
	  }
	  
      }
