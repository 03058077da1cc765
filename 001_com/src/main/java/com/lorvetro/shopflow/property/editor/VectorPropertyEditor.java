/*
 * Property editor for Vector values, shown as a label summary next to an ellipsis button. The
 * button opens a DlgStringVector dialog on the current value, and an accepted result goes back
 * through setValue, which refreshes the label text. setBorderStyle maps style numbers 0 to 4 onto
 * borders for the label only.
 */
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
 * <br/>这个类是 VectorPropertyEditor
 */
public class VectorPropertyEditor extends EditorSupport implements ActionListener
{
	// panel中的组件
	private SmartEditLabel label = new SmartEditLabel();
	private JButton button = new JButton(UIConstants.ellipsisButtonText);

	/**
	 * VectorPropertyEditor 构造子注解。
	 */
	public VectorPropertyEditor()
	{
		super();
		// BUTTON_MARGIN and panel come from EditorSupport; the editor registers as the button's
		// listener.
		button.setMargin(BUTTON_MARGIN);
		button.addActionListener(this);
		// 设置面版
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
	}

	public void setFont(Font font)
	{
		label.setFont(font);
		button.setFont(font);
		panel.setFont(font);
	}

	/**
	 * 通过被编辑的Object设置在对话框中的值
	 */
	@SuppressWarnings("rawtypes")
	public void setValue(Object value)
	{
		super.setValue(value);
		if (value != null)
		{
			// The text is the simple class name plus the element count, for example a
			// java.util.Vector of 3 elements shows "Vector (3)". A non-null value must be a
			// Vector, or the cast throws ClassCastException.
			String str = value.getClass().getName();
			str = str.substring(str.lastIndexOf('.') + 1);
			label.setText(str + " (" + ((Vector) value).size() + ")");
		}
		else
		{
			label.setText("");
		}
	}

	/**
	 * 事件监视处理
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object o = evt.getSource();
		if (o instanceof JButton)
		{
			// The clicked button is passed as the dialog's anchor, along with the current value.
			DlgStringVector dlg = new DlgStringVector((JButton) o, (Vector<?>) getValue());
			if (dlg.showDialog())
			{
				// Only an accepted dialog replaces the value; the dialog is disposed either way.
				setValue(dlg.getResult());
			}
			dlg.dispose();
		}
	}

	/**
	 * 设置当前组件的边框风格
	 * @param value 当前的风格值
	 */
	public void setBorderStyle(int value)
	{
		JLabel jtext = label;
		switch (value) 
		{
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
				// The round border is built from the size and color held at the time of this call.
				jtext.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));
				break;
			// Unknown style numbers keep the label's current border but are still recorded below.
			default:
				break;
		}
		// Passing the style on makes the label reinstall its UI delegate.
		label.setBorderStyle(value);
		borderStyle = value;
	}
}
