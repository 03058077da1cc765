/*
 * Shows a floating, non-focusable list of completion entries for the script editor while typing
 * stays in the editor's text pane. Entries can be reflection members, strings or string arrays. A
 * caller fills the list with setArray, optionally with a secondary array, and places it with show.
 * It then moves the selection with the select methods as the user types. Focus is pushed back to
 * the editor by a per-instance focus listener and by a request queued in show. Static state
 * (colours, sizes, numbering, currentPopup) is shared by all instances, and one global Ctrl-key
 * listener swaps the secondary rows into the popup shown most recently.
 */
package com.lorvetro.compatibility.scripteditor.memberhelp;

import com.lorvetro.compatibility.scripteditor.ScriptEditor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * A borderless JWindow, so it has no title bar and is created with a Frame or Dialog owner.
 */
public class MemberHelpPopup extends JWindow
{
    //list colors
    protected static Color background = new Color(255,255,224);
    /**
     * Highlight colour for the selected row; the renderer chooses it by comparing the list's
     * selected index with the row index.
     */
    protected static Color backgroundSel = new Color(204,204,255);
    protected static Color foreground = Color.black;
    protected static Color foregroundSel = Color.black;

    //the overall defined size and maximum width allowed
    protected static int userWidth = 300, userHeight = 200;
    /**
     * Upper bound applied to the width computed in show, before the width is fitted to the screen.
     */
    protected static int maxWidth = 500;

    /**
     * Holds the raw entries, not display strings; MemberRenderer and getDisplayString turn them
     * into text.
     */
    private DefaultListModel memberModel;
    private JList memberList;
    private JScrollPane memberScroller;
    private static final String[] columnNames = { "" };
    /**
     * Secondary rows, with column 0 as the entry. They are kept until Ctrl is pressed, a search
     * runs out of matches, or setArray(Object[][]) replaces the list, and each of those clears
     * this field.
     */
    private Object[][] altArray = null;

    //the ctrl-key listener is only registered by the first instance
    private static boolean firstInstance = true;
    /**
     * Set at the end of show; the static Ctrl listener only ever acts on this popup, so other
     * instances' secondary arrays are ignored by it.
     */
    private static MemberHelpPopup currentPopup = null;
    
    //number the entries of the list
    private static boolean enumerate = false;
    
    //text area that gets the focus back after the popup is shown
    private static JEditorPane currentTextArea;

    /**
     * Builds the window for a Frame owner; the Dialog constructor below does the same setup.
     */
    public MemberHelpPopup(Frame owner, final ScriptEditor scriptEditor)
    {
        super(owner);
        
        //forces focus back to script editor
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
        {
            // Receives every focus event in the application, not only this window's. It acts only
            // when some component inside this popup owns focus, and then hands focus to the editor
            // and its current text pane.
            public void eventDispatched(AWTEvent event)
            {
                if(event instanceof FocusEvent)
                {
                    Window win = MemberHelpPopup.this;
                    if(win != null)
                    {
                        // getFocusOwner is null unless this window itself is focused, so focus
                        // changes elsewhere pass through untouched.
                        Component focusComponent = win.getFocusOwner();
                        if(focusComponent != null)
                        {
                            // Any exception from the editor calls is swallowed, so a failed focus
                            // request leaves focus where it was.
                            try
                            {
                                scriptEditor.requestFocus();
                                scriptEditor.getCurrentTextPane().requestFocus();
                            }
                            catch(Exception e){};
                        }
                    }
                }                
            }            
        },AWTEvent.FOCUS_EVENT_MASK);
                
        //create a list and a scroller
        memberModel = new DefaultListModel();

        // The list refuses focus, so clicking it or showing it does not take keyboard input away
        // from the text pane.
        memberList = new JList(memberModel)
        {
            public boolean isFocusable(){
                return false;
            }
        };

