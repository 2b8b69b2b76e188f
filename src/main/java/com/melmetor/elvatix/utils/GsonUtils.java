package com.melmetor.elvatix.utils;

import com.melmetor.elvatix.com.google.gson.Gson;
import com.melmetor.elvatix.com.google.gson.GsonBuilder;
import com.melmetor.elvatix.com.google.gson.JsonObject;
import com.melmetor.elvatix.com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GsonUtils {

    public static Gson gson = null;

    static {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static String toPrettyFormat(String json) {
        JsonParser parser = new JsonParser();
        // getAsJsonObject throws when the top-level JSON is an array or primitive, so only object
        // text is accepted.
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(jsonObject);

    }

    //将字符串中包含的unicode转化成中文字符
    public static String unicodeDecode(String text) {
        String result = text;
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(result);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            // replace swaps every occurrence of this escape at once, while the matcher keeps
            // scanning the original text, so repeated escapes are replaced again harmlessly.
            result = result.replace(matcher.group(1), ch + "");
        }
        return result;
    }

}
