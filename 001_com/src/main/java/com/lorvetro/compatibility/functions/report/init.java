/*
 * Module loader for the report script functions. After clearing the context's packages, it
 * autoloads each name in javaFunctions and resolves it straight away, so a name without a
 * definition is reported to the event log as SYMBOL_NOT_DEFINED.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    static String[] javaFunctions={"clearReportCache","clearReportDataDefinitionCache","clearReportDesignCache","createReport","createReportDataDefinition","createReportDataSet","createReportDesign","getReportToolManager","getReportByKey","getReportDataDefinition","getReportDesign","createReportDataDefinitionFilter","createReportDesignFilter","createReportFilter","getFilteredReportDataDefinitions","getFilteredReportDesigns","getFilteredReports"};
    public Object execute(Context ctx){
        ctx.clearPackages();
        for(int i=0;i<javaFunctions.length;i++){
            autoloadFunction(javaFunctions[i],ctx);
            // A Throwable while resolving one name is logged by its message only, and loading
            // continues with the rest of the list.
            try{
                Object val=ctx.resolveSymbol(javaFunctions[i].intern());
                if(val==null){
                    EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
                }
            }catch(Throwable t){EventLog.writeError(t.getMessage());}
        }
        return null;
    }
}
