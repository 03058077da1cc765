package com.lorvetro.shopflow.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: JCalendarPanel</p>
 * <p>Description: Date Picker panel that you can use in a Dialog or Panel</p>
 */
public class JCalendarPanel extends JPanel {

  	/**
  	 * These ids select which tooltip setToolTip changes; any other id is rejected.
  	 */
  	public static int NEXT_MONTH = 0;
  	public static int PREVIOUS_MONTH = 1;
  	public static int NEXT_YEAR = 2;
  	public static int PREVIOUS_YEAR = 3;

  	/** Provided previous month icon **/
  	private final static ImageIcon previousMonthIcon =
  	new ImageIcon(JCalendarPanel.class.getResource("images/previousMonth.gif"));
  	/** Provided next month icon **/
  	private final static ImageIcon nextMonthIcon = new ImageIcon(JCalendarPanel.class.getResource("images/nextMonth.gif"));
  	/** Provided previous year icon **/
  	private final static ImageIcon previousYearIcon =
  	new ImageIcon(JCalendarPanel.class.getResource("images/previousYear.gif"));
  	/** Provided next year icon **/
  	private final static ImageIcon nextYearIcon = new ImageIcon(JCalendarPanel.class.getResource("images/nextYear.gif"));

	/**
	 * Compared by reference in setLocale, so an equal but distinct Locale still triggers a
	 * rebuild.
	 */
	private transient Locale testLocale = Locale.getDefault();
	public DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
	private String defaultMonths[] = dateFormatSymbols.getShortMonths();
	private String defaultDays[] = dateFormatSymbols.getShortWeekdays();

  	private String nextMonthTip = "Next Month";
  	private String previousMonthTip = "Previous Month";
  	private String nextYearTip = "Next Year";
  	private String previousYearTip = "Previous Year";


 	 /** Used to mark which day is today **/
  	protected static final Color todayColor = new Color(255, 204, 204);
  	/** Border color used to mark the selected date **/
  	protected static final Color dateColor = Color.blue;
  	/** Color for top panel **/
  	protected static final Color topColor = new Color(204, 255, 204);
	/** Keeps track of the current day in the month **/
  	private int currentDay;
  	/** Keeps track of the current month **/
  	private int currentMonth;
	/** Keeps track of the current year **/
  	private int currentYear;
  	/** Current calendar object */
  	private Calendar calendar;
  	/** Previous year button; click to go back 1 year **/
  	private JButton previousYear;
  	/** Previous month button; click to go back 1 month **/
  	private JButton previousMonth;
  	/** Next year button; click to go forward 1 year **/
  	private JButton nextYear;
  	/** Next month button; click to go forward 1 month **/
  	private JButton nextMonth;
  	/**  Label for display the date **/
  	private JLabel dateText;
  	/** Days panel, separate from whole in order to be changed during
  	* calendar changes **/
  	private JPanel days;
  	/**  Default font **/
  	private Font font = new Font("Dialog", Font.PLAIN, 12);
  	/** Vector of action listeners **/
  	private Vector listeners;
  	/** Action command **/
  	private String actionCommand;

