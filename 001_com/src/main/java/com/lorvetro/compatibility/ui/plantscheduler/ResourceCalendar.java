package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.EventHandler;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.TimeFormatter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.JDateChooser;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** The ResourceCalendar class implements a control for creating resource calendars / schedules.
  * <p>
  *   The calendar can be used to manage work day, work time, and holidays. Work blocks can be
  *   reused by dragging and dropping onto non-holiday days of the month.
  * </p>
  */
 class ResourceCalendar extends JPanel implements EventHandler, DragGestureListener {
  private static final int HEADER_HEIGHT = 15;
  private static final int CELL_WIDTH = 35;
  private static final int CELL_HEIGHT = 35;
  private static final String[] DAYS = UIConstants.dateFormatSymbols.getShortWeekdays();
  private static final String[] WEEKDAYS = UIConstants.dateFormatSymbols.getWeekdays();
  private Schedule m_schedule;
  private Time m_currentMonth;
  private Calendar m_currentWorkingCalendar;
  private Calendar m_currentSavedCalendar;
  private int m_firstDayCell = -1;
  private int m_lastDayCell = -1;
  private Font m_headerFont;
  private boolean m_usingStandard;
  private boolean m_editingResource;
  private Resource m_currentResource;
  private JDateChooser[][] m_dtp;
  private Vector m_icons = new Vector();
  private ActionListener m_workBlockChanged = new ActionListener() {
   public void actionPerformed(ActionEvent e) {
    workBlockChanged();
   }
  };

  /** Creates a default, empty ResourceCalendar. */
  public ResourceCalendar() {
   initForm();
   UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnNew, btnDelete });
   UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnRevert, btnApply, btnReset });
   tWorkWeek.setModel(new WorkWeekTableModelAdapter());
   tWorkWeek.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cbWorkSchedule));
   // The tree is the drag source and cCalendar is the drop target, set up in initForm.
   DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, this);
   m_currentMonth = new Time();
   Font f = getFont();
   m_headerFont = new Font(f.getFontName(), Font.BOLD, f.getSize());
   // Each row pairs a start chooser with an end chooser; four rows give at most four work blocks
   // per schedule.
   m_dtp = new JDateChooser[][] {
    { dtp1s, dtp1e }, { dtp2s, dtp2e }, { dtp3s, dtp3e }, { dtp4s, dtp4e }
   };
   for (int i = 0; i < m_dtp.length; i++)
    for (int j = 0; j < m_dtp[i].length; j++)
     m_dtp[i][j].setDate((Date) null);
   // Icons are named images/1.gif to images/12.gif. A missing one is logged and skipped, so
   // m_icons may hold fewer than 12.
   for (int i = 1; i <= 12; i++) {
    try {
     ImageIcon icon = new ImageIcon(ResourceCalendar.class.getResource("images/" + i + ".gif"));
     m_icons.add(icon);
    } catch (Exception x) { // Images missing - prevent control from failing.
     EventLog.logException(x, this, "ResourceCalendar(" + i + ")");
    }
   }
   displayCurrent();
  }

  /** The dragGestureRecognized() method is used to determine when dragging of a schedule has started. */
  public void dragGestureRecognized(DragGestureEvent e) {
   Point pt = e.getDragOrigin();
   TreePath path = tree.getPathForLocation(pt.x, pt.y);
   Object node = (path != null ? path.getLastPathComponent() : null);
   Object o = (node instanceof TreeNodeAdapter ? ((TreeNodeAdapter) node).getUserObject() : null);
   if (o instanceof WorkSchedule) {
    // Only work-schedule nodes start a drag. The root and other nodes do nothing.
    e.startDrag(DragSource.DefaultCopyDrop, new TransferableAdapter(o), new DragSourceAdapter());
   }
  }

  /** The dispatch() method is called by the current working calendar when its properties change. */
  public void dispatch(Object sender, EventObject e) {
   // The calendar does not report what changed, so the grid, week table, tree and combo box are
   // all rebuilt.
   cCalendar.repaint();            // Repaint to show calendar changes if the time falls on the current month.
   setWeekdaySchedule(m_currentWorkingCalendar);
   setWorkSchedules(m_currentWorkingCalendar.getWorkSchedules()); // Rebuild everything, because we don't know what changed.
   // Any change to the working calendar counts as an unapplied edit.
   setModifiedState(true);
  }

  /** Replace the working calendar, removing dispatch() from the old one and adding to the new. */
  private void setWorkingCalendar(Calendar calendar) {
   // Unhooking the old calendar first keeps one calendar from firing dispatch() after it has been
   // replaced; copies that are swapped out would otherwise still refresh the panel.
   if (m_currentWorkingCalendar != null)
    m_currentWorkingCalendar.removeOnObjectModified(this); // Don't listen to changes on the current working calendar.
   m_currentWorkingCalendar = calendar;
   if (m_currentWorkingCalendar != null)
    m_currentWorkingCalendar.addOnObjectModified(this);    // Always listen to changes on the current working calendar.
  }

  /** Apply button click event handler: save any changes to work blocks into the current calendar. */
  private void btnApply_click() {
   Object node = tree.getLastSelectedPathComponent();
   Object o = (node instanceof TreeNodeAdapter ? ((TreeNodeAdapter) node).getUserObject() : null);
   if (o instanceof WorkSchedule) {
    Vector wblocks = new Vector();
    WorkBlock shift;
    for (int i = 0; i < m_dtp.length; i++) {
     Date start = m_dtp[i][0].getDate();
     Date end = m_dtp[i][1].getDate();
     // A row with only a start or only an end time is skipped, not reported.
     if (start != null && end != null) {                // Only use the block if it is fully designated.
      shift = new WorkBlock(start.getHours(), start.getMinutes(), end.getHours(), end.getMinutes());
      if (wblocks.size() > 0) {
       WorkBlock previous = (WorkBlock) wblocks.lastElement();
       // Each block must come after the one before it, checked in row order. The first bad row
       // aborts the whole apply and leaves the calendar unchanged.
       if (!shift.isAfter(previous)) {
        JOptionPane.showMessageDialog(this, "Work times cannot overlap and must be in time order", "Work Block Error", JOptionPane.ERROR_MESSAGE);
        return;                                         // Don't apply anything.
       }
      }
      wblocks.addElement(shift);                        // This is a new block. Add it to the schedule.
     }
    }
    ((WorkSchedule) o).setShifts(wblocks);
   }
   // The calendar is stored whether or not a work schedule is selected in the tree. A null working
   // calendar is stored as null.
   checkResourceCalendar();
   if (m_usingStandard)                                 // The current standard calendar has been edited.
    m_schedule.setStandardCalendar(m_currentWorkingCalendar);
   else
    m_currentResource.setCalendar(m_currentWorkingCalendar);
   if (m_currentWorkingCalendar != null) {              // Reset so we can hold appropriate state of the current calendar.
    // After saving, the panel starts over on a fresh duplicate, so later edits do not reach the
    // object it just stored.
    setWorkingCalendar(m_currentWorkingCalendar.duplicate());
    m_currentSavedCalendar = m_currentWorkingCalendar.duplicate();
   }
   setModifiedState(false);
   displayCurrent();
   setDayTimeInfo();
  }

  /** Next month button click event handler: increment the current calendar month in the display. */
  private void btnNextMonth_click() {
   m_currentMonth = m_currentMonth.addMonths(1);
   displayCurrent();
  }

  /** Previous month button click event handler: decrement the current calendar month in the display. */
  private void btnPrevMonth_click()
  {
   m_currentMonth = m_currentMonth.addMonths(-1);
   displayCurrent();
  }

  /** Reset button click event handler. */
  private void btnReset_click() {
   if (m_currentSavedCalendar != null)
    setWorkingCalendar(m_currentSavedCalendar.duplicate());
   setModifiedState(false);
   displayCurrent();
   setDayTimeInfo();
  }

  /** Revert button click event handler: set the current working calendar copy to reflect the
    *   current standard calendar's content and mark it as using the setup's current standard calendar. */
  private void btnRevert_click() {
   if (m_currentResource != null) {
    // Clearing the resource calendar makes the resource fall back to the standard calendar. The
    // standard calendar itself is not changed.
    m_currentResource.setCalendar(null);                 // Remove all data from the resource for restoring the standard schedule.
    setWorkingCalendar(m_schedule.getStandardCalendar().duplicate());
    if (m_currentWorkingCalendar != null)
     m_currentSavedCalendar = m_currentWorkingCalendar.duplicate();
    m_usingStandard = true;                              // Use the setup's current standard schedule.
    displayCurrent();
    setDayTimeInfo();
    setModifiedState(false);
    btnRevert.setEnabled(false);                         // Already showing standard calendar - pointless.
   }
  }

  /** Selected index for the current resource list has changed: change the current calendar
    *   copy and display appropriate contents.
    */
  private void cbResource_selectedIndexChanged()
  {
   int index = cbResource.getSelectedIndex();
   m_usingStandard = false;
   m_editingResource = false;
   m_currentResource = null;
   btnRevert.setEnabled(false);
   // -1 means nothing is selected. This happens when the model is replaced or emptied.
   if (index == -1) {
    setWorkingCalendar(null);
    m_currentSavedCalendar = null;
   } else if (index == 0 && m_schedule.getStandardCalendar() != null) { // The standard calendar.
    setWorkingCalendar(m_schedule.getStandardCalendar().duplicate());
    m_currentSavedCalendar = m_currentWorkingCalendar.duplicate();
    m_usingStandard = true;
   } else {                                        // Use the selected resource calendar.
    Vector resources = m_schedule.getResources();
    int first = (m_schedule.getStandardCalendar() != null ? 1 : 0);
    // Guard against a resource list that shrank after the combo box model was built.
    if (index-first < resources.size()) {
     // Combo entries after the standard calendar entry, if any, are the resources in the order of
     // m_schedule.getResources().
     Resource r = (Resource) resources.elementAt(index-first);   // index-first skips the standard calendar entry.
     if (r.getCalendar() == null) {               // Not explicitly set for the resource yet.
      // A resource with no calendar shows a copy of the standard calendar. m_usingStandard makes
      // the first edit give the resource its own calendar through checkResourceCalendar.
      setWorkingCalendar(m_schedule.getStandardCalendar().duplicate());
      m_usingStandard = true;
     } else {
      setWorkingCalendar(r.getCalendar().duplicate());
      btnRevert.setEnabled(true);                 // Only makes sense when the current calendar is explicit to the resource.
      lbUses.setText(" ");
     }
     m_currentSavedCalendar = m_currentWorkingCalendar.duplicate();
     m_editingResource = true;
     m_currentResource = r;
    } else {
     setWorkingCalendar(null);
     m_currentSavedCalendar = null;
    }
   }
   // This runs after every branch, so the explicit-calendar branch's earlier setText is always
   // overwritten. setDayTimeInfo sets the label again if the resource uses the standard calendar.
   lbUses.setText(" ");
   if (m_currentWorkingCalendar != null)
    setDayTimeInfo();
   tabbedPane.setEnabled(m_currentWorkingCalendar != null);
   cCalendar.repaint();
   // Leaving the panel unmodified enables the resource selector again and disables Apply and
   // Reset.
   setModifiedState(false);
  }

  /** Called to check whether actual resource calendar is required for a change to take place,
    * as opposed to the changes going to a temporary copy only. This prevents multiple requirements
    * to update the resource calendar by the calling class code.
    */
  private void checkResourceCalendar()
  {
   // A resource that still borrows the standard calendar gets its own copy before its first edit,
   // so the edit never changes the standard calendar. Every editing path calls this before
   // touching m_currentWorkingCalendar.
   if (m_usingStandard && m_editingResource) {
    if (m_currentWorkingCalendar != null)                 // Should never actually be null in this case.
    {
     // The resource holds one copy and the panel edits a second copy. Edits stay off the resource
     // until Apply, and Reset can restore m_currentSavedCalendar.
     m_currentResource.setCalendar(m_currentWorkingCalendar.duplicate());
     // setWorkingCalendar moves the modification listener from the old working copy to this one,
     // so dispatch() follows the copy that is being edited.
     setWorkingCalendar(m_currentResource.getCalendar().duplicate());
     m_currentSavedCalendar = m_currentWorkingCalendar.duplicate();
    }
    m_usingStandard = false;
    lbUses.setText(" ");
    btnRevert.setEnabled(true);
   }
  }

  /** Displays the current month/year info and repaints the calendar. */
  private void displayCurrent()
  {
   String cs = TimeFormatter.format(m_currentMonth, "N Y");
   lCalendar.setText(cs);
   cCalendar.repaint();                     // Repaint to show update if the calendar member is updated, but not the member Time.
  }

  /** Releases resources held by the control; nothing to release. */
  public void dispose() {
  }

  /** Obtains the color for the work schedule.
    * 
    * @param ws WorkSchedule whose color is being retrieved.
    * @return Icon for the color currently associated with the specified work schedule,
    *   or null if no icons were loaded.
    */
  private Icon getColor(WorkSchedule ws) {
   // With no working-calendar list the result stays 0, which is the first icon.
   int result = 0;
   if (ws != null && m_currentWorkingCalendar.getWorkSchedules() != null)
    result = m_currentWorkingCalendar.getWorkSchedules().indexOf(ws);
   if (m_icons.size() == 0)                    // No images were loaded.
    result = -1;
   else if (result < 0)                        // Not mapped: show it as the first icon.
    result = 0;
   else if (result >= m_icons.size())          // More schedules than icons: wrap around.
    result %= m_icons.size();
   return (result < 0 ? null : (Icon) m_icons.get(result));
  }

  /** Obtains the current schedule */
  public Schedule getSchedule() {
   return m_schedule;
  }

  /** Month label double-clicked: set the calendar month to the system date. */
  private void lbMonth_doubleClick() {
   m_currentMonth = new Time();
   displayCurrent();
  }

  /** Obtains the day of the month that matches the x and y coordinates.
    * 
    * @param x int horizontal location.
    * @param y int vertical location.
    * @return int current day of the month that the point specified by x (horizontal) and y (vertical) falls 
    *   on, or -1 if the day does not exist given the current month.
    */
  private int getDayOfMonth(int x, int y) {
   // Points on or above the header line, at x=0, or outside the control give -1, as do the blank
   // cells before the first day and after the last.
   if (y > HEADER_HEIGHT && cCalendar.getHeight() >= y && x > 0 && cCalendar.getWidth() >= x) {
    y -= HEADER_HEIGHT;
    int row = y / CELL_HEIGHT;
    int col = x / CELL_WIDTH;
    // Cells run row-major, seven per row below the header; with 35-pixel cells, y=90 and x=80 give
    // row 2, col 2 and cell 16. If the month starts in cell 3, that is day 14.
    int cell = (row * 7) + col;
    // m_firstDayCell and m_lastDayCell are set only while the calendar paints, so before the first
    // paint both are -1 and every point is rejected.
    if (cell < m_firstDayCell || cell > m_lastDayCell)
     return -1;
    return cell-m_firstDayCell+1;
   }
   return -1;
  }

  /** Checks whether the specified day of month is able to accept a drop of the work schedule.
    * 
    * @param dom int the day of the month being checked for drop acceptance.
    * @param ws WorkSchedule being dropped on the calendar.
    * @return boolean true if the work schedule can be dropped on the date; false if the date falls on a holiday
    *   or if the day of the month is invalid.
    */
  private boolean canDrop(int dom, WorkSchedule ws) {
   if (dom == -1 || ws == null || m_currentWorkingCalendar==null)
    return false;
   boolean holiday = m_currentWorkingCalendar.isHoliday(
    m_currentMonth.getYear(), m_currentMonth.getMonth(), dom);
   return !holiday;
  }

  /** Adds the work block for a specific day of the month.
    * 
    * @param dom int representing the day of the month onto which the work schedule will be applied.
    * @param ws WorkSchedule representing the work hours to dropped for the specified date.
    */
  private void doDrop(int dom, WorkSchedule ws) {
   checkResourceCalendar();
   if (m_currentWorkingCalendar!=null) // Work blocks cannot be dropped if no working calendar exists. Not even possible.
    m_currentWorkingCalendar.addDaySchedule(
     m_currentMonth.getYear(), m_currentMonth.getMonth(), dom, ws);
  }

  /** Drop event on the calendar control: add the work block of the dropped item to the dropped date or reject the drop.
    * 
    * @param e DropTargetDropEvent containing the current location of the drop and transferable to be dropped.
    */
  private void cCalendar_drop(DropTargetDropEvent e)
  {
   try {
    // TransferableAdapter returns the WorkSchedule object itself under stringFlavor, not a String,
    // so the cast works only for drags started inside this control. Any other drop throws and is
    // logged.
    WorkSchedule ws = (WorkSchedule) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
    Point pt = e.getLocation();
    int dom = getDayOfMonth(pt.x, pt.y);
     // Drops on blank cells, on holidays, or with no working calendar are rejected.
     if (canDrop(dom, ws)) {
      e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      doDrop(dom, ws);
      e.dropComplete(true);
     } else
      e.rejectDrop();
   } catch (Exception x) {
    EventLog.dispatchException(x, this, "cCalendar_drop(...)");
   }
  }

  /** Mouse clicked on a calendar day: toggle the selected date as a holiday. */
  private void cCalendar_mouseDown(MouseEvent e) {
   int dom = getDayOfMonth(e.getX(), e.getY());
   if (dom != -1) {
    checkResourceCalendar();
    if (m_currentWorkingCalendar!=null) // Days cannot be toggled if no working calendar exists. Not even possible.
     m_currentWorkingCalendar.toggleHoliday(
      m_currentMonth.getYear(), m_currentMonth.getMonth(), dom);
   }
  }

  /** Updates the day/time schedule display */
  private void setDayTimeInfo() {
   if (m_currentWorkingCalendar == null)
    return;
   setWeekdaySchedule(m_currentWorkingCalendar);
   setWorkSchedules(m_currentWorkingCalendar.getWorkSchedules());
   if (m_usingStandard && m_editingResource)                 // Selected resource depends on the standard calendar.
    lbUses.setText("using standard calendar");
  }

  /** The setModifiedState() method updates the state of widgets associated with the current modified state. */
  private void setModifiedState(boolean flag) {
   btnApply.setEnabled(flag);
   btnReset.setEnabled(flag);
   // While there are unapplied edits the resource selector stays locked, so a change of selection
   // cannot throw away the working copy.
   cbResource.setEnabled(!flag);
  }

  /** Replaces the control's schedule member, regenerating bindings. */
  public void setSchedule(Schedule s) {
   m_schedule = s;
   setupCalendarSelections();
  }

  /** Initializes the contents of the calendar selector.
    * 
    * @see #setSchedule
    * @see #setWorkingCalendar
    */
  protected void setupCalendarSelections()
  {
   Calendar standard = m_schedule.getStandardCalendar();
   Vector resources = m_schedule.getResources();
   Vector v = new Vector();
   if (standard != null)
    v.add("Standard Calendar");
   if (resources != null) {
    for (int i=0; i < resources.size(); i++)
     v.add(resources.elementAt(i));
   }
   cbResource.setModel(new DefaultComboBoxModel(v));
   if (v.size() > 0)
    cbResource.setSelectedIndex(0);
  }

  /** Sets display of weekday work schedules for the selected resource calendar. */
  private void setWeekdaySchedule(Calendar calendar) {
   ((WorkWeekTableModelAdapter) tWorkWeek.getModel()).setObject(calendar);
  }

  /** Sets the contents of the control's tree model and work schedule combo box. */
  private void setWorkSchedules(Vector objects) {
   tree.setModel(new TreeModelAdapter(new TreeNodeAdapter(objects)));
   cbWorkSchedule.setModel(new DefaultComboBoxModel(new Vector(objects)));
  }

  /** Sets the schedule for the current work schedule. */
  private void setWorkBlock(Vector blocks) {
   for (int i = 0; i < m_dtp.length; i++) {
    // Listeners are removed while the values are filled in, so loading a schedule does not mark
    // the panel as modified. They are added back afterwards.
    m_dtp[i][0].removeActionListener(m_workBlockChanged);
    m_dtp[i][1].removeActionListener(m_workBlockChanged);
    // Blocks past the fourth are not shown, and unused rows are cleared.
    if (i < blocks.size()) {
     WorkBlock shift = (WorkBlock) blocks.elementAt(i);
     m_dtp[i][0].setDate(shift.getStartTime().getCalendar());
     m_dtp[i][1].setDate(shift.getEndTime().getCalendar());
    } else {
     m_dtp[i][0].setDate((Date) null);
     m_dtp[i][1].setDate((Date) null);
    }
    m_dtp[i][0].addActionListener(m_workBlockChanged);
    m_dtp[i][1].addActionListener(m_workBlockChanged);
   }
  }

  /** Called when one of the time selectors are changed by the user. Sets modified state just in case the selectors
    *   don't trigger the modification response of the main panel (e.g., changing a time value on the selected item).
    */
  private void workBlockChanged() {
   setModifiedState(true);
  }

  /** Called after a tree item is selected. Sets the work block for the selected work schedule. */
  private void tree_afterSelect(TreeSelectionEvent e) {
   Object node = tree.getLastSelectedPathComponent();
   Object o = (node instanceof TreeNodeAdapter ? ((TreeNodeAdapter) node).getUserObject() : null);
   if (o instanceof WorkSchedule) {
    setWorkBlock(((WorkSchedule) o).getShifts());
    pWorkBlocks.setEnabled(true);
   }
  }

  /** Creates and selects a new work schedule item. */
  private void btnNew_click()
  {
   checkResourceCalendar();
   TreeNodeAdapter root = (TreeNodeAdapter) tree.getModel().getRoot();
   // Child 0 is the default blank schedule, used as the template for new items. This fails if the
   // tree has no children.
   WorkSchedule ws = (WorkSchedule)((TreeNodeAdapter) tree.getModel().getChild(root, 0)).getUserObject(); // Get default blank schedule item.
   ws = ws.duplicate();
   // The name uses the child count before the add, so with three items the new one is WS3. A
   // deleted name can come back.
   ws.setName("WS" + tree.getModel().getChildCount(root));
   // The schedule is added to the calendar list first, and the tree node is added after. The tree
   // mirrors that list, and dispatch() rebuilds the tree from it.
   m_currentWorkingCalendar.getWorkSchedules().addElement(ws);	// Do this first for the main schedule, then duplicate the tree structure.
   TreeNodeAdapter node = new TreeNodeAdapter(ws);
   root.add(node);
   ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
   tree.setSelectionPath(new TreePath(new Object[] { root, node }));
   cbWorkSchedule.addItem(ws);
   setModifiedState(true);
  }

  /** Deletes the currently-selected work schedule item. */
  private void btnDelete_click()
  {
   Object node = tree.getLastSelectedPathComponent();
   // The default schedule at child 0 cannot be deleted.
   if (node == tree.getModel().getChild(tree.getModel().getRoot(), 0))    // Ignore default work schedule item at top.
    Toolkit.getDefaultToolkit().beep();
   else {
    if (node instanceof TreeNodeAdapter) {
     checkResourceCalendar();
     WorkSchedule ws = (WorkSchedule)((TreeNodeAdapter) node).getUserObject();
     // The removal reaches the tree through the calendar's modification event and dispatch(), not
     // directly.
     m_currentWorkingCalendar.removeWorkSchedule(ws);
    }
   }
  }

  JDateChooser dtp1s = new JDateChooser();
  JDateChooser dtp2s = new JDateChooser();
  JDateChooser dtp3s = new JDateChooser();
  JDateChooser dtp4s = new JDateChooser();
  JDateChooser dtp1e = new JDateChooser();
  JDateChooser dtp2e = new JDateChooser();
  JDateChooser dtp3e = new JDateChooser();
  JDateChooser dtp4e = new JDateChooser();
  JComboBox cbWorkSchedule = new JComboBox();
  JTabbedPane tabbedPane = new JTabbedPane();
  JTable tWorkWeek = new JTable();
  JTree tree = new JTree();
  JButton btnNew = new JButton("New");
  JButton btnDelete = new JButton("Delete");
  JButton btnApply = new JButton("Apply");
  JButton btnReset = new JButton("Reset");
  JButton btnRevert = new JButton("<< Revert");
  JButton btnNextMonth = new BasicArrowButton(SwingConstants.EAST);
  JButton btnPrevMonth = new BasicArrowButton(SwingConstants.WEST);
  JLabel lCalendar = new JLabel("Month Year", SwingConstants.CENTER);
  CalendarControl cCalendar = new CalendarControl();
  JLabel lbUses = new JLabel(" ");
  JComboBox cbResource = new JComboBox();
  JPanel pWorkBlocks = new JPanel();

  /** Builds and lays out the form controls. */
  private void initForm() {
   btnNew.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
     btnNew_click();
    }
   });
   btnDelete.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
     btnDelete_click();
    }
   });
   JPanel pButtons = new JPanel();
   pButtons.setLayout(new BoxLayout(pButtons, BoxLayout.Y_AXIS));
   pButtons.add(btnNew);
   pButtons.add(Box.createRigidArea(new Dimension(0, 8)));
   pButtons.add(btnDelete);

   tree.setEditable(true);
   tree.setModel(null);
   tree.setRootVisible(false);
   tree.setCellRenderer(new TreeCellRenderer());
   tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
   tree.addTreeSelectionListener(new TreeSelectionListener() {
    public void valueChanged(TreeSelectionEvent e) {
     tree_afterSelect(e);
    }
   });

   JPanel pWorkSchedules = new JPanel();
   pWorkSchedules.setLayout(new BorderLayout(11, 0));
   pWorkSchedules.add(new JScrollPane(tree), BorderLayout.CENTER);
   pWorkSchedules.add(pButtons, BorderLayout.EAST);

   dtp1s.setShowNone(true);
   dtp1s.setShowUpDown(true);
   dtp1s.setFormatter(new SimpleDateFormat("HH:mm"));
   dtp1s.addActionListener(m_workBlockChanged);
   dtp2s.setShowNone(true);
   dtp2s.setShowUpDown(true);
   dtp2s.setFormatter(new SimpleDateFormat("HH:mm"));
   dtp2s.addActionListener(m_workBlockChanged);
   dtp3s.setShowNone(true);
   dtp3s.setShowUpDown(true);
   dtp3s.setFormatter(new SimpleDateFormat("HH:mm"));
   dtp3s.addActionListener(m_workBlockChanged);
   dtp4s.setShowNone(true);
   dtp4s.setShowUpDown(true);
   dtp4s.setFormatter(new SimpleDateFormat("HH:mm"));
   dtp4s.addActionListener(m_workBlockChanged);
   dtp1e.setShowNone(true);
   dtp1e.setShowUpDown(true);
   dtp1e.setFormatter(new SimpleDateFormat("HH:mm"));
   dtp1e.addActionListener(m_workBlockChanged);
   dtp2e.setShowNone(true);
   dtp2e.setShowUpDown(true);
   dtp2e.setFormatter(new SimpleDateFormat("HH:mm"));
   dtp2e.addActionListener(m_workBlockChanged);
   dtp3e.setShowNone(true);
   dtp3e.setShowUpDown(true);
   dtp3e.setFormatter(new SimpleDateFormat("HH:mm"));
   dtp3e.addActionListener(m_workBlockChanged);
   dtp4e.setShowNone(true);
   dtp4e.setShowUpDown(true);
   dtp4e.setFormatter(new SimpleDateFormat("HH:mm"));
   dtp4e.addActionListener(m_workBlockChanged);
   JPanel pFrom = new JPanel();
   pFrom.setLayout(new BoxLayout(pFrom, BoxLayout.Y_AXIS));
   pFrom.add(new JLabel("From"));
   pFrom.add(dtp1s);
   pFrom.add(dtp2s);
   pFrom.add(dtp3s);
   pFrom.add(dtp4s);
   JPanel pTo = new JPanel();
   pTo.setLayout(new BoxLayout(pTo, BoxLayout.Y_AXIS));
   pTo.add(new JLabel("To"));
   pTo.add(dtp1e);
   pTo.add(dtp2e);
   pTo.add(dtp3e);
   pTo.add(dtp4e);
   pWorkBlocks.setEnabled(false);
   pWorkBlocks.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
    "Daily Schedule"), BorderFactory.createEmptyBorder(0, 8, 0, 8)));
   pWorkBlocks.setLayout(new BoxLayout(pWorkBlocks, BoxLayout.X_AXIS));
   pWorkBlocks.add(pFrom);
   pWorkBlocks.add(Box.createRigidArea(new Dimension(8, 0)));
   pWorkBlocks.add(pTo);

   JPanel pSchedule = new JPanel();
   pSchedule.setLayout(new BoxLayout(pSchedule, BoxLayout.Y_AXIS));
   pSchedule.add(pWorkSchedules);
   pSchedule.add(Box.createRigidArea(new Dimension(0, 11)));
   pSchedule.add(pWorkBlocks);
   pSchedule.setBorder(UIConstants.dialogBorder);

   btnRevert.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
     btnRevert_click();
    }
   });
   btnApply.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
     btnApply_click();
    }
   });
   btnReset.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
     btnReset_click();
    }
   });
   JPanel pRight = new JPanel();
   pRight.setLayout(new BoxLayout(pRight, BoxLayout.Y_AXIS));

   pRight.add(btnRevert);
   pRight.add(Box.createVerticalGlue());
   pRight.add(btnApply);
   pRight.add(Box.createRigidArea(new Dimension(0, 8)));
   pRight.add(btnReset);

   cbResource.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
     cbResource_selectedIndexChanged();
    }
   });
   JPanel pCalendar1 = new JPanel();
   pCalendar1.setLayout(new BoxLayout(pCalendar1, BoxLayout.X_AXIS));
   pCalendar1.add(new JLabel("For:"));
   pCalendar1.add(Box.createRigidArea(new Dimension(8, 0)));
   pCalendar1.add(cbResource);

   btnPrevMonth.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
     btnPrevMonth_click();
    }
   });
   btnNextMonth.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
     btnNextMonth_click();
    }
   });
   JPanel pCalendar2 = new JPanel();
   pCalendar2.setMinimumSize(new Dimension(249, 20));
   pCalendar2.setPreferredSize(new Dimension(249, 20));
   pCalendar2.setMaximumSize(new Dimension(249, 20));
   pCalendar2.setLayout(new BorderLayout());
   pCalendar2.add(btnPrevMonth, BorderLayout.WEST);
   pCalendar2.add(lCalendar, BorderLayout.CENTER);
   pCalendar2.add(btnNextMonth, BorderLayout.EAST);

   cCalendar.addMouseListener(new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
     cCalendar_mouseDown(e);
    }
   });
   cCalendar.setDropTarget(new DropTarget(cCalendar, new DropTargetAdapter() {
    public void drop(DropTargetDropEvent dtde) {
     cCalendar_drop(dtde);
    }
   }));
   JPanel pCalendar3 = new JPanel();
   pCalendar3.setBorder(BorderFactory.createLoweredBevelBorder());
   pCalendar3.setMinimumSize(new Dimension(249, 229));
   pCalendar3.setPreferredSize(new Dimension(249, 229));
   pCalendar3.setMaximumSize(new Dimension(249, 229));
   pCalendar3.setLayout(new BoxLayout(pCalendar3, BoxLayout.X_AXIS));
   pCalendar3.add(cCalendar, BorderLayout.CENTER);

   JPanel pLeft = new JPanel();
   pLeft.setLayout(new BoxLayout(pLeft, BoxLayout.Y_AXIS));
   pLeft.add(pCalendar1);
   pLeft.add(Box.createRigidArea(new Dimension(0, 11)));
   pLeft.add(pCalendar2);
   pLeft.add(Box.createRigidArea(new Dimension(0, 2)));
   pLeft.add(pCalendar3);

   tWorkWeek.setRowHeight(22);
   tWorkWeek.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
   tabbedPane.setTabPlacement(JTabbedPane.TOP);
   tabbedPane.addTab("Work Week", new JScrollPane(tWorkWeek));
   tabbedPane.addTab("Schedule", pSchedule);
   tabbedPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
   lbUses.setAlignmentX(JPanel.LEFT_ALIGNMENT);

   JPanel pCenter = new JPanel();
   pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.Y_AXIS));
   pCenter.add(lbUses);
   pCenter.add(Box.createRigidArea(new Dimension(0, 11)));
   pCenter.add(tabbedPane);

   JPanel pMain = new JPanel();
   pMain.setLayout(new BoxLayout(pMain, BoxLayout.X_AXIS));
   pMain.add(pLeft);
   pMain.add(Box.createRigidArea(new Dimension(11, 0)));
   pMain.add(pCenter);
   pMain.add(Box.createRigidArea(new Dimension(11, 0)));
   pMain.add(pRight);
   pMain.setBorder(UIConstants.dialogBorder);
   pMain.setSize(new java.awt.Dimension(610, 313));

   // Null layout: pMain keeps the fixed 610x313 size set above and is not resized with the panel.
   setLayout(null);
   add(pMain);
  }

  /** Calendar display control. */
  class CalendarControl extends JPanel
  {
   public void paintComponent(Graphics g)
   {
    tWorkWeek.setForeground(getForeground());
    drawLines(g);
    drawCalendar(g);
    drawHeader(g, DAYS);
   }
  
   /** Draws the header/weekday labels in the upper section of the calendar control. */
   private void drawHeader(Graphics g, String[] labels) {
    int leftxy = 0;
    int topxy = 0;
    int columnx = 0;
   
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), HEADER_HEIGHT);
    g.setColor(Color.BLACK);
    g.drawLine(0, HEADER_HEIGHT, getWidth(), HEADER_HEIGHT);
    g.setColor(getForeground());
    g.setFont(m_headerFont);
    // Index 0 of the weekday array is empty, so header column x-1 shows labels[x].
    for (int x = 1; x < labels.length; x++) {             // Start the loop at index 1 because index 0 is empty.
     DsGraphics.Raised(g, CELL_WIDTH, HEADER_HEIGHT, getBackground(), columnx, topxy);
     DsGraphics.drawString((Graphics2D) g, labels[x], leftxy+2, topxy+1, CELL_WIDTH-4, HEADER_HEIGHT-2, 1, 1, false);
     leftxy += CELL_WIDTH;
     columnx += CELL_WIDTH;
    }
   }

   /** Draws the lines on the calendar control to segment the rows and columns.
     * 
     * @param g Graphics object on which the lines are drawn.
     * @see #drawCalendar
     */
   private void drawLines(Graphics g) {
    int rowTop = HEADER_HEIGHT;
    int panelWidth = getWidth();                            // Cache width/height since they constantly get looked up.
    int panelHeight = getHeight();
    int leftxy = 0;

    g.clearRect(0, HEADER_HEIGHT, panelWidth, panelHeight-HEADER_HEIGHT);
    g.setColor(Color.LIGHT_GRAY);
    // Columns for days that are not work days are shaded gray. Column x matches the 0-based day
    // used by worksOnDayOfWeek.
    for (int x=0; x<7; x++) {                               // Shade the column if the day is not scheduled for work.
     if (m_currentWorkingCalendar != null && !m_currentWorkingCalendar.worksOnDayOfWeek(x))
     {
      if (leftxy >= panelWidth)                             // Quit trying to paint after the panel has been filled.
       break;
      g.fillRect(leftxy, HEADER_HEIGHT, CELL_WIDTH, panelHeight-1);
     }
     leftxy += CELL_WIDTH;
    }
    leftxy = 0;
    g.setColor(Color.DARK_GRAY);
    g.drawLine(0, rowTop, panelWidth, rowTop);              // Line below the header
    for (int row = 1; row <= 6; row++) {
     rowTop += CELL_HEIGHT;
     if (rowTop >= panelHeight)
      break;
     g.drawLine(0, rowTop, panelWidth, rowTop);
    }
    for (int x=0; x<7; x++) {
     leftxy += CELL_WIDTH;
     if (leftxy >= panelWidth)
      break;
     g.drawLine(leftxy-1, HEADER_HEIGHT, leftxy-1, panelHeight-1);
    }
   }

   /** Draws days with appropriate colors on the calendar control. */
   private void drawCalendar(Graphics g) {
    Time t1 = new Time(m_currentMonth.getYear(), m_currentMonth.getMonth(), 1);
    int startDow = t1.getDayOfWeek();
    // Moving to the first of next month and stepping back one day gives the month length, 28 to
    // 31.
    int numDays = t1.addMonths(1).addDays(-1).getDay(); // Last day of the month.
    // Kept for getDayOfMonth so mouse clicks and drops map to the same cells this paint laid out;
    // changing the layout here without changing getDayOfMonth puts clicks on the wrong day.
    m_firstDayCell = startDow;
    m_lastDayCell = startDow+numDays-1;

    int year = m_currentMonth.getYear();
    int month = m_currentMonth.getMonth();
    boolean holiday;
    for (int dom=1; dom<=numDays; dom++) {
     // Day d sits in cell startDow+d-1; a month starting in cell 3 puts day 1 at row 0, col 3 and
     // day 5 at row 1, col 0.
     int r = (startDow+dom-1) / 7;
     int c = (startDow+dom-1) % 7;

     holiday = (m_currentWorkingCalendar != null && m_currentWorkingCalendar.isHoliday(year, month, dom));
     g.setColor(holiday ? Color.LIGHT_GRAY : Color.WHITE);
     g.fillRect((c*CELL_WIDTH), (r*CELL_HEIGHT)+HEADER_HEIGHT+1, CELL_WIDTH-1, CELL_HEIGHT-1);

     writeDay(g, r, c, dom);
    }
   }

   /** Writes the day number on the calendar control. */
   private void writeDay(Graphics g, int row, int col, int day) {
    int rowTop = (row * CELL_HEIGHT) + HEADER_HEIGHT + 3;
    int colX = col * CELL_WIDTH;
    g.setColor(getForeground());
    DsGraphics.drawString((Graphics2D) g, String.valueOf(day), colX, rowTop, CELL_WIDTH, CELL_HEIGHT-6, 1, 0, false);
   }
  }

  /**
   * WorkWeekTableModelAdapter wraps a Calendar object. It uses an array of strings
   * extracted from the java.text.DateFormatSymbols of the installed locale for the JVM.
   */
  class WorkWeekTableModelAdapter extends AbstractTableModel implements TableModel {
   String[] columns = { "Weekday", "Workday", "Schedule" };
   Calendar object;

   protected void setObject(Calendar object) {
    this.object = object;
    fireTableDataChanged();
   }

   public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex != 0)
     return true;
    return false;
   }

   public Class getColumnClass(int columnIndex) {
    return (columnIndex == 1 ? Boolean.class : String.class);
   }

   public int getColumnCount() {
    return columns.length;
   }

   public String getColumnName(int columnIndex) {
    return columns[columnIndex];
   }

   public int getRowCount() {
    // getShortWeekdays/getWeekdays leave index 0 empty and keep days at 1..7, so row r shows
    // WEEKDAYS[r+1]. The Calendar methods take the 0-based row.
    return WEEKDAYS.length-1;                 // The array has an empty slot at 0 for the range 1..7. Display 0..6.
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
    if (columnIndex == 0)                     // Name of the week day.
     return WEEKDAYS[rowIndex+1];
    if (object != null) {
     if (columnIndex == 1)
      return new Boolean(object.worksOnDayOfWeek(rowIndex));
     else if (columnIndex == 2)
      return object.getDailySchedule(rowIndex);
    }
    return null;
   }

   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    if (object != null) {
     // Editing the week table goes through checkResourceCalendar, the same as grid clicks and
     // drops.
     checkResourceCalendar();
     object = m_currentWorkingCalendar;
     if (columnIndex == 1)
      object.setWorkDay(rowIndex, ((Boolean) aValue).booleanValue());
     else if (columnIndex == 2)
      object.setDailySchedule(rowIndex, (WorkSchedule) aValue);
    }
   }
  }

  /** TreeModelAdapter applies names edited in the tree to the work schedules. */
  class TreeModelAdapter extends DefaultTreeModel {
   TreeModelAdapter(TreeNodeAdapter root) {
    super(root);
   }

   public void valueForPathChanged(TreePath path, Object newValue) {
    Object target = (path != null ? path.getLastPathComponent() : null);
    if (target instanceof TreeNodeAdapter)
     target = ((TreeNodeAdapter) target).getUserObject();
    // Renaming marks the panel modified. Names for nodes that are not work schedules are dropped.
    if (target instanceof WorkSchedule) {
     ((WorkSchedule) target).setName((String) newValue);
     setModifiedState(true);
    }
   }
  } 

  /** TreeNodeAdapter wraps a calendar item; a Vector becomes a node with one child per element. */
  class TreeNodeAdapter extends DefaultMutableTreeNode {
   TreeNodeAdapter(Object object) {
    super(object);
    // A Vector makes a parent with one child per element; any other object makes a leaf.
    if (object instanceof Vector) {
     Vector v = (Vector) object;
     children = new Vector(v.size());
     for (int i = 0; i < v.size(); i++)
      add(new TreeNodeAdapter(v.get(i)));
    }
   }
  }

  /**
   * TreeCellRenderer provides custom rendering of a WorkSchedule item.
   */
  class TreeCellRenderer extends DefaultTreeCellRenderer {
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
    int row, boolean hasFocus) {
    Component result = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    if (value instanceof TreeNodeAdapter)
     value = ((TreeNodeAdapter) value).getUserObject();
    Icon icon = (value instanceof WorkSchedule ? ResourceCalendar.this.getColor((WorkSchedule) value) : null);
    if (icon != null)
     setIcon(icon);
    setForeground(tree.getForeground());
    return result;
   }
  } 

  class TransferableAdapter implements Transferable {
   private Object data = null;

   public TransferableAdapter(Object object) {
    data = object;
   }

   public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {
     DataFlavor.stringFlavor
    };
   }

   public boolean isDataFlavorSupported(DataFlavor flavor) {
    if (flavor == DataFlavor.stringFlavor)
     return true;
    return false;
   }

   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    if (flavor == DataFlavor.stringFlavor)
     return data;
    throw new UnsupportedFlavorException(flavor);
   }
  } 

  class DragSourceAdapter implements DragSourceListener {
   public void dragEnter(DragSourceDragEvent dsde) { }
   public void dragOver(DragSourceDragEvent dsde) { }
   public void dropActionChanged(DragSourceDragEvent dsde) { }
   public void dragExit(DragSourceEvent dse) { }
   public void dragDropEnd(DragSourceDropEvent dsde) { }
  } 

  class DropTargetAdapter implements DropTargetListener {
   public void dragEnter(DropTargetDragEvent dtde) { }
   public void dragOver(DropTargetDragEvent dtde) { }
   public void dropActionChanged(DropTargetDragEvent dtde) { }
   public void dragExit(DropTargetEvent dte) { }
   public void drop(DropTargetDropEvent dtde) { }
  } 
 }
