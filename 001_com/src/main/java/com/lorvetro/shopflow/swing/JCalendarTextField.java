/*
 * A Swing text field that holds one Calendar value, shows it through a DateFormat and lets the
 * user step single date parts with the arrow keys. The calendar field is the shared state, and
 * setCalendar is its main writer: it clamps the value to the optional min and max, aligns the
 * formatter's time zone, then formats the text. getCalendar parses the typed text back and goes
 * through the same path. Up and Down find the part under the caret by formatting the date once per
 * DateFormat field, add or subtract one unit, then store the result and notify a private listener
 * list. Left and Right move the selection between parts.
 */
package com.lorvetro.shopflow.swing;

import com.lorvetro.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.plaf.TextUI;

public class JCalendarTextField extends JTextField implements KeyListener, java.awt.event.ActionListener {
  private static final int FIELD_COLUMNS = 35;
  private DateFormat formatter = null;
  private boolean isUsed = false;
  private int formatStyle = java.text.DateFormat.LONG;
  private Calendar calendar = null;
  private Calendar minDate = null;
  private Calendar maxDate = null;
  /**
   * When true, a null calendar shows as empty text and the arrow keys do nothing; when false the
   * field always holds a value.
   */
  boolean treatEmptyStringAsNull = false;
  /**
   * Private listener list filled by the overriding addActionListener, so JTextField's own list is
   * not used for these events.
   */
  private Vector listeners;
  private String actionCommand;
  private transient Locale testLocale = Locale.getDefault();
  /**
   * Gates only this class's key handling; it does not call JTextField.setEditable.
   */
  boolean isEditable = true;
  /**
   * Zone applied to new calendars and to the formatter when no calendar is held yet.
   */
  private TimeZone timeZone;
  /**
   * Last text written by setCalendar; it can differ from getText after the user types.
   */
  private String displayStr = null;
  
  // constructors
  public JCalendarTextField(DateFormat formatter, boolean allowEmptyString) {
    super("",JCalendarTextField.FIELD_COLUMNS);
    // The calendar is still null here, so with allowEmptyString true the field starts empty;
    // otherwise setCalendar fills in the current time.
    this.treatEmptyStringAsNull = allowEmptyString;
    init(formatter);
  }
  public JCalendarTextField(Calendar calendar, DateFormat formatter) {
    super("",JCalendarTextField.FIELD_COLUMNS);
    // Set before init so that setFormatter takes this calendar's zone and formats it as the first
    // text.
    this.calendar = calendar;
    init(formatter);
  }
  
  public void setLocale(Locale locale) {
    if (locale != null) {
    	// Compared by reference, so an equal but distinct Locale object still rebuilds the
    	// calendar. The rebuild keeps the same instant and zone; an empty field stays empty.
    	if (locale != testLocale) {
	    	testLocale = locale;
	      if (calendar != null) {
	        Calendar tmpCal = Calendar.getInstance(testLocale);
	        tmpCal.setTime(calendar.getTime());
	        syncCalendarTimeZone(tmpCal);
	        setCalendar(tmpCal);
	      }
    		// The Swing locale is updated only when the locale object changes.
    		super.setLocale(locale);	      
      }
    }
  }
  
  /**
   * Pairs a Calendar field constant with the matching DateFormat field and that part's character
   * span in the text; a null span means the caret is on no part.
   */
  private class FieldDescriptor {
    int fieldType;
    int dateFormatField;
    FieldPosition selectFieldPosition;
    FieldDescriptor(int fieldType, int dateFormatField, FieldPosition selectFieldPosition) {
      this.fieldType = fieldType;
      this.dateFormatField = dateFormatField;
      this.selectFieldPosition = selectFieldPosition;
    }
    FieldDescriptor() {
      this(Calendar.DATE, java.text.DateFormat.DATE_FIELD, null);
    }
  }
  
