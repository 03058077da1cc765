/*
 * Shows one subroutine in a panel that places a script editor beside a property pane in a
 * horizontal split, and keeps both views in step with the subroutine's status and access events.
 * The constructor wires the script action manager to the status-bar listener and then attaches the
 * subroutine through setSubroutine. The close method removes those same registrations and closes
 * the script editor.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.pnuts.IDebugSupport;
import com.lorvetro.compatibility.scripteditor.ScriptEditor;
import com.lorvetro.compatibility.scripteditor.ScriptEditorActionManager;
import com.lorvetro.shopflow.property.PropertyPane;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SubroutineEditor extends JPanel implements KeyedStatusListener,
                                                        AccessControlListener
{
  private Subroutine subroutine;
  private ScriptEditor scriptEditor;

  private ScriptEditorActionManager scriptActionManager;
  private PropertyPane propPanel;
  private JSplitPane propertySplit;
  private EditorPanel editorPanel;

  private PropertyChangeListener statusBarSupport;

  public SubroutineEditor(EditorPanel editorPanel,
                          Subroutine subroutine, 
                          PropertyChangeListener statusBarSupport,
                          IDebugSupport debugSupport)
  {
    this.editorPanel = editorPanel;
    setLayout(new BorderLayout());

    propPanel = new PropertyPane();
    propPanel.setCustBtnVisible(true);
    propPanel.setUpDownBtnVisible(false);
    propPanel.setViewComboVisible(false);

    this.statusBarSupport = statusBarSupport;

    // create objects
    scriptEditor = new ScriptEditor(debugSupport);

    // add listeners
    scriptActionManager = scriptEditor.getActionManager();
    scriptActionManager.addPropertyChangeListener(statusBarSupport);

    propertySplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    propertySplit.setLeftComponent (scriptEditor);
    propertySplit.setRightComponent (propPanel);
    propertySplit.setOneTouchExpandable (true);
    // A resize weight of 0.2 gives the script editor a fifth of any extra width and the property
    // pane the rest.
    propertySplit.setResizeWeight (.2d);
    add(propertySplit, BorderLayout.CENTER);
    setSubroutine(subroutine);
  }

  public void activate()
  {
    scriptEditor.activate();
  }

  /**
   * Undoes every listener registration made by the constructor and setSubroutine, then closes the
   * script editor.
   */
  protected void close()
  {
    if (subroutine != null)
    {
      subroutine.removeAccessControlListener(this);
      subroutine.removeKeyedStatusListener(this);
    }
    scriptActionManager.removePropertyChangeListener(statusBarSupport);
    scriptEditor.close();
  }

  @Override
  public void objectSaved(KeyedStatusEvent event)
  {
  }

  /**
   * Re-pushes the held subroutine into the editor and the property pane; the event is not read,
   * which lets accessChanged pass null.
   */
  @Override
  public void objectRefreshed(KeyedStatusEvent event)
  {
    scriptEditor.setCurrentSubroutine(subroutine);
    propPanel.setSelectedItem(subroutine);
  }

  @Override
  public void objectDeleted(KeyedStatusEvent event)
  {
    // Deletion is handed to the owning editor panel, which is given the held subroutine.
    editorPanel.removeSubroutine (subroutine);
  }

  @Override
  public void accessChanged(AccessControlEvent e)
  {
    // Actions 2 and 4 reach the refresh only by falling through into case 8 when getRefresh is
    // true; action 8 always refreshes, and any other action is ignored.
    switch (e.getAction())
    {
      case 2:
      case 4:
        // Only refresh for these actions when the event asks for it.
        if (!e.getRefresh())
        {
          break;
        }
      case 8:
        objectRefreshed(null);
        break;

    }
  }

  public Subroutine getSubroutine()
  {
    return subroutine;
  }

  /**
   * Listeners are taken off the previous subroutine before being added to the new one, so events
   * from a replaced subroutine no longer reach this editor; s must not be null, since it is
   * dereferenced at once.
   */
  private void setSubroutine(Subroutine s)
  {
    if (subroutine != null)
    {
      subroutine.removeAccessControlListener(this);
      subroutine.removeKeyedStatusListener(this);
    }
    s.addKeyedStatusListener(this);
    s.addAccessControlListener(this);

    scriptEditor.setCurrentSubroutine(s);
    subroutine = s;
    propPanel.setSelectedItem(s);
  }

  protected void setDesignMode(boolean mode)
  {
    // Outside design mode the script text becomes read-only.
    scriptEditor.setReadOnly(!mode);
  }

  protected ScriptEditor getScriptEditor()
  {
    return scriptEditor;
  }

}
