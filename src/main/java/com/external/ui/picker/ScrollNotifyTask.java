/*
 * Background runnable that moves all the picker's scroll items by distance, one unit every 2 ms.
 * After each step it asks the picker's handler to redraw with message 1. It then reports the
 * selected item's value and text to the scroll-stop listener.
 */
package com.external.ui.picker;

import android.os.Message;

/*package*/ class ScrollNotifyTask implements Runnable {

	final ScrollerNumberPicker picker;
	final int distance;

	ScrollNotifyTask(ScrollerNumberPicker scrollerNumberPicker, int distance) {
		picker = scrollerNumberPicker;
		this.distance = distance;
	}

	@Override
	public void run() {
	    int absDistance = distance > 0 ? distance : -1 * distance;
	    int direction = distance > 0 ? 1 : -1;
	    // Move the items one step at a time, redrawing after each step
	    while ((--absDistance) > 0) {
	        for (ScrollerNumberPicker.ScrollItem item : picker.scrollItems) {
	            item.scrollBy(1 * direction);
	        }
	        Message msg = new Message();
	        msg.what = 1;
	        picker.handler.sendMessage(msg);
	        try {
	            Thread.sleep(2);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    for (ScrollerNumberPicker.ScrollItem item : picker.scrollItems) {
	        item.scrollBy(absDistance * direction);
        }
        Message msg = new Message();
        msg.what = 1;
        picker.handler.sendMessage(msg);
        
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Only the first selected item is reported.
        for (ScrollerNumberPicker.ScrollItem item : picker.scrollItems) {
            if (!item.isSelected()) {
                continue;
            }
            if (picker.scrollStopListener != null) {
                picker.scrollStopListener.onScrollStop(item.value, item.text);
            }
            break;
        }
	}

}
