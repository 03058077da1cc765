/*
 * Wraps a JDateChooser inside a panel so it can act as a WinForms-style date and time control, and
 * the panel is the native component that callers lay out. Format, custom pattern, locale, minimum
 * and maximum dates and the show-none state are kept in fields and pushed into the chooser
 * whenever they change. getFormatter rebuilds the DateFormat from format, customFormat and
 * m_locale on each call. start_ hooks this object onto the chooser; after that, committed values
 * fire valueChanged, double clicks fire doubleClick and focus changes fire enter and leave.
 * Separate EventHandler listeners go through an EventDelegate that is created on the first
 * registration and dropped when the last one is removed.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.shopflow.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 *  Compatibility implementation for WinForms DateTimePicker control.
 */
public class DateTimePicker extends TextBase
                            implements ActionListener,
                                       MouseListener,
                                       FocusListener
{
    public static boolean flag=false;

    public static final String VALUE_CHANGED   = "valueChanged";
    public static final String DOUBLE_CLICK    = "doubleClick";
    public static final String ENTER           = "enter";
    public static final String LEAVE           = "leave";
    public static final String RETURN_PRESSED  = "returnPressed";

    /**
     * Names returned by getEvents. VALUE_CHANGED is the only one of the script names above that
     * appears in this list.
     */
    private static final String[] events = { "formPropertyChanged",
                                             "globalPropertyChanged",
                                             VALUE_CHANGED };

    /**
     * getNativeComponent returns this panel, so enabling, colours, fonts and visibility are
     * applied to both the panel and the chooser inside it.
     */
    private JPanel jpanel;
    private JDateChooser chooser;

    /**
     * Null until addEventListener first runs, and set back to null once its listener count falls
     * to zero.
     */
    private EventDelegate eventDelegate;

    /**
     * Display style, validated by setFormat and read by getFormatter: 0 and 1 are date styles, 2
     * is time only and 3 uses customFormat.
     */
    private int     format        = 0;
    /**
     * These show-none fields only record what was passed to the chooser. getShowNone and
     * getShowNoneIsChecked read the chooser instead.
     */
    private boolean showNone      = false;
    private boolean showNoneIsChecked = true;
    private boolean showUpDown    = false;
    private String  customFormat  = null;
    /**
     * A null bound means null is passed to the chooser as its minimum or maximum.
     */
    private Time    minDate       = null;
    private Time    maxDate       = null;

    private boolean enabled       = true;
    /**
     * started gates the focus and mouse handlers and stops start_ from running twice.
     * listenersAdded stays true after stop_, so those listeners are added only once per instance.
     */
    private boolean started       = false;
    private boolean listenersAdded = false;

    /**
     * Locale read by getFormatter. It is replaced by a test locale in setupMessages or by
     * propagateLocale.
     */
    private transient Locale m_locale = Locale.getDefault();

    // guards against repeated enter events while one is still pending
    private boolean processingFocusGained = false;

    public DateTimePicker()
    {
        super();

        // DateTimePanel hands its Graphics to setGraphics on every paint.
        jpanel = new DateTimePanel( new BorderLayout() );
        chooser = new JDateChooser();

        // Default the chooser's time zone to the client's default.
        chooser.setTimeZone(TimeZone.getDefault());

        jpanel.add( chooser, BorderLayout.CENTER );

        // Starting size of 200 by 25 pixels, used before any text-based resize.
        Dimension d = new Dimension( 200, 25 );
        initializeSize(d);

        // Set safe defaults.
        format        = 0;
        showNone      = false;
        showUpDown    = false;
        minDate       = null;
        maxDate       = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                             <CComponent>                              //
    ///////////////////////////////////////////////////////////////////////////
    protected boolean getEnabled_()
    {
        return enabled;
    }

    /**
     * A second call while started returns at once. The action listener is added on every start
     * because stop_ removes it, while the focus and mouse listeners are added on the first start
     * only.
     */
    protected void start_( boolean lean )
    {
        if (started)
            return;
        started = true;

        // The lean flag goes to setWeb. isWeb later blocks the double-click, enter and leave
        // scripts.
        setWeb( lean );

        chooser.addActionListener(this);
        if (!listenersAdded) {
            listenersAdded = true;
            chooser.addAnotherFocusListener(this);
            chooser.addAnotherMouseListener(this);
        }
    }

    public void setTextEditable(boolean isEditable)
    {
        chooser.setTextEditable(isEditable);
    }

    public boolean getTextEditable()
    {
        return chooser.getTextEditable();
    }

    /**
     * Only the action listener is detached here. The focus and mouse listeners added in start_
     * stay registered but ignore events while stopped, and start_ adds them only once.
     */
    protected void stop_()
    {
        started = false;

        chooser.removeActionListener(this);

    }


    /**
     * Key and mouse listeners are registered on this control and also on the chooser's text field,
     * so input into the field reaches them too. The remove methods undo both registrations.
     */
    public void addKeyListener(KeyListener l)
    {
        super.addKeyListener(l);
        chooser.getCalendarTextField().addKeyListener(l);

    }

    public void removeKeyListener(KeyListener l)
    {
        super.removeKeyListener(l);
        chooser.getCalendarTextField().removeKeyListener(l);

    }

    public void addMouseListener(MouseListener l)
    {
        super.addMouseListener(l);
        chooser.getCalendarTextField().addMouseListener(l);

    }

    public void removeMouseListener(MouseListener l)
    {
        super.removeMouseListener(l);
        chooser.getCalendarTextField().removeMouseListener(l);

    }

    public String getBaseName()
    {
        return "dateTimePicker";
    }

    public String[] getEvents()
    {
        flag=false;
        return events;
    }

    public String getValueChangedScript()
    {
        return retrieve(VALUE_CHANGED);
    }

    public void setValueChangedScript(String value)
    {
        put(VALUE_CHANGED, value);
    }

    protected boolean getFocused_()
    {
        return chooser.hasFocus();
    }

    /**
     * Returns Date.toString of the chooser's value, or null when the chooser holds no value.
     */
    protected String getText_()
    {
        Calendar c = chooser.getValue();

        return (c != null) ? c.getTime().toString() : null;
    }

    public String getDisplayStr()
    {
        return chooser.getDisplayStr();
    }

    /**
     * AWT focus requests are handled asynchronously, so the hasFocus result can be false even
     * though focus arrives shortly after.
     */
    protected boolean focus_()
    {
        chooser.requestFocus();

        return chooser.hasFocus();
    }

    protected void repaint_()
    {
        flag=false;
        jpanel.invalidate();
        jpanel.doLayout(); // force a relayout so the chooser redraws properly
        chooser.repaint();
    }

    protected void select_()
    {
        chooser.requestFocus();
    }

    protected void setBackColor_(java.awt.Color value)
    {
        jpanel.setBackground(value);
        chooser.setBackground(value);
    }

    /**
     * The requested state is always stored in enabled, so getEnabled_ reports it. The widgets
     * themselves are forced off whenever isParentEnabled is false.
     */
    protected void setEnabled_(boolean value)
    {
        enabled = value;

	if(isParentEnabled()) {
            jpanel.setEnabled(value);
            chooser.setEnabled(value);
        } else{
            jpanel.setEnabled(false);
            chooser.setEnabled(false);
        }  // parent controlled
    }


    /**
     * enable and disable change only the widgets and leave the enabled field as it is.
     */
    protected void enable() {
        jpanel.setEnabled(true);
        chooser.setEnabled(true);
    }

    protected void disable() {
        jpanel.setEnabled(false);
        chooser.setEnabled(false);
    }

    /**
     * After the font changes, the panel is resized to fit the text field's current text in that
     * font.
     */
    protected void setFont_(java.awt.Font value)
    {
        jpanel.setFont(value);
        chooser.setFont(value);
        final String str = chooser.getCalendarTextField().getText();
        resize((JComponent)getNativeComponent(), str);
    }

    protected void setForeColor_(java.awt.Color value)
    {
        jpanel.setForeground(value);
        chooser.setForeground(value);
    }

    /**
     * Parses with the Date(String) constructor. An unparseable or null string falls back to the
     * current time instead of throwing.
     */
    protected void setText_(String value)
    {
        Date d = null;

        try{
            d = new Date(value);
        } catch (Exception e) {
            d = new Date();
        }

        chooser.setDate(d);
        final String str = chooser.getCalendarTextField().getText();
        resize((JComponent)getNativeComponent(), str);
    }


    protected void setToolTipText_( String value )
    {
        jpanel.setToolTipText(value);
        chooser.setToolTipText(value);
    }


    protected void setVisible_(boolean value)
    {
        jpanel.setVisible(value);
        chooser.setVisible(value);
    }

    protected void setupMessages()
    {
        // The locale, formatter and calendar tooltips switch to a test locale only when the
        // message source provides one. The base class message setup runs either way, after this.
        if (getMessages() != null) {
            DsMessages dsm = getMessages().getDsMessages();
            if (dsm != null) {
                if (dsm.getTestLocale() != null) {
                    m_locale = dsm.getTestLocale();
                    chooser.setLocale(m_locale);
                    chooser.setFormatter(getFormatter());
                    setCalendarToolTips(dsm);
                }
            }
        }
        super.setupMessages();
    }

    /**
    * Sets the calendar's time zone.
    *
    * @param tz the time zone for the calendar
    */

    public void setTimeZone(TimeZone tz)
    {
        chooser.setTimeZone(tz);
    }

    /**
    * Sets the calendar's time zone.
    *
    * The time zone needs to be one returned by TimeZone.getAvailableIDs(), such as "Australia/Sydney".
    *
    * @param tzID the time zone for the calendar
    */

    public void setTimeZone(String tzID)
    {
        // TimeZone.getTimeZone returns GMT for an unknown ID, so a misspelled ID gives a GMT
        // calendar rather than an error.
        TimeZone tz = TimeZone.getTimeZone(tzID);
        setTimeZone(tz);
    }

    /**
    * Gets the calendar's time zone.
    *
    * @return the time zone for the calendar
    */

    public TimeZone getTimeZone()
    {
        return chooser.getTimeZone();
    }


    /**
    * Update the control's locale from the owning form
    *
    * @param newLocale the locale for all controls on the form
    */

    public void propagateLocale(Locale newLocale)
    {
        // A null locale is ignored. Otherwise the formatter is rebuilt, because getFormatter reads
        // m_locale.
        if (newLocale != null) {
            m_locale = newLocale;
            chooser.setLocale(m_locale);
            chooser.setFormatter(getFormatter());
        }
    }

    private void setCalendarToolTips(DsMessages dsm)
    {
        // Tooltip texts are looked up by message key in the supplied messages.
        chooser.setCalendarToolTip(JDateChooser.NEXT_MONTH, dsm.getValue("0341"));
        chooser.setCalendarToolTip(JDateChooser.PREVIOUS_MONTH, dsm.getValue("0342"));
        chooser.setCalendarToolTip(JDateChooser.NEXT_YEAR, dsm.getValue("0343"));
        chooser.setCalendarToolTip(JDateChooser.PREVIOUS_YEAR, dsm.getValue("0344"));
    }


    ///////////////////////////////////////////////////////////////////////////
    //                           </CComponent>                               //
    ///////////////////////////////////////////////////////////////////////////

    public Object getNativeComponent()
    {
        return jpanel;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                      Properties (WinForms)                            //
    ///////////////////////////////////////////////////////////////////////////
    public final boolean getAllowUserString() {
        // The calendar styling properties that follow are fixed: their getters return false, null
        // or 0, and the matching setters do nothing.
        return false;
    }

    public final java.awt.Color getCalendarForeColor() {
        return null;
    }

    public final java.awt.Font getCalendarFont() {
        return null;
    }

    public final java.awt.Color getCalendarTitleBackColor() {
        return null;
    }

    public final java.awt.Color getCalendarTitleForeColor() {
        return null;
    }

    public final java.awt.Color getCalendarTrailingForeColor(){
        return null;
    }

    public final java.awt.Color getCalendarMonthBackground() {
        return null;
    }

    public final String getCustomFormat() {
        return customFormat;
    }

    public final int getFormat() {
        return format;
    }

    public final Time getMaxDate() {
        return maxDate;

    }

    public final Date getMaxDate_() {
        // Date form of the bound, taken from its Calendar. It is null when no maximum is set;
        // getMinDate_ follows the same rule.
        if (maxDate == null) {
            return null;
        }
        Date d = maxDate.getCalendar().getTime();
        return d;

    }

    public final Time getMinDate() {
        return minDate;
    }

    public final Date getMinDate_() {
        if (minDate == null) {
            return null;
        }
        Date d = minDate.getCalendar().getTime();
        return d;
    }

    public final int getDropDownAlign() {
        return 0;
    }

    public final boolean getShowNone() {
        return chooser.isShowNone();
    }
    public final boolean getShowNoneIsChecked() {
        return chooser.isShowNoneIsChecked();
    }

    public final boolean getShowUpDown() {
        return showUpDown;
    }

    public final Time getValue() {
        Time result = null;
        // A value is reported only when show-none is off or its box is checked. With show-none on
        // and unchecked, or with no chooser value, the result is null.
        if( !getShowNone() || getShowNoneIsChecked() ) {
            Calendar cal = chooser.getValue();
            if( cal != null) {
                result =  new Time(cal);
            }
        }
        return result;
    }

    public void resetMaxDate() {
        setMaxDate( (Time)null );

    }

    public void resetMinDate() {
        setMinDate( (Time)null );
    }

    public void resetValue() {
        // With show-none on, a reset only unchecks the box and keeps the chooser's date. Otherwise
        // the value becomes the current time.
        if( getShowNone() ) {
            chooser.setShowNoneIsChecked(false);
        } else {
            chooser.setValue(Calendar.getInstance());
        }
    }

    public void resetFormat(){
        setFormat(0);
    }

    public final void setAllowUserString(boolean b) {}
    public final void setCalendarForeColor(java.awt.Color value) {}
    public final void setCalendarFont(java.awt.Font font) {}
    public final void setCalendarTitleBackColor(java.awt.Color value) {}
    public final void setCalendarTitleForeColor(java.awt.Color value) {}
    public final void setCalendarTrailingForeColor(java.awt.Color value) {}
    public final void setCalendarMonthBackground(java.awt.Color value) {}

    public final void setFormat(int format)
    {
        // The format is checked before it is stored. The chooser then gets a new formatter and
        // listeners are told. The resize comes last so that it measures the text as reformatted.
        int old = getFormat();

        DateTimePickerFormat.checkValid(format);

        this.format = format;
        chooser.setFormatter(getFormatter());

        firePropertyChange("format", old, format);

        final String str = chooser.getCalendarTextField().getText();
        resize((JComponent)getNativeComponent(), str);
    }

    public final void setCustomFormat(String sz)
    {
        // customFormat changes the display only while format is 3, but it is stored and the
        // formatter is rebuilt regardless. Unlike setFormat, no resize follows.
        String old = getCustomFormat();

        customFormat = sz;
        chooser.setFormatter(getFormatter());

        firePropertyChange("customFormat", old, sz);
    }

    public final void setMaxDate(Time date)
    {
        Time old = getMaxDate();

        maxDate = date;
        chooser.setMaxValue((maxDate != null) ? maxDate.getCalendar() : null);

        firePropertyChange("maxDate", old, date);

    }

    public final void setMaxDate_(Date date)
    {
        // Unlike setMaxDate, this Date form wraps the value in a new Time built from a
        // default-zone Calendar and fires no property change. setMinDate_ does the same for the
        // lower bound.
        if(date == null) {
            maxDate = null;
            chooser.setMaxValue(null);
        } else {
            Calendar cal =  Calendar.getInstance();
            cal.setTime(date);
            maxDate = new Time(cal);
            chooser.setMaxValue(maxDate.getCalendar());
        }
    }

    public final void setMinDate(Time date)
    {
        Time old = getMinDate();

        minDate = date;
        chooser.setMinValue((minDate != null) ? minDate.getCalendar() : null);

        firePropertyChange("minDate", old, date);
    }

    public final void setMinDate_(Date date)
    {
        if(date == null) {
            minDate = null;
            chooser.setMinValue(null);
        } else {
            Calendar cal =  Calendar.getInstance();
            cal.setTime(date);
            minDate = new Time(cal);
            chooser.setMinValue(minDate.getCalendar());
        }
    }

    public final void setDropDownAlign(int value) {}

    public final void setShowNone(boolean b) {
        // The old value comes from the chooser, so the change event compares against the chooser's
        // state rather than the showNone field.
        boolean old = getShowNone();

        showNone = b;
        chooser.setShowNone(showNone);
        firePropertyChange("showNone", old, b);
    }

    public final void setShowNoneIsChecked(boolean b) {
        // No property change is fired for the checked state.
        showNoneIsChecked = b;
        chooser.setShowNoneIsChecked(showNoneIsChecked);
    }

    public final void setShowUpDown(boolean b) {
        boolean old = getShowUpDown();

        showUpDown = b;
        chooser.setShowUpDown(b);
        firePropertyChange("showUpDown", old, b);
    }


    public final void setValue(Time time) {
        // A null time clears the chooser's value, and the panel is then resized to whatever text
        // results.
        chooser.setValue((time != null) ? time.getCalendar() : null);
        final String str = chooser.getCalendarTextField().getText();
        resize((JComponent)getNativeComponent(), str);
    }

    public void addEventListener(EventHandler listener) {
        // The delegate is attached to the chooser once, on the first registration. Later handlers
        // are only added to its list.
        if (eventDelegate == null) {
            eventDelegate = new EventDelegate();
            chooser.addActionListener(eventDelegate);
        }
        eventDelegate.add(EventHandler.class, listener);
    }

    public void removeEventListener(EventHandler listener) {
        eventDelegate.remove(EventHandler.class, listener);
        // When the last handler is removed, the delegate is detached and discarded, so a later add
        // creates a fresh one.
        if (eventDelegate.getListenerCount(EventHandler.class) == 0) {
            chooser.removeActionListener(eventDelegate);
            eventDelegate = null;
        }
    }

    /**
     * Keeps EventHandler listeners in EventListenerList's flat array of class and listener pairs,
     * and forwards each chooser action to them with this picker as the source.
     */
    class EventDelegate extends EventListenerList
                        implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            dispatch(e);
        }

        private void dispatch(EventObject e) {
            Object[] listeners = getListenerList();
            // Index i holds the listener class and i+1 the listener. With two handlers the array
            // has length 4, so i visits 2 and then 0, and the most recently added handler is
            // called first.
            for (int i = listeners.length-2; i>=0; i-=2) {
                if (listeners[i]==EventHandler.class) {
                    ((EventHandler)listeners[i+1]).dispatch(DateTimePicker.this, e);
                }
            }
        }
    }

    // format 0 and 1 are date styles, 2 is time only, 3 is a custom pattern
    private DateFormat getFormatter()
    {
        // Formats 0 and 1 use the locale's FULL and SHORT date styles. Any other value starts from
        // a fixed long date pattern. Format 2 swaps that for a 12-hour time pattern, and format 3
        // swaps it for the translated custom pattern. Format 3 with a null or empty customFormat
        // keeps the long date pattern.
        DateFormat dateFormat = null;

        if( format == 0 ){
            dateFormat = DateFormat.getDateInstance(
                DateFormat.FULL,
                m_locale);
        } else if( format == 1 ){
            dateFormat = DateFormat.getDateInstance(
                DateFormat.SHORT,
                m_locale);
        } else {
            String jfcFormat = new String("EEEEEEEEE, MMMMMMMM dd, yyyy");

            if( format == 2 ){
                jfcFormat = new String("h:mm:ss a");
            } else if( format == 3 &&
               customFormat != null && customFormat.length() > 0 ){

                // Translate WinForms day-of-week and am/pm tokens into SimpleDateFormat ones.
                StringBuffer wfcFormat = new StringBuffer(customFormat);
                // Each token is replaced at its first occurrence only, and every index is searched
                // in the untranslated customFormat, not in the buffer. For example, in "h:mm tt"
                // the tt at index 5 becomes a. The t search then finds index 5 again and replaces
                // that a with a, so the result stays "h:mm a".
                int idx = 0;
                if( (idx = customFormat.indexOf("dddd", 0)) != -1) {
                    wfcFormat.replace(idx,idx+4,"EEEE");
                }

                if( (idx = customFormat.indexOf("ddd", 0)) != -1) {
                    wfcFormat.replace(idx,idx+3,"EEE");
                }

                if( (idx = customFormat.indexOf("tt", 0)) != -1) {
                    wfcFormat.replace(idx,idx+2,"a");
                }

                if( (idx = customFormat.indexOf("t", 0)) != -1) {
                    wfcFormat.replace(idx,idx+1,"a");
                }

                jfcFormat = wfcFormat.toString();
            }

            // A bad pattern beeps, falls back to the long date pattern and logs to standard error.
            // The method therefore never returns null.
            try{
                dateFormat = new SimpleDateFormat(jfcFormat, m_locale);
            } catch (Exception ex) {
                Toolkit.getDefaultToolkit().beep();
                dateFormat = new SimpleDateFormat("EEEEEEEEE, MMMMMMMM dd, yyyy", m_locale);
                System.err.println("Illegal SimpleDateFormat format: " + customFormat+" to "+jfcFormat);
                ex.printStackTrace();
            }
        }

        return dateFormat;
    }

    // resize on a committed value and fire the valueChanged script

    public void actionPerformed(ActionEvent evt)
    {
        String command = evt.getActionCommand();

        // Only the SET_VALUE command triggers a resize. valueChanged fires for every action the
        // chooser sends, including one with a null command.
        if ( command!=null && command.equals("SET_VALUE")) {
            final String str = chooser.getCalendarTextField().getText();
            resize((JComponent)getNativeComponent(), str);
        } // end if

        fireEvaluateScript(VALUE_CHANGED, null);

    } // end actionPerformed

    // Mouse listener to detect double clicks

    public void  mouseClicked(MouseEvent e)                   // implements MouseListener
    {
         // The script runs only for a click count of 2 while started and not in web mode.
         if (started && e.getClickCount()==2 && !isWeb()) {
             fireEvaluateScript(DOUBLE_CLICK,null);        // dispatch script to handle
         }

    } // end mouseClicked

    /* -- not used, but required to implement MouseListener. */

    public void  mouseEntered (MouseEvent e)
    {
    }

    public void  mouseExited  (MouseEvent e)
    {
    }

    public void  mousePressed  (MouseEvent e)
    {
    }

    public void  mouseReleased (MouseEvent e)
    {
    }

    ///////////////////////////////////////////////////////////////////////////
    //                      FocusListener (Implementation)                   //
    ///////////////////////////////////////////////////////////////////////////

    public void focusGained(FocusEvent e)
    {
       // The enter script is deferred with invokeLater. processingFocusGained stays true until
       // that script has run, so focus gains arriving before then raise no further enter events.
       if (started && !isWeb() && !processingFocusGained)
       {
            processingFocusGained = true;  // prevent repeated enter events

            SwingUtilities.invokeLater(new Runnable() {
                       public void run()
                    {
                        fireEvaluateScript(ENTER, null);
                        processingFocusGained = false;
                    }
                    });

       }
    }

    public void focusLost(FocusEvent e)
    {
       // Leave fires immediately, so it can run before a still-pending deferred enter script.
       if (started && !isWeb())
       {
          fireEvaluateScript(LEAVE, null);
       }
    }

    // Panel that hands its Graphics to the control on every paint
    class DateTimePanel extends JPanel
    {
        public DateTimePanel(LayoutManager layout)
        {
            super(layout);
        }

        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            setGraphics(g);
        }
    }

}
