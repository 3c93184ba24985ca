/*
 * NoSuchElementException subtype that only passes its message to the superclass.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class MissingElementException extends NoSuchElementException {
  public MissingElementException(String messageContent) {
    super(messageContent);
  }
}
