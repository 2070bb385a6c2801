/*
 * Turns a TTML document, together with the PNG slices that follow it, into Subtitle objects. parse
 * copies each IMAGE slice into a map keyed by its name, creates a fresh TtmlParser, and hands the
 * first list entry's slice to parseTtml, which walks XmlPullParser events once. Start tags push
 * onto parallel stacks for timing interval, resolved style, xml:space and parse state, and end
 * tags pop them; region, body, div and p also push regions. Sentinel entries at the bottom of the
 * stacks stand for no value. A p element, or a div carrying an SMPTE backgroundImage, yields a
 * Subtitle, and p subtitles that share one Interval object are merged.
 */
package com.obmelia.drmagent.internal.manifest;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.manifest.PngExtractor.PngImage;
import com.obmelia.drmagent.internal.manifest.PngExtractor.PngImageKind;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.subtitles.Interval;
import com.lannebex.drmagent.subtitles.Region;
import com.lannebex.drmagent.subtitles.Style;
import com.lannebex.drmagent.subtitles.Subtitle;
import com.lannebex.drmagent.subtitles.TextFragment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>A SAX-like parser for TTML subtitles</p>
 */
public final class TtmlParser {

    private static String resourceText;

    static {
        StringLookup.load(TtmlParser.class, 899);
    }

    /** Pattern for timecodes */
    public static final Pattern timecodePattern = Pattern.compile("(\\d+):(\\d+):(\\d+)(?:(\\.|:)([\\d\\.]+))?");

    /**  Unit names (from TTML specification) */
    final static String units[] = new String[] { "h", "m", "s", "ms", "f", "t" };

    /**
     * Older namespace pair: when the first element uses TTAF1_NAMESPACE, parseTtml switches
     * ttmlNamespace and stylingNamespace to these for the rest of the document.
     */
    private static final String TTAF1_NAMESPACE = "http://www.w3.org/2006/10/ttaf1";
    private static final String TTAF1_S_NAMESPACE = "http://www.w3.org/2006/10/ttaf1#styling";

    /**
     * Pull parser for the current document, created in parseTtml; pushState also reads its line
     * and column for error messages.
     */
    public XmlPullParser parser;
    /**
     * Created on the first parseTtml call and shared by all instances afterwards.
     */
    private static XmlPullParserFactory parserFactory;
    private String sourceName;
    /**
     * Set by a span or br start tag and cleared once the next non-whitespace text has been added,
     * which records them on that fragment.
     */
    private boolean pendingSpan;
    private boolean pendingBreak;
    /**
     * These stacks follow element nesting; parseTtml seeds each of them with a sentinel or START
     * so that peek has an entry at the root element.
     */
    private Stack<ParseState> stateStack = new Stack<ParseState>();
    private Stack<Interval> intervalStack = new Stack<Interval>();
    private Stack<Region> regionStack = new Stack<Region>();
    private Stack<Style> styleStack = new Stack<Style>();

    /**
     * Both maps are keyed by xml:id: style elements under styling fill styles, and region elements
     * fill regions for later region attributes.
     */
    private Map<String, Style> styles = new HashMap<String, Style>();
    private Map<String, Region> regions = new HashMap<String, Region>();

    /**
     * Milliseconds used as the base for begin and end whenever no real parent interval is open;
     * set by parse before parseTtml runs.
     */
    private long timeOffset = 0;
    private boolean isTtmlNamespace = false;
    @SuppressWarnings("unused")
    private boolean isTtaf1 = false;
    /**
     * Set when a style element appears inside a region.
     */
    boolean hasRegionStyle = false;

    /**
     * Sentinels compared by identity (==), meaning no interval, region or style at that nesting
     * level.
     */
    private static final Interval NO_INTERVAL = new Interval(-1L, -1L);
    private static final Region NO_REGION = new Region();
    private static final Style NO_STYLE = new Style();

    /**
     * Current TTML namespaces; parseTtml resets them to these defaults and may swap in the TTAF1
     * pair.
     */
    private String ttmlNamespace = "http://www.w3.org/ns/ttml";
    private String stylingNamespace = "http://www.w3.org/ns/ttml#styling";

