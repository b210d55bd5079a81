/*
 * Drives one FTP client session over a single control socket: connect checks the server greeting,
 * login sends USER and PASS, and each later command goes through sendCommand, which writes a
 * CRLF-terminated line and returns the reply that getCtrlResponse reads. Uploads and directory
 * listings first prepare a data connection with getDataConnection, using PASV or PORT according to
 * the passive flag, then send STOR, LIST or NLST, move the data and read the closing reply on the
 * control connection. The binary flag chooses between a byte copy and a line-by-line copy. Each
 * command, reply and data line is added to a log that getLog hands out and clears. upload, the
 * listings, changeDirectory and logout return without acting until connect has succeeded and set
 * the connection flag.
 */
package spfc.ctrl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Each instance owns one control connection, and the flags below steer the shared methods instead
 * of being passed as arguments.
 */
public class SPFC_FileTransferProtocol959Ctrl {

	/*--------------------------------------------------
	 * 定数宣言
	-------------------------------------------------- */
	protected static final String COMMAND_USER_NAME					= "USER ";
	/**
	 * Each command constant ends in a space so an argument can be appended directly; sendCommand
	 * trims the line, so commands sent bare, such as QUIT or PASV, go out without the space.
	 */
	protected static final String COMMAND_PASSWORD					= "PASS ";
	protected static final String COMMAND_ACCOUNT					= "ACCT ";
	protected static final String COMMAND_CHANGE_WORKING_DIRECTORY	= "CWD ";
	protected static final String COMMAND_CHANGE_TO_PARENT_DIRECTORY= "CDUP ";
	protected static final String COMMAND_STRUCTURE_MOUNT			= "SMNT ";
	protected static final String COMMAND_REINITIALIZE				= "REIN ";
	protected static final String COMMAND_LOGOUT					= "QUIT ";
	protected static final String COMMAND_DATA_PORT					= "PORT ";
	protected static final String COMMAND_PASSIVE					= "PASV ";
	protected static final String COMMAND_REPRESENTATION_TYPE		= "TYPE ";
	protected static final String COMMAND_FILE_STRUCTURE			= "STRU ";
	protected static final String COMMAND_TRANSFER_MODE				= "MODE ";
	protected static final String COMMAND_RETRIEVE					= "RETR ";
	protected static final String COMMAND_STORE						= "STOR ";
	protected static final String COMMAND_STORE_UNIQUE				= "STOU ";
	protected static final String COMMAND_APPEND					= "APPE ";
	protected static final String COMMAND_ALLOCATE					= "ALLO ";
	protected static final String COMMAND_RESTART					= "REST ";
	protected static final String COMMAND_RENAME_FROM				= "RNFR ";
	protected static final String COMMAND_RENAME_TO					= "RNTO ";
	protected static final String COMMAND_ABORT						= "ABOR ";
	protected static final String COMMAND_DELETE					= "DELE ";
	protected static final String COMMAND_REMOVE_DIRECTORY			= "RMD ";
	protected static final String COMMAND_MAKE_DIRECTORY			= "MKD ";
	protected static final String COMMAND_PRINT_WORKING_DIRECTORY	= "PWD ";
	protected static final String COMMAND_LIST						= "LIST ";
	protected static final String COMMAND_NAME_LIST					= "NLST ";
	protected static final String COMMAND_SITE_PARAMETERS			= "SITE ";
	protected static final String COMMAND_SYSTEM					= "SYST ";
	protected static final String COMMAND_STATUS					= "STAT ";
	protected static final String COMMAND_HELP						= "HELP ";
	protected static final String COMMAND_NOOP						= "NOOP ";
	
	/**
	 * Chunk size in bytes for the binary copy loop; it is static and not final, so changing it
	 * affects every instance.
	 */
	protected static int BUFFER_SIZE = 10240;
	
