/*
 * Offers code completion in a script editor. After a '.', a '::' or Ctrl+Space, the text before
 * the caret is parsed backwards and the type it names is resolved by reflection. A MemberHelpPopup
 * then lists that type's public members for insertion. keyPressed only arms a Swing Timer; when it
 * fires, PopupOpener calls openPopup, which uses backword, backphrase and backtype (with getType
 * and getFieldType) to find the class, getMembers to build its member table, and the table-based
 * openPopup to place and show the window. While the popup is open, a ScriptInputHandler on the
 * text pane consumes keys to filter, move, insert or close, and ScriptUpdater later writes the
 * chosen text on the event thread. The popup, the pending timer, the input handler and the
 * isStatic and wasTypeArray flags that backtype sets for its callers are shared instance state,
 * and a listener on the global KeyboardFocusManager closes the popup when focus leaves the editor.
 */
package com.lorvetro.compatibility.scripteditor.memberhelp;

import com.lorvetro.compatibility.pnuts.Functions;
import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.compatibility.scripteditor.ScriptEditorPane;
import com.lorvetro.core.utility.Utility;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;

/**
 * Attached as a KeyListener to the editor's text pane; only keyPressed does work, and the other
 * two key callbacks are empty.
 */
public class MemberHelp implements KeyListener
{
    /**
     * Owner class used for unqualified calls and as the fallback list when nothing before the
     * caret resolves.
     */
    private Class functionsClass = Functions.class;
    /**
     * Member table of functionsClass, built on first use and then reused; it holds instance
     * members only and is never cleared.
     */
    private ArrayList functions = null;

    /**
     * Icons shared by all instances; getResource resolves these paths relative to the package of
     * MemberHelpPopup.
     */
    public static final ImageIcon fieldIcon = new ImageIcon(MemberHelpPopup.class
        .getResource("images/field.gif"));

    public static final ImageIcon methodIcon = new ImageIcon(MemberHelpPopup.class
        .getResource("images/method.gif"));

    /**
     * Null exactly when no popup is open: openPopup refuses to build a second one while it is set,
     * and closePopup sets it back to null.
     */
    private MemberHelpPopup popup = null;
    private String selectedMember = null;
    /**
     * Pending delay between a trigger key and opening; null when nothing is pending.
     */
    private Timer popupStartTimer;

    /**
     * Side outputs of backtype, reset on each call and read by openPopup and getMethodHelpInfo
     * right after it returns.
     */
    private boolean wasTypeArray;
    /**
     * Set by getType when a '::' lookup named a class, so that the member list shows static rather
     * than instance members.
     */
    private boolean isStatic = false;

    /**
     * Listener that owns the text pane's keys and mouse while a popup is open; it is created per
     * popup and dropped by closePopup.
     */
    private ScriptInputHandler popupInputHandler;
    private ScriptEditor scriptEditor;

    /**
     * Pixel offsets of the popup from the caret rectangle: rightwards, below the line, and the
     * extra gap when it is placed above.
     */
    private static int xOffset = 10;
    private static int yOffsetLower = 18;
    private static int yOffsetUpper = 10;

    /**
     * Display options shared by all instances; getMembers and doinsert read them each time they
     * build names.
     */
    private static boolean autofitPopup = true;
    private static boolean showMethodParameters = true;
    private static boolean qualifyParameters = false;
    private static boolean showReturnValue = true;
    private static boolean enumeratePopup = false;

    /**
     * Timer delay in milliseconds; setPopupDelay rejects values under 50.
     */
    protected static int popupDelay = 100;
    private static boolean popupEnabled = true;
    protected static Font popupFont = new Font("Courier New", Font.PLAIN, 11);

	/**
	 * Kept so that closeAndCleanup can unregister it from the global focus manager.
	 */
	private PropertyChangeListener propertyChangeListener = null;

