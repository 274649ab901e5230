/*
 * Filters the strings in leavecodeList for auto-complete, matching the filtering in CityAdapter
 * and EmpCodeAdapter. performFiltering collects the entries containing the constraint, and
 * publishResults stores them as resultList, which alone feeds getCount and getItem. resultList
 * stays unassigned until the first published result.
 */
package com.valnerix.mobileportal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class LveCodeAdapter extends ArrayAdapter<String> implements Filterable {
	private final List<String> leavecodeList;
	private List<String> resultList;

  public LveCodeAdapter(Context context, int textViewResourceId, List<String> leavecodeList) {
    super(context, textViewResourceId,leavecodeList);
    this.leavecodeList = leavecodeList;
    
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
        	List<String> fillveitems = new ArrayList<String>();
          for(int i=0;i<leavecodeList.size();i++){
        	  // The test is case-sensitive, so constraint "CL" keeps "CL" but not "cl".
        	  if(leavecodeList.get(i).contains(constraint)){
        		  fillveitems.add(leavecodeList.get(i));
        	  }
          }
          filterResults.values = fillveitems;
          filterResults.count = fillveitems.size();
        }
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // When the constraint was null, values is null and the earlier resultList survives, yet
        // count is 0, so the view is still invalidated.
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
