// Backend stand-in for the app's server, merchants and products: directory, settled flag, block
// types, AI page / product generation tasks (they advance one step per status poll and end with
// blocks / a product built from the posted text, images and files), submit, profiles, product
// management and public product lists.
package jfim.backend;

import static jfim.backend.Api.o;
import static jfim.backend.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jfim.backend.Accounts.User;
import jfim.backend.Api.Fail;
import jfim.backend.Api.H;
import jfim.backend.Api.Req;

final class Merchants {
    static final List<JsonObject> PRODUCTS = new ArrayList<>();
    private static final Map<String, JsonObject> TASKS = new HashMap<>();
    private static final String[] TYPES = {"hero_image", "rich_text", "card_grid", "key_value_list", "timeline", "icon_text_list",
            "contact_card", "image_carousel", "video_list"};
    private static final String[][] TYPE_NAMES = {{"头图", "Hero image", "Главное изображение"}, {"图文", "Rich text", "Текст"},
            {"卡片", "Card grid", "Карточки"}, {"参数列表", "Key values", "Параметры"}, {"时间线", "Timeline", "Хронология"},
            {"图标列表", "Icon list", "Список"}, {"联系方式", "Contact card", "Контакты"}, {"图片轮播", "Image carousel", "Галерея"},
            {"视频", "Videos", "Видео"}};
    private static final String[][] STEPS = {{"parse_input", "解析资料", "Reading the material", "Чтение материалов"},
            {"analyze", "分析内容", "Analysing the content", "Анализ содержания"}, {"compose", "生成结果", "Composing the result", "Составление результата"}};

