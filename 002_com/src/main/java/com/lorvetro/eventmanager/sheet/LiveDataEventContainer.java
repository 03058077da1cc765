/*
 * Bridges a LiveData connection to an event sheet. Server and group callbacks are turned into
 * script events for the matching LiveDataEventDefinition child, and automatic acknowledgements are
 * sent back to the group. The LiveData object is created lazily, and the server, user and password
 * accessors delegate to it. start_ starts it and then registers this container as server and group
 * listener, while stop_ unregisters before stopping. Data, read and write callbacks either run a
 * group-bound script function on a FunctionThread and acknowledge when it completes, or fire the
 * sheet event and acknowledge at once. createLdGroup builds and activates a new group from a tag
 * set and an optional template.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.FunctionInfo;
import com.lorvetro.compatibility.function.FunctionThread;
import com.lorvetro.compatibility.function.FunctionThreadEvent;
import com.lorvetro.compatibility.function.FunctionThreadEventListener;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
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
import com.lorvetro.livedata.LiveDataServer;
import com.lorvetro.livedata.ServerShutdownEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class LiveDataEventContainer extends EventDefinitionContainer implements FTLDServerListener, FTLDGroupListener
{
	public LiveDataEventContainer()
	{
		// Passes LiveDataEventDefinition as the definition class to the superclass; fireEvent
		// dispatches only to children of that type.
		super(LiveDataEventDefinition.class);
	}
	
	/**
	 * Delegates to the lazily created LiveData; a failure to add the server surfaces as
	 * FTException.
	 */
	public LiveDataServer addServer(String sPath) throws FTException
	{
		return getLiveData().addServer(sPath);
	}
	
	/**
	 * Wraps the raw cancel event with its matching LiveDataGroup and fires "cancelComplete". Any
	 * failure is logged, not rethrown, and no acknowledgement is sent for cancels.
	 */
	public void cancelComplete(FTLDGroupCancelEvent e)
	{
		try
		{
			LiveDataGroup group = getGroup((FTLDGroup)e.getSource());
			
			fireEvent("cancelComplete", new ScriptArgument[]
				{
					new ScriptArgument("GroupCancelEvent", new GroupCancelEvent(group, e))
				});
		}
		catch (Exception x)
		{
			logException(x, this, "cancelComplete");
		}
	}
	
	/**
	 * Handles a group data change. Unlike readComplete and writeComplete, it first lets the group
	 * apply a full data change when the group asks for one.
	 */
	public void dataChange(final FTLDGroupDataEvent e)
	{
		LiveDataGroup group = null;
		boolean bFunctionThread = false;
		try
		{
			group = getGroup((FTLDGroup)e.getSource());
			
			//synchronize items here
			if(group.isFullGroupDataChange())
			{
				group.performFullGroupDataChange(e);
			}
			
			final FunctionInfo info = group.getDataChangeFunction();
			final GroupDataEvent ge = new GroupDataEvent(group, e);
			
			// A group-bound script function takes precedence over the sheet's dataChange event. It
			// runs on its own FunctionThread, and the acknowledgement waits for that thread to
			// finish through FunctionThreadEventAdapter.
			if(info != null && info.getPnutsFunction() != null)
			{
				bFunctionThread = true;
				
				final FunctionThread ft = new FunctionThread(info, new Object[]{ge});
				ft.addEventListener(new FunctionThreadEventAdapter(group, "dataChange"));
				
				info.getEnvironment().assign(ft);
			}
			else
			{
				fireEvent("dataChange", new ScriptArgument[]
					{
						new ScriptArgument("GroupDataEvent", ge)
					});
			}
		}
		catch (Exception x)
		{
			logException(x, this, "dataChange");
		}
		
		// The acknowledgement is sent here only when no function thread was started, including
		// after an exception. If the group lookup itself failed, group is null and nothing is
		// sent.
		if(!bFunctionThread)
		{
			//send acknowledge
			doAutoAcknowledge(group, "dataChange");
		}
	}
	
	protected void fireEvent(String sEvent, ScriptArgument[] s)
	{
		// The event name doubles as the child name. A child that is not a LiveDataEventDefinition,
		// or a container with no event sheet, makes the event a silent no-op.
		EventComponent c = getChild(sEvent);
		EventSheet es = getEventSheet();
		if (c instanceof LiveDataEventDefinition && es != null)
			es.processEvent((LiveDataEventDefinition)c, s);
	}

	public String getBaseName()
	{
		return "esLiveData";
	}

	protected FTSecurityContext getFTSecurityContext() throws FTException
	{
		return getLiveData().getFTSecurityContext();
	}
	
	private LiveDataGroup getGroup(FTLDGroup g) throws FTException
	{
		return getLiveData().getGroup(g);
	}
	
	public LiveData getLiveData()
	{
		// Created on first use and passed through setLiveData, so this container is registered for
		// its property changes.
		if (liveData == null)
		{
			setLiveData(new LiveData());
		}
		return liveData;
	}
	
	public String getPassword()
	{
		return getLiveData().getPassword();
	}
	
	private LiveDataServer getServer(FTLDServer s) throws FTException
	{
		return getLiveData().getServer(s);
	}
	
	public LiveDataServer getServer(String sPath)
	{
		return getLiveData().getServer(sPath);
	}
	
	public LiveDataServer[] getServers()
	{
		return getLiveData().getServers();
	}
	
	public String getUserName()
	{
		return getLiveData().getUserName();
	}
	
	boolean isStarted()
	{
		return getLiveData().isStarted();
	}
	
	/**
	 * Property changes from the LiveData object are re-fired to this container's listeners under a
	 * qualified name. That name is Utility.stripClassName of the source class name, a dot, then
	 * the original property name; old and new values are kept.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
	    super.propertyChange(e);
		if (e.getSource() == liveData)
			changes.firePropertyChange(Utility.stripClassName(e.getSource().getClass().getName()) + "."
					+ (e.getPropertyName()), e.getOldValue(), e.getNewValue());
	}
	
	/**
	 * Same dispatch as dataChange but for asynchronous reads, using the group's asynchronous read
	 * function instead of its data change function.
	 */
	public void readComplete(FTLDGroupDataEvent e)
	{
		LiveDataGroup group = null;
		boolean bFunctionThread = false;
		try
		{
			group = getGroup((FTLDGroup)e.getSource());
			
			final FunctionInfo info = group.getAsynchReadFunction();
			final GroupDataEvent ge = new GroupDataEvent(group, e);
			if(info != null && info.getPnutsFunction() != null)
			{
				bFunctionThread = true;
				
				final FunctionThread ft = new FunctionThread(info, new Object[]{ge});
				ft.addEventListener(new FunctionThreadEventAdapter(group, "readComplete"));
				
				info.getEnvironment().assign(ft);
			}			
			else
			{
				fireEvent("readComplete", new ScriptArgument[]
					{
						new ScriptArgument("GroupDataEvent", ge)
					});
			}
		}
		catch (Exception x)
		{
			logException(x, this, "readComplete");
		}
		
		if(!bFunctionThread)
		{
			//send acknowledge
			doAutoAcknowledge(group, "readComplete");
		}
	}
	
	public void removeServer(LiveDataServer server) throws FTException
	{
		getLiveData().removeServer(server);
	}
	
	/**
	 * Empty: toggling enabled has no effect on the LiveData connection here.
	 */
	protected void setEnabledImpl(boolean oldVal, boolean newVal)
	{
	}
	
	/**
	 * Moves the PropertyChangeListener registration from the old LiveData to the new one. Null is
	 * accepted and leaves this container unregistered.
	 */
	public void setLiveData(LiveData ld)
	{
		if (liveData != null)
			liveData.removeEventListener(PropertyChangeListener.class, this);
		liveData = ld;
		if (liveData != null)
			liveData.addEventListener(PropertyChangeListener.class, this);
	}
	
	public void setPassword(String s)
	{
		getLiveData().setPassword(s);
	}
	
	public void setServers(LiveDataServer[] servers)
	{
		getLiveData().setServers(servers);
	}
	
	public void setUserName(String sUserName)
	{
		getLiveData().setUserName(sUserName);
	}
	
	/**
	 * Resolves the server, wraps the event as a ServerShutdownEvent and fires "shutdownRequest";
	 * errors are only logged.
	 */
	public void shutdownRequest(FTLDShutdownEvent e)
	{
		try
		{
			LiveDataServer server = getServer((FTLDServer)e.getSource());
			
			fireEvent("shutdownRequest", new ScriptArgument[]
				{
					new ScriptArgument("ServerShutdownEvent", new ServerShutdownEvent(server, e))
				});
		}
		catch (Exception x)
		{
			logException(x, this, "shutdownRequest");
		}
	}
	
	/**
	 * Listeners are registered only after start succeeds. If start throws, the exception is logged
	 * and no callbacks are wired.
	 */
	protected void start_()
	{
		try
		{
			getLiveData().start();
			liveData.addEventListener(FTLDServerListener.class, this);
			liveData.addEventListener(FTLDGroupListener.class, this);
		}
		catch (Exception x)
		{
			logException(x, this, "start_");
		}
	}
	
	/**
	 * Listeners are removed before stopping, so callbacks arriving during shutdown are not
	 * dispatched to the sheet.
	 */
	protected void stop_()
	{
		try
		{
			liveData.removeEventListener(FTLDGroupListener.class, this);
			liveData.removeEventListener(FTLDServerListener.class, this);
			getLiveData().stop();
		}
		catch (Exception x)
		{
			logException(x, this, "stop_");
		}
	}
	
	/**
	 * Same dispatch as readComplete for asynchronous writes, wrapping the event as a
	 * GroupWriteEvent and using the group's asynchronous write function.
	 */
	public void writeComplete(FTLDGroupWriteEvent e)
	{
		LiveDataGroup group = null;
		boolean bFunctionThread = false;
		try
		{
			group = getGroup((FTLDGroup)e.getSource());
			
			final FunctionInfo info = group.getAsynchWriteFunction();
			final GroupWriteEvent ge = new GroupWriteEvent(group, e);
			if(info != null && info.getPnutsFunction() != null)
			{
				bFunctionThread = true;
				
				final FunctionThread ft = new FunctionThread(info, new Object[]{ge});
				ft.addEventListener(new FunctionThreadEventAdapter(group, "writeComplete"));
				
				info.getEnvironment().assign(ft);
			}			
			else
			{
				fireEvent("writeComplete", new ScriptArgument[]
					{
						new ScriptArgument("GroupWriteEvent", ge)
					});
			}
		}
		catch (Exception x)
		{
			logException(x, this, "writeComplete");
		}
		
		if(!bFunctionThread)
		{
			//send acknowledge
			doAutoAcknowledge(group, "writeComplete");
		}
	}
	
	/**
	 * Maps the callback name to the group's matching acknowledgement; a null group or any other
	 * name sends nothing.
	 */
	private void doAutoAcknowledge(LiveDataGroup group, String legacyFuncName)
	{
		if (group == null)
			return;
		
		if ("dataChange".equals(legacyFuncName))
			group.sendAutoAcknowledgeDataChange();
		else if ("readComplete".equals(legacyFuncName))
			group.sendAutoAcknowledgeReadComplete();
		else if ("writeComplete".equals(legacyFuncName))
			group.sendAutoAcknowledgeWriteComplete();
	}
	
	/**
	 * Ties one script run to the group and callback name whose acknowledgement must be sent once
	 * its function thread completes.
	 */
	class FunctionThreadEventAdapter implements FunctionThreadEventListener
	{
		LiveDataGroup source;
		String type;
		
		FunctionThreadEventAdapter(LiveDataGroup group, String legacyFuncName)
		{
			source = group;
			type = legacyFuncName;
		}
		
		public void onCompletion(FunctionThreadEvent e)
		{
			// Unregisters itself from the finished thread, then sends the deferred
			// acknowledgement.
			if(e.getSource() instanceof FunctionThread)
				((FunctionThread)e.getSource()).removeEventListener(this);
			doAutoAcknowledge(source, type);
		}
	}
	
	public Response createLdGroup(String serverPath, String groupName,
			String ldTagSetDefName, String ldTagSetName,
			String ldTemplateName, String plc, String productionLine)
	{
		// Passes a null work center, so any <WORK_CENTER> token in tag paths or the template is
		// left unreplaced.
		return createLdGroup( serverPath, groupName,
				ldTagSetDefName,ldTagSetName,
				ldTemplateName,plc, productionLine, null);
	}

	/*
		Creates a Liveview Group on the given server; fails if the group already exists.
		Input:
			serverPath, groupName
		Retrieve an existing tagSet:
			ldTagSetDefName, ldTagSetName
		Create a set of item/tag names from the tag paths of the tagset, or from an optional Liveview template
		when a tag path is null or empty string.
		Do tokens replacement for both template and object path, <PLC>,<PRODUCTION_LINE>,<WORK_CENTER>,<OBJECT>,<ITEM>.
			ldTemplateName
			plc, productionLine, workCenter
	*/
	public Response createLdGroup(String serverPath, String groupName,
			String ldTagSetDefName, String ldTagSetName,
			String ldTemplateName, String plc, String productionLine, String workCenter)
	{
		
		EventLog.Write(	"LiveDataControl::createLdGroup (\r\n" +
						serverPath + ", "+
						groupName + ", "+
						ldTagSetDefName + ", " +
						ldTagSetName + ", " +
						ldTemplateName + ", " +
						plc + ", " +
						productionLine +
						", " + workCenter);
		Response res = new Response();
		// The default server supplies the template and tag set managers, and it is attached to
		// every error added to the Response.
		com.lorvetro.compatibility.manager.ServerImpl pcServer = com.lorvetro.compatibility.manager.ServerImpl.getDefaultServer();
		// Errors are reported through the returned Response rather than thrown. Checks run in
		// order: server path, group name, then tag set names, which are tested only for null.
		if (serverPath != null && serverPath.trim().length() != 0)
		{
			if (groupName != null && groupName.trim().length() != 0)
			{
				if (ldTagSetDefName != null && ldTagSetName != null)
				{
					com.lorvetro.compatibility.client.LDTemplate templateObj = null;
					// A template that cannot be loaded is only logged. templateObj then stays
					// null, and tags without their own path are dropped.
					if (ldTemplateName != null)
					{
						try
						{
							templateObj = (com.lorvetro.compatibility.client.LDTemplate)pcServer.getLDTemplateManager().getObject(ldTemplateName);
						}
						catch(Exception any)
						{
							EventLog.logException(any, this, "createLdGroup()");
							any.printStackTrace();
						}
					}
			

					
					
					// use defName to retrieve a valid tagSetDef
					// find ldTagSet inside tagSetDef
					com.lorvetro.compatibility.client.LDTagSetDefinition tsd = null;
					try
					{
						tsd = (com.lorvetro.compatibility.client.LDTagSetDefinition)pcServer.getLDTagSetDefinitionManager().getObject(ldTagSetDefName);
					}
					catch(Exception any)
					{
						EventLog.logException(any, this, "createLdGroup()");
						any.printStackTrace();
					}
					// A missing definition, or one whose lookup threw, ends the call with an
					// error.
					if (tsd == null)
					{
						res.addError(new com.lorvetro.compatibility.client.Error(new Exception( "Cannot retrieve TagSetDefinition " + ldTagSetDefName),pcServer));
						return res;
					}
					com.lorvetro.compatibility.client.LDTagSet tagSet = tsd.getTagSetByName(ldTagSetName);
					if (tagSet == null)
					{
						res.addError(new com.lorvetro.compatibility.client.Error(new Exception("TagSet " + ldTagSetName + " does not exist"),pcServer));
						return res;
					}
					else
					{
						String templateDefinition = "";
						if (templateObj != null)
						{
							templateDefinition = templateObj.getDefinition();
							System.out.println("LiveDataControl::createLdGroup templateDefinition " + templateDefinition);
						}
						// have the tagSet in hand
						Vector absTagPaths = new Vector();
						Vector tags = tagSet.getTags();
						int tt;
						// Each tag contributes at most one path: its own non-blank path after
						// token replacement, otherwise the template with tokens replaced,
						// otherwise nothing. For example, path "<PLC>/<ITEM>" with plc "P1" and
						// tag "Temp" becomes "P1/Temp".
						for (tt=0;tt<tags.size();tt++)
						{
							com.lorvetro.compatibility.client.LDTag aTag = (com.lorvetro.compatibility.client.LDTag)tags.get(tt);
							String tagPath = aTag.getTagPath();
							//if tagPath is null or empty string, use the template if there is one
							if (tagPath != null && tagPath.trim().length() > 0)
							{
								absTagPaths.add(replaceTokens(tagPath, plc, productionLine, workCenter, getName(), aTag.getName()));
							}
							else //use template to create path
							{
								if (templateDefinition.length() > 0)
								{
									absTagPaths.add(replaceTokens(templateDefinition, plc, productionLine, workCenter, getName(), aTag.getName()));
								}
							}
						}
						// now look in the ldServer for the group
						com.lorvetro.livedata.LiveDataServer ldServer = getServer(serverPath);
						// A server not yet known locally is added, and a failure to add ends the
						// call with that exception as the error.
						if (ldServer == null)
							try
							{
								// server not found in local list so try to add it
								ldServer = addServer(serverPath);
							}
							catch(Exception any)
							{
								EventLog.logException(any, this, "createLdGroup()");
								res.addError(new com.lorvetro.compatibility.client.Error(any,pcServer));
								return res;
							}
						
						com.lorvetro.livedata.LiveDataGroups ldGroups = ldServer.getGroups();
						com.lorvetro.livedata.LiveDataGroup [] groupArray = ldGroups.getGroups();
						int gg;
						// Names are compared ignoring case, so an existing "Line1" blocks creating
						// "LINE1".
						for (gg=0;gg<groupArray.length;gg++)
						{
							if (groupArray[gg].getName().equalsIgnoreCase(groupName))
							{
								res.addError(new com.lorvetro.compatibility.client.Error(new Exception("Group " + groupName + " already exists in " + serverPath),pcServer));
								return res;
							}
						}
						com.lorvetro.livedata.LiveDataGroup newGroup = null;
						try
						{
							newGroup = ldGroups.addGroup(groupName);
						}
						catch (Exception any)
						{
							String msg = any.getMessage();
							res.addError(new com.lorvetro.compatibility.client.Error(new Exception("Cannot add group " + groupName + " to " + serverPath + " (" + msg + ")"),pcServer));
							any.printStackTrace();
							return res;
						}
						// If addGroup returns null, the Response comes back with neither a result
						// nor an error.
						if (newGroup != null)
						{
							// have the new group in hand
							// now add the items (tags)
							com.lorvetro.livedata.LiveDataItems ldItems = newGroup.getItems();
							// An item that cannot be added is logged and skipped without an error
							// in the Response, and the remaining items are still tried.
							for (int ii=0;ii<absTagPaths.size();ii++)
							{
								try
								{
									com.lorvetro.livedata.LiveDataItem anItem = ldItems.addItem((String)absTagPaths.get(ii));
									anItem.setActive(true);
								}
								catch (Exception any)
								{
									EventLog.writeError("Cannot add Item " + absTagPaths.get(ii) + " to Group " + groupName);
									any.printStackTrace();
								}
							}
							// now make the group active
							try
							{
								// A failure to activate the group adds an error, but the group is
								// still set as the result, so callers can receive both.
								newGroup.setActive(true);
							}
							catch (Exception any)
							{
								res.addError(new com.lorvetro.compatibility.client.Error(new Exception("Error setting group " + groupName + " active "),pcServer));
								any.printStackTrace();
							}
							// groups added. return group
							res.setResult(newGroup);
						}
						return res;
					}
				}
				else
				{
					res.addError(new com.lorvetro.compatibility.client.Error(new Exception("ldTagSetDefName and ldTagSetName must not null"),pcServer));
					return res;
				}
			}
			else
			{
				res.addError(new com.lorvetro.compatibility.client.Error(new Exception("groupName must not null or empty string"),pcServer));
				return res;
			}
		}
		else
		{
			res.addError(new com.lorvetro.compatibility.client.Error(new Exception("serverPath must not null or empty string"),pcServer));
			return res;
		}
	}
	/**
	 * Null plc, production line or work center leave their tokens in place, while <OBJECT> takes
	 * this container's name and <ITEM> the tag name. Because replaceAll is used, a "$" or "\" in a
	 * replacement value is read as a group reference or escape rather than literally.
	 */
	private String replaceTokens(String source, String plc, String productionLine, String workCenter, String object, String item)
	{
		String retStr = source;
		if (plc != null)
			retStr = retStr.replaceAll("<PLC>",plc);
		if (productionLine != null)
			retStr = retStr.replaceAll("<PRODUCTION_LINE>",productionLine);
		if (workCenter != null)
			retStr = retStr.replaceAll("<WORK_CENTER>",workCenter);
		retStr = retStr.replaceAll("<OBJECT>",object);
		retStr = retStr.replaceAll("<ITEM>",item);
		return retStr;
	}
	/**
	 * Shared connection state. It is read directly by start_ and stop_ and is otherwise reached
	 * through getLiveData.
	 */
	private LiveData liveData;
}
