/*
 * Holds the current character puzzle and decides which answers are found, either from the strokes
 * a player selects or from a hint request, then reports the result through CZGameListener.
 * setChaiZi must be called before submitStrokes, giveHint, getUnfoundAnswers or isAllAnswerFound,
 * since each reads chaiZi directly and reset sets it to null. submitStrokes and giveHint follow
 * the same order of steps. They flag answers found on the OgChaiZiAnswer objects and regroup the
 * answer list with reorderAnswers so found answers come first. Then they notify the listener and
 * call isAllAnswerFound, firing onChaiZiComplete when the pass threshold is met.
 */
package com.brivovel.tiwang.players.ogchaizi.view.chaizigame;

import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.StringUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZi;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZiAnswer;
import com.brivovel.tiwang.players.ogchaizi.model.chaizigame.CZStrokeCourse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述: 拆字游戏的核心数据和流程控制
 */
public class CZGameLogic {

    /**
     * 游戏的核心数据
     * 1. 多个答案的拆分、已选ZiStroke、待选、
     *
     * 接口：
     * 3. 提交答案或者获取答案
     * 4. 是否已全部找到
     *
     * 功能：
     * 题目提示: 如何将已寻找答案的下一个提示出来
     */
    private static final String logTag = CZGameLogic.class.getSimpleName() + " ";

    /**
     * Current puzzle; null after construction and after reset until setChaiZi supplies one. Its
     * answer list is regrouped in place each time an answer is found or hinted.
     */
    public OgChaiZi chaiZi;

    private CZGameListener listener;

    /**
     * Callbacks raised by submitStrokes and giveHint; NO_INDEX and HINT_INDEX are the two values
     * giveHint passes as the last argument of onHintRevealed.
     */
    public interface CZGameListener{
        int NO_INDEX = -1;
        int HINT_INDEX = 0;
        // 当挑选并提交了拆字答案
        void onStrokeAnswerFound(OgChaiZi chaiZi, OgChaiZiAnswer curFindAnswer, OgChaiZiAnswer isTiShiAnswer);
        // 当前汉字全部找完啦
        void onChaiZiComplete(OgChaiZi chaiZi);
        // 点击提示时: 提示出下一个答案，或者没有可提示的答案（NO_INDEX）
        void onHintRevealed(OgChaiZi chaiZi, OgChaiZiAnswer isTiShiAnswer, int selectStrokeIndex);
    }

    public CZGameLogic(CZGameListener listener) {
        this.listener = listener;
        reset();
    }

    /**
     * Clears the previous puzzle before taking the new one; the found flags on the new puzzle's
     * answers are not touched here, so answers already flagged found stay found.
     */
    public void setChaiZi(OgChaiZi chaiZi) {
        reset();
        this.chaiZi = chaiZi;
    }

    /**
     * Returns a new list holding the answers whose found flag is false, in the answer list's
     * current order; after reorderAnswers these are the entries following the found group.
     */
    public List<OgChaiZiAnswer> getUnfoundAnswers() {
        List<OgChaiZiAnswer> answerList = chaiZi.getAnswerList();
        List<OgChaiZiAnswer> unfoundAnswerList = new ArrayList<>();
        for (OgChaiZiAnswer answer : answerList) {
            if (!answer.isIfFind()) {
                unfoundAnswerList.add(answer);
            }
        }
        return unfoundAnswerList;
    }

    public boolean isAllAnswerFound() {
        List<OgChaiZiAnswer> answerList = chaiZi.getAnswerList();
        List<String> answerListTexts = chaiZi.getAnswerListTexts();
        List<String> findedAnswers = new ArrayList<>();
        for (OgChaiZiAnswer answer : answerList) {
            if (answer.isIfFind()) {
                findedAnswers.add(answer.getZi());
            }
        }
        // The pass number decides how many found answers are enough: with 5 answers, passnum 3
        // needs 3, passnum 0 or 7 (out of range) needs all 5, and passnum -2 lets two be skipped,
        // so 5 - 2 = 3.
        int configPassNum = chaiZi.getPassnum();
        int answerNum = chaiZi.getAnswerList().size();
        int needFindAnserNum = answerNum;
        if (configPassNum > 0 && configPassNum <= answerNum){
            needFindAnserNum = configPassNum;
        } else if (configPassNum < 0){
            // 最大答案数 - 可跳过的答案数 = 需要寻找的答案数
            needFindAnserNum = answerNum - Math.abs(configPassNum);
        }
        LogUtil.debug(logTag + " isAllAnswerFound answerNum=" + answerNum  + " needFindAnserNum:" + needFindAnserNum+" configPassNum:" + configPassNum);
        // Uses >= so finding more answers than the threshold still counts as complete.
        boolean isAllNeedFound = findedAnswers.size() >= needFindAnserNum ? true : false;

        LogUtil.debug(logTag + " isAllAnswerFound=" + isAllNeedFound +" ALL:" + StringUtils.joinList(answerListTexts,"") +" USER:" + StringUtils.joinList(findedAnswers,""));

        return isAllNeedFound;
    }

