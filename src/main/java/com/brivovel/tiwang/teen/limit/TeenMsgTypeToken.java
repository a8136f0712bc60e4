/*
 * Supplies the TeenMsg type that getTeenMsg passes to Gson.
 */
package com.brivovel.tiwang.teen.limit;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.control.teen.model.TeenMsg;

class TeenMsgTypeToken extends TypeToken<TeenMsg> {
}
