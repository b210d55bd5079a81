/*
 * Builds and runs the upload window from the parsed start-up options, and keeps the window's state
 * between runs in the ".appset" file. The constructor applies the options to FTP fields and shared
 * static settings, sets the look and feel, creates the upload panel, restores saved server
 * addresses and the frame position, and only then creates the frame; each step relies on this
 * order. Closing the window, or calling exitApplication, aborts the FTP connection, writes the
 * address list and frame position back through writeSetting, and ends the JVM. Failures during
 * start-up are logged, and their stack traces are appended to ".appext".
 */
package spfc;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import spfc.ctrl.SPFC_BaseCtrl;
import spfc.ctrl.SPFC_LookAndFeelManager;
import spfc.data.SPFC_ApplicationParameters;
import spfc.data.SPFC_CSVLineData;

public class SPFC_ApplicationCtrl extends SPFC_BaseCtrl implements WindowListener {

	/**
	 * Keys matched against the first CSV field of each settings line; the remaining fields on that
	 * line are the entry's values.
	 */
	private static final String SET_SERVER_LIST = "SERVER_LIST";
	private static final String SET_FRAME_POS = "FRAME_POS";

	/**
	 * Each constant is both the command-line option text and the key under which the launcher
	 * stores that option in the parameter set.
	 */
	public static final String APPPARM_DEBUG = "--debug";
	public static final String APPPARM_TITLE = "--title";
	public static final String APPPARM_REMOVE = "--remove";
	public static final String APPPARM_ADDRESS = "--address";
	public static final String APPPARM_PORT = "--port";
	public static final String APPPARM_USER = "--user";
	public static final String APPPARM_PASSWORD = "--password";
	public static final String APPPARM_DIRECTORY = "--directory";
	public static final String APPPARM_PASSIVE = "--passive";
	public static final String APPPARM_ACTIVE = "--active";
	public static final String APPPARM_BINARY = "--binary";
	public static final String APPPARM_ASCII = "--ascii";
	public static final String APPPARM_PROPERTIES = "--properties";
	public static final String APPPARM_COMP_COLOR = "--color";
	public static final String APPPARM_FILEOUT = "--fileout";
	public static final String APPPARM_PRINT = "--print";

	// ＧＵＩコンポーネント
	protected SPFC_UploadPanel m_clsPanel;

	// ＦＴＰ接続パラメータ
	private String m_stFTPAddress;
	/**
	 * Defaults that stay in effect when no option overrides them; the getters expose the final
	 * values.
	 */
	private int m_iFTPPort = 21;
	private String m_stFTPUser = "FTP_USER";
	private String m_stFTPPass = "FTP_PASSWORD";
	private String m_stFTPDirectory = "/java";
	private boolean m_bFTPPassiveMode = false;
	private boolean m_bFTPBinaryMode = false;
	/**
	 * Static, so the setting is shared by every instance, while its accessor is an instance
	 * method.
	 */
	private static boolean m_bRemoveAddress = false;

	// 設定ファイル 定数
	protected static final String m_stSettingFile = ".appset";

	// 例外ログ ファイル 定数
	protected static final String m_stExceptionFile = ".appext";

	// メインフレーム定数
	protected String m_stFrameTitle = "UPLOAD";
	/**
	 * Assigned only by createMainFrame; saveSettings reads the frame's position, so
	 * exitApplication depends on the frame having been created.
	 */
	private JFrame m_frmMainFrame;

	// メインフレーム 寸法
	protected Dimension m_dmFrameSize = new Dimension (605, 166);

	// メインフレームの位置
	private Point m_pntFramePos = new Point (0, 0);

	// アップロードパネル ワード
	public static String UPLOAD_PANEL_ADDRESS_LABEL_TEXT;
	/**
	 * Filled by readWordsValue, and the address field text also by setFTPAddress; both run inside
	 * readApplicationSettings, before the panel is created.
	 */
	public static String UPLOAD_PANEL_ADDRESS_FIELD_TEXT;
	public static String UPLOAD_PANEL_REMOVE_BUTTON_TEXT;
	public static String UPLOAD_PANEL_CLIENTFILE_LABEL_TEXT;
	public static String UPLOAD_PANEL_CLIENTFILE_FIELD_TEXT;
	public static String UPLOAD_PANEL_REFERENCE_BUTTON_TEXT;
	public static String UPLOAD_PANEL_ASCIIMODE_BUTTON_TEXT;
	public static String UPLOAD_PANEL_BINARYMODE_BUTTON_TEXT;
	public static String UPLOAD_PANEL_UPLOAD_BUTTON_TEXT;
	public static String UPLOAD_PANEL_EXIT_BUTTON_TEXT;

