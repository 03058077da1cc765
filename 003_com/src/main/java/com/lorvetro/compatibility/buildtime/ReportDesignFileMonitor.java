package com.lorvetro.compatibility.buildtime;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Watches report design files an outside designer edits: every interval the modification time of
 * each added file is compared with the one last seen, and listeners are told of each change.
 * The polling timer runs while at least one listener is registered.
 */
class ReportDesignFileMonitor
{
	/**
	 * Told when a monitored file was written.
	 */
	interface ReportDesignFileListener
	{
		void fileChanged(File file);
	}

	private final long interval;
	/** File to the modification time last seen. */
	private final Map files = new Hashtable();
	private final Vector listeners = new Vector();
	private Timer timer = null;

	ReportDesignFileMonitor(long interval)
	{
		this.interval = interval;
	}

	File addFile(String fileName)
	{
		File file = new File(fileName);
		// The time at adding is the baseline, so earlier writes are not reported. A missing file
		// has time 0 and is reported once it appears.
		files.put(file, Long.valueOf(file.lastModified()));
		return file;
	}

	void removeFile(File file)
	{
		files.remove(file);
	}

	synchronized void addListener(ReportDesignFileListener listener)
	{
		listeners.add(listener);
		if (timer == null)
		{
			// A daemon timer does not keep the JVM alive. The first check runs one interval after
			// the first listener is added.
			timer = new Timer("ReportDesignFileMonitor", true);
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					check();
				}
			}, interval, interval);
		}
	}

	synchronized void removeListener(ReportDesignFileListener listener)
	{
		listeners.remove(listener);
		if (listeners.isEmpty() && timer != null)
		{
			// A cancelled Timer cannot be scheduled again, so the next addListener makes a new
			// one.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Notifies the listeners of every file whose modification time moved since the last check.
	 */
	void check()
	{
		Vector changed = new Vector();
		synchronized (files)
		{
			for (Iterator i = files.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				File file = (File) entry.getKey();
				// A deleted file reads 0 and counts as a change.
				long modified = file.lastModified();
				if (modified != ((Long) entry.getValue()).longValue())
				{
					// The new time becomes the baseline, so each write is reported once.
					entry.setValue(Long.valueOf(modified));
					changed.add(file);
				}
			}
		}
		// Listeners are copied and called outside the map lock, so a listener may remove itself or
		// add files while being notified.
		Object[] current = listeners.toArray();
		for (int i = 0; i < changed.size(); i++)
			for (int j = 0; j < current.length; j++)
				((ReportDesignFileListener) current[j]).fileChanged((File) changed.get(i));
	}
}
