/*
 * Stores string key/value pairs in two parallel lists kept at the same index, and returns the
 * value for a key or the caller's default when absent.
 */
package spfc.data;

import java.util.ArrayList;

public class SPFC_ApplicationParameters {
	private ArrayList m_alKeys = new ArrayList();
	private ArrayList m_alValues = new ArrayList();
	
	public void add(String sKey) {
		add(sKey,"");
	}
	public void add(String sKey, String sValue)
	{
		// Keys may repeat, and the lookup returns the first one added.
		if (sKey == null || sKey.equals("")) return;
		m_alKeys.add(sKey);
		m_alValues.add(sValue);
	}
	
	public String getValue(String sKey, String sDefault) {
		String sValue = sDefault;
		int iMaxLen = m_alKeys.size();		
		for (int i=0;i<iMaxLen;i++) {
			if (sKey.equals(m_alKeys.get(i))) { 
				sValue = (String)m_alValues.get(i);
				break;
			}
		}
		return sValue;
	}
	
	

}
