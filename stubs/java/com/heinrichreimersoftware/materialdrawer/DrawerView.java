// Stand-in for com.heinrichreimersoftware.materialdrawer.DrawerView: no registry reachable here serves
// that library, so this small view does what MenuActivity asks of it, written from those calls.
package com.heinrichreimersoftware.materialdrawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerProfile;

/**
 * A drawer: the profile (name and description over its background) on top, then the items, and
 * the fixed items at the bottom below a line. Tapping a row calls the matching listener with the
 * row's position in its own list.
 */
public class DrawerView extends ScrollView {

    private final LinearLayout items;
    private final LinearLayout fixedItems;
    private final TextView profileName;
    private final TextView profileDescription;
    private final LinearLayout profile;
    private DrawerItem.OnItemClickListener itemListener;
    private DrawerItem.OnItemClickListener fixedItemListener;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setFillViewport(true);
        LinearLayout root = column();
        profile = column();
        profile.setGravity(Gravity.BOTTOM);
        profile.setMinimumHeight(dp(144));
        profile.setPadding(dp(16), dp(16), dp(16), dp(16));
        profileName = text(16, Color.WHITE);
        profileName.setTypeface(Typeface.DEFAULT_BOLD);
        profileDescription = text(14, Color.WHITE);
        profile.addView(profileName);
        profile.addView(profileDescription);
        items = column();
        fixedItems = column();
        View line = new View(context);
        line.setBackgroundColor(0x1F000000);
        root.addView(profile);
        root.addView(items);
        // The spacer pushes the fixed items to the bottom when the drawer is taller than its rows.
        root.addView(new View(context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(line, LayoutParams.MATCH_PARENT, dp(1));
        root.addView(fixedItems);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addItem(DrawerItem item) {
        addRow(items, item, false);
    }

    public void addFixedItem(DrawerItem item) {
        addRow(fixedItems, item, true);
    }

    public void setOnItemClickListener(DrawerItem.OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnFixedItemClickListener(DrawerItem.OnItemClickListener listener) {
        fixedItemListener = listener;
    }

    /** Shows the profile in the header; a later profile replaces the one shown. */
    public void addProfile(DrawerProfile drawerProfile) {
        profile.setBackground(drawerProfile.getBackground());
        profileName.setText(drawerProfile.getName());
        profileDescription.setText(drawerProfile.getDescription());
    }

    private void addRow(LinearLayout list, DrawerItem item, boolean fixed) {
        int position = list.getChildCount();
        TextView row = text(14, 0xDE000000);
        row.setText(item.getTextPrimary());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(48));
        row.setPadding(dp(16), 0, dp(16), 0);
        Drawable image = item.getImage();
        if (image != null) {
            image.setBounds(0, 0, dp(24), dp(24));
            row.setCompoundDrawables(image, null, null, null);
            row.setCompoundDrawablePadding(dp(32));
        }
        row.setOnClickListener(v -> {
            DrawerItem.OnItemClickListener listener = fixed ? fixedItemListener : itemListener;
            if (listener != null) {
                listener.onClick(item, position, position);
            }
        });
        list.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private TextView text(float sp, int colour) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setTextColor(colour);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
