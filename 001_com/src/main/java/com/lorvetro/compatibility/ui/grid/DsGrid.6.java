package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;
import com.lorvetro.smartedit.SmartEdit;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Grid control showing rows and columns of cells
 */
public class DsGrid extends com.lorvetro.compatibility.ui.CControl 
{
	// Class name of the objects bound to the rows, empty if not bound
	private String m_boundClassType = "";
	private int m_NewCellClicked;	// index of the currently clicked cell

	private int m_Repaint;
	private java.util.Vector m_Cols;
	private java.util.Vector m_Rows;

	// Panels holding the grid cells and the header
	private JPanel m_panelGrid = new GridPanel();
	private JPanel m_panelHeader = new HeaderPanel();

	// Holds event handler for key events for editors
	private KeyAdapter m_keyEventHandler;

	/** Gets / Sets boolean indicating whether can select single row */
	private boolean m_AllowRowSelection;
	/** Gets / Sets boolean indicating whether can select multiple rows */
	private boolean m_AllowRowsSelection;
	private Color m_CellSelectionBackground;
	private Color m_CellSelectionForeground;
	/** Gets / Sets boolean indicating whether rows automatically sorted when click on header */
	private boolean m_ColumnAutoSort;
	/** Gets / Sets background color for header cells */
	private java.awt.Color m_ColumnHeaderBackground;
	/** Gets / Sets border effect for header cells */
	private int m_ColumnHeaderBorderEffect;
	/** Gets / Sets default column width for new column */
	private int m_ColumnWidth;
	/** Gets / Sets text color for cells */
	private java.awt.Color m_GridTextColor;
	/** Gets / Sets text font for cells */
	private java.awt.Font m_GridTextFont;
	/** Gets / Sets font for header cells */
	private java.awt.Font m_HeaderFont;
	/** Gets / Sets height of header */
	private int m_HeaderHeight;
	/** Gets / Sets vertical alignment of header cell text */
	private int m_HeaderVerticalAlignment;
	/** Gets / Sets color for lines */
	private java.awt.Color m_LineColor;
	/** Gets / Sets height of rows */
	private int m_RowHeight;
	/** Gets / Sets boolean indicating whether displays hot item from row moved over */
	private boolean m_RowMouseMove;
	/** Gets / Sets background color for selected row */
	private java.awt.Color m_RowSelectBackgroundColor;
	/** Gets / Sets boolean indicating whether selected row has border around it */
	private boolean m_RowSelectBorder;
	/** Gets / Sets color for selected row border */
	private java.awt.Color m_RowSelectBorderColor;
	/** Gets / Sets text color for selected row */
	private java.awt.Color m_RowSelectColor;
	/** Gets / Sets font for selected rows */
	private java.awt.Font m_RowSelectFont;
	/** Gets / Sets boolean indicating whether shows header */
	private boolean m_ShowHeader;
	/** Gets / Sets boolean indicating whether horizontal lines drawn */
	private boolean m_ShowHorizontalLines;
	/** Gets / Sets boolean indicating whether vertical lines drawn */
	private boolean m_ShowVerticalLines;

	private int m_MinColumnWidth = 5;		// Minimum column width

	// Maps a property's class name to the name of its SmartEdit editor support class
	private static HashMap mapClassNameToEditor = new HashMap<>();

