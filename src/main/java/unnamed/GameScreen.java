/*
 * Drives one screen through its play states, which GameState.playState selects: a stepped loading
 * bar that loads image batches, a menu, play, pause, level clear, win, game over and high-score
 * entry. drawAll runs once per frame. While GameState.levelLoading is set it draws the bar and
 * loads the next batch; otherwise drawState paints the current state and updateGame then advances
 * play. Key presses come through onCommand and releases through onCommandMapped, and in play they
 * mostly set flags that the next update reads. Each play tick adds to climb, spawns falling
 * objects when climb crosses a spawn interval and moves the one enemy that chooseEnemy picked,
 * while drawGameFrame and checkPickups resolve hits and checkLevelEnd moves on to the clear, win
 * or game-over state.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * Most fields are public and many are static, so other classes can read and change this state
 * directly; the static ones, such as menu, scene and the HUD frames, are shared by every instance.
 */
public class GameScreen extends BaseScreen {
    /**
     * Taken from MainCanvas.instance in the constructor; used for sound playback and for the
     * dialog shown in menu scene 2 and the pause view.
     */
    MainCanvas canvas;
    /**
     * Static, so one menu serves every instance; a new one is built in onFocus when the screen is
     * not resumed, and onVisibility sets it to null unless keepMenu is true.
     */
    public static ScrollMenu menu;               // 菜单逻辑
    /**
     * Receives the old scene in setScene just before the new one is stored.
     */
    int prevScene;                               // 上一次场景索引
    GameState game;
    /**
     * Index into menu.groups; setScene builds scene 0 as an item list, scene 2 as scrolling dialog
     * text and scene 3 as a laid-out text page, and handleMenuKey and handleSelect branch on it.
     */
    public static int scene;                     // 当前场景
    public static int menuIndex;                 // 菜单索引
    /**
     * Set true once loading reaches step 10 and by finishStage; set false when a level is cleared
     * and on a full restart from state 15.
     */
    public boolean ready;
    /**
     * Cleared when the pause view in state 3 is closed.
     */
    public boolean inputLocked;
    Image hudBackground;                 // HUD背景图
    Image ballImage;
    Image flowerImage;                   // 花图
    Image mushroomImage;                 // 蘑菇图
    Image playerImage;                   // 主角图
    Image playerFlipImage;
    Image deathImage;                    // 死亡画面图
    Image winImage;                      // 胜利画面图
    /**
     * Starts one screen height above the top; initPlayerState restores that, and the zero-energy
     * path in updatePlayer sets it to 0.
     */
    int scrollY = -GameState.screenHeight;
    int scrollTarget = 0;
    /**
     * Set per level in setLevelSpeeds to 2 + level/2, so levels 0–1 give 2, 2–3 give 3 and 6–7
     * give 5.
     */
    public short speedLevel = 2;
    /**
     * Rebuilt on each living play tick from the static PlayerBox coordinates before checkPickups
     * tests it against the five falling objects.
     */
    PlayerBox player = new PlayerBox();                 // 主角碰撞体
    Bounds ballSprite = new Bounds();                   // 球对象
    GemBox gemSprite = new GemBox();            // 宝石对象
    SpriteBounds flowerSprite = new SpriteBounds();     // 花对象
    SpriteBounds mushroomSprite = new SpriteBounds();   // 蘑菇对象
    SpriteBounds spikeSprite = new SpriteBounds();        // 尖刺对象
    Random rng;                                         // 随机数生成器
    public short maxX;
    public short minX;
    /**
     * Cycles through 1..animFrameCount in updatePlayer while energy is above 0.
     */
    public short animFrame = 1;
    /**
     * Set by key 21 in play; updatePlayer counts hopTimer while it is set and clears it after six
     * ticks, and the hit timer does not advance meanwhile.
     */
    public boolean hopRequested;
    /**
     * Climb progress. updatePlayer adds moveStep per tick while energy is above 0, flower and
     * mushroom hits take 15 and spike hits 25, a level clears once it exceeds
     * levelHeight*(level+1), and spawnObstacles fires when it crosses a multiple of spawnModulo.
     */
    public int climb = 1;
    /**
     * Held between 0 and GameConstants.maxEnergy by the clamps in updateGame, checkPickups and the
     * hurt branches; reaching 0 sets gameOverLatch in checkLevelEnd and starts the death path in
     * updatePlayer.
     */
    public short energy = 1000;                         // 能量值
    public short spawnCount;
    public short animFrameCount = 8;
    public boolean upPressed;
    public boolean downPressed;
    public boolean rightPressed;
    public boolean leftPressed;
    public boolean extraFlagA;
    public boolean extraFlagB;
    public short hopTimer = 0;
    public boolean inIntro = false;
    public boolean dead = false;
    /**
     * Set by checkPickups on any overlap and cleared by updatePlayer once hitTimer passes 6,
     * counting only on ticks with no hop pending.
     */
    public boolean hit;                                 // 碰撞标志
    /**
     * Kind of the last overlap from checkPickups: 1 ballSprite, 2 flowerSprite, 3 mushroomSprite,
     * 4 gemSprite, 5 spikeSprite; initPlayerState sets 8.
     */
    public short hitType;                               // 碰撞类型
    public short hitTimer;                              // 碰撞计时器
    public boolean enabled = true;
    /**
     * While false, drawGameFrame clears inIntro on the first play frame; initPlayerState sets it
     * false.
     */
    public boolean stageStarted;
    public short combo;
    public short bonusScore;
    public short spawnDelay;
    public short multiplier = 1;
    /**
     * One-shot guards. spawnObstacles sets each one when it places an object, and checkPickups
     * clears it on the first overlap, so one object damages, heals or refills only once however
     * many frames the player stays on it.
     */
    public boolean canSpawnMushroom;
    public boolean canSpawnFlower;
    public boolean canSpawnBall;
    public boolean canSpawnGem;
    public boolean canSpawnSpike;
    public boolean touched;
    /**
     * True while the matching object is falling; spawnObstacles moves an object only while its
     * flag is set and clears the flag when the object passes the bottom margin.
     */
    public boolean flowerActive;
    public boolean ballActive;
    public boolean mushroomActive;
    public boolean gemActive;
    public boolean spikeActive;
    public boolean debugFlagA = false;
    public boolean debugFlagB = false;
    /**
     * Set when a non-final level is cleared; stops walking, spawning and the bonus count in
     * updateGame and addBonus.
     */
    public boolean levelEnd;
    /**
     * Set by the zero-energy branch of updatePlayer; drawGameFrame then runs the death sequence
     * instead of the living frame.
     */
    public boolean deathFall;
    /**
     * Zero-based; loaded from GameState.savedLevel in initPlayerState and shown as level + 1 in
     * the HUD.
     */
    public short level;                                 // 当前关卡
    public short tickCount;
    /**
     * Copy of energy taken at level start and at each level clear.
     */
    public short savedEnergy;                           // 保存能量值
    public short chargeMax;
    /**
     * Sum of per-level scores added by checkLevelEnd; reset to 0 at each level start.
     */
    public int totalScore;                              // 总分
    public boolean finished;
    public boolean stopped;
    public boolean initialized = false;
    public boolean scrolling = false;
    public boolean idleFlag = false;
    public short phase = 0;
    public short pace = 1;
    public short bonusTimer;
    public short spawnTimerA;
    public short spawnTimerB;
    public boolean musicOn = true;
    public short speed = 1;
    public boolean inputReady = true;
    public int cooldown;
    /**
     * Climb added per tick and also the step for elapsed; setLevelSpeeds picks it per level.
     */
    public short moveStep;
    public int groundY;
    public int centerX;
    public boolean pendingHop;
    public int score;                                   // 当前得分
    public short lives = 5;
    /**
     * Advanced by moveStep each play tick and wrapped to 0 once it reaches 10000, which keeps this
     * short far below its 32767 limit.
     */
    public short elapsed;
    public short idleTicks = 0;
    public short spawnInterval = 15;
    /**
     * Climb interval between spawn attempts. It is 37 at level start and, after a clear,
     * GameConstants.minSpeed minus twice the new level, so spawns come more often as levels rise.
     */
    public short spawnModulo = 50;
    public short jumpLimit = 90;
    public boolean wasHit;
    public boolean diedOnce;
    public boolean spawnLatch;
    public int spawnType;
    /**
     * While false, updateGame skips the player update, collisions and walking.
     */
    public boolean spawningEnabled = true;
    public int margin = 20;
    /**
     * Grows by 100 per tick in addBonus; bonusScore is rawBonus/1000, so bonusScore rises by one
     * every ten ticks.
     */
    int rawBonus = 0;
    public boolean showHelp = false;
    Image titleImage;
    Image iconImageA;
    Image iconImageB;
    Image iconImageC;
    Image hudBar;
    int hudFrame = 0;
    int hudTick = 0;
    int walkFrame = 0;
    int walkDir;
    public int iconIndex = 0;
    Image idleImage;
    Image gaugeImage;
    Image pickupImage;
    Image lifeImage;                     // 生命图
    Image enemyImage;
    Image birdImage;
    Image jumpImage;
    Image platformImage;
    Image platformBaseImage;
    Image shotImage;
    Image shotImageAlt;
    /**
     * Set to 8 in onFocus; checkLevelEnd treats level MAX_LEVELS - 1 as the last one, which
     * matches chooseEnemy's cases 0..7.
     */
    int MAX_LEVELS; // 最大关卡数
    /**
     * 5 on first focus, 6 from initPlayerState, and startLives + savedLevel/2 after a level clear.
     */
    int maxSpawn;
    /**
     * Per-level spawn counters and caps checked in spawnObstacles: A for spawn type 4 (gemSprite),
     * B for 1 (ballSprite), C for 0 (flowerSprite), D for 2 (mushroomSprite) and E for 3
     * (spikeSprite). A type whose count has reached its cap is turned into 5, which places
     * nothing.
     */
    int countA;
    int limitA;
    int countB;
    int limitB;
    int countC;
    int limitC;
    int countD;
    int limitD;
    int countE;
    int limitE;
    /**
     * Column of the animated pickup icon in the HUD; drawProgressBar steps it on every call.
     */
    int hudAnim;
    int hudTick2;
    /**
     * Shots left. It starts full at UiMetrics.scrollStepSmall, handleGameKey uses one per shot,
     * the ball pickup refills it, and drawLives draws it as icons.
     */
    int attempts;
    /**
     * Y line that falling objects are parked above; reset to UiMetrics.hiddenOffsetY on every
     * spawn pass.
     */
    int groundLevel;
    int flowerSpeed;
    int mushroomSpeed;
    int spikeSpeed;
    int ballSpeed;
    int gemSpeed;
    /**
     * Latched when energy hits 0; hides the falling objects and enemy and lets the boss animation
     * play before the game-over state.
     */
    boolean gameOverLatch;
    int gemFrame;                         // 宝石动画帧
    int gemTick;                          // 宝石动画计时
    boolean hurtFlash;
    /**
     * Boxes recreated in initLevelState: bulletRect is the player's shot, enemyRect and
     * platformRect belong to kinds 0 and 1, birdRect to kinds 4 and 5, and coinRect is the object
     * that kinds 0 and 1 drop.
     */
    Area bulletRect;          // 子弹矩形
    Area enemyRect;
    Area birdRect;            // 敌鸟矩形
    Area platformRect;
    Area coinRect;
    Area playerHitRect;       // 主角受伤区域
    Area shotRect;
    /**
     * Current enemy kind 0..5 from chooseEnemy. Kinds 0 and 1 are a platform carrying an enemy
     * that enters from the left or the right, 2 and 3 are a bare platform base, and 4 and 5 move
     * birdRect.
     */
    int enemyKind;               // 敌人种类
    int leftSpawnX;
    int rightSpawnX;
    int coinXTarget;
    int coinYTarget;
    int platformX;
    int platformY;
    /**
     * Set by chooseEnemy for kinds 0 and 1; cleared when their dropped object leaves the screen or
     * hits the player.
     */
    boolean platformActive;
    boolean shotActive;
    /**
     * Cleared when an enemy arrives, is shot or hits with its dropped object; the bird arrival
     * test needs it set, and chooseEnemy sets it again.
     */
    boolean leftOk;
    boolean platformVisible;
    boolean canHit;
    boolean enemyDead;
    /**
     * 0 while no impact effect plays. It is 1 after the player's shot hit, drawn from shotImage at
     * the enemy, and -1 after an enemy reached the player, drawn from shotImageAlt at a screen
     * edge. Kinds 0 and 1 stop descending while it is not 0.
     */
    int shotDir;
    /**
     * Flight direction of the player's shot: -1 left, 1 right, 0 none; a new shot can only be
     * fired while it is 0.
     */
    int scrollDirection;
    /**
     * Facing used by drawSprite type 1. Firing sets it together with scrollDirection, and it
     * returns to 0 when the down or fire keys are released or once the shot rises 10 px above the
     * player.
     */
    int playerDir;
    Image bulletImage;           // 子弹图
    /**
     * Set on firing and cleared when the shot hits; drawBullet only runs while it is set.
     */
    boolean bulletFired;         // 子弹已发射
    boolean updateSkipped;
    /**
     * Makes updateInput skip the first play frame after initLevelState.
     */
    boolean firstFrame;          // 首帧标志
    Image popupImage;
    int shotX;
    int shotY;
    int shotFrame;
    int shotTick;
    int bulletWidthFrames;
    /**
     * Kind of the last enemy drawn by drawEnemy; drawShot uses it to pick which half of the screen
     * shows the arrival effect.
     */
    int lastEnemyKind;
    Image explosionImage;
    int explosionFrame = 0;
    int explosionTick = 0;
    Image glowImage;
    int glowFrame = 0;
    int glowTick = 0;
    boolean glowOn = false;
    Image bossImage;
    int bossFrame = 0;
    int bossTick = 0;
    boolean bossDone = false;
    int tickA;
    int frameA;
    int tickB;
    int frameB;
    int tickC;
    int frameC;
    int tickD;
    int frameD;
    /**
     * 0/1 latch so that a hurt vibrates only once. chooseEnemy resets it for kinds 0, 1, 4 and 5,
     * and so does a spawn check that finds a flower, mushroom or spike on screen.
     */
    int hasVibrated;             // 已震动标志
    int vibrateMs;               // 震动时长
    /**
     * Used as the loading percentage in drawLoadingBar, loadStep*100/20, so each step is worth 5
     * percent.
     */
    int hpPercent;
    /**
     * Set to 1 when loading completes so that the next drawAll calls startLevel; initLevelState
     * sets it back to 0, so startLevel runs once per load.
     */
    int phase2;
    /**
     * Horizontal offset of the loading ball: reset to 0 at 0 and 50 percent and otherwise raised
     * by 5 per step.
     */
    int shake;
    public Image loadingBg;
    public Image loadingBar;
    public Image loadingBall;
    public Image loadingKnob;
    int pulseIndex = 0;                    // 脉冲计数
    int pulseX;                            // 脉冲X
    /**
     * Time of the last loading pulse, in milliseconds from System.currentTimeMillis.
     */
    long lastTime = 0, nowTime = 0;
    int pulseCount = 3;                    // 脉冲总数
    int pulseSize;                         // 脉冲大小
    public static FastRandom randomSource = new FastRandom();
    int dropCount;
    int walkX;
    int walkX2;
    int blinkTick = 0;
    int iconTick = 0;
    /**
     * Screen anchor points that loadSlotCoords fills before each drawHud; entries 2 to 5 are set,
     * and kind indexes them.
     */
    public static int[] slotX = new int[6];
    public static int[] slotY = new int[6];
    public static int dyHeight;
    public static int dyWidth;
    public static int spriteWidthB;
    public static int spriteHeightB;
    /**
     * Set through setKind; drawHud overlays frame kindIndex of framesA at slot kind when
     * MainCanvas.actionTaken is set and kind is neither 0 nor 4.
     */
    public static int kind;
    public static int kindIndex;
    public static int maxPower = 10;
    public static int powerStep = 50;
    public static int tint;
    /**
     * Loaded once for all instances on the first level load; framesB holds the copyWithFrame(170)
     * result of each framesA entry, in the same order.
     */
    public static Sprite[] framesA;
    public static Sprite[] framesB;
    public static int sprW;
    public static int sprH;
    static int centerOffX;
    static int centerOffY;

