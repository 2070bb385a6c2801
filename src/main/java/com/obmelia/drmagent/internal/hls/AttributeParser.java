/*
 * Splits the attribute list of an HLS tag line into an insertion-ordered map from name to
 * Attribute, keeping each value's raw text beside its unquoted value. parse drives readToken, a
 * character-level state machine over a pushback stream that returns one name or value per call and
 * sets valueType to say which. parse then pairs each value with the name before it. All parser
 * state lives in instance fields that each parse call resets, so one instance must not parse on
 * two threads at once.
 */
package com.obmelia.drmagent.internal.hls;

import com.obmelia.drmagent.internal.hls.HlsPlaylist2.Attribute;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PushbackInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import lua.StringLookup;

public final class AttributeParser {
  private static String logTag;

  /**
   * END is set only when input runs out at the start of a token, and it is the only state that
   * stops parse's loop.
   */
  private ParseState state;

  /**
   * NAME marks a name token and any other kind marks a value. It stays null only when readToken
   * returns null at END, and parse's loop exits before it would switch on null.
   */
  private AttributeValueType valueType;

  /**
   * Holds the value as it appeared, including the quotes of a quoted string; a fresh builder is
   * made after each stored attribute.
   */
  private StringBuilder rawText;

  private PushbackInputStream input;

  private Map<String, Attribute> attributes;

  static {
    StringLookup.load(AttributeParser.class, 1079);
  }

