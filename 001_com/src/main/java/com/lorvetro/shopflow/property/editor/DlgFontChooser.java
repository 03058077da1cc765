/*
 * Shows a modal font picker built from the fonts installed on this machine, with labels looked up
 * through the editor's server. showDialog lays out the form and installs one shared listener. It
 * then copies the editor's current font into the controls, and because the listener is already in
 * place, those copies also rebuild the chosen font. Every later change to the list selections,
 * size text or check boxes leads to updateSelectedFont, which builds a Font from all the controls,
 * stores it in the font field and shows it in the preview. After the modal dialog hides, rc says
 * whether OK closed it.
 */
package com.lorvetro.shopflow.property.editor;

import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.l2fprod.common.swing.PercentLayout;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A very simple font chooser.
 */
public class DlgFontChooser
    extends JBaseDialog {

    
    /**
     * Shows the FontPropertyEditor font chooser.
     * Blocks until the user selects OK or Cancel.
     * Returns an instance of Font if OK was selected or null if cancelled.
     */
    public static Font showDialog(Component parent, FontPropertyEditor fontEditor,
                                  String title, Font initialFont) 
    {
        // A parent that is itself a Frame owns the dialog directly; otherwise its nearest
        // enclosing Frame does, and a null parent gives a dialog with no owner.
        Frame frame = parent instanceof Frame ? (Frame) parent :
            (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);

        DlgFontChooser dialog = new DlgFontChooser(frame, true);
        dialog.setTitle(title);
        // The editor must be set before initForm, which reads its server to look up every label.
        dialog.fontEditor = fontEditor;

        // layout the dialog
        dialog.initForm();

        // install listener that will update the font object
        dialog.installListeners();

        // initialize the dialog
        dialog.updateDisplay();

        dialog.setLocationRelativeTo(parent);
        // The dialog is modal, so this call blocks until close hides it through OK, Cancel or
        // closeDialog.
        dialog.setVisible(true);

        // Cancel yields null. OK yields the last font built by updateSelectedFont, which is still
        // null if the editor had no font and no control was changed.
        return dialog.rc ? dialog.getValue() : null;
    }

    /**
     * Sizes in points offered in the size list. initForm turns each into its decimal string, so
     * updateDisplay can select a row only when the font's size is one of these: 12 selects "12",
     * but 15 selects no row.
     */
    private static int[] defaultFontSizes = new int[] { 3, 5, 8, 9, 10, 11, 12, 13, 14, 16, 18, 24, 36, 48, 72, 110 };

    /**
     * Text shown in the preview area so the effect of the current font can be seen.
     */
    private static final String sampleText = "Abcde...";

    // members
    private JPanel fontPanel;
    private JTextField fontField;
    private JList fontList;
    private JPanel fontSizePanel;
    private JTextField fontSizeField;
    private JList fontSizeList;
    private JCheckBox boldCheck;
    private JCheckBox italicCheck;
    private JTextArea previewPanel;

    /**
     * Supplies the initial font read by updateDisplay and the server used for the localized labels
     * in initForm.
     */
    FontPropertyEditor fontEditor;

    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    /**
     * Set only by close: true when OK was pressed, false for Cancel and closeDialog.
     */
    boolean rc = false;
    /**
     * Font assembled from the controls; null until updateSelectedFont first builds one, and
     * replaced only when a new build differs from it.
     */
    Font font;

    /** Construct the dialog */
    DlgFontChooser(Frame parent, boolean modal) {
        super(parent, modal);
    }

    // -------------------------------------------------------------
    // Event handlers and private methods
    // -------------------------------------------------------------

    private void close(boolean yn) {
        // The outcome is recorded before hiding, because hiding releases the blocked showDialog
        // call, which then reads rc.
        rc = yn;
        DlgFontChooser_windowClosing();
    }

    private void DlgFontChooser_windowClosing() {
        setVisible(false);
    }

    private void initForm() {
        // Each label is looked up by key through the editor's server together with a UIConstants
        // value. The three prompts get a trailing colon; the two style names do not.
        ServerImpl server = fontEditor.getServer();
        String fontName = I18NUtility.getUILabel(server, "FONT", UIConstants.FONT)+":";
        String styleName = I18NUtility.getUILabel(server, "STYLE", UIConstants.STYLE)+":";
        String boldName = I18NUtility.getUILabel(server, "STYLE_BOLD", UIConstants.STYLE_BOLD);
        String italicName = I18NUtility.getUILabel(server, "STYLE_ITALIC", UIConstants.STYLE_ITALIC);
        String sizeName = I18NUtility.getUILabel(server, "SIZE", UIConstants.SIZE)+":";

        // instantiate sub-components
        btnOK.setText(I18NUtility.getUILabel(server, "OK", UIConstants.okButtonText));
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                close(true);
            }
        });
        btnCancel.setText(I18NUtility.getUILabel(server, "CANCEL", UIConstants.cancelButtonText));
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                close(false);
            }
        });

        // ------------------------------------------
        // font panel
        // ------------------------------------------

        // { label, field, list }
        fontPanel = new JPanel(new PercentLayout(PercentLayout.VERTICAL, 2));

        JLabel label = new JLabel(fontName);
        fontPanel.add(label);

        fontField = new JTextField(25);
        fontPanel.add(fontField);
        // Read-only, because the family is chosen from the list and valueChanged copies the
        // selection here.
        fontField.setEditable(false);

        // The "*" constraint lets the scrolling list take the space left over in this vertical
        // layout.
        fontPanel.add(new JScrollPane(fontList = new JList()), "*");
        label.setLabelFor(fontList);
        fontList.setVisibleRowCount(7);
        fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // initialization
        String[] fontFamilies =
            GraphicsEnvironment.
                getLocalGraphicsEnvironment().
                    getAvailableFontFamilyNames();

        // The list holds the family names of the locally installed fonts, so its contents vary by
        // machine.
        fontList.setListData(fontFamilies);

        // ------------------------------------------
        // style panel
        // ------------------------------------------

        fontSizePanel = new JPanel(new PercentLayout(PercentLayout.VERTICAL, 2));
        fontSizePanel.add(label = new JLabel(styleName));
        fontSizePanel.add(boldCheck = new JCheckBox(boldName));
        fontSizePanel.add(italicCheck = new JCheckBox(italicName));

        fontSizePanel.add(label = new JLabel(sizeName));
        fontSizePanel.add(fontSizeField = new JTextField());
        // Also read-only; sizes come from the list, though updateSelectedFont still parses
        // whatever text this field holds.
        fontSizeField.setEditable(false);
        label.setLabelFor(fontSizeField);

        fontSizePanel.add(new JScrollPane(fontSizeList = new JList()), "*");

        // initialization
        String[] sizes = new String[defaultFontSizes.length];
        int i = 0;
        // Each size becomes a string because updateDisplay and valueChanged work with string list
        // values.
        for (int c = sizes.length; i < c; i++) {
            sizes[i] = String.valueOf(defaultFontSizes[i]);
        }
        fontSizeList.setListData(sizes);
        fontSizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fontSizeList.setVisibleRowCount(2);

        this.setLayout(LookAndFeelTweaks.createBorderLayout());

        // compose the dialog
        JPanel pBottom = new JPanel();
        pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        pBottom.add(btnOK);
        pBottom.add(btnCancel);

        JPanel pTop = new JPanel();
        pTop.setLayout(LookAndFeelTweaks.createHorizontalPercentLayout());
        pTop.add(fontPanel, "*");
        pTop.add(fontSizePanel);

        previewPanel = new JTextArea();
        previewPanel.setPreferredSize(new Dimension(100, 40));
        previewPanel.setText(sampleText);

        JScrollPane sp = new JScrollPane(previewPanel);

        JPanel lastPretty = new JPanel();
        lastPretty.setLayout(new BoxLayout(lastPretty, BoxLayout.Y_AXIS));
        lastPretty.add(pTop);
        lastPretty.add(Box.createRigidArea(new Dimension(0, 11)));
        lastPretty.add(sp);

        JPanel panel = new JPanel(new BorderLayout());

        panel.add(BorderLayout.NORTH, lastPretty);
        panel.add(BorderLayout.SOUTH, pBottom);
        panel.setBorder(UIConstants.dialogBorder);

        this.add(BorderLayout.CENTER, panel);

        // Fixed starting size, applied after every component has been added.
        this.setSize(250, 300);
    }

    /**
     * Installs listeners.
     */
    protected void installListeners() {
        // One listener instance serves all five controls. This must run before updateDisplay so
        // that the selections updateDisplay makes fire these listeners and build the initial font.
        SelectedFontUpdater listener = new SelectedFontUpdater();
        fontList.addListSelectionListener(listener);
        fontSizeList.addListSelectionListener(listener);
        fontSizeField.getDocument().addDocumentListener(listener);
        boldCheck.addActionListener(listener);
        italicCheck.addActionListener(listener);
    }

    /**
     * Creates a listener that refreshes the dialog when a property changes.
     */
    protected PropertyChangeListener createPropertyChangeListener() {
        // Returns a listener that refreshes the controls from the editor's font on any property
        // change event, whichever property changed.
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateDisplay();
            }
        };
    }

    /**
     * Updates dialog.
     */
    private void updateDisplay() {
        // Copies the editor's font into the controls; when the editor has no font, the controls
        // keep their blank starting state. Each setter here fires the shared listener, so the
        // dialog's own font is rebuilt from these values.
        Font selected = (Font) fontEditor.getValue();
        if (selected != null) {
            previewPanel.setFont(selected);
            // Selects by name and scrolls to the row; a name that is not in the family list leaves
            // no row selected.
            fontList.setSelectedValue(selected.getName(), true);
            fontSizeField.setText(String.valueOf(selected.getSize()));
            fontSizeList.setSelectedValue(String.valueOf(selected.getSize()), true);
            boldCheck.setSelected(selected.isBold());
            italicCheck.setSelected(selected.isItalic());
        }
    }

    private Font getValue() {
        return font;
    }

    private void setValue(Font font) {
        this.font = font;
    }

    /**
     * Builds the selected font from the dialog controls.
     */
    private void updateSelectedFont() {
        // Starts from the last built font, or SansSerif at 11 points when none exists yet, and
        // then lets each control override part of it.
        Font currentFont = getValue();

        String name = currentFont == null ? "SansSerif" : currentFont.getName();
        int size = currentFont == null ? 11 : currentFont.getSize();

        // Without a list selection the previous family name is kept.
        if (fontList.getSelectedIndex() >= 0) {
            name = (String) fontList.getSelectedValue();
        }

        // Example: "14" sets size 14. "abc" fails to parse and keeps the previous size, which is
        // 11 on a first build. Blank text is skipped and also keeps it.
        if (fontSizeField.getText().trim().length() > 0) {
            try {
                size = Integer.parseInt(fontSizeField.getText().trim());
            } catch (Exception e) {
                // if error continue with default value
            }
        }

        // Bold and italic are added only when checked; leaving them out of the map gives the
        // regular weight and posture.
        Map<TextAttribute,Object> map = new HashMap<TextAttribute, Object>();
        map.put(TextAttribute.SIZE, new Float(size));
        map.put(TextAttribute.FAMILY, name);

        if (boldCheck.isSelected()) {
            map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        }
        if (italicCheck.isSelected()) {
            map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        }

        // Font.getFont builds the font from the attribute map. Comparing it with the previous font
        // stops an unchanged rebuild from replacing the value or resetting the preview.
        Font font = Font.getFont(map);
        if (!font.equals(currentFont)) {
            setValue(font);
            previewPanel.setFont(font);
        }

    }

    /**
     * Shared listener for both lists, the size field's document and both check boxes. List changes
     * rebuild the font at once; all other events defer the rebuild.
     */
    private class SelectedFontUpdater
        implements ListSelectionListener, DocumentListener, ActionListener {

        public void valueChanged(ListSelectionEvent e) {
            // Copies the picked family or size into its read-only field. Setting the size field's
            // text also fires its document listener, so a size pick causes one immediate rebuild
            // plus further queued ones.
            if (fontList == e.getSource() && fontList.getSelectedValue() != null) {
                fontField.setText((String) fontList.getSelectedValue());
            }
            if (fontSizeList == e.getSource() && fontSizeList.getSelectedValue() != null) {
                fontSizeField.setText((String) fontSizeList.getSelectedValue());
            }
            // Runs even when a selection was cleared; in that case the previous name or the
            // field's current text is used.
            updateSelectedFont();
        }

        public void changedUpdate(DocumentEvent e) {
            updateLater();
        }

        public void insertUpdate(DocumentEvent e) {
            updateLater();
        }

        public void removeUpdate(DocumentEvent e) {
            updateLater();
        }

        public void actionPerformed(ActionEvent e) {
            updateLater();
        }

        /**
         * Defers the rebuild to the event queue. A setText on the size field fires a removal and
         * then an insertion, and deferring lets both queued rebuilds read the finished text rather
         * than the empty text between the two events.
         */
        void updateLater() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateSelectedFont();
                }
            });
        }
    }

    /**
     * Calls 'close'
     */
    @Override
	protected void closeDialog() {
        // Routes this base-dialog close request through close(false), so showDialog returns null.
        close(false);
    }

    /**
     * Test rig main method. 
     */
    public static void main(String[] args) {
        // Opens the chooser with no parent and a fresh editor; the chosen font is discarded.
        com.lorvetro.shopflow.property.editor.DlgFontChooser.showDialog(null, new FontPropertyEditor(), "Font....", null);
    }

}
