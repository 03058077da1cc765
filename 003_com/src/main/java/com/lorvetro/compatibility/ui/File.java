package com.lorvetro.compatibility.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/*
  An interface to allow you to directly deal with the file system on a client.
*/
public class File  {

  /**
   * Every file-system method checks this flag first and throws RuntimeException while it is true;
   * the pure path-string helpers ignore it.
   */
  private static boolean isWeb = false;

  public File()  {	       
  }

  public static void setWeb( boolean webFlag)  {
		isWeb = webFlag;
  }  
	
/**
 * Changes the extension of the specified file name, which may also include a path. The extension written
 * will always be preceded by a period (.).
 * 
 * @param fileName
 * @param newExtension
 * @return
 */	
  	public static String changeExtension( String fileName, String newExtension ) {

  		// Only a backslash or a colon ends the last path element, so a forward slash is treated as
  		// part of the name.
  		if( fileName == null )
  			return null;

  		String result = fileName;
  		int i = fileName.length();
  		// Scans from the end, so only the last period of the last element is removed: "a.b.txt"
  		// with "bak" gives "a.b.bak".
  		while( --i >= 0 ) {
  			char ch = fileName.charAt( i );
  			if( ch == '.' ) {
  				result = fileName.substring( 0, i );
  				break;
  			}
  			// A period before the last separator belongs to a directory, so "c:\dir.x\name" keeps
  			// its full text and just gains the new extension.
  			if( ch == '\\' || ch == ':' )
  				break;
  		}

  		// A null extension returns the name stripped of its old extension; an empty one leaves a
  		// trailing period, as in "a.txt" with "" giving "a.".
  		if( newExtension != null ) {
  			// A leading period is not doubled: "a.txt" with ".log" and with "log" both give
  			// "a.log".
  			if( newExtension.length() == 0 || newExtension.charAt( 0 ) != '.' )
  				result = result.concat( "." );
  			result = result.concat( newExtension );
  		}
  		return result;
  	}
	
/**
 * Returns a fully-qualified path from a given directory and a filename, which can be a fully qualified one.
 * <para>
 *   If the specified filename is fully qualified (that is, if it begins with \ or a drive such as c:), its value will be returned as is.
 * </para>
 * <para>
 *   If the filename is just a name of file or a relative path, it is appended to the directory.
 * </para>
 * 
 * @param directory
 * @param fileName
 * @return
 */
	public static String combine( String directory, String fileName )
		{
		char ch;
		if( directory == null )
			return fileName;

		// Null or empty file names return the directory as is; a null directory wins first and
		// returns the file name, which may itself be null.
		if( fileName == null || fileName.length() == 0 )
			return directory;

		int i = directory.length();
		// A rooted name such as "\x" or "d:x" is never joined to the directory, even when the
		// directory is not empty.
		if( i == 0 || isRooted( fileName ) )
			return fileName;

		// No backslash is added after a trailing separator: "c:" with "a" gives "c:a", and "c:\"
		// with "a" gives "c:\a".
		ch = directory.charAt( i - 1 );
		if( ch == '\\' || ch == ':' )
			return directory.concat( fileName );
		else
			return directory + "\\" + fileName;
		}
	
  /**
   * Copy a selected file to a new file.
 * @throws IOException 
   * 
   */
  public static void copy(String fileNameSource, String fileNameDestination)  throws IOException {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");
		
		// Exists-then-copy is two separate checks, so the destination can still appear between
		// them and be truncated by the copy.
		if( exists(fileNameSource) )	{
		  if( exists(fileNameDestination) )
		    throw new IOException(fileNameDestination + " already exists");
			else
		    copyFile(fileNameSource, fileNameDestination);
	  }
		else
		  throw new IOException(fileNameSource + " does not exist");
  }

  /**
   * Copy a selected file to a new file overwriting the destination file if it exists.
 * @throws IOException 
   * 
   */
  public static void copyOver(String fileNameSource, String fileNameDestination)  throws IOException {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");
		
		if( exists(fileNameSource) )	{
		  // delete throws when the destination is a directory, so copyOver never writes over a
		  // directory.
		  if( exists(fileNameDestination) )
		    delete(fileNameDestination);

	    copyFile(fileNameSource, fileNameDestination);
	  }
		else
		  throw new IOException(fileNameSource + " does not exist");
  }

