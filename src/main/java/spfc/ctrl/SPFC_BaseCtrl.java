/*
 * Holds application-wide static settings and helpers for the UI layer. One color code, set through
 * setComponentColor, decides which colored label and panel classes the factory methods build, and
 * the button factory always returns the gray base button. Logging goes through logWrite, which
 * prints to the console and/or appends to a log file depending on two flags, and debug_logWrite
 * adds a gate on the debug flag. Because all state is static, these settings apply process-wide
 * and should be set before components are created or messages are logged. The three dialog helpers
 * wrap JOptionPane with no parent window.
 */
package spfc.ctrl;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import spfc.comm.SPFC_BaseButton;
import spfc.comm.SPFC_BaseFieldBackPanel;
import spfc.comm.SPFC_BlackFieldBackPanel;
import spfc.comm.SPFC_BlackLabel;
import spfc.comm.SPFC_BlueFieldBackPanel;
import spfc.comm.SPFC_BlueLabel;
import spfc.comm.SPFC_GreenFieldBackPanel;
import spfc.comm.SPFC_GreenLabel;
import spfc.comm.SPFC_RedFieldBackPanel;
import spfc.comm.SPFC_RedLabel;

public class SPFC_BaseCtrl {
	/** デバグモード? */
	protected static boolean m_bDebugMode = false;
	/** アプリケーション用ボールドフォント */
	public static Font m_fntAppBoldFont = new Font( "Dialog", Font.BOLD, 12 );
	/** アプリケーションテキストフォント */
	public static Font m_fntAppTextFont = new Font( "Dialog", Font.PLAIN, 12 );
	/** コンポーネントカラー：赤 */
	public static final int COMPONENT_COLOR_RED   = 1;
	/** コンポーネントカラー：緑 */
	public static final int COMPONENT_COLOR_GREEN = 2;
	/** コンポーネントカラー：青 */
	public static final int COMPONENT_COLOR_BLUE  = 3;
	/** コンポーネントカラー：黒 */
	public static final int COMPONENT_COLOR_BLACK = 4;
	/** コンポーネントカラー */
	protected static int m_iCompColor = COMPONENT_COLOR_BLUE;
	/** ログファイル書き込みモード */
	protected static boolean m_bFileOut = false;
	/** 行出力モード */
	protected static boolean m_bLinePrint = false;
	/** ログファイル指定 */
	protected static String m_stLogFile = ".applog";

	/**
	* デバグメッセージを使用するためのセッター
	* @param b true=使用する
	*/
	public static void setDebugMode( boolean b ){
		m_bDebugMode = b;
	}
	
	/**
	* コンソールへの行出力を行うためのセッター
	* @param b true=行出力
	*/
	public static void setLinePrint( boolean b ){
		m_bLinePrint = b;
	}		

	/**
	* ログファイル書き込みを行うためのセッター
	* @param b true=ファイル書き込み
	*/
	public static void setFileOut( boolean b ){
		// ファイルへログ書き込み
		m_bFileOut = b;
		// Writes a banner only when logging to file is turned on, after the flag is set so the
		// banner reaches the file; the date is Date.toString of the current time.
		if( m_bFileOut == true ) {
			String s = "";
			Date dt = new Date();
			logWrite( "" );
			logWrite( "" );
			logWrite( "" );
			logWrite( "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" );
			s = dt.toString();
			s = "++ " + s + "create spfc log writer";
			logWrite( s );
			logWrite( "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" );
		}		
	}

	/**
	* システムプロパティをコンソールに表示
	*/
	public static void showSystemProperties(){
		System.getProperties().list( System.out );
	}

	/**
	* フィールドラベルを取得
	* @return フィールドラベル
	*/
	public static JLabel getBaseFieldLabel(){
		JLabel lb;
		// Maps the shared color code to a label class; any code outside 1 to 4 falls back to blue,
		// e.g. a subclass storing 9 gets a SPFC_BlueLabel.
		switch( m_iCompColor ){
		case COMPONENT_COLOR_RED:
			lb = new SPFC_RedLabel();
			break;
		case COMPONENT_COLOR_GREEN:
			lb = new SPFC_GreenLabel();
			break;
		case COMPONENT_COLOR_BLUE:
			lb = new SPFC_BlueLabel();
			break;
		case COMPONENT_COLOR_BLACK:
			lb = new SPFC_BlackLabel();
			break;
		default:
			lb = new SPFC_BlueLabel();
			break;
		}
		return lb;
	}
	