	/**
	 * Sets Text for specified Cell.
	 * @param row Row containing cell
	 * @param col Column containing cell
	 * @param value Value required in Cell
	 */
	public void setCellText(int row, int col, Object value) {
		Cell cell;
		CControl control;
		String sv;
		Column column;

		// The column's control decides the path: SmartEdit columns keep a per-cell SmartEdit
		// holding the value, all others store text only.
		control = getCellControl(row, col);
		if (control instanceof SmartEdit) {
			cell = getCell(row, col);

			if (cell == null) cell = getNewCell(row, col);
			if (cell != null) {
				CControl cellControl = cell.getCellControl();
				column = getColumn(col);
				if (cellControl == null) {
					// Each cell gets its own SmartEdit copying the column editor's support class,
					// so cell values do not share the column's editor instance.
					SmartEdit s2 = new SmartEdit();
					s2.setEditorSupportClass(((SmartEdit)control).getEditorSupportClass());
					setSmartEditValue(column, s2, value, true);
					setCellControl(row, col, s2);
				}
				else {
					setSmartEditValue(column, (SmartEdit)cellControl, value, true);
				}
				String s = null;
				
				// The previous value is captured before setValue so cellChanged receives both old
				// and new text.
				Object obj = cell.getValue();
				if (obj != null) {
					s = obj.toString();
				}

				cell.setValue(value);
				String sValue = null;
				if (value != null) {
					sValue = value.toString();
				}
				cellChanged(row, col, s, sValue);
				refresh();
			}
		}
		else {
			if (value instanceof String) {
				setCellText(row, col, (String)value, true);
			}
			else if (value instanceof Boolean) {	// Checkbox
				// Booleans are stored as the grid's text form for checkboxes, not as
				// Boolean.toString().
				sv = getBooleanText(((Boolean)value).booleanValue());
				setCellText(row, col, sv, true);
			}
			else if(value != null) {
				setCellText(row, col, value.toString(), true);
			}
			else {
				setCellText(row, col, null, true);
			}
		}
	}

	/**
	* Sets Text for specified Cell.
	* @param row Row containing cell
	* @param col Column containing cell
	* @param value Text required in Cell
	* @param tedit Not used
	*/
	public void setCellText(int row, int col, String value, boolean tedit) { 
		// Out-of-range columns are ignored silently; getColumn is expected to return null for
		// them.
		if(getColumn(col) == null) return;

		Cell cell = getCell(row, col);
		if(cell == null)
			cell = getNewCell(row, col);

		// Old text is read before overwriting so listeners in cellChanged can compare old and new.
		String s = cell.getCellText();     // so can compare to text
		
		cell.setCellText(value);
		cellChanged(row, col, s, value);
		refresh();
	}

	/** Sets the Time for the specified Cell.
	 * @param row 			The row number of the Cell (starts from 0)
	 * @param col 			The column number of the Cell (starts from 0)
	 * @param time			The Time Object to be displayed in the Cell
	 */
	public void setCellTime(int row, int col, Time time) {
		setCellTime(row, col, time, null);
	}

	/** Sets the Time for the specified Cell.
	 * @param row 			The row number of the Cell (starts from 0)
	 * @param col			The column number of the Cell (starts from 0)
	 * @param time			The Time Object to be displayed in the Cell
	 * @param Mask			The time mask to use
	 */
	public void setCellTime(int row, int col, Time time, String Mask) {
		Cell cell = getCell(row, col);
		if (cell==null) cell = getNewCell(row, col);

		if (cell != null) {
			Time t = cell.getCellTime();
			cell.setCellTime(time, Mask);
			String sTime = null;
			// Either side may be null; cellChanged then receives null for the missing time.
			if (time != null) 
				sTime = time.toString();
			String sOld = null;
			if (t != null)
				sOld = t.toString();
			cellChanged(row, col, sOld, sTime);
			refresh();
		}
	}

	/** Sets the specified Column on Grid. Only used to modify display
	 * @param col 	Column object to be set on Grid at specified Column number
	 * @param num   The number of the Column that the Column Object is going to overwrite (starts from 0)
	 */
	public void setColumn(Column col, int num) {
		// setTotalColumns only grows or shrinks; with num beyond the current count the columns up
		// to num are created first so setElementAt has a valid index. It never shrinks here if num
		// is smaller than the count minus one.
		setTotalColumns(num + 1); // also sets columns in each row: "num+1" as going to setElement
		m_Cols.setElementAt(col, num);
		// The supplied column replaces the one at num, so its parent must be reset to this grid.
		col.setParent(this);
		setGridWidth();
	}

	/** Gets / Sets boolean indicating whether rows automatically sorted when click on header
	 * @param value Boolean indicating whether rows automatically sorted when click on header
	 */
	public void setColumnAutoSort(boolean value) {
		boolean old = getColumnAutoSort();
		m_ColumnAutoSort = value;
		firePropertyChange("columnAutoSort",old, value);
	}

