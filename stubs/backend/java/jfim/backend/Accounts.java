// Backend stand-in for the app's server, accounts: SMS codes, register / login / tokens,
// passwords, profiles, company info and attributes, cities, phone codes, partners, version.
package jfim.backend;

import static jfim.backend.Api.o;
import static jfim.backend.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import jfim.backend.Api.Fail;
import jfim.backend.Api.H;
import jfim.backend.Api.Req;

final class Accounts {
    static final Map<String, String> SMS = new HashMap<>();
    static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, User> ACCESS = new HashMap<>(), REFRESH = new HashMap<>();
    private static final Map<String, Long> EXPIRES = new HashMap<>();
    private static final SecureRandom RND = new SecureRandom();
    static final long TOKEN_SECONDS = 7200;
    private static int nextId = 1000;
    static JsonObject release;

    static final class User {
        final int id = ++nextId;
        final String uuid = UUID.randomUUID().toString().replace("-", "");
        String name = "", phone = "", pwd = "", lang = "cn", pic = "";
        int type;
        /** company_name, business_scope, contact_name, contact_position, company_introduction, company_logo, city_name, location_name. */
        final JsonObject company = new JsonObject();
        /** Saved attributes by type id. */
        final Map<Integer, JsonArray> attrs = new TreeMap<>();
        int merchantId, status;
        String schema = "";
        boolean settled() { return merchantId > 0 && !schema.isEmpty(); }
        String companyName() { return s(company, "company_name"); }
    }

    static User byUuid(String uuid) { return USERS.get(uuid); }

    static User byId(long id) {
        for (User u : USERS.values()) if (u.id == id) return u;
        return null;
    }

    static User need(User u) {
        if (u == null) throw new Fail(404, "user not found");
        return u;
    }

