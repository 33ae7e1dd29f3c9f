/*
 * Wraps one MMAPI Player built from a resource in the MIDlet's jar. load closes any earlier
 * player, then realizes and prefetches a new one. play sets the loop count and starts it, and
 * setVolume adjusts its VolumeControl. stop stops, deallocates and closes the player and drops the
 * reference, so play and setVolume fail after it until load runs again. Each method clears
 * ErrorLog on entry, records any exception there and returns false instead of throwing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

// sound player that loads a resource once and plays it on demand
public final class MusicPlayer {
	private MIDlet midlet = null;
	private Player player = null;
	
	public final void dispose() {
		midlet = null;
		// Stops only when a player exists, so no "not initialized" error is logged.
		if(player != null) {
			stop();
		}
	}
	
	public MusicPlayer(MIDlet midlet) {
		this.midlet = midlet;
	}
	
	public final boolean load(String resourceName, String mimeType) {
		try {
			ErrorLog.clear();
			if(player != null) {
				stop();
			}
			// A missing resource gives a null stream, which createPlayer rejects with an
			// exception, so load returns false.
			player = Manager.createPlayer(midlet.getClass().getResourceAsStream(resourceName), mimeType);
			player.realize();
			player.prefetch();
			return true;
		} catch(Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}
	
	// countLoop is passed to Player.setLoopCount
	public final boolean play(int countLoop) {
		try {
			ErrorLog.clear();
			if(player == null) {
				throw new Exception("Player not initialized");
			}
			// setLoopCount takes -1 for endless looping and rejects 0, which ends up here as a
			// false return.
			player.setLoopCount(countLoop);
			player.start();
			return true;
		} catch(Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}
	
	public final boolean stop() {
		try {
			ErrorLog.clear();
			if(player == null) {
				throw new Exception("Player not initialized");
			}
			player.stop();
			player.deallocate();
			player.close();
			// Clearing the reference makes later play, stop or setVolume calls report "Player not
			// initialized".
			player = null;
			return true;
		} catch(Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}
	
	public final boolean setVolume(int volume) {
		try {
			ErrorLog.clear();
			if(player == null) {
				throw new Exception("Player not initialized");
			}
			VolumeControl volControl = (VolumeControl)player.getControl("VolumeControl");
			if(volControl == null) {
				throw new Exception("Can't obtain volume control");
			}
			// VolumeControl levels run from 0 to 100, and out-of-range values are clamped to that
			// span.
			volControl.setLevel(volume);
			return true;
		} catch(Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}
}