	/**
	* ベースパネル取得
	* @return ベースパネル
	*/
	public static JPanel getBaseFieldBackPanel(){
		// Each default panel constructor also overwrites SPFC_BaseFieldBackPanel's static color,
		// so later no-arg base panels inherit this theme's color.
		SPFC_BaseFieldBackPanel pn;
		switch( m_iCompColor ){
		case COMPONENT_COLOR_RED:
			pn = new SPFC_RedFieldBackPanel();
			break;
		case COMPONENT_COLOR_GREEN:
			pn = new SPFC_GreenFieldBackPanel();
			break;
		case COMPONENT_COLOR_BLUE:
			pn = new SPFC_BlueFieldBackPanel();
			break;
		case COMPONENT_COLOR_BLACK:
			pn = new SPFC_BlackFieldBackPanel();
			break;
		default:
			pn = new SPFC_BlueFieldBackPanel();
			break;
		}
		return pn;
	}
	
	
	/**
	* ボタン取得
	* @return ベースボタン
	*/
	public static JButton getBaseAppButton(){
		JButton jb = new SPFC_BaseButton();
		return jb;
	}
	
	/**
	* ログ書き込み
	* @param s 書き込み内容
	*/
	public static void logWrite( String s ){
		BufferedWriter bw = null;
		// 行出力
		if( m_bLinePrint == true ) {
			System.out.println( s );
		}		
		// ファイルへの書き込み
		if( m_bFileOut == true ) {
			try {
				// Opens the file in append mode on every call, relative to the working directory,
				// so entries from earlier runs are kept and no handle stays open between calls.
				bw = new BufferedWriter( new FileWriter( m_stLogFile, true ) );                        
				bw.write( s );
				bw.newLine();
				bw.flush();
				// Closing here releases the file after each line, since the writer is local to
				// this call.
				bw.close();
			}catch( Exception e ) { 
				// A failed write still closes the file.
				try {
					// bw is null when opening the file itself failed, so there is nothing to
					// close; any error is otherwise dropped without a trace.
					if( bw != null ) {
						bw.close();
					}
				}catch( Exception ee ) {
				}
	     	}		
		}

	}
	
	
	
	/**
	* デバグ用ログ書き込み
	*/
	public static void debug_logWrite( String s ){
		if( m_bDebugMode == true ) {
			// Debug lines reuse logWrite, so they follow the console and file flags too, marked
			// with a "++ " prefix.
			logWrite( "++ " + s );
		}
	}
	
	
	/**
	* コンポーネントカラーの指定
	* @param clr コンポーネントカラー
	*/
	public static void setComponentColor( int clr ){
		// Accepts only the four color constants and stores blue for anything else, e.g. 0 or 5
		// becomes 3.
		switch( clr ){
		case COMPONENT_COLOR_RED:
		case COMPONENT_COLOR_GREEN:
		case COMPONENT_COLOR_BLUE:
		case COMPONENT_COLOR_BLACK:
			break;
		default:
			clr = COMPONENT_COLOR_BLUE;
			break;
		}
		m_iCompColor = clr;
	}
	
	/**
	* @param stTtl タイトル文字列
	* @param stMes ダイアログメッセージテキスト
	*/
	public static boolean showConfirm( String stTtl, String stMes ){
		// ダイアログ
		boolean bRet = false;
		
		// The dialog has no parent component, so it is not tied to any application window.
		int iRet = JOptionPane.showConfirmDialog( null, stMes, stTtl, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );
		
		// Any answer other than Yes, including closing the dialog, leaves the result false.
		if( iRet == JOptionPane.YES_OPTION ){
			bRet = true;
		}else if( iRet == JOptionPane.NO_OPTION ){
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	* Show Message
	* @param stTtl タイトル文字列
	* @param stMes ダイアログメッセージテキスト
	*/
	public static void showMessage( String stTtl, String stMes ){
		// ダイアログ
		JOptionPane.showMessageDialog( null, stMes, stTtl, JOptionPane.INFORMATION_MESSAGE );
	}
	
	/**
	* Show Alert
	* @param stTtl タイトル文字列
	* @param stMes ダイアログメッセージテキスト
	*/
	public static void showAlert( String stTtl, String stMes ){
		// ダイアログ
		// Same as showMessage, but with the error icon.
		JOptionPane.showMessageDialog( null, stMes, stTtl, JOptionPane.ERROR_MESSAGE );
	}
}
