/*
 * Swing customizer for activity beans: a tabbed panel with four editors, for configuration items,
 * input items, output items and the description. The constructor builds the tabs once. setObject
 * then points every editor at the same activity, or at null when the object is not an IActivity,
 * so one customizer instance can be reused for different beans.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.editor.DescriptionPane;
import com.lorvetro.activity.editor.ItemPane;
import com.lorvetro.activity.editor.ItemPane2;

import java.awt.BorderLayout;
import java.beans.Customizer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class ActivityCustomizer
    extends JPanel implements Customizer {

  private ItemPane configurationItemPane;
  private ItemPane2 inputItemPane;
  private ItemPane2 outputItemPane;
  private DescriptionPane descriptionPane;
  JTabbedPane tabPane = new JTabbedPane();

  private IActivity activity;
  
  public ActivityCustomizer() {
    // initForm must run before any pane is added, because it installs the BorderLayout and places
    // tabPane in the centre; the tabs added afterwards appear at the bottom in this order.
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

  /**
   * Sets the object to be customized.
   *
   * @param obj object to be customized
   */
  public void setObject(Object obj) {
    if (obj instanceof IActivity)
      activity = (IActivity)obj;
    else
      activity = null;
    // 1 = configuration items, 2 = input items, 3 = output items
    configurationItemPane.setSelectedActivity(activity, 1);
    inputItemPane.setSelectedActivity(activity, 2);
    outputItemPane.setSelectedActivity(activity, 3);
    // When obj is not an IActivity, activity is null here and the description is cleared.
    descriptionPane.setDesc(activity == null ? null : activity.getActivityDescription());
    // The name panel is refreshed even when activity is null, so the panes never go on showing a
    // previously selected bean.
    descriptionPane.addNamePanel(activity);
  }

  private void initForm() {
    this.tabPane.setTabPlacement(SwingConstants.BOTTOM);
    this.setLayout(new java.awt.BorderLayout());
    this.add(this.tabPane,  java.awt.BorderLayout.CENTER);
  }
}
