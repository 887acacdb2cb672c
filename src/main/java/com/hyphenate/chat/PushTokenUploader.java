/*
 * Runs on its own thread to get a push token, upload it when none is cached, then register it. It
 * falls back to normal push if the token cannot be got or uploaded. After each failed try it
 * sleeps, then checks isInterrupted, so an interrupt can end the run between tries. Only a
 * successful registration restarts the chat connection.
 */
package com.hyphenate.chat;

import com.hyphenate.util.EMLog;
import java.util.Random;

class PushTokenUploader extends Thread {
    final PushManager2 manager;

    PushTokenUploader(PushManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            String token = null;
            // At most three token requests; after a null result it waits 0 to 9 whole seconds
            // before the next try.
            for (int i = 0; i < 3; i++) {
                token = manager.requestToken();
                if (token != null) {
                    break;
                }
                try {
                    sleep(new Random().nextInt(10) * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isInterrupted()) {
                    return;
                }
            }

            // Reached only when all three requests returned null.
            if (token == null) {
                new PushFallback(this).fallbackToNormal();
                return;
            }

            // Skipped when a token is already cached; otherwise up to three upload tries, waiting
            // 20 to 29 seconds between them, e.g. nextInt returning 4 sleeps 24000 ms.
            if (manager.getCachedToken() == null) {
                boolean uploaded = false;
                for (int i = 0; i < 3; i++) {
                    uploaded = manager.uploadToken(token);
                    if (uploaded) {
                        break;
                    }
                    try {
                        sleep((new Random().nextInt(10) + 20) * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isInterrupted()) {
                        return;
                    }
                }

                if (!uploaded) {
                    new PushFallback(this).fallbackToNormal();
                    return;
                }
            }

            // retries until registration succeeds, waiting as the backoff says between attempts
            RetryBackoff backoff = new RetryBackoff();
            int retryCount = 0;
            boolean registered = false;
            while (!registered) {
                registered = manager.registerToken(token);

                if (registered) {
                    break;
                }

                // count takes the value before the increment, so the first wait uses delayFor(0).
                int count = retryCount++;
                try {
                    sleep(backoff.delayFor(count) * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A throwing sleep clears the interrupt flag, so it is set again here for the
                    // isInterrupted check below to end the loop.
                    if (e instanceof InterruptedException) {
                        interrupt();
                    }
                }

                if (isInterrupted()) {
                    return;
                }
            }

            if (registered) {
                ChatClient.getInstance().restartConnection();
            }

        } catch (Exception e) {
            // Any exception escaping the phases is logged and ends the thread without falling
            // back.
            EMLog.error(PushManager2.TAG, e.toString());
        }
    }
}
