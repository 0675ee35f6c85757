/*
 * Models a banner search reply as a list of ad entries, each held in a data class whose fields are
 * all strings that default to empty.
 */
package com.melsanex.rest.sdk.response

import java.io.Serializable

/**
 * Ad has no default, so a list must be supplied at construction; being var, it can be replaced
 * afterwards.
 */
class SearchBannerResponse(
        var Ad: List<AdResponse>
) : BaseResponse {

    /**
     * The defaults let an entry be built with only some fields set, and Serializable lets entries
     * pass through Java serialization.
     */
    data class AdResponse(
            var Pos: String = "",
            var ImpUrl: String = "",
            var ClkUrl: String = "",
            var H: String = "",
            var W: String = "",
            var AdType: String = "",
            var FileUrl: String = "",
            var Text: String = "",
            var Alt: String = "",
            var ExtraHT: String = "",
            var ExtraTx: String = "",
            var TargW: String = "",
            var AccCampId: String = "",
            var IO: String = "",
            var CreId: String = "",
            var AdvId: String = "",
            var CPM: String = "",
            var CPC: String = "",
            var CPA: String = "",
            var eCPM: String = "",
            var BTSeg: String = "",
            var Ref: String = "",
            var CampKey: String = "",
            var ExclCamp: String = ""
    ) : Serializable

}
