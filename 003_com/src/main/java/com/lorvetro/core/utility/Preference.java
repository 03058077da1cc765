/*
 * Reads and writes single serialized Java objects in named files under the application home or,
 * for filter and favorite files, under a per-user data directory. The static block resolves those
 * directories once, creating them when missing. A file named ~options.dat gets extra handling:
 * load falls back to the per-user copy and restores it into the home directory, and a failed save
 * is retried at the home directory path. Exceptions are logged rather than thrown; only
 * non-Exception throwables from load reach the caller.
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
	/**
	 * Both start at the default directory and are replaced below with absolute paths once the
	 * directories exist.
	 */
	public static String MES_HOME = CommonLogManager.getDefaultDir();
	public static String MES_TMPDIR = CommonLogManager.getDefaultDir();
	// per-user area for user-specific configuration files
	public static String USERAPPDATA_DIR = CommonLogManager.DEFAULT_USERAPPDATA_HOME;

	static {
		File f = new File(CommonLogManager.getDefaultDir());
		if(!f.exists()) {
			f.mkdir();
		}
		if (f.exists()) {
			MES_HOME = f.getAbsolutePath();
			MES_TMPDIR = MES_HOME;
			// If TEMP cannot be created, MES_TMPDIR stays equal to MES_HOME.
			f = new File(MES_HOME + File.separator + "TEMP");
			if(!f.exists()) {
				f.mkdir();
			}
			if(f.exists()) {
				MES_TMPDIR = f.getAbsolutePath();
			}
		}
		
		File uCommon = new File(USERAPPDATA_DIR);
		if (!uCommon.exists()) {
			uCommon.mkdir();
		}
		if (uCommon.exists()) {
			USERAPPDATA_DIR = uCommon.getAbsolutePath();
		}
		
	}

	private String m_file = null;

	//---------------------------------------------------------------------
	public Preference(String fileName)
	{
		// Defaults to MES_HOME; the names matched below move to USERAPPDATA_DIR.
		m_file = MES_HOME + File.separator + fileName;
		
		if (fileName.startsWith("~filters")
				|| fileName.startsWith("~ATfilters")
				|| fileName.startsWith("~STAfilters")
				|| fileName.startsWith("~favorites")
				|| fileName.endsWith("fvw")
			) {// filter and favorite files live in the user app data area
			m_file = USERAPPDATA_DIR + File.separator + fileName;
		}
	}

	/**
	 * Returns the object read from src_file, or null when it is missing or unreadable; the copy to
	 * dest_file runs only after a successful read.
	 */
	private Object loadAndCopy(String src_file,String dest_file){
		Object result = null; 
		try {
			ObjectInputStream ois;
			FileInputStream fis;

			File fileLoad = new File(src_file);

			if (fileLoad.exists() == false) {
				// nothing to load
			} else {

				fis = new FileInputStream(fileLoad);
				ois = new ObjectInputStream(fis);
				result = ois.readObject();

				ois.close();
				copyFile(src_file,dest_file);
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "load(" + src_file + ") or copy this file to "+dest_file+" error");
		}
		return result;
	}
	
	// falls back to the user app data copy of ~options.dat if it cannot be read
	public Object load()
	{
	
		Object result = null;

		try {

			File file = new File(m_file);

			// A missing file leaves result null and falls through to the ~options.dat fallback
			// after the try.
			if (file.exists() == false) {
				// nothing to load
			} else {
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				result = ois.readObject();

				ois.close();
			}
				
		} catch (Exception x) {
			// Example: when MES_HOME/~options.dat cannot be read, the object comes from
			// USERAPPDATA_DIR/~options.dat, which is then copied over the home file so the next
			// load reads it directly.
			if(null == result && 
					m_file.substring((m_file.length() - "~options.dat".length())).equals("~options.dat")){
				String mesHomeFile = USERAPPDATA_DIR + File.separator + "~options.dat";
				String dest_file = MES_HOME + File.separator + "~options.dat";
				result = loadAndCopy(mesHomeFile,dest_file);
			}

			return result;
		} catch (Throwable e) {
			if(null == result && 
					m_file.substring((m_file.length() - "~options.dat".length())).equals("~options.dat")){
				String mesHomeFile = USERAPPDATA_DIR + File.separator + "~options.dat";
				String dest_file = MES_HOME + File.separator + "~options.dat";
				result = loadAndCopy(mesHomeFile,dest_file);
			}
			// Non-Exception throwables still get the fallback copy attempt, but are rethrown and
			// the loaded value is not returned.
			throw e;
		}

		if(null == result && 
			m_file.substring((m_file.length() - "~options.dat".length())).equals("~options.dat")){
			String mesHomeFile = USERAPPDATA_DIR + File.separator + "~options.dat";
			String dest_file = MES_HOME + File.separator + "~options.dat";
			result = loadAndCopy(mesHomeFile,dest_file);
		}
		return result;
	}

	private void saveValueToFile(Object value,String s_file){
		try {
			FileOutputStream fos;
			ObjectOutputStream oos;

			fos = new FileOutputStream(s_file);
			oos = new ObjectOutputStream(fos);

			oos.writeObject(value);
			oos.flush();
			fos.close();

		} catch (Exception e) {
			EventLog.logException(e, this, "save(" + s_file + ")");
		}
	}
	//-------------------------------------------------------------------------------
	public void save(Object value)
	{
		try {
			
			FileOutputStream fos = new FileOutputStream(m_file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			
			oos.writeObject(value);
			oos.flush();
			fos.close();
			
		} catch (Exception x) {
			// A failed save of ~options.dat is retried once at MES_HOME/~options.dat, which logs
			// its own failure; other failures are only logged.
			if(m_file.substring((m_file.length() - "~options.dat".length())).equals("~options.dat")){
				String user_file = MES_HOME + File.separator + "~options.dat";
				saveValueToFile(value, user_file);
			}else{
				EventLog.logException(x, this, "save(" + m_file + ")");
			}
		}
	}

	//-------------------------------------------------------------------------------
	public boolean rename(String fileName)
	{
		// The target is always under MES_HOME, so renaming a file that lives in USERAPPDATA_DIR
		// also moves it to the home directory.
		return (new File(m_file)).renameTo((new File(MES_HOME + File.separator + fileName)));
	}

	//-------------------------------------------------------------------------------
	public boolean delete()
	{
		try {
			File file = new File(m_file);
			if (file.exists() == false) {
				// A missing file reports false without logging.
				return false;
			} else {
				return file.delete();
			}
		} catch (Exception x) {
			EventLog.logException(x, this, "delete(" + m_file + ")");
			return false;
		}
	}

	//-------------------------------------------------------------------------------
	public boolean copyFile(String srcFile,String destFile){
		try{
			File inf = new File(srcFile);
			File outf = new File(destFile);
			FileInputStream fis = new FileInputStream(inf);
			FileOutputStream fos = new FileOutputStream(outf);
			FileChannel srcChannel = fis.getChannel();
			FileChannel dstChannel = fos.getChannel();
			// Copies from position 0 over the source's size; FileOutputStream has already created
			// or truncated the destination.
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());  
			srcChannel.close();
			dstChannel.close();  
			fis.close();
			fos.close();
			return Boolean.TRUE;
		}catch(Exception e){
			EventLog.logException(e, this, "copyFile(" + srcFile + "," + destFile + ")");
			return Boolean.FALSE;
		}		
		
	}

	
}
