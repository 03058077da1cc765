/*
 * Edits a Font property in a row that holds a renderer showing the current font, a mini button
 * that opens a font chooser dialog and a second mini button that clears the value. Both buttons
 * and the dialog end in setValue. setValue stores the value through the base class and then passes
 * it to the renderer, so the display always follows the stored value. Border style and opacity
 * changes are applied to the renderer and are also recorded on the editor.
 */
package com.lorvetro.shopflow.property.editor;

import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.PercentLayout;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Property editors for Font.
 */
@SuppressWarnings("serial")
public class FontPropertyEditor extends EditorSupport {

	private SmartEditDefaultCellRenderer labelDisplay;
	private JButton button;
	private Font font;

    /**
     * Constructs a new FontPropertyEditor.
     */
    public FontPropertyEditor() {

        panel = new JPanel(new PercentLayout(0, 0));
        // The "*" constraint makes PercentLayout give the renderer all the width the buttons leave
        // over.
        panel.add("*", labelDisplay = new SmartEditDefaultCellRenderer());
        labelDisplay.setOpaque(false);
        panel.add(button = ComponentFactory.Helper.getFactory().createMiniButton());
        
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectFont();
                }
            });
        
        // The field is reused here, so after construction button refers to this clear button and
        // not to the chooser button above.
        panel.add(button = ComponentFactory.Helper.getFactory().createMiniButton());
        button.setText(UIConstants.clearButtonText);
        
        button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Clearing goes through setValue, so the renderer is reset and the base class
                    // records a null value.
                    setValue(null);
                }
            });
        
        panel.setOpaque(false);
    }
    
    public void setFont(Font font) {
        button.setFont(font);
        labelDisplay.setFont(font);
        panel.setFont(font);
    }

    /**
     * Show a font chooser.
     */
    protected void selectFont() {
        Font selectedFont = DlgFontChooser.showDialog(
           panel, this,I18NUtility.getUILabel(getServer(),"FONT_CHOOSER",UIConstants.FONT_CHOOSER), font);
        
        // A null result from the dialog leaves the current value unchanged.
        if (selectedFont != null) {
            setValue(selectedFont);
        }
    }
    
    public void setValue(Object aValue) {
        
        super.setValue(aValue);
        
        // aValue must be null or a Font; the renderer is updated after the base class so that both
        // hold the same value.
        labelDisplay.setValue((Font) aValue);
    }

    public boolean isPaintable() {
        return true;
    }

    /**
     * Convert the font to a string.
     */
    public String getJavaInitializationString() {

        Font font = (Font) getValue();

        // Requires a non-null Font value; a bold 12-point Serif font gives new
        // java.awt.Font("Serif", 1, 12), since Font.BOLD is 1.
        return ("new java.awt.Font(\"" + font.getFamily() + "\", " + 
                font.getStyle() + ", " + font.getSize() + ")");
    }

    /**
     * Main for debugging.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                JFrame Jframe = (JFrame) e.getSource();

                Jframe.dispose();
                System.exit(0);
            }
        });
        
        FontPropertyEditor editor = new FontPropertyEditor();
        
        f.getContentPane().add(editor.getCustomEditor());
        f.pack();
        f.show();
    }
    
    public void setBorderStyle(int borderStyle) {
		SmartEditDefaultCellRenderer jtext = labelDisplay;
		// Codes 0 to 4 select no border, single, fixed 3D, raised 3D, or a rounded border built
		// from the editor's round border size and colour; any other code leaves the renderer's
		// border as it was, but the code is still passed on and stored.
		switch(borderStyle) {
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
		}
		labelDisplay.setBorderStyle(borderStyle);	
		this.borderStyle = borderStyle;
	}
    
    public void setOpaque(boolean opaque) {
    	super.setOpaque(opaque);
    	// The field is assigned only in this class's constructor body, so a call made before that
    	// point finds it null.
    	if (labelDisplay != null) {
    		labelDisplay.setOpaque(opaque);
    	}
    }
}
