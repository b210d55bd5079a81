/*
 * Provides an opaque JLabel, so the background colors set by subclasses actually paint, with an
 * optional font applied after the text.
 */
package spfc.comm;

import java.awt.Font;

import javax.swing.JLabel;

/**
* @packageName spfc.comm
*/
public class SPFC_BaseLabel extends JLabel{
	/**
	* コンストラクタ
	*/
	public SPFC_BaseLabel(){
		this( "" );
	}
	
	public SPFC_BaseLabel( Font f, String s ){
		this( s );
		setFont( f );
	}
	
	public SPFC_BaseLabel( String s ){
		super( s );
		setOpaque( true );
	}
	
	public void setFont( Font f ){
		super.setFont( f );
		// Repaints right away so a font change on a visible label shows without waiting for
		// another repaint trigger.
		repaint();
	}	
}
