// Server stand-in: the learning paths under learn-center/learnCenter (course map, unit access, task page, the
// vocabulary, text, listening, grammar and speaking tasks, their answers, scores, ranks and reports). The course is
// the data file's "course"; a unit is open when it is "free" or the account's membership (expireTime) runs; task
// content of a closed unit answers 10005. Answers are kept per paper (one run of a task) and scored from the
// data file's right answers; reports and stars are computed from them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all progress in three maps on a single instance that register builds and binds to every
 * route: papers by id, best stars keyed by account, level, unit and task type, and likes per
 * finished paper. Task routes find the unit in the course data, check access, and then either open
 * a new paper (the task's questions are copied into it) or look one up by paperId for the calling
 * account. Answer routes check that the paper is unfinished and that the question is current,
 * record the answer, and call advance. At the end, advance gives stars from the count of right
 * answers or from the mean score. Reports and ranks read only finished papers.
 */
final class Learn {

    static final int NOT_ALLOWED = 10005;
    static final int VOCABULARY = 1, TEXT = 2, LISTENING = 3, GRAMMAR = 4, SPOKEN = 5, TOPIC = 7;
    private static final String[] TIPS = {"Listen first", "Tap to record", "Tap to record", "Recording... tap to stop", "Scoring"};

    /** One run of a task by one account: its questions in order, where it stands, and the answers given. */
    static final class Paper {
        int id, level, unit, taskType, pos;
        String uuid;
        List<JsonObject> questions = new ArrayList<>();
        final Map<Integer, Boolean> right = new LinkedHashMap<>();
        final Map<Integer, Integer> scores = new LinkedHashMap<>();
        final Map<Integer, String> voices = new LinkedHashMap<>();
        boolean end;
        int stars;
        String time;
    }

    private final Map<Integer, Paper> papers = new HashMap<>();
    /** uuid:level:unit:taskType -> best stars of a finished paper */
    private final Map<String, Integer> best = new HashMap<>();
    /** rank id (a spoken answer) -> likes */
    private final Map<Integer, Integer> likes = new HashMap<>();
    private int nextPaper = 1;

    private Learn() {
    }

    static void register(StubServer s) {
        Learn l = new Learn();
        String p = "learnCenter/";
        on(s, p + "getLearnMap", l::learnMap);
        on(s, p + "getLearnRight", r -> l.right(r, false));
        on(s, p + "getTaskRight", r -> l.right(r, true));
        on(s, p + "getLearnTaskPage", l::taskPage);
        // The AI tab (Api.kt) asks the same under hantok-center.
        s.on(p + "getLearnMap", l::learnMap, StubServer.HANTOK);
        s.on(p + "getTaskRight", r -> l.right(r, true), StubServer.HANTOK);
        s.on(p + "getLearnTaskPage", l::taskPage, StubServer.HANTOK);
        on(s, p + "getVocabularyTable", l::vocabularyTable);
        on(s, p + "getVocabularyTask", l::vocabularyTask);
        on(s, p + "saveVocabularyTask", r -> l.answer(r, false));
        on(s, p + "nextVocabularyTask", l::next);
        on(s, p + "saveVocabularyVoice/new", r -> l.voice(r, true));
        on(s, p + "saveVocabularyVoice/App", r -> l.voice(r, true));
        on(s, p + "getTextTask", l::textTask);
        on(s, p + "getListeningTask", r -> l.state(l.open(r, LISTENING)));
        on(s, p + "saveListeningTask", l::listening);
        on(s, p + "getGrammarContent", l::grammarContent);
        on(s, p + "getGrammarTask", l::grammarTask);
        on(s, p + "saveGrammarTask", r -> l.answer(r, true));
        on(s, p + "getSpokenContent", l::spokenContent);
        on(s, p + "getSpokenTask", r -> l.state(l.open(r, SPOKEN)));
        on(s, p + "saveSpokenVoice/new", r -> l.voice(r, true));
        on(s, p + "saveSpokenVoice", r -> l.voice(r, true));
        on(s, p + "getTopicTask", l::topicTask);
        on(s, p + "saveTopicVoice/new", r -> l.voice(r, true));
        on(s, p + "saveTopicVoice", r -> l.voice(r, true));
        on(s, p + "getFollowreadRank", r -> l.rank(r, SPOKEN));
        on(s, p + "getTopicRank", r -> l.rank(r, TOPIC));
        on(s, p + "likeFollowread", l::like);
        on(s, p + "likeTopic", l::like);
        on(s, p + "getFollowreadRecord", r -> l.record(r, SPOKEN));
        on(s, p + "getTopicRecord", r -> l.record(r, TOPIC));
        on(s, p + "getTaskReport", l::taskReport);
        on(s, p + "getUnitReport", l::unitReport);
    }

    private static void on(StubServer s, String path, StubServer.Handler h) {
        s.on(path, h, StubServer.LEARN);
    }

    // ---- the course and access ----

    private static JsonObject level(Req r, int level) {
        for (JsonElement e : r.store.data.getAsJsonObject("course").getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(400, "no level " + level);
    }

    private static JsonObject unit(Req r, int level, int unit) {
        for (JsonElement e : level(r, level).getAsJsonArray("units")) {
            if (e.getAsJsonObject().get("unit").getAsInt() == unit) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(400, "no unit " + unit + " in level " + level);
    }

    private static JsonObject task(JsonObject unit, int taskType) {
        for (JsonElement e : unit.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("taskType").getAsInt() == taskType) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(400, "no task of type " + taskType + " in this unit");
    }

    /** A membership runs while its expireTime ("yyyy-MM-dd HH:mm:ss") is ahead. */
    private static boolean member(Account a) {
        try {
            return !a.expireTime.isEmpty()
                    && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(a.expireTime).after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean open(Account a, JsonObject unit) {
        return unit.has("free") && unit.get("free").getAsBoolean() || member(a);
    }

    /** The unit of the request's level and unit, refused with 10005 when the caller may not learn it. */
    private static JsonObject allowed(Req r) {
        JsonObject u = unit(r, (int) r.num("level", 0), (int) r.num("unit", 0));
        if (!open(r.user(), u)) {
            throw new ApiError(NOT_ALLOWED, "this unit is locked: buy a plan to learn it");
        }
        return u;
    }

    private Object learnMap(Req r) {
        Account a = r.user();
        List<Object> levels = new ArrayList<>();
        int count = 0;
        for (JsonElement le : r.store.data.getAsJsonObject("course").getAsJsonArray("levels")) {
            JsonObject l = le.getAsJsonObject();
            List<Object> units = new ArrayList<>();
            int done = 0, n = 0;
            boolean any = false;
            for (JsonElement ue : l.getAsJsonArray("units")) {
                JsonObject u = ue.getAsJsonObject();
                int unit = u.get("unit").getAsInt();
                n++;
                done += complete(a.uuid, l.get("level").getAsInt(), u) ? 1 : 0;
                any |= open(a, u);
                units.add(Accounts.map("unit", unit, "name", str(u, "name"), "content", str(u, "title"), "disabled", true)); // may be tapped: getLearnRight decides
            }
            count += n;
            levels.add(Accounts.map("level", l.get("level").getAsInt(), "name", str(l, "name"), "title", str(l, "title"),
                    "content", str(l, "content"), "cover", "", "expireTime", a.expireTime, "rate", n == 0 ? 0 : done * 100 / n,
                    "disabled", any, "units", units)); // the map reads disabled as "open"
        }
        return Accounts.map("unitCount", String.valueOf(count), "expireTime", a.expireTime, "list", levels);
    }

    /** getLearnRight: disabled when locked; getTaskRight: learned when open, else updated with the products. */
    private Object right(Req r, boolean task) {
        JsonObject u = unit(r, (int) r.num("level", 0), (int) r.num("unit", 0));
        boolean open = open(r.user(), u);
        List<Object> products = new ArrayList<>();
        for (JsonElement e : r.store.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.add(Accounts.map("productAppId", p.get("id").getAsInt(), "orderno", "", "name", str(p, "name"),
                    "price", p.get("price").getAsString(), "check", false));
        }
        return Accounts.map("type", (int) r.num("taskType", 0), "disabled", !open, "learned", open, "updated", !open,
                "title", open ? "" : "Unit locked", "content", open ? "" : "Buy a plan to learn this unit",
                "button", "Buy", "products", open ? new ArrayList<>() : products);
    }

    private Object taskPage(Req r) {
        Account a = r.user();
        int level = (int) r.num("level", 0);
        JsonObject u = unit(r, level, (int) r.num("unit", 0));
        boolean open = open(a, u);
        List<Object> tasks = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int type = t.get("taskType").getAsInt();
            tasks.add(Accounts.map("taskType", type, "name", str(t, "name"), "label", str(t, "name"), "pictrueUrl", "",
                    "stars", best.getOrDefault(key(a.uuid, level, u.get("unit").getAsInt(), type), 0), "disabled", open || tasks.isEmpty())); // "may be opened" (LearningTasksActivity): a locked unit's first task too, getTaskRight decides
        }
        Map<String, Object> unit = Accounts.map("id", level * 100 + u.get("unit").getAsInt(), "unit", u.get("unit").getAsInt(),
                "name", str(u, "name"), "title", str(u, "title"), "ifcomplete", complete(a.uuid, level, u), "review", false,
                "tasks", tasks);
        List<Object> units = new ArrayList<>();
        units.add(unit);
        return Accounts.map("level", level, "scene", 3, "disabled", !open, "units", units);
    }

    // ---- papers ----

    private static String key(String uuid, int level, int unit, int type) {
        return uuid + ":" + level + ":" + unit + ":" + type;
    }

    private boolean complete(String uuid, int level, JsonObject unit) {
        for (JsonElement e : unit.getAsJsonArray("tasks")) {
            int type = e.getAsJsonObject().get("taskType").getAsInt();
            if (type != 6 && !best.containsKey(key(uuid, level, unit.get("unit").getAsInt(), type))) {
                return false;
            }
        }
        return true;
    }

    /** A new paper of the task of type (TOPIC: the speaking task's dialogue) in the request's unit. */
    private Paper open(Req r, int type) {
        JsonObject u = allowed(r);
        JsonObject t = task(u, type == TOPIC ? SPOKEN : type);
        JsonArray qs = type == TOPIC ? t.getAsJsonObject("topic").getAsJsonArray("list") : t.getAsJsonArray("questions");
        Paper p = new Paper();
        p.id = nextPaper++;
        p.uuid = r.user().uuid;
        p.level = (int) r.num("level", 0);
        p.unit = (int) r.num("unit", 0);
        p.taskType = type;
        for (JsonElement q : qs) {
            p.questions.add(q.getAsJsonObject());
        }
        papers.put(p.id, p);
        return p;
    }

    private Paper paper(Req r) {
        Paper p = papers.get((int) r.num("paperId", 0));
        if (p == null || !p.uuid.equals(r.user().uuid)) {
            throw new ApiError(400, "no such paper");
        }
        return p;
    }

    private JsonObject question(Paper p) {
        JsonObject q = p.questions.get(p.pos).deepCopy();
        q.addProperty("sort", p.pos + 1);
        if (!q.has("questionType")) {
            q.addProperty("questionType", 1);
        }
        return q;
    }

    /** The paper where it stands: the current question, or end with the stars. */
    private Map<String, Object> state(Paper p) {
        Map<String, Object> m = Accounts.map("paperId", p.id, "level", p.level, "unit", p.unit, "sort", p.pos + 1,
                "sum", p.questions.size(), "count", p.questions.size(), "end", p.end, "stars", p.stars,
                "highStars", best.getOrDefault(key(p.uuid, p.level, p.unit, p.taskType), 0), "review", false,
                "voiceTips", Accounts.map("voiceTips1", TIPS[0], "voiceTips2", TIPS[1], "voiceTips3", TIPS[2],
                        "voiceTips4", TIPS[3], "voiceTips5", TIPS[4]));
        JsonObject q = question(p);
        m.put("question", q);
        m.put("questionType", q.get("questionType").getAsInt());
        if (p.taskType == SPOKEN) {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < p.questions.size(); i++) {
                JsonObject item = p.questions.get(i).deepCopy();
                item.addProperty("sort", i + 1);
                list.add(item);
            }
            m.put("list", list);
        }
        return m;
    }

    /** Moves the paper on; past its last question it ends and its stars are kept (the best one per task). */
    private void advance(Paper p) {
        if (p.pos + 1 < p.questions.size()) {
            p.pos++;
            return;
        }
        p.end = true;
        int n = p.questions.size();
        if (p.scores.isEmpty()) {
            long ok = p.right.values().stream().filter(b -> b).count();
            p.stars = ok == n ? 3 : ok * 10 >= n * 6 ? 2 : ok > 0 ? 1 : 0;
        } else {
            double avg = p.scores.values().stream().mapToInt(Integer::intValue).average().orElse(0);
            p.stars = avg >= 90 ? 3 : avg >= 60 ? 2 : avg > 0 ? 1 : 0;
        }
        p.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        best.merge(key(p.uuid, p.level, p.unit, p.taskType), p.stars, Math::max);
    }

    private Paper current(Req r) {
        Paper p = paper(r);
        if (p.end) {
            throw new ApiError(400, "this paper is finished");
        }
        int id = (int) r.num("questionId", question(p).get("id").getAsInt());
        if (question(p).get("id").getAsInt() != id) {
            throw new ApiError(400, "questionId is not the current question");
        }
        return p;
    }

    /** Whether answer is the question's right one: its trueOptionId, else its answer text. */
    static boolean right(JsonObject q, String answer) {
        if (q.has("trueOptionId")) {
            return q.get("trueOptionId").getAsString().equals(answer.trim());
        }
        return q.has("answer") && q.get("answer").getAsString().trim().equalsIgnoreCase(answer.trim());
    }

    /** Saves the answer to the current question; then advances when move is set, else answers the same question. */
    private Object answer(Req r, boolean move) {
        Paper p = current(r);
        JsonObject q = question(p);
        boolean ok = right(q, r.need("answer"));
        p.right.put(q.get("id").getAsInt(), ok);
        if (move) {
            advance(p);
        }
        Map<String, Object> m = state(p);
        m.put("answer", Accounts.map("disabled", ok, "stars", ok ? 3 : 0));
        return m;
    }

    private Object next(Req r) {
        Paper p = current(r);
        p.right.putIfAbsent(question(p).get("id").getAsInt(), false);
        advance(p);
        return state(p);
    }

    /**
     * A recording's evaluation (result: the evaluation's JSON, or the three scores): its score is kept, the paper
     * moves on. The evaluation stand-in scores nothing, so such an answer counts with 0.
     */
    private Object voice(Req r, boolean move) {
        Paper p = current(r);
        JsonObject q = question(p);
        int score;
        if (r.str("result") != null) {
            JsonObject res;
            try {
                res = JsonParser.parseString(r.need("result")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "result is not an evaluation");
            }
            score = res.has("SuggestedScore") ? (int) res.get("SuggestedScore").getAsDouble() : 0;
        } else {
            score = (int) (r.num("accuracyScore", 0) + r.num("fluencyScore", 0) + r.num("integrityScore", 0)) / 3;
        }
        int id = q.get("id").getAsInt();
        p.scores.put(id, score);
        p.voices.put(id, r.str("voiceUrl") == null ? "" : r.str("voiceUrl"));
        int stars = score >= 90 ? 3 : score >= 60 ? 2 : score > 0 ? 1 : 0;
        boolean wasLast = p.pos + 1 >= p.questions.size();
        if (move) {
            advance(p);
        }
        Map<String, Object> m = state(p);
        m.put("score", score);
        m.put("totalScore", score);
        m.put("words", str(q, "content"));
        m.put("answer", Accounts.map("disabled", true, "stars", stars, "totalScore", score, "words", str(q, "content")));
        if (p.taskType == TOPIC) {
            List<JsonObject> list = new ArrayList<>();
            if (!wasLast) {
                list.add(question(p));
            }
            m.put("list", list);
        }
        return m;
    }

    // ---- the tasks ----

    private Object vocabularyTable(Req r) {
        Account a = r.user();
        JsonObject u = allowed(r);
        int level = (int) r.num("level", 0);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : task(u, VOCABULARY).getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            list.add(Accounts.map("id", q.get("id").getAsInt(), "name", str(q, "content"), "word", str(q, "content"),
                    "content", str(q, "annotation"), "pictrueUrl", ""));
        }
        return Accounts.map("title", str(u, "title"), "level", level, "unit", u.get("unit").getAsInt(),
                "disabled", !wrongWords(a.uuid, level, u).isEmpty(), "list", list);
    }

    /** The words of the unit not answered right in this account's latest vocabulary paper of it. */
    private List<Integer> wrongWords(String uuid, int level, JsonObject u) {
        Paper last = null;
        for (Paper p : papers.values()) {
            if (p.uuid.equals(uuid) && p.level == level && p.unit == u.get("unit").getAsInt() && p.taskType == VOCABULARY
                    && !p.right.isEmpty()) {
                last = p;
            }
        }
        List<Integer> wrong = new ArrayList<>();
        if (last != null) {
            last.right.forEach((id, ok) -> {
                if (!ok) wrong.add(id);
            });
        }
        return wrong;
    }

    private Object vocabularyTask(Req r) {
        Paper p = open(r, VOCABULARY);
        List<Integer> only = new ArrayList<>();
        if (r.body.has("list") && r.body.get("list").isJsonArray()) {
            r.body.getAsJsonArray("list").forEach(e -> only.add(e.getAsInt()));
        } else if ("true".equals(r.str("unfinished"))) {
            only.addAll(wrongWords(p.uuid, p.level, unit(r, p.level, p.unit)));
        }
        if (!only.isEmpty()) {
            p.questions.removeIf(q -> !only.contains(q.get("id").getAsInt()));
        }
        if (p.questions.isEmpty()) {
            throw new ApiError(400, "no words to learn");
        }
        return state(p);
    }

    /** Text sort of the unit's text task; reading the last one completes the task. */
    private Object textTask(Req r) {
        JsonObject u = allowed(r);
        JsonArray texts = task(u, TEXT).getAsJsonArray("texts");
        int sort = (int) r.num("sort", 1);
        if (sort < 1 || sort > texts.size()) {
            throw new ApiError(400, "no text " + sort);
        }
        if (sort == texts.size()) {
            best.merge(key(r.user().uuid, (int) r.num("level", 0), u.get("unit").getAsInt(), TEXT), 3, Math::max);
        }
        JsonObject t = texts.get(sort - 1).getAsJsonObject().deepCopy();
        t.addProperty("sort", sort);
        t.addProperty("sum", texts.size());
        return t;
    }

    /** The answers ({id, answer} per item of the current question) are scored together; the paper moves on. */
    private Object listening(Req r) {
        Paper p = paper(r);
        if (p.end) {
            throw new ApiError(400, "this paper is finished");
        }
        JsonObject q = question(p);
        JsonArray given = r.body.has("questions") && r.body.get("questions").isJsonArray()
                ? r.body.getAsJsonArray("questions") : new JsonArray();
        if (given.size() == 0) {
            throw new ApiError(400, "questions is required");
        }
        boolean ok = true;
        for (JsonElement item : q.getAsJsonArray("list")) {
            JsonObject it = item.getAsJsonObject();
            String answer = null;
            for (JsonElement g : given) {
                if (g.getAsJsonObject().get("id").getAsInt() == it.get("id").getAsInt()) {
                    answer = g.getAsJsonObject().get("answer").getAsString();
                }
            }
            ok &= answer != null && right(it, answer);
        }
        p.right.put(q.get("id").getAsInt(), ok);
        advance(p);
        Map<String, Object> m = state(p);
        m.put("answer", Accounts.map("disabled", ok, "stars", ok ? 3 : 0));
        return m;
    }

    private Object grammarContent(Req r) {
        JsonObject t = task(allowed(r), GRAMMAR);
        return t.has("content") ? t.getAsJsonObject("content") : new JsonObject();
    }

    /** paperId 0 starts a new grammar paper; another answers that paper where it stands. */
    private Object grammarTask(Req r) {
        return state(r.num("paperId", 0) == 0 ? open(r, GRAMMAR) : paper(r));
    }

    private Object spokenContent(Req r) {
        Account a = r.user();
        JsonObject u = allowed(r);
        int level = (int) r.num("level", 0), unit = u.get("unit").getAsInt();
        JsonObject t = task(u, SPOKEN);
        boolean follow = best.containsKey(key(a.uuid, level, unit, SPOKEN));
        boolean topic = best.containsKey(key(a.uuid, level, unit, TOPIC));
        List<Object> list = new ArrayList<>();
        list.add(Accounts.map("type", 1, "name", "Follow", "pictrueUrl", "", "disabled", true, "ifcomplete", follow));
        list.add(Accounts.map("type", t.getAsJsonObject("topic").get("type").getAsInt(), "name", "Dialogue", "pictrueUrl", "",
                "disabled", follow, "ifcomplete", topic));
        return Accounts.map("level", level, "unit", unit, "list", list);
    }

    /** The dialogue (type 2) or the advanced task (type 3) of the unit; its first prompt in list. */
    private Object topicTask(Req r) {
        Paper p = open(r, TOPIC);
        JsonObject topic = task(unit(r, p.level, p.unit), SPOKEN).getAsJsonObject("topic");
        Map<String, Object> m = state(p);
        m.put("questionType", topic.get("type").getAsInt());
        m.put("content", str(topic, "content"));
        m.put("pictrueUrl", "");
        m.put("pictrueUrl2", "");
        List<JsonObject> list = new ArrayList<>();
        list.add(question(p));
        m.put("list", list);
        return m;
    }

    // ---- ranks and reports ----

    private List<Map<String, Object>> answers(Req r, int type, boolean mine) {
        String uuid = r.user().uuid;
        int level = (int) r.num("level", 0), unit = (int) r.num("unit", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Paper p : papers.values()) {
            if (p.taskType != type || p.level != level || p.unit != unit || !p.end || mine && !p.uuid.equals(uuid)) {
                continue;
            }
            Account a = r.store.byUuid(p.uuid);
            int score = (int) p.scores.values().stream().mapToInt(Integer::intValue).average().orElse(0);
            out.add(Accounts.map("id", p.id, "nickName", a.nickName, "headurl", a.avatarUrl, "createTime", p.time,
                    "voiceUrl", p.voices.values().stream().findFirst().orElse(""), "voiceStr", "", "score", score,
                    "likeNum", likes.getOrDefault(p.id, 0), "disabled", p.uuid.equals(uuid), "name", str(question(p), "content")));
        }
        return out;
    }

    private Object rank(Req r, int type) {
        List<Map<String, Object>> high = answers(r, type, false), recent = new ArrayList<>(high);
        high.sort(Comparator.comparing(m -> -(int) m.get("score")));
        recent.sort(Comparator.comparing(m -> -(int) m.get("id")));
        List<Map<String, Object>> mine = answers(r, type, true);
        Map<String, Object> m = Accounts.map("highRank", high, "newRank", recent, "paperId", (int) r.num("paperId", 0));
        if (!mine.isEmpty()) {
            Map<String, Object> last = mine.get(mine.size() - 1);
            m.put("rankId", last.get("id"));
            m.put("score", last.get("score"));
            m.put("likeNum", last.get("likeNum"));
            m.put("voiceUrl", last.get("voiceUrl"));
            m.put("nickName", last.get("nickName"));
        }
        return m;
    }

    private Object like(Req r) {
        int id = (int) r.num("rankId", 0);
        if (!papers.containsKey(id) || !papers.get(id).end) {
            throw new ApiError(400, "no such recording");
        }
        int n = likes.merge(id, 1, Integer::sum);
        return Accounts.map("rankId", id, "likeNum", n);
    }

    private Object record(Req r, int type) {
        List<Map<String, Object>> mine = answers(r, type, true);
        int page = (int) Math.max(1, r.num("page", 1)), size = (int) Math.max(1, r.num("pageNum", 10));
        List<Map<String, Object>> list = mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size));
        return Accounts.map("list", list, "count", mine.size());
    }

    private Object taskReport(Req r) {
        Paper p = paper(r);
        if (!p.end) {
            throw new ApiError(400, "this paper is not finished");
        }
        return state(p);
    }

    /** Each task's best stars; the unit's stars are their mean (rounded down). */
    private Object unitReport(Req r) {
        Account a = r.user();
        JsonObject u = allowed(r);
        int level = (int) r.num("level", 0), unit = u.get("unit").getAsInt();
        List<Object> tasks = new ArrayList<>();
        int sum = 0, n = 0;
        for (JsonElement e : u.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int type = t.get("taskType").getAsInt();
            if (type == 6) {
                continue;
            }
            int stars = best.getOrDefault(key(a.uuid, level, unit, type), 0);
            sum += stars;
            n++;
            tasks.add(Accounts.map("name", str(t, "name"), "desc", best.containsKey(key(a.uuid, level, unit, type)) ? "Done" : "Not done",
                    "stars", stars));
        }
        return Accounts.map("title", str(u, "title"), "level", level, "unit", unit, "stars", n == 0 ? 0 : sum / n,
                "tasks", tasks, "list", new ArrayList<>());
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