  public static String requireAttribute(Map<String, Attribute> attributes, String attributeName) {
    if (!attributes.containsKey(attributeName)) {
      throw new DRMAgentException("Required attribute with name " + attributeName + " could not be found",
          DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
    }

    Attribute attribute = attributes.get(attributeName);

    return attribute.value;
  }

  /**
   * The default is used only when the name is absent, so a name stored without a value still takes
   * precedence over it.
   */
  public static String getAttribute(Map<String, Attribute> attributes, String attributeName, String defaultValue) {
    if (attributes.containsKey(attributeName)) {
      return attributes.get(attributeName).value;
    }

    return defaultValue;
  }

  /**
   * A value with no preceding name is rejected. A repeated name replaces the earlier entry but
   * keeps that entry's original position.
   */
  private void putAttribute(final String attributeName, final String attributeValue, final String rawText) {
    if (attributeName == null) {
      throw new RuntimeException("Error setting up attribute - have value but no name: " + attributeValue);
    }

    if (attributes == null) {
      attributes = new LinkedHashMap<String, Attribute>();
    }

    attributes.put(attributeName, new Attribute(attributeName, attributeValue, rawText));
  }

  /**
   * Returns the next token, or null at end of input. Outside quotes, commas and spaces separate
   * tokens. A name ends at '=', at a separator or at end of input, and the first character of a
   * value picks its state.
   */
  private String readToken() throws IOException {
    final StringBuffer sb = new StringBuffer();
    valueType = null;

    while (true) {
      switch (state) {
        case START:
          int c = input.read();
          switch (c) {
            case ',':
            case ' ':
              break;
            case -1:
              state = ParseState.END;
              return null;
            default:
              state = ParseState.NAME;
              // The first name character is pushed back so that the NAME state reads it.
              input.unread((char) c);
              break;
          }

          break;
        case NAME:
          valueType = AttributeValueType.NAME;

          c = input.read();

          switch (c) {
            // Returning at '=' leaves the state at VALUE, so the next call reads a value;
            // returning at a separator leaves START, so the name stands alone.
            case '=':
              state = ParseState.VALUE;
              valueType = AttributeValueType.NAME;
              return sb.toString();
            case -1:
              state = ParseState.START;
              return sb.toString();
            case ',':
            case ' ':
              state = ParseState.START;
              return sb.toString();
            default:
              sb.append((char) c);
              break;
          }

          break;
        case VALUE:
          c = input.read();

          switch (c) {
            case '"':
              // The opening quote goes into the raw text but not into the value.
              rawText.append((char) c);
              state = ParseState.QUOTED_STRING;
              break;
            case -1:
              state = ParseState.START;
              break;
            default:
              // For RESOLUTION=1280x720 the peeked '2' keeps DECIMAL_INT, and the later 'x'
              // switches valueType to RESOLUTION; for 0x1A the peeked 'x' selects HEX_INT.
              if ((c >= '0') && (c <= '9')) {
                state = ParseState.DECIMAL_INT;

                // peek at the following character to choose the numeric state
                int next = input.read();

                if (next != -1) {
                  if ((next == 'x') || (next == 'X'))
                    state = ParseState.HEX_INT;
                  if (next == '.')
                    state = ParseState.HEX_INT;
                  // The peeked character is pushed back before the first one, so both are reread
                  // in order; this is why the stream's pushback buffer holds two bytes.
                  input.unread(next);
                }

                input.unread((char) c);
              } else {
                state = ParseState.ENUMERATION;
                input.unread((char) c);
              }
          }

          break;
        case ENUMERATION:
          valueType = AttributeValueType.ENUMERATION;

          c = input.read();

          switch (c) {
            case -1:
              state = ParseState.START;
              return sb.toString();
            case ',':
            case ' ':
              state = ParseState.START;
              return sb.toString();
            default:
              rawText.append((char) c);
              sb.append((char) c);
              break;
          }

          break;
        case QUOTED_STRING:
          valueType = AttributeValueType.QUOTED_STRING;

          c = input.read();

          switch (c) {
            case -1:
              state = ParseState.START;
              return sb.toString();
            default:
              rawText.append((char) c);

              // Only the closing quote ends the token, so a quoted value may hold commas and
              // spaces, and an unterminated quote runs to end of input.
              if (c == '"') {
                state = ParseState.START;
                return sb.toString();
              }

              sb.append((char) c);
              break;
          }

          break;
        case DECIMAL_INT:
          // Since readToken resets valueType to null, the first character marks the token
          // DECIMAL_INT; a later 'x' or '.' upgrades it to RESOLUTION or FLOATING_POINT for the
          // rest of the token.
          if ((valueType == null) || (valueType == AttributeValueType.DECIMAL_INT)) {
            valueType = AttributeValueType.DECIMAL_INT;
          }

          c = input.read();

          switch (c) {
            case -1:
              state = ParseState.START;
              return sb.toString();
            case ',':
            case ' ':
              state = ParseState.START;
              return sb.toString();
            default:
              rawText.append((char) c);

              if ((c == 'x') || (c == 'X')) {
                valueType = AttributeValueType.RESOLUTION;
              } else if (c == '.') {
                valueType = AttributeValueType.FLOATING_POINT;
              }

              sb.append((char) c);
              break;
          }

          break;
        case HEX_INT:
          valueType = AttributeValueType.HEX_INT;

          c = input.read();

          switch (c) {
            case -1:
              state = ParseState.START;
              return sb.toString();
            case ',':
            case ' ':
              state = ParseState.START;
              return sb.toString();
            default:
              rawText.append((char) c);
              sb.append((char) c);
              break;
          }

          break;
        default:
          throw new RuntimeException(StringLookup.get(1543) + state);
      }
    }
  }

  public static String getRequiredAttribute(final Map<String, Attribute> attrs, final String name) {
    final Attribute a = attrs.get(name);

    if (a == null) {
      final String msg = String.format("Required attribute %s was not found in attribute list", name);

      throw new DRMAgentException(msg, DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
    }

    return a.value;
  }

  /**
   * Everything up to the first ':' is dropped, so a whole tag line can be passed; without a ':'
   * the whole string is parsed. The result is null, not an empty map, when no attribute is found.
   */
  public final Map<String, Attribute> parse(final String tag) {
    try {
      final String attributeText = tag.substring(tag.indexOf(":") + 1);

      input = new PushbackInputStream(new ByteArrayInputStream(attributeText.getBytes()), 2);
      state = ParseState.START;
      attributes = null;

      String tok = readToken();
      String tokenName = null;

      // Creating rawText only after the first call works because that call reads just a name, and
      // the NAME state never touches rawText.
      rawText = new StringBuilder();

      while (state != ParseState.END) {
        switch (valueType) {
          case NAME:
            // For HDCP,URI="a", HDCP ends at a comma and is stored without a value, while URI ends
            // at '=' and waits in tokenName for its value.
            if ((tok != null) && (state == ParseState.START)) {
              putAttribute(tok, null, rawText.toString());
              rawText = new StringBuilder();
            }

            tokenName = tok;
            break;
          default:
            putAttribute(tokenName, tok, rawText.toString());
            rawText = new StringBuilder();
            tokenName = null;
            break;
        }

        tok = readToken();
      }

      // A name still pending here, as in a trailing URI= with nothing after it, is stored with the
      // final null token.
      if (tokenName != null) {
        putAttribute(tokenName, tok, rawText.toString());
      }

      return attributes;
    } catch (InterruptedIOException e) {
      Thread.currentThread().interrupt();

      e.getMessage();

      throw new DRMAgentException("Interrupted while parsing attributes for input: " + tag, DRMError.INTERRUPTED);
    } catch (IOException e) {
      e.getMessage();

      throw new DRMAgentException("Error parsing attributes for input: " + tag, DRMError.IO_ERROR);
    }
  }

  public enum AttributeValueType {
    NAME,
    QUOTED_STRING,
    DECIMAL_INT,
    HEX_INT,
    FLOATING_POINT,
    ENUMERATION,
    RESOLUTION;

    static {
      StringLookup.load(AttributeValueType.class, 363);
    }
  }

  public enum ParseState {
    START,
    NAME,
    VALUE,
    QUOTED_STRING,
    DECIMAL_INT,
    HEX_INT,
    FLOATING_POINT,
    ENUMERATION,
    RESOLUTION,
    END;
  }
}
