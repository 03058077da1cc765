/*
 * Wraps a LiveData object as a non-visual form component that turns live data server and group
 * callbacks into form script events and builds live data groups from stored tag set definitions.
 * The LiveData instance is created on first use, and this control registers as its property-change
 * listener and re-fires those changes as its own. start_ then adds the control as server and group
 * listener, and stop_ removes those listeners before stopping. Each group callback either runs the
 * group's attached function on a FunctionThread or queues the matching event script on the Swing
 * event thread. The group's auto-acknowledgement is sent when that function finishes or right
 * after the script is queued, and createLdGroup resolves tag paths, reuses or adds the server,
 * then adds, fills and activates a new group, reporting problems through a Response.
 */
package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.LDTag;
import com.lorvetro.compatibility.client.LDTagSet;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.FunctionInfo;
import com.lorvetro.compatibility.function.FunctionThread;
import com.lorvetro.compatibility.function.FunctionThreadEvent;
import com.lorvetro.compatibility.function.FunctionThreadEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.INonVisualComponent;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.FTLDGroup;
import com.lorvetro.livedata.FTLDGroupCancelEvent;
import com.lorvetro.livedata.FTLDGroupDataEvent;
import com.lorvetro.livedata.FTLDGroupListener;
import com.lorvetro.livedata.FTLDGroupWriteEvent;
import com.lorvetro.livedata.FTLDServer;
import com.lorvetro.livedata.FTLDServerListener;
import com.lorvetro.livedata.FTLDShutdownEvent;
import com.lorvetro.livedata.FTSecurityContext;
import com.lorvetro.livedata.GroupCancelEvent;
import com.lorvetro.livedata.GroupDataEvent;
import com.lorvetro.livedata.GroupWriteEvent;
import com.lorvetro.livedata.LiveData;
import com.lorvetro.livedata.LiveDataGroup;
import com.lorvetro.livedata.LiveDataGroups;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.livedata.LiveDataItems;
import com.lorvetro.livedata.LiveDataServer;
import com.lorvetro.livedata.ServerShutdownEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

//---------------------------------------------------------------------------
//-- LiveDataControl
//---------------------------------------------------------------------------
public class LiveDataControl extends CComponent implements INonVisualComponent, PropertyChangeListener, FTLDServerListener, FTLDGroupListener
{
	/**
	 * Each constant is both the event name offered to forms and the key under which that event's
	 * script text is stored with put and read back with retrieve.
	 */
	public static final String SHUTDOWN_REQUEST = "shutdownRequest";
	public static final String DATA_CHANGE = "dataChange";
	public static final String READ_COMPLETE = "readComplete";
	public static final String WRITE_COMPLETE = "writeComplete";
	public static final String CANCEL_COMPLETE = "cancelComplete";
	/**
	 * Event names returned by getEvents: the five script events above plus two property-changed
	 * notifications; the array is static, so every instance returns the same one.
	 */
	private static final String[] events = new String[] {
		SHUTDOWN_REQUEST,
		DATA_CHANGE,
		READ_COMPLETE,
		WRITE_COMPLETE,
		CANCEL_COMPLETE,
		"formPropertyChanged",
		"globalPropertyChanged"
	};
	/**
	 * Null until getLiveData or setLiveData assigns it; while set, this control is registered on
	 * it as a PropertyChangeListener.
	 */
	private LiveData liveData;

	//-----------------------------------------------------------------------
	// getBaseName
	//-----------------------------------------------------------------------
	public String getBaseName()
	{
		return "liveDataControl";
	}

	//-----------------------------------------------------------------------
	// getNativeComponent
	//-----------------------------------------------------------------------
	public Object getNativeComponent()
	{
		return null;
	}

	//-----------------------------------------------------------------------
	// getEvents
	//-----------------------------------------------------------------------
	public String[] getEvents()
	{
		return events;
	}

