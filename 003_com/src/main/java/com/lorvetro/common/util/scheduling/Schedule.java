package com.lorvetro.common.util.scheduling;

import com.lorvetro.common.util.StringHelper;

import java.io.Serializable;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * Utility class used to hold when a task should run,
 * also contains methods to convert weekdays into
 * a bitmask and back.
 */
public class Schedule implements Serializable
{
  public static String SUNDAY_STR     = "Sunday";
  public static String MONDAY_STR     = "Monday";
  public static String TUESDAY_STR    = "Tuesday";
  public static String WEDNESDAY_STR  = "Wednesday";
  public static String THURSDAY_STR   = "Thursday";
  public static String FRIDAY_STR     = "Friday";
  public static String SATURDAY_STR   = "Saturday";
  /**
   * Weekday codes in bit order: index i of the boolean array and bit i of the mask hold code
   * WEEKDAYS_ORDER[i], so Sunday=1 is bit 0.
   */
  public static int[] WEEKDAYS_ORDER = {1,2,3,4,5,6,7};
  public static int RECURRENCE_TYPE_DAILY = 0;
  public static int RECURRENCE_TYPE_WEEKLY = 1;
  public static int RECURRENCE_TYPE_MONTHLY = 2;
    
    /**
     * Holds Integer weekday codes 1..7; every instance has it non-null, which equals and
     * getWeekDay rely on.
     */
    private HashSet weekDaysSelected;
    private HashSet monthDaysSelected;
    private int recurrenceType;
    private int dailyFrequencyStartTimeHour;
    private int dailyFrequencyStopTimeHour;
    private int dailyFrequencyStartTimeMinute;
    private int dailyFrequencyStopTimeMinute;
    private int dailyFrequencyPeriod;
    /**
     * Not copied by the copy constructor and not compared in equals.
     */
    private boolean initWithDefaultValues = true;
 
    
    //Initialize bean properties
    public Schedule()
    {
        recurrenceType = RECURRENCE_TYPE_WEEKLY;
        initializeData();
    }

    /**
    * Copy constructor.
    */
    public Schedule(Schedule sch)
    {
        // The sets are cloned so the copy and the source can change their selected days
        // independently.
        this.weekDaysSelected = (HashSet)sch.weekDaysSelected.clone();
        this.monthDaysSelected = (HashSet)sch.monthDaysSelected.clone();
        this.recurrenceType = sch.recurrenceType;
        this.dailyFrequencyStartTimeHour = sch.dailyFrequencyStartTimeHour;
        this.dailyFrequencyStopTimeHour = sch.dailyFrequencyStopTimeHour;
        this.dailyFrequencyStartTimeMinute=sch.dailyFrequencyStartTimeMinute;
        this.dailyFrequencyStopTimeMinute=sch.dailyFrequencyStopTimeMinute;
        this.dailyFrequencyPeriod=sch.dailyFrequencyPeriod;
    }

    /**
    * Sets the weekdays selected from an 8 bit bitmap whose bits
    * represent boolean values for Sunday,Monday,...,Saturday.
    * The lowest 7 bits (from the right) are significant.
    *
    * @exception Exception if the conversion fails.
    */
    public void setWeekdaysSelectedFromBitmapMask(byte c)
      throws Exception
    {
        // Replaces the whole set, so days whose bit is clear become unselected. Example: 0x03
        // selects Sunday(1) and Monday(2).
        weekDaysSelected = null;
        weekDaysSelected = booleanArrayToWeekdaysSelected(
                            byteBitMapMaskToBooleanArray(c));
    }

    /**
    * Converts an array of 8 boolean values 'bArray' to a
    * byte 'c' as following: 'bArray[0]' gets converted to the
    * lowest (rightmost) bit of 'c', 'bArray[1]' gets converted
    * to the next higher bit of 'c', etc and 'bArray[7]' gets
    * converted to the highest (leftmost) bit of 'c'.
    *
    * @exception Exception is thrown if the argument has wrong size.
    */
    private byte booleanArrayToByteBitMapMask(boolean[] bArray)
      throws Exception
    {
        // Exactly 8 flags are needed to fill one byte.
        if (bArray.length != 8)
        {
            throw new Exception("Invalid argument");
        }

        byte mask = 0x00;
        int cm = 0x01;
        for(int i=0; i<8; i++)
        {
            if (bArray[i])
            {
                // Bit 7 set gives a negative byte; e.g. only bArray[7] true yields (byte)0x80 =
                // -128.
                mask |= cm;
            }
            cm = cm << 1;
        }

        return mask;
    }

