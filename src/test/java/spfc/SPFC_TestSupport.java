package spfc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.mockftpserver.core.session.DefaultSession;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.core.socket.ServerSocketFactory;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * Test helpers: the window built as the program builds it, answers to its dialogs, and an FTP
 * server on 127.0.0.1.
 */
public class SPFC_TestSupport {

	/** Sockets of the test server, its passive data sockets included, listen on 127.0.0.1 only. */
	private static final ServerSocketFactory m_clsLoopback = iPort -> new ServerSocket (iPort, 50, InetAddress.getLoopbackAddress ());

	/**
	 * Builds the controller and its window from command-line style arguments: an option followed
	 * by a value that does not start with "--" takes it.
	 */
	public static SPFC_ApplicationCtrl openWindow (String... pstArgs) throws Exception {
		spfc.data.SPFC_ApplicationParameters clsParms = new spfc.data.SPFC_ApplicationParameters ();
		for (int i = 0; i < pstArgs.length; i++) {
			if (i + 1 < pstArgs.length && !pstArgs [i + 1].startsWith ("--")) {
				clsParms.add (pstArgs [i], pstArgs [++i]);
			} else {
				clsParms.add (pstArgs [i]);
			}
		}
		SPFC_ApplicationCtrl[] clsCtrl = new SPFC_ApplicationCtrl [1];
		SwingUtilities.invokeAndWait (() -> clsCtrl [0] = new SPFC_ApplicationCtrl (clsParms));
		return clsCtrl [0];
	}

	/** Runs on the event thread and waits for it, queued events included. */
	public static void onEdt (Runnable clsRun) throws Exception {
		SwingUtilities.invokeAndWait (clsRun);
		SwingUtilities.invokeAndWait (() -> {});
	}

	/** Presses a button later on the event thread, so a modal dialog it opens can be answered. */
	public static void press (AbstractButton btnButton) {
		SwingUtilities.invokeLater (btnButton::doClick);
	}

	/** The first button under the container whose text is the given one. */
	public static AbstractButton button (Container cntParent, String stText) {
		for (Component clsChild : cntParent.getComponents ()) {
			if (clsChild instanceof AbstractButton && stText.equals (((AbstractButton) clsChild).getText ())) {
				return (AbstractButton) clsChild;
			}
			if (clsChild instanceof Container) {
				AbstractButton btnFound = button ((Container) clsChild, stText);
				if (btnFound != null) {
					return btnFound;
				}
			}
		}
		return null;
	}

	/**
	 * Waits for a dialog holding the button, presses it, and returns the dialog's message (for a
	 * file chooser, the file is chosen and its path returned).
	 */
	public static String answer (String stButton, File clsChoose) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window clsWindow : Window.getWindows ()) {
				if (clsWindow instanceof JDialog && clsWindow.isShowing ()) {
					String[] stMessage = new String [1];
					SwingUtilities.invokeAndWait (() -> stMessage [0] = answerDialog ((JDialog) clsWindow, stButton, clsChoose));
					if (stMessage [0] != null) {
						return stMessage [0];
					}
				}
			}
			Thread.sleep (50);
		}
		throw new AssertionError ("no dialog with " + stButton);
	}

	private static String answerDialog (JDialog dlgDialog, String stButton, File clsChoose) {
		Component clsContent = dlgDialog.getContentPane ().getComponent (0);
		if (clsContent instanceof JFileChooser) {
			((JFileChooser) clsContent).setSelectedFile (clsChoose);
			((JFileChooser) clsContent).approveSelection ();
			return clsChoose.getPath ();
		}
		AbstractButton btnAnswer = button (dlgDialog, stButton);
		if (btnAnswer == null) {
			return null;
		}
		btnAnswer.doClick ();
		return String.valueOf (((JOptionPane) clsContent).getMessage ());
	}

	/** Disposes every window the test opened. */
	public static void closeWindows () throws Exception {
		SwingUtilities.invokeAndWait (() -> {
			for (Frame frmFrame : Frame.getFrames ()) {
				frmFrame.dispose ();
			}
		});
	}

	/** An FTP server with the account FTP_USER / FTP_PASSWORD and an empty /java folder. */
	public static FakeFtpServer startServer () {
		FakeFtpServer clsServer = new FakeFtpServer () {
			{
				serverSocketFactory = m_clsLoopback;
			}
			protected Session createSession (Socket socControl) {
				Session clsSession = super.createSession (socControl);
				try {
					Field clsField = DefaultSession.class.getDeclaredField ("serverSocketFactory");
					clsField.setAccessible (true);
					clsField.set (clsSession, m_clsLoopback);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException (e);
				}
				return clsSession;
			}
		};
		clsServer.setServerControlPort (0);
		clsServer.addUserAccount (new UserAccount ("FTP_USER", "FTP_PASSWORD", "/"));
		UnixFakeFileSystem clsFiles = new UnixFakeFileSystem ();
		clsFiles.add (new DirectoryEntry ("/java"));
		clsServer.setFileSystem (clsFiles);
		clsServer.start ();
		return clsServer;
	}
}