  // init
  private void init(DateFormat formatter) {
    // Must run before the listeners are added because it ends in setCalendar, which needs a
    // formatter to write the text.
    setFormatter(formatter);
    addKeyListener(this);
    // Goes through the overriding addActionListener, so this field sits in its own list with an
    // empty handler.
    addActionListener(this);
    setPreferredSize(new java.awt.Dimension(100, 25));
  }
  
  public void actionPerformed(ActionEvent e) {
  }
  
  public void setFormatter(DateFormat formatter) {
    if (formatter == null) {
      this.formatter = getDefaultDateFormat();
    } else {
      this.formatter = formatter;
    }
    // The formatter's zone comes from the held calendar first, then from timeZone; if neither is
    // set the formatter keeps its own zone.
    if(calendar != null) {
      this.formatter.setTimeZone(calendar.getTimeZone());
    } else if(timeZone != null) {
      this.formatter.setTimeZone(timeZone);
    }
    // Re-renders the text with the new formatter; a null calendar is replaced by the current time
    // unless empty text is allowed.
    setCalendar(calendar); //sets the text
  }
  
  private Calendar getDateInBounds(Calendar cal) {
    // Works on a fresh instance, so the caller's Calendar is never changed or stored. The max is
    // tested before the min, so if min is later than max the min wins. Example: with max at noon
    // and input at 3 pm, the result is noon.
    Calendar tmpCal = Calendar.getInstance(testLocale);
    tmpCal.setTime(cal.getTime());
    if (maxDate != null) {
      if (tmpCal.getTime().getTime() > maxDate.getTime().getTime()) {
        tmpCal.setTime(maxDate.getTime());
      }
    }
    if (minDate != null) {
      if (tmpCal.getTime().getTime() < minDate.getTime().getTime()) {
        tmpCal.setTime(minDate.getTime());
      }
    }
    return tmpCal;
  }
  
  public void setCalendar(Calendar cal) {
    if (treatEmptyStringAsNull && cal == null) {
      calendar = null;
      setText("");
    } else {
      if(cal == null) {
        // Here calendar still holds the previous value, so the new instance takes the old value's
        // zone, or timeZone.
        Calendar tmpCal = Calendar.getInstance(testLocale);
        syncCalendarTimeZone(tmpCal);
        calendar = tmpCal;
      } else{
        calendar = getDateInBounds(cal);
        // getDateInBounds builds its instance with the default zone, so the caller's zone is put
        // back and given to the formatter.
        calendar.setTimeZone(cal.getTimeZone());
        setFormatterTimeZone(cal.getTimeZone());
      }
    	try {
	      Date dateTime = calendar.getTime();
	      
	      displayStr = formatter.format(dateTime);
      } catch(Exception x) {
    	EventLog.logException(x, this, "setCalendar()");
  		// A failed format still shows text and leaves calendar set.
  		displayStr = "ERROR: " + formatter.toString();
      }
      setText(displayStr);
    }
  }
  
