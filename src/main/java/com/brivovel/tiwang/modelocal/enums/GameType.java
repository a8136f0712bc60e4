/*
 * Enumerates game types, each pairing a string key with a count, and maps keys or constants to
 * Chinese display names. findByKey scans values() in declaration order comparing getKey(), and
 * getDisplayName(String) goes through it, so an unknown or null key yields the default "无名称". The
 * OgChaiZi key depends on ChaiZiDatabase.reorderPending, which is read once when the enum loads
 * and again on every getKey call, and that call can rewrite the shared constant's key.
 */
package com.brivovel.tiwang.modelocal.enums;

import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;

/**
 * 游戏类型
 *
 */
public enum GameType {
    IdiomJieLong("IdiomJieLong", 1),
    IdiomImgGuess("IdiomImgGuess", 5),
    IdiomQA("IdiomQA", 4),
    IdiomRegroup("IdiomRegroup", 1),
    /**
     * The key is picked once, when the enum is first loaded, from ChaiZiDatabase.reorderPending.
     */
    OgChaiZi(ChaiZiDatabase.reorderPending ? "OgChaiZiT" : "OgChaiZi", 1),
    GuessRiddle("GuessRiddle", 5),
    QASuiJi("QASuiJi", 5),
    QANaoLi("QANaoLi", 1),
    OgPrimMath("MPrim", 1),
    OgTuTuiMath("MTuTui", 1),
    OgMathJiSuan("MJiSuan", 1),
    OgMathShuLie("OgMathShuLie", 1),
    OgBMath("BMath", 1),
    Og2048("Og2048", 1),
    OgShuDuAll("SDAll", 1),
    OgShuDuChuji("SDChuJ", 1),
    OgShuDuZhongji("SDZhongJ", 1),
    OgShuDuGaoji("SDGaoJ", 1),
    OgShuDuKunNan("SDKunNan", 1),
    OgXYGeng("XYGeng", 1),
    QABaiKe("QABaiKe", 10),
    GuessTwister("GuessTwister", 1),
    GuessXieHouYu("GuessXieHouYu", 1);

    private String key;
    private int count;

    GameType(String key, int count) {
        this.key = key;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        // The rewrite assigns the field of the single shared constant, so once the flag is seen
        // true the key stays "OgChaiZiT" for the rest of the process, even if the flag later turns
        // false.
        if (ChaiZiDatabase.reorderPending && key.equals("OgChaiZi")) {
            key = "OgChaiZiT";
        }
        return key;
    }

    public static String getDisplayName(String typeName) {
        // Example: "SDAll" resolves to OgShuDuAll and returns "趣味数独（升级）"; once OgChaiZi's key has
        // become "OgChaiZiT", a plain "OgChaiZi" finds no match and returns "无名称".
        return getDisplayName(GameType.findByKey(typeName));
    }

    public static String getDisplayName(GameType type) {
        String name = "无名称";
        if (type == null) {
            return name;
        }
        switch (type) {
            case IdiomImgGuess:
                name = "看图猜成语";
                break;
            case IdiomJieLong:
                name = "成语接龙";
                break;
            case IdiomQA:
                name = "成语答题";
                break;
            case IdiomRegroup:
                name = "成语重组";
                break;
            case GuessTwister:
                name = "脑筋急转弯";
                break;
            case GuessRiddle:
                name = "猜谜语";
                break;
            case GuessXieHouYu:
                name = "猜歇后语";
                break;
            case QABaiKe:
                name = "百科答题";
                break;
            case QASuiJi:
                name = "随机答题";
                break;
            case QANaoLi:
                name = "脑力训练";
                break;
            case OgShuDuAll:
                name = "趣味数独（升级）";
                break;
            case OgShuDuChuji:
                name = "趣味数独（简单）";
                break;
            case OgShuDuZhongji:
                name = "趣味数独（一般）";
                break;
            case OgShuDuGaoji:
                name = "趣味数独（较难）";
                break;
            case OgShuDuKunNan:
                name = "趣味数独（特难）";
                break;
            case OgXYGeng:
                name = "谐音梗";
                break;
            case OgChaiZi:
                name = "汉字拆字(内测)";
                break;
            case OgBMath:
                name = "趣味数学";
                break;
            case OgPrimMath:
                name = "数学初练";
                break;
            case OgTuTuiMath:
                name = "图形推理";
                break;
            case OgMathShuLie:
                name = "数字推理";
                break;
            case OgMathJiSuan:
                name = "应用计算";
                break;
            case Og2048:
                name = "数字2048";
                break;
            // Every constant has a case above, so the default only keeps the fallback name.
            default:
                break;
        }
        return name;
    }

    /**
     * 根据key 在枚举中寻找对应GameType
     *
     * @param key
     * @return GameType
     */
    public static GameType findByKey(String key) {
        GameType[] allD = values();
        for (GameType v : allD) {
            // Calling getKey rather than reading key directly means a lookup can itself trigger
            // the OgChaiZi rewrite; a null argument matches nothing, and the first match in
            // declaration order wins, though the listed keys are all distinct.
            if (v.getKey().equals(key)) {
                return v;
            }
        }
        return null;
    }
}
