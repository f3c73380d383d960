package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Leo API server and its media host, not the real service. A small HTTP server on
 * 127.0.0.1 (port chosen at start) that serves, from its own seed data (stubs/server/seed.json), the
 * endpoints the app calls: request `data` = {header, data} JSON (GET query or POST form), reply
 * {code, desc, data}, lists {after, items} paged by `after`. Media under /media/ are made here.
 * Later endpoints are added with {@link #route}.
 */
public final class ApiStandIn {
    public static final int PAGE = 10;
    static final ObjectMapper JSON = new ObjectMapper();

    /** The data the stand-in serves and changes (seed file contents). */
    public final ObjectNode data;
    /** the files uploaded to /media/ addresses */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private final File seed;
    public final String baseUrl;
    private final HttpServer http;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    /** One decoded request: the `data` part of the wrapper, its `header`, the caller's user id. */
    public final class Req {
        public final JsonNode params, header;
        public final String userId;

        Req(JsonNode params, JsonNode header) {
            this.params = params;
            this.header = header;
            this.userId = data.path("tokens").path(header.path("token").asText("")).asText(null);
        }

        public String str(String key, String fallback) {
            JsonNode v = params.get(key);
            return v == null || v.isNull() || v.asText().isEmpty() ? fallback : v.asText();
        }
    }

    public ApiStandIn(File seed) throws IOException {
        this.seed = seed;
        data = (ObjectNode) JSON.readTree(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        route("/info/getConfigInfo", r -> data.path("config"));
        route("/content/tabConfig", r -> JSON.createObjectNode().set("items", data.path("tabs")));
        route("/d", r -> data.path("dns").path(r.str("dn", "")).asText("") + ",600"); // HTTPDNS: "ip;ip,ttl"
        route("/content/recommend", r -> page(r, i -> true));
        route("/content/videoList", r -> page(r, i -> i.has("videoInfo")));
        route("/content/pictureList", r -> page(r, i -> i.has("pictureInfo")));
        route("/content/articleList", r -> page(r, i -> i.has("articleInfo")));
        route("/favorite/add", r -> favorite(r, true));
        route("/favorite/remove", r -> favorite(r, false));
        route("/content/deleteContent", this::deleteContent);
        route("/content/historyList", r -> { // browsing history: the contents of the ids, in their order (invented path)
            ArrayNode all = JSON.createArrayNode();
            for (String id : r.str("contentIds", "").split(",")) if (find("items", "id", id) != null) all.add(find("items", "id", id));
            return page(r, all, i -> feedItem(r, i));
        });
        route("/comment/getGodCommentFeed", r -> page(r, i -> { // the god-comment chart of a level: items with a god comment of that level (seed "god")
            for (JsonNode c : commentsOf(i.path("id").asText(), null)) if (c.path("god").asText().equals(r.str("type", ""))) return true;
            return false;
        }));
        route("/comment/godCommentFeedInfo", r -> { // the chart's tabs (invented path): the god levels the comments hold, lowest first, with their names
            java.util.TreeSet<Integer> levels = new java.util.TreeSet<>();
            for (JsonNode c : data.path("comments")) if (c.has("god")) levels.add(c.path("god").asInt());
            ObjectNode out = JSON.createObjectNode().put("after", "");
            ArrayNode items = out.putArray("items");
            for (int level : levels) items.addObject().put("type", level).put("url", "/comment/getGodCommentFeed")
                    .put("name", (level < 10 ? String.valueOf("零一二三四五六七八九".charAt(level)) : String.valueOf(level)) + "级神评");
            return out;
        });
        route("/content/deleteHistory", r -> JSON.createObjectNode()); // the history is kept on the device (invented path)
        for (String kind : new String[]{"content", "item", "user"}) {
            route("/report/" + kind, r -> data.withArray("reports").addObject().put("kind", kind)
                    .put("id", r.str("user".equals(kind) ? "destUserId" : "contentId", ""))
                    .put("reason", r.str("reason", "")).put("userId", r.userId));
        }
        route("/account/login", this::login);
        // phone login (paths invented: the code names none); "captchas" is the text-message outbox
        route("/account/sendCaptcha", r -> {
            String phone = r.str("phoneNum", "");
            if (!phone.matches("1\\d{10}")) return error(400, "bad phone number");
            data.with("captchas").put(phone, String.format("%06d", new java.util.Random().nextInt(1000000)));
            return JSON.createObjectNode();
        });
        route("/account/phoneLogin", r -> {
            String phone = r.str("phoneNum", "");
            JsonNode sent = data.path("captchas").path(phone);
            if (sent.isMissingNode() || !sent.asText().equals(r.str("captcha", ""))) return error(403, "wrong captcha");
            data.with("captchas").remove(phone);
            JsonNode user = find("users", "login", "phone:" + phone);
            if (user == null) user = newUser("用户" + phone.substring(7), "phone:" + phone);
            String token = java.util.UUID.randomUUID().toString();
            data.with("tokens").put(token, user.path("userId").asText());
            return JSON.createObjectNode().put("token", token).put("userId", user.path("userId").asText())
                    .put("username", user.path("nickname").asText());
        });
        route("/version/getLatestNewVersion", r -> { // counted, so the client's 24-hour rule shows
            data.put("versionChecks", data.path("versionChecks").asInt() + 1);
            ObjectNode v = data.path("version").deepCopy();
            return v.put("apkLink", baseUrl + v.path("apkLink").asText());
        });
        route("/account/logout", r -> {
            ((ObjectNode) data.path("tokens")).remove(r.header.path("token").asText(""));
            return JSON.createObjectNode();
        });
        route("/content/followedContent", r -> page(r, i -> r.userId != null
                && contains(data.path("follows").path(r.userId), i.path("authorId").asText())));
        comments();
        lists();
        SocialRoutes.install(this);
        SeriesRoutes.install(this);
        ShareRoutes.install(this);
        ProfileRoutes.install(this);
        TopicRoutes.install(this);
        SearchRoutes.install(this);
        AdRoutes.install(this);
        for (String path : new String[]{"add", "remove", "dislike", "cancelDislike"}) route("/like/content/" + path, r -> likeContent(r, path));
        route("/incrShareCount", r -> {
            JsonNode item = find("items", "id", r.str("contentId", ""));
            if (item == null) return error(404, "no such content");
            ((ObjectNode) item).put("shareCount", item.path("shareCount").asInt() + 1);
            return feedItem(r, item);
        });
        route("/cloud/web-service/follow/insertOrUpdate", r -> { // newStatus 1: follow, 2: unfollow
            if (r.userId == null) return error(401, "not logged in");
            String dest = r.str("destUserId", "");
            if (find("users", "userId", dest) == null) return error(404, "no such user");
            ArrayNode follows = data.with("follows").withArray(r.userId);
            boolean follow = "1".equals(r.str("newStatus", "")) || "3".equals(r.str("newStatus", ""));
            for (int i = 0; i < follows.size(); i++) if (follows.get(i).asText().equals(dest)) follows.remove(i--);
            if (follow) follows.add(dest);
            return JSON.createObjectNode().put("newStatus", follow ? 1 : 2);
        });
    }

    /** Home list extras: follow suggestions, video series, the ranked list. */
    private void lists() {
        route("/cloud/web-service/follow/recommend", r -> {
            ObjectNode out = JSON.createObjectNode().put("after", "");
            SocialRoutes social = new SocialRoutes(this);
            for (JsonNode u : data.path("users")) {
                String id = u.path("userId").asText();
                if (!id.equals(r.userId) && !(r.userId != null && contains(data.path("follows").path(r.userId), id))) {
                    out.withArray("hotVipUser").add((JsonNode) social.profile(r, id)); // with the likes received
                }
            }
            for (JsonNode t : data.path("topics")) out.withArray("hotTopic").add(((ObjectNode) absolute(t.deepCopy())).put("dataType", "topicItem"));
            return out;
        });
        route("/content/allRelateVideos", r -> page(r, (ArrayNode) data.path("series"), se -> series(r, se)));
        route("/content/seriesVideos", r -> {
            String id = r.str("seriesId", null);
            for (JsonNode se : data.path("series")) {
                if (se.path("seriesId").asText().equals(id) || (id == null && contains(se.path("videoIds"), r.str("contentId", "")))) {
                    JsonNode full = series(r, se);
                    ObjectNode p = page(r, (ArrayNode) full.path("videoInfos"), i -> i);
                    return p.put("seriesId", full.path("seriesId").asText()).put("title", full.path("title").asText());
                }
            }
            return error(404, "no such series");
        });
        // the rank list: the videos, most played first
        route("/content/rankList", r -> {
            java.util.List<JsonNode> sorted = new java.util.ArrayList<>();
            data.path("items").forEach(i -> { if (i.has("videoInfo")) sorted.add(i); });
            sorted.sort((a, b) -> b.path("playCount").asInt() - a.path("playCount").asInt());
            return page(r, JSON.createArrayNode().addAll(sorted), i -> feedItem(r, i));
        });
    }

    /** A seed series {seriesId, title, videoIds} with its videos as FeedItems. */
    private JsonNode series(Req r, JsonNode se) {
        ObjectNode out = JSON.createObjectNode().put("seriesId", se.path("seriesId").asText()).put("title", se.path("title").asText());
        for (JsonNode id : se.path("videoIds")) {
            JsonNode item = find("items", "id", id.asText());
            if (item != null) out.withArray("videoInfos").add(feedItem(r, item));
        }
        return out;
    }

    /** Like (with an emoji) or dislike an item, or take it back; a like and a dislike of one user exclude each other. */
    private Object likeContent(Req r, String action) {
        if (r.userId == null) return error(401, "not logged in");
        JsonNode item = find("items", "id", r.str("contentId", ""));
        if (item == null) return error(404, "no such content");
        boolean like = action.equals("add") || action.equals("remove");
        boolean on = action.equals("add") || action.equals("dislike");
        mark((ObjectNode) item, like ? "likers" : "dislikers", like ? "likeCount" : "dislikeCount", r.userId, on, r.str("likeEmojiId", "0"));
        if (on) mark((ObjectNode) item, like ? "dislikers" : "likers", like ? "dislikeCount" : "likeCount", r.userId, false, "0");
        return JSON.createObjectNode().put("needShareLead", false);
    }

    private static void mark(ObjectNode item, String set, String count, String userId, boolean on, String emoji) {
        ObjectNode users = item.with(set);
        if (users.has(userId) != on) item.put(count, Math.max(0, item.path(count).asInt() + (on ? 1 : -1)));
        if (on) users.put(userId, Integer.parseInt(emoji));
        else users.remove(userId);
    }

    /** Comments (seed "comments": {id, contentId, parentId, authorId, text, pictures, videos, likers}), newest first. */
    private void comments() {
        route("/content/videoUrl", r -> { // fresh addresses of a content's video (old ones expire)
            JsonNode item = find("items", "id", r.str("contentId", ""));
            if (item == null || !item.has("videoInfo")) return error(404, "no such video");
            JsonNode v = item.path("videoInfo");
            ObjectNode url = JSON.createObjectNode().put("url", "/media/" + v.path("videoId").asText() + ".mp4")
                    .put("width", v.path("width").asInt()).put("height", v.path("height").asInt());
            return absolute(JSON.createObjectNode().set("items", JSON.createArrayNode().add(url)));
        });
        for (String kind : new String[]{"Video", "Picture", "Article"}) route("/content/get" + kind + "Info", r -> {
            JsonNode i = find("items", "id", r.str("contentId", ""));
            ObjectNode out = JSON.createObjectNode().put("after", "");
            out.withArray("items").add(i != null ? feedItem(r, i) // a deleted item: its status only
                    : JSON.createObjectNode().put("dataType", "feedItem").put("id", r.str("contentId", "")).put("status", 4));
            return out;
        });
        route("/comment/list", r -> page(r, commentsOf(r.str("contentId", ""), null), c -> comment(r, c)));
        route("/comment/replyList", r -> {
            ObjectNode p = page(r, commentsOf(r.str("contentId", ""), r.str("commentId", "")), c -> comment(r, c));
            JsonNode item = find("items", "id", r.str("contentId", ""));
            if (item != null) p.set("content", feedItem(r, item));
            return p;
        });
        route("/comment/add", r -> addComment(r, null));
        route("/comment/reply", r -> addComment(r, r.str("commentId", "")));
        route("/comment/delete", r -> {
            JsonNode c = find("comments", "id", r.str("commentId", ""));
            if (c == null) return error(404, "no such comment");
            if (!c.path("authorId").asText().equals(r.userId)) return error(403, "not the author");
            ArrayNode all = (ArrayNode) data.path("comments");
            for (int i = 0; i < all.size(); i++) if (all.get(i) == c) all.remove(i);
            countComment(c.path("contentId").asText(), -1);
            return JSON.createObjectNode();
        });
        for (boolean add : new boolean[]{true, false}) route(add ? "/like/comment/add" : "/like/comment/remove", r -> {
            if (r.userId == null) return error(401, "not logged in");
            JsonNode c = find("comments", "id", r.str("commentId", ""));
            if (c == null) return error(404, "no such comment");
            ArrayNode likers = ((ObjectNode) c).withArray("likers");
            boolean has = contains(likers, r.userId);
            if (add && !has) likers.add(r.userId);
            for (int i = 0; !add && i < likers.size(); i++) if (likers.get(i).asText().equals(r.userId)) likers.remove(i--);
            return comment(r, c);
        });
        route("/comment/quickReplyList", r -> {
            String topic = data.path("quickReplies").has(r.str("topicId", "-1")) ? r.str("topicId", "-1") : "-1";
            ObjectNode out = JSON.createObjectNode().put("topicId", topic);
            for (JsonNode t : data.path("quickReplies").path(topic)) out.withArray("items").addObject().put("topicId", topic).put("replyContent", t.asText());
            return out;
        });
    }

    private ArrayNode commentsOf(String contentId, String parentId) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode c : data.path("comments"))
            if (c.path("contentId").asText().equals(contentId) && c.path("parentId").asText("").equals(parentId == null ? "" : parentId)) out.insert(0, c);
        return out;
    }

    private void countComment(String contentId, int delta) {
        JsonNode item = find("items", "id", contentId);
        if (item != null) ((ObjectNode) item).put("commentCount", Math.max(0, item.path("commentCount").asInt() + delta));
    }

    /** A new comment (or reply to {@code parentId}) by the caller; empty ones are refused. */
    private Object addComment(Req r, String parentId) {
        if (r.userId == null) return error(401, "not logged in");
        String text = r.str("commentContent", "").trim();
        JsonNode pictures = null, videos = null;
        try {
            JsonNode sent = r.params.path("pictures"); // the app's request body sends the list as JSON, not as text
            pictures = sent.isArray() ? sent : JSON.readTree(r.str("pictures", "[]"));
            videos = r.params.path("videos").isArray() ? r.params.path("videos") : JSON.readTree(r.str("videos", "[]"));
        } catch (IOException e) {
            return error(400, "bad pictures");
        }
        if (text.isEmpty() && pictures.size() == 0 && videos.size() == 0) return error(400, "empty comment");
        if (find("items", "id", r.str("contentId", "")) == null) return error(404, "no such content");
        if (parentId != null && find("comments", "id", parentId) == null) return error(404, "no such comment");
        ObjectNode c = data.withArray("comments").addObject().put("id", "c" + System.nanoTime())
                .put("contentId", r.str("contentId", "")).put("authorId", r.userId).put("text", text)
                .put("createTime", System.currentTimeMillis());
        if (parentId != null) c.put("parentId", parentId);
        if (pictures.size() > 0) c.set("pictures", pictures);
        if (videos.size() > 0) c.set("videos", videos);
        countComment(r.str("contentId", ""), 1);
        return comment(r, c);
    }

    /** A seed comment as the app's Comment for the asking user. */
    public JsonNode comment(Req r, JsonNode c) {
        ObjectNode out = JSON.createObjectNode().put("dataType", "commentItem").put("id", c.path("id").asText())
                .put("contentId", c.path("contentId").asText()).put("status", 1)
                .put("createTime", c.path("createTime").asLong()).put("likeCount", c.path("likers").size())
                .put("isLike", r.userId != null && contains(c.path("likers"), r.userId))
                .put("replyCount", commentsOf(c.path("contentId").asText(), c.path("id").asText()).size());
        JsonNode item = find("items", "id", c.path("contentId").asText());
        out.put("contentType", item == null ? 0 : item.has("videoInfo") ? 0 : item.has("pictureInfo") ? 1 : 2);
        if (c.has("god")) out.put("isGoodComment", true).putObject("godCommentDetail").put("type", c.path("god").asInt());
        out.putObject("textCommentInfo").put("content", c.path("text").asText());
        if (c.has("pictures")) out.putObject("pictureCommentInfo").set("pictures", absolute(c.path("pictures").deepCopy()));
        if (c.has("videos")) out.putObject("videoCommentInfo").set("videos", absolute(c.path("videos").deepCopy()));
        JsonNode user = find("users", "userId", c.path("authorId").asText());
        if (user != null) out.putObject("author").put("userId", user.path("userId").asText())
                .put("authorName", user.path("nickname").asText()).put("authorAvatarUrl", baseUrl + user.path("headUrl").asText());
        return out;
    }

    /** Starts a stand-in on a free loopback port, serving the seed file at {@code seedPath}. */
    public static ApiStandIn start(String seedPath) throws IOException {
        ApiStandIn s = new ApiStandIn(new File(seedPath));
        s.http.start();
        return s;
    }

    /** Back to the seed file's data: what earlier callers changed is dropped. */
    public void reset() throws IOException {
        uploads.clear();
        data.removeAll();
        data.setAll((ObjectNode) JSON.readTree(seed));
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds or replaces the handler of an endpoint; its result is sent as the envelope's `data`. */
    public void route(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    static boolean contains(JsonNode array, String value) {
        for (JsonNode n : array) if (n.asText().equals(value)) return true;
        return false;
    }

    /** A list page {after, items} of the seed items that pass the filter, from offset `after`. */
    public ObjectNode page(Req r, Predicate<JsonNode> filter) {
        ArrayNode all = JSON.createArrayNode();
        for (JsonNode i : data.path("items")) if (filter.test(i)) all.add(i);
        return page(r, all, i -> feedItem(r, i));
    }

    public ObjectNode page(Req r, ArrayNode all, Function<JsonNode, JsonNode> expand) {
        int from = Integer.parseInt(r.str("after", "0"));
        int size = Integer.parseInt(r.str("pageSize", String.valueOf(PAGE)));
        ArrayNode items = JSON.createArrayNode();
        for (int i = from; i < Math.min(all.size(), from + size); i++) items.add(expand.apply(all.get(i)));
        ObjectNode out = JSON.createObjectNode();
        out.put("after", from + size < all.size() ? String.valueOf(from + size) : "");
        out.set("items", items);
        return out;
    }

    public JsonNode find(String list, String key, String id) {
        for (JsonNode n : data.path(list)) if (n.path(key).asText().equals(id)) return n;
        return null;
    }

    /** An error envelope (its own code). */
    public static ObjectNode error(int code, String desc) {
        return JSON.createObjectNode().put("code", code).put("desc", desc);
    }

    private Object favorite(Req r, boolean add) {
        if (r.userId == null) return error(401, "not logged in");
        JsonNode item = find("items", "id", r.str("contentId", ""));
        if (item == null) return error(404, "no such content");
        ArrayNode favs = data.with("favorites").withArray(r.userId);
        boolean has = contains(favs, item.path("id").asText());
        if (add != has) {
            if (add) favs.add(item.path("id").asText());
            else for (int i = 0; i < favs.size(); i++) if (favs.get(i).asText().equals(item.path("id").asText())) favs.remove(i--);
            ((ObjectNode) item).put("favoriteCount", item.path("favoriteCount").asInt() + (add ? 1 : -1));
        }
        return feedItem(r, item);
    }

    /** A user made on first login, with a nick id and a nickname as the seed users have. */
    private ObjectNode newUser(String nickname, String login) {
        int n = data.path("users").size() + 1;
        return data.withArray("users").addObject().put("userId", "u" + n).put("nickId", String.valueOf(1000 + n)).put("nickname", nickname).put("login", login);
    }

    /** A third-party login: the user known by (loginType, openId), made on first login; a new token for it. */
    private Object login(Req r) {
        String key = r.str("loginType", "") + ":" + r.str("openId", "");
        if (r.str("accessToken", null) == null || key.endsWith(":")) return error(400, "no credentials");
        JsonNode user = find("users", "login", key);
        if (user == null) {
            user = newUser(r.str("userName", "乐友"), key);
        }
        String token = java.util.UUID.randomUUID().toString();
        data.with("tokens").put(token, user.path("userId").asText());
        return JSON.createObjectNode().put("token", token).put("userId", user.path("userId").asText())
                .put("username", user.path("nickname").asText());
    }

    private Object deleteContent(Req r) {
        JsonNode item = find("items", "id", r.str("contentId", ""));
        if (item == null) return error(404, "no such content");
        if (r.userId == null || !r.userId.equals(item.path("authorId").asText())) return error(403, "not the author");
        ArrayNode items = (ArrayNode) data.path("items");
        for (int i = 0; i < items.size(); i++) if (items.get(i) == item) items.remove(i);
        return JSON.createObjectNode();
    }

    /** A seed item as the app's FeedItem for the asking user: author, topic, media URLs, favourite state. */
    public JsonNode feedItem(Req r, JsonNode seedItem) {
        ObjectNode item = (ObjectNode) absolute(seedItem.deepCopy());
        JsonNode user = find("users", "userId", seedItem.path("authorId").asText());
        if (user != null) {
            ObjectNode author = item.putObject("author");
            author.put("userId", user.path("userId").asText());
            author.put("authorName", user.path("nickname").asText());
            author.put("authorAvatarUrl", baseUrl + user.path("headUrl").asText());
        }
        JsonNode topic = find("topics", "id", seedItem.path("topicId").asText());
        if (topic != null) item.set("topic", ((ObjectNode) absolute(topic.deepCopy())).put("dataType", "topicItem"));
        item.putObject("uiType").put("type", item.has("videoInfo") ? "video" : item.has("pictureInfo") ? "picture" : "article");
        for (JsonNode se : data.path("series")) // a video of a series names it
            if (contains(se.path("videoIds"), seedItem.path("id").asText())) item.putObject("relateInfo").put("seriesId", se.path("seriesId").asText()).put("title", se.path("title").asText());
        if (r != null) for (JsonNode c : commentsOf(seedItem.path("id").asText(), null)) // god comments (seed "god": their type) under the card
            if (c.has("god")) item.withArray("bestComment").add(comment(r, c));
        item.putObject("statInfo").put("source", item.path("source").asInt());
        item.put("status", 1).put("dataType", "feedItem");
        String text = item.path("videoInfo").path("desc").asText(item.path("pictureInfo").path("desc").asText(item.path("articleInfo").path("content").asText("")));
        item.putObject("share").put("url", baseUrl + "/share/" + item.path("id").asText()).put("title", text) // the share card
                .put("subtitle", user != null ? user.path("nickname").asText() : "").put("thumb", baseUrl + "/media/" + item.path("id").asText() + "_96x96.png");
        item.put("isFavorite", r != null && r.userId != null
                && contains(data.path("favorites").path(r.userId), item.path("id").asText()));
        String uid = r != null && r.userId != null ? r.userId : "";
        item.put("isLike", seedItem.path("likers").has(uid)).put("likeEmojiId", seedItem.path("likers").path(uid).asInt());
        item.put("isDislike", seedItem.path("dislikers").has(uid)).remove(java.util.Arrays.asList("likers", "dislikers"));
        try { // the app reads createTime as epoch milliseconds
            if (!item.path("createTime").asText().matches("\\d*")) item.put("createTime", String.valueOf(
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(item.path("createTime").asText()).getTime()));
        } catch (java.text.ParseException ignored) {
        }
        return item;
    }

    /** Media paths ("/media/...") made absolute URLs of this stand-in. */
    JsonNode absolute(JsonNode n) {
        if (n.isObject()) {
            n.fields().forEachRemaining(e -> {
                if (e.getValue().isTextual() && e.getValue().asText().startsWith("/media/")) {
                    ((ObjectNode) n).put(e.getKey(), baseUrl + e.getValue().asText());
                } else {
                    absolute(e.getValue());
                }
            });
        } else if (n.isArray()) {
            for (JsonNode c : n) absolute(c);
        }
        return n;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/expired/")) { // a video address past its time
                send(ex, 403, "text/plain", "expired".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/media/")) {
                media(ex, path);
                return;
            }
            Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex);
            form.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            JsonNode wrapper = form.containsKey("data") ? JSON.readTree(form.get("data")) : JSON.valueToTree(form);
            JsonNode params = wrapper.has("header") ? wrapper.path("data") : wrapper;
            Function<Req, Object> h = routes.get(path);
            ObjectNode out = JSON.createObjectNode();
            if (h == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result = h.apply(new Req(params, wrapper.path("header")));
            if (result instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
                return;
            } else if (result instanceof ObjectNode && ((ObjectNode) result).has("code")) {
                out = (ObjectNode) result; // a handler that sets its own code
            } else {
                out.put("code", 200).put("desc", "success").set("data", JSON.valueToTree(result));
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(out));
        } catch (Exception e) {
            ObjectNode err = JSON.createObjectNode().put("code", 500).put("desc", String.valueOf(e));
            send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(err));
        }
    }

    /** Pictures: PNGs drawn here (size from the name, e.g. p1_720x480.png); videos: a few bytes of their own. */
    private void media(HttpExchange ex, String path) throws IOException {
        if (ex.getRequestMethod().equals("PUT")) { // an upload to a signed address: served from there on
            uploads.put(path, readAll(ex));
            send(ex, 200, "text/plain", new byte[0]);
        } else if (uploads.containsKey(path)) {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "video/mp4", uploads.get(path));
        } else if (path.endsWith(".png")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)").matcher(path);
            int w = 64, hgt = 64;
            if (m.find()) {
                w = Integer.parseInt(m.group(1));
                hgt = Integer.parseInt(m.group(2));
            }
            BufferedImage img = new BufferedImage(w, hgt, BufferedImage.TYPE_INT_RGB);
            int rgb = path.hashCode() & 0xffffff;
            for (int y = 0; y < hgt; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, (x * 255 / w) << 16 ^ rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else {
            // a video is as many bytes as its seed item lasts in ms, its seconds × 1000 (the player stand-in plays a byte a ms)
            String id = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*$", "");
            int ms = 1000;
            for (JsonNode item : data.path("items")) {
                if (id.equals(item.path("videoInfo").path("videoId").asText())) ms = item.path("videoInfo").path("duration").asInt(1) * 1000;
            }
            byte[] body = new byte[ms];
            byte[] tag = ("stand-in video " + path).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(tag, 0, body, 0, Math.min(tag.length, ms));
            send(ex, 200, "video/mp4", body);
        }
    }

    private static Map<String, String> parse(String s) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs the stand-in alone: {@code java server.ApiStandIn [seed.json]}; prints its URL. */
    public static void main(String[] args) throws IOException {
        ApiStandIn s = start(args.length > 0 ? args[0] : "stubs/server/seed.json");
        System.out.println(s.baseUrl);
    }
}
