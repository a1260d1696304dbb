/*
 * Runnable that makes the receiver's fragment reload its messages through loadMessages each time
 * it runs; it holds no state beyond the receiver.
 */
package com.solrodor.hunter.view;

class ReceiverRefreshRunnable implements Runnable {
    final NewMessageListFragment.MyReceiver receiver;

    ReceiverRefreshRunnable(NewMessageListFragment.MyReceiver messageReceiver)
    {
        receiver = messageReceiver;
    }

    @Override
    public void run()
    {
        receiver.fragment.loadMessages();
    }
}
