/*
 * Swing panel for the global versioning settings: version control on or off, horizontal
 * enforcement, integer-revision policy per versioned class, and the violation report. The object
 * tree handed in by the caller fills the area below the controls.
 * retrieveGlobalPropertyConfiguration loads server global properties into the static
 * versioningStatus and the class-to-value cache and sets the radio buttons to match. Each toggle
 * re-reads the stored property, asks for confirmation and an e-signature, writes through
 * setGlobalProperty and resets the radio buttons if the user cancels or the write fails. Report
 * generation runs while a monitor thread keeps the report buttons disabled until
 * reportGenInProcess clears.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.GlobalPropertyConfig;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

/**
 * This class provides the main GUI panel to configure the versioning platform.
 *
 */
public class VersioningPlatformTab extends JPanel implements ActionListener {

	///////////////////////////////////////////////////////////////////////////
	// constants

  public static final Class[] VERSIONED_CLASSES = new Class[] {
                                                               ActivitySet.class,
                                                               MasterRecipe.class,
                                                               Part.class,
                                                               ProcessBillOfMaterials.class,
                                                               Route.class
                                                              };

  /**
   * Filled in the static block with the display name of each entry in VERSIONED_CLASSES at the
   * same index. displayedNameToClass depends on the two arrays keeping the same order.
   */
  public static final String[] VERSIONED_CLASS_NAMES = new String[VERSIONED_CLASSES.length];

  /**
   * Maps each versioned class to the global property that holds its integer-revision setting.
   * retrieveGlobalPropertyConfiguration and setGlobalProperty(Class, ...) both look up property
   * names here.
   */
  private static final HashMap CLASS_TO_GLOBAL_PROPERTY_NAME_MAP = new HashMap();

  

  /**
   * Cached integer-revision value per versioned class. Its keys also decide isVersionedObject,
   * which returns true only for a key whose value is non-null, so a class whose property came back
   * null is reported as not versioned.
   */
  private static final HashMap CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP;
  static {
    // property name map
    CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(ActivitySet.class, "VERSIONING_ACTIVITYSET_ENFORCE_INTEGER");
    CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(MasterRecipe.class, "VERSIONING_MASTERRECIPE_ENFORCE_INTEGER");
    CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(Part.class, "VERSIONING_PART_ENFORCE_INTEGER");
    CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(ProcessBillOfMaterials.class, "VERSIONING_PROCESSBOM_ENFORCE_INTEGER");
    CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.put(Route.class, "VERSIONING_ROUTE_ENFORCE_INTEGER");

    // VERSIONED_CLASSES and VERSIONED_CLASS_NAMES are declared above this block, so both arrays
    // exist before the loop runs.
    for (int cc = 0; cc < VersioningPlatformTab.VERSIONED_CLASS_NAMES.length; cc++) {
      VERSIONED_CLASS_NAMES[cc] = ClassUtility.getDisplayName(VERSIONED_CLASSES[cc]);
    }

    // set up default property value map
    CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP = new HashMap();
    // Each class starts at FALSE, which getIntegerEnforcementForClass shows as "Off" until
    // retrieveGlobalPropertyConfiguration replaces the values with the server's.
    CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(ActivitySet.class, Boolean.FALSE);
    CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(MasterRecipe.class, Boolean.FALSE);
    CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(Part.class, Boolean.FALSE);
    CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(ProcessBillOfMaterials.class, Boolean.FALSE);
    CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(Route.class, Boolean.FALSE);
  }

  // font
  private static final Font COURIER_BOLD_12 = new Font("Dialog", Font.BOLD, 12);

  /**
   * Left inset for every row below the heading. The shared constraint keeps these insets once they
   * are set.
   */
  private static final int INDENT_LV_1 = 10;
  private static final int INDENT_LV_2 = 20;

  /**
   * Used as the minimum, maximum and preferred size, so every button stays at 120 by 20 pixels.
   */
  private static final Dimension BUTTON_DIM = new Dimension(120, 20);

  ///////////////////////////////////////////////////////////////////////////
  // data members

  private Buildtime buildTime;
  /**
   * Supplied by the caller and placed in a scroll pane in the centre of this panel.
   */
  private JTree objectTree;

  private JButton genReportBt;
  private JButton viewReportBt;
  private JButton enforceIntegerBt;

