/*
 * Contract for objects that accept a search string and a refresh value.
 */
package com.app.viet.Data;

public interface fragment_category_interface {
    void Search(String search_value);
    void refresh(Object obj);
}
