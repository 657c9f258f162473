/*
 * Static helpers shared by the application's Swing UI: scale-aware spacing, path and URL building,
 * file-readability probes, key and license checks, and look-and-feel, locale and font setup.
 * Nearly every literal comes from stringTable, which is decoded once at class load by decodeChars
 * and then decodeString, so methods refer to entries only by index. initLookAndFeel may change the
 * default locale and the scale, and buildLocaleUrl and applyFonts later read Locale.getDefault().
 * applyFonts stores the chosen font in currentFont for getFont. applyState, the one instance
 * method, replaces the static disabledIds and flagged that isAllowed and isFlagged read.
 */
package com.brabeza.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.AppState;
import com.brabeza.SaveException;

public class AppEnvironment implements AppStateListener {

   public static final Color grayColor = Color.lightGray;
   public static final Color blueColor = Color.blue;
   /**
    * Stays null until applyFonts runs, so getFont returns null before then.
    */
   private static Font currentFont = null;
   /**
    * Multiplier used by scaled(); 1.0 unless initLookAndFeel takes the non-zero platform branch,
    * which sets 1.2.
    */
   private static float scale = 1.0F;


   public static float getScale() {
      return scale;
   }
   protected static void setScale(float value) {
      scale = value;
   }
   /**
    * Example: with scale 1.2, scaled(10.0F) gives 12.0; with the default 1.0 it returns the input
    * unchanged.
    */
   public static float scaled(float value) {
      return value * scale;
   }
   /**
    * Returns the text before the last separator, with the separator appended if asked. A path with
    * no separator makes lastIndexOf return -1, so substring throws; a null path also throws.
    * Either way the catch leaves the result as an empty string.
    */
   public static String getParentPath(String path, boolean withSeparator) {
      String parent = "";

      try {
         int index = path.lastIndexOf(StringDecoder.separator);
         parent = path.substring(0, index) + (withSeparator?StringDecoder.separator:"");
      } catch (Exception e) {
         ;
      }

      return parent;
   }
   public static String getBaseName(String path) {
      int notFound = -1;
      String name = "";
      // notFound mirrors lastIndexOf's -1, so a path with no separator skips the block and yields
      // an empty name.
      int index = path.lastIndexOf(StringDecoder.separator);

      if(index > notFound) {
         for(name = path.substring(index + 1, path.length()); name.endsWith(""); name = name.substring(0, name.length() - 1)) {
            ;
         }
      }

      return name;
   }
   public static JButton createButton(String text, ActionListener listener) {
      JButton button = new JButton(text);
      // The button's label doubles as its action command, so a listener shared by several buttons
      // can tell them apart by label.
      button.setActionCommand(text);
      button.addActionListener(listener);
      return button;
   }
   public static Component createHorizontalGap() {
      return createHorizontalSpacer(5);
   }
   public static Component createHorizontalSpacer(int width) {
      return Box.createRigidArea(new Dimension(width, 0));
   }
   public static Component createVerticalGap() {
      // The gap follows the UI scale, and the int cast truncates: at scale 1.0 this is 10 pixels,
      // at 1.2 it is 12.
      return createVerticalSpacer((int)AppEnvironment.scaled(10.0F));
   }
   public static Component createVerticalSpacer(int height) {
      return Box.createRigidArea(new Dimension(0, height));
   }

   public static String getInstallDirectory() {
      // Built by plain concatenation onto SPVFrame's root path, so any separators must already be
      // inside the table entries.
      return SPVFrame.getRootPath() + stringTable[34];
   }

   public static String getDataDirectory() {
      return getInstallDirectory() + stringTable[9];
   }

   public static String getBaseDirectory() {
      return SPVFrame.getRootPath() + stringTable[23];
   }

   /**
    * Builds a URL-like string: table prefix, a root taken from a system property, configPath, a
    * locale-chosen folder, then a fixed entry, each joined by the separator. The folder defaults
    * to entry 15 and is replaced only when the default locale exactly equals one of the listed
    * Locales constants.
    */
   public static String buildLocaleUrl() {
      String root = System.getProperty(stringTable[11]);
      String folder = stringTable[15];
      Locale locale = Locale.getDefault();

      if(locale.equals(Locales.primary) || locale.equals(Locales.primaryVariant) || locale.equals(Locales.primaryRegion)) {
         folder = stringTable[12];
      } else if(locale.equals(Locales.secondary) || locale.equals(Locales.secondaryVariant)) {
         folder = stringTable[16];
      } else if(locale.equals(Locales.tertiary)) {
         folder = stringTable[13];
      }

      String middle = "";
      // Inserts a separator only when the root lacks one, so the root is never followed by two
      // separators.
      if(!root.endsWith(StringDecoder.separator)) {
         middle = StringDecoder.separator;
      }

      middle = middle + configPath;
      return stringTable[10] + root + middle + folder + StringDecoder.separator + stringTable[14] + StringDecoder.separator;
   }

