package it.partytrack.sdk.a;

/**
 * Plain stand-in for the install-attribution SDK's daily report task (an outside
 * ad/attribution service that can't be had): a thread that reports nothing.
 */
public class k extends Thread {

    public k(byte mode) {
        super("partytrack");
    }

    @Override
    public void run() {
    }
}
