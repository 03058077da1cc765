/*
 * Provides a Swing panel for editing Pnuts script text that belongs to one of four owners: a
 * component event, a subroutine, an event definition or an activity-set transition. Each
 * setCurrent… method loads the owner's script through setScript, which replaces the text, rewires
 * the document and undo listeners and clears the undo history. Afterwards every document change
 * reaches updateScript, which writes the text (and, for all but transitions, the breakpoint line
 * numbers) back to the owner, checking the component first, then the subroutine, then the event
 * definition, then the transition. Breakpoints and the step mark are kept as Boolean paragraph
 * attributes on lines of the document. Searching goes through ScriptFinder; doFind and
 * doFindBackward scan line by line and, for "all scripts", step the event selector so that the
 * next event's script is loaded into the same pane.
 */
package com.lorvetro.compatibility.scripteditor;

import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.formdesigner.EventSheetEditor;
import com.lorvetro.compatibility.formdesigner.FormEditor;
import com.lorvetro.compatibility.pnuts.Functions;
import com.lorvetro.compatibility.pnuts.IDebugSupport;
import com.lorvetro.compatibility.scripteditor.memberhelp.MemberHelp;
import com.lorvetro.compatibility.scripteditor.memberhelp.MethodHelpInfo;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.ScrollablePanel;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.shopflow.swing.util.CommonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

import org.syntax.jedit.tokenmarker.PnutsTokenMarker;

import pnuts.lang.ParseException;
import pnuts.lang.Pnuts;

/**
 * Edit Pnuts scripts
 */
