/*
 * Wraps an existing EventObject under a new source and hands the original back through getEvent.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.EventObject;

class TreeNodeEvent extends EventObject
{
   private EventObject m_event;

   public TreeNodeEvent(Object source,EventObject event)
   {
      super(source);

      m_event = event;
   }

   public EventObject getEvent()
   {
      return m_event;
   }
}
