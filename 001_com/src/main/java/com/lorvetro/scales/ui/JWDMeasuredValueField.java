/*
 * A panel for typing a measured value by hand, with labels for the value as formatted, its unit
 * and the range it falls in. The text field's document filters each insertion: the would-be text
 * must parse through mvFormatter and must not have more decimals than the matching range's scale.
 * Every accepted edit or removal runs update_, which reparses the whole text, refreshes both
 * labels and fires PROPERTY_VALID_VALUE so that a listener such as ScalesOfflineDialog can enable
 * or disable its OK button.
 */
package com.lorvetro.scales.ui;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.scales.Range;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A UI to use if the values of the scales must be changed.
 */
public class JWDMeasuredValueField extends JPanel implements DocumentListener {
    private JLabel currentRange;
    private JLabel currentInput;
    public  BigDecimalField textField;
    private JLabel uom;

    private String title;

    /**
     * Creates a new JWDMeasuredValueField.
     */
    public JWDMeasuredValueField(Range[] ranges, int length, String uom, String title, MeasuredValueFormat mvFormatter) {
        super();

        // Field initializers have already run when this line executes, so the looked-up messages
        // replace the English defaults declared at the bottom of the class. When no messages are
        // found, those defaults stay.
        DsMessages messages = getDsMessages(mvFormatter);
        if (messages != null) {
            string_not_in_a_valid_range = messages.getValue("SCALE_OFFLINE_INPUT_NOT_IN_RANGE");
            enter_tare_value = messages.getValue("SCALE_OFFLINE_DLG_TARE_TITLE");
        }

        this.ranges = ranges;
        // ranges must hold at least one element. Both here and in update_, the first range is the
        // text shown while the input is empty or unparseable.
        currentRange = new JLabel(ranges[0].format(mvFormatter));
        currentInput = new JLabel();
        textField = new BigDecimalField(ranges, length);
        // Registering here means update_ runs on every insert, change and remove, so the labels
        // and the valid flag always match the whole current text.
        textField.getDocument().addDocumentListener(this);
        this.uom = new JLabel();
        this.uom.setText(uom);
        this.title = title;
        this.mvFormatter = mvFormatter;
        setLayout(new BorderLayout(5, 5));
        add(currentRange,   BorderLayout.NORTH);
        add(currentInput,   BorderLayout.EAST );
        add(textField,      BorderLayout.WEST );
        add(this.uom,       BorderLayout.CENTER);
    }

    /**
     * Text field accepting only numbers valid for the measuring ranges.
     */
    public class BigDecimalField extends JTextField {
        private Range[] ranges;

        public BigDecimalField(Range[] ranges, int cols) {
            super(cols);
            this.ranges = ranges;
        }

        protected Document createDefaultModel() {
            return new BigDecimalDocument();
        }

        class BigDecimalDocument extends PlainDocument {
            private BigDecimal bigDecimal;
            private boolean isValidInput;

            /**
             * Inserted text is filtered, but removed text is not, so deleting characters can leave
             * text that fails to parse; update_ then reports it as invalid.
             */
            public void insertString( int offs, String text, AttributeSet attributes ) throws BadLocationException {
                // Don't insert null or 0 length Strings into Field
                if (text == null || text.equals("")) {
                    return;
                }

                // The resulting string is built before anything is inserted, so that the check
                // runs on the full value and not on the fragment being typed or pasted.
                String oldString = getText(0, getLength());
                String newString = new StringBuilder(
                                     oldString.substring( 0, offs )
                                   ).append(
                                     text
                                   ).append(
                                     oldString.substring(offs)
                                   ).toString();

                bigDecimal = norm(newString, uom.getText(), ranges);

                // If new string does not consist of digits return.
                if (title.equalsIgnoreCase(enter_tare_value))
                    isValidInput = bigDecimal != null;
                else
                    isValidInput = (bigDecimal != null) || newString.equals("-");
                if ( isValidInput ) {
                    // Check Points after digit.
                    if (newString.lastIndexOf(".") != -1) {
                        // Counts the digits after the last dot and rejects the insert if there are
                        // more than the range scale returned by norm. With scale 2, "1.23" passes,
                        // while "1.234" has 3 > 2 and is dropped.
                        int scaleOfString = newString.length() - (newString.lastIndexOf(".") + 1);
                        if (scaleOfString > bigDecimal.scale())
                            return;
                    }
                    super.insertString( offs, text, attributes );
                }
            }
        }
    }

