package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.swing.ImageHolder;
import com.lorvetro.smartedit.SmartEdit;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class DsGrid extends CControl {
  // for storage
  private boolean m_PasteSpecial;
  private String m_boundClassType = "";
  private boolean m_AllowCellSelection;
  private boolean m_AllowRowSelection;
  private boolean m_AllowRowsSelection;
  private ImageIcon m_BackgroundImage;
  private ImageHolder backgroundImageHolder;
  private String m_booleanFalseText;
  private String m_booleanTrueText;
  private Color m_CellSelectionBackground;
  private Color m_CellSelectionBorder;
  private Color m_CellSelectionForeground;
  private boolean m_ColumnAutoSort;
  private Color m_ColumnHeaderBackground;
  private int m_ColumnHeaderBorderEffect;
  private int m_ColumnWidth;
  private Color m_GridTextColor;
  private Font m_GridTextFont;
  private Font m_HeaderFont;
  private int m_HeaderHeight;
  private int m_HeaderVerticalAlignment;
  private Color m_LineColor;
  private int m_RowHeight;
  private boolean m_RowMouseMove;
  private Color m_RowSelectBackgroundColor;
  private boolean m_RowSelectBorder;
  private Color m_RowSelectBorderColor;
  private Color m_RowSelectColor;
  private Font m_RowSelectFont;

  // local
  private boolean m_updating;
  private int m_OldRowClicked;
  private int m_NewRowClicked;
  private int m_OldCellClicked;
  private int m_NewCellClicked;
  private int m_Repaint;

  // Column and row Vector objects
  private Vector m_Cols;
  private Vector m_Rows;
  private Vector m_CellsWithControls;

  /* allow option so that column can be sized */
  private boolean m_allowSizing;
  private boolean m_allowRowSizing;
  private ServerImpl m_server = null;
  private boolean m_useDataDictionary = false;
  private boolean m_showReadOnly = false;
  private boolean m_editingSupport = false;

  private JPanel m_panelMain = new JPanel();
  private JPanel m_panelGrid = new GridPanel();
  private JPanel m_panelHeader = new HeaderPanel();
  private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);


  /**
   * Renders text, including HTML markup, through a throwaway JLabel, so that Swing's own label
   * painting handles markup, alignment and font. The label takes the font and colour already set
   * on g.
   */
  private void drawStringHtml(Graphics2D g, String s, int x, int y, int width, int height, int colhalign, int colvalign) {
    JLabel l = new JLabel(s);
    l.setFont(g.getFont());
    l.setForeground(g.getColor());
    Dimension size = l.getUI().getPreferredSize(l);
    // The label is sized to at least the cell box and never smaller than its preferred size, so
    // text that needs more room is still painted at full size and is then clipped.
    l.setSize(Math.max(width, size.width), Math.max(height, size.height));
    // 0 = left, 1 = center, 2 = right
    switch (colhalign) {
      case 0: l.setHorizontalAlignment(JLabel.LEFT); break;
      case 1: l.setHorizontalAlignment(JLabel.CENTER); break;
      case 2: l.setHorizontalAlignment(JLabel.RIGHT); break;
    }
    // 0 = top, 1 = center, 2 = bottom
    switch (colvalign) {
      case 0: l.setVerticalAlignment(JLabel.TOP); break;
      case 1: l.setVerticalAlignment(JLabel.CENTER); break;
      case 2: l.setVerticalAlignment(JLabel.BOTTOM); break;
    }
    // The child Graphics is translated to the cell origin, so the label paints at 0,0. It must be
    // disposed after painting, which the finally block below guarantees even if the UI paint
    // throws.
    Graphics g2d = g.create(x, y, l.getWidth(), l.getHeight());
    // Clipping only happens when the label grew past the cell. Without it an oversized label would
    // paint into neighbouring cells.
    if (l.getWidth() > width || l.getHeight() > height) {
      g2d.clipRect(0, 0, width, height);
    }
    try {
      l.getUI().paint(g2d, l);
    }
    finally {
      g2d.dispose();
    }
  }


  public void endUpdate() {
    m_updating = false;
  }

  public int findRow(int col, String targetColValue) {
    int row = -1;
    if (col >= 0 && getNumberOfColumns() > col && targetColValue != null) {
      for (int cntRow = 0; cntRow < getNumberOfRows(); cntRow++) {
        String rowColValue = getCellTextInternal(cntRow, col);
        if (rowColValue != null && rowColValue.equals(targetColValue)) {
          row = cntRow;
          break;
        }
      }
    }
    return row;
  }

  public CComponent findNamedControl(String name) {
    if (name != null) {
      // Search the column controls
      for (int cntControl = 0; cntControl < getNumberOfColumns(); cntControl++) {
        CControl control = getColumnControl(cntControl);
        if (control != null && name.equals(control.getName())) {
          return control;
        }
      }
      // Search controls attached to individual cells
      if (m_CellsWithControls != null) {
        Iterator e = m_CellsWithControls.iterator();
        while (e.hasNext()) {
          Cell cell = (Cell) e.next();
          CControl control = cell.getCellControl();
          if (control != null && name.equals(control.getName())) {
            return control;
          }
        }
      }
    }
    return null;
  }

  public boolean getPasteSpecial() {
    return m_PasteSpecial;
  }

  public boolean getAllowCellSelection() {
    return m_AllowCellSelection;
  }

  public boolean getAllowColumnSizing() {
    return m_allowSizing;
  }

  public boolean getAllowRowSizing() {
    return m_allowRowSizing;
  }

  public boolean getAllowRowSelection() {
    return m_AllowRowSelection;
  }

  public boolean getAllowRowsSelection() {
    return m_AllowRowsSelection;
  }

  public ImageIcon getBackgroundImage() {
    return m_BackgroundImage;
  }

  public ImageHolder getBackgroundImageHolder() {
    return backgroundImageHolder;
  }

  protected ImageIcon getImage() {
    if (m_BackgroundImage != null) {
      return m_BackgroundImage;
    }
    else if (backgroundImageHolder != null) {
      return backgroundImageHolder.getImageIcon();
    }
    return null;
  }

  public String getBooleanFalseText() {
    return m_booleanFalseText;
  }

  public String getBooleanText(boolean b) {
    return b ? m_booleanTrueText : m_booleanFalseText;
  }

  public String getBooleanTrueText() {
    return m_booleanTrueText;
  }

  public String getBoundClassType() {
    return m_boundClassType;
  }

  public void setBoundClassType(String className) {
    className = (className == null) ? "" : className;
    if (className.equals("")) {
      m_useDataDictionary = false;
      m_editingSupport = false;
      m_showReadOnly = false;
    }
    // A change from empty to empty does nothing, so no event fires and the grid keeps its rows.
    if (className.equals("") && m_boundClassType.equals("")) {
      // NOP
    }
    else if ((className.equals("") && !m_boundClassType.equals("")) ||
        (!className.equals("") && m_boundClassType.equals("")) ||
        !className.equals(m_boundClassType)) {
      // Any real change of bound class resets every column's bound property name and argument,
      // empties the grid, and then fires the property change with the old and new names. An empty
      // or null class name also switches off data-dictionary use, editing support and read-only
      // display.
      String old = getBoundClassType();
      m_boundClassType = className;
      // Clear any values in the boundObjectPropName
      for (int colnum = 0; colnum < getNumberOfColumns(); colnum++) {
        Column col = (Column) m_Cols.elementAt(colnum);
        col.setBoundObjectPropName(null);
        col.setBoundObjectArg(null);
      }
      clearGrid();
      firePropertyChange("boundClassType", old, className);
    }
  }

  /**
   * Retrieves a Cell object based on a cell index.
   * @param index A cell index.
   * @return a Cell object.
   */
  protected Cell getCell(int index) {
    // A cell index packs both row and column, and calRow and calCol unpack it. The same packing is
    // used for m_NewCellClicked and m_OldCellClicked.
    int row = calRow(index);
    int col = calCol(index);
    return getCell(row, col);
  }

  protected Cell getCell(int r, int c) {
    synchronized (m_Rows) {
      Row row = getRow(r);
      return (row != null) ? row.getCell(c) : null;
    }
  }

  public Color getCellBackColor(int row, int col) {
    Cell cell = getCell(row, col);
    return (cell != null) ? cell.getBackColor() : null;
  }

  public CControl getCellControl(int row, int col) {
    Cell cell = getCell(row, col);
    CControl control = null;
    if (cell != null) {
      control = cell.getCellControl();
    }
    // A control set on the cell itself takes priority over the column's control.
    if (control == null) {
      control = getColumnControl(col);
    }
    return control;
  }

  public Color getCellForeColor(int row, int col) {
    Cell cell = getCell(row, col);
    return (cell != null) ? cell.getForeColor() : null;
  }

  public ImageIcon getCellImage(int row, int col) {
    Cell cell = getCell(row, col);
    return (cell != null) ? cell.getImage() : null;
  }

  public int getCellImageStretch(int row, int col) {
    Cell cell = getCell(row, col);
    // When the cell does not exist, stretch mode 2 is returned as the default.
    return (cell != null) ? cell.getImageStretch() : 2;
  }

  public Object getCellObject(int row, int col) {
    Cell cell = getCell(row, col);
    return (cell != null) ? cell.getObject() : null;
  }

  public boolean getCellSelectable(int row, int col) {
    Cell cell = getCell(row, col);
    // A missing cell counts as not selectable.
    return (cell != null) ? cell.getAllowEdit() : false;
  }

  public Color getCellSelectionBackground() {
    return m_CellSelectionBackground;
  }

  public Color getCellSelectionBorder() {
    return m_CellSelectionBorder;
  }

  public Color getCellSelectionForeground() {
    return m_CellSelectionForeground;
  }

  public String getCellText() {
    IPoint scell = getSelectedCell();
    // IPoint.x holds the row and IPoint.y holds the column, matching getSelectedCell.
    return getCellText(scell.x, scell.y);
  }

  public String getCellText(int row, int col) {
    Cell cell = getCell(row, col);
    if (cell == null) {
      return null;
    }
    // If the requested cell is the one being edited, the editor's current value is written back
    // into the cell first, so the text returned includes edits not yet committed. This means a
    // getter can change cell contents.
    Cell selectedCell = getCell(m_NewCellClicked);
    CControl control = getCellControl(row, col);
    if (selectedCell == cell && control != null) {
      if (control instanceof DateTimePicker) {
        // use date time picker value
        Time time = ((DateTimePicker) control).getValue();
        setCellTime(row, col, time);
      }
      else if (control instanceof SmartEdit) {
        // use smartedit value
        Object value = ((SmartEdit) control).getValue();
        setCellText(row, col, value);
      }
      else {
        String oldvalue = selectedCell.getCellText();
        // For any other control the text comes from controlGetText, with the stored text passed as
        // the fallback value.
        String text = controlGetText(control, oldvalue);
        setCellText(row, col, text);
      }
    }
    return cell.getCellText();
  }

  /**
   * Reads stored text without pulling values from the editor, so searches such as findRow never
   * change cells.
   */
  private String getCellTextInternal(int row, int col) {
    Cell cell = getCell(row, col);
    return (cell != null) ? cell.getCellText() : null;
  }

  public Time getCellTime(int row, int col) {
    Cell cell = getCell(row, col);
    if (cell == null) {
      return null;
    }
    Cell selectedCell = getCell(m_NewCellClicked);
    CControl control = getCellControl(row, col);
    if (selectedCell == cell && control != null) {
      if (control instanceof DateTimePicker) {
        // use date time picker value
        Time time = ((DateTimePicker) control).getValue();
        setCellTime(row, col, time);
      }
      else if (control instanceof SmartEdit) {
        // use smartedit value
        SmartEdit s = (SmartEdit) control;
        // A SmartEdit value is copied only when it is a Time. Any other value leaves the cell's
        // stored time untouched.
        if (s.getValue() instanceof Time) {
          Time time = (Time) s.getValue();
          setCellText(row, col, time);
        }
      }
      else {
        String oldvalue = selectedCell.getCellText();
        String text = controlGetText(control, oldvalue);
        setCellText(row, col, text);
      }
    }
    return cell.getCellTime();
  }

  private Time getCellTimeInternal(int row, int col) {
    Cell cell = getCell(row, col);
    return (cell != null) ? cell.getCellTime() : null;
  }

  public Column getColumn(int col) {
    synchronized (m_Cols) {
      if (col >= 0 && col < getNumberOfColumns()) {
        return (Column) m_Cols.elementAt(col);
      }
    }
    return null;
  }

  public boolean getColumnAutoSort() {
    return m_ColumnAutoSort;
  }

  public CControl getColumnControl(int col) {
    Column column = getColumn(col);
    CControl result = column != null ? column.getControl() : null;
    // A ComboBox with a list name and no items is filled lazily from the named DsList the first
    // time it is asked for. An empty string is placed at index 0 so the user can choose no value.
    if (result instanceof ComboBox) {
      // populate an empty combo from the column's list
      if (column.getListName() != null) {
        if (((ComboBox) result).getItemCount() == 0) {
          DsList dsl = getList(column.getListName());
          if (dsl != null) {
            Vector values = dsl.getValues();
            // This inserts into the vector returned by getValues, so if the list hands out its own
            // vector, the list itself gains the blank entry.
            values.add(0, "");
            Object[] dslItems = new Object[values.size()];
            values.copyInto(dslItems);
            ((ComboBox) result).setItems(dslItems);
          }
        }
      }
    }
    return result;
  }

  public ColumnDefinition[] getColumnDefinitions() {
    int num = getNumberOfColumns();
    ColumnDefinition[] colDefs = new ColumnDefinition[num];
    for (int i = 0; i < num; i++) {
      Column column = getColumn(i);
      if (column != null) {
        colDefs[i] = new ColumnDefinition();
        colDefs[i].setHeading(column.getHeading());
        colDefs[i].setHeadingId(column.getHeadingId());
        colDefs[i].setWidth(column.getWidth());
        colDefs[i].setAlignment(column.getHorizontalAlign());
        colDefs[i].setSortType(column.getSortType());
        colDefs[i].setIsMultiline(column.getIsMultiline());
        colDefs[i].setBoundObjectPropName(column.getBoundObjectPropName());
        colDefs[i].setBoundObjectArg(column.getBoundObjectArg());
        colDefs[i].setListName(column.getListName());
        CControl c = column.getControl();
        if (c instanceof Edit) {
          colDefs[i].setControlType("Edit");
        }
        else if (c instanceof ComboBox) {
          colDefs[i].setControlType("ComboBox");
        }
        else if (c instanceof CheckBox) {
          colDefs[i].setControlType("CheckBox");
        }
        else if (c instanceof DateTimePicker) {
          colDefs[i].setControlType("DateTimePicker");
        }
        else if (c instanceof SmartEdit) {
          colDefs[i].setControlType("SmartEdit");
        }
        else {
          // Controls of any other type are recorded with a null control type.
          colDefs[i].setControlType(null);
        }
      }
    }
    return colDefs;
  }

  public Color getColumnHeaderBackground() {
    return m_ColumnHeaderBackground;
  }

  public int getColumnHeaderBorderEffect() {
    return m_ColumnHeaderBorderEffect;
  }

  public String[] getColumnHeadings() {
    String[] headings = new String[getNumberOfColumns()];
    for (int i = 0; i < headings.length; i++) {
      Column column = getColumn(i);
      // Every column index below the count is in range, so getColumn never returns null here.
      headings[i] = column.getHeading();
    }
    return headings;
  }

  protected int getColumnSelected(int x) {
    int col, leftx2, leftx1 = 0;
    // Hidden columns take up no width. A hit needs leftx1 < x <= leftx2, so x = 0 matches no
    // column. Example: with widths 50 and 80, x=50 gives column 0, x=51 gives column 1, and x=131
    // gives -1.
    for (col = 0; col != m_Cols.size(); col++) {
      Column column = getColumn(col);
      if (column.getVisible()) {
        leftx2 = leftx1 + getColumn(col).getWidth();
        if (x > leftx1 && x <= leftx2) {
          break;
        }
        leftx1 = leftx2;
      }
    }
    if (col == m_Cols.size()) {
      col = -1;
    }
    return col;
  }

  public String getColumnTimeMask(int col) {
    Column c = getColumn(col);
    // An out-of-range column makes getColumn return null, so this throws.
    return c.getTimeMask();
  }

  public int getColumnWidth() {
    return m_ColumnWidth;
  }

  public int getColumnWidth(int col) {
    Column column = getColumn(col);
    return (column != null) ? column.getWidth() : m_ColumnWidth;
  }

  public int getDisplayWidth() {
    if (isWeb()) {
      return getBounds().width;
    }
    // The visible vertical scrollbar is subtracted so that only the area available to columns is
    // reported.
    return m_panelMain.getWidth() - ( m_vScrollBar.isVisible() ? m_vScrollBar.getWidth() : 0);
  }

  public Color getGridTextColor() {
    return m_GridTextColor;
  }

  public Font getGridTextFont() {
    return m_GridTextFont;
  }

  public Font getHeaderFont() {
    return m_HeaderFont;
  }

  public int getHeaderHeight() {
    return m_HeaderHeight;
  }

  public int getHeaderVerticalAlignment() {
    return m_HeaderVerticalAlignment;
  }

  /**
   * Each width is the header text width plus one 'W' of padding, raised to the widest cell text
   * plus one 'W' in the grid font. HTML strings are measured by their rendered size. Example: a
   * 40px heading with a 10px 'W' and a widest cell of 70px under a 9px 'W' gives max(50, 79) = 79.
   */
  public int[] getIdealColumnWidth() {
    int[] colWidth = new int[getNumberOfColumns()];
    if (colWidth.length > 0) {
      FontMetrics fm = m_panelHeader.getFontMetrics(getHeaderFont());
      int delta = fm.charWidth('W'); // pad by the width of one wide character
      for (int i = 0; i < colWidth.length; i++) {
        String heading = getColumn(i).getLocalizedHeading();
        if (heading != null) {
          if (isHtml(heading)) {
            colWidth[i] = getStringWidth(heading, getHeaderFont()) + delta;
          }
          else {
            colWidth[i] = fm.stringWidth(heading) + delta;
          }
        }
        else {
          colWidth[i] = delta;
        }
      }
      if (getNumberOfRows() > 0) {
        FontMetrics fm1 = m_panelGrid.getFontMetrics(getGridTextFont());
        int delta1 = fm1.charWidth('W'); // pad by the width of one wide character
        for (int i = 0; i < colWidth.length; i++) {
          for (int j = 0; j < getNumberOfRows(); j++) {
            // This goes through getCellText, so a cell being edited is first refreshed from its
            // editor.
            String s = getCellText(j, i);
            if (s != null && s.length() != 0) {
              if (isHtml(s)) {
                colWidth[i] = Math.max(colWidth[i], getStringWidth(s, getGridTextFont()) + delta1);
              }
              else {
                colWidth[i] = Math.max(colWidth[i], fm1.stringWidth(s) + delta1);
              }
            }
          }
        }
      }
    }
    return colWidth;
  }

  public Color getLineColor() {
    return m_LineColor;
  }

  private com.lorvetro.compatibility.manager.ServerImpl getServer() {
    Form f = getTopParent();
    return (f != null) ? f.getServer() : null;
  }

  private DsList getList(String name) {
    // A server set directly on the grid wins. Otherwise the server comes from the top-level form.
    // If the lookup fails, the exception is swallowed and null is returned.
    com.lorvetro.compatibility.manager.ServerImpl server = (m_server != null) ? m_server : getServer();
    if (server != null && name != null) {
      try {
        return (DsList) server.getListManager().getObject(name);
      }
      catch (Exception e) {
      }
    }
    return null;
  }

  protected Cell getNewCell(int r, int c) {
    // Asking for a row past the end grows the grid to r + 1 rows before the cell is created.
    if (r + 1 > getNumberOfRows()) {
      setNumberOfRows(r + 1);
    }
    synchronized (m_Rows) {
      Row row = getRow(r);
      return (row != null) ? row.getNewCell(c) : null;
    }
  }

  public int getNumberOfColumns() {
    return (m_Cols != null) ? m_Cols.size() : 0;
  }

  public int getNumberOfVisibleColumns() {
    return getVisibleColumns().size();
  }

  public int getNumberOfRows() {
    return m_Rows != null ? m_Rows.size() : 0;
  }

  public int getRepaint() {
    return m_Repaint;
  }

  /**
   * Walks the row heights, subtracting each from y. A y that lies below the last row returns the
   * row count, which is one past the last index.
   */
  private int getRowAtY(int y) {
    int row = 0, h;
    for (row = 0; row < getNumberOfRows(); row++) {
      h = getRowHeight(row);
      if (y <= h) {
        break;
      }
      y -= h;
    }
    return row;
  }

  /**
   * Retrieves the Row object from the given row number.
   * @param row A row number.
   * @return a Row object or null if the row number is out of range.
   */
  public Row getRow(int row) {
    if (row >= 0 && row < getNumberOfRows()) {
      return (Row) m_Rows.elementAt(row);
    }
    return null;
  }

  public int getRowHeight() {
    return m_RowHeight;
  }

  public int getRowHeight(int row) {
    Row r = getRow(row);
    return r != null ? r.getHeight() : m_RowHeight;
  }

  public boolean getRowMouseMove() {
    return m_RowMouseMove;
  }

  public Object getRowObject(int row) {
    Row r = getRow(row);
    return r != null ? r.getRowObject() : null;
  }

  public Color getRowSelectBackgroundColor() {
    return m_RowSelectBackgroundColor;
  }

  public boolean getRowSelectBorder() {
    return m_RowSelectBorder;
  }

  public Color getRowSelectBorderColor() {
    return m_RowSelectBorderColor;
  }

  public Color getRowSelectColor() {
    return m_RowSelectColor;
  }

  public Font getRowSelectFont() {
    return m_RowSelectFont;
  }

  public IPoint getSelectedCell() {
    int r = calRow(m_NewCellClicked);
    int c = calCol(m_NewCellClicked);
    return new IPoint(r, c);
  }

  public IPoint getLastSelectedCell() {
    int r = calRow(m_OldCellClicked);
    int c = calCol(m_OldCellClicked);
    return new IPoint(r, c);
  }

  public int getSelectedRow() {
    // In single-selection mode this returns the last clicked row. In multi-selection mode it
    // returns the lowest selected index, or -1 when no row is selected.
    if (!m_AllowRowsSelection) {
      return m_NewRowClicked;
    }
    int count = getSelectedRowCount();
    if (count > 0) {
      int[] selectedRows = getSelectedRows();
      int minIndex = selectedRows[0];
      for (int i = 1; i < selectedRows.length; i++) {
        if (minIndex > selectedRows[i]) {
          minIndex = selectedRows[i];
        }
      }
      return minIndex;
    }
    return -1;
  }

  private Vector<Row> _getSelectedRows() {
    Vector<Row> selectedRows = new Vector<Row>();
    for (int i = 0; i < getNumberOfRows(); i++) {
      Row r = getRow(i);
      if (r.isSelected()) {
        selectedRows.add(r);
      }
    }
    return selectedRows;
  }

  public int getSelectedRowCount() {
    return _getSelectedRows().size();
  }

  /**
   * Scans the rows a second time in the same order as _getSelectedRows so the indices line up with
   * the array size. If the selection changes between the two scans, the array may be too small or
   * not fully filled.
   */
  public int[] getSelectedRows() {
    Vector<Row> selectedRows = _getSelectedRows();
    int[] selectedIndies = new int[selectedRows.size()];
    int j = 0;
    for (int i = 0; i < getNumberOfRows(); i++) {
      Row r = getRow(i);
      if (r.isSelected()) {
        selectedIndies[j] = i;
        j++;
      }
    }
    return selectedIndies;
  }

  public int getLastSelectedRow() {
    return m_OldRowClicked;
  }

  public Object getSelectedRowObject() {
    return getRowObject(getSelectedRow());
  }

  public Vector getSelectedRowsObject() {
    Vector vecSelectedRowsObject = new Vector();
    Vector<Row> selectedRows = _getSelectedRows();
    for(int i=0; i<selectedRows.size(); i++){
      Row row = selectedRows.elementAt(i);
      if(row != null){
    	  vecSelectedRowsObject.add(row.getRowObject());
      }
    }    
    return vecSelectedRowsObject;
  }
}
