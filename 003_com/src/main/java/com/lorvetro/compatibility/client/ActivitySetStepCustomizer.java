/*
 * Builds the Swing customizer that edits an ActivitySetStep across five tabs: configuration items,
 * input mappings, output mappings, an image reference and UDAs. setObject loads the configuration
 * pane, the references table and the UDA control at once, but the input and output tables get
 * their models only when their tab is selected. The mapping dialogs list only the parent
 * ActivitySet's variables whose type is compatible with the item, plus a first entry that creates
 * a new variable through createVariable and generateName. The image row is edited by
 * ReferenceCellEditor, which gets a ReferenceObjectEditor from getEditor filled with the DsImage
 * objects returned by getAvailable.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.activity.IActivityConfiguration;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.activity.editor.ItemPane;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Customizer for ActivitySetSteps.
 * 
 */
public class ActivitySetStepCustomizer extends AbstractCustomizer {
  /**
   * Components for this customizer.
   */  
  ItemPane configs=new ItemPane();
  /**
   * The input and output panels start with empty tables and are filled by the tab change listener
   * set up in the constructor.
   */
  ItemDescriptorPanel inputs=new InputItemDescriptorPanel();
  ItemDescriptorPanel outputs=new OutputItemDescriptorPanel();
  JTable table=new JTable();
  UDAControl udas=new UDAControl();
  /**
   * Created on first use in getEditor and reused after that, with new choices loaded on each edit.
   */
  ReferenceObjectEditor objectEditor;
  
  /**
   * Constructor
   */
  public ActivitySetStepCustomizer() {
    // The references table has no header, so each row's label comes from column 0 of the model.
    table.setTableHeader(null);
    table.setRowHeight(22);
    // Commits a pending cell edit when the table loses focus, so a chosen image is not lost when
    // the user switches tabs.
    table.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);

    tabPane.add("Configuration Items",configs);
    tabPane.add("Input Items",inputs);
    tabPane.add("Output Items",outputs);
    tabPane.add("References",new JScrollPane(table));
    tabPane.add("UDAs",udas);
    
