/*
 * Filters the strings in empcodeList for auto-complete the same way CityAdapter filters cities.
 * performFiltering gathers the entries that contain the typed text, and publishResults swaps that
 * result in as resultList, the list getCount and getItem read. Until a filter has published,
 * resultList has not been assigned.
 */
package com.valnerix.mobileportal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class EmpCodeAdapter extends ArrayAdapter<String> implements Filterable {
	private final List<String> empcodeList;
	private List<String> resultList;

  public EmpCodeAdapter(Context context, int textViewResourceId, List<String> empcodeList) {
    super(context, textViewResourceId,empcodeList);
    this.empcodeList = empcodeList;
    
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
        	List<String> filempitems = new ArrayList<String>();
          for(int i=0;i<empcodeList.size();i++){
        	  // This is a case-sensitive substring test: with constraint "10", an entry "A1023"
        	  // matches.
        	  if(empcodeList.get(i).contains(constraint)){
        		  filempitems.add(empcodeList.get(i));
        	  }
          }
          filterResults.values = filempitems;
          filterResults.count = filempitems.size();
        }
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread; with a null constraint values stays null, so the previous
        // resultList is kept while the view is invalidated.
        if (results != null && results.values != null) {
          resultList = (List<String>) results.values;
        }
        if (results != null && results.count > 0) {
          notifyDataSetChanged();
        } else {
          notifyDataSetInvalidated();
        }
      }};
    return filter;
  }
}
