package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A <code>PropertyEditor</code> for <code>Vector</code> values.
 */

public class VectorPropertyEditor extends EditorSupport implements ActionListener {

	private SmartEditLabel label = new SmartEditLabel();
	private JButton button;

	/**
	 * Constructor.
	 */
    
	public VectorPropertyEditor(){
		super();
		button = new JButton(UIConstants.ellipsisButtonText);
		button.setMargin(BUTTON_MARGIN);
		button.addActionListener(this);
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
	}

	/**
	 * Overrides the preferred fixed font
	 * 
	 * @param font the <code>Font</code>.
	 */

	public void setFont(Font font){
		label.setFont(font);
		button.setFont(font);
		panel.setFont(font);
	}

	/**
	 * Assigns the vector and shows its type and size.
	 * 
	 * @param value the <code>Vector</code> to edit.
	 */

	public void setValue(Object value){
		super.setValue(value);

		if (null != value){
			final String type = value.getClass().getName();
			// This shows the simple class name and the size, for example java.util.Vector with 3
			// items gives "Vector (3)".
			final String text = type.substring(type.lastIndexOf('.') + 1);
			label.setText(text + " (" + ((Vector)value).size() + ")");
		} else {
			label.setText("");
		}
	}

	/**
	 * Displays editor dialog when <b>Ellipsis</b> is pressed
	 * 
	 * @param event generated action
	 */

	public void actionPerformed(ActionEvent event){
		final Object obj = event.getSource();

		if (obj instanceof JButton){
			// A non-Vector value throws ClassCastException here, and nothing catches it.
			final DlgStringVector dlg = new DlgStringVector( (JButton)obj, (Vector)this.getValue());
			if (dlg.showDialog()){
				// The value is only replaced when the dialog is confirmed, and the dialog is
				// disposed in both cases.
				setValue(dlg.getResult());
			}
			dlg.dispose();
		}
	}

	/**
	 * Override and mirror up the view's ability to set the border style.
	 * 
	 * @param style border types are NONE, SINGLE, FIXED_3D, RAISED_3D, ROUND
	 *            (0 to 4)
	 */
	
	public void setBorderStyle(final int style){
		JLabel jtext = label;
		switch (style){
		    case 0: jtext.setBorder(UIConstants.noneBorder);    break;
		    case 1: jtext.setBorder(UIConstants.singleBorder);  break;
		    case 2: jtext.setBorder(UIConstants.fixed3dBorder); break;
		    case 3: jtext.setBorder(UIConstants.raised3dBorder);break;
            // Style 4 builds a new RoundBorder on every call, from sizes and colors inherited from
            // EditorSupport.
            case 4: jtext.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));  break;
            default: break;
		}

		// The style is forwarded so SmartEditLabel can adapt its own editing view; values outside
		// 0 to 4 still reach it even though the border is left unchanged.
		label.setBorderStyle(style);
		borderStyle = style;
	}
}
