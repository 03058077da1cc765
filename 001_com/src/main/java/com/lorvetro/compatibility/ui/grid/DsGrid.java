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
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.ui.BorderStyle;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Cursor;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.converter.converters.MeasuredValueConverter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;
import com.lorvetro.shopflow.property.editor.EditorSupport;
import com.lorvetro.shopflow.property.editor.EnumPropertyEditor;
import com.lorvetro.shopflow.property.editor.StringPropertyEditor;
import com.lorvetro.shopflow.swing.RoundBorder;
import java.awt.Adjustable;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import org.apache.commons.beanutils.ConvertUtils;
import sun.swing.SwingUtilities2;

/**
 * Grid control that keeps rows and columns in vectors and addresses a cell by one flat index, row
 * * column count + column. With 3 columns, cell 5 is row 1, column 2.
 *
 * Grid control showing rows and columns of cells
 */
public class DsGrid extends CControl {

	/* ****************************** Border ****************************
 */
	private JGrid m_this = new JGrid();
	private JPanel m_panelMain = new JPanel();
	// Panels holding the grid cells and the header
	/**
	 *  Component used for displaying rows of the grid.
	 */
	private JPanel m_panelGrid = new GridPanel();
	private JPanel m_panelHeader = new HeaderPanel();
	/**
	 * Component used for displaying the grid column headers over the m_panelGrid
	 */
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

	// for storage
	private boolean m_PasteSpecial;
	private boolean m_AllowCellSelection;
	//////////// Row selection
	/**
	 * When a row is selected the method rowSelected(oldrow,newrow) is called.
	 * A row is only selectable when m_AllowRowSelection is set to true.
	 *
	 * Gets / Sets boolean indicating whether can select single row
	 */
	private boolean m_AllowRowSelection;
	/**
	 * Are we allowed to select multiple rows of the grid
	 *
	 * Gets / Sets boolean indicating whether can select multiple rows
	 */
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
	
	/////////// Boolean type text
	/**
	 * the plain text to be used for True on a boolean cell
	 *
	 * The text that a CheckBox or RadioButton cell value must match to be checked.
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
	/** Gets / Sets boolean indicating whether rows automatically sorted when click on header */
	private boolean m_ColumnAutoSort;
	/** Gets / Sets background color for header cells */
	private Color m_ColumnHeaderBackground;
	/** Gets / Sets border effect for header cells */
	private int m_ColumnHeaderBorderEffect;

	/**
	 * notifies whenever a column is selected
	 */
	private EventListenerList m_ColumnSelected = new EventListenerList();
	
	/**
	 * determines the width associated with a new column created using setNumberOfColumns
	 *
	 * Gets / Sets default column width for new column
	 */
	private int m_ColumnWidth;
	/** Gets / Sets text color for cells */
	private Color m_GridTextColor;

	/////////////// Row display
	/**
	 * the font for the text as rendered on the grid
	 *
	 * The font used when rendering text in the grid
	 *
	 * Gets / Sets text font for cells
	 */
	private Font m_GridTextFont;
	/** Gets / Sets font for header cells */
	private Font m_HeaderFont;
	/** Gets / Sets height of header */
	private int m_HeaderHeight; 
	/** Gets / Sets vertical alignment of header cell text */
	private int m_HeaderVerticalAlignment;

	/**
	 * the color of vertical and horizontal lines when rendered on the grid
	 *
	 * Gets / Sets color for lines
	 */
	private Color m_LineColor;
	
	/**
	 * the notification raised each time a cell is custom painted
	 */
	private EventListenerList m_PaintCell = new EventListenerList();
	/**
	 * The grid row height. It is raised to fit the grid text font and the
	 * selected row font.
	 *
	 * Gets / Sets height of rows
	 */
	private int m_RowHeight;
	/** Gets / Sets boolean indicating whether displays hot item from row moved over */
	private boolean m_RowMouseMove;

	/**
	 * the color of the whole row that is selected
	 *
	 * Gets / Sets background color for selected row
	 */
	private Color m_RowSelectBackgroundColor;
	/** Gets / Sets boolean indicating whether selected row has border around it */
	private boolean m_RowSelectBorder;
	/** Gets / Sets color for selected row border */
	private Color m_RowSelectBorderColor;
	/** Gets / Sets text color for selected row */
	private Color m_RowSelectColor;
	/**
	 * The font used for a selected row.
	 *
	 * Gets / Sets font for selected rows
	 */
	private Font m_RowSelectFont;
	private EventListenerList m_RowSelected = new EventListenerList();
	private EventListenerList m_RowsSelected = new EventListenerList();
	private boolean m_SendingEvent;
	/** Gets / Sets boolean indicating whether shows header */
	private boolean m_ShowHeader;
	/** Gets / Sets boolean indicating whether horizontal lines drawn */
	private boolean m_ShowHorizontalLines;
	/** Gets / Sets boolean indicating whether vertical lines drawn */
	private boolean m_ShowVerticalLines;
	private EventListenerList m_TotalRows = new EventListenerList();
	// Class name of the objects bound to the rows, empty if not bound
//************************************************
//NON GUI PROPERTIES
	//data dictionary
	private String m_boundClassType = "";
	// local
	private boolean m_updating;
	///////////// Row/cell selection
	/**
	 * The row and cell index values are offsets from zero. Cells are indexed
	 * as a one dimensional sequence - index = (row*cols+col) where col & row are the 
	 * offset values not reference values. 
	 */
	private int m_OldRowClicked;
	private int m_NewRowClicked;
	private int m_OldCellClicked;
	// index of the currently clicked cell
	private int m_NewCellClicked;
	private int m_CompCell;
	private int m_Repaint;
	/////////// Grid data
	// Contains Column objects
	// Column and row Vector objects
	/**
	 * A grid is drawn as a number of rows and a number of columns - the intersecting points
	 * are cells in our grid. A cell can contain a control e.g a CheckBox is the content of 
	 * a specific cell in the grid.
	 */
	private Vector m_Cols;
	// Contains Row objects
	// Vector<Row>
	private Vector m_Rows;
	// Vector<Cell>
	private Vector m_CellsWithControls;
	/* allow option so that column can be sized */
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
	/**
	 * When the grid sorts the underlying rows automatically move and the currently
	 * selected row also moves away from the selected cell. If this variable is set
	 * then we skip the "selected cell" handling as we are not really selecting
	 * another cell.
	 */
	private boolean m_sorting;
	// Holds event handler for key events for editors
	private KeyAdapter m_keyEventHandler;
	private CControl m_controlWithFocus;
	private ServerImpl m_server = null;
	private boolean m_isCtrlDown = false;
	private boolean m_isShiftDown = false;
	// Anchor row of a shift-click range selection, -1 if none
	private int m_middleClicked = -1;
	private boolean m_useDataDictionary = false;
	private boolean m_showReadOnly = false;
	private boolean m_editingSupport = false;
	// These are the default values of 3 properties:
	private Color m_cellBackColorWarning = Color.yellow;
	private Color m_cellBackColorError = Color.red;
	private int m_mandatoryErrorLevel = 1;
	// Minimum column width
	private int m_MinColumnWidth = 5;
	private int roundBorderSize = 0;
	private Color roundBorderColor = Color.black;
	private int borderStyle;
	private static final String[] EXTRA_PROPERTIES = { "UDA", "UDT",
		"ContactAddress", "TypedValue", "Value" };

