/*
 * Runs the game screen. A background thread steps the engine with elapsed milliseconds about every
 * 50 ms and repaints. Key events set public held-state flags for the five game actions. Paint
 * draws the engine's scene with a status line on top. The loop runs after start and ends on stop,
 * on game over, or when the thread is interrupted.
 */
package com.dalnevia.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {
   public boolean upPressed;
   public boolean downPressed;
   public boolean leftPressed;
   public boolean rightPressed;
   public boolean firePressed;
   public GameEngine engine;
   private GameMIDlet midlet;
   private volatile boolean running;

   public GameCanvas(GameMIDlet midlet, SaveManager saveManager,
           boolean resume) {
      this.midlet = midlet;
      engine = new GameEngine(this, saveManager, resume);
      addCommand(new Command("Save", Command.SCREEN, 1));
      setCommandListener(midlet);
   }

   public void start() {
      running = true;
      new Thread(this).start();
   }

   public void stop() {
      running = false;
   }

   public void run() {
      long start = System.currentTimeMillis();
      // The engine always gets the milliseconds since this loop began, not since the previous
      // step, so the 50 ms sleep gives times near 0, 50, 100 and so on.
      while (running) {
         engine.update((int) (System.currentTimeMillis() - start));
         // On game over the loop ends and the high-score screen is shown from this thread.
         if (engine.gameOver) {
            running = false;
            midlet.showHighScores();
         }
         repaint();
         try {
            Thread.sleep(50);
         } catch (InterruptedException e) {
            running = false;
         }
      }
   }

   protected void keyPressed(int keyCode) {
      // getGameAction maps the device key to a game action; keys mapped to any other action change
      // no flag in setKey.
      setKey(getGameAction(keyCode), true);
   }

   protected void keyReleased(int keyCode) {
      setKey(getGameAction(keyCode), false);
   }

   private void setKey(int action, boolean pressed) {
      switch (action) {
         case UP:
            upPressed = pressed;
            break;
         case DOWN:
            downPressed = pressed;
            break;
         case LEFT:
            leftPressed = pressed;
            break;
         case RIGHT:
            rightPressed = pressed;
            break;
         case FIRE:
            firePressed = pressed;
            break;
      }
   }

   protected void paint(Graphics g) {
      engine.paint(g);
      g.setColor(0xFFFFFF);
      g.drawString("Score " + engine.player.experience + "  Lives " +
            engine.player.level + "  Level " + (engine.currentLevel + 1),
            2, 2, Graphics.TOP | Graphics.LEFT);
   }
}
