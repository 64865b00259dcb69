package compat.core;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Random;

/**
 * Thread-local values of one of several kinds, chosen at construction.
 */
public final class ThreadLocalFactory
      extends ThreadLocal<Object> {

  public static final int COUNT = 0;

  public static final int FLAG = 1;

  public static final int RANDOM = 2;

  public static final int DECODER = 3;

  public final int kind;

  /**
   * Values outside 0 to 3 are not rejected; they yield an encoder.
   */
  public ThreadLocalFactory(int kind) {
    this.kind = kind;
  }

  /**
   * Creates this thread's first value for the configured kind; any other kind
   * gets a strict UTF-8 encoder.
   */
  @Override
  public Object initialValue() {
    switch (kind) {
      case COUNT:
        // A Long is returned, so callers must cast to Long and not Integer.
        return 0L;
      case FLAG:
        return false;
      case RANDOM:
        return new Random();
      case DECODER:
        // REPORT makes malformed or unmappable input raise an error instead of being silently
        // replaced.
        return Charset.forName("UTF8").newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
      default:
        // Each thread gets its own coder, because these coders keep state and must not be shared
        // across threads.
        return Charset.forName("UTF8").newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
    }
  }
}
