package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the API stand-in (not the real service): profiles, topics and topic groups, the message centre
 * and publishing, worked out from the seed data ("users", "follows", "topics", "topicGroups",
 * "topicFollows", "items", "comments") and changed by the requests.
 */
final class SocialRoutes {
    private final ApiStandIn s;

    SocialRoutes(ApiStandIn s) {
        this.s = s;
    }

    static void install(ApiStandIn s) {
        SocialRoutes r = new SocialRoutes(s);
        s.route("/search/userSearch", q -> r.searchUsers(q, q.str("key", "").trim()));
        s.route("/search/contentSearch", q -> {
            String key = q.str("key", "").trim();
            return s.page(q, i -> !key.isEmpty() && (i.path("articleInfo").toString() + i.path("pictureInfo") + i.path("videoInfo")).contains(key));
        });
        s.route("/search/hotContent", q -> r.hotContent(q)); // path invented: the code names none
        s.route("/user/myProfile", q -> q.userId == null ? ApiStandIn.error(401, "not logged in") : r.profile(q, q.userId));
        s.route("/user/userProfile", q -> r.profile(q, q.str("destUserId", "")));
        s.route("/topic/detail", q -> r.topic(q, s.find("topics", "id", q.str("topicId", ""))));
        s.route("/topic/topicGroup", q -> {
            ArrayNode groups = ApiStandIn.JSON.createArrayNode();
            for (JsonNode g : s.data.path("topicGroups")) groups.addObject().put("id", g.path("id").asInt()).put("groupName", g.path("groupName").asText());
            return ApiStandIn.JSON.createObjectNode().put("after", "").set("items", groups);
        });
        s.route("/topic/topicGroupDetails", q -> r.groupDetails(q));
        s.route("/user/myTopic", q -> {
            ArrayNode all = ApiStandIn.JSON.createArrayNode();
            for (JsonNode id : s.data.path("topicFollows").path(q.str("destUserId", ""))) all.add(s.find("topics", "id", id.asText()));
            return s.page(q, all, t -> r.topic(q, t));
        });
        s.route("/user/followTopic", q -> r.followTopic(q, true));
        s.route("/user/cancelTopic", q -> r.followTopic(q, false));
        s.route("/message/list", q -> q.userId == null ? ApiStandIn.error(401, "not logged in") : r.messages(q));
        s.route("/user/userContent", q -> s.page(q, i -> i.path("authorId").asText().equals(q.str("destUserId", ""))));
        s.route("/content/publishSign", q -> r.publishSign(q));
        s.route("/content/publish", q -> r.publish(q));
        s.route("/message/unread", q -> {
            if (q.userId == null) return ApiStandIn.error(401, "not logged in");
            long read = s.data.path("messagesRead").path(q.userId).asLong(0);
            int unread = 0;
            for (JsonNode m : r.messagesOf(q.userId, -1)) if (m.path("createTime").asLong() > read) unread++;
            return ApiStandIn.JSON.createObjectNode().put("unReadCount", unread).put("showRedPoint", unread > 0);
        });
    }

    /** A user's profile with counts worked out from the data and the asking user's follow status toward them. */
    Object profile(ApiStandIn.Req q, String uid) {
        JsonNode user = s.find("users", "userId", uid);
        if (user == null) return ApiStandIn.error(404, "no such user");
        ObjectNode p = (ObjectNode) s.absolute(user.deepCopy());
        p.remove("login");
        int liked = 0, fans = 0;
        for (JsonNode i : s.data.path("items")) if (uid.equals(i.path("authorId").asText())) liked += i.path("likeCount").asInt();
        for (JsonNode f : iterable(s.data.path("follows"))) if (ApiStandIn.contains(f, uid)) fans++;
        p.put("likedCount", liked).put("fansCount", fans).put("followCount", s.data.path("follows").path(uid).size());
        boolean iFollow = q.userId != null && ApiStandIn.contains(s.data.path("follows").path(q.userId), uid);
        boolean theyFollow = q.userId != null && ApiStandIn.contains(s.data.path("follows").path(uid), q.userId);
        p.put("followStatus", iFollow ? (theyFollow ? 3 : 1) : 2);
        return p;
    }

    private static List<JsonNode> iterable(JsonNode object) {
        List<JsonNode> out = new ArrayList<>();
        object.elements().forEachRemaining(out::add);
        return out;
    }

    private JsonNode topic(ApiStandIn.Req q, JsonNode t) {
        if (t == null) return ApiStandIn.error(404, "no such topic");
        ObjectNode out = (ObjectNode) s.absolute(t.deepCopy());
        out.put("followed", q.userId != null && ApiStandIn.contains(s.data.path("topicFollows").path(q.userId), t.path("id").asText()));
        return out.put("dataType", "topicItem");
    }

