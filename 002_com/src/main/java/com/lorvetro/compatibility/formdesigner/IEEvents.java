/*
 * Receives web browser events as handler methods, one per event name, each taking that event's
 * arguments as a JACOB Variant array. Only OnQuit acts: it tells the attached WebTester to quit
 * debugging. Every other handler ignores its arguments.
 */
package com.lorvetro.compatibility.formdesigner;

import com.jacob.com.Variant;

public class IEEvents
{
  /**
   * Stays null after the no-argument constructor until setWebTester is called.
   */
  private WebTester webTester = null;
  
  public IEEvents()
  {
  }
  
  public IEEvents(WebTester webTester)
  {
    this.webTester = webTester;
  }
  
  protected void setWebTester(WebTester tester)
  {
    webTester = tester;
  }
  
  public void BeforeNavigate2(Variant[] args) { }
  public void CommandStateChanged(Variant[] args) { }
  public void DocumentComplete(Variant[] args) { }
  public void DownloadBegin(Variant[] args) { }
  public void DownloadComplete(Variant[] args) { }
  public void NavigateComplete2(Variant[] args) { }
  public void NewWindow2(Variant[] args) { }
  public void OnFullScreen(Variant[] args) { }
  public void OnMenuBar(Variant[] args) { }
  public void OnQuit(Variant[] args) 
  {
    // Without a tester, the quit event is received and ignored rather than failing.
    if ( webTester != null )
    {
      webTester.quitDebugging();
    }
  }
  public void OnStatusBar(Variant[] args) { }
  public void OnTheaterMode(Variant[] args) { }
  public void OnToolBar(Variant[] args) { }
  public void OnVisible(Variant[] args)  { }
  public void ProgressChange(Variant[] args) { }
  public void PropertyChange(Variant[] args) { }
  public void StatusTextChange(Variant[] args) { }
  public void TitleChange(Variant[] args) { }
}
