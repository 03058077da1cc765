/*
 * Wraps a Swing JComboBox in a TextBase component that acts as either a read-only dropdown list
 * (style 2) or an editable dropdown (style 1), and reads the style from whether the Swing box is
 * editable. Items live in one DefaultComboBoxModel shared by the wrapper and the inner
 * DefaultComboBox. Item edits set the loading flag and, when sorting is on, rebuild the whole
 * model in sorted order. Once start_ registers this object as action, key, document and mouse
 * listener, Swing events become named scripts run through fireEvaluateScript, and the cached
 * selectedIndex stops the index-changed script from firing for repeats. Outside web mode, chooser
 * handlers replace the UI key handler with a type-ahead search in the read-only style, and
 * EventDelegate forwards raw action and item events to registered EventHandlers.
 */
package com.lorvetro.compatibility.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

/**
 * Replacement for the ASP .NET combobox web control. When set to dropdownlist
 * style, the component becomes a readonly dropdown box with set values. When
 * set to combo style, the component becomes an editable dropdown box where the
 * user may type in values.
 */
public class ComboBox extends TextBase implements MouseListener,
    ActionListener, DocumentListener, KeyListener {

    public static final String CLICK = "click";

    public static final String SELECTED_INDEX_CHANGED = "selectedIndexChanged";

    public static final String TEXT_CHANGED = "textChanged";

    public static final String RETURN_PRESSED = "returnPressed";

    /**
     * Event names returned by getEvents, in this order; the script for each is stored and read
     * through put and retrieve under the same name.
     */
    private static final String[] events = {CLICK, "formPropertyChanged",
            "globalPropertyChanged", RETURN_PRESSED, SELECTED_INDEX_CHANGED,
            TEXT_CHANGED};

    /**
     * Inner Swing box that is built on the shared model; display, focus, selection and popup calls
     * are forwarded to it.
     */
    private DefaultComboBox jcombobox;

    /**
     * Backing item store; the item methods edit it directly, so the Swing box sees each change at
     * once.
     */
    private DefaultComboBoxModel model;

    /**
     * Set by start_ and cleared by stop_, so start_ registers its listeners only once; setStyle
     * reads it to decide whether to rewire the editor.
     */
    private boolean started;

    /**
     * Created when the first EventHandler is added and cleared when the last one is removed; null
     * means no delegate is attached to the Swing box.
     */
    private EventDelegate eventDelegate;

    /**
     * When true, every add, insert, replace, reset or setSorted call reorders the model through
     * sort.
     */
    private boolean sorted = false;

    private String text = null;

    /**
     * Enabled state requested by callers; the Swing box can still be disabled when the parent is.
     */
    private boolean enabled = true;

    /**
     * True while the item list is being changed, so the action events that Swing fires for the
     * resulting selection changes do not run the selected index changed script.
     */
    private boolean loading = false;

    /**
     * True only while a script runs through fireEvaluateScript; setSelectedIndex reads it to
     * decide whether to update the cached index.
     */
    private boolean evaluating = false;

    /**
     * Last index reported to the selected index changed script; -2 marks a cleared selection that
     * has not been reported yet, so a later -1 from Swing does not count as a change.
     */
    private int selectedIndex;

    /**
     * When true, start_ keeps the current selection in the read-only style instead of clearing it.
     */
    private boolean internal = false;

    /**
     * Create a new combobox.
     */
    public ComboBox() {

        // The model is created first because the Swing box is constructed on it and the two stay
        // shared for the component's lifetime.
        model = new DefaultComboBoxModel();
        jcombobox = new DefaultComboBox(model);
        // Default size of 75 by 25 pixels, passed to initializeSize.
        Dimension d = new Dimension(75, 25);
        initializeSize(d);
        started = false;
    }

    public ComboBox(boolean internal) {
        this();
        // this() runs first, so the model and the Swing box exist before the flag is stored.
        this.internal = internal;
    }

    protected boolean getEnabled_() {

        // Returns the requested state, which can differ from whether the Swing box is currently
        // enabled.
        return enabled;
    }

    protected void start_(boolean lean) {

        // Guard so that repeated start_ calls do not register each listener twice.
        if (started) { return; }
        started = true;
        setWeb(lean);
        // A read-only box starts with no selection; the -2 sentinel makes actionPerformed ignore
        // the first -1 report.
        if (getStyle() == 2 && !internal) {
            jcombobox.setSelectedIndex(-1);
            selectedIndex = -2;
        }
        // Action and key listeners are added even in lean mode; the editor, document and mouse
        // listeners below are added only when lean is false.
        jcombobox.addActionListener(this);
        addKeyListener(this);
        if (!lean) {
            if (jcombobox.getEditor() != null) {
                jcombobox.getEditor().addActionListener(this);
                Component c = jcombobox.getEditor().getEditorComponent();
                if (c instanceof JTextField) {
                    ((JTextField) c).getDocument().addDocumentListener(this);
                    ((JTextField) c).addKeyListener(this);
                }
            }
            jcombobox.addMouseListener(this);
            // Mouse listeners also go on each child, such as the arrow button, so a click there
            // also runs the click script.
            for (int i = 0; i < jcombobox.getComponentCount(); i++) {
                Component c = jcombobox.getComponent(i);
                c.addMouseListener(this);
            }
        }
    }

    protected void stop_() {

        // Removes every listener that start_ may have added, whatever lean was; AWT and Swing
        // ignore removal of a listener that was never added.
        jcombobox.removeMouseListener(this);
        jcombobox.removeActionListener(this);
        removeKeyListener(this);
        if (jcombobox.getEditor() != null) {
            jcombobox.getEditor().removeActionListener(this);
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextField) {
                ((JTextField) c).getDocument().removeDocumentListener(this);
                ((JTextField) c).removeKeyListener(this);
            }
        }
        for (int i = 0; i < jcombobox.getComponentCount(); i++) {
            Component c = jcombobox.getComponent(i);
            c.removeMouseListener(this);
        }
        // Clearing the flag lets a later start_ register the listeners again.
        started = false;
    }

    /**
     * Listen for mouse clicks on combobox.
     */
    public void mouseClicked(MouseEvent evt) {

        // evaluating brackets the script run so that a setSelectedIndex call made from the script
        // updates the cached index.
        evaluating = true;
        fireEvaluateScript(CLICK, null);
        evaluating = false;
    }

    public void mouseEntered(MouseEvent evt) {

    }

    public void mouseExited(MouseEvent evt) {

    }

    public void mousePressed(MouseEvent evt) {

    }

    public void mouseReleased(MouseEvent evt) {

    }

    /**
     * Listen for actions of the combobox and its editor and fire the selected
     * index changed and text changed scripts.
     */
    public void actionPerformed(ActionEvent evt) {

        // Action events from the Swing box itself are skipped while loading, because item edits
        // fire them too.
        if (evt.getSource() == jcombobox && !loading) {
            if (getStyle() == 1) {
                // In the editable style, the highlighted popup entry is copied into the model and
                // the editor before the index is read.
                processKey(evt);
            }
            int si = jcombobox.getSelectedIndex();
            // Fires only on a real change: with selectedIndex 4 and si 2 it fires and caches 2;
            // with selectedIndex -2 and si -1 it stays quiet and keeps -2.
            if ((selectedIndex != -2 || si != -1) && selectedIndex != si) {
                selectedIndex = si;
                evaluating = true;
                fireEvaluateScript(SELECTED_INDEX_CHANGED, null);
                evaluating = false;
            }
        } else if (evt.getSource() == jcombobox.getEditor()) {
            // An action from the editor (Enter in the text field) commits the popup entry in the
            // editable style and then runs the text changed script.
            if (getStyle() == 1) {
                processKey(evt);
            }
            evaluating = true;
            fireEvaluateScript(TEXT_CHANGED, null);
            evaluating = false;
        }
    }

    /**
     * Listen for attribute changes in the editor text.
     */
    public void changedUpdate(DocumentEvent e) {

        // Each document change in the editor text field, whether an attribute change, an insert or
        // a removal, runs the text changed script, so typing runs it once per edit.
        evaluating = true;
        fireEvaluateScript(TEXT_CHANGED, null);
        evaluating = false;
    }

    /**
     * Listen for combobox insertion.
     */
    public void insertUpdate(DocumentEvent e) {

        evaluating = true;
        fireEvaluateScript(TEXT_CHANGED, null);
        evaluating = false;
    }

    /**
     * Listen for combobox removal events.
     */
    public void removeUpdate(DocumentEvent e) {

        evaluating = true;
        fireEvaluateScript(TEXT_CHANGED, null);
        evaluating = false;
    }

    public String getBaseName() {

        return "combobox";
    }

    public String[] getEvents() {

        return events;
    }

    /**
     * Not part of the standard ASP combobox control. Used to edit the click
     * scripting.
     * 
     * @return String representation of the command or commands run when the
     *         combobox is clicked.
     */
    public String getClickScript() {

        // Script text is kept under the event name, the same key fireEvaluateScript receives when
        // the event occurs.
        return retrieve(CLICK);
    }

    /**
     * Not part of the standard ASP combobox control. Used to edit the click
     * scripting.
     * 
     * @param value
     *        String representation of the command or commands run when the
     *        combobox is clicked.
     */
    public void setClickScript(String value) {

        put(CLICK, value);
    }

    public String getReturnPressedScript() {

        return retrieve(RETURN_PRESSED);
    }

    public void setReturnPressedScript(String value) {

        put(RETURN_PRESSED, value);
    }

    public void keyTyped(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {

    }

    /**
     * Registered on this component and on the editor text field; Enter first commits the popup
     * entry through processKey and then runs the return pressed script.
     */
    public void keyReleased(KeyEvent e) {

        int ch = e.getKeyCode();
        processKey(e);
        if (ch == KeyEvent.VK_ENTER) {
            evaluating = true;
            fireEvaluateScript(RETURN_PRESSED, null);
            evaluating = false;
        }
    }

    /**
     * Not part of the standard ASP combobox control. Used to edit the selected
     * index changed scripting.
     * 
     * @return String representation of the command or commands run when the
     *         selected index changes.
     */
    public String getSelectedIndexChangedScript() {

        return retrieve(SELECTED_INDEX_CHANGED);
    }

    /**
     * Not part of the standard ASP combobox control. Used to edit the selected
     * index changed scripting.
     * 
     * @param value
     *        String representation of the command or commands run when the
     *        selected index changes.
     */
    public void setSelectedIndexChangedScript(String value) {

        put(SELECTED_INDEX_CHANGED, value);
    }

    public String getTextChangedScript() {

        return retrieve(TEXT_CHANGED);
    }

    public void setTextChangedScript(String value) {

        put(TEXT_CHANGED, value);
    }

    public boolean canSetText() {

        // Text cannot be set in the read-only style, so the selection is cleared through
        // setText_(null) and false is returned; the editable style returns true and changes
        // nothing.
        if (getStyle() == 2) {
            setText_(null);
            return false;
        }
        return true;
    }

    protected boolean getFocused_() {

        // A read-only box takes focus on the Swing box itself and an editable one in its editor
        // component; false when there is no editor.
        boolean flag = false;
        if (getStyle() == 2) {
            flag = jcombobox.hasFocus();
        } else {
            if (jcombobox.getEditor() != null) {
                Component c = jcombobox.getEditor().getEditorComponent();
                flag = c.hasFocus();
            }
        }
        return flag;
    }

    protected String getText_() {

        // Starts from the selected item's string; in the editable style the editor text replaces
        // it, so typed text that is not in the list is returned too.
        String result = null;
        if (jcombobox.getSelectedItem() != null) {
            result = jcombobox.getSelectedItem().toString();
        }
        if (getStyle() == 1 &&
            jcombobox.getEditor() != null) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextField) {
                result = ((JTextField) c).getText();
            }
        }
        return result;
    }

    protected boolean focus_() {

        jcombobox.requestFocus();
        return jcombobox.hasFocus();
    }

    protected void repaint_() {

        jcombobox.repaint();
    }

    protected void select_() {

        jcombobox.requestFocus();
    }

    protected void setBackColor_(java.awt.Color value) {

        jcombobox.setBackground(value);
    }

    protected void setEnabled_(boolean value) {

        // The caller's wish is stored even when a disabled parent forces the Swing box off, so it
        // can be applied once the parent is enabled.
        enabled = value;
        if (isParentEnabled()) {
            jcombobox.setEnabled(value);
        } else {
            jcombobox.setEnabled(false);
        }
    }

    protected void enable() {

        // enable and disable switch the Swing box directly and leave the enabled field unchanged.
        jcombobox.setEnabled(true);
    }

    protected void disable() {

        jcombobox.setEnabled(false);
    }

    protected void setFont_(java.awt.Font value) {

        // A font change resizes the box: in the editable style to the current text when there is
        // any, otherwise to the longest item string.
        jcombobox.setFont(value);
        if (getStyle() == 1) {
            String text = getText_();
            if (text != null && text.length() > 0) {
                resize(jcombobox, text);
                return;
            }
        }
        int numItems = jcombobox.getItemCount();
        String[] items = new String[numItems];
        for (int i = 0; i < numItems; i++) {
            items[i] = String.valueOf(jcombobox.getItemAt(i));
        }
        String text = "";
        if (numItems > 0) {
            text = items[0];
            for (int i = 1; i < items.length; i++) {
                // Only a strictly longer string replaces the current one, so ties keep the earlier
                // item; items "a", "abc", "xyz" resize to "abc", and an empty list leaves the size
                // unchanged.
                if (items[i].length() > text.length()) {
                    text = items[i];
                }
            }
            resize(jcombobox, text);
        }
    }

    protected void setForeColor_(java.awt.Color value) {

        jcombobox.setForeground(value);
    }

    protected void setText_(String value) {

        // A non-editable JComboBox keeps its selection when the value is not in the list; the
        // resize still uses the given value.
        jcombobox.setSelectedItem(value);
        resize(jcombobox, value);
    }

    protected void setToolTipText_(String value) {

        jcombobox.setToolTipText(value);
    }

    protected void setVisible_(boolean value) {

        jcombobox.setVisible(value);
    }

    public Object getNativeComponent() {

        return jcombobox;
    }

    /**
     * @return A zero based location of the item inserted, or -1 if the item
     *         was not added to the vector.
     */
    public final int addItem(Object item) {

        // loading hides the action events that adding and sorting fire.
        loading = true;
        // Saved because DefaultComboBoxModel selects the first element added to an empty model; if
        // nothing was selected before, the selection is cleared again and marked with -2.
        int old = jcombobox.getSelectedIndex();
        model.addElement(item);
        sort();
        // Looked up after sorting, so with sorting on this is the item's sorted position; when
        // equal items exist, getIndexOf gives the first one.
        int loc = model.getIndexOf(item);
        if (old == -1) {
            jcombobox.setSelectedIndex(-1);
            selectedIndex = -2;
        }
        loading = false;
        return loc;
    }

    /**
     * No effect. Provided for ASP compatibility.
     */
    public final void beginUpdate() {

    }

    /**
     * No effect. Provided for ASP compatibility.
     */
    public final void endUpdate() {

    }

    public final int findString(String s) {

        return findString(s, 0);
    }

    public final int findString(String s, int startIndex) {

        // Case-insensitive prefix search starting at startIndex: with items "Apple" and "apricot",
        // findString("AP", 1) returns 1, and no match returns -1.
        String s2 = s.toLowerCase();
        int index = -1;
        for (int i = startIndex; i < getItemCount(); i++) {
            String e = getItem(i).toString().toLowerCase();
            if (e.startsWith(s2)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final int findStringExact(String s) {

        return findStringExact(s, 0);
    }

    public final int findStringExact(String s, int startIndex) {

        // Same scan as findString, except the whole lower-cased item must equal s.
        String s2 = s.toLowerCase();
        int index = -1;
        for (int i = startIndex; i < getItemCount(); i++) {
            String e = getItem(i).toString().toLowerCase();
            if (e.equals(s2)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final boolean getDroppedDown() {

        return jcombobox.isPopupVisible();
    }

    /**
     * No effect. Provided for ASP compatibility.
     */
    public final boolean getIntegralHeight() {

        return false;
    }

    public final Object getItem(int index) {

        return model.getElementAt(index);
    }

    public final int getItemCount() {

        return model.getSize();
    }

    /**
     * @return An array of items.
     */
    public final Object[] getItems() {

        Object[] items = new Object[getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = getItem(i);
        }
        return items;
    }

    public final Vector getStringVector() {

        // Each item's toString in model order; an empty model gives an empty Vector.
        Object[] items = getItems();
        Vector strings = new Vector();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                strings.add(items[i].toString());
            }
            return strings;
        }
        return strings;
    }

    public final String[] getStringItems() {

        Vector v = getStringVector();
        String[] strings = new String[v.size()];
        v.copyInto(strings);
        return strings;
    }

    public final int getMaxDropDownItems() {

        return jcombobox.getMaximumRowCount();
    }

    /**
     * No effect. Provided for ASP compatibility.
     */
    public final int getMaxLength() {

        return 0;
    }

    public final int getSelectedIndex() {

        return jcombobox.getSelectedIndex();
    }

    public final Object getSelectedItem() {

        Object result = jcombobox.getSelectedItem();
        // In the editable style, an empty string selection is reported as null.
        if (getStyle() == 1 && result instanceof String &&
            ((String) result).length() == 0) {
            result = null;
        }
        return result;
    }

    public final String getSelectedText() {

        String selected = "";
        // The selection methods work only on an editable box's text component; otherwise they
        // return "" or 0, or do nothing.
        if (jcombobox.isEditable()) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                selected = ((JTextComponent) c).getSelectedText();
            }
        }
        return selected;
    }

    public final int getSelectionEnd() {

        int index = 0;
        if (jcombobox.isEditable()) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                index = ((JTextComponent) c).getSelectionEnd();
            }
        }
        return index;
    }

    public final int getSelectionStart() {

        int index = 0;
        if (jcombobox.isEditable()) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                index = ((JTextComponent) c).getSelectionStart();
            }
        }
        return index;
    }

    public final boolean getSorted() {

        return sorted;
    }

    /**
     * @see ComboBoxStyle
     */
    public final int getStyle() {

        // 2: read-only dropdown list, 1: editable dropdown
        int style = 2;
        if (jcombobox.isEditable()) {
            style = 1;
        }
        return style;
    }

    public final void insertItem(int index, Object item) {

        // The item goes in at index, but with sorting on, sort can then move it elsewhere.
        loading = true;
        model.insertElementAt(item, index);
        sort();
        loading = false;
    }

    private void doProcessKey() {
        // The code expects the popup as accessible child 0 of a BasicComboBoxUI and checks that it
        // is a ComboPopup; the popup list's highlighted value is pushed into both the model and
        // the editor so the box holds the entry picked in the popup. Nothing happens for other UIs
        // or when no row is highlighted.
        ComboBoxUI comboUi = jcombobox.getUI();
        if (comboUi instanceof BasicComboBoxUI) {
            BasicComboBoxUI basicUi = (BasicComboBoxUI) comboUi;
            Accessible accessibleChild = basicUi.getAccessibleChild(jcombobox,
                0);
            if (accessibleChild instanceof ComboPopup) {
                ComboPopup comboPopup = (ComboPopup) accessibleChild;
                Object listItem = comboPopup.getList().getSelectedValue();
                if (listItem != null) {
                    jcombobox.getModel().setSelectedItem(listItem);
                    jcombobox.getEditor().setItem(listItem);
                }
            }
        }
    }

    /**
     * UGLY: Need to make certain that the combobox captures the value of the
     * edit box and does not get in the way. The value selected in the popup
     * list is copied into the model and the editor.
     */
    private void processKey(ActionEvent evt) {

        doProcessKey();
    }

    /**
     * UGLY: Need to make certain that the combobox captures the value of the
     * edit box and does not get in the way. On enter, the value selected in
     * the popup list is copied into the model and the editor.
     */
    private void processKey(KeyEvent evt) {

        int ch = evt.getKeyCode();
        // Only Enter commits the popup entry; other keys pass through unchanged.
        if (ch == KeyEvent.VK_ENTER) {
            doProcessKey();
        }
    }

    public final void removeAll() {

        // Unlike the add, insert and replace paths, the removal methods do not set loading.
        model.removeAllElements();
    }

    public final void removeItem(int index) {

        model.removeElementAt(index);
    }

    public final int removeItem(Object value) {

        // The index is read before removal; -1 means the value was absent, and removeElement then
        // changes nothing.
        int index = model.getIndexOf(value);
        model.removeElement(value);
        return index;
    }

    public final void select(int start, int end) {

        if (jcombobox.isEditable()) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).select(start, end);
            }
        }
    }

    public final void selectAll() {

        if (jcombobox.isEditable()) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).selectAll();
            }
        }
    }

    public final void setDroppedDown(boolean value) {

        if (value) {
            jcombobox.showPopup();
        } else {
            jcombobox.hidePopup();
        }
    }

    public final void setItem(int index, Object item) {

        // Replacement is a remove followed by an insert at the same index, all under loading,
        // followed by a re-sort.
        loading = true;
        model.removeElementAt(index);
        model.insertElementAt(item, index);
        sort();
        loading = false;
    }

    public final void setItems(Object[] value) {

        loading = true;
        // The current text is read before the model is cleared so that the editable style can
        // restore the typed text afterwards.
        String text = getText();
        model.removeAllElements();
        for (int i = 0; i < value.length; i++) {
            model.addElement(value[i]);
        }
        // Cleared before sort because addElement on the empty model selected the first item, which
        // sort would otherwise reselect; cleared again afterwards and marked -2, so the next -1
        // action event is not a change.
        jcombobox.setSelectedIndex(-1);
        sort();
        jcombobox.setSelectedIndex(-1);
        selectedIndex = -2;
        if (getStyle() == 1) {
            setText(text);
        }
        // loading ends before the resize, which uses the longest non-null item string; "ab", null,
        // "abcd" gives "abcd".
        loading = false;
        String textStr = "";
        if (value.length > 0) {
            if (value[0] != null) {
                textStr = value[0].toString();
            }
            for (int i = 1; i < value.length; i++) {
                if (value[i] != null && value[i].toString().length() > textStr.length()) {
                    textStr = value[i].toString();
                }
            }
            resize(jcombobox, textStr);
        }
    }

    public final void setStringVector(Vector value) {

        // The old value, the list as strings, is taken before the change for the property change
        // event; a null value clears the model without the selection reset that setItems performs.
        Vector old = getStringVector();
        if (value == null) {
            model.removeAllElements();
        } else {
            setItems(value.toArray());
        }
        firePropertyChange("stringVector", old, value);
    }

    public final void setStringItems(String[] items) {

        // Same as setStringVector but takes an array and fires no property change.
        if (items == null) {
            model.removeAllElements();
        } else {
            setItems(items);
        }
    }

    public final void setMaxDropDownItems(int value) {

        // The old row count is read first so the property change reports both the old and the new
        // value.
        int old = getMaxDropDownItems();
        jcombobox.setMaximumRowCount(value);
        firePropertyChange("maxDropDownItems", old, value);
    }

    public final void setMaxLength(int value) {

    }

    public final void setSelectedIndex(int index) {

        try {
            // JComboBox throws IllegalArgumentException for an index below -1 or past the end;
            // that is swallowed and the selection stays as it was.
            jcombobox.setSelectedIndex(index);
            // While a script runs, the cache follows the index the script asked for.
            if (evaluating) {
                selectedIndex = index;
            }
        } catch (Exception e) {
        }
    }

    public final int setSelectedItem(Object value) {

        // A value not in the model gives -1, which clears the selection; the index is returned
        // either way.
        int index = model.getIndexOf(value);
        jcombobox.setSelectedIndex(index);
        return index;
    }

    public final void setSelectedText(String value) {

        if (jcombobox.isEditable()) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).replaceSelection(value);
            }
        }
    }

    public final void setSelectionEnd(int value) {

        if (jcombobox.isEditable()) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setSelectionEnd(value);
            }
        }
    }

    public final void setSelectionStart(int value) {

        if (jcombobox.isEditable()) {
            Component c = jcombobox.getEditor().getEditorComponent();
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setSelectionStart(value);
            }
        }
    }

    public final void setSorted(boolean value) {

        // loading hides the action events from re-sorting; turning sorting off keeps the current
        // order.
        loading = true;
        boolean old = getSorted();
        sorted = value;
        sort();
        firePropertyChange("sorted", old, value);
        loading = false;
    }

    /**
     * Takes a snapshot of the items and the selection, sorts by toString ignoring case with nulls
     * last, rebuilds the model and reselects the saved item; "banana", null, "Apple" becomes
     * "Apple", "banana", null. Arrays.sort on objects is stable, so items that are equal ignoring
     * case keep their order.
     */
    private void sort() {
        if (sorted) {
            // Saved before the model is cleared, because rebuilding it with addElement selects the
            // first item.
            Object selected = getSelectedItem();
            Object[] items = getItems();
            Arrays.sort(items, new Comparator() {
                public int compare(Object arg0, Object arg1) {

                    if (arg0 == null && arg1 == null) {
                        return 0;
                    } else if (arg0 == null) {
                        return 1;
                    } else if (arg1 == null) {
                        return -1;
                    } else {
                        return String.CASE_INSENSITIVE_ORDER.compare(
                            arg0.toString(), arg1.toString());
                    }
                }
            });
            model.removeAllElements();
            for (int i = 0; i < items.length; i++) {
                model.addElement(items[i]);
            }
            // Reselects by index lookup; a saved item that is null or no longer present clears the
            // selection.
            setSelectedItem(selected);
        }
    }

    /**
     * @see ComboBoxStyle
     */
    public final void setStyle(int value) {

        // The value is checked by ComboBoxStyle, and the old style is recorded for the property
        // change event.
        ComboBoxStyle.checkValid(value);
        int old = getStyle();
        int newStyle = -1;
        switch (value) {
            case 0: {
                newStyle = 0;
            }
            case 1: {
                newStyle = 1;
                jcombobox.setEditable(true);
                // Listeners are touched here only after start_ has run: the editable style adds
                // the editor's action listener and the read-only style removes it.
                if (jcombobox.getEditor() != null && started) {
                    jcombobox.getEditor().addActionListener(this);
                }
                break;
            }
            case 2: {
                newStyle = 2;
                if (jcombobox.getEditor() != null && started) {
                    jcombobox.getEditor().removeActionListener(this);
                }
                jcombobox.setEditable(false);
                break;
            }
        }
        // Chooser handlers, which replace the UI key handling, are installed only outside web
        // mode.
        if (!isWeb()) {
            jcombobox.setChooserHandler(newStyle, jcombobox);
        }
        // The event reports the requested value rather than newStyle.
        firePropertyChange("style", old, value);
    }

    /**
     * Not part of the standard ASP combobox control. Used to register for
     * combobox events such as the text changed event.
     */
    public void addEventListener(EventHandler listener) {

        // The delegate is created lazily and attached once, as both action and item listener;
        // later calls only add to its list.
        if (eventDelegate == null) {
            eventDelegate = new EventDelegate();
            jcombobox.addActionListener(eventDelegate);
            jcombobox.addItemListener(eventDelegate);
        }
        eventDelegate.add(EventHandler.class, listener);
    }

    /**
     * Not part of the standard ASP combobox control. Used to unregister for
     * combobox events such as the text changed event.
     */
    public void removeEventListener(EventHandler listener) {

        eventDelegate.remove(EventHandler.class, listener);
        // When the last handler is removed, the delegate is detached and cleared, so a later add
        // creates a fresh one.
        if (eventDelegate.getListenerCount(EventHandler.class) == 0) {
            jcombobox.removeActionListener(eventDelegate);
            jcombobox.removeItemListener(eventDelegate);
            eventDelegate = null;
        }
    }

    /**
     * Uses its own EventListenerList storage as the handler list and forwards each Swing action or
     * item event to every EventHandler, with this ComboBox as the source.
     */
    class EventDelegate extends EventListenerList implements ActionListener,
        ItemListener {

        public void actionPerformed(ActionEvent e) {

            dispatch(e);
        }

        public void itemStateChanged(ItemEvent e) {

            dispatch(e);
        }

        private void dispatch(EventObject e) {

            Object[] listeners = getListenerList();
            // The listener list holds class and listener pairs, so stepping back by two visits the
            // newest handler first.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == EventHandler.class) {
                    ((EventHandler) listeners[i + 1]).dispatch(ComboBox.this, e);
                }
            }
        }
    }

    /**
     * Inner Swing box; it hands its Graphics to the wrapper after painting and swaps key handlers
     * when the style changes.
     */
    class DefaultComboBox extends JComboBox {
        ChooserHandler chooserHandler = null;
        /**
         * Holds the UI's own key handler while a chooser handler replaces it, so the editable
         * style can put it back.
         */
        KeyListener oldKeyHandler = null;

        public DefaultComboBox(ComboBoxModel aModel) {
            super(aModel);
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // After normal painting, the Graphics is passed to the wrapper's setGraphics.
            ComboBox.this.setGraphics(g);
        }

        public synchronized void setChooserHandler(int coboboxType,
            DefaultComboBox comboBoxRef) {
            // Styles 2 and 0 get the list chooser and style 1 gets the editable chooser; a new
            // handler is built and installed only when the current one is of a different type.
            switch (coboboxType) {
                case 2: // fall through

                case 0: {
                    if (!(chooserHandler instanceof DropDownListChooserHandler) ||
                        chooserHandler == null) {
                        chooserHandler = new DropDownListChooserHandler(
                            comboBoxRef);
                        reInstallListener(chooserHandler, comboBoxRef);
                    }
                    break;
                }
                case 1: {
                    if (!(chooserHandler instanceof DropDownChooserHandler) ||
                        chooserHandler == null) {
                        chooserHandler = new DropDownChooserHandler(
                            comboBoxRef);
                        reInstallListener(chooserHandler, comboBoxRef);
                    }
                    break;
                }
            }
        }

        private void reInstallListener(ChooserHandler chooserHandler,
            DefaultComboBox comboBoxRef) {
            reInstallKeyListener(chooserHandler, comboBoxRef);
        }

        private void reInstallKeyListener(ChooserHandler chooserHandler,
            DefaultComboBox comboBoxRef) {
            // Acts only under BasicComboBoxUI, whose key handler is a BasicComboBoxUI.KeyHandler;
            // the last matching listener in the list is the one swapped.
            if (comboBoxRef.getUI() instanceof BasicComboBoxUI) {
                KeyListener[] keyListeners = comboBoxRef.getKeyListeners();
                KeyListener keyListener = null;
                int n = keyListeners.length;
                for (int i = 0; i < n; i++) {
                    if (keyListeners[i] instanceof BasicComboBoxUI.KeyHandler ||
                        keyListeners[i] instanceof ChooserHandler) {
                        keyListener = keyListeners[i];
                    }
                }
                // Editable: a chooser handler is swapped back for the saved UI handler, and the
                // saved reference is dropped. Read-only: the UI handler is saved and replaced by
                // the chooser, so typed keys go through DropDownListChooserHandler.
                if (comboBoxRef.isEditable()) {
                    if (keyListener instanceof ChooserHandler) {
                        comboBoxRef.removeKeyListener(keyListener);
                        comboBoxRef.addKeyListener(oldKeyHandler);
                    }
                    oldKeyHandler = null;
                } else if (keyListener instanceof BasicComboBoxUI.KeyHandler) {
                    oldKeyHandler = keyListener;
                    comboBoxRef.removeKeyListener(keyListener);
                    comboBoxRef.addKeyListener(chooserHandler);
                }
            }
        }
    }

    /**
     * Base key, popup and document listener whose callbacks all do nothing; subclasses route
     * selected callbacks to the handle overloads.
     */
    class ChooserHandler implements KeyListener, PopupMenuListener,
        DocumentListener {
        protected JComboBox jcombobox;

        /**
         * Case-insensitive test that str1 starts with str2; false when str2 is null or longer than
         * str1, so ("Apple", "ap") is true and ("ap", "Apple") is false.
         */
        boolean startsWithIgnoreCase(String str1, String str2) {
            if (str2 == null) {
                return false;
            } else if (str2.length() > str1.length()) {
                return false;
            } else if ("".equals(str2)) {
                return str1.equals(str2);
            } else {
                return (str1.toUpperCase()).startsWith(str2.toUpperCase());
            }
        }

        public ChooserHandler(JComboBox jcombobox) {
            this.jcombobox = jcombobox;
        }

        void handle(PopupMenuEvent e) {
        }

        void handle(KeyEvent e) {
        }

        void handle(DocumentEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        };

        public void keyPressed(KeyEvent e) {
        };

        public void keyReleased(KeyEvent e) {
        };

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        };

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        };

        public void popupMenuCanceled(PopupMenuEvent e) {
        };

        public void changedUpdate(DocumentEvent e) {
        };

        public void insertUpdate(DocumentEvent e) {
        };

        public void removeUpdate(DocumentEvent e) {
        };
    }

    /**
     * Forwards key presses, popup opening and document edits to handle overloads, which do nothing
     * in this class.
     */
    class DropDownChooserHandler extends ChooserHandler {
        public DropDownChooserHandler(JComboBox jcombobox) {
            super(jcombobox);
        }

        public void keyPressed(KeyEvent e) {
            handle(e);
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            handle(e);
        }

        public void changedUpdate(DocumentEvent e) {
            handle(e);
        }

        public void insertUpdate(DocumentEvent e) {
            handle(e);
        }

        public void removeUpdate(DocumentEvent e) {
            handle(e);
        }

        /* overrides */
        void handle(DocumentEvent e) {
        }

        void handle(PopupMenuEvent e) {
        }

        void handle(KeyEvent e) {
        }
    }

    class DropDownListChooserHandler extends ChooserHandler {
        /**
         * Largest gap in milliseconds between key presses that still extends the type-ahead
         * pattern.
         */
        static final long interval = 1000;

        public DropDownListChooserHandler(JComboBox jcombobox) {
            super(jcombobox);
        }

        /**
         * pattern and lastTime carry the typed prefix and the time of the last key from one key
         * press to the next.
         */
        String pattern = "";
        long lastTime = 0;

        public void keyPressed(KeyEvent e) {
            handle(e);
        }

        void handle(KeyEvent e) {
            // Ignores keys when the box is disabled, arrow navigation keys, action keys, and keys
            // pressed with Alt, Control or Meta; any other key selects the item lookupItem finds,
            // if any.
            int keyCode = e.getKeyCode();
            // Ignore key events if the combo box is not enabled
            // or alt, control, or meta are pressed.
            // Make sure the key is of a type we'd search.
            if (!jcombobox.isEnabled()) {
                return;
            }
            if (isNavigationKey(e.getKeyCode())) {
                return;
            }

            if (!e.isActionKey() && isTypeAheadKey(e)) {
                Object lookupObj = lookupItem(e.getKeyChar());
                if (lookupObj != null) {
                    jcombobox.setSelectedItem(lookupObj);
                }
            }
        }

        /**
         * Returns true if <code>keyCode</code> is a valid navigation key. The
         * navigation keys are one of:
         * <ul>
         * <li>KeyEvent.VK_UP</li>
         * <li>KeyEvent.VK_DOWN</li>
         * <li>KeyEvent.VK_KP_UP</li>
         * <li>KeyEvent.VK_KP_DOWN</li>
         * </ul>
         * <p>
         * 
         * @return true if the passed-in key code is a valid navigation key
         */
        protected boolean isNavigationKey(int keyCode) {
            // Keypad codes are read from KeyStroke names, so keypad arrows count as navigation
            // too.
            if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
                keyCode == KeyStroke.getKeyStroke("KP_UP").getKeyCode() ||
                keyCode == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode()) {
                return true;
            }
            return false;
        }

        private Object lookupItem(char aKey) {
            boolean isCycleHit = false;
            // After more than 1000 ms since the last key, the pattern restarts as this one key; it
            // starts with that key, so isCycleHit is set, selection is handed to
            // JComboBox.selectWithKeyChar and null is returned. Within 1000 ms the key is appended
            // instead.
            if ((System.currentTimeMillis() - lastTime) > interval) {
                pattern = new StringBuilder().append(aKey).toString();
                if (pattern.startsWith(new StringBuilder().append(aKey)
                    .toString())) {
                    isCycleHit = true;
                }
            } else {
                pattern = new StringBuilder().append(pattern).append(aKey)
                    .toString();
            }

            // Taken after the pattern update, so the next key measures its gap from this one.
            lastTime = System.currentTimeMillis();
            if (isCycleHit) {
                jcombobox.selectWithKeyChar(aKey);
                return null;
            }
            Object firstFittedItem = null;
            // The pattern is upper-cased once here; item characters are upper-cased one at a time
            // in the loop.
            pattern = pattern.toUpperCase();
            int subStrResultCount = 0;

            int n = jcombobox.getModel().getSize();
            // For each item, counts the leading characters that match the pattern; the longest
            // match so far is kept, with earlier items winning ties, and an item matching the
            // whole pattern is returned at once. With "Cat", "Cow", "Crab" and pattern "CR", Cat
            // leads with 1, Cow ties and loses, and Crab reaches 2 and is returned.
            for (int i = 0; i < n; i++) {
                Object currentItem = jcombobox.getModel().getElementAt(i);
                String itemString = currentItem.toString();
                int subStrCount = 0;
                {
                    // compare
                    int len1 = itemString.length();
                    int len2 = pattern.length();
                    int sn = Math.min(len1, len2);
                    char[] v1 = itemString.toCharArray();
                    char[] v2 = pattern.toCharArray();
                    {
                        int lim = sn;
                        for (int sk = 0; sk < lim; sk++) {
                            char c1 = Character.toUpperCase(v1[sk]);
                            char c2 = v2[sk];
                            if (c1 != c2) {
                                break;
                            } else {
                                // The current item takes the lead only when its run exceeds the
                                // best count so far; once it leads, its count becomes the new
                                // best.
                                if (subStrResultCount < ++subStrCount &&
                                    firstFittedItem != currentItem) {
                                    firstFittedItem = currentItem;
                                }
                                if (firstFittedItem == currentItem) {
                                    subStrResultCount = subStrCount;
                                }
                                if (subStrCount == len2) {
                                    return currentItem;
                                }
                            }
                        }
                    }
                }
            }
            // With no full match, this is the item with the longest partial prefix, or null when
            // no item shares even the first character.
            return firstFittedItem;
        }

        boolean isTypeAheadKey(KeyEvent e) {
            // True only when none of Alt, Control or Meta is held.
            return !e.isAltDown() && !e.isControlDown() && !e.isMetaDown();
        }
    }

}
