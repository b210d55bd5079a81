/*
 * Makes a white-on-dark-blue label that extends JLabel directly, so it sets its own opacity and
 * repaints on font changes, and indents each text by two spaces.
 */
package spfc.comm;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
* @packageName spfc.comm
*/
public class SPFC_BlueLabel extends JLabel{
	/**
	* コンストラクタ
	*/
	public SPFC_BlueLabel(){
		this( "" );
	}
	
	public SPFC_BlueLabel( Font f, String s ){
		this( s );
		setFont( f );
	}
	
	public SPFC_BlueLabel( String s ){
		super( s );
		// Without opacity, JLabel would skip painting the dark blue background.
		setOpaque( true );
		setBackground( new Color( 0, 0, 0x99 ) );
		setForeground( Color.white );
	}
	
	public void setFont( Font f ){
		super.setFont( f );
		repaint();
	}
	public void setText( String s ){
		// Pads each text with two spaces, so "ID" is shown and returned as "  ID".
		super.setText( "  " + s );
	}
}
