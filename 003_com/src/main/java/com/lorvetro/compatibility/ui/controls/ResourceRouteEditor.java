/*
 * Wraps a route-drawing control in a scroll pane and exposes it as a scriptable form control.
 * Color, font and enabled setters are forwarded to the inner drawing and to the scroll pane;
 * visibility and tool tips go to the pane alone. Selecting a step in the drawing raises a select
 * event, which the constructor's handler turns into a script run with one "ResourceStep" argument,
 * unless start_ put the control in web mode. The route shown is passed to and read from the inner
 * control through setObject and getObject, and stop_ hands it null. createResourceRouteImage
 * paints the drawing off screen at its preferred size.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class ResourceRouteEditor extends CControl {

  public static final String RESOURCE_STEP_SELECTED = "resourceStepSelected";

  /**
   * getEvents reports these script event names, and RESOURCE_STEP_SELECTED is also the key under
   * which the step-selected script is stored and retrieved.
   */
  private static final String[] EVENTS = { "formPropertyChanged", "globalPropertyChanged", RESOURCE_STEP_SELECTED };

  ResourceRouteControl m_control = new ResourceRouteControl();
  /**
   * getNativeComponent returns this scroll pane, so it is the component placed on the form, and
   * the drawing is reached only through it.
   */
  JScrollPane m_this = new JScrollPane(m_control);
  /**
   * Holds the requested state on its own, because the scroll pane may be disabled by a disabled
   * parent while getEnabled_ still reports this value.
   */
  private boolean enabled = true;

  public ResourceRouteEditor() {
    this.setBackColor_(Color.white);

    addOnResourceStepSelected(new SelectEventHandler() {
      public void dispatch(SelectEvent e) {
        Object o = e.getSource();
        // A selection may arrive as a list, and only its first entry is used, so with several
        // steps selected the script sees just one. An empty list stays a list and fails the step
        // check below.
        if (o instanceof List && !((List) o).isEmpty()) {
          o = ((List) o).get(0);
        }
        if (o instanceof ResourceStep) {
          ScriptArgument[] args = new ScriptArgument[1];
          args[0] = new ScriptArgument("ResourceStep", o);
          // Web mode is set by start_, and in it no script is run for a selection.
          if (!isWeb())
            fireEvaluateScript(RESOURCE_STEP_SELECTED, args);
        }
      }
    });

  }

  @Override
  protected boolean getEnabled_() {
    return enabled;
  }

  @Override
  protected boolean focus_() {
    m_control.requestFocus();
    return m_control.hasFocus();
  }

  @Override
  protected String getText_() {
    return null;
  }

  @Override
  protected boolean getFocused_() {
    return m_control.hasFocus();
  }

  @Override
  protected void repaint_() {
    m_control.repaint();
  }

  @Override
  protected void select_() {
    m_control.requestFocus();
  }

  @Override
  protected void setBackColor_(Color value) {
    m_this.setBackground(value);
    m_control.setBackground(value);
  }

  @Override
  protected void setEnabled_(boolean value) {
    enabled = value;
    // While the parent is disabled the pane stays disabled whatever value is passed, but value is
    // still kept in enabled.
    if (isParentEnabled())
      m_this.setEnabled(value);
    else
      m_this.setEnabled(false);
  }

  @Override
  protected void enable() {
    m_control.setEnabled(true);
    m_this.setEnabled(true);
  }

  @Override
  protected void disable() {
    m_control.setEnabled(false);
    m_this.setEnabled(false);
  }

  @Override
  protected void setFont_(Font value) {
    m_control.setFont(value);
    m_this.setFont(value);
  }

  @Override
  protected void setForeColor_(Color value) {
    m_this.setForeground(value);
    m_control.setForeground(value);
  }

  @Override
  protected void setText_(String value) {
  }

  @Override
  protected void setVisible_(boolean value) {
    m_this.setVisible(value);
  }

  @Override
  protected void setToolTipText_(String text) {
    m_this.setToolTipText(text);
  }

  @Override
  public String getBaseName() {
    return "controlResource";
  }

  public ResourceStep selectResourceStepAt(int x, int y) {
    ResourceStep step = null;
    Object selected = m_control.getSelectedComponent(x, y);
    // Only a hit on a step changes the selection. A hit on any other shape or on empty space
    // leaves the selection as it was and returns null.
    if (selected != null && selected instanceof ResourceStepComponent) {
      m_control.setSelection(selected);
      step = (ResourceStep) ((ResourceStepComponent) selected).getObject();
    }
    return step;
  }

  @Override
  public Object getNativeComponent() {
    return m_this;
  }

  @Override
  public String[] getEvents() {
    return EVENTS;
  }

  public String getResourceStepSelectedScript() {
    return retrieve(RESOURCE_STEP_SELECTED);
  }

  public void setResourceStepSelectedScript(String value) {
    put(RESOURCE_STEP_SELECTED, value);
  }

  @Override
  protected void start_(boolean lean) {
    setWeb(lean);
  }

  @Override
  protected void stop_() {
    m_control.setObject(null);
  }

  @Override
  public void addKeyListener(KeyListener l) {
    // Listeners also go to the inner drawing, since focus_ and select_ give the focus to it, so it
    // is the component that receives key events.
    super.addKeyListener(l);
    m_control.addKeyListener(l);
  }

  @Override
  public void removeKeyListener(KeyListener l) {
    super.removeKeyListener(l);
    m_control.removeKeyListener(l);
  }

  public void addOnResourceStepSelected(SelectEventHandler handler) {
    m_control.addOnResourceStepSelected(handler);
  }

  public void removeOnResourceStepSelected(SelectEventHandler handler) {
    m_control.removeOnResourceStepSelected(handler);
  }

  public ResourceRoute getObject() {
    return (ResourceRoute) m_control.getObject();
  }

  public void setObject(ResourceRoute object) {
    m_control.setObject(object);
  }

  public void setTextAt(Object object, int position, Object info) {
    m_control.setTextAt(object, position, info);
  }

  public ImageIcon createResourceRouteImage() {
    ImageIcon icon = null;
    Dimension size = m_control.getPreferredSize();
    // The image takes the preferred size, so the whole route is captured even when the scroll pane
    // shows only part of it. For example, a preferred size of 800x600 gives an 800x600 RGB image.
    BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2d = image.createGraphics();
    Dimension old = m_control.getSize();
    // The drawing is resized only for this paint and restored to old afterwards, so its on-screen
    // layout does not change.
    m_control.setSize(size);
    m_control.paintComponent(g2d);
    icon = new ImageIcon(image);
    g2d.dispose();
    m_control.setSize(old);
    return icon;
  }

  public boolean opaqueNotSupported() {
    return true;
  }
}
