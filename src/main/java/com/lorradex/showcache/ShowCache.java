/*
 * Counts how often each show id is displayed under each load component, keeping today's counts and
 * earlier days' counts in two concurrent maps, and turns them into a compact feature string with a
 * status code for requests. recordShow increments today's bucket in memory and passes the running
 * count to DayStore on a background task. rollDayIfNeeded runs before recording and before each
 * snapshot request, and folds today into the previous-day map when the local calendar day changes.
 * ensureHistoryLoaded fills the previous-day map from DayStore in the background; until that
 * finishes, buildShowListSnapshot falls back to the JSON copy of that map kept in the key-value
 * store. Each bucket list is locked on itself while read or changed, and day rolls and history
 * merges are serialized on the class lock.
 */
package com.lorradex.showcache;

import android.text.TextUtils;

import com.lorradex.annotation.Keep;
import com.lorradex.app.AppContext;
import com.lorradex.executor.TaskExecutor;
import com.lorradex.keyvalue.KeyValueStore;
import com.lorradex.storage.StoreFactory;
import com.lorradex.task.NamedTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep(value = {0, 1, 315, 233})
public final class ShowCache {

    // Immutable count of one show id under one load component, with the page and tab names last
    // seen for it. Updates always build a new Bucket and replace the list entry, so copies of a
    // list can share Bucket objects without seeing later changes.
    @Keep(value = {0, 1, 315, 710})
    public static final class Bucket {

        public final int count;
        public final String loadCompId;
        public final String pageName;
        public final String showId;
        public final String tabName;

        public Bucket(String loadCompId, String showId, String pageName, String tabName, int count) {
            this.loadCompId = loadCompId;
            this.showId = showId;
            this.pageName = pageName;
            this.tabName = tabName;
            this.count = count;
        }
    }

    // Result of buildShowListSnapshot: the feature string for one load component and the status
    // chosen by resolveRequestStatus.
    @Keep(value = {0, 1, 315, 1659})
    public static final class Snapshot {
        public final String feature;
        public final int status; // 1/2/3/6/0/4/5

        private Snapshot(String feature, int status) {
            this.feature = feature;
            this.status = status;
        }
    }

    // 数据结构：loadCompId -> 曝光桶列表
    // 当天：由 recordShow 增量写入
    // 历史：由 ensureHistoryLoaded 加载，跨天时并入当天数据
    public static final Map<String, ArrayList<Bucket>> todayBuckets = new ConcurrentHashMap<>();
    public static final Map<String, ArrayList<Bucket>> previousBuckets = new ConcurrentHashMap<>();

    // Makes sure only one history load task runs at a time. It is set by compareAndSet in
    // ensureHistoryLoaded and cleared when the task ends or cannot be scheduled.
    public static final AtomicBoolean historyLoading = new AtomicBoolean(false);
    // True once history for currentDay has been merged in, or once a failed load has been given up
    // on. rollDayIfNeeded clears it so the next request reloads history.
    public static final AtomicBoolean historyLoaded = new AtomicBoolean(false);

    // 当前“日边界”标识：epoch_day
    public static volatile long currentDay = toEpochDay(System.currentTimeMillis());
    // Days that have stored counts, read lazily from the "has_days" key by getHistoryDaySet;
    // callers lock on the set itself while reading or changing it.
    public static volatile HashSet<Long> historyDays;
    // Parsed copy of the "show_list" key, filled by loadShowListSnapshot and replaced after each
    // write, so later fallbacks skip JSON parsing.
    public static volatile Map<String, ArrayList<Bucket>> loadedShowList;
    // Backing store: "has_days" holds a JSON array of epoch days and "show_list" holds the JSON
    // snapshot of previousBuckets.
    public static final KeyValueStore store = StoreFactory.create(AppContext.getInstance().getContext(), "stage_f_show");

    private ShowCache() {
    }

