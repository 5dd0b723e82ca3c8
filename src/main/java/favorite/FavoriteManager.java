package favorite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide holder of the favourite printers the user marked. They are kept in one preferences
 * file per connection type, keyed by the printer's address (MAC or IP) with its name as value;
 * the scan and favourite screens read and write the same files.
 */
public class FavoriteManager {

    private static FavoriteManager instance;

    private final SharedPreferences blePrinters;
    private final SharedPreferences bluetoothPrinters;
    private final SharedPreferences networkPrinters;

    private FavoriteManager(Context context) {
        Context appContext = context.getApplicationContext();
        blePrinters = appContext.getSharedPreferences("BleFavoritePrinter", Context.MODE_PRIVATE);
        bluetoothPrinters = appContext.getSharedPreferences("BluetoothFavoritePrinter", Context.MODE_PRIVATE);
        networkPrinters = appContext.getSharedPreferences("NetworkFavoritePrinter", Context.MODE_PRIVATE);
    }

    /**
     * Keeps only the application context of the first caller.
     */
    public static synchronized FavoriteManager getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteManager(context);
        }
        return instance;
    }
}
