/*
 * Post-processes answer lists. dedupeAnswers collapses entries that share a zi into one entry per
 * character. It keeps the order in which each character first appears and takes a found entry over
 * an unfound one. extractZiList pulls out the distinct zi strings in order.
 */
package com.brivovel.tiwang.h.i.answers;

import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZiAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnswerUtils {

    // Keeps one answer per character in first-seen order, preferring an answer already found
    public static List<OgChaiZiAnswer> dedupeAnswers(List<OgChaiZiAnswer> answers) {
        // Null or empty input yields a new empty mutable list, never null.
        if (answers == null || answers.isEmpty()) return new ArrayList<>();

        // The map holds the winning answer per zi. This first pass decides which object is kept,
        // and the second pass decides the order.
        Map<String, OgChaiZiAnswer> map = new HashMap<>();

        for (OgChaiZiAnswer answer : answers) {
            if (answer == null || answer.zi == null) continue;
            if (!map.containsKey(answer.zi)) {
                map.put(answer.zi, answer);
            } else {
                OgChaiZiAnswer existing = map.get(answer.zi);
                // Only an unfound entry is replaced, and only by a found one, so among several
                // found entries the earliest wins; e.g. [A(false), A(true), A(true)] keeps the
                // second.
                if (!existing.ifFind && answer.ifFind) {
                    map.put(answer.zi, answer);
                }
            }
        }

        List<OgChaiZiAnswer> remainAnswerList = new ArrayList<>();
        // Walks the original list again so the order follows first appearance; the linear scan of
        // the result makes this quadratic in distinct characters.
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i) == null || answers.get(i).zi == null) continue;
            String zi = answers.get(i).zi;
            if (remainAnswerList.size() > 0) {
                boolean hasSame = false;
                Iterator<OgChaiZiAnswer> iterator = remainAnswerList.iterator();
                while (iterator.hasNext()) {
                    OgChaiZiAnswer selectedAnswer = iterator.next();
                    if (selectedAnswer.zi.equals(zi)) {
                        hasSame = true;
                        break;
                    }
                }
                // Adds the map's winner, not the current element, so the position comes from the
                // first occurrence while the content may come from a later one.
                if (!hasSame) remainAnswerList.add(map.get(zi));
            } else {
                remainAnswerList.add(map.get(zi));
            }
        }
        return remainAnswerList;
    }

    
    /**
     * Unlike dedupeAnswers, there are no null checks: a null list or null element throws
     * NullPointerException, while a null zi is kept once because contains accepts null.
     */
    public static List<String> extractZiList(List<OgChaiZiAnswer> answerList) {
        List<String> ziList = new ArrayList<>();
        for (OgChaiZiAnswer answer : answerList) {
            if (!ziList.contains(answer.zi)) {
                ziList.add(answer.zi);
            }
        }
        return ziList;
    }
}
