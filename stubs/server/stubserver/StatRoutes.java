package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the analytics collectors (not the real services), under /stat/: the v1 event
 * collector /stat/stat/&lt;event&gt; (register, session_start, session_end, consume, recharge,
 * report, error_log; parameters in the query) with its hardware lookup /stat/s/ua_e, and the v2
 * flow collector /stat/dlog/ (one record a line, values separated by "|"). Each keeps what it
 * receives. The lookup answers the six device values it was sent, "unknown" for an empty one.
 */
public final class StatRoutes {

    /** v1 reports received, by event name, each with its parameters. */
    private static final Map<String, List<Map<String, String>>> events = new ConcurrentHashMap<>();
    /** v2 records received, each split into its values. */
    public static final List<List<String>> flows = Collections.synchronizedList(new ArrayList<List<String>>());

    private StatRoutes() {
    }

    static void register(StubServer server) {
        server.route("/stat/stat/", request -> {
            String event = request.path.substring("/stat/stat/".length());
            events(event).add(new LinkedHashMap<>(request.params));
            return "{\"code\":0,\"msg\":\"ok\"}";
        });
        server.route("/stat/s/ua_e", StatRoutes::hardware);
        server.route("/stat/dlog/", request -> {
            for (String line : request.bodyText().split("\n")) {
                if (!line.isEmpty()) {
                    flows.add(Arrays.asList(line.split("\\|", -1)));
                }
            }
            return "{\"code\":0}";
        });
    }

    /** The v1 reports of an event received so far. */
    public static List<Map<String, String>> events(String event) {
        return events.computeIfAbsent(event, name -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    }

    /** The v2 records of a flow received so far. */
    public static List<List<String>> flows(String flowName) {
        List<List<String>> found = new ArrayList<>();
        synchronized (flows) {
            for (List<String> flow : flows) {
                if (flow.get(0).equals(flowName)) {
                    found.add(flow);
                }
            }
        }
        return found;
    }

    public static void clear() {
        events.clear();
        flows.clear();
    }

    private static Object hardware(StubServer.Request request) {
        String[] values = String.valueOf(request.param("p")).split(",", -1);
        if (values.length != 6) {
            return "{\"code\":1,\"msg\":\"expected brand,model,resolution,os,os version,operators\"}";
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i].trim().isEmpty() || values[i].equals("null") ? "unknown" : values[i].trim();
        }
        String data = URLEncoder.encode(String.join(",", values), StandardCharsets.UTF_8);
        return "{\"code\":0,\"msg\":\"ok\",\"data\":\"" + data + "\"}";
    }
}
