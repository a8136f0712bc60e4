package com.brivovel.tiwang.bmath;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.players.ogblackmath.model.BMathModel;

import java.util.List;

/** Gson 泛型 Token。 */
class BMathListTokenD extends TypeToken<List<BMathModel>> {}