	/** Sets all properties of Columns and adjust number of Columns to match
	 * @param colDefs Array of ColumnDefinition objects to be displayed
	 */
	public void setColumnDefinitions(ColumnDefinition[] colDefs) {
		java.util.Vector items = null;
		ColumnDefinition[] old = getColumnDefinitions();
		// Row objects are collected before clearGrid so a bound grid can be refilled through
		// setItems once the new columns exist; unbound grids lose their cell contents.
		if(!m_boundClassType.equals("")) {
			items = new java.util.Vector();
			for(int i = 0; i < getNumberOfRows(); i++) {
				if(getRowObject(i) != null) items.addElement(getRowObject(i));
			}
		}
		clearGrid();

		if(colDefs.length != getNumberOfColumns()) {
			setNumberOfColumns(colDefs.length);
		}
		// setNumberOfColumns may have added default columns; they are dropped and rebuilt from
		// colDefs so each index i matches colDefs[i] before setColumnControl(i, ...) is called.
		m_Cols.clear();
		for(int i = 0; i < colDefs.length; i++) {
			String ctrlType = colDefs[i].getControlType();
			String listName = colDefs[i].getListName();
			Column col = new Column();
			col.setHeading(colDefs[i].getHeading());
			col.setHeadingId(colDefs[i].getHeadingId());
			// Widths below m_MinColumnWidth are raised to it, e.g. a definition width of 2 becomes
			// 5 with the default minimum.
			col.setWidth(java.lang.Math.max(m_MinColumnWidth, colDefs[i].getWidth()));
			col.setHorizontalAlign(colDefs[i].getAlignment());
			col.setSortType(colDefs[i].getSortType());
			col.setIsMultiline(colDefs[i].getIsMultiline());
			col.setBoundObjectPropName(colDefs[i].getBoundObjectPropName());
			col.setBoundObjectArg(colDefs[i].getBoundObjectArg());
			col.setListName(listName);
			m_Cols.add(col);

			if(ctrlType == null) {
				setColumnControl(i, null);
			}
			else if(ctrlType.equals("Edit")) {
				Edit e = new Edit();
				setColumnControl(i, e);
			}
			else if(ctrlType.equals("ComboBox")) {
				ComboBox e = new ComboBox();
				setColumnControl(i, e);
				DsList dsl = getList(listName);
				if(dsl != null) {
					java.util.Vector values = dsl.getValues();
					Object[] items2 = new Object[values.size()];
					values.copyInto(items2);
					e.setItems(items2);
				}
			}
			else if(ctrlType.equals("CheckBox")) {
				CheckBox e = new CheckBox();
				setColumnControl(i, e);
			}
			else if(ctrlType.equals("DateTimePicker")) {
				DateTimePicker e = new DateTimePicker();
				e.setFormat(1);
				setColumnControl(i, e);
			}
			else if(ctrlType.equals("SmartEdit"))
			{
				SmartEdit s = new SmartEdit();  // default class edit support class
				String propName = colDefs[i].getBoundObjectPropName();
				String argName = colDefs[i].getBoundObjectArg();

				// if a bound class is set, look for the property and set the editor
				try {
					// only check if something has been set for a property
					if (getBoundClass() != null && propName != null && ! propName.equals("")) {
						Class propertyEditorClass = null;
						// first check for an override to the property editor class through the data
						// dictionary, but only if there is an entry in the dictionary
						ExtendedPropertyDescriptor descriptor = getExtendedPropertyDescriptor(propName, argName);

						// A data dictionary editor takes precedence; the class-name mapping is
						// only consulted when no dictionary editor class is found.
						if (isUseDataDictionary() && descriptor != null) {
							propertyEditorClass = getCustomEditorClass(descriptor);
						}

						// if properties has a custom editor class
						if (isUseDataDictionary()  &&  propertyEditorClass != null) {
							// set the smart edit class
							s.setEditorSupportClass(propertyEditorClass.getName());
							s.getEditorSupportControl().getEditorSupport().init(descriptor);
						}
						// otherwise check the mapping
						else {
							Class returnType = getCellObjectClass(propName, argName);

							if (returnType != null && mapClassNameToEditor.containsKey(returnType.getName())) {
								String editorClass = (String)mapClassNameToEditor.get(returnType.getName());
								s.setEditorSupportClass(editorClass);
							}
						}
					}
				}
				catch (Exception e) {
					EventLog.logException(e, this, "setColumnDefinitions");
				}
				setColumnControl(i, s);
			}
		}
		// setItems with an empty Vector would clear the grid again and then report failure, so it
		// is only called when row objects were captured.
		if(items != null) {
			if(items.size() > 0)
				this.setItems(items);
		}

		resized();
		firePropertyChange("columnDefinitions",old, colDefs);
	}

