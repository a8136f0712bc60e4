/*
 * Gson TypeToken subclass capturing AppConfigResponse as its type, holding a reference to its
 * SplashPresenter.
 */
package com.brivovel.tiwang.splash;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.response.appconfig.AppConfigResponse;

class AppConfigType extends TypeToken<AppConfigResponse> {
    final SplashPresenter owner;

    AppConfigType(SplashPresenter splashPresenter) {
        owner = splashPresenter;
    }
}
