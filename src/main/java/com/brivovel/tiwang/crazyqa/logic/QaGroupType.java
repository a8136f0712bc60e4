/*
 * Gson type token used to parse a cached QAGroup from JSON.
 */
package com.brivovel.tiwang.crazyqa.logic;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.crazyqa.model.QAGroup;

class QaGroupType extends TypeToken<QAGroup>{

}
