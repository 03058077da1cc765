package com.lorvetro.compatibility.ui.grid;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.Cursor;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.RadioButton;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.editor.StringPropertyEditor;
import com.lorvetro.smartedit.SmartEdit;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyAdapter;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import sun.swing.SwingUtilities2;

public class DsGrid extends CControl {
	private JGrid m_this = new JGrid();
	
	/**
	 *  Component used for displaying rows of the grid.
	 */
	private JPanel m_panelGrid = new GridPanel();
	/**
	 * Component used for displaying the grid column headers over the m_panelGrid
	 */
	private JPanel m_panelHeaderGrid = new HeaderGridPanel();
	
	
	/////////// Grid data
	
	/**
	 * A grid is drawn as a number of rows and a number of columns - the intersecting points
	 * are cells in our grid. A cell can contain a control e.g a CheckBox is the content of 
	 * a specific cell in the grid.
	 */
	private Vector m_Cols; // Contains Column objects
	private Vector m_Rows; // Contains Row objects

	//////////// Row selection

	/**
	 * When a row is selected the method rowSelected(oldrow,newrow) is called.
	 * A row is only selectable when m_AllowRowSelection is set to true.
	 */   
	private boolean m_AllowRowSelection;
	/**
	 * Are we allowed to select multiple rows of the grid
	 */
	private boolean m_AllowRowsSelection;
	
	/////////// Boolean type text
	
	/**
	 * The text that a CheckBox or RadioButton cell value must match to be checked.
	 */
	private String m_booleanTrueText;
	
	/////////////// Row display
	
	/**
	 * The font used when rendering text in the grid
	 */
	private Font m_GridTextFont;
	
	/** The grid row height. It is raised to fit the grid text font and the
	 * selected row font.
	 */
	private int m_RowHeight;
	
	/** The font used for a selected row.
	 */
	private Font m_RowSelectFont;
	
	
	///////////// Row/cell selection
	
	/**
	 * The row and cell index values are offsets from zero. Cells are indexed
	 * as a one dimensional sequence - index = (row*cols+col) where col & row are the 
	 * offset values not reference values. 
	 */
	private int m_OldRowClicked;
	private int m_NewRowClicked;
	private int m_OldCellClicked;
	private int m_NewCellClicked;
	
	
	/////////////// Scrollbar
	
	/**
	 * The vertical scroll bar and the number of pixels moved per scroll unit.
	 */
	private JScrollBar m_vScrollBar = new JScrollBar(1);
	private double m_vScrollFactor;

	
	private boolean m_internalChange; 
	/**
	 * When the grid sorts the underlying rows automatically move and the currently
	 * selected row also moves away from the selected cell. If this variable is set
	 * then we skip the "selected cell" handling as we are not really selecting
	 * another cell.
	 */
	private boolean m_sorting;
	
	private KeyAdapter m_keyEventHandler;
	private CControl m_controlWithFocus;
	private boolean m_isCtrlDown = false;
	private boolean m_isShiftDown = false;
	// Anchor row of a shift-click range selection, -1 if none
	private int m_middleClicked = -1;
	
	/* 
	 * Wraps a cell image so that it can be placed on the clipboard by cut/copy.
	 */
	public class ImageTransferable implements Transferable
	{
		Image image;
		ImageTransferable(ImageIcon image)
		{
			try
			{
				this.image = image.getImage();
			} catch( Exception x ) { EventLog.logException(x, this, "ImageTransferable()"); }
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			if (DataFlavor.imageFlavor == flavor) return true;
			return false;
		}
		public DataFlavor[] getTransferDataFlavors()
		{
			return new DataFlavor[]
			{ DataFlavor.imageFlavor };
		}
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
		{
			if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
			return image;
		}
	}
	