	/**
	*** Constructor
	**/
	public SPFC_ApplicationCtrl (SPFC_ApplicationParameters cpclsParms) {
		// The order matters: option values and static texts must be in place before the look and
		// feel and the panel are created; loadSettings needs the panel to receive addresses; and
		// loadSettings sets m_pntFramePos before createMainFrame uses it.
		try {
			// 設定を読み込み
			readApplicationSettings (cpclsParms);
			// LookAndFeel の 変更
			changeLookAndFeel ();
			// オブジェクト 初期化
			initialize ();
			// 設定ファイルを読み込み
			loadSettings ();
			// メインフレームの生成
			createMainFrame ();
		} catch (Exception e) {
			// An exception from any of these steps lands here before the frame exists, so it is
			// logged and traced, but no window is shown.
			logWrite ("@ Application Exception @");
			writeExceptionTrace (e);
		}
	}

	/**
	*** オブジェクト 初期化
	*/
	protected void initialize () throws Exception {
		// アップロードパネルの生成
		m_clsPanel = new SPFC_UploadPanel (this);
	}

	/**
	*** 設定を読み込み
	*/
	protected void readApplicationSettings (SPFC_ApplicationParameters cpclsParms) {

		// Each option is looked up with this sentinel as the default; an option counts as given
		// when the result differs from the sentinel.
		String stNotFound = "notfound";
		String stValue;

		// デバッグモードの有効化
		stValue = cpclsParms.getValue (APPPARM_DEBUG, stNotFound);
		// Debug mode, the remove button and both logging flags are always set, to true or false;
		// the other settings change only when their option is present, and otherwise keep the
		// field defaults.
		if (stValue.equals (stNotFound) == false) {
			SPFC_BaseCtrl.setDebugMode (true);
		} else {
			SPFC_BaseCtrl.setDebugMode (false);
		}

		// ワード 正規化な内容を読み込み
		readWordsValue ("");

		// Frame のタイトル設定
		stValue = cpclsParms.getValue (APPPARM_TITLE, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setFrameTitle (stValue);
		}

		// IPアドレス 削除ボタンの有効化
		stValue = cpclsParms.getValue (APPPARM_REMOVE, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setVisibleRemoveAddress (true);
		} else {
			setVisibleRemoveAddress (false);
		}

		// FTP Server のアドレスを設定
		stValue = cpclsParms.getValue (APPPARM_ADDRESS, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setFTPAddress (stValue);
		}

		// FTP Server のポート番号を設定
		stValue = cpclsParms.getValue (APPPARM_PORT, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			// Parsing starts from the current port, so a non-numeric value such as "abc" keeps 21,
			// and setFTPPort also ignores zero or negative values; "2121" gives 2121.
			int iPort = m_iFTPPort;
			try {
				iPort = Integer.parseInt (stValue);
			} catch (Exception e) {}
			setFTPPort (iPort);
		}

		// FTPの ユーザーIDを設定
		stValue = cpclsParms.getValue (APPPARM_USER, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setFTPUser (stValue);
		}

		// FTPの パスワードを設定
		stValue = cpclsParms.getValue (APPPARM_PASSWORD, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setFTPPassword (stValue);
		}

		// FTPの アップロード・ディレクトリを設定
		stValue = cpclsParms.getValue (APPPARM_DIRECTORY, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setFTPDirectory (stValue);
		}

		// FTPのパッシブモードを有効化
		stValue = cpclsParms.getValue (APPPARM_PASSIVE, stNotFound);
		// The launcher's parser rejects --passive together with --active, and --binary together
		// with --ascii, so at most one option of each pair reaches here.
		if (stValue.equals (stNotFound) == false) {
			setFTPPassiveMode (true);
		}

		// FTPのアクティブモードを有効化
		stValue = cpclsParms.getValue (APPPARM_ACTIVE, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setFTPPassiveMode (false);
		}

		// FTPのバイナリモードを有効化
		stValue = cpclsParms.getValue (APPPARM_BINARY, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setFTPBinaryMode (true);
		}

		// FTPのASCIIモードを有効化
		stValue = cpclsParms.getValue (APPPARM_ASCII, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			setFTPBinaryMode (false);
		}

		// コンポーネントの色を設定 (1:red 2:green 3:blue 4:black)
		stValue = cpclsParms.getValue (APPPARM_COMP_COLOR, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			// Any name other than the four listed falls back to blue.
			int iColor = COMPONENT_COLOR_BLUE;
			// Compares against lowercase names because the launcher stores the --color value
			// lowercased.
			if (stValue.equals ("red") == true) {
				iColor = COMPONENT_COLOR_RED;
			} else if (stValue.equals ("green") == true) {
				iColor = COMPONENT_COLOR_GREEN;
			} else if (stValue.equals ("blue") == true) {
				iColor = COMPONENT_COLOR_BLUE;
			} else if (stValue.equals ("black") == true) {
				iColor = COMPONENT_COLOR_BLACK;
			}
			SPFC_BaseCtrl.setComponentColor (iColor);
		}

		// 実行ログファイルを 出力
		stValue = cpclsParms.getValue (APPPARM_FILEOUT, stNotFound);
		// The launcher adds --fileout on every normal start, so file logging is on whenever the
		// window is launched from it.
		if (stValue.equals (stNotFound) == false) {
			SPFC_BaseCtrl.setFileOut (true);
		} else {
			SPFC_BaseCtrl.setFileOut (false);
		}

		// 実行ログを 画面出力にも表示 有効化
		stValue = cpclsParms.getValue (APPPARM_PRINT, stNotFound);
		if (stValue.equals (stNotFound) == false) {
			SPFC_BaseCtrl.setLinePrint (true);
		} else {
			SPFC_BaseCtrl.setLinePrint (false);
		}
	}

