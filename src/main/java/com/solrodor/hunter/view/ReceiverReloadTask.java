/*
 * Runnable that, when run, calls reloadMessages on the fragment held by the given receiver.
 */
package com.solrodor.hunter.view;

class ReceiverReloadTask implements Runnable {
    final MessageListFragment.MyReceiver receiver;

    ReceiverReloadTask(MessageListFragment.MyReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.reloadMessages();
    }
}
