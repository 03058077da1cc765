package com.lorvetro.compatibility.ui.grid;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EventHandler;
import com.lorvetro.compatibility.ui.RadioButton;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.shopflow.property.editor.NumberPropertyEditor;
import com.lorvetro.shopflow.swing.ImageHolder;
import com.lorvetro.smartedit.SmartEdit;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class DsGrid extends CControl {

	private JGrid m_this = new JGrid();
	private JPanel m_panelMain = new JPanel();
	private JPanel m_panelGrid = new GridPanel();
	private JPanel m_panelHeader = new HeaderPanel();
	private JPanel m_panelHeaderGrid = new HeaderGridPanel();

	/**
	 * forwards the change events of the controls placed in the cells to controlChanged
	 */
	class ControlEventHandler implements EventHandler {
		@Override
		public void dispatch(Object source, EventObject event) {
			controlChanged(source,event);
		}
	}
	
	public static final String CELL_CHANGED = "cellChanged";
	public static final String CELL_DOUBLE_CLICKED = "cellDoubleClicked";
	public static final String CELL_SELECTED = "cellSelected";
	public static final String COLUMN_SELECTED = "columnSelected";
	public static final String DELETE_PRESSED = "deletePressed";
	public static final String ROW_DOUBLE_CLICKED = "rowDoubleClicked";
	public static final String ROW_SELECTED = "rowSelected";
	public static final String ROWS_SELECTED = "rowsSelected";
	
	/**
	 * Static, so the flag is shared by every grid instance.
	 */
	public static boolean gridCellFlag = false;

	private static final String[] EVENTS = {
		CELL_CHANGED,
		CELL_DOUBLE_CLICKED,
		CELL_SELECTED,
		COLUMN_SELECTED,
		DELETE_PRESSED,
		"formPropertyChanged",
		"globalPropertyChanged",
		ROW_DOUBLE_CLICKED,
		ROW_SELECTED,
		ROWS_SELECTED
	};
	
	private static final String PROCESS_NAME = "BitmapConverter.exe";
	private static String m_exepath = null;

	private boolean m_PasteSpecial;
	private boolean m_AllowCellSelection;
	private boolean m_AllowRowSelection;
	private boolean m_AllowRowsSelection;
	
	/** 
	 * determines if a row can be selected or not
	 */
	private EventListenerList m_AllowRow = new EventListenerList();
	private boolean m_AlternateRowBackground = false;   
	private Color m_AlternateColor = new Color(242,242,242);
	private ImageIcon m_BackgroundImage;
	private ImageHolder backgroundImageHolder;
	
	/**
	 * notifies whenever a cell is double-clicked
	 */
	private EventListenerList m_CellDoubleClicked = new EventListenerList();
	
	/**
	 * notifies whenever the delete key is pressed
	 */
	private EventListenerList m_DeletePressed = new EventListenerList();
	
	/**
	 * notifies whenever a row is double-clicked
	 */
	private EventListenerList m_RowDoubleClicked = new EventListenerList();
	
	/**
	 * the plain text to be used for False on a boolean cell
	 */
	private String m_booleanFalseText;
	
	/**
	 * the plain text to be used for True on a boolean cell
	 */
	private String m_booleanTrueText;

	private boolean enabled = true;

	/**
	 * notifies whenever a cell value changes
	 */
	private EventListenerList m_CellChanged = new EventListenerList();
	private EventListenerList m_CellSelected = new EventListenerList();
	private Color m_CellSelectionBackground;

	/**
	 * the color of the border rendered around the cell when selected
	 */
	private Color m_CellSelectionBorder;

	/**
	 * the color of the text on the cell when it is selected
	 */
	private Color m_CellSelectionForeground;
	private boolean m_ColumnAutoSort;
	private Color m_ColumnHeaderBackground;
	private int m_ColumnHeaderBorderEffect;

	/**
	 * notifies whenever a column is selected
	 */
	private EventListenerList m_ColumnSelected = new EventListenerList();
	
	/**
	 * determines the width associated with a new column created using setNumberOfColumns
	 */
	private int m_ColumnWidth;
	private Color m_GridTextColor;

	/**
	 * the font for the text as rendered on the grid
	 */
	private Font m_GridTextFont;
	private Font m_HeaderFont;
	private int m_HeaderHeight; 
	private int m_HeaderVerticalAlignment;

	/**
	 * the color of vertical and horizontal lines when rendered on the grid
	 */
	private Color m_LineColor;
	
	/**
	 * the notification raised each time a cell is custom painted
	 */
	private EventListenerList m_PaintCell = new EventListenerList();
	private int m_RowHeight;
	private boolean m_RowMouseMove;

	/**
	 * the color of the whole row that is selected
	 */
	private Color m_RowSelectBackgroundColor;
	private boolean m_RowSelectBorder;
	private Color m_RowSelectBorderColor;
	private Color m_RowSelectColor;
	private Font m_RowSelectFont;
	private EventListenerList m_RowSelected = new EventListenerList();
	private EventListenerList m_RowsSelected = new EventListenerList();
	private boolean m_SendingEvent;
	private boolean m_ShowHeader;
	private boolean m_ShowHorizontalLines;
	private boolean m_ShowVerticalLines;
	private EventListenerList m_TotalRows = new EventListenerList();
	private String m_boundClassType = "";
	private boolean m_updating;
	private int m_OldRowClicked;
	private int m_NewRowClicked;
	private int m_OldCellClicked;
	private int m_NewCellClicked;
	private int m_CompCell;
	private int m_Repaint;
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
	private ControlEventHandler m_changedHandler;
	private boolean m_internalChange;
	private boolean m_sorting;
	private KeyAdapter m_keyEventHandler;
	private CControl m_controlWithFocus;
	private ServerImpl m_server = null;
	private boolean m_isCtrlDown = false;
	private boolean m_isShiftDown = false;
	private int m_middleClicked = -1;
	private boolean m_useDataDictionary = false;
	private boolean m_showReadOnly = false;
	private boolean m_editingSupport = false;
	private Color m_cellBackColorWarning = Color.yellow;
	private Color m_cellBackColorError = Color.red;
	private int m_mandatoryErrorLevel = 1;
	private int m_MinColumnWidth = 5;
	private int roundBorderSize = 0;
	private Color roundBorderColor = Color.black;
	private int borderStyle;
	private static final String[] EXTRA_PROPERTIES = { "UDA", "UDT",
		"ContactAddress", "TypedValue", "Value" };

	/**
	 * Static cache shared by all grids.
	 */
	private static HashMap mapClassNameToEditor = new HashMap<>();

	public DsGrid() {
		// Default grid is 5 rows by 4 columns.
		this(5, 4);
	}

	public DsGrid(int numberOfRows) {
		// With a row count only, the grid starts with no columns.
		this(numberOfRows, 0);
	}

	public DsGrid(ServerImpl server) {
		// Same 5 by 4 default, keeping the server for later use.
		this(5, 4);
		m_server = server;
	}

	public DsGrid(int numberOfRows, int numberOfColumns) {
		initForm();
		m_GridTextColor = com.lorvetro.compatibility.ui.Color.WINDOWTEXT;
		m_LineColor = com.lorvetro.compatibility.ui.Color.CONTROLDARK;
		m_RowSelectColor = com.lorvetro.compatibility.ui.Color.BLUE;
		m_RowSelectBorderColor = com.lorvetro.compatibility.ui.Color.BLUE;
		m_CellSelectionBackground = com.lorvetro.compatibility.ui.Color.CYAN;
		m_CellSelectionBorder = com.lorvetro.compatibility.ui.Color.BLUE;
		// Cell selection text shares the row selection colour unless set separately later.
		m_CellSelectionForeground = m_RowSelectColor;
		m_ColumnHeaderBackground = new Color(221,221,227);
		m_RowSelectBackgroundColor = new Color(255,255,128);
		m_GridTextFont = getFont();
		m_HeaderFont = getFont();
		m_RowSelectFont = getFont();
		m_HeaderHeight = 20;
		m_HeaderVerticalAlignment = 1;
		m_ColumnHeaderBorderEffect = 0;
		m_ShowHorizontalLines = true;
		m_ShowVerticalLines = true;
		m_RowMouseMove = false;
		m_RowHeight = 20;
		m_ColumnWidth = 90;
		m_RowSelectBorder = true;
		m_ShowHeader = true;
		m_AllowCellSelection = true;
		m_AllowRowSelection = true;
		m_AllowRowsSelection = false;
		m_CompCell = -1;
		m_Repaint = 0;
		m_Cols = new Vector<>();
		m_Rows = new Vector<>();
		m_CellsWithControls = new Vector<>();
		m_ColumnAutoSort = false;
		m_SendingEvent = false;
		m_booleanFalseText = "false";
		m_booleanTrueText = "true";
		m_updating = false;
		m_sorting = false;
		// The grid panel starts below the header, offset by the 20 pixel header height set just
		// above.
		m_panelGrid.setLocation(0, m_HeaderHeight);
		m_allowSizing = true;
		m_sizingCol = false;
		m_sizeCol = -1;
		m_sizingRow = false;
		m_allowRowSizing = true;
		m_sizeRow = -1;
		m_OldRowClicked = -1;
		m_NewRowClicked = -1;
		m_OldCellClicked = -1;
		m_NewCellClicked = -1;
		m_CompCell = -1;
		m_vScrollFactor = 1.0;
		m_changedHandler = new ControlEventHandler();
		m_internalChange = false;
		m_keyEventHandler = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Ctrl and Shift are only tracked when multi-row selection is allowed; they are
				// cleared in keyReleased.
				if (e.isControlDown() && m_AllowRowsSelection) {
					m_isCtrlDown = true;
				} else if (e.isShiftDown() && m_AllowRowsSelection) {
					m_isShiftDown = true;
				}
				// Key handling goes to the focused cell control if there is one, else to the
				// header grid panel.
				DsGrid.this.keyTyped(m_controlWithFocus != null ? m_controlWithFocus : m_panelHeaderGrid, e);
				// pass the key on to the listeners registered on the grid itself
				if (m_controlWithFocus != null) {
					// When a cell control has focus the key is also forwarded to the listeners on
					// the grid component, since the control receives it instead of the grid
					// panels.
					KeyListener[] l = getJComponent().getKeyListeners();
					if (l != null) {
						for (int i = 0; i < l.length; i++) {
							l[i].keyPressed(e);
						}
						return;
					}
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Flags clear only on release of the Ctrl or Shift key itself, not of other keys.
				if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
					m_isCtrlDown = false;
				} else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
					m_isShiftDown = false;
				}
			}
		};
		// The key handler sits on the header grid panel, which is the component focus_ and select_
		// request focus for.
		m_panelHeaderGrid.addKeyListener(m_keyEventHandler);
		m_panelHeaderGrid.requestFocus();
		m_controlWithFocus = null;
		// Columns are created before rows so that new rows are sized against the final column
		// count.
		setNumberOfColumns(numberOfColumns);
		setNumberOfRows(numberOfRows);
		// Each built-in handler forwards its event to the form script registered under the
		// matching event name.
		addOnCellChanged(new CellEventHandler() {
			@Override
			public void dispatch(CellEvent e) {
				ScriptArgument[] args = new ScriptArgument[1];
				args[0] = new ScriptArgument("CellEvent", e);
				fireEvaluateScript(CELL_CHANGED, args);
			}
		});
		addOnCellDoubleClicked(new CellEventHandler() {
			@Override
			public void dispatch(CellEvent e) {
				// Double-click and delete scripts are not run when the grid runs in web mode; cell
				// and row selection scripts still are.
				if (!isWeb()) {
					ScriptArgument[] args = new ScriptArgument[1];
					args[0] = new ScriptArgument("CellEvent", e);
					fireEvaluateScript(CELL_DOUBLE_CLICKED, args);
				}
			}
		});
		addOnCellSelected(new CellEventHandler() {
			@Override
			public void dispatch(CellEvent e) {
				ScriptArgument[] args = new ScriptArgument[1];
				args[0] = new ScriptArgument("CellEvent", e);
				fireEvaluateScript(CELL_SELECTED, args);
			}
		});
		addOnColumnSelected(new ColumnEventHandler() {
			@Override
			public void dispatch(ColumnEvent e) {
				ScriptArgument[] args = new ScriptArgument[1];
				args[0] = new ScriptArgument("ColumnEvent", e);
				fireEvaluateScript(COLUMN_SELECTED, args);
			}
		});
		addOnDeletePressed(new EventHandler() {
			@Override
			public void dispatch(Object o, EventObject e) {
				if (!isWeb()) {
					fireEvaluateScript(DELETE_PRESSED, null);
				}
			}
		});
		addOnRowDoubleClicked(new RowEventHandler() {
			@Override
			public void dispatch(RowEvent e) {
				if (!isWeb()) {
					ScriptArgument[] args = new ScriptArgument[1];
					args[0] = new ScriptArgument("RowEvent", e);
					fireEvaluateScript(ROW_DOUBLE_CLICKED, args);
				}
			}
		});
		addOnRowSelected(new RowEventHandler() {
			@Override
			public void dispatch(RowEvent e) {
				ScriptArgument[] args = new ScriptArgument[1];
				args[0] = new ScriptArgument("RowEvent", e);
				fireEvaluateScript(ROW_SELECTED, args);
			}
		});
		addOnRowsSelected(new RowEventHandler() {
			@Override
			public void dispatch(RowEvent e) {
				ScriptArgument[] args = new ScriptArgument[1];
				args[0] = new ScriptArgument("RowEvent", e);
				fireEvaluateScript(ROWS_SELECTED, args);
			}
		});
	}

	@Override
	protected boolean getEnabled_() {
		return enabled;
	}

	@Override
	protected boolean focus_() {
		m_panelHeaderGrid.requestFocus();
		return m_panelHeaderGrid.hasFocus();
	}

	@Override
	protected String getText_() {
		// The grid has no text of its own.
		return null;
	}

	@Override
	protected boolean getFocused_() {
		return m_panelHeaderGrid.hasFocus();
	}

	@Override
	protected void repaint_() {
		m_this.repaint();
	}

	@Override
	protected void select_() {
		m_panelHeaderGrid.requestFocus();
	}

	@Override
	protected void setBackColor_(Color value) {
		m_this.setBackground(value);
		m_panelGrid.setBackground(value);
		m_panelHeaderGrid.setBackground(value);
	}

	@Override
	protected void setEnabled_(boolean value) {
		// The requested state is kept even when the parent is disabled, so getEnabled_ reports it
		// while the component stays disabled.
		enabled = value;
		if (isParentEnabled()) {
			m_this.setEnabled(value);
		} else {
			m_this.setEnabled(false);
		}
	}

	@Override
	protected void enable() {
		m_this.setEnabled(true);
	}

	@Override
	protected void disable() {
		m_this.setEnabled(false);
	}

	@Override
	protected void setFont_(Font value) {
		m_this.setFont(value);
	}

	@Override
	protected void setForeColor_(Color value) {
		m_this.setForeground(value);
	}

	@Override
	protected void setText_(String value) {
		// text is not used by the grid
	}

	@Override
	protected void setVisible_(boolean value) {
		m_this.setVisible(value);
	}

	@Override
	protected void setToolTipText_(String value) {
		m_this.setToolTipText(value);
		m_panelGrid.setToolTipText(value);
	}

	@Override
	public String getBaseName() {
		return "grid";
	}

	@Override
	public Object getNativeComponent() {
		return m_this;
	}

	@Override
	public String[] getEvents() {
		return EVENTS;
	}

	@Override
	protected void start_(boolean lean) {
		setWeb(lean);
	}

	@Override
	protected void stop_() {
	}

	@Override
	public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		// The listener is added to every inner panel because whichever panel has focus receives
		// the key events, not the outer control.
		JComponent[] c = { m_panelMain, m_panelGrid, m_panelHeader, m_panelHeaderGrid };
		for (int i = 0; i < c.length; i++) {
			c[i].addKeyListener(l);
		}
	}

	@Override
	public void removeKeyListener(KeyListener l) {
		super.removeKeyListener(l);
		// Must mirror addKeyListener so no inner panel keeps a removed listener.
		JComponent[] c = { m_panelMain, m_panelGrid, m_panelHeader, m_panelHeaderGrid };
		for (int i = 0; i < c.length; i++) {
			c[i].removeKeyListener(l);
		}
	}

	public String getCellChangedScript() {
		return retrieve(CELL_CHANGED);
	}

	public void setCellChangedScript(String value) {
		put(CELL_CHANGED, value);
	}

	public String getCellDoubleClickedScript() {
		return retrieve(CELL_DOUBLE_CLICKED);
	}

	public void setCellDoubleClickedScript(String value) {
		put(CELL_DOUBLE_CLICKED, value);
	}

	public String getCellSelectedScript() {
		return retrieve(CELL_SELECTED);
	}

	public void setCellSelectedScript(String value) {
		put(CELL_SELECTED, value);
	}

	public String getColumnSelectedScript() {
		return retrieve(COLUMN_SELECTED);
	}

	public void setColumnSelectedScript(String value) {
		put(COLUMN_SELECTED, value);
	}

	public String getDeletePressedScript() {
		return retrieve(DELETE_PRESSED);
	}

	public void setDeletePressedScript(String value) {
		put(DELETE_PRESSED, value);
	}

	public String getRowDoubleClickedScript() {
		return retrieve(ROW_DOUBLE_CLICKED);
	}

	public void setRowDoubleClickedScript(String value) {
		put(ROW_DOUBLE_CLICKED, value);
	}

	public String getRowSelectedScript() {
		return retrieve(ROW_SELECTED);
	}

	public void setRowSelectedScript(String value) {
		put(ROW_SELECTED, value);
	}

	public String getRowsSelectedScript() {
		return retrieve(ROWS_SELECTED);
	}

	public void setRowsSelectedScript(String value) {
		put(ROWS_SELECTED, value);
	}

	/**
	 * hooks the change notification of a control placed in a cell
	 */
	private void addChangedHandler(CControl c) {
		if (c instanceof ComboBox) {
			((ComboBox) c).addEventListener(m_changedHandler);
		} else if (c instanceof CheckBox) {
			((CheckBox) c).addEventListener(m_changedHandler);
		} else if (c instanceof RadioButton) {
			((RadioButton) c).addEventListener(m_changedHandler);
		} else if (c instanceof DateTimePicker) {
			((DateTimePicker) c).addEventListener(m_changedHandler);
		} else if (c instanceof Edit) {
			((Edit) c).addEventListener(m_changedHandler);
		} else if (c instanceof SmartEdit) {
			((SmartEdit) c).addEventListener(new EventHandler() {
				@Override
				public void dispatch(Object source, EventObject event) {
					SmartEdit se = (SmartEdit) source;
					String newValue = String.valueOf(se.getValue());
					// Row and column of the cell being edited: the previously clicked cell if one
					// is recorded, else the newly clicked one; -1 marks "none" for both.
					int row = m_OldRowClicked == -1 ? m_NewRowClicked : m_OldRowClicked;
					// calCol turns a flat cell index into a column, so calCol(-1) is -1 and the
					// fallback to the new cell applies.
					int col = calCol(m_OldCellClicked) == -1 ? calCol(m_NewCellClicked) : calCol(m_OldCellClicked);
					Object seValue = se.getValue();
					Object cellValue = getCellValue(row, col);
					// the value belongs to the newly clicked cell unless it is an unchanged number
					if (!(se.getEditorSupportControl().getEditorSupport() instanceof NumberPropertyEditor)
							|| seValue != null && !seValue.equals(cellValue)) {
						// Any non-number editor, or a number editor whose value differs from the
						// stored cell value, reports against the newly clicked cell instead.
						row = m_NewRowClicked;
						col = calCol(m_NewCellClicked);
					}
					// oldValue stays null when the editor had no previous value, so cellChanged
					// receives null rather than the text "null".
					String oldValue = null;
					if (se.getOldValue() != null) {
						oldValue = String.valueOf(se.getOldValue());
					}
					cellChanged(row, col, oldValue, newValue);
				}
			});
		}
	}

	/**
	 * appends a row for an object of the bound class type
	 */
	public boolean addItem(Object item) {
		// Items are only accepted when a bound class type is set; the class name must match
		// exactly, so subclasses are refused.
		if (!m_boundClassType.equals("") && item != null) {
			if (!m_boundClassType.equals(item.getClass().getName())) {
				return false;
			}
			int rows = getNumberOfRows();
			// The new row index equals the old row count, so the item goes into the appended last
			// row.
			setNumberOfRows(rows + 1);
			setRowObject(rows, item);
			// Columns are resized after every added item, so adding many items repeats the resize
			// each time.
			resizeColumnsToFit();
			return true;
		}
		return false;
	}

	public void addOnAllowRow( GridEventHandler value ) {
		m_AllowRow.add(GridEventHandler.class,value);
	}

	public void addOnCellChanged( CellEventHandler value ) {
		m_CellChanged.add( CellEventHandler.class, value );
	}

	public void addOnCellDoubleClicked( CellEventHandler value ) {
		m_CellDoubleClicked.add( CellEventHandler.class, value );
	}

	public void addOnCellSelected(CellEventHandler value) {
		m_CellSelected.add(CellEventHandler.class, value);
	}

	public void addOnColumnSelected(ColumnEventHandler value) {
		m_ColumnSelected.add(ColumnEventHandler.class, value);
	}

	public void addOnDeletePressed( EventHandler value ) {
		m_DeletePressed.add( EventHandler.class, value );
	}

	public void addOnPaintCell( GridEventHandler value) {
		m_PaintCell.add( GridEventHandler.class, value );
	}

	public void addOnRowDoubleClicked( RowEventHandler value ) {
		m_RowDoubleClicked.add( RowEventHandler.class, value );
	}

	public void addOnRowSelected( RowEventHandler value ) {
		m_RowSelected.add( RowEventHandler.class, value );
	}

	public void addOnRowsSelected( RowEventHandler value ) {
		m_RowsSelected.add( RowEventHandler.class, value );
	}

	public void addOnTotalRows( RowEventHandler value ) {
		m_TotalRows.add( RowEventHandler.class, value );
	}

	/**
	 * asks the AllowRow listeners whether the row may be selected; row -1 is always allowed
	 */
	protected boolean allowRow(int row) {
		// Row -1 means no row and is allowed without asking listeners.
		if (row == -1) {
			return true;
		}
		GridEvent evt = new GridEvent(this, row);
		onAllowRow(evt);
		// The result depends on what the AllowRow listeners set on the event.
		return evt.getAllow();
	}

	public void beginUpdate() {
		// Only sets the updating flag; nothing in this class clears it.
		m_updating = true;
	}

	/**
	 * column of a cell index, -1 if there is none
	 */
	protected int calCol(int index) {
		if (index != -1 && m_Cols.size() != 0) {
			// Cells are numbered row by row, so with 4 columns index 9 is column 1 (9 % 4); an
			// empty column list or index -1 gives -1 and avoids division by zero.
			return index % m_Cols.size();
		}
		return -1;
	}

	/**
	 * x position of a column, the sum of the widths of the visible columns before it
	 */
	protected int calColX(int colNum) {
		// Clamps colNum to the last column so a larger number gives the x of the last column;
		// hidden columns add no width.
		colNum = Math.min(getNumberOfColumns() - 1, colNum);
		int x = 0;
		// Sums only columns before colNum, so column 0 is at x 0; with visible widths 90 and 60,
		// column 2 starts at 150.
		for (int col = 0; col < colNum; col++) {
			Column column = getColumn(col);
			if (column != null && column.getVisible()) {
				x += column.getWidth();
			}
		}
		return x;
	}

	/**
	 * Total height of all rows; rows can have individual heights, so it is summed rather than
	 * multiplied.
	 */
	protected int calGridHeight() {
		int result = 0;
		for (int i = 0; i < getNumberOfRows(); i++) {
			result += getRowHeight(i);
		}
		return result;
	}

	/**
	 * Total width of visible columns only; hidden columns take no space.
	 */
	protected int calGridWidth() {
		int gridwidth = 0;
		for (int col = 0; col < getNumberOfColumns(); col++) {
			Column column = getColumn(col);
			if (column != null && column.getVisible()) {
				gridwidth += column.getWidth();
			}
		}
		return gridwidth;
	}

	/**
	 * row of a cell index, -1 if there is none
	 */
	protected int calRow(int index) {
		if (index != -1 && m_Cols.size() != 0) {
			// With 4 columns index 9 is row 2 (9 / 4); shares the flat row-major numbering used by
			// calCol.
			return index / m_Cols.size();
		}
		return -1;
	}
}
