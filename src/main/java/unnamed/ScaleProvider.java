/*
 * Supplies start and end offsets that depend on layout direction, plus start and end distances
 * that do not.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public interface ScaleProvider {
    float getStartOffset(LayoutDirection transform);
    float getEndOffset(LayoutDirection transform);
    float getStartDistance();
    float getEndDistance();
}
