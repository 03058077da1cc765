/*
 * Lists a directory's entries as full path strings in a Vector, keeping only the names accepted by
 * a WildCardFilter built from the pattern and the directory flag. Failures, including a path that
 * is not a directory, surface as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilesInDirectory extends PnutsFunctionEx {

    public getFilesInDirectory() {
        super("getFilesInDirectory", new int[] {1, 2, 3}, "getFilesInDirectory(String directory [, String filter [, boolean includeDirectories]])");
    }

    protected Object exec(Object args[], Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            String directory = (String) args[0];
            // Missing optional arguments default to the pattern "*.*" and to leaving directories
            // out.
            String filter = (args.length < 2) ? "*.*" : (String) args[1];
            boolean includeDirectories = (args.length < 3) ? false : ((Boolean) args[2]).booleanValue();
            File f = new File(directory);
            // The canonical path plus a trailing separator becomes the prefix for every result.
            // For example, directory "logs/." under /app with entry a.txt yields /app/logs/a.txt.
            String dir = f.getCanonicalPath();
            if (!dir.endsWith(File.separator))
                dir = dir + File.separator;
            if (!f.isDirectory()) {
                throw new PnutsException(new IllegalArgumentException(directory + " is not a directory."), context);
            }
            String fileNames[] = f.list(new WildCardFilter(filter, includeDirectories));

            Vector v = new Vector();
            for (int i = 0; i< fileNames.length; i++) {
                v.add(dir + fileNames[i]);
            }
            return v;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
