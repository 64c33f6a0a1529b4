package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's own server (not reachable here): an HTTP server on 127.0.0.1 that answers
 * each request code under /glory/free/ from the JSON records of a data folder, in the server's
 * envelope {"retCode", "retMsg", "data"}, and serves the files of its files/ folder (images, apks)
 * under /files/. Nothing is answered from code: a code or record that the folder lacks is answered
 * with retCode 1, a missing file with 404.
 */
public class AppServer extends Dispatcher {
    private final File dataDir;
    private final MockWebServer server = new MockWebServer();
    private String baseUrl = "";
    private final java.util.Map<String, java.util.List<JSONObject>> kept = new java.util.HashMap<>();

    public AppServer(File dataDir) {
        this.dataDir = dataDir;
        server.setDispatcher(this);
    }

    /** Starts on a free port of 127.0.0.1; returns the base url for AdUrlConfig.setTestMode. */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        baseUrl = "http://127.0.0.1:" + server.getPort();
        return baseUrl;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public MockWebServer getServer() {
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if (path.startsWith("/files/")) {
            return file(new File(dataDir, path.substring(1).replaceFirst("\\?.*$", "")));
        }
        String code = path.replaceFirst("^/glory/free/", "").replaceFirst("\\?.*$", "");
        try {
            String text = request.getBody().clone().readUtf8();
            if (code.equals("/applog.php")) {
                text = java.net.URLDecoder.decode(text.replaceFirst("^json=", ""), "UTF-8");
            }
            JSONObject body = new JSONObject(text.isEmpty() ? "{}" : text);
            Object data = answer(code, body);
            return reply(data == null ? 1 : 0, data == null ? "no record" : "", data);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The data of the answer to a code, or null when the folder has no record for it. */
    protected Object answer(String code, JSONObject body) throws Exception {
        switch (code) {
            case "1131":
                return find(records("adslots.json"), "locationId", body.optString("locationId"));
            case "1132":
                return find(records("dzads.json"), "adId", body.optString("adid"));
            case "1101":
                return records("init.json").optJSONObject(0);
            case "1140":
            case "/applog.php":
                return keep(code, body);
            case "1150":
                return body.optString("phone").isEmpty() ? null : new JSONObject().put("result", "1");
            case "1151":
                return signIn(body);
            case "1152":
            case "1153":
                return find(users(), "userId", body.optString("userId"));
            case "1160":
                return page(records("cloudshelf.json"), body, "userId", "readList");
            case "1170":
                return new JSONObject().put("list", records("hotshare.json"));
            case "1171":
                return keep(code, body);
            case "1172":
                return new JSONObject().put("indexBeans", records("infoflow_types.json"));
            case "1173":
                return page(records("articles.json"), body, "typeId", "list");
            case "1174":
                return new JSONObject().put("list", records("invite.json"));
            case "1175":
                return find(records("invite_details.json"), "userId", body.optString("userId"));
            case "1176":
                return find(records("articles.json"), "articleId", body.optString("articleId"));
            case "1180":
                return find(records("store.json"), "channelId", body.optString("channelId"));
            case "1181":
                JSONObject book = find(records("books.json"), "bookId", body.optString("bookId"));
                return book == null ? null : new JSONObject().put("book", book);
            case "1184":
                JSONObject chapters = find(records("books.json"), "bookId", body.optString("bookId"));
                return chapters == null || !chapters.has("chapterList") ? null : new JSONObject().put("book", chapters)
                        .put("chapterList", chapters.get("chapterList")).put("contentList", chapters.get("contentList"));
            case "1185":
                return keep(code, body);
            case "1186":
                return records("payinfo.json").optJSONObject(0);
            case "1182":
                return page(records("comments.json"), body, "bookId", "commentList");
            case "1154":
                JSONObject user = find(users(), "userId", body.optString("userId"));
                return user == null ? null : user.optJSONObject("bind");
            default:
                return null;
        }
    }

    /**
     * The sign-in stand-in: any non-empty phone and code sign in, as the user of users.json with
     * that phone, or else as a new user whose id is the phone, kept from then on.
     */
    protected JSONObject signIn(JSONObject body) throws Exception {
        String phone = body.optString("phone");
        if (phone.isEmpty() || body.optString("code").isEmpty()) {
            return null;
        }
        JSONObject user = find(users(), "phone", phone);
        return user != null ? user : keep("users", new JSONObject().put("phone", phone).put("userId", phone).put("uName", phone)
                .put("bind", new JSONObject().put("phone", phone)));
    }

    /** The users of users.json and those that signed in as new users. */
    protected JSONArray users() throws IOException, org.json.JSONException {
        JSONArray users = records("users.json");
        for (JSONObject user : kept("users")) {
            users.put(user);
        }
        return users;
    }

    /**
     * One page of the records whose field equals the body's (body: that field, page from 1, size):
     * {listKey: [...], hasMore}.
     */
    protected static JSONObject page(JSONArray records, JSONObject body, String field, String listKey) throws org.json.JSONException {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && body.optString(field).equals(record.optString(field))) {
                mine.put(record);
            }
        }
        int size = Math.max(1, body.optInt("size", 20));
        int from = (Math.max(1, body.optInt("page", 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(mine.length(), from + size); i++) {
            list.put(mine.get(i));
        }
        return new JSONObject().put(listKey, list).put("hasMore", from + size < mine.length() ? 1 : 0);
    }

    /** Keeps what the app posts under its code and answers with it. */
    protected JSONObject keep(String code, JSONObject body) {
        synchronized (kept) {
            if (!kept.containsKey(code)) {
                kept.put(code, new java.util.ArrayList<JSONObject>());
            }
            kept.get(code).add(body);
        }
        return body;
    }

    /** What the app posted under a code, in order. */
    public java.util.List<JSONObject> kept(String code) {
        synchronized (kept) {
            return kept.containsKey(code) ? new java.util.ArrayList<>(kept.get(code)) : new java.util.ArrayList<JSONObject>();
        }
    }

    private static MockResponse file(File file) {
        if (!file.isFile() || file.getPath().contains("..")) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setBody(new okio.Buffer().write(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** The array of records in a data file; empty when the file is missing. */
    protected JSONArray records(String file) throws IOException, org.json.JSONException {
        File f = new File(dataDir, file);
        if (!f.exists()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** The first record whose field has the value. */
    protected static JSONObject find(JSONArray records, String field, String value) {
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && value.equals(record.optString(field))) {
                return record;
            }
        }
        return null;
    }

    /** Records name their files as "/files/..."; the reply gives their full address here. */
    private MockResponse reply(int retCode, String retMsg, Object data) throws org.json.JSONException {
        JSONObject envelope = new JSONObject().put("retCode", retCode).put("retMsg", retMsg);
        if (data != null) {
            envelope.put("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(envelope.toString().replace("\"\\/files\\/", "\"" + baseUrl.replace("/", "\\/") + "\\/files\\/"));
    }
}
