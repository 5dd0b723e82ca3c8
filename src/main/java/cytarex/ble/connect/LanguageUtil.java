/*
 * Maps language names and locale codes to one-byte device language ids, and sends the set-language
 * command over BLE. Three static tables are filled once at class load: codes to ids for the
 * packet, display names to codes for comparing with the default Locale, and language+country keys
 * to display names. setLanguage checks that the session is ready. sendLanguage then claims the
 * session's command slot under the session lock, builds the four-byte packet and passes it to
 * BleRequestSender.sendAndCheck, which reports success on any reply.
 */
package cytarex.ble.connect;

import app.status.AppExit;
import cytarex.util.Logger;
import java.util.HashMap;
import java.util.Locale;

public class LanguageUtil {

    private static class Holder {
        private static LanguageUtil instance = new LanguageUtil();

        static LanguageUtil get() {
            return Holder.instance;
        }
    }

    /**
     * Device ids per language. buildLanguageCommand falls back to 1, the ENGLISH value, for codes
     * it cannot find.
     */
    class LanguageId {
        static final int ENGLISH = 1;
        static final int CHINESE_TRADITIONAL = 2;
        static final int GERMAN = 3;
        static final int SPANISH = 4;
        static final int FRENCH = 5;
        static final int ITALIAN = 6;
        static final int RUSSIAN = 7;
        static final int PORTUGUESE = 8;
        static final int CHINESE_SIMPLIFIED = 9;
        static final int KOREAN = 10;
        static final int THAI = 11;
        static final int JAPANESE = 12;

    }

    /**
     * Code to device id, read only by buildLanguageCommand.
     */
    private static HashMap<String, Integer> languageIds = new HashMap<String, Integer>();

    /**
     * Display name to language code, used by isLocaleLanguage. The Traditional Chinese entry uses
     * the same "zhcn" key as languageIds.
     */
    private static HashMap<String, String> nameToCode =  new HashMap<String, String>();
    /**
     * Keyed by language plus country, concatenated as currentLanguageName builds them, for example
     * "zhTW". Keys such as "en" match only a default locale whose country is empty.
     */
    private static HashMap<String, String> codeToName =  new HashMap<String, String>();

    static {
        //0X00 to 0XFF

        languageIds.put("en", LanguageId.ENGLISH);
        languageIds.put("zh", LanguageId.CHINESE_SIMPLIFIED);
        // Key produced by buildLanguageCommand when country is zh and lang is tw.
        languageIds.put("zhcn", LanguageId.CHINESE_TRADITIONAL);
        languageIds.put("de", LanguageId.GERMAN);
        languageIds.put("fr", LanguageId.FRENCH);
        languageIds.put("it", LanguageId.ITALIAN);
        languageIds.put("ko", LanguageId.KOREAN);
        languageIds.put("pt", LanguageId.PORTUGUESE);
        languageIds.put("ru", LanguageId.RUSSIAN);
        languageIds.put("es", LanguageId.SPANISH);
        languageIds.put("th", LanguageId.THAI);
        languageIds.put("ja", LanguageId.JAPANESE);


        nameToCode.put("English", "en");
        nameToCode.put("Chinese (Simplified)", "zh");
        nameToCode.put("Chinese (Traditional)", "zhcn");
        nameToCode.put("German", "de");
        nameToCode.put("French", "fr");
        nameToCode.put("Italian", "it");
        nameToCode.put("Korean", "ko");
        nameToCode.put("Portuguese", "pt");
        nameToCode.put("Russian", "ru");
        nameToCode.put("Spanish", "es");
        nameToCode.put("Thai", "th");
        nameToCode.put("日本語", "ja");
        nameToCode.put("Japanese", "ja");

        codeToName.put("en", "English");
        codeToName.put("zhCN", "Chinese (Simplified)");
        codeToName.put("zhTW", "Chinese (Traditional)");
        codeToName.put("de", "German");
        codeToName.put("fr", "French");
        codeToName.put("it", "Italian");
        codeToName.put("ko", "Korean");
        codeToName.put("pt", "Portuguese");
        codeToName.put("ru", "Russian");
        codeToName.put("es", "Spanish");
        codeToName.put("th", "Thai");
        codeToName.put("ja", "Japanese");
    }

    public static LanguageUtil getInstance() {
        return Holder.get();
    }

    /**
     * Packet: [seq<<4][00][01][id]. The zh/tw match ignores case, but the map lookup is
     * case-sensitive, so "EN" is not found.
     */
    public byte[] buildLanguageCommand(int seq, String country, String lang) {
        // Only this first argument is looked up. The second is read only when the first is "zh";
        // otherwise it is never evaluated, so a null second argument works then.
        String combined = country;

        if(country.equalsIgnoreCase("zh") && lang.equalsIgnoreCase("tw")) {
            combined = "zhcn";
        }

        Integer tmp = languageIds.get(combined);

        // Examples: "pt" gives 8, while "EN" has no entry and stays 1.
        int languageType = 1;

        if(null != tmp) {
            languageType = tmp;
        }

        // Only the low four bits of seq survive the byte cast: seq 3 gives 0x30 and seq 17 gives
        // 0x10. Example: seq 3 with "de" yields {0x30, 0, 1, 3}.
        return new byte[] {(byte)(seq << 4),
                0, 1, (byte) languageType};
    }

    /**
     * An unknown name gives a null code, which never equals the locale's language, so the result
     * is false.
     */
    public boolean isLocaleLanguage(String namedLang) {
        String l = Locale.getDefault().getLanguage();
        String code = nameToCode.get(namedLang);
        if(l.equals(code)) {
            return true;
        }

        return false;
    }

    /**
     * Returns null when the key has no entry. For example, a default locale of en_US builds
     * "enUS", which has no entry.
     */
    public String currentLanguageName() {
        String key = Locale.getDefault().getLanguage() + Locale.getDefault().getCountry();
        return codeToName.get(key);
    }

    /**
     * The session lock is the same one SettingSaver.saveNode takes, so the two never use the
     * shared command slot at once.
     */
    public boolean sendLanguage(String languageCountry, String language, int timeoutMs) {
        synchronized (ConnectSession.getInstance().getLock()) {
            ConnectSession.CommandSlot commandSlot = ConnectSession.getInstance().getSlot();
            commandSlot.reset();
            ConnectSession.CommandType cmdType = ConnectSession.CommandType.E_SET_LANGUAGE;

            int index = ConnectSession.getInstance().nextIndex();
            commandSlot.assign(index, cmdType);
            Command command  = Command.createCommand(cmdType);
            commandSlot.setCommand(command);

            byte[] cmd = buildLanguageCommand(commandSlot.index, languageCountry, language);
            Logger.logInfo(languageCountry);

            boolean ret = BleRequestSender.getInstance().sendAndCheck(cmd, timeoutMs);

            // The slot type returns to E_INIT after the send, whether it succeeded or not.
            commandSlot.type = ConnectSession.CommandType.E_INIT;

            return ret;
        }
    }

    /**
     * Synchronized on the singleton, so concurrent setLanguage calls run one at a time.
     * AppExit.reset runs before the readiness check, so it also runs when false is returned.
     */
    public synchronized boolean setLanguage(String languageCountry, String language, int timeoutMs) {
        AppExit.reset();

        if(!ConnectSession.getInstance().isReadyForCommand()) {
            Logger.logError("checkState failed");
            return false;
        }

        boolean ret = sendLanguage(languageCountry, language, timeoutMs);
        return ret;
    }

    private LanguageUtil() {

    }
}
