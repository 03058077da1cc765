/*
 * Runs when the module loads. It clears the context's packages, then registers each script
 * function name for autoloading and checks it at once. Each name is resolved right after it is
 * registered. A null result is logged as SYMBOL_NOT_DEFINED, a thrown error has its message
 * logged, and the loop then continues, so one bad name never stops the rest from being registered.
 * The module itself returns null.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  /**
   * Each string is used as-is both to register the autoload and to look up the symbol, so case
   * matters, as in CreateObject. List order only sets the order of registration and of any logged
   * errors. A duplicated name would just be registered and checked twice.
   */
  static String[] javaFunctions = new String[] { 
    "adjustLotDialog",
    "adjustUnitDialog",
    "adjustWorkOrderDialog",
    "beep",
    "checkAndDisplayResponse",
    "confirmUserPassword",
    "copyFile",
    "createLotDialog",
    "CreateObject",
    "createStandAloneLotDialog",
    "createStandAloneUnitDialog",
    "createWorkOrderDialog",
    "cursorAutoMode",
    "cursorDefault",
    "cursorWait",
    "dcInstanceDialog",
    "deleteFile",
    "dialogError",
    "dialogErrorFromId",
    "dialogOk",
    "dialogOkCancel",
    "dialogYesNo",
    "dialogYesNoCancel",
    "displayDocument",
    "editChecklistDialog",
    "editTestInstanceDialog",
    "exec",
    "getApplicationLoggingFolder",
    "getColumnDefinitionsFromDialog",
    "getDefaultPrinter",
    "getFilesInDirectory",
    "getListSelectionDialog",
    "getSerialPort",
    "getSocketControl",
    "getTextEntryDialog",
    "getTextEntryTwoDialog",
    "launchInternetExplorer",
    "launchAssociatedProgram",
    "openFileDialog",
    "openFileDialogEx",
    "previewChart",
    "previewForm",
    "previewGrid",
    "printChart",
    "printForm",
    "printFormLabel",
    "printGrid",
    "readBytesFromFile",
    "readTextFile",
    "renameFile",
    "runGuiFunction",
    "saveFileDialog",
    "selectColorDialog",
    "selectDateDialog",
    "selectTimeDialog",
    "showCarrierDetailsDialog",
    "viewChecklistDialog",
    "viewTestInstanceDialog",
    "writeBytesToFile",
    "writeTextFile",
    "base64decode",
    "base64encode",
    "dataInput",
    "dataOutput",
    "getByteArray",
    "getCharArray",
    "gzip",
    "open",
    "openURL",
    "pipe",
    "read",
    "readBoolean",
    "readBytes",
    "readChar",
    "readDouble",
    "readFloat",
    "readInt",
    "readLong",
    "readObject",
    "readShort",
    "readText",
    "readUTF",
    "readUnsignedByte",
    "readUnsignedShort",
    "reader", 
    "uudecode",
    "uuencode",
    "writeBoolean",
    "writeBytes",
    "writeChar",
    "writeChars",
    "writeDouble",
    "writeFloat",
    "writeInt",
    "writeLong",
    "writeObject",
    "writer",
    "writeShort",
    "writeText",
    "writeUTF",
    "showSignatureDialog",
    "zcat"
  };

  public Object execute(Context context)
  {
    context.clearPackages();

    for (int i = 0; i < javaFunctions.length; i++)
    {
      autoloadFunction(javaFunctions[i], context);

      try
      {
        // Resolving the name straight after registering it reports a missing function in the event
        // log when the module loads, rather than at a script's first call.
        Object symbol = context.resolveSymbol(javaFunctions[i].intern());

        if (symbol == null)
        {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      }
      catch (Throwable t)
      {
        // Throwable is caught rather than only Exception, so an Error raised while loading a
        // function class is logged and the loop moves on to the next name.
        EventLog.writeError(t.getMessage());
      }
    }

    return null;
  }
}
