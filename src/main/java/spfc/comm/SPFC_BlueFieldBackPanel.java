/*
 * Builds a field back panel that defaults to a light blue (99,99,ff), which also becomes the
 * shared base color.
 */
package spfc.comm;

import java.awt.Color;

/**
* @packageName spfc.comm
*/
public class SPFC_BlueFieldBackPanel extends SPFC_BaseFieldBackPanel {
	/**
	* コンストラクタ
	*/
	public SPFC_BlueFieldBackPanel(){
		this( new Color( 0x99, 0x99, 0xff ) );
	}
	public SPFC_BlueFieldBackPanel( Color c ){
		super( c );
	}
}
