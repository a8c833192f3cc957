// Backend stand-in for the app's server, translation: text, speech, TTS, image, document and
// video translation (jobs answer "processing" on the first poll, then the result), and the text,
// audio, image and document histories. The translations themselves are the plain stand-ins of
// Api (tr, speech, pcm): no served package can translate, recognise speech or speak.
package jfim.backend;

import static jfim.backend.Api.o;
import static jfim.backend.Api.s;
import static jfim.backend.Api.tr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import jfim.backend.Api.Fail;
import jfim.backend.Api.H;
import jfim.backend.Api.Req;

final class Trans {
    private static final Map<Long, List<JsonObject>> TEXTS = new HashMap<>(), AUDIOS = new HashMap<>();
    private static final Map<String, JsonObject> JOBS = new HashMap<>();
    private static final List<JsonObject> PICS = new ArrayList<>(), DOCS = new ArrayList<>();

    static void routes(Map<String, H> r) {
        r.put("/ai_translate/text", q -> {
            String t = q.s("text"), to = q.s("to");
            if (t.trim().isEmpty()) throw new Fail(400, "text is required");
            JsonObject all = Api.i18n(t);
            if (!to.isEmpty()) all.addProperty(to, tr(to, t));
            return o("translations", all, "from", Api.lang(t));
        });
        r.put("/ai_translate/youdao-tts", q -> o("audio_base64", Base64.getEncoder().encodeToString(tts(q.s("text"))), "mime_type", "audio/wav"));
        r.put("/ai_translate/short-audio", q -> {
            String to = q.s("translate_to"), text = Api.speech(spoken(to), Api.seconds(Uploads.bytes(q.s("audio_url"))));
            return o("transcript", text, "translated_text", Boolean.parseBoolean(q.s("translate")) ? tr(to, text) : "");
        });
        r.put("/aiTransmit/agent/short_audio_translate", q -> {
            String to = q.s("to"), text = Api.speech(spoken(to), Base64.getMimeDecoder().decode(q.s("file")).length / 32000.0);
            return o("recognizedText", text, "translatedText", Boolean.parseBoolean(q.s("isTrans")) ? tr(to, text) : "");
        });
        r.put("/api/translate/text", q -> new Backend.Envelope(o("code", 0, "errMsg", "", "translated_text", tr(q.s("to"), q.s("text")))));
        r.put("/api/translate/ali_voice_qwen", q -> {
            Api.Part audio = q.parts().get("audio");
            String to = q.part("to"), text = Api.speech(q.part("from"), audio == null ? 0 : Api.seconds(audio.data));
            String url = Uploads.put(tts(tr(to, text)), "audio/wav", "tts", "speech.wav");
            return new Backend.Envelope(o("code", 0, "errMsg", "", "success", true, "original_text", text, "translated_text", tr(to, text), "audio_url", url));
        });
        r.put("/aiTransmit/agent/save_text_translate_history", q -> {
            long id = Api.id();
            mine(TEXTS, q).add(0, o("id", id, "typeId", q.n("type_id"), "from", q.s("from"), "to", q.s("to"), "sourceText", q.s("source_text"),
                    "translateText", q.s("translate_text"), "createTime", Api.now()));
            return o("id", id);
        });
        r.put("/aiTransmit/agent/get_text_translate_history_list", q -> Api.page(mine(TEXTS, q), q.i("page"), q.i("page_size")));
        r.put("/aiTransmit/agent/save_audio_translate_history", q -> {
            List<JsonObject> list = mine(AUDIOS, q);
            JsonObject h = null;
            for (JsonObject x : list) if (Api.n(x, "id") == q.n("history_id")) h = x;
            if (h == null) list.add(0, h = o("id", Api.id(), "typeId", q.n("type_id"), "typeName", "audio", "createTime", Api.now(), "details", new JsonArray()));
            List<String> ids = new ArrayList<>();
            for (JsonElement e : q.a("details")) {
                JsonObject d = e.getAsJsonObject();
                long id = Api.id();
                ids.add(String.valueOf(id));
                h.getAsJsonArray("details").add(o("id", id, "from", s(d, "from"), "to", s(d, "to"), "sourceAudio", s(d, "source_audio"),
                        "sourceText", s(d, "source_text"), "translateText", s(d, "translate_text")));
            }
            return o("id", String.valueOf(Api.n(h, "id")), "detailIds", ids);
        });
        r.put("/aiTransmit/agent/get_audio_translate_history_list", q -> Api.page(mine(AUDIOS, q), q.i("page"), q.i("page_size")));
        r.put("/aiTransmit/image_translate_youdao", q -> image(q, "completed"));
        r.put("/aiTransmit/submitImageTranslate", q -> image(q, "succeeded"));
        r.put("/aiTransmit/list_img_translate_history", q -> history(PICS, q));
        r.put("/aiTransmit/submitDocLayoutTranslatePaddleOCR", q -> {
            String url = q.s("url"), to = q.s("to");
            byte[] file = Uploads.bytes(url);
            JsonObject res = job("doc:" + q.s("doc_id") + ":" + to, () -> {
                // Document translation stand-in: a text file's lines, whatever type it was sent with (else the file's name and size),
                // become the source markdown, and each line is tagged with the target language.
                String src = Uploads.text(url);
                if (src.isEmpty()) src = "# " + Uploads.name(url) + "\n\n" + file.length + " bytes";
                StringBuilder dst = new StringBuilder();
                for (String line : src.split("\n", -1)) {
                    String head = line.replaceFirst("^(#*\\s*).*$", "$1"), rest = line.substring(head.length());
                    dst.append(head).append(rest.trim().isEmpty() ? rest : tr(to, rest)).append('\n');
                }
                long now = System.currentTimeMillis();
                JsonObject d = o("id", Api.id(), "docId", q.s("doc_id"), "user_id", q.s("user_id"), "status", "completed", "fileType", q.n("file_type"),
                        "to", to, "documentUrl", url, "sourceMarkdown", src, "translatedMarkdown", dst.toString().trim(), "errorMessage", "",
                        "createTime", String.valueOf(now), "updateTime", String.valueOf(now));
                DOCS.add(0, d);
                return d;
            });
            return res != null ? res : o("status", "processing", "sourceMarkdown", "", "translatedMarkdown", "");
        });
        r.put("/aiTransmit/listDocTranslateHistory", q -> history(DOCS, q));
        r.put("/aiTransmit/submitVideoTranslate", q -> {
            String url = q.s("video_url");
            Uploads.Blob v = Uploads.get(url);
            if (v == null) throw new Fail(404, "no such uploaded video: " + url);
            // Video translation stand-in: the "translated" video is a copy of the uploaded one.
            JsonObject res = job("video:" + q.s("video_id") + ":" + q.s("to"), () ->
                    o("status", "succeeded", "translatedUrl", Uploads.put(v.data, v.type, "trans_result", Uploads.name(url)), "errorMessage", ""));
            return res != null ? res : o("status", "processing");
        });
    }

