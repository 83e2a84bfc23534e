/*
 * Serializable entry in a recents list, holding an item id, title, detail, URL and the recents
 * kind. It is stamped with the moment it was created, and getStringDate and getStringTime format
 * that stamp for display.
 */
package com.app.viet.Data;

import com.app.viet.learningenglishhandbook.appInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class recent_cate implements Serializable {
    public int keyID;
    public String sTitle;
    public String sDetail;
    public String sUrl;
    /**
     * Set when the object is built; no constructor argument sets it.
     */
    public Date ReadDate = new Date();
    public appInfo.prefRecents typesRecent;

    public recent_cate(int keyID, String sTitle, String sDetail, String sUrl, appInfo.prefRecents typesRecent){
        this.keyID = keyID;
        this.sTitle = sTitle;
        this.sDetail = sDetail;
        this.sUrl = sUrl;
        this.typesRecent = typesRecent;
    }

    /**
     * Compares formatted day strings in the default time zone, so a read at any hour of the
     * current day gives "Today". Yesterday is now minus 1000*60*60*24 = 86,400,000 ms, which fits
     * in an int. Other days get the "MMM dd,yyyy" text, which has no space after the comma.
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
        // HH is the 24-hour clock, so morning and afternoon reads differ.
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        return df1.format(this.ReadDate);
    }
}
