/*
 * Reads bundled JSON raw resources and parses them with the shared Gson instance into the data
 * types used by server responses: city data into CityDataRsp.Data and common option data into
 * SettingsRsp.Data. Each method opens its resource, parses the whole stream in one call, then
 * closes the JSON reader, the stream reader and the stream.
 */
package com.dradetor.framework.config;

import android.content.Context;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.CityDataRsp;
import com.dradetor.framework.bean.SettingsRsp;
import com.dradetor.framework.utils.GsonUtils;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawDataLoader {

    /**
     * Parsing happens before the close block, so a parse exception reaches the caller, while a
     * close failure is only printed and the parsed data is still returned.
     */
    public static CityDataRsp.Data loadCityData(Context context) {
        InputStream ins = context.getResources().openRawResource(AppResources.RawResources.cities);
        InputStreamReader insReader = new InputStreamReader(ins);
        JsonReader jsonReader = new JsonReader(insReader);
        CityDataRsp.Data data = GsonUtils.getGson().fromJson(jsonReader, CityDataRsp.Data.class);
        try {
            jsonReader.close();
            insReader.close();
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Follows the same steps as loadCityData, but reads common_data into the settings option
     * shape.
     */
    public static SettingsRsp.Data loadCommonData(Context context) {
        InputStream ins = context.getResources().openRawResource(AppResources.RawResources.common_data);
        InputStreamReader insReader = new InputStreamReader(ins);
        JsonReader jsonReader = new JsonReader(insReader);
        SettingsRsp.Data data = GsonUtils.getGson().fromJson(jsonReader, SettingsRsp.Data.class);
        try {
            jsonReader.close();
            insReader.close();
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
