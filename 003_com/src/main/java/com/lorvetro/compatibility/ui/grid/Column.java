package com.lorvetro.compatibility.ui.grid;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.compatibility.ui.MessagesHolder;

import java.text.Format;

/**
 * This class is used to define columns within a DsGrid.
 */
public class Column
{
    /**
     * Contants describing a column should be sorted alphabetically
     */
    public static final int ALPHA_SORT = 0;
    
    /**
     * Constants describing a column should be sorted numerically
     */
    public static final int NUMERIC_SORT = 1;
    
    /**
     * Constants describing a column should be sorted temporally
     */
    public static final int TIME_SORT = 2;

    /**
     * Column width.
     */
    private int m_width = -1;

    /**
     * Heading text.
     */
    private String m_hdrtext = "";

    /**
     * Reference to the heading word id.
     */
    private MessageIdHolder headingId = new MessageIdHolder();

    /**
     * Column visible.
     */
    private boolean m_visible = true;

    /**
     * Horizontal alignment
     */
    private int m_halign = 1;

    /**
     * Vertical alignment
     */
    private int m_valign = 1;

    /**
     * The DsGrid instance (parent instance) that the control is contained within.
     */
    private DsGrid m_parent = null;

    /**
     * The associated CControl instance
     */
    private CControl m_control  = null;
    
    /**
     * The type of values contained in the column.
     */
    private int m_sortType = Column.ALPHA_SORT;
    
    /**
     * The direction for a sort on the column. 
     * This gets toggled when the sort direction is changed, so set the inverse to get the initial direction.
     */
    private boolean m_ascending = true;
    
    /**
     * Allows the sorting of the column to be enabled/disabled. Defaults to on. 
     */
    private boolean m_allowColumnSort = true;
    
    /**
     * The time format constant of the data in this column, or null if this column does not contain time data. 
     */
    private String m_timeMask = null;
    
    /**
     * If true this cell can display multiple lines.
     */
    private boolean m_isMultiline = false;
    
    /**
     * The name of the property in the bound object (if any) that is displayed in this column.
     */
    private String m_boundObjectPropName = null;
    
    /**
     * The argument to pass to the get/set methods of the bound object for column.
     */
    private String m_boundObjectArg = null;
    
    /**
     * If some controls have a list, this indicates the name of the field used to bind.
     */
    private String m_listName = null;
    
    /**
     * If a column has a custom sort formatter, set the formatter used for this column.
     */
    private Format m_sortFormatter = null;
    
    /**
     * Used to store the 'Localized' heading.
     */
    transient String m_localizedhdr = null;

    /**
     * Creates a new instance of Column.
     */
    public Column()
    {
        // m_parent is always null inside the constructor, so this block never runs; the heading id
        // is registered in setParent instead.
        if (m_parent != null)
        {
            MessagesHolder mh = m_parent.getMessages();
            mh.addMessageId(headingId);
        }
    }
    public boolean getAllowColumnSort() {
        return m_allowColumnSort;
    }
    
    /**
     * Gets the bound object argument.
     * 
     * @return the bound object argument.
     */
    public String getBoundObjectArg() {
        return m_boundObjectArg;
    }
    public String getBoundObjectPropName() {
        return m_boundObjectPropName;
    }
    
    /**
     * Gets the associated control
     * 
     * @return the associated control.
     */
    public CControl getControl() {
        return m_control;
    }
    
