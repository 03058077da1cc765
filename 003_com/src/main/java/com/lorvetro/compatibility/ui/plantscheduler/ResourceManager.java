/*
 * A Swing panel that shows the schedule object passed to setCurrent and, for a Task, lets the user
 * edit which resources it uses and which sibling tasks precede it. setCurrent fills two tables.
 * Resources are shown as checkboxes over all the schedule's resources. Predecessors appear as rows
 * of job-and-task name, type, two lag strings and a negative flag. Any edit enables Apply and
 * Reset: Apply works out what changed between the tables and the task, calls the task's assign,
 * remove and create methods, then clears the panel and asks the PlantScheduler to update. Reset
 * reloads both tables from the task. m_current, m_allTasks and the shared predecessor combo box
 * link these steps.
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
import javax.swing.table.TableModel;

class ResourceManager extends JPanel
{
  /**
   * The index of each entry is the constraint code stored on a PredecessorTask: getValues maps
   * code to text with TYPES[code], and Apply maps back with 1 for "SS" and 0 for anything else.
   */
  private static final String[] TYPES = { "FS", "SS" };
  /**
   * May hold a Task, Resource, Job or null; only a Task makes the tables editable and Apply
   * effective.
   */
  private Object m_current;
  private Schedule m_schedule;
  /**
   * The other tasks of the current task's job, without the task itself; findTask searches it and
   * it sets the predecessor table's row count.
   */
  private Vector m_allTasks;
  private PlantScheduler m_plantScheduler;
  /**
   * Editor for the predecessor name column; its model is replaced with the sorted sibling names
   * each time the predecessor table is reloaded.
   */
  private JComboBox m_cbPredecessors = new JComboBox();

  public ResourceManager()
  {
    // initForm runs first because it sets the row height of 22 that the column widths below are
    // based on.
    initForm();
    m_allTasks = new Vector();
    m_plantScheduler = null;
    tResources.setModel(new ResourceTableModelAdapter());
    // Keeps the checkbox column between one row height and 1.618 times it, so with 22 pixels it is
    // 22 to 35 wide.
    tResources.getColumnModel().getColumn(0).setMinWidth(tResources.getRowHeight());
    tResources.getColumnModel().getColumn(0).setMaxWidth((int)(tResources.getRowHeight() * 1.618));

    tPredecessors.setModel(new PredecessorTableModelAdapter());
    tPredecessors.getColumnModel().getColumn(0).setCellEditor(new CellEditorAdapter(m_cbPredecessors));
    tPredecessors.getColumnModel().getColumn(1).setCellEditor(new CellEditorAdapter(new JComboBox(TYPES)));
    UIUtilities.resizeColumnsToFit(tPredecessors, 4);
  }

  /**
   * Discards unsaved table edits by reloading both tables from the task; Apply also calls this
   * after an error. For a Job it only disables the buttons.
   */
  private void btnCancel_click()
  {
    if (m_current instanceof Task)
    {
      setupTaskResources();
      setupTaskPredecessors();
    }
    else if (m_current instanceof Job)
    {
    }

    btnOK.setEnabled(false);
    btnCancel.setEnabled(false);
  }

  /**
   * Resources are applied before predecessors, so resource changes stay on the task even if a
   * predecessor update then fails and the tables are reset.
   */
  private void btnOK_click()
  {
    if (m_current instanceof Task)
    {
      updateTaskResources();
      updateTaskPredecessors();
    }
    else if (m_current instanceof Job)
    {
    }
  }

  /**
   * Compares the checked resources with the task's current ones. Example: assigned {A,B}, checked
   * {B,C}: B is taken out of the map, C is assigned, A remains in the map and is removed.
   */
  private void updateTaskResources()
  {
    Task task = (Task)m_current;
    Vector existR = task.getResources();
    // This vector is a copy made in setupTaskResources, so checkbox edits did not touch the task's
    // own list before Apply.
    Vector newR = ((ResourceTableModelAdapter)tResources.getModel()).getSelected();
    Hashtable map = new Hashtable();
    int i;

    for (i = 0; i < existR.size(); ++i)
    {
      Object r = existR.get(i);
      map.put(r, r);
    }

    for (i = 0; i < newR.size(); ++i)
    {
      Resource r = (Resource)newR.get(i);
      if (map.remove(r) == null)
        task.assignResource(r);
    }

    Enumeration e = map.keys();
    while (e.hasMoreElements())
    {
      Resource r = (Resource)e.nextElement();
      task.removeResource(r);
    }
  }

  /**
   * Starts by assuming every existing predecessor is to be removed. Rows still linked to a
   * PredecessorTask are updated in place and kept. Rows with no link but a chosen name become new
   * predecessors. Remaining removals are done before additions, then the task is marked dirty and
   * the panel cleared.
   */
  private void updateTaskPredecessors()
  {
    Task task = (Task)m_current;
    Vector removeP = new Vector();
    Vector existP = task.getPredecessorTasks();
    Vector addingP = new Vector();
    PredecessorTableModelAdapter model = (PredecessorTableModelAdapter)tPredecessors.getModel();
    int i;

    for (i = 0; i < existP.size(); ++i)
      removeP.addElement(existP.elementAt(i));

    for (i = 0; i < model.getRowCount(); ++i)
    {
      // Null for blank rows and for rows whose link was cleared by Delete or by choosing a
      // different task.
      PredecessorTask pt = (PredecessorTask)model.getObjectAt(i);
      Object[] values = { model.getValueAt(i, 0),
                          model.getValueAt(i, 1),
                          model.getValueAt(i, 2),
                          model.getValueAt(i, 3),
                          model.getValueAt(i, 4) };

      if (pt != null)
      {
        try
        {
          removeP.removeElement(pt);
          // Stops propertyChange from rewriting this row's table values while the setters run.
          pt.removePropertyChangeListener(model);
          pt.setConstraint(TYPES[1].equals(values[1]) ? 1 : 0);
          pt.setBaseConstraintDuration((String)values[2]);
          pt.setAdjustConstraintDuration((String)values[3]);
          // A fresh row has null here, which counts as false.
          pt.setAllowNegativeAdjust(values[4] instanceof Boolean ? ((Boolean)values[4]).booleanValue() : false);
          pt.addPropertyChangeListener(model);
        }
        catch (Exception ex)
        {
          // Earlier rows in this loop have already been written to their predecessors; Reset only
          // reloads the tables.
          JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
          btnCancel_click();
          return;
        }
      }
      else if (values[0] != null)
      {
        // The cell holds the combo text "Job:  Task"; names that match no sibling task are
        // skipped.
        Task t = findTask((String)values[0]);
        if (t != null)
        {
          values[0] = t;
          addingP.addElement(values);
        }
      }
    }

    for (i = 0; i < removeP.size(); ++i)
    {
      PredecessorTask pt = (PredecessorTask)removeP.elementAt(i);
      task.removePredecessorTask(pt);
    }

    // i advances only after a successful create; a failure shows the message, resets and stops, so
    // later rows are not added.
    for (i = 0; i < addingP.size();)
    {
      Object[] values = (Object[])addingP.get(i);
      try
      {
        task.createPredecessor((Task)values[0],
                               TYPES[1].equals(values[1]) ? 1 : 0,
                               (String)values[2], (String)values[3],
                               values[4] instanceof Boolean ? ((Boolean)values[4]).booleanValue() : false);
        ++i;
      }
      catch (Exception ex)
      {
        JOptionPane.showMessageDialog(ResourceManager.this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        btnCancel_click();
        return;
      }
    }

    // Clearing the panel here also disables Apply and Reset, so a second Apply cannot repeat the
    // changes.
    task.setDirtyStartTime();
    setCurrent(null);

    if (m_plantScheduler != null)
      m_plantScheduler.updateSchedule();
  }

  public void dispose()
  {
  }

  /**
   * Linear search of the schedule's resources by name, returning the first match or null.
   */
  private Resource findResource(String name)
  {
    ListIterator e = m_schedule.getResources().listIterator();
    while (e.hasNext())
    {
      Resource r = (Resource)e.next();
      if (r.getName().equals(name))
        return r;
    }
    return null;
  }

  /**
   * Drops everything up to and including the first ":  " (three characters), so "Job1:  Cut" gives
   * "Cut". Comparing only the task part is enough because every task in m_allTasks is from the
   * same job.
   */
  private Task findTask(String name)
  {
    int index = name.indexOf(":  ");
    String tName = name.substring(index + 3);
    ListIterator e = m_allTasks.listIterator();
    while (e.hasNext())
    {
      Task t = (Task)e.next();
      if (t.getName().equals(tName))
        return t;
    }
    return null;
  }

  /**
   * Builds the "Job:  Task" text used in the combo and in setValueAt's comparison; null for a task
   * without a job.
   */
  private String format(Task t)
  {
    Job j = t.getJob();
    return j != null ? ((j.getName() + ":  ") + t.getName()) : null;
  }

  public Object getCurrent()
  {
    return m_current;
  }

  public Schedule getSchedule()
  {
    return m_schedule;
  }

  /**
   * Delete blanks the selected row rather than removing it, so the row count stays equal to the
   * number of sibling tasks.
   */
  private void tPredecessors_deletePressed()
  {
    int rowIndex = tPredecessors.getSelectedRow();
    if (rowIndex != -1)
      ((PredecessorTableModelAdapter)tPredecessors.getModel()).removeObjectAt(rowIndex);
  }

  /**
   * m_allTasks is cleared first so a non-task object leaves an empty predecessor table. Both
   * tables are disabled and re-enabled only for a Task. Null and Job leave the name and title
   * unchanged. Buttons stay disabled until the user edits something.
   */
  public void setCurrent(Object current)
  {
    m_allTasks.removeAllElements();
    m_current = current;

    tResources.setEnabled(false);
    tPredecessors.setEnabled(false);
    if (m_current instanceof Task)
    {
      edName.setText(((Task)m_current).getName());
      lType.setText("Task Name:");
      title.setTitle(" Task Info ");
      pTop.repaint();
      tResources.setEnabled(true);
      tPredecessors.setEnabled(true);
    }
    else if (m_current instanceof Resource)
    {
      edName.setText(((Resource)m_current).getName());
      lType.setText("Resource Name:");
      title.setTitle(" Resource Info ");
      pTop.repaint();
    }

    setupTaskResources();
    setupTaskPredecessors();
    btnOK.setEnabled(false);
    btnCancel.setEnabled(false);
  }

  protected void setPlantScheduler(PlantScheduler ps)
  {
    m_plantScheduler = ps;
  }

  protected void setSchedule(Schedule s)
  {
    m_schedule = s;
  }

  /**
   * For a Task, every schedule resource is a row, sorted, and the checked set is a copy of the
   * task's list; otherwise both are empty.
   */
  private void setupTaskResources()
  {
    Vector available = new Vector();
    Vector selected = new Vector();

    if (m_current instanceof Task)
    {
      available = (Vector)Utility.sort(new Vector(m_schedule.getResources()));
      selected = new Vector(((Task)m_current).getResources());
    }

    ((ResourceTableModelAdapter)tResources.getModel()).init(available, selected);
  }

  /**
   * For a Task, the first rows hold its existing predecessors in order and the rest are blank rows
   * for new ones. There is one row per sibling task.
   */
  private void setupTaskPredecessors()
  {
    Vector available = new Vector();
    Vector selected = new Vector();

    if (m_current instanceof Task)
    {
      Task task = (Task)m_current;
      selected = new Vector(task.getPredecessorTasks());
      m_allTasks = new Vector(task.getJob().getTasks());
      // Removes the task itself so it cannot be picked as its own predecessor.
      m_allTasks.remove(m_current);

      ListIterator e = m_allTasks.listIterator();
      while (e.hasNext())
      {
        Task t = (Task)e.next();
        available.add(format(t));
      }

      Utility.sort(available);
    }

    m_cbPredecessors.setModel(new DefaultComboBoxModel(available));
    ((PredecessorTableModelAdapter)tPredecessors.getModel()).init(m_allTasks, selected);
  }

  /**
   * Field initializers run before the constructor body, so these components exist when initForm is
   * called even though they are declared below it.
   */
  JLabel lType = new JLabel("Task Name:");
  JTextField edName = new JTextField();
  JButton btnOK = new JButton("Apply");
  JButton btnCancel = new JButton("Reset");
  JTable tPredecessors = new JTable();
  JTable tResources = new JTable();
  TitledBorder title =
    BorderFactory.createTitledBorder(
    BorderFactory.createEtchedBorder(), "Task Information");
  JPanel pTop = new JPanel();
  JPanel pLeft = new JPanel();
  JPanel pRight = new JPanel();

  /**
   * Builds a top bar with the read-only name field and the Apply and Reset buttons, and a split
   * pane with resources on the left and predecessors on the right.
   */
  private void initForm()
  {
    edName.setBackground(new Color(169, 211, 211));
    edName.setBorder(BorderFactory.createLineBorder(Color.black));
    edName.setEditable(false);
    edName.setEnabled(false);
    edName.setFont(lType.getFont());
    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnOK_click();
      }
    });
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnCancel_click();
      }
    });

    pTop.setBorder(BorderFactory.createCompoundBorder(
      title, BorderFactory.createEmptyBorder(0, 3, 4, 3)));
    pTop.setLayout(new BoxLayout(pTop, BoxLayout.X_AXIS));
    pTop.add(lType);
    pTop.add(Box.createRigidArea(new Dimension(8, 0)));
    pTop.add(edName);
    pTop.add(Box.createHorizontalGlue());
    pTop.add(Box.createRigidArea(new Dimension(11, 0)));
    pTop.add(btnOK);
    pTop.add(Box.createRigidArea(new Dimension(4, 0)));
    pTop.add(btnCancel);

    tResources.setEnabled(false);
    tResources.setRowHeight(22);
    tResources.setShowVerticalLines(false);
    tResources.setTableHeader(null);

    pLeft.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), "Resources"),
        BorderFactory.createEmptyBorder(0, 3, 4, 3)));
    pLeft.setLayout(new BorderLayout());
    pLeft.add(new JScrollPane(tResources), BorderLayout.CENTER);

    tPredecessors.setRowHeight(22);
    tPredecessors.setEnabled(false);
    tPredecessors.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_DELETE)
          tPredecessors_deletePressed();
      }
    });

    pRight.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), "Predecessors"),
        BorderFactory.createEmptyBorder(0, 3, 4, 3)));
    pRight.setLayout(new BorderLayout());
    pRight.add(new JScrollPane(tPredecessors), BorderLayout.CENTER);

    JSplitPane hSplitPane = new JSplitPane(
      JSplitPane.HORIZONTAL_SPLIT, pLeft, pRight);
    hSplitPane.setDividerLocation(0.382);
    // The left pane receives 38.2% of any extra width when the split pane is resized.
    hSplitPane.setResizeWeight(0.382);
    hSplitPane.setDividerSize(6);

    setLayout(new BorderLayout());
    add(pTop, BorderLayout.NORTH);
    add(hSplitPane, BorderLayout.CENTER);
  }

  /**
   * Editing starts only on a double click, so a single click selects the row without opening the
   * combo.
   */
  class CellEditorAdapter extends DefaultCellEditor
  {
    CellEditorAdapter(JComboBox comboBox)
    {
      super(comboBox);
      setClickCountToStart(2);
    }
  };

  /**
   * Keeps one Object[5] per row in values, and in selected the linked PredecessorTask for each
   * leading row (null once unlinked). It listens to those predecessors so outside changes redraw
   * their rows.
   */
  class PredecessorTableModelAdapter extends AbstractTableModel implements TableModel, PropertyChangeListener
  {
    String[] columns = new String[] { "Job:  Task Name", "Type", "Normal Lag", "Planning Lag", "Allow Negative" };
    Vector available = new Vector();
    Vector selected = new Vector();
    Vector values = new Vector();

    protected void init(Vector available, Vector selected)
    {
      this.available = available;
      this.selected = selected;
      // Each loaded predecessor gets this model as a listener; blank rows start as arrays of
      // nulls.
      values = new Vector(getRowCount());

      for (int i = 0; i < getRowCount(); ++i)
      {
        Object[] v = new Object[getColumnCount()];
        if (i < selected.size())
        {
          PredecessorTask pt = (PredecessorTask)selected.get(i);
          v = getValues(pt);
          pt.addPropertyChangeListener(this);
        }
        values.addElement(v);
      }
      fireTableDataChanged();
    }

    protected Object getObjectAt(int rowIndex)
    {
      return 0 <= rowIndex && rowIndex < selected.size() ? selected.get(rowIndex) : null;
    }

    /**
     * Unlinks and blanks the row. On Apply the row is then skipped, and its old predecessor stays
     * in the removal list and is removed.
     */
    protected void removeObjectAt(int rowIndex)
    {
      if (0 <= rowIndex && rowIndex < selected.size())
      {
        PredecessorTask pt = (PredecessorTask)selected.get(rowIndex);
        if (pt != null)
        {
          pt.removePropertyChangeListener(this);
          selected.setElementAt(null, rowIndex);
        }
      }
      values.setElementAt(new Object[getColumnCount()], rowIndex);
      fireTableRowsUpdated(rowIndex, rowIndex);
      btnOK.setEnabled(true);
      btnCancel.setEnabled(true);
    }

    /**
     * The order must match the columns array and the indexes read in updateTaskPredecessors.
     */
    private Object[] getValues(PredecessorTask pt)
    {
      return new Object[] {
        format(pt.getTask()), TYPES[pt.getConstraint()],
        pt.getBaseConstraintDuration(),
        pt.getAdjustConstraintDuration(),
        new Boolean(pt.getAllowNegativeAdjust()) };
    }

    /**
     * Replaces the row with the predecessor's current values, which drops any unsaved edits in
     * that row. The listener is detached during the refresh.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      if (e.getSource() instanceof PredecessorTask)
      {
        PredecessorTask pt = (PredecessorTask)e.getSource();
        int index = selected.indexOf(pt);
        if (index != -1)
        {
          pt.removePropertyChangeListener(this);
          values.setElementAt(getValues(pt), index);
          fireTableRowsUpdated(index, index);
          pt.addPropertyChangeListener(this);
        }
      }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      return true;
    }

    public Class getColumnClass(int columnIndex)
    {
      // A Boolean class makes JTable draw and edit column 4 as a checkbox.
      return columnIndex == 4 ? Boolean.class : String.class;
    }

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int columnIndex)
    {
      return columns[columnIndex];
    }

    /**
     * Rows follow the number of sibling tasks, not the number of existing predecessors.
     */
    public int getRowCount()
    {
      return available != null ? available.size() : 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Object[] row = (Object[])values.get(rowIndex);
      return row[columnIndex];
    }

    /**
     * When column 0 is changed to a different task on a linked row, the link is dropped. Apply
     * then creates a new predecessor for the chosen task and removes the old one.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      Object[] row = (Object[])values.get(rowIndex);
      row[columnIndex] = aValue;

      if (columnIndex == 0 && rowIndex < selected.size())
      {
        PredecessorTask pt = (PredecessorTask)selected.get(rowIndex);
        if (pt != null && !format(pt.getTask()).equals(aValue))
        {
          pt.removePropertyChangeListener(this);
          selected.setElementAt(null, rowIndex);
        }
      }

      btnOK.setEnabled(true);
      btnCancel.setEnabled(true);
    }
  }

  /**
   * Rows are the available resources. Column 0 is a checkbox showing membership in selected;
   * column 1 is the resource name. Only the checkbox can be edited.
   */
  class ResourceTableModelAdapter extends AbstractTableModel implements TableModel
  {
    String[] columns = new String[] { "", "Resource" };
    Vector available = new Vector();
    Vector selected = new Vector();

    protected void init(Vector available, Vector selected)
    {
      this.available = available;
      this.selected = selected;
      fireTableDataChanged();
    }

    protected Vector getSelected()
    {
      return selected;
    }

    private Object getObject(int rowIndex)
    {
      // Returns null past the last row.
      return rowIndex < getRowCount() ? available.get(rowIndex) : null;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      return columnIndex == 0;
    }

    public Class getColumnClass(int columnIndex)
    {
      return columnIndex == 0 ? Boolean.class : String.class;
    }

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int columnIndex)
    {
      return columns[columnIndex];
    }

    public int getRowCount()
    {
      return available.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Object object = getObject(rowIndex);

      if (object instanceof Resource)
      {
        switch (columnIndex)
        {
          case 0:
            return new Boolean(selected.contains(object));
          case 1:
            return ((Resource)object).getName();
        }
      }

      // Anything that is not a Resource is returned as it is for every column.
      return object;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
      if (!isCellEditable(rowIndex, columnIndex))
        return;

      Object object = getObject(rowIndex);
      // Only column 0 reaches this point, and its editor produces Boolean values.
      boolean bSelected = ((Boolean)aValue).booleanValue();

      if (object instanceof Resource)
      {
        // Checking adds the resource only if it is absent, so selected never holds duplicates;
        // unchecking removes it.
        if (!bSelected)
          selected.remove(object);
        else if (!selected.contains(object))
          selected.add(object);

        btnOK.setEnabled(true);
        btnCancel.setEnabled(true);
      }
    }
  }
}
