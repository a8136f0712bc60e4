/*
 * Holds one choice question as a Serializable bean: its text, options A to D, right answer,
 * explanation and extra file reference. It also has two public fields set on the client, the
 * learner's answer and whether the question is collected. isRight compares the learner's answer
 * with the right answer.
 */
package com.brivovel.tiwang.crazyqa.model;

import android.text.TextUtils;

import java.io.Serializable;

public class  ChoiceQAInfo implements Serializable{


    /**
     * The trailing comments give a sample value type for each field.
     */
    private  int    id;            //0,
    private  String channelTypeName;      // "string",
    private  String paperTitle;      // "string",
    private  String question;      // "string",
    private  String extraFile;      // "string",
    private  String answerA;      // "string",
    private  String answerB;      // "string",
    private  String answerC;      // "string",
    private  String answerD;      // "string",
    private  String rightAnswer;      // "string",
    private  String explanation ;   // "string"

    /**
     * Starts empty, so isRight is false until an answer is stored; the field is public and can be
     * changed freely.
     */
    public String myAnswer = "";

    /**
     * Public and false by default.
     */
    public boolean isCollected;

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

    public String getChannelTypeName() {
        return channelTypeName;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getExtraFile() {
        return extraFile;
    }

    public int getId() {
        return id;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public String getQuestion() {
        return question;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    /**
     * True only when myAnswer is non-empty and exactly equals rightAnswer. For example, "B"
     * against "B" is true, "b" against "B" is false, and any answer against a null rightAnswer is
     * false.
     */
    public boolean isRight(){

        return !TextUtils.isEmpty(myAnswer) && myAnswer.equals(getRightAnswer());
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

    public void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setExtraFile(String extraFile) {
        this.extraFile = extraFile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }


    /**
     * This toString leaves out myAnswer and isCollected.
     */
    @Override
    public String toString() {
        return "ChoiceQAInfo{" +
                "id=" + id +
                ", channelTypeName='" + channelTypeName + '\'' +
                ", paperTitle='" + paperTitle + '\'' +
                ", question='" + question + '\'' +
                ", extraFile='" + extraFile + '\'' +
                ", answerA='" + answerA + '\'' +
                ", answerB='" + answerB + '\'' +
                ", answerC='" + answerC + '\'' +
                ", answerD='" + answerD + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", explanation='" + explanation + '\'' +
                '}';
    }
}
