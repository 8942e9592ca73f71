/*
 * Stand-in for the Vserv ad SDK. The ad service is not rebuilt here: this class shows no ad.
 * Its only callers, the Exit button and the Exit menu entry, return right after showAtEnd(),
 * so showAtEnd() ends the MIDlet.
 */
package pelnelor;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
