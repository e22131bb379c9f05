// Stand-in for the app's backend (https://app.service.example: the /api/<action> endpoints, the image upload and
// the uploaded images) and for the Google web APIs it calls (geocode, distance matrix, directions, place autocomplete)
// and the currency converter. One HTTPS server on port 443 of the address stubs/hosts gives these names (127.0.0.1), inside the
// test JVM; it computes each answer from the request, its in-memory state and the data files in stubs/server/data.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    public static final String HOST = "https://app.service.example";
    static final double SPEED = 30 / 3.6, MILE = 1609.344; // every travel time assumes 30 km/h; metres per mile
    static final String[] STATUS = {"", "Requested", "Accepted", "Completed", "Cancelled"}; // Ride.status "1".."4"
    static final Set<String> SIGNED_IN = Set.of("logout", "update_user_info", "change_password", "ride_request",
            "cancel_ride", "add_tip", "ride_payment_cash", "ride_payment_credit", "paypal_payment", "return_url",
            "cancel_payment", "check_payment_status", "review", "driver_review", "notifications", "ride_history",
            "ride_detail", "get_driver_review", "get_store_review", "store_review", "order_history");

    public static final class Account {
        public String userId, email, password, firstName, lastName, phone, countryCode = "", image = "", deviceToken = "",
                verificationCode, resetCode, token;
        public boolean verified, resetCodeChecked;
        public final List<JSONObject> notifications = new ArrayList<>(); // newest first
    }

    public static final class Ride {
        public String id, userId, vehicleType, currency, drivers, originAdd, destinationAdd, status = "1",
                driverId = "", driverFirstName = "", driverLastName = "", driverImage = "", vehicleModel = "",
                vehicleNumber = "", cancelReason = "", paymentType = "", transactionNo = "", orderNo = "", payToken = "",
                reviewComment = "";
        public double pickupLat, pickupLng, dropLat, dropLng, miles, ratePerMile, fare, tip;
        public long requestedAt, droppedAt, cancelledAt, paidAt;
        public boolean paid;
        public Double reviewPoint;
    }

    record Place(String id, String name, String description, double lat, double lng, String countryCode, String country, String currency) {}

    record Reply(int code, String type, byte[] body) {}

    static final List<Place> PLACES = new ArrayList<>();
    static final Map<String, String[]> VEHICLES = new HashMap<>();
    static final Map<String, Double> USD = new HashMap<>();
    static final Map<String, String> DEFAULTS = new HashMap<>(), SETTINGS = new HashMap<>();
    static final List<String[]> REASONS = rows("cancel_reasons.txt");
    static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>(); // by lower-case email
    static final Map<String, Ride> RIDES = new LinkedHashMap<>();
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    static final Random RND = new SecureRandom();
    static boolean cardAccepted;
    static volatile boolean silent;
    static int seq;
    static HttpsServer server;

    static {
        for (String[] r : rows("places.txt"))
            PLACES.add(new Place(r[0], r[1], r[2], Double.parseDouble(r[3]), Double.parseDouble(r[4]), r[5], r[6], r[7]));
        for (String[] r : rows("vehicles.txt")) VEHICLES.put(r[0], r);
        for (String[] r : rows("rates.txt")) USD.put(r[0], Double.valueOf(r[1]));
        for (String[] r : rows("settings.txt")) DEFAULTS.put(r[0], r[1]);
        reset();
    }

    // ---- for tests ----

    /** Starts the server once per JVM (keystore from -Dstubs.keystore, password changeit: key and trust store). */
    public static synchronized void start() {
        if (server != null) return;
        try {
            // Each Robolectric sandbox loads its own copy of this class: stop the copy that holds the port.
            if (System.getProperties().get("stubs.server.stop") instanceof Runnable stop) stop.run();
            char[] pw = "changeit".toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(new File(System.getProperty("stubs.keystore")), pw), pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("app.service.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", StubServer::handle);
            s.start();
            server = s;
            System.getProperties().put("stubs.server.stop", (Runnable) () -> {
                synchronized (StubServer.class) {
                    s.stop(0);
                    server = null;
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Forgets accounts, rides, uploads and settings changes. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        RIDES.clear();
        UPLOADS.clear();
        SETTINGS.clear();
        SETTINGS.putAll(DEFAULTS);
        cardAccepted = false;
        silent = false;
    }

    public static synchronized Account account(String email) {
        return ACCOUNTS.get(email.trim().toLowerCase(Locale.ROOT));
    }

    public static synchronized Ride ride(String id) {
        return RIDES.get(id);
    }

    public static synchronized void setCurrentVersion(String version) {
        SETTINGS.put("current_version", version);
    }

    /** Card/PayPal billing declines unless a test sets this. */
    public static synchronized void setCardPaymentAccepted(boolean accepted) {
        cardAccepted = accepted;
    }

    /** While set, requests get no answer, as from a server too slow to answer in time; once cleared they are dropped. */
    public static void setSilent(boolean on) {
        silent = on;
    }

    /** The driver app's side: a driver took the ride. */
    public static synchronized void acceptRide(String rideId, String driverId, String firstName, String lastName,
                                               String image, String vehicleModel, String vehicleNumber) {
        Ride r = RIDES.get(rideId);
        r.driverId = driverId;
        r.driverFirstName = firstName;
        r.driverLastName = lastName;
        r.driverImage = image;
        r.vehicleModel = vehicleModel;
        r.vehicleNumber = vehicleNumber;
        r.status = "2";
        note(r, "Driver on the way", firstName + " " + lastName + " accepted your ride #" + r.id);
    }

    /** The driver app's side: the driver cancelled the ride, and is free for another. */
    public static synchronized void cancelRideByDriver(String rideId, String reason) {
        Ride r = RIDES.get(rideId);
        r.status = "4";
        r.cancelReason = reason;
        r.cancelledAt = System.currentTimeMillis();
        note(r, "Ride cancelled", "Your driver cancelled ride #" + r.id + ": " + reason);
    }

    /** The driver app's side: the trip ended after this many metres; the fare follows from them. */
    public static synchronized void completeRide(String rideId, double metres) {
        Ride r = RIDES.get(rideId);
        r.miles = metres / MILE;
        r.fare = Math.ceil(r.ratePerMile * r.miles);
        r.status = "3";
        r.droppedAt = System.currentTimeMillis();
        note(r, "Ride completed", "Your ride #" + r.id + " has ended. Fare: " + money(r, r.fare));
    }

    // ---- HTTP ----

    static void handle(HttpExchange x) throws IOException {
        if (silent) {
            while (silent) LockSupport.parkNanos(50_000_000L);
            x.close();
            return;
        }
        Reply out;
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            URI u = x.getRequestURI();
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            Map<String, String> q = query(u.getRawQuery());
            Object r = switch (host) {
                case "app.service.example" -> backend(x, u.getPath(), body);
                case "maps.google.com", "maps.googleapis.com" -> google(u.getPath(), q);
                case "free.currencyconverterapi.com" -> u.getPath().equals("/api/v5/convert") ? currency(q) : null;
                default -> null;
            };
            out = r instanceof Reply reply ? reply : r == null ? new Reply(404, "text/plain", "Not found".getBytes(UTF_8))
                    : new Reply(200, "application/json; charset=utf-8", r.toString().getBytes(UTF_8));
        } catch (JSONException e) {
            out = new Reply(400, "text/plain", ("Bad request: " + e.getMessage()).getBytes(UTF_8));
        } catch (Exception e) {
            out = new Reply(500, "text/plain", e.toString().getBytes(UTF_8));
        }
        x.getResponseHeaders().set("Content-Type", out.type());
        x.sendResponseHeaders(out.code(), out.body().length == 0 ? -1 : out.body().length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out.body());
        }
    }

    static Object backend(HttpExchange x, String path, byte[] body) throws Exception {
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (path.startsWith("/api/")) {
            Matcher cs = Pattern.compile("charset=([\\w.-]+)").matcher(type);
            JSONObject d = new JSONObject(new String(body, cs.find() ? Charset.forName(cs.group(1)) : UTF_8)).optJSONObject("data");
            return api(path.substring(5), d == null ? new JSONObject() : d);
        }
        if (path.equals("/upload/upload1.php")) return upload(type, body);
        synchronized (StubServer.class) {
            if (path.startsWith("/uploads/") && UPLOADS.containsKey(path.substring(9)))
                return new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", UPLOADS.get(path.substring(9)));
            // The checkout page of ride_payment_credit: shows what is due; paying happens through the billing actions.
            for (Ride r : RIDES.values())
                if (!r.payToken.isEmpty() && path.equals("/pay/" + r.payToken))
                    return new Reply(200, "text/html; charset=utf-8", ("<html><body><h3>Ride #" + r.id + "</h3><p>Amount due: "
                            + money(r, r.fare + r.tip) + "</p></body></html>").getBytes(UTF_8));
        }
        return null;
    }

    /** Multipart image upload: keeps the file part's bytes and answers their URL. */
    static JSONObject upload(String type, byte[] body) throws Exception {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b.find()) for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (f.find() && part.endsWith("\r\n")) {
                String name = id() + "_" + f.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                synchronized (StubServer.class) {
                    UPLOADS.put(name, part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
                }
                return res(1, "Image uploaded").put("data", obj("image", arr(HOST + "/uploads/" + name)));
            }
        }
        return res(0, "No image was received");
    }

    // ---- backend API ----

    static synchronized JSONObject api(String action, JSONObject d) throws Exception {
        Account me = byId(d.optString("user_id", d.optString("customer_id")));
        if (me != null && (me.token == null || !me.token.equals(d.optString("token")))) me = null;
        if (SIGNED_IN.contains(action) && me == null) return res(2, "Your session has expired. Please log in again.");
        Account a = account(d.optString("email"));
        Ride r = me == null ? null : RIDES.get(d.optString("req_id"));
        if (r != null && !r.userId.equals(me.userId)) r = null;
        String noRide = r == null ? "Ride not found" : null;
        long now = System.currentTimeMillis();
        switch (action) {
            case "register" -> {
                if (Stream.of("first_name", "last_name", "phone", "email", "password").anyMatch(k -> d.optString(k).trim().isEmpty()))
                    return res(0, "Please fill in all the fields");
                if (a != null && a.verified) return res(0, "This email is already registered");
                if (a == null) {
                    a = new Account();
                    a.userId = id();
                    a.email = d.optString("email").trim().toLowerCase(Locale.ROOT);
                    ACCOUNTS.put(a.email, a);
                }
                a.firstName = d.optString("first_name").trim();
                a.lastName = d.optString("last_name").trim();
                a.phone = d.optString("phone").trim();
                a.password = d.optString("password");
                a.countryCode = d.optString("country_code");
                a.deviceToken = d.optString("device_token");
                a.verificationCode = code(a.verificationCode);
                return res(3, "We have sent a verification code to " + a.email);
            }
            case "verification_code" -> {
                if (a == null) return res(0, "This email is not registered");
                if (a.verified) return res(0, "This account is already verified");
                if (!d.optString("activation_code").trim().equals(a.verificationCode)) return res(0, "The verification code is not correct");
                a.verified = true;
                a.verificationCode = null;
                a.token = token();
                return res(1, "Your account is verified").put("data", user(a));
            }
            case "resend_code" -> {
                if (a == null) return res(0, "This email is not registered");
                if (!a.verified) a.verificationCode = code(a.verificationCode);
                else if (a.resetCode != null) {
                    a.resetCode = code(a.resetCode);
                    a.resetCodeChecked = false;
                } else return res(0, "There is no code to send");
                return res(1, "A new code has been sent to " + a.email);
            }
            case "forgot_password" -> {
                if (a == null) return res(0, "This email is not registered");
                a.resetCode = code(a.resetCode);
                a.resetCodeChecked = false;
                return res(1, "A password reset code has been sent to " + a.email);
            }
            case "check_verification_code" -> {
                if (a == null || a.resetCode == null || !a.resetCode.equals(d.optString("verify_code").trim()))
                    return res(0, "The code is not correct");
                a.resetCodeChecked = true;
                return res(1, "Code verified. Please choose a new password");
            }
            case "reset_password" -> {
                if (a == null || !a.resetCodeChecked) return res(0, "Please verify the reset code first");
                if (d.optString("newpassword").isEmpty()) return res(0, "Please enter a new password");
                a.password = d.optString("newpassword");
                a.resetCode = null;
                a.resetCodeChecked = false;
                a.token = null;
                return res(1, "Your password has been reset. Please log in");
            }
            case "login" -> {
                if (a == null || !a.password.equals(d.optString("password"))) return res(0, "Invalid email or password");
                if (!a.verified) return res(3, "Please verify your account with the code sent to " + a.email);
                a.token = token();
                a.deviceToken = d.optString("device_token");
                return res(1, "Login successful").put("data", user(a));
            }
            case "logout" -> {
                me.token = null;
                return res(1, "You have logged out");
            }
            case "update_user_info" -> {
                if (Stream.of("first_name", "last_name", "phone").anyMatch(k -> d.optString(k).trim().isEmpty()))
                    return res(0, "Please fill in your name and phone number");
                String image = d.optString("profile_image"); // an uploaded file's name; "" = no picture
                if (!image.isEmpty() && !UPLOADS.containsKey(image)) return res(0, "The image was not uploaded");
                me.firstName = d.optString("first_name").trim();
                me.lastName = d.optString("last_name").trim();
                me.phone = d.optString("phone").trim();
                me.image = image.isEmpty() ? "" : HOST + "/uploads/" + image;
                return res(1, "Your profile has been updated").put("data", user(me));
            }
            case "change_password" -> {
                if (!me.password.equals(d.optString("oldpassword"))) return res(0, "Please enter correct old password");
                if (d.optString("newpassword").isEmpty()) return res(0, "Please enter a new password");
                me.password = d.optString("newpassword");
                return res(1, "Your password has been changed");
            }
            case "check_version" -> {
                String v = SETTINGS.get("current_version"), text = "<p>Version <b>" + v + "</b> of the app is available. Please update to continue.</p>";
                return res(1, "Current app version").put("version_text", text).put("current_version", v)
                        .put("data", obj("version_text", text, "current_version", v));
            }
            case "vehicle_detail" -> {
                String[] v = VEHICLES.get(d.optString("vehicle_type"));
                Double miles = num(d.optString("miles").replace(",", ""));
                if (v == null) return res(0, "This vehicle type is not available");
                if (miles == null) return res(0, "Please choose a destination first");
                String cur = currencyOf(d.optString("country_code"));
                double rate = rate(v, cur);
                return res(1, "Vehicle details").put("data", obj("vehicle", obj("vehicle_id", v[1], "trans_type", v[2],
                        "vehicle_type", v[0], "vehicle_capacity", v[3], "vehicle_fare", cur + " " + fmt(Math.ceil(rate * miles)),
                        "rate_per_mile", fmt(rate), "vehicle_status", "1")));
            }
            case "ride_request" -> {
                Double pLat = num(d.optString("current_location_latitiude")), pLng = num(d.optString("current_location_longitude")),
                        dLat = num(d.optString("destination_location_latitude")), dLng = num(d.optString("destination_location_longitude")),
                        miles = num(d.optString("miles").replace(",", ""));
                String[] v = VEHICLES.get(d.optString("type"));
                if (pLat == null || pLng == null || dLat == null || dLng == null) return res(0, "Please choose a pickup point and a destination");
                if (v == null) return res(0, "This vehicle type is not available");
                // drivers on an accepted ride cannot take another
                if (Arrays.stream(d.optString("all_driver_list").split(",")).map(String::trim).allMatch(id -> id.isEmpty()
                        || RIDES.values().stream().anyMatch(x -> x.status.equals("2") && x.driverId.equals(id))))
                    return res(0, "No driver is available near you");
                Ride n = new Ride();
                n.id = id();
                n.userId = me.userId;
                n.vehicleType = v[0];
                n.drivers = d.optString("all_driver_list");
                n.pickupLat = pLat;
                n.pickupLng = pLng;
                n.dropLat = dLat;
                n.dropLng = dLng;
                n.originAdd = d.optString("origin_add");
                n.destinationAdd = d.optString("destination_add");
                n.miles = miles != null ? miles : metres(new double[]{pLat, pLng}, new double[]{dLat, dLng}) / MILE;
                n.currency = currencyOf(me.countryCode);
                n.ratePerMile = rate(v, n.currency);
                n.fare = Math.ceil(n.ratePerMile * n.miles);
                n.requestedAt = now;
                RIDES.put(n.id, n);
                note(n, "Ride requested", "Your " + v[2] + " ride #" + n.id + " to " + n.destinationAdd + " has been requested");
                return res(1, "Your ride has been requested").put("ride_id", n.id).put("user_currency_code", n.currency);
            }
            case "cancel_reason_list" -> {
                JSONArray list = new JSONArray();
                for (String[] c : REASONS) list.put(obj("reason_id", c[0], "reason_detail", c[1]));
                return res(1, "Cancel reasons").put("data", list);
            }
            case "cancel_ride" -> {
                if (r == null) return res(0, noRide);
                if (r.paid || r.status.equals("3") || r.status.equals("4")) return res(0, "This ride can no longer be cancelled");
                if (d.optString("cancel_reason").trim().isEmpty()) return res(0, "Please choose a reason");
                r.status = "4";
                r.cancelReason = d.optString("cancel_reason").trim();
                r.cancelledAt = now;
                note(r, "Ride cancelled", "Your ride #" + r.id + " was cancelled: " + r.cancelReason);
                return res(1, "Your ride has been cancelled").put("data", user(me).put("cancel_penalty", "0").put("cancel_penalty_label", ""));
            }
            case "help" -> {
                return res(1, "Help").put("data", arr(obj("setting_key", "toll_free_number", "setting_value", SETTINGS.get("toll_free_number")),
                        obj("setting_key", "support_email", "setting_value", SETTINGS.get("support_email"))));
            }
            case "check_payment_status" -> {
                if (r == null) return res(0, noRide);
                return res(1, r.paid ? "The ride is paid" : "The ride is not paid yet").put("payment_status", r.paid ? "1" : "0");
            }
            case "add_tip" -> {
                Double tip = num(d.optString("tip"));
                if (r == null || unpayable(r) != null) return res(0, r == null ? noRide : unpayable(r));
                if (tip == null || tip < 0) return res(0, "Please enter a valid tip");
                r.tip = tip;
                return res(1, "Tip of " + money(r, tip) + " added");
            }
            case "ride_payment_cash" -> {
                if (r == null || unpayable(r) != null) return res(0, r == null ? noRide : unpayable(r));
                Double tip = num(d.optString("tip"));
                if (tip != null) r.tip = tip;
                pay(r, "1", "");
                return res(1, "Cash payment of " + money(r, r.fare + r.tip) + " received");
            }
            case "ride_payment_credit" -> {
                if (r == null || unpayable(r) != null) return res(0, r == null ? noRide : unpayable(r));
                r.payToken = token();
                return res(1, "Continue to the payment page").put("data", obj("response_text", HOST + "/pay/" + r.payToken, "token", r.payToken));
            }
            case "paypal_payment" -> {
                if (r == null || unpayable(r) != null) return res(0, r == null ? noRide : unpayable(r));
                if (Stream.of("card_number", "cvv", "card_holder_name", "exp_date").anyMatch(k -> d.optString(k).trim().isEmpty()))
                    return res(0, "Please fill in the card details");
                if (!cardAccepted) return res(0, "The card was declined");
                Double tip = num(d.optString("tip"));
                if (tip != null) r.tip = tip;
                pay(r, "3", "TXN" + r.id + (100000 + RND.nextInt(900000)));
                return res(1, "Payment of " + money(r, r.fare + r.tip) + " successful").put("TRANSACTIONID", r.transactionNo);
            }
            case "return_url" -> {
                if (r == null || unpayable(r) != null) return res(0, r == null ? noRide : unpayable(r));
                if (r.payToken.isEmpty() || !cardAccepted) return res(0, "The payment was not completed");
                pay(r, "3", "TXN" + r.id + (100000 + RND.nextInt(900000)));
                return res(1, "Payment of " + money(r, r.fare + r.tip) + " successful");
            }
            case "cancel_payment" -> {
                if (r == null) return res(0, noRide);
                r.payToken = "";
                return res(1, "The payment was cancelled");
            }
            case "review", "driver_review" -> {
                Double point = num(d.optString("point"));
                if (r == null) return res(0, noRide);
                if (!r.status.equals("3")) return res(0, "Only a completed ride can be reviewed");
                if (r.reviewPoint != null) return res(0, "You have already reviewed this ride");
                if (point == null || point < 0 || point > 5) return res(0, "Please give a rating from 0 to 5");
                r.reviewPoint = point;
                r.reviewComment = d.optString("comment").trim();
                return res(1, "Thank you for your review");
            }
            case "get_driver_review" -> {
                if (r == null) return res(0, noRide);
                if (r.driverId.isEmpty()) return res(0, "No driver was assigned to this ride");
                return res(1, "Driver review").put("data", obj("driver_id", r.driverId, "driver_firstname", r.driverFirstName,
                        "driver_lastname", r.driverLastName, "driver_image", r.driverImage,
                        "point", r.reviewPoint == null ? "0" : fmt(r.reviewPoint), "comment", r.reviewComment, "is_review", r.reviewPoint == null ? 0 : 1));
            }
            case "get_store_review", "store_review", "order_history" -> {
                return res(0, "No store order found");
            }
            case "notifications" -> {
                JSONObject p = page(me.notifications, d);
                return res(1, "Notifications").put("data", obj("notifications", p.get("data"), "total_page", p.get("total_page"), "current_page", p.get("page")));
            }
            case "ride_history" -> {
                List<JSONObject> rows = new ArrayList<>();
                for (Ride x : RIDES.values())
                    if (x.userId.equals(me.userId)) rows.add(0, obj("req_id", x.id, "driver_image", x.driverImage,
                            "miter", distText(x.miles * MILE, false), "amount", money(x, x.status.equals("4") ? 0 : x.fare + x.tip), "pickup_time", date(x.requestedAt)));
                JSONObject p = page(rows, d);
                return p.getJSONArray("data").length() == 0 ? res(0, "No rides found") : res(1, "Ride history").put("total_page", p.get("total_page")).put("data", p.get("data"));
            }
            case "ride_detail" -> {
                if (r == null) return res(0, noRide);
                return res(1, "Ride detail").put("data", obj("module_type", 3, "status_number", r.status,
                        "status_name", STATUS[Integer.parseInt(r.status)], "request_id", r.id, "vehicle_model", r.vehicleModel,
                        "vehicle_number", r.vehicleNumber, "driver_name", (r.driverFirstName + " " + r.driverLastName).trim(),
                        "driver_id", r.driverId, "driver_image", r.driverImage, "payment_type", r.paymentType,
                        "transaction_number", r.transactionNo, "order_number", r.orderNo, "order_date", date(r.paidAt),
                        "pickup_lat", String.valueOf(r.pickupLat), "pickup_lng", String.valueOf(r.pickupLng),
                        "drop_lat", String.valueOf(r.dropLat), "drop_lag", String.valueOf(r.dropLng),
                        "pickup_time", date(r.requestedAt), "drop_time", date(r.droppedAt), "miles", distText(r.miles * MILE, false),
                        "request_time", durText(r.miles * MILE / SPEED), "origin_add", r.originAdd, "origin_time", time(r.requestedAt),
                        "destination_add", r.destinationAdd, "destination_time", time(r.droppedAt), "ride_charge", money(r, r.fare),
                        "tip", money(r, r.tip), "pay_amt", money(r, r.paid ? r.fare + r.tip : 0), "is_cancel", r.status.equals("4") ? "1" : "0",
                        "cancel_reason", r.cancelReason, "cancel_date", date(r.cancelledAt)));
            }
            default -> {
                return null;
            }
        }
    }

    static String unpayable(Ride r) {
        return r.status.equals("4") ? "This ride was cancelled" : r.paid ? "This ride is already paid" : null;
    }

    static void pay(Ride r, String type, String transactionNo) {
        r.paid = true;
        r.paymentType = type;
        r.transactionNo = transactionNo;
        r.paidAt = System.currentTimeMillis();
        r.orderNo = "ORD" + r.id;
        r.payToken = "";
        if (r.droppedAt == 0) r.droppedAt = r.paidAt;
        r.status = "3";
        note(r, "Payment received", "We received " + money(r, r.fare + r.tip) + " for your ride #" + r.id);
    }

    static void note(Ride r, String title, String message) {
        try {
            byId(r.userId).notifications.add(0, obj("notification_id", id(), "req_id", r.id, "title", title, "message", message,
                    "date", date(System.currentTimeMillis())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of items: page and limit from the request (1-based; limit "" = 10). */
    static JSONObject page(List<JSONObject> items, JSONObject d) throws JSONException {
        int limit = Math.max(1, num(d.optString("limit")) == null ? 10 : num(d.optString("limit")).intValue()),
                total = Math.max(1, (items.size() + limit - 1) / limit),
                page = num(d.optString("page")) == null ? 1 : num(d.optString("page")).intValue();
        boolean in = page >= 1 && page <= total;
        return obj("data", new JSONArray(in ? items.subList((page - 1) * limit, Math.min(items.size(), page * limit)) : List.of()),
                "total_page", total, "page", page);
    }

    static JSONObject user(Account a) throws JSONException {
        return obj("user_id", a.userId, "token", a.token, "email", a.email, "phone", a.phone, "profile_image", a.image,
                "first_name", a.firstName, "last_name", a.lastName, "country_code", a.countryCode);
    }

    static Account byId(String userId) {
        return ACCOUNTS.values().stream().filter(x -> x.userId.equals(userId)).findFirst().orElse(null);
    }

    static String currencyOf(String country) {
        return PLACES.stream().filter(p -> p.countryCode().equalsIgnoreCase(country) || p.country().equalsIgnoreCase(country))
                .findFirst().orElse(PLACES.get(0)).currency();
    }

    static double rate(String[] vehicle, String currency) {
        return Math.round(Double.parseDouble(vehicle[4]) / USD.get(currency) * 100) / 100.0;
    }

    static String money(Ride r, double amount) {
        return r.currency + " " + fmt(amount);
    }

    static synchronized String id() {
        return String.valueOf(++seq);
    }

    /** A new 4-digit code, never the one it replaces. */
    static String code(String old) {
        String c;
        do c = String.format("%04d", RND.nextInt(10000)); while (c.equals(old));
        return c;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- Google web APIs and the currency converter ----

    static JSONObject google(String path, Map<String, String> q) throws JSONException {
        // Any API key parameter is ignored and no request is refused, whereas Google's web
        // services answer REQUEST_DENIED without a valid key. Without units=metric the distance
        // texts are imperial, whereas Google defaults to the unit system of the origin's region.
        boolean metric = "metric".equals(q.get("units"));
        switch (path) {
            case "/maps/api/geocode/json" -> {
                // Only places listed in places.txt can be geocoded, and at most one result is
                // returned. Google's geocoder resolves arbitrary addresses and can return several
                // candidates.
                Place p = find(q.get("address"));
                if (p == null) return obj("results", new JSONArray(), "status", "ZERO_RESULTS");
                // The result carries just two address components and a geometry without a
                // viewport, which is less than a Google geocoding result holds.
                return obj("results", arr(obj("address_components", arr(
                                obj("long_name", p.name(), "short_name", p.name(), "types", arr("point_of_interest")),
                                obj("long_name", p.country(), "short_name", p.countryCode(), "types", arr("country", "political"))),
                        "formatted_address", p.description(), "geometry", obj("location", loc(new double[]{p.lat(), p.lng()}),
                                "location_type", "APPROXIMATE"), "place_id", p.id(), "types", arr("point_of_interest"))), "status", "OK");
            }
            case "/maps/api/distancematrix/json" -> {
                if (q.get("origins") == null || q.get("destinations") == null) return obj("rows", new JSONArray(), "status", "INVALID_REQUEST");
                JSONArray rows = new JSONArray(), from = new JSONArray(), to = new JSONArray();
                for (String d : q.get("destinations").split("\\|")) to.put(address(point(d)));
                for (String o : q.get("origins").split("\\|")) {
                    double[] a = point(o);
                    JSONArray elements = new JSONArray();
                    for (String d : q.get("destinations").split("\\|")) {
                        double[] b = point(d);
                        // Each distance is the great-circle length from metres(), not a road
                        // distance as Google reports. The duration is that length at the fixed
                        // speed.
                        elements.put(a == null || b == null ? obj("status", "NOT_FOUND") : trip(a, b, metric).put("status", "OK"));
                    }
                    from.put(address(a));
                    rows.put(obj("elements", elements));
                }
                return obj("origin_addresses", from, "destination_addresses", to, "rows", rows, "status", "OK");
            }
            case "/maps/api/directions/json" -> {
                double[] a = point(q.get("origin")), b = point(q.get("destination"));
                if (a == null || b == null) return obj("routes", new JSONArray(), "status", "NOT_FOUND");
                // The route is the straight line, in steps of about 1 km (at most 10).
                int n = (int) Math.max(1, Math.min(10, Math.ceil(metres(a, b) / 1000)));
                List<double[]> pts = new ArrayList<>();
                for (int i = 0; i <= n; i++)
                    pts.add(new double[]{Math.round((a[0] + (b[0] - a[0]) * i / n) * 1e5) / 1e5, Math.round((a[1] + (b[1] - a[1]) * i / n) * 1e5) / 1e5});
                JSONArray steps = new JSONArray();
                for (int i = 0; i < n; i++)
                    steps.put(trip(pts.get(i), pts.get(i + 1), metric).put("start_location", loc(pts.get(i))).put("end_location", loc(pts.get(i + 1)))
                            .put("polyline", obj("points", encode(pts.subList(i, i + 2)))).put("travel_mode", "DRIVING"));
                JSONObject leg = trip(a, b, metric).put("start_address", address(a)).put("end_address", address(b))
                        .put("start_location", loc(a)).put("end_location", loc(b)).put("steps", steps);
                return obj("routes", arr(obj("legs", arr(leg), "overview_polyline", obj("points", encode(pts)),
                        "summary", "Direct route")), "status", "OK");
            }
            case "/maps/api/place/autocomplete/json" -> {
                String in = q.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
                if (in.isEmpty()) return obj("predictions", new JSONArray(), "status", "INVALID_REQUEST");
                JSONArray ps = new JSONArray();
                // A prediction matches when the input occurs anywhere in a listed place's
                // description. Predictions lack the terms, matched_substrings and types fields
                // that Google's autocomplete gives.
                for (Place p : PLACES)
                    if (ps.length() < 5 && p.description().toLowerCase(Locale.ROOT).contains(in))
                        ps.put(obj("description", p.description(), "place_id", p.id(), "structured_formatting", obj("main_text", p.name(),
                                "secondary_text", p.description().substring(Math.min(p.description().length(), p.name().length() + 2)))));
                return obj("predictions", ps, "status", ps.length() == 0 ? "ZERO_RESULTS" : "OK");
            }
            default -> {
                return null;
            }
        }
    }

    static JSONObject currency(Map<String, String> q) throws JSONException {
        JSONObject results = new JSONObject();
        for (String pair : q.getOrDefault("q", "").toUpperCase(Locale.ROOT).split(",")) {
            String[] c = pair.trim().split("_");
            if (c.length == 2 && USD.containsKey(c[0]) && USD.containsKey(c[1]))
                results.put(pair.trim(), obj("id", pair.trim(), "val", Math.round(USD.get(c[0]) / USD.get(c[1]) * 1e6) / 1e6, "to", c[1], "fr", c[0]));
        }
        return obj("query", obj("count", results.length()), "results", results, "status", 200);
    }

    /** A place by its description or name (whole, else a part of a description), case-insensitive. */
    static Place find(String text) {
        if (text == null || text.isBlank()) return null;
        String t = text.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        for (Place p : PLACES) if (p.description().equalsIgnoreCase(t) || p.name().equalsIgnoreCase(t)) return p;
        for (Place p : PLACES) if (p.description().toLowerCase(Locale.ROOT).contains(t)) return p;
        return null;
    }

    /** "lat,lng", else a named place; null when neither. */
    static double[] point(String s) {
        if (s == null) return null;
        String[] ll = s.split(",");
        if (ll.length == 2 && num(ll[0].trim()) != null && num(ll[1].trim()) != null)
            return new double[]{num(ll[0].trim()), num(ll[1].trim())};
        Place p = find(s);
        return p == null ? null : new double[]{p.lat(), p.lng()};
    }

    /** The description of a place within 1 km, else the coordinates. */
    static String address(double[] pt) {
        if (pt == null) return "";
        for (Place p : PLACES) if (metres(pt, new double[]{p.lat(), p.lng()}) < 1000) return p.description();
        return String.format(Locale.US, "%.6f,%.6f", pt[0], pt[1]);
    }

    static JSONObject trip(double[] a, double[] b, boolean metric) throws JSONException {
        double m = metres(a, b), s = m / SPEED;
        return obj("distance", obj("text", distText(m, metric), "value", Math.round(m)), "duration", obj("text", durText(s), "value", Math.round(s)));
    }

    static JSONObject loc(double[] p) throws JSONException {
        return obj("lat", p[0], "lng", p[1]);
    }

    static double metres(double[] a, double[] b) { // haversine
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** Google's texts: imperial "528 ft", "3.4 mi", "12 mi", "1,234 mi"; metric "850 m", "5.2 km", "12 km". */
    static String distText(double m, boolean metric) {
        double big = metric ? m / 1000 : m / MILE;
        if (metric ? m < 1000 : big < 0.1) return Math.round(metric ? m : m * 3.28084) + (metric ? " m" : " ft");
        return (big < 10 ? String.format(Locale.US, "%.1f", big) : String.format(Locale.US, "%,d", Math.round(big))) + (metric ? " km" : " mi");
    }

    /** Google's texts: "1 min", "12 mins", "1 hour 5 mins", "2 hours". */
    static String durText(double seconds) {
        long min = Math.max(1, Math.round(seconds / 60)), h = min / 60;
        min %= 60;
        String hours = h == 0 ? "" : h + (h == 1 ? " hour" : " hours");
        String mins = min == 0 ? "" : min + (min == 1 ? " min" : " mins");
        return (hours + " " + mins).trim();
    }

    /** Google's encoded polyline (1e-5 degrees). */
    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    // ---- small helpers ----

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(Arrays.asList(items));
    }

    static JSONObject res(int status, String message) throws JSONException {
        return obj("status", status, "message", message);
    }

    static Double num(String s) {
        try {
            return Double.valueOf(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String fmt(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String date(long t) {
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t));
    }

    static String time(long t) {
        return t == 0 ? "" : new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(t));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static List<String[]> rows(String file) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/" + file), UTF_8))) {
            return in.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).map(l -> l.split("\\s*\\|\\s*")).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
