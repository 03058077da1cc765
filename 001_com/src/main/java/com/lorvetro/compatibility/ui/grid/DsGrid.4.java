package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.Cursor;
import com.lorvetro.compatibility.ui.EventHandler;
import com.lorvetro.compatibility.ui.IPoint;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

/**
 * Grid control that keeps rows and columns in vectors and addresses a cell by one flat index, row
 * * column count + column. With 3 columns, cell 5 is row 1, column 2.
 */
public class DsGrid extends CControl 
{
	private boolean m_AllowCellSelection;
	private boolean m_AllowRowSelection;
	private boolean m_AllowRowsSelection;
	private EventListenerList m_AllowRow = new EventListenerList();
	private EventListenerList m_CellDoubleClicked = new EventListenerList();
	private EventListenerList m_DeletePressed = new EventListenerList();
	private EventListenerList m_RowDoubleClicked = new EventListenerList();
	private EventListenerList m_CellChanged = new EventListenerList();
	private EventListenerList m_CellSelected = new EventListenerList();
	private boolean m_ColumnAutoSort;
	private EventListenerList m_ColumnSelected = new EventListenerList();
	private Font m_GridTextFont;
	private EventListenerList m_PaintCell = new EventListenerList();
	private boolean m_RowMouseMove;
	private Font m_RowSelectFont;
	private EventListenerList m_RowSelected = new EventListenerList();
	private EventListenerList m_RowsSelected = new EventListenerList();
	private boolean m_SendingEvent;
	private boolean m_ShowHeader;
	private boolean m_ShowHorizontalLines;
	private boolean m_ShowVerticalLines;
	private EventListenerList m_TotalRows = new EventListenerList();
	private boolean m_updating;
	private int m_OldRowClicked;
	private int m_NewRowClicked;
	private int m_OldCellClicked;
	private int m_NewCellClicked;
	private Vector m_Cols;
	private Vector m_Rows;
	private Vector m_CellsWithControls;
	private boolean m_allowSizing;
	private boolean m_sizingCol;
	private int m_sizeCol;
	private int m_sizeLastX;
	private int m_columnEdge;
	private boolean m_allowRowSizing;
	private boolean m_sizingRow;
	private int m_sizeRow;
	private int m_sizeLastY;
	private int m_rowEdge;
	private double m_vScrollFactor;
	private boolean m_sorting;
	private CControl m_controlWithFocus;
	private boolean m_isCtrlDown = false;
	private boolean m_isShiftDown = false;
	private JPanel m_panelGrid = new GridPanel();
	private JPanel m_panelHeader = new HeaderPanel();
	private JPanel m_panelHeaderGrid = new HeaderGridPanel();
	private JScrollBar m_vScrollBar = new JScrollBar(1);
	private JScrollBar m_hScrollBar = new JScrollBar(0);

	/**
	 * EventListenerList stores pairs of listener class and listener, so listeners sit at the odd
	 * slots and the walk steps by 2. Walking from the end notifies the listener added last first.
	 */
	private void invoke(EventListenerList target, GridEvent ge)
	{
		Object[] listeners = target.getListenerList();

		for (int i = listeners.length - 2; 0 <= i; i -= 2)
		{
			((GridEventHandler)listeners[i + 1]).dispatch(ge);
		}
	}

