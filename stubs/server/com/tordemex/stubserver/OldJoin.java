// Stands in for the older API's joining, profile and settings calls: applicants are Backend.joins (with their DriverID),
// the logged-in driver's documents Driver.profile; null = not one of these calls.
package com.tordemex.stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static com.tordemex.stubserver.Backend.*;
import static com.tordemex.stubserver.OldApi.fail;
import static com.tordemex.stubserver.OldApi.ok;

final class OldJoin {
    static final List<String> COMPANIES = List.of("成都出租汽车公司", "蓉城出租汽车公司", "天府出租汽车公司");
    static final Map<String, List<String>> CARS = new TreeMap<>(Map.of("大众", List.of("朗逸", "帕萨特"), "丰田", List.of("卡罗拉", "凯美瑞"),
            "别克", List.of("英朗", "君威")));
    static final Set<String> DOCS = Set.of("HandIDCard", "DriverLlicenseMain", "DriverLlicenseDeputy", "UserAndCartPhoto",
            "DrivingLlicenseMain", "DrivingLlicenseDeputy", "StrongRiskPhoto", "BusinessRisksPhoto");
    /** Interviews of designated drivers a day. */
    static final int SLOTS = 10;

    static Map<String, String> applicant(Backend b, String key, String value) {
        return b.joins.stream().filter(a -> Objects.equals(a.get(key), value)).findFirst().orElse(null);
    }

    /** The uploaded part "file" kept among the server's files; its URL, or null when there is none. */
    static String file(Backend b, Map<String, byte[]> parts) {
        byte[] x = parts.get("file");
        if (x == null || x.length == 0) return null;
        String name = UUID.randomUUID() + ".jpg";
        b.files.put(name, x);
        return FILES + name;
    }

