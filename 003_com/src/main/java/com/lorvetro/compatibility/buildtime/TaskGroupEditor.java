/*
 * Builds a scrollable Swing editor for one TaskGroup. It stacks a basic-config panel, an image
 * panel and a Tasks section with the group's task table, add/remove buttons and a startup-task
 * combo box. setObject binds a group, fills every panel from it and subscribes to the group's
 * property, client-object and keyed-status events, first detaching from the previous group. Edits
 * are written straight into the bound group through addTask, the remove button, the combo and the
 * image and message setters. The group's events come back through setObject or propertyChange to
 * refresh the screen.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TaskGroupTaskRelationship;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Hosts bind a group with setObject and read it back with getObject; the listener interfaces let
 * the bound group and the task table push changes into the editor.
 */
public class TaskGroupEditor extends JScrollPane
implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, PropertyChangeListener, ListSelectionListener
{ 
   /**
    * The group being edited: null until setObject binds one, and null again after objectDeleted;
    * the editor's listeners are attached to whichever group this holds.
    */
   private TaskGroup taskGroup;
   /**
    * Holds the IEditEventListener registrations made through addEventListener and
    * removeEventListener.
    */
   private EventListenerList m_listeners = new EventListenerList();

   private FoundationBasicConfigPanel basicConfigPn;
   private FoundationImageConfigPanel imageConfigPn;
   private TaskGroupItemTable taskGroupItemTb;   
   private JPanel taskGroupItemConfigPn;

   /**
    * Lists a leading null followed by each task of the group, and its selection is written to the
    * group as the start task.
    */
   private JComboBox         cbStartupTask;
   private JButton           addBt;
   private JButton           remBt;
   

   public TaskGroupEditor()
   {
      // The table is created before initForm runs, because build_taskItemConfigPn wraps it in a
      // scroll pane; it starts with zero rows.
      DefaultTableModel tbModel = new DefaultTableModel(FoundationGUIHelper.TASKGROUP_TB_COL_NAMES,0);
      taskGroupItemTb = new TaskGroupItemTable(tbModel);
      
      initForm();
   }

   private void initForm()
   {
      basicConfigPn = new FoundationBasicConfigPanel(this);
      imageConfigPn = new FoundationImageConfigPanel(this);
      
      // Must run before the layout below, because it creates taskGroupItemConfigPn, which becomes
      // the third row of the stack.
      build_taskItemConfigPn();
      
      JPanel holderPn = new JPanel();

      GridBagLayout holderPnGBL = new GridBagLayout();
      GridBagConstraints constraint = new GridBagConstraints();

      constraint.anchor = GridBagConstraints.NORTH;
      constraint.fill = GridBagConstraints.HORIZONTAL;
      constraint.insets = new Insets(5,4,0,0);

      holderPn.setLayout(holderPnGBL);

      // The three panels go in one column at rows 0, 1 and 2, each filling its cell horizontally.
      FoundationGUIHelper.makeConst(constraint,0,0,1,1,1.0,1.0,0,0);
      holderPnGBL.setConstraints(basicConfigPn,constraint);
      holderPn.add(basicConfigPn);

      FoundationGUIHelper.makeConst(constraint,0,1,1,1,1.0,1.0,0,0);
      holderPnGBL.setConstraints(imageConfigPn,constraint);
      holderPn.add(imageConfigPn);

      FoundationGUIHelper.makeConst(constraint,0,2,1,1,1.0,1.0,0,0);
      holderPnGBL.setConstraints(taskGroupItemConfigPn,constraint);
      holderPn.add(taskGroupItemConfigPn);

      // Pinning the stack to NORTH of a BorderLayout keeps it at the top of the viewport instead
      // of stretching it over the viewport height.
      JPanel wrapperPn = new JPanel(new BorderLayout());
      wrapperPn.add(holderPn,BorderLayout.NORTH);

      setViewportView(wrapperPn);

      // make sure the left side is align
      FoundationGUIHelper.resizeLabelsAtFirstColumn(new JPanel[] {basicConfigPn,imageConfigPn},JLabel.TRAILING);
   }

