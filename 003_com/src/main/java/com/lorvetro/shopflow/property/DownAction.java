/*
 * Swing action for editing the properties of a child object; the constructor sets its label,
 * descriptions and D mnemonic and takes its icon from the PropertyPaneActionManager, which must
 * therefore not be null.
 */
package com.lorvetro.shopflow.property;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class DownAction extends AbstractAction
        implements PropertyPaneActionConstants
{
    //{{{ Instance Variables
    //{{{ manager
    private PropertyPaneActionManager manager;

    //}}}
    //}}}

    //{{{ DownAction constructor
    public DownAction( PropertyPaneActionManager manager )
    {
        this.manager = manager;
        putValue( AbstractAction.NAME,"Edit Child" );
        putValue( AbstractAction.SMALL_ICON,manager
                  .getIcon( "mes/EditParentProperties.gif" ) );
        putValue( AbstractAction.SHORT_DESCRIPTION,"Edit child properties" );
        putValue( AbstractAction.LONG_DESCRIPTION,"Edit the properties of the child object" );
        putValue( AbstractAction.MNEMONIC_KEY,new Integer( KeyEvent.VK_D ) );
        putValue( AbstractAction.ACTION_COMMAND_KEY,"down-command" );
    }

    //}}}

    //{{{ actionPerformed() method
    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed( ActionEvent evt )
    {
        // The forwarded event keeps source and id but carries down-command as its command, which
        // is what the manager receives instead of the caller's own command.
        manager.doAction( new ActionEvent( evt.getSource(),evt.getID(),
                                           ( String ) getValue( AbstractAction.ACTION_COMMAND_KEY ) ) );
    }

    //}}}
}
