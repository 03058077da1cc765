/*
 * Window listener that forwards every window-closing event to the given editor's
 * DlgFilterEditor_windowClosing handler.
 */
package com.lorvetro.compatibility.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DlgFilterEditorClosure8
    extends WindowAdapter
{
    final DlgFilterEditor editor;

    DlgFilterEditorClosure8(DlgFilterEditor editor)
    {
        this.editor = editor;
    }

    public void windowClosing(WindowEvent e)
    {
        editor.DlgFilterEditor_windowClosing();
    }
}