    static Object route(Backend b, String p, Map<String, String> f, Map<String, byte[]> parts, Driver d) {
        String tel = f.get("phoneNumber");
        Map<String, String> a = applicant(b, "DriverID", f.get("DriverID"));
        switch (p) {
            case "/api/User/SendValidateCode":
                if (!f.getOrDefault("phoneNo", "").matches("1\\d{10}")) return fail("手机号码不正确");
                b.sms.put(f.get("phoneNo"), String.format("%04d", new Random().nextInt(10000)));
                System.out.println("SMS to " + f.get("phoneNo") + ": " + b.sms.get(f.get("phoneNo")));
                return ok(null);
            case "/api/Driver/DriverRegister":
                if (tel == null || !Objects.equals(b.sms.get(tel), f.get("vCode"))) return fail("验证码错误");
                if (b.drivers.containsKey(tel)) return fail("该手机号已注册");
                b.sms.remove(tel);
                a = applicant(b, "PhoneNumber", tel);
                if (a == null) {
                    b.joins.add(a = new HashMap<>(Map.of("PhoneNumber", tel, "DriverID",
                            String.valueOf(b.joins.stream().mapToInt(x -> i(x, "DriverID", 0)).max().orElse(0) + 1))));
                }
                f.remove("vCode");
                f.remove("phoneNumber");
                a.putAll(f);
                if (f.containsKey("DrivingLicenceDate"))
                    a.put("DrivingLicenceDate", LocalDate.parse(f.get("DrivingLicenceDate"), DateTimeFormatter.BASIC_ISO_DATE) + "T00:00:00");
                if (a.containsKey("Name") && "5".equals(a.get("Valuation")) && !a.containsKey("YuyueDate")) {
                    long n = b.joins.stream().filter(x -> x.containsKey("YuyueDate")).count();
                    a.put("YuyueDate", LocalDate.now().plusDays(1 + n / SLOTS) + "T10:00:00");
                }
                return ok(a);
            case "/api/Driver/GetDriverInfoByIDCard":
                a = applicant(b, "IDCard", f.get("IDCard"));
                return a == null ? fail("您还没有报名") : ok(a);
            case "/api/Driver/GetTaxiCompany": return ok(COMPANIES.stream().map(c -> map("Name", c)).toList());
            case "/api/DriverCarInfo/GetCarMessage":
                return ok(CARS.entrySet().stream().map(e -> map("CarBrandName", e.getKey(), "Series",
                        e.getValue().stream().map(s -> map("CarSeriesName", s)).toList())).toList());
            case "/api/Driver/UpdatePassword":
                return OldApi.result(b.forget(Map.of("Mobile", String.valueOf(tel), "ValidateCode", f.getOrDefault("vCode", ""),
                        "IDCard", f.getOrDefault("idCard", ""), "NewPassword", f.getOrDefault("newPassword", ""),
                        "CheckPassword", f.getOrDefault("newPassword", ""))));
        }
        if (p.matches("/api/Driver/(AddDriverRegisterInfo|AddDriverLlicenseMain|AddDrivingLlicenseMain|DriverCencalRegister)")
                || p.equals("/api/Driver/AddTaxiHeadPhoto") && d == null) {
            if (a == null) return fail("报名信息不存在");
            if (p.endsWith("DriverCencalRegister")) b.joins.remove(a);
            else if (p.endsWith("AddDriverRegisterInfo")) a.putAll(f);
            else {
                String url = file(b, parts);
                if (url == null) return fail("没有上传文件");
                a.put(p.endsWith("HeadPhoto") ? "HeadPortrait" : p.substring(p.lastIndexOf('/') + 4), url);
                return ok(url);
            }
            return ok(a);
        }
        if (!p.matches("/api/Driver/(AddTaxiHeadPhoto|UpdateCompany|Update\\w+New|UpdatePwdNow|AddFeedback|GetDriverEvaluation)")) return null;
        if (d == null) return fail("没有访问权限");
        switch (p) {
            case "/api/Driver/AddTaxiHeadPhoto":
                String url = file(b, parts);
                if (url == null) return fail("没有上传文件");
                d.Avatar = url.substring(FILES.length());
                return ok(url);
            case "/api/Driver/UpdateCompany": return set(d, "Company", f.get("companyName"));
            case "/api/Driver/UpdateDriverDrivingLicenceDateNew": return set(d, "DrivingLicenceDate", LocalDate.parse(f.get("drivingLicenceDate")) + "T00:00:00");
            case "/api/Driver/UpdateCartColorNew": return set(d, "CartColor", f.get("CartColor"));
            case "/api/Driver/UpdateCartBrandNew":
                if (f.getOrDefault("CartBrand", "").isEmpty()) return fail("请选择车辆品牌");
                d.CarBrandName = f.get("CartBrand");
                return ok(null);
            case "/api/Driver/UpdatePwdNow":
                return OldApi.result(b.changePwd(d, Map.of("OldPassword", f.getOrDefault("oldpwd", ""), "NewPassword", f.getOrDefault("newpwd", ""))));
            case "/api/Driver/AddFeedback":
                if (f.getOrDefault("ContentText", "").isBlank()) return fail("请输入反馈内容");
                b.feedbacks.add(Map.of("Driver", d.Tel, "ContentText", f.get("ContentText")));
                return ok(null);
            case "/api/Driver/GetDriverEvaluation":
                return ok(b.done(d).stream().filter(o -> o.item().Reviewed).sorted(Comparator.comparingLong(o -> -o.ID))
                        .map(o -> map("OrderID", o.ID, "CommentStar", o.item().ReviewModel.Rating, "CommentText", o.item().ReviewModel.Comment,
                        "CreateTime", o.CreatedTime)).toList());
        }
        String key = p.substring(p.lastIndexOf('/') + 7, p.length() - 3);
        if (!DOCS.contains(key)) return fail("接口不存在");
        String url = file(b, parts);
        if (url == null) return fail("没有上传文件");
        d.profile.put(key, url);
        return ok(url);
    }

    static Object set(Driver d, String key, String value) {
        if (value == null || value.isEmpty()) return fail("内容不能为空");
        d.profile.put(key, value);
        return ok(null);
    }
}
