/*
 * Module initializer that makes the functions named in javaFunctions available in a Pnuts context.
 * It clears the context's packages, then, for each name in turn, autoloads the function and
 * resolves the interned name to confirm that a symbol now exists. A name that resolves to null, or
 * whose lookup throws, is written to the event log as an error. The loop then continues, so one
 * missing function does not stop the rest from loading.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
  /**
   * Function names to register, handled in array order. The list holds both dialog and file
   * helpers and a block of input/output functions, and each entry goes through the same
   * autoload-then-resolve check.
   */
  static String[] javaFunctions = {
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

  // i/o functions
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

  public Object execute(Context ctx)
    {
      ctx.clearPackages();
      for (int i = 0; i < javaFunctions.length; ++i)
      {
        autoloadFunction(javaFunctions[i], ctx);
        try
        {
          // Resolving the interned name confirms that autoloading made the symbol visible in this
          // context. A null result is logged by name.
          Object func = ctx.resolveSymbol(javaFunctions[i]
              .intern());

          if (func == null)
          {
            EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
          }
        }
        catch (Throwable ee)
        {
          // Only the exception message is logged, and the remaining names are still processed.
          EventLog.writeError(ee.getMessage());
        }
      }

      // The module itself produces no value for the script.
      return null;
    }
}