	/**
	*** ワード 正規化な内容を読み込み
	*/
	protected void readWordsValue (String cpstFileName) {
		// Any non-null argument loads the built-in English texts; the content of the argument is
		// not otherwise used.
		if (cpstFileName != null) {
			UPLOAD_PANEL_ADDRESS_LABEL_TEXT = "SVP IP Address : ";
			UPLOAD_PANEL_ADDRESS_FIELD_TEXT = "";
			UPLOAD_PANEL_REMOVE_BUTTON_TEXT = "Remove";
			UPLOAD_PANEL_CLIENTFILE_LABEL_TEXT = "File Name on Client : ";
			UPLOAD_PANEL_CLIENTFILE_FIELD_TEXT = "";
			UPLOAD_PANEL_REFERENCE_BUTTON_TEXT = "Reference";
			UPLOAD_PANEL_ASCIIMODE_BUTTON_TEXT = "AsciiMode";
			UPLOAD_PANEL_BINARYMODE_BUTTON_TEXT = "BinaryMode";
			UPLOAD_PANEL_UPLOAD_BUTTON_TEXT = "Upload";
			UPLOAD_PANEL_EXIT_BUTTON_TEXT = "Exit";
		}
	}

	/**
	*** Frame のタイトル設定
	**/
	protected void setFrameTitle (String cpstFrameTitle) {
		m_stFrameTitle = cpstFrameTitle;
	}

	/**
	*** IPアドレス 削除ボタンの 有効化
	**/
	protected void setVisibleRemoveAddress (boolean cpbVisible) {
		m_bRemoveAddress = cpbVisible;
	}
	public boolean isVisibleRemoveAddress () {
		return (m_bRemoveAddress);
	}

	/**
	*** FTP Server のアドレスを設定
	**/
	protected void setFTPAddress (String cpstAddress) {
		// The address becomes the initial text of the address field.
		if (cpstAddress != null) {
			UPLOAD_PANEL_ADDRESS_FIELD_TEXT = cpstAddress;
		}
	}

	/**
	*** FTPのパッシブモードを有効化
	**/
	protected void setFTPPassiveMode (boolean cpbPassive) {
		m_bFTPPassiveMode = cpbPassive;
	}
	public boolean isFTPPassiveMode () {
		return (m_bFTPPassiveMode);
	}

