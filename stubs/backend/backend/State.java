// Part of the stand-in for the app's server: its in-memory data, seeded from stubs/backend/seed.json.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's data: seed.json read into plain maps and lists (one top-level key per area; whole
 * numbers are Long), plus the SMS codes sent, under the key "sms" (phone to last code).
 */
public class State {

    public final Map<String, Object> data;
    private final SecureRandom random = new SecureRandom();

    State(Map<String, Object> data) {
        this.data = data;
        data.put("sms", new ConcurrentHashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    static State fromSeed() {
        try (InputStream in = seed(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(Backend.GSON.fromJson(reader, LinkedHashMap.class));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    private static InputStream seed() throws IOException {
        InputStream in = State.class.getResourceAsStream("/seed.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/backend/seed.json"));
    }

    /** The object under the top-level key (created empty if missing). */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> area(String key) {
        return (Map<String, Object>) data.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
    }

    /** The list area.name (created empty if missing). */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> list(String area, String name) {
        return (List<Map<String, Object>>) area(area).computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
    }

    /** The first item whose field, as text, equals value; or null. */
    public static Map<String, Object> find(List<Map<String, Object>> list, String field, Object value) {
        for (Map<String, Object> item : list) {
            if (item.get(field) != null && String.valueOf(item.get(field)).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** The rows of area.name that belong to the user (by user_id). */
    public List<Map<String, Object>> mine(String area, String name, Map<String, Object> user) {
        List<Map<String, Object>> list = list(area, name);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (list) {
            for (Map<String, Object> row : list) {
                if (String.valueOf(user.get("user_id")).equals(String.valueOf(row.get("user_id")))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** {"root": rows}, the data of the app's list replies. */
    public static Map<String, Object> root(List<Map<String, Object>> rows) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("root", rows);
        return data;
    }

    /** One more than the largest numeric idField in the list, as text ("1" for an empty list). */
    public static String nextId(List<Map<String, Object>> list, String idField) {
        long max = 0;
        for (Map<String, Object> item : list) {
            max = Math.max(max, Long.parseLong(String.valueOf(item.get(idField))));
        }
        return String.valueOf(max + 1);
    }

    public String randomDigits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** Sends (logs) a new 6-digit SMS code to the phone and keeps it as its last code. */
    @SuppressWarnings("unchecked")
    public synchronized String sendSms(String phone) {
        String code = randomDigits(6);
        ((Map<String, String>) data.get("sms")).put(phone, code);
        Backend.log("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    @SuppressWarnings("unchecked")
    public synchronized String smsCode(String phone) {
        return ((Map<String, String>) data.get("sms")).get(phone);
    }

    /** True if code is the last code sent to the phone; a matched code is used up. */
    @SuppressWarnings("unchecked")
    public synchronized boolean useSms(String phone, String code) {
        Map<String, String> sms = (Map<String, String>) data.get("sms");
        if (code == null || !code.equals(sms.get(phone))) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    /** The users (user.users): user_id, mobile, password, and token/logincode once logged in. */
    public List<Map<String, Object>> users() {
        return list("user", "users");
    }

    public Map<String, Object> userById(String userId) {
        return find(users(), "user_id", userId);
    }

    public Map<String, Object> userByMobile(String mobile) {
        return find(users(), "mobile", mobile);
    }

    /** The user logged in with this token and logincode; otherwise error 120120. */
    public synchronized Map<String, Object> user(String token, String logincode) {
        Map<String, Object> user = token == null ? null : find(users(), "token", token);
        if (user == null || logincode == null || !logincode.equals(user.get("logincode"))) {
            throw new Backend.ApiError(120120, "您的账号已在其他设备登录，请重新登录");
        }
        return user;
    }
}
