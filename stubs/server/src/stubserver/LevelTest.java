// Server stand-in: the placement test (examCenter) and the study plan (learnCenter) on learn-center. A sitting is
// one run of the test: a vocabulary paper, then a paper of sections (the data file's "levelTest"), answered in order.
// The report is computed from the answers saved: a wrong or skipped answer scores nothing, the speaking scores are
// those the evaluation sent. Finishing, running out of time (getNotFinishReport) or skipping counts a test taken.
// The data file's "finished" tests (answers and speaking scores as saved) are scored alike, as already counted.
package stubserver;

import static stubserver.Accounts.map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.Account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LevelTest {

    /** One run of the test by one account. */
    private static final class Sitting {
        String uuid;
        int vocabPaper, paper;
        /** The next vocabulary question and the next section to answer. */
        int vocabAt, sectionAt;
        boolean finished;
        /** Points per question id (0..1): 1 for a right answer, the mean evaluation score / 100 for speaking. */
        final Map<Integer, Double> points = new HashMap<>();
        /** The three speaking scores (accuracy, fluency, completion, 0..100) per speaking question id. */
        final Map<Integer, double[]> speech = new HashMap<>();
    }

    private final JsonObject data;
    private final JsonArray vocabulary, sections, levels;
    private final Map<Integer, Sitting> byPaper = new HashMap<>();
    /** The last finished sitting's level (index into levels) per account, and the plan each saved. */
    private final Map<String, Integer> levelOf = new HashMap<>();
    private final Map<String, Map<String, Object>> plans = new HashMap<>();
    private int nextPaper = 5000;

    private LevelTest(JsonObject data) {
        this.data = data;
        vocabulary = data.getAsJsonArray("vocabulary");
        sections = data.getAsJsonArray("sections");
        levels = data.getAsJsonArray("levels");
        for (JsonElement e : data.has("finished") ? data.getAsJsonArray("finished") : new JsonArray()) {
            seed(e.getAsJsonObject());
        }
    }

    /** A test the data file gives as finished ({uuid, answers by question id, speech scores by question id}), scored as saved. */
    private void seed(JsonObject done) {
        Sitting st = new Sitting();
        st.uuid = done.get("uuid").getAsString();
        st.vocabPaper = nextPaper++;
        st.paper = nextPaper++;
        List<JsonElement> questions = new ArrayList<>(vocabulary.asList());
        sections.forEach(e -> questions.addAll(e.getAsJsonObject().getAsJsonArray("list").asList()));
        JsonObject answers = done.getAsJsonObject("answers");
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            JsonElement answer = answers.get(q.get("id").getAsString());
            st.points.put(q.get("id").getAsInt(), answer != null && right(q, answer.getAsString()) ? 1.0 : 0);
        }
        done.getAsJsonObject("speech").entrySet().forEach(s -> {
            double[] got = new com.google.gson.Gson().fromJson(s.getValue(), double[].class);
            st.speech.put(Integer.valueOf(s.getKey()), got);
            st.points.put(Integer.valueOf(s.getKey()), (got[0] + got[1] + got[2]) / 300);
        });
        st.finished = true;
        byPaper.put(st.vocabPaper, st);
        byPaper.put(st.paper, st);
        levelOf.put(st.uuid, level(st));
    }

    static void register(StubServer s) {
        LevelTest t = new LevelTest(s.store.data.getAsJsonObject("levelTest"));
        String learn = StubServer.LEARN;
        s.on("examCenter/getVocabularyTestList", t::start, learn);
        s.on("examCenter/saveVocabularyTestLog", t::saveVocabulary, learn);
        s.on("examCenter/getGradingTest", r -> t.section(t.paper(r, "paperId", false)), learn);
        s.on("examCenter/saveGradingTest", t::saveSection, learn);
        s.on("examCenter/uploadVoice/new", r -> t.saveSpeech(r, false), learn);
        s.on("examCenter/uploadVoice/App", r -> t.saveSpeech(r, true), learn);
        s.on("examCenter/getReport", t::report, learn);
        s.on("examCenter/getNotFinishReport", r -> {
            Sitting st = t.paper(r, "vocabularyPaperId", true);
            if (!st.finished) {
                t.finish(r.user(), st);
            }
            return t.report(r.user(), st);
        }, learn);
        s.on("examCenter/skipTest", r -> {
            r.user().testCount++;
            return map();
        }, learn);
        s.on("learnCenter/customLearnPlan", r -> {
            Account a = r.user();
            int level = t.levelOf.getOrDefault(a.uuid, 0);
            Map<String, Object> plan = t.plan(level);
            plan.put("list", t.levels);
            plan.put("saved", t.plans.get(a.uuid));
            return plan;
        }, learn);
        s.on("learnCenter/nextLearnPlan", r -> {
            r.user();
            String grade = r.need("grade");
            for (int i = 0; i < t.levels.size(); i++) {
                if (grade.equals(t.name(i))) {
                    return t.plan(i);
                }
            }
            throw new ApiError(400, "no such grade " + grade);
        }, learn);
        s.on("learnCenter/saveLearnPlan", r -> {
            Account a = r.user();
            long days = r.num("days", -1), mins = r.num("mins", -1);
            if (!contains(t.data.getAsJsonArray("days"), days) || !contains(t.data.getAsJsonArray("mins"), mins)) {
                throw new ApiError(400, "days and mins must be among the choices offered");
            }
            t.plans.put(a.uuid, map("days", new long[]{days}, "mins", new long[]{mins}));
            return t.plans.get(a.uuid);
        }, learn);
    }

    /** A new sitting for the caller, answering its first vocabulary question. */
    private Object start(Req r) {
        Sitting st = new Sitting();
        st.uuid = r.user().uuid;
        st.vocabPaper = nextPaper++;
        st.paper = nextPaper++;
        byPaper.put(st.vocabPaper, st);
        byPaper.put(st.paper, st);
        return new Reply(vocabView(st)).with("ifcomplete", 0);
    }

    private Object saveVocabulary(Req r) {
        Sitting st = open(paper(r, "paperId", true), (int) r.num("sort", 0), st2 -> st2.vocabAt);
        JsonObject q = vocabulary.get(st.vocabAt).getAsJsonObject();
        if (r.num("vocabularyTestId", 0) != q.get("id").getAsInt()) {
            throw new ApiError(400, "not the current question");
        }
        double got = 0;
        if (!Boolean.parseBoolean(r.str("disabled"))) {
            long option = r.num("optionAnswer", -1);
            if (!contains(ids(q.getAsJsonArray("options")), option)) {
                throw new ApiError(400, "optionAnswer is not an option of the question");
            }
            got = option == q.get("answer").getAsLong() ? 1 : 0;
        }
        st.points.put(q.get("id").getAsInt(), got);
        st.vocabAt++;
        if (st.vocabAt < vocabulary.size()) {
            return new Reply(vocabView(st)).with("ifcomplete", 0);
        }
        return new Reply(map("testPaperId", st.vocabPaper, "nextPaperId", st.paper, "questionType", "0",
                "submit", vocabulary.size(), "sum", vocabulary.size())).with("ifcomplete", 1);
    }

    /** Answers of a choice, fill-in or ordering section: {"questions": [{id, answer}]} or {questionId, optionAnswer}. */
    private Object saveSection(Req r) {
        Sitting st = open(paper(r, "paperId", false), (int) r.num("sort", 0), st2 -> st2.sectionAt);
        JsonObject section = sections.get(st.sectionAt).getAsJsonObject();
        if ("4".equals(section.get("questionType").getAsString())) {
            throw new ApiError(400, "a speaking question is answered by uploadVoice");
        }
        Map<Integer, String> answers = new HashMap<>();
        if (!Boolean.parseBoolean(r.str("disabled"))) {
            if (r.body.has("questions") && r.body.get("questions").isJsonArray()) {
                for (JsonElement e : r.body.getAsJsonArray("questions")) {
                    JsonObject o = e.getAsJsonObject();
                    answers.put(o.get("id").getAsInt(), o.get("answer").getAsString());
                }
            } else {
                answers.put((int) r.num("questionId", 0), r.need("optionAnswer"));
            }
        }
        Map<Integer, JsonObject> questions = new HashMap<>();
        for (JsonElement e : section.getAsJsonArray("list")) {
            questions.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        if (!questions.keySet().containsAll(answers.keySet())) {
            throw new ApiError(400, "an answer names a question not in this section");
        }
        questions.forEach((id, q) -> st.points.put(id, answers.containsKey(id) && right(q, answers.get(id)) ? 1.0 : 0));
        return next(r.user(), st);
    }

    /** The result of a speaking question: the evaluation's JSON (new) or the three scores (App). */
    private Object saveSpeech(Req r, boolean scores) {
        Sitting st = open(paper(r, "paperId", false), (int) r.num("sort", 0), st2 -> st2.sectionAt);
        JsonObject section = sections.get(st.sectionAt).getAsJsonObject();
        int id = (int) r.num("questionId", 0);
        if (!"4".equals(section.get("questionType").getAsString())
                || section.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt() != id) {
            throw new ApiError(400, "not the current speaking question");
        }
        double[] got = new double[3];
        if (scores) {
            got = new double[]{r.num("accuracyScore", 0), r.num("fluencyScore", 0), r.num("integrityScore", 0)};
        } else if (!Boolean.parseBoolean(r.str("disabled"))) {
            JsonObject result;
            try {
                result = JsonParser.parseString(r.need("result")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "result is not a JSON object");
            }
            // The evaluation reports accuracy in 0..100, fluency and completion in 0..1; no score is 0.
            got = new double[]{number(result, "pronAccuracy"), number(result, "pronFluency") * 100,
                    number(result, "pronCompletion") * 100};
        }
        st.speech.put(id, got);
        st.points.put(id, (got[0] + got[1] + got[2]) / 300);
        return next(r.user(), st);
    }

    /** Moves past the answered section: the next one, or the end of the test (ifcomplete 1). */
    private Object next(Account a, Sitting st) {
        st.sectionAt++;
        if (st.sectionAt < sections.size()) {
            return section(st);
        }
        finish(a, st);
        return new Reply(map("testPaperId", st.paper)).with("ifcomplete", 1);
    }

    private void finish(Account a, Sitting st) {
        st.finished = true;
        a.testCount++;
        levelOf.put(a.uuid, level(st));
    }

    private Reply section(Sitting st) {
        if (st.sectionAt >= sections.size()) {
            throw new ApiError(400, "the paper is finished");
        }
        JsonObject view = sections.get(st.sectionAt).getAsJsonObject().deepCopy();
        view.remove("skill");
        JsonArray list = new JsonArray();
        for (JsonElement e : view.getAsJsonArray("list")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.remove("answer");
            list.add(q);
        }
        view.add("list", list);
        view.addProperty("testPaperId", st.paper);
        view.addProperty("questionId", list.get(0).getAsJsonObject().get("id").getAsInt());
        view.addProperty("sort", st.sectionAt + 1);
        view.addProperty("submit", st.sectionAt + 1);
        view.addProperty("sum", sections.size());
        return new Reply(view).with("ifcomplete", 0);
    }

    private Map<String, Object> vocabView(Sitting st) {
        JsonObject q = vocabulary.get(st.vocabAt).getAsJsonObject();
        return map("testPaperId", st.vocabPaper, "nextPaperId", st.paper, "questionType", "0",
                "submit", st.vocabAt + 1, "sum", vocabulary.size(),
                "vocabularyTest", map("id", q.get("id"), "sort", st.vocabAt + 1, "describes", q.get("describes"),
                        "content", q.get("content"), "list", q.get("options")));
    }

    /** The caller's sitting of the paper id in parameter name (its vocabulary paper when vocab is set). */
    private Sitting paper(Req r, String name, boolean vocab) {
        Account a = r.user();
        Sitting st = byPaper.get((int) r.num(name, -1));
        if (st == null || !st.uuid.equals(a.uuid) || (vocab ? st.vocabPaper : st.paper) != r.num(name, -1)) {
            throw new ApiError(404, "no such paper");
        }
        return st;
    }

    /** The sitting, if it is still running and sort is the question it waits for. */
    private static Sitting open(Sitting st, int sort, java.util.function.ToIntFunction<Sitting> at) {
        if (st.finished) {
            throw new ApiError(400, "the test is over");
        }
        if (sort != at.applyAsInt(st) + 1) {
            throw new ApiError(400, "not the current question");
        }
        return st;
    }

    private Object report(Req r) {
        Account a = r.user();
        Sitting st = null;
        if (r.str("paperId") != null) {
            st = paper(r, "paperId", false);
        } else {
            for (Sitting s : byPaper.values()) {
                if (s.uuid.equals(a.uuid) && s.finished && (st == null || s.paper > st.paper)) {
                    st = s;
                }
            }
        }
        if (st == null || !st.finished) {
            throw new ApiError(404, "no finished test to report");
        }
        return report(a, st);
    }

    /** Per skill (Vocabulary, then the sections' skills in order) a grade 0..5 from the share of points. */
    private Map<String, Object> report(Account a, Sitting st) {
        Map<String, double[]> skills = new LinkedHashMap<>();
        for (JsonElement e : vocabulary) {
            add(skills, "Vocabulary", st.points.getOrDefault(e.getAsJsonObject().get("id").getAsInt(), 0.0));
        }
        for (JsonElement e : sections) {
            for (JsonElement q : e.getAsJsonObject().getAsJsonArray("list")) {
                add(skills, e.getAsJsonObject().get("skill").getAsString(),
                        st.points.getOrDefault(q.getAsJsonObject().get("id").getAsInt(), 0.0));
            }
        }
        List<Object> repots = new ArrayList<>();
        JsonArray words = data.getAsJsonArray("skillWords");
        skills.forEach((name, p) -> {
            int grade = (int) Math.round(5 * p[0] / p[1]);
            repots.add(map("name", name, "grade", String.valueOf(grade), "evaluate", words.get(grade).getAsString()));
        });
        double[] speech = new double[3];
        st.speech.values().forEach(s -> {
            for (int i = 0; i < 3; i++) speech[i] += s[i] / st.speech.size();
        });
        int level = level(st);
        return map("totalGrade", String.valueOf(level + 1),
                "totalEvaluate", levels.get(level).getAsJsonObject().get("desc").getAsString(),
                "repots", repots, "headurl", a.avatarUrl, "count", a.testCount < 2 ? 1 : 0,
                "accuracyScore", Math.round(speech[0]), "fluencyScore", Math.round(speech[1]),
                "integrityScore", Math.round(speech[2]));
    }

    /** The level index the points reach: the share of all points over the levels, the top one for full points. */
    private int level(Sitting st) {
        double sum = 0;
        int count = vocabulary.size();
        for (JsonElement e : sections) {
            count += e.getAsJsonObject().getAsJsonArray("list").size();
        }
        for (double p : st.points.values()) {
            sum += p;
        }
        return Math.min(levels.size() - 1, (int) (levels.size() * sum / count));
    }

    /** The plan from level on: its grade name, the units left to the top level, the days and minutes offered. */
    private Map<String, Object> plan(int level) {
        int units = 0;
        for (int i = level; i < levels.size(); i++) {
            units += levels.get(i).getAsJsonObject().get("units").getAsInt();
        }
        return map("grade", name(level), "units", units, "days", data.get("days"), "mins", data.get("mins"));
    }

    private String name(int level) {
        return levels.get(level).getAsJsonObject().get("name").getAsString();
    }

    /** An option id matches the answer id; a written answer matches the answer text, spaces and case aside. */
    private static boolean right(JsonObject q, String answer) {
        JsonElement want = q.get("answer");
        if (q.has("options") && !q.has("str")) {
            return want.getAsString().equals(answer.trim());
        }
        return plain(want.getAsString()).equals(plain(answer));
    }

    private static String plain(String s) {
        return s.replaceAll("\\s+", "").toLowerCase();
    }

    private static void add(Map<String, double[]> skills, String name, double points) {
        double[] p = skills.computeIfAbsent(name, k -> new double[2]);
        p[0] += points;
        p[1]++;
    }

    private static JsonArray ids(JsonArray options) {
        JsonArray ids = new JsonArray();
        options.forEach(o -> ids.add(o.getAsJsonObject().get("id")));
        return ids;
    }

    private static boolean contains(JsonArray values, long value) {
        for (JsonElement e : values) {
            if (e.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    private static double number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsDouble() : 0;
    }
}
