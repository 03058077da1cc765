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

/**
 * A helper class which assists <code>PropertyEditor</code> classes 
 * by providing common supporting routines.
 * 
 */
public class EditorSupport
    extends PropertyEditorSupport {

	/**
	 * @return the hasAddListeners
	 */
	public boolean isHasAddListeners() {
		// Flag that is only stored and returned; nothing in this class reads it.
		return hasAddListeners;
	}

	/**
	 * @param hasAddListeners the hasAddListeners to set
	 */
	public void setHasAddListeners(boolean hasAddListeners) {
		this.hasAddListeners = hasAddListeners;
	}

	 /** contains custom editor */
    protected JPanel panel;

    /** large column width (=150) */
    protected static final Dimension LARGE_DIMENSION = new Dimension(150, 20);
    /** medium column width (=120) */
    protected static final Dimension MEDIUM_DIMENSION = new Dimension(120, 20);
    /** small column width (=50) */
    protected static final Dimension SMALL_DIMENSION = new Dimension(50, 20);

    /** button margin */
    protected static final Insets BUTTON_MARGIN = new Insets(0, 0, 0, 0);

    /** horizontal label spacing (=5) */
    protected static final int HLABEL_SPACING = 5;
    /** horizontal group spacing (=10) */
    protected static final int HGROUP_SPACING = 10;

    protected ServerImpl server = null;
    
    /**
     * Starts at 1, the line border, to match the case 1 branch in setBorderStyle. The panel itself
     * gets no border until setBorderStyle is called.
     */
    protected int borderStyle = 1;
    protected int textAlign ;
    
    protected int editRoundBorderSize = 0;
    protected Color editRoundBorderColor = Color.black;
    
    private boolean hasAddListeners = false;

    public int getEditRoundBorderSize() {
		return editRoundBorderSize;
	}

	public void setEditRoundBorderSize(int editRoundBorderSize) {
		this.editRoundBorderSize = editRoundBorderSize;

		// Throws ArrayIndexOutOfBoundsException when the panel has no components, and a
		// NullPointerException when panel is null, before any field is updated.
		panel.getComponent(0);

		// Only direct children of panel are updated; nested components keep their old border size.
		for(Component cpt : panel.getComponents()){
			if(cpt instanceof SmartTextField){
				SmartTextField txtField = (SmartTextField)cpt;
				txtField.setEditRoundBorderSize(editRoundBorderSize);
			}else if(cpt instanceof SmartEditLabel){
				SmartEditLabel editLable = (SmartEditLabel)cpt;
				editLable.setEditRoundBorderSize(editRoundBorderSize);
			}else if(cpt instanceof SmartPasswordTextField){
                SmartPasswordTextField editLable = (SmartPasswordTextField)cpt;
                editLable.setEditRoundBorderSize(editRoundBorderSize);
            }else if(cpt instanceof SmartEditColorCellRenderer){
            	SmartEditColorCellRenderer editLable = (SmartEditColorCellRenderer)cpt;
                editLable.setEditRoundBorderSize(editRoundBorderSize);
            }else if(cpt instanceof SmartEditDefaultCellRenderer){
            	SmartEditDefaultCellRenderer editLable = (SmartEditDefaultCellRenderer)cpt;
                editLable.setEditRoundBorderSize(editRoundBorderSize);
            }
		}
	}

	public Color getEditRoundBorderColor() {
		return editRoundBorderColor;
	}

	public void setEditRoundBorderColor(Color editRoundBorderColor) {
		this.editRoundBorderColor = editRoundBorderColor;
		
		// Same precondition as in setEditRoundBorderSize: the panel must exist and have at least
		// one child.
		panel.getComponent(0);
		
		for(Component cpt : panel.getComponents()){
			if(cpt instanceof SmartTextField){
				SmartTextField txtField = (SmartTextField)cpt;
				txtField.setEditRoundBorderColor(editRoundBorderColor);
			}else if(cpt instanceof SmartEditLabel){
				SmartEditLabel editLable = (SmartEditLabel)cpt;
				editLable.setEditRoundBorderColor(editRoundBorderColor);
			}else if(cpt instanceof SmartPasswordTextField){
                SmartPasswordTextField editLable = (SmartPasswordTextField)cpt;
                editLable.setEditRoundBorderColor(editRoundBorderColor);
            }else if(cpt instanceof SmartEditColorCellRenderer){
            	SmartEditColorCellRenderer editLable = (SmartEditColorCellRenderer)cpt;
                editLable.setEditRoundBorderColor(editRoundBorderColor);
            }else if(cpt instanceof SmartEditDefaultCellRenderer){
            	SmartEditDefaultCellRenderer editLable = (SmartEditDefaultCellRenderer)cpt;
                editLable.setEditRoundBorderColor(editRoundBorderColor);
            }
            
		}
	}

	// @see java.beans.PropertyEditorSupport#getCustomEditor()
    @Override
    public Component getCustomEditor() {
      if(panel !=null){
       	  // A new listener is added on every call, so repeated calls stack up duplicate focus
       	  // handlers.
       	  panel.addFocusListener(new FocusAdapter() {
       		  public void focusGained(FocusEvent e) {
       				 // Moves focus to the first direct child of a listed editable type; panels and
       				 // labels are skipped.
       				 for(int i = 0 ;i < panel.getComponentCount();i++){
       					if(null == panel.getComponent(i))
       					 continue;
       					if(panel.getComponent(i) instanceof JTextField
       						||	panel.getComponent(i) instanceof JTextArea
       							||	panel.getComponent(i) instanceof JComboBox
       								||	panel.getComponent(i) instanceof JCheckBox
       									||	panel.getComponent(i) instanceof JButton
       										||	panel.getComponent(i) instanceof JDateChooser){
       						panel.getComponent(i).requestFocusInWindow();
       						break;
       					}
       				 }
       			   }
           });
       
       } 
      return panel;
    }

    // @see java.beans.PropertyEditorSupport#supportsCustomEditor()
    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    // set alignment of specified JComponent to default
    protected final void setAlignment(JComponent c) {
        c.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        c.setAlignmentY(JComponent.CENTER_ALIGNMENT);
    }

    /**
     * Initialize editor using the specified <code>PropertyDescriptor</code>.
     * @param descriptor contains editor information
     */
    public void init(PropertyDescriptor descriptor) {}
    
    public void init(ItemDescriptor descriptor) {}

    /**
     * Callback notifier which stops cell editing; default implementation does nothing.
     */
    public void stopCellEditingCallback() {}

    /**
     * Set server implementation for PropertyEditor
     * 
     * @param server The server to set.
     */
    public void setServer(ServerImpl server) {
        this.server = server;
    }

    /**
     * Get server implementation used by PropertyEditor
     * 
     * @return Returns the server.
     */
    public ServerImpl getServer() {
      if(null == server) {
        // Falls back to the default server when none has been set; the field itself stays null.
        return ServerImpl.getDefaultServer();
      }
      return server;
    }

    /**
     * Adds a MouseListener to the inner editor component.
     * @param ml the new listener to be added.
     */
    public void addMouseListener(MouseListener ml) {
        panel.addMouseListener(ml);
    }

    /**
     * Adds a KeyListener to the inner editor component.
     * @param kl the new listener to be added.
     */
    public void addKeyListener(KeyListener kl) {
        panel.addKeyListener(kl);
    }

    /**
     * Adds a FocusListener to the inner editor component.
     * @param fl the new listener to be added.
     */
    public void addFocusListener(FocusListener fl) {
        panel.addFocusListener(fl);
    }

    /**
     * Adds a DocumentListener to the inner editor component;
     * default implementation does nothing.
     * @param al the new listener to be added.
     */
    public void addDocumentListener(DocumentListener al) {}

    /**
     * Add the PropertyChangeListener for a specific property.
     * Default implementation removes the listener first so it is not registered twice.
     * @param l listener to be attached
     * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Removing first keeps a listener from being registered twice, so it is notified once per
        // change.
        removePropertyChangeListener(l);
        super.addPropertyChangeListener(l);
    }

    /**
     * Set the font for this component.
     * Default implementation does nothing.
     * @param font the new font value
     */
    public void setFont(Font font) {}

    /**
     * Set the locale for this component.
     * Default implementation does nothing.
     * @param locale
     */
    public void setLocale(Locale locale) {}

    /**
     * Set the opaque state of Editor.
     * @param value new opaque state value
     */
    public void setOpaque(boolean value) {
		if (panel != null) {
			
			panel.setOpaque(value);
		}
	}

    /**
     * Set the border style of the Editor component.
     * @param value index=0 for no border
     */
    public void setBorderStyle(int value) {
        // Values outside 0 to 3 leave the current border unchanged but are still stored as
        // borderStyle.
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
        this.borderStyle = value;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    /**
     * Set text alignment of underlying JTextField.
     * @param textAlign alignment index: 0=Left, 1=Right, 2=Center
     */
    public void setTextAlign(int textAlign) {
        JPanel innerPanel = panel;
		// Only direct JTextField children are aligned, and any value other than 1 or 2 means left.
		// The panel must not be null.
		for(int i=0; i<innerPanel.getComponentCount(); i++) {
		    if(innerPanel.getComponent(i) instanceof JTextField) {
	            JTextField jtext = (JTextField)innerPanel.getComponent(i);
	            int horizontalAlignment = SwingConstants.LEFT;
	            if (textAlign == 1) {
	            	horizontalAlignment = SwingConstants.RIGHT;
	            } else if (textAlign == 2) {
	            	horizontalAlignment = SwingConstants.CENTER;
	            }
	            jtext.setHorizontalAlignment(horizontalAlignment);
		    }
		}
        this.textAlign = textAlign;
    }

    /**
     * Get text alignment of underlying JTextField.
     * @return textAlign index: 0=Left, 1=Right, 2=Center
     */
    public int getTextAlign() {
        return textAlign;
    }
    
    /**
     * Get focusable component; default implementation
     * returns inner editor component
     * @return focusable component
     */
    public JComponent getInitialFocusedComponent() {
        JComponent customerEditor = (JComponent)getCustomEditor();
        // Returns the first child whatever its type. Only the panel itself is returned when it is
        // empty.
        if(customerEditor.getComponents().length > 0)
        	return (JComponent)customerEditor.getComponent(0);
        else
        	return customerEditor;
    }
    
    /**
     * Set next focusable component on the focus traversal
     * default implementation does nothing
     */
    public void setNextFocusableComponent(){
    }
    
    /**
     * Get the last component that has focus on the inner editor component
     * default implementation returns inner editor component
     * @return the last focusable component
     */
    public JComponent getLastFocusComponent(){
    	return getInitialFocusedComponent();
    }
    
    /**
     * Selects the data in the inner editor component
     * default implementation does nothing
     */
    public void selectAll(){
		
	}

}
