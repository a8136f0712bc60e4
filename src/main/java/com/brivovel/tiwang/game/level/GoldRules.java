/*
 * Computes the gold coins a level pays out and the coins a hint costs, for each game type, and
 * builds the hint text that compares VIP and non-VIP hint prices. Both calculators take a game
 * type, a running count and a VIP flag. For a fixed set of game types, the reward scales VIP
 * results by getGoldMultiplier. The penalty scales VIP results by AdConfig2.threshold30 percent.
 * For non-VIP users with a negative ad quota, it scales only the part above the fixed base, by
 * threshold50b percent. getGoldDescription runs the penalty once for each flag and hands both
 * prices to getVipGoldHint.
 */
package com.brivovel.tiwang.game.level;

import android.text.TextUtils;

import app.common.base.utils.report.CrashReporter;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AdConfig2;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.util2.CommonUtil;

public class GoldRules{
    public static final int REWARD_BASE=50, REWARD_MID=100, REWARD_SMALL=50, REWARD_MAX=300, REWARD_STEP=50, REWARD_TINY=20;
    public static final int PENALTY_BASE=-50, PENALTY_STEP=30, PENALTY_MID=50, PENALTY_TINY=3, PENALTY_LOW=-10, PENALTY_ALT=-10, PENALTY_ALT2=-10;
    public static final int CAP_BASE=50, CAP_SMALL=20, CAP_TINY=20, CAP_LARGE=200, CAP_MAX=200;
    public static  final int BONUS_SMALL=5;
    public static int defaultMultiplier = 5 ;

    private static final String PREF_YJFK = "yjfk";
    private static final String PREF_QD = "QD";
    private static final String PREF_NEW_USER = "newU";

    /**
     * 返回通关得的金币（计数为0）
     */
    public static int getGoldReward(GameType gtype, boolean vip){
        // A count of 0 drops every count-based term, so IdiomJieLong pays 10 and OgChaiZi pays 20
        // before any VIP multiplier.
        return computeGoldReward(gtype,0,vip);

    }

    /**
     * 返回提示需要扣的金币
     */
    public static int getGoldPenalty(GameType gtype, int totalCount) {
        // The VIP flag comes from UserInfoHelper.isWriteBlocked(), the same flag SuiJiCache reads
        // as isVip.
        boolean isVip = UserInfoHelper.isWriteBlocked();
        return computeGoldPenalty(gtype, totalCount, isVip);
    }

    /**
     * Each case is a base plus a count-based bonus capped by Math.min, and integer division
     * truncates. For IdiomJieLong with totalCount 250 the bonus is min(25, 90), so the result is
     * 35. Only the upper bound is clamped, so a negative count pushes the reward below the base.
     */
    public static int computeGoldReward(GameType gtype, int totalCount, boolean isVip) {
        int riddle = 60;
        switch (gtype) {
            case IdiomJieLong:
                riddle = 10 + Math.min(totalCount * 1 / 10, 90);
                break;
            case OgShuDuChuji:
                riddle = 5 + Math.min(totalCount * 1 / 20, 10);
                break;
            case OgShuDuZhongji:
                riddle = 15;
                break;
            case OgShuDuGaoji:
                riddle = 30;
                break;
            case OgShuDuKunNan:
                riddle = 60;
                break;
            case OgShuDuAll:
                riddle = 5 + Math.min(totalCount * 1 / 50, 60);
                break;
            case OgChaiZi:
                riddle = 20 + Math.min(totalCount * 1 / 2, 80);
                break;
            case OgMathShuLie:
                riddle = 5 + Math.min(totalCount * 1 / 3, 45);
                break;

            case IdiomImgGuess:
            case GuessRiddle:
            case OgXYGeng:

            case QANaoLi:
            case IdiomQA:
            case GuessXieHouYu:
                riddle = 5;
                break;

            case QABaiKe:
            case GuessTwister:
                riddle = 3;
                break;

            // Unlisted game types still pay 5 coins, but they also raise a long toast naming the
            // type.
            default:
                riddle = 5;
                ToastUtils.showLongToast(MyApplication.getAppContext(),"addGoldByPass"+gtype);
                break;
        }

        // multiply is max(AdConfig2.threshold3, 0) for the fourteen types listed here and 1 for
        // the rest, such as IdiomJieLong and OgChaiZi. A negative threshold3 therefore gives VIP
        // users zero for the listed types.
        int multiply = (gtype==GameType.OgMathShuLie  || gtype==GameType.OgShuDuAll ||gtype==GameType.OgShuDuZhongji ||gtype==GameType.OgShuDuGaoji ||gtype==GameType.OgShuDuKunNan ||gtype==GameType.OgShuDuChuji || gtype==GameType.IdiomImgGuess ||gtype==GameType.GuessRiddle  ||gtype==GameType.GuessXieHouYu ||gtype==GameType.GuessTwister ||gtype==GameType.QANaoLi ||gtype==GameType.QABaiKe ||gtype==GameType.IdiomQA ||gtype==GameType.OgXYGeng)?getGoldMultiplier(gtype) : 1;


        // Only VIP users get the multiplier, and non-VIP users receive the unscaled amount.
        riddle = isVip ? riddle*multiply : riddle ;
        return riddle;
    }

