package case_.do_.assert_.codec;

import core.document.text.Boundary;
import core.document.text.TabStop;
import core.document.text.codec.separator.PercentSeparator;
import core.document.text.codec.separator.Separator;
import core.document.text.codec.shaping.ArabicShaper;
import core.document.text.i18n.Messages;
import util.unicode.CodePoints;
import java.util.ArrayList;

/**
 * Collects the characters of queued segments and breaks them into lines that
 * fit a given width. Break modes 2 and 3 additionally apply bidirectional
 * reordering, Arabic shaping and character mirroring.
 */
public class LineBreaker {

	/** mirror characters in RTL context */
	public static final BidiMirror BRACKET_PAIRS = new BidiMirror();

	static {

		// mirrored character pairs
		BRACKET_PAIRS.addPair(0x0028, 0x0029);
		BRACKET_PAIRS.addPair(0x0029, 0x0028);
		BRACKET_PAIRS.addPair(0x003C, 0x003E);
		BRACKET_PAIRS.addPair(0x003E, 0x003C);
		BRACKET_PAIRS.addPair(0x005B, 0x005D);
		BRACKET_PAIRS.addPair(0x005D, 0x005B);
		BRACKET_PAIRS.addPair(0x007B, 0x007D);
		BRACKET_PAIRS.addPair(0x007D, 0x007B);
		BRACKET_PAIRS.addPair(0x00AB, 0x00BB);
		BRACKET_PAIRS.addPair(0x00BB, 0x00AB);
		BRACKET_PAIRS.addPair(0x2039, 0x203A);
		BRACKET_PAIRS.addPair(0x203A, 0x2039);
		BRACKET_PAIRS.addPair(0x2045, 0x2046);
		BRACKET_PAIRS.addPair(0x2046, 0x2045);
		BRACKET_PAIRS.addPair(0x207D, 0x207E);
		BRACKET_PAIRS.addPair(0x207E, 0x207D);
		BRACKET_PAIRS.addPair(0x208D, 0x208E);
		BRACKET_PAIRS.addPair(0x208E, 0x208D);
		BRACKET_PAIRS.addPair(0x2208, 0x220B);
		BRACKET_PAIRS.addPair(0x2209, 0x220C);
		BRACKET_PAIRS.addPair(0x220A, 0x220D);
		BRACKET_PAIRS.addPair(0x220B, 0x2208);
		BRACKET_PAIRS.addPair(0x220C, 0x2209);
		BRACKET_PAIRS.addPair(0x220D, 0x220A);
		BRACKET_PAIRS.addPair(0x2215, 0x29F5);
		BRACKET_PAIRS.addPair(0x223C, 0x223D);
		BRACKET_PAIRS.addPair(0x223D, 0x223C);
		BRACKET_PAIRS.addPair(0x2243, 0x22CD);
		BRACKET_PAIRS.addPair(0x2252, 0x2253);
		BRACKET_PAIRS.addPair(0x2253, 0x2252);
		BRACKET_PAIRS.addPair(0x2254, 0x2255);
		BRACKET_PAIRS.addPair(0x2255, 0x2254);
		BRACKET_PAIRS.addPair(0x2264, 0x2265);
		BRACKET_PAIRS.addPair(0x2265, 0x2264);
		BRACKET_PAIRS.addPair(0x2266, 0x2267);
		BRACKET_PAIRS.addPair(0x2267, 0x2266);
		BRACKET_PAIRS.addPair(0x2268, 0x2269);
		BRACKET_PAIRS.addPair(0x2269, 0x2268);
		BRACKET_PAIRS.addPair(0x226A, 0x226B);
		BRACKET_PAIRS.addPair(0x226B, 0x226A);
		BRACKET_PAIRS.addPair(0x226E, 0x226F);
		BRACKET_PAIRS.addPair(0x226F, 0x226E);
		BRACKET_PAIRS.addPair(0x2270, 0x2271);
		BRACKET_PAIRS.addPair(0x2271, 0x2270);
		BRACKET_PAIRS.addPair(0x2272, 0x2273);
		BRACKET_PAIRS.addPair(0x2273, 0x2272);
		BRACKET_PAIRS.addPair(0x2274, 0x2275);
		BRACKET_PAIRS.addPair(0x2275, 0x2274);
		BRACKET_PAIRS.addPair(0x2276, 0x2277);
		BRACKET_PAIRS.addPair(0x2277, 0x2276);
		BRACKET_PAIRS.addPair(0x2278, 0x2279);
		BRACKET_PAIRS.addPair(0x2279, 0x2278);
		BRACKET_PAIRS.addPair(0x227A, 0x227B);
		BRACKET_PAIRS.addPair(0x227B, 0x227A);
		BRACKET_PAIRS.addPair(0x227C, 0x227D);
		BRACKET_PAIRS.addPair(0x227D, 0x227C);
		BRACKET_PAIRS.addPair(0x227E, 0x227F);
		BRACKET_PAIRS.addPair(0x227F, 0x227E);
		BRACKET_PAIRS.addPair(0x2280, 0x2281);
		BRACKET_PAIRS.addPair(0x2281, 0x2280);
		BRACKET_PAIRS.addPair(0x2282, 0x2283);
		BRACKET_PAIRS.addPair(0x2283, 0x2282);
		BRACKET_PAIRS.addPair(0x2284, 0x2285);
		BRACKET_PAIRS.addPair(0x2285, 0x2284);
		BRACKET_PAIRS.addPair(0x2286, 0x2287);
		BRACKET_PAIRS.addPair(0x2287, 0x2286);
		BRACKET_PAIRS.addPair(0x2288, 0x2289);
		BRACKET_PAIRS.addPair(0x2289, 0x2288);
		BRACKET_PAIRS.addPair(0x228A, 0x228B);
		BRACKET_PAIRS.addPair(0x228B, 0x228A);
		BRACKET_PAIRS.addPair(0x228F, 0x2290);
		BRACKET_PAIRS.addPair(0x2290, 0x228F);
		BRACKET_PAIRS.addPair(0x2291, 0x2292);
		BRACKET_PAIRS.addPair(0x2292, 0x2291);
		BRACKET_PAIRS.addPair(0x2298, 0x29B8);
		BRACKET_PAIRS.addPair(0x22A2, 0x22A3);
		BRACKET_PAIRS.addPair(0x22A3, 0x22A2);
		BRACKET_PAIRS.addPair(0x22A6, 0x2ADE);
		BRACKET_PAIRS.addPair(0x22A8, 0x2AE4);
		BRACKET_PAIRS.addPair(0x22A9, 0x2AE3);
		BRACKET_PAIRS.addPair(0x22AB, 0x2AE5);
		BRACKET_PAIRS.addPair(0x22B0, 0x22B1);
		BRACKET_PAIRS.addPair(0x22B1, 0x22B0);
		BRACKET_PAIRS.addPair(0x22B2, 0x22B3);
		BRACKET_PAIRS.addPair(0x22B3, 0x22B2);
		BRACKET_PAIRS.addPair(0x22B4, 0x22B5);
		BRACKET_PAIRS.addPair(0x22B5, 0x22B4);
		BRACKET_PAIRS.addPair(0x22B6, 0x22B7);
		BRACKET_PAIRS.addPair(0x22B7, 0x22B6);
		BRACKET_PAIRS.addPair(0x22C9, 0x22CA);
		BRACKET_PAIRS.addPair(0x22CA, 0x22C9);
		BRACKET_PAIRS.addPair(0x22CB, 0x22CC);
		BRACKET_PAIRS.addPair(0x22CC, 0x22CB);
		BRACKET_PAIRS.addPair(0x22CD, 0x2243);
		BRACKET_PAIRS.addPair(0x22D0, 0x22D1);
		BRACKET_PAIRS.addPair(0x22D1, 0x22D0);
		BRACKET_PAIRS.addPair(0x22D6, 0x22D7);
		BRACKET_PAIRS.addPair(0x22D7, 0x22D6);
		BRACKET_PAIRS.addPair(0x22D8, 0x22D9);
		BRACKET_PAIRS.addPair(0x22D9, 0x22D8);
		BRACKET_PAIRS.addPair(0x22DA, 0x22DB);
		BRACKET_PAIRS.addPair(0x22DB, 0x22DA);
		BRACKET_PAIRS.addPair(0x22DC, 0x22DD);
		BRACKET_PAIRS.addPair(0x22DD, 0x22DC);
		BRACKET_PAIRS.addPair(0x22DE, 0x22DF);
		BRACKET_PAIRS.addPair(0x22DF, 0x22DE);
		BRACKET_PAIRS.addPair(0x22E0, 0x22E1);
		BRACKET_PAIRS.addPair(0x22E1, 0x22E0);
		BRACKET_PAIRS.addPair(0x22E2, 0x22E3);
		BRACKET_PAIRS.addPair(0x22E3, 0x22E2);
		BRACKET_PAIRS.addPair(0x22E4, 0x22E5);
		BRACKET_PAIRS.addPair(0x22E5, 0x22E4);
		BRACKET_PAIRS.addPair(0x22E6, 0x22E7);
		BRACKET_PAIRS.addPair(0x22E7, 0x22E6);
		BRACKET_PAIRS.addPair(0x22E8, 0x22E9);
		BRACKET_PAIRS.addPair(0x22E9, 0x22E8);
		BRACKET_PAIRS.addPair(0x22EA, 0x22EB);
		BRACKET_PAIRS.addPair(0x22EB, 0x22EA);
		BRACKET_PAIRS.addPair(0x22EC, 0x22ED);
		BRACKET_PAIRS.addPair(0x22ED, 0x22EC);
		BRACKET_PAIRS.addPair(0x22F0, 0x22F1);
		BRACKET_PAIRS.addPair(0x22F1, 0x22F0);
		BRACKET_PAIRS.addPair(0x22F2, 0x22FA);
		BRACKET_PAIRS.addPair(0x22F3, 0x22FB);
		BRACKET_PAIRS.addPair(0x22F4, 0x22FC);
		BRACKET_PAIRS.addPair(0x22F6, 0x22FD);
		BRACKET_PAIRS.addPair(0x22F7, 0x22FE);
		BRACKET_PAIRS.addPair(0x22FA, 0x22F2);
		BRACKET_PAIRS.addPair(0x22FB, 0x22F3);
		BRACKET_PAIRS.addPair(0x22FC, 0x22F4);
		BRACKET_PAIRS.addPair(0x22FD, 0x22F6);
		BRACKET_PAIRS.addPair(0x22FE, 0x22F7);
		BRACKET_PAIRS.addPair(0x2308, 0x2309);
		BRACKET_PAIRS.addPair(0x2309, 0x2308);
		BRACKET_PAIRS.addPair(0x230A, 0x230B);
		BRACKET_PAIRS.addPair(0x230B, 0x230A);
		BRACKET_PAIRS.addPair(0x2329, 0x232A);
		BRACKET_PAIRS.addPair(0x232A, 0x2329);
		BRACKET_PAIRS.addPair(0x2768, 0x2769);
		BRACKET_PAIRS.addPair(0x2769, 0x2768);
		BRACKET_PAIRS.addPair(0x276A, 0x276B);
		BRACKET_PAIRS.addPair(0x276B, 0x276A);
		BRACKET_PAIRS.addPair(0x276C, 0x276D);
		BRACKET_PAIRS.addPair(0x276D, 0x276C);
		BRACKET_PAIRS.addPair(0x276E, 0x276F);
		BRACKET_PAIRS.addPair(0x276F, 0x276E);
		BRACKET_PAIRS.addPair(0x2770, 0x2771);
		BRACKET_PAIRS.addPair(0x2771, 0x2770);
		BRACKET_PAIRS.addPair(0x2772, 0x2773);
		BRACKET_PAIRS.addPair(0x2773, 0x2772);
		BRACKET_PAIRS.addPair(0x2774, 0x2775);
		BRACKET_PAIRS.addPair(0x2775, 0x2774);
		BRACKET_PAIRS.addPair(0x27D5, 0x27D6);
		BRACKET_PAIRS.addPair(0x27D6, 0x27D5);
		BRACKET_PAIRS.addPair(0x27DD, 0x27DE);
		BRACKET_PAIRS.addPair(0x27DE, 0x27DD);
		BRACKET_PAIRS.addPair(0x27E2, 0x27E3);
		BRACKET_PAIRS.addPair(0x27E3, 0x27E2);
		BRACKET_PAIRS.addPair(0x27E4, 0x27E5);
		BRACKET_PAIRS.addPair(0x27E5, 0x27E4);
		BRACKET_PAIRS.addPair(0x27E6, 0x27E7);
		BRACKET_PAIRS.addPair(0x27E7, 0x27E6);
		BRACKET_PAIRS.addPair(0x27E8, 0x27E9);
		BRACKET_PAIRS.addPair(0x27E9, 0x27E8);
		BRACKET_PAIRS.addPair(0x27EA, 0x27EB);
		BRACKET_PAIRS.addPair(0x27EB, 0x27EA);
		BRACKET_PAIRS.addPair(0x2983, 0x2984);
		BRACKET_PAIRS.addPair(0x2984, 0x2983);
		BRACKET_PAIRS.addPair(0x2985, 0x2986);
		BRACKET_PAIRS.addPair(0x2986, 0x2985);
		BRACKET_PAIRS.addPair(0x2987, 0x2988);
		BRACKET_PAIRS.addPair(0x2988, 0x2987);
		BRACKET_PAIRS.addPair(0x2989, 0x298A);
		BRACKET_PAIRS.addPair(0x298A, 0x2989);
		BRACKET_PAIRS.addPair(0x298B, 0x298C);
		BRACKET_PAIRS.addPair(0x298C, 0x298B);
		BRACKET_PAIRS.addPair(0x298D, 0x2990);
		BRACKET_PAIRS.addPair(0x298E, 0x298F);
		BRACKET_PAIRS.addPair(0x298F, 0x298E);
		BRACKET_PAIRS.addPair(0x2990, 0x298D);
		BRACKET_PAIRS.addPair(0x2991, 0x2992);
		BRACKET_PAIRS.addPair(0x2992, 0x2991);
		BRACKET_PAIRS.addPair(0x2993, 0x2994);
		BRACKET_PAIRS.addPair(0x2994, 0x2993);
		BRACKET_PAIRS.addPair(0x2995, 0x2996);
		BRACKET_PAIRS.addPair(0x2996, 0x2995);
		BRACKET_PAIRS.addPair(0x2997, 0x2998);
		BRACKET_PAIRS.addPair(0x2998, 0x2997);
		BRACKET_PAIRS.addPair(0x29B8, 0x2298);
		BRACKET_PAIRS.addPair(0x29C0, 0x29C1);
		BRACKET_PAIRS.addPair(0x29C1, 0x29C0);
		BRACKET_PAIRS.addPair(0x29C4, 0x29C5);
		BRACKET_PAIRS.addPair(0x29C5, 0x29C4);
		BRACKET_PAIRS.addPair(0x29CF, 0x29D0);
		BRACKET_PAIRS.addPair(0x29D0, 0x29CF);
		BRACKET_PAIRS.addPair(0x29D1, 0x29D2);
		BRACKET_PAIRS.addPair(0x29D2, 0x29D1);
		BRACKET_PAIRS.addPair(0x29D4, 0x29D5);
		BRACKET_PAIRS.addPair(0x29D5, 0x29D4);
		BRACKET_PAIRS.addPair(0x29D8, 0x29D9);
		BRACKET_PAIRS.addPair(0x29D9, 0x29D8);
		BRACKET_PAIRS.addPair(0x29DA, 0x29DB);
		BRACKET_PAIRS.addPair(0x29DB, 0x29DA);
		BRACKET_PAIRS.addPair(0x29F5, 0x2215);
		BRACKET_PAIRS.addPair(0x29F8, 0x29F9);
		BRACKET_PAIRS.addPair(0x29F9, 0x29F8);
		BRACKET_PAIRS.addPair(0x29FC, 0x29FD);
		BRACKET_PAIRS.addPair(0x29FD, 0x29FC);
		BRACKET_PAIRS.addPair(0x2A2B, 0x2A2C);
		BRACKET_PAIRS.addPair(0x2A2C, 0x2A2B);
		BRACKET_PAIRS.addPair(0x2A2D, 0x2A2E);
		BRACKET_PAIRS.addPair(0x2A2E, 0x2A2D);
		BRACKET_PAIRS.addPair(0x2A34, 0x2A35);
		BRACKET_PAIRS.addPair(0x2A35, 0x2A34);
		BRACKET_PAIRS.addPair(0x2A3C, 0x2A3D);
		BRACKET_PAIRS.addPair(0x2A3D, 0x2A3C);
		BRACKET_PAIRS.addPair(0x2A64, 0x2A65);
		BRACKET_PAIRS.addPair(0x2A65, 0x2A64);
		BRACKET_PAIRS.addPair(0x2A79, 0x2A7A);
		BRACKET_PAIRS.addPair(0x2A7A, 0x2A79);
		BRACKET_PAIRS.addPair(0x2A7D, 0x2A7E);
		BRACKET_PAIRS.addPair(0x2A7E, 0x2A7D);
		BRACKET_PAIRS.addPair(0x2A7F, 0x2A80);
		BRACKET_PAIRS.addPair(0x2A80, 0x2A7F);
		BRACKET_PAIRS.addPair(0x2A81, 0x2A82);
		BRACKET_PAIRS.addPair(0x2A82, 0x2A81);
		BRACKET_PAIRS.addPair(0x2A83, 0x2A84);
		BRACKET_PAIRS.addPair(0x2A84, 0x2A83);
		BRACKET_PAIRS.addPair(0x2A8B, 0x2A8C);
		BRACKET_PAIRS.addPair(0x2A8C, 0x2A8B);
		BRACKET_PAIRS.addPair(0x2A91, 0x2A92);
		BRACKET_PAIRS.addPair(0x2A92, 0x2A91);
		BRACKET_PAIRS.addPair(0x2A93, 0x2A94);
		BRACKET_PAIRS.addPair(0x2A94, 0x2A93);
		BRACKET_PAIRS.addPair(0x2A95, 0x2A96);
		BRACKET_PAIRS.addPair(0x2A96, 0x2A95);
		BRACKET_PAIRS.addPair(0x2A97, 0x2A98);
		BRACKET_PAIRS.addPair(0x2A98, 0x2A97);
		BRACKET_PAIRS.addPair(0x2A99, 0x2A9A);
		BRACKET_PAIRS.addPair(0x2A9A, 0x2A99);
		BRACKET_PAIRS.addPair(0x2A9B, 0x2A9C);
		BRACKET_PAIRS.addPair(0x2A9C, 0x2A9B);
		BRACKET_PAIRS.addPair(0x2AA1, 0x2AA2);
		BRACKET_PAIRS.addPair(0x2AA2, 0x2AA1);
		BRACKET_PAIRS.addPair(0x2AA6, 0x2AA7);
		BRACKET_PAIRS.addPair(0x2AA7, 0x2AA6);
		BRACKET_PAIRS.addPair(0x2AA8, 0x2AA9);
		BRACKET_PAIRS.addPair(0x2AA9, 0x2AA8);
		BRACKET_PAIRS.addPair(0x2AAA, 0x2AAB);
		BRACKET_PAIRS.addPair(0x2AAB, 0x2AAA);
		BRACKET_PAIRS.addPair(0x2AAC, 0x2AAD);
		BRACKET_PAIRS.addPair(0x2AAD, 0x2AAC);
		BRACKET_PAIRS.addPair(0x2AAF, 0x2AB0);
		BRACKET_PAIRS.addPair(0x2AB0, 0x2AAF);
		BRACKET_PAIRS.addPair(0x2AB3, 0x2AB4);
		BRACKET_PAIRS.addPair(0x2AB4, 0x2AB3);
		BRACKET_PAIRS.addPair(0x2ABB, 0x2ABC);
		BRACKET_PAIRS.addPair(0x2ABC, 0x2ABB);
		BRACKET_PAIRS.addPair(0x2ABD, 0x2ABE);
		BRACKET_PAIRS.addPair(0x2ABE, 0x2ABD);
		BRACKET_PAIRS.addPair(0x2ABF, 0x2AC0);
		BRACKET_PAIRS.addPair(0x2AC0, 0x2ABF);
		BRACKET_PAIRS.addPair(0x2AC1, 0x2AC2);
		BRACKET_PAIRS.addPair(0x2AC2, 0x2AC1);
		BRACKET_PAIRS.addPair(0x2AC3, 0x2AC4);
		BRACKET_PAIRS.addPair(0x2AC4, 0x2AC3);
		BRACKET_PAIRS.addPair(0x2AC5, 0x2AC6);
		BRACKET_PAIRS.addPair(0x2AC6, 0x2AC5);
		BRACKET_PAIRS.addPair(0x2ACD, 0x2ACE);
		BRACKET_PAIRS.addPair(0x2ACE, 0x2ACD);
		BRACKET_PAIRS.addPair(0x2ACF, 0x2AD0);
		BRACKET_PAIRS.addPair(0x2AD0, 0x2ACF);
		BRACKET_PAIRS.addPair(0x2AD1, 0x2AD2);
		BRACKET_PAIRS.addPair(0x2AD2, 0x2AD1);
		BRACKET_PAIRS.addPair(0x2AD3, 0x2AD4);
		BRACKET_PAIRS.addPair(0x2AD4, 0x2AD3);
		BRACKET_PAIRS.addPair(0x2AD5, 0x2AD6);
		BRACKET_PAIRS.addPair(0x2AD6, 0x2AD5);
		BRACKET_PAIRS.addPair(0x2ADE, 0x22A6);
		BRACKET_PAIRS.addPair(0x2AE3, 0x22A9);
		BRACKET_PAIRS.addPair(0x2AE4, 0x22A8);
		BRACKET_PAIRS.addPair(0x2AE5, 0x22AB);
		BRACKET_PAIRS.addPair(0x2AEC, 0x2AED);
		BRACKET_PAIRS.addPair(0x2AED, 0x2AEC);
		BRACKET_PAIRS.addPair(0x2AF7, 0x2AF8);
		BRACKET_PAIRS.addPair(0x2AF8, 0x2AF7);
		BRACKET_PAIRS.addPair(0x2AF9, 0x2AFA);
		BRACKET_PAIRS.addPair(0x2AFA, 0x2AF9);
		BRACKET_PAIRS.addPair(0x3008, 0x3009);
		BRACKET_PAIRS.addPair(0x3009, 0x3008);
		BRACKET_PAIRS.addPair(0x300A, 0x300B);
		BRACKET_PAIRS.addPair(0x300B, 0x300A);
		BRACKET_PAIRS.addPair(0x300C, 0x300D);
		BRACKET_PAIRS.addPair(0x300D, 0x300C);
		BRACKET_PAIRS.addPair(0x300E, 0x300F);
		BRACKET_PAIRS.addPair(0x300F, 0x300E);
		BRACKET_PAIRS.addPair(0x3010, 0x3011);
		BRACKET_PAIRS.addPair(0x3011, 0x3010);
		BRACKET_PAIRS.addPair(0x3014, 0x3015);
		BRACKET_PAIRS.addPair(0x3015, 0x3014);
		BRACKET_PAIRS.addPair(0x3016, 0x3017);
		BRACKET_PAIRS.addPair(0x3017, 0x3016);
		BRACKET_PAIRS.addPair(0x3018, 0x3019);
		BRACKET_PAIRS.addPair(0x3019, 0x3018);
		BRACKET_PAIRS.addPair(0x301A, 0x301B);
		BRACKET_PAIRS.addPair(0x301B, 0x301A);
		BRACKET_PAIRS.addPair(0xFF08, 0xFF09);
		BRACKET_PAIRS.addPair(0xFF09, 0xFF08);
		BRACKET_PAIRS.addPair(0xFF1C, 0xFF1E);
		BRACKET_PAIRS.addPair(0xFF1E, 0xFF1C);
		BRACKET_PAIRS.addPair(0xFF3B, 0xFF3D);
		BRACKET_PAIRS.addPair(0xFF3D, 0xFF3B);
		BRACKET_PAIRS.addPair(0xFF5B, 0xFF5D);
		BRACKET_PAIRS.addPair(0xFF5D, 0xFF5B);
		BRACKET_PAIRS.addPair(0xFF5F, 0xFF60);
		BRACKET_PAIRS.addPair(0xFF60, 0xFF5F);
		BRACKET_PAIRS.addPair(0xFF62, 0xFF63);
		BRACKET_PAIRS.addPair(0xFF63, 0xFF62);
	}