    private HashSet booleanArrayToWeekdaysSelected(boolean[] bArray) {
        HashSet hs = new HashSet();

        // Reads only the first 7 flags; bArray[7] is ignored, so bit 7 of a mask never selects a
        // day.
        for (int i = 0; i < WEEKDAYS_ORDER.length; i++)
        {
            if (bArray[i])
            {
                hs.add(new Integer(WEEKDAYS_ORDER[i]));
            }
        }

        return hs;
    }
    
    /**
    * Converts a bit mask to a boolean array 'bArray' of size 8:
    * 'bArray[0]' gets converted from the lowest (rightmost)
    * bit of 'c', 'bArray[1]' gets converted from the next higher bit
    * of 'c', etc and 'bArray[7]' gets converted from the highest
    * (leftmost) bit of 'c'.
    *
    * @exception Exception if the internal array does not have size 8.
    */
    private boolean[] byteBitMapMaskToBooleanArray(byte c)
      throws Exception
    {
        boolean[] bArray = new boolean[8];
        bArray[0] = false;
        bArray[1] = false;
        bArray[2] = false;
        bArray[3] = false;
        bArray[4] = false;
        bArray[5] = false;
        bArray[6] = false;
        bArray[7] = false;

        if (bArray.length != 8)
        {
            throw new Exception("Invalid argument");
        }

        int cm = 0x01;
        for(int i=0; i<8; i++)
        {
            // The test uses the byte widened to int, sign extended; bits 0..6 are unaffected, and
            // for bit 7 the result is still positive so it maps correctly.
            if ((c & cm) > 0)
            {
                bArray[i] = true;
            }
            cm = cm << 1;
        }

        return bArray;
    }

    /** Implementation of the comparison operator */
    public boolean equals(Object o)
    {
      // Throws ClassCastException for a non-Schedule argument. monthDaysSelected and
      // initWithDefaultValues are not compared.
      Schedule sch = (Schedule) o;
      
      if (recurrenceType != sch.recurrenceType)
          return false;
        
      if (dailyFrequencyPeriod != sch.dailyFrequencyPeriod)
          return false;
      
      if (dailyFrequencyStartTimeHour != sch.dailyFrequencyStartTimeHour)
          return false;
        
      if (dailyFrequencyStartTimeMinute != sch.dailyFrequencyStartTimeMinute)
          return false;        

      if (dailyFrequencyStopTimeHour != sch.dailyFrequencyStopTimeHour)
          return false;        
        
      if (dailyFrequencyStopTimeMinute!= sch.dailyFrequencyStopTimeMinute)
          return false;
      
      if (!weekDaysSelected.equals(sch.weekDaysSelected))
          return false;

      return true;
    }

    /**
    * Takes a string in JMX format, breaks it into its
    * constituent parts and sets each part.
    *
    * @param str  String that represents the status in JMX format
    */
    public void fromJMXString(String str)
    {
         // Tokens are space separated and read by position, in the order toJMXString writes them.
         // Fewer tokens leave the remaining fields unchanged; tokens past the seventh are ignored.
         StringTokenizer st = new StringTokenizer(str);
         int i = 0;
         while(st.hasMoreTokens())
         {
             if (i == 0)
             {
               // A non-numeric token throws NumberFormatException, leaving earlier fields already
               // updated.
               recurrenceType = Integer.parseInt(st.nextToken());
             }
             else if (i == 1)
             {
                 dailyFrequencyPeriod = Integer.parseInt(st.nextToken());
             }
             else if (i == 2)
             {
                 dailyFrequencyStartTimeHour = Integer.parseInt(st.nextToken());
             }
             else if (i == 3)
             {
                 dailyFrequencyStartTimeMinute = Integer.parseInt(st.nextToken());
             }
             else if (i == 4)
             {
                 dailyFrequencyStopTimeHour = Integer.parseInt(st.nextToken());
             }
             else if (i == 5)
             {
                 dailyFrequencyStopTimeMinute = Integer.parseInt(st.nextToken());
             }
             else if (i == 6)
             {
                 try{
                   String tstr = st.nextToken();
                   // Only the first byte of the decoded mask is used; on failure the previous
                   // weekday selection is kept.
                   byte[] ba = StringHelper.numberStringToByteArray(tstr);
                   HashSet hs = booleanArrayToWeekdaysSelected(
                                    byteBitMapMaskToBooleanArray(ba[0]));
                   weekDaysSelected = null;
                   weekDaysSelected = hs;
                 }
                 catch(Exception ex)
                 {
                     System.out.println("fromJMXString:"+ex.getMessage());
                 }
             }
             i++;
         }
    }
    
