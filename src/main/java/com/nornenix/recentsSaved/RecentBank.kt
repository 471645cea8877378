package com.nornenix.recentsSaved

/** A bank that served a transaction: its IIN (as text) and name. */
data class RecentBank(val bankCode: String, val bankName: String)
