package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Part of the API stand-in (not the real service): a user's fans and follows, the lists of a profile's tabs
 * (comments, likes, favourites) and the profile edit, worked out from the seed data ("users", "follows",
 * "comments", "items" with their "likers", "favorites") and changed by the requests.
 */
final class ProfileRoutes {
    static void install(ApiStandIn s) {
        SocialRoutes social = new SocialRoutes(s);
        s.route("/cloud/web-service/follow/getFans", q -> { // users whose follows hold the user
            String uid = q.str("destUserId", "");
            ArrayNode fans = ApiStandIn.JSON.createArrayNode();
            s.data.path("follows").fields().forEachRemaining(e -> {
                if (ApiStandIn.contains(e.getValue(), uid)) fans.add(e.getKey());
            });
            return s.page(q, fans, u -> (JsonNode) social.profile(q, u.asText()));
        });
        s.route("/cloud/web-service/follow/getFollowers", q -> { // the users the user follows
            ArrayNode follows = s.data.path("follows").path(q.str("destUserId", "")).deepCopy();
            return s.page(q, follows.isArray() ? follows : ApiStandIn.JSON.createArrayNode(), u -> (JsonNode) social.profile(q, u.asText()));
        });
        s.route("/user/userComment", q -> { // the user's comments, newest first, each with its post
            ArrayNode mine = ApiStandIn.JSON.createArrayNode();
            for (JsonNode c : s.data.path("comments"))
                if (c.path("authorId").asText().equals(q.str("destUserId", "")) && s.find("items", "id", c.path("contentId").asText()) != null) mine.add(c);
            java.util.List<JsonNode> sorted = new java.util.ArrayList<>();
            mine.forEach(sorted::add);
            sorted.sort((a, b) -> Long.compare(b.path("createTime").asLong(), a.path("createTime").asLong()));
            return s.page(q, ApiStandIn.JSON.createArrayNode().addAll(sorted), c -> ApiStandIn.JSON.createObjectNode()
                    .<ObjectNode>set("comment", s.comment(q, c)).set("content", s.feedItem(q, s.find("items", "id", c.path("contentId").asText()))));
        });
        s.route("/user/userLike", q -> s.page(q, i -> i.path("likers").has(q.str("destUserId", ""))));
        s.route("/favorite/list", q -> { // the user's favourites, the latest first
            ArrayNode items = ApiStandIn.JSON.createArrayNode();
            for (JsonNode id : s.data.path("favorites").path(q.str("destUserId", ""))) {
                JsonNode item = s.find("items", "id", id.asText());
                if (item != null) items.insert(0, item);
            }
            return s.page(q, items, i -> s.feedItem(q, i));
        });
        s.route("/user/updatePersonalInfoV2", q -> { // the signed-in user's profile edit; a nickname is required
            if (q.userId == null) return ApiStandIn.error(401, "not logged in");
            String nickname = q.str("nickname", "").trim();
            if (nickname.isEmpty()) return ApiStandIn.error(400, "empty nickname");
            ObjectNode user = (ObjectNode) s.find("users", "userId", q.userId);
            String sex = q.str("sex", user.path("sex").asText());
            user.put("nickname", nickname).put("profile", q.str("profile", user.path("profile").asText())).put("sex", sex)
                    .put("sexCode", "男".equals(sex) ? 1 : "女".equals(sex) ? 2 : 3);
            if (!q.str("headUrl", "").isEmpty()) user.put("headUrl", q.str("headUrl", "").replace(s.baseUrl, "").replaceAll("\\?.*", ""));
            return ApiStandIn.JSON.createObjectNode();
        });
    }
}
