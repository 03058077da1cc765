/*
 * A Swing bean customizer that shows an activity in four tabs at the bottom of the panel:
 * configuration, input and output items, and a description. setObject hands the edited object to
 * every pane, each item pane with a code for which item set it shows.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.editor.DescriptionPane;
import com.lorvetro.activity.editor.ItemPane;
import com.lorvetro.activity.editor.ItemPane2;

import java.awt.BorderLayout;
import java.beans.Customizer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ActivityEventContainerCustomizer
    extends JPanel
    implements Customizer
{

  private ItemPane configurationItemPane;
  private ItemPane2 inputItemPane;
  private ItemPane2 outputItemPane;
  private DescriptionPane descriptionPane;
  /**
   * Created when the field is initialized, before the constructor body runs, so initForm can lay
   * it out before any tab is added.
   */
  JTabbedPane tabPane = new JTabbedPane();

  private IActivity activity;


  public ActivityEventContainerCustomizer()
  {
    // The layout is set up first, and tabs then appear in the order they are added here.
    initForm();
    configurationItemPane = new ItemPane();
    tabPane.add("Configuration Items", configurationItemPane);
    inputItemPane = new ItemPane2();
    tabPane.add("Input Items", inputItemPane);
    outputItemPane = new ItemPane2();
    tabPane.add("Output Items", outputItemPane);
    descriptionPane = new DescriptionPane();
    tabPane.add("Description", descriptionPane);
  }

  public void setObject(Object obj)
  {
    // Anything that is not an IActivity is handed to the item panes as null.
    if(obj instanceof IActivity) {
      activity = (IActivity)obj;
    } else {
      activity = null;
    }
    // 1 = configuration items, 2 = input items, 3 = output items
    configurationItemPane.setSelectedActivity(activity, 1);
    inputItemPane.setSelectedActivity(activity, 2);
    outputItemPane.setSelectedActivity(activity, 3);
    // The description and name panel are read from the same object the item panes received.
    descriptionPane.setDesc(activity.getActivityDescription());
    descriptionPane.addNamePanel(activity);
  }

  private void initForm()
  {
    tabPane.setTabPlacement(JTabbedPane.BOTTOM);
    this.setLayout(new BorderLayout());
    this.add(tabPane, BorderLayout.CENTER);
  }
}
