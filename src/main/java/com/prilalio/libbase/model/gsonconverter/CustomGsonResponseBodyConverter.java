/*
 * Retrofit converter that decodes a response body into T with a Gson TypeAdapter after checking
 * the JSON for a server error. The body is read once into a String and parsed as a tree for the
 * check. It is then re-encoded and streamed through the adapter. A nonzero error code that comes
 * with a reason becomes an ApiException instead of a parsed value.
 */
package com.prilalio.libbase.model.gsonconverter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.prilalio.libbase.model.exception.ApiException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * description  自定义 ResponseBodyConverter
 */

public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * 错误码
     */
    private static final String KEY_ERROR_CODE = "error";

    private static final String KEY_ERROR_MESSAGE = "reason";

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // A ResponseBody can be consumed only once, so the text is kept and reused for both
            // the error check and the adapter.
            String content = value.string();
            // 通过 ErrorCode 判断请求是否成功并根据请求情况进行相应的错误处理
            JsonElement jsonElement = new JsonParser().parse(content);
            // Only an object whose error value is a nonzero number counts; error 0 or a missing
            // key goes on to normal parsing, and so does a nonzero code without a reason.
            if (jsonElement.isJsonObject() && jsonElement.getAsJsonObject().has(KEY_ERROR_CODE) && jsonElement.getAsJsonObject().getAsJsonPrimitive(KEY_ERROR_CODE).getAsInt() != 0) {
                if (jsonElement.getAsJsonObject().has(KEY_ERROR_MESSAGE)) {
                    // 抛出服务端返回错误信息异常，给出相应的错误提示，方便进行查错处理
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    throw new ApiException(jsonObject.getAsJsonPrimitive(KEY_ERROR_CODE).getAsInt(), jsonObject.getAsJsonPrimitive(KEY_ERROR_MESSAGE).getAsString());
                }
            }

            // 首先尝试解析 Json
            MediaType contentType = value.contentType();
            // The declared Content-Type charset is used, else UTF-8, and the same charset feeds
            // the reader below, so the text survives the round trip to bytes.
            Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes(charset));
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);

            return adapter.read(jsonReader);
        } finally {
            value.close();
        }

    }
}