	/**
	*** FTP Server のポート番号を設定
	**/
	protected void setFTPPort (int cpiPort) {
		if (cpiPort > 0) {
			m_iFTPPort = cpiPort;
		}
	}
	public int getFTPPort () {
		return (m_iFTPPort);
	}

	/**
	*** FTPの ユーザーIDを設定
	**/
	protected void setFTPUser (String cpstUser) {
		// A null or empty user keeps the previous value, which defaults to FTP_USER; the password
		// setter below accepts an empty string but not null.
		if (cpstUser == null) {
		} else if (cpstUser.equals ("")) {
		} else {
			m_stFTPUser = cpstUser;
		}
	}
	public String getFTPUser () {
		return (m_stFTPUser);
	}

	/**
	*** FTPの パスワードを設定
	**/
	protected void setFTPPassword (String cpstPassword) {
		if (cpstPassword != null) {
			m_stFTPPass = cpstPassword;
		}
	}
	public String getFTPPassword () {
		return (m_stFTPPass);
	}

	/**
	*** FTPの アップロード・ディレクトリを設定
	**/
	protected void setFTPDirectory (String cpstDirectory) {
		if (cpstDirectory != null) {
			m_stFTPDirectory = cpstDirectory;
		}
	}
	public String getFTPDirectory () {
		return (m_stFTPDirectory);
	}

	/**
	*** FTPの バイナリモードを設定
	**/
	protected void setFTPBinaryMode (boolean cpbMode) {
		m_bFTPBinaryMode = cpbMode;
	}
	public boolean isFTPBinaryMode () {
		return (m_bFTPBinaryMode);
	}

	/**
	*** メインフレームの生成
	**/
	protected void createMainFrame () {
		// メインフレームの作成
		m_frmMainFrame = new JFrame (m_stFrameTitle);
		// The panel is the frame's only content, so initialize must have run before this.
		m_frmMainFrame.getContentPane ().add (m_clsPanel);
		// ウインドウ終了時の ON-OFF処理
		m_frmMainFrame.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
		// リスナーに、自インスタンスを登録
		m_frmMainFrame.addWindowListener (this);
		// フレームの寸法を設定
		m_frmMainFrame.setSize (m_dmFrameSize);
		// フレームの位置を設定
		m_frmMainFrame.setLocation (m_pntFramePos);
		// サイズ変更の可否設定
		m_frmMainFrame.setResizable (false);
		// 表示設定
		m_frmMainFrame.setVisible (true);
	}

	/**
	*** 自インスタンスを リスナーに登録 引数
	*/
	public void windowActivated (WindowEvent e) {}
	public void windowClosed (WindowEvent e) {}
	/**
	 * The only handled window event. The frame was set to do nothing on close, so the close button
	 * ends in exitApplication, which saves settings before exiting instead of just closing the
	 * frame.
	 */
	public void windowClosing (WindowEvent e) {
		exitApplication (0);
	}
	public void windowDeactivated (WindowEvent e) {}
	public void windowDeiconified (WindowEvent e) {}
	public void windowIconified (WindowEvent e) {}
	public void windowOpened (WindowEvent e) {}

	/**
	*** 〖Exit〗ボタン押下＆＆ウィンドウ右上の×印押下
	**/
	public void exitApplication (int cpiStatus) {
		// ログファイルに記録 キーワード
		debug_logWrite ("exitApplication( )");
		// FTP の 接続を抜けて終了
		m_clsPanel.abortFTPConnection ();
		// 画面情報の保存
		saveSettings ();
		// Ends the JVM with cpiStatus as its exit status. Settings are saved just before, since no
		// code after this call runs.
		System.exit (cpiStatus);
	}

	/**
	*** 設定ファイルを読み込み
	*/
	protected void loadSettings () {
		String[] pstItems;
		int i;
		// IP アドレスの一覧表 復元
		pstItems = readSetting (SET_SERVER_LIST);
		// Stored addresses reach the panel in the order they were saved.
		for (i = 0; i < pstItems.length; i++) {
			m_clsPanel.addAddress (pstItems [i]);
		}
		// フレームの位置を復元
		pstItems = readSetting (SET_FRAME_POS);
		// A found key yields one slot per value, so two coordinates give length 2. A non-numeric
		// coordinate throws NumberFormatException up to the constructor, and the frame is not
		// created.
		if (pstItems.length > 1) {
			int ix = Integer.parseInt (pstItems [0]);
			int iy = Integer.parseInt (pstItems [1]);
			m_pntFramePos = new Point (ix, iy);
		}
	}

