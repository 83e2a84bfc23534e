/*
 * Serializable record of one vocabulary entry: id, three category levels, the word, an audio URL,
 * HTML content, the user's note, a drawable name and a favourite int.
 */
package com.app.viet.Data;

import java.io.Serializable;

public class vocabulary implements Serializable {
    public int _vocabulary_id;
    public String _category1 = "";
    public String _category2 = "";
    public String _category3 = "";
    public String _vocabulary;
    public String _url;
    public String _content;
    public String _note;
    public String _image = "";
    public int _favourite = 0;

    /**
     * View state that no constructor argument sets; the favourites adapter reads and sets it so a
     * recycled row keeps the entry's expanded state.
     */
    public boolean _expand = false;

    public vocabulary(int vocabulary_id, String category1, String category2, String category3, String vocabulary, String url, String content,String note, String image, int favourite){
        this._vocabulary_id = vocabulary_id;
        this._category1 = category1;
        this._category2 = category2;
        this._category3 = category3;
        this._vocabulary = vocabulary;
        this._url = url;
        this._content = content;
        this._note = note;
        this._image = image;
        this._favourite = favourite;
    }
}
