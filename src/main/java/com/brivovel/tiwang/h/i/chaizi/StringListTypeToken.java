/*
 * Gives Gson the List<String> type for parsing stroke list JSON.
 */
package com.brivovel.tiwang.h.i.chaizi;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
}
