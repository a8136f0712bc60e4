// Part of the stand-in for the app's own backend: the mini-games' question banks and game ranks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The games read their first levels from the databases they ship and ask here for the later
 * ones: each list endpoint answers the bank's questions whose id lies in [startId, endId]
 * ({questionInfoList}, encrypted under the user key); idiom_solitaire answers the level with that
 * id ({content}); random/list draws a fresh set of choice questions; rank/other ranks the users
 * by the level they reached in one game (their gameInfos); shizi/hanZi answers a character of the
 * dictionary with its stroke order (the character-split game asks for the levels its database
 * ships without one). A picture question's path is the address of its picture here (a plain
 * placeholder).
 */
public final class GameApi implements Area {

    /** Where the pictures of the picture questions are served. */
    static final String PICTURE_PATH = "tw/question/idiom_guess/img/";

    /** Questions drawn by random/list. */
    static final int RANDOM_COUNT = 5;

    /** The question banks, keyed by id; a test or the running app may add more. */
    public static final class Banks {
        public final Map<Integer, Map<String, Object>> njjzw = new LinkedHashMap<>();
        public final Map<Integer, Map<String, Object>> nlxl = new LinkedHashMap<>();
        public final Map<Integer, Map<String, Object>> baiKe = new LinkedHashMap<>();
        public final Map<Integer, Map<String, Object>> miYu = new LinkedHashMap<>();
        public final Map<Integer, Map<String, Object>> idiomGuess = new LinkedHashMap<>();
        public final Map<Integer, Map<String, Object>> idiomSolitaire = new LinkedHashMap<>();
        public final Map<Integer, Map<String, Object>> hanZi = new LinkedHashMap<>();
        final Random random = new Random();

