/*
 * Response listing route entries, each giving origin and destination both as numeric codes and as
 * names, plus review and audit fields. Route items define equality on their location fields only,
 * so they can be compared or deduplicated by route.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Bean Object of Virtual fleet listRsponse.
 */

public class BrokerLinersListBean extends BaseResponse implements Serializable {

    public Data data;

    /**
     * Non-static inner class, so creating one needs an enclosing response instance, unlike the
     * static LinesItem.
     */
    public class Data implements Serializable {
        public List<LinesItem> brokerLinersList;
    }

    public static class LinesItem implements Serializable {
        public String beginProvinceName;  //起点所在省
        public String beginCityName;      //起点所在市
        public String endProvinceName;    //所到的省
        public String endCityName;        //所到的市

        public long beginProvince;        //起点所在省
        public long beginCity;            //起点所在市
        public long endProvince;          //所到的省
        public long endCity;              //所到的市
        public long uid;        //用户id
        public long id;            //线路id

        public String valid;      //是否审核
        public String failReason; //审核失败原因

        public String addTime;    //添加时间
        public String operTime;   //操作时间
        public String updateTime; //最后一次更新时间

        public String operMossUid;     //操作人id
        public String operMossName;    //操作人userName

        /**
         * Two items are equal when the four region codes match and the four region names match,
         * with null equal only to null; uid, id, review and time fields are ignored, so two routes
         * with different ids but the same places compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LinesItem linesItem = (LinesItem) o;

            if (beginProvince != linesItem.beginProvince) return false;
            if (beginCity != linesItem.beginCity) return false;
            if (endProvince != linesItem.endProvince) return false;
            if (endCity != linesItem.endCity) return false;
            if (beginProvinceName != null ? !beginProvinceName.equals(linesItem.beginProvinceName) : linesItem.beginProvinceName != null)
                return false;
            if (beginCityName != null ? !beginCityName.equals(linesItem.beginCityName) : linesItem.beginCityName != null)
                return false;
            if (endProvinceName != null ? !endProvinceName.equals(linesItem.endProvinceName) : linesItem.endProvinceName != null)
                return false;
            return !(endCityName != null ? !endCityName.equals(linesItem.endCityName) : linesItem.endCityName != null);

        }

        @Override
        public int hashCode() {
            // Folds each long code into an int as its high word XOR its low word, then chains with
            // 31 over the same eight fields that equals uses; for example, a code of 4294967297
            // folds to 0.
            int result = (int) (beginProvince ^ (beginProvince >>> 32));
            result = 31 * result + (int) (beginCity ^ (beginCity >>> 32));
            result = 31 * result + (int) (endProvince ^ (endProvince >>> 32));
            result = 31 * result + (int) (endCity ^ (endCity >>> 32));
            result = 31 * result + (beginProvinceName != null ? beginProvinceName.hashCode() : 0);
            result = 31 * result + (beginCityName != null ? beginCityName.hashCode() : 0);
            result = 31 * result + (endProvinceName != null ? endProvinceName.hashCode() : 0);
            result = 31 * result + (endCityName != null ? endCityName.hashCode() : 0);
            return result;
        }
    }

}
