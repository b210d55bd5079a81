package spfc.ctrl;

/**
 * Splits one line on a multi-character delimiter, optionally ignoring delimiters inside double
 * quotes. Tokens are counted once, in the constructor.
 */
public class SPFC_LineTokenizer {

	private String m_sLineData;			// 文字列
	private String m_sDelimitor;		// 区切り文字
	/**
	 * Changing this after construction does not recount tokens.
	 */
	private boolean m_bDoubleQuote = true;
	
	private int m_iTokenCount = 0;
	private int m_iPosition	  = 0;
	
	/**
	 * コンストラクタ
	 * @param lineData
	 * @param delimitor
	 */
	public SPFC_LineTokenizer(String lineData, String delimitor) {
		
		setLineData(lineData);
		setDelimitor(delimitor);
		analysisData();
	}
	
	/**
	 * データの設定
	 * @param lineData				文字列
	 */
	public void setLineData( String lineData ){
		m_sLineData = lineData;
	}
	
	/**
	 * 区切り文字の設定
	 * @param delimitor				区切り文字
	 */
	public void setDelimitor( String delimitor ){
		m_sDelimitor = delimitor;
	}
	
	/**
	 * 区切り文字の位置の取得
	 * @param pPosition				現在位置		
	 * @return						次の区切り文字の位置
	 */
	protected int nextDelimitor(int pPosition) {
		
		boolean doubleQuote = false;
		boolean partialMatch = false;
		int n = m_sDelimitor.length() - 1;
		int detectCnt	= 0;

		while (pPosition < m_sLineData.length()) {
			char cTarget = m_sLineData.charAt(pPosition);
			
			if (m_bDoubleQuote) {
				if (!doubleQuote && cTarget == m_sDelimitor.charAt(detectCnt)) {
					if (++detectCnt > n) {
						// Returns the delimiter's first index. With ",," in "a,,b" this gives 1.
						pPosition = pPosition - n;
						break;
					}
					
					partialMatch = true;
					
				} else {
					if (cTarget == '\"') {
						doubleQuote = (doubleQuote) ? false : true;
					} else {
						detectCnt = 0;
						
						if (partialMatch) {
							partialMatch = false;
							// The position is not advanced, so a character that broke a partial
							// match is tested again as a delimiter start.
							continue;
						}
					}
				}
			} else {
				if (cTarget == m_sDelimitor.charAt(detectCnt)) {
					if (++detectCnt > n) {
						pPosition = pPosition - n;
						break;
					}
				} else if (detectCnt > 0) {
					// As above, a character that broke a partial match is tested again as a
					// delimiter start.
					detectCnt = 0;
					continue;
				}
			}
			
			++pPosition;
		}
		
		return pPosition;
	}

	/**
	 * トークン数を取得
	 * @return トークン数
	 */
	public int getTokenCount() {
		return m_iTokenCount;
	}
	
	/**
	 * 区切り文字の場所を文字列からDoubleQuotateで囲っているかを
	 * チェックするかを設定する。
	 */
	public void setDoubleQuoteCheck(boolean doubleQuoteCheck) {
		m_bDoubleQuote = doubleQuoteCheck;
	}

	/**
	 * データ解析（トークン数をカウントする）
	 */
	protected void analysisData() {
		countTokens();
	}
	
	/**
	 * トークン数をカウントする。
	 */
	private void countTokens() {
		
		int pos = 0;
		
		// トークン数の初期化
		m_iTokenCount = 1;
		
		while (pos < m_sLineData.length()) {
			pos = nextDelimitor(pos);
			if (pos >= m_sLineData.length()) {
				break;
			}
			
			pos += m_sDelimitor.length();
			++m_iTokenCount;
		}
	}
	
	/**
	 * 次の項目の値を取得する。
	 * @return						次の項目の値
	 */
	public String getNextToken() {
		
		String str	= null;
		
		// Using <= lets an empty final token after a trailing delimiter be returned. After that,
		// null is returned.
		if (m_iPosition <= m_sLineData.length()) {
			
			// 現在の情報の取得を開始する。
			int startPos = m_iPosition;
			int endPos = nextDelimitor(startPos);
			int nextPos = endPos + m_sDelimitor.length();
			
			// Strips one pair of surrounding quotes from the token; a lone quote is kept.
			if (m_bDoubleQuote && endPos - startPos > 1 && m_sLineData.charAt(startPos) == '\"' && m_sLineData.charAt(endPos-1) == '\"') {
				startPos++;
				endPos--;
			}

			if (startPos <= endPos) {
				
				str = m_sLineData.substring(startPos, endPos);
				m_iPosition = nextPos;
			}
		}
		
		return str;
	}
}