	/**  Sets background color for header cells
	 * @param value Color
	 */
	public void setColumnHeaderBackground(java.awt.Color value) {
		java.awt.Color old = getColumnHeaderBackground();
		m_ColumnHeaderBackground = value;
		refresh();
		firePropertyChange("columnHeaderBackground",old, value);
	}

	/** Sets border effect for header cells
	 * @param value Integer representing BorderEffect
	 */
	public void setColumnHeaderBorderEffect(int value) { 
		if(BorderEffect.valid(value)) {
			int old = getColumnHeaderBorderEffect();
			m_ColumnHeaderBorderEffect = value;
			refresh();
			firePropertyChange("columnHeaderBorderEffect",old, value);
		}
	}

	/** Sets specifed column to the specified control. Can pass null to remove controls
	 * @param col	Column containing control
	 * @param control	Any control derived from CControl to be set to column in grid
	 */
	public void setColumnControl(int col, com.lorvetro.compatibility.ui.CControl control) {
		Column column = getColumn(col);

		if(column != null) {
			CControl c = column.getControl();
			if(c != null) {
				// The key listener is removed from the SmartEdit itself as well as through the
				// CControl call so neither registration is left behind.
				if (c instanceof SmartEdit)
					((SmartEdit) c).removeKeyListener(m_keyEventHandler);
				c.removeKeyListener(m_keyEventHandler);
				removeChangedHandler(c);
				m_panelGrid.remove(c.getJComponent());  // in JPanel
			}

			column.setControl(control);
			boolean isVisible = false;
			// get current grid cell
			if (m_NewCellClicked >= 0) {
				int cCol = calCol(m_NewCellClicked);  
				if (col == cCol)
					isVisible = true;
			}

			if(control != null) {
				control.setVisible(isVisible);
				if(control instanceof ComboBox) {
					// A ComboBox with style 0 is switched to style 1 before use in a cell; other
					// styles are kept.
					if(((ComboBox)control).getStyle() == 0)
						((ComboBox)control).setStyle(1);
				}
				else if(control instanceof Edit) {
					((Edit)control).setAutoSize(false);
					((Edit)control).setBorderStyle(0);
				}
				// Installing a control overwrites every row in the column with the control's
				// current value, so existing cell contents are replaced.
				if(control instanceof DateTimePicker) {
					Time d  = ((DateTimePicker)control).getValue();
					for(int i = 0; i < getNumberOfRows(); i++) {
						setCellTime(i, col, d);
					}
				}
				else if(control instanceof SmartEdit) {
					SmartEdit sed = (SmartEdit)control;
					sed.setLabelVisible(false);
					sed.getInitialFocusComponent().addKeyListener(m_keyEventHandler);  // key events of the editor's focus component
					Object sv = sed.getValue();
					for(int i = 0; i < getNumberOfRows(); i++) {
						setCellText(i, col, sv);
					}
				}
				else {
					String oldvalue = null;
					String text = null;
					for(int i = 0; i < getNumberOfRows(); i++) {
						oldvalue = null;
						Cell cc = getCell(i, col);
						if(cc != null) 
							oldvalue = cc.getCellText();
						// For other controls the existing text is passed in so the control can map
						// or keep it.
						text = controlGetText(control, oldvalue);
						setCellText(i, col, text);
					}
				}
				control.setFont(m_RowSelectFont);
				control.setForeColor(m_CellSelectionForeground);
				control.setBackColor(m_CellSelectionBackground);
				control.addKeyListener(m_keyEventHandler);
				addChangedHandler(control);

				// in web, detach from previous parent first
				if(control.getParent() != null) {
					if(isWeb())
						control.getParent().remove(control);
				}
				m_panelGrid.add(control.getJComponent());
			}
			invalidate();
		}
	}

