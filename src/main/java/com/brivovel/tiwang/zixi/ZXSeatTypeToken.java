/*
 * Gson type token for decoding a stored ZXSeat.
 */
package com.brivovel.tiwang.zixi;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.control.zixishi.model.ZXSeat;

class ZXSeatTypeToken extends TypeToken<ZXSeat> {}
