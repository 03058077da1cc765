/*
 * Keeps a list of strings in one file as length-prefixed UTF strings while holding an exclusive
 * lock on that file. A session writer builds it from a path, and its first write creates, opens
 * and locks the file, after which every write rewrites the whole list. Recovery code builds it
 * from an existing file, locking it at once, and then calls read. remove releases the lock and
 * empties and deletes the file, and a later write reopens it.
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

public class SessionFile
{
    private File m_file = null;
    private FileLock m_lock = null;
    private RandomAccessFile m_out = null;

    /**
     * Only records the path; nothing is opened or locked until the first write.
     */
    SessionFile(String fpath)
    {
        m_file = new File(fpath);
    }

    SessionFile(File file) throws Exception
    { 
        m_file = file;
        m_out  = new RandomAccessFile(m_file, "rw");
        // tryLock returns null when another holder owns the lock, so a file still held by a live
        // session makes construction fail.
        m_lock = m_out.getChannel().tryLock();
        if ( m_lock == null ) 
        	throw new Exception ( file.getName() ) ; 
    }

    void create() throws Exception
    {
        if ( !m_file.exists() ) m_file.createNewFile();
        m_out  = new RandomAccessFile(m_file, "rw");
        m_lock = m_out.getChannel().lock();
    }

    void write(String[] values)
    {
        try
        {   if ( m_out == null ) create();
            m_out.seek(0); 
            for ( int i=0; i < values.length; i++ )
            {   m_out.writeUTF(values[i]);
            }
            // drop entries left over from a longer previous write
            m_out.setLength(m_out.getFilePointer());
         }
        catch (Exception x)
        {   EventLog.logException(x, this, "write(" + m_file.getPath() + ")");
        }
    }

    /**
     * Reads from the current file position, which is 0 for a freshly opened file, until end of
     * file; EOFException is the normal stop, and any other error is logged and the strings read so
     * far are returned.
     */
    public String[] read()
    {
        List result = new Vector();
        try
        {   while ( true )
            {   result.add(m_out.readUTF());
            }
        }
        catch (EOFException eofe)
        {   ; // do nothing
        }
        catch (Exception x)
        {   EventLog.logException(x, this, "read(" + m_file.getPath() + ")");
        }
        return ( Utility.toArray(String.class, result) );
    }

    public void remove()
    {
        if ( m_lock != null ) try { m_lock.release(); } catch (Exception x) { EventLog.logException(x, this, "remove(" + m_file.getPath() + ")"); } m_lock = null;
        if ( m_out  != null ) 
        {   try 
            {   m_out.setLength(0); m_out.close(); 
            } 
            catch (Exception x) 
            {   EventLog.logException(x, this, "remove(" + m_file.getPath() + ")"); 
            } 
            m_out  = null;
        }
        if ( m_file != null ) m_file.delete();
    }

    public String toString()
    {   return ( m_file.getName() );
    }

}