    // Rebuilds the input or output model each time its tab is selected, so the mapping tables show
    // the object current at that moment; setObject never touches these two panels.
    tabPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        Component c=((JTabbedPane)e.getSource()).getSelectedComponent();
        if (c==inputs) { inputs.setObject((IActivityConfiguration)object); }
        else if(c==outputs) { outputs.setObject((IActivityConfiguration)object); }
      }
    });
  }  

  /**
   * Sets the object to be customized.
   * @param bean Object for customizing.
   */
  public void setObject(Object bean) {
    super.setObject(bean);
    // For any bean that is not an ActivitySetStep only the superclass is updated, and the panels
    // keep what they last showed.
    if (bean instanceof ActivitySetStep) {
      configs.setSelectedActivity((IActivityConfiguration)bean,1);
      table.setModel(new TableModelAdapter((ActivitySetStep)bean));
      // Done after setModel because installing a model rebuilds the columns by default, which
      // would drop an editor set earlier.
      table.getColumnModel().getColumn(1).setCellEditor(new ReferenceCellEditor());
      udas.setObject(bean);
    }
  }
  
  /**
   * Get the ActivitySetStep being customized.
   * @return The customized ActivitySetStep.
   */
  private ActivitySetStep getActivitySetStep() {
    return (ActivitySetStep)object;
  }
  
  /**
   * Get associated Activity Set object
   * @return Activity Set
   */
  private ActivitySet getActivitySet() {
    // The step's parent must be an ActivitySet, or this cast throws ClassCastException.
    return (ActivitySet)getActivitySetStep().getParent();
  }
  
  /**
   * Let user create an ActivitySetVariable of a type.
   * @param target A target object from which the type is determined.
   * @return ActivitySetVariable if name and type are both valid, null otherwise.
   */
  private ActivitySetVariable createVariable(ItemDescriptor target) {
    ActivitySetVariable result=null;
    JTextField edName=new JTextField();
    
    Class type=target.getPropertyType();
    // Suggests the first free name made of the type's prefix and a counter, which the user may
    // overwrite.
    edName.setText(generateName(ClassUtility.getPrefix(type)));
    // Only OK (option 0) creates a variable; Cancel or closing the dialog returns null.
    if (0==JOptionPane.showOptionDialog(this,new Object[] { "Name: ", edName },
                                        "Add " + Utility.stripClassName(type.getName()) + " Variable",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,null,null)) {
      String name=edName.getText();
      // An empty name is ignored without a message and null is returned.
      if (name!=null && name.length()>0) {
        ActivitySetVariable var=getActivitySet().getVariableByName(name);
        // An existing variable with that name is not reused: an error is shown and null is
        // returned.
        if (var!=null) {
          JOptionPane.showMessageDialog(this,"ActivitySetVariable '" + name + "' already exist!","Error",JOptionPane.ERROR_MESSAGE);
        } else {
          // The new variable gets the descriptor's type and takes its description from the
          // descriptor.
          result=getActivitySet().addVariable(target.getPropertyType());
          result.setName(name);
          result.setDescription(target.getShortDescription());
        }
      }
    }
    
    return result;
  }
  
  /**
   * Generate a unique name based on a prefix.
   * @param prefix Prefix to use.
   * @return A unique name for this prefix.
   */
  private String generateName(String prefix) {
    Vector available=getActivitySet().getVariables();
    boolean found=false;
    int n=1;
    String key;
    
    // Tries prefix1, prefix2 and so on, comparing each key with every variable's toString(). With
    // a prefix "Img" and variables Img1 and Img2 present, it returns Img3.
    do {
      key=prefix + n++;
      found=false;
      for (Enumeration e=available.elements();e.hasMoreElements();) {
        if (key.equals(e.nextElement().toString())) {
          found=true;
          break;
        }
      }
    } while (found);
    
    return key;
  }
  
  /**
   * Get array of available, sorted, ActivitySetVariables.
   * @param type Type of variable to get.
   * @return Array of available variables sorted.
   */
  private ActivitySetVariable[] getVariables(Class type) {
    // Only variables whose data type is the descriptor's type, a subtype or a supertype of it are
    // offered, so a variable of an unrelated type can't be mapped in either direction.
    Vector result=new Vector();
    
    for (ListIterator e=getActivitySet().getVariables().listIterator();e.hasNext();) {
      ActivitySetVariable var=(ActivitySetVariable)e.next();
      // Variables with no data type are skipped. For a Number descriptor, an Integer or Object
      // variable qualifies but a String variable does not.
      if (var.getDataType()!=null && (type.isAssignableFrom(var.getDataType()) || var.getDataType().isAssignableFrom(type))) { result.add(var); }
    }
    
    return Utility.toArray(ActivitySetVariable.class,Utility.sort(result));
  }
  
  /**
   * Only row 0, the Image row, has an editor; any other row gives null.
   */
  protected EditorSupport getEditor(int row) {
    EditorSupport result=null;
    
    switch(row) {
      case 0:
        if(objectEditor==null) { objectEditor=new ReferenceObjectEditor(); }
          objectEditor.init(getAvailable(DsImage.class));
          result=objectEditor;
        break;
        
    }
    
    return result;
  }

  /**
   * Rejects a candidate the superclass rejects, a DsImage the step refuses, or the customized
   * object itself.
   */
  protected boolean isValid(Object target) {
    if(!super.isValid(target)) { return false; }
    
    try {
      // canSetImage serves as a check here: any exception it throws makes the candidate invalid,
      // and its return value is ignored.
      if(target instanceof DsImage) { ((ActivitySetStep)object).canSetImage((DsImage)target); }
    } catch(Exception x) {
      return false;
    }
  
    return object!=target;
  }

  /**
   * Abstract panel that handles ItemDescriptor objects.
   * 
   */
  abstract class ItemDescriptorPanel extends JPanel {
    /** 
     * Constructor.
     */
    ItemDescriptorPanel() { initForm(); }
    
    /**
     * Set the object.
     * @param target Activity object this panel is using.
     */
    protected abstract void setObject(IActivityConfiguration target);
    
    /**
     * Modify all the mappings for a target.
     * @param target Target of mapping operation.
     */
    protected abstract void onModify(ItemDescriptor target);
    
    JButton btnModify=new JButton();
    JTable table= new ItemDescriptorTable();
    
    /**
     * Initialize the form.
     */
    private void initForm() {
      // Stays disabled until a row is selected, which the selection listener below turns on.
      btnModify.setEnabled(false);
      btnModify.setText("Modify Mappings...");
      btnModify.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          int row=table.getSelectedRow();
          if(row!=-1) {
            // Column -1 falls through to the default case of both table models, which returns the
            // row's ItemDescriptor itself; firing the row update then repaints the changed
            // mapping.
            onModify((ItemDescriptor)table.getModel().getValueAt(row,-1));
            ((AbstractTableModel)table.getModel()).fireTableRowsUpdated(row,row);
          }
        }
      });
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          // Waits until the selection has settled so the button is not toggled on every
          // intermediate event.
          if(!e.getValueIsAdjusting()) {
            btnModify.setEnabled(table.getSelectedRowCount()!=0);
          }
        }
      });
      
      JPanel pRight;
      pRight=new JPanel();
      pRight.setLayout(new BoxLayout(pRight,BoxLayout.Y_AXIS));
      pRight.add(btnModify);

      setLayout(new BorderLayout(11,0));
      add(new JScrollPane(table),BorderLayout.CENTER);
      add(pRight,BorderLayout.EAST);      
      setBorder(UIConstants.dialogBorder);
    }
  }
  
  /**
   * Panel for handling Input ItemDescriptors.
   */
  class InputItemDescriptorPanel extends ItemDescriptorPanel {
    InputItemDescriptorPanel() { super(); }

    protected void setObject(IActivityConfiguration target) {
      table.setModel(new InputTableModelAdapter(target.inputDescriptors()));
    }

    protected void onModify(ItemDescriptor target) {
      Class type=target.getPropertyType();
      // Index 0 is the placeholder string for creating a new variable; compatible variables follow
      // it.
      Object[] available=Utility.add(new Object[] { "<New " + Utility.stripClassName(type.getName()) + " Variable...>" },getVariables(type));
      JList c=new JList(available);
        
      c.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Preselects the current mapping; if that variable is not in the list, nothing is selected.
      c.setSelectedValue(getActivitySetStep().getInputMapping(target),true);
      int rc=JOptionPane.showOptionDialog(this,new Object[] { new JScrollPane(c) },
                                          Utility.stripClassName(type.getName()) + " Inputs",JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null,null,null);
      // DEFAULT_OPTION shows a single OK button, which returns 0, the same value as YES_OPTION;
      // closing the dialog returns CLOSED_OPTION and changes nothing.
      if (rc==JOptionPane.YES_OPTION) {
        Object selected=c.getSelectedValue();
        // Picking the placeholder creates a variable. If creation is cancelled or rejected, or
        // nothing was selected, the mapping is set to null.
        if (selected instanceof String) {
          selected=createVariable(target);
        }
          
        getActivitySetStep().setInputMapping(target,(ActivitySetVariable)selected);
      }
    }
  }
  
  /**
   * Panel for handling Output ItemDescriptors.
   */
  class OutputItemDescriptorPanel extends ItemDescriptorPanel {
    OutputItemDescriptorPanel() { super(); }

    protected void setObject(IActivityConfiguration target) {
      table.setModel(new OutputTableModelAdapter(target.outputDescriptors()));
    }

    protected void onModify(ItemDescriptor target) {
      Class type=target.getPropertyType();
      Object[] available=Utility.add(new Object[] { "<New " + Utility.stripClassName(type.getName()) + " Variable...>" },getVariables(type));
      JList c=new JList(available);
        
      // An output may go to several variables, so several can be selected at once.
      c.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      List indexes=new Vector();
      // Get existing mappings
      for (ListIterator e=getActivitySetStep().getOutputMapping(target).listIterator();e.hasNext();) {
        ActivitySetVariable var=(ActivitySetVariable)e.next();
        // Matches by identity against the offered list, so a mapped variable that is no longer
        // type compatible is not preselected.
        for(int i=0;i<available.length;i++) {
          if(var==available[i]) {
            indexes.add(new Integer(i));
          }
        }
      }
      if(!indexes.isEmpty()) {
        int[] selected=new int[indexes.size()];
        for(int i=0;i<selected.length;i++) { selected[i]=((Number)indexes.get(i)).intValue(); }
        c.setSelectedIndices(selected);
      }
        
      int rc=JOptionPane.showOptionDialog(this,new Object[] { new JScrollPane(c) },
                                          Utility.stripClassName(type.getName()) + " Outputs",JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null,null,null);
      if (rc==JOptionPane.YES_OPTION) {
        Object[] a=c.getSelectedValues();
        List selected=new Vector();
        
        if(a!=null) {
          for(int i=0;i<a.length;i++) {
            // The placeholder is replaced by a newly created variable; if creation returns null,
            // the instanceof check drops it, so an empty selection stores an empty list.
            if(a[i] instanceof String) { a[i]=createVariable(target); }
            if(a[i] instanceof ActivitySetVariable) { selected.add(a[i]); }
          }
        }
        
        getActivitySetStep().setOutputMapping(target,selected);
      }
    }
  }
  
  /**
   * Table that uses a custom renderer for the mappings column.
   */
  class ItemDescriptorTable extends JTable {
    DefaultTableCellRenderer renderer=new ItemDescriptorCellRenderer();
    
    public ItemDescriptorTable() {
      setRowHeight(22);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JTable#getCellRenderer(int, int)
     */
    public TableCellRenderer getCellRenderer(int row,int column) {
      // Column 3 holds the input or output mappings and needs the list-aware renderer.
      if(column==3) { return renderer; }
      return super.getCellRenderer(row,column);
    }
  }
  
  /**
   * Renderer for showing ItemDescriptor values.
   */
  class ItemDescriptorCellRenderer extends DefaultTableCellRenderer {
    ItemDescriptorCellRenderer() { super(); }
    
    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
      // An empty list renders blank, one element renders as that element, and two or more render
      // as one bracketed string.
      if(value instanceof List) {
        List l=(List)value;
        if(l.size()==0) { value=null; }
        else if(l.size()==1) {
          value=l.get(0);
        }
        else { value=format(l); }
      } 
      
      return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    }
    
    private String format(List l) {
      StringBuffer sbuf=new StringBuffer();
      for(ListIterator i=l.listIterator();i.hasNext(); ) { sbuf.append(i.next().toString()).append(", "); }
      // Drops the trailing separator: variables A and B build "A, B, ", which becomes "[A, B]".
      return "[" + sbuf.substring(0,sbuf.length()-2) + "]";
    }
  }
  
  /**
   * Adapts ItemDescriptor objects to be displayed in a table.
   */
  class InputTableModelAdapter extends AbstractTableModel {
    ItemDescriptor [] objects;
    String[] columns=new String[] { "Name","Type","Description","Input Mappings" };

    /**
     * Constructor.
     * @param objects Array of objects to use.
     */
    InputTableModelAdapter(ItemDescriptor [] objects) { this.objects=objects; }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() { return objects!=null?objects.length:0; }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() { return columns.length; }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) { return columns[columnIndex]; }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex,int columnIndex) {
      // Any column outside 0 to 3 returns the descriptor itself, which the Modify button relies
      // on.
      ItemDescriptor  o=objects[rowIndex];

      switch(columnIndex) {
      case 0: return o.getDisplayName();
      case 1: {
          Class t=o.getPropertyType();
          return t!=null?Utility.stripClassName(t.getName()):null;
        }
      case 2: return o.getShortDescription();
      // Looked up on each repaint, so an updated mapping shows without rebuilding the model.
      case 3: return getActivitySetStep().getInputMapping(o);
      }

      return o;
    }

  }
  
  /**
   * Same layout as the input model, except that column 3 shows the list of output mappings.
   */
  class OutputTableModelAdapter extends AbstractTableModel {
    ItemDescriptor [] objects;
    String[] columns=new String[] { "Name","Type","Description","Output Mappings" };

    /**
     * Constructor.
     * @param objects Array of objects to use.
     */
    OutputTableModelAdapter(ItemDescriptor [] objects) { this.objects=objects; }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() { return objects!=null?objects.length:0; }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() { return columns.length; }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) { return columns[columnIndex]; }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex,int columnIndex) {
      ItemDescriptor  o=objects[rowIndex];

      switch(columnIndex) {
      case 0: return o.getDisplayName();
      case 1: {
          Class t=o.getPropertyType();
          return t!=null?Utility.stripClassName(t.getName()):null;
        }
      case 2: return o.getShortDescription();
      case 3: return getActivitySetStep().getOutputMapping(o);
      }

      return o;
    }

  }

  /**
   * Model for the references table.
   */
  class TableModelAdapter extends ReferenceTableModel {
    ActivitySetStep object;
    
    /**
     * Constructor for the model.
     * @param object Object to use
     */
    TableModelAdapter(ActivitySetStep object) {
      // A single reference row, labelled "Image".
      super(new String[] { "Image" } );
      this.object=object;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex,int columnIndex) {
      // Column 0 shows the row label; the other columns show the row's value.
      if(columnIndex==0) { return keys[rowIndex]; }
      switch(rowIndex) {
        case 0:
          return object.getImage();
      } 
      return null;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue,int rowIndex,int columnIndex) {
      // Edits to read-only cells are ignored.
      if(!isCellEditable(rowIndex,columnIndex)) { return; }
      
      switch(rowIndex) {
        case 0:
          // Any value that is not a DsImage clears the image. Exceptions from setImage are
          // swallowed, so a refused image leaves the step unchanged.
          try { object.setImage(aValue instanceof DsImage?(DsImage)aValue:null); } catch (Exception x) { }
          break;
      }
    }
  }

  /**
   * Cell editor for associations.
   */
  class ReferenceCellEditor extends AbstractCellEditor implements TableCellEditor {
    protected EditorSupport editor=null;
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
      // Chooses the editor for the row being edited and starts it from the cell's current value.
      editor=getEditor(row);
      editor.setValue(value);
      return editor instanceof EditorSupport?editor.getComponent():null;
    }

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
      // Passes the editor's value to the table, which stores it through
      // TableModelAdapter.setValueAt.
      return editor instanceof EditorSupport?editor.getValue():null;
    }
  }
}
