/*
 * The same question bean as ChoiceQAInfo, with an added list of ListItemInfo items.
 * CrazyQaCallback reads isCollected for its collect label and passes whole objects of this type to
 * CrazyCollectDao for storage.
 */
package com.brivovel.tiwang.crazyqa.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class  OtherQuestionInfo implements Serializable{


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
     * Stays null unless setList is called; getList and toString return or print it as stored.
     */
    private List<ListItemInfo> list;

    /**
     * Set on the client; the empty default keeps isRight false until an answer is given.
     */
    public String myAnswer = "";

    /**
     * Public and false by default; CrazyQaCallback reads it to choose the collect button text.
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

    public List<ListItemInfo> getList() {
        return list;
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
     * True only when myAnswer is non-empty and exactly equals rightAnswer. For example, "C"
     * against "C" is true, "C" against "D" is false, and an empty myAnswer is always false.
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

    public void setList(List<ListItemInfo> list) {
        this.list = list;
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
     * Unlike ChoiceQAInfo's toString, this one also prints list, myAnswer and isCollected.
     */
    @Override
    public String toString() {
        return "OtherQuestionInfo{" +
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
                ", list=" + list +
                ", myAnswer='" + myAnswer + '\'' +
                ", isCollected=" + isCollected +
                '}';
    }
}
