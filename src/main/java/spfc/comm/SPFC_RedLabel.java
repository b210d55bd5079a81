/*
 * Makes a white-on-red label on top of the opaque base label, indenting each text by two spaces.
 */
package spfc.comm;

import java.awt.Color;
import java.awt.Font;

/**
* @packageName spfc.comm
*/
public class SPFC_RedLabel extends SPFC_BaseLabel {
	/**
	* コンストラクタ
	*/
	public SPFC_RedLabel(){
		this( "" );
	}
	
	public SPFC_RedLabel( Font f, String s ){
		this( s );
		setFont( f );
	}
	
	public SPFC_RedLabel( String s ){
		super( s );
		setBackground( Color.red );
		setForeground( Color.white );
	}
	
	public void setFont( Font f ){
		super.setFont( f );
	}
	public void setText( String s ){
		// Pads each text with two spaces, so getText returns "  Error" for "Error".
		super.setText( "  " + s );
	}
}
