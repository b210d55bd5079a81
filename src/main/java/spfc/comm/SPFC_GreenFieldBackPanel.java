/*
 * Builds a field back panel that defaults to a soft green (78,c8,78), which also becomes the
 * shared base color.
 */
package spfc.comm;

import java.awt.Color;

/**
* @packageName spfc.comm
*/
public class SPFC_GreenFieldBackPanel extends SPFC_BaseFieldBackPanel {
	public SPFC_GreenFieldBackPanel(){
		this( new Color( 0x78, 0xc8, 0x78 ) );
	}
	public SPFC_GreenFieldBackPanel( Color c ){ super( c ); }
}
