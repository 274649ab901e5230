package com.valnerix.mobileportal.utils.autoComplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.adapter.DialogSheetAdapter;

import java.util.ArrayList;

/**
 * Report list with group headers: String items are headers, AutoCompleteModel items are reports.
 * Headers are shown too, and are not enabled, so taps reach only the reports.
 */
public class DialogSearchListAdapter2 extends DialogSheetAdapter {

    private final LayoutInflater inflater;

    public DialogSearchListAdapter2(Context context, ArrayList<Object> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Enabled positions are reports and keep the parent's row layout; the others are headers.
        if (isEnabled(position)) {
            return super.getView(position, convertView, parent);
        }
        if (convertView == null) {
            // Inflated only when there is no view to reuse.
            convertView = inflater.inflate(R.layout.custom_dialog_search_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView1)).setText((String) getItem(position));
        return convertView;
    }
}
