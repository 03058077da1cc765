/*
 * Holds a recurring schedule: a recurrence type, a daily time window with a period, and a set of
 * selected weekdays stored as Calendar day codes. Weekdays move between three forms: the set, an
 * 8-entry boolean array indexed by WEEKDAYS_ORDER, and a byte mask with Sunday in bit 0 through
 * Saturday in bit 6. The private helpers convert between these forms. toJMXString writes the
 * recurrence and time fields plus the mask as seven space-separated tokens, and fromJMXString
 * reads them back in the same order. The default constructor starts weekly, with no days selected
 * and a 4:00 to 23:59 window.
 */
package com.lorvetro.common.util.scheduling;

import com.lorvetro.common.util.StringHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashSet;
import java.util.StringTokenizer;

public class Schedule implements Serializable {
	public static String SUNDAY_STR      = "Sunday";
	public static String MONDAY_STR        = "Monday";
	public static String TUESDAY_STR   = "Tuesday";
	public static String WEDNESDAY_STR = "Wednesday";
	public static String THURSDAY_STR  = "Thursday";
	public static String FRIDAY_STR      = "Friday";
	public static String SATURDAY_STR  = "Saturday";
	
	/**
	 * Integer Calendar day codes; membership is what getWeekDay and the mask conversions test.
	 */
	private HashSet weekDaysSelected;
	/**
	 * Created empty and cloned by the copy constructor; neither equals nor the JMX string includes
	 * it.
	 */
	private HashSet monthDaysSelected;
	private boolean initWithDefaultValues = true;
	private int recurrenceType;
	private int dailyFrequencyStartTimeHour;
	private int dailyFrequencyStopTimeHour;
	private int dailyFrequencyStartTimeMinute;
	private int dailyFrequencyStopTimeMinute;
	private int dailyFrequencyPeriod; 
	
	/**
	 * Position i in the boolean arrays and bit i of the mask stand for WEEKDAYS_ORDER[i]: Sunday
	 * is index 0 and mask value 1, and Saturday is index 6 and value 64.
	 */
	public static int[] WEEKDAYS_ORDER = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
	
	public static int  RECURRENCE_TYPE_DAILY = 0;
	public static int  RECURRENCE_TYPE_WEEKLY = 1;
	public static int  RECURRENCE_TYPE_MONTHLY = 2;
	
	
	public Schedule() {
		initWithDefaultValues=true;
		recurrenceType = Schedule.RECURRENCE_TYPE_WEEKLY;
		initializeData();
	}
	
	/**
	 * Copies every field except initWithDefaultValues, which keeps its field default of true; the
	 * day sets are cloned, so adding or removing days in one schedule leaves the other's sets as
	 * they were.
	 */
	public Schedule(Schedule sch) {
		weekDaysSelected = (HashSet)sch.weekDaysSelected.clone();
		monthDaysSelected = (HashSet)sch.monthDaysSelected.clone();
		recurrenceType = sch.recurrenceType;
		dailyFrequencyStartTimeHour = sch.dailyFrequencyStartTimeHour;
		dailyFrequencyStopTimeHour = sch.dailyFrequencyStopTimeHour;
		dailyFrequencyStartTimeMinute = sch.dailyFrequencyStartTimeMinute;
		dailyFrequencyStopTimeMinute = sch.dailyFrequencyStopTimeMinute;
		dailyFrequencyPeriod = sch.dailyFrequencyPeriod;
	}

	/**
	 * Replaces the whole weekday set with the days whose bits are set; mask 34 (2|32) selects
	 * Monday and Friday, and bit 7 maps to no day.
	 */
	public void setWeekdaysSelectedFromBitmapMask(byte bitmapMask) throws Exception {
		HashSet newHashSet;
		boolean dstArgs[];
		
		weekDaysSelected = null;
		dstArgs = byteBitMapMaskToBooleanArray(bitmapMask);
		newHashSet = booleanArrayToWeekdaysSelected(dstArgs);
		weekDaysSelected=newHashSet;
	}

