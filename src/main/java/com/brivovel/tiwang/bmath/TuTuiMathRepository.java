package com.brivovel.tiwang.bmath;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.players.ogblackmath.model.BMathModel;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.FileUtils;
import base.common.android.lib.util.LogHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 图推数据仓库（OG-TuTuiMath）。
 *
 * <ul>
 *   <li>加载 asset 下 {@code mTuTuiAes.json}；
 *   <li>按题号返回已解密的 {@link BMathModel}（{@link #getByIndex(int)} 1 起算）；
 *   <li>反向加密 {@link #encryptField(String, String)}。
 * </ul>
 *
 * <p><b>与其他 Repository 不同：</b>
 *
 * <ul>
 *   <li>只解密 rightAnswer/tips/image 字段，密钥为 {@code id + key} 前 16 位（{@link #decryptField}）；
 *   <li>解密后会把部分题型（{@code 选填问号处} / {@code 分类正确} 等）的题干替换为通用题干以便统一显示。
 * </ul>
 *
 * <p><b>已知行为：</b>
 *
 * <ul>
 *   <li>JSON 解析异常时返回空列表（不抛异常）；
 *   <li>题号越界时返回 {@code null}。
 * </ul>
 */
public class TuTuiMathRepository {

    /**
     * Asset 下图推数据文件名。
     */
    private static final String TUTUI_JSON = "mTuTuiAes.json";

    /**
     * 图推总关卡数。
     */
    public static final int TUTUI_COUNT = 116;

    /**
     * 按题号返回解密后的图推 {@link BMathModel}。
     *
     * <p>rightAnswer/tips/image 字段会被解密，并替换部分特殊题型的通用题干；其他字段直接保留。
     *
     * @param index 题号（1-based）。
     * @return 题目，题号非法时返回 {@code null}。
     */
    public static BMathModel getByIndex(int index) {
        // Only the requested item is decrypted. The list is parsed again on every call.
        int i = index - 1;
        List<BMathModel> bb = loadAll();
        if (i >= 0 && i < bb.size()) {
            return decryptModel(bb.get(i));
        } else {
            return null;
        }
    }

    /**
     * 加载全部图推 {@link BMathModel} 列表。
     *
     * <p>解析异常时返回空列表。<b>不解密</b>；逐字段解密由调用方负责。
     *
     * @return 全部图推列表
     */
    public static List<BMathModel> loadAll() {
        Context ctx = MyApplication.getAppContext();
        String json = FileUtils.readAssetString(ctx, TUTUI_JSON);
        List<BMathModel> out = new ArrayList<>();
        try {
            // Gson needs the captured List<BMathModel> type to build typed items.
            Type t = new BMathListTokenD().getType();
            out = new Gson().fromJson(json, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }


    /**
     * 批量给题目设置 qatype/id/index 后逐题加密，并把加密前后的数据打印到日志。
     */
    public static void prepareDatas() {
        // This works on a fresh parse and writes nothing back, so results appear only in the log.
        List<BMathModel> bb = loadAll();

        // 前置处理：设置 qatype/id/index
        for (int i = 0; i < bb.size(); i++) {
            bb.get(i).setQatype(2);
            bb.get(i).setIndex(i + 1);
            // Ids must be set before the encrypt loop, because the key is built from id.
            // decryptModel later derives its key from the stored id.
            bb.get(i).setId(i + 1);
        }

        // 明文预览
        Gson gson = new Gson();
        // The plaintext is logged at error level before any field is encrypted.
        LogHelper.error("makeDatas clearGsonDES=" + gson.toJson(bb));

        // 逐题加密
        for (BMathModel bMathModel : bb) {
            LogHelper.error("makeDatas des bMathModel=" + bMathModel);
            // These are the same three fields decryptModel decrypts. The two sets have to stay
            // matched.
            bMathModel.setRightAnswer(encryptField(bMathModel.getRightAnswer(), bMathModel.id + ""));
            bMathModel.setTips(encryptField(bMathModel.getTips(), bMathModel.id + ""));
            bMathModel.setImage(encryptField(bMathModel.getImage(), bMathModel.id + ""));
            LogHelper.error("makeDatas aes bMathModel=" + bMathModel);
        }

        // 密文预览
        LogHelper.error("makeDatas clearGsonAES=" + gson.toJson(bb));

    }

    /**
     * 解密字段：以「{@code id + key} 拼接后截前 16 位」为 AES 密钥。
     *
     * @param content  密文。
     * @param password 题号（用于派生密钥一部分）。
     */
    public static String decryptField(String content, String password) {
        String key = password + AesKeyProvider.getKey(AppInitializer.userToken);
        // With id "12", the key is "12" followed by the first 14 characters of the global key.
        String rawKey = key.substring(0, 16);
        return AesUtil.decrypt(content, rawKey);
    }

    /**
     * 对图推 {@link BMathModel} 就地解密 + 通用题干替换。
     *
     * <ul>
     *   <li>只解密 rightAnswer/tips/image，content 与选项 A/B/C/D 不解密；
     *   <li>解密使用「id + 全局 key」前 16 位为 AES 密钥（{@link #decryptField(String, String)}）；
     *   <li>若题干为"选填问号处？"/"分类正确的是？"，则替换为统一的通用题干；
     *   <li>选项为空时使用占位 "A"/"B"/"C"/"D"。
     * </ul>
     */
    private static BMathModel decryptModel(BMathModel bMathModel) {
        bMathModel.setRightAnswer(decryptField(bMathModel.getRightAnswer(), bMathModel.id + ""));
        bMathModel.setTips(decryptField(bMathModel.getTips(), bMathModel.id + ""));
        bMathModel.setImage(decryptField(bMathModel.getImage(), bMathModel.id + ""));

        // Only exact matches are replaced, including the full-width question mark. Any other
        // content is kept unchanged.
        if (bMathModel.getContent().equals("选填问号处？")) {
            bMathModel.setContent("选择最合适的一个选项填入问号处，使之呈现一定的规律性（）");
        }

        if (bMathModel.getContent().equals("分类正确的是？")) {
            bMathModel.setContent("把下面的六个图形分成两类，使每一类图形都有各自的共同特征或规律，分类正确的一项是（ ）");
        }

//     如果选项里面内容为空，则显示成   A      B   C D
        if (TextUtils.isEmpty(bMathModel.getAnswerA())) {
            bMathModel.setAnswerA("A");
        }
        if (TextUtils.isEmpty(bMathModel.getAnswerB())) {
            bMathModel.setAnswerB("B");
        }
        if (TextUtils.isEmpty(bMathModel.getAnswerC())) {
            bMathModel.setAnswerC("C");
        }
        if (TextUtils.isEmpty(bMathModel.getAnswerD())) {
            bMathModel.setAnswerD("D");
        }

        return bMathModel;
    }

    /**
     * 以「id + 全局 key」前 16 位为密钥加密单字段（{@link #prepareDatas()} 使用）。
     */
    public static String encryptField(String content, String password) {
        // This derives the key exactly as decryptField does. Changing one derivation without the
        // other leaves existing data undecryptable.
        String key = password + AesKeyProvider.getKey(AppInitializer.userToken);
        String rawKey = key.substring(0, 16);
        return AesUtil.encrypt(content, rawKey);
    }
}
