/*
 * Holds the identifiers for one search banner analytics event as mutable string fields, each
 * defaulting to empty, and is Serializable so it can be passed in serialized form. Equality,
 * hashing and the string form are written by hand over all six fields. They include the private
 * accountCampaignId, which callers can't read directly.
 */
package com.melsanex.activities.search

import java.io.Serializable

class SearchBannerAnalyticsData(
    var accountID: String = "",
    var campaignID: String = "",
    var creativeKey: String = "",
    var eventID: String = "",
    private var accountCampaignId: String = "",
    var buttonTitle: String = ""
) : Serializable {

    /**
     * Two instances are equal only when all six fields match by string equality. Two
     * default-constructed instances are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other is SearchBannerAnalyticsData) {
            if (this.accountID == other.accountID
                && this.campaignID == other.campaignID
                && this.creativeKey == other.creativeKey
                && this.eventID == other.eventID
                && this.accountCampaignId == other.accountCampaignId
                && this.buttonTitle == other.buttonTitle
            )
                return true;
        }
        return false;
    }

    /**
     * Folds the hashes with the usual 31 multiplier, over the same fields that equals compares, so
     * equal objects hash alike. Because every field is a var, changing one after the object is
     * stored as a HashMap key or in a HashSet leaves it under its old hash.
     */
    override fun hashCode(): Int {
        var result = accountID.hashCode();
        result = 31 * result + campaignID.hashCode();
        result = 31 * result + creativeKey.hashCode();
        result = 31 * result + eventID.hashCode();
        result = 31 * result + accountCampaignId.hashCode();
        result = 31 * result + buttonTitle.hashCode();
        return result
    }

    override fun toString(): String {
        return "SearchBannerAnalyticsData(" +
                "accountID=" + this.accountID +
                ", campaignID=" + this.campaignID +
                ", creativeKey=" + this.creativeKey +
                ", eventID=" + this.eventID +
                ", accountCampaignId=" + this.accountCampaignId +
                ", buttonTitle=" + this.buttonTitle +
                ")"
    }

}
