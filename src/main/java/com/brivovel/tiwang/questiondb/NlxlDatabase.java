/*
 * Copies a bundled question database from a raw resource into the app's database folder, opens it,
 * and builds one multiple-choice question by id. A single shared instance comes from getInstance;
 * its constructor opens the file, and getQuestionById opens it again while the handle is null.
 * Text cells are decrypted through getDecryptedColumn, and the images and explainImages cells hold
 * a JSON array of images that buildImageHtml turns into a run of img tags appended to the question
 * or explanation. A preferences flag marks a finished copy; a failed open clears it so the next
 * open copies again.
 */
package com.brivovel.tiwang.questiondb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;
import app.ntp.time.CollectionUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.game.level.OtherGameCache;
import com.brivovel.tiwang.players.choiceGame.model.ChoiceQuestion;
import com.brivovel.tiwang.players.choiceGame.model.ImageInfo;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.util2.CipherCheck;

import java.io.File;
import java.util.List;

public class NlxlDatabase {
	/**
	 * Column names of the question table; getQuestionById reads each of them.
	 */
	public static final String TABLE_NAME = "tw_question";
    public static final String COLUMN_ID = "id";
	public static final String COLUMN_QUESTION = "question";
	public static final String COLUMN_IMAGES = "images";
	public static final String COLUMN_ANSWER_A = "answerA";
	public static final String COLUMN_ANSWER_B = "answerB";
	public static final String COLUMN_ANSWER_C = "answerC";
	public static final String COLUMN_ANSWER_D = "answerD";
	public static final String COLUMN_ANSWER_E = "answerE";
	public static final String COLUMN_RIGHT_ANSWER = "rightAnswer";
    public static final String COLUMN_EXPLAIN = "explain";
	public static final String COLUMN_EXPLAIN_IMAGES = "explainImages";

	/**
	 * Name of the copy in the app's database folder.
	 */
	public static final String DB_FILE_NAME = "tw_question_nlxl_encrypt.db3";

	private SQLiteDatabase database;
	private static NlxlDatabase instance;
	/**
	 * Context from the latest getInstance call, used to retry the open.
	 */
	private Context context;

    private NlxlDatabase(Context context) {
		database = openDatabase(context);
        this.context = context;
	}