	public String[] getColumnHeadingIdAsStrings() {
		String[] headings = new String[m_Cols.size()];
		for(int i = 0; i < headings.length; i++) {
			Column column = getColumn(i);
			// Every index below m_Cols.size() is assumed to hold a column; a null slot throws.
			headings[i] = column.getHeadingMessageId();
		}
		return headings;
	}

	public void setColumnHeadingIds(String[] value)
	{
		if (value != null)
		{
			// value must not be longer than the column count, since getColumn returns null past
			// the end.
			for (int i = 0; i < value.length; i++)
			{
				Column column = getColumn(i);
				column.setHeadingMessageId(value[i]);
			}
			setupMessages();
		}
	}

	/**
	 * Sets column headings to the specified strings, adjusting number of columns to match.
	 * @param value New Headings to be displayed
	 */
	public void setColumnHeadings(String[]  value)
	{
		// Headings drive the column count: a shorter array removes trailing columns, a longer one
		// adds default columns.
		if (value.length != this.getNumberOfColumns())
		{
			setNumberOfColumns(value.length);
		}
		for (int i = 0; i < value.length; i++)
		{
			Column column = getColumn(i);
			column.setHeading(value[i]);
		}
	}

	/** Defines Mask used for column - format of time display
	 * @param col Integer indicating what column to apply value to
	 * @param mask format to use
	 */
	public void setColumnTimeMask(int col, String mask) {
		Column c = getColumn(col);
		c.setTimeMask(mask);
	}

	/**
	 * Sets default width **in pixels** of columns
	 * @param value Integer width in pixels
	 */
	public void setColumnWidth(int value) {
		int old = getColumnWidth();
		// Widths below m_MinColumnWidth are clamped, e.g. 3 becomes 5 with the default minimum.
		value = (value < m_MinColumnWidth) ? m_MinColumnWidth : value;
		m_ColumnWidth = value;
		setGridWidth();
		firePropertyChange("columnWidth",old, value);
	}

	/**
	 * Sets width **in pixels** of specified column
	 * @param col 	Integer colum to change
	 * @param value Integer indicating with of column in pixels
	 * */
	public void setColumnWidth(int col, int value) {
		Column column = getColumn(col);
		if(column != null) {
			column.setWidth(java.lang.Math.max(m_MinColumnWidth,value));
			setGridWidth();
		}
	}

	/**
	 * Sets width **in pixels** of all columns
	 * @param values	Array of integers containing value for each column. Any unallocated will not be changed
	 */
	public void setColumnWidth(int[] values) {
		// An array longer than the column count is ignored entirely; a shorter one changes only
		// the leading columns.
		if(values == null || values.length > getNumberOfColumns()) return;
		for(int i = 0; i < values.length; i++) {
			getColumn(i).setWidth(java.lang.Math.max(m_MinColumnWidth,values[i]));
		}
		setGridWidth();
	}

	/**
	 * Sets height of panelGrid and possible headers.
	 * Currently simply recalculates the layout.
	 */
	protected void setGridHeight() {
		resized();
	}

	/**
	 * Sets text color for cells
	 * @param value Color
	 */
	public void setGridTextColor(java.awt.Color value) {
		java.awt.Color old = getGridTextColor();
		m_GridTextColor = value;
		refresh();
		firePropertyChange("gridTextColor",old, value);
	}

	/**
	 * Sets text font for cells
	 * @param value Font
	 */
	public void setGridTextFont(java.awt.Font value) {
		java.awt.Font old = getGridTextFont();
		m_GridTextFont = value;
		calRowHeight();
		refresh();
		firePropertyChange("gridTextFont",old, value);
	}

	/**
	 * Sets width of panelGrid.
	 * Currently simply recalculates the layout.
	 */
	protected void setGridWidth() {
		resized();
	}

	/**
	 * Sets font for header cells
	 * @param value Font
	 */
	public void setHeaderFont(java.awt.Font value) {
		java.awt.Font old = getHeaderFont();
		m_HeaderFont = value;
		refresh();
		firePropertyChange("headerFont",old, value);
	}

