package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's web service and its other-apps service, which cannot be had here. It
 * answers POST /api/Register, Login, ForgotPass and GetMyApps with the JSON that ServiceResponse
 * reads, taking the request from the encrypted "payload" header. Users live in memory; mail cannot
 * be sent, so each mail is printed on the console and kept in the outbox. The app reaches it
 * through the JVM's http.proxyHost/http.proxyPort set to 127.0.0.1 and its port.
 * Run alone: java service.AppsService [port] [apps file].
 */
public class AppsService {
    private static final String AppServiceKey = "MyExp-AppSvc-K01";
    private static final String MyOtherAppsKey = "MyExp-OtherApp02";
    private static final String PasswordChars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    private final HttpServer server;
    private final String appsFile;
    private final Map<String, JSONObject> users = new HashMap<>();
    /** The last mail sent to each address. */
    public final Map<String, String> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public AppsService(int port, String appsFile) throws IOException {
        this.appsFile = appsFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        AppsService service = new AppsService(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/service/myapps.json");
        service.start();
        System.out.println("Service listening on 127.0.0.1:" + service.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String controller = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        String body;
        try {
            String key = controller.equals("GetMyApps") ? MyOtherAppsKey : AppServiceKey;
            JSONObject request = new JSONObject(decrypt(exchange.getRequestHeaders().getFirst("payload"), key));
            body = answer(controller, request);
            if (body == null) {
                code = 404;
                body = "Unknown controller " + controller;
            }
        } catch (Exception ex) {
            code = 400;
            body = "Bad request: " + ex;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String controller, JSONObject request) throws Exception {
        String email = request.optString("EmailID").trim().toLowerCase();
        JSONObject user = users.get(email);
        switch (controller) {
            case "Register":
                if (user != null) return response("110", "User already exists.", "User with this Email ID already exist.");
                user = new JSONObject();
                user.put("UserID", users.size() + 1);
                user.put("UserName", request.optString("UserName"));
                user.put("ContactNo", request.optString("ContactNo"));
                user.put("Password", newPassword());
                users.put(email, user);
                mailPassword(email, user);
                return response("100", "Registered.", "Registration successful.");
            case "Login":
                if (user == null || !user.getString("Password").equals(request.optString("Password")))
                    return response("101", "Invalid login.", "");
                return response("100", "Logged in.", String.valueOf(user.getInt("UserID")));
            case "ForgotPass":
                if (user == null) return response("111", "Unknown email.", "");
                mailPassword(email, user);
                return response("100", "Password sent.", "");
            case "GetMyApps":
                JSONArray apps = new JSONArray(new String(Files.readAllBytes(Paths.get(appsFile)), StandardCharsets.UTF_8));
                JSONArray others = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    if (apps.getJSONObject(i).getInt("AppID") != request.getInt("AppID"))
                        others.put(apps.getJSONObject(i));
                }
                return response("100", "", others.toString());
            default:
                return null;
        }
    }

    private static String response(String status, String message, String data) throws Exception {
        JSONObject json = new JSONObject();
        json.put("ResponseStatus", status);
        json.put("ResponseMessage", message);
        json.put("JSonData", data);
        return json.toString();
    }

    private String newPassword() {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append(PasswordChars.charAt(random.nextInt(PasswordChars.length())));
        return password.toString();
    }

    private void mailPassword(String email, JSONObject user) throws Exception {
        String mail = "Dear " + user.getString("UserName") + ",\nyour Expense Manager password is: " + user.getString("Password");
        outbox.put(email, mail);
        System.out.println("----- mail to " + email + " -----\n" + mail + "\n-----");
    }

    private static String decrypt(String payload, String key) throws Exception {
        byte[] data = Base64.getDecoder().decode(payload);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Arrays.copyOf(data, 16)));
        return new String(cipher.doFinal(Arrays.copyOfRange(data, 16, data.length)), StandardCharsets.UTF_8);
    }
}
