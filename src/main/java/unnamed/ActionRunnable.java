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

/**
 * One action per variant, 0 to 7. first and second hold that variant's two values and are cast
 * case by case.
 */
public final class ActionRunnable implements Action {
  // Packed offset whose two coordinates are NaN.
  private static final long UNSPECIFIED_OFFSET = 9205357640488583168L;

  public final byte variant;
  public final Object first;
  public final Object second;

  /**
   * Always builds variant 3 from the holder and the sink.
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
          // The text's hash is the request code, 0 for null text. With FLAG_UPDATE_CURRENT, texts
          // with equal hashes share one PendingIntent, and the later intent replaces the earlier
          // one's extras.
          int hashCode = text == null ? 0 : text.hashCode();
          Intent intent = textClassificationSessionContext.getIntent();
          PendingIntent activity =
              PendingIntent.getActivity(context,
                  hashCode,
                  intent,
                  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          // From API 34 the send passes options that allow a background activity start, and a
          // cancelled intent is only logged. Below API 34 a CanceledException propagates.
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
          TextSelectionManager set = (TextSelectionManager) first;
          long j2 = ((PackedSize) ((MutableState) second).getValue()).packedValue;
          PackedOffset h = set.getDragPosition();
          // Any missing input gives the unspecified offset: no drag position, empty or absent
          // text, no dragged handle, or no layout.
          if (h == null) {
            return new PackedOffset(UNSPECIFIED_OFFSET);
          }
          long j = h.packedValue;
          RichText getPrimaryCalendarId = set.getTransformedText();
          if (getPrimaryCalendarId == null || getPrimaryCalendarId.text.length() == 0) {
            return new PackedOffset(UNSPECIFIED_OFFSET);
          }
          HandleKind handleKind = (HandleKind) set.draggingHandle.getValue();
          int koin = handleKind == null ? -1 : ru2.$SwitchMap$unnamed$xt0[handleKind.ordinal()];
          if (koin == -1) {
            return new PackedOffset(UNSPECIFIED_OFFSET);
          }
          // Handles 1 and 2 read the selection start from the high 32 bits; handle 3 reads the end
          // from the low 32 bits.
          if (koin == 1 || koin == 2) {
            long j5 = set.getValue().selection;
            int i3 = TextRangeValue.MARKER;
            koin = (int) (j5 >> 32);
          } else {
            if (koin != 3) {
              Errors.noWhenBranchMatched();
              return critJ;
            }
            long l = set.getValue().selection;
            int i7 = TextRangeValue.MARKER;
            koin = (int) (l & 0xffffffffL);
          }
          LayoutStateHolder layoutState = set.layoutState;
          if (layoutState != null) {
            LayoutResultProxy guardrailStatus = layoutState.getLayoutResult();
            if (guardrailStatus == null) {
              return new PackedOffset(UNSPECIFIED_OFFSET);
            }
            LayoutStateHolder l2 = set.layoutState;
            if (l2 == null) {
              return new PackedOffset(UNSPECIFIED_OFFSET);
            }
            RichText contentNotEmpty = l2.textDelegate.text;
            if (contentNotEmpty == null) {
              return new PackedOffset(UNSPECIFIED_OFFSET);
            }
            // The offset is mapped into the transformed text and clamped to 0..length, so the line
            // lookup always gets an offset that exists.
            koin = MathUtils.clampInt(set.offsetMapping.originalToTransformed(koin), 0, contentNotEmpty.text.length());
            float intBits = Float.intBitsToFloat((int) (guardrailStatus.toInnerOffset(j) >> 32));
            TextLayout layout = guardrailStatus.layout;
            ParagraphSet lineLe3857Source = layout.paragraphs;
            int essentialCursor = lineLe3857Source.getLineForOffset(koin);
            float ong = layout.getLineLeft(essentialCursor);
            float lineMaxMax = layout.getLineRight(essentialCursor);
            // Ordering left and right with min and max makes the clamp work for right-to-left
            // lines too.
            float nong = Math.min(ong, lineMaxMax);
            float selectionStartEdge = Math.max(ong, lineMaxMax);
            float textSize = MathUtils.clampFloat(intBits, nong, selectionStartEdge);
            // With a known size, a drag more than half the width away from the clamped x gives the
            // unspecified offset. The half is an integer division: width 101 allows 50. A zero
            // size skips this check.
            if (PackedSize.isEqual(j2, 0L) || !(Math.abs(intBits - textSize) > ((int) (j2 >> 32)) / 2)) {
              float ot = lineLe3857Source.getLineTop(essentialCursor);
              float dust3d1 = lineLe3857Source.getLineBottom(essentialCursor);
              // y is the line's vertical middle. Example: top 10 and bottom 30 give 20.
              float tectonic = (dust3d1 - ot) / 2.0f;
              float emboss2 = ot + tectonic;
              // x goes in the high 32 bits and y in the low 32 bits.
              return new PackedOffset(((long) Float.floatToRawIntBits(textSize) << 32)
                  | (Float.floatToRawIntBits(emboss2) & 0xffffffffL));
            }
          }
          return new PackedOffset(UNSPECIFIED_OFFSET);
        case 2:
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
          UpdateInstaller installer = (UpdateInstaller) first;
          ((MutableState) second).setValue(installer.context.getPackageManager().canRequestPackageInstalls());
          return done;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
