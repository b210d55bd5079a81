/*
 * Builds a field back panel that defaults to pink, which also becomes the shared base color.
 */
package spfc.comm;

import java.awt.Color;

/**
* @packageName spfc.comm
*/
public class SPFC_RedFieldBackPanel extends SPFC_BaseFieldBackPanel {
	public SPFC_RedFieldBackPanel(){
		this( Color.pink );
	}
	public SPFC_RedFieldBackPanel( Color c ){ super( c ); }
}
