/*
 * Checks that records written by one program run are read by a fresh one. Each run is a separate
 * java process whose user.home is the same temporary folder, so the two runs share the record
 * files and nothing else. The "play" run changes the records, and the "read" run prints them as
 * one line for the test to compare.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordsTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** One run of the program with its records in files: "play" turns the sound off and wins level 1; "read" prints the records it started with. */
	public static void main(String[] args) throws Exception {
		if (args[0].equals("play")) {
			Game.toMenu(-6, "--rms", "file");
			Game.play(Game.phone(0), 0);
		} else {
			Game.start("--rms", "file");
			GameSettingsStore store = Game.app.store;
			System.out.println("records " + store.volume + " " + store.scores[0] + " " + store.unlocked[1]);
		}
		// Ends the child process even if game threads are still running, so the waitFor in run
		// returns.
		System.exit(0);
	}

	private String run(String what) throws Exception {
		// Uses the same java binary and class path as the test, with main above as the entry
		// point.
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home.getRoot(), "-cp", System.getProperty("java.class.path"), "RecordsTest", what);
		// Merges stderr into stdout, so reading stdout to its end drains both streams and the
		// child cannot block on a full pipe.
		builder.redirectErrorStream(true);
		Process process = builder.start();
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line, records = null;
		// Keeps the last line starting with "records ", so run returns null if the child printed
		// none.
		while ((line = output.readLine()) != null) {
			if (line.startsWith("records ")) {
				records = line;
			}
		}
		assertEquals(0, process.waitFor());
		return records;
	}

	@Test(timeout = 60000)
	public void theSoundLevelBestScoreAndWhoCanBePhonedSurviveARestart() throws Exception {
		run("play");
		// Expects 0 for the volume turned off, 100 for the level 1 win and 1 for the next girl
		// unlocked.
		assertEquals("records 0 100 1", run("read"));
	}
}
