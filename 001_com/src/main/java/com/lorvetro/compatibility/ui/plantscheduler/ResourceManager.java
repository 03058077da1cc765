/*
 * Swing panel that shows a selected Task or Resource and lets the user edit a task's assigned
 * resources and predecessor links. setCurrent stores the object and refills both table models;
 * setSchedule must be called before a Task is set, because the resource list comes from the
 * schedule. Edits in either table only turn on Apply and Reset. Apply compares the edited rows
 * with the task's current resources and predecessors, makes the additions, removals and in-place
 * updates, then clears the panel and asks the PlantScheduler, if set, to update. Predecessor rows
 * name tasks as "job:  task" strings, which format builds and findTask parses back.
 */
package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

// ----------------------------------------------------------------------------
//
//                      Class:  ResourceManager
//
// ----------------------------------------------------------------------------
class ResourceManager extends JPanel {

  /**
   * The index is the stored constraint code: "FS" is 0 and "SS" is 1, and getValues reads
   * TYPES[pt.getConstraint()].
   */
  private static final String[]      TYPES           = { "FS", "SS" };
  /**
   * Holds a Task, a Resource or null; only a Task makes the tables editable.
   */
  private Object                     m_current;
  private Schedule                   m_schedule;
  /**
   * The other tasks of the current task's job, with the current task left out; these are the
   * predecessor table's rows and the list findTask searches.
   */
  private Vector                     m_allTasks;
  private PlantScheduler             m_plantScheduler;
  /**
   * One combo box is shared by every row's column-0 editor; setupTaskPredecessors replaces its
   * model for each task.
   */
  private JComboBox                  m_cbPredecessors = new JComboBox();

  public ResourceManager() {
    initForm();

    m_allTasks = new Vector();
    m_plantScheduler = null;

    tResources.setModel(new ResourceTableModelAdapter());
    // With the row height of 22, the checkbox column stays between 22 and 35 pixels wide (22 *
    // 1.618 = 35.6, cut to 35).
    tResources.getColumnModel().getColumn(0).setMinWidth(tResources.getRowHeight());
    tResources.getColumnModel().getColumn(0).setMaxWidth((int) (tResources.getRowHeight() * 1.618));

    tPredecessors.setModel(new PredecessorTableModelAdapter());
    tPredecessors.getColumnModel().getColumn(0).setCellEditor(new CellEditorAdapter(m_cbPredecessors));
    tPredecessors.getColumnModel().getColumn(1).setCellEditor(new CellEditorAdapter(new JComboBox(TYPES)));
    UIUtilities.resizeColumnsToFit(tPredecessors, 4);
  }

  /**
   * Reset reloads both tables from the task itself, so unapplied edits are dropped.
   */
  private void btnCancel_click() {
    if (m_current instanceof Task) {
      setupTaskResources();
      setupTaskPredecessors();
    }
    else if (m_current instanceof Job) {
    }
    btnOK.setEnabled(false);
    btnCancel.setEnabled(false);
  }

  /**
   * Resources are applied first; updateTaskPredecessors ends by calling setCurrent(null), after
   * which m_current is no longer the task.
   */
  private void btnOK_click() {
    if (m_current instanceof Task) {
      updateTaskResources();
      updateTaskPredecessors();
    }
    else if (m_current instanceof Job) {
    }
  }

  private void updateTaskResources() {
    Task task = (Task) m_current;
    Vector existR = task.getResources();
    Vector newR = ((ResourceTableModelAdapter) tResources.getModel()).getSelected();
    Resource r;

    // The map serves as a set of the task's current resources. For example, with current {A, B}
    // and checked {B, C}: C is not found, so it is assigned, and B is taken out of the map; A is
    // left and is removed below.
    Hashtable map = new Hashtable();

    for (int i = 0; i < existR.size(); i++) {
      Object existing = existR.get(i);
      map.put(existing, existing);
    }

    // Adding resources.
    for (int i = 0; i < newR.size(); i++) {
      r = (Resource) newR.get(i);

      // Hashtable.remove returns null when the key is absent, which marks a newly checked
      // resource.
      if (map.remove(r) == null)
        task.assignResource(r);
    }

    // Removing resources.
    Enumeration e = map.keys();
    while (e.hasMoreElements()) {
      r = (Resource) e.nextElement();
      task.removeResource(r);
    }
  }

