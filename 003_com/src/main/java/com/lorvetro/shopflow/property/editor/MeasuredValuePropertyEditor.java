/*
 * Edits a MeasuredValue, a number with an optional unit, through a text field and an ellipsis
 * button that opens a measured-value dialog. The text is the source of truth: getValue parses it
 * with a MeasuredValueFormat in testLocale, and setValue renders a value back into the field with
 * the registered document listener detached. setLocale re-renders existing text from the old
 * locale's number form into the new locale's. Key handlers on both components detach the shared
 * focus listener from the component being left when the right arrow moves focus to the other one.
 * They reattach it after Enter, Tab, Up or Down.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.utility.MeasuredValueUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

public class MeasuredValuePropertyEditor extends EditorSupport implements ActionListener 
{
    /**
     * Package-private, like button and fListener, because the helper classes in this package reach
     * them directly.
     */
    SmartTextField tfMeasuredValue;	
    JButton button;
    /**
     * Locale the current text is written in. getValue and setValue use it, and setLocale replaces
     * it only after a successful re-render or when the text is empty.
     */
    private transient Locale testLocale = Locale.getDefault();
    
    public MeasuredValuePropertyEditor() {
        super();

        tfMeasuredValue = new SmartTextField();

        button = new JButton(UIConstants.ellipsisButtonText);
        button.setMargin(BUTTON_MARGIN);
        button.addActionListener(this);
        
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(tfMeasuredValue, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
        tfMeasuredValue.addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyPressed(final KeyEvent event) {
                        // Right arrow removes fListener from the field before focus is sent to the
                        // button, so the move is not reported to it; the focus request waits until
                        // after this key event.
                        if (event.getKeyCode()==KeyEvent.VK_RIGHT) {
                            tfMeasuredValue.removeFocusListener(fListener);
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run() {
                                	button.requestFocusInWindow();
                                }
                            });	
                        }
                      
                        // These keys reattach fListener to both components, deferred until the
                        // current event has been handled.
                        if (event.getKeyCode()==KeyEvent.VK_ENTER || event.getKeyCode()==KeyEvent.VK_TAB || event.getKeyCode()==KeyEvent.VK_UP || event.getKeyCode()==KeyEvent.VK_DOWN) {
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run() {
                                	 tfMeasuredValue.addFocusListener(fListener);
                                     button.addFocusListener(fListener);
                                 }
                            });
                        }
                        
                    }
                }        
            );
        
        button.addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyPressed(final KeyEvent event) {
                        if (event.getKeyCode()==KeyEvent.VK_RIGHT) {
                            // Mirror of the field's handler: the button drops fListener, and the
                            // deferred step moves focus to the field and reattaches fListener to
                            // the button.
                            button.removeFocusListener(fListener);
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run() {
                                	 tfMeasuredValue.requestFocusInWindow();
                                     button.addFocusListener(fListener);
                                }
                            });	
                        }  
                        if (event.getKeyCode()==KeyEvent.VK_ENTER || event.getKeyCode()==KeyEvent.VK_TAB || event.getKeyCode()==KeyEvent.VK_UP || event.getKeyCode()==KeyEvent.VK_DOWN) {
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run() {
                                	button.addFocusListener(fListener);
                                	tfMeasuredValue.addFocusListener(fListener);
                                }
                            });
                        }
                        
                    }
                }        
            );
    }

    public void setFont(java.awt.Font fnt) {
        tfMeasuredValue.setFont(fnt);
        button.setFont(fnt);
        panel.setFont(fnt);
   }

   public void setLocale(Locale locale) {
		tfMeasuredValue.setLocale(locale);	   
	    String mv = tfMeasuredValue.getText();
	    if (mv != null && !mv.equals("")) {
	        try {
	            String numberPart = "";
	            String unitPart = null;
	            
	    	    //first go and separate the number and unit
	            int index = mv.indexOf(' ');
	            
	    	    // Splits at the first space, for example "1,234.50 kg" into "1,234.50" and "kg".
	    	    // With no space, or a space at index 0, the whole text is treated as the number.
	    	    if (index > 0) {
	    	        unitPart = mv.substring(index, mv.length());
	    	        unitPart = unitPart.trim();
	    	        if (unitPart.length() <= 0) unitPart = null;
	    	        numberPart = mv.substring(0, index);
	    	        numberPart = numberPart.trim();
	    	    }
	    	    else
	    	        numberPart = mv;
	    	    
	    	    //first parse the number part according to the locale in hand and determine
	    	    //the scale on the number    	   
	    	    DecimalFormat nf = (DecimalFormat)NumberFormat.getNumberInstance(testLocale);
	    	    nf.setGroupingUsed(true);
	    	    int scale = MeasuredValueUtility.determineScale(nf, numberPart);
	    	    //get rid of groupings because those are tied to a Locale
	    	    numberPart = nf.parse(numberPart).toString();
	    	    
	    	    //force the value with the determined scale
	    	    BigDecimal bigDecimal = new BigDecimal(numberPart).setScale(scale);
	    	    numberPart = bigDecimal.toString();
	    	   
	    	    //find out the separators for the old and new locales
	            NumberFormat formatter = NumberFormat.getNumberInstance(java.util.Locale.ENGLISH);
	    	    DecimalFormat defaultNumberFormat = (DecimalFormat)formatter;
	    	    // The old separator is taken from Locale.ENGLISH, which gives '.', the same point
	    	    // BigDecimal.toString writes, rather than from testLocale.
	    	    char oldDecimalSeparator = defaultNumberFormat.getDecimalFormatSymbols().getDecimalSeparator();
      
	            formatter = NumberFormat.getNumberInstance(locale);
	            defaultNumberFormat = (DecimalFormat)formatter;
              
	    	    char newDecimalSeparator = defaultNumberFormat.getDecimalFormatSymbols().getDecimalSeparator();
                
	            // replace the old decimal separator with the new one
	            numberPart = numberPart.replace(oldDecimalSeparator, newDecimalSeparator);
	           
                //Now everything is set. Disable the SmartTextField's document
                //notifications so that it doesn't do crazy things 
	    	    AbstractDocument ad = (AbstractDocument)tfMeasuredValue.getDocument();
                // Every document listener is removed while the text is replaced, then re-added in
                // the same order.
                DocumentListener[] docListeners = ad.getDocumentListeners();
            
                for (DocumentListener listener : docListeners) {          
                    ad.removeDocumentListener(listener);
                }
	           
	            //now finalize this measured value
	    	    if (unitPart != null) {
	    	        // With a unit the number and unit are parsed separately; without one only the
	    	        // number is parsed.
	    	        tfMeasuredValue.setText(new MeasuredValueFormat(locale, super.getServer()).parse(numberPart, unitPart).toString());
	    	        
	    	    }
	    	    else {
	    	       tfMeasuredValue.setText(new MeasuredValueFormat(locale, super.getServer()).parse(numberPart).toString());
	    	    }
	    	   
                //re-enable the document listeners
                for (DocumentListener listener : docListeners) {          
                    ad.addDocumentListener(listener);
                }
                
	           // Recorded only after success, so later getValue calls parse the new text in the
	           // new locale.
	           testLocale = locale;
	        } catch (Exception e) {
	            // On failure the text and testLocale stay as they were; super.setLocale still
	            // runs.
	            EventLog.dispatchException(e, this, "setLocale(" + locale.toString() + ")");	            
	        }        
	    
	        // super.setLocale is reached only when the text was non-empty; empty text just records
	        // the locale.
	        super.setLocale(locale);
	    }
	    else
	        testLocale = locale;
   }

    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        
        if (obj instanceof JButton) {
        	// The dialog is seeded with the currently parsed value, which is null when the field
        	// is empty.
        	DlgMeasuredValue dlg = new DlgMeasuredValue(panel, (MeasuredValue)this.getValue(), this.getServer());
        	
        	if (dlg.showDialog()) {
        	    try {
        	        MeasuredValue newMV = dlg.getResult();
        	        MeasuredValue oldMV = (MeasuredValue)this.getValue();

                    // setValue runs only when the confirmed result differs, so an unchanged
                    // confirm leaves the stored value and the text untouched.
                    boolean isEquals = MeasuredValueUtility.isEquals(oldMV, newMV);
                    if (!isEquals) {
                        setValue(newMV);
                    }
        	    }
        	    catch (Exception x) {
        	        EventLog.dispatchException(x, this, "actionPerformed()");
        	    }
        	}
        	
        	dlg.dispose();
        }
    }

    //if the value is a MV then the value has to explicitly initialize
    //the text field.
    public void setValue(Object valu) {
        if (valu instanceof MeasuredValue) {
        	// dl is detached so that this programmatic text change is not reported to it.
        	tfMeasuredValue.getDocument().removeDocumentListener(dl);
        	tfMeasuredValue.setText(((MeasuredValue)valu).toString(this.testLocale));
        	tfMeasuredValue.getDocument().addDocumentListener(dl);
       
        }
    	
       else {
          // Any other value, including null, clears the field but is still stored by
          // super.setValue.
          tfMeasuredValue.setText(null);
       }
        
       super.setValue(valu);
    }        
   
    public Object getValue() {
        
    	// Empty or whitespace-only text gives null.
    	if (tfMeasuredValue.getText() != null && tfMeasuredValue.getText().trim().length() != 0) {
        	String text = tfMeasuredValue.getText();
        	try {
                // A successful parse returns a new object on each call.
                return (new MeasuredValueFormat(this.testLocale, super.getServer())).parse(tfMeasuredValue.getText());  
            } catch (Exception x) {
            	try {
            		// On a parse failure the field is cleared. If setText throws
            		// IllegalStateException, the thread's interrupt flag is set and the clear is
            		// tried once more.
            		tfMeasuredValue.setText("");	
            	} catch (IllegalStateException e) {
            		Thread.currentThread().interrupt();
            		tfMeasuredValue.setText("");	
            	}
            	
                EventLog.dispatchException(x, this, "getValue(" + text + ")");
            }
        	// After a parse failure the previously stored value is returned.
        	return super.getValue();
        }
        else {
            return null;
        }    	
    }

    public void addMouseListener(MouseListener ml) {
        tfMeasuredValue.addMouseListener(ml);
    }
	
    public void addKeyListener(KeyListener kl) {
        tfMeasuredValue.addKeyListener(kl);
    }

    /**
     * Only the most recently added focus listener is remembered; the key handlers detach and
     * reattach this one.
     */
    FocusListener fListener;
    public void addFocusListener(FocusListener fl) {
   	    fListener = fl;
        tfMeasuredValue.addFocusListener(fl);

    }
    
    public void addDocumentListener(DocumentListener dl) {
    	tfMeasuredValue.getDocument().addDocumentListener(dl);
    	// Kept so setValue can detach it; only the latest document listener is remembered.
    	this.dl = dl;
   }
    
    private DocumentListener dl = null;

    public void setBorderStyle(int value) {
        //walk the components of the containing editor panel and modify
        //the border of each of the text fields.
        JPanel innerPanel = panel;
        // Only JTextField children get a border, and the cast assumes each such child is a
        // SmartTextField; here that is tfMeasuredValue, and the button is left as it is.
        for(int i=0; i<innerPanel.getComponentCount(); i++) {
            if (innerPanel.getComponent(i) instanceof JTextField) {
                SmartTextField jtext = (SmartTextField)innerPanel.getComponent(i);
                // Values 0 to 4 pick a border; other values change no border but are still passed
                // on and recorded.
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
                        jtext.setBorder(new RoundBorder(this.editRoundBorderSize, this.editRoundBorderColor));
                }
                jtext.setBorderStyle(value);
            }
        }
        
		this.borderStyle = value;
    }
    
	public void setOpaque(boolean value) {
    	super.setOpaque(value);
		// tfMeasuredValue is assigned in this constructor after super() returns, so a call during
		// the superclass constructor would see null.
		if (tfMeasuredValue != null) {
			tfMeasuredValue.setOpaque(value);
		}
	}   
	
	public boolean isValueValid() {
        if (tfMeasuredValue.getText() != null && tfMeasuredValue.getText().trim().length() != 0) {
        	try {
                // Uses the server-only format constructor rather than testLocale. Empty text
                // counts as invalid.
                new MeasuredValueFormat(super.getServer()).parse(tfMeasuredValue.getText());
                return true;
            } catch (Exception x) {
            	return false;
            }
        }
        return false;
	}
    
    public void setNextFocusableComponent() {
        // Focus traversal goes from the text field to the button.
        tfMeasuredValue.setNextFocusableComponent(button);
    }
        
    public JComponent getLastFocusComponent() {
        // The button is the editor's last focusable part.
        return button;
    }

     
    public void selectAll() {
    	tfMeasuredValue.selectAll();
    	
    }
}