	/**
	 * Selects every row whose row object equals an entry of rows. Entries that match several rows
	 * select them all, and duplicate indexes collapse in the set. Selection is off, an empty or
	 * null vector, or several entries with multi-selection off all return silently. An entry
	 * matching no row throws.
	 */
	public void setSelectedRowsObject(Vector rows)
	{
		if (!m_AllowRowSelection)
		{
			return;
		}

		if ((rows == null) || (rows.size() == 0))
		{
			return;
		}

		if ((rows.size() > 1) && !m_AllowRowsSelection)
		{
			return;
		}

		// A vector longer than the row count is rejected before any matching is done.
		if (rows.size() > getNumberOfRows())
		{
			throw new IllegalArgumentException("The input vector contains some illegal objects.");
		}

		Set<Integer> indexes = new HashSet<Integer>();

		for (int i = 0; i < rows.size(); i++)
		{
			Object obj = rows.elementAt(i);
			int count = 0;

			for (int j = 0; j < getNumberOfRows(); j++)
			{
				Row row = getRow(j);
				Object rowObject = row.getRowObject();

				if (obj.equals(rowObject))
				{
					indexes.add(j);
					count++;
				}
			}

			if (count == 0)
			{
				throw new IllegalArgumentException("The input vector contains an illegal object " + obj.toString());
			}
		}

		// HashSet order is unspecified, so selectedRows is not guaranteed to be sorted.
		int[] selectedRows = new int[indexes.size()];
		Integer[] indexArray = new Integer[indexes.size()];
		indexes.toArray(indexArray);

		for (int i = 0; i < selectedRows.length; i++)
		{
			selectedRows[i] = indexArray[i].intValue();
		}

		setSelectedRows(selectedRows);
	}

	/**
	 * One selected row raises the single-row event and more than one raises the multi-row event.
	 * With no selection nothing fires and no refresh happens.
	 */
	private void fireRowSelectedEvent()
	{
		int selections = getSelectedRowCount();

		if (selections == 0)
		{
			return;
		}

		if (selections == 1)
		{
			rowSelected(m_OldRowClicked, m_NewRowClicked);
		}
		else if (selections > 1)
		{
			rowsSelected(m_OldRowClicked, m_NewRowClicked);
		}

		refresh();
	}

	public boolean getShowHeader()
	{
		return m_ShowHeader;
	}

	public boolean getShowHorizontalLines()
	{
		return m_ShowHorizontalLines;
	}

	/**
	 * Steps from preCellLoc by offset (±1 or ±column count) to the next editable cell in an
	 * allowed row. If it runs off the grid or past a row edge, it returns preCellLoc, and the
	 * caller takes an unchanged value to mean no move.
	 */
	protected int getValidCell(int preCellLoc, int offset)
	{
		int newLoc = preCellLoc + offset;

		while (true)
		{
			// With a single column the flat index equals the row, so any in-range index is taken
			// without checking whether it can be edited.
			if ((m_Cols.size() == 1) && (newLoc >= 0) && (newLoc < m_Rows.size()))
			{
				return newLoc;
			}
			else if (newLoc < 0)
			{
				return preCellLoc;
			}
			else if (offset == -1 && (calCol(newLoc) == (m_Cols.size() - 1)))
			{
				return preCellLoc;
			}
			else if (offset == 1 && calRow(preCellLoc) != calRow(newLoc)) 
			{
				return preCellLoc;
			}

			Cell c = getCell(newLoc);

			if (c == null)
			{
				// An index inside the row range but with no Cell object gets a null text set,
				// which gives it a cell that can be selected.
				if (calRow(newLoc) < getNumberOfRows()) 
				{	
					// this is a fake cell
					setCellText(calRow(newLoc), calCol(newLoc), null);
					return newLoc;
				}
				else
				{
					return preCellLoc;
				}
			}
			else if (c.getAllowEdit() && allowRow(calRow(newLoc)))
			{
				return newLoc;
			}

			// Non-editable cells and cells in disallowed rows are skipped, and the search keeps
			// stepping in the same direction.
			newLoc = newLoc + offset;
		}
	}

	public String[] getVisibleColumnHeadings()
	{
		Vector vector = getVisibleColumns();
		String[] headings = new String[vector.size()];

		for (int i = 0; i < headings.length; i++)
		{
			Column column = (Column)vector.elementAt(i);
			headings[i] = column.getLocalizedHeading();
		}

		return headings;
	}

	private Vector getVisibleColumns()
	{
		Vector vector = new Vector();

		for (int i = 0; i < getNumberOfColumns(); i++)
		{
			Column column = (Column)m_Cols.elementAt(i);

			if (column.getVisible())
			{
				vector.addElement(column);
			}
		}

		return vector;
	}

