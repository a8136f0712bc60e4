/*
 * Static string helpers: testing characters against XML's allowed ranges, detecting Chinese text,
 * punctuation and mostly-Latin text, splitting and joining, extracting digits, and masking strings
 * by random or central replacement. The methods are independent, except that isAllPunctuation
 * relies on isPunctuation, which falls back on isChinesePunctuation. Several helpers write to
 * LogUtil as they run.
 */
package app.ntp.time;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static boolean isValidXmlChar(char c) {
        // Works on single UTF-16 chars: a supplementary character arrives as two surrogate halves
        // in 0xD800–0xDFFF, which lie outside every listed range, so a string holding one counts
        // as containing an invalid char.
        return (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }

    /**
     * 判断字符串是否含有非法XML字符
     *
     * @param str 输入的字符串
     * @return 是否有非法字符
     */
    public static boolean containsInvalidChar(String str) {
        // str must be non-null; an empty string returns false.
        for (int i = 0, len = str.length(); i < len; i++) {
            char c = str.charAt(i);
            if (!isValidXmlChar(c)) {
                return true;
            }
        }
        return false;
    }


    private static boolean isChinesePunctuation(char a) {

        // Classifies by Unicode block, so anything in these blocks counts, including letters, e.g.
        // a full-width Latin letter from HALFWIDTH_AND_FULLWIDTH_FORMS.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(a);
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION// 通用标点符号
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION// 中文标点符号
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS// 全角ASCII, 全角中英文标点, 半宽片假名, 半宽平假名, 半宽韩文字母
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
            LogUtil.debug("isChinesePunctuation true " + a);
            return true;
        }
        LogUtil.debug("isChinesePunctuation false " + a);
        return false;
    }

    /**
     * 切割字符串　并去除空字符
     */
    public static List<String> splitToChars(String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }

        // Splitting on the empty pattern yields one piece per UTF-16 char, and the filter below
        // drops any empty piece, so "ab" gives [a, b]. Null or empty input returns null, not an
        // empty list.
        String[] splits = target.split("");

        List<String> chars = new ArrayList<>();

        for (String str : Arrays.asList(splits)) {
            if (!TextUtils.isEmpty(str)) {
                chars.add(str);
            }
        }
        return chars;
    }

    /*
     * 判断一段话是否全是标点符号
     * */
    public static boolean isAllPunctuation(String str) {
        // str must be non-null; an empty string has no chars to test, so it returns true.
        boolean isAll = true;
        char[] cs = str.toCharArray();
        for (char c : cs) {
            if (!StringUtils.isPunctuation(c)) {
                isAll = false;
                break;
            }
        }

        LogUtil.error("isPunctuation isAllPunctuation=" + isAll + "  text=" + str);
        return isAll;
    }

    //正则表达式匹配中文
    public static boolean containsChinese(String text) {
        int n = 0;
        String regex1 = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regex1);
        Matcher m = p.matcher(text);
        while (m.find()) {
            // The pattern has no groups, so groupCount is 0 and n rises by one per match. Any char
            // in U+4E00–U+9FA5 makes the result true, e.g. "abc中".
            for (int i = 0; i <= m.groupCount(); i++) {
                n = n + 1;
            }
        }

        if (n != 0) {
            return true;
        }
        return false;
    }


    public static boolean isMostlyLatin(String text) {

        char[] cs = text.toCharArray();
        int n = 0;
        for (int i = 0; i < cs.length; i++) {
            // Counts A–Z (65–90) and 97–125, which is a–z plus {, | and }, along with the ASCII
            // apostrophe (39) and U+2019 (8217).
            if ((cs[i] >= 65 && cs[i] <= 90)
                    || (cs[i] >= 97 && cs[i] <= 125)
                    || (cs[i] == 39 || cs[i] == 8217)
                    //'  和  ’ 看起来是一样的，但其实是不同的字符
                    ) {
                n++;
            }
        }
        // Needs strictly more than half: "ab1" gives 2/3 and true, "ab12" gives 0.5 and false.
        // Empty text gives 0/0.0, which is NaN, so the result is false.
        if (n / (double) cs.length > 0.5) {
            return true;
        }
        return false;
    }

    // 随机保留charNum个字符，其余位置用replaceChar替换
    public static String keepRandomChars(String str, int charNum, String replaceChar) {
        ArrayList<Integer> keptIndexes = new ArrayList<Integer>();
        ArrayList<Integer> remainingIndexes = new ArrayList<>();

        int len = str.length();
        // Since len exceeds charNum past this point, and each kept index is removed from
        // remainingIndexes, the list still holds indexes while fewer than charNum are kept.
        if (len <= charNum) {
            return str;
        }
        for (int i = 0; i < len; i++) {
            remainingIndexes.add(i);
        }
// 生成字符随机数

        while (keptIndexes.size() < charNum) {

            int randomPos = RandomUtil.randomInt(0, remainingIndexes.size());
            int randomIndex = remainingIndexes.get(randomPos);

            //把index加入，避免重复添加
            if (!keptIndexes.contains(randomIndex)) {
                // Each kept index is removed from remainingIndexes, so no index is kept twice.
                keptIndexes.add(randomIndex);
                //移除已选中的下标，避免再次选到
                remainingIndexes.remove(randomPos);//移除包含的元素值的元素对象
                LogUtil.debug("getStringRandomChar radomPos=" + randomPos + "  radomIndex=" + randomIndex);
            }

        }

        StringBuffer stringBuffer = new StringBuffer();
        // Kept chars stay in place, and every other position becomes replaceChar, or is dropped
        // when replaceChar is null. For example, "abcd" with charNum 2 and "*" gives "a*c*" when
        // indexes 0 and 2 are kept.
        for (int i = 0; i < len; i++) {
            if (keptIndexes.contains(i)) {
                stringBuffer.append(String.valueOf(str.charAt(i)));
            } else {
                if (replaceChar == null) {
                    stringBuffer.append("");
                } else {
                    stringBuffer.append(replaceChar);
                }

            }
        }
        LogUtil.debug("getStringRandomChar stringBuffer" + "=" + stringBuffer);
        return stringBuffer.toString();
    }

    public static boolean hasNonWhitespace(CharSequence str) {
        // Returns false for null, empty or whitespace-only input, as judged by
        // Character.isWhitespace.
        if (isNotEmpty(str)) {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return true;
                }
            }
        }
        return false;

    }

    public static List<Integer> extractDigits(String id) {

        List<Integer> numbers = new ArrayList<>();
        if (!TextUtils.isEmpty(id)) {
            char[] cs = id.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                // Only ASCII '0'–'9' count: "a1b23" gives [1, 2, 3], and null or empty input gives
                // an empty list.
                if (cs[i] >= 48 && cs[i] <= 57) {
                    numbers.add(cs[i] - 48);//ascii码的值相减
                }
            }
        }

        return numbers;
    }

    public static List<String> splitBy(String words, String seperator) {
        if (TextUtils.isEmpty(words)) {
            return null;
        }

        // seperator is a regular expression, so "." or "|" must be escaped. Empty pieces are
        // dropped, so "a,,b" with "," gives [a, b]; null or empty input returns null.
        String[] splits = words.split(seperator);

        List<String> chars = new ArrayList<>();

        for (String str : Arrays.asList(splits)) {
            if (!TextUtils.isEmpty(str)) {
                chars.add(str);
            }
        }
        return chars;
    }

    public static String joinList(List datas, String seperator) {
        StringBuilder joined = new StringBuilder();
        for (int j = 0; j < datas.size(); j++) {
            // Elements go through append(Object), so a null element appears as "null". The
            // separator goes only between elements, and an empty list gives "".
            joined.append(datas.get(j));
            if (j != datas.size() - 1) {
                joined.append(seperator);
            }
        }
        return joined.toString();
    }

    public static String joinArray(String[] strs, String seperator) {
        StringBuilder joined = new StringBuilder();
        for (int j = 0; j < strs.length; j++) {
            joined.append(strs[j]);
            if (j != strs.length - 1) {
                joined.append(seperator);
            }
        }
        return joined.toString();
    }

    public static String joinInts(int[] allPositions, String seperator) {
        StringBuilder joined = new StringBuilder();
        for (int j = 0; j < allPositions.length; j++) {
            joined.append(allPositions[j]);
            if (j != allPositions.length - 1) {
                joined.append(seperator);
            }
        }
        return joined.toString();
    }

    public static boolean isPunctuation(char ch) {
        // Compiled on every call; one char is matched against ASCII and full-width punctuation
        // before the Unicode-block fallback is tried.
        Pattern p = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？%+_’《》]");
        Matcher m = p.matcher(ch + "");
        boolean matched = m.find();

        LogUtil.debug("isPunctuation isPunctuation=" + matched + " c=" + ch);
        if (!matched) {//有可能是其他中文标点符号
            matched = isChinesePunctuation(ch);
            LogUtil.debug("isPunctuation2 isPunctuation=" + matched + " c=" + ch);
        }

        return matched;
    }

    private static String repeatAsterisks(int number) {
        StringBuffer asterisks = new StringBuffer();
        for (int i = 0; i < number; i++) {
            asterisks.append("*");
        }
        return asterisks.toString();
    }


    /*
     * 字符串脱敏处理
     */
    public static String maskString(String str, int length) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // 1. 获取原始字符串的长度
        int len = str.length();
        StringBuffer sb = new StringBuffer();

        // 2. 拼接字符串
        if (len > length + 2) {
            // 前一半保留
            String pre = str.substring(0, (len - length) / 2);
            sb.append(pre);
            // 中间的需要脱敏
            String middle = str.substring(pre.length(), pre.length() + length);
            // 脱敏的字符串需要与脱敏字符数量一致
            String mask = middle.replace(middle, repeatAsterisks(length));
            sb.append(mask);
            // 末尾保留
            String post = str.substring(len - (len - pre.length() - length), len);
            sb.append(post);
        } else if (len == length + 1) {
            sb.append(str.substring(0, 1));
            sb.append(repeatAsterisks(length));
        } else {
            sb.append(repeatAsterisks(len));
        }
        return sb.toString();
    }


    /*
     * 判断字符串是否为空
     */

    public static boolean isNotEmpty(CharSequence param) {
        if (null != param && param.length() > 0) {
            return true;
        }
        return false;

    }
}