	protected int calRowY(int rowNum)
	{
		// The row is clamped to 0..count-1 before summing heights, so an index past the end gives
		// the top of the last row, not the bottom of the grid.
		if (rowNum >= getNumberOfRows())
			rowNum = getNumberOfRows()-1;
		if (rowNum < 0)
			rowNum = 0; 
		int result = 0;
		for (int i = 0; i < rowNum; i++)
			result += this.getRowHeight(i);
		return result;
	}
	private int calRowTop(int rowNum)
	{
		// The scroll offset counts only while the bar is visible; a hidden bar with a leftover
		// value must not shift the rows.
		return calRowY(rowNum) - (m_vScrollBar.isVisible() ? (int)(m_vScrollFactor * m_vScrollBar.getValue()) : 0);
	}
	protected void calRowHeight()
	{
		// getGraphics is null until the component is displayable, so the height is kept unchanged
		// until then.
		Graphics g = m_this.getGraphics();
		if(g!=null)
		{
			// The 4 pixels are padding over the taller of the two fonts. The height only grows
			// here, so a smaller font never shrinks the rows.
			int min = 4 + Math.max(g.getFontMetrics(m_GridTextFont).getHeight(), g.getFontMetrics(m_RowSelectFont).getHeight());
			if(min>m_RowHeight)
			{
				m_RowHeight = min;
				setGridHeight();
			}
		}
	}
	
	
	
	/**
	 * This method must be called from anywhere we change the cell content via a call to the grid.
	 * You must call the method after adding or modifying the cell content. The cell changed
	 * event is only fired if the cell content has changed.
	 */
	protected void cellChanged(int row , int col, String oldvalue, String newvalue)
	{
		// Two nulls, or two equal strings, count as no change, so no event fires; null versus an
		// empty string does count as a change.
		if( (oldvalue==null && newvalue==null) || (oldvalue!=null && newvalue!=null && oldvalue.equals(newvalue)) ) return;
		
		CellEvent ce = new CellEvent( this, row, col, oldvalue, newvalue);
		// The updating flag is cleared only while listeners run and is then restored, so a handler
		// sees updating as false even inside a batch update.
		boolean tmpUpdating = updating;
		updating = false;
		onCellChanged(ce);
		updating = tmpUpdating;
	}

	/**
	 * Convert the row and column number to a single index
	 */
	protected int cellIndex(int row, int col)
	{
		int index = -1;
		if( row>=0 && col>=0)
			index = (row*m_Cols.size())+col;
		return index;
	}
	
	/**
	 * This method is called when a user chooses a new cell (e.g changes focus) on the
	 * grid. The content of the previous cell control is stored in its cell and the
	 * control of the new cell is filled and shown.
	 */
	protected void cellSelected(int oldrow, int oldcol, int newrow, int newcol)
	{
		// If the selection has not changed then
		// don't process 
		if(oldrow == newrow && oldcol==newcol) return;

		// Update the current cell selected content
		CControl control = getCellControl(oldrow,oldcol);
		if( control != null )
    	{
    		// While sorting, the old cell's row has moved, so its control is neither hidden nor
    		// written back, which would store its value in the wrong row.
    		if( !m_sorting ) // Skip while the grid is sorting
    		{
    			CControl newcontrol = getCellControl(newrow, newcol);
    			// The same control can serve both cells (a column control), so it stays visible
    			// when the new cell shares it.
    			if( newcontrol!=control )
            		control.setVisible(false); // Hide previous selection control
            	
            	if( control instanceof DateTimePicker )
            	{
            		Time time = ((DateTimePicker)control).getValue();
            		setCellTime(oldrow,oldcol, time);
            		
            		assignValueOnCellChanged(oldrow,oldcol, time);
            	}
            	else if( control instanceof SmartEdit )
            	{
            		Object value = ((SmartEdit)control).getValue();
            		Cell cell = getCell(oldrow,oldcol);
            		cell.setValue(value);
            		
            		assignValueOnCellChanged(oldrow, oldcol, value);
            		
            		// The value is pushed back into the SmartEdit for every editor except
            		// StringPropertyEditor.
            		if( !(((SmartEdit)control).getEditorSupportControl().getEditorSupport() instanceof StringPropertyEditor))
            			((SmartEdit)control).setValueOnly(value);
            	}
            	else
            	{
            		// Add the content of 'control' to the current
	        		// cell otherwise if 'control' is not visible
	        		// but contains data then that data will be lost.
	        		String text;
	        		
	        		Cell cell = getCell(oldrow, oldcol);
	        		String oldvalue = null;
	        		if( cell!=null ) oldvalue = cell.getCellText();
	        		
	        		text = controlGetText(control,oldvalue);
	        		setCellText(oldrow, oldcol, text);
	        		
	        		assignValueOnCellChanged(oldrow, oldcol, text);
            	}
    		}
    	}

    	// Show the selected control and give focus to this cell 
    	control = getCellControl(newrow,newcol);
    	if( control != null)
    	{
    		Cell cell = getCell(newrow, newcol);
    		
    		if( control instanceof DateTimePicker )
    		{
    			Time time = getCellTimeInternal(newrow, newcol);
    			((DateTimePicker)control).setValue(time);
    		}
    		else if( control instanceof SmartEdit )
    		{
    			Object value = cell.getValue();
    			Column column = getColumn(newcol);
    			
    			setSmartEditValue(column, (SmartEdit)control, value, true);
    		}
    		else
    		{
    			// Assign any existing content into control
         		String text = getCellTextInternal(newrow,newcol);
         		controlSetText(control,text);
    		}

    		control.setVisible(true);
    		
    		if(control instanceof SmartEdit) 
    		{
    			SmartEdit s = (SmartEdit)control;
    			
    			// Sets the label visibility to its current value, reapplying it now that the
    			// control is visible.
    			s.setLabelVisible(s.getLabelVisible());
    		}
    			
    		control.focus();
    		
    		m_controlWithFocus = control;
    	}
    	else
    	{
    		// With no control for the new cell, focus moves to the header so the old editor's
    		// focus does not stay on a hidden control.
    		m_panelHeaderGrid.requestFocus();

    		m_controlWithFocus = null;
    	}

    	// We got a new cell selection so fire the new event
    	if( newrow != -1 & newcol != -1 )
    	{
	    	CellEvent ce = new CellEvent( this, oldrow, oldcol, newrow, newcol);
	   		onCellSelected(ce);
    	}
	}
	
