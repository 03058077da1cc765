/*
 * Builds the form designer's editor action set. The constructor registers each action under a
 * display key, and every action keeps a reference back to this manager. Move, clipboard, undo,
 * print, alignment and sizing entries are GenericFormatAction instances that pass their command
 * string to forwardAction. The view and design toggles report item state changes through
 * forwardItemEvent. Each action gets this manager while it is being built, so its own constructor
 * can already call getIcon on it.
 */
package com.lorvetro.compatibility.formdesigner.action;

import com.lorvetro.shopflow.swing.action.ActionManager;

import java.awt.event.KeyEvent;

public class CfcEditorActionManager extends ActionManager implements CfcEditorActionConstants {

    /**
     * Registration runs inside the constructor, so the full action set exists as soon as the
     * manager is built. A subclass overriding addActions has its override run here, before that
     * subclass's own field initialisers.
     */
    public CfcEditorActionManager() {
        addActions();
    }

    /**
     * Each action receives this manager before the constructor has returned, and most call getIcon
     * on it from their own constructors. Icon lookup must therefore already work at this point.
     */
    protected void addActions() {
        addAction("Add to design", new AddAction(this));
        // The key passed to addAction matches the NAME the action sets on itself; for example,
        // CustomizerAction names itself "Shows the Customizer".
        addAction("Shows the Customizer", new CustomizerAction(this));
        addAction("View Properties", new ViewPropertyAction(this));
        addAction("View Toolbox", new ViewToolboxAction(this));
        addAction("Design Mode", new DesignAction(this));
        // A key of -1 means no mnemonic, because GenericFormatAction sets MNEMONIC_KEY only for
        // keys above zero. The move, clipboard, undo and print entries therefore have none.
        addAction("Move Component Up", new GenericFormatAction(this, "Move Component Up", "Move Component Up", "Move the component to a lower index in the container", -1, "component-up-command", "mes/MoveUp.gif"));
        addAction("Move Component Down", new GenericFormatAction(this, "Move Component Down", "Move Component Down", "Move the component to a higher index in the container", -1, "component-down-command", "mes/MoveDown.gif"));
        addAction("Cut", new GenericFormatAction(this, "Cut", "Cut", "Copy the selected item to the clipboard and then delete it.", -1, "cut-command", "mes/Cut.gif"));
        addAction("Copy", new GenericFormatAction(this, "Copy", "Copy", "Copy the selected item to the clipboard.", -1, "copy-command", "mes/Copy.gif"));
        addAction("Paste", new GenericFormatAction(this, "Paste", "Paste", "Paste the contents of the clipboard into the current document.", -1, "paste-command", "mes/Paste.gif"));
        addAction("Undo", new GenericFormatAction(this, "Undo", "Undo", "Undo the last change.", -1, "undo-command", "mes/Undo.gif"));
        addAction("Redo", new GenericFormatAction(this, "Redo", "Redo", "Redo the last change.", -1, "redo-command", "mes/Redo.gif"));
        addAction("Print", new GenericFormatAction(this, "Print", "Print", "Print the current document.", -1, "print-command", "mes/Print.gif"));
        addAction("Page Setup", new GenericFormatAction(this, "Page Setup", "Page Setup", "Set page properties.", -1, "page-setup-command", "mes/PageSetup.gif"));
        addAction("Print Preview", new GenericFormatAction(this, "Print Preview", "Print Preview", "Preview a printout for the current document.", -1, "print-preview-command", "mes/PrintPreview.gif"));
        // The alignment, sizing and centring entries pass KeyEvent virtual key codes, which are
        // positive, so each gets a mnemonic; for example, VK_L becomes the mnemonic of Align Left.
        addAction("Align Left", new GenericFormatAction(this, "Align Left", "Align Left", "Aligns the left edge of components", KeyEvent.VK_L, "format-align-left-command", "mes/AlignControlsLeft.gif"));
        addAction("Align Center", new GenericFormatAction(this, "Align Center", "Align Center", "Aligns the centers of components", KeyEvent.VK_E, "format-align-center-command", "mes/AlignControlsCenter.gif"));
        addAction("Align Right", new GenericFormatAction(this, "Align Right", "Align Right", "Aligns the right edge of components", KeyEvent.VK_R, "format-align-right-command", "mes/AlignControlsRight.gif"));
        addAction("Align Top", new GenericFormatAction(this, "Align Top", "Align Top", "Aligns the top edge of components", KeyEvent.VK_T, "format-align-top-command", "mes/AlignControlsTop.gif"));
        addAction("Align Middle", new GenericFormatAction(this, "Align Middle", "Align Middle", "Aligns the middles of components", KeyEvent.VK_M, "format-align-middle-command", "mes/AlignControlsMiddle.gif"));
        addAction("Align Bottom", new GenericFormatAction(this, "Align Bottom", "Align Bottom", "Aligns the bottom edge of components", KeyEvent.VK_B, "format-align-bottom-command", "mes/AlignControlsBottom.gif"));
        addAction("Size Width", new GenericFormatAction(this, "Size Width", "Size Width", "Makes components the same width", KeyEvent.VK_W, "format-size-width-command", "mes/MakeSelectedWidth.gif"));
        // This command string is exactly what forwardAction receives when Size Height fires, so
        // any code matching on commands must use this text.
        addAction("Size Height", new GenericFormatAction(this, "Size Height", "Size Height", "Makes components the same height", KeyEvent.VK_H, "format-size=height-command", "mes/MakeSelectedHeight.gif"));
        addAction("Size Both", new GenericFormatAction(this, "Size Both", "Size Both", "Makes components the same height and width", KeyEvent.VK_O, "format-size-both-command", "mes/MakeSelectedSameSize.gif"));
        addAction("Center Horizontally", new GenericFormatAction(this, "Center Horizontally", "Center Horizontally", "Centers the component horizontally in its parent", KeyEvent.VK_Z, "format-center-horizontally-command", "mes/AlignSelectedControlsHorizontally.gif"));
        addAction("Center Vertically", new GenericFormatAction(this, "Center Vertically", "Center Vertically", "Centers the component vertically in its parent", KeyEvent.VK_V, "format-center-vertically-command", "mes/AlignSelectedControlsVertically.gif"));
    }
}
