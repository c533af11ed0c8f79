/*
 * Pins down StrConvertTool's behaviour on several fronts. Its parsers fall back to zero, a given
 * default or null on bad text. Its number formatters use a fixed count of decimals. It also
 * formats dates and times and converts path separators. The date checks build their expected
 * values with a Calendar in the default time zone, so they hold in any zone the test runs in.
 */
package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class StrConvertToolTest {

	/** Absent reply tags (null), blank and bad text give 0 or the given default, never an exception. */
	@Test
	public void convertersFallBackInsteadOfThrowing() {
		assertEquals(0L, StrConvertTool.strToLong(null));
		assertEquals(0L, StrConvertTool.strToLong(""));
		assertEquals(0L, StrConvertTool.strToLong("abc"));
		assertEquals(0L, StrConvertTool.strToLong(" ", 0L));
		// Spaces around the number are trimmed before parsing.
		assertEquals(-7L, StrConvertTool.strToLong(" -7 "));
		assertEquals(0, StrConvertTool.strToInt(null));
		assertEquals(1, StrConvertTool.strToInt(null, 1));
		assertEquals(1, StrConvertTool.strToInt("x", 1));
		assertEquals(3, StrConvertTool.strToInt("3", 1));
		assertEquals(0.0, StrConvertTool.strToDouble(null), 0);
		// Two decimal points make the text unparsable, so the result falls back to 0.
		assertEquals(0.0, StrConvertTool.strToDouble("12.3.4"), 0);
		assertEquals(12.5, StrConvertTool.strToDouble("12.5"), 0);
		assertEquals((short) 1, StrConvertTool.strToShort("1"));
		assertEquals((short) 0, StrConvertTool.strToShort(null));
		assertNull(StrConvertTool.strToDate(null));
		// Month 13 and day 45 give null, so out-of-range fields are not rolled over into a later
		// date.
		assertNull(StrConvertTool.strToDate("2024-13-45"));
	}

	/** Screens show two decimals; n = 0 gives plain digits that Integer.parseInt reads back. */
	@Test
	public void formattersGiveTheTextScreensShow() {
		// The double nearest 2.675 lies just below it, yet the result must read 2.68.
		assertEquals("2.68", StrConvertTool.fmtDouble2(2.675));
		// No grouping separators, and the trailing zero is kept so two decimals always show.
		assertEquals("1234567.10", StrConvertTool.fmtDouble2(1234567.1));
		assertEquals("-0.50", StrConvertTool.fmtDoublen(-0.5, 2));
		// A large value is written in plain digits, not in exponent form.
		assertEquals("10000000", StrConvertTool.fmtDoublen(1.0E7, 0));
		// With n = 0, 99.6 rounds up to 100 and has no decimal point.
		assertEquals(100, Integer.parseInt(StrConvertTool.fmtDoublen(99.6, 0)));

		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, including milliseconds, so the parsed date can be compared
		// to the millisecond.
		calendar.clear();
		calendar.set(2024, Calendar.MARCH, 5, 9, 7, 3);
		Date date = calendar.getTime();
		assertEquals("2024-03-05", StrConvertTool.fmtDate(date));
		assertEquals("09:07:03", StrConvertTool.fmtOnlyTime(date));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// strToDate gives midnight at the start of that day in the default zone.
		assertEquals(calendar.getTimeInMillis(), StrConvertTool.strToDate("2024-03-05").getTime());
		// Backslashes become forward slashes.
		assertEquals("/upload/app.apk", StrConvertTool.strToPath("\\upload\\app.apk"));
	}
}
