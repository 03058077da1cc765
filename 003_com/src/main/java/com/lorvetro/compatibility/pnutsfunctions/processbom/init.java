/*
 * Registers the process bill of materials script functions with a Pnuts context. Each listed name
 * is autoloaded and then checked to confirm it resolves. Unresolved names and lookup errors are
 * written to the event log, and loading continues with the next name.
 */
package com.lorvetro.compatibility.pnutsfunctions.processbom;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/** 
 * PnutsFunctions initialization for process bom.
 * 
 */
public class init 
    extends ModuleBase 
{

    static String javaFunctions[] = 
    {
        "clearProcessBomCache",
        "createProcessBillOfMaterials",
        "createProcessBomFilter",
        "getProcessBom",
        "getFilteredProcessBomCount",
        "getFilteredProcessBoms",
        "getProcessBomByExtendedRevision"
    };
    
    /** 
     * Execute package loading of functions 
     * and reports any classes missing.
     */
    public Object execute(Context context) 
    {
        context.clearPackages();

        for(int i=0;i<javaFunctions.length;i++)
        {
            autoloadFunction(javaFunctions[i], context);
            try
            {
                // The lookup uses the interned form of the name; a null result means nothing was
                // bound under that name by the autoload step.
                Object result = context.resolveSymbol(javaFunctions[i].intern());
                if (result == null)
                {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            }
            catch (Throwable e)
            {
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
}