	/**
	 * This routine changes the selected row. Unless multiple row selection is
	 * allowed and Ctrl or Shift is down, all other rows are unselected and
	 * rowSelected(..) is called. You cannot change a row if 
	 * m_AllowRowSelection is set to false.
	 */
	protected void changeRow(int calculaterow, boolean sel) 
	{
		if ( !m_AllowRowSelection )
			return;
	
		// The old row is saved before the new one is stored, so rowSelected receives both indexes.
		m_OldRowClicked = m_NewRowClicked;
		m_NewRowClicked = calculaterow;
	
		if(sel)
		{	
			// A plain click, or a grid without multi-select, selects only the clicked row and
			// resets the shift anchor; Ctrl or Shift with multi-select goes to rowsSelected.
			if ( !m_AllowRowsSelection || (!m_isCtrlDown && !m_isShiftDown ))
			{
				m_middleClicked = -1;
				for(int i=0;i<getNumberOfRows();i++)
				{
					Row r = getRow(i);
					if(r!=null)
					{
						if(i == m_NewRowClicked)
							r.setSelected(true);
						else
							r.setSelected(false);
					}
				}
				rowSelected(m_OldRowClicked,m_NewRowClicked);
			}
			else
			{
				rowsSelected();
			}
			
			showRow(m_NewRowClicked);
		}		
	}
	
