/*
 * Connects a LiveData instance to the event sheet by listening for its server and group callbacks,
 * wrapping each low-level event with its LiveDataGroup or LiveDataServer, and passing it either to
 * a script function the group carries or through fireEvent to the child definition of the same
 * name. For data change, read completion and write completion, the group's auto-acknowledge
 * follows the handling. It is sent at once after a sheet event, or by FunctionThreadEventAdapter
 * when a function thread completes. The liveData field is created lazily, and start_ and stop_ add
 * and remove the listener registrations around starting and stopping it. createLdGroup builds a
 * new group on a server from a tag set, expanding placeholder tokens in each tag path.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.LDTag;
import com.lorvetro.compatibility.client.LDTagSet;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.FunctionInfo;
import com.lorvetro.compatibility.pnuts.FunctionThread;
import com.lorvetro.compatibility.pnuts.FunctionThreadEvent;
import com.lorvetro.compatibility.pnuts.FunctionThreadEventListener;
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
import com.lorvetro.livedata.LiveDataGroups;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.livedata.LiveDataItems;
import com.lorvetro.livedata.LiveDataServer;
import com.lorvetro.livedata.ServerShutdownEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class LiveDataEventContainer extends EventDefinitionContainer implements FTLDServerListener, FTLDGroupListener {
	
	/**
	 * Created on the first getLiveData call; setLiveData keeps this container registered as its
	 * PropertyChangeListener so its changes re-fire through propertyChange.
	 */
	private LiveData liveData;

	public LiveDataEventContainer() {
		super(LiveDataEventDefinition.class);
	}

	public LiveDataServer addServer(String path) throws FTException {
		return getLiveData().addServer(path);
	}

	public void cancelComplete(FTLDGroupCancelEvent event) {
		try {
			// The cast and group lookup can fail; the exception is caught and logged, and then no
			// sheet event fires. Cancel events are never acknowledged.
			LiveDataGroup source = getGroup((FTLDGroup) event.getSource());
			fireEvent(LiveDataEventDefinition.CANCEL_COMPLETE, new ScriptArgument[] { new ScriptArgument("GroupCancelEvent",
					new GroupCancelEvent(source, event)) });
		} catch (Exception x) {
			logException(x, this, "cancelComplete");
		}
	}

	public void dataChange(FTLDGroupDataEvent event) {
		// Declared outside the try so the acknowledgement after the catch can use it; if the
		// lookup throws it stays null and doAutoAcknowledge returns without sending.
		LiveDataGroup source = null;
		boolean bFunctionThread = false;
		try {
			source = getGroup((FTLDGroup) event.getSource());
			//TODO: Check here for special group types
			if (source.isFullGroupDataChange()) {
				// Runs before the script or sheet sees the event, so the handlers observe the
				// group after the full-group update.
				source.performFullGroupDataChange(event); 
			}
			FunctionInfo info = source.getDataChangeFunction();
			GroupDataEvent e = new GroupDataEvent(source, event);
			// With a script function attached, the event runs on a FunctionThread assigned to the
			// function's environment, and the acknowledgement moves to the adapter's onCompletion;
			// the flag stops a second acknowledgement below.
			if (info != null && info.getPnutsFunction() != null) {
				bFunctionThread = true;
				FunctionThread ft = new FunctionThread(info, new Object[] { e });
				ft.addEventListener(new FunctionThreadEventAdapter(source, LiveDataEventDefinition.DATA_CHANGE));
				info.getEnvironment().assign(ft);
			} else
				fireEvent(LiveDataEventDefinition.DATA_CHANGE, new ScriptArgument[] { new ScriptArgument("GroupDataEvent", e) });

		} catch (Exception x) {
			logException(x, this, "dataChange");
		}
		// Reached after the sheet handler returns, and also after an exception thrown before the
		// flag was set, provided the group was found.
		if (!bFunctionThread)
			doAutoAcknowledge(source, LiveDataEventDefinition.DATA_CHANGE);
	}

	/**
	 * Finds the child by event name and does nothing when that child is not a
	 * LiveDataEventDefinition, null included, or when no event sheet is attached.
	 */
	protected void fireEvent(String eventName, ScriptArgument[] args) {
		EventComponent ec = getChild(eventName);
		EventSheet es = getEventSheet();
		if (ec instanceof LiveDataEventDefinition && es != null)
			es.processEvent((LiveDataEventDefinition) ec, args);
	}

	public String getBaseName() {
		return "esLiveData";
	}

	/**
	 * Accessor method for ftSecurityContext.
	 */
	protected FTSecurityContext getFTSecurityContext() throws FTException {
		return getLiveData().getFTSecurityContext();
	}

	/**
	 * Get the LiveDataGroup that corresponds to the FTLDGroup for the event. Used for event processing. 
	 */
	private LiveDataGroup getGroup(FTLDGroup target) throws FTException {
		return getLiveData().getGroup(target);
	}

	/**
	 * Accessor for liveData.
	 */
	public LiveData getLiveData() {
		// Goes through setLiveData rather than assigning the field, so the new instance gets this
		// container as its property-change listener.
		if (liveData == null)
			setLiveData(new LiveData());
		return liveData;
	}

	/**
	 * Accessor for password.
	 */
	public String getPassword() {
		return getLiveData().getPassword();
	}
	
	private LiveDataServer getServer(FTLDServer target) throws FTException {
		return getLiveData().getServer(target);
	}
	
	public LiveDataServer getServer(String path) {
		return getLiveData().getServer(path);
	}

	/**
	 * Accessor for servers.
	 */
	public LiveDataServer[] getServers() {
		return getLiveData().getServers();
	}

	/**
	 * Accessor for user.
	 */
	public String getUserName() {
		return getLiveData().getUserName();
	}

	boolean isStarted() {
		return getLiveData().isStarted();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Only changes from the current liveData are re-fired, with the property name prefixed by
		// the source class name from Utility.stripClassName and a dot.
		if (evt.getSource() == liveData) {
			changes.firePropertyChange(Utility.stripClassName(evt.getSource().getClass().getName()) + "."
					+ evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		}
	}

	/**
	 * Same dispatch and acknowledgement pattern as dataChange, but uses the group's asynchronous
	 * read function and has no full-group step.
	 */
	public void readComplete(FTLDGroupDataEvent event) {
		LiveDataGroup source = null;
		boolean bFunctionThread = false;
		try {
			source = getGroup((FTLDGroup) event.getSource());
			FunctionInfo info = source.getAsynchReadFunction();
			GroupDataEvent e = new GroupDataEvent(source, event);
			if (info != null && info.getPnutsFunction() != null) {
				bFunctionThread = true;
				FunctionThread ft = new FunctionThread(info, new Object[] { e });
				ft.addEventListener(new FunctionThreadEventAdapter(source, LiveDataEventDefinition.READ_COMPLETE));
				info.getEnvironment().assign(ft);
			} else
				fireEvent(LiveDataEventDefinition.READ_COMPLETE, new ScriptArgument[] { new ScriptArgument("GroupDataEvent", e) });

		} catch (Exception x) {
			logException(x, this, "readComplete");
		}
		if (!bFunctionThread)
			doAutoAcknowledge(source, LiveDataEventDefinition.READ_COMPLETE);
	}

	public void removeServer(LiveDataServer target) throws FTException {
		getLiveData().removeServer(target);
	}

	protected void setEnabledImpl(boolean oldValue, boolean newValue) {
	}

	/**
	 * Accessor for liveData.
	 */
	public void setLiveData(LiveData liveData) {
		// The previous instance loses this listener before being replaced, so it stops forwarding
		// property changes here; passing null makes the next getLiveData create a fresh instance.
		if (this.liveData != null)
			this.liveData.removeEventListener(PropertyChangeListener.class, this);
		this.liveData = liveData;
		if (this.liveData != null)
			this.liveData.addEventListener(PropertyChangeListener.class, this);
	}

	/**
	 * Accessor for password.
	 */
	public void setPassword(String value) {
		getLiveData().setPassword(value);
	}

	public void setServers(LiveDataServer[] servers) {
		getLiveData().setServers(servers);
	}

	/**
	 * Accessor for user.
	 */
	public void setUserName(String value) {
		getLiveData().setUserName(value);
	}

	public void shutdownRequest(FTLDShutdownEvent event) {
		try {
			// Server events look up a LiveDataServer instead of a group; shutdown requests are
			// only fired to the sheet and never acknowledged.
			LiveDataServer source = getServer((FTLDServer) event.getSource());
			fireEvent(LiveDataEventDefinition.SHUTDOWN_REQUEST, new ScriptArgument[] { new ScriptArgument("ServerShutdownEvent",
					new ServerShutdownEvent(source, event)) });
		} catch (Exception x) {
			logException(x, this, "shutdownRequest");
		}
	}

	protected void start_() {
		try {
			// getLiveData guarantees the field is set for the next two lines; if start throws, the
			// listeners are never registered and the exception is only logged.
			getLiveData().start();
			liveData.addEventListener(FTLDServerListener.class, this);
			liveData.addEventListener(FTLDGroupListener.class, this);
		} catch (Exception x) {
			logException(x, this, "start_");
		}
	}

	protected void stop_() {
		try {
			// Listeners are removed before stopping, the reverse of start_, so no callbacks reach
			// the sheet while the instance shuts down.
			liveData.removeEventListener(FTLDGroupListener.class, this);
			liveData.removeEventListener(FTLDServerListener.class, this);
			getLiveData().stop();
		} catch (Exception x) {
			logException(x, this, "stop_");
		}
	}

	/**
	 * Same pattern as dataChange with the asynchronous write function and a GroupWriteEvent
	 * argument.
	 */
	public void writeComplete(FTLDGroupWriteEvent event) {
		LiveDataGroup source = null;
		boolean bFunctionThread = false;
		try {
			source = getGroup((FTLDGroup) event.getSource());
			FunctionInfo info = source.getAsynchWriteFunction();
			GroupWriteEvent e = new GroupWriteEvent(source, event);
			if (info != null && info.getPnutsFunction() != null) {
				bFunctionThread = true;
				FunctionThread ft = new FunctionThread(info, new Object[] { e });
				ft.addEventListener(new FunctionThreadEventAdapter(source, LiveDataEventDefinition.WRITE_COMPLETE));
				info.getEnvironment().assign(ft);
			} else
				fireEvent(LiveDataEventDefinition.WRITE_COMPLETE, new ScriptArgument[] { new ScriptArgument("GroupWriteEvent", e) });

		} catch (Exception x) {
			logException(x, this, "writeComplete");
		}
		if (!bFunctionThread)
			doAutoAcknowledge(source, LiveDataEventDefinition.WRITE_COMPLETE);
	}

	/**
	 * Used to execute the <code>sendAcknowledge</code> methods with the correct <code>LiveDataGroup</code> and event type. These will be
	 * executed when the subsequent <code>FunctionThreadEvent</code> is fired.
	 */
	class FunctionThreadEventAdapter implements FunctionThreadEventListener {
		/**
		 * Captured when the thread is set up, so completion acknowledges the group and event type
		 * that started it.
		 */
		LiveDataGroup source;
		String type;

		FunctionThreadEventAdapter(LiveDataGroup source, String type) {
			this.source = source;
			this.type = type;
		}

		/**
		 * Removes itself from the thread first, so each adapter acknowledges once per thread it
		 * was attached to.
		 */
		public void onCompletion(FunctionThreadEvent event) {
			if (event.getSource() instanceof FunctionThread)
				((FunctionThread) event.getSource()).removeEventListener(this);
			doAutoAcknowledge(source, type);
		}
	}

	/**
	 * Calls the <code>sendAutoAcknowledge</code> method of the given <code>LiveDataGroup</code> that matches the event type.
	 * Does nothing if the group is null.
	 */
	private void doAutoAcknowledge(LiveDataGroup group, String type) {

		if (group == null)
			return;

		// Only these three types send anything; any other type, such as cancel or shutdown, falls
		// through silently.
		if (LiveDataEventDefinition.DATA_CHANGE.equals(type))
			group.sendAutoAcknowledgeDataChange();
		else if (LiveDataEventDefinition.READ_COMPLETE.equals(type))
			group.sendAutoAcknowledgeReadComplete();
		else if (LiveDataEventDefinition.WRITE_COMPLETE.equals(type))
			group.sendAutoAcknowledgeWriteComplete();
	}

	/**
	 * Passes a null work center, so any <WORK_CENTER> token in tag paths is left unreplaced.
	 */
	public Response createLdGroup(String serverPath, String groupName, String ldTagSetDefName, String ldTagSetName, String ldTemplateName,
			String plc, String productionLine) {

		return createLdGroup(serverPath, groupName, ldTagSetDefName, ldTagSetName, ldTemplateName, plc, productionLine, null);
	}

	public Response createLdGroup(String serverPath, String groupName, String ldTagSetDefName, String ldTagSetName, String ldTemplateName,
			String plc, String productionLine, String workCenter) {

		// Returns a Response holding errors and, on success, the new group as its result; most
		// failures return at once with a single error.
		EventLog.Write(
				"LiveDataControl::createLdGroup (" + "\r\n" + serverPath + ", " + groupName + ", " + ldTagSetDefName + ", " + ldTagSetName
						+ ", " + ldTemplateName + ", " + plc + ", " + productionLine + ", " + workCenter);

		Response res = new Response();
		ServerImpl pcServer = ServerImpl.getDefaultServer();

		// serverPath and groupName must be non-blank, while the tag set names only need to be
		// non-null.
		if (serverPath == null || serverPath.trim().length() == 0) {
			res.addError(new Error(new Exception("serverPath must not null or empty string"), pcServer));
			return res;
		}

		if (groupName == null || groupName.trim().length() == 0) {
			res.addError(new Error(new Exception("groupName must not null or empty string"), pcServer));
			return res;
		}

		if (ldTagSetDefName == null || ldTagSetName == null) {
			res.addError(new Error(new Exception("ldTagSetDefName and ldTagSetName must not null"), pcServer));
			return res;
		}

		// may be null
		LDTemplate templateObj = null;
		// A failed template lookup is logged and treated like no template, so creation goes on.
		if (ldTemplateName != null) {
			try {
				templateObj = (LDTemplate) pcServer.getLDTemplateManager().getObject(ldTemplateName);
			} catch (Exception any) {
				EventLog.logException(any, this, "createLdGroup()");
				any.printStackTrace();
			}
		}

		LDTagSetDefinition tsd = null;
		try {
			tsd = (LDTagSetDefinition) pcServer.getLDTagSetDefinitionManager().getObject(ldTagSetDefName);
		} catch (Exception any) {
			EventLog.logException(any, this, "createLdGroup()");
			any.printStackTrace();
		}

		// Covers both a lookup that threw and one that returned null.
		if (tsd == null) {
			res.addError(new Error(new Exception("Cannot retrieve TagSetDefinition " + ldTagSetDefName), pcServer));
			return res;
		}

		LDTagSet tagSet = tsd.getTagSetByName(ldTagSetName);
		if (tagSet == null) {
			res.addError(new Error(new Exception("TagSet " + ldTagSetName + " does not exist"), pcServer));
			return res;
		}

		// may be null or empty string
		String templateDefinition = "";
		if (templateObj != null) {
			templateDefinition = templateObj.getDefinition();
			System.out.println("LiveDataControl::createLdGroup templateDefinition " + templateDefinition);
		}

		Vector<String> absTagPaths = new Vector();

		Vector tags = tagSet.getTags();
		// Each tag uses its own non-blank path, otherwise the template definition; tags with
		// neither are dropped. Example: template "<PLC>.<OBJECT>.<ITEM>", plc "P1", container name
		// "ld1", tag "Speed" gives "P1.ld1.Speed".
		for (int tt = 0; tt < tags.size(); tt++) {
			LDTag aTag = (LDTag) tags.get(tt);
			String tagPath = aTag.getTagPath();
			if (tagPath != null && tagPath.trim().length() > 0) {
				absTagPaths.add(replaceTokens(tagPath, plc, productionLine, workCenter, this.getName(), aTag.getName()));
			} else if (templateDefinition.length() > 0) {
				absTagPaths.add(replaceTokens(templateDefinition, plc, productionLine, workCenter, this.getName(), aTag.getName()));
			}
		}

		// An existing server with this path is reused; otherwise one is added, and a failure there
		// ends with an error.
		LiveDataServer ldServer = this.getServer(serverPath);
		if (ldServer == null) {
			// Add LD Server if necessary
			try {
				ldServer = this.addServer(serverPath);
			} catch (Exception any) {
				EventLog.logException(any, this, "createLdGroup()");
				res.addError(new Error(any, pcServer));
				return res;
			}
		}

		LiveDataGroups ldGroups = ldServer.getGroups();
		LiveDataGroup[] groupArray = ldGroups.getGroups();
		// The name check ignores case, so "LINE1" is rejected when "Line1" exists.
		for (int gg = 0; gg < groupArray.length; gg++) {
			if (groupArray[gg].getName().equalsIgnoreCase(groupName)) {
				res.addError(new Error(new Exception("Group " + groupName + " already exists in " + serverPath), pcServer));
				return res;
			}
		}

		LiveDataGroup newGroup = null;
		try {
			newGroup = ldGroups.addGroup(groupName);
		} catch (Exception any) {
			String msg = any.getMessage();
			res.addError(new Error(new Exception("Cannot add group " + groupName + " to " + serverPath + " (" + msg + ")"), pcServer));
			any.printStackTrace();
			return res;
		}

		if (newGroup != null) {
			LiveDataItems ldItems = newGroup.getItems();

			// A failing item is only logged and skipped; the group keeps the items that were
			// added, each set active.
			for (int ii = 0; ii < absTagPaths.size(); ii++) {
				try {
					LiveDataItem anItem = ldItems.addItem(absTagPaths.get(ii));
					anItem.setActive(true);
				} catch (Exception any) {
					EventLog.writeError("Cannot add Item " + absTagPaths.get(ii) + " to Group " + groupName);
					any.printStackTrace();
				}
			}

			try {
				// An activation failure adds an error but the group is still set as the result, so
				// the Response can carry both.
				newGroup.setActive(true);
			} catch (Exception any) {
				res.addError(new Error(new Exception("Error setting group " + groupName + " active "), pcServer));
				any.printStackTrace();
			}

			res.setResult(newGroup);
		}

		return res;
	}

	/**
	 * Tokens are replaced with String.replaceAll, so a "$" or "\" in a replacement value is read
	 * as regex replacement syntax; null plc, production line or work center leave their tokens as
	 * they are.
	 */
	private String replaceTokens(String source, String plc, String productionLine, String workCenter, String object, String item) {
		String retStr = source;
		if (plc != null) {
			retStr = retStr.replaceAll("<PLC>", plc);
		}
		if (productionLine != null) {
			retStr = retStr.replaceAll("<PRODUCTION_LINE>", productionLine);
		}
		if (workCenter != null) {
			retStr = retStr.replaceAll("<WORK_CENTER>", workCenter);
		}
		retStr = retStr.replaceAll("<OBJECT>", object);
		retStr = retStr.replaceAll("<ITEM>", item);
		return retStr;
	}
}
