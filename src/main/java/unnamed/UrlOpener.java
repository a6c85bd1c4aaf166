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
            ((AppCanvas)this.host.gameController).platformRequest(GameMIDlet.upsellUrl);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
