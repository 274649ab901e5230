/*
 * Backs an auto-complete list of city strings. The full cityList is kept as given. The Filter from
 * getFilter builds a new list of the entries that contain the typed text, and publishResults
 * installs it as resultList, which getCount and getItem read. resultList is assigned only in
 * publishResults, so a filter must have published once before the list is asked for its size.
 */
package com.valnerix.mobileportal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends ArrayAdapter<String> implements Filterable {
	private final List<String> cityList;
	private List<String> resultList;

  public CityAdapter(Context context, int textViewResourceId, List<String> cityList) {
    super(context, textViewResourceId,cityList);
    this.cityList = cityList;
    
  }

  @Override
  public int getCount() {
    return resultList.size();
  }

  @Override
  public String getItem(int index) {
    return resultList.get(index);
  }

  @Override
  public Filter getFilter() {
    Filter filter = new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        if (constraint != null) {
        	List<String> filclitems = new ArrayList<String>();
          for(int i=0;i<cityList.size();i++){
        	  // The match is a case-sensitive substring test: typing "ore" keeps "Bangalore",
        	  // while "BAN" does not.
        	  if(cityList.get(i).contains(constraint)){
        		  filclitems.add(cityList.get(i));
        	  }
          }
          filterResults.values = filclitems;
          filterResults.count = filclitems.size();
        }
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // the list is swapped here, on the UI thread, together with the notice
        if (results != null && results.values != null) {
          resultList = (List<String>) results.values;
        }
        // A null constraint leaves values null and count 0, so the old resultList stays but the
        // view is invalidated; an empty match list replaces resultList and also invalidates.
        if (results != null && results.count > 0) {
          notifyDataSetChanged();
        } else {
          notifyDataSetInvalidated();
        }
      }};
    return filter;
  }
}
