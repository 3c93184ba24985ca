/*
 * Runs one of seven small actions chosen by a byte tag, with two untyped operands that each branch
 * casts for itself. Tag 0 fires a text-classification intent as a PendingIntent. Tag 1 computes
 * where a dragged selection handle should sit. Tags 2 and 6 launch coroutines, tag 3 forwards a
 * successful load result to a sink, and tags 4 and 5 hand an update release to a callback. Any
 * other tag stores whether the app may request package installs, and every throwable leaving a
 * branch is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.textclassifier.TextClassification;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ActionRunnable implements Action {
  // Packed offset whose two coordinates are NaN.
  private static final long UNSPECIFIED_OFFSET = 9205357640488583168L;

  /**
   * Branch selector for run; every value above 6 takes the default branch.
   */
  public final byte variant;
  /**
   * The types of first and second depend on variant; a mismatched pair fails with
   * ClassCastException inside run, which then leaves through sneakyThrow.
   */
  public final Object first;
  public final Object second;

  /**
   * Fixes variant at 3, pairing the holder that is read with the sink that receives its data.
   */
  public ActionRunnable(SinkOwner owner, StateHolder holder, DataSink sink) {
    this.variant = 3;
    this.first = holder;
    this.second = sink;
  }

  public ActionRunnable(Object context, Object instantiatedTypes, byte i) {
    this.variant = i;
    this.first = context;
    this.second = instantiatedTypes;
  }

  @Override
  public final Object run() {
    try {
      byte b = this.variant;
      PackedOffset critJ = null;
      Unit done = Unit.INSTANCE;
      switch (b) {
        case 0:
          Context context = (Context) first;
          TextClassification textClassificationSessionContext =
              (TextClassification) second;
          CharSequence text = textClassificationSessionContext.getText();
          // The text's hash is the PendingIntent request code, or 0 when there is no text, so
          // different texts get distinct PendingIntents while FLAG_UPDATE_CURRENT refreshes the
          // intent of a matching one.
          int hashCode = text == null ? 0 : text.hashCode();
          Intent intent = textClassificationSessionContext.getIntent();
          PendingIntent activity =
              PendingIntent.getActivity(context,
                  hashCode,
                  intent,
                  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          // On API 34 and above the send carries options that allow a background activity start,
          // and a cancelled intent is only logged; below 34 a CanceledException leaves run through
          // the outer catch.
          if (Build.VERSION.SDK_INT >= 34) {
            try {
              activity.send(OptionsCompat.allowBackgroundStart(ActivityOptions.makeBasic()).toBundle());
            } catch (PendingIntent.CanceledException e) {
              Log.e("TextClassification",
                  "error sending pendingIntent: " + activity + " error: " + e);
            }
            return done;
          }
          activity.send();
          return done;
        case 1:
          TextSelectionManager manager = (TextSelectionManager) first;
          long size = ((PackedSize) ((MutableState) second).getValue()).packedValue;
          PackedOffset dragPosition = manager.getDragPosition();
          // Every missing input (no drag position, empty text, no dragged handle, no layout)
          // yields the unspecified offset rather than null.
          if (dragPosition == null) {
            return new PackedOffset(UNSPECIFIED_OFFSET);
          }
          long position = dragPosition.packedValue;
          RichText transformedText = manager.getTransformedText();
          if (transformedText == null || transformedText.text.length() == 0) {
            return new PackedOffset(UNSPECIFIED_OFFSET);
          }
          HandleKind handleKind = (HandleKind) manager.draggingHandle.getValue();
          // Maps the handle's ordinal through ru2.$SwitchMap$unnamed$xt0; results 1 and 2 read the
          // high 32 bits of the selection, 3 reads the low 32 bits, and a null handle gives -1.
          int offset = handleKind == null ? -1 : ru2.$SwitchMap$unnamed$xt0[handleKind.ordinal()];
          if (offset == -1) {
            return new PackedOffset(UNSPECIFIED_OFFSET);
          }
          if (offset == 1 || offset == 2) {
            long j5 = manager.getValue().selection;
            int i3 = TextRangeValue.MARKER;
            offset = (int) (j5 >> 32);
          } else {
            if (offset != 3) {
              Errors.noWhenBranchMatched();
              return critJ;
            }
            long l = manager.getValue().selection;
            int i7 = TextRangeValue.MARKER;
            offset = (int) (l & 0xffffffffL);
          }
          LayoutStateHolder layoutState = manager.layoutState;
          if (layoutState != null) {
            LayoutResultProxy layoutResult = layoutState.getLayoutResult();
            if (layoutResult == null) {
              return new PackedOffset(UNSPECIFIED_OFFSET);
            }
            LayoutStateHolder l2 = manager.layoutState;
            if (l2 == null) {
              return new PackedOffset(UNSPECIFIED_OFFSET);
            }
            RichText layoutText = l2.textDelegate.text;
            if (layoutText == null) {
              return new PackedOffset(UNSPECIFIED_OFFSET);
            }
            // The selection offset is moved into transformed-text space and clamped to 0..length,
            // so an offset past the end of a 10-character layout text becomes 10.
            offset = MathUtils.clampInt(manager.offsetMapping.originalToTransformed(offset), 0, layoutText.text.length());
            // The drag x is the float stored in the high 32 bits of the position after conversion
            // to the layout's inner coordinates.
            float dragX = Float.intBitsToFloat((int) (layoutResult.toInnerOffset(position) >> 32));
            TextLayout layout = layoutResult.layout;
            ParagraphSet paragraphs = layout.paragraphs;
            int line = paragraphs.getLineForOffset(offset);
            float lineLeft = layout.getLineLeft(line);
            float lineRight = layout.getLineRight(line);
            // Line left and right are ordered with min and max so the clamp still works when left
            // is greater than right.
            float minX = Math.min(lineLeft, lineRight);
            float maxX = Math.max(lineLeft, lineRight);
            float x = MathUtils.clampFloat(dragX, minX, maxX);
            // Keeps the clamped point unless the drag is more than half the size's high-half int
            // away from it. With a line spanning 10..100, dragX 130 and width 40, x becomes 100;
            // 30 > 20, so the unspecified offset is returned. A zero size skips this check.
            if (PackedSize.isEqual(size, 0L) || !(Math.abs(dragX - x) > ((int) (size >> 32)) / 2)) {
              float lineTop = paragraphs.getLineTop(line);
              float lineBottom = paragraphs.getLineBottom(line);
              float halfHeight = (lineBottom - lineTop) / 2.0f;
              // y is the vertical middle of the line; top 20 and bottom 40 give 30.
              float y = lineTop + halfHeight;
              // Packs x into the high 32 bits and y into the low 32 bits; masking y keeps its sign
              // bit from spreading over x.
              return new PackedOffset(((long) Float.floatToRawIntBits(x) << 32)
                  | (Float.floatToRawIntBits(y) & 0xffffffffL));
            }
          }
          return new PackedOffset(UNSPECIFIED_OFFSET);
        case 2:
          // Launches, with UNDISPATCHED start, a block built with tag 19 around the callback; the
          // launch result is discarded and run returns Unit.
          CoroutineBuilders.launch((CoroutineScope) first,
              null,
              CoroutineStart.UNDISPATCHED,
              new LaunchedBlock(
                  (ValueCallback) second,
                  null,
                  (byte) 19),
              1);
          return done;
        case 3:
          StateHolder location = (StateHolder) first;
          DataSink stateFlow = (DataSink) second;
          LoadResult selectorName = (LoadResult) location.current;
          // Only a LoadSuccess is forwarded; any other result, null included, does nothing, and an
          // IllegalArgumentException from the sink is swallowed.
          if (selectorName instanceof LoadSuccess) {
            try {
              LoadSuccess p24 = (LoadSuccess) selectorName;
              stateFlow.accept(p24.data);
              return done;
            } catch (IllegalArgumentException unused) {
              // rejected values are ignored
              return done;
            }
          }
          return done;
        case 4:
          ((ValueCallback) first).invoke(((UpdateAvailable) second).release);
          return done;
        case 5:
          ((ValueCallback) first).invoke((UpdateRelease) second);
          return done;
        case 6:
          CoroutineScope scope = (CoroutineScope) first;
          // Like tag 2, but around the installer, with block tag 24 and no explicit start mode.
          CoroutineBuilders.launch(scope,
              null,
              null,
              new LaunchedBlock(
                  (UpdateInstaller) second,
                  null,
                  (byte) 24),
              3);
          return done;
        default:
          // Every variant above 6 ends here, writing the package manager's current install
          // permission into the state.
          UpdateInstaller installer = (UpdateInstaller) first;
          ((MutableState) second).setValue(installer.context.getPackageManager().canRequestPackageInstalls());
          return done;
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows the original throwable, checked or not, without wrapping it.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
