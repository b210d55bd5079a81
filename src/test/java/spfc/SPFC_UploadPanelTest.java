/*
 * Drives SPFC_UploadPanel in windows built by SPFC_TestSupport.openWindow, acting on the event
 * thread and reading the state back. It covers the address list and its Remove button, when Upload
 * and Remove are enabled, and the messages uploadCheck gives for bad local files. It also covers
 * the Reference file chooser, and the controller's writeSetting and readSetting on .appset in the
 * working directory. A button that opens a modal dialog is pressed through invokeLater;
 * SPFC_TestSupport.answer then waits on the test thread for the dialog and presses its button.
 */
package spfc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The upload window's own rules: the address list, the input checks, the file chooser and the
 * settings file.
 */
class SPFC_UploadPanelTest {

	/**
	 * JUnit creates a new empty directory for each test and deletes it afterwards; the local files
	 * for the checks are made there.
	 */
	@TempDir
	File m_dirLocal;

	@AfterEach
	void closeWindows () throws Exception {
		// Disposes the frames first, then deletes the .appset that the windows or the settings
		// test wrote.
		SPFC_TestSupport.closeWindows ();
		new File (".appset").delete ();
	}

	/** Types the address into the box and presses Enter. */
	private void enterAddress (SPFC_UploadPanel clsPanel, String stAddress) throws Exception {
		// onEdt returns only after the action and any events it queued are handled, so the list is
		// up to date when this method returns.
		SPFC_TestSupport.onEdt (() -> {
			JTextField tfdEditor = (JTextField) clsPanel.m_cmbAddress.getEditor ().getEditorComponent ();
			tfdEditor.setText (stAddress);
			// Fires the editor's action listeners as pressing Enter would.
			tfdEditor.postActionEvent ();
		});
	}

	@Test
	void addressIsListedOnceAndRemoveTakesItOut () throws Exception {
		SPFC_UploadPanel clsPanel = SPFC_TestSupport.openWindow ("--remove").m_clsPanel;
		enterAddress (clsPanel, "127.0.0.1");
		assertArrayEquals (new String[] {"127.0.0.1"}, clsPanel.getAllAddress ());
		enterAddress (clsPanel, "localhost");
		enterAddress (clsPanel, "127.0.0.1");
		assertArrayEquals (new String[] {"127.0.0.1", "localhost"}, clsPanel.getAllAddress ());
		assertEquals ("127.0.0.1", clsPanel.getAddress ());

		SPFC_TestSupport.onEdt (() -> SPFC_TestSupport.button (clsPanel, "Remove").doClick ());
		assertArrayEquals (new String[] {"localhost"}, clsPanel.getAllAddress ());
	}

	@Test
	void uploadOfAMissingFileSaysSoAndGivesTheControlsBack () throws Exception {
		SPFC_UploadPanel clsPanel = SPFC_TestSupport.openWindow ("--address", "127.0.0.1").m_clsPanel;
		// The path names a file that was never created in the temporary directory.
		SPFC_TestSupport.onEdt (() -> clsPanel.setClientFilePath (new File (m_dirLocal, "missing.txt").getPath ()));
		// onEdt would block on the modal message this press opens, so the press is queued and the
		// test thread answers with OK.
		SPFC_TestSupport.press (SPFC_TestSupport.button (clsPanel, "Upload"));
		assertEquals ("The file specified by [File Name on Client] does not exist.", SPFC_TestSupport.answer ("OK", null));
		// Lets the events after the dialog closes run before the buttons are checked.
		SPFC_TestSupport.onEdt (() -> {});
		assertTrue (SPFC_TestSupport.button (clsPanel, "Reference").isEnabled ());
		assertTrue (SPFC_TestSupport.button (clsPanel, "Upload").isEnabled ());
	}

	@Test
	void uploadNeedsAnAddressAndAFileNameAndRemoveAnAddress () throws Exception {
		SPFC_UploadPanel clsPanel = SPFC_TestSupport.openWindow ("--remove").m_clsPanel;
		// A new window has neither an address nor a file, so both buttons start disabled.
		assertFalse (SPFC_TestSupport.button (clsPanel, "Upload").isEnabled ());
		assertFalse (SPFC_TestSupport.button (clsPanel, "Remove").isEnabled ());
		SPFC_TestSupport.onEdt (() -> clsPanel.setClientFilePath ("a.txt"));
		assertFalse (SPFC_TestSupport.button (clsPanel, "Upload").isEnabled ());
		enterAddress (clsPanel, "127.0.0.1");
		assertTrue (SPFC_TestSupport.button (clsPanel, "Remove").isEnabled ());
		assertTrue (SPFC_TestSupport.button (clsPanel, "Upload").isEnabled ());
		// Emptying the file path disables Upload again even with an address present.
		SPFC_TestSupport.onEdt (() -> clsPanel.setClientFilePath (""));
		assertFalse (SPFC_TestSupport.button (clsPanel, "Upload").isEnabled ());
	}