    /**
     * Only drops the puzzle reference; the other methods need setChaiZi again before use.
     */
    public void reset() {
        this.chaiZi = null;
    }

    // 核心业务逻辑：根据所选笔画寻找答案，并提交处理
    public void submitStrokes(List<CZStrokeCourse> czStrokeCourses) {
        // A null list is rejected with a toast and no listener call; an empty selection is
        // rejected the same way further down.
        if (czStrokeCourses == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "数据异常无法提交答案");
            return;
        }

        // 1.1 拆字笔画检测，寻找所选择笔画 -> 判断出当前拆字游戏下 所已找到的汉字答案
        List<Integer> curSelectedStrokeIndexs = new ArrayList<>();
        String strIndexs = "";
        // Collects the strokeIndex of each selected stroke in list order; strIndexs just
        // concatenates them for the log, so indexes 2 and 5 give "25".
        for (CZStrokeCourse czStrokeCourse : czStrokeCourses) {
            if (czStrokeCourse.isSelected) {
                curSelectedStrokeIndexs.add(czStrokeCourse.strokeIndex);
                if (TextUtils.isEmpty(strIndexs)){
                    strIndexs = strIndexs + czStrokeCourse.strokeIndex;
                } else {
                    strIndexs = strIndexs + czStrokeCourse.strokeIndex;
                }
            }
        }

