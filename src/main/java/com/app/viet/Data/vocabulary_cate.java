/*
 * Pairs two strings, a category and a title, both set by the constructor.
 */
package com.app.viet.Data;

public class vocabulary_cate {
    public  String category;
    public  String title;

    public vocabulary_cate(String category, String title){
        this.category=category;
        this.title=title;
    }
}
