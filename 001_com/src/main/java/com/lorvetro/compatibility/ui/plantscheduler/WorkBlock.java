package com.lorvetro.compatibility.ui.plantscheduler;

/**
 * A daily working interval in hours and minutes. After setTime it is never negative and the end is
 * not before the start.
 */
public class WorkBlock implements java.io.Serializable {
    private int m_startHour;
    private int m_startMinute;
    private int m_endHour;
    private int m_endMinute;
    /**
     * Default constructor. Creates a block from midnight to midnight.
     */
    public WorkBlock()
    {
		setTime(0,0,0,0);
    }
    /**
     * Creates a work block object given the number of hours and minutes from
	 * midnight. Out of range values are clamped.
	 * @param startHour number of hours into the day (between 0 and 23)
	 * @param startMinute number of minutes into the hour (between 0 and 59)
	 * @param endHour number of hours into the day (between 0 and 23)
	 * @param endMinute number of minutes into the hour (between 0 and 59)
     */
    public WorkBlock(int startHour, int startMinute, int endHour, int endMinute)
    {
		setTime(startHour, startMinute, endHour, endMinute);
    }
    /**
     * Returns duplicate() without Object.clone, so subclasses get a plain WorkBlock.
     */
    public Object clone()
    {
        return duplicate();
    }
    protected WorkBlock duplicate()
    {
	WorkBlock wb = new WorkBlock(m_startHour, m_startMinute,
				     m_endHour, m_endMinute);
        return wb;
    }
    /**
     * Gets the hour (from midnight) that this work hour block ends
     *
     * @return the number of hours between midnight and the end of the block
     */
    public int getEndHour()
    {
	return m_endHour;
    }
    /**
     * Gets the minute within the hour that this work
     * hour block ends
     *
     * @return the minute within the hour at which the block ends
     */
    public int getEndMinute()
    {
	return m_endMinute;
    }
    /**
     * Returns the end time for this block on the current day.
     *
     * @return a <code>Time</code> object representing the end time of the block
     */
    public com.lorvetro.compatibility.ui.Time getEndTime()
    {
	// Uses today's date, so the result depends on when it is called.
	com.lorvetro.compatibility.ui.Time ct = new com.lorvetro.compatibility.ui.Time();
	com.lorvetro.compatibility.ui.Time et =
              new com.lorvetro.compatibility.ui.Time(ct.getYear(), ct.getMonth(), ct.getDay(),
			       m_endHour, m_endMinute, 0);
	return et;
    }
    /**
     * Gets the length of the block in hours.
     *
     * @return the length of the block, measured in hours, between the start
     * 	time and end time
     */
    public double getLength()
    {
	// For example, 8:30 to 17:15 gives 17.25 - 8.5 = 8.75 hours.
	double end = m_endHour + m_endMinute/60.0;
	double start = m_startHour + m_startMinute/60.0;
	return end - start;
    }
    /**
     * Hours remaining from time's clock to the block end; 0 if the time is outside the block.
     */
    protected double getLengthToEnd(com.lorvetro.compatibility.ui.Time time)
    {
		double remain = 0.0;
		if (isDuring(time))
		{
		    double end = m_endHour + m_endMinute/60.0;
				double start = time.getHour() + time.getMinute()/60.0;
		    remain = end - start;
		}
		return remain;
	}
    /**
     * Gets the hour (from midnight) that this work hour block starts
     *
     * @return the number of hours between midnight and the start of the block
     */
    public int getStartHour()
    {
	return m_startHour;
    }
    /**
     * Gets the minute within the hour that this work
     * hour block starts
     *
     * @return the minute within the hour at which the block starts
     */
    public int getStartMinute()
    {
	return m_startMinute;
    }
    /**
     * Returns the start time for this block on the current day.
     *
     * @return a <code>Time</code> object representing the start time of the block
     */
    public com.lorvetro.compatibility.ui.Time getStartTime()
    {
	com.lorvetro.compatibility.ui.Time ct = new com.lorvetro.compatibility.ui.Time();
	return makeStartTime(ct);
    }
    /**
     * Indicates if this block is after the provided <code>WorkBlock</code>.
     *
     * @return <code>true</code> if it is after; otherwise, <code>false</code>.
     */
    public boolean isAfter(WorkBlock wb)
    {
	boolean flag = false;
	// A block starting exactly when wb ends, to the minute, does not count as after.
	if (m_startHour > wb.m_endHour) flag = true;
	else if (m_startHour == wb.m_endHour &&
		 m_startMinute > wb.m_endMinute) flag = true;
	return flag;
    }
    /**
     * Indicates if this time is after this work hour block ends
     *
     * @param time the <code>Time</code> to test for validity
     * @return <code>true</code> if the time is after, <code>false</code>
     * 	otherwise
     */
    public boolean isAfter(com.lorvetro.compatibility.ui.Time time)
    {
	boolean flag = false;
	if (time.getHour() > m_endHour) flag = true;
	else if (time.getHour() == m_endHour &&
		 time.getMinute() > m_endMinute) flag = true;
	return flag;
    }
    /**
     * Indicates if this time is before this work hour block starts
     *
     * @param time the <code>Time</code> to test for validity
     * @return <code>true</code> if the time is before, <code>false</code>
     * 	otherwise
     */
    public boolean isBefore(com.lorvetro.compatibility.ui.Time time)
    {
	boolean flag = false;
	if (time.getHour() < m_startHour) flag = true;
	else if (time.getHour() == m_startHour &&
		 time.getMinute() < m_startMinute) flag = true;
	return flag;
    }
    /**
     * Indicates if this time period falls within the confines of this
     * work hour block, ignoring the day and other time information
     *
     * @param time the <code>Time</code> to test for validity
     * @return <code>true</code> if the time is within the work hour block,
     * 	<code>false</code> otherwise
     */
    public boolean isDuring(com.lorvetro.compatibility.ui.Time time)
    {
	// Both the start and end minutes count as inside; seconds are ignored.
	if (!isBefore(time) && !isAfter(time)) return true;
	return false;
    }
    /**
     * Indicates if the given work block touches this work block
     *
     * @return <code>true</code> if the blocks touch, <code>false</code>
     *  otherwise
     */
    public boolean isOverlapping(WorkBlock wb)
    {
	boolean flag = false;
	// Both ends are inclusive, so blocks that share a boundary minute, such as 8:00-12:00 and
	// 12:00-13:00, count as overlapping.
	if (wb.m_endHour >= m_startHour &&
	    (wb.m_endHour != m_startHour || wb.m_endMinute >= m_startMinute) &&
	    wb.m_startHour <= m_endHour &&
	    (wb.m_startHour != m_endHour || wb.m_startMinute <= m_endMinute))
	    flag = true;
	return flag;
    }
    protected com.lorvetro.compatibility.ui.Time makeStartTime(com.lorvetro.compatibility.ui.Time time)
    {
	com.lorvetro.compatibility.ui.Time st = new com.lorvetro.compatibility.ui.Time(time.getYear(), time.getMonth(), time.getDay(),
			       m_startHour, m_startMinute, 0);
	return st;
    }
    protected void setTime(int startHour, int startMinute,
                           int endHour, int endMinute)
    {
	endHour = endHour < 0 ? 0 : endHour;
	endHour = endHour > 23 ? 23 : endHour;
	startHour = startHour < 0 ? 0 : startHour;
	startHour = startHour > 23 ? 23 : startHour;
	endMinute = endMinute < 0 ? 0 : endMinute;
	endMinute = endMinute > 59 ? 59 : endMinute;
	startMinute = startMinute < 0 ? 0 : startMinute;
	startMinute = startMinute > 59 ? 59 : startMinute;
	// The end is pulled up to the start, so an inverted block such as 10:30-9:00 becomes
	// 10:30-10:30, a zero-length block.
	endHour = endHour < startHour ? startHour : endHour;
	endMinute = endHour <= startHour && endMinute < startMinute ?
                startMinute : endMinute;
	m_startHour = startHour;
	m_startMinute = startMinute;
	m_endHour = endHour;
	m_endMinute = endMinute;

    }
}