    // Double-checked lazy load. The volatile read avoids locking once the set exists, and the
    // second read under the class lock stops two first callers from each building a separate set.
    private static HashSet<Long> getHistoryDaySet() {
        HashSet<Long> set = historyDays;
        if (set != null) return set;
        synchronized (ShowCache.class) {
            set = historyDays;
            if (set != null) return set;
            return historyDays = loadHistoryDays();
        }
    }

    private static HashSet<Long> loadHistoryDays() {
        HashSet<Long> set = new HashSet<>();
        try {
            // A missing key yields an empty set; any parse error is swallowed and keeps the days
            // read up to that point.
            String v = store.getString("has_days", "[]");
            JSONArray arr = new JSONArray(v);
            for (int i = 0; i < arr.length(); i++) {
                long d = arr.optLong(i, 0L);
                set.add(d);
            }
        } catch (Throwable ignore) {
        }
        return set;
    }

    public static Map getPreviousBuckets() {
        return previousBuckets;
    }

    // Reads the JSON written by writeShowListSnapshot. It drops components with no id or no
    // buckets, and buckets with an empty show id or a count below 1.
    private static Map<String, ArrayList<Bucket>> loadShowListSnapshot() {
        Map<String, ArrayList<Bucket>> cached = loadedShowList;
        if (cached != null) return cached;

        Map<String, ArrayList<Bucket>> result = new HashMap<>();
        try {
            String json = store.getString("show_list", "[]");
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject root = arr.optJSONObject(i);
                if (root == null) continue;

                String componentId = root.optString("load_component_id", "");
                if (TextUtils.isEmpty(componentId)) continue;

                JSONArray bucketsArr = root.optJSONArray("buckets");
                if (bucketsArr == null || bucketsArr.length() <= 0) continue;

                ArrayList<Bucket> bucketList = new ArrayList<>(bucketsArr.length());
                for (int j = 0; j < bucketsArr.length(); j++) {
                    JSONObject o = bucketsArr.optJSONObject(j);
                    if (o == null) continue;

                    String showId = o.optString("show_id", "");
                    int cnt = o.optInt("cnt", 0);
                    if (!TextUtils.isEmpty(showId) && cnt > 0) {
                        // Missing names default to a single space, the same placeholder orSpace
                        // uses, which appendSafe later prints as "null".
                        String pageName = o.optString("s_page_name", " ");
                        String tabName = o.optString("s_t_name", " ");
                        bucketList.add(new Bucket(componentId, showId, pageName, tabName, cnt));
                    }
                }

                if (!bucketList.isEmpty()) {
                    result.put(componentId, bucketList);
                }
            }
        } catch (Throwable ignore) {
        }

