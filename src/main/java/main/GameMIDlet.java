/*
 * Runs the application lifecycle. The first startApp creates the main canvas, reads the descriptor
 * properties into static fields (locales, WAP and upsell settings, cheat and softkey flags), shows
 * the canvas and detects the platform profile. Later startApp calls only resume the existing
 * canvas. pauseApp and destroyApp forward to the canvas. The locale helpers turn the configured
 * locale codes into parallel arrays of numeric values that other code can look up by position.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppCanvas;
import unnamed.MainCanvas;
import unnamed.StringUtil;

public class GameMIDlet extends MIDlet {
   private AppCanvas gameCanvas;
   /**
    * Set by the constructor, so getInstance returns this MIDlet from construction onward.
    */
   public static GameMIDlet instance = null;
   public static boolean cheatEnabled = false;
   public static boolean softkeyReversed = false;
   public static boolean soundEnabled = false;
   public static boolean vibrationEnabled = false;
   
   // set from the More-Games-Name property
   public static byte moreGamesType = 0;
   
   
   /**
    * True when the profile string contains "MIDP-2". It is only valid after the first startApp.
    */
   public static boolean midp20;
   boolean upsellEnabled = false;
   /**
    * Locale codes in property order. localeFlags and localeIds are parallel arrays of the same
    * length, filled by getLocaleIndices.
    */
   public static Vector locales;
   public static int [] localeFlags;
   public static int [] localeIds;
   /**
    * startApp sets this only when exactly one locale is configured and no value is already
    * present.
    */
   public static String locale;
   
   public static boolean upsellActive ;
   public static String upsellUrl;
   int wapType = 0;
   public static String clientLogo;
   public static String appName;
   public static String appVersion;
   
   public static Display display;
   public static String debugInfo;

   /**
    * Create a new GameMIDlet object.
    */
   public GameMIDlet() {
      instance = this;
   }

   public void startApp() {
      // Only the first start builds the canvas and reads properties. A restart after pauseApp just
      // calls showNotify on the existing canvas.
      if (gameCanvas == null) {
         // Create a new game canvas.
         gameCanvas = new MainCanvas(this);
         appVersion = getAppProperty("MIDlet-Version");
         appName = instance.getAppProperty("MIDlet-Name");
         clientLogo = instance.getAppProperty("Client-Logo-Enabled");
         locales = parseLocales();
         // localeFlags must be allocated before getLocaleIndices runs, because that method writes
         // into it.
         localeFlags = new int[locales.size()];
         localeIds = getLocaleIndices();
         if((locales.size() == 1) && (locale == null))
             locale = (String)locales.elementAt(0);
         String temp = null;
         // Each setting tries the prefixed property name first and falls back to the plain one.
         temp = instance.getAppProperty("Glu-Wap-Type");
         if (temp == null)
            temp = instance.getAppProperty("Wap-Type");
         if (temp != null) {
            wapType = Integer.parseInt(temp.trim());
            // The more-games type is read only when a WAP type is given. Otherwise moreGamesType
            // keeps its previous value, which is 0 by default.
            loadMoreGamesType();
         }
         else
            wapType = 0 ;
         
         temp = null;
         
         
         temp = instance.getAppProperty("Glu-Upsell-Enabled");
         if (temp == null)
             temp = instance.getAppProperty("Upsell-Enabled");
         
         // The upsell check ignores case. The cheat and softkey checks below need exactly "true".
         if((temp != null) && (StringUtil.equalsIgnoreCase(temp , "true")))
                 upsellEnabled = true;
         
         temp = null;
         upsellUrl = null;
         upsellUrl = instance.getAppProperty("Glu-Upsell-URL");
         if (upsellUrl == null)
            upsellUrl = instance.getAppProperty("Upsell-URL");
         
         // Upsell is active only for WAP type 2, with upsell enabled and a URL longer than one
         // character; for example, "x" is not enough.
         if ((wapType == 2) && (upsellEnabled == true) && (upsellUrl != null)) {
            if (upsellUrl.length() > 1){
               upsellActive = true;
            }          
         }
         else{
            upsellActive  = false;
         }
         
         
         temp = null;
         temp = instance.getAppProperty("Glu-Cheat-Enabled");
         if (temp == null)
            temp = instance.getAppProperty("Cheat-Enabled");
         
         if ((temp != null) && (temp.equals("true") == true))
            cheatEnabled = true;
         else
            cheatEnabled = false;
         
//       Property to reverse the mapping of
//       L and R softkeys.
         temp = null;
         temp = instance.getAppProperty("Glu-Softkey-Reverse");
         if (temp == null)
            temp = instance.getAppProperty("Softkey-Reverse");
         
         if ((temp != null) && (temp.equals("true")))
            softkeyReversed = true;
         else
            softkeyReversed = false;
         
         // Held in a static field after the first start, so it is null before that.
         display = Display.getDisplay(this);

         display.setCurrent(gameCanvas);
         
         // The plural key is read first and the singular key is the fallback. Any value containing
         // "MIDP-2", such as "MIDP-2.0", sets midp20.
         String profile = System.getProperty("microedition.profiles");
         if (profile == null)
            profile = System.getProperty("microedition.profile");
         if (profile != null && profile.indexOf("MIDP-2") >= 0)
            midp20 = true;
         else
            midp20 = false;
      }
      else {
         gameCanvas.showNotify();
      }
   }

   /*
    * ( Sets the More games Type )
    */
   public void loadMoreGamesType(){
      // Matching is exact and case-sensitive, so a missing or different value gives 0.
      String glu = getAppProperty("More-Games-Name");

      // 'GET MORE GAMES' sets the type to '2'
      if( (glu!= null)&&(glu.equals("GET MORE GAMES")) ){
         moreGamesType = 2;
      }
      // 'MORE GLU GAMES' sets the type to '1'
      else if( (glu!= null)&&(glu.equals("MORE GLU GAMES")) ){
         moreGamesType = 1;
      }
      // any other value sets the type to '0'
      else{
         moreGamesType = 0;
      }
   }

   public void destroyApp(boolean unconditional) {
      // Passes state 3 to the canvas whatever the unconditional flag is.
      gameCanvas.changeState(3);
   }

   public void pauseApp() {
       gameCanvas.hideNotify();
   }


   public static GameMIDlet getInstance() {
      return instance;
   }
   
   /**
    * Reads the comma separated locale list from the application properties.
    */
   public Vector parseLocales() {
      // Splits the value on commas, trims each piece and drops empty ones, so "en, fr,,de" gives
      // en, fr, de. A missing property gives only en-GB, and the value "multi" gives a fixed list
      // of six codes.
      String localeDelimiter = ",";
      String locales = null;
      Vector tempLocales = new Vector();
      int index = -1;
      locales = instance.getAppProperty("Glu-Locale");      
      if (locales == null) {
         locales = instance.getAppProperty("Locale");
      }
      
      if (locales == null) {
         // Default is en-GB
         tempLocales.addElement("en-GB");
      }
      else if (locales.equals("multi")) {
         tempLocales.addElement("en");
         tempLocales.addElement("it");
         tempLocales.addElement("es");
         tempLocales.addElement("de");
         tempLocales.addElement("fr");
         tempLocales.addElement("ptbr");
      }
      else {
         do {
            // Each pass takes the text up to the next comma and then cuts the list after that
            // comma. The pass that finds no comma takes the rest and ends the loop.
            index = locales.indexOf(localeDelimiter);
            String tempLocale = null;
            if (index < 0) {
               tempLocale = locales.substring(0).trim();
            }
            else {
               tempLocale = locales.substring(0, index).trim();
            }
            if (tempLocale.length() > 0)
               tempLocales.addElement(tempLocale);
            if (index >= 0) {
               locales = locales.substring(index + 1);
            }
         } while (index >= 0);
      }
      return tempLocales;
   }
   
   public static int [] getLocaleIndices(){
      // A full code such as it-IT and a short code such as it map to the same pair of values. An
      // unknown code leaves 0 in localeIds and leaves localeFlags untouched. Requires locales and
      // localeFlags to be set.
      int [] localeIndices = new int[locales.size()];
      for(int i =0; i < locales.size(); i++){
         String locale = (String)locales.elementAt(i);
        
         if (locale.equals("en-GB") || locale.equals("en"))  {
            localeIndices[i] = 52;
            localeFlags[i] = 58;
         }
         else if (locale.equals("it-IT") || locale.equals("it")){
            localeIndices[i] = 53;
            localeFlags[i] = 59;
         }
         else if (locale.equals("es-ES") || locale.equals("es")){
            localeIndices[i] = 54;
            localeFlags[i] = 60;
         }
         else if (locale.equals("de-DE") || locale.equals("de")) {
            localeIndices[i] = 55;
            localeFlags[i] = 61;
         }
         else if (locale.equals("fr-FR") || locale.equals("fr")) {
            localeIndices[i] = 56;
            localeFlags[i] = 62;
         }
         else if (locale.equals("ptbr-PTBR") || locale.equals("ptbr")) {
            localeIndices[i] = 57;
            localeFlags[i] = 63;
         }
      }
      return localeIndices;
   }
   
   public static int getLocaleId(int i) {
      // Translates the value stored in localeIds at position i. A 0 or any unlisted value gets the
      // same result as 52, namely 1026. An i outside the locale count throws
      // ArrayIndexOutOfBoundsException.
      int localeId = 1026;
      if (localeIds[i] == 52) {
         localeId = 1026;
      }
      else if (localeIds[i] == 53) {
         localeId = 1028;
      }
      else if (localeIds[i] == 54) {
         localeId = 1030;
      }
      else if (localeIds[i] == 55) {
         localeId = 1025;
      }
      else if (localeIds[i] == 56) {
         localeId = 1027;
      }
      else if (localeIds[i] == 57) {
         localeId = 1029;
      }      
      return localeId;
   }
}