	private byte booleanArrayToByteBitMapMask(boolean[] bArray) throws Exception {
		///
		/// Weekdays:
		/// 1 - Sunday
		/// 2 - Monday
		/// 4 - Tuesday
		/// 8 - Wednesday
		/// 16 - Thursday
		/// 32 - Friday
		/// 64 - Saturday
		///
		
		byte mask = 0;
		// Bit i is set when bArray[i] is true, so {F,T,F,F,F,T,F,F} gives 2|32 = 34; a true index
		// 7 would set the top bit and make the byte negative.
		int cm = 1; // Starting bit mask
		
		if(bArray.length!=8)
			throw new Exception("Invalid argument");
		for(int i=0; i<8; i++) {
			if(bArray[i]) {
				mask = (byte)(mask|(byte)cm);
			}
			cm = cm << 1;
		}
		return mask;
	}

	private HashSet booleanArrayToWeekdaysSelected(boolean[] bArray) {
		HashSet hs = new HashSet();

		for(int i=0; i<WEEKDAYS_ORDER.length; i++) {
			if(bArray[i]==true)
				hs.add(new Integer(WEEKDAYS_ORDER[i]));
		}
		return hs;
	}

	private boolean[] byteBitMapMaskToBooleanArray(byte bitMapMask) throws Exception {
		///
		/// Weekdays:
		/// 1 - Sunday
		/// 2 - Monday
		/// 4 - Tuesday
		/// 8 - Wednesday
		/// 16 - Thursday
		/// 32 - Friday
		/// 64 - Saturday
		/// 
		
		boolean[] bArray = new boolean[8];
		// The byte is sign-extended to int, but ANDing with cm (at most 128) still tests only one
		// of its low eight bits, so negative masks decode bit for bit.
		int cm = 1; // Starting bit mask
		
		if(bArray.length!=8)
			throw new Exception("Invalid argument");
		for(int i=0; i<8; i++) {
			if((bitMapMask & cm)>0) {
				bArray[i] = true;
			}
			cm = cm << 1;
		}
		return bArray;
	}

	/**
	 * Compares recurrence type, the five frequency fields and the weekday sets; month days and
	 * initWithDefaultValues are not compared. A non-Schedule argument throws ClassCastException.
	 */
	public boolean equals(Object o) {
		Schedule sch = (Schedule)o;
		
		if(recurrenceType!=sch.recurrenceType)
			return false;
		if(dailyFrequencyPeriod!=sch.dailyFrequencyPeriod)
			return false;
		if(dailyFrequencyStartTimeHour!=sch.dailyFrequencyStartTimeHour)
			return false;
		if(dailyFrequencyStartTimeMinute!=sch.dailyFrequencyStartTimeMinute)
			return false;
		if(dailyFrequencyStopTimeHour!=sch.dailyFrequencyStopTimeHour)
			return false;
		if(dailyFrequencyStopTimeMinute!=sch.dailyFrequencyStopTimeMinute)
			return false;
		if(!weekDaysSelected.equals(sch.weekDaysSelected))
			return false;
		
		return true;
	}

