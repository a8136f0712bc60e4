/*
 * Holds one idiom quiz question as getter and setter pairs. IdiomQAView reads its idiom, hidden
 * positions and right and wrong choices, and getQAType maps the raw type string to a QAType.
 */
package com.brivovel.tiwang.players.idiomQA.model;

import java.util.List;

public class IdiomQA {
    private int id;
    private int level;
    private String type;
    private String idiom;
    /**
     * These are 1-based positions in the idiom to hide. IdiomQAView blanks character i+1 for each
     * listed value, so a list of 2 and 4 hides the second and fourth characters.
     */
    private List<Integer> indexs;
    /**
     * right and wrong are the two choices shown in the answer boxes; a click is judged correct
     * when the box text equals right.
     */
    private String right;
    private String wrong;
    private String title;
    private String path;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public int getId() {
        return id;
    }

    public String getIdiom() {
        return idiom;
    }

    public List<Integer> getIndexs() {
        return indexs;
    }

    public int getLevel() {
        return level;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns null when type matches no QAType key, including when type is null, so callers must
     * check before switching on it.
     */
    public QAType getQAType() {
        return QAType.getQAType(type);
    }

    public String getRight() {
        return right;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWrong() {
        return wrong;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public void setIndexs(List<Integer> indexs) {
        this.indexs = indexs;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWrong(String wrong) {
        this.wrong = wrong;
    }

    @Override
    public String toString() {
        return "IdiomQA{" +
                "id=" + id +
                ", level=" + level +
                ", type='" + type + '\'' +
                ", idiom='" + idiom + '\'' +
                ", indexs='" + indexs + '\'' +
                ", right='" + right + '\'' +
                ", wrong='" + wrong + '\'' +
                ", title='" + title + '\'' +
                ", path='" + path + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }
}
