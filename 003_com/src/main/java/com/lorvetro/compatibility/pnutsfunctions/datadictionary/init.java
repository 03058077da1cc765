package com.lorvetro.compatibility.pnutsfunctions.datadictionary;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Module loader for the data dictionary script functions; each name listed is autoloaded and
 * checked when the module runs.
 */
public class init extends ModuleBase {

	static String javaFunctions[] =
	{
		"clearDataDictionaryClassCache",
		"createDataDictionaryClass",
		"createDataDictionaryClassFilter",
		"getDataDictionary",
		"getDataDictionaryClass",
		"getFilteredDataDictionaryClasses",
		"setDataDictionaryNameSpace",
		"getDataDictionaryNameSpace",
		"getExtendedBeanInfo",		
	};
	

	/**
	* This is called when the script is loaded and always gets executed.
	*/
	public Object execute(Context context) {

		context.clearPackages();

		/**
		* Autoload the function & resolve the symbol to keep it around for performance.
		* An error is logged if the symbol could not be resolved.
		*/
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object o = context.resolveSymbol(javaFunctions[i].intern());
				if (o == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable _t) {
				EventLog.writeError(_t.getMessage());
			}
		}

		return null;
	}
}
