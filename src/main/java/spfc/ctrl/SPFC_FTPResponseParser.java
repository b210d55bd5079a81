/*
 * Splits one FTP server reply line into a three-digit code, the separator character after it, and
 * the message text. A line whose first three characters form an integer and that has more than
 * three characters is split this way, and a code starting with 5 makes the constructor throw with
 * the whole line. Any other line is kept whole as the message with no code or flag, so the
 * code-based checks only work after a numeric parse. A caller reading a multi-line reply can use
 * isResponseEnd with the first line's code to spot the closing line.
 */
package spfc.ctrl;

class SPFC_FTPResponseParser {
	private String response_line = null;
	private String response_code = null;
	private String multi_line    = null;
	private String message       = null;
	
	public SPFC_FTPResponseParser(String response_line) throws Exception {
		if( response_line != null ){

			// A line of exactly three characters, or one whose first three are not an integer,
			// skips parsing and falls through to the whole-line case below.
			if( response_line.length() > 3 ) {
				try {
					// 数値チェック
					Integer.parseInt( response_line.substring(0, 3) );
					
					// メンバ変数設定：有効な場合
					this.response_line = response_line;
					this.response_code = response_line.substring(0,3);
					// The fourth character is "-" for a line that continues a multi-line reply and
					// " " on a final line, e.g. "230 Login ok" gives code "230", flag " ", message
					// "Login ok".
					this.multi_line    = response_line.substring(3,4);
				
					this.message       = response_line.substring(4);

					if(this.isError()) {
						// Errors surface as exceptions, so callers never get a parser object for a
						// 5xx line.
						throw new Exception(this.response_line);
					}else {
						return;
					}
				}catch( NumberFormatException e ) {
						// 無視
				}
			}
			// 3文字以下または数値で始まらない場合
			this.response_line = response_line;
			this.message       = response_line;
		}
	}
	public boolean isMultiLine(){
		boolean ret = false;
		if( multi_line != null ) {
			ret = this.multi_line.equals("-");
		}
		return ret;
	}
	
	public String getMultiLineFlag() {
		return this.multi_line;
	}
	
	public boolean isWaitNextResponse(){
		// Requires a parsed code: for an unparsed line response_code is null and this call fails;
		// e.g. "150 Opening" returns true.
		return this.response_code.startsWith("1");
	}
	
	public boolean isError() {
		return this.response_code.startsWith("5");
	}
	
	public String getResponseLine() {
		return this.response_line;
	}
	
	public String getResponseCode() {
		return this.response_code;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	/**
	 * True when the given code matches this line's code and the flag is a space, e.g. after
	 * "211-Features" the line "211 End" ends the reply; a null argument returns false.
	 */
	public boolean isResponseEnd(String response_code){
		boolean ret = false;
		if(	response_code != null
		&&	response_code.equals(this.getResponseCode())
		&&	this.getMultiLineFlag().equals(" ") ) {
			ret = true;
		}
		return ret;
	}
}
