/*
 * Mutable per-entry record tied to its owning ScrollMenu; the constructor calls reset, so a new
 * entry and a reused one start alike.
 */
package unnamed;

public class ItemInfo
{
    
    public String label;
    public byte priority;
    public byte status;
    public byte slot;
    public int index;
    public int targetId;
    public int flags;
    public int nextId;
    public int count;
    public int minX;
    public int maxX;
    final ScrollMenu owner;
    public int delay;
    
    public ItemInfo(final ScrollMenu owner) {
        super();
        this.owner = owner;
        this.reset();
    }
    
    /**
     * slot, index, targetId, nextId, minX and maxX go to -1 as "unset"; label goes to null and the
     * rest to zero.
     */
    public void reset() {
        this.label = null;
        this.priority = 0;
        this.status = 0;
        this.slot = -1;
        this.index = -1;
        this.targetId = -1;
        this.flags = 0;
        this.nextId = -1;
        this.count = 0;
        this.minX = -1;
        this.maxX = -1;
        this.delay = 0;
    }
}
