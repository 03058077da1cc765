/*
 * Records the live values of one session in a locked file under the Sessions directory of
 * MES_HOME, and finds files left there by earlier sessions with the same id. add and remove keep
 * an in-memory list and rewrite the whole file through SessionFile after each change, deleting the
 * file once the list is empty. recover opens and locks the other files whose names start with the
 * id and a tilde, skipping any file that its owner still has locked.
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
    final static String LOGDIR = Preference.MES_HOME + File.separator + "Sessions";

    static boolean beenHere = false;
    static boolean useWin32 = false;
    static
	{
		File f = new File(LOGDIR);
        if ( !f.exists() && useWin32 )
        {   try
            {   Win32.createDirectory(LOGDIR);
            }
            catch(Throwable x)
            {   x.printStackTrace();
            }
        }
		if (!f.exists() && !f.mkdir())
        {   try
            {   throw new Exception("Cannot create session directory: " + LOGDIR);
            }
            catch(Exception x)
            {   EventLog.dispatchException(x,SessionMonitor.class,"static");
            }
        }
	}

    private String m_fname  = null;
    private List m_values   = new Vector();
    private int m_id = 0;
    private SessionFile m_log = null;

    public SessionMonitor(int id)
    {   
        m_id = id;   
        if ( useWin32 )
            m_fname = m_id + "~" + Win32.getCurrentProcessId() + "~" + Win32.getCurrentThreadId() + System.currentTimeMillis() + ".log";
        else
        {   int i = 0;
            // Puts a counter before the timestamp and retries until the name is unused; for id 7,
            // counter 0 and time 1000 the name is 7~01000.log.
            do
            {   m_fname = m_id + "~" + (i++) + System.currentTimeMillis()+ ".log";
            } 
            while ( new File(LOGDIR + File.separator + m_fname).exists() );
        }
        m_log = new SessionFile(LOGDIR + File.separator + m_fname);
    }

    public synchronized List recover(boolean needToReCover)
    {   
        List result = new Vector();
        
        // beenHere is static, so across all monitors only the first recover call scans unless a
        // caller passes true.
        if ( beenHere && !needToReCover ) return result;
        beenHere = true;
        
        File[] files = new File(LOGDIR).listFiles(new FilenameFilter()
        {
              public boolean accept(File dir, String name)
              {
                  // The tilde after the id keeps id 7 from matching files starting with 77~, and
                  // the monitor's own file is excluded.
                  if ( name.startsWith(m_id + "~") && !name.equals(m_fname) )
                  {   return ( true );
                  }
                  return ( false );
              }
        });
        if ( files == null ) return result;
        for ( int i=0; i < files.length; i++ )
        {   try
            { result.add(new SessionFile(files[i]));
            }
            catch (Exception e)
            { ; // do nothing
            }
        }
        return ( result );
    }

    public synchronized List recover()
    {   return ( recover(false) );
    }

    public synchronized void add(String value)
    {   m_values.add(value);
        update(m_values);
    }

    public synchronized void remove(String value)
    {   
        for ( int i=0; i < m_values.size(); i++ )
        {   if ( m_values.get(i).equals(value) )
            {   m_values.remove(i);
                // Only the first equal entry is removed, so a value added twice needs two removes.
                break;
            }
        }
        update(m_values);
    }

    private void update(List values)
    {   if (values == null || values.isEmpty()) m_log.remove();
        else                      m_log.write(Utility.toArray(String.class, values));
    }
}
