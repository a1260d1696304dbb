/*
 * Runnable holding only the receiver; when run, it calls loadMessages on the receiver's fragment
 * to load the message lists again.
 */
package com.solrodor.hunter.view;

class ReceiverReloadRunnable implements Runnable {
    final NewMessageListFragment.MyReceiver receiver;

    ReceiverReloadRunnable(NewMessageListFragment.MyReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void run()
    {
        receiver.fragment.loadMessages();
    }
}