    /**
     * Normalizes String scales of BigDecimal depending on Ranges.
     *
     * @param  text Value to be normalized
     * @param  uom unit of measurement
     * @param  ranges measuring ranges
     * @return normalized value, or null if the text cannot be parsed
     */
    public BigDecimal norm(String text, String uom, Range[] ranges) {
        // Parses the text in the given unit, then rounds it half up to the scale of the range that
        // fits the value, so with scale 2 "1.235" becomes 1.24. Any exception, including a parse
        // failure, gives null.
        try {
            IMeasuredValue mValue = mvFormatter.parse(text, uom);
            BigDecimal number = mValue.getValue();
            return number.setScale(Range.getScale(ranges, mValue), BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return null;
        }
    }

    private IMeasuredValue parse(BigDecimal bd, String uom) {
        IMeasuredValue mValue = null;
        try {
            // Parsing "0" only supplies an instance through which the unit manager and newInstance
            // can be reached. The result takes the unit from the uom symbol and keeps the scale of
            // bd.
            mValue = mvFormatter.parse("0");
            mValue = mValue.newInstance(mValue.getUnitOfMeasureManager().getUnitOfMeasureBySymbol(uom), bd, bd.scale());
        } catch (Exception e) {
            return null;
        }
        return mValue;
    }

    /**
     * Returns formatted value of the input.
     *
     * @return Formatted input value
     */
    public String format() {
        BigDecimal value = norm(textField.getText(), uom.getText(), ranges);
        if (value == null)
            return null;
        IMeasuredValue mv = parse(value, uom.getText());
        return mvFormatter.format(mv);
    }

    /**
     * Gets the value of the input.
     *
     * @return Value of the input
     */
    public IMeasuredValue getValue() {
        BigDecimal value = norm(textField.getText(), uom.getText(), ranges);
        if (value == null)
            return null;
        return parse(value, uom.getText());
    }

    /**
     * Updates the labels and reports whether the input is valid
     */
    private void update_(DocumentEvent e) {
        // The event argument is not used, because the whole field text is read again each time.
        BigDecimal value = norm(textField.getText(), uom.getText(), ranges);
        if (value == null) {
            currentInput.setText( "" );
            currentRange.setText( ranges[0].format(mvFormatter) );
            // Disable OK-Button
            firePropertyChange( PROPERTY_VALID_VALUE, true, false );
        }
        else {
            IMeasuredValue mValue = parse(value, uom.getText());
            currentInput.setText( mvFormatter.format(mValue) );
            // A null range is treated as a value outside every measuring range.
            Range range = Range.getRange(ranges, mValue);
            if (range == null) {
                currentRange.setText( string_not_in_a_valid_range );
                // Disable OK-Button
                firePropertyChange( PROPERTY_VALID_VALUE, true, false );
            }
            else {
                currentRange.setText( range.format(mvFormatter) );
                // Enable OK-Button
                firePropertyChange( PROPERTY_VALID_VALUE, false, true );
            }
        }
    }

    public void insertUpdate( DocumentEvent e ) {
        update_(e);
    }

    public void changedUpdate( DocumentEvent e ) {
        update_(e);
    }

    public void removeUpdate( DocumentEvent e ) {
        update_(e);
    }

    public static final String PROPERTY_VALID_VALUE = "PROPERTY_VALID_VALUE";

    private Range[] ranges;
    private MeasuredValueFormat mvFormatter;

    /**
     * Walks from a parsed measured value to its unit manager, then to its server, and from there
     * to the UI messages. A parse failure, a null server or an MESException returns null, so the
     * caller keeps the default texts.
     */
    private DsMessages getDsMessages(MeasuredValueFormat mvFormatter) {
        if (mvFormatter == null)
            return null;

        // DsClient -> MeasuredValueManager -> MessagesManager
        
        // Get a measured Value
        IMeasuredValue mv = null;
        try {
            mv = mvFormatter.parse("1 %");
        }
        catch (Exception e) {
            return null;
        }

        // Get Server
        try {
            ServerImpl server = 
                    ((UnitOfMeasureManager) mv.getUnitOfMeasureManager()).getServer();

            if (server == null)
                return null;

            return (DsMessages) (server.getMessagesManager()).getUIMessages();
        }
        catch (MESException e) {
            return null;
        }
    }

    private String string_not_in_a_valid_range = "Not in a valid range";
    /**
     * Also compared with the title in insertString to decide whether a lone "-" is accepted.
     */
    private String enter_tare_value = "Enter tare value";
}
