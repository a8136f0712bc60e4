/*
 * Carries the ImageInfo type so Gson can parse a single JSON object.
 */
package com.brivovel.tiwang.questiondb;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.players.choiceGame.model.ImageInfo;

class ImageInfoType extends TypeToken<ImageInfo> {
}
