/*
 * Builds a composite control that shows a label beside, above or below an editor component, all
 * inside one BorderLayout panel. The label's location and the outer border style depend on each
 * other: with a border and the label North or South, the label is taken out and its text is drawn
 * as the title of a titled border. Mouse, key, focus, document and property-change events from the
 * editor become named script events through fireEvaluateScript, and value changes also go to
 * EventHandlers registered with addEventListener. setValue picks an editor class from a static map
 * keyed by the value's class name before it stores the value. Static helpers copy writable bean
 * properties between controls that share an activity name.
 */
package com.lorvetro.smartedit;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.ui.BorderStyle;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.EventHandler;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.editor.EditorSupport;
import com.lorvetro.shopflow.property.editor.StringPropertyEditor;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.swing.DTitledBorder;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/**
 * The control registers itself as a focus listener on the editor control in start_ and removes
 * itself in stop_; those callbacks fire the ENTER and LEAVE scripts. The separate listener set up
 * in addEventListenersToEdit fires the EDIT_ENTER and EDIT_LEAVE scripts.
 */
public class SmartEdit extends CControl implements FocusListener {
   /**
    * The SmartEdit can fire global and form property change events.
    * Listeners added with addEventListener are notified when the
    * value of the edit changes.
    */
   public static final String EDIT_PROPERTY_CHANGED = "editPropertyChanged",
   
   /**
    * if the Label is single clicked.
    */
   LABEL_CLICK = "labelClick",
   
   /**
    * Label has been double clicked
    */
   LABEL_DOUBLE_CLICK = "labelDoubleClick",

   /**
    * A single click on the editor control.
    */
	EDIT_CLICK = "editClick",
	
	/**
	 * Equivalent the Double Click on the event on the Edit.
	 */
	EDIT_DOUBLE_CLICK = "editDoubleClick",
	
	/**
	 * Focus has entered the EditorSupport.
	 */
	EDIT_ENTER = "editEnter",
	
	/**
	 * A return key event on the editor support component.
	 */
	EDIT_RETURN_PRESSED = "editReturnPressed",
	
	/**
	 * Focus has left the EditorSupport.
	 */
	EDIT_LEAVE = "editLeave",
	
	/**
	 * Focus has left the editor.
	 */
	LEAVE = "leave",
	
	EDIT_TEXT_CHANGED = "editTextChanged",
	
	/**
	 * An enter event on focus gained.
	 */
	ENTER = "enter",
	
	VALUE_CHANGED = "valueChanged";
 	
	/**
	 * Returned by getEvents as the script events this control can fire; the constant
	 * EDIT_PROPERTY_CHANGED is not in this list.
	 */
	private static final String[] EVENTS = {
		"formPropertyChanged",
		"globalPropertyChanged",
		EDIT_CLICK,
		EDIT_DOUBLE_CLICK,
		EDIT_ENTER, 
		EDIT_LEAVE,
		EDIT_RETURN_PRESSED,
		EDIT_TEXT_CHANGED, 
		LEAVE, 
		ENTER,
		LABEL_CLICK, 
		LABEL_DOUBLE_CLICK, 
        VALUE_CHANGED
	};

	/**
	 * Appended to getBaseName() to name the internal editor control, giving "smartEdit" + "edit" =
	 * "smartEditedit".
	 */
	private static final String EDIT_ID = "edit";
	/**
	 * Appended to getBaseName() to name the label, giving "smartEditlabel".
	 */
	private static final String LABEL_ID = "label";

	/**
	 * The plain border last built by setBorderStyle; setComponentsLocation puts it back on the
	 * panel for West and East, replacing any titled border.
	 */
	private Border borderValue = null;
	/**
	 * The code treats 0 as "no border": the label then stays a real component in every location,
	 * and no titled border is used.
	 */
	private int borderStyle = 0;
	/**
	 * The last value seen by the editor's property-change listener. VALUE_CHANGED fires only when
	 * the new value differs from it, and setEditorSupportClass refreshes it so a newly applied
	 * editor does not report its starting value as a change.
	 */
	private Object oldValue = null;

	private JLabel label;
	private JPanel jpanel;
	/**
	 * The titled border that carries the label text when a border is set and the label is North or
	 * South. setComponentsLocation and setBorderStyle replace it with a new instance, so keep no
	 * other references to it.
	 */
	private DTitledBorder dtb;

	/**
	 * Holds the EditorSupport that does the actual editing; the value, focus, text alignment and
	 * editor border style are all read from or forwarded to it.
	 */
	private EditorSupportControl edit;

	/**
	 * Start Bean Properties
 	 */
	private String labelText = "smartEdit";

	/**
	 *  The key shortcut that will cause the SmartEdit's 
	 * 	underlying editor to get focus
	 */
	private String editorKeyShortcut = "";

	/**
	 * Will keep the last one if the original is no longer valid when
	 * we go to alternativeStringEditorSupportClass
	 */
	private String editorClass = "";
  
	/**
	 * Editor class name used when no editor class name is set.
	 */
	private String altEditorClass = "";

	/**
	 * The enabled Boolean ...
 	 */
	private boolean enabled = true;

	/**
	 * the visible Boolean ..
	 */
	private boolean labelVisible = true;

	/**
	 * The round border of the control ..
 	 */
	private int roundBorderSize = 0;
	/**
	 * Used together with roundBorderSize whenever a RoundBorder is built for the panel (in
	 * setBorderStyle) or for the label (in setLabelStyle).
	 */
	private Color roundBorderColor = Color.black;
	/**
	 * Private codes produced by contentAlignmentToHorizontal and contentAlignmentToVertical and
	 * matched in setLabelTextAlign. The horizontal switch and the vertical switch each match only
	 * their own three codes.
	 */
	private static final int LEFT = 0, CENTER = 1, RIGHT = 2, TOP = 3, MIDDLE = 4, BOTTOM = 5;

	private int stringTypingControlFlag = 0;
	private boolean listenerFlag = true;
	/**
	 * The StringPropertyEditor instance that already has the EventHandler-dispatching document
	 * listener, so setEditorSupportClass does not add a second one to the same instance.
	 */
	private EditorSupport documentListenerEditor = null;

	/**
	 * Holds one of West, East, South or North, always compared ignoring case; layout, label text
	 * placement and spacing all branch on it.
	 */
	private String labelLocation = "West";
	/**
	 * Starting position given to the label in createLabel; BorderLayout sets the label's bounds
	 * once the panel is laid out.
	 */
	private static final int LABEL_LOCATION_X = 30;
	private static final int LABEL_LOCATION_Y = 30;
	/**
	 * Guard for this control's own focusGained. The focus adapter set up in
	 * addEventListenersToEdit keeps a separate field with the same name.
	 */
	private boolean processingFocusGained = false;
	/**
	 * Makes start_ run only once until stop_ clears the flag.
	 */
	private boolean started = false;
	/**
	 * Registered with the control's messages in the constructor; setupMessages looks its id up to
	 * set the label text.
	 */
	private MessageIdHolder labelTextId = null;
	private transient Locale m_locale = Locale.getDefault();

	// Good default sizes.
	private int componentsSpacing = 5;
	/**
	 * Preferred width pinned on the label; setLabelText applies it again after every text change.
	 */
	private int labelWidth = 53;
	/**
	 * Compared ignoring case in setEditorSupportClass to decide whether the
	 * EventHandler-dispatching document listener is needed.
	 */
	private static final String
		STRING_PROPERTY_EDITOR =
			"com.lorvetro.shopflow.property.editor.StringPropertyEditor";
    
    /**
     * Make sure listeners are only added once to edit.
     */
    private void addEventListenersToEdit(EditorSupportControl edit){
        // The flag is kept on the EditorSupport object itself, so the guard works per editor
        // instance rather than per SmartEdit.
        if(edit.getEditorSupport().isHasAddListeners()){
            return;
        }else{
            // AWT delivers a clickCount of 1 and then a clickCount of 2 for a double click, so
            // both EDIT_CLICK and EDIT_DOUBLE_CLICK run for it; third and later clicks fire
            // nothing.
            edit.getEditorSupport().addMouseListener(new MouseAdapter(){
                @Override
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount()==1) {
                        fireEvaluateScript(EDIT_CLICK, null);
                    }else if(evt.getClickCount()==2){
                        fireEvaluateScript(EDIT_DOUBLE_CLICK, null);
                    }
                }
            });
            // Return only fires EDIT_RETURN_PRESSED on the desktop; in web mode the key is ignored
            // here.
            edit.getEditorSupport().addKeyListener(new KeyAdapter(){
                @Override
                public void keyPressed(KeyEvent e) {
                    if(e.getKeyCode()==KeyEvent.VK_ENTER && !isWeb()){
                        fireEvaluateScript(EDIT_RETURN_PRESSED, null);
                    }
                }
            });
            
