package com.lorvetro.compatibility.ui.grid;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.Cursor;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EventHandler;
import com.lorvetro.compatibility.ui.RadioButton;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.ImageHolder;
import com.lorvetro.smartedit.SmartEdit;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.io.File;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

public class DsGrid extends CControl
{
	private static String m_exepath = null;

	private boolean m_PasteSpecial;

	private boolean m_AllowCellSelection;

	private boolean m_AllowRowSelection;
	private boolean m_AllowRowsSelection;
	private EventListenerList m_AllowRow = new EventListenerList();

	private boolean m_AlternateRowBackground = false;
	private Color m_AlternateColor = new Color(242, 242, 242);

	private ImageIcon m_BackgroundImage;
	private ImageHolder backgroundImageHolder; 

	private EventListenerList m_CellDoubleClicked = new EventListenerList();
	private EventListenerList m_DeletePressed = new EventListenerList();
	private EventListenerList m_RowDoubleClicked = new EventListenerList();

	private String m_booleanFalseText;
	private String m_booleanTrueText;

	private EventListenerList m_CellChanged = new EventListenerList();
	private EventListenerList m_CellSelected = new EventListenerList();

	private Color m_CellSelectionBackground;
	private Color m_CellSelectionBorder;
	private Color m_CellSelectionForeground;

	private EventListenerList m_ColumnSelected = new EventListenerList();
	private int m_HeaderHeight;
	private EventListenerList m_PaintCell = new EventListenerList();
	private Font m_RowSelectFont;
	private EventListenerList m_RowSelected = new EventListenerList();
	private EventListenerList m_RowsSelected = new EventListenerList();
	private boolean m_ShowHeader;
	private EventListenerList m_TotalRows = new EventListenerList();

	private int m_OldRowClicked;
	private int m_NewRowClicked;
	private int m_OldCellClicked;
	private int m_NewCellClicked;
	private int m_CompCell;
	private int m_Repaint;

	private Vector m_Rows;				// Vector<Row>
	private Vector m_CellsWithControls;	// Vector<Cell>

	private boolean m_allowSizing;
	private boolean m_allowRowSizing;

	private ControlEventHandler m_changedHandler;
	private KeyAdapter m_keyEventHandler;

	private JPanel m_panelMain = new JPanel();
	private JPanel m_panelGrid = new GridPanel();
	private JPanel m_panelHeader = new HeaderPanel();

	private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	private JPanel m_hScrollBarPanel = new JPanel();
	
