/*
 * Checks the program as started through SPFC_Application: what it prints for a bad command line or
 * for --properties, the Swing window it opens from the options, and the settings file .appset it
 * reads on start and writes on exit. It also checks the run logs .applog and .appext. Each test
 * swaps System.out for an in-memory buffer and puts it back afterwards. Afterwards it also
 * disposes every frame and deletes the three files from the working directory, so one test's saved
 * addresses or frame position cannot reach the next. The exit test runs this class's own main in a
 * child JVM working in a temporary directory, and reads only its exit status and the file it left.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import spfc.SPFC_ApplicationCtrl;
import spfc.SPFC_TestSupport;
import spfc.SPFC_UploadPanel;
import spfc.comm.SPFC_RedLabel;

/**
 * The program as it is started: the command line, the window, exit, restore and logs.
 */
class SPFC_ApplicationTest {

	/**
	 * Collects everything printed during one test; the bad-command-line loop resets it per case so
	 * each comparison sees only that case's output.
	 */
	private final ByteArrayOutputStream m_bosOut = new ByteArrayOutputStream ();
	/**
	 * The System.out in place before the test, put back by restoreOutput.
	 */
	private PrintStream m_psOut;

	@BeforeEach
	void captureOutput () {
		m_psOut = System.out;
		// Autoflush is on, so text printed with println reaches the buffer as soon as it is
		// written.
		System.setOut (new PrintStream (m_bosOut, true));
	}

	@AfterEach
	void restoreOutput () throws Exception {
		System.setOut (m_psOut);
		SPFC_TestSupport.closeWindows ();
		// The settings, run log and exception log that a run leaves in the working directory.
		for (String stFile : new String[] {".appset", ".applog", ".appext"}) {
			new File (stFile).delete ();
		}
	}

	/**
	 * The first frame now showing, or null when none is; the tests use null to prove that no
	 * window was opened.
	 */
	private static JFrame shownFrame () {
		return (JFrame) Arrays.stream (Frame.getFrames ()).filter (Frame::isShowing).findFirst ().orElse (null);
	}

	@Test
	void usageIsPrintedForABadCommandLine () {
		// An unknown option, --port with no value, --user whose value slot holds another option,
		// and passive with active or binary with ascii given together; each must set m_bShowHelp.
		String[][] pstBad = {{"--bogus"}, {"--port"}, {"--user", "--print"}, {"--passive", "--active"}, {"--binary", "--ascii"}};
		for (String[] pstArgs : pstBad) {
			m_bosOut.reset ();
			assertTrue (new SPFC_Application (pstArgs).m_bShowHelp, Arrays.toString (pstArgs));
			// The whole output must be the help text plus one line separator, so nothing else may
			// be printed first.
			assertEquals (SPFC_ApplicationCtrl.getApplicationHelp () + System.lineSeparator (), m_bosOut.toString ());
		}
		assertEquals (null, shownFrame ());
	}

	@Test
	void propertiesAreListedAndTheRestIsNotExamined () {
		// With --properties first, the properties are listed, and --bogus after it does not turn
		// on the help.
		SPFC_Application clsApp = new SPFC_Application (new String[] {"--properties", "--bogus"});
		assertFalse (clsApp.m_bShowHelp);
		assertTrue (m_bosOut.toString ().contains ("java.version=" + System.getProperty ("java.version")));
		assertEquals (null, shownFrame ());
	}

	@Test
	void windowOpensWithTheOptionsAsGiven () throws Exception {
		// As the previous test shows, --properties opens no window, so the test can parse its own
		// options next and build the controller itself.
		SPFC_Application clsApp = new SPFC_Application (new String[] {"--properties"});
		// --TITLE is written in capitals here, and the window title below shows it is still taken
		// as the title option.
		clsApp.parseCmdParameter (new String[] {"--TITLE", "MyUpload", "--color", "RED", "--remove", "--address", "127.0.0.1",
			"--binary", "--user", "Up_User", "--password", "PaSs", "--directory", "/Incoming"});
		SPFC_ApplicationCtrl clsCtrl = new SPFC_ApplicationCtrl (clsApp.m_clsParms);
		assertEquals ("Up_User", clsCtrl.getFTPUser ());
		assertEquals ("PaSs", clsCtrl.getFTPPassword ());
		assertEquals ("/Incoming", clsCtrl.getFTPDirectory ());

		// An empty task run with invokeAndWait lets window work queued on the event thread finish
		// before the frame is looked up.
		SwingUtilities.invokeAndWait (() -> {});
		JFrame frmFrame = shownFrame ();
		assertEquals ("MyUpload", frmFrame.getTitle ());
		assertEquals ("Metal", UIManager.getLookAndFeel ().getName ());
		SPFC_UploadPanel clsPanel = (SPFC_UploadPanel) frmFrame.getContentPane ().getComponent (0);
		// With --color RED, the panel's first component is an SPFC_RedLabel.
		assertTrue (clsPanel.getComponent (0) instanceof SPFC_RedLabel);
		assertTrue (SPFC_TestSupport.button (clsPanel, "Remove").isShowing ());
		assertEquals ("127.0.0.1", clsPanel.getAddress ());
		assertTrue (clsPanel.isBinaryMode ());
	}

