/*
 * The shipper's side of the stand-in: shippers answer offers in their own app, which this
 * project doesn't have. A test (or a tool) calls these steps where the shipper would act.
 */
package com.dradetor.stub;

import java.util.Map;

import static com.dradetor.stub.FreightEndpoints.*;

public final class Shipper {

    private Shipper() {
    }

    /**
     * The owner of the goods accepts the broker's waiting offer: the goods become his order,
     * waiting for a driver (status 6), at the offered price; the other offers on it fail.
     */
    public static void acceptOffer(Store st, String orderId, long brokerUid) throws StubServer.Reply {
        Map<String, Object> g = goods(st, orderId);
        Map<String, Object> offer = myOffer(st, brokerUid, orderId);
        if (num(g.get("status")) != OPEN || offer == null || num(offer.get("state")) != OFFER_WAITING) {
            throw new StubServer.Reply(CODE_FAIL, "没有可接受的报价");
        }
        long now = System.currentTimeMillis();
        g.put("brokerUid", brokerUid);
        g.put("robPrice", num(offer.get("robPrice")));
        g.put("status", TO_BE_ASSIGNED);
        g.put("confirmTime", now);
        g.put("updateTime", now);
        offer.put("state", OFFER_WON);
        for (Map<String, Object> other : st.findAll("offers", "orderId", orderId)) {
            settleOfferState(st, other);
        }
    }
}
