package com.melsanex.net.engine;

/**
 * Listeners told when a request sent through NetworkEngine.execute has changed the user's data.
 */
public class DataUpdateListeners {

    public interface DataUpdateListener<T> {

        /**
         * @param canceled  as the older screens read it: true when the change went through
         * @param newStatus the kind of change (ChangeEmailResponse: 102)
         * @param response  the changed value, or the error message
         */
        default void onDataUpdated2(boolean canceled, int newStatus, T response) {
        }

        /**
         * As the phone and e-mail settings screen reads it (the account profile responses call it).
         *
         * @param success  true when the change or load went through
         * @param updateId the response's status (100, 101: e-mails; 103, 104: phones)
         * @param message  the error message, or ""
         */
        default void onDataUpdated(boolean success, int updateId, T message) {
            onDataUpdated2(success, updateId, message);
        }
    }
}
