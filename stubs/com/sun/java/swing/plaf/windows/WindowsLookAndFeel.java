/*
 * Stand-in for the JDK's Windows look and feel, which only Windows builds of the JDK hold and no
 * registry serves. Like the real one off Windows, it answers that it is not supported, so
 * UIManager refuses it and SPFC_LookAndFeelManager keeps the current look and feel.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.LookAndFeel;

public class WindowsLookAndFeel extends LookAndFeel {
	public String getName() {
		return "Windows";
	}
	public String getID() {
		return "Windows";
	}
	public String getDescription() {
		return "Stand-in for the Windows look and feel";
	}
	public boolean isNativeLookAndFeel() {
		return false;
	}
	public boolean isSupportedLookAndFeel() {
		return false;
	}
}