	/** break mode of the current line (2 and 3 enable bidi processing) */
	public int mode;

	/** capacity of the character arrays */
	public int capacity;

	/** characters of the current line */
	public char[] chars;

	/** parallel node array */
	public Segment[] nodes;

	/** number of chars in array */
	public int length;

	/** BIDI levels of each char in array */
	public byte[] bidiTypes;

	/** BIDI reordering indices of each char in array */
	public int[] logicalOrder;

	/** queued segments */
	public ArrayList<Segment> chunks;

	/** current chunk index */
	public int chunkIndex;

	/** current char index within the current chunk */
	public int charIndex;

	/** current character index in arrays */
	public int position;

	/** saved break mode */
	public int savedMode;

	/** saved copy of the characters */
	public char[] tempChars;

	/** saved copy of the nodes */
	public Segment[] tempNodes;

	/** saved length */
	public int savedLength;

	/** saved copy of the BIDI levels */
	public byte[] tempTypes;

	/** saved copy of the reordering indices */
	public int[] tempOrder;

	/** saved chunk index */
	public int savedChunkIndex;

	/** saved char index */
	public int savedCharIndex;

	/** saved current character index */
	public int savedPosition;

	/** whether the previous line left characters to process */
	public boolean rewound;

	/** text processing flags */
	public int flags;

