/*
 * Swing action that asks a PropertyPaneActionManager to show the customizer for the selected
 * object. Its label, icon, descriptions and C mnemonic are set once in the constructor; the icon
 * also comes from the manager, so the manager must not be null.
 */
package com.lorvetro.shopflow.property;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class CustomizerAction extends AbstractAction
        implements PropertyPaneActionConstants
{
    //{{{ Instance Variables
    //{{{ manager
    private PropertyPaneActionManager manager;

    //}}}
    //}}}

    //{{{ CustomizerAction constructor
    public CustomizerAction( PropertyPaneActionManager manager )
    {
        this.manager = manager;
        putValue( AbstractAction.NAME,"Shows the Customizer" );
        putValue( AbstractAction.SMALL_ICON,manager
                  .getIcon( "mes/DisplayCustomizer.gif" ) );
        putValue( AbstractAction.SHORT_DESCRIPTION,"Customizer for the selected object" );
        putValue( AbstractAction.LONG_DESCRIPTION,"Displays the customizer for the selected object in a dialog" );
        putValue( AbstractAction.MNEMONIC_KEY,new Integer( KeyEvent.VK_C ) );
        putValue( AbstractAction.ACTION_COMMAND_KEY,"customizer-command" );
    }

    //}}}

    //{{{ actionPerformed() method
    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed( ActionEvent evt )
    {
        // The event is re-issued with source and id kept but the command replaced by
        // customizer-command, so the manager can tell which action fired, whatever command the
        // caller sent.
        manager.doAction( new ActionEvent( evt.getSource(),evt.getID(),
                                           ( String ) getValue( AbstractAction.ACTION_COMMAND_KEY ) ) );
    }

    //}}}
}
