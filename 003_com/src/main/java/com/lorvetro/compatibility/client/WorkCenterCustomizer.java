/*
 * Adds two tabs to the inherited customizer: a two-column table listing a work center's references
 * and a UDA control. Row order ties the parts together. TableModelAdapter's labels, its getValueAt
 * and setValueAt cases and getEditor's cases all use rows 0 to 6 for the same reference kind, so a
 * row that is added or moved must change in all four. Column 1 is edited by ReferenceCellEditor,
 * which asks getEditor for the row's editor, filled with the available choices, and reads the
 * edited value back.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class WorkCenterCustomizer extends AbstractCustomizer {
   JTable table = new JTable();
   UDAControl udas = new UDAControl();
   /**
    * Both editors are created on first use in getEditor and then reused across rows: listEditor
    * for the list-valued rows 0, 1, 4 and 5, and objectEditor for the single-valued rows 2, 3 and
    * 6.
    */
   ReferenceObjectEditor objectEditor;
   ReferenceListEditor listEditor;

   public WorkCenterCustomizer() {
      table.setTableHeader(null);
      table.setRowHeight(22);
      // JTable stops editing when focus leaves, so a value being edited is committed instead of
      // being left in an open editor.
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      tabPane.add("References", new JScrollPane(table));
      tabPane.add("UDAs", udas);
   }

   public void setObject(Object bean) {
      super.setObject(bean);
      // For beans that are not WorkCenter, this method leaves the table model and UDA tab as they
      // were.
      if (bean instanceof WorkCenter) {
         table.setModel(new TableModelAdapter((WorkCenter) bean));
         // The editor is installed after setModel because JTable, with its default column
         // auto-creation, rebuilds the columns for a new model and drops editors set on the old
         // ones.
         table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
         udas.setObject(bean);
      }
   }

   protected EditorSupport getEditor(int row) {
      EditorSupport result = null;
      switch (row) {
         case 0:
            if (listEditor == null) {
               listEditor = new ReferenceListEditor();
            }
            // The shared editor is re-initialised on every call with the objects available for
            // this row's type (for example, row 1 gets getAvailable(Equipment.class)), so choices
            // from an earlier row do not carry over.
            listEditor.init(getAvailable(Carrier.class));
            result = listEditor;
            break;
         case 1:
            if (listEditor == null) {
               listEditor = new ReferenceListEditor();
            }
            listEditor.init(getAvailable(Equipment.class));
            result = listEditor;
            break;
         case 2:
            if (objectEditor == null) {
               objectEditor = new ReferenceObjectEditor();
            }
            objectEditor.init(getAvailable(Location.class));
            result = objectEditor;
            break;
         case 3:
            if (objectEditor == null) {
               objectEditor = new ReferenceObjectEditor();
            }
            objectEditor.init(getAvailable(ResourceRoute.class));
            result = objectEditor;
            break;
         case 4:
            if (listEditor == null) {
               listEditor = new ReferenceListEditor();
            }
            listEditor.init(getAvailable(StorageUnit.class));
            result = listEditor;
            break;
         case 5:
            if (listEditor == null) {
               listEditor = new ReferenceListEditor();
            }
            listEditor.init(getAvailable(WorkInstruction.class));
            result = listEditor;
            break;
         case 6:
            if (objectEditor == null) {
               objectEditor = new ReferenceObjectEditor();
            }
            objectEditor.init(getAvailable(WorkSchedule.class));
            result = objectEditor;
         default:
            break;
      }
      // Rows outside 0 to 6 give null.
      return result;
   }

   /**
    * Only inventory carriers are accepted, and equipment only if the work
    * center allows it to be added.
    */
   protected boolean isValid(Object target) {
      if (!super.isValid(target))
         return false;
      if (target instanceof Carrier) {
         return ((Carrier) target).isTypeInventory();
      }
      try {
         // For equipment, only an exception thrown by canAddEquipment rejects it. Targets of any
         // other type that pass the base check are accepted.
         if (target instanceof Equipment)
            ((WorkCenter) object).canAddEquipment((Equipment) target);
         return true;
      } catch (Exception x) {
         return false;
      }
   }

   class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

      protected EditorSupport editor = null;

      /**
       * Implement the <code>TableCellEditor</code> interface.
       */
      public Component getTableCellEditorComponent(JTable table, Object value,
                                                   boolean isSelected, int row, int column) {
         // The editor is kept in a field so getCellEditorValue later reads the same instance that
         // was set up for this row.
         editor = getEditor(row);
         editor.setValue(value);
         return (editor instanceof EditorSupport) ? editor.getComponent() : null;
      }

      /**
       * Implement the <code>TableCellEditor</code> interface.
       */
      public Object getCellEditorValue() {
         return (editor instanceof EditorSupport) ? editor.getValue() : null;
      }
   }

   class TableModelAdapter extends ReferenceTableModel {
      WorkCenter object;

      TableModelAdapter(WorkCenter object) {
         super(new String[]
                       {
                             "Carriers",
                             "Equipment",
                             "Location",
                             "Resource Route",
                             "Storage Units",
                             "Work Instructions",
                             "Work Schedule",
                       });
         this.object = object;
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
         if (columnIndex == 0) {
            // Column 0 shows the label given to the super constructor for that row, taken from the
            // inherited keys array.
            return keys[rowIndex];
         } else {
            switch (rowIndex) {
               case 0:
                  return object.getCarriers();
               case 1:
                  return object.getEquipment();
               case 2:
                  return object.getLocation();
               case 3:
                  return object.getResourceRoute();
               case 4:
                  return object.getStorageUnits();
               case 5:
                  return object.getWorkInstructions();
               case 6:
                  return object.getWorkSchedule();
            }
         }
         // Rows outside 0 to 6 give null.
         return null;
      }

      public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
         // Writes go through only for cells that the inherited isCellEditable allows.
         if (isCellEditable(rowIndex, columnIndex)) {
            switch (rowIndex) {
               case 0:
                  // A value of the wrong type clears the reference; for example, a non-List on row
                  // 0 calls setCarriers(null).
                  object.setCarriers((aValue instanceof List) ? (List) aValue : null);
                  break;
               case 1:
                  object.setEquipment((aValue instanceof List) ? (List) aValue : null);
                  break;
               case 2:
                  object.setLocation((aValue instanceof Location) ? (Location) aValue : null);
                  break;
               case 3:
                  object.setResourceRoute((aValue instanceof ResourceRoute) ? (ResourceRoute) aValue : null);
                  break;
               case 4:
                  object.setStorageUnits((aValue instanceof List) ? (List) aValue : null);
                  break;
               case 5:
                  object.setWorkInstructions((aValue instanceof List) ? (List) aValue : null);
                  break;
               case 6:
                  object.setWorkSchedule((aValue instanceof WorkSchedule) ? (WorkSchedule) aValue : null);
            }
         }
      }
   }
}