	/**
	 * Sets height of header
	 * @param value Integer
	 */
	public void setHeaderHeight(int value) {
		int old = getHeaderHeight();
		m_HeaderHeight = value;
		// The grid panel sits below the header only while the header is shown; otherwise it stays
		// at y 0.
		m_panelGrid.setLocation(m_panelGrid.getLocation().x, 
				m_panelHeader.isVisible() ? value : 0);
		setGridHeight();
		// No change event is fired while the header is hidden, even though the stored height
		// changes.
		if (m_panelHeader.isVisible())
			firePropertyChange("headerHeight",old, value);
	}

	/**
	 * Sets vertical alignment of header cell text
	 * @param value Integer
	 */
	public void setHeaderVerticalAlignment(int value) {
		int old = getHeaderVerticalAlignment();
		m_HeaderVerticalAlignment = value;
		refresh();
		firePropertyChange("headerVerticalAlignment",old, value);
	}

	/**
	 *Set data to grid.
	 *@param items	data to be in grid
	 *@return boolean indicating success or failure
	 */
	public boolean setItems(Object[] items) {
		// Objects must be of the Class type set as bound class type

		if(m_boundClassType.equals("") || (items == null)) return false;
		// Validate type matches allowed
		for (int i = 0; i < items.length; i++)
		{
			// Every element must be exactly the bound class; a subclass instance fails here
			// because the class names differ. A null element throws here, and an empty array
			// passes this check and just clears the grid.
			if (!m_boundClassType.equals(items[i].getClass().getName()))
				return false;
		}
		// Painting is suspended while rows are rebuilt and re-bound; it must be released after
		// resizeColumnsToFit so one refresh shows the final layout. The suspension is counted, so
		// this call repaints only if no outer caller still holds one.
		setRepaint(false);
		this.clearGrid();
		setNumberOfRows(items.length);
		synchronized(m_Rows) {
			for(int i = 0; i < items.length; i++) {
				setRowObject(i,items[i]);
			}
		}

		resizeColumnsToFit();

		setRepaint(true);
		refresh();
		return true;
	}

	/**
	 *Set data to grid.
	 *@param vItems Vector of Objects to be in grid. 
	 */
	public void setItems(Vector vItems) {
		if(vItems != null) {
			Object[] items = new Object[vItems.size()];
			vItems.copyInto(items);
			setItems(items);
		}
	}

	/** Sets color for lines.
	 */
	public void setLineColor(java.awt.Color value) {
		java.awt.Color old = getLineColor();
		m_LineColor = value;
		if(m_ShowHorizontalLines || m_ShowVerticalLines)
			refresh();
		firePropertyChange("lineColor",old, value);
	}

	/**
	 * Sets specified number of columns on Grid
	 * @param value New number of columns
	 */
	public void setNumberOfColumns(int value) {
		int old = getNumberOfColumns();
		setTotalColumns(value);
		setGridWidth();
		firePropertyChange("numberOfColumns",old, value);
	}

	/**
	 * Sets specified number of rows on Grid
	 * @param value New number of rows
	 */
	public void setNumberOfRows(int value) {
		int old = getNumberOfRows();

		// do nothing if value is the same as current
		if(value == old) return;

		// remove rows from Vector if current no of rows is greater than requested
		// or add required no of rows
		synchronized(m_Rows) {
			if(value > getNumberOfRows()) {
				for(int i = getNumberOfRows(); i < value; i++) {
					Row row = new Row(this);
					m_Rows.addElement(row);
					// New rows are sized to the current column count so every row has one cell per
					// column.
					row.setTotalColumns(getNumberOfColumns());
				}
			}
			else {
				// Row objects are cleared before the rows are cut off, so the dropped rows do not
				// keep their bound objects.
				for(int i = value; i < getNumberOfRows(); i++) {
					getRow(i).setRowObject(null);
				}
				m_Rows.setSize(value);  // reduce elements
			}
		}
		setGridHeight();
		firePropertyChange("numberOfRows",old, value);
	}