	/**
	 * Constructs an empty line breaker.
	 */
	public LineBreaker() {
		// Arrays start at 256 slots and double when a line needs more. The temp arrays start empty
		// and grow on first use.
		capacity = 256;
		chars = new char[capacity];
		nodes = new Segment[capacity];
		length = 0;
		bidiTypes = new byte[capacity];
		logicalOrder = new int[capacity];
		chunks = new ArrayList<Segment>();
		chunkIndex = 0;
		charIndex = 0;
		position = 0;
		tempChars = new char[0];
		tempNodes = new Segment[0];
		savedLength = 0;
		tempTypes = new byte[0];
		tempOrder = new int[0];
		savedChunkIndex = 0;
		savedCharIndex = 0;
		savedPosition = 0;
	}

	/**
	 * Returns the segments of a character range in display order.
	 */
	public ArrayList<Segment> reorderRange(int start, int end) {
		return reorder(start, end, null);
	}

	/**
	 * Returns the segments of a character range in display order, followed by
	 * an optional extra segment.
	 */
	public ArrayList<Segment> reorder(int start, int end, Segment extraNode) {
		// The decision uses the mode the line was loaded with, not a break mode passed in.
		// bidiTypes and logicalOrder only hold this line's data after a load in mode 2 or 3.
		boolean bidi = mode == 2 || mode == 3;
		if (bidi) {

			// collect the level range of the characters
			byte orLevels = bidiTypes[start];
			byte andLevels = orLevels;
			byte minLevel = andLevels;
			byte maxLevel = minLevel;
			for (int i = start + 1; i <= end; i++) {
				byte level = bidiTypes[i];
				if (level > maxLevel) {
					maxLevel = level;
				} else if (level < minLevel) {
					minLevel = level;
				}
				andLevels &= level;
				orLevels |= level;
			}

			// any odd level?
			if ((orLevels & 1) != 0) {

				// all levels odd: reverse the whole range
				if ((andLevels & 1) == 1) {
					// reverse takes an exclusive end, hence end + 1. This and the run reversals
					// permute logicalOrder in place, so a later call on the same range starts from
					// the order already produced.
					reverse(start, end + 1);
				} else {

					// reverse runs from the highest level down to the lowest odd level
					byte minOddLevel = (byte) (1 | minLevel);
					while (maxLevel >= minOddLevel) {
						int pos = start;
						while (true) {
							while (pos <= end && bidiTypes[pos] < maxLevel) {
								pos++;
							}
							if (pos > end) {
								break;
							}
							int runEnd;
							for (runEnd = pos + 1; runEnd <= end && bidiTypes[runEnd] >= maxLevel; runEnd++) {
							}
							reverse(pos, runEnd);
							// runEnd is exclusive and holds a lower level or lies past end, so the
							// scan resumes one slot after it.
							pos = runEnd + 1;
						}
						maxLevel--;
					}
				}
			}
		}

		// merge adjacent characters of the same node into segments
		ArrayList<Segment> list = new ArrayList<Segment>();
		// current starts at the first logical character's node. The empty-buffer check keeps a
		// different first display node from emitting an empty segment.
		Segment current = nodes[start];
		StringBuffer buffer = new StringBuffer();
		for (; start <= end; start++) {
			int index = bidi ? logicalOrder[start] : start;
			char c = chars[index];
			Segment node = nodes[index];
			if (Segment.isIgnorable(node.mapChar(c))) {
				continue;
			}
			// Only plain character nodes are merged into new segments. Text, separator and tab
			// nodes are added as the node object itself.
			if (!node.isText() && !node.isSeparator() && !node.isTabbed()) {
				if (node == current) {
					buffer.append(c);
				} else {
					if (buffer.length() > 0) {
						list.add(new Segment(buffer.toString(), current));
						buffer = new StringBuffer();
					}
					if (!node.isText() && !node.isSeparator() && !node.isTabbed()) {
						buffer.append(c);
					}
					current = node;
				}
			} else {

				// whole nodes are added as they are
				if (buffer.length() > 0) {
					list.add(new Segment(buffer.toString(), current));
					buffer = new StringBuffer();
				}
				list.add(node);
			}
		}
		if (buffer.length() > 0) {
			list.add(new Segment(buffer.toString(), current));
		}
		if (extraNode != null) {
			list.add(extraNode);
		}
		return list;
	}

