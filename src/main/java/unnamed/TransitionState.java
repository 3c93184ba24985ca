/*
 * Three ordered stages: before entering, visible, and after exiting.
 */
package unnamed;

public enum TransitionState {
   PreEnter,
   Visible,
   PostExit;
}