  	/**
     *  Default constructor
    *	NOTE: lots of subcomponents built here
    */
  	public JCalendarPanel() {
		//Overall Panel size/set layout
  		Dimension d = new Dimension(200, 180);
  		setPreferredSize(d);
  		setMaximumSize(d);
  		setLayout(new BorderLayout());

		//Now ButtonsPanel
  		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		topPanel.setBackground(topColor);

		//Left Buttons -- Year, Month
  		previousYear = (JButton)topPanel.add(new JButton(previousYearIcon));
  		previousYear.addActionListener(
	    	new ActionListener() {
      			public void actionPerformed(ActionEvent e) {
					// roll changes only the year, leaving month and day alone; 29 Feb becomes 28
					// Feb in a non-leap year.
					calendar.roll(Calendar.YEAR,-1);
					updateCalendar(calendar);
	      		}
	    	}
	  	);
	  	previousYear.setToolTipText(previousYearTip);
		setButtonProperties(previousYear);

	  	previousMonth = (JButton)topPanel.add(new JButton(previousMonthIcon));
	  	previousMonth.addActionListener(
	  		new ActionListener() {
	  			public void actionPerformed(ActionEvent e) {
					// add carries into the year, so going back from January moves to December of
					// the previous year.
					calendar.add(Calendar.MONTH,-1);
					updateCalendar(calendar);
				}
			}
	  	);
	  	previousMonth.setToolTipText(previousMonthTip);
		setButtonProperties(previousMonth);

		//Add month,year label
		dateText = (JLabel)topPanel.add(new JLabel("",JLabel.CENTER));
		Dimension d2 = new Dimension(75, 26); //larger width to fit name of months
		dateText.setForeground(Color.darkGray);
		dateText.setPreferredSize(d2);
  		dateText.setMaximumSize(d2);
  		dateText.setSize(d2);

		//RightButtons -- Month, Year
	  	nextMonth = (JButton)topPanel.add(new JButton(nextMonthIcon));
	  	nextMonth.addActionListener(
			new ActionListener() {
      			public void actionPerformed(ActionEvent e) {
					calendar.add(Calendar.MONTH, +1);
					updateCalendar(calendar);
	      		}
	    	}
	  	);
	  	nextMonth.setToolTipText(nextMonthTip);
		setButtonProperties(nextMonth);

	  	nextYear = (JButton)topPanel.add(new JButton(nextYearIcon));
	  	nextYear.addActionListener(
	    	new ActionListener() {
      			public void actionPerformed(ActionEvent e) {
					calendar.roll(Calendar.YEAR, +1);
					updateCalendar(calendar);
	      		}
	    	}
  		);
	  	nextYear.setToolTipText(nextYearTip);
		setButtonProperties(nextYear);

		add(topPanel, BorderLayout.NORTH);

		// Chinese: shorten weekday names longer than two characters to their last character
		if (Locale.CHINESE.getLanguage(). equals(testLocale.getLanguage()))
		{
			// A copy keeps the shared symbol array unchanged. Index 0 of getShortWeekdays is an
			// empty string and is left as is.
			defaultDays = new String[dateFormatSymbols.getShortWeekdays().length];
			for (int i = 0; i < defaultDays.length; i++)
			{
				defaultDays [i] = dateFormatSymbols.getShortWeekdays()[i];
				if (defaultDays [i].length() > 2)
				{
					defaultDays [i] = defaultDays [i].substring(defaultDays[i].length() - 1);
				}
			}
		}

		setCalendar(Calendar.getInstance());
  	}



	/**
     * Set the desired locale.  Updates all the items and calendar to reflect the
     * correct values based on input
     * @param locale - input Locale settings
     */

	public void setLocale(Locale locale)
	{
  		if (locale != null
    	&& locale != testLocale)
		{
			testLocale = locale;
      		dateFormatSymbols = new DateFormatSymbols(testLocale);
      		defaultMonths = dateFormatSymbols.getShortMonths();
      		defaultDays = dateFormatSymbols.getShortWeekdays();

			// Chinese: shorten weekday names longer than two characters to their last character
			if (Locale.CHINESE.getLanguage(). equals(testLocale.getLanguage()))
			{
				defaultDays = new String[dateFormatSymbols.getShortWeekdays().length];
				for (int i = 0; i < defaultDays.length; i++)
				{
					defaultDays [i] = dateFormatSymbols.getShortWeekdays()[i];
					if (defaultDays [i].length() > 2)
					{
						defaultDays [i] = defaultDays [i].substring(defaultDays[i].length() - 1);
					}
				}
			}

			//Quick update
        	Calendar tmpCal = Calendar.getInstance(testLocale);
        	// The current date is carried over, and the new instance picks up the first day of the
        	// week for the new locale.
        	tmpCal.setTime(calendar.getTime());
        	updateCalendar(tmpCal);

      		// The parent setter runs last, after testLocale has been replaced.
      		super.setLocale(locale); //update any components not handled yet
    	}
  	}


