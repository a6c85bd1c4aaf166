package unnamed;

//This is a utility class that calculates frame rate

public class FpsTimer
{
    private int threshold;
    private int frameCount;//number of frames since the window start
    private long windowStart;
    private long lastTick;
    private int defaultInterval = 1000;
    private int deltaTime;
    private int lastDelta;
    private int fps;
    private long elapsed;
    public boolean paused;
    
    public FpsTimer()
    {
		setInterval(1);
        reset();
    }

	public void reset()
    {
		frameCount = 0;
        lastTick  = (windowStart = System.currentTimeMillis());
        paused  = false;
        elapsed = 0;
	}

    public void setInterval(final int multiplier) 
    {
        threshold = defaultInterval*multiplier;
    }
    
    public int getDeltaTime() {
        return deltaTime;
    }

    // milliseconds since the last update: the time the current frame has taken so far
    public int getFrameTime() {
        return (int)(System.currentTimeMillis() - lastTick);
    }
    
    public void update() 
    {
        
        //get the current time
        final long currentTime = System.currentTimeMillis();
        //increment the frame count
        frameCount++;
        //calculate the time elapsed
        elapsed = currentTime - windowStart;
        
        if (elapsed > threshold) {
            final long timeDifference = currentTime - windowStart;
            if (timeDifference > 0) {
                this.fps = (int)((frameCount * defaultInterval) / timeDifference);
            }
            frameCount = 0;
            windowStart = currentTime;
        }
        this.deltaTime = (int)(currentTime - lastTick);
        this.lastDelta = this.deltaTime;
        lastTick  = currentTime;
    }
		 
	
}
