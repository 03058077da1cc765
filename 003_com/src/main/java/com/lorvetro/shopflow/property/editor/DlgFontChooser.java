/*
 * Lets the user pick a font family, a size and bold/italic style in a modal dialog, and returns
 * the resulting Font. showDialog builds the controls, installs SelectedFontUpdater on them, and
 * then copies the FontPropertyEditor's current value into the controls; through those listeners
 * this builds the first font. Each later change rebuilds a Font from the controls in
 * updateSelectedFont, stores it in the font field and shows it in the preview area. OK and Cancel
 * record rc and hide the dialog, which ends the modal setVisible call so that showDialog can
 * return the built font or null.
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

public class DlgFontChooser extends JBaseDialog
{
	/**
	 * Offered sizes in points. initForm turns each into its decimal string for the size list, and
	 * updateDisplay selects by that same string form, so an editor font whose size is not here
	 * leaves no list entry selected while the size field still shows it.
	 */
	private static int[] defaultFontSizes = {3, 5, 8, 9, 10, 11, 12, 13, 14, 16, 18, 24, 36, 48, 72, 110};
	private static final String sampleText = "Abcde...";

	private JPanel fontPanel;
	private JTextField fontField;
	private JList fontList;
	private JPanel fontSizePanel;
	private JTextField fontSizeField;
	private JList fontSizeList;
	private JCheckBox boldCheck;
	private JCheckBox italicCheck;

	// The sample display
	private JTextArea previewPanel;
	FontPropertyEditor fontEditor;

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();

	/**
	 * Set by close, and true only after OK; showDialog returns null unless it is true.
	 */
	boolean rc = false;

	public static Font showDialog(Component parent, FontPropertyEditor fontEditor, String title, Font initialFont)
	{
		// The dialog is modal, so setVisible(true) below blocks until close hides it. The owner is
		// parent itself when it is a Frame, else its nearest Frame ancestor, which is null for a
		// null parent as in main.
		DlgFontChooser chooser = new DlgFontChooser((Frame)(parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
		
		chooser.setTitle(title);
		chooser.fontEditor = fontEditor;
		// Initialize form
		chooser.initForm();
		// Listeners must be installed before updateDisplay, because selecting the editor's font in
		// the lists is what fills fontField and runs the first updateSelectedFont. In the other
		// order the font field stays null and OK returns null until the user changes a control.
		chooser.installListeners();
		chooser.updateDisplay();
		chooser.setLocationRelativeTo(parent);
		chooser.setVisible(true);

		// The value is the last font built by updateSelectedFont. It is null if the editor had no
		// value and no control was changed, even when OK was pressed.
		return chooser.rc ? chooser.getValue() : null;
	}
	
	DlgFontChooser(Frame parent, boolean modal)
	{
		// Create a dialog object of the correct modality
		super(parent, modal);
	}

	/**
	 * Record the result and hide the dialog
	 */
	private void close(boolean rc)
	{
		// rc must be set before hiding, because hiding ends the modal setVisible in showDialog,
		// which then reads rc.
		this.rc = rc;
		DlgFontChooser_windowClosing();
	}

	/**
	 * Hide the dialog
	 */
	private void DlgFontChooser_windowClosing()
	{
		setVisible(false);
	}

	/**
	 * Builds the controls with labels localized through the editor's server, so fontEditor must be
	 * set first. The family list holds every family name from the local graphics environment. Both
	 * text fields are read-only, so they change only through list selections or updateDisplay.
	 */
	private void initForm()
	{
		ServerImpl server = fontEditor.getServer();
		String fontLabel = I18NUtility.getUILabel(server, "FONT", UIConstants.FONT)+":";
		String styleLabel = I18NUtility.getUILabel(server, "STYLE", UIConstants.STYLE)+":";
		String styleBoldText = I18NUtility.getUILabel(server, "STYLE_BOLD", UIConstants.STYLE_BOLD);
		String styleItalicText = I18NUtility.getUILabel(server, "STYLE_ITALIC", UIConstants.STYLE_ITALIC);
		String textLabel = I18NUtility.getUILabel(server, "SIZE", UIConstants.SIZE)+":";

		btnOK.setText(I18NUtility.getUILabel(server, "OK", UIConstants.okButtonText));
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				close(true);
			}
		});
		
		btnCancel.setText(I18NUtility.getUILabel(server, "CANCEL", UIConstants.cancelButtonText));
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				close(false);
			}
		});


		// Set up the font family list
		fontPanel = new JPanel(new PercentLayout(PercentLayout.VERTICAL, 2));
					JLabel label = new JLabel(fontLabel);
		fontPanel.add(label);
			fontField = new JTextField(25);
		fontPanel.add(fontField);
		fontField.setEditable(false);
		// Get the font list
		fontPanel.add(new JScrollPane(fontList = new JList()), "*");
		label.setLabelFor(fontList);
		fontList.setVisibleRowCount(7);
		fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			String fontFamilies[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		fontList.setListData(fontFamilies);

		fontSizePanel = new JPanel(new PercentLayout(PercentLayout.VERTICAL, 2));
		fontSizePanel.add(label = new JLabel(styleLabel));
		fontSizePanel.add(boldCheck = new JCheckBox(styleBoldText));
		fontSizePanel.add(italicCheck = new JCheckBox(styleItalicText));
		// Set up the font size list
		fontSizePanel.add(label = new JLabel(textLabel));
			fontSizePanel.add(fontSizeField = new JTextField());
			fontSizeField.setEditable(false);
			label.setLabelFor(fontSizeField);
		fontSizePanel.add(new JScrollPane(fontSizeList = new JList()), "*");
			String[] sizes = new String[defaultFontSizes.length];
			for (int i = 0, c = sizes.length; i < c; i++)
			{
				sizes[i] = String.valueOf(defaultFontSizes[i]);
			}
		fontSizeList.setListData(sizes);
		fontSizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fontSizeList.setVisibleRowCount(2);

		setLayout(LookAndFeelTweaks.createBorderLayout());

		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pBottom.add(btnOK);
		pBottom.add(btnCancel);

		JPanel panel = new JPanel();
		panel.setLayout(LookAndFeelTweaks.createHorizontalPercentLayout());
		panel.add(fontPanel, "*");
		panel.add(fontSizePanel);

		// Set up the preview panel
		previewPanel = new JTextArea();
		previewPanel.setPreferredSize(new Dimension(100, 40));
		previewPanel.setText(sampleText);
		JScrollPane scroll = new JScrollPane(previewPanel);

		JPanel pTop = new JPanel();
		pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
		pTop.add(panel);
		pTop.add(Box.createRigidArea(new Dimension(0, 11)));
		pTop.add(scroll);

		JPanel wholePanel = new JPanel(new BorderLayout());
		wholePanel.add(BorderLayout.NORTH, pTop);
		wholePanel.add(BorderLayout.SOUTH, pBottom);
		wholePanel.setBorder(UIConstants.dialogBorder);

		add(BorderLayout.CENTER, wholePanel);
		setSize(250, 300);
	}

	protected void installListeners() 
	{
		SelectedFontUpdater listener = new SelectedFontUpdater();
		
		fontList.addListSelectionListener(listener);
		fontSizeList.addListSelectionListener(listener);
		fontSizeField.getDocument().addDocumentListener(listener);
		boldCheck.addActionListener(listener);
		italicCheck.addActionListener(listener);
	}

	/**
	 * Returns a listener that re-reads the editor's value into the controls on any property
	 * change.
	 */
	protected PropertyChangeListener createPropertyChangeListener() 
	{
		return new PropertyChangeListener() 
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt) 
			{
				updateDisplay();
			}
		};
	}

	/**
	 * Copies the editor's current font into the preview and the controls, and does nothing when
	 * the editor holds null. The family list is selected by the font's name, so a name that is not
	 * a family entry leaves no family selected.
	 */
	private void updateDisplay()
	{
		Font selected = (Font)fontEditor.getValue();
		if (selected != null)
		{
			previewPanel.setFont(selected);
			fontList.setSelectedValue(selected.getName(), true);
			fontSizeField.setText(String.valueOf(selected.getSize()));
			fontSizeList.setSelectedValue(String.valueOf(selected.getSize()), true);
			boldCheck.setSelected(selected.isBold());
			italicCheck.setSelected(selected.isItalic());
		}
	}
	
	private Font getValue()
	{
		return(font);
	}
	
	private void setValue(Font font)
	{
		this.font = font;
	}
	
	Font font;

	/**
	 * Builds a Font from the controls, starting from the last built font or from SansSerif 11 if
	 * there is none. A selected family replaces the family, and size text that is not a whole
	 * number is ignored so the previous size is kept. Example: with no prior font, Serif selected,
	 * size field "14" and bold checked, the attributes are SIZE 14.0, FAMILY Serif and
	 * WEIGHT_BOLD, which gives a bold 14-point Serif.
	 */
	private void updateSelectedFont() 
	{
		Font currentFont = getValue();
		String fontFamily = currentFont == null ? "SansSerif" : currentFont.getName();
		int fontSize = currentFont == null ? 11 : currentFont.getSize();
		
		if (fontList.getSelectedIndex() >= 0) 
		{
			fontFamily = (String)fontList.getSelectedValue();
		}
		if (fontSizeField.getText().trim().length() > 0)
		{
			try
			{
				fontSize = Integer.parseInt(fontSizeField.getText().trim());
			}
			catch (Exception e)
			{
				
			}
		}
		Map attributes = new HashMap();
		attributes.put(TextAttribute.SIZE, new Float(fontSize));
		attributes.put(TextAttribute.FAMILY, fontFamily);
		if (boldCheck.isSelected()) 
		{
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		}
		if (italicCheck.isSelected()) 
		{
			attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
		}

		// Font.equals(null) is false, so the first build is always stored. Later identical builds,
		// such as several queued deferred runs, are skipped.
		Font font = Font.getFont(attributes);
		// update only if font different
		if (!font.equals(currentFont)) 
		{
			setValue(font);
			previewPanel.setFont(font);
		}
	}

	/**
	 * One listener serves all the controls. A list selection copies the chosen value into its text
	 * field and rebuilds at once; text edits and check-box clicks rebuild through updateLater.
	 */
	private class SelectedFontUpdater implements ListSelectionListener, DocumentListener, ActionListener 
	{
		// ListSelectionListener
		@Override
		public void valueChanged(ListSelectionEvent e) 
		{
			if (fontList == e.getSource() && fontList.getSelectedValue() != null) 
			{
				fontField.setText((String)fontList.getSelectedValue());
			}
			if (fontSizeList == e.getSource() && fontSizeList.getSelectedValue() != null) 
			{
				fontSizeField.setText((String)fontSizeList.getSelectedValue());
			}
			updateSelectedFont();
		}
		
		// DocumentListener
		@Override
		public void changedUpdate(DocumentEvent e) 
			{ updateLater(); }
		@Override
		public void insertUpdate(DocumentEvent e) 
			{ updateLater(); }
		@Override
		public void removeUpdate(DocumentEvent e) 
			{ updateLater(); }
		
		// ActionListener
		@Override
		public void actionPerformed(ActionEvent e) 
			{ updateLater(); }
		
		/**
		 * Defers the rebuild to a later turn of the event queue, so it reads the controls after
		 * the current change has finished, such as after both the removal and the insertion that
		 * setText fires on the size field.
		 */
		void updateLater() 
		{
			SwingUtilities.invokeLater(new Runnable() 
			{
				@Override
				public void run() 
				{
					updateSelectedFont();
				}
			});
		}
	}

	@Override
	protected void closeDialog()
	{
		this.close(false);
	}

	// ====================================================================
	//	For testing only
	// ====================================================================
	public static void main(String[] args)
	{
		DlgFontChooser.showDialog(null, new FontPropertyEditor(), "Font....", null);
	}
}
