/*
 * Holds the details of one ad break: its date-range id, start time, break duration and ad id.
 * Equality and hashing are written by hand over those four fields. The text form also adds a fixed
 * alreadyServed=false entry.
 */
package com.galsavik.jioads.jioreel.vod

class VodAdDetails(
    val daterangeId: String?,
    val startTime: String?,
    val adsBreakDuration: String?,
    val vastAdId: String?
) {
    /**
     * The alreadyServed=false entry is fixed text and not a property, so two objects with the same
     * four fields print alike.
     */
    override fun toString(): String {
        return "VodAdDetails(daterangeId=$daterangeId" +
                ", startTime=$startTime" +
                ", adsBreakDuration=$adsBreakDuration" +
                ", vastAdID=$vastAdId" +
                ", alreadyServed=false)"
    }

    /**
     * Two nulls in the same field count as equal, so hashCode maps a null field to 0 to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VodAdDetails) return false

        if (daterangeId != other.daterangeId) return false
        if (startTime != other.startTime) return false
        if (adsBreakDuration != other.adsBreakDuration) return false
        if (vastAdId != other.vastAdId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = daterangeId?.hashCode() ?: 0
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (adsBreakDuration?.hashCode() ?: 0)
        result = 31 * result + (vastAdId?.hashCode() ?: 0)
        // alreadyServed is always false and adds 0
        return 31 * result
    }
}
