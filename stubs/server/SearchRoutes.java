package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the API stand-in (not the real service): the hot topics the topic picker lists (and its topic
 * search filters), most fans first, paged by after, from the seed's "topics". Content search is in SocialRoutes.
 */
final class SearchRoutes {
    static void install(ApiStandIn s) {
        s.route("/topic/hotTopic", q -> {
            List<JsonNode> topics = new ArrayList<>();
            s.data.path("topics").forEach(topics::add);
            topics.sort((a, b) -> b.path("fansNum").asInt() - a.path("fansNum").asInt());
            ArrayNode all = ApiStandIn.JSON.createArrayNode().addAll(topics);
            return s.page(q, all, t -> ((ObjectNode) s.absolute(t.deepCopy())).put("dataType", "topicItem"));
        });
    }
}