	/**
	 * Reverses the reordering indices from low up to, but not including,
	 * actualOffset.
	 * 
	 * @param low
	 *          the low index
	 * @param actualOffset
	 *          the end index (exclusive)
	 */
	public void reverse(int low, int actualOffset) {
		// For low 2 and actualOffset 7, the loop swaps (2,6) and (3,5); index 4 stays in place.
		int offset = actualOffset - 1;
		for (int i = low, e = (low + actualOffset) / 2; i < e; i++, offset--) {
			// swap elements
			int temp = logicalOrder[i];
			logicalOrder[i] = logicalOrder[offset];
			logicalOrder[offset] = temp;
		}

	}

	/**
	 * Measures the width of a character range, resolving tab stops on the way.
	 * 
	 * @param offset
	 *          the first character index
	 * @param lastOffset
	 *          the last character index
	 */
	public float measureRange(int offset, int lastOffset) {

		// set initial width
		float width = 0;

		TabStop tab = null;
		float found = Float.NaN;
		float FoundExtraFillCharWidth = Float.NaN;
		// lastOffset is inclusive. A postponed tab is resolved at the next marker or at the range
		// end, and the width after it is rebased. For found 40, width 70 and a resolved position
		// of 100, the width becomes 130.
		for (int i = offset, last = lastOffset; i <= last; i++) {

			boolean surrogate = CodePoints.isSurrogateAt(this.chars, i);

			// if this is a tab marker
			if (nodes[i].isTabbed() && nodes[i].hasFlag("TABSETTINGS")) {

				// if we have postponed text from the previous tab
				if (tab != null) {

					// resolve the previous tab
					float tabledPosition =
						tab.resolve(found, width, FoundExtraFillCharWidth);

					// add to width extra width returned from tab
					width = width - found + tabledPosition;

					// set the final width
					tab.position = tabledPosition;
				}

				// get or create a tab object
				TabStop atom = (TabStop) nodes[i].attributes.get("TABSTOP");
				// A stored TABSTOP means the stop was already resolved while breaking; the width
				// jumps to its position and nothing is postponed.
				if (atom == null) {

					// create a new tab object at the current width
					tab = Segment.createTabStop(nodes[i], width);

					// no fillchar yet
					FoundExtraFillCharWidth = Float.NaN;

					// set the current width as the last-tabbed width
					found = width;

				} else {

					// we haven't postponed a tab
					tab = null;
					found = Float.NaN;
					FoundExtraFillCharWidth = Float.NaN;

					// move width to the stored tab position
					width = atom.position;

				}

				// if this a surrogate
			} else if (surrogate) {

				// get unicode code point and add to width
				width = this.nodes[i].getWidth(CodePoints
					.codePointAt(this.chars, i)) + width;

				// increment a second time
				i++;

			} else {

				char thisChar = this.chars[i];
				Segment node = this.nodes[i];

				// ignore ignorable characters
				if (Segment.isIgnorable(node.mapChar(thisChar))) {
					continue;
				}

				// if we have a postponed tab
				if (tab != null
					&& tab.alignment == TabStop.Alignment.ANCHOR
					&& Float.isNaN(FoundExtraFillCharWidth)
					&& tab.fillChar == (char) node.mapChar(thisChar)) {
					FoundExtraFillCharWidth = width;
				}

				// add to width
				width = this.nodes[i].getWidth(thisChar) + width;
			}
		}

		// if we're waiting to postpone text
		if (tab != null) {

			// resolve the last tab
			float tabledPosition =
				tab.resolve(found, width, FoundExtraFillCharWidth);

			// add to width extra width returned from tab
			width = width - found + tabledPosition;

			// set the tab position
			tab.position = tabledPosition;
		}

		// return line width
		return width;
	}

