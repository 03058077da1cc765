package com.lorvetro.compatibility.pnuts;

import com.lorvetro.compatibility.ui.ThreadStop;
import com.lorvetro.core.eventlog.EventLog;

import javax.swing.event.EventListenerList;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * One call of a script function, to be run by a worker of an environment's FunctionThreadPool
 * (Environment.assign). The worker calls run and then setFinished; the creation, start and finish
 * times feed the pool's statistics. Listeners are told when the call has finished.
 */
public class FunctionThread implements Runnable
{
	private PnutsFunction function;
	private Context context;
	private Object[] args;
	private Environment environment;

	private EventListenerList listeners = new EventListenerList();

	private long creationTime;
	private long startTime = 0;
	private long finishedTime = 0;
	private boolean finished = false;
	private Object result = null;

	public FunctionThread(PnutsFunction function, Context context, Object[] args, Environment environment)
	{
		this.function = function;
		// The call runs on another thread, in a clone of the caller's context.
		this.context = context;
		// A null argument list becomes an empty array, so the function is never called with null
		// arguments.
		this.args = args != null ? args : new Object[0];
		this.environment = environment;
		// Taken when the call is created, before it is queued. The start time minus this value is
		// the queue time in the pool statistics.
		creationTime = System.currentTimeMillis();
	}

	public FunctionThread(FunctionInfo info, Object[] args)
	{
		this(info.getPnutsFunction(), info.getContext(), args, info.getEnvironment());
	}

	/**
	 * Calls the function. A failure goes to the environment's exception display (as a failing
	 * event script does) and never ends the worker thread; a stop or a debugger exit ends the call
	 * quietly.
	 */
	public void run()
	{
		// Recorded before the call, so a call that fails still has a start time.
		startTime = System.currentTimeMillis();
		try
		{
			Context c = (Context) context.clone(false, true);
			// The class loader is set on the clone only. The caller's context keeps its own
			// loader.
			c.setClassLoader(Environment.getCustomClassLoader());
			result = function.call(args, c);
		}
		catch (ThreadStop ts)
		{
		}
		catch (DebugExit de)
		{
		}
		catch (Exception e)
		{
			// A script exit ends the call the same way a stop does, with nothing shown or logged.
			if (Environment.isScriptExit(e))
				return;
			if (environment != null)
				environment.handleExceptionDisplay(e);
			else
				EventLog.logException(e, this, "run: " + getFunctionName());
		}
		catch (Throwable t)
		{
			EventLog.logException(t, this, "run: " + getFunctionName());
		}
	}

	/**
	 * Marks the call finished, wakes those waiting on this object and tells the listeners.
	 */
	public void setFinished()
	{
		// The time and the flag are written under this object's lock, so isFinished, which also
		// takes it, sees them. The notifyAll call wakes any thread waiting on this object.
		synchronized (this)
		{
			finishedTime = System.currentTimeMillis();
			finished = true;
			notifyAll();
		}
		// Listeners run outside the lock, the most recently added first. With no listeners, no
		// event is created.
		FunctionThreadEventListener[] l = listeners.getListeners(FunctionThreadEventListener.class);
		FunctionThreadEvent e = l.length > 0 ? new FunctionThreadEvent(this) : null;
		for (int i = l.length - 1; i >= 0; i--)
			l[i].onCompletion(e);
	}

	public synchronized boolean isFinished()
	{
		return finished;
	}

	/**
	 * The function's result, or null while it has not finished (or when it failed).
	 */
	public Object getResult()
	{
		return result;
	}

	public void addEventListener(FunctionThreadEventListener listener)
	{
		listeners.add(FunctionThreadEventListener.class, listener);
	}

	public void removeEventListener(FunctionThreadEventListener listener)
	{
		listeners.remove(FunctionThreadEventListener.class, listener);
	}

	public String getFunctionName()
	{
		return function.getName();
	}

	public long getCreationTime()
	{
		return creationTime;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getFinishedTime()
	{
		return finishedTime;
	}
}
