/*
 * Holds one riddle: its id, question, answer and explanation text. It only stores values, with no
 * checks in the setters, so every field is null until set. It is Serializable, so a riddle can be
 * passed whole between screens.
 */
package com.brivovel.tiwang.players.miyu.model;

import java.io.Serializable;

/**
 * 谜语。
 */
public class MiYuModel implements Serializable {

    private String id;
    private String question;
    private String answer;
    private String explain;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplain() {
        return explain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", since concatenation turns null into that text.
        return "MiYuModel{" +
                "id=" + id +
                ", question=" + question +
                ", answer=" + answer +
                ", explain=" + explain +
                '}';
    }
}
