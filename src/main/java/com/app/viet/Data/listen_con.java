/*
 * Serializable record of one listening item: its unit id, title, unit text, transcript, audio URL,
 * a favorite int and an optional list of questions.
 */
package com.app.viet.Data;

import java.io.Serializable;
import java.util.ArrayList;

public class listen_con implements Serializable {
    public int listen_con_id;
    public int listen_unit_id;
    public String title;
    public String unit;
    public String transcript;
    public String url;
    public int favorite;

    /**
     * Package-private; it stays null when the seven-argument constructor is used.
     */
    ArrayList<listen_ques> lsQues;

    public listen_con(int listen_con_id, int listen_unit_id, String title,  String unit,String transcript,String url,int favorite ){
        this.listen_con_id = listen_con_id;
        this.listen_unit_id = listen_unit_id;
        this.title = title;
        this.unit = unit;
        this.transcript = transcript;
        this.url = url;
        this.favorite = favorite;
    }

    /**
     * Same as the shorter constructor, but it also stores the given question list by reference.
     */
    public listen_con(int listen_con_id, int listen_unit_id, String title,  String unit,String transcript,String url,int favorite , ArrayList<listen_ques> lsQues ){
        this.listen_con_id = listen_con_id;
        this.listen_unit_id = listen_unit_id;
        this.title = title;
        this.unit = unit;
        this.transcript = transcript;
        this.url = url;
        this.favorite = favorite;

        this.lsQues = lsQues;
    }
}