    public GameScreen() {
        // The shared GameState comes from getData; drawFrame and drawSoftKeys are called on it
        // later.
        game = (GameState) getData();
        state.enabled = true;
        GameState.playState = 4;
        this.canvas = MainCanvas.instance;
    }

    /**
     * In this class GameState.startTime serves as the running score total: level clears add score
     * to it and the high-score entry starts from it. This clears that total and endTime.
     */
    public void resetTimes() {
        GameState.startTime = 0L;
        GameState.endTime = 0L;
    }

    public void resetPlayTime() {
        // Keeps the running total in startTime and clears only endTime.
        GameState.endTime = 0L;
    }

    public void loadImages(int loadingBgId, int key) {
        // key picks the group: 2 loads the menu font, 4 loads one batch of level images chosen by
        // loadingBgId, and 19 and 20 load the image for those play states; any other key loads
        // nothing.
        switch (key) {
            case 2:
                menu.loadFont();
                break;
            case 4:
                // drawAll calls this with each loadStep from 1 to 20, so batches 1, 5, 10 and 15
                // load on four separate loading frames and the other steps load nothing; a retry
                // in handleGameKey calls all four in a row.
                if (loadingBgId == 1) {
                    // Image ids are built as a number shifted left by 8 with a small index in the
                    // low byte, which is the form ImageLoader.getImage receives.
                    titleImage = ImageLoader.getImage(140 << 8);
                    iconImageA = ImageLoader.getImage(132 << 8);
                    iconImageB = ImageLoader.getImage(132 << 8 | 1);
                    iconImageC = ImageLoader.getImage(132 << 8 | 2);
                    hudBar = ImageLoader.getImage(136 << 8);
                } else if (loadingBgId == 5) {
                    playerImage = ImageLoader.getImage(72 << 8);
                    playerFlipImage = ImageLoader.getImage(80 << 8);
                    platformImage = ImageLoader.getImage(168 << 8 | 1);
                    platformBaseImage = ImageLoader.getImage(168 << 8);
                    explosionImage = ImageLoader.getImage(44 << 8);
                    glowImage = ImageLoader.getImage(44 << 8 | 1);
                    bossImage = ImageLoader.getImage(36 << 8);
                } else if (loadingBgId == 10) {
                    shotImage = ImageLoader.getImage(52 << 8);
                    shotImageAlt = ImageLoader.getImage(56 << 8);
                } else if (loadingBgId == 15) {
                    hudBackground = ImageLoader.getImage(64 << 8);
                    ballImage = ImageLoader.getImage(152 << 8 | 1);
                    flowerImage = ImageLoader.getImage(156 << 8);
                    mushroomImage = ImageLoader.getImage(160 << 8 | 1);
                    idleImage = ImageLoader.getImage(144 << 8);
                    jumpImage = ImageLoader.getImage(84 << 8);
                    gaugeImage = ImageLoader.getImage(144 << 8 | 1);
                    pickupImage = ImageLoader.getImage(148 << 8);
                    lifeImage = ImageLoader.getImage(148 << 8 | 1);
                    enemyImage = ImageLoader.getImage(152 << 8);
                    birdImage = ImageLoader.getImage(164 << 8);
                    bulletImage = ImageLoader.getImage(160 << 8);
                    popupImage = ImageLoader.getImage(48 << 8);
                    // framesA is static, so later loads keep the existing frames and their copies.
                    if (framesA == null) {
                        framesA = ImageLoader.loadFrames(112 << 8);
                        framesB = new Sprite[framesA.length];
                        for (int i = 0; i < framesA.length; i++) {
                            framesB[i] = framesA[i].copyWithFrame(170);
                        }
                    }
                }
                break;
            case 19:
                deathImage = ImageLoader.getImage(16 << 8);
                break;
            case 20:
                winImage = ImageLoader.getImage(100 << 8);
                break;
            default:
                break;
        }
    }

    public void releaseImages(int loadingBgId) {
        // Drops this screen's references so the images can be reclaimed. After case 4, loadImages
        // batches 1, 5, 10 and 15 must run again before initLevelState and the drawing methods use
        // them, or they read null images.
        switch (loadingBgId) {
            case 2:
                menu.releaseImages();
                break;
            case 4:
                if (idleImage != null) idleImage = null;
                if (jumpImage != null) jumpImage = null;
                if (gaugeImage != null) gaugeImage = null;
                if (pickupImage != null) pickupImage = null;
                if (lifeImage != null) lifeImage = null;
                if (ballImage != null) ballImage = null;
                if (mushroomImage != null) mushroomImage = null;
                if (flowerImage != null) flowerImage = null;
                if (enemyImage != null) enemyImage = null;
                if (birdImage != null) birdImage = null;
                if (platformImage != null) platformImage = null;
                if (platformBaseImage != null) platformBaseImage = null;
                if (bulletImage != null) bulletImage = null;
                if (explosionImage != null) explosionImage = null;
                if (glowImage != null) glowImage = null;
                if (bossImage != null) bossImage = null;
                if (popupImage != null) popupImage = null;
                if (shotImage != null) shotImage = null;
                if (shotImageAlt != null) shotImageAlt = null;
                if (titleImage != null) titleImage = null;
                if (iconImageA != null) iconImageA = null;
                if (iconImageB != null) iconImageB = null;
                if (iconImageC != null) iconImageC = null;
                if (playerImage != null) playerImage = null;
                if (playerFlipImage != null) playerFlipImage = null;
                if (hudBackground != null) hudBackground = null;
                if (hudBar != null) hudBar = null;
                break;
            case 19:
                if (deathImage != null) deathImage = null;
                break;
            case 20:
                if (winImage != null) winImage = null;
                break;
            default:
                break;
        }
    }

    public void drawAll(Graphics g) {
        // One call per painted frame. Loading frames draw the bar and load the next batch; play
        // frames paint from the previous update and then advance the game, so input flags set
        // between frames take effect on the next update.
        if (!GameState.levelLoading) {
            GameState.frameTimer.update();
            // drawLoadingBar sets phase2 on the last loading frame, so the first frame after
            // loading builds the level before drawing it.
            if (phase2 == 1) {
                startLevel();
            }
            drawState(g);
            updateGame();
        } else {
            drawLoadingBar(g);
            // drawLoadingBar has already advanced loadStep, so this call sees the new step; at
            // step 20 loadStep is reset to 0 and nothing loads.
            loadImages(GameState.loadStep, 4);
            // By step 10 batches 1, 5 and 10 are in memory; the high-score table is read here, and
            // finishStage then saves it and marks the screen ready.
            if (GameState.loadStep == 10) {
                GameState.highScores.loadEntries();
                finishStage();
                this.ready = true;
            }
            // drawGauge draws its bar starting at this y, a quarter of the way down the screen.
            UiMetrics.quarterScreenHeight = GameState.screenHeight >> 2;
        }
    }

    protected void paintOverlay(Graphics g) {
        drawAll(g);
    }

    public void drawPulses(Graphics g) {
        // Draws pulseIndex white squares in a centred row, then spins until at least 200 ms have
        // passed since the previous call. With a 240 px screen pulseSize is 9, pulseX is (240 -
        // 54) >> 1 = 93, and the squares start at 102, 120 and 138.
        nowTime = System.currentTimeMillis();
        if (pulseSize == 0) pulseSize = GameState.screenWidth * 4 / 100;
        pulseX = (GameState.screenWidth - pulseSize * 2 * pulseCount) >> 1;//脉冲起点X
        for (int i = 0; i < pulseIndex; i++) {
            g.setColor(0xffffff);
            g.fillRect(pulseX + pulseSize + pulseSize * 2 * i, GameState.screenHeight - pulseSize * 4, pulseSize, pulseSize);
        }
        // Busy wait on the painting thread, so each of the 21 loading frames lasts at least 200 ms
        // and the whole load takes about four seconds or more.
        while (nowTime - lastTime < 200) {
            nowTime = System.currentTimeMillis();
        }
        lastTime = nowTime;
        pulseIndex++;
        // pulseIndex runs 0, 1, 2, 3 and back to 0, so the row shows zero to three squares.
        if (pulseIndex == pulseCount + 1) {
            pulseIndex = 0;
        }
    }

