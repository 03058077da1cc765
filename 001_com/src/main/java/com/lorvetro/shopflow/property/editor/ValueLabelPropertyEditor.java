/*
 * Property editor that shows a combo box of enumerated choices, each pairing a stored value with a
 * display name. An init overload fills the combo, and the action listener turns a user's selection
 * into setValue. setValue reflects an incoming value in the combo while the listener is detached,
 * so nothing loops back. The PropertyDescriptor init also detaches the listener while arrow keys
 * browse items, then reattaches it and commits on Enter, on focus loss or when the popup closes.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.activity.ItemDescriptor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * 只具有PropertyDescriptor中选择值的属性编辑器
 */

public class ValueLabelPropertyEditor extends EditorSupport implements ActionListener
{
	// 下拉选择框类型属性编辑器
	private JComboBox combobox = new JComboBox();
	/**
	 * Set to this by init(PropertyDescriptor) so the key, focus and popup handlers can detach and
	 * reattach the same listener.
	 */
	private ActionListener aLister;

	/**
	 * 构造函数
	 */
	public ValueLabelPropertyEditor()
	{
		borderStyle = 0;
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(combobox);
	}

	/**
	 * 设置要显示的JComboBox的字体
	 * @param font
	 */
	public void setFont(Font font)
	{
		combobox.setFont(font);
		panel.setFont(font);
	}

	/**
	 *  选择指定的值，使得每次setValue时，值显示
	 */
	public void setValue(Object v)
	{
		// The value is stored first; if no item matches, the combo keeps its previous selection.
		super.setValue(v);
		EnumeratedItem item = (EnumeratedItem) combobox.getSelectedItem();
		int itemCount = combobox.getItemCount();
		for (int i = 0; i < itemCount; i++)
		{
			item = (EnumeratedItem) combobox.getItemAt(i);
			if (equals(v, item.getValue()))
			{
				// Detaching during setSelectedItem stops actionPerformed from firing and calling
				// setValue again.
				combobox.removeActionListener(this);
				combobox.setSelectedItem(item);
				combobox.addActionListener(this);
				return;
			}
		}
	}

	/**
	 * 初始化属性编辑器
	 * @param descriptor the context
	 */
	public void init(PropertyDescriptor descriptor)
	{
		// Values come as a flat array in groups of three: name at i, value at i+1, and the third
		// entry unused. For example {"Yes", TRUE, x, "No", FALSE, y} yields the items Yes and No.
		Object[] values = (Object[]) descriptor.getValue("enumerationValues");
		if (values != null)
		{
			combobox.removeActionListener(this);
			combobox.removeAllItems();
			for (int i = 0; i < values.length; i += 3)
			{
				combobox.addItem(new EnumeratedItem(values[i + 1], (String) values[i]));
			}
			aLister = this;
			combobox.addActionListener(aLister);
			combobox.addKeyListener(new KeyAdapter()
			{
				// 当击键盘的方向键时
				public void keyPressed(KeyEvent key)
				{
					// Arrow keys move the selection without committing, because the action
					// listener is removed first.
					if (key.getKeyCode() == KeyEvent.VK_UP)
					{
						combobox.removeActionListener(aLister);
					}
					if (key.getKeyCode() == KeyEvent.VK_DOWN)
					{
						combobox.removeActionListener(aLister);
					}
					// 按回车键自动选中当前项
					if (key.getKeyCode() == KeyEvent.VK_ENTER)
					{
						// Enter commits whatever item the arrows reached and reattaches the
						// listener.
						EnumeratedItem item = (EnumeratedItem) combobox.getSelectedItem();
						if (item != null)
						{
							setValue(item.getValue());
						}
						combobox.addActionListener(aLister);
					}
				}
			});
			combobox.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// showPopup is only attempted once the combo is displayable.
					if (combobox.isDisplayable())
						((JComboBox) e.getSource()).showPopup();
				}

				public void focusLost(FocusEvent e)
				{
					// Reattaching here commits a selection made with arrow keys that was never
					// confirmed with Enter.
					restoreActionListener();
				}
			});
			combobox.addPopupMenuListener(new PopupMenuListener()
			{
				public void popupMenuWillBecomeVisible(PopupMenuEvent e)
				{
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
				{
					// Closing the popup, including by a mouse pick, also reattaches the listener
					// and commits the selection.
					restoreActionListener();
				}

				public void popupMenuCanceled(PopupMenuEvent e)
				{
				}
			});
		}
	}

	/**
	 * 加载枚举值
	 * @param fdqcEnumerationValues  属性值
	 */
	public void init(Object[][] fdqcEnumerationValues)
	{
		if (fdqcEnumerationValues != null)
		{
			combobox.removeActionListener(this);
			combobox.removeAllItems();
			for (int i = 0; i < fdqcEnumerationValues.length; i++)
			{
				// Here each row is ordered value first, then name, the reverse of the descriptor
				// layout.
				combobox.addItem(new EnumeratedItem(fdqcEnumerationValues[i][0], (String) fdqcEnumerationValues[i][1]));
			}
			combobox.addActionListener(this);
		}
	}

	/**
	 * 初始化属性编辑器
	 * @param descriptor the descriptor
	 */
	public void init(ItemDescriptor descriptor)
	{
		// Same three-entry layout as the PropertyDescriptor version, but without the key, focus
		// and popup handling.
		Object[] values = (Object[]) descriptor.getValue("enumerationValues");
		if (values != null)
		{
			combobox.removeActionListener(this);
			combobox.removeAllItems();
			for (int i = 0; i < values.length; i += 3)
			{
				combobox.addItem(new EnumeratedItem(values[i + 1], (String) values[i]));
			}
			combobox.addActionListener(this);
		}
	}

	/**
	 * JComboBox 选择事件
	 */
	public void actionPerformed(ActionEvent evt)
	{
		EnumeratedItem item = (EnumeratedItem) combobox.getSelectedItem();
		// setValue is skipped when the selected value already equals the current one.
		if (item != null && !equals(item.getValue(), getValue()))
		{
			setValue(item.getValue());
		}
	}

	private void restoreActionListener()
	{
		// Runs only when the listener is missing; actionPerformed ignores its event, so passing
		// null commits the current selection.
		if (!Arrays.asList(combobox.getActionListeners()).contains(aLister))
		{
			combobox.addActionListener(aLister);
			actionPerformed(null);
		}
	}

	/**
	 * 比较两个对象的值
	 */
	private boolean equals(Object obj1, Object obj2)
	{
		// Null-safe comparison: two nulls are equal, and a null never equals a non-null value.
		if (obj1 == null)
		{
			if (obj2 == null)
				return true;
			else
				return false;
		}
		return obj1.equals(obj2);
	}

	public void addMouseListener(MouseListener listener)
	{
		// Listeners go to the combo rather than the panel, so they see events from the control the
		// user actually touches.
		combobox.addMouseListener(listener);
	}

	public void addKeyListener(KeyListener listener)
	{
		combobox.addKeyListener(listener);
	}

	public void addFocusListener(FocusListener listener)
	{
		combobox.addFocusListener(listener);
	}

	public void setBorderStyle(int value)
	{
	}

	/**
	 * toString returns the name, so the combo displays names while getValue returns the stored
	 * value.
	 */
	private class EnumeratedItem
	{
		private Object value;
		private String name;

		public EnumeratedItem(Object value, String name)
		{
			this.value = value;
			this.name = name;
		}

		public Object getValue()
		{
			return value;
		}

		public String toString()
		{
			return name;
		}
	}
}
