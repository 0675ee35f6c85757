/*
 * Holds the label, action and extra info of one server message button, as built by ServerMessage
 * from a buttons array entry.
 */
package com.melsanex.monograph3;

import android.app.Activity;

public class ServerMessageButton {
    
    private String text;
    private String extraInfo;
    private ServerMessage.ButtonAction action;
    
    /**
     * The activity and raw content arguments are accepted but not stored.
     */
    public ServerMessageButton(Activity activity, String text,
            ServerMessage.ButtonAction action, String extraInfo, String rawContent) {
        this.text = null;
        this.extraInfo = null;
        this.action = null;
        this.text = text;
        this.action = action;
        this.extraInfo = extraInfo;
    }
    public ServerMessage.ButtonAction getAction() {
        return action;
    }
    public String getExtraInfo() {
        return extraInfo;
    }
    public String getText() {
        return text;
    }
    
    /**
     * A null action gives false, so every other action except CLOSE_APPLICATION gives true.
     */
    public boolean isNonCloseAction() {
        return (action != null) && (action != ServerMessage.ButtonAction.CLOSE_APPLICATION);
    }
    
}
