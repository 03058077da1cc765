package com.lorvetro.eventmanager.sheet;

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
  private LiveData liveData;

  public LiveDataEventContainer() {
    super(LiveDataEventDefinition.class);
  }

  /**
   * Delegates to LiveData. An FTException from LiveData reaches the caller.
   */
  public LiveDataServer addServer(String path) throws FTException {
    return getLiveData().addServer(path);
  }

  @Override
  public void cancelComplete(FTLDGroupCancelEvent event) {
    try {
      // getGroup maps the FTLDGroup source to its wrapper. Any failure is logged and the event is
      // not fired.
      LiveDataGroup source = getGroup((FTLDGroup)event.getSource());
      fireEvent("cancelComplete", new ScriptArgument[] { new ScriptArgument(GroupCancelEvent.class.getSimpleName(), new GroupCancelEvent(source, event)) });
    } catch(Exception x) {
      logException(x, this, "cancelComplete");
    }
  }

  @Override
  public void dataChange(FTLDGroupDataEvent event) {
    // Stays null if getGroup throws; doAutoAcknowledge then does nothing, because there is no
    // group to acknowledge.
    LiveDataGroup source = null;
    // Set to true once a function thread takes over the event. From then on the acknowledgement
    // belongs to FunctionThreadEventAdapter and is not sent below, so it is sent exactly once.
    boolean bFunctionThread = false;
    try {
      source = getGroup((FTLDGroup)event.getSource());
      // The full-group update runs before the event or function sees the group, so handlers read
      // the refreshed state.
      if(source.isFullGroupDataChange()) {
        source.performFullGroupDataChange(event);
      }
      FunctionInfo info = source.getDataChangeFunction();
      GroupDataEvent e = new GroupDataEvent(source, event);
      if((info==null) || (info.getPnutsFunction()==null)) {
        //No Pnuts function to run - go ahead and fire the event
        fireEvent("dataChange", new ScriptArgument[] { new ScriptArgument(GroupDataEvent.class.getSimpleName(), e) });
      } else {
        //Execute the Pnuts function
        /*
         The group acknowledgement is sent automatically: right after the event was processed, or, when a
         Pnuts function runs in a processing thread, when that thread completes.  The FunctionThreadEventAdapter
         listens for the completion of the processing thread and sends the acknowledgement then.
         */
        bFunctionThread = true;
        FunctionThread ft = new FunctionThread(info, new Object[]{e});
        ft.addEventListener(new FunctionThreadEventAdapter(source, "dataChange"));
        info.getEnvironment().assign(ft);
      }
    } catch(Exception x) {
      logException(x, this, "dataChange");
    }
    // Runs after the try/catch, so an exception while firing the event still acknowledges the
    // group unless a function thread took ownership.
    if(!bFunctionThread) {
      doAutoAcknowledge(source, "dataChange");
    }
  }

  /**
   * The event is dropped silently unless the child with this name is a LiveDataEventDefinition and
   * the container belongs to an event sheet.
   */
  protected void fireEvent(String eventName, ScriptArgument[] args) {
    EventComponent ec = getChild(eventName);
    EventSheet es = getEventSheet();
    if(ec instanceof LiveDataEventDefinition && es!=null) es.processEvent((LiveDataEventDefinition)ec, args);
  }

  @Override
  public String getBaseName() {
    return "esLiveData";
  }

  protected FTSecurityContext getFTSecurityContext() throws FTException {
    return getLiveData().getFTSecurityContext();
  }

  private LiveDataGroup getGroup(FTLDGroup target) throws FTException {
    return getLiveData().getGroup(target);
  }

  /**
   * LiveData is created on first use, so every delegating getter and setter works before
   * setLiveData is called, and setLiveData also registers the property listener.
   */
  public LiveData getLiveData() {
    if(liveData==null) setLiveData(new LiveData());
    return liveData;
  }

  public String getPassword() {
    return getLiveData().getPassword();
  }

  private LiveDataServer getServer(FTLDServer target) throws FTException {
    return getLiveData().getServer(target);
  }

  /**
   * Get server object by path value.
   */
  public LiveDataServer getServer(String path) {
    return getLiveData().getServer(path);
  }

  public LiveDataServer[] getServers() {
    return getLiveData().getServers();
  }

  public String getUserName() {
    return getLiveData().getUserName();
  }

  boolean isStarted() {
    return getLiveData().isStarted();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    super.propertyChange(evt);
    // Only changes from the current LiveData are re-fired. The property name gets the source's
    // class name as prefix, from Utility.stripClassName, so it stays apart from this container's
    // own properties.
    if(evt.getSource()==liveData) {
      changes.firePropertyChange(Utility.stripClassName(evt.getSource().getClass().getName())+"."+evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }
  }

  @Override
  public void readComplete(FTLDGroupDataEvent event) {
    LiveDataGroup source = null;
    // Same acknowledgement ownership rule as dataChange, using the group's asynchronous read
    // function.
    boolean bFunctionThread = false;
    try {
      source = getGroup((FTLDGroup)event.getSource());
      FunctionInfo info = source.getAsynchReadFunction();
      GroupDataEvent e = new GroupDataEvent(source, event);
      if((info==null) || (info.getPnutsFunction()==null)) {
        fireEvent("readComplete", new ScriptArgument[] { new ScriptArgument(GroupDataEvent.class.getSimpleName(), e) });
      } else {
        bFunctionThread = true;
        FunctionThread ft = new FunctionThread(info, new Object[]{e});
        ft.addEventListener(new FunctionThreadEventAdapter(source, "readComplete"));
        info.getEnvironment().assign(ft);
      }
    } catch(Exception x) {
      logException(x, this, "readComplete");
    }
    if(!bFunctionThread) {
      doAutoAcknowledge(source, "readComplete");
    }
  }

  public void removeServer(LiveDataServer target) throws FTException {
    getLiveData().removeServer(target);
  }

  /**
   * Enabling or disabling needs no LiveData action here.
   */
  @Override
  protected void setEnabledImpl(boolean oldValue, boolean newValue) {
  }

  /**
   * The property listener moves from the old LiveData to the new one, so changes from a replaced
   * instance are no longer relayed. Passing null only detaches.
   */
  public void setLiveData(LiveData liveData) {
    if(this.liveData!=null) this.liveData.removeEventListener(PropertyChangeListener.class, this);
    this.liveData = liveData;
    if(this.liveData!=null) this.liveData.addEventListener(PropertyChangeListener.class, this);
  }

  public void setPassword(String value) {
    getLiveData().setPassword(value);
  }

  public void setServers(LiveDataServer[] servers) {
    getLiveData().setServers(servers);
  }

  public void setUserName(String value) {
    getLiveData().setUserName(value);
  }

  @Override
  public void shutdownRequest(FTLDShutdownEvent event) {
    try {
      // The server wrapper is looked up from the FTLDServer source, and the event is fired only if
      // that lookup succeeds.
      LiveDataServer source = getServer((FTLDServer)event.getSource());
      fireEvent("shutdownRequest", new ScriptArgument[] { new ScriptArgument(ServerShutdownEvent.class.getSimpleName(), new ServerShutdownEvent(source, event)) });
    } catch(Exception x) {
      logException(x, this, "shutdownRequest");
    }
  }

  @Override
  protected void start_() {
    try {
      getLiveData().start();
      // Listeners are registered only once start() returns, so a failed start leaves this
      // container subscribed to nothing and no server or group events reach the sheet.
      liveData.addEventListener(FTLDServerListener.class, this);//Do this only AFTER successfully starting
      liveData.addEventListener(FTLDGroupListener.class, this);//Do this only AFTER successfully starting
    } catch(Exception x) {
      logException(x, this, "start_");
    }
  }

  @Override
  protected void stop_() {
    try {
      liveData.removeEventListener(FTLDGroupListener.class, this);
      liveData.removeEventListener(FTLDServerListener.class, this);
      // Listeners are removed before stop(), so events raised while LiveData shuts down are not
      // dispatched into a container that is stopping.
      getLiveData().stop();//Do this AFTER removing this object as a listener for the LiveData object!
    } catch(Exception x) {
      logException(x, this, "stop_");
    }
  }

  @Override
  public void writeComplete(FTLDGroupWriteEvent event) {
    LiveDataGroup source = null;
    // Same acknowledgement ownership rule as dataChange, using the group's asynchronous write
    // function.
    boolean bFunctionThread = false;
    try {
      source = getGroup((FTLDGroup)event.getSource());
      FunctionInfo info = source.getAsynchWriteFunction();
      GroupWriteEvent e = new GroupWriteEvent(source, event);
      if((info==null) || (info.getPnutsFunction()==null)) {
        fireEvent("writeComplete", new ScriptArgument[] { new ScriptArgument(GroupWriteEvent.class.getSimpleName(), e) });
      } else {
        bFunctionThread = true;
        FunctionThread ft = new FunctionThread(info, new Object[]{e});
        ft.addEventListener(new FunctionThreadEventAdapter(source, "writeComplete"));
        info.getEnvironment().assign(ft);
      }
    } catch(Exception x) {
      logException(x, this, "writeComplete");
    }
    if(!bFunctionThread) {
      doAutoAcknowledge(source, "writeComplete");
    }
  }

  /**
   * Unknown type names and a null group send nothing.
   */
  private void doAutoAcknowledge(LiveDataGroup group, String type) {
    if(group==null) return;
    if("dataChange".equals(type)) {
      group.sendAutoAcknowledgeDataChange();
    } else if("readComplete".equals(type)) {
      group.sendAutoAcknowledgeReadComplete();
    } else if("writeComplete".equals(type)) {
      group.sendAutoAcknowledgeWriteComplete();
    }
  }

  /**
   * Sends the deferred acknowledgement of one event type for one group when its function thread
   * completes.
   */
  class FunctionThreadEventAdapter implements FunctionThreadEventListener {
    LiveDataGroup source;
    String type;

    FunctionThreadEventAdapter(LiveDataGroup source, String type) {
      this.source = source;
      this.type = type;
    }
    @Override
    public void onCompletion(FunctionThreadEvent event) {
      //Remove as listener, then send the acknowledgement
      if(event.getSource() instanceof FunctionThread) ((FunctionThread)event.getSource()).removeEventListener(this);
      // The adapter removes itself before acknowledging, so one thread yields one acknowledgement
      // even if completion were reported again.
      doAutoAcknowledge(source, type);
    }
  }

  /**
   * 
   * @param serverPath The FactoryTalk path to the server to receive the new GroupItem
   * @param groupName The name of the new GroupItem to be added to the Server at serverPath
   * @param ldTagSetDefName  The name of the LiveDataTagSetDefinition object that contains the LiveDataTagSet to be used
   * @param ldTagSetName  The name of the LiveDataTagSet to be used
   * @param ldTemplateName The name of the LiveDataTemplate to be used to make tag paths
   * @param plc The name of the PLC the Tags belong to
   * @param productionLine The name of the Production Line the Tags belong to
   */
  public Response createLdGroup(String serverPath, String groupName, String ldTagSetDefName, String ldTagSetName, String ldTemplateName, String plc, String productionLine) {
    // Without a work center, any <WORK_CENTER> token stays in the generated tag paths.
    return createLdGroup(serverPath, groupName, ldTagSetDefName, ldTagSetName, ldTemplateName, plc, productionLine, null);
  }
  /**
   * 
   * @param serverPath The FactoryTalk path to the server to receive the new GroupItem
   * @param groupName The name of the new GroupItem to be added to the Server at serverPath
   * @param ldTagSetDefName  The name of the LiveDataTagSetDefinition object that contains the LiveDataTagSet to be used
   * @param ldTagSetName  The name of the LiveDataTagSet to be used
   * @param ldTemplateName The name of the LiveDataTemplate to be used to make tag paths
   * @param plc The name of the PLC the Tags belong to
   * @param productionLine The name of the Production Line the Tags belong to
   * @param workCenter The name of the WorkCenter the Tags belong to
   */
  public Response createLdGroup(String serverPath, String groupName, String ldTagSetDefName, String ldTagSetName, String ldTemplateName, String plc, String productionLine, String workCenter) {
    // Logged before validation, so rejected calls are recorded as well.
    EventLog.Write("LiveDataControl::createLdGroup (\r\n"+serverPath+", "+groupName+", "+ldTagSetDefName+", "+ldTagSetName+", "+ldTemplateName+", "+plc+", "+productionLine+", "+workCenter);
    //Do initial parameter sanity checking
    Response res = new Response();
    ServerImpl pcServer = ServerImpl.getDefaultServer();
    // Checks run in order and only the first failure is reported. Blank serverPath and groupName
    // are rejected, but ldTagSetDefName and ldTagSetName are checked for null only.
    if ( (serverPath == null) || (serverPath.trim().length() == 0) ) {
      //error
      res.addError(new com.lorvetro.compatibility.client.Error(new Exception("serverPath must not null or empty string"), pcServer));

    } else if ( (groupName == null) || (groupName.trim().length() == 0) ) {
      //error
      res.addError(new com.lorvetro.compatibility.client.Error(new Exception("groupName must not null or empty string"), pcServer));

    } else if ( (ldTagSetDefName == null) || (ldTagSetName == null) ) {
      //error
      res.addError(new com.lorvetro.compatibility.client.Error(new Exception("ldTagSetDefName and ldTagSetName must not null"), pcServer));

    } else {
      //Build list of full tag paths
      LDTemplate templateObj = null;
      // A missing or failing template is only logged. The group is still built, and tags without
      // their own path are then skipped.
      if(ldTemplateName!=null) {
        try {
          templateObj = (LDTemplate)pcServer.getLDTemplateManager().getObject(ldTemplateName);
        } catch (Exception any) {
          EventLog.logException(any, this, "createLdGroup()");
          any.printStackTrace();
        }
      }

      LDTagSetDefinition tsd = null;
      try {
        tsd = (LDTagSetDefinition)pcServer.getLDTagSetDefinitionManager().getObject(ldTagSetDefName);
      }
      catch (Exception any) {
        EventLog.logException(any, this, "createLdGroup()");
        any.printStackTrace();
      }
      // Errors from here on return at once with one error and no result.
      if(tsd==null) {
        res.addError(new com.lorvetro.compatibility.client.Error(new Exception("Cannot retrieve TagSetDefinition "+ldTagSetDefName), pcServer));
        return res;
      } else {
        LDTagSet tagSet = tsd.getTagSetByName(ldTagSetName);
        if(tagSet==null) {
          res.addError(new com.lorvetro.compatibility.client.Error(new Exception("TagSet "+ldTagSetName+" does not exist"),  pcServer));
          return res;
        }
        // Empty means no template. The length check below uses this to skip tags that have no path
        // of their own.
        String templateDefinition = "";
        if(templateObj!=null) {
          templateDefinition = templateObj.getDefinition();
          System.out.println("LiveDataControl::createLdGroup templateDefinition "+templateDefinition);
        }

        Vector<String> absTagPaths = new Vector<String>();
        Vector tags = tagSet.getTags();
        for (int tt=0; tt<tags.size(); tt++) {
          LDTag aTag = (LDTag)tags.get(tt);

          String tagPath = aTag.getTagPath();
          // A tag's own non-blank path takes precedence over the template. A tag with neither adds
          // no item.
          if (tagPath != null && tagPath.trim().length() > 0) {
            absTagPaths.add(replaceTokens(tagPath, plc, productionLine, workCenter, getName(), aTag.getName()));
          } else if(templateDefinition.length()>0){
            absTagPaths.add(replaceTokens(templateDefinition, plc, productionLine, workCenter, getName(), aTag.getName()));
          }
        }

        // An unknown server path is added on the fly. If adding fails, the error goes into the
        // response and no group is made.
        LiveDataServer ldServer = getServer(serverPath);
        if (ldServer == null) {
          //Try to add server
          try {
            ldServer = addServer(serverPath);
          } catch (Exception any) {
            EventLog.logException(any, this, "createLdGroup()");
            res.addError(new com.lorvetro.compatibility.client.Error(any, pcServer));
            return res;
          }
        }

        LiveDataGroups ldGroups = ldServer.getGroups();
        LiveDataGroup [] groupArray = ldGroups.getGroups();
        for (int gg=0; gg<groupArray.length; gg++) {
          // Names are compared ignoring case, so "Line1" blocks "LINE1" on the same server.
          if (groupArray[gg].getName().equalsIgnoreCase(groupName)) {
            res.addError(new com.lorvetro.compatibility.client.Error(
                new Exception("Group "+groupName+" already exists in "+ serverPath ), pcServer)
                );
            return res;
          }
        }

        //Now we know all of the tag names
        LiveDataGroup newGroup=null;
        try {
          newGroup = ldGroups.addGroup(groupName);
        } catch (Exception any) {
          String msg = any.getMessage();
          res.addError(new com.lorvetro.compatibility.client.Error(
              new Exception("Cannot add group "+groupName+" to "+ serverPath+" ("+msg+")"), pcServer)
              );
          any.printStackTrace();
          return res;
        }
        if (newGroup != null) {
          LiveDataItems ldItems = newGroup.getItems();
          // An item that cannot be added is logged and skipped, and does not appear in the
          // response. The group keeps the items that did succeed.
          for (int ii=0; ii< absTagPaths.size(); ii++) {
            try {
              LiveDataItem anItem = ldItems.addItem(absTagPaths.get(ii));
              anItem.setActive(true);
            } catch (Exception any) {
              EventLog.writeError("Cannot add Item "+absTagPaths.get(ii)+" to Group "+groupName);
              any.printStackTrace();
            }
          }

          try {
            newGroup.setActive(true);
          } catch (Exception any) {
            // A failed activation adds an error, yet the group is still returned as the result
            // below.
            res.addError(new com.lorvetro.compatibility.client.Error(new Exception("Error setting group "+groupName+" active "), pcServer));
            any.printStackTrace();
          }
          res.setResult(newGroup);
        }
      }
    }
    return res;
  }
  /**
   * &lt;PLC&gt;, &lt;PRODUCTION_LINE&gt;, &lt;WORK_CENTER&gt;, &lt;OBJECT&gt; and &lt;ITEM&gt; tokens embedded in the source string
   * will be replaced with the values specified.  Null plc, productionLine or workCenter values leave their tokens unchanged.
   */
  private String replaceTokens(String source, String plc, String productionLine, String workCenter, String object, String item) {
    String retStr = source;
    // replaceAll reads both arguments as regular-expression syntax. The token patterns hold no
    // special characters, but '$' or '\' in a replacement value has special meaning.
    if(plc!=null) retStr = retStr.replaceAll("<PLC>", plc);
    if(productionLine!=null) retStr = retStr.replaceAll("<PRODUCTION_LINE>", productionLine);
    if(workCenter!=null) retStr = retStr.replaceAll("<WORK_CENTER>", workCenter);
    retStr = retStr.replaceAll("<OBJECT>", object);
    retStr = retStr.replaceAll("<ITEM>", item);
    return retStr;
  }

}
