// Stands for a library name: a check of Compose's layout node that debug builds run at each composition; nothing
// in this build.
package unnamed;

public class NodeCheck {
}
