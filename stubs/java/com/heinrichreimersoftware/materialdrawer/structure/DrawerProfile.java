// Stand-in for com.heinrichreimersoftware.materialdrawer.structure.DrawerProfile: no registry reachable
// here serves that library, so this holds just what MenuActivity sets on the drawer's profile.
package com.heinrichreimersoftware.materialdrawer.structure;

import android.graphics.drawable.Drawable;

/** The drawer's header: a name and a description over a background. */
public class DrawerProfile {

    private long id; // kept as given; nothing here reads it
    private Drawable background;
    private String name;
    private String description;

    public DrawerProfile setId(long id) {
        this.id = id;
        return this;
    }

    public DrawerProfile setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public DrawerProfile setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public DrawerProfile setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }
}
