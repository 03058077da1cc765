/*
 * Provides static helpers for paths written with backslash and drive-colon separators, and
 * wrappers over java.io.File that turn false results into IOException. The string methods never
 * touch the disk; most of them scan backwards from the end of the path and stop at the first '\\'
 * or ':'. Every public method that touches the disk first checks the static isWeb flag set through
 * setWeb and throws RuntimeException while it is on. copy refuses an existing destination, while
 * copyOver deletes it first.
 */
package com.lorvetro.compatibility.ui;

import java.io.IOException;

public class File
{
	/**
	 * Shared by all callers: once set, every public disk operation in this class throws.
	 */
	private static boolean isWeb = false;

	public static void setWeb(boolean flag) 
	{ 
		isWeb = flag;
	}

	public static String changeExtension(String path, String extension) 
	{
		String result = null;

		if(path != null) 
		{
			result = path;

			int i = path.length();
			// Only a dot in the last segment counts: "C:\\a.b\\c.txt" with "bak" gives
			// "C:\\a.b\\c.bak", and "C:\\a.b\\c" also gives "C:\\a.b\\c.bak" because the scan
			// stops at the backslash.
			while(--i >= 0) 
			{
				char ch = path.charAt(i);
				if(ch == '.')
				{
					result = path.substring(0, i);
					break;
				}
				if(ch == '\\' || ch == ':')	break;
			}

			if(extension != null) 
			{
				// Adds a dot when the extension has none, so an empty extension turns "a.txt" into
				// "a."; a null extension only strips it, giving "a".
				if(extension.length() == 0 || extension.charAt(0) != '.') 
					result = result.concat(".");

				result = result.concat(extension);
			}

			return result;
		}

		return null;
	}

	
	public static String combine(String path1, String path2) 
	{
		if(path1 == null) return path2;
		if(path2 == null || path2.length() == 0) return path1;
		int i = path1.length();
		// A rooted second path replaces the first, so combine("C:\\x", "\\y") returns "\\y".
		if(i == 0 || isRooted(path2)) return path2;
		char ch = path1.charAt(i - 1);
		// A separator is added only when path1 lacks one at the end: "C:" with "a" gives "C:a",
		// and "C:\\x" with "y" gives "C:\\x\\y".
		return (ch == '\\' || ch == ':') ? path1.concat(path2)
				: path1 + "\\" + path2;
	}

	public static void copy(String sourceFileName, String destFileName)	throws IOException 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		if(!exists(sourceFileName))
			throw new IOException(sourceFileName + " does not exist");

