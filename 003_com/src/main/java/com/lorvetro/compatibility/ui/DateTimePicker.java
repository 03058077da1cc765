/*
 * Adapts a JDateChooser, placed in the center of a JPanel that serves as the native component, to
 * the TextBase control lifecycle. start_ makes the picker the chooser's action listener, so each
 * chooser action triggers the valueChanged script; while started and not in web mode, focus and
 * double clicks trigger the enter, leave and doubleClick scripts. Property setters push their
 * value into the chooser, and the DateFormat it displays with is rebuilt from format, customFormat
 * and m_locale each time one of them is set. EventHandler listeners get chooser actions through
 * one shared EventDelegate.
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

public class DateTimePicker extends TextBase implements ActionListener, MouseListener, FocusListener {
   /**
    * Static, so one value shared by every picker; this class only ever assigns false to it, in
    * getEvents and repaint_.
    */
   public static boolean flag = false;
   public static final String VALUE_CHANGED = "valueChanged";
   public static final String DOUBLE_CLICK = "doubleClick";
   public static final String ENTER = "enter";
   public static final String LEAVE = "leave";
   public static final String RETURN_PRESSED = "returnPressed";
   /**
    * Script event names reported by getEvents; callers receive this shared array itself, not a
    * copy.
    */
   private static final String[] events = new String[] {"formPropertyChanged","globalPropertyChanged",VALUE_CHANGED};

   /**
    * Returned by getNativeComponent, so the panel, not the chooser, is what gets added to a
    * container; most visual setters update both.
    */
   private JPanel jpanel;
   private JDateChooser chooser;
   private EventDelegate eventDelegate;
   /**
    * One of the DateTimePickerFormat codes; getFormatter reads it to choose the date pattern.
    */
   private int format = DateTimePickerFormat.LONG;
   /**
    * getShowNone and getShowNoneIsChecked report the chooser's state, not this field or the next
    * one.
    */
   private boolean showNone = false;
   private boolean showNoneIsChecked = true;
   private boolean showUpDown = false;
   private String customFormat = null;
   private Time minDate = null;
   private Time maxDate = null;
   private boolean enabled = true;
   /**
    * True between start_ and stop_; the focus and mouse handlers do nothing while it is false.
    */
   private boolean started = false;
   private boolean listenersAdded = false;
   /**
    * Locale used by getFormatter; replaced by propagateLocale or by a test locale in
    * setupMessages.
    */
   private transient Locale m_locale = Locale.getDefault();
   
   /**
    * Set while an enter script is queued, so a second focusGained before it runs doesn't queue
    * another.
    */
   private boolean processingFocusGained = false;

   /**
    * Builds the panel and chooser but attaches no listeners; start_ does that. The chooser starts
    * in the default time zone and the initial size is 200 by 25.
    */
   public DateTimePicker() {
      jpanel = new DateTimePanel(new BorderLayout());
      chooser = new JDateChooser();
      chooser.setTimeZone(TimeZone.getDefault());
      jpanel.add(chooser, BorderLayout.CENTER);
      Dimension d = new Dimension(200,25);
      initializeSize(d);
      format = DateTimePickerFormat.LONG;
      showNone = false;
      showUpDown = false;
      minDate = null;
      maxDate = null;
   }
   @Override
   protected boolean getEnabled_() {
      return enabled;
   }
   /**
    * Only the first call after construction or stop_ registers the action listener; the focus and
    * mouse listeners are added once only, so they are never added twice.
    */
   @Override
   protected void start_(boolean lean) {
      if( started )
         return;
      started = true;
      // The handlers below skip the doubleClick, enter and leave scripts whenever isWeb() is true.
      this.setWeb( lean );
      chooser.addActionListener(this);
      if( !listenersAdded ) {
         listenersAdded = true;
         chooser.addAnotherFocusListener(this);
         chooser.addAnotherMouseListener( this );
      }
   }
   public void setTextEditable(boolean isEditable){
      chooser.setTextEditable(isEditable);
   }
   public boolean getTextEditable(){
      return chooser.getTextEditable();
   }
   /**
    * Only the action listener is removed. The focus and mouse listeners stay registered but ignore
    * events while stopped, and start_ adds them only once.
    */
   @Override
   protected void stop_() {
      started = false;
      chooser.removeActionListener( this );
   }
   @Override
   public void addKeyListener(KeyListener l) {
     // Also registered on the chooser's text field, because key events typed there go to that
     // focused field rather than to this wrapper.
     super.addKeyListener(l);
     chooser.getCalendarTextField().addKeyListener(l);
   }
   @Override
   public void removeKeyListener(KeyListener l) {
     super.removeKeyListener(l);
     chooser.getCalendarTextField().removeKeyListener(l);
   }

   @Override
   public void addMouseListener(MouseListener l) {
     super.addMouseListener(l);
     chooser.getCalendarTextField().addMouseListener(l);
   }
   @Override
   public void removeMouseListener(MouseListener l) {
     super.removeMouseListener(l);
     chooser.getCalendarTextField().removeMouseListener(l);
   }
   @Override
   public String getBaseName() {
      return "dateTimePicker";
   }
   @Override
   public String[] getEvents() {
     flag = false;
     return events;
   }
   public String getValueChangedScript() {
      // The script text is kept under the VALUE_CHANGED key through retrieve and put.
      return retrieve(VALUE_CHANGED);
   }
   public void setValueChangedScript(String value) {
      put(VALUE_CHANGED,value);
   }
   @Override
   protected boolean getFocused_() {
      return chooser.hasFocus();
   }
   @Override
   protected String getText_() {
    // Uses Date.toString of the chooser's calendar, not the display format, and returns null when
    // the chooser has no value; getDisplayStr returns what the field shows.
    String date = null;
    Calendar c = chooser.getValue();
    date = c != null? c.getTime().toString() : null;
    return date;
   }
   public String getDisplayStr() {
     return chooser.getDisplayStr();
   }
   @Override
   protected boolean focus_() {
      // requestFocus does not guarantee focus moves immediately, so the result can be false even
      // when focus arrives shortly after.
      chooser.requestFocus();
      return chooser.hasFocus();
   }
   @Override
   protected void repaint_() {
     flag = false;
     jpanel.invalidate();
     jpanel.doLayout();
     chooser.repaint();
   }
   @Override
   protected void select_() {
      chooser.requestFocus();
   }
   @Override
   protected void setBackColor_(java.awt.Color value) {
      jpanel.setBackground(value);
      chooser.setBackground(value);
   }
   @Override
   protected void setEnabled_(boolean value) {
      // The requested value is stored even when a disabled parent forces the widgets off, e.g.
      // true under a disabled parent disables both widgets yet getEnabled_ returns true.
      enabled = value;
      if( isParentEnabled() ) {
         jpanel.setEnabled( value );
         chooser.setEnabled( value );
      } else {
         jpanel.setEnabled( false );
         chooser.setEnabled( false );
      }
   }
   @Override
   protected void enable() {
      // Toggles the widgets directly without touching the enabled field, so getEnabled_ keeps its
      // last value.
      jpanel.setEnabled( true );
      chooser.setEnabled( true );
   }
   @Override
   protected void disable() {
      jpanel.setEnabled( false );
      chooser.setEnabled( false );
   }
   @Override
   protected void setFont_(java.awt.Font value) {
      jpanel.setFont(value);
      chooser.setFont(value);
      // After the font changes, the current field text is passed to resize so the panel is sized
      // for it; setText_, setFormat, setValue and SET_VALUE actions do the same.
      String str = chooser.getCalendarTextField().getText();
      resize( (JComponent) getNativeComponent(), str );
   }
   @Override
   protected void setForeColor_(java.awt.Color value) {
      jpanel.setForeground(value);
      chooser.setForeground(value);
   }
   @Override
   protected void setText_(String value) {
      Date d = null;
        try{
           // The deprecated Date(String) parser throws on null or unparsable text, and any such
           // exception makes the picker show the current date and time instead.
           d = new Date(value);
      } catch (Exception e) {
       d = new Date();
      }
      chooser.setDate(d);
      String str = chooser.getCalendarTextField().getText();
      resize( (JComponent) getNativeComponent(), str );
   }
   @Override
   protected void setToolTipText_(String value) {
      jpanel.setToolTipText(value);
      chooser.setToolTipText(value);
   }
   @Override
   protected void setVisible_(boolean value) {
      jpanel.setVisible(value);
      chooser.setVisible(value);
   }
   
   @Override
   protected void setupMessages() {
      // The locale, formatter and tooltips change only when the messages carry a test locale; the
      // formatter is rebuilt after m_locale because getFormatter reads it. super.setupMessages
      // runs in every case.
      if( getMessages() != null ) {
         DsMessages dsm = getMessages().getDsMessages();
         if( dsm != null ) {
            if( dsm.getTestLocale() != null ) {
                m_locale = dsm.getTestLocale();
                chooser.setLocale( m_locale );
                chooser.setFormatter( getFormatter() );
                setCalendarToolTips( dsm );
            }
         }
      }
      
      super.setupMessages();
   }
   
   private void setCalendarToolTips( DsMessages dsm ) {
      // Tooltips for the four calendar navigation buttons are looked up by message key.
      chooser.setCalendarToolTip( JDateChooser.NEXT_MONTH, dsm.getValue("0341" ) ); 
      chooser.setCalendarToolTip( JDateChooser.PREVIOUS_MONTH, dsm.getValue("0342"));
      chooser.setCalendarToolTip( JDateChooser.NEXT_YEAR, dsm.getValue("0343"));
      chooser.setCalendarToolTip( JDateChooser.PREVIOUS_YEAR, dsm.getValue("0344") );
   }
   
   public void setTimeZone(TimeZone tz) {
      chooser.setTimeZone(tz);
   }
   
   public void setTimeZone(String tzID) {
      // TimeZone.getTimeZone returns GMT for an ID it doesn't recognise, so a misspelled ID
      // selects GMT without any error.
      TimeZone tz = TimeZone.getTimeZone(tzID);
      setTimeZone(tz);
   }
   
   public TimeZone getTimeZone() {
      return chooser.getTimeZone();
   }
   
   public void propagateLocale( Locale newLocale ) {
     if( newLocale != null ) {
       m_locale = newLocale;
       chooser.setLocale( newLocale );
       chooser.setFormatter( getFormatter() );
     }
   }
   
   @Override
   public Object getNativeComponent() {
      return jpanel;
   }
   public final boolean getAllowUserString() {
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
   public final java.awt.Color getCalendarTrailingForeColor() {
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
      if( maxDate == null )
         return null;
      return maxDate.getCalendar().getTime();
   }
   public final Time getMinDate() {
      return minDate;
   }
   public final Date getMinDate_() {
      if( minDate == null )
         return null;
      return minDate.getCalendar().getTime();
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
   /**
    * Null in two cases: showNone is on and its checkbox is unchecked, or the chooser holds no
    * calendar; otherwise the calendar is wrapped in a new Time.
    */
   public final Time getValue() {
      Time result = null;
      if( !getShowNone() || getShowNoneIsChecked() ) {
         Calendar cal = chooser.getValue();
         if( cal != null ) {
            result = new Time(cal);
         }
      }
      return result;
   }
      
     public void resetMaxDate() {
        this.setMaxDate( (Time) null );
     }
     public void resetMinDate() {
        this.setMinDate( (Time) null );
     }
     public void resetValue() {
        // With showNone on, resetting unchecks the box so getValue returns null; otherwise the
        // value becomes the current date and time.
        if( getShowNone() ) {
           chooser.setShowNoneIsChecked( false );
        } else {
           chooser.setValue( Calendar.getInstance() );
        }
     }
     public void resetFormat() {
        setFormat( DateTimePickerFormat.LONG );
     }
   public final void setAllowUserString(boolean value) {
        // not yet implemented
      }
   public final void setCalendarForeColor(java.awt.Color value) {
        // not yet implemented
      }
   public final void setCalendarFont(java.awt.Font font) {
        // not yet implemented
   }
   public final void setCalendarTitleBackColor(java.awt.Color value) {
        // not yet implemented
   }
   public final void setCalendarTitleForeColor(java.awt.Color value) {
        // not yet implemented
   }
   public final void setCalendarTrailingForeColor(java.awt.Color value) {
        // not yet implemented
   }   
   public final void setCalendarMonthBackground(java.awt.Color value) {
        // not yet implemented
   }
     
   public final void setFormat(int format) {
        // checkValid runs before the field is assigned, so a value above 3 throws and leaves
        // format, the formatter and listeners untouched; after a valid change the panel is resized
        // because the text width can change.
        int old = this.getFormat();
        DateTimePickerFormat.checkValid( format );
        this.format = format;
        chooser.setFormatter( this.getFormatter() );
        firePropertyChange("format",old,format);
        String str = chooser.getCalendarTextField().getText();
        resize( (JComponent) getNativeComponent(), str );
     }
   public final void setCustomFormat(String value) {
        String old = this.getCustomFormat();
        this.customFormat = value;
        // The formatter is rebuilt even when format isn't CUSTOM; getFormatter only uses
        // customFormat when it is.
        chooser.setFormatter( this.getFormatter() );
        firePropertyChange("customFormat",old,value);
     }
   public final void setMaxDate(Time date) {
      Time old = getMaxDate();
      this.maxDate = date;
      chooser.setMaxValue( ( maxDate != null ) ? maxDate.getCalendar() : null );
      firePropertyChange("maxDate", old, date);
     }
   public final void setMaxDate_(Date date) {
        // Fires no property change; a null argument clears only the chooser's limit, so getMaxDate
        // still returns the earlier Time.
        if( date == null ) {
           chooser.setMaxValue( null );
        } else {
           Calendar cal = Calendar.getInstance();
           cal.setTime( date );
           this.maxDate = new Time(cal);
           chooser.setMaxValue( maxDate.getCalendar() );
        }
     }
   public final void setMinDate(Time date) {
      Time old = getMinDate();
      this.minDate = date;
      chooser.setMinValue( ( minDate != null ) ? minDate.getCalendar() : null );
      firePropertyChange("minDate", old, date);
     }
   public final void setMinDate_(Date date) {
        // Same rules as setMaxDate_: no property change, and null clears only the chooser's lower
        // limit.
        if( date == null ) {
           chooser.setMinValue( null );
        } else {
           Calendar cal = Calendar.getInstance();
           cal.setTime( date );
           this.minDate = new Time(cal);
           chooser.setMinValue( minDate.getCalendar() );
        }
     }
   public final void setDropDownAlign(int value) {
        // not yet implemented
   }
     public final void setShowNone(boolean value) {
        // The old value comes from the chooser, so the property change compares against the
        // chooser's state rather than the showNone field.
        boolean old = this.getShowNone();
        this.showNone = value;
        chooser.setShowNone( showNone );
        firePropertyChange("showNone",old,value);
     }
     public final void setShowNoneIsChecked(boolean value) {
        this.showNoneIsChecked = value;
        chooser.setShowNoneIsChecked( showNoneIsChecked );
     }
   public final void setShowUpDown(boolean value) {
        boolean old = this.getShowUpDown();
        this.showUpDown = value;
        chooser.setShowUpDown( value );
        firePropertyChange("showUpDown",old,value);
     }
     public final void setValue(Time time) {
      chooser.setValue( ( time != null ) ? time.getCalendar() : null );
      String str = chooser.getCalendarTextField().getText();
      resize( (JComponent) getNativeComponent(), str );
     }
   public void addEventListener(EventHandler listener) {
     // The delegate is created and registered with the chooser only on the first add, so every
     // EventHandler shares one action-listener registration.
     if( eventDelegate == null ) {
         eventDelegate = new EventDelegate();
         chooser.addActionListener( eventDelegate );
     }
     eventDelegate.add(EventHandler.class, listener);
   }
   public void removeEventListener(EventHandler listener) {
     eventDelegate.remove(EventHandler.class, listener);
     // When the last handler goes, the delegate is detached and dropped, and the next add creates
     // a new one.
     if(eventDelegate.getListenerCount(EventHandler.class)==0) {
         chooser.removeActionListener( eventDelegate );
         eventDelegate = null;
     }
   }
   /**
    * Notify listeners of an event.
    */
   class EventDelegate extends EventListenerList implements ActionListener {
     public void actionPerformed(ActionEvent e) {
         dispatch(e);
     }
     private void dispatch( EventObject e ) {
       // Guaranteed to return a non-null array
       Object[] listeners = getListenerList();
       // Process the listeners last to first, notifying
       // those that are interested in this event
       for( int i = listeners.length-2; i>=0; i-=2 )
       {
         // Entries come in class/listener pairs; with two handlers the array has length 4, so i
         // visits 2 then 0 and the handler added later runs first.
         if( listeners[i]==EventHandler.class ) {
           ((EventHandler)listeners[i+1]).dispatch( DateTimePicker.this, e );
         }
       }
     }
   }
   private DateFormat getFormatter() {
      // LONG maps to the locale's FULL date style and SHORT to SHORT; any other code uses a
      // SimpleDateFormat pattern: TIME its own, a non-empty CUSTOM a translated one, and
      // everything else, including an empty CUSTOM, the default long pattern.
      DateFormat dateFormat = null;
      if( format == DateTimePickerFormat.LONG ) {
         dateFormat = DateFormat.getDateInstance(DateFormat.FULL,m_locale);
      } else if( format == DateTimePickerFormat.SHORT ) {
         dateFormat = DateFormat.getDateInstance(DateFormat.SHORT,m_locale);
      }
      else {
         String jfcFormat = new String( "EEEEEEEEE, MMMMMMMM dd, yyyy" );
         if( format == DateTimePickerFormat.TIME ) {
           jfcFormat = new String( "h:mm:ss a" );
         } else if( format == DateTimePickerFormat.CUSTOM &&
            customFormat != null && customFormat.length() > 0 ) {
            // Translates tokens into SimpleDateFormat letters, only the first occurrence of each:
            // for "ddd dd/MM/yyyy", "dddd" is absent and "ddd" at index 0 becomes "EEE", giving
            // "EEE dd/MM/yyyy".
            StringBuffer wfcFormat = new StringBuffer( customFormat );
            int idx = 0;
            if( ( idx = customFormat.indexOf( "dddd", 0 ) ) != -1 ) {
               wfcFormat.replace( idx, idx + "dddd".length(), "EEEE" );
            }
            if( ( idx = customFormat.indexOf( "ddd", 0 ) ) != -1 ) {
               wfcFormat.replace( idx, idx + "ddd".length(), "EEE" );
            }
            if( ( idx = customFormat.indexOf( "tt", 0 ) ) != -1 ) {
               wfcFormat.replace( idx, idx + "tt".length(), "a" );
            }
            if( ( idx = customFormat.indexOf( "t", 0 ) ) != -1 ) {
               wfcFormat.replace( idx, idx + "t".length(), "a" );
            }
            jfcFormat = wfcFormat.toString();
         }
         try {
            // SimpleDateFormat throws IllegalArgumentException for an illegal pattern; the catch
            // beeps, logs, and falls back to the default long pattern.
            dateFormat = new SimpleDateFormat( jfcFormat,m_locale );
         } catch (Exception ex) {
            Toolkit.getDefaultToolkit().beep();
            dateFormat = new SimpleDateFormat("EEEEEEEEE, MMMMMMMM dd, yyyy",m_locale);
            System.err.println( "Illegal SimpleDateFormat format: " + customFormat + " to " + jfcFormat );
            ex.printStackTrace();
         }
      }
      return dateFormat;
   }
   public void actionPerformed(ActionEvent evt) {
      // Only a SET_VALUE command resizes the panel, but every chooser action fires the
      // valueChanged script.
      String command = evt.getActionCommand();
      if((command != null) && (command.equals("SET_VALUE"))) {
         String str = chooser.getCalendarTextField().getText();
         resize( (JComponent) getNativeComponent(), str );
      }
      fireEvaluateScript(VALUE_CHANGED,null);
   }
    public void mouseClicked( MouseEvent e ) {
        // Only double clicks count, and only while started outside web mode.
        if( started && e.getClickCount()==2 ) {
           if( !isWeb() ) {
              fireEvaluateScript( DOUBLE_CLICK, null );
           }
        }
     }
     public void mouseEntered( MouseEvent e ) {
     }
     public void mouseExited( MouseEvent e ) {
     }
     public void mousePressed( MouseEvent e ) {
     }
     public void mouseReleased( MouseEvent e ) {
    }
    public void focusGained( FocusEvent e ) {
       if( started && !isWeb() && !processingFocusGained ) {
          // Skip further focus events until the pending enter script has run.
          processingFocusGained = true;
      // Deferred with invokeLater, so the enter script runs after the current focus event
      // finishes; the flag is cleared only once it has run.
      Runnable runner = new Runnable() {
             public void run() {
                fireEvaluateScript( ENTER, null );
                processingFocusGained = false;
             }
          };
          SwingUtilities.invokeLater( runner );
       }
     }
     public void focusLost( FocusEvent e ) {
        // Runs at once, unlike the deferred enter script.
        if( started && !isWeb()) {
           fireEvaluateScript( LEAVE, null );
        }
     }
   /**
    * Panel used as the native component; each paint hands its Graphics to setGraphics on the
    * enclosing picker.
    */
   class DateTimePanel extends JPanel {
      public DateTimePanel(LayoutManager layout) {
         super(layout);
      }
      @Override
      protected void paintComponent(Graphics g) {
         super.paintComponent(g);
         DateTimePicker.this.setGraphics(g);
      }
   }

}
