/*
 * Runs one of three actions on a text selection manager, chosen by byte tag. Tag 0 returns the
 * negation of readOnly, tag 1 selects all text, and any other tag calls the focus request action
 * when one is set.
 */
package unnamed;

import kotlin.Unit;

public final class ToggleTask implements Action {
  public final byte variant;
  public final TextSelectionManager model;

  public ToggleTask(TextSelectionManager model, byte keyPath) {
    this.variant = keyPath;
    this.model = model;
  }

  @Override
  public final Object run() {
    byte b = this.variant;
    Unit doneFlag = Unit.INSTANCE;
    TextSelectionManager model = this.model;
    switch (b) {
      case 0:
        return !model.readOnly;
      case 1: {
        // selects the whole text
        TextValue selectAll = TextSelectionManager.createValue(model.getValue().text,
            RangeFactory.of(0, model.getValue().text.text.length()));
        // The full range goes to onValueChange first, then is mirrored into selectionRange and
        // oldValue before selection mode starts; for 12 characters the range is 0 to 12.
        model.onValueChange.invoke(selectAll);
        long selection = selectAll.selection;
        model.selectionRange = new TextRangeValue(selection);
        model.oldValue = TextValue.copyWith(model.oldValue, null, selection, 5);
        model.enterSelectionMode(true);
        return doneFlag;
      }
      default:
        Action re2 = model.onFocusRequest;
        if (re2 != null) {
          re2.run();
        }
        return doneFlag;
    }
  }
}
