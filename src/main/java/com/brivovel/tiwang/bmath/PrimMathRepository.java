package com.brivovel.tiwang.bmath;

import android.content.Context;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.players.ogblackmath.model.BMathModel;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.FileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * PrimMath 加密数据仓库。
 *
 * <ul>
 *   <li>加载 asset 下 {@code mPrimMathAes.json}，整体解密后解析；
 *   <li>按题号返回 {@link BMathModel}（{@link #getByIndex(int)} 1 起算）。
 * </ul>
 *
 * <p><b>关键约束：</b>
 *
 * <ul>
 *   <li>题号必须 1-based，越界时返回 {@code null}；
 *   <li>JSON 解析异常时返回空列表，不抛异常。
 * </ul>
 */
public class PrimMathRepository {

    /**
     * Asset 下数据文件名。
     */
    private static final String PRIM_JSON = "mPrimMathAes.json";

    /**
     * 总关卡数。
     */
    public static final int PRIM_COUNT = 75;

    /**
     * 加载并解密全部 {@link BMathModel} 列表。
     *
     * <p>解析异常时返回空列表。
     *
     * @return 全部题目列表
     */
    public static List<BMathModel> loadAll() {
        Context ctx = MyApplication.getAppContext();
        // The full file is decrypted as one string before Gson sees it. Field-level keys are not
        // used here.
        String json = decrypt(FileUtils.readAssetString(ctx, PRIM_JSON));
        List<BMathModel> out = new ArrayList<>();
        try {
            // The TypeToken subclass keeps the element type, so Gson builds BMathModel items
            // rather than generic maps.
            Type t = new BMathListTokenC().getType();
            out = new Gson().fromJson(json, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * 用全局密钥对内容解密。
     */
    public static String decrypt(String content) {
        return AesUtil.decrypt(content, AesKeyProvider.getKey(AppInitializer.userToken));
    }

    /**
     * 按题号返回 {@link BMathModel}。
     *
     * @param index 题号（1-based）。
     * @return 题目，题号非法时返回 {@code null}。
     */
    public static BMathModel getByIndex(int index) {
        // Index 1 maps to element 0. Index 0 or below returns null, and the bound is the parsed
        // list size rather than PRIM_COUNT.
        int i = index - 1;
        List<BMathModel> bb = loadAll();
        if (i >= 0 && i < bb.size()) {
            return bb.get(i);
        } else {
            return null;
        }
    }

    /**
     * 用全局密钥加密明文，与 {@link #decrypt(String)} 对称。
     */
    public static String encrypt(String plain) {
        // Uses the same key as decrypt, taken from userToken when called.
        String key = AesKeyProvider.getKey(AppInitializer.userToken);
        return AesUtil.encrypt(plain, key);
    }
}
