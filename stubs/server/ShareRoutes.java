package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Part of the API stand-in (not the real service): "not interested" reports, app feedback ("appFeedbacks"), the WeChat
 * code exchange and the notification lists, on the seed data ("feedbacks", "wxCodes", "notices", "topics").
 */
final class ShareRoutes {
    static void install(ApiStandIn s) {
        s.route("/content/reportFeedback", q -> s.data.withArray("feedbacks").addObject().put("info", q.params.path("info").toString())
                .put("type", q.str("type", "")).put("userId", q.userId));
        s.route("/feedback/add", q -> q.str("content", "").trim().isEmpty() ? ApiStandIn.error(400, "empty feedback") // path invented
                : s.data.withArray("appFeedbacks").addObject().put("content", q.str("content", ""))
                .put("contactMethod", q.str("contactMethod", "")).put("userId", q.userId));
        // the WeChat code exchange (path invented): a code WeChat handed out ("wxCodes": code -> openid) gives a token once
        s.route("/account/wechatToken", q -> {
            String code = q.str("code", "");
            JsonNode openId = s.data.path("wxCodes").path(code);
            if (openId.isMissingNode()) return ApiStandIn.error(403, "invalid code");
            s.data.with("wxCodes").remove(code);
            return ApiStandIn.JSON.createObjectNode().put("openid", openId.asText())
                    .put("access_token", java.util.UUID.randomUUID().toString());
        });
        // the topics offered in a notification (path invented): those the caller does not follow, most fans first
        s.route("/topic/notifyTopics", q -> {
            java.util.List<JsonNode> all = new java.util.ArrayList<>();
            for (JsonNode t : s.data.path("topics"))
                if (q.userId == null || !ApiStandIn.contains(s.data.path("topicFollows").path(q.userId), t.path("id").asText())) all.add(t);
            all.sort((a, b) -> b.path("fansNum").asInt() - a.path("fansNum").asInt());
            ArrayNode out = ApiStandIn.JSON.createArrayNode();
            for (JsonNode t : all) out.add(((ObjectNode) s.absolute(t.deepCopy())).put("dataType", "topicItem"));
            return out;
        });
        s.route("/notify/generalList", q -> { // the general notices (path invented), newest first
            ArrayNode out = ApiStandIn.JSON.createArrayNode();
            for (JsonNode n : s.data.path("notices")) out.insert(0, s.absolute(n.deepCopy()));
            return ApiStandIn.JSON.createObjectNode().put("after", "").set("items", out);
        });
    }
}
