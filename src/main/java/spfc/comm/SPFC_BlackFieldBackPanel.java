/*
 * Builds a field back panel that defaults to a gray background, which also becomes the shared base
 * color.
 */
package spfc.comm;

import java.awt.Color;

/**
* @packageName spfc.comm
*/
public class SPFC_BlackFieldBackPanel extends SPFC_BaseFieldBackPanel {
	public SPFC_BlackFieldBackPanel(){
		this( Color.gray );
	}
	public SPFC_BlackFieldBackPanel( Color c ){ super( c ); }
}
