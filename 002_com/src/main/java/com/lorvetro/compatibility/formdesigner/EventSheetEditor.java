/*
 * Shows one event sheet for editing and keeps it in step with the EventSheetHolder that stores it
 * as bytes. The sheet is read from the holder's byte array, or a new sheet is created and written
 * back when none exists, and it becomes the root of the event tree. Picking a tree node runs
 * through setSelectedItem, which sets the property pane, the script editor and the delete menu
 * item for that node's type. The add actions put a new named container under the sheet, fill it
 * with definitions, select it and write the whole sheet back to the holder. Listeners on the
 * holder reload the sheet when it is refreshed or its access changes.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.formdesigner.toolbox.ActivitySelectionPanel;
import com.lorvetro.compatibility.pnuts.IDebugSupport;
import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.compatibility.scripteditor.ScriptEditorActionManager;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.eventmanager.sheet.ActivityEventContainer;
import com.lorvetro.eventmanager.sheet.ActivityEventDefinition;
import com.lorvetro.eventmanager.sheet.ActivitySetEventContainer;
import com.lorvetro.eventmanager.sheet.ActivitySetEventDefinition;
import com.lorvetro.eventmanager.sheet.CalendarEventContainer;
import com.lorvetro.eventmanager.sheet.CalendarEventDefinition;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventDefinitionContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.JMSMessageEventContainer;
import com.lorvetro.eventmanager.sheet.JMSMessageEventDefinition;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;
import com.lorvetro.eventmanager.sheet.LiveDataEventDefinition;
import com.lorvetro.eventmanager.sheet.MessageGroupEventContainer;
import com.lorvetro.eventmanager.sheet.MessageGroupEventDefinition;
import com.lorvetro.eventmanager.sheet.SerialEventContainer;
import com.lorvetro.eventmanager.sheet.SerialEventDefinition;
import com.lorvetro.eventmanager.sheet.Socket2EventDefinition;
import com.lorvetro.eventmanager.sheet.SocketEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventContainer2;
import com.lorvetro.eventmanager.sheet.SocketEventDefinition;
import com.lorvetro.eventmanager.sheet.TimerEventContainer;
import com.lorvetro.eventmanager.sheet.TimerEventDefinition;
import com.lorvetro.eventmanager.sheet.UserWebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.UserWebServiceEventDefinition;
import com.lorvetro.eventmanager.sheet.WebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.WebServiceEventDefinition;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventContainer;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventDefinition;
import com.lorvetro.shopflow.property.IPropertyPaneOwner;
import com.lorvetro.shopflow.property.PropertyPane;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * EventSheetEditor - for viewing and editing event sheets.
 */