	/*--------------------------------------------------
	 * メンバ変数
	-------------------------------------------------- */
	/** コマンド返答待ちフラグ */
	private boolean m_bWaitResponse = false;
	
	/** 通信中フラグ */
	private boolean m_bConnection = false;
	
	/** パッシブモードフラグ */
	private boolean m_bPassiveMode = false;
	
	/** バイナリモードフラグ */
	private boolean m_bBinaryMode = false;
	
	/** 接続ソケット */
	private Socket	m_socControl;
	
	/** 制御コネクションリーダー */
	private BufferedReader	  m_brrCtrlReader;
	
	/** 制御コネクションライター */
	private OutputStream m_stmCtrlWriter;
	
	/** 通信ログ */
	private String m_sLogText = "";
	
	/**
	 * コンストラクタ(ポート：21で接続)
	 * @param host		ホスト
	 * @throws UnknownHostException
	 * @throws IOException
	 * @throws SecurityException
	 * @throws Exception
	 * @see connect
	 */
	public SPFC_FileTransferProtocol959Ctrl(String host)
		throws	UnknownHostException,
				IOException,
				SecurityException,
				Exception {
		// Port 21 is the standard FTP control port; the connection is made at once, so
		// construction throws if the server cannot be reached or does not greet with 220.
		this(host, 21);
	}
	/**
	 * コンストラクタ
	 * @param host				ホスト
	 * @param port				ポート番号
	 * @throws UnknownHostException
	 * @throws IOException
	 * @throws SecurityException
	 * @throws Exception
	 * @see connect
	 */
	public SPFC_FileTransferProtocol959Ctrl(String host, int port)
		throws	UnknownHostException,
				IOException,
				SecurityException,
				Exception {
		
		this.connect(host, port);

	}
	
	/**
	 * デストラクタ
	 * @throws Throwable
	 */
	protected void finalize() throws Throwable {
		// Runs when the object is garbage collected; logout returns at once if connect never
		// succeeded or logout already ran, so QUIT is sent only for a session still open.
		logout();
	}
	
	/**
	 * 接続
	 * @param host				ホスト
	 * @param port				ポート番号
	 * @throws UnknownHostException
	 * @throws IOException
	 * @throws SecurityException
	 * @throws Exception
	 */
	public void connect(String host, int port)
		throws	UnknownHostException,
				IOException,
				SecurityException,
				Exception {
		
		// The reader and writer exist before the greeting is checked, but the connection flag is
		// set only after a 220 reply, so a refused connection leaves isConnect false.
		addLogText("Connecting to ... [" + host + ":" + port + "]");
		
		// 指定ホストに接続する。
		m_socControl =	new Socket(host, port);
		
		// コントロールリーダーを生成する。
		m_brrCtrlReader = new BufferedReader(new InputStreamReader(m_socControl.getInputStream()));
		
		// コントロールライターを生成する。
		m_stmCtrlWriter = m_socControl.getOutputStream();
		
		// 接続時の応答コードを確認する。
		if ( !(parseResponseLine(getCtrlResponse()).getResponseCode()).equals("220") ) {
			// 220 is the service-ready greeting; any other code, such as 421, closes the socket
			// and aborts.
			m_socControl.close();
			throw new Exception("Connection failed. [" + host + ":" + port + "]");
		}
		
		m_bConnection = true;
		addLogText("A connection to [" + host + ":" + port + "] has been established.");
		
		return;
	}
	
	/**
	 * ログイン
	 * @param userName			ユーザ名
	 * @param password			パスワード
	 * @throws IOException
	 * @throws Exception
	 */
	public boolean login(String userName, String password)
		throws	IOException,
				Exception {
				
		// The USER reply is read so that the next reply read lines up with PASS, but its code is
		// not looked at; only 230 to PASS counts as logged in.
		parseResponseLine(sendCommand(COMMAND_USER_NAME + userName));
		
		if ( !(parseResponseLine(sendCommand(COMMAND_PASSWORD + password)).getResponseCode()).equals("230") ) {
			// A failed login also ends the session through logout, so connect must be called again
			// before retrying.
			logout();
			return false;
		}
		
		return true;
	}
	