	//---------------------------------------------------------------------------
	// getShutdownRequestScript
	//---------------------------------------------------------------------------
	public String getShutdownRequestScript()
	{
		// The stored value is cast to String, so any other object put under this key would throw
		// ClassCastException here.
		return (String)retrieve(SHUTDOWN_REQUEST);
	}

    //---------------------------------------------------------------------------
    // setShutdownRequestScript
    //---------------------------------------------------------------------------
    public void setShutdownRequestScript(String value)
    {
        // Stores the script text under the same key that the shutdownRequest callback later passes
        // to fireEvaluateScript.
        put(SHUTDOWN_REQUEST, value);
    }

    //---------------------------------------------------------------------------
    // getDataChangeScript
    //---------------------------------------------------------------------------
    public String getDataChangeScript()
    {
        return (String)retrieve(DATA_CHANGE);
    }

    //---------------------------------------------------------------------------
    // setDataChangeScript
    //---------------------------------------------------------------------------
    public void setDataChangeScript(String value)
    {
        put(DATA_CHANGE, value);
    }

    //---------------------------------------------------------------------------
    // getReadCompleteScript
    //---------------------------------------------------------------------------
    public String getReadCompleteScript()
    {
        return (String)retrieve(READ_COMPLETE);
    }

    //---------------------------------------------------------------------------
    // setReadCompleteScript
    //---------------------------------------------------------------------------
    public void setReadCompleteScript(String value)
    {
        put(READ_COMPLETE, value);
    }

    //---------------------------------------------------------------------------
    // getWriteCompleteScript
    //---------------------------------------------------------------------------
    public String getWriteCompleteScript()
    {
        return (String)retrieve(WRITE_COMPLETE);
    }

    //---------------------------------------------------------------------------
    // setWriteCompleteScript
    //---------------------------------------------------------------------------
    public void setWriteCompleteScript(String value)
    {
        put(WRITE_COMPLETE, value);
    }

    //---------------------------------------------------------------------------
    // getCancelCompleteScript
    //---------------------------------------------------------------------------
    public String getCancelCompleteScript()
    {
        return (String)retrieve(CANCEL_COMPLETE);
    }

    //---------------------------------------------------------------------------
    // setCancelCompleteScript
    //---------------------------------------------------------------------------
    public void setCancelCompleteScript(String value)
    {
        put(CANCEL_COMPLETE, value);
    }

	//---------------------------------------------------------------------------
	// getLiveData
	//---------------------------------------------------------------------------
	public LiveData getLiveData()
	{
		// Creating through setLiveData rather than assigning the field means the new instance also
		// gets this control as its property-change listener.
		if (liveData == null)
			setLiveData(new LiveData());
		return liveData;
	}

	//---------------------------------------------------------------------------
	// setLiveData
	//---------------------------------------------------------------------------
	public void setLiveData(LiveData liveData)
	{
		// Detaching from the old instance first stops it from forwarding changes after being
		// replaced; passing null only detaches, and the next getLiveData call then creates a fresh
		// instance.
		if (this.liveData != null)
			this.liveData.removeEventListener(PropertyChangeListener.class, this);
		this.liveData = liveData;
		if (this.liveData != null)
			this.liveData.addEventListener(PropertyChangeListener.class, this);
	}

	//-----------------------------------------------------------------------
	// start
	//-----------------------------------------------------------------------
	protected void start_(boolean lean) throws Exception
	{
		setWeb(lean);
		// In lean (web) mode the LiveData object is not started, but both listeners are still
		// registered. Calling getLiveData() is what creates liveData, so the lines below it
		// cannot see null.
		if (!lean)
			getLiveData().start();
		// In lean mode liveData is also reached through getLiveData() here.
		getLiveData().addEventListener(FTLDServerListener.class, this);
		// Registering for group events is what routes dataChange, readComplete, writeComplete and
		// cancelComplete to this control.
		getLiveData().addEventListener(FTLDGroupListener.class, this);
	}