   /**
    * Looks for the data file in the configured data location first and logs which location was
    * used.
    */
   public static String resolveDataFile() {
      AppDataLocation location = new AppDataLocation(AppConfig.getDataRoot(), AppConfig.getDataSubdir());
      String path = location.getPath() + File.separator + stringTable[3];
      File file = new File(path);

      if(file.exists()) {
         Logger.info(stringTable[6]);
         return file.getPath();
      }

      // Fallback is the same file name under a directory read from a system property plus a fixed
      // subfolder.
      String fallback = System.getProperty(stringTable[5]) + File.separator + stringTable[1] + File.separator + stringTable[3];
      File fallbackFile = new File(fallback);
      // A missing fallback is logged as an error, but its path is still returned, so callers get a
      // path that may not exist.
      if(!fallbackFile.exists()) {
         Logger.error(stringTable[4] + fallback);
         return fallback;
      }

      Logger.info(stringTable[2]);
      return fallback;
   }
   public static String getKeyFile() {
      return getBaseDirectory() + stringTable[17];
   }
   public static String getLicenseFile() {
      return getBaseDirectory() + stringTable[22];
   }
   public static String getTempFile() {
      return getBaseDirectory() + stringTable[35];
   }
   public static String getIndexFile() {
      return getBaseDirectory() + stringTable[0];
   }
   /**
    * Probes by opening the file for reading and closing it at once. Any failure, such as a missing
    * file or no permission, gives false. The contents are never read. The three probes below work
    * the same way for their own files.
    */
   public static boolean isKeyFileReadable() {
      boolean readable = false;

      try {
         FileReader reader = new FileReader(getKeyFile());
         reader.close();
         readable = true;
      } catch (Exception e) {
         ;
      }

      return readable;
   }
   public static boolean isIndexFileReadable() {
      boolean readable = false;

      try {
         FileReader reader = new FileReader(getIndexFile());
         reader.close();
         readable = true;
      } catch (Exception e) {
         ;
      }

      return readable;
   }
   public static boolean isLicenseFileReadable() {
      boolean readable = false;

      try {
         FileReader reader = new FileReader(getLicenseFile());
         reader.close();
         readable = true;
      } catch (Exception e) {
         ;
      }

      return readable;
   }

   public static boolean isTempFileReadable() {
      boolean readable = false;

      try {
         FileReader reader = new FileReader(getTempFile());
         reader.close();
         readable = true;
      } catch (Exception e) {
         ;
      }

      return readable;
   }

   /**
    * Integer.valueOf boxes the id so contains compares by value; with no state applied the list is
    * empty and every id is allowed.
    */
   public static boolean isAllowed(int id) {
      return !disabledIds.contains(Integer.valueOf(id));
   }

