/*
 * Wraps a form, subroutine or event sheet holder and opens it in one CompatibilityEditor shared by
 * all instances through a static field. getEditor and restoreObject both recreate that editor when
 * it is null or closed, then hand the wrapped object to it by type. For any other type nothing is
 * handed over, though getEditor still returns the shared editor.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.formdesigner.CompatibilityEditor;

import java.awt.Component;

class CompatibilityObject
  extends    AbstractObject 
{
  //
  // shared editor instance
  //

  static CompatibilityEditor m_editor = null;
  

  //
  // constructors
  //

  public CompatibilityObject(Object object)
  {
    super(object);
  }


  //
  // abstract implementation
  //

  public Component getEditor() 
  {
    if (m_editor == null || m_editor.isClosed())
    {
      m_editor = new CompatibilityEditor();
    }
  
    // Tested in this order, so an object of several of these types is handled by the first match
    // only.
    if (m_object instanceof DeAnzaForm)
    {
      m_editor.addForm((DeAnzaForm)m_object);
    }
    else if (m_object instanceof Subroutine)
    {
      m_editor.addSubroutine((Subroutine)m_object);
    }
    else if (m_object instanceof EventSheetHolder)
    {
      m_editor.addEventSheet((EventSheetHolder)m_object);
    }

    return m_editor;
  }
  
  public void restoreObject()
  {
    if (m_editor == null || m_editor.isClosed())
    {
      m_editor = new CompatibilityEditor();
    }
  
    if (m_object instanceof DeAnzaForm)
    {
      m_editor.restoreForm((DeAnzaForm)m_object);
    }
    else if (m_object instanceof Subroutine)
    {
      m_editor.restoreSubroutine((Subroutine)m_object);
    }
    else if (m_object instanceof EventSheetHolder)
    {
      m_editor.restoreEventSheet((EventSheetHolder)m_object);
    }
  }
}
