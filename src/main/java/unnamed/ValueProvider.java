/*
 * Parent-data node that sets its wrapped alignment on the incoming LayoutData, changing that
 * object in place, or on a new one when the incoming data is null or of another type, and returns
 * it.
 */
package unnamed;

public final class ValueProvider extends ModifierNode implements ParentDataNode {
  public Alignment value;

  @Override
  public final Object transform(DensityScope density, Object parentData) {
    LayoutData layoutData = parentData instanceof LayoutData ? (LayoutData) parentData : null;
    if (layoutData == null) {
      layoutData = new LayoutData();
    }
    layoutData.alignment = new AlignmentWrapper(this.value);
    return layoutData;
  }
}
