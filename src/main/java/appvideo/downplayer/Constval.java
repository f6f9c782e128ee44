/*
 * Holds app-wide static settings: a store link, the flag that gates ad loading in ExitAppActivity,
 * and privacy-policy links.
 */
package appvideo.downplayer;

public class Constval {
    public static String MoreApp = "https://play.google.com/store/apps/developer?id=Example+Studio";
     public static boolean isShow = true;
    public static String PRIVACY_POLICY = "<a href='https://privacy.example/home'> ( Privacy Policy )</a>";
    public static String PRIVACY_POLICY2 = "https://privacy.example/home";
}