    public void drawLoadingBar(Graphics g) {
        // Each loading image is loaded on first use and set to null when loading ends, so the next
        // load fetches them again.
        if (loadingBg == null) loadingBg = ImageLoader.getImage(76 << 8);//底板
        if (loadingBar == null) loadingBar = ImageLoader.getImage(76 << 8 | 3);
        if (loadingBall == null) loadingBall = ImageLoader.getImage(76 << 8 | 1);
        if (loadingKnob == null) loadingKnob = ImageLoader.getImage(76 << 8 | 2);
        g.drawImage(loadingBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(loadingBar, 10, (GameState.screenHeight - loadingBar.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        // loadStep 0..20 maps to 0..100 percent in steps of 5; loading ends on the frame that
        // reads 100.
        hpPercent = GameState.loadStep * 100 / 20;
        // shake is 0 at steps 0, 10 and 20 and otherwise grows by 5 per step, so it is 45 at step
        // 9 and 5 at step 11.
        if (hpPercent % 50 == 0) shake = 0;
        else shake += 5;
        if (hpPercent >= 100) hpPercent = 100;
        g.setColor(0xffffff);
        // screenWidth/100*100 drops the remainder, so a 240 px screen gives 204 and itemW/100 is
        // 2; the ball then sits shake*2 px to the right of the bar.
        int itemW = GameState.screenWidth / 100 * 100 + 4;
        g.drawImage(loadingBall, loadingKnob.getWidth() + loadingBar.getWidth() + shake * (itemW / 100), ((GameState.screenHeight - loadingBar.getHeight()) >> 1) + (loadingBall.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        // The knob shows only while shake is 0 to 10, which is at steps 0–2, 10–12 and 20.
        if (shake >= 0 && shake <= 10) {
            g.drawImage(loadingKnob, (loadingKnob.getWidth() >> 1) + loadingBar.getWidth() - 2, ((GameState.screenHeight - loadingBar.getHeight()) >> 1) - 3, Graphics.TOP | Graphics.LEFT);
        }
        drawPulses(g);
        // The final frame switches to play state 4 and sets phase2 so that drawAll starts the
        // level on the next frame.
        if (hpPercent < 100) GameState.loadStep++;
        else {
            GameState.playState = 4;
            GameState.levelLoading = false;
            GameState.loadStep = 0;
            phase2 = 1;
            loadingBg = null;
            loadingBar = null;
            loadingBall = null;
            loadingKnob = null;
        }
    }

    public void startLevel() {
        // initPlayerState must run first because it loads level from GameState.savedLevel, which
        // initLevelState (through chooseEnemy) and setLevelSpeeds then read.
        initPlayerState();
        // inIntro keeps updateGame idle for the first frame; drawGameFrame clears it while
        // stageStarted is false.
        inIntro = true;
        initLevelState();
        gameOverLatch = false;
        setLevelSpeeds();
        GameState.playState = 4;
    }

    public void initLevelState() {
        // Needs the level images from loadImages batches 1, 5, 10 and 15, because most sizes below
        // come from their widths and heights; each sprite strip's width is divided by its frame
        // count to get one frame's width.
        hasVibrated = 0;
        vibrateMs = 100;
        walkFrame = 0;
        walkDir = 0;
        tickA = 0;
        frameA = 0;
        tickB = 0;
        frameB = 0;
        tickC = 0;
        frameC = 0;
        tickD = 0;
        frameD = 0;
        dropCount = 0;
        walkX = 0;
        walkX2 = 0;
        phase2 = 0;
        leftPressed = false;
        rightPressed = false;
        groundLevel = UiMetrics.hiddenOffsetY;
        energy = GameConstants.maxEnergy;
        // minX holds the largest x the player may reach (one frame width plus 10 px from the right
        // edge) and maxX the smallest (10), as the clamps in drawScene and drawGameFrame use them.
        minX = (short) (GameState.screenWidth - playerImage.getWidth() / GameConstants.playerFrames - 10);
        maxX = 10;
        bulletWidthFrames = shotImageAlt.getWidth() / GameConstants.shotFrames;
        groundY = GameState.screenHeight - playerImage.getHeight();
        // Centres one player frame: a 240 px screen with a 30 px frame gives (240 - 30) >> 1 =
        // 105.
        centerX = (short) (GameState.screenWidth - playerImage.getWidth() / GameConstants.playerFrames >> 1);
        bulletRect = new Area();
        enemyRect = new Area();
        birdRect = new Area();
        platformRect = new Area();
        coinRect = new Area();
        playerHitRect = new Area();
        shotRect = new Area();
        firstFrame = true;
        enemyRect.width = enemyImage.getWidth() / UiMetrics.enemyFrames;
        platformRect.width = enemyImage.getWidth() / UiMetrics.enemyFrames;
        // Starts the player's shot box one enemy frame width left of the screen, so it cannot meet
        // an enemy before the first shot.
        bulletRect.left = -(enemyImage.getWidth() / UiMetrics.enemyFrames);
        enemyRect.height = enemyImage.getHeight();
        platformRect.height = enemyImage.getHeight();
        shotX = 0;
        shotY = 0;
        birdRect.width = birdImage.getWidth() / UiMetrics.birdFrames;
        birdRect.height = birdImage.getHeight();
        shotDir = 0;
        hurtFlash = false;
        coinRect.width = popupImage.getWidth();
        coinRect.height = popupImage.getHeight();
        enemyDead = false;
        speed = 1;
        phase = 0;
        spawnModulo = 37;
        pace = 1;
        inputReady = true;
        inIntro = true;
        ballSprite.height = (short) ballImage.getHeight();
        ballSprite.width = (short) ballImage.getWidth();
        PlayerBox.extentX = (short) (playerImage.getWidth() / GameConstants.playerFrames);
        PlayerBox.extentY = (short) playerImage.getHeight();
        gemSprite.width = (short) (pickupImage.getWidth() / GameConstants.maxCombo);
        gemSprite.height = (short) pickupImage.getHeight();
        // Only the x is set here; PlayerBox.baseY keeps its value, and updatePlayer eases it
        // toward groundY one pixel per tick.
        PlayerBox.baseX = (short) centerX;
        cooldown = 300;
        flowerSprite.width = (short) (flowerImage.getWidth() / UiMetrics.flowerFrames);
        flowerSprite.height = (short) flowerImage.getHeight();
        mushroomSprite.width = (short) (mushroomImage.getWidth() / UiMetrics.mushroomFrames);
        mushroomSprite.height = (short) mushroomImage.getHeight();
        // Start x for kind 0 on the left and kind 1 on the right. An 80 px platform on a 240 px
        // screen gives 80/8 - 20 = -10 and ((240 + 80) >> 1) + 20 = 180.
        leftSpawnX = (platformImage.getWidth() >> 3) - 20;
        rightSpawnX = (GameState.screenWidth + platformImage.getWidth() >> 1) + 20;
        scrollDirection = 0;
        playerDir = 0;
        iconIndex = 0;
        glowTick = 0;
        glowFrame = 0;
        hudAnim = 0;
        hudTick2 = 0;
        gemFrame = 0;
        gemTick = 0;
        explosionFrame = 0;
        explosionTick = 0;
        hurtFlash = false;
        platformActive = false;
        bulletFired = false;
        coinXTarget = 0;
        coinYTarget = 0;
        shotFrame = 0;
        shotTick = 0;
        shotActive = false;
        leftOk = true;
        platformVisible = true;
        canHit = true;
        glowOn = false;
        bossTick = 0;
        bossFrame = 0;
        bossDone = false;
        // Shots start full on each level.
        attempts = UiMetrics.scrollStepSmall;
        // Each falling object is parked its own height above groundLevel, so spawnObstacles finds
        // y <= groundLevel and may place it.
        flowerSprite.y = (short) (groundLevel - flowerImage.getHeight());
        mushroomSprite.y = (short) (groundLevel - mushroomImage.getHeight());
        ballSprite.y = (short) (groundLevel - ballImage.getHeight());
        gemSprite.y = (short) (groundLevel - pickupImage.getHeight());
        hudFrame = 0;
        hudTick = 0;
        // Runs last because it reads the box sizes and start x values set above.
        chooseEnemy();
    }

    public void onFocus(boolean resumed) {
        // On a fresh show the menu and the random generator are rebuilt and scene 0 opens. On a
        // resume during play the game pauses into the menu in state 2, with the walk flags cleared
        // so the player does not keep walking.
        if (!resumed) {
            menu = new ScrollMenu(game, GameMIDlet.localeIds.length);
            menu.allocate(8, 4);
            setScene(0, true);
            menuIndex = 0;
            GameState.loadStep = 0;
            this.canvas.stopSound();
            rng = new Random();
            maxSpawn = 5;
            // MAX_LEVELS is set only here, so the last-level test in checkLevelEnd relies on a
            // fresh onFocus having run.
            MAX_LEVELS = 8;
            hudTick2 = 0;
            attempts = UiMetrics.scrollStepSmall;
        } else if (GameState.playState == 4) {
            leftPressed = false;
            rightPressed = false;
            menu.loadFont();
            GameState.playState = 2;
        }
    }

    public void onVisibility(boolean keepMenu) {
        // Sound stops and the walk flags clear on every visibility change, so a key release missed
        // while hidden cannot leave the player walking.
        this.canvas.stopSound();
        leftPressed = false;
        rightPressed = false;
        if (!keepMenu && menu != null) {
            menu = null;
        }
    }

    public void setScene(int scene, boolean reset) {
        // Every scene change first restores the blockA font frames.
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
        // -1 is treated as a reset of scene 0.
        if (scene == -1) {
            prevScene = 0;
            scene = 0;
            GameScreen.scene = 0;
            reset = true;
        }
        prevScene = GameScreen.scene;
        GameScreen.scene = scene;
        menu.setVisibleCount(4);
        menu.setMode(0);
        if (reset) {
            // reset clears the group's selection state; handleSelect asks for it only when the
            // target differs from the current scene.
            menu.groups[scene].reset();
        }
        menu.layoutBox(5);
        switch (scene) {
            case 0: {
                // ids holds the four text ids shown; the second is GameState.soundLabel, which
                // handleSelect switches between 8 and 9. targets is passed alongside with -1, 0, 2
                // and 3, the last two matching scenes built below.
                int[] ids = new int[]{19, GameState.soundLabel, 12, 20};
                int[] targets = new int[4];
                targets[0] = -1;
                targets[2] = 2;
                targets[3] = 3;
                int count = ids.length;
                menu.setGroup(scene, ids, targets, -1, -1, count, -1, -1, -1, -1);
                menu.setGroupItems(scene, ids, count);
                break;
            }
            case 2: {
                // Number of lines that fit under a header line and a 60 px margin: a 320 px screen
                // with a 16 px font gives (320 - 16 - 60)/16 = 15.
                int visibleLines = (GameState.screenHeight - GameState.fontHeight - 60) / GameState.fontHeight;
                String text = MainCanvas.texts.getText(44);
                this.canvas.dialog.setText(text, visibleLines, false);
                menu.setGroup(scene, null, null, 12, -1, 0, -1, 0, -1, 1);
                break;
            }
            case 3: {
                int textWidth = GameState.screenWidth - (ScrollMenu.listX << 2);
                String text = MainCanvas.texts.getText(39);
                MainCanvas.textLayout.layout(MainCanvas.spriteSheet, text, textWidth);
                MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
                // The box is twice the text height plus two listX margins and is centred
                // vertically: 5 lines of 12 px with listX 8 give 136 px, and on a 320 px screen
                // listY is 92.
                ScrollMenu.listHeight = MainCanvas.spriteSheet.getHeight() * MainCanvas.textLayout.getLineCount();
                ScrollMenu.listHeight = ScrollMenu.listHeight << 1;
                ScrollMenu.listHeight += ScrollMenu.listX << 1;
                ScrollMenu.listY = GameState.screenHeight - ScrollMenu.listHeight >> 1;
                menu.setGroup(scene, null, null, -1, -1, 0, -1, 0, 2, 3);
                break;
            }
            default:
                break;
        }
    }

    public void onCommand(int key) {
        // Key presses during loading are dropped; state 2 goes to menu handling and every other
        // state goes to handleGameKey.
        if (GameState.levelLoading) {
            return;
        }
        switch (GameState.playState) {
            case 2:
                this.handleMenuKey(key);
                break;
            default:
                this.handleGameKey(key);
                break;
        }
    }

    public void handleGameKey(int key) {
        // State 7 is name entry for the high-score table. Key 29 leaves for the main menu and
        // releases the level, death and win images; other keys go to highScores.processKey.
        if (GameState.playState == 7) {
            switch (key) {
                case 29:
                    MainMenuScreen.currentState = 0;
                    GameState.selectedIndex = 0;
                    this.releaseImages(4);
                    this.releaseImages(19);
                    this.releaseImages(20);
                    this.setMode(1, true);
                    break;
                default:
                    // 数字键映射为字符码 '0'..'9'
                    if (key == 16) {
                        key = 48;
                    } else if (key == 17) {
                        key = 49;
                    } else if (key == 18) {
                        key = 50;
                    } else if (key == 19) {
                        key = 51;
                    } else if (key == 20) {
                        key = 52;
                    } else if (key == 21) {
                        key = 53;
                    } else if (key == 22) {
                        key = 54;
                    } else if (key == 23) {
                        key = 55;
                    } else if (key == 24) {
                        key = 56;
                    } else if (key == 25) {
                        key = 57;
                    }

                    // Key 3 becomes '#' (35) and also sets clearPending on the high-score table.
                    if (key == 3) {
                        key = 35;
                        GameState.highScores.clearPending = true;
                    }

                    GameState.highScores.processKey(key);
                    break;
            }
        } else {
            switch (GameState.playState) {
                // In play a press only sets flags that updateGame and onCommandMapped use. Every
                // flag needs energy above 0, and up and down also need the player alive.
                case 4:
                    switch (key) {
                        case 1:
                            if (this.energy > 0 && !this.dead) {
                                upPressed = true;
                            }
                            break;
                        case 2:
                        case 20:
                            if (this.energy > 0) {
                                leftPressed = true;
                            }
                            break;
                        case 5:
                        case 22:
                            if (this.energy > 0) {
                                rightPressed = true;
                            }
                            break;
                        case 6:
                            if (this.energy > 0 && !this.dead) {
                                downPressed = true;
                            }
                            break;
                        case 21:
                            if (this.energy > 0) {
                                hopRequested = true;
                            }
                            break;
                        case 25://cheat
                            if (GameMIDlet.cheatEnabled) {
                                // Puts climb exactly on the level threshold. checkLevelEnd needs
                                // climb above it, so the level clears on the next updatePlayer
                                // tick after moveStep is added; for level 2 with levelHeight 1000,
                                // climb becomes 3000 and the clear comes at 3000 + moveStep.
                                climb = (level + 1) * UiMetrics.levelHeight;
                                checkLevelEnd();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // This second switch runs in every state except 7, including play after the first
            // switch, so key 21 in play both requests a hop and fires.
            switch (key) {
                case 1:
                case 18:
                    if (GameState.playState == 3) {
                        this.canvas.dialog.scroll(true);
                    }
                    break;
                case 6:
                case 24:
                    if (GameState.playState == 3) {
                        this.canvas.dialog.scroll(false);
                    }
                    break;
                case 8:
                case 21:
                case 27:
                    switch (GameState.playState) {
                        // Closing the pause view returns to play and unlocks input.
                        case 3:
                            GameState.playState = 4;
                            GameState.lastLeftIndex = -1;
                            this.inputLocked = false;
                            break;
                        case 4:
                            // Key 27 in play opens menu scene 0; loadImages with state 2 loads the
                            // menu font.
                            if (key == 27) {
                                setScene(0, true);
                                GameState.playState = 2;//菜单
                                this.loadImages(0, GameState.playState);
                            }

                            // A shot needs no other shot in flight and between 1 and
                            // scrollStepSmall shots left. Enemy kinds 0, 3 and 4 send it left,
                            // kinds 1, 2 and 5 send it right, and any other kind gives it no
                            // direction.
                            if ((key == 21 || key == 8) && this.scrollDirection == 0 && this.attempts <= UiMetrics.scrollStepSmall && attempts > 0) {
                                if (this.enemyKind != 4 && this.enemyKind != 0 && this.enemyKind != 3) {
                                    if (this.enemyKind != 5 && this.enemyKind != 1 && this.enemyKind != 2) {
                                        playerDir = 0;
                                        scrollDirection = 0;
                                    } else {
                                        playerDir = 1;
                                        scrollDirection = 1;
                                    }
                                } else {
                                    playerDir = -1;
                                    scrollDirection = -1;
                                }

                                bulletFired = true;
                                --this.attempts;
                                setupBullet();
                                if (this.attempts >= 0) {
                                    this.canvas.playSound((byte) 2);
                                }
                            }
                            break;
                        case 15:
                            // In state 15 the select keys do nothing; key 27 restarts loading.
                            if (key == 21 || key == 8) {
                                return;
                            } else {
                                GameState.levelLoading = true;
                                GameState.loadStep = 0;
                            }
                            break;
                        case 16:
                            // State 16 leads to name entry.
                            GameState.nameBanned = false;
                            GameState.playState = 7;
                            break;
                        case 17:
                            if (key == 21 || key == 8) {
                                return;
                            }
                            break;
                        case 18:
                            // On the level-clear screen, continuing rebuilds the level with the
                            // level number that checkLevelEnd already advanced.
                            this.canvas.stopSound();
                            rightPressed = false;
                            leftPressed = false;
                            GameState.playState = 4;//游戏
                            this.startLevel();
                            break;
                        case 19:
                            if (key == 21 || key == 8) {
                                return;
                            }
                            // The current score is added to the running total only for the call to
                            // highScores.start and is taken off again, so startTime is unchanged
                            // afterwards.
                            GameState.startTime += (long) this.score;
                            GameState.highScores.start(GameState.startTime + GameState.endTime);
                            GameState.playState = 7;
                            GameState.startTime -= (long) this.score;
                            this.canvas.stopSound();
                            break;
                        case 20:
                            // On the win screen this leaves for name entry when the running total
                            // is above 0, and releases the win image either way.
                            rightPressed = false;
                            leftPressed = false;
                            this.canvas.stopSound();
                            if (this.level == this.MAX_LEVELS - 1) {
                                this.dead = true;
                                this.finished = true;
                                this.level = 0;
                                GameState.savedLevel = 0;
                                this.bonusScore = 0;
                            }

                            if (GameState.startTime > 0L) {
                                GameState.highScores.start(GameState.startTime);
                                GameState.playState = 7;
                            }

                            this.releaseImages(20);
                            break;
                        default:
                            break;
                    }
                    break;
                case 29:
                    switch (GameState.playState) {
                        // Full restart from state 15: level images are released, the running total
                        // and saved level are cleared, and loading begins again from step 0.
                        case 15:
                            this.releaseImages(4);
                            GameState.musicOn = false;
                            this.resetTimes();
                            level = 0;
                            GameState.startTime = 0L;
                            GameState.savedLevel = 0;
                            finishStage();
                            this.ready = false;
                            GameState.levelLoading = true;
                            GameState.loadStep = 0;
                            break;
                        case 17:
                            // State 17 returns to the main menu and keeps the running total.
                            MainMenuScreen.currentState = 0;
                            GameState.selectedIndex = 0;
                            this.resetPlayTime();
                            this.releaseImages(4);
                            this.setMode(1, true);
                            break;
                        case 19:
                            // Retry after death: reloads the four level batches directly, drops
                            // the death image and restarts the same saved level.
                            this.canvas.stopSound();
                            this.loadImages(1, 4);
                            this.loadImages(5, 4);
                            this.loadImages(10, 4);
                            this.loadImages(15, 4);
                            this.releaseImages(19);
                            this.resetPlayTime();
                            this.startLevel();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public void handleMenuKey(int key) {
        // In scene 2, up and down scroll the dialog text instead of moving the menu selection.
        switch (key) {
            case 1:
            case 18:
                if (scene == 2) {
                    this.canvas.dialog.scroll(true);
                    break;
                }
                menu.moveUp(scene);
                break;
            case 6:
            case 24:
                if (scene == 2) {
                    this.canvas.dialog.scroll(false);
                    break;
                }
                menu.moveDown(scene);
                break;
            case 21:
            case 27:
                // Keys 21 and 27 select the highlighted item; key 29 follows the group's action.
                this.handleSelect(key);
                break;
            case 29:
                selectOption();
                break;
            default:
                break;
        }

    }

    void selectOption() {
        // Uses the group's action id as the next scene and keeps that scene's selection.
        if (menu.hasAction(scene)) {
            setScene(menu.getActionId(scene), false);
        }

    }

    public void handleSelect(int key) {
        boolean handled = false;
        // The selected item is MainCanvas.touchSelection plus menu.visibleIndices[0]; row 1 with
        // items from 3 onward visible gives item 4.
        menu.groups[scene].priority =
                (byte) (MainCanvas.touchSelection + menu.visibleIndices[0]);
        switch (scene) {
            case 0:
                // valueId -1 and -2 mark items with no setting to change.
                if (menu.items[menu.groups[scene].priority].valueId != -1 &&
                        menu.items[menu.groups[scene].priority].valueId != -2) {
                    switch (menu.items[menu.groups[scene].priority].valueId) {
                        // 8 and 9 are the two values of GameState.soundLabel. Each choice flips
                        // the label to the other value and sets MainCanvas.soundOn, and turning
                        // sound on plays sound 3.
                        case 8:
                            GameState.soundLabel = 9;
                            MainCanvas.soundOn = false;
                            this.canvas.stopSound();
                            break;
                        case 9:
                            GameState.soundLabel = 8;
                            MainCanvas.soundOn = true;
                            this.canvas.stopSound();
                            this.canvas.playSound((byte) 3);
                            break;
                        case 19:
                            // Starting play sets handled so that the navigation below is skipped,
                            // and releases the menu images.
                            handled = true;
                            GameState.frameTimer.reset();
                            menu.releaseImages();
                            GameState.playState = 4;//游戏
                            GameState.lastLeftIndex = -1;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 3:
                // handleMenuKey passes only 21 or 27 here, so 27 returns to the main menu and 21
                // returns without doing anything.
                if (key != 8 && key != 21) {
                    MainMenuScreen.currentState = 0;
                    GameState.selectedIndex = 0;
                    setMode(1, true);
                    releaseImages(4);
                    releaseImages(2);
                    releaseImages(19);
                    releaseImages(20);
                    break;
                }
                return;
            default:
                break;
        }

        // Otherwise the selected item's value id names the next scene, whose selection is reset
        // only when it differs from the current scene.
        if (!handled && menu.hasValue(scene)) {
            int target = menu.getValueId(scene);
            int unused = 0;
            boolean reset;
            if (target != scene) {
                reset = true;
            } else {
                reset = false;
            }

            setScene(target, reset);
        }
    }

    public void onCommandMapped(int key) {
        // Runs on key release; the walk flags clear for any key in any state.
        leftPressed = false;
        rightPressed = false;
        switch (GameState.playState) {
            case 4:
                // Up, left, right and unlisted keys return early; only down and the fire keys 8
                // and 21 go on to make input ready and reset the facing.
                switch (key) {
                    case 1:
                        if (upPressed) {
                            upPressed = false;
                        }
                        return;
                    case 2:
                    case 20:
                        leftPressed = false;
                        return;
                    case 5:
                    case 22:
                        rightPressed = false;
                        return;
                    case 6:
                        if (this.downPressed) {
                            this.downPressed = false;
                        }
                        break;
                    case 8:
                    case 21:
                        break;
                    default:
                        return;
                }
                this.inputReady = true;
                this.playerDir = 0;
                break;
            default:
                break;
        }
    }

    public void drawPause(Graphics g) {
        // Fills the screen black, draws title text 12 at the top, places the dialog panel under
        // it, and then restores the full clip that the panel may have narrowed.
        int headerHeight = 8;
        g.setColor(0);
        g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        String title = MainCanvas.texts.getText(12);
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockB);
        MainCanvas.spriteSheet.drawString(g, title, GameState.screenWidth >> 1, headerHeight, Graphics.TOP | Graphics.HCENTER);
        this.canvas.dialog.paintPanel(g, 15 + GameState.lineSpacing + headerHeight, true);
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    void drawState(Graphics g) {
        // Paints the screen for the current play state. States 1, 4, 17, 18 and 19 go through
        // drawGameFrame, which also runs part of the game logic.
        switch (GameState.playState) {
            case 1:
                drawGameFrame(g);
                break;
            case 2:
                // Scenes 1 and 3 show the game frame behind the title and menu.
                if (scene == 1 || scene == 3) {
                    drawGameFrame(g);
                }
                g.drawImage(titleImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);//标题居中
                menu.paintGroup(g, scene);
                break;
            case 3:
                drawPause(g);
                break;
            case 4:
                drawGameFrame(g);
                GameState.lastLeftIndex = -1;
                break;
            case 7:
                g.setColor(0);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);//覆盖全屏
                // The high-score table is updated as part of painting.
                GameState.highScores.update();
                GameState.highScores.render(g);
                break;
            case 15:
                g.setColor(0);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                this.drawMessage(g, MainCanvas.texts.getText(10));
                break;
            // Text 49 is wrapped and centred vertically in a frame of its own height.
            case 16: {
                g.setColor(0);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
                MainCanvas.textLayout.layout(MainCanvas.spriteSheet, MainCanvas.texts.getText(49),
                        GameState.screenWidth - ScrollMenu.listX - 10);
                int lines = MainCanvas.textLayout.getLineCount();
                int boxHeight = MainCanvas.spriteSheet.getHeight() * lines;
                int boxY = (GameState.screenHeight >> 1) - (boxHeight >> 1);
                game.drawFrame(g, 0, boxY, GameState.screenWidth, boxHeight, 285824);
                MainCanvas.textLayout.drawText(g, ScrollMenu.listX, boxY + (MainCanvas.spriteSheet.charWidth('R') >> 1), Graphics.TOP | Graphics.HCENTER);
                game.drawSoftKeys(50, -1, g, false);
                break;
            }
            case 17:
                drawGameFrame(g);
                break;
            case 18:
                drawGameFrame(g);
                game.drawSoftKeys(34, -1, g, false);
                break;
            case 19:
                drawGameFrame(g);
                game.drawSoftKeys(34, 42, g, false);
                break;
            case 20:
                g.setColor(0);
                g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                g.drawImage(winImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
                MainCanvas.spriteSheet.setFrames(MainCanvas.blockC);
                MainCanvas.textLayout.layout(MainCanvas.spriteSheet,
                        MainCanvas.texts.getText(67),
                        GameState.screenWidth - (ScrollMenu.listX << 2));
                // The box is twice the text height plus two listX margins; listY centres it and
                // then moves it two line heights down, below the middle of the win image.
                ScrollMenu.listHeight = MainCanvas.spriteSheet.getHeight()
                        * MainCanvas.textLayout.getLineCount();
                ScrollMenu.listHeight = ScrollMenu.listHeight << 1;
                ScrollMenu.listHeight += ScrollMenu.listX << 1;
                ScrollMenu.listY = (GameState.screenHeight - ScrollMenu.listHeight) >> 1;
                ScrollMenu.listY += MainCanvas.spriteSheet.getHeight() << 1;
                // The text sits a quarter of the spare box height below listY: with 5 lines of 12
                // px and listX 8 the box is 136, the spare height 76 and the offset 19.
                int textOffset = (ScrollMenu.listHeight - MainCanvas.textLayout.getLineCount() *
                        MainCanvas.spriteSheet.getHeight()) >> 2;
                MainCanvas.textLayout.drawText(g, ScrollMenu.listX,
                        ScrollMenu.listY + textOffset, 17);
                game.drawSoftKeys(34, -1, g, false);
                break;
            default:
                break;
        }

    }

    public void drawMessage(Graphics g, String text) {
        // Wraps the text to the width inside two listX margins and centres a framed box twice the
        // text height plus two listX high, with the text a quarter of the spare height down and
        // soft keys 2 and 3 below.
        int textWidth = GameState.screenWidth - (ScrollMenu.listX << 1);
        MainCanvas.textLayout.layout(MainCanvas.spriteSheet, text, textWidth);
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
        ScrollMenu.listHeight = MainCanvas.spriteSheet.getHeight()
                * MainCanvas.textLayout.getLineCount();
        ScrollMenu.listHeight = ScrollMenu.listHeight << 1;
        ScrollMenu.listHeight += ScrollMenu.listX << 1;
        ScrollMenu.listY = (GameState.screenHeight - ScrollMenu.listHeight) >> 1;
        game.drawFrame(g, 0, ScrollMenu.listY - ScrollMenu.listX,
                GameState.screenWidth, ScrollMenu.listHeight, 0);
        int textOffset = (ScrollMenu.listHeight - MainCanvas.textLayout.getLineCount() *
                MainCanvas.spriteSheet.getHeight()) >> 2;
        MainCanvas.textLayout.drawText(g, ScrollMenu.listX,
                ScrollMenu.listY + textOffset, 17);
        game.drawSoftKeys(2, 3, g, false);
    }

    public static int randomInt(int min, int max) {
        // Returns a value from min to max inclusive. The remainder of nextInt by the range size
        // lies strictly between minus and plus that size, so its absolute value is 0..size-1;
        // randomInt(2, 5) with nextInt -7 gives -7 % 4 = -3, so 3 + 2 = 5.
        return Math.abs(randomSource.nextInt() % (max + 1 - min)) + min;
    }

    // 随机生成敌人种类
    public void chooseEnemy() {
        // Levels 0–2 pick only kinds 2–5, levels 3–4 kinds 0–3 and levels 5–7 any kind; a level
        // outside 0..7 keeps the previous kind, which is still repositioned below.
        switch (level) {
            case 0:
            case 1:
            case 2:
                enemyKind = randomInt(2, 5);
                break;
            case 3:
            case 4:
                enemyKind = randomInt(0, 3);
                break;
            case 5:
            case 6:
            case 7:
                enemyKind = randomInt(0, 5);
                break;
            default:
                break;
        }
        switch (enemyKind) {
            case 0:
                // Kind 0 enters from the left above the screen: the platform sits half its height
                // above the top, the enemy stands on it, and the base image starts near the right
                // edge.
                platformRect.left = leftSpawnX;
                if (enemyKind == 4)
                    platformRect.left = GameState.screenWidth - birdImage.getWidth() / UiMetrics.birdFrames;
                enemyRect.left = platformRect.left + (enemyRect.width >> 1);
                coinXTarget = UiMetrics.textAreaWidth;
                coinYTarget = UiMetrics.textAreaHeight + 0;
                // -h >> 1 shifts the negative height, so a 40 px platform gives a top of -20; with
                // a 30 px enemy the enemy top becomes -(-10 + 30) = -20.
                platformRect.top = -platformImage.getHeight() >> 1;
                enemyRect.top = -(platformRect.top / 2 + enemyImage.getHeight());
                platformX = GameState.screenWidth - platformBaseImage.getWidth() + 5;
                platformY = -platformBaseImage.getHeight();
                platformActive = true;
                break;
            case 1:
                // Kind 1 mirrors kind 0 from rightSpawnX, with its base image at x 0.
                platformRect.left = rightSpawnX;
                enemyRect.left = platformRect.left;
                coinXTarget = UiMetrics.frameWidth;
                coinYTarget = UiMetrics.frameHeight + 0;
                platformRect.top = -platformImage.getHeight() / 2;
                enemyRect.top = -(platformRect.top / 2 + enemyImage.getHeight());
                platformX = 0;
                platformY = -platformBaseImage.getHeight();
                platformActive = true;
                break;
            case 2:
                // Kinds 2 and 3 only place the base image above the top; updateEnemy moves it down
                // and picks the next enemy once it has fallen past the bottom.
                platformX = GameState.screenWidth - platformBaseImage.getWidth() - (platformBaseImage.getWidth() >> 1);
                platformY = -platformBaseImage.getHeight();
                break;
            case 3:
                platformX = platformBaseImage.getWidth() >> 1;
                platformY = -platformBaseImage.getHeight();
                break;
            case 4:
                // Kinds 4 and 5 start one image height above the top, near the left or the right
                // edge.
                birdRect.left = birdImage.getWidth() / UiMetrics.birdFrames - 0;
                birdRect.top = -birdImage.getHeight();
                break;
            case 5:
                birdRect.left = GameState.screenWidth - (birdImage.getWidth() / UiMetrics.birdFrames << 1) + 0;
                birdRect.top = -birdImage.getHeight();
                break;
            default:
                break;
        }
        // Kinds 2 and 3 leave the vibrate latch as it is.
        if (enemyKind == 0 || enemyKind == 1 || enemyKind == 4 || enemyKind == 5)
            hasVibrated = 0;
        // Clears the effect flags so that the next enemy can arrive, be shot and hurt again.
        shotActive = false;
        leftOk = true;
        platformVisible = true;
        canHit = true;
    }

    public void updateEnemy() {
        switch (enemyKind) {
            case 0:
                // Kinds 0 and 1 move down and sideways only until the platform top reaches the
                // player's vertical middle, and only while no impact effect plays; the base image
                // drifts one pixel the other way.
                if (platformRect.top < PlayerBox.baseY + (PlayerBox.extentY >> 1)) {
                    if (shotDir == 0) {
                        platformY += UiMetrics.focusInset;
                        platformRect.top += UiMetrics.focusInset;
                        enemyRect.top += UiMetrics.focusInset;
                        platformRect.left -= UiMetrics.focusWidth;
                        enemyRect.left -= UiMetrics.focusWidth;
                        platformX++;
                    }
                    // Once the platform is below titleFontHeight, the dropped object moves each
                    // tick and dropCount counts those ticks, which drawEnemy uses to play the
                    // spinner from 2 to 15; platformActive ends when the object passes the bottom.
                    if (platformRect.top >= UiMetrics.titleFontHeight) {
                        dropCount++;
                        coinYTarget += UiMetrics.dialogRadius;
                        coinXTarget += UiMetrics.dialogGap;
                        if (coinYTarget > GameState.screenHeight) {
                            platformActive = false;
                        }
                    } else {
                        dropCount = 0;
                    }
                }
                break;
            case 1:
                if (platformRect.top < PlayerBox.baseY + (PlayerBox.extentY >> 1)) {
                    if (shotDir == 0) {
                        platformY += UiMetrics.dialogInset;
                        platformRect.top += UiMetrics.dialogInset;
                        enemyRect.top += UiMetrics.dialogInset;
                        platformRect.left += UiMetrics.focusWidth;
                        enemyRect.left += UiMetrics.focusWidth;
                        platformX--;
                    }
                    if (platformRect.top >= UiMetrics.titleFontHeight) {
                        dropCount++;
                        coinYTarget += UiMetrics.arrowGap;
                        coinXTarget -= UiMetrics.arrowSize;
                        if (coinYTarget > GameState.screenHeight) {
                            platformActive = false;
                        }
                    } else {
                        dropCount = 0;
                    }
                }
                break;
            case 2:
                if (platformY > GameState.screenHeight) {//掉出屏幕后生成下一个
                    chooseEnemy();
                } else {
                    platformY += UiMetrics.focusInset;
                    platformX++;
                }
                break;
            case 3:
                if (platformY > GameState.screenHeight) {
                    chooseEnemy();
                } else {
                    platformY += UiMetrics.focusInset;
                    platformX--;
                }
                break;
            case 4:
                // Kinds 4 and 5 fall diagonally with no end check here; drawShot picks the next
                // enemy once their effect finishes.
                birdRect.top += UiMetrics.focusInset;
                birdRect.left--;
                break;
            case 5:
                birdRect.top += UiMetrics.focusInset;
                birdRect.left++;
                break;
            default:
                break;
        }
    }

    public void drawCoin(Graphics g) {
        // Draws the dropped object only once the platform is more than 4 px below titleFontHeight.
        if ((enemyKind == 0 || enemyKind == 1) && platformRect.top - 4 > UiMetrics.titleFontHeight) {
            if (enemyKind == 0)
                GameState.tiledDrawer.drawTransformed(g, popupImage, coinRect.left, coinRect.top, 0, 0, popupImage.getWidth(), popupImage.getHeight(), 2, 0);
            else
                GameState.tiledDrawer.drawTransformed(g, popupImage, coinRect.left, coinRect.top, 0, 0, popupImage.getWidth(), popupImage.getHeight(), 2, 0);
        }
    }

    public void setupBullet() {
        // Places the shot at the player's left edge for a left shot or right edge for a right
        // shot, just above the player's top; with scrollDirection 0 the left position stays as it
        // was.
        bulletRect.width = bulletImage.getWidth();
        bulletRect.height = bulletImage.getHeight();
        if (scrollDirection == -1)
            bulletRect.left = PlayerBox.baseX;
        else if (scrollDirection == 1)
            bulletRect.left = PlayerBox.baseX + playerImage.getWidth() / GameConstants.playerFrames;
        bulletRect.top = PlayerBox.baseY - bulletRect.height;
    }

    public void moveBullet() {
        // The shot climbs diagonally, 7 px sideways and 5 px up per tick.
        int stepX = 7;
        int stepY = 5;
        // A right shot ends at the right edge and is parked off screen so it cannot hit later; a
        // left shot only ends its flight.
        if (scrollDirection == -1) {
            if (bulletRect.left + bulletRect.width > -platformImage.getWidth() >> 1) {
                bulletRect.left -= stepX;
                bulletRect.top -= stepY;
            } else {
                scrollDirection = 0;
            }
        } else if (scrollDirection == 1) {
            if (bulletRect.left + bulletRect.width < GameState.screenWidth) {
                bulletRect.left += stepX;
                bulletRect.top -= stepY;
            } else {
                scrollDirection = 0;
                resetBulletPos();
            }
        }
    }

    public void drawEnemy(Graphics g) {
        // Paired kinds draw the same images, one through drawTransformed with transform 2 and the
        // other plainly: kind 0's platform and enemy, kind 1's base, kind 3's base and kind 4's
        // frames are the transformed ones.
        switch (enemyKind) {
            case 0:
                if (platformVisible) {
                    g.drawImage(platformBaseImage, platformX, platformY, Graphics.TOP | Graphics.LEFT);
                    GameState.tiledDrawer.drawTransformed(g, platformImage, platformRect.left, platformRect.top, 0, 0, platformImage.getWidth(), platformImage.getHeight(), 2, 0);
                    // The spinner frames play while dropCount is 2 to 15; otherwise a still frame
                    // is drawn.
                    if (dropCount > 1 && dropCount <= 15)
                        drawSpinner(g);
                    else
                        GameState.tiledDrawer.drawTransformed(g, enemyImage,
                                enemyRect.left - (platformImage.getWidth() >> 1) + enemyImage.getWidth() / UiMetrics.enemyFrames, enemyRect.top,
                                0, 0, enemyImage.getWidth() / UiMetrics.enemyFrames, enemyImage.getHeight(), 2, 0);
                    // The dropped object's box follows its target position only while the platform
                    // is visible.
                    coinRect.left = coinXTarget;
                    coinRect.top = coinYTarget;
                    coinRect.width = coinRect.width;
                    coinRect.height = coinRect.height;
                }
                lastEnemyKind = enemyKind;
                break;
            case 1:
                if (platformVisible) {
                    GameState.tiledDrawer.drawTransformed(g, platformBaseImage, platformX, platformY, 0, 0, platformBaseImage.getWidth(), platformBaseImage.getHeight(), 2, 0);
                    g.drawImage(platformImage, platformRect.left, platformRect.top, Graphics.TOP | Graphics.LEFT);
                    if (dropCount > 1 && dropCount <= 15)
                        drawSpinner(g);
                    else
                        drawClipped(g, enemyImage, enemyRect.left, enemyRect.top,
                                (enemyImage.getWidth() / UiMetrics.enemyFrames) * frameD, 0,
                                enemyImage.getWidth() / UiMetrics.enemyFrames, enemyImage.getHeight());
                    coinRect.left = coinXTarget;
                    coinRect.top = coinYTarget;
                    coinRect.width = coinRect.width;
                    coinRect.height = coinRect.height;
                }
                lastEnemyKind = enemyKind;
                break;
            case 2:
                g.drawImage(platformBaseImage, platformX, platformY, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                GameState.tiledDrawer.drawTransformed(g, platformBaseImage, platformX, platformY, 0, 0, platformBaseImage.getWidth(), platformBaseImage.getHeight(), 2, 0);
                break;
            case 4:
                // A bird that has arrived or been shot stays hidden through enemyDead until
                // drawShot picks the next enemy.
                if (!enemyDead)
                    drawBird(g);
                lastEnemyKind = enemyKind;
                break;
            case 5:
                if (!enemyDead)
                    drawBird(g);
                lastEnemyKind = enemyKind;
                break;
            default:
                break;
        }

    }

    public void drawBullet(Graphics g) {
        // Left shots are drawn as they are, right shots with transform 2.
        if (scrollDirection != 0) {
            if (scrollDirection == -1)
                g.drawImage(bulletImage, bulletRect.left, bulletRect.top, Graphics.TOP | Graphics.LEFT);
            else
                GameState.tiledDrawer.drawTransformed(g, bulletImage, bulletRect.left, bulletRect.top, 0, 0, bulletImage.getWidth(), bulletImage.getHeight(), 2, 0);
        }
    }

    public void updateGame() {
        // Runs the simulation only in play and after the intro frame, in this order: enemy, shot,
        // player climb and spawning, collisions while alive, energy clamp, bonus and walking.
        switch (GameState.playState) {
            case 4:
                if (!inIntro) {
                    updateEnemy();
                    if (this.scrollDirection != 0) moveBullet();
                    if (!levelEnd && spawningEnabled) {
                        scrolling = true;
                        // updatePlayer may end the level or kill the player, so the collision
                        // boxes are rebuilt only if the player is still alive.
                        updatePlayer();
                        if (!dead) {
                            player.setBox(PlayerBox.baseX, PlayerBox.baseY, PlayerBox.extentX, PlayerBox.extentY);
                            flowerSprite.setBox(flowerSprite.x, flowerSprite.y, flowerSprite.width, flowerSprite.height);//花
                            mushroomSprite.setBox(mushroomSprite.x, mushroomSprite.y, mushroomSprite.width, mushroomSprite.height);
                            ballSprite.setBox(ballSprite.x, ballSprite.y, ballSprite.width, ballSprite.height);//球
                            gemSprite.setBox(gemSprite.x, gemSprite.y, gemSprite.width, gemSprite.height);//宝石
                            spikeSprite.setBox(spikeSprite.x, spikeSprite.y, spikeSprite.width, spikeSprite.height);
                            checkPickups();
                        }
                        if (this.energy > GameConstants.maxEnergy) this.energy = GameConstants.maxEnergy;
                        this.addBonus();
                        // Walking moves x by half a frame width per tick once walkFrame is at
                        // least 1, which is 15 px for a 30 px frame. walkFrame grows toward
                        // playerFrames - 1 as the player moves away from centre and shrinks toward
                        // 1 on the way back, and walkDir is set to 2 left of centre and 0 right of
                        // it.
                        if (leftPressed) {
                            if (this.walkFrame >= 1) PlayerBox.baseX -= playerImage.getWidth() / GameConstants.playerFrames >> 1;
                            if (this.walkFrame > 1 && PlayerBox.baseX >= centerX) {
                                --this.walkFrame;
                                this.walkDir = 0;
                            } else if (PlayerBox.baseX <= centerX) {
                                if (this.walkFrame < GameConstants.playerFrames - 1) ++this.walkFrame;
                                this.walkDir = 2;
                            }
                        } else if (rightPressed) {
                            if (this.walkFrame >= 1) PlayerBox.baseX += playerImage.getWidth() / GameConstants.playerFrames >> 1;
                            if (PlayerBox.baseX >= centerX) {
                                if (this.walkFrame < GameConstants.playerFrames - 1) ++this.walkFrame;
                                this.walkDir = 0;
                            } else if (this.walkFrame > 1 && PlayerBox.baseX <= centerX) {
                                --this.walkFrame;
                                this.walkDir = 2;
                            }
                        }
                    }
                    // elapsed wraps at 10000, and the break skips adding moveStep on that tick.
                    if (elapsed >= 10000) {
                        elapsed = 0;
                        break;
                    }
                    elapsed += moveStep;
                }
                break;
            default:
                break;
        }
    }

    public void finishStage() {
        // Re-enables music, saves the high-score table and marks the screen ready; it is called
        // after loading step 10, on level clears, on the win, on game over and on a full restart.
        GameState.musicOn = true;
        GameState.highScores.saveEntries();
        this.ready = true;
    }

    void drawLevelHud(Graphics g) {
        g.drawImage(hudBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawProgressBar(g);
        MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
        // Shows text 48 followed by the level number counted from 1.
        MainCanvas.spriteSheet.drawString(g, (new StringBuffer(String.valueOf(MainCanvas.texts.getText(48)))).append(level + 1).toString(), GameState.screenWidth >> 1, UiMetrics.lineWidth, Graphics.TOP | Graphics.HCENTER);
        drawLives(g);
    }

    public void drawGem(Graphics g) {
        // Draws frame gemFrame of the pickup strip. gemTick is 1 after every increment, so the
        // frame advances on every call and wraps to 0 once it passes maxCombo.
        drawClipped(g, pickupImage, gemSprite.x, gemSprite.y, (pickupImage.getWidth() / GameConstants.maxCombo) * gemFrame, 0,
                pickupImage.getWidth() / GameConstants.maxCombo, pickupImage.getHeight());
        gemTick++;
        if (gemTick > 0) {
            gemFrame++;
            gemTick = 0;
        }
        if (gemFrame > GameConstants.maxCombo) {
            gemFrame = 0;
        }
    }

    public void drawProgressBar(Graphics g) {
        drawClipped(g, pickupImage, UiMetrics.highlightInset, UiMetrics.separatorHeight, (pickupImage.getWidth() / GameConstants.maxCombo) * hudAnim, 0, pickupImage.getWidth() / GameConstants.maxCombo, pickupImage.getHeight());
        hudTick2++;
        if (hudTick2 > 0) {
            hudAnim++;
            hudTick2 = 0;
        }
        if (hudAnim > GameConstants.maxCombo) {
            hudAnim = 0;
        }
        g.setColor(255, 255, 0);
        // The bar width scales energy to UiMetrics.bulletWidth: a width of 60 with energy 500 and
        // maxEnergy 1000 gives 30 px.
        g.fillRect(UiMetrics.labelOffset, UiMetrics.tickSize, (UiMetrics.bulletWidth * energy) / GameConstants.maxEnergy, UiMetrics.scrollStep);//黄色能量条
    }

    public void drawLives(Graphics g) {
        // One icon per shot left, then the text "left/max", where max is UiMetrics.scrollStepSmall
        // and each part is placed after the width of the one before it.
        for (int i = 0; i < attempts; ++i) {
            g.drawImage(lifeImage, UiMetrics.listWidth + lifeImage.getWidth() * i, UiMetrics.listInset, Graphics.TOP | Graphics.LEFT);
        }
        MainCanvas.spriteSheet.drawString(g, (new StringBuffer(String.valueOf(attempts))).toString(), UiMetrics.listHeight, UiMetrics.lineWidth, Graphics.TOP | Graphics.LEFT);
        MainCanvas.spriteSheet.drawString(g, "/", UiMetrics.listHeight + MainCanvas.spriteSheet.stringWidth((new StringBuffer(String.valueOf(attempts))).toString()), UiMetrics.lineWidth, Graphics.TOP | Graphics.LEFT);
        MainCanvas.spriteSheet.drawString(g, (new StringBuffer(String.valueOf(UiMetrics.scrollStepSmall))).toString(),
                UiMetrics.listHeight + MainCanvas.spriteSheet.stringWidth((new StringBuffer(String.valueOf(attempts))).toString()) + MainCanvas.spriteSheet.stringWidth("/"), UiMetrics.lineWidth, 20);
    }

    public void drawScene(Graphics g) {
        // Background for play: a white fill, the title image, then the image that iconIndex picks,
        // which updatePlayer cycles 0→1→2 every two ticks.
        g.setColor(16777215);//白色
        g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        g.drawImage(titleImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
        // Clamps the player between maxX on the left and minX on the right before anything reads
        // the x.
        if (PlayerBox.baseX >= this.minX) PlayerBox.baseX = minX;
        if (PlayerBox.baseX <= this.maxX) PlayerBox.baseX = maxX;
        if (iconIndex == 0) {
            g.drawImage(iconImageA, GameState.screenWidth - iconImageA.getWidth() >> 1, hudBar.getHeight() + UiMetrics.slotWidth - UiMetrics.slotHeight, Graphics.TOP | Graphics.LEFT);
            if (!this.gameOverLatch) {
                // A walkFrame of 0 or 1 draws the idle frame below the player from the idleImage
                // column matching iconIndex. A higher walkFrame draws the jump frame shifted 4 px
                // per walkFrame, with transform 2 when walkDir is not 0.
                if (walkFrame <= 1)
                    this.drawClipped(g, idleImage, PlayerBox.baseX + (playerImage.getWidth() / GameConstants.playerFrames - idleImage.getWidth() / GameConstants.jumpFrames >> 1), PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, 0, 0, idleImage.getWidth() / GameConstants.jumpFrames, idleImage.getHeight());
                else if (this.walkDir == 0) {
                    walkX = PlayerBox.baseX + (playerImage.getWidth() / GameConstants.playerFrames - jumpImage.getWidth() / GameConstants.jumpFrames >> 1) + this.walkFrame * 4;
                    GameState.tiledDrawer.drawTransformed(g, jumpImage, walkX, PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, (jumpImage.getWidth() / GameConstants.jumpFrames) * this.iconIndex, 0, jumpImage.getWidth() / GameConstants.jumpFrames, jumpImage.getHeight(), 0, 0);
                } else {
                    walkX2 = PlayerBox.baseX - (playerImage.getWidth() / GameConstants.playerFrames + jumpImage.getWidth() / GameConstants.jumpFrames >> 1) + (playerImage.getWidth() / GameConstants.playerFrames >> 1) + 3;
                    GameState.tiledDrawer.drawTransformed(g, jumpImage, walkX2, PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, (jumpImage.getWidth() / GameConstants.jumpFrames) * this.iconIndex, 0, jumpImage.getWidth() / GameConstants.jumpFrames, jumpImage.getHeight(), 2, 0);
                }
            }
        } else if (iconIndex == 1) {
            g.drawImage(iconImageB, GameState.screenWidth - iconImageB.getWidth() >> 1, hudBar.getHeight() + UiMetrics.slotWidth - UiMetrics.slotHeight, Graphics.TOP | Graphics.LEFT);
            if (!this.gameOverLatch) {
                if (walkFrame <= 1)
                    drawClipped(g, idleImage, PlayerBox.baseX + (playerImage.getWidth() / GameConstants.playerFrames - idleImage.getWidth() / GameConstants.jumpFrames >> 1),
                            PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, idleImage.getWidth() / GameConstants.jumpFrames, 0, idleImage.getWidth() / GameConstants.jumpFrames, idleImage.getHeight());
                else if (walkDir == 0) {
                    walkX = PlayerBox.baseX + (playerImage.getWidth() / GameConstants.playerFrames - jumpImage.getWidth() / GameConstants.jumpFrames >> 1) + walkFrame * 4;
                    GameState.tiledDrawer.drawTransformed(g, jumpImage, walkX, PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, (jumpImage.getWidth() / GameConstants.jumpFrames) * this.iconIndex, 0, jumpImage.getWidth() / GameConstants.jumpFrames, jumpImage.getHeight(), 0, 0);
                } else {
                    walkX2 = PlayerBox.baseX - (playerImage.getWidth() / GameConstants.playerFrames + jumpImage.getWidth() / GameConstants.jumpFrames >> 1) + (playerImage.getWidth() / GameConstants.playerFrames >> 1) + 3;
                    GameState.tiledDrawer.drawTransformed(g, jumpImage, walkX2, PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, (jumpImage.getWidth() / GameConstants.jumpFrames) * this.iconIndex, 0, jumpImage.getWidth() / GameConstants.jumpFrames, jumpImage.getHeight(), 2, 0);
                }
            }
        } else if (iconIndex == 2) {
            g.drawImage(iconImageC, GameState.screenWidth - iconImageC.getWidth() >> 1, hudBar.getHeight() + UiMetrics.slotWidth - UiMetrics.slotHeight, Graphics.TOP | Graphics.LEFT);
            if (!this.gameOverLatch) {
                if (walkFrame <= 1)
                    drawClipped(g, idleImage, PlayerBox.baseX + (playerImage.getWidth() / GameConstants.playerFrames - idleImage.getWidth() / GameConstants.jumpFrames >> 1),
                            PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, (idleImage.getWidth() / GameConstants.jumpFrames) * 2, 0, idleImage.getWidth() / GameConstants.jumpFrames, idleImage.getHeight());
                else if (walkDir == 0) {
                    walkX = PlayerBox.baseX + (playerImage.getWidth() / GameConstants.playerFrames - jumpImage.getWidth() / GameConstants.jumpFrames >> 1) + walkFrame * 4;
                    GameState.tiledDrawer.drawTransformed(g, jumpImage, walkX, PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, (jumpImage.getWidth() / GameConstants.jumpFrames) * this.iconIndex, 0, jumpImage.getWidth() / GameConstants.jumpFrames, jumpImage.getHeight(), 0, 0);
                } else {
                    walkX2 = PlayerBox.baseX - (playerImage.getWidth() / GameConstants.playerFrames + jumpImage.getWidth() / GameConstants.jumpFrames >> 1) + (playerImage.getWidth() / GameConstants.playerFrames >> 1) + 3;
                    GameState.tiledDrawer.drawTransformed(g, jumpImage, walkX2, PlayerBox.baseY + (playerImage.getHeight() >> 1) + 10, (jumpImage.getWidth() / GameConstants.jumpFrames) * this.iconIndex, 0, jumpImage.getWidth() / GameConstants.jumpFrames, jumpImage.getHeight(), 2, 0);
                }
            }
        }

        // The falling objects, enemy and HUD bar animation are drawn after the frame under the
        // player.
        paintOverlayAll(g);
        drawHudAnimation(g);
    }

    public void drawBoss(Graphics g) {
        // Drawn one frame width left of the player. The frame steps every bossRange + 1 ticks, and
        // bossDone is set after it passes bossSpeed; drawGameFrame waits for that before moving to
        // the game-over state.
        drawClipped(g, bossImage,
                PlayerBox.baseX - playerImage.getWidth() / GameConstants.playerFrames, PlayerBox.baseY, (bossImage.getWidth() / GameConstants.bossSpeed) * bossFrame, 0,
                bossImage.getWidth() / GameConstants.bossSpeed, bossImage.getHeight());
        bossTick++;
        if (bossTick > GameConstants.bossRange) {
            bossFrame++;
            bossTick = 0;
        }
        if (bossFrame > GameConstants.bossSpeed) {
            bossFrame = 0;
            bossDone = true;
        }
    }

    public void drawExplosion(Graphics g) {
        // The frames advance on every call even when hurtFlash is off; hurtFlash ends once the
        // frame passes enemyCols.
        if (hurtFlash) {
            drawClipped(g, explosionImage, PlayerBox.baseX,
                    PlayerBox.baseY, (explosionImage.getWidth() / GameConstants.enemyRows) * explosionFrame, 0,
                    explosionImage.getWidth() / GameConstants.enemyRows, explosionImage.getHeight());
        }
        explosionTick++;
        if (explosionTick > 0) {
            explosionFrame++;
            explosionTick = 0;
        }
        if (explosionFrame > GameConstants.enemyCols) {
            explosionFrame = 0;
            hurtFlash = false;
        }
    }

    public void drawHudAnimation(Graphics g) {
        // Centres one HUD bar frame at (screenWidth - frameWidth) >> 1.
        int x = GameState.screenWidth - hudBar.getWidth() / GameConstants.hudFrames >> 1;
        drawClipped(g, hudBar, x, UiMetrics.slotWidth, (hudBar.getWidth() / GameConstants.hudFrames) * hudFrame, 0,
                hudBar.getWidth() / GameConstants.hudFrames, hudBar.getHeight());
        hudTick++;
        // Steps every second call and wraps at hudFrames.
        if (hudTick > 1) {
            hudFrame++;
            hudTick = 0;
        }
        if (hudFrame >= GameConstants.hudFrames) {
            hudFrame = 0;
        }
    }

    public void drawBird(Graphics g) {
        // The frame steps every third call and wraps at birdFrames; kind 4 draws with transform 2
        // and kind 5 plainly.
        tickA++;
        if (tickA > 2) {
            frameA++;
            tickA = 0;
        }
        if (frameA >= UiMetrics.birdFrames) {
            frameA = 0;
        }
        if (enemyKind == 4) {
            GameState.tiledDrawer.drawTransformed(g, birdImage, birdRect.left, birdRect.top,
                    (birdImage.getWidth() / UiMetrics.birdFrames) * frameA, 0,
                    birdImage.getWidth() / UiMetrics.birdFrames, birdImage.getHeight(), 2, 0);
        } else {
            drawClipped(g, birdImage, birdRect.left, birdRect.top,
                    (birdImage.getWidth() / UiMetrics.birdFrames) * frameA, 0,
                    birdImage.getWidth() / UiMetrics.birdFrames, birdImage.getHeight());
        }
    }

    public void drawSpinner(Graphics g) {
        // Same three-call cadence; frameD also gives kind 1's still frame in drawEnemy.
        tickD++;
        if (tickD > 2) {
            frameD++;
            tickD = 0;
        }
        if (frameD >= UiMetrics.enemyFrames) {
            frameD = 0;
        }
        if (enemyKind == 0)
            GameState.tiledDrawer.drawTransformed(g, enemyImage, enemyRect.left - (platformImage.getWidth() >> 1) + enemyImage.getWidth() / UiMetrics.enemyFrames, enemyRect.top,
                    (enemyImage.getWidth() / UiMetrics.enemyFrames) * frameD, 0, enemyImage.getWidth() / UiMetrics.enemyFrames, enemyImage.getHeight(), 2, 0);
        else if (enemyKind == 1)
            drawClipped(g, enemyImage, enemyRect.left, enemyRect.top,
                    (enemyImage.getWidth() / UiMetrics.enemyFrames) * frameD, 0, enemyImage.getWidth() / UiMetrics.enemyFrames, enemyImage.getHeight());
    }

    public void drawSprite(Graphics g, int x, int y, int type) {
        try {
            // While standing, walkFrame alternates between 0 and 1 every three calls; higher
            // frames from walking are left as they are.
            if (walkFrame == 0) {
                ++blinkTick;
                if (blinkTick > 2) {
                    walkFrame = 1;
                    blinkTick = 0;
                }
            } else if (walkFrame == 1) {
                ++blinkTick;
                if (blinkTick > 2) {
                    walkFrame = 0;
                    blinkTick = 0;
                }
            }
            // Type 0 draws playerImage with walkDir as the transform. Type 1 draws playerFlipImage
            // facing by playerDir, and draws nothing when playerDir is 0.
            if (type == 0) {
                GameState.tiledDrawer.drawTransformed(g, playerImage, x, y,
                        (playerImage.getWidth() / GameConstants.playerFrames) * walkFrame, 0,
                        playerImage.getWidth() / GameConstants.playerFrames, playerImage.getHeight(), walkDir, 0);
            } else if (playerDir == -1) {
                GameState.tiledDrawer.drawTransformed(g, playerFlipImage, x, y,
                        (playerFlipImage.getWidth() / GameConstants.playerFrames) * walkFrame, 0,
                        playerFlipImage.getWidth() / GameConstants.playerFrames, playerFlipImage.getHeight(), 0, 0);
            } else if (playerDir == 1) {
                GameState.tiledDrawer.drawTransformed(g, playerFlipImage, x, y,
                        (playerFlipImage.getWidth() / GameConstants.playerFrames) * walkFrame, 0,
                        playerFlipImage.getWidth() / GameConstants.playerFrames, playerFlipImage.getHeight(), 2, 0);
            }
        } catch (Exception e) {
            // Any drawing exception is printed to the console and the frame goes on.
            e.printStackTrace();
            System.out.println("11111111111");
        }
    }

    public void drawGlow(Graphics g) {
        // Centres the glow frame on the player box; glowOn ends after the frame passes
        // bulletCount.
        int x = PlayerBox.baseX - (glowImage.getWidth() / GameConstants.bulletCount - PlayerBox.extentX >> 1);
        int y = PlayerBox.baseY - (glowImage.getHeight() - PlayerBox.extentY >> 1);
        if (glowOn) {
            drawClipped(g, glowImage, x, y,
                    (glowImage.getWidth() / GameConstants.bulletCount) * glowFrame, 0,
                    glowImage.getWidth() / GameConstants.bulletCount, glowImage.getHeight());
        }
        glowTick++;
        if (glowTick > 0) {
            glowFrame++;
            glowTick = 0;
        }
        if (glowFrame > GameConstants.bulletCount) {
            glowFrame = 0;
            glowOn = false;
        }
    }

    public void drawGauge(Graphics g) {
        // Progress inside the current level is climb minus the climb at which the level began; a
        // negative value, after hits near the start, falls back to the whole climb.
        int total = climb;
        int progress = climb - level * UiMetrics.levelHeight;
        if (progress < 0) {
            progress = climb;
        }

        g.setColor(0);
        g.drawRect(UiMetrics.iconGap, UiMetrics.quarterScreenHeight, UiMetrics.cursorInset, UiMetrics.itemHeight);
        g.drawImage(gaugeImage, UiMetrics.iconGap + 1 + (UiMetrics.cursorInset - gaugeImage.getWidth() >> 1), UiMetrics.quarterScreenHeight + UiMetrics.itemHeight - gaugeImage.getHeight() - UiMetrics.itemHeight * progress / (UiMetrics.levelHeight - gaugeImage.getHeight()), Graphics.TOP | Graphics.LEFT);
        g.setColor(7, 60, 77);
        // The fill rises itemHeight*progress/levelHeight from the bottom: itemHeight 100,
        // levelHeight 1000 and progress 250 give 25 px.
        g.fillRect(UiMetrics.iconGap, UiMetrics.quarterScreenHeight + UiMetrics.itemHeight - UiMetrics.itemHeight * progress / UiMetrics.levelHeight, UiMetrics.cursorInset, UiMetrics.itemHeight * progress / UiMetrics.levelHeight);
    }

    public void updateInput() {
        // The first frame after initLevelState only clears firstFrame. Later frames call idleHook
        // while play runs, and after a level end pendingHop is cleared.
        if (!this.updateSkipped) {
            if (firstFrame) {
                firstFrame = false;
            } else if (this.inputReady && !this.inIntro) {
                if (!this.levelEnd) {
                    if (this.spawningEnabled) {
                        if (this.energy > GameConstants.maxEnergy) this.energy = GameConstants.maxEnergy;
                        this.idleHook();
                    }
                } else if (this.pendingHop && !this.dead) {
                    pendingHop = false;
                } else if (this.dead) {
                    pendingHop = false;
                }
            }
        }
    }

    public void drawShot(Graphics g) {
        // Each call also shifts the dropped object's box by fixed UiMetrics steps for kinds 0 and
        // 1.
        if (enemyKind == 1) {
            coinRect.left -= UiMetrics.focusWidth + 3;
            coinRect.top += UiMetrics.focusInset + 1;
        } else if (enemyKind == 0) {
            coinRect.top += UiMetrics.dialogRadius + 1;
            coinRect.left += UiMetrics.dialogGap + 3;
        }
        int unused = 0;
        int frames = GameConstants.shotFrames;
        // Frames step every second call. The effect ends once it passes the frame count with no
        // dropped object left, or 50 frames later regardless, and then the next enemy is chosen.
        if (shotActive) {
            if (shotDir == 1) {
                shotRect.left = shotX;
                shotRect.top = shotY;
                shotRect.width = shotImage.getWidth() / frames;
                shotRect.height = shotImage.getHeight();
                drawClipped(g, shotImage, shotX, shotY, shotImage.getWidth() / frames * shotFrame, 0, shotImage.getWidth() / frames, shotImage.getHeight());
            } else if (shotDir == -1) {
                shotRect.left = shotX;
                shotRect.top = shotY;
                shotRect.width = shotImageAlt.getWidth() / frames;
                shotRect.height = shotImageAlt.getHeight();
                // The arrival effect shows only on the side the last enemy came from: kinds 0 and
                // 4 on the left half with transform 2, kinds 1 and 5 on the right half.
                if (lastEnemyKind != 4 && lastEnemyKind != 0) {
                    if ((lastEnemyKind == 5 || lastEnemyKind == 1) && shotX > GameState.screenWidth >> 1) {
                        drawClipped(g, shotImageAlt, shotX, shotY, shotImageAlt.getWidth() / frames * shotFrame, 0, shotImageAlt.getWidth() / frames, shotImageAlt.getHeight());
                    }
                } else if (shotX < GameState.screenWidth >> 1) {
                    GameState.tiledDrawer.drawTransformed(g, shotImageAlt, shotX, shotY, shotImageAlt.getWidth() / frames * shotFrame, 0, shotImageAlt.getWidth() / frames, shotImageAlt.getHeight(), 2, 0);
                }
            }
            shotTick++;
            if (shotTick > 1) {
                shotFrame++;
                shotTick = 0;
            }
            if (!platformActive && shotFrame > frames) {
                shotFrame = 0;
                shotRect.left = 0;
                shotRect.top = 0;
                shotActive = false;
                enemyDead = false;
                shotDir = 0;
                chooseEnemy();
            } else if (shotFrame > frames + 50) {
                shotFrame = 0;
                shotRect.left = 0;
                shotRect.top = 0;
                shotActive = false;
                enemyDead = false;
                shotDir = 0;
                chooseEnemy();
            }
        }
    }

    //碰撞矩形
    public boolean intersects(Area a, Area b) {
        // Edges are inclusive, so boxes that only touch count as meeting: a at left 0 with width
        // 10 and b at left 10 pass both horizontal tests.
        return (a.top <= b.top + b.height) && (a.top + a.height >= b.top) && (a.left <= b.left + b.width)
                && (a.left + a.width >= b.left);
    }

    public void drawFlower(Graphics g) {
        // The frame steps every third call and wraps at flowerFrames.
        tickB++;
        if (tickB > 2) {
            frameB++;
            tickB = 0;
        }
        if (frameB >= UiMetrics.flowerFrames) {
            frameB = 0;
        }
        drawClipped(g, flowerImage, flowerSprite.x, flowerSprite.y, flowerImage.getWidth() / UiMetrics.flowerFrames * frameB, 0,
                flowerImage.getWidth() / UiMetrics.flowerFrames, flowerImage.getHeight());
    }

    public void drawMushroom(Graphics g) {
        tickC++;
        if (tickC > 2) {
            frameC++;
            tickC = 0;
        }
        if (frameC >= UiMetrics.mushroomFrames) {
            frameC = 0;
        }
        drawClipped(g, mushroomImage, mushroomSprite.x, mushroomSprite.y, mushroomImage.getWidth() / UiMetrics.mushroomFrames * frameC, 0,
                mushroomImage.getWidth() / UiMetrics.mushroomFrames, mushroomImage.getHeight());
    }

    public void resetBulletPos() {
        // Parks the shot above and left of the screen after a hit or when it leaves the right
        // edge.
        bulletRect.left = -50;
        bulletRect.top = -50;
    }

    public void paintOverlayAll(Graphics g) {
        // An x of 0 marks an object not yet placed; the spike is drawn from the mushroom image,
        // using the mushroom's frame and size.
        if (!gameOverLatch) {
            if (flowerSprite.x != 0) drawFlower(g);//花
            if (mushroomSprite.x != 0) drawMushroom(g);//蘑菇
            if (spikeSprite.x != 0) drawClipped(g, mushroomImage, spikeSprite.x, spikeSprite.y, mushroomSprite.width * frameC, 0, mushroomSprite.width, mushroomSprite.height);
            if (ballSprite.x != 0) g.drawImage(ballImage, ballSprite.x, ballSprite.y, Graphics.TOP | Graphics.LEFT);
            if (gemSprite.x != 0) drawGem(g);
            drawEnemy(g);
        }
    }

    void drawGameFrame(Graphics g) {
        // Prints the score to the console on every frame.
        System.out.println(new StringBuffer("score == ").append(score).toString());
        if (GameState.playState == 4) {
            // updateInput runs before the intro flag clears, so the intro frame skips it.
            if (!inIntro) updateInput();
            if (inIntro && !stageStarted) inIntro = false;
            if (!dead) {
                drawScene(g);
                if (PlayerBox.baseX >= minX) PlayerBox.baseX = minX;
                if (PlayerBox.baseX <= maxX) PlayerBox.baseX = maxX;
                // The facing returns to normal once the shot has risen 10 px above the player.
                if (bulletRect.top < PlayerBox.baseY - bulletRect.height - 10) playerDir = 0;
                if (!gameOverLatch) {
                    playerHitRect.left = PlayerBox.baseX;
                    playerHitRect.top = PlayerBox.baseY + playerImage.getHeight() >> 1;
                    playerHitRect.width = playerImage.getWidth() / GameConstants.playerFrames;
                    playerHitRect.height = playerImage.getHeight() >> 1;
                    // Bird arrival happens when the bird's top is between a quarter of the way
                    // down the player box and the box bottom. An effect then starts at the bottom
                    // edge on the bird's side, and the player is hurt if standing near that edge;
                    // on a 240 px screen with bulletWidthFrames 40, a left-side arrival hurts when
                    // baseX is below 40.
                    if (shotDir == 0 && leftOk && (enemyKind == 4 || enemyKind == 5) && birdRect.top > PlayerBox.baseY + (PlayerBox.extentY >> 2) && birdRect.top < PlayerBox.baseY + PlayerBox.extentY) {
                        shotX = enemyKind == 4 ? 0 : GameState.screenWidth - shotImageAlt.getWidth() / GameConstants.shotFrames;
                        shotY = GameState.screenHeight - shotImageAlt.getHeight();
                        leftOk = false;
                        shotActive = true;
                        // 敌人落地时主角在其一侧则受伤
                        if (!hurtFlash && (shotX < GameState.screenWidth >> 1 && PlayerBox.baseX < shotX + bulletWidthFrames || shotX > GameState.screenWidth >> 1 && PlayerBox.baseX > shotX)) {
                            hurtFlash = true;
                            if (energy > GameConstants.hitDamage) {
                                energy -= GameConstants.hitDamage;
                            } else {
                                energy = 0;
                            }
                        }
                        shotDir = -1;
                        enemyDead = true;
                        canHit = false;
                    } else if (shotDir == 0 && (enemyKind == 0 || enemyKind == 1) && enemyRect.top > PlayerBox.baseY + (PlayerBox.extentY >> 2) && enemyRect.top < PlayerBox.baseY + PlayerBox.extentY) {
                        shotX = enemyKind == 0 ? 0 : GameState.screenWidth - shotImageAlt.getWidth() / GameConstants.shotFrames;
                        shotY = GameState.screenHeight - shotImageAlt.getHeight();
                        shotDir = -1;
                        leftOk = false;
                        platformVisible = false;
                        shotActive = true;
                        if (!hurtFlash && (shotX < GameState.screenWidth >> 1 && PlayerBox.baseX < shotX + bulletWidthFrames || shotX > GameState.screenWidth >> 1 && PlayerBox.baseX > shotX)) {
                            hurtFlash = true;
                            if (energy > GameConstants.hitDamage) {
                                energy -= GameConstants.hitDamage;
                            } else {
                                energy = 0;
                            }
                        }
                        canHit = false;
                    }

                    if (enemyKind == 0 || enemyKind == 1) {
                        // A shot that hits a platform enemy scores comboWindow unless an effect is
                        // already running, starts the hit effect at the enemy and parks the shot.
                        if (intersects(enemyRect, bulletRect)) {
                            if (!shotActive) {
                                score += GameConstants.comboWindow;
                            }
                            bulletFired = false;
                            shotX = enemyRect.left;
                            shotY = platformRect.top + (shotImage.getHeight() >> 1);
                            shotActive = true;
                            shotDir = 1;
                            leftOk = false;
                            platformVisible = false;
                            canHit = false;
                            resetBulletPos();
                        }
                        Area hitBox = new Area();
                        hitBox.left = PlayerBox.baseX;
                        hitBox.top = PlayerBox.baseY;
                        hitBox.width = PlayerBox.extentX;
                        hitBox.height = PlayerBox.extentY;
                        // The dropped object hurts only once, because clearing platformActive
                        // stops both this test and its drawing.
                        if (platformActive && !hurtFlash && intersects(coinRect, hitBox)) {
                            platformActive = false;
                            hurtFlash = true;
                            leftOk = false;
                            canHit = false;
                            if (energy > GameConstants.hitDamage) {
                                energy -= GameConstants.hitDamage;
                            } else {
                                energy = 0;
                            }
                        }
                    }

                    if (enemyKind == 4 || enemyKind == 5) {
                        Area hitBox = new Area();
                        hitBox.left = birdRect.left;
                        hitBox.width = birdRect.width;
                        // Only the lower half of the bird frame is hit-tested.
                        hitBox.top = birdRect.top + (birdImage.getHeight() >> 1);
                        hitBox.height = birdImage.getHeight() >> 1;
                        if (intersects(hitBox, bulletRect)) {
                            if (!shotActive)
                                score += GameConstants.powerUpLimit;
                            bulletFired = false;
                            enemyDead = true;
                            shotX = birdRect.left;
                            shotY = birdRect.top;
                            shotActive = true;
                            shotDir = 1;
                            leftOk = false;
                            canHit = false;
                            resetBulletPos();
                        }
                    }

                    if (bulletFired) {
                        drawBullet(g);
                    }
                    if (hurtFlash && hasVibrated == 0) {
                        vibrate(vibrateMs);
                        hasVibrated = 1;//只震动一次
                    }
                    drawLevelHud(g);
                    drawGauge(g);
                    if (platformActive && enemyKind <= 1) {
                        drawCoin(g);
                    }
                    g.setColor(179, 148, 87);
                    if (energy > 0) {
                        if (walkDir == 0) {
                            // A line runs from the top centre, at y 10 plus the HUD bar height, to
                            // the player's top; its lower end shifts 3 px per walkFrame, left for
                            // walkDir 0 and right otherwise.
                            g.drawLine(GameState.screenWidth >> 1, 10 + hudBar.getHeight(), PlayerBox.baseX + (PlayerBox.extentX >> 1) - walkFrame * 3, PlayerBox.baseY + 1);
                        } else {
                            g.drawLine(GameState.screenWidth >> 1, 10 + hudBar.getHeight(), PlayerBox.baseX + (PlayerBox.extentX >> 1) + walkFrame * 3, PlayerBox.baseY + 1);
                        }
                    }
                    if (glowOn) {
                        drawGlow(g);
                    }
                    if (hurtFlash) {
                        drawExplosion(g);
                    }
                    if (shotActive) {
                        drawShot(g);
                    }

                    // The player sprite is hidden while a hurt or glow animation plays.
                    if (!hurtFlash && !glowOn) {
                        if (playerDir == 0) {
                            drawSprite(g, PlayerBox.baseX, PlayerBox.baseY, 0);
                        } else if (playerDir == -1) {
                            drawSprite(g, PlayerBox.baseX, PlayerBox.baseY, 1);
                        } else if (playerDir == 1) {
                            drawSprite(g, PlayerBox.baseX, PlayerBox.baseY, 1);
                        }
                    }
                }
            } else if (deathFall && !finished && !stopped) {
                // Death path: after energy reaches 0 the scene and the boss animation play until
                // bossDone, then the game-over step below runs.
                if (!initialized) {
                    scrolling = false;
                    initialized = true;
                }
                idleFlag = false;
                if (gameOverLatch) {
                    if (!bossDone) {
                        drawScene(g);
                        drawBoss(g);
                    } else {
                        // The game-over score is levelHeight + 2*maxEnergy; it is added to the
                        // running total only while finishStage saves, then taken off again.
                        score = UiMetrics.levelHeight + GameConstants.maxEnergy * 2;
                        GameState.startTime += score;
                        finishStage();
                        GameState.startTime -= score;
                        releaseImages(4);
                        // Level images are released before the death image loads, so a retry has
                        // to reload them.
                        loadImages(0, 19);
                        GameState.playState = 19;
                        vibrateMs = 100;
                        vibrate(vibrateMs);
                        System.out.println(new StringBuffer("vibrationTime==").append(vibrateMs).toString());
                        canvas.playSound((byte) 1);
                    }
                }
            }
            // The static HUD overlay is drawn on every play frame, alive or dead.
            drawHud(g);
        } else if (GameState.playState == 19) {
            // The death screen shows text 68 above the centre; dead is set on every frame here.
            g.setColor(0);
            g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
            g.drawImage(deathImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            MainCanvas.spriteSheet.setFrames(MainCanvas.blockC);
            MainCanvas.textLayout.layout(MainCanvas.spriteSheet,
                    MainCanvas.texts.getText(68),
                    GameState.screenWidth - (ScrollMenu.listX << 2));
            ScrollMenu.listHeight = MainCanvas.spriteSheet.getHeight()
                    * MainCanvas.textLayout.getLineCount();
            ScrollMenu.listHeight = ScrollMenu.listHeight << 1;
            ScrollMenu.listHeight += ScrollMenu.listX << 1;
            ScrollMenu.listY = ((GameState.screenHeight - ScrollMenu.listHeight) >> 1) - (MainCanvas.spriteSheet.getHeight() << 1);
            ScrollMenu.listY -= MainCanvas.spriteSheet.getHeight() >> 1;
            int textOffset = (ScrollMenu.listHeight - MainCanvas.textLayout.getLineCount() *
                    MainCanvas.spriteSheet.getHeight()) >> 2;
            MainCanvas.textLayout.drawText(g, ScrollMenu.listX,
                    ScrollMenu.listY + textOffset, 17);
            dead = true;
        } else if (GameState.playState == 18) {//关卡分数
            // The level-clear screen shows text 66 followed by the running total in startTime.
            g.drawImage(titleImage, GameState.screenWidth >> 1, GameState.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
            MainCanvas.spriteSheet.setFrames(MainCanvas.blockA);
            MainCanvas.textLayout.layout(MainCanvas.spriteSheet,
                    (new StringBuffer(String.valueOf(MainCanvas.texts.getText(66)))).append(GameState.startTime).toString(),
                    GameState.screenWidth - (ScrollMenu.listX << 2));
            ScrollMenu.listHeight = MainCanvas.spriteSheet.getHeight()
                    * MainCanvas.textLayout.getLineCount();
            ScrollMenu.listHeight = ScrollMenu.listHeight << 1;
            ScrollMenu.listHeight += ScrollMenu.listX << 1;
            ScrollMenu.listY = (GameState.screenHeight - ScrollMenu.listHeight) >> 1;
            game.drawFrame(g, 0, ScrollMenu.listY - ScrollMenu.listX,
                    GameState.screenWidth, ScrollMenu.listHeight, 0);
            int textOffset = (ScrollMenu.listHeight - MainCanvas.textLayout.getLineCount() *
                    MainCanvas.spriteSheet.getHeight()) >> 2;
            MainCanvas.textLayout.drawText(g, ScrollMenu.listX,
                    ScrollMenu.listY + textOffset, 17);
        }
    }

    public void initPlayerState() {//初始化
        // Resets per-attempt state. climb starts at level*levelHeight so the gauge shows no
        // progress, and the spawn caps depend on the saved level.
        stageStarted = false;
        inputReady = true;
        phase = 0;
        stopped = false;
        scrollY = -GameState.screenHeight;
        scrollTarget = 0;
        elapsed = 1;
        canSpawnMushroom = true;
        canSpawnFlower = true;
        canSpawnBall = true;
        canSpawnGem = true;
        canSpawnSpike = true;
        animFrame = 1;
        energy = GameConstants.maxEnergy;
        level = GameState.savedLevel;
        climb = (short) (level * UiMetrics.levelHeight);
        pendingHop = true;
        dead = false;
        combo = 0;
        bonusScore = 0;
        rawBonus = 0;
        maxSpawn = 6;
        hopTimer = 0;
        spikeActive = false;
        gemActive = false;
        mushroomActive = false;
        ballActive = false;
        flowerActive = false;
        rawBonus = 0;
        spawnDelay = 0;
        deathFall = false;
        levelEnd = false;
        finished = false;
        countA = 0;
        if (GameState.savedLevel < 5) {
            // Gem caps fall by half a level below level 5 and by a whole level from 5 on, so level
            // 3 gives gemLimit - 1 and level 6 gemLimit - 6; flower, mushroom and spike caps are
            // their base limits plus level + 2.
            limitA = GameConstants.gemLimit - GameState.savedLevel / 2;
        } else {
            limitA = GameConstants.gemLimit - GameState.savedLevel;
        }
        countB = 0;
        limitB = GameConstants.ballLimit - GameState.savedLevel / 2;
        countC = 0;
        limitC = GameConstants.flowerLimit + (GameState.savedLevel + 2);
        countD = 0;
        limitD = GameConstants.mushroomLimit + (GameState.savedLevel + 2);
        countE = 0;
        limitE = GameConstants.spikeLimit + (GameState.savedLevel + 2);
        spawningEnabled = true;
        bonusTimer = 0;
        score = 0;
        wasHit = false;
        savedEnergy = energy;
        cooldown = 0;
        spawnCount = 0;
        spawnModulo = 37;
        tickCount = 0;
        moveStep = 1;
        totalScore = 0;
        diedOnce = false;
        spawnTimerA = 0;
        spawnTimerB = 0;
        spawnLatch = false;
        chargeMax = 4;
        speed = 1;
        hitType = 8;
    }

    private void checkPickups() {
        // Each overlap sets hit and hitType on every frame it lasts, but the effect applies only
        // while the object's canSpawn guard is set, so one object acts once.
        if (player.intersects(flowerSprite)) {
            if (canSpawnFlower) {
                canSpawnFlower = false;
                flowerActive = false;
                hurtFlash = true;
                // A flower costs 15 climb and flowerDamage energy, with energy floored at 0; the
                // mushroom below works the same way with its own damage.
                climb -= 15;
                if (energy > GameConstants.flowerDamage) {
                    energy -= GameConstants.flowerDamage;
                } else {
                    energy = 0;
                }
            }
            touched = true;
            hit = true;
            hitType = 2;
        }
        if (player.intersects(mushroomSprite)) {
            if (canSpawnMushroom) {
                canSpawnMushroom = false;
                mushroomActive = false;
                hurtFlash = true;
                climb -= 15;
                if (energy > GameConstants.mushroomDamage) {
                    energy -= GameConstants.mushroomDamage;
                } else {
                    energy = 0;
                }
            }
            touched = true;
            hit = true;
            hitType = 3;
        }
        if (player.intersects(ballSprite)) {
            if (canSpawnBall) {
                // The ball refills shots and starts the glow.
                glowOn = true;
                canSpawnBall = false;
                attempts = UiMetrics.scrollStepSmall;
                ballActive = false;
            }
            touched = true;
            hit = true;
            hitType = 1;
        }
        if (player.intersects(gemSprite)) {
            if (canSpawnGem) {
                glowOn = true;
                canSpawnGem = false;
                // The gem moves to y -11 so that spawnObstacles treats it as parked again.
                gemSprite.y = -11;
                gemActive = false;
                // Healing is capped at maxEnergy: with maxEnergy 1000 and gemHeal 200, energy 900
                // is not below 800, so it becomes 1000.
                if (energy < GameConstants.maxEnergy - GameConstants.gemHeal) {
                    energy += GameConstants.gemHeal;
                } else {
                    energy = GameConstants.maxEnergy;
                }
            }
            hit = true;
            hitType = 4;
        }
        if (player.intersects(spikeSprite)) {
            if (canSpawnSpike) {
                canSpawnSpike = false;
                hurtFlash = true;
                // A spike costs 25 climb.
                climb -= 25;
                if (energy > GameConstants.spikeDamage) {
                    energy -= GameConstants.spikeDamage;
                } else {
                    energy = 0;
                }
            }
            if (energy > GameConstants.maxEnergy) {
                energy = GameConstants.maxEnergy;
            }
            touched = true;
            hit = true;
            hitType = 5;
        }
    }

    public void vibrate(int ms) {
        // Vibrates only when GameMIDlet.midp20 is set; the flag is printed either way.
        if (GameMIDlet.midp20) GameMIDlet.display.vibrate(ms);
        System.out.println("vibration_supported==" + GameMIDlet.midp20);
    }

    public void checkLevelEnd() {
        // Zero energy latches game over; the level-clear test below needs energy above 0.
        if (this.energy == 0) {
            this.gameOverLatch = true;
        }
        if (energy > 0 && climb > UiMetrics.levelHeight * (level + 1)) {//通关判断
            // The climb is capped at the threshold before scoring, so level 0 with levelHeight
            // 1000 and energy 600 adds 1000 + 600 = 1600 to score and to the running total.
            climb = (short) (UiMetrics.levelHeight * (level + 1));
            savedEnergy = energy;
            if (climb < 0) climb = 0;
            score += climb + energy;
            GameState.startTime += score;
            totalScore += score;
            clampScore();
            // The last level goes to win state 20 and resets the saved level to 0. Other levels go
            // to the clear screen in state 18, with the next level's energy, caps and spawn
            // interval ready for startLevel.
            if (level == MAX_LEVELS - 1) {//最后一关
                this.releaseImages(4);
                this.loadImages(0, 20);
                GameState.playState = 20;
                this.dead = true;
                this.finished = true;
                this.bonusScore = 0;
                canvas.playSound((byte) 4);
                level = 0;
                GameState.savedLevel = 0;
                finishStage();
            } else {
                GameState.playState = 18;
                this.levelEnd = true;
                this.canvas.playSound((byte) 4);
                ++level;
                GameState.savedLevel = (byte) level;
                this.ready = false;
                energy = GameConstants.maxEnergy;
                maxSpawn = GameConstants.startLives + GameState.savedLevel / 2;
                elapsed = 0;
                countA = 0;
                limitA = GameConstants.gemLimit - GameState.savedLevel / 2;
                countB = 0;
                limitB = GameConstants.ballLimit - GameState.savedLevel / 2;
                countC = 0;
                limitC = GameConstants.flowerLimit + (GameState.savedLevel + 2);
                countD = 0;
                limitD = GameConstants.mushroomLimit + (GameState.savedLevel + 2);
                countE = 0;
                limitE = GameConstants.spikeLimit + (GameState.savedLevel + 2);
                // For a new level 4 the spawn interval is minSpeed - 8.
                spawnModulo = (short) (GameConstants.minSpeed - (GameState.savedLevel << 1));
                finishStage();
            }
            flowerActive = false;
            ballActive = false;
            mushroomActive = false;
            gemActive = false;
            spikeActive = false;
        }

    }

    private void updatePlayer() {
        // A pending hop counts up and clears after six ticks; the hit flag times out after seven
        // ticks, counting only while no hop is pending.
        if (hopRequested) {
            hopTimer++;
            if (hopTimer > 5) {
                hopTimer = 0;
                hopRequested = false;
                if (extraFlagA) {
                    extraFlagA = false;
                }
                if (extraFlagB) {
                    extraFlagB = false;
                }
            }
        } else if (hit) {
            hitTimer++;
            if (hitTimer > 6) {
                hitTimer = 0;
                hit = false;
                touched = false;
            }
        }
        if (energy > 0) {
            // Climbing, and easing baseY one pixel per tick toward groundY, happen only while
            // energy lasts.
            climb += moveStep;
            if (PlayerBox.baseY > groundY) {
                PlayerBox.baseY--;
            }
            if (PlayerBox.baseY < groundY) {
                PlayerBox.baseY++;
            }
        }
        // Checked every tick, so a clear or game over can follow the climb step at once.
        checkLevelEnd();
        if (energy > 0) {
            if (animFrame >= animFrameCount) {
                animFrame = 1;
            } else {
                animFrame++;
            }
        }
        if (energy > 0) {
            iconTick++;
            if (iconIndex == 0 && iconTick >= 2) {
                iconIndex = 1;
                iconTick = 0;
            } else if (iconIndex == 1 && iconTick >= 2) {
                iconIndex = 2;
                iconTick = 0;
            } else if (iconIndex == 2 && iconTick >= 2) {
                iconIndex = 0;
                iconTick = 0;
            }
        } else {
            // On the first tick at zero energy the scroll values are set and the score floored at
            // 0 once. On later ticks the ball and gem move up, the other objects move down, and
            // the death flags stay set.
            if (!wasHit) {
                scrollY = 0;
                scrollTarget = GameState.screenHeight;
                clampScore();
                wasHit = true;
            }
            if (ballSprite.y > -13) {
                ballSprite.y -= ballSpeed;
            }
            if (gemSprite.y > -11) {
                gemSprite.y -= gemSpeed;
            }
            if (flowerSprite.y > -13) {
                flowerSprite.y += flowerSpeed;
            }
            if (mushroomSprite.y > -18) {
                mushroomSprite.y += mushroomSpeed;
            }
            if (spikeSprite.y > -13) {
                spikeSprite.y += spikeSpeed;
            }
            idleFlag = false;
            deathFall = true;
            PlayerBox.baseY = (short) groundY;
            scrollY = 0;
            scrollTarget = 0;
            spawnDelay = 0;
            scrolling = false;
            dead = true;
        }
        // Spawning stops when energy runs out and in win state 20.
        if (energy > 0 && GameState.playState != 20) {
            spawnObstacles();
        }
    }

    public void spawnObstacles() {
        if (energy > 0) {
            // One spawn per crossing of a multiple of spawnModulo, since spawnLatch blocks repeats
            // until the remainder goes above moveStep. With spawnModulo 37 and moveStep 3, climb
            // 74 spawns, 77 (remainder 3) neither spawns nor releases, and 80 releases.
            if (climb % spawnModulo < moveStep && !spawnLatch) {
                spawnLatch = true;
                spawnCount++;
                spawnType = rng.nextInt(5);
                if (spawnType < 0) {
                    spawnType *= -1;
                }
                // Below level 3, mushroom and spike types become flower or ball in turn by
                // spawnCount parity.
                if ((spawnType == 2 || spawnType == 3) && level < 3) {
                    spawnType = spawnCount % 2 == 0 ? 0 : 1;
                }
                // A type whose object is still on screen is turned into 5, which places nothing.
                if (gemSprite.y > 0 && gemSprite.y < GameState.screenHeight && spawnType == 4) {
                    spawnType = 5;
                }
                if (ballSprite.y > 0 && ballSprite.y < GameState.screenHeight && spawnType == 1) {
                    spawnType = 5;
                }
                if (flowerSprite.y > 0 && flowerSprite.y < GameState.screenHeight) {
                    if (spawnType == 0) {
                        spawnType = 5;
                    }
                    hasVibrated = 0;
                }
                if (mushroomSprite.y > 0 && mushroomSprite.y < GameState.screenHeight) {
                    if (spawnType == 2) {
                        spawnType = 5;
                    }
                    hasVibrated = 0;
                }
                if (spikeSprite.y > 0 && spikeSprite.y < GameState.screenHeight) {
                    if (spawnType == 3) {
                        spawnType = 5;
                    }
                    hasVibrated = 0;
                }
                // 超过本关数量上限则不再生成该类物体
                switch (spawnType) {
                    case 0:
                        if (countC < limitC) {
                            countC++;
                            break;
                        }
                        spawnType = 5;
                        break;
                    case 1:
                        if (countB < limitB) {
                            countB++;
                            break;
                        }
                        spawnType = 5;
                        break;
                    case 2:
                        if (countD < limitD) {
                            countD++;
                            break;
                        }
                        spawnType = 5;
                        break;
                    case 3:
                        if (countE < limitE) {
                            countE++;
                            break;
                        }
                        spawnType = 5;
                        break;
                    case 4:
                        if (countA < limitA) {
                            countA++;
                            break;
                        }
                        spawnType = 5;
                        break;
                    default:
                        break;
                }
            } else {
                // Between crossings nothing is placed.
                spawnType = 5;
                if (climb % spawnModulo > moveStep) {
                    spawnLatch = false;
                }
            }
            groundLevel = UiMetrics.hiddenOffsetY;
            // Placing an object only sets its x and guard, and it starts falling from its parked
            // y. Flowers fall at the player's centre, mushrooms and spikes on the player's third
            // of the screen, and balls and gems on the other third: with a 240 px screen and baseX
            // 150, mushrooms go to 160 and balls to 80.
            if (spawnType == 0 && flowerSprite.y <= groundLevel) {
                flowerSprite.x = (short) (PlayerBox.baseX + (playerImage.getWidth() / GameConstants.playerFrames >> 1));
                canSpawnFlower = true;
                flowerActive = true;
            }
            // An active object falls until it is within 10 px of the bottom, then returns to its
            // parked y above groundLevel and goes inactive.
            if (flowerSprite.y <= GameState.screenHeight - 10 && flowerActive) {
                flowerSprite.y += flowerSpeed;
            } else {
                flowerSprite.y = (short) (groundLevel - flowerImage.getHeight());
                flowerActive = false;
            }
            if (spawnType == 2 && mushroomSprite.y <= groundLevel) {
                mushroomSprite.x = (short) (PlayerBox.baseX > GameState.screenWidth >> 1 ? GameState.screenWidth * 2 / 3 : GameState.screenWidth * 1 / 3);
                canSpawnMushroom = true;
                mushroomActive = true;
            }
            if (mushroomSprite.y <= GameState.screenHeight - 10 && mushroomActive) {
                mushroomSprite.y += mushroomSpeed;
            } else {
                mushroomSprite.y = (short) (groundLevel - 18);
                mushroomActive = false;
            }
            if (spawnType == 1 && ballSprite.y <= groundLevel) {
                ballSprite.x = (short) (PlayerBox.baseX < GameState.screenWidth >> 1 ? GameState.screenWidth * 2 / 3 : GameState.screenWidth * 1 / 3);
                canSpawnBall = true;
                ballActive = true;
            }
            if (ballSprite.y <= GameState.screenHeight - 10 && ballActive) {
                ballSprite.y += ballSpeed;
            } else {
                ballSprite.y = (short) (groundLevel - 13);
                ballActive = false;
            }
            if (spawnType == 4 && gemSprite.y <= groundLevel) {
                gemSprite.x = (short) (PlayerBox.baseX < GameState.screenWidth >> 1 ? GameState.screenWidth * 2 / 3 : GameState.screenWidth * 1 / 3);
                canSpawnGem = true;
                gemActive = true;
            }
            if (gemSprite.y <= GameState.screenHeight - 10 && gemActive) {
                gemSprite.y += gemSpeed;
            } else {
                gemSprite.y = (short) (groundLevel - 11);
                gemActive = false;
            }
            if (spawnType == 3 && spikeSprite.y <= groundLevel) {
                spikeSprite.x = (short) (PlayerBox.baseX > GameState.screenWidth >> 1 ? GameState.screenWidth * 2 / 3 : GameState.screenWidth * 1 / 3);
                canSpawnSpike = true;
                spikeActive = true;
            }
            if (spikeSprite.y <= GameState.screenHeight - 10 && spikeActive) {
                spikeSprite.y += spikeSpeed;
            } else {
                spikeSprite.y = (short) (groundLevel - 13);
                spikeActive = false;
            }
        }
    }

    private void clampScore() {
        if (score < 0) score = 0;
    }

    private void setLevelSpeeds() {
        // Fall speeds grow with the level, with flowers one step slower from level 5 on. moveStep
        // is gemBaseSpeed + 2 on levels 0–1, gemBaseSpeed on 2–4 and gemSpeed from 5; with
        // gemBaseSpeed 2 that gives 4, 2 and 7 at levels 0, 3 and 5.
        if (GameState.savedLevel < 5) {
            flowerSpeed = UiMetrics.baseFallSpeed + level;
        } else {
            flowerSpeed = UiMetrics.baseFallSpeed + (level - 1);
        }
        mushroomSpeed = GameConstants.mushroomBaseSpeed + (level - 1);
        spikeSpeed = mushroomSpeed;
        ballSpeed = GameConstants.ballBaseSpeed + level;
        gemSpeed = GameConstants.gemBaseSpeed + level;
        speedLevel = (short) (2 + (level >> 1));
        animFrameCount = 8;
        if (GameState.savedLevel <= 1) {
            moveStep = (short) (GameConstants.gemBaseSpeed + 2);
        } else if (GameState.savedLevel > 1 && GameState.savedLevel < 5) {
            moveStep = (short) GameConstants.gemBaseSpeed;
        } else {
            moveStep = (short) gemSpeed;
        }
    }

    private void addBonus() {
        // Counts only while alive and before the level ends.
        if (energy > 0 && !levelEnd) {
            rawBonus += 100;
            bonusScore = (short) (rawBonus / 1000);
        }
    }

    /**
     * Has no body, so the calls from updateInput change nothing.
     */
    private void idleHook() {
    }

    // 按裁剪区域绘制图片中的一帧
    public void drawClipped(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height) {
        // Clamps the source rectangle to the image, limits the clip to the destination box, and
        // draws the whole image shifted so that the source region lands at x, y. With srcX 60 and
        // width 30 on a 120 px strip, the image is drawn at x - 60 and only columns 60–89 show.
        if (srcX < 0) srcX = 0;
        if (srcY < 0) srcY = 0;
        if (srcX + width > image.getWidth()) width = image.getWidth() - srcX;
        if (srcY + height > image.getHeight()) height = image.getHeight() - srcY;
        g.setClip(x, y, width, height);
        g.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);//恢复全屏裁剪区域
    }

    public static void loadSlotCoords() {
        // Needs framesA loaded with at least five entries; it runs on every drawHud call, so slot
        // 4 follows the player.
        sprW = PlayerBox.extentX;
        sprH = PlayerBox.extentY;
        GameScreen.dyHeight = GameScreen.framesA[0].getHeight(0);
        GameScreen.dyWidth = GameScreen.framesA[4].getWidth(4);
        GameScreen.spriteHeightB = GameScreen.framesA[1].getHeight(1);
        GameScreen.spriteWidthB = GameScreen.framesA[1].getWidth(1);
        GameScreen.centerOffX = (GameScreen.framesA[4].width - GameScreen.framesA[4].width) / 2;
        GameScreen.centerOffY = (GameScreen.framesA[4].height - GameScreen.framesA[4].height) / 2;
        // Slots 2 and 3 sit near the bottom left and bottom right, four and a half frame heights
        // up; slot 5 is at the top right.
        GameScreen.slotX[2] = GameScreen.spriteHeightB - GameScreen.dyHeight >> 1;
        GameScreen.slotY[2] = GameState.screenHeight - (GameScreen.dyHeight << 2) - (GameScreen.dyHeight >> 1);
        GameScreen.slotX[3] = GameState.screenWidth - GameScreen.dyWidth - (GameScreen.spriteHeightB - GameScreen.dyHeight >> 1);
        GameScreen.slotY[3] = GameState.screenHeight - (GameScreen.dyHeight << 2) - (GameScreen.dyHeight >> 1);
        GameScreen.slotX[4] = PlayerBox.baseX;
        GameScreen.slotY[4] = PlayerBox.baseY;
        GameScreen.slotX[5] = GameState.screenWidth - GameScreen.dyWidth;
        GameScreen.slotY[5] = GameScreen.dyHeight;
    }

    public static void drawHud(Graphics g) {
        // The three fixed framesB frames are drawn at slots 2, 3 and 5 on every call.
        GameScreen.loadSlotCoords();
        framesB[0].draw(g, slotX[2], slotY[2], 0);
        framesB[4].draw(g, slotX[3], slotY[3], 0);
        framesB[2].draw(g, slotX[5], slotY[5], 0);
        // The overlay is centred on its slot by half the size difference between the two frames.
        if (MainCanvas.actionTaken && kind != 4 && kind != 0)
            framesA[kindIndex].draw(g, slotX[kind] - (spriteWidthB - dyWidth >> 1), slotY[kind] - (spriteHeightB - dyHeight >> 1), tint);
    }

    public static void setKind(int i) {
        // Only kinds 2 and 3 change kindIndex, to 1 and 5; any other kind keeps the previous
        // index.
        kind = i;
        switch (kind) {
            case 2:
                kindIndex = 1;
                break;
            case 3:
                kindIndex = 5;
                break;
            default:
                break;
        }
    }
}
