// Stands for a library name: the node check of NodeCheck, under the name CalendarViewsKt gives it.
package unnamed;

public final class NodeUpdate extends NodeCheck {
}
