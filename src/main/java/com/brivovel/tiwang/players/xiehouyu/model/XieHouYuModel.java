/*
 * Mutable bean with a getter and a setter for every field; it is Serializable, so it can be put
 * into a Bundle.
 */
package com.brivovel.tiwang.players.xiehouyu.model;

import java.io.Serializable;

/**
 * 一条歇后语：question 是前半句，answer 是后半句，hide 是答案里要猜的字的位置（从 1 开始，逗号分隔），
 * explain 是解释。
 */
public class XieHouYuModel implements Serializable {
    /**
     * The id is a string here, while XieHouYuActivity looks sayings up by an int level.
     */
    private String id;
    private String question;
    private String answer;
    /**
     * For a four-character answer, hide "2,4" means the second and fourth characters are to be
     * guessed.
     */
    private String hide;
    private String explain;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    @Override
    public String toString() {
        return "XieHouYuModel{" +
                "id='" + id + '\'' +
                ", question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", hide='" + hide + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }
}