public class EventSheetEditor extends JPanel  implements TreeSelectionListener, PropertyChangeListener,
                                                         ChangeListener, IPropertyPaneOwner,
                                                         KeyedStatusListener, AccessControlListener
{
  /**
   * Cache of menu icons keyed by Class, filled lazily by getIconForClass; only non-null icons are
   * stored, so a class with no icon is looked up again on each request.
   */
  Hashtable   icons = new Hashtable();

  private EditorPanel           editorPanel;
  /**
   * Working copy of the sheet, deserialized from the holder; edits reach the holder only when
   * updateEventSheet(true) writes it back as bytes.
   */
  private EventSheet            eventSheet;
  /**
   * Source and store of the sheet bytes; this editor is registered on it for keyed status and
   * access control events, and swapping holders goes through setEventSheetHolder.
   */
  private EventSheetHolder      eventSheetHolder;
  private EventTreePanel        eventTreePanel;

  private JPanel                eventDefinitionPanel;
  private JSplitPane            eventSheetSplit;
  private PropertyPane          propertyPanel;

  private JSplitPane            propertyPaneSplit;
  private JMenuItem             miAddCalendarEvent;
  private JMenuItem             miAddLiveDataContainer;
  private JMenuItem             miAddMessageGroupEvent;
  private JMenuItem             miAddSerialEvent;
  private JMenuItem             miAddSocketEvent;
  private JMenuItem             miAddSocket2Event;
  private JMenuItem             miAddTimerEvent;
  private JMenuItem             miAddWebServiceEvent;
  private JMenuItem             miAddUserWebServiceEvent;
  private JMenuItem             miAddActivityEvent;
  private JMenuItem             miAddActivitySetEvent;
  private JMenuItem             miAddJMSMessageEvent;
  private JMenuItem             miAddWorkScheduleEvent;

  /**
   * Its text and enabled state are rewritten by setSelectedItem on each selection change; it is
   * enabled only while an EventDefinitionContainer is selected.
   */
  private JMenuItem             miDeleteEvent;
  private JMenuBar              menuBar;

  private ScriptEditor          scriptEditor;
  private ScriptEditorActionManager     scriptActionManager;
  /**
   * Current selection; while it is an EventSheet, EventDefinition or EventDefinitionContainer this
   * editor is registered as its property change listener, and it is removed again when the
   * selection moves.
   */
  private Object                selectedItem;
  /**
   * Guard against nested setSelectedItem calls: while one selection change is in progress, any
   * further call returns without effect, for instance one arriving through valueChanged if the
   * tree reports the selection it is being given.
   */
  private boolean               selectionChanging = false;
  /**
   * Listener that also receives this panel's own property changes and those of the script editor's
   * action manager, so both report to the same place.
   */
  private PropertyChangeListener statusBarSupport;

  /**
   * Constructor
   */
  public EventSheetEditor(EditorPanel editorPanel, EventSheetHolder esh, PropertyChangeListener statusBarSupport,
                          IDebugSupport debugSupport)
  {
    this.editorPanel = editorPanel;
    selectedItem = null;

    // Kept so the panel and the script action manager can both be wired to the same status
    // listener below.
    this.statusBarSupport = statusBarSupport;
    // Makes the message-command events that propertyChange re-fires from this panel reach the
    // status listener.
    addPropertyChangeListener(statusBarSupport);

    eventTreePanel = new EventTreePanel();
    // Tree selections arrive in valueChanged, which hands them on to setSelectedItem.
    eventTreePanel.getTree().addTreeSelectionListener(this);

    // Also assigns every menu item field; this must happen before setEventSheetHolder, because
    // setSelectedItem changes miDeleteEvent.
    menuBar = createMenuBar();

    // put the top pane together...
    JPanel eventDefinitionPanel = new JPanel(new BorderLayout());
    eventDefinitionPanel.add(menuBar, BorderLayout.NORTH);
    eventDefinitionPanel.add(eventTreePanel, BorderLayout.CENTER);

    // the property component...
    propertyPanel = new PropertyPane(JSplitPane.VERTICAL_SPLIT);
    propertyPanel.setUpDownBtnVisible(false);
    propertyPanel.setViewComboVisible(true);
    // Property edits made in the pane come back through propertyChange.
    propertyPanel.addPropertyChangeListener(this);
    // Makes the pane call back into downAction, propertySet and upAction around each property
    // write.
    propertyPanel.setPropertyPaneOwner(this);

    // put the property pane together...
    propertyPaneSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    propertyPaneSplit.setTopComponent(eventDefinitionPanel);
    propertyPaneSplit.setBottomComponent(propertyPanel);
    propertyPaneSplit.setOneTouchExpandable(true);
    // Gives the tree and menu area 80 percent of any extra height, leaving the rest to the
    // property pane.
    propertyPaneSplit.setResizeWeight(0.8);

    // the script editor...
    scriptEditor = new ScriptEditor(debugSupport, this);
    // The action manager is taken from the editor so that it can be wired to the status listener.
    scriptActionManager = scriptEditor.getActionManager();
    scriptActionManager.addPropertyChangeListener(statusBarSupport);

    // put the event sheet together
    eventSheetSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // Script editor on the left; the tree and the property pane share the right side.
    eventSheetSplit.setLeftComponent(scriptEditor);
    eventSheetSplit.setRightComponent(propertyPaneSplit);
    eventSheetSplit.setOneTouchExpandable(true);
    // Gives the script editor 80 percent of any extra width.
    eventSheetSplit.setResizeWeight(0.8);

    // the whole shebang...
    setLayout(new BorderLayout());
    add(eventSheetSplit, BorderLayout.CENTER);

    // Note: Call after all components have been created!
    setEventSheetHolder(esh);

    // commit to the layout
    validate();
  }

  /**
   * Reloads the sheet from the holder for some access actions: action 8 always reloads, while
   * actions 2 and 4 reload only when the event asks for a refresh. Any other action is ignored.
   * The reload goes through objectRefreshed with a null event, which that method never reads.
   */
  public void accessChanged(AccessControlEvent e)
  {
    switch(e.getAction())
    {
      case 8:
        objectRefreshed(null);
        break;
      case 2:
        if (e.getRefresh())
          objectRefreshed(null);
        break;
      case 4:
        if (e.getRefresh())
          objectRefreshed(null);
    }
  }

  /**
   * activate -
   */
  public void activate()
  {
    // Passes activation straight to the script editor; this panel keeps no state of its own for
    // it.
    scriptEditor.activate();
  }

  /**
   * close -
   */
  protected void close()
  {
  }

  /**
   * Creates the menu bar for the events group panel
   */
  protected JMenuBar createMenuBar()
  {
    // create the menu bar and popup menu
    JMenuBar mb = new JMenuBar();
    // A single menu carries every add action plus the delete action, and it sits above the tree in
    // the constructor's layout.
    JMenu addMenu = new JMenu("Event Actions");
    // The etched border makes the menu title look like a button inside the panel.
    addMenu.setBorder(BorderFactory.createEtchedBorder());
    addMenu.setBorderPainted(true);

    // create the calendar event action
    miAddCalendarEvent = new JMenuItem("Add Calendar Event",
                                       getIconForClass(CalendarEventContainer.class));
    // Each add item's listener calls its matching doAdd method, and each of those works on the
    // current eventSheet.
    miAddCalendarEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddCalendarEvent();
        }
      });

    // create the Live Data Container event action
    miAddLiveDataContainer = new JMenuItem("Add Live Data Event",
                                       getIconForClass(LiveDataEventContainer.class));
    miAddLiveDataContainer.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddLiveDataEvent();
        }
      });

    // create the message group event action
    miAddMessageGroupEvent = new JMenuItem("Add Message Group Event",
                                       getIconForClass(MessageGroupEventContainer.class));
    miAddMessageGroupEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddMessageGroupEvent();
        }
      });

    // create the Serial I/O event action
    miAddSerialEvent = new JMenuItem("Add Serial Event",
                                     getIconForClass(SerialEventContainer.class));
    miAddSerialEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddSerialEvent();
        }
      });

    // create the socket event action
    miAddSocketEvent = new JMenuItem("Add Socket Event",
                                     getIconForClass(SocketEventContainer.class));
    miAddSocketEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddSocketEvent();
        }
      });

    // Socket2 event
    miAddSocket2Event = new JMenuItem("Add Socket2 Event",
                                      getIconForClass(SocketEventContainer2.class));
    miAddSocket2Event.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddSocket2Event();
        }
      });

    // create the timer event action
    miAddTimerEvent = new JMenuItem("Add Timer Event",
                                    getIconForClass(TimerEventContainer.class));
    miAddTimerEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddTimerEvent();
        }
      });

    // web service event
    miAddWebServiceEvent = new JMenuItem("Add Web Service Event",
                                         getIconForClass(WebServiceEventContainer.class));
    miAddWebServiceEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddWebServiceEvent();
        }
      });

    // user web service event
    miAddUserWebServiceEvent = new JMenuItem("Add User Web Service Event",
                                             getIconForClass(UserWebServiceEventContainer.class));
    miAddUserWebServiceEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddUserWebServiceEvent();
        }
      });

    // activity event
    miAddActivityEvent = new JMenuItem("Add Activity Event",
                                       getIconForClass(ActivityEventContainer.class));
    miAddActivityEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddActivityEvent();
        }
      });

    // activity set event
    miAddActivitySetEvent = new JMenuItem("Add Activity Set Event",
                                          getIconForClass(ActivitySetEventContainer.class));
    miAddActivitySetEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddActivitySetEvent();
        }
      });

    // JMS message event
    miAddJMSMessageEvent = new JMenuItem("Add JMS Message Event",
                                         getIconForClass(JMSMessageEventContainer.class));
    miAddJMSMessageEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddJMSMessageEvent();
        }
      });

    // create the work schedule event action
    miAddWorkScheduleEvent = new JMenuItem("Add Work Schedule Event",
                                       getIconForClass(WorkScheduleEventContainer.class));
    miAddWorkScheduleEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doAddWorkScheduleEvent();
        }
      });

    // delete event action
    miDeleteEvent = new JMenuItem("Delete selected event");
    // Starts disabled because nothing deletable is selected yet; setSelectedItem enables it once
    // an event container is chosen.
    miDeleteEvent.setEnabled(false);
    miDeleteEvent.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
        {
          doDeleteEvent();
        }
      });

    // configure the menu
    addMenu.add(miAddActivityEvent);
    addMenu.add(miAddActivitySetEvent);
    addMenu.add(miAddCalendarEvent);
    addMenu.add(miAddJMSMessageEvent);
    addMenu.add(miAddLiveDataContainer);
    addMenu.add(miAddMessageGroupEvent);
    addMenu.add(miAddSerialEvent);
    addMenu.add(miAddSocketEvent);
    addMenu.add(miAddSocket2Event);
    addMenu.add(miAddTimerEvent);
    addMenu.add(miAddUserWebServiceEvent);
    addMenu.add(miAddWebServiceEvent);
    addMenu.add(miAddWorkScheduleEvent);
    addMenu.addSeparator();
    addMenu.add(miDeleteEvent);
    mb.add(addMenu);

    return mb;
  }

  /**
   * doAddCalendarEvent -
   */
  protected void doAddCalendarEvent()
  {
    // Event names come from the definition class's static list, and each name becomes one child
    // definition of the new container.
    String[] events = CalendarEventDefinition.calendarEvents;
    // The sheet supplies the parent container that groups all calendar containers; the new one is
    // added under it.
    EventContainer ec = eventSheet.getContainerForClass(CalendarEventContainer.class);
    CalendarEventContainer cec = new CalendarEventContainer();
    // The name is worked out before addChild, so the new container does not count against itself.
    // With prefix P and children P1 and P2 already present, the new one is named P3.
    cec.setName(generateName(cec.getBaseName(), ec));
    ec.addChild(cec);
    for(int i = 0; i < events.length; i++)
    {
      cec.addChild(new CalendarEventDefinition(events[i]));
    }
    // Selecting the new container shows it in the tree and property pane and enables delete for
    // it.
    setSelectedItem(cec);
    // Writes the whole sheet back to the holder at once, so the new container is stored with all
    // its definitions.
    updateEventSheet(true);
  }

  /**
   * doAddLiveDataEvent -
   */
  protected void doAddLiveDataEvent()
  {
    String[] events = LiveDataEventDefinition.liveDataEvents;
    EventContainer ec = eventSheet.getContainerForClass(LiveDataEventContainer.class);
    LiveDataEventContainer ldec = new LiveDataEventContainer();
    ldec.setName(generateName(ldec.getBaseName(), ec));
    ec.addChild(ldec);
    for(int i = 0; i < events.length; i++)
    {
      ldec.addChild(new LiveDataEventDefinition(events[i]));
    }
    setSelectedItem(ldec);
    updateEventSheet(true);
  }

  /**
   * doAddActivityEvent -
   */
  protected void doAddActivityEvent()
  {
    String actClass = null;
    // Opens a chooser; only a String result is taken as an activity class, and any other result,
    // including null, leaves the sheet unchanged.
    Object obj = ActivitySelectionPanel.selectComponent(this);
    if (obj instanceof String)
      actClass = (String)obj;
    if (actClass != null)
    {
      EventContainer ec = eventSheet.getContainerForClass(ActivityEventContainer.class);
      // This container is built from the chosen class, so its event list depends on that class.
      ActivityEventContainer aec = new ActivityEventContainer(actClass);
      aec.setName(generateName(aec.getBaseName(), ec));
      ec.addChild(aec);
      // Event names come from the container instance rather than from a static list, because they
      // depend on the activity class it was given.
      String[] events = aec.getEvents();
      for(int i = 0; i < events.length; i++)
      {
        aec.addChild(new ActivityEventDefinition(events[i]));
      }
      setSelectedItem(aec);
      updateEventSheet(true);
    }
  }

  /**
   * doAddActivitySetEvent -
   */
  protected void doAddActivitySetEvent()
  {
    EventContainer ec = eventSheet.getContainerForClass(ActivitySetEventContainer.class);
    ActivitySetEventContainer ase = new ActivitySetEventContainer();
    ase.setName(generateName(ase.getBaseName(), ec));
    ec.addChild(ase);
    // As with activity containers, the event names come from the instance rather than from a
    // static array.
    String[] events = ase.getEvents();
    for(int i = 0; i < events.length; i++)
    {
      ase.addChild(new ActivitySetEventDefinition(events[i]));
    }
    setSelectedItem(ase);
    updateEventSheet(true);
  }

  /**
   * doAddJMSMessageEvent -
   */
  protected void doAddJMSMessageEvent()
  {
    EventContainer ec = eventSheet.getContainerForClass(JMSMessageEventContainer.class);
    // Typed as the general EventDefinitionContainer, since only base operations are used on it.
    EventDefinitionContainer sec = new JMSMessageEventContainer();
    sec.setName(generateName(sec.getBaseName(), ec));
    ec.addChild(sec);
    String[] events = JMSMessageEventDefinition.jmsMessageEvents;
    for(int i = 0; i < events.length; i++)
    {
      sec.addChild(new JMSMessageEventDefinition(events[i]));
    }
    setSelectedItem(sec);
    updateEventSheet(true);
  }

  /**
   * doAddMessageGroupEvent -
   */
  protected void doAddMessageGroupEvent()
  {
    String[] events = MessageGroupEventDefinition.messageGroupEvents;
    EventContainer ec = eventSheet.getContainerForClass(MessageGroupEventContainer.class);
    MessageGroupEventContainer mgec = new MessageGroupEventContainer();
    mgec.setName(generateName(mgec.getBaseName(), ec));
    ec.addChild(mgec);
    for(int i = 0; i < events.length; i++)
    {
      mgec.addChild(new MessageGroupEventDefinition(events[i]));
    }
    setSelectedItem(mgec);
    updateEventSheet(true);
  }

  /**
   * doAddSerialEvent -
   */
  protected void doAddSerialEvent()
  {
    String[] events = SerialEventDefinition.serialEvents;
    EventContainer ec = eventSheet.getContainerForClass(SerialEventContainer.class);
    SerialEventContainer sec = new SerialEventContainer();
    sec.setName(generateName(sec.getBaseName(), ec));
    ec.addChild(sec);
    for(int i = 0; i < events.length; i++)
    {
      sec.addChild(new SerialEventDefinition(events[i]));
    }
    setSelectedItem(sec);
    updateEventSheet(true);
  }

  /**
   * doAddSocketEvent -
   */
  protected void doAddSocketEvent()
  {
    String[] events = SocketEventDefinition.socketEvents;
    EventContainer ec = eventSheet.getContainerForClass(SocketEventContainer.class);
    SocketEventContainer sec = new SocketEventContainer();
    sec.setName(generateName(sec.getBaseName(), ec));
    ec.addChild(sec);
    for(int i = 0; i < events.length; i++)
    {
      sec.addChild(new SocketEventDefinition(events[i]));
    }
    setSelectedItem(sec);
    updateEventSheet(true);
  }

  /**
   * doAddSocket2Event -
   */
  protected void doAddSocket2Event()
  {
    String[] events = Socket2EventDefinition.socket2Events;
    EventContainer ec = eventSheet.getContainerForClass(SocketEventContainer2.class);
    SocketEventContainer2 sec = new SocketEventContainer2();
    sec.setName(generateName(sec.getBaseName(), ec));
    ec.addChild(sec);
    for(int i = 0; i < events.length; i++)
    {
      sec.addChild(new Socket2EventDefinition(events[i]));
    }
    setSelectedItem(sec);
    updateEventSheet(true);
  }

  /**
   * doAddTimerEvent -
   */
  protected void doAddTimerEvent()
  {
    String[] events = TimerEventDefinition.timerEvents;
    EventContainer ec = eventSheet.getContainerForClass(TimerEventContainer.class);
    TimerEventContainer tec = new TimerEventContainer();
    tec.setName(generateName(tec.getBaseName(), ec));
    ec.addChild(tec);
    for(int i = 0; i < events.length; i++)
    {
      tec.addChild(new TimerEventDefinition(events[i]));
    }
    setSelectedItem(tec);
    updateEventSheet(true);
  }

  /**
   * doAddWebServiceEvent -
   */
  protected void doAddWebServiceEvent()
  {
    String[] events = WebServiceEventDefinition.webServiceEvents;
    EventContainer ec = eventSheet.getContainerForClass(WebServiceEventContainer.class);
    WebServiceEventContainer wsec = new WebServiceEventContainer();
    wsec.setName(generateName(wsec.getBaseName(), ec));
    ec.addChild(wsec);
    for(int i = 0; i < events.length; i++)
    {
      wsec.addChild(new WebServiceEventDefinition(events[i]));
    }
    setSelectedItem(wsec);
    updateEventSheet(true);
  }

  /**
   * doAddUserWebServiceEvent -
   */
  protected void doAddUserWebServiceEvent()
  {
    // Same steps as the other add actions, but gated by a count of the user web service containers
    // already present.
    String[] events = UserWebServiceEventDefinition.serviceEvents;
    EventContainer ec = eventSheet.getContainerForClass(UserWebServiceEventContainer.class);
    // The count is taken on the shared parent container: with 8 children a ninth is added, and
    // with 9 the dialog below is shown and nothing changes.
    if (ec.getChildCount() < 9)
    {
      UserWebServiceEventContainer uwsec = new UserWebServiceEventContainer();
      uwsec.setName(generateName(uwsec.getBaseName(), ec));
      ec.addChild(uwsec);
      for(int i = 0; i < events.length; i++)
      {
        uwsec.addChild(new UserWebServiceEventDefinition(events[i]));
      }
      setSelectedItem(uwsec);
      updateEventSheet(true);
    }
    else
    {
      // Shown over the top-level window; the sheet and the holder are left untouched.
      JOptionPane.showMessageDialog(getTopLevelAncestor(),
                                    "There is a limit of nine(9) user web services",
                                    "Limit Exceeded",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * doAddWorkScheduleEvent -
   */
  protected void doAddWorkScheduleEvent()
  {
    String[] events = WorkScheduleEventDefinition.workScheduleEvents;
    EventContainer ec = eventSheet.getContainerForClass(WorkScheduleEventContainer.class);
    WorkScheduleEventContainer sec = new WorkScheduleEventContainer();
    sec.setName(generateName(sec.getBaseName(), ec));
    ec.addChild(sec);
    for(int i = 0; i < events.length; i++)
    {
      sec.addChild(new WorkScheduleEventDefinition(events[i]));
    }
    setSelectedItem(sec);
    updateEventSheet(true);
  }

  /**
   * doDeleteEvent -
   */
  protected void doDeleteEvent()
  {
    // rmv the one we have (but only if it's a group event!)
    if (selectedItem instanceof EventDefinitionContainer)
    {
      // Only containers can be deleted, and the parent is found from the selected item's runtime
      // class, the same class the matching add action used to find it.
      EventContainer ec = eventSheet.getContainerForClass(selectedItem.getClass());
      ec.removeChild((EventComponent)selectedItem);
      // Selection moves to the sheet before writing back, which detaches this listener from the
      // removed container and disables delete again.
      setSelectedItem(eventSheet);
      // Writes the sheet without the removed container back to the holder.
      updateEventSheet(true);
    }
  }

  /**
   * downAction - called by property pane prior to a property being set
   */
  public boolean downAction(Object bean, String propertyName, Object value)
  {
    // Returns true for every bean, property and value, with no checks.
    return true;
  }

  /**
   * getEventSheet -
   */
  protected EventSheet getEventSheet()
  {
    return eventSheet;
  }

  /**
   * getEventSheetHolder -
   */
  protected EventSheetHolder getEventSheetHolder()
  {
    // Flushes the sheet to the holder first whenever the holder reports itself changed or new, so
    // callers receive the current bytes.
    updateEventSheet();
    return eventSheetHolder;
  }

  /**
   * getIconForClass -
   */
  protected Icon getIconForClass(Class cls)
  {
    // Checks the cache first; BeanInfoFactory is asked only on a miss.
    Icon icon = (Icon)icons.get(cls);
    if (icon == null)
    {
      icon = BeanInfoFactory.getIcon(cls);
      // A null icon is not cached, so a later call asks the factory again; the menu item is then
      // built without an icon.
      if (icon!= null)
        icons.put(cls, icon);
    }
    return icon;
  }

  /**
   * getScriptEditor -
   */
  protected ScriptEditor getScriptEditor()
  {
    return scriptEditor;
  }

  /**
   * Get the item currently selected in the event tree.
   */
  public Object getSelectedItem()
  {
    return selectedItem;
  }

  /**
   * objectDeleted -
   */
  public void objectDeleted(KeyedStatusEvent event)
  {
    // Deleting the stored object closes this editor by removing the holder's sheet from the editor
    // panel.
    editorPanel.removeEventSheet(eventSheetHolder);
  }

  /**
   * objectRefreshed -
   */
  public void objectRefreshed(KeyedStatusEvent event)
  {
    // create or get the event sheet from the eventSheetHolder
    byte[] ba = eventSheetHolder.getEventSheet();
    // Reloads from the holder's bytes and discards the in-memory sheet, including changes never
    // written back with updateEventSheet(true).
    EventSheet es = null;
    if (ba == null)
    {
      // With no stored bytes, a new sheet named after the holder is created and stored at once, so
      // later reads find bytes.
      es = new EventSheet(eventSheetHolder.getName());
      eventSheetHolder.setEventSheet(es.toByteArray());
    }
    else
    {
      // Unlike setEventSheetHolder, this path keeps the name stored inside the sheet and does not
      // rename it from the holder.
      es = EventSheet.fromByteArray(eventSheetHolder.getEventSheet());
    }
    // Links the loaded sheet back to its holder before it replaces the current one.
    if (es != null)
      es.setEventSheetCategorical(eventSheetHolder);

    // Replaces the tree root and resets the selection to the sheet itself.
    setEventSheet(es);
  }

  /**
   * objectSaved -
   */
  public void objectSaved(KeyedStatusEvent event)
  {
  }

  /**
   * propertyChange - pass message command changes up to the editor panel
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Source and values are read before branching because both branches may need them.
    Object source = evt.getSource();
    String prop = evt.getPropertyName();
    Object newValue = evt.getNewValue();
    Object oldValue = evt.getOldValue();

    // forward message commands, otherwise report event component changes
    if (prop.equals("message-command"))
    {
      // Re-fired from this panel to its listeners, including the status listener. Standard Swing
      // property change support sends nothing when the old and new values are equal and non-null.
      firePropertyChange("message-command", oldValue, newValue);
    }
    else if (source instanceof EventComponent && eventSheetHolder != null)
      ManagerSupport.firePropertyChanged(eventSheetHolder);
  }

  /**
   * propertySet - a value has just been written to an object property
   */
  public void propertySet(Object bean, String propertyName, Object oldValue, Object newValue)
  {
    // Only writes to the sheet or to a container trigger a write-back; property writes on
    // definitions or other beans are not saved here.
    if (bean instanceof EventSheet || bean instanceof EventDefinitionContainer)
    {
      updateEventSheet(true);
    }
  }

  /**
   * scriptChanged - notify that the script of the event sheet holder changed
   */
  public void scriptChanged()
  {
    // Script edits are reported for the holder through ManagerSupport, and the sheet is not
    // serialized at this point.
    ManagerSupport.fireScriptChanged(eventSheetHolder);
  }

  /**
   * setDesignMode -
   */
  protected void setDesignMode(boolean mode)
  {
    // Design mode on makes the script editor writable, and off makes it read-only.
    scriptEditor.setReadOnly(!mode);
  }

  /**
   * setEventDefinition - used for targeting a script editor to a specific EventDefinition
   */
  protected void setEventDefinition(String[] treePath)
  {
    // The sheet resolves the array of path names; a path that matches no definition leaves the
    // selection unchanged.
    EventDefinition ed = eventSheet.getEventDefinition(treePath);
    if(ed != null)
    {
      setSelectedItem(ed);
    }
  }

  /**
   * Gets a new event container default name: the prefix followed by the first number not yet in use.
   */
  private String generateName(String prefix, EventContainer parent)
  {
    // Tries prefix plus 1, 2, 3 and so on until the parent has no child with that name.
    String result;
    // The pre-increment makes 1 the first number tried. With children P1 and P3 the result is P2,
    // so gaps are filled, and an empty parent gives P1.
    for (int i = 0; parent.getChild(result = prefix + ++i) != null; ) ;
    return result;
  }

  /**
   * setEventSheet - set the eventSheet after listener removal.
   */
  private void setEventSheet(EventSheet eventSheet)
  {
    // remove the listener
    if (this.eventSheet != null)
      this.eventSheet.removePropertyChangeListener(this);

    // set the new event sheet
    this.eventSheet = eventSheet;

    // set the save state
    ManagerSupport.setSaveable(eventSheetHolder, eventSheet);

    // update stuff that depends on the event sheet
    eventTreePanel.setRoot(eventSheet);

    // set the selected item to be the event sheet
    setSelectedItem(eventSheet);

    // add the listener
    this.eventSheet.addPropertyChangeListener(this);
  }

  /**
   * set the event sheet holder for this panel, then retrieves (or creates if persistence for the
   * eventSheet isn't present) our new eventSheet.
   */
  private void setEventSheetHolder(EventSheetHolder esh)
  {
    // unregister from the current holder, if it is bound
    if (eventSheetHolder != null)
    {
      // Stops the old holder's events from reaching this editor; on the first call from the
      // constructor there is no old holder, so this is skipped.
      eventSheetHolder.removeAccessControlListener(this);
      // Both listener kinds are removed here, matching the two added to the new holder below.
      eventSheetHolder.removeKeyedStatusListener(this);
      // we are no longer saveable...
      ManagerSupport.setSaveable(eventSheetHolder, null);
    }

    // set our inbound eventSheetHolder as our representative for this view / edit session
    this.eventSheetHolder = esh;

    // register with the new holder
    eventSheetHolder.addKeyedStatusListener(this);
    // Registration comes before loading, so a refresh from the new holder reaches objectRefreshed.
    eventSheetHolder.addAccessControlListener(this);

    // create or get the event sheet from the eventSheetHolder
    byte[] ba = eventSheetHolder.getEventSheet();
    // Holds either a new sheet or one read from the holder's bytes.
    EventSheet es = null;
    if (ba == null)
    {
      // Placeholder name only; it is replaced below with the holder's name.
      es = new EventSheet("name");
      // A new sheet is stored at once, so the holder always has bytes after this call.
      eventSheetHolder.setEventSheet(es.toByteArray());
    }
    else
    {
      // Existing bytes are turned back into a sheet.
      es = EventSheet.fromByteArray(eventSheetHolder.getEventSheet());
    }
    if (es != null)
    {
      // The holder's name always wins over the name stored in the bytes when a holder is first
      // bound.
      es.setName(eventSheetHolder.getName());
      // Links the sheet back to this holder, as objectRefreshed does.
      es.setEventSheetCategorical(esh);
    }

    // set our local reference to the content of the event sheet holder
    setEventSheet(es);
  }

  /**
   * Set the item currently selected in the event tree.
   *
   * @param item the object that was selected.
   */
  public void setSelectedItem(Object item)
  {
    // Runs only for a different item and when no selection change is already in progress, so
    // setting the same item again costs nothing.
    if (getSelectedItem() != item && !selectionChanging)
    {
      // Set before the tree is updated below, so any selection the tree reports back is ignored.
      selectionChanging = true;

      // remove property change listeners
      if (selectedItem instanceof EventSheet)
      {
        // Detaches from the previous selection using the same three types that are attached below,
        // so at most one selected object has this listener.
        EventSheet es = (EventSheet) selectedItem;
        es.removePropertyChangeListener(this);
      }
      else if (selectedItem instanceof EventDefinition)
      {
        EventDefinition ed = (EventDefinition) selectedItem;
        ed.removePropertyChangeListener(this);
      }
      else if (selectedItem instanceof EventDefinitionContainer)
      {
        EventDefinitionContainer edc = (EventDefinitionContainer) selectedItem;
        edc.removePropertyChangeListener(this);
      }

      // update the local selected item
      selectedItem = item;

      // set the selected item in the property pane and tree
      if(propertyPanel.isVisible())
        propertyPanel.setSelectedItem(item);
      // The tree follows the selection even when the property pane is hidden.
      eventTreePanel.setSelectedItem(item);

      // activate the proper elements for the new selection
      if (item instanceof EventSheet)
      {
        // A sheet can be edited only in the property pane; there is no script for it.
        EventSheet es = (EventSheet) selectedItem;
        es.addPropertyChangeListener(this);

        // The script editor is enabled only for event definitions, and it is cleared for every
        // other type.
        scriptEditor.setEnabled(false);
        scriptEditor.setCurrentEventDefinition(null);

        // Delete stays off for the sheet itself.
        miDeleteEvent.setText("Delete");
        miDeleteEvent.setEnabled(false);
        propertyPanel.setViewComboVisible(true);
      }
      else if (item instanceof EventDefinition)
      {
        // A definition is the only selection the script editor can edit, so it is handed over
        // here.
        EventDefinition ed = (EventDefinition) selectedItem;
        ed.addPropertyChangeListener(this);

        scriptEditor.setEnabled(true);
        scriptEditor.setCurrentEventDefinition(ed);

        miDeleteEvent.setText("Delete");
        // Single definitions cannot be deleted; only whole containers can.
        miDeleteEvent.setEnabled(false);
        // The view combo is hidden only for definitions and for unknown types.
        propertyPanel.setViewComboVisible(false);
      }
      else if (item instanceof EventDefinitionContainer)
      {
        EventDefinitionContainer edc = (EventDefinitionContainer) selectedItem;
        edc.addPropertyChangeListener(this);

        scriptEditor.setEnabled(false);
        scriptEditor.setCurrentEventDefinition(null);

        // The label shows the kind and the name: with base name abc and name abc2 it reads Delete
        // Abc [abc2].
        miDeleteEvent.setText("Delete " +
                              capitalize(edc.getBaseName()) +
                              " [" +
                              edc.getName() +
                              "]");
        // Turned on here, and only here, so doDeleteEvent is reached from the menu only with a
        // container selected.
        miDeleteEvent.setEnabled(true);
        propertyPanel.setViewComboVisible(true);
      }
      else
      {
        // Any other node type, including null, shuts off the script editor and delete.
        scriptEditor.setEnabled(false);
        scriptEditor.setCurrentEventDefinition(null);

        miDeleteEvent.setText("Delete");
        miDeleteEvent.setEnabled(false);
        propertyPanel.setViewComboVisible(false);
      }
      // Cleared before the refresh, so later selection changes are accepted again.
      selectionChanging = false;

      // make sure the editor and display gets refreshed... but not reset...
      scriptEditor.refresh(true);
    }
  }

  /**
   * capitalize -
   */
  protected String capitalize(String s)
  {
    // Upper-cases only the first character and leaves the rest unchanged, so socket becomes
    // Socket.
    char[] chars = s.toCharArray();
    chars[0] = Character.toUpperCase(chars[0]);
    return new String(chars);
  }

  /**
   * stateChanged -
   */
  public void stateChanged(ChangeEvent evt)
  {
  }

  /**
   * upAction - called by property pane just after a property is set
   */
  public void upAction(Object oldBean, Object newBean)
  {
    // A container that was written is validated itself; a plain component has its parent validated
    // instead.
    if (newBean instanceof CContainer)
    {
      ((CContainer)newBean).validate();
    }
    else if (newBean instanceof CComponent)
    {
      // Relies on the component having a parent to validate.
      CContainer parent = ((CComponent)newBean).getParent();
      parent.validate();
    }
    // Checked separately from the branch above, so a CControl is repainted as well as validated.
    if (newBean instanceof CControl)
    {
      ((CControl)newBean).repaint();
    }
  }

  /**
   * updateEventSheet - for external calls
   */
  protected void updateEventSheet()
  {
    // check 1-true if the holder is new, we need it to be added to the db
    // check 2-true if the EventSheet is changed and needs to be saved to the db
    updateEventSheet(eventSheetHolder.isChanged() || eventSheetHolder.isNew());
  }

  /**
   * updateEventSheet - write the event sheet back to the holder when requested
   */
  private void updateEventSheet(boolean refresh)
  {
    // With false nothing is written, and the holder keeps whatever bytes it had before.
    if(refresh)
    {
      // The whole sheet is serialized again on each write-back, so every change to it made so far
      // is stored together.
      eventSheetHolder.setEventSheet(eventSheet.toByteArray());
    }
  }

  /**
   * valueChanged - called by the tree
   */
  public void valueChanged(TreeSelectionEvent evt)
  {
    // looking for things that added new path elements
    if (!evt.isAddedPath())
    {
      // Only newly added paths count, so removing a selection never clears selectedItem.
      return;
    }

    TreePath path = evt.getPath();
    // The last component of the added path is the chosen node, and setSelectedItem acts on it by
    // its runtime type.
    Object obj = path.getLastPathComponent();
    // A selection the editor itself pushed to the tree is ignored here while selectionChanging is
    // set.
    setSelectedItem(obj);
  }
}
