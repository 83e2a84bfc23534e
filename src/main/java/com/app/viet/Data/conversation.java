package com.app.viet.Data;

import java.io.Serializable;

/**
 * One listening conversation. Serializable so it can travel under the "Conversation" extra;
 * favorite is 1 for a favourite and 0 otherwise.
 */
public class conversation implements Serializable {
    public int conid;
    public String category;
    public String title;
    public int favorite;

    public conversation(int conid, String category, String title, int favorite) {
        this.conid = conid;
        this.category = category;
        this.title = title;
        this.favorite = favorite;
    }
}