  	/**
	* Sets the tooltip of one of the navigation buttons
	* @param tipId, one of NEXT_MONTH, PREVIOUS_MONTH, NEXT_YEAR, PREVIOUS_YEAR
	* @param tipText, new String for tip
	*/
  	public void setToolTip(int tipId, String tipText) {
		// A null tip is ignored without a check of tipId, so an invalid id is only rejected for
		// non-null text.
		if (tipText != null)
		{
			if (tipId == NEXT_MONTH)
			{
		    	nextMonthTip = tipText;
		    	nextMonth.setToolTipText(nextMonthTip);
		  	}
	  		else if (tipId == PREVIOUS_MONTH)
	  		{
		    	previousMonthTip = tipText;
		    	previousMonth.setToolTipText(previousMonthTip);
		  	}
	  		else if (tipId == NEXT_YEAR)
	  		{
		    	nextYearTip = tipText;
		    	nextYear.setToolTipText(nextYearTip);
		  	}
		  	else if (tipId == PREVIOUS_YEAR)
		  	{
				previousYearTip = tipText;
			  	previousYear.setToolTipText(previousYearTip);
			}
		  	else
		  	throw new IllegalArgumentException("Invalid Tooltip Id.");
		}
  	}//setToolTip


	/**
    * Sets look/feel on a button
    *
    */
	private void setButtonProperties(JButton b)
	{
		//Explicity set size incase getPrefSize misstates buttons
		Dimension d= new Dimension(26, 26); //fixxed
		Font f = b.getFont().deriveFont(6.0f); //smaller font
        b.setFont(f);
        b.setPreferredSize(d);
        b.setMaximumSize(d);
        b.setSize(d);

		//Border/bgcolor
		b.setBorder(BorderFactory.createEmptyBorder());
		b.setBackground(topColor);
	}//setButtonProperties


