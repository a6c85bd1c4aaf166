/*
 * Runnable that asks the host screen's canvas to open GameMIDlet.upsellUrl through
 * platformRequest, printing the stack trace of any exception.
 */
package unnamed;

import main.GameMIDlet;

class UrlOpener
implements Runnable {
    final MainMenuScreen host;

    UrlOpener(final MainMenuScreen host) {
        super();
        this.host = host;
    }

    public void run() {
        try {
            this.host.canvas.platformRequest(GameMIDlet.upsellUrl);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
