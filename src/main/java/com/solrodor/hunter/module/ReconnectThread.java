/*
 * Backs off between reconnect attempts for MainController. Each outer pass computes a delay, waits
 * it out on reconnectLock while shouldReconnect holds, then calls start(). The loop ends as soon
 * as shouldReconnect is false, for example once connected or after onKickOff clears running.
 */
package com.solrodor.hunter.module;

/**
 * 重连线程: 需要重连时按逐渐增大的间隔等待, 然后重新发起连接,
 * 等待期间可通过reconnectLock提前唤醒
 */
class ReconnectThread extends Thread {

    /**
     * Counts passes in which no connect was in progress. It only grows, so the delay never steps
     * back down within one thread.
     */
    private int retryCount = 0;
    final MainController controller;

    ReconnectThread(MainController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Returns seconds: passes 1-7 wait the base, passes 8-13 wait six times it, and later passes
     * wait thirty times it. With a base of 10, that is 10 s, 60 s, then 300 s. If connecting was
     * set, it is cleared and 0 is returned, so start() may run without waiting.
     */
    private int nextDelaySeconds() {
        int delay = 0;
        if (!controller.connecting.get()) {
            retryCount++;
            if (retryCount > 13) {
                delay = controller.reconnectBaseSeconds * 6 * 5;
            } else if (retryCount > 7) {
                delay = controller.reconnectBaseSeconds * 6;
            } else {
                delay = controller.reconnectBaseSeconds;
            }
        } else {
            // 标志优先
            controller.connecting.set(false);
        }

        return delay;
    }

    private int pollIntervalMs() {
        // 默认检测重连间隔
        return 100;
    }


    @Override
    public void run() {
        try {
            while (controller.shouldReconnect()) {
                int delayMs = nextDelaySeconds();
                while (controller.shouldReconnect() && delayMs > 0) {

                    try {
                        int intervalMs = pollIntervalMs();
                        // Each wait is min(100, remaining) times 1000 ms, so the remaining value
                        // counts seconds: a 300 s delay is three 100 s waits, and a 10 s delay is
                        // one wait. A notify on reconnectLock ends a wait early, but the full
                        // interval is still deducted before shouldReconnect is rechecked.
                        if (intervalMs > delayMs) {
                            intervalMs = delayMs;
                        }
                        synchronized (controller.reconnectLock) {
                            controller.reconnectLock.wait(intervalMs * 1000);
                            delayMs -= intervalMs;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    if (controller.shouldReconnect()) {
                        controller.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