	/**
	 * Reads tokens in toJMXString order; fields for missing tokens stay unchanged, and tokens
	 * after the seventh are ignored. A non-numeric token among the first six throws
	 * NumberFormatException after the earlier fields are set.
	 */
	public void fromJMXString(String jmx) {
		StringTokenizer st = new StringTokenizer(jmx);
		String token;
		int index = 0;
		
		while(st.hasMoreTokens()) {
			if(index==0)
				recurrenceType = Integer.parseInt(st.nextToken());
			else if(index==1)
				dailyFrequencyPeriod = Integer.parseInt(st.nextToken());
			else if(index==2)
				dailyFrequencyStartTimeHour = Integer.parseInt(st.nextToken());
			else if(index==3)
				dailyFrequencyStartTimeMinute = Integer.parseInt(st.nextToken());
			else if(index==4)
				dailyFrequencyStopTimeHour = Integer.parseInt(st.nextToken());
			else if(index==5)
				dailyFrequencyStopTimeMinute = Integer.parseInt(st.nextToken());
			else if(index==6) {
				// Mask errors are printed and swallowed, and the previous weekday set is kept; the
				// token "34" gives ba[0] = 34, which selects Monday and Friday.
				try {
					token = st.nextToken();
					byte[] ba = StringHelper.numberStringToByteArray(token);
					HashSet hs = booleanArrayToWeekdaysSelected(byteBitMapMaskToBooleanArray(ba[0]));
					weekDaysSelected = null;
					weekDaysSelected = hs;
				}
				catch(Exception ex) {
					System.out.println("fromJMXString:"+ex.getMessage());
				}
			}
			index++;
		}
	}
	
	public int getDailyFrequencyStartTimeHour() {
		return dailyFrequencyStartTimeHour;
	}
	
	public int getDailyFrequencyStartTimeMinute() {
		return dailyFrequencyStartTimeMinute;
	}
	
	public int getDailyFrequencyStopTimeHour() {
		return dailyFrequencyStopTimeHour;
	}
	
	public int getDailyFrequencyStopTimeMinute() {
		return dailyFrequencyStopTimeMinute;
	}
	
	public int getDailyFrequencyPeriod() {
		return dailyFrequencyPeriod;
	}
	
	public boolean getInitWithDefaultValues() {
		return initWithDefaultValues;
	}
	
	public int getRecurrenceType() {
		return recurrenceType;
	}
	
	public boolean getWeekDay(int day) {
		if(weekDaysSelected.contains(new Integer(day))) {
			return true;
		}
		return false;
	}
	
	private void initializeData() {
		initializeWeekDaysSelected();
		initializeMonthDaysSelected();
		initializeDailyFrequency();
	}
	
	private void initializeDailyFrequency() {
		dailyFrequencyStartTimeHour = 04;
		dailyFrequencyStartTimeMinute = 00;
		dailyFrequencyStopTimeHour = 23;
		dailyFrequencyStopTimeMinute = 59;
		dailyFrequencyPeriod = 0;
	}
	
	private void initializeMonthDaysSelected() {
		monthDaysSelected = null;
		monthDaysSelected = new HashSet();
	}
	
	/**
	 * Starts from an empty set; the setWeekDay calls only remove days that are absent, so the set
	 * stays empty.
	 */
	private void initializeWeekDaysSelected() {
		weekDaysSelected = null;
		weekDaysSelected = new HashSet();
		
		setWeekDay(Calendar.SUNDAY, false);
		setWeekDay(Calendar.MONDAY, false);
		setWeekDay(Calendar.TUESDAY, false);
		setWeekDay(Calendar.WEDNESDAY, false);
		setWeekDay(Calendar.THURSDAY, false);
		setWeekDay(Calendar.FRIDAY, false);
		setWeekDay(Calendar.SATURDAY, false);
	}

	public void setDailyFrequencyStartTimeHour(int hour) {
		dailyFrequencyStartTimeHour = hour;
	}

	public void setDailyFrequencyStartTimeMinute(int minute) {
		dailyFrequencyStartTimeMinute = minute;
	}

	public void setDailyFrequencyStopTimeHour(int hour) {
		dailyFrequencyStopTimeHour = hour;
	}

	public void setDailyFrequencyStopTimeMinute(int minute) {
		dailyFrequencyStopTimeMinute = minute;
	}

	public void setDailyFrequencyPeriod(int period) {
		dailyFrequencyPeriod = period;
	}

	public void setInitWithDefaultValues(boolean value) {
		initWithDefaultValues = value;
	}

	public void setRecurrenceType(int type) {
		recurrenceType = type;
	}

