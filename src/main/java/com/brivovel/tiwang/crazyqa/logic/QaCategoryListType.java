/*
 * Gson type token that lets fromJson build a typed List of QaCategory.
 */
package com.brivovel.tiwang.crazyqa.logic;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.crazyqa.model.QaCategory;

import java.util.List;

class QaCategoryListType extends TypeToken<List<QaCategory>>{
	
}