  private JRadioButton enableVPRadio;
  private JRadioButton disableVPRadio;
  private JRadioButton horizontalOnRadio;
  private JRadioButton horizontalOffRadio;

  /**
   * Created the first time View Report is clicked and reused after that.
   */
  private VPReportViewer reportViewer;
  /**
   * Created the first time Integer Revision is clicked. onVersioningPlatformChanged updates its
   * editing state only once it exists.
   */
  private VPIntRevisionConfig intRevisionConfig;

  /**
   * Static, so it is shared by all instances and readable through getVersioningStatus without an
   * instance.
   */
  private static boolean versioningStatus;

  /**
   * Set around the synchronous server call in generateReport and polled by ReportGenerationMonitor
   * on its own thread.
   */
  private boolean reportGenInProcess;
  ///////////////////////////////////////////////////////////////////////////
  // methods

  public final static Class displayedNameToClass(String displayedName) {
    // Linear search that returns the class at the first matching index. An unknown name gives
    // null, and a null argument throws NullPointerException at equals.
    for (int cc = 0; cc < VERSIONED_CLASS_NAMES.length; cc++) {
      if (displayedName.equals(VERSIONED_CLASS_NAMES[cc])) {
        return VERSIONED_CLASSES[cc];
      }
    }

    return null;
  }

  public static String getIntegerEnforcementForClass(Class theClass) {
    // Gives "On" only when the cached value is a Boolean that prints as true. A missing key, a
    // null value or a non-Boolean value gives "Off".
    String value = "Off";

    Object valueObj = CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.get(theClass);

    if ((valueObj != null) && (valueObj instanceof Boolean)) {
      value = ((valueObj).toString().equalsIgnoreCase("true")) ? "On" : "Off";
    }

    return value;
  }

  /**
   * Versioning Platform only applies to few obects: Part, PBOM, Route, ActivitySet, Master Recipe
   */
  public static boolean isVersionedObject(short objectType) {
    boolean retValue = false;
    // Converts the type code to a class and checks the value cache. For example, a Route type code
    // maps to Route.class, which has a key, so the result is true while its cached value is
    // non-null.
    Class  theClass = ClassUtility.toClass(objectType);
    Object  couldBeNull = CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.get(theClass);

    retValue = (couldBeNull != null);

    return(retValue);
  }

  /**
   *  main constructor for this class doesn't do much.
   *
   *  @parameter  parentComponent is used to establish a relationship between this object and the  object that contains it.
   *
   *  @return  none.
   */
  public VersioningPlatformTab(Buildtime parentComponent, JTree tree) {
    // objectTree must be assigned before init, because init adds the tree to the panel.
    super(new BorderLayout());
    buildTime  = parentComponent;
    objectTree = tree;
    setBackground(Color.white);

    init();
  }

  public static boolean getVersioningStatus() {
    return versioningStatus;
  }

