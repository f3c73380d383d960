package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Part of the API stand-in (not the real services): the ad-config service, which hands a media (seed
 * "adMedia": its app key, token, package and ad spaces) its ad-space config when the token and the
 * package match, and the feed's ad positions (seed "adPositions"; none when absent). The config path
 * carries the media's app key: one route is installed for each media of the seed file.
 */
final class AdRoutes {
    static void install(ApiStandIn s) {
        for (JsonNode media : s.data.path("adMedia")) {
            String key = media.path("appKey").asText();
            s.route("/api/sdk/v1/media/" + key + "/services/query", q -> {
                JsonNode m = null; // the media as the data has it now
                for (JsonNode n : s.data.path("adMedia")) if (n.path("appKey").asText().equals(key)) m = n;
                if (m == null || !m.path("token").asText().equals(q.str("token", ""))
                        || !m.path("packageName").asText().equals(q.str("packageName", ""))) {
                    return ApiStandIn.error(403, "unknown media");
                }
                ObjectNode out = ApiStandIn.JSON.createObjectNode().put("code", m.path("code").asText());
                out.set("adSpaces", m.path("adSpaces"));
                return out.toString();
            });
        }
        s.route("/ad/positionConfig", q -> { // path invented: the code names none
            ObjectNode out = ApiStandIn.JSON.createObjectNode();
            for (JsonNode p : s.data.path("adPositions")) out.withArray("positions").add(p.asInt());
            out.withArray("positions");
            return out;
        });
    }
}
