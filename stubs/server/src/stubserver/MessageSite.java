// Server stand-in: the message site under learn-center (ps/?cmd=message.json&reqparam={"<message id>": {...}}),
// answering {"<message id>": {...}} beside the envelope; message ids: /learnCenter/searchWord (the data file's
// "dictionary"). The text screen asks the same of learn-center/learnCenter/searchWord, answered alike.
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class MessageSite {

    static final String SEARCH_WORD = "/learnCenter/searchWord";

    private MessageSite() {
    }

    static void register(StubServer s) {
        s.on("ps", r -> {
            JsonObject req;
            try {
                req = JsonParser.parseString(r.need("reqparam")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "reqparam is not a JSON object");
            }
            if (!req.has(SEARCH_WORD) || !req.get(SEARCH_WORD).isJsonObject()) {
                throw new ApiError(404, "unknown message " + req.keySet());
            }
            JsonElement word = req.getAsJsonObject(SEARCH_WORD).get("word");
            if (word == null || !word.isJsonPrimitive() || word.getAsString().trim().isEmpty()) {
                throw new ApiError(400, "word is required");
            }
            return new Reply(null).with(SEARCH_WORD, searchWord(r.store, word.getAsString().trim()));
        }, StubServer.LEARN);
        s.on("learnCenter/searchWord", r -> searchWord(r.store, r.need("word")), StubServer.LEARN);
    }

    /** The entry with "ret" 0, or {"ret": 1, "word"} when the data file has no such word. */
    private static JsonObject searchWord(Store store, String word) {
        for (JsonElement e : store.data.getAsJsonArray("dictionary")) {
            JsonObject entry = e.getAsJsonObject();
            if (word.equalsIgnoreCase(entry.get("word").getAsString())) {
                JsonObject out = entry.deepCopy();
                out.addProperty("ret", 0);
                return out;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", 1);
        out.addProperty("word", word);
        return out;
    }
}
