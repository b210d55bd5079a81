/*
 * Parses the command-line options into an SPFC_ApplicationParameters set, then takes exactly one
 * of three paths: print the usage text, print the system properties, or add the file-log option
 * and hand the set to SPFC_ApplicationCtrl, which builds and shows the upload window. The
 * constructor drives everything, and parseCmdParameter must run first because it creates
 * m_clsParms and sets the two flags that choose the path. An unknown option, a missing value, a
 * value starting with "--" or a conflicting mode pair stops parsing and selects help.
 */
import spfc.SPFC_ApplicationCtrl;
import spfc.ctrl.SPFC_BaseCtrl;
import spfc.data.SPFC_ApplicationParameters;

public class SPFC_Application {
	/**
	 * Created fresh by parseCmdParameter on every run, even when the argument array is null, so
	 * the controller path never receives a null set.
	 */
	SPFC_ApplicationParameters m_clsParms;

	public static void main (String[] pstParms) {
		// All work happens in the constructor; the instance itself is not kept.
		new SPFC_Application (pstParms);
	}

	/**
	*** Constructer
	**/
	protected boolean m_bShowHelp = false;
	/**
	 * Only parseCmdParameter sets these flags, and never both, because each is set just before a
	 * break that ends parsing; help is checked first.
	 */
	protected boolean m_bShowProperties = false;
	public SPFC_Application (String[] pstParms) {
		// 起動パラメータを読み込み
		parseCmdParameter (pstParms);
		// With no arguments at all, neither flag is set, and the controller runs with only the
		// file-log option added.
		if (m_bShowHelp == true) {
			putApplicationHelp ();
		} else if (m_bShowProperties == true) {
			putSystemProperties ();
		} else {
			// ログファイルの作成
			m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_FILEOUT);
			// アプリケーション ロジックを実行
			new SPFC_ApplicationCtrl (m_clsParms);
		}
	}

	/**
	*** 起動パラメータを読み込み
	**/
	protected void parseCmdParameter (String[] pstParms) {
		// Sentinel default for getValue: a mode option counts as already given when the lookup
		// returns anything other than this string.
		String stNotFound = "notfound";
		String stLower, stNext, stValue;
		m_clsParms = new SPFC_ApplicationParameters ();
		if (pstParms != null) {
			// Options that take a value advance i past that value, so the loop resumes after it;
			// e.g. {"--port","2121","--print"} reads --port with 2121, then --print.
			for (int i = 0; i < pstParms.length; i++) {
				// Option names are matched case-insensitively. Option values are stored as given,
				// e.g. "--title MyApp" stores "MyApp"; only the --color value is lowercased.
				stLower = pstParms[i].toLowerCase ();
				if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_DEBUG)) {						// デバッグモードの指定
					m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_DEBUG);
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_TITLE)) {				// Frame のタイトル指定
					// A value-taking option at the end of the array, such as a lone "--title", has
					// nothing to read and selects help.
					if (++i < pstParms.length) {
						stValue = pstParms [i];
						// A value that starts with "--" counts as a missing value, so "--title
						// --debug" selects help instead of titling the window "--debug".
						if (stValue.startsWith ("--")) {
							m_bShowHelp = true;
							break;
						}
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_TITLE, stValue);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_REMOVE)) {				// IPアドレス 削除ボタンの有効化
					m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_REMOVE);
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_ADDRESS)) {				// FTP Server のアドレスを設定
					if (++i < pstParms.length) {
						stValue = pstParms [i];
						if (stValue.startsWith ("--")) {
							m_bShowHelp = true;
							break;
						}
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_ADDRESS, stValue);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_PORT)) {				// FTP Server のポート番号を設定
					if (++i < pstParms.length) {
						stValue = pstParms [i];
						if (stValue.startsWith ("--")) {
							m_bShowHelp = true;
							break;
						}
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_PORT, stValue);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_USER)) {				// FTPの ユーザーIDを設定
					if (++i < pstParms.length) {
						stValue = pstParms [i];
						if (stValue.startsWith ("--")) {
							m_bShowHelp = true;
							break;
						}
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_USER, stValue);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_PASSWORD)) {			// FTPの パスワードを設定
					if (++i < pstParms.length) {
						stValue = pstParms [i];
						if (stValue.startsWith ("--")) {
							m_bShowHelp = true;
							break;
						}
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_PASSWORD, stValue);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_DIRECTORY)) {			// FTPの アップロード・ディレクトリを設定
					if (++i < pstParms.length) {
						stValue = pstParms [i];
						if (stValue.startsWith ("--")) {
							m_bShowHelp = true;
							break;
						}
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_DIRECTORY, stValue);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_PASSIVE)) {				// FTPのパッシブモードを有効化
					// --passive and --active exclude each other: whichever comes second finds the
					// first already stored and selects help; --binary and --ascii follow the same
					// rule below.
					stNext = m_clsParms.getValue (SPFC_ApplicationCtrl.APPPARM_ACTIVE, stNotFound);
					if (stNext.equals (stNotFound)) {
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_PASSIVE);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_ACTIVE)) {				// FTPのアクティブモードを有効化
					stNext = m_clsParms.getValue (SPFC_ApplicationCtrl.APPPARM_PASSIVE, stNotFound);
					if (stNext.equals (stNotFound)) {
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_ACTIVE);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_BINARY)) {				// FTPのバイナリモードを有効化
					stNext = m_clsParms.getValue (SPFC_ApplicationCtrl.APPPARM_ASCII, stNotFound);
					if (stNext.equals (stNotFound)) {
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_BINARY);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_ASCII)) {				// FTPのASCIIモードを有効化
					stNext = m_clsParms.getValue (SPFC_ApplicationCtrl.APPPARM_BINARY, stNotFound);
					if (stNext.equals (stNotFound)) {
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_ASCII);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_PROPERTIES)) {			// システム情報を表示して 終了
					// Options after --properties are not read, so the properties are shown even if
					// later options are invalid.
					m_bShowProperties = true;
					break;
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_COMP_COLOR)) {			// コンポーネントの色を設定
					if (++i  < pstParms.length) {
						// Reuses stLower, so the stored color name is lowercased and can be
						// compared against lowercase names.
						stLower = pstParms [i].toLowerCase ();
						if (stLower.startsWith ("--")) {
							m_bShowHelp = true;
							break;
						}
						m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_COMP_COLOR, stLower);
					} else {
						m_bShowHelp = true;
						break;
					}
				} else if (stLower.equals (SPFC_ApplicationCtrl.APPPARM_PRINT)) {				// 接続ログファイルを 画面出力にも表示有効化
					m_clsParms.add (SPFC_ApplicationCtrl.APPPARM_PRINT);
				} else {
					// Any unrecognised option selects help and stops parsing; this includes
					// --fileout, which only the constructor adds.
					m_bShowHelp = true;
					break;
				}
			}
		}
	}

	/**
	*** 使用方法を表示
	**/
	protected void putApplicationHelp () {
		// Prints the controller's fixed usage text to standard output; no window is created on
		// this path.
		System.out.println (SPFC_ApplicationCtrl.getApplicationHelp ());
	}

	/**
	*** システム情報を表示
	**/
	protected void putSystemProperties () {
		// システム情報を表示して 終了
		SPFC_BaseCtrl.showSystemProperties ();
	}
}
