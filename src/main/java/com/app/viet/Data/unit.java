/*
 * Serializable record of one listening unit, holding its id, its title and a dsc text.
 */
package com.app.viet.Data;

import java.io.Serializable;

public class unit implements Serializable {
    public int listen_unit_id;
    public String title;
    public String dsc;

    public unit(int listen_unit_id, String title,  String dsc){
        this.listen_unit_id = listen_unit_id;
        this.title = title;
        this.dsc = dsc;
    }
}