	/**
	 * ログアウト
	 * @throws IOException
	 * @throws Exception
	 */
	public void logout()
		throws	IOException,
				Exception {

		// 接続状態を確認する。
		if ( !isConnect() ) {
			return;
		}
		
		if ( m_socControl != null) {
			
			// QUIT goes out and its reply is read before the streams are closed. If the connection
			// is already gone, they are closed all the same and the error is thrown after that.
			Exception quitError = null;
			try {
				sendCommand(COMMAND_LOGOUT);
			} catch (Exception e) {
				quitError = e;
			}
			
			m_stmCtrlWriter.close();
			m_stmCtrlWriter = null;
			
			m_brrCtrlReader.close();
			m_brrCtrlReader = null;
			
			m_socControl.close();
			m_socControl = null;
			
			m_bConnection = false;
			addLogText("You have been logged out.");
			if (quitError != null) {
				throw quitError;
			}
			
		}
	}
	
	/**
	 * コマンド返答待ちフラグ設定
	 * @param waitFlag			待ちフラグ
	 */
	protected void setWaitResponse(boolean waitFlag) {
		// Only this setter changes the flag; isWait and isWaitResponse both read it.
		m_bWaitResponse = waitFlag;
	}
	
	/**
	 * コマンド返答待ち確認
	 * @return					待ちフラグ
	 */
	public boolean isWaitResponse() {
		return m_bWaitResponse;
	}
	
	/**
	 * レスポンスの解析
	 * @param responseLine		レスポンス
	 */
	public SPFC_FTPResponseParser parseResponseLine (String responseLine)
		throws	Exception {		
			return new SPFC_FTPResponseParser(responseLine);
	}
	
	/**
	 * コマンド応答のリターン
	 * @return					コマンド応答
	 * @throws IOException
	 * @throws Exception
	 */
	public String getCtrlResponse()
		throws	IOException,
				Exception {
			
		// Returns one whole reply as its last line: a single-line reply comes back as read, and a
		// multi-line reply is read on to its final line, logging each line; null comes back when
		// readLine finds the control stream ended.
		String line =  null;
		BufferedReader reader = null;
		
		try{
			
			reader = m_brrCtrlReader;
			line = reader.readLine();
			addLogText(line);
			
			// 行が取れた場合
			if (line != null) {
				
				SPFC_FTPResponseParser resFirst = parseResponseLine(line);
				line = resFirst.getResponseLine();
				
				// レスポンスが複数行にわたるの場合
				if (resFirst.isMultiLine()) {
					
					String responseCode = resFirst.getResponseCode();
					// The first line's code is handed to isResponseEnd, since in RFC 959 a
					// multi-line reply opening with a code and a hyphen, such as 211-, ends at a
					// line starting with that code and a space.
					SPFC_FTPResponseParser resTmp = parseResponseLine(reader.readLine());
					while ( !resTmp.isResponseEnd(responseCode) ) {
						addLogText(resTmp.getResponseLine());
						resTmp = parseResponseLine(reader.readLine());
					}
					// 最終行を捕捉する。
					line = resTmp.getResponseLine();
					addLogText(line);			
				}
			}
			
		}
		catch(IOException e) {
			// The caught exception is rethrown as a new IOException whose message adds a note to
			// the first one's.
			throw new IOException(e.getMessage() + "\n" + "An error occurred while receiving a reply.");
		}

		return line;
	}
	/**
	 * データコネクション経由でのデータ一覧取得
	 * @param instr
	 * @return
	 * @throws IOException
	 * @throws Exception
	 */
	public ArrayList getStreamData(InputStream instr)
		throws	IOException,
				Exception {
		
		// Collects the data connection's text lines in order until the parser reports no line at
		// end of stream, logging each; closing the reader in finally also closes the stream passed
		// in.
		ArrayList result = new ArrayList();
		BufferedReader reader = null;
		
		try {
			
			reader = new BufferedReader(new InputStreamReader(instr));
			SPFC_FTPResponseParser resTmp = new SPFC_FTPResponseParser(reader.readLine());
			while (resTmp.getResponseLine() != null) {
				result.add(resTmp.getResponseLine());
				addLogText(resTmp.getResponseLine());
				resTmp = new SPFC_FTPResponseParser(reader.readLine());
			}
			
		} finally {
			
			if (reader != null) {
				
				reader.close();
				reader = null;
			}
		}
		return result;
	}
	