  /** This method is invoked by the custom constructor methods to initilaze the form.*/
  private void init() {

    // The anonymous subclass overrides getInsets to give the controls a fixed 5-pixel margin on
    // every side.
    JPanel innerPn = new JPanel() {
	public Insets getInsets() {
          return new Insets(5, 5, 5, 5);
        }

      };


    innerPn.setBackground(getBackground());

    // use gridbag layout
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints constraint = new GridBagConstraints();
 	// A single constraint object is mutated and reused for every cell.
 	// GridBagLayout.setConstraints stores a copy, so later changes do not affect cells already
 	// placed.
 	constraint.anchor = GridBagConstraints.NORTHWEST;
    innerPn.setLayout(gbl);

    JLabel verPlatformLb = new JLabel("Versioning Platform Configuration");
    verPlatformLb.setFont(COURIER_BOLD_12);

    JLabel configLb = new JLabel("Administration");
    configLb.setFont(COURIER_BOLD_12);

    JLabel hierachyLb = new JLabel("Hierachy");
    hierachyLb.setFont(COURIER_BOLD_12);

    
    JLabel versionControlLb = new JLabel("Version Control: ");
    JLabel horizontalLb = new JLabel("Horizontal Enforcement: ");
    JLabel enforceIntLb = new JLabel("Enforce Integer Revision: ");

    genReportBt = new JButton("Generate Report");
    genReportBt.setMaximumSize(BUTTON_DIM);
    genReportBt.setMinimumSize(BUTTON_DIM);
    genReportBt.setPreferredSize(BUTTON_DIM);

    genReportBt.addActionListener(this);

    viewReportBt = new JButton("View Report");
    viewReportBt.setMaximumSize(BUTTON_DIM);
    viewReportBt.setMinimumSize(BUTTON_DIM);
    viewReportBt.setPreferredSize(BUTTON_DIM);

    viewReportBt.addActionListener(this);

    enforceIntegerBt = new JButton("Integer Revision");
    enforceIntegerBt.setMaximumSize(BUTTON_DIM);
    enforceIntegerBt.setMinimumSize(BUTTON_DIM);
    enforceIntegerBt.setPreferredSize(BUTTON_DIM);

    enforceIntegerBt.addActionListener(this);

    // master platform button
    enableVPRadio = new JRadioButton("Enable");
    enableVPRadio.setOpaque(false);
    // Disable is preselected until retrieveGlobalPropertyConfiguration applies the stored state.
    enableVPRadio.setSelected(false);

    enableVPRadio.addActionListener(this);

    disableVPRadio = new JRadioButton("Disable");
    disableVPRadio.setOpaque(false);
    disableVPRadio.setSelected(true);

    disableVPRadio.addActionListener(this);

    // The group keeps Enable and Disable mutually exclusive, including when setSelected is called
    // from code.
    ButtonGroup vpGroup = new ButtonGroup();
    vpGroup.add(enableVPRadio);
    vpGroup.add(disableVPRadio);

    JPanel verPlatformPn = new JPanel(new BorderLayout(5, 0));
    verPlatformPn.setBackground(getBackground());

    // Enable sits on the east side, so Disable appears to its left.
    verPlatformPn.add(enableVPRadio, BorderLayout.EAST);
    verPlatformPn.add(disableVPRadio, BorderLayout.WEST);

    // horizontal enforcement button
    horizontalOnRadio = new JRadioButton("On");
    horizontalOnRadio.setOpaque(false);
    horizontalOnRadio.setSelected(false);

    horizontalOnRadio.addActionListener(this);

    horizontalOffRadio = new JRadioButton("Off");
    horizontalOffRadio.setOpaque(false);
    horizontalOffRadio.setSelected(true);

    horizontalOffRadio.addActionListener(this);

    ButtonGroup horizontalGroup = new ButtonGroup();

    horizontalGroup.add(horizontalOnRadio);
    horizontalGroup.add(horizontalOffRadio);

    JPanel horizontalPn = new JPanel(new BorderLayout(5, 0));

    horizontalPn.setBackground(getBackground());
    horizontalPn.add(horizontalOnRadio, BorderLayout.EAST);
    horizontalPn.add(horizontalOffRadio, BorderLayout.WEST);

    // version control hierachy entries
    int row = 0;
    int col = 0;
    // The heading in row 0 spans both columns and fills horizontally. The rows below use fill
    // NONE.
    constraint.fill = GridBagConstraints.HORIZONTAL;
    constraint.insets = new Insets(10, 5, 0, 0);
    // Grid layout: row 1 is version control, row 2 is horizontal enforcement, row 3 is the Integer
    // Revision button, and row 4 holds the Generate and View report buttons.
    makeConst(constraint, col, row, 2, 1, 1.0D, 1.0D, 0, 0);
    gbl.setConstraints(verPlatformLb, constraint);
    innerPn.add(verPlatformLb);

    row++;
    col = 0;
    constraint.fill = GridBagConstraints.NONE;
    constraint.insets = new Insets(10, INDENT_LV_1, 0, 0);
    makeConst(constraint, col, row, 1, 1, 1.0D, 1.0D, 0, 0);
    gbl.setConstraints(versionControlLb, constraint);
    innerPn.add(versionControlLb);

    col++;
    makeConst(constraint, col, row, 1, 1, 1.0D, 1.0D, 0, 0);
    gbl.setConstraints(verPlatformPn, constraint);
    innerPn.add(verPlatformPn);

    row++;
    col = 0;
    makeConst(constraint, col, row, 1, 1, 1.0D, 1.0D, 0, 0);
    gbl.setConstraints(horizontalLb, constraint);
    innerPn.add(horizontalLb);

    col++;
    makeConst(constraint, col, row, 1, 1, 1.0D, 1.0D, 0, 0);
    gbl.setConstraints(horizontalPn, constraint);
    innerPn.add(horizontalPn);

    row++;
    col = 0;
    makeConst(constraint, col, row, 1, 1, 1.0D, 1.0D, 0, 0);
    gbl.setConstraints(enforceIntegerBt, constraint);
    innerPn.add(enforceIntegerBt);

    row++;
    col = 0;
    makeConst(constraint, col, row, 1, 1, 1.0D, 1.0D, 0, 0);
    gbl.setConstraints(genReportBt, constraint);
    innerPn.add(genReportBt);

    col = 1;
    makeConst(constraint, col, row, 1, 1, 1.0D, 1.0D, 0, 0);
    gbl.setConstraints(viewReportBt, constraint);
    innerPn.add(viewReportBt);

    // The controls take their preferred height at the top, and the tree gets the remaining space.
    this.add(innerPn, BorderLayout.NORTH);

    //
    // original tree
    //
    this.add(new JScrollPane(objectTree), BorderLayout.CENTER); // add the tree component
  }

