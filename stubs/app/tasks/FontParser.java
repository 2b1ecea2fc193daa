// Stand-in for AndroidX Core's androidx.core.content.res.FontResourcesParserCompat, under the name the code gives
// it: reads a font resource XML. Only whether it holds a font-family is read here.
package app.tasks;

import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class FontParser {
    private FontParser() {
    }

    /** The font family of the XML (its root tag name), or null when the root is not a font-family tag. */
    public static Object parse(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return "font-family".equals(parser.getName()) ? parser.getName() : null;
    }
}