  private void updateTaskPredecessors() {
    Task task = (Task) m_current;
    // removeP starts as every existing predecessor. Rows still linked to a PredecessorTask are
    // taken out of it and updated in place, and whatever remains after the loop is deleted.
    Vector removeP = new Vector();
    Vector existP = task.getPredecessorTasks();
    Vector addingP = new Vector();
    PredecessorTableModelAdapter model = (PredecessorTableModelAdapter) tPredecessors.getModel();

    for (int i = 0; i < existP.size(); i++)
      removeP.addElement(existP.elementAt(i));

    for (int i = 0;i < model.getRowCount(); i++) {
      PredecessorTask pt = (PredecessorTask) model.getObjectAt(i);
      // Snapshot of the row by column: task name, type, normal lag, planning lag, allow negative.
      Object[] values = new Object[] { model.getValueAt(i, 0), model.getValueAt(i, 1), model.getValueAt(i, 2), model.getValueAt(i, 3), model.getValueAt(i, 4) };

      if (pt != null) {
        try {
          removeP.removeElement(pt);

          // The model is detached while the setters run, so their change events don't make
          // propertyChange rewrite and refresh this row in the middle of the update.
          pt.removePropertyChangeListener(model);
          // "SS" gives 1; "FS" or an empty cell gives 0.
          pt.setConstraint((TYPES[1].equals(values[1]) ? 1:0));
          pt.setBaseConstraintDuration((String) values[2]);
          pt.setAdjustConstraintDuration((String) values[3]);
          pt.setAllowNegativeAdjust((values[4] instanceof Boolean ? ((Boolean) values[4]).booleanValue():false));
          pt.addPropertyChangeListener(model);
        }
        catch (Exception ex) {
          // On a failed setter the error is shown and Reset reloads the table, so the removals and
          // additions below are skipped.
          JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
          btnCancel_click();
          return;
        }
      }
      else {
        // An unlinked row with a name is a new predecessor; a name that matches no task in
        // m_allTasks is dropped without notice.
        if (values[0] != null) {
          Task t = findTask((String) values[0]);

          if (t != null) {
            // The display string is replaced by the Task, because createPredecessor below takes a
            // Task.
            values[0] = t;
            addingP.addElement(values);
          }
        }
      }
    }

    for (int i = 0; i < removeP.size(); i++) {
      PredecessorTask pt = (PredecessorTask) removeP.elementAt(i);
      task.removePredecessorTask(pt);
    }

    for (int i = 0; i < addingP.size(); i++) {
      Object[] values = (Object[]) addingP.get(i);

      try {
        task.createPredecessor((Task) values[0], (TYPES[1].equals(values[1]) ? 1:0), (String) values[2],
                               (String) values[3], (values[4] instanceof Boolean ? ((Boolean) values[4]).booleanValue():false));
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        btnCancel_click();
        return;
      }
    }

    task.setDirtyStartTime();

    // Clears and disables both tables and the buttons before the schedule is recomputed.
    setCurrent(null);
    if (m_plantScheduler != null)
      m_plantScheduler.updateSchedule();
  }

  public void dispose() {
  }

  /**
   * Linear search of the schedule's resources by exact name; returns null when none matches.
   */
  private Resource findResource(String name) {
    for (ListIterator e = m_schedule.getResources().listIterator(); e.hasNext(); ) {
      Resource r = (Resource) e.next();

      if (r.getName().equals(name))
        return r;
    }
    return null;
  }

  private Task findTask(String name) {
    // Strips the "job:  " prefix that format adds: for "Job1:  Cut" the separator is at 4, so the
    // task name starts at 7 ("Cut"). The first task with that name wins.
    int index = name.indexOf(":  ");
    String tName = name.substring(index + 3);

    for (ListIterator e = m_allTasks.listIterator(); e.hasNext(); ) {
      Task t = (Task) e.next();

      if (t.getName().equals(tName))
        return t;
    }
    return null;
  }

  private String format(Task t) {
    Job j = t.getJob();

    // Returns null for a task with no job, so such a task gets a null entry in the lists.
    return (j != null ? new StringBuilder(String.valueOf(j.getName())).append(":  ").append(t.getName()).toString():null);
  }