	/**
	 * Creates the instance once under a lock on AppConfigManager.class; every call then replaces
	 * the stored context with the caller's.
	 */
	public static NlxlDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (AppConfigManager.class) {
				if (instance == null) {
					instance = new NlxlDatabase(context);
				}
			}
		}
        instance.context = context;
		return instance;
	}

	public SQLiteDatabase openDatabase(Context context) {
		try {
			File databaseFile = context.getDatabasePath(DB_FILE_NAME);
			// The flag falls back to false, so a first run copies even if a file exists; it is set
			// true only after the copy returns without throwing.
			boolean isDbInitSuccess = OtherGameCache.getValueFromPrefs(context,"key_isdb_nlxl_1",Boolean.class,false);
			if (!databaseFile.exists() || !isDbInitSuccess ) {
				//拷贝数据库文件
				FileUtils.copyRawToDatabase(context, R.raw.tw_question_nlxl_encrypt, DB_FILE_NAME);
				OtherGameCache.putValueToPrefs(context,"key_isdb_nlxl_1",true);
			}
			database = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), null);
			return database;
		} catch (Exception e) {
			// Clearing the flag makes the next open copy the file again; the method then returns
			// null.
			e.printStackTrace();
			OtherGameCache.putValueToPrefs(context,"key_isdb_nlxl_1",false);
		}
		return null;
	}

    /** 选择题题库获取根据id */
    public ChoiceQuestion getQuestionById(int id) {
	    // Returns an empty ChoiceQuestion, not null, when the database cannot be opened or no row
	    // has this id, so callers need to check its fields.
	    ChoiceQuestion choiceQustion = new ChoiceQuestion();
        if (database == null) {
            database = openDatabase(context);
        }
        if (database == null) {
            return choiceQustion;
        }

        Cursor cursor = database.query(TABLE_NAME, null, COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        // Only the first matching row is read.
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            choiceQustion.setId(getStringColumn(cursor, COLUMN_ID));
            String imagesJson = getDecryptedColumn(cursor, COLUMN_IMAGES);
            choiceQustion.setImages(imagesJson);
            String imageHtml = buildImageHtml(imagesJson);
            String question = getDecryptedColumn(cursor,COLUMN_QUESTION);
            // For a question Q and images [{"url":"a"},{"url":"b"}] the text becomes Q<img
            // src="a"><img src="b">; with no usable image the text is unchanged.
            question = TextUtils.isEmpty(imageHtml)?question:question+imageHtml;
            choiceQustion.setQuestion(question);
            choiceQustion.setAnswerA(getDecryptedColumn(cursor,COLUMN_ANSWER_A));
            choiceQustion.setAnswerB(getDecryptedColumn(cursor,COLUMN_ANSWER_B));
            choiceQustion.setAnswerC(getDecryptedColumn(cursor,COLUMN_ANSWER_C));
            choiceQustion.setAnswerD(getDecryptedColumn(cursor,COLUMN_ANSWER_D));
            choiceQustion.setAnswerE(getDecryptedColumn(cursor,COLUMN_ANSWER_E));
            choiceQustion.setRightAnswer(getDecryptedColumn(cursor,COLUMN_RIGHT_ANSWER));

            String jx = getDecryptedColumn(cursor,COLUMN_EXPLAIN_IMAGES);
            choiceQustion.setExplainImages(jx);
            String explainImageHtml = buildImageHtml(jx);
            String jx2 = getDecryptedColumn(cursor,COLUMN_EXPLAIN);
            // The explanation gets its images the same way, from the explainImages column.
            jx2 = TextUtils.isEmpty(explainImageHtml)?jx2:jx2+explainImageHtml;
            choiceQustion.setExplain(jx2);
            LogUtils.debug("NlxlDB getNlxlById choiceQustion="+choiceQustion);
        }
        cursor.close();
	    return choiceQustion;
    }

    private String getStringColumn(Cursor query, String columnName) {
	    return query.getString(query.getColumnIndex(columnName));
    }

    /**
     * Parses a JSON array; returns an empty string for empty input, an empty or null list, or a
     * parse error, and skips null entries and entries with an empty url.
     */
    public static String buildImageHtml(String imagesJson) {
        if (TextUtils.isEmpty(imagesJson)){
            return "";
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            List<ImageInfo> imageInfoList =new Gson().fromJson(imagesJson,new ImageInfoListType().getType());
            if (CollectionUtil.isEmpty(imageInfoList)) {
                return "";
            }

            for (ImageInfo imageInfo : imageInfoList) {
                if (imageInfo!=null && !TextUtils.isEmpty(imageInfo.url)) {
                    stringBuilder.append("<img src=\"").append(imageInfo.url).append("\"");
                    if (!TextUtils.isEmpty(imageInfo.size)) {
                        String[] wh = imageInfo.size.split("x");
                    }
                    // Each image gets its own closed tag, so tags for several images simply follow
                    // one another.
                    stringBuilder.append("").append(">");
                }
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Values not recognized as encrypted pass through; encrypted ones are decrypted with a key
     * built from AppInitializer.userToken, and a null result is returned at once, before trimming.
     */
    private String getDecryptedColumn(Cursor query, String columnName) {
        String decryptString = getStringColumn(query, columnName);
        if (CipherCheck.isEncrypted(decryptString)) {
            String key = AesKeyProvider.getKey(AppInitializer.userToken);
            decryptString = AesUtil.decrypt(decryptString, key);
            if (decryptString==null){
                return decryptString;
            }
            decryptString= decryptString.trim();
        }
        return decryptString;
    }


}
