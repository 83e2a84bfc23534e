/*
 * Serializable record of a read grammar entry, with an optional rule, an isTemp flag and the
 * moment it was created.
 */
package com.app.viet.Data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class recent_grammar implements Serializable {
    public grammar grammar ;
    public rule cate_rule;
    public boolean isTemp = false;
    /**
     * Stamped at construction; the constructor takes only the grammar.
     */
    public Date ReadDate = new Date();

    public recent_grammar(grammar grammar){
        this.grammar = grammar;
    }

    /**
     * Works like recent_cate's version: formatted calendar days are compared, and yesterday is
     * taken as exactly 86,400,000 ms before now.
     */
    public String getStringDate(){
        SimpleDateFormat df1 = new SimpleDateFormat("MMM dd,yyyy");
        java.util.Date dateNow = new java.util.Date();
        java.util.Date yesterdayDate = new java.util.Date(System.currentTimeMillis()-1000*60*60*24);

        if (df1.format(this.ReadDate).trim().equalsIgnoreCase(df1.format(dateNow).trim())){
            return "Today";
        }else if(df1.format(this.ReadDate).trim().equalsIgnoreCase(df1.format(yesterdayDate).trim())){
            return "Yesterday";
        }else {
            return df1.format(this.ReadDate);
        }
    }

    public String getStringTime(){
        // 24-hour clock, so morning and evening reads differ.
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        return df1.format(this.ReadDate);
    }
}
