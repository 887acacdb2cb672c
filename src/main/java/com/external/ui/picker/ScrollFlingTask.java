/*
 * Background runnable that animates a fling by calling scrollByOffset with an offset that grows by
 * 10 every 5 ms, up to five times the scroll range, signed by distance. It then sets the final
 * offset and snaps to an item.
 */
package com.external.ui.picker;

/*package*/ class ScrollFlingTask implements Runnable {
	final ScrollerNumberPicker numberPicker;
	final int distance;

	ScrollFlingTask(ScrollerNumberPicker scrollerNumberPicker, int distance) {
		numberPicker = scrollerNumberPicker;
		this.distance = distance;
	}

	@Override
	public void run() {
		int offset = 0;
		for (offset = 0; offset < numberPicker.scrollRange * 5; offset += 10) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			numberPicker.scrollByOffset(distance > 0 ? offset : -1 * offset);
		}

		// The loop ends one step past the last offset used, so 10 is taken back. For example, a
		// range of 20 ends the loop at 100 and sets 90, or -90 when distance is not positive.
		offset = distance > 0 ? offset - 10 : -1 * offset + 10;
		numberPicker.setOffset(offset);
		numberPicker.snapToItem();
	}
}
