/*
 * Groups a list of header strings with two maps, each from a string to lists of category-title
 * pairs. The constructor starts all three empty rather than null.
 */
package com.app.viet.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class vocabulary_datagroup {
    public List<String> listDataHeader;
    public HashMap<String, List<vocabulary_cate>> listDataChild;
    public HashMap<String, List<vocabulary_cate>> listDataChild2;
    public vocabulary_datagroup(){
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataChild2 = new HashMap<>();
    }
}
