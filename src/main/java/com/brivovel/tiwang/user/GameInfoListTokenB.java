/*
 * Captures the generic type List<GameInfo> so Gson can deserialize JSON arrays of GameInfo.
 */
package com.brivovel.tiwang.user;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.userinfo.GameInfo;

import java.util.List;

class GameInfoListTokenB extends TypeToken<List<GameInfo>> { }
