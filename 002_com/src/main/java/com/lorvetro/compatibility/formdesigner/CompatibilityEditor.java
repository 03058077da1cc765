/*
 * Hosts the form designer in an internal frame, with a toolbar above an editor panel and a status
 * bar below, all sharing one DebugActionManager. Adding, restoring and removing forms, subroutines
 * and event sheets are all handed to the editor panel, and close disposes of the frame once all
 * three tab groups are empty. The frame listens to the action manager and shows "message-command"
 * values in the status bar. onSelect retitles the frame for the selected object and sends one
 * SelectEvent to each registered listener.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.formdesigner.action.DebugActionManager;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class CompatibilityEditor extends JInternalFrame implements PropertyChangeListener, ISelectEvent{
  public static final String MAIN_TITLE = "Form Designer";
  public static final String TITLE_DESIGN = MAIN_TITLE + " - Design Mode";
  public static final String TITLE_RUNTIME = MAIN_TITLE + " - Runtime Mode";

  private CompatibilityEditorToolBar mainBar;
  private EditorPanel editorPanel;
  private StatusBar status;
  private DebugActionManager actionManager;
  /**
   * Listeners in registration order; addEventListener rejects one already present.
   */
  private ArrayList selectListeners;

  /**
   * Index 0 is shown for forms and event sheets, index 1 for subroutines; paths resolve relative
   * to this class's package.
   */
  private ImageIcon[] images = {
                                 new ImageIcon(CompatibilityEditor.class.getResource("images/form.gif")),
                                 new ImageIcon(CompatibilityEditor.class.getResource("images/library.gif"))
                               };

  public CompatibilityEditor(){
    this(null);
  }

  /**
   * With a null manager the frame creates its own. Beans.setDesignTime changes the shared
   * java.beans design-time flag, not a setting of this frame.
   */
  public CompatibilityEditor(DebugActionManager am) {
    super(MAIN_TITLE, true, true, true, true);
        Beans.setDesignTime(true);
      selectListeners = new ArrayList();
      status = new StatusBar();
      if(am == null)
      {
          actionManager = new DebugActionManager();
      }
      else
      {
          actionManager = am;
      }
      // Built after actionManager is set because the toolbar takes its buttons from that manager.
      mainBar = new CompatibilityEditorToolBar(actionManager);
      // Registers for status messages handled in propertyChange.
      actionManager.addPropertyChangeListener(this);
      mainBar.setFloatable(false);
      editorPanel = new EditorPanel(this, actionManager);

      // Setup layout manger
      Container pane = getContentPane();
      pane.setLayout(new BorderLayout());

      // Add widgets
      pane.add(mainBar, BorderLayout.NORTH);
      pane.add(editorPanel, BorderLayout.CENTER);
      pane.add(status, BorderLayout.SOUTH);

        /* Exit when main window closed */
        addInternalFrameListener(
            new InternalFrameAdapter()
            {
                public void internalFrameClosing(InternalFrameEvent e)
                {
                    // Stopping comes before exit so a running session is halted before the panel
                    // shuts down.
                    editorPanel.handleStopAction();
                    editorPanel.handleExit();
                }

                public void internalFrameActivated(InternalFrameEvent e)
                {
                    editorPanel.activate();
                }
            }
        );
        setVisible(true);
        pack();
        // Applied after pack, so the frame opens at 800 by 600 whatever size pack chose.
        setSize(800, 600);
  }

    public void addEventSheet(EventSheetHolder esh)
    { editorPanel.addEventSheet(esh); }

    public void addForm(DeAnzaForm cf)
    { editorPanel.addForm(cf); }

    public void addSubroutine(Subroutine sub)
    { editorPanel.addSubroutine(sub); }

    public void restoreForm(DeAnzaForm cf)
    { editorPanel.restoreForm(cf); }

    public void restoreSubroutine(Subroutine sub)
    { editorPanel.restoreSubroutine(sub); }

    public void restoreEventSheet(EventSheetHolder esh)
    { editorPanel.restoreEventSheet(esh); }


    /**
     * Types are matched with equals, so a subclass matches none of the branches; an unmatched type
     * removes nothing but can still dispose of the frame when every tab group is already empty.
     */
    public void close(Class type)
    {
        if(type.equals(DeAnzaForm.class))
        { editorPanel.removeAllForms(); }
        else if(type.equals(Subroutine.class))
        { editorPanel.removeAllSubroutines(); }
        else if(type.equals(EventSheetHolder.class))
        { editorPanel.removeAllEventSheets(); }


        if( editorPanel.getSubroutineTabs().isEmpty() &&
            editorPanel.getFormTabs().isEmpty() &&
            editorPanel.getEventSheetTabs().isEmpty()
        )
        {
            this.dispose();
        }
    }

    /* (non-Javadoc)
     * @see com.lorvetro.core.ISelectEvent#addEventListener(ISelectEventListener)
     */
    public void addEventListener(ISelectEventListener listener) {
      if (!selectListeners.contains(listener))
          selectListeners.add(listener);
    }
    /* (non-Javadoc)
     * @see com.lorvetro.core.ISelectEvent#removeEventListener(ISelectEventListener)
     */
    public void removeEventListener(ISelectEventListener listener) {
      selectListeners.remove(listener);
    }

    protected DebugActionManager getActionManager() {
      return actionManager;
    }

    public Object getCurrentObject() {
      return editorPanel.getCurrentObject();
    }

    public void handleExit() {
      editorPanel.handleExit();
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     *
     */
    public void propertyChange(PropertyChangeEvent evt) {
      String propName = evt.getPropertyName();
      // Other property names are ignored; the new value must be a String or the cast throws
      // ClassCastException.
      if (propName.equals("message-command")) {
        String value = (String) evt.getNewValue();
        setStatusLine(value);
      }
    }

    public void removeCurrent() {
      editorPanel.removeCurrent();
    }

    public void setCurrentObject(Object obj) {
      editorPanel.setCurrentObject(obj);
    }

    public void setStatusLine(String message) {
      status.setMessage(message);
    }

    /**
     * An unmatched or null selection resets the title but leaves the last icon; null then returns
     * before any listener runs. A single SelectEvent is created lazily and shared by all
     * listeners, and none is created when there are no listeners.
     */
    protected void onSelect(Object selected) {
      if (selected instanceof Subroutine) {
        setTitle("Subroutine - " + selected.toString());
        setFrameIcon(images[1]);
      }
      else if (selected instanceof DeAnzaForm) {
        setTitle("Form - " + selected.toString());
        setFrameIcon(images[0]);
      }
        else if (selected instanceof EventSheetHolder) {
            setTitle("EventSheet - " + selected.toString());
            setFrameIcon(images[0]);
        }
      else {
        setTitle(MAIN_TITLE);
      }

      if (selected == null) {
        return;
      }

      SelectEvent e = null;
      for (int i = 0; i < selectListeners.size();i++) {
        if (e == null) e = new SelectEvent(selected);
        ISelectEventListener listener = (ISelectEventListener) selectListeners.get(i);
        listener.onSelectEvent(e);
      }
    }
}
