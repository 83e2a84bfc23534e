/*
 * Bounded history of recent_grammar entries that drops the oldest entry when a new one arrives at
 * the limit of 30.
 */
package com.app.viet.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class recent_grammar_DataList {
    private int maxLength = 30;
    public List<recent_grammar> list;
    public List<String> listDataHeader;
    public HashMap<String, ArrayList<recent_grammar>> listDataChild ;

    /**
     * A null list becomes a new empty ArrayList; any other list is kept by reference.
     */
    public recent_grammar_DataList(List<recent_grammar> list){
        this.list = list;
        if(this.list == null)
            this.list = new ArrayList<recent_grammar>();
    }

    public void addItem(recent_grammar obj){
        if(list.size() == maxLength)
            list.remove(0);

        list.add(obj);
    }

    /**
     * recent_grammar does not override equals, so only the same object is removed.
     */
    public void removeItem(recent_grammar obj){
        list.remove(obj);
    }
}
