/*
 * Registers this module's GUI script functions with the Pnuts context: the context's package list
 * is cleared first, then every name in javaFunctions is set up for autoloading and resolved
 * straight away. A name that resolves to null is logged as SYMBOL_NOT_DEFINED, and a Throwable
 * from the lookup is logged by its message; neither stops the loop.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase{
	/**
	 * The names match the script names the function classes register, as with getSerialPort and
	 * previewForm. A name that does not resolve is reported only in the event log, not to scripts.
	 */
	static String[] javaFunctions = {
		"beginSignature", "buildChartFromGrid", "checkAndDisplayResponse", "checkBox",
		"closeDialog", "closeForm", "createChart", "createColor", "createGridColumnDefinitionArray",
		"cursorAutoMode", "cursorDefault", "cursorWait", "datePicker", "deleteFormProperty",
		"dialogError", "dialogErrorFromId", "dialogOk", "dialogOkCancel", "dialogYesNo", "dialogYesNoCancel",
		"dropDown", "dropDownList",
		"edit", "getActiveDsForm", "getAllFormNames", "getButton", "getChart", "getCheckBox",
		"getColor", "getColumnDefinitionsFromDialog", "getComboBox", "getCurrentForm", "getCursorAutoMode",
		"getDateTimePicker", "getEdit", "getEmbeddedForm", "getForm", "getFormProperty", "getGrid", "getGroupBox",
		"getHtmlControl", "getLabel", "getListBox", "getListSelectionDialog", "getLiveDataControl", "getPictureBox",
		"getPlantScheduler", "getRadioButton", "getResourceRouteEditor", "getRouteEditor", "getSerialPort",
		"getSmartEdit", "getSocketControl", "getTaskPane", "getTextEntryDialog", "getTextEntryTwoDialog",
		"getTimer", "getTreeView",
		"openFileDialog", "openFileDialogEx",
		"previewChart", "previewForm", "previewGrid", "printChart", "printForm", "printFormLabel", "printGrid",
		"progressBarColor", "progressBarIndeterminate", "progressBarMaximum", "progressBarMinimum", "progressBarValue", "progressBarVisible",
		"runControlScript", "runGuiFunction",
		"saveFileDialog", "selectColorDialog", "selectDateDialog", "setFormProperty", "setFormTitle",
		"setMenuBarVisible", "setMenuItemEnabled", "setStatusBarBorderStyle", "setStatusBarField", "setStatusBarVisible",
		"showAsDialog", "showAsForm", "showAsSignatureForm", "showAsSignatureDialog", "showSignatureDialog",
		"timePicker",
		"userScript"
	};

    public Object execute(Context context)
    {
    	context.clearPackages();
        for (int i=0; i<javaFunctions.length; i++) {
        	autoloadFunction(javaFunctions[i], context);
            try {
                // Resolving right after autoloadFunction makes lookup problems appear during
                // module setup; the name is interned because Pnuts symbol lookup expects interned
                // names.
                Object rc = context.resolveSymbol(javaFunctions[i].intern());
                if (rc == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            } catch (Throwable t) {
            	EventLog.writeError(t.getMessage());
            }
        }
        
        return null;
    }
}