	/**
	 * Runs BitmapConverter.exe, looked up on the extension and library paths,
	 * and reports any error it returns.
	 */
	private void doSpecialPaste()
	{
		// The same title and suffix are used for every dialog this method shows, so all failures
		// read alike to the user.
		String title = "Image Paste Error";
		String appholdback = "  Please contact your supervisor for assistance.";
		String msg;
		// m_exepath is static, so the search runs only until one grid finds the program; every
		// later call in the JVM reuses that path. A failed search is not cached and runs again
		// next time.
		if(m_exepath == null)
		{
			String path = System.getProperty("java.ext.dirs") + File.pathSeparator + System.getProperty("java.library.path");
			String folders[] = path.split(File.pathSeparator);
			for(int i=0; i<folders.length; i++)
			{
				String f2;
				
				// Both separator styles are checked so a folder entry that already ends in a slash
				// is not given a second one.
				if(folders[i].endsWith(File.separator) || folders[i].endsWith("\\") || folders[i].endsWith("/"))
					f2 = folders[i] + "BitmapConverter.exe";
				else
					f2 = folders[i] + File.separator + "BitmapConverter.exe";
				
				// A folder that cannot be checked is skipped, so the search goes on to the next
				// entry.
				try
				{
					File f = new File(f2);
					if(f.exists())
					{
						m_exepath = f2;
						break;
					}
				}
				catch(Throwable e)
				{
				}
			}
		}

		// This is reached when no folder on either path holds the program. The failure is logged
		// and shown, and paste() still goes on to read whatever the clipboard holds.
		if(m_exepath == null)
		{
			msg = "Program 'BitmapConverter.exe' not found.";
			Exception x = new Exception(msg);
			EventLog.logException(x, this, "doSpecialPaste()");
			JOptionPane.showMessageDialog(null, msg + appholdback, title, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The program's exit code is used as an index into this table. Code 0 means success; codes
		// 1 to 6 pick the matching text.
		final String[] ERROR_MESSSAGES = 
		{
			"No error.",
			"Unable to open clipboard.",
			"Unable to obtain a handle to the clipboard data.",
			"Unable to clear the clipboard.",
			"Unable to copy data to the clipboard.",
			"Unable to unlock clipboard.",
			"Unable to close clipboard.",
		};

		try
		{
			// waitFor() blocks the calling thread until the program exits. paste() shows a wait
			// cursor for that whole time.
			Process p = Runtime.getRuntime().exec(m_exepath);
			int rt = p.waitFor();
			if(rt == 0)
				return;

			// Handle any errors reported by the called program.
			if(rt >= 0 && rt <= ERROR_MESSSAGES.length-1)
			{
				// For example, an exit code of 3 shows "Unable to clear the clipboard."
				msg = ERROR_MESSSAGES[rt];
				Exception x = new Exception(msg);
				EventLog.logException(x, this, "doSpecialPaste()");
				JOptionPane.showMessageDialog(null, msg + appholdback, title, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Negative codes and codes above 6 fall through to here and are reported by their raw
			// number.
			msg = "Invalid error code index of " + rt;
			Exception x = new Exception(msg);
			EventLog.logException(x, this, "doSpecialPaste()");
			JOptionPane.showMessageDialog(null, msg + appholdback, title, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception x)
		{
			msg = x.getMessage();
			EventLog.logException(x, this, "doSpecialPaste()");
			JOptionPane.showMessageDialog(null, msg + appholdback, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Pastes the image in the clipboard to the cell.
	 */
	protected void paste(int row, int col, int imgstretch)
	{
		// The converter runs before the clipboard is read, so any data it writes is what the steps
		// below pick up.
		if(getPasteSpecial())
		{
			m_panelGrid.setCursor(Cursor.WAIT);
			doSpecialPaste();
			m_panelGrid.setCursor(null);
		}

		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable t = cb.getContents(null);

		// A cell that holds a control never takes a pasted image.
		if(getCellControl(row, col) != null)
			return;

		// Only image data is pasted; an empty clipboard or any other flavor is ignored without a
		// message.
		if(t == null || !t.isDataFlavorSupported(DataFlavor.imageFlavor))
			return;

		try
		{
			m_panelGrid.setCursor(Cursor.WAIT);
			Object o = t.getTransferData(DataFlavor.imageFlavor);
			if(o instanceof Image)
			{
				setCellImage(row, col, new ImageIcon((Image)o), imgstretch);
				refresh();
			}
		}
		catch(Exception x)
		{
			EventLog.logException(x, this, "paste(" + row + "," + col + "," + imgstretch + ")");
		}
		finally
		{
			// The cursor is reset here even when reading the clipboard throws.
			m_panelGrid.setCursor(null);
		}
	}

	/**
	 * Pauses the thread for a specified amount of time.
	 */
	protected void pause(int time)
	{
		// An interrupt ends the sleep early and is swallowed; the interrupt flag is not set again.
		try
		{
			Thread.sleep(time);
		}
		catch (InterruptedException e)
		{
		}
	}

	/**
	 * Repaints the control unless repainting is currently held back (m_Repaint is not zero).
	 */
	public void refresh()
	{
		// Any nonzero m_Repaint holds back repainting, so callers can batch many cell updates
		// before one repaint.
		if(m_Repaint != 0)
			return;
		repaint();
	}

	/**
	 * Removes the event handler from the control.
	 */
	private void removeChangedHandler(CControl c)
	{
		// This must match the control types that addChangedHandler accepts, or a replaced control
		// keeps notifying the grid.
		if(c instanceof ComboBox)
		{
			ComboBox cb = (ComboBox)c;
			cb.removeEventListener(m_changedHandler);
		}
		else if(c instanceof CheckBox)
		{
			CheckBox cb = (CheckBox)c;
			cb.removeEventListener(m_changedHandler);
		}
		else if(c instanceof RadioButton)
		{
			RadioButton rb = (RadioButton)c;
			rb.removeEventListener(m_changedHandler);
		}
		else if(c instanceof DateTimePicker)
		{
			DateTimePicker dtp = (DateTimePicker)c;
			dtp.removeEventListener(m_changedHandler);
		}
		else if(c instanceof Edit)
		{
			Edit e = (Edit)c;
			e.removeEventListener(m_changedHandler);
		}
	}

	/**
	 * Removes an event handler for the event <code>AllowRow</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnAllowRow(GridEventHandler value) { m_AllowRow.remove(GridEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>CellChanged</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnCellChanged(CellEventHandler value) { m_CellChanged.remove(CellEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>CellDoubleClicked</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnCellDoubleClicked(CellEventHandler value) { m_CellDoubleClicked.remove(CellEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>CellSelected</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnCellSelected(CellEventHandler value) { m_CellSelected.remove(CellEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>ColumnSelected</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnColumnSelected(ColumnEventHandler value) { m_ColumnSelected.remove(ColumnEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>DeletePressed</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnDeletePressed(EventHandler value) { m_DeletePressed.remove(EventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>PaintCell</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnPaintCell(GridEventHandler value) { m_PaintCell.remove(GridEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>RowDoubleClicked</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnRowDoubleClicked(RowEventHandler value) { m_RowDoubleClicked.remove(RowEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>RowSelected</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnRowSelected(RowEventHandler value) { m_RowSelected.remove(RowEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>RowsSelected</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnRowsSelected(RowEventHandler value) { m_RowsSelected.remove(RowEventHandler.class, value); }

	/**
	 * Removes an event handler for the event <code>TotalRows</code>.
	 * @param value The event handler to be removed.
	 */
	public void removeOnTotalRows(RowEventHandler value) { m_TotalRows.remove(RowEventHandler.class, value); }

	/**
	 * Clears all cells in the grid.
	 */
	public void resetGrid()
	{
		// Only cell text is cleared; images, objects and controls stay in their cells.
		for(int r = 0; r < getNumberOfRows(); r++)
		{
			for(int c = 0; c < getNumberOfColumns(); c++)
			{
				setCellText(r, c, (Object)null);
			}
		}

		// -1 marks "nothing clicked". The selection checks elsewhere in this class test for it.
		m_OldRowClicked	= -1;
		m_NewRowClicked	= -1;
		m_OldCellClicked= -1;
		m_NewCellClicked= -1;
		m_CompCell		= -1;

		clearAllSelections();
		invalidate();
	}

	/**
	 * Resizes the columns based on their ideal widths.
	 */
	public void resizeColumnsToFit()
	{
		resizeColumnsToFit(0);
	}

	/**
	 * Resizes the columns based on their ideal widths.
	 * @param padding The number of pixels to add to each ideal column width.
	 */
	public void resizeColumnsToFit(int padding)
	{
		// Hidden columns are still clamped to the display width, but they do not count toward the
		// space used or the column count.
		int[] widths = this.getIdealColumnWidth();

		int width = this.getDisplayWidth();
		int gridw = width;
		int maxw = 0;

		int cnt = 0;
		for(int i=0; i<widths.length; i++)
		{
			widths[i] += padding;
			if(widths[i] > gridw)
				widths[i] = gridw;

			if(getColumn(i).getVisible())
			{
				if(widths[i] > maxw)
					maxw = widths[i];

				width -= widths[i];
				cnt++;
			}
		}

		// With no visible columns, the widths are saved with only padding and clamping applied.
		if(cnt > 0)
		{
			// Example: a 300 pixel display with visible ideal widths 50, 60 and 70 gives avgw 100.
			// Since 70 <= 100, each column becomes 100 and width ends at 0.
			int avgw = gridw/cnt;
			if(maxw <= avgw)
			{
				// No columns are greater than the average width so
				// make all columns the average column width.
				for(int i=0; i<widths.length; i++)
				{
					if(getColumn(i).getVisible())
					{
						width -= (avgw-widths[i]);
						widths[i] = avgw;
					}
				}
			}

			// Example: ideal widths 150, 40 and 30 in 300 pixels leave width 80. That gives w 26
			// and n 2, so the columns become 177, 67 and 56. The extra pixel goes by column index,
			// so hidden columns below n still take a share of n.
			if(width > 0)
			{
				// Spread the remaining width over the visible columns.
				int w = width/cnt;
				int n = width%cnt;
				for(int i=0; i<widths.length; i++)
				{
					if(getColumn(i).getVisible())
						widths[i] += (w+(i<n ? 1 : 0));
				}
			}
		}

		this.setColumnWidth(widths);
	}

	/**
	 * Updates the size of the grid and its viewport when the control is resized.
	 */
	protected void resized()
	{
		Dimension size = m_panelMain.getSize();
		// The header is drawn outside the scrolling grid area, so its height is taken out of the
		// available space.
		size.height -= (m_ShowHeader ? m_HeaderHeight : 0);

		int width = calGridWidth();
		int height = calGridHeight();

		boolean needVScrollBar = false;
		boolean needHScrollBar = false;

		// When only one dimension overflows, its scroll bar takes space from the other dimension.
		// The other bar is then needed too if the spare space is smaller than that bar's
		// thickness.
		if(size.width < width && size.height < height)
		{
			needHScrollBar = true;;
			needVScrollBar = true;
		}
		else if(size.width < width)
		{
			needVScrollBar = (size.height-height < m_hScrollBarPanel.getHeight());
			needHScrollBar = true;
		}
		else if(size.height < height)
		{
			needVScrollBar = true;
			needHScrollBar = (size.width-width < m_vScrollBar.getWidth());
		}

		// The grid is stretched to fill the visible area left beside the scroll bar, so it never
		// draws narrower or shorter than the viewport.
		if(needHScrollBar)
		{
			int xDelta = (needVScrollBar ? m_vScrollBar.getWidth() : 0);
			width = (width < size.width-xDelta ? size.width-xDelta : width);
		}

		if(needVScrollBar)
		{
			int yDelta = (needHScrollBar ? m_hScrollBarPanel.getHeight() : 0);
			height = (height < size.height-yDelta ? size.height-yDelta : height);
		}

		// The header keeps the same width as the grid so the column headings line up when scrolled
		// horizontally.
		m_panelGrid.setSize(width, height);
		m_panelHeader.setSize(width, m_HeaderHeight);

		updateScrollBars(needVScrollBar, needHScrollBar);
		refresh();
	}

	/**
	 * Fires an event when a new row has been selected.
	 */
	protected void rowSelected(int oldrowclicked, int newrowclicked)
	{
		RowEvent re = new RowEvent(this, oldrowclicked, newrowclicked);
		onRowSelected(re);
	}

	/**
	 * Fires an event when new rows have been selected.
	 */
	protected void rowsSelected(int oldrowclicked, int newrowclicked)
	{
		RowEvent re = new RowEvent(this, oldrowclicked, newrowclicked);
		onRowsSelected(re);
	}

	/**
	 * Sets whether the grid will use the clipboard image for setting the image in a cell.
	 */
	public void setPasteSpecial(boolean value)
	{
		boolean old = getPasteSpecial();
		m_PasteSpecial = value;
		firePropertyChange("pasteSpecial", old, value);
	}

	/**
	 * Sets whether cells within the grid can be selected.
	 */
	public void setAllowCellSelection(boolean value)
	{
		boolean old = getAllowCellSelection();
		m_AllowCellSelection = value;

		// Cell selection and multi-row selection exclude each other; turning on cell selection
		// always turns off multi-row selection.
		if(m_AllowCellSelection)
			m_AllowRowsSelection = false;

		// moveCell with -1 clears the selected cell so no cell stays highlighted after cell
		// selection is turned off.
		if(!m_AllowCellSelection && m_NewCellClicked != -1)
		{
			moveCell(m_NewCellClicked, -1);
			refresh();
		}
		firePropertyChange("allowCellSelection", old, value);
	}

	/**
	 * Sets whether a row within the grid can be selected.
	 */
	public void setAllowRowSelection(boolean value)
	{
		boolean old = getAllowRowSelection();
		m_AllowRowSelection = value;

		// Turning off row selection also turns off multi-row selection. It moves the current row
		// into m_OldRowClicked and clears any selected cell.
		if(!value)
		{
			m_AllowRowsSelection = false;
			if(m_NewRowClicked != -1)
			{
				m_OldRowClicked = m_NewRowClicked;
				m_NewRowClicked = -1;
				refresh();
			}

			if(m_NewCellClicked != -1)
			{
				moveCell(m_NewCellClicked, -1);
				refresh();
			}
		}
		firePropertyChange("allowRowSelection", old, value);
	}

	/**
	 * Sets whether multiple rows within the grid can be selected at one time.
	 */
	public void setAllowRowsSelection(boolean value)
	{
		// The call is ignored without notice unless single-row selection is on and cell selection
		// is off.
		if(canSetAllowRowsSelection())
		{
			boolean old = getAllowRowsSelection();
			m_AllowRowsSelection = value;
			firePropertyChange("allowRowsSelection", old, value);
		}
	}

	/**
	 * Gets whether the allowRowsSelection property can currently be set.
	 */
	public boolean canSetAllowRowsSelection()
	{
		if(m_AllowRowSelection && !m_AllowCellSelection)
			return true;
		
		return false;
	}

	/**
	 * Sets the color of the alternating rows.
	 */
	public void setAlternateColor(Color value)
	{
		Color old = getAlternateColor();
		m_AlternateColor = value;
		repaint();
		firePropertyChange("alternateColor", old, value);
	}

	/**
	 * Sets whether rows within a grid will toggle background colors.
	 */
	public void setAlternateRowColors(boolean value)
	{
		boolean old = getAlternateRowColors();
		m_AlternateRowBackground = value;
		repaint();
		firePropertyChange("alternateRowColors", old, value);
	}

	/**
	 * Gets the color of the alternating rows.
	 */
	public Color getAlternateColor() { return m_AlternateColor; }

	/**
	 * Gets whether rows within a grid will toggle background colors.
	 */
	public boolean getAlternateRowColors() { return m_AlternateRowBackground; }

	/**
	 * Sets the image to appear on the grid.
	 */
	public void setBackgroundImage(ImageIcon value)
	{
		ImageIcon old = getBackgroundImage();
		m_BackgroundImage = value;
		refresh();
		firePropertyChange("backgroundImage", old, value);
		
		/* Clear the image holder. */
		ImageHolder oldHolder = getBackgroundImageHolder();
		backgroundImageHolder = null;
		firePropertyChange("backgroundImageHolder", oldHolder, null);
	}

	/**
	 * Sets the image to appear on the grid.
	 */
	public void setBackgroundImageHolder(ImageHolder value)
	{
		ImageHolder old = getBackgroundImageHolder();
		backgroundImageHolder = value;
		refresh();
		firePropertyChange("backgroundImageHolder", old, value);
		
		/* Clear the plain background image. */
		ImageIcon oldImage = getBackgroundImage();
		m_BackgroundImage = null;
		firePropertyChange("backgroundImage", oldImage, null);
	}

	/**
	 * Sets the default text for the <code>False</code> value.
	 */
	public void setBooleanFalseText(String value)
	{
		String old = getBooleanFalseText();
		m_booleanFalseText = value;
		firePropertyChange("booleanFalseText", old, value);
	}

	/**
	 * Sets the default text for the <code>True</code> value.
	 */
	public void setBooleanTrueText(String value)
	{
		String old = getBooleanTrueText();
		m_booleanTrueText = value;
		firePropertyChange("booleanTrueText", old, value);
	}

	/**
	 * Sets whether the grid columns may be resized.
	 * @param flag Value.
	 */
	public void setAllowColumnSizing(boolean flag)
	{
		boolean old = getAllowColumnSizing();
		m_allowSizing = flag;
		firePropertyChange("allowColumnSizing", old, flag);
	}

	/**
	 * Sets whether the grid rows may be resized.
	 * @param flag Value.
	 */
	public void setAllowRowSizing(boolean flag)
	{
		// Unlike the other setters, this one fires no property change.
		m_allowRowSizing = flag;
	}

	protected void setCell(Cell cell, int r, int c)
	{
		// Rows outside the grid are ignored without notice; the column is handed to the row
		// unchecked.
		if(r < 0 || this.getNumberOfRows() <= r)
			return;

		// Row access is synchronized on m_Rows so the row list does not change while it is being
		// read.
		synchronized(m_Rows)
		{
			Row row = (Row)m_Rows.elementAt(r);
			row.setCell(cell, c);
		}
	}
	
	public void setCellBackColor(int row, int col, Color bclr)
	{
		Cell cell = this.getNewCell(row, col);
		if(cell != null)
			cell.setBackColor(bclr);
	}

	public void setCellForeColor(int row, int col, Color fclr)
	{
		Cell cell = this.getNewCell(row, col);
		if(cell != null)
			cell.setForeColor(fclr);
	}

	/**
	 * Sets a custom control in a cell.
	 * @param row The row of the cell where the control should be set.
	 * @param col The column of the cell where the control should be set.
	 * @param control The <code>Control</code> to set in the cell.
	 */
	public void setCellControl(int row, int col, CControl control)
	{
		Cell cell = this.getCell(row, col);
		if(cell != null)
		{
			// The old control is detached from key and change listeners and from the panel before
			// it is replaced, so it stops driving this grid.
			CControl c = cell.getCellControl();
			if(c != null)
			{
				if(c instanceof SmartEdit)
				{
					SmartEdit s = (SmartEdit)c;
					s.removeKeyListener(m_keyEventHandler);
				}

				c.removeKeyListener(m_keyEventHandler);
				removeChangedHandler(c);
				m_panelGrid.remove(c.getJComponent());
			}
		}
		else
		{
			// getNewCell may return null, for example for a position outside the grid; the call
			// then does nothing.
			cell = this.getNewCell(row, col);
		}

		if(cell != null)
		{
			cell.setCellControl(control);

			boolean isVisible = false;
			// m_NewCellClicked holds the current cell as row*columns+col. A new control is shown
			// only if it sits in that cell.
			if(m_NewCellClicked >= 0)
			{
				int cRow = calRow(m_NewCellClicked);
				int cCol = calCol(m_NewCellClicked);

				if(row == cRow && col == cCol)
					isVisible = true;
			}

			if(control != null)
			{
				control.setVisible(isVisible);
				if(control instanceof ComboBox)
				{
					// Style 0 is replaced with style 1 for combo boxes placed in a cell.
					if(((ComboBox)control).getStyle() == 0)
						((ComboBox)control).setStyle(1);
				}
				else if(control instanceof Edit)
				{
					((Edit)control).setAutoSize(false);
					((Edit)control).setBorderStyle(0);
				}
				else if(control instanceof SmartEdit)
				{
					SmartEdit s = (SmartEdit)control;
					s.setLabelVisible(false);
					s.getInitialFocusComponent().addKeyListener(m_keyEventHandler);
				}

				// The cell takes its starting value from the control, so the cell and the editor
				// agree from the start.
				if(control instanceof DateTimePicker)
				{
					Time time = ((DateTimePicker)control).getValue();
					setCellTime(row, col, time);
				}
				else
				{
					String oldvalue = cell.getCellText();
					String text = controlGetText(control, oldvalue);
					
					setCellText(row, col, text);
				}

				control.setFont(m_RowSelectFont);
				control.setForeColor(m_CellSelectionForeground);
				control.setBackColor(m_CellSelectionBackground);

				control.addKeyListener(m_keyEventHandler);
				addChangedHandler(control);

				// In web mode the control is first taken off any other parent before it is added
				// to the grid panel.
				if(control.getParent() != null && isWeb())
					control.getParent().remove(control);
				m_panelGrid.add(control.getJComponent());

				// The contains check keeps a cell from being listed twice when its control is
				// replaced.
				if(!m_CellsWithControls.contains(cell))
					m_CellsWithControls.add(cell);
			}
			else
			{
				// Passing null removes the cell from the list of cells with controls.
				m_CellsWithControls.remove(cell);
			}
			invalidate();
		}
	}

	/**
	 * Sets an image in a cell.
	 * @param row The row of the cell where the image should be set.
	 * @param col The column of the cell where the image should be set.
	 * @param img The <code>ImageIcon</code> to set in the cell.
	 */
	public void setCellImage(int row, int col, ImageIcon img)
	{
		// Images set without a stretch mode use mode 2.
		setCellImage(row, col, img, 2);
	}

	/**
	 * Sets an image in a cell.
	 * @param row The row of the cell where the image should be set.
	 * @param col The column of the cell where the image should be set.
	 * @param img The <code>ImageIcon</code> to set in the cell.
	 * @param imgstretch How the image should be stretched in the cell.
	 */
	public void setCellImage(int row, int col, ImageIcon img, int imgstretch)
	{
		Cell cell = this.getCell(row, col);
		if(cell == null)
			cell = this.getNewCell(row, col);

		if(cell != null)
		{
			cell.setImageStretch(imgstretch);
			cell.setImage(img);
		}
	}

	/**
	 * Sets an object in a cell.
	 * @param row The row of the cell where the object should be set.
	 * @param col The column of the cell where the object should be set.
	 * @param obj The <code>Object</code> to set in the cell.
	 */
	public void setCellObject(int row, int col, Object obj)
	{
		setCellObject(row, col, obj, true);
	}

	/**
	 * Sets an object in a cell.
	 * @param row The row of the cell where the object should be set.
	 * @param col The column of the cell where the object should be set.
	 * @param obj The <code>Object</code> to set in the cell.
	 * @param notify Currently not used.
	 */
	public void setCellObject(int row, int col, Object obj, boolean notify)
	{
		Cell cell = this.getCell(row, col);
		if(cell == null)
			cell = this.getNewCell(row, col);

		if(cell != null)
			cell.setObject(obj);
	}

	/**
	 * Sets whether the cell can be selected by the user.
	 * @param row The row of the cell that will be modified.
	 * @param col The column of the cell that will be modified.
	 * @param allow Value.
	 */
	public void setCellSelectable(int row, int col, boolean allow)
	{
		Cell cell = this.getCell(row, col);
		// Example: row 2, column 3 in a 5-column grid gives index 13. That is compared with
		// m_NewCellClicked to repaint only when the current cell changes.
		int index = row*getNumberOfColumns()+col;

		// Nothing happens when the cell does not exist yet or the flag is unchanged.
		if(cell != null && cell.getAllowEdit() != allow)
		{
			cell.setAllowEdit(allow);
			if(index == m_NewCellClicked)
				refresh();
		}
	}

	/**
	 * Sets the background color of the cell when selected.
	 */
	public void setCellSelectionBackground(Color value)
	{
		Color old = getCellSelectionBackground();
		m_CellSelectionBackground = value;
		firePropertyChange("cellSelectionBackground", old, value);
	}

	/**
	 * Sets the color of the cell border when selected.
	 */
	public void setCellSelectionBorder(Color value)
	{
		Color old = getCellSelectionBorder();
		m_CellSelectionBorder = value;
		firePropertyChange("cellSelectionBorder", old, value);
	}

	/**
	 * Sets the text color of the cell when selected.
	 */
	public void setCellSelectionForeground(Color value)
	{
		Color old = getCellSelectionForeground();
		m_CellSelectionForeground = value;
		firePropertyChange("cellSelectionForeground", old, value);
	}

	/**
	 * Sets text to a cell.
	 * @param row The row of the cell that will be modified.
	 * @param col The column of the cell that will be modified.
	 * @param value Value to set.
	 */
	public void setCellText(int row, int col, int value)
	{
		// The value is converted to a string and the text setter is called with notify set to
		// true.
		setCellText(row, col, String.valueOf(value), true);
	}
}
