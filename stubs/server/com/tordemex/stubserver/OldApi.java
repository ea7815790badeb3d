// Stands in for the older backend API of the older screens (api/Driver/*, api/Order/*, api/User/*; envelope Status,
// ErrorMsg, Value) over Backend's drivers and orders. Pushes go to Backend.jpush for the driver's push token.
package com.tordemex.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static com.tordemex.stubserver.Backend.*;

final class OldApi {
    /** Driver type of the newer API -> Valuation (1 private car, 4 taxi, 5 designated driver). */
    static final Map<Integer, Integer> VALUATION = Map.of(1, 1, 2, 4, 4, 5);

    static Map<String, Object> ok(Object value) { return map("Status", true, "ErrorMsg", "", "Value", value); }

    static Map<String, Object> fail(String msg) { return map("Status", false, "ErrorMsg", msg, "Value", null); }

    /** DES (ECB, PKCS5) + Base64 with the key "rulai.des.key" that the app's DESUtil shares. */
    static String des(String s) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(System.getProperty("rulai.des.key", "RuLai.01").getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 1 waiting, 2 taken, 3 cancelled, 4 passenger on board, 5 arrived unpaid, 6 paid. */
    static int state(Order o) {
        return switch (o.OrderStatus) {
            case 10 -> 1;
            case 40 -> 4;
            case 50 -> 5;
            case 80 -> 6;
            case 90 -> 3;
            default -> 2;
        };
    }

    /** 1 idle, 2 busy, 4 off duty. */
    static int state(Driver d) { return d.status == 0 ? 4 : d.status == 4 ? 2 : 1; }

    static int e6(double deg) { return (int) Math.round(deg * 1e6); }

    static void jpush(Backend b, Driver d, String type, Object extras) {
        if (d.pushToken != null) b.jpush.add(new String[]{d.pushToken, type, GSON.toJson(extras)});
    }

    static Map<String, Object> user(Backend b, Driver d) {
        Map<String, Object> u = map("DriverID", new ArrayList<>(b.drivers.keySet()).indexOf(d.Tel) + 1, "PhoneNumber", d.Tel, "Name", d.RealName,
                "HeadPortrait", url(d.Avatar), "City", d.CityName, "IDCard", d.IDCard, "Sex", "女".equals(d.Sex) ? 2 : 1,
                "Balance", des(String.valueOf(d.Balance)), "CartBrand", d.CarBrandName, "CartType", d.CarModelName,
                "PlateNumber", d.CarNo, "Score", d.Rating, "State", state(d), "Valuation", VALUATION.get(d.DriverType));
        u.putAll(d.profile);
        return u;
    }

    static Map<String, Object> order(Order o) {
        Item it = o.item();
        return map("OrderID", o.ID, "StartAddress", it.StartAddress, "EndAddress", it.EndAddress, "StartDate", it.PerStartTime.replace(' ', 'T'),
                "OrderState", state(o), "StartLat", e6(it.StartLatitude), "StartLon", e6(it.StartLongitude), "EndLat", e6(it.EndLatitude),
                "EndLon", e6(it.EndLongitude), "UserPhoneNumber", it.Tel, "OrderType", o.OrderType == 0, "ValuationID", o.CarType,
                "TotlePrice", it.ToalPrice, "CacheMileage", r2(it.Distance / 1000.0), "CacheMoney", it.Price, "CacheMint", (int) (o.secs / 60));
    }

    static Map<String, Object> offer(Order o) {
        Item it = o.item();
        return map("OrderId", o.ID, "StartLat", e6(it.StartLatitude), "StartLon", e6(it.StartLongitude), "EndLat", e6(it.EndLatitude),
                "EndLon", e6(it.EndLongitude), "OrderType", o.OrderType == 0, "StartDate", it.PerStartTime.replace(' ', 'T'),
                "StartAddress", it.StartAddress, "EndAddress", it.EndAddress, "UserPhone", it.Tel, "OrderState", 1, "ValuationID", o.CarType);
    }

    /** The fare so far: fees of Backend.price, the extras and the payment. */
    static Map<String, Object> bill(Order o) {
        Item it = o.item();
        List<Fee> fee = it.PriceDetail;
        float[] p = new float[3];
        for (int i = 0; i < fee.size() && i < 3; i++) p[i] = fee.get(i).Price;
        return map("OrderID", o.ID, "NowPrice", it.Price, "TotalPrice", it.ToalPrice, "StartPrice", p[0], "MileagePrice", p[1],
                "Mileage", r2(it.Distance / 1000.0), "TimePrice", p[2], "Time", (int) (o.secs / 60), "HighPrice", it.HighRoadPrice,
                "RoadPrice", it.RoadBridgePrice, "StopPrice", it.ParkingPrice, "OtherPrice", it.ExtPrice,
                "PayType", o.OrderStatus == 80 ? "在线支付" : "未支付", "PayMoney", o.OrderStatus == 80 ? it.ToalPrice : 0);
    }

    static void meter(Order o) {
        if (o.OrderStatus == 40) o.secs = (System.currentTimeMillis() - o.started) / 1000f;
    }

    static Object login(Backend b, Map<String, String> f) {
        Driver d = b.drivers.get(f.get("phoneNumber"));
        if (d == null || !d.Password.equals(f.get("password"))) return fail("手机号或密码错误");
        String ticket = UUID.randomUUID().toString().replace("-", "");
        b.tokens.put(ticket, d.Tel);
        d.old = true;
        Map<String, Object> u = user(b, d);
        u.put("Ticket", ticket);
        return ok(u);
    }

    static Object route(Backend b, String p, Map<String, String> f, Driver d) {
        if (p.equals("/api/Driver/DriverLogin")) return login(b, f);
        if (d == null) return fail("没有访问权限");
        Order o = b.find(f.get("OrderID"));
        if (o != null && !d.Tel.equals(o.DriverTel) && !p.startsWith("/api/Order/ScrambleOrder") && !p.startsWith("/api/Order/NOIsConfirm")) o = null;
        boolean needOrder = p.matches("/api/Order/(ScrambleOrder|NOIsConfirmOrderNew|ConfirmPassengerCar|AddPriceDetails|ConfirmArrival"
                + "|DriverCencalOrder|GetOrderPriceDetailesByDataBase)");
        if (needOrder && o == null) return fail("订单不存在");
        switch (p) {
            case "/api/Driver/GetSSDriverInfo": return ok(user(b, d));
            case "/api/Driver/GetDriverInfor": return ok(state(d));
            case "/api/Driver/GetDriverMoney": return ok(des(String.valueOf(d.Balance)));
            case "/api/Driver/GetDriverAppVersion": return ok(GSON.toJson(map("VersionsCode", b.version.VersionsCode,
                    "VersionsName", b.version.VersionsName, "Url", FILES + b.version.File, "Description", b.version.Description)));
            case "/api/Driver/GetDriverLs": return ok(map("money", b.done(d).stream()
                    .filter(x -> x.CreatedTime.startsWith(java.time.LocalDate.now().toString())).mapToDouble(x -> x.item().ToalPrice).sum()));
            case "/api/Driver/UpdateDriverState":
                b.setStatus(d, Map.of("Status", i(f, "state", 4) == 1 ? "1" : "0"));
                return ok(null);
            case "/api/User/SendPushToken":
                String token = f.get("PushToken");
                if (d.pushToken != null && !d.pushToken.equals(token))
                    jpush(b, d, "MSG_ORDER_OFFLOGIN", map("Phone", d.Tel, "Message", "您的账号已在其他设备登录"));
                d.pushToken = token;
                return ok(null);
            case "/api/Order/UpdateNearsDriver": return near(b, d, f);
            case "/api/Order/OrderByDriver":
            case "/api/Order/OrderByDriverByPage":
                int rank = b.rank().indexOf(d) + 1;
                float rate = b.rate(d);
                return ok(b.mine(d).sorted(Comparator.comparingLong((Order x) -> -x.ID)).map(x -> {
                    Map<String, Object> m = order(x);
                    m.put("Phb", "第" + rank + "名");
                    m.put("chengdl", rate);
                    return m;
                }).toList());
            case "/api/Order/ScrambleOrder": return scramble(b, d, o);
            case "/api/Order/NOIsConfirmOrderNew":
                o.declined.add(d.Tel);
                return ok(null);
            case "/api/Order/ConfirmPassengerCar": return o.OrderStatus == 90 ? fail("订单已经被取消。") : started(b, d, o);
            case "/api/Order/AddPriceDetails":
                if (o.OrderStatus != 40) return fail("订单不在计费中");
                o.item().Distance = (float) (dbl(f, "Mileage") * 1000);
                meter(o);
                b.price(o);
                return ok(bill(o));
            case "/api/Order/ConfirmArrival":
                if (o.OrderStatus == 90) return fail("订单已经被取消。");
                meter(o);
                Map<String, String> fees = new HashMap<>();
                fees.put("HighRoadPrice", f.get("HighPrice"));
                fees.put("RoadBridgePrice", f.get("RoadPrice"));
                fees.put("ParkingPrice", f.get("StopPrice"));
                fees.put("ExtPrice", f.get("OtherPrice"));
                return result(b.command(d, String.valueOf(o.ID), "over", fees));
            case "/api/Order/DriverCencalOrder":
                if (i(f, "CencalType", 1) == 1) return result(b.command(d, String.valueOf(o.ID), "cancel", f));
                o.refuseReason = f.get("ErrorMsg");
                return ok("已提交");
            case "/api/Order/GetOrderPriceDetailesByDataBase": return ok(bill(o));
            default: return fail("接口不存在");
        }
    }

    static Map<String, Object> result(Object r) {
        Map<?, ?> m = (Map<?, ?>) r;
        return Boolean.TRUE.equals(m.get("Flag")) ? ok(null) : fail(String.valueOf(m.get("Msg")));
    }

    static Object started(Backend b, Driver d, Order o) {
        Object r = result(b.command(d, String.valueOf(o.ID), "start", Map.of()));
        o.started = System.currentTimeMillis();
        return r;
    }

    /** Grab: msg_order_start to the winner, msg_order_failed to the others it was offered to. */
    static Object scramble(Backend b, Driver d, Order o) {
        if (o.OrderStatus == 90) return fail("订单已经取消啦");
        if (o.OrderStatus != 10) return fail("订单已经被别人抢了");
        Map<String, Object> r = result(b.command(d, String.valueOf(o.ID), "grab", Map.of()));
        if (r.get("Status").equals(true)) {
            jpush(b, d, "msg_order_start", map("orderID", o.ID, "pushType", "Start"));
            for (String tel : o.offered) if (!tel.equals(d.Tel)) jpush(b, b.drivers.get(tel), "msg_order_failed", map("orderID", o.ID, "pushType", "Close"));
        }
        return r;
    }

    /** Location report: offers waiting orders nearby (msg_order_new); answers the driver's state and current order. */
    static Object near(Backend b, Driver d, Map<String, String> f) {
        if (f.containsKey("DriverLat")) {
            d.lat = dbl(f, "DriverLat") / 1e6;
            d.lng = dbl(f, "DriverLon") / 1e6;
        }
        if (d.status == 1) for (Order w : b.orders) {
            if (w.OrderStatus == 10 && !w.offered.contains(d.Tel) && b.matches(d, w)) {
                w.offered.add(d.Tel);
                jpush(b, d, "msg_order_new", offer(w));
            }
        }
        Order o = b.mine(d).filter(x -> ACTIVE.contains(x.OrderStatus) || x.OrderStatus == 90 && !x.cancelSeen)
                .max(Comparator.comparingLong(x -> x.ID)).orElse(null);
        if (o != null && o.OrderStatus == 90) o.cancelSeen = true;
        return ok(map("OrderID", o == null ? null : o.ID, "OrderState", o == null ? null : state(o), "DriverState", state(d)));
    }

    /** The passenger cancels: the older API ends the order at once and tells the driver (msg_order_cancel). */
    static void cancel(Backend b, Driver d, Order o) {
        b.status(o, 90);
        b.free(d);
        Item it = o.item();
        jpush(b, d, "msg_order_cancel", map("StartAddress", it.StartAddress, "EndAddress", it.EndAddress, "PhoneNumber", it.Tel));
    }
}
