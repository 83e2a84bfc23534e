/*
 * One question of a listening item, linked by listen_con_id, with its type, question text, answer
 * and an optional list of options.
 */
package com.app.viet.Data;

import java.util.ArrayList;

public class listen_ques {
    public int listen_ques_id;
    public int listen_con_id;
    public String type;
    public String question;
    public String answer;

    /**
     * Null unless the constructor that takes options is used.
     */
    ArrayList<listen_ques_option> lsQuesOpt;
    /**
     * Starts empty rather than null, so it can be read before the user answers.
     */
    public String answer_user = "";

    public listen_ques(int listen_ques_id, int listen_con_id, String type,  String question,String answer ){
        this.listen_ques_id = listen_ques_id;
        this.listen_con_id = listen_con_id;
        this.type = type;
        this.question = question;
        this.answer = answer;
    }

    public listen_ques(int listen_ques_id, int listen_con_id, String type,  String question,String answer , ArrayList<listen_ques_option> lsQuesOpt){
        this.listen_ques_id = listen_ques_id;
        this.listen_con_id = listen_con_id;
        this.type = type;
        this.question = question;
        this.answer = answer;

        this.lsQuesOpt = lsQuesOpt;
    }
}
