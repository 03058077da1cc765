/*
 * Keeps one session file per monitor listing the string values currently added, and lets a new
 * monitor find files left by earlier monitors with the same id. Each add or remove rewrites the
 * full list, or deletes the file once the list is empty. recover returns the other files with this
 * id's prefix, opened and locked, for the caller to read and remove.
 */
package com.lorvetro.core.session;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Preference;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.core.win32.Win32;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Vector;

public class SessionMonitor
{
	static final String LOGDIR = Preference.MES_HOME + File.separator + "Sessions";
	static boolean beenHere = false;
	static boolean useWin32 = false;

	//-------------------------------------------------------------------------------
	static
	{
		File f = new File(LOGDIR);

		// useWin32 is still false during class initialization, so only the mkdir below runs here;
		// mkdir creates just the last directory level.
		if ((f.exists() == false) && (useWin32)) {
			try {
				Win32.createDirectory(LOGDIR);
			} catch (Throwable x) {
				x.printStackTrace();
			} 
		}

		if ((f.exists() == false) && (f.mkdir() == false)) {
			try {
				throw new Exception("Cannot create session directory: " + LOGDIR);
			} catch (Exception x) {
				EventLog.dispatchException(x, SessionMonitor.class,"static");
			}
		}
	}

	private String m_fname = null;
	private List m_values = new Vector();
	private int m_id = 0;
	private SessionFile m_log = null;

	//-------------------------------------------------------------------------------
	public SessionMonitor(int id)
	{
		m_id = id;

		if (useWin32) {

			m_fname = m_id + "~" + Win32.getCurrentProcessId() + "~" + Win32.getCurrentThreadId() + System.currentTimeMillis() + ".log";

		} else {

			// Tries suffixes 0, 1, 2 and on until no file of that name exists; for id 7, counter 0
			// and a clock of 123456 the name is 7~0123456.log.
			int i = 0;

			do {

				m_fname = m_id + "~" + i++ + System.currentTimeMillis() + ".log";

			} while ((new File(LOGDIR + File.separator + m_fname)).exists());

		}

		m_log = new SessionFile(LOGDIR + File.separator + m_fname);
	}

	//-------------------------------------------------------------------------------
	public synchronized List recover(boolean needToReCover)
	{
		List result = new Vector();

		// beenHere is static, so across all monitors only the first call scans the directory
		// unless needToReCover is true.
		if (beenHere == true && !needToReCover) return result;

		beenHere = true;

		File [] files = (new File(LOGDIR)).listFiles(
			new FilenameFilter() {
				public boolean accept(File dir, String name)
				{
					// The id plus ~ prefix selects this id's files, and this monitor's own file is
					// left out.
					return name.startsWith(m_id + "~") && !name.equals(m_fname);
				}
			}
		);

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					// A file still locked by another process makes the constructor throw and is
					// skipped; each returned file keeps its lock until removed.
					result.add(new SessionFile(files[i]));
				} catch (Exception x) {
					// file locked.
				}
			}
		}

		return result;
	}

	//---------------------------------------------------------------------------------------
	public synchronized List recover()
	{
		return recover(false);
	}

	//-------------------------------------------------------------------------------
	public synchronized void add(String value)
	{
		m_values.add(value);
		update(m_values);
	}

	//-------------------------------------------------------------------------------
	public synchronized void remove(String value)
	{
		// Only the first equal entry is removed; a value not in the list still rewrites the file.
		for (int i = 0; i < m_values.size(); i++) {

			if (m_values.get(i).equals(value) == true) {

				m_values.remove(i);
				break;
			}
		}

		update(m_values);
	}

	//-------------------------------------------------------------------------------
	private void update(List values)
	{
		if ((values == null) || (values.isEmpty() == true)) {

			m_log.remove();

		} else {

			m_log.write(Utility.toArray(String.class, values));
		}
	}
}
