/*
 * Writes a byte array to a file. The path comes from the second argument or, with one argument,
 * from a save dialog parented to the form host. Cancelling writes nothing and returns null, and an
 * existing file at the chosen path is replaced.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class writeBytesToFile extends PnutsFunctionEx {

    public writeBytesToFile() {
        super("writeBytesToFile", new int[]{1, 2}, "writeBytesToFile(byte[] bytes [, String fileName])");
    }

    @Override
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            String fileName = null;
            byte[] bytes = null;
            // The array is cast before the path is chosen, so a first argument that is not a byte
            // array fails before any dialog appears.
            bytes = (byte[]) args[0];

            if (args.length == 1) {
                // The dialog form requires a FormEnvironment; any other environment fails this
                // cast.
                Component jf = ((FormEnvironment) getEnvironment(context)).getHostEx();

                JFileChooser fc = new JFileChooser();
                int retval = fc.showSaveDialog(jf);

                if (retval == JFileChooser.APPROVE_OPTION) {
                    File f = fc.getSelectedFile();
                    fileName = f.getPath();
                } else {
                    return null;
                }
            } else {
                fileName = (String) args[1];
            }

            FileOutputStream fo = new FileOutputStream(fileName);

            // A null array fails here, after the output file has already been created or
            // truncated.
            fo.write(bytes);
            fo.close();

            return null;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
