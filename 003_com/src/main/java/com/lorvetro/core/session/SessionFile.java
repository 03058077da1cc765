/*
 * Stores a list of strings in one locked file and rewrites the whole file on each change. The path
 * constructor opens nothing until the first write, which creates the file and waits for an
 * exclusive lock. The File constructor opens and try-locks at once, for reading back files left by
 * earlier runs. remove releases the lock, then empties, closes and deletes the file.
 */
package com.lorvetro.core.session;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;

import java.io.EOFException;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.List;
import java.util.Vector;

/* Session file details:
 *
 * Holds a list of string entries written with writeUTF.
 * The file is locked while in use, so files still locked
 * by another process are skipped on recovery.
 *
 */
public class SessionFile
{
	private File m_file = null;
	private FileLock m_lock = null;
	private RandomAccessFile m_out = null;

	//-------------------------------------------------------------------------------
	SessionFile(String fpath)
	{
		m_file = new File(fpath);
	}

	//-------------------------------------------------------------------------------
	SessionFile(File file) throws Exception
	{
		m_file   = file;
		m_out    = new RandomAccessFile(m_file, "rw");
		// tryLock returns null when another process holds the file, and the exception carrying the
		// file name lets callers skip it.
		m_lock   = m_out.getChannel().tryLock();

		if (m_lock == null) throw new Exception(file.getName());
	}

	//-------------------------------------------------------------------------------
	void create() throws Exception
	{
		if (m_file.exists() == false) m_file.createNewFile();

		m_out = new RandomAccessFile(m_file, "rw");
		// Blocks until the exclusive lock is granted.
		m_lock = m_out.getChannel().lock();
	}

	//-------------------------------------------------------------------------------
	void write(String [] values)
	{
		try {
			if (m_out == null) create();
			// Every write rewrites the whole list from offset 0.
			m_out.seek(0L);
			for (int i = 0; i < values.length; i++) m_out.writeUTF(values[i]);
			// drop entries left over from a longer previous write
			m_out.setLength(m_out.getFilePointer());

		} catch (Exception x) {

			EventLog.logException(x, this, "write(" + m_file.getPath() + ")");
		}
	}

	//-------------------------------------------------------------------------------
	public String [] read()
	{
		List result = new Vector();

		try {

			// Reads from the current file pointer, which is 0 on a file just opened by the File
			// constructor, until readUTF reaches end of file.
			for (;;) result.add(m_out.readUTF());

		} catch (EOFException x) {
			// eof reached...
		} catch (Exception x) {
			EventLog.logException(x, this, "read(" + m_file.getPath() + ")");
		}
		return Utility.toArray(String.class, result);
	}

	//-------------------------------------------------------------------------------
	public void remove()
	{
		if (m_lock != null) {
			try {
				m_lock.release();
			} catch (Exception x) {
				EventLog.logException(x, this, "remove(" + m_file.getPath() + ")");
			}
			m_lock = null;
		}

		if (m_out != null) {
			try {
				// Emptying before the delete leaves no entries behind even if the delete then
				// fails.
				m_out.setLength(0L);
				m_out.close();
			} catch (Exception x) {
				EventLog.logException(x, this, "remove(" + m_file.getPath() + ")");
			}
			m_out = null;
		}

		if (m_file != null) m_file.delete();
	}

	//-------------------------------------------------------------------------------
	public String toString()
	{
		return m_file.getName();
	}
}