  public Object getCurrent() {
    return m_current;
  }

  public Schedule getSchedule() {
    return m_schedule;
  }

  private void tPredecessors_deletePressed() {
    int rowIndex = tPredecessors.getSelectedRow();

    // Delete only blanks and unlinks the selected row; the row count stays the same, and Apply
    // then deletes that predecessor.
    if (rowIndex != -1)
      ((PredecessorTableModelAdapter) tPredecessors.getModel()).removeObjectAt(rowIndex);
  }

  /**
   * Both tables are disabled first and re-enabled only for a Task. For null or any other object,
   * the name field and titles keep their previous text, and the tables are refilled empty.
   */
  public void setCurrent(Object current) {
    m_allTasks.removeAllElements();

    m_current = current;
    tResources.setEnabled(false);
    tPredecessors.setEnabled(false);

    if (m_current instanceof Task) {
      edName.setText(((Task) m_current).getName());

      lType.setText("Task Name:");
      title.setTitle(" Task Info ");
      pTop.repaint();

      tResources.setEnabled(true);
      tPredecessors.setEnabled(true);
    }
    else if (m_current instanceof Resource) {
      edName.setText(((Resource) m_current).getName());

      lType.setText("Resource Name:");
      title.setTitle(" Resource Info ");
      pTop.repaint();
    }

    setupTaskResources();
    setupTaskPredecessors();

    btnOK.setEnabled(false);
    btnCancel.setEnabled(false);
  }

  protected void setPlantScheduler(PlantScheduler ps) {
    m_plantScheduler = ps;
  }

  protected void setSchedule(Schedule s) {
    m_schedule = s;
  }

  private void setupTaskResources() {
    Vector available = new Vector();
    Vector selected = new Vector();

    if (m_current instanceof Task) {
      // Both lists are copies, so checkbox edits change neither the schedule nor the task until
      // Apply.
      available = (Vector) Utility.sort(new Vector(m_schedule.getResources()));
      selected = new Vector(((Task) m_current).getResources());
    }

    ((ResourceTableModelAdapter) tResources.getModel()).init(available, selected);
  }

  private void setupTaskPredecessors() {
    Vector available = new Vector();
    Vector selected = new Vector();

    if (m_current instanceof Task) {
      Task task = ((Task) m_current);
      selected = new Vector(task.getPredecessorTasks());
      // Requires the task to belong to a job.
      m_allTasks = new Vector(task.getJob().getTasks());
      // The task is taken out so it is never offered as its own predecessor.
      m_allTasks.remove(m_current);

      for (ListIterator e = m_allTasks.listIterator(); e.hasNext(); ) {
        Task t = (Task) e.next();
        available.add(format(t));
      }

      Utility.sort(available);
    }

    // The combo lists the sorted display names, while the table rows follow m_allTasks.
    m_cbPredecessors.setModel(new DefaultComboBoxModel(available));
    ((PredecessorTableModelAdapter) tPredecessors.getModel()).init(m_allTasks, selected);
  }

  // ------------------------------------------------------------------------
  //
  //                              FORM COMPONENTS
  //
  // ------------------------------------------------------------------------
  JLabel        lType = new JLabel("Task Name:");
  JTextField    edName = new JTextField();
  JButton       btnOK = new JButton("Apply");
  JButton       btnCancel = new JButton("Reset");
  JTable        tPredecessors = new JTable();
  JTable        tResources = new JTable();
  TitledBorder  title = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Task Information");
  JPanel        pTop = new JPanel();
  JPanel        pLeft = new JPanel();
  JPanel        pRight = new JPanel();