        LogUtil.error(logTag + "submitCheckAnwer 当前选中的笔画顺序：" + strIndexs);
        if (CollectionUtil.isEmpty(curSelectedStrokeIndexs)) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "您还没有选中笔画，请点击笔画组成新的汉字");
            return;
        }

        // 排序确保是从小到大
        Collections.sort(curSelectedStrokeIndexs);

        // 1.2 拆字笔画检测, 针对全部拆字笔画的比对, 全部笔画装入一个List,然后核对
        OgChaiZiAnswer curFindAnswer = null;
        OgChaiZiAnswer isTiShiAnswer = null;

        // Every answer is tested, not just the first. An answer counts as found when any one of
        // its stroke plans passes CollectionUtil.containsAny against the sorted selection. Each
        // matching answer is flagged found. curFindAnswer ends as the last match, and
        // isTiShiAnswer as the last match that was not already found, so re-selecting a known
        // answer leaves isTiShiAnswer null.
        List<OgChaiZiAnswer> chaiZiAnswers = chaiZi.getAnswerList();
        for (OgChaiZiAnswer chaiZiAnswer : chaiZiAnswers) {
            // 一个汉字多个拼装方案，有一个符合即可
            Integer[][] strokeses = chaiZiAnswer.getStrokes();
            boolean curHasFind = false;
            for (Integer[] strokes : strokeses) {
                List<Integer> findStrokes = Arrays.asList(strokes);
                boolean curStrokeHasFind = CollectionUtil.containsAny(findStrokes, curSelectedStrokeIndexs);
                if (curStrokeHasFind) {
                    curHasFind = true;
                    break;
                }
            }
            if (curHasFind) {
                if (!chaiZiAnswer.isIfFind()){
                    // 将当前汉字答案标记为新寻找的单字
                    isTiShiAnswer = chaiZiAnswer;
                }

                chaiZiAnswer.setIfFind(true);
                curFindAnswer = chaiZiAnswer;
            }
        }

        // isCurNewFind is only logged; the listener tells a new find apart by isTiShiAnswer being
        // non-null.
        boolean isCurNewFind = (isTiShiAnswer == null) ? false : true;
        LogUtil.error(logTag + "submitCheckAnwer isCurNewFind="+isCurNewFind+" curFindAnswer=" + curFindAnswer);

        // 1.3 有拆字笔画所构成的新汉字的添加提交 && 新提交汉字答案生效刷新
        List<OgChaiZiAnswer> answerList = reorderAnswers(chaiZi.getAnswerList(), isTiShiAnswer);
        chaiZi.setAnswerList(answerList);

        // 拆字游戏核心数据交给监听器处理
        listener.onStrokeAnswerFound(chaiZi, curFindAnswer,isTiShiAnswer);

        // 2.1 判断是否已经选完了所有笔画答案
        boolean isComplete = isAllAnswerFound();
        LogUtil.error(logTag + "isAllAnswerFound " + isComplete);
        // The check runs after onStrokeAnswerFound, even when nothing matched, and fires
        // onChaiZiComplete again on each later submit once the threshold has been met.
        if (isComplete) {
            // 拆字游戏核心数据交给监听器处理
            listener.onChaiZiComplete(chaiZi);
        }
    }

    /**
     * 题目提示: 自动将下一个未寻找的答案提示出来. 如果没有未寻找的答案则返回 null
     * @return 被提示的答案，没有则为 null
     */
    public OgChaiZiAnswer giveHint() {
        // Hints the first unfound answer in list order; because reorderAnswers puts found answers
        // first, that is the first entry after the found group.
        List<OgChaiZiAnswer> chaiZiAnswers = chaiZi.getAnswerList();
        OgChaiZiAnswer tiShiAnswer = null;
        for (OgChaiZiAnswer chaiZiAnswer : chaiZiAnswers) {
            if (!chaiZiAnswer.isIfFind()) {
                // 将下一个汉字答案标记为新提示的单字
                chaiZiAnswer.setIfFind(true);
                tiShiAnswer = chaiZiAnswer;
                break;
            }
        }

        // With nothing left to hint, the listener still gets onHintRevealed with a null answer and
        // NO_INDEX, and no completion check runs.
        if (tiShiAnswer == null) {
            listener.onHintRevealed(chaiZi, null, CZGameListener.NO_INDEX);
            return null;
        }
        LogUtil.error(logTag + "submitCheckAnwer  tiShiAnswer=" + tiShiAnswer);
        // 1.3 新提示汉字答案的添加提交 && 生效刷新
        List<OgChaiZiAnswer> answerList = reorderAnswers(chaiZi.getAnswerList(), tiShiAnswer);
        // reorderAnswers returns the list it was given, refilled, so this stores that same list
        // back on chaiZi.
        chaiZi.setAnswerList(answerList);

        // 拆字游戏核心数据交给监听器处理
        listener.onHintRevealed(chaiZi, tiShiAnswer, CZGameListener.HINT_INDEX);

        // 2.1 判断是否已经选完了所有笔画答案
        boolean isComplete = isAllAnswerFound();
        LogUtil.error(logTag + "isAllAnswerFound " + isComplete);
        // A hinted answer is flagged found like a discovered one, so hints count toward the pass
        // threshold and can complete the puzzle.
        if (isComplete) {
            // 拆字游戏核心数据交给监听器处理
            listener.onChaiZiComplete(chaiZi);
        }

        return tiShiAnswer;
    }

    /**
     * Regroups the given list in place and returns that same list. Answers flagged found, or whose
     * character equals newDisplayAnswer's, go first in their original order, with
     * newDisplayAnswer's match moved to the end of that group; the rest follow in their original
     * order. Example: [A found, B, C found, D] with newDisplayAnswer B (already flagged by the
     * caller) gives [A, C, B, D].
     */
    public List<OgChaiZiAnswer> reorderAnswers(List<OgChaiZiAnswer> chaiZiAnswers, OgChaiZiAnswer newDisplayAnswer) {
        List<OgChaiZiAnswer> unfoundAnswerList = new ArrayList<>();
        List<OgChaiZiAnswer> foundAnswerList = new ArrayList<>();

        for (OgChaiZiAnswer chaiZiAnswer : chaiZiAnswers) {
            if (chaiZiAnswer.isIfFind() || (newDisplayAnswer != null && chaiZiAnswer.getZi().equals(newDisplayAnswer.getZi()))) {
                unfoundAnswerList.add(chaiZiAnswer);
            } else {
                foundAnswerList.add(chaiZiAnswer);
            }
        }

        // 将新点亮的（提示点亮或者寻找笔画点亮） 移到最后一个已点亮汉字的后面
        if (!CollectionUtil.isEmpty(unfoundAnswerList) && newDisplayAnswer != null) {
            // Matching is by character text, so when several grouped answers share a character
            // only the first of them is moved.
            int newDisPL = -1;
            for (int index = 0; index < unfoundAnswerList.size(); index++) {
                OgChaiZiAnswer chaiZiAnswer = unfoundAnswerList.get(index);
                if (chaiZiAnswer.getZi().equals(newDisplayAnswer.getZi())){
                    newDisPL = index;
                    break;
                }
            }

            if (newDisPL >= 0) {
                int toIndex = unfoundAnswerList.size() - 1;
                CollectionUtil.moveItem(unfoundAnswerList, newDisPL, toIndex);
            }
        }

        chaiZiAnswers.clear();
        chaiZiAnswers.addAll(unfoundAnswerList);
        chaiZiAnswers.addAll(foundAnswerList);
        return chaiZiAnswers;
    }

}
