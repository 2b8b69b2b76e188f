/*
 * Reads two properties files from the app's assets to configure the SDK. The plugin file fills a
 * map from plugin type number to class name, and the developer file becomes an SDKParams.
 * loadPluginInfo must run before initPlugin, which looks the type up in that map and builds the
 * plugin by reflection; until then every lookup returns null. getMetaData reads the manifest's
 * application meta-data instead of the assets.
 */
package com.melmetor.elvatix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melmetor.elvatix.utils.Logs;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the SDK's configuration from the assets and builds the plugins listed there.
 * jjyx_plugin_config.properties maps a plugin type (Constants.PLUGIN_TYPE_*) to a class name;
 * jjyx_developer_config.properties holds the developer settings.
 */
public class PluginFactory {
    private static final String PLUGIN_CONFIG = "jjyx_plugin_config.properties";
    private static final String DEVELOPER_CONFIG = "jjyx_developer_config.properties";

    /**
     * Created on the first getInstance call and kept for the process; the plugin map lives in it.
     */
    private static PluginFactory instance;

    /**
     * Maps a plugin type to a fully qualified class name; only loadPluginInfo fills it.
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Replaces the plugin list with the one in the assets. A missing file leaves it empty, so the
     * SDK falls back to its simulation plugins.
     */
    public void loadPluginInfo(Context context) {
        // Cleared first so that a reload drops types no longer listed rather than keeping stale
        // ones.
        supportedPlugins.clear();
        for (Map.Entry<String, String> entry : readAssetConfig(context, PLUGIN_CONFIG).entrySet()) {
            try {
                supportedPlugins.put(Integer.parseInt(entry.getKey().trim()), entry.getValue().trim());
            } catch (NumberFormatException e) {
                Logs.e("plugin type is not a number:", entry.getKey());
            }
        }
    }

    /**
     * Never null: a missing file gives empty settings.
     */
    public SDKParams getSDKParams(Context context) {
        // The map is read fresh on every call and handed to SDKParams as it is, so values put into
        // one SDKParams are not seen by the next call's.
        return new SDKParams(readAssetConfig(context, DEVELOPER_CONFIG));
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The empty Bundle is new each time, so anything written to it is lost.
        return new Bundle();
    }

    /**
     * Builds the plugin of this type through its (Activity) constructor with the SDK's activity.
     * Returns null when none is listed or it cannot be built.
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            Logs.i("no plugin of type", type);
            return null;
        }
        try {
            // Needs a constructor taking exactly one Activity, with the SDK's context passed as
            // that argument; a missing class or constructor, or a constructor that throws, ends in
            // the catch and gives null.
            return Class.forName(className).getDeclaredConstructor(Activity.class)
                    .newInstance(JJYXSDK.getInstance().getContext());
        } catch (Exception e) {
            Logs.e("plugin init failed:", className, e);
            return null;
        }
    }

    private Map<String, String> readAssetConfig(Context context, String fileName) {
        Map<String, String> configs = new HashMap<>();
        // try-with-resources closes the asset stream whether or not loading succeeds.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Read as UTF-8 so non-Latin values survive; Properties.load on a bare stream would
            // read ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String name : properties.stringPropertyNames()) {
                configs.put(name, properties.getProperty(name));
            }
        } catch (Exception e) {
            // Entries are copied only after load succeeds, so a missing or malformed file yields
            // an empty map, never a partial one.
            Logs.e("no asset config", fileName, e);
        }
        return configs;
    }
}
