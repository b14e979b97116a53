// Stands in for the app's backend server (the "/yanglaoAndroid/..." HTTP API and its WebSocket), which can't be had
// here: an in-memory HTTPS server on this machine's loopback, built on okhttp's MockWebServer, for tests and the start
// example. Its certificate is made here and put in the JVM's trust store, as a phone trusts the real server's.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The backend: SMS codes and login, tokens, users with their institutions, contacts, guardians, houses, the region tree,
 * device bindings, alarms, weather and the device WebSocket. Success is {"code":1,"msg":"成功"[,"data":...]}.
 */
public final class Backend {
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String PREFIX = "/yanglaoAndroid/";
    /** The region tree of the house pickers: id,parentId,level,name. A municipality's districts hang straight under it. */
    private static final String[] REGIONS = {
            "110000,0,1,北京", "110105,110000,3,朝阳区", "110108,110000,3,海淀区",
            "110105001,110105,4,建国门外街道", "110105002,110105,4,呼家楼街道", "110108001,110108,4,中关村街道",
            "440000,0,1,广东省", "440100,440000,2,广州市", "440300,440000,2,深圳市",
            "440106,440100,3,天河区", "440104,440100,3,越秀区", "440305,440300,3,南山区",
            "440106001,440106,4,石牌街道", "440104001,440104,4,光塔街道", "440305001,440305,4,粤海街道"};
    /** Weather per city: name,latitude,longitude,weather,temperature. Answers are for the nearest city. */
    private static final String[] WEATHER = {
            "北京市,39.9042,116.4074,晴,26", "广州市,23.1291,113.2644,多云,31", "深圳市,22.5431,114.0579,阵雨,29"};
    private static final Map<Integer, String[]> REGION = new HashMap<>();
    private static final HeldCertificate CERTIFICATE = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();

