package com.lanreria.core.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.lanreria.core.config.CoreConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Unwraps the reply envelope named in {@link CoreConfig.Net}: a code other than the success code
 * becomes a {@link ServerException}; otherwise the body field is read as the asked type. A reply
 * without the code field is read whole.
 */
public class CommentConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;
    private final Type type;

    CommentConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            JsonElement root = JsonParser.parseString(value.string());
            CoreConfig.Net net = CoreConfig.Net.INSTANCE;
            JsonElement body = root;
            if (root.isJsonObject() && root.getAsJsonObject().has(net.getResponseCodeName())) {
                JsonObject envelope = root.getAsJsonObject();
                int code = envelope.get(net.getResponseCodeName()).getAsInt();
                JsonElement msg = envelope.get(net.getResponseMsgName());
                if (code != net.getResponseSuccessCode()) {
                    throw new ServerException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                }
                body = envelope.get(net.getResponseBodyName());
            }
            return read(body);
        } finally {
            value.close();
        }
    }

    /**
     * An absent body is read as an empty object (or an empty string), since an Observable cannot
     * carry null.
     */
    @SuppressWarnings("unchecked")
    private T read(JsonElement body) throws IOException {
        boolean empty = body == null || body.isJsonNull();
        if (type == String.class) {
            return (T) (empty ? "" : body.isJsonPrimitive() ? body.getAsString() : body.toString());
        }
        if (type == JSONObject.class) {
            try {
                return (T) new JSONObject(empty ? "{}" : body.toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        return adapter.fromJsonTree(empty ? new JsonObject() : body);
    }

    /**
     * A reply whose code is not the success code, with the server's code and message.
     */
    public static class ServerException extends IOException {
        public final int code;

        public ServerException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
