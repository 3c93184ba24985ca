// Stands for a library name: Compose's Composer, under the name the first commit's code gives it (see ComposeContext).
package unnamed;

public class Composer extends nz {
    public Composer(androidx.compose.runtime.Composer real) {
        super(real);
    }
}
