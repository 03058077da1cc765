/*
 * Builds the browser-side JavaScript that rendered forms run, plus a small per-form start script.
 * A static initializer assembles one shared function library (trigger queueing and submit, tree,
 * tab and grid selection, a calendar date picker, a time spinner, masked input, URL encoding and
 * password field transforms) and copies it into two variants, "ie" and "ns", each adding its own
 * scroll, caret and key handling. getIEScript and getNSScript fill in locale month, weekday and
 * AM/PM names on first request and cache the result per locale in a shared Hashtable.
 * createIEStart and createNSStart emit the globals formId and fkeyEvents that the library reads,
 * along with a start() function that sets focus, arms the refresh timer, links grid scrolling,
 * reverses the password transform and, after 300 ms, marks the page ready. The per-form script
 * must be paired with the library of the same variant, since each calls functions defined only
 * there.
 */
package com.lorvetro.compatibility.web;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.IPoint;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.MaskEdit;
import com.lorvetro.compatibility.ui.TabControl;
import com.lorvetro.compatibility.ui.TabPage;
import com.lorvetro.compatibility.ui.grid.DsGrid;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members: the generated library text, its per-locale cache, and helpers that
 * walk a form's component tree to build the start script.
 */
public class Javascript {
//	Script version needs to be updated if we change the scripts.
	public static String SCRIPT_VERSION = "00001";
	/**
	 * Evaluated once during class initialization from the value SCRIPT_VERSION has at that moment,
	 * so with "00001" it is "i00001.js"; assigning SCRIPT_VERSION later does not change it.
	 */
	public static String IE_SCRIPT = "i" + SCRIPT_VERSION + ".js";
	/**
	 * Built the same way as IE_SCRIPT, giving "n00001.js" for version "00001".
	 */
	public static String NS_SCRIPT = "n" + SCRIPT_VERSION + ".js";
	/**
	 * Raw library text for the "ie" variant, set by the static block; it still contains the
	 * %MONTHS%, %DAYS%, %AM% style placeholders, which getIEScript replaces in a copy and never in
	 * this field.
	 */
	private static String iescript = null;
	/**
	 * Raw "ns" counterpart of iescript, filled in the same static block and substituted by
	 * getNSScript.
	 */
	private static String nsscript = null;
	/**
	 * Because this is empty, most appended JavaScript statements end up joined on one physical
	 * line; only the explicit "\r\n" appends break lines. Every fragment therefore has to close
	 * itself with a semicolon or brace before the next one is appended.
	 */
	private static String NEW_LINE = "";
	/**
	 * Caches each finished script under a key such as "ie:fr_FR" or "ns:de". Hashtable methods are
	 * synchronized, but two callers missing the same key at once may both build and store the same
	 * string.
	 */
	private static Hashtable map = new Hashtable();
	/**
	 * Runs once when the class loads. The shared core goes into jscode, then each variant starts
	 * from a copy of it and adds its own functions.
	 */
	static
	{
		// Everything appended here before the copies below is shared by both variants, so a new
		// common function has to be added before iecode and nscode are created.
		StringBuffer jscode = new StringBuffer();
		jscode.append("var plusImg = new Image();");
		jscode.append("  plusImg.src = \""); 
		// Preloads the closed and open tree images so hideLevel and showLevel can swap an icon by
		// copying plusImg.src or minusImg.src.
		jscode.append(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_CLOSED));
		jscode.append("\"; ");jscode.append("\r\n");
		jscode.append("var minusImg = new Image();"); 
		jscode.append("  minusImg.src = \""); 
		jscode.append(ImageManager.getManager().getHtmlImageSrc(ImageManager.TREE_OPEN));
		jscode.append("\"; ");jscode.append("\r\n");
		// Stays false until setReady runs, which start() schedules 300 ms after it begins;
		// submitTrigger drops every event raised before then.
		jscode.append("var ready = false;");jscode.append("\r\n");
		// These four placeholders become comma-separated quoted name lists produced by concat, so
		// the raw iescript and nsscript are not valid JavaScript until getIEScript or getNSScript
		// has substituted them.
		jscode.append("var months = new Array(%MONTHS%);");jscode.append("\r\n");
		jscode.append("var fullmonths = new Array(%FULLMONTHS%);");jscode.append("\r\n");
		jscode.append("var days = new Array(%DAYS%);");jscode.append("\r\n");
		jscode.append("var weekdays = new Array(%WEEKDAYS%);");jscode.append("\r\n");
		// Month lengths, indexed from 0, with February fixed at 28; getDays supplies 29 in leap
		// years.
		jscode.append("var daysInMonth = new Array(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31);");jscode.append("\r\n");
		// The month and year shown by the calendar are page globals changed by incMonth and
		// incYear, so every date picker on the page shares one displayed month.
		jscode.append("var displayMonth = new Date().getMonth();");jscode.append("\r\n");
		jscode.append("var displayYear = new Date().getFullYear();");jscode.append("\r\n");
		// Both flags are set by toggleDatePicker each time a picker opens and are read later by
		// setDay.
		jscode.append("var shortDisplay = true;");jscode.append("\r\n");
		jscode.append("var submitDate = false;");jscode.append("\r\n");
		// The text input that setDay writes the chosen date into; newCalendar replaces it only
		// when it is passed an element, so month and year navigation keep the current one.
		jscode.append("var displayElement;");jscode.append("\r\n");
		// Holds the refresh timeout created in start(); submitTrigger clears it so a user event
		// cancels the pending automatic refresh.
		jscode.append("var formTimer = null;");jscode.append("\r\n");
		// Transforms password inputs before submitting; formId is a global declared by the
		// per-form script from createIEStart or createNSStart, not by this library.
		jscode.append("function submitForm(){");jscode.append(NEW_LINE);
		jscode.append("  encryptPasswords();");jscode.append(NEW_LINE);
		jscode.append("  var form = document.getElementById(formId);");jscode.append(NEW_LINE);
		jscode.append("  form.submit();");jscode.append(NEW_LINE);
		jscode.append("} ");jscode.append("\r\n");
		jscode.append("function submitTrigger(id, eventName){");jscode.append(NEW_LINE);
		//	Triggers are ignored until setReady() has marked the form as loaded.
		jscode.append("  if (ready){");jscode.append(NEW_LINE);
		//	Add the event to the trigger; only the first queued trigger schedules the submit.
		jscode.append("    var empty = setTrigger(id, eventName); ");jscode.append(NEW_LINE);
		//	Cancel a pending refresh timer.
		jscode.append("    if (formTimer != null){");jscode.append(NEW_LINE);
		jscode.append("      clearTimeout(formTimer);");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("    if (empty){");jscode.append(NEW_LINE);
		// The 300 ms delay lets triggers raised in the same burst join the hidden field first. For
		// example, cellSelected with row submission queues "rowSelected" (field was empty, so the
		// submit is scheduled) and then "cellSelected" (not empty, so no second timer), and one
		// request carries both.
		jscode.append("      setTimeout(\"submitForm()\", 300);");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("} ");jscode.append("\r\n");
		jscode.append("function setReady(){");jscode.append(NEW_LINE);
		jscode.append("  ready=true;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Maps a key code to its slot in fkeyEvents, whose order (F2 to F9, then F11 and F12) must
		// match the order createIEStart and createNSStart write. Returns true for any of these ten
		// codes whether or not a trigger was queued, and false for other keys such as F1 (112) or
		// F10 (121), so keyHandler blocks default handling of the ten keys.
		jscode.append("function submitOnFKey(keyCode){");jscode.append(NEW_LINE);
		jscode.append("  switch( keyCode ) {");jscode.append(NEW_LINE);
		//	F2 => 113
		jscode.append("    case 113:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[0]){");jscode.append(NEW_LINE);
		// Function-key triggers are reported as the form itself, so the id is "<formId>:<formId>";
		// with formId "main" the entry becomes "main:main:F2".
		jscode.append("        submitTrigger(formId + ':' + formId, 'F2');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F3 => 114
		jscode.append("    case 114:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[1]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F3');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F4 => 115
		jscode.append("    case 115:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[2]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F4');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F5 => 116
		jscode.append("    case 116:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[3]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F5');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F6 => 117
		jscode.append("    case 117:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[4]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F6');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F7 => 118
		jscode.append("    case 118:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[5]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F7');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F8 => 119
		jscode.append("    case 119:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[6]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F8');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F9 => 120
		jscode.append("    case 120:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[7]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F9');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F11 => 122
		jscode.append("    case 122:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[8]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F11');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		//	F12 => 123
		jscode.append("    case 123:");jscode.append(NEW_LINE);
		jscode.append("      if(fkeyEvents[9]){");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(formId + ':' + formId, 'F12');");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      break;");jscode.append(NEW_LINE);
		jscode.append("    default:");jscode.append(NEW_LINE);
		jscode.append("      return false;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return true;");jscode.append(NEW_LINE);
		jscode.append("} ");jscode.append("\r\n");
		// The hidden input "trigger" holds slash-separated "id:event" entries. Returns true only
		// when the field was empty before the call. Starting empty, setTrigger("f:b","click")
		// gives "f:b:click" and returns true; a following setTrigger("f:g","rowSelected") gives
		// "f:b:click/f:g:rowSelected" and returns false; repeating an entry already present leaves
		// the field unchanged and returns false.
		jscode.append("function setTrigger(id, eventName){");jscode.append(NEW_LINE);
		jscode.append("  var el = document.getElementById(\"trigger\");");jscode.append(NEW_LINE);
		jscode.append("  var value = el.value;");jscode.append(NEW_LINE);
		jscode.append("  var entry = id + \":\" + eventName;");jscode.append(NEW_LINE);
		jscode.append("  var empty = true;");jscode.append(NEW_LINE);
		jscode.append("  if (value.indexOf(entry) == -1){");jscode.append(NEW_LINE);
		jscode.append("    if (value.length > 0){");jscode.append(NEW_LINE);
		jscode.append("      value = value + \"/\";");jscode.append(NEW_LINE);
		jscode.append("      empty = false;");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("    value = value + entry;");jscode.append(NEW_LINE);
		jscode.append("    el.value = value;");jscode.append(NEW_LINE);
		jscode.append("  } else {");jscode.append(NEW_LINE);
		jscode.append("    empty = false;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return empty;");jscode.append(NEW_LINE);
		jscode.append("} ");jscode.append("\r\n");
		// Does nothing for a null or empty id or when no element has that id, so callers can pass
		// ids of rows or cells that are not on the page.
		jscode.append("function changeColor(id, color){");jscode.append(NEW_LINE);
		jscode.append("  if (id != null && id != \"\"){");jscode.append(NEW_LINE);
		jscode.append("    var el = document.getElementById(id);");jscode.append(NEW_LINE);
		jscode.append("    if (el != null){");jscode.append(NEW_LINE);
		jscode.append("      el.style.backgroundColor = color;");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Same guards as changeColor, but replaces the whole className rather than one style
		// property.
		jscode.append("function changeClass(id, cls){");jscode.append(NEW_LINE);
		jscode.append("  if (id != null && id != \"\"){");jscode.append(NEW_LINE);
		jscode.append("    var el = document.getElementById(id);");jscode.append(NEW_LINE);
		jscode.append("    if (el != null){");jscode.append(NEW_LINE);
		jscode.append("      el.className = cls;");jscode.append(NEW_LINE);
		jscode.append("    } ");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("} ");jscode.append("\r\n");
		// The hidden input "<treeId>:selected" holds the id of the highlighted node. The old node
		// gets unselColor and the new one light blue. "click" is queued for the tree whenever
		// doClick is set, but "selected" is queued for the node only when the selection actually
		// changed. Nothing happens if the hidden input is missing.
		jscode.append("function setTreeSelection(treeId, selId, unselColor, doSelect, doClick){");jscode.append(NEW_LINE);
		jscode.append("  var selectedId = treeId + \":selected\";");jscode.append(NEW_LINE);
		jscode.append("  var selEl = document.getElementById(selectedId);");jscode.append(NEW_LINE);
		jscode.append("  if (selEl != null){");jscode.append(NEW_LINE);
		jscode.append("    var currId = selEl.value;");jscode.append(NEW_LINE);
		jscode.append("    changeColor(currId, unselColor);");jscode.append(NEW_LINE);
		jscode.append("    changeColor(selId, \"lightblue\");");jscode.append(NEW_LINE);
		jscode.append("    selEl.value = selId;");jscode.append(NEW_LINE);
		jscode.append("    if (doClick){");jscode.append(NEW_LINE);
		jscode.append("      submitTrigger(treeId, \"click\");");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("    if (doSelect && selId != currId){");jscode.append(NEW_LINE);
		jscode.append("      submitTrigger(selId, \"selected\");");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("} ");jscode.append("\r\n");
		// Collapses one level and shows the closed icon; showLevel also calls it for the collapse
		// branch.
		jscode.append("function hideLevel(levelId, imgId){");jscode.append(NEW_LINE);
		jscode.append("  var thisLevel = document.getElementById(levelId);");jscode.append(NEW_LINE);
		jscode.append("  var thisImg = document.getElementById(imgId);");jscode.append(NEW_LINE);
		jscode.append("  thisLevel.style.display = \"none\";");jscode.append(NEW_LINE);
		jscode.append("  thisImg.src = plusImg.src;");jscode.append(NEW_LINE);
		jscode.append("} ");jscode.append("\r\n");
		// Toggles the "<nodeId>:nodes" container. Only an inline display of "none" counts as
		// collapsed, so a container with no display style is treated as open on the first click.
		// The hidden "<nodeId>:exp" records "1" or "0" so the submitted form carries the expansion
		// state.
		jscode.append("function showLevel(nodeId, imgId, doExpanded, doCollapsed){");jscode.append(NEW_LINE);
		jscode.append("  var levelId = nodeId + \":nodes\";");jscode.append(NEW_LINE);
		jscode.append("  var expId = nodeId + \":exp\";");jscode.append(NEW_LINE);
		jscode.append("  var thisLevel = document.getElementById(levelId);");jscode.append(NEW_LINE);
		jscode.append("  var thisImg = document.getElementById(imgId);");jscode.append(NEW_LINE);
		jscode.append("  var thisExp = document.getElementById(expId);");jscode.append(NEW_LINE);
		jscode.append("  if ( thisLevel.style.display == \"none\"){");jscode.append(NEW_LINE);
		jscode.append("    thisLevel.style.display = \"block\";");jscode.append(NEW_LINE);
		jscode.append("    thisImg.src = minusImg.src;");jscode.append(NEW_LINE);
		jscode.append("    thisExp.value = \"1\";");jscode.append(NEW_LINE);
		jscode.append("    if (doExpanded){");jscode.append(NEW_LINE);
		jscode.append("      submitTrigger(nodeId, \"expanded\");");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  } else {");jscode.append(NEW_LINE);
		jscode.append("    hideLevel(levelId, imgId);");jscode.append(NEW_LINE);
		jscode.append("    thisExp.value = \"0\";");jscode.append(NEW_LINE);
		jscode.append("    if (doCollapsed){");jscode.append(NEW_LINE);
		jscode.append("      submitTrigger(nodeId, \"collapsed\");");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("} ");jscode.append("\r\n");
		// Pages have ids "<tabId>:<index>" and buttons "<tabId>:btn:<index>", and the hidden
		// "<tabId>:selected" holds the current index. For tabId "f:t" and index 2, page "f:t:2" is
		// shown, button "f:t:btn:2" turns light grey, and the previously selected page is hidden
		// with its button reset to unselColor.
		jscode.append("function showTabPage(tabId, index, unselColor){");jscode.append(NEW_LINE);
		jscode.append("  var selectedId = tabId + \":selected\";");jscode.append(NEW_LINE);
		jscode.append("  var selEl = document.getElementById(selectedId);");jscode.append(NEW_LINE);
		jscode.append("  if (selEl != null){");jscode.append(NEW_LINE);
		jscode.append("    var currBtn = tabId + \":btn:\" + selEl.value;");jscode.append(NEW_LINE);
		jscode.append("    var currPage = tabId + \":\" + selEl.value;");jscode.append(NEW_LINE);
		jscode.append("    var currPageEl = document.getElementById(currPage);");jscode.append(NEW_LINE);
		jscode.append("    changeColor(currBtn, unselColor);");jscode.append(NEW_LINE);
		jscode.append("    currPageEl.style.display = \"none\";");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  var newPage = tabId + \":\" + index;");jscode.append(NEW_LINE);
		jscode.append("  var newBtn = tabId + \":btn:\" + index;");jscode.append(NEW_LINE);
		jscode.append("  var pageEl = document.getElementById(newPage);");jscode.append(NEW_LINE);
		jscode.append("  if (pageEl != null && newBtn != null){");jscode.append(NEW_LINE);
		jscode.append("    pageEl.style.display = \"block\";");jscode.append(NEW_LINE);
		jscode.append("    changeColor(newBtn, \"lightgrey\");");jscode.append(NEW_LINE);
		jscode.append("    selEl.value = index;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Switches the page on the client first, then queues eventName for the tab control so the
		// server learns of the change.
		jscode.append("function showTabPageAndSubmit(tabId, index, unselColor, eventName){");jscode.append(NEW_LINE);
		jscode.append("  showTabPage(tabId, index, unselColor);");jscode.append(NEW_LINE);
		jscode.append("  submitTrigger(tabId, eventName);");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Accepts either an event argument or the global window.event, and either target or
		// srcElement, so both event models resolve to an element.
		jscode.append("function getTarget(e){");jscode.append(NEW_LINE);
		jscode.append("  var targ;");jscode.append(NEW_LINE);
		jscode.append("  if (!e){");jscode.append(NEW_LINE);
		jscode.append("    var e = window.event;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  if (e.target){");jscode.append(NEW_LINE);
		jscode.append("    targ = e.target;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  else if (e.srcElement){");jscode.append(NEW_LINE);
		jscode.append("    targ = e.srcElement; ");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		// Node type 3 is a text node; its parent element is used instead so the caller always gets
		// something with an id and className.
		jscode.append("  if (targ.nodeType == 3){");jscode.append(NEW_LINE);
		jscode.append("    targ = targ.parentNode;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return targ;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Climbs from the event target to the nearest ancestor with a non-empty id, which for grid
		// clicks is the cell or row element.
		jscode.append("function getCellId(e){");jscode.append(NEW_LINE);
		jscode.append("  var cell=getTarget(e);");jscode.append(NEW_LINE);
		jscode.append("  while (!cell.id){");jscode.append(NEW_LINE);
		jscode.append("    cell = cell.parentNode;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return cell.id;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Grid element ids are colon-separated, and the first two segments form the grid id used
		// for the hidden "<grid>:selRow" input and for the trigger. For a click in "f:g:4:1", row
		// "f:g:4" gets class "gcls2", the previous row returns to "gcls3" if its index is even or
		// "empty" if odd, and the hidden input becomes "4".
		jscode.append("function rowSelected(e, doSubmit){");jscode.append(NEW_LINE);
		jscode.append("  var id=getCellId(e);");jscode.append(NEW_LINE);
		jscode.append("  if (id){");jscode.append(NEW_LINE);
		jscode.append("    var info=id.split(\":\");");jscode.append(NEW_LINE);
		jscode.append("    var hiddenId = info[0] + \":\" + info[1] + \":selRow\";");jscode.append(NEW_LINE);
		jscode.append("    var hiddenEl = document.getElementById(hiddenId);");jscode.append(NEW_LINE);
		jscode.append("    if (hiddenEl != null){");jscode.append(NEW_LINE);
		jscode.append("      var oldId = info[0] + \":\" + info[1] + \":\" + hiddenEl.value;");jscode.append(NEW_LINE);
		jscode.append("      var newId = info[0] + \":\" + info[1] + \":\" + info[2];");jscode.append(NEW_LINE);
		jscode.append("      var oldInfo=oldId.split(\":\");");jscode.append(NEW_LINE);
		// If the hidden input was empty, parseInt gives NaN, the odd-row branch runs on an id like
		// "f:g:", and changeClass ignores it because no such element exists.
		jscode.append("      var row = parseInt(oldInfo[2]);");jscode.append(NEW_LINE);
		jscode.append("      if (row % 2 == 0){");jscode.append(NEW_LINE);
		jscode.append("        changeClass(oldId, info[1] + \"cls3\");");jscode.append(NEW_LINE);
		jscode.append("      } else {");jscode.append(NEW_LINE);
		jscode.append("        changeClass(oldId, \"empty\");");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      hiddenEl.value=info[2];");jscode.append(NEW_LINE);
		jscode.append("      var cls = info[1] + \"cls2\";");jscode.append(NEW_LINE);
		jscode.append("      changeClass(newId, cls);");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("    if (doSubmit){");jscode.append(NEW_LINE);
		jscode.append("      var id = info[0] + \":\" + info[1];");jscode.append(NEW_LINE);
		jscode.append("      submitTrigger(id, \"rowSelected\");");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Clicks inside an embedded editor ("<grid>:ctrl") are ignored. The hidden
		// "<grid>:selCell" stores the third and fourth id segments, such as "4:1" for "f:g:4:1".
		// Restyling happens in a fixed order: old cell to cls0, then the row via rowSelected, then
		// the new cell to cls1. Because rowSelected runs before this function queues
		// "cellSelected", a row submission is queued first.
		jscode.append("function cellSelected(e, doRow, submitCell, submitRow){");jscode.append(NEW_LINE);
		jscode.append("  var id=getCellId(e);");jscode.append(NEW_LINE);
		jscode.append("  if (id){");jscode.append(NEW_LINE);
		jscode.append("    var info=id.split(\":\");");jscode.append(NEW_LINE);
		jscode.append("    if (info[2] == \"ctrl\"){");jscode.append(NEW_LINE);
		jscode.append("      return;");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("    var hiddenId = info[0] + \":\" + info[1] + \":selCell\";");jscode.append(NEW_LINE);
		jscode.append("    var hiddenEl = document.getElementById(hiddenId);");jscode.append(NEW_LINE);
		jscode.append("    if (hiddenEl != null){");jscode.append(NEW_LINE);
		jscode.append("      var newVal = info[2]+ \":\" + info[3];");jscode.append(NEW_LINE);
		jscode.append("      var oldId = info[0] + \":\" + info[1] + \":\" + hiddenEl.value;");jscode.append(NEW_LINE);
		jscode.append("      var newId = info[0] + \":\" + info[1] + \":\" + info[2]+ \":\" + info[3];");jscode.append(NEW_LINE);
		jscode.append("      var cls0 = info[1] + \"cls0\";");jscode.append(NEW_LINE);
		jscode.append("      changeClass(oldId, cls0);");jscode.append(NEW_LINE);
		jscode.append("      if (doRow){");jscode.append(NEW_LINE);
		jscode.append("        rowSelected(e, submitRow);");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      hiddenEl.value=newVal;");jscode.append(NEW_LINE);
		jscode.append("      var cls1 = info[1] + \"cls1\";");jscode.append(NEW_LINE);
		jscode.append("      changeClass(newId, cls1);");jscode.append(NEW_LINE);
		jscode.append("      if (submitCell){");jscode.append(NEW_LINE);
		jscode.append("        var id = info[0] + \":\" + info[1];");jscode.append(NEW_LINE);
		jscode.append("        submitTrigger(id, \"cellSelected\");");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		jscode.append("function getStyle(id){");jscode.append(NEW_LINE);
		jscode.append("  var style = document.getElementById(id).style;");jscode.append(NEW_LINE);
		jscode.append("  return style;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// The month is zero-based, so 1 is February. A year divisible by 4 but not by 100, or
		// divisible by 400, gives 29; any other year gives 28.
		jscode.append("function getDays(month, year){");jscode.append(NEW_LINE);
		jscode.append("  if (1 == month){");jscode.append(NEW_LINE);
		jscode.append("    return ((0 == year % 4) && (0 != (year % 100))) ||"); 
		jscode.append(" (0 == year % 400) ? 29 : 28;");jscode.append(NEW_LINE);
		jscode.append("  }else{");jscode.append(NEW_LINE);
		jscode.append("    return daysInMonth[month];");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Used as a constructor; the resulting object exposes year, zero-based month and day of
		// the current date.
		jscode.append("function getToday(){");jscode.append(NEW_LINE);
		jscode.append("  this.now = new Date();");jscode.append(NEW_LINE);
		jscode.append("  this.year = this.now.getFullYear();");jscode.append(NEW_LINE);
		jscode.append("  this.month = this.now.getMonth();");jscode.append(NEW_LINE);
		jscode.append("  this.day = this.now.getDate();");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		jscode.append("today = new getToday();");jscode.append("\r\n");
		// Renders displayMonth of displayYear into the element calDivId. day stays -1 unless the
		// shown month is the current month, in which case it is today's date, which makeDaysGrid
		// then highlights.
		jscode.append("function newCalendar(calDivId, txtEl){");jscode.append(NEW_LINE);
		jscode.append("  if (txtEl){");jscode.append(NEW_LINE);
		jscode.append("    displayElement = txtEl;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  today = new getToday();");jscode.append(NEW_LINE);
		// Converting through a string and parseInt makes sure a year that has become a string is
		// handled as a number.
		jscode.append("  var parseYear = parseInt(displayYear + '');");jscode.append(NEW_LINE);
		jscode.append("  var newCal = new Date(parseYear,displayMonth,1);");jscode.append(NEW_LINE);
		jscode.append("  var day = -1;");jscode.append(NEW_LINE);
		jscode.append("  var startDayOfWeek = newCal.getDay();");jscode.append(NEW_LINE);
		jscode.append("  if ((today.year == newCal.getFullYear()) &&"); 
		jscode.append(" (today.month == newCal.getMonth())){");jscode.append(NEW_LINE);
		jscode.append("    day = today.day;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  var intDaysInMonth = getDays(newCal.getMonth(), newCal.getFullYear());");jscode.append(NEW_LINE);
		jscode.append("  var daysGrid = makeDaysGrid(startDayOfWeek,day,intDaysInMonth,newCal,calDivId);");jscode.append(NEW_LINE);
		jscode.append("  var elt = document.getElementById(calDivId);");jscode.append(NEW_LINE);
		jscode.append("  elt.innerHTML = daysGrid;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Wraps at the year boundary: delta 1 from month 11 sets the month to 0 and incYear(1)
		// redraws, so each branch redraws the calendar exactly once.
		jscode.append("function incMonth(delta, calDivId){");jscode.append(NEW_LINE);
		jscode.append("  displayMonth += delta;");jscode.append(NEW_LINE);
		jscode.append("  if (displayMonth >= 12){");jscode.append(NEW_LINE);
		jscode.append("    displayMonth = 0;");jscode.append(NEW_LINE);
		jscode.append("    incYear(1,calDivId);");jscode.append(NEW_LINE);
		jscode.append("  }else if (displayMonth <= -1){");jscode.append(NEW_LINE);
		jscode.append("    displayMonth = 11;");jscode.append(NEW_LINE);
		jscode.append("    incYear(-1,calDivId);");jscode.append(NEW_LINE);
		jscode.append("  }else{");jscode.append(NEW_LINE);
		jscode.append("    newCalendar(calDivId);");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		jscode.append("function incYear(delta, calDivId){");jscode.append(NEW_LINE);
		jscode.append("  displayYear = parseInt(displayYear + '') + delta;");jscode.append(NEW_LINE);
		jscode.append("  newCalendar(calDivId);");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Returns the calendar as an HTML table. The header links call incYear, incMonth and
		// toggleVisible with calDivId quoted inside the href, and each day cell calls setDay with
		// its number.
		jscode.append("function makeDaysGrid(startDay, day, intDaysInMonth, newCal, calDivId){");jscode.append(NEW_LINE);
		jscode.append("  var daysGrid;");jscode.append(NEW_LINE);
		jscode.append("  var month = newCal.getMonth();");jscode.append(NEW_LINE);
		jscode.append("  var year = newCal.getFullYear();");jscode.append(NEW_LINE);
		jscode.append("  var isThisYear = (year == new Date().getFullYear());");jscode.append(NEW_LINE);
		jscode.append("  var isThisMonth = (day > -1);");jscode.append(NEW_LINE);
		jscode.append("  daysGrid = '<table rules=groups frame=box bgcolor=#ffffff cellspacing=0 cellpadding=2>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<thead>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<tr align=center bgcolor=#ccffcc><th colspan=7>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<a href=\"javascript:incYear(-1,\\'' + calDivId + '\\');\">&laquo;</a>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '&nbsp;&nbsp;';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<a href=\"javascript:incMonth(-1,\\'' + calDivId + '\\');\">&lt;</a>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '&nbsp;&nbsp;&nbsp;&nbsp;';");jscode.append(NEW_LINE);
		jscode.append("  if (isThisMonth){ ");jscode.append(NEW_LINE);
		jscode.append("    daysGrid += '<font color=red>' + months[month] + '</font>';");jscode.append(NEW_LINE);
		jscode.append("  }else{");jscode.append(NEW_LINE);
		jscode.append("    daysGrid += months[month];");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '&nbsp;';");jscode.append(NEW_LINE);
		jscode.append("  if (isThisYear){");jscode.append(NEW_LINE);
		jscode.append("    daysGrid += '<font color=red>' + year + '</font>';");jscode.append(NEW_LINE);
		jscode.append("  }else{");jscode.append(NEW_LINE);
		jscode.append("    daysGrid += ''+year;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '&nbsp;&nbsp;&nbsp;&nbsp;';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<a href=\"javascript:incMonth(1,\\'' + calDivId + '\\');\">&gt;</a>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '&nbsp;&nbsp;';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<a href=\"javascript:incYear(1,\\'' + calDivId + '\\');\">&raquo;</a>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '&nbsp;&nbsp;';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<a href=\"javascript:toggleVisible(\\'' + calDivId + '\\');\">x</a>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '</th></tr>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '</thead>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<tbody>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<tr align=center>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<th>' + weekdays[0] + '</th>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<th>' + weekdays[1] + '</th>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<th>' + weekdays[2] + '</th>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<th>' + weekdays[3] + '</th>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<th>' + weekdays[4] + '</th>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<th>' + weekdays[5] + '</th>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<th>' + weekdays[6] + '</th>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '</tr>';");jscode.append(NEW_LINE);
		jscode.append("  daysGrid += '<tr align=center>';");jscode.append(NEW_LINE);
		// startDay is the weekday of the 1st, with Sunday as 0. If the 1st is a Wednesday (3),
		// this is 5; in the first row cells 0 to 2 compute 0+0+5-7=-2 up to 0 and stay blank, and
		// cell 3 gives day 1. A month starting on Sunday gives 8, so the first cell is day 1.
		jscode.append("  var dayOfMonthOfFirstSunday = (7 - startDay + 1);");jscode.append(NEW_LINE);
		jscode.append("  for (var intWeek = 0; intWeek < 6; intWeek++){");jscode.append(NEW_LINE);
		jscode.append("    var dayOfMonth;");jscode.append(NEW_LINE);
		jscode.append("    for (var intDay = 0; intDay < 7; intDay++){");jscode.append(NEW_LINE);
		jscode.append("      dayOfMonth = (intWeek * 7) + intDay + dayOfMonthOfFirstSunday - 7;");jscode.append(NEW_LINE);
		jscode.append("      if (dayOfMonth <= 0){");jscode.append(NEW_LINE);
		jscode.append("        daysGrid += '<td>&nbsp;</td>';");jscode.append(NEW_LINE);
		jscode.append("      }else if (dayOfMonth <= intDaysInMonth){");jscode.append(NEW_LINE);
		jscode.append("        var color = \"blue\";");jscode.append(NEW_LINE);
		jscode.append("        if (day > 0 && day == dayOfMonth){");jscode.append(NEW_LINE);
		jscode.append("          color=\"red\";");jscode.append(NEW_LINE);
		jscode.append("        }");jscode.append(NEW_LINE);
		jscode.append("        daysGrid += '<td><a href=\"javascript:setDay(';");jscode.append(NEW_LINE);
		jscode.append("        daysGrid += dayOfMonth + ',\\'' + calDivId + '\\');\" ';");jscode.append(NEW_LINE);
		jscode.append("        daysGrid += 'style=\"color:' + color + '\">';");jscode.append(NEW_LINE);
		jscode.append("        var dayString = dayOfMonth + \"</a>\";");jscode.append(NEW_LINE);
		jscode.append("        daysGrid += dayString + '</td>';");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		// A new row opens only while the last day computed is still below the month length, and
		// days past the end emit no cell. For 31 days starting on Wednesday the rows end on days
		// 4, 11, 18, 25 and 32, so after the fifth row no further row is opened.
		jscode.append("    if (dayOfMonth < intDaysInMonth){");jscode.append(NEW_LINE);
		jscode.append("      daysGrid += '</tr><tr align=center>';");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return daysGrid + \"</tr></tbody></table>\";");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Builds "month/day/year" with the month made one-based. When shortDisplay is false it
		// parses that string and rewrites it with the localized weekday and full month names.
		jscode.append("function setDay(day, calDivId){");jscode.append(NEW_LINE);
		jscode.append("  var str = (displayMonth + 1) + \"/\" + day + \"/\" + displayYear;");jscode.append(NEW_LINE);
		jscode.append("  if (!shortDisplay){");jscode.append(NEW_LINE);
		jscode.append("    d = new Date(str);");jscode.append(NEW_LINE);
		jscode.append("    var dow = d.getDay();");jscode.append(NEW_LINE);
		jscode.append("    str = days[dow] + \", \" + fullmonths[displayMonth] +"); 
		jscode.append(" \" \" + day + \", \" + displayYear;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append(NEW_LINE);
		// The date is not written into the field when its thinFormat attribute equals 2; the
		// calendar still closes and the trigger below still fires.
		jscode.append(" if(2!=displayElement.attributes.getNamedItem('thinFormat').value) ");
		jscode.append("  displayElement.value = str;");jscode.append(NEW_LINE);
		jscode.append("  toggleVisible(calDivId);");jscode.append(NEW_LINE);
		jscode.append("  if (submitDate){");jscode.append(NEW_LINE);
		// calDivId is "<picker id>:cal", so the first two segments give the picker's id;
		// "f:dtp:cal" queues "valueChanged" for "f:dtp".
		jscode.append("    var info=calDivId.split(\":\");");jscode.append(NEW_LINE);
		jscode.append("    var id = info[0] + \":\" + info[1];");jscode.append(NEW_LINE);
		jscode.append("    submitTrigger(id, \"valueChanged\");");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Showing the calendar also shows the element "dtpShim", sized to the calendar's offset
		// size, placed at its top and left, and stacked one z-index below it. Hiding hides both,
		// so the page must contain an element with that id.
		jscode.append("function toggleVisible(id){");jscode.append(NEW_LINE);
		jscode.append("  var divstyle = getStyle(id);");jscode.append(NEW_LINE);
		jscode.append("  var ifmstyle = getStyle(\"dtpShim\");");jscode.append(NEW_LINE);
		jscode.append("  if (divstyle.display == 'block') {");jscode.append(NEW_LINE);
		jscode.append("    divstyle.display = 'none';");jscode.append(NEW_LINE);
		jscode.append("    ifmstyle.display = 'none';");jscode.append(NEW_LINE);
		jscode.append("  }else{");jscode.append(NEW_LINE);
		jscode.append("    divstyle.display = 'block';");jscode.append(NEW_LINE);
		jscode.append("    var divref = document.getElementById(id);");jscode.append(NEW_LINE);
		jscode.append("    ifmstyle.width = divref.offsetWidth;");jscode.append(NEW_LINE);
		jscode.append("    ifmstyle.height = divref.offsetHeight;");jscode.append(NEW_LINE);		
		jscode.append("    ifmstyle.top = divstyle.top;");jscode.append(NEW_LINE);
		jscode.append("    ifmstyle.left = divstyle.left;");jscode.append(NEW_LINE);
		jscode.append("    ifmstyle.display = 'block';");jscode.append(NEW_LINE);
		jscode.append("    ifmstyle.zIndex = divstyle.zIndex - 1;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Records the display and submit mode for setDay, targets "<dtpId>:txt" as the output
		// field, redraws the current displayed month into "<dtpId>:cal", then flips its
		// visibility. The third argument passed to newCalendar is not used by it.
		jscode.append("function toggleDatePicker(dtpId, doSubmit, isShort){");jscode.append(NEW_LINE);
		jscode.append("  var calDivId = dtpId + \":cal\";");jscode.append(NEW_LINE);
		jscode.append("  var txtId = dtpId  + \":txt\";");jscode.append(NEW_LINE);
		jscode.append("  var txtEl = document.getElementById(txtId);");jscode.append(NEW_LINE);
		jscode.append("  shortDisplay = isShort;");jscode.append(NEW_LINE);
		jscode.append("  submitDate = doSubmit;");jscode.append(NEW_LINE);
		jscode.append("  newCalendar(calDivId, txtEl, doSubmit);");jscode.append(NEW_LINE);
		jscode.append("  toggleVisible(calDivId);");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Prefixing "1" and subtracting 100 reads a two-digit field with a leading zero as
		// decimal: "08" becomes 108 and then 8. After adding delta, values above max wrap to min
		// and values below min wrap to max, and one-digit results get a leading zero. Hours "12"
		// plus 1 gives 13, which wraps to "01"; minutes "00" minus 1 gives "59".
		jscode.append("function doAdjust(str, max, min, delta){");jscode.append(NEW_LINE);
		jscode.append("  var amt = parseInt(\"1\" + str);");jscode.append(NEW_LINE);
		jscode.append("  amt = (isNaN(amt)) ? 0 : amt - 100;");jscode.append(NEW_LINE);
		jscode.append("  amt = amt + delta;");jscode.append(NEW_LINE);
		jscode.append("  amt = (amt > max) ? min : amt;");jscode.append(NEW_LINE);
		jscode.append("  amt = (amt < min) ? max : amt;");jscode.append(NEW_LINE);
		jscode.append("  s = new String(amt);");jscode.append(NEW_LINE);
		jscode.append("  s = (s.length == 1) ? \"0\" + s : s;");jscode.append(NEW_LINE);
		jscode.append("  return s;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Expects "hh:mm:ss X", where X is the AM or PM text, and falls back to the hidden
		// "<id>:hdn" copy when the visible text does not split into exactly two parts on a space.
		// The caret position saved by storeCaret picks the part: up to 2 is hours (wrapping 1 to
		// 12), up to 5 minutes, up to 8 seconds, and anything beyond toggles AM and PM.
		jscode.append("function adjustTime(id, delta){");jscode.append(NEW_LINE);
		jscode.append("  var txtEl = document.getElementById(id + \":txt\");");jscode.append(NEW_LINE);
		jscode.append("  var hidEl = document.getElementById(id + \":hdn\");");jscode.append(NEW_LINE);
		jscode.append("  if (!txtEl.caretPos){");jscode.append(NEW_LINE);
		jscode.append("    txtEl.caretPos = 0;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  var ts = txtEl.value.split(\" \");");jscode.append(NEW_LINE);
		jscode.append("  if (ts.length != 2){");jscode.append(NEW_LINE);
		jscode.append("    ts = hidEl.value.split(\" \");");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  var hms = ts[0].split(\":\");");jscode.append(NEW_LINE);
		jscode.append("  if (txtEl.caretPos <= 2){");jscode.append(NEW_LINE);
		jscode.append("    var hrs = doAdjust(hms[0], 12, 1, delta);");jscode.append(NEW_LINE);
		jscode.append("    txtEl.value = hrs + \":\""); 
		jscode.append(" + hms[1] + \":\" + hms[2] + \" \" + ts[1];");jscode.append(NEW_LINE);
		jscode.append("  } else if (txtEl.caretPos <= 5){");jscode.append(NEW_LINE);
		jscode.append("    var min = doAdjust(hms[1], 59, 0, delta);");jscode.append(NEW_LINE);
		jscode.append("    txtEl.value = hms[0] + \":\" + min + \":\"");
		jscode.append(" + hms[2] + \" \" + ts[1];");jscode.append(NEW_LINE);
		jscode.append("  } else if (txtEl.caretPos <= 8){");jscode.append(NEW_LINE);
		jscode.append("    var sec = doAdjust(hms[2], 59, 0, delta);");jscode.append(NEW_LINE);
		jscode.append("    txtEl.value = hms[0] + \":\" + hms[1] + \":\"");
		jscode.append(" + sec + \" \" + ts[1];");jscode.append(NEW_LINE);
		jscode.append("  } else {");jscode.append(NEW_LINE);
		jscode.append("    if (ts[1] == \"%AM%\" || ts[1] == \"am\"){");jscode.append(NEW_LINE);
		jscode.append("      txtEl.value = ts[0] + \" %PM%\";");jscode.append(NEW_LINE);
		jscode.append("    } else {");jscode.append(NEW_LINE);
		jscode.append("      txtEl.value = ts[0] + \" %AM%\";");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		// The hidden copy mirrors every change, giving the next adjustment a fallback value.
		jscode.append("  hidEl.value = txtEl.value;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// An escaped character is stored only in tokens, prefixed with a quote, so it is printed
		// as a literal. An unescaped mask character goes into both tokens and masks.
		jscode.append("function store(c, esc, tokens, masks){");jscode.append(NEW_LINE);
		jscode.append("  if (esc)");jscode.append(NEW_LINE);
		jscode.append("    tokens[tokens.length] = \"'\" + c;");jscode.append(NEW_LINE);
		jscode.append("  else{");jscode.append(NEW_LINE);
		jscode.append("    tokens[tokens.length] = c;");jscode.append(NEW_LINE);
		jscode.append("    masks[masks.length] = c;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Splits a mask into display tokens and the list of input positions, and caches both on
		// the textbox so filter parses the mask once. For "##-U", tokens are "#", "#", "-", "U"
		// and masks are "#", "#", "U".
		jscode.append("function makeTokens(textbox, mask){");jscode.append(NEW_LINE);
		jscode.append("  var tokens = new Array();");jscode.append(NEW_LINE);
		jscode.append("  var masks = new Array();");jscode.append(NEW_LINE);
		jscode.append("  for (var i = 0; i < mask.length; i++){");jscode.append(NEW_LINE);
		jscode.append("    var esc = false;");jscode.append(NEW_LINE);
		jscode.append("    var c = mask.substring(i, i+1);");jscode.append(NEW_LINE);
		jscode.append("    switch(c){");jscode.append(NEW_LINE);
		jscode.append("      case \"'\":");jscode.append(NEW_LINE);
		jscode.append("        esc = true;");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      case \"#\":");jscode.append(NEW_LINE);
		jscode.append("      case \"U\":");jscode.append(NEW_LINE);
		jscode.append("      case \"L\":");jscode.append(NEW_LINE);
		jscode.append("      case \"A\":");jscode.append(NEW_LINE);
		jscode.append("      case \"?\":");jscode.append(NEW_LINE);
		jscode.append("      case \"*\":");jscode.append(NEW_LINE);
		jscode.append("      case \"H\":");jscode.append(NEW_LINE);
		jscode.append("        store(c, esc, tokens, masks);");jscode.append(NEW_LINE);
		jscode.append("        esc = false;");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      default:");jscode.append(NEW_LINE);
		jscode.append("        if (esc){");jscode.append(NEW_LINE);
		jscode.append("          tokens[tokens.length] = \"'\";");jscode.append(NEW_LINE);
		jscode.append("          esc = false;");jscode.append(NEW_LINE);
		jscode.append("        }");jscode.append(NEW_LINE);
		jscode.append("        tokens[tokens.length] = c;");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  textbox.tokens = tokens;");jscode.append(NEW_LINE);
		jscode.append("  textbox.masks = masks;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		jscode.append("function isMaskChar(c){");jscode.append(NEW_LINE);
		jscode.append("  switch(c){");jscode.append(NEW_LINE);
		jscode.append("    case \"#\":");jscode.append(NEW_LINE);
		jscode.append("    case \"U\":");jscode.append(NEW_LINE);
		jscode.append("    case \"L\":");jscode.append(NEW_LINE);
		jscode.append("    case \"A\":");jscode.append(NEW_LINE);
		jscode.append("    case \"?\":");jscode.append(NEW_LINE);
		jscode.append("    case \"*\":");jscode.append(NEW_LINE);
		jscode.append("    case \"H\":");jscode.append(NEW_LINE);
		jscode.append("      return true;");jscode.append(NEW_LINE);
		jscode.append("    default:");jscode.append(NEW_LINE);
		jscode.append("      return false;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return false;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// A non-empty valid list takes precedence, and only its characters are appended; otherwise
		// a non-empty invalid list excludes its characters; with neither, every character is
		// appended. With valid "123", "5" is rejected and stext is returned unchanged.
		jscode.append("function checkValid(stext, chr, valid, invalid){");jscode.append(NEW_LINE);
		jscode.append("  if (valid != null && valid.length > 0){");jscode.append(NEW_LINE);
		jscode.append("    if (valid.indexOf(chr) >= 0)");jscode.append(NEW_LINE);
		jscode.append("      stext += chr;");jscode.append(NEW_LINE);
		jscode.append("  } else if (invalid != null && invalid.length > 0){");jscode.append(NEW_LINE);
		jscode.append("    if (invalid.indexOf(chr) == -1)");jscode.append(NEW_LINE);
		jscode.append("      stext += chr;");jscode.append(NEW_LINE);
		jscode.append("  } else {");jscode.append(NEW_LINE);
		jscode.append("    stext += chr;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return stext;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// The raw characters typed so far live in the hidden "<id>:hdn", and the visible value is
		// rebuilt from them on every key. Tab (9) passes through untouched. The function returns
		// false so the browser does not also insert the key.
		jscode.append("function filter(key, textbox, mask, place, valid, invalid){");jscode.append(NEW_LINE);
		jscode.append("  if (key == 9)");jscode.append(NEW_LINE);
		jscode.append("    return true;");jscode.append(NEW_LINE);
		jscode.append("  if (!textbox.tokens)");jscode.append(NEW_LINE);
		jscode.append("    makeTokens(textbox, mask);");jscode.append(NEW_LINE);
		jscode.append("  var hidEl = document.getElementById(textbox.id + \":hdn\");");jscode.append(NEW_LINE);
		jscode.append("  var stext = hidEl.value;");jscode.append(NEW_LINE);
		// Backspace (8) removes the last raw character; on an empty buffer it does nothing.
		jscode.append("  if (key == 8 && stext.length != 0)");jscode.append(NEW_LINE);
		jscode.append("    stext = stext.substring(0, stext.length - 1);");jscode.append(NEW_LINE);
		// The next character is checked against the mask position equal to the buffer length, and
		// keys are ignored once every mask position is filled.
		jscode.append("  else if (stext.length < textbox.masks.length){");jscode.append(NEW_LINE);
		jscode.append("    switch(textbox.masks[stext.length]){");jscode.append(NEW_LINE);
		jscode.append("      case \"#\":");jscode.append(NEW_LINE);
		jscode.append("        if ( ("); 
		jscode.append("(key > 47 && key < 58) || (key > 95 && key < 106)))");
		jscode.append("{");jscode.append(NEW_LINE);
		jscode.append("          if"); 
		jscode.append("(key > 95 && key < 106)");jscode.append(NEW_LINE);
		// Keypad digit codes 96 to 105 are shifted down by 48 to the codes of "0" to "9", so a
		// keypad 7 (103) becomes 55.
		jscode.append("            key -= 48;");jscode.append(NEW_LINE);
		jscode.append("          stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");jscode.append(NEW_LINE);
		jscode.append("        }");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      case \"U\":");jscode.append(NEW_LINE);
		jscode.append("        if (((key >= 65) && (key <= 90)) || ((key >= 97) "); 
		jscode.append("&& (key <= 122)))");jscode.append(NEW_LINE);
		jscode.append("          stext = checkValid(stext, String.fromCharCode(key).toUpperCase(), valid, invalid);");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      case \"L\":");jscode.append(NEW_LINE);
		jscode.append("        if (((key >= 65) && (key <= 90)) || ((key >= 97) "); 
		jscode.append("&& (key <= 122)))");jscode.append(NEW_LINE);
		jscode.append("          stext = checkValid(stext, String.fromCharCode(key).toLowerCase(), valid, invalid);");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      case \"A\":");jscode.append(NEW_LINE);
		jscode.append("        if (((key >= 65) && (key <= 90)) || ((key >= 97) "); 
		jscode.append("&& (key <= 122)) || ((key >= 48) && (key <= 57)))");jscode.append(NEW_LINE);
		jscode.append("          stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      case \"?\":");jscode.append(NEW_LINE);
		jscode.append("        if (((key >= 65) && (key <= 90)) || ((key >= 97) "); 
		jscode.append("&& (key <= 122)))");jscode.append(NEW_LINE);
		jscode.append("          stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      case \"*\":");jscode.append(NEW_LINE);
		jscode.append("        stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      case \"H\":");jscode.append(NEW_LINE);
		jscode.append("        if (((key >= 65) && (key <= 70)) || ((key >= 97) "); 
		jscode.append("&& (key <= 102)) || ((key >= 48) && (key <= 57)))");jscode.append(NEW_LINE);
		jscode.append("          stext = checkValid(stext, String.fromCharCode(key), valid, invalid);");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("      default:");jscode.append(NEW_LINE);
		jscode.append("        break;");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  hidEl.value = stext;");jscode.append(NEW_LINE);
		jscode.append("  var result = \"\";");jscode.append(NEW_LINE);
		// Each mask token takes the next buffered character, or the placeholder place when the
		// buffer is used up. Literal tokens are copied, and a two-character token contributes its
		// second character. With mask "##-U", place "_" and buffer "47", the field shows "47-_".
		jscode.append("  for (var i = 0; i < textbox.tokens.length; i++){");jscode.append(NEW_LINE);
		jscode.append("    var token = textbox.tokens[i];");jscode.append(NEW_LINE);
		jscode.append("    if (isMaskChar(token)){");jscode.append(NEW_LINE);
		jscode.append("      if (stext.length != 0){");jscode.append(NEW_LINE);
		jscode.append("        result += stext.charAt(0);");jscode.append(NEW_LINE);
		jscode.append("        stext = stext.substring(1, stext.length);");jscode.append(NEW_LINE);
		jscode.append("      }else{");jscode.append(NEW_LINE);
		jscode.append("        result += place;");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("    }else{");jscode.append(NEW_LINE);
		jscode.append("      if (token.length == 1)");jscode.append(NEW_LINE);
		jscode.append("        result += token;");jscode.append(NEW_LINE);
		jscode.append("      else");jscode.append(NEW_LINE);
		jscode.append("        result += token.substring(1, 2);");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  textbox.value = result;");jscode.append(NEW_LINE);
		jscode.append("  return false;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Reacts only when the click lands on the form element itself; clicks on child controls
		// have their own targets and are ignored here.
		jscode.append("function formClick(e){");jscode.append(NEW_LINE);
		jscode.append("  var target = getTarget(e);");jscode.append(NEW_LINE);
		jscode.append("  if (target){");jscode.append(NEW_LINE);
		jscode.append("    if (target.id == formId){");jscode.append(NEW_LINE);
		jscode.append("      submitTrigger(formId + ':' + formId, 'click');");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Form-style URL encoding: a space becomes "+", letters, digits and "*", "-", "." and "_"
		// are kept, other ASCII characters become "%" and two lowercase hex digits, and other
		// characters become UTF-8 byte sequences. For example "a b/c" becomes "a+b%2fc", and
		// U+00E9 takes the two-byte branch, giving "%c3%a9".
		jscode.append("function encodeURL(str){");jscode.append(NEW_LINE);
		jscode.append("  var s0, i, s, u;");jscode.append(NEW_LINE);
		jscode.append("  s0 = \"\";");jscode.append(NEW_LINE);
		jscode.append("  for (i = 0; i < str.length; i++){");jscode.append(NEW_LINE);
		jscode.append("    s = str.charAt(i);");jscode.append(NEW_LINE);
		jscode.append("    u = str.charCodeAt(i);");jscode.append(NEW_LINE);
		jscode.append("    if (s == \" \"){");jscode.append(NEW_LINE);
		jscode.append("      {s0 += \"+\";}");jscode.append(NEW_LINE);
		jscode.append("    } else {");jscode.append(NEW_LINE);
		jscode.append("      if ( u == 0x2a || u == 0x2d || u == 0x2e || u"); 
		jscode.append(" == 0x5f || ((u >= 0x30) && (u <= 0x39)) || ((u >=");
		jscode.append(" 0x41) && (u <= 0x5a)) || ((u >= 0x61) && (u <= 0x7a)))");jscode.append("{");jscode.append(NEW_LINE);
		jscode.append("        s0 = s0 + s;");jscode.append(NEW_LINE);
		jscode.append("      } else {");jscode.append(NEW_LINE);
		jscode.append("        if ((u >= 0x0) && (u <= 0x7f)){");jscode.append(NEW_LINE);
		// Prefixing "0" and keeping the last two hex digits pads codes below 16: a tab (9) becomes
		// "%09".
		jscode.append("          s = \"0\"+u.toString(16);");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\"+ s.substr(s.length-2);");jscode.append(NEW_LINE);
		jscode.append("        } else if (u > 0x1fffff){");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\" + (oxf0 + ((u & 0x1c0000)"); 
		jscode.append(" >> 18)).toString(16);");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\" + (0x80 + ((u & 0x3f000) >>"); 
		jscode.append(" 12)).toString(16);");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\" + (0x80 + ((u & 0xfc0) >> 6))"); 
		jscode.append(".toString(16);");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\" + (0x80 + (u & 0x3f)).toStri"); 
		jscode.append("ng(16);");jscode.append(NEW_LINE);
		jscode.append("        } else if (u > 0x7ff){");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\" + (0xe0 + ((u & 0xf000) >> "); 
		jscode.append("12)).toString(16);");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\" + (0x80 + ((u & 0xfc0) >> 6))"); 
		jscode.append(".toString(16);");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\" + (0x80 + (u & 0x3f)).toStri"); 
		jscode.append("ng(16);");jscode.append(NEW_LINE);
		jscode.append("        } else {");jscode.append(NEW_LINE);
		jscode.append("          s0 += \"%\" + (0xc0 + ((u & 0x7c0) >> 6)"); 
		jscode.append(").toString(16);");jscode.append(NEW_LINE);
		jscode.append("\t      s0 += \"%\" + (0x80 + (u & 0x3f)).toString(16);");jscode.append(NEW_LINE);
		jscode.append("\t      }");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return s0;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Reverses encodeURL: "+" becomes a space, and each "%" starts a run of hex byte pairs
		// that are folded into one character. For "%c3%a9" the first byte sets 3 data bits and f
		// to 2, the loop follows the next "%", and the continuation byte gives (3 << 6) + 0x29 =
		// 233, so one character with code 233 is output.
		jscode.append("function decodeURL(str){");jscode.append(NEW_LINE);
		jscode.append("  var s0, i, j, s, ss, u, n, f;");jscode.append(NEW_LINE);
		jscode.append("  s0 = \"\";");jscode.append(NEW_LINE);
		jscode.append("  for (i = 0; i < str.length; i++){");jscode.append(NEW_LINE);
		jscode.append("    s = str.charAt(i);");jscode.append(NEW_LINE);
		jscode.append("    if (s == \"+\"){");jscode.append(NEW_LINE);
		jscode.append("      {s0 += \" \";}");jscode.append(NEW_LINE);
		jscode.append("    } else {");jscode.append(NEW_LINE);
		jscode.append("      if (s != \"%\"){");jscode.append(NEW_LINE);
		jscode.append("        {s0 += s;}");jscode.append(NEW_LINE);
		jscode.append("      } else{");jscode.append(NEW_LINE);
		jscode.append("        u = 0;");jscode.append(NEW_LINE);
		jscode.append("        f = 1;");jscode.append(NEW_LINE);
		jscode.append("        while (true) {");jscode.append(NEW_LINE);
		jscode.append("          ss = \"\";");jscode.append(NEW_LINE);
		jscode.append("          for (j = 0; j < 2; j++ ) {");jscode.append(NEW_LINE);
		jscode.append("            sss = str.charAt(++i);");jscode.append(NEW_LINE);
		jscode.append("            if (((sss >= \"0\") && (sss <= \"9\")) ||");
		jscode.append(" ((sss >= \"a\") && (sss <= \"f\"))  || ((sss >= "); 
		jscode.append("\"A\") && (sss <= \"F\"))) {");jscode.append(NEW_LINE);
		jscode.append("              ss += sss;");jscode.append(NEW_LINE);
		jscode.append("            } else {--i; break;}");jscode.append(NEW_LINE);
		jscode.append("          }");jscode.append(NEW_LINE);
		jscode.append("          n = parseInt(ss, 16);");jscode.append(NEW_LINE);
		jscode.append("          if (n <= 0x7f){u = n; f = 1;}");jscode.append(NEW_LINE);
		jscode.append("          if ((n >= 0xc0) && (n <= 0xdf)){u = n &"); 
		jscode.append(" 0x1f; f = 2;}");jscode.append(NEW_LINE);
		jscode.append("          if ((n >= 0xe0) && (n <= 0xef)){u = n &"); 
		jscode.append(" 0x0f; f = 3;}");jscode.append(NEW_LINE);
		jscode.append("          if ((n >= 0xf0) && (n <= 0xf7)){u = n &"); 
		jscode.append(" 0x07; f = 4;}");jscode.append(NEW_LINE);
		jscode.append("          if ((n >= 0x80) && (n <= 0xbf)){u ="); 
		jscode.append(" (u << 6) + (n & 0x3f); --f;}");jscode.append(NEW_LINE);
		// Stops once a single-byte value has been read or all expected continuation bytes are in;
		// it also stops when the next character is not "%".
		jscode.append("          if (f <= 1){break;}");jscode.append(NEW_LINE);
		jscode.append("          if (str.charAt(i + 1) == \"%\"){ i++ ;}");jscode.append(NEW_LINE);
		jscode.append("          else {break;}");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      s0 += String.fromCharCode(u);");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return s0;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Shared state for the encrypt and decrypt helpers: placement indexes the input, ref
		// indexes the key, longer is the key's last index, and thirdWrite holds the result.
		// preTime resets all of them, so calls must not overlap.
		jscode.append("var longer = 0;\r\n");
		jscode.append("var placement = 0;\r\n");
		jscode.append("var ref = 0;\r\n");
		jscode.append("var firstWrite = \"\";\r\n");
		jscode.append("var secondWrite = \"\";\r\n");
		jscode.append("var thirdWrite = \"\";\r\n");
		// Set by findshift to 0 or 1 according to which character of a table entry matched; code1
		// uses it to output the same position of the shifted entry.
		jscode.append("var x = 0;\r\n");
		// The table has 36 two-character entries; characters that appear in none of them pass
		// through the transform unchanged.
		jscode.append("var alphabet = new Array(\"0@\",\"1#\",\"2$\",\"3%\",\"4^\",\"5&\",\"6*\",\"7 = \",\"8-\",\"9+\",");
		jscode.append("\"Aa\",\"Bb\",\"Cc\",\"Dd\",\"Ee\",\"Ff\",\"Gg\",\"Hh\",\"Ii\",\"Jj\",\"Kk\",\"Ll\",\"Mm\",\"Nn\",\"Oo\",\"Pp\",\"Qq\",\"Rr\",");
		jscode.append("\"Ss\",\"Tt\",\"Uu\",\"Vv\",\"Ww\",\"Xx\",\"Yy\",\"Zz\");\r\n");
		// Empty or missing values are returned as they are. Otherwise the value is URL-encoded
		// first, so every character left is plain ASCII, and then shifted with mode 0.
		jscode.append("function encrypt(val, pwd){");jscode.append(NEW_LINE);
		jscode.append("  if (!val || val.length == 0){");jscode.append(NEW_LINE);
		jscode.append("    return val;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  preTime(pwd, encodeURL(val), 0);");jscode.append(NEW_LINE);
		jscode.append("  return thirdWrite;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Applies the inverse shift (mode 1) with the same key and then URL-decodes, which undoes
		// encrypt when the key is unchanged.
		jscode.append("function decrypt(val, pwd){");jscode.append(NEW_LINE);
		jscode.append("  if (!val || val.length == 0){");jscode.append(NEW_LINE);
		jscode.append("    return val;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  preTime(pwd, val, 1);");jscode.append(NEW_LINE);
		jscode.append("  return decodeURL(thirdWrite);");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Resets the shared globals before each run, because code1 builds its result by appending
		// to them.
		jscode.append("function preTime(coco, uinput, question) {");jscode.append(NEW_LINE);
		jscode.append("  longer = coco.length - 1;");jscode.append(NEW_LINE);
		jscode.append("  placement = 0;");jscode.append(NEW_LINE);
		jscode.append("  ref = 0;");jscode.append(NEW_LINE);
		jscode.append("  secondWrite = \"\";");jscode.append(NEW_LINE);
		jscode.append("  firstWrite = \"\";");jscode.append(NEW_LINE);
		jscode.append("  thirdWrite = \"\";");jscode.append(NEW_LINE);
		jscode.append("  code1(coco, uinput, longer, question);");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Returns the index of the entry containing letter and records in x which of its two
		// characters matched. Callers check the letter with check first.
		jscode.append("function findshift(letter) {");jscode.append(NEW_LINE);
		jscode.append("  for (i = 0; i < 36; i++) {");jscode.append(NEW_LINE);
		jscode.append("    if ((alphabet[i].substring(0,1) == letter) ||"); 
		jscode.append(" (alphabet[i].substring(1,2) == letter)) {");jscode.append(NEW_LINE);
		jscode.append("      if (alphabet[i].substring(0,1) == letter) {");jscode.append(NEW_LINE);
		jscode.append("        x = 0;");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      if (alphabet[i].substring(1,2) == letter) {");jscode.append(NEW_LINE);
		jscode.append("        x = 1;");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      return i;");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Reports whether the character occurs in any table entry; code1 uses it to decide between
		// shifting and copying.
		jscode.append("function check(letter) {");jscode.append(NEW_LINE);
		jscode.append("  for (i = 0; i < 36; i++) {");jscode.append(NEW_LINE);
		jscode.append("    if ((alphabet[i].substring(0,1) == letter) ||"); 
		jscode.append(" (alphabet[i].substring(1,2) == letter)) {");jscode.append(NEW_LINE);
		jscode.append("      return true;");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  return false;");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Keeps an index in 0 to 35 after a sum of two indexes: 30 + 10 = 40 becomes 4. One
		// subtraction is enough because both addends are at most 35 or 36.
		jscode.append("function fixoffset(takin) {");jscode.append(NEW_LINE);
		jscode.append("  if (takin > 35) {");jscode.append(NEW_LINE);
		jscode.append("    return (takin - 36);");jscode.append(NEW_LINE);
		jscode.append("  } else {");jscode.append(NEW_LINE);
		jscode.append("    return takin;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Handles one input character per call and recurses, so the recursion depth equals the
		// input length. The shift is the key character's table index (mode 0) or 36 minus it (mode
		// 1), or 0 when the key character is not in the table. Because findshift runs on the input
		// character last, x keeps that character's position within its entry.
		jscode.append("function code1(inval1,inval2,inval3,sage) {");jscode.append(NEW_LINE);
		jscode.append("  if (check(inval2.charAt(placement))) {");jscode.append(NEW_LINE);
		jscode.append("    if (check(inval1.charAt(ref))) {");jscode.append(NEW_LINE);
		jscode.append("      if (sage == 0) { ");jscode.append(NEW_LINE);
		jscode.append("        shift = findshift(inval1.charAt(ref));");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("      if (sage == 1) {");jscode.append(NEW_LINE);
		jscode.append("        shift = 36 - findshift(inval1.charAt(ref));");jscode.append(NEW_LINE);
		jscode.append("      }");jscode.append(NEW_LINE);
		jscode.append("    } else {");jscode.append(NEW_LINE);
		jscode.append("      shift = 0;");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("    orig = findshift(inval2.charAt(placement));");jscode.append(NEW_LINE);
		jscode.append("    firstWrite = firstWrite+alphabet[fixoffset(orig+shift)].charAt(x);");jscode.append(NEW_LINE);
		jscode.append("  } else {");jscode.append(NEW_LINE);
		jscode.append("    firstWrite = firstWrite+inval2.charAt(placement);");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		// thirdWrite is the part processed so far followed by the untouched rest, so after the
		// last call it holds the whole result.
		jscode.append("  secondWrite = inval2.substring(placement+1,inval2.length+1);");jscode.append(NEW_LINE);
		jscode.append("  thirdWrite = firstWrite+secondWrite;");jscode.append(NEW_LINE);
		jscode.append("  placement++;");jscode.append(NEW_LINE);
		// The key is reused cyclically: with a two-character key ref runs 0, 1, 0, 1. It advances
		// even for characters copied unchanged.
		jscode.append("  if (ref == inval3) {");jscode.append(NEW_LINE);
		jscode.append("    ref = 0");jscode.append(NEW_LINE);
		jscode.append("  } else {");jscode.append(NEW_LINE);
		jscode.append("    ref++;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  if (placement == (inval2.length)) {");jscode.append(NEW_LINE);
		jscode.append("    return;");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("  code1(inval1, inval2, inval3, sage);");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Applies encrypt to every password input, keyed by the input's id; submitForm calls it
		// just before submitting.
		jscode.append("function encryptPasswords(){");jscode.append(NEW_LINE);
		jscode.append("  var inputs = document.getElementsByTagName(\"input\");");jscode.append(NEW_LINE);
		jscode.append("  for (var i = 0; i < inputs.length; i++){");jscode.append(NEW_LINE);
		jscode.append("    if (inputs[i].type == \"password\"){");jscode.append(NEW_LINE);
		jscode.append("      inputs[i].value = encrypt(inputs[i].value, inputs[i].id);");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		// Reverses encryptPasswords with the same id-based key; the generated start() calls it
		// when the page starts.
		jscode.append("function decryptPasswords(){");jscode.append(NEW_LINE);
		jscode.append("  var inputs = document.getElementsByTagName(\"input\");");jscode.append(NEW_LINE);
		jscode.append("  for (var i = 0; i < inputs.length; i++){");jscode.append(NEW_LINE);
		jscode.append("    if (inputs[i].type == \"password\"){");jscode.append(NEW_LINE);
		jscode.append("      inputs[i].value = decrypt(inputs[i].value, inputs[i].id);");jscode.append(NEW_LINE);
		jscode.append("    }");jscode.append(NEW_LINE);
		jscode.append("  }");jscode.append(NEW_LINE);
		jscode.append("}");jscode.append("\r\n");
		 // Trims the field's text to maxlimit characters; with maxlimit 5, "abcdefg" becomes
		 // "abcde".
		 jscode.append("function taMaxLength(field, maxlimit) {");jscode.append(NEW_LINE);
		 jscode.append("  if (field.value.length > maxlimit){");jscode.append(NEW_LINE);
		 jscode.append("    field.value = field.value.substring(0, maxlimit);");jscode.append(NEW_LINE);
		 jscode.append("  }");jscode.append(NEW_LINE);
		 jscode.append("}");jscode.append("\r\n"); 
		// The "ie" variant: the shared core plus functions built on window.event, attachEvent and
		// document.selection.
		StringBuffer iecode = new StringBuffer(jscode.toString());
		// Returns a closure that copies the scroll offsets of the element raising the event onto
		// oElement, for the axes named by its _scrollSyncDirection.
		iecode.append("function getOnScrollFunction(oElement) {");iecode.append(NEW_LINE);
		iecode.append("  return function () {");iecode.append(NEW_LINE);
		iecode.append("  if (oElement._scrollSyncDirection == \"horizontal\" ||"); 
		iecode.append(" oElement._scrollSyncDirection == \"both\")");iecode.append(NEW_LINE);
		iecode.append("    oElement.scrollLeft = event.srcElement.scrollLeft;");iecode.append(NEW_LINE);
		iecode.append("  if (oElement._scrollSyncDirection == \"vertical\" || oElement._scrollSyncDirection == \"both\")");iecode.append(NEW_LINE);
		iecode.append("    oElement.scrollTop = event.srcElement.scrollTop;");iecode.append(NEW_LINE);
		iecode.append("  };");iecode.append(NEW_LINE);
		iecode.append("}");iecode.append("\r\n");
		// Enter (13) queues the trigger and returns false so the key's default action is
		// cancelled; other keys return true.
		iecode.append("function submitOnReturn(evt, id, eventName){");iecode.append(NEW_LINE);
		iecode.append("  if (!evt){");iecode.append(NEW_LINE);
		iecode.append("    var evt = window.event;");iecode.append(NEW_LINE);
		iecode.append("  }");iecode.append(NEW_LINE);
		iecode.append("  if (evt.keyCode == 13){");iecode.append(NEW_LINE);
		iecode.append("    submitTrigger(id, eventName);");iecode.append(NEW_LINE);
		iecode.append("    return false;");iecode.append(NEW_LINE);
		iecode.append("  }");iecode.append(NEW_LINE);
		iecode.append("  return true;");iecode.append(NEW_LINE);
		iecode.append("} ");iecode.append("\r\n");
		iecode.append("function noenter(){");iecode.append(NEW_LINE);
		iecode.append("  return !(window.event && window.event.keyCode == 13);");iecode.append(NEW_LINE);
		iecode.append("}");iecode.append("\r\n");
		// Makes fromElement follow toElement's scrolling. Any earlier binding is removed first, so
		// repeated calls do not stack handlers. start() uses it to keep a grid header in step with
		// its body horizontally.
		iecode.append("function addScrollSynchronization(fromElement, toElement, direction) {");iecode.append(NEW_LINE);
		iecode.append("  removeScrollSynchronization(fromElement);");iecode.append(NEW_LINE);
		iecode.append("  fromElement._syncScroll = getOnScrollFunction(fromElement);");iecode.append(NEW_LINE);
		iecode.append("  fromElement._scrollSyncDirection = direction;");iecode.append(NEW_LINE);
		iecode.append("  fromElement._syncTo = toElement;");iecode.append(NEW_LINE);
		iecode.append("  toElement.attachEvent(\"onscroll\", fromElement._syncScroll);");iecode.append(NEW_LINE);
		iecode.append("}");iecode.append("\r\n");
		iecode.append("function removeScrollSynchronization(fromElement) {");iecode.append(NEW_LINE);
		iecode.append("  if (fromElement._syncTo != null)");iecode.append(NEW_LINE);
		iecode.append("    fromElement._syncTo.detachEvent(\"onscroll\", fromElement._syncScroll);");iecode.append(NEW_LINE);
		iecode.append("  fromElement._syncTo = null;");iecode.append(NEW_LINE);
		iecode.append("  fromElement._syncScroll = null;");iecode.append(NEW_LINE);
		iecode.append("  fromElement._scrollSyncDirection = null;");iecode.append(NEW_LINE);
		iecode.append("}");iecode.append("\r\n");
		// Stores the caret offset on the element for adjustTime. It extends the current selection
		// to the end of the text and finds where that tail begins. In "10:30:00 AM" with the caret
		// after "10:3", the tail "0:00 AM" starts at 4, which adjustTime treats as minutes. An
		// empty tail means the caret is at the end.
		iecode.append("function storeCaret(textEl) {");iecode.append(NEW_LINE);
		iecode.append("  if (textEl.createTextRange) {");iecode.append(NEW_LINE);
		iecode.append("    var selectedRange = document.selection.createRange().duplicate();");iecode.append(NEW_LINE);
		iecode.append("    selectedRange.moveEnd(\"character\",textEl.value.length);");iecode.append(NEW_LINE);
		iecode.append("    var pos=textEl.value.lastIndexOf(selectedRange.text);");iecode.append(NEW_LINE);
		iecode.append("    if (selectedRange.text==\"\") {");iecode.append(NEW_LINE);
		iecode.append("        pos=textEl.value.length;");iecode.append(NEW_LINE);
		iecode.append("    }");iecode.append(NEW_LINE);
		iecode.append("    textEl.caretPos=pos;");iecode.append(NEW_LINE);
		iecode.append("  }");iecode.append(NEW_LINE);
		iecode.append("}");iecode.append("\r\n");
		// Zeroing keyCode, clearing returnValue and cancelling bubbling stop the browser's own
		// action for a handled function key.
		iecode.append("function keyHandler(event){");iecode.append(NEW_LINE);
		iecode.append("  if(submitOnFKey(event.keyCode)){");iecode.append(NEW_LINE);
		iecode.append("    event.keyCode=0;");iecode.append(NEW_LINE);
		iecode.append("    event.returnValue=false;");iecode.append(NEW_LINE);
		iecode.append("    event.cancelBubble=true;");iecode.append(NEW_LINE);
		iecode.append("    return false;");iecode.append(NEW_LINE);
		iecode.append("  }");iecode.append(NEW_LINE);
		iecode.append("  return true;");iecode.append(NEW_LINE);
		iecode.append("}");iecode.append("\r\n");
		// Appends the click's offsetX and offsetY to the id, so a click at 10,20 on "f:img" queues
		// "f:img:10:20".
		iecode.append("function submitXYTrigger(id, eventName){");iecode.append(NEW_LINE);
		iecode.append("  var e = window.event;");iecode.append(NEW_LINE);
		iecode.append("  var id1 = id + ':' + e.offsetX + ':' + e.offsetY;");iecode.append(NEW_LINE); 
		iecode.append("  submitTrigger(id1, eventName);");iecode.append(NEW_LINE); 
		iecode.append("} ");iecode.append("\r\n");
		iescript = iecode.toString();
		// The "ns" variant: the shared core plus functions that take the event as an argument and
		// use selectionStart and layerX/layerY.
		StringBuffer nscode = new StringBuffer(jscode.toString());
		// Shifts a grid's header and body horizontally by size pixels, with left read from a value
		// such as "-40px". Scrolling right stops at 0. Past the far end, the offset aligns to the
		// grid width rounded up to a multiple of 10: with view 300, grid 455, left -100 and size
		// -80, -180 would overshoot, so it becomes 300 - 460 = -160.
		nscode.append("function scrollGrid(gridId, viewWidth, gridWidth, size){");nscode.append(NEW_LINE);
		nscode.append("  var headerStyle = getStyle(gridId + \":header\");");nscode.append(NEW_LINE);
		nscode.append("  var bodyStyle = getStyle(gridId + \":body\");");nscode.append(NEW_LINE);
		nscode.append("  var left = parseInt(bodyStyle.left.slice(0, bodyStyle.left.length - 2));");nscode.append(NEW_LINE);
		nscode.append("  var newLeft = left + size;");nscode.append(NEW_LINE);
		nscode.append("  if (newLeft >= 0){");nscode.append(NEW_LINE);
		nscode.append("    newLeft = 0;");nscode.append(NEW_LINE);
		nscode.append("  }else if(viewWidth - newLeft > gridWidth){");nscode.append(NEW_LINE);
		nscode.append("     var tenWidth = (gridWidth % 10 == 0) ? gridWidth : gridWidth + 10 -"); 
		nscode.append(" (gridWidth % 10);");nscode.append(NEW_LINE);
		nscode.append("     newLeft = viewWidth - tenWidth;");nscode.append(NEW_LINE);
		nscode.append("  }");nscode.append(NEW_LINE);
		nscode.append("  var newLeftStr = new String(newLeft + \"px\");");nscode.append(NEW_LINE);
		nscode.append("  headerStyle.left = newLeftStr;");nscode.append(NEW_LINE);
		nscode.append("  bodyStyle.left = newLeftStr;");nscode.append(NEW_LINE);
		nscode.append("}");nscode.append("\r\n");
		// Same Enter check as the "ie" variant, but it returns no value.
		nscode.append("function submitOnReturn(evt, id, eventName){");nscode.append(NEW_LINE);
		nscode.append("  if (!evt){");nscode.append(NEW_LINE);
		nscode.append("    var evt = window.event;");nscode.append(NEW_LINE);
		nscode.append("  }");nscode.append(NEW_LINE);
		nscode.append("  if (evt.keyCode == 13){");nscode.append(NEW_LINE);
		nscode.append("    submitTrigger(id, eventName);");nscode.append(NEW_LINE);
		nscode.append("  }");nscode.append(NEW_LINE);
		nscode.append("} ");nscode.append("\r\n");
		// Reads the global tableIds written by createNSStart and sets each header's left to the
		// negative of its outer container's scrollLeft; start() runs this every 50 ms rather than
		// on a scroll event.
		nscode.append("function synchronizeTables(){");nscode.append(NEW_LINE);
		nscode.append("  for(var i = 0; i < tableIds.length; i++){");nscode.append(NEW_LINE);
		nscode.append("    var outerId = tableIds[i] + \":outer\";");nscode.append(NEW_LINE);
		nscode.append("    var headerId = tableIds[i] + \":header\";");nscode.append(NEW_LINE);
		nscode.append("    var outerEl = document.getElementById(outerId);");nscode.append(NEW_LINE);
		nscode.append("    var headerEl = document.getElementById(headerId);");nscode.append(NEW_LINE);
		nscode.append("    headerEl.style.left = \"-\" + outerEl.scrollLeft + \"px\"");nscode.append(NEW_LINE);
		nscode.append("  }");nscode.append(NEW_LINE);
		nscode.append("}");nscode.append("\r\n");
		// selectionStart gives the caret offset directly, in the same form adjustTime expects from
		// the "ie" storeCaret.
		nscode.append("function storeCaret(textEl) {");nscode.append(NEW_LINE);
		nscode.append("  textEl.caretPos = textEl.selectionStart;");nscode.append(NEW_LINE);
		nscode.append("}");nscode.append("\r\n");
		// Returning false from the window keypress handler suppresses the default action of a
		// handled function key.
		nscode.append("function keyHandler(e){");nscode.append(NEW_LINE);
		nscode.append("  if(submitOnFKey(e.keyCode)){");nscode.append(NEW_LINE);
		nscode.append("    return false;");nscode.append(NEW_LINE);
		nscode.append("  }");nscode.append(NEW_LINE);
		nscode.append("  return true;");nscode.append(NEW_LINE);
		nscode.append("}");nscode.append("\r\n");
		// Takes the event as its first argument, unlike the "ie" version, and appends layerX and
		// layerY to the id.
		nscode.append("function submitXYTrigger(e, id, eventName){");nscode.append(NEW_LINE);
		nscode.append("  var id1 = id + ':' + e.layerX + ':' + e.layerY;");nscode.append(NEW_LINE); 
		nscode.append("  submitTrigger(id1, eventName);");nscode.append(NEW_LINE); 
		nscode.append("} ");nscode.append("\r\n");
		nsscript = nscode.toString();
	}
	/**
	 * Emits the per-form part for the "ie" library: the formId and fkeyEvents globals and a
	 * start() function that the page must call once loaded. start() focuses the focused control,
	 * arms the shortest refresh, links each grid's header to its body, scrolls the selected cell
	 * or row into view, reverses the password transform, schedules setReady and records the time
	 * zone offset.
	 */
	protected static String createIEStart(FormHandler formHandler, Form form){
		String formname = form.getName();
		ArrayList grids = new ArrayList();
		// Collects only rendered grids that show a header, since those are the ones whose header
		// needs scroll synchronization.
		getGridsInContainer(formHandler, form, grids);
		StringBuffer script = new StringBuffer();
		// The form name is written between double quotes as it is, and library functions read it
		// as formId.
		script.append("var formId = \""); script.append(formname); script.append("\";\r\n");
		// Ten comma-separated "true" or "false" values in the order F2 to F9, F11, F12, matching
		// indexes 0 to 9 in submitOnFKey, for example "new
		// Array(false,true,false,false,false,false,false,false,false,false)".
		script.append("var fkeyEvents = new Array(");
		//	F2
		script.append(hasFunctionEvent(formHandler, form, "F2"));
		//	F3
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F3"));
		//	F4
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F4"));
		//	F5
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F5"));
		//	F6
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F6"));
		//	F7
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F7"));
		//	F8
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F8"));
		//	F9
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F9"));
		//	F11
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F11"));
		//	F12
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form, "F12"));
		script.append(");\r\n");
		// Uses the global event object, which the "ie" keyHandler expects.
		script.append("document.onkeydown=function(){return keyHandler(event);}\r\n");
		script.append("function start(){");
		String focusedId = getFocusedControlId(form);
		if (focusedId != null){
			script.append("var fctrl = document.getElementById('");
			script.append(focusedId);
			script.append("');");
			// The null check and try/catch keep a missing or unfocusable element from stopping the
			// rest of start().
			script.append("if (fctrl != null) { try { fctrl.focus(); } catch (e) {} }");
			script.append(NEW_LINE);
		}
		//	The shortest refresh of this form and its embedded forms.
		int refresh = getRefresh(formHandler, form);
		if (refresh > 0){
		    // The refresh is in seconds and setTimeout takes milliseconds, so 30 becomes 30000.
		    // The timer id goes into formTimer so any user trigger cancels the pending refresh;
		    // when it fires it queues "<formname>:refresh".
		    script.append("formTimer = setTimeout(\"submitTrigger('");
		    script.append(formname);  script.append("', '");
		    script.append("refresh"); script.append("')\", ");
		    script.append(refresh * 1000);
		    script.append("); ");
		    script.append(NEW_LINE);
		}
		if (grids.size() > 0){
			for(int i = 0; i < grids.size(); i++){
				DsGrid grid = (DsGrid)grids.get(i);
				// Header and body ids follow the "<grid>:header" and "<grid>:body" scheme, and the
				// header is registered to follow the body horizontally.
				String gridId = ComponentHandler.createName(grid);
				String headerId = gridId + ":header";
				String bodyId = gridId + ":body";
				script.append(" addScrollSynchronization(document.getElementById('");
				script.append(headerId);
				script.append("'), document.getElementById('");
				script.append(bodyId);
				script.append("'), \"horizontal\");");
//				Make sure that the selected cell or row is scrolled into view.
				IPoint selected = grid.getSelectedCell();
				int row = grid.getSelectedRow();
				// A selected cell takes precedence over a selected row; its id "<grid>:<x>:<y>"
				// matches the ids cellSelected parses. scrollIntoView(false) aligns the element
				// with the bottom of the visible area, and when neither a cell nor a row is
				// selected nothing is scrolled.
				if (selected.x >= 0 && selected.y >= 0){
					String cellId = gridId + ":" + selected.x + ":" + selected.y;
					script.append("document.getElementById('");
					script.append(cellId);
					script.append("').scrollIntoView(false);");
				} else if (row >= 0){
					String rowId = gridId + ":" + row;
					script.append("document.getElementById('");
					script.append(rowId);
					script.append("').scrollIntoView(false);");
				}
				script.append(NEW_LINE);
			}
		}
		// Reverses the transform on password inputs, using each input's id as the key.
		script.append("decryptPasswords();");
		script.append(NEW_LINE);
		// Triggers raised in the first 300 ms after start() begins are ignored, because
		// submitTrigger checks ready.
		script.append("setTimeout(\"setReady()\", 300);");
		script.append(NEW_LINE);
		// The page must contain an input with id "utcoffset"; it receives the browser's offset
		// from UTC in minutes, so it is sent with the next submit.
		script.append("document.getElementById(\"utcoffset\").value = new Date().getTimezoneOffset();");
		script.append(NEW_LINE);
		script.append("}\r\n");
		return script.toString();
	}
	/**
	 * The "ns" counterpart of createIEStart. It listens for keypress on the window, declares
	 * tableIds for synchronizeTables and polls it with setInterval instead of binding scroll
	 * events, and does not scroll a selected grid cell into view.
	 */
	protected static String createNSStart(FormHandler formHandler, Form form){
		String formname = form.getName();
		ArrayList grids = new ArrayList();
		getGridsInContainer(formHandler,form, grids);
		StringBuffer script = new StringBuffer();
		script.append("var formId = \""); script.append(formname); script.append("\";\r\n");
		script.append("var fkeyEvents = new Array(");
		//	F2
		script.append(hasFunctionEvent(formHandler, form,"F2"));		
		//	F3
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F3"));
		//	F4
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F4"));
		//	F5
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F5"));
		//	F6
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F6"));
		//	F7
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F7"));
		//	F8
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F8"));
		//	F9
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F9"));
		//	F11
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F11"));
		//	F12
		script.append(","); 
		script.append(hasFunctionEvent(formHandler, form,"F12"));
		script.append(");\r\n");
		script.append("window.onkeypress=function(e){return keyHandler(e);}\r\n");
		if(grids.size() > 0){
			// Written only when grids exist; two grids "f:a" and "f:b" give var tableIds=["f:a",
			// "f:b"];. synchronizeTables is scheduled under the same condition, so it never runs
			// without this array.
			script.append("var tableIds=[\"");
			for(int i = 0; i < grids.size(); i++){
				DsGrid grid = (DsGrid)grids.get(i);
				String gridId = ComponentHandler.createName(grid);
				script.append(gridId);
				if (i + 1 >= grids.size()){
					script.append("\"];\r\n");
				}else{
					script.append("\", \"");
				}
			}
		}
		script.append("function start(){");
		String focusedId = getFocusedControlId(form);
		if (focusedId != null){
			script.append("var fctrl = document.getElementById('");
			script.append(focusedId);
			script.append("');if (fctrl != null) { try { fctrl.focus(); } catch (e) {} }");
			script.append(NEW_LINE);
		}
		//	The shortest refresh of this form and its embedded forms.
		int refresh = getRefresh(formHandler, form);
		if (refresh > 0){
		    script.append("formTimer = setTimeout(\"submitTrigger('");
		    script.append(formname);  script.append("', '");
		    script.append("refresh"); script.append("')\", ");
		    script.append(refresh * 1000);
		    script.append("); ");
		    script.append(NEW_LINE);
		}
		if (grids.size() > 0){
			// Polling every 50 ms keeps headers aligned with their bodies whenever the user
			// scrolls.
			script.append("  setInterval(\"synchronizeTables()\", 50);");
		}
		script.append(NEW_LINE);
		script.append("decryptPasswords();");
		script.append(NEW_LINE);
		script.append("setTimeout(\"setReady()\", 300);");
		script.append(NEW_LINE);
		script.append("document.getElementById(\"utcoffset\").value = new Date().getTimezoneOffset();");
		script.append(NEW_LINE);
		script.append("}\r\n");
		return script.toString();
	}
	//	Checks parent controls to see if a control is focusable: it is not
	//	when one of its TabPage parents is not the selected tab.
	protected static boolean focusable(CControl child){
		CControl parent;
		TabControl tc;
		TabPage current;
		// A control that cannot take focus is rejected at once; otherwise each ancestor is
		// checked.
		boolean result = child.canFocus();
		if (result){
			parent = child.getParent(); 
			while (parent != null){
				if (parent instanceof TabPage){
					// A TabPage's parent is cast to TabControl; the control counts as focusable
					// only if every TabPage on its path is the selected tab.
					tc = (TabControl)((TabPage)parent).getParent();
					current = tc.getSelectedTab();
					if (!current.equals(parent)){
						result = false;
						break;
					}
				}
				// An embedded form continues the walk at its hosting EmbeddedForm, so tab pages
				// around the host are checked too; a top-level form ends the walk.
				if (parent instanceof Form){
				    if (((Form)parent).isEmbedded()){
				        parent = ((Form)parent).getEmbeddedForm();   
				    }else{
				        parent = null;   
				    }
				}else{
				    parent = parent.getParent();
				}
			}
		}
		return result;
	}
	//	Returns the ID of the first focused control it finds.
	protected static String getFocusedControlId(Form form){
		String focusedId = null;
		CControl ctrl;
        IPoint pt;
		// Stops at the first focused control of a listed type. A listed control that is focused
		// but not focusable ends the search with null rather than moving on. Each type maps to the
		// element its renderer focuses, such as "<id>:txt" for a date picker, "<id>:btn" for a
		// button and "<id>:ctrl" for a grid's cell editor.
		List controls = form.getAllControls();
		CComponent comp;
		for (int i = 0; i < controls.size(); i++){
			comp = (CComponent)controls.get(i);
			if ((comp instanceof CControl)){
				if (((CControl)comp).getFocused()){
					if (comp instanceof ComboBox){
						if (focusable((CControl)comp)){
							focusedId = ComponentHandler.createName(comp);
						}
						break;
					}
					if (comp instanceof DateTimePicker){
						if (focusable((CControl)comp)){
							focusedId = ComponentHandler.createName(comp) + ":txt";
						}
						break;
					}
					if (comp instanceof Edit){
						if (focusable((CControl)comp)){
							focusedId = ComponentHandler.createName(comp);
						}
						break;
					}
					if (comp instanceof FlatButton){
						if (focusable((CControl)comp)){
							String id = ComponentHandler.createName(comp);
							focusedId = id + ":btn";
						}
						break;
					}
					if (comp instanceof FlatCheckBox){
						if (focusable((CControl)comp)){
							focusedId = ComponentHandler.createName(comp);
						}
						break;
					}
					if (comp instanceof FlatRadioButton){
						if (focusable((CControl)comp)){
							focusedId = ComponentHandler.createName(comp);
						}
						break;
					}
					if (comp instanceof ListBox){
						if (focusable((CControl)comp)){
							focusedId = ComponentHandler.createName(comp);
						}
						break;
					}
					if (comp instanceof MaskEdit){
						if (focusable((CControl)comp)){
							focusedId = ComponentHandler.createName(comp);
						}
						break;
					}
                    // A grid yields an id only when its selected cell has an editor control; in
                    // every other case the grid still ends the search.
                    if (comp instanceof DsGrid){
                        if (focusable((CControl)comp)){
                            pt = ((DsGrid)comp).getSelectedCell();
                            ctrl = (pt.x != -1 && pt.y != -1) ?
                                ((DsGrid)comp).getCellControl(pt.x, pt.y): null;
                            if (ctrl != null){
                                focusedId = ComponentHandler.createName(comp) + ":ctrl";
                                break;
                            }
                        }
						break;
                    }
				}
				// The search continues inside an embedded form, and the loop stops only if that
				// form produced an id.
				if (comp instanceof EmbeddedForm){
	                Form efForm = ((EmbeddedForm)comp).getDsForm();
	                if (efForm != null){
	                	focusedId = getFocusedControlId(efForm);
	                	if (focusedId != null){
	                		break;
	                	}
	                }
				}
			}
		}
		return focusedId;
	}
	/**
	 * Depth-first walk that skips anything formHandler will not render. A grid is tested before
	 * the container check, so it is collected (if its header shows) rather than searched. Other
	 * containers and embedded forms are searched in turn.
	 */
	protected static void getGridsInContainer(FormHandler formHandler, CContainer cont, ArrayList grids){
		if (cont != null){
			CComponent[] components = cont.getControls();
			for (int i = 0; i < components.length; i++){
				if (formHandler.shouldRender(components[i])){
					if(components[i] instanceof DsGrid){
						if (((DsGrid)components[i]).getShowHeader()){
							grids.add(components[i]);
						}
					}else if (components[i] instanceof CContainer){
						getGridsInContainer(formHandler, (CContainer)components[i], grids);
					}else if (components[i] instanceof EmbeddedForm){
					     getGridsInContainer(formHandler, ((EmbeddedForm)components[i]).getDsForm(), grids);
					}
				}
			}
		}
	}
	/**
	 * Returns the smallest positive refresh interval among the form and the embedded forms it
	 * renders, or 0 when none is set. Values 60, 0 and 15 give 15.
	 */
	protected static int getRefresh(FormHandler formHandler, Form f){
	    int refresh = 0;
	    ArrayList forms = new ArrayList();
	    forms.add(f);
	    getFormsInContainer(formHandler, f, forms);
	    for (int i = 0; i < forms.size(); i++){
	        Form form = (Form)forms.get(i);
	        if (form.getRefresh() > 0){
	            if (refresh == 0){
	                refresh = form.getRefresh();
	            }else{
	                refresh = Math.min(refresh, form.getRefresh());
	            }
	        }
	    }
	    return refresh;
	}
	/**
	 * Collects forms hosted by rendered EmbeddedForm components at any depth, searching nested
	 * containers and each embedded form's own children.
	 */
	protected static void getFormsInContainer(FormHandler formHandler, CContainer cont, ArrayList forms){
		if (cont != null){
			CComponent[] components = cont.getControls();
			for (int i = 0; i < components.length; i++){
				if (formHandler.shouldRender(components[i])){
					if (components[i] instanceof CContainer){
						getFormsInContainer(formHandler, (CContainer)components[i], forms);
					}else if (components[i] instanceof EmbeddedForm){
					    Form f = ((EmbeddedForm)components[i]).getDsForm();
					    if (f != null){
					    	forms.add(f);
					    	getFormsInContainer(formHandler, f, forms);
					    }
					}
				}
			}
		}
	}
  /**
   * Returns six strings for the placeholders in order: short months, full months, weekdays and
   * short weekdays as quoted lists, then the AM and PM texts. A null locale uses the default
   * locale. Months use indexes 0 to 11 and weekdays 1 to 7, skipping the empty entries
   * DateFormatSymbols has at month index 12 and weekday index 0.
   */
  private static String[]  getDateTimePickerVariables(Locale l)
  {
    DateFormatSymbols dateFormatSymbols = l != null ? 
                    new DateFormatSymbols(l) : new DateFormatSymbols();
    String[] shortWeekdays = dateFormatSymbols.getShortWeekdays(); 
   
    // For Chinese, short weekday names longer than two characters are
    // cut down to their last character.
    if ( Locale.CHINESE.getLanguage().equals((l != null) ? l.getLanguage() : 
                                                      Locale.getDefault().getLanguage()) )
    {
      // A new array is built and filled from getShortWeekdays so the shortened names are written
      // into it.
      shortWeekdays = new String[dateFormatSymbols.getShortWeekdays().length];      
      for(int i = 0; i < shortWeekdays.length; i++)
      {
        shortWeekdays[i] = dateFormatSymbols.getShortWeekdays()[i];                 
        
        if (shortWeekdays[i].length() > 2)                                          
            shortWeekdays[i] = shortWeekdays[i].substring(shortWeekdays[i].length() - 1);                                                      
      }
    }
    
    // DateFormatSymbols gives AM at index 0 and PM at index 1.
    String[] Am_Pm = dateFormatSymbols.getAmPmStrings();                      
    String[] Am = new String[1];                                              
    String[] Pm = new String[1];                                              
    Am[0] = Am_Pm[0];                                                         
    Pm[0] = Am_Pm[1];                                                         
    
    return new String[] 
              {
                concat(dateFormatSymbols.getShortMonths(), 0, 11),
                concat(dateFormatSymbols.getMonths(), 0, 11),
                concat(dateFormatSymbols.getWeekdays(), 1, 7),
                concat(shortWeekdays, 1, 7),
                Am[0],                                                      
                Pm[0]                                                       
              };
  }
  /**
   * Quotes each element from start to end inclusive and joins them with ", ", dropping the
   * trailing separator. For a = {"", "Sun", "Mon"} with start 1 and end 2 the result is "Sun",
   * "Mon" with each name in double quotes. Names are inserted without escaping.
   */
  private static String concat(String[] a, int start, int end)
  {
    StringBuffer result = new StringBuffer();
    for(int i = start; i <= end; i++){
        result.append("\"" + a[i] + "\", ");
    }
    return result.substring(0, result.length() - 2);
  }
	/**
	 * Builds the "ie" library for a locale once and caches it under "ie:" plus the locale string,
	 * so later calls return the cached text. A null locale resolves to the default locale for both
	 * the key and the names.
	 */
	public static String getIEScript(Locale l){
		String key = "ie:" + (l != null ? l.toString() : Locale.getDefault().toString());
		String result = (String)map.get(key);
		if (result == null){
			String[] vars = getDateTimePickerVariables(l);
			result =
				iescript
				.replaceFirst("%MONTHS%", vars[0])
				.replaceFirst("%FULLMONTHS%", vars[1])
				.replaceFirst("%DAYS%", vars[2])
				.replaceFirst("%WEEKDAYS%", vars[3])
				//	%PM% gets the AM string and every %AM% the PM string, so the
				//	check in adjustTime toggles to the other half of the day.
				.replaceFirst("%PM%", vars[4])
				.replaceAll("%AM%", vars[5]);                                          
			// The cache key includes the variant prefix, so the "ie" and "ns" texts for one locale
			// are stored separately.
			map.put(key, result);
		}
		return result;
	}
	/**
	 * The "ns" counterpart of getIEScript, cached under "ns:" plus the locale string; %PM% and
	 * %AM% are swapped in the same way as described there.
	 */
	public static String getNSScript(Locale l){
		String key = "ns:" + (l != null ? l.toString() : Locale.getDefault().toString());
		String result = (String)map.get(key);
		if (result == null){
			String[] vars = getDateTimePickerVariables(l);
			result =
				nsscript
				.replaceFirst("%MONTHS%", vars[0])
				.replaceFirst("%FULLMONTHS%", vars[1])
				.replaceFirst("%DAYS%", vars[2])
				.replaceFirst("%WEEKDAYS%", vars[3])
				.replaceFirst("%PM%", vars[4])
				.replaceAll("%AM%", vars[5]);                                          
			map.put(key, result);
		}
		return result;
	}
	/**
	 * Yields "true" only when the form has a handler for the event and is enabled. The string is
	 * written into the fkeyEvents array, where submitOnFKey reads it as a boolean.
	 */
	protected static String hasFunctionEvent(FormHandler formHandler, Form form, String eventName){
		boolean result = formHandler.hasEvent(form,eventName) && formHandler.isEnabled(form);
		return String.valueOf(result);
	}
}