  public DateFormat getDefaultDateFormat() {
    return java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL,testLocale);
  }
  
  public Calendar getCalendar( ) throws ParseException {
  	try {
	    // With a ParsePosition, DateFormat.parse returns null on unreadable text instead of
	    // throwing, so such text returns the previous calendar unchanged. Text after the parsed
	    // prefix is ignored.
	    ParsePosition status = new ParsePosition(0);
	    Date date = formatter.parse(getText(), status);
	    if (date != null) {
	      Calendar tmpCal = Calendar.getInstance(testLocale);
	      tmpCal.setTime(date);
	      syncCalendarTimeZone(tmpCal);
	      // A good parse goes through setCalendar, so it is clamped and the text is reformatted in
	      // the formatter's style.
	      setCalendar(tmpCal);
	    }
    	} catch(Exception e) {
	    setSelectionStart(0);
	    setSelectionEnd(getText().length());
	    getCaret().getMark();
    	    
	    throw new ParseException("Not a valid date: " + getText(), 0);
    	}
    return calendar;
  }
  
  public final void setMaxValue(Calendar value) {
    // Stored by reference and applied only at the next setCalendar; the current value is not
    // re-clamped.
    maxDate = value;
  }
  
  public final void setMinValue(Calendar value) {
    minDate = value;
  }
  
  public void incrementField() {
    Calendar tmpCal;
    FieldDescriptor fieldDescriptor;
    int selectPosition = getCaret().getDot();
    if (!treatEmptyStringAsNull || calendar != null) {
      tmpCal = Calendar.getInstance(testLocale);
      // calendar is non-null here, because setCalendar leaves it null only when empty text is
      // allowed.
      tmpCal.setTime(calendar.getTime());
      syncCalendarTimeZone(tmpCal);
      fieldDescriptor = getFieldDescriptor(selectPosition);
      // Without a selection the value is left alone and only the part under the caret gets
      // selected.
      if (getSelectionStart() != getSelectionEnd()) {
        if (fieldDescriptor.fieldType == Calendar.AM_PM) {
          if (tmpCal.get(Calendar.AM_PM) == Calendar.AM) {
            // AM/PM toggles by shifting twelve hours: 9 am becomes 9 pm and 3 pm becomes 3 am.
            tmpCal.add(Calendar.HOUR_OF_DAY, 12);
          }else{
            tmpCal.add(Calendar.HOUR_OF_DAY, -12);
          }
        }else{
          // Calendar.add carries into larger fields, so adding one day to the 31st of a 31-day
          // month gives the 1st of the next month.
          tmpCal.add(fieldDescriptor.fieldType,1);
        }
        calUpdated(tmpCal);
      }
      if (fieldDescriptor.selectFieldPosition != null) {
        // Reformats the stored value to find the part's new span, since its width can change, as
        // with month names.
        updateFieldDescriptor(fieldDescriptor, calendar);
        setSelectionStart(fieldDescriptor.selectFieldPosition.getBeginIndex());
        setSelectionEnd(fieldDescriptor.selectFieldPosition.getEndIndex());
      }
    }
  }
  
  public void decrementField() {
    Calendar tmpCal;
    FieldDescriptor fieldDescriptor;
    int selectPosition = getCaret().getDot();
    if (!treatEmptyStringAsNull || calendar != null) {
      tmpCal = Calendar.getInstance(testLocale);
      tmpCal.setTime(calendar.getTime());
      syncCalendarTimeZone(tmpCal);
      fieldDescriptor = getFieldDescriptor(selectPosition);
      if (getSelectionStart() != getSelectionEnd()) {
        if (fieldDescriptor.fieldType == Calendar.AM_PM) {
          if (tmpCal.get(Calendar.AM_PM) == Calendar.AM) {
            tmpCal.add(Calendar.HOUR_OF_DAY, 12);
          }else{
            tmpCal.add(Calendar.HOUR_OF_DAY, -12);
          }
        }else{
          // Mirrors incrementField with one unit taken off; the AM/PM branch above toggles the
          // same way in both methods.
          tmpCal.add(fieldDescriptor.fieldType,-1);
        }
        calUpdated(tmpCal);
      }
      if (fieldDescriptor.selectFieldPosition != null) {
        updateFieldDescriptor(fieldDescriptor, calendar);
        setSelectionStart(fieldDescriptor.selectFieldPosition.getBeginIndex());
        setSelectionEnd(fieldDescriptor.selectFieldPosition.getEndIndex());
      }
    }
  }
  
  private void selectNextField(int selectPosition) {
    if (!treatEmptyStringAsNull || calendar != null) {
      boolean wrappedOnce = false;
      // Starts one character right of the selection end and wraps from the text end to 0.
      int candidatePosition = ((selectPosition >= getText().length()) ? 0 : (selectPosition + 1));
      // Starting at 0 marks the wrap as done, so only the first candidate is tried.
      if (selectPosition == 0) {
        wrappedOnce = true;
      }
      FieldDescriptor fieldDescriptor = getFieldDescriptor(candidatePosition);
      // Steps right one character at a time until a position lands inside a part, or the scan has
      // wrapped to 0.
      while (fieldDescriptor.selectFieldPosition == null && !wrappedOnce) {
        candidatePosition = ((candidatePosition >= getText().length()) ? 0 : (candidatePosition + 1));
        fieldDescriptor = getFieldDescriptor(candidatePosition);
        if (candidatePosition == 0) {
          wrappedOnce = true;
        }
      }
      if (fieldDescriptor.selectFieldPosition != null) {
        setSelectionStart(fieldDescriptor.selectFieldPosition.getBeginIndex());
        setSelectionEnd(fieldDescriptor.selectFieldPosition.getEndIndex());
      }
    }
  }
  
  private void selectPreviousField(int selectPosition) {
    if (!treatEmptyStringAsNull || calendar != null) {
      boolean wrappedOnce = false;
      // Starts one character left of the selection start; from 0 it jumps to the text length.
      int candidatePosition = ((selectPosition == 0) ? getText().length() : (selectPosition - 1));
      if (selectPosition == 0) {
        wrappedOnce = true;
      }
      FieldDescriptor fieldDescriptor = getFieldDescriptor(candidatePosition);
      while (fieldDescriptor.selectFieldPosition == null && !wrappedOnce) {
        candidatePosition = ((candidatePosition == 0) ? getText().length() : (candidatePosition - 1));
        fieldDescriptor = getFieldDescriptor(candidatePosition);
        if (candidatePosition == 0) {
          wrappedOnce = true;
        }
      }
      if (fieldDescriptor.selectFieldPosition != null) {
        setSelectionStart(fieldDescriptor.selectFieldPosition.getBeginIndex());
        setSelectionEnd(fieldDescriptor.selectFieldPosition.getEndIndex());
      }
    }
  }
  
  private FieldDescriptor getFieldDescriptor(int position) {
    // The default is DATE with no span; it comes back unchanged when the position is in no part.
    FieldDescriptor fieldDescriptor = new FieldDescriptor();
    int fieldType =  Calendar.DATE;
    Date date = calendar.getTime();
    // The order of the tests matters because spans include their end index. If the month spans 0
    // to 2 and the day 3 to 5, caret 2 matches the month; at a shared edge, the part tested first
    // wins.
    if (isFieldType(position, date, java.text.DateFormat.YEAR_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.YEAR;
    } else if (isFieldType(position, date, java.text.DateFormat.MONTH_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.MONTH;
    } else if (isFieldType(position, date, java.text.DateFormat.AM_PM_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.AM_PM;
    } else if (isFieldType(position, date, java.text.DateFormat.HOUR_OF_DAY1_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.HOUR_OF_DAY;
    } else if (isFieldType(position, date, java.text.DateFormat.HOUR_OF_DAY0_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.HOUR_OF_DAY;
    } else if (isFieldType(position, date, java.text.DateFormat.HOUR0_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.HOUR_OF_DAY;
    } else if (isFieldType(position, date, java.text.DateFormat.HOUR1_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.HOUR_OF_DAY;
    } else if (isFieldType(position, date, java.text.DateFormat.MINUTE_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.MINUTE;
    } else if (isFieldType(position, date, java.text.DateFormat.SECOND_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.SECOND;
    } else if (isFieldType(position, date, java.text.DateFormat.MINUTE_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.MINUTE;
    } else if (isFieldType(position, date, java.text.DateFormat.DAY_OF_YEAR_FIELD, fieldDescriptor)||
               isFieldType(position, date, java.text.DateFormat.DATE_FIELD, fieldDescriptor)) {
      fieldDescriptor.fieldType = Calendar.DATE;
    } else {
      // Day of week is tried only after every other part fails to match.
      if (isFieldType(position, date, java.text.DateFormat.DAY_OF_WEEK_FIELD, fieldDescriptor)) {
        fieldDescriptor.fieldType = Calendar.DAY_OF_WEEK;
      }
    }
    return fieldDescriptor;
  }
  
  private boolean isFieldType(int position, Date date, int dateFormatField, FieldDescriptor fieldDescriptor) {
    StringBuffer toAppendTo = new StringBuffer();
    FieldPosition fieldPosition = new FieldPosition(dateFormatField);
    try {
      // The whole date is formatted only so that the FieldPosition gets this part's begin and end
      // in the output.
      formatter.format(date, toAppendTo, fieldPosition);
      if (position >= fieldPosition.getBeginIndex() && position <= fieldPosition.getEndIndex() &&
         !(fieldPosition.getEndIndex() == 0 && fieldPosition.getEndIndex() == 0)) {
        fieldDescriptor.selectFieldPosition = fieldPosition;
        fieldDescriptor.dateFormatField = dateFormatField;
        return true;
      } else{
        return false;
      }
    } catch (Exception e) { }
    return false;
  }
  
  private void updateFieldDescriptor(FieldDescriptor fieldDescriptor, Calendar cal) {
    try {
      StringBuffer toAppendTo = new StringBuffer();
      // Reusing the same FieldPosition refreshes its begin and end for the new value.
      formatter.format(cal.getTime(), toAppendTo, fieldDescriptor.selectFieldPosition);
    } catch (Exception e1) {
      // On failure the span collapses to 0, so the caller selects nothing.
      fieldDescriptor.selectFieldPosition.setBeginIndex(0);
      fieldDescriptor.selectFieldPosition.setEndIndex(0);
    }
  }
  
  // KeyListener methods
  public void keyReleased(KeyEvent e) { }
  public void keyTyped(KeyEvent e){
    if(!isEditable) {
      // Blocks typed characters when not editable; keyPressed returns early, so the arrow keys do
      // nothing either.
      e.consume();
    }
  }
  public void keyPressed(KeyEvent e){
    Calendar cal;
    if(!isEditable)
      return;
    if (e.getKeyCode() == e.VK_UP) {
      incrementField();
      e.consume();
    } else if (e.getKeyCode() == e.VK_DOWN) {
      decrementField();
      e.consume();
    } else if (e.getKeyCode() == e.VK_RIGHT) {
      // Right and Left are consumed only when text is selected; otherwise the caret moves as
      // usual.
      if (getSelectionStart() != getSelectionEnd()) {
        selectNextField(getSelectionEnd());
        e.consume();
      }
    } else if (e.getKeyCode() == e.VK_LEFT) {
      if (getSelectionStart() != getSelectionEnd()) {
        selectPreviousField(getSelectionStart());
        e.consume();
      }
    } else if (e.getKeyCode() == e.VK_ENTER) {
      // If getCalendar throws, cal stays null, so calUpdated either empties the field or sets the
      // current time, depending on treatEmptyStringAsNull. Listeners are notified in both cases.
      cal = null;
      try{
        cal = getCalendar();
      } catch(Exception ex) {
        setSelectionStart(0);
        setSelectionEnd(getText().length());
        getCaret().getMark();
      }
      calUpdated(cal);
    }
  }
  
  protected void calUpdated(Calendar cal) {
    // Stores before notifying, so listeners read the clamped and reformatted value.
    setCalendar(cal);
    fireCalActionPerformed();
  }
  
  // action-listener methods
  public void setActionCommand(String ac) {
    actionCommand = ac;
  }
  
  public final String getActionCommand() {
    return actionCommand;
  }
  
  public void addActionListener(ActionListener l) {
    if (listeners == null) {
      // Created on first use; the same listener added twice is kept twice and called twice.
      listeners = new Vector(1,1);
    }
    listeners.addElement(l);
  }
  
  public void removeActionListener(ActionListener l) {
    if (listeners != null) {
      listeners.removeElement(l);
    }
  }
  
  private void fireCalActionPerformed() {
    if (listeners != null && listeners.size() > 0) {
      // One event object is shared by every listener. Since init registers this field, the list is
      // usually non-empty, so each update sets isUsed.
      ActionEvent e = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,getActionCommand());
      for (int i=0;i<listeners.size();i++) {
        isUsed = true;
        ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
      }
    }
  }
  
  /**
   * This method will set the field editable property.
   */
  public void setTextEditable(boolean isEditable) {
    // Read only by keyTyped and keyPressed; the text can still be changed by calling code.
    this.isEditable = isEditable;
  }
  
  public boolean getTextEditable() {
    return this.isEditable;
  }
  
  /**
   * This method will set the Time Zone to be used to display the time in the
   * date field.
   * <p>If the Time Zone is changed before the setCalendar(Calendar cal) is invoked,
   * the time zone passed will override it.
   * <p>If the Time Zone is changed after the setCalendar(Calendar cal) is invoked,
   * the date text field will display the time of the passed Calendar in this
   * new Time Zone.
   */
  public void setTimeZone(TimeZone tz) {
    if(tz == null) {
      throw new IllegalArgumentException("TimeZone cannot be null");
    }
    this.timeZone = tz;
    if(formatter != null) {
      // The formatter is always set once construction ends, so the zone applies at once.
      setFormatterTimeZone(tz);
      //This is just to update the text. The passed calendar is set to new timezone
      adjustCalendarTimeZone();
    }
  }
  
  /**
   * A convinience method to set the formatter's timezone
   * @param tz
   */
  private void setFormatterTimeZone(TimeZone tz) {
    if(formatter != null) {
      formatter.setTimeZone(tz);
    }
  }
  
  /**
   * If the control's timezone is changed, the calendar passed to date text field
   * need to be adjusted accordingly to the new TimeZone set.
   */
  private void adjustCalendarTimeZone() {
    // IDs are compared ignoring case, and nothing happens when the zones already match.
    if(calendar != null && timeZone != null && !calendar.getTimeZone().getID().equalsIgnoreCase(timeZone.getID())) {
      Calendar tmpCal = (Calendar) calendar.clone();
      tmpCal.setTimeZone(timeZone);
      SimpleDateFormat newTzformatter = new SimpleDateFormat("Z");
      newTzformatter.setTimeZone(timeZone);
      SimpleDateFormat currTzFormatter = new SimpleDateFormat("Z");
      currTzFormatter.setTimeZone(calendar.getTimeZone());
      // Both offsets are taken at the current instant. The instant moves so that the wall-clock
      // reading stays the same in the new zone. Example: from UTC+2 to UTC-5, diff is 7,200,000
      // minus -18,000,000, which is 25,200,000 ms, so seven hours are added.
      int newTzOffset = timeZone.getOffset(calendar.getTimeInMillis());
      int currTzOffset = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
      int diff = currTzOffset - newTzOffset;
      calendar.setTimeInMillis(calendar.getTimeInMillis() + diff);
      calendar.setTimeZone(timeZone);
      // Passing calendar back through setCalendar re-clamps it to min and max and rewrites the
      // text.
      setCalendar(calendar);
    }
  }
  
  /**
   * Keep time zone for the passed calendar in sync with the set calendar for
   * this control. If no calendar is set for this control, then check if calendar
   * time zone is set for this control. If that is not set, then the calendar
   * instance must have used default time zone.
   *
   * If the passed calendar is null, nothing is done.
   * @param cal
   */
  private void syncCalendarTimeZone(Calendar cal) {
    if(cal != null) {
      if(calendar != null) {
        cal.setTimeZone(calendar.getTimeZone());
      } else if(timeZone != null) {
        cal.setTimeZone(timeZone);
      }
    }
  }
  
  public TimeZone getTimeZone() {
    return this.timeZone;
  }

  public String getDisplayStr() {
	  // Not updated by typing; only setCalendar changes it.
	  return displayStr;
  }
  public boolean isUsed() {
		// Set by fireCalActionPerformed and cleared only through setUsed.
		return isUsed;
	}
	
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	@Override
	public void setUI(TextUI ui) {
		super.setUI(ui);
		// Runs after every UI install, including look-and-feel changes, so the default border the
		// UI puts on is removed each time.
		this.setBorder(null);
	}
}
