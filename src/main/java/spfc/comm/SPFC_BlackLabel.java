/*
 * Makes a white-on-black label on top of the opaque base label, indenting every text it is given
 * by two spaces.
 */
package spfc.comm;

import java.awt.Color;
import java.awt.Font;

/**
* @packageName spfc.comm
*/
public class SPFC_BlackLabel extends SPFC_BaseLabel {
	/**
	* コンストラクタ
	*/
	public SPFC_BlackLabel(){
		this( "" );
	}
	
	public SPFC_BlackLabel( Font f, String s ){
		this( s );
		setFont( f );
	}
	
	public SPFC_BlackLabel( String s ){
		super( s );
		setBackground( Color.black );
		setForeground( Color.white );
	}
	
	public void setFont( Font f ){
		super.setFont( f );
	}
	public void setText( String s ){
		// Pads each text with two leading spaces, so getText returns the padded value, e.g. "Name"
		// becomes "  Name".
		super.setText( "  " + s );
	}
}