        public Banks() {
            choice(njjzw, 501, "什么东西越生气越大？", "脾气", "个子", "力气", "嗓门", "A", "人越生气，脾气越大。");
            choice(njjzw, 502, "什么门永远关不上？", "球门", "大门", "车门", "房门", "A", "球门没有门板。");
            choice(njjzw, 503, "什么车寸步难行？", "汽车", "风车", "火车", "马车", "B", "风车只在原地转。");
            choice(nlxl, 501, "3, 9, 27, 81, ( )，括号里应填几？", "162", "243", "324", "108", "B", "每个数是前一个的3倍。");
            choice(nlxl, 502, "2, 3, 5, 8, 12, ( )，括号里应填几？", "15", "16", "17", "18", "C", "差依次是1,2,3,4,5。");
            choice(nlxl, 503, "一个数加上5再乘2得20，这个数是几？", "3", "5", "7", "10", "B", "20÷2-5=5。");
            String[][] baiKeBank = {
                    {"世界上最高的山峰是？", "泰山", "珠穆朗玛峰", "华山", "黄山", "2"},
                    {"我国最长的河流是？", "黄河", "长江", "珠江", "淮河", "2"},
                    {"一周有几天？", "5", "6", "7", "8", "3"},
                    {"彩虹有几种颜色？", "5", "6", "7", "8", "3"},
                    {"“春眠不觉晓”的下一句是？", "处处闻啼鸟", "夜来风雨声", "花落知多少", "疑是地上霜", "1"},
                    {"地球绕太阳转一圈约多少天？", "30", "180", "365", "730", "3"},
                    {"水的化学式是？", "CO2", "H2O", "O2", "NaCl", "2"},
                    {"中国的国宝动物是？", "老虎", "大熊猫", "金丝猴", "丹顶鹤", "2"},
                    {"四大发明不包括？", "造纸术", "指南针", "火药", "地动仪", "4"},
                    {"一年中白天最长的节气是？", "春分", "夏至", "秋分", "冬至", "2"}};
            // the first level past the app's local 50 (level 51) asks for ids 501 to 510
            for (int i = 0; i < baiKeBank.length; i++) {
                int id = 501 + i;
                String[] question = baiKeBank[i];
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(id));
                m.put("questionName", question[0]);
                m.put("answerA", question[1]);
                m.put("answerB", question[2]);
                m.put("answerC", question[3]);
                m.put("answerD", question[4]);
                m.put("right", Integer.parseInt(question[5]));
                m.put("rightAnswer", "ABCD".substring(Integer.parseInt(question[5]) - 1, Integer.parseInt(question[5])));
                m.put("cateId", 1);
                baiKe.put(id, m);
            }
            riddle(501, "头戴红帽子，身穿白袍子，走路摆架子，说话伸脖子。（打一动物）", "鹅", "鹅头顶红色，羽毛白色。");
            riddle(502, "小小船，白布篷，头也红来桨也红。（打一动物）", "鹅", "白毛浮绿水，红掌拨清波。");
            riddle(503, "上边毛，下边毛，中间一颗黑葡萄。（打一器官）", "眼睛", "睫毛上下，眼珠在中间。");
            riddle(504, "一物生来真奇怪，肚里长出牙齿来。（打一水果）", "石榴", "石榴籽像牙齿。");
            riddle(505, "独木造高楼，没瓦没砖头，人在水下走，水在人上流。（打一物）", "雨伞", "撑着伞在雨里走。");
            riddle(506, "一只船，两头尖，离了水，走得欢。（打一物）", "冰鞋", "冰刀像船，在冰上滑行。");
            riddle(507, "身穿绿衣裳，肚里水汪汪，生的子儿多，个个黑脸膛。（打一水果）", "西瓜", "绿皮红瓤黑籽。");
            riddle(508, "有头没有颈，身上冷冰冰，有翅不能飞，无脚也能行。（打一动物）", "鱼", "鱼有鳍无脚，在水里游。");
            riddle(509, "千根线，万根线，落到水里看不见。（打一自然现象）", "雨", "雨丝落进水里就不见了。");
            riddle(510, "一个老头，不跑不走，请他睡觉，他就摇头。（打一玩具）", "不倒翁", "不倒翁一推就摇。");
            // the first level past the app's local 100 (level 101) asks for ids 501 to 510
            String[][] guess = {{"505.png", "一箭双雕"}, {"506.png", "鸡飞蛋打"}, {"507.png", "虎头蛇尾"},
                    {"508.png", "一石二鸟"}, {"509.png", "对牛弹琴"}};
            for (int i = 0; i < guess.length; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", 505 + i);
                m.put("path", guess[i][0]);
                m.put("answer1", guess[i][1]);
                m.put("answer2", "");
                idiomGuess.put(505 + i, m);
            }
            solitaire(501, new String[]{"一心一意", "意气风发", "发扬光大"});
            solitaire(502, new String[]{"大公无私", "私心杂念", "念念不忘"});
            // biShun: the stroke outlines as StrokeParser reads them (x,y bytes on a 96 grid, -1
            // after each stroke and one more at the end)
            hanZi(1, "田", "tián", "田", "田地", "22,17,19,20,19,78,22,81,25,78,25,20,-1,19,20,22,23,71,-105,71,78,74,81,77,78,77,-111,22,17,-1,19,49,22,52,74,52,77,49,74,46,22,46,-1,48,17,45,20,45,78,48,81,51,78,51,20,-1,19,78,22,81,74,81,77,78,74,75,22,75,-1,-1");
            hanZi(2, "林", "lín", "木", "树林", "7,36,10,39,44,39,47,36,44,33,10,33,-1,27,13,24,16,24,84,27,87,30,84,30,16,-1,29,37,24,38,7,64,8,69,13,68,30,42,-1,29,44,29,48,38,60,42,60,42,56,33,44,-1,47,36,50,39,88,39,91,36,88,33,50,33,-1,69,13,66,16,66,84,69,87,72,84,72,16,-1,71,37,66,38,47,70,48,75,53,74,72,42,-1,70,42,70,46,86,68,90,68,90,64,74,42,-1,-1");
            hanZi(3, "王", "wáng", "王", "国王", "21,22,24,25,72,25,75,22,72,19,24,19,-1,25,48,28,51,68,51,71,48,68,45,28,45,-1,48,19,45,22,45,78,48,81,51,78,51,22,-1,15,78,18,81,78,81,81,78,78,75,18,75,-1,-1");
            hanZi(4, "古", "gǔ", "十", "古代", "13,28,16,31,80,31,83,28,80,25,16,25,-1,48,9,45,12,45,50,48,53,51,50,51,12,-1,28,47,25,50,25,84,28,87,31,84,31,50,-1,25,50,28,53,65,-75,65,84,68,87,71,84,71,-81,28,47,-1,25,84,28,87,68,87,71,84,68,81,28,81,-1,-1");
        }

