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
        void onDataUpdated2(boolean canceled, int newStatus, T response);
    }
}
