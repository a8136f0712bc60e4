/*
 * Carries one guess question as plain strings: an id, an image reference, a text prompt and two
 * answer slots, all set in the constructor and changeable through setters. XieYinGengActivity
 * builds these from its own question records. It puts the answer in answer1 and an empty string in
 * answer2, and finds the record again by comparing id strings.
 */
package com.brivovel.tiwang.players.view.helper;

public class ImgGuessModel {

    /**
     * Stored as a String, so a caller holding a numeric id must turn the number into text before
     * comparing, as findQuestion in XieYinGengActivity does.
     */
    public String id;
    public String imageQuestion; //图片题目
    public String stringQuestion;//文字题目
    public String answer1;
    public String answer2;

    public ImgGuessModel(String id,String imageQuestion,String stringQuestion,String answer1,String answer2){
        this.id=id;
        this.imageQuestion=imageQuestion;
        this.stringQuestion=stringQuestion;
        this.answer1=answer1;
        this.answer2=answer2;
     }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getId() {
        return id;
    }

    public String getImageQuestion() {
        return imageQuestion;
    }

    public String getStringQuestion() {
        return stringQuestion;
    }

    @Override
    public String toString() {
        return "ImgGuessModel{" +
                "id='" + id + '\'' +
                ", imageQuestion='" + imageQuestion + '\'' +
                ", stringQuestion='" + stringQuestion + '\'' +
                ", answer1='" + answer1 + '\'' +
                ", answer2='" + answer2 + '\'' +
                '}';
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageQuestion(String imageQuestion) {
        this.imageQuestion = imageQuestion;
    }

    public void setStringQuestion(String stringQuestion) {
        this.stringQuestion = stringQuestion;
    }
}