	public boolean getVerticalLines()
	{
		return m_ShowVerticalLines;
	}

	private void gridMouseDoubleClicked(MouseEvent e)
	{
		// check for double click on row 
		if (m_AllowRowSelection)
		{
			RowEvent re = new RowEvent(this, m_OldRowClicked, m_NewRowClicked);
			onRowDoubleClicked(re);
		}

		if (m_AllowCellSelection)
		{
			int oldrow = calRow(m_OldCellClicked);
			int oldcol = calCol(m_OldCellClicked);
			int newrow = calRow(m_NewCellClicked);
			int newcol = calCol(m_NewCellClicked);
			CellEvent ce = new CellEvent(this, oldrow, oldcol, newrow, newcol);
			onCellDoubleClicked(ce);
		}
	}

	protected void gridMouseDown(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		// if clicked outside the grid
		if ((y <= 0) || (m_panelGrid.getHeight() < y))
		{
			return;
		}
		else if ((x <= 0) || (m_panelGrid.getWidth() < x))
		{
			return;
		}

		if (m_panelGrid.getCursor() == Cursor.HSPLIT)
		{
			m_sizingRow = true;
			m_sizeLastY = y;
			return;
		}

		// Without cell selection the column stays 0, so the flat cell index points at the first
		// column of the clicked row.
		int col = 0;

		if (m_AllowCellSelection)
		{
			col = getColumnSelected(x);

			if (col < 0)
			{
				return;
			}
		}

		// Panel y is turned into content y by adding the scrolled offset (factor × scroll value).
		// The same conversion is used in gridMouseMoved.
		int scrollY = m_vScrollBar.isVisible() ? (int)(m_vScrollFactor * m_vScrollBar.getValue()) : 0;
		int calculaterow = getRowAtY(y + scrollY);
		boolean bRefresh = false;

		// check for cell change
		if ((calculaterow >= 0) && (calculaterow < getNumberOfRows()) && allowRow(calculaterow))
		{
			bRefresh = true;
			int calculatecell = calculaterow * m_Cols.size() + col;
			setSelectedCell(calRow(calculatecell), calCol(calculatecell), false);
		}
		
		// Clicking the row that is already current only reselects it when m_RowMouseMove is set.
		// Otherwise, with multi-selection on, Ctrl or Shift extends the selection.
		if (((calculaterow != m_NewRowClicked) || m_RowMouseMove) && (calculaterow >= 0) && (calculaterow < getNumberOfRows()) && allowRow(calculaterow))
		{
			bRefresh = true;
			changeRow(calculaterow, true);
		}
		else if ((calculaterow == m_NewRowClicked) && m_AllowRowsSelection && (calculaterow >= 0) && (calculaterow < getNumberOfRows()) && allowRow(calculaterow))
		{
			bRefresh = true;

			if (m_isCtrlDown || m_isShiftDown)
			{
				rowsSelected();
			}
		}

		if (!bRefresh)
		{
			return;
		}

		refresh();

		// After a click that changed something, focus returns to the embedded control that last
		// had it, or to the header grid panel.
		if (m_controlWithFocus != null)
		{
			m_controlWithFocus.focus();
		}
		else
		{
			m_panelHeaderGrid.requestFocus();
		}	
	}

	protected void gridMouseDragged(MouseEvent e)
	{
		if (m_sizingRow && m_allowRowSizing)
		{
			m_sizeLastY = e.getY();
			refresh();
		}
	}