	/**
	 * Handle setting / cancellation of painting of rows when adding data.
	 * Calls are counted; the grid is refreshed when the last suspension is released.
	 *@param r boolean indicating whether grid is painted
	 */
	public void setRepaint(boolean r) {
		if (r == false) {
			// Each false call adds one level of suspension; callers must pair every false with a
			// true or painting stays off. Extra true calls never push the count below zero.
			m_Repaint++;
		} else {
			if (m_Repaint > 0)
				m_Repaint--;
			// Refreshes whenever the count is zero after a release, including an unmatched true
			// call made while painting was already on.
			if (m_Repaint == 0)
				refresh();
		}
	}

	/**
	 * Sets pixel height of rows on Grid
	 * @param value Integer representing height in pixels required for row
	 */
	public void setRowHeight(int value) {
		int old = getRowHeight();
		m_RowHeight = value;
		calRowHeight();
		setGridHeight();
		firePropertyChange("rowHeight",old, value);
	}

	/**
	 * Sets boolean for whether displays hot item from row moved over
	 * @param value boolean flag
	 */
	public void setRowMouseMove(boolean value) {
		boolean old = getRowMouseMove();
		if (m_RowMouseMove != value)
			m_RowMouseMove = value;

		firePropertyChange("rowMouseMove",old, value);
	}

	/**
	 * Sets object in specified row (used databinding)
	 * @param row	row number containing object
	 * @param obj	object to reside in Row
	 *@see Row
	 */
	public void setRowObject(int row, Object obj) {
		Row r = getRow(row);
		if(r != null)
			r.setRowObject(obj);
	}

	/** Sets background color for selected row */
	public void setRowSelectBackgroundColor(java.awt.Color value) {
		java.awt.Color old = getRowSelectBackgroundColor();
		m_RowSelectBackgroundColor = value;
		refresh();
		firePropertyChange("rowSelectBackgroundColor",old, value);
	}

	/** Sets boolean indicating whether selected row has border around it */
	public void setRowSelectBorder(boolean value) {
		boolean old = getRowSelectBorder();
		m_RowSelectBorder = value;
		refresh();
		firePropertyChange("rowSelectBorder",old, value);
	}

	/** Sets color for selected row border  */
	public void setRowSelectBorderColor(java.awt.Color value) {
		java.awt.Color old = getRowSelectBorderColor();
		m_RowSelectBorderColor = value;
		refresh();
		firePropertyChange("rowSelectBorderColor",old, value);
	}

	/** Sets text color for selected row */
	public void setRowSelectColor(java.awt.Color value) {
		java.awt.Color old = getRowSelectColor();
		m_RowSelectColor = value;
		refresh();
		firePropertyChange("rowSelectColor",old, value);
	}

	/** Sets font for selected rows */
	public void setRowSelectFont(java.awt.Font value) {
		java.awt.Font old = getRowSelectFont();
		m_RowSelectFont = value;
		calRowHeight();
		refresh();
		firePropertyChange("rowSelectFont",old, value);
	}

	/** Sets selected cell.
	 * @param cr 	The selected row number
	 * @param lcol	The selected column number
	 */
	public void setSelectedCell(int cr, int lcol) {
		setSelectedCell(cr, lcol, true);
	}

	/** Sets Grid Row as selected. Can set to -1 to deselect.
	 *@param row index of Row
	 */
	public void setSelectedRow(int row) {
		if(getNumberOfRows() > 0) {
			// -1 is accepted to deselect; any other out-of-range index is ignored silently.
			if(!((-1 <= row) && (row < getNumberOfRows()))) return;
			if(!allowRow(row)) return;
			// The editor of the previously clicked cell is moved away before the selected row
			// changes.
			moveCell(m_NewCellClicked, -1); // remove old
			changeRow(row, true);  
			refresh();
		}
	}

	/**Sets Grid Row(s) as selected, deselecting all others.
	@param rows array of Row Indices 
	*/
	public void setSelectedRows(int[] rows) {
		// Silently returns unless single selection is allowed; more than one index also needs
		// multiple selection.
		if(!m_AllowRowSelection) return;
		if(rows == null) return;
		if(rows.length == 0) return;
		if(rows.length > 1) {
			if(!m_AllowRowsSelection) return;
		}

		for(int i = 0; i < rows.length; i++) {
			// All indices are checked before any row changes, so a bad index leaves the selection
			// untouched.
			if (rows[i] < 0 || rows[i] >= getNumberOfRows())
				throw new IllegalArgumentException("Row index out of the range of row numbers");
		}

		for(int i = 0; i < getNumberOfRows(); i++) {
			Row row = getRow(i);
			int j;
			for(j = 0; j < rows.length; j++) {
				if(i == rows[j]) {
					row.setSelected(true);
					break;
				}
			}
			// j reaches rows.length only when no match broke the loop, marking the row as not
			// listed.
			if(j == rows.length) {
				row.setSelected(false);
			}
		}

		fireRowSelectedEvent();
	}

