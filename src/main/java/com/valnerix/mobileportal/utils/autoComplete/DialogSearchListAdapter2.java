package com.valnerix.mobileportal.utils.autoComplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnerix.mobileportal.R;

import java.util.ArrayList;

/**
 * Report list with group headers: String items are headers, AutoCompleteModel items are reports.
 * Headers are not enabled, so taps reach only the reports.
 */
public class DialogSearchListAdapter2 extends BaseAdapter {
    private static final int TYPE_ENTRY = 0;
    private static final int TYPE_HEADER = 1;

    private final LayoutInflater inflater;
    private final ArrayList<Object> data;

    public DialogSearchListAdapter2(Context context, ArrayList<Object> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return (getItem(position) instanceof AutoCompleteModel) ? TYPE_ENTRY : TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ENTRY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean entry = getItemViewType(position) == TYPE_ENTRY;
        if (convertView == null) {
            convertView = inflater.inflate(entry ? R.layout.custom_dialog_search_list
                    : R.layout.custom_dialog_search_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView1)).setText(entry
                ? ((AutoCompleteModel) getItem(position)).getName() : (String) getItem(position));
        return convertView;
    }
}
