package com.app.viet.Data;

import com.app.viet.learningenglishhandbook.appInfo;

import java.io.Serializable;

/**
 * One row of the main menu. Serializable so it can travel under the "Menu" extra; recentName keys
 * the screen's stored recents and is null for rows that open no learning screen.
 */
public class MenuItem implements Serializable {
    public int menuID;
    public String text;
    public String description;
    public int image;
    public appInfo.prefRecents recentName;

    public MenuItem(int menuID, String text, String description, int image, appInfo.prefRecents recentName) {
        this.menuID = menuID;
        this.text = text;
        this.description = description;
        this.image = image;
        this.recentName = recentName;
    }
}