        memberList.setCellRenderer(new MemberRenderer());
        memberList.setRequestFocusEnabled(false);
        memberList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        memberScroller = new JScrollPane(memberList)
        {
            public boolean isFocusable(){
                return false;
            }
        };
        // The scroll bars, the viewport and the scroller itself also refuse focus requests, so
        // clicking them leaves typing in the editor.
        memberScroller.getHorizontalScrollBar().setRequestFocusEnabled(false);
        memberScroller.getVerticalScrollBar().setRequestFocusEnabled(false);
        memberScroller.getViewport().setRequestFocusEnabled(false);
        memberScroller.setRequestFocusEnabled(false);

        memberScroller.getViewport().setBackground(Color.white);
        memberScroller.setBorder(new EtchedBorder());

        // This preferred size is what getDefinedSize reports; show later sets the real window
        // bounds itself.
        memberScroller.setPreferredSize(new Dimension(userWidth,userHeight));
        memberScroller.setMaximumSize(new Dimension(userWidth,userHeight));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER,memberScroller);
        ((JComponent)getContentPane()).setRequestFocusEnabled(false);
        
        // firstInstance is static and shared by both constructors, so at most one Ctrl listener is
        // ever registered across all popups.
        if(firstInstance)
        {
            //listen for ctrl-key press to respond by swapping in the secondary memberlist
            Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
            {
                public void eventDispatched(AWTEvent event)
                {
                    if(event instanceof KeyEvent)
                    {
                        KeyEvent evt = (KeyEvent)event;
                        // On any Ctrl press in the application, the last shown popup's secondary
                        // rows replace its list. altArray is then nulled, so a second press does
                        // nothing until new secondary rows are supplied. The window bounds are not
                        // recomputed here, unlike in selectNextItemLike.
                        if(event.getID() == KeyEvent.KEY_PRESSED && evt.getKeyCode() == KeyEvent.VK_CONTROL)
                        {
                            if(currentPopup != null)
                            {
                                if(currentPopup.altArray != null)
                                {
                                    currentPopup.memberModel.clear();
                                    for(int j = 0; j < currentPopup.altArray.length; j++)
                                    {
                                        currentPopup.memberModel.addElement(currentPopup.altArray[j][0]);
                                    }
                                    currentPopup.memberList.revalidate();
                                    currentPopup.memberList.repaint();
                                    currentPopup.altArray = null;
                                }
                            }
                        }
                    }
                }            
            },AWTEvent.KEY_EVENT_MASK);
        
            firstInstance = false;
        }
    }

    /**
     * Same setup as the Frame constructor, for a Dialog owner, and it shares the static
     * firstInstance flag with it.
     */
    public MemberHelpPopup(Dialog owner, final ScriptEditor scriptEditor)
    {
        super(owner);
        
        //forces focus back to script editor
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
        {
            public void eventDispatched(AWTEvent event)
            {
                if(event instanceof FocusEvent)
                {
                    Window win = MemberHelpPopup.this;
                    if(win != null)
                    {
                        Component focusComponent = win.getFocusOwner();
                        if(focusComponent != null)
                        {
                            try
                            {
                                scriptEditor.requestFocus();
                                scriptEditor.getCurrentTextPane().requestFocus();
                            }
                            catch(Exception e){};
                        }
                    }
                }                
            }            
        },AWTEvent.FOCUS_EVENT_MASK);
                
        //create a list and a scroller
        memberModel = new DefaultListModel();

        memberList = new JList(memberModel)
        {
            public boolean isFocusable(){
                return false;
            }
        };

        memberList.setCellRenderer(new MemberRenderer());
        memberList.setRequestFocusEnabled(false);
        memberList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        memberScroller = new JScrollPane(memberList)
        {
            public boolean isFocusable(){
                return false;
            }
        };
        memberScroller.getHorizontalScrollBar().setRequestFocusEnabled(false);
        memberScroller.getVerticalScrollBar().setRequestFocusEnabled(false);
        memberScroller.getViewport().setRequestFocusEnabled(false);
        memberScroller.setRequestFocusEnabled(false);

        memberScroller.getViewport().setBackground(Color.white);
        memberScroller.setBorder(new EtchedBorder());

        memberScroller.setPreferredSize(new Dimension(userWidth,userHeight));
        memberScroller.setMaximumSize(new Dimension(userWidth,userHeight));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER,memberScroller);
        ((JComponent)getContentPane()).setRequestFocusEnabled(false);
        
        if(firstInstance)
        {
            //listen for ctrl-key press to respond by swapping in the secondary memberlist
            Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
            {
                public void eventDispatched(AWTEvent event)
                {
                    if(event instanceof KeyEvent)
                    {
                        KeyEvent evt = (KeyEvent)event;
                        if(event.getID() == KeyEvent.KEY_PRESSED && evt.getKeyCode() == KeyEvent.VK_CONTROL)
                        {
                            if(currentPopup != null)
                            {
                                if(currentPopup.altArray != null)
                                {
                                    currentPopup.memberModel.clear();
                                    for(int j = 0; j < currentPopup.altArray.length; j++)
                                    {
                                        currentPopup.memberModel.addElement(currentPopup.altArray[j][0]);
                                    }
                                    currentPopup.memberList.revalidate();
                                    currentPopup.memberList.repaint();
                                    currentPopup.altArray = null;
                                }
                            }
                        }
                    }
                }            
            },AWTEvent.KEY_EVENT_MASK);
        
            firstInstance = false;
        }
    }
    
    public void setFont(Font ft)
    {
        super.setFont(ft);
        // memberList is null until the constructor assigns it, so a call that arrives earlier only
        // sets the window font.
        if(memberList != null)
        {
            memberList.setFont(ft);
        }
    }

    public void setArray(Object[][] primaryArray,Object[][] secondaryArray)
    {
        //store to newly added secondary array
        setArray(primaryArray);
        // This must come after setArray(primaryArray), because that call clears altArray.
        altArray = secondaryArray;
    }
    
    /**
     * Replaces the list with column 0 of each row and sets the window width to the widest display
     * text. The numbering prefix is included, but the return type is not, since extra is false.
     * Height and position are left alone, and show recomputes all bounds. An empty array gives
     * width 0.
     */
    public void setArray(Object[][] array)
    {
        memberModel.clear();

        Font ft = memberList.getFont();
        FontMetrics fmet = memberList.getFontMetrics(ft);
        int w = 0;
        for(int j = 0; j < array.length; j++)
        {
            String name = getDisplayString(array[j][0],j,false);
            // Measured with the list's font, so the width matches what the renderer draws in that
            // font.
            w = Math.max(w,fmet.stringWidth(name));
            memberModel.addElement(array[j][0]);
        }
        Rectangle r = getBounds();
        r.width = w;
        setBounds(r);

        memberList.revalidate();
        memberList.repaint();

        //throw away this secondary array, only hold it until replaced successfully
        altArray = null;        
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    public JList getList()
    {
        return memberList;
    }

    /**
     * x and y are relative to textArea and are converted to screen coordinates. textArea must be
     * showing on screen, or getLocationOnScreen throws IllegalComponentStateException.
     */
    public void show(JEditorPane textArea,int x,int y,boolean isAbove)
    {
        currentTextArea = textArea;
        Point p = new Point(x,y);
        p.translate(textArea.getLocationOnScreen().x,textArea.getLocationOnScreen().y);

        //get the longest word in the list and use that to size the w rectangle
        Font ft = memberList.getFont();
        FontMetrics fmet = memberList.getFontMetrics(ft);
        int w = 0;
        for(int j = 0; j < memberModel.getSize(); j++)
        {
            // extra is true here, so a return type appended by the renderer is counted in the
            // width.
            String name = getDisplayString(memberModel.elementAt(j),j,true);
            w = Math.max(w,fmet.stringWidth(name));
        }

        int scrollerPadding = 20;
        w = w + scrollerPadding;
        int h = userHeight;
        //for short lists size the height by the height of the first row
        if(memberModel.getSize() <= 12)
        {
            // Short lists shrink to fit. For example, 5 rows of height 16 give h = 5*16+6 = 86,
            // and an empty list gives 6. The size check guards getCellBounds, which needs at least
            // one row.
            int cellH = memberModel.getSize() > 0 ? memberList.getCellBounds(0, 0).height : 0;
            h = (memberModel.getSize() * cellH) + 6;
        }

        //if there are more elements than the size can hold,
        //we want to make room for the scroller bar 
        else if(memberModel.getSize() * 12 > userHeight)
        {
            // Applies only to lists longer than 12 rows, and adds width for a vertical scroll bar.
            // For example, with userHeight 200, 13 to 16 rows (13*12=156) get no extra width, but
            // 17 rows (204) get +24.
            w = w + 24;
        }

        //when shown above, fixup y based on the height of the rectangle vs. user height
        //(default primary popup height) so the bottom edge stays in place
         if(isAbove && h != userHeight)
         {
             // y was chosen for a popup userHeight tall, so a shorter one is moved down to keep
             // its bottom edge in place. For example, h=86 moves y down by 200-86 = 114.
             p.y += (userHeight - h);
         }

        // Shifted 12 pixels left of the requested point.
        p.x = p.x - 12;

        w = w > maxWidth ? maxWidth : w;

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int x2 = p.x;

        // Slides the popup left if it would cross the right screen edge. For example, on a
        // 1024-wide screen with x=900 and w=300, x2 becomes 724. Width is reduced to the screen
        // width only when w itself is wider than the screen.
        if (x2 + w > dim.width)
        {
            x2 = dim.width - w;
            x2 = x2 < 0 ? 0 : x2;
            if(x2 + w > dim.width)
            {
                w = dim.width;
            }
        }

        // Only the horizontal position is fitted to the screen; y is used as computed.
        setBounds(x2,p.y,w,h);

        setVisible(true);

        //after showing, throw a notification on the event queue that returns
        //focus to the text area after the events above are processed
        SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Runs after the events already queued, so focus returns after showing
                        // completes. It reads the static currentTextArea when it runs, so the most
                        // recently passed text area gets focus.
                        currentTextArea.requestFocus();
                    }
                });

        // From here on, the global Ctrl listener acts on this popup.
        currentPopup = this;
    }

    public Dimension getDefinedSize()
    {
        return memberScroller.getPreferredSize();
    }

    /**
     * Counts every row in the model, not just the rows that fit in the viewport.
     */
    public int getVisibleItemCount()
    {
        return memberList.getModel().getSize();
    }

    //predict and return column space needed to display numbered popups
    public int getLeadCount()
    {
        // Gives the character width of the "N. " prefix: 3 for under 10 rows ("1. "), 4 for under
        // 100, and 5 otherwise. This matches the padding in getDisplayString.
        if(enumerate)
        {
            int nrows = getVisibleItemCount();
            return (nrows < 10) ? 3 : (nrows < 100) ? 4 : 5; 
        }
        return 0;
    }
    
    /**
     * enumerate is static, so this switches numbering on or off for every popup.
     */
    public void setEnumerated(boolean enumerated) {
        enumerate = enumerated;
    }
    
    public boolean getEnumerated() {
        return enumerate;
    }

    public boolean isFocusable()
    {
        return false;
    }

    public Object getSelectedItem()
    {
        return memberList.getSelectedValue();
    }
    
    public Object selectFirstItemLike(String input)
    {
        // With no selection, the search below starts at row 0.
        memberList.clearSelection();
        return selectNextItemLike(input);
    }

    public Object selectNextItemLike(String input)
    {
        return selectNextItemLike(input,null);        
    }
    
    /**
     * Finds an entry whose name starts with input, ignoring case. The search starts at the
     * selected row, including it, and wraps to row 0. The selected row is skipped only when its
     * name equals currentLongString, so repeated calls step through entries that share a prefix.
     * It returns the newly selected entry, or null after clearing the selection.
     */
    public Object selectNextItemLike(String input, String currentLongString)
    {
        input = input.toLowerCase();
        if(null != currentLongString)
        {
            currentLongString = currentLongString.toLowerCase();
        }

        int firstLike = -1;

        String val;

        for(int j = 0; firstLike < 0 && j < getVisibleItemCount(); j++)
        {
            Object o = memberList.getModel().getElementAt(j);
            if(o instanceof Member)
            {
                val = ((Member) o).getName();
            }
            else if(o instanceof String)
            {
                //keys for plug member lists are prefixed with marker to qualify uniqueness
                val = (String) o;
                // Strings of the form "prefix:name" are compared by the text after the first
                // colon, so "x:foo" is compared as "foo".
                if(val.indexOf(':') > -1)
                {
                    val = val.substring(val.indexOf(':') + 1);
                }
            }
            else if(o instanceof String[])
            {
                // String array entries keep their name at index 1.
                val = (((String[])o))[1];
            }
            else
            {
                val = o.toString();
            }

            val = val.toLowerCase();
            if(val.startsWith(input) && firstLike < 0)
            {
                firstLike = j;
            }
        }

        // getSelectedIndex is -1 with no selection, so the scan then starts at 0.
        int start = Math.max(0,memberList.getSelectedIndex());
        boolean testedFromZero = false;
        // The first pass runs from start to the end. If start was above 0, a second pass runs from
        // 0, which also re-scans the rows after start. The flag limits this to two passes.
        while(!testedFromZero)
        {
            if(start == 0){
                testedFromZero = true;
            }
            for(int j = start; j < getVisibleItemCount(); j++)
            {
                Object o = memberList.getModel().getElementAt(j);
                if(o instanceof Member)
                {
                    val = ((Member) o).getName();
                }
                else if(o instanceof String)
                {
                    //keys for plug member lists are prefixed with marker to qualify uniqueness
                    val = (String) o;
                    if(val.indexOf(':') > -1)
                    {
                        val = val.substring(val.indexOf(':') + 1);
                    }
                }
                else if(o instanceof String[])
                {
                    val = (((String[])o))[1];
                }
                else
                {
                    val = o.toString();
                }
                val = val.toLowerCase();
                // For example, rows "get", "getA", "getB", input "get", row 1 selected and
                // currentLongString "geta": row 1 is skipped and row 2 is chosen. With
                // currentLongString null, the selected row itself can be returned again.
                if(val.startsWith(input) && !(j == memberList.getSelectedIndex() && val.equals(currentLongString)))
                {
                    memberList.setSelectedIndex(j);
                    updateScroller(j);
                    return memberList.getModel().getElementAt(j);
                }
            }
            start = 0;
        }

        //if there's an altArray, the user is selecting from it by scrolling
        //when there are no more choices in the first
        if(altArray != null)
        {
            try
            {
                // When the primary rows have no match, the secondary rows replace them. The window
                // is reset to the user size, and the search runs once more; it cannot recurse
                // further because altArray is nulled first.
                int dx = getLeadCount();

                memberModel.clear();
                for(int j = 0; j < altArray.length; j++)
                {
                    memberModel.addElement(altArray[j][0]);
                }
                
                setSize(new Dimension(userWidth,userHeight));
                
                ((JComponent)getContentPane()).setSize(new Dimension(userWidth,userHeight));
                ((JComponent)getContentPane()).revalidate();

                memberList.setSize(new Dimension(userWidth,userHeight));
                memberScroller.setSize(new Dimension(userWidth,userHeight));

                memberList.revalidate();
                memberList.repaint();

                dx = getLeadCount() - dx;

                //throw away this secondary array, only hold until replaced successfully
                altArray = null;        

                //recurse the program logic to finish select procedure on the new list
                return selectNextItemLike(input,currentLongString);
            }
            catch(Exception e)
            {
                // The error is printed and the method falls through to clear the selection and
                // return null.
                e.printStackTrace();
            }
        }

        memberList.clearSelection();

        return null;
    }    
       
    private void updateScroller(int j)
    {
        // The rectangle starts at row j and is as tall as the viewport, so scrolling to it puts
        // row j at the top when the list is long enough. For example, with row height 16, j=5
        // gives r.y=80.
        Rectangle r = memberList.getCellBounds(j,j);
        r.height = memberScroller.getViewport().getSize().height;
        int sy = memberScroller.getViewport().getViewPosition().y;

        //dont try and scroll to a rectangle if its position is
        //already the value of visible scroller area. trying to
        //scroll when this is true will introduce blanks
        if(r.y != sy)
        {
            memberList.scrollRectToVisible(r);
        }
    }

    public Object selectNextItem()
    {
        if(getVisibleItemCount() < 1)
        {
            return null;
        }
        
        // Moves down and wraps from the last row to row 0; with no selection (-1) it lands on row
        // 0. It scrolls only enough to make the row visible.
        int nrow = memberList.getSelectedIndex()+1;
        if(nrow >= getVisibleItemCount()){
            nrow = 0;
        }
        memberList.setSelectedIndex(nrow);
        Rectangle r = memberList.getCellBounds(nrow,nrow);
        memberList.scrollRectToVisible(r);
        return memberList.getModel().getElementAt(nrow);
    }

    public Object selectPreviousItem()
    {
        if(getVisibleItemCount() < 1){
            return null;
        }
        
        // With no selection, -1-1 is negative, so the last row is chosen; from row 0 it wraps to
        // the last row.
        int nrow = memberList.getSelectedIndex()-1;
        if(nrow < 0){
            nrow = getVisibleItemCount() - 1;
        }
        memberList.setSelectedIndex(nrow);
        Rectangle r = memberList.getCellBounds(nrow,nrow);
        memberList.scrollRectToVisible(r);
        return memberList.getModel().getElementAt(nrow);
    }

    public Object selectItem(int index)
    {
        // -1 clears the selection and scrolls back to the top. Any other out-of-range index
        // returns null and leaves the selection unchanged.
        if(index == -1)
        {
            memberList.clearSelection();
            updateScroller(0);
        }
        else if(index >= 0 && index < getVisibleItemCount())
        {
            memberList.setSelectedIndex(index);
            updateScroller(index);
            return memberList.getModel().getElementAt(index);
        }
        return null;
    }

    //builds the text shown for an entry, used to measure the popup width
    private String getDisplayString(Object value, int index, boolean extra)
    {
        String s = "";
        if(value instanceof Member)
        {
            s = ((Member)value).getName();
        }
        // A Method is also a Member, so its name is already in s and parameters are appended. For
        // example, substring(int,int) shows as "substring(int,int)", and with unqualified names a
        // java.lang.String parameter shows as "String".
        if(value instanceof Method)
        {
            Method m = (Method) value;
            if(MemberHelp.getShowMethodParameters())
            {
                Class[] c = m.getParameterTypes();
                String ps = "";
                s = s+"(";
                for(int j = 0; j < c.length; j++)
                {
                    if(j > 0){
                        s = s+",";
                    }
                    if(c[j].isArray()){
                        ps = c[j].getComponentType().getName()+"[]";
                    }
                    else{
                        ps = c[j].getName();
                    }
                    if(!MemberHelp.getQualifyParameters()){
                        // lastIndexOf gives -1 when there is no dot, so +1 keeps the whole name.
                        ps = ps.substring(ps.lastIndexOf('.') + 1);
                    }
                    s = s + ps;
                }
                s = s+")";
            }
            else
            {
                s = s+"()";
            }

            if(MemberHelp.getShowReturnValue() && extra)
            {
                Class retValue = m.getReturnType();
                String rs = "";
                if(retValue.isArray()){
                    rs = retValue.getComponentType().getName()+"[]";
                }
                else{
                    rs = retValue.getName();
                }
                s = s + " - " + rs;
            }
        }
        if(value instanceof String[])
        {
            String[] sarray = (String[]) value;
            s = sarray[1];
            // String arrays with more than four elements are treated as methods, and index 2 holds
            // their parameter text. An index error is swallowed, leaving s as the name.
            if(sarray.length > 4)
            {
                try
                {
                    if(MemberHelp.getShowMethodParameters())
                    {
                        s = s + sarray[2];
                    }
                    else
                    {
                        s = s+"()";
                    }
                }
                catch(Exception e){};
            }
        }

        if(s.indexOf(':') > -1)
        {
            s = s.substring(s.indexOf(':') + 1);
        }

        if(enumerate)
        {
            int nrows = memberList.getModel().getSize();
            String prefix = "";
            if(nrows > 99)
            {
                // Pads the number so entries right-align. With 120 rows, index 0 gives "  1. ",
                // index 9 gives " 10. " and index 99 gives "100. ". With 15 rows, index 0 gives "
                // 1. ".
                prefix = (index < 9) ? "  " : (index < 99) ? " " : "";
            }
            else if(nrows > 9)
            {
                prefix = (index < 9) ? " " : "";
            }
            s = prefix +(index+1)+". "+s;
        }
        return s;
    }
    
    /**
     * Formats each entry with the same text rules as getDisplayString. It picks a field or method
     * icon and colours the text by the member's modifiers.
     */
    private class MemberRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            String type;
            Icon icon;
            int red=0,green=0,blue=0;
            
            type = "field";
            icon = MemberHelp.fieldIcon;

            // Entries that are not members or string arrays show their toString text.
            String s = value.toString();

            if(value instanceof Member)
            {
                s = ((Member)value).getName();

                //set up field color as appropriate to modifiers it exposes
                int x = ((Member) value).getModifiers();
                // Each modifier sets one colour channel: static is blue, private is red and
                // protected is green. A public instance member stays black, and a private static
                // one becomes (255,0,255).
                if((x & Modifier.STATIC) == Modifier.STATIC){blue = 255;}
                if((x & Modifier.PRIVATE) == Modifier.PRIVATE){red = 255;}
                if((x & Modifier.PROTECTED) == Modifier.PROTECTED){green = 255;}
            }
            if(value instanceof Method)
            {
                type = "method";
                icon = MemberHelp.methodIcon;
                String ps = "";
                Method m = (Method) value;
                if(MemberHelp.getShowMethodParameters())
                {
                    Class[] c = m.getParameterTypes();
                    s = s+"(";
                    for(int j = 0; j < c.length; j++)
                    {
                        if(j > 0){
                            s = s+",";
                        }
                        if(c[j].isArray()){
                            ps = c[j].getComponentType().getName()+"[]";                        
                        }
                        else{
                            ps = c[j].getName();                        
                        }
                        if(!MemberHelp.getQualifyParameters()){
                            ps = ps.substring(ps.lastIndexOf('.') + 1);
                        }
                        s = s + ps;
                    }
                    s = s+")";
                }
                else
                {
                    s = s+"()";
                }

                if(MemberHelp.getShowReturnValue())
                {
                    Class retValue = m.getReturnType();
                    String rs = "";
                    if(retValue.isArray()){
                        rs = retValue.getComponentType().getName()+"[]";
                    }
                    else{
                        rs = retValue.getName();
                    }
                    // Here the return type is shortened too when qualified names are off.
                    if(!MemberHelp.getQualifyParameters()){
                        rs = rs.substring(rs.lastIndexOf('.') + 1);
                    }
                    s = s + " - " + rs;
                }
            }

            if(value instanceof String[])
            {
                String[] sarray = (String[]) value;
                s = sarray[1];
                if(sarray.length > 4)
                {
                    try
                    {
                        if(MemberHelp.getShowMethodParameters())
                        {
                            s = s + sarray[2];
                        }
                        else
                        {
                            s = s+"()";
                        }
                        type = "method";
                        icon = MemberHelp.methodIcon;
                    }
                    catch(Exception e){};
                }
            }
            
            if(s.indexOf(':') > -1)
            {
                s = s.substring(s.indexOf(':') + 1);
            }
            
            if(enumerate)
            {
                int nrows = list.getModel().getSize();
                String prefix = "";
                if(nrows > 99)
                {
                    prefix = (index < 9) ? "  " : (index < 99) ? " " : "";
                }
                else if(nrows > 9)
                {
                    prefix = (index < 9) ? " " : "";
                }
                s = prefix +(index+1)+". "+s;
            }

            // The returned component is this renderer, so the icon and colour calls that follow
            // change what is painted.
            Component l = super.getListCellRendererComponent(list,s,index,isSelected,cellHasFocus);
            
            // Highlighting follows the list's own selected index, not the isSelected argument.
            boolean foc = list.getSelectedIndex() == index;

            setHorizontalTextPosition(SwingConstants.TRAILING);

            setIcon(icon);

            setBackground(foc ? backgroundSel : background);
            setForeground(foc ? foregroundSel : foreground);

            Color c = new Color(red,green,blue);
            // The text colour ends up as the modifier colour for every row, selected or not.
            l.setForeground(c);
            l.setBackground(foc ? backgroundSel : background);
            return l;
        }
    }
}