    /**
     * Gets the Localized Heading (including data dictionary)
     * 
     * @return the localized heading for the column.
     */
    private String _getLocalizedHeading() {
        
        // Lookup order is data-dictionary display name, then the localized message for the heading
        // id, then the plain heading text.
        String localizedHeading = null;
        DsMessages msg = null;
        
        if( m_parent == null ) {
            return getHeading();
        }
        
        if( m_parent.isUseDataDictionary() == true ) {
            
            // Only a non-empty display name overrides the message lookup; an empty string falls
            // through.
            String displayName = m_parent.getPropertyDisplayName( m_boundObjectPropName, m_boundObjectArg );
            
            if( (displayName != null) && (displayName.length() > 0) ) {
                return displayName;
            }
        }
                
        msg = m_parent.getMessages().getDsMessages();
        
        if((msg == null) || (headingId == null)) {
            return getHeading();
        }
        
        localizedHeading = msg.getValue(headingId.getMessageId());
        
        if( localizedHeading != null ) {
            return localizedHeading;
        }
        
        return getHeading();
    }
    public String getLocalizedHeading() {
        
        /**
         * If localized heading has NOT already been set, retrieve and reset it. 
         */
        if( m_localizedhdr == null ) {
            // Cached until setHeadingMessageId clears it; setHeading overwrites it with the raw
            // text.
            m_localizedhdr = _getLocalizedHeading();
        }
        
        return m_localizedhdr;
    }
    /**
     * Gets the Heading of the column.
     * 
     * @return the heading of the column.
     */
    public String getHeading() {
        return m_hdrtext;
    }
    
    /**
     * Gets the message Id of the heading of the column.
     * 
     * @return the heading message id of the column.
     */
    public MessageIdHolder getHeadingId() {
        return headingId;
    }
    
    /**
     * Gets the message Id of the heading of the column.
     * 
     * @return the heading message id of the column.
     */
    protected String getHeadingMessageId() {
        return headingId != null ? headingId.getMessageId() : null;
    }
    
    
    /**
     * Gets the Horizontal alignment of the column.
     * 
     * @return the horizontal alignment of the column.
     */
    public int getHorizontalAlign() {
        return m_halign;
    }
    
    /**
     * Gets true if this cell can display multiple lines.
     * 
     * @return true if this cell can display multiple lines.
     */
    public boolean getIsMultiline() {
        return m_isMultiline;
    }
    
    /**
     * Gets the sort type of the column.
     * 
     * @return the sort type of the column.
     */
    public int getSortType() {
        return m_sortType;
    }
    
    /**
     * Gets the list name of the column.
     * 
     * @return the list name of the column.
     */
    public String getListName() {
        return m_listName;
    }
    
    /**
     * Gets a reference to the parent grid.
     * 
     * @return the grid this column is in.
     */
    protected DsGrid getParent() {
        return m_parent;
    }
    
    /**
     * Gets the time mask of the column.
     * 
     * @return the time mask of the column.
     */
    protected String getTimeMask() {
        return m_timeMask;
    }
    
    /**
     * Gets the vertical alignment of the column.
     * 
     * @return the vertical alignment of the column.
     */
    public int getVerticalAlign() {
        return m_valign;
    }
    
    /**
     * Gets whether the column is visible or not.
     * 
     * @return the visibility of the column.
     */
    public boolean getVisible() {
        return m_visible;
    }
    
    /**
     * Gets the width of the column.
     * 
     * @return the width of the column.
     */
    public int getWidth() { 
        // A width of -1 means the grid's default column width applies, so this throws if no parent
        // has been set.
        if( m_width == -1 ) {
            return m_parent.getColumnWidth();
        }
        
        return m_width; 
    }
    
    /**
     * Sets whether the column can be sorted.
     * 
     * @param allowColumnSort true to allow sorting, false to not allow.
     */
    public void setAllowColumnSort( boolean allowColumnSort ) {
        m_allowColumnSort = allowColumnSort;
    }
    
    /**
     * Sets the bound object argument.
     * 
     * @param arg the bound object argument.
     */
    public void setBoundObjectArg( String arg) {
        m_boundObjectArg = arg;
    }
    
    /**
     * Sets the bound object property name.
     * 
     * @param propName the bound object property name.
     */
    public void setBoundObjectPropName(String propName ) {
        m_boundObjectPropName = propName;
    }
    
    /**
     * Sets the associated control.
     * 
     * @param c the associated control.
     */
    public void setControl( CControl c ) {
        m_control = c;
    }
    
    /**
     * Sets the heading for the column.
     * 
     * @param hdr the heading for the column.
     */
    public void setHeading( String hdr ) {
        // Compares references, not contents, so an equal string in a different instance still
        // overwrites the localized heading and refreshes the grid.
        if(m_hdrtext != hdr) {
            /**
             * Keep the localized heading in step with the new heading. 
             */
            m_localizedhdr = hdr;
            
            m_hdrtext = hdr;
            
            if( m_parent != null ) {
                m_parent.refresh();
            }
        }
    }
    