	// Maps a property's class name to the name of its SmartEdit editor support class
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
	
	
	/////////////// Scrollbar
	
  /**
   * The vertical scroll bar and the number of pixels moved per scroll unit.
   */
  private JScrollBar m_vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	
	/* 
	 * Wraps a cell image so that it can be placed on the clipboard by cut/copy.
	 */
	public class ImageTransferable implements Transferable
	{
		Image image;
		/**
		 * A failure while reading the icon image is logged, and the image stays null.
		 */
		ImageTransferable(ImageIcon image)
		{
			try
			{
				this.image = image.getImage();
			} catch( Exception x ) { EventLog.logException(x, this, "ImageTransferable()"); }
		}

        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            // Flavors are matched by identity with imageFlavor, not by equals.
            if (DataFlavor.imageFlavor == flavor)
                return true;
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

	private JScrollBar m_hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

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
		if (num + 1 > getNumberOfColumns())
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

		// Clip the round corners when the panel is opaque and has a round border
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
	private JPanel m_spacerPanel = new JPanel();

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

	private void initForm() {

		m_panelGrid.setBackground(com.lorvetro.compatibility.ui.Color.WHITE);
		m_panelGrid.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (m_this.isEnabled()) {
					if (e.getClickCount() > 1) {
						gridMouseDoubleClicked(e);
					}
				}
			}
			public void mousePressed(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseDown(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseUp(e);
				}
			}
		});
		m_panelGrid.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseDragged(e);
				}
			}
			public void mouseMoved(MouseEvent e) {
				if (m_this.isEnabled()) {
					gridMouseMoved(e);
				}
			}
		});

		m_panelHeader.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseDown(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseUp(e);
				}
			}
		});
		m_panelHeader.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseDragged(e);
				}
			}
			public void mouseMoved(MouseEvent e) {
				if (m_this.isEnabled()) {
					headerMouseMoved(e);
				}
			}
		});

		m_panelHeaderGrid.setLayout(null);
		m_panelHeaderGrid.add(m_panelHeader);
		m_panelHeaderGrid.add(m_panelGrid);

		m_vScrollBar.setVisible(false);
		m_vScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				valueChanged();
			}
		});

		m_hScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				valueChanged();
			}
		});
		m_spacerPanel.setVisible(false);
		m_hScrollBarPanel.setLayout(new BorderLayout());
		m_hScrollBarPanel.add(m_hScrollBar, BorderLayout.CENTER);
		m_hScrollBarPanel.add(m_spacerPanel, BorderLayout.EAST);
		m_hScrollBarPanel.setVisible(false);

		m_panelMain.setLayout(new BorderLayout());
		m_panelMain.add(m_panelHeaderGrid, BorderLayout.CENTER);
		m_panelMain.add(m_vScrollBar, BorderLayout.EAST);
		m_panelMain.add(m_hScrollBarPanel, BorderLayout.SOUTH);

		m_panelMain.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				if (m_vScrollBar.isVisible() && e.getScrollAmount() != 0) {
					vMouseWheelScroll(e.getWheelRotation() < 0 ? -1 : 1, e.getScrollType(), e.getScrollAmount());
				}
			}
		});

		m_this.setBackground(com.lorvetro.compatibility.ui.Color.WINDOW);
		m_this.setSize(300, 200);
		m_this.setLayout(new BorderLayout());
		m_this.add(m_panelMain, BorderLayout.CENTER);

	}

	class GridPanel extends JPanel {
		GridPanel() {
			super(true);
		}
		public void paintComponent(Graphics g) {
			int height = getHeight();
			int width = getWidth();

			if(getImage() !=null)
			{
				Image img = getImage().getImage();
				
				// leave a 1-pixel border around the image
				g.drawImage(  img, 1, 1, width-2, height-2, this);

			}
			else
			{
				g.setColor(getBackground());
				g.fillRect(0, 0, width, height);
			}

			// Rows are laid out below the header when it is visible, so a row's painted top is its
			// grid offset plus the header height; max is the main panel height less the horizontal
			// scroll bar, and rows starting past it are not painted.
			int offv = m_panelHeader.isVisible() ? m_panelHeader.getHeight() : 0;
			int max = m_panelMain.getHeight() - (m_hScrollBarPanel.isVisible() ? m_hScrollBarPanel.getHeight() : 0);
			// The scroll bar value times m_vScrollFactor gives a pixel offset into the rows, which
			// getRowAtY turns into the first row to paint; with the bar hidden painting starts at
			// row 0.
			int startrow = m_vScrollBar.isVisible() ? getRowAtY((int) (m_vScrollFactor * m_vScrollBar.getValue())) : 0;
			boolean selectedrowvisible = false;
			for (int rownumber = startrow; rownumber < getNumberOfRows(); rownumber++) {
				int rowtop = calRowTop(rownumber) + offv;
				if (rowtop > max) {
					break;
				} else {
					if (rownumber == m_NewRowClicked) {
						selectedrowvisible = true;
					}
					paintRow(g, rownumber);
				}
			}

			// The clicked row is painted even when the loop stopped before reaching it, so its
			// cell control is still laid out; -1 means no row has been clicked.
			if (m_NewRowClicked != -1 && !selectedrowvisible) {
				paintRow(g, m_NewRowClicked);
			}

			if (m_LineColor != null) {
				paintLines(g);
			}

			// While a column or row is being resized, a guide line is drawn at the last drag
			// position, in the line colour or CONTROLDARKDARK when none is set.
			if (m_sizingCol) {
				g.setColor(m_LineColor != null ? m_LineColor : com.lorvetro.compatibility.ui.Color.CONTROLDARKDARK);
				g.drawLine(m_sizeLastX, 0, m_sizeLastX, getHeight());
			}

			if (m_sizingRow && m_allowRowSizing) {
				g.setColor(m_LineColor != null ? m_LineColor : com.lorvetro.compatibility.ui.Color.CONTROLDARKDARK);
				g.drawLine(0, m_sizeLastY, getWidth(), m_sizeLastY);
			}

		}

		private void paintRow(Graphics g, int rownumber) {
			int rowtop = calRowTop(rownumber);
			int rowheight = getRowHeight(rownumber);
			int leftxy = 0;
			IPoint xypoint = new IPoint(leftxy, rowtop);
			Rectangle selectedCellRect = null;
			// Alternate shading applies to even row numbers only (0, 2, 4...), and is skipped when
			// it is the same Color object as the panel background, since the comparison is by
			// reference.
			boolean doAlternate = (rownumber % 2) == 0 && m_AlternateRowBackground == true && m_AlternateColor != getBackground();

			for (int col = 0; col < getNumberOfColumns(); col++) {
				// The selected cell is matched by its combined index from cellIndex, so
				// m_NewCellClicked must be set with the same mapping.
				boolean bCellSelected = (cellIndex(rownumber, col) == m_NewCellClicked);

				Column column = getColumn(col);
				// Hidden columns take no width, so leftxy only advances for visible ones and the
				// following columns shift left.
				if (column.getVisible()) {
					com.lorvetro.compatibility.ui.grid.Cell cell = getCell(rownumber, col);
					if (cell == null) {
						// paint empty box
						Color bclr1 = null;
						if (getRow(rownumber).isSelected() && m_RowSelectBackgroundColor != null) {
							bclr1 = m_RowSelectBackgroundColor;
						}
						if (bclr1 == null && doAlternate) {
							xypoint.x = leftxy;
							bclr1 = m_AlternateColor;
						}
						if (bclr1 != null) {
							xypoint.x = leftxy;
							g.setColor(bclr1);
							g.fillRect(xypoint.x, xypoint.y, column.getWidth(), rowheight);
						}
						leftxy += column.getWidth();
					} else {
						// paint cell
						Color fclr = getCellForeColor(rownumber, col);
						fclr = fclr == null ? m_GridTextColor : fclr;

						// Background priority, lowest to highest: the cell's own colour, the row
						// selection colour, then the cell selection colour; the alternate colour
						// only fills in when all of these are null.
						Color bclr = getCellBackColor(rownumber, col);
						if (getRow(rownumber).isSelected() && m_RowSelectBackgroundColor != null) {
							bclr = m_RowSelectBackgroundColor;
						}
						if (bCellSelected && m_CellSelectionBackground != null) {
							bclr = m_CellSelectionBackground;// Cell selected Background
						}
						
						if (bclr == null && doAlternate) {
							bclr = m_AlternateColor;
						}

						xypoint.x = leftxy;
						// The cell records where it was last painted, in grid panel coordinates,
						// before anything else is drawn.
						cell.setXYPoint(xypoint.x, xypoint.y);
						
						if(bCellSelected && m_CellSelectionBorder != null) { // cell selected border
							// The selection border rectangle is kept inset by 1 to 2 pixels and
							// drawn only after the whole row, so later cells cannot paint over it.
							selectedCellRect = new Rectangle(xypoint.x + 1, xypoint.y + 2, column.getWidth() - 3, rowheight - 3);
						}
						if (bclr != null) {
							g.setColor(bclr);
							g.fillRect(xypoint.x, xypoint.y, column.getWidth(), rowheight);
						}

						// ImageIcon
						ImageIcon imgIcon = cell.getImage();
						java.awt.Image img = (imgIcon == null) ? null : imgIcon.getImage();
						CControl control = getCellControl(rownumber, col);

						int cellX = leftxy;
						// Content starts one pixel below the row top and is one pixel smaller in
						// each direction, leaving room for the grid lines.
						int cellY = rowtop + 1;
						int cellWidth = column.getWidth() - 1;
						int cellHeight = rowheight - 1;

						// A selected cell with a visible control shows that control in place of
						// its image or text.
						if(bCellSelected && control != null && control.getVisible()) {
							// Cell selected and showing its control
							drawCellControl(rownumber, col, control, cellX, cellY, cellWidth, cellHeight);
						} else {
							if (img != null) {
								drawCellImage(g, rownumber, col, img, cellX, cellY, cellWidth, cellHeight, column.getHorizontalAlign(), column.getVerticalAlign());
							} else {
								drawCellText(g, rownumber, col, cellX, cellY, cellWidth, cellHeight, column.getHorizontalAlign(), column.getVerticalAlign(), column
									.getIsMultiline(), fclr, bclr);
							}
						}

						leftxy += column.getWidth();
					}
				}
			}

			//	row select border
			if (getRow(rownumber).isSelected() && m_RowSelectBorder && m_RowSelectBorderColor != null) {
				g.setColor(m_RowSelectBorderColor);
				g.drawRect(0, rowtop + 1, calGridWidth() - 2, rowheight - 2);
			}
			//	Cell Select border
			if(selectedCellRect != null) {
				g.setColor(m_CellSelectionBorder); // For selected Cell
				Graphics2D ge2d = (Graphics2D) g;
				// The 2-pixel stroke is reset to 1 pixel afterwards so later drawing on this
				// Graphics uses the normal width.
				ge2d.setStroke(new BasicStroke( 2.0f ));
				g.drawRect(selectedCellRect.x, selectedCellRect.y, selectedCellRect.width, selectedCellRect.height);
				ge2d.setStroke(new BasicStroke( 1.0f ));
			}
		}
		
		/** Cell selected, so put its control in the cell. */
		private void drawCellControl(int row, int col, CControl control, int cellX, int cellY, int cellWidth, int cellHeight) {
			// A 2-pixel margin on each side; for a 40x20 cell the control is 36x16 at (x+2, y+2).
			int borderThickness = 2;	// margin
			control.setFont(m_RowSelectFont);
			control.setForeColor(m_CellSelectionForeground);
			control.setBackColor(m_CellSelectionBackground);
			// gridCellFlag is static and is true only while setPreferredSize runs, so code reached
			// from that call can tell the size comes from the grid.
			gridCellFlag = true;
			control.setPreferredSize(new Dimension((cellWidth)-(borderThickness<<1), (cellHeight)-(borderThickness<<1))); // For Control
			gridCellFlag = false;
			control.setBounds(	cellX+borderThickness,		// Top Left (x)
								cellY+borderThickness,		// Top Left (y)
								(cellWidth) -(borderThickness<<1),// Width (x)
								(cellHeight)-(borderThickness<<1)	// Height(y)
				);
			
		}

		private void drawCellImage(Graphics g, int row, int col, Image img, int x, int y, int width, int height, int colhalign, int colvalign) {
			int locx = x;
			int locy = y;
			int stretch = getCellImageStretch(row, col);
			int ih = img.getHeight(this);
			int iw = img.getWidth(this);
			// Images with no known size yet (width or height below 1) are skipped for this paint.
			if (iw >= 1 && ih >= 1) {
				// Stretch mode 1 fills the whole cell, 2 scales to fit while keeping the aspect
				// ratio, and any other value draws at natural size, cropped to the cell.
				if (stretch == 1) { // Stretch
					g.drawImage(img, locx, locy, width, height, this);
					return;
				} else if (stretch == 2) { // Stretch Keep Aspect Ratio
					double scaleW = (double) width / (double) iw;
					double scaleH = (double) height / (double) ih;
					// The smaller factor makes the whole image fit; a 100x50 image in a 50x50 cell
					// uses scale 0.5 and becomes 50x25.
					double scale = Math.min(scaleW, scaleH);
					iw = (int) (iw * scale);
					ih = (int) (ih * scale);
					AffineTransform tx = new AffineTransform();
					tx.scale(scale, scale);
					// The scaled copy is TYPE_INT_RGB, so any transparency is painted black.
					BufferedImage tmp = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
					Graphics2D gg = tmp.createGraphics();
					gg.drawImage(img, tx, null);
					gg.dispose();
					img = tmp;
				} else {
					// An image larger than the cell is cropped, and the alignment chooses which
					// part stays: 1 keeps the centre, 2 keeps the right or bottom edge, anything
					// else keeps the left or top. With width 50 and iw 80, centring gives ox -15.
					if (width < iw || height < ih) {
						int ox = 0;
						int oy = 0;
						if (width < iw) {
							switch (colhalign) {
							case 1:
								ox = (width - iw) / 2;
								break;
							case 2:
								ox = width - iw;
								break;
							}
							iw = Math.min(iw, width);
						}
						if (height < ih) {
							switch (colvalign) {
							case 1:
								oy = (height - ih) / 2;
								break;
							case 2:
								oy = height - ih;
								break;
							}
							ih = Math.min(ih, height);
						}
						BufferedImage tmp = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
						Graphics2D gg = tmp.createGraphics();
						gg.drawImage(img, ox, oy, this);
						gg.dispose();
						img = tmp;
					}
				}

				// A smaller image is placed inside the cell: 1 centres it, 2 aligns it right or
				// bottom, any other value leaves it top-left.
				if (width > iw) {
					switch (colhalign) {
					case 1:
						locx += (width - iw) / 2;
						break;
					case 2:
						locx += width - iw;
					}
				}
				if (height > ih) {
					switch (colvalign) {
					case 1:
						locy += (height - ih) / 2;
						break;
					case 2:
						locy += height - ih;
					}
				}

				g.drawImage(img, locx, locy, this);
			}
		}

		private void drawCellText(Graphics g, int rownumber, int col, int x, int y, int width, int height, int colhalign, int colvalign, boolean isMultiline, Color fclr,
				Color bclr) {
			String celltext = getCellTextInternal(rownumber, col);
			String out = paintCell(rownumber, col, celltext);
			int borderThickness = 2;	// margin
			// A null result from paintCell draws nothing at all, not even the cell background.
			if (out == null) {
				return;
			}
			// cell background
			
			g.setColor(bclr == null ? getBackground() : bclr);
			g.fillRect(x, y, width, height);

			// Selected rows always use the selection colour and font; the cell's own foreground is
			// ignored.
			if (getRow(rownumber).isSelected()) {
				g.setColor(m_RowSelectColor);
				g.setFont(m_RowSelectFont);
			} else {
				g.setColor(fclr == null ? m_GridTextColor : fclr);
				g.setFont(m_GridTextFont);
			}
			drawString((Graphics2D) g, out, x+borderThickness, y+borderThickness, width-(borderThickness<<1), height-(borderThickness<<1), colhalign, colvalign, isMultiline);
		}

		private void paintLines(Graphics g) {
			Color oldColor = g.getColor();
			g.setColor(m_LineColor);

			if (m_ShowHorizontalLines) {
				// Horizontal lines start at the first visible row's top and stop once a line would
				// fall at or below the panel bottom.
				int startrow = m_vScrollBar.isVisible() ? getRowAtY((int) (m_vScrollFactor * m_vScrollBar.getValue())) : 0;
				int rowtop = calRowTop(startrow);
				int width = getWidth();
				g.drawLine(0, rowtop, width, rowtop);
				for (int row = startrow; row < getNumberOfRows(); row++) {
					rowtop = rowtop + getRowHeight(row);
					if (rowtop >= getHeight()) {
						break;
					}
					g.drawLine(0, rowtop, width, rowtop);
				}
			}

			if (m_ShowVerticalLines) {
				int leftxy = 0;
				for (int col = 0; col < getNumberOfColumns(); col++) {
					if (getColumn(col).getVisible()) {
						leftxy += getColumn(col).getWidth();
						// Each vertical line is drawn on the last pixel column of a visible
						// column.
						g.drawLine(leftxy - 1, 0, leftxy - 1, getHeight() - 1);
					}
				}
			}

			g.setColor(oldColor);
		}

	}

	class HeaderPanel extends JPanel {

		HeaderPanel() {
			super(true);
		}

		public void paintComponent(Graphics g) {
			int leftxy = 0, topxy = 0;
			int columnx = 0;
			// When no header background is set, the panel's own background is used; this same
			// colour is the base for the border effects.
			Color c = (m_ColumnHeaderBackground != null) ? m_ColumnHeaderBackground : getBackground();
			
			g.setColor(c);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(com.lorvetro.compatibility.ui.Color.BLACK);
			g.drawLine(0, getHeight(), getWidth(), getHeight());
			g.setColor(com.lorvetro.compatibility.ui.Color.CONTROLTEXT);
			g.setFont(getHeaderFont());

			for (int x = 0; x < getNumberOfColumns(); x++) {
				Column column = getColumn(x);
				if (column != null && column.getVisible()) {
					// Border effect 0 is raised, 1 normal (drawn with the colour brightened by
					// 0.3), 2 inset; any other value draws no border.
					switch (m_ColumnHeaderBorderEffect) {
					case 0: // Raised
						DsGraphics.Raised(g, column.getWidth(), getHeight(), c, columnx, topxy);
						break;
					case 1: // Normal
						DsGraphics.Normal(g, column.getWidth(), getHeight(), DsGraphics.adjustBright(c, 0.3f), columnx, topxy);
						break;
					case 2: // Inset
						DsGraphics.Inset(g, column.getWidth(), getHeight(), c, columnx, topxy);
						break;
					}
					if (column.getLocalizedHeading() != null) {
						int borderThickness = 2;	// margin pixels
						// Heading space is one pixel narrower and shorter than the column, less a
						// 2-pixel margin on each side. Text wraps only when
						// m_HeaderVerticalAlignment is 0.
						drawString((Graphics2D) g, column.getLocalizedHeading(), leftxy+borderThickness, topxy+borderThickness, column.getWidth()-1-(borderThickness<<1), getHeight()-1-(borderThickness<<1), 
								1, // headings are always centred horizontally
								m_HeaderVerticalAlignment, m_HeaderVerticalAlignment == 0);
					}

					leftxy += column.getWidth();
					columnx += column.getWidth();
				}
			}

			if (m_sizingCol) {
				g.setColor(m_LineColor != null ? m_LineColor : com.lorvetro.compatibility.ui.Color.CONTROLDARKDARK);
				g.drawLine(m_sizeLastX, 0, m_sizeLastX, getHeight());
			}
		}

	}


