/*
 * A table that chooses a cell editor and renderer per cell from the PropertyDescriptor the
 * ConfigurationPanel.ConfigurationTableModelAdapter reports for it. For the "value" property, the
 * ConfigurationProperty's integer type code picks the editor. Editors are inner classes sharing
 * the outer formatter. Some are built with the table and others on first request, and each is then
 * reused for every matching cell, with per-call setup such as the combo model, the keyed type or
 * the message pack. Help and display-name id editors read the same row's message pack column, so
 * the ids they offer belong to that row's pack.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ConfigurationProperty;
import com.lorvetro.compatibility.client.DlgKeyedSelector;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueControl;
import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.UoMConversionControl;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class ConfigurationTable
    extends JTable {

    /**
     * Property names matched against PropertyDescriptor.getName(); MESSAGE_PACK is also matched
     * against column names to find the pack column.
     */
    static final String VALUE = "value";
    static final String MESSAGE_PACK = "messagePack";
    static final String HELP_ID = "helpId";
    static final String DISPLAY_NAME_ID = "displayNameId";
    static final String DECIMAL_SCALE = "decimalScale";

    /**
     * The ten choices, 0 through 9, that the shared combo editor offers for the decimalScale
     * property.
     */
    static final Integer[] DECIMAL_SCALE_VALUES = {
            new Integer(0),new Integer(1),new Integer(2),new Integer(3),new Integer(4),
            new Integer(5),new Integer(6),new Integer(7),new Integer(8),new Integer(9)
    };

    /**
     * Built with the table and shared by every cell that uses them; building messagesCellEditor
     * here queries the default server for pack names at table construction.
     */
    BigDecimalCellEditor bigDecimalCellEditor = new BigDecimalCellEditor();
    ShortCellEditor shortCellEditor = new ShortCellEditor();
    IntCellEditor intCellEditor = new IntCellEditor();
    LongCellEditor longCellEditor = new LongCellEditor();
    MessagesCellEditor messagesCellEditor = new MessagesCellEditor();
    MessageIdCellEditor messageIdCellEditor = new MessageIdCellEditor();

    /**
     * Null until first requested, then kept and reused for every later cell of that kind.
     */
    CalendarCellEditor calendarCellEditor;
    KeyedCellEditor objectCellEditor;
    DefaultCellEditor enumCellEditor;
    MeasuredValueCellEditor measuredValueCellEditor;
    UoMConversionCellEditor uomConversionCellEditor;

    DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();
    /**
     * Default-locale number format shared by the NumberCellEditor text fields and by the short and
     * int parsing in getCellEditorValue.
     */
    NumberFormat formatter = NumberFormat.getNumberInstance();
    /**
     * Backs enumCellEditor; its model is replaced on every getEnumEditor call.
     */
    JComboBox cbEnumValues;


    private int lastRow = -1;

    /**
     * Cached index of the messagePack column; -1 means not yet found, so the search repeats on
     * each call until a match exists.
     */
    private int messagePackColumn = -1;


    public
    ConfigurationTable() {
        super();
        setAutoResizeMode(AUTO_RESIZE_OFF);        
        setRowHeight(22);
        // Swing client property that makes the table end an edit when focus leaves it, so a
        // half-typed value is committed or dropped instead of staying open.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Registered by primitive class so columns of these types get the parsing editors through
        // super.getCellEditor; getCellEditor also asks for the long and BigDecimal ones directly.
        setDefaultEditor(short.class, shortCellEditor);
        setDefaultRenderer(short.class, defaultCellRenderer);
        setDefaultEditor(int.class, intCellEditor);
        setDefaultRenderer(int.class, defaultCellRenderer);
        setDefaultEditor(long.class, longCellEditor);
        setDefaultRenderer(long.class, defaultCellRenderer);
        setDefaultEditor(BigDecimal.class, bigDecimalCellEditor);
        setDefaultRenderer(BigDecimal.class, defaultCellRenderer);
    }

                   
    private boolean 
    isProperty(PropertyDescriptor desc, String key) {
        return key.equals(desc.getName());
    }

    private CalendarCellEditor
    getCalendarEditor() {
        if (calendarCellEditor == null) {
            calendarCellEditor = new CalendarCellEditor();
        }
        return calendarCellEditor;
    }

    /**
     * One combo editor serves every enum-like cell, so the model must be reset on each call before
     * the editor is shown.
     */
    private DefaultCellEditor 
    getEnumEditor(Object[] values) {
        if (enumCellEditor == null) {
            cbEnumValues = new JComboBox();
            enumCellEditor = new DefaultCellEditor(cbEnumValues);
        }
        cbEnumValues.setModel(new DefaultComboBoxModel(values));
        return enumCellEditor;
    }

    private MessagesCellEditor 
    getMessagesCellEditor() {
        return messagesCellEditor;
    }
    /**
     * Loads the ids of the given pack into the shared editor; initialize skips the reload when the
     * pack is unchanged.
     */
    public MessageIdCellEditor
    getMessageIdCellEditor(String packName)
    {
        messageIdCellEditor.initialize(packName);
        return messageIdCellEditor;
    }    

    private TableCellEditor
    getMeasuredValueEditor() {
        if (measuredValueCellEditor == null) {
            measuredValueCellEditor = new MeasuredValueCellEditor();
        }
        return measuredValueCellEditor;
    }

    private TableCellEditor 
    getUoMConversionEditor() {
        if (uomConversionCellEditor == null) {
            // The control is bound to the default server once, at first creation.
            uomConversionCellEditor = new UoMConversionCellEditor(ServerImpl.getDefaultServer());
        }
        return uomConversionCellEditor;
    }

    private KeyedCellEditor
    getObjectEditor(Class type) {
        if (objectCellEditor == null) {
            objectCellEditor = new KeyedCellEditor();
        }
        // The single instance is shared, so the type must be set again for each cell before the
        // selector dialog uses it.
        objectCellEditor.setType(type);
        return objectCellEditor;
    }

    /**
     * Only a "value" cell whose property has type code 9 gets the Boolean renderer; every other
     * cell falls through to the renderer chosen by column class. For "value" cells,
     * model.getObject must return a ConfigurationProperty, since it is cast without a check.
     */
    public TableCellRenderer 
    getCellRenderer(int row, int column) {
        if (getModel() instanceof ConfigurationPanel.ConfigurationTableModelAdapter) {
            ConfigurationPanel.ConfigurationTableModelAdapter model = (ConfigurationPanel.ConfigurationTableModelAdapter)getModel();
            PropertyDescriptor pd = model.getPropertyDescriptor(row, column);
            if (pd != null) {
                if (isProperty(pd, VALUE)) {
                    ConfigurationProperty p = (ConfigurationProperty)model.getObject(row, column);
                    switch (p.getType()) {
                        case 9 : // boolean
                            return getDefaultRenderer(Boolean.class);
                    }
                }
            }
        }
        return super.getCellRenderer(row, column);
    }

    /**
     * Scans column names in order and caches the first one equal to "messagePack"; if none
     * matches, it returns -1.
     */
    private int getMessagePackColumn() {
        if (messagePackColumn == -1) {
            for (int j = 0; j < getColumnCount(); j++) {
                String colname = this.getColumnName(j);
                if (colname.equals(ConfigurationTable.MESSAGE_PACK)) {
                    messagePackColumn = j;
                    break;
                }
            }    
        }
        return messagePackColumn;
    }

    /**
     * "value" cells whose type code is not listed below, and properties not named here, fall back
     * to the editor chosen by column class.
     */
    public TableCellEditor 
    getCellEditor(int row, int column) {
        if (getModel() instanceof ConfigurationPanel.ConfigurationTableModelAdapter) {
            ConfigurationPanel.ConfigurationTableModelAdapter model = (ConfigurationPanel.ConfigurationTableModelAdapter)getModel();
            PropertyDescriptor pd = model.getPropertyDescriptor(row, column);
            if (pd != null) {
                if (isProperty(pd, VALUE)) {
                    ConfigurationProperty p = (ConfigurationProperty)model.getObject(row, column);
                    // pick the editor by the property's type code
                    switch (p.getType()) {
                        case 2 :
                            return getDefaultEditor(long.class);
                        case 5 :
                            return getDefaultEditor(BigDecimal.class);
                        case 6 :
                            return getCalendarEditor();
                        case 8 :
                            // The property's object type is turned into a Class so the keyed
                            // selector dialog knows what kind of object to offer.
                            Class c = ClassUtility.toClass(p.getObjectType());
                            return getObjectEditor(c);
                        case 9 :
                            return getDefaultEditor(Boolean.class);
                        case 10 :
                            return getMeasuredValueEditor();
                        case 13 :
                            return getUoMConversionEditor();
                    }
                }
                else if (isProperty(pd, DECIMAL_SCALE)) {
                    return getEnumEditor(DECIMAL_SCALE_VALUES);
                }
                else if (isProperty(pd, MESSAGE_PACK)) {
                    return getMessagesCellEditor();
                }
                else if (isProperty(pd, HELP_ID)) {
                    // The help id must come from the pack chosen in the same row, so the pack name
                    // is read from that row before the id editor is loaded.
                    String messagePack = (String)model.getValueAt(row, this.getMessagePackColumn());                                    
                    return getMessageIdCellEditor(messagePack);
                }
                else if (isProperty(pd, DISPLAY_NAME_ID)) {
                    String messagePack = (String)model.getValueAt(row, this.getMessagePackColumn());                                    
                    return getMessageIdCellEditor(messagePack);
                }
                
            }
        }
        return super.getCellEditor(row, column);
    }

    /**
     * Combo editor listing message pack names, loaded once when built and never refreshed
     * afterwards.
     */
    class MessagesCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
        ,ActionListener
    {
        private JComboBox combobox;

        MessagesCellEditor() {
            super();
            combobox = new JComboBox();
            Vector msgs = getMessages();
            combobox.setModel(new DefaultComboBoxModel(msgs));
            combobox.addActionListener(this);
        }

        public Component 
        getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return combobox;
        }

        public Object
        getCellEditorValue() {
            return combobox.getSelectedItem();
        }

        private Vector
        getMessages() {
            // Keeps only packs whose system_defined attribute is "0", sorts them
            // case-insensitively, then appends a blank entry last so a pack can be cleared. For
            // example, rows ("beta","0"), ("Alpha","0"), ("core","1") give Alpha, beta, "". If the
            // server call throws MESException, the error is logged and an empty list is returned,
            // with no blank entry.
            Vector messages = new Vector();
            try {
                Vector msgs =
                    ServerImpl.getDefaultServer().getMessagesManager().getObjectAttributes(
                        new String[] {"MESSAGE_PACK.message_pack_name", "MESSAGE_PACK.system_defined"},
                        new MessagesFilter(ServerImpl.getDefaultServer()));
                for (int i = 0; i < msgs.size(); i++) {
                    String[] attributes = (String[])msgs.get(i);
                    // Each element is a String array in the same order as the requested attribute
                    // names: the name first, then the system_defined flag.
                    if (attributes[1].equals("0")) {
                        messages.add(attributes[0]);
                    }
                }
                Collections.sort(messages, new java.util.Comparator() {
                    public int compare(Object o1, Object o2) {
                        return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
                    }
                });
                messages.add("");
            }
            catch (MESException e) {
                EventLog.logException(e, this, "getMessages()");
            }
            return messages;
        }

        /**
         * Any combo action, including a plain selection, ends editing so the choice is committed
         * at once.
         */
        public void
        actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }
    
    }

	/**
	 * Combo editor listing the message ids of one pack, reloaded only when the requested pack
	 * changes.
	 */
	class MessageIdCellEditor
         extends AbstractCellEditor
         implements TableCellEditor
         ,ActionListener
	{
	     private JComboBox combobox;
	     /**
	      * Name of the pack whose ids are loaded; null when the combo has been cleared or nothing
	      * has loaded yet.
	      */
	     String messagePackName = null;  

	     MessageIdCellEditor() {
	         super();
	         combobox = new JComboBox();
	         combobox.addActionListener(this);
	     }

	     public void 
	     initialize(String packName)
	     {
	            // A null or empty pack name empties the combo and forgets the cached pack, so the
	            // next real name always triggers a load.
	            if((packName==null) || packName.length()==0)
	            {
	                combobox.removeAllItems();
	                messagePackName = null;
	                return;
	            }
	            if ((messagePackName != null) && messagePackName.equals(packName)) {
	                return;
	            }    

	            DsMessages dsMessages;
	            try 
	            {
	                dsMessages = (DsMessages)ServerImpl.getDefaultServer().getMessagesManager().getObject(packName);
	            }
	            catch(Exception e)
	            {
	                // If the pack cannot be fetched, the method returns without touching the combo
	                // or messagePackName, so the previously loaded ids stay shown.
	                return;
	            }
	            List ids = dsMessages.getMessageIDs();
	            // The blank entry is added before sorting, so under case-insensitive order it
	            // lands first and lets the id be cleared.
	            ids.add("");
	            Collections.sort(ids, new java.util.Comparator() {
	                public int compare(Object o1, Object o2) {
	                    return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(), o2.toString());
	                }
	            });
	            combobox.setModel(new DefaultComboBoxModel(ids.toArray()));        
	         // Recorded only after a successful load, so a failed fetch is retried on the next
	         // call.
	         messagePackName = packName;
	     }

	     public Component 
	     getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	         return combobox;
	     }

	     public Object
	     getCellEditorValue() 
	     {
	         return (String)combobox.getSelectedItem();
	     }

	     
	     public void
	     actionPerformed(ActionEvent evt) {
	         fireEditingStopped();
	     }	   
	}

    /**
     * Date editor built on JDateChooser; a value that is neither null, Date nor Time leaves the
     * chooser showing its previous date.
     */
    class CalendarCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
        ,ActionListener
    {
        private JDateChooser dateChooser;

        CalendarCellEditor() {
            super();
            dateChooser = new JDateChooser();
            // Lets the chooser offer an empty choice, so a date can be cleared.
            dateChooser.setShowNone(true);
            dateChooser.setStyle(1);
            dateChooser.addActionListener(this);
        }
        
        public Component 
        getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)  {
            if (value == null)  {
                dateChooser.setDate((Date)null);
            }
            else if (value instanceof Date) {
                dateChooser.setDate((Date)value);
            }
            else if (value instanceof Time) {
                // A Time value is shown through its Calendar.
                dateChooser.setDate(((Time)value).getCalendar());
            }
            return dateChooser;
        }

        public Object 
        getCellEditorValue() {
            // Returns whatever the chooser holds, so the committed value is its date, not the
            // original Time object.
            return dateChooser.getDate();
        }

        public void 
        actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }
        
    }

	/**
	 * Text-field editor using the shared formatter. Its value comes back from DefaultCellEditor as
	 * the raw field text, a String, which the subclasses below parse.
	 */
	class NumberCellEditor extends DefaultCellEditor {
		NumberCellEditor() {
			super(new JFormattedTextField(formatter));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			// Selecting the whole text makes typing replace the old number instead of appending to
			// it.
			if (result instanceof JTextField) {
				((JTextField)result).selectAll();
			}
			return result;
		}
	}

	class ShortCellEditor extends NumberCellEditor {
		ShortCellEditor() {
			super();
		}

		public Object getCellEditorValue() {
			Object result = super.getCellEditorValue();
			if (result instanceof String) {
				try {
					// Parses with the locale format, so grouping separators are accepted, then
					// narrows. For example, "1.5" becomes 1, and "70000" becomes 4464 because
					// shortValue keeps only the low 16 bits. Empty or unparsable text yields null.
					result = new Short(formatter.parse((String)result).shortValue());
				} catch (Exception x) {
					result = null;
				}
			}
			return result;
		}
	}

	class IntCellEditor extends NumberCellEditor {
		IntCellEditor() {
			super();
		}

		public Object getCellEditorValue() {
			Object result = super.getCellEditorValue();
			if (result instanceof String) {
				try {
					// Same approach as the short editor: locale-aware parse, then intValue, which
					// drops any fraction; text that fails to parse yields null.
					result = new Integer(formatter.parse((String)result).intValue());
				} catch (Exception x) {
					result = null;
				}
			}
			return result;
		}
	}

	class LongCellEditor extends NumberCellEditor {
		LongCellEditor() {
			super();
		}

		public Object getCellEditorValue() {
			Object result = super.getCellEditorValue();
			if (result instanceof String) {
				// Empty text means "no value" and returns null without logging.
				if(result.equals("")) 
				{
					return (result = null);
				}
				try {
					// Parsed with Long's own parser, not the shared formatter, so "1000" works but
					// "1,000" throws, is dispatched to the event log, and yields null.
					result = new Long((String)result);
				} catch (Exception x) {
				    EventLog.dispatchException(x,this,"getCellEditorValue("+((String)result)+")");
					result = null;
				}
			}
			return result;
		}
	}

	class BigDecimalCellEditor extends NumberCellEditor {
		BigDecimalCellEditor() {
			super();
		}

		public Object getCellEditorValue() {
			Object result = super.getCellEditorValue();
			if (result instanceof String) {
				// Empty text clears the value without logging.
				if(result.equals(""))
				{
					return (result = null);
				}
				
				try {
					// BigDecimal's string constructor keeps the typed scale, so "1.50" stays 1.50
					// with scale 2, and exponent forms such as "1E3" are accepted. Other bad text
					// is logged and yields null.
					result = new BigDecimal((String)result);
				} catch (Exception x) {
				    EventLog.dispatchException(x,this,"getCellEditorValue("+((String)result)+")");
					result = null;
				}
			}
			return result;
		}
	}

    /**
     * Shows the current keyed object as a label with a "..." button that opens a selector dialog
     * for the configured type.
     */
    class KeyedCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
        ,ActionListener
    {
        /**
         * Current object shown and returned as the edit result; replaced only by a confirmed
         * dialog or by a new cell value.
         */
        Keyed object = null;
        Class type = null;

        private JPanel panel;
        private JLabel label;
        private JButton button;

        KeyedCellEditor() {
            super();
            initForm();
        } 

        private void
        setType(Class type) {
            this.type = type;
        }

        private void
        setObject(Keyed object) {
            this.object = object;
            label.setText((object != null) ? object.toString() : "");
        }

        public Component
        getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column) {
            // Any value that is not Keyed is treated as no object, and the label is blanked.
            setObject((value instanceof Keyed) ? (Keyed)value : null);
            return panel;
        }

        public Object
        getCellEditorValue() {
            return object;
        }

        public void
        actionPerformed(ActionEvent evt) {
            Object obj = evt.getSource();
            if ((obj instanceof JButton)) {
                // The dialog gets the current type and object, so the type set by getObjectEditor
                // must be in place before the button is pressed.
                DlgKeyedSelector dlg = new DlgKeyedSelector((JButton)obj, type, object);
                // Only a confirmed dialog changes the object and commits; the dialog is disposed
                // either way.
                if (dlg.showDialog()) {
                    setObject(dlg.getResult());
                    stopCellEditing();
                }
                dlg.dispose();
            }
        }

        private void
        initForm() {
            label = new JLabel();
            button = new JButton("...");
            // Zero margins keep the button narrow enough to fit in the 22-pixel rows.
            button.setMargin(new Insets(0,0,0,0));
            button.addActionListener(this);
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(label, BorderLayout.CENTER);
            panel.add(button, BorderLayout.EAST);
        }

    }

    /**
     * Wraps MeasuredValueControl; a value that is neither null nor a MeasuredValue leaves the
     * control showing its previous contents.
     */
    class MeasuredValueCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
    {
        private MeasuredValueControl pMeasuredValue;

        MeasuredValueCellEditor() {
            super();
            pMeasuredValue = new MeasuredValueControl();
        }

        public Component 
        getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            if (value == null) {
                pMeasuredValue.setValue(null);
            } else if (value instanceof MeasuredValue) {
                pMeasuredValue.setValue((MeasuredValue)value);
            }
            return pMeasuredValue;
        }

        public Object 
        getCellEditorValue() {
            // The result is whatever the control holds when editing stops.
            return pMeasuredValue.getValue();
        }

        public void 
        actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }

    }

    /**
     * Wraps UoMConversionControl, built for the server passed in by getUoMConversionEditor.
     */
    class UoMConversionCellEditor
        extends AbstractCellEditor
        implements TableCellEditor
    {
        private UoMConversionControl pUoMConversion;

        UoMConversionCellEditor(ServerImpl server) {
            super();
            pUoMConversion = new UoMConversionControl(server);
        }

        public Component 
        getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            // Null clears the control; other non-UoMConversion values leave the previous contents
            // shown.
            if (value == null) {
                pUoMConversion.setValue(null);
            } else if (value instanceof UoMConversion) {
                pUoMConversion.setValue((UoMConversion)value);
            }
            return pUoMConversion;
        }

        public Object 
        getCellEditorValue() {
            // The committed value is read back from the control when editing stops.
            return pUoMConversion.getValue();
        }

        public void 
        actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }

    }

}