            // EDIT_ENTER is deferred with invokeLater so it runs after the focus change has
            // completed. While one is pending, further focus gains are dropped; the flag is
            // cleared inside the runnable, after the script.
            edit.getEditorSupport().addFocusListener(new FocusAdapter(){
            	private boolean processingFocusGained = false;
                @Override
                public void focusGained(FocusEvent e){
                    if(!isWeb() && !processingFocusGained) {
                      processingFocusGained = true;
                      SwingUtilities.invokeLater(new Runnable() { 
                        @Override
                        public void run(){
                          fireEvaluateScript(EDIT_ENTER,null);
                          processingFocusGained = false;
                        }
                      });
                    }
                }
                
                // EDIT_LEAVE is deferred the same way but has no guard, so each focus loss queues
                // one. The tab-stop handoff below runs at once and in web mode too.
                @Override
                public void focusLost(FocusEvent e) {
                    if(!isWeb()){
                        SwingUtilities.invokeLater(new Runnable() {
	                    	@Override
	                    	public void run(){
	                            fireEvaluateScript(EDIT_LEAVE, null);
	                        }
	                   	});
                    }
                    // Without a tab stop, hand focus to the first control in the tab list.
                    if(!getTabStop()){
                        // Moves focus to the first entry of the parent's tab list; an empty list
                        // leaves focus where it is.
                        CContainer container = getParent();
                        Vector tabStops = container.createTabList();
                        if(tabStops.size()!=0){
                            CControl control = (CControl)tabStops.get(0);
                            if(control!=null)
                                control.focus();
                        }
                    }
                }
            });
            
            // Each document insert, remove or attribute change fires EDIT_TEXT_CHANGED while
            // valueIsAdjusting is false. A text replacement reported as a remove followed by an
            // insert therefore fires the script twice.
            edit.getEditorSupport().addDocumentListener(new DocumentListener(){
                
                private boolean valueIsAdjusting = false;
                
                private boolean keyIsTyping = false;
                @Override
                public void changedUpdate(DocumentEvent e){
                    if (!valueIsAdjusting){
                        fireEvaluateScript(EDIT_TEXT_CHANGED, null);
                    }
                }
                
                @Override
                public void insertUpdate(DocumentEvent e) {
                    if (!valueIsAdjusting) {
                        fireEvaluateScript(EDIT_TEXT_CHANGED, null);
                    }              
                }
                
                @Override
                public void removeUpdate(DocumentEvent e){
                    if (!valueIsAdjusting) {
                        fireEvaluateScript(EDIT_TEXT_CHANGED, null);
                    }
                    if (keyIsTyping){
                        keyIsTyping = false;
                        valueIsAdjusting = false;
                    }
                }
            });
            
