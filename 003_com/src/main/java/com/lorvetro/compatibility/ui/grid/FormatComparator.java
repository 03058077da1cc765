/*
 * Orders SortContainer objects by parsing each key with a java.text.Format and comparing the
 * resulting Comparable values, so that numeric or date text can sort by value rather than by
 * characters. Null keys are decided before any parsing, and the sign of the final result is
 * flipped for descending order. Any exception during comparison leaves the result as it was set so
 * far.
 */
package com.lorvetro.compatibility.ui.grid;

import java.text.Format;
import java.util.Comparator;

public class FormatComparator implements Comparator
{
    /**
     * Set once by the constructor; when false, compare negates its result.
     */
    private boolean ascending = false;
    
    /**
     * The formatter to convert each column value to the type to be compared. 
     */
    private Format formatter;
    
    /**
     * Constructor to create a new <code>FormatComparator</code> instance.
     * 
     * @param formatter
     * @param ascending
     */
    public FormatComparator( Format formatter, boolean ascending )
    {
        this.ascending = ascending;
        this.formatter = formatter;
    }

    /**
     * Compares the two objects by their values.
     * 
     * @param x first object to compare
     * @param y second object to compare
     * @return an int indicating which object is higher.
     */
    @Override
    public int compare(Object x, Object y)
    {
        int rVal = 0;
        
        try
        {
            // Anything other than two SortContainers falls through with 0, so such pairs count as
            // equal.
            if ( (x instanceof SortContainer) && (y instanceof SortContainer) )
            {
                String xKey = ((SortContainer)x).getKey();
                String yKey = ((SortContainer)y).getKey();
                
                // Null keys rank below any non-null key before the direction flip. For xKey null
                // and yKey "5", rVal is -1, which is returned as -1 when ascending and 1 when
                // descending.
                if ( ( xKey == null ) && ( yKey == null ) )
                {
                    rVal = 0;
                }
                else if ( xKey == null )
                {
                    rVal = -1;
                }
                else if ( yKey == null )
                {
                    rVal = 1;
                }
                else
                {
                    
                    Comparable comaparable1 = null;
                    Comparable comaparable2 = null;
                    
                    // A parse failure is swallowed, so the value stays null; a parsed object that
                    // is not Comparable is also left null.
                    try
                    {
                        Object object = this.formatter.parseObject( xKey );
                        
                        if (object instanceof Comparable )
                        {
                            comaparable1 = (Comparable)object;
                        }
                    }
                    catch (Exception e)
                    {
                        
                    }
                    
                    try
                    {
                        Object object = this.formatter.parseObject( yKey );
                        
                        if (object instanceof Comparable )
                        {
                            comaparable2 = (Comparable)object;
                        }            
                    }
                    catch (Exception e)
                    {
                      
                    }
                    
                    if ( comaparable1 == null && comaparable2 == null )
                    {
                        rVal = 0;
                    }
                    else if ( comaparable1 == null )
                    {
                        rVal = ascending ? 1 : -1;
                    }
                    else if ( comaparable2 == null )
                    {
                        rVal = ascending ? -1 : 1;
                    }
                    
                    rVal = comaparable1.compareTo( comaparable2 );
                }
            }
        }
        catch ( Exception e )
        {
            
        }
        
        // Applies the direction: a natural result of 3 becomes -3 when ascending is false.
        return ascending ? rVal : rVal * -1;
    }
}
