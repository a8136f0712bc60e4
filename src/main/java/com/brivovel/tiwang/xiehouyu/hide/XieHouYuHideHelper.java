/*
 * Splits a saying's answer into characters and divides them using the model's hide field, a
 * comma-separated list of 1-based positions. getHiddenAnswers returns the characters at the listed
 * positions, in list order. getVisibleAnswers returns the remaining characters, in answer order.
 */
package com.brivovel.tiwang.xiehouyu.hide;

import app.ntp.time.StringUtils;

import com.brivovel.tiwang.players.xiehouyu.model.XieHouYuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XieHouYuHideHelper {

    public static List<String> parseHideList(XieHouYuModel model){
        String hideStr = model.getHide();
        // Arrays.asList gives a fixed-size list backed by the split array. split drops trailing
        // empty strings, so "2,3," yields 2 and 3.
        List<String> hideIndexes = Arrays.asList(hideStr.split(","));

        return hideIndexes;
    }

    // hide 中的序号从 1 开始
    public static List<String> getHiddenAnswers(XieHouYuModel model) {
        List<String> answerInOrder = StringUtils.splitToChars(model.getAnswer());
        List<String> hideIndexes = parseHideList(model);

        List<String> hiddenAnswers = new ArrayList<>();
        for (String index : hideIndexes) {
            // Example: an answer of five characters with hide "2,4" yields the second and fourth
            // characters. A non-numeric entry or a position outside 1 to the answer length throws.
            int indexInt = Integer.parseInt(index);
            hiddenAnswers.add(answerInOrder.get(indexInt - 1));
        }

        return hiddenAnswers;
    }

    public static List<String> getVisibleAnswers(XieHouYuModel model) {
        List<String> answerInOrder = StringUtils.splitToChars(model.getAnswer());
        List<String> hideIndexes = parseHideList(model);

        List<String> shownAnswers = new ArrayList<>();
        for (int i = 0; i < answerInOrder.size(); i++) {
            // Positions are compared as text, so index i is checked against the string of i + 1;
            // for example, index 0 is checked against "1".
            if (!hideIndexes.contains((i + 1) + "")) {
                shownAnswers.add(answerInOrder.get(i));
            }
        }

        return shownAnswers;
    }
}
