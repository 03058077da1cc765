package com.lorvetro.compatibility.buildtime.tablehelper;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.controls.DlgLocaleSelector;
import com.lorvetro.shopflow.controls.LocaleSupport;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class LocaleCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
    private boolean noneEnable = false;
    private JButton btnSelectLocale = new JButton(
            "Choose language");
    private Locale locale = null;
    private final Frame ancestor;

    /**
     * LocaleCellEditor constructor to display one button to select one Locale
     * 
     * @param parent
     *            This component is used to center the pop-up for choosing a
     *            Locale.
     * @param defaultLocale
     *            the initially selected Locale
     */
    public LocaleCellEditor(Component parent, Locale defaultLocale) {
        super();
        locale = defaultLocale;
        // May be null when parent has no Frame ancestor; the dialog is then created without an
        // owner.
        ancestor = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
    }

    /**
     * LocaleCellEditor constructor to display one button to select one Locale
     * 
     * @param parent
     *            This component is used to center the pop-up for choosing a
     *            Locale.
     */
    public LocaleCellEditor(Component parent) {
        // With no default the button starts blank until a locale is chosen.
        this(parent, null);
    }

    /**
     * LocaleCellEditor constructor to display one button to select one Locale
     * 
     * @param parent
     *            This component is used to center the pop-up for choosing a
     *            Locale.
     * @param defaultLocale
     *            the initially selected Locale
     * @param noneEnable
     *            true to allow selecting none
     */
    public LocaleCellEditor(Component parent, Locale defaultLocale, boolean noneEnable) {
        this(parent, defaultLocale);
        this.noneEnable = noneEnable;
    }

    /**
     * Shows the locale dialog and updates the button text with the result
     * 
     * @param e
     *            Action Event fired from the cell editor
     */
    public void actionPerformed(ActionEvent e) {
        // Unused; the cancel case is handled inside showLocaleDialog by returning the current
        // locale.
        Locale oldLocale = locale;
        locale = showLocaleDialog();

        if (btnSelectLocale != null) {
            if (locale == null)
                btnSelectLocale.setText("<none>");
            else {
                String localeString = LocaleSupport.toString(locale);
                btnSelectLocale.setText(localeString);
            }
        }
    }

    /**
     * Returns the button and opens the locale dialog right away
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell value argument is ignored; the editor shows the locale kept from its own last
        // selection, so one instance carries state across rows.
        String lang = null;
        if (locale != null)
            lang = LocaleSupport.toString(locale);
        btnSelectLocale.setText(lang);
        // Register only once, otherwise the dialog opens once per earlier edit
        btnSelectLocale.removeActionListener(this);
        btnSelectLocale.addActionListener(this);
        // Clicking programmatically opens the modal dialog before the button is even returned, so
        // the choice is made as editing starts and editing is never stopped here.
        btnSelectLocale.doClick();
        return btnSelectLocale;
    }

    /**
     * return the locale the user selected, null if user selected none
     * 
     * @return Locale first selected locale
     */
    public Object getCellEditorValue() {
        return locale;
    }

    private Locale showLocaleDialog() {
        Vector localesVec = null;
        try {
			// If loading fails the exception is logged and the dialog is still opened with a null
			// list.
			localesVec = ServerImpl.getDefaultServer().getLocaleManager()
			        .getJavaLocales();
		} catch (MESException e) {
			EventLog.dispatchException(e,this,"getJavaLocalesFromDB");
			e.printStackTrace();
		}

        DlgLocaleSelector dlg = new DlgLocaleSelector(ancestor, locale,
                localesVec, noneEnable);

        // Allow selecting a locale by double click
        dlg.setEnableDoubleClick(true);

        // Blocks until the user closes the dialog, as the result is read right after.
        dlg.setVisible(true);

        // 2: user selected none, 1: dialog cancelled
        if (dlg.getUserAction() == 2)
            return null;
        else if (dlg.getUserAction() == 1)
            return locale;
        else
            return dlg.getSelectedLocale();
    }

    /**
     * Get a boolean flag indicating whether the none option is selectable
     * 
     * @return boolean True if none option is enabled
     */
    public boolean isNoneEnable() {
        return noneEnable;
    }

    /**
     * Setting this flag will allow the user to select none for the locale
     * 
     * @param noneEnable true to enable the "none" option
     */
    public void setNoneEnable(boolean noneEnable) {
        this.noneEnable = noneEnable;
    }
}
