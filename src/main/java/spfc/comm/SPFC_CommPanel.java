package spfc.comm;

import javax.swing.JPanel;

import spfc.ctrl.SPFC_BaseCtrl;

/**
* @packageName spfc.comm
*/
public class SPFC_CommPanel extends JPanel {
	/**
	* ログ書き込み
	* @param s 書き込み内容
	*/
	public static void logWrite( String s ){
		// Output depends on the line print and file out flags in SPFC_BaseCtrl.
		SPFC_BaseCtrl.logWrite( s );
	}

	/**
	* デバグメッセージをログに書き込み
	* @param s メッセージ
	*/
	public static void debug_logWrite( String s ){
		SPFC_BaseCtrl.debug_logWrite( s );
	}
}
