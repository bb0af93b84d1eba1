// Stand-in for the school CMS server: answers every API call the app makes (see the app's
// API/VolleySingleton), from the seed data in stubs/cms-server/seed.json, keeps what the app
// writes in memory, prints SMS codes on stdout in place of the SMS gateway, and serves the images
// and PDFs it hands out under /files/.
package cms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmsServer {

    private static final String DEFAULT_SEED = "stubs/cms-server/seed.json";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // @today, @today+N, @today-N or @month+M/D, optionally followed by " HH:mm:ss"
    private static final Pattern DATE_SPEC = Pattern.compile("@(?:today([+-]\\d+)?|month([+-]\\d+)/(\\d+))( \\d\\d:\\d\\d:\\d\\d)?");
    private static final Pattern FILE_PATH = Pattern.compile("[A-Za-z0-9_./-]+\\.(png|pdf)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // the calls made after sign-in, with the number of path parts after the call's own path
    private static final Map<String, Integer> ROUTES = new HashMap<>();

    static {
        for (String route : new String[]{"POST mobile_user/myProfile", "POST api/mainPage", "POST message_box/getMessageBoxList",
                "POST notice/getNoticeList", "POST notice/getNoticeDetail", "POST notice/submitAnswer", "POST mobile_user/changeFormPassword",
                "POST student/changeProfileImage", "POST publication/getPublicationList", "POST enquiries_and_contacts/submit",
                "POST api/schoolCalendar", "POST api/regToken", "POST useful_resources/getUsefulResourcesList",
                "POST activity/getActivityList", "POST activity_log/getActivityLogList"}) {
            ROUTES.put(route, 0);
        }
        for (String route : new String[]{"GET school_news/getSchoolNewsDetail", "GET mobile_user/resendFormPassword",
                "GET classes/getSchedule", "GET api/getSupportivePage"}) {
            ROUTES.put(route, 1);
        }
        ROUTES.put("GET school/getSchoolInfo", 2);
        ROUTES.put("GET school_news/getSchoolNewsList", 2);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final ZoneId zone = ZoneId.systemDefault();
    private final JsonObject seed;
    private final Set<String> handedOut = new HashSet<>();
    private final Map<String, byte[]> fileData = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();       // mobile_no -> code
    private final Map<String, String> tokens = new HashMap<>();         // parent_id -> token
    private final Map<String, JsonObject> pushTokens = new HashMap<>(); // parent_id -> push token
    private final JsonArray enquiries = new JsonArray();
    private final SecureRandom random = new SecureRandom();
    private int uploadCount = 0;

    /** A reply that ends the request early, e.g. status 31 or 32 for a student check. */
    private static class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            this.reply = reply;
        }
    }

    private static class Reply {
        final int http;
        final String type;
        final byte[] data;
        final String status;

        Reply(int http, String type, byte[] data, String status) {
            this.http = http;
            this.type = type;
            this.data = data;
            this.status = status;
        }
    }

    private static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    private CmsServer(int port, String seedPath) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text).getAsJsonObject();
        resolve(seed, LocalDate.now(zone));
        collectFiles(seed);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                if (!item.isJsonObject()) continue;
                item.getAsJsonObject().addProperty("_ut", now);
                if (item.getAsJsonObject().has("recipients")) {
                    for (JsonElement r : item.getAsJsonObject().getAsJsonArray("recipients")) r.getAsJsonObject().addProperty("_ut", now);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cms-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static CmsServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    public static CmsServer start(int port, String seedPath) {
        try {
            return new CmsServer(port, seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The last SMS code sent to a mobile number (what the SMS gateway stand-in printed), or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The enquiry and absence forms received so far, oldest first (a copy). */
    public synchronized JsonArray enquiries() {
        return enquiries.deepCopy();
    }

    /** The language code a parent's device last registered with its push token, or null. */
    public synchronized String pushLang(String parentId) {
        JsonObject t = pushTokens.get(parentId);
        return t == null ? null : str(t, "lang");
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        CmsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("CMS server stand-in running at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            synchronized (this) {
                reply = path.startsWith("/files/") ? file(path.substring("/files/".length())) : api(method, path, ex.getRequestHeaders(), body);
            }
        } catch (Fail f) {
            reply = f.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, error("Server error"));
        }
        System.out.println(method + " " + ex.getRequestURI() + " -> " + reply.http + (reply.status != null ? " status " + reply.status : ""));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.http, reply.data.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.data);
        out.close();
    }

    private Reply api(String method, String path, Headers headers, byte[] body) {
        String[] seg = path.substring(1).split("/");
        String route = method + " " + seg[0] + (seg.length > 1 ? "/" + seg[1] : "");
        String contentType = headers.getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        Map<String, Part> files = new HashMap<>();
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            multipart(body, contentType, p, files);
        } else if (body.length > 0) {
            form(body, p);
        }
        String host = headers.getFirst("Host");
        String s3Link = (host != null ? "http://" + host : baseUrl()) + "/files/";

        // calls made before sign-in
        switch (route) {
            case "POST mobile_user/login":
                return login(p);
            case "POST mobile_user/smsAuth":
                return smsAuth(p, s3Link);
            case "POST api/checkForceUpdate":
                return forceUpdate(p);
            case "POST test_mobile_user/checkExist":
                return checkExist(p);
        }
        Integer args = ROUTES.get(route);
        if (args == null || args != seg.length - 2) {
            return json(404, error("Not found: " + method + " " + path));
        }

        JsonObject parent = signedIn(headers.getFirst("Authorization"));
        if (parent == null) {
            JsonObject o = error("Unauthorized");
            o.addProperty("message", "Please sign in again.");
            o.addProperty("message_zh", "\u8acb\u91cd\u65b0\u767b\u5165\u3002");
            return json(401, o);
        }

        switch (route) {
            case "POST mobile_user/myProfile":
                return myProfile(parent, p);
            case "POST api/mainPage":
                return mainPage(parent, p);
            case "GET school/getSchoolInfo":
                return schoolInfo(seg[3]);
            case "POST message_box/getMessageBoxList":
                return messages(parent, p);
            case "GET school_news/getSchoolNewsList":
                return newsList(seg[2], seg[3]);
            case "GET school_news/getSchoolNewsDetail":
                return newsDetail(seg[2]);
            case "POST notice/getNoticeList":
                return noticeList(parent, p);
            case "POST notice/getNoticeDetail":
                return noticeDetail(parent, p);
            case "POST notice/submitAnswer":
                return submitAnswer(parent, p);
            case "POST mobile_user/changeFormPassword":
                return changePassword(parent, p);
            case "GET mobile_user/resendFormPassword":
                return resendPassword(parent);
            case "POST student/changeProfileImage":
                return changeProfileImage(parent, p, files);
            case "POST publication/getPublicationList":
                return publications(p);
            case "GET classes/getSchedule":
                return schedule(seg[2]);
            case "POST enquiries_and_contacts/submit":
                return enquiry(parent, p, files);
            case "GET api/getSupportivePage":
                return supportivePages(seg[2], s3Link);
            case "POST api/schoolCalendar":
                return calendar(parent, p);
            case "POST api/regToken":
                return regToken(parent, p);
            case "POST useful_resources/getUsefulResourcesList":
                return ok(listSince("useful_resources", "useful_resources", p.get("UT")));
            case "POST activity/getActivityList":
                return ok(listSince("gallery", "activity_list", p.get("UT")));
            default: // POST activity_log/getActivityLogList
                return activityLog(parent, p);
        }
    }

    // ------------------------------------------------------------------ sign-in

    private Reply login(Map<String, String> p) {
        String mobile = p.get("mobile_no");
        JsonObject parent = find("parents", "mobile_no", mobile);
        if (parent == null) {
            return fail(9, "This mobile number is not registered.", "\u6b64\u6d41\u52d5\u96fb\u8a71\u865f\u78bc\u672a\u6709\u767b\u8a18\u3002");
        }
        students(parent, true);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok(reply(1, "The verification code has been sent by SMS.", "\u9a57\u8b49\u78bc\u5df2\u7d93\u4ee5\u77ed\u8a0a\u767c\u9001\u3002"));
    }

    private Reply smsAuth(Map<String, String> p, String s3Link) {
        String mobile = p.get("mobile_no");
        JsonObject parent = find("parents", "mobile_no", mobile);
        if (parent == null) {
            return fail(9, "This mobile number is not registered.", "\u6b64\u6d41\u52d5\u96fb\u8a71\u865f\u78bc\u672a\u6709\u767b\u8a18\u3002");
        }
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(p.get("auth_code"))) {
            return fail(9, "The verification code is incorrect.", "\u9a57\u8b49\u78bc\u4e0d\u6b63\u78ba\u3002");
        }
        List<JsonObject> students = students(parent, true);
        smsCodes.remove(mobile);
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) token.append(String.format("%02x", b));
        String parentId = str(parent, "parent_id");
        tokens.put(parentId, token.toString());
        storePushToken(parentId, p);

        JsonObject o = reply(1, "Signed in.", "\u5df2\u767b\u5165\u3002");
        o.addProperty("parents_id", parentId);
        o.addProperty("token", token.toString());
        o.addProperty("S3Link", s3Link);
        JsonArray details = new JsonArray();
        for (JsonObject s : students) details.add(studentDetail(s));
        o.add("student_details", details);
        return ok(o);
    }

    /** Basic authorization "parent_id:token"; null when it does not match a signed-in parent. */
    private JsonObject signedIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) return null;
        String parentId = pair.substring(0, colon);
        String token = tokens.get(parentId);
        return token != null && token.equals(pair.substring(colon + 1)) ? find("parents", "parent_id", parentId) : null;
    }

    private Reply forceUpdate(Map<String, String> p) {
        JsonObject versions = seed.getAsJsonObject("mobile_versions");
        JsonObject o = reply(1, "OK", "OK");
        String kind = p.get("kind");
        o.add("mobile_version", versions != null && kind != null && versions.has(kind) ? versions.get(kind).deepCopy() : new JsonObject());
        return ok(o);
    }

    private Reply checkExist(Map<String, String> p) {
        String key = p.get("key");
        for (JsonElement e : list("test_devices")) {
            if (e.getAsString().equals(key)) return ok(reply(1, "OK", "OK"));
        }
        return fail(9, "This device is not registered.", "\u6b64\u88dd\u7f6e\u672a\u6709\u767b\u8a18\u3002");
    }

    private Reply regToken(JsonObject parent, Map<String, String> p) {
        storePushToken(str(parent, "parent_id"), p);
        return ok(reply(1, "OK", "OK"));
    }

    private void storePushToken(String parentId, Map<String, String> p) {
        JsonObject t = new JsonObject();
        t.addProperty("push_token", p.get("push_token"));
        t.addProperty("kind", p.get("kind"));
        t.addProperty("lang", p.get("lang"));
        pushTokens.put(parentId, t);
    }

    /** The push token a parent's app last sent (SMS auth or the reg-token call), or null. */
    public synchronized String pushToken(String parentId) {
        JsonObject t = pushTokens.get(parentId);
        return t == null || t.get("push_token").isJsonNull() ? null : t.get("push_token").getAsString();
    }

    // ------------------------------------------------------------------ account

    private Reply myProfile(JsonObject parent, Map<String, String> p) {
        long since = since(p.get("UT"));
        JsonObject o = reply(1, "OK", "OK");
        JsonArray list = new JsonArray();
        for (JsonObject s : students(parent, false)) {
            if (changed(s, since)) list.add(studentDetail(s));
        }
        o.add("student_detail", list);
        o.addProperty("UT", nowUt());
        return ok(o);
    }

    private Reply changePassword(JsonObject parent, Map<String, String> p) {
        if (!str(parent, "form_password").equals(p.get("old_password"))) {
            return fail(9, "The current form password is incorrect.", "\u73fe\u6709\u8868\u683c\u5bc6\u78bc\u4e0d\u6b63\u78ba\u3002");
        }
        String next = p.get("new_password");
        if (next == null || next.isEmpty()) {
            return fail(9, "Please enter a new form password.", "\u8acb\u8f38\u5165\u65b0\u7684\u8868\u683c\u5bc6\u78bc\u3002");
        }
        parent.addProperty("form_password", next);
        return ok(reply(1, "The form password has been changed.", "\u8868\u683c\u5bc6\u78bc\u5df2\u66f4\u6539\u3002"));
    }

    private Reply resendPassword(JsonObject parent) {
        System.out.println("Form password for " + str(parent, "mobile_no") + ": " + str(parent, "form_password"));
        return ok(reply(1, "The form password has been sent to you by SMS.", "\u8868\u683c\u5bc6\u78bc\u5df2\u7d93\u4ee5\u77ed\u8a0a\u767c\u9001\u3002"));
    }

    private Reply changeProfileImage(JsonObject parent, Map<String, String> p, Map<String, Part> files) {
        JsonObject student = student(parent, p.get("student_id"), p.get("school_id"));
        Part image = files.get("profile_image");
        if (image == null || image.data.length == 0) {
            return fail(9, "No image was received.", "\u672a\u6536\u5230\u5716\u7247\u3002");
        }
        String path = store("uploads/students/" + str(student, "student_id") + "_", image);
        student.addProperty("profile_image", path);
        touch(student);
        JsonObject o = reply(1, "The profile picture has been updated.", "\u982d\u50cf\u5df2\u66f4\u65b0\u3002");
        o.addProperty("image_path", path);
        return ok(o);
    }

    private Reply enquiry(JsonObject parent, Map<String, String> p, Map<String, Part> files) {
        String type = p.get("type");
        if (!str(parent, "form_password").equals(p.get("form_password"))) {
            return fail(0, "The form password is incorrect.", "\u8868\u683c\u5bc6\u78bc\u4e0d\u6b63\u78ba\u3002");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail(0, "Please choose absence notice or enquiry.", "\u8acb\u9078\u64c7\u7f3a\u5e2d\u901a\u77e5\u6216\u67e5\u8a62\u3002");
        }
        Part signature = files.get("signature_image");
        if (signature == null || signature.data.length == 0) {
            return fail(0, "Please sign the form.", "\u8acb\u7c3d\u7f72\u3002");
        }
        JsonObject e = new JsonObject();
        e.addProperty("enquiry_id", enquiries.size() + 1);
        e.addProperty("parent_id", str(parent, "parent_id"));
        e.addProperty("type", Integer.parseInt(type));
        for (String key : new String[]{"remark", "contact_num", "message"}) {
            if (p.containsKey(key)) e.addProperty(key, p.get(key));
        }
        e.addProperty("signature_image", store("uploads/enquiries/" + (enquiries.size() + 1) + "_", signature));
        e.addProperty("create_date", nowUt());
        enquiries.add(e);
        return ok(reply(1, "Your form has been sent to the school.", "\u8868\u683c\u5df2\u9001\u4ea4\u5b78\u6821\u3002"));
    }

    // ------------------------------------------------------------------ student data

    private Reply mainPage(JsonObject parent, Map<String, String> p) {
        JsonObject student = student(parent, p.get("student_id"), p.get("school_id"));
        JsonObject school = find("schools", "school_id", str(student, "school_id"));
        JsonObject o = reply(1, "OK", "OK");
        o.add("student_detail", studentDetail(student));
        o.add("message_list", byStudent("messages", student, since(p.get("msg_UT"))));
        o.addProperty("school_theme", str(school, "theme"));
        o.add("calendar_detail", calendarLists(new JsonObject(), student, since(p.get("cal_UT"))));
        o.addProperty("unsigned_notice", unsigned(student));
        o.addProperty("UT", nowUt());
        JsonArray newsIds = new JsonArray();
        String now = nowUt();
        for (JsonElement e : list("news")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "school_id").equals(str(school, "school_id")) && n.get("is_dialog").getAsInt() == 1
                    && n.get("status").getAsInt() == 1 && str(n, "publish_date").compareTo(now) <= 0) {
                newsIds.add(str(n, "school_news_id"));
            }
        }
        o.add("news_id", newsIds);
        JsonArray reasons = new JsonArray();
        if (school.has("leave_reasons")) {
            for (JsonElement e : school.getAsJsonArray("leave_reasons")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("school_id", school.get("school_id").getAsInt());
                reasons.add(r);
            }
        }
        o.add("leave_reason", reasons);
        return ok(o);
    }

    private Reply messages(JsonObject parent, Map<String, String> p) {
        JsonObject student = student(parent, p.get("student_id"), p.get("school_id"));
        JsonObject o = reply(1, "OK", "OK");
        o.add("messages", byStudent("messages", student, since(p.get("UT"))));
        o.addProperty("UT", nowUt());
        return ok(o);
    }

    private Reply activityLog(JsonObject parent, Map<String, String> p) {
        JsonObject student = student(parent, p.get("student_id"), p.get("school_id"));
        JsonObject o = reply(1, "OK", "OK");
        o.add("log_list", byStudent("activity_logs", student, since(p.get("UT"))));
        o.addProperty("UT", nowUt());
        return ok(o);
    }

    private Reply calendar(JsonObject parent, Map<String, String> p) {
        JsonObject student = student(parent, p.get("student_id"), p.get("school_id"));
        JsonObject o = calendarLists(reply(1, "OK", "OK"), student, since(p.get("UT")));
        o.addProperty("UT", nowUt());
        return ok(o);
    }

    private JsonObject calendarLists(JsonObject o, JsonObject student, long since) {
        o.add("school_schedule", bySchool("school_schedule", str(student, "school_id"), since));
        o.add("event_schedule", bySchool("event_schedule", str(student, "school_id"), since));
        o.add("notice_list", notices(student, since));
        return o;
    }

    private Reply noticeList(JsonObject parent, Map<String, String> p) {
        JsonObject student = student(parent, p.get("student_id"), p.get("school_id"));
        JsonObject o = reply(1, "OK", "OK");
        o.add("notice_list", notices(student, since(p.get("UT"))));
        o.addProperty("UT", nowUt());
        return ok(o);
    }

    private Reply noticeDetail(JsonObject parent, Map<String, String> p) {
        JsonObject student = student(parent, p.get("student_id"), p.get("school_id"));
        JsonObject notice = find("notices", "notice_id", p.get("notice_id"));
        JsonObject recipient = notice == null ? null : recipient(notice, student, null);
        if (recipient == null) {
            return fail(9, "The notice was not found.", "\u627e\u4e0d\u5230\u6b64\u901a\u544a\u3002");
        }
        JsonObject o = reply(1, "OK", "OK");
        o.add("notice_detail", studentNotice(notice, recipient, true));
        JsonArray questions = new JsonArray();
        JsonObject slip = find("reply_slips", "reply_slip_id", str(notice, "reply_slip_id"));
        if (slip != null) {
            for (JsonElement e : slip.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("reply_slip_id", slip.get("reply_slip_id").getAsInt());
                questions.add(q);
            }
        }
        o.add("reply_slip", questions);
        JsonArray attachments = new JsonArray();
        for (JsonElement e : notice.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("record_id", notice.get("notice_id").getAsInt());
            attachments.add(a);
        }
        o.add("attachments", attachments);
        return ok(o);
    }

    private Reply submitAnswer(JsonObject parent, Map<String, String> p) {
        JsonObject student = student(parent, p.get("student_id"), p.get("school_id"));
        JsonObject notice = find("notices", "notice_id", p.get("notice_id"));
        JsonObject recipient = notice == null ? null : recipient(notice, student, p.get("student_notice_id"));
        if (recipient == null || !str(notice, "reply_slip_id").equals(p.get("reply_slip_id")) || notice.get("reply_slip_id").getAsInt() == 0) {
            return fail(9, "The reply slip was not found.", "\u627e\u4e0d\u5230\u6b64\u56de\u689d\u3002");
        }
        if (!str(parent, "form_password").equals(p.get("form_password"))) {
            return fail(9, "The form password is incorrect.", "\u8868\u683c\u5bc6\u78bc\u4e0d\u6b63\u78ba\u3002");
        }
        if (recipient.get("reply_status").getAsInt() >= 2) {
            return fail(9, "This reply slip has already been submitted.", "\u6b64\u56de\u689d\u5df2\u7d93\u63d0\u4ea4\u3002");
        }
        JsonElement answers;
        try {
            answers = JsonParser.parseString(p.get("answer") == null ? "" : p.get("answer"));
        } catch (RuntimeException e) {
            answers = null;
        }
        if (answers == null || !answers.isJsonArray()) {
            return fail(9, "The answers could not be read.", "\u7121\u6cd5\u8b80\u53d6\u7b54\u6848\u3002");
        }
        recipient.add("answers", answers);
        recipient.addProperty("is_join", p.get("isJoin"));
        recipient.addProperty("reply_status", 2);
        recipient.addProperty("reply_date", nowUt());
        touch(recipient);
        touch(student);
        return ok(reply(1, "Your reply has been submitted.", "\u56de\u689d\u5df2\u63d0\u4ea4\u3002"));
    }

    /** The stored reply of a student notice (reply_status, answers, is_join), or null; tests read and reset it. */
    public synchronized JsonObject studentNotice(String studentNoticeId) {
        for (JsonElement e : list("notices")) {
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("recipients")) {
                if (studentNoticeId.equals(str(r.getAsJsonObject(), "student_notice_id"))) return r.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ school data

    private Reply schoolInfo(String schoolId) {
        JsonObject school = find("schools", "school_id", schoolId);
        if (school == null) {
            return fail(9, "The school was not found.", "\u627e\u4e0d\u5230\u6b64\u5b78\u6821\u3002");
        }
        JsonObject o = reply(1, "OK", "OK");
        o.add("school_details", pub(school, "images", "leave_reasons"));
        JsonArray images = new JsonArray();
        for (JsonElement e : school.getAsJsonArray("images")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("school_id", school.get("school_id").getAsInt());
            images.add(i);
        }
        o.add("images", images);
        return ok(o);
    }

    private Reply newsList(String schoolId, String ut) {
        if (find("schools", "school_id", schoolId) == null) {
            return fail(9, "The school was not found.", "\u627e\u4e0d\u5230\u6b64\u5b78\u6821\u3002");
        }
        JsonObject o = reply(1, "OK", "OK");
        o.add("news_list", bySchool("news", schoolId, since(ut)));
        o.addProperty("UT", nowUt());
        return ok(o);
    }

    private Reply newsDetail(String newsId) {
        JsonObject news = find("news", "school_news_id", newsId);
        if (news == null) {
            return fail(9, "The news was not found.", "\u627e\u4e0d\u5230\u6b64\u6d88\u606f\u3002");
        }
        JsonObject o = reply(1, "OK", "OK");
        o.add("news_detail", pub(news, "images"));
        JsonArray images = new JsonArray();
        for (JsonElement e : news.getAsJsonArray("images")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("record_id", news.get("school_news_id").getAsInt());
            images.add(i);
        }
        o.add("images", images);
        return ok(o);
    }

    private Reply schedule(String classId) {
        JsonObject c = find("classes", "class_id", classId);
        if (c == null) {
            return fail(9, "The class was not found.", "\u627e\u4e0d\u5230\u6b64\u73ed\u5225\u3002");
        }
        JsonObject o = reply(1, "OK", "OK");
        o.addProperty("schedule_path", str(c, "schedule_path"));
        return ok(o);
    }

    private Reply publications(Map<String, String> p) {
        String from = p.get("from_date");
        String to = p.get("to_date");
        JsonObject o = reply(1, "OK", "OK");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("publications")) {
            String date = str(e.getAsJsonObject(), "post_date");
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                out.add(pub(e.getAsJsonObject()));
            }
        }
        o.add("publication_list", out);
        return ok(o);
    }

    private Reply supportivePages(String ut, String s3Link) {
        JsonObject o = listSince("supportive_pages", "supportive_pages", ut);
        o.addProperty("S3Link", s3Link);
        return ok(o);
    }

    /** The whole list of records changed since UT, for lists that are the same for every student. */
    private JsonObject listSince(String seedList, String key, String ut) {
        long since = since(ut);
        JsonObject o = reply(1, "OK", "OK");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(seedList)) {
            if (changed(e.getAsJsonObject(), since)) out.add(pub(e.getAsJsonObject()));
        }
        o.add(key, out);
        o.addProperty("UT", nowUt());
        return o;
    }

    // ------------------------------------------------------------------ records

    private JsonArray list(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject find(String listName, String key, String value) {
        for (JsonElement e : list(listName)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A copy without the server's own keys (starting with _) and the keys named. */
    private static JsonObject pub(JsonObject o, String... drop) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_") && !Arrays.asList(drop).contains(e.getKey())) c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    private static void touch(JsonObject o) {
        o.addProperty("_ut", System.currentTimeMillis());
    }

    /** Changed at or after the UT second (so nothing changed within that second is missed). */
    private static boolean changed(JsonObject o, long since) {
        return o.get("_ut").getAsLong() / 1000 * 1000 >= since;
    }

    private long since(String ut) {
        if (ut == null) return Long.MIN_VALUE;
        try {
            return LocalDateTime.parse(ut.trim().replace('T', ' '), DATETIME).atZone(zone).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    private String nowUt() {
        return LocalDateTime.now(zone).format(DATETIME);
    }

    /** The parent's students (only status 1 when active); none active gives status 32. */
    private List<JsonObject> students(JsonObject parent, boolean active) {
        List<JsonObject> out = new ArrayList<>();
        boolean anyActive = false;
        for (JsonElement e : list("students")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(parent, "parent_id").equals(str(s, "parent_id"))) continue;
            boolean on = s.get("status").getAsInt() == 1;
            anyActive |= on;
            if (on || !active) out.add(s);
        }
        if (!anyActive) {
            throw new Fail(fail(32, "No student is linked to this account.", "\u6b64\u5e33\u6236\u6c92\u6709\u9023\u7d50\u4efb\u4f55\u5b78\u751f\u3002"));
        }
        return out;
    }

    /** The parent's active student with this id and school; otherwise status 31. */
    private JsonObject student(JsonObject parent, String studentId, String schoolId) {
        for (JsonObject s : students(parent, true)) {
            if (str(s, "student_id").equals(studentId) && str(s, "school_id").equals(schoolId)) return s;
        }
        throw new Fail(fail(31, "This student is no longer available in this account.", "\u6b64\u5b78\u751f\u5df2\u4e0d\u5728\u6b64\u5e33\u6236\u5167\u3002"));
    }

    private JsonObject studentDetail(JsonObject s) {
        JsonObject o = pub(s, "parent_id");
        JsonObject parent = find("parents", "parent_id", str(s, "parent_id"));
        JsonObject school = find("schools", "school_id", str(s, "school_id"));
        JsonObject c = find("classes", "class_id", str(s, "class_id"));
        o.addProperty("parent_name", str(parent, "parent_name"));
        o.addProperty("unsigned", String.valueOf(unsigned(s)));
        if (s.has("profile_image")) o.addProperty("profile_image_path", str(s, "profile_image"));
        o.addProperty("class_name", str(c, "class_name"));
        o.addProperty("class_name_zh", str(c, "class_name_zh"));
        o.addProperty("school_name", str(school, "short_name"));
        o.addProperty("school_name_zh", str(school, "short_name_zh"));
        o.addProperty("school_logo", str(school, "logo"));
        o.addProperty("school_theme", school.get("theme").getAsInt());
        return o;
    }

    /** Whether the student has a reply slip still to be signed before its deadline. */
    private boolean unsigned(JsonObject student) {
        String today = LocalDate.now(zone).format(DATE);
        for (JsonElement e : list("notices")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject r = recipient(n, student, null);
            if (r != null && n.get("category").getAsInt() != 0 && n.get("reply_slip_id").getAsInt() != 0
                    && n.get("status").getAsInt() == 1 && r.get("reply_status").getAsInt() < 2 && str(n, "expiry_date").compareTo(today) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject recipient(JsonObject notice, JsonObject student, String studentNoticeId) {
        for (JsonElement e : notice.getAsJsonArray("recipients")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "student_id").equals(str(student, "student_id"))
                    && (studentNoticeId == null || studentNoticeId.equals(str(r, "student_notice_id")))) return r;
        }
        return null;
    }

    private JsonArray notices(JsonObject student, long since) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("notices")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject r = recipient(n, student, null);
            if (r != null && (changed(n, since) || changed(r, since))) out.add(studentNotice(n, r, false));
        }
        return out;
    }

    private static JsonObject studentNotice(JsonObject notice, JsonObject recipient, boolean detail) {
        JsonObject o = detail ? pub(notice, "recipients", "attachments") : pub(notice, "recipients", "attachments", "description", "description_zh");
        for (Map.Entry<String, JsonElement> e : pub(recipient, "answers", "is_join").entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonArray byStudent(String listName, JsonObject student, long since) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "student_id").equals(str(student, "student_id")) && changed(o, since)) out.add(pub(o));
        }
        return out;
    }

    private JsonArray bySchool(String listName, String schoolId, long since) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "school_id").equals(schoolId) && changed(o, since)) out.add(pub(o, "images"));
        }
        return out;
    }

    // ------------------------------------------------------------------ replies

    private static JsonObject reply(int status, String message, String messageZh) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("message_zh", messageZh);
        return o;
    }

    private static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return o;
    }

    private static Reply ok(JsonObject o) {
        return json(200, o);
    }

    private static Reply fail(int status, String message, String messageZh) {
        return json(200, reply(status, message, messageZh));
    }

    private static Reply json(int http, JsonObject o) {
        return new Reply(http, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8),
                o.has("status") ? o.get("status").getAsString() : null);
    }

    // ------------------------------------------------------------------ files

    private Reply file(String path) {
        if (!fileData.containsKey(path)) {
            if (!handedOut.contains(path)) return json(404, error("Not found: /files/" + path));
            fileData.put(path, path.endsWith(".pdf") ? pdf(path) : png(path));
            fileTypes.put(path, path.endsWith(".pdf") ? "application/pdf" : "image/png");
        }
        return new Reply(200, fileTypes.get(path), fileData.get(path), null);
    }

    /** Keeps an uploaded file under a new path (prefix, a counter, the upload's extension) and returns the path. */
    private String store(String prefix, Part part) {
        String name = part.filename == null ? "" : part.filename.toLowerCase(Locale.ROOT);
        String ext = name.endsWith(".png") ? "png" : "jpg";
        String path = prefix + (++uploadCount) + "." + ext;
        fileData.put(path, part.data);
        fileTypes.put(path, ext.equals("png") ? "image/png" : "image/jpeg");
        return path;
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectFiles(m.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) collectFiles(item);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && FILE_PATH.matcher(e.getAsString()).matches()) {
            handedOut.add(e.getAsString());
        }
    }

    /** A solid-colour PNG; the colour follows from the path, so each item has its own. */
    private static byte[] png(String path) {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF showing the file's path. */
    private static byte[] pdf(String path) {
        String content = "BT /F1 16 Tf 72 770 Td (" + path.replaceAll("[^A-Za-z0-9 ._/-]", " ") + ") Tj ET\n";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) sb.append(String.format("%010d 00000 n \n", offset));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ------------------------------------------------------------------ parsing

    /** Replaces every @date string (see seed.json) with the date it names. */
    private static void resolve(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(key);
                if (isDateSpec(v)) o.add(key, new JsonPrimitive(date(v.getAsString(), today)));
                else resolve(v, today);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isDateSpec(a.get(i))) a.set(i, new JsonPrimitive(date(a.get(i).getAsString(), today)));
                else resolve(a.get(i), today);
            }
        }
    }

    private static boolean isDateSpec(JsonElement v) {
        return v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && DATE_SPEC.matcher(v.getAsString()).matches();
    }

    private static String date(String spec, LocalDate today) {
        Matcher m = DATE_SPEC.matcher(spec);
        m.matches();
        LocalDate d;
        if (m.group(2) == null) {
            d = today.plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
        } else {
            LocalDate month = today.withDayOfMonth(1).plusMonths(Integer.parseInt(m.group(2).replace("+", "")));
            d = month.withDayOfMonth(Math.min(Integer.parseInt(m.group(3)), month.lengthOfMonth()));
        }
        return d.format(DATE) + (m.group(4) == null ? "" : m.group(4));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Form fields: URL-encoded once, as Volley encodes the body. */
    private static void form(byte[] body, Map<String, String> p) {
        for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            p.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Multipart fields: text values are URL-encoded once by the app, except remark and message, which come as typed. */
    private static void multipart(byte[] body, String contentType, Map<String, String> p, Map<String, Part> files) {
        String boundary = param(contentType, "boundary");
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            Part part = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            if (part.name != null) {
                if (part.filename != null) {
                    files.put(part.name, part);
                } else {
                    String charset = part.contentType == null ? null : param(part.contentType, "charset");
                    String text = new String(part.data, charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
                    p.put(part.name, part.name.equals("remark") || part.name.equals("message") ? text : decode(text));
                }
            }
            pos = next;
        }
    }

    private static String param(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
