/*
 * Supplies a standard JButton preset to a light gray background (RGB c0,c0,c0).
 */
package spfc.comm;

import java.awt.Color;

import javax.swing.JButton;

/**
* @packageName spfc.comm
*/
public class SPFC_BaseButton extends JButton {
	public SPFC_BaseButton(){
		super();
		setBackground( new Color( 0xc0, 0xc0, 0xc0 ) );
	}
}
