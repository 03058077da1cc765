/*
 * Event object carrying an integer type and an arbitrary data payload from its source; CONNECT is
 * the only type constant defined here.
 */
package com.lorvetro.compatibility.ui.controls;

import java.util.EventObject;

public
class ControlEvent extends EventObject
{
    public static final int CONNECT = 1;

    private int m_type;
    private Object m_data;

    public ControlEvent(Object source, int type, Object data)
    {
        super(source);
        m_type = type;
        m_data = data;
    }

    public int getType()
    {
        return m_type;
    }

    public Object getData()
    {
        return m_data;
    }
}
