/*
 * Stand-in for the app's web API server (the "Api/" methods okhttp.LoginLogic posts to), which
 * can't be had here. It runs on the JDK's own HTTP server on 127.0.0.1, keeps accounts, families,
 * period records, test results and bound devices in memory, and answers
 * {"code":"200","data":...} in the shapes of the app's entity beans, or {"code":"<n>","data":"<text>"}
 * with the codes of MESSAGES (the texts of values/strings.xml dataEerror101..501, plus 601 and 701).
 * It also serves the uploaded pictures (GET /Images/...) and the app update file (GET /Files/youyun.apk).
 * SMS codes are "sent" by printing them; tests read them with smsCode().
 * Alone: main(port [app=VERSION] [describe=LINE,LINE] [DEVICETYPE=FIRMWARE ...]); port 0 = any free port.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {
    static final long RESEND_MS = 60_000, CODE_VALID_MS = 5 * 60_000, TOKEN_VALID_MS = 7 * 24 * 3600_000L;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<Integer, String> MESSAGES = Map.ofEntries(
            Map.entry(101, "账号不存在"), Map.entry(102, "密码错误"), Map.entry(103, "该手机号已注册"),
            Map.entry(104, "验证码错误或已过期"), Map.entry(105, "验证码已发送，请60秒后再试"),
            Map.entry(106, "请求参数不完整"), Map.entry(107, "该手机号未注册"), Map.entry(301, "家庭信息不存在"),
            Map.entry(302, "数据记录不存在"), Map.entry(303, "登录已失效，请重新登录"), Map.entry(304, "无权操作该数据"),
            Map.entry(401, "设备不存在"), Map.entry(402, "暂无版本信息"), Map.entry(501, "服务器内部错误"),
            Map.entry(601, "上传的文件不是图片"), Map.entry(701, "该设备已绑定"));

    record Sms(String code, long sent) {}
    record Token(String user, long expires) {}
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code) { super(MESSAGES.get(code)); this.code = code; }
    }

    private static final Object UNKNOWN = new Object();
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private String appVersion = "1.0.0", describe = "修复已知问题,优化使用体验";
    private final Map<String, String> firmware = new HashMap<>(Map.of("MR100", "1.0.0"));
    private int seq;
    /**
     * Each record lives in these lists only while the process runs, so every start begins with no
     * accounts, families, tests or devices, and the app must register again.
     */
    private final List<Map<String, Object>> users = new ArrayList<>(), members = new ArrayList<>(),
            periods = new ArrayList<>(), tests = new ArrayList<>(), devices = new ArrayList<>();
    private final Map<String, String> familyOf = new HashMap<>();//user Guid -> family Guid (ShipGuid)
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Sms> codes = new HashMap<>();//telphone|sendType -> code
    private final Map<String, byte[]> images = new HashMap<>();

    /** settings: app=VERSION, describe=LINE,LINE, DEVICETYPE=FIRMWARE */
    public ApiServer(int port, String... settings) throws IOException {
        for (String s : settings) {
            String[] kv = s.split("=", 2);
            if (kv[0].equals("app")) appVersion = kv[1];
            else if (kv[0].equals("describe")) describe = kv[1];
            else firmware.put(kv[0], kv[1]);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
        System.out.println("API stand-in on port " + server.port() + ": set the app's \"host\" to " + server.host());
    }

    public int port() { return http.getAddress().getPort(); }

    public String host() { return "http://127.0.0.1:" + port() + "/Api/"; }

    public void stop() { http.stop(0); }

    /** The code last "sent" to that phone for that sendType (0 register, 2 password, 5 login), or null. */
    public synchronized String smsCode(String telphone, String sendType) {
        Sms sms = codes.get(telphone + "|" + sendType);
        return sms == null ? null : sms.code();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), base = "http://" + ex.getRequestHeaders().getFirst("Host");
            byte[] body = ex.getRequestBody().readAllBytes(), reply = null;
            String type = "application/json; charset=utf-8";
            if (ex.getRequestMethod().equals("GET") && path.equals("/Files/youyun.apk")) {
                reply = apk();
                type = "application/vnd.android.package-archive";
            } else if (ex.getRequestMethod().equals("GET") && path.startsWith("/Images/")) {
                synchronized (this) { reply = images.get(path.substring(8)); }
                type = "image/" + path.substring(path.lastIndexOf('.') + 1);
            } else if (ex.getRequestMethod().equals("POST") && path.startsWith("/Api/")) {
                Map<String, Object> json = new LinkedHashMap<>();
                synchronized (this) {
                    try {
                        Object data = call(path.substring(5), body, ex.getRequestHeaders().getFirst("Content-Type"), base);
                        json.put("code", "200");
                        json.put("data", data);
                    } catch (ApiError e) {
                        json.put("code", String.valueOf(e.code));
                        json.put("data", e.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        json.put("code", "501");
                        json.put("data", MESSAGES.get(501));
                    }
                    if (json.get("data") != UNKNOWN) reply = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
                }
                System.out.println("API " + path + " -> " + (reply == null ? "HTTP 404" : json.get("code")));
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
            }
        } finally {
            ex.close();
        }
    }

    private Object call(String method, byte[] body, String contentType, String base) {
        if (method.equals("UploadImage")) return uploadImage(body, contentType, base);
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        switch (method) {
            case "SendCodeMessage": return sendCode(p);
            case "Register": return register(p);
            case "UidLogin": {
                Map<String, Object> u = find(users, "UserId", need(p, "uid"));
                if (u == null) u = find(users, "UserTel", p.get("uid"));
                if (u == null) throw new ApiError(101);
                if (!u.get("UserPassword").equals(need(p, "pwd"))) throw new ApiError(102);
                return newToken(u);
            }
            case "PhoneLogin": {
                Map<String, Object> u = byPhone(need(p, "telphone"));
                useCode(p.get("telphone"), "5", need(p, "vCode"));
                return newToken(u);
            }
            case "FindPwdByPhone": {
                Map<String, Object> u = byPhone(need(p, "phoneNum"));
                String pwd = need(p, "newPwd");
                useCode(p.get("phoneNum"), "2", need(p, "vCode"));
                u.put("UserPassword", pwd);
                return "OK";
            }
            case "GetUserMeeageByToken": return user(p);
            case "GetAllFamliyMembers": return filter(members, "ShipGuid", familyOf.get(user(p).get("Guid")));
            case "UpadateMyMessage": return updateMyMessage(p);
            case "AddMenstruationTest": {
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("UUID", UUID.randomUUID().toString());
                rec.put("FamilyGuid", family(p));
                rec.put("CreateTime", now());
                savePeriod(p, rec);
                periods.add(rec);
                return rec.get("UUID");
            }
            case "UpadateMenstruationTest": return savePeriod(p, period(p));
            case "GetMenstruationTestByPage": {
                List<Map<String, Object>> list = filter(periods, "FamilyGuid", family(p));
                Collections.reverse(list);//newest added first among equal begin times
                list.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("MenstruationBeginTime")).reversed());
                return page(list, p.get("pageSize"), p.get("pageIndex"));
            }
            case "AddPregnancyTest": return addTest(p);
            case "GetPregnancyTest": {
                String start = need(p, "startTime"), end = need(p, "endTime");
                return page(sorted(testsOf(p, r -> start.compareTo(time(r)) <= 0 && time(r).compareTo(end) <= 0), p.get("isAsc")),
                        p.get("pageSize"), p.get("pageNum"));
            }
            case "GetMenstruationYanYunTestData": {
                Map<String, Object> period = period(p);
                String begin = (String) period.get("MenstruationBeginTime"), end = (String) period.get("MenstruationEndTime");
                return sorted(testsOf(p, r -> begin.compareTo(time(r)) <= 0 && time(r).compareTo(end) < 0), "1");
            }
            case "GetPregnancyLog": return page(sorted(testsOf(p, r -> true), p.get("isAsc")), p.get("pageSize"), p.get("pageNum"));
            case "DeletePregnancyTest": {
                String f = family(p);
                List<String> ids = new ArrayList<>();
                try {
                    for (JsonElement id : JsonParser.parseString(need(p, "removeUUIDs")).getAsJsonArray()) ids.add(id.getAsString());
                } catch (RuntimeException e) {
                    throw new ApiError(106);
                }
                int before = tests.size();
                tests.removeIf(r -> r.get("FamilyGuid").equals(f) && ids.contains(r.get("IndexId")));
                if (before == tests.size()) throw new ApiError(302);
                return String.valueOf(before - tests.size());
            }
            case "BindEquipment": {
                Map<String, Object> u = user(p);
                String address = need(p, "blueMacAddress");
                for (Map<String, Object> d : filter(devices, "UserGuid", u.get("Guid")))
                    if (address.equalsIgnoreCase((String) d.get("BlueMacAddress"))) throw new ApiError(701);
                Map<String, Object> d = row("Guid", UUID.randomUUID().toString(), "EquipName", p.get("equipName"),
                        "EquipType", p.get("equipType"), "UserGuid", u.get("Guid"), "CreateTime", p.getOrDefault("time", now()),
                        "PhoneType", p.get("phoneType"), "BlueMacAddress", address);
                devices.add(d);
                return d.get("Guid");
            }
            case "GetBandEquipment": return filter(devices, "UserGuid", user(p).get("Guid"));
            case "RemoveBandEquipment": {
                String guid = need(p, "uuid");
                if (!devices.removeIf(d -> guid.equals(d.get("Guid")))) throw new ApiError(401);
                return "OK";
            }
            case "CheckAppVersion": {
                String current = need(p, "currentVersion");
                if (appVersion.isEmpty()) throw new ApiError(402);
                Map<String, Object> message = row("IsForceUpdate", 0, "UpdateFileUrl", base + "/Files/youyun.apk",
                        "CurrentVersion", appVersion, "UpdatePhoneType", number(p.getOrDefault("systemType", "1")), "UpdateDescribe", describe);
                return Map.of("result", !appVersion.equals(current), "message", message);
            }
            case "CheckDeviceVersion": {
                String version = need(p, "version"), latest = firmware.get(need(p, "deviceType"));
                if (latest == null) throw new ApiError(402);
                return compareVersions(latest, version) > 0;
            }
            default: return UNKNOWN;//answered with HTTP 404
        }
    }

    private String sendCode(Map<String, String> p) {
        String tel = need(p, "telphone"), type = need(p, "sendType");
        boolean known = find(users, "UserTel", tel) != null;
        if (type.equals("0")) {
            if (known) throw new ApiError(103);
        } else if (type.equals("2") || type.equals("5")) {
            if (!known) throw new ApiError(107);
        } else {
            throw new ApiError(106);
        }
        Sms last = codes.get(tel + "|" + type);
        if (last != null && System.currentTimeMillis() - last.sent() < RESEND_MS) throw new ApiError(105);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(tel + "|" + type, new Sms(code, System.currentTimeMillis()));
        System.out.println("SMS to " + tel + " (sendType " + type + "): " + code);
        return "OK";
    }

    private void useCode(String tel, String type, String vCode) {
        Sms sms = codes.get(tel + "|" + type);
        if (sms == null || !sms.code().equals(vCode) || System.currentTimeMillis() - sms.sent() > CODE_VALID_MS) throw new ApiError(104);
        codes.remove(tel + "|" + type);
    }

    private String register(Map<String, String> p) {
        String tel = need(p, "telphone"), pwd = need(p, "pwd"), userId = p.getOrDefault("userId", "").trim();
        if (userId.isEmpty()) userId = tel;
        if (find(users, "UserTel", tel) != null || find(users, "UserId", userId) != null) throw new ApiError(103);
        int sex = number(p.getOrDefault("sex", "0")), height = number(p.getOrDefault("height", "0")), weight = number(p.getOrDefault("weight", "0"));
        useCode(tel, "0", need(p, "vCode"));
        String nickName = p.getOrDefault("nickName", tel), family = UUID.randomUUID().toString();
        Map<String, Object> u = row("Guid", UUID.randomUUID().toString(), "ImageUrl", p.get("imageUrl"), "NickName", nickName,
                "UserId", userId, "UserPassword", pwd, "UserTel", tel, "CreateTime", p.getOrDefault("regTime", now()));
        u.put("IndexId", Integer.valueOf((String) u.get("IndexId")));
        users.add(u);
        familyOf.put((String) u.get("Guid"), family);
        members.add(row("Guid", UUID.randomUUID().toString(), "Type", 0, "ImageUrl", p.get("imageUrl"), "Sex", sex,
                "Height", height, "Weight", weight, "ShipGuid", family, "Name", nickName, "Birthday", p.get("birthday"),
                "CreateTime", u.get("CreateTime")));
        return userId;
    }

    private String updateMyMessage(Map<String, String> p) {
        Map<String, Object> u = user(p), owner = null;
        for (Map<String, Object> m : filter(members, "ShipGuid", familyOf.get(u.get("Guid"))))
            if (m.get("Type").equals(0)) owner = m;
        for (String[] key : new String[][]{{"height", "Height"}, {"weight", "Weight"}, {"sex", "Sex"}})
            if (p.containsKey(key[0])) owner.put(key[1], number(p.get(key[0])));
        if (p.containsKey("birthday")) owner.put("Birthday", p.get("birthday"));
        if (p.containsKey("nickName")) { u.put("NickName", p.get("nickName")); owner.put("Name", p.get("nickName")); }
        if (p.containsKey("imgUrl")) { u.put("ImageUrl", p.get("imgUrl")); owner.put("ImageUrl", p.get("imgUrl")); }
        return "OK";
    }

    private Map<String, Object> uploadImage(byte[] body, String contentType, String base) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename="), start = text.indexOf("\r\n\r\n", name) + 4;
        int end = contentType == null || !contentType.contains("boundary=") ? -1
                : text.indexOf("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9), start);
        if (name < 0 || end < 0) throw new ApiError(106);
        byte[] file = Arrays.copyOfRange(body, start, end);
        String head = new String(file, 0, Math.min(12, file.length), StandardCharsets.ISO_8859_1), ext = null;
        if (head.startsWith("\u0089PNG")) ext = "png";
        else if (head.startsWith("\u00ff\u00d8\u00ff")) ext = "jpeg";
        else if (head.startsWith("GIF8")) ext = "gif";
        else if (head.startsWith("BM")) ext = "bmp";
        else if (head.startsWith("RIFF") && head.endsWith("WEBP")) ext = "webp";
        if (ext == null) throw new ApiError(601);
        String stored = UUID.randomUUID() + "." + ext;
        images.put(stored, file);
        return Map.of("imgUrl", base + "/Images/" + stored);
    }

    /** Fills a period record from the period screen's fields; the cycle runs from the begin day for MenstruationDays days. */
    private String savePeriod(Map<String, String> p, Map<String, Object> rec) {
        String begin = p.getOrDefault("MenstruationBeginTime", p.getOrDefault("LastMenstruationTime", (String) rec.get("MenstruationBeginTime")));
        String cycle = p.getOrDefault("MenstruationDays", (String) rec.get("MenstruationDays"));
        String during = p.getOrDefault("MenstruationDuringDays", (String) rec.get("MenstruationDuringDays"));
        LocalDate day;
        try {
            day = LocalDate.parse(begin.trim().substring(0, 10));
            if (Integer.parseInt(cycle.trim()) <= 0 || Integer.parseInt(during.trim()) < 0) throw new ApiError(106);
        } catch (RuntimeException e) {
            throw new ApiError(106);
        }
        rec.put("MenstruationBeginTime", day + " 00:00:00");
        rec.put("MenstruationEndTime", day.plusDays(Integer.parseInt(cycle.trim())) + " 00:00:00");
        rec.put("MenstruationDays", cycle.trim());
        rec.put("MenstruationDuringDays", during.trim());
        rec.put("EveryDayTestTime", p.getOrDefault("EveryDayTestTime", (String) rec.get("EveryDayTestTime")));
        rec.put("IsRegular", number(p.getOrDefault("IsRegular", String.valueOf(rec.getOrDefault("IsRegular", 0)))));
        return (String) rec.get("UUID");
    }

    private Map<String, Object> period(Map<String, String> p) {
        String f = family(p);
        Map<String, Object> rec = find(periods, "UUID", need(p, "UUID"));
        if (rec == null) throw new ApiError(302);
        if (!rec.get("FamilyGuid").equals(f)) throw new ApiError(304);
        return rec;
    }

    /** Stores a result (data = BeanSendPregnancyData JSON) and answers BeanAddPregnancy.Data. */
    private Map<String, Object> addTest(Map<String, String> p) {
        String f = family(p), paperId, time = p.getOrDefault("currenttime", now());
        int code;
        double value;
        try {
            JsonObject data = JsonParser.parseString(need(p, "data")).getAsJsonObject();
            paperId = data.get("PaperId").getAsString();
            code = data.has("Code") ? data.get("Code").getAsInt() : 0;
            value = data.has("TestResult") ? data.get("TestResult").getAsDouble() : 0;
            LocalDateTime.parse(time, TIME);
        } catch (RuntimeException e) {
            throw new ApiError(106);
        }
        int mode = paperId.startsWith("HCG") ? 1 : 0;
        if (mode == 0 && !paperId.startsWith("LH")) throw new ApiError(106);
        int paperType = paperId.contains("_") ? number(paperId.substring(paperId.indexOf('_') + 1)) : 0;
        //LH level by the app's own bands: up to 25 base value, up to 40 entering ovulation, above that ovulation
        int level = mode == 1 ? 0 : value <= 25 ? 1 : value <= 40 ? 2 : 3;
        String address = "";
        for (Map<String, Object> d : filter(devices, "UserGuid", ownerOf(f))) address = (String) d.get("BlueMacAddress");
        tests.add(row("Guid", UUID.randomUUID().toString(), "FamilyGuid", f, "ShipGuid", f, "PaperID", paperId,
                "PaperType", paperType, "PaperMode", mode, "Code", code, "LhHcgValue", value, "Level", level,
                "OriginalData", p.get("data"), "BlueMacAddress", address, "TestTime", time, "DelState", 0));
        return row("Code", code, "IsSuccess", true, "PaperId", paperId, "PaperType", paperType, "PaperMode", mode,
                "LhHcgValue", value, "Level", level);
    }

    /** The family's tests of the given mode that pass the filter, each with IsDayFirstData. */
    private List<Map<String, Object>> testsOf(Map<String, String> p, java.util.function.Predicate<Map<String, Object>> keep) {
        String f = family(p);
        int mode = number(need(p, "mode"));
        List<Map<String, Object>> mine = tests.stream().filter(r -> r.get("FamilyGuid").equals(f) && r.get("PaperMode").equals(mode))
                .collect(Collectors.toList()), out = new ArrayList<>();
        for (Map<String, Object> r : mine) {
            if (!keep.test(r)) continue;
            boolean first = mine.stream().noneMatch(o -> time(o).substring(0, 10).equals(time(r).substring(0, 10))
                    && (time(o).compareTo(time(r)) < 0 || time(o).equals(time(r)) && index(o) < index(r)));
            Map<String, Object> copy = new LinkedHashMap<>(r);
            copy.put("IsDayFirstData", first);
            out.add(copy);
        }
        return out;
    }

    /** isAsc "0": newest first; otherwise (-1, 1) oldest first. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String isAsc) {
        Comparator<Map<String, Object>> order = Comparator.comparing(ApiServer::time).thenComparing(ApiServer::index);
        list.sort("0".equals(isAsc) ? order.reversed() : order);
        return list;
    }

    private static String time(Map<String, Object> r) { return (String) r.get("TestTime"); }

    private static int index(Map<String, Object> r) { return Integer.parseInt((String) r.get("IndexId")); }

    /** pageSize or page number not above 0: the whole list; pages count from 1. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String size, String index) {
        int s = size == null ? 0 : number(size), i = index == null ? 0 : number(index);
        if (s <= 0 || i <= 0) return list;
        return list.subList(Math.min(list.size(), (i - 1) * s), Math.min(list.size(), i * s));
    }

    private Map<String, Object> user(Map<String, String> p) {
        Token token = tokens.get(p.get("token"));
        if (token == null || token.expires() < System.currentTimeMillis()) throw new ApiError(303);
        return find(users, "Guid", token.user());
    }

    /** The familyGuid parameter, checked to be the token user's family. */
    private String family(Map<String, String> p) {
        Object user = user(p).get("Guid");
        String f = need(p, "familyGuid");
        if (!familyOf.containsValue(f)) throw new ApiError(301);
        if (!f.equals(familyOf.get(user))) throw new ApiError(304);
        return f;
    }

    private String ownerOf(String family) {
        for (Map.Entry<String, String> e : familyOf.entrySet()) if (e.getValue().equals(family)) return e.getKey();
        return null;
    }

    private Map<String, Object> byPhone(String tel) {
        Map<String, Object> u = find(users, "UserTel", tel);
        if (u == null) throw new ApiError(107);
        return u;
    }

    private String newToken(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token((String) u.get("Guid"), System.currentTimeMillis() + TOKEN_VALID_MS));
        return token;
    }

    /** A new record with the next IndexId (as text) and the given key/value pairs. */
    private Map<String, Object> row(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("IndexId", String.valueOf(++seq));
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> r : list) if (r.get(key) != null && r.get(key).equals(value)) return r;
        return null;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> list, String key, Object value) {
        return list.stream().filter(r -> value != null && value.equals(r.get(key))).collect(Collectors.toList());
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(106);
        return v.trim();
    }

    private static int number(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            throw new ApiError(106);
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String now() { return LocalDateTime.now().format(TIME); }

    /** The update package: a zip (as an APK is) naming the latest version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(appVersion.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
