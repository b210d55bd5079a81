package spfc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;

/**
 * The Upload button through SPFC_UploadThread and SPFC_FileTransferProtocol959Ctrl to an FTP
 * server on 127.0.0.1.
 */
class SPFC_UploadThreadTest {

	/**
	 * The message of the final OK dialog after a successful upload.
	 */
	private static final String UPLOADED = "The file has been uploaded successfully.";

	/**
	 * A new server for each test, so its files and handlers start fresh.
	 */
	private FakeFtpServer m_clsServer;

	@TempDir
	File m_dirLocal;

	@BeforeEach
	void startServer () {
		m_clsServer = SPFC_TestSupport.startServer ();
	}

	@AfterEach
	void stopServer () throws Exception {
		SPFC_TestSupport.closeWindows ();
		m_clsServer.stop ();
	}

	/** Opens the window for the server, fills in the file and presses Upload. */
	private SPFC_UploadPanel upload (String stName, byte[] pbyData, String... pstOptions) throws Exception {
		File clsFile = new File (m_dirLocal, stName);
		Files.write (clsFile.toPath (), pbyData);
		// The server's port is known only once it has started, so it is passed with --port; the
		// test's own options are placed after the address and port.
		String[] pstArgs = new String[] {"--address", "127.0.0.1", "--port", "" + m_clsServer.getServerControlPort ()};
		String[] pstAll = new String [pstArgs.length + pstOptions.length];
		System.arraycopy (pstArgs, 0, pstAll, 0, pstArgs.length);
		System.arraycopy (pstOptions, 0, pstAll, pstArgs.length, pstOptions.length);
		SPFC_UploadPanel clsPanel = SPFC_TestSupport.openWindow (pstAll).m_clsPanel;
		SPFC_TestSupport.onEdt (() -> clsPanel.setClientFilePath (clsFile.getPath ()));
		// Queued with invokeLater, since the upload ends in a modal message that the caller must
		// answer.
		SPFC_TestSupport.press (SPFC_TestSupport.button (clsPanel, "Upload"));
		return clsPanel;
	}

	private byte[] served (String stPath) throws Exception {
		// Reads the uploaded bytes from the fake file system; the path must name a file, not a
		// directory.
		return ((FileEntry) m_clsServer.getFileSystem ().getEntry (stPath)).createInputStream ().readAllBytes ();
	}

	/** Waits until the upload thread has given the controls back. */
	private void awaitEnd (SPFC_UploadPanel clsPanel) throws Exception {
		boolean[] bEnabled = new boolean [1];
		do {
			Thread.sleep (50);
			// Checks the address box on the event thread every 50 ms until it is enabled.
			SPFC_TestSupport.onEdt (() -> bEnabled [0] = clsPanel.m_cmbAddress.isEnabled ());
		} while (!bEnabled [0]);
	}

	@Test
	void passiveAsciiUploadSendsCrlfLines () throws Exception {
		// "one\ntwo" sent in ASCII mode arrives with each line ended by CRLF, the last line
		// included although it had no LF.
		upload ("notes.txt", "one\ntwo".getBytes (), "--passive", "--ascii");
		assertEquals (UPLOADED, SPFC_TestSupport.answer ("OK", null));
		// No --directory was given, so the file lands in /java.
		assertEquals ("one\r\ntwo\r\n", new String (served ("/java/notes.txt")));
	}

	@Test
	void activeBinaryUploadSendsTheSameBytesToTheGivenDirectory () throws Exception {
		m_clsServer.getFileSystem ().add (new DirectoryEntry ("/Incoming"));
		// CR, LF and 0xFF bytes in mixed order; binary mode must deliver them unchanged.
		byte[] pbyData = {0, 13, 10, (byte) 0xFF, 10, 13, 'x'};
		upload ("data.bin", pbyData, "--active", "--binary", "--directory", "/Incoming");
		assertEquals (UPLOADED, SPFC_TestSupport.answer ("OK", null));
		assertArrayEquals (pbyData, served ("/Incoming/data.bin"));
	}

	@Test
	void existingNameIsOverwrittenOnlyAfterYes () throws Exception {
		// The name exists on the server before the upload, so the program asks before overwriting
		// it.
		m_clsServer.getFileSystem ().add (new FileEntry ("/java/notes.txt", "old"));
		// Active mode: the listing's two replies arrive together on the control connection.
		SPFC_UploadPanel clsPanel = upload ("notes.txt", "new".getBytes (), "--active");
		assertTrue (SPFC_TestSupport.answer ("No", null).contains ("overwrite the existing file?"));
		awaitEnd (clsPanel);
		assertEquals ("old", new String (served ("/java/notes.txt")));

		// The second press reuses the same window; Yes overwrites, and with no mode option the
		// text still arrives ending in CRLF.
		SPFC_TestSupport.press (SPFC_TestSupport.button (clsPanel, "Upload"));
		SPFC_TestSupport.answer ("Yes", null);
		assertEquals (UPLOADED, SPFC_TestSupport.answer ("OK", null));
		assertEquals ("new\r\n", new String (served ("/java/notes.txt")));
	}

	@Test
	void transferThatTheServerFailsIsReportedAsAnError () throws Exception {
		// The data is read in full and only the final reply reports 451, so the failure shows only
		// after the transfer.
		m_clsServer.setCommandHandler ("STOR", (clsCommand, clsSession) -> {
			clsSession.sendReply (150, "send");
			clsSession.openDataConnection ();
			clsSession.readData ();
			clsSession.closeDataConnection ();
			clsSession.sendReply (451, "local error");
		});
		upload ("notes.txt", "x".getBytes (), "--passive");
		// The message shows the reply code and text as the server sent them.
		assertEquals ("451 local error", SPFC_TestSupport.answer ("OK", null));
	}

	@Test
	void refusedLoginShowsTheReplyAndGivesTheControlsBack () throws Exception {
		// The wrong password makes the server refuse the login with a 530 reply.
		SPFC_UploadPanel clsPanel = upload ("notes.txt", "x".getBytes (), "--password", "Wrong");
		assertTrue (SPFC_TestSupport.answer ("OK", null).startsWith ("530"));
		awaitEnd (clsPanel);
		assertTrue (SPFC_TestSupport.button (clsPanel, "Upload").isEnabled ());
	}
}
