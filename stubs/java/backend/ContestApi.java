// Part of the stand-in for the app's own backend: the contest (争霸赛), its question bank,
// rankings and seasons, and the practice tab's question bank (:18080 ztcg/).
package backend;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contest: tw/question/course (subjects by stage), tw/question/unit/list, tw/question/list (a
 * unit's questions), tw/question/termquestion/list (a term's), tw/question/answer/v2 (a played
 * round: counted per course and per month), tw/question/answer/info, tw/question/correct and the
 * rankings tw/question/rank/{month|all} (right answers of the stage), tw/rank/global/{type}
 * (exp, gold or goodwill; the stand-in keeps totals only, so every period ranks the totals).
 * Seasons are the calendar months:
 * tw/season/info lists this month and the two before it, tw/season/rank ranks a month (its
 * right answers, shown as the rows' exp).
 * Practice tab: ztcg/tw/question/category, current, next (groups of question ids), list, correct.
 * The bank is small: a few real questions a course, the same for every grade and semester.
 */
public final class ContestApi implements Area {

    static final String[] COURSES = {"yuwen", "shuxue", "yingyu", "wuli", "huaxue", "shengwu", "lishi", "dili", "zhengzhi"};
    static final String[] COURSES_CN = {"语文", "数学", "英语", "物理", "化学", "生物", "历史", "地理", "政治"};
    static final String[][] UNITS = {
            {"古诗文阅读", "字词与成语", "病句辨析"},
            {"有理数运算", "一元一次方程", "几何初步"},
            {"词汇", "时态", "阅读理解"},
            {"声现象", "光现象", "力与运动"},
            {"物质的变化", "空气与氧气", "水与溶液"},
            {"细胞", "生物与环境", "人体生理"},
            {"中国古代史", "中国近代史", "世界史"},
            {"地球与地图", "中国的自然环境", "世界地理"},
            {"道德修养", "法律常识", "国情国策"},
    };
    /** Single choice, per course: question, A, B, C, D, right option, explanation. */
    static final String[][][] CHOICE = {
            {{"“床前明月光”的作者是谁？", "杜甫", "李白", "王维", "白居易", "B", "出自李白《静夜思》。"},
                    {"下列词语中没有错别字的一项是：", "再接再励", "迫不急待", "走投无路", "一愁莫展", "C", "应为再接再厉、迫不及待、一筹莫展。"},
                    {"“三人行，必有我师焉”出自：", "《论语》", "《孟子》", "《庄子》", "《荀子》", "A", "出自《论语·述而》。"},
                    {"“春眠不觉晓”的下一句是：", "处处闻啼鸟", "夜来风雨声", "花落知多少", "明月照高楼", "A", "孟浩然《春晓》。"}},
            {{"3 + 5 × 2 = ?", "16", "13", "11", "10", "B", "先乘后加：5×2=10，3+10=13。"},
                    {"方程 2x + 4 = 10 的解是：", "x = 2", "x = 3", "x = 4", "x = 7", "B", "2x = 6，x = 3。"},
                    {"-3 的绝对值是：", "-3", "3", "1/3", "0", "B", "负数的绝对值是它的相反数。"},
                    {"三角形内角和是多少度？", "90", "180", "270", "360", "B", "三角形内角和为 180°。"}},
            {{"I ___ a student.", "am", "is", "are", "be", "A", "主语 I 用 am。"},
                    {"She ___ to school every day.", "go", "goes", "going", "gone", "B", "一般现在时第三人称单数加 s/es。"},
                    {"“apple”的中文意思是：", "香蕉", "苹果", "橘子", "梨", "B", "apple 即苹果。"},
                    {"Yesterday we ___ football.", "play", "plays", "played", "playing", "C", "yesterday 用一般过去时。"}},
            {{"声音在下列哪种介质中不能传播？", "空气", "水", "钢铁", "真空", "D", "声音的传播需要介质。"},
                    {"光在真空中的传播速度约为：", "3×10^8 m/s", "340 m/s", "3×10^5 m/s", "1500 m/s", "A", "约 3×10^8 m/s。"},
                    {"力的单位是：", "焦耳", "瓦特", "牛顿", "帕斯卡", "C", "力的国际单位是牛顿。"},
                    {"平面镜成的像是：", "实像", "虚像", "放大的像", "倒立的像", "B", "平面镜成正立等大的虚像。"}},
            {{"下列变化属于化学变化的是：", "冰融化", "铁生锈", "酒精挥发", "玻璃破碎", "B", "铁生锈生成了新物质。"},
                    {"空气中含量最多的气体是：", "氧气", "二氧化碳", "氮气", "稀有气体", "C", "氮气约占 78%。"},
                    {"水的化学式是：", "H2O", "CO2", "O2", "NaCl", "A", "水由氢、氧元素组成。"},
                    {"能使带火星的木条复燃的气体是：", "氮气", "氧气", "二氧化碳", "氢气", "B", "氧气能支持燃烧。"}},
            {{"细胞中的遗传物质主要存在于：", "细胞膜", "细胞质", "细胞核", "细胞壁", "C", "细胞核是遗传信息库。"},
                    {"植物进行光合作用的主要器官是：", "根", "茎", "叶", "花", "C", "叶中含叶绿体最多。"},
                    {"人体最大的器官是：", "心脏", "皮肤", "肝脏", "肺", "B", "皮肤是人体最大的器官。"},
                    {"生物分类的基本单位是：", "界", "门", "科", "种", "D", "种是最基本的分类单位。"}},
            {{"秦始皇统一六国是在哪一年？", "公元前 221 年", "公元前 206 年", "公元 220 年", "公元前 770 年", "A", "公元前 221 年秦统一。"},
                    {"鸦片战争爆发于：", "1840 年", "1894 年", "1911 年", "1919 年", "A", "1840 年鸦片战争爆发。"},
                    {"开创“贞观之治”的皇帝是：", "唐高祖", "唐太宗", "唐玄宗", "武则天", "B", "唐太宗李世民。"},
                    {"第一次工业革命首先发生在：", "法国", "美国", "英国", "德国", "C", "18 世纪 60 年代的英国。"}},
            {{"世界上面积最大的大洋是：", "大西洋", "印度洋", "太平洋", "北冰洋", "C", "太平洋面积最大。"},
                    {"我国最长的河流是：", "黄河", "长江", "珠江", "黑龙江", "B", "长江全长约 6300 千米。"},
                    {"地球自转的方向是：", "自东向西", "自西向东", "自南向北", "自北向南", "B", "地球自西向东自转。"},
                    {"我国的首都是：", "上海", "北京", "南京", "西安", "B", "北京是中国首都。"}},
            {{"我国的根本大法是：", "刑法", "民法典", "宪法", "教育法", "C", "宪法是国家的根本大法。"},
                    {"公民的基本义务不包括：", "遵守宪法和法律", "依法纳税", "依法服兵役", "出国旅游", "D", "出国旅游不是义务。"},
                    {"中华人民共和国成立于：", "1945 年", "1949 年", "1954 年", "1978 年", "B", "1949 年 10 月 1 日。"},
                    {"诚实守信属于：", "法律规范", "道德规范", "技术规范", "自然规律", "B", "诚信是基本的道德规范。"}},
    };
    /** True or false, per course: statement, right option (A 对 / B 错), explanation. */
    static final String[][][] JUDGE = {
            {{"《红楼梦》的作者是曹雪芹。", "A", "曹雪芹著前八十回。"}, {"“一丝不苟”形容做事马虎。", "B", "形容做事认真细致。"}},
            {{"0 是最小的自然数。", "A", "自然数从 0 开始。"}, {"两个负数相乘得负数。", "B", "负负得正。"}},
            {{"“Thank you” 的答语可以是 “You're welcome”。", "A", "常用答语。"}, {"“book” 的复数是 “bookes”。", "B", "应为 books。"}},
            {{"物体的质量随位置改变而改变。", "B", "质量不随位置改变。"}, {"光在同种均匀介质中沿直线传播。", "A", "光沿直线传播。"}},
            {{"氧气易溶于水。", "B", "氧气不易溶于水。"}, {"分子在不停地运动。", "A", "分子永不停息地做无规则运动。"}},
            {{"病毒没有细胞结构。", "A", "病毒由蛋白质外壳和遗传物质组成。"}, {"鲸是鱼类。", "B", "鲸是哺乳动物。"}},
            {{"辛亥革命推翻了清朝统治。", "A", "1911 年辛亥革命。"}, {"郑和下西洋发生在宋朝。", "B", "发生在明朝。"}},
            {{"赤道是地球上最长的纬线。", "A", "赤道周长约 4 万千米。"}, {"我国地势西低东高。", "B", "我国地势西高东低。"}},
            {{"权利和义务是统一的。", "A", "没有无义务的权利。"}, {"未成年人不受法律保护。", "B", "国家依法保护未成年人。"}},
    };
    /** Fill in, per course: question, answer, explanation. */
    static final String[][] FILL = {
            {"“海内存知己”的下一句是____。", "天涯若比邻", "王勃《送杜少府之任蜀州》。"},
            {"12 ÷ 4 = ____", "3", "12 里有 3 个 4。"},
            {"“book” 的复数形式是____。", "books", "一般名词加 s。"},
            {"1 千米 = ____ 米", "1000", "千表示 1000。"},
            {"水的化学式是____。", "H2O", "两个氢原子和一个氧原子。"},
            {"细胞分裂时先分裂的是____。", "细胞核", "细胞核先一分为二。"},
            {"秦朝的建立者是____。", "秦始皇", "嬴政称始皇帝。"},
            {"世界上最大的洲是____。", "亚洲", "亚洲面积最大。"},
            {"我国的根本大法是____。", "宪法", "宪法具有最高法律效力。"},
    };
    static final String[] TYPES = {"dan_xuan", "pan_duan", "tian_kong", "ting_li"};
    static final int GROUP_SIZE = 3;
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");

    /** Per user: right and wrong answers by course and right answers by month; stage; corrections. */
    public static final class Contest {
        final Map<String, Map<String, int[]>> byCourse = new HashMap<>();
        final Map<String, Map<String, Integer>> rightByMonth = new HashMap<>();
        final Map<String, Integer> stage = new HashMap<>();
        final Map<String, Integer> practiceGroup = new HashMap<>();
        public final List<String[]> corrections = new ArrayList<>();
    }

    @Override
    public void register(Router router) {
        router.get("tw/question/course", (r, s) -> Reply.encrypted(subjects(), Keys.user()));
        router.post("tw/question/unit/list", (r, s) -> {
            int c = course(r.require("course"));
            int grade = r.intParam("gradeNum", 7);
            int season = r.intParam("season", 1);
            List<Object> units = new ArrayList<>();
            for (int u = 0; u < UNITS[c].length; u++) {
                units.add(map("categoryId", unitId(c, grade, season, u), "point", UNITS[c][u]));
            }
            return Reply.encrypted(map("unitInfoList", units), Keys.user());
        });
        router.post("tw/question/list", (r, s) -> {
            s.requireUser(r.require("userId"));
            int categoryId = r.intParam("categoryId", 0);
            int c = categoryId / 100000;
            if (categoryId <= 0 || c >= COURSES.length || !COURSES[c].equals(r.param("course"))) {
                throw new ApiException(ApiException.BAD_PARAMETERS, "单元不存在");
            }
            return Reply.encrypted(map("questionInfoList", contestQuestions(c, categoryId,
                    categoryId / 1000 % 100, categoryId / 100 % 10)), Keys.user());
        });
        router.post("tw/question/termquestion/list", (r, s) -> {
            s.requireUser(r.require("userId"));
            int c = course(r.require("course"));
            return Reply.encrypted(map("questionInfoList", contestQuestions(c, 0,
                    r.intParam("gradeNum", 7), r.intParam("season", 1))), Keys.user());
        });
        router.post("tw/question/answer/v2", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            String course = COURSES[course(r.require("course"))];
            int right = r.intParam("rightNumber", 0);
            int wrong = r.intParam("errorNumber", 0);
            if (right < 0 || wrong < 0) {
                throw new ApiException(ApiException.BAD_PARAMETERS, "答题数不能为负");
            }
            Contest st = s.area(Contest.class);
            st.stage.put(u.uuid, r.intParam("stage", 2));
            int[] counts = st.byCourse.computeIfAbsent(u.uuid, k -> new LinkedHashMap<>())
                    .computeIfAbsent(course, k -> new int[2]);
            counts[0] += right;
            counts[1] += wrong;
            st.rightByMonth.computeIfAbsent(u.uuid, k -> new HashMap<>())
                    .merge(YearMonth.now().format(MONTH), right, Integer::sum);
            Map<String, Object> infos = answerInfos(st, u.uuid);
            infos.put("rightNumber", right);
            infos.put("errorNumber", wrong);
            return Reply.encrypted(infos, Keys.user());
        });
        router.post("tw/question/answer/info", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            return Reply.encrypted(answerInfos(s.area(Contest.class), u.uuid), Keys.user());
        });
        Handler correct = (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            s.area(Contest.class).corrections.add(new String[]{u.uuid, r.require("questionId"),
                    r.param("course"), r.require("reason")});
            return Reply.ok(true);
        };
        router.post("tw/question/correct", correct);
        router.post("ztcg/tw/question/correct", correct);

        router.post("tw/question/rank/", (r, s) -> {
            User self = s.requireUser(r.require("userId"));
            Contest st = s.area(Contest.class);
            int stage = r.intParam("stage", 2);
            boolean month = "month".equals(r.tail());
            String m = r.param("month") == null || r.param("month").isEmpty()
                    ? YearMonth.now().format(MONTH) : r.param("month");
            List<Object[]> rows = new ArrayList<>();
            for (User u : s.users.values()) {
                Integer us = st.stage.get(u.uuid);
                if (us == null || us != stage) {
                    continue;
                }
                int right = month ? monthRight(st, u.uuid, m) : totals(st, u.uuid)[0];
                rows.add(new Object[]{u, right});
            }
            return Reply.encrypted(rankList(rows, self, st), Keys.user());
        });
        router.post("tw/rank/global/", (r, s) -> {
            User self = s.requireUser(r.require("userId"));
            String type = r.tail();
            List<Object[]> rows = new ArrayList<>();
            for (User u : s.users.values()) {
                int v = type.endsWith("_gold") ? u.gold : type.endsWith("_goodwill") ? u.goodwill : u.exp;
                rows.add(new Object[]{u, v});
            }
            return Reply.encrypted(rankList(rows, self, s.area(Contest.class)), Keys.user());
        });
        router.post("tw/season/info", (r, s) -> {
            List<Object> seasons = new ArrayList<>();
            YearMonth now = YearMonth.now();
            for (int i = 0; i < 3; i++) {
                YearMonth ym = now.minusMonths(i);
                Map<String, Object> season = map("id", Integer.parseInt(ym.format(MONTH)),
                        "name", ym.getYear() + "年" + ym.getMonthValue() + "月挑战赛");
                season.put("rule", "赛季为一个自然月，按本月争霸赛答对题数排名，前 3 名获得奖励。");
                season.put("startTime", ym.atDay(1).toString());
                season.put("endTime", ym.atEndOfMonth().toString());
                season.put("awardNumber", 3);
                season.put("inSeason", i == 0);
                seasons.add(season);
            }
            return Reply.encrypted(seasons, Keys.user());
        });
        router.post("tw/season/rank", (r, s) -> {
            User self = s.requireUser(r.require("userId"));
            String month = r.require("seasonId");
            Contest st = s.area(Contest.class);
            List<Object[]> rows = new ArrayList<>();
            for (User u : s.users.values()) {
                rows.add(new Object[]{u, monthRight(st, u.uuid, month)});
            }
            Map<String, Object> rank = rankList(rows, self, st);
            // the season list shows its score in the exp column: the month's right answers
            for (Object row : (List<?>) rank.get("topList")) {
                ((Map<String, Object>) row).put("exp", ((Map<?, ?>) row).get("totalCount"));
            }
            if (rank.get("selfInfo") != null) {
                ((Map<String, Object>) rank.get("selfInfo")).put("exp", ((Map<?, ?>) rank.get("selfInfo")).get("totalCount"));
            }
            rank.put("awardContent", "前 3 名可获得赛季奖励，请加 QQ 群领取。");
            return Reply.encrypted(rank, Keys.user());
        });

        router.post("ztcg/tw/question/category", (r, s) -> {
            s.requireUser(r.require("userId"));
            int c = course(r.require("course"));
            List<Object> list = new ArrayList<>();
            for (String type : TYPES) {
                int n = practiceIds(c, type).size();
                int groups = (n + GROUP_SIZE - 1) / GROUP_SIZE;
                list.add(map("groupNum", groups, "hasQuestion", n > 0, "questionType", type));
            }
            return Reply.encrypted(list, Keys.user());
        });
        router.post("ztcg/tw/question/current", (r, s) -> group(r, s, false));
        router.post("ztcg/tw/question/next", (r, s) -> group(r, s, true));
        router.post("ztcg/tw/question/list", (r, s) -> {
            s.requireUser(r.require("userId"));
            int c = course(r.require("course"));
            List<Object> list = new ArrayList<>();
            String type = null;
            for (String id : r.require("ids").split(",")) {
                Map<String, Object> q = practiceQuestion(c, Integer.parseInt(id.trim()));
                if (q != null) {
                    type = (String) q.remove("type");
                    list.add(q);
                }
            }
            Map<String, Object> result = map("list", list, "questionType", type);
            return Reply.encrypted(result, Keys.user());
        });
    }

    /** The user's group of a practice type: "current" keeps it, "next" moves on (back to 1 after the last). */
    private static Reply group(Request r, Store s, boolean next) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        int c = course(r.require("course"));
        String type = r.require("questionType").toLowerCase();
        List<Integer> ids = practiceIds(c, type);
        int groups = Math.max(1, (ids.size() + GROUP_SIZE - 1) / GROUP_SIZE);
        Map<String, Integer> current = s.area(Contest.class).practiceGroup;
        String key = u.uuid + "|" + COURSES[c] + "|" + type;
        int g = current.getOrDefault(key, 1);
        if (next) {
            g = r.intParam("currentGroupId", g) % groups + 1;
            current.put(key, g);
        }
        List<Integer> list = new ArrayList<>(ids.subList(Math.min((g - 1) * GROUP_SIZE, ids.size()),
                Math.min(g * GROUP_SIZE, ids.size())));
        return Reply.encrypted(map("currentGroupId", g, "hasNext", g < groups, "list", list,
                "questionType", type), Keys.user());
    }

    static int course(String course) throws ApiException {
        for (int i = 0; i < COURSES.length; i++) {
            if (COURSES[i].equals(course)) {
                return i;
            }
        }
        throw new ApiException(ApiException.BAD_PARAMETERS, "科目不存在 " + course);
    }

    static int unitId(int course, int grade, int season, int unit) {
        return course * 100000 + grade * 1000 + season * 100 + unit + 1;
    }

    private static Object subjects() {
        Map<String, Object> all = map("title", "题王争霸");
        all.put("xiaoxue", stageSubjects(new String[]{"yuwen", "shuxue", "yingyu"}, 4, 6));
        all.put("chuzhong", stageSubjects(COURSES, 7, 9));
        all.put("gaozhong", stageSubjects(COURSES, 10, 12));
        return all;
    }

    private static List<Object> stageSubjects(String[] courses, int from, int to) {
        String[] names = {"", "", "", "", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三"};
        List<Object> out = new ArrayList<>();
        for (String course : courses) {
            int c = java.util.Arrays.asList(COURSES).indexOf(course);
            List<Object> grades = new ArrayList<>();
            for (int g = from; g <= to; g++) {
                // 物理 from grade 8, 化学 from grade 9, as the app's course lists have them.
                if (("wuli".equals(course) && g < 8) || ("huaxue".equals(course) && g < 9)) {
                    continue;
                }
                for (int sem = 1; sem <= 2; sem++) {
                    grades.add(map("grade", names[g] + (sem == 1 ? "上" : "下"), "gradeNum", g, "semester", sem));
                }
            }
            out.add(map("course", course, "courseCn", COURSES_CN[c], "gradeInfos", grades));
        }
        return out;
    }

    private static List<Object> contestQuestions(int c, int categoryId, int grade, int season) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < CHOICE[c].length; i++) {
            String[] q = CHOICE[c][i];
            Map<String, Object> m = map("questionId", String.valueOf(c * 1000 + i + 1), "question", q[0]);
            m.put("answerA", q[1]);
            m.put("answerB", q[2]);
            m.put("answerC", q[3]);
            m.put("answerD", q[4]);
            m.put("rightAnswer", q[5]);
            m.put("explain", q[6]);
            m.put("categoryId", categoryId > 0 ? categoryId : unitId(c, grade, season, i % UNITS[c].length));
            m.put("gradeNum", grade);
            m.put("season", season);
            m.put("difficult", 1 + i % 3);
            list.add(m);
        }
        return list;
    }

    /** Ids of a course's practice questions of one type: 1000·c + 1.., +100 for 判断, +200 for 填空. */
    static List<Integer> practiceIds(int c, String type) {
        List<Integer> ids = new ArrayList<>();
        int n = "dan_xuan".equals(type) ? CHOICE[c].length : "pan_duan".equals(type) ? JUDGE[c].length
                : "tian_kong".equals(type) ? 1 : 0;
        int base = c * 1000 + ("pan_duan".equals(type) ? 100 : "tian_kong".equals(type) ? 200 : 0);
        for (int i = 1; i <= n; i++) {
            ids.add(base + i);
        }
        return ids;
    }

    private static Map<String, Object> practiceQuestion(int c, int id) {
        if (id / 1000 != c) {
            return null;
        }
        int kind = id % 1000 / 100;
        int i = id % 100 - 1;
        Map<String, Object> m = map("id", id, "channelTypeName", COURSES_CN[c]);
        m.put("paperTitle", COURSES_CN[c] + "练习");
        if (kind == 0 && i >= 0 && i < CHOICE[c].length) {
            String[] q = CHOICE[c][i];
            m.put("question", q[0]);
            m.put("answerA", q[1]);
            m.put("answerB", q[2]);
            m.put("answerC", q[3]);
            m.put("answerD", q[4]);
            m.put("rightAnswer", q[5]);
            m.put("explanation", q[6]);
            m.put("type", "dan_xuan");
        } else if (kind == 1 && i >= 0 && i < JUDGE[c].length) {
            String[] q = JUDGE[c][i];
            m.put("question", q[0]);
            m.put("answerA", "对");
            m.put("answerB", "错");
            m.put("rightAnswer", q[1]);
            m.put("explanation", q[2]);
            m.put("type", "pan_duan");
        } else if (kind == 2 && i == 0) {
            m.put("question", FILL[c][0]);
            m.put("rightAnswer", FILL[c][1]);
            m.put("explanation", FILL[c][2]);
            m.put("type", "tian_kong");
        } else {
            return null;
        }
        return m;
    }

    private static int[] totals(Contest st, String uuid) {
        int[] t = new int[2];
        for (int[] counts : st.byCourse.getOrDefault(uuid, Collections.emptyMap()).values()) {
            t[0] += counts[0];
            t[1] += counts[1];
        }
        return t;
    }

    private static int monthRight(Contest st, String uuid, String month) {
        return st.rightByMonth.getOrDefault(uuid, Collections.emptyMap()).getOrDefault(month, 0);
    }

    private static Map<String, Object> answerInfos(Contest st, String uuid) {
        int[] t = totals(st, uuid);
        List<Object> detail = new ArrayList<>();
        for (Map.Entry<String, int[]> e : st.byCourse.getOrDefault(uuid, Collections.emptyMap()).entrySet()) {
            detail.add(map("course", e.getKey(), "count", e.getValue()[0], "errorCount", e.getValue()[1]));
        }
        Map<String, Object> m = map("operationRst", true, "totalCount", t[0]);
        m.put("errorCount", t[1]);
        m.put("detailList", detail);
        return m;
    }

    /**
     * RankListResponse {topList, selfInfo}: users with a value above 0, highest first (ties in
     * registration order), top 50; selfInfo is the requester's row, null while not ranked.
     */
    private static Map<String, Object> rankList(List<Object[]> rows, User self, Contest st) {
        List<Object[]> ranked = new ArrayList<>();
        for (Object[] row : rows) {
            if ((Integer) row[1] > 0) {
                ranked.add(row);
            }
        }
        ranked.sort(Comparator.comparing((Object[] row) -> (Integer) row[1]).reversed());
        List<Object> top = new ArrayList<>();
        Map<String, Object> selfInfo = null;
        for (int i = 0; i < ranked.size(); i++) {
            User u = (User) ranked.get(i)[0];
            Map<String, Object> info = rankInfo(u, (Integer) ranked.get(i)[1], String.valueOf(i + 1), st);
            if (i < 50) {
                top.add(info);
            }
            if (u == self) {
                selfInfo = info;
            }
        }
        return map("topList", top, "selfInfo", selfInfo);
    }

    private static Map<String, Object> rankInfo(User u, int value, String rank, Contest st) {
        Map<String, Object> m = map("uuid", u.uuid, "name", u.name);
        m.put("introduce", u.introduce);
        m.put("sex", u.sex);
        m.put("provinceCode", u.provinceCode);
        m.put("cityCode", u.cityCode);
        m.put("level", u.level);
        m.put("exp", u.exp);
        m.put("gold", u.gold);
        m.put("goodwill", u.goodwill);
        m.put("headImgUrl", u.headImgUrl);
        m.put("headThumbImgUrl", u.headThumbImgUrl);
        m.put("totalCount", value);
        m.put("errorCount", totals(st, u.uuid)[1]);
        m.put("otherGameLevel", value);
        m.put("rank", rank);
        m.put("userStatus", u.userStatus);
        m.put("auditStatus", u.auditStatus);
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
