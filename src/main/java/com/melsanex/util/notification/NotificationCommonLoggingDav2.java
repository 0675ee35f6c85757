/*
 * Builds property maps for common-logging events, adds the view and, where given, the control, and
 * sends every event through trackDav2, which stamps "DA_Ver" as "2.0" before handing the map to
 * the track manager from Epoc. The varargs overloads first turn their key/value arguments into a
 * map with mapFromObjectsAndKeys. The Map overloads write straight into the caller's map, so that
 * map must be mutable and is changed in place. One shared instance is exposed through INSTANCE and
 * getInstance.
 */
package com.melsanex.util.notification;

import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;

import java.util.List;
import java.util.Map;

/**
 * Common logging helper that tags every tracked event as DA version 2.0.
 */
public class NotificationCommonLoggingDav2
{
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    public static final NotificationCommonLoggingDav2 INSTANCE = new NotificationCommonLoggingDav2();

    /**
     * Get the Common Logging instance
     *
     * @return The instance
     */
    public static NotificationCommonLoggingDav2 getInstance()
    {
        return INSTANCE;
    }

    public void trackViewAppearedDav2( CLConstants.CLView view,
            Object... objectsAndKeys )
    {
        Map<String, Object> map =
            Epoc.getInstance().getCLTrackManager()
                    .mapFromObjectsAndKeys( objectsAndKeys );

        // This put runs after the map is built, so it replaces any "view" entry passed in
        // objectsAndKeys.
        map.put( "view", view );
        trackDav2( CLConstants.CLEvent.viewAppeared, map );
    }

    /**
     * The caller's map gains a "view" entry and keeps it after the call; a null map throws a
     * NullPointerException at the put.
     */
    public void trackViewAppearedDav2( CLConstants.CLView view,
            Map<String, Object> trackProps )
    {

        trackProps.put( "view", view );
        trackDav2( CLConstants.CLEvent.viewAppeared, trackProps );
    }

    public void trackSelectedDav2( CLConstants.CLView view, Object ... objectsAndKeys )
    {
        Map<String, Object> map =
            Epoc.getInstance().getCLTrackManager()
                    .mapFromObjectsAndKeys( objectsAndKeys );

        map.put( "view", view );
        trackDav2( CLConstants.CLEvent.selected, map );
    }
    public void trackSelectedDav2( CLConstants.CLView view, Map<String, Object> trackProps )
    {

        trackProps.put( "view", view );
        trackDav2( CLConstants.CLEvent.selected, trackProps );
    }

    public void trackSelectedControlDav2( CLConstants.CLView view, CLConstants.CLControl control, Object ... objectsAndKeys )
    {
        Map<String, Object> map =
            Epoc.getInstance().getCLTrackManager()
                    .mapFromObjectsAndKeys( objectsAndKeys );

        // As with "view", this overwrites any "control" key from objectsAndKeys.
        map.put( "view", view );
        map.put( "control", control );
        trackDav2( CLConstants.CLEvent.selected, map );
    }

    public void trackSelectedControlDav2( CLConstants.CLView view, CLConstants.CLControl control, Map<String, Object> trackProps )
    {
        trackProps.put( "view", view );
        trackProps.put( "control", control );
        trackDav2( CLConstants.CLEvent.selected, trackProps );
    }

    public void trackViewDisappearedDav2( CLConstants.CLView view, Object... objectsAndKeys )
    {
        Map<String, Object> map =
            Epoc.getInstance().getCLTrackManager()
                    .mapFromObjectsAndKeys( objectsAndKeys );

        map.put( "view", view );
        trackDav2( CLConstants.CLEvent.viewDisappeared, map );
    }

    public void trackDav2( CLConstants.CLEvent event, Object... objectsAndKeys )
    {
        Map<String, Object> map =
            Epoc.getInstance().getCLTrackManager()
                    .mapFromObjectsAndKeys( objectsAndKeys );
        trackDav2( event, map );
    }

    /**
     * "DA_Ver" is put last, so it overwrites any "DA_Ver" value the caller supplied.
     */
    public void trackDav2( CLConstants.CLEvent event,
            Map<String, Object> properties )
    {
        // tag the event with "DA_Ver" 2.0
        properties.put( "DA_Ver", "2.0" );
        Epoc.getInstance().getCLTrackManager().track( event, properties );
    }

    /**
     * Joins the ids with "|" and no separator before the first, so ["a","b","c"] gives "a|b|c". A
     * null or empty list gives "", and a null element appears as the text "null".
     */
    public String docAlertIdsToString( List<String> docAlertIds ) {
        String ids = "";
        if ( docAlertIds != null ) {

            boolean first = true;
            for ( String value: docAlertIds ) {
                if ( !first ) {
                    ids += "|";
                }
                ids += value;
                first = false;
            }
        } else {
            ids = "";
        }
        return ids;
    }
}
