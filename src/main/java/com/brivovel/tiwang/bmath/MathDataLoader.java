package com.brivovel.tiwang.bmath;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.ogblackmath.model.BMathModel;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.FileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 数学/图推数据统一加载器（OG-BlackMath）。
 *
 * <p>用途：
 *
 * <ul>
 *   <li>从 asset 加载 {@code mJiSuanAes.json} / {@code mShuLiezmfAes.json}，图推交给 {@link TuTuiMathRepository}；
 *   <li>按 {@link GameType} 与关卡 1-based 取一题，返回解密后的 {@link BMathModel}。
 * </ul>
 *
 * <p><b>关键约束：</b>
 *
 * <ul>
 *   <li>关卡 1-based；越界返回 {@code null}；
 *   <li>字段解密使用「{@code id + AesKeyProvider.getKey(userToken)}」截前 16 位作密钥。
 * </ul>
 */
public class MathDataLoader {

    public static final int LEVEL_COUNT_A = 310;
    public static final int LEVEL_COUNT_B = 260;
    public static final int LEVEL_COUNT_C = 116;

    /**
     * 加载指定题号的题目（已解密）。
     *
     * @param gameType   玩法类型（{@code OgMathJiSuan} / {@code OgMathShuLie} / {@code OgTuTuiMath}，其他类型抛出异常）。
     * @param levelIndex 关卡（1-based）。
     * @return 题目模型；题号越界返回 {@code null}。
     */
    public static BMathModel getModel(GameType gameType, int levelIndex) {
        // This is computed before branching, yet the TuTui branch passes the original 1-based
        // levelIndex on.
        int i = levelIndex - 1;


        String filename = null;
        if (gameType == GameType.OgMathJiSuan) {
            //计算
            filename = "mJiSuanAes.json";
        } else if (gameType == GameType.OgMathShuLie) {
            //数列找规律
            filename = "mShuLiezmfAes.json";
        } else if (gameType == GameType.OgTuTuiMath) {
            //图推   比较特别
            return TuTuiMathRepository.getByIndex(levelIndex);
        } else {
            // 不支持的类型：除零故意抛出 ArithmeticException
            int crash = 1 / 0;
            // This is never reached, because the division above always throws first.
            return null;
        }

        // Unlike BMath and PrimMath, the file is parsed without whole-file decryption. Fields are
        // decrypted one item at a time below.
        List<BMathModel> bb = loadModels(filename);

        if (i >= 0 && i < bb.size()) {
            BMathModel bMathModel = bb.get(i);
            // Only the selected item is decrypted. The list is a fresh parse on each call, so
            // changing it in place affects no later call.
            decryptModel(bMathModel);
            return bMathModel;
        } else {
            return null;
        }
    }

    /**
     * 从 asset 加载指定文件名的 {@link BMathModel} 列表（未解密）。
     *
     * @param filename asset 文件名。
     * @return 题目列表；解析异常返回空列表。
     */
    public static List<BMathModel> loadModels(String filename) {
        Context ctx = MyApplication.getAppContext();
        String json = FileUtils.readAssetString(ctx, filename);
        List<BMathModel> out = new ArrayList<>();
        try {
            Type t = new BMathListTokenB().getType();
            out = new Gson().fromJson(json, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }


    /**
     * rightAnswer, tips and content are always decrypted. Each option is decrypted only when it is
     * non-empty, so empty options stay as they are. The key depends on id, so an item only
     * decrypts under the id it was encrypted with.
     */
    private static BMathModel decryptModel(BMathModel bMathModel) {
        bMathModel.setRightAnswer(decryptField(bMathModel.getRightAnswer(), bMathModel.id + ""));
        bMathModel.setTips(decryptField(bMathModel.getTips(), bMathModel.id + ""));
        bMathModel.setContent(decryptField(bMathModel.getContent(), bMathModel.id + ""));

        if (!TextUtils.isEmpty(bMathModel.anwserA)) {
            bMathModel.setAnswerA(decryptField(bMathModel.getAnswerA(), bMathModel.id + ""));
        }

        if (!TextUtils.isEmpty(bMathModel.anwserB)) {
            bMathModel.setAnswerB(decryptField(bMathModel.getAnswerB(), bMathModel.id + ""));
        }

        if (!TextUtils.isEmpty(bMathModel.anwserC)) {
            bMathModel.setAnswerC(decryptField(bMathModel.getAnswerC(), bMathModel.id + ""));
        }

        if (!TextUtils.isEmpty(bMathModel.anwserD)) {
            bMathModel.setAnswerD(decryptField(bMathModel.getAnswerD(), bMathModel.id + ""));
        }

        return bMathModel;
    }

    /**
     * 解密字段：以「{@code id + key} 拼接后截前 16 位」为 AES 密钥。
     *
     * @param content  密文。
     * @param password 题号（用于派生密钥一部分）。
     */
    public static String decryptField(String content, String password) {
        // The id text comes first, so it takes up the start of the 16 characters. Id "7" uses 1 id
        // character plus 15 key characters, and id "123" uses 3 plus 13. substring throws if the
        // joined string is shorter than 16 characters.
        String key = password + AesKeyProvider.getKey(AppInitializer.userToken);
        String rawKey = key.substring(0, 16);
        return AesUtil.decrypt(content, rawKey);
    }
}
