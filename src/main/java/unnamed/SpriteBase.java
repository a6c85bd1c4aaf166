/*
 * Empty abstract base type for subclasses to extend; it holds no state.
 */
package unnamed;

public abstract class SpriteBase {
    /**
     * Protected, so only subclasses or same-package code can call it.
     */
    protected SpriteBase() {
    }
}