	/** Run in a child JVM by exitEndsTheProgramAndSavesItsSettings: starts, then presses Exit. */
	public static void main (String[] pstArgs) throws Exception {
		// Starts with the arguments from the parent test, then on the event thread finds the
		// showing frame's Exit button and clicks it.
		SPFC_Application.main (pstArgs);
		SwingUtilities.invokeAndWait (() -> SPFC_TestSupport.button (shownFrame (), "Exit").doClick ());
	}

	@Test
	void exitEndsTheProgramAndSavesItsSettings (@TempDir File dirRun) throws Exception {
		String stJava = System.getProperty ("java.home") + "/bin/java";
		// The child uses the same Java runtime and classpath, with the JDK's internal Motif
		// look-and-feel package exported to classpath code; its working directory is the temporary
		// one, so .appset is written there.
		Process clsRun = new ProcessBuilder (stJava, "--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED",
			"-cp", System.getProperty ("java.class.path"), "SPFC_ApplicationTest", "--address", "127.0.0.1")
			.directory (dirRun).inheritIO ().start ();
		// waitFor returns false if the child still runs after 30 seconds, which fails the test
		// instead of hanging it.
		assertTrue (clsRun.waitFor (30, TimeUnit.SECONDS));
		assertEquals (0, clsRun.exitValue ());
		// Exactly two lines are expected: the one address given and the frame position, each value
		// quoted after its key.
		assertEquals (List.of ("SERVER_LIST,\"127.0.0.1\"", "FRAME_POS,\"0\",\"0\""), Files.readAllLines (new File (dirRun, ".appset").toPath ()));
	}

	@Test
	void savedAddressesAndPositionAreRestored () throws Exception {
		// The file is written before start, so the program restores two addresses and the position
		// 40,30 from it.
		Files.write (new File (".appset").toPath (), List.of ("SERVER_LIST,\"127.0.0.1\",\"localhost\"", "FRAME_POS,\"40\",\"30\""));
		new SPFC_Application (new String[0]);
		SwingUtilities.invokeAndWait (() -> {});
		JFrame frmFrame = shownFrame ();
		assertEquals (new Point (40, 30), frmFrame.getLocation ());
		SPFC_UploadPanel clsPanel = (SPFC_UploadPanel) frmFrame.getContentPane ().getComponent (0);
		assertArrayEquals (new String[] {"127.0.0.1", "localhost"}, clsPanel.getAllAddress ());
	}

	@Test
	void runIsLoggedAndAStartFailureIsTraced () throws Exception {
		// "x" and "y" are not numbers, so restoring the frame position fails while the program
		// starts.
		Files.write (new File (".appset").toPath (), List.of ("FRAME_POS,\"x\",\"y\""));
		// With --print and --debug, the log lines go to .applog and, as checked below, also to
		// System.out.
		new SPFC_Application (new String[] {"--print", "--debug"});
		String stLog = Files.readString (new File (".applog").toPath ());
		assertTrue (stLog.contains ("create spfc log writer"));
		assertTrue (stLog.contains ("++ use LookAndFeel : Metal"));
		// The start failure is marked in the run log and its NumberFormatException is written to
		// .appext, and no window is left showing.
		assertTrue (stLog.contains ("@ Application Exception @"));
		assertTrue (m_bosOut.toString ().contains ("++ use LookAndFeel : Metal"));
		assertTrue (Files.readString (new File (".appext").toPath ()).contains ("NumberFormatException"));
		assertEquals (null, shownFrame ());
	}
}
