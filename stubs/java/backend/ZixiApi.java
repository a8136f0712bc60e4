// Part of the stand-in for the app's own backend: the self-study room (tw/self_study/room: seat
// list of a room, join, exit, one seat, my seat).
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Four buildings (north, west, south, east), rooms numbered from 1, seats 1..SEATS in a room. A
 * user takes one free seat for 10 to 120 minutes (studyTime in seconds) in a focus type (0 focus,
 * 1 free, 2 forced) and holds it until endTime or until exiting; a seat whose time is up is free
 * again. Answers are plain: a seat is the app's ZXSeat {id, buildingType, roomNum, buildDescrip,
 * focusType, studyTime, startTime, endTime, introduce, mySelf, userInfo}, an empty seat is no
 * result. Experience earned while studying goes through tw/user/add/exp/v3 (UserApi).
 */
public final class ZixiApi implements Area {

    public static final int SEATS = 30;
    public static final int MIN_STUDY_SECONDS = 10 * 60;
    public static final int MAX_STUDY_SECONDS = 120 * 60;
    /** Already studying somewhere. */
    public static final String ALREADY_STUDYING = "18001";
    /** The seat is taken. */
    public static final String SEAT_TAKEN = "18003";

    /** Building type name to the building's one-character name. */
    static final Map<String, String> BUILDINGS = new LinkedHashMap<>();

    static {
        BUILDINGS.put("north", "北");
        BUILDINGS.put("west", "西");
        BUILDINGS.put("south", "南");
        BUILDINGS.put("east", "东");
    }

    static final class Seat {
        int id;
        String buildingType;
        int roomNum;
        String userId;
        int focusType;
        int studyTime;
        long startTime;
        long endTime;
        String introduce;
    }

    /** The area's state: the seats taken, in the order they were taken. */
    static final class State {
        final List<Seat> seats = new ArrayList<>();

        /** Frees the seats whose time is up. */
        void expire(long now) {
            Iterator<Seat> it = seats.iterator();
            while (it.hasNext()) {
                if (it.next().endTime <= now) {
                    it.remove();
                }
            }
        }

        Seat byUser(String userId) {
            for (Seat seat : seats) {
                if (seat.userId.equals(userId)) {
                    return seat;
                }
            }
            return null;
        }

        Seat at(String buildingType, int roomNum, int seatId) {
            for (Seat seat : seats) {
                if (seat.buildingType.equals(buildingType) && seat.roomNum == roomNum && seat.id == seatId) {
                    return seat;
                }
            }
            return null;
        }
    }

    @Override
    public void register(Router router) {
        String p = "tw/self_study/room/";
        router.post(p + "list", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            String buildingType = building(r);
            int roomNum = room(r);
            List<Object> list = new ArrayList<>();
            for (Seat seat : state(s).seats) {
                if (seat.buildingType.equals(buildingType) && seat.roomNum == roomNum) {
                    list.add(view(s, seat, u.uuid));
                }
            }
            return Reply.ok(list);
        });
        router.post(p + "join", ZixiApi::join);
        router.post(p + "exit", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            State st = state(s);
            Seat seat = st.byUser(u.uuid);
            return Reply.ok(seat != null && st.seats.remove(seat));
        });
        router.post(p + "seatInfo", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            Seat seat = state(s).at(building(r), room(r), seatId(r));
            return Reply.ok(seat == null ? null : view(s, seat, u.uuid));
        });
        router.post(p + "mySeatInfo", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            Seat seat = state(s).byUser(u.uuid);
            return Reply.ok(seat == null ? null : view(s, seat, u.uuid));
        });
    }

    static Reply join(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        String buildingType = building(r);
        int roomNum = room(r);
        int seatId = seatId(r);
        int studyTime = r.intParam("studyTime", 0);
        if (studyTime < MIN_STUDY_SECONDS || studyTime > MAX_STUDY_SECONDS) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "自习时间应为10到120分钟");
        }
        int focusType = r.intParam("focusType", 0);
        if (focusType < 0 || focusType > 2) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有这个自习模式");
        }
        State st = state(s);
        if (st.byUser(u.uuid) != null) {
            throw new ApiException(ALREADY_STUDYING, "您当前已经在自习中了");
        }
        if (st.at(buildingType, roomNum, seatId) != null) {
            throw new ApiException(SEAT_TAKEN, "该座位已经有人了");
        }
        Seat seat = new Seat();
        seat.id = seatId;
        seat.buildingType = buildingType;
        seat.roomNum = roomNum;
        seat.userId = u.uuid;
        seat.focusType = focusType;
        seat.studyTime = studyTime;
        seat.startTime = System.currentTimeMillis();
        seat.endTime = seat.startTime + studyTime * 1000L;
        String introduce = r.param("introduce");
        seat.introduce = introduce == null ? "" : introduce.trim();
        st.seats.add(seat);
        Map<String, Object> operat = new LinkedHashMap<>();
        operat.put("operationRst", true);
        operat.put("seatInfo", view(s, seat, u.uuid));
        return Reply.ok(operat);
    }

    /** The seats still held now. */
    static State state(Store s) {
        State st = s.area(State.class);
        st.expire(System.currentTimeMillis());
        return st;
    }

    static String building(Request r) throws ApiException {
        String type = r.require("buildingType");
        if (!BUILDINGS.containsKey(type)) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有这栋楼");
        }
        return type;
    }

    static int room(Request r) throws ApiException {
        int roomNum = r.intParam("roomNum", 0);
        if (roomNum < 1) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有这个自习室");
        }
        return roomNum;
    }

    static int seatId(Request r) throws ApiException {
        int seatId = r.intParam("seatId", 0);
        if (seatId < 1 || seatId > SEATS) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有这个座位");
        }
        return seatId;
    }

    /** The seat as the app's ZXSeat, seen by the user viewerId. */
    static Map<String, Object> view(Store s, Seat seat, String viewerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", seat.id);
        m.put("buildingType", seat.buildingType);
        m.put("roomNum", seat.roomNum);
        m.put("buildDescrip", BUILDINGS.get(seat.buildingType));
        m.put("focusType", seat.focusType);
        m.put("studyTime", seat.studyTime);
        m.put("startTime", seat.startTime);
        m.put("endTime", seat.endTime);
        m.put("introduce", seat.introduce);
        m.put("mySelf", seat.userId.equals(viewerId));
        User u = s.user(seat.userId);
        if (u != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userId", u.uuid);
            info.put("idCode", u.idCode);
            info.put("name", u.name);
            info.put("sex", u.sex);
            info.put("level", u.level);
            info.put("headImgUrl", u.headImgUrl);
            info.put("headThumbImgUrl", u.headThumbImgUrl);
            info.put("userStatus", u.userStatus);
            info.put("auditStatus", u.auditStatus);
            info.put("admin", u.admin);
            m.put("userInfo", info);
        }
        return m;
    }
}
