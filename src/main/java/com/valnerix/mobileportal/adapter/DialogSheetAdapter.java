/*
 * Adapts a mixed list in which AutoCompleteModel entries are person rows and any other object is a
 * header row. The type test in getItemViewType decides the layout, the enabled state and whether a
 * name is filled in. The list is held by reference, not copied, so the caller's changes to it show
 * once the adapter is told the data changed.
 */
package com.valnerix.mobileportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.utils.autoComplete.AutoCompleteModel;

import java.util.ArrayList;

/**
 * People list and header adapter object
 *
 */
public class DialogSheetAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private static final int TYPE_PERSON = 0;
    private static final int TYPE_DIVIDER = 1;
    
    /** People and headers list */
    private final ArrayList<Object> data;
    
    public DialogSheetAdapter(Context context, ArrayList<Object> data) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return this.data.size();
    }
    
    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }
    
    /***
     * Get the current item view type
     */
    @Override
    public int getItemViewType(int position) {
        // The choice rests on runtime class alone: for data ["Staff", person, person], position 0
        // is TYPE_DIVIDER and positions 1 and 2 are TYPE_PERSON; a null entry also counts as a
        // divider.
        return (getItem(position) instanceof AutoCompleteModel) ? TYPE_PERSON : TYPE_DIVIDER;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so a recycled
        // convertView only reaches a row of the same type.
        return 2;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so they cannot be selected or clicked.
        return (this.getItemViewType(position) == TYPE_PERSON);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
        	if (type == TYPE_PERSON) {
        		convertView = inflater.inflate(R.layout.custom_dialog_search_list, parent, false);
        	} else {
        		convertView = inflater.inflate(R.layout.custom_dialog_search_header, parent, false);
        	}
        }
        // Header rows keep their inflated layout unchanged; only person rows get the name written
        // into textView1.
        if(type == TYPE_PERSON) {
        	final AutoCompleteModel person = (AutoCompleteModel) getItem(position);
        	((TextView)convertView.findViewById(R.id.textView1)).setText(person.getName());
        }
        return convertView;
    }
}
