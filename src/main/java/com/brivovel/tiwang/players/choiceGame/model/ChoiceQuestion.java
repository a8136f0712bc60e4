/*
 * Holds one multiple-choice question with up to five options, an explanation and image JSON, plus
 * the user's chosen option in the public myAnswer field. getDetailActivityQa copies these values,
 * myAnswer included, into a fresh DetailActivityQA, so it should be called after myAnswer is set.
 * Setters store values unchecked; the object is Serializable so it can move whole between screens.
 */
package com.brivovel.tiwang.players.choiceGame.model;

import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;

import java.io.Serializable;

/**
 * 选择题；images、explainImages 为图片信息的 JSON。
 */
public class ChoiceQuestion implements Serializable {

    private String id;
    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String answerE;
    private String rightAnswer;
    private String explain;
    private String images;
    /**
     * Not a JSON decode here; images and explainImages are handed out exactly as set.
     */
    private String explainImages;
    /**
     * The option the user chose (A to E); empty until answered.
     */
    public String myAnswer = "";

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswerA() {
        return answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public String getAnswerE() {
        return answerE;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getExplain() {
        return explain;
    }

    public String getImages() {
        return images;
    }

    public String getExplainImages() {
        return explainImages;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    public void setAnswerE(String answerE) {
        this.answerE = answerE;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setExplainImages(String explainImages) {
        this.explainImages = explainImages;
    }

    /**
     * The question as the answer report shows it, with the user's answer.
     */
    public DetailActivityQA getDetailActivityQa() {
        // A new object is built on every call, so later changes to this question do not reach
        // earlier copies.
        DetailActivityQA detailActivityQa = new DetailActivityQA();
        detailActivityQa.setQuestionId(id);
        detailActivityQa.setQuestion(question);
        detailActivityQa.setAnswerA(answerA);
        detailActivityQa.setAnswerB(answerB);
        detailActivityQa.setAnswerC(answerC);
        detailActivityQa.setAnswerD(answerD);
        // Only option E is mapped from null to "", since a question may lack a fifth option; the
        // other fields are passed on as they are, null included.
        detailActivityQa.setAnswerE(answerE == null ? "" : answerE);
        detailActivityQa.setExplain(explain);
        detailActivityQa.setRightAnswer(rightAnswer);
        detailActivityQa.setMyAnswer(myAnswer);
        return detailActivityQa;
    }

    @Override
    public String toString() {
        // myAnswer is not part of this text, so two printed questions can look equal while holding
        // different answers.
        return "ChoiceQuestion{" +
                "id=" + id +
                ", question=" + question +
                ", answerA=" + answerA +
                ", answerB=" + answerB +
                ", answerC=" + answerC +
                ", answerD=" + answerD +
                ", answerE=" + answerE +
                ", rightAnswer=" + rightAnswer +
                ", explain=" + explain +
                ", images=" + images +
                ", explainImages=" + explainImages +
                '}';
    }
}
