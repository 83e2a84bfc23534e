/*
 * Bounded history of recent_cate entries; a list that starts with 30 or fewer entries never grows
 * past 30.
 */
package com.app.viet.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class recent_cate_DataList {
    private int maxLength = 30;
    public List<recent_cate> list;
    public List<String> listDataHeader;
    /**
     * Not set by this class.
     */
    public HashMap<String, ArrayList<recent_cate>> listDataChild ;

    /**
     * A null list becomes a new empty ArrayList; any other list is kept by reference.
     */
    public recent_cate_DataList(List<recent_cate> list){
        this.list = list;
        if(this.list == null)
            this.list = new ArrayList<recent_cate>();
    }

    /**
     * At exactly 30 entries the oldest one, at index 0, is dropped before the append, so the count
     * stays at 30.
     */
    public void addItem(recent_cate obj){
        if(list.size() == maxLength)
            list.remove(0);

        list.add(obj);
    }

    /**
     * recent_cate does not override equals, so only the same object is removed.
     */
    public void removeItem(recent_cate obj){
        list.remove(obj);
    }
}
