/*
 * Runnable that, when run, reloads the messages of the fragment owning the given receiver.
 */
package com.solrodor.hunter.view;

class ReceiverDelayedReloadTask implements Runnable {
    final MessageListFragment.MyReceiver receiver;

    ReceiverDelayedReloadTask(MessageListFragment.MyReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.reloadMessages();
    }
}
