/*
 * Replacement for the app's own servers, which cannot be had here: serves the nodes the app calls
 * from the data files in stubs/server/data.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on the loopback address. Routes:
 * <ul>
 * <li>{@code /rto/api/v1.0/<node>}: catalogue, fuel, RTO, questions, signs, resale value;</li>
 * <li>{@code /api/v1/vaahan/<node>}: vehicle, licence and challan search, push endpoints;</li>
 * <li>{@code /ip/json}, {@code /thirdparty/vehicle}, {@code /images/*} (one PNG, each request kept under "images/<name>").</li>
 * </ul>
 * Parameters come from the query string and a JSON body, merged. Every request is kept per node
 * ({@link #received(String)}); push endpoints answer with the count they hold.
 */
public final class StubServer {

    private static final String SITE_BASE = "/rto/api/v1.0/";
    private static final String API_BASE = "/api/v1/vaahan/";
    private static final String NOT_FOUND = "No record found";
    private static final String SESSION_TIMEOUT = "Session Timeout Please Login.";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String host;
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    private final byte[] png;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        host = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port;
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("server-data/placeholder.png")) {
            png = in.readAllBytes();
        }
    }

    /** Starts a server on the loopback address. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The merged parameters of every request to a node, oldest first. The node is the path after
     * its base, e.g. "pushUserData", "car_models", "fuelPrices/3", "thirdparty/vehicle".
     */
    public List<JsonObject> received(String node) {
        List<JsonObject> list = received.get(node);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                record(path.substring(1), Collections.emptyMap());
                send(ex, 200, "image/png", png);
                return;
            }
            Map<String, String> params = params(ex);
            JsonElement reply = null;
            if (path.equals("/ip/json")) {
                record("ip/json", params);
                reply = load("ip");
            } else if (path.equals("/thirdparty/vehicle")) {
                record("thirdparty/vehicle", params);
                reply = thirdParty(params);
            } else if (path.startsWith(SITE_BASE)) {
                String node = path.substring(SITE_BASE.length());
                reply = site(node, params);
                if (reply != null) record(node, params);
            } else if (path.startsWith(API_BASE)) {
                String node = path.substring(API_BASE.length());
                if (isApiNode(node)) {
                    record(node, params);
                    reply = api(node, params);
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(withHost(reply)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string ("?&a=1&b=2" as the app writes it) and a JSON body, merged; the body wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (!body.isEmpty()) {
            parseForm(body, map);
        }
        return map;
    }

    private static void parseForm(String raw, Map<String, String> map) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void record(String node, Map<String, String> params) {
        JsonObject o = new JsonObject();
        params.forEach(o::addProperty);
        received.computeIfAbsent(node, k -> new CopyOnWriteArrayList<>()).add(o);
    }

    /** A copy of the tree in which every "/images/..." string points at this server. */
    private JsonElement withHost(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), withHost(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(withHost(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/images/")) {
            return new JsonPrimitive(host + e.getAsString());
        }
        return e;
    }

    // ---------------------------------------------------------------- data

    private JsonElement load(String name) {
        return data.computeIfAbsent(name, n -> {
            InputStream in = StubServer.class.getClassLoader().getResourceAsStream("server-data/" + n + ".json");
            if (in == null) throw new IllegalStateException("missing server-data/" + n + ".json");
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private JsonArray array(String name) {
        return load(name).getAsJsonArray();
    }

    private static JsonObject envelope(int code, String message, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("statusMessage", message);
        o.add(key, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        return envelope(200, "Success", key, value);
    }

    private static JsonObject notFound(String key) {
        return envelope(404, NOT_FOUND, key, null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Upper case without spaces or dashes, so "ka 01 ab-1234" finds KA01AB1234. */
    private static String number(String s) {
        return s == null ? "" : s.toUpperCase().replaceAll("[^A-Z0-9]", "");
    }

    /** The first element of the array whose key equals the value (ignoring case), or null. */
    private static JsonObject find(JsonArray array, String key, String value) {
        if (array == null || empty(value)) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, key).equalsIgnoreCase(value.trim())) return o;
        }
        return null;
    }

    // ---------------------------------------------------------------- site base

    private JsonElement site(String node, Map<String, String> p) {
        switch (node) {
            case "car_brands": return brands("car");
            case "car_models": return models("car", p.get("brandId"));
            case "car_model": return modelDetails("car", p.get("modelId"));
            case "car_variant": return variantDetails("car", p.get("variantId"));
            case "bike_brands": return brands("bike");
            case "bike_models": return models("bike", p.get("brandId"));
            case "bike_model": return modelDetails("bike", p.get("modelId"));
            case "bike_variant": return variantDetails("bike", p.get("variantId"));
            case "trafficSignals": return ok("data", array("trafficSigns"));
            case "rtoQuestions": return ok("data", array("rtoQuestions"));
            case "rtoInformation": return ok("details", array("rtoInformation"));
            case "fuelCities": return fuelCities();
            case "resale_value_vehicles_data": return resaleOptions(p);
            case "resale_value_vehicles_data/calculateResaleValue": return calculateResaleValue(p);
            default:
                return node.startsWith("fuelPrices/") ? fuelPrices(node.substring("fuelPrices/".length())) : null;
        }
    }

    private JsonArray catalogue(String kind) {
        return load(kind + "s").getAsJsonObject().getAsJsonArray("brands");
    }

    private static JsonObject brand(JsonObject b) {
        JsonObject o = new JsonObject();
        o.add("id", b.get("id"));
        o.add("brandName", b.get("brandName"));
        o.add("brandImage", b.get("brandImage"));
        return o;
    }

    /** A model as the app reads it: its brand name and brand, variants without their details. */
    private static JsonObject model(String kind, JsonObject b, JsonObject m) {
        JsonObject o = new JsonObject();
        m.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.add("brandName", b.get("brandName"));
        o.add(kind + "Brand", brand(b));
        JsonArray variants = new JsonArray();
        for (JsonElement v : m.getAsJsonArray("variants")) {
            JsonObject vo = new JsonObject();
            vo.add("id", v.getAsJsonObject().get("id"));
            vo.add("variantName", v.getAsJsonObject().get("variantName"));
            vo.add("price", v.getAsJsonObject().get("price"));
            variants.add(vo);
        }
        o.add("variants", variants);
        return o;
    }

    private JsonElement brands(String kind) {
        JsonArray out = new JsonArray();
        catalogue(kind).forEach(b -> out.add(brand(b.getAsJsonObject())));
        return ok("data", out);
    }

    private JsonElement models(String kind, String brandId) {
        JsonObject b = find(catalogue(kind), "id", brandId);
        if (b == null) return notFound("data");
        JsonArray out = new JsonArray();
        b.getAsJsonArray("models").forEach(m -> out.add(model(kind, b, m.getAsJsonObject())));
        return ok("data", out);
    }

    private JsonElement modelDetails(String kind, String modelId) {
        for (JsonElement b : catalogue(kind)) {
            JsonObject m = find(b.getAsJsonObject().getAsJsonArray("models"), "id", modelId);
            if (m != null) return ok("details", model(kind, b.getAsJsonObject(), m));
        }
        return notFound("details");
    }

    private JsonElement variantDetails(String kind, String variantId) {
        for (JsonElement b : catalogue(kind)) {
            for (JsonElement m : b.getAsJsonObject().getAsJsonArray("models")) {
                JsonObject v = find(m.getAsJsonObject().getAsJsonArray("variants"), "id", variantId);
                if (v != null) {
                    JsonObject o = new JsonObject();
                    o.add("overview", v.get("overview"));
                    o.add("specifications", v.get("specifications"));
                    o.add("features", v.get("features"));
                    return ok("details", o);
                }
            }
        }
        return notFound("details");
    }

    private JsonElement fuelCities() {
        JsonArray states = new JsonArray();
        for (JsonElement s : load("fuel").getAsJsonObject().getAsJsonArray("states")) {
            String state = str(s.getAsJsonObject(), "name");
            JsonArray cities = new JsonArray();
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = new JsonObject();
                city.add("id", c.getAsJsonObject().get("id"));
                city.add("cityName", c.getAsJsonObject().get("cityName"));
                city.addProperty("stateName", state);
                cities.add(city);
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", state);
            o.add("cityList", cities);
            states.add(o);
        }
        return ok("data", states);
    }

    private JsonElement fuelPrices(String cityId) {
        for (JsonElement s : load("fuel").getAsJsonObject().getAsJsonArray("states")) {
            JsonObject c = find(s.getAsJsonObject().getAsJsonArray("cities"), "id", cityId);
            if (c != null) {
                JsonObject o = new JsonObject();
                o.add("city", c.get("cityName"));
                o.add("state", s.getAsJsonObject().get("name"));
                o.add("petrol", c.get("petrol"));
                o.add("diesel", c.get("diesel"));
                return ok("data", o);
            }
        }
        return notFound("data");
    }

    // ---------------------------------------------------------------- resale value

    /** One ResaleValueVehicleData: the choices made so far (nulls left out). */
    private static JsonObject choice(String brand, String model, String year, String variant, String km) {
        JsonObject o = new JsonObject();
        if (brand != null) o.addProperty("brandName", brand);
        if (model != null) o.addProperty("modelName", model);
        if (year != null) o.addProperty("year", year);
        if (variant != null) o.addProperty("variantName", variant);
        if (km != null) o.addProperty("kmDriven", km);
        return o;
    }

    /** The years a model was sold, newest first, as strings. */
    private static List<String> years(JsonObject model) {
        List<String> list = new ArrayList<>();
        for (int y = model.get("toYear").getAsInt(); y >= model.get("fromYear").getAsInt(); y--) {
            list.add(String.valueOf(y));
        }
        return list;
    }

    /** The options of the next step after the choices sent (brand, model, year, variant, km). */
    private JsonElement resaleOptions(Map<String, String> p) {
        JsonObject resale = load("resale").getAsJsonObject();
        JsonArray out = new JsonArray();
        if (empty(p.get("brandName"))) {
            resale.getAsJsonArray("brands").forEach(b -> out.add(choice(str(b.getAsJsonObject(), "brandName"), null, null, null, null)));
            return ok("data", out);
        }
        JsonObject b = find(resale.getAsJsonArray("brands"), "brandName", p.get("brandName"));
        if (b == null) return notFound("data");
        String brand = str(b, "brandName");
        if (empty(p.get("modelName"))) {
            b.getAsJsonArray("models").forEach(m -> out.add(choice(brand, str(m.getAsJsonObject(), "modelName"), null, null, null)));
            return ok("data", out);
        }
        JsonObject m = find(b.getAsJsonArray("models"), "modelName", p.get("modelName"));
        if (m == null) return notFound("data");
        String model = str(m, "modelName");
        if (empty(p.get("year"))) {
            years(m).forEach(y -> out.add(choice(brand, model, y, null, null)));
            return ok("data", out);
        }
        String year = p.get("year").trim();
        if (!years(m).contains(year)) return notFound("data");
        if (empty(p.get("variantName"))) {
            m.getAsJsonArray("variants").forEach(v -> out.add(choice(brand, model, year, str(v.getAsJsonObject(), "variantName"), null)));
            return ok("data", out);
        }
        JsonObject v = find(m.getAsJsonArray("variants"), "variantName", p.get("variantName"));
        if (v == null) return notFound("data");
        String variant = str(v, "variantName");
        resale.getAsJsonArray("kmBands").forEach(k -> out.add(choice(brand, model, year, variant, str(k.getAsJsonObject(), "kmDriven"))));
        return ok("data", out);
    }

    /**
     * Value = base price of the variant x age factor x km factor. Age factor: 1 in the year of
     * sale, then (1 - firstYear) x (1 - perYear)^(age - 1), never below floor. Each condition
     * gives a range of that value by its min/max factors, rounded to thousands.
     */
    private JsonElement calculateResaleValue(Map<String, String> p) {
        JsonObject resale = load("resale").getAsJsonObject();
        JsonObject b = find(resale.getAsJsonArray("brands"), "brandName", p.get("brandName"));
        JsonObject m = b == null ? null : find(b.getAsJsonArray("models"), "modelName", p.get("modelName"));
        JsonObject v = m == null ? null : find(m.getAsJsonArray("variants"), "variantName", p.get("variantName"));
        JsonObject k = find(resale.getAsJsonArray("kmBands"), "kmDriven", p.get("kmDriven"));
        String year = p.get("year") == null ? "" : p.get("year").trim();
        if (v == null || k == null || !years(m).contains(year)) return notFound("data");

        JsonObject dep = resale.getAsJsonObject("depreciation");
        int age = Math.max(0, Year.now().getValue() - Integer.parseInt(year));
        double ageFactor = age == 0 ? 1.0 : (1 - dep.get("firstYear").getAsDouble())
                * Math.pow(1 - dep.get("perYear").getAsDouble(), age - 1);
        ageFactor = Math.max(ageFactor, dep.get("floor").getAsDouble());
        double value = v.get("basePrice").getAsDouble() * ageFactor * (1 - k.get("depreciation").getAsDouble());

        JsonArray valuations = new JsonArray();
        for (JsonElement c : resale.getAsJsonArray("conditions")) {
            JsonObject co = c.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("condition", co.get("condition"));
            o.addProperty("minValue", Math.round(value * co.get("min").getAsDouble() / 1000.0) * 1000L);
            o.addProperty("maxValue", Math.round(value * co.get("max").getAsDouble() / 1000.0) * 1000L);
            valuations.add(o);
        }
        String brand = str(b, "brandName"), model = str(m, "modelName"), variant = str(v, "variantName");
        JsonObject data = new JsonObject();
        data.add("selectedBrand", choice(brand, null, null, null, null));
        data.add("selectedModel", choice(brand, model, null, null, null));
        data.add("selectedYear", choice(brand, model, year, null, null));
        data.add("selectedVariant", choice(brand, model, year, variant, null));
        data.add("selectedKmDriven", choice(brand, model, year, variant, str(k, "kmDriven")));
        data.add("priceValuations", valuations);
        return ok("data", data);
    }

    // ---------------------------------------------------------------- API base

    private static boolean isApiNode(String node) {
        switch (node) {
            case "searchVehicleDetails": case "fetchVehicleDetails": case "compileVehicleDetails":
            case "searchLicenseDetails": case "searchChallanDetails":
            case "pushVehicleDetails": case "pushLicenseDetails": case "pushUserData":
                return true;
            default:
                return false;
        }
    }

    private JsonElement api(String node, Map<String, String> p) {
        switch (node) {
            case "searchVehicleDetails": return vehicleReply(p.get("registrationNo"));
            case "fetchVehicleDetails":
                return validToken(p.get("mobileNumber"), p.get("userToken"))
                        ? vehicleReply(p.get("registrationNo")) : envelope(401, SESSION_TIMEOUT, "details", null);
            case "compileVehicleDetails": return compile(p);
            case "searchLicenseDetails": return licence(p.get("dlNo"), p.get("dob"));
            case "searchChallanDetails": return challans(p.get("registrationNo"), p.get("searchType"));
            default: // the push endpoints: what they received is kept by record()
                return envelope(200, "Saved", "details", new JsonPrimitive(String.valueOf(received(node).size())));
        }
    }

    private JsonObject vehicle(String registrationNo) {
        String wanted = number(registrationNo);
        if (wanted.isEmpty()) return null;
        for (JsonElement e : array("vehicles")) {
            if (number(str(e.getAsJsonObject(), "registrationNo")).equals(wanted)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonElement vehicleReply(String registrationNo) {
        JsonObject v = vehicle(registrationNo);
        return v == null ? notFound("details") : ok("details", v);
    }

    /** The token in user.json, or one pushUserData received together with the same number. */
    private boolean validToken(String mobileNumber, String userToken) {
        if (empty(mobileNumber) || empty(userToken)) return false;
        JsonObject user = load("user").getAsJsonObject();
        if (mobileNumber.equals(str(user, "mobileNumber")) && userToken.equals(str(user, "userToken"))) return true;
        for (JsonObject pushed : received("pushUserData")) {
            boolean number = false, token = false;
            for (Map.Entry<String, JsonElement> e : pushed.entrySet()) {
                number |= mobileNumber.equals(e.getValue().getAsString());
                token |= userToken.equals(e.getValue().getAsString());
            }
            if (number && token) return true;
        }
        return false;
    }

    /** Third party: {"status":200,"data":{vehicle}} or {"status":204,"message":"No record found"}. */
    private JsonElement thirdParty(Map<String, String> p) {
        JsonObject v = vehicle(p.get("registrationNo"));
        JsonObject o = new JsonObject();
        if (v == null) {
            o.addProperty("status", 204);
            o.addProperty("message", NOT_FOUND);
        } else {
            o.addProperty("status", 200);
            o.add("data", v);
        }
        return o;
    }

    /** VehicleDetails from the VehicleDetails keys inside the third-party reply sent as "data". */
    private JsonElement compile(Map<String, String> p) {
        JsonElement reply;
        try {
            reply = JsonParser.parseString(p.getOrDefault("data", ""));
        } catch (RuntimeException e) {
            return notFound("details");
        }
        JsonElement inner = reply.isJsonObject() ? reply.getAsJsonObject().get("data") : null;
        if (inner != null && inner.isJsonPrimitive()) inner = JsonParser.parseString(inner.getAsString());
        if (inner == null || !inner.isJsonObject() || inner.getAsJsonObject().size() == 0) return notFound("details");
        JsonObject from = inner.getAsJsonObject();
        JsonObject details = new JsonObject();
        for (String key : new String[]{"registrationNo", "ownerName", "registrationDate", "makerModel", "vehicleClass",
                "fuelType", "chassisNo", "engineNo", "insuranceUpto", "fitnessUpto", "registeringAuthority"}) {
            if (from.has(key) && !from.get(key).isJsonNull()) details.addProperty(key, from.get(key).getAsString());
        }
        if (!details.has("registrationNo") && !empty(p.get("registrationNo"))) {
            details.addProperty("registrationNo", number(p.get("registrationNo")));
        }
        return ok("details", details);
    }

    /** By licence number and date of birth (dd-MM-yyyy); an empty date matches on the number alone. */
    private JsonObject findLicence(String dlNo, String dob) {
        String wanted = number(dlNo);
        if (wanted.isEmpty()) return null;
        for (JsonElement e : array("licences")) {
            JsonObject l = e.getAsJsonObject();
            if (number(str(l, "licenseNo")).equals(wanted) && (empty(dob) || str(l, "dob").equals(dob.trim()))) return l;
        }
        return null;
    }

    private JsonElement licence(String dlNo, String dob) {
        JsonObject l = findLicence(dlNo, dob);
        return l == null ? notFound("details") : ok("details", l);
    }

    /**
     * Challans of a registration number (searchType "RC") or a licence number ("DL"; any other
     * type matches either). A known vehicle or licence without challans gets an empty list; an
     * unknown number the not-found shape.
     */
    private JsonElement challans(String no, String searchType) {
        String wanted = number(no);
        if (wanted.isEmpty()) return notFound("data");
        boolean rc = !"DL".equalsIgnoreCase(searchType), dl = !"RC".equalsIgnoreCase(searchType);
        JsonArray out = new JsonArray();
        for (JsonElement e : array("challans")) {
            JsonObject c = e.getAsJsonObject();
            if ((rc && number(str(c, "registrationNo")).equals(wanted)) || (dl && number(str(c, "dlNo")).equals(wanted))) {
                out.add(c);
            }
        }
        boolean known = out.size() > 0 || (rc && vehicle(wanted) != null) || (dl && findLicence(wanted, "") != null);
        return known ? ok("data", out) : notFound("data");
    }
}
