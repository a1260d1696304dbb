/*
 * Stand-in for the Yixin SDK's "send message" types (im.yixin.sdk.api.e): e.b is the answer to a
 * message sent to Yixin, with its result code a (0 sent, -2 cancelled, -4 refused ...). The Yixin
 * app is not part of this build, so no such answer ever arrives.
 */
package im.yixin.sdk.api;

public class e {

    public static class b extends im.yixin.sdk.api.b {

        public int a;

        public b(int result) {
            this.a = result;
        }

        @Override
        public int a() {
            return 1;
        }
    }
}
