// Stand-in server calls for the mock-exam module: papers, records, starting, handing in and publishing a task, class change.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleApi {
    /** module/module.json: "students" {token,id,class_id}, "areas" {name,citys[{id,name}]}, "papers" {id,title,tag,state,member_type,area,paper}, "records". */
    private final JsonObject seed;

    public ModuleApi(Store store) {
        this.seed = store.json("module/module.json");
    }

    public void register(AppServer s) {
        student(s, "/examination/pager/screening", this::screening);
        student(s, "/examination/pager/filter", this::filter);
        student(s, "/examination/pager/unfinishedPaper", (req, st) -> records(st, "0"));
        student(s, "/examination/pager/completedPaper", (req, st) -> records(st, "1"));
        student(s, "/examination/pager/view", (req, st) -> ok(paper(req.get("pager_id")).get("paper")));
        student(s, "/examination/task/start", this::startTask);
        student(s, "/examination/task", this::submit);
        student(s, "/examination/task/publish", this::publish);
        student(s, "/student/info/changeclass", this::changeClass);
        s.file("/h5/work", "h5/work.html", "text/html; charset=utf-8");
    }

    interface StudentHandler {
        JsonObject handle(AppServer.Req req, JsonObject student) throws Exception;
    }

    /** Every module call carries the access-token of a known student. */
    private void student(AppServer s, String path, StudentHandler h) {
        s.open(path, req -> {
            JsonObject st = null;
            for (JsonElement e : seed.getAsJsonArray("students")) {
                if (e.getAsJsonObject().get("token").getAsString().equals(req.get("access-token"))) {
                    st = e.getAsJsonObject();
                }
            }
            return st == null ? fail("1002", "access-token invalid") : h.handle(req, st);
        });
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = fail("1000", "");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", status);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject paper(String id) {
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonObject record(JsonObject student, String taskId) {
        for (JsonElement e : seed.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("student_id").getAsString().equals(student.get("id").getAsString())
                    && (r.get("task_id").getAsString().equals(taskId) || r.get("pager_id").getAsString().equals(taskId))) {
                return r;
            }
        }
        return null;
    }

    /** The areas to choose from; no area chosen yet (all papers). */
    private JsonObject screening(AppServer.Req req, JsonObject student) {
        JsonObject cur = new JsonObject();
        cur.add("area", new JsonArray());
        JsonObject dic = new JsonObject();
        dic.add("area", seed.get("areas"));
        JsonObject data = new JsonObject();
        data.add("cur_condition", cur);
        data.add("dic_condition", dic);
        data.addProperty("has_unfinished", records(student, "0").getAsJsonArray("data").size() > 0 ? 1 : 0);
        return ok(data);
    }

    /** The papers of the chosen city ("area"), or all. */
    private JsonObject filter(AppServer.Req req, JsonObject student) {
        JsonArray list = new JsonArray();
        String area = req.get("area", "");
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!area.isEmpty() && !area.equals(p.get("area").getAsString())) {
                continue;
            }
            p.remove("paper");
            list.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("paper", list);
        data.addProperty("hasUnfinished", records(student, "0").getAsJsonArray("data").size() > 0 ? 1 : 0);
        return ok(data);
    }

    private synchronized JsonObject records(JsonObject student, String completed) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("student_id").getAsString().equals(student.get("id").getAsString()) && r.get("completed").getAsString().equals(completed)) {
                list.add(r);
            }
        }
        return ok(list);
    }

    private synchronized JsonObject startTask(AppServer.Req req, JsonObject student) {
        JsonObject r = record(student, req.get("task_id"));
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", "r" + (seed.getAsJsonArray("records").size() + 1));
            r.addProperty("task_id", req.get("task_id"));
            r.addProperty("pager_id", req.get("pager_id"));
            r.addProperty("student_id", student.get("id").getAsString());
            r.addProperty("title", paper(req.get("pager_id")).get("title").getAsString());
            r.addProperty("completed", "0");
            r.addProperty("score", "0");
            seed.getAsJsonArray("records").add(r);
        } else if ("1".equals(r.get("completed").getAsString())) {
            return fail("1003", "the task is already handed in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("starttime", System.currentTimeMillis() / 1000);
        data.add("lastProblem", r.has("lastProblem") ? r.get("lastProblem") : new JsonObject());
        return ok(data);
    }

    /** Answers (every field but task_id, time, completed) are kept and scored against the paper. */
    private synchronized JsonObject submit(AppServer.Req req, JsonObject student) {
        JsonObject r = record(student, req.get("task_id"));
        if (r == null) {
            return fail("1004", "no such task");
        }
        if ("1".equals(r.get("completed").getAsString())) {
            return fail("1003", "the task is already handed in");
        }
        JsonObject answers = r.has("answers") ? r.getAsJsonObject("answers") : new JsonObject();
        for (Map.Entry<String, List<String>> e : req.params.entrySet()) {
            if (!List.of("task_id", "time", "completed", "access-token").contains(e.getKey())) {
                answers.addProperty(e.getKey(), e.getValue().get(0));
            }
        }
        r.add("answers", answers);
        r.addProperty("time", req.get("time", "0"));
        if ("1".equals(req.get("completed"))) {
            Map<String, JsonObject> keyed = new HashMap<>();
            index(paper(r.get("pager_id").getAsString()).getAsJsonObject("paper"), keyed);
            int score = 0;
            for (Map.Entry<String, JsonElement> a : answers.entrySet()) {
                JsonObject q = keyed.get(a.getKey());
                if (q != null && q.has("answer") && q.get("answer").getAsString().equals(a.getValue().getAsString())) {
                    score += q.get("score").getAsInt();
                }
            }
            r.addProperty("score", String.valueOf(score));
            r.addProperty("score_status", 1);
            r.addProperty("completed", "1");
        }
        return ok(new com.google.gson.JsonPrimitive("ok"));
    }

    private static void index(JsonObject node, Map<String, JsonObject> into) {
        if (node == null) {
            return;
        }
        into.put(node.get("id").getAsString(), node);
        if (node.has("child")) {
            for (JsonElement c : node.getAsJsonArray("child")) {
                index(c.getAsJsonObject(), into);
            }
        }
    }

    private synchronized JsonObject publish(AppServer.Req req, JsonObject student) {
        JsonObject r = record(student, req.get("task_id"));
        if (r == null || !"1".equals(r.get("completed").getAsString())) {
            return fail("1004", "the task is not handed in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("task_id", r.get("task_id").getAsString());
        data.addProperty("is_old", 0);
        return ok(data);
    }

    private synchronized JsonObject changeClass(AppServer.Req req, JsonObject student) {
        String classId = req.get("class_id", "").trim();
        if (classId.isEmpty()) {
            return fail("1001", "class_id is empty");
        }
        student.addProperty("class_id", classId);
        return ok(new JsonObject());
    }
}