	/**
	 * ファイル転送
	 * @return 行区切り文字として、システムプロパティのline.separatorを使用
	 */
	protected String DataTransfer(InputStream is, OutputStream os)
		throws	IOException,
				Exception {
		// The system line separator is used here, while upload passes CRLF explicitly.
		return DataTransfer(is, os, System.getProperty("line.separator"));

	}
	
	/**
	 * ファイル転送
	 * @param is						InputStream
	 * @param os						OutputStream
	 * @param lineFeed					改行方法を指定(\r or \r\nなど)
	 */
	protected String DataTransfer(InputStream is, OutputStream os, String lineFeed)
		throws	IOException,
				Exception {

		// lineFeed matters only on the text path; the binary path copies bytes unchanged.
		if (isBinaryMode()) {
			return BinaryDataTransfer(is, os);
		}
		return StringDataTransfer(is, os, lineFeed);
	}

	/**
	 * バイナリ転送
	 * @param is						InputStream
	 * @param os						OutputStream
	 * @throws IOException
	 * @throws Exception
	 */
	protected String BinaryDataTransfer(InputStream is, OutputStream os)
		throws	IOException,
		Exception {

		// stream from file.

		DataInputStream dis = null;
		DataOutputStream dos = null;

		try {

			dis = new DataInputStream(is);
			dos = new DataOutputStream(os);

			// Copies in chunks of up to BUFFER_SIZE bytes, writing only as many as each read
			// returned, until read gives -1 at end of stream.
			byte buff[] = new byte[BUFFER_SIZE];
			int readLen = dis.read(buff);
			while (readLen != -1) {
				dos.write(buff, 0, readLen);
				readLen = dis.read(buff);
			}

		} finally {

			// Output is closed first; in stream mode closing the data connection is how the server
			// learns the data has ended, and only then is the completion reply read below.
			if (dos != null) {

				dos.close();
				dos = null;
			}

			if (dis != null) {

				dis.close();
				dis = null;
			}
		}
		
		// Returns the control reply that follows the transfer, for the caller to check.
		return getCtrlResponse();
	}
	
	/**
	 * 文字列ベースの転送
	 * @return 行区切り文字として、システムプロパティのline.separatorを使用
	 */
	protected String StringDataTransfer(InputStream is, OutputStream os)
		throws	IOException,
				Exception {
		return StringDataTransfer(is, os, System.getProperty("line.separator"));
	}
	
	/**
	 * 文字列ベースの転送
	 * @param is						InputStream
	 * @param os						OutputStream
	 * @param lineFeed					改行方法を指定(\r or \r\nなど)
	 * @throws IOException
	 * @throws Exception
	 */
	protected String StringDataTransfer(InputStream is, OutputStream os, String lineFeed)
		throws	IOException,
				Exception {
			
			// stream from file.
			BufferedReader reader = null;
			BufferedWriter writer = null;
			
			try {
				
				reader		= new BufferedReader(new InputStreamReader(is));
				// Reader and writer use the platform default charset, so non-ASCII text is decoded
				// and re-encoded with it.
				writer		= new BufferedWriter(new OutputStreamWriter(os));
				
				String line = reader.readLine();
				
				while(line != null) {
		
					// Each line is rewritten with lineFeed whatever ending it had, so with CRLF
					// the text a\nb goes out as a\r\nb\r\n, and a last line without a newline
					// gains one.
					writer.write(line + lineFeed);
					writer.flush();
				
					line = reader.readLine();
		
				}
			} finally {
				
				// The writer closes first so the server sees the end of data before the completion
				// reply is awaited.
				if (writer != null) {
					
					writer.close();
					writer = null;
				}

				if (reader != null) {
					
					reader.close();
					reader = null;
				}
			}

		return getCtrlResponse();
	}
	
