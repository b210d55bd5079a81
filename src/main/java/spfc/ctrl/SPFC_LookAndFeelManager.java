/*
 * Maps four integer IDs to Swing look and feels: setLookAndFeel installs one of three prebuilt
 * instances through UIManager, and getLookAndFeel reports which one is current by comparing
 * display names.
 */
package spfc.ctrl;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SPFC_LookAndFeelManager {

	/*--------------------------------------
	 * 定数宣言
	 *--------------------------------------*/
	public static final int LOOKANDFEEL_DEFAULT   = 0;
	public static final int LOOKANDFEEL_METAL     = 1;
	public static final int LOOKANDFEEL_CDE_MOTIF = 2;
	public static final int LOOKANDFEEL_WINDOWS   = 3;
	
	/*--------------------------------------
	 * メンバー変数
	 *--------------------------------------*/
	private static final MetalLookAndFeel m_feelMetal   = new MetalLookAndFeel();
	/**
	 * All three instances are built when the class loads, whichever one is later used.
	 */
	private static final MotifLookAndFeel m_feelMotif   = new MotifLookAndFeel();
	private static final WindowsLookAndFeel m_feelWindows = new WindowsLookAndFeel();
	
	/**
	 * The names are read once at class load and are what getLookAndFeel compares against.
	 */
	private static final String m_sFeelMetal     = m_feelMetal.getName();
	private static final String m_sFeelMotif     = m_feelMotif.getName();
	private static final String m_sFeelWindows   = m_feelWindows.getName();
	
	/*--------------------------------------
	 * メッソドの定義
	 *--------------------------------------*/
	/**
	 * Look & Feel設定
	 * @param lookAndFeel             Look & Feel
	 */
	public static final void setLookAndFeel(int lookAndFeel) {

		// Starting from the current look and feel means LOOKANDFEEL_DEFAULT or any unknown ID
		// simply re-applies what is installed.
		LookAndFeel tmpFeel = UIManager.getLookAndFeel();
		
		switch( lookAndFeel ){
		case LOOKANDFEEL_METAL:	
			tmpFeel = m_feelMetal;
			break;
		case LOOKANDFEEL_CDE_MOTIF:	
			tmpFeel = m_feelMotif;
			break;
		case LOOKANDFEEL_WINDOWS:	
			tmpFeel = m_feelWindows;
			break;
		}
		
		try {
			// Any exception, such as the one UIManager throws for a look and feel the platform
			// does not support, is dropped, leaving the current one in place.
			UIManager.setLookAndFeel(tmpFeel);
		}
		catch (Exception exec) {} 
		
		return;
	}
	
	/**
	 * Look & Feelの取得
	 * @return Look & Feel ID
	 */
	public static final int getLookAndFeel() {
		
		// Stays LOOKANDFEEL_DEFAULT when the current name matches none of the three.
		int retFeelID = LOOKANDFEEL_DEFAULT;
		String currFeel = UIManager.getLookAndFeel().getName();
		
		if ( currFeel.equals(m_sFeelMetal) ) {
			retFeelID = LOOKANDFEEL_METAL;
		}
		else if ( currFeel.equals(m_sFeelMotif) ) {
			retFeelID = LOOKANDFEEL_CDE_MOTIF;
		}
		else if( currFeel.equals(m_sFeelWindows)  ) {
			retFeelID = LOOKANDFEEL_WINDOWS;
		}
		
		return retFeelID;
	}
}