		// Never overwrites; copyOver is the variant that replaces an existing destination.
		if(!exists(destFileName))
			copyFile(sourceFileName, destFileName);
		else
			throw new IOException(destFileName + " already exists");
	}

	public static void copyOver(String sourceFileName, String destFileName)	throws IOException 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		if(!exists(sourceFileName))
			throw new IOException(sourceFileName + " does not exist");

		// delete accepts only regular files, so a directory at the destination makes copyOver
		// throw.
		if(exists(destFileName))
			delete(destFileName);

		copyFile(sourceFileName, destFileName);
	}

	private static void copyFile(String source, String dest) throws IOException 
	{
		java.io.BufferedInputStream is = new java.io.BufferedInputStream(new java.io.FileInputStream(source));
		java.io.BufferedOutputStream os = new java.io.BufferedOutputStream(new java.io.FileOutputStream(dest));
		
		// Copies one byte at a time through buffered streams; closing the output stream flushes
		// its buffer to disk.
		for(int b = is.read(); b != -1; b = is.read())
			os.write(b);
		
		is.close();
		os.close();
	}

	public static void createDirectories(String path) throws IOException 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		java.io.File file = new java.io.File(path);
		// mkdirs returns false when the directory already exists as well as on failure, so an
		// existing path throws here.
		boolean success = file.mkdirs();

		if(!success)
			throw new IOException("createDirectories failed");
	}

	public static void createDirectory(String path) throws IOException 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		java.io.File file = new java.io.File(path);
		// mkdir fails, and this throws, when the parent is missing or the directory already
		// exists.
		boolean success = file.mkdir();

		if(!success)
			throw new IOException("createDirectory failed");
	}

	public static void delete(String path) throws IOException 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		java.io.File f = new java.io.File(path);

		// isFile is false for both missing paths and directories, and both are reported as "is not
		// a file".
		if(f.isFile() == true)
		{
			boolean success = f.delete();

			if(!success)
				throw new IOException("delete failed");
		}
		else
			throw new IOException(path + " is not a file");
	}

	public static boolean exists(String path) 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		java.io.File f = new java.io.File(path);

		return f.exists();
	}

	public static String getDirectory(String path) 
	{
		if(path != null) 
		{
			// The root is never cut off: "C:\\a\\b.txt" gives "C:\\a", "C:\\b.txt" gives "C:\\",
			// and a path that is only a root, such as "C:\\", gives null.
			int i = getRootLength(path);

			int j = path.length();

			if(j > i) 
			{
				while(j > i && path.charAt(--j) != '\\');
				
				return path.substring(0, j);
			}
		}
		
		return null;
	}

	/**
	 * Length of the root prefix: "\\x" gives 1, "C:" gives 2, "C:\\a" gives 3, and
	 * "\\\\server\\share\\f" gives 14, the end of "\\\\server\\share".
	 */
	private static int getRootLength(String s) 
	{
		int i = 0;

		int j = s.length();

		if(j >= 1 && s.charAt(0) == '\\') 
		{
			i = 1;
			
			if(j >= 2 && s.charAt(1) == '\\') 
			{
				i = 2;
				
				// Counts the backslashes after the leading pair; the scan stops at the second of
				// them, the one that ends the share name.
				int k = 2;
				
				for(; i < j; i++) 
				{
					if(s.charAt(i) == '\\' && --k <= 0)	break;
				}
			}
		} 
		else if(j >= 2 && s.charAt(1) == ':') 
		{
			i = 2;
			if(j >= 3 && s.charAt(2) == '\\') i++;
		}


		return i;
	}

	public static String getExtension(String path) 
	{
		if(path != null) 
		{
			int i = path.length();
			
			while(--i >= 0)
			{
				char ch = path.charAt(i);
				
				if(ch == '.')
					return path.substring(i);
				
				if(ch == '\\' || ch == ':')
					break;
			}
		}
		
		return null;
	}

	public static String getName(String path) 
	{
		if(path != null) 
		{
			int i = path.length();
			
			while(--i >= 0) 
			{
				char ch = path.charAt(i);
				// Returns the text after the last separator; with no separator the whole path
				// comes back, and a trailing separator gives an empty string.
				if(ch == '\\' || ch == ':') return path.substring(i + 1);
			}
		}
		
		return path;
	}

	public static String getRoot(String path) 
	{
		return path == null ? null : path.substring(0, getRootLength(path));
	}

	
	public static boolean hasExtension(String path) 
	{
		if(path != null) 
		{
			int i = path.length();
			while(--i >= 0) 
			{
				char ch = path.charAt(i);
				if(ch == '.') 
				{
					return true;
				} 
				else if(ch == '\\' || ch == ':') 
				{
					break;
				}
			}
		}
		
		return false;
	}

	public static boolean isDirectory(String path) 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		boolean result = false;

		java.io.File f = new java.io.File(path);

		if(f.exists() && f.isDirectory())
			result = true;


		return result;
	}

	public static boolean isFile(String path) 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		boolean result = false;

		java.io.File f = new java.io.File(path);

		if(f.exists() && f.isFile())
			result = true;

		return result;
	}

	public static boolean isRooted(String path) 
	{
		if(path != null) 
		{
			int i = path.length();
			
			// Only a leading backslash or a colon at index 1 count as rooted; "/a" is not rooted.
			if((i >= 1 && path.charAt(0) == '\\')	|| (i >= 2 && path.charAt(1) == ':')) return true;
		}
		
		return false;
	}
	
	public static void removeDirectory(String path)	throws IOException 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		java.io.File f = new java.io.File(path);

		// File.delete removes only empty directories, so a non-empty one ends in "removeDirectory
		// failed".
		if(f.isDirectory() == true)
		{
			boolean success = f.delete();

			if(!success)
				throw new IOException("removeDirectory failed");
		}
		else
			throw new IOException(path + " is not a directory");
	}

	public static void removeDirectoryAndContents(String path) throws IOException 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		java.io.File dir = new java.io.File(path);

		if(dir.isDirectory() == true)
		{
			if(deleteDir(dir) == false)
					throw new IOException("removeDirectoryAndContents failed");
		}
		else
			throw new IOException(path + " is not a directory");
	}

	private static boolean deleteDir(java.io.File dir)
	{
		if(dir.isDirectory()) 
			{
			    // Depth-first: the children are removed before their parent because File.delete
			    // only removes empty directories, and the first failure stops the walk, leaving
			    // what was already deleted gone.
			    String[] children = dir.list();
			    
			    for(int i = 0; i < children.length; i++) 
			    {
			        boolean success = deleteDir(new java.io.File(dir, children[i]));
			    	
			        if(!success) 
			            return false;
			    }
			}

			// The directory is now empty so delete it
			return dir.delete();
	}

	public static void rename(String curPath, String newPath) throws IOException 
	{
		if(isWeb)
			throw new RuntimeException("Not supported in browser client");

		// File (or directory) to be renamed
		java.io.File file = new java.io.File(curPath);

		// Rename file (or directory)
		java.io.File file2 = new java.io.File(newPath);
	
		// renameTo reports only success or failure, so the cause of a failed rename is not
		// available here.
		boolean success = file.renameTo(file2);

		if(!success)
			throw new IOException("Rename failed");
	}

}
