/*
 * Checks that FirstLetterUtil keeps letters and digits and turns each Chinese character into its
 * upper-case pinyin initial. It also checks that the pattern ChineseSpelling builds from a query,
 * in Chinese or letters, finds those initials.
 */
package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

public class PinyinInitialsTest {

	@Test
	public void chineseBecomesInitialsOtherTextIsKept() {
		// Each Chinese character adds exactly one letter, and other characters pass through
		// unchanged.
		assertEquals("AG0BY", FirstLetterUtil.getFirstLetter("AG0白银"));
		assertEquals("HJTDDYMMHLWGYY", FirstLetterUtil.getFirstLetter("黄金铜大豆玉米棉花螺纹钢原油"));
		// First and last characters of the first-level table.
		assertEquals("AZ", FirstLetterUtil.getFirstLetter("啊座"));
		// null gives an empty string, not an exception.
		assertEquals("", FirstLetterUtil.getFirstLetter(null));
	}

	/** The commodity search: the query's spelling as a case-insensitive regex over id + name initials. */
	@Test
	public void queryInChineseOrLettersMatchesTheCommodity() {
		String initials = FirstLetterUtil.getFirstLetter("AG01" + "白银");
		assertTrue(matches("白银", initials));
		assertTrue(matches("by", initials));
		assertTrue(matches("ag01", initials));
		// Different characters give different initials, so there is no match.
		assertFalse(matches("黄金", initials));
	}

	private static boolean matches(String query, String initials) {
		// The instance is shared, so setResource must come right before getSpelling or the pattern
		// reflects an earlier query.
		ChineseSpelling finder = ChineseSpelling.getInstance();
		finder.setResource(query);
		return Pattern.compile(finder.getSpelling(), Pattern.CASE_INSENSITIVE).matcher(initials).find();
	}
}
