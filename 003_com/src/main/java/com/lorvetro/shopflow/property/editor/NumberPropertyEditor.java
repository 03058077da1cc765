/*
 * Edits a numeric property through one text field that uses a NumberDocument and sits alone in the
 * editor panel. The text is parsed on every getValue call. The value stored in the superclass
 * changes only when setValue runs or when Enter commits the parsed text. The target class chooses
 * how parse converts text: BigDecimal goes through a DecimalFormat, Integer, Long and Short are
 * built from a NumberFormat result, and any other class gets that result as is. Listeners,
 * borders, opacity and selection are forwarded to the text field.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Used for editing numeric values.
 *
 */
public class NumberPropertyEditor extends EditorSupport {
    /**
     * Target numeric class; it stays null until setType or the first non-null setValue supplies
     * it.
     */
    protected Class type;
    protected SmartTextField textfield;
    /**
     * A fresh number instance is assigned on each non-BigDecimal parse, so this holds only the
     * format from the last such parse.
     */
    protected NumberFormat numberFormat = null;

    public NumberPropertyEditor() {
        textfield = new SmartTextField();
        textfield.setDocument(new NumberDocument());
        // Pressing Enter in the field commits the parsed text as the stored value.
        textfield.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commit();
            }
        });
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(textfield);
    }
    
    public void setFont(Font font) {
        textfield.setFont(font);
        panel.setFont(font);
    }
    
    /**
     * Stores the parsed text through the superclass without rewriting the field, so the user's
     * formatting stays on screen.
     */
    private void commit() {
        super.setValue(getValue());
    }

    public void setValue(Object value) {
        // Shows the value's toString, not a locale-formatted form; a null value clears the field.
        textfield.setText(value != null ? value.toString() : "");
        // Only the first non-null value fixes the type, so a later value of another class does not
        // change how text is parsed.
        if (value != null && type == null) {
            type = value.getClass();
        }
        super.setValue(value);
    }

    /**
     * Parses the current text on each call instead of returning the stored value; empty text
     * yields null.
     */
    public Object getValue() {
        return fromString(textfield.getText());
    }

    public void setType(Class type) {
        this.type = type;
    }
    
    /**
     * A parse failure is printed, and the last stored value is returned, so invalid text leaves
     * the previous value in effect. For example, with type Integer the text 12.5 parses to a
     * Double, new Integer("12.5") throws, and the prior value comes back.
     */
    private Object fromString(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return parse(value, null);
        }
        catch (Exception x) {
            x.printStackTrace();
            return super.getValue();
        }
    }

	protected Object parse(String value, Locale locale) 
      throws ParseException {
	    if(value == null ||value.equals("") ) {
	      return "";
	    }else{
	      // Parsing to BigDecimal keeps the decimal digits exactly instead of passing through a
	      // double; grouping is allowed, so in an English locale 1,234.50 becomes 1234.50.
	      if(type == BigDecimal.class) {
			DecimalFormat decimalFormat = (DecimalFormat) (
		    locale == null  ?
			DecimalFormat.getInstance() : DecimalFormat.getInstance(locale));
		    decimalFormat.setParseBigDecimal(true);
		    decimalFormat.setGroupingUsed(true);
		    Number bigNumber = decimalFormat.parse(value);
		    return (bigNumber instanceof BigDecimal ? (BigDecimal) bigNumber :
				  new BigDecimal(bigNumber.toString()));
	      }else{			
		     // A null locale means the default locale.
		     if(locale == null) {
			   numberFormat = NumberFormat.getNumberInstance();
		     }else {
			   numberFormat = NumberFormat.getNumberInstance(locale);
		      }
		        numberFormat.setGroupingUsed(true);
				// NumberFormat returns a Long for a whole number that fits and a Double otherwise;
				// converting through toString turns 1,234 into the Integer 1234.
				Number number = numberFormat.parse(value);
				if(type == Integer.class) {
					return new Integer(number.toString());
				}else if(type == Long.class) {
					return new Long(number.toString());
				}else if(type == Short.class) {
					return new Short(number.toString());
				}else {
					return number;
				}
	     }
	   }
	  }
        
    public void addMouseListener(MouseListener ml) {
        textfield.addMouseListener(ml);
    }
    
    public void addKeyListener(KeyListener kl) {
        textfield.addKeyListener(kl);
    }
    
    public void addFocusListener(FocusListener fl) {
        textfield.addFocusListener(fl);
    }

    public void addDocumentListener(DocumentListener dl) {
        textfield.getDocument().addDocumentListener(dl);
    }
    
    /**
     * Re-parses the current text under the new locale and writes back the result's toString, which
     * has no grouping separators. A parse failure is logged and leaves the text as it was, and the
     * locale is passed to the superclass in both cases.
     */
    public void setLocale(Locale locale) {
        try {
            Object obj = parse(textfield.getText(), locale);
            textfield.setText(obj.toString());
        }
        catch (ParseException e) {
            EventLog.dispatchException(e, this, 
                "setLocale(" + locale.toString() + ")");
                
        }
        super.setLocale(locale);
    }
    
    /**
     * Styles 0 to 3 select shared UIConstants borders, and 4 builds a rounded border from the
     * inherited size and color; any other value keeps the current border but is still recorded.
     */
    public void setBorderStyle(int value) {
        JTextField jtext = textfield;
        switch(value) {
            case 0: 
                jtext.setBorder(UIConstants.noneBorder); 
                break;
            case 1:
                jtext.setBorder(UIConstants.singleBorder); 
                break;
            case 2: 
                jtext.setBorder(UIConstants.fixed3dBorder); 
                break;
            case 3: 
                jtext.setBorder(UIConstants.raised3dBorder); 
                break;
            case 4:
        		jtext.setBorder(new RoundBorder(editRoundBorderSize,editRoundBorderColor)); 
                break;
            default: break;
            }
        textfield.setBorderStyle(value);
        borderStyle = value;
    }
    
    /**
     * The null check covers a call made before this constructor has assigned the text field, as
     * happens when a superclass constructor calls this method.
     */
    public void setOpaque(boolean value) {
        super.setOpaque(value);
        if(textfield != null)
            textfield.setOpaque(value);
    }
    
    public void selectAll() {
        textfield.selectAll();
    }
    
}