    /**
     * Sets the heading message id for the column.
     * 
     * @param id the holder of the heading message id.
     */
    public void setHeadingId( MessageIdHolder id ) {
        
        // A null holder is ignored and leaves the current id in place; the holder is not stored,
        // only its id is copied.
        if( id != null ) {
            /**
             * change the Message Id if there is one.
             */
            setHeadingMessageId( id.getMessageId() );
        }
    }
    
    /**
     * Sets the heading message id for the column.
     * 
     * @param messageId the heading message id.
     */
    protected void setHeadingMessageId( String messageId ) {
        /**
         * Set the new headingId
         */
        headingId.setMessageId(messageId);
        
        /**
         * If heading id has changed, need to force re-retrieval of new string.
         */
        m_localizedhdr = null;
    }

    
    /**
     * Sets the Horizontal alignment of the column.
     * 
     * @param ha the Horizontal alignment of the column.
     */
    public void setHorizontalAlign( int ha ) {
        if( m_halign != ha ) {
            m_halign = ha;
            
            if( m_parent != null ) {
                m_parent.refresh();
            }
        }
    }
    
    /**
     * If true this cell can display multiple lines.
     */
    public void setIsMultiline(boolean isMultiline) {
        if( m_isMultiline != isMultiline ) {
            m_isMultiline = isMultiline;
            
            if( m_parent != null ) {
                m_parent.refresh();
            }
        }
    }
    
    /**
     * Sets the sort type of the column.
     * 
     * @param sortType the sort type of the column.
     */
    public void setSortType( int sortType ) {
        m_sortType = sortType;
    }
    
    /**
     * Sets the list name for the column.
     * 
     * @param name the list name for the column.
     */
    public void setListName( String name ) {
        m_listName = name;
    }
    
    /**
     * Sets a reference to the parent grid.
     * 
     * @param grid reference to the grid this column is in.
     */
    protected void setParent( DsGrid grid )
    {
        m_parent = grid;
        if (m_parent != null)
        {
            MessagesHolder mh = m_parent.getMessages();
            mh.addMessageId(headingId);
        }
    }
    
    /**
     * Sets the time mask of the column.
     * 
     * @param timeMask the time mask of the column.
     */
    public void setTimeMask( String timeMask ) {
        m_timeMask = timeMask;
    }
    
    /**
     * Gets the custom sort formatter for the column.
     * @return Format the currently set sort formatter, or null if not set.
     */
    public Format getSortFormatter() {
        return m_sortFormatter;
    }
    
    /**
     * Sets the custom sort formatter for the column.
     * @param format the sort formatter
     */
    public void setSortFormatter( Format format ) {
        m_sortFormatter = format;
    }
    
    /**
     * Sets the vertical alignment of the column.
     * 
     * @param va the vertical alignment of the column.
     */
    public void setVerticalAlign( int va ) {
        if( m_valign != va ) {
            m_valign = va;
            
            if( m_parent != null ) {
                m_parent.refresh();
            }
        }
    }
    
    /**
     * Sets the visibility of the column.
     * 
     * @param v the visibility of the column.
     */
    public void setVisible( boolean v ) {
        // Unlike the alignment setters this does not refresh the parent grid, so callers must
        // repaint it themselves.
        if( m_visible != v ) {
            m_visible = v;
        }
    }
    
    /**
     * Sets the width of the column.
     * 
     * @param w the width of the column.
     */
    public void setWidth( int w ) {
        
        // No grid refresh is triggered; -1 restores the grid-wide default width.
        if( m_width != w ) {
            m_width = w;
        }
    }
    
    
    /**
     * Toggles the sort direction.
     * 
     * @return the previous sort direction.  True for ascending, false for descending.
     */
    public boolean toggleSortDirection()
    {
        // Returns the direction before the flip, so the first sort runs ascending.
        boolean value = m_ascending;
        m_ascending = !m_ascending;
        
        return value;
    }
}
