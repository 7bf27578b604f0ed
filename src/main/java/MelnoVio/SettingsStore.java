package MelnoVio;

import javax.microedition.rms.RecordStore;

/**
 * Reads settings from the phone's record stores.
 */
final class SettingsStore {

    /**
     * Returns the value kept in the first record of the record store named key, or "" where there
     * is none.
     */
    static String read(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                return new String(store.getRecord(1));
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            return "";
        }
    }
}
