/*
 * Modal dialog that lets the user pick an object type and then builds a Filter for that type. A
 * static table maps each type's display name to its filter class. The constructor lists those
 * names in sorted order, leaving out three dependent types when the server has nothing they could
 * refer to. Picking an entry sets result, and for four name-based filter classes it also fills a
 * combo box with names fetched from the server. Callers should call showDialog, which blocks until
 * OK, Cancel, a double click or the window close hides the dialog, and then call getResult, which
 * builds the filter by reflection against the default server.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EquipmentHistory;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotHistory;
import com.lorvetro.compatibility.client.LotQueueHistory;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.ObjectStateHistory;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.Parameter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionLineHistory;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.RTBom;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitHistory;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UnitQueueHistory;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkCenterHistory;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkFlowHistory;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class DlgFilterType extends JBaseDialog
{

   /**
    * Every listed type must have both a display name and a filter type, because the static block
    * below rejects any that lacks either. The order of this array does not matter, since the names
    * are sorted before they are shown.
    */
   @SuppressWarnings({"rawtypes"})
   static Class[] TYPES = {AccessPrivilege.class,
                           Account.class,
                           ActivitySet.class,
                           ActivitySetTask.class,
                           AddOn.class,
                           Application.class,
                           Area.class,
                           ATDefinition.class,
                           ATRow.class,
                           Batch.class,
                           BillOfMaterials.class,
                           Box.class,
                           BoxHistory.class,
                           BoxQueueHistory.class,
                           Carrier.class,
                           CarrierClass.class,
                           ChecklistDefinition.class,
                           ControlRecipe.class,
                           DataCollectionSet.class,
                           DataDictionary.class,
                           DataDictionaryClass.class,
                           DCInstance.class,
                           DeAnzaForm.class,
                           DsImage.class,
                           DsList.class,
                           DsMessages.class,
                           DsPersistentObject.class,
                           EditorTask.class,
                           Equipment.class,
                           EquipmentClass.class,
                           EquipmentHistory.class,
                           EventSheetHolder.class,
                           FlexibleStateModel.class,
                           FormTask.class,
                           Hierarchy.class,
                           LabelDataDefinition.class,
                           LabelDesign.class,
                           LDTemplate.class,
                           LDTagSetDefinition.class,
                           LibraryHolder.class,
                           Locale.class,
                           Location.class,
                           Lot.class,
                           LotHistory.class,
                           LotQueueHistory.class,
                           MasterRecipe.class,
                           NamedFilter.class,
                           ObjectStateHistory.class,
                           Operation.class,
                           Order.class,
                           OrderStep.class,
                           ProcessStep.class,
                           Pallet.class,
                           Parameter.class,
                           Part.class,
                           PartClass.class,
                           ProcessBillOfMaterials.class,
                           ProcessOrder.class,
                           ProductionLine.class,
                           ProductionLineHistory.class,
                           ProductionQueue.class,
                           ReportDataDefinition.class,
                           ReportDesign.class,
                           Report.class,
                           ResourceCondition.class,
                           ResourceRoute.class,
                           Route.class,
                           RTBom.class,
                           RuntimeActivitySet.class,
                           SemanticProperty.class,
                           SemanticPropertySet.class,
                           Shift.class,
                           Site.class,
                           STAInstance.class,
                           Station.class,
                           StorageUnit.class,
                           StorageUnitClass.class,
                           StorageZone.class,
                           Sublot.class,
                           Subroutine.class,
                           TaskGroup.class,
                           TemplateRecipe.class,
                           TestDefinition.class,
                           TestInstance.class,
                           Unit.class,
                           UnitHistory.class,
                           UnitQueueHistory.class,
                           UnitOfMeasure.class,
                           User.class,
                           UserGroup.class,
                           UserSequence.class,
                           WorkCenter.class,
                           WorkCenterHistory.class,
                           WorkCenterClass.class,
                           WorkFlow.class,
                           WorkFlowHistory.class,
                           WorkInstruction.class,
                           WorkSchedule.class};

   /**
    * Maps each display name to its filter class. If two types shared a display name, the later
    * entry would overwrite the earlier one, leaving a single list item for both.
    */
   static Hashtable MAP = new Hashtable();

   static
   {
      // This runs while the class loads. The first unsupported type throws, which makes the class
      // fail to initialize, so no dialog can be created at all. The null check also keeps null
      // keys and values out of the Hashtable, which would reject them.
      for(int i = 0; i < TYPES.length; i++)
      {
         String key = ClassUtility.getDisplayName(TYPES[i]);
         Class value = FilterSupport.getFilterType(TYPES[i]);
         if((key == null) || (value == null))
            throw new IllegalArgumentException(TYPES[i]+" not supported");

         MAP.put(key, value);
      }
   }

   /**
    * Holds the filter class for the current list selection, or null when nothing is selected. It
    * keeps its value after the dialog closes, whichever way it was closed.
    */
   Class result = null;
   /**
    * Set to true only by OK, a double click or the Enter key. Cancel and closeDialog set it to
    * false, and the window close button leaves it unchanged.
    */
   boolean rc = false;
   JList lTypes = new JList();
   JLabel label1 = new JLabel();
   JComboBox cbNames = new JComboBox();
   JButton btnOK = new JButton();
   JButton btnCancel = new JButton();

   /**
    * Each construction asks the server up to three times whether dependent types have anything to
    * refer to. If a query fails, it counts as zero, so the dependent entry is hidden.
    */
   public DlgFilterType(Component parent)
   {
      this((parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
      setLocationRelativeTo(parent);

      List l = Utility.toList(MAP.keys());
      // A DCInstance filter needs the name of a data collection set from the combo box. With no
      // sets on the server that combo would be empty, so the entry is dropped. The ATRow check
      // below follows the same reasoning for ATDefinition.
      if(getCount(DataCollectionSet.class) == 0)
         l.remove(ClassUtility.getDisplayName(DCInstance.class));
      if(getCount(ATDefinition.class) == 0)
         l.remove(ClassUtility.getDisplayName(ATRow.class));
      // STAInstance is offered only when at least one state model has an STADefinition, because
      // those models are the only names its combo box would list.
      if (getFSMHasSTACount(FlexibleStateModel.class) == 0)
         l.remove(ClassUtility.getDisplayName(STAInstance.class));
      lTypes.setListData(this.toSortedStringArray(l));
   }

   private DlgFilterType(Frame parent, boolean modal)
   {
      super(parent, modal);
      initForm();
      // Widens OK and Cancel to the larger of their two preferred widths, so the stacked buttons
      // line up.
      UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});
   }

   private String[] toSortedStringArray(List l)
   {
      // Converts the list of display names to a String array and sorts it, which gives the list
      // its alphabetical order. That order is independent of the TYPES array.
      return (String[])Utility.sort((String[])Utility.toArray(String.class, l));
   }

   @SuppressWarnings("unchecked")
   public Filter getResult()
   {
      try
      {
         if((result == DCInstanceFilter.class) ||
            (result == ATRowFilter.class) ||
            (result == TestInstanceFilter.class) ||
            (result == STAInstanceFilter.class))
         {
            Constructor c = result.getConstructor(new Class[]{String.class, Server.class});
            return (Filter)c.newInstance(new Object[]{cbNames.getSelectedItem(), ServerImpl.getDefaultServer()});
         }
         else if(result == null)
            return null;
         else
         {
            Constructor c = result.getConstructor(new Class[]{Server.class});
            return (Filter)c.newInstance(new Object[]{ServerImpl.getDefaultServer()});
         }
      }
      catch(Exception x)
      {
         EventLog.dispatchException(x, this, "getResult("+result.getName()+")");
         return null;
      }
   }

   /**
    * Because the public constructor is modal, show() blocks until close or the window listener
    * hides the dialog. Only then is rc returned.
    */
   public boolean showDialog()
   {
      this.show();
      return rc;
   }

   /**
    * rc must be stored before the window is hidden, because hiding releases the blocked
    * showDialog, which then returns rc straight away.
    */
   private void close(boolean rc)
   {
      this.rc = rc;
      this.DlgFilterType_windowClosing();
   }

   /**
    * The dialog is only hidden, not disposed, so the same instance can be shown again with its
    * selection and rc still intact.
    */
   private void DlgFilterType_windowClosing()
   {
      this.setVisible(false);
   }

   /**
    * Reapplies the selection from the clicked list and then closes as though OK had been pressed.
    * The selection listener has usually run already, so for the name-based types the server is
    * queried a second time.
    */
   private void doubleClicked(JList source)
   {
      itemSelected(source.getSelectedValue());
      close(true);
   }

   private void itemSelected(Object value)
   {
      // Looks the display name up in MAP. A null value, meaning the selection was cleared, resets
      // result to null and drops to the disabled branch at the end.
      result = (value != null ? (Class)MAP.get(value) : null);
      if(result == DCInstanceFilter.class)
      {
         label1.setEnabled(true);
         cbNames.setEnabled(true);
         cbNames.setModel(new DefaultComboBoxModel(getAllNames(DataCollectionSet.class)));
      }
      else if(result == ATRowFilter.class)
      {
         label1.setEnabled(true);
         cbNames.setEnabled(true);
         cbNames.setModel(new DefaultComboBoxModel(getAllNames(ATDefinition.class)));
      }
      else if(result == TestInstanceFilter.class)
      {
         label1.setEnabled(true);
         cbNames.setEnabled(true);
         // Unlike the other three cases, the TestDefinition names are passed to Utility.add
         // together with a one-element array whose only element is null.
         cbNames.setModel(new DefaultComboBoxModel(Utility.add(new String[1], getAllNames(TestDefinition.class))));
      }
      else if(result == STAInstanceFilter.class)
      {
         label1.setEnabled(true);
         cbNames.setEnabled(true);
         cbNames.setModel(new DefaultComboBoxModel(getAllNames(FlexibleStateModel.class)));
      }
      else
      {
         label1.setEnabled(false);
         cbNames.setEnabled(false);
         cbNames.setModel(new DefaultComboBoxModel());
      }
   }

   /**
    * Fetches a single name column for the given type through its object manager, using the type's
    * default filter. Any type other than the four listed leaves l null, and the method returns an
    * empty array. Errors are logged rather than thrown, and a failure after l is assigned returns
    * whatever names had been collected by then. Creating the filter sits outside the try, so
    * failures there reach the caller.
    */
   private String[] getAllNames(Class type)
   {
      Filter filter = FilterSupport.createFilter(type, ServerImpl.getDefaultServer());
      List l = null;
      Vector fsms = null;
      try
      {
         if(type == DataCollectionSet.class)
            l = ServerImpl.getDefaultServer().getObjectManager(type).getObjectAttributes(new String[]{"DCS.dcs_name"}, filter);
         else if(type == ATDefinition.class)
            l = ServerImpl.getDefaultServer().getObjectManager(type).getObjectAttributes(new String[]{"APP_TABLE.at_name"}, filter);
         else if(type == TestDefinition.class)
            l = ServerImpl.getDefaultServer().getObjectManager(type).getObjectAttributes(new String[]{"TEST_DEFINITION.test_definition_name"}, filter);
         else if(type == FlexibleStateModel.class)
         {
            l = ServerImpl.getDefaultServer().getObjectManager(type).getObjectAttributes(new String[]{"FSM.fsm_name"}, filter);
            // For state models, the full objects are also loaded so that models without an
            // STADefinition can be removed by name. This relies on the fetched attribute list
            // holding values equal to getName().
            fsms = ServerImpl.getDefaultServer().getObjectManager(type).getObjectsFromDB(filter);
            for (int i=0; i<fsms.size(); i++)
            {
               STADefinition staDef = ((FlexibleStateModel)fsms.get(i)).getSTADefinition();
               if (staDef==null)  //Exclude fsm with no STADefinition
               {
                  String fsmName = ((FlexibleStateModel)fsms.get(i)).getName();
                  l.remove(fsmName);
               }
            }
         }
      }
      catch(Exception x)
      {
         EventLog.dispatchException(x, this, "getAllNames("+type.getName()+")");
      }

      return (l != null ? (String[])Utility.toArray(String.class, l) : new String[0]);
   }
   /**
    * Loads every FlexibleStateModel that the default filter matches and counts those with an
    * STADefinition. Any other type, or any error, yields 0, which hides the STAInstance entry in
    * the constructor.
    */
   private long getFSMHasSTACount(Class type)
   {
      Filter filter = FilterSupport.createFilter(type, ServerImpl.getDefaultServer());
      ArrayList<String> names = null;
      Vector fsms = null;
      try
      {
         if(type == FlexibleStateModel.class)
         {
            fsms = ServerImpl.getDefaultServer().getObjectManager(type).getObjectsFromDB(filter);
            names = new ArrayList(fsms.size());
            for (int i=0; i<fsms.size(); i++)
            {
               STADefinition staDef = ((FlexibleStateModel)fsms.get(i)).getSTADefinition();
               if (staDef!=null)  
               {
                  String fsmName = ((FlexibleStateModel)fsms.get(i)).getName();
                  names.add(fsmName);
               }
            }
         }
      }
      catch(Exception x)
      {
         EventLog.dispatchException(x, this, "getFSMHasSTACount("+type.getName()+")");
      }
      return (names != null ? names.size() : 0);
   }
   /**
    * Asks the server for a count with the type's default filter. A failure is logged and counted
    * as 0, so the caller treats the type as having no objects.
    */
   private long getCount(Class type)
   {
      try
      {
         return ServerImpl.getDefaultServer().getObjectManager(type).getCount(FilterSupport.createFilter(type, ServerImpl.getDefaultServer()));
      }
      catch(Exception x)
      {
         EventLog.dispatchException(x, this, "getCount("+type.getName()+")");
         return 0;
      }
   }

   private void initForm()
   {
      // With VERTICAL_WRAP, a visible row count of zero or less makes the list wrap its entries
      // into columns that fit the available height.
      lTypes.setLayoutOrientation(JList.VERTICAL_WRAP);
      lTypes.setVisibleRowCount(0);
      lTypes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      lTypes.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            // Intermediate events fired while the mouse is dragging are skipped, so itemSelected,
            // with its possible server query, runs once for the final selection.
            if(!e.getValueIsAdjusting())
               itemSelected(lTypes.getSelectedValue());
         }
      });
      lTypes.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            // A click count above one is treated as a double click. By the time it fires, the
            // selection listener has already handled the same item.
            if(e.getClickCount() > 1)
               doubleClicked((JList)e.getSource());
         }
      });

      label1.setText("Table:");
      // The label and combo start disabled and are enabled only when a name-based filter type is
      // chosen.
      label1.setEnabled(false);
      cbNames.setEnabled(false);

      btnOK.setText(UIConstants.okButtonText);
      btnOK.setMnemonic(UIConstants.okButtonMnemonic);
      btnOK.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            DlgFilterType.this.close(true);
         }
      });

      btnCancel.setText(UIConstants.cancelButtonText);
      btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
      btnCancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            DlgFilterType.this.close(false);
         }
      });

      JPanel pName = new JPanel();
      pName.setLayout(new BoxLayout(pName, BoxLayout.X_AXIS));
      pName.add(label1);
      pName.add(javax.swing.Box.createRigidArea(new Dimension(8, 0)));
      pName.add(cbNames);

      JPanel pCenter = new JPanel();
      // The 11-pixel vertical gap separates the type list from the name row below it, and the list
      // takes all remaining height.
      pCenter.setLayout(new BorderLayout(0, 11));
      pCenter.add(new JScrollPane(lTypes), BorderLayout.CENTER);
      pCenter.add(pName, BorderLayout.SOUTH);

      JPanel pRight = new JPanel();
      pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));
      pRight.add(btnOK);
      pRight.add(javax.swing.Box.createRigidArea(new Dimension(0, 8)));
      pRight.add(btnCancel);
      // The glue pushes OK and Cancel to the top of the right-hand column, whatever the dialog's
      // height.
      pRight.add(javax.swing.Box.createVerticalGlue());

      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout(11, 0));
      panel.add(pCenter, BorderLayout.CENTER);
      panel.add(pRight, BorderLayout.EAST);
      panel.setBorder(UIConstants.dialogBorder);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(panel, BorderLayout.CENTER);

      // Enter triggers OK, which closes the dialog with rc true even when nothing is selected. In
      // that case getResult returns null.
      getRootPane().setDefaultButton(btnOK);

      this.setTitle("Filter Type");
      this.setVisible(false);
      // A fixed size is set here instead of packing, so the wrapped list adapts to the 336-pixel
      // height.
      this.setSize(544, 336);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            // The close box hides the dialog without going through close, so rc keeps its previous
            // value. That value is false unless an earlier showing set it to true.
            DlgFilterType.this.DlgFilterType_windowClosing();
         }
      });
   }

   /**
    * Treats the base dialog's close request as Cancel: rc becomes false and the dialog is hidden.
    */
   protected void closeDialog()
   {
      this.close(false);
   }

}
