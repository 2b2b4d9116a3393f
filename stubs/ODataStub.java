// Stand-in for the remote OData v4 item service, which can't be had here: a small JDK-only HTTP
// server that asks for Basic auth and serves the item and variant resources named in
// application.properties from items.tsv and variants.tsv beside it.
// Start from the project root: java stubs/ODataStub.java [port] (8081 by default, 0 for any free one).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

public class ODataStub {

    private static final String[] ITEM_FIELDS = {"No", "Description", "Country_of_Origin"};
    private static final String[] VARIANT_FIELDS = {"Item_No", "Code", "Description", "Item_Category_Code"};

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of("src/main/resources/application.properties"))) {
            settings.load(reader);
        }
        String expectedAuth = "Basic " + Base64.getEncoder().encodeToString(
                (settings.getProperty("api.username") + ":" + settings.getProperty("api.password")).getBytes(StandardCharsets.UTF_8));
        String items = "/" + settings.getProperty("api.resource.list_item");
        String variants = "/" + settings.getProperty("api.resource.list_item_variant");
        List<String[]> itemRows = rows("stubs/items.tsv");
        List<String[]> variantRows = rows("stubs/variants.tsv");

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8081), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (!expectedAuth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"items\"");
                send(exchange, 401, "text/plain", "");
            } else if (path.equals(items + "/$count")) {
                // This count always covers all items and ignores any $filter, unlike OData v4,
                // where a $filter applies to $count.
                send(exchange, 200, "text/plain", String.valueOf(itemRows.size()));
            } else if (path.equals(items)) {
                // Only $skip and $top are read here; other system query options such as $select,
                // $orderby or $filter are ignored, whereas an OData v4 service applies them.
                int skip = Integer.parseInt(query.getOrDefault("$skip", "0"));
                int top = Integer.parseInt(query.getOrDefault("$top", String.valueOf(itemRows.size())));
                send(exchange, 200, "application/json", envelope(items, itemRows.stream().skip(skip).limit(top)
                        .map(row -> "\"@odata.etag\":\"W/\\\"" + Integer.toHexString(String.join("\t", row).hashCode()) + "\\\"\"," + json(ITEM_FIELDS, row))
                        .collect(Collectors.toList())));
            } else if (path.equals(variants)) {
                // $filter=Item_No eq 'X': the item number stands between the quotes, its own quotes doubled
                String filter = query.get("$filter");
                // Only the quoted literal is read, so any $filter expression is taken as an
                // Item_No match on its outermost quotes, unlike OData, which evaluates the whole
                // expression.
                String itemNo = filter.substring(filter.indexOf('\'') + 1, filter.lastIndexOf('\'')).replace("''", "'");
                send(exchange, 200, "application/json", envelope(variants, variantRows.stream()
                        .filter(row -> row[0].equals(itemNo))
                        .map(row -> json(VARIANT_FIELDS, row))
                        .collect(Collectors.toList())));
            } else {
                send(exchange, 404, "text/plain", "");
            }
        });
        server.start();
        System.out.println("ODataStub listening on port " + server.getAddress().getPort());
    }

    private static List<String[]> rows(String file) throws IOException {
        return Files.readAllLines(Path.of(file)).stream()
                .filter(line -> !line.isBlank())
                .map(line -> line.split("\t"))
                .collect(Collectors.toList());
    }

    private static Map<String, String> query(String query) {
        Map<String, String> parameters = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parameter = pair.split("=", 2);
                parameters.put(parameter[0], parameter.length > 1 ? URLDecoder.decode(parameter[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    private static String json(String[] fields, String[] row) {
        StringBuilder object = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            // Values are written without JSON escaping, unlike an OData JSON response, which
            // escapes quotes and backslashes inside strings.
            object.append(i > 0 ? "," : "").append('"').append(fields[i]).append("\":\"").append(row[i]).append('"');
        }
        return object.toString();
    }

    private static String envelope(String resource, List<String> objects) {
        return "{\"@odata.context\":\"$metadata#" + resource.substring(1) + "\",\"value\":["
                + objects.stream().map(object -> "{" + object + "}").collect(Collectors.joining(",")) + "]}";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
