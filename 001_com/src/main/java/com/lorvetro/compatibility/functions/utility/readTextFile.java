/*
 * Picks a file name the same way readBytesFromFile does, from the argument or from an open dialog
 * when there is none, but does not read the file. It returns a DsFileReader that holds that name,
 * or null if the dialog is cancelled.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.DsFileReader;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class readTextFile extends PnutsFunctionEx {

    public readTextFile() {
        super("readTextFile", new int[]{0, 1}, "readTextFile([String fileName])");
    }

    @Override
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            String fileName = null;

            if (args.length == 0) {
                // As in the byte reader, the dialog form needs a FormEnvironment; other
                // environments fail the cast and surface as a PnutsException.
                Component jf = ((FormEnvironment) getEnvironment(context)).getHostEx();

                JFileChooser fc = new JFileChooser();

                int retval = fc.showOpenDialog(jf);

                if (retval == JFileChooser.APPROVE_OPTION) {
                    File f = fc.getSelectedFile();
                    fileName = f.getPath();
                } else {
                    return null;
                }
            } else {
                fileName = (String) args[0];
            }

            // Nothing is opened in this method, so a missing or unreadable path raises no error
            // here.
            DsFileReader fr = new DsFileReader();

            fr.setFileName(fileName);
            return fr;
        } catch (Exception e) {
            throw new PnutsException(e, context);  // throw the exception
        }
    }
}
