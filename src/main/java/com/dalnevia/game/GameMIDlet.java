/*
 * Drives the application's screens. startApp opens the record store once and shows the main menu,
 * and commandAction routes every command from the menu, options, high-score and game screens. New
 * game or Resume builds a GameCanvas and starts its thread; the canvas's Save command stops it,
 * saves through the engine and returns to the menu. Option checkboxes and high scores are read
 * from and written to the shared SaveManager.
 */
package com.dalnevia.game;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements CommandListener {
   private static final String[] OPTIONS = {"Boss", "Spiral", "Big boss",
         "Weapon"};
   public SaveManager saveManager = new SaveManager();
   public List menu;
   public List options;
   public List highScores;
   public GameCanvas canvas;
   private Display display;
   Command okCommand = new Command("OK", Command.OK, 1);
   Command backCommand = new Command("Back", Command.BACK, 1);

   protected void startApp() {
      display = Display.getDisplay(this);
      // The menu null test runs the setup only on the first call, so a later startApp after a
      // pause keeps the current screen; a result of 4 from openStore shows an error alert and no
      // menu.
      if (menu == null) {
         if (saveManager.openStore(new int[2]) == 4) {
            display.setCurrent(new Alert("Dalnevia",
                  "The record store cannot be opened.", null,
                  AlertType.ERROR));
         } else {
            showMenu();
         }
      }
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      if (canvas != null) {
         canvas.stop();
      }
   }

   private void show(Displayable screen) {
      screen.setCommandListener(this);
      display.setCurrent(screen);
   }

   public void showMenu() {
      // The list is rebuilt on each call so that Resume appears only while the save manager
      // reports a saved game.
      menu = new List("Dalnevia", List.IMPLICIT);
      menu.append("New game", null);
      if (saveManager.hasSavedGame()) {
         menu.append("Resume", null);
      }
      menu.append("Options", null);
      menu.append("High scores", null);
      menu.append("Exit", null);
      show(menu);
   }

   public void showOptions() {
      options = new List("Options", List.MULTIPLE, OPTIONS, null);
      // The four flag slots match the four OPTIONS entries in order, both when read here and when
      // saved from the OK command.
      boolean[] flags = new boolean[4];
      saveManager.readFlags(flags);
      options.setSelectedFlags(flags);
      options.addCommand(okCommand);
      options.addCommand(backCommand);
      show(options);
   }

   public void showHighScores() {
      int[] scores = new int[10];
      String[] names = new String[10];
      boolean[] newHiscore = new boolean[10];
      saveManager.getHighScores(scores, names, newHiscore);
      highScores = new List("High scores", List.IMPLICIT);
      for (int i = 0; i < 10; i++) {
         String row = (i + 1) + ". " + names[i] + "  " + scores[i];
         // A row flagged in newHiscore gets a trailing NEW after its rank, name and score.
         if (newHiscore[i]) {
            row += "  NEW";
         }
         highScores.append(row, null);
      }
      highScores.addCommand(backCommand);
      show(highScores);
   }

   public void startGame(boolean resume) {
      canvas = new GameCanvas(this, saveManager, resume);
      display.setCurrent(canvas);
      canvas.start();
   }

   public void commandAction(Command c, Displayable d) {
      if (d == menu) {
         // Items are matched by text rather than index because Resume, when present, shifts the
         // later entries; anything unmatched, which leaves only Exit, quits.
         String item = menu.getString(menu.getSelectedIndex());
         if (item.equals("New game") || item.equals("Resume")) {
            startGame(item.equals("Resume"));
         } else if (item.equals("Options")) {
            showOptions();
         } else if (item.equals("High scores")) {
            showHighScores();
         } else {
            destroyApp(true);
            notifyDestroyed();
         }
      } else if (d == canvas) {
         // the game screen's only command: Save
         canvas.stop();
         canvas.engine.save();
         showMenu();
      } else {
         // The remaining screens are the options and high-score lists; only OK on options stores
         // the ticked flags, while Back or selecting a score row just returns to the menu.
         if (c == okCommand) {
            boolean[] flags = new boolean[4];
            options.getSelectedFlags(flags);
            saveManager.saveFlags(flags[0], flags[1], flags[2], flags[3], 0);
         }
         showMenu();
      }
   }
}
