/*
 * Holds a column's name, type code and length in public fields; toString returns only the name.
 */
package com.lorvetro.common.db.agent;

public class DBColumn
{
    public String     name;
    public int        dataType;
    public int        length;

    public DBColumn( String  name,
                     int     type )
    {
        this.name = name;
        this.dataType = type;

        // type 7 gets a default length of 64
        if ( type == 7 )
        {
            length = 64;
        }
    }

    /**
     * Takes the length as given for any type, including 7, bypassing the default the other
     * constructor applies.
     */
    public DBColumn( String  name,
                     int     type,
                     int     length )
    {
        this.name = name;
        this.dataType = type;
        this.length = length;
    }

    public String toString()
    {
        return name;
    }
}
