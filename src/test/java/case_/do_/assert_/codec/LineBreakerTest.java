/*
 * Tests LineBreaker on FONT, where every character is 10 wide: greedy breaking, tab stops,
 * bidirectional order with Arabic shaping, bracket mirroring and words wider than the line.
 * lines() calls breakLine until it answers null and renders each line as its text, a slash and the
 * unused width, so each expectation can be checked by counting characters.
 */
package case_.do_.assert_.codec;

import static org.junit.Assert.*;

import com.ibm.icu.text.ArabicShaping;
import core.document.text.TabStop;
import org.junit.Test;

public class LineBreakerTest {
    static final FontInfo FONT = new FontInfo();

    static {
        FONT.classifier = new CharClassifier();
        FONT.size = 20; // 10 a character
    }

    /**
     * Built from a template that carries FONT, so the text is measured at 10 per character.
     */
    static Segment seg(String text) {
        Segment like = new Segment("", null);
        like.font = FONT;
        return new Segment(text, like);
    }

    static LineBreaker breaker(Segment... chunks) {
        LineBreaker lb = new LineBreaker();
        for (Segment s : chunks)
            lb.chunks.add(s);
        return lb;
    }

    /**
     * The lines as "text/remaining" joined by "|".
     */
    static String lines(LineBreaker lb, float width, int mode, int flags) {
        StringBuilder out = new StringBuilder();
        for (LineBreakResult r; (r = lb.breakLine(0, width, 0, mode, flags, 0, 0, 0)) != null; ) {
            out.append(out.length() > 0 ? "|" : "");
            for (Segment s : r.line)
                out.append(s.text);
            out.append('/').append((int) r.remaining);
        }
        return out.toString();
    }

    static Segment tab(TabStop stop) {
        Segment t = seg("\t");
        t.attributes.put("TAB", new Object[]{null, false});
        t.attributes.put("TABSETTINGS", new TabStop[]{stop});
        return t;
    }

    @Test
    public void breaksParagraphIntoLines() {
        LineBreaker lb = breaker(seg("hello world foo"));
        // hello is 50 wide on a 60 line, leaving 10, and the space at the break is not counted. CR
        // LF breaks once, with no empty line between one and two.
        assertEquals("hello/10|world/10|foo/30", lines(lb, 60, 0, 0));
        assertTrue(lb.atEnd());
        assertEquals("one/270|two/270", lines(breaker(seg("one\r\ntwo")), 300, 0, 0));
    }

    @Test
    public void tabs() {
        Segment right = tab(new TabStop(100, TabStop.Alignment.RIGHT, ' '));
        // The right stop at 100 ends 12 there, so the line is 100 wide and 200 remains.
        assertEquals("a\t12/200", lines(breaker(seg("a"), right, seg("12")), 300, 0, 0));

        Segment anchor = tab(new TabStop(100, TabStop.Alignment.ANCHOR, '.'));
        LineBreaker lb = breaker(seg("a"), anchor, seg("1.5"));
        // The anchor puts the dot at 100: 1 ends at 100 and .5 adds 20, a width of 120 and 180
        // remaining.
        assertEquals(180, lb.breakLine(0, 300, 0, 0, 0, 0, 0, 0).remaining, 0);
        // measured again without the stop placed by breakLine, the width is the same
        anchor.attributes.remove("TABSTOP");
        assertEquals(120, lb.measureRange(0, lb.length - 1), 0);

        Segment at = seg("\t");
        at.attributes.put("TAB", new Object[]{null, 50f, true});
        // A tab to 50 puts b from 50 to 60, leaving 240; when the text already reaches 60, the tab
        // shows in neither line.
        assertEquals("a\tb/240", lines(breaker(seg("a"), at, seg("b")), 300, 0, 0));
        // a tab already passed ends the line
        assertEquals("abcdef/240|b/290", lines(breaker(seg("abcdef"), at, seg("b")), 300, 0, 0));
    }

    @Test
    public void rightToLeftText() {
        // levels are all odd: the order is reversed and the brackets mirrored
        assertEquals("(\u05D2)\u05D1\u05D0/550", lines(breaker(seg("\u05D0\u05D1(\u05D2)")), 600, 3, 0));
        // Under mode 2 the Latin runs keep their order and only the right-to-left pair is
        // reversed; ten characters leave 500.
        assertEquals("abc \u05D1\u05D0 def/500", lines(breaker(seg("abc \u05D0\u05D1 def")), 600, 2, 0));
        // lam and alef are shaped into one ligature
        assertEquals("x \uFEFB/570", lines(breaker(seg("\u0644\u0627 x")), 600, 3, ArabicShaping.LETTERS_SHAPE));
        // Latin digits become Arabic-Indic ones in place
        assertEquals("x \u0661\u0662/560", lines(breaker(seg("x 12")), 600, 2, ArabicShaping.DIGITS_EN2AN));
    }

    @Test
    public void mirrorsCharacters() {
        // getMirror answers 0, not the character itself, when there is no mirror, and it maps
        // pairs both ways.
        assertEquals(')', LineBreaker.BRACKET_PAIRS.getMirror('('));
        assertEquals(0x2A2E, LineBreaker.BRACKET_PAIRS.getMirror(0x2A2D));
        assertEquals(0x2A2D, LineBreaker.BRACKET_PAIRS.getMirror(0x2A2E));
        assertEquals(0, LineBreaker.BRACKET_PAIRS.getMirror('a'));
    }

    @Test
    public void wordWiderThanLine() {
        // A word wider than the line is cut at whole characters, three per 30. At width 5 no
        // character fits, yet each line takes one code point, keeping the surrogate pair whole,
        // and remaining stays at 0.
        assertEquals("abc/0|def/0|gh/10", lines(breaker(seg("abcdefgh")), 30, 0, 0));
        assertEquals("\uD83D\uDE00/0|a/0|b/0", lines(breaker(seg("\uD83D\uDE00ab")), 5, 0, 0));
    }
}
