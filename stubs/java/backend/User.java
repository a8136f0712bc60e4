// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

/**
 * A user as the backend keeps it; its fields are the JSON keys of the app's UserInfo.
 */
public final class User {
    public String uuid;
    public int userStatus;
    public int auditStatus;
    public String idCode;
    public String deviceId;
    public String qqOpenID;
    public String weiXinOpenID;
    public String phoneNumber;
    public String name;
    public int sex;
    public String introduce;
    public String provinceCode;
    public String cityCode;
    public int exp;
    public int needExp;
    public int gold;
    public int level;
    public String headImgUrl;
    public String headThumbImgUrl;
    public String otherInfos;
    public String gameInfos;
    public String updateKey;
    public long muteEndDate;
    public boolean mute;
    public boolean admin;
    public String bgImgUrl;
    public int goodwill;
    public int goodCount;
    public int badCount;
    public int fullstudy;

    /** Total experience that level needs: 0 for level 1, then 100, 300, 600 ... (50·L·(L-1)). */
    public static int levelExp(int level) {
        return 50 * level * (level - 1);
    }

    /** Sets level and needExp from exp. */
    public void applyExp(int newExp) {
        exp = Math.max(0, newExp);
        int newLevel = 1;
        while (levelExp(newLevel + 1) <= exp) {
            newLevel++;
        }
        level = newLevel;
        needExp = levelExp(newLevel + 1) - exp;
    }

    /** The user as the app's OperateUserInfo {operationRst, userInfo}. */
    public Object operated(boolean ok) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("operationRst", ok);
        m.put("userInfo", this);
        return m;
    }
}
