/*
 * A list adapter that turns each two-string array into a title/detail row, with the same font on
 * both texts. getView inflates a fresh row on every call and does not reuse convertView.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a title and a detail line (item_screen_row), shared by the assignment/test,
 * notification and academic calendar lists. Each row is {title, detail}.
 */
public class TwoLineAdapter extends BaseAdapter {
    Context context;
    /**
     * Each array needs at least two elements, because getView reads indexes 0 and 1; a shorter one
     * throws.
     */
    List<String[]> rows;
    Typeface face;

    public TwoLineAdapter(Context context, List<String[]> rows, Typeface face) {
        this.context = context;
        this.rows = rows;
        this.face = face;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the rows carry no key of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so scrolling inflates a new row each time.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.item_screen_row, parent, false);
        TextView title = vi.findViewById(R.id.textView_row_title);
        TextView detail = vi.findViewById(R.id.textView_row_detail);
        title.setText(rows.get(position)[0]);
        detail.setText(rows.get(position)[1]);
        title.setTypeface(face);
        detail.setTypeface(face);
        return vi;
    }
}
