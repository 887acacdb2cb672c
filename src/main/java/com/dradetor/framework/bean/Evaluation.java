package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * 订单评价
 */
public class Evaluation implements Serializable {
}
