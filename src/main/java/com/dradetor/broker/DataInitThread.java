package com.dradetor.broker;

import com.dradetor.broker.db.City;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.db.CommonData;
import com.dradetor.broker.db.CommonDataHelper;
import com.dradetor.framework.bean.CityDataRsp;
import com.dradetor.framework.bean.SettingsRsp;
import com.dradetor.framework.config.RawDataLoader;

class DataInitThread extends Thread {
    final BrokerApplication application;
    DataInitThread(BrokerApplication application_) {
        application = application_;
    }
    
    @Override
    public void run() {
        // The whole load holds the application's lock, so other code that locks the same object
        // waits until both tables are filled.
        synchronized(application) {
            String[] names = CityHelper.getCityNames();
            //如果之前没加载过城市数据，则重新加载
            if(names == null || names.length == 0){
                 CityDataRsp.Data cityData = RawDataLoader.loadCityData(application.getApplicationContext());
                if (cityData != null && cityData.location != null) {
                    if(cityData.location.length > 0){
                        City city;
                        City[] result = new City[cityData.location.length];
                        int i = 0;
                        for(CityDataRsp.CityItem citem : cityData.location){
                            // Latitude and longitude are set to 0.00 because the raw data has
                            // none.
                            city = new City(citem.name, citem.code, citem.parentCode,0.00, 0.00, citem.level);
                            result[i] = city;
                            i++;
                        }
                        // 插入城市
                        if (result != null && result.length > 0) {
                            CityHelper.clearAll();
                            CityHelper.insertAll(result);
                        }
                    }
                }
            }
            String[] commonDataNames = CommonDataHelper.getNamesByType("carType");
            // Only the carType names are checked, so if carType rows exist, the carLength and
            // goodsType rows are never loaded again.
            if(commonDataNames == null || commonDataNames.length == 0){
                SettingsRsp.Data commonData = RawDataLoader.loadCommonData(application.getApplicationContext());
                SettingsRsp.Item[] car_type = commonData.carType;
                SettingsRsp.Item[] car_leng = commonData.carLength;
                SettingsRsp.Item[] goods_type = commonData.goodsType;
                // All three lists go into one array, one after another. Example: 3 car types and 5
                // lengths put goods types from index 8.
                CommonData[] result = new CommonData[car_type.length+car_leng.length+goods_type.length];
                for(int i=0;i<car_type.length;i++){
                    result[i] = new CommonData(car_type[i].id,car_type[i].name,"carType");
                }
                for(int i=0;i<car_leng.length;i++){
                    result[i+car_type.length] = new CommonData(car_leng[i].id,car_leng[i].name,"carLength");
                }
                for(int i=0;i<goods_type.length;i++){
                    result[i+car_type.length+car_leng.length] = new CommonData(goods_type[i].id,goods_type[i].name,"goodsType");
                }
                
                CommonDataHelper.insertAll(result);
            }
        }
    }
}
