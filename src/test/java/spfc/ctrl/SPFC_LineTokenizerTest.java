/*
 * Checks where SPFC_LineTokenizer finds a delimiter when the delimiter's first character occurs
 * twice in a row.
 */
package spfc.ctrl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The line tokenizer, with the quote check off.
 */
class SPFC_LineTokenizerTest {

	@Test
	void delimiterAfterARepeatOfItsFirstCharacterIsFound () {
		// In "1aab2", the "a" at index 1 is not followed by "b", so the delimiter starts at index
		// 2, giving "1a" and then "2".
		SPFC_LineTokenizer clsTokens = new SPFC_LineTokenizer ("1aab2", "ab");
		clsTokens.setDoubleQuoteCheck (false);
		assertEquals ("1a", clsTokens.getNextToken ());
		assertEquals ("2", clsTokens.getNextToken ());
	}
}
