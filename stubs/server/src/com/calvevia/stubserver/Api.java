/*
 * Stand-in for the app's API server (not the real service): the state and the calls of the
 * stand-in server. Users, tokens, verification codes (printed, not sent by SMS), docs with their
 * tags and likes, baike rows, questions, tries and applications, live items, the update version
 * and uploaded images, all in memory, seeded from stubs/server/data.json on reset().
 */
package com.calvevia.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Api {

    /* The app's endpoint paths, as in com.calvevia.base.Urls (the server compiles without the app). */
    static final String UPDATE = "/api/update";
    static final String LOGIN = "/api/login";
    static final String THIRD_LOGIN = "/api/third_login";
    static final String PHONE_VCODE = "/api/phone_vcode";
    static final String VERIFYCODE = "/api/verifycode";
    static final String REGISTRY = "/api/registry";
    static final String FINDPWD = "/api/findpwd";
    static final String BINDPHONE = "/api/bindphone";
    static final String RESETPWD = "/api/resetpwd";
    static final String LOGOUT = "/api/logout";
    static final String SETADDRESS = "/api/setaddress";
    static final String USERUPDATE = "/api/userupdate";
    static final String HAOWU = "/api/haowu";
    static final String JINGXUAN = "/api/jingxuan";
    static final String DOC_LIKE = "/api/doc_like";
    static final String MITAN_PLUS = "/api/mitan_plus";
    static final String MINE = "/api/mine";
    static final String MINE_LIVE = "/api/mine_live";
    static final String BAIKE = "/api/baike";
    static final String QUESTIONPOINT = "/api/questionpoint";
    static final String BAIKE_QUESTION = "/api/baike_question";
    static final String BAIKE_ANSWERS = "/api/baike_answers";
    static final String TRY = "/api/try";
    static final String TRY_ATTR = "/api/try_attr";
    static final String SEND_TRY = "/api/send_try";
    static final String GOOD_INFO = "/api/good_info";
    static final String TRY_OVER_INFO = "/api/try_over_info";
    /* the editor's calls (MitanApi) */
    static final String UPLOAD_IMAGE = "/api/upload_image";
    static final String SEND_ARTICLE = "/api/send_article";
    /** Where the editor says its uploaded images live (EditorDraft); this server serves them itself. */
    static final String IMAGE_HOST = "http://cdn.example/article/";
    /** Where the editor says an article's body images live (DraftBody); served from the uploads too. */
    static final String BODY_IMAGE_HOST = "http://images.example/article/";

    /** Items in one page of a list. */
    private static final int PAGE_SIZE = 5;

    /** The messages of the codes this server answers (the app's BaseHttpResponseHandler.CODES()). */
    static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("1000", "内部错误");
        MESSAGES.put("1001", "电话号码为空");
        MESSAGES.put("1002", "电话号码格式错误");
        MESSAGES.put("1003", "电话号码不存在");
        MESSAGES.put("1004", "电话号码已注册");
        MESSAGES.put("1005", "密码为空");
        MESSAGES.put("1006", "密码错误");
        MESSAGES.put("1007", "密码太短");
        MESSAGES.put("1008", "密码太长");
        MESSAGES.put("1010", "修改密码时输入的旧密码与原始密码不符");
        MESSAGES.put("1013", "新旧密码相同");
        MESSAGES.put("1014", "手机验证码错误");
        MESSAGES.put("1017", "没有任何记录错误");
        MESSAGES.put("1018", "用户没有登录错误");
        MESSAGES.put("1021", "Token验证失败");
    }

    private static final long DAY = 24L * 3600 * 1000;

    private final File dir;
    private final File uploads;
    private final SecureRandom random = new SecureRandom();
    private JSONObject db;
    private final Map<String, String> codes = new HashMap<>();
    private int questionTurn;
    private int uploadCount;

    Api(File dir, File uploads) throws IOException {
        this.dir = dir;
        this.uploads = uploads;
        reset();
    }

    /** Back to the seed: data.json afresh, no codes issued; the tries' times are set from now. */
    public synchronized void reset() throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StubServer.UTF8));
        codes.clear();
        questionTurn = 0;
        long now = System.currentTimeMillis();
        for (JSONObject t : list("tries")) {
            t.put("timestart", now + t.getLongValue("start_days") * DAY);
            t.put("timeend", now + t.getLongValue("end_days") * DAY);
        }
        if (!db.containsKey("applications")) db.put("applications", new JSONArray());
    }

    /** The last verification code issued to a phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** A user's stored record (phone, password, address, attrs, token...), or null. */
    public synchronized JSONObject user(String phone) {
        return userByPhone(phone);
    }

    /** All docs as stored, newest last. */
    public synchronized List<JSONObject> docs() {
        return new ArrayList<>(list("docs"));
    }

    /** The try applications made since the last reset, oldest first. */
    public synchronized List<JSONObject> applications() {
        return new ArrayList<>(list("applications"));
    }

    static class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code) {
            super(code);
            this.status = status;
            this.code = code;
        }
    }

    private static Fail fail(String code) {
        return new Fail(200, code);
    }

    /* ---------------------------------------------------------------- calls */

    /** The data of a call's answer, or null for no such call. Throws Fail for an error code or 401. */
    synchronized Object route(String path, StubServer.Req r) throws IOException {
        switch (path) {
            case UPDATE: {
                JSONObject v = db.getJSONObject("version");
                return obj("version", v.getString("version"), "url", abs(r, v.getString("url")));
            }
            case LOGIN: {
                String phone = r.str("name");
                String pwd = r.str("password");
                if (empty(phone)) throw fail("1001");
                JSONObject u = userByPhone(phone);
                if (u == null) throw fail("1003");
                if (empty(pwd)) throw fail("1005");
                if (!pwd.equals(u.getString("password"))) throw fail("1006");
                return signIn(u);
            }
            case THIRD_LOGIN: {
                String type = r.str("auth_type");
                String id = first(r.str("open_id"), "sina".equals(type) ? r.str("uid") : null, r.str("code"));
                if (empty(type) || empty(id)) throw fail("1000");
                String key = type + ":" + id;
                JSONObject u = null;
                for (JSONObject x : list("users")) if (key.equals(x.getString("auth"))) u = x;
                if (u == null) {
                    u = newUser(null, null, type.toUpperCase() + "用户" + (nextId("users")));
                    u.put("auth", key);
                }
                return signIn(u);
            }
            case PHONE_VCODE:
            case VERIFYCODE: {
                String phone = r.str("phone");
                checkPhone(phone);
                if (path.equals(VERIFYCODE) && userByPhone(phone) == null) throw fail("1003");
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(phone, code);
                System.out.println("[stand-in SMS] verification code for " + phone + ": " + code);
                return obj("ok", true);
            }
            case REGISTRY: {
                String phone = r.str("phone");
                checkPhone(phone);
                if (userByPhone(phone) != null) throw fail("1004");
                String pwd = r.str("password");
                checkPassword(pwd);
                useCode(phone, r.str("code"));
                JSONObject u = newUser(phone, pwd, "用户" + phone.substring(phone.length() - 4));
                return obj("ok", true, "user_id", u.getLongValue("id"));
            }
            case FINDPWD: {
                String phone = r.str("phone");
                checkPhone(phone);
                JSONObject u = userByPhone(phone);
                if (u == null) throw fail("1003");
                String pwd = r.str("new_pwd");
                checkPassword(pwd);
                useCode(phone, r.str("verify_code"));
                u.put("password", pwd);
                return obj("ok", true);
            }
            case BINDPHONE: {
                JSONObject u = needUser(r);
                String phone = r.str("phone");
                checkPhone(phone);
                JSONObject other = userByPhone(phone);
                if (other != null && other != u) throw fail("1004");
                useCode(phone, r.str("verify_code"));
                u.put("phone", phone);
                return obj("ok", true);
            }
            case RESETPWD: {
                JSONObject u = needUser(r);
                String old = r.str("old_pwd");
                String pwd = r.str("new_pwd");
                if (old == null || !old.equals(u.getString("password"))) throw fail("1010");
                if (old.equals(pwd)) throw fail("1013");
                checkPassword(pwd);
                u.put("password", pwd);
                return obj("ok", true);
            }
            case LOGOUT: {
                JSONObject u = needUser(r);
                u.remove("token");
                return obj("ok", true);
            }
            case SETADDRESS: {
                JSONObject u = needUser(r);
                u.put("address", obj("region_id", r.str("region_id"), "address", r.str("address"),
                        "consigner", r.str("consigner"), "phone", r.str("phone"), "zip", r.str("zip")));
                return obj("ok", true);
            }
            case USERUPDATE: {
                JSONObject u = needUser(r);
                u.put("attrs", obj("cup", r.str("cup"), "height", r.str("height"), "weight", r.str("weight"), "body", r.str("body")));
                return obj("ok", true);
            }
            case HAOWU:
            case JINGXUAN:
                return page(r, docList(r));
            case DOC_LIKE: {
                if (empty(r.header("_id")) || "0".equals(r.header("_id"))) throw fail("1018");
                JSONObject u = needUser(r);
                JSONObject d = byId(list("docs"), r.str("doc_id"));
                if (d == null) throw fail("1017");
                JSONArray likes = d.getJSONArray("likes");
                long me = u.getLongValue("id");
                boolean liked = has(likes, me);
                for (int i = likes.size() - 1; i >= 0; i--) if (likes.getLongValue(i) == me) likes.remove(i);
                if (!liked) likes.add(me);
                return obj("ok", true, "is_follow", !liked, "follow_num", likes.size());
            }
            case MITAN_PLUS: {
                JSONObject me = signedIn(r);
                String role = r.str("role_id");
                List<Object> rows = new ArrayList<>();
                for (JSONObject u : list("users")) {
                    if (!empty(role) && !role.equals(u.getString("role_id"))) continue;
                    List<JSONObject> own = docsOf(u.getLongValue("id"));
                    if (own.isEmpty()) continue;
                    JSONObject row = userJson(r, u);
                    row.put("is_follow", me != null && likedAuthors(me).contains(u.getLongValue("id")) ? 1 : 0);
                    row.put("doc", docJson(r, own.get(0), me));
                    rows.add(row);
                }
                return page(r, rows);
            }
            case MINE: {
                JSONObject u = needUser(r);
                long id = u.getLongValue("id");
                Set<Long> fans = new HashSet<>();
                for (JSONObject d : docsOf(id)) for (Object liker : d.getJSONArray("likes")) fans.add(((Number) liker).longValue());
                fans.remove(id);
                Set<Long> follows = likedAuthors(u);
                return obj("nickname", u.getString("nickname"), "post_doc_num", docsOf(id).size(),
                        "follow_user_num", fans.size(), "followed_user_num", follows.size(), "user_img", abs(r, u.getString("user_img")));
            }
            case MINE_LIVE: {
                JSONArray out = new JSONArray();
                for (JSONObject l : list("live")) {
                    JSONObject o = (JSONObject) l.clone();
                    o.put("img", abs(r, l.getString("img")));
                    out.add(o);
                }
                return out;
            }
            case BAIKE: {
                JSONObject me = signedIn(r);
                List<Object> rows = new ArrayList<>();
                for (JSONObject b : list("baike")) rows.add(baikeJson(r, b, me));
                return page(r, rows);
            }
            case QUESTIONPOINT: {
                List<JSONObject> qs = list("questions");
                if (qs.isEmpty()) return obj("id", 0);
                JSONObject q = qs.get(questionTurn++ % qs.size());
                return obj("id", q.getLongValue("id"), "img", abs(r, q.getString("img")), "title", q.getString("title"));
            }
            case BAIKE_QUESTION: {
                JSONObject q = need(byId(list("questions"), r.str("id")));
                return obj("img", abs(r, q.getString("img")), "question", q.getString("question"), "content", q.getString("content"),
                        "follow_num", q.getIntValue("follow_num"), "comments_num", q.getJSONArray("answers").size());
            }
            case BAIKE_ANSWERS: {
                JSONObject q = need(byId(list("questions"), r.str("id")));
                JSONArray out = new JSONArray();
                for (Object o : q.getJSONArray("answers")) {
                    JSONObject a = (JSONObject) o;
                    JSONObject u = byId(list("users"), a.getString("user_id"));
                    out.add(obj("name", u.getString("nickname"), "content", a.getString("content"), "img", abs(r, u.getString("user_img"))));
                }
                return out;
            }
            case TRY: {
                List<Object> rows = new ArrayList<>();
                for (JSONObject t : list("tries")) rows.add(tryJson(r, t, false));
                return page(r, rows);
            }
            case TRY_ATTR: {
                JSONObject t = need(byId(list("tries"), r.str("id")));
                JSONArray out = new JSONArray();
                for (Object o : t.getJSONArray("attrs")) {
                    JSONObject a = (JSONObject) ((JSONObject) o).clone();
                    JSONArray children = new JSONArray();
                    for (Object c : a.getJSONArray("children")) {
                        children.add(obj("label", ((JSONObject) c).getString("label"), "icon", abs(r, ((JSONObject) c).getString("icon"))));
                    }
                    a.put("children", children);
                    out.add(a);
                }
                return out;
            }
            case SEND_TRY: {
                JSONObject u = needUser(r);
                JSONObject t = need(byId(list("tries"), r.str("id")));
                if (t.getIntValue("status") == 0) return obj("result", "over");
                for (JSONObject a : list("applications")) {
                    if (a.getLongValue("user_id") == u.getLongValue("id") && a.getLongValue("try_id") == t.getLongValue("id")) {
                        return obj("result", "repeat");
                    }
                }
                // an application names a choice for every attribute of the try
                JSONObject chosen = r.params.getJSONObject("attrs");
                for (Object o : t.getJSONArray("attrs")) {
                    if (chosen == null || empty(chosen.getString(((JSONObject) o).getString("label")))) return obj("result", "attrs");
                }
                db.getJSONArray("applications").add(obj("user_id", u.getLongValue("id"), "try_id", t.getLongValue("id"), "attrs", chosen));
                return obj("result", "ok");
            }
            case GOOD_INFO: {
                JSONObject t = need(byId(list("tries"), r.str("id")));
                return obj("name", t.getString("title"), "img", abs(r, t.getString("image")), "summary", t.getString("summary"), "desc", t.getString("desc"));
            }
            case TRY_OVER_INFO:
                return tryJson(r, need(byId(list("tries"), r.str("id"))), true);
            case UPLOAD_IMAGE: {
                needUser(r);
                byte[] file = r.files.get("file");
                if (file == null) throw fail("1000");
                String orig = String.valueOf(r.fileNames.get("file"));
                String ext = orig.matches(".*\\.[A-Za-z0-9]{1,5}") ? orig.substring(orig.lastIndexOf('.')) : ".png";
                String name = "u" + (++uploadCount) + ext.toLowerCase();
                Files.write(new File(uploads, name).toPath(), file);
                return obj("url", r.base() + "/uploads/" + name);
            }
            case SEND_ARTICLE: {
                JSONObject u = needUser(r);
                JSONObject d = new JSONObject();
                d.put("id", nextId("docs"));
                d.put("user_id", u.getLongValue("id"));
                d.put("title", r.str("title"));
                d.put("summary", r.str("summary"));
                d.put("content", r.str("content"));
                d.put("front_img", ref(r.str("front_img")));
                JSONArray imgs = new JSONArray();
                String list = r.str("img_list");
                if (list != null) {
                    for (String s : list.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
                        if (!s.trim().isEmpty()) imgs.add(ref(s.trim()));
                    }
                }
                d.put("img_list", imgs);
                d.put("tags", new JSONArray());
                d.put("is_select", "1".equals(r.str("is_select")) ? 1 : 0);
                d.put("is_good", "1".equals(r.str("is_good")) ? 1 : 0);
                d.put("click_num", 0);
                d.put("likes", new JSONArray());
                db.getJSONArray("docs").add(d);
                return obj("ok", true, "id", d.getLongValue("id"));
            }
            default:
                return null;
        }
    }

    /** Bytes of /images/NAME, /uploads/NAME or the page /baike/point/ID, or null. */
    synchronized byte[] file(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".")) return null;
        File f = null;
        if (path.equals("/images/" + name)) f = new File(dir, "images/" + name);
        if (path.equals("/uploads/" + name)) f = new File(uploads, name);
        if (f != null) return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        if (path.equals("/baike/point/" + name)) {
            for (JSONObject b : list("baike")) {
                JSONArray points = b.getJSONArray("point");
                for (int i = 0; points != null && i < points.size(); i++) {
                    JSONObject p = points.getJSONObject(i);
                    if (name.equals(p.getString("id"))) {
                        return ("<html><head><meta charset=\"utf-8\"></head><body><h2>" + p.getString("label") + "</h2><p>"
                                + p.getString("text") + "</p></body></html>").getBytes(StubServer.UTF8);
                    }
                }
            }
        }
        return null;
    }

    /* ---------------------------------------------------------------- users and tokens */

    private JSONObject signIn(JSONObject u) {
        u.put("token", new BigInteger(128, random).toString(16));
        u.put("tz", String.valueOf(System.currentTimeMillis() / 1000));
        return obj("token", u.getString("token"), "user_id", u.getLongValue("id"), "tz", u.getString("tz"));
    }

    /** The user whose token the _id/_salt/_sign headers prove (sign = md5 hex of token+salt+tz), or null. */
    private JSONObject signedIn(StubServer.Req r) {
        JSONObject u = byId(list("users"), r.header("_id"));
        if (u == null || u.getString("token") == null) return null;
        String sign = md5(u.getString("token") + r.header("_salt") + u.getString("tz"));
        return sign.equals(r.header("_sign")) ? u : null;
    }

    /** The signed-in user; HTTP 401 (the app then logs out) when the token check fails. */
    private JSONObject needUser(StubServer.Req r) {
        JSONObject u = signedIn(r);
        if (u == null) throw new Fail(401, "1021");
        return u;
    }

    private JSONObject newUser(String phone, String pwd, String nickname) {
        JSONObject u = obj("id", nextId("users"), "phone", phone, "password", pwd, "nickname", nickname, "name", nickname,
                "user_img", "/images/user0.png", "role_id", 1, "tags", new JSONArray());
        db.getJSONArray("users").add(u);
        return u;
    }

    private JSONObject userByPhone(String phone) {
        for (JSONObject u : list("users")) if (phone != null && phone.equals(u.getString("phone"))) return u;
        return null;
    }

    private void checkPhone(String phone) {
        if (empty(phone)) throw fail("1001");
        if (!phone.matches("1\\d{10}")) throw fail("1002");
    }

    private void checkPassword(String pwd) {
        if (empty(pwd)) throw fail("1005");
        if (pwd.length() < 6) throw fail("1007");
        if (pwd.length() > 16) throw fail("1008");
    }

    /** The code issued to the phone must match; it is then used up. */
    private void useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw fail("1014");
        codes.remove(phone);
    }

    /** Ids of the other users whose docs this user likes. */
    private Set<Long> likedAuthors(JSONObject u) {
        Set<Long> out = new HashSet<>();
        for (JSONObject d : list("docs")) if (has(d.getJSONArray("likes"), u.getLongValue("id"))) out.add(d.getLongValue("user_id"));
        out.remove(u.getLongValue("id"));
        return out;
    }

    /* ---------------------------------------------------------------- answers */

    /** Docs newest first, filtered by the given is_good / is_select (1), user_id, tag (a tag name) and id. */
    private List<Object> docList(StubServer.Req r) {
        JSONObject me = signedIn(r);
        String userId = r.str("user_id");
        String tag = r.str("tag");
        String id = r.str("id");
        List<Object> out = new ArrayList<>();
        for (JSONObject d : newestFirst(list("docs"))) {
            if ("1".equals(r.str("is_good")) && d.getIntValue("is_good") != 1) continue;
            if ("1".equals(r.str("is_select")) && d.getIntValue("is_select") != 1) continue;
            if (!empty(userId) && !"0".equals(userId) && !userId.equals(d.getString("user_id"))) continue;
            if (!empty(id) && !id.equals(d.getString("id"))) continue;
            if (!empty(tag)) {
                boolean has = false;
                for (Object t : d.getJSONArray("tags")) has |= tag.equals(byId(list("tags"), String.valueOf(t)).getString("name"));
                if (!has) continue;
            }
            out.add(docJson(r, d, me));
        }
        return out;
    }

    private List<JSONObject> docsOf(long userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : newestFirst(list("docs"))) if (d.getLongValue("user_id") == userId) out.add(d);
        return out;
    }

    private JSONObject docJson(StubServer.Req r, JSONObject d, JSONObject me) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "user_id", "title", "summary", "content", "is_select", "is_good", "click_num"}) o.put(k, d.get(k));
        String content = d.getString("content");
        // the editor's image hosts inside an article's html are this server's uploads
        if (content != null) o.put("content", content.replace(IMAGE_HOST, r.base() + "/uploads/").replace(BODY_IMAGE_HOST, r.base() + "/uploads/"));
        o.put("user_info", userJson(r, byId(list("users"), d.getString("user_id"))));
        o.put("front_img", abs(r, d.getString("front_img")));
        JSONArray imgs = new JSONArray();
        for (Object i : d.getJSONArray("img_list")) imgs.add(abs(r, (String) i));
        o.put("img_list", imgs);
        o.put("tags", tags(r, d.getJSONArray("tags")));
        JSONArray likes = d.getJSONArray("likes");
        o.put("follow_num", likes.size());
        o.put("is_follow", me != null && has(likes, me.getLongValue("id")));
        return o;
    }

    private JSONObject userJson(StubServer.Req r, JSONObject u) {
        return obj("id", u.getLongValue("id"), "name", u.getString("name"), "nickname", u.getString("nickname"),
                "user_img", abs(r, u.getString("user_img")), "role_id", u.getIntValue("role_id"), "tag_list", tags(r, u.getJSONArray("tags")));
    }

    private JSONArray tags(StubServer.Req r, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject t = byId(list("tags"), String.valueOf(id));
            out.add(obj("id", t.getIntValue("id"), "name", t.getString("name"), "img", abs(r, t.getString("img"))));
        }
        return out;
    }

    /** Type 1 (vote): title, img, summary text, join, options. Type 2 (baike): title, summary {label, content}, points. */
    private JSONObject baikeJson(StubServer.Req r, JSONObject b, JSONObject me) {
        JSONObject o = obj("id", b.getLongValue("id"), "type", b.getIntValue("type"), "title", b.getString("title"), "summary", b.get("summary"));
        if (b.getIntValue("type") == 1) {
            o.put("img", abs(r, b.getString("img")));
            o.put("options", b.getJSONArray("options"));
            o.put("join", me != null && has(b.getJSONArray("voters"), me.getLongValue("id")));
        } else {
            JSONArray points = new JSONArray();
            for (Object x : b.getJSONArray("point")) {
                JSONObject p = (JSONObject) x;
                points.add(obj("label", p.getString("label"), "img", abs(r, p.getString("img")), "url", r.base() + "/baike/point/" + p.getString("id")));
            }
            o.put("point", points);
        }
        return o;
    }

    /** A try; status 1 open, 0 over; result {total, report, best} from its applications and reports. */
    private JSONObject tryJson(StubServer.Req r, JSONObject t, boolean withReports) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "title", "brand", "summary", "price", "number", "timestart", "timeend", "status"}) o.put(k, t.get(k));
        o.put("logo", abs(r, t.getString("logo")));
        o.put("image", abs(r, t.getString("image")));
        int applied = t.getIntValue("applied");
        for (JSONObject a : list("applications")) if (a.getLongValue("try_id") == t.getLongValue("id")) applied++;
        JSONArray reports = t.getJSONArray("reports");
        int best = 0;
        for (Object x : reports) if (((JSONObject) x).getBooleanValue("best")) best++;
        o.put("result", obj("total", applied, "report", reports.size(), "best", best));
        if (withReports) {
            JSONArray out = new JSONArray();
            for (Object x : reports) {
                JSONObject rep = (JSONObject) ((JSONObject) x).clone();
                rep.put("user_info", userJson(r, byId(list("users"), rep.getString("user_id"))));
                rep.put("t_imgs", absAll(r, rep.getJSONArray("t_imgs")));
                rep.put("p_imgs", absAll(r, rep.getJSONArray("p_imgs")));
                out.add(rep);
            }
            o.put("reports", out);
        }
        return o;
    }

    /** {list, page, total_pages} of the requested pageIndex (1 when absent). */
    private JSONObject page(StubServer.Req r, List<Object> all) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.str("pageIndex")));
        } catch (Exception ignored) {
        }
        int total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return obj("list", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)))),
                "page", page, "total_pages", total);
    }

    /* ---------------------------------------------------------------- helpers */

    private List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = db.getJSONArray(name);
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("id"), a.getLongValue("id"));
            }
        });
        return items;
    }

    private static JSONObject byId(List<JSONObject> items, String id) {
        for (JSONObject o : items) if (id != null && id.equals(o.getString("id"))) return o;
        return null;
    }

    private static boolean has(JSONArray ids, long id) {
        for (Object o : ids) if (((Number) o).longValue() == id) return true;
        return false;
    }

    private static JSONObject need(JSONObject o) {
        if (o == null) throw fail("1017");
        return o;
    }

    private long nextId(String name) {
        long max = 0;
        for (JSONObject o : list(name)) max = Math.max(max, o.getLongValue("id"));
        return max + 1;
    }

    /** An uploaded image's name (the last part of the url upload_image gave) as a path this server serves. */
    private static String ref(String img) {
        if (empty(img)) return null;
        // the editor names its uploads on the image host the app addresses articles' images by
        if (img.startsWith(IMAGE_HOST)) return "/uploads/" + img.substring(IMAGE_HOST.length());
        return img.startsWith("http") || img.startsWith("/") ? img : "/uploads/" + img;
    }

    /** A path of this server as a full url of the host the client addressed. */
    private static String abs(StubServer.Req r, String path) {
        if (empty(path)) return null;
        return path.startsWith("/") ? r.base() + path : path;
    }

    private static JSONArray absAll(StubServer.Req r, JSONArray paths) {
        JSONArray out = new JSONArray();
        for (Object p : paths) out.add(abs(r, (String) p));
        return out;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String first(String... values) {
        for (String v : values) if (!empty(v)) return v;
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StubServer.UTF8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
