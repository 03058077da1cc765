/*
 * Returns the whole contents of a file as a byte array. The path comes from the single argument
 * or, when there is none, from an open dialog parented to the form host. Cancelling the dialog
 * returns null, and any I/O or cast failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class readBytesFromFile extends PnutsFunctionEx {

    public readBytesFromFile() {
        super("readBytesFromFile", new int[]{0, 1}, "readBytesFromFile([String fileName])");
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

            if (args.length == 0) {
                // The no-argument form casts the environment to FormEnvironment, so it needs a
                // form-hosted environment; any other environment fails the cast and ends as a
                // PnutsException.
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

            FileInputStream fi = new FileInputStream(fileName);

            // The buffer is sized from available() on the freshly opened stream, and one read call
            // fills it.
            int size = fi.available();
            bytes = new byte[size];
            fi.read(bytes);
            fi.close();

            return bytes;
        } catch (Exception e) {
            throw new PnutsException(e, context);  // throw the exception
        }
    }
}