	/**
	 * 通信ログの追加
	 * @param log				指定ログ
	 */
	protected void addLogText(String log) {
		
		if(log != null) {
			
			// Each entry is trimmed and ends in one newline; the log grows until getLog takes it.
			m_sLogText = m_sLogText + log.trim() + "\n";
		}
	}
	
	/**
	 * 通信ログの取得
	 * @return					通信ログ
	 */
	public String getLog() {

		// Returns everything logged since the last call and clears it, so each entry is handed out
		// once.
		String ret = m_sLogText;
		m_sLogText = "";
		
		return ret;
	}
	
	/**
	 * パッシブモード設定
	 * @param flag				パッシブモード
	 */
	public void setPassiveMode(boolean flag) {
		m_bPassiveMode = flag;
	}
	
	/**
	 * アクティブモード設定
	 * @param flag				アクティブモード
	 */
	public void setActiveMode(boolean flag) {
		// Active mode is just the inverse of the passive flag; there is no third state.
		setPassiveMode(!flag);
	}
	
	/**
	 * データコネクションの取得
	 * @return Socket(パッシブモード)またはServerSocket(アクティブモード)
	 */
	public Object getDataConnection() throws UnknownHostException, IOException, Exception {
		
		// Returns null when not connected, a Socket already connected to the server's PASV address
		// in passive mode, or a ServerSocket listening for the server in active mode; the caller
		// sends the transfer command next and must close what comes back.
		int[] addrNums = new int[6];
		Object sock = null;
		int i = 0;
		String part  = "";
		
		// 接続確認を行う。
		if ( !this.isConnect() ) {
			return null;
		}
		
		// モードの確認を行う。
		if (isPassiveMode()) {
			/*-----------------
			 * PassiveMode
			 *----------------*/
			
			// PASSIVEコマンドを実行する。
			SPFC_FTPResponseParser res = parseResponseLine(sendCommand(COMMAND_PASSIVE));

			// 返り値から、サーバ情報を取得する。
			StringTokenizer st = new StringTokenizer(res.getResponseLine(), ",");
			
			// 各数値を取得する。
			while(st.hasMoreElements()) {
				
				// Each comma-separated piece is scanned from its end for its last run of digits,
				// skipping the text before the first number and the bracket after the last: 227
				// Entering Passive Mode (192,168,1,5,19,137) gives 192, 168, 1, 5, 19 and 137. A
				// piece with no digit leaves part empty, and that parse failure is rethrown as a
				// connection error.
				try {
					String tmp = st.nextToken();
					part = "";
					boolean inDigits = false;
					for (int j = tmp.length(); j > 0; j--) {
						char c = tmp.charAt(j-1);
						if(Character.isDigit(c)) {
							part = c + part;
							inDigits = true;
						}
						else {
							if (inDigits) {
								break;
							}
						}
					}
					
					addrNums[i++] = Integer.parseInt(part);
				}
				catch (NoSuchElementException e) {
					throw new Exception("An error occurred while establishing a connection.");
				}
				catch (NumberFormatException e) {
					throw new Exception("An error occurred while establishing a connection.");
				}
			}
			
			String host = addrNums[0] + "." + addrNums[1] + "." + addrNums[2] + "." + addrNums[3];
			// The last two numbers are the port's high and low bytes: 19 and 137 give 19*256+137 =
			// 5001.
			int port = (addrNums[4] << 8) + (addrNums[5]);
			
			sock = new Socket(host, port);
			addLogText("DataConnection Local Address [" + ((Socket)sock).getLocalAddress() + ":" + ((Socket)sock).getLocalPort() + "]");			
			addLogText("DataConnection Remote Address [" + ((Socket)sock).getInetAddress() + ":" + ((Socket)sock).getPort() + "]");			
						
		}
		else {
			/*-----------------
			 * ActiveMode
			 *----------------*/
			
			// ホスト情報を取得する。
			ServerSocket serverSocket = new ServerSocket(0, 1);
		
			// Port 0 above lets the system pick a free port, and a backlog of 1 covers the single
			// connection the server makes.
			int port = serverSocket.getLocalPort();
			
			// PORT carries the port as two bytes: 50000 becomes 195 and 80, since 195*256+80 =
			// 50000.
			int portHigh = port >> 8;
			int portLow = port & 0xFF;
			
			// The control connection's local address is offered, so the server connects back to
			// the interface it already reaches.
			InetAddress	addr = m_socControl.getLocalAddress();
			
			int a0 = addr.getAddress()[0];
			int a1 = addr.getAddress()[1];
			int a2 = addr.getAddress()[2];
			int a3 = addr.getAddress()[3];
			// Java bytes are signed, so octets above 127 read as negatives; adding 256 restores
			// them, turning -64 back into 192.
			if (a0 < 0) {
				a0 +=256;
			}
			if (a1 < 0) {
				a1 +=256;
			}
			if (a2 < 0) {
				a2 +=256;
			}
			if (a3 < 0) {
				a3 +=256;
			}
			
			String portArgument = a0 + "," + a1 + "," + a2 + "," + a3 + "," + portHigh + "," + portLow;
			// A refused PORT closes the server socket, whether the reply throws here or below.
			SPFC_FTPResponseParser res = null;
			try {
				res = parseResponseLine(sendCommand(COMMAND_DATA_PORT + portArgument));
			} catch (Exception e) {
				serverSocket.close();
				throw e;
			}

			String	localHost	= a0+ "." + a1 + "." + a2 + "." + a3;		
			
			// Only 200 counts as PORT accepted; on any other code the listener is closed and the
			// call fails.
			if ( res.getResponseCode().equals("200") ) {
				sock = serverSocket;

				addLogText("DataConnection Local Address [" + localHost + ":" + port + "]");			
			} else {
				serverSocket.close();
				throw new Exception("An error occurred while establishing a connection.");
			}
		}
		
		return sock;
	}
	