    //-------------------------------------------------------------------------
    public MemberHelp(ScriptEditor se)
    {
        scriptEditor = se;
	    // keyPressed sees every key typed in the pane from here on; closeAndCleanup removes this
	    // listener again.
	    scriptEditor.getCurrentTextPane().addKeyListener(this);

		// Closes an open popup when keyboard focus moves elsewhere. Focus becoming null, or
		// landing on a component whose toString mentions JScrollPane, on a ScriptEditorPane or on
		// the editor itself, leaves the popup open.
		propertyChangeListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if( popup != null )
				{
					String prop = e.getPropertyName();
					Object ov = e.getOldValue();
					Object nv = e.getNewValue();

					if( "focusOwner".equals(prop) )
					{
						if( nv == null ||
							nv.toString().indexOf("JScrollPane") > -1 ||
							nv instanceof ScriptEditorPane ||
							nv.equals(MemberHelp.this.scriptEditor) )
						{
							return;
						}
						else
						{
							closePopup(false);
						}
					}
					else if( "activeWindow".equals(prop) )
					{
						closePopup(false);
					}
				}
			}
		};
		// The focus manager is global, and this anonymous listener holds MemberHelp.this, so it
		// keeps this instance reachable until closeAndCleanup removes it.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
			propertyChangeListener);
    }


    //-------------------------------------------------------------------------
    public static boolean getShowMethodParameters() { return showMethodParameters; }

    //-------------------------------------------------------------------------
    public static boolean getQualifyParameters() { return qualifyParameters; }

    //-------------------------------------------------------------------------
    public static boolean getShowReturnValue() { return showReturnValue; }

    //-------------------------------------------------------------------------
    public static boolean getEnumeratePopup() { return enumeratePopup; }

    //-------------------------------------------------------------------------
    public static int getPopupDelay() { return popupDelay; }

    //-------------------------------------------------------------------------
    public static void setPopupDelay(int value)
    {
        // Smaller values are ignored and the old delay kept. The value only affects timers created
        // later, because keyPressed restarts an existing timer with the delay it was built with.
        if (value >= 50)
            popupDelay = value;
    }

    //-------------------------------------------------------------------------
    public static boolean getPopupEnabled() { return popupEnabled; }

    //-------------------------------------------------------------------------
    public static void setPopupEnabled(boolean value) { popupEnabled = value; }

    //-------------------------------------------------------------------------
    protected String getTextAreaText(JEditorPane textArea)
    {
        // Folding CRLF to LF makes string indexes match caret offsets, which count each line end
        // as one character.
        String text = textArea.getText();
        if (text != null)
            text = text.replaceAll("\r\n", "\n");
        return text;
    }

    //-------------------------------------------------------------------------
    private void openPopup(boolean allowMidWord, boolean findFunction, boolean allowStatic)
    {
        // Entry point from PopupOpener: it finds the class to complete and the partial word, then
        // hands a member table to the table-based openPopup.
        JEditorPane textArea = scriptEditor.getCurrentTextPane();
        if (popup != null)
            return;

        int pos = textArea.getCaretPosition();
        String text = getTextAreaText(textArea);
        // The character just after the caret; a caret on or past the last character reads as a
        // space.
        char c = (pos < text.length() - 1 ? text.charAt(pos) : ' ');
        // Unless Ctrl+Space asked for it (allowMidWord), nothing opens while the caret sits before
        // an identifier character, e.g. a '.' typed between 'ab' and 'cd'.
        if (((c == '_') || (c>='A' && c<='Z') || (c>='a' && c<='z') || (c>='0' && c<='9'))
            && !allowMidWord)
        {
            return;
        }

        // word is the identifier fragment right before the caret, and null when the caret follows
        // a non-identifier such as the '.' just typed; phrase is the whole expression ending
        // there.
        String word = backword();
        String phrase = backphrase();
        if (word != null)
            word = word.trim();

        if (phrase != null)
            phrase = phrase.trim();

        // No partial word: the expression before the separator is resolved whole, e.g. 'name.'
        // lists the members of name's type.
        if (word == null)
        {
            Class cls = backtype(false);
            // With nothing resolvable, Ctrl+Alt+Space (findFunction) falls back to the members of
            // functionsClass.
            if (cls == null && findFunction)
                cls = functionsClass;

            if (cls != null)
            {
                if( cls.isPrimitive() )
                {
                    return; //	exit quietly
                }

                // Arrays get no popup; their single completion, length, is written straight into
                // the text instead.
                if( cls.isArray() || wasTypeArray )
                {
                    //	user is trying to call a method, only available to arrays
                    SwingUtilities.invokeLater(new ScriptUpdater("length"));
                    return; //	exit quietly
                }
                else if( cls.equals(functionsClass))
                {
                    // Built once and cached, with instance members only, whatever allowStatic
                    // says.
                    if (functions == null)
                    {
                        functions = getMembers(cls, null, false);
                    }
                    openPopup(functions, null);
                }
                else
                {
                    openPopup(getMembers(cls, null, allowStatic), null);
                }
            }
        }
        else
        {
            // A partial word exists, e.g. 'name.get' with the caret after 'get'. backtype(true)
            // drops that fragment and resolves 'name', and the popup preselects the item closest
            // to 'get'.
            Class cls = backtype(true);
            // Only a bare word with no qualifier (word equals phrase) may fall back to
            // functionsClass.
            if (cls == null && word.equals(phrase) && findFunction)
                cls = functionsClass;

            if (cls != null)
            {
                if( cls.isPrimitive() )
                {
                    return; //	exit quietly
                }

                if( cls.isArray() || wasTypeArray )
                {
                    //	user is trying to call a method, only available to arrays
                    SwingUtilities.invokeLater(new ScriptUpdater("length"));
                    return; //	exit quietly
                }
                else
                {
                    // isStatic was set by backtype during the lookup, so 'Type::pre' lists static
                    // members while 'obj.pre' lists instance members.
                    ArrayList m = getMembers(cls, null, isStatic);
                    openPopup(m, word);
                }
            }
        }
    } //	end of: private void openPopup(boolean allowMidWord, boolean findFunction, boolean allowStatic)

    //-------------------------------------------------------------------------
    public MethodHelpInfo getMethodHelpInfo()
    {
        // Resolves the same class as openPopup but returns it with its member table, word and
        // phrase instead of showing anything. The all-null MethodHelpInfo is the answer for
        // primitives and arrays, and for a partial word that resolves to nothing.
        JEditorPane textArea = scriptEditor.getCurrentTextPane();
        MethodHelpInfo mhi = new MethodHelpInfo(null, null, null, null);
        int pos = textArea.getCaretPosition();
        String text = getTextAreaText(textArea);
        char c = (pos < text.length() - 1 ? text.charAt(pos) : ' ');

        String word = backword();
        String phrase = backphrase();

        if (word != null)
            word = word.trim();

        if (phrase != null)
            phrase = phrase.trim();

        if (word == null)
        {
            // Unlike openPopup, an unresolved expression always falls back to functionsClass here,
            // with no key flag needed.
            Class cls = backtype(false);
            if( cls == null )
                cls = functionsClass;

            if (cls != null)
            {
                if (cls.isPrimitive())
                    return mhi; //	exit quietly

                if( cls.isArray() || wasTypeArray )
                {
                    //	user is trying to call a method, only available to arrays
                    return mhi; //	exit quietly
                }
                else if( cls.equals(functionsClass))
                {
                    if (functions == null)
                    {
                        functions = getMembers(cls, null, false);
                    }
                    mhi = new MethodHelpInfo(cls, functions, word, phrase);
                }
                else
                {
                    // Classes other than functionsClass list instance members only on this path.
                    mhi = new MethodHelpInfo(cls, getMembers(cls, null, false), word, phrase);
                }
            }
        }
        else
        {
            Class cls = backtype(true);
            if (cls == null && word.equals(phrase))
                cls = functionsClass;

            if (cls != null)
            {
                if (cls.isPrimitive())
                    return mhi; //	exit quietly

                if( cls.isArray() || wasTypeArray )
                {
                    //	user is trying to call a method, only available to arrays
                    return mhi; //	exit quietly
                }

                // Here static or instance listing follows isStatic as set by backtype.
                mhi = new MethodHelpInfo(cls, getMembers(cls, null, isStatic), word, phrase);
            }
        }
        return mhi;
    } //	end of: public MethodHelpInfo getMethodHelpInfo()

    //-------------------------------------------------------------------------
    private ArrayList getMembers(Class cls, String prfx, boolean stat)
    {
        // Returns a one-element list holding an n-by-1 table of Member objects for cls and its
        // superclasses. Members are filtered by static-ness and by a case-insensitive name prefix;
        // prfx null means no filter.
        String s;
        String lcp = (prfx != null ? prfx.toLowerCase() : null);
        // Keys are display strings, so members with the same key collapse into one entry and the
        // one put last wins. For example, without showMethodParameters every overload of substring
        // shares the key 'substring'.
        TreeMap map = new TreeMap();
        while (cls!=null)
        {
            Method[] m = cls.getMethods();
            Field[] f;
            for (int i=0; i<m.length; ++i)
            {
                if (hasAllowedModifiers(m[i].getModifiers(), stat))
                {
                    s = m[i].getName();

                    // With parameters shown, a key reads like 'substring(int,int)'.
                    if (showMethodParameters == true)
                    {
                        s += "(";
                        Class[] parms = m[i].getParameterTypes();
                        String ts = null;
                        for (int j=0; j< parms.length; ++j)
                        {
                            if (j>0)
                                s += ",";
                            ts = parms[j].getName();
                            if (qualifyParameters == false)
                                ts = ts.substring(ts.lastIndexOf('.')+1);
                            s += ts;
                        }
                        s += ")";
                    }

                    // The prefix is matched against the whole key, parameters included, in lower
                    // case, so 'ge' matches 'getName()'.
                    if (prfx==null || new String(s).toLowerCase().startsWith(lcp))
                    {
                        map.put(s, m[i]);
                    }
                }
            } //	end of: for (int i=0; i<m.length; ++i)

            // Fields are keyed by bare name. With method parameters hidden, a method and a field
            // of the same name share a key, and the field, put later, wins.
            f = cls.getFields();
            for (int i=0; i<f.length; ++i)
            {
                if (hasAllowedModifiers(f[i].getModifiers(), stat))
                {
                    s = f[i].getName();
                    if (prfx==null || new String(s).toLowerCase().startsWith(lcp))
                    {
                        map.put(s, f[i]);
                    }
                }
            }

            // The walk ends at an interface; getMethods on an interface already returns the
            // members it inherits from its superinterfaces.
            if( cls.isInterface() )
            {
                //	an interface ends the walk up the hierarchy
                cls = null;
            }
            else
            {
                // getMethods and getFields already include inherited public members, so each
                // superclass pass finds many of the same keys again, and put keeps one entry per
                // key.
                cls = cls.getSuperclass();
            }
        } //	end of: while (cls!=null)

        // Members are laid out one per row, in the key order Utility.sort returns.
        java.util.List keys = Utility.sort(Utility.toVector(map.keySet()));
        Object arrayAll[][] = new Object[keys.size()][1];
        for (int i=0; i<keys.size(); ++i)
        {
            arrayAll[i][0] = map.get(keys.get(i));
        }

        // The list form is what the table-based openPopup and MethodHelpInfo take; openPopup reads
        // at most two tables from it.
        ArrayList list = new ArrayList();
        list.add(arrayAll);

        return list;
    } //	end of: private ArrayList getMembers(Class cls, String prfx, boolean stat)

    //-------------------------------------------------------------------------
    private boolean hasAllowedModifiers(int modifier, boolean stat)
    {
        // Only public members pass, and static-ness must match stat exactly, so a static listing
        // hides instance members and the reverse.
        if (stat == true)
            return (Modifier.isPublic(modifier) && Modifier.isStatic(modifier));
        else
            return (Modifier.isPublic(modifier) && !Modifier.isStatic(modifier));
    }

    //-------------------------------------------------------------------------
    public void closeAndCleanup()
    {
        // Closing comes first because closePopup still uses scriptEditor. Once it is set to null
        // below, any later call that reaches scriptEditor ends in a NullPointerException.
        close();
        scriptEditor.getCurrentTextPane().removeKeyListener(this);
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.removePropertyChangeListener(propertyChangeListener);
        scriptEditor = null;
    }

    //-------------------------------------------------------------------------
    public void close()
    {
        closePopup(false);
    }

    //-------------------------------------------------------------------------
    private void closePopup(boolean requestFocus)
    {
        // The popup steps are skipped when nothing is open, and AWT ignores a null listener passed
        // to removeKeyListener or removeMouseListener.
        if (popup != null)
        {
            popup.setVisible(false);
            // The window is detached from its parent and hidden before dispose releases its
            // resources.
            if (popup.getParent() != null)
                popup.getParent().remove(popup);
            popup.dispose();
            popup = null;
        }
        scriptEditor.getCurrentTextPane().removeKeyListener(popupInputHandler);
        scriptEditor.getCurrentTextPane().removeMouseListener(popupInputHandler);
        popupInputHandler = null;
        if (requestFocus)
        {
            // Focus returns to the text later on the event thread, after the current event has
            // been handled.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    scriptEditor.getCurrentTextPane().requestFocus();
                }
            });
        }
    }

    //-------------------------------------------------------------------------
    private void openPopup(ArrayList arrays, String word)
    {
        // Places the popup at the current caret position.
        JEditorPane textArea = scriptEditor.getCurrentTextPane();
        openPopup(arrays, word, textArea.getCaretPosition());
    }

    //-------------------------------------------------------------------------
    private void openPopup(ArrayList arrays, String word, int pos)
    {
        // arrays holds one or two Object[][] tables. An empty first table is removed so that the
        // next one takes its place, and nothing is shown when no non-empty table is left.
        if (arrays.size()<1)
            return;

        Object[][] array = (Object[][])arrays.get(0);
        if (array.length < 1)
        {
            arrays.remove(array);
            if (arrays.size() <= 0)
                return;
            array = (Object[][])arrays.get(0);
            if (array.length < 1)
                return;
        }

        // An empty second table is dropped, so setArray below receives only the first.
        if (arrays.size()>1)
        {
            array = (Object[][])arrays.get(1);
            if (array.length < 1)
            {
                arrays.remove(array);
            }
        }

        JEditorPane textArea = scriptEditor.getCurrentTextPane();

        // MemberHelpPopup needs a Frame or Dialog as owner; a text pane in any other kind of
        // window, or in none, gets no popup.
        Window win = SwingUtilities.windowForComponent(textArea);
        Frame frame = null;
        Dialog dialog = null;
        if (win instanceof Frame)
            frame = (Frame)win;
        else if (win instanceof Dialog)
            dialog = (Dialog)win;

        Point where = textArea.getLocation();
        try
        {
            // modelToView gives the caret's rectangle in text-pane pixels; for an invalid pos the
            // pane's own location is kept instead.
            Rectangle mtv = textArea.modelToView(pos);
            where = new Point(mtv.x, mtv.y);
        }
        catch (BadLocationException ble) {}

        if (frame != null)
            popup = new MemberHelpPopup(frame, scriptEditor);
        else if (dialog != null)
            popup = new MemberHelpPopup(dialog, scriptEditor);
        else
            return;

        // Escape closes the popup while its window has focus, then returns focus to the text.
        popup.getList().registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt) { closePopup(true); }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Created now, but attached to the text pane only after the popup is shown at the end of
        // this method; its constructor records the current line.
        popupInputHandler = new ScriptInputHandler(scriptEditor);
        // A single click previews the item in the text; a double click inserts it and closes the
        // popup, and holding Alt adds parameter types.
        popup.getList().addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent evt)
                {
                    if (evt.getClickCount()<2)
                    {
                        itemSelected();
                    }
                    else
                    {
                        doinsert(evt.isAltDown());
                    }
                }
            });

        popup.setEnumerated(enumeratePopup);

        // metrics stays null if setFont fails; the lead-space shift below then throws and is
        // skipped by its catch.
        FontMetrics metrics = null;
        try
        {
            popup.setFont(popupFont);
            metrics = popup.getFontMetrics(popupFont);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The popup starts xOffset-3 pixels right of the caret and yOffsetLower pixels below the
        // caret's top, that is, under the current line.
        int x = (int)where.getX() + xOffset - 3;
        int y = (int)where.getY() + yOffsetLower;
        boolean isAbove = false;

        if (autofitPopup)
        {
            try
            {
                // p is that y in the parent's coordinates; if the popup would run past the
                // parent's bottom, it moves above the line. For example, a caret at y 300 gives y
                // 318; with a 150-pixel popup in a 400-pixel parent and p.y 318, y becomes
                // 318-150-18-10 = 140.
                int prevy = y;
                Point p = new Point(0, y);
                p = SwingUtilities.convertPoint(textArea, p, textArea.getParent());
				Rectangle r = textArea.getParent().getBounds();
                if (p.y + popup.getDefinedSize().height > r.height)
                {
                    y -= popup.getDefinedSize().height + yOffsetLower;
                    y -= yOffsetUpper;
                    isAbove = true;
                }
                // If moving it up would give a negative y, the popup goes back below the line.
                if (y < 0)
                {
                    y = prevy;
                }
            }
            catch (Exception ex)
            {}
        }
        int modifiers = 5;
        // One table, or two, are handed to the popup for display.
        if (arrays.size()==1)
        {
            popup.setArray((Object[][])arrays.get(0));
        }
        else if (arrays.size()>1)
        {
            popup.setArray((Object[][])arrays.get(0), (Object[][])arrays.get(1));
        }
        else
        {
            return;
        }

        try
        {
            // Shifts x left by the pixel width of getLeadCount() spaces in the popup font, so that
            // the list text lines up with the caret column.
            int n = popup.getLeadCount();
            String lead = "";
            for (int i=0; i<n; ++i)
            {
                lead += " ";
            }
            x -= metrics.stringWidth(lead);
        }
        catch (Exception ex)
        {}

        // The popup is shown first, then the item most like the partial word is preselected.
        popup.show(textArea, x, y, isAbove);
        if (word != null)
            popup.selectNextItemLike(word);

        // From here on, keys typed in the text reach popupInputHandler, which consumes them.
        scriptEditor.getCurrentTextPane().addKeyListener(popupInputHandler);
        scriptEditor.getCurrentTextPane().addMouseListener(popupInputHandler);
        // Collapses any selection to the caret, so the next ScriptUpdater inserts text rather than
        // replacing it.
        pos = scriptEditor.getCurrentTextPane().getCaretPosition();
        scriptEditor.getCurrentTextPane().select(pos, pos);
    }

    //-------------------------------------------------------------------------
    private void itemSelected()
    {
        // Single-click handler: it writes the clicked member's name over the partial word before
        // the caret and leaves the popup open, so the text previews the choice.
        int pos = scriptEditor.getCurrentTextPane().getCaretPosition();

        // Stays a space when the caret is at 0 and the read at index -1 throws.
        char cx = ' ';
        try
        {
            String text = getTextAreaText(scriptEditor.getCurrentTextPane());
            cx = text.charAt(scriptEditor.getCurrentTextPane().getCaretPosition()-1);
        }
        catch (Exception e)
        {}

        String word = backword();
        if (word != null)
            scriptEditor.getCurrentTextPane().select(pos-word.length(), pos);
        else
        {
            if (cx=='.')
            {
                word="";
                scriptEditor.getCurrentTextPane().select(pos, pos);
            }
            else
            {
                word="";
                scriptEditor.getCurrentTextPane().select(pos, pos);
            }
        }

        // Ends with the partial word selected, or an empty selection at the caret when there is
        // none, so the replacement overwrites exactly the typed fragment.
        scriptEditor.getCurrentTextPane().select(pos-word.length(), pos);

        // Items are Member objects or String[] entries whose name sits at index 1; anything else
        // just clears the selection.
        Object obj = popup.getSelectedItem();

        if (obj instanceof Member)
        {
            Member member = (Member)obj;
            String sel = member.getName();
            SwingUtilities.invokeLater(new ScriptUpdater(sel));
        }
        else if (obj instanceof String[])
        {
            String sel = ((String[])obj)[1];
            SwingUtilities.invokeLater(new ScriptUpdater(sel));
        }
        else
        {
            scriptEditor.getCurrentTextPane().select(pos, pos);
        }
        // Focus goes back to the text after the click on the list.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                scriptEditor.getCurrentTextPane().requestFocus();
            }
        });
    }

    //-------------------------------------------------------------------------
    private String backphrase()
    {
        // Scans backwards from the character before the caret and returns the raw expression
        // ending there, untrimmed; it returns an empty string when the caret is at 0.
        JEditorPane textArea = scriptEditor.getCurrentTextPane();
        String s = getTextAreaText(textArea);
        int start = textArea.getCaretPosition() - 1;
        if (start < 0)
            return "";

        char c = s.charAt(start);
        // Depth of unmatched ')' seen so far. While it is above 0, every character is accepted, so
        // call arguments stay whole.
        int parenStack = 0;
        String token="";
        // Whitespace outside parentheses sets this, and the next identifier character then ends
        // the phrase unless a '.' comes first. For example, 'return obj.get' gives ' obj.get',
        // because the 'n' before the space stops the scan.
        boolean expectsDot = false;
        String phrase="";
        while (c==' ' || c=='\t' || c=='_' || (c>='A' && c<='Z') || (c>='a' && c<='z') ||
               (c>='0' && c<='9') || parenStack>0 || c=='.' || c=='(' || c==')' || c=='[' || c==']')
        {
            if (c=='.' && parenStack<1)
            {
                expectsDot = false;
                phrase = c+phrase;
            }
            else if (c==')')
            {
                parenStack++;
                phrase = c+phrase;
            }
            else if (c=='(')
            {
                // An unmatched '(' means the caret is inside an argument list, so the phrase stops
                // there: in 'f(a.b' the phrase is 'a.b'.
                parenStack--;
                if (parenStack<0)
                    break;
                phrase = c+phrase;
            }
            else if (c==' ' || c=='\t')
            {
                if (parenStack<1)
                    expectsDot=true;
                phrase = c+phrase;
            }
            else
            {
                if (expectsDot)
                    break;
                phrase = c+phrase;
            }
            // Index 0 is processed once, then the loop ends.
            if (start>0)
                start--;
            else
                break;
            c = s.charAt(start);
        }

        return phrase;
    }

    //-------------------------------------------------------------------------
    private String backword()
    {
        // Returns the run of letters, digits and '_' just before the caret, or null when that run
        // is empty. For example, 'abc.de' with the caret at 6 gives 'de', and a caret right after
        // the '.' gives null.
        JEditorPane textArea = scriptEditor.getCurrentTextPane();
        String s = getTextAreaText(textArea);
        int end = textArea.getCaretPosition();
        int start = end - 1;
        if (start < 0)
            return null;

        char c = s.charAt(start);
        // The scan never tests below index 0. When it ends there, the slice starts at 0 and
        // includes that character before being trimmed.
        while (start>0 && (c=='_' || (c>='A' && c<='Z') || (c>='a' && c<='z') || (c>='0' && c<='9')) )
        {
            start--;
            c = s.charAt(start);
        }

        if (start < end)
        {
            if (start == 0)
                s = s.substring(0, end).trim();
            else
                s = s.substring(start+1, end).trim();
            if (s.length() > 0)
                return s;
        }

        return null;
    }

    //-------------------------------------------------------------------------
    private Class backtype(boolean hasPartial)
    {
        // The side outputs are reset first; getType may set isStatic during the lookup, and
        // callers read both flags right after this returns.
        wasTypeArray = false;
        isStatic = false;

        try
        {
            JEditorPane textArea = scriptEditor.getCurrentTextPane();
            String s = getTextAreaText(textArea);
            int start = textArea.getCaretPosition() - 1;
            // At least two characters must precede the caret; fewer give null.
            if (start < 1)
                return null;

            char c = s.charAt(start);
            int parenStack = 0;
            String token="";
            // v collects tokens nearest-first, with v[0] touching the caret. allowStatics holds,
            // for each token, whether it stood just left of a '::' and so names a class.
            Vector v = new Vector();
            Vector allowStatics = new Vector();
            boolean expectsDot = false;
            // One ':' sets expectsColon and the next consumes it, so only a '::' pair splits
            // tokens; a lone ':' is left out of the token text.
            boolean expectsColon = false;
            boolean allow = false;

            while (c==' ' || c=='\t' || c=='_' || (c>='A' && c<='Z') || (c>='a' && c<='z') ||
                   (c>='0' && c<='9') || parenStack>0 || c=='.' || c==':' || c=='(' || c==')' || c=='[' || c==']')
            {
                // A dot outside parentheses closes the token read so far, with its static mark,
                // and starts a new one.
                if (c=='.' && parenStack<1)
                {
                    expectsDot = false;
                    if (token.length() > 0)
                    {
                        v.addElement(token);
                        allowStatics.addElement(allow);
                        allow = false;
                        token="";
                    }
                }
                else if (c==':' && parenStack<1)
                {
                    // Second colon of a '::'. A pending token is the name to its right and is
                    // stored as non-static; allow then marks the token read next, the one left of
                    // '::'. Thus 'Math::' gives v = [Math] with allowStatics = [true].
                    if (expectsColon)
                    {
                        expectsColon = false;
                        allow = true;
                        if (token.length() > 0)
                        {
                            v.addElement(token);
                            allowStatics.addElement(false);
                            token="";
                        }
                    }
                    else
                    {
                        expectsColon = true;
                    }
                }
                else if (c==')')
                {
                    parenStack++;
                    token = c+token;
                }
                else if (c=='(')
                {
                    parenStack--;
                    if (parenStack<0)
                        break;
                    token = c+token;
                }
                else if (c==' ' || c=='\t')
                {
                    if (parenStack<1)
                        expectsDot=true;
                    token = c+token;
                }
                else
                {
                    if (expectsDot)
                        break;
                    token = c+token;
                }

                if (start>0)
                    start--;
                else
                    break;

                c = s.charAt(start);
            } //	end of: while (c==' ' || c=='\t' || c=='_' || (c>='A' && c<='Z') || (c>='a' && c<='z') ||

            // The leftmost token ends with the loop, not at a separator, so it is stored here.
            if (token.length() > 0)
            {
                v.addElement(token);
                allowStatics.addElement(allow);
                allow = false;
            }

            String segment = "";
            for (int i=v.size()-1; i>=0; --i)
            {
                segment += v.elementAt(i) + " - ";
            }

            s = "";
            Class prevType = null;
            // With a partial word, the token at the caret is the fragment being typed rather than
            // part of the owner, so it is removed before resolving.
            if (hasPartial)
            {
                v.removeElementAt(0);
                allowStatics.removeElementAt(0);
            }

            // Resolves from the leftmost token towards the caret, each getType using the previous
            // result as owner; s grows with the tokens read so far and is the name used for '::'
            // lookups. For example, 'a.b.' resolves a, then field b of a's type.
            for (int i=v.size()-1; i>=0; --i)
            {
                s += (s.length()>1 ? "." : "");
                s += ((String)v.elementAt(i)).trim();
                boolean stat = ((Boolean)allowStatics.elementAt(i)).booleanValue();
                prevType = getType((String)v.elementAt(i), prevType, s, stat);
            }
            return prevType;
        }
        catch (Exception ex)
        {
            // Any parse or lookup failure, such as an index outside the text, prints its trace and
            // ends in null.
            ex.printStackTrace();
        }
        return null;
    }

    //-------------------------------------------------------------------------
    private Class getFieldType(String varStr, Class ownerType)
    {
        // With no owner, the name is a variable or class name and KnownClassHelper is asked. With
        // an owner, only its public fields are searched by exact name, inherited ones included
        // through getFields.
        Field[] fields;
        if (ownerType == null)
        {
            return KnownClassHelper.getKnownType(varStr);
        }
        else
        {
            fields = ownerType.getFields();
            for (int i=0; i<fields.length; ++i)
            {
                if (fields[i].getName().equals(varStr))
                    return fields[i].getType();
            }
        }
        return null;
    }

    //-------------------------------------------------------------------------
    private static boolean isField(String[] array)
    {
        // A String[] item with exactly four elements counts as a field, so doinsert adds no
        // parentheses to it.
        return (array != null && array.length == 4);
    }

    //-------------------------------------------------------------------------
    private Class getType(String str, Class prevType, String phraseSoFar, boolean allowStatic)
    {
        // Resolves one token against prevType. Index brackets and enclosing parentheses are
        // stripped, then the token is read as 'this', a class before '::', a field or variable, or
        // a method call whose return type is used.
        String s = str.trim();
        // 'arr[i][j]' becomes 'arr', cutting at the last '[' each round.
        while (s.endsWith("]") && s.indexOf('[')>-1)
            s = s.substring(0, s.lastIndexOf('['));
        // '((x))' becomes 'x'; an empty '()' adds nothing, so the owner passes through.
        while (s.length() >= 2 && s.charAt(0) == '(' && s.charAt(s.length()-1) == ')')
        {
            if (s.length() == 2)
                return prevType;
            s = s.substring(1, s.length()-1).trim();
            if (s.length() < 1)
                return prevType;
        }
        while (s.endsWith("]") && s.indexOf('[')>-1)
            s = s.substring(0, s.lastIndexOf('['));
        if (s.trim().length() < 1)
            return null;
        // Without '(' the token is a plain name.
        if (s.indexOf('(')<0)
        {
            if (s.equals("this"))
            {
                return prevType;
            }
            else
            {
                Class cls = null;
                // Static case: isStatic is set before the lookup and restored only if findClass
                // throws; then cls is still null, and null is returned.
                if (allowStatic)
                {
                    boolean old = isStatic;
                    isStatic = true;
                    String type = KnownClassHelper.getAbsoluteType(phraseSoFar);
                    try
                    {
                        cls = KnownClassHelper.findClass(type);
                        return cls;
                    }
                    catch (Exception ex)
                    {
                        isStatic = old;
                    }
                    return cls;
                }
                cls = getFieldType(s, prevType);
                // An indexed name gives its element type: 'args[0]' with args of type String[]
                // yields String.
                if (str.trim().endsWith("]"))
                {
                    wasTypeArray = false;
                    if (cls != null && cls.isArray())
                        cls = cls.getComponentType();
                }
                return cls;
            }
        }
        else if (s.startsWith("("))
        {
            // A token that starts with '(' but is not wholly wrapped, such as the cast
            // '(String)x', is not resolved.
            return null;
        }

        // Only the name before the first '(' is used, so arguments are ignored and overloads are
        // not told apart; the first same-named method in getMethods order is taken, and that order
        // is unspecified.
        String mname = s.substring(0, s.indexOf('('));

        Class cls = prevType;
        // Unqualified calls are looked up in functionsClass.
        if (cls == null)
            cls = functionsClass;

        String type = null;
        Method[] mthds = (cls != null ? cls.getMethods() : null);
        while( type == null && cls != null )
        {
            for (int i=0; i < mthds.length; i++)
            {
                if( mthds[i].getName().equals(mname) )
                {
                    // For example, 'toCharArray()[0]' on a String owner yields char, and 'trim()'
                    // yields String.
                    Class rt = mthds[i].getReturnType();
                    // Indexing into a returned array gives an element.
                    if (str.trim().endsWith("]") && rt.isArray())
                        rt = rt.getComponentType();
                    return rt;
                }
            }

            // Moves on to the superclass; the loop ends when it runs out of classes.
            cls = cls.getSuperclass();
            if( cls != null )
                mthds = cls.getMethods();
        }

        return null;
    }

    //-------------------------------------------------------------------------
    private void doinsert(boolean insertParameters)
    {
        // Writes the selected member into the text and closes the popup. A method gets its
        // parentheses, and trailing backspace marks, which ScriptUpdater turns into caret moves,
        // place the caret.
        String sel = "";
        String memberName = null;

        try
        {
            int pos = scriptEditor.getCurrentTextPane().getCaretPosition();
            String word = backword();
            String text = getTextAreaText(scriptEditor.getCurrentTextPane());
            char cx = text.charAt(scriptEditor.getCurrentTextPane().getCaretPosition()-1);
            // With neither a partial word nor a '.' before the caret it returns early, yet the
            // finally block still runs.
            if (word != null)
                scriptEditor.getCurrentTextPane().select(pos-word.length(), pos);
            else if (cx=='.')
                scriptEditor.getCurrentTextPane().select(pos, pos);
            else
                return;

            Object obj = popup.getSelectedItem();

            if (obj instanceof Member)
            {
                Member member = (Member)obj;
                sel = member.getName();
                memberName = sel;
                if (obj instanceof Method)
                {
                    Method m = (Method)obj;
                    // With Alt, parameter type names are inserted and the caret is left right
                    // after '('. bcount counts ')' plus the parameter text: substring(int,int)
                    // gives 1+3+1+3 = 8 marks.
                    if (insertParameters)
                    {
                        int bcount = 1;
                        sel += "(";
                        Class[] types = m.getParameterTypes();
                        for (int j=0; j<types.length; ++j)
                        {
                            if (j>0)
                            {
                                sel += ",";
                                bcount += 1;
                            }
                            String ts = types[j].getName();
                            if (qualifyParameters == false)
                                ts = ts.substring(ts.lastIndexOf('.')+1);
                            sel += ts;
                            bcount += ts.length();
                        }
                        sel += ")";
                        for (int i=0; i<bcount; ++i)
                            sel += "\b";
                    }
                    else
                    {
                        // Without Alt only '()' is added; the caret goes between the parentheses
                        // when the method takes arguments and after them when it takes none.
                        sel += "()";
                        if (m.getParameterTypes().length > 0)
                            sel += "\b";
                    }
                }
            }
            else if (obj instanceof String[])
            {
                sel = ((String[])obj)[1];
                memberName = sel;
                // String[] items that are not four elements long are treated as methods and get
                // '()'.
                if (!isField((String[])obj))
                    sel += "()";
            }
            else
            {
                scriptEditor.getCurrentTextPane().select(pos, pos);
            }
        }
        finally
        {
            // Runs on every exit. After the early return sel is still empty, so the deferred
            // update replaces the current selection with nothing; either way the popup closes and
            // focus returns to the text.
            SwingUtilities.invokeLater(new ScriptUpdater(sel));
            closePopup(true);
        }
    } //	end of: private void doinsert(boolean insertParameters)

    //-------------------------------------------------------------------------
    public void keyReleased(KeyEvent evt)
    {
    }
    //-----------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    public void keyTyped(KeyEvent evt)
    {
    }
    //-----------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    public void keyPressed(KeyEvent evt)
    {
        try
        {
            // Only arms the popup timer. The triggers are '.', the second ':' of '::' and
            // Ctrl+Space; any other key cancels a pending timer.
            char c = evt.getKeyChar();

            if (popupEnabled && (c=='.' || c==':' || (evt.getKeyCode()==KeyEvent.VK_SPACE && evt.isControlDown())))
            {
                JEditorPane textArea = scriptEditor.getCurrentTextPane();
                String text = getTextAreaText(textArea);
                // line runs from the position the editor gives for the current line up to the
                // caret; a '//' in it means the caret is in a line comment, and nothing opens.
                int ln = scriptEditor.getCurrentLineNo();
                int begin = scriptEditor.getPositionInLine(ln);
                int end = textArea.getCaretPosition();
                String line = text.substring(begin,end);
                if (line.indexOf("//")>-1)
                    return;

                int pos = textArea.getCaretPosition();
                begin = text.lastIndexOf("/*",pos-1);
                while (begin>0 && text.charAt(begin-1)=='/')
                    begin = text.lastIndexOf("/*", begin-1);
                end = text.lastIndexOf("*/", pos-1);
                if (begin > -1 && end < begin)
                    return;

                boolean allowStatic = false;
                // The key event arrives before its character is inserted, so pos-1 holds the
                // previous character. A ':' there makes this the second colon of '::', which asks
                // for static members.
                if (c==':')
                {
                    if (!":".equals(text.substring(pos-1,pos)))
                        return;
                    allowStatic = true;
                }

                // A repeated trigger while a timer waits restarts the same timer, keeping the
                // PopupOpener, and so the flags, of the first trigger.
                if (popupStartTimer == null)
                {
                    // Ctrl+Space may open mid-word (allowMidWord), and Ctrl+Alt+Space may also
                    // fall back to functionsClass (findFunction).
                    boolean ctrlSpace = (evt.getKeyCode()==KeyEvent.VK_SPACE && evt.isControlDown());
                    boolean altSpace = false;
                    if (ctrlSpace && evt.isAltDown())
                        altSpace = true;
                    // The delay lets the typed character reach the document before openPopup reads
                    // the text.
                    popupStartTimer = new Timer(popupDelay, new PopupOpener(ctrlSpace, altSpace, allowStatic));
                    popupStartTimer.start();
                }
                else
                {
                    popupStartTimer.restart();
                }
            }
            else
            {
                // Any other key cancels a pending popup, so typing on without pause never opens
                // one.
                if (popupStartTimer != null)
                {
                    if (popupStartTimer.isRunning())
                        popupStartTimer.stop();
                    popupStartTimer = null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    } //	end of: public void keyPressed(KeyEvent evt)

    //-------------------------------------------------------------------------
    private class ScriptUpdater implements Runnable
    {
        /**
         * Text to write over the current selection; it may carry '\b' marks and '##' markers that
         * run strips out.
         */
        private String sequence;

        private ScriptUpdater(String sequence)
        {
            this.sequence = sequence;
        }

        public void run()
        {
            JEditorPane textArea = scriptEditor.getCurrentTextPane();
            try
            {
                // A trailing '.' is removed, e.g. from a name that ends in one.
                if (sequence.endsWith("."))
                    sequence = sequence.substring(0, sequence.length()-1);

                // start is read once, so any number of leading marks widen the selection to begin
                // one character before the original start.
                int start = textArea.getSelectionStart();
                int end = textArea.getSelectionEnd();
                int i = -1;

                //	leading \b widens the selection, trailing \b moves the caret back
                while (sequence.startsWith("\b"))
                {
                    textArea.select(start-1, end);
                    sequence = (sequence.length() > 1 ? sequence.substring(1) : "");
                }

                // left counts trailing marks: 'f()\b' writes 'f()' and moves the caret one back,
                // between the parentheses.
                int left = 0;
                while (sequence.endsWith("\b"))
                {
                    left++;
                    sequence = (sequence.length() > 1 ? sequence.substring(0, sequence.length()-1) : "");
                }

                // Each '##' and the single character after it are removed, the text before them
                // being inserted first: 'ab##xcd' inserts 'ab' and then 'cd'.
                while ( (i = sequence.indexOf("##")) > -1)
                {
                    if (i > 0)
                    {
                        textArea.replaceSelection(sequence.substring(0, i));
                        sequence = sequence.substring(i);
                    }
                    char c = sequence.charAt(2);
                    sequence = (sequence.length() > 3 ? sequence.substring(3) : "");
                }

                textArea.replaceSelection(sequence);
                // After replaceSelection the caret is at the end of the inserted text, so this
                // steps back left characters from there.
                textArea.setCaretPosition(textArea.getCaretPosition()-left);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } //	end of: public void run()
    } //	end of: private class ScriptUpdater implements Runnable

    //-------------------------------------------------------------------------
    private class ScriptInputHandler implements KeyListener, MouseListener
    {
        /**
         * Same editor object as the outer field, passed in at construction.
         */
        ScriptEditor scriptEditor;
        /**
         * The member name typed so far, used to refit the list selection after each key.
         */
        String popupPrefix = "";
        Vector keyStack = new Vector();
        /**
         * Line on which the popup opened; a click that moves the caret to another line closes it.
         */
        int popupLineNumber = -1;

        public ScriptInputHandler(ScriptEditor scriptEditor)
        {
            this.scriptEditor = scriptEditor;
            this.popupLineNumber = scriptEditor.getCurrentLineNo();
        }

        public void keyReleased(KeyEvent evt)
        {
            // Consuming keeps the text pane from handling the key itself, so while the popup is
            // open only this handler changes the text.
            evt.consume();
        }

        public void keyTyped(KeyEvent evt)
        {
            evt.consume();
        }

        public void keyPressed(KeyEvent evt)
        {
            try
            {
                char c;
                // A popup already closed elsewhere leaves this handler attached, so it detaches
                // itself on its next key.
                if (popup == null)
                {
                    scriptEditor.getCurrentTextPane().removeKeyListener(this);
                    scriptEditor.getCurrentTextPane().removeMouseListener(this);
                }
                else
                {
                    evt.consume();
                    c = evt.getKeyChar();
                    // The typed character is added to the prefix. If some item still matches, it
                    // is inserted through ScriptUpdater, since the key itself is consumed; with no
                    // match the popup closes.
                    if (c == '_' || (c>='A' && c<='Z') || (c>='a' && c<='z') || (c>='0' && c<='9'))
                    {
                        popupPrefix = MemberHelp.this.backword();
                        if (popupPrefix == null)
                            popupPrefix = "";
                        popupPrefix += evt.getKeyChar();
                        Object obj = MemberHelp.this.popup.selectFirstItemLike(popupPrefix);
                        if (obj == null)
                        {
                            MemberHelp.this.closePopup(true);
                        }
                        else
                        {
                            SwingUtilities.invokeLater(new ScriptUpdater("" + c));
                        }
                    }
                    else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                    {
                        evt.consume();
                        closePopup(true);
                    }
                    else if (evt.getKeyCode() == KeyEvent.VK_UP ||
                             evt.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        // Up and Down move the list selection and write the newly selected name
                        // over the partial word, so the text follows the list.
                        JEditorPane textArea = scriptEditor.getCurrentTextPane();
                        int pos = textArea.getCaretPosition();
                        String text = getTextAreaText(textArea);
                        char cx = text.charAt(scriptEditor.getCurrentTextPane().getCaretPosition()-1);
                        String word = MemberHelp.this.backword();
                        if (word != null)
                            scriptEditor.getCurrentTextPane().select(pos-word.length(), pos);
                        else if (cx=='.')
                        {
                            word="";
                            scriptEditor.getCurrentTextPane().select(pos, pos);
                        }
                        else
                        {
                            word="";
                            scriptEditor.getCurrentTextPane().select(pos, pos);
                        }

                        scriptEditor.getCurrentTextPane().select(pos-word.length(), pos);

                        Object obj = null;
                        if (evt.getKeyCode() == KeyEvent.VK_UP)
                            obj = MemberHelp.this.popup.selectPreviousItem();
                        else if (evt.getKeyCode() == KeyEvent.VK_DOWN)
                            obj = MemberHelp.this.popup.selectNextItem();
                        else
                            obj = MemberHelp.this.popup.selectNextItemLike(popupPrefix, word);

                        if (obj instanceof Member)
                        {
                            Member member = (Member)obj;
                            String sel = member.getName();
                            SwingUtilities.invokeLater(new ScriptUpdater(sel));
                        }
                        else if (obj instanceof String[])
                        {
                            String sel = ((String[])obj)[1];
                            SwingUtilities.invokeLater(new ScriptUpdater(sel));
                        }
                        else
                            scriptEditor.getCurrentTextPane().select(pos, pos);
                    }
                    else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                    {
                        // Backspace over '.' or ':' closes the popup. Any other character is
                        // deleted, and the selection is refitted to the shorter prefix, or cleared
                        // when no prefix is left.
                        JEditorPane textArea = scriptEditor.getCurrentTextPane();
                        int pos = textArea.getCaretPosition();
                        textArea.select(pos-1, pos);
                        char cc = textArea.getSelectedText().charAt(0);
                        if (cc == '.' || cc == ':')
                        {
                            MemberHelp.this.closePopup(true);
                        }
                        else
                        {
                            textArea.replaceSelection("");
                            popupPrefix = MemberHelp.this.backword();
                            if (popupPrefix == null)
                            {
                                MemberHelp.this.popup.selectItem(-1);
                            }
                            else
                            {
                                MemberHelp.this.popup.selectFirstItemLike(popupPrefix);
                            }
                        }
                    }
                    else if (c == '\n')
                    {
                        // Enter inserts the selected member; Alt adds its parameter types.
                        MemberHelp.this.doinsert(evt.isAltDown());
                    }
                    else if (evt.getKeyCode() == KeyEvent.VK_SHIFT ||
                             evt.getKeyCode() == KeyEvent.VK_ALT)
                    {
                        // Shift and Alt alone are ignored, so capitals and Alt+Enter can be typed.
                        evt.consume();
                    }
                    else
                    {
                    	// Any other key closes the popup.
                    	MemberHelp.this.closePopup(true);
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure while handling a key closes the popup rather than leaving it in a
                // half-updated state.
                MemberHelp.this.closePopup(true);
            }
        } //	end of: public void keyPressed(KeyEvent evt)

        public void mouseClicked(MouseEvent evt)
        {
            // Both click and release are checked, since either may move the caret to another line.
            checkExit();
        }

        public void mouseEntered(MouseEvent evt) { }

        public void mouseExited(MouseEvent evt) { }

        public void mousePressed(MouseEvent evt) { }

        public void mouseReleased(MouseEvent evt)
        {
            checkExit();
        }

        private void checkExit()
        {
            // Once the popup is gone, the handler detaches itself; otherwise the popup closes only
            // when the caret is now on a different line than where it opened.
            if (popup == null)
            {
                scriptEditor.getCurrentTextPane().removeKeyListener(this);
                scriptEditor.getCurrentTextPane().removeMouseListener(this);
            }
            else
            {
                if (scriptEditor.getCurrentLineNo() != popupLineNumber)
                {
                    MemberHelp.this.closePopup(true);
                }
            }
        }
    } //	end of: private class ScriptInputHandler implements KeyListener, MouseListener

    //-------------------------------------------------------------------------
    private class PopupOpener implements Runnable, ActionListener
    {
        /**
         * Flags carried from the trigger key to openPopup; the constructor takes them in the order
         * allowMidWord, findFunction, allowStatic.
         */
        private boolean allowMidWord = false;
        private boolean findFunction = false;
        private boolean allowStatic = false;

        //-------------------------------------------------------------------------
        public PopupOpener(boolean allowMidWord, boolean findFunction, boolean allowStatic)
        {
            this.allowMidWord = allowMidWord;
            this.findFunction = findFunction;
            this.allowStatic = allowStatic;
        }

        //-------------------------------------------------------------------------
        public void actionPerformed(ActionEvent event)
        {
            // Timer callback; it does the same work as run.
            run();
        }

        //-------------------------------------------------------------------------
        public void run()
        {
            // Swing timers repeat by default, so this one is stopped and dropped here, and the
            // next trigger key creates a fresh timer.
            if (popupStartTimer != null && popupStartTimer.isRunning())
                popupStartTimer.stop();
            popupStartTimer = null;
            // A popup that is already open is left as it is, and no second one is built.
            if (popup == null)
            {
                openPopup(allowMidWord, findFunction, allowStatic);
            }
        }
    }

} //	end of: public class MemberHelp implements KeyListener