	/**
	@param start	Integer indicating first row to select, inclusive
	@param end	Integer indicating last row to select, inclusive 
	*/
	public void setRowSelectionInterval(int start, int end) {
		int i,minIndex,maxIndex;
		if(!m_AllowRowSelection) return;

		if(start < 0 || end < 0) 
			throw new IllegalArgumentException("Row index out of the range of row numbers");

		if((start >= getNumberOfRows()) || (end >= getNumberOfRows()))
			throw new IllegalArgumentException("Row index out of the range of row numbers");

		// Without multiple selection only the end row is used, so the range collapses to one row.
		if(!m_AllowRowsSelection) {
			start = end;
		}

		minIndex = java.lang.Math.min(start,end);
		maxIndex = java.lang.Math.max(start,end);

		if((maxIndex > minIndex) && (!m_AllowRowsSelection)) return;

		// Rows in the inclusive range are selected and all others cleared, e.g. start 2, end 4
		// selects rows 2, 3 and 4.
		for(i = minIndex; i <= maxIndex; i++) {
			Row row = getRow(i);
			row.setSelected(true);
		}
		for(i = 0; i < minIndex; i++) {
			Row row = getRow(i);
			row.setSelected(false);
		}
		for(i = maxIndex+1; i < getNumberOfRows(); i++) {
			Row row = getRow(i);
			row.setSelected(false);
		}
		fireRowSelectedEvent();
	}

	/**
	 * Deselects all rows
	 */
	private void clearAllSelections() {
		for(int i = 0; i < getNumberOfRows(); i++) {
			Row row = getRow(i);
			if(row != null)
				row.setSelected(false);
		}	
	}

	/** Sets flag indicating whether shows header.
	@param value boolean indicating whether header displayed
	 */
	public void setShowHeader(boolean value) {
		if(m_ShowHeader != value) {
			boolean old = getShowHeader();
			m_ShowHeader = value;
			m_panelHeader.setVisible(value);
			// Moving the grid panel keeps it directly under the header, or at the top when the
			// header is hidden.
			m_panelGrid.setLocation(m_panelGrid.getLocation().x, 
					m_ShowHeader ? m_HeaderHeight : 0);  // move panel
			setGridHeight();
			firePropertyChange("showHeader",old, value);
		}
	}

	/** Sets boolean indicating whether horizontal lines are displayed between every row
	 */
	public void setShowHorizontalLines(boolean value) {
		if(m_ShowHorizontalLines != value) {
			boolean old = getShowHorizontalLines();
			m_ShowHorizontalLines = value;
			refresh();
			firePropertyChange("showHorizontalLines",old, value);
		}
	}

	/**
	 * Sets total columns on Grid, adding new columns or removing columns beyond the new total.
	 * Sets the Cell total per Row as well.
	 * @param value New number of columns
	 */
	protected void setTotalColumns(int value) { 
		if(value != getNumberOfColumns())
		{
			if(value > getNumberOfColumns()) {
				for(int x = getNumberOfColumns(); x < value; x++) {
					Column column = new Column();
					column.setParent(this);
					// Default headings are 1-based, e.g. the third column added is headed "Col3".
					column.setHeading("Col"+(x+1));
					m_Cols.addElement(column);
				}
			} else {
				// Shrinking drops trailing columns; existing column objects below the new count
				// are kept.
				m_Cols.setSize(value);  // reduce elements
			}
			// Every row's cell count follows the column count so cell indices stay aligned with
			// columns.
			for(int r = 0; r < getNumberOfRows(); r++) {
				Row row = (Row)m_Rows.elementAt(r);
				row.setTotalColumns(value);
			}
		}
	}
}