	/**
	*** 設定ファイルを読み込み
	*/
	protected String[] readSetting (String cpstItem) {
		// Returned as this one-element array when the file is missing or empty, when the key is
		// absent, or when reading fails, since every exception is caught below.
		String[] pstItems = {""};
		try {
			File	clsFile = new File (m_stSettingFile);
			BufferedReader clsRead = new BufferedReader (new FileReader (clsFile));
			// ready() is false for an empty file, which is then treated like a missing one.
			if (clsRead != null && clsRead.ready () == true) {
				String stLine;
				while ((stLine = clsRead.readLine ()) != null) {
					SPFC_CSVLineData clsData = new SPFC_CSVLineData (stLine);
					// Every line is scanned, so if the key appears on several lines the last one
					// wins; a line holding only the key gives an empty array.
					if (cpstItem.equals (clsData.getValue (0)) == true) {
						int iMax = clsData.length ();
						// Sized to the values, one less than the field count. For example,
						// SERVER_LIST,"a","b" gives {"a","b"}.
						pstItems = new String [iMax - 1];
						for (int i = 1; i < iMax; i++) {
							pstItems[i - 1] = clsData.getValue (i);
						}
					}
				}
			}
			clsRead.close ();
		} catch (Exception e) {
		}
		return (pstItems);
	}

	/**
	*** 画面情報の保存
	*/
	protected void saveSettings () {
		// IP アドレスの一覧表 記録
		writeSetting (SET_SERVER_LIST, m_clsPanel.getAllAddress ());
		// フレームの位置を記録
		String[] pstValues = new String [2];
		// X and Y are written as decimal strings, the form that loadSettings parses back with
		// Integer.parseInt.
		pstValues [0] = Integer.toString (m_frmMainFrame.getX (), 10);
		pstValues [1] = Integer.toString (m_frmMainFrame.getY (), 10);
		// Each writeSetting call rewrites the whole file, so saving these two keys copies the file
		// twice.
		writeSetting (SET_FRAME_POS, pstValues);
	}

