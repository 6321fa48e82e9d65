/*
 * Runs one game session: the constructor loads every image through the save manager, builds the
 * player, reads the trajectories, restores saved progress when asked to, and loads the current
 * level's sprite groups. Each call to update(time) spawns the groups that are due, then moves the
 * player, shots, enemies, bonuses and explosions, resolves hits, and loads the next level once the
 * current one is over. The level clock is time minus levelStart, so startLevel and the resume code
 * set levelStart to choose when groups appear. update, save and paint are synchronized on the
 * engine, so a paint never sees a half-finished update.
 */
package com.dalnevia.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameEngine {
   // filled by SaveManager.loadLevel and loadProgress
   public int levelType;
   /**
    * Sprites left alive in each group, indexed by a sprite's group; kill decrements it, and the
    * group's bonus drops when it reaches zero.
    */
   public int[] groupSpriteCounts;
   /**
    * Bonus kind of each group: 0 drops nothing, 1 uses the first bonus image, and any other kind
    * uses bonusImages[kind - 4], so kind 5 takes the second image and kind 6 the third.
    */
   public int[] groupKinds;
   /**
    * Level time that must pass before the level can end; it is compared with time minus
    * levelStart.
    */
   public int levelLength;
   public int currentLevel;
   /**
    * Count of groups already spawned in this level; save() stores it, and a resumed game drops
    * that many groups from the front of the queue.
    */
   public int levelProgress;

   // by enemy type: boule, cone, coneE, mine, mini boss, big boss
   private static final int[] ENEMY_IMAGES = {30, 34, 35, 60, 62, 21};
   /**
    * Frame count of each enemy type, also used to wrap a spawn's starting frame.
    */
   private static final int[] ENEMY_FRAMES = {3, 1, 1, 2, 1, 1};
   /**
    * Starting hit points, and also the kill score: a cone (2) killed at multiplier 1 is worth 100
    * * 2 * 1 = 200.
    */
   private static final int[] HIT_POINTS = {1, 2, 2, 3, 15, 40};

   public Player player;
   /**
    * Kept in spawn order: update only ever checks the first group.
    */
   public Vector groups = new Vector();      // sprite groups still to spawn
   public Vector shots = new Vector();
   public Vector enemies = new Vector();
   public Vector explosions = new Vector();
   public Vector bonuses = new Vector();
   public boolean gameOver;
   private GameCanvas canvas;
   private SaveManager saveManager;
   /**
    * Read once in the constructor: index 0 gates type 4 spawns, 2 gates type 5 spawns, 1 gates
    * kind 6 bonuses and 3 gates kind 1 bonuses.
    */
   private boolean[] flags = new boolean[4]; // boss, spiral, big boss, weapon
   /**
    * Indexed by the second byte of a group's frames in spawnShapeOne.
    */
   private int[][][] trajectories;
   /**
    * Subtracted from update's time to get level time; it is negative after a resume, so the next
    * group comes due on the first update.
    */
   private int levelStart;
   private Image background;
   /**
    * Indexed by enemy type, in the same order as the tables above.
    */
   private Image[][] enemyImages = new Image[6][];
   private Image[] bigBossMask;
   private Image[] explosionImages;
   private Image[][] bonusImages;

   public GameEngine(GameCanvas canvas, SaveManager saveManager,
           boolean resume) {
      this.canvas = canvas;
      this.saveManager = saveManager;
      // Flags are read before any level loads, because spawn checks them.
      saveManager.readFlags(flags);
      for (int i = 0; i < 6; i++) {
         enemyImages[i] = loadImages(ENEMY_IMAGES[i], ENEMY_FRAMES[i]);
      }
      bigBossMask = loadImages(22, 1);
      explosionImages = loadImages(37, 3);
      bonusImages = new Image[][] {loadImages(27, 1), loadImages(28, 1),
            loadImages(29, 1)};
      Image[][] weapons = new Image[5][];
      for (int i = 0; i < 5; i++) {
         weapons[i] = loadImages(77 + 3 * i, 3);
      }
      Image[] masks = loadImages(95, 2);
      // a mask for each frame of either animation: the shield can flash too
      Image[] shipMasks = {masks[0], masks[1], masks[0], masks[1]};
      player = new Player(canvas, 0, loadImages(93, 2), shipMasks,
            new int[] {2, 4}, 1, loadImages(64, 4), weapons, true, 0, 100);
      trajectories = saveManager.loadTrajectories();
      // loadProgress runs only when resume is true, and a store with no saved game makes it return
      // false, giving a new game.
      boolean resumed = resume && saveManager.loadProgress(player, this);
      // Comes after loadProgress, because the restored currentLevel decides which level and
      // background are loaded.
      startLevel(0);
      if (resumed) {
         // the groups before levelProgress have been played already
         for (int i = 0; i < levelProgress && !groups.isEmpty(); i++) {
            groups.removeElementAt(0);
         }
         // the clock starts at the next group, or at the level's end
         levelStart = -levelLength;
         if (!groups.isEmpty()) {
            levelStart = -((SpriteGroup) groups.firstElement()).appearAt;
         }
      }
      player.reset(true, 0, false);
   }

   /**
    * Loads count images from consecutive indices, first to first + count - 1.
    */
   private Image[] loadImages(int first, int count) {
      Image[] result = new Image[count];
      for (int i = 0; i < count; i++) {
         result[i] = saveManager.loadImage(first + i);
      }
      return result;
   }

   /**
    * Level numbers past the stored count wrap around: with 2 levels, currentLevel 3 loads level 1
    * over background 45, and the backgrounds repeat every 8 levels.
    */
   private void startLevel(int time) {
      // Groups are cleared first so loadLevel's groups replace the old queue instead of adding to
      // it.
      groups.removeAllElements();
      saveManager.loadLevel(currentLevel % saveManager.getLevelCount(), this);
      background = saveManager.loadImage(42 + currentLevel % 8);
      levelStart = time;
   }

   public void addSpriteGroup(byte group, int appearAt, byte shape, int count,
           int[][] positions, int[] speeds, int enemyType, byte[][] frames) {
      groups.addElement(new SpriteGroup(group, appearAt, shape, count,
            positions, speeds, enemyType, frames, this));
   }

   /**
    * Returns null, adding nothing, when the type is a mini boss or big boss and its option is off.
    * Otherwise the enemy joins enemies before the caller sets its motion, and frames needs at
    * least one element.
    */
   private Sprite spawn(byte group, int x, int y, int enemyType, byte[] frames) {
      if ((enemyType == 4 && !flags[0]) || (enemyType == 5 && !flags[2])) {
         return null;
      }
      Image[] flash = enemyImages[enemyType];
      if (enemyType == 5) {
         // The big boss flashes with its own mask, while every other type flashes with its normal
         // images.
         flash = bigBossMask;
      }
      Sprite enemy = new Sprite(group, x, y, 0, enemyImages[enemyType], flash,
            new int[] {ENEMY_FRAMES[enemyType]}, true, false, 0, false, 150);
      // Wraps the starting frame into range: a mine (2 frames) with frames[0] = 5 starts on frame
      // 1.
      enemy.frameIndex = frames[0] % ENEMY_FRAMES[enemyType];
      enemy.type = enemyType;
      enemy.hitPoints = HIT_POINTS[enemyType];
      enemies.addElement(enemy);
      return enemy;
   }

   /**
    * Moves straight down at speed.
    */
   public void spawnDefaultShape(byte group, int x, int y, int speed,
           int enemyType, byte[] frames) {
      Sprite enemy = spawn(group, x, y, enemyType, frames);
      if (enemy != null) {
         enemy.dy = speed;
      }
   }

   public void spawnShapeOne(byte group, int x, int y, int speed,
           int enemyType, byte[] frames) {
      Sprite enemy = spawn(group, x, y, enemyType, frames);
      if (enemy != null) {
         // The group's second frame byte picks the trajectory, so frames must have at least two
         // elements.
         enemy.setTrajectory(trajectories[frames[1]], speed);
      }
   }

   /**
    * Moves diagonally down and to the right at speed on both axes.
    */
   public void spawnShapeTwo(byte group, int x, int y, int speed,
           int enemyType, byte[] frames) {
      Sprite enemy = spawn(group, x, y, enemyType, frames);
      if (enemy != null) {
         enemy.dx = speed;
         enemy.dy = speed;
      }
   }

   /**
    * Moves diagonally down and to the left.
    */
   public void spawnShapeThree(byte group, int x, int y, int speed,
           int enemyType, byte[] frames) {
      Sprite enemy = spawn(group, x, y, enemyType, frames);
      if (enemy != null) {
         enemy.dx = -speed;
         enemy.dy = speed;
      }
   }

   /**
    * Aims at the player's position at spawn time and scales the move so its larger axis equals
    * speed.
    */
   public void spawnShapeFour(byte group, int x, int y, int speed,
           int enemyType, byte[] frames) {
      Sprite enemy = spawn(group, x, y, enemyType, frames);
      if (enemy != null) {
         // towards where the player is now
         int tx = player.x - x;
         int ty = player.y - y;
         // Example: 50 right and 100 down at speed 4 gives m = 100, dx = 4 * 50 / 100 = 2 and dy =
         // 4; the max with 1 avoids dividing by zero when the enemy spawns on the ship.
         int m = Math.max(1, Math.max(Math.abs(tx), Math.abs(ty)));
         enemy.dx = speed * tx / m;
         enemy.dy = speed * ty / m;
      }
   }

   /**
    * There is no top check, so enemies that start above the screen (for example at y = -17) are
    * kept while they move down into view.
    */
   private boolean offScreen(Sprite s) {
      return s.y > canvas.getHeight() || s.x + s.frameWidth < 0 ||
            s.x > canvas.getWidth();
   }

   public synchronized void update(int time) {
      if (gameOver) {
         return;
      }
      int levelTime = time - levelStart;
      // Spawns every group that is due in one tick and stops at the first one whose spawn returns
      // false, which relies on the queue being in time order.
      while (!groups.isEmpty() &&
             ((SpriteGroup) groups.firstElement()).spawn(levelTime)) {
         groups.removeElementAt(0);
         levelProgress++;
      }
      player.update(time);
      // Keys move the ship only once its entry animation is over, or while the shield is on.
      if (player.animDone || player.specialActive) {
         player.moveByKeys(canvas);
      }
      // Called on every tick while fire is held; each of these calls decides for itself whether it
      // acts now, as fire does with its interval.
      if (canvas.firePressed) {
         player.fire(shots, time, false);
         player.fireSpread(shots, time);
         player.activateSpecial(time);
      }
      // Walks backwards so that removeElementAt does not skip the next element.
      for (int i = shots.size() - 1; i >= 0; i--) {
         Shot shot = (Shot) shots.elementAt(i);
         shot.update(time);
         // A shot is dropped when it leaves by the top, left or right edge, or when it hits an
         // enemy.
         if (shot.y + shot.getHeight() < 0 || shot.x + shot.getWidth() < 0 ||
             shot.x > canvas.getWidth() || hitEnemy(shot, time)) {
            shots.removeElementAt(i);
         }
      }
      // Stops as soon as loseLife ends the game; kill removes only the current element, so the
      // backwards walk stays valid.
      for (int i = enemies.size() - 1; i >= 0 && !gameOver; i--) {
         Sprite enemy = (Sprite) enemies.elementAt(i);
         enemy.update(time);
         if (offScreen(enemy)) {
            enemies.removeElementAt(i);
         } else if (player.collidesWith(enemy.hitX, enemy.hitY,
                 enemy.hitWidth, enemy.hitHeight)) {
            // With the shield on, a touch kills the enemy and makes the ship flash instead of
            // costing a life.
            if (player.specialActive) {
               kill(enemy, time);
               player.flashing = true;
               player.flashTime = time;
            } else if (player.animDone) {
               loseLife(time);
            }
         }
      }
      for (int i = bonuses.size() - 1; i >= 0; i--) {
         PowerUp bonus = (PowerUp) bonuses.elementAt(i);
         bonus.update(time);
         if (player.collidesWith(bonus.hitX, bonus.hitY,
                 bonus.hitWidth, bonus.hitHeight)) {
            player.applyPowerUp(bonus);
            bonuses.removeElementAt(i);
         } else if (offScreen(bonus)) {
            bonuses.removeElementAt(i);
         }
      }
      for (int i = explosions.size() - 1; i >= 0; i--) {
         if (!((Sprite) explosions.elementAt(i)).update(time)) {
            explosions.removeElementAt(i);
         }
      }
      // A level ends only when its time has passed, no group is waiting and no enemy is left, so
      // off-screen escapes count as cleared.
      if (levelTime > levelLength && groups.isEmpty() && enemies.isEmpty()) {
         saveManager.advanceLevel();
         currentLevel++;
         // Progress is reset before startLevel so the new level counts its groups from zero.
         levelProgress = 0;
         startLevel(time);
      }
   }

   /**
    * Only the first overlapping enemy in list order takes the hit; edges are inclusive, so
    * touching counts. The shot is used up even when the enemy survives.
    */
   private boolean hitEnemy(Shot shot, int time) {
      for (int i = 0; i < enemies.size(); i++) {
         Sprite enemy = (Sprite) enemies.elementAt(i);
         if (shot.x <= enemy.hitX + enemy.hitWidth &&
             shot.x + shot.getWidth() >= enemy.hitX &&
             shot.y <= enemy.hitY + enemy.hitHeight &&
             shot.y + shot.getHeight() >= enemy.hitY) {
            enemy.hitPoints -= shot.power;
            if (enemy.hitPoints <= 0) {
               kill(enemy, time);
            } else {
               enemy.flashing = true;
               enemy.flashTime = time;
            }
            return true;
         }
      }
      return false;
   }

   /**
    * Scores, replaces the enemy with an explosion and updates its group's count. Explosions use
    * group -1, so they never touch a group's count.
    */
   private void kill(Sprite enemy, int time) {
      enemies.removeElement(enemy);
      player.addExperience(100 * HIT_POINTS[enemy.type] * player.multiplier);
      Sprite explosion = new Sprite(-1, enemy.x, enemy.y, 0, explosionImages,
            explosionImages, new int[] {3}, false, true, 0, false, 100);
      explosion.startTime = time;
      explosions.addElement(explosion);
      groupSpriteCounts[enemy.group]--;
      int kind = groupKinds[enemy.group];
      // the last of a group drops its bonus, if the options allow it
      if (groupSpriteCounts[enemy.group] == 0 && kind != 0 &&
          (kind != 6 || flags[1]) && (kind != 1 || flags[3])) {
         bonuses.addElement(new PowerUp(kind, enemy.x, enemy.y,
               bonusImages[kind == 1 ? 0 : kind - 4]));
      }
   }

   private void loseLife(int time) {
      // level counts spare lives, so a hit at level 0 ends the game.
      if (player.level == 0) {
         gameOver = true;
         // The false first argument makes hasSavedGame report no saved game afterwards, so the
         // menu cannot resume a lost game.
         saveManager.saveProgress(false, player, currentLevel,
               player.experience, 0);
         saveManager.addHighScore(player.experience);
      } else {
         player.level--;
         // Resetting restarts the entry animation, which protects the ship until animDone is set
         // again.
         player.reset(false, time, true);
      }
   }

   public synchronized void save() {
      // Stores currentLevel and levelProgress so the constructor can skip groups that were already
      // spawned when the game resumes.
      saveManager.saveProgress(true, player, currentLevel, 0, levelProgress);
   }

   /**
    * Draws in layers, later ones on top: background, enemies, bonuses, explosions, shots, then the
    * ship.
    */
   public synchronized void paint(Graphics g) {
      g.drawImage(background, 0, 0, 0);
      Vector[] sprites = {enemies, bonuses, explosions};
      for (int i = 0; i < sprites.length; i++) {
         for (int j = 0; j < sprites[i].size(); j++) {
            ((Sprite) sprites[i].elementAt(j)).paint(g);
         }
      }
      for (int i = 0; i < shots.size(); i++) {
         ((Shot) shots.elementAt(i)).paint(g);
      }
      if (player.isOnScreen(canvas)) {
         player.paint(g);
      }
   }
}
