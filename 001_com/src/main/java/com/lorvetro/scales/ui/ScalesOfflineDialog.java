package com.lorvetro.scales.ui;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.scales.Range;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.shopflow.swing.JBaseDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog for entering a measured value by hand, with OK and Cancel buttons.
 */
public class ScalesOfflineDialog extends JBaseDialog implements PropertyChangeListener {
    private static final int MAX_INPUT_LENGTH = 20;

    private IMeasuredValue result = null;
    private JOptionPane    optionPane;
    private JWDMeasuredValueField value;

    /**
     * @param parent         Parent component
     * @param title          Dialog title
     * @param ranges         Measure ranges
     * @param uom            Unit of measurement
     * @param mvFormatter    Formatter for measured value
     * @throws Exception
     */
    public ScalesOfflineDialog(Component  parent,
                               String     title,
                               Range[]    ranges,
                               String     uom,
                               MeasuredValueFormat mvFormatter)
                               throws Exception
    {
        // If parent is not instance of Frame, find closest parent
        super((Frame) ((parent instanceof Frame) ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
        setLocationRelativeTo( parent );
        setTitle( title );
        value = new JWDMeasuredValueField(ranges, MAX_INPUT_LENGTH, uom, title, mvFormatter);
        optionPane = new JOptionPane(value, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        setContentPane( optionPane );

        // handle window closing correctly
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // set value to -1 - close operation intentional
                optionPane.setValue(new Integer(-1));
            }
        });

        // ensure proper component focus
        addComponentListener( new ComponentAdapter() {
            public void componentShown(ComponentEvent ce) {
                value.textField.requestFocusInWindow();
            }
        });

        // initially disable OK button
        setOkButtonEnabled( false );

        value.addPropertyChangeListener( this );
        optionPane.addPropertyChangeListener( this );
        pack();
        // The dialog is modal, so the constructor returns only after it is disposed. getResult is
        // meaningful right after construction.
        show();
    }

    public void propertyChange( PropertyChangeEvent e ) {
        if (e.getSource() == value && JWDMeasuredValueField.PROPERTY_VALID_VALUE.equals(e.getPropertyName())) {
            setOkButtonEnabled((Boolean)e.getNewValue());
        }
        else if (e.getSource() == optionPane && JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName())) {
            int buttonPressed = ((Integer)e.getNewValue()).intValue();

            if (buttonPressed == JOptionPane.OK_OPTION)
                result = value.getValue();
            dispose();
        }
    }

    public IMeasuredValue getResult() {
        return result;
    }

    /**
     * Sets enabled property of the "OK"-Button
     */
    private void setOkButtonEnabled(boolean b) {
        // This depends on the JOptionPane layout: child 1 is the button panel and its first button
        // is OK.
        JPanel buttonPanel = (JPanel)optionPane.getComponents()[1];
        JButton okButton = (JButton)buttonPanel.getComponents()[0];
        okButton.setEnabled(b);
    }

    /**
     * Closes the dialog as if cancelled
     */
    protected void closeDialog() {
        // set value to -1 - close operation intentional
        optionPane.setValue(new Integer(-1));
    }
}
