/*
 * Ties each goods unit to a fixed int code: Weight 1, Foam 2.
 */
package com.dradetor.broker.constant;

public enum GoodsUnit {
	Weight(1), Foam(2);
	
	private int code;
	
	private GoodsUnit(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
}
