/*
 * Parses a server message from JSON with the shape server_message { message_id, message_content {
 * message_title, message_body }, buttons [...] }. The constructor stores the activity, parses the
 * JSON, then notifies Epoc. showMessage then decides whether to show the kill-switch dialog with
 * the raw JSON. The decision depends on whether the owning activity is a KillApplicationActivity
 * and whether it already holds the same message.
 */
package com.melsanex.monograph3;

import android.app.Activity;

import com.melsanex.Epoc;
import com.melsanex.activities.KillApplicationActivity;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model holding the data and display logic for a server message.
 */
public class ServerMessage {
    
    protected int messageId;
    protected String title;
    protected String body;
    protected String rawContent;
    protected ArrayList<ServerMessageButton> buttons;
    protected Activity activity;
    
    
    private final String serverMessageKey = "server_message";
    private final String messageIdKey = "message_id";
    private final String messageContentKey = "message_content";
    private final String messageTitleKey = "message_title";
    private final String messageBodyKey = "message_body";
    private final String buttonsKey = "buttons";
    private final String buttonTextKey = "button_text";
    private final String buttonActionKey = "button_action";
    private final String buttonExtraInfoKey = "button_extra_info";
    
    public ServerMessage(Activity activity, String jsonMsg) {
        this.activity = null;
        this.messageId = -1;
        this.title = null;
        this.body = null;
        this.rawContent = "";
        this.buttons = null;
        this.activity = activity;
        parseJson(jsonMsg);
        // Epoc is notified after parsing, even when the JSON could not be read.
        Epoc.getInstance().onServerMessage();
    }
    
    private void finishIfKillable() {
        if ((activity != null) && (activity instanceof KillApplicationActivity)) {
            activity.finish();
        }
    }
    
    private boolean isKillActivity() {
        return (activity != null) && (activity instanceof KillApplicationActivity);
    }
    
    private void showDialog() {
        Epoc.showKillSwitch(activity, rawContent);
    }
    
    /**
     * rawContent keeps the original string even when parsing fails. Invalid JSON leaves the
     * defaults: id -1, and title, body and buttons null.
     */
    private void parseJson(String msg) {
        rawContent = msg;
        JSONObject root = null;
        try {
            root = new JSONObject(rawContent);
        } catch (Exception e) {
            EpocLogger.error(e);
        }
        
        if ((root != null) && (root.length() > 0)) {
            JSONObject serverMessageObj = root.optJSONObject(serverMessageKey);
            
            if (serverMessageObj != null) {
                messageId = serverMessageObj.optInt(messageIdKey, -1);
                
                JSONObject content = serverMessageObj.optJSONObject(messageContentKey);
                if (content != null) {
                    // optString gives an empty string for a missing key, so title and body are ""
                    // when the content object exists but lacks them, and stay null when it is
                    // absent.
                    title = content.optString(messageTitleKey);
                    body = content.optString(messageBodyKey);
                }
                
                JSONArray buttonsArray = serverMessageObj.optJSONArray(buttonsKey);
                if (buttonsArray != null) {
                    // The list is created whenever the array exists, so it can be empty.
                    // Non-object elements and buttons whose action is not an exact, case-sensitive
                    // enum name are skipped; a missing action reads as "", which valueOf rejects.
                    buttons = new ArrayList<ServerMessageButton>(buttonsArray.length());
                    for (int i = 0; i < buttonsArray.length(); i++) {
                        JSONObject b = buttonsArray.optJSONObject(i);
                        
                        if (b != null) {
                            String text = b.optString(buttonTextKey);
                            String actionString = b.optString(buttonActionKey);
                            String extraInfo = b.optString(buttonExtraInfoKey);
                            
                            ButtonAction action;
                            try {
                                action = ButtonAction.valueOf(actionString);
                            } catch (Exception e) {
                                EpocLogger.error(e);
                                action = null;
                            }
                            if (action != null) {
                                buttons.add(new ServerMessageButton(activity, text, action, extraInfo, rawContent));
                            }
                        }            
                    }
                }
            }
        }
    }
    
    /**
     * Only title and body are compared; message id and buttons are ignored.
     */
    public boolean isSameMessage(ServerMessage msg) {
        if (msg == null) return false;
        return (msg.getTitle().equals(this.getTitle())) && (msg.getBody().equals(this.getBody()));
    }
    
    /**
     * Shows the message if it has a body, otherwise finishes the kill activity.
     * @return true if the message was shown from an activity other than the kill activity.
     */    
    public boolean showMessage() {
        // Returns true only when the body is non-empty and the activity is not the kill activity.
        // Inside the kill activity, the dialog is shown again only when that activity holds a
        // different message; if it holds none, nothing is shown. An empty or null body finishes
        // the kill activity instead.
        boolean dontShow = false;
        boolean killActivity = isKillActivity();
        if ((body != null) && (body.length() > 0)) {
            if (!killActivity) {
                showDialog();
                dontShow = true;
            } else {
                ServerMessage currentServerMessage = null;
                try {
                    currentServerMessage = ((KillApplicationActivity)activity).getServerMessage();
                } catch (Exception e) {
                    EpocLogger.error(e);
                }
                
                if (currentServerMessage != null) {
                    if (!currentServerMessage.isSameMessage(this)) {
                        showDialog();
                    }
                }
            }
            
        } else {
            finishIfKillable();
        }
        return dontShow;
    }   
    
    
    public String getBody() {
        return body;
    }
    public ArrayList<ServerMessageButton> getButtons() {
        return buttons;
    }
    public String getTitle() {
        return title;
    }
    
    /**
     * Constant names match the button_action strings in the JSON, because parsing uses valueOf.
     */
    public static enum ButtonAction {
        CLOSE_APPLICATION("CLOSE_APPLICATION"),
        UPGRADE_APPLICATION("UPGRADE_APPLICATION"),
        UPDATE_PASSWORD("UPDATE_PASSWORD"),
        LAUNCH_URL("LAUNCH_URL"), 
        SYNC("SYNC"),
        LOGOUT("LOGOUT");
        
        private String mAction;
        
        private ButtonAction(String action) {
            mAction = action;
        }
        
    }
    
    
}
