/*
 * Builds a fixed sample JSON payload for one listing: its text, a category and two tags, each
 * localized under cn, ru and en keys. createJsonString uses Gson and wraps that content in a
 * code/data envelope. createJsonStringSimple builds the same content with org.json and returns it
 * without the envelope. Neither method takes input or keeps state, so every call yields the same
 * string. Both return null instead of throwing if construction fails.
 */
package com.alrinex.jfim.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * 使用 Gson 方式创建包含多语言翻译内容的 JSON 字符串
     */
    public static String createJsonString() {
        try {
            // Pretty printing applies to both toJson calls below, so the inner text and the
            // envelope are both multi-line, with two-space indents.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            // 构建内层JSON对象
            JsonObject innerJson = new JsonObject();
            innerJson.addProperty("result", true);
            innerJson.addProperty("error_msg", "");

            // contents_i18n 对象
            JsonObject contentsI18n = new JsonObject();
            contentsI18n.addProperty("cn", "大量松木/白桦木现货供应，欢迎咨询");
            contentsI18n.addProperty("ru", "Большой запас сосны и берёзы");
            contentsI18n.addProperty("en", "A large quantity of pine/ash wood is available for immediate purchase. Please feel free to inquire.");
            innerJson.add("contents_i18n", contentsI18n);

            // category 对象
            JsonObject category = new JsonObject();
            JsonObject namesI18n = new JsonObject();
            namesI18n.addProperty("cn", "供应信息");
            namesI18n.addProperty("ru", "Предложение");
            namesI18n.addProperty("en", "Supply information");
            category.add("names_i18n", namesI18n);
            innerJson.add("category", category);

            // tags 数组
            JsonArray tagsArray = new JsonArray();

            JsonObject tag1 = new JsonObject();
            JsonObject tag1NamesI18n = new JsonObject();
            tag1NamesI18n.addProperty("cn", "木材");
            tag1NamesI18n.addProperty("ru", "Древесина");
            tag1NamesI18n.addProperty("en", "Wood");
            tag1.add("names_i18n", tag1NamesI18n);
            tagsArray.add(tag1);

            JsonObject tag2 = new JsonObject();
            JsonObject tag2NamesI18n = new JsonObject();
            tag2NamesI18n.addProperty("cn", "批发");
            tag2NamesI18n.addProperty("ru", "Оптом");
            tag2NamesI18n.addProperty("en", "Wholesale");
            tag2.add("names_i18n", tag2NamesI18n);
            tagsArray.add(tag2);

            innerJson.add("tags", tagsArray);

            // 将内层JSON转换为字符串
            String contentString = gson.toJson(innerJson);

            // 构建外层JSON对象
            JsonObject outerJson = new JsonObject();
            // The envelope always reports code 0; success or failure of the content is carried
            // only inside the inner result field.
            outerJson.addProperty("code", 0);

            JsonObject data = new JsonObject();
            // The inner object is stored as a string value, not as a nested object, so its quotes
            // and line breaks come out escaped in the final output. A consumer must parse
            // data.text a second time to reach result, tags and the other fields.
            data.addProperty("text", contentString);
            outerJson.add("data", data);

            return gson.toJson(outerJson);

        } catch (Exception e) {
            // Any failure is printed to standard output and turned into a null return, so callers
            // must check for null rather than catch an exception.
            e.printStackTrace();
            System.out.println("url:生成错误 " + e.getMessage());
            return null;
        }
    }

    /**
     * 使用更简洁的方式创建JSON字符串
     */
    public String createJsonStringSimple() {
        // Unlike createJsonString, this is an instance method and produces only the inner content,
        // without the code/data envelope.
        try {
            JSONObject contentJson = new JSONObject()
                    .put("result", true)
                    .put("error_msg", "")
                    .put("contents_i18n", new JSONObject()
                            .put("cn", "大量松木/白桦木现货供应，欢迎咨询")
                            .put("ru", "Большой запас сосны и берёзы")
                            .put("en", "A large quantity of pine/ash wood is available for immediate purchase. Please feel free to inquire."))
                    .put("category", new JSONObject()
                            .put("names_i18n", new JSONObject()
                                    .put("cn", "供应信息")
                                    .put("ru", "Предложение")
                                    .put("en", "Supply information")))
                    .put("tags", new JSONArray()
                            .put(new JSONObject()
                                    .put("names_i18n", new JSONObject()
                                            .put("cn", "木材")
                                            .put("ru", "Древесина")
                                            .put("en", "Wood")))
                            .put(new JSONObject()
                                    .put("names_i18n", new JSONObject()
                                            .put("cn", "批发")
                                            .put("ru", "Оптом")
                                            .put("en", "Wholesale"))));

            return contentJson.toString(4);

        } catch (Exception e) {
            // JSONObject.put and toString(4) declare JSONException; any such failure becomes a
            // null return here, and toString(4) indents each nesting level by four spaces.
            e.printStackTrace();
            return null;
        }
    }
}
