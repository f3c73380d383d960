package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the API stand-in (not the real service): the video series' tags, all series of a tag in the
 * asked sort, and the hot list, worked out from the seed ("series", "seriesTags", "items").
 */
final class SeriesRoutes {
    private SeriesRoutes() {}

    static void install(ApiStandIn s) {
        // the tabs of the all-series page: "all" (tag 0), then the seed's tags
        s.route("/content/relatedVideoTags", q -> {
            ObjectNode out = ApiStandIn.JSON.createObjectNode();
            ArrayNode items = out.putArray("items");
            items.addObject().put("id", "0").put("name", "全部");
            for (JsonNode t : s.data.path("seriesTags")) items.addObject().put("id", t.path("tagId").asText()).put("name", t.path("title").asText());
            return out;
        });
        // the series of a tag (0: all), "hot" (most likes, comments and shares on its videos) or "newest" (newest video)
        s.route("/content/allRelateVideos", q -> {
            String tag = q.str("tagId", "0");
            JsonNode tagged = null;
            for (JsonNode t : s.data.path("seriesTags")) if (t.path("tagId").asText().equals(tag)) tagged = t.path("series");
            List<JsonNode> list = new ArrayList<>();
            for (JsonNode se : s.data.path("series"))
                if (tag.equals("0") || (tagged != null && ApiStandIn.contains(tagged, se.path("seriesId").asText()))) list.add(se);
            boolean newest = q.str("sort", "hot").equals("newest");
            list.sort(Comparator.comparing((JsonNode se) -> newest ? newestVideo(s, se) : String.format("%012d", heat(s, se))).reversed());
            return s.page(q, ApiStandIn.JSON.createArrayNode().addAll(list), se -> series(s, q, se));
        });
        // the hot list: every item, the most liked, commented and shared first
        s.route("/content/hotList", q -> {
            List<JsonNode> list = new ArrayList<>();
            s.data.path("items").forEach(list::add);
            list.sort(Comparator.comparingLong((JsonNode i) -> heat(i)).reversed());
            return s.page(q, ApiStandIn.JSON.createArrayNode().addAll(list), i -> s.feedItem(q, i));
        });
    }

    static long heat(JsonNode item) {
        return item.path("likeCount").asLong() + item.path("commentCount").asLong() + item.path("shareCount").asLong();
    }

    static long heat(ApiStandIn s, JsonNode se) {
        long sum = 0;
        for (JsonNode id : se.path("videoIds")) { JsonNode v = s.find("items", "id", id.asText()); if (v != null) sum += heat(v); }
        return sum;
    }

    static String newestVideo(ApiStandIn s, JsonNode se) {
        String newest = "";
        for (JsonNode id : se.path("videoIds")) {
            JsonNode v = s.find("items", "id", id.asText());
            if (v != null && v.path("createTime").asText().compareTo(newest) > 0) newest = v.path("createTime").asText();
        }
        return newest;
    }

    /** a seed series {seriesId, title, videoIds} with its videos as FeedItems */
    static JsonNode series(ApiStandIn s, ApiStandIn.Req q, JsonNode se) {
        ObjectNode out = ApiStandIn.JSON.createObjectNode().put("seriesId", se.path("seriesId").asText()).put("title", se.path("title").asText());
        ArrayNode videos = out.putArray("videoInfos");
        for (JsonNode id : se.path("videoIds")) { JsonNode v = s.find("items", "id", id.asText()); if (v != null) videos.add(s.feedItem(q, v)); }
        return out;
    }
}