  /** Convenience method for GridBagConstraint*/
  private void makeConst(GridBagConstraints ct, int column, int row, int gw, int gh, double wx, double wy, int ipadx,
                         int ipady) {
    // Mutates the passed constraint in place, so callers must apply it with setConstraints before
    // the next call.
    ct.gridx = column;
    ct.gridy = row;
    ct.gridwidth = gw;
    ct.gridheight = gh;
    ct.weightx = wx;
    ct.weighty = wy;
    ct.ipadx = ipadx;
    ct.ipady = ipady;

  }

  /**
   * Visits every internal frame open in buildTime's right pane. A frame counts only if its content
   * pane's first child is a JSplitPane whose left side is a JTabbedPane, and every tab there that
   * is a VPHierachyConfig gets setAllowEditing(state). Each frame's content pane must have at
   * least one child, and frames opened later are not updated.
   */
  private void controlVPHierachyConfig(boolean state) {
    // enable or disable all the hierachy configurations
    JInternalFrame[] editors = buildTime.rightPane.getAllFrames();

    for (int ee = 0; ee < editors.length; ee++) {
      Component component = editors[ee].getContentPane().getComponent(0);

      if (component instanceof JSplitPane) {
        JSplitPane splitPane = (JSplitPane) component;
        Component mustBeTabbedPane = splitPane.getLeftComponent();

        if ((mustBeTabbedPane != null) && (mustBeTabbedPane instanceof JTabbedPane)) {
          JTabbedPane tabbedPane = (JTabbedPane) mustBeTabbedPane;
          int tabCount = tabbedPane.getTabCount();

          for (int tt = 0; tt < tabCount; tt++) {
            Component mustBeVPHierachyConfig = tabbedPane.getComponentAt(tt);

            if (mustBeVPHierachyConfig instanceof VPHierachyConfig) {
              ((VPHierachyConfig) mustBeVPHierachyConfig).setAllowEditing(state);
            }
          }
        }
      }
    }

  }

  /**
   * Enabling version control locks configuration: the horizontal radios, open hierarchy editors
   * and the integer-revision editor all become non-editable. The Enable and Disable radios
   * themselves stay enabled.
   */
  private void onVersioningPlatformChanged(boolean vpEnabled) {
    versioningStatus = vpEnabled;

    horizontalOnRadio.setEnabled(!vpEnabled);
    horizontalOffRadio.setEnabled(!vpEnabled);

    controlVPHierachyConfig(!vpEnabled);

    if (intRevisionConfig != null) {
      intRevisionConfig.setAllowEditing(!vpEnabled);
    }
  }

  /**
   * Should be called after construction, once the server can be reached. A missing or non-Boolean
   * VERSIONING_ENGAGE counts as enabled, while a missing horizontal setting counts as off.
   */
  public void retrieveGlobalPropertyConfiguration() {
    // retrieve the versioning platform properties

    //
    // versioning control status
    //
    Object propertyObj = getGlobalProperty("VERSIONING_ENGAGE");

    if (propertyObj instanceof Boolean) {
      versioningStatus = ((Boolean) propertyObj).booleanValue();
    } else {
      versioningStatus = true;
    }

    //
    // horizontal enforcement status
    //
    boolean horizontalEnforcementStatus = false;
    Object horizontalObj = getGlobalProperty("VERSIONING_HRULE_ENFORCEMENT");

    if (horizontalObj instanceof Boolean) {
      horizontalEnforcementStatus = ((Boolean) horizontalObj).booleanValue();
    }

    // set up the radio button
    this.enableVPRadio.setSelected(versioningStatus);
    this.disableVPRadio.setSelected(!versioningStatus);

    this.horizontalOnRadio.setSelected(horizontalEnforcementStatus);
    this.horizontalOffRadio.setSelected(!horizontalEnforcementStatus);

    // Applies the lock state that matches the stored value.
    onVersioningPlatformChanged(versioningStatus);

    //
    // integer enforcement status
    //
    for (int cc = 0; cc < VERSIONED_CLASSES.length; cc++) {
      // Every versioned class has a name entry, so propName is non-null. The server value,
      // possibly null or non-Boolean, replaces the cached default.
      Object propName = CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.get(VERSIONED_CLASSES[cc]);
      Object propValue = getGlobalProperty(propName.toString());
      CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(VERSIONED_CLASSES[cc], propValue);
    }
  }

