/*
 * Makes a white-on-dark-green label (40,80,40) on top of the opaque base label, indenting each
 * text by two spaces.
 */
package spfc.comm;

import java.awt.Color;
import java.awt.Font;

/**
* @packageName spfc.comm
*/
public class SPFC_GreenLabel extends SPFC_BaseLabel {
	/**
	* コンストラクタ
	*/
	public SPFC_GreenLabel(){
		this( "" );
	}
	
	public SPFC_GreenLabel( Font f, String s ){
		this( s );
		setFont( f );
	}
	
	public SPFC_GreenLabel( String s ){
		super( s );
		setBackground( new Color( 0x40, 0x80, 0x40 ) );
		setForeground( Color.white );
	}
	
	public void setFont( Font f ){
		super.setFont( f );
	}
	public void setText( String s ){
		// Pads each text with two spaces, so getText returns "  Total" for "Total".
		super.setText( "  " + s );
	}
	
}