    public static int computeGoldPenalty(GameType gtype, int totalCount, boolean isVip) {
        // base 为固定扣除部分，其余为按数量计算的部分
        int base = 10;
        // The IdiomImgGuess and GuessRiddle cases use this same formula, and so does every type
        // that falls to the default branch. gtype.getCount() multiplies the count before the cap
        // is applied.
        int riddle = 10 + Math.min(totalCount * gtype.getCount() * 2 / 5, 90);
        switch (gtype) {
            case IdiomImgGuess:
            case GuessRiddle:
                riddle = 10 + Math.min(totalCount * gtype.getCount() * 2 / 5, 90);
                break;
            case OgXYGeng:
                // Setting base equal to riddle makes the quota-reduced branch below return 1000
                // unchanged for non-VIP users.
                base = 1000;
                riddle = 1000;
                break;
            case QANaoLi:
            case QABaiKe:
            case GuessTwister:
                base = 5;
                riddle = 5 + Math.min(totalCount * gtype.getCount() * 1 / 10, 20);
                break;
            case GuessXieHouYu:
                riddle = 10 + Math.min(totalCount * gtype.getCount() * 1 / 10, 60);
                break;
            case OgChaiZi:
                base = 5;
                riddle = 5 + Math.min(totalCount * gtype.getCount() * 1 / 10, 20);
                // While ChaiZiDatabase.reorderPending is set, hints in this game cost nothing for
                // everyone, since both parts are zero before scaling.
                if(ChaiZiDatabase.reorderPending){
                    base = 0;
                    riddle =0;
                }
                break;
            case OgShuDuChuji:
                base = 40;
                riddle = 40 + Math.min(totalCount * gtype.getCount() * 1 / 10, 160);
                break;
            case OgShuDuZhongji:
                base = 30;
                riddle = 30 + Math.min(totalCount * gtype.getCount() * 1 / 15, 120);
                break;
            case OgShuDuGaoji:
                base = 20;
                riddle = 20 + Math.min(totalCount * gtype.getCount() * 1 / 20, 80);
                break;

            case OgShuDuKunNan:
                riddle = 10 + Math.min(totalCount * gtype.getCount() * 1 / 25, 50);
                break;
            case OgShuDuAll:
                // The price depends on the product totalCount * getCount(). Below 500 it grows
                // from 40, so 300 gives 40 + 60 = 100. From 500 to 999 it costs 150, from 1000 to
                // 2999 it costs 100, and at 3000 or more it costs 60, each with base equal to the
                // price.
                int baseRiddle = totalCount * gtype.getCount();
                riddle = 0;
                if(baseRiddle<500){
                    base = 40;
                    riddle = 40 +Math.min(baseRiddle * 1/ 5,160);
                }else if(baseRiddle<1000){
                    base = 150;
                    riddle = 150 ;
                }else if(baseRiddle<3000){
                    base = 100;
                    riddle = 100 ;
                }else {
                    base = 60;
                    riddle =  60;
                }
                break;
            case OgTuTuiMath:
            case OgMathShuLie:
                riddle = 10 + Math.min(totalCount * gtype.getCount() * 2 / 1, 490);
                break;
            case OgPrimMath:
                riddle = 10 + Math.min(totalCount * gtype.getCount() * 5 / 1, 190);
                break;
            case OgMathJiSuan:
                riddle = 10 + Math.min(totalCount * gtype.getCount() * 5 / 1, 250);
                break;
            case OgBMath:
                base = 20;
                riddle = 20 +Math.min(totalCount * gtype.getCount() * 5 / 1, 480);
                break;
            default:
                // Unhandled types keep the formula computed before the switch, with base 10, and
                // show a toast naming the type.
                ToastUtils.showLongToast(MyApplication.getAppContext(),"minusGoldByTiShi"+gtype);
                break;
        }
        // The VIP price is riddle * threshold30 / 100, truncated. Non-VIP users pay the full
        // riddle unless DoubleAdQuotaUtil.getLeftCount() is negative. In that case only the part
        // above base is scaled, so base 40, riddle 100 and threshold50b 50 give 40 + 60 * 50 / 100
        // = 70.
        riddle = isVip ?  (riddle * AdConfig2.threshold30) /100 : ( DoubleAdQuotaUtil.getLeftCount()<0?  base + (riddle - base) * AdConfig2.threshold50b /100:riddle);
        return riddle;
    }