	/**
	 * Returns true if this line breaker is at the end of all chunks.
	 */
	public boolean atEnd() {
		// True only when the loaded line is fully consumed and no queued chunk remains.
		return position >= length && chunkIndex >= chunks.size();
	}

	/**
	 * Breaks the next line so that it fits the specified width, preferably at
	 * a whitespace character or tab.
	 * @param offset the offset passed to tab nodes
	 * @param lineWidth the maximum line width
	 * @param index the value passed on to the result
	 * @param breakMode the break mode
	 * @param flags the text processing flags
	 * @param wordSpacing the first limit used to shrink text nodes
	 * @param wordSpacing2 the second limit used to shrink text nodes
	 * @param letterSpacing the margin used to shrink text nodes
	 * @return the line, or <code>null</code> if no more characters were loaded.
	 */
	public LineBreakResult breakLine(float offset, float lineWidth, int index, int breakMode,
		int flags, float wordSpacing, float wordSpacing2, float letterSpacing) {

		// save flags
		this.flags = flags;

		// check characters in previous chunks
		if (chunkIndex > 0) {

			// remove previous chunks from list
			if (chunkIndex < chunks.size()) {
				// The loop removes from the highest consumed index down so the lower indices stay
				// valid. The chunk still being read then sits at index 0, and chunkIndex ends at
				// -1 before the reset below.
				while (--chunkIndex >= 0) {
					chunks.remove(chunkIndex);
				}
			} else {
				chunks.clear();
			}

			// reset index
			chunkIndex = 0;
		}

		// save initial state
		savedMode = mode;
		savedLength = length;
		savedChunkIndex = chunkIndex;
		savedCharIndex = charIndex;
		savedPosition = position;
		// True when the previous line left unconsumed characters in the arrays. In that case no
		// new line is loaded and the snapshot copy below is skipped.
		rewound = position < savedLength;

		// not rewinding?
		if (!rewound) {

			// check character array length
			if (tempChars.length < length) {
				tempChars = new char[length];
				tempNodes = new Segment[length];
			}

			// copy all characters
			System.arraycopy(chars, 0, tempChars, 0, length);
			System.arraycopy(nodes, 0, tempNodes, 0, length);
		}

		// bidi processing?
		if (mode == 2 || mode == 3) {

			// check BIDI array length
			if (tempTypes.length < length) {
				tempTypes = new byte[length];
				tempOrder = new int[length];
			}

			// copy bidi levels and order
			System.arraycopy(bidiTypes, position, tempTypes, position,
				length - position);
			System.arraycopy(logicalOrder, position, tempOrder, position,
				length - position);
		}

		boolean rightToLeft = breakMode == 3;

		// all characters of the previous line consumed?
		if (position >= length) {

			mode = breakMode;
			position = 0;
			length = 0;

			// load characters of the next line into the array
			boolean loaded = false;
			for (; chunkIndex < chunks.size(); chunkIndex++) {

				// get next chunk in queue
				Segment nextChunk = chunks.get(chunkIndex);
				CharClassifier classifier = nextChunk.font.classifier;
				String chunkText = nextChunk.text;
				int len = chunkText.length();

				// till we reach last character
				for (; charIndex < len; charIndex++) {

					// get mapped character
					char thisChar = chunkText.charAt(charIndex);
					char mappedChar = (char) classifier.map(thisChar);

					// stop at line and carriage breaks
					if (mappedChar == '\r' || mappedChar == '\n') {

						// skip carriage return - line feed pair
						if (mappedChar == '\r'
							&& charIndex + 1 < len
							&& chunkText.charAt(charIndex + 1) == '\n') {
							charIndex++;
						}

						// increment index
						if (++charIndex >= len) {
							charIndex = 0;
							// A break on the chunk's last character moves on to the next chunk.
							// The break below then skips the outer loop's own increment.
							chunkIndex++;
						}

						// if this was the first character
						if (length == 0) {
							// An empty line still needs a node for its result, so the chunk
							// holding the break is recorded in slot 0.
							nodes[0] = nextChunk;
						}

						// break loop
						loaded = true;
						break;

					} else {

						// grow arrays when full
						if (length >= capacity) {
							// Capacity doubles, so 256 becomes 512. bidiTypes and logicalOrder are
							// not grown here; processBidi reallocates them to the new capacity.
							char[] c = chars;
							Segment[] n = nodes;
							capacity = capacity * 2;
							chars = new char[capacity];
							nodes = new Segment[capacity];
							System.arraycopy(c, 0, chars, 0, length);
							System.arraycopy(n, 0, nodes, 0, length);
						}
						chars[length] = thisChar;
						nodes[length++] = nextChunk;
					}
				}

				// if we loaded the line
				if (loaded) {
					break;
				}

				// reset character index
				charIndex = 0;
			}

			if (length != 0) {

				// strip trailing spaces
				int last;
				// Trailing characters at or below U+0020 are cut before bidi processing, so they
				// get no levels.
				for (last = length - 1; last >= 0
					&& isSpace((char) nodes[last].mapChar(chars[last])); last--) {
				}
				length = last + 1;

				if (length != 0) {

					// bidi layout?
					if (breakMode == 2 || breakMode == 3) {
						// Runs before the final trim because shaping can shorten the line.
						processBidi(breakMode);
					}

					// skip trailing white space
					length = skipTrailingWhitespace(0, length - 1) + 1;
				}
				// Set even when stripping left nothing. A line of only spaces with no terminator
				// then yields an empty line instead of null.
				loaded = true;
			}

			// nothing left to load
			if (!loaded) {
				// null only when the queue held no characters and no line break.
				return null;
			}

			// empty line
			if (length == 0) {
				ArrayList<Segment> list = new ArrayList<Segment>();
				list.add(new Segment("", nodes[0]));
				return new LineBreakResult(0, 0, lineWidth, index, true, list, rightToLeft);
			}
		}

		// skip spaces preceding text
		// (and tabs flagged as spacing tabs)
		if (position != 0) {
			int i = position;
			for (int e = length - 1; i <= e; i++) {
				char thisChar = (char) nodes[i].mapChar(chars[i]);
				if (!isSpace(thisChar) && !Segment.isIgnorable(thisChar)
					&& (!nodes[i].isTabbed()
						|| !nodes[i].hasFlag("TABSETTINGS")
						|| !(Boolean) ((Object[]) nodes[i].getFlag("TAB"))[1])) {
					break;
				}
			}
			position = i;
		}

		int lineStart = position;

		// remember remaining width
		float remainingWidth = lineWidth;
		boolean surrogate = false;
		Segment lastNode = null;
		TabStop tab = null;
		float foundExtraFillCharWidth = Float.NaN;
		float found = Float.NaN;
		int breakIndex = -1;

		// place characters till we reach maximum line width
		for (; position < length; position++) {

			Segment nextNode = nodes[position];

			// shrink text nodes that do not fit
			if (nextNode.isText() && wordSpacing < wordSpacing2) {
				Boundary break_ = nextNode.boundary;
				if (break_.shrinkable) {
					float limit = 2 * letterSpacing + wordSpacing2;
					float shrinkWidth = break_.shrinkWidth;
					float padding = nextNode.padding;
					float margin = break_.margin;
					// For example, letterSpacing 1 and wordSpacing2 10 give limit 12. With
					// shrinkWidth 8, padding 1 and margin 1, 12 - 8 - 1 - 1 = 2, which is below a
					// wordSpacing of 4, so stretch = (12 - 1 - 1 - 4) / 8 = 0.75.
					if (limit - shrinkWidth - padding - margin < wordSpacing) {
						nextNode.stretch =
							(limit - padding - margin - wordSpacing) / shrinkWidth;
					}
				}
			}

			// get mapped character or code point
			surrogate = CodePoints.isSurrogateAt(chars, position);
			int mappedChar =
				surrogate ? nextNode.mapChar(CodePoints.codePointAt(chars, position))
					: nextNode.mapChar(chars[position]);

			// skip ignorable characters
			if (Segment.isIgnorable(mappedChar)) {
				continue;
			}

			// get character or text node width
			float charWidth;
			if (surrogate) {
				charWidth = nextNode.getWidth(mappedChar);
			} else if (nextNode.isText()) {
				charWidth = nextNode.getSpacing();
			} else {
				charWidth = nextNode.getWidth(chars[position]);
			}

			// stretch a first text node that does not fit
			if (remainingWidth - charWidth < 0 && lastNode == null
				&& nextNode.isText()) {
				Boundary break_ = nextNode.boundary;
				if (break_.stretchable) {
					// Applies only while nothing is placed on the line. The first text node is
					// stretched to exactly the remaining width, so it is placed rather than ending
					// the line.
					nextNode.stretch =
						remainingWidth / break_.getStretchFactor();
					charWidth = remainingWidth;
				}
			}

			// if this is a tab
			if (nextNode.isTabbed()) {

				// if this is a tab marker
				if (nextNode.hasFlag("TABSETTINGS")) {

					// remember index
					breakIndex = position;

					// if we're waiting to postpone text
					if (tab != null) {

						// resolve the previous tab
						float tabledWidth = lineWidth - remainingWidth;
						float tabledPosition =
							tab.resolve(found, tabledWidth,
								foundExtraFillCharWidth);

						// add to remaining width extra width returned from tab
						remainingWidth =
							lineWidth
								- (tabledWidth - found + tabledPosition);

						// if exceeded line width, clamp
						if (remainingWidth < 0) {
							tabledPosition += remainingWidth;
							remainingWidth = 0;
						}

						// set the final width
						tab.position = tabledPosition;
					}

					// set the initial width of the tab marker
					float tabledWidth = lineWidth - remainingWidth;

					// create a new tab object at the current width
					tab = Segment.createTabStop(nextNode, tabledWidth);

					// tab beyond the line ends the line
					if (tab.position > lineWidth) {
						tab = null;
						break;
					}
					// The resolved stop is stored on the node so that measureRange can later jump
					// straight to its position.
					nextNode.attributes.put("TABSTOP", tab);

					// left tab: continue at the tab position
					if (tab.alignment == TabStop.Alignment.LEFT) {
						remainingWidth = lineWidth - tab.position;
						tab = null;
						foundExtraFillCharWidth = Float.NaN;
						found = Float.NaN;

						// postpone text until next tab
					} else {
						found = tabledWidth;
						foundExtraFillCharWidth = Float.NaN;
					}

					// TAB
				} else {

					// get the tab position
					Object[] spro = (Object[]) nextNode.getFlag("TAB");
					float itemWidth = (Float) spro[1];

					// tab position already passed: end the line here
					if ((Boolean) spro[2]
						&& itemWidth < lineWidth - remainingWidth) {
						return new LineBreakResult(0, lineWidth, remainingWidth, index, true,
							reorderRange(lineStart, position - 1), rightToLeft);
					}

					nodes[position].setOffset(offset);

					// reset the remaining width
					remainingWidth = lineWidth - itemWidth;
				}

				// SEPARATOR
			} else if (nextNode.isSeparator()) {

				Object[] spro = (Object[]) nextNode.getFlag("SEPARATOR");
				Separator sep = (Separator) spro[0];

				// if this separator is active, update remaining width
				if ((Boolean) spro[1] && sep instanceof PercentSeparator) {
					// The separator takes a share of the full line width; 25 percent of 400 is
					// 100.
					remainingWidth -=
						((PercentSeparator) sep).percent * lineWidth / 100.0F;
					if (remainingWidth < 0) {
						remainingWidth = 0;
					}
				}

				// TEXT
			} else {

				// check whether the line may break here
				boolean canBreak =
					nextNode.rule.apply(lineStart, position, length, chars, nodes);

				// if breakable character is whitespace
				if (canBreak && Character.isWhitespace((char) mappedChar)) {

					// remember suggested break location
					breakIndex = position;
				}

				// remaining width is less than width of glyph?
				float newRemainingWidth = remainingWidth - charWidth;
				if (newRemainingWidth < 0) {
					break;
				}

				// remember the position of the anchor character
				if (tab != null && tab.alignment == TabStop.Alignment.ANCHOR
					&& Float.isNaN(foundExtraFillCharWidth)
					&& tab.fillChar == (char) mappedChar) {
					// Stores the width before the anchor character, and only its first occurrence.
					foundExtraFillCharWidth = lineWidth - remainingWidth;
				}

				if (canBreak) {
					breakIndex = position;
				}
				remainingWidth = newRemainingWidth;
			}

			// if surrogate, increment character index
			if (surrogate) {
				position++;
			}

			// remember last placed segment
			lastNode = nextNode;
		}

		// nothing placed: emit a single character
		if (lastNode == null) {
			position++;
			if (surrogate) {
				position++;
			}
			return new LineBreakResult(0, lineWidth, 0, index, false,
				reorderRange(surrogate ? position - 2 : position - 1, position - 1), rightToLeft);
		}

		// resolve a pending tab
		float finalWidth = 0;
		if (tab != null) {
			float tabledWidth = lineWidth - remainingWidth;
			float tabledPosition =
				tab.resolve(found, tabledWidth, foundExtraFillCharWidth);
			float left = lineWidth - (tabledWidth - found + tabledPosition);
			// If the resolved tab overflows, its position is pulled back and finalWidth stays 0.
			if (left < 0) {
				tabledPosition += left;
			} else {
				finalWidth = left;
			}

			// set the final width
			tab.position = tabledPosition;
		} else {
			finalWidth = remainingWidth;
		}

		// if entire line fits
		if (position >= length) {
			return new LineBreakResult(0, lineWidth, finalWidth, index,
				true, reorderRange(lineStart, length - 1), rightToLeft);
		}

		int lastVisible = skipTrailingWhitespace(lineStart, position - 1);

		// only white space placed
		if (lastVisible < lineStart) {
			return new LineBreakResult(0, lineWidth, finalWidth, index,
				false, reorderRange(lineStart, position - 1), rightToLeft);
		}

		// line ends inside a word?
		if (lastVisible == position - 1) {

			// if last node hyphenated
			LabelFormatter labelFormatter =
				(LabelFormatter) lastNode.getFlag("HYPHENATION");
			// Reached when the character just before the break is not white space, so the break
			// falls inside or directly after a word.
			if (labelFormatter != null) {

				// find the end of the word
				int s;
				// The word is the run of letters around lastVisible, and it may extend past
				// position. A non-letter at lastVisible yields no word.
				for (s = lastVisible; s < length
					&& Character.isLetter(chars[s]); s++) {
				}

				int[] wordSpan;
				if (s == lastVisible) {
					wordSpan = null;
				} else {

					// find the start of the word
					int start;
					for (start = lastVisible; start >= lineStart && Character
						.isLetter(chars[start]); start--) {
					}
					wordSpan = new int[] { start + 1, s };
				}

				// if we found a word, try to hyphenate it
				if (wordSpan != null) {
					// This is the width the word may use: its part already placed on this line
					// plus the width still free after it. It is passed to the formatter as the
					// budget for the first piece.
					float accumulatedWidth =
						measureRange(wordSpan[0], position - 1)
							+ finalWidth;

					String word =
						new String(chars, wordSpan[0], wordSpan[1]
							- wordSpan[0]);
					FontInfo info = lastNode.font;
					String wordLabel =
						labelFormatter.format(word, info.classifier,
							info.size, accumulatedWidth);
					String wordAtom = labelFormatter.getLabel();

					// if hyphenation occurred
					if (wordLabel.length() > 0) {
						Segment customNode =
							new Segment(wordLabel, lastNode);
						// The next line restarts inside the hyphenated word, set back from the
						// word end by the length of getLabel(). For a word spanning 10..20 with a
						// 4-character label, the next line starts at 16.
						position = wordSpan[1] - wordAtom.length();

						// return line ending with the hyphenated part
						return new LineBreakResult(0, lineWidth,
							accumulatedWidth
								- lastNode.getTextWidth(wordLabel),
							index,
							false, reorder(lineStart, wordSpan[0]
								- 1, customNode),
							rightToLeft);
					}
				}
			}
		}

		// if we found a suggested break index before the last visible character
		if (breakIndex != -1 && breakIndex < lastVisible) {

			// Breaks after the earlier candidate. Trailing white space is left out of the measured
			// range unless the line holds only white space.
			position = breakIndex + 1;
			int end = skipTrailingWhitespace(lineStart, breakIndex);
			if (end < lineStart) {
				end = position - 1;
			}

			return new LineBreakResult(0, lineWidth, lineWidth
				- measureRange(lineStart, end), index, false, reorderRange(
					lineStart, end),
				rightToLeft);
		}

		// break after the last visible character
		return new LineBreakResult(0, lineWidth,
			finalWidth + measureRange(lastVisible + 1, position - 1), index,
			false, reorderRange(lineStart, lastVisible),
			rightToLeft);
	}

