// Backend stand-in for the app's server, AI: the chat stream (SSE events progress, content_chunk,
// final, message_saved), sessions and their messages, feedback, recommended questions, moment
// text generation, call summaries and the two WebSocket endpoints (real-time speech text, AI
// voice chat). The answers are stand-ins computed from the input: no served package can answer,
// recognise speech or speak.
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import jfim.backend.Accounts.User;
import jfim.backend.Api.Fail;
import jfim.backend.Api.H;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

final class Ai {
    private static final Map<String, JsonObject> SESSIONS = new LinkedHashMap<>();
    private static final Map<String, TreeMap<Long, byte[]>> CHUNKS = new HashMap<>();
    private static final Map<String, JsonObject> SUMMARIES = new HashMap<>();
    private static int faqOffset;

    static void routes(Map<String, H> r) {
        r.put("/agent/chat/stream", q -> {
            User u = Accounts.byId(q.n("current_user_id"));
            if (u == null) return new MockResponse().setHeader("Content-Type", "application/json").setBody(o("code", 501, "errMsg", "login expired").toString());
            String query = q.s("query"), lang = Api.code(q.s("language"));
            JsonObject s = SESSIONS.get(q.s("session_id"));
            if (s == null || Api.n(s, "user") != u.id) {
                String id = "s" + Api.id();
                SESSIONS.put(id, s = o("session_id", id, "user", u.id, "title", query.length() > 30 ? query.substring(0, 30) : query,
                        "tab_type", q.s("type"), "messages", new JsonArray()));
            }
            List<String> names = new ArrayList<>();
            String md = answer(query, lang, names);
            JsonArray sug = new JsonArray();
            for (String n : names.subList(0, Math.min(3, names.size()))) sug.add(o("id", "q" + Api.id(), "text", tr(lang, "Tell me more about " + n), "intent_hint", "general"));
            JsonObject fin = o("type", "final", "session_id", s_(s), "render_mode", "markdown", "markdown_content", md, "suggested_questions", sug);
            // Questions that match moments get them as cards (simple ones when asking for a supplier or
            // merchant), with the markdown kept for screens that show text only.
            JsonObject act = action(query, lang);
            boolean simple = query.matches("(?is).*(supplier|merchant|供应商|商家).*");
            JsonArray cards = act != null ? new JsonArray() : cards(query, lang, u, simple);
            if (act != null) {
                md = s(act, "summary");
                fin = o("type", "final", "session_id", s_(s), "render_mode", "action_instruction", "summary", md, "action_instruction", act);
            } else if (cards.size() > 0) {
                fin.addProperty("render_mode", simple ? "simple_card" : "native_card");
                fin.addProperty("summary", tr(lang, "Found " + cards.size() + " moments"));
                fin.add("card_items", cards);
            }
            long now = Api.now(), answerId = Api.id();
            JsonArray msgs = s.getAsJsonArray("messages");
            msgs.add(o("id", Api.id(), "role", "user", "content", query, "intent", "general", "render_mode", "", "render_data", "", "created_at", Api.ts(now)));
            msgs.add(o("id", answerId, "role", "assistant", "content", md, "intent", "general", "render_mode", s(fin, "render_mode"), "render_data", fin.toString(),
                    "action_instruction", "", "created_at", Api.ts(now)));
            s.addProperty("updated", now);
            StringBuilder sse = new StringBuilder();
            event(sse, o("type", "progress", "message", tr(lang, "Searching merchants, products and moments")));
            for (int k = 0; s(fin, "render_mode").equals("markdown") && k < md.length(); k += 24) event(sse, o("type", "content_chunk", "delta", md.substring(k, Math.min(md.length(), k + 24))));
            event(sse, fin);
            event(sse, o("type", "message_saved", "message_id", answerId));
            return new MockResponse().setHeader("Content-Type", "text/event-stream").setBody(sse.toString()).throttleBody(256, 40, TimeUnit.MILLISECONDS);
        });
        r.put("/agent/sessions", q -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject s : SESSIONS.values()) if (Api.n(s, "user") == q.n("current_user_id")) mine.add(s);
            mine.sort((a, b) -> Long.compare(Api.n(b, "updated"), Api.n(a, "updated")));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject s : mine) {
                JsonArray m = s.getAsJsonArray("messages");
                String last = s(m.get(m.size() - 1).getAsJsonObject(), "content");
                out.add(o("session_id", s_(s), "title", s(s, "title"), "tab_type", s(s, "tab_type"), "last_message_preview",
                        last.length() > 60 ? last.substring(0, 60) : last, "message_count", m.size(), "last_message_at", Api.ts(Api.n(s, "updated")),
                        "updated_at", Api.ts(Api.n(s, "updated"))));
            }
            JsonObject p = Api.page(out, q.i("page"), q.i("page_size"));
            return o("sessions", p.get("list"), "total", out.size(), "page", Math.max(1, q.i("page")), "page_size", q.i("page_size"));
        });
        r.put("/agent/sessions/messages", q -> {
            JsonObject s = SESSIONS.get(q.s("session_id"));
            if (s == null) throw new Fail(404, "session not found");
            JsonArray m = s.getAsJsonArray("messages");
            int size = q.i("page_size") > 0 ? q.i("page_size") : 10, page = Math.max(1, q.i("page"));
            int to = Math.max(0, m.size() - (page - 1) * size), from = Math.max(0, to - size);
            JsonArray out = new JsonArray();
            for (int k = from; k < to; k++) out.add(m.get(k));
            return o("messages", out, "has_more", from > 0, "page", page, "page_size", size, "total", m.size());
        });
        r.put("/agent/messages/feedback", q -> {
            for (JsonObject s : SESSIONS.values()) for (JsonElement e : s.getAsJsonArray("messages")) {
                if (Api.n(e.getAsJsonObject(), "id") == q.n("message_id")) {
                    e.getAsJsonObject().addProperty("feedback_type", q.s("feedback_type"));
                    e.getAsJsonObject().addProperty("feedback_reason", q.s("reason"));
                    return o();
                }
            }
            throw new Fail(404, "message not found");
        });
        r.put("/agent/faq/recommended", q -> {
            // Recommended questions are the ones users asked most recently.
            Set<String> asked = new LinkedHashSet<>();
            List<JsonObject> all = new ArrayList<>(SESSIONS.values());
            for (int k = all.size() - 1; k >= 0; k--) {
                JsonArray m = all.get(k).getAsJsonArray("messages");
                for (int j = m.size() - 1; j >= 0; j--) if ("user".equals(s(m.get(j).getAsJsonObject(), "role"))) asked.add(s(m.get(j).getAsJsonObject(), "content"));
            }
            List<String> list = new ArrayList<>(asked);
            if ("true".equals(q.s("is_switch")) && list.size() > 5) faqOffset += 5;
            JsonArray items = new JsonArray();
            for (int k = 0; k < Math.min(5, list.size()); k++) items.add(o("id", k + 1, "question", Api.i18n(list.get((faqOffset + k) % list.size())).toString()));
            return o("items", items);
        });
        r.put("/aiTransmit/agent/generate_message", q -> {
            // Post-writing stand-in: the post text is the request in three languages, its tags
            // are its first words, and the category is the general one.
            String text = q.s("query");
            JsonArray tags = new JsonArray();
            for (String w : text.split("[\\s,.，。!?！？]+")) if (w.length() > 1 && tags.size() < 3) tags.add(o("names_i18n", Api.i18n(w)));
            return o("text", o("result", true, "error_msg", "", "contents_i18n", Api.i18n(text), "tags", tags,
                    "category", o("names_i18n", o("cn", "动态", "en", "Moments", "ru", "Моменты"))).toString());
        });
        r.put("/aiTransmit/storeAudioSummary", q -> {
            Api.Part data = q.parts().get("data");
            if (data == null || q.part("messageId").isEmpty()) throw new Fail(400, "messageId and data are required");
            CHUNKS.computeIfAbsent(q.part("messageId"), k -> new TreeMap<>()).put(Long.parseLong(q.part("index").trim()), data.data);
            return o();
        });
        r.put("/aiTransmit/summaryAudioUploadComplete", q -> {
            TreeMap<Long, byte[]> parts = CHUNKS.get(q.s("messageId"));
            int got = parts == null ? 0 : parts.size();
            if (got != q.i("totalParts")) throw new Fail(400, "received " + got + " of " + q.i("totalParts") + " parts");
            long bytes = 0;
            for (byte[] b : parts.values()) bytes += b.length;
            // Call summary stand-in (no served package summarises speech): it says how much call
            // audio arrived.
            String en = "Call audio received: " + got + " parts, " + bytes + " bytes.";
            SUMMARIES.put(q.s("messageId"), o("messageId", q.s("messageId"), "sumCn", tr("cn", en), "sumRu", tr("ru", en), "sumEn", en));
            return o();
        });
        r.put("/aiTransmit/summaryGetBatch", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : q.a("queries")) {
                JsonObject sum = SUMMARIES.get(s(e.getAsJsonObject(), "messageId"));
                if (sum != null) out.add(sum);
            }
            return o("summarys", out);
        });
        r.put("/aiTransmit/realTimeTran/ws", q -> new MockResponse().withWebSocketUpgrade(new Speech(q.param("speakerLang"), false)));
        r.put("/translate", q -> new MockResponse().withWebSocketUpgrade(new Speech(q.param("speakerLang"), true)));
        r.put("/ai_voice_chat", q -> new MockResponse().withWebSocketUpgrade(new Voice(q.param("language"), q.param("translateTo"))));
    }

    private static String s_(JsonObject s) { return s(s, "session_id"); }

    private static void event(StringBuilder sse, JsonObject e) { sse.append("data: ").append(e).append("\n\n"); }

    // Action stand-in: "add friend <name|phone>", "send <name|phone>: <text>" and "translate <text>"
    // (or 加好友 / 发消息 / 翻译) become the action the app offers to carry out.
    private static JsonObject action(String query, String lang) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)^(add friend|加好友|send|发消息|translate|翻译)\\s*(.+?)(?:\\s*[:：]\\s*(.+))?$").matcher(query.trim());
        if (!m.matches()) return null;
        String verb = m.group(1).toLowerCase(), who = m.group(2).trim();
        JsonArray buttons = Accounts.list(o("type", "confirm", "label", Api.i18n("Confirm")), o("type", "cancel", "label", Api.i18n("Cancel")));
        if (verb.equals("translate") || verb.equals("翻译")) {
            String text = m.group(3) == null ? who : who + ": " + m.group(3), from = Api.lang(text), to = !lang.equals(from) ? lang : from.equals("cn") ? "en" : "cn";
            return o("action_type", "translate", "summary", tr(lang, "Translation"), "params", o("source_text", text, "source_lang", from, "target_lang", to, "with_tts", true));
        }
        User t = null;
        for (User x : Accounts.USERS.values()) if (x.name.equalsIgnoreCase(who) || x.phone.equals(who)) t = x;
        if (t == null) return o("action_type", "none", "summary", tr(lang, "No user named " + who));
        boolean add = verb.equals("add friend") || verb.equals("加好友");
        if (!add && m.group(3) == null) return null;
        return o("action_type", add ? "add_friend" : "send_message", "summary", tr(lang, add ? "Add " + t.name + " as a friend?" : "Send this to " + t.name + "?"),
                "params", o("target_user_uuid", t.uuid, "target_username", t.name, "target_phone", t.phone, "content", add ? "" : m.group(3)),
                "confirm_message", Api.i18n(add ? "Add " + t.name + " as a friend?" : "Send this message?"), "confirm_buttons", buttons);
    }

    // The approved moments whose text matches, as moment cards or as simple cards.
    private static JsonArray cards(String query, String lang, User u, boolean simple) {
        JsonArray out = new JsonArray();
        for (JsonObject p : Moments.POSTS) {
            JsonObject c = Api.obj(p.get("contents_i18n")), v = Moments.view(p, u.id);
            String t = s(c, lang).isEmpty() ? s(c, "original") : s(c, lang);
            if (Api.n(p, "status") != 1 || t.isEmpty() || !Api.matches(t, query) || out.size() >= 10) continue;
            out.add(!simple ? v : o("id", Api.n(p, "message_id"), "title", t, "subtitle", s(v, "company_name").isEmpty() ? s(v, "username") : s(v, "company_name"),
                    "tags", new JsonArray(), "image_url", "", "metadata", o("user_id", Api.n(p, "user_id"), "username", s(v, "username"),
                    "like_count", Api.n(p, "like_count"), "comment_count", Api.n(p, "comment_count"), "create_time", Api.n(p, "create_time"), "rerank_reason", t.length() > 60 ? t.substring(0, 60) : t)));
        }
        return out;
    }

    // AI answer stand-in (no served package answers questions): the question is looked up in this
    // backend's own merchants, products and moments, and the matches are listed.
    private static String answer(String query, String lang, List<String> names) {
        StringBuilder md = new StringBuilder("### ").append(query).append("\n\n");
        int before = md.length();
        for (User u : Accounts.USERS.values()) {
            StringBuilder all = new StringBuilder();
            for (Map.Entry<String, JsonElement> e : u.company.entrySet()) all.append(' ').append(Api.str(e.getValue()));
            if (u.companyName().isEmpty() || !Api.matches(all.toString(), query) || names.size() >= 5) continue;
            md.append("- **").append(u.companyName()).append("** ").append(s(u.company, "business_scope")).append('\n');
            names.add(u.companyName());
        }
        for (JsonObject p : Merchants.PRODUCTS) {
            JsonObject name = Api.obj(p.get("name_json"));
            String n = s(name, lang).isEmpty() ? s(name, "cn") : s(name, lang);
            if (p.has("draft") || Api.n(p, "status") != 1 || !Api.matches(n, query) || names.size() >= 8) continue;
            md.append("- ").append(n).append('\n');
            names.add(n);
        }
        int posts = 0;
        for (JsonObject p : Moments.POSTS) {
            JsonObject c = Api.obj(p.get("contents_i18n"));
            String t = s(c, lang).isEmpty() ? s(c, "original") : s(c, lang);
            if (Api.n(p, "status") == 1 && !t.isEmpty() && Api.matches(t, query) && posts++ < 5) md.append("> ").append(t).append("\n\n");
        }
        if (md.length() == before) md.append(tr(lang, "Nothing here matches this question yet."));
        return md.toString().trim();
    }

    /** Real-time speech text: PCM (16 kHz, 16-bit) in; an interim result every half second and a final one per 2 s of audio out. */
    static final class Speech extends WebSocketListener {
        private final String lang;
        private final boolean call;
        private long bytes, start;
        private int halves;
        // Sentence ids are unique across every socket of the backend (both sides of a call show each other's).
        private long sentence = Api.id();

        Speech(String lang, boolean call) { this.lang = Api.code(lang); this.call = call; }

        @Override
        public void onMessage(WebSocket ws, ByteString pcm) {
            bytes += pcm.size();
            double sec = (bytes - start) / 32000.0;
            if (sec >= 2) {
                send(ws, Api.speech(lang, sec), true);
                start = bytes;
                halves = 0;
                sentence = Api.id();
            } else if ((int) (sec * 2) > halves) {
                halves = (int) (sec * 2);
                send(ws, Api.speech(lang, sec), false);
            }
        }

        private void send(WebSocket ws, String text, boolean fin) {
            if (!call) {
                ws.send(o("origin", text, "middle", !fin).toString());
                return;
            }
            String to = "cn".equals(lang) ? "ru" : "cn";
            // A sentence's final translation comes before its final recognition (the subtitle view closes a sentence on the latter).
            if (fin) ws.send(o("type", "translate", "text", tr(to, text), "isFinal", true, "sentenceId", "s" + sentence).toString());
            ws.send(o("type", "recognize", "text", text, "isFinal", fin, "sentenceId", "s" + sentence).toString());
            if (!fin) ws.send(o("type", "translate", "text", tr(to, text), "isFinal", false, "sentenceId", "s" + sentence).toString());
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); }
    }

    /** AI voice chat: started + session_ready on open; per 1.5 s of PCM a user turn and a spoken (tone) answer. */
    static final class Voice extends WebSocketListener {
        private final String lang, to;
        private long bytes;
        private int halves;

        Voice(String lang, String to) { this.lang = Api.code(lang); this.to = Api.code(to); }

        @Override
        public void onOpen(WebSocket ws, okhttp3.Response response) {
            ws.send(o("action", "started").toString());
            ws.send(o("action", "session_ready").toString());
        }

        @Override
        public void onMessage(WebSocket ws, ByteString pcm) {
            if (bytes == 0) ws.send(o("action", "speech_started").toString());
            bytes += pcm.size();
            double sec = bytes / 32000.0;
            if ((int) (sec * 2) > halves) {
                halves = (int) (sec * 2);
                ws.send(o("action", "user_speech", "transcript", Api.speech(lang, sec)).toString());
            }
            if (sec >= 1.5) {
                String reply = tr(lang, "I heard " + String.format(java.util.Locale.ROOT, "%.1f", sec) + " seconds of speech.");
                ws.send(o("action", "ai_text", "text", reply, "translated_text", tr(to, reply)).toString());
                ws.send(o("action", "ai_audio", "audio_base64", Base64.getEncoder().encodeToString(Api.pcm(600))).toString());
                ws.send(o("action", "response_complete").toString());
                bytes = 0;
                halves = 0;
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); }
    }

    private Ai() { }
}
