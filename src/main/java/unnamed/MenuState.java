/*
 * Mutable selection and scroll state of a ScrollMenu; reset clears it and is also run by the
 * constructor.
 */
package unnamed;

public class MenuState {

    public String text;
    public int valueId;
    public int selected;
    public int hoverIndex;
    public int pressedIndex;
    public int focusIndex;
    public int scrollPos;
    public int itemCount;
    final ScrollMenu owner;

    public MenuState(final ScrollMenu owner) {
        super();
        this.owner = owner;
        this.text = null;
        this.reset();
    }

    /**
     * Index fields use -1 for none; valueId is left untouched, so it keeps its last value (0 when
     * new).
     */
    public void reset() {
        if (this.text != null) {
            this.text = null;
        }
        this.selected = 0;
        this.hoverIndex = -1;
        this.pressedIndex = -1;
        this.focusIndex = -1;
        this.scrollPos = 0;
        this.itemCount = 0;
    }
}
