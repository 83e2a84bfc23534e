/*
 * Serializable record of one grammar category, holding its id, MenuID, name, content and a
 * Favorite int.
 */
package com.app.viet.Data;

import java.io.Serializable;

public class grammar implements Serializable {
    public int CatID;
    public int MenuID;
    public String CatName;
    public String Content;
    public int Favorite;

    public grammar(int CatID, int MenuID, String CatName, String Content, int Favorite) {
        this.CatID = CatID;
        this.MenuID = MenuID;
        this.CatName = CatName;
        this.Content = Content;
        this.Favorite = Favorite;
    }
}
