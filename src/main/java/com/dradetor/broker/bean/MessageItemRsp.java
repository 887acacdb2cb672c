/*
 * Response body whose nested Data object holds the list of MessageData items in its own data
 * field.
 */
package com.dradetor.broker.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.MessageData;

import java.util.List;

public class MessageItemRsp extends BaseResponse {
    public Data data;

    public class Data {
        public List<MessageData> data;

    }
}
