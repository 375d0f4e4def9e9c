/*
 * Fills each row of a chooser list from an Optionyy, reusing recycled rows, with the row layout
 * chosen by the caller.
 */
package com.branorex.songs.downloader.filechooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branorex.songs.downloader.R;

import java.util.List;

/**
 * Rows of the given layout (activity_file_chooser), each with an entry's name and then its data.
 */
public class FileArrayAdapteryy extends ArrayAdapter<Optionyy> {

	private Context c;
	private int id;

	public FileArrayAdapteryy(Context context, int textViewResourceId,
			List<Optionyy> objects) {
		super(context, textViewResourceId, objects);
		c = context;
		id = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new row is inflated only when the list has none to recycle; a recycled row just gets
		// new text.
		if (v == null) {
			v = LayoutInflater.from(c).inflate(id, parent, false);
		}
		// Both text views are set on every call, so a recycled row keeps nothing from its earlier
		// item.
		Optionyy o = getItem(position);
		((TextView) v.findViewById(R.id.fcname)).setText(o.getName());
		((TextView) v.findViewById(R.id.fcdata)).setText(o.getData());
		return v;
	}
}