  /**
   * Copies one byte per call; the buffered streams keep each call from reaching the disk. The
   * streams are not closed if a read or write throws.
   */
  private static void copyFile( String fileNameSource, String fileNameDestination ) throws IOException {
    BufferedInputStream is = new BufferedInputStream( new FileInputStream( fileNameSource ) );
    BufferedOutputStream os = new BufferedOutputStream( new FileOutputStream( fileNameDestination ) );

		int b = is.read();
		while( b != -1 ) {
		  os.write( b );  
		  b = is.read();
		}
		is.close();
		os.close();
	}
	
  /**
   * Create the directory and all necessary parent directories.
 * @throws IOException 
   * 
   */
	public static void createDirectories(String name) throws IOException {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");
		
		java.io.File file = new java.io.File(name);
		// mkdirs returns false when the directory already exists, so calling this on an existing
		// directory throws.
		boolean status = file.mkdirs();
		if( status == false )
	     throw new IOException("createDirectories failed");
	}

  /**
   * Create the directory only if the parent directory exists.
 * @throws IOException 
   * 
   */
	public static void createDirectory(String name) throws IOException {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");

		java.io.File file = new java.io.File(name);
		// Fails and throws if the parent is missing or the directory already exists.
		boolean status = file.mkdir();
		if( status == false )
	     throw new IOException("createDirectory failed");
	}

  /**
   * Delete a selected file.
 * @throws IOException 
   * 
   */
  public static void delete(String fileName) throws IOException {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");
		
		java.io.File file = new java.io.File(fileName);
		// Only regular files are deleted; directories are refused with an IOException.
		if( file.isFile() ) {
			boolean status = file.delete();
			if( status == false )
		     throw new IOException("delete failed");
		}
		else
	     throw new IOException(fileName + " is not a file");
  }

  /**
   * Test to see if a selected file or directory exists.
   * 
   */
	public static boolean exists(String Path) {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");
		
		java.io.File f = new java.io.File(Path);
		return f.exists();
   }

/**
 * Returns the directory of the specified path string.
 * 
 * @param filePath
 * @return The directory of the specified path string.
 */	
	public static String getDirectory( String filePath )
		{
		if( filePath == null )
			return null;
		// The root is never cut off: a bare root such as "c:\" or "\\server\share" has no
		// directory and returns null.
		int rootLength = getRootLength( filePath );
		int i = filePath.length();
		if( i > rootLength ) {
			// Stops at the last backslash or at the root end: "c:\a\b.txt" gives "c:\a", and
			// "c:\b.txt" gives "c:".
			while( i > rootLength && filePath.charAt( --i ) != '\\' )
				;
			return filePath.substring( 0, i );
		}
		return null;
	}
	
	private static int getRootLength( String filePath )
		{
		// Returns the length of the leading root: "\" is 1, "c:" is 2, "c:\" is 3, and
		// "\\server\share" covers through "share", stopping before the next backslash.
		int i = 0, j = filePath.length();
		if( j >= 1 && filePath.charAt( 0 ) == '\\' ) {
			i = 1;
			if( j >= 2 && filePath.charAt( 1 ) == '\\' ) {
				i = 2;
				int k = 2;
				// k counts down the backslashes after the leading two, so the loop stops at the
				// second one, which ends the share name.
				while( i < j && (filePath.charAt( i ) != '\\' || --k > 0) )
					i++;
			}
		}
		else if( j >= 2 && filePath.charAt( 1 ) == ':' ) {
			i = 2;
			if( j >= 3 && filePath.charAt( 2 ) == '\\' )
				i++;
		}
		return i;
	}

/**
 * Returns the extension of an absolute or relative path.
 * 
 * @param fileName
 * @return The extension (with the period) of the file name or null if the fileName argument is null.
 */	
	public static String getExtension( String fileName )
		{
		if( fileName != null )
			{
			int i = fileName.length();
			while( --i >= 0 )
				{
				char ch = fileName.charAt( i );
				// The period is kept in the result: "c:\a\b.txt" gives ".txt".
				if( ch == '.' )
					return fileName.substring( i );
				// A period in a directory name does not count, so "c:\d.x\file" gives null.
				if( ch == '\\' || ch == ':' )
					return null;
				}
			}
		return null;
		}
	
/**
 * Returns the name and extension of an absolute or relative path.
 * 
 * @param filePath
 * @return The name and extension of an absolute or relative path.
 */	
	public static String getName( String filePath )
		{
		if( filePath != null )
			{
			int i = filePath.length();
			while( --i >= 0 )
				{
				char ch = filePath.charAt( i );
				// A colon also splits, so "c:name" gives "name"; a path with no separator returns
				// unchanged.
				if( ch == '\\' || ch == ':' )
					return filePath.substring( i + 1 );
				}
			}
		return filePath;
		}	

/**
 * Returns the root directory of the specified path.
 * 
 * @param filePath
 * @return The root directory of the specified path.
 */	
	public static String getRoot( String filePath )
		{
		if( filePath == null )
			return null;
		// A relative path has root length 0 and so gives an empty string, not null.
		return filePath.substring( 0, getRootLength( filePath ) );
		}

/**
 * Determines whether a path includes a file name extension. Returns true if a period is found
 * in the last path element, such as name.ext.
 * 
 * @param fileName
 * @return Refer to method description.
 */	
	public static boolean hasExtension( String fileName )
		{
		if( fileName != null )
			{
			int i = fileName.length();
			while( --i >= 0 )
				{
				char ch = fileName.charAt( i );
				if( ch == '.' )
					return true;
				if( ch == '\\' || ch == ':' )
					return false;
				}
			}
		return false;
		}
	
