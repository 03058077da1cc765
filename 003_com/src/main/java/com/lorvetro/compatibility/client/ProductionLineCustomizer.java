/*
 * Swing customizer for a ProductionLine with two tabs: a headerless two-column "References" table
 * of labels and reference values, and a UDAs panel. setObject installs a TableModelAdapter and a
 * ReferenceCellEditor for column 1. The row index links three switches: the label order in the
 * TableModelAdapter constructor, the getters and setters in getValueAt and setValueAt, and
 * getEditor's choice of editor and candidate class. Rows 1, 3 and 7 hold single references and use
 * one shared ReferenceObjectEditor; the other rows hold lists and use one shared
 * ReferenceListEditor. isValid accepts carriers only if they are of inventory type, and accepts
 * work centers or queues only if the production line's canAdd check does not throw.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/** These class lets the user set references for
 * the <code>ProductionLine</code> items in one place.
 */
public class ProductionLineCustomizer extends AbstractCustomizer {

  JTable table = new JTable();
  UDAControl udas = new UDAControl();

  /**
   * Created on first use and shared by every row of the same kind; getEditor re-initializes them
   * with new candidates each time.
   */
  ReferenceObjectEditor objectEditor;
  ReferenceListEditor listEditor;

  public ProductionLineCustomizer() {
    // No header is needed because column 0 already shows each row's label.
    table.setTableHeader(null);
    table.setRowHeight(22);
    // Makes JTable stop the cell edit when focus leaves the table, so a pending reference choice
    // is not left open.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    tabPane.add("References", new JScrollPane(table));
    tabPane.add("UDAs", udas);
  }

  public void setObject(Object bean) {
    super.setObject(bean);

    // Beans of any other type leave the table model and the UDA panel unchanged.
    if (bean instanceof ProductionLine) {
      table.setModel(new TableModelAdapter((ProductionLine)bean));
      // Must follow setModel, which rebuilds the table columns by default and would drop an editor
      // installed earlier. Only column 1 holds values; column 0 holds labels.
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      udas.setObject(bean);
    }
  }

  protected EditorSupport getEditor(int row) {
    EditorSupport result = null;

    // Example: row 2 re-initializes the shared list editor with the available ProductionQueue
    // objects. Any row outside 0 to 7 returns null.
    switch (row) {
      case 0 :
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        listEditor.init(getAvailable(Carrier.class));
        result = listEditor;
        break;
      case 1 :
        if (objectEditor == null) {
          objectEditor = new ReferenceObjectEditor();
        }
        objectEditor.init(getAvailable(Location.class));
        result = objectEditor;
        break;
      case 2 :
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        listEditor.init(getAvailable(ProductionQueue.class));
        result = listEditor;
        break;
      case 3 :
        if (objectEditor == null) {
          objectEditor = new ReferenceObjectEditor();
        }
        objectEditor.init(getAvailable(ResourceRoute.class));
        result = objectEditor;
        break;
      case 4 :
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        listEditor.init(getAvailable(StorageUnit.class));
        result = listEditor;
        break;
      case 5 :
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        listEditor.init(getAvailable(WorkCenter.class));
        result = listEditor;
        break;
      case 6 :
        if (listEditor == null) {
          listEditor = new ReferenceListEditor();
        }
        listEditor.init(getAvailable(WorkInstruction.class));
        result = listEditor;
        break;
      case 7 :
        if (objectEditor == null) {
          objectEditor = new ReferenceObjectEditor();
        }
        objectEditor.init(getAvailable(WorkSchedule.class));
        result = objectEditor;
        break;
    }

    return result;
  }

  protected boolean isValid(Object target) {
    // The superclass check runs first, so its rejections apply to every type.
    if (!super.isValid(target)) {
      return false;
    }

    if (target instanceof Carrier) {
      return ((Carrier)target).isTypeInventory();
    }
    else {
      try {
        // The canAdd results are ignored; only an exception rejects the target. Targets of other
        // types, such as Location, fall through to true.
        if (target instanceof WorkCenter)
          ((ProductionLine)object).canAddWorkCenter((WorkCenter)target);
        else if (target instanceof ProductionQueue)
          ((ProductionLine)object).canAddProductionQueue((ProductionQueue)target);

        return true;
      }
      catch (Exception x) {
        return false;
      }
    }
  }

  /**
   * Column 0 returns keys[rowIndex] from ReferenceTableModel, built from the labels given below,
   * so the label order must match the row cases in this class and in getEditor.
   */
  class TableModelAdapter extends ReferenceTableModel {

    ProductionLine object;

    TableModelAdapter(ProductionLine object) {
      super(new String[] {"Carriers", "Location", "Production Queues",
                          "Resource Route", "Storage Units",
                          "Work Centers", "Work Instructions",
                          "Work Schedule"});
      // This field shadows the customizer's inherited object inside the adapter.
      this.object = object;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      if (columnIndex == 0)
        return keys[rowIndex];

      switch (rowIndex) {
        case 0 :
          return object.getCarriers();
        case 1 :
          return object.getLocation();
        case 2 :
          return object.getProductionQueues();
        case 3 :
          return object.getResourceRoute();
        case 4 :
          return object.getStorageUnits();
        case 5 :
          return object.getWorkCenters();
        case 6 :
          return object.getWorkInstructions();
        case 7 :
          return object.getWorkSchedule();
      }
      return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // A value of the wrong type clears the reference: for example, a String given to row 1 calls
      // setLocation(null).
      if (isCellEditable(rowIndex, columnIndex)) {
        switch (rowIndex) {
          case 0 :
            object.setCarriers(aValue instanceof List ? (List)aValue : null);
            break;
          case 1 :
            object.setLocation(aValue instanceof Location ? (Location)aValue : null);
            break;
          case 2 :
            object.setProductionQueues(aValue instanceof List ? (List)aValue : null);
            break;
          case 3 :
            object.setResourceRoute(aValue instanceof ResourceRoute ? (ResourceRoute)aValue : null);
            break;
          case 4 :
            object.setStorageUnits(aValue instanceof List ? (List)aValue : null);
            break;
          case 5 :
            object.setWorkCenters(aValue instanceof List ? (List)aValue : null);
            break;
          case 6 :
            object.setWorkInstructions(aValue instanceof List ? (List)aValue : null);
            break;
          case 7 :
            object.setWorkSchedule(aValue instanceof WorkSchedule ? (WorkSchedule)aValue : null);
            break;
        }
      }
    }

  }

  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

    protected EditorSupport editor = null;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The editor is chosen by row, so rows of one kind share the same editor instance; it is
      // reset with the row's current value each time editing starts.
      editor = getEditor(row);
      editor.setValue(value);
      return editor instanceof EditorSupport ? editor.getComponent() : null;
    }

    public Object getCellEditorValue() {
      // Returns the value from the editor used most recently, or null if editing never started.
      return editor instanceof EditorSupport ? editor.getValue() : null;
    }

  }

}