	protected void rowsSelected()
	{
		Row row = getRow(m_NewRowClicked);
		
		if(m_isCtrlDown)
			row.setSelected(!row.isSelected());
		else if(m_isShiftDown)
		{
			int start = -1;
			int end = -1;
			
			// On the first shift-click the previous row becomes the anchor in m_middleClicked.
			// Later shift-clicks span from that anchor, whatever the click direction. Example:
			// anchor 2, then click 7, then click 0 selects 2..7 and then 0..2.
			if ( m_NewRowClicked > m_OldRowClicked )
			{
				if (m_middleClicked != -1)
				{
					start = m_middleClicked < m_NewRowClicked ? m_middleClicked : m_NewRowClicked;
					end = m_middleClicked < m_NewRowClicked ? m_NewRowClicked : m_middleClicked;
				}
				else
				{
					start = m_OldRowClicked;
					end = m_NewRowClicked;
					m_middleClicked = m_OldRowClicked;
				}
			}
			else if (m_middleClicked != -1)
			{
				start = m_middleClicked < m_NewRowClicked ? m_middleClicked : m_NewRowClicked;
				end = m_middleClicked < m_NewRowClicked ? m_NewRowClicked : m_middleClicked;
			}
			else
			{
				start = m_NewRowClicked;
				end = m_OldRowClicked;
				m_middleClicked = m_OldRowClicked;
			}
			
			for(int i=start;i<=end; i++)
			{
				Row r = getRow(i);
				
				if(r!=null)
					r.setSelected(true);
			}
			
			// Rows outside start..end are cleared, so a shift range replaces earlier Ctrl toggles.
			for(int i=0;i<start; i++)
			{	
				Row r = getRow(i);
				
				if(r!=null)
					r.setSelected(false);
			}
			
			for(int i=end+1;i<getNumberOfRows(); i++)
			{
				Row r = getRow(i);
				
				if(r!=null)
					r.setSelected(false);
			}
		}
		
		int count = getSelectedRowCount();
		
		// With no row left selected (for example after Ctrl toggles the last one off), no
		// selection event fires; one row gives rowSelected, more give the multi-row overload.
		if(count==0)	return;
		else if(count==1)
			rowSelected(m_OldRowClicked,m_NewRowClicked);
		else if(count>1)
			rowsSelected(m_OldRowClicked,m_NewRowClicked);	
	}
	
	protected boolean checkXY(int x, int y, int w, int h)
	{
		// Rejects any box touching or crossing an edge: x or y of 0 fails, as does x+w equal to
		// the panel width.
		if( x+w >=m_panelGrid.getWidth() || x <=0 || y+h >= m_panelGrid.getHeight() || y<=0 )
			return false;
		return true;
	}
	
	/**
	 * Clear the grid. This detaches any attached controls and clears all rows
	 */
	public void clearGrid()
	{		
		// Get rid of rows list
		synchronized(m_Rows)
		{
			// Tell all controls I'm no longer interested
			for(int r=0; r<getNumberOfRows(); r++)
			{
				Row row;
				row = (Row)m_Rows.elementAt(r);
				
				for(int c=0; c<getNumberOfColumns(); c++)
				{
					Cell cell = row.getCell(c);
					if( cell!=null )
					{
						// Key and change handlers are detached so a hidden control of a cleared
						// row no longer writes into the grid.
						cell.setObject(null);	
						CControl control = cell.getCellControl();
						if( control!=null )
						{
							control.setVisible(false);
							control.removeKeyListener(m_keyEventHandler);
							removeChangedHandler(control);
						}
					}
				}

				// Remove any anchor to cell objects
				row.clearCells();
				row.setRowObject(null);
			}
		}
		// Hide the column controls
		synchronized(m_Cols)
		{
			for(int i=0;i<getNumberOfColumns(); i++)
			{
				Column column = (Column)m_Cols.elementAt(i);
				
				if( column!=null )
				{
					CControl control = column.getControl();
					if( control!=null)
						control.setVisible(false);				
				}
			}
		}
		
		// All click indexes go back to -1 because their rows no longer exist.
		m_OldRowClicked = -1;
		m_NewRowClicked = -1;
		m_OldCellClicked = -1;
		m_NewCellClicked = -1;
		
		clearAllSelections();
		
		refresh();
	}
	
	/**
	 * As soon as one of our controls change its content we need to update the cell
	 */
	private void controlChanged(Object source, Object event)
	{
		// m_internalChange is set while controlSetText loads a control, so the change events that
		// loading fires are not written back into the cell.
		if(m_NewCellClicked!=-1 && !m_internalChange)
		{
			int row = calRow(m_NewCellClicked);
			int col = calCol(m_NewCellClicked);
			String oldvalue, value;
			CControl c;
			Cell cell = getCell(m_NewCellClicked);
			oldvalue = cell.getCellText();
			c = getCellControl(row,col);
			value = null;
			// Only the control of the currently selected cell can update a cell, so events from
			// other controls are ignored.
			if( c == source )
			{
				if( c instanceof DateTimePicker )
				{
					Time time = ((DateTimePicker)c).getValue();
					setCellTime(row,col,time);
					value = time==null?null:time.toString();
				}
				else
				{
					value = controlGetText(c,oldvalue);
					setCellText(row,col,value);
				}
			}
		}
	}
	