  /**
   * Is the information in filePath a directory.
   * 
   */
	public static boolean isDirectory(String filePath) {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");
		
		java.io.File f = new java.io.File(filePath);
		if( f.exists() && f.isDirectory() )
			return true;
		return false;
    }

  /**
   * Is the information in filePath a file.
   * 
   */
	public static boolean isFile(String filePath) {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");
		
		java.io.File f = new java.io.File(filePath);
		if( f.exists() && f.isFile() )
			return true;
		return false;
    }

/**
 * Returns true if the string is rooted, that is it contains an absolute or UNC path. This can be used to find
 * out if a path is absolute or relative.
 * 
 * @param filePath
 * @return
 */	
	public static boolean isRooted( String filePath )
		{
		int i;
		// Only the first two characters are examined: a leading backslash, or a colon in second
		// place as in "c:" or "c:x".
		return filePath != null
			&&
		(
			((i = filePath.length()) >= 1 && filePath.charAt( 0 ) == '\\')
			||
			(i >= 2 && filePath.charAt( 1 ) == ':')
		);
		}
	
  /**
   * Remove the selected directory, which must be empty.
   * 
   */
	public static void removeDirectory(String name) throws IOException {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");
		
		java.io.File file = new java.io.File(name);
		if( file.isDirectory() ) {
			boolean status = file.delete();
			if( status == false )
		     throw new IOException("removeDirectory failed");
	  }
	  else
	     throw new IOException(name + " is not a directory");
	}
	
  /**
   * Remove the selected directory and everything it contains.
   * 
   */
	public static void removeDirectoryAndContents(String dir) throws IOException {
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");

		java.io.File id = new java.io.File(dir);
		if( id.isDirectory() ) {
	    // Returns at the first failure, so a partial failure can leave some contents already
	    // deleted.
	    if( !deleteDir(id) )
		    throw new IOException("removeDirectoryAndContents failed");
		}
		else
		  throw new IOException(dir + " is not a directory");
	}

	private static boolean deleteDir(java.io.File dir) {
		if( dir.isDirectory() ) {
			// A symbolic link to a directory counts as a directory here, so its target's contents
			// are deleted as well.
			String[] children = dir.list();
			for( int i = 0; i < children.length; i++ ) {
				boolean success = deleteDir(new java.io.File( dir, children[i] ));
				if( !success )
					return false;
			}
		}

		// Runs after all children are gone, since a directory must be empty for delete to succeed;
		// a plain file is deleted directly.
		return dir.delete();
	}

	/**
	* Move or rename a file to new file
	*/
	public static void rename(String curPath, String newPath) throws IOException	{
		if( isWeb )
			throw new RuntimeException("Not supported in browser client");

		java.io.File f = new java.io.File(curPath);
		java.io.File n = new java.io.File(newPath);
		// renameTo gives no reason on failure; an existing target or a move across file systems
		// can also make it fail.
		boolean status = f.renameTo(n);
		if( status == false ) {
	    throw new IOException("Rename failed");
		}
	}
	
}