	/**
	 * Computes BIDI levels, shapes Arabic runs and mirrors characters of the
	 * loaded line.
	 */
	private void processBidi(int breakMode) {

		// check BIDI array length
		if (bidiTypes.length < length) {
			// Contents are not kept because the loop below rewrites every slot up to length.
			bidiTypes = new byte[capacity];
			logicalOrder = new int[capacity];
		}

		// Digits are converted before resolution, so the resolver sees the converted characters.
		ArabicShaper.convertDigits(chars, 0, length, flags);
		BidiResolver resolver = new BidiResolver(chars, 0, length, (byte) (breakMode == 3 ? 1 : 0));

		// validate the line breaks
		int[] lineBreaks = new int[1];
		int textLength = resolver.length;
		// With the single break at the full text length, validation only throws when the resolver
		// reports a length of zero.
		lineBreaks[0] = textLength;
		int previous = 0;
		for (int i = 0; i < lineBreaks.length; i++) {
			int lineBreak = lineBreaks[i];
			if (lineBreak <= previous) {
				throw new IllegalArgumentException(Messages.compose("bad.linebreak.1.at.index.2",
					String.valueOf(lineBreak), String.valueOf(i)));
			}
			previous = lineBreak;
		}
		if (previous != textLength) {
			throw new IllegalArgumentException(Messages.composeWithNumber("last.linebreak.must.be.at.1",
				textLength));
		}

		// separators and the white space before them get the paragraph level
		byte[] levels = resolver.levels.clone();
		// levels is a clone, so resolver.levels keeps its original values.
		for (int i = 0; i < levels.length; i++) {
			byte type = resolver.types[i];
			if (type == 15 || type == 16) {
				levels[i] = resolver.paragraphLevel;
				for (int j = i - 1; j >= 0 && BidiResolver.isWhitespaceType(resolver.types[j]); j--) {
					levels[j] = resolver.paragraphLevel;
				}
			}
		}

		// so does trailing white space of each line
		int start = 0;
		for (int i = 0; i < lineBreaks.length; i++) {
			int lineBreak = lineBreaks[i];
			for (int j = lineBreak - 1; j >= start && BidiResolver.isWhitespaceType(resolver.types[j]); j--) {
				levels[j] = resolver.paragraphLevel;
			}
			start = lineBreak;
		}

		for (int i = 0; i < length; i++) {
			bidiTypes[i] = levels[i];
			// logicalOrder starts as the identity; reorder permutes it later.
			logicalOrder[i] = i;
		}

		// shape Arabic runs and compact the arrays
		int src = 0;
		int dst = 0;
		while (src < length) {
			char c = chars[src];
			if (c < '\u0600' || c > '\u06ff') {
				if (src != dst) {
					chars[dst] = chars[src];
					nodes[dst] = nodes[src];
					bidiTypes[dst] = bidiTypes[src];
				}
				src++;
				dst++;
				continue;
			}
			int runEnd;
			for (runEnd = src + 1; runEnd < length; runEnd++) {
				char next = chars[runEnd];
				if (next < '\u0600' || next > '\u06ff') {
					break;
				}
			}
			// shape may return fewer characters than the run holds, so the arrays are compacted.
			// For example, a 5-character run shaped to 3 advances dst by 3 and src by 5, and every
			// later character moves down by 2.
			int shaped = ArabicShaper.shape(chars, src, runEnd - src, chars, dst, flags);
			if (src != dst) {
				for (int i = 0; i < shaped; i++) {
					nodes[dst] = nodes[src];
					bidiTypes[dst] = bidiTypes[src];
					dst++;
					src++;
				}
			} else {
				dst += shaped;
			}
			src = runEnd;
		}
		// The line can get shorter here. logicalOrder was filled as the identity, so its first dst
		// entries still point at valid slots.
		length = dst;

		// mirror characters at odd levels
		for (int i = 0; i < length; i++) {
			// Mirroring applies only at odd levels and after shaping. getMirror returning 0 means
			// the character has no mirror.
			if ((bidiTypes[i] & 1) == 1) {
				int mirror = BRACKET_PAIRS.getMirror(chars[i]);
				if (mirror != 0) {
					chars[i] = (char) mirror;
				}
			}
		}
	}