	protected void gridMouseMoved(MouseEvent e)
	{
		if (!m_allowRowSizing)
		{
			return;
		}

		int x = e.getX();
		int y = e.getY();

		// if mouse was moved outside the grid or no records, then
		// don't handle it
		if ((y < 0) || (m_panelGrid.getHeight() < y))
		{
			return;
		}
		else if ((x <= 0) || (m_panelGrid.getWidth() < x))
		{
			return;
		}
		else if (getNumberOfRows() == 0)
		{
			return;
		}

		int scrollY = m_vScrollBar.isVisible() ? (int)(m_vScrollFactor * m_vScrollBar.getValue()) : 0;
		int calculaterow = getRowAtY(y + scrollY);

		// if sizing is allowed
		if (m_allowSizing)
		{
			int bottom = calRowY(calculaterow) + getRowHeight(calculaterow);

			// if mouse is near bottom edge of row, then set cursor to
			// allow sizing and bail out
			if (Math.abs(y + scrollY - bottom) <= 2)
			{
				m_panelGrid.setCursor(Cursor.HSPLIT);
				m_sizeRow = calculaterow; // save row
				m_rowEdge = bottom - scrollY; // save row edge
				return;
			}
		}

		m_panelGrid.setCursor(null);

		// with cell selection, moving the mouse selects nothing
		if (m_AllowCellSelection)
		{
			return;
		}

		// if row has changed then select it and refresh
		if ((calculaterow != getSelectedRow()) && (calculaterow >= 0) && (calculaterow < getNumberOfRows()) && allowRow(calculaterow) && m_RowMouseMove)
		{
			// Before following the mouse to a new row, the cell selection is cleared by moving to
			// cell -1.
			if (m_NewCellClicked >= 0)
			{
				moveCell(m_NewCellClicked, -1);
			}

			changeRow(calculaterow, false);
			refresh();
		}
	}

	protected void gridMouseUp(MouseEvent e)
	{
		if (m_sizingRow && m_allowRowSizing)
		{
			m_sizingRow = false;
			m_panelGrid.setCursor(null);

			// The minimum row height is 4 px plus the taller of the grid and selected-row font
			// heights.
			int min = 2 + 2;
			min += Math.max(m_panelGrid.getFontMetrics(m_GridTextFont).getHeight(), m_panelGrid.getFontMetrics(m_RowSelectFont).getHeight());

			Row row = getRow(m_sizeRow);

			if (row != null)
			{
				// The new height is the old height plus the drag distance. Height 20, edge 100,
				// release at 90 gives 10, then it is raised to the minimum.
				row.setHeight(Math.max(getRowHeight(m_sizeRow) - (m_rowEdge - e.getY()), min));
				setGridHeight();
			}
		}
	}

