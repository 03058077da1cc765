/*
 * Stores and loads single serialized Java objects in files under directories that are resolved
 * once at class load. The static block creates the home directory, its TEMP subfolder and the user
 * application data folder if missing, and makes each path absolute where the folder exists. Each
 * instance maps a file name to a path, in the user data folder for filter, favorites and fvw files
 * and in the home otherwise, and load, save, rename and delete act on that path. Options files
 * have a fallback: an empty or failed load reads the user data copy and copies it into the home.
 */
package com.lorvetro.core.utility;

import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.core.eventlog.EventLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;

public class Preference
{
    public static String MES_HOME   = CommonLogManager.getDefaultDir();
	public static String MES_TMPDIR = CommonLogManager.getDefaultDir();
	public static String USERAPPDATA_DIR = CommonLogManager.DEFAULT_USERAPPDATA_HOME;
	private String m_file = null;

   static
	{
		File f = new File(CommonLogManager.getDefaultDir());
		if (!f.exists()) f.mkdir();
		if ( f.exists() )
		{
			// Both paths start as the default directory and are made absolute only if it exists;
			// MES_TMPDIR stays equal to MES_HOME unless TEMP can be created.
			MES_HOME = MES_TMPDIR = f.getAbsolutePath();
			f = new File(MES_HOME + File.separator + "TEMP");
			if (!f.exists()) f.mkdir();
			if ( f.exists() )
				MES_TMPDIR = f.getAbsolutePath();
		}
		File uCommon = new File(USERAPPDATA_DIR);
		if(!uCommon.exists()) uCommon.mkdir();
		if(uCommon.exists())
			USERAPPDATA_DIR = uCommon.getAbsolutePath();
	}

    public Preference(String fileName)
    {
        m_file = MES_HOME + File.separator + fileName;
		// For example ~filters1.dat and view.fvw go to USERAPPDATA_DIR, while ~options.dat stays
		// in MES_HOME.
		if( (fileName.startsWith("~filters"))|| (fileName.startsWith("~ATfilters")) || (fileName.startsWith("~STAfilters")) || (fileName.startsWith("~favorites")) ||(fileName.endsWith("fvw"))) {
			m_file = USERAPPDATA_DIR + File.separator + fileName;
		}
    }

	private Object loadAndCopy(String src_file, String dest_file){
		Object result = null;
		try
		{
			File fileLoad = new File(src_file);
					
			if ( fileLoad.exists()  )
			{
				// load the object
				FileInputStream fis = new FileInputStream(fileLoad);
				ObjectInputStream ois = new ObjectInputStream(fis);
				result = ois.readObject();
				ois.close();
				//copy to another directory for future use
				copyFile(src_file,dest_file);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "load(" + src_file + ")" + " or copy this file to "+dest_file+" error");
		}
		return result;
		
	}
    public Object load()
    {
        Object result = null;
		try
		{
			File file = new File(m_file);
					
			if ( file.exists())
			{
				// load the object
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				result = ois.readObject();
				ois.close();
			}
		}
		catch (Exception e)
		{
			; // fall back to the user application data copy below
		}
		finally{
			// The finally block runs when the file is missing, unreadable or holds null, so any of
			// these makes an options file fall back to the user data copy.
			if(result == null) {
			
				if(m_file.substring(m_file.length()-"~options.dat".length()).equals("~options.dat")) {
					String mesHomeFile  = USERAPPDATA_DIR + File.separator + "~options.dat";
					String dest_file = MES_HOME + File.separator + "~options.dat";;
					result = loadAndCopy(mesHomeFile,dest_file);
				}
				
							
				
			}
		}
        return ( result );
    }

	private void saveValueToFile(Object value, String s_file)
	{
		try
        {
			FileOutputStream fos = new FileOutputStream(s_file);
			ObjectOutputStream oos = new ObjectOutputStream(fos); 
            oos.writeObject(value);
			oos.flush();
			fos.close();
			
        }
        catch (Exception e)
        {
			EventLog.logException(e, this, "save(" + s_file + ")");
        }
	}
    public void save(Object value)
    {
        try
        {
			FileOutputStream fos = new FileOutputStream(m_file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(value);
			oos.flush();
			fos.close();
        }
        catch (Exception x)
        {	       
			// Only options files get a second write attempt, to ~options.dat in MES_HOME; other
			// failures are just logged.
			if(m_file.substring(m_file.length()-"~options.dat".length()).equals("~options.dat")) {
				
 				String user_file = MES_HOME + File.separator + "~options.dat";
				
				saveValueToFile(value,user_file);
			}
			else 
				EventLog.logException(x, this, "save(" + m_file + ")");
        }        
    }

    public boolean rename(String fileName)
    {
        // The target is always in MES_HOME and m_file is not changed, so this object keeps
        // pointing at the old path.
        return ( new File(m_file).renameTo(new File(MES_HOME + File.separator + fileName)) );
    }

    public boolean delete()
    {
        try
        {   File file = new File(m_file);
            // Returns false both for a missing file and for a failed delete.
            if ( !file.exists() ) return ( false );
            return ( file.delete() );
        }
        catch (Exception x)
        {   EventLog.logException(x, this, "delete(" + m_file + ")");
        }
        return ( false );
    }
    
    public boolean copyFile(String srcFile,String destFile) {
		try
        {   
			File inf = new File(srcFile);
			File outf = new File(destFile);
			
			 FileInputStream fis  = new FileInputStream(inf);
			 FileOutputStream fos = new FileOutputStream(outf);
			 FileChannel srcChannel = fis.getChannel();
			 FileChannel dstChannel = fos.getChannel();
			 
			 //copy file contents from srcChannel to dstChannel.
			 dstChannel.transferFrom(srcChannel, 0, srcChannel.size());

			 srcChannel.close();
			 dstChannel.close();
			 fis.close();
			 fos.close();
			 return Boolean.TRUE;
		}
		catch (Exception e)
        {	           
			EventLog.logException(e, this, "copyFile(" + srcFile +","+destFile+")");
			return Boolean.FALSE;
		}
    }

}