    /** A group's official banners and its topics, most fans first. */
    private Object groupDetails(ApiStandIn.Req q) {
        int id = Integer.parseInt(q.str("sortType", "0"));
        JsonNode group = null;
        for (JsonNode g : s.data.path("topicGroups")) if (g.path("id").asInt() == id) group = g;
        if (group == null) return ApiStandIn.error(404, "no such group");
        ObjectNode out = ApiStandIn.JSON.createObjectNode();
        out.set("officialEditionList", s.absolute(group.path("official").deepCopy()));
        List<JsonNode> topics = new ArrayList<>();
        for (JsonNode tid : group.path("topics")) topics.add(topic(q, s.find("topics", "id", tid.asText())));
        topics.sort((a, b) -> b.path("fansNum").asInt() - a.path("fansNum").asInt());
        out.putArray("hotTopicList").addAll(topics);
        return out;
    }

    private Object followTopic(ApiStandIn.Req q, boolean follow) {
        if (q.userId == null) return ApiStandIn.error(401, "not logged in");
        JsonNode t = s.find("topics", "id", q.str("topicId", ""));
        if (t == null) return ApiStandIn.error(404, "no such topic");
        ArrayNode mine = s.data.with("topicFollows").withArray(q.userId);
        boolean has = ApiStandIn.contains(mine, t.path("id").asText());
        if (follow != has) {
            if (follow) mine.insert(0, t.path("id").asText());
            else for (int i = 0; i < mine.size(); i++) if (mine.get(i).asText().equals(t.path("id").asText())) mine.remove(i--);
            ((ObjectNode) t).put("fansNum", t.path("fansNum").asInt() + (follow ? 1 : -1));
        }
        return topic(q, t);
    }

