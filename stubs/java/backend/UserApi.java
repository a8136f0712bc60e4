// Part of the stand-in for the app's own backend: users (register, look up, update, city, exp).
package backend;

import com.google.gson.JsonObject;

/**
 * Users are registered by device id (one user per device: registering again gives the same
 * user), found by uuid or device id, and updated by uuid. Answers are UserInfo or
 * OperateUserInfo, encrypted under the user key.
 */
public final class UserApi implements Area {

    @Override
    public void register(Router router) {
        router.post("tw/user/register", UserApi::register);
        router.post("tw/user/info/otherId", (r, s) -> {
            String deviceId = Request.requireStr(r.parameters(Keys.user()), "deviceId");
            User u = s.userByDevice(deviceId);
            if (u == null) {
                throw new ApiException(ApiException.USER_NOT_FOUND, "用户不存在");
            }
            return Reply.encrypted(s.requireUser(u.uuid), Keys.user());
        });
        router.get("tw/user/info/id/", (r, s) -> Reply.encrypted(s.requireUser(r.tail()), Keys.user()));
        router.post("tw/user/update", UserApi::update);
        router.post("tw/user/update/city", UserApi::updateCity);
        router.post("tw/user/add/exp/v3", (r, s) -> {
            JsonObject p = r.parameters(Keys.user());
            User u = s.requireUser(Request.requireStr(p, "userId"));
            long add = Request.num(p, "exp", 0);
            u.applyExp((int) Math.min(Integer.MAX_VALUE, u.exp + add));
            return Reply.encrypted(u.operated(true), Keys.user());
        });
    }

    static Reply register(Request r, Store s) throws ApiException {
        JsonObject p = r.parameters(Keys.user());
        String deviceId = Request.requireStr(p, "deviceId");
        User u = s.userByDevice(deviceId);
        if (u == null) {
            u = s.addUser(deviceId);
            u.name = Request.str(p, "name");
            u.introduce = Request.str(p, "introduce");
            u.sex = (int) Request.num(p, "sex", 0);
            u.otherInfos = Request.str(p, "otherInfos");
            u.gameInfos = Request.str(p, "gameInfos");
        }
        return Reply.encrypted(u.operated(true), Keys.user());
    }

    static Reply update(Request r, Store s) throws ApiException {
        JsonObject p = r.parameters(Keys.user());
        User u = s.requireUser(Request.requireStr(p, "uuid"));
        String name = Request.str(p, "name").trim();
        if (!name.isEmpty()) {
            u.name = name;
        }
        if (p.has("introduce")) {
            u.introduce = Request.str(p, "introduce");
        }
        u.sex = (int) Request.num(p, "sex", u.sex);
        u.gold = (int) Request.num(p, "gold", u.gold);
        if (p.has("otherInfos")) {
            u.otherInfos = Request.str(p, "otherInfos");
        }
        if (p.has("gameInfos")) {
            u.gameInfos = Request.str(p, "gameInfos");
        }
        if (p.has("updateKey")) {
            u.updateKey = Request.str(p, "updateKey");
        }
        if (p.has("exp")) {
            u.applyExp((int) Request.num(p, "exp", u.exp));
        }
        return Reply.encrypted(u.operated(true), Keys.user());
    }

    static Reply updateCity(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        String provinceCode = r.require("provinceCode");
        String cityCode = r.require("cityCode");
        if (!CityApi.exists(provinceCode, cityCode)) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有这个城市");
        }
        u.provinceCode = provinceCode;
        u.cityCode = cityCode;
        return Reply.encrypted(u.operated(true), Keys.user());
    }
}