	/**
	 * バイナリモード設定
	 * @param flag				バイナリモード
	 */
	public void setBinaryMode(boolean flag) {		
		m_bBinaryMode = flag;
		
		try {
			if (flag) {
				parseResponseLine(sendCommand(COMMAND_REPRESENTATION_TYPE + 'I'));
			} else {
				parseResponseLine(sendCommand(COMMAND_REPRESENTATION_TYPE + 'A'));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * バイナリモード確認
	 * @return					バイナリモードフラグ
	 */
	public boolean isBinaryMode() {
		return m_bBinaryMode;
	}

	/**
	 * ASCIIモード設定
	 * @param flag				ASCIIモード
	 */
	public void setAsciiMode(boolean flag) {
		setBinaryMode(!flag);
	}
	
	/**
	 * ASCIIモード確認
	 * @return					ASCIIモードフラグ
	 */
	public boolean isAsciiMode() {
		return !isBinaryMode();
	}

	/**
	 * パッシブモード確認
	 * @return					パッシブモードフラグ
	 */
	public boolean isPassiveMode(){
		return m_bPassiveMode;
	}
	
	/**
	 * アクティブモード確認
	 * @return					アクティブモードフラグ
	 */
	public boolean isActiveMode(){
		return !isPassiveMode();
	}

	/**
	 * コマンドレスポンス状況の確認
	 * @return					コマンドレスポンス状況
	 */
	public boolean isWait() {
		return m_bWaitResponse;
	}
	
	/**
	 * 接続状況の確認
	 * @return					接続状況
	 */
	public boolean isConnect() {
		return m_bConnection;
	}
	
	/**
	 * コマンドの実行
	 * @param command			コマンド文字列
	 */
	protected String sendCommand(String command)
		throws	IOException,
				Exception {
			
		BufferedWriter writer = null;
		String line = null;
		
		// Trimming drops the trailing space of the command constants, so bare commands go out as
		// QUIT or PASV.
		line = command.trim();
		
		// A new writer wraps the shared control stream on each call, so the flush is what puts the
		// line on the wire; it is not closed, since that would close the socket's stream.
		writer = new BufferedWriter(new OutputStreamWriter(m_stmCtrlWriter));
		writer.write(line);
		// FTP commands end in CRLF whatever the platform.
		writer.write("\r\n");
		writer.flush();
		
		// The password is masked only in the log; the real value has already been sent.
		if (line.startsWith(COMMAND_PASSWORD)) {
			line = COMMAND_PASSWORD + "********";
		}
		addLogText("> " + line);

		return getCtrlResponse();
	}

	/**
	 * アップロード
	 * @param locPath			ローカルパス
	 * @param remoPath			リモートパス
	 */
	public void upload(String locPath, String remoPath)
		throws	FileNotFoundException,
				IOException,
				Exception {

		// 接続状態を確認する。
		if ( !isConnect() ) {
			return;
		}

		// The order matters: the local file opens first so a bad path fails before anything is
		// sent, the data connection is prepared before STOR, and in active mode accept waits until
		// after STOR, when the server connects back.
		InputStream stmIn = null;
		Socket dataSocket = null;
		ServerSocket serverSocket = null;
		OutputStream stmOut = null;
		Object obj = null;
		
		// データコネクションを確立する。
		try {

			stmIn = new FileInputStream(locPath);
			obj = getDataConnection();
			
			SPFC_FTPResponseParser res = parseResponseLine(sendCommand(COMMAND_STORE + remoPath));
			
			String resCode = res.getResponseCode(); 
			
			// 125 and 150 are the preliminary replies saying the data connection will be used; any
			// other, such as 550, aborts before data moves.
			if ( !resCode.equals("125") &&	!resCode.equals("150") ) {				
				throw new Exception(res.getResponseLine());
			}
	
			// ソケットを生成する。
			if( isPassiveMode() ) {
				//PassiveModeの場合
				dataSocket = (Socket)obj;
			} else {
				//ActiveModeの場合
				serverSocket = (ServerSocket)obj;
				dataSocket = serverSocket.accept();
				// Cleared so the finally block does not close the listener a second time through
				// obj; serverSocket closes it.
				obj = null;
			}

			stmOut = dataSocket.getOutputStream();

			// CRLF is passed for text transfers, the line ending ASCII type uses on the wire.
			res = parseResponseLine(DataTransfer(stmIn, stmOut, "\r\n"));

			// 226 and 250 are the completion replies that tell the file was stored.
			resCode = res.getResponseCode();
			if ( !"226".equals(resCode) && !"250".equals(resCode) ) {
				throw new Exception(res.getResponseLine());
			}

		} finally {

			if (stmOut != null) {
				
				stmOut.close();
				stmOut = null;
			}

			if (dataSocket != null) {

				dataSocket.close();
				dataSocket = null;
			}

			// The active-mode server socket is closed too, and a data connection that a refused
			// STOR left unused.
			if (serverSocket != null) {

				serverSocket.close();
				serverSocket = null;
			}

			// In passive mode obj is the same socket as dataSocket, and closing a socket twice has
			// no further effect.
			if (obj != null) {

				((Closeable)obj).close();
				obj = null;
			}

			if (stmIn != null) {
	
				stmIn.close();
				stmIn = null;
			}
			
		}
	}
	
	/**
	 * ディレクトリの変更
	 * @param remoPath			リモートパス
	 */
	public void changeDirectory(String remoPath)
		throws	IOException,
				Exception {
				
		// 接続状態を確認する。
		if ( !isConnect() ) {
			return;
		}
		
		// A null path becomes an empty argument that sendCommand trims to a bare CWD; the reply is
		// parsed but its code is not checked, so a refused change does not throw.
		if (remoPath == null) {
			remoPath = "";
		}
		
		parseResponseLine(sendCommand(COMMAND_CHANGE_WORKING_DIRECTORY + remoPath));

	}
	
	/**
	 * ファイル一覧の取得
	 * @return					ファイル一覧
	 */
	public ArrayList getDirectoryList()
		throws	UnknownHostException,
				IOException,
				SecurityException,
				Exception {
		
		// Returns null when not connected, otherwise the LIST data lines as the server sent them.
		return getDirectoryContents(COMMAND_LIST);
	}
	
	/**
	 * ファイル一覧（簡易）の取得
	 * @return					ファイル一覧
	 */
	public ArrayList getDirectoryNameList()
		throws	UnknownHostException,
				IOException,
				SecurityException,
				Exception {
		
		return getDirectoryContents(COMMAND_NAME_LIST);
	}

	/**
	 * ディレクトリ情報の取得
	 * @param command
	 * @return
	 * @throws UnknownHostException
	 * @throws IOException
	 * @throws SecurityException
	 * @throws Exception
	 */
	protected ArrayList getDirectoryContents(String command)
		throws	UnknownHostException,
				IOException,
				SecurityException,
				Exception {

		// list stays null unless the whole exchange finishes, so a caller gets null when not
		// connected and an exception on failure, never a partial list.
		ArrayList list = null;

		// 接続状態を確認する。
		if ( isConnect() ) {
			
			ArrayList resultList = new ArrayList();
			String resCode = "";
			Socket sock = null;
			InputStream inStm = null;
			ServerSocket ss = null;
			Object obj = null;
			
			try {

				obj = getDataConnection();
				SPFC_FTPResponseParser res = parseResponseLine(sendCommand(command));
				
				resCode = res.getResponseCode();
				
				// The same preliminary-reply check as upload.
				if ( !resCode.equals("125") &&	!resCode.equals("150") ) {				
					throw new Exception(res.getResponseLine());
				}
		
				// ソケットを生成する。
				if( isPassiveMode() ) {
					//PassiveModeの場合
					sock = (Socket)obj;
				} else {
					//ActiveModeの場合
					ss = (ServerSocket)obj;
					sock = ss.accept();
					// Cleared for the same reason as in upload; ss closes the listener.
					obj = null;
				}
				
				inStm = sock.getInputStream();
				
				resultList = getStreamData(inStm);
				// The completion reply is read after the data so the control stream stays in step
				// for the next command; its code is not checked.
				res = parseResponseLine(getCtrlResponse());
				
				list = resultList;

			} finally {

				if (inStm != null) {
					
					inStm.close();
					inStm = null;
				}
					
				if (sock != null) {
					
					sock.close();
					sock = null;
				}

				// The active-mode server socket is closed too, and a data connection that a
				// refused listing command left unused.
				if (ss != null) {

					ss.close();
					ss = null;
				}

				if (obj != null) {

					((Closeable)obj).close();
					obj = null;
				}
			}
		}

		return list;
	}
	
	/**
	 * Sends ABOR on the control connection and reads one reply; it checks neither the connection
	 * flag nor the reply code.
	 */
	public void abort()
		throws	IOException,
				Exception {
		
		parseResponseLine(sendCommand(COMMAND_ABORT));
	}

}