   private void build_taskItemConfigPn()
   {
      JLabel startupTaskLb = new JLabel("Startup Task");

      cbStartupTask = new JComboBox();
      // Any selection, including the leading null entry, is stored as the group's start task;
      // JComboBox.setSelectedItem fires this listener too, so programmatic selections in
      // updateStartTaskList also reach here.
      cbStartupTask.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {            
            taskGroup.setStartTask((Task)cbStartupTask.getSelectedItem());
         }
      });        
      
      addBt = new JButton(FoundationGUIHelper.getAddIcon());
      addBt.setMaximumSize(new Dimension(30, 30));
      addBt.setPreferredSize(new Dimension(30, 30));
      addBt.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {            
            // Opens a task selector built by FoundationGUIHelper, with this editor passed in.
            JDialog classSelector = FoundationGUIHelper.getTaskSelector(TaskGroupEditor.this);
            classSelector.setVisible(true);
         }
      });

      remBt = new JButton(FoundationGUIHelper.getDeleteIcon());
      remBt.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {            
            // The button is enabled only while a table row is selected, so removeTaskFromTaskGroup
            // reads a valid row index.
            Task removedTask     = taskGroupItemTb.removeTaskFromTaskGroup();

            // The removed row leaves nothing selected, so the button is disabled before the
            // start-task check runs.
            onTaskItemSelectionChanged(-1);
            onTaskRemoved(removedTask);
         }
      });            
      // Starts disabled because the table begins with no selected row.
      remBt.setEnabled(false);
      remBt.setMaximumSize(new Dimension(30, 30));
      remBt.setPreferredSize(new Dimension(30, 30));

      JPanel addRemBtPn = new JPanel(new GridLayout(2,1,0,8));
      addRemBtPn.setMaximumSize(new Dimension(30, 60));
      addRemBtPn.setPreferredSize(new Dimension(30, 60));
      addRemBtPn.add(addBt);
      addRemBtPn.add(remBt);

      // very hackish but it works, this wrapper panel is to push the content of the addRemBtPn to a lower position
      JPanel addRemBtPnWrapper = new JPanel(new BorderLayout())
         {
            public Insets getInsets()
            {
               return new Insets(22,5,5,5);
            }
         };
      addRemBtPnWrapper.add(addRemBtPn,BorderLayout.NORTH);

      JScrollPane tbScroller = new JScrollPane(taskGroupItemTb);

      JPanel tablePn = new JPanel(new BorderLayout())
         {
            public Insets getInsets()
            {
               return new Insets(5,5,5,5);
            }
         };
      
      tablePn.setMaximumSize(new Dimension(600,180));
      tablePn.setPreferredSize(new Dimension(600,180));
      tablePn.add(tbScroller, BorderLayout.CENTER);
      tablePn.add(addRemBtPnWrapper, BorderLayout.EAST);

      JPanel configPn = new JPanel()
         {
            public Insets getInsets()
            {
               return new Insets(5,5,5,5);
            }
         };

      GridBagLayout taskItemConfigPnGBL = new GridBagLayout();
      GridBagConstraints constraint = new GridBagConstraints();

      constraint.anchor = GridBagConstraints.WEST;
      configPn.setLayout(taskItemConfigPnGBL);

      constraint.insets = new Insets(8,4,0,0);
      constraint.fill = GridBagConstraints.HORIZONTAL;
      // The table row spans five grid columns; on the row below, the label sits in column 0 and
      // the combo box spans columns 1 to 3.
      FoundationGUIHelper.makeConst(constraint,0,0,5,1,1.0,1.0,0,0);
      taskItemConfigPnGBL.setConstraints(tablePn,constraint);
      configPn.add(tablePn);

      constraint.fill = GridBagConstraints.NONE;
      FoundationGUIHelper.makeConst(constraint,0,1,1,1,1.0,1.0,0,0);
      taskItemConfigPnGBL.setConstraints(startupTaskLb,constraint);
      configPn.add(startupTaskLb);

      constraint.fill = GridBagConstraints.HORIZONTAL;
      FoundationGUIHelper.makeConst(constraint,1,1,3,1,1.0,1.0,0,0);
      taskItemConfigPnGBL.setConstraints(cbStartupTask,constraint);
      configPn.add(cbStartupTask);

      taskGroupItemConfigPn = new JPanel(new BorderLayout())
         {
            public Insets getInsets()
            {
               return new Insets(22,5,5,5);
            }
         };
      taskGroupItemConfigPn.setBorder(BorderFactory.createTitledBorder("Tasks"));
      // tablePn was already added to configPn above; a Swing component has only one parent, so
      // this add moves it, leaving the table at NORTH and configPn holding just the label and
      // combo box.
      taskGroupItemConfigPn.add(tablePn,BorderLayout.NORTH);
      taskGroupItemConfigPn.add(configPn,BorderLayout.CENTER);
   }
   
   /**
    * Any negative index, such as -1 for no selection, disables the remove button.
    */
   private void onTaskItemSelectionChanged(int selectedRow)
   {
      boolean state = selectedRow>=0;
      remBt.setEnabled(state);      
   }
   
   /**
    * The removed task is compared with the combo's current selection; if they match, the start
    * task is cleared to null, and the combo list is then rebuilt without the removed task.
    */
   private void onTaskRemoved(Task removedTask)
   {
      Task currentStartTask = (Task)cbStartupTask.getSelectedItem();
      if (removedTask.equals(currentStartTask))
      {
         taskGroup.setStartTask(null);
      }
      
      // update startup combobox      
      updateStartTaskList();
   }

   /**
    * Called by the table's selection model, which TaskGroupItemTable wires to this editor.
    */
   public void valueChanged(ListSelectionEvent evt)
   {
      int selectedRow = taskGroupItemTb.getSelectedRow();
      onTaskItemSelectionChanged(selectedRow);
   }


   /**
    * Non-Task arguments, including null, are ignored. Example: adding task A to an empty group
    * creates a relationship, rebuilds the combo to [null, A], appends a row, and makes A the start
    * task because none was set.
    */
   public void addTask(Object taskItem)
   {
      if (taskItem != null && taskItem instanceof Task)
      {
         TaskGroupTaskRelationship tgtr = taskGroup.addTaskGroupTaskRelationship((Task)taskItem);

         // The combo is rebuilt before the start task is assigned below, so that assignment
         // reaches the combo only through propertyChange on a "startTask" event.
         updateStartTaskList();
         taskGroupItemTb.addNewRow(tgtr);

         Task startTask = taskGroup.getStartTask();
         if (startTask == null)
         {
            startTask = tgtr.getTask();
            taskGroup.setStartTask(startTask);
         }
      }
   }   

   public void setSmallImage(DsImage dsImage)
   {
      taskGroup.setSmallImage(dsImage);
   }

   public void setLargeImage(DsImage dsImage)
   {
      taskGroup.setLargeImage(dsImage);
   }

   public void setMessagePack(DsMessages msgPack)
   {
      taskGroup.setMessagePack(msgPack);
   }

   public void setStartupTask(TaskGroupTaskRelationship tgtr)
   {
      taskGroup.setStartTask(tgtr.getTask());
   }

   public TaskGroup getTaskGroup()
   {
      return taskGroup;
   }

   // -----------------------------------------------------------------------------------
   //                             implements IEditor
   // ------------------------------------------------------------------------------------
   public Object getObject()
   {
      return taskGroup;
   }

   /**
    * Passing the group that is already bound re-renders it and re-attaches the listeners, which is
    * how the event handlers below refresh the screen.
    */
   public void setObject(Object object)
   {
      // The instanceof test is false for null, so the first call, or a call after objectDeleted,
      // skips the detach step.
      if (taskGroup instanceof TaskGroup)
      {
         taskGroup.removePropertyChangeListener(this);         
         taskGroup.removeClientObjectListener(this);
         taskGroup.removeKeyedStatusListener(this);
      }

      // A non-TaskGroup argument fails this cast after the old listeners are already removed.
      taskGroup = (TaskGroup)object;      

      // render the taskGroup to the screen
      if (taskGroup != null)
      {
         basicConfigPn.populateData(taskGroup.getMessagePack(), taskGroup.getShortDescriptionMsgId(), taskGroup.getToolTipMsgId(),null);
         imageConfigPn.populateData(taskGroup.getSmallImage(), taskGroup.getLargeImage());

         // Rows are cleared first so that re-rendering the same group does not duplicate them.
         taskGroupItemTb.clearTable();

         Vector items = taskGroup.getTaskGroupTaskRelationships();
         if (items != null)
         {
            TaskGroupTaskRelationship tgtr;
            for (Iterator it = items.iterator(); it.hasNext();)
            {
               tgtr = (TaskGroupTaskRelationship)it.next();
               taskGroupItemTb.addNewRow(tgtr);
            }
         }

         updateStartTaskList();
      }

      // listen for changes to the new task group
      if (taskGroup instanceof TaskGroup)
      {
         taskGroup.addPropertyChangeListener(this);
         taskGroup.addClientObjectListener(this);
         taskGroup.addKeyedStatusListener(this);
      }
   }

   public void addEventListener(IEditEventListener listener)
   {
      m_listeners.add(IEditEventListener.class, listener);
   }

   public void removeEventListener(IEditEventListener listener)
   {
      m_listeners.remove(IEditEventListener.class, listener);
   }

   // --------------------------------------------------------------------------------
   //             implements ClientObjectListener
   // --------------------------------------------------------------------------------
   public void dispatch(ClientObjectEvent evt)
   {
      Object source = evt.getSource();
      int id = evt.getID();

      // Events with id CLIENTOBJECT_ADDED are skipped; every other client object event re-renders the whole
      // group through setObject.
      if (id == ClientObjectEvent.CLIENTOBJECT_ADDED)
      {
         return;
      }

      // Re-binding the same group also removes and re-adds this editor's listeners on it.
      setObject(getObject());
   }

   public void objectSaved(KeyedStatusEvent e)
   {
      setObject(getObject());
   }

   public void objectRefreshed(KeyedStatusEvent e)
   {
      setObject(getObject());
   }

   public void objectDeleted(KeyedStatusEvent e)
   {
      // Unbinds the deleted group: its listeners are removed and taskGroup becomes null, while the
      // panels keep their last contents.
      setObject(null);
   }


   public void propertyChange(PropertyChangeEvent evt)
   {
      // Only the start-task property is mirrored onto the screen; other property changes leave it
      // unchanged.
      if ("startTask".equals(evt.getPropertyName()))
      {
         cbStartupTask.setSelectedItem(taskGroup.getStartTask());
      }
   }

   /**
    * Example: a group with tasks A and B yields entries null, A, B. DefaultComboBoxModel initially
    * selects the first entry, null, until the group's stored start task is selected at the end.
    * The method reads the relationship vector without a null check, unlike setObject.
    */
   private void updateStartTaskList()
   {
      Vector tasks = new Vector();
      TaskGroupTaskRelationship tgtr;
      Iterator iterator = taskGroup.getTaskGroupTaskRelationships().iterator();
      while (iterator.hasNext())
      {
         tgtr = (TaskGroupTaskRelationship)iterator.next();
         tasks.add(tgtr.getTask());
      }
      // To allow null to be part of the selection so task group can run without
      // a startup task
      tasks.add(0, null);

      Object[] taskArray = Utility.toArray(tasks);
      cbStartupTask.setModel(new DefaultComboBoxModel(taskArray));
      // This setSelectedItem fires the combo's action listener, which stores the same task back
      // into the group.
      cbStartupTask.setSelectedItem(taskGroup.getStartTask());     
   }

   class TaskGroupItemTable extends FoundationTaskItemTable
   {
      /**
       * Column holding the TaskGroupTaskRelationship itself; removal and
       * getTaskGroupTaskRelationshipObjects read the model object from it.
       */
      private int TGTR_OBJ_COL = 1;

      TaskGroupItemTable(DefaultTableModel model)
      {
         super(model);
         getSelectionModel().addListSelectionListener(TaskGroupEditor.this);
      }
      
      /**
       * Row layout: column 0 holds the task order, column 1 the relationship object, column 2 the
       * task's short description, and column 3 the display string for its task type.
       */
      protected Object[] createNewRow(Object object)
      {
         TaskGroupTaskRelationship taskGroupTaskRelationship = (TaskGroupTaskRelationship)object;

         short taskType = taskGroupTaskRelationship.getTask().getTaskType();
         
         Object newRow[] =
         {
            new Integer(taskGroupTaskRelationship.getTaskOrder()),
            taskGroupTaskRelationship,
            taskGroupTaskRelationship.getTask().getShortDescription(),            
            FoundationGUIHelper.taskTypeDisplayString(taskType)
         };
         
         return newRow;
      }      

      /**
       * Rows are read-only; changes go through the add and remove buttons and the combo box.
       */
      public boolean isCellEditable(int row, int column)
      {
         return false;
      }

      /**
       * Reporting Integer for column 0 lets the table apply its number renderer to the order
       * values.
       */
      public Class getColumnClass(int col)
      {
         if (col == 0)
            return Integer.class;
         else if (col == TGTR_OBJ_COL)
            return TaskGroupTaskRelationship.class;
         else
            return String.class;
      }

      private Vector getTaskGroupTaskRelationshipObjects()
      {
         Vector allObjects = new Vector();

         for (int rr=0;rr<this.getRowCount();rr++)
         {
            TaskGroupTaskRelationship tgtr = (TaskGroupTaskRelationship)this.getValueAt(rr,TGTR_OBJ_COL);
               allObjects.add(rr,tgtr);
         }

         return allObjects;
      }

      /**
       * Takes the relationship from the selected row and removes it from its parent group. It then
       * refreshes the order column from the following rows' relationships and leaves the row
       * removal to FoundationTaskItemTable.removeRow. The removed task is returned so the editor
       * can update the start-task combo.
       */
      private Task removeTaskFromTaskGroup()
      {
         DefaultTableModel tbModel = (DefaultTableModel)this.getModel();
         
         int selected = this.getSelectedRow();
         
         TaskGroupTaskRelationship relationship = (TaskGroupTaskRelationship)tbModel.getValueAt(selected,TGTR_OBJ_COL);
         Task removedTask = relationship.getTask();

         TaskGroup group = (TaskGroup)relationship.getParent();
         group.removeTaskGroupTaskRelationship(relationship);            

         // reassign the order value for the rest of the list
         TaskGroupTaskRelationship o;
         // The group has already processed the removal here, so column 0 is refreshed, starting at
         // the selected row, from each relationship's current getTaskOrder value.
         for(int i=selected;i<tbModel.getRowCount();i++)
         {
            o = (TaskGroupTaskRelationship)tbModel.getValueAt(i,TGTR_OBJ_COL);
            tbModel.setValueAt(o.getTaskOrder(), i, 0);               
         }
         
         tbModel.fireTableDataChanged();
        
         super.removeRow();

         return removedTask;
      }
   }   
}
