/*
 * Copies one file into a target directory under the source file's own name and reports the outcome
 * as a Boolean. A bad argument count, wrong argument types and any exception during the copy all
 * answer Boolean.FALSE instead of null, and exceptions are logged through EventLog.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import pnuts.lang.Context;

/**
 * This is a wrapper to copy a file using a PNUTS external function.
 */
public class copyFile
    extends PnutsFunctionEx
{
    public copyFile()
    {
        super("copyFile", new int[] {2}, "copyFile(String fileName, String targetDirectory)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return Boolean.FALSE;
        }

        if ((args[0] instanceof String) &&
            (args[1] instanceof String))
        {
            try
            {
                File inf = new File((String) args[0]);
                // The destination joins the directory, File.separator and the source's bare name,
                // so "/a/b.txt" copied into "/out" becomes "/out/b.txt"; FileOutputStream
                // overwrites a file already there.
                File outf = new File((String) args[1] + File.separator + inf.getName());
                FileInputStream fis = new FileInputStream(inf);
                FileOutputStream fos = new FileOutputStream(outf);
                FileChannel srcChannel = fis.getChannel();
                FileChannel dstChannel = fos.getChannel();
                // Requests srcChannel.size() bytes from the source, written starting at position 0
                // of the destination.
                dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                srcChannel.close();
                dstChannel.close();
                fis.close();
                fos.close();
                return Boolean.TRUE;
            }
            catch(Exception e)
            {
                // The exception is logged with both arguments in the message and then swallowed,
                // so the script only sees FALSE.
                EventLog.logException(e, this, "copyFile("+args[0]+","+args[1]+")");
                return Boolean.FALSE;
            }
        }

        undefined(args, context);
        return Boolean.FALSE;
    }
}
