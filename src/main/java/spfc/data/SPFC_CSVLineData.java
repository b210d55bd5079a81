/*
 * Splits one input line into tokens on a comma delimiter and serves them by position.
 */
package spfc.data;

import java.util.ArrayList;

import spfc.ctrl.SPFC_LineTokenizer;

public class SPFC_CSVLineData {
	protected static String m_sDelimitor = ",";
	private ArrayList m_alTokens = new ArrayList();
	
	public SPFC_CSVLineData(String sInputLine)
	{
		
		SPFC_LineTokenizer oTok = new SPFC_LineTokenizer(sInputLine,m_sDelimitor);
		int i,iCount = oTok.getTokenCount();
		for (i=0;i<iCount;i++)
		{
			String s = oTok.getNextToken();
			m_alTokens.add(s);
		}
		
	}
	
	public int length()
	{
		return m_alTokens.size();
	}
	public String getValue(int iIndex)
	{
		String s = null;
		// Indexes past the end and null tokens both give an empty string, but a negative index
		// still throws.
		if (iIndex < m_alTokens.size()) s = (String)m_alTokens.get(iIndex);
		if (s == null) s = "";
		return s;
	}
	
	
	
	

}