    /**
    * Returns daily frequency start time.
    *
    * @return daily frequency start time.
    */
    public int getDailyFrequencyStartTimeHour()
    {
        return dailyFrequencyStartTimeHour;
    }

    /** Getter for property dailyFrequencyStartTimeMinute.
    * @return Value of property dailyFrequencyStartTimeMinute.
    */
    public int getDailyFrequencyStartTimeMinute()
    {
        return dailyFrequencyStartTimeMinute;
    }

    /**
    * Returns daily frequency stop time.
    *
    * @return daily frequency stop time.
    */
    public int getDailyFrequencyStopTimeHour()
    {
        return dailyFrequencyStopTimeHour;
    }

    /**
    * Returns daily frequency stop time, minutes part.
    *
    * @return daily frequency stop time, minutes part.
    */
    public int getDailyFrequencyStopTimeMinute()
    {
        return dailyFrequencyStopTimeMinute;
    }

    
    /**
     * Returns daily frequency period.
     *
     * @return daily frequency period.
     */
     public int getDailyFrequencyPeriod()
     {
         return dailyFrequencyPeriod;
     }

    /**
    * Returns the flag telling whether defaults should be used
    * for initialization.
    *
    * @return <code>true</code> if default values should be used.
    * Returns <code>false</code> otherwise.
    */
    public boolean getInitWithDefaultValues()
    {
        return initWithDefaultValues;
    }

    /**
    * Returns recurrence type code.
    *
    * @return int value representing the recurrence type.
    */
    public int getRecurrenceType()
    {
        return recurrenceType;
    }

    /**
    * Checks if a weekday is selected.
    *
    * @return <code>true</code> if the weekday is selected.
    * Returns <code>false</code> otherwise.
    */
    public boolean getWeekDay(int day)
    {
        // day is matched as an Integer code 1..7; any other value gives false.
        if (weekDaysSelected.contains(new Integer(day)))
        {
          return true;
        }
        else
        {
          return false;
        }
    }

    private void initializeData()
    {
        initializeWeekDaysSelected();
        initializeMonthDaysSelected();
        initializeDailyFrequency();
    }

    private void initializeDailyFrequency() {
      // Defaults: start 04:00, stop 23:59, period 0.
      this.dailyFrequencyStartTimeHour = 4;
      this.dailyFrequencyStartTimeMinute = 0;
      this.dailyFrequencyStopTimeHour = 23;
      this.dailyFrequencyStopTimeMinute = 59;
      this.dailyFrequencyPeriod = 0;
    }

    private void initializeMonthDaysSelected() {
      monthDaysSelected = null;
      monthDaysSelected = new HashSet();
    }

    private void initializeWeekDaysSelected() {
      weekDaysSelected = null;
      weekDaysSelected = new HashSet();

      // Removals from a fresh empty set; after this no weekday is selected.
      setWeekDay(1, false);
      setWeekDay(2, false);
      setWeekDay(3, false);
      setWeekDay(4, false);
      setWeekDay(5, false);
      setWeekDay(6, false);
      setWeekDay(7, false);
    }

    /**
    * Sets daily frequency start time hour.
    */
    public void setDailyFrequencyStartTimeHour(int i) {
      dailyFrequencyStartTimeHour = i;
    }

    /**
    * Sets daily frequency start time, minute part.
    */
    public void setDailyFrequencyStartTimeMinute(int i) {
      dailyFrequencyStartTimeMinute = i;
    }

    /**
    * Sets daily frequency stop time hour.
    */
    public void setDailyFrequencyStopTimeHour(int i) {
      dailyFrequencyStopTimeHour = i;
    }

    /**
    * Sets daily frequency period.
    */
    public void setDailyFrequencyPeriod(int i) {
      dailyFrequencyPeriod= i;
    }

    /**
    * Sets daily frequency stop time, minute part.
    */
    public void setDailyFrequencyStopTimeMinute(int i) {
      dailyFrequencyStopTimeMinute = i;
    }

    /**
    * Sets the flag telling whether defaults should be used
    * for initialization.
    *
    * @param b <code>true</code> if default values should be used.
    */
    public void setInitWithDefaultValues(boolean b) {
      initWithDefaultValues = b;
    }

    /**
    * Sets recurrence type.
    *
    * @param i int value representing the value type,
    * (RECURRENCE_TYPE...)
    */
    public void setRecurrenceType(int i) {
      recurrenceType = i;
    }

