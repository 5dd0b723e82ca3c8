package favorite;

import android.content.Context;

/**
 * Process-wide handle on the favourite printers the user marked. They are kept in one preferences
 * file per connection type ("BleFavoritePrinter", "BluetoothFavoritePrinter",
 * "NetworkFavoritePrinter"), keyed by the printer's address (MAC or IP) with its name as value;
 * the scan and favourite screens read and write those files themselves.
 */
public class FavoriteManager {

    private static FavoriteManager instance;

    private FavoriteManager() {
    }

    public static synchronized FavoriteManager getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }
}