            // Reads the editor's current value instead of the event's new value and compares it
            // with oldValue. EventHandlers are notified here only for non-string editors, because
            // string editors are served by the document listener added in setEditorSupportClass.
            // Example: oldValue null, editor now holds "5": EventHandlers get an event,
            // VALUE_CHANGED runs with oldValue=null and newValue="5", and oldValue becomes "5". A
            // second event while the editor still holds "5" does nothing.
            edit.getEditorSupport().addPropertyChangeListener(new PropertyChangeListener(){
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    //This is the function which is called when the value 
                    //of an EditorSupport object is changed.
                    Object value = SmartEdit.this.edit.getEditorSupport().getValue();
                    if(!equals(oldValue,value)){
                        // eventDelegate is null until the first addEventListener call, so nothing
                        // is dispatched before any listener exists.
                        if(eventDelegate != null){
                            if(! (getEditorSupportControl().getEditorSupport() instanceof StringPropertyEditor)){
                                eventDelegate.dispatch(new EventObject(evt.toString()));
                            }
                        }
                        fireEvaluateScript(VALUE_CHANGED, new ScriptArgument[]{
                            new ScriptArgument("oldValue",oldValue),
                            new ScriptArgument("newValue",value)
                        });
                        oldValue = value;
                    }
                }
                
                //Two objects are equal if they are both null (i.e. an un-initialised edit), or if each is equal to the other.
                private boolean equals(Object a, Object b){
                    if(a==null){
                        if(b==null) return true;
                        else return false;
                    }
                    return a.equals(b);
                }
            });
            // Set only after every listener above has been added, so a later call with the same
            // editor instance returns early.
            edit.getEditorSupport().setHasAddListeners(true);
        }
    }
    
    /**
     * Returns the last value the property-change listener recorded, or the value captured when the
     * editor class was last set.
     */
    public Object getOldValue() {
        return oldValue;
    }

    /**
     * @param listener the EventHandler you want to be added.
     */
    public void addEventListener(EventHandler listener){
        // Created lazily, so a null eventDelegate means no listener was ever added;
        // the dispatching code relies on that.
        if(eventDelegate == null) eventDelegate = new EventDelegate();
        // Listeners are stored under EventHandler.class, which is the only type
        // EventDelegate.dispatch delivers to.
        eventDelegate.add(EventHandler.class, listener);
    }
    
    private EventDelegate eventDelegate;
    
    /**
     * Relies on EventListenerList's flat array of class and listener pairs.
     */
    class EventDelegate extends EventListenerList {
        /**
         * Walks the pairs from the end, so the most recently added handler is called first. With A
         * added and then B, the array is [EventHandler.class, A, EventHandler.class, B]; i starts
         * at 2 and calls B, then i = 0 calls A. Each handler gets this SmartEdit as its first
         * argument.
         */
        public void dispatch(EventObject e){
            Object[] listeners = getListenerList(); 
            // Each listener occupies two entries - the listener class and the listener itself.  
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == EventHandler.class){
                    EventHandler listenerFor = (EventHandler)listeners[i+1];
                    listenerFor.dispatch(SmartEdit.this,e);
                }
            } 
        }
    }
    
	/**
	 * The order matters: edit and label must exist, and jpanel must be built, before
	 * setBorderStyle runs, because that method sets their text and borders and calls
	 * setComponentsLocation.
	 */
	public SmartEdit() {
		super();
		Dimension d = new Dimension(220, 90);
		// initializeSize is a protected hook, so a subclass can change the 220 x 90 default.
		initializeSize(d);
		labelTextId = 
			new MessageIdHolder("labelTextId", this);
		/*
		 * Create the desired Default placeholders for all
		 * the internal components of the Composite control
		 */
		createEdit(EDIT_ID);
		createLabel(LABEL_ID, "Label text:");
		jpanel = new SmartEditPanel(new BorderLayout(5, 5));

		// With border style 0 this builds dtb, sets the label text to labelText ("smartEdit",
		// replacing the "Label text:" just given by createLabel), and places the label West and
		// the editor in the center.
		this.setBorderStyle(borderStyle);
		// The editor's own border style is set separately from the outer border; the
		// editorBorderStyle field starts at the same value, 1.
		edit.setBorderStyle(1);

		// Registers the holder so the message machinery can call setupMessages to resolve the
		// label text.
		getMessages().addMessageId(labelTextId);
	}

	/**
	 * Set the Location of the Label in relation to 
	 *  <UL>
	 * 	 <Li> West <I> (the default ) </I></Li> 
	 * 	 <Li> South </Li> 
	 *   <Li> East </Li> 
	 *   <Li> North </Li> 
	 *  </UL>
	 *  <P>
	 *  With a border style other than none, South and North
	 *  place the label text in a titled border instead of the label.
	 * </P>
	 */
	public final void setComponentsLocation(String location) {
		// A new titled border is built on every call, wrapping whatever border the panel has at
		// that moment. In the South and North branches that have a border, it replaces the panel
		// border unless the label was already on the opposite side. In that case the existing
		// DTitledBorder is reused, so a titled border is never wrapped inside another.
		dtb = new DTitledBorder(jpanel.getBorder(), "", 1, 2) {
			@Override
			public Color getTitleColor() {
				return SmartEdit.this.getJComponent().isEnabled()
					? super.getTitleColor() : (Color) UIManager.get("Button.disabledText");
			}
		};
		String old;
		// The previous location is needed both for the North/South swap test and for the
		// property-change event.
		old = getComponentsLocation();
		
		//Controls on the left
		if (location.equalsIgnoreCase("West")) {
			// Adding a component that is already in the panel moves it to the new region, so West
			// and East need no removeAll.
			jpanel.setBorder(borderValue);
			jpanel.add(label, BorderLayout.WEST);
			jpanel.add(edit, BorderLayout.CENTER);
			dtb.setTitle("");			
		}
		//controls on the right
		else if (location.equalsIgnoreCase("East"))
		{
			jpanel.setBorder(borderValue);
			jpanel.add(label, BorderLayout.EAST);
			jpanel.add(edit, BorderLayout.CENTER);
			dtb.setTitle("");
		}
		//Labels a South of edit
 		else if (location.equalsIgnoreCase("South"))
		{
			// With no border the label stays a real component below the editor.
			if (borderStyle == 0) {
				jpanel.removeAll();
				jpanel.add(label, BorderLayout.SOUTH);
				jpanel.add(edit, BorderLayout.CENTER);
			        dtb.setTitle("");
			}
			else {
				//Already had a Titled Border
				jpanel.remove(label);
				
				// Example: etched border, moving from West to South. The panel border is replaced
				// by a new titled border wrapping the etched one, using the control's font and
				// fore colour, and it shows labelText as its title.
				if (!old.equalsIgnoreCase("North")) {
					jpanel.setBorder(dtb);
					dtb.setTitleFont(getFont());
					dtb.setTitleColor(getForeColor());
				} else if (jpanel.getBorder() instanceof DTitledBorder) {
					dtb = (DTitledBorder) jpanel.getBorder();
				}
				dtb.setTitle(labelText);
			}
		}
		//Labels a North of edit
		else if (location.equalsIgnoreCase("North"))
		{
			// Mirrors the South branch, with the label above the editor.
			if (borderStyle == 0) {
				jpanel.removeAll();
				jpanel.add(label, BorderLayout.NORTH);
				jpanel.add(edit, BorderLayout.CENTER);
				dtb.setTitle("");
			}
			else {
				//Already had a Titled Border
				jpanel.remove(label);
				
				if (!old.equalsIgnoreCase("South")) {
					jpanel.setBorder(dtb);
					dtb.setTitleFont(getFont());
					dtb.setTitleColor(getForeColor());
				} else if (jpanel.getBorder() instanceof DTitledBorder) {
					dtb = (DTitledBorder) jpanel.getBorder();
				}
				dtb.setTitle(labelText);
			}
		}
		jpanel.repaint();
		// Any other string matches no branch and leaves the layout as it was, but it is still
		// stored and fired.
		labelLocation = location;
		// Runs after labelLocation is updated so that the gap is applied along the new axis. With
		// an unchanged spacing value the size difference is zero, so only the layout gap is set.
		setComponentsSpacing(componentsSpacing);
		firePropertyChange("componentsLocation", old, location);
	}

	public final String getComponentsLocation() {
		return labelLocation;
	}

	/**
	 * Sets only the preferred size of the panel; the layout of the parent decides the final
	 * bounds.
	 */
	protected void initializeSize(Dimension d) {
		setPreferredSize(d);
	}

	/**
	 * Check the current value of the Edit
	 */
	public Object getValue() {
		// The value lives in the EditorSupport; this control keeps no copy of its own.
		return edit.getEditorSupport().getValue();
	}

	/**
	 * Sets the value, first switching to the editor registered
	 * for the value's class when there is one.
	 */
	public void setValue(Object value) {
		if(value != null){
			// Class.toString() gives "class " + name, so substring(6) leaves the bare name. An
			// Integer gives "class java.lang.Integer", which becomes "java.lang.Integer" and maps
			// to IntPropertyEditor. Lookup uses the exact runtime class, so a subclass such as
			// java.sql.Timestamp finds no entry and the current editor is kept.
			String className = value.getClass().toString().substring(6);
			if(mapClassNameToEditor.containsKey(className)){
				String editorClass = (String)mapClassNameToEditor.get(className);
				this.setEditorSupportClass(editorClass);
			}
			setValueOnly(value);
		}
		else{
			// For null, the value is cleared first, and then the current editor class name is
			// applied again through setEditorSupportClass, which also refreshes oldValue from the
			// editor.
			setValueOnly(value);
			if(this.getEditorSupportControl() != null && this.getEditorSupportControl().getEditorSupport() != null){
				String editorClass = this.getEditorSupportControl().getEditorClass();
				this.setEditorSupportClass(editorClass);
			}
		}
		// This final store runs after any editor switch, so whichever editor is current ends up
		// holding the value.
		setValueOnly(value);
	}


	/**
	 * Stores the value without changing the editor class. The editor's own change notification may
	 * still fire VALUE_CHANGED through the listener added in addEventListenersToEdit.
	 */
	public void setValueOnly(Object value){
		edit.getEditorSupport().setValue(value);
		
	}

	public Object getValueOnly(){
		return getValue();
	}


	/**
	 * With a border and the label above or below the edit, the text
	 * goes into the titled border; otherwise it goes into the label.
	 */
	public void setLabelText(String text) {
		String old;
		
		old = getLabelText();
		// This reduces to: no border, or the label is West or East, means the text goes on the
		// label; otherwise it is the title of dtb. labelText is updated in every case, so a later
		// change of location or border can move the text to its new place.
		if (borderStyle == 0
			|| (borderStyle != 0
				&& (labelLocation.equalsIgnoreCase("West")
					|| labelLocation.equalsIgnoreCase("East"))))
			label.setText(text);
		else
			dtb.setTitle(text);

		labelText = text;
		jpanel.repaint();
		firePropertyChange("labelText", old, text);
		// Re-applies the pinned width with the label's current preferred height.
		setLabelWidth( labelWidth );
	}

	/**
	 * Reads from the same place setLabelText writes to, so right after switching between label and
	 * titled border the result follows the current layout.
	 */
	public String getLabelText() {
		if (borderStyle == 0
			|| (borderStyle != 0
				&& (labelLocation.equalsIgnoreCase("West")
					|| labelLocation.equalsIgnoreCase("East"))))
			return label.getText();
			else
		return dtb.getTitle();
	}

	public void setLabelWidth(int width) {
		int old = getLabelWidth();
		// Only the width is forced; the height is taken from the label's preferred height at the
		// time of the call.
		label.setPreferredSize(
			new Dimension(width, label.getPreferredSize().height));
		labelWidth = width;
		jpanel.repaint();
		firePropertyChange("labelWidth", old, width);
	}

	public int getLabelWidth() {
		return labelWidth;
	}

	public int getComponentsSpacing() {
		return componentsSpacing;
	}

	public void setComponentsSpacing(int spacing) {
		// Negative spacing is ignored and fires no event.
		if (spacing < 0)
			return;

		Dimension size =
			new Dimension(
				jpanel.getPreferredSize().width,
				jpanel.getPreferredSize().height);
		int old = getComponentsSpacing();
		//Horizontal layout 
		if (labelLocation.equalsIgnoreCase("West")
			|| labelLocation.equalsIgnoreCase("East")) {
			((BorderLayout) jpanel.getLayout()).setHgap(spacing);
			// The preferred size changes by the difference between the new and old gap. Example:
			// label West, preferred width 220, spacing 5 changed to 12: the width becomes 220 +
			// (12 - 5) = 227.
			size.setSize(
				jpanel.getPreferredSize().width + (spacing - componentsSpacing),
				jpanel.getPreferredSize().height);
		}
		//Vertical layout
		else if (labelLocation.equalsIgnoreCase("South") 
                    || labelLocation.equalsIgnoreCase("North")) {
                    //With a border the label text is in the titled border, so there is no gap to set.
		    if(borderStyle==0){                    
                ((BorderLayout) jpanel.getLayout()).setVgap(spacing);
                size.setSize(
                    jpanel.getPreferredSize().width,
                    jpanel.getPreferredSize().height + (spacing - componentsSpacing)
                    );
		    }
		}
		//Now set the new size 
		jpanel.setPreferredSize(size);
		jpanel.repaint();
		componentsSpacing = spacing;
		firePropertyChange("componentsSpacing", old, spacing);
	}

	/**
	* Return value of labelTextId.
	*/
	public MessageIdHolder getLabelTextId() {
		return labelTextId;
	}

	/**
	 * Set value of labelTextId.
	 * @param ti  Value to assign to labelTextId.
	 */
	public void setLabelTextId(MessageIdHolder ti) {
		// Only the id is copied into the holder that the constructor registered, so that
		// registration stays valid; the text is then resolved again at once.
		labelTextId.setMessageId(ti.getMessageId());
		setupMessages();
	}

	@Override
	protected void setupMessages() {
		// Without messages there is nothing to resolve, and the superclass step is skipped as
		// well.
		if (getMessages() == null) {
			return;
		}

		DsMessages dsm = getMessages().getDsMessages();

		if (dsm != null) {
			if (labelTextId != null) {
				String msg = dsm.getValue(labelTextId.getMessageId());
				// A missing message leaves the label text as it is, by writing the current text
				// back.
				if (msg == null) {
					msg = this.getLabelText();
				}
				setLabelText(msg);
			}
			// A test locale also goes to the editor, because the editor does not read m_locale.
			if (dsm.getTestLocale() != null) {
				//Setting m_locale doesn't set the Edits ...
				m_locale = dsm.getTestLocale();
				edit.setLocale(m_locale);
			}
		}
		// The superclass step runs last, after the label and the editor's locale have been
		// updated.
		super.setupMessages();
	}
	
	public void propagateLocale(Locale newLocale) {
    	// A null locale is ignored, so the previous one stays.
    	if (newLocale != null) {
			m_locale = newLocale;
			edit.setLocale(m_locale);
		}
	}

	/**
	 * Only the field changes; setComponentsLocation places whatever label the field holds the next
	 * time it runs. Click scripts stay on the label that createLabel built.
	 */
	public void setLabel(JLabel fl) {
		label = fl;
		repaint();
	}
	public void setEditorSupportControl(EditorSupportControl edt){
	    // Wires the shared listeners onto the current editor unless its class name ends with
	    // StringPropertyEditor.
	    if(!this.getEditorSupportClass().endsWith("StringPropertyEditor")){
            addEventListenersToEdit(edit);
        }
	}
	
	public JLabel getLabel() {
		return label;
	}

    public EditorSupportControl getEditorSupportControl() {
        return edit;
    }
    
	/**
	 * Looks only at the direct children of the container and returns the first whose activity name
	 * equals the one given. Returns null when the name is null or nothing matches.
	 */
	private static CComponent _findActivityControl(
		CContainer container,
		String activityName) {
		CComponent dc = null;
		if (activityName != null) {
			CComponent components[] = container.getControls();
			// Seach the subcomponents of this composite.
			for (int i = 0; i < components.length; i++) {
				CComponent dc1 = components[i];
				if (dc1.getActivityName() != null
					&& dc1.getActivityName().equals(activityName)) {
					dc = dc1;
					break;
				}
			}
		}
		return dc;
	}

	/**
	 * Copies the properties of get onto the control in parent
	 * with the same activityName, recursing into containers.
	 * @param parent
	 * @param get
	 */
	protected static void setControlProperties(CContainer parent, CComponent get) {
		// Each child of get is matched by activity name among the children of set, and the walk
		// goes down through nested containers. A control with no match in parent is skipped
		// together with its children.
		CComponent set = _findActivityControl(parent, get.getActivityName());

		if (set != null) {
			copyProperties(set, get);

			if (set instanceof CContainer) {
				CComponent[] dca = ((CContainer) get).getControls();
				for (int i = 0; i < dca.length; i++)
					setControlProperties((CContainer) set, dca[i]);
			}
		}
	}

	/**
	 * True when any part can show a round border: outer border style 4, label style 3 (which
	 * setLabelStyle builds with a RoundBorder), or editor border style 4.
	 */
	public boolean canRound() {
		if (getBorderStyle() == 4
			|| getLabelStyle() == 3
			|| getEditorBorderStyle() == 4)
			return true;
		return false;
	}

	private static boolean isTrue(PropertyDescriptor pd, String key){
        // Only a Boolean attribute counts; a missing attribute or any other type reads as false.
        Object v = pd.getValue(key);
        return v instanceof Boolean ?  ((Boolean) v).booleanValue() :  false;
    }
    
    /**
     * Returns false when there is no setter or the call throws; a failure beeps and prints the
     * stack trace, and the caller moves on to the next property.
     */
    private static boolean setProperty(Object  target, PropertyDescriptor property, Object value){
        Method setter = property.getWriteMethod();
        if (setter != null) {
            try {
                setter.invoke(target, new Object[] { value });
                return true;
            } catch (Exception x) {
                Toolkit.getDefaultToolkit().beep(); 
                x.printStackTrace();

            }
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////
    /**
     * Get value of property represented by PropertyDescriptor.
     * @param   target    Object to read from.
     * @param   property  PropertyDescriptor of property.
     */
    protected static Object getProperty(Object target, PropertyDescriptor property){
        Method getter = property.getReadMethod();
        Object result = null;
        if (getter != null) {
            // Each parameter type is instantiated with its no-argument constructor; a plain getter
            // has no parameters, so args is empty. A failure here beeps but the getter is still
            // called.
            Class   params[]    = getter.getParameterTypes();
            Object  args[]      = new Object[params.length];
            try {
                for (int i = 0; i < params.length; i++)
                    args[i] = params[i].newInstance();
            } 
            catch(Exception ex) {
            	Toolkit.getDefaultToolkit().beep(); 
                ex.printStackTrace();
            }
            try {
                // Returns null if the getter is missing or throws.
                result = getter.invoke(target, args);
            } catch (Exception x) { 
            	Toolkit.getDefaultToolkit().beep(); 
                x.printStackTrace();
            }
        }
        return result;
    }
    
    private static PropertyDescriptor[] getPropertyDescriptors(Class cls){
        // Hidden properties are filtered out, so callers only ever see writable, visible
        // descriptors; a null array is passed through unchanged.
        BeanInfo beanInfo = BeanInfoFactory.getBeanInfo(cls);
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        if (descriptors != null) { 
            ArrayList v = new ArrayList(descriptors.length);
            for (int i = 0; i < descriptors.length; i++) {
                if (  !descriptorIsHidden(descriptors[i])  )
                    v.add(descriptors[i]);
            }
            descriptors = (PropertyDescriptor[])v.toArray(new PropertyDescriptor[v.size()]);
        }
        return descriptors;
    }
    private static boolean descriptorIsHidden(PropertyDescriptor descriptor){
        // A property is skipped if its "activityHidden" or "debugExtra" attribute is true, if it
        // is marked hidden, or if it has no setter.
        return isTrue(descriptor, "activityHidden") || 
            descriptor.getWriteMethod() == null || descriptor.isHidden() ||
            isTrue(descriptor, "debugExtra");
    }
    
	private static void copyProperties(CComponent set, CComponent get) {
		// Copies only between objects of exactly the same class; for any other pair nothing
		// happens. Each property is read and written on its own, so one failing property does not
		// stop the rest.
		if (set.getClass() == get.getClass()) {
			PropertyDescriptor[] descriptors = getPropertyDescriptors(set.getClass());
			if(descriptors == null) return;
            for(int i=0; i<descriptors.length; i++){
                Object value = getProperty(get, descriptors[i]);
                setProperty(set,descriptors[i], value );
            }
		}
	}
	

	protected void setControlSize(
		JComponent control,
		int width,
		int height) {
		// Keeps the current position and sets both the bounds and the preferred size to the
		// requested width and height.
		Rectangle cs = control.getBounds();

		Rectangle rb = new Rectangle(cs.x, cs.y, width, height);
		control.setBounds(rb);

		Dimension d = new Dimension(width, height);
		control.setPreferredSize(d);
	}

	private void createEdit(String editId) {
		String identity = getBaseName();
		
		String internalName = identity + editId;
			edit  = new EditorSupportControl();
            edit.setLayout(new BorderLayout());
            // The editor's native JPanel is added to the center of the editor control; getPanel
            // later reads child 0 of this panel.
            JPanel ob = (JPanel)edit.getNativeComponent();
            edit.add(ob,BorderLayout.CENTER);
			// Set the name
			edit.setName(internalName);
	}

	private void createLabel(String labelId, String labelText) {
		String identity = getBaseName();
		String internalName = identity + labelId;
		
			// Opaque so that setLabelBackColor shows; SmartLabel clips its painting to a round
			// border when it has one.
			label = new SmartLabel();
			label.setOpaque(true);
			label.setLocation(LABEL_LOCATION_X, LABEL_LOCATION_Y);
			// Set the name
			label.setName(internalName);
			label.setText(labelText);
			// Like the editor's mouse listener, a double click fires LABEL_CLICK first and then
			// LABEL_DOUBLE_CLICK.
			label.addMouseListener(new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent evt) {
					if (evt.getClickCount()==1) {
						fireEvaluateScript(LABEL_CLICK, null);
					}else if(evt.getClickCount()==2){
						fireEvaluateScript(LABEL_DOUBLE_CLICK, null);
					}
				}
			});
	}
	/* map between class names and editor support classes */
	private static HashMap mapClassNameToEditor;
	static {
	    // Keys are the class names produced by setValue's substring; values are the editor class
	    // names passed to setEditorSupportClass. Arrays use the JVM name form, for example
	    // "[Ljava.lang.Object;".
	    mapClassNameToEditor = new HashMap();
      mapClassNameToEditor.put("[Ljava.lang.Object;", "com.lorvetro.shopflow.property.editor.ArrayPropertyEditor");
      mapClassNameToEditor.put("java.math.BigDecimal", "com.lorvetro.shopflow.property.editor.BigDecimalPropertyEditor");
      mapClassNameToEditor.put("java.lang.Boolean", "com.lorvetro.shopflow.property.editor.BooleanPropertyEditor");
      mapClassNameToEditor.put("java.lang.Character", "com.lorvetro.shopflow.property.editor.CharPropertyEditor");
      mapClassNameToEditor.put("java.util.GregorianCalendar", "com.lorvetro.shopflow.property.editor.CalendarPropertyEditor");
      mapClassNameToEditor.put("java.awt.Color", "com.lorvetro.shopflow.property.editor.ColorPropertyEditor");
      mapClassNameToEditor.put("java.util.Date", "com.lorvetro.shopflow.property.editor.DatePropertyEditor");
      mapClassNameToEditor.put("java.awt.Dimension", "com.lorvetro.shopflow.property.editor.DimensionPropertyEditor");
      mapClassNameToEditor.put("java.awt.Font", "com.lorvetro.shopflow.property.editor.FontPropertyEditor");
      mapClassNameToEditor.put("com.lorvetro.shopflow.swing.ImageHolder", "com.lorvetro.shopflow.property.editor.ImageHolderPropertyEditor");
      mapClassNameToEditor.put("java.awt.Insets", "com.lorvetro.shopflow.property.editor.InsetsPropertyEditor");
      mapClassNameToEditor.put("java.lang.Integer", "com.lorvetro.shopflow.property.editor.IntPropertyEditor");
      mapClassNameToEditor.put("java.util.Locale", "com.lorvetro.shopflow.property.editor.LocalePropertyEditor");
      mapClassNameToEditor.put("java.lang.Long", "com.lorvetro.shopflow.property.editor.LongPropertyEditor");
      mapClassNameToEditor.put("java.awt.Point", "com.lorvetro.shopflow.property.editor.PointPropertyEditor");
      mapClassNameToEditor.put("java.awt.Rectangle", "com.lorvetro.shopflow.property.editor.RectanglePropertyEditor");
      mapClassNameToEditor.put("java.lang.Short", "com.lorvetro.shopflow.property.editor.ShortPropertyEditor");
      mapClassNameToEditor.put("com.lorvetro.compatibility.ui.Time", "com.lorvetro.shopflow.property.editor.TimePropertyEditor");
      mapClassNameToEditor.put("java.util.Vector", "com.lorvetro.shopflow.property.editor.VectorPropertyEditor");
      mapClassNameToEditor.put("com.lorvetro.compatibility.client.DsList", "com.lorvetro.shopflow.property.editor.ListPropertyEditor");
      mapClassNameToEditor.put("com.lorvetro.compatibility.client.LocaleVariant", "com.lorvetro.shopflow.property.editor.LocaleVariantPropertyEditor");
      mapClassNameToEditor.put("com.lorvetro.compatibility.client.PerformerESigDefinition", "com.lorvetro.shopflow.property.editor.PerformerESignaturePropertyEditor");
      mapClassNameToEditor.put("com.lorvetro.compatibility.client.VerifierESigDefinition", "com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor");
      mapClassNameToEditor.put("com.lorvetro.compatibility.client.MeasuredValue", "com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor");
      mapClassNameToEditor.put("java.lang.String", "com.lorvetro.shopflow.property.editor.StringPropertyEditor");
	}

	@Override
	public String getBaseName() {
		// The fixed prefix used by createEdit and createLabel; it is called from the constructor,
		// so any override must not depend on state set later.
		return "smartEdit";
	}

	/**
	 * The script events this control can fire.
	 */
	@Override
	public String[] getEvents() {
		// The shared static array is returned directly.
		return EVENTS;
	}

	public String getEditorKeyShortcut() {
		return editorKeyShortcut;
	}


	/**
	 * The shortcut is stored and fired even when it is null or empty, which register nothing.
	 */
	public void setEditorKeyShortcut(String editorKeyShortcut) {		
		String oldShortcut = this.editorKeyShortcut;
		this.editorKeyShortcut = editorKeyShortcut;
		addKeyShortcutToEdit(editorKeyShortcut);
		firePropertyChange("editorKeyShortcut", oldShortcut, editorKeyShortcut);
	}


	/**
	 * Loads and instantiates the class only to check it, then discards the instance. Load and
	 * instantiation failures come back as Exceptions naming the class. Other failures, such as a
	 * class that is not an EditorSupport, propagate unchanged.
	 */
	private void testEditorClass(String editorClass ) throws Exception{
	    Class testEditorSupportClass;
	    try {
	        testEditorSupportClass = Class.forName(editorClass);
	        if (testEditorSupportClass != null) {
	            EditorSupport es = (EditorSupport) testEditorSupportClass.newInstance();
	        }
	    } catch (InstantiationException ex) {
	        throw new Exception("Failed to create editor for class: " + editorClass);
	    } catch (ClassNotFoundException ex) {
	        throw new Exception("Failed to find class: " + editorClass);
	    }
	}

	/**
	 * Sets the editor class; an empty name falls back on the
	 * alternative editor class.
	 */
	public void setEditorSupportClass(String editorSupportClassStr) {
		try {
			//PropertyChange Specific
			String old = edit.getEditorClass();
			// reset the classname if the dsi gives us an empty string
            // we then have the correct classname for that edit
            if(editorSupportClassStr == null || editorSupportClassStr.equals("")) {
                // An empty or null name makes the editor fall back on altEditorClass, and the
                // check below is skipped.
                edit.setEditorClass(altEditorClass);
            } else {
                // strip the "class " prefix left by Class.toString()
                if (editorSupportClassStr != null &&
                    editorSupportClassStr.length() > 0 &&
                    editorSupportClassStr.contains("class "))
                    editorSupportClassStr =
                            editorSupportClassStr.substring(6);
                edit.setEditorClass(editorSupportClassStr);
            }
            
            // The name is stored on the editor and in editorClass before the check runs.
            editorClass = editorSupportClassStr;
            // An empty class name is not checked
            if (editorSupportClassStr != null && !editorSupportClassStr.equals("")) {
            	testEditorClass(editorClass);
            	// Refreshing oldValue here means the new editor's starting value is not reported
            	// as a VALUE_CHANGED.
            	oldValue = getValue();
            }
            // A string editor gets the shared listeners too; its EventHandler dispatch comes from
            // the document listener below.
            if(editorClass !=null){
                // Runs for an empty name as well; a null name skips it.
                addEventListenersToEdit(edit);
            }
            // add a document listener to the editor if it is a StringPropertyEditor
            if (editorClass !=null && editorClass.equalsIgnoreCase(STRING_PROPERTY_EDITOR)) {
                // String editors report their changes to EventHandlers from this listener, once
                // per insert or remove; attribute changes are ignored.
                DocumentListener al = new DocumentListener(){
                    @Override
                    public void changedUpdate(DocumentEvent e) {
                    }
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        if(eventDelegate != null){
                            eventDelegate.dispatch(new EventObject(e.toString()));
                        }
                    }
                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        if(eventDelegate != null){
                            eventDelegate.dispatch(new EventObject(e.toString()));
                        }
                    }
                };
                // The document listener is added once to each string editor instance.
                if (documentListenerEditor != edit.getEditorSupport()) {
                	((StringPropertyEditor) edit.getEditorSupport()).addDocumentListener(al);
                	documentListenerEditor = edit.getEditorSupport();
                	listenerFlag = false;
                }
            }
            // The property descriptor is applied again so the new editor is attached to the same
            // property.
            if(currentPropertyDescriptor != null){
                edit.setPropertyDescriptor(currentPropertyDescriptor);
            }
            firePropertyChange("editorSupportClassStr",old,editorClass);

        } catch (Exception x) {
            // Any exception is logged and no property change is fired; the tooltip below is
            // applied in every case.
            EventLog.dispatchException(x, this, "setEditorSupportClass()");

        }
		//Reapply the tooltip so the new editor gets it too.
		setToolTipText_(getToolTipText());
	}

	public String getEditorSupportClass() {
		// Read from the editor, not from the editorClass field.
		return edit.getEditorClass();
	}

	/**
	 * This could be used to set the class at Runtime.
	 */
	public void setAlternativeEditorSupportClass(String value) {
	    edit.getEditorClass();
		String oldEditorClass = editorClass;
		String oldAltEditorClass = altEditorClass;

		try {
			// The same "class " prefix stripping as setEditorSupportClass.
			String editorStr = value;
			// strip the "class " prefix left by Class.toString()
		    if (editorStr != null &&
			        editorStr.length() > 0 &&
			        editorStr.contains("class "))
			        editorStr =
			        		editorStr.substring(6);

			// Throws when neither an editor class nor an alternative is given; the catch block
			// restores both fields.
			if (editorClass.equals("")
					&& (editorStr == null || editorStr.equals(""))) {
				throw new Exception(
						"Please enter class name for alternativeEditorSupportClass for SmartEdit control labelled: "
								+ labelText + ".");
			}
			// The alternative is only applied while no editor class is set.
			if ((!getAlternativeEditorSupportClass().equals("") || !editorStr.equals(""))
					&& editorClass.equals("")) {
				testEditorClass(editorStr);
				getEditorSupportControl().setEditorClass(editorStr);
                addEventListenersToEdit(edit);
                if(currentPropertyDescriptor != null){
                    edit.setPropertyDescriptor(currentPropertyDescriptor);
                }
			}
			// On success editorClass is cleared and the alternative is stored, so it becomes the
			// fallback that setEditorSupportClass uses for an empty name.
			editorClass = "";
			altEditorClass = editorStr;

			// The old value fired is the previous editorClass, not the previous alternative.
			firePropertyChange("alternativeEditorSupportClass", 
					oldEditorClass, editorStr);
            

		} catch (Exception e) {
			editorClass = oldEditorClass;
			altEditorClass = oldAltEditorClass;
			// Both fields are restored before the failure is logged, so a failed call leaves them
			// unchanged.
			EventLog.dispatchException(e, this, "setAlternativeEditorSupportClass()");
		}
	}

	/**
	 * @return the alternative editor class name
	 */
	public String getAlternativeEditorSupportClass() {
		return altEditorClass;
	}

	/**
	 * Registers a key shortcut that gives the editor focus.
	 * @param shortcut
	 */
	private void addKeyShortcutToEdit(String shortcut) {
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Focus goes to the editor control, not to the label or the panel.
				getEditorSupportControl().focus_();
			}
		};

		if (shortcut == null) {
			return;
		} else if (shortcut.length() == 0) {
			return;
		} else {
			JPanel jp = (JPanel) this.getNativeComponent();
			// KeyStroke.getKeyStroke parses strings of the form "ctrl E". WHEN_IN_FOCUSED_WINDOW
			// makes the shortcut act whenever the window has focus, whatever component holds it.
			jp.registerKeyboardAction(
				action,
				KeyStroke.getKeyStroke(shortcut),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	///////////////////////////////////////////////////////////////////////////Scripts

	/**
	 * @script
	 */
	public String getLabelClickScript() {
		// Each script pair stores its text under the same event name that the listeners pass to
		// fireEvaluateScript.
		return retrieve(LABEL_CLICK);
	}

	public void setLabelClickScript(String value) {
		put(LABEL_CLICK, value);
	}

	public String getLabelDoubleClickScript() {
		return retrieve(LABEL_DOUBLE_CLICK);
	}

	public void setLabelDoubleClickScript(String value) {
		put(LABEL_DOUBLE_CLICK, value);
	}

	public String getEditClickScript() {
		return retrieve(EDIT_CLICK);
	}

	public void setEditClickScript(String value) {
		put(EDIT_CLICK, value);
	}

	public String getEditDoubleClickScript() {
		return retrieve(EDIT_DOUBLE_CLICK);
	}

	public void setEditDoubleClickScript(String value) {
		put(EDIT_DOUBLE_CLICK, value);
	}

	/**
	 * @script on getting focus
	 */
	public String getEditEnterScript() {
		// EDIT_ENTER comes from the focus listener on the EditorSupport; ENTER below comes from
		// this control's own focusGained on the editor control.
		return retrieve(EDIT_ENTER);
	}

	public void setEditEnterScript(String	value) {
		put(EDIT_ENTER, value);
	}

	public String getEditLeaveScript() {
		return retrieve(EDIT_LEAVE);
	}

	public void setEditLeaveScript(String value) {
		put(EDIT_LEAVE, value);
	}

	public String getEnterScript() {
		return retrieve(ENTER);
	}

	public void setEnterScript(String value) {
		put(ENTER, value);
	}

	/**
	 * This script gets two arguments, oldValue and newValue, from the property-change listener.
	 */
	public String getValueChangedScript() {
		return retrieve(VALUE_CHANGED);
	}

	public void setValueChangedScript(String value) {
		put(VALUE_CHANGED, value);
	}
	
	public String getLeaveScript() {
		return retrieve(LEAVE);
	}

	public void setLeaveScript(String value) {
		put(LEAVE, value);
	}

	public String getEditReturnPressedScript() {
		// Fired only outside web mode.
		return retrieve(EDIT_RETURN_PRESSED);
	}

	public void setEditReturnPressedScript(String value) {
		put(EDIT_RETURN_PRESSED, value);
	}

	public String getEditTextChangedScript() {
		// Fired once per document event while the text changes, not once per edit.
		return retrieve(EDIT_TEXT_CHANGED);
	}

	public void setEditTextChangedScript(String value) {
		put(EDIT_TEXT_CHANGED, value);
	}

	public final int getBorderStyle() {
		return borderStyle;
	}

	/**
	 * Set Border Style
	 * <UL> 
	 *   <LI>BareBorder</LI>
	 *   <LI>EtchedBorder </LI>
	 *   <LI>BevelLoweredBorder </LI>
	 *   <LI>BevelRaisedBorder </LI>
	 *   <LI>ShopFlowRoundRectBorder  </LI>
	 * 
	 * </UL>
	 * With a border other than none, a label above or below
	 * the edit is shown in a titled border.
	 */
	public final void setBorderStyle(int value) {
		Border border = null;
        // Invalid values are checked before any state changes.
        BorderStyle.checkValid(value);
		int old = getBorderStyle();
		switch (value) {
				case BorderStyle.NONE :
					border = BorderFactory.createEmptyBorder();
					// TitledBorder - this allows for the label to be part of the layout
					dtb = new DTitledBorder(border, "", 1, 2) {
							@Override
							public Color getTitleColor() {
								return SmartEdit.this.getJComponent().isEnabled()
									? super.getTitleColor() : (Color) UIManager.get("Button.disabledText");
							}
					};
					
					label.setText(labelText);
					
					// Inside this case borderStyle still holds the previous value. The
					// setComponentsLocation call at the end, made after the field is updated, is
					// the one that settles the final placement.
					if(this.getComponentsLocation().equalsIgnoreCase("East")){					    
					    this.setComponentsLocation("East");
					}
					else if(this.getComponentsLocation().equalsIgnoreCase("West")){	    
                        this.setComponentsLocation("West");
                    }
					else if(this.getComponentsLocation().equalsIgnoreCase("South")){					    
                        this.setComponentsLocation("South");
                    }
					else if(this.getComponentsLocation().equalsIgnoreCase("North")){					    
                        this.setComponentsLocation("North");
                    }
					
					break;
				case BorderStyle.FIXED_SINGLE :
					border = BorderFactory.createEtchedBorder();
					break;
				case BorderStyle.FIXED_3D :
					border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
					break;
				case BorderStyle.RAISED_3D :
					border = BorderFactory.createBevelBorder(BevelBorder.RAISED);
					break;
				case BorderStyle.ROUND :
					border = new RoundBorder(roundBorderSize, roundBorderColor);
					break;
		}
		
		// Every style except 0 and 4 gets a new titled border wrapping the new border; a round
		// border keeps the previous dtb.
		if(value != 0 && value != 4){
		    dtb = new DTitledBorder(border, "", 1, 2) {
		        @Override
		        public Color getTitleColor() {
		            return SmartEdit.this.getJComponent().isEnabled()
		            ? super.getTitleColor() : (Color) UIManager.get("Button.disabledText");
		        }
		    };	    
		    label.setText(labelText);
		}
		borderValue = border;
		// Both fields must be set before setComponentsLocation, which branches on borderStyle and
		// wraps the panel's current border. Example: etched border with the label North gives a
		// titled border around the etched border, with labelText as its title.
		borderStyle = value;
		jpanel.setBorder(border);
		//the border interacts with the labelLocation
		setComponentsLocation(labelLocation);
		repaint(jpanel);
		firePropertyChange("borderStyle", old, value);
	}

	/**
	 * Sets the radius of the round borders of the panel, label and edit.
	 */
	public void setRoundBorderSize(int value) {
        // Negative values are ignored. The size is stored and sent to the editor even when no
        // round border is showing, so the next RoundBorder built uses it.
        if (ErrorHandling.isNegative(value)) return;
        int old = getRoundBorderSize();
        roundBorderSize = value;
        getEditorSupportControl().setEditRoundBorderSize(value);
        // Test for whether control has a round border.      
        if(this.getJComponent().getBorder() instanceof RoundBorder){
            // Keep in sync correct type.      
            RoundBorder roundBorder = (RoundBorder)this.getJComponent().getBorder();
            roundBorder.setRadius(value);
            // Layout component 
            this.getJComponent().revalidate();
        }
        
        // A round label border is the outside half of the compound border built by setLabelStyle
        // style 3, so its radius is updated in place.
        if(label != null && label.getBorder() instanceof CompoundBorder){
            CompoundBorder compoundBorder = (CompoundBorder)label.getBorder();
            if(compoundBorder.getOutsideBorder() instanceof RoundBorder){
                RoundBorder roundBorder = (RoundBorder)compoundBorder.getOutsideBorder();
                roundBorder.setRadius(value);
                // Layout component 
                this.getJComponent().revalidate();
            }
        }

        repaint(jpanel);
        firePropertyChange("roundBorderSize", old, value);
    }

	public void setRoundBorderColor(Color value) {
		// Sent to the same three places as the radius: the editor, the panel's round border, and
		// the label's outer round border.
		Color old = getRoundBorderColor();
		roundBorderColor = value;
		getEditorSupportControl().setEditRoundBorderColor(value);
		if(this.getJComponent().getBorder() instanceof RoundBorder){
            // Keep in sync correct type.      
            RoundBorder roundBorder = (RoundBorder)this.getJComponent().getBorder();
            roundBorder.setPaint(value);
        }
		if(label != null && label.getBorder() instanceof CompoundBorder){
            CompoundBorder compoundBorder = (CompoundBorder)label.getBorder();
            if(compoundBorder.getOutsideBorder() instanceof RoundBorder){
                RoundBorder roundBorder = (RoundBorder)compoundBorder.getOutsideBorder();
                roundBorder.setPaint(value);
            }
        }
		repaint(jpanel);
		firePropertyChange("roundBorderColor", old, value);
	}

	public int getRoundBorderSize() {
		return roundBorderSize;
	}

	public Color getRoundBorderColor() {
		return roundBorderColor;
	}

	@Override
	public JComponent getJComponent() {
		//JPanel and BorderLayout and Labels as a given
		return jpanel;
	}

	/**
	 * Shows or hides the label.
	 */
	public void setLabelVisible(boolean visible) {
		boolean old = this.getLabelVisible();	
		labelVisible = visible;
		// setVisible_ also reads labelVisible, so a hidden label stays hidden when the whole
		// control is shown.
		label.setVisible(visible);
		
		firePropertyChange("labelVisible", old, visible);
	}

	public boolean getLabelVisible() {
		return labelVisible;
	}

	@Override
	protected void disable() {
		// Besides the panel, the label and the editor control, the children of the editor's inner
		// panel are disabled too. A null inner panel is skipped.
		jpanel.setEnabled(false);
		label.setEnabled(false);
		edit.setEnabled(false);

		JPanel jp = getPanel();
		if (jp == null)
			return;
		Component[] cs = jp.getComponents();
		for (int i = 0; i < cs.length; i++) {
			cs[i].setEnabled(false);
		}
	}
	
	private JPanel getPanel () {
		JPanel jp = null;
		try {
		  // Child 0 of the editor's native panel; when it is missing or not a JPanel the error is
		  // logged and null is returned, and callers skip that step.
		  jp = (JPanel) ((JPanel) edit.getNativeComponent()).getComponent(0);
		}
		catch (RuntimeException e) {
			EventLog.logException(e,this,"getPanel(): ");
		}
		
		return jp;
		
	}

	@Override
	protected void enable() {
		jpanel.setEnabled(true);
		label.setEnabled(true);
		edit.setEnabled(true);
 
		JPanel jp = getPanel();
		if (jp == null)
			return;
		Component[] cs = jp.getComponents();
		for (int i = 0; i < cs.length; i++) {
			cs[i].setEnabled(true);

		}
	}

	@Override
	protected boolean focus_() {
	    // The focus request is deferred, so the returned flag shows focus as it was before the
	    // request ran.
	    SwingUtilities.invokeLater(new Runnable(){
	        @Override
	        public void run(){
	            getInitialFocusComponent().requestFocus();    
	        }
	    });
	    return getInitialFocusComponent().hasFocus();
	}

	@Override
	protected boolean getEnabled_() {
		// Returns the stored flag, which only setEnabled_ changes; enable() and disable() leave it
		// as it is.
		return enabled;
	}

	@Override
	protected boolean getFocused_() {
	    
		return getInitialFocusComponent().hasFocus();
	}

	@Override
	protected String getText_() {
		// The control has no text of its own; its content is read with getValue.
		return null;
	}

	@Override
	protected void repaint_() {
		if (jpanel != null){
            // invalidate followed by doLayout recomputes positions at once instead of waiting for
            // the next layout pass; the null checks let this run before the components exist.
            jpanel.invalidate();
            jpanel.doLayout();
        }
		if (label != null)
			label.repaint();
		if (edit != null)
			edit.repaint();
	}

	@Override
	protected void select_() {
	    getInitialFocusComponent().requestFocus();
	}

	@Override
	protected void setBackColor_(Color value) {
		/** Only the edit takes the back color, not jpanel or label
		 *
		 */
		edit.setBackColor_(value);
	}

	@Override
	protected Color getBackColor_() {
		return edit.getBackColor_();
	}

	@Override
	protected void setEnabled_(boolean value) {
		// Stored first so that getEnabled_ and start_ see the new value.
		enabled = value;

		jpanel.setEnabled(value);
		label.setEnabled(value);
		edit.setEnabled(value);
		JPanel jp = getPanel();
		if (jp == null)
			return;
		Component[] cs = jp.getComponents();
		if (isParentEnabled()) {
			for (int i = 0; i < cs.length; i++) {
				//E-signature editors keep their fields in an inner panel, so those are set too
				if(getEditorSupportClass().equalsIgnoreCase("com.lorvetro.shopflow.property.editor.PerformerESignaturePropertyEditor")){
					if(cs[i] instanceof JPanel){
						JPanel jpl = (JPanel)cs[i];
						for(int k=0 ; k< jpl.getComponents().length;k++){
							jpl.getComponents()[k].setEnabled(value);
						}
					}
				}
				if(getEditorSupportClass().equalsIgnoreCase("com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor")){
					if(cs[i] instanceof JPanel){
						JPanel jpl = (JPanel)cs[i];
						for(int k=0 ; k< jpl.getComponents().length;k++){
							jpl.getComponents()[k].setEnabled(value);
						}
					}
				}
				cs[i].setEnabled(value);
			}
		} else {
			for (int i = 0; i < cs.length; i++) {
				if(getEditorSupportClass().equalsIgnoreCase("com.lorvetro.shopflow.property.editor.PerformerESignaturePropertyEditor")){
					if(cs[i] instanceof JPanel){
						JPanel jpl = (JPanel)cs[i];
						for(int k=0 ; k< jpl.getComponents().length;k++){
							jpl.getComponents()[k].setEnabled(value);
						}
					}
				}
				if(getEditorSupportClass().equalsIgnoreCase("com.lorvetro.shopflow.property.editor.VerifierESignaturePropertyEditor")){
					if(cs[i] instanceof JPanel){
						JPanel jpl = (JPanel)cs[i];
						for(int k=0 ; k< jpl.getComponents().length;k++){
							jpl.getComponents()[k].setEnabled(value);
						}
					}
				}
				cs[i].setEnabled(value);
			}
		}
	}

	@Override
	protected void setFont_(Font value) {
		// The label's font and colour are set separately, by setLabelFont and setLabelForeColor.
		jpanel.setFont(value);
		edit.setFont_(value);
	}

	@Override
	protected void setForeColor_(Color value) {
		jpanel.setForeground(value);
		edit.setForeColor_(value);
	}
    
    public void setLabelBackColor(Color value){
        Color old = label.getBackground();
        label.setBackground(value);
        // Style 0 builds its line border from the label's background, so applying the style again
        // makes that border match the new colour. The panel gets the same background.
        setLabelStyle(getLabelStyle());//Ensure etched border is redrawn.
        jpanel.setBackground(value);
        firePropertyChange("labelBackColor", old, value);       
    }
    
    public Color getLabelBackColor(){
        return label.getBackground();
    }
    
    public void setLabelForeColor(Color value){
        Color old = getLabelForeColor();
        label.setForeground(value);
        // The titled border gets the colour too, so a label drawn as a title matches.
        dtb.setTitleColor(value);
        firePropertyChange("labelForeColor", old, value);		
    }
    
    public Color getLabelForeColor(){
        return label.getForeground();
    }

    public void setLabelFont(Font value){
        Font old = getLabelFont();
        label.setFont(value);
        // The titled border gets the font too.
        dtb.setTitleFont(value);
        firePropertyChange("labelFont", old, value);		
    }
    
    public Font getLabelFont(){
        return label.getFont();
    }
    
	@Override
	protected void setText_(String value) {
	}

	@Override
	protected void setToolTipText_(String text) {
		if (jpanel != null)
			jpanel.setToolTipText(text);
		
		// Set the tooltip on the label and the edit as well.
		if (label != null)
			label.setToolTipText(text);
		
		if (edit != null)
			edit.setToolTipText_(text);
	}

	/** The label stays hidden while labelVisible is false.
	 */
	@Override
	protected void setVisible_(boolean value) {
	  if (jpanel != null)
	    jpanel.setVisible(value);
	  if (label != null)
	    label.setVisible(labelVisible && value);
	  if (edit != null)
	    edit.setVisible(value);
	}

	@Override
	public Object getNativeComponent() {
		return jpanel;
	}

	@Override
	protected void start_(boolean lean) throws Exception{

		// Repeated calls do nothing until stop_ clears the flag.
		if(started) return;
		started = true;
		setWeb(lean);
		// Registers this control's focusGained and focusLost on the editor control; setEnabled_ is
		// then applied again so the inner editor components follow the stored flag.
		edit.addFocusListener(this);
		setEnabled_(enabled);

	}

	@Override
	protected void stop_(){
		// Clears the flag so that start_ can register the listener again.
		started = false;
		edit.removeFocusListener(this);
	}
	

	@Override
	public void focusGained(FocusEvent e) {
		/*
		 * Guard so the enter script is not queued again
		 * while one is still pending.
		 */
		if (!isWeb() && !processingFocusGained) {
		  processingFocusGained = true;
		  SwingUtilities.invokeLater(new Runnable() {
		    @Override
		    public void run() {
			  // Run after the focus change has completed; the flag is cleared only after the
			  // script has been fired.
			  fireEvaluateScript(ENTER, null);
			  processingFocusGained = false;
		    }
		  });	  
		}
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		if (!isWeb()) {
			// Each loss of focus queues its own LEAVE script; there is no guard as there is for
			// ENTER.
			SwingUtilities.invokeLater(new Runnable() {
		  		@Override
		  		public void run() {
		  			fireEvaluateScript(LEAVE, null);
		  		}
		  		});
		}
	}

	class SmartLabel extends JLabel {
		/**
		 * Clips only when the label is opaque and its border, or the outside of a compound border,
		 * is a RoundBorder with a radius above 0.
		 */
		private boolean doClip() {
			Border b = getBorder();
			if (b instanceof CompoundBorder) {
				b = ((CompoundBorder)b).getOutsideBorder();
			}
			return isOpaque() &&
				b instanceof RoundBorder &&
				((RoundBorder) b).getRadius() > 0;
		}

		private Shape getClip() {
			return ((RoundBorder)
				 ((CompoundBorder)getBorder()).getOutsideBorder()
				  ).getClip(this);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (doClip()) {
				// Painting goes through a copy of the Graphics, which is disposed afterwards, so
				// the clip does not affect later painting.
				Graphics2D g2d = (Graphics2D) g.create();
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			}
			else {
				super.paintComponent(g);
			}
		}
	}

	class SmartEditPanel extends JPanel {
		SmartEditPanel(LayoutManager layout) {
			super(layout);
		}

		private boolean doClip() {
			// Same rule as SmartLabel, except that only a plain RoundBorder on the panel counts.
			return isOpaque() && getBorder() instanceof RoundBorder &&
				((RoundBorder) getBorder()).getRadius() > 0;
		}

		private Shape getClip() {
			return ((RoundBorder) getBorder()).getClip(this);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (doClip()) {
				Graphics2D g2d = (Graphics2D) g.create();
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			}
			else {
				super.paintComponent(g);
			}
		}
	}

	/**
	 * Applied to each new editor by setEditorSupportClass and setAlternativeEditorSupportClass.
	 */
	private PropertyDescriptor currentPropertyDescriptor = null;

	/**
	 * Store properties descriptor that the smart edit is attached to.
	 * @param pd
	 */
	public void setPropertyDescriptor(PropertyDescriptor pd) {
		// A null descriptor is ignored, so once one is set it cannot be cleared through this
		// method.
		if(pd != null)
			this.currentPropertyDescriptor = pd;
	}
	
	/**
	 * Retrieve properties descriptor that smart edit is attached to.
	 */
	public PropertyDescriptor getPropertyDescriptor() {
		return this.currentPropertyDescriptor;
	}
	
    /**
     * Edit Property for Edit Control's BorderStyle
     * @see BorderStyle
     */
	private int editorBorderStyle = 1;
	
	/**
	 * Retrieve current Border Setting of the edit control.
	 * 
	 * @return this.editorBorderStyle
	 */	
	public int getEditorBorderStyle() {
		// Read from the editor on every call, so the cached field follows changes made directly on
		// the editor.
		editorBorderStyle = getEditorSupportControl().getBorderStyle();
		return editorBorderStyle;
	}

	/**
	 * Allows you to set the EditorBorderStyle, which allows you
	 * to override the default behaviour...
	 * This also reapplies both RoundBorder values.
	 * 
	 * @param value
	 */
	public void setEditorBorderStyle(int value) {
		int old = this.editorBorderStyle;
		// The new editor border may be a round one, so the current round size and colour are sent
		// through their setters, which forward them to the editor.
		getEditorSupportControl().setBorderStyle(value);
		this.editorBorderStyle = value;
		// make sure both the roundBorderColor and roundBorderSize are set on
		// the underlying edit.
        setRoundBorderColor(getRoundBorderColor());
        setRoundBorderSize(getRoundBorderSize());
		firePropertyChange("editorBorderStyle", old, value);
	}

    /**
     * 17 maps to LEFT horizontally and MIDDLE vertically.
     */
    private int labelTextAlign = 17;

	/**
	 * Retrieve the alignment of the label text.
	 */	
    public int getLabelTextAlign() {
        return labelTextAlign;
    }

	/**
	 * Sets the alignment of the label text.
	 * 
	 * @param value
	 */
    public void setLabelTextAlign(int value) {
        int old = labelTextAlign;
        labelTextAlign = value;
        // Example: 36 gives RIGHT and TOP, so the label text sits at the top right; a value
        // outside the nine listed gives CENTER and MIDDLE.
        int horiz = this.contentAlignmentToHorizontal(value);
        int vert = this.contentAlignmentToVertical(value);
        // The text position is always centered relative to the icon; only the alignment changes.
        int pos = JLabel.CENTER;
        int align = JLabel.LEFT;
        switch (horiz) {
            case LEFT:
                align = JLabel.LEFT;
                break;
            case CENTER:
                align = JLabel.CENTER;
                break;
            case RIGHT:
                align = JLabel.RIGHT;
                break;
        }
        label.setHorizontalTextPosition(pos);
        label.setHorizontalAlignment(align);
        pos = JLabel.CENTER;
        switch (vert) {
            case TOP:
                align = JLabel.TOP;
                break;
            case MIDDLE:
                align = JLabel.CENTER;
                break;
            case BOTTOM:
                align = JLabel.BOTTOM;
                break;
        }
        label.setVerticalTextPosition(pos);
        label.setVerticalAlignment(align);
        firePropertyChange("labelTextAlign", old, value);
    }

    private int contentAlignmentToHorizontal(int ca) {
      // 17, 33 and 65 give LEFT; 18, 34 and 66 give CENTER; 20, 36 and 68 give RIGHT; any other
      // value gives CENTER.
      int horiz = CENTER;
      switch (ca) {
        case 17:
        case 33:
        case 65:
          horiz = LEFT;
          break;
        case 18:
        case 34:
        case 66:
          horiz = CENTER;
          break;
        case 20:
        case 36:
        case 68:
          horiz = RIGHT;
          break;
      }
      return horiz;
    }

    private int contentAlignmentToVertical(int ca) {
      // 17, 18 and 20 give MIDDLE; 33, 34 and 36 give TOP; 65, 66 and 68 give BOTTOM; any other
      // value gives MIDDLE.
      int vert = MIDDLE;
      switch (ca) {
        case 17:
        case 18:
        case 20:
          vert = MIDDLE;
          break;
        case 33:
        case 34:
        case 36:
          vert = TOP;
          break;
        case 65:
        case 66:
        case 68:
          vert = BOTTOM;
          break;
      }
      return vert;
    }

    public int getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(int value) {
        int old = getLabelStyle();
        JComponent jc = label;
        // 0 draws a line border in the label's background colour, 1 an etched border, 2 no border,
        // and 3 a round border from the current round size and colour. Styles 0, 1 and 3 add the
        // margin border inside. Any other value keeps the current border but is still stored.
        switch (value) {
            case 0:
                if (jc instanceof JLabel) {
                    jc.setBorder(
            BorderFactory.createCompoundBorder(
							BorderFactory.createLineBorder(jc.getBackground()), UIConstants.marginBorder)
                    );
                } else {
                    jc.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                }
                break;
            case 1:
                if (jc instanceof JLabel) {
                    jc.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(), UIConstants.marginBorder)
            );
                } else { 
                    jc.setBorder(BorderFactory.createEtchedBorder());
                }
                break;
            case 2:
                if (jc instanceof JLabel) {
                    jc.setBorder(UIConstants.noneBorder);
                } else { 
                    jc.setBorder(BorderFactory.createEmptyBorder());
                }
                break;
            case 3:
                if (jc instanceof JLabel) {
                    jc.setBorder(
            BorderFactory.createCompoundBorder(
                new RoundBorder(roundBorderSize, roundBorderColor), UIConstants.marginBorder)
            );
                } else { 
                    jc.setBorder(BorderFactory.createEmptyBorder());
                }
                break;
        }
        this.labelStyle = value;
        // revalidate is needed because the border changes the label's insets and therefore its
        // size.
        jpanel.revalidate();// Ensure repositioning of label knows about label change
        repaint(jpanel);
        firePropertyChange("labelStyle", old, value);
    }
	
	private int labelStyle = 0;

    /**
     * A cache refreshed only by getEditorTextAlign; setEditorTextAlign fires whatever value was
     * last cached as the old value.
     */
    private int editorTextAlign ;// read from the edit control

	/**
	 * Retrieve the text alignment of the edit control.
	 */	
    public int getEditorTextAlign() {
		editorTextAlign = getEditorSupportControl().getTextAlign();
        return editorTextAlign;
    }

	/**
	 * Sets the text alignment of the edit control.
	 * 
	 * @param value
	 */
    public void setEditorTextAlign(int value) {
        int old = editorTextAlign;
        // The alignment is stored only on the editor.
        getEditorSupportControl().setTextAlign(value);
        firePropertyChange("editorTextAlign", old, value);
    }	
    
    /**
     * The Label of the Smart edit does not take focus,
     * the editor's initial focus component does.
     */
    public JComponent getInitialFocusComponent(){
        // Focus queries and requests in this control all go through this component, never through
        // the label.
        return  edit.getEditorSupport().getInitialFocusedComponent();
    }
    public void setNextFocusableComponent(JComponent ctl){
    	// The editor first links its own internal components, then its last component is pointed
    	// at ctl, so tabbing out of the editor reaches ctl.
    	edit.getEditorSupport().setNextFocusableComponent();
    	JComponent last = edit.getEditorSupport().getLastFocusComponent();
    	last.setNextFocusableComponent(ctl);
    }
    
    /**
     * The method to select all text in the edit
     */
    public void selectAll() {
    	// Delegates to the current EditorSupport, so the selection follows whichever editor class
    	// is applied.
    	EditorSupport editor = edit.getEditorSupport();
    	editor.selectAll();
    }

    @Override
    public void setOpaque(boolean value) {
        super.setOpaque(value);
        // When opaque settings are not supported, only the superclass setting is applied and the
        // parts are left as they are.
        if(opaqueNotSupported()){
            return;
        }
        // A hidden label is skipped, so it keeps its previous opaque setting.
        if(label != null && labelVisible){
            label.setOpaque(value);
        }
        if(edit != null){
            edit.setOpaque(value);
        }
        if(jpanel != null){
            jpanel.setOpaque(value);
            jpanel.repaint();
        }
    }
}
