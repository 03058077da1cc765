/*
 * Exposes a script function that lists the entries of a directory that match a wildcard filter and
 * returns them as full paths in a Vector. The filter defaults to "*.*", and directories are left
 * out unless the third argument is true. Matching itself is delegated to WildCardFilter.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.io.File;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilesInDirectory extends PnutsFunctionEx
{
    public getFilesInDirectory()
    {
        super("getFilesInDirectory", new int[] { 1, 2, 3 },
            "getFilesInDirectory(String directory [, String filter [, boolean includeDirectories]])");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            String directory = (String) args[0];
            String filter = args.length < 2 ? "*.*" : ((String) args[1]);
            boolean includeDirectories = args.length < 3 ? false : ((Boolean) args[2])
                .booleanValue();
            File f = new File(directory);
            // The canonical path plus a trailing separator is prefixed to each name. For example,
            // "logs" may become "/data/logs/", and an entry "a.txt" is then returned as
            // "/data/logs/a.txt".
            String dir = f.getCanonicalPath();
            if (!dir.endsWith(File.separator))
                dir = dir + File.separator;
            if (f.isDirectory())
            {
                String[] fileNames = f.list(new WildCardFilter(filter,
                    includeDirectories));
                Vector v = new Vector();
                for (int i = 0; i < fileNames.length; i++)
                    v.add(dir + fileNames[i]);
                return v;
            }
            else
                throw new PnutsException(
                    new IllegalArgumentException(directory
                    + " is not a directory."), context);
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
