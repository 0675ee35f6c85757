package com.melsanex.data.model;

/**
 * Base class for notifications. The type is fixed at construction, and TYPE_DOC_ALERT is the only
 * type defined here.
 */
public abstract class NotificationMessage {
	public static final int TYPE_DOC_ALERT = 0;
	private int type;
	
	public NotificationMessage(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * This method will return whether the message can be displayed
	 * @param addedByUser - passed in so we know if the message was triggered by the user or by the app
	 */
	public abstract boolean canDisplay(boolean addedByUser);
	
	/** this returns whether the message is in a valid state to be displayed as a real message.  Things like
	 * time constraints will return false
	 */
	public abstract boolean isValid();
	
	/** identifier of the notification message */
	public abstract String getId();
	
	/** flags the notification message as read */
	public abstract void setRead();
	
	/**
	 * Reports the state set by setRead.
	 */
	public abstract boolean isRead();

	/**
	 * Protected, so only subclasses and this package can query suppression.
	 */
	protected abstract boolean isSuppressed();
	
	/** returns the publication date of this message */
	public abstract long getPublishDate();
	
	/** returns the expiration date of this message */
	public abstract long getExpirationDate();
	
	/** returns a boolean of this message is "fresh", a message that has been received in this login session */
	public abstract boolean isFresh();
	
	/** flags this message as having been shown on the screen. */
	public abstract void showed();
}