    /**
     * Returns an empty string unless CommonUtil.isFeatureDisabled() is true. In that case users
     * with the isWriteBlocked flag see the non-VIP price (minus), and all others see the VIP price
     * (minusVip).
     */
    public static String getVipGoldHint(int minus, int minusVip) {
            return CommonUtil.isFeatureDisabled()? (UserInfoHelper.isWriteBlocked()?"（其他非VIP用户扣除【" + minus+"】金币)":"（开通VIP只扣除【" + minusVip+"】金币)"):"";
    }

    public static void setGoldConfig(String closeAd) {
        if (TextUtils.isEmpty(closeAd)) {
            return;
        }
        // Each &-separated entry is split on '='. An entry without '=' makes kv[1] throw, which
        // ends the loop; the exception is logged and sent to CrashReporter instead of propagating.
        try {
            String[] kws = closeAd.split("&");
            for (String kw : kws) {
                String[] kv = kw.split("=");
                String k = kv[0];
                String v = kv[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("setGoldConfig 金币配置 "+e);
            CrashReporter.report("金币配置", HttpHelper.getStackTraceString(e));
        }
    }

    /**
     * 返回指定游戏的金币倍数
     */
    public static int getGoldMultiplier(GameType gameType) {
        // A negative threshold3 is clamped to 0, so the multiplier is never negative, and types
        // outside this list get 1.
        boolean  specialLimit = gameType==GameType.OgMathShuLie  || gameType== GameType.OgShuDuAll || gameType== GameType.OgShuDuZhongji || gameType==GameType.OgShuDuGaoji || gameType== GameType.OgShuDuKunNan ||  gameType==GameType.OgShuDuChuji || gameType==GameType.IdiomImgGuess || gameType==GameType.GuessRiddle||gameType==GameType.GuessXieHouYu ||gameType==GameType.GuessTwister||gameType==GameType.QANaoLi||gameType==GameType.QABaiKe||gameType==GameType.IdiomQA||gameType==GameType.OgXYGeng;
        if(specialLimit){
            return  Math.max(AdConfig2.threshold3, 0);
        }
        return 1;
    }



    /**
     * 得到答题提示金币文字
     */
    public static String getGoldDescription(GameType gtype, int totalCount ) {
        // Both prices use the same count, and the non-VIP one still depends on the current ad
        // quota through computeGoldPenalty.
        int minus = GoldRules.computeGoldPenalty(gtype,totalCount,false);
        int minusVip = GoldRules.computeGoldPenalty(gtype,totalCount,true);
        return GoldRules.getVipGoldHint(minus, minusVip);
    }
}