  /**
   * Requests a single property and uses the first result. It returns the config's value, or null
   * if the element is not a GlobalPropertyConfig or a MESException was logged. It expects the
   * returned Vector to hold at least one element.
   */
  private Object getGlobalProperty(String propertyName) {
    Object propertyValue = null;
    String[] propertyNames = new String[] {propertyName};

    try {
      Vector properties = ServerImpl.getDefaultServer().getGlobalPropertyConfigManager().getGlobalProperties(propertyNames);
      Object propertyObj = properties.get(0);

      if (propertyObj instanceof GlobalPropertyConfig) {
        GlobalPropertyConfig globalPropertyConfig = (GlobalPropertyConfig) propertyObj;
        propertyValue = globalPropertyConfig.getValue();
      }

    } catch (MESException any) {
      EventLog.dispatchException(any, VersioningPlatformTab.class, "getGlobalProperty(" + propertyName + " )");
    }

    return propertyValue;
  }

  /**
   * Builds a config for the name, sets its value and submits it with the given privilege. It
   * returns false only after a MESException has been logged.
   */
  public static final boolean setGlobalProperty(String propertyName, Object valueObj, AccessPrivilege accessPrivilege) {
    boolean operationStatus = true;

    try {
      GlobalPropertyConfig globalPropertyConfig = ServerImpl.getDefaultServer().getGlobalPropertyConfigManager().createGlobalPropertyConfig(propertyName);

      globalPropertyConfig.setValue(valueObj);

      ServerImpl.getDefaultServer().getGlobalPropertyConfigManager().setGlobalProperty(globalPropertyConfig, accessPrivilege);
    } catch (MESException any) {
      EventLog.dispatchException(any, VersioningPlatformTab.class, "setGlobalProperty(" + propertyName + " )");
      operationStatus = false;
    }

    return operationStatus;
  }

  /**
   * The cache is updated before the write, so getIntegerEnforcementForClass shows valueObj even
   * when this returns false. It also returns false for a class that has no property name.
   */
  public static final boolean setGlobalProperty(Class forClass, Object valueObj, AccessPrivilege accessPrivilege) {
    CLASS_TO_GLOBAL_PROPERTY_VALUE_MAP.put(forClass, valueObj);

    Object mappedName = CLASS_TO_GLOBAL_PROPERTY_NAME_MAP.get(forClass);

    if (mappedName != null) {
      return setGlobalProperty(mappedName.toString(), valueObj, accessPrivilege);
    } else {
      return false;
    }
  }

