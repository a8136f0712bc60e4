/*
 * Builds a display name from one random adjective, one random noun and a number, all drawn from a
 * single shared Random.
 */
package com.brivovel.tiwang.util2;

import java.util.Random;

/**
 * 新用户的随机昵称：形容词 + 名词 + 两位数字
 */
public class NicknameGenerator {
    private static final String[] ADJECTIVES = {"快乐的", "聪明的", "勤奋的", "认真的", "机智的", "安静的", "勇敢的", "好学的", "阳光的", "可爱的"};
    private static final String[] NOUNS = {"小学霸", "书虫", "答题王", "小蜜蜂", "小松鼠", "小海豚", "小白兔", "向日葵", "小星星", "小熊猫"};
    private static final Random RANDOM = new Random();

    public static String randomNickname() {
        // 10 + nextInt(90) spans 10 to 99, so the suffix always has two digits. 10 × 10 × 90 gives
        // 9000 possible names, so repeats can occur.
        return ADJECTIVES[RANDOM.nextInt(ADJECTIVES.length)] + NOUNS[RANDOM.nextInt(NOUNS.length)] + (10 + RANDOM.nextInt(90));
    }
}