        // Cached even when the store was empty or unreadable, so the value is parsed only once
        // until writeShowListSnapshot replaces the cache.
        loadedShowList = result;
        return result;
    }

    public static void persistShowList() {
        saveShowListSafely();
    }

    // Rethrows any failure, including the checked JSONException, unwrapped through sneakyThrow, so
    // callers of persistShowList see the original exception.
    private static void saveShowListSafely() {
        try {
            writeShowListSnapshot();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Serializes previousBuckets, never todayBuckets, to "show_list" using the same filters
    // loadShowListSnapshot applies on reading. It then installs the filtered map as loadedShowList
    // so the cache matches what was stored.
    private static void writeShowListSnapshot() throws JSONException {
        // Copying first, with each list locked only while it is copied, lets the JSON be built
        // without holding any bucket lock.
        Map<String, ArrayList<Bucket>> snap = snapshotBuckets(previousBuckets);
        Map<String, ArrayList<Bucket>> normalized = new HashMap<>();

        JSONArray outArr = new JSONArray();

        for (Map.Entry<String, ArrayList<Bucket>> entry : snap.entrySet()) {
            String componentId = entry.getKey();
            ArrayList<Bucket> bucketList = entry.getValue();
            if (TextUtils.isEmpty(componentId) || bucketList == null || bucketList.isEmpty()) continue;

            JSONArray bucketsArr = new JSONArray();
            ArrayList<Bucket> normalizedBuckets = new ArrayList<>(bucketList.size());

            for (Bucket bucket : bucketList) {
                if (bucket == null || TextUtils.isEmpty(bucket.showId) || bucket.count <= 0) continue;

                JSONObject o = new JSONObject();
                o.put("show_id", bucket.showId);
                o.put("s_page_name", bucket.pageName);
                o.put("s_t_name", bucket.tabName);
                o.put("cnt", bucket.count);
                bucketsArr.put(o);
                normalizedBuckets.add(bucket);
            }
            if (bucketsArr.length() <= 0) continue;

            JSONObject root = new JSONObject();
            root.put("load_component_id", componentId);
            root.put("buckets", bucketsArr);
            outArr.put(root);
            normalized.put(componentId, normalizedBuckets);
        }
        ShowLog.logSnapshot("step3/3 saveSpSnapshot,show_list=" + outArr);
        store.putString("show_list", outArr.toString());
        loadedShowList = normalized;
    }

    public static long getCurrentDay() {
        return currentDay;
    }

    // These raw-Map wrappers let the untyped maps from DayStore reach the typed helpers; their
    // values must still be ArrayList<Bucket>, or iteration fails with a ClassCastException.
    public static void addToTodayBuckets(Map merge) {
        mergeIntoTodayBuckets(merge);
    }

    public static void copyBucketsInto(Map to, Map from) {
        copyBuckets(to, from);
    }

    // Puts a fresh copy of each non-empty list from from into to, so the two maps never share a
    // mutable list; empty or null entries leave to untouched.
    private static void copyBuckets(Map<String, ArrayList<Bucket>> to, Map<String, ArrayList<Bucket>> from) {
        if (to == null || from == null) return;
        for (Map.Entry<String, ArrayList<Bucket>> entry : from.entrySet()) {
            String componentId = entry.getKey();
            ArrayList<Bucket> bucketList = entry.getValue();
            if (TextUtils.isEmpty(componentId) || bucketList == null || bucketList.isEmpty()) continue;
            to.put(componentId, new ArrayList<>(bucketList));
        }
    }

    public static void mergeBuckets(Map to, Map from) {
        mergeInto(to, from);
    }

    // Copies the day set into a primitive array, in set iteration order, while holding its lock.
    // Null entries are skipped, and the array is trimmed when any were, so its length equals the
    // number of non-null days.
    public static long[] getHistoryDays() {
        HashSet<Long> set = getHistoryDaySet();
        synchronized (set) {
            long[] array = new long[set.size()];
            int i = 0;
            for (Long day : set) {
                if (day == null) continue;
                array[i++] = day;
            }
            if (i == array.length) return array;
            long[] trimmed = new long[i];
            System.arraycopy(array, 0, trimmed, 0, i);
            return trimmed;
        }
    }

    // Adds each non-empty component's buckets into to, summing counts per show id through
    // mergeBucketLists; the target list is filled under its own lock.
    private static void mergeInto(Map<String, ArrayList<Bucket>> to, Map<String, ArrayList<Bucket>> from) {
        if (to == null || from == null || from.isEmpty()) return;

        for (Map.Entry<String, ArrayList<Bucket>> entry : from.entrySet()) {
            String componentId = entry.getKey();
            ArrayList<Bucket> bucketList = entry.getValue();
            if (TextUtils.isEmpty(componentId) || bucketList == null || bucketList.isEmpty()) continue;

            ArrayList<Bucket> target = to.get(componentId);
            if (target == null) {
                target = new ArrayList<Bucket>(bucketList.size());
                to.put(componentId, target);
            }
            synchronized (target) {
                mergeBucketLists(target, bucketList);
            }
        }
    }

    public static AtomicBoolean isHistoryLoading() {
        return historyLoading;
    }

    public static AtomicBoolean isHistoryLoaded() {
        return historyLoaded;
    }

    // Detects a change of local calendar day. Under the class lock it sums today's counts into
    // previousBuckets, empties todayBuckets and advances currentDay. The day is computed again
    // after locking so that only the first of several racing threads performs the move.
    private static void rollDayIfNeeded() {
        long now = toEpochDay(System.currentTimeMillis());
        if (now == currentDay) {
            return;
        }

        synchronized (ShowCache.class) {
            now = toEpochDay(System.currentTimeMillis());
            if (now == currentDay) return;

            Map<String, ArrayList<Bucket>> currentSnap = snapshotBuckets(todayBuckets);
            mergeInto(previousBuckets, currentSnap);

            todayBuckets.clear();

            currentDay = now;
            // Clearing the flag makes the next ensureHistoryLoaded reload history for the new day.
            historyLoaded.set(false);
            // Background cleanup keeps stored day rows within the window, and the scheduled save
            // writes the enlarged previousBuckets to the store.
            cleanStoredDay(WindowConfig.getWindowDays());
            scheduleSnapshotSave();
        }
    }

    // Counts one display of showId under loadCompId; empty ids are ignored. The day is rolled
    // first so the count lands in the correct day, then the in-memory count is incremented under
    // the list's lock, and the new total is persisted on a background task. All failures are
    // swallowed.
    public static void recordShow(
        final String loadCompId,
        final String showId,
        final String showPageName,
        final String showTabName
    ) {
        ShowLog.logRecord("step1/3 recordShow,loadCompId=" + loadCompId + ",showId=" + showId
            + ",showPageName=" + showPageName + ",showTabName=" + showTabName);
        if (TextUtils.isEmpty(loadCompId)) return;
        if (TextUtils.isEmpty(showId)) return;

        try {
            rollDayIfNeeded();

            // Captured after the roll so the background save uses the same day the count was added
            // to, even if another roll happens before the save runs.
            final long day = currentDay;

            ArrayList<Bucket> list = getOrCreateBucketList(todayBuckets, loadCompId);

            // Empty names become a single space. The newest names always replace the stored ones,
            // while the count carries over.
            final String pn = orSpace(showPageName);
            final String tn = orSpace(showTabName);

            Bucket updated;
            synchronized (list) {
                int idx = indexOfShow(list, showId);
                if (idx >= 0) {
                    Bucket old = list.get(idx);
                    // Example: a bucket at count 4 is replaced by a new Bucket at count 5 that
                    // carries this call's page and tab names.
                    updated = new Bucket(loadCompId, showId, pn, tn, old.count + 1);
                    list.set(idx, updated);
                } else {
                    updated = new Bucket(loadCompId, showId, pn, tn, 1);
                    list.add(updated);
                }
            }

            final Bucket u = updated;

            TaskExecutor.execute(new NamedTask("hty_show") {
                @Override
                public void run() {
                    try {
                        // Saves the running total, not the increment, so the stored row for the
                        // day holds a cumulative count.
                        DayStore.saveDayCount(day, u, u.count);
                        ShowLog.logRecord("step2/3 recordShow,saveDayCount->hty_show=(" + day + ","
                            + u.loadCompId + "," + u.pageName + "," + u.tabName + "," + u.showId + "," + u.count + ")");
                        // Marks this day as having data and trims the tracked days to the window
                        // length.
                        recordHistoryDay(day, WindowConfig.getWindowDays());
                    } catch (Throwable ignore) {
                    }
                }
            });
        } catch (Throwable ignore) {
        }
    }

    // Starts at most one background load at a time; calls made while history is loaded or while a
    // load is running return at once.
    public static void ensureHistoryLoaded() {
        if (historyLoaded.get()) return;
        if (!historyLoading.compareAndSet(false, true)) {
            return;
        }

        // 在后台线程读取历史，再合并到 previousBuckets / todayBuckets
        final long loadDay = currentDay;
        // The window includes today, so history covers one day fewer. Example: a window of 7 gives
        // 6, and a window of 0 or 1 gives 0.
        final int historyLimit = Math.max(WindowConfig.getWindowDays() - 1, 0);
        try {
            TaskExecutor.execute(new NamedTask("hty_show_load") {
                @Override
                public void run() {
                    try {
                        ShowLog.logHistory("ensureHistoryLoaded,start,winDays=" + WindowConfig.getWindowDays()
                            + ",loadDay=" + loadDay + ",historyDaysLimit=" + historyLimit);
                        // DayStore returns the older days and the load day's counts as separate
                        // maps.
                        DayStore.HistoryData result = DayStore.queryRecentDaysSplit(historyLimit, loadDay);
                        Map history = result.history;
                        Map today = result.currentDay;

                        ShowLog.logHistory("ensureHistoryLoaded,queryRecentDaysSplit,history=" + ShowLog.describe(history)
                            + ",currentDay=" + ShowLog.describe(today));
                        synchronized (ShowCache.class) {
                            // If no roll happened during the query, history replaces
                            // previousBuckets and the load day's stored counts merge into today by
                            // maximum. Otherwise the load day is already past, so both maps are
                            // summed into previousBuckets and the flag stays false to force
                            // another load.
                            if (loadDay == getCurrentDay()) {
                                ShowCache.getPreviousBuckets().clear();
                                copyBucketsInto(ShowCache.getPreviousBuckets(), history);
                                addToTodayBuckets(today);
                                isHistoryLoaded().set(true);
                            } else {
                                mergeBuckets(ShowCache.getPreviousBuckets(), history);
                                mergeBuckets(ShowCache.getPreviousBuckets(), today);
                                isHistoryLoaded().set(false);
                            }
                        }
                        // Writes the refreshed previousBuckets to the store outside the class
                        // lock.
                        persistShowList();
                    } catch (Throwable t) {
                        // A failed load is marked as loaded so requests stop retrying it until the
                        // next day roll clears the flag.
                        isHistoryLoaded().set(true);
                    } finally {
                        isHistoryLoading().set(false);
                    }
                }
            });
        } catch (Throwable t) {
            // If the task cannot be scheduled, the same give-up state is set directly.
            historyLoading.set(false);
            historyLoaded.set(true);
        }
    }

    // Runs DayStore.cleanDays on a background task; both scheduling and cleanup errors are
    // ignored.
    private static void cleanStoredDay(final int keepDays) {
        try {
            TaskExecutor.execute(new NamedTask("hty_clean") {
                @Override
                public void run() {
                    try {
                        DayStore.cleanDays(keepDays);
                    } catch (Throwable ignore) {
                    }
                }
            });
        } catch (Throwable ignore) {
        }
    }


    // Adds day to the tracked set and rewrites "has_days" only when the day was new; a limit of 0
    // or less does nothing. Example: with limit 3 and days {10, 11, 12}, adding 13 drops 10 and
    // stores the other three.
    public static void recordHistoryDay(long day, final int historyDaysLimit) {
        if (historyDaysLimit <= 0) return;
        try {
            HashSet<Long> validDays = getHistoryDaySet();
            synchronized (validDays) {
                if (!validDays.add(day)) return;
                trimHistoryDays(validDays, historyDaysLimit);
                store.putString("has_days", serializeHistoryDays(validDays));
            }
        } catch (Throwable ignore) {
        }
    }

    // Replaces the tracked days with days, skipping nulls, then trims to the limit and rewrites
    // "has_days". A null collection or a limit of 0 or less leaves everything unchanged.
    public static void setHistoryDays(Collection<Long> days, final int historyDaysLimit) {
        if (historyDaysLimit <= 0 || days == null) return;
        try {
            HashSet<Long> validDays = getHistoryDaySet();
            synchronized (validDays) {
                validDays.clear();
                for (Long day : days) {
                    if (day == null) continue;
                    validDays.add(day);
                }
                trimHistoryDays(validDays, historyDaysLimit);
                store.putString("has_days", serializeHistoryDays(validDays));
            }
        } catch (Throwable ignore) {
        }
    }

    // Builds the request feature for one component. It rolls the day, starts a history load if one
    // is needed, and merges the in-memory previous-day and today buckets. When this component's
    // in-memory previous-day list is empty, it falls back to the stored snapshot.
    public static Snapshot buildShowListSnapshot(String loadCompId) {
        ShowLog.logRequest("step2/5 buildShowListSnapshotForRequest,loadCompId=" + loadCompId);
        rollDayIfNeeded();
        // Read before ensureHistoryLoaded, which may set the loading flag, so a request that
        // triggered the load still reports history as pending.
        boolean historyPending = !historyLoaded.get();
        ensureHistoryLoaded();
        if (TextUtils.isEmpty(loadCompId)) {
            return new Snapshot("", historyPending || isHistoryLoading().get() ? 1 : 0);
        }

        // Copies are taken under each list's lock so the merge below runs without holding any
        // lock.
        ArrayList<Bucket> currentBuckets = getBucketsCopy(todayBuckets, loadCompId);
        ArrayList<Bucket> otherBuckets = getBucketsCopy(previousBuckets, loadCompId);
        boolean currentHit = !currentBuckets.isEmpty();
        boolean otherHit = !otherBuckets.isEmpty();
        ShowLog.logRequest("step2/5 buildShowListSnapshotForRequest,bucketCheck,loadCompId=" + loadCompId
            + ",currentBuckets=" + currentBuckets.size()
            + ",otherBuckets=" + otherBuckets.size()
            + ",currentDayKeys=" + todayBuckets.keySet()
            + ",otherDayKeys=" + previousBuckets.keySet());

        // 内存中无历史时回退到持久化的快照
        boolean historySP = false;
        // historySP marks that previous-day buckets came from the store; it can only be true when
        // otherHit is false.
        if (otherBuckets.isEmpty()) {
            Map<String, ArrayList<Bucket>> historySnapshot = loadShowListSnapshot();
            ArrayList<Bucket> historyBuckets = historySnapshot.get(loadCompId);
            if (historyBuckets != null && !historyBuckets.isEmpty()) {
                otherBuckets = new ArrayList<Bucket>(historyBuckets);
                historySP = true;
            }
        }

        ArrayList<Bucket> merged = new ArrayList<>(currentBuckets.size() + otherBuckets.size());
        // Previous days are merged first, so today's entries add their counts to matching show ids
        // and supply the page and tab names.
        mergeBucketLists(merged, otherBuckets);
        mergeBucketLists(merged, currentBuckets);
        String showFeatLt = buildFeatureString(merged);
        ShowLog.logRequest("step3/5 buildShowListSnapshotForRequest,showFeatLt=" + showFeatLt);
        boolean showFeatLtEmpty = showFeatLt.isEmpty();
        int status = resolveRequestStatus(showFeatLtEmpty, currentHit, otherHit, historySP, historyPending);
        return new Snapshot(showFeatLt, status);
    }

    // Traced through the checks below: an empty feature gives 1 if history is pending or loading,
    // else 0. Today plus in-memory earlier days gives 3, today plus the stored snapshot gives 6,
    // and today alone gives 2. In-memory earlier days alone give 4, and the stored snapshot alone
    // gives 5.
    private static int resolveRequestStatus(
        boolean showFeatLtEmpty,
        boolean currentHit,
        boolean otherHit,
        boolean historySP,
        boolean historyPending
    ) {
        if (showFeatLtEmpty) {
            return (historyPending || isHistoryLoading().get()) ? 1 : 0;
        }
        if (currentHit && otherHit && !historySP) return 3;
        if (currentHit && historySP) return 6;
        if (currentHit) return 2;
        if (otherHit && !historySP) return 4;
        if (historySP) return 5;
        return 0;
    }

    // Formats each bucket with a positive count as showId_page_tab_ratio_count, joined by commas,
    // where ratio is the bucket's share of the summed counts. Example: counts 3 and 1 give a total
    // of 4, ratios 0.75 and 0.25, and "a_home_news_0.75_3,b_home_news_0.25_1".
    private static String buildFeatureString(ArrayList<Bucket> buckets) {
        if (buckets == null || buckets.isEmpty()) return "";

        int total = 0;
        for (Bucket bucket : buckets) {
            int count = bucket == null ? 0 : bucket.count;
            total += count > 0 ? count : 0;
        }
        // Returns an empty string instead of dividing by zero when no bucket has a positive count.
        if (total <= 0) return "";

        double invTotal = 1d / total;
        StringBuilder feature = new StringBuilder(buckets.size() * 32);
        boolean first = true;

        for (Bucket bucket : buckets) {
            if (bucket == null || bucket.count <= 0) continue;

            if (!first) feature.append(',');
            first = false;

            appendSafe(feature, bucket.showId).append('_');
            appendSafe(feature, bucket.pageName).append('_');
            appendSafe(feature, bucket.tabName).append('_');
            appendRatio(feature, bucket.count * invTotal).append('_');
            feature.append(bucket.count);
        }

        return feature.toString();
    }

    // Null, empty and the single-space placeholder all print as "null", so missing page or tab
    // names look the same in the feature string.
    public static StringBuilder appendSafe(StringBuilder sb, String s) {
        if (s == null) return sb.append("null");
        int len = s.length();
        if (len == 0) return sb.append("null");
        if (len == 1 && s.charAt(0) == ' ') return sb.append("null");
        return sb.append(s);
    }

    // Rounds the share to two decimals by adding 0.5 and truncating. Example: 1/3 gives 33.83,
    // truncated to 33 and printed as "0.33"; 1/20 gives "0.05"; 199/200 reaches 100 and prints
    // "1.00".
    private static StringBuilder appendRatio(StringBuilder out, double v) {
        int p = (int) (v * 100.0 + 0.5);
        if (p >= 100) {
            out.append("1.00");
            return out;
        }

        out.append("0.");
        if (p < 10) out.append('0');
        out.append(p);
        return out;
    }

    // Scheduling errors are not caught here and reach the caller of rollDayIfNeeded.
    private static void scheduleSnapshotSave() {
        TaskExecutor.execute(new NamedTask("hty_sp_save") {
            @Override
            public void run() {
                ShowCache.persistShowList();
            }
        });
    }

    // Merges stored counts into todayBuckets, keeping the larger count per show id instead of
    // summing. recordShow stores each day's running total, and the in-memory count may already
    // include the same displays. Example: 5 in memory and 3 stored leave 5.
    private static void mergeIntoTodayBuckets(Map<String, ArrayList<Bucket>> merge) {
        if (merge == null || merge.isEmpty()) return;

        for (Map.Entry<String, ArrayList<Bucket>> entry : merge.entrySet()) {
            String componentId = entry.getKey();
            ArrayList<Bucket> bucketList = entry.getValue();
            if (TextUtils.isEmpty(componentId) || bucketList == null || bucketList.isEmpty()) continue;

            ArrayList<Bucket> target = getOrCreateBucketList(todayBuckets, componentId);
            synchronized (target) {
                for (Bucket bucket : bucketList) {
                    if (bucket == null || TextUtils.isEmpty(bucket.showId) || bucket.count <= 0) continue;
                    int idx = indexOfShow(target, bucket.showId);
                    if (idx < 0) {
                        target.add(bucket);
                    } else {
                        int max = Math.max(target.get(idx).count, bucket.count);
                        target.set(idx, new Bucket(componentId, bucket.showId, bucket.pageName, bucket.tabName, max));
                    }
                }
            }
        }
    }

    // Returns an unshared copy of one component's list, or a new empty list when there is none, so
    // callers may change the result freely.
    private static ArrayList<Bucket> getBucketsCopy(Map<String, ArrayList<Bucket>> source, String loadCompId) {
        ArrayList<Bucket> list = source.get(loadCompId);
        if (list == null || list.isEmpty()) return new ArrayList<Bucket>();
        synchronized (list) {
            return new ArrayList<Bucket>(list);
        }
    }

    // Copies each non-empty list under its own lock into a plain HashMap; each list reflects the
    // moment it was visited, and later changes to source do not reach the copy.
    private static Map<String, ArrayList<Bucket>> snapshotBuckets(Map<String, ArrayList<Bucket>> source) {
        Map<String, ArrayList<Bucket>> snap = new HashMap<>();
        for (Map.Entry<String, ArrayList<Bucket>> entry : source.entrySet()) {
            String componentId = entry.getKey();
            ArrayList<Bucket> list = entry.getValue();
            if (TextUtils.isEmpty(componentId) || list == null || list.isEmpty()) continue;
            synchronized (list) {
                snap.put(componentId, new ArrayList<>(list));
            }
        }
        return snap;
    }

    // Sums counts per show id and appends unseen ids in source order. On a match the existing ids
    // stay and the source's page and tab names replace the old ones. Example: target x=2 and
    // source x=3 give x=5. Callers that share target lock it first.
    private static void mergeBucketLists(ArrayList<Bucket> target, ArrayList<Bucket> source) {
        if (target == null || source == null || source.isEmpty()) return;
        for (Bucket s : source) {
            if (s == null || TextUtils.isEmpty(s.showId) || s.count <= 0) continue;
            int idx = indexOfShow(target, s.showId);
            if (idx < 0) {
                target.add(s);
            } else {
                Bucket old = target.get(idx);
                target.set(idx, new Bucket(old.loadCompId, old.showId, s.pageName, s.tabName, old.count + s.count));
            }
        }
    }

    // putIfAbsent settles a race between two creators: the loser gets the winner's list, so all
    // increments land in one list. This relies on the atomic putIfAbsent of the ConcurrentHashMap
    // fields passed in.
    private static ArrayList<Bucket> getOrCreateBucketList(Map<String, ArrayList<Bucket>> map, String loadCompId) {
        ArrayList<Bucket> list = map.get(loadCompId);
        if (list != null) return list;

        ArrayList<Bucket> created = new ArrayList<>();
        ArrayList<Bucket> prev = map.putIfAbsent(loadCompId, created);
        return prev != null ? prev : created;
    }

    // Linear scan for the first bucket with showId; returns -1 for a null list, an empty id or no
    // match.
    private static int indexOfShow(ArrayList<Bucket> list, String showId) {
        if (list == null || TextUtils.isEmpty(showId)) return -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Bucket bucket = list.get(i);
            if (bucket == null) continue;
            if (showId.equals(bucket.showId)) return i;
        }
        return -1;
    }

    private static String orSpace(String s) {
        return TextUtils.isEmpty(s) ? " " : s;
    }

    // Shifts UTC milliseconds by the default zone's offset at that instant before dividing by a
    // day, so days change at local midnight. Example: with a +8 hour offset, 16:30 UTC on epoch
    // day N is 00:30 local, which gives N+1.
    private static long toEpochDay(long timeMs) {
        long localMs = timeMs + TimeZone.getDefault().getOffset(timeMs);
        return localMs / 86400000L;
    }

    // Removes the smallest day until at most historyDaysLimit remain, rescanning the set for each
    // removal.
    private static void trimHistoryDays(HashSet<Long> validDays, int historyDaysLimit) {
        while (validDays.size() > historyDaysLimit) {
            long oldest = Long.MAX_VALUE;
            for (Long day : validDays) {
                if (day == null) continue;
                if (day < oldest) oldest = day;
            }
            validDays.remove(oldest);
        }
    }

    // Writes the days as a JSON array of numbers in set iteration order, the format
    // loadHistoryDays reads back.
    private static String serializeHistoryDays(HashSet<Long> validDays) {
        StringBuilder sb = new StringBuilder(validDays.size() * 8 + 2);
        sb.append('[');
        boolean first = true;
        for (Long day : validDays) {
            if (day == null) continue;
            if (!first) sb.append(',');
            first = false;
            sb.append(day.longValue());
        }
        sb.append(']');
        return sb.toString();
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable pass as an unchecked exception. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t); the method
        // never returns normally.
        throw (T) thrown;
    }
}
