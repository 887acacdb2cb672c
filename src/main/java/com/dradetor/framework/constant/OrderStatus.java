/*
 * Order states, each pairing a numeric code with a Chinese label. Codes 0 to 11 are the base
 * states. OFFER is 20, and 401, 901, 907 and 1101 to 1105 are further states. Only codes 0 to 11
 * map back to a constant through fromCode.
 */
package com.dradetor.framework.constant;

public enum OrderStatus {
    READY(0, "待发货"),
    Not_Confirm(1, "未确认"),
    Not_Pickup(2, "未取货"),
    Way_In_Deliver(3, "运输中"),
    Arrive(4, "已经送达"),
    Signed(5, "签收"),
    Signed_Settlement(401,"已结款"),
    /**
     * ToBeAssigned and VerifyingToBeAssigned share the same label but keep the separate codes 6
     * and 8.
     */
    ToBeAssigned(6, "待指派"),
    Verifying(7, "审核中"),
    VerifyingToBeAssigned(8, "待指派"),
    TIMEOUT(9, "已过期"),
    VerifyFailed(10, "审核失败"),
    Canceled(11, "已取消"),
    TimeoutFromUnChecked(907, "未审核已过期"),
    TimeoutFromChecked(901, "已审核已过期"),
    CancelFromUnChecked(1101, "未审核订单取消"),
    CancelFromNotConfirmed(1102, "未确认订单取消"),
    CancelFromNotSignBroker(1103, "未指派承运商订单取消"),
    CancelFromNotSignDriver(1104, "未指派司机订单取消"),
    CancelFromNotPickUp(1105, "未取货订单取消"),
    OFFER(20, "已报价");

    private int code;
    private String label;

    OrderStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any code outside 0 to 11, including 20, 401 and the 9xx and 11xx codes, reaches the default
     * and returns Not_Confirm. For example, fromCode(401) gives Not_Confirm rather than
     * Signed_Settlement, and getCode on that result returns 1, not 401.
     */
    public static OrderStatus fromCode(int code) {
        OrderStatus orderStatus;
        switch (code) {
            case 0:
                orderStatus = READY;
                break;
            case 1:
                orderStatus = Not_Confirm;
                break;
            case 2:
                orderStatus = Not_Pickup;
                break;
            case 3:
                orderStatus = Way_In_Deliver;
                break;
            case 4:
                orderStatus = Arrive;
                break;
            case 5:
                orderStatus = Signed;
                break;
            case 6:
                orderStatus = ToBeAssigned;
                break;
            case 7:
                orderStatus = Verifying;
                break;
            case 8:
                orderStatus = VerifyingToBeAssigned;
                break;
            case 9:
                orderStatus = TIMEOUT;
                break;
            case 10:
                orderStatus = VerifyFailed;
                break;
            case 11:
                orderStatus = Canceled;
                break;
            default:
                orderStatus = Not_Confirm;
        }
        return orderStatus;
    }
}
