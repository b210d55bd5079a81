/*
 * Checks SPFC_FileTransferProtocol959Ctrl against a socket peer written in the test and against
 * the fake FTP server from SPFC_TestSupport. It also checks SPFC_FTPResponseParser alone. The peer
 * test shows how commands are framed and how two replies arriving in one write are split. The
 * server tests show that an error reply throws, that a refused login leaves the client
 * disconnected, and that the data port opened in active mode is closed after use. The parser cases
 * show which lines carry a code, which end a multi-line reply, and which codes throw.
 */
package spfc.ctrl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;

import spfc.SPFC_TestSupport;

/**
 * The FTP client's error paths and the reply rules it reads the server by.
 */
class SPFC_FileTransferProtocol959CtrlTest {

	@Test
	@Timeout (10)
	void commandsEndInCrlfAndRepliesThatArriveTogetherAreEachRead () throws Exception {
		// Port 0 picks a free port on the loopback address, and a backlog of one is enough for the
		// single client.
		try (ServerSocket sscPeer = new ServerSocket (0, 1, InetAddress.getLoopbackAddress ())) {
			// The peer sends a greeting, reads single bytes up to the first LF, then writes two
			// replies in one write and returns the command it read.
			Future<String> futCommand = Executors.newSingleThreadExecutor ().submit (() -> {
				try (Socket socPeer = sscPeer.accept ()) {
					socPeer.getOutputStream ().write ("220 ready\r\n".getBytes ());
					InputStream stmIn = socPeer.getInputStream ();
					StringBuilder sbCommand = new StringBuilder ();
					while (sbCommand.indexOf ("\n") < 0) {
						sbCommand.append ((char) stmIn.read ());
					}
					socPeer.getOutputStream ().write ("125 start\r\n226 done\r\n".getBytes ());
					return sbCommand.toString ();
				}
			});
			SPFC_FileTransferProtocol959Ctrl clsClient = new SPFC_FileTransferProtocol959Ctrl ("127.0.0.1", sscPeer.getLocalPort ());
			// "NLST " with a trailing space reaches the peer as "NLST\r\n"; sendCommand returns
			// the first reply and getCtrlResponse the second one from the same read.
			assertEquals ("125 start", clsClient.sendCommand ("NLST "));
			assertEquals ("226 done", clsClient.getCtrlResponse ());
			// get waits for the peer thread and gives the exact bytes of the command.
			assertEquals ("NLST\r\n", futCommand.get ());
		}
	}

	@Test
	void errorRepliesThrowAndARefusedLoginCloses () throws Exception {
		FakeFtpServer clsServer = SPFC_TestSupport.startServer ();
		try {
			int iPort = clsServer.getServerControlPort ();
			SPFC_FileTransferProtocol959Ctrl clsClient = new SPFC_FileTransferProtocol959Ctrl ("127.0.0.1", iPort);
			assertTrue (clsClient.login ("FTP_USER", "FTP_PASSWORD"));
			// A missing directory gets a 550 reply, which becomes an exception whose message
			// starts with the code.
			Exception clsError = assertThrows (Exception.class, () -> clsClient.changeDirectory ("/missing"));
			assertTrue (clsError.getMessage ().startsWith ("550"));
			clsClient.logout ();

			// Once the account is required, the server does not complete the login after the
			// password, so login returns false and the client is no longer connected.
			clsServer.getUserAccount ("FTP_USER").setAccountRequiredForLogin (true);
			SPFC_FileTransferProtocol959Ctrl clsRefused = new SPFC_FileTransferProtocol959Ctrl ("127.0.0.1", iPort);
			assertFalse (clsRefused.login ("FTP_USER", "FTP_PASSWORD"));
			assertFalse (clsRefused.isConnect ());
		} finally {
			clsServer.stop ();
		}
	}

	/** The port that the last active-mode data connection listened on no longer takes a connection. */
	private static void assertDataPortClosed (String stLog) {
		Matcher clsPort = Pattern.compile ("DataConnection Local Address \\[.*:(\\d+)\\]").matcher (stLog);
		assertTrue (clsPort.find (), stLog);
		// A port nobody listens on refuses the connection, which raises ConnectException.
		assertThrows (ConnectException.class, () -> new Socket ("127.0.0.1", Integer.parseInt (clsPort.group (1))).close ());
	}

	@Test
	void activeModeClosesItsDataPortAfterListingAndUpload (@TempDir File dirLocal) throws Exception {
		FakeFtpServer clsServer = SPFC_TestSupport.startServer ();
		try {
			SPFC_FileTransferProtocol959Ctrl clsClient = new SPFC_FileTransferProtocol959Ctrl ("127.0.0.1", clsServer.getServerControlPort ());
			assertTrue (clsClient.login ("FTP_USER", "FTP_PASSWORD"));
			// The listing and the upload each open a data connection, and its port is checked
			// after each one.
			clsClient.getDirectoryNameList ();
			assertDataPortClosed (clsClient.getLog ());
			File clsFile = new File (dirLocal, "a.txt");
			Files.write (clsFile.toPath (), "a".getBytes ());
			clsClient.upload (clsFile.getPath (), "/java/a.txt");
			assertDataPortClosed (clsClient.getLog ());
			clsClient.logout ();
		} finally {
			clsServer.stop ();
		}
	}

	@Test
	void replyLinesAreParsedByCodeAndFlag () throws Exception {
		// A hyphen right after the code marks the first line of a multi-line reply.
		SPFC_FTPResponseParser clsFirst = new SPFC_FTPResponseParser ("211-Features:");
		assertTrue (clsFirst.isMultiLine ());
		// Only a line with the same code followed by a space ends the reply; a hyphen or another
		// code does not.
		assertFalse (new SPFC_FTPResponseParser ("211-more").isResponseEnd ("211"));
		assertFalse (new SPFC_FTPResponseParser ("200 other").isResponseEnd ("211"));
		assertTrue (new SPFC_FTPResponseParser ("211 End").isResponseEnd ("211"));

		// A line that does not start with a code has no code, keeps its whole text with the
		// leading space as the message, and never ends a reply.
		SPFC_FTPResponseParser clsText = new SPFC_FTPResponseParser (" MDTM");
		assertNull (clsText.getResponseCode ());
		assertEquals (" MDTM", clsText.getMessage ());
		assertFalse (clsText.isResponseEnd ("211"));
		assertEquals ("ok", new SPFC_FTPResponseParser ("ok").getMessage ());

		assertEquals ("450", new SPFC_FTPResponseParser ("450 busy").getResponseCode ());
		// A 550 reply throws in the constructor, while a 450 reply does not.
		assertThrows (Exception.class, () -> new SPFC_FTPResponseParser ("550 no such file"));
	}
}
