package unnamed;

public final class ValueProvider extends ModifierNode implements ParentDataNode {
  public Alignment value;

  @Override
  public final Object transform(DensityScope density, Object knob) {
    LayoutData g1 = knob instanceof LayoutData ? (LayoutData) knob : null;
    if (g1 == null) {
      g1 = new LayoutData();
    }
    g1.alignment = new AlignmentWrapper(this.value);
    return g1;
  }
}
