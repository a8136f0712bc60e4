/*
 * Carries the full List<ImageInfo> type so Gson can parse a JSON array.
 */
package com.brivovel.tiwang.questiondb;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.players.choiceGame.model.ImageInfo;

import java.util.List;

class ImageInfoListType extends TypeToken<List<ImageInfo>> {
}
