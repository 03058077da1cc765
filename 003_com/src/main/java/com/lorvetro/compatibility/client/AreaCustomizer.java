/*
 * Builds a tabbed editor for an Area: one tab lists its six references as label/value table rows,
 * and another hands the bean to a UDAControl. setObject must run before any editing, since it
 * installs the TableModelAdapter and the ReferenceCellEditor on column 1. When a cell is edited,
 * ReferenceCellEditor asks getEditor for that row's editor, seeds it with the current value, and
 * later returns its value, which the table passes to TableModelAdapter.setValueAt. Row numbers 0
 * to 5 mean the same reference in getEditor, getValueAt, setValueAt and the label array, so all
 * four must change together.
 */
package com.lorvetro.compatibility.client;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AreaCustomizer
   extends AbstractCustomizer
{
   JTable table = new JTable();
   /**
    * Created on first use and shared by rows 1 and 5; it is re-initialised with that row's
    * candidates each time getEditor hands it out.
    */
   ReferenceObjectEditor objectEditor;
   /**
    * Shared the same way by the list-valued rows 0, 2, 3 and 4.
    */
   ReferenceListEditor   listEditor;
   UDAControl            udas   = new UDAControl();

   public AreaCustomizer()
   {
      table.setTableHeader( null );
      table.setRowHeight( 22 );
      // Makes Swing stop the cell edit when the table loses focus, so the edited value reaches the
      // model instead of staying in the editor.
      table.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
      tabPane.add( "References",  new JScrollPane( table ) );
      tabPane.add( "UDAs",  udas );
   }

   public void setObject( Object bean )
   {
      super.setObject( bean );

      if ( bean instanceof Area )
      {
         table.setModel( new TableModelAdapter( (Area) bean ) );
         // Column 0 shows the labels, so the reference editor is installed only on the value
         // column.
         table.getColumnModel().getColumn( 1 ).setCellEditor( new ReferenceCellEditor() );
         udas.setObject( bean );
      }
   }

   /**
    * Picks the editor for a row and loads it with the objects available for that row's type; for
    * example, row 3 gives the list editor filled with StorageZone candidates. Any row outside 0 to
    * 5 yields null.
    */
   protected EditorSupport getEditor( int row )
   {
      EditorSupport result = null;

      switch ( row )
      {
      case 0 :
         if ( listEditor == null )
            listEditor = new ReferenceListEditor();
         listEditor.init( getAvailable( Area.class ) );
         result     = listEditor;
         break;
      case 1 :
         if ( objectEditor == null )
            objectEditor = new ReferenceObjectEditor();
         objectEditor.init( getAvailable( Location.class ) );
         result        = objectEditor;
         break;
      case 2 :
         if ( listEditor == null )
            listEditor = new ReferenceListEditor();
         listEditor.init( getAvailable( ProductionLine.class ) );
         result     = listEditor;
         break;
      case 3 :
         if ( listEditor == null )
            listEditor = new ReferenceListEditor();
         listEditor.init( getAvailable( StorageZone.class ) );
         result     = listEditor;
         break;
      case 4 :
         if ( listEditor == null )
            listEditor = new ReferenceListEditor();
         listEditor.init( getAvailable( WorkInstruction.class ) );
         result     = listEditor;
         break;
      case 5 :
         if ( objectEditor == null )
            objectEditor = new ReferenceObjectEditor();
         objectEditor.init( getAvailable( WorkSchedule.class ) );
         result        = objectEditor;
         break;
      }

      return result;
   }
   class ReferenceCellEditor
      extends AbstractCellEditor
      implements TableCellEditor
   {
      /**
       * Remembers the editor handed out for the current edit, so getCellEditorValue reads back
       * from the same instance.
       */
      protected EditorSupport editor = null;

      public Component getTableCellEditorComponent(
         JTable table,
         Object value,
         boolean isSelected,
         int row,
         int column )
      {
         editor = getEditor( row );
         editor.setValue(value);
         return editor instanceof EditorSupport
            ? editor.getComponent()
            : null;
      }

      public Object getCellEditorValue()
      {
         return editor instanceof EditorSupport
            ? editor.getValue()
            : null;
      }
   }
   
   class TableModelAdapter
      extends ReferenceTableModel
   {
      Area object;

      TableModelAdapter( Area object )
      {
         // The order of these labels fixes the row numbers used by getEditor, getValueAt and
         // setValueAt.
         super( new String[] {
            "Areas",
            "Location",
            "Production Lines",
            "Storage Zones",
            "Work Instructions",
            "Work Schedule",
            } );

         this.object = object;
      }

      public Object getValueAt( int rowIndex, int columnIndex )
      {
         // Column 0 returns the row's entry of the inherited keys array; every other column reads
         // the Area's reference for that row.
         if ( columnIndex == 0 )
            return keys[ rowIndex ];

         switch ( rowIndex )
         {
            case 0 :
               return object.getAreas();
            case 1 :
               return object.getLocation();
            case 2 :
               return object.getProductionLines();
            case 3 :
               return object.getStorageZones();
            case 4 :
               return object.getWorkInstructions();
            case 5 :
               return object.getWorkSchedule();
         }

         return null;
      }

      /**
       * Writes only when the inherited isCellEditable allows it; a value of the wrong type clears
       * the reference, e.g. a String sent to row 1 sets the location to null.
       */
      public void setValueAt( Object aValue, int rowIndex, int columnIndex )
      {
         if ( isCellEditable( rowIndex, columnIndex ) )
         {
            switch ( rowIndex )
            {
               case 0 :
                  object.setAreas( aValue instanceof List
                     ? (List) aValue
                     : null );
                  break;
               case 1 :
                  object.setLocation( aValue instanceof Location
                     ? (Location) aValue
                     : null );
                  break;
               case 2 :
                  object.setProductionLines( aValue instanceof List
                     ? (List) aValue
                     : null );
                  break;
               case 3 :
                  object.setStorageZones( aValue instanceof List
                     ? (List) aValue
                     : null);
                  break;
               case 4 :
                  object.setWorkInstructions( aValue instanceof List
                     ? (List) aValue
                     : null);
                  break;
               case 5 :
                  object.setWorkSchedule( aValue instanceof WorkSchedule
                     ? (WorkSchedule) aValue
                     : null );
                  break;
            }
         }
      }
   }
}
