// Stands for a library name: what a node update sets on Compose's layout node (a ComposeUiNode setter).
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NodeSetter {
    final Function2<Object, Object, Unit> block;

    @SuppressWarnings("unchecked")
    NodeSetter(Function2<?, ?, Unit> block) {
        this.block = (Function2<Object, Object, Unit>) block;
    }
}
