package com.lorvetro.compatibility.ui.grid;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.smartedit.SmartEdit;
import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseWheelEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class DsGrid extends CControl {

	private boolean m_AllowCellSelection;
	private boolean m_AllowRowSelection;
	private boolean m_AllowRowsSelection;
	private int m_HeaderHeight;
	private int m_RowHeight;
	private boolean m_ShowHeader;
	private boolean m_ShowVerticalLines;
	private int m_NewRowClicked;
	private int m_NewCellClicked;
	private Vector m_Cols;
	private Vector m_Rows;

	private double m_vScrollFactor;

	private boolean m_sorting;

	private CControl m_controlWithFocus; 

	class HeaderGridPanel extends JPanel {
		public boolean isFocusable() {
			return true;
		}

		/**
		 * @see java.awt.Component#setBounds(int, int, int, int)
		 * 
		 *      The grid is only told to resize itself when the size actually
		 *      changes, not when only the location changes.
		 */
		public void setBounds(int x, int y, int width, int height) {
			// The size is compared before super.setBounds replaces it. Moves alone skip the resize
			// work.
			boolean resize = getWidth() != width || getHeight() != height;
			super.setBounds(x, y, width, height);
			if (resize)
				resized();
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Panel hosting the grid; clips its painting to a rounded border when one
	 * is set.
	 */
	public class JGrid extends JPanel {

		JGrid() {
		}

		public DsGrid getDsGrid() {
			return DsGrid.this;
		}

		/**
		 * Returns true if this component should be clipped to it's shape. Only
		 * opaque components with rounded borders are clipped.
		 * 
		 * @return true when clipping is required.
		 */
		private boolean doClip() {
			// Only opaque panels with a positive border radius are clipped, which keeps the cast
			// in getClip valid.
			if (this.isOpaque() && getBorder() instanceof RoundBorder && ((RoundBorder) getBorder()).getRadius() > 0)
				return true;
			else
				return false;
		}

		/**
		 * Returns a clipped shape for the component.
		 * 
		 * @return Shape.
		 */
		private Shape getClip() {
			return (((RoundBorder) getBorder()).getClip(this));
		}

		/**
		 * Overrides paintComponent method to clip the output to the rounded
		 * border's shape.
		 * 
		 * @param g
		 *            Graphics object.
		 */
		public void paintComponent(Graphics g) {
			if (doClip()) {
				// A copy of the Graphics is clipped, so the clip never leaks to later painting.
				// The copy is disposed here.
				Graphics2D g2d = (Graphics2D) g.create();
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			} else
				super.paintComponent(g);
		}

	}

	/**
	 * Both cell and row selection must be enabled, otherwise this does nothing. A negative row or
	 * column clears the selection.
	 */
	protected void setSelectedCell(int row, int col, boolean repaint) {
		if (!m_AllowCellSelection || !m_AllowRowSelection)
			return;

		if (row < 0 || col < 0) {
			setSelectedRow(-1);
			m_NewCellClicked = -1;
			return;
		}

		int cellnumber = cellIndex(row, col);
		Cell cell = getCell(cellnumber);
		// A cell that does not exist yet is created empty when its row is within the row count, so
		// the editor has a target.
		if (cell == null && calRow(cellnumber) <= getNumberOfRows()) {

			setCellText(calRow(cellnumber), calCol(cellnumber), null);
		}

		if (cell != null && !cell.getAllowEdit()) {
			if (!cell.getAllowEdit())
				moveCellForNonEditCell(m_NewCellClicked, -1);
		} else {
			// The row changes first, so row-change handling runs before the cell moves.
			if ((calRow(cellnumber) != m_NewRowClicked))
				changeRow(calRow(cellnumber), true);

			moveCell(m_NewCellClicked, cellnumber);

			if (repaint) {
				refresh();
			}
		}

	}

	/**
	 * Defines if vertical lines are drawn in the grid or not.
	 */
	public void setVerticalLines(boolean value) {
		if (m_ShowVerticalLines != value) {
			// The old value is read before assignment, so the property change reports the real
			// transition.
			boolean old = getVerticalLines();
			m_ShowVerticalLines = value;
			refresh();
			firePropertyChange("verticalLines", old, value);
		}
	}

	/**
	 * Obtains the message resources for this control and loads the configured
	 * fonts and custom heading text.
	 */
	protected void setupMessages() {
		super.setupMessages();

		String displayName = null;

		if (getMessages() != null) {
			DsMessages dsm = getMessages().getDsMessages();
			if (dsm != null) {
				Font f = dsm.getLocaleFont(getGridTextFont());
				if (f != null)
					setGridTextFont(f);

				f = dsm.getLocaleFont(getHeaderFont());
				if (f != null)
					setHeaderFont(f);

				f = dsm.getLocaleFont(getRowSelectFont());
				if (f != null)
					setRowSelectFont(f);

				for (int i = 0; i < getNumberOfColumns(); i++) {
					Column c = getColumn(i);
					c.setHeadingId(c.getHeadingId());

					displayName = c.getHeading();

					// A message for the heading id replaces the heading, and the current text
					// remains the fallback.
					if (dsm != null)
						if (c.getHeadingId() != null)
							displayName = dsm.getValue(c.getHeadingId().getMessageId()) != null ? dsm.getValue(c
									.getHeadingId().getMessageId()) : displayName;
					c.setHeading(displayName);
				}
			}
		}

		// Data dictionary names override the localized headings. An empty or blank name falls back
		// to the message, then to the existing heading.
		if (isUseDataDictionary()) {
			for (int i = 0; i < getNumberOfColumns(); i++) {
				Column c = getColumn(i);
				displayName = getPropertyDisplayName(c.getBoundObjectPropName(), c.getBoundObjectArg());
				if ((displayName == null || (displayName != null && displayName.trim().length() == 0))
						&& getMessages() != null) {
					DsMessages dsm = getMessages().getDsMessages();
					if (dsm != null)
						if (c.getHeadingId() != null)
							displayName = dsm.getValue(c.getHeadingId().getMessageId());
				}
				if (displayName == null || (displayName != null && displayName.trim().length() == 0))
					displayName = c.getHeading();
				c.setHeading(displayName);
			}
		}
	}
	
	/**
	 * Sets the Sort Formatter to be used when sorting text cells.
	 * 
	 * @param sortColumn
	 *            the column to sort by.
	 * @param format
	 *            the Format used to compare the column's cell text.
	 */
	public void setColumnSortFormatter(int sortColumn, Format format) {
		getColumn(sortColumn).setSortFormatter(format);
	}

	/**
	 * Return the Sort Formatter to be used when sorting text cells.
	 * 
	 * @param sortColumn
	 *            the column to sort by.
	 * @return Format
	 */
	public Format getColumnSortFormatter(int sortColumn) {
		return getColumn(sortColumn).getSortFormatter();
	}

	/**
	 * Causes the grid to display the specified column. If the column is already
	 * display this method has no effect.
	 */
	public void showColumn(int col) {
		if (!m_hScrollBar.isVisible())
			return;

		if (col >= getNumberOfColumns())
			col = getNumberOfColumns() - 1;

		if (col < 0)
			col = 0;

		Column column = getColumn(col);
		if (column != null && column.getVisible()) {
			int colX = calColX(col);
			int currentX = Math.abs(m_panelGrid.getLocation().x);
			int windowWidth = getDisplayWidth();

			if (colX < currentX) {
				m_hScrollBar.setValue(colX);
			} else if (colX + column.getWidth() > currentX + windowWidth) {
				// delta is negative when the column overruns the right edge. Subtracting it moves
				// the bar right by exactly the overrun. For example, a window ending at 400 with
				// the column ending at 450 gives delta -50, so the value grows by 50.
				int delta = (currentX + windowWidth) - (colX + column.getWidth());

				int value = m_hScrollBar.getValue();
				value -= delta;
				value = value > m_hScrollBar.getMaximum() ? m_hScrollBar.getMaximum() : value;
				m_hScrollBar.setValue(value);
			}
		}
	}

	/**
	 * Causes the grid to display the specified row. If the row is already
	 * display this method has no effect.
	 */
	public void showRow(int row) {
		if (!m_vScrollBar.isVisible())
			return;

		if (row >= getNumberOfRows())
			row = getNumberOfRows() - 1;

		if (row < 0)
			row = 0;

		// The visible body height is the main panel's height minus whichever of the horizontal bar
		// and the header is shown.
		int h = m_panelMain.getHeight()
				- (m_hScrollBarPanel.isVisible() ? m_hScrollBarPanel.getHeight() : 0)
				- (m_panelHeader.isVisible() ? m_panelHeader.getHeight() : 0);

		// The scroll bar value is converted to pixels through m_vScrollFactor. updateScrollBars
		// sets the factor to 1.0, so bar units and pixels match. With a factor of 2.0 and a bar
		// value of 50, the visible top is at pixel 100.
		int min = (int) (m_vScrollFactor * m_vScrollBar.getValue());
		int max = min + h;
		int top = calRowY(row);
		int bottom = top + getRowHeight(row);
		if (top < min) {
			m_vScrollBar.setValue((int) (top / m_vScrollFactor));
		} else if (bottom > max) {
			// Scrolls just far enough that the row's bottom edge meets the bottom of the window.
			// With bottom 500 and h 300, the bar value becomes 200 at factor 1.0.
			m_vScrollBar.setValue((int) ((bottom - h) / m_vScrollFactor));
		}
	}

	/**
	 * Sorts the rows of the grid by the given column, using the column's sort
	 * formatter if one is set, otherwise the specified sort type.
	 */
	public void sort(int sortCol, int sortType, boolean ascending) {

		// Any open cell editor is committed into its cell before the rows move. Otherwise its
		// value would stay attached to the old position.
		m_sorting = true;
		IPoint pSelected = getSelectedCell();
		CControl control = getCellControl(pSelected.x, pSelected.y);
		Cell selectedCell = getCell(pSelected.x, pSelected.y);
		if (control != null && selectedCell != null) {
			control.setVisible(false);

			if (control instanceof DateTimePicker) {
				Time time = ((DateTimePicker) control).getValue();
				setCellTime(pSelected.x, pSelected.y, time);
			} else if (control instanceof SmartEdit) {
				setCellText(pSelected.x, pSelected.y, ((SmartEdit) control).getValue());
			} else {
				String oldvalue = selectedCell.getCellText();
				String text = controlGetText(control, oldvalue);
				setCellText(pSelected.x, pSelected.y, text);
			}
		}

		ArrayList alist = new ArrayList();

		synchronized (m_Rows) {
			for (int r = 0; r < getNumberOfRows(); r++) {
				SortContainer sc = new SortContainer();
				String key = null;

				sc.setRow((Row) m_Rows.elementAt(r));
				Cell cell = getCell(r, sortCol);

				// Single-row selection is carried inside each container, so the selected row can
				// be found again after reordering.
				if (!m_AllowRowsSelection && r == getSelectedRow()) {
					sc.setSelected(true);
				}

				if (getColumnSortFormatter(sortCol) != null){
					if (cell != null) {
						key = cell.getCellText();
					}						
				}else if (sortType == 2) {
					// Date/time sort: the key is the time as a number.
					Time time = null;

					if (cell != null) {
						time = cell.getCellTime();

						// A cell without a time sorts as the earliest value. A missing cell leaves
						// the key null.
						if (time == null) // Assume that null is minimum value.
							time = new Time(1900, 1, 1);
						// The key is the time as a long, in text form, and is compared by the
						// numeric comparator.
						key = String.valueOf(time.toLong());
					}
				} else if (cell != null) {
					key = cell.getCellText();
				}

				sc.setKey(key);
				alist.add(sc);
			}

			Object[] list = alist.toArray();

			// A column sort formatter takes precedence over sortType. Type 0 compares plain text,
			// and any other type compares numerically.
			if (getColumnSortFormatter(sortCol) != null){
			    Arrays.sort(list, new FormatComparator(getColumnSortFormatter(sortCol),ascending));					
			}else if (sortType != 0) {
				Arrays.sort(list, new NumericComparator(getServer(), ascending));
			} else {
				if (ascending)
					Arrays.sort(list, new StringComparer());
				else
					Arrays.sort(list, new StringComparerDescending());
			}

			int newSelectRow = -1;
			for (int r = 0; r < list.length; r++) {
				SortContainer sc = (SortContainer) list[r];

				Row aRow = sc.getRow();
				// Rows are written back in place, so the Vector keeps its size and identity.
				m_Rows.setElementAt(aRow, r);

				if (!m_AllowRowsSelection && sc.getSelected()) {
					newSelectRow = r;
				}
			}

			if (m_AllowCellSelection)
				setSelectedCell(newSelectRow, pSelected.y);
			else if (!m_AllowRowsSelection)
				setSelectedRow(newSelectRow);
		}

		m_sorting = false;

		refresh();
	}

	public void swapRows(int row1, int row2) {
		int selectedCellRow = -1;
		int selectedCellCol = -1;
		int selectedRow = -1;

		// Out-of-range indexes, or the same index twice, leave the grid unchanged.
		if (row1 < 0 || getNumberOfRows() <= row1 || row2 < 0 || getNumberOfRows() <= row2 || row1 == row2)
			return;

		if (m_NewCellClicked != -1) {
			selectedCellRow = calRow(m_NewCellClicked);
			selectedCellCol = calCol(m_NewCellClicked);
		}

		// The selection follows the moved row. It is cleared before the swap and set again
		// afterwards without a repaint, so one refresh covers everything.
		if (selectedCellRow == row1) {
			setSelectedCell(-1, -1);
			selectedCellRow = row2;
		} else if (selectedCellRow == row2) {
			setSelectedCell(-1, -1);
			selectedCellRow = row1;
		} else {
			selectedCellRow = -1;
			selectedCellCol = -1;
		}

		if (m_NewRowClicked == row1)
			selectedRow = row2;
		else if (m_NewRowClicked == row2)
			selectedRow = row1;

		synchronized (m_Rows) {
			Row aRow = (Row) m_Rows.elementAt(row1);
			Row bRow = (Row) m_Rows.elementAt(row2);
			m_Rows.setElementAt(bRow, row1);
			m_Rows.setElementAt(aRow, row2);
		}

		if (selectedCellRow != -1)
			setSelectedCell(selectedCellRow, selectedCellCol, false);

		if (selectedRow != -1 && !m_AllowCellSelection)
			setSelectedRow(selectedRow);

		refresh();
	}

	/**
	 * Triggers a RowEvent for totalling the rows in the grid.
	 */
	protected void totalRows(int numberofentries) {
		RowEvent re = new RowEvent(this, numberofentries);
		onTotalRows(re);
	}

	/**
	 * Handles the resize (if needed) of the grids scroll bars.
	 */
	protected void updateScrollBars(boolean needVScrollBar, boolean needHScrollBar) {
		Dimension cSize = m_panelMain.getSize();
		Dimension gSize = m_panelGrid.getSize();
		// The header's height is not part of the scrollable body, so it is removed before the
		// sizes are compared.
		cSize.setSize(cSize.getWidth(), cSize.getHeight() - ((m_ShowHeader) ? m_HeaderHeight : 0));

		if (needVScrollBar)
			cSize.setSize(cSize.getWidth() - m_vScrollBar.getWidth(), cSize.getHeight());

		if (needHScrollBar)
			cSize.setSize(cSize.getWidth(), cSize.getHeight() - m_hScrollBarPanel.getHeight());

		// The visible area never exceeds the grid itself. The bar extents below are derived from
		// this clamped size.
		cSize.setSize(Math.min(cSize.getWidth(), gSize.getWidth()), Math.min(cSize.getHeight(), gSize.getHeight()));

		if (needVScrollBar) {
			int h = calGridHeight();

			// The vertical bar works in pixels, which is the factor showRow and the other pixel
			// conversions rely on.
			m_vScrollFactor = 1.0;
			m_vScrollBar.setMaximum(h);
			m_vScrollBar.setVisibleAmount((int) cSize.getHeight());
			m_vScrollBar.setBlockIncrement((int) cSize.getHeight());
			m_vScrollBar.setUnitIncrement(m_RowHeight);
			m_vScrollBar.setMinimum(0);
		}

		if (needHScrollBar) {
			// The unit step is the mean column width, rounded up. The float divisor is 1.0 when
			// there are no columns, so it never divides by zero. Example: 1000 px over 3 columns
			// gives 334.
			int avgColWidth = (int) Math.ceil(gSize.getWidth()
					/ (m_Cols.size() > 0 ? (float) m_Cols.size() : 1.0));
			// When both bars show, one extra unit is allowed so the last pixel column can still be
			// reached.
			m_hScrollBar.setMaximum((int) gSize.getWidth() + ((needVScrollBar) ? 1 : 0));
			m_hScrollBar.setMinimum(0);
			m_hScrollBar.setVisibleAmount((int) cSize.getWidth());
			m_hScrollBar.setBlockIncrement((int) cSize.getWidth());
			m_hScrollBar.setUnitIncrement(Math.min(avgColWidth, (int) cSize.getWidth()));
			// v is the largest offset that still fills the window. For example, a 1000 px grid in
			// a 600 px window gives 401. The value is only pulled back, never pushed forward, when
			// the grid shrinks.
			int v = (int) gSize.getWidth() - (int) cSize.getWidth() + 1;
			if (v < m_hScrollBar.getValue() && m_hScrollBar.getMinimum() <= v && v < m_hScrollBar.getMaximum()) {
				m_hScrollBar.setValue(v);
				valueChanged();
			}
		} else if (m_hScrollBar.getValue() > 0) {
			m_hScrollBar.setValue(0);
			valueChanged();
		}

		boolean validate = false;
		if (m_vScrollBar.isVisible() != needVScrollBar) {
			m_vScrollBar.setVisible(needVScrollBar);
			m_panelMain.invalidate();
			validate = true;
		}

		if (m_hScrollBarPanel.isVisible() != needHScrollBar) {
			m_hScrollBarPanel.setVisible(needHScrollBar);
			m_panelMain.invalidate();
			validate = true;
		}

		// The spacer fills the corner under the vertical bar, so it shows only when both bars do.
		if (m_hScrollBarPanel.isVisible()) {
			if (m_spacerPanel.isVisible() != m_vScrollBar.isVisible()) {
				m_spacerPanel.setVisible(m_vScrollBar.isVisible());
				m_hScrollBarPanel.invalidate();
				validate = true;
			}
		}

		if (m_spacerPanel.isVisible()) {
			if (m_spacerPanel.getWidth() < m_vScrollBar.getWidth()) {
				m_spacerPanel.setPreferredSize(new Dimension(m_vScrollBar.getWidth(), m_hScrollBar.getHeight()));
			}
		}

		// Layout is validated once, after every visibility change has been applied.
		if (validate)
			m_panelMain.validate();
	}

	/**
	 * Handles the change of a scroll bar values.
	 */
	protected void valueChanged() {
		// The header and the grid are shifted by the same negative offset, which keeps the column
		// headings aligned with their cells.
		int x = -m_hScrollBar.getValue();
		m_panelHeader.setLocation(x, 0);
		m_panelGrid.setLocation(x, m_panelHeader.isVisible() ? m_panelHeader.getHeight() : 0);
		// Focus goes back to the active cell editor when there is one, so scrolling does not end
		// the edit.
		if (m_controlWithFocus != null)
        	m_controlWithFocus.focus();
		else
			m_panelHeaderGrid.requestFocus();
		refresh();
	}

	/**
	 * Method for translate wheel scrolling events to grid scroll bar scrolling.
	 */
	protected void vMouseWheelScroll(int direction, int type, int amount) {
		int oldValue = m_vScrollBar.getValue();
		int newValue = oldValue;
		if (type == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			// The step is the unit increment for the wheel direction, times the number of notches,
			// with the sign taken from the direction.
			int delta = amount * m_vScrollBar.getUnitIncrement(direction) * (direction > 0 ? 1 : -1);
			newValue = oldValue + delta;
			// Adding a large delta can wrap past Integer.MAX_VALUE. A sign flip between the old
			// and new value marks that wrap, and the value is pinned to the scroll bar's maximum
			// or minimum instead. For example, oldValue 2,000,000,000 plus delta 500,000,000 wraps
			// to a negative number.
			if (delta > 0 && newValue < oldValue)
				newValue = m_vScrollBar.getMaximum();
			else if (delta < 0 && newValue > oldValue)
				newValue = m_vScrollBar.getMinimum();
		} else if (type == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
			// Block scrolling moves one block per event, whatever the number of notches. No
			// overflow check is made here.
			int delta = m_vScrollBar.getBlockIncrement(direction) * (direction > 0 ? 1 : -1);
			newValue = oldValue + delta;
		}

		if (newValue != oldValue)
			m_vScrollBar.setValue(newValue);

	}

	private JGrid m_this = new JGrid();
	private JPanel m_panelMain = new JPanel();
	private JPanel m_panelGrid = new GridPanel();
	private JPanel m_panelHeader = new HeaderPanel();
	private JPanel m_panelHeaderGrid = new HeaderGridPanel();
	private JScrollBar m_vScrollBar = new JScrollBar(Adjustable.VERTICAL);
	private JPanel m_hScrollBarPanel = new JPanel();
	private JPanel m_spacerPanel = new JPanel();
	private JScrollBar m_hScrollBar = new JScrollBar(Adjustable.HORIZONTAL);
	private static HashMap mapClassNameToEditor = new HashMap();

	static {
		mapClassNameToEditor.put("java.lang.String", "com.lorvetro.shopflow.property.editor.StringPropertyEditor");
		// Array types appear both in their Class.getName form and in their source form, so either
		// spelling finds an editor.
		mapClassNameToEditor.put("[Ljava.lang.Object;", "com.lorvetro.shopflow.property.editor.ArrayPropertyEditor");
		mapClassNameToEditor.put("java.lang.String[]", "com.lorvetro.shopflow.property.editor.ArrayPropertyEditor");
		mapClassNameToEditor.put("java.math.BigDecimal", "com.lorvetro.shopflow.property.editor.BigDecimalPropertyEditor");
		mapClassNameToEditor.put("java.lang.Boolean", "com.lorvetro.shopflow.property.editor.BooleanPropertyEditor");
		mapClassNameToEditor.put("boolean", "com.lorvetro.shopflow.property.editor.BooleanPropertyEditor");
		mapClassNameToEditor.put("java.lang.Character", "com.lorvetro.shopflow.property.editor.CharPropertyEditor");
		mapClassNameToEditor.put("char", "com.lorvetro.shopflow.property.editor.CharPropertyEditor");
		mapClassNameToEditor
				.put("java.util.GregorianCalendar", "com.lorvetro.shopflow.property.editor.CalendarPropertyEditor");
		mapClassNameToEditor.put("java.awt.Color", "com.lorvetro.shopflow.property.editor.ColorPropertyEditor");
		mapClassNameToEditor.put("java.util.Date", "com.lorvetro.shopflow.property.editor.DatePropertyEditor");
		mapClassNameToEditor.put("java.awt.Dimension", "com.lorvetro.shopflow.property.editor.DimensionPropertyEditor");
		mapClassNameToEditor.put("java.awt.Font", "com.lorvetro.shopflow.property.editor.FontPropertyEditor");
		mapClassNameToEditor.put("com.lorvetro.shopflow.swing.ImageHolder",
				"com.lorvetro.shopflow.property.editor.ImageHolderPropertyEditor");
		mapClassNameToEditor.put("java.awt.Insets", "com.lorvetro.shopflow.property.editor.InsetsPropertyEditor");
		mapClassNameToEditor.put("int", "com.lorvetro.shopflow.property.editor.IntPropertyEditor");
		mapClassNameToEditor.put("java.lang.Integer", "com.lorvetro.shopflow.property.editor.IntPropertyEditor");
		mapClassNameToEditor.put("java.util.Locale", "com.lorvetro.shopflow.property.editor.LocalePropertyEditor");
		mapClassNameToEditor.put("long", "com.lorvetro.shopflow.property.editor.LongPropertyEditor");
		mapClassNameToEditor.put("java.lang.Long", "com.lorvetro.shopflow.property.editor.LongPropertyEditor");
		mapClassNameToEditor.put("java.awt.Point", "com.lorvetro.shopflow.property.editor.PointPropertyEditor");
		mapClassNameToEditor.put("java.awt.Rectangle", "com.lorvetro.shopflow.property.editor.RectanglePropertyEditor");
		mapClassNameToEditor.put("java.lang.Short", "com.lorvetro.shopflow.property.editor.ShortPropertyEditor");
		mapClassNameToEditor.put("short", "com.lorvetro.shopflow.property.editor.ShortPropertyEditor");
		mapClassNameToEditor.put("com.lorvetro.compatibility.ui.Time", "com.lorvetro.shopflow.property.editor.TimePropertyEditor");
		mapClassNameToEditor.put("java.util.Vector", "com.lorvetro.shopflow.property.editor.VectorPropertyEditor");
		mapClassNameToEditor.put("com.lorvetro.compatibility.client.DsList",
				"com.lorvetro.shopflow.property.editor.ListPropertyEditor");
		mapClassNameToEditor.put("com.lorvetro.compatibility.client.LocaleVariant",
				"com.lorvetro.shopflow.property.editor.LocaleVariantPropertyEditor");
		mapClassNameToEditor.put("com.lorvetro.compatibility.client.PerformerESigDefinition",
				"com.lorvetro.shopflow.property.editor.PerformerESignaturePropertyEditor");
		mapClassNameToEditor.put("com.lorvetro.compatibility.client.VerifierESigDefinition",
				"com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor");
		mapClassNameToEditor.put("com.lorvetro.compatibility.client.MeasuredValue",
				"com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor");
		mapClassNameToEditor.put("java.lang.String", "com.lorvetro.shopflow.property.editor.StringPropertyEditor");
	}

}
