// Stand-in for the payment gateway's servers that the SDK calls: the identity server (tokens), the
// merchant-profile, bill, push-payment and payment-update APIs, and the card gateway (sessions,
// 3-D Secure, PAY, VOID). HTTPS on 127.0.0.1, state in memory, merchants from merchants.json;
// payPaybill/approveMpesaPush/approveEazzyPush play the customer's phone.
package gatewaystub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GatewayStub {
    // Fee rule: fee = 1% of the order amount rounded to the cent, at least 1.00; bill amount = order amount + fee.
    static final double FEE_RATE = 0.01, MIN_FEE = 1.00;
    // Decline rule: a card payment above this amount is declined "51" "Insufficient Funds".
    static final double CARD_LIMIT = 100000.00;
    // Amount rule: the SDK sends float amounts, so an amount matches a bill when they differ by less than 0.05.
    static final double TOLERANCE = 0.05;
    // Token rule: a token is valid for this many seconds after issue.
    static final long TOKEN_SECONDS = 3600;

    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static final Pattern MERCHANT = Pattern.compile("/payment/v2/merchants/([^/]+)/([^/]+)");
    private static final Pattern BILL = Pattern.compile("/transaction-uat/v1/bills/([^/]+)");
    private static final Pattern PUSH = Pattern.compile("/transaction-uat/v1/payments/([^/]+)");
    private static final Pattern CARD = Pattern.compile("/api/rest/version/([^/]+)/merchant/([^/]+)/(.+)");

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(code == 401 ? "Unauthorized" : code == 404 ? "Not Found" : "Bad Request");
            this.code = code;
        }
    }

    private static final class Token { JsonObject merchant; long expires; }

    private static final class Bill {
        JsonObject merchant;
        String ref, systemCode, orderRef, paybill, channel, description, customerRef;
        double amount;
        String paidTx, paidChannel, paidAt, narration;
    }

    private static final class Push { String ref, kind, phone; Bill bill; double amount; boolean approved; }

    private static final class Secure { String number, enrolled, acsResult; boolean authenticated; }

    private static final class CardTx { String merchantId, orderId, txId, orderRef, txRef, status; }

    private final HttpsServer server;
    private final JsonArray merchants;
    private final SecureRandom random = new SecureRandom();
    /**
     * Tokens, bills, pushes, sessions, 3-D Secure results and card transactions live only in these
     * in-memory collections, so all of them are lost when the process ends, unlike at the real
     * servers.
     */
    private final Map<String, Token> tokens = new HashMap<>();
    private final List<Bill> bills = new ArrayList<>();
    private final Map<String, Push> pushes = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Secure> secures = new HashMap<>();
    private final List<CardTx> cardTxs = new ArrayList<>();
    private long seq;

    public static GatewayStub start(int port) throws IOException {
        try {
            return new GatewayStub(port);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private GatewayStub(int port) throws IOException, GeneralSecurityException {
        try (Reader r = new InputStreamReader(resource("merchants.json"), StandardCharsets.UTF_8)) {
            merchants = JsonParser.parseReader(r).getAsJsonArray();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = resource("server.p12")) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "gateway-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = GatewayStub.class.getClassLoader().getResourceAsStream("gatewaystub/" + name);
        return in != null ? in : new FileInputStream("stubs/resources/gatewaystub/" + name);
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8443).url());
    }

    // ---- the customer's phone ----

    /**
     * The customer pays from the phone's Pay Bill menu: paybill number, account (the bill reference
     * or its order reference) and amount. Marks the bill paid and returns the receipt; throws
     * IllegalStateException with the reason when the payment is refused.
     */
    public synchronized String payPaybill(String paybill, String account, double amount) {
        Bill b = null;
        for (Bill x : bills) {
            if (x.paybill.equals(paybill) && (x.ref.equals(account) || x.orderRef.equals(account))) {
                b = x;
            }
        }
        if (b == null) {
            throw new IllegalStateException("No bill " + account + " at paybill " + paybill);
        }
        payable(b, amount);
        return markPaid(b, id("RC"), b.channel, "Paid at paybill " + paybill + " account " + account);
    }

    /** Pays the whole bill (by bill or order reference) at its own paybill, as above. */
    public synchronized String payPaybill(String account) {
        Bill b = find(null, account);
        if (b == null) {
            throw new IllegalStateException("No bill " + account);
        }
        return payPaybill(b.paybill, account, b.amount);
    }

    /**
     * The phone with this number accepts its latest M-PESA push with the PIN: the bill is paid.
     * Returns the M-PESA receipt; throws IllegalStateException when no push waits or it is refused.
     */
    public synchronized String approveMpesaPush(String phoneNumber) {
        Push p = pending("MPESA", phoneNumber);
        payable(p.bill, p.amount);
        p.approved = true;
        return markPaid(p.bill, id("MP"), "MPESA", "M-PESA push " + p.ref + " from " + p.phone);
    }

    /**
     * The phone with this number accepts its latest EAZ push: the push counts as approved (the SDK
     * then records the payment with paymentupdate). Returns the push's transactionRef.
     */
    public synchronized String approveEazzyPush(String phoneNumber) {
        Push p = pending("EAZ", phoneNumber);
        payable(p.bill, p.amount);
        p.approved = true;
        return p.ref;
    }

    /** The latest card transaction with this order id, transaction id or reference: CAPTURED, DECLINED, VOIDED or null. */
    public synchronized String cardTransactionStatus(String ref) {
        CardTx tx = cardTx(null, ref, null);
        return tx == null ? null : tx.status;
    }

    private Push pending(String kind, String phoneNumber) {
        String phone = msisdn(phoneNumber);
        Push found = null;
        for (Push p : pushes.values()) {
            if (p.kind.equals(kind) && p.phone.equals(phone) && !p.approved
                    && (found == null || p.ref.compareTo(found.ref) > 0)) {
                found = p;
            }
        }
        if (found == null) {
            throw new IllegalStateException("No " + kind + " push waiting on " + phoneNumber);
        }
        return found;
    }

    private static void payable(Bill b, double amount) {
        if (b.paidTx != null) {
            throw new IllegalStateException("Bill already cleared");
        }
        if (Math.abs(amount - b.amount) >= TOLERANCE) {
            throw new IllegalStateException("Amount does not match the bill");
        }
    }

    private static String markPaid(Bill b, String tx, String channel, String narration) {
        b.paidTx = tx;
        b.paidChannel = channel;
        b.paidAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        b.narration = narration;
        return tx;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject out;
        try {
            String body = read(ex.getRequestBody());
            synchronized (this) {
                out = route(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders(), body);
            }
        } catch (Fail f) {
            code = f.code;
            out = o("error", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = o("error", String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject route(String method, URI uri, Headers h, String body) {
        String p = uri.getPath();
        boolean get = method.equals("GET"), post = method.equals("POST");
        Matcher m;
        if (post && p.equals("/v1/token")) {
            return token(h.getFirst("Authorization"), h.getFirst("Content-Type"), body);
        } else if ((m = CARD.matcher(p)).matches()) {
            return card(method, m.group(1), m.group(2), m.group(3).split("/"), h.getFirst("Authorization"), json(body));
        } else if (get && (m = MERCHANT.matcher(p)).matches()) {
            return profile(bearer(h), m.group(1), m.group(2));
        } else if (post && p.equals("/transaction-uat/v1/bills")) {
            return createBill(bearer(h), json(body));
        } else if (get && (m = BILL.matcher(p)).matches()) {
            return queryBill(bearer(h), m.group(1));
        } else if (get && p.equals("/transaction-uat/v1/query")) {
            return queryPayment(bearer(h), form(uri.getRawQuery()).get("billReference"));
        } else if (post && p.equals("/transaction-uat/v1/payments")) {
            return eazzyPush(bearer(h), json(body));
        } else if (get && (m = PUSH.matcher(p)).matches()) {
            return pushStatus(bearer(h), m.group(1));
        } else if (post && p.equals("/transaction/v2/payment/mpesastkpush")) {
            return mpesaPush(bearer(h), json(body));
        } else if (post && p.equals("/transaction/v2/paymentupdate")) {
            return paymentUpdate(bearer(h), json(body));
        }
        throw new Fail(404);
    }

    // Identity rule: the form's Authorization header is a merchant's apiKey and grant_type is "password",
    // username, password and merchantCode match it (JSON body: key = apiKey and username); else 401.
    private JsonObject token(String auth, String contentType, String body) {
        JsonObject m;
        if (contentType != null && contentType.startsWith("application/json")) {
            JsonObject j = json(body);
            m = merchant("apiKey", str(j, "key"));
            reject(m == null || !is(m, "username", str(j, "username")), 401);
        } else {
            Map<String, String> f = form(body);
            m = merchant("apiKey", auth);
            reject(m == null || !"password".equals(f.get("grant_type")) || !is(m, "username", f.get("username"))
                    || !is(m, "password", f.get("password")) || !is(m, "merchantCode", f.get("merchantCode")), 401);
        }
        Token t = new Token();
        t.merchant = m;
        long now = System.currentTimeMillis();
        t.expires = now + TOKEN_SECONDS * 1000;
        String value = hex(24);
        tokens.put(value, t);
        return o("token_type", "Bearer", "issued_at", now, "expires_in", TOKEN_SECONDS, "payment-token", value,
                "notification-secret", hex(16));
    }

    // Every v1/v2 call needs "Authorization: Bearer <issued, unexpired token>", else 401; the token names the merchant.
    private JsonObject bearer(Headers h) {
        String auth = h.getFirst("Authorization");
        Token t = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        reject(t == null || t.expires < System.currentTimeMillis(), 401);
        return t.merchant;
    }

    // Profile rule: only the token's own merchant, by outlet and merchant code; else 404.
    private JsonObject profile(JsonObject m, String outlet, String code) {
        reject(!is(m, "outletCode", outlet) || !is(m, "merchantCode", code), 404);
        return o("merchantName", str(m, "merchantName"), "merchantCode", code, "merchantStatus", str(m, "merchantStatus"),
                "channels", m.get("channels").deepCopy(), "enforce3ds", str(m, "enforce3ds"),
                "merchantCategoryId", str(m, "cardMerchantId"), "merchantCategoryIdpass", str(m, "cardPassword"),
                "postalZipCode", str(m, "postalZipCode"), "street", str(m, "street"), "cityName", str(m, "cityName"),
                "CompleteNumber", str(m, "phone"), "EmailAddress", str(m, "email"), "CountryName", str(m, "country"));
    }

    // Bill rules: no order reference or amount <= 0 -> 400; billerCode must be one of the merchant's paybills
    // (else 400); an order whose bill is paid -> "Bill already cleared"; else the order's bill is created (own
    // reference and system code) or updated, amount = order amount + fee.
    private JsonObject createBill(JsonObject m, JsonObject j) {
        JsonObject order = obj(j, "order");
        String ref = str(order, "reference");
        double amount = order == null || !order.has("amount") ? 0 : amount(str(order, "amount"));
        String paybill = str(order, "billerCode");
        reject(ref == null || ref.trim().isEmpty() || !(amount > 0) || channelOf(m, null, paybill) == null, 400);
        Bill b = null;
        for (Bill x : bills) {
            if (x.merchant == m && ref.equals(x.orderRef)) {
                b = x;
            }
        }
        if (b != null && b.paidTx != null) {
            return orderReply(b, false, "Bill already cleared");
        }
        if (b == null) {
            b = new Bill();
            b.merchant = m;
            b.ref = id("BL");
            b.systemCode = id("SC");
            b.orderRef = ref;
            bills.add(b);
        }
        b.paybill = paybill;
        b.channel = str(order, "channel");
        b.description = str(order, "description");
        b.customerRef = str(obj(j, "customer"), "customerid");
        double orderAmount = round2(amount);
        b.amount = round2(orderAmount + Math.max(MIN_FEE, round2(orderAmount * FEE_RATE)));
        return orderReply(b, true, "Invoice created successfully");
    }

    private static JsonObject orderReply(Bill b, boolean status, String remarks) {
        return o("reference", b.ref, "amount", money(b.amount), "serviceId", b.paybill, "status", status,
                "orderRef", b.orderRef, "channel", b.channel, "remarks", remarks, "systemCode", b.systemCode);
    }

    private JsonObject queryBill(JsonObject m, String ref) {
        Bill b = billOr404(m, ref);
        return o("billRef", b.ref, "amount", b.amount, "billName", b.description,
                "billStatus", b.paidTx != null ? "PAID" : "UNPAID", "customerRef", b.customerRef, "documentRef", b.orderRef,
                "paymentMethod", b.paidChannel, "status", String.valueOf(b.paidTx != null));
    }

    private JsonObject queryPayment(JsonObject m, String ref) {
        Bill b = billOr404(m, ref);
        return o("orderRef", b.orderRef, "transactionId", b.paidTx, "amount", money(b.amount),
                "status", String.valueOf(b.paidTx != null), "date", b.paidAt,
                "narration", b.paidTx != null ? b.narration : "Awaiting payment");
    }

    // Push rules, in order: a valid Kenyan mobile number (see msisdn); a known bill of this merchant (bill or
    // order reference); M-PESA: businessNumber = the bill's paybill and the merchant has an MPESA channel; EAZ:
    // the merchant has a channel whose name starts with the type; the bill not paid; amount = bill amount.
    private JsonObject mpesaPush(JsonObject m, JsonObject j) {
        JsonObject t = obj(j, "transaction");
        String phone = msisdn(str(obj(j, "customer"), "mobileNumber"));
        Bill b = find(m, str(t, "reference"));
        String error = phone == null ? "Invalid phone number"
                : b == null ? "Bill not found"
                : !b.paybill.equals(str(t, "businessNumber")) || channelOf(m, "MPESA", b.paybill) == null ? "Invalid business number"
                : b.paidTx != null ? "Bill already cleared"
                : !same(str(t, "amount"), b.amount) ? "Amount does not match the bill" : null;
        return error != null ? o("response_status", "error", "response_msg", error)
                : o("status", "Success. Request accepted for processing", "response_status", "success",
                "response_msg", "Request accepted for processing", "transactionRef", push("MPESA", phone, b).ref);
    }

    // EAZ push error codes: 3 invalid phone (or countryCode not KE), 4 bill not found, 501 channel not
    // offered, 6 bill already cleared, 5 amount mismatch.
    private JsonObject eazzyPush(JsonObject m, JsonObject j) {
        JsonObject t = obj(j, "transaction"), c = obj(j, "customer");
        String country = str(c, "countryCode"), type = str(t, "type");
        String phone = country == null || country.equalsIgnoreCase("KE") ? msisdn(str(c, "mobileNumber")) : null;
        Bill b = find(m, str(t, "reference"));
        String[] error = phone == null ? new String[]{"3", "Invalid phone number"}
                : b == null ? new String[]{"4", "Bill not found"}
                : type == null || channelOf(m, type, null) == null ? new String[]{"501", "Channel not available for this merchant"}
                : b.paidTx != null ? new String[]{"6", "Bill already cleared"}
                : !same(str(t, "amount"), b.amount) ? new String[]{"5", "Amount does not match the bill"} : null;
        return error != null ? o("status", "Failed", "code", error[0], "error", error[1], "message", error[1])
                : o("status", "Success", "resultCode", "0", "code", "0", "transactionRef", push("EAZ", phone, b).ref,
                "message", "Request accepted for processing");
    }

    private Push push(String kind, String phone, Bill b) {
        Push p = new Push();
        p.ref = id(kind.equals("EAZ") ? "EZ" : "MX");
        p.kind = kind;
        p.phone = phone;
        p.bill = b;
        p.amount = b.amount;
        pushes.put(p.ref, p);
        return p;
    }

    // Push status: "Success" once the phone approved the push, else "Pending"; unknown push -> 404.
    private JsonObject pushStatus(JsonObject m, String ref) {
        Push p = pushes.get(ref);
        reject(p == null || p.bill.merchant != m, 404);
        return o("transactionRef", p.ref, "status", p.approved ? "Success" : "Pending", "message", p.approved
                ? "Payment approved by the customer" : "Waiting for the customer to approve the payment on the phone");
    }

    // Payment-update rules, in order: a known bill of this merchant (payment.reference, else orderReference);
    // payment.status "Success"; the bill not yet paid; amount = bill amount. Failure -> status "Failed",
    // paid "false", the reason as description.
    private JsonObject paymentUpdate(JsonObject m, JsonObject j) {
        JsonObject pay = obj(j, "payment");
        Bill b = find(m, str(pay, "reference"));
        b = b != null ? b : find(m, str(pay, "orderReference"));
        String error = b == null ? "Bill not found"
                : !"success".equalsIgnoreCase(str(pay, "status")) ? "Payment was not successful"
                : b.paidTx != null ? "Bill already cleared"
                : !same(str(pay, "amount"), b.amount) ? "Amount does not match the bill" : null;
        if (error != null) {
            return o("status", "Failed", "paid", "false", "description", error);
        }
        String channel = str(pay, "channel");
        String tx = markPaid(b, id("TX"), channel, "Paid by " + channel + " ref " + str(obj(j, "transaction"), "id"));
        return o("status", "Success", "paid", "Success", "transactionId", tx, "transId", tx,
                "description", "Payment recorded on bill " + b.ref);
    }

    // ---- card gateway ----

    // Card-gateway rule: Authorization must be Basic base64("merchant.<id>:<password>") of the path's merchant; else 401.
    private JsonObject card(String method, String version, String mid, String[] s, String auth, JsonObject j) {
        JsonObject m = merchant("cardMerchantId", mid);
        reject(m == null || !("Basic " + Base64.getEncoder().encodeToString(("merchant." + mid + ":"
                + str(m, "cardPassword")).getBytes(StandardCharsets.UTF_8))).equals(auth), 401);
        boolean put = method.equals("PUT"), post = method.equals("POST");
        String op = String.valueOf(str(j, "apiOperation"));
        if (s[0].equals("session") && s.length == 1 && post) {
            String id = "SESSION" + id("");
            sessions.put(mid + "/" + id, new JsonObject());
            return session(mid, id, "NO_UPDATE");
        } else if (s[0].equals("session") && s.length == 2 && put) {
            j.add("session", o("id", s[1]));
            sessions.put(mid + "/" + s[1], cardOf(mid, j));
            return session(mid, s[1], "SUCCESS");
        } else if (s[0].equals("3DSecureId") && s.length == 2 && put) {
            reject(!op.equals("CHECK_3DS_ENROLLMENT"), 400);
            return check3ds(m, mid, s[1], j);
        } else if (s[0].equals("3DSecureId") && s.length == 2 && post) {
            reject(!op.equals("PROCESS_ACS_RESULT"), 400);
            return processAcs(version, mid, s[1], j);
        } else if (s[0].equals("order") && s.length == 4 && s[2].equals("transaction") && put) {
            reject(!op.equals("PAY") && !op.equals("VOID"), 400);
            return op.equals("PAY") ? pay(m, mid, s[1], s[3], j) : voidTx(mid, s[3], j);
        }
        throw new Fail(404);
    }

    private static JsonObject session(String mid, String id, String updateStatus) {
        return o("merchant", mid, "result", "SUCCESS", "session", o("id", id, "updateStatus", updateStatus));
    }

    // The card: sourceOfFunds.provided.card of the body, else the one on its session (unknown session -> 404);
    // its number must have 12-19 digits, else 400.
    private JsonObject cardOf(String mid, JsonObject j) {
        String sid = str(obj(j, "session"), "id");
        JsonObject stored = sid == null ? null : sessions.get(mid + "/" + sid);
        reject(sid != null && stored == null, 404);
        JsonObject c = obj(j, "sourceOfFunds", "provided", "card");
        c = c != null && str(c, "number") != null ? c : stored;
        reject(c == null || !digits(str(c, "number")).matches("\\d{12,19}"), 400);
        return c;
    }

    // 3-DS check: Luhn-invalid or expired card -> veResEnrolled "U", DO_NOT_PROCEED; else enrolled (see enrolled)
    // -> "Y" with the ACS page, or "N"; PROCEED. The ACS page links to <responseUrl>?acsResult=<value issued here>.
    private JsonObject check3ds(JsonObject m, String mid, String ref, JsonObject j) {
        JsonObject c = cardOf(mid, j), order = obj(j, "order");
        double amount = amount(str(order, "amount"));
        Secure sec = new Secure();
        sec.number = digits(str(c, "number"));
        boolean valid = luhn(sec.number) && !expired(c);
        sec.enrolled = !valid ? "U" : enrolled(sec.number) ? "Y" : "N";
        JsonObject simple = new JsonObject();
        if (sec.enrolled.equals("Y")) {
            String url = str(obj(j, "3DSecure", "authenticationRedirect"), "responseUrl");
            reject(url == null, 400);
            sec.acsResult = hex(12); // hex: needs no URL encoding
            String target = url + (url.contains("?") ? "&" : "?") + "acsResult=" + sec.acsResult;
            // A real issuer's ACS serves its own challenge, such as a password or one-time code,
            // and returns a signed PaRes that the gateway verifies. This page is a single link,
            // and the random value it carries back is the whole proof that processAcs checks.
            simple.addProperty("htmlBodyContent", "<html><body><h3>" + esc(str(m, "merchantName"))
                    + "</h3><p>Confirm the payment of " + money(amount) + " " + esc(str(order, "currency"))
                    + " with the card ending " + sec.number.substring(sec.number.length() - 4)
                    + "</p><a id=\"authenticate\" href=\"" + esc(target) + "\">Authenticate</a></body></html>");
        }
        secures.put(mid + "/" + ref, sec);
        return o("3DSecure", o("authenticationRedirect", o("simple", simple), "veResEnrolled", sec.enrolled, "xid", hex(10)),
                "3DSecureId", ref, "merchant", mid, "response", o("gatewayRecommendation", valid ? "PROCEED" : "DO_NOT_PROCEED"));
    }

    // ACS result: authenticated only when paRes equals the value issued for this 3DSecureId; unknown id -> 404;
    // a card that was not enrolled ("Y") -> 400.
    private JsonObject processAcs(String version, String mid, String ref, JsonObject j) {
        Secure sec = secures.get(mid + "/" + ref);
        reject(sec == null, 404);
        reject(!sec.enrolled.equals("Y"), 400);
        String paRes = str(obj(j, "3DSecure"), "paRes");
        sec.authenticated = sec.acsResult.equals(paRes);
        JsonObject secure = o("summaryStatus", sec.authenticated ? "AUTHENTICATION_SUCCESSFUL" : "AUTHENTICATION_FAILED",
                "authenticationRedirect", o("simple", o()));
        JsonObject response = o("PaRes", paRes, "gatewayRecommendation", sec.authenticated ? "PROCEED" : "DO_NOT_PROCEED");
        return o("apiVersion", version, "gatewayResponse",
                o("3DSecure", secure, "3DSecureId", ref, "merchant", mid, "response", response, "version", version));
    }

    // PAY decline rules, in order: Luhn-invalid "14" "Invalid Card Number"; expired "54" "Expired Card"; an
    // enrolled card (or any card when the merchant's enforce3ds is "1") without a successful ACS result for the
    // body's 3DSecureId and this card "05" "3-D Secure authentication failed"; amount > CARD_LIMIT "51"
    // "Insufficient Funds"; else "00" "Approved" with a 12-digit receipt.
    private JsonObject pay(JsonObject m, String mid, String orderId, String txId, JsonObject j) {
        JsonObject c = cardOf(mid, j), order = obj(j, "order");
        double amount = amount(str(order, "amount"));
        String number = digits(str(c, "number")), currency = str(order, "currency");
        Secure sec = secures.get(mid + "/" + str(j, "3DSecureId"));
        boolean authenticated = sec != null && sec.authenticated && sec.number.equals(number);
        // At a real gateway, decline codes such as "51" come from the card issuer, which judges
        // the account's funds and the card's state. Here every answer is worked out from the card
        // number, expiry, the stored ACS result and a fixed amount limit.
        String[] answer = !luhn(number) ? new String[]{"14", "Invalid Card Number"}
                : expired(c) ? new String[]{"54", "Expired Card"}
                : (enrolled(number) || is(m, "enforce3ds", "1")) && !authenticated ? new String[]{"05", "3-D Secure authentication failed"}
                : amount > CARD_LIMIT ? new String[]{"51", "Insufficient Funds"}
                : new String[]{"00", "Approved"};
        boolean approved = answer[0].equals("00");
        CardTx tx = new CardTx();
        tx.merchantId = mid;
        tx.orderId = orderId;
        tx.txId = txId;
        tx.orderRef = str(order, "reference");
        tx.txRef = str(obj(j, "transaction"), "reference");
        tx.status = approved ? "CAPTURED" : "DECLINED";
        cardTxs.add(tx);
        JsonObject card = describe(number);
        card.add("expiry", obj(c, "expiry"));
        JsonObject o = result(mid, approved, answer[0], answer[1]);
        o.add("sourceOfFunds", o("type", "CARD", "provided", o("card", card)));
        o.add("transaction", o("id", txId, "type", "PAYMENT", "amount", round2(amount), "currency", currency,
                "receipt", approved ? String.format(Locale.ROOT, "%012d", ++seq) : null));
        o.add("order", o("id", orderId, "reference", tx.orderRef, "amount", round2(amount), "currency", currency,
                "status", approved ? "CAPTURED" : "FAILED"));
        return o;
    }

    // VOID: the target is transaction.targetTransactionId; it voids this merchant's latest captured transaction
    // whose order id, transaction id or reference equals it; none -> 400.
    private JsonObject voidTx(String mid, String txId, JsonObject j) {
        CardTx tx = cardTx(mid, str(obj(j, "transaction"), "targetTransactionId"), "CAPTURED");
        reject(tx == null, 400);
        tx.status = "VOIDED";
        JsonObject o = result(mid, true, "00", "Approved");
        o.add("transaction", o("id", txId, "type", "VOID_PAYMENT", "targetTransactionId", tx.txId));
        o.add("order", o("id", tx.orderId, "status", "CANCELLED"));
        return o;
    }

    private CardTx cardTx(String mid, String ref, String status) {
        for (int i = cardTxs.size() - 1; i >= 0 && ref != null; i--) {
            CardTx t = cardTxs.get(i);
            if ((mid == null || t.merchantId.equals(mid)) && (status == null || status.equals(t.status))
                    && (ref.equals(t.orderId) || ref.equals(t.txId) || ref.equals(t.orderRef) || ref.equals(t.txRef))) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject result(String mid, boolean approved, String code, String message) {
        return o("merchant", mid, "result", approved ? "SUCCESS" : "FAILURE", "response",
                o("acquirerCode", code, "acquirerMessage", message, "gatewayCode", approved ? "APPROVED" : "DECLINED"));
    }

    // Enrolment rule: cards in the Mastercard ranges (first digit 2 or 5) are enrolled in 3-D Secure; others are not.
    static boolean enrolled(String number) {
        // A real gateway asks the card scheme's directory server whether a card is enrolled; here
        // the first digit alone decides, with no lookup.
        return number.startsWith("2") || number.startsWith("5");
    }

    // Card details: scheme by first digit (4 VISA, 2/5 MASTERCARD, 3 AMEX, else OTHER); issuer "BANK <BIN>" (first
    // six digits); fundingMethod CREDIT for an odd BIN, DEBIT for an even one; the number masked.
    private static JsonObject describe(String number) {
        // A real gateway takes the issuer and funding method from BIN tables; here both are made
        // up from the BIN's own digits.
        String bin = number.substring(0, 6);
        char first = number.charAt(0);
        return o("scheme", first == '4' ? "VISA" : first == '2' || first == '5' ? "MASTERCARD" : first == '3' ? "AMEX" : "OTHER",
                "issuer", "BANK " + bin, "fundingMethod", (bin.charAt(5) - '0') % 2 == 1 ? "CREDIT" : "DEBIT",
                "number", bin + "xxxxxx" + number.substring(number.length() - 4));
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return number.matches("\\d{12,19}") && sum % 10 == 0;
    }

    // Expiry rule: month 1-12 and year YY (or YYYY); expired when before the current month (or unreadable).
    private static boolean expired(JsonObject card) {
        JsonObject e = obj(card, "expiry");
        try {
            int month = Integer.parseInt(str(e, "month")), year = Integer.parseInt(str(e, "year"));
            return month < 1 || month > 12 || YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now());
        } catch (NumberFormatException ex) {
            return true;
        }
    }

    // Phone rule: a Kenyan mobile number: without '+', spaces, dashes, leading zeros and a leading 254 it is
    // 9 digits starting with 7 or 1; kept as 254XXXXXXXXX.
    static String msisdn(String s) {
        String d = s == null ? "" : s.replaceAll("[+\\s-]", "").replaceFirst("^0+", "");
        d = d.startsWith("254") && d.length() == 12 ? d.substring(3) : d;
        return d.matches("[17]\\d{8}") ? "254" + d : null;
    }

    // ---- helpers ----

    private static void reject(boolean bad, int code) {
        if (bad) {
            throw new Fail(code);
        }
    }

    private Bill find(JsonObject m, String key) {
        for (int i = bills.size() - 1; i >= 0 && key != null; i--) {
            Bill b = bills.get(i);
            if ((m == null || b.merchant == m) && (key.equals(b.ref) || key.equals(b.orderRef))) {
                return b;
            }
        }
        return null;
    }

    private Bill billOr404(JsonObject m, String key) {
        Bill b = find(m, key);
        reject(b == null, 404);
        return b;
    }

    // The merchant's channel "NAME:paybill:currency" whose name starts with name and whose paybill is paybill (null: any).
    private static String channelOf(JsonObject m, String name, String paybill) {
        for (JsonElement e : m.getAsJsonArray("channels")) {
            String[] c = e.getAsString().split(":");
            if ((name == null || c[0].startsWith(name)) && (paybill == null || c.length > 1 && c[1].equals(paybill))) {
                return e.getAsString();
            }
        }
        return null;
    }

    private JsonObject merchant(String key, String value) {
        for (JsonElement e : merchants) {
            if (is(e.getAsJsonObject(), key, value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // A JSON object from key/value pairs (JsonElement, Number, Boolean, null or text).
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static boolean is(JsonObject o, String key, String value) {
        return value != null && value.equals(str(o, key));
    }

    private static JsonObject obj(JsonObject o, String... path) {
        for (String k : path) {
            JsonElement e = o == null ? null : o.get(k);
            o = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject json(String body) {
        try {
            JsonElement e = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (JsonParseException ignored) {
            // a 400 below
        }
        throw new Fail(400);
    }

    private static double amount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NullPointerException | NumberFormatException e) {
            throw new Fail(400);
        }
    }

    private static boolean same(String amount, double expected) {
        try {
            return Math.abs(Double.parseDouble(amount) - expected) < TOLERANCE;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[\\s-]", "");
    }

    private String id(String prefix) {
        return prefix + String.format(Locale.ROOT, "%08d", ++seq);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> f = new HashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            f.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
        return f;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
