/*
 * Modal Swing dialog that edits a unit-of-measure conversion laid out as "1 target unit = a
 * measured value in a source unit". The constructors build the form, fill the target combo box
 * from the server's units and preload an existing conversion. The source value lives only as text
 * in the field, typed directly or set through a nested measured-value dialog, and getFactor parses
 * it on demand. showDialog blocks until close hides the dialog and reports whether OK was pressed.
 * The caller then reads getResult, which builds a new conversion from the current widgets.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.utility.MeasuredValueUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class DlgUoMConversion
    extends JBaseDialog {

	private ServerImpl server;
    // only set when OK button pressed; default=false
    boolean rc = false;

    private JPanel dialogPane;
    private JPanel contentPanel;
    private JPanel panelTarget;
    private JLabel label1;
    private JComboBox cbTarget;
    private JPanel panelSource;
    private JTextField tfMeasuredValue;
    private JButton btnMeasuredValue;
    private JPanel panelEqual;
    private JLabel labelEqual;
    private JPanel buttonBar;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Create a modal <code>DlgUoMConversion</code> dialog
     * for <code>UoMConversion</code> with specified parent <code>Component</code>.
     * @param parent owner
     * @param value <code>UoMConversion</code>
     * @throws Exception
     */
    public DlgUoMConversion(Component parent,
                            UoMConversion value) throws Exception {
        // Uses the default server for loading units, parsing text and building the result.
        this(parent, value, ServerImpl.getDefaultServer());
    }

    /**
     * Create a modal <code>DlgUoMConversion</code> dialog
     * for <code>UoMConversion</code> with specified parent <code>Component</code>
     * and <code>ServerImpl</code>.
     * @param parent owner
     * @param value <code>UoMConversion</code>
     * @param serverImpl server implementation
     * @throws Exception
     */
    public DlgUoMConversion(Component parent,
                            UoMConversion value,
                            ServerImpl serverImpl) throws Exception {
        // The private constructor needs a Frame owner, so a non-Frame parent is replaced by its
        // nearest enclosing Frame; if there is none, the dialog gets a null owner.
        this( (Frame) (parent instanceof Frame
                       ? parent
                       : SwingUtilities.getAncestorOfClass(Frame.class,
                    parent)), true, value, serverImpl);
        // Centres over the given component, replacing the placement over the resolved Frame made
        // at the end of initForm.
        setLocationRelativeTo(parent);
    }

    /**
     * Create a modal <code>DlgUoMConversion</code> dialog
     * for <code>UoMConversion</code> with specified parent <code>Frame</code>
     * and <code>ServerImpl</code>.
     * @param parent owner
     * @param modal if dialog is modal
     * @param value <code>UoMConversion</code>
     * @param serverImpl server implementation
     * @throws Exception
     */
    private DlgUoMConversion(Frame parent,
                             boolean modal,
                             UoMConversion value,
                             ServerImpl serverImpl) throws Exception {
        super(parent, modal);
        // Must be assigned before initForm, which uses the server for the localized OK and Cancel
        // labels, and before getAvailable.
        server = serverImpl;
        initForm();

        // The model's first entry is null, so without a preset target the box starts on an empty
        // choice and getResult returns null until a unit is picked.
        IUnitOfMeasure[] available = getAvailable();
        cbTarget.setModel(new DefaultComboBoxModel(available));

        // A null value leaves the target on the empty entry and the source field blank.
        if (null != value)
            initData(value.getSourceUnitOfMeasure(),
                     value.getTargetUnitOfMeasure(),
                     value.getFactor(), value.getOffset());

        // Deferred to the event queue so it runs after construction; if an ancestor of this dialog
        // is a JDialog, that dialog is made resizable.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(
                                  JDialog.class, DlgUoMConversion.this);
                if (null != dlg)
                    dlg.setResizable(true);
            }
        });
    }

    // initialize form data
    void initData(IUnitOfMeasure uomSource,
                  IUnitOfMeasure uomTarget,
                  BigDecimal factor,
                  BigDecimal offset) throws Exception {
        // A non-editable JComboBox selects the item only if it equals an entry in the model, so a
        // unit the server did not list leaves the selection on the empty entry.
        if (null != uomTarget)
            cbTarget.setSelectedItem(uomTarget);
        // The factor's own scale is kept, e.g. a factor of 2.50 has scale 2 and keeps two
        // decimals.
        if (null != uomSource && null != factor) {
            setFactor(ManagerSupport.createMeasuredValue(factor, uomSource,
                    factor.scale(), server));
        }

    }

    // get factor as MeasuredValue
    MeasuredValue getFactor() {
        // The text is parsed on each call, so the result follows hand edits. Blank or
        // whitespace-only text gives null, and so does text that fails to parse, after the error
        // is logged. Callers therefore cannot tell invalid text from empty text.
        String text = tfMeasuredValue.getText();
        if (null == text  ||  text.trim().length() <= 0)
            return null;
        try {
            return
                (MeasuredValue) new MeasuredValueFormat(server).parse(text);
        } catch (Exception x) {
            EventLog.dispatchException(x, this, "getFactor(" + text + ")");
        }
        return null;
    }

    // set factor from UoMConversion
    void setFactor(MeasuredValue value) {
        // Null clears the field; otherwise toString is shown, which getFactor later parses back
        // with MeasuredValueFormat, so the two must round-trip.
        tfMeasuredValue.setText(null != value
                                ? value.toString()
                                : null);
    }

    // get available UoM from server
    IUnitOfMeasure[] getAvailable() throws Exception {
        // Any exception from the server lookup propagates out of the constructor.
        IUnitOfMeasure[] result = server.getUnitOfMeasureManager().
                                  getAllUnitOfMeasures();
        return
            (IUnitOfMeasure[]) Utility.add(
                    new IUnitOfMeasure[] { null }, Utility.sort(result));
    }

    public UoMConversion getResult() {
        // The source unit and the numeric factor both come from the parsed measured value, and the
        // offset is always null. For example, with target m selected and the field parsed as 100
        // cm, the result has source cm, target m and factor 100. The result is null if either the
        // target or the factor is missing.
        IUnitOfMeasure target = (IUnitOfMeasure) cbTarget.getSelectedItem();
        MeasuredValue factor = getFactor();
        return
            null == target  ||  null == factor
            ? null
            : new UoMConversion(factor.getUnitOfMeasure(), target,
                                 factor.getValue(), null, server);
    }

    private void initForm() {
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        panelTarget = new JPanel();
        label1 = new JLabel();
        cbTarget = new JComboBox<>();
        panelSource = new JPanel();
        tfMeasuredValue = new JTextField();
        btnMeasuredValue = new JButton("...");
        panelEqual = new JPanel();
        labelEqual = new JLabel();
        buttonBar = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        //======== this ========
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        setTitle("UOM Conversion");
        setVisible(false);
        // pack() at the end of initForm resizes the dialog to the preferred sizes, replacing this
        // fixed size.
        setSize(300, 142);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                DlgUoMConversion_windowClosing();
            }
        });

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setLayout(new BorderLayout());

                //======== panelTarget ========
                {
                    panelTarget.setLayout(new FlowLayout(FlowLayout.CENTER, 18, 18));
                    panelTarget.setBorder(BorderFactory.createTitledBorder("Target"));

                    //---- label1 ----
                    label1.setText("1");
                    panelTarget.add(label1);
                    panelTarget.add(cbTarget);
                }
                contentPanel.add(panelTarget, BorderLayout.NORTH);

                //======== panelSource ========
                {
                    panelSource.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 25));
                    panelSource.setBorder(BorderFactory.createTitledBorder("Source"));

                    //---- tfMeasuredValue ----
                    tfMeasuredValue.setPreferredSize(new Dimension(120, 25));
                    panelSource.add(tfMeasuredValue);

                    //---- btnMeasuredValue ----
                    btnMeasuredValue.setMargin(EditorSupport.BUTTON_MARGIN);
                    // The nested dialog is seeded with the currently parsed value, which is null
                    // if the text is blank or unparsable. The field is rewritten only on confirm
                    // and only when the value differs, so unchanged text keeps its exact form.
                    // dispose runs whether or not the user confirmed.
                    btnMeasuredValue.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            MeasuredValue mvOld = getFactor();
                            DlgMeasuredValue dlg =
                                new DlgMeasuredValue(DlgUoMConversion.this,
                                    mvOld, server);
                            if (dlg.showDialog()) {
                                try {
                                    MeasuredValue mvNew = dlg.getResult();
                                    if (! MeasuredValueUtility.isEquals(mvOld,
                                            mvNew))
                                        setFactor(mvNew);
                                } catch (Exception x) {
                                    EventLog.dispatchException(x, this, "actionPerformed()");
                                }
                            }
                            dlg.dispose();
                        }
                    });
                    panelSource.add(btnMeasuredValue);
                }
                contentPanel.add(panelSource, BorderLayout.SOUTH);

                //======== panelEqual ========
                {
                    panelEqual.setLayout(new FlowLayout());

                    //---- labelEqual ----
                    labelEqual.setText("=");
                    // Doubles the font size with a left shift, e.g. 12 becomes 24.
                    labelEqual.setFont(labelEqual.getFont().deriveFont((float)(labelEqual.getFont().getSize() << 1)));
                    labelEqual.setMaximumSize(new Dimension(41, 14));
                    labelEqual.setMinimumSize(new Dimension(40, 14));
                    labelEqual.setAlignmentX(11.0F);
                    labelEqual.setPreferredSize(new Dimension(42, 14));
                    panelEqual.add(labelEqual);
                }
                contentPanel.add(panelEqual, BorderLayout.CENTER);
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                // Column 0 has weight 1 and absorbs spare width, pushing OK (column 1, minimum 85)
                // and Cancel (column 2, minimum 80) to the right.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- okButton ----
                okButton.setText("OK");
                buttonBar.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- Locale messages ----
              okButton.setText(I18NUtility.getUILabel(server,"OK", UIConstants.okButtonText));

              okButton.setMnemonic(UIConstants.okButtonMnemonic);
                okButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        close(true);
                    }
                });

                //---- cancelButton ----
                cancelButton.setText("Cancel");
                buttonBar.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //---- Locale messages ----
            cancelButton.setText(I18NUtility.getUILabel(server,"CANCEL", UIConstants.cancelButtonText));
            cancelButton.setMnemonic(UIConstants.cancelButtonMnemonic);
                cancelButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        close(false);
                    }
                });
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    @Override
    protected void closeDialog() {
        // Treated the same as Cancel.
        close(false);
    }

    // finish dialog; exception if cannot obtain result
    private void close(boolean rc) {
        // On OK, getResult is called only to see whether it throws, and its value is discarded. If
        // it throws, the error is logged and the dialog stays open with rc unchanged. A null
        // result does not block closing.
        if (rc) {
            try {
                getResult();
            } catch (Exception x) {
                EventLog.dispatchException(x, this, "close");
                return;
            }
        }
        this.rc = rc;
        // The window-closing listener calls this directly, hiding the dialog without changing rc.
        DlgUoMConversion_windowClosing();
    }

    private void DlgUoMConversion_windowClosing() {
        // Hides rather than disposes, so getResult still works after showDialog returns, and the
        // caller is responsible for disposing the dialog.
        setVisible(false);
    }

    /**
     * Show this modal dialog.
     * @return true if the OK button pushed
     */
    public boolean showDialog() {
        // For this modal dialog, show() blocks until close hides it; only then is rc read.
        show();
        return rc;
    }
}