	//-----------------------------------------------------------------------
	// stop
	//-----------------------------------------------------------------------
	protected void stop_()
	{
		try
		{
			// Listeners are removed in reverse order of start_ and ahead of stop(), so this
			// control is no longer a listener by the time LiveData is stopped.
			liveData.removeEventListener(FTLDGroupListener.class, this);
			liveData.removeEventListener(FTLDServerListener.class, this);
			getLiveData().stop();
		}
		catch (Exception x)
		{
			// Any failure, including one from removing the listeners, is logged and swallowed, so
			// stop_ never throws.
			EventLog.logException(x, this, "stop_()");
		}
	}

	//---------------------------------------------------------------------------
	// PropertyChangeListener methods
	//---------------------------------------------------------------------------
	public void propertyChange(PropertyChangeEvent event)
	{
		// Re-fires under the same property name and values, so listeners on this component see
		// LiveData property changes as changes of the control itself.
		firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
	}

	//---------------------------------------------------------------------------
	// FTLDServerListener methods
	//---------------------------------------------------------------------------
	public void shutdownRequest(FTLDShutdownEvent event)
	{
		try
		{
			// Maps the native FTLDServer source to its LiveDataServer wrapper; if that lookup
			// throws, the exception is dispatched and no script is queued.
			final LiveDataServer source = getServer((FTLDServer)event.getSource());
			final ServerShutdownEvent shutdownEvent = new ServerShutdownEvent(source, event);
			final Runnable onShutdown = new Runnable()
			{
				public void run()
				{
					// The script key is a literal equal to SHUTDOWN_REQUEST, and the script
					// receives the event under the argument name ServerShutdownEvent.
					fireEvaluateScript(
						"shutdownRequest",
						new ScriptArgument[] { new ScriptArgument("ServerShutdownEvent", shutdownEvent) });
				}
			};
			// Queues the script on the Swing event thread and returns at once, so the caller of
			// this callback does not wait for the script.
			SwingUtilities.invokeLater(onShutdown);
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "shutdownRequest()");
		}
	}

	//---------------------------------------------------------------------------
	// FTLDGroupListener methods
	//---------------------------------------------------------------------------
	public void dataChange(FTLDGroupDataEvent event)
	{
		LiveDataGroup source = null;
		// Records whether acknowledgement was handed to a FunctionThreadEventAdapter; when false,
		// the acknowledgement is sent at the end of this method instead.
		boolean bFunctionThread = false;
		try
		{
			source = getGroup((FTLDGroup)event.getSource());
			// A full-group data change is applied synchronously in this callback, before any
			// function or script sees the event.
			if (source.isFullGroupDataChange())
				source.performFullGroupDataChange(event);
			FunctionInfo info = source.getDataChangeFunction();
			final GroupDataEvent groupDataEvt = new GroupDataEvent(source, event);
			// A function carrying a Pnuts function takes priority over the dataChange script; a
			// FunctionInfo without one falls back to the script path.
			if ((info != null) && (info.getPnutsFunction() != null))
			{
				bFunctionThread = true;
				// The wrapped group data event is the function's single argument.
				FunctionThread ft = new FunctionThread(info, new Object[] { groupDataEvt });
				ft.addEventListener(new FunctionThreadEventAdapter(source, DATA_CHANGE));
				// Hands the thread to the function's environment to run; the adapter sends the
				// DATA_CHANGE acknowledgement when the thread reports completion.
				info.getEnvironment().assign(ft);
			}
			else
			{
				Runnable onDataChange = new Runnable()
				{
					public void run()
					{
						fireEvaluateScript(
							DATA_CHANGE,
							new ScriptArgument[] { new ScriptArgument("GroupDataEvent", groupDataEvt) });
					}
				};
				// invokeLater returns at once, so the acknowledgement below goes out before the
				// queued script has run.
				SwingUtilities.invokeLater(onDataChange);
			}
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "dataChange()");
		}
		// Also reached after an exception: if getGroup failed, source is still null and
		// doAutoAcknowledge does nothing; if a later step failed before the flag was set, the
		// acknowledgement is still sent.
		if (!bFunctionThread)
			doAutoAcknowledge(source, DATA_CHANGE);
	}

	public void readComplete(FTLDGroupDataEvent event)
	{
		LiveDataGroup source = null;
		boolean bFunctionThread = false;
		try
		{
			source = getGroup((FTLDGroup)event.getSource());
			// Same flow as dataChange, but driven by the group's asynchronous read function and
			// acknowledged as READ_COMPLETE, with no full-group step.
			FunctionInfo info = source.getAsynchReadFunction();
			final GroupDataEvent groupDataEvt = new GroupDataEvent(source, event);
			if ((info != null) && (info.getPnutsFunction() != null))
			{
				bFunctionThread = true;
				FunctionThread ft = new FunctionThread(info, new Object[] { groupDataEvt });
				ft.addEventListener(new FunctionThreadEventAdapter(source, READ_COMPLETE));
				info.getEnvironment().assign(ft);
			}
			else
			{
				Runnable onReadComplete = new Runnable()
				{
					public void run()
					{
						fireEvaluateScript(
							READ_COMPLETE,
							new ScriptArgument[] { new ScriptArgument("GroupDataEvent", groupDataEvt) });
					}
				};
				SwingUtilities.invokeLater(onReadComplete);
			}
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "readComplete()");
		}
		// As in dataChange, a null source after a failed lookup turns this into a no-op.
		if (!bFunctionThread)
			doAutoAcknowledge(source, READ_COMPLETE);
	}

	public void writeComplete(FTLDGroupWriteEvent event)
	{
		LiveDataGroup source = null;
		boolean bFunctionThread = false;
		try
		{
			source = getGroup((FTLDGroup)event.getSource());
			// Uses the group's asynchronous write function and acknowledges as WRITE_COMPLETE,
			// otherwise mirroring readComplete.
			FunctionInfo info = source.getAsynchWriteFunction();
			// Named groupDataEvt, but it is a GroupWriteEvent, handed to the function or script
			// under the argument name GroupWriteEvent.
			final GroupWriteEvent groupDataEvt = new GroupWriteEvent(source, event);
			if ((info != null) && (info.getPnutsFunction() != null))
			{
				bFunctionThread = true;
				FunctionThread ft = new FunctionThread(info, new Object[] { groupDataEvt });
				ft.addEventListener(new FunctionThreadEventAdapter(source, WRITE_COMPLETE));
				info.getEnvironment().assign(ft);
			}
			else
			{
				Runnable onWriteComplete = new Runnable()
				{
					public void run()
					{
						fireEvaluateScript(
							WRITE_COMPLETE,
							new ScriptArgument[] { new ScriptArgument("GroupWriteEvent", groupDataEvt) });
					}
				};
				SwingUtilities.invokeLater(onWriteComplete);
			}
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "writeComplete()");
		}
		if (!bFunctionThread)
			doAutoAcknowledge(source, WRITE_COMPLETE);
	}

	public void cancelComplete(FTLDGroupCancelEvent event)
	{
		// Unlike the other group callbacks, cancellation never runs a group function and sends no
		// auto-acknowledgement; it only queues the cancelComplete script.
		try
		{
			LiveDataGroup source = getGroup((FTLDGroup)event.getSource());
			final GroupCancelEvent groupDataEvt = new GroupCancelEvent(source, event);
			Runnable onCancelComplete = new Runnable()
			{
				public void run()
				{
					fireEvaluateScript(
						CANCEL_COMPLETE,
						new ScriptArgument[] { new ScriptArgument("GroupCancelEvent", groupDataEvt) });
				}
			};
			SwingUtilities.invokeLater(onCancelComplete);
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, this, "cancelComplete()");
		}
	}

	//-----------------------------------------------------------------------
	// isStarted
	//-----------------------------------------------------------------------
	boolean isStarted()
	{
		// Goes through getLiveData, so calling it before start_ creates a LiveData instance rather
		// than failing on null.
		return getLiveData().isStarted();
	}

	//-----------------------------------------------------------------------
	// getUserName
	//-----------------------------------------------------------------------
	public String getUserName()
	{
		return getLiveData().getUserName();
	}

	//-----------------------------------------------------------------------
	// setUserName
	//-----------------------------------------------------------------------
	public void setUserName(String value)
	{
		// Credentials live on the LiveData instance, which is created on demand, so they can be
		// set before start_.
		getLiveData().setUserName(value);
	}

	//-----------------------------------------------------------------------
	// getPassword
	//-----------------------------------------------------------------------
	public String getPassword()
	{
		return getLiveData().getPassword();
	}

	//-----------------------------------------------------------------------
	// setPassword
	//-----------------------------------------------------------------------
	public void setPassword(String value)
	{
		getLiveData().setPassword(value);
	}

	//---------------------------------------------------------------------------
	// Server access
	//---------------------------------------------------------------------------
	public LiveDataServer addServer(String path) throws FTException
	{
		// createLdGroup calls this only after getServer(path) has returned null for the same path.
		return getLiveData().addServer(path);
	}
	public void removeServer(LiveDataServer target) throws FTException
	{
		getLiveData().removeServer(target);
	}

	public LiveDataServer getServer(String path)
	{
		return getLiveData().getServer(path);
	}
	/**
	 * Private overload, chosen by argument type, that shutdownRequest uses to translate a native
	 * server into its wrapper.
	 */
	private LiveDataServer getServer(FTLDServer target) throws FTException
	{
		return getLiveData().getServer(target);
	}

	public LiveDataServer[] getServers()
	{
		return getLiveData().getServers();
	}
	public void setServers(LiveDataServer[] servers)
	{
		getLiveData().setServers(servers);
	}

	//---------------------------------------------------------------------------
	// group access
	//---------------------------------------------------------------------------
	private LiveDataGroup getGroup(FTLDGroup target) throws FTException
	{
		// Translates the native group in a callback's source into the LiveDataGroup wrapper that
		// carries its functions and acknowledgement calls.
		return getLiveData().getGroup(target);
	}

	//-----------------------------------------------------------------------
	// getFTSecurityContext
	//-----------------------------------------------------------------------
	protected FTSecurityContext getFTSecurityContext() throws FTException
	{
		return getLiveData().getFTSecurityContext();
	}

	//-----------------------------------------------------------------------
	// doAutoAcknowledge
	//-----------------------------------------------------------------------
	private void doAutoAcknowledge(LiveDataGroup group, String type)
	{
		// Within this control, a null group comes from a failed lookup in a callback, so there is
		// nothing to acknowledge.
		if (group == null)
			return;
		// Only these three types are mapped; CANCEL_COMPLETE or any other string falls through and
		// sends nothing.
		if (DATA_CHANGE.equals(type))
			group.sendAutoAcknowledgeDataChange();
		else if (READ_COMPLETE.equals(type))
			group.sendAutoAcknowledgeReadComplete();
		else if (WRITE_COMPLETE.equals(type))
			group.sendAutoAcknowledgeWriteComplete();
	}

	//-----------------------------------------------------------------------
	// FunctionThreadEventAdapter -  this is an inner class so we can call
	//   doAutoAcknowledge on completion of a FunctionThread.
	//-----------------------------------------------------------------------
	class FunctionThreadEventAdapter implements FunctionThreadEventListener
	{
		/**
		 * Group and event type are fixed at construction and decide which acknowledgement
		 * onCompletion sends.
		 */
		LiveDataGroup source;
		String type;
		FunctionThreadEventAdapter(LiveDataGroup source, String type)
		{
			this.source = source;
			this.type = type;
		}
		public void onCompletion(FunctionThreadEvent event)
		{
			// Detaches itself from the finished thread, so a further completion event from that
			// thread would not acknowledge a second time.
			if (event.getSource() instanceof FunctionThread)
				((FunctionThread)event.getSource()).removeEventListener(this);
			doAutoAcknowledge(source, type);
		}
	}

	//-------------------------------------------------------------------------
	// createLdGroup - without a work center
	//-------------------------------------------------------------------------
	public Response createLdGroup(String serverPath, String groupName, String ldTagSetDefName,
		String ldTagSetName, String ldTemplateName, String plc, String productionLine)
	{
		// Passing null as workCenter leaves any <WORK_CENTER> placeholder in the resulting tag
		// paths unreplaced.
		return createLdGroup(serverPath, groupName, ldTagSetDefName, ldTagSetName,
			ldTemplateName, plc, productionLine, null);
	}
	//---------------------------------------------------------------------------
	// createLdGroup
	//---------------------------------------------------------------------------
	public Response createLdGroup(String serverPath, String groupName, String ldTagSetDefName,
		String ldTagSetName, String ldTemplateName, String plc, String productionLine,
		String workCenter)
	{
		EventLog.Write("LiveDataControl::createLdGroup (\r\n" + serverPath + ", " + groupName +
			", " + ldTagSetDefName + ", " + ldTagSetName + ", " + ldTemplateName + ", " + plc +
			", " + productionLine);
		// Each early return hands back this Response holding one Error; a result is set only at
		// the very end.
		Response res = new Response();
		ServerImpl pcServer = ServerImpl.getDefaultServer();
		// Blank checks use trim, so whitespace-only server paths and group names are rejected; the
		// tag set names are only checked for null, so empty strings go on to the lookups.
		if (serverPath == null || serverPath.trim().length() == 0)
		{
			res.addError(new Error(new Exception("serverPath must not null or empty string"), pcServer));
			return res;
		}
		if (groupName == null || groupName.trim().length() == 0)
		{
			res.addError(new Error(new Exception("groupName must not null or empty string"), pcServer));
			return res;
		}
		if (ldTagSetDefName == null || ldTagSetName == null)
		{
			res.addError(new Error(new Exception("ldTagSetDefName and ldTagSetName must not null"), pcServer));
			return res;
		}

		// first find the definitions that will give us the paths for the group's items
		LDTemplate templateObj = null;
		// The template is optional: a null name or a failed lookup leaves templateObj null, and
		// the failure is only logged, not added to the Response.
		if (ldTemplateName != null)
		{
			try
			{
				templateObj = (LDTemplate)pcServer.getLDTemplateManager().getObject(ldTemplateName);
			}
			catch (Exception any)
			{
				EventLog.logException(any, this, "createLdGroup()");
				any.printStackTrace();
			}
		}
		LDTagSetDefinition tsd = null;
		try
		{
			tsd = (LDTagSetDefinition)pcServer.getLDTagSetDefinitionManager().getObject(ldTagSetDefName);
		}
		catch (Exception any)
		{
			EventLog.logException(any, this, "createLdGroup()");
			any.printStackTrace();
		}

		// Unlike the template, a missing tag set definition stops the method with an error.
		if (tsd == null)
		{
			res.addError(new Error(new Exception("Cannot retrieve TagSetDefinition " + ldTagSetDefName), pcServer));
			return res;
		}

		LDTagSet tagSet = tsd.getTagSetByName(ldTagSetName);
		if (tagSet == null)
		{
			res.addError(new Error(new Exception("TagSet " + ldTagSetName + " does not exist"), pcServer));
			return res;
		}

		// Stays empty when no template was found, so tags without their own path are then skipped.
		String templateDefinition = "";
		if (templateObj != null)
		{
			templateDefinition = templateObj.getDefinition();
			System.out.println("LiveDataControl::createLdGroup templateDefinition " + templateDefinition);
		}
		// now iterate through the tags and replace fill-in-the-blanks
		Vector<String> absTagPaths = new Vector<String>();
		Vector tags = tagSet.getTags();
		for (int tt = 0; tt < tags.size(); tt++)
		{
			LDTag aTag = (LDTag)tags.get(tt);
			String tagPath = aTag.getTagPath();
			// A tag's own non-blank path wins over the template; for example, path "<PLC>.<ITEM>"
			// with plc "P1" and tag name "Speed" becomes "P1.Speed". A tag with neither adds
			// nothing.
			if (tagPath != null && tagPath.trim().length() > 0)
			{
				absTagPaths.add(replaceTokens(tagPath, plc, productionLine, workCenter, getName(), aTag.getName()));
			}
			else if (templateDefinition.length() > 0)
			{
				// The template text is expanded once per tag with <ITEM> set to that tag's name,
				// so one template yields a distinct path per tag.
				absTagPaths.add(replaceTokens(templateDefinition, plc, productionLine, workCenter, getName(), aTag.getName()));
			}
		}

		// now see if we already have this server
		LiveDataServer ldServer = getServer(serverPath);
		// All paths are resolved before the server is touched, so tag set errors return without
		// adding a server; a server added here stays registered even if a later step returns an
		// error.
		if (ldServer == null)
		{
			try
			{
				ldServer = addServer(serverPath);
			}
			catch (Exception any)
			{
				EventLog.logException(any, this, "createLdGroup()");
				res.addError(new Error(any, pcServer));
				return res;
			}
		}

		// see if this group already exists for this server
		LiveDataGroups ldGroups = ldServer.getGroups();
		LiveDataGroup[] groupArray = ldGroups.getGroups();
		// Names are compared ignoring case, so "Line1" and "LINE1" count as the same group on one
		// server.
		for (int gg = 0; gg < groupArray.length; gg++)
		{
			if (groupArray[gg].getName().equalsIgnoreCase(groupName))
			{
				res.addError(new Error(new Exception("Group " + groupName + " already exists in " + serverPath), pcServer));
				return res;
			}
		}

		// add the group
		LiveDataGroup newGroup = null;
		try
		{
			newGroup = ldGroups.addGroup(groupName);
		}
		catch (Exception any)
		{
			// The addGroup failure message is folded into the Error text instead of passing the
			// original exception.
			String msg = any.getMessage();
			res.addError(new Error(new Exception("Cannot add group " + groupName + " to " + serverPath +
				" (" + msg + ")"), pcServer));
			any.printStackTrace();
			return res;
		}

		// add the items
		if (newGroup != null)
		{
			LiveDataItems ldItems = newGroup.getItems();
			// Each path becomes an active item; a path that fails is logged and skipped without
			// touching the Response, so the group can end up with fewer items than tags.
			for (int ii = 0; ii < absTagPaths.size(); ii++)
			{
				try
				{
					LiveDataItem anItem = ldItems.addItem(absTagPaths.get(ii));
					anItem.setActive(true);
				}
				catch (Exception any)
				{
					EventLog.writeError("Cannot add Item " + absTagPaths.get(ii) + " to Group " + groupName);
					any.printStackTrace();
				}
			}
		}
		else
		{
			// If addGroup returned null without throwing, the Response comes back with neither an
			// error nor a result.
			return res;
		}

		// take it active
		try
		{
			// Activation failure adds an error but does not return, so the Response then carries
			// both that error and the group.
			newGroup.setActive(true);
		}
		catch (Exception any)
		{
			res.addError(new Error(new Exception("Error setting group " + groupName + " active "), pcServer));
			any.printStackTrace();
		}

		res.setResult(newGroup);
		return res;
	}
	// substitutes the <PLC>, <PRODUCTION_LINE>, <WORK_CENTER>, <OBJECT> and <ITEM> placeholders
	private String replaceTokens(String source, String plc, String productionLine, String workCenter,
		String object, String item)
	{
		// Null plc, productionLine or workCenter leave their placeholders in place, while object
		// and item have no null check and are substituted on every call; the angle brackets and
		// letters in each pattern match literally under replaceAll.
		String retStr = source;
		if (plc != null)
			retStr = retStr.replaceAll("<PLC>", plc);
		if (productionLine != null)
			retStr = retStr.replaceAll("<PRODUCTION_LINE>", productionLine);
		if (workCenter != null)
			retStr = retStr.replaceAll("<WORK_CENTER>", workCenter);
		retStr = retStr.replaceAll("<OBJECT>", object);
		retStr =retStr.replaceAll("<ITEM>", item);
		return retStr;
	}
}
