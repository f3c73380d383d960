package server;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the API stand-in (not the real service): a topic's contents. Topic detail, following topics
 * and the users' followed topics are SocialRoutes'.
 */
final class TopicRoutes {
    private TopicRoutes() {
    }

    static void install(ApiStandIn s) {
        // recType 2: the topic's hot contents (most liked first); else its newest
        s.route("/content/contentByTopic", q -> {
            String topicId = q.str("topicId", "");
            List<JsonNode> items = new ArrayList<>();
            for (JsonNode i : s.data.path("items")) if (i.path("topicId").asText().equals(topicId)) items.add(s.feedItem(q, i));
            String key = "2".equals(q.str("recType", "1")) ? "likeCount" : "createTime";
            items.sort(Comparator.comparingLong((JsonNode i) -> -i.path(key).asLong()));
            return s.page(q, ApiStandIn.JSON.createArrayNode().addAll(items), i -> i);
        });
    }
}