    /**
     * What others did to the user: comments on the user's content (eventType 2), likes of the user's comments
     * (eventType 1), follows of the user (3); newest first. The list type is asked as the Messages filter asks it:
     * 2 likes, 1 comments, 3 follows. Reading the whole list marks them read.
     */
    List<JsonNode> messagesOf(String uid, int type) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode c : s.data.path("comments")) {
            JsonNode item = s.find("items", "id", c.path("contentId").asText());
            String from = c.path("authorId").asText();
            if ((type == -1 || type == 1) && item != null && uid.equals(item.path("authorId").asText()) && !uid.equals(from)) {
                out.add(message(c.path("id").asText(), 2, from, "评论了你", c.path("text").asText(), c.path("createTime").asLong(), item));
            }
            if ((type == -1 || type == 2) && uid.equals(from)) {
                for (JsonNode liker : c.path("likers")) if (!uid.equals(liker.asText())) {
                    out.add(message(c.path("id").asText() + "-" + liker.asText(), 1, liker.asText(), "赞了你的评论", c.path("text").asText(), c.path("createTime").asLong(), item));
                }
            }
        }
        if (type == -1 || type == 3) {
            s.data.path("follows").fields().forEachRemaining(e -> {
                if (!e.getKey().equals(uid) && ApiStandIn.contains(e.getValue(), uid)) out.add(message("f-" + e.getKey(), 3, e.getKey(), "关注了你", "", 0, null));
            });
        }
        out.sort((a, b) -> Long.compare(b.path("createTime").asLong(), a.path("createTime").asLong()));
        return out;
    }

    private JsonNode message(String id, int type, String fromUid, String title, String detail, long time, JsonNode item) {
        ObjectNode m = ApiStandIn.JSON.createObjectNode().put("id", id).put("eventType", type)
                .put("messageTitle", title).put("messageDetail", detail).put("createTime", time).put("status", 1);
        JsonNode from = s.find("users", "userId", fromUid);
        if (from != null) m.putObject("fromUser").put("userId", fromUid).put("authorName", from.path("nickname").asText())
                .put("authorAvatarUrl", s.baseUrl + from.path("headUrl").asText());
        if (item != null) m.set("messageContent", s.feedItem(null, item));
        return m;
    }

    private Object messages(ApiStandIn.Req q) {
        int type = Integer.parseInt(q.str("eventType", "-1"));
        List<JsonNode> all = messagesOf(q.userId, type);
        if (type == -1 && "0".equals(q.str("after", "0"))) {
            s.data.with("messagesRead").put(q.userId, all.isEmpty() ? 0 : all.get(0).path("createTime").asLong());
        }
        ArrayNode list = ApiStandIn.JSON.createArrayNode().addAll(all);
        return s.page(q, list, m -> m);
    }

    /** Where a post's files go (PUT to the media host): the video to postUrl, pictures to their pre-signed urls. */
    private Object publishSign(ApiStandIn.Req q) {
        if (q.userId == null) return ApiStandIn.error(401, "not logged in");
        int n = s.data.with("published").size() + 1;
        String id = "n" + n, token = java.util.UUID.randomUUID().toString();
        s.data.with("published").put(id, q.userId);
        ObjectNode out = ApiStandIn.JSON.createObjectNode().put("contentId", id).put("token", token)
                .put("postUrl", s.baseUrl + "/media/" + id + ".mp4").put("timeout", 3600).put("fsizeLimit", 100L << 20);
        ArrayNode signs = out.putArray("picturePreSigns");
        int files = Math.max(1, Integer.parseInt(q.str("fileCount", "1")));
        for (int i = 0; i < files; i++) {
            String object = id + "_" + i + "_720x720.png";
            signs.addObject().put("pictureType", "png").put("objectName", object).put("preSignUrl", s.baseUrl + "/media/" + object + "?sign=" + token);
        }
        return out;
    }

    /** The post becomes a feed item of its author, first in the feeds. */
    private Object publish(ApiStandIn.Req q) {
        if (q.userId == null) return ApiStandIn.error(401, "not logged in");
        String desc = q.str("desc", "");
        int type = Integer.parseInt(q.str("contentType", "2"));
        String id = q.str("contentId", "n" + (s.data.with("published").size() + 1));
        if (type == 2 && desc.trim().isEmpty()) return ApiStandIn.error(400, "empty post");
        ObjectNode item = ApiStandIn.JSON.createObjectNode().put("id", id).put("authorId", q.userId)
                .put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()))
                .put("likeCount", 0).put("commentCount", 0).put("shareCount", 0).put("favoriteCount", 0);
        if (q.str("topicId", null) != null) item.put("topicId", q.str("topicId", null));
        if (type == 0) {
            item.putObject("videoInfo").put("videoId", id).put("url", "/media/" + id + ".mp4").put("coverUrl", "/media/" + id + "_0_720x720.png")
                    .put("desc", desc).put("width", Integer.parseInt(q.str("width", "0"))).put("height", Integer.parseInt(q.str("height", "0")))
                    .put("duration", Long.parseLong(q.str("duration", "0")));
        } else if (type == 1) {
            ObjectNode info = item.putObject("pictureInfo").put("desc", desc);
            try {
                JsonNode pics = q.params.path("pictures");
                for (JsonNode pic : pics.isTextual() ? ApiStandIn.JSON.readTree(pics.asText()) : pics) {
                    String url = pic.path("url").asText().replace(s.baseUrl, "");
                    info.withArray("pictures").addObject().put("url", url).put("width", pic.path("width").asInt()).put("height", pic.path("height").asInt());
                }
            } catch (java.io.IOException e) {
                return ApiStandIn.error(400, "bad pictures");
            }
        } else {
            item.putObject("articleInfo").put("content", desc);
        }
        ((ArrayNode) s.data.path("items")).insert(0, item);
        return s.feedItem(q, item);
    }

    /** Users whose nickname or nick id holds the key; an empty key finds nobody. */
    private Object searchUsers(ApiStandIn.Req q, String key) {
        ArrayNode found = ApiStandIn.JSON.createArrayNode();
        for (JsonNode u : s.data.path("users"))
            if (!key.isEmpty() && (u.path("nickname").asText().contains(key) || u.path("nickId").asText().contains(key))) found.add(u);
        return s.page(q, found, u -> (JsonNode) profile(q, u.path("userId").asText()));
    }

    /** Hot words (the authors by likes received), the most liked posts and the hottest series with its videos. */
    private Object hotContent(ApiStandIn.Req q) {
        List<JsonNode> users = new ArrayList<>(), items = new ArrayList<>();
        s.data.path("users").forEach(users::add);
        s.data.path("items").forEach(items::add);
        java.util.function.ToIntFunction<JsonNode> likes = u -> {
            int n = 0;
            for (JsonNode i : items) if (i.path("authorId").asText().equals(u.path("userId").asText())) n += i.path("likeCount").asInt();
            return n;
        };
        users.sort((a, b) -> likes.applyAsInt(b) - likes.applyAsInt(a));
        items.sort((a, b) -> b.path("likeCount").asInt() - a.path("likeCount").asInt());
        ObjectNode out = ApiStandIn.JSON.createObjectNode();
        ArrayNode words = out.putArray("hotWords"), top = out.putArray("topList");
        for (int i = 0; i < users.size(); i++) words.addObject().put("title", users.get(i).path("nickname").asText()).put("hotTag", i == 0 ? 1 : 0);
        for (int i = 0; i < Math.min(3, items.size()); i++) top.add(s.feedItem(q, items.get(i)));
        JsonNode hot = null;
        for (JsonNode se : s.data.path("series")) if (hot == null || SeriesRoutes.heat(s, se) > SeriesRoutes.heat(s, hot)) hot = se;
        if (hot != null) out.set("videoSeriesInfo", SeriesRoutes.series(s, q, hot));
        return out;
    }
}