    /** The spoken language is not sent: the stand-in takes cn, or ru when the target is cn. */
    private static String spoken(String to) { return "cn".equals(Api.code(to)) ? "ru" : "cn"; }

    static byte[] tts(String text) { return Api.wav(Api.pcm(Math.min(3000, 300 + 60 * text.length()))); }

    private static List<JsonObject> mine(Map<Long, List<JsonObject>> m, Req q) {
        return m.computeIfAbsent((long) Accounts.current(q).id, k -> new ArrayList<>());
    }

    /** A job keyed by the client's id: the first poll answers null ("processing"), later ones the result, made once. */
    private static JsonObject job(String key, Callable<JsonObject> make) throws Exception {
        JsonObject j = JOBS.computeIfAbsent(key, k -> new JsonObject());
        if (!j.has("polled")) {
            j.addProperty("polled", true);
            return null;
        }
        if (!j.has("result")) j.add("result", make.call());
        return j.getAsJsonObject("result");
    }

    private static Object image(Req q, String doneState) throws Exception {
        String url = q.s("image_url"), to = q.s("to");
        Uploads.Blob img = Uploads.get(url);
        if (img == null) throw new Fail(404, "no such uploaded image: " + url);
        String key = q.has("img_id") ? q.s("img_id") : q.has("image_id") ? q.s("image_id") : url;
        JsonObject res = job("img:" + key + ":" + to, () -> {
            // Image translation stand-in: the "translated" picture is a copy of the uploaded one,
            // and the description says what was received.
            String out = Uploads.put(img.data, img.type, "trans_result", Uploads.name(url));
            String desc = "Image " + Uploads.name(url) + ", " + img.data.length + " bytes";
            PICS.add(0, o("id", String.valueOf(Api.id()), "user_id", q.s("user_id"), "from", q.s("from"), "to", to, "description", tr(to, desc),
                    "sourceImageUrl", url, "translatedImageUrl", out, "createTime", String.valueOf(System.currentTimeMillis())));
            return o("renderedImage", out, "translatedUrl", out, "description", tr(to, desc), "errorMessage", "",
                    "picDescription", o("cn", tr("cn", desc), "ru", tr("ru", desc), "src", desc, "dst", tr(to, desc)));
        });
        if (res == null) return o("status", "processing");
        JsonObject d = res.deepCopy();
        d.addProperty("status", doneState);
        return d;
    }

    private static JsonObject history(List<JsonObject> all, Req q) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : all) if (s(x, "user_id").equals(q.s("user_id"))) out.add(x);
        return Api.page(out, q.i("page"), q.i("page_size"));
    }

    private Trans() { }
}
