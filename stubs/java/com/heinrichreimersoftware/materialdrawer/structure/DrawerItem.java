// Stand-in for com.heinrichreimersoftware.materialdrawer.structure.DrawerItem: no registry reachable
// here serves that library, so this holds just what MenuActivity sets on a drawer row.
package com.heinrichreimersoftware.materialdrawer.structure;

import android.graphics.drawable.Drawable;

/** One drawer row: an image and a primary text. */
public class DrawerItem {

    /** Called with the tapped item, its id (here its position) and its position in its list. */
    public interface OnItemClickListener {
        void onClick(DrawerItem item, long id, int position);
    }

    private Drawable image;
    private String textPrimary;

    public DrawerItem setImage(Drawable image) {
        this.image = image;
        return this;
    }

    public Drawable getImage() {
        return image;
    }

    public DrawerItem setTextPrimary(String textPrimary) {
        this.textPrimary = textPrimary;
        return this;
    }

    public String getTextPrimary() {
        return textPrimary;
    }
}
