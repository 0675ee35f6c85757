/*
 * Lists the ways a search can be placed and maps each to an int code from 0 to 3.
 */
package com.melsanex.directory.data;

public enum DirectoryLocationType {
    ANY_LOCATION, AROUND_ME, ZIPCODE, CITY;

    /**
     * Codes equal declaration order but are fixed here, so reordering the constants keeps them; a
     * null type throws at the switch.
     */
    public static int getTypeValue(DirectoryLocationType type) {
        int locationType = 0;
        switch (type) {
            case ANY_LOCATION:
                locationType = 0;
                break;
            case AROUND_ME:
                locationType = 1;
                break;
            case ZIPCODE:
                locationType = 2;
                break;
            case CITY:
                locationType = 3;
                break;
        }
        return locationType;
    }
}