	/**
	 * Derived controls can override this method to customise the
	 * way data is retrieved from a control
	 */
	protected String controlGetText(CControl control, String oldvalue)
	{
		String text = null;
		if (control instanceof ComboBox)
		{
			ComboBox cb = (ComboBox)control;
	
			// Style 2 reads only the selected item; style 1 uses the typed text when nothing is
			// selected.
			if(cb.getStyle() == 2)
			{
				Object value = cb.getSelectedItem();
				
				if( value instanceof String )
					text = (String) value;
				else if(value!=null)
					text = value.toString();
			}
			else if(cb.getStyle() == 1)
			{
				if( cb.getSelectedIndex() == -1)
					text = cb.getText();
				else
				{	
					Object value = cb.getSelectedItem();
					
					if( value instanceof String )
						text = (String) value;
					else if(value!=null)
						text = value.toString();

					// An empty string read from the control stays null when the cell was null, so
					// showing an empty cell in a control does not count as an edit.
					if(oldvalue==null && text!=null && text.length()==0)
						text = null;
				}
			}
		}
		else if (control instanceof CheckBox)
		{
			text = getBooleanText(((CheckBox)control).getChecked());
		}
		else if (control instanceof RadioButton)
		{
			text = getBooleanText(((RadioButton)control).getChecked());
		}
		else if (control instanceof SmartEdit)
		{
			Object value = ((SmartEdit)control).getValue();
			
			if(value==null)
				text = null;
			else if (value instanceof String)
				text = (String)value;
			else
				text = value.toString();
			
			if(oldvalue==null && text!=null && text.length()==0)
				text = null;
		}
		else if( control != null )
		{
			text = control.getText();
			if(oldvalue==null && text!=null && text.length()==0) text = null;
		}
		
		return text;
	}
	
	/**
	 * Derived controls can override this method to customise the
	 * way data is updated in the control
	 */
	protected void controlSetText(CControl control, String text)
	{
		// The flag is cleared at the end but not in a finally, so an exception from setText would
		// leave it set and stop all later control updates.
		m_internalChange = true;
		
		// Null is shown as an empty string; a CheckBox or RadioButton is checked only when the
		// text matches m_booleanTrueText, ignoring case.
		if(text==null)
			text = "";
 
		if(control instanceof ComboBox)
		{
			// For ComboBox's we need to assign the text of the cell 
			// to the Combo selection
			ComboBox cb = ((ComboBox)control);
			
			if( cb.getStyle() == 2 )
    			cb.setSelectedItem(text);
			else if( cb.getStyle() == 1 )
			{
				// Typed text is set only when no item matches, so a matching text selects that
				// item.
				if( cb.setSelectedItem(text)==-1 )
				{ // Only update combo text if there was no selection 
					cb.setSelectedIndex(-1);
		    		cb.setText(text);
				}
			}
		}
		else if(control instanceof CheckBox)
		{
			boolean value = text.equalsIgnoreCase(m_booleanTrueText);				
			((CheckBox)control).setChecked( value);
		}
		else if (control instanceof RadioButton)
		{
			boolean value = text.equalsIgnoreCase(m_booleanTrueText);
			((RadioButton)control).setChecked(value);
		}
		else if( control instanceof DateTimePicker )
		{
			DateTimePicker dtp = (DateTimePicker)control;
			try
			{
				// The text might not be in a valid date-time format
				dtp.setValue( text.length()>0 ? new Time(text) : null );
			}
			catch(Exception e)
			{
				dtp.setValue(null);
			}
		}
		else // Some other kind of control
		{
			control.setText(text); 
		}
		
		m_internalChange = false;
	}
	
	public void copy()
	{
		if( isWeb() ) return;
		IPoint pt = getSelectedCell();
		this.copy(pt.x,pt.y);
	}
	