    /**
    * Sets the property weekDays that indicates whether
    * the passed day is selected.
    *
    * @param day one of the values (1... 7),
    */
    public void setWeekDay(int day, boolean b) {
      Integer i = new Integer(day);
      if (b)
      {
        // Adding a code already present leaves the set unchanged; codes outside 1..7 are stored
        // but never reach the bitmask.
        weekDaysSelected.add(i);
      }
      else
      {
        weekDaysSelected.remove(i);
      }
    }

    /**
    * Converts weekday string to its int code (1...7), or -1 if unknown.
    */
    public static int stringToWeekdayCode(String str)
    {
        // Case-sensitive and exact; a null str throws NullPointerException.
        int retVal = -1;
        if (str.equals(Schedule.SUNDAY_STR))
            retVal = 1;
        if (str.equals(Schedule.MONDAY_STR))
            retVal = 2;
        if (str.equals(Schedule.TUESDAY_STR))
            retVal = 3;
        if (str.equals(Schedule.WEDNESDAY_STR))
            retVal = 4;
        if (str.equals(Schedule.THURSDAY_STR))
            retVal = 5;
        if (str.equals(Schedule.FRIDAY_STR))
            retVal = 6;
        if (str.equals(Schedule.SATURDAY_STR))
            retVal = 7;

        return retVal;
    }


    /**
    * @return an 8 bit bitmap whose bits
    * represent boolean values for Sunday,Monday,...,Saturday.
    * The lowest 7 bits (from the right) are significant.
    *
    * @exception Exception is thrown in case of error
    */
    public byte weekdaysSelectedToBitmapMask()
      throws Exception
    {
      // Sunday-only gives 0x01, Sunday to Saturday gives 0x7F; bit 7 is always clear.
      return booleanArrayToByteBitMapMask(
          weekdaysSelectedToBooleanArray(weekDaysSelected));
    }

    /**
    * Packages the status parameters into a string in JMX format.
    *
    * @return String that represents the status in JMX format
    */
    public String toJMXString()
    {
        // Field order must stay in step with fromJMXString: type, period, start hour, start
        // minute, stop hour, stop minute, weekday mask.
        String str = String.valueOf(recurrenceType) + " ";
        str += String.valueOf(dailyFrequencyPeriod) + " ";
        str += String.valueOf(dailyFrequencyStartTimeHour) + " ";
        str += String.valueOf(dailyFrequencyStartTimeMinute) + " ";
        str += String.valueOf(dailyFrequencyStopTimeHour) + " ";
        str += String.valueOf(dailyFrequencyStopTimeMinute) +" ";
        try{
          byte c = booleanArrayToByteBitMapMask(
                weekdaysSelectedToBooleanArray(weekDaysSelected));
          byte[] ba = new byte[1];
          ba[0] = c;
          str += StringHelper.byteArrayToNumberString(ba);
        }
        catch(Exception ex)
        {
          System.out.println("toJMXString:"+ex.getMessage());
          // On failure a mask of '0' is written, so reading it back selects no weekday.
          str+='0';
        }

      return str;
    }
    
    public static String weekdayCodeToString(int i) {

      // Codes outside 1..7 give an empty string, unlike stringToWeekdayCode, which returns -1.
      String retVal = "";
      switch (i) {
          case 1 : {
              retVal = SUNDAY_STR;
              break;
          }
          case 2 : {
              retVal = MONDAY_STR;
              break;
          }
          case 3 : {
              retVal = TUESDAY_STR;
              break;
          }
          case 4 : {
              retVal = WEDNESDAY_STR;
              break;
          }
          case 5 : {
              retVal = THURSDAY_STR;
              break;
          }
          case 6 : {
              retVal = FRIDAY_STR;
              break;
          }
          case 7 : {
              retVal = SATURDAY_STR;
              break;
          }
      }

      return retVal;
    }

    /**
    * Puts weekdays selected in a boolean array.  If
    * Sunday and Monday are selected, for example,
    * the boolean array has 2 true values, one on position 0,
    * and the other on position 1.
    *
    * @return array of 8 wheras only the first 7 elements are significant.
    */
    private boolean[] weekdaysSelectedToBooleanArray(HashSet wds)
    {
        boolean[] bArray = new boolean[8];
        bArray[0] = false;
        bArray[1] = false;
        bArray[2] = false;
        bArray[3] = false;
        bArray[4] = false;
        bArray[5] = false;
        bArray[6] = false;
        bArray[7] = false;

        // Codes not in WEEKDAYS_ORDER are skipped, and index 7 stays false.
        for (int i = 0; i < WEEKDAYS_ORDER.length; i++)
        {
            if (wds.contains(new Integer(WEEKDAYS_ORDER[i])))
            {
                bArray[i] = true;
            }
        }

        return bArray;
    }
}