    static void routes(Map<String, H> r) {
        r.put("/app-user/merchants-list-new", q -> {
            List<JsonElement> out = new ArrayList<>();
            for (User u : Accounts.USERS.values()) {
                if (!u.settled()) continue;
                List<JsonElement> prods = new ArrayList<>();
                StringBuilder names = new StringBuilder();
                for (Map.Entry<String, JsonElement> e : u.company.entrySet()) names.append(' ').append(Api.str(e.getValue()));
                for (JsonObject p : products(u.id, 1)) {
                    JsonArray imgs = p.getAsJsonArray("images");
                    JsonObject first = imgs.size() > 0 ? imgs.get(0).getAsJsonObject() : new JsonObject();
                    names.append(' ').append(s(p, "name_json"));
                    if (prods.size() < 4) prods.add(o("id", Api.n(p, "id"), "name_json", s(p, "name_json"),
                            "first_image_media_type", Api.n(first, "media_type"), "first_image", s(first, "image_url")));
                }
                if (!Api.matches(names.toString(), q.s("keyword"))) continue;
                JsonObject m = o("merchant_id", u.merchantId, "user_id", u.id, "user_uuid", u.uuid, "user_pic", u.pic, "products", prods);
                for (String k : new String[] {"company_name", "contact_name", "business_scope", "company_introduction", "company_logo"}) m.addProperty(k, s(u.company, k));
                out.add(m);
            }
            return Api.page(out, q.i("page"), q.i("page_size"));
        });
        r.put("/app-user/merchants-list", q -> {
            JsonArray out = new JsonArray();
            for (User u : Accounts.USERS.values()) {
                if (u.companyName().isEmpty()) continue;
                JsonObject m = o("uuid", u.uuid);
                for (String k : new String[] {"company_name", "company_logo", "business_scope", "contact_name", "contact_position", "company_introduction"}) m.addProperty(k, s(u.company, k));
                out.add(m);
            }
            return out;
        });
        r.put("/app-user/merchant/is-settled", q -> o("is_settled", Accounts.current(q).settled()));
        r.put("/app-user/profile/block-types", q -> {
            JsonArray items = new JsonArray();
            for (int k = 0; k < TYPES.length; k++) {
                JsonObject ex = k == 0 ? o("title", o(), "subtitle", o(), "background_image_url", "")
                        : k == 1 ? o("title", o(), "content", o()) : o("title", o(), "items", new JsonArray());
                items.add(o("id", k + 1, "type_key", TYPES[k], "names_json", l(TYPE_NAMES[k]).toString(), "example_data", ex.toString(), "sort", k + 1));
            }
            return o("items", items);
        });
        r.put("/app-user/merchant-profile/generate", q -> {
            User u = Accounts.current(q);
            if (u.merchantId == 0) u.merchantId = (int) Api.id();
            return o("task_id", task(q, u, "merchant", 0), "merchant_id", u.merchantId);
        });
        r.put("/app-user/merchant-profile/generate-status", q -> {
            JsonObject t = poll(q);
            boolean done = "done".equals(s(t, "state"));
            User u = Accounts.need(Accounts.byId(Api.n(t, "user")));
            JsonObject pg = done ? page(u, t) : null;
            String blocks = done ? pg.toString() : "";
            return o("task_id", s(t, "id"), "state", s(t, "state"), "total_steps", 3, "current_step", Api.n(t, "step"), "llm_preview", "",
                    "llm_chars_received", blocks.length(), "steps", t.get("steps"), "error_message", "", "blocks_json", blocks,
                    "merchant_info_json", done ? pg.get("merchant_info").toString() : "");
        });
        r.put("/app-user/merchant-profile/submit", q -> {
            User u = Accounts.current(q);
            if (q.s("blocks_json").isEmpty()) throw new Fail(400, "blocks_json is required");
            JsonObject info = q.json.deepCopy();
            info.remove("blocks_json");
            Accounts.company(u, info);
            if (u.merchantId == 0) u.merchantId = (int) Api.id();
            u.schema = q.s("blocks_json");
            // No reviewers here: a submitted page is approved (status 1) at once.
            u.status = 1;
            return o("success", true, "merchant_id", u.merchantId);
        });
        r.put("/app-user/merchant-profile-by-user-id", q -> profile(Accounts.current(q)));
        r.put("/app-user/merchant-profile", q -> profile(Accounts.need(Accounts.byUuid(q.s("user_uuid")))));
        r.put("/app-user/merchant-product/generate", q -> {
            User u = Accounts.current(q);
            long now = Api.now(), id = Api.id();
            PRODUCTS.add(0, o("id", id, "merchant_id", u.merchantId, "user_id", u.id, "name_json", "", "description_json", "",
                    "specs_json", "[]", "marketing_copy_json", "", "status", 0, "create_time", now, "update_time", now,
                    "images", new JsonArray(), "draft", true));
            return o("product_id", id, "task_id", task(q, u, "product", id));
        });
        r.put("/app-user/merchant-product/generate-status", q -> {
            JsonObject t = poll(q);
            boolean done = "done".equals(s(t, "state"));
            JsonObject in = t.getAsJsonObject("in");
            return o("task_id", s(t, "id"), "current_step", Api.n(t, "step"), "total_steps", 3, "state", s(t, "state"),
                    "product_json", done ? product(s(in, "text_content")).toString() : "", "error_message", "", "steps", t.get("steps"),
                    "images", done ? images(in.getAsJsonArray("image_urls")) : new JsonArray());
        });
        r.put("/app-user/merchant-product/submit", q -> {
            User u = Accounts.current(q);
            JsonObject p = q.n("product_id") > 0 ? mine(q) : null;
            if (p == null) {
                long now = Api.now();
                PRODUCTS.add(0, p = o("id", Api.id(), "merchant_id", u.merchantId, "user_id", u.id, "name_json", "", "description_json", "",
                        "specs_json", "[]", "marketing_copy_json", "", "status", 1, "create_time", now, "images", new JsonArray()));
            }
            if (!q.has("status")) p.addProperty("status", 1);
            apply(p, q);
            return o("product_id", Api.n(p, "id"));
        });
        r.put("/app-user/merchant-product/update", q -> {
            apply(mine(q), q);
            return o("product_id", q.n("product_id"));
        });
        r.put("/app-user/merchant-product/set-status", q -> {
            mine(q).addProperty("status", q.n("status"));
            return o();
        });
        r.put("/app-user/merchant-product/delete", q -> {
            PRODUCTS.remove(mine(q));
            return o();
        });
        r.put("/app-user/merchant-product/list", q -> {
            List<JsonElement> out = new ArrayList<>(products(Accounts.current(q).id, q.n("status")));
            return Api.page(out, q.i("page"), q.i("page_size"));
        });
        H detail = q -> {
            JsonObject p = find(q.n("product_id"));
            User u = Accounts.need(Accounts.byId(Api.n(p, "user_id")));
            return o("product", p, "user_uuid", u.uuid, "user_id", u.id);
        };
        r.put("/app-user/merchant-product/detail", detail);
        r.put("/app-user/merchant-product-detail", detail);
        r.put("/app-user/merchant-products", q -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : products(Accounts.need(Accounts.byUuid(q.s("user_uuid"))).id, 1)) {
                if (Api.matches(s(p, "name_json"), q.s("name_keyword"))) out.add(p);
            }
            return Api.page(out, q.i("page"), q.i("page_size"));
        });
    }

    private static JsonObject l(String... t) { return o("cn", t[0], "en", t[1], "ru", t[2]); }

    private static List<JsonObject> products(long userId, long status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : PRODUCTS) if (Api.n(p, "user_id") == userId && Api.n(p, "status") == status && !p.has("draft")) out.add(p);
        return out;
    }

    private static JsonObject find(long id) {
        for (JsonObject p : PRODUCTS) if (Api.n(p, "id") == id) return p;
        throw new Fail(404, "product not found");
    }

    private static JsonObject mine(Req q) {
        JsonObject p = find(q.n("product_id"));
        if (Api.n(p, "user_id") != Accounts.current(q).id) throw new Fail(403, "not your product");
        return p;
    }

    static JsonObject profile(User u) {
        JsonObject d = o("merchant_id", u.merchantId, "user_id", u.id, "user_uuid", u.uuid, "page_schema", u.schema, "draft_schema", "",
                "status", u.status, "reject_reason", "");
        for (Map.Entry<String, JsonElement> e : u.company.entrySet()) d.add(e.getKey(), e.getValue());
        return d;
    }

    private static String task(Req q, User u, String kind, long product) {
        String id = "task-" + Api.id();
        TASKS.put(id, o("id", id, "kind", kind, "user", u.id, "product", product, "step", 0, "state", "running",
                "in", o("file_urls", q.a("file_urls"), "image_urls", q.a("image_urls"), "text_content", q.s("text_content"))));
        return id;
    }

    /** Advances a task one step per poll; it is done after three polls. */
    private static JsonObject poll(Req q) {
        JsonObject t = TASKS.get(q.s("task_id"));
        if (t == null) throw new Fail(404, "task not found");
        int step = (int) Math.min(3, Api.n(t, "step") + 1);
        JsonArray steps = new JsonArray();
        for (int k = 0; k < 3; k++) {
            String st = k < step ? "done" : k == step ? "running" : "pending";
            steps.add(o("key", STEPS[k][0], "names_json", l(STEPS[k][1], STEPS[k][2], STEPS[k][3]).toString(), "state", st,
                    "estimated_seconds", 2, "progress_percent", k < step ? 100 : k == step ? 50 : 0, "details_json", ""));
        }
        t.addProperty("step", step);
        t.addProperty("state", step == 3 ? "done" : "running");
        t.add("steps", steps);
        return t;
    }

    // Page generation stand-in (no served package writes pages): blocks made from the posted
    // text, images and files and the user's own contact details.
    private static JsonObject page(User u, JsonObject t) {
        JsonObject in = t.getAsJsonObject("in");
        StringBuilder text = new StringBuilder(s(in, "text_content"));
        for (JsonElement f : in.getAsJsonArray("file_urls")) text.append('\n').append(Uploads.text(f.getAsString()));
        String body = text.toString().trim();
        String name = u.companyName().isEmpty() ? body.split("\n")[0] : u.companyName();
        JsonArray imgs = in.getAsJsonArray("image_urls");
        JsonArray blocks = new JsonArray();
        block(blocks, "hero_image", l("首页", "Welcome", "Главная"), o("title", Api.i18n(name), "subtitle", Api.i18n(body.split("[.。\n]")[0]),
                "background_image_url", imgs.size() > 0 ? imgs.get(0).getAsString() : ""));
        block(blocks, "rich_text", l("公司介绍", "About us", "О компании"), o("content", Api.i18n(body)));
        JsonArray pics = new JsonArray(), files = new JsonArray();
        for (JsonElement e : imgs) pics.add(o("image_url", e.getAsString(), "caption", o()));
        for (JsonElement e : in.getAsJsonArray("file_urls")) files.add(o("label", Api.i18n(Uploads.name(e.getAsString())), "value", l(e.getAsString(), e.getAsString(), e.getAsString())));
        if (pics.size() > 0) block(blocks, "image_carousel", l("图片", "Gallery", "Галерея"), o("items", pics));
        if (files.size() > 0) block(blocks, "key_value_list", l("资料", "Documents", "Документы"), o("items", files));
        block(blocks, "contact_card", l("联系方式", "Contact", "Контакты"), o("items", Accounts.list(
                o("label", l("联系人", "Contact", "Контакт"), "value", u.name), o("label", l("电话", "Phone", "Телефон"), "value", u.phone))));
        JsonObject info = o("company_name", name, "contact_name", u.name, "company_introduction", body);
        for (String k : new String[] {"business_scope", "contact_position", "city_name", "location_name", "company_logo"}) info.addProperty(k, s(u.company, k));
        return o("version", "1.0", "blocks", blocks, "merchant_info", info, "required_fields", Accounts.list("merchant_info.company_name"));
    }

    private static void block(JsonArray blocks, String type, JsonObject title, JsonObject data) {
        data.add("title", title);
        blocks.add(o("id", "b" + (blocks.size() + 1), "type", type, "sort", blocks.size() + 1, "visible", true, "title", title, "data", data));
    }

    // Product generation stand-in: the first line names the product, the rest describes it, and
    // "key: value" lines become its specs.
    private static JsonObject product(String text) {
        String[] lines = text.trim().split("\n");
        JsonArray specs = new JsonArray();
        for (String line : lines) {
            String[] kv = line.split("[:：]", 2);
            if (kv.length == 2 && !kv[0].trim().isEmpty()) specs.add(o("key", Api.i18n(kv[0].trim()), "val", Api.i18n(kv[1].trim())));
        }
        String rest = text.trim().contains("\n") ? text.trim().substring(text.trim().indexOf('\n') + 1).trim() : text.trim();
        return o("name", Api.i18n(lines[0].trim()), "description", Api.i18n(rest), "marketing_copy", Api.i18n(lines[0].trim()), "specs", specs);
    }

    private static JsonArray images(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject i = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : o("image_url", Api.str(e));
            if (!i.has("image_url")) i.addProperty("image_url", s(i, "url"));
            String url = s(i, "image_url").toLowerCase(java.util.Locale.ROOT);
            if (!i.has("id")) i.addProperty("id", Api.id());
            if (!i.has("media_type")) i.addProperty("media_type", url.matches(".*\\.(mp4|mov|3gp|webm|mkv)$") ? 2 : 1);
            if (!i.has("is_cover")) i.addProperty("is_cover", out.size() == 0 ? 1 : 0);
            if (!i.has("sort_order")) i.addProperty("sort_order", out.size());
            out.add(i);
        }
        return out;
    }

    /** Takes the product fields as posted: *_json texts, or product_json / name, description, marketing_copy, specs, and images or image_urls. */
    private static void apply(JsonObject p, Req q) {
        JsonObject pj = q.has("product_json") ? Api.obj(q.json.get("product_json")) : q.json;
        String[] keys = {"name", "description", "marketing_copy", "specs"};
        for (String k : keys) {
            JsonElement e = q.has(k + "_json") ? q.json.get(k + "_json") : pj.get(k);
            if (e == null || e.isJsonNull()) continue;
            p.addProperty(k + "_json", e.isJsonPrimitive() && !q.has(k + "_json") ? Api.i18n(e.getAsString()).toString() : Api.str(e));
        }
        if (q.has("images") || q.has("image_urls")) p.add("images", images(q.has("images") ? q.a("images") : q.a("image_urls")));
        if (q.has("status")) p.addProperty("status", q.n("status"));
        p.addProperty("update_time", Api.now());
        p.remove("draft");
    }

    private Merchants() { }
}