	public boolean hasCellControls()
	{
		if (m_CellsWithControls.size() <= 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	protected void headerMouseDown(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		// if clicked on header grid line
		if (m_panelHeader.getCursor() == Cursor.VSPLIT)
		{
			m_sizingCol = true;
			m_sizeLastX = x;
			return;
		}

		// if clicked outside header
		if ((y <= 0) || (y > m_panelHeader.getHeight()))
		{
			return;
		}
		else if ((x <= 0) || (x > m_panelHeader.getWidth()))
		{
			return;
		}

		// if clicked in a header
		int col = getColumnSelected(x);

		if (col >= 0)
		{
			ColumnEvent ce = new ColumnEvent(this, col);
			onColumnSelected(ce);
		}
	}

	protected void headerMouseDragged(MouseEvent e)
	{
		if (m_sizingCol)
		{
			m_sizeLastX = e.getX();
			refresh();
		}
	}

	protected void headerMouseMoved(MouseEvent event)
	{
		// if can't size
		if (!m_allowSizing)
		{
			return;
		}

		// Column edges are summed from visible column widths only. Widths 50 and 80 put the edges
		// at 50 and 130, and each edge is hot within ±3 px.
		m_columnEdge = 0;

		int x = event.getX();
		int i;
		int columnMargin = 3;

		for (i = 0; i < getNumberOfColumns(); i++)
		{
			if (getColumn(i).getVisible())
			{
				m_columnEdge = m_columnEdge + getColumn(i).getWidth();

				if ((x >= (m_columnEdge - columnMargin)) && (x <= (m_columnEdge + columnMargin)))
				{
					m_panelHeader.setCursor(Cursor.VSPLIT);
					m_sizeCol = i;
					return;
				}
				else
				{
					m_panelHeader.setCursor(null);
				}
			}
		}
	}

	protected void headerMouseUp(MouseEvent me)
	{
		if (m_sizingCol)
		{
			m_sizingCol = false;
			// Width minus edge plus release x is the old width plus the drag distance. It relies
			// on m_columnEdge still holding the edge found in headerMouseMoved.
			setColumnWidth(m_sizeCol, (getColumnWidth(m_sizeCol) - m_columnEdge + me.getX()));
			m_panelHeader.setCursor(null);
		}
	}

	private void invoke(EventListenerList target, CellEvent ce)
	{
		Object[] listeners = target.getListenerList();

		for (int i = listeners.length - 2; 0 <= i; i -= 2)
		{
			((CellEventHandler)listeners[i + 1]).dispatch(ce);
		}
	}

	private void invoke(EventListenerList target, ColumnEvent ce)
	{
		Object[] listeners = target.getListenerList();

		for (int i = listeners.length - 2; 0 <= i; i -= 2)
		{
			((ColumnEventHandler)listeners[i + 1]).dispatch(ce);
		}
	}

	private void invoke(EventListenerList target, EventObject event)
	{
		Object[] listeners = target.getListenerList();

		for (int i = listeners.length - 2; 0 <= i; i -= 2)
		{
			((EventHandler)listeners[i + 1]).dispatch(this, event);
		}
	}

	private void invoke(EventListenerList target, RowEvent re)
	{
		Object[] listeners = target.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			((RowEventHandler)listeners[i + 1]).dispatch(re);
		}
	}

	protected void keyCell(KeyEvent evt)
	{
		int validcell = m_NewCellClicked;

		switch (evt.getKeyCode())
		{
			case KeyEvent.VK_TAB:
			case KeyEvent.VK_RIGHT:
			{
				validcell = getValidCell(m_NewCellClicked, 1);
				break;
			}
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_DOWN:
			{
				// Down and Enter step one full row in the flat index, and Up steps one row back.
				validcell = getValidCell(m_NewCellClicked, m_Cols.size());
				break;
			}
			case 25:
			case KeyEvent.VK_LEFT:
			{
				validcell = getValidCell(m_NewCellClicked, -1);
				break;
			}
			case KeyEvent.VK_UP:
			{
				validcell = getValidCell(m_NewCellClicked, -m_Cols.size());
				break;
			}
			default:
			{
				break;
			}
		}

		if (validcell == m_NewCellClicked)
		{
			return;
		}

		int moverow = calRow(validcell);
		moveCell(m_NewCellClicked, validcell);

		// A cell move across rows also changes the current row so the row selection follows the
		// cell.
		if (moverow != getSelectedRow())
		{
			changeRow(moverow, true);
		}

		if (m_Cols.size() == 1)
		{
			setSelectedCell(getSelectedRow(), calCol(m_NewCellClicked));
		}

		refresh();
	}

	protected void keyRow(KeyEvent evt)
	{
		int newrow = m_NewRowClicked;
		int moverow;

		switch (evt.getKeyCode())
		{
			case KeyEvent.VK_UP:
			{
				if (m_isCtrlDown)
				{
					return;
				}

				moverow = -1;
				break;
			}
			case KeyEvent.VK_DOWN:
			{
				if (m_isCtrlDown)
				{
					return;
				}

				moverow = 1;
				break;
			}
			default:
			{
				return;
			}
		}

		// Up and Down skip rows not allowed by allowRow. If none is found in that direction, the
		// row stays and nothing refreshes.
		for (int x = newrow + moverow; (x >= 0) && (x < getNumberOfRows()); x += moverow)
		{
			if (allowRow(x))
			{
				newrow = x;
				break;
			}
		}

		if (newrow != m_NewRowClicked)
		{
			changeRow(newrow, true);
			refresh();
		}
	}

	/**
	 * Navigation goes by cell when a cell is current, otherwise by row, otherwise it scrolls
	 * vertically. Delete and the Ctrl clipboard keys are handled after that in every case.
	 */
	protected void keyTyped(Object control, KeyEvent e)
	{
		if (m_NewCellClicked != -1)
		{
			if (m_NewCellClicked != -1)
			{
				boolean consume = false;

				// arrow keys stay with a dropped-down combo box of style 2
				if ((control instanceof ComboBox) && (((ComboBox)control).getStyle() == 2))
				{
					switch (e.getKeyCode())
					{
						case KeyEvent.VK_UP:
							{
								consume = ((ComboBox)control).getDroppedDown();
								break;
							}
						case KeyEvent.VK_DOWN:
							{
								consume = (((ComboBox)control).getDroppedDown() || e.isAltDown());
								break;
							}
					}
				}

				// if navigate to next cell
				if (!consume)
				{
					keyCell(e);
				}
			}
		} 
		else
		{
			if (m_NewRowClicked != -1)
			{
				keyRow(e);
			}
			else if (m_vScrollBar.isVisible())
			{
				int n = m_vScrollBar.getValue();
				// This is the largest scroll value that still fills the last block. The target is
				// clamped to 0..last, and a key that cannot move the bar beeps.
				int last = (m_vScrollBar.getMaximum() - m_vScrollBar.getBlockIncrement() + 1);

				switch (e.getKeyCode())
				{
					case KeyEvent.VK_UP:
					{
						n--;
						break;
					}
					case KeyEvent.VK_DOWN:
					{
						n++;
						break;
					}
					case KeyEvent.VK_PAGE_UP:
					{
						n -= m_vScrollBar.getBlockIncrement();
						break;
					}
					case KeyEvent.VK_PAGE_DOWN:
					{
						n += m_vScrollBar.getBlockIncrement();
						break;
					}
					case KeyEvent.VK_HOME:
					{
						n = 0;
						break;
					}
					case KeyEvent.VK_END:
					{
						n = last;
						break;
					}
				}

				if (n < 0)
				{
					n = 0;
				}
				else if (n > last)
				{
					n = last;
				}

				if (n != m_vScrollBar.getValue())
				{
					m_vScrollBar.setValue(n);
				}
				else
				{
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}

		if (e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			if (control instanceof ComboBox)
			{
				ComboBox combo = (ComboBox)control;

				// Delete clears a style-2 combo box by clearing its selected item, and a style-1
				// combo box by clearing both index and text, before listeners are told.
				if (combo.getStyle() == 2)
				{
					combo.setSelectedItem(null);
				}
				else if (combo.getStyle() == 1)
				{
					combo.setSelectedIndex(-1);
					combo.setText(null);
				}
			}

			onDeletePressed(new EventObject(this));
		}
		else if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_C))
		{
			copy();
		}
		else if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_V))
		{
			paste();
		}
		else if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_X))
		{
			cut();
		}
		else if (m_hScrollBar.isVisible())
		{
			switch (e.getKeyCode())
			{
				case KeyEvent.VK_LEFT:
					{
						m_hScrollBar.setValue(Math.max(m_hScrollBar.getValue() - m_hScrollBar.getBlockIncrement(), 0));
						valueChanged();
						break;
					}
				case KeyEvent.VK_RIGHT:
					{
						m_hScrollBar.setValue(Math.min(m_hScrollBar.getValue() + m_hScrollBar.getBlockIncrement(), m_hScrollBar.getMaximum()));
						valueChanged();
						break;
					}
			}
		}
	}

	protected void moveCell(int oc, int nc)
	{
		m_OldCellClicked = oc;
		m_NewCellClicked = nc;

		cellSelected(calRow(oc), calCol(oc), calRow(nc), calCol(nc));
		showRow(calRow(nc));
		showColumn(calCol(nc));
	}

	private void moveCellForNonEditCell(int oc, int nc)
	{
		m_OldCellClicked = oc;
		m_NewCellClicked = nc;
		cellSelected(calRow(oc), calCol(oc), calRow(nc), calCol(nc));

		// A target of -1 means no cell, so there is nothing to scroll into view.
		if (nc != -1)
		{
			showRow(calRow(nc));
			showColumn(calCol(nc));
		}
	}

	/**
	 * m_SendingEvent is shared by all guarded events. While any one of them is being dispatched,
	 * every other guarded event raised from a handler is dropped rather than nested.
	 */
	protected void onAllowRow(GridEvent event)
	{
		if (!m_SendingEvent)
		{
			m_SendingEvent = true;
			invoke(m_AllowRow, event);
			m_SendingEvent = false;
		}
	}

	protected void onCellChanged(CellEvent event)
	{
		// if already sending an event or updating in progress
		if (m_SendingEvent || m_updating)
		{
			return;
		}

		m_SendingEvent = true;
		invoke(m_CellChanged, event);
		m_SendingEvent = false;
	}

	protected void onCellDoubleClicked(CellEvent event)
	{
		invoke(m_CellDoubleClicked, event);
	}

	protected void onCellSelected(CellEvent event)
	{
		// if already sending an event or sorting in progress
		if (m_SendingEvent || m_sorting)
		{
			return;
		}

		m_SendingEvent = true;
		invoke(m_CellSelected, event);
		m_SendingEvent = false;
	}

	/**
	 * Auto-sort runs before, and regardless of, the m_SendingEvent guard, so a click that happens
	 * during another dispatch still sorts even though its listeners are not notified.
	 */
	protected void onColumnSelected(ColumnEvent event)
	{
		// if auto sort and column supports sort
		if (m_ColumnAutoSort)
		{
			int col = event.getColumn();
			Column column = getColumn(col);

			if (column.getAllowColumnSort())
			{
				sort(col, column.getSortType(), column.toggleSortDirection());
			}
		}

		if (!m_SendingEvent)
		{
			m_SendingEvent = true;
			invoke(m_ColumnSelected, event);
			m_SendingEvent = false;
		}
	}

	protected void onDeletePressed(EventObject event)
	{
		invoke(m_DeletePressed, event);
	}

	protected void onPaintCell(GridEvent event)
	{
		if (!m_SendingEvent)
		{
			m_SendingEvent = true;
			invoke(m_PaintCell, event);
			m_SendingEvent = false;
		}
	}

	protected void onRowDoubleClicked(RowEvent event)
	{
		invoke(m_RowDoubleClicked, event);
	}

	protected void onRowSelected(RowEvent event)
	{
		// if already sending an event or sorting in progress
		if (m_SendingEvent || m_sorting)
		{
			return;
		}

		m_SendingEvent = true;
		invoke(m_RowSelected, event);
		m_SendingEvent = false;
	}

	protected void onRowsSelected(RowEvent event)
	{
		// if already sending an event or sorting in progress
		if (m_SendingEvent || m_sorting)
		{
			return;
		}

		m_SendingEvent = true;
		invoke(m_RowsSelected, event);
		m_SendingEvent = false;
	}

	protected void onTotalRows(RowEvent event)
	{
		if (!m_SendingEvent)
		{
			m_SendingEvent = true;
			invoke(m_TotalRows, event);
			m_SendingEvent = false;
		}
	}

	/**
	 * Listeners may replace the text to draw through the event. If dispatch is suppressed, the
	 * event's content is returned as it stands.
	 */
	protected String paintCell(int row, int col, String text)
	{
		GridEvent event = new GridEvent(this, row, col, text);

		onPaintCell(event);
		return event.getContent();
	}

	public void paste()
	{
		if (isWeb())
		{
			return;
		}

		// The paste target is the selected cell's x and y.
		IPoint p = getSelectedCell();

		paste(p.x, p.y, 2);
	}
}
