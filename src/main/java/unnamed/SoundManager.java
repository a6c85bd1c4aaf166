/*
 * Plays short sounds from per-slot byte arrays through one shared MMAPI Player. load fills a slot
 * with data, MIME type, loop count and priority; queue only records the slot as pending when its
 * priority allows, and run, invoked afterwards, stops the current sound and creates or rewinds the
 * player for the pending slot. The state-changing methods synchronize on the instance, and once
 * shutdown runs, closed keeps the manager off.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundManager implements SoundControl, Runnable {
    private AppCanvas canvas;
    private int channelCount;
    private volatile boolean closed;
    private int pendingIndex;
    private int playingIndex;
    private byte[][] soundData;
    private int[] loopCounts;
    private int[] priorities;
    private String[] mimeTypes;
    private int volume = 100;
    private Player player;
    private int loadedIndex;

    public synchronized void shutdown() {
        if(!closed) {
            closed = true;
            release(-1);
        }
    }

    public boolean isSoundOn() {
        // Calls syncSettings(false) before reading soundEnabled, which setSoundOn writes back with
        // syncSettings(true).
        canvas.syncSettings(false);
        if(closed || !canvas.soundEnabled) {
            return false;
        }
        return true;
    }

    public void setSoundOn(boolean soundOn) {
        if(isSoundOn() != soundOn) {
            // Playback stops before the flag changes; nothing happens when the setting already
            // matches.
            stop(-1);
            canvas.soundEnabled = soundOn;
            canvas.syncSettings(true);
        }
    }

    String mimeFor(byte format) {
        // Formats 1, 2, 3 and 8 map to their own types; any other value falls back to MIDI.
        String mime = format == 1 ? "audio/x-wav"
        : (format == 2 ? "audio/mpeg"
        : (format == 3 ? "audio/amr"
        : (format == 8 ? "audio/x-tone-seq" : "audio/midi")));
        return mime;
    }

    private static Player createPlayer(byte[] data, String mime) throws IOException, MediaException {
        return Manager.createPlayer(new ByteArrayInputStream(data), mime);
    }

    public synchronized void run() {
        if(isSoundOn()) {
            // The pending slot is read before stop(0), which clears pendingIndex.
            int next = pendingIndex;
            if(next >= 0) {
                if(playingIndex >= 0) {
                    stop(0);
                }

                // A player left open for another slot is closed; one still open for this slot is
                // rewound below instead of recreated.
                if(loadedIndex != next && player != null) {
                    player.close();
                    player = null;
                    loadedIndex = -1;
                }

                pendingIndex = -1;
                if(player != null && player.getState() != Player.CLOSED) {
                    try {
                        player.setMediaTime(0L);
                    } catch (Throwable e) {
                    }
                } else {
                    try {
                        player = null;
                        player = createPlayer(soundData[next], mimeTypes[next]);
                        loadedIndex = next;
                    } catch (Throwable e) {
                        // If the player cannot be created, the request is dropped, since
                        // pendingIndex was already cleared.
                        return;
                    }
                }

                try {
                    // Loop count, realize and start failures are swallowed; playingIndex is set
                    // only when start returns normally.
                    player.setLoopCount(loopCounts[next]);
                } catch (Throwable e) {
                }

                try {
                    player.realize();
                } catch (Throwable e) {
                }

                // controls are only available once the player is realized
                int state = player.getState();
                if(state != Player.CLOSED && state != Player.UNREALIZED) {
                    VolumeControl control = (VolumeControl)((Controllable)player).getControl("VolumeControl");
                    if(control != null) {
                        control.setLevel(volume);
                    }
                }

                try {
                    player.start();
                    playingIndex = next;
                } catch (Throwable e) {
                }

            }
        }
    }

    public synchronized void load(int slot, int resourceIndex, int loopCount, int priority) {
        if(!closed) {
            // Reloading a slot releases it first, stopping it when it is playing or pending.
            if(hasSound(slot)) {
                release(slot);
            }

            byte[] data = ImageLoader.getBytes(resourceIndex);
            byte format = ImageLoader.getSoundFormat(resourceIndex);
            mimeTypes[slot] = mimeFor(format);
            soundData[slot] = data;
            loopCounts[slot] = loopCount;
            priorities[slot] = priority;
        }
    }

    public synchronized void release(int slot) {
        // -1 releases every slot from 0 to channelCount-1.
        if(slot == -1) {
            for(int i = 0; i < channelCount; ++i) {
                release(i);
            }

        } else {
            if(playingIndex == slot || pendingIndex == slot) {
                stop(0);
                if(player != null) {
                    player.close();
                    player = null;
                    loadedIndex = -1;
                }
            }

            // Clearing the data makes hasSound false, so queue ignores this slot until it is
            // loaded again.
            soundData[slot] = null;
        }
    }

    public synchronized void queue(int id, int slot) {
        if(isSoundOn()) {
            if(hasSound(slot)) {
                // Accepted when nothing is pending or the new priority is at least the pending
                // one, and nothing is started or the new priority is at least the playing one.
                // Example: while priority 5 plays, a priority 3 request is ignored until the
                // player leaves STARTED.
                if(pendingIndex < 0 || priorities[pendingIndex] <= priorities[slot]) {
                    Player p = player;
                    if(playingIndex < 0 || p == null || p.getState() != Player.STARTED || priorities[slot] >= priorities[playingIndex]) {
                        pendingIndex = slot;
                    }
                }
            }
        }
    }

    public synchronized void stop(int id) {
        if(playingIndex >= 0) {
            try {
                if(player.getState() == Player.STARTED) {
                    player.stop();
                }
            } catch (Throwable e) {
            }
        }

        // The player is closed even when nothing was playing, so the next run creates a new one.
        if(player != null) {
            player.close();
            player = null;
            loadedIndex = -1;
        }

        pendingIndex = -1;
        playingIndex = -1;
    }

    public boolean hasSound(int index) {
        if(soundData[index] != null) {
            return true;
        }
        return false;
    }

    public synchronized boolean isPlaying(int index) {
        // -1 asks whether any slot is playing.
        if(index == -1) {
            for(int i = 0; i < channelCount; ++i) {
                if(isPlaying(i)) {
                    return true;
                }
            }

            return false;
        } else if(!closed && loadedIndex == index && player != null && player.getState() == Player.STARTED) {
            return true;
        } else {
            return false;
        }
    }

    public SoundManager(final AppCanvas canvas, final int channelCount) {
        this.canvas = canvas;
        this.pendingIndex = -1;
        this.playingIndex = -1;
        this.channelCount = channelCount;
        this.soundData = new byte[channelCount][];
        this.mimeTypes = new String[channelCount];
        this.loopCounts = new int[channelCount];
        this.priorities = new int[channelCount];
        this.loadedIndex = -1;
        // Registers itself as the canvas's sound manager.
        canvas.soundManager = this;
    }
}
