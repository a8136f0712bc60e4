/*
 * Captures List<String> as a Gson type, so ExpReportUtil can parse its stored history JSON into a
 * string list.
 */
package com.brivovel.tiwang.util2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
}
