/*
 * Collects every form name into one String array. Distinct names stored by the server's form
 * manager come first. Names of cached forms not yet stored follow them. Any failure is rethrown as
 * a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;

public class getAllFormNames extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

	try{
    Filter filter = new FormFilter(getServer(context));
    // Distinct-only filtering removes repeated stored names. No check is made between the stored
    // list and the new-form list, so a name could appear in both.
    filter.setDistinctOnly(true);
    List objects = getServer(context).getFormManager().getObjectAttributes(new String[] {"FORM.form_name"}, filter);

    // Only cached entries whose isNew is true are added. Those are names the stored query would
    // not yet return.
    List cached = getServer(context).getFormManager().getCachedObjects();
    List newforms = new ArrayList();
    for(int i=0;i<cached.size();i++){
      Keyed k = (Keyed)cached.get(i);
      if( k.isNew()) newforms.add(k.getName());
    }

    // The array is sized to hold both lists. For example, 3 stored names and 1 new form give
    // length 4, with the new name at index 3.
    String[] names = new String[objects.size() + newforms.size()];
    for(int i=0;i<objects.size();i++) names[i] = (String)objects.get(i);

    int j = objects.size();
    for(int i=0;i<newforms.size();i++){names[j] = (String)newforms.get(i); j++;}
    return names;

	}catch(Exception e){
		throw new pnuts.lang.PnutsException(e, context);
	}
	}

	public getAllFormNames() {
		super("getAllFormNames", new int[]{0}, "getAllFormNames()");
  }
}