//GUI PROPERTY GETTER & SETTERS

    public void setUseDataDictionary(boolean value)
    {
        // All of these setters are silently ignored until a bound class type is set. Turning the
        // data dictionary off also clears showReadOnly.
        if (canUseDataDictionary())
        {
            boolean old = isUseDataDictionary();
            m_useDataDictionary = value;
            if (!value)
                m_showReadOnly = false;
            firePropertyChange("useDataDictionary", old, value);
        }
    }

    public boolean isUseDataDictionary() {return m_useDataDictionary;}


    public boolean canUseDataDictionary()
    {
        return m_boundClassType != null && !m_boundClassType.equals("");
    }


    public void setEditingSupport(boolean value)
    {
        if (canUseDataDictionary())
        {
            boolean old = isEditingSupport();
            m_editingSupport = value;
            firePropertyChange("editingSupport", old, value);
        }
    }


    public boolean isEditingSupport()
    {
        return m_editingSupport;
    }


    public boolean isShowReadOnly() {return m_showReadOnly;}


    public void setShowReadOnly(boolean showReadOnly)
    {
        if (canSetShowReadOnly())
        {
            boolean old = m_showReadOnly;
            m_showReadOnly = showReadOnly;
            firePropertyChange("showReadOnly", old, showReadOnly);
        }
    }


    public boolean canSetShowReadOnly()
    {
        return m_useDataDictionary;
    }


    public void setCellBackColorWarning(Color value)
    {
        Color old = getCellBackColorWarning();
        m_cellBackColorWarning = value;
        firePropertyChange("cellBackColorWarning", old, value);
    }


    public Color getCellBackColorWarning()
    {
        return m_cellBackColorWarning;
    }


    public void setCellBackColorError(Color value)
    {
        Color old = getCellBackColorError();
        m_cellBackColorError = value;
        firePropertyChange("cellBackColorError", old, value);
    }


    public Color getCellBackColorError()
    {
        return m_cellBackColorError;
    }


    /**
     * @param value mandatory error level, one of -1, 1 or 2; other values are ignored
     */
    public void setMandatoryErrorLevel(int value)
    {
        // Values other than -1, 1 or 2 are dropped without an event.
        if (value == 2 ||
                value == -1 ||
                value == 1)
        {
            int old = getMandatoryErrorLevel();
            m_mandatoryErrorLevel = value;
            firePropertyChange("mandatoryErrorLevel", old, value);
        }
    }


    /**
     * @return mandatory error level, one of -1, 1 or 2
     */
    public int getMandatoryErrorLevel()
    {
        return m_mandatoryErrorLevel;
    }


    /**
     * @return the Class of the bound object if possible, else null
     */
    protected Class getBoundClass()
    {
        Class boundClassType = null;
        String boundClassName = getBoundClassType();
        // An empty name gives null without logging. A name that does not load is logged and also
        // gives null.
        if (!"".equals(boundClassName))
        {
            try
            {
                boundClassType = Class.forName(boundClassName);
            }
            catch (ClassNotFoundException e)
            {
                EventLog.logException(e, this, "getBoundClass()");
            }
        }
        return boundClassType;
    }


    /**
     * Note: the extended bean info that is returned already has the uda properties built.
     *
     * @return The extended bean info object that corresponds to the supplied boundClassType.
     */
    protected ExtendedBeanInfo getExtendedBeanInfo()
    {
        ServerImpl serverImpl = getServerImpl();
        if (serverImpl != null)
        {
            ExtendedBeanInfoFactory bif = ExtendedBeanInfoFactory.getInstance(serverImpl);
            // The factory takes a null class when the bound class cannot be loaded. UDA accessors
            // are built again on every call.
            ExtendedBeanInfo beanInfo = (ExtendedBeanInfo) bif.getBeanInfo(getBoundClass());
            if (beanInfo != null)
                beanInfo.buildUdaAccessors(getBoundClass());
            return beanInfo;
        }
        return null;
    }


    /**
     * Method that should be used to get the datadictionary's display name, if it is defined, else returns the null.
     */
    protected String getPropertyDisplayName(String propName, String argName)
    {
        String displayName = null;
        PropertyDescriptor propertyDescriptor = getExtendedPropertyDescriptor(propName, argName);
        if (propertyDescriptor != null)
            displayName = propertyDescriptor.getDisplayName();
        return displayName;
    }


    /**
     * Method that should be used to get the Extended Property Descriptor. If the propName does not correspond to a
     * property described in the datadictionary then null is returned.
     */
    protected ExtendedPropertyDescriptor getExtendedPropertyDescriptor(String propName, String argName)
    {
        ExtendedPropertyDescriptor extendedPropertyDescriptor = null;
        ExtendedBeanInfo beanInfo = getExtendedBeanInfo();
        if (beanInfo != null)
        {
            // UDA and UDT columns are renamed to their data dictionary key before lookup, and the
            // lookup runs with null when no getter matches.
            if (propName != null && (propName.equals("UDA") || propName.equals("UDT")))
                propName = parseUDAProperty(propName, argName);
            extendedPropertyDescriptor = beanInfo.getExtendedPropertyDescriptor(propName);
        }
        return extendedPropertyDescriptor;
    }


    /**
     * @return Serverimpl for getting extendedbeaninfo
     */
    protected ServerImpl getServerImpl()
    {
        ServerImpl server = null;
        if (getTopParent() != null)
            server = getTopParent().getServer();
        // The default server is used when the control has no top parent, or when the top parent
        // has no server.
        if (server == null)
            server = ServerImpl.getDefaultServer();
        return server;
    }


    /**
     * "UDA" and "Value" are examples of property if they are not defined as property in cellobject class. They have corresponding backup method "getUDA" etc.
     *
     * @param propName :property name
     * @param argName  :UDA/UDT name
     * @return : Class object
     */
    private Class getCellObjectClass(String propName, String argName)
    {
        Class clz = null;
        try
        {
            if (!isUseDataDictionary())
            {
                BeanInfo beanInfo = Introspector.getBeanInfo(getBoundClass());
                PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
                // The last descriptor whose name matches wins. UDA, UDT, Value and the other extra
                // properties have no bean property, so they fall back to their one-argument
                // getter.
                for (int i = 0; i < descriptors.length; i++)
                    if (descriptors[i].getName().equals(propName))
                        clz = descriptors[i].getPropertyType();
                if (clz == null)
                {
                    for (int i = 0; i < EXTRA_PROPERTIES.length; i++)
                        if (propName.equals(EXTRA_PROPERTIES[i]))
                        {
                            Method m = getMethod(getBoundClass(), propName, argName);
                            if (m != null)
                                clz = m.getReturnType();
                            // The first matching extra name ends the search, even when no getter
                            // is found and the result is null.
                            return clz;
                        }
                }
            }
            else
            {
                ExtendedPropertyDescriptor extendedPropertyDescriptor = getExtendedPropertyDescriptor(propName, argName);
                if (extendedPropertyDescriptor != null)
                    clz = extendedPropertyDescriptor.getPropertyType();
            }
        }
        catch (IntrospectionException e)
        {
            EventLog.logException(e, this, "getCellObjectClass()");
        }
        return clz;
    }


    /**
     * Returns the first one-argument getter of the extra property whose parameter type accepts arg,
     * or null when arg is null or no such method is found
     *
     * @param cls      class in which the find is done
     * @param propName property name
     * @param arg      UDA/UDT/Value name (if any)
     * @return : Method object
     */
    private Method getMethod(Class cls, String propName, String arg)
    {
        Method m = null;
        String methodName = "get" + propName;
        try
        {
            Method[] methods = cls.getMethods();
            for (int i = 0; i < methods.length; i++)
                if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == 1)
                {
                    Class[] types = methods[i].getParameterTypes();
                    if (arg != null && types.length == 1)
                        try
                        {
                            convertParameterType(types[0], arg);
                            m = methods[i];
                            return m;
                        }
                        catch (NumberFormatException e)
                        {
                            continue;
                        }
                }
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getMethod(" + cls.getName() + ", " + propName + ")");
        }
        return m;
    }


    /**
     * Parameter types other than String, numbers and boolean yield null without an exception, so
     * such a getter is accepted for any argument.
     */
    private Object convertParameterType(Class cls, String value)
    {
        Object result = null;
        if (cls == String.class)
            result = value;
        else if (cls == Integer.class || cls == int.class)
            result = new Integer(value);
        else if (cls == Long.class || cls == long.class)
            result = new Long(value);
        else if (cls == Float.class || cls == float.class)
            result = new Float(value);
        else if (cls == Double.class || cls == double.class)
            result = new Double(value);
        else if (cls == Boolean.class || cls == boolean.class)
            result = new Boolean(value);
        return result;
    }


    /**
     * This method does a couple of things:
     * a) returns if editing is not supported or the row has no row object.
     * b) returns if new value and old value are same, else validates (when the data dictionary is used).
     * c) converts a string value to the type of the old value and sets the converted value back as cell text.
     * d) writes the value to the row object.
     *
     * @param row   : row number of the cell changed
     * @param col   : column number of the cell changed
     * @param value : Value object that is entered in the cell
     */
    protected void assignValueOnCellChanged(int row, int col, Object value)
    {
        // Nothing is written back unless editing support is on, which setEditingSupport only
        // allows once a bound class type is set.
        if (!isEditingSupport())
            return;

        Row r = getRow(row);
        if (r == null)
            return;
        Object rowObject = r.getRowObject();
        if (rowObject == null)
            return;

        Cell cell = getNewCell(row, col);
        if (cell == null)
            return;

        Column column = getColumn(col);

        String propName = column.getBoundObjectPropName();
        String argName = column.getBoundObjectArg();

        // The old value is read through the data dictionary descriptor, and its runtime type
        // decides how a typed string is converted below.
        Object oldValue = r.readFromObject(getExtendedPropertyDescriptor(propName, argName));

        int result = 0;

        // A MeasuredValue cell takes typed text through MeasuredValueConverter, because
        // ConvertUtils cannot build one from a string; the target type always comes from the
        // current value, never from the column.
        if (oldValue instanceof MeasuredValue && !(value instanceof MeasuredValue) && value instanceof String)
        {
            value = new MeasuredValueConverter(getServerImpl()).toObject((String) value);
        }
        else if(oldValue != null && !oldValue.getClass().equals(String.class) && value instanceof String)
        {
            //booleans, numbers, and dates needs to be converted.
            value = ConvertUtils.convert((String)value, oldValue.getClass());
            //update the text that was changed.
            setCellText(row, col, value);
        }

        // An unchanged value stops here, so no validation and no write reach the row object. A
        // null old value or a null new value always falls through to the write.
        if (oldValue != null && value != null && oldValue.equals(value))
            return;

        // Validate the field
        if (isUseDataDictionary())
        {
            result = r.getValidation().validate(propName, value);
            r.setVisualFeedBack(cell, result);
        }

        r.writeToObject(getExtendedPropertyDescriptor(propName, argName), value);
    }


    public void setMinColumnWidth(int value)
    {
        // Widths below 5 are ignored, so the stored minimum never drops under 5.
        if (value >= 5)
        {
            int old = getMinColumnWidth();
            m_MinColumnWidth = (value > 5)? value : 5;
            firePropertyChange("minColumnWidth", old, value);
        }
    }


    public int getMinColumnWidth()
    {
        return m_MinColumnWidth;
    }


    public void setCellValue(int row, int col, Object value)
    {
        Cell cell = getCell(row, col);
        if (cell == null)
            cell = getNewCell(row, col);
        if (cell != null)
        {
            CControl control = cell.getCellControl();
            Column column = getColumn(col);
            if (control == null)
            {
                // a smart edit column gets its own editor instance for this cell
                control = getColumnControl(col);
                if (control instanceof SmartEdit)
                {
                    SmartEdit s = new SmartEdit();
                    s.setEditorSupportClass(((SmartEdit) control).getEditorSupportClass());
                    setSmartEditValue(column, s, value, false);
                    setCellControl(row, col, s);
                }
            }
            else if (control instanceof SmartEdit)
                setSmartEditValue(column, (SmartEdit) control, value, false);

            String newObjectString = null;
            String oldObjectString = null;
            Object oldValue = cell.getValue();
            if (oldValue != null)
                oldObjectString = oldValue.toString();
            cell.setValue(value);
            if (value != null)
                newObjectString = value.toString();
            // The row object is updated before cellChanged fires, so listeners already see the
            // written value. The old and new strings passed on are null when the values are null.
            assignValueOnCellChanged(row, col, value);
            cellChanged(row, col, oldObjectString, newObjectString);
            refresh();
        }
    }


    public Object getCellValue(int row, int col)
    {
        Cell cell = getCell(row, col);
        if (cell == null)
            return null;
        else
            return cell.getValue();
    }


    protected String parseUDAProperty(String propName, String argName)
    {
        String udaPropertyName = null;
        // Typed UDA getters give names like "uda_#uda" plus the argument, and Object-returning
        // getters give "uda_" plus the argument. The result is null when no getter accepts the
        // argument.
        if (propName.equals("UDA") || propName.equals("UDT"))
        {
            Method method = getMethod(getBoundClass(), propName, argName);
            if (method != null)
                if (method.getReturnType().equals(Object.class))
                    udaPropertyName = "uda_" + argName;
                else
                    udaPropertyName = "uda_" + "#" + propName.toLowerCase() + argName;
        }
        return udaPropertyName;
    }


    private Class getCustomEditorClass(PropertyDescriptor descriptor)
    {
        // An enumerationValues attribute always wins over any declared editor. Otherwise a
        // registered editor is used only when it is an EditorSupport.
        if (descriptor.getValue("enumerationValues") != null)
            return EnumPropertyEditor.class;
        Class editorClass = descriptor.getPropertyEditorClass();
        if (editorClass == null)
        {
            Class propertyType = descriptor.getPropertyType();
            PropertyEditor editor = PropertyEditorManager.findEditor(propertyType);
            if (editor != null && (editor instanceof EditorSupport))
                editorClass = editor.getClass();
        }
        return editorClass;

    }


    private void setSmartEditValue(Column column, final SmartEdit s, final Object value, Boolean valueOnly)
    {
        String boundPropName = column.getBoundObjectPropName();
        String boundArgName = column.getBoundObjectArg();
        if (getBoundClass() != null && boundPropName != null && boundPropName.trim().length() > 0)
        {
            if (isUseDataDictionary())
            {
                Class propertyEditorClass = null;
                ExtendedPropertyDescriptor descriptor = getExtendedPropertyDescriptor(boundPropName, boundArgName);
                if (descriptor != null)
                    propertyEditorClass = getCustomEditorClass(descriptor);
                // The editor support class is replaced before init, so init runs on the editor
                // that matches the descriptor.
                if (isUseDataDictionary() && propertyEditorClass != null)
                    s.setEditorSupportClass(propertyEditorClass.getName());
                if (descriptor != null)
                    s.getEditorSupportControl().getEditorSupport().init(descriptor);
            }
            if (s.getEditorSupportControl().getEditorSupport() instanceof StringPropertyEditor)
            {
                // For string editors the value is pushed only when its text differs, so an equal
                // value does not reset the editor. A null value compares against a null string
                // here.
                if (s.getValue() == null || !s.getValue().toString().equals((value != null)? value.toString() : null))
                    s.setValueOnly(value);
            }
            else
                s.setValueOnly(value);
        }
        else
            if (valueOnly)
                if (s.getEditorSupportControl().getEditorSupport() instanceof StringPropertyEditor)
                {
                    if (s.getValue() == null || !s.getValue().toString().equals((value != null)? value.toString() : null))
                        s.setValueOnly(value);
                }
                else
                    s.setValueOnly(value);
            else
                s.setValue(value);
    }


    public void propagateLocale(Locale newLocale)
    {
        if (newLocale != null)
        {
            int rows = getNumberOfRows();
            int cols = getNumberOfColumns();
            // Only SmartEdit and DateTimePicker cell controls receive the locale. A null locale
            // changes nothing.
            for (int i = 0; i < rows; i++)
                for (int j = 0; j < cols; j++)
                {
                    CControl control = getCellControl(i, j);
                    if (control instanceof SmartEdit)
                        ((SmartEdit) control).propagateLocale(newLocale);
                    if (control instanceof DateTimePicker)
                        ((DateTimePicker) control).propagateLocale(newLocale);
                }
        }
    }


    public final void setBorderStyle(int value)
    {
        BorderStyle.checkValid(value);
        int old = getBorderStyle();
        // The grid panel keeps the plain border, while the outer JGrid holds only the round one.
        // Style 4 leaves the panel border as it was.
        switch (value)
        {
            case 0:
                m_panelGrid.setBorder(BorderFactory.createEmptyBorder());
                break;
            case 1:
                m_panelGrid.setBorder(BorderFactory.createLineBorder(Color.black));
                break;
            case 2:
                m_panelGrid.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                break;
            case 3:
                m_panelGrid.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                break;
        }
        // style 4 is the round border
        if (value == 4)
        {
            borderStyle = 4;
            m_this.setBorder(new RoundBorder(roundBorderSize, roundBorderColor));
        }
        else
        {
            borderStyle = value;
            m_this.setBorder(null);
        }
        m_this.revalidate();
        repaint(m_this);
        firePropertyChange("borderStyle", old, value);
    }


    /**
     * The style is read back from the panel border's class. The stored field matters only for
     * style 4, which overrides it.
     */
    public final int getBorderStyle()
    {
        Border b = m_panelGrid.getBorder();
        int type = 0;
        if (b instanceof EmptyBorder)
            type = 0;
        else if (b instanceof LineBorder)
            type = 1;
        else if (b instanceof BevelBorder)
        {
            BevelBorder bb = (BevelBorder) b;
            if (bb.getBevelType() == BevelBorder.LOWERED)
                type = 2;
            else if (bb.getBevelType() == BevelBorder.RAISED)
                type = 3;
        }
        // Style 4 has no panel border to recognize, so the stored style decides.
        if (borderStyle == 4)
            type = 4;
        return type;
    }


    public void setRoundBorderSize(int value)
    {
        // Negative radii are rejected. The size is stored even without a round border, and it is
        // used when style 4 is chosen later.
        if (ErrorHandling.isNegative(value))
            return;
        int old = getRoundBorderSize();
        roundBorderSize = value;
        if (m_this.getBorder() instanceof RoundBorder)
        {
            ((RoundBorder) m_this.getBorder()).setRadius(value);
            m_this.revalidate();
        }
        repaint(m_this);
        firePropertyChange("roundBorderSize", old, value);
    }


    public void setRoundBorderColor(Color value)
    {
        Color old = getRoundBorderColor();
        roundBorderColor = value;
        if (m_this.getBorder() instanceof RoundBorder)
        {
            ((RoundBorder) m_this.getBorder()).setPaint(value);
            m_this.revalidate();
        }
        repaint(m_this);
        firePropertyChange("roundBorderColor", old, value);
    }


    public int getRoundBorderSize()
    {
        return roundBorderSize;
    }


    public Color getRoundBorderColor()
    {
        return roundBorderColor;
    }


    public boolean canRound()
    {
        if (getBorderStyle() == 4)
            return true;
        else
            return false;
    }


    public boolean opaqueNotSupported()
    {
        return true;
    }
}