  //
  // utility method to get the original value of a global property
  //
  private boolean getPropertyOriginalValue(String propertyName) {
    // Reads the stored value from the server rather than from the radio buttons, because a click
    // has already changed the selection by the time actionPerformed runs. A missing or null value
    // gives false, unlike retrieveGlobalPropertyConfiguration, which treats a missing engage flag
    // as true.
    try {
      String propertyNames[] = new String[1];
      propertyNames[0] = propertyName;

      Vector properties = ServerImpl.getDefaultServer().getGlobalPropertyConfigManager().getGlobalProperties(propertyNames);

      if ((properties != null) && (properties.size() > 0)) {
        GlobalPropertyConfig globalPropertyConfig = (GlobalPropertyConfig) properties.get(0);

        if ((globalPropertyConfig != null) && (globalPropertyConfig.getValue() != null)) {
          return ((Boolean) globalPropertyConfig.getValue()).booleanValue();
        } else {
          return false;
        }
      } else {
        return false;
      }

    } catch (MESException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   *  This method implements the action response for the butons.
   *
   *  @parameter  evt  is the Action Event.
   *
   *  @return none.
   */
  public void actionPerformed(ActionEvent evt) {
    // The privilege is looked up on every action. If the lookup throws, it stays null and is still
    // passed to the e-signature prompt and the writes.
    Object evtSrc = evt.getSource();
    AccessPrivilege accessPrivilege = null;

    try {
      accessPrivilege = buildTime.getObjectFactory().getAccessPrivilegeManager().getAccessPrivilegeFromDB("VersioningPlatformDesigner");
    } catch (MESException e) {
      ;
    }

    // Each toggle branch first compares the click with the stored value and returns if they
    // already match, so no dialog appears and the radios are left as clicked.
    if (evtSrc.equals(enableVPRadio)) {

      // shall not set automatically
      boolean oldValue = getPropertyOriginalValue("VERSIONING_ENGAGE");
      if (oldValue) //set before shall not reset again
      {
        return;
      }

      int response = JOptionPane.showConfirmDialog(this.buildTime, "Once Version Control is enabled, you are not allowed to make further configuration changes."
          + " Are you sure you want to do this?", "Enable Version Control", JOptionPane.YES_NO_OPTION);

      if (response == JOptionPane.YES_OPTION) {
    	// The e-signature is requested before the property is written.
    	buildTime.inputESignature(accessPrivilege);
        if (setGlobalProperty("VERSIONING_ENGAGE", Boolean.TRUE, accessPrivilege)) {
          onVersioningPlatformChanged(true);
        } else {
          // Here oldValue is false, so a failed write puts the selection back on Disable.
          enableVPRadio.setSelected(oldValue);
          disableVPRadio.setSelected(!oldValue);
        }
      } else {
        // Cancelling reverts the click and leaves the stored value unchanged.
        enableVPRadio.setSelected(false);
        disableVPRadio.setSelected(true);
      }
    } // disable the version control platform
    else if (evtSrc.equals(disableVPRadio)) {

      //returns previous value again dont need to reset
      boolean oldValue = getPropertyOriginalValue("VERSIONING_ENGAGE");

      // Returns when version control is already stored as disabled.
      if (!oldValue) {
        return;
      }

      int response = JOptionPane.showConfirmDialog(buildTime, "Are you sure you want to DISABLE version control?", "Confirmation",
                                                   JOptionPane.YES_NO_OPTION);

      if (response == JOptionPane.YES_OPTION) {
    	buildTime.inputESignature(accessPrivilege);
        if (setGlobalProperty("VERSIONING_ENGAGE", Boolean.FALSE, accessPrivilege)) {
          onVersioningPlatformChanged(false);
        } else {
          // Here oldValue is true, so a failed write puts the selection back on Enable.
          enableVPRadio.setSelected(oldValue);
          disableVPRadio.setSelected(!oldValue);
        }
      } else {
        enableVPRadio.setSelected(true);
        disableVPRadio.setSelected(false);
      }
    } // generate violation report
    else if (evtSrc.equals(genReportBt)) {
      // generate a report for all the classes
      buildTime.inputESignature(accessPrivilege);
      // The message appears before the request is sent, because generateReport runs only after
      // this dialog is closed.
      JOptionPane.showMessageDialog(this.buildTime, "Report generation request sent to server.");
      // disable the report buttons while the report is being generated
      ReportGenerationMonitor monitor = new ReportGenerationMonitor();
      // The monitor is started before the synchronous call so that it can disable the report
      // buttons while the call is running.
      Thread monitorThread = new Thread(monitor);
      monitorThread.start();
      // Runs on the current thread and returns only after the server call finishes or fails.
      generateReport(accessPrivilege);
    } // view versioning report
    else if (evtSrc.equals(viewReportBt)) {
      // The busy state surrounds opening the viewer and fetching the report. showReport catches
      // its own MESException, so setBusy(false) still runs when retrieval fails.
      buildTime.setBusy(true);
      
      if (reportViewer == null) {
        reportViewer = new VPReportViewer();
      }
      
      buildTime.setEditor(reportViewer);
      
      showReport();
      buildTime.setBusy(false);
    } // integer revision policy
    else if (evtSrc.equals(enforceIntegerBt)) {
      // All initial values are false, and editing is allowed only while Disable is selected. Later
      // clicks reuse the same editor.
      if (intRevisionConfig == null) {
        boolean[] initialValues = new boolean[VERSIONED_CLASS_NAMES.length];

        // default
        for (int bb = 0; bb < initialValues.length; bb++) {
          initialValues[bb] = false;
        }

        intRevisionConfig = new VPIntRevisionConfig(disableVPRadio.isSelected(), initialValues);
      }

      buildTime.setEditor(intRevisionConfig);
    } else if (evtSrc.equals(horizontalOnRadio)) {
      // shall not set the same options again
      boolean oldValue = getPropertyOriginalValue("VERSIONING_HRULE_ENFORCEMENT");

      // Returns when horizontal enforcement is already stored as on.
      if (oldValue) {
        return;
      }

      int response = JOptionPane.showConfirmDialog(buildTime, "Are you sure you want to turn ON Horizontal Enforcement Rule?", "Confirmation",
                                                   JOptionPane.YES_NO_OPTION);

      if (response == JOptionPane.YES_OPTION) {
        buildTime.inputESignature(accessPrivilege);
        // Only a failed write reverts the radios. A successful write leaves the clicked selection
        // in place.
        if (!setGlobalProperty("VERSIONING_HRULE_ENFORCEMENT", Boolean.TRUE, accessPrivilege)) {
          horizontalOnRadio.setSelected(false);
          horizontalOffRadio.setSelected(true);
        }
      } else {
        horizontalOnRadio.setSelected(false);
        horizontalOffRadio.setSelected(true);
      }

    } else if (evtSrc.equals(horizontalOffRadio)) {
      // shall not reset if already set
      boolean oldValue = getPropertyOriginalValue("VERSIONING_HRULE_ENFORCEMENT");
      // Returns when horizontal enforcement is already stored as off.
      if (!oldValue) {
        return;
      }

      int response = JOptionPane.showConfirmDialog(buildTime, "Are you sure you want to turn OFF Horizontal Enforcement Rule?", "Confirmation",
                                                   JOptionPane.YES_NO_OPTION);

      if (response == JOptionPane.YES_OPTION) {
        buildTime.inputESignature(accessPrivilege);
        if (!setGlobalProperty("VERSIONING_HRULE_ENFORCEMENT", Boolean.FALSE, accessPrivilege)) {
          horizontalOnRadio.setSelected(true);
          horizontalOffRadio.setSelected(false);
        }
      } else {
        horizontalOnRadio.setSelected(true);
        horizontalOffRadio.setSelected(false);
      }
    }
  }

  private void showReport() {
    try {
      // Fetches the complete report each time and hands it to the viewer. On a MESException the
      // viewer keeps its previous content and a dialog shows the message.
      Vector versioningViolationObjects = ServerImpl.getDefaultServer().getVPVersionReportManager().getVersioningReport();
      reportViewer.updateContent(versioningViolationObjects);
    } catch (MESException any) {
      JOptionPane.showMessageDialog(this.buildTime, "Report retrieval encounters error. \n" + any.getMessage());
    }
  }

  private void generateReport(AccessPrivilege accessPrivilege) {
    try {
      // The flag is cleared on both success and failure, so the monitor's loop always ends once
      // the call returns.
      reportGenInProcess = true;
      // filters --- null, i.e. no filtering
      ServerImpl.getDefaultServer().getVPVersionReportManager().generateVersioningReport(null, null, accessPrivilege);
      reportGenInProcess = false;
    } catch (MESException any) {
      reportGenInProcess = false;
      JOptionPane.showMessageDialog(this.buildTime, "Report generation encountered error. \n" + any.getMessage());
    }
  }

  // disables the report buttons until report generation has finished
  class ReportGenerationMonitor implements Runnable {
    /**
     * Waits one second, then checks the flag every five seconds. For example, a 12-second
     * generation is seen as finished at the check at about 16 seconds, when the buttons are
     * re-enabled. An interruption ends the wait early and also re-enables them.
     */
    public void run() {
      genReportBt.setEnabled(false);
      viewReportBt.setEnabled(false);
      
      // Wait until the server is done generating the report
      try {
        Thread.sleep(1000);
        
        while (reportGenInProcess) {
          Thread.sleep(5000);
        }
      } 
      catch (Exception e) {}
      
      genReportBt.setEnabled(true);
      viewReportBt.setEnabled(true);
    }
  }
}
