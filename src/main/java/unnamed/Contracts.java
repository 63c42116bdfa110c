/*
 * Content URIs for the app's provider; Favourites.CONTENT_URI appends the favourites path to the
 * base authority URI.
 */
package unnamed;

import android.net.Uri;

public class Contracts {

    private  static final Uri BASE_URI = Uri.parse("content://com.belrino.developer.royaltst.provider");


        public static class Favourites{
            public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("favourites").build();
        }
}