    /**
     * Converts a TTML time expression to milliseconds. A string ending in a non-digit is an offset
     * time, digits followed by one of the units: "1.5s" gives 1.5 × 1000 = 1500 and "250ms" gives
     * 250. Otherwise the string must match timecodePattern: "00:01:02.5" gives 62000 + 0.5 × 1000
     * = 62500. A string that fits neither form, or has an unknown suffix, yields 0.
     */
    private static long parseTime(String time) {

        long timeInMilliseconds = 0;

        if (!Character.isDigit(time.charAt(time.length() - 1))) {

            double scales[] = new double[] {
                1 * 60 * 60 * 1000, // hour
                1 * 60 * 1000, // minute
                1000,  // second
                1, // millisecond
                1000.0 / 30,  // frame, assuming 30fps
                1 / 10000.0   // tick, assuming 10Mhz clock
            };

            int index = time.length() - 1;
            // A second-to-last 'm' marks the two-letter unit ms, so the split point moves one
            // place left; "2m" keeps index 1 and is read as minutes.
            if (time.charAt(time.length() - 2) == 'm') {
                --index;
            }

            double value = Double.valueOf(time.substring(0, index));
            String unit = time.substring(index);

            int i = 0;
            for ( ; i < units.length; i++) {
                if (units[i].equals(unit)) {
                    break;
                }
            }

            if (i == units.length) {
                return 0;
            }

            // The index found in units picks the matching scale; "30f" gives 30 × 1000/30 = 1000,
            // and the cast truncates toward zero.
            timeInMilliseconds = (long)(value * scales[i]);

        } else {

            Matcher matcher = timecodePattern.matcher(time);
            if (matcher.matches()) {
                timeInMilliseconds = 0;
                timeInMilliseconds += Integer.valueOf(matcher.group(1)) * 60 * 60 * 1000;
                timeInMilliseconds += Integer.valueOf(matcher.group(2)) * 60 * 1000;
                timeInMilliseconds += Integer.valueOf(matcher.group(3)) * 1000;
                // the fraction part is optional
                if (matcher.group(4) != null) {
                    // When the separator equals the string from StringLookup.get(1418), group 5 is
                    // treated as a count multiplied by 33 ms; any other separator treats it as a
                    // decimal fraction of a second, so ".25" adds 250. The compound += truncates
                    // the double result to long.
                    if (matcher.group(4).equals(StringLookup.get(1418))) {
                        timeInMilliseconds += Double.valueOf(matcher.group(5)) * 33;
                    } else {
                        timeInMilliseconds += Double.valueOf("0." + matcher.group(5)) * 1000;
                    }
                }

            }
        }

        return timeInMilliseconds;
    }