	/**
	 * Returns the index of the last character before trailing white space.
	 * 
	 * @param offset
	 *          the first index to check
	 * @param actualOffset
	 *          the index to start from
	 */
	public int skipTrailingWhitespace(int offset, int actualOffset) {

		// skip spaces and spacing tabs
		while (actualOffset >= offset) {

			// get current character's mapped character
			char mappedChar =
				(char) this.nodes[actualOffset]
					.mapChar(this.chars[actualOffset]);
			boolean space =
				isSpace(mappedChar)
					|| Segment.isIgnorable(mappedChar);

			// tab markers flagged as spacing count as white space
			if (!space && this.nodes[actualOffset].isTabbed()
				&& this.nodes[actualOffset].hasFlag("TABSETTINGS"))
			 {
				space =
					(Boolean) ((Object[]) this.nodes[actualOffset]
						.getFlag("TAB"))[1];
			}

			// if we've reached a non-space character
			if (!space) {
				break;
			}
			actualOffset--;
		}
		// Returns offset - 1 when every checked character is white space. For offset 5 the result
		// is 4, which callers compare against their start index.
		return actualOffset;
	}

	/**
	 * Constructs a copy of the given line breaker.
	 */
	public LineBreaker(LineBreaker buf) {
		this.mode = buf.mode;

		this.capacity = buf.capacity;
		// Arrays are cloned, so both breakers can advance independently. The Segment objects and
		// the chunk elements are shared.
		this.chars = buf.chars.clone();
		this.nodes = buf.nodes.clone();
		this.length = buf.length;

		this.bidiTypes = buf.bidiTypes.clone();
		this.logicalOrder = buf.logicalOrder.clone();
		this.chunks = new ArrayList<Segment>(buf.chunks);
		this.chunkIndex = buf.chunkIndex;
		this.charIndex = buf.charIndex;
		this.position = buf.position;

		this.savedMode = buf.savedMode;
		this.tempChars = buf.tempChars.clone();
		this.tempNodes = buf.tempNodes.clone();
		this.savedLength = buf.savedLength;
		this.tempTypes = buf.tempTypes.clone();
		this.tempOrder = buf.tempOrder.clone();
		this.savedChunkIndex = buf.savedChunkIndex;
		this.savedCharIndex = buf.savedCharIndex;
		this.savedPosition = buf.savedPosition;
		this.rewound = buf.rewound;
		this.flags = buf.flags;
	}

	/**
	 * Returns true if the specified character is a space.
	 */
	public static boolean isSpace(char c) {
		// Covers all control characters and the plain space; no-break spaces do not count.
		return c <= ' ';
	}
}