	public void setWeekDay(int day, boolean selected) {
		Integer dayKey;
		dayKey = new Integer(day);
		if(selected) {
			weekDaysSelected.add(dayKey);
		}
		else {
			weekDaysSelected.remove(dayKey);
		}
	}

	/**
	 * Exact, case-sensitive match against the *_STR names; any other name, such as "monday",
	 * yields -1.
	 */
	public static int stringToWeekdayCode(String name) {
		int retVal;
		retVal = -1;
		if(name.equals(SUNDAY_STR))
			retVal = Calendar.SUNDAY;
		if(name.equals(MONDAY_STR))
			retVal = Calendar.MONDAY;
		if(name.equals(TUESDAY_STR))
			retVal = Calendar.TUESDAY;
		if(name.equals(WEDNESDAY_STR))
			retVal = Calendar.WEDNESDAY;
		if(name.equals(THURSDAY_STR))
			retVal = Calendar.THURSDAY;
		if(name.equals(FRIDAY_STR))
			retVal = Calendar.FRIDAY;
		if(name.equals(SATURDAY_STR))
			retVal = Calendar.SATURDAY;
		return retVal;
	}

	/**
	 * Yields 0 to 127, because index 7 of the converted array is never set.
	 */
	public byte weekdaysSelectedToBitmapMask() throws Exception {
		byte[] mask; // Should contain only 1 byte

		mask = new byte[1];
		mask[0] = booleanArrayToByteBitMapMask(weekdaysSelectedToBooleanArray(weekDaysSelected));
		return mask[0];
	}

	/**
	 * A weekly schedule with period 0, a 4:00 to 23:59 window and Monday and Friday gives "1 0 4 0
	 * 23 59 34"; if the mask conversion throws, 0 is appended so the string still has seven
	 * tokens.
	 */
	public String toJMXString() {
		String result = "";
		
		result += recurrenceType+" ";
		result += dailyFrequencyPeriod+" ";
		result += dailyFrequencyStartTimeHour+" ";
		result += dailyFrequencyStartTimeMinute+" ";
		result += dailyFrequencyStopTimeHour+" ";
		result += dailyFrequencyStopTimeMinute+" ";
		try {
			byte mask = booleanArrayToByteBitMapMask(weekdaysSelectedToBooleanArray(weekDaysSelected));
			byte[] ba = new byte[1];
			ba[0] = mask;
			result += StringHelper.byteArrayToNumberString(ba);
		}
		catch(Exception ex) {
			System.out.println("toJMXString:"+ex.getMessage());
			result += '0';
		}
		return result;
	}

	/**
	 * A code outside the seven Calendar weekday constants matches no case and returns retVal as
	 * initialized.
	 */
	public static String weekdayCodeToString(int weekday) {
		String retVal = "";
		
		switch(weekday) {
		case Calendar.SUNDAY:
			retVal = SUNDAY_STR;
		break;
		case Calendar.MONDAY:
			retVal = MONDAY_STR;
		break;
		case Calendar.TUESDAY:
			retVal = TUESDAY_STR;
		break;
		case Calendar.WEDNESDAY:
			retVal = WEDNESDAY_STR;
		break;
		case Calendar.THURSDAY:
			retVal = THURSDAY_STR;
		break;
		case Calendar.FRIDAY:
			retVal = FRIDAY_STR;
		break;
		case Calendar.SATURDAY:
			retVal = SATURDAY_STR;
		break;
		}
		return retVal;
	}

	/**
	 * Always eight entries, the length booleanArrayToByteBitMapMask requires; index 7 stays false.
	 */
	private boolean[] weekdaysSelectedToBooleanArray(HashSet wds) {
		boolean[] bArray = new boolean[8];
		
		for(int i=0; i<WEEKDAYS_ORDER.length; i++) {
			if(wds.contains(new Integer(WEEKDAYS_ORDER[i]))) {
				bArray[i] = true;
			}
		}
		return bArray;
	}
}