    /**
     * Returns the nearest real interval on intervalStack, searching downward past NO_INTERVAL
     * entries. The result is the same Interval object the ancestor pushed, which is what lets the
     * P end-tag handler merge paragraphs by identity. Throws when no open element has both a start
     * and an end.
     */
    private Interval currentInterval() {

        Interval interval = intervalStack.peek();

        if (interval == NO_INTERVAL) {

            for (int i = intervalStack.size(); i > 0; i--) {

                interval = intervalStack.get(i - 1);
                if (interval != NO_INTERVAL) {
                    break;
                }
            }

            if (interval == NO_INTERVAL) {
                throw new DRMAgentException("Unable to extract interval for current tag", DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
            }
        }

        return interval;
    }

    /**
     * Starts from the innermost region on regionStack, or null for the sentinel. A region
     * attribute replaces it with the region registered under that id, or with null if none was
     * registered, and createRegion builds a new Region for this element from the result.
     */
    private Region resolveRegion(XmlPullParser parser) {

        Region currentRegion = (regionStack.peek() != NO_REGION) ? regionStack.peek() : null;

        String regionName = getAttribute(parser, "region", ttmlNamespace);
        if (regionName != null) {
            currentRegion = regions.get(regionName);
        }

        return createRegion(parser, currentRegion);
    }

    /**
     * Builds a new Region from mainRegion via apply, then sets its id from xml:id (null when
     * absent) and replaces its style with resolveStyle for the current element.
     */
    private Region createRegion(XmlPullParser parser, Region mainRegion) {

        Region currentRegion;
        currentRegion = new Region();

        if (mainRegion != null) {
            currentRegion.apply(mainRegion);
        } else {
            currentRegion.mStyle = new Style();
        }

        currentRegion.mId = getAttribute(parser, "id", "http://www.w3.org/XML/1998/namespace");
        currentRegion.mStyle = resolveStyle(parser);

        return currentRegion;
    }

    /**
     * Collects up to two base styles. The first is the style of the region named by the element's
     * region attribute. The second is the style named by its style attribute or, without that
     * attribute, the innermost style on styleStack; an unknown style name gives null, and the
     * parent style is then not used. parseStyle applies the bases in that order and reads the
     * element's own attributes last.
     */
    private Style resolveStyle(XmlPullParser parser) {

        Style regionStyle = null; {
            String regionName = getAttribute(parser, "region", ttmlNamespace);
            if (regionName != null) {
                // A region not read from layout contributes no style.
                Region region = regions.get(regionName);
                if (region != null) {
                    regionStyle = region.mStyle;
                }
            }
        }

        Style parentStyle = (styleStack.peek() != NO_STYLE) ? styleStack.peek() : null;

        Style style = null; {

            String styleName = getAttribute(parser, "style", ttmlNamespace);
            if (styleName != null) {
                style = styles.get(styleName);
            } else {
                style = parentStyle;
            }
        }

        return parseStyle(parser, new Style[] { regionStyle, style });
    }

    /**
     * Applies each non-null base style to style in array order, then overwrites fields with any
     * styling attributes present on the current element; mId is always set from xml:id and is null
     * when absent. Enumerated values go through valueOf after toUpperCase, so "bold" is looked up
     * as BOLD and an unmatched value throws IllegalArgumentException. zIndex and opacity throw
     * NumberFormatException on non-numeric text, and parseTtml wraps that in DRMAgentException.
     */
    private Style readStyleAttributes(XmlPullParser parser, Style style, Style...styles) {

        if (styles != null) {
            for (Style s : styles) {
                if (s != null) {
                    style.apply(s);
                }
            }
        }

        // read 'xml:id'
        style.mId = getAttribute(parser, "id", "http://www.w3.org/XML/1998/namespace");

        // read 'backgroundColor'
        {
            String backgroundColor = getAttribute(parser, "backgroundColor", stylingNamespace);
            if (backgroundColor != null) {
                style.mBackgroundColor = backgroundColor;
            }
        }

        // read 'color'
        {
            String color = getAttribute(parser, "color", stylingNamespace);
            if (color != null) {
                style.mColor = color;
            }
        }

        // read 'fontFamily'
        {
            String fontFamily = getAttribute(parser, "fontFamily", stylingNamespace);
            if (fontFamily != null) {
                style.mFontFamily = fontFamily;
            }
        }

        // read 'fontSize'
        {
            String fontSize = getAttribute(parser, "fontSize", stylingNamespace);
            if (fontSize != null) {
                style.mFontSize = fontSize;
            }
        }

        // read 'fontStyle'
        {
            String fontStyle = getAttribute(parser, "fontStyle", stylingNamespace);
            if (fontStyle != null) {
                style.mFontStyle = Style.FontStyle.valueOf(fontStyle.toUpperCase());
            }
        }

        // read 'fontWeight'
        {
            String fontWeight = getAttribute(parser, "fontWeight", stylingNamespace);
            if (fontWeight != null) {
                style.mFontWeight = Style.FontWeight.valueOf(fontWeight.toUpperCase());
            }
        }

        // read 'textDecoration'
        {
            String textDecoration = getAttribute(parser, "textDecoration", stylingNamespace);
            if (textDecoration != null) {
                // The pattern matches a literal "||", so "underline || lineThrough" yields the
                // trimmed tokens underline and lineThrough for TextDecoration.fromString.
                String[] tokens = textDecoration.split("\\|\\|");
                List<Style.TextDecoration> decorations = new ArrayList<Style.TextDecoration>();
                for (String token : tokens) {
                    decorations.add(Style.TextDecoration.fromString(token.trim()));
                }

                style.mTextDecoration = decorations;
            }
        }

        // read 'zIndex'
        {
            String zIndex = getAttribute(parser, "zIndex", stylingNamespace);
            if (zIndex != null) {
                style.mZIndex = Integer.parseInt(zIndex);
            }
        }

        // read 'textAlign'
        {
            String textAlign = getAttribute(parser, "textAlign", stylingNamespace);
            if (textAlign != null) {
                style.mTextAlign = Style.TextAlign.valueOf(textAlign.toUpperCase());
            }
        }

        // read 'displayAlign'
        {
            String displayAlign = getAttribute(parser, "displayAlign", stylingNamespace);
            if (displayAlign != null) {
                style.mDisplayAlign = Style.DisplayAlign.valueOf(displayAlign.toUpperCase());
            }
        }

        // read 'showBackground'
        {
            String showBackground = getAttribute(parser, "showBackground", stylingNamespace);
            if (showBackground != null) {
                style.mShowBackground = Style.ShowBackground.fromString(showBackground);
            }
        }

        // read 'origin'
        {
            String origin = getAttribute(parser, "origin", stylingNamespace);
            if (origin != null) {
                style.mOrigin = origin;
            }
        }

        // read 'extent'
        {
            String extent = getAttribute(parser, "extent", stylingNamespace);
            if (extent != null) {
                style.mExtent = extent;
            }
        }

        // read 'textOutline'
        {
            String textOutline = getAttribute(parser, "textOutline", stylingNamespace);
            if (textOutline != null) {
                style.mTextOutline = textOutline;
            }
        }

        // read 'visibility'
        {
            String visibility = getAttribute(parser, "visibility", stylingNamespace);
            if (visibility != null) {
                style.mVisibility = Style.Visibility.valueOf(visibility.toUpperCase());
            }
        }

        // read 'opacity'
        {
            String opacity = getAttribute(parser, "opacity", stylingNamespace);
            if (opacity != null) {
                style.mOpacity = Float.parseFloat(opacity);
            }
        }

        // read 'wrapOption'
        {
            String wrapOption = getAttribute(parser, "wrapOption", stylingNamespace);
            if (wrapOption != null) {
                style.mWrapOption = Style.WrapOption.fromString(wrapOption);
            }
        }

        // read 'padding'
        {
            String padding = getAttribute(parser, "padding", stylingNamespace);
            if (padding != null) {
                style.mPadding = padding;
            }
        }

        return style;
    }

    /**
     * Reads into a new Style each time; the styles array only supplies the bases applied first.
     */
    private Style parseStyle(XmlPullParser parser, Style...styles) {
        return readStyleAttributes(parser, new Style(), styles);
    }

    /**
     * Tries only the first namespace in uris and then the attribute with no namespace; every
     * caller passes exactly one namespace. Returns null when neither form is present.
     */
    private static String getAttribute(XmlPullParser parser, String name, String...uris) {

        for (int i = 0; i <= 0; i++) {
            String namespace = uris[0];

            String value = parser.getAttributeValue(namespace, name);
            if (value != null) {
                return value;
            }
        }

        return parser.getAttributeValue("", name);
    }

    /**
     * Parses TTML subtitles
     * @param sourceName The name of the subtitle source
     * @param images The TTML document followed by the images it may reference
     * @param timeOffset Offset added to all subtitle times, in milliseconds
     * @return The list of parsed {@link Subtitle} instances.
     */
    public static List<Subtitle> parse(final String sourceName, final List<PngImage> images, long timeOffset) {

        try {
            // An empty list yields an empty result without reading anything.
            if (images.size() > 0) {
                Map<String, byte[]> resources = Collections.emptyMap();

                // With only the document entry, the resource map stays the immutable empty map.
                // Otherwise each IMAGE slice is copied into its own array keyed by name, so
                // backgroundImage lookups get standalone PNG bytes.
                if (images.size() > 1) {

                    resources = new HashMap<String, byte[]>();

                    for (PngImage img : images) {
                        if (img.type == PngImageKind.IMAGE) {

                            byte[] data = new byte[img.length];
                            System.arraycopy(img.data, img.offset, data, 0, img.length);

                            resources.put(img.name, data);
                        }
                    }
                }

                // A fresh instance for each call keeps stacks and style and region maps from
                // carrying over between documents; images.get(0) is taken as the document whatever
                // its type.
                TtmlParser parser = new TtmlParser();
                parser.timeOffset = timeOffset;
                parser.sourceName = sourceName;
                final PngImage xml = images.get(0);
                return parser.parseTtml(xml.data, xml.offset, xml.length, resources);
            }
            return Collections.emptyList();
        } catch (DRMAgentException e) {
            // DRMAgentException passes through unchanged; any other Exception is wrapped with
            // MEDIA_DESCRIPTOR_PARSE_ERROR.
            throw e;
        } catch (Exception e) {
            throw new DRMAgentException("Error while parsing subtitles: " + e.getMessage(), DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e);
        }
    }

    /**
     * Single pass over pull-parser events that fills listSubs in the order of the closing tags
     * that complete each subtitle. It seeds the instance stacks itself, so it expects an instance
     * that has not parsed before.
     */
    private List<Subtitle> parseTtml(byte[] data, int offset, int length, Map<String, byte[]> resources) {

        try {

            String encoding = AgentUtils.getXmlCharsetName(data);

            ByteArrayInputStream inputStream = new ByteArrayInputStream(data, offset, length);

            // Namespace awareness is set before newPullParser so that getNamespace and namespaced
            // attribute lookups see URIs, which matchesName and getAttribute rely on.
            if (parserFactory == null) {
                parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
            }

            parser = parserFactory.newPullParser();
            parser.setInput(new BufferedInputStream(inputStream), encoding);

            int eventType = parser.getEventType();

            List<Subtitle> listSubs = new ArrayList<Subtitle>();

            Subtitle curSubtitle = null;

            // Reset to the TTML defaults; the first start tag may switch them to the TTAF1 pair.
            ttmlNamespace = "http://www.w3.org/ns/ttml";
            stylingNamespace = "http://www.w3.org/ns/ttml#styling";

            boolean preserveSpaces = false;

            // Each entry is the effective xml:space value for one open element; the seed false is
            // the value outside the root.
            Stack<Boolean> preserveSpaceStack = new Stack<Boolean>();
            preserveSpaceStack.push(Boolean.FALSE);

            // Sentinels at the bottom let peek work at the root element and mark that nothing is
            // inherited.
            intervalStack.push(NO_INTERVAL);
            regionStack.push(NO_REGION);
            styleStack.push(NO_STYLE);

            // START is the only state from which tt may be pushed.
            stateStack.push(ParseState.START);

            // Depth inside an unknown element: while above 0, events are skipped until the
            // element's matching end tag.
            int ignoreCount = 0;

            // Only the first start tag decides between the TTML and TTAF1 namespaces.
            boolean checkNamespace = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG : {

                        String tagName = parser.getName();
                        String tagNS = parser.getNamespace();

                        if (!checkNamespace) {
                            isTtaf1 = TTAF1_NAMESPACE.equals(tagNS);
                            if (isTtaf1) {
                                ttmlNamespace = TTAF1_NAMESPACE;
                                stylingNamespace = TTAF1_S_NAMESPACE;
                            }

                            checkNamespace = true;
                        }

                        // A nested start tag inside a skipped element only deepens the skip count;
                        // no stack is touched.
                        if (ignoreCount > 0) {
                            ignoreCount++;
                            break;
                        }

                        String ns = parser.getNamespace();
                        isTtmlNamespace = ttmlNamespace.equals(ns);

                        // Once an ancestor has xml:space="preserve", descendants keep it, because
                        // isPreserveSpace ORs with the inherited value.
                        boolean preserveSpaceValue = isPreserveSpace(parser, preserveSpaceStack.peek());
                        preserveSpaceStack.push(preserveSpaceValue);

                        // begin and end are relative to the parent's start, which already includes
                        // timeOffset, or to timeOffset without a timed parent; dur is
                        // relative to the element's own start. With timeOffset 0 and a parent
                        // starting at 10000, begin "2s" gives 12000, end "5s" gives 15000, and dur
                        // "5s" gives 17000.
                        long parentIntervalStart = timeOffset;

                        if (!intervalStack.isEmpty()) {
                            Interval parentInterval = intervalStack.peek();

                            if (parentInterval != NO_INTERVAL) {
                                parentIntervalStart = parentInterval.getStart();
                            }
                        }

                        Long intervalStart = null;
                        Long intervalEnd = null;

                        String value = getAttribute(parser, "begin", ttmlNamespace);
                        if (value != null) {
                            intervalStart = parseTime(value) + parentIntervalStart;
                        } else {
                            intervalStart = parentIntervalStart;
                        }

                        // dur takes precedence over end when both are present.
                        value = getAttribute(parser, "dur", ttmlNamespace);
                        if (value != null) {
                            intervalEnd = intervalStart + parseTime(value);
                        } else {

                            value = getAttribute(parser, "end", ttmlNamespace);

                            if (value != null) {
                                intervalEnd = parseTime(value) + parentIntervalStart;
                            }
                        }

                        // An element pushes a real Interval only when it has both bounds;
                        // otherwise NO_INTERVAL is pushed, its children take their begin base from
                        // timeOffset, and currentInterval looks further up for a subtitle's
                        // interval.
                        Interval interval = NO_INTERVAL;
                        if (intervalStart != null && intervalEnd != null) {
                            interval = new Interval(intervalStart, intervalEnd);
                        }
                        intervalStack.push(interval);

                        // The style is resolved and pushed before the element type is known, so
                        // every recognised element has a styleStack entry for its end tag to pop.
                        Style elemStyle = resolveStyle(parser);
                        styleStack.push(elemStyle);

                        if (matchesName(tagName, tagNS, "tt", ttmlNamespace)) {

                            pushState(ParseState.TT, ParseState.START);

                            preserveSpaces = isPreserveSpace(parser, preserveSpaces);

                        } else if (matchesName(tagName, tagNS, "head", ttmlNamespace)) {

                            pushState(ParseState.HEAD, ParseState.TT);

                        } else if (matchesName(tagName, tagNS, "styling", ttmlNamespace)) {

                            pushState(ParseState.STYLING, ParseState.HEAD);

                        } else if (matchesName(tagName, tagNS, "style", ttmlNamespace)) {

                            // The parent state is read before pushState adds STYLE, and pushState
                            // has already rejected any parent other than STYLING or REGION, so
                            // only those two cases are reached.
                            ParseState parentState = stateStack.peek();

                            pushState(ParseState.STYLE, ParseState.STYLING, ParseState.REGION);

                            switch (parentState) {

                                case STYLING : {

                                    // Registered under its xml:id for later style attributes; a
                                    // second style with the same id replaces the first.
                                    styles.put(elemStyle.mId, elemStyle);
                                    break;
                                }

                                case REGION : {

                                    // Merged into the style of the innermost region, which is the
                                    // region element being defined.
                                    regionStack.peek().mStyle.apply(elemStyle);
                                    this.hasRegionStyle = true;

                                    break;
                                }

                                default : {
                                    throw new IllegalStateException("Unhandled state: " + parentState);
                                }
                            }

                        } else if (matchesName(tagName, tagNS, "layout", ttmlNamespace)) {

                            pushState(ParseState.LAYOUT, ParseState.HEAD);

                        } else if (matchesName(tagName, tagNS, "region", ttmlNamespace)) {

                            pushState(ParseState.REGION, ParseState.LAYOUT);

                            // Regions start from no base region, take their style from their
                            // attributes and from nested style elements, and are registered by
                            // xml:id for later region attributes.
                            Region newRegion = createRegion(parser, null);

                            regionStack.push(newRegion);
                            regions.put(newRegion.mId, newRegion);

                        } else if (matchesName(tagName, tagNS, "body", ttmlNamespace)) {

                            pushState(ParseState.BODY, ParseState.TT);

                            preserveSpaces = isPreserveSpace(parser, preserveSpaces);

                            // body, div and p each push a region resolved from the innermost one
                            // or from their region attribute; their end-tag cases pop it.
                            Region newRegion = resolveRegion(parser);
                            regionStack.push(newRegion);

                        } else if (matchesName(tagName, tagNS, "div", ttmlNamespace)) {

                            pushState(ParseState.DIV, ParseState.BODY, ParseState.DIV);

                            preserveSpaces = isPreserveSpace(parser, preserveSpaces);

                            // A div with an SMPTE backgroundImage becomes an image subtitle. The
                            // bytes come from the resource map by name and are null when no slice
                            // has that name; the subtitle is added to listSubs when the div
                            // closes.
                            String backgroundImage = getAttribute(parser,
                                    "backgroundImage", "http://www.smpte-ra.org/schemas/2052-1/2010/smpte-tt");
                            if (backgroundImage != null) {
                                byte[] image = resources.get(backgroundImage);

                                curSubtitle = new Subtitle();
                                curSubtitle.setDiscardable(false);
                                curSubtitle.setInterval(currentInterval());
                                curSubtitle.setStyle(styleStack.peek());
                                curSubtitle.setImage(image);
                            }

                            Region newRegion = resolveRegion(parser);
                            regionStack.push(newRegion);

                        } else if (matchesName(tagName, tagNS, "p", ttmlNamespace)) {

                            pushState(ParseState.P, ParseState.DIV);

                            // Each p starts a new text subtitle that carries the current interval
                            // and this element's resolved style; text events add fragments to it.
                            curSubtitle = new Subtitle();
                            curSubtitle.setDiscardable(false);
                            curSubtitle.setInterval(currentInterval());
                            curSubtitle.setStyle(styleStack.peek());

                            Region newRegion = resolveRegion(parser);
                            regionStack.push(newRegion);

                        } else if (matchesName(tagName, tagNS, "span", ttmlNamespace)) {

                            pushState(ParseState.SPAN, ParseState.P);

                            // Flags the next text event as span content; that event uses the flag
                            // and clears it.
                            pendingSpan = true;

                        } else if (matchesName(tagName, tagNS, "br", ttmlNamespace)) {

                            pushState(ParseState.BR, ParseState.P, ParseState.SPAN);

                            pendingBreak = true;

                        } else {

                            // skip unknown elements together with their content
                            intervalStack.pop();
                            // Together with the interval pop above, this undoes the pushes made
                            // for this tag; no state or region entry was pushed for it.
                            styleStack.pop();
                            preserveSpaceStack.pop();
                            // Skipping starts at depth 1: <metadata><x/></metadata> moves the
                            // count through 1, 2, 1 and back to 0, and its end tag pops nothing.
                            ignoreCount = 1;
                        }

                        break;
                    }

                    case XmlPullParser.END_TAG : {

                        // End of a skipped element or one of its descendants.
                        if (ignoreCount > 0) {

                            ignoreCount--;

                        } else {

                            // Pops the entries pushed at the start tag; regionStack is popped only
                            // in the BODY, DIV and P cases below.
                            intervalStack.pop();
                            styleStack.pop();

                            final ParseState state = stateStack.pop();
                            preserveSpaceStack.pop();

                            switch (state) {

                                case BODY : {

                                    regionStack.pop();
                                    break;
                                }

                                case DIV : {

                                    regionStack.pop();

                                    // Commits the image subtitle started by this div, if any.
                                    if (curSubtitle != null) {
                                        listSubs.add(curSubtitle);
                                        curSubtitle = null;
                                    }

                                    break;
                                }

                                case P : {
                                    if (curSubtitle != null) {
                                        // A paragraph with no fragments is discarded.
                                        if (!curSubtitle.getTextFragments().isEmpty()) {
                                            if (listSubs.isEmpty()) {
                                                listSubs.add(curSubtitle);
                                            } else {
                                                // merge paragraphs sharing the same interval
                                                Subtitle lastSub = listSubs.get(listSubs.size() - 1);
                                                // Identity comparison: paragraphs merge only when
                                                // both got the very same Interval object from
                                                // currentInterval, e.g. two untimed p elements under
                                                // one timed div. The later paragraph's non-blank
                                                // fragments are then appended to the earlier
                                                // subtitle.
                                                if (curSubtitle.getInterval() == lastSub.getInterval()) {
                                                    for (int i = 0; i < curSubtitle.getTextFragments().size(); i++) {
                                                        TextFragment frag = curSubtitle.getTextFragments().get(i);
                                                        if (!frag.getText().trim().isEmpty()) {
                                                            lastSub.addTextFragment(curSubtitle.getTextFragments().get(i));
                                                        }
                                                    }
                                                    listSubs.set(listSubs.size() - 1, lastSub);
                                                } else {

                                                    listSubs.add(curSubtitle);
                                                }
                                            }

                                        }
                                        curSubtitle = null;
                                    }

                                    regionStack.pop();

                                    break;
                                }

                                default :
                                    break;
                            }
                        }

                        break;
                    }

                    case XmlPullParser.TEXT : {

                        if (ignoreCount == 0) {

                            // Whitespace-only text between tags is ignored, so it never consumes
                            // the pending span or break flags.
                            if (!parser.isWhitespace()) {

                                String text = parser.getText();
                                // Text is added to the open subtitle with the innermost style and
                                // xml:space value.
                                addText(curSubtitle, styleStack.peek(), text, pendingBreak, pendingSpan, preserveSpaceStack.peek());
                                pendingBreak = false;
                                pendingSpan = false;
                            }
                        }

                        break;
                    }
                }

                eventType = parser.next();
            }

            return listSubs;
        } catch (DRMAgentException e) {
            // DRMAgentException, including INVALID_STATE from pushState, passes through; other
            // exceptions, such as XML or number-format errors, are wrapped.
            throw e;
        } catch (Exception e) {
            throw new DRMAgentException("Error while parsing subtitles: " + e.getMessage(), DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR, e);
        }
    }

    /**
     * Pushes state only when the current top is one of expectedStates, which enforces nesting such
     * as p directly inside div. Otherwise throws INVALID_STATE with the parser's line@column
     * position.
     */
    private void pushState(final ParseState state, final ParseState...expectedStates) {

        final ParseState currentState = stateStack.peek();

        boolean valid = false;
        for (ParseState expected : expectedStates) {
            valid |= (currentState == expected);
        }

        if (!valid) {

            throw new DRMAgentException("Invalid parser state: "
                    + stateStack.peek() + " expected one of " + Arrays.asList(expectedStates)
                    + " (" + parser.getLineNumber() + "@" + parser.getColumnNumber() + ")", DRMError.INVALID_STATE);
        }

        stateStack.push(state);
    }

    /**
     * Builds one fragment for the first line of text, flagged from the pending break and span
     * values, and attaches each further non-blank line as a child fragment marked as a new line;
     * child fragments are not given the style here. Example without preserve: "\nHello
     * world\nBye" loses its leading newline, becomes "Hello world", and gets the child fragment
     * "Bye".
     */
    private static void addText(Subtitle curSubtitle, Style style, final String text, final boolean newLine, final boolean span, final boolean preserveSpaces) {

        String tmp = text;

        // Only one leading newline is removed; leading spaces stay.
        if (tmp.startsWith("\n")) {
            tmp = tmp.substring(1);
        }

        if (!preserveSpaces) {
            // Runs of two or more spaces become one; tabs and single spaces are left as they are.
            tmp = tmp.replaceAll("  +", " ");
        }

        // split drops trailing empty strings, so a trailing newline adds no child fragment.
        String[] lines = tmp.split("\n");

        TextFragment textFragment = new TextFragment(lines[0]);
        textFragment.setPreserveSpace(preserveSpaces);
        textFragment.setNewLine(newLine);
        textFragment.setStyle(style);
        textFragment.setBreak(newLine);
        textFragment.setSpan(span);

        if (lines.length > 1) {

            for (int i = 1; i < lines.length; i++) {

                String line = lines[i];

                if (line.trim().isEmpty()) {
                    continue;
                }

                TextFragment frag = new TextFragment(line);
                frag.setNewLine(true);
                frag.setPreserveSpace(preserveSpaces);
                textFragment.addTextFragment(frag);
            }
        }

        curSubtitle.addTextFragment(textFragment);
    }

    private static boolean matchesName(String name, String ns, String expectedName, String expectedNamespace) {

        // Both the local name and the namespace URI must match, so a same-named element in another
        // namespace is not recognised.
        return name.equals(expectedName) && ns.equals(expectedNamespace);
    }

    /**
     * True when the inherited value is true or the element has xml:space="preserve";
     * xml:space="default" cannot turn an inherited true back off.
     */
    private static boolean isPreserveSpace(XmlPullParser parser, boolean defaultValue) {

        String preserveSpace = parser.getAttributeValue("http://www.w3.org/XML/1998/namespace", "space");

        return (defaultValue || "preserve".equals(preserveSpace));
    }

    /**
     * States kept on stateStack. pushState allows tt under START, head and body under tt, styling
     * and layout under head, style under styling or region, region under layout, div under body or
     * div, p under div, span under p, and br under p or span.
     */
    private enum ParseState {
        START,
        TT,
        HEAD,
        STYLING,
        STYLE,
        BODY,
        DIV,
        TEXT,
        REGION,
        LAYOUT,
        BR,
        SPAN,
        P
    }
}