   /**
    * Filled by initLookAndFeel; each call appends the six locales again, and Vector allows
    * duplicates.
    */
   private static Vector<Locale> supportedLocales = new Vector<Locale>();
   /**
    * Replaced wholesale by applyState; read by isAllowed.
    */
   private static ArrayList<Integer> disabledIds = new ArrayList<Integer>();
   private static boolean flagged = false;
   private static boolean verboseMode = false;
   /**
    * Each entry is decoded once during class initialization. Methods address entries by position,
    * so inserting or reordering entries shifts the meaning of every index used in this class.
    */
   private static final String[] stringTable = new String[]{
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
         decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
   /**
    * Static fields initialize in textual order, so this is decoded after stringTable, and both
    * exist before any method runs.
    */
   private static final String configPath = decodeString(decodeChars("")) + StringDecoder.separator;
   public static boolean isFlagged() {
      return flagged;
   }
   /**
    * Resets to the permissive state first. When the state is null, no ids are disabled and the
    * flag is false; otherwise the state's list and flag replace them.
    */
   public void applyState(AppState state) {
      disabledIds.clear();
      flagged = false;
      if(state != null) {
         disabledIds = state.getDisabledIds();
         flagged = state.isFlagged();
      }

   }
   /**
    * Shows a save dialog that opens in the last-used directory when one is recorded, then saves
    * the current document to the chosen path.
    */
   public static void promptSaveFile() {
      JFileChooser chooser = new JFileChooser();
      ExtensionFilter filter = new SaveFilter();
      String lastDirectory = AppConfig.getFileHistory().getLastDirectory();
      if(lastDirectory != null && lastDirectory.length() > 0) {
         chooser.setCurrentDirectory(new File(lastDirectory));
      }

      chooser.setFileFilter(filter);
      int result = chooser.showSaveDialog(null);
      if(result == JFileChooser.APPROVE_OPTION) {
         String path = chooser.getSelectedFile().getAbsolutePath();
         // History stores the path as selected, before any extension is appended below.
         AppConfig.getFileHistory().setLastPath(chooser.getSelectedFile().getPath());
         // Adds the filter's extension only when the name does not already pass the filter, so a
         // name that already carries it is not doubled.
         if(!filter.accepts(path)) {
            path = path + filter.getExtension();
         }

         // With no document open, nothing is saved and no status is shown. Otherwise
         // setReady(true) runs after both success and failure.
         if(SPVFrame.getDocument() != null) {
            SPVFrame.prepareSave();

            try {
               SPVFrame.prepareSave();
               SPVFrame.getDocument().saveAs(path);
               Logger.status(StringDecoder.localize(stringTable[19]) + path);
            } catch (SaveException e) {
               Logger.show(Logger.ERROR, StringDecoder.localize(stringTable[18]));
            }

            SPVFrame.setReady(true);
         }
      }

   }
   /**
    * Copies the text character by character, replacing each space (code 32) with table entry 21;
    * for example "a b" becomes "a", the entry, then "b". Other characters pass through unchanged.
    */
   public static String encodeSpaces(String text) {
      StringBuffer buffer = new StringBuffer();
      int length = text.length();

      for(int index = 0; index < length; ++index) {
         char current = text.charAt(index);
         if(current == 32) {
            buffer.append(stringTable[21]);
         } else {
            buffer.append(current);
         }
      }

      return buffer.toString();
   }
   /**
    * Picks a validator by the detected mode. ModeSwitch.ordinalMap turns the detected enum's
    * ordinal into a case number from 1 to 5. Any other mapped value leaves the result false.
    */
   public static boolean isValidKey(String key, String extra) {
      boolean valid = false;
      ModeDetector detector = new ModeDetector();
      switch(ModeSwitch.ordinalMap[detector.detect().ordinal()]) {
      case 1:
      case 2:
         valid = (new PairValidator()).validate(key, extra);
         break;
      case 3:
         valid = (new SingleValidator()).validate(key);
         break;
      case 4:
      case 5:
         valid = (new BasicValidator()).validate(key);
      }

      return valid;
   }
   public static boolean isValid(String key) {
      return validateKey(key, "");
   }
   /**
    * Tries the key as given, then once more with table entry 92 prefixed. A warning is logged only
    * when both attempts fail.
    */
   public static boolean validateKey(String key, String extra) {
      boolean valid = isValidKey(key, extra);
      if(!valid) {
         valid = isValidKey(stringTable[92] + key, extra);
      }

      if(!valid) {
         Logger.log(Logger.WARNING, stringTable[91]);
      }

      return valid;
   }
   /**
    * Returns true only for a license that exists, suits requiredVersion, is not expired and is not
    * blocked. Otherwise a code is chosen in this order: rejected 4, data missing 1, wrong version
    * 2, expired 3, blocked 7.
    */
   static boolean checkLicenseState(boolean rejected, int requiredVersion, boolean report) {
      int code;
      if(rejected) {
         code = 4;
      } else if(!LicenseData.isPresent(resolveDataFile())) {
         code = 1;
      } else {
         String content;

         try {
            content = LicenseData.load(resolveDataFile());
         } catch (Exception e) {
            // A load failure is treated as empty content, which then goes through the same version
            // check.
            content = "";
         }

         if(LicenseData.isValidFor(content, requiredVersion)) {
            if(LicenseData.isExpired(content)) {
               code = 3;
            } else if(!LicenseData.isBlocked(content)) {
               return true;
            } else {
               code = 7;
            }
         } else {
            code = 2;
         }
      }

      // Short-circuits: when report is false the code is discarded and false comes back without
      // calling ErrorReporter; otherwise its result is returned.
      return report && ErrorReporter.report(code);
   }

   /**
    * Returns 0 when the system property read here is the empty string and 1 otherwise;
    * initLookAndFeel branches on this value.
    */
   public static int getPlatformType() {
      int type = 1;
      if(System.getProperty(stringTable[37]).equals("")) {
         type = 0;
      }

      return type;
   }
   public static boolean isWindows() {
      return System.getProperty(stringTable[25]).toLowerCase().startsWith(stringTable[24]);
   }
   /**
    * Off Windows this is always false, whatever look and feel is installed.
    */
   public static boolean isSystemLookAndFeel() {
      boolean system = false;
      if(isWindows()) {
         system = UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
      }

      return system;
   }
   /**
    * Reads at most 80 characters in a single read call and returns them trimmed. A failed open or
    * read, or an immediate end of file (count -1), gives an empty string.
    */
   static String readLocaleFile() {
      char[] buffer = new char[80];
      int count;

      try (FileReader reader = new FileReader(stringTable[20])) {
         count = reader.read(buffer);
      } catch (Exception e) {
         return "";
      }

      if(count < 0) {
         return "";
      }

      return new String(buffer, 0, count).trim();
   }

   /**
    * Sets a system property, then applies platform-specific setup, then records the supported
    * locales. Only on platform type 0 are the look and feel and the default locale set from the
    * locale file; otherwise the UI scale rises to 1.2.
    */
   static void initLookAndFeel() {
      System.setProperty(stringTable[28], stringTable[30]);
      if(getPlatformType() == 0) {
         try {
            UIManager.setLookAndFeel(SPVFrame.getLookAndFeel());
            String choice = readLocaleFile();
            // An empty or unmatched file choice falls through to the last branch.
            if(choice.compareTo(stringTable[32]) == 0) {
               Locale.setDefault(Locales.optional);
            } else if(choice.compareTo(stringTable[29]) == 0) {
               Locale.setDefault(Locales.primary);
            } else if(choice.compareTo(stringTable[27]) == 0) {
               Locale.setDefault(Locales.secondary);
            } else if(choice.compareTo(stringTable[26]) == 0) {
               Locale.setDefault(Locales.tertiary);
            } else {
               // Resets the default to itself, so an unmatched choice leaves the locale as it was.
               Locale.setDefault(Locale.getDefault());
            }
         } catch (Exception e) {
            // A failure to set the look and feel skips the locale choice as well; it is only
            // logged.
            Logger.error(e.getMessage());
         }
      } else {
         setScale(1.2F);
      }

      // isSupportedLocale returns false for every locale until this has run.
      supportedLocales.add(Locales.primaryVariant);
      supportedLocales.add(Locales.primary);
      supportedLocales.add(Locales.primaryRegion);
      supportedLocales.add(Locales.secondary);
      supportedLocales.add(Locales.secondaryVariant);
      supportedLocales.add(Locales.tertiary);
      if(isWindows()) {
         System.setProperty(stringTable[31], stringTable[33]);
      }

   }
   public static boolean isSupportedLocale() {
      return supportedLocales.contains(Locale.getDefault());
   }

   /**
    * Picks a font family for the current locale, keeps the size of the UI default font, installs
    * that font under many UIManager keys, and applies it to the frame.
    */
   static void applyFonts(SPVFrame frame) {
      Locale locale = Locale.getDefault();
      Font defaultFont = (Font)UIManager.get(stringTable[64]);

      try {
         // Starting font before the candidate search; it stays in place if no candidate family is
         // installed.
         currentFont = new Font(stringTable[60], Font.PLAIN, defaultFont.getSize());
      } catch (Exception e) {
         currentFont = new Font(stringTable[39], Font.PLAIN, defaultFont.getSize());
      }

      // Family names are requested in Locale.US so they compare against the candidate names
      // whatever the current locale.
      String[] availableFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
      String[] candidates;
      // Each locale group has its own candidate list, and every list starts with entry 60, so that
      // family is preferred wherever it is installed.
      if(locale.equals(Locales.firstScript) || locale.equals(Locales.firstScriptVariant)) {
         candidates = new String[]{stringTable[60], stringTable[78], stringTable[40], stringTable[84]};
      } else if(!locale.equals(Locales.secondScript) && !locale.equals(Locales.secondScriptVariant) && !locale.equals(Locales.secondScriptRegion)) {
         if(!locale.equals(Locales.thirdScript) && !locale.equals(Locales.thirdScriptVariant)) {
            if(!locale.equals(Locales.fourthScript) && !locale.equals(Locales.fourthScriptVariant)) {
               candidates = new String[]{stringTable[60], stringTable[39]};
            } else {
               candidates = new String[]{stringTable[60], stringTable[56], stringTable[71], stringTable[44]};
            }
         } else {
            candidates = new String[]{stringTable[60], stringTable[85], stringTable[76], stringTable[48]};
         }
      } else {
         candidates = new String[]{stringTable[60], stringTable[86], stringTable[50], stringTable[74]};
      }

      int count = candidates.length;

      // the first installed candidate family wins
      for(int index = 0; index < count; ++index) {
         String family = candidates[index];
         if(StringDecoder.indexOf(availableFamilies, family) > -1) {
            currentFont = new Font(family, Font.PLAIN, defaultFont.getSize());
            break;
         }
      }

      // Every key below gets the same font object. Key 64, which supplied the size above, is
      // overwritten too, so a later call reads its size from this font.
      UIManager.put(stringTable[59], currentFont);
      UIManager.put(stringTable[88], currentFont);
      UIManager.put(stringTable[79], currentFont);
      UIManager.put(stringTable[64], currentFont);
      UIManager.put(stringTable[81], currentFont);
      UIManager.put(stringTable[83], currentFont);
      UIManager.put(stringTable[70], currentFont);
      UIManager.put(stringTable[41], currentFont);
      UIManager.put(stringTable[69], currentFont);
      UIManager.put(stringTable[82], currentFont);
      UIManager.put(stringTable[54], currentFont);
      UIManager.put(stringTable[43], currentFont);
      UIManager.put(stringTable[75], currentFont);
      UIManager.put(stringTable[77], currentFont);
      UIManager.put(stringTable[49], currentFont);
      UIManager.put(stringTable[90], currentFont);
      UIManager.put(stringTable[89], currentFont);
      UIManager.put(stringTable[53], currentFont);
      UIManager.put(stringTable[45], currentFont);
      UIManager.put(stringTable[51], currentFont);
      UIManager.put(stringTable[52], currentFont);
      UIManager.put(stringTable[63], currentFont);
      UIManager.put(stringTable[66], currentFont);
      UIManager.put(stringTable[73], currentFont);
      UIManager.put(stringTable[72], currentFont);
      UIManager.put(stringTable[47], currentFont);
      UIManager.put(stringTable[80], currentFont);
      UIManager.put(stringTable[55], currentFont);
      UIManager.put(stringTable[65], currentFont);
      UIManager.put(stringTable[58], currentFont);
      UIManager.put(stringTable[62], currentFont);
      UIManager.put(stringTable[61], currentFont);
      UIManager.put(stringTable[67], currentFont);
      UIManager.put(stringTable[46], currentFont);
      UIManager.put(stringTable[57], currentFont);
      UIManager.put(stringTable[42], currentFont);
      UIManager.put(stringTable[68], currentFont);
      UIManager.put(stringTable[87], currentFont);
      UIManager.put(stringTable[38], currentFont);
      frame.setFont(currentFont);
      // Records the chosen family name in AppState so other code can look it up.
      AppState.setFontName(currentFont.getName());
   }
   public static Font getFont() {
      return currentFont;
   }
   public static boolean isVerboseMode() {
      return verboseMode;
   }

   /**
    * Shows an info message chosen by the new setting, so each toggle is visible to the user.
    */
   public static void setVerboseMode(boolean enabled) {
      verboseMode = enabled;
      Logger.show(Logger.INFO, enabled?stringTable[8]:stringTable[7]);
   }

   /**
    * Null options give the standard Yes and No buttons. Closing the dialog returns CLOSED_OPTION,
    * which counts as false.
    */
   public static boolean confirm(String message, String title) {
      int choice = JOptionPane.showOptionDialog(SPVFrame.mainFrame, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
      return choice == JOptionPane.YES_OPTION;
   }
   public static Image getIcon() {
      return (new ImageIcon(getInstallDirectory() + stringTable[36])).getImage();
   }

   // first pass: only a single-character input is changed
   private static char[] decodeChars(String src) {
        char[] input = src.toCharArray();
        int n = input.length;
        // Arrays of any other length, including empty, are returned unchanged. The array is the
        // fresh copy made by toCharArray, so decodeString may change it in place.
        if (n != 1) {
            return input;
        }
        input[0] = (char) (input[0] ^ 0x5f);
        return input;
    }

   // second pass: every character is xored with a five-step repeating key
   private static String decodeString(char[] input) {
        int n = input.length;
        // An empty array returns at once; the do-while below would otherwise read input[0].
        if (n == 0) return "";
        int i = 0;
        do {
            int key;
            // The key depends only on the position: index 7 gives 7 % 5 = 2 and key 31, and index
            // 5 wraps back to 101.
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 95;
                    break;
            }

            input[i] = (char) (input[i] ^ key);
            i++;
        } while (i < n);

        // Interning makes equal decoded strings share one instance.
        return (new String(input)).intern();
    }

}
