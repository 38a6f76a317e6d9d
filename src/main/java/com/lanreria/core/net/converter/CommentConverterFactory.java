/*
 * Retrofit converter factory backed by one Gson instance. Every response type is decoded by
 * CommentConverter, and every request body is encoded by GsonRequestBodyConverter, each using the
 * Gson adapter for the declared type.
 */
package com.lanreria.core.net.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CommentConverterFactory extends Converter.Factory {

    public static CommentConverterFactory create() {
        // setLenient lets Gson accept relaxed JSON, such as unquoted names or single-quoted
        // strings.
        return create(new GsonBuilder().setLenient().create());
    }

    public static CommentConverterFactory create(Gson gson) {
        if (gson == null) {
            // Rejecting null here makes a missing Gson fail while Retrofit is being set up, not on
            // the first call.
            throw new NullPointerException("gson == null");
        }
        return new CommentConverterFactory(gson);
    }

    private final Gson gson;

    private CommentConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type, so Retrofit never consults factories registered
        // after this one for these bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CommentConverter<>(gson, adapter, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