  private void initForm() {
    edName.setBackground(new Color(169, 211, 211));
    edName.setBorder(BorderFactory.createLineBorder(Color.black));
    edName.setEditable(false);
    edName.setEnabled(false);
    edName.setFont(lType.getFont());

    btnOK.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnOK_click();
        }
      }
    );
    btnCancel.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnCancel_click();
        }
      }
    );

    // Top panel
    pTop.setBorder(BorderFactory.createCompoundBorder(title, BorderFactory.createEmptyBorder(0, 3, 4, 3)));
    pTop.setLayout(new BoxLayout(pTop, BoxLayout.X_AXIS));
    pTop.add(lType);
    pTop.add(Box.createRigidArea(new Dimension(8, 0)));
    pTop.add(edName);
    pTop.add(Box.createHorizontalGlue());
    pTop.add(Box.createRigidArea(new Dimension(11, 0)));
    pTop.add(btnOK);
    pTop.add(Box.createRigidArea(new Dimension(4, 0)));
    pTop.add(btnCancel);

    // Left panel
    tResources.setEnabled(false);
    tResources.setRowHeight(22);
    tResources.setShowVerticalLines(false);
    // Without a header, the resource table shows only checkbox and name.
    tResources.setTableHeader(null);

    pLeft.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Resources"), BorderFactory.createEmptyBorder(0, 3, 4, 3)));
    pLeft.setLayout(new BorderLayout());
    pLeft.add(new JScrollPane(tResources), "Center");

    // Right panel
    tPredecessors.setRowHeight(22);
    tPredecessors.setEnabled(false);
    tPredecessors.addKeyListener(
      new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          // Delete clears the selected predecessor row.
          if (e.getKeyCode() == KeyEvent.VK_DELETE)
            tPredecessors_deletePressed();
        }
      }
    );
    pRight.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Predecessors"), BorderFactory.createEmptyBorder(0, 3, 4, 3)));
    pRight.setLayout(new BorderLayout());
    pRight.add(new JScrollPane(tPredecessors), "Center");

    final JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pLeft, pRight);
    // The left panel starts with 38.2% of the width, and the same weight gives it 38.2% of any
    // extra space on resize.
    hSplitPane.setDividerLocation(0.382);
    hSplitPane.setResizeWeight(0.382);
    hSplitPane.setDividerSize(6);

    // Main panel
    setLayout(new BorderLayout());
    add(pTop, "North");
    add(hSplitPane, "Center");
  }

  class CellEditorAdapter extends DefaultCellEditor {

    CellEditorAdapter(JComboBox comboBox) {
      super(comboBox);
      // Editing starts on a double click, so a single click only selects the row.
      this.setClickCountToStart(2);
    }
  }

  /**
   * Table model whose rows are the available resources: column 0 is a checkbox showing membership
   * in selected, and column 1 is the name.
   */
  class ResourceTableModelAdapter extends AbstractTableModel implements javax.swing.table.TableModel {

    String[] columns = new String[] { "", "Resource" };

    Vector available = new Vector();
    Vector selected = new Vector();

    protected void init(Vector available, Vector selected) {
      this.available = available;
      this.selected = selected;

      fireTableDataChanged();
    }

    protected Vector getSelected() {
      return selected;
    }

    private Object getObject(int rowIndex) {
      // A row past the end gives null, and getValueAt then returns null for every column.
      return (rowIndex < getRowCount() ? available.get(rowIndex):null);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (columnIndex == 0)
        return true;
      return false;
    }

    public Class getColumnClass(int columnIndex) {
      return (columnIndex == 0 ? Boolean.class:String.class);
    }

    public int getColumnCount() {
      return columns.length;
    }

    public String getColumnName(int columnIndex) {
      return (columns[columnIndex]);
    }

    public int getRowCount() {
      return (available.size());
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      Object object = getObject(rowIndex);

      if (object instanceof Resource) {
        switch (columnIndex) {
          case 0:
            return new Boolean(selected.contains(object));
          case 1:
            return ((Resource) object).getName();
        }
      }
      return (object);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // Only the checkbox column is written; a check adds the resource once, and an uncheck
      // removes it.
      if (!isCellEditable(rowIndex, columnIndex))
        return;

      Object object = getObject(rowIndex);
      boolean bSelected = ((Boolean) aValue).booleanValue();

      if (object instanceof Resource) {
        if (!bSelected)
          selected.remove(object);
        else if (!selected.contains(object))
          selected.add(object);

        btnOK.setEnabled(true);
        btnCancel.setEnabled(true);
      }
    }
  }

  /**
   * Table model with one row per entry in available. values holds each row's five cell values as
   * an Object[]; selected holds the PredecessorTask linked to a row, or null once that row is
   * unlinked. A row past selected's size has no link at all.
   */
  class PredecessorTableModelAdapter extends AbstractTableModel implements javax.swing.table.TableModel, PropertyChangeListener {

    String[] columns = new String[] { "Job:  Task Name", "Type", "Normal Lag", "Planning Lag", "Allow Negative" };

    Vector   available = new Vector();
    Vector   selected = new Vector();

    Vector   values = new Vector();

    protected void init(Vector available, Vector selected) {
      Object[] v;

      this.available = available;
      this.selected = selected;

      // The first selected.size() rows show the existing predecessors, and the remaining rows
      // start blank for new entries. If there are more predecessors than rows, the extra ones are
      // not shown.
      values = new Vector(getRowCount());
      for (int i = 0; i < getRowCount(); i++) {
        v = new Object[getColumnCount()];
        if (i < selected.size()) {
          PredecessorTask pt = (PredecessorTask) selected.get(i);
          v = getValues(pt);
          // The model listens to each shown predecessor, so changes made elsewhere refresh the
          // row.
          pt.addPropertyChangeListener(this);
        }
        values.addElement(v);
      }

      fireTableDataChanged();
    }

    protected Object getObjectAt(int rowIndex) {
      // Null marks a blank or unlinked row, which updateTaskPredecessors treats as new.
      return (rowIndex >= 0 && rowIndex < selected.size() ? selected.get(rowIndex):null);
    }

    protected void removeObjectAt(int rowIndex) {
      // Only a linked row is detached, but the row's values are blanked in every case.
      if (rowIndex >= 0 && rowIndex < selected.size()) {
        PredecessorTask pt = (PredecessorTask) selected.get(rowIndex);

        if (pt != null) {
          pt.removePropertyChangeListener(this);
          selected.setElementAt(null, rowIndex);
        }
      }

      values.setElementAt(new Object[getColumnCount()], rowIndex);
      fireTableRowsUpdated(rowIndex, rowIndex);
      btnOK.setEnabled(true);
      btnCancel.setEnabled(true);
    }

    private Object[] getValues(PredecessorTask pt) {
      return (new Object[] { format(pt.getTask()),
                             TYPES[pt.getConstraint()],
                             pt.getBaseConstraintDuration(),
                             pt.getAdjustConstraintDuration(),
                             (new Boolean(pt.getAllowNegativeAdjust())) });
    }

    /**
     * Refreshes the row of a linked predecessor that changed, detaching around the refresh so it
     * cannot re-enter itself.
     */
    public void propertyChange(PropertyChangeEvent e) {
      if (e.getSource() instanceof PredecessorTask) {
        PredecessorTask pt = (PredecessorTask) e.getSource();
        int index = selected.indexOf(pt);

        if (index != -1) {
          pt.removePropertyChangeListener(this);
          values.setElementAt(getValues(pt), index);
          fireTableRowsUpdated(index, index);
          pt.addPropertyChangeListener(this);
        }
      }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Every cell can be edited, including blank rows, which is how new predecessors are entered.
      return true;
    }

    public Class getColumnClass(int columnIndex) {
      return (columnIndex == 4 ? Boolean.class:String.class);
    }

    public int getColumnCount() {
      return columns.length;
    }

    public String getColumnName(int columnIndex) {
      return (columns[columnIndex]);
    }

    public int getRowCount() {
      // A null available list gives an empty table.
      return (available != null ? available.size():0);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      Object[] rowValues = (Object[]) values.get(rowIndex);

      return (rowValues[columnIndex]);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      Object[] rowValues = (Object[]) values.get(rowIndex);
      rowValues[columnIndex] = aValue;

      // Picking a different task in column 0 unlinks the row. For example, a row linked to "J:  A"
      // that is changed to "J:  B" makes Apply remove the link to A and create a new link to B.
      if (columnIndex == 0) {
        if (rowIndex < selected.size()) {
          PredecessorTask pt = (PredecessorTask) selected.get(rowIndex);
          if (pt != null && !format(pt.getTask()).equals(aValue)) {
            pt.removePropertyChangeListener(this);
            selected.setElementAt(null, rowIndex);
          }
        }
      }
      btnOK.setEnabled(true);
      btnCancel.setEnabled(true);
    }
  }
}
