/*
 * Carries the generic List<OgChaiZiAnswer> type so Gson can deserialize answer JSON arrays.
 */
package com.brivovel.tiwang.h.i.chaizi;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.players.ogchaizi.model.OgChaiZiAnswer;

import java.util.List;

class AnswerListTypeToken extends TypeToken<List<OgChaiZiAnswer>> {
}
