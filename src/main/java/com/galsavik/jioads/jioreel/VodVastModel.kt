/*
 * Holds one ad marker's six values with value equality. Two models are equal when all six fields
 * match, nulls included, and hashCode combines the same fields so that equal models hash alike.
 */
package com.galsavik.jioads.jioreel

class VodVastModel(
    val playTime: Int?,
    val time: Int?,
    val daterangeId: String?,
    val vast: String?,
    val pts: String?,
    val ts: String?
) {
    override fun toString(): String =
        "VodVastModel(daterangeId=$daterangeId, playTime=$playTime, vast=$vast, time=$time, pts=$pts, ts=$ts)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VodVastModel) return false
        if (daterangeId != other.daterangeId) return false
        if (playTime != other.playTime) return false
        if (vast != other.vast) return false
        if (time != other.time) return false
        if (pts != other.pts) return false
        if (ts != other.ts) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, with 0 for null, in the order
        // daterangeId, playTime, vast, time, pts, ts.
        var result = daterangeId?.hashCode() ?: 0
        result = result * 31 + (playTime?.hashCode() ?: 0)
        result = result * 31 + (vast?.hashCode() ?: 0)
        result = result * 31 + (time?.hashCode() ?: 0)
        result = result * 31 + (pts?.hashCode() ?: 0)
        result = result * 31 + (ts?.hashCode() ?: 0)
        return result
    }
}