    static User byPhone(String phone) {
        for (User u : USERS.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The user of the request's bearer token. */
    static User current(Req r) {
        String a = String.valueOf(r.header("Authorization")).replaceFirst("^Bearer\\s+", "");
        User u = ACCESS.get(a);
        if (u == null || EXPIRES.get(a) < Api.now()) throw new Fail(401, "login required: no valid access token");
        return u;
    }

    /** The token's user id, or 0 without a valid token. */
    static long viewer(Req r) {
        try { return current(r).id; } catch (Fail f) { return 0; }
    }

    /** Author fields shown beside moments, comments and notifications. */
    static JsonObject brief(User u) {
        return o("user_id", u.id, "user_uuid", u.uuid, "username", u.name, "user_pic", u.pic, "user_type_id", u.type,
                "company_name", u.companyName());
    }

    static void routes(Map<String, H> r) {
        r.put("/app-user/list-phone-codes", q -> o("phone_codes", list(
                o("id", 1, "code", "+86", "is_default", true, "sort_order", 1, "is_need_send_code", 1),
                o("id", 2, "code", "+7", "is_default", false, "sort_order", 2, "is_need_send_code", 1))));
        r.put("/app-user/send-sms-code", q -> {
            if (q.s("phone").isEmpty()) throw new Fail(400, "phone is required");
            SMS.put(q.s("phone"), String.format("%06d", RND.nextInt(1000000)));
            return o("phone", q.s("phone"));
        });
        r.put("/app-user/verify-sms-code", q -> {
            String code = SMS.get(q.s("phone"));
            if (code == null || !code.equals(q.s("sms_code"))) throw new Fail(1002, "wrong verification code");
            return o("phone", q.s("phone"));
        });
        r.put("/app-user/register", q -> {
            if (q.s("phone").isEmpty() || q.s("password").isEmpty()) throw new Fail(400, "phone and password are required");
            if (byPhone(q.s("phone")) != null) throw new Fail(1001, "phone already registered");
            User u = new User();
            u.name = q.s("username");
            u.phone = q.s("phone");
            u.pwd = q.s("password");
            u.type = q.has("userTypeId") ? q.i("userTypeId") : q.i("user_type_id");
            if (!q.s("language").isEmpty()) u.lang = q.s("language");
            company(u, q.o("merchant_info"));
            USERS.put(u.uuid, u);
            return o("uuid", u.uuid, "user_id", u.id);
        });
        r.put("/app-user/login", q -> {
            User u = byPhone(q.s("phone"));
            if (u == null || !u.pwd.equalsIgnoreCase(q.s("password"))) throw new Fail(1003, "wrong phone or password");
            JsonObject d = o("uuid", u.uuid, "username", u.name, "phone", u.phone, "user_sig", "stand-in-sig-" + u.uuid,
                    "user_type_id", u.type, "user_id", u.id);
            return tokens(u, d);
        });
        r.put("/app-user/refresh-token", q -> {
            User u = REFRESH.remove(q.s("refresh_token"));
            if (u == null) throw new Fail(401, "invalid refresh token");
            return tokens(u, new JsonObject());
        });
        r.put("/app-user/reset-password", q -> {
            need(byPhone(q.s("phone"))).pwd = q.s("new_password");
            return o();
        });
        r.put("/app-user/change-password", q -> {
            User u = need(byUuid(q.s("uuid")));
            if (!u.pwd.equalsIgnoreCase(q.s("old_password"))) throw new Fail(1004, "wrong old password");
            u.pwd = q.s("new_password");
            return o();
        });
        r.put("/app-user/deactivate-account", q -> {
            User u = need(byId(q.n("user_id")));
            USERS.remove(u.uuid);
            ACCESS.values().removeIf(x -> x == u);
            REFRESH.values().removeIf(x -> x == u);
            return o();
        });
        r.put("/app-user/get-user-detail", q -> detail(need(byUuid(q.s("uuid")))));
        r.put("/app-user/update-user-profile", q -> {
            User u = need(byUuid(q.s("uuid")));
            if (!q.s("language").isEmpty()) u.lang = q.s("language");
            company(u, q.o("merchant_info"));
            if (q.has("user_pic")) u.pic = q.s("user_pic");
            return detail(u);
        });
        r.put("/app-user/initialize-profile", q -> {
            User u = need(byUuid(q.s("uuid")));
            JsonObject m = q.o("merchant");
            if (m.has("companyName")) u.company.addProperty("company_name", s(m, "companyName"));
            if (m.has("cityName")) u.company.addProperty("city_name", s(m, "cityName"));
            if (q.has("attributes")) {
                u.attrs.clear();
                for (JsonElement e : q.a("attributes")) {
                    JsonObject a = e.getAsJsonObject();
                    int type = (int) Api.n(a, "type");
                    JsonObject saved = o("type", type, "id", Api.id());
                    if (a.has("attributeId") && !a.get("attributeId").isJsonNull()) {
                        long id = Api.n(a, "attributeId");
                        saved.addProperty("attribute_id", id);
                        saved.add("names_i18n", attrName(id));
                    } else {
                        saved.add("custom_value", Api.obj(a.get("customValue")));
                    }
                    u.attrs.computeIfAbsent(type, k -> new JsonArray()).add(saved);
                }
            }
            return o();
        });
        r.put("/app-user/list-system-attributes", q -> o("attribute_types", ATTRIBUTES));
        r.put("/app-user/get-user-attributes", q -> o("attribute_types", attrTypes(need(byUuid(q.s("uuid"))))));
        r.put("/app-user/list-world-cities", q -> o("countries", o("CN", o("cities", list(
                city(1, "BJ", "北京", "Beijing", "Пекин"), city(2, "SH", "上海", "Shanghai", "Шанхай"),
                city(3, "GZ", "广州", "Guangzhou", "Гуанчжоу"))), "RU", o("cities", list(
                city(4, "MOW", "莫斯科", "Moscow", "Москва"), city(5, "LED", "圣彼得堡", "Saint Petersburg", "Санкт-Петербург"),
                city(6, "KZN", "喀山", "Kazan", "Казань"))))));
        r.put("/app-user/suggested-partners", q -> {
            String lang = Api.code(q.s("language"));
            List<JsonElement> out = new ArrayList<>();
            for (User u : USERS.values()) {
                if (u.uuid.equals(q.s("userUuid"))) continue;
                List<String> tags = new ArrayList<>();
                for (JsonArray g : u.attrs.values()) for (JsonElement a : g) {
                    JsonObject n = Api.obj(a.getAsJsonObject().has("names_i18n") ? a.getAsJsonObject().get("names_i18n")
                            : Api.obj(a.getAsJsonObject().get("custom_value")).get("i18n"));
                    tags.add(s(n, lang).isEmpty() ? s(n, "cn") : s(n, lang));
                }
                out.add(o("uuid", u.uuid, "username", u.name, "company_name", u.companyName(), "official_tag", "",
                        "tags", tags, "user_pic", u.pic, "city_name", s(u.company, "city_name")));
            }
            JsonObject page = Api.page(out, q.i("page"), q.i("pageSize"));
            return o("partners", page.get("list"), "page", page.get("page"));
        });
        r.put("/app-user/get-user-uuid", q -> {
            for (User u : USERS.values()) if (u.phone.equals(q.s("username")) || u.name.equals(q.s("username"))) return o("uuid", u.uuid);
            throw new Fail(404, "user not found");
        });
        r.put("/app-user/get-users-by-uuids", q -> {
            JsonObject d = new JsonObject();
            for (String id : new String[] {q.s("f_userid"), q.s("t_userid")}) {
                User u = byUuid(id);
                if (u != null) d.add(id, o("username", u.name, "uuid", u.uuid, "phone", u.phone, "language", u.lang, "user_type_id", u.type));
            }
            return d;
        });
        // The app's own version (no update offered) unless a test published a newer one (Backend.release).
        r.put("/app-android-spt/getAppNewVersion", q -> release != null ? release : o("id", 1, "server_version", 40, "version_name", "1.19.0", "is_must", 0,
                "is_show_popup", 0, "update_msg", "", "update_url", "", "apk_size", "0", "insert_time", "", "update_time", ""));
    }

    static JsonArray list(Object... items) { return (JsonArray) Api.j(java.util.Arrays.asList(items)); }

    private static JsonObject tokens(User u, JsonObject d) {
        String at = "at-" + UUID.randomUUID().toString().replace("-", ""), rt = "rt-" + UUID.randomUUID().toString().replace("-", "");
        long exp = Api.now() + TOKEN_SECONDS;
        ACCESS.put(at, u);
        EXPIRES.put(at, exp);
        REFRESH.put(rt, u);
        d.addProperty("access_token", at);
        d.addProperty("refresh_token", rt);
        d.addProperty("access_token_expire_at", exp);
        return d;
    }

    static void company(User u, JsonObject info) {
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            String k = e.getKey().equals("company_logo_file") ? "company_logo" : e.getKey();
            if (!e.getValue().isJsonNull()) u.company.addProperty(k, Api.str(e.getValue()));
        }
    }

    static JsonObject detail(User u) {
        JsonObject d = o("uuid", u.uuid, "username", u.name, "user_id", u.id, "phone", u.phone, "language", u.lang,
                "user_pic", u.pic, "user_type_id", u.type, "is_settled", u.settled(), "attribute_types", attrTypes(u));
        for (Map.Entry<String, JsonElement> e : u.company.entrySet()) d.add(e.getKey(), e.getValue());
        return d;
    }

    private static JsonObject attrTypes(User u) {
        JsonObject d = new JsonObject();
        for (Map.Entry<Integer, JsonArray> e : u.attrs.entrySet()) d.add(String.valueOf(e.getKey()), o("type", e.getKey(), "attributes", e.getValue()));
        return d;
    }

    private static JsonObject city(int id, String code, String cn, String en, String ru) {
        return o("id", id, "city_code", code, "names", o("cn", cn, "en", en, "ru", ru));
    }

    // The attribute catalogue users pick from (types 1 industry, 2 interests).
    private static final JsonArray ATTRIBUTES = list(
            o("type_info", o("id", 1, "title", o("cn", "行业", "en", "Industry", "ru", "Отрасль"),
                    "content", o("cn", "您从事的行业", "en", "Your industry", "ru", "Ваша отрасль"), "logo_url", "", "max_select", 3, "is_required", true),
                    "attributes", list(attr(11, 1, "贸易", "Trade", "Торговля"), attr(12, 1, "制造", "Manufacturing", "Производство"),
                            attr(13, 1, "物流", "Logistics", "Логистика"), attr(14, 1, "信息技术", "IT", "ИТ"))),
            o("type_info", o("id", 2, "title", o("cn", "兴趣", "en", "Interests", "ru", "Интересы"),
                    "content", o("cn", "您感兴趣的业务", "en", "Business you are interested in", "ru", "Интересующий вас бизнес"), "logo_url", "",
                    "max_select", 3, "is_required", false),
                    "attributes", list(attr(21, 2, "进口", "Import", "Импорт"), attr(22, 2, "出口", "Export", "Экспорт"),
                            attr(23, 2, "投资", "Investment", "Инвестиции"), attr(24, 2, "旅游", "Tourism", "Туризм"))));

    private static JsonObject attr(int id, int type, String cn, String en, String ru) {
        return o("id", id, "type", type, "names_i18n", o("cn", cn, "en", en, "ru", ru));
    }

    private static JsonObject attrName(long id) {
        for (JsonElement t : ATTRIBUTES) for (JsonElement a : t.getAsJsonObject().getAsJsonArray("attributes")) {
            if (Api.n(a.getAsJsonObject(), "id") == id) return a.getAsJsonObject().getAsJsonObject("names_i18n");
        }
        return new JsonObject();
    }

    private Accounts() { }
}
