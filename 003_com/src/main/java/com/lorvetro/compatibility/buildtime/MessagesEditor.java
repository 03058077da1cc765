/*
 * A Swing panel that edits one DsMessages container: its message IDs, its locales with a font name
 * and size for each, and the message text for each ID and locale pair. Three inner table models
 * read rows lazily from the shared m_object through getMessageIDs and getLocales, and keep them
 * until reset. The container's property changes reset those caches. setObject swaps listeners and
 * rebuilds the models. Selecting a row in the top tables fills a bottom tab that lists messages by
 * ID or by locale. Toolbar actions add or remove IDs and locales, and the locale controller
 * methods write locales through the server's LocaleManager.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.LocaleVariant;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.LocaleManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.controls.DlgLocale;
import com.lorvetro.shopflow.controls.DlgLocaleSelector;
import com.lorvetro.shopflow.controls.LocaleSupport;
import com.lorvetro.shopflow.controls.LocaleUtils;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Acts as listener for its own target object and as the locale controller handed to
 * DlgLocaleSelector, so the selector dialog can call back into saveLocale and deleteLocale.
 */
class MessagesEditor extends JPanel
				implements IEditor, IEditEvent, PropertyChangeListener,
					ClientObjectListener, KeyedStatusListener, ActionListener,
					DlgLocale.ILocaleController {

    /**
     * Computed once when the class loads, from the local graphics environment; fills the editable
     * combo that setObject installs as the editor of the locale table's font name column.
     */
    private final static String[] FONT_NAMES
	= GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

    /**
     * Kept as strings because the combo edits text and LocaleModelAdapter.setValueAt parses that
     * text back to an int; the combo is editable, so sizes outside this list can also be typed.
     */
    private final static String[] FONT_SIZES
	= { Integer.toString(3), Integer.toString(5), Integer.toString(8),
	    Integer.toString(10), Integer.toString(12), Integer.toString(14),
	    Integer.toString(18), Integer.toString(24), Integer.toString(36),
	    Integer.toString(48), Integer.toString(72) };

    /**
     * The edited container, or null when none is set. The inner models read it on every call, so
     * they always reflect the current object rather than the one present when they were built.
     */
    private DsMessages m_object = null;
    /**
     * Holds IEditEventListener registrations that invoke notifies.
     */
    private EventListenerList m_listeners = new EventListenerList();
    
// Define an inner class that encapsulates the model for the Message ID tab.
class MessageIDModelAdapter
	extends AbstractTableModel implements TableModel {
	    
	String[] columns = { "Message IDs" };
	/**
	 * Cached row array; null means it is rebuilt from getMessageIDs on the next access.
	 */
	Object[] rows = null;

	public MessageIDModelAdapter() {
	    // This tab represents message IDs in the target object. Not editable.
	}
	/**
	 * Dropping the cache before firing makes the table re-query getRowCount and getValueAt against
	 * the container's current IDs.
	 */
	protected void reset() {
	    rows = null;
	    fireTableDataChanged();
	}
	private Object[] getRows() {
	    if (rows == null)
		rows = getMessageIDs();
	    return rows;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    // Does not allow ID renaming in this implementation.
	    return false;
	}
	/**
	 * The column is ignored, so callers such as messageIdSelected and findRowByMessageId pass -1
	 * to get the raw ID string; a row at or past the end yields null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
	    if (rowIndex < getRowCount()) {
		return getRows()[rowIndex];
	    }
	    return null;
	}
	public int getColumnCount() {
	    return columns.length;
	}
	public String getColumnName(int columnIndex) {
	    return columns[columnIndex];
	}
	public int getRowCount() {
	    return getRows().length;
	}
}

// Define an inner class that encapsulates the model for the Locale tab.
class LocaleModelAdapter
	extends AbstractTableModel implements TableModel {
	    
	String[] columns = { "Locale", "Font Name", "Font Size" };
	Object[] rows = null;

	public LocaleModelAdapter () {
	    // Can add or delete a locale, but not rename the selected one.
	}
	protected void reset() {
	    rows = null;
	    fireTableDataChanged();
	}
	private Object[] getRows() {
	    if (rows == null)
		rows = getLocales();
	    return rows;
	}

	/**
	 * The locale name is fixed; the font name and font size columns are edited through the combo
	 * editors installed in setObject.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    switch (columnIndex) {
	    case 0:
		return false;
	    default:
		return true;
	    }
	}
	/**
	 * Column 0 gives the display name, 1 the font name, 2 the font size as text, and any other
	 * column, such as the -1 used by localeSelected and doDeleteLocale, returns the Locale object
	 * itself. With no object, columns 1 and 2 are null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
	    Locale locale = (rowIndex < getRowCount())
		? (Locale) getRows()[rowIndex] : null;
	    switch (columnIndex) {
	    case 0:
		return LocaleSupport.toString(locale);
	    case 1:
		return (m_object != null)
		    ? m_object.getFontName(locale) : null;
	    case 2:
		return (m_object != null)
		    ? Integer.toString(m_object.getFontSize(locale)) : null;
	    default:
		return locale;
	    }
	}
	public int getColumnCount() {
	    return columns.length;
	}
	public String getColumnName(int columnIndex) {
	    return columns[columnIndex];
	}
	public int getRowCount() {
	    return getRows().length;
	}
	/**
	 * Column 1 stores the font name directly. For column 2, an empty string stores 0, "12" stores
	 * 12, and unparsable text such as "abc" stores the current size unchanged, because the failed
	 * parse leaves the starting value in place.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	    if (m_object == null)
		return;
	    Locale locale = (rowIndex < getRowCount())
		? (Locale) getRows()[rowIndex] : null;
	    if (columnIndex == 1) {
		m_object.setFontName(locale, (String) aValue);
	    } else if (columnIndex == 2) {
		int fontSize = m_object.getFontSize(locale);
		if (((String) aValue).length() == 0) {
		    fontSize = 0;
		} else {
		    try {
			fontSize = Integer.parseInt((String) aValue);
		    } catch (Exception ignore) { }
		}
		m_object.setFontSize(locale, fontSize);
	    }
	}
}

// Define an inner class that encapsulates the model for the Messages tab.
class MessageModelAdapter
	extends AbstractTableModel implements TableModel {
	    
	/**
	 * A Locale or a message ID string; together with a row object it makes the (message ID,
	 * locale) key for _getMessage and setMessage.
	 */
	Object target;
	String[] columns = new String[0];
	Object[] rows = null;

	public MessageModelAdapter (Object target) {
	    this.target = target;
	    if (target instanceof Locale) {
		columns = new String[] { "Message ID", "Message" };
	    } else if (target instanceof String) {
		columns = new String[] { "Locale", "Message" };
	    }
	}
	protected void reset() {
	    rows = null;
	    fireTableDataChanged();
	}
	/**
	 * Chooses the row source from the target type and caches it; a null target gives an empty
	 * array, so the table shows nothing.
	 */
	private Object[] getRows() {
	    if (rows == null) {
		if (target instanceof Locale) {
		    rows = getMessageIDs();
		} else if (target instanceof String) {
		    rows = getLocales();
		} else {
		    rows = new Object[0];
		}
	    }
	    return rows;
	}

	/**
	 * Only column 1 has a font. Both branches resolve to the locale of the row's pair: the row's
	 * own Locale when listing locales, or the target Locale when listing message IDs.
	 */
	protected Font getFont(int rowIndex, int columnIndex) {
	    if (m_object == null)
		return null;
	    Object o = (rowIndex < getRowCount())
		? getRows()[rowIndex] : null;
	    switch (columnIndex) {
	    case 1:
		if (o instanceof Locale) {
		    return m_object.getFont((Locale) o);
		} else if (o instanceof String) {
		    return m_object.getFont((Locale) target);
		}
	    }
	    return null;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    switch (columnIndex) {
	    case 0:
		return false;
	    default:
		return true;
	    }
	}
	/**
	 * Every column is reported as String, so the table uses its plain text renderer and editor.
	 */
	public Class getColumnClass(int columnIndex) {
	    return String.class;
	}
	/**
	 * Column 0 shows the row key, turning a Locale into its display name. Column 1 looks up the
	 * text with the target and row placed as ID and locale in the right order: a Locale row pairs
	 * with the ID target, and a String row pairs with the Locale target.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
	    if (m_object == null)
		return null;
	    Object o = (rowIndex < getRowCount())
		? getRows()[rowIndex] : null;
	    switch (columnIndex) {
	    case 0:
		if (o instanceof Locale) {
		    return LocaleSupport.toString((Locale) o);
		}
		return o;
	    case 1:
		if (o instanceof Locale) {
		    return m_object._getMessage((String) target, (Locale) o);
		} else if (o instanceof String) {
		    return m_object._getMessage((String) o, (Locale) target);
		}
	    }
	    return o;
	}
	public int getColumnCount() {
	    return columns.length;
	}
	public String getColumnName(int columnIndex) {
	    return columns[columnIndex];
	}
	public int getRowCount() {
	    return getRows().length;
	}
	/**
	 * Writes the edited text for the row's (message ID, locale) pair. The column is not checked
	 * here; isCellEditable only lets column 1 be edited.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	    if (m_object == null)
		return;
	    Object o = (rowIndex < getRowCount())
		? getRows()[rowIndex] : null;
	    if (o instanceof Locale) {
		m_object.setMessage((String) target, (Locale) o, (String) aValue);
	    } else if (o instanceof String) {
		m_object.setMessage((String) o, (Locale) target, (String) aValue);
	    }
	}
}

    /**
     * Builds the UI only; the tables keep their default models until setObject installs the
     * adapters.
     */
    public MessagesEditor () {
	initForm();
    }

    /**
     * A change to message IDs resets the ID list and the Locale tab, whose rows are message IDs. A
     * change to locales resets the locale list and the Message ID tab, whose rows are locales. The
     * instanceof checks skip a bottom table that still holds its default model because nothing has
     * been selected yet. Other property names are ignored.
     */
    public void propertyChange(PropertyChangeEvent e) {
	// Invoked due to a change in either the messages or locales.
	if ("messageID".equals(e.getPropertyName())) {
	    // Message ID changed.
	    ((MessageIDModelAdapter) tMessageIDs.getModel()).reset();
	    // If this was the model for the first tab, need to know which tab
	    // we are dealing with here. Instead, do this only iff the model
	    // is an instance of MessageModelAdapter.
	    if (tLocaleMessages.getModel() instanceof MessageModelAdapter) {
		((MessageModelAdapter) tLocaleMessages.getModel()).reset();
	    }
	} else if ("locales".equals(e.getPropertyName())) {
	    // List of locales changed.
	    ((LocaleModelAdapter) tLocale.getModel()).reset();
	    // If this was the model for the second tab, need to know which tab
	    // we are dealing with here. Instead, do this only iff the model
	    // is an instance of MessageModelAdapter.
	    if (tMessageIDsMessages.getModel() instanceof MessageModelAdapter) {
		((MessageModelAdapter) tMessageIDsMessages.getModel()).reset();
	    }
	}
    }
    /**
     * Any client-object event rebuilds every model by setting the same object again. This also
     * removes and re-adds the listeners, so they are not registered twice.
     */
    public void dispatch(ClientObjectEvent e) { // Implements ClientObjectListener
	setObject(getObject());
    }
    public void objectSaved(KeyedStatusEvent e) { // Implements KeyedStatusListener
	setObject(getObject());
    }
    public void objectRefreshed(KeyedStatusEvent e) { // Implements KeyedStatusListener
	setObject(getObject());
    }
    /**
     * A deleted object is released: its listeners are removed and the tables show no rows.
     */
    public void objectDeleted(KeyedStatusEvent e) { // Implements KeyedStatusListener
	setObject(null);
    }

    public void addEventListener(IEditEventListener listener) {
	m_listeners.add(IEditEventListener.class, listener);
    }
    public void removeEventListener(IEditEventListener listener) {
	m_listeners.remove(IEditEventListener.class, listener);
    }
    /**
     * Listeners are called from last registered to first.
     */
    private void invoke(EditEvent e) {
	EventListener[] listeners = m_listeners.getListeners(
	    IEditEventListener.class);
	for (int i = listeners.length - 1; i >= 0; i--) {
	    ((IEditEventListener) listeners[i]).onEditEvent(e);
	}
    }

    public Object getObject() {
	return m_object;
    }
    /**
     * The order matters: listeners come off the old object before m_object is replaced, and go
     * onto the new one only after the models are rebuilt. A non-null object that is not a
     * DsMessages fails the cast with a ClassCastException.
     */
    public void setObject(Object object) {
	// If we currently have a target object, be sure to unregister listeners.
	if (m_object instanceof DsMessages) {
	    m_object.removePropertyChangeListener(this);
	    m_object.removeClientObjectListener(this);
	    m_object.removeKeyedStatusListener(this);
	}

	m_object = (DsMessages) object;
	// Setting a new model makes JTable rebuild its column model by default, which drops earlier
	// cell editors, so the font combo editors must be installed again after every setModel.
	tLocale.setModel(new LocaleModelAdapter());
	tLocale.getColumnModel().getColumn(1).setCellEditor(
	    new DefaultCellEditor(cbFontNames));
	tLocale.getColumnModel().getColumn(2).setCellEditor(
	    new DefaultCellEditor(cbFontSizes));
	UIUtilities.resizeColumnsToFit(tLocale, 4);
	tMessageIDs.setModel(new MessageIDModelAdapter());

	// If we have a target object now, be sure to register listeners.
	if (m_object instanceof DsMessages) {
	    // Registered only after the new models exist, so an event from the object finds adapters
	    // that belong to it.
	    m_object.addKeyedStatusListener(this);
	    m_object.addClientObjectListener(this);
	    m_object.addPropertyChangeListener(this);
	}

// The PlantOperations* object is a system defined messages container.
// Disable some operations that are set in its toolbar:
// 1. New Messages.
// 2. Delete Messages.
// There should be no problem adding/deleting locales.
	if (m_object != null) {
	    // These three containers are system defined, so adding or deleting message IDs is turned
	    // off for them while locale changes stay allowed.
	    if ("PlantOperationsErrorMessage".equals(m_object.getName())
		|| "PlantOperationsTrxMessage".equals(m_object.getName())
		|| "PlantOperationsUIMessage".equals(m_object.getName()))
	    {
		tbNewMessage.setEnabled(false);
		tbDeleteMessage.setEnabled(false);
	    }
	}
    }
    /**
     * Supplies the rows for MessageIDModelAdapter and the Locale tab, sorted. With no object, null
     * is passed to Utility.toArray.
     */
    protected Object[] getMessageIDs() {
	Object[] messageIDs = Utility.toArray(String.class,
	    (m_object != null) ? m_object.getMessageIDs() : null);
	return Utility.sort(messageIDs);
    }
    /**
     * Supplies locale rows in the container's own order, unsorted.
     */
    protected Object[] getLocales() {
	return Utility.toArray(Locale.class,
	    (m_object != null) ? m_object.getLocales() : null);
    }
    /**
     * Runs when the locale selection settles. The US locale cannot be deleted, so the delete
     * button is disabled for it. The Locale tab, index 1, is then rebuilt for the chosen locale,
     * retitled and brought to the front. With no selection, the tab is emptied and its title
     * reset.
     */
    public void localeSelected () {
	int row = tLocale.getSelectedRow();
	if (row != -1) {
	    Locale o = (Locale) tLocale.getModel().getValueAt(row, -1);
	    if (o != null && o.equals(Locale.US))
		tbDeleteLocale.setEnabled(false);
	    else
		tbDeleteLocale.setEnabled(true);
	    tLocaleMessages.setModel(new MessageModelAdapter(o));
	    tpMessages.setTitleAt(1, "Locale - " + LocaleSupport.toString(o));
	    tpMessages.setSelectedIndex(1);
	} else {
	    tLocaleMessages.setModel(new MessageModelAdapter(null));
	    tpMessages.setTitleAt(1, "Locale");
	}
    }
    /**
     * Mirrors localeSelected for the Message ID tab at index 0: it lists every locale's text for
     * the chosen ID, or shows nothing when no row is selected.
     */
    public void messageIdSelected () {
	int row = tMessageIDs.getSelectedRow();
	if (row != -1) {
	    String o = (String) tMessageIDs.getModel().getValueAt(row, -1);
	    tMessageIDsMessages.setModel(new MessageModelAdapter(o));
	    tpMessages.setTitleAt(0, "Message ID - " + o);
	    tpMessages.setSelectedIndex(0);
	} else {
	    tMessageIDsMessages.setModel(new MessageModelAdapter(null));
	    tpMessages.setTitleAt(0, "Message ID");
	}
    }
        
    /*****************************************************************************
        Method: getJavaLocalesFromDB
        Purpose: Get Java Locales from DB
    *****************************************************************************/
    private Vector getJavaLocalesFromDB () {
		// Returns null when the locale manager throws, after logging the exception; doNewLocale
		// passes the result straight to the selector dialog.
		Vector localesVec = null; 
		try {
			localesVec = getLocaleManager().getJavaLocales();
		} catch (MESException e) {
			EventLog.dispatchException(e, this, "getJavaLocalesFromDB");
		}
		return localesVec;
	}

    /*****************************************************************************
        Method: getLocalesFromDB
        Purpose: Get Locales from DB
    *****************************************************************************/
    private Vector getLocalesFromDB () {
		Vector localesVec = null; 
		try {
			localesVec = getLocaleManager().getLocales();
		} catch (MESException e) {
			EventLog.dispatchException(e, this, "getLocalesFromDB");
		}
		return localesVec;
	}
    
    
    /*****************************************************************************
        Method: getVariants
        Purpose: Get variants from DB.
    *****************************************************************************/
    public String[] getVariants ()  {
		// Collects the variant text of each LocaleVariant in order. On an MESException it logs the
		// error and returns null; an exception thrown after the array was made still returns that
		// partly filled array.
		Vector localeVariantVec;
		String[] variantAry = null;
		try {
			localeVariantVec = getLocaleManager().getLocaleVariants();
			variantAry = new String[localeVariantVec.size()];
			Iterator iter = localeVariantVec.iterator();
			int i = 0;
			while (iter.hasNext()) {
				variantAry[i] = ((LocaleVariant) iter.next()).getLocaleVariant();
				i++;
			}
			return variantAry;
		} catch (MESException e) {
			EventLog.dispatchException(e, this, "getVariants");
		} 
		return variantAry;
	}
    /**
     * Builds an OK/Cancel dialog with sorted country and language names from LocaleUtils and the
     * database variants, then saves the chosen combination as a new locale through saveLocale.
     */
    private void doCreateLocale2 () throws MESException { 
		String [] variantAry = getVariants ();
		Object[] countryAry = LocaleUtils.countryMap.keySet().toArray();
		Object[] langAry    = LocaleUtils.languageMap.keySet().toArray();
		
		java.util.Arrays.sort(countryAry);
		java.util.Arrays.sort(langAry);
		java.util.Arrays.sort(variantAry);
	    
		JComboBox cbCountryTypes = new JComboBox(countryAry);
		JComboBox cbLangTypes = new JComboBox(langAry);
		JComboBox cbVariantTypes = new JComboBox(variantAry);
		
		JButton button = new JButton("...");
		button.setMargin(new java.awt.Insets(0, 10, 0, 10));
		JPanel panel = new JPanel();
		panel.setLayout(new java.awt.BorderLayout(6, 0));
		panel.add(cbVariantTypes, java.awt.BorderLayout.CENTER);
		panel.add(button, java.awt.BorderLayout.EAST);

		int rc = JOptionPane.showOptionDialog(this,
			new Object[] { "Country: ",  cbCountryTypes, 
			"Language: ", cbLangTypes, "Variant: ", panel },
			"Create New Locale", JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE, null, null, null);
		// OK_OPTION is 0, so Cancel or closing the dialog returns without saving.
		if (rc != 0)
	    	return;
		saveLocale((String) cbLangTypes.getSelectedItem(), (String) cbCountryTypes.getSelectedItem(), 
				   (String)cbVariantTypes.getSelectedItem());
    }
    /**
     * Takes display names, not codes: the country and language are mapped to ISO codes through
     * LocaleUtils, and the variant is stored unchanged. The new locale is marked user defined and
     * saved with the current time and a note.
     */
    private void saveLocale(String localeLanguage, String localeCountry, String localeVariant) throws MESException  {
    	com.lorvetro.compatibility.client.Locale locale = getLocaleManager().createLocale();
    	locale.setLocaleCountryCode(LocaleUtils.lookupLocaleCountryCode(localeCountry));
    	locale.setLocaleLanguageCode(LocaleUtils.lookupLocaleLanguageCode(localeLanguage));
    	locale.setLocaleVariant(localeVariant);
    	locale.setSystemDefined(false);
    	getLocaleManager().saveLocaleToDB(locale, Calendar.getInstance(), "Locale created in ProcessDesigner.MessagesEditor");
    }
    
    /**
     * Reads the user action right after setVisible returns. Only an OK with a chosen locale adds
     * it to m_object, which changes the in-memory container rather than the locale table in the
     * database.
     */
    private void doNewLocale() {
	Locale locale = null;
	DlgLocaleSelector dlg = new DlgLocaleSelector(this, null, getJavaLocalesFromDB(), false);
	dlg.setVisible(true);
	if (dlg.getUserAction() == JOptionPane.OK_OPTION) {
	    locale = dlg.getSelectedLocale();
	}
  	if (locale != null) {
	    m_object.addLocale(locale);
  	}
    }
    /**
     * Uses column -1 to get the selected row's Locale object and removes it from the container;
     * with no selection nothing happens.
     */
    private void doDeleteLocale() {
	int row = tLocale.getSelectedRow();
	if (row != -1) {
	    Locale locale = (Locale)
		tLocale.getModel().getValueAt(row, -1);
	    m_object.removeLocale(locale);
	}
    }
    /**
     * A null result means the user cancelled. An existing ID is reported instead of being added.
     * After adding, the new row is looked up, selected and scrolled into view; selecting it fires
     * messageIdSelected, so the bottom tab switches to the new ID.
     */
    private void doNewMessage() {
	String msgid = JOptionPane.showInputDialog(this, "Message ID:");
	if (msgid != null) {
	    if (m_object.getMessageIDs().contains(msgid)) {
		JOptionPane.showMessageDialog(this, "'" + msgid
		    + "' already exist.", tbNewMessage.getText(),
		    javax.swing.JOptionPane.ERROR_MESSAGE);
	    } else {
		m_object.addMessageID(msgid);
		// Finds the row only if the ID table has already reloaded after addMessageID; when it
		// returns -1, nothing is selected.
		int row = findRowByMessageId(msgid);
		if (row != -1) {
		    tMessageIDs.setRowSelectionInterval(row, row);
		    tMessageIDs.scrollRectToVisible(
			tMessageIDs.getCellRect(row, 0, true));
		}
	    }
	}
    }
    /**
     * Removes the selected ID from the container; the table updates when the container fires its
     * messageID property change.
     */
    private void doDeleteMessage() {
	int row = tMessageIDs.getSelectedRow();
	if (row != -1) {
	    String msgid = (String)
		tMessageIDs.getModel().getValueAt(row, -1);
	    m_object.removeMessageID(msgid);
	}
    }
    /**
     * Asks the registered listeners to close this editor, passing the edited object.
     */
    private void doClose() {
	invoke(new EditEvent(getObject(), 16));
    }
    /**
     * Linear scan comparing the raw ID of each row, read with column -1; a null target, or an ID
     * that is not found, gives -1.
     */
    private int findRowByMessageId(String target) {
	if (target != null) {
	    for (int i = 0; i < tMessageIDs.getRowCount(); i++) {
		Object value = tMessageIDs.getModel().getValueAt(i, -1);
		if (target.equals(value)) {
		    return i;
		}
	    }
	    return -1;
	}
	return -1;
    }

    JToolBar toolBar = new JToolBar();
    JButton tbNewMessage = new ToolBarButton("New Message ID", "images/new.gif");
    JButton tbDeleteMessage = new ToolBarButton("Delete Message ID", "images/delete.gif");
    JButton tbChooseLocale = new ToolBarButton("Choose Locale", "images/new.gif");
    /**
     * Disabled in initForm and enabled by localeSelected only for a selected locale other than US.
     */
    JButton tbDeleteLocale = new ToolBarButton("Delete Locale", "images/delete.gif");
    JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

    /*****************************************************************************/
    //  Top pane of the message selector.
    /*****************************************************************************/
    JTable tMessageIDs = new JTable();
    JScrollPane leftPane = new JScrollPane(tMessageIDs);

    JTable tLocale = new JTable();
    JScrollPane rightPane = new JScrollPane(tLocale);

    JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    /*****************************************************************************/
    // Bottom pane of the message selector.
    /*****************************************************************************/
    JTable tLocaleMessages = new JTable();
    JTable tMessageIDsMessages = new JTable();
    JTabbedPane tpMessages = new JTabbedPane();
    JPanel bottomPane = new JPanel();
        
    JSplitPane vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JComboBox cbFontNames = new JComboBox(FONT_NAMES);
    JComboBox cbFontSizes = new JComboBox(FONT_SIZES);
        
    /**
     * Wires each toolbar button to its action, configures both top tables, and nests the panes: a
     * vertical split holding the horizontal ID/locale split above the message tabs, with the
     * toolbar above everything.
     */
    private void initForm () {
	tbChooseLocale.addActionListener(new ActionListener(){
	    public void actionPerformed (ActionEvent e) { doNewLocale(); }
	});
	tbDeleteLocale.setEnabled(false);
	tbDeleteLocale.addActionListener(new ActionListener(){
	    public void actionPerformed (ActionEvent e) { doDeleteLocale(); }
	});
	tbNewMessage.addActionListener(new ActionListener(){
	    public void actionPerformed (ActionEvent e) { doNewMessage(); }
	});
	tbDeleteMessage.addActionListener(new ActionListener(){
	    public void actionPerformed (ActionEvent e) { doDeleteMessage(); }
	});
	tbClose.addActionListener(new ActionListener(){
	    public void actionPerformed (ActionEvent e) { doClose(); }
	});
	toolBar.setFloatable(false);
	toolBar.add(tbNewMessage);
	toolBar.add(tbDeleteMessage);
	toolBar.addSeparator();
	toolBar.add(tbChooseLocale);
	toolBar.add(tbDeleteLocale);
	toolBar.addSeparator();
	toolBar.add(tbClose);

	// Setup the locale table.
	tLocale.setRowHeight(22);
	// Single selection lets localeSelected read one row. Skipping the events fired while the
	// selection is still adjusting means the bottom tab is rebuilt once per final choice.
	tLocale.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	ListSelectionListener lsl = new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) { localeSelected(); } } };
	tLocale.getSelectionModel().addListSelectionListener(lsl);
	// A zero preferred size keeps the table contents from pushing the split divider, so the resize
	// weight decides how space is shared.
	leftPane.setPreferredSize(new Dimension (0, 0));

	// Setup the message ID table.
	tMessageIDs.setRowHeight(22);
	tMessageIDs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	lsl = new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) { messageIdSelected(); } } };
		tMessageIDs.getSelectionModel().addListSelectionListener(lsl);
	rightPane.setPreferredSize(new Dimension (0, 0));
	// In a horizontal split, the top and bottom components are placed left and right.
	hSplitPane.setTopComponent (leftPane);
	hSplitPane.setBottomComponent (rightPane);
	hSplitPane.setDividerLocation(0.5);
	// A weight of 0.5 splits any extra width evenly between the two tables when the panel is
	// resized.
	hSplitPane.setResizeWeight (0.5);
	hSplitPane.setOneTouchExpandable (true);
	hSplitPane.setPreferredSize(new Dimension (0, 0));

	// Setup the bottom pane.
	tMessageIDsMessages.setRowHeight(22);
	// Ends an open cell edit when the table loses focus, for example on a toolbar click, so typed
	// message text reaches setValueAt instead of staying in the editor.
	tMessageIDsMessages.putClientProperty(
	    "terminateEditOnFocusLost", Boolean.TRUE);
	tLocaleMessages.setRowHeight(22);
	tLocaleMessages.putClientProperty(
	    "terminateEditOnFocusLost", Boolean.TRUE);
	tpMessages.setTabPlacement(JTabbedPane.TOP);
	// The order of the tabs fixes their indexes: 0 for Message ID and 1 for Locale, the values
	// that messageIdSelected and localeSelected use.
	tpMessages.addTab("Message ID", new JScrollPane(tMessageIDsMessages));
	tpMessages.addTab("Locale", new JScrollPane(tLocaleMessages));
	bottomPane.setPreferredSize(new Dimension (0, 0));
	bottomPane.setLayout(new java.awt.BorderLayout());
	bottomPane.add(tpMessages, java.awt.BorderLayout.CENTER);
	vSplitPane.setTopComponent (hSplitPane);
	vSplitPane.setBottomComponent (bottomPane);
	vSplitPane.setDividerLocation(0.5);
	vSplitPane.setResizeWeight (0.5);
	vSplitPane.setOneTouchExpandable (true);
	// Editable combos accept font names and sizes that are not in the lists; typed sizes are
	// parsed in LocaleModelAdapter.setValueAt.
	cbFontNames.setEditable(true);
	cbFontSizes.setEditable(true);
	JPanel messagePackPanel = new JPanel(new java.awt.BorderLayout(2,2));
	messagePackPanel.setLayout(new java.awt.BorderLayout());
	messagePackPanel.add(toolBar, java.awt.BorderLayout.NORTH);
	messagePackPanel.add(vSplitPane, java.awt.BorderLayout.CENTER);
	setLayout(new java.awt.BorderLayout());
	add(messagePackPanel, java.awt.BorderLayout.CENTER);
    }
    // Need to have a way to initialize the toolbar icons.
    protected Icon getIconFromPath(String iconPath) {
	// The path is resolved as a class resource relative to this class's package unless it starts
	// with a slash.
	return new ImageIcon(getClass().getResource(iconPath));
    }

    //////////////////////////////////////////////////////////
    // Interface: ActionListener.
    // Method: actionPerformed
    // Purpose: Called for all command sources.
    /*************************************************************/
    public void actionPerformed (ActionEvent evt) {
	try {
	    String btnName  = evt.getActionCommand();
	}
	catch (Exception e) {
	    EventLog.dispatchException (e, this, "actionPerformed");
	}
    }

	/////////////////////////////////////////////////////////////
	// Interface Locale Controller Methods (Start)
	/////////////////////////////////////////////////////////////
	public boolean saveLocaleLanguageCountry(Locale locale)  {
		// Saves only the language and country, with no variant. Any exception is logged and turned
		// into false, so the dialog gets a result instead of an exception.
		boolean rc = true;
		try {
			saveIsoLocale(locale.getLanguage(), locale.getCountry(), null);
		} catch (Exception e) {
			EventLog.dispatchException (e, this, "actionPerformed");
			rc = false;
		}
		return rc;
	}
	/*****************************************************************************
	    Method: saveLocale
	    Purpose: Save Locale to Db. 
	*****************************************************************************/
	public boolean saveLocale(Locale locale)  {
		// Same as saveLocaleLanguageCountry, but keeps the locale's variant.
		boolean rc = true;
		try {
			saveIsoLocale(locale.getLanguage(), locale.getCountry(), locale.getVariant());
		} catch (Exception e) {
			EventLog.dispatchException (e, this, "actionPerformed");
			rc = false;
		}
		return rc;
	}
	/*****************************************************************************
	    Method: saveIsoLocale
	    Purpose: Save Locale to Db. 
	*****************************************************************************/
	private void saveIsoLocale(String localeLanguageCode, String localeCountryCode, String localeVariant) throws MESException  {
		// Unlike the string-based saveLocale, it expects ISO codes already and stores them without
		// lookup; the locale is marked user defined and saved with the current time.
		com.lorvetro.compatibility.client.Locale locale = getLocaleManager().createLocale();
		locale.setLocaleCountryCode(localeCountryCode);
		locale.setLocaleLanguageCode(localeLanguageCode);
		locale.setLocaleVariant(localeVariant);
		locale.setSystemDefined(false);
		getLocaleManager().saveLocaleToDB(locale, Calendar.getInstance(), "Locale created in ProcessDesigner.MessagesEditor");
	}
	/*****************************************************************************
	    Method: deleteLocale
	    Purpose: Delete Locale from Db. 
	*****************************************************************************/
	public boolean deleteLocale(String localeLanguageCode, String localeCountryCode, String localeVariant)  {
		// Removes every database locale matching all three parts. Language must be equal, and the
		// stored country must be non-null and equal. A null requested variant matches only a
		// stored null, an empty one matches a stored null or empty variant, and any other variant
		// must match exactly. For example ("en", "US", null) removes en/US with no variant but
		// keeps en/US/"WIN". Finding no match still returns true; any exception, including a null
		// list from getLocalesFromDB, is logged and returns false.
		boolean rc = true;
		try {
			Vector locales = getLocalesFromDB();
			Iterator iter = locales.iterator();
			while (iter.hasNext()) {
				com.lorvetro.compatibility.client.Locale locale = (com.lorvetro.compatibility.client.Locale)iter.next();
				if (locale.getLocaleLanguageCode().equals(localeLanguageCode) 
					&& (locale.getLocaleCountryCode() != null && locale.getLocaleCountryCode().equals(localeCountryCode))
					&& ( ((localeVariant == null || localeVariant.length() == 0) && locale.getLocaleVariant() == null) 
						|| (localeVariant != null && localeVariant.equals(locale.getLocaleVariant())))
				) {
					getLocaleManager().removeLocaleFromDB(locale, Calendar.getInstance(), "Locale deleted in ProcessDesigner.MessagesEditor");
					rc = true; 
				}
			}
		} catch (Exception e) {
			EventLog.dispatchException (e, this, "deleteLocale");
			rc = false;
		}
		return rc;
	}
	/*****************************************************************************/
	// Interface Locale Controller Methods (End)
	/*****************************************************************************/

	/*****************************************************************************/
	// 	Method: getLocaleManager
	// 	Purpose: Get locale manager.
	/*****************************************************************************/
	private LocaleManager getLocaleManager () {
		// Looked up on the default server at each call rather than cached in the editor.
		return ServerImpl.getDefaultServer().getLocaleManager();
	}
}
