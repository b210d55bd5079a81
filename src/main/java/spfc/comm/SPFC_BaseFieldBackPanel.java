/*
 * Provides a panel with absolute positioning whose background color is also kept in a static
 * field, so every instance and subclass shares the last color used.
 */
package spfc.comm;

import java.awt.Color;

import javax.swing.JPanel;

/**
* @packageName spfc.comm
*/
public class SPFC_BaseFieldBackPanel extends JPanel {
	public static Color m_clrBack;

	/**
	* コンストラクタ
	*/
	public SPFC_BaseFieldBackPanel(){
		// Uses the color passed to the most recently built panel, which is null before any panel
		// got one.
		this( m_clrBack );
	}
	
	/**
	* コンストラクタ
	* @param c 背景色
	*/
	public SPFC_BaseFieldBackPanel( Color c ){
		super();
		setLayout( null );
		m_clrBack = c;
		setBackground( c );
	}
}