	protected void copy(int row, int col)
	{
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		ImageIcon imageIcon = this.getCellImage(row,col);
		
		// Cut and copy act only on an image in a cell without a control; cells with text or an
		// editor are left to that control.
		if(this.getCellControl(row, col)==null && imageIcon!=null)
		{	
			try
			{
				m_panelGrid.setCursor( Cursor.WAIT );
				
				cb.setContents(new ImageTransferable(imageIcon),null);
			}
			catch( Exception x ) 
			{ 
				EventLog.logException(x, this, new StringBuilder("copy(").append(row).append(",").append(col).append(")").toString()); 
			}
			finally
			{
				m_panelGrid.setCursor( null );		
			}
		}
	}
	
	public void cut()
	{
		if( isWeb() ) return;
		IPoint pt = getSelectedCell();
		this.cut(pt.x,pt.y);
	}
	
	protected void cut(int row, int col)
	{
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		ImageIcon imageIcon = this.getCellImage(row,col);
		
		if(this.getCellControl(row, col)==null && imageIcon!=null)
		{
			try
			{
				m_panelGrid.setCursor( Cursor.WAIT );
				
				cb.setContents(new ImageTransferable(imageIcon),null);
				
				// The image is removed only after setContents returns, so if the clipboard call
				// fails the cell keeps its image.
				this.setCellImage(row,col,null);

				refresh();
			}
			catch( Exception x ) 
			{ 
				EventLog.logException(x, this, new StringBuilder("cut(").append(row).append(",").append(col).append(")").toString()); 
			}
			finally
			{
				m_panelGrid.setCursor( null );
			}
		}
	}
	
	/**
	 * This method will delete the entire row from the grid. The cell controls of the
	 * row are removed first. We then call the setGridHeight() method to resize the
	 * new content and display that.  
	 */
	public void deleteGridRow(int row)
	{
		if(row<0 || getNumberOfRows()<=row)
			return;
		
		// Cell controls are detached before the row is removed, while the row index is still
		// valid.
		for(int i=0;i<getNumberOfColumns(); i++)
			setCellControl(row, i, null);
		
		synchronized(m_Rows)
		{
			getRow(row).setRowObject(null);
			m_Rows.removeElementAt(row);
		}
			
		if(m_NewCellClicked!=-1)
		{
			CControl control = getCellControl(calRow(m_NewCellClicked), calCol(m_NewCellClicked));
			
			if(control!=null)
				control.setVisible(false);
		}
		
		if(m_OldRowClicked==row)
		{
			m_OldRowClicked = -1;
			m_OldCellClicked = -1;
		}
		if(m_NewRowClicked==row)
		{
			m_NewRowClicked = -1;
			m_NewCellClicked = -1;
		}
		
		// Click indexes after the removed row move up by one row, and cell indexes by one row's
		// worth of columns. Example: 4 columns, deleting row 1 makes row 3 cell 13 into row 2 cell
		// 9.
		if(m_OldRowClicked>row)
		{
			m_OldRowClicked--;
			m_OldCellClicked-=m_Cols.size();
		}
		if(m_NewRowClicked>row)
		{
			m_NewRowClicked--;
			m_NewCellClicked-=m_Cols.size();
		}
				
		// The grid height changed, so recalculate it for the scroll bar
		setGridHeight();
	}


	/**
	* Returns the preferred width of the value when shown in a label with the given font.
	**/
	private int getStringWidth(String value,Font font)
	{
		JLabel label = new JLabel(value);
		label.setFont(font);
			
		Dimension size = label.getUI().getPreferredSize(label);
		
		// The measure falls back to font metrics when the label UI gives no preferred size.
		return size!=null ? size.width : SwingUtilities2.getFontMetrics(label, font).stringWidth(value);
	}

	private boolean isHtml(String value)
	{
		// A value counts as HTML only when it both starts with <html> and ends with </html>,
		// ignoring case.
		if( value.toLowerCase().startsWith("<html>") && value.toLowerCase().endsWith("</html>"))
			return true;
		else 
			return false;
	}