    static {
        SERVER_LOG.setLevel(Level.WARNING);
        try {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("backend", CERTIFICATE.certificate());
            File file = File.createTempFile("backend", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trusted.store(out, "backend".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "backend");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        for (String r : REGIONS) {
            String[] f = r.split(",");
            REGION.put(Integer.valueOf(f[0]), f);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new CopyOnWriteArrayList<>();
    private final Map<String, Member> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Member> bindings = new ConcurrentHashMap<>();
    private final Map<String, Integer> names = new HashMap<>();
    private final List<Alarm> alarms = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> messages = new ConcurrentHashMap<>();
    private final Map<String, Set<WebSocket>> sockets = new ConcurrentHashMap<>();
    private int nextId = 1;
    private volatile boolean gatewayError;

    public Backend start() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslSocketFactory(), false);
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** Stops the server: every later request fails to connect, as with the server down. */
    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Scheme, host and port, e.g. "https://127.0.0.1:40123": the value for the server.url property. */
    public String url() {
        return "https://127.0.0.1:" + server.getPort();
    }

    // ---- seeding -------------------------------------------------------------------------------------------------

    /** A user with no institution yet; its other fields (idCode, sex, age, maritalStatus) may be set directly. */
    public synchronized User addUser(String phone, String userName) {
        User user = new User(nextId++, phone);
        user.userName = userName;
        users.add(user);
        return user;
    }

    /** The user's membership of an institution, with its own token (registerType "1" or "0"). */
    public synchronized Member addInstitution(User user, String institutionName, String registerType) {
        Member member = new Member(nextId++, user, idOf("institution:" + institutionName), institutionName, registerType);
        newToken(member);
        user.members.add(member);
        return member;
    }

    public synchronized Contact addContact(Member member, String name, String phone, boolean main) {
        Contact contact = new Contact(nextId++, name, phone);
        member.contacts.add(contact);
        if (main) {
            makeMain(member, contact);
        }
        return contact;
    }

    /** sex "1" male, "0" female. */
    public synchronized Guardian addGuardian(Member member, String name, String phone, String relationship,
                                             String idCode, String sex, int age) {
        Guardian guardian = new Guardian(nextId++);
        guardian.userName = name;
        guardian.userPhone = phone;
        guardian.relationship = relationship;
        guardian.idCode = idCode;
        guardian.sex = sex;
        guardian.age = age;
        member.guardians.add(guardian);
        return guardian;
    }

    /** The member's house, in the street of that name (its district, city and province follow from the tree). */
    public synchronized House addHouse(Member member, String streetName, String community, String districtName,
                                       String floorNumber, String unitNumber, String doorNumber, String houseType,
                                       String areas) {
        JsonObject in = new JsonObject();
        for (String[] street : REGION.values()) {
            if (street[3].equals(streetName)) {
                String[] area = REGION.get(Integer.valueOf(street[1]));
                String[] city = REGION.get(Integer.valueOf(area[1]));
                in.addProperty("province", city[1].equals("0") ? city[0] : city[1]);
                in.addProperty("city", city[0]);
                in.addProperty("area", area[0]);
                in.addProperty("street", street[0]);
            }
        }
        in.addProperty("community", community);
        in.addProperty("districtName", districtName);
        in.addProperty("address", districtName);
        in.addProperty("floorNumber", floorNumber);
        in.addProperty("unitNumber", unitNumber);
        in.addProperty("doorNumber", doorNumber);
        in.addProperty("houseType", houseType);
        in.addProperty("areaType", "1");
        in.addProperty("areas", new BigDecimal(areas));
        House house = new House(nextId++);
        String error = fill(house, in);
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        member.house = house;
        return house;
    }

    /** Binds a device to a member, as activeEquipmentList does. */
    public void bind(String equipmentCode, Member member) {
        bindings.put(equipmentCode, member);
    }

    /** The token stops being accepted: its requests get {"code":401,"msg":"登录已过期"}. */
    public void expire(String token) {
        tokens.remove(token);
    }

    /** The proxy in front of the server answers every request with its "502 Bad Gateway" HTML page, or stops. */
    public void gatewayError(boolean on) {
        gatewayError = on;
    }

    // ---- read-back -----------------------------------------------------------------------------------------------

    /** The last SMS code sent to the phone and not yet used, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public User user(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The member the device is bound to, or null when it is free. */
    public Member owner(String equipmentCode) {
        return bindings.get(equipmentCode);
    }

    public List<Alarm> alarms() {
        return alarms;
    }

    /** The text messages received on the device's WebSocket, in order. */
    public synchronized List<String> messages(String equipmentCode) {
        List<String> list = messages.get(equipmentCode);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            messages.put(equipmentCode, list);
        }
        return list;
    }

    /** Whether a WebSocket of the device is open. */
    public boolean connected(String equipmentCode) {
        return !open(equipmentCode).isEmpty();
    }

    // ---- the records ---------------------------------------------------------------------------------------------

    public static final class User {
        public final int id;
        public final String phone;
        public volatile String userName;
        public volatile String idCode;
        public volatile String sex;
        public volatile Integer age;
        public volatile String maritalStatus;
        public final List<Member> members = new CopyOnWriteArrayList<>();

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    /** A user in one institution (the app's institution user: UserInfo.id, LoginInfo.id), with its token. */
    public static final class Member {
        public final int id;
        public final User user;
        public final int institutionId;
        public final String institutionName;
        public final String registerType;
        public final String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        public volatile String token;
        public volatile House house;
        public final List<Contact> contacts = new CopyOnWriteArrayList<>();
        public final List<Guardian> guardians = new CopyOnWriteArrayList<>();

        Member(int id, User user, int institutionId, String institutionName, String registerType) {
            this.id = id;
            this.user = user;
            this.institutionId = institutionId;
            this.institutionName = institutionName;
            this.registerType = registerType;
        }

        /** One row of user/login's data.rows (the app's LoginInfo). */
        public String loginJson() {
            return loginRow().toString();
        }

        /** user/getInfo's data (the app's UserInfo). */
        public String userInfoJson() {
            return userInfo().toString();
        }

        JsonObject loginRow() {
            JsonObject row = new JsonObject();
            row.addProperty("communityId", house == null ? 0 : house.communityId);
            row.addProperty("createTime", createTime);
            row.addProperty("houseId", house == null ? 0 : house.id);
            row.addProperty("id", id);
            row.addProperty("institutionId", institutionId);
            row.addProperty("institutionName", institutionName);
            row.addProperty("registerType", registerType);
            row.addProperty("tenantId", 66);
            row.addProperty("token", token);
            row.addProperty("userId", user.id);
            return row;
        }

        JsonObject userInfo() {
            // the house's fields (province, city, area, street, community, ...) are the user's address
            JsonObject info = house == null ? new JsonObject() : house.json();
            info.addProperty("houseId", house == null ? null : house.id);
            info.addProperty("id", id);
            info.addProperty("userId", user.id);
            info.addProperty("userName", user.userName);
            info.addProperty("userPhone", user.phone);
            info.addProperty("idCode", user.idCode);
            info.addProperty("sex", user.sex);
            info.addProperty("age", user.age);
            info.addProperty("maritalStatus", user.maritalStatus);
            info.addProperty("institutionName", institutionName);
            info.addProperty("guardianNumber", guardians.size());
            info.addProperty("createTime", createTime);
            return info;
        }
    }

    public static class Record {
        public final int id;

        Record(int id) {
            this.id = id;
        }
    }

    public static final class Contact extends Record {
        public volatile String contactName;
        public volatile String contactPhone;
        public volatile String isMain = "0";

        Contact(int id, String contactName, String contactPhone) {
            super(id);
            this.contactName = contactName;
            this.contactPhone = contactPhone;
        }
    }

    public static final class Guardian extends Record {
        public volatile String userName;
        public volatile String userPhone;
        public volatile String relationship;
        public volatile String idCode;
        public volatile String sex;
        public volatile int age;

        Guardian(int id) {
            super(id);
        }
    }

    /** A house; province, city, area and street are region ids (city = province for a municipality). */
    public static final class House extends Record {
        public String province;
        public String city;
        public String area;
        public String street;
        public String community;
        public int communityId;
        public String districtName;
        public String address;
        public String floorNumber;
        public String unitNumber;
        public String doorNumber;
        public String houseType;
        public String areaType;
        public BigDecimal areas;

        House(int id) {
            super(id);
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            String[][] ids = {{"province", province}, {"city", city}, {"area", area}, {"street", street}};
            for (String[] f : ids) {
                o.addProperty(f[0], f[1]);
                o.addProperty(f[0] + "Name", REGION.get(Integer.valueOf(f[1]))[3]);
            }
            o.addProperty("community", community);
            o.addProperty("communityId", communityId);
            o.addProperty("districtName", districtName);
            o.addProperty("address", address);
            o.addProperty("floorNumber", floorNumber);
            o.addProperty("unitNumber", unitNumber);
            o.addProperty("doorNumber", doorNumber);
            o.addProperty("houseType", houseType);
            o.addProperty("areaType", areaType);
            o.addProperty("areas", areas);
            return o;
        }
    }

    public static final class Alarm {
        public final Member member;
        public final String equipmentCode;
        public final int alarmType;
        public final String address;
        public final double latitude;
        public final double longitude;

        Alarm(Member member, String equipmentCode, int alarmType, String address, double latitude, double longitude) {
            this.member = member;
            this.equipmentCode = equipmentCode;
            this.alarmType = alarmType;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    // ---- the endpoints -------------------------------------------------------------------------------------------

    private synchronized MockResponse answer(RecordedRequest request) {
        if (gatewayError) {
            return new MockResponse().setResponseCode(502).setBody("<html><body><h1>502 Bad Gateway</h1></body></html>");
        }
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (!path.startsWith(PREFIX)) {
            return fail(404, "接口不存在");
        }
        path = path.substring(PREFIX.length());
        if (path.startsWith("websocket/")) {
            return socket(path.substring("websocket/".length()));
        }
        String endpoint = request.getMethod() + " " + path;
        String text = request.getBody().readUtf8();
        try {
            JsonObject in = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            switch (endpoint) {
                case "POST user/getVsCode":
                    return sendCode(str(in, "phone"));
                case "POST user/login":
                    return login(str(in, "userPhone"), str(in, "code"));
                case "GET address/getPosition":
                    return regions(url.queryParameter("parentId"));
                default:
            }
            Member m = tokens.get(String.valueOf(request.getHeader("token")));
            if (m == null) {
                return fail(401, "登录已过期");
            }
            switch (endpoint) {
                case "GET user/getInfo":
                    return ok(m.userInfo());
                case "POST user/editInfo":
                    return editInfo(m, in);
                case "GET user/getAllContact":
                    return contacts(m);
                case "POST user/addEmergencyContact":
                    return saveContact(m, in, new Contact(nextId, null, null));
                case "POST user/editEmergencyContact":
                    return saveContact(m, in, find(m.contacts, num(in, "id")));
                case "POST user/deleteEmergencyContact":
                    return m.contacts.remove(find(m.contacts, num(in, "id"))) ? ok(null) : fail(0, "联系人不存在");
                case "POST user/setEmergencyContact":
                    return makeMain(m, find(m.contacts, num(in, "id"))) ? ok(null) : fail(0, "联系人不存在");
                case "GET user/getGraByInsUserId":
                    return guardians(m, url.queryParameter("id"));
                case "POST user/addGuardianInfo":
                    return addGuardians(m, in.getAsJsonArray("guardianUsers"));
                case "POST user/editGuardianInfo":
                    return editGuardian(m, in);
                case "POST user/deleteGuardianInfo":
                    return m.guardians.remove(find(m.guardians, num(in, "id"))) ? ok(null) : fail(0, "监护人不存在");
                case "GET house/manage/getHouseInfo":
                    return m.house != null && String.valueOf(m.house.id).equals(url.queryParameter("id"))
                            ? ok(m.house.json()) : fail(0, "房屋不存在");
                case "POST house/manage/addHouse":
                    return saveHouse(m, in, new House(nextId));
                case "POST house/manage/editHouse":
                    return m.house != null && String.valueOf(m.house.id).equals(str(in, "id"))
                            ? saveHouse(m, in, new House(m.house.id)) : fail(0, "房屋不存在");
                case "POST equipment/manage/activeEquipmentList":
                    return bindDevice(m, str(in, "equipmentCode"));
                case "POST equipment/manage/deleteAndActive":
                    return ownedBy(m, str(in, "equipmentCode")) && bindings.remove(str(in, "equipmentCode")) != null
                            ? ok(null) : fail(0, "设备未绑定");
                case "POST equipment/alarm/report":
                    return report(m, in);
                case "GET weather/now":
                    return weather(Double.parseDouble(url.queryParameter("latitude")),
                            Double.parseDouble(url.queryParameter("longitude")));
                default:
                    return fail(404, "接口不存在");
            }
        } catch (RuntimeException e) {
            System.out.println("[server] " + endpoint + " refused: " + e);
            return fail(0, "参数错误");
        }
    }

    private MockResponse sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(0, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code is only printed to standard output and kept in memory for smsCode to read back,
        // unlike the real server, which sends it to the phone as a text message.
        System.out.println("[sms] " + phone + ": " + code);
        return ok(null);
    }

    private MockResponse login(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return fail(0, "验证码错误");
        }
        smsCodes.remove(phone);
        User user = user(phone);
        if (user == null || user.members.isEmpty()) {
            return fail(0, "该手机号未注册");
        }
        JsonArray rows = new JsonArray();
        for (Member member : user.members) {
            newToken(member);
            rows.add(member.loginRow());
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.addProperty("total", rows.size());
        return ok(data);
    }

    private MockResponse editInfo(Member m, JsonObject in) {
        Integer id = num(in, "id");
        if (id == null || id != m.user.id) {
            return fail(0, "无权修改该用户");
        }
        m.user.userName = str(in, "name");
        m.user.idCode = str(in, "idCard");
        m.user.sex = str(in, "sex");
        m.user.age = num(in, "age");
        m.user.maritalStatus = str(in, "maritalStatus");
        return ok(null);
    }

    private MockResponse contacts(Member m) {
        JsonArray data = new JsonArray();
        for (Contact c : m.contacts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("contactName", c.contactName);
            o.addProperty("contactPhone", c.contactPhone);
            o.addProperty("isMain", c.isMain);
            o.addProperty("isValid", "1");
            data.add(o);
        }
        return ok(data);
    }

    /** Adds the contact (a new one) or changes it (one of the member's). */
    private MockResponse saveContact(Member m, JsonObject in, Contact contact) {
        String name = str(in, "contactName");
        String phone = str(in, "contactPhone");
        if (contact == null) {
            return fail(0, "联系人不存在");
        }
        if (blank(name) || blank(phone)) {
            return fail(0, "联系人和联系电话不能为空");
        }
        contact.contactName = name;
        contact.contactPhone = phone;
        if (!m.contacts.contains(contact)) {
            nextId++;
            m.contacts.add(contact);
        }
        return ok(null);
    }

    /** The member has one main contact: this one. */
    private static boolean makeMain(Member m, Contact main) {
        for (Contact c : m.contacts) {
            c.isMain = c == main ? "1" : "0";
        }
        return main != null;
    }

    private MockResponse guardians(Member m, String institutionUserId) {
        if (!String.valueOf(m.id).equals(institutionUserId)) {
            return fail(0, "无权查看");
        }
        JsonArray data = new JsonArray();
        for (Guardian g : m.guardians) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("userName", g.userName);
            o.addProperty("userPhone", g.userPhone);
            o.addProperty("relationship", g.relationship == null ? "" : g.relationship);
            o.addProperty("idCode", g.idCode == null ? "" : g.idCode);
            o.addProperty("sex", g.sex == null ? "" : g.sex);
            o.addProperty("age", g.age);
            data.add(o);
        }
        return ok(data);
    }

    private MockResponse addGuardians(Member m, JsonArray guardianUsers) {
        List<Guardian> added = new ArrayList<>();
        for (JsonElement e : guardianUsers) {
            Guardian g = new Guardian(nextId + added.size());
            if (!fill(g, e.getAsJsonObject())) {
                return fail(0, "监护人姓名、手机号和关系不能为空");
            }
            added.add(g);
        }
        nextId += added.size();
        m.guardians.addAll(added);
        return ok(null);
    }

    private MockResponse editGuardian(Member m, JsonObject in) {
        Guardian old = find(m.guardians, num(in, "id"));
        if (old == null) {
            return fail(0, "监护人不存在");
        }
        Guardian g = new Guardian(old.id);
        if (!fill(g, in)) {
            return fail(0, "监护人姓名、手机号和关系不能为空");
        }
        m.guardians.set(m.guardians.indexOf(old), g);
        return ok(null);
    }

    /** Request names guardianName / guardianPhone are the record's userName / userPhone. */
    private static boolean fill(Guardian g, JsonObject in) {
        g.userName = str(in, "guardianName");
        g.userPhone = str(in, "guardianPhone");
        g.relationship = str(in, "relationship");
        g.idCode = str(in, "idCode");
        g.sex = str(in, "sex");
        Integer age = num(in, "age");
        g.age = age == null ? 0 : age;
        return !blank(g.userName) && !blank(g.userPhone) && !blank(g.relationship);
    }

    /** Adds the house (a new one) or replaces the member's; the member's houseId is then this house's id. */
    private MockResponse saveHouse(Member m, JsonObject in, House house) {
        String error = fill(house, in);
        if (error != null) {
            return fail(0, error);
        }
        if (m.house == null || m.house.id != house.id) {
            nextId++;
        }
        m.house = house;
        return ok(null);
    }

    private String fill(House h, JsonObject in) {
        h.province = str(in, "province");
        h.city = str(in, "city");
        h.area = str(in, "area");
        h.street = str(in, "street");
        String[] province = region(h.province);
        String[] city = region(h.city);
        String[] area = region(h.area);
        String[] street = region(h.street);
        if (province == null || !province[1].equals("0") || city == null
                || (city != province && !city[1].equals(province[0])) || area == null || !area[1].equals(city[0])
                || street == null || !street[1].equals(area[0])) {
            return "所在地区有误";
        }
        h.community = str(in, "community");
        h.districtName = str(in, "districtName");
        h.address = str(in, "address");
        h.floorNumber = str(in, "floorNumber");
        h.unitNumber = str(in, "unitNumber");
        h.doorNumber = str(in, "doorNumber");
        h.houseType = str(in, "houseType");
        h.areaType = str(in, "areaType");
        JsonElement areas = in.get("areas");
        h.areas = areas == null || areas.isJsonNull() ? BigDecimal.ZERO : areas.getAsBigDecimal();
        if (blank(h.community) || blank(h.districtName) || blank(h.floorNumber)) {
            return "房屋信息不完整";
        }
        if (h.houseType == null || !h.houseType.matches("[1-7]")) {
            return "房屋类型有误";
        }
        if (h.areas.signum() < 0 || h.areas.compareTo(new BigDecimal(1000)) >= 0) {
            return "房屋面积不能大于1000";
        }
        h.communityId = idOf("community:" + h.community);
        return null;
    }

    private MockResponse regions(String parentId) {
        int parent = parentId == null ? 0 : Integer.parseInt(parentId);
        JsonArray data = new JsonArray();
        for (String r : REGIONS) {
            String[] f = r.split(",");
            if (Integer.parseInt(f[1]) == parent) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(f[0]));
                o.addProperty("parentId", parent);
                o.addProperty("level", Integer.parseInt(f[2]));
                o.addProperty("name", f[3]);
                o.addProperty("valid", 1);
                data.add(o);
            }
        }
        return ok(data);
    }

    /** One owner per device: free or the caller's own binds (code 1); another user's gives code 100. */
    private MockResponse bindDevice(Member m, String equipmentCode) {
        if (blank(equipmentCode)) {
            return fail(0, "设备编号不能为空");
        }
        Member owner = bindings.get(equipmentCode);
        if (owner != null && owner.user != m.user) {
            return fail(100, "此设备已与其他用户绑定");
        }
        if (owner == null) {
            bindings.put(equipmentCode, m);
        }
        return ok(null);
    }

    private boolean ownedBy(Member m, String equipmentCode) {
        Member owner = equipmentCode == null ? null : bindings.get(equipmentCode);
        return owner != null && owner.user == m.user;
    }

    private MockResponse report(Member m, JsonObject in) {
        String equipmentCode = str(in, "equipmentCode");
        if (!ownedBy(m, equipmentCode)) {
            return fail(0, "设备未绑定");
        }
        alarms.add(new Alarm(m, equipmentCode, num(in, "alarmType"), str(in, "address"),
                in.get("latitude").getAsDouble(), in.get("longitude").getAsDouble()));
        return ok(null);
    }

    /**
     * The answer comes from the fixed three-city table, so a given position always gets the same
     * city, weather and temperature, unlike a live "now" weather service, whose answers change
     * over time.
     */
    private static MockResponse weather(double latitude, double longitude) {
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String w : WEATHER) {
            String[] f = w.split(",");
            double dLat = Double.parseDouble(f[1]) - latitude;
            double dLng = (Double.parseDouble(f[2]) - longitude) * Math.cos(Math.toRadians(latitude));
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = f;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("city", nearest[0]);
        data.addProperty("weather", nearest[3]);
        data.addProperty("temperature", nearest[4]);
        return ok(data);
    }

    /** The device's WebSocket: every text message is recorded under its equipment code. */
    private MockResponse socket(final String equipmentCode) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open(equipmentCode).add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                messages(equipmentCode).add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                onClosed(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                open(equipmentCode).remove(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onClosed(webSocket, 0, null);
            }
        });
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    private Set<WebSocket> open(String equipmentCode) {
        sockets.putIfAbsent(equipmentCode, ConcurrentHashMap.<WebSocket>newKeySet());
        return sockets.get(equipmentCode);
    }

    private void newToken(Member member) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        member.token = token.toString();
        tokens.put(member.token, member);
    }

    /** A stable id per name (institutions, communities). */
    private int idOf(String name) {
        Integer id = names.get(name);
        if (id == null) {
            id = names.size() + 1;
            names.put(name, id);
        }
        return id;
    }

    private static <T extends Record> T find(List<T> records, Integer id) {
        for (T r : records) {
            if (id != null && r.id == id) {
                return r;
            }
        }
        return null;
    }

    private static String[] region(String id) {
        return id == null || !id.matches("\\d{1,9}") ? null : REGION.get(Integer.valueOf(id));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Integer num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static MockResponse ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "成功");
        if (data != null) {
            o.add("data", data);
        }
        return json(o);
    }

    private static MockResponse fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return json(o);
    }

    private static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }
}
