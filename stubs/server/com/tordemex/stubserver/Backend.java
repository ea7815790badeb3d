// Stands in for the missing ride-hailing backend: drivers, orders, trip meter, pushes and files, in memory.
package com.tordemex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class Backend {
    static final String FILES = "http://api.driverapp.example/file/", NO_VOICE = "00000000-0000-0000-0000-000000000000";
    static final float START_PRICE = 8, PER_KM = 2, PER_MIN = 0.5f;
    static final List<Integer> ACTIVE = List.of(20, 30, 40, 60);
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static class Driver {
        public String Tel, Password, IDCard, RealName, Sex, CarNo, CarModelName, CarBrandName, CityName, Avatar = "";
        public int DriverType, Rating, AccecptDistance = 3;
        public float Balance, Points;
        public List<Message> Messages = new ArrayList<>();
        public transient int status, acceptType;
        public transient double lat, lng;
        public transient long onlineTime;
        public transient List<Map<String, Object>> push = new ArrayList<>();
        public transient String pushToken;
        public transient boolean old;
        public transient Map<String, String> profile = new HashMap<>();
    }

    public static class Message {
        public int ID;
        public String Title, Body, ShotMessage, Source, Review = "0", CreatedTime;
    }

    public static class Order {
        public long ID, OrderID;
        public int CarType, OrderType, OrderStatus;
        public String StartTime, Building, CreatedTime, DriverTel;
        public List<Item> OrderItems = new ArrayList<>();
        public transient Set<String> offered = new HashSet<>(), declined = new HashSet<>();
        public transient boolean cancelAsked, cancelSeen;
        public transient long started;
        public transient String refuseReason;
        public transient float secs;

        public Item item() { return OrderItems.get(0); }
    }

    public static class Item {
        public long ID, AccountID;
        public int Status, OrderNumber = 1, CouponID;
        public String Tel, Avatar = "", StartAddress, EndAddress, StartBuilding, EndBuilding, PerStartTime, CarType, VoiceGUID = NO_VOICE, CouponName = "";
        public double StartLatitude, StartLongitude, EndLatitude, EndLongitude;
        public float Distance, Price, HighRoadPrice, RoadBridgePrice, ParkingPrice, ExtPrice, TipPrice, ToalPrice, Discount;
        public boolean Reviewed, Receipted;
        public Review ReviewModel = new Review();
        public List<Fee> PriceDetail = new ArrayList<>();
    }

    public static class Review {
        public int Rating;
        public String Comment = "", CustomComment = "";
    }

    public static class Fee {
        public String Description;
        public float Price, Value;
        public int Unit;
    }

    static class Version {
        int VersionsCode;
        String VersionsName, Description, File;
    }

    static class Data {
        List<Driver> drivers;
        List<Order> orders;
        Map<String, String> files;
        Version version;
    }

    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>(), sms = new HashMap<>();
    final Map<String, Long> passengers = new HashMap<>();
    public final List<Map<String, String>> complaints = new ArrayList<>(), joins = new ArrayList<>(), feedbacks = new ArrayList<>();
    /** JPush outbox of the older API: {push token, message type, extras JSON}. */
    final List<String[]> jpush = new ArrayList<>();
    Version version;
    long nextId;
    int nextMsg;

    /** Paths of the API requests, and of the pages given a token, that came over plain HTTP since the last reset. */
    public final Set<String> cleartext = ConcurrentHashMap.newKeySet();

    public synchronized void reset() {
        cleartext.clear();
        Data d;
        try {
            d = GSON.fromJson(Files.readString(Path.of(System.getProperty("stub.server.data", "stubs/server-data.json"))), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        drivers.clear();
        orders.clear();
        files.clear();
        tokens.clear();
        sms.clear();
        passengers.clear();
        complaints.clear();
        joins.clear();
        feedbacks.clear();
        jpush.clear();
        d.drivers.forEach(x -> drivers.put(x.Tel, x));
        orders.addAll(d.orders);
        d.files.forEach((k, v) -> files.put(k, Base64.getDecoder().decode(v)));
        version = d.version;
        nextId = orders.stream().mapToLong(o -> o.ID + 1).max().orElse(1001);
        nextMsg = drivers.values().stream().flatMap(x -> x.Messages.stream()).mapToInt(m -> m.ID + 1).max().orElse(1);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> env(int code, String msg, Object value) {
        return map("Code", code, "Msg", msg, "Flag", code == 0, "Value", value);
    }

    static Map<String, Object> ok(Object value) { return env(0, "成功", value); }

    static Map<String, Object> fail(String msg) { return env(1, msg, null); }

    static int i(Map<String, String> f, String k, int def) {
        try {
            return Integer.parseInt(f.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double dbl(Map<String, String> f, String k) {
        try {
            return Double.parseDouble(f.get(k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static float r2(double v) { return Math.round(v * 100) / 100f; }

    static double dist(double la1, double lo1, double la2, double lo2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
                + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    static String url(String path) { return path == null || path.isEmpty() ? "" : FILES + path; }

    static String now() { return LocalDateTime.now().format(FMT); }

    Driver auth(String header) {
        return header == null || !header.startsWith("Basic ") ? null : drivers.get(tokens.get(header.substring(6)));
    }

    public synchronized Order order(long id) {
        return orders.stream().filter(o -> o.ID == id).findFirst().orElse(null);
    }

    Order find(String id) {
        try {
            return order(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized Driver driver(String tel) { return drivers.get(tel); }

    public synchronized void addDriver(Driver d) { drivers.put(d.Tel, d); }

    public synchronized String smsCode(String phone) { return sms.get(phone); }

    Stream<Order> mine(Driver d) { return orders.stream().filter(o -> d.Tel.equals(o.DriverTel)); }

    List<Order> done(Driver d) { return mine(d).filter(o -> o.OrderStatus == 50 || o.OrderStatus == 80).toList(); }

    float rate(Driver d) {
        long taken = mine(d).count() + orders.stream().filter(o -> o.declined.contains(d.Tel)).count();
        return taken == 0 ? 0 : r2((double) done(d).size() / taken);
    }

    List<Driver> rank() {
        return drivers.values().stream().sorted(Comparator.comparingInt((Driver x) -> -done(x).size())
                .thenComparingInt(x -> -x.Rating)).toList();
    }

    void status(Order o, int s) {
        o.OrderStatus = s;
        o.item().Status = s;
    }

    void free(Driver d) {
        if (d.status == 4) d.status = 1;
    }

    void push(Driver d, String cmd, String key, String data) {
        d.push.add(map("Data", data, "Key", key, "Command", cmd, "PushGUID", UUID.randomUUID().toString()));
    }

    void estimate(Order o) {
        Item it = o.item();
        it.Distance = (float) dist(it.StartLatitude, it.StartLongitude, it.EndLatitude, it.EndLongitude);
        it.PriceDetail = new ArrayList<>();
        it.Price = 0;
        it.ToalPrice = it.TipPrice;
        o.secs = 0;
    }

    Fee fee(String desc, double price, int unit, double value) {
        Fee f = new Fee();
        f.Description = desc;
        f.Price = r2(price);
        f.Unit = unit;
        f.Value = r2(value);
        return f;
    }

    void price(Order o) {
        Item it = o.item();
        double min = o.secs / 60.0;
        it.PriceDetail = List.of(fee("起步价", START_PRICE, 0, 0), fee("里程费", it.Distance / 1000.0 * PER_KM, 1, it.Distance),
                fee("时长费", min * PER_MIN, 11, min));
        it.Price = r2(it.PriceDetail.stream().mapToDouble(x -> x.Price).sum());
        it.ToalPrice = r2(it.Price + it.TipPrice + it.HighRoadPrice + it.RoadBridgePrice + it.ParkingPrice + it.ExtPrice);
    }

    boolean matches(Driver d, Order o) {
        Item it = o.item();
        return (d.acceptType == 0 || d.acceptType - 1 == o.OrderType) && !o.declined.contains(d.Tel)
                && dist(d.lat, d.lng, it.StartLatitude, it.StartLongitude) <= d.AccecptDistance * 1000.0;
    }

    // E1-E5: account

    Object login(Map<String, String> f) {
        Driver d = drivers.get(f.get("Tel"));
        if (d == null || !d.Password.equals(f.get("Password"))) return fail("手机号或密码错误");
        if (i(f, "DriverType", 0) != d.DriverType) return fail("司机类型不正确");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, d.Tel);
        d.old = false;
        return ok(map("Alias", d.Tel, "Token", token, "Avatar", url(d.Avatar), "DriverName", d.RealName, "CarNo", d.CarNo,
                "CarModelName", d.CarModelName, "CarBrandName", d.CarBrandName, "CityName", d.CityName, "Sex", d.Sex, "tel", d.Tel));
    }

    Object versions(Map<String, String> f) {
        return ok(map("VersionsType", i(f, "VersionsCode", 0) < version.VersionsCode ? 1 : 0, "Url", FILES + version.File,
                "Description", version.Description, "VersionsName", version.VersionsName, "VersionsCode", version.VersionsCode));
    }

    Object sendSms(Map<String, String> f) {
        String tel = f.get("sender");
        if (!drivers.containsKey(tel)) return fail("该手机号未注册");
        String code = String.format("%04d", new Random().nextInt(10000));
        sms.put(tel, code);
        System.out.println("SMS to " + tel + ": " + code);
        return ok(null);
    }

    Object forget(Map<String, String> f) {
        Driver d = drivers.get(f.get("Mobile"));
        String pwd = f.getOrDefault("NewPassword", "");
        if (d == null) return fail("该手机号未注册");
        if (!Objects.equals(sms.get(d.Tel), f.get("ValidateCode"))) return fail("验证码错误");
        if (!d.IDCard.equalsIgnoreCase(f.getOrDefault("IDCard", ""))) return fail("身份证号码不正确");
        if (pwd.length() < 6 || pwd.length() > 18) return fail("请输入6~18位新密码");
        if (!pwd.equals(f.get("CheckPassword"))) return fail("两次密码输入不一致");
        d.Password = pwd;
        sms.remove(d.Tel);
        return ok(null);
    }

    Object changePwd(Driver d, Map<String, String> f) {
        String pwd = f.getOrDefault("NewPassword", "");
        if (!d.Password.equals(f.get("OldPassword"))) return fail("原密码错误");
        if (pwd.length() < 6) return fail("新密码不能少于6位");
        d.Password = pwd;
        return ok("修改成功");
    }

    // E6-E10: driver state and heartbeat

    Object setStatus(Driver d, Map<String, String> f) {
        boolean on = i(f, "Status", 0) != 0;
        d.status = !on ? 0 : mine(d).anyMatch(o -> ACTIVE.contains(o.OrderStatus)) ? 4 : 1;
        if (on) orders.forEach(o -> o.offered.remove(d.Tel));
        return ok(map("DriverStatus", d.status, "Msg", on ? "已上班" : "已下班"));
    }

    Object realtime(Driver d) {
        return ok(map("Longitude", (long) d.lng, "Latidude", (long) d.lat, "Status", d.status, "DriverType", d.DriverType));
    }

    Object acceptMode(Driver d, Map<String, String> f) {
        d.AccecptDistance = i(f, "AccecptDistance", d.AccecptDistance);
        d.acceptType = i(f, "AccecptOrderType", 0);
        orders.forEach(o -> o.offered.remove(d.Tel));
        return ok(null);
    }

    Object info(Driver d) {
        List<Order> done = done(d), today = done.stream().filter(o -> o.CreatedTime.startsWith(LocalDate.now().toString())).toList();
        return ok(map("Tel", d.Tel, "Avatar", url(d.Avatar), "RealName", d.RealName, "Rating", d.Rating, "OrderCount", done.size(),
                "Charge", (int) today.stream().mapToDouble(o -> o.item().ToalPrice).sum(), "TodayOrderCount", today.size(),
                "PayOrderCount", done.stream().filter(o -> o.OrderStatus == 80).count(), "TurnoverRate", rate(d),
                "Ranking", rank().indexOf(d) + 1, "Wallet", map("Balance", d.Balance, "Points", d.Points),
                "CarModelName", d.CarModelName, "CarNo", d.CarNo, "OnlineTime", d.onlineTime));
    }

    Object heartbeat(Driver d, Map<String, String> f) {
        long secs = (long) dbl(f, "OnlineTime");
        d.lat = dbl(f, "Lat");
        d.lng = dbl(f, "Long");
        if (d.status != 0) d.onlineTime += secs;
        Order o = mine(d).filter(x -> x.OrderStatus == 40).findFirst().orElse(find(f.get("Oid")));
        if (o != null && !d.Tel.equals(o.DriverTel)) o = null;
        if (o != null && o.OrderStatus == 40) {
            o.item().Distance += (float) dbl(f, "Distance");
            o.secs += secs;
            price(o);
        }
        if (d.status == 1) for (Order w : orders) {
            if (w.OrderStatus == 10 && !w.offered.contains(d.Tel) && matches(d, w)) {
                w.offered.add(d.Tel);
                push(d, "order_new", String.valueOf(w.ID), String.valueOf(w.ID));
            }
        }
        Map<String, Object> v = map("DriverStatus", d.status, "Push", new ArrayList<>(d.push), "Price", o == null ? 0 : o.item().Price,
                "TotalTime", o == null ? 0 : r2(o.secs / 60.0), "TotalDistance", o == null ? 0 : o.item().Distance);
        d.push.clear();
        return ok(v);
    }

    // E11-E16: orders

    Object list(Driver d, Map<String, String> f) {
        int type = i(f, "type", 0), page = Math.max(1, i(f, "page", 1)), n = type == 0 ? 1 : Math.max(1, i(f, "itemsPerPage", 10));
        if (type != 0 && type != 2 && type != 4) return fail("未知的订单类型");
        return ok(mine(d).filter(o -> type == 2 || ACTIVE.contains(o.OrderStatus)).sorted(Comparator.comparingLong((Order o) -> -o.ID))
                .skip(type == 0 ? 0 : (long) (page - 1) * n).limit(n).toList());
    }

    Object orderGet(Driver d, String id) {
        Order o = find(id);
        return o != null && (d.Tel.equals(o.DriverTel) || o.OrderStatus == 10) ? ok(o) : fail("订单不存在");
    }

    Object command(Driver d, String id, String cmd, Map<String, String> f) {
        Order o = find(id);
        if (o == null || !cmd.equals("grab") && !d.Tel.equals(o.DriverTel)) return fail("订单不存在");
        Item it = o.item();
        int s = o.OrderStatus;
        boolean bad = switch (cmd) {
            case "grab" -> s != 10 || d.status != 1;
            case "arrive" -> s != 20 && s != 60;
            case "start" -> s != 20 && s != 30 && s != 60;
            case "over" -> s != 40;
            case "cancel", "continue_per" -> !ACTIVE.contains(s);
            case "back_per" -> o.OrderType != 1 || s != 30 && s != 60;
            default -> true;
        };
        if (bad) return fail(s == 90 ? "订单已取消" : cmd.equals("grab") && s != 10 ? "订单已被抢"
                : cmd.equals("grab") ? "请先上班听单" : "订单状态不允许此操作");
        switch (cmd) {
            case "grab" -> {
                o.DriverTel = d.Tel;
                status(o, 20);
                d.status = 4;
            }
            case "arrive" -> status(o, 30);
            case "start" -> {
                status(o, 40);
                it.Distance = 0;
                o.secs = 0;
                price(o);
                d.status = 4;
            }
            case "over" -> {
                it.HighRoadPrice = i(f, "HighRoadPrice", 0);
                it.RoadBridgePrice = i(f, "RoadBridgePrice", 0);
                it.ParkingPrice = i(f, "ParkingPrice", 0);
                it.ExtPrice = i(f, "ExtPrice", 0);
                if (!f.getOrDefault("Address", "").isEmpty()) {
                    it.EndLatitude = dbl(f, "Lat");
                    it.EndLongitude = dbl(f, "Long");
                    it.EndAddress = f.get("Address");
                    it.EndBuilding = f.getOrDefault("Building", it.EndAddress);
                }
                price(o);
                status(o, 50);
                free(d);
            }
            case "cancel" -> {
                o.DriverTel = null;
                o.declined.add(d.Tel);
                o.offered.clear();
                o.cancelAsked = false;
                estimate(o);
                status(o, 10);
                free(d);
                return env(0, "改派成功", id);
            }
            case "continue_per" -> {
                if (s == 20 && o.OrderType == 1) status(o, 60);
                d.status = 4;
            }
            default -> {
                status(o, 20);
                free(d);
            }
        }
        Map<String, Object> r = ok(null);
        r.put("OrderID", o.ID);
        r.put("ReservationOrderID", o.OrderType == 1 ? o.ID : 0);
        return r;
    }

    Object answerCancel(Driver d, String id, Map<String, String> f) {
        Order o = find(id);
        if (o == null || !d.Tel.equals(o.DriverTel)) return fail("订单不存在");
        if (!o.cancelAsked) return fail("乘客未申请取消");
        o.cancelAsked = false;
        if (Boolean.parseBoolean(f.get("isAgree"))) {
            status(o, 90);
            free(d);
        } else o.refuseReason = f.get("driverNoAcceptReason");
        return ok(null);
    }

    Object endAddress(Driver d, String id, Map<String, String> f) {
        Order o = find(id);
        if (o == null || !d.Tel.equals(o.DriverTel) || !ACTIVE.contains(o.OrderStatus)) return fail("订单不存在");
        Item it = o.item();
        it.EndLatitude = dbl(f, "Latidude");
        it.EndLongitude = dbl(f, "Longitude");
        it.EndAddress = f.getOrDefault("Address", "");
        it.EndBuilding = f.getOrDefault("Building", it.EndAddress);
        return ok(null);
    }

    Object resource(String guid) {
        String name = files.keySet().stream().filter(k -> k.startsWith(guid + ".")).findFirst().orElse(null);
        if (name == null) return fail("资源不存在");
        return ok(map("ResourceGUID", guid, "FileName", name, "FilePath", FILES + name, "ResourceType", 2,
                "Ext", name.substring(name.indexOf('.') + 1), "ContentLength", files.get(name).length));
    }

    // E17-E22: messages, complaint, ranking, files

    Object messages(Driver d) { return ok(d.Messages.stream().filter(m -> m.Review.equals("0")).toList()); }

    Object review(Driver d, Map<String, String> f) {
        int id = i(f, "messageID", -1);
        Message m = d.Messages.stream().filter(x -> x.ID == id).findFirst().orElse(null);
        if (m == null) return fail("消息不存在");
        m.Review = "1";
        return ok(null);
    }

    Object complaint(Driver d, Map<String, String> f) {
        Order o = find(f.get("OrderID"));
        if (o == null || !d.Tel.equals(o.DriverTel)) return fail("订单不存在");
        Map<String, String> c = new HashMap<>(f);
        c.put("Driver", d.Tel);
        complaints.add(c);
        return ok(null);
    }

    Object ranking(Driver d, Map<String, String> f) {
        int page = Math.max(1, i(f, "page", 1)), n = Math.max(1, i(f, "pagepercount", 10));
        List<Driver> r = rank();
        return ok(map("RankingList", r.stream().skip((long) (page - 1) * n).limit(n).map(x -> map("RealName", x.RealName,
                "Avatar", url(x.Avatar), "Rating", x.Rating, "CarNo", x.CarNo, "OrderTotal", done(x).size(),
                "TurnoverRate", r2(rate(x) * 100))).toList(), "CurrentRunking", r.indexOf(d) + 1));
    }

    Object upload(Map<String, String> f, Map<String, byte[]> parts) {
        byte[] b = parts.get("driverAvater");
        if (b == null || b.length == 0) return fail("没有上传文件");
        String fn = f.getOrDefault("driverAvater", ""), ext = fn.substring(fn.lastIndexOf('.') + 1);
        String guid = UUID.randomUUID().toString(), name = guid + "." + (ext.matches("\\w{1,5}") ? ext : "jpg");
        files.put(name, b);
        return ok(map("ResourceGUID", guid, "FileUrl", FILES + name, "FilePath", name));
    }

    Object setField(Driver d, Map<String, String> f) {
        if (!"avatar".equals(f.get("fieldName"))) return fail("不支持的字段");
        if (!files.containsKey(f.get("Value"))) return fail("文件不存在");
        d.Avatar = f.get("Value");
        return ok(null);
    }

    Object share() {
        return ok(map("Title", "如来专车司机招募", "Content", "加入如来专车，轻松接单", "Url", "http://page.driverapp.example/Driver/Share?type=0"));
    }

    // Passenger side (tests, tries and /stub/passenger/...); String results are error messages, null = done.

    public synchronized long placeOrder(Map<String, String> f, byte[] voice) {
        Order o = new Order();
        Item it = new Item();
        o.OrderItems.add(it);
        o.ID = o.OrderID = nextId++;
        it.ID = o.ID * 10 + 1;
        o.CarType = i(f, "CarType", 1);
        o.OrderType = i(f, "OrderType", 0);
        o.CreatedTime = now();
        o.StartTime = it.PerStartTime = f.getOrDefault("PerStartTime", o.CreatedTime);
        it.Tel = f.getOrDefault("Tel", "");
        it.AccountID = passengers.computeIfAbsent(it.Tel, t -> passengers.size() + 1L);
        it.StartAddress = f.getOrDefault("StartAddress", "");
        o.Building = it.StartBuilding = f.getOrDefault("StartBuilding", it.StartAddress);
        it.EndAddress = f.getOrDefault("EndAddress", "");
        it.EndBuilding = f.getOrDefault("EndBuilding", it.EndAddress);
        it.StartLatitude = dbl(f, "StartLatitude");
        it.StartLongitude = dbl(f, "StartLongitude");
        it.EndLatitude = dbl(f, "EndLatitude");
        it.EndLongitude = dbl(f, "EndLongitude");
        it.CarType = String.valueOf(o.CarType);
        it.TipPrice = (float) dbl(f, "TipPrice");
        if (voice != null && voice.length > 0) {
            it.VoiceGUID = UUID.randomUUID().toString();
            files.put(it.VoiceGUID + "." + f.getOrDefault("VoiceExt", "amr"), voice);
        }
        estimate(o);
        status(o, 10);
        orders.add(o);
        return o.ID;
    }

    public synchronized String askCancel(long id) {
        Order o = order(id);
        if (o == null) return "订单不存在";
        if (o.OrderStatus == 10) status(o, 90);
        else if (!ACTIVE.contains(o.OrderStatus)) return "订单状态不允许取消";
        else if (drivers.get(o.DriverTel).old) OldApi.cancel(this, drivers.get(o.DriverTel), o);
        else {
            o.cancelAsked = true;
            push(drivers.get(o.DriverTel), "order_cancel_request", String.valueOf(id), String.valueOf(id));
        }
        return null;
    }

    public synchronized String pay(long id) {
        Order o = order(id);
        if (o == null || o.OrderStatus != 50) return "订单不是待支付状态";
        status(o, 80);
        drivers.get(o.DriverTel).Balance += o.item().ToalPrice;
        OldApi.jpush(this, drivers.get(o.DriverTel), "DRIVER_ORDER_PAY", map("orderID", o.ID));
        return null;
    }

    public synchronized String sendMessage(String tel, String title, String body) {
        Driver d = drivers.get(tel);
        if (d == null || body == null) return "司机不存在或消息为空";
        Message m = new Message();
        m.ID = nextMsg++;
        m.Title = title;
        m.Body = body;
        m.ShotMessage = body.length() > 20 ? body.substring(0, 20) + "…" : body;
        m.Source = "乘客";
        m.CreatedTime = now();
        d.Messages.add(m);
        jpush.add(new String[]{d.Tel, "driver_notice", GSON.toJson(m)});
        return null;
    }

    /** Takes the JPush outbox (the test harness hands each to JPushInterface.deliver). */
    public synchronized List<String[]> takeJPush() {
        List<String[]> out = new ArrayList<>(jpush);
        jpush.clear();
        return out;
    }

    public synchronized String forceOffline(String tel, String msg) {
        Driver d = drivers.get(tel);
        if (d == null) return "司机不存在";
        d.status = 0;
        push(d, "driver_offline", "", msg);
        return null;
    }
}
