/*
 * Fixed list of fifteen goods category labels, ending with a catch-all entry.
 */
package com.dradetor.framework.config;

public class GoodsTypeDict {
    public static final String[] goodsTypes = {"设备", "矿产", "建材", "食品", "蔬菜", "生鲜", "药品", "化工", "木材", "家畜", "纺织品", "日用品", "电子电器", "农副产品", "其他类型"};
}
