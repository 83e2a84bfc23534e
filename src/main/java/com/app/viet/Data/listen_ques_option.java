/*
 * One answer option of a question, linked by listen_ques_id, with a title and a code.
 */
package com.app.viet.Data;

public class listen_ques_option {
    public int listen_ques_option_id;
    public int listen_ques_id;
    public String title;
    public String code;

    /**
     * Starts false; other code sets it when the option is chosen.
     */
    public boolean selected = false;

    public listen_ques_option(int listen_ques_option_id, int listen_ques_id, String title,  String code){
        this.listen_ques_option_id = listen_ques_option_id;
        this.listen_ques_id = listen_ques_id;
        this.title = title;
        this.code = code;
    }
}
