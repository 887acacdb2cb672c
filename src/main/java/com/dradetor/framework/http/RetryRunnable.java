/*
 * When run, calls reload() on the owner reached through the listener's task field.
 */
package com.dradetor.framework.http;

class RetryRunnable implements Runnable {
    final RetryClickListener click;
    RetryRunnable(RetryClickListener click) {
        this.click = click;
    }

    @Override
    public void run() {
        click.task.owner.reload();
    }
}