        private void hanZi(int id, String zi, String pinyin, String radical, String phrase, String biShun) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("zi", zi);
            m.put("pinyin", pinyin);
            m.put("radical", radical);
            m.put("phrase", phrase);
            m.put("biShun", biShun);
            hanZi.put(id, m);
        }

        private static void choice(Map<Integer, Map<String, Object>> bank, int id, String question, String a,
                                   String b, String c, String d, String right, String explain) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(id));
            m.put("question", question);
            m.put("answerA", a);
            m.put("answerB", b);
            m.put("answerC", c);
            m.put("answerD", d);
            m.put("answerE", "");
            m.put("rightAnswer", right);
            m.put("explain", explain);
            m.put("images", "");
            m.put("explainImages", "");
            bank.put(id, m);
        }

        private void riddle(int id, String question, String answer, String explain) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(id));
            m.put("question", question);
            m.put("answer", answer);
            m.put("explain", explain);
            miYu.put(id, m);
        }

        /**
         * A chain of four-character idioms, each starting with the last character of the one
         * before: the first runs along row 0, the next down from its end, the next along from
         * that end ...; the first and last character of each idiom are shown.
         */
        private void solitaire(int id, String[] names) {
            List<Object> idioms = new ArrayList<>();
            Map<String, Boolean> shown = new LinkedHashMap<>();
            int row = 0;
            int col = 0;
            List<int[][]> cells = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                int[][] idiomCells = new int[4][];
                for (int k = 0; k < 4; k++) {
                    idiomCells[k] = i % 2 == 0 ? new int[]{row, col + k} : new int[]{row + k, col};
                }
                cells.add(idiomCells);
                shown.merge(idiomCells[0][0] + "," + idiomCells[0][1], true, (x, y) -> true);
                shown.merge(idiomCells[3][0] + "," + idiomCells[3][1], true, (x, y) -> true);
                row = idiomCells[3][0];
                col = idiomCells[3][1];
            }
            for (int i = 0; i < names.length; i++) {
                List<Object> positions = new ArrayList<>();
                List<Integer> visible = new ArrayList<>();
                for (int k = 0; k < 4; k++) {
                    int[] cell = cells.get(i)[k];
                    boolean isVisible = shown.getOrDefault(cell[0] + "," + cell[1], false);
                    Map<String, Object> position = new LinkedHashMap<>();
                    position.put("id", k);
                    position.put("rowX", cell[0]);
                    position.put("cloumnY", cell[1]);
                    position.put("text", names[i].substring(k, k + 1));
                    position.put("isVisible", isVisible);
                    positions.add(position);
                    if (isVisible) {
                        visible.add(k);
                    }
                }
                Map<String, Object> idiom = new LinkedHashMap<>();
                idiom.put("level", id);
                idiom.put("sequence", i + 1);
                idiom.put("name", names[i]);
                idiom.put("positions", positions);
                idiom.put("visablePos", visible);
                idioms.add(idiom);
            }
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("level", id);
            level.put("idiomNum", names.length);
            level.put("idioms", idioms);
            idiomSolitaire.put(id, level);
        }
    }

    @Override
    public void register(Router router) {
        router.post("tw/question/njjzw/list", (r, s) -> range(r, s, s.area(Banks.class).njjzw));
        router.post("tw/question/nlxl/list", (r, s) -> range(r, s, s.area(Banks.class).nlxl));
        router.post("tw/question/bai_ke/list", (r, s) -> range(r, s, s.area(Banks.class).baiKe));
        router.post("tw/question/mi_yu/list", (r, s) -> range(r, s, s.area(Banks.class).miYu));
        router.post("tw/question/idiom_guess/list", GameApi::idiomGuess);
        router.get(PICTURE_PATH, GameApi::picture);
        router.post("tw/question/idiom_solitaire", GameApi::solitaire);
        router.post("tw/question/random/list", GameApi::random);
        router.post("tw/rank/other", GameApi::rank);
        router.post("shizi/hanZi", GameApi::hanZi);
    }

    static Reply range(Request r, Store s, Map<Integer, Map<String, Object>> bank) throws ApiException {
        s.requireUser(r.require("userId"));
        int startId = r.intParam("startId", 0);
        int endId = r.intParam("endId", startId);
        List<Object> list = new ArrayList<>();
        synchronized (bank) {
            for (Map.Entry<Integer, Map<String, Object>> e : bank.entrySet()) {
                if (e.getKey() >= startId && e.getKey() <= endId) {
                    list.add(e.getValue());
                }
            }
        }
        return Reply.encrypted(questionList(list), Keys.user());
    }

    /** The picture questions in [startId, endId], each path the address of its picture here. */
    static Reply idiomGuess(Request r, Store s) throws ApiException {
        Map<Integer, Map<String, Object>> bank = new LinkedHashMap<>();
        synchronized (s.area(Banks.class).idiomGuess) {
            for (Map.Entry<Integer, Map<String, Object>> e : s.area(Banks.class).idiomGuess.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>(e.getValue());
                m.put("path", "http://" + r.host + "/" + PICTURE_PATH + m.get("path"));
                bank.put(e.getKey(), m);
            }
        }
        return range(r, s, bank);
    }

    /** A question's picture: a plain placeholder, one solid colour. */
    static Reply picture(Request r, Store s) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFB74D));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return Reply.bytes(500, "text/plain", new byte[0]);
        }
        return Reply.bytes(200, "image/png", out.toByteArray());
    }

    static Reply solitaire(Request r, Store s) throws ApiException {
        s.requireUser(r.require("userId"));
        int id = r.intParam("id", 0);
        Map<String, Object> level = s.area(Banks.class).idiomSolitaire.get(id);
        if (level == null) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有这一关");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", level);
        return Reply.encrypted(m, Keys.user());
    }

    static Reply hanZi(Request r, Store s) throws ApiException {
        Map<String, Object> zi = s.area(Banks.class).hanZi.get(r.intParam("id", 0));
        if (zi == null) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有这个字");
        }
        return Reply.encrypted(zi, Keys.user());
    }

    /** RANDOM_COUNT questions drawn from the brain-teaser, brain-training and encyclopedia banks. */
    static Reply random(Request r, Store s) throws ApiException {
        s.requireUser(r.require("userId"));
        Banks b = s.area(Banks.class);
        List<Map<String, Object>> all = new ArrayList<>();
        all.addAll(b.njjzw.values());
        all.addAll(b.nlxl.values());
        for (Map<String, Object> q : b.baiKe.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "bk" + q.get("id"));
            m.put("question", q.get("questionName"));
            m.put("answerA", q.get("answerA"));
            m.put("answerB", q.get("answerB"));
            m.put("answerC", q.get("answerC"));
            m.put("answerD", q.get("answerD"));
            m.put("answerE", "");
            m.put("rightAnswer", q.get("rightAnswer"));
            m.put("explain", "");
            all.add(m);
        }
        synchronized (b.random) {
            Collections.shuffle(all, b.random);
        }
        return Reply.encrypted(questionList(new ArrayList<>(all.subList(0, Math.min(RANDOM_COUNT, all.size())))),
                Keys.user());
    }

    /** Users ranked by the level they reached in the game (gameKey); the asker is selfInfo. */
    static Reply rank(Request r, Store s) throws ApiException {
        User self = s.requireUser(r.require("userId"));
        String gameKey = r.require("gameType");
        List<User> users = new ArrayList<>(s.users.values());
        users.sort(Comparator.comparingInt((User u) -> gameLevel(u, gameKey)).reversed());
        List<Object> top = new ArrayList<>();
        Object selfInfo = null;
        for (int i = 0; i < users.size(); i++) {
            User u = users.get(i);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uuid", u.uuid);
            info.put("name", u.name);
            info.put("sex", u.sex);
            info.put("level", u.level);
            info.put("exp", u.exp);
            info.put("headImgUrl", u.headImgUrl);
            info.put("headThumbImgUrl", u.headThumbImgUrl);
            info.put("otherGameLevel", gameLevel(u, gameKey));
            info.put("rank", String.valueOf(i + 1));
            if (i < 100) {
                top.add(info);
            }
            if (u == self) {
                selfInfo = info;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("selfInfo", selfInfo);
        m.put("topList", top);
        return Reply.encrypted(m, Keys.user());
    }

    /** The level of that game in the user's gameInfos ([{gameKey, level}, ...]); 0 when absent. */
    static int gameLevel(User u, String gameKey) {
        if (u.gameInfos == null || u.gameInfos.trim().isEmpty()) {
            return 0;
        }
        try {
            JsonElement e = JsonParser.parseString(u.gameInfos);
            if (e.isJsonArray()) {
                for (JsonElement item : (JsonArray) e) {
                    JsonObject o = item.getAsJsonObject();
                    if (o.has("gameKey") && gameKey.equals(o.get("gameKey").getAsString()) && o.has("level")) {
                        return o.get("level").getAsInt();
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // gameInfos that are not the list count as no level
        }
        return 0;
    }

    private static Map<String, Object> questionList(List<?> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("questionInfoList", list);
        return m;
    }
}
