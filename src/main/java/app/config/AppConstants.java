package app.config;

/**
 * App-wide constants and the settings filled in at start-up (downloadDir, bgMusicPath,
 * downloadUrl) or from the server's app config (pageStep, retryLimit). Plain Java only: the
 * backend reads keySeed from here too.
 */
public class AppConstants {

    /**
     * Seed of the key (AesKeyProvider.getKey(keySeed)) of the shared data: the data files whose
     * readers name no other seed, and the idiom QA and idiom solitaire databases. A plain value
     * chosen for this build; the data files and the backend use this same constant.
     */
    public static final String keySeed = "tiwang-data";

    /** Link that shares point to. */
    public static final String APP_URL = "http://www.service.example/";

    /** Indicator name handed to AVLoadingIndicatorView.setIndicator. */
    public static final String LOADING_INDICATOR = "BallSpinFadeLoaderIndicator";

    /** Asset path of the app font; empty means the system font (no font asset is shipped). */
    public static String fontPath = "";

    /** Folder for downloaded files, set from the files dir at start-up; ends with a separator. */
    public static String downloadDir = "";

    /** Page the exit dialog opens to download the app; set at start-up. */
    public static String downloadUrl = "";

    /** Background music played by default; set at start-up. */
    public static String bgMusicPath = "";

    /** Hours after the first start during which a user counts as new. */
    public static int newUserCheckHours = 24;

    /** Communities one user may create. */
    public static int startPage = 1;

    /** Lowest level that may create a community; the server's app config may change it. */
    public static int pageStep = 3;

    /** Communities a user may join; the server's app config may change it. */
    public static int retryLimit = 5;

    /** Communities an admin may join. */
    public static int maxItems = 20;
}