	protected void drawString(Graphics2D g, String text, int x, int y, int width, int height, int colhalign, int colvalign, boolean isMultiline)
	{
		if(text==null || text.length() == 0) return;
		
		if(isHtml(text))
		{
			drawStringHtml(g, text, x, y, width, height, colhalign, colvalign);
			return;
		}
		
		if(isMultiline)
		{
			drawStringMultiline(g, text, x, y, width, height, colhalign);
			return;
		}
		
		TextLayout tl = new TextLayout(text, g.getFont(), g.getFontRenderContext());
		Rectangle2D r  = tl.getBounds(); 
		double deltaX=0,deltaY=0;
		
		// Text wider than the cell is cut with an ellipsis by layoutCompoundLabel, and the
		// alignment offset stays 0.
		if( width<r.getWidth())
		{
			Rectangle viewR = new Rectangle(x,y,width,height);
			Rectangle iconR = new Rectangle(0,0,0,0);
			Rectangle textR = new Rectangle(0,0,0,0);
			text = SwingUtilities.layoutCompoundLabel( g.getFontMetrics(), text, null, 0,0,0, 0, viewR, iconR, textR, 0);
			tl = new TextLayout(text,g.getFont(), g.getFontRenderContext());
		}
		else if(colhalign == 1) // centre
			deltaX = (width - r.getWidth())/ 2;
		else if(colhalign == 2) // right
			deltaX = (width - r.getWidth());
		
		int h = g.getFontMetrics().getAscent();				
		if ( height >= h )
		{
			// leave some room for the bottom glyphs
			if (colvalign == 1)
				deltaY = g.getFontMetrics().getDescent() + (height-h)/2;
			else if(colvalign == 0 )
				deltaY = (height - h);	
		}
	
		// Subtracting r.getX() drops the glyph's left bearing, and the max with 0 keeps the text
		// from starting left of x.
		tl.draw(g,(float)(x + Math.max(deltaX -  r.getX(),0)), (float)(y+height-deltaY));
	}

	private void drawStringMultiline(Graphics2D g, String text, int x, int y,
			int width, int height, int colhalign)
	{
		Rectangle save = g.getClipBounds();
		// Clipping to the cell keeps wrapped lines from painting over the rows below. The old clip
		// is restored at the end.
		g.setClip(save.intersection(new Rectangle(x,y,width,height)));
		
		String[] lines = text.split("\n");
		int sHeight=0;
		
		// The height of the first non-empty line is used for empty lines
		for(int i=0;i<lines.length; i++)
		{
			if(lines[i].length()==0)
				continue;
			
			AttributedString as = new AttributedString(lines[i]);
	        as.addAttribute(TextAttribute.FONT, g.getFont());
	        AttributedCharacterIterator characterIterator = as.getIterator();
	        LineBreakMeasurer measurer = new LineBreakMeasurer(characterIterator, g.getFontRenderContext());
	        
	        TextLayout textLayout = measurer.nextLayout(width);
	        sHeight = (int)(textLayout.getAscent() + textLayout.getDescent() + textLayout.getLeading());
	        break;
		}
		
		for(int i=0;i<lines.length; i++)
		{
			if(lines[i].length()==0)
			{
				y+=sHeight;
				continue;
			}
			
			AttributedString as = new AttributedString(lines[i]);
	        as.addAttribute(TextAttribute.FONT, g.getFont());
	        AttributedCharacterIterator characterIterator = as.getIterator();
	        LineBreakMeasurer measurer = new LineBreakMeasurer(characterIterator, g.getFontRenderContext());
	        	        
	        while (measurer.getPosition() < characterIterator.getEndIndex()) 
	        {
	        	TextLayout textLayout = measurer.nextLayout(width);	            
	            
	        	Rectangle2D r  = textLayout.getBounds(); 
				double deltaX=0;
        		
				if(width>r.getWidth())
				{
					if(colhalign == 1) // centre
						deltaX = (width - r.getWidth())/ 2;
					else if(colhalign == 2) // right
						deltaX = (width - r.getWidth());
				}
							
				// y advances by ascent before drawing and by descent plus leading after it, so
				// each wrapped line sits on its own baseline.
				y+=textLayout.getAscent();
				
	            textLayout.draw(g, (float)(x + Math.max(deltaX -  r.getX(),0)), y);
	            
	            y+=(textLayout.getDescent() + textLayout.getLeading());
	        }
		} 
		 
		g.setClip(save);
	}
	
	
}
