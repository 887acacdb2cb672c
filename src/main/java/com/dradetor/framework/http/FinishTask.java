/*
 * Posted last by onResponse; it hides loading, then calls onFinish once the result has been
 * delivered.
 */
package com.dradetor.framework.http;

/**
* 结束任务
*/
class FinishTask implements Runnable {

    final BaseHttpCallback owner;

    FinishTask(BaseHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideLoading();
        owner.onFinish();
    }
}
