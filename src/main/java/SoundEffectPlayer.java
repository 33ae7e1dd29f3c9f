/*
 * Plays one sound resource at a time through a single MMAPI Player. playSound closes any current
 * player, builds a new one from the jar resource, prefetches it, sets looping, applies the level
 * when a VolumeControl exists and starts it. stop releases the player fully. Both methods are
 * synchronized, so concurrent calls cannot interleave on the shared player field. Failures are
 * logged to ErrorLog and returned as false.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

// sound effect sample player
public final class SoundEffectPlayer {
	private MIDlet midlet = null;
	private Player player = null;
	
	public final void dispose() {
		midlet = null;
		if(player != null) {
			stop();
		}
	}
	
	public SoundEffectPlayer(MIDlet midlet) {
		this.midlet = midlet;
		player = null;
	}
	
	public final synchronized boolean playSound(String resourceName, String mimeType, int soundLevel, boolean looping) {
		try {
			ErrorLog.clear();
			if(player != null) {
				stop();
			}
			player = Manager.createPlayer(midlet.getClass().getResourceAsStream(resourceName), mimeType);
			// synchronous creation
			player.prefetch();
			// A loop count of -1 repeats until stopped; 1 plays the sound once.
			player.setLoopCount(looping ? -1 : 1);
			// set sound level before activation
			VolumeControl control = (VolumeControl)player.getControl("VolumeControl");
			if(control != null) {
				control.setLevel(soundLevel);
			}
			// start playback
			player.start();
			return true;
		} catch(Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}
	
	public final synchronized boolean stop() {
		try {
			ErrorLog.clear();
			if(player == null) {
				throw new Exception("Player not initialized");
			}
			player.stop();
			player.deallocate();
			player.close();
			player = null;
			return true;
		} catch(Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}
}
