package com.lorvetro.compatibility.scripteditor;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class ScriptSyntaxEditorKit extends DefaultEditorKit implements ViewFactory
{
  /** Returns this object as the view factory */
  public ViewFactory getViewFactory()
  {
    return this;
  }

  /** Returns a new ScriptSyntaxView */
  public View create(Element elem)
  {
    // Every element gets a ScriptSyntaxView, whatever its kind.
    return new ScriptSyntaxView(elem);
  }

  /** Returns a new ScriptSyntaxDocument */
  public Document createDefaultDocument()
  {
    return new ScriptSyntaxDocument();
  }
}
