// Stands for a library name: Compose's ScopeUpdateScope, as the first commit's code names it, with the restart block
// that code sets as a field (RecomposeScope runs it).
package unnamed;

public abstract class ScopeUpdate {
    public Object block;
}
