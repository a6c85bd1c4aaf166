/*
 * Holds game tuning values as public static fields that any class can read. Because none of them
 * are final, any class can also overwrite them at runtime. There is no logic here, so each value
 * takes effect only where other code reads it.
 */
package unnamed;

public class GameConstants{
    
    /**
     * Declared as a short, so any replacement must stay within -32768 to 32767.
     */
    public static short maxEnergy = 1000;
    public static int startLives = 6;
    public static int comboWindow = 12;
    public static int bonusDelay = 15;
    public static int levelTime = 30;

    
    public static int hitRadius = 10;
    public static int missRadius = 10;
    /**
     * Stored as a byte. The cast keeps 20 unchanged, but a value above 127 would wrap to a
     * negative number; for example, 200 becomes -56.
     */
    public static byte gravity = (byte)20;
    public static int maxCombo = 6;

    public static int shieldTime  = 4;
    public static int powerUpLimit  = 2;

    public static int minSpeed  = 1;
    public static int maxSpeed  = 1;
    public static int speedStep = 1;

    public static int screenWidthA = 200;
    public static int screenWidthB = 200;

    public static int screenHeightA  = 200;
    public static int screenHeightB  = 200;

    public static int tileSizeA = 200;
    public static int tileSizeB = 100;    
    
    public static int bossHealth  = 7;
    public static int bossRange  = 6;
    public static int bossSpeed  = 5;
    
    public static int enemyRows  = 3;
    public static int enemyCols  = 3;
    
    public static int bulletCount  = 4;
    public static int shotDelay  = 2;
    
    public static int soundVolume = 7;
    public static int musicVolume = 1;
    public static int pauseDelay = 5;
    public static int playerFrames = 5;
    public static int jumpFrames = 3;

    public static int shotFrames = 4;
    public static int hudFrames = 4;
    public static int hitDamage = 200;
    public static int flowerDamage = 100;
    public static int mushroomDamage = 150;
    public static int spikeDamage = 200;
    public static int gemHeal = 250;
    public static int gemLimit = 10;
    public static int ballLimit = 8;
    public static int flowerLimit = 10;
    public static int mushroomLimit = 8;
    public static int spikeLimit = 6;
    public static int mushroomBaseSpeed = 3;
    public static int ballBaseSpeed = 3;
    public static int gemBaseSpeed = 4;
}