public final class ScriptEditor extends JPanel
implements DocumentListener, ActionListener, ItemListener
{
	/**
	 * Static and non-final, so it is shared by every editor; it gates creating MemberHelp, the
	 * member-help toolbar button and closing the help in deactivated and close.
	 */
	private static boolean USE_MEMBER_HELP = true;
	
	/**
	 * Used when a component sits in an activity: the selector stays empty and the pane is
	 * disabled.
	 */
	private static String [] EMPTY_EVENTS = new String [0];

	/**
	 * Applied by configureButton as the size, preferred, minimum and maximum size of every toolbar
	 * button, so the toolbar cannot stretch or shrink them.
	 */
	private Dimension buttonSize = new Dimension (CommonUI.buttconPrefSize);
	private Insets buttonInsets = new Insets (0, 0, 0, 0);

    static final int version = 100;
    static final String versionString = "1.0";
	
    // colors
    static final Color textColor = new Color(0, 0, 0);
    static final Color textBgColor = new Color(255, 255, 255);
    static final Color cursorColor = new Color(100, 0, 255);
    static final Color frameBgColor = new Color(196, 196, 196);
    /**
     * The background of the status area
     */
    static final Color infoColor = new Color(240, 240, 240);
    static final Color lightGrey = new Color(224, 224, 224);
    static final Color selectionColor = new Color(128, 128, 255);
    static final Color bracketColor = new Color(128, 255, 128);
    
    static final Color titleCol = Color.black;
    static final Color envOpColor = Color.black;
    static final Color errorColor = new Color(255, 204, 204);
    /**
     * One painter shared by all editors; errorHighlight holds the tag returned by addHighlight so
     * that removeErrorHighlight can take it off again, and it is null when no error line is shown.
     */
    private static ErrorHighlightPainter errorHighlighter = new ErrorHighlightPainter();
    private Object errorHighlight;

    public static Font textFont = new Font("DialogInput", Font.PLAIN, 11);

	static final String LabelSuffix       = "Label";
    static final String ActionSuffix      = "Action";
    static final String TooltipSuffix     = "Tooltip";
    static final String AcceleratorSuffix = "Accelerator";
    /**
     * Width given to the hidden blank panel placed west of the text pane in initWindow.
     */
    static final short TAG_WIDTH = 32;

    final static String spaces = "    ";

    /**
     * Keys of paragraph attributes; a line carries a breakpoint or the step mark only while the
     * value stored under the key equals Boolean.TRUE.
     */
    public static final String BREAKPOINT = "break";
    public static final String STEPMARK   = "step";
    
    /**
     * Static, yet every constructor resets it to true, so a new editor turns matching back on for
     * all editors.
     */
    private static boolean matchBrackets = true;

    /**
     * After initWindow and setScript both fields refer to the same document; the search and
     * line-lookup code reads it through document, and attribute changes go through sourceDocument.
     */
    private AbstractDocument document;
    private ScriptSyntaxDocument sourceDocument;

    private ScriptEditorActionManager actionManager;
    private JEditorPane sourcePane;
    private JToolBar toolbar;
    
    private ScriptEditorCaret scriptCaret;
	private ScriptInfo info;

    private JPanel statusArea;
    private JScrollPane scrollPane;

    private String newline;
    /**
     * Start offset of the line that carries the step mark, or -1 when no line is marked.
     */
    private int currentStepPos;
    /**
     * Set when any breakpoint is added and cleared only by clearAllBreakpoints; while it is false,
     * getBreakpoints and clearAllBreakpoints skip the line scan.
     */
    private boolean mayHaveBreakpoints;

    /**
     * True while setScript replaces the text, so the document events fired by setText do not write
     * the freshly loaded text back into the owner.
     */
    private boolean ignoreChanges = false;

    /**
     * Forwards each edit to the action manager's undo manager and refreshes the enabled state of
     * the undo and redo actions, so the buttons follow the history.
     */
    private class ScriptEditorUndoableEditListener implements UndoableEditListener {
	public void undoableEditHappened (UndoableEditEvent e) {
	    actionManager.undoManager.addEdit (e.getEdit());
	    actionManager.undoAction.update();
	    actionManager.redoAction.update();
	}
    }
    
    /**
     * Copies an action's "enabled" property onto one button whenever that property changes.
     */
    private class ActionChangeListener implements PropertyChangeListener {
        JButton button;

        ActionChangeListener (JButton b) {
            button = b;
        }

        public void propertyChange (PropertyChangeEvent e) {
            if (e.getPropertyName().equals("enabled")){
                Boolean enabledState = (Boolean)e.getNewValue();
                button.setEnabled(enabledState.booleanValue());
            }
        }
    }
    
    private boolean tabsAreExpanded = true;
    private String formName = "Form";
    private ScriptFinder finder;

    // this is used as a kind of read-ahead mechanism for the forward
    // find to accommodate the "find in all scripts" selection
    private int wrapIndex = -1;
    /**
     * Caret offset at which an all-scripts search started; when the search comes back round to the
     * original event it becomes the end limit, so the search stops where it began.
     */
    private int wrapPos   = 0;
    
    /**
     * Set by parseScript; updateScript consumes it to decide whether the step mark left by a parse
     * error should be removed.
     */
    private boolean justParsed = false;
    
    private JComboBox 				eventSelector;
    private CComponent 				currentComponent;
    private Subroutine				currentSubroutine;
    private EventDefinition			currentEventDefinition;
    private ActivitySetTransition	currentActivitySetTransition;
    /**
     * True while setCurrentComponent refills the event selector; itemStateChanged and the
     * component update methods ignore the item events that removeAllItems and addItem fire
     * meanwhile.
     */
    private boolean 				loading = false;
    private IDebugSupport			debugSupport;
    private FormEditor				formEditor = null;
    private EventSheetEditor		eventSheetEditor = null;
    private MemberHelp 			memberHelp;

    public ScriptEditor() {
        this (null, (FormEditor) null);
    }

    public ScriptEditor (IDebugSupport ds) {
        this (ds, (FormEditor) null);
    }

    /**
     * initWindow must run before setScript, because setScript uses the document, the pane and the
     * action manager that initWindow creates; MemberHelp is created last, once the pane exists.
     */
    public ScriptEditor (IDebugSupport ds, FormEditor fe) {
        debugSupport = ds;
        formEditor   = fe;

        newline =System.getProperty("line.separator");
        currentStepPos = -1;
        mayHaveBreakpoints = false;
        matchBrackets = true;

        initWindow();
        setScript ("", "Form", null);
        if (USE_MEMBER_HELP) {
            memberHelp = new MemberHelp(this);
        }
    }

    /**
     * Same setup as the form-editor constructor, but edits are reported to an event-sheet editor
     * and the initial script name is "EventDefinition".
     */
    public ScriptEditor (IDebugSupport ds, EventSheetEditor ese) {
        debugSupport = ds;
        eventSheetEditor = ese;
        
        newline =System.getProperty("line.separator");
        currentStepPos = -1;
        mayHaveBreakpoints = false;
        matchBrackets = true;
        
        initWindow();
        setScript ("", "EventDefinition", null);
        if (USE_MEMBER_HELP) {
            memberHelp = new MemberHelp(this);
        }        
    }

    public void activate() {
    	// The focus request is queued so that it runs after the pending layout and visibility
    	// events have been handled; a negative caret is then moved to offset 0.
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
		    	sourcePane.requestFocus();
		    	if (sourcePane.getCaretPosition() < 0) sourcePane.setCaretPosition (0);
    		}
    	});
    }

    public void deactivated() {
        if (USE_MEMBER_HELP && memberHelp != null) {
            memberHelp.close();
        }
    }
    
	public ScriptEditorActionManager getActionManager() {
        return actionManager;
    }
    
	public void actionPerformed (ActionEvent evt) {
	}
	
    /**
     * Loads the selected event's script from the current component and labels it
     * "componentName-event". wrapIndex is reset here, which is why the search code saves and
     * restores it around its own setSelectedIndex calls. If the component has no script for the
     * event, the pane is emptied and no breakpoints are applied.
     */
    public void itemStateChanged (ItemEvent ie) {
        Object src = ie.getSource();
        if (src == eventSelector && !loading) {
            wrapIndex = -1;
            String evt = (String)eventSelector.getSelectedItem();
            String script = null;
            ArrayList breakpoints = null;
            if (evt != null) {
            	script = currentComponent.retrieve (evt);
                if (debugSupport != null)
                    breakpoints = debugSupport.getBreakpoints (currentComponent, evt);
                currentComponent.setCurrentEvent(evt);
            }
            
            if (script == null) {
                setScript ("", currentComponent.getName()+"-"+evt, null);
            }
            else {
                setScript (script, currentComponent.getName()+"-"+evt, null);
                // Applied after the text has been set, so that the line numbers refer to lines
                // that exist in the new text.
                setBreakpoints (breakpoints);
            }
        }
    }

    public void setComponentEvent (CComponent c, String event) {
        if (c == null || event == null) return;
        if (!c.equals (currentComponent)) {
            setCurrentComponent (c);
        }
        eventSelector.setSelectedItem (event);
        // Called directly because JComboBox fires no item event when the item is already selected;
        // this call makes the script load even then.
        itemStateChanged (new ItemEvent (eventSelector, 0, null, 0));
        sourcePane.setCaretPosition(0);
    } /* setComponentEvent */

    public boolean isEditingComponent() {
        return currentComponent != null;
    }

    public boolean isEditingSubroutine() {
        return currentSubroutine != null;
    }

    public boolean isEditingEventDefinition() {
        return currentEventDefinition != null;
    }

    /**
     * Always returns true. Order matters: the undo listeners come off before setText, so the text
     * replacement is never recorded as an undoable edit, and ignoreChanges keeps it from being
     * written back to the owner. The listeners are attached to whatever document the pane holds
     * afterwards, and the undo history is discarded at the end.
     */
    public boolean setScript (String script, String formName, DocumentListener dl) {
        ignoreChanges = true;
        
	UndoableEditListener [] undoListeners = sourceDocument.getUndoableEditListeners();
        
        if (undoListeners.length > 0) {
            for (int i = 0; i < undoListeners.length; i++) {
        	sourceDocument.removeUndoableEditListener (undoListeners[i]);
            }
        }

        if (script == null) script = "";
        sourcePane.setText (script);
        this.formName = formName;
        // Read back from the pane, because the pane's document can differ from the field; for
        // example, setEditorKit in initWindow installs the kit's own document. The cast requires
        // that document to be a ScriptSyntaxDocument.
        sourceDocument = (ScriptSyntaxDocument) sourcePane.getDocument();
        checkSyntaxStatus();

        // Removing before adding keeps this editor registered once, however often setScript is
        // called.
        sourceDocument.removeDocumentListener (this);
        sourceDocument.addDocumentListener (this);
        if (dl != null) sourceDocument.addDocumentListener (dl);
        sourceDocument.addUndoableEditListener (new ScriptEditorUndoableEditListener());
        document = sourceDocument;

        sourcePane.setSelectionColor (selectionColor);
        sourcePane.setFont (textFont);

        ignoreChanges = false;
        sourcePane.setCaretPosition (0);
        actionManager.undoManager.discardAllEdits();
	actionManager.undoAction.update();
	actionManager.redoAction.update();

        return true;
    }

    public String getScript() {
        return sourcePane.getText();
    }

    /**
     * While loading is true the pane is cleared and the selector refilled, with the item events
     * this causes ignored. A component in an activity gets no events, so both the selector and the
     * pane are disabled. Otherwise loading is cleared before the component's current event is
     * selected, and itemStateChanged is then called directly so that its script is loaded even if
     * no item event fired.
     */
    public void setCurrentComponent (CComponent cc) {
        loading = true;
        eventSelector.setVisible(true);
        setButtonState (actionManager.getAction("toggle-breakpoint"), true);
        setScript ("", cc.getName(), null);
        currentComponent = cc;
        String [] evts = EMPTY_EVENTS;
	if (!(cc.isInActivity())) evts = cc.getEvents();
        eventSelector.removeAllItems();
        
        for (int i = 0; i < evts.length; i++) {
            eventSelector.addItem (evts[i]);
        }            
        if (evts.length == 0) {
            eventSelector.setEnabled (false);
            sourcePane.setEnabled (false);
            loading = false;
            
        } else {
            eventSelector.setEnabled (true);
            sourcePane.setEnabled (true);
            loading = false;
            eventSelector.setSelectedItem (currentComponent.getCurrentEvent());
            
            itemStateChanged (new ItemEvent (eventSelector, 0, null, 0));
        }
    } /* setCurrentComponent */

    public CComponent getCurrentComponent() {
        return currentComponent;
    } /* getCurrentComponent */


    /**
     * Returns null unless a component is being edited, because the selector holds stale items
     * otherwise.
     */
    public String getCurrentComponentEvent() {
        String event = null;
        if (currentComponent != null) {
            event = (String) eventSelector.getSelectedItem();
        }
        return event;
    } /* getCurrentComponentEvent */

    /**
     * Clearing currentComponent is needed because updateScript checks the component before the
     * subroutine; without it, edits would still go to the last component. A null subroutine gives
     * an empty script named "unknown", and breakpoints are looked up by the subroutine's name.
     */
    public void setCurrentSubroutine (Subroutine subroutine) {
        eventSelector.setVisible(false);
        setButtonState (actionManager.getAction("toggle-breakpoint"), true);
        String script = null;
        ArrayList breakpoints = null;
        String name = "unknown";
        
        if (subroutine != null) {            
            script = subroutine.getSubroutine();
            name = subroutine.getName();            
            if (debugSupport != null)
                breakpoints = debugSupport.getBreakpoints (name);
        }
        currentSubroutine = subroutine;
        currentComponent = null;
        
        if (script == null) {
            setScript ("", name, null);
        }
        else {
            setScript (script, name, null);
            setBreakpoints (breakpoints);
        }
    }

    public Subroutine getCurrentSubroutine() {
        return currentSubroutine;
    }

    /**
     * Loads the definition's script and the breakpoints stored for it; a null definition gives an
     * empty script named "unknown".
     */
    public void setCurrentEventDefinition (EventDefinition ed) {
        eventSelector.setVisible (false);
        setButtonState (actionManager.getAction("toggle-breakpoint"), true);
        String script = null;
        ArrayList breakpoints = null;
        String name = "unknown";
        
        if (ed != null) {
            script = ed.getScript();
            name   = ed.getName();
            if (debugSupport != null)
                breakpoints = debugSupport.getBreakpoints (ed);
        }
        currentEventDefinition = ed;
        
        if (script == null) {
            setScript ("", name, null);
        }
        else {
            setScript (script, name, null);
            setBreakpoints (breakpoints);
        }
    }

    public EventDefinition getCurrentEventDefinition() {
        return currentEventDefinition;
    }

    /**
     * Hides the breakpoint button, because transitions keep no breakpoints: updateScript writes
     * back only the condition, and updateBreakpoints has no branch for transitions.
     */
    public void setCurrentActivitySetTransition (ActivitySetTransition object) {
        setButtonState (actionManager.getAction("toggle-breakpoint"), false);
        eventSelector.setVisible(false);
        
        String script = null;
        ArrayList breakpoints = null;
        String name = "unknown";
        
        if (object != null) {
            script = object.getCondition();
            name = object.getName();
            if (debugSupport != null)
                breakpoints = debugSupport.getBreakpoints (name);
        }
        currentActivitySetTransition = object;
        
        if (script == null) {
            setScript ("", name, null);
        }
        else {
            setScript (script, name, null);
            setBreakpoints (breakpoints);
        }        
    }
    
    public ActivitySetTransition getCurrentActivitySetTransition() {
        return currentActivitySetTransition;
    }

	/**
	 * Finds the toolbar button named after the action's NAME (configureButton sets that name) and
	 * changes its visibility, not its enabled state; it stops at the first match.
	 */
	private void setButtonState (Action action, boolean enable) {
		Component [] components = toolbar.getComponents();
		if (components != null) {
			String name = (String) action.getValue (Action.NAME);
			for (int i=0; i<components.length; i++) {
				if (components[i] instanceof JButton) {
					JButton btn = (JButton) components[i];
					if (name.equals(btn.getName())) {
						btn.setVisible (enable);
						return;
					}
				}
			}
		}
	} /* setButtonState */
	
	public void setToolbarVisible (boolean value) {
		toolbar.setVisible (value);
	} 
	
	public boolean isToolbarVisible() {
		return toolbar.isVisible();
	} 

	public void setInfoVisible (boolean value) {
		info.setVisible (value);
	} 
	
	public boolean isInfoVisible() {
		return info.isVisible();
	} 
	
	/**
	 * Besides the pane and toolbar, this setting matters to setUnsetBreakpoint, which sets
	 * breakpoints only while the editor is enabled.
	 */
	public void setEnabled (boolean value) {
		super.setEnabled(value);
		sourcePane.setEnabled (value);
		toolbar.setEnabled (value);
    } /* setEnabled */
	
	/**
	 * Stores the text under the selected event of the current component and tells the form editor
	 * that a script changed; both steps are skipped while the selector is being refilled.
	 */
	private void updateComponentScript() {
		if (!loading) {
	        String evt = (String) eventSelector.getSelectedItem();
	        String script = getScript();
	        if (evt != null) {
	            currentComponent.put (evt, script);
	        }
	        
	        if (formEditor != null) {
	            formEditor.scriptChanged();
	        }
		}
	} /* updateComponentScript */

    private void updateEventDefinitionScript() {
        String script = getScript();        
        if (currentEventDefinition != null) {
            currentEventDefinition.setScript (script);            
        }
        
        if (eventSheetEditor != null)
            eventSheetEditor.scriptChanged();  
    }

    /**
     * Stores the breakpoints as a list of 1-based line numbers for the component and its selected
     * event.
     */
    private void updateComponentBreakpoints() {
		if (!loading) {
	        String evt = (String) eventSelector.getSelectedItem();
	        ArrayList breakpoints = getBreakpoints();
	        if (evt != null && debugSupport != null) {
	            debugSupport.setBreakpoints (currentComponent, evt, breakpoints);
	        }
		}
	} /* updateComponentBreakpoints */
	
    private void updateEventDefinitionBreakpoints() {
        ArrayList breakpoints = getBreakpoints();        
        if (currentEventDefinition != null && debugSupport != null) {
            debugSupport.setBreakpoints (currentEventDefinition, breakpoints);
        }
    }
    
    /**
     * Reached only from updateScript and updateBreakpoints, after they have checked that a
     * subroutine is being edited.
     */
    private void updateSubroutineScript() {
        String script = getScript();
        currentSubroutine.setSubroutine (script);
    }
    
    private void updateSubroutineBreakpoints() {
        String name = currentSubroutine.getName();
        if (name != null && debugSupport != null) {
            ArrayList breakpoints = getBreakpoints();
            debugSupport.setBreakpoints (name, breakpoints);            
        }
    } /* updateSubroutineBreakpoints */

    private void updateActivitySetTransitionScript() {
        String script = getScript();
        currentActivitySetTransition.setCondition(script);
    }
    
	/**
	 * Also runs for attribute-only changes such as breakpoints and step marks, since changedUpdate
	 * calls it. Removing the step mark is queued with invokeLater because this runs inside a
	 * document-listener callback, and AbstractDocument rejects changes to itself during
	 * notification. Write-back goes to the first owner that is set.
	 */
	public void updateScript () {
		if (currentStepPos != -1 && justParsed) {
    		SwingUtilities.invokeLater (new Runnable() {
    			public void run() {
    				removeStepMark();
		    	}
    		});
		}
		justParsed = false;
	    if (!ignoreChanges) {
	        if (currentComponent != null) {
	            updateComponentScript();
	            updateComponentBreakpoints();
	        }
	        else if (currentSubroutine != null) {
	            updateSubroutineScript();
	            updateSubroutineBreakpoints();
	        }
	        else if (currentEventDefinition != null) {
	            updateEventDefinitionScript();
                updateEventDefinitionBreakpoints();
            }
            else if (currentActivitySetTransition != null) {
                updateActivitySetTransitionScript();
            }
        }
	} /* updateScript */
	
    /**
     * Writes only the breakpoints back to the owner; transitions have no branch because they keep
     * none.
     */
    private void updateBreakpoints() {
        if (currentComponent != null) {
            updateComponentBreakpoints();
        }
        else if (currentSubroutine != null) {
            updateSubroutineBreakpoints();
        }
        else if (currentEventDefinition != null) {
            updateEventDefinitionBreakpoints();
        }
    }

    public void clear() {
    	sourcePane.setText ("");
	}

	/**
	 * With caretBack the caret moves back by the inserted length, landing at the start of the new
	 * text; for example, "()" inserted at offset 10 leaves the caret at 12, then back at 10.
	 */
	public void insertText (String text, boolean caretBack) {
		sourcePane.replaceSelection (text);
		if (caretBack) {
			sourcePane.setCaretPosition (sourcePane.getCaretPosition() - text.length());
		}
	}

	public void setVisible (boolean vis) {
    	if (vis) {
	    	// The tokens and bracket highlight are refreshed before showing, so the pane does not
	    	// appear with stale colouring.
	    	checkSyntaxStatus(); checkBracketStatus();
    	}
        super.setVisible (vis);
    }

    public void refresh() {
    	checkBracketStatus(); checkSyntaxStatus();
    	sourcePane.repaint();
	}
	
	public void refresh (boolean agressive) {
		// Hiding and reshowing the pane forces a full revalidation; afterwards the caret is reset
		// to the top and the pane takes focus.
		if (agressive) sourcePane.setVisible (false);
    	checkBracketStatus(); checkSyntaxStatus(); 
		if (agressive) sourcePane.setVisible (true);
		sourcePane.repaint();
		sourcePane.setCaretPosition (0); sourcePane.requestFocus();
	}

	public boolean isShowing() {
		return super.isShowing();
	}

    public void close() {
    	doClose();
        if (USE_MEMBER_HELP && memberHelp != null) {
            memberHelp.closeAndCleanup();
        }
    }
    
    /**
     * Safe to call repeatedly, because the stored tag is cleared after removal.
     */
    private void removeErrorHighlight() {
    	if (errorHighlight != null) {
    		getCurrentTextPane().getHighlighter().removeHighlight (errorHighlight);
    		errorHighlight = null;
    	}
    } /* removeErrorHighlight */
    
    /**
     * lineNumber is 1-based. If the line cannot be found (getLine returns null or fails), pos
     * stays 0, the caret goes to the document start and no line is highlighted. The highlight runs
     * from the line start to its end offset minus one, which leaves out the line's newline. beep
     * selects a warning rather than a plain message.
     */
    public void displayMessage (String message, int lineNumber, int column,
        			  			boolean beep, boolean setStepMark,
        			  			boolean highlightError, String help) {
		int pos = 0;
		Element line = null;
		try { line = getLine (lineNumber); pos = line.getStartOffset(); }
		catch (Exception e) {}
		
		if (setStepMark) setStepMark (pos);		
		sourcePane.setCaretPosition (pos);
		
		removeErrorHighlight();
		if (highlightError && line != null) {
			try {
				errorHighlight = getCurrentTextPane().getHighlighter().addHighlight (pos, line.getEndOffset()-1, errorHighlighter);
			}
			catch(BadLocationException ble) {}
		}
		
		if (message != null) {
			if (!info.isVisible()) info.setVisible (true);
			if (beep) info.warning (message);
			else info.message (message);
		}
    	
    	if (help != null) info.setHelp(help);
	} /* displayMessage */
	
	/**
	 * columnNumber is 1-based; on a line starting at offset 40, column 5 with len 3 selects
	 * offsets 44 to 47.
	 */
	public void setSelection (int lineNumber, int columnNumber, int len) {
		Element line = getLine (lineNumber);
		sourcePane.select (line.getStartOffset()+columnNumber-1, line.getStartOffset()+columnNumber+len-1);
		scriptCaret.setSelectionVisible (true);
	} /* setSelection */
	
	public String getSelectedText() {
		return sourcePane.getSelectedText();
	}
	
    /**
     * Also drops any error highlight. Setting the caret to its own position resets the mark to the
     * dot, which clears any selection left by a search or an error.
     */
    public void removeStepMark() {
    	removeErrorHighlight();
    	
        if (currentStepPos != -1) {
	        SimpleAttributeSet attrs = new SimpleAttributeSet();
	        attrs.addAttribute (STEPMARK, Boolean.FALSE);
	        sourceDocument.setParagraphAttributes (currentStepPos, 0, attrs, false);
	        currentStepPos = -1;
			repaint(); }
		
	    sourcePane.setCaretPosition (sourcePane.getCaretPosition());
    } /* removeStepMark */

	/**
	 * Going read-only discards the undo history, so edits made before cannot be undone afterwards;
	 * going editable refreshes the token colouring and bracket highlight first.
	 */
	public void setReadOnly (boolean readOnlyStatus) {
		if (readOnlyStatus) {
			actionManager.undoManager.discardAllEdits();
			actionManager.undoAction.update();
			actionManager.redoAction.update();
		}
		else {
			refresh();
		}
		sourcePane.setEditable (!readOnlyStatus);
	}

	/**
	 * Insertions and removals are user edits, so the action manager is notified before the text is
	 * written back.
	 */
	public void insertUpdate (DocumentEvent e) {
		actionManager.userAction();
		updateScript();
    } /* insertUpdate */

    public void removeUpdate (DocumentEvent e) {
		actionManager.userAction();
		updateScript();
    } /* removeUpdate */

    /**
     * Attribute changes (breakpoints, step marks) also write back, but they are not reported as
     * user actions.
     */
    public void changedUpdate (DocumentEvent e) {
		updateScript();
    } /* changedUpdate */
    
    /**
     * Clears the info panel and any error-line highlight; caretMoved calls this, so any caret move
     * clears both.
     */
    public void clearMessage() {
    	info.clear();
        removeErrorHighlight();
    }

	/**
	 * Writes a message on the info panel of this text editor.
	 * 
	 * @param msg The message string.
	 */
    public void writeMessage (String msg) {
		if (!info.isVisible()) {
			info.setVisible (true);
		}
		info.message (msg);
	    } /* writeMessage */

	/**
	 * Writes a warning message on the info panel of this text editor.
	 * @param msg string
	 */
    public void writeWarningMessage (String msg) {
		if (!info.isVisible()) {
			info.setVisible (true);
		}
		info.warning (msg);
	} /* writeWarningMessage */

    public void doClose() {
        setVisible (false);
    } /* doClose */
    
	/**
	 * Returns true only on the call that changes the flag from false to true, and false while tabs
	 * are already expanded.
	 */
	public boolean checkExpandTabs() {
		if (tabsAreExpanded) return false;
		else {
			tabsAreExpanded = true;
			return true;
		}
    } /* checkExpandTabs */

    /**
     * The all-scripts option is offered only for components and event definitions, because the
     * all-scripts walk moves through the event selector. find-next is enabled once the finder
     * holds a search string.
     */
    public void find() {
        if (finder == null) {
            finder = new ScriptFinder (this);
        }

        finder.enableAllScripts (currentComponent != null || currentEventDefinition != null);
        finder.show (this, sourcePane.getSelectedText(), false);
        String s = finder.getSearchString();
        actionManager.getAction("find-next").setEnabled (s != null);
        sourcePane.requestFocus();
    }

    public void replace() {
    	if (finder == null) {
    		finder = new ScriptFinder (this);
    	}
    	finder.enableAllScripts (currentComponent != null || currentEventDefinition != null);
    	finder.show (this, sourcePane.getSelectedText(), true);
    	String s = finder.getSearchString();
		actionManager.getAction ("find-next").setEnabled (s != null);
    }
    
    /*
     * utility method for ScriptFinder search
     */
    public boolean setupSearch (String searchString, boolean ignoreCase, boolean wholeWord,
		    					boolean allScripts, boolean doFind, boolean backward) {
		boolean result = true;
		if (finder == null) {
	    	finder = new ScriptFinder (this);
		}
		
		actionManager.getAction("find-next").setEnabled (true);
		finder.setSearchString (searchString);
		finder.setIgnoreCase (ignoreCase);
		finder.setWholeWord (wholeWord);
		finder.setAllScripts (allScripts);
		
		if (doFind) {
			result = findNextString (finder, searchString, backward);
			actionManager.getAction ("find-next").setEnabled(finder.getSearchFound());
		}
		return result;

    } /* setupSearch */

    /**
     * The current selection takes priority as the search text, and the finder's stored string is
     * used only when nothing is selected. find-next stays disabled unless this search finds a
     * match.
     */
    public void findNext() {
        if (finder == null) {
            finder = new ScriptFinder (this);
        }

        actionManager.getAction ("find-next").setEnabled(false);
        String s = sourcePane.getSelectedText();
        if (s == null) {
			s = finder.getSearchString();
            if (s == null) return;
        }

        findNextString (finder, s, false);
        actionManager.getAction ("find-next").setEnabled (finder.getSearchFound());
        sourcePane.requestFocus();
    }

    /**
     * Same as findNext, but searches towards the start of the document.
     */
    public void findNextBackward() {
        if (finder == null) {
            finder = new ScriptFinder (this);
        }

        actionManager.getAction("find-next").setEnabled(false);
        String s = sourcePane.getSelectedText();
        if (s == null) {
            s = finder.getSearchString();
            if (s == null) return;
        }

        findNextString (finder, s, true);
        actionManager.getAction("find-next").setEnabled(finder.getSearchFound());
        sourcePane.requestFocus();
    }

    /**
     * wrap is passed as the negation of the last result, so a failed search makes the next one
     * wrap around. For example, no match between the caret and the end sets searchFound to false,
     * and the next findNext restarts at the top and stops at the old caret.
     */
    private boolean findNextString (ScriptFinder finder, String s, boolean backward) {
        boolean found = findString (s, backward, finder.getIgnoreCase(), finder.getWholeWord(),
        							finder.getAllScripts(), !finder.getSearchFound());
        finder.setSearchString (s);
        finder.setSearchFound (found);
        return found;
    }

    /**
     * An empty search string returns false without moving the caret. The message is built like
     * "Find forward (ignore case, wrap around): foo": the trailing ", " of the last option is
     * replaced by "): ", or ": " is appended when no option is set.
     */
    public boolean findString (String s, boolean backward, boolean ignoreCase,
    						   boolean wholeWord, boolean allScripts, boolean wrap) {
        boolean found;
        if (s.length() == 0) return false;
        if (backward) found = doFindBackward (s, ignoreCase, wholeWord, allScripts, wrap);
        else 		  found = doFind 	     (s, ignoreCase, wholeWord, allScripts, wrap);

        StringBuffer msg = new StringBuffer ("Find ");
        msg.append (backward ? "backward" : "forward");

        if (ignoreCase || wholeWord || allScripts || wrap) {
            msg.append (" (");
        }
        if (ignoreCase) msg.append ("ignore case, ");
        if (wholeWord) msg.append ("whole word, ");
        if (allScripts) msg.append ("all scripts, ");
        if (wrap) msg.append ("wrap around, ");

        if (!ignoreCase && !wholeWord && !allScripts && !wrap) {
            msg.append (": ");
        } else {
            msg.replace (msg.length()-2, msg.length(), "): ");
        }

        msg.append (s);

        return found;
    }

    /**
     * Scans from the caret to endPos one line at a time, starting with the rest of the caret's
     * line, and selects the first match. At the end it either stops, wraps to the top once with
     * the old caret as the new limit, or, for all scripts, loads the next event's script. Any
     * BadLocationException ends the search with false.
     */
    public boolean doFind (String s, boolean ignoreCase, boolean wholeWord, boolean allScripts, boolean wrap) {
        int docLength     = document.getLength();
        int startPosition = sourcePane.getCaretPosition();
        int endPos        = docLength;
        boolean found = false;
        boolean finished = false;
        int start = startPosition;
        Element line = getLineAt (start);
	    int lineEnd = Math.min (line.getEndOffset(), endPos);
	    int index;
		if (allScripts) {
			if (wrapIndex == -1) {	// only do this the first time
				// we have to catch and remember original selected index
				wrapIndex = eventSelector.getSelectedIndex();
			}
		}
		else wrapIndex = -1;

		try {
	    	while (!found && !finished) {
	            // The segment runs from start to the line end, including the newline;
	            // findSubstring returns an index relative to the segment, so start is added back
	            // to get a document offset.
	            String lineText = document.getText (start, lineEnd-start);
	            if (lineText != null && lineText.length() > 0) {
	               	// note that index here will need to be converted to offset below
	                index = findSubstring (lineText, s, ignoreCase, wholeWord,false);
	                if (index != -1) {
	                    sourcePane.select (start+index, start+index+s.length());
						scriptCaret.setSelectionVisible(true);
	                    return true;
	                }
	            }
	            
				// Reached the limit. With all scripts, move on to the next event; otherwise wrap
				// once or finish.
				if (lineEnd >= endPos) {
					if (allScripts) {
						wrapPos = startPosition;
						// Not on the last event: select the next one. This reloads the pane
						// through itemStateChanged, which resets wrapIndex, so it is saved in
						// keepIndex and restored.
						if (eventSelector.getSelectedIndex() < eventSelector.getItemCount()-1) {
	                    	index = eventSelector.getSelectedIndex() + 1;
							int keepIndex = wrapIndex;
							eventSelector.setSelectedIndex (index);
							wrapIndex = keepIndex;
							line = document.getParagraphElement (0);
		        			start = line.getStartOffset();
							// stop at bottom of next script if we wrapped back to wrapIndex
							if (wrap && index == wrapIndex) {
								wrapIndex = -1;
		        				wrap      = false;
		            			endPos    = wrapPos; }
		            		else endPos = docLength = document.getLength();
			    			lineEnd = Math.min (line.getEndOffset(), endPos);
						}
						else if (wrap && wrapIndex != -1) {
	                    	index = eventSelector.getSelectedIndex() + 1;
	                    	index = (index >= eventSelector.getItemCount()) ? 0 : index;
							int keepIndex = wrapIndex;
							eventSelector.setSelectedIndex (index);
							wrapIndex = keepIndex;
							line = document.getParagraphElement (0);
		        			start = line.getStartOffset();
		        			// stop at bottom of original selection
		        			if (index == wrapIndex) {
		        				wrapIndex = -1;
		        				wrap      = false;
		            			endPos    = wrapPos; }
		            		else endPos = docLength = document.getLength();
	    	        		lineEnd = Math.min (line.getEndOffset(), endPos);
	        			}
						else finished = true;
	            	}
	            	else {
	            		// Within one script, wrap once: restart at the top with the old caret as
	            		// the limit, and clear wrap so it cannot happen twice.
	            		if (wrap) {
	        				endPos = startPosition;
		       				line = document.getParagraphElement (0);
		        			start = line.getStartOffset();
			    			lineEnd = Math.min (line.getEndOffset(), endPos);
		        			wrap = false;
	            		}
	            		else finished = true;
					}
				}
	    		else {
					// The paragraph containing the offset one past the current line's end; a line
					// holding only a newline is stepped over, which cannot hide a match.
					line = document.getParagraphElement (lineEnd+1);
					start = line.getStartOffset();
	    			lineEnd = Math.min (line.getEndOffset(), endPos);
				}
	   		}
	    }
		catch (BadLocationException ex) {
		}
	    return found;
    }
    
    /**
     * Mirrors doFind towards the start of the document, picking the last match in each segment.
     * Starting at caret minus one keeps the previous match from being found again: after "foo" is
     * found at 10..13 the caret is at 13, the scan covers only up to offset 12, and so "foo" at 10
     * no longer fits. A caret at 0 starts from the document end.
     */
    public boolean doFindBackward (String s, boolean ignoreCase, boolean wholeWord, boolean allScripts, boolean wrap) {
        int docLength     = document.getLength();
        int startPosition = sourcePane.getCaretPosition() - 1;
        if (startPosition < 0) startPosition = docLength;
        int endPos        = 0;
        boolean found = false;
        boolean finished = false;
        int start = startPosition;
        Element line = getLineAt (start);
        int lineStart = Math.max (line.getStartOffset(), endPos);
	    int index;;

		if (allScripts) {
			if (wrapIndex == -1) {	// only do this the first time
				// we have to catch and remember original selected index
				wrapIndex = eventSelector.getSelectedIndex();
			}
		}
		else wrapIndex = -1;

		try {
	    	while (!found && !finished) {
	            // The segment runs from the line start up to start, exclusive; the index is
	            // relative to lineStart.
	            String lineText = document.getText (lineStart, start-lineStart);
	            if (lineText != null && lineText.length() > 0) {
	               	// note that index here will need to be converted to offset below
	                index = findSubstring (lineText, s, ignoreCase, wholeWord,true);
	                if (index != -1) {
	                    sourcePane.select (lineStart+index, lineStart+index+s.length());
						scriptCaret.setSelectionVisible(true);
	                    return true;
	                }
	            }
	            
				if (lineStart <= endPos) {
					if (allScripts) {
						wrapPos = startPosition;
						// Not on the first event: load the previous one, with wrapIndex saved
						// around the reload as in doFind, and then continue from the end of the
						// new document.
						if (eventSelector.getSelectedIndex() > 0) {
	                    	index = eventSelector.getSelectedIndex() - 1;
							int keepIndex = wrapIndex;
							eventSelector.setSelectedIndex (index);
							wrapIndex = keepIndex;
							// docLength is read again for the newly loaded script.
							docLength = document.getLength();
							line = document.getParagraphElement (docLength);
		        			start = Math.min (line.getEndOffset(), docLength);
	    	        		lineStart = Math.max (line.getStartOffset(), endPos);
							// stop at bottom of next script if we wrapped back to wrapIndex
							if (wrap && index == wrapIndex) {
								wrapIndex = -1;
		        				wrap      = false;
		            			endPos    = wrapPos; }
		            		else endPos = 0;
						}
						else if (wrap && wrapIndex != -1) {
	                    	index = eventSelector.getSelectedIndex() - 1;
	                    	index = (index < 0) ? eventSelector.getItemCount()-1 : index;
							int keepIndex = wrapIndex;
							eventSelector.setSelectedIndex (index);
							wrapIndex = keepIndex;
							docLength = document.getLength();
							line = document.getParagraphElement (docLength);
		        			start = Math.min (line.getEndOffset(), docLength);
		        			// stop at bottom of original selection
		        			if (index == wrapIndex) {
		        				wrapIndex = -1;
		        				wrap      = false;
		            			endPos    = wrapPos; }
		            		else endPos = 0;
	    	        		lineStart = Math.max (line.getStartOffset(), endPos);
	        			}
						else finished = true;
	            	}
	            	else {
	            		// Within one script, wrap once to the document end, with the old start as
	            		// the lower limit.
	            		if (wrap) {
							endPos = startPosition;
		       				line = document.getParagraphElement (docLength);
		        			start = Math.min (line.getEndOffset(), docLength);
			    			lineStart = Math.max (line.getStartOffset(), endPos);
		        			wrap = false;
	            		}
	            		else finished = true;
					}
				}
	    		else {
					// The previous line is the paragraph containing the offset just before this
					// line's start; its end offset, including the newline, becomes the new upper
					// bound.
					line = document.getParagraphElement (lineStart-1);
					start = line.getEndOffset();
	    			lineStart = Math.max (line.getStartOffset(), endPos);
				}
	   		}
		}
	    catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	    return found;
    }

    /**
     * Returns the segment index of the first match (forward) or the last match (backward), or -1.
     * A whole-word match needs a non-identifier character or the segment edge on both sides. For
     * example, "foo" in "foobar foo" is rejected at 0 because 'b' follows, and is accepted at 7.
     */
    private int findSubstring (String text, String sub, boolean ignoreCase, boolean wholeWord, boolean backwards) {
	int strlen = text.length();
	int sublen = sub.length();
	// do not accept a zero length search string
	if (sublen == 0) return -1;
	// if string to be searched for begins or ends with a non-identifier character
	// then we can exclude the case of it being a delimited word - e.g. "foo."
	// would thus never be "whole word" inside bounds "zfoo.bar"...
	if (!Character.isJavaIdentifierPart (sub.charAt(0)) ||
	    !Character.isJavaIdentifierPart (sub.charAt(sublen-1))) wholeWord = false;
	boolean found = false;
	// Backward starts at the last position where sub still fits; for example, text of length 10
	// and sub of length 3 start at 7.
	int pos = backwards ? strlen - sublen : 0;
	boolean itsOver = backwards ? pos < 0 : pos + sublen > strlen;
	while (!found && !itsOver) {
	    found = text.regionMatches (ignoreCase, pos, sub, 0, sublen);
	    // if we're still looking for a whole word, check the boundaries
	    if (found && wholeWord) {
		found = ((pos == 0) || (!Character.isJavaIdentifierPart(text.charAt(pos-1)))) &&
		    ((pos + sublen >= strlen) || (!Character.isJavaIdentifierPart(text.charAt(pos+sublen))));
	    }
	    if (!found) {
		pos = backwards ? pos - 1 : pos + 1;
		itsOver = backwards ? pos < 0 : pos + sublen > strlen;
	    }
	}
	return found ? pos : -1;
    } /* findSubstring */

    public void setFontSize (int size) {
        AttributeSet attrSet = new SimpleAttributeSet();

        int iLength = document.getStartPosition().getOffset();
        int iCaretPos = document.getEndPosition().getOffset();
        int iEndPos = iLength;
        iLength = iCaretPos - iLength;
    }

    public void toggleBreakpoint() {
    	toggleBreakpoint (sourcePane.getCaretPosition());
    }

    /**
     * Acts on the line containing pos, removing its breakpoint if it has one and setting one
     * otherwise.
     */
    public void toggleBreakpoint (int pos) {
        if (positionHasBreakpoint (pos)) {
			setUnsetBreakpoint (pos, false);
        }
		else {
	    	setUnsetBreakpoint (pos, true);
		}
    } /* toggleBreakpoint */

    /**
     * Removes the marks line by line without saving after each one; the owner gets a single save
     * after the flag is cleared, and that save writes an empty list.
     */
    public void clearAllBreakpoints() {
        if (mayHaveBreakpoints) {
            for (int i = 1; i <= numberOfLines(); i++) {
                if (lineHasBreakpoint (i)) {
            		doRemoveBreakpoint (getPositionInLine (i));
                }
            }
        	
            mayHaveBreakpoints = false;
            updateBreakpoints();
            repaint();
        }
    }

    /* parses the script and reports the first syntax error, if any */
    public void parseScript() {
		try {
	    	justParsed = true;
			Pnuts.parse (getScript());
			writeMessage ("Parse completed with no errors.");
		}
		catch (ParseException pe) {
			displayMessage (pe.getMessage(), pe.getErrorLine(), pe.getErrorColumn(), false, true, true, null);
	    }
		catch (Exception e) {
 			displayMessage (e.getMessage(), 1, 1, true, false, false, null);
		}
	}


	private boolean positionHasBreakpoint (int pos) {
		Element line = getLineAt (pos);
		// An absent attribute yields null, which does not equal Boolean.TRUE, so unmarked lines
		// read as having no breakpoint.
		return Boolean.TRUE.equals (line.getAttributes().getAttribute(BREAKPOINT));
    } /* positionHasBreakpoint */

    /** Returns if the line number lineNo has a breakpoint */
    public boolean lineHasBreakpoint (int lineNo) {
		Element line = getLine (lineNo);
		Object value = line.getAttributes().getAttribute (BREAKPOINT);
		return Boolean.TRUE.equals(value);
    }

	/**
	 * A negative pos (from getPositionInLine on a missing line) is ignored. A request to set while
	 * the editor is disabled stores FALSE instead. Length 0 with replace false merges the
	 * attribute into the paragraph containing pos and keeps the paragraph's other attributes, such
	 * as the step mark.
	 */
	private void setUnsetBreakpoint (int pos, boolean set) {
		if (pos >= 0) {
			int i = getLineNumberAt(pos);
	        SimpleAttributeSet attrs = new SimpleAttributeSet();
	        if (set && isEnabled()) {
				attrs.addAttribute (BREAKPOINT, Boolean.TRUE);
				mayHaveBreakpoints = true;
	        }
			else attrs.addAttribute (BREAKPOINT, Boolean.FALSE);
	        sourceDocument.setParagraphAttributes (pos, 0, attrs, false);
	        updateBreakpoints();
			repaint();
		}
    } /* setUnsetBreakpoint */

    /**
     * Entries are Integer objects holding 1-based line numbers; a number past the last line gives
     * position -1 and is skipped.
     */
    private void setBreakpoints (ArrayList breakpoints) {
        if (breakpoints != null) {
            for (int i = 0; i < breakpoints.size(); i++) {
        		int line = ((Integer) breakpoints.get(i)).intValue();
        		int pos = getPositionInLine (line);
        		setUnsetBreakpoint (pos, true);
            }
        }
    } /* setBreakpoints */

    /**
     * Returns an empty list without scanning while no breakpoint has been set.
     */
    private ArrayList getBreakpoints() {
        ArrayList breakpoints = new ArrayList();
        if (mayHaveBreakpoints) {
            for (int i = 1; i <= numberOfLines(); i++) {
                if (lineHasBreakpoint (i)) {
                    breakpoints.add (new Integer(i));
                }
            }
        }
        return breakpoints;
    } /* getBreakpoints */

    private void doRemoveBreakpoint (int pos) {
        if (pos >= 0) {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute (BREAKPOINT, Boolean.FALSE);
            sourceDocument.setParagraphAttributes (pos, 0, attrs, false);
        }
    } /* doRemoveBreakpoint */

    /**
     * Only one line carries the step mark: the previous mark is cleared before the new one is set,
     * and currentStepPos records its offset.
     */
    private void setStepMark (int pos) {
        removeStepMark();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute (STEPMARK, Boolean.TRUE);
        sourceDocument.setParagraphAttributes (pos, 0, attrs, false);
	    currentStepPos = pos;
		repaint();
    }

    /**
     * Each paragraph element of the root element is one line, so an empty document still counts
     * one line.
     */
    private int numberOfLines() {
		return document.getDefaultRootElement().getElementCount();
    } /* numberOfLines */

    private Element getCurrentLine() {
		return document.getParagraphElement (sourcePane.getCaretPosition());
    } /* getCurrentLine */
	
	public JEditorPane getCurrentTextPane() {
		return sourcePane;
	}

    /**
     * Converts a 1-based line number to element index lineNo-1; a number past the last line yields
     * null.
     */
    private Element getLine (int lineNo) {
		return document.getDefaultRootElement().getElement (lineNo-1);
    }

    /** Gets the line containing the specified position */
    private Element getLineAt (int pos) {
		return document.getParagraphElement (pos);
    }

    /** Gets position where specified line begins */
    public int getPositionInLine (int lineNo) {
	Element e = getLine (lineNo);
	int pos = -1;
		if (e != null) pos = e.getStartOffset();
		return pos;
    }

    /**
     * lineNo is 1-based; a negative value sets the caret to -1.
     */
    private void showLine (int lineNo) {
		int loc = -1;
		try {
		    if (lineNo  < 0) loc = -1;
		    else {
				loc = getPositionInLine (lineNo);
		    }
		}
		catch (Exception e) {}

		getCurrentTextPane().setCaretPosition (loc);
	} /* showLine */

    public int getCurrentLineNo() {
		// 1-based; a caret anywhere in the first line gives 1.
		return document.getDefaultRootElement().getElementIndex (sourcePane.getCaretPosition())+1;
    }

    public int getLineNumberAt (int pos) {
		return document.getDefaultRootElement().getElementIndex (pos) + 1;
    }

	/**
	 * Installs a Pnuts token marker the first time a document is seen, and retokenizes all lines
	 * after that.
	 */
	private void checkSyntaxStatus() {
		// if document hasn't been initialized we may not need to check yet (see setScript)
		if (sourceDocument != null) {
			if (sourceDocument.getTokenMarker() == null) sourceDocument.setTokenMarker (new PnutsTokenMarker());
			else sourceDocument.tokenizeLines();
		}
	}

	private void checkBracketStatus() {
		if (matchBrackets) doBracketMatch(); else scriptCaret.removeBracket();
	}

    /**
     * Needs both member help and debug support. With a typed word and exactly one member group,
     * the first method whose name starts with that word is chosen, and its declaring class and
     * signature are passed on, e.g. "indexOf(java.lang.String,int)". With no word, help is shown
     * for the class alone. When nothing matches and the class is Functions, no help is shown.
     */
    protected void methodHelp() {
    	if (memberHelp == null || debugSupport == null) return;
        MethodHelpInfo mhi = memberHelp.getMethodHelpInfo();
    	if (mhi.isValid()) {
    		Class cls = mhi.getCls();
			String methodName = null;
			String argString = "";
			String word = mhi.getWord();
			if (word == null || word.length() <= 0) {
				methodName = null;
			}
			else {
				ArrayList members = mhi.getMembers();		
				Method match = null;
				if (members.size() == 1) {
					Object [][] array = (Object [][]) members.get(0);
					// take the first method whose name starts with the typed word
					for (int i=0; i<array.length; i++) {
						if (array[i][0] instanceof Method) {
							Method m = (Method) array[i][0];
							String name = m.getName();
							if (!name.startsWith (word)) continue;
							match = m;
							break;
						}
					}
					if (match == null) {
						if (cls.equals (Functions.class)) cls = null;
					}
					else {
						cls = match.getDeclaringClass();
						methodName = match.getName();
						// build the parameter signature of the matched method
						Class [] params = match.getParameterTypes();
						String ps = "";
						argString +="(";
						for (int paramIndex = 0; paramIndex < params.length; paramIndex++) {
							if (paramIndex > 0) argString +=",";
							if (params[paramIndex].isArray()) {
								// Array parameters are written as the component type's name plus
								// "[]", e.g. String[] becomes "java.lang.String[]".
								ps = params[paramIndex].getComponentType().getName() + "[]";
							} else {
								ps = params[paramIndex].getName();
							}
							argString +=ps;
						}
						argString +=")";
					}
				}
			}
			if (cls != null) {
				if (methodName == null) debugSupport.showMethodHelp (cls     ,  null             );
				else                    debugSupport.showMethodHelp (cls     ,  methodName+argString);
			}
		}
    } /* methodHelp */

	public boolean matchBrackets() {
		return matchBrackets;
	}

	/**
	 * Every caret move clears the message and error highlight, repaints the bracket match and lets
	 * the action manager update its state.
	 */
	void caretMoved() {
		clearMessage();
		if (matchBrackets) doBracketMatch();
    	actionManager.userAction();
	} /* caretMoved */

	/**
	 * Looks at the character just before the caret (offset 0 stays 0) and returns the offset of
	 * its matching bracket, or -1 when the lookup fails.
	 */
	public int getBracketMatch() {
		int pos = -1;
		try {
			int caretPos = sourcePane.getCaretPosition();
			if (caretPos != 0) caretPos--;
			pos = TextUtilities.findMatchingBracket (sourceDocument, caretPos);
		}
		catch (BadLocationException ble) {}
		return pos;
    } /* getBracketMatch  */

    public void doBracketMatch() {
		Caret caret = sourcePane.getCaret();
		if (caret instanceof ScriptEditorCaret) {
			((ScriptEditorCaret) caret).paintMatchingBracket();
		}
	}

	/**
	 * Splits the input on whitespace into an array, keeping the order of the tokens.
	 */
	private String[] tokenize (String input) {
		Vector v = new Vector();
		StringTokenizer t = new StringTokenizer (input);
		String cmd[];
		while (t.hasMoreTokens())
	    	v.addElement (t.nextToken());
		cmd = new String[v.size()];
		for (int i = 0; i < cmd.length; i++)
	    	cmd[i] = (String)v.elementAt(i);
		return cmd;
    } /* tokenize */

    /**
     * Builds the layout: the info panel and status area go south, the pane goes inside a
     * scrollable panel in the centre with a hidden blank panel to its west, and the toolbar goes
     * north. The action manager is created after the pane because it takes the pane, and the
     * toolbar is created after the action manager because it reads its actions.
     */
    private void initWindow() {
        setBackground (frameBgColor);
        setLayout (new BorderLayout());

        JPanel bottomArea = new JPanel();
        bottomArea.setLayout (new BorderLayout (5,5));
        info = new ScriptInfo();
        bottomArea.add (info, BorderLayout.CENTER);

        statusArea = new JPanel();
        statusArea.setLayout(new GridLayout (0,1));
        statusArea.setBackground (infoColor);
        statusArea.setBorder (BorderFactory.createLineBorder(Color.black));
        bottomArea.add (statusArea, BorderLayout.EAST);
        add (bottomArea, BorderLayout.SOUTH);

        sourceDocument = new ScriptSyntaxDocument();
        sourceDocument.addDocumentListener (this);
        sourceDocument.addUndoableEditListener (new ScriptEditorUndoableEditListener());
        ScriptSyntaxEditorKit kit = new ScriptSyntaxEditorKit();
        sourcePane = new ScriptEditorPane();
        sourcePane.setDocument (sourceDocument);
        sourcePane.setCaretPosition (0);
        sourcePane.setMargin (new Insets (2,2,2,2));
        sourcePane.setOpaque (true);
        // setEditorKit installs the kit's default document in place of sourceDocument; the
        // constructor's following setScript call picks up that document and attaches the listeners
        // to it.
        sourcePane.setEditorKit (kit);
        scriptCaret = new ScriptEditorCaret (this);
        sourcePane.setCaret (scriptCaret);
        sourcePane.getCaret().setBlinkRate (0);

        sourcePane.setSelectionColor (selectionColor);
        sourcePane.setFont (textFont);
        sourcePane.setCaretColor (cursorColor);

        JPanel realPanel = new ScrollablePanel();
        realPanel.setLayout(new BorderLayout());
        JPanel blankPanel = new ScrollablePanel();
        blankPanel.setVisible (false);
        blankPanel.setSize (TAG_WIDTH, 400);
        realPanel.add (sourcePane, BorderLayout.CENTER);
        realPanel.add (blankPanel, BorderLayout.WEST);

        document = sourceDocument;

        scrollPane = new JScrollPane (realPanel);
        scrollPane.setPreferredSize (new Dimension (598, 400));
        add (scrollPane, BorderLayout.CENTER);

        actionManager = new ScriptEditorActionManager (sourcePane, this);
        actionManager.addActionListener (this);
        createEditToolBar();
        add (toolbar, BorderLayout.NORTH);

        info.message ("  ");
    } /* initWindow */

    /**
     * Adds buttons in this order: parse; clipboard and undo; find; comment; indent; breakpoint;
     * optional member help; then the event selector last. find-next starts disabled until a search
     * string exists.
     */
    private void createEditToolBar() {
        toolbar = new JToolBar();
        toolbar.setFloatable (false);

        toolbar.add (configureButton (actionManager.getAction("parse")));

        toolbar.addSeparator (ScriptEditorActionManager.TOOLBAR_SEPARATOR);

        toolbar.add (configureButton (actionManager.getAction("copy-action")));
        toolbar.add (configureButton (actionManager.getAction("cut-action")));
        toolbar.add (configureButton (actionManager.getAction("paste-action")));
        toolbar.add (configureButton (actionManager.getAction("undo")));
        
        toolbar.addSeparator (ScriptEditorActionManager.TOOLBAR_SEPARATOR);

        toolbar.add (configureButton (actionManager.getAction("find")));
        toolbar.add (configureButton (actionManager.getAction("find-next")));
        actionManager.getAction("find-next").setEnabled (false);

        toolbar.addSeparator (ScriptEditorActionManager.TOOLBAR_SEPARATOR);

        toolbar.add (configureButton (actionManager.getAction("comment-block")));
        toolbar.add (configureButton (actionManager.getAction("uncomment-block")));

        toolbar.addSeparator (ScriptEditorActionManager.TOOLBAR_SEPARATOR);
        
        toolbar.add (configureButton (actionManager.getAction("indent-block")));
        toolbar.add (configureButton (actionManager.getAction("deindent-block")));

        toolbar.addSeparator (ScriptEditorActionManager.TOOLBAR_SEPARATOR);

        toolbar.add (configureButton (actionManager.getAction("toggle-breakpoint")));

        if (USE_MEMBER_HELP) {
            toolbar.addSeparator (ScriptEditorActionManager.TOOLBAR_SEPARATOR);
            toolbar.add (configureButton (actionManager.getAction("setup-member-help")));
        }

        eventSelector = new JComboBox();
        eventSelector.setBackground (Color.white);
	eventSelector.setRenderer (new EventCellRenderer());
        eventSelector.addItemListener (this);
        toolbar.addSeparator (ScriptEditorActionManager.TOOLBAR_SEPARATOR);
        toolbar.add (eventSelector);
    } /* createEditToolBar */

    /**
     * The button is named after the action's NAME so that setButtonState can find it again, and
     * its text is cleared so only the action's icon shows. The action manager also receives the
     * button's mouse events.
     */
    private JButton configureButton ( Action action ) {
	JButton button = new JButton();
	
	button.setAction (action);
	button.setName ((String) action.getValue (Action.NAME));
	button.setText ("");
	button.setAlignmentY (0.5f);
	button.setMargin (buttonInsets);
	button.setSize (buttonSize);
	button.setPreferredSize (buttonSize);
	button.setMinimumSize (buttonSize);
	button.setMaximumSize (buttonSize);
	
	button.addMouseListener (actionManager);
	return button;
	}
   
    /**
     * Shows events that have a non-blank script in bold, and events without one in dark gray
     * unless selected; this applies only while a component is being edited.
     */
    class EventCellRenderer extends BasicComboBoxRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean  isSelected, boolean cellHasFocus)
        {

            Component   result = super.getListCellRendererComponent(list,
                                                                    value,
                                                                    index,
                                                                    isSelected,
                                                                    cellHasFocus );
            if ( (ScriptEditor.this.getCurrentComponent() != null)
            	 && (value instanceof String) )
            {
            	String script     = 
            		ScriptEditor.this.getCurrentComponent().
            		                  retrieve ( (String)value );
            	
            	
            	if ( (script != null) && (script.trim().length() > 0) )
            	{
            		Font f = result.getFont();
            		if ( f!= null )
            			f = f.deriveFont ( Font.BOLD );
            		if ( f != null )
            			result.setFont ( f );
            	}
            	else
            	{
            		if (    !isSelected)
            			result.setForeground ( Color.DARK_GRAY );
            	}
            }

            return    result;
        }    
    }

}
