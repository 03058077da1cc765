/*
 * Copies one file into a target directory under the same file name, using NIO channels, and
 * reports the outcome to the script as a Boolean. Every failure path, including a wrong argument
 * count or wrong types, returns Boolean.FALSE rather than null. I/O errors are logged instead of
 * thrown.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.core.eventlog.EventLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import pnuts.lang.Context;

public class copyFile extends PnutsFunctionEx {

	public copyFile() {
		super("copyFile", new int[] { 2 }, "copyFile(String fileName, String targetDirectory)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return Boolean.FALSE;
		}

		if (args[0] instanceof String && args[1] instanceof String) {

			try {
				File inf = new File((String)args[0]);
				// The destination is the directory string plus the platform separator plus the
				// source's bare name, so ("/data/a.txt", "/backup") writes "/backup/a.txt".
				File outf = new File((String)args[1] + File.separator + inf.getName());
				FileInputStream fis = new FileInputStream(inf);
				FileOutputStream fos = new FileOutputStream(outf);

				FileChannel srcChannel = fis.getChannel();
				FileChannel dstChannel = fos.getChannel();

				// Copies srcChannel.size() bytes into the destination starting at position 0.
				dstChannel.transferFrom(srcChannel, 0, srcChannel.size());

				srcChannel.close();
				dstChannel.close();

				fis.close();
				fos.close();

				return Boolean.TRUE;
			}
			catch (Exception e) {
				// Any exception is logged through EventLog together with the call text, and the
				// script sees FALSE rather than an error.
				EventLog.logException(e, this, new StringBuilder("copyFile(").append(args[0]).append(",").append(args[1]).append(")").toString());
				return Boolean.FALSE;
			}
		}
		else {
			undefined(args, context);
			return Boolean.FALSE;
		}
	}

}
