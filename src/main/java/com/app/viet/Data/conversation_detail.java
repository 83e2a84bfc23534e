package com.app.viet.Data;

/**
 * One row of a conversation. content is "Person: Sentence", split at the first ':'; content
 * without ':' is all Sentence, with an empty Person. backgroundResource is the speaker's bubble,
 * set by the detail screen.
 */
public class conversation_detail {
    public int seq;
    public String url;
    public String Person;
    public String Sentence;
    public int backgroundResource = 0;

    public conversation_detail(int category2, int seq, String content, String url) {
        this.seq = seq;
        this.url = url;
        int split = content.indexOf(':');
        this.Person = split < 0 ? "" : content.substring(0, split).trim();
        this.Sentence = content.substring(split + 1).trim();
    }
}
