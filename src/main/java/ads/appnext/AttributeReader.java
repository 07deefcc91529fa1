/*
 * Reads typed attribute values only when the attribute is actually written in the XML under the
 * Android namespace, so an absent attribute always yields the caller's default.
 */
package ads.appnext;

import android.content.res.TypedArray;

import org.xmlpull.v1.XmlPullParser;

class AttributeReader {
	/**
	 * True when the parser's current tag has the named attribute in the Android namespace,
	 * whatever its value.
	 */
	public static boolean hasAttribute(XmlPullParser parser, String name) {
		return parser.getAttributeValue(
				"http://schemas.android.com/apk/res/android", name) != null;
	}

	public static float getFloatAttr(TypedArray a, XmlPullParser parser,
			String name, int id, float defaultValue) {
		// The TypedArray is read only when the attribute is present; id must be the attribute's
		// index in that array.
		return hasAttribute(parser, name) ? a.getFloat(id, defaultValue)
				: defaultValue;
	}

	public static boolean getBooleanAttr(TypedArray a, XmlPullParser parser,
			String name, int id, boolean defaultValue) {
		return hasAttribute(parser, name) ? a.getBoolean(id, defaultValue)
				: defaultValue;
	}

	public static int getIntAttr(TypedArray a, XmlPullParser parser,
			String name, int id, int defaultValue) {
		return hasAttribute(parser, name) ? a.getInt(id, defaultValue)
				: defaultValue;
	}

	public static int getColorAttr(TypedArray a, XmlPullParser parser,
			String name, int id, int defaultValue) {
		return hasAttribute(parser, name) ? a.getColor(id, defaultValue)
				: defaultValue;
	}
}
