import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * game record object
 */
public final class GameSettingsStore {

	/**
	 * All settings live in this one record store. Each value is its own 4-byte DataOutputStream
	 * int record.
	 */
	private String storeName = "love_hearts.store";

	private int levelRecordId = 0;
	private int volumeRecordId = 0;
	private int[] unlockedRecordIds = new int[5];
	private int[] bestRecordIds = new int[5];

	public int currentLevel = 0;
	public int volume = 0;
	/**
	 * Defaults before open(). initRecords rewrites the same values.
	 */
	public int[] unlocked = { 1, 0, 0, 0, 0 };
	public int[] scores = { 0, 0, 0, 0, 0 };
	public int extra = 0;

	/**
	 * create the params of the game record store
	 */
	private final boolean initRecords(RecordStore store) {
		try {
			// Failures are kept in ErrorLog, and the caller reads the last error for its message.
			ErrorLog.clear();
			// set default values
			this.currentLevel = 1;
			this.volume = 2;
			//
			this.unlocked[0] = 1;
			this.unlocked[1] = 0;
			this.unlocked[2] = 0;
			this.unlocked[3] = 0;
			this.unlocked[4] = 0;
			//
			this.scores[0] = 0;
			this.scores[1] = 0;
			this.scores[2] = 0;
			this.scores[3] = 0;
			this.scores[4] = 0;
			// current level
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(raw);
			// write
			output.writeInt(this.currentLevel);
			byte[] data = raw.toByteArray();
			// add to store
			output.close();
			// addRecord returns the new id. On a fresh store the records get ids 1..12 in this
			// order: level, volume, 5 unlocked flags, 5 scores.
			this.levelRecordId = store.addRecord(data, 0, data.length);
			// volume
			raw = new ByteArrayOutputStream();
			output = new DataOutputStream(raw);
			// write
			output.writeInt(this.volume);
			data = raw.toByteArray();
			// add to store
			output.close();
			this.volumeRecordId = store.addRecord(data, 0, data.length);
			// unlocked flags
			for (int i = 0; i < 5; i++) {
				// get
				raw = new ByteArrayOutputStream();
				output = new DataOutputStream(raw);
				// write
				output.writeInt(this.unlocked[i]);
				data = raw.toByteArray();
				// add to store
				output.close();
				this.unlockedRecordIds[i] = store.addRecord(data, 0, data.length);
			}
			// best scores
			for (int i = 0; i < 5; i++) {
				// get
				raw = new ByteArrayOutputStream();
				output = new DataOutputStream(raw);
				// write
				output.writeInt(this.scores[i]);
				data = raw.toByteArray();
				// add to store
				output.close();
				this.bestRecordIds[i] = store.addRecord(data, 0, data.length);
			}
			// success
			return true;
		} catch (Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}

	/**
	 * load all params from the game record store
	 */
	private final boolean loadRecords(RecordStore store) {
		try {
			ErrorLog.clear();
			// record id
			int id = 1;
			// current level
			this.levelRecordId = id++;
			byte[] raw = store.getRecord(this.levelRecordId);
			ByteArrayInputStream data = new ByteArrayInputStream(raw);
			// open
			DataInputStream input = new DataInputStream(data);
			this.currentLevel = input.readInt();
			// close
			input.close();
			// volume
			this.volumeRecordId = id++;
			raw = store.getRecord(this.volumeRecordId);
			data = new ByteArrayInputStream(raw);
			// open
			input = new DataInputStream(data);
			this.volume = input.readInt();
			// close
			input.close();
			// unlocked flags
			for (int i = 0; i < 5; i++) {
				this.unlockedRecordIds[i] = id++;
				// get
				raw = store.getRecord(this.unlockedRecordIds[i]);
				data = new ByteArrayInputStream(raw);
				// save
				input = new DataInputStream(data);
				this.unlocked[i] = input.readInt();
				// close
				input.close();
			}
			// best scores
			for (int i = 0; i < 5; i++) {
				this.bestRecordIds[i] = id++;
				// get
				raw = store.getRecord(this.bestRecordIds[i]);
				data = new ByteArrayInputStream(raw);
				// save
				input = new DataInputStream(data);
				this.scores[i] = input.readInt();
				// close
				input.close();
			}
			// succeed
			return true;
		} catch (Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}

	/**
	 * write a integer to the record
	 */
	public final void writeRecord(int id, int value) throws Exception {
		// open
		RecordStore store = RecordStore.openRecordStore(this.storeName, false);
		// create
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(raw);
		// write
		output.writeInt(value);
		byte[] data = raw.toByteArray();
		// update
		output.close();
		// setRecord replaces an existing record, so the id must already exist. The store is opened
		// without create, so a missing store throws.
		store.setRecord(id, data, 0, data.length);
		// close
		store.closeRecordStore();
		// release memory
		System.gc();
	}

	/**
	 * create a game record
	 */
	public GameSettingsStore(Application app) {
	}

	/**
	 * load all params from the game record store
	 */
	public final void open() throws Exception {
		// open
		RecordStore store = RecordStore.openRecordStore(this.storeName, true);
		boolean success;
		// load from store
		if (store.getNumRecords() == 0) {
			success = this.initRecords(store);
		} else {
			success = this.loadRecords(store);
		}
		// check failed?
		if (!success) {
			store.closeRecordStore();
			throw new Exception("load game params ["
					+ ErrorLog.getLastError() + "]");
		}
		// close
		store.closeRecordStore();
		// release memory
		System.gc();
	}

	/**
	 * reset records
	 */
	public final void reset() throws Exception {
		// remove
		RecordStore.deleteRecordStore(this.storeName);
		// open
		RecordStore store = RecordStore.openRecordStore(this.storeName, true);
		boolean success;
		// re-set
		success = this.initRecords(store);
		// check failed?
		if (!success) {
			store.closeRecordStore();
			throw new Exception("reset game params ["
					+ ErrorLog.getLastError() + "]");
		}
		// close
		store.closeRecordStore();
		// release memory
		System.gc();
	}

	/**
	 * save volume
	 */
	public final boolean saveVolume() {
		try {
			ErrorLog.clear();
			// save
			this.writeRecord(this.volumeRecordId, this.volume);
			// succeed
			return true;
		} catch (Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}

	/**
	 * save unlocked flags
	 */
	public final boolean saveUnlocked() {
		try {
			ErrorLog.clear();
			// save
			for (int i = 0; i < 5; i++) {
				this.writeRecord(this.unlockedRecordIds[i], this.unlocked[i]);
			}
			// succeed
			return true;
		} catch (Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}

	/**
	 * save score
	 */
	public final boolean saveScores() {
		try {
			ErrorLog.clear();
			// save
			for (int i = 0; i < 5; i++) {
				this.writeRecord(this.bestRecordIds[i], this.scores[i]);
			}
			// succeed
			return true;
		} catch (Exception e) {
			ErrorLog.record(e);
			return false;
		}
	}
}
