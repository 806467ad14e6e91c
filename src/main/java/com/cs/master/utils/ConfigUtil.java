package com.cs.master.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cs.master.entity.CSMasterSDKConfigInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the SDK config, the properties file assets/csmaster_config.properties.
 */
public class ConfigUtil {
    private static final String CONFIG_FILE = "csmaster_config.properties";

    /**
     * The values of the given keys; a key the config lacks, or a config that can't be read,
     * gives "".
     */
    public static CSMasterSDKConfigInfo loadConfig(Context context, String[] keys) {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            LogUtil.i("读取" + CONFIG_FILE + "失败：" + e);
        }
        CSMasterSDKConfigInfo configInfo = new CSMasterSDKConfigInfo();
        for (String key : keys) {
            configInfo.getSdkConfigMap().put(key, properties.getProperty(key, "").trim());
        }
        return configInfo;
    }

    /**
     * The manifest meta-data APPGAME_APPID, or 0 when it is missing.
     */
    public static int getAppgameAppId(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("APPGAME_APPID");
        } catch (Exception e) {
            return 0;
        }
    }
}
