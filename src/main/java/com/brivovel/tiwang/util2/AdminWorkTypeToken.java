package com.brivovel.tiwang.util2;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.userinfo.AdminWork;

// Captures the AdminWork type for Gson.
class AdminWorkTypeToken extends TypeToken<AdminWork> {
}
