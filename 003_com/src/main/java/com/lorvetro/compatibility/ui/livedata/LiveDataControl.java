package com.lorvetro.compatibility.ui.livedata;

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
import com.lorvetro.livedata.LiveDataServer;
import com.lorvetro.livedata.ServerShutdownEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class is a front for the FTLiveData personality when running in
 * lean-'n-mean mode.
 */
public class LiveDataControl extends CComponent implements INonVisualComponent,
    PropertyChangeListener, FTLDServerListener, FTLDGroupListener {

    public static final String SHUTDOWN_REQUEST = "shutdownRequest";
    public static final String DATA_CHANGE = "dataChange";
    public static final String READ_COMPLETE = "readComplete";
    public static final String WRITE_COMPLETE = "writeComplete";
    public static final String CANCEL_COMPLETE = "cancelComplete";

    private static final String[] events = {SHUTDOWN_REQUEST, DATA_CHANGE,
	READ_COMPLETE, WRITE_COMPLETE, CANCEL_COMPLETE, "formPropertyChanged",
	"globalPropertyChanged"};

    private LiveData liveData;

    public String getBaseName() {

	return "liveDataControl";
    }

    /**
     * There is no visual component associated with this control.
     */

    public Object getNativeComponent() {

	return null;
    }

    public String[] getEvents() {

	return events;
    }

    /**
     * The Event handlers are evaluated as variable references in Pnuts
     *  scripts.  Therefore, they must be distinguishable as a valid token.
     * Otherwise, the parser would look upwards in the environment separtor
     *  tree until it would eventually match "java".  This probably wouldn't
     *  cause an exception, but it would skew the script logic in unintended
     *  ways.
     */

    public String getShutdownRequestScript() {

	return retrieve(SHUTDOWN_REQUEST);
    }

    public void setShutdownRequestScript(String value) {

	put(SHUTDOWN_REQUEST, value);
    }

    public String getDataChangeScript() {

	return retrieve(DATA_CHANGE);
    }

    public void setDataChangeScript(String value) {

	put(DATA_CHANGE, value);
    }

    public String getReadCompleteScript() {

	return retrieve(READ_COMPLETE);
    }

    public void setReadCompleteScript(String value) {

	put(READ_COMPLETE, value);
    }

    public String getWriteCompleteScript() {

	return retrieve(WRITE_COMPLETE);
    }

    public void setWriteCompleteScript(String value) {

	put(WRITE_COMPLETE, value);
    }

    public String getCancelCompleteScript() {

	return retrieve(CANCEL_COMPLETE);
    }

    public void setCancelCompleteScript(String value) {

	put(CANCEL_COMPLETE, value);
    }

    public LiveData getLiveData() {

	// Created lazily so every legacy accessor below works even if no LiveData was assigned.
	if(liveData == null)
	    setLiveData(new LiveData());

	return this.liveData;
    }

    public void setLiveData(LiveData liveData) {

	// Detaches from the previous instance so its property changes are no longer forwarded; passing
	// null just detaches.
	if(this.liveData != null)
	    this.liveData.removeEventListener(PropertyChangeListener.class,
		this);

	this.liveData = liveData;

	if(this.liveData != null)
	    this.liveData.addEventListener(PropertyChangeListener.class,
		this);
    }

    protected void start_(boolean lean) throws Exception {

	setWeb(lean);

	if(!lean) {
	    getLiveData().start();
	}

	// Goes through getLiveData(), which creates liveData when lean is true and none was set.
	// Listeners are added only after start so events are not delivered before the personality is
	// running.
	getLiveData().addEventListener(FTLDServerListener.class, this);

	getLiveData().addEventListener(FTLDGroupListener.class, this);

	return;
    }

    protected void stop_() {

	try {
	    // Listeners are removed in the reverse order of start_, before stopping, so no events
	    // arrive during shutdown.
	    liveData.removeEventListener(FTLDGroupListener.class, this);

	    liveData.removeEventListener(FTLDServerListener.class, this);

	    /*
	     * The FTLiveData object may not have been started before 'endScript'
	     *  is executed.  Therefore, the mechanism that destroys the FTLD
	     *  groups and servers may have never been performed.
	     * Always attempt to stop the FTLiveData personality just to be sure.
	     */

	    getLiveData().stop();
	}
	catch(Exception x) {

	    EventLog.logException(x, this, "stop_()");
	}

	return;
    }

    public void propertyChange(PropertyChangeEvent event) {

	// Re-fires the LiveData property change as this component's own, so listeners on the control
	// see it.
	firePropertyChange(event.getPropertyName(), event.getOldValue(),
	    event.getNewValue());

	return;
    }

    /**
     * Notification that a LiveData server is shutting down.
     */

    public void shutdownRequest(FTLDShutdownEvent event) {

	try {
	    // The raw FTLD server is mapped back to its LiveDataServer wrapper before the script sees
	    // it.
	    LiveDataServer source = getServer((FTLDServer)event.getSource());

	    final ServerShutdownEvent shutdownEvent =
		new ServerShutdownEvent(source, event);

	    Runnable onShutdown = new Runnable() {
		public void run() {
		    fireEvaluateScript(SHUTDOWN_REQUEST,
			new ScriptArgument[]{new ScriptArgument(
			"ServerShutdownEvent", shutdownEvent)});
		}
	    };

	    // Shutdown never acknowledges; the script is only queued on the Swing thread.
	    SwingUtilities.invokeLater(onShutdown);
	}
	catch(Exception x) {

	    EventLog.dispatchException(x, this, "shutdownRequest()");
	}

	return;
    }

    /**
     * LiveData has detected a data change for a group that has been
     *  subscribed.  Notify the Script.  If the Script completes without
     *  assigning a FunctionThread, perform a dataChangeAck.  Otherwise,
     *  wait for the FunctionThread to unregister itself.
     */

    public void dataChange(FTLDGroupDataEvent event) {

	LiveDataGroup   source = null;
	final GroupDataEvent groupDataEvt;
	FunctionInfo		info;
	boolean			bFunctionThread = false;

	try {
	    source = this.getGroup((FTLDGroup)event.getSource());

	    // Get all full data changes (for min group).
	    if (source.isFullGroupDataChange()) {
		source.performFullGroupDataChange(event);
	    }

	    // Server-side scripts are specified in Pnuts.
	    info = source.getDataChangeFunction();

	    groupDataEvt =
		new GroupDataEvent(source, event);

	    if(info != null && info.getPnutsFunction() != null) {
		// Set before the FunctionThread is built, so if construction or assign throws, no
		// auto-acknowledge is sent from this method and none comes from the adapter either.
		bFunctionThread = true;

		FunctionThread ft =
		    new FunctionThread(info, new Object[]
		    {groupDataEvt});

		ft.addEventListener(new FunctionThreadEventAdapter(source,
		    DATA_CHANGE));

		// Handing the thread to the function's environment starts the server-side path; the
		// adapter registered just above is what later calls doAutoAcknowledge for this group and
		// type.
		info.getEnvironment().assign(ft);
	    }
	    else {
		// Client-side scripts are queued on the Swing event thread because this listener is called
		// from a LiveData thread.
		Runnable onDataChange = new Runnable() {
		    public void run() {
			fireEvaluateScript(DATA_CHANGE,
			  new ScriptArgument[]{new ScriptArgument("GroupDataEvent",
			    groupDataEvt)});
		    }
		};

		SwingUtilities.invokeLater(onDataChange);
	    }
	}
	catch(Exception x) {

	    EventLog.dispatchException(x, this, "dataChange()");
	}

	// Acknowledges here only when no FunctionThread took the event; otherwise the adapter
	// acknowledges on completion. If getGroup threw, source stays null and doAutoAcknowledge
	// returns without acting. The acknowledge is sent right after invokeLater queues the script,
	// so it can precede the script's run on the Swing thread.
	if(!bFunctionThread)
	    doAutoAcknowledge(source, DATA_CHANGE);

	return;
    }

    /**
     * LiveData has completed an asynchronous read for a group that was
     *  requested.  Notify the Script.  If the Script completes without
     *  assigning a FunctionThread, perform a readComplete acknowledge.
     *  Otherwise, wait for the FunctionThread to unregister itself.
     */

    public void readComplete(FTLDGroupDataEvent event) {

	LiveDataGroup   source = null;
	final GroupDataEvent    groupDataEvt;
	FunctionInfo		info;
	boolean			bFunctionThread = false;

	try {
	    source = this.getGroup((FTLDGroup)event.getSource());

	    // Server-side scripts are specified in Pnuts.
	    info = source.getAsynchReadFunction();

	    groupDataEvt =
		new GroupDataEvent(source, event);

	    if(info != null && info.getPnutsFunction() != null) {
		bFunctionThread = true;

		FunctionThread ft =
		    new FunctionThread(info, new Object[]
		    {groupDataEvt});

		ft.addEventListener(new FunctionThreadEventAdapter(source,
		  READ_COMPLETE));

		info.getEnvironment().assign(ft);
	    }
	    else {
		Runnable onReadComplete = new Runnable() {
		    public void run() {
			fireEvaluateScript(READ_COMPLETE,
			  new ScriptArgument[]{new ScriptArgument("GroupDataEvent",
			    groupDataEvt)});
		    }
		};

		SwingUtilities.invokeLater(onReadComplete);
	    }
	}
	catch(Exception x) {

	    EventLog.dispatchException(x, this, "readComplete()");
	}

	// Same acknowledge rule as dataChange: skipped when a FunctionThread was assigned or when the
	// flag was set before an exception.
	if(!bFunctionThread)
	    doAutoAcknowledge(source, READ_COMPLETE);

	return;
    }

    /**
     * LiveData has completed an asynchronous write for a group that was
     *  requested.  Notify the Script.  If the Script completes without
     *  assigning a FunctionThread, perform a writeComplete acknowledge.
     *  Otherwise, wait for the FunctionThread to unregister itself.
     */

    public void writeComplete(FTLDGroupWriteEvent event) {

	LiveDataGroup   source = null;
	final GroupWriteEvent   groupDataEvt;
	FunctionInfo		info;
	boolean			bFunctionThread = false;

	try {
	    source = this.getGroup((FTLDGroup)event.getSource());

	    // Server-side scripts are specified in Pnuts.
	    info = source.getAsynchWriteFunction();

	    groupDataEvt =
		new GroupWriteEvent(source, event);

	    if(info != null && info.getPnutsFunction() != null) {
		bFunctionThread = true;

		FunctionThread ft =
		    new FunctionThread(info, new Object[]
		    {groupDataEvt});

		ft.addEventListener(new FunctionThreadEventAdapter(source,
		  WRITE_COMPLETE));

		info.getEnvironment().assign(ft);
	    }
	    else {
		Runnable onWriteComplete = new Runnable() {
		    public void run() {
			fireEvaluateScript(WRITE_COMPLETE,
			  new ScriptArgument[]{new ScriptArgument("GroupWriteEvent",
			    groupDataEvt)});
		    }
		};

		SwingUtilities.invokeLater(onWriteComplete);
	    }
	}
	catch(Exception x) {

	    EventLog.dispatchException(x, this, "writeComplete()");
	}

	// Same acknowledge rule as dataChange: skipped when a FunctionThread was assigned or when the
	// flag was set before an exception.
	if(!bFunctionThread)
	    doAutoAcknowledge(source, WRITE_COMPLETE);

	return;
    }

    /**
     * LiveData has completed an asynchronous cancel for a group that was
     *  requested.  Notify the Script.
     */

    public void cancelComplete(FTLDGroupCancelEvent event) {

	// Cancel has no acknowledge and no server-side function; only the script is queued.
	try {
	    LiveDataGroup source = this.getGroup((FTLDGroup)event.getSource());

	    final GroupCancelEvent  groupDataEvt =
		new GroupCancelEvent(source, event);

	    Runnable onCancelComplete = new Runnable() {
		public void run() {
		    fireEvaluateScript(CANCEL_COMPLETE,
		      new ScriptArgument[]{new ScriptArgument("GroupCancelEvent",
		      groupDataEvt)});
		}
	    };

	    SwingUtilities.invokeLater(onCancelComplete);
	}
	catch(Exception x) {

	    EventLog.dispatchException(x, this, "cancelComplete()");
	}

	return;
    }

    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
    // START: Legacy properties and methods of FTLiveData.

    /**
     * This property queries our LiveData personality for its 'started'
     *  property.
     */

    boolean isStarted() {

	return getLiveData().isStarted();
    }

    public String getUserName() {

	return getLiveData().getUserName();
    }

    public void setUserName(String value) {

	getLiveData().setUserName(value);

	return;
    }

    public String getPassword() {

	return getLiveData().getPassword();
    }

    public void setPassword(String value) {

	getLiveData().setPassword(value);

	return;
    }

    public LiveDataServer addServer(String path) throws FTException {

	return getLiveData().addServer(path);
    }

    public void removeServer(LiveDataServer target) throws FTException {

	getLiveData().removeServer(target);

	return;
    }

    public LiveDataServer getServer(String path) {

	return getLiveData().getServer(path);
    }

    private LiveDataServer getServer(FTLDServer target) throws FTException {

	return getLiveData().getServer(target);
    }

    public LiveDataServer[] getServers() {

	return getLiveData().getServers();
    }

    public void setServers(LiveDataServer[] servers) {
	getLiveData().setServers(servers);
    }

    private LiveDataGroup getGroup(FTLDGroup target) throws FTException {

	return getLiveData().getGroup(target);
    }

    protected FTSecurityContext getFTSecurityContext() throws FTException {
	return getLiveData().getFTSecurityContext();
    }

    // END: Legacy properties and methods of FTLiveData.
    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||

    /**
     * This method supports a little convenience for the UI.  To avoid the
     *  need to perform extra method calls in the Script, this method will
     *  obtain the group who acknowledges it's finished with the Script.
     * The group will be aware of which acknowledgment should be performed
     *  by the one with which the event was passed.
     */

    private void doAutoAcknowledge(LiveDataGroup group, String type) {

	// A null group comes from a failed lookup in an event handler; nothing can be acknowledged
	// then.
	if(group == null)
	    return;			// Can't ID group, do nothing.

	// Any other type, including CANCEL_COMPLETE or SHUTDOWN_REQUEST, sends nothing.
	if(DATA_CHANGE.equals(type))
	    group.sendAutoAcknowledgeDataChange();
	else if(READ_COMPLETE.equals(type))
	    group.sendAutoAcknowledgeReadComplete();
	else if(WRITE_COMPLETE.equals(type))
	    group.sendAutoAcknowledgeWriteComplete();

	return;
    }

    class FunctionThreadEventAdapter implements FunctionThreadEventListener {
	LiveDataGroup   source;
	String		type;

	/**
	 * Keeps the group and the event type so the right acknowledge can be chosen when the function
	 * completes.
	 */
	FunctionThreadEventAdapter(LiveDataGroup source, String type) {

	    this.source = source;

	    this.type = type;
	}

	/**
	 * Called once the server-side function finishes; the listener removes itself so it cannot
	 * acknowledge the same event twice.
	 */
	public void onCompletion(FunctionThreadEvent event) {

	    // Remove ourselves from the function thread's events when complete.
	    if(event.getSource() instanceof FunctionThread) {
		((FunctionThread)event.getSource()).removeEventListener(this);
	    }

	    // Sends the acknowledge that the event handler deferred when it handed the event to a
	    // FunctionThread.
	    doAutoAcknowledge(source, this.type);

	    return;
	}
    }

      public Response createLdGroup(String serverPath, String groupName, String ldTagSetDefName, 
              String ldTagSetName, String ldTemplateName, String plc, String productionLine) {
        return createLdGroup(serverPath, groupName, ldTagSetDefName,ldTagSetName, 
              ldTemplateName,plc,productionLine, null);
      }
      public Response createLdGroup(String serverPath, String groupName,
                        String ldTagSetDefName, String ldTagSetName, String ldTemplateName,
                        String plc,
                        String productionLine, String workCenter) {
        // Logs the arguments except workCenter.
        com.lorvetro.core.eventlog.EventLog.Write("LiveDataControl::createLdGroup (\r\n"+
            serverPath+", "+
            groupName+", "+
            ldTagSetDefName+", "+
            ldTagSetName+", "+
            ldTemplateName +", "+
            plc+", "+
            productionLine );

          Response res = new Response();
          com.lorvetro.compatibility.manager.ServerImpl pcServer = ServerImpl.getDefaultServer();
          // Each required argument is checked in turn; the first failure adds one error and
          // returns with no result set.
          if ((serverPath != null) && (serverPath.trim().length()!=0)) {
            if((groupName != null) && (groupName.trim().length() != 0)){
                // The tag set names may be empty strings here; only null is rejected.
                if( (ldTagSetDefName != null) && (ldTagSetName !=null) ){
                com.lorvetro.compatibility.client.LDTemplate templateObj = null;
                if (ldTemplateName != null) {
                try {
                  // A missing or failing template is only logged; the group is still built, and
                  // tags without a path are then skipped.
                  templateObj = (LDTemplate)pcServer.getLDTemplateManager().getObject(ldTemplateName);               
                }
                catch (Exception any) {
                  com.lorvetro.core.eventlog.EventLog.logException(any,this,"createLdGroup()");
                  any.printStackTrace();
                }
                }
                LDTagSetDefinition tsd = null;
                try {
                  tsd = (LDTagSetDefinition)
                      pcServer.getLDTagSetDefinitionManager().getObject(ldTagSetDefName);
                }
                catch (Exception any) {
                  com.lorvetro.core.eventlog.EventLog.logException(any,this,"createLdGroup()");
                  any.printStackTrace();
                }
                // A definition that failed to load or does not exist ends the call with an error.
                if (tsd==null) {
                  res.addError(new com.lorvetro.compatibility.client.Error(new Exception(
                      "Cannot retrieve TagSetDefinition "+ldTagSetDefName), pcServer));
                  return res;
                }
                LDTagSet tagSet = tsd.getTagSetByName(ldTagSetName);
                if (tagSet==null) {
                  res.addError(new com.lorvetro.compatibility.client.Error(new Exception(
                      "TagSet "+ldTagSetName+" does not exist"), pcServer));
                  return res;
                }
                // Empty by default so tags without a path are dropped unless a template supplies
                // one.
                String templateDefinition = "";
                if (templateObj!=null) {
                  templateDefinition = templateObj.getDefinition();
                  System.out.println("LiveDataControl::createLdGroup templateDefinition "+templateDefinition);
                }
                // 0. Now copy the tagpaths from the tagset to the item paths of our group
                Vector<String> absTagPaths = new Vector<String>();
                Vector tags = tagSet.getTags();
                for (int tt=0; tt<tags.size(); tt++) {
                  LDTag aTag = (LDTag)tags.get(tt);
                  String tagPath = aTag.getTagPath();
                  // A tag's own path wins; the template is the fallback. Both go through the same
                  // token replacement, so with plc "P1" a path "<PLC>.<ITEM>" for tag "T" becomes
                  // "P1.T".
                  if ((tagPath!=null) && (tagPath.trim().length()>0)) {
                    absTagPaths.add(replaceTokens(tagPath, plc, productionLine, workCenter, getName(), aTag.getName()));
                    // itemPath added to the list of items
                  }
                  else if (templateDefinition.length()>0) {
                    absTagPaths.add(replaceTokens(templateDefinition, plc, productionLine, workCenter, getName(),aTag.getName()));
                  }
                }
                // Reuses an existing server entry for this path; otherwise one is added.
                LiveDataServer ldServer = getServer(serverPath);
                if (ldServer == null) {
                  try {
                    ldServer = addServer(serverPath);
                  }
                  catch (Exception any) {
                    com.lorvetro.core.eventlog.EventLog.logException(any,this,"createLdGroup()");
                    res.addError(new com.lorvetro.compatibility.client.Error(any, pcServer));
                    return res;
                  }
                }
                // 1. Create new group on the ldServer item.
                com.lorvetro.livedata.LiveDataGroups ldGroups = ldServer.getGroups();
                com.lorvetro.livedata.LiveDataGroup[] groupArray = ldGroups.getGroups();
                // Names are compared without case, so "Line1" and "LINE1" count as the same group.
                for (int gg=0; gg<groupArray.length; gg++) {
                  if (groupArray[gg].getName().equalsIgnoreCase(groupName)) {
                    res.addError(new com.lorvetro.compatibility.client.Error(new Exception(
                        "Group "+groupName+" already exists in "+serverPath), pcServer));
                    return res;
                  }
                }
                com.lorvetro.livedata.LiveDataGroup newGroup = null;
                try {
                  newGroup = ldGroups.addGroup(groupName);
                }
                catch(Exception any) {
                  String msg = any.getMessage();
                  res.addError(new com.lorvetro.compatibility.client.Error(new Exception(
                      "Cannot add group "+groupName+" to "+serverPath+" ("+msg+")"), pcServer));
                  any.printStackTrace();
                  return res;
                }
                if (newGroup!=null) {
                  // 2. The new tag group should be updated when something new gets into it.
                  // update the group items
                  com.lorvetro.livedata.LiveDataItems ldItems = newGroup.getItems();
                  // A failing item is logged and skipped; the group is still created with the
                  // rest.
                  for (int ii=0; ii<absTagPaths.size(); ii++) {
                    try {
                      com.lorvetro.livedata.LiveDataItem anItem = ldItems.addItem(absTagPaths.get(ii));
                      anItem.setActive(true);
                    }
                    catch (Exception any) {
                      com.lorvetro.core.eventlog.EventLog.writeError("Cannot add Item "+absTagPaths.get(ii)+" to Group "+groupName);
                      any.printStackTrace();
                    }
                  }
                  // Activation happens after all items are added so the group starts populating
                  // with its full item list.
                  try {
                    // 3. When finished, set(activate) the new group to start populating it. 
                    newGroup.setActive(true);
                  }
                  catch (Exception any) {
                    // An activation failure is reported, but the group is still returned as the
                    // result.
                    res.addError(new com.lorvetro.compatibility.client.Error(new Exception(
                        "Error setting group "+groupName+" active "), pcServer));
                        any.printStackTrace();
                  }
                  // The result is set only when addGroup returned a group; a null group yields a
                  // response with neither result nor error.
                  res.setResult(newGroup);
                }
                return res;
              }
              res.addError(new com.lorvetro.compatibility.client.Error(new Exception(
                  "ldTagSetDefName and ldTagSetName must not null"), pcServer));
              return res;
            }
            res.addError(new com.lorvetro.compatibility.client.Error(new Exception(
                "groupName must not null or empty string"), pcServer));
            return res;
          }
          res.addError(new com.lorvetro.compatibility.client.Error(new Exception(
              "serverPath must not null or empty string"), pcServer));
          return res;
        }
        
        /**
         * Optional tokens are left in place when their value is null.
         */
        private String replaceTokens(String source, String plc, String productionLine,
                    String workCenter, String object, String item) {
            String retStr = source;
            // replaceAll treats the replacement as a regex replacement string, so a value holding
            // '$' or '\' is not inserted literally.
            if(plc != null)
                    retStr = retStr.replaceAll("<PLC>", plc);
            if(productionLine != null)
                    retStr = retStr.replaceAll("<PRODUCTION_LINE>", productionLine);
            if(workCenter != null)
                    retStr = retStr.replaceAll("<WORK_CENTER>", workCenter);
            // object and item must not be null; replaceAll throws on a null replacement.
            retStr = retStr.replaceAll("<OBJECT>", object);
            retStr = retStr.replaceAll("<ITEM>", item);
            return retStr;
        }

}
