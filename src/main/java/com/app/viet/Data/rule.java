/*
 * Serializable record of one grammar rule, holding its id, the CatID it belongs to, its name and
 * its content.
 */
package com.app.viet.Data;

import java.io.Serializable;

public class rule implements Serializable {
    public int RuleID;
    public int CatID;
    public String RuleName;
    public String Content;

    public rule(int RuleID, int CatID, String RuleName, String Content) {
        this.RuleID = RuleID;
        this.CatID = CatID;
        this.RuleName = RuleName;
        this.Content = Content;
    }
}