	/**
	*** 設定ファイルへ 情報を記録
	*/
	protected void writeSetting (String cpstItem, String[] cpstValues) {

		// Collects the ,"value" suffix; e.g. {"10","20"} becomes ,"10","20", giving the line
		// FRAME_POS,"10","20".
		String stLineText = "";
		BufferedReader clsRead = null;
		BufferedWriter clsWrite = null;
		File clsFile;
		File clsBakFile;

		try {

			// With a null key or null values, nothing is written and the settings file is left as
			// it is.
			if (cpstItem != null && cpstValues != null) {
				// [,"Value"] を組み立て
				int iMax = cpstValues.length;
				for (int i = 0; i < iMax; i++) {
					stLineText += (",\"" + cpstValues [i] + "\"");
				}
			} else {
				return;
			}

			// 設定ファイルの参照準備
			try {
				// A missing settings file is not an error: with no reader, only the new line is
				// written.
				clsFile = new File (m_stSettingFile);
				clsRead = new BufferedReader (new FileReader (clsFile));
			} catch (FileNotFoundException e) {
				clsFile = null;
				clsRead = null;
			}

			// バックアップファイルの新規作成
			String stLine = "";
			clsBakFile = new File (m_stSettingFile + ".bak");
			// The new content goes to a ".bak" file first, and replaces the settings file only
			// after it is complete and closed.
			clsWrite = new BufferedWriter (new FileWriter (clsBakFile));

			// 行ごとに 設定ファイルを読み込み
			if (clsRead != null && clsRead.ready () == true) {

				boolean bWrite = false;

				while ((stLine = clsRead.readLine ()) != null) {

					// CSV 書式に 展開して評価
					SPFC_CSVLineData clsData = new SPFC_CSVLineData (stLine);
					// Lines with other keys are copied unchanged; every line with this key is
					// replaced by the new line.
					if (clsData.getValue (0).equals (cpstItem) == true) {
						stLine = (cpstItem + stLineText);
						bWrite = true;
					}

					// 新規ファイルに 出力
					clsWrite.write (stLine);
					clsWrite.newLine ();
				}

				// 新規記録の場合
				if (bWrite == false) {
					// No existing line had the key, so the entry is appended at the end.
					clsWrite.write (cpstItem + stLineText);
					clsWrite.newLine ();
				}

				clsRead.close ();
				// The old file is removed before the rename so that the backup can take its name.
				clsFile.delete ();

			} else {

				// 新規内容を追加
				clsWrite.write (cpstItem + stLineText);
				clsWrite.newLine ();
			}

			// ファイルを閉じ 名前変更
			clsWrite.close ();
			clsBakFile.renameTo (new File (m_stSettingFile));
			clsBakFile.delete ();

		} catch (Exception e) {
			// Errors inside this method are logged rather than thrown, so exitApplication still
			// reaches System.exit.
			logWrite ("Found Exception : " + e.getMessage ());
		} finally {
			// Closes what an empty settings file or an error on the way left open.
			try {
				if (clsRead != null) {
					clsRead.close ();
				}
				if (clsWrite != null) {
					clsWrite.close ();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	*** 例外ログ ファイルへ 記録
	*/
	protected void writeExceptionTrace (Exception e) {
		try {
			// File 出力用 オブジェクトを準備
			PrintWriter clsWrite = new PrintWriter (new FileWriter (m_stExceptionFile, true));
			Date clsDate = new Date ();
			// 例外内容を記録
			clsWrite.println ("\n\n");
			clsWrite.println ("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			clsWrite.println ("++ " + clsDate.toString () + "Found Application Exception");
			clsWrite.println ("++                                 print StackTrace");
			clsWrite.println ("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			// The trace goes both to standard error and to the file.
			e.printStackTrace ();
			e.printStackTrace (clsWrite);
			clsWrite.close ();
		} catch (Exception ee) {
			// If the trace file cannot be written, only that error's message is printed to
			// standard output.
			System.out.println (ee.getMessage ());
		}
	}

	/**
	*** LookAndFeel の 変更
	*/
	public static void changeLookAndFeel () {
		String stOS, stMessage;
		// Metal is used unless os.name contains "windows" in any case; e.g. "Windows" selects the
		// Windows look, while "Mac OS X" keeps Metal.
		stOS = System.getProperty ("os.name");
		stMessage = "os.name = '" + stOS + "'";
		debug_logWrite (stMessage);
		// 1: 標準, 3: Windows
		int iLookAndFeelType = SPFC_LookAndFeelManager.LOOKANDFEEL_METAL;
		// Case-insensitive substring test on os.name. A null property keeps Metal.
		if (stOS != null && stOS.toLowerCase ().indexOf ("windows") != -1) {
			iLookAndFeelType = SPFC_LookAndFeelManager.LOOKANDFEEL_WINDOWS;
		}
		SPFC_LookAndFeelManager.setLookAndFeel (iLookAndFeelType);
		// Reads the active look and feel back from UIManager, so the log shows what is really in
		// effect.
		javax.swing.LookAndFeel looknfeel = UIManager.getLookAndFeel ();
		String stLookAndFeel = looknfeel.getName ();
		stMessage = "use LookAndFeel : " + stLookAndFeel;
		debug_logWrite (stMessage);
	}

	/**
	*** コマンドラインヘルプ を 取得
	*/
	public static String getApplicationHelp () {
		// Fixed text that does not depend on any state; the launcher prints it when parsing
		// selects help.
		String stText;
		stText = "                                                                           \n"
		+ "Usage java -cp <JAR name> <Application name> [options]                     \n"
		+ "                                                                           \n"
		+ "Options :                                                                  \n"
		+ " [--port <port_number>]                                                    \n"
		+ "                 The port of a connection place is changed.                \n"
		+ " [--passive] or [--active]                                                 \n"
		+ "     --passive   A data connection is generated in the passive mode.       \n"
		+ "     --active    A data connection is generated in the active mode.        \n"
		+ " [--print]       A log is outputted to standard output.                    \n";
		return (stText);
	}
}
