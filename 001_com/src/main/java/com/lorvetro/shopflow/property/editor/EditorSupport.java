/*
 * Base property editor for the Swing editors in this package. A subclass builds its controls
 * inside the shared panel, and this class hands that panel out as the custom editor and applies
 * border, alignment, opacity and listener settings to it. The round-border setters store their
 * value and push it to the Smart controls that are direct children of the panel. setBorderStyle
 * and setTextAlign act on the panel or its direct JTextField children. The panel must be assigned
 * before these are called, since several of them dereference it without a check.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.swing.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentListener;

public class EditorSupport extends PropertyEditorSupport {
	protected JPanel panel;
	protected final static Dimension LARGE_DIMENSION = new Dimension(150,20);
	protected final static Dimension MEDIUM_DIMENSION = new Dimension(120,20);
	protected final static Dimension SMALL_DIMENSION = new Dimension(50,20);
	
	protected final static Insets BUTTON_MARGIN = new Insets(0,0,0,0);
	
	protected final static int HLABEL_SPACING = 5;
	
	protected final static int HGROUP_SPACING = 10;
	
	protected ServerImpl server = null;
	
	/**
	 * Style code used by setBorderStyle: 0 empty, 1 black line, 2 lowered bevel, 3 raised bevel;
	 * it starts at 1.
	 */
	protected int borderStyle = 1;

	/**
	 * 1 means right, 2 center, and any other value left; see setTextAlign.
	 */
	protected int textAlign;

	protected int editRoundBorderSize = 0;
	protected Color editRoundBorderColor = Color.black;

	private boolean hasAddListeners = false;
	
	public boolean isHasAddListeners() {
		return hasAddListeners;
	}

	public void setHasAddListeners(boolean hasAddListeners) {
		this.hasAddListeners = hasAddListeners;
	}

	public int getEditRoundBorderSize() {
		return editRoundBorderSize;
	}

	/**
	 * Only direct children of the panel are updated, so a Smart control nested in another
	 * container keeps its old size. The getComponent(0) call requires the panel to have at least
	 * one child, because it throws otherwise.
	 */
	public void setEditRoundBorderSize(int editRoundBorderSize) {
		this.editRoundBorderSize = editRoundBorderSize;
		this.panel.getComponent(0);
		for(Component cpt:this.panel.getComponents()){
			if(cpt instanceof SmartTextField){
				SmartTextField txtField=(SmartTextField)cpt;
				txtField.setEditRoundBorderSize(editRoundBorderSize);
			}else if(cpt instanceof SmartEditLabel){
				SmartEditLabel editLable=(SmartEditLabel)cpt;
				editLable.setEditRoundBorderSize(editRoundBorderSize);
			}else if(cpt instanceof SmartPasswordTextField){
				SmartPasswordTextField editLable=(SmartPasswordTextField)cpt;
				editLable.setEditRoundBorderSize(editRoundBorderSize);
			}else if(cpt instanceof SmartEditColorCellRenderer){
				SmartEditColorCellRenderer editLable=(SmartEditColorCellRenderer)cpt;
				editLable.setEditRoundBorderSize(editRoundBorderSize);
			}else if(cpt instanceof SmartEditDefaultCellRenderer){
				SmartEditDefaultCellRenderer editLable=(SmartEditDefaultCellRenderer)cpt;
				editLable.setEditRoundBorderSize(editRoundBorderSize);
			}
		}
	}

	public Color getEditRoundBorderColor() {
		return editRoundBorderColor;
	}

	/**
	 * Same propagation as setEditRoundBorderSize, applied to the color.
	 */
	public void setEditRoundBorderColor(Color editRoundBorderColor) {
		this.editRoundBorderColor = editRoundBorderColor;
		this.panel.getComponent(0);
		for(Component cpt:this.panel.getComponents()){
			if(cpt instanceof SmartTextField){
				SmartTextField txtField=(SmartTextField)cpt;
				txtField.setEditRoundBorderColor(editRoundBorderColor);
			}else if(cpt instanceof SmartEditLabel){
				SmartEditLabel editLable=(SmartEditLabel)cpt;
				editLable.setEditRoundBorderColor(editRoundBorderColor);
			}else if(cpt instanceof SmartPasswordTextField){
				SmartPasswordTextField editLable=(SmartPasswordTextField)cpt;
				editLable.setEditRoundBorderColor(editRoundBorderColor);
			}else if(cpt instanceof SmartEditColorCellRenderer){
				SmartEditColorCellRenderer editLable=(SmartEditColorCellRenderer)cpt;
				editLable.setEditRoundBorderColor(editRoundBorderColor);
			}else if(cpt instanceof SmartEditDefaultCellRenderer){
				SmartEditDefaultCellRenderer editLable=(SmartEditDefaultCellRenderer)cpt;
				editLable.setEditRoundBorderColor(editRoundBorderColor);
			}
		}
	}

	/**
	 * Each call adds another focus listener to the panel. When the panel gains focus, that
	 * listener passes focus to the first direct child that is a text field, text area, combo box,
	 * check box, button or date chooser.
	 */
	public Component getCustomEditor() {
		
		if(panel != null){
			panel.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(FocusEvent e) {
					for(int i=0;i<panel.getComponentCount();i++){
						if(panel.getComponent(i)!=null&&(panel.getComponent(i) instanceof JTextField||panel.getComponent(i) instanceof JTextArea||panel.getComponent(i) instanceof JComboBox
								||panel.getComponent(i) instanceof JCheckBox||panel.getComponent(i) instanceof JButton||panel.getComponent(i) instanceof JDateChooser)){
							panel.getComponent(i).requestFocusInWindow();
							break;
						}
					}
				}
			});
		}
		
		return panel;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	protected final void setAlignment(JComponent c) {
		c.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		c.setAlignmentY(JComponent.CENTER_ALIGNMENT);
	}

	public EditorSupport() { }

	public void init(PropertyDescriptor descriptor) { }
	
	public void init(ItemDescriptor descriptor) { }
	
	public void stopCellEditingCallback() { }
	
	public void setServer(ServerImpl server) {
		this.server = server;
	}
	
	/**
	 * Falls back to ServerImpl's default server while none is set, without storing it.
	 */
	public ServerImpl getServer() {
		if (server == null)
			return ServerImpl.getDefaultServer();
		return server;
	}
	
	public void addMouseListener(MouseListener ml) {
		panel.addMouseListener(ml);
	}
	
	public void addKeyListener(KeyListener kl) {
		panel.addKeyListener(kl);
	}
	
	public void addFocusListener(FocusListener fl) {
		panel.addFocusListener(fl);
	}

	/**
	 * No-op here; FileChooserPropertyEditor overrides it to attach the listener to its text
	 * field's document.
	 */
	public void addDocumentListener(DocumentListener al) {}
	
	/**
	 * Removing the listener first keeps it from being registered twice, so repeated calls still
	 * deliver each change once.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		removePropertyChangeListener(l);
		super.addPropertyChangeListener(l);
	}

	public void setFont(Font font) {}

	public void setLocale(Locale locale) { }

	public void setOpaque(boolean value) {
		if (panel != null)
			panel.setOpaque(value);
	}

	public void setBorderStyle(int value) {

		// Values outside 0 to 3 leave the current border in place but are still stored.
		switch (value) {
		case 0:
			panel.setBorder(BorderFactory.createEmptyBorder());
			break;

		case 1:
			panel.setBorder(BorderFactory.createLineBorder(Color.black));
			break;

		case 2:
			panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			break;

		case 3:
			panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			break;
		}

		borderStyle = value;
	}
	
	public int getBorderStyle(){
		return borderStyle;
	}
	
	/**
	 * 1 right-aligns, 2 centers, and any other value left-aligns every JTextField that is a direct
	 * child of the panel. Editors without such a field see no change, but the value is still
	 * stored.
	 */
	public void setTextAlign(int textAlign) {
		
		JPanel innerPanel =  panel;
		
		for(int i = 0; i < innerPanel.getComponentCount(); i++){
			if(innerPanel.getComponent(i) instanceof JTextField ){
				JTextField jtext = (JTextField)innerPanel.getComponent(i);
			
				int horizontalAlignment = SwingConstants.LEFT;
				
				if( textAlign == 1 ){
					horizontalAlignment = SwingConstants.RIGHT;
				}else if( textAlign == 2 ){
					horizontalAlignment = SwingConstants.CENTER;
				}
				
				jtext.setHorizontalAlignment( horizontalAlignment );
			}
		}
		
		this.textAlign = textAlign;
	}
	 
	public int getTextAlign(){	 
		return textAlign;
	}
	
	/**
	 * Returns the panel's first child cast to JComponent, or the panel itself when it has no
	 * children. Going through getCustomEditor adds one more focus listener on each call.
	 */
	public JComponent getInitialFocusedComponent() {

		JComponent customerEditor = (JComponent) getCustomEditor();

		if (customerEditor.getComponents().length > 0)
			return (JComponent) customerEditor.getComponent(0);
		
		return customerEditor;

	}

	public void setNextFocusableComponent() { }

	public JComponent getLastFocusComponent() {
		return getInitialFocusedComponent();
	}

	public void selectAll() { }

}
