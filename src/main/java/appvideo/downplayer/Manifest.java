package appvideo.downplayer;

/**
 * Class for holding permission related constants.
 */
public final class Manifest {

    public static final class permission {

        /**
         * Permission name scoped to this application's package; it is a constant only, with no
         * logic attached.
         */
        public static final String C2D_MESSAGE = "appvideo.downplayer.permission.C2D_MESSAGE";

    }
}