	/** The message of uploadCheck for the path, or null when it passes. */
	private String uploadCheck (SPFC_UploadPanel clsPanel, File clsFile) throws Exception {
		String[] stMessage = new String [1];
		SPFC_TestSupport.onEdt (() -> {
			clsPanel.setClientFilePath (clsFile.getPath ());
			try {
				// uploadCheck reports a fault by throwing; the exception's message is kept, and
				// null stays when it returns normally.
				clsPanel.uploadCheck ();
			} catch (Exception e) {
				stMessage [0] = e.getMessage ();
			}
		});
		return stMessage [0];
	}

	@Test
	void uploadCheckNamesTheFault () throws Exception {
		SPFC_UploadPanel clsPanel = SPFC_TestSupport.openWindow ().m_clsPanel;
		File clsGood = new File (m_dirLocal, "good.txt");
		Files.write (clsGood.toPath (), new byte [10]);
		assertEquals (null, uploadCheck (clsPanel, clsGood));
		// A 200-character name is reported as too long.
		assertTrue (uploadCheck (clsPanel, new File (m_dirLocal, "x".repeat (200))).contains ("too long"));
		assertTrue (uploadCheck (clsPanel, m_dirLocal).contains ("is not a file"));
		File clsLarge = new File (m_dirLocal, "large.bin");
		try (RandomAccessFile rafLarge = new RandomAccessFile (clsLarge, "rw")) {
			// setLength makes a file of 1,509,950 bytes without writing its content; it is
			// reported too large, while the 10-byte file passed.
			rafLarge.setLength (1509950);
		}
		assertTrue (uploadCheck (clsPanel, clsLarge).contains ("too large"));
		File clsBad = new File (m_dirLocal, "a;b.txt");
		Files.write (clsBad.toPath (), new byte [1]);
		// A semicolon in the file name is refused.
		assertTrue (uploadCheck (clsPanel, clsBad).contains ("can not be used"));
	}

	@Test
	void referenceFillsTheFileField () throws Exception {
		SPFC_UploadPanel clsPanel = SPFC_TestSupport.openWindow ().m_clsPanel;
		File clsChosen = new File (m_dirLocal, "chosen.txt");
		Files.write (clsChosen.toPath (), new byte [1]);
		SPFC_TestSupport.press (SPFC_TestSupport.button (clsPanel, "Reference"));
		// The dialog's content is a file chooser, so answer selects clsChosen in it and approves
		// instead of pressing a button.
		SPFC_TestSupport.answer (null, clsChosen);
		SPFC_TestSupport.onEdt (() -> {});
		// The field receives the absolute path of the chosen file.
		assertEquals (clsChosen.getAbsolutePath (), clsPanel.getClientFilePath ());
	}

	@Test
	void settingIsReplacedInPlaceAndOtherLinesAreKept () throws Exception {
		SPFC_ApplicationCtrl clsCtrl = SPFC_TestSupport.openWindow ();
		File clsSettings = new File (".appset");
		Files.write (clsSettings.toPath (), List.of ("OTHER,\"x\"", "FRAME_POS,\"1\",\"2\"", "LAST,\"y\""));
		// A key already in the file has its line replaced where it stands, between OTHER and LAST.
		clsCtrl.writeSetting ("FRAME_POS", new String[] {"5", "6"});
		// A key not yet in the file is appended last; "a,b" is written quoted, so readSetting
		// gives it back as one value.
		clsCtrl.writeSetting ("SERVER_LIST", new String[] {"a,b", "c"});
		assertEquals (List.of ("OTHER,\"x\"", "FRAME_POS,\"5\",\"6\"", "LAST,\"y\"", "SERVER_LIST,\"a,b\",\"c\""), Files.readAllLines (clsSettings.toPath ()));
		assertArrayEquals (new String[] {"a,b", "c"}, clsCtrl.readSetting ("SERVER_LIST"));
		// An unknown key gives an array holding one empty string, not null or an empty array.
		assertArrayEquals (new String[] {""}, clsCtrl.readSetting ("NONE"));
	}
}
