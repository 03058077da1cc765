/*
 * Lets a user choose, for each control on an ObjectBinder's form, whether it is bound and which
 * property of the binder's bound class it shows. setObject must run first: it sorts the bound
 * class's readable properties into four lists by return type, then builds a checkbox list with one
 * ObjectBinding per eligible control. Selecting a row fills the property combo from the list that
 * fits the control's kind. Choosing a property, editing the argument or toggling a checkbox
 * updates that binding and, when the row is checked, replaces the binder's whole binding set. The
 * loading flag mutes these listeners while the code itself refills widgets.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.IBoundObject;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.JCheckBoxList;
import com.lorvetro.smartedit.SmartEdit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ObjectBinderCustomizer extends JPanel implements Customizer {

  /**
   * Combo box entry for one readable property: toString returns the bare name, so the combo shows
   * it and sortList orders by it; numArgs is the read method's parameter count and decides whether
   * the argument field is enabled.
   */
  class PropertyInfo {

    private String propertyName;
    private int numArgs;

    public PropertyInfo(String propertyName, int numArgs) {
      this.propertyName = propertyName;
      this.numArgs = numArgs;
    }

    public int getNumArgs() {
      return numArgs;
    }

    public String getPropertyName() {
      return propertyName;
    }

    public boolean hasArgs() {
      return (numArgs > 0);
    }

    public String toString() {
      return propertyName;
    }

  }

  /**
   * Names tried as get<Name> getters taking exactly one parameter, since these reads are not bean
   * properties; each one found becomes a PropertyInfo with numArgs 1, so its argument field is
   * enabled.
   */
  private static final String[] EXTRA_PROPERTIES = new String[] {"UDA", "UDT",
      "ContactAddress", "CurrentStateName", "UserAccount", "TypedValue",
      "Value", "AllFailedTestInstances", "AllPassedTestInstances",
      "AllTestInstances", "AllValidTestInstances"};

  /**
   * Stand-alone demo: builds a form holding the edited binder, one control of several kinds and a
   * second ObjectBinder, then shows the customizer on it; closing the window ends the JVM.
   */
  public static void main(String[] args) {
    JFrame f = new JFrame();
    f.addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            JFrame frame = (JFrame) e.getSource();
            frame.dispose();
            System.exit(0);
          }
        }
    );

    ObjectBinderCustomizer obc = new ObjectBinderCustomizer();

    Form form = new Form();
    form.setName("form1");
    ObjectBinder ob = new ObjectBinder();
    ob.setName("myObjectBinder");
    ob.setBoundClassType(IBoundObject.UNIT_CLASS);

    form.add(ob);

    FlatLabel fl = new FlatLabel();
    fl.setName("flatLabel1");
    form.add(fl);

    ComboBox cb = new ComboBox();
    cb.setName("comboBox1");
    form.add(cb);

    ListBox lb = new ListBox();
    lb.setName("listBox1");
    form.add(lb);

    DateTimePicker dtp = new DateTimePicker();
    dtp.setName("dateTimePicker1");
    form.add(dtp);

    DsGrid dg = new DsGrid();
    dg.setName("dsGrid1");
    form.add(dg);

    ObjectBinder ob1 = new ObjectBinder();
    ob1.setName("objectBinder1");
    form.add(ob1);

    // Called after every control is added because setObject reads the form's controls only once,
    // when it builds the list.
    obc.setObject(ob);

    f.getContentPane().add(obc);
    f.pack();
    f.show();
  }

  /**
   * Binding of the row last loaded by itemSelected; the property and argument handlers write into
   * it, so they rely on a row being selected.
   */
  private ObjectBinding currentBinding = null;
  private DefaultComboBoxModel model;
  private JTextField propertyArg;
  private JCheckBoxList checkBoxList;
  private JComboBox propertyCombo;
  private ArrayList simpleProperties;
  private ArrayList collectionProperties;
  private ArrayList timeProperties;
  private ArrayList keyedProperties;

  private JPanel leftPanel;
  private ObjectBinder binder;
  private Box rightBox;
  private Box propertyBox;
  private Box argBox;

  /**
   * True while the code itself refills the list, combo or argument field, so the listeners that
   * would otherwise write into currentBinding or the binder return at once.
   */
  private boolean loading = false;

  /**
   * Builds only the fixed layout: a left panel with a Components heading, whose list setObject
   * adds later at CENTER, and a right column with the property combo and the argument field. The
   * four property lists start empty and are filled by setupProperties.
   */
  public ObjectBinderCustomizer() {
    simpleProperties = new ArrayList();
    collectionProperties = new ArrayList();
    timeProperties = new ArrayList();
    keyedProperties = new ArrayList();

    BoxLayout boxLayout = new BoxLayout(this, BoxLayout.X_AXIS);

    setLayout(boxLayout);

    rightBox = new Box(BoxLayout.Y_AXIS);
    Box inputBox = new Box(BoxLayout.Y_AXIS);
    inputBox.setAlignmentY(JLabel.CENTER_ALIGNMENT);

    final Dimension fieldSize = new Dimension(250, 25);
    final Dimension labelSize = new Dimension(120, 25);
    final Dimension maxFieldSize = new Dimension(250, 25);

    propertyBox = new Box(BoxLayout.X_AXIS);
    JLabel label1 = new JLabel("Property Name");
    label1.setPreferredSize(labelSize);

    label1.setHorizontalAlignment(JLabel.RIGHT);
    model = new DefaultComboBoxModel();
    propertyCombo = new JComboBox(model);
    propertyCombo.setPreferredSize(fieldSize);
    propertyCombo.setMaximumSize(maxFieldSize);
    propertyCombo.setBackground(Color.white);
    propertyCombo.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            propertySelected();
          }

        }

    );

    propertyBox.add(label1);
    propertyBox.add(Box.createHorizontalStrut(5));
    propertyBox.add(propertyCombo);
    propertyBox.add(Box.createHorizontalStrut(5));

    argBox = new Box(BoxLayout.X_AXIS);
    JLabel label2 = new JLabel("Property Argument");
    label2.setPreferredSize(labelSize);
    label2.setHorizontalAlignment(JLabel.RIGHT);
    propertyArg = new JTextField();
    propertyArg.setPreferredSize(fieldSize);
    propertyArg.setMaximumSize(maxFieldSize);
    propertyArg.setEnabled(false);
    // The field starts disabled, so this paints it light gray; setPropertyArg must follow
    // setEnabled because it reads the enabled state.
    setPropertyArg(false);

    // Every edit, typed or set by code, reaches argumentChanged, which ignores it only while
    // loading is true.
    propertyArg.getDocument().addDocumentListener(
        new DocumentListener() {
          public void changedUpdate(DocumentEvent e) {
            argumentChanged();
          }

          public void insertUpdate(DocumentEvent e) {
            argumentChanged();
          }

          public void removeUpdate(DocumentEvent e) {
            argumentChanged();
          }
        }
    );

    argBox.add(label2);
    argBox.add(Box.createHorizontalStrut(5));
    argBox.add(propertyArg);
    argBox.add(Box.createHorizontalStrut(5));

    inputBox.add(Box.createVerticalGlue());
    inputBox.add(propertyBox);
    inputBox.add(argBox);
    inputBox.add(Box.createVerticalGlue());

    rightBox.add(inputBox);
    rightBox.setPreferredSize(new Dimension(350, 300));

    leftPanel = new JPanel(new BorderLayout());
    JLabel label3 = new JLabel("Components");
    label3.setHorizontalAlignment(JLabel.CENTER);
    label3.setBorder(BorderFactory.createEtchedBorder());
    leftPanel.add(label3, BorderLayout.NORTH);
    leftPanel.setPreferredSize(new Dimension(350, 300));

    add(leftPanel);
    add(Box.createHorizontalStrut(10));
    add(rightBox);

    setPreferredSize(new Dimension(700, 300));
  }

  /**
   * Copies the argument text into the current binding and pushes the bindings to the binder only
   * when the selected row is checked, so an unchecked row can be edited without changing the
   * binder.
   */
  private void argumentChanged() {
    if (!loading) {
      Boolean checked = (Boolean) checkBoxList.getValueAt(
          checkBoxList.getSelectedRow(), 0);
      currentBinding.setPropertyArgument(propertyArg.getText());
      if (checked.booleanValue())
        setBindings();
    }
  }

  /**
   * Runs on any change to the checkbox table model. Checking a row that has no property selects
   * the combo's first item, and that selection reaches propertySelected, which stores the property
   * and calls setBindings. Every other case calls setBindings here, so unchecking a row removes
   * its binding from the binder.
   */
  private void checkChanged() {
    if (!loading) {
      Boolean checked = (Boolean) checkBoxList.getValueAt(
          checkBoxList.getSelectedRow(), 0);
      if (checked.booleanValue()) {
        if (propertyCombo.getSelectedItem() == null) {
          if (propertyCombo.getItemCount() > 0)
            propertyCombo.setSelectedIndex(0);
        } else
          setBindings();
      } else {
        setBindings();
      }
    }
  }

  /**
   * Loads through the class loader of Keyed, so the bound class must be visible to that loader; an
   * unknown name throws ClassNotFoundException, which setObject logs.
   */
  private Class classForName(String name) throws ClassNotFoundException {
    ClassLoader loader = Keyed.class.getClassLoader();
    return loader.loadClass(name);
  }

  /**
   * Returns the first binding whose control name and control type equal the component's name and
   * base name, or null; matching on both keeps apart two controls of different kinds that share a
   * name.
   */
  private ObjectBinding findBinding(CComponent c, ObjectBinding[] bindings) {
    ObjectBinding result = null;
    String name = c.getName();
    String type = c.getBaseName();
    for (int i = 0; i < bindings.length; i++) {
      if (name.equals(bindings[i].getControlName()) &&
          type.equals(bindings[i].getControlType())) {
        result = bindings[i];
        break;
      }
    }
    return result;
  }

  /**
   * Accepts only the listed control kinds and never the binder being edited, so a binder cannot be
   * bound to itself; any other ObjectBinder on the form is accepted.
   */
  private boolean isValidType(CComponent c) {
    boolean flag = false;
    if ((c != null) && !c.equals(binder))  {
      if (c instanceof Edit ||
        c instanceof FlatLabel ||
        c instanceof ComboBox ||
        c instanceof ListBox ||
        c instanceof DateTimePicker ||
        c instanceof DsGrid ||
        c instanceof ObjectBinder ||
        c instanceof HTMLControl ||
        c instanceof SmartEdit)
      flag = true;
    }
    return flag;
  }

  /**
   * Called once the list selection settles. For a newly selected binding it refills the combo from
   * the list that fits the control's kind, selects the stored property and loads the stored
   * argument. All of this happens with loading set, so the combo and document listeners do not
   * overwrite the binding being shown.
   */
  private void itemSelected() {
    loading = true;
    ObjectBinding ob = (ObjectBinding) checkBoxList.getSelectedValue();
    PropertyInfo selected = null;
    boolean changed = false;
    if (ob == null) {
      currentBinding = null;
      model.removeAllElements();
      propertyArg.setText("");
      propertyCombo.setEnabled(false);
      propertyArg.setEnabled(false);
      setPropertyArg(false);
    } else if (!ob.equals(currentBinding)) {
      currentBinding = ob;
      changed = true;
      CComponent c = currentBinding.getComponent();
      // items stays null for a component kind not listed below; isValidType admits only these
      // kinds.
      ArrayList items = null;
      if (c instanceof Edit || c instanceof FlatLabel || c instanceof HTMLControl ||
          c instanceof SmartEdit) {
        items = simpleProperties;
      } else if (c instanceof ListBox || c instanceof ComboBox || c instanceof DsGrid) {
        items = collectionProperties;
      } else if (c instanceof DateTimePicker) {
        items = timeProperties;
      } else if (c instanceof ObjectBinder) {
        items = keyedProperties;
      }
      model.removeAllElements();
      for (int i = 0; i < items.size(); i++) {
        model.addElement(items.get(i));
      }
      propertyCombo.setEnabled(true);
      for (int i = 0; i < items.size(); i++) {
        PropertyInfo pi = (PropertyInfo) items.get(i);
        if (pi.getPropertyName().equals(currentBinding.getPropertyName())) {
          selected = pi;
          break;
        }
      }
      // selected is null when the stored property name is not in the list, as for a new binding
      // whose name is still null, and the combo is then left with no selection.
      propertyCombo.setSelectedItem(selected);
      propertyArg.setText(currentBinding.getPropertyArgument());
      if (selected != null) {
        propertyArg.setEnabled(selected.hasArgs());
      } else {
        propertyArg.setEnabled(false);
      }
      setPropertyArg(false);
    }
    loading = false;
    // Runs after loading is cleared, so selecting the first item reaches propertySelected and
    // assigns it to a binding with no matching property; for example, a freshly created ListBox
    // binding gets the first collection property.
    if (changed && selected == null && propertyCombo.getItemCount() > 0) {
      propertyCombo.setSelectedIndex(0);
    }
  }

  /**
   * Scans the public methods, inherited ones included, for the first one named get plus propName
   * that takes exactly one parameter of any type. Returns null when there is none or reflection
   * throws. Example: UDA matches getUDA(x).
   */
  private Method methodExists(Class cls, String propName) {
    Method result = null;
    String methodName = "get" + propName;

    try {
      Method[] methods = cls.getMethods();
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].getName().equals(methodName)) {
          // maybe I should check param types too, but for now I'm only
          // dealing with methods with 1 arg
          if (methods[i].getParameterTypes().length == 1) {
            result = methods[i];
            break;
          }
        }
      }
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  /**
   * Handles a choice made in the combo. It stores the property name, resets the argument and
   * enables the argument field only when the property's getter takes parameters; the binder is
   * updated only when the row is checked. A null choice clears the binding's property.
   */
  private void propertySelected() {
    if (!loading) {
      PropertyInfo pi = (PropertyInfo) propertyCombo.getSelectedItem();
      propertyArg.setText("");
      Boolean checked = (Boolean) checkBoxList.getValueAt(
          checkBoxList.getSelectedRow(), 0);
      if (pi != null) {
        propertyArg.setEnabled(pi.hasArgs());
        setPropertyArg(true);
        // Set after clearing the text because clearing can fire argumentChanged, which stores an
        // empty string; a newly chosen property starts with a null argument.
        currentBinding.setPropertyArgument(null);
        currentBinding.setPropertyName(pi.getPropertyName());
        if (checked.booleanValue()) {
          setBindings();
        }
      }
      else {
        propertyArg.setEnabled(false);
        setPropertyArg(false);
        currentBinding.setPropertyArgument(null);
        currentBinding.setPropertyName(null);
      }
    }
  }

  /**
   * Replaces the binder's bindings with a new array built from the checked rows alone, so an
   * unchecked row drops out of the binder.
   */
  private void setBindings() {
    // checks on the check boxes...grab them and set them to the binder
    Object[] objs = checkBoxList.getCheckedValues();
    ObjectBinding[] bindings = new ObjectBinding[objs.length];
    for (int i = 0; i < objs.length; i++) {
      bindings[i] = (ObjectBinding) objs[i];
    }
    binder.setObjectBindings(bindings);
  }

  /**
   * Entry point of the Customizer contract. Only an ObjectBinder with a non-empty bound class name
   * produces a list. The property lists are filled only if that class loads, but the control list
   * is built whenever the binder has a top-level form.
   */
  public void setObject(Object value) {
    loading = true;
    if (value instanceof ObjectBinder) {
      binder = (ObjectBinder) value;
      // parse the bound class type and load up its available properties
      String boundClassName = binder.getBoundClassType();
      Class boundClassType = null;
      if (boundClassName != null && !boundClassName.equals("")) {
        try {
          boundClassType = classForName(boundClassName);
          setupProperties(boundClassType);
        } catch (ClassNotFoundException e) {
          EventLog.logException(e, this, "setObject");
        }
        Form f = binder.getTopParent();
        if (f != null) {
          List controls = f.getAllControls();
          ObjectBinding[] bia = binder.getObjectBindings();
          // A binder with no bindings yet is treated as having an empty set, so every control
          // appears unchecked.
          bia = bia == null ? new ObjectBinding[0] : bia;
          Vector entries = new Vector();
          for (int i = 0; i < controls.size(); i++) {
            CComponent c = (CComponent) controls.get(i);
            if (isValidType(c)) {
              // A control with a stored binding appears checked and reuses that binding; any other
              // control gets a new unchecked binding named after it. In both cases the live
              // component is attached so that itemSelected can tell its kind.
              ObjectBinding ob = findBinding(c, bia);
              if (ob == null) {
                ob = new ObjectBinding();
                ob.setControlName(c.getName());
                ob.setControlType(c.getBaseName());
                ob.setComponent(c);
                entries.add(JCheckBoxList.createCheckItem(ob, false));
              } else {
                ob.setComponent(c);
                entries.add(JCheckBoxList.createCheckItem(ob, true));
              }
            }
          }
          // Orders rows by control type ignoring case, then by control name with a null name
          // first. Example: two rows of one type named listBox2 and ListBox1 sort as ListBox1,
          // listBox2, because the names compare as listbox1 and listbox2.
          Collections.sort(entries, new Comparator() {
            public int compare(Object o1, Object o2) {
              if ((o1 instanceof JCheckBoxList.CheckItem) &&
                  (o2 instanceof JCheckBoxList.CheckItem)) {
                JCheckBoxList.CheckItem c1 = (JCheckBoxList.CheckItem) o1;
                JCheckBoxList.CheckItem c2 = (JCheckBoxList.CheckItem) o2;
                ObjectBinding ob1 = (ObjectBinding) c1.getValue();
                ObjectBinding ob2 = (ObjectBinding) c2.getValue();
                int value = String.CASE_INSENSITIVE_ORDER.compare(ob1.getControlType(),
                    ob2.getControlType());
                if (value == 0) {
                  if (ob1.getControlName() == null && ob2.getControlName() == null) {
                    value = 0;
                  } else if (ob1.getControlName() == null) {
                    value = -1;
                  } else if (ob2.getControlName() == null) {
                    value = 1;
                  } else {
                    value = String.CASE_INSENSITIVE_ORDER.compare(ob1.getControlName(),
                        ob2.getControlName());
                  }
                }
                return value;
              } else {
                return 0;
              }
            }
          });
          checkBoxList = new JCheckBoxList(entries);
          checkBoxList.setOpaque(false);
          // Acts only when the selection stops adjusting, so dragging across rows loads a binding
          // once.
          checkBoxList.getSelectionModel().addListSelectionListener(
              new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                  if (!e.getValueIsAdjusting())
                    itemSelected();
                }

              }
          );
          // Any model change, such as toggling a checkbox, goes to checkChanged.
          checkBoxList.getModel().addTableModelListener(
              new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                  checkChanged();
                }

              }
          );
          JScrollPane jsp = new JScrollPane(checkBoxList);
          jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
          jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
          jsp.getViewport().setBackground(Color.white);
          leftPanel.add(jsp, BorderLayout.CENTER);
        }
      }
    }
    loading = false;
  }

  /**
   * Colors the argument field by its current enabled state, white when enabled and light gray when
   * not; focus requests keyboard focus only for an enabled field.
   */
  private void setPropertyArg(boolean focus) {
    if (propertyArg.isEnabled()) {
      propertyArg.setBackground(Color.white);
      if (focus)
        propertyArg.requestFocus();
    } else {
      propertyArg.setBackground(Color.lightGray);
    }
  }

  /**
   * Sorts each readable property of cls into one of four lists by its read method's return type.
   * The tests run in order: List or array goes to collection, then Keyed to keyed, then Time to
   * time, and anything else to simple, so a type that is both a List and Keyed counts as a
   * collection. Bean read methods take no parameters, so these entries take no argument. The extra
   * names are added next, and then each list is sorted. The lists are appended to and never
   * cleared here.
   */
  protected void setupProperties(Class cls) {
    if (cls != null) {
      try {
        BeanInfo beanInfo = Introspector.getBeanInfo(cls);
        PropertyDescriptor[] propertyDescriptors = beanInfo.
                                                   getPropertyDescriptors();
        for (int i = 0; i < propertyDescriptors.length; i++) {
          String propertyName = propertyDescriptors[i].getName();
          Method readMethod = propertyDescriptors[i].getReadMethod();
          if (readMethod != null) {
            Class returnType = readMethod.getReturnType();

            PropertyInfo pi = new PropertyInfo(propertyName,
                                               readMethod.getParameterTypes().
                                               length);

            if (List.class.isAssignableFrom(returnType) || returnType.isArray()) {
              collectionProperties.add(pi);
            } else if (Keyed.class.isAssignableFrom(returnType)) {
              keyedProperties.add(pi);
            } else if (Time.class.isAssignableFrom(returnType)) {
              timeProperties.add(pi);
            } else {
              simpleProperties.add(pi);
            }
          }
        }
        // some of the methods aren't beans
        for (int i = 0; i < this.EXTRA_PROPERTIES.length; i++) {
          Method readMethod = methodExists(cls, EXTRA_PROPERTIES[i]);
          if (readMethod != null) {
            Class returnType = readMethod.getReturnType();

            PropertyInfo pi = new PropertyInfo(EXTRA_PROPERTIES[i],
                                               readMethod.getParameterTypes().
                                               length);

            if (List.class.isAssignableFrom(returnType) || returnType.isArray()) {
              collectionProperties.add(pi);
            } else if (Keyed.class.isAssignableFrom(returnType)) {
              keyedProperties.add(pi);
            } else if (Time.class.isAssignableFrom(returnType)) {
              timeProperties.add(pi);
            } else {
              simpleProperties.add(pi);
            }
          }
        }

        // collections
        sortList(collectionProperties);
        // keyed objects
        sortList(keyedProperties);
        // times
        sortList(timeProperties);
        // simple props
        sortList(simpleProperties);
      } catch (IntrospectionException e) {

      }
    }
  }

  /**
   * Sorts by toString ignoring case; for PropertyInfo that is the property name, so combo entries
   * appear in alphabetical order.
   */
  private void sortList(ArrayList al) {
    Collections.sort(al, new Comparator() {
      public int compare(Object o1, Object o2) {
        return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(),
            o2.toString());
      }

    });
  }

}
