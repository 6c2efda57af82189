/*
 * Builds a JSON array string with one entry for each installed package, read from the
 * PackageManager with no extra flags.
 */
package com.sydera.iphoneassess.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 检查更新的参数: 已安装应用的包名和版本, [{"packName":..,"versionCode":..,"version":..}]
 */
public class ParamBuilder {

    public static String buildParam(Context context) {
        JSONArray array = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            JSONObject object = new JSONObject();
            object.put("packName", info.packageName);
            // versionCode is the package's int field. versionName can be null for some packages,
            // and fastjson then leaves the version key out.
            object.put("versionCode", info.versionCode);
            object.put("version", info.versionName);
            array.add(object);
        }
        return array.toJSONString();
    }
}
