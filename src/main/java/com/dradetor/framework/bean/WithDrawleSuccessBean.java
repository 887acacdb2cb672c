/*
 * Serializable withdrawal record; the cash amount and fee use BigDecimal so decimal values stay
 * exact, and every other field is a string.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class WithDrawleSuccessBean implements Serializable {
  public BigDecimal cashAmount;
  public BigDecimal fee;
  public String bankId;
  public String bankHoldName;
  public String sn;
  public String progress;
  public String info;

}