  	/**
	* Add action listener
	* @param l
	*/
  	public void addActionListener(ActionListener l) {
	    if (listeners == null)
	      listeners = new Vector(1, 1);
	    listeners.addElement(l);
  	}
  	/**
	* Remove action listener
	* @param l
	*/
  	public void removeActionListener(ActionListener l) {
    	if (listeners != null)
      		listeners.removeElement(l);
  	}
  	/**
	* Notify all targets that a new day has been selected
	*/
  	private void fireActionPerformed() {
    	if (listeners == null)
      		return;

	    ActionEvent e = null;
    	for (int i = 0; i < listeners.size(); i ++) {
      		// One event is built lazily and shared by every listener; no event is built when the
      		// vector is empty.
      		if (e == null)
        		e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand());
      		((ActionListener)listeners.elementAt(i)).actionPerformed(e);
    	}
  	}
  	/**
	* Set action command
	* @param ac
	*/
  	public void setActionCommand(String ac) {
    	actionCommand = ac;
  	}
  	/**
	* Get action command
	*/
  	public final String getActionCommand() {
    	return actionCommand;
  	}

	/**
   	* Returns the current Calendar for the date selection palette
   	* @return The current Calendar
   	*/
  	public Calendar getCalendar() {
		return calendar;
  	}
  	/**
   	* Sets the Calendar for the DatePalette
    * @param c The new Calendar
   	*/
  	public void setCalendar(Calendar c) {
    	updateCalendar((c != null) ? c : Calendar.getInstance());
  	}

  	/**
   	* Makes the given Calendar current and rebuilds the days panel and label
   	* @param c the Calendar to display
   	*/
  	private void updateCalendar(Calendar c) {
    	// The old grid is removed before a new one is built, so only one days panel sits in
    	// CENTER.
    	if (days != null)
      		remove(days);

    	calendar = c;
    	currentDay = calendar.get(calendar.DAY_OF_MONTH);
    	currentMonth = calendar.get(calendar.MONTH);
    	currentYear = calendar.get(calendar.YEAR);

    	// Now determine which month it is,
    	// create all the buttons (1 + index),
    	// and sets the labels respectively.
    	days = new JPanel(new GridLayout(7, 7));
		days.setBackground(Color.white); //default
    	days.setBorder(BorderFactory.createLineBorder(Color.darkGray));

    	//weekday header row
    	Calendar setup = (Calendar)calendar.clone();
    	int lastLayoutPosition = 0;
    	setup.set(setup.DAY_OF_WEEK, setup.getFirstDayOfWeek());
    	for (int i = 0; i < 7; i ++){
      		int day = setup.get(setup.DAY_OF_WEEK);
      		// The header text comes from defaultDays[i+1], which always starts at Sunday no matter
      		// what firstDayOfWeek the locale uses.
      		days.add(createHeader(defaultDays[i + 1]));
      		setup.roll(setup.DAY_OF_WEEK, true);
      		lastLayoutPosition ++;
    	}

    	// Determine which position the 1st is
    	setup = (Calendar)calendar.clone(); //reinit
    	setup.set(setup.DAY_OF_MONTH, 1);
    	int first = setup.get(setup.DAY_OF_WEEK);

    	// Put empty labels in front of the 1st
    	for (int i = 0; i < first - 1; i ++){
      		days.add(createEmpty());
      		lastLayoutPosition ++;
    	}

    	//Loop over each day of month and create day buttons
    	setup.set(setup.DAY_OF_MONTH, 1);
    	for (int i = 0; i < setup.getActualMaximum(setup.DAY_OF_MONTH); i ++){
    		DayButton button = new DayButton(this, setup, font);
      		days.add(button);
      		// The day rolls within the month, so the last increment wraps to the 1st without
      		// changing the month.
      		setup.roll(setup.DAY_OF_MONTH, true); //increment dates
      		lastLayoutPosition ++;
    	}

    	// Fill the remaining grid positions with empty labels
    	for (int i = lastLayoutPosition; i < 49; i ++){
      		days.add(createEmpty());
    	}
    	add(BorderLayout.CENTER, days);
    	revalidate();
    	repaint();

    	setup = null;

    	updateLabel();
  	}

	/** Returns a label for the 1st row, e.g. "Sun", "Mon", etc. */
	public JLabel createHeader(String text)
	{
		return new JLabel(text, JLabel.CENTER);
	}

	/** Returns an empty label for a position that needs to be empty */
	public JLabel createEmpty()
	{
		return new JLabel("");
	}

	/**
	* A day has been clicked, set the new calendar data and update
	* @param d
	*/
	public void daySelected(int d)
	{
		// Setting DATE makes calendar the new selection. updateCalendar then rebuilds the grid so
		// the selected border moves before listeners are notified.
		calendar.set(Calendar.DATE,d);
	    updateLabel();
	    currentDay = d;

	    updateCalendar(calendar);
	    fireActionPerformed();
	}

	/**
	* Updates the label with the current month and year
	*/
	private void updateLabel()
	{
	    // currentMonth is 0-based, which matches the index into getShortMonths.
	    dateText.setText(defaultMonths[currentMonth]+" "+currentYear);
	}

  	/**
   	* Inner class for buttons
   	* Used a class for a button that would store what day 
		      it represented.
   	* So when an event happens the Panel can have a reference for what to do
		      easier than a combination of widgets
   	*/
  	class DayButton extends JButton implements ActionListener {

    	private int day; //the day that the button represents
    	private JCalendarPanel jcp;

		public DayButton(JCalendarPanel jcp,Calendar c, Font font)
		{
      		super(new Integer(c.get(Calendar.DATE)).toString());
      		day = c.get(Calendar.DATE);
      		this.jcp = jcp;
   
      		// Today is checked with the panel's locale, so the today highlight follows setLocale.
      		Calendar today = Calendar.getInstance(testLocale);
      		if(isSameDay(c,today))
        		setBackground(todayColor);
      		else
        		setBackground(Color.white);

      		// This reads the enclosing panel's calendar, which is still the previous selection
      		// while updateCalendar is building the buttons.
      		if(calendar != null)
      		{
		        if(isSameDay(c,calendar))
		            setBorder(BorderFactory.createLineBorder(dateColor));
		        else
		            setBorder(BorderFactory.createEmptyBorder());
      		}
      		else
        		setBorder(BorderFactory.createEmptyBorder());

      		// Adds the actionListener to each individual button as they are created
      		super.addActionListener(this);
	      	setFont(font);
	    }
	
		/** Check whether the same day or not. Return true, if it does; Otherwise, return false. */
	    private  boolean isSameDay(Calendar first,Calendar second)
	    {        
	        if(first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.MONTH) == second.get(Calendar.MONTH) && first.get(Calendar.DATE) == second.get(Calendar.DATE)){
	            return true;
	        }else{
	            return false;
	        }

	    }//isSameDay

    	/**
			* Selects the day of this button in the panel
			*/
    	public void actionPerformed(ActionEvent e) {
      		if(jcp != null)
        		jcp.daySelected(day);
    	}
  	}
}
