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
        // recType 2: the topic's hot contents (most liked first); else its newest. contentType 0/1/2: only its videos/pictures/articles
        s.route("/content/contentByTopic", q -> {
            String topicId = q.str("topicId", "");
            String type = q.str("contentType", "");
            List<JsonNode> items = new ArrayList<>();
            for (JsonNode i : s.data.path("items")) if (i.path("topicId").asText().equals(topicId)
                    && (type.isEmpty() || type.equals(i.has("videoInfo") ? "0" : i.has("pictureInfo") ? "1" : "2"))) items.add(s.feedItem(q, i));
            String key = "2".equals(q.str("recType", "1")) ? "likeCount" : "createTime";
            items.sort(Comparator.comparingLong((JsonNode i) -> -i.path(key).asLong()));
            return s.page(q, ApiStandIn.JSON.createArrayNode().addAll(items), i -> i);
        });
    }
}
